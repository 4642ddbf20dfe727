/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

/** Calls listeners on the Swing thread, each every n tenths of a second. */
public class MyTimer {

    private static final Map<ActionListener, Timer> timers = new HashMap<ActionListener, Timer>();

    public static synchronized void addActionListener(int tenthsOfASecond, ActionListener listener) {
        Timer timer = new Timer(tenthsOfASecond * 100, listener);
        timers.put(listener, timer);
        timer.start();
    }

    public static synchronized void removeActionListener(ActionListener listener) {
        Timer timer = timers.remove(listener);
        if (timer != null) {
            timer.stop();
        }
    }
}
