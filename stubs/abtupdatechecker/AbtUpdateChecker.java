/* Stand-in for the update checker of the outside library, which has no update server here: it does nothing. */
package abtupdatechecker;

public class AbtUpdateChecker {

    public static void checkForUpdatesInGUIApplicationInTheBackground() {
    }

    public static void checkForUpdatesInTUIApplicationInTheBackground() {
    }
}
