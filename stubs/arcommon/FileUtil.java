/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    public static boolean exists(String fileName) {
        return new File(fileName).exists();
    }

    public static void mkdirs(String path) {
        new File(path).mkdirs();
    }

    /** The folder of the file name, or "" if it has none. */
    public static String calculatePath(String fileName) {
        String parent = new File(fileName).getParent();
        return parent == null ? "" : parent;
    }

    /** The lines of a UTF-8 file. */
    public static ArrayList<String> readLinesInFile(String fileName) {
        try {
            return new ArrayList<String>(Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Writes the lines to a UTF-8 file. */
    public static void writeLinesToFile(String fileName, List<String> lines) {
        try {
            Files.write(Paths.get(fileName), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
