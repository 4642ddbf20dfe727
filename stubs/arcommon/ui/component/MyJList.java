/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.component;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/** A scrolled list of texts with one selection. */
public class MyJList extends JPanel {

    private static final long serialVersionUID = 1L;

    private final DefaultListModel<String> model = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(model);

    public MyJList() {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        super.add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void add(String text) {
        model.addElement(text);
    }

    /** Removes all texts from the list. */
    @Override
    public void removeAll() {
        model.clear();
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    /** Selects the text with this index; -1 selects none. */
    public void setSelectedIndex(int index) {
        if (index < 0) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(index);
        }
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        list.addListSelectionListener(listener);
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
