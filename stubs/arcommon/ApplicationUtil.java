/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon;

import arcommon.persistens.SettingsUtil;

public class ApplicationUtil {

    /** Names the application and the class of its settings, which SettingsUtil then loads and saves. */
    public static void initOtherApplication(String name, String version, int build, Class<?> settingsClass) {
        SettingsUtil.init(name, settingsClass);
    }
}
