/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.net;

import java.io.IOException;
import java.net.ServerSocket;

/** Listens on a TCP port and hands out a LineConnection for each client. */
public class LineServer {

    private ServerSocket serverSocket;

    public LineServer(int port) {
        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            serverSocket = null;
        }
    }

    public boolean isListening() {
        return serverSocket != null && !serverSocket.isClosed();
    }

    /** Waits for the next client; null once the server is closed. */
    public LineConnection getConnection() {
        while (isListening()) {
            try {
                return new LineConnection(serverSocket.accept());
            } catch (IOException e) {
                // Closed, or the client went at once
            }
        }
        return null;
    }

    public void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            // Already closed
        }
    }
}
