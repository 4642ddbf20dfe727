/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.net;

import java.io.IOException;
import java.net.Socket;

/** A LineConnectionThread that makes its own connection to a server. */
public abstract class LineClientThread extends LineConnectionThread {

    public LineClientThread() {
        super("LineClientThread", null);
    }

    /** Connects to the server and starts reading; a connection that fails throws. */
    public void logon(String hostname, int port) {
        try {
            setLineConnection(new LineConnection(new Socket(hostname, port)));
        } catch (IOException e) {
            throw new RuntimeException("Cannot connect to " + hostname + ":" + port + " (" + e.getMessage() + ")", e);
        }
        start();
    }
}
