/*
 * Background thread that listens on a multicast group for server announcements and keeps a list of
 * found servers for LogonJDialog. Each pass of doLoop receives one message, parses it into a
 * Server, and adds it or refreshes the matching entry. A MyTimer listener ages the entries and
 * drops silent ones. Both paths, and the copy sent to the dialog on the event thread, lock on the
 * servers list. While no network is available, the list holds one placeholder entry whose network
 * text is shown in place of a server.
 */
package tet.client.gui;

import arcommon.MyThread;
import arcommon.MyTimer;
import arcommon.Util;
import arcommon.net.MulticastConnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import tet.faelles.Constant;

public class MulticastClientThread extends MyThread {

    /**
     * One announced server. Equality uses game name, host and port only, so a repeated
     * announcement matches the existing entry even when the player counts change.
     */
    public class Server {
	public String gameName;
	public String network;
	public String serverName;
	public int serverPort;
	public int numberOfPlayers;
	public int maxNumberOfPlayer;
	public int aliveCount;

	/**
	 * Appends ' Lost!' once aliveCount is below 2, which happens after four timer ticks without a
	 * fresh announcement.
	 */
	public String toString() {
	    if (network != null) {
		return network;
	    } else {
		return (gameName + " (@" + serverName + ":" + serverPort + ") ("
			+ numberOfPlayers + "/" + maxNumberOfPlayer + ") "
			+ (aliveCount < 2 ? " Lost!" : ""));
	    }
	}

	public boolean equals(Object o) {
	    if (!(o instanceof Server)) {
		return false;
	    }
	    Server s = (Server) o;
	    return gameName.equals(s.gameName) && serverName.equals(s.serverName)
		    && serverPort == s.serverPort;
	}
    }

    public static final int ALIVE_COUNT = 5;

    private LogonJDialog logonJDialog;
    private MulticastConnection multicastConnection;
    private ActionListener timerActionListener;
    private ArrayList<Server> servers;
    private boolean networkWasNotAvailableLastLoop;
    private Server networkWasNotAvailableServerHack;

    public MulticastClientThread(LogonJDialog logonJDialog) {
	this.logonJDialog = logonJDialog;

	servers = new ArrayList<Server>();

	multicastConnection = new MulticastConnection("239.42.42.42", Constant.MULTICAST_PORT);

	timerActionListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		tick();
	    }
	};
	MyTimer.addActionListener(10, timerActionListener);
    }

    private void tick() {
	boolean changed = false;

	synchronized (servers) {
	    Iterator<Server> it = servers.iterator();

	    while (it.hasNext()) {
		Server s = it.next();

		changed = true;

		// Post-decrement: starting from ALIVE_COUNT 5, an entry survives the ticks that bring it
		// down to -1. It is removed on the seventh tick without a refresh. Any non-empty list
		// triggers an update.
		if (s.aliveCount-- < 0) {
		    it.remove();
		}
	    }
	}

	if (changed) {
	    updateServers();
	}
    }

    /**
     * Gives the dialog a copy taken under the lock on the event thread, so the dialog never holds
     * the live list.
     */
    private void updateServers() {
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		synchronized (servers) {
		    logonJDialog.updateServers(new ArrayList<Server>(servers));
		}
	    }
	});
    }

    protected void doLoop() {
	// On the first pass without a network, the list is replaced by a placeholder. Each such pass
	// keeps the placeholder alive, reopens the connection and sleeps 500 ms. When the network
	// returns, the list is cleared once.
	if (!multicastConnection.isNetworkAvailable()) {
	    if (!networkWasNotAvailableLastLoop) {
		networkWasNotAvailableLastLoop = true;

		synchronized (servers) {
		    servers.clear();
		    networkWasNotAvailableServerHack = new Server();
		    networkWasNotAvailableServerHack.network = "No network is available. Check your internet connection.";
		    servers.add(networkWasNotAvailableServerHack);
		}

		updateServers();
	    }

	    networkWasNotAvailableServerHack.aliveCount = ALIVE_COUNT;
	    multicastConnection.close();
	    multicastConnection = new MulticastConnection("239.42.42.42", Constant.MULTICAST_PORT);
	    Util.sleep(500);

	    return;
	} else {
	    if (networkWasNotAvailableLastLoop) {
		networkWasNotAvailableLastLoop = false;

		synchronized (servers) {
		    servers.clear();
		}

		updateServers();
	    }
	}

	String msg = multicastConnection.receive();

	if (msg == null) {
	    return;
	}

	// Expected format: at least five newline-separated lines giving game name, host, port, player
	// count and maximum players. Shorter or non-numeric messages are dropped.
	String[] array = msg.split("\n");
	if (array.length < 5) {
	    return;
	}

	Server server = new Server();
	try {
	    server.gameName = array[0];
	    server.serverName = array[1];
	    server.serverPort = Integer.parseInt(array[2].trim());
	    server.numberOfPlayers = Integer.parseInt(array[3].trim());
	    server.maxNumberOfPlayer = Integer.parseInt(array[4].trim());
	} catch (NumberFormatException e) {
	    return;
	}
	server.aliveCount = ALIVE_COUNT;

	boolean changed = false;

	synchronized (servers) {

	    // A known server has its counts and aliveCount refreshed in place; a new server is
	    // appended.
	    int index = servers.indexOf(server);

	    changed = true;
	    if (index != -1) {
		servers.get(index).numberOfPlayers = server.numberOfPlayers;
		servers.get(index).maxNumberOfPlayer = server.maxNumberOfPlayer;
		servers.get(index).aliveCount = ALIVE_COUNT;
	    } else {
		servers.add(server);
	    }
	}

	if (changed) {
	    updateServers();
	}
    }

    public boolean isNetworkAvailable() {
	return multicastConnection.isNetworkAvailable();
    }

    @Override
    public void requestToStop() {
	super.requestToStop();

	if (!multicastConnection.getClosed()) {
	    multicastConnection.close();
	}
    }

    protected void afterLoop() {
	if (!multicastConnection.getClosed()) {
	    multicastConnection.close();
	}
	MyTimer.removeActionListener(timerActionListener);
    }

}
