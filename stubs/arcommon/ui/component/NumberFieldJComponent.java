/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.ui.component;

import java.text.ParseException;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A field for a whole number; it takes only numbers between its minimum and maximum. */
public class NumberFieldJComponent extends JSpinner {

    private static final long serialVersionUID = 1L;

    private final SpinnerNumberModel model;

    public NumberFieldJComponent() {
        model = new SpinnerNumberModel(Long.valueOf(0), null, null, Long.valueOf(1));
        setModel(model);
        setEditor(new JSpinner.NumberEditor(this, "#"));
    }

    public void setNumber(long number) {
        setValue(Long.valueOf(number));
    }

    /** The number, with what is typed in the field taken first, if it is a number in range. */
    public long getNumber() {
        try {
            commitEdit();
        } catch (ParseException e) {
            // The last valid number stands
        }
        return ((Number) getValue()).longValue();
    }

    public void setMinimum(long minimum) {
        model.setMinimum(Long.valueOf(minimum));
    }

    public void setMaximum(long maximum) {
        model.setMaximum(Long.valueOf(maximum));
    }
}
