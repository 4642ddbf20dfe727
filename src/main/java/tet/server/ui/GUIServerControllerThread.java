/*
 * Runs all games of a ServerController on a separate thread and notifies the window before play
 * starts and after it ends.
 */
package tet.server.ui;

import arcommon.MyThread;

import tet.server.core.ServerController;

public class GUIServerControllerThread extends MyThread {

    private ServerController serverController;
    private ServerRunningJFrame serverRunningJFrame;

    public GUIServerControllerThread(ServerController serverController) {
        this.serverController = serverController;
    }

    @Override
    public void run() {
        serverRunningJFrame.serverControllerThreadStarterSpil();

        serverController.spilAlleSpil();

        serverRunningJFrame.serverControllerThreadStopped();

    }

    /**
     * This must be set before the thread runs, because run calls the window both before and after
     * the games.
     */
    public void setServerRunningJFrame(ServerRunningJFrame serverRunningJFrame) {
        this.serverRunningJFrame = serverRunningJFrame;
    }

}
