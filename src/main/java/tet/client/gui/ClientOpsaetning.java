/*
 * Holds the client's persisted settings: user name, observer flag, server host and port, whether
 * logon uses multicast discovery, and image paths. These sit on top of the server settings class.
 * hent loads the settings object through SettingsUtil, and whenever a different instance comes
 * back it caches it and fills missing defaults with initer; gem writes changes back. Image path
 * accessors keep separate Windows and Linux values and pick one by the running OS, so one saved
 * file serves both.
 */
package tet.client.gui;

import arcommon.Util;
import arcommon.persistens.SettingsUtil;

import tet.faelles.Constant;
import tet.server.ui.ServerOpsaetning;

public class ClientOpsaetning extends ServerOpsaetning {

    /**
     * Last instance returned by hent. It is compared by identity, so initer runs once per newly
     * loaded object.
     */
    private static ClientOpsaetning opsaetning;

    public static ClientOpsaetning hent() {
	ClientOpsaetning nyOpsaetning = (ClientOpsaetning) SettingsUtil
		.load();
	// Identity check: a fresh object from load gets its null image paths defaulted before any
	// caller reads them.
	if (opsaetning != nyOpsaetning) {
	    opsaetning = nyOpsaetning;
	    opsaetning.initer();
	}

	return opsaetning;
    }

    public static void gem() {
	SettingsUtil.saveUsingTempFileIfChanged();
    }

    private String username;
    private boolean asObserver;
    private String hostname;
    private int port = Constant.PORTNR;

    private boolean multicastLogon = true;

    private String imageStiWindows;
    private String imageStiLinux;
    private String jokerImageFilnavnWindows;
    private String jokerImageFilnavnLinux;
    private String baggrundImageFilnavnWindows;
    private String baggrundImageFilnavnLinux;

    /**
     * Fills only null paths and keeps values already present. Folders are set before file names
     * because the names are built from them. For example, a null Windows folder becomes
     * Data\Images\ and the joker file then becomes Data\Images\joker.bmp.
     */
    public void initer() {
	if (imageStiWindows == null) {
	    imageStiWindows = "Data\\Images\\";
	}

	if (jokerImageFilnavnWindows == null) {
	    jokerImageFilnavnWindows = imageStiWindows + "joker.bmp";
	}

	if (baggrundImageFilnavnWindows == null) {
	    baggrundImageFilnavnWindows = imageStiWindows + "baggrund.bmp";
	}

	if (imageStiLinux == null) {
	    imageStiLinux = "Data/Images/";
	}

	if (jokerImageFilnavnLinux == null) {
	    jokerImageFilnavnLinux = imageStiLinux + "joker.bmp";
	}

	if (baggrundImageFilnavnLinux == null) {
	    baggrundImageFilnavnLinux = imageStiLinux + "baggrund.bmp";
	}
    }

    @Override
    public void dispose() {
	// Ikke nødvendig
    }

    public String getUsername() {
	return username;
    }

    public void setUsername(String username) {
	this.username = username;
    }

    public boolean getAsObserver() {
	return asObserver;
    }

    public void setAsObserver(boolean asObserver) {
	this.asObserver = asObserver;
    }

    public String getHostname() {
	return hostname;
    }

    public void setHostname(String hostname) {
	this.hostname = hostname;
    }

    public int getPort() {
	return port;
    }

    public void setPort(int port) {
	this.port = port;
    }

    public void setMulticastLogon(boolean multicastLogon) {
	this.multicastLogon = multicastLogon;
    }

    public boolean getMulticastLogon() {
	return multicastLogon;
    }

    /**
     * Any OS not reported as Windows uses the Linux value. The setters below follow the same rule,
     * so a change made on one OS leaves the other OS's value untouched.
     */
    public String getImageSti() {
	return !Util.isWindowsOS() ? imageStiLinux : imageStiWindows;
    }

    public void setImageSti(String imageSti) {
	if (!Util.isWindowsOS()) {
	    this.imageStiLinux = imageSti;
	} else {
	    this.imageStiWindows = imageSti;
	}
    }

    public String getJokerImageFilnavn() {
	return !Util.isWindowsOS() ? jokerImageFilnavnLinux
		: jokerImageFilnavnWindows;
    }

    public void setJokerImageFilnavn(String jokerImageFilnavn) {
	if (!Util.isWindowsOS()) {
	    this.jokerImageFilnavnLinux = jokerImageFilnavn;
	} else {
	    this.jokerImageFilnavnWindows = jokerImageFilnavn;
	}
    }

    public String getBaggrundImageFilnavn() {
	return !Util.isWindowsOS() ? baggrundImageFilnavnLinux
		: baggrundImageFilnavnWindows;
    }

    public void setBaggrundImageFilnavn(String baggrundImageFilnavn) {
	if (!Util.isWindowsOS()) {
	    this.baggrundImageFilnavnLinux = baggrundImageFilnavn;
	} else {
	    this.baggrundImageFilnavnWindows = baggrundImageFilnavn;
	}
    }

    private static final long serialVersionUID = 5338567224172093137L;

}
