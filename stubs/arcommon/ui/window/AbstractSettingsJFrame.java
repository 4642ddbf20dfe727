/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.window;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A frame that is packed when first shown, and asks canClose() before the user closes it.
 * Closing it, by the user or by dispose(), runs windowClosing() once.
 */
public abstract class AbstractSettingsJFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private boolean shown;

    private boolean closing;

    public AbstractSettingsJFrame() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (canClose()) {
                    AbstractSettingsJFrame.this.windowClosing(e);
                }
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && !shown) {
            shown = true;
            pack();
        }
        super.setVisible(visible);
    }

    protected boolean canClose() {
        return true;
    }

    /** Runs windowClosing() the first time; the event is then null. */
    @Override
    public void dispose() {
        if (closing) {
            super.dispose();
        } else {
            windowClosing(null);
        }
    }

    /** Called once when the frame closes; disposes it. */
    public void windowClosing(WindowEvent e) {
        closing = true;
        super.dispose();
    }
}
