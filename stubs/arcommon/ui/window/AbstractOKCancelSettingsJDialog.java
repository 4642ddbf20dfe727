/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog with the center component, the extra buttons, OK and Cancel.
 * OK validates the data, saves it and closes; Cancel closes.
 */
public abstract class AbstractOKCancelSettingsJDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final ArrayList<JButton> extraButtons = new ArrayList<JButton>();
    private boolean okPressed;

    public AbstractOKCancelSettingsJDialog(String title) {
        super((java.awt.Frame) null, title, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    protected abstract Component createCenterComponent();

    protected abstract boolean validateDialogData();

    protected abstract void save();

    /** Lays out the dialog; createCenterComponent may add extra buttons. */
    protected void createComponents() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createCenterComponent(), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (JButton extraButton : extraButtons) {
            buttonPanel.add(extraButton);
        }
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> pressOk());
        buttonPanel.add(okButton);
        JButton cancelButton = new JButton("Annuller");
        cancelButton.addActionListener(e -> dispose());
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);

        pack();
        setLocationRelativeTo(null);
    }

    protected void addExtraButton(JButton button) {
        extraButtons.add(button);
    }

    /** As the OK button: if the data is valid, it is saved and the dialog closes. */
    protected void pressOk() {
        if (validateDialogData()) {
            save();
            okPressed = true;
            dispose();
        }
    }

    public boolean getOkPressed() {
        return okPressed;
    }
}
