/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.component;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** A form: one row for each field, with its label to the left. */
public class LabelFieldJComponent extends JPanel {

    private static final long serialVersionUID = 1L;

    private int row;

    public LabelFieldJComponent() {
        super(new GridBagLayout());
    }

    public void addLabelField(String label, Component field) {
        add(new JLabel(label), constraints(0, GridBagConstraints.NONE));
        add(field, constraints(1, GridBagConstraints.HORIZONTAL));
        row++;
    }

    public void addCheckBox(JCheckBox checkBox) {
        addRow(checkBox);
    }

    public void addRadioButton(JRadioButton radioButton) {
        addRow(radioButton);
    }

    private void addRow(Component component) {
        add(component, constraints(1, GridBagConstraints.NONE));
        row++;
    }

    private GridBagConstraints constraints(int column, int fill) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.fill = fill;
        c.weightx = column;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        return c;
    }
}
