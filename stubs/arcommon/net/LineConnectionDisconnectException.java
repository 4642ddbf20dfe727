/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.net;

/** Thrown when a line is read from a connection that has ended. */
public class LineConnectionDisconnectException extends Exception {

    private static final long serialVersionUID = 1L;
}
