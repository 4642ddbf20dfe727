/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.component;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * A scrolled list of texts with one selection, which may be called from any thread: each call changes the
 * Swing list on the Swing thread, in the order of the calls, and getSelectedIndex() answers at once, as the
 * calls and the user have left the selection.
 */
public class MyJList extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DefaultListModel<String> model = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(model);

    /** The number of texts and the selection, as the calls have left them. */
    private int size;
    private int selectedIndex = -1;

    /** Calls whose change the Swing thread has not made yet. */
    private int pending;

    public MyJList() {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        super.add(new JScrollPane(list), BorderLayout.CENTER);
        list.addListSelectionListener(e -> followUser());
    }

    public synchronized void add(String text) {
        size++;
        onSwingThread(() -> model.addElement(text));
    }

    /** Removes all texts from the list. */
    @Override
    public synchronized void removeAll() {
        size = 0;
        selectedIndex = -1;
        onSwingThread(model::clear);
    }

    public synchronized int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the text with this index; -1, or an index past the texts, selects none. */
    public synchronized void setSelectedIndex(int index) {
        selectedIndex = index < size ? index : -1;
        final int shown = selectedIndex;
        onSwingThread(() -> {
            if (shown < 0) {
                list.clearSelection();
            } else {
                list.setSelectedIndex(shown);
            }
        });
    }

    /** The listener is told after getSelectedIndex() has taken the user's selection. */
    public void addListSelectionListener(ListSelectionListener listener) {
        list.addListSelectionListener(e -> {
            followUser();
            listener.valueChanged(e);
        });
    }

    /** Takes the selection the user made, when no call waits for the Swing thread. */
    private synchronized void followUser() {
        if (pending == 0) {
            selectedIndex = list.getSelectedIndex();
        }
    }

    /** Makes the change now on the Swing thread, else later there, after the changes of the calls before; never waits. */
    private void onSwingThread(Runnable change) {
        if (pending == 0 && SwingUtilities.isEventDispatchThread()) {
            change.run();
            return;
        }
        pending++;
        SwingUtilities.invokeLater(() -> {
            change.run();
            synchronized (this) {
                pending--;
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        list.setEnabled(enabled);
    }

    @Override
    public boolean requestFocusInWindow() {
        return list.requestFocusInWindow();
    }
}
