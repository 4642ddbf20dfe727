/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.component;

import javax.swing.JTextField;

public class MyJTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public MyJTextField() {
    }

    public MyJTextField(int columns) {
        super(columns);
    }
}
