/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.exception;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ExceptionUtil {

    /** An uncaught exception is printed and shown in a dialog. */
    public static void installStandardGuiExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, e.toString(), "Fejl", JOptionPane.ERROR_MESSAGE));
        });
    }

    /** An uncaught exception is printed. */
    public static void installStandardTuiExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
