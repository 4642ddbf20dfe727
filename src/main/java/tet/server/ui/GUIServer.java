/*
 * Swing front end for the server, which installs the standard GUI exception handler when
 * constructed. koer then opens the running-server window and starts a new server.
 */
package tet.server.ui;

import abtupdatechecker.AbtUpdateChecker;

import arcommon.exception.ExceptionUtil;

import javax.swing.SwingUtilities;

import tet.server.core.ServerController;
import tet.server.core.ServerUIInterface;

public class GUIServer implements ServerUIInterface {

    public GUIServer() {
        ExceptionUtil.installStandardGuiExceptionHandler();
    }

    @Override
    public void koer(final ServerController serverController) {
        // Creating and showing the window runs on the Swing event dispatch thread, as Swing
        // requires. The background update check starts only after the server has been started.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ServerRunningJFrame frame = new ServerRunningJFrame(serverController);
                frame.setVisible(true);
                frame.startNyServer(false);
                AbtUpdateChecker.checkForUpdatesInGUIApplicationInTheBackground();
            }
        });
    }
}
