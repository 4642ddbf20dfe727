/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon;

/** A thread that repeats doLoop() until it is asked to stop, then calls afterLoop(). */
public class MyThread extends Thread {

    private static final long STOP_TIMEOUT_MILLIS = 5000;

    private volatile boolean requestedToStop;

    public MyThread() {
    }

    public MyThread(String name) {
        super(name);
    }

    @Override
    public void run() {
        while (!requestedToStop) {
            doLoop();
        }
        afterLoop();
    }

    protected void doLoop() {
    }

    protected void afterLoop() {
    }

    public void requestToStop() {
        requestedToStop = true;
    }

    public boolean isRequestedToStop() {
        return requestedToStop;
    }

    /** Waits for the thread to end, but no longer than a few seconds. */
    public void blockUntilStoppedWithTimeout() {
        if (Thread.currentThread() == this) {
            return;
        }
        try {
            join(STOP_TIMEOUT_MILLIS);
        } catch (InterruptedException e) {
            // Stop waiting
        }
    }
}
