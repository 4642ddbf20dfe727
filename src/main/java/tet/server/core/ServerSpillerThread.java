/*
 * Reads one player's connection on its own thread and handles chat lines and the logon-stop
 * command directly. Every other line goes into a queue, which the game side drains through
 * readLineFromQueue. The queue is the state shared between this reader thread and the thread that
 * calls readLineFromQueue. On disconnect, empty strings are queued so that pending reads can
 * return instead of waiting.
 */
package tet.server.core;

import arcommon.net.LineConnection;
import arcommon.net.LineConnectionDisconnectException;
import arcommon.net.LineConnectionThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServerSpillerThread extends LineConnectionThread {

    private ServerSpiller serverSpiller;
    private BlockingQueue<String> blockingQueue = new LinkedBlockingQueue<String>();

    public ServerSpillerThread(ServerSpiller serverSpiller, LineConnection lineConnection) {
        super(serverSpiller.getNavn() + " thread", lineConnection);
        this.serverSpiller = serverSpiller;
    }

    /**
     * Polls in one-second slices so a dropped player is noticed within about a second. It returns
     * null once the player is no longer connected and otherwise returns the next queued line.
     * Interrupts are swallowed, and polling continues.
     */
    public String readLineFromQueue() {
        do {
            if (!serverSpiller.isConnected()) {
                return null;
            }

            try {
                final String s = blockingQueue.poll(1000, TimeUnit.MILLISECONDS);
                if (s != null) {
                    return s;
                }
            } catch (InterruptedException e) {
                // do nothing
            }
        } while (true);
    }

    @Override
    protected void onReadLine(String line) throws LineConnectionDisconnectException {
        // A "MSG:" line is followed by the message text on the next line. "Sorter bord" sets the
        // board-sort flag and confirms it to this player only, while any other text is broadcast
        // prefixed with the player's name.
        if (line.equals("MSG:")) {
            String s = readLine();
            if (s.equals("Sorter bord")) {
                serverSpiller.getServerController().setSorterBord(true);
                serverSpiller.getServerController().sendSynchronized(serverSpiller, "MSG:", "Bordet vil blive sorteret efter næste træk");
            } else {
                serverSpiller.getServerController().multicastMsg(serverSpiller.getNavn() + ": " + s);
            }
        } else if (line.equals("stop logon")) {
            // The announcement is broadcast only when stopLogon reports true.
            if (serverSpiller.getServerController().stopLogon()) {
                serverSpiller.getServerController().multicastMsg(serverSpiller.getNavn() + " har stoppet logon => spil start");
            }
        } else {
            try {
                blockingQueue.put(line);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDisconnect() {
        // Ten empty strings are queued so that up to ten reads waiting on the queue get a value
        // and return.
        for (int i = 0; i < 10; i++) {
            try {
                blockingQueue.put("");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setServerSpiller(ServerSpiller serverSpiller) {
        this.serverSpiller = serverSpiller;
    }
}
