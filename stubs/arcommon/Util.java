/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Util {

    private static InputStream stdInSource;
    private static BufferedReader stdIn;

    /** Prints the message with the file name and line number of the caller. */
    public static void printMessageWithSourceLine(Object message) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        System.out.println(caller.getFileName() + ":" + caller.getLineNumber() + ": " + message);
    }

    /** Sleeps without a checked exception. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Waking up early is fine for the callers
        }
    }

    public static boolean isWindowsOS() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    /** Reads a line from standard input. Standard input that has ended is an error. */
    public static synchronized String readLineFromStdIn() {
        try {
            if (stdInSource != System.in) {
                stdInSource = System.in;
                stdIn = new BufferedReader(new InputStreamReader(stdInSource));
            }
            String line = stdIn.readLine();
            if (line == null) {
                throw new RuntimeException("Standard input has ended");
            }
            return line;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Asks for a number on standard input. Text that is not a number gives -1, as StringUtil.stringToInt. */
    public static int readNumberFromStdIn(String prompt) {
        System.out.print(prompt);
        return StringUtil.stringToInt(readLineFromStdIn());
    }
}
