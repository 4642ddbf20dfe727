/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.persistens;

import java.io.Serializable;

/** Base of an application's settings, which SettingsUtil keeps in a file between runs. */
public abstract class AbstractSettingWithFrameDialogAndTableSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Called when the settings are no longer used. */
    public abstract void dispose();
}
