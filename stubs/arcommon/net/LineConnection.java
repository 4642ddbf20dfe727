/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** One TCP connection that carries UTF-8 lines. */
public class LineConnection {

    private final Socket socket;
    private final BufferedReader reader;
    private final PrintWriter writer;

    public LineConnection(Socket socket) throws IOException {
        this.socket = socket;
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        writer = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
    }

    /** The next line, or null when the connection has ended (it is then closed). */
    public String readLine() {
        try {
            String line = reader.readLine();
            if (line != null) {
                return line;
            }
        } catch (IOException e) {
            // The connection has ended
        }
        close();
        return null;
    }

    public synchronized void sendLine(String line) {
        writer.print(line + "\n");
        writer.flush();
    }

    public boolean isConnected() {
        return !socket.isClosed();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // Already closed
        }
    }
}
