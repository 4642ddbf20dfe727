/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.net;

import arcommon.MyThread;
import arcommon.StringUtil;

/**
 * Reads the lines of a connection on its own thread and hands each to onReadLine,
 * which may read the lines that follow with readLine and readNumber.
 * When the connection ends, onDisconnect is called.
 */
public abstract class LineConnectionThread extends MyThread {

    private LineConnection lineConnection;

    public LineConnectionThread(String name, LineConnection lineConnection) {
        super(name);
        this.lineConnection = lineConnection;
    }

    protected void setLineConnection(LineConnection lineConnection) {
        this.lineConnection = lineConnection;
    }

    @Override
    public void run() {
        try {
            while (!isRequestedToStop()) {
                onReadLine(readLine());
            }
        } catch (LineConnectionDisconnectException e) {
            // The connection has ended
        }
        lineConnection.close();
        onDisconnect();
    }

    protected abstract void onReadLine(String line) throws LineConnectionDisconnectException;

    protected abstract void onDisconnect();

    public String readLine() throws LineConnectionDisconnectException {
        String line = lineConnection.readLine();
        if (line == null) {
            throw new LineConnectionDisconnectException();
        }
        return line;
    }

    public int readNumber() throws LineConnectionDisconnectException {
        return StringUtil.stringToInt(readLine());
    }

    public void sendLine(String line) {
        lineConnection.sendLine(line);
    }

    public boolean isConnected() {
        return lineConnection != null && lineConnection.isConnected();
    }

    public void close() {
        if (lineConnection != null) {
            lineConnection.close();
        }
    }
}
