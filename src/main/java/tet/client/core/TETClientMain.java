/*
 * Starts the client by picking a UI from the command-line flags (the window by default) and
 * reading an optional user name, host and port. It then builds a controller and hands it to that
 * UI, first as its stop handler and then to run with the parsed values.
 */
package tet.client.core;

import arcommon.ApplicationUtil;

import tet.client.gui.ClientOpsaetning;
import tet.client.gui.GUIClientUI;
import tet.client.ui.ChatTestClientUI;
import tet.client.ui.ClientUIInterface;
import tet.client.ui.HardCodedClientUI;
import tet.faelles.Constant;
import tet.server.core.TETServerVersion;

/**
 * Main class til klienten: vinduet, eller HARDCODED / CHATTEST.
 * client [HARDCODED] [CHATTEST] [NAME <bruger navn>] [HOST <server>] [PORT <port>]
 */
public class TETClientMain {

    public static void main(String[] args) {
        ApplicationUtil.initOtherApplication("TET Client", TETServerVersion.VERSION, TETServerVersion.BUILD, ClientOpsaetning.class);

        ClientUIInterface clientUIInterface = new GUIClientUI();
        // Name and host stay null when their flags are absent and are passed to koer as null.
        String username = null;
        String hostname = null;
        int port = Constant.PORTNR;

        // Later flags override earlier ones, so "CHATTEST HARDCODED" ends with the hard-coded UI.
        // Unknown words are skipped, and a NAME, HOST or PORT given as the last argument is
        // ignored.
        for (int idx = 0; idx < args.length; idx++) {
            if (args[idx].equals("HARDCODED")) {
                clientUIInterface = new HardCodedClientUI();
            } else if (args[idx].equals("CHATTEST")) {
                clientUIInterface = new ChatTestClientUI();
            } else if (args[idx].equals("NAME") && idx + 1 < args.length) {
                username = args[++idx];
            } else if (args[idx].equals("HOST") && idx + 1 < args.length) {
                hostname = args[++idx];
            } else if (args[idx].equals("PORT") && idx + 1 < args.length) {
                // A non-numeric port throws NumberFormatException and ends startup.
                port = Integer.parseInt(args[++idx]);
            }
        }

        ClientController clientController = new ClientController(clientUIInterface, true);
        // The stop handler is registered before koer starts the UI.
        clientUIInterface.setClientStop(clientController);
        clientUIInterface.koer(clientController, username, hostname, port);
    }
}
