/*
 * Reads the command-line arguments into a ServerController and then hands that controller to a
 * server UI, or prints the usage text if an argument is rejected. Keywords set controller flags or
 * pick the text UI, PORT and NAME take the next argument as their value, and the remaining
 * arguments are read as numbers. If no UI was picked, a GUIServer is used.
 */
package tet.server.core;

import arcommon.ApplicationUtil;
import arcommon.StringUtil;
import arcommon.Util;

import tet.server.ui.GUIServer;
import tet.server.ui.ServerOpsaetning;
import tet.server.ui.TUIServer;

/**
 * Main class til både commandline og java application
 */
public class TETServerMain {

    private static void printUse() {
        System.out.println();
        System.out.println("Brug:");
        System.out.println("server [NO_STOP] [NO_RANDOM] [NO_PAUSE] [QUICK] [PORT <port>] [NAME <Game name>] [antalSpillere] [antalSpil]");
        System.out.println();
        System.out.println("  [antalSpillere] skal være større end en og mindre end eller lig med 6");
        System.out.println("  [antalSpil] skal være større end en og mindre end eller lig med 99");
    }

    public static void main(String[] args) {
        ApplicationUtil.initOtherApplication("TET Server", TETServerVersion.VERSION, TETServerVersion.BUILD, ServerOpsaetning.class);

        boolean gyldig = true;
        boolean antalSpillereSat = false;
        ServerController controller = new ServerController();
        ServerUIInterface serverUI = null;

        // Having gyldig in the loop condition stops parsing at the first rejected argument, so
        // only one error message is printed before the usage text.
        for (int idx = 0; idx < args.length && gyldig; idx++) {
            // The getter guard means a repeated flag skips this branch and falls through to the
            // numeric branches below, where it is parsed as a player or game count.
            if (args[idx].equals("NO_STOP") && !controller.getNoStop()) {
                controller.setNoStop(true);
            } else if (args[idx].equals("NO_RANDOM") && !controller.getNoRandom()) {
                controller.setNoRandom(true);
            } else if (args[idx].equals("NO_PAUSE") && !controller.getNoPause()) {
                controller.setNoPause(true);
            } else if (args[idx].equals("QUICK") && !controller.getQuick()) {
                controller.setQuick(true);
            } else if (args[idx].equals("SINGLE") && !controller.getAllowSinglePlay()) {
                controller.setAllowSinglePlay(true);
            } else if (args[idx].equals("TUI")) {
                serverUI = new TUIServer();
            } else if (args[idx].equals("PORT")) {
                // PORT with nothing after it is an error: for ["PORT"], idx is 0 and 0 + 1 >= 1.
                if (idx + 1 >= args.length) {
                    gyldig = false;

                    Util.printMessageWithSourceLine("");
                    Util.printMessageWithSourceLine("Parameter FEJL i parameter " + idx + " \"" + args[idx] + "\" port nummer ikke angivet i næste parameter");
                    Util.printMessageWithSourceLine("");
                } else {
                    // Moving idx to the value here lets the loop's own increment skip past it, so
                    // ["PORT", "5000", "4"] sets port 5000 and then reads "4" as the player count.
                    idx++;
                    try {
                        controller.setPort(Integer.parseInt(args[idx]));
                    } catch (NumberFormatException e) {
                        gyldig = false;

                        Util.printMessageWithSourceLine("");
                        // idx has already been advanced, so the message reports the position of
                        // the bad value, not of PORT.
                        Util.printMessageWithSourceLine("Parameter FEJL i parameter " + idx + " \"" + args[idx] + "\" port nummer angivet forkert");
                        Util.printMessageWithSourceLine("");
                    }
                }
            } else if (args[idx].equals("NAME")) {
                if (idx + 1 >= args.length) {
                    gyldig = false;

                    Util.printMessageWithSourceLine("");
                    Util.printMessageWithSourceLine("Parameter FEJL i parameter " + idx + " \"" + args[idx] + "\" game name ikke angivet i næste parameter");
                    Util.printMessageWithSourceLine("");
                } else {
                    idx++;
                    controller.setGameName(args[idx]);
                }
            } else if (!antalSpillereSat) {
                antalSpillereSat = true;
                if (!controller.setMaxAntalSpillere(StringUtil.stringToInt(args[idx]))) {
                    gyldig = false;

                    Util.printMessageWithSourceLine("");
                    Util.printMessageWithSourceLine("Parameter FEJL i parameter " + idx + " \"" + args[idx] + "\"");
                    Util.printMessageWithSourceLine("");
                }
            } else {
                // Each later non-keyword argument goes to setAntalSpil, so its return value
                // decides whether parsing continues.
                if (!controller.setAntalSpil(StringUtil.stringToInt(args[idx]))) {
                    gyldig = false;

                    Util.printMessageWithSourceLine("");
                    Util.printMessageWithSourceLine("Parameter FEJL i parameter " + idx + " \"" + args[idx] + "\"");
                    Util.printMessageWithSourceLine("");
                }
            }
        }

        if (!gyldig) {
            printUse();
        } else {
            // The graphical UI is the default whenever TUI was not given.
            if (serverUI == null) {
                serverUI = new GUIServer();
            }
            serverUI.koer(controller);
        }
    }

}
