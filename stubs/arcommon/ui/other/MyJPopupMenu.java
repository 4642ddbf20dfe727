/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.other;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class MyJPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    /** Shows the menu on the component's popup trigger. */
    public void addToComponent(final Component component) {
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showIfTrigger(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showIfTrigger(e);
            }

            private void showIfTrigger(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    show(component, e.getX(), e.getY());
                }
            }
        });
    }
}
