/*
 * Logon dialog that collects the user name, the observer flag and a server to join. The server is
 * either picked from those found by a MulticastClientThread or typed in as host and port. The
 * discovery thread starts when automatic mode is picked and stops when manual mode is picked or
 * the dialog is disposed; it pushes its list back through updateServers. validateDialogData and
 * save override the base dialog's hooks, and save copies the choices into ClientOpsaetning and
 * into fields callers read through the getters. 'Start ny server' launches a local server and logs
 * on to it, skipping the host and port checks.
 */
package tet.client.gui;

import arcommon.MyTimer;
import arcommon.ui.component.LabelFieldJComponent;
import arcommon.ui.component.MyJList;
import arcommon.ui.component.MyJTextField;
import arcommon.ui.component.NumberFieldJComponent;
import arcommon.ui.other.GUIUtil;
import arcommon.ui.window.AbstractOKCancelSettingsJDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import tet.server.core.ServerController;
import tet.server.ui.ServerRunningJFrame;
import tet.server.ui.StartServerJDialog;

public class LogonJDialog extends AbstractOKCancelSettingsJDialog {

    private MyJTextField usernameMyJTextField;
    private JCheckBox asObserverJCheckBox;
    private JRadioButton automatickLogonJRadioButton;
    private MyJList serversMyJList;
    /**
     * Snapshot last passed to updateServers. Indexes in serversMyJList map to entries here, which
     * save relies on.
     */
    private ArrayList<MulticastClientThread.Server> servers;
    private JRadioButton manualLogonJRadioButton;
    private MyJTextField hostnameMyJTextField;
    private NumberFieldJComponent portNumberFieldJComponent;

    private MulticastClientThread multicastClientThread;

    /**
     * Results handed to the caller. save fills them, or startNyServer does for a newly started
     * local server.
     */
    private String username;
    private String hostname;
    private int port;
    private boolean as_observer;

    /**
     * Cleared once a local server has been started. Validation and save then skip the server
     * choice and keep the hostname and port set by startNyServer.
     */
    private boolean overskrivHostnameEllerPort = true;

    public LogonJDialog() {
	super("Log på");

	createComponents();
    }

    @Override
    protected Component createCenterComponent() {
	LabelFieldJComponent lfc = new LabelFieldJComponent();

	usernameMyJTextField = new MyJTextField();
	lfc.addLabelField("Bruger navn:", usernameMyJTextField);
	if (ClientOpsaetning.hent().getUsername() != null) {
	    usernameMyJTextField.setText(ClientOpsaetning.hent().getUsername());
	}

	asObserverJCheckBox = new JCheckBox("Som observertør");
	lfc.addCheckBox(asObserverJCheckBox);
	asObserverJCheckBox.setSelected(ClientOpsaetning.hent()
		.getAsObserver());
	asObserverJCheckBox.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		usernameMyJTextField
			.setEnabled(asObserverJCheckBox.getSelectedObjects() == null);
	    }
	});
	// Observer logons disable the name field. This call also runs once here, so the initial state
	// matches the saved observer flag.
	usernameMyJTextField.setEnabled(asObserverJCheckBox
		.getSelectedObjects() == null);

	ButtonGroup bg = new ButtonGroup();

	automatickLogonJRadioButton = new JRadioButton("Automatisk");
	lfc.addRadioButton(automatickLogonJRadioButton);
	bg.add(automatickLogonJRadioButton);
	automatickLogonJRadioButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		setAutomatick(true);
	    }
	});

	serversMyJList = new MyJList();
	lfc.addLabelField("Servere:", serversMyJList);
	serversMyJList.setPreferredSize(new Dimension(250, 100));

	manualLogonJRadioButton = new JRadioButton("Manuel");
	lfc.addRadioButton(manualLogonJRadioButton);
	bg.add(manualLogonJRadioButton);
	manualLogonJRadioButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		setAutomatick(false);
	    }
	});

	hostnameMyJTextField = new MyJTextField();
	lfc.addLabelField("Server:", hostnameMyJTextField);
	if (ClientOpsaetning.hent().getHostname() != null) {
	    hostnameMyJTextField.setText(ClientOpsaetning.hent().getHostname());
	}

	portNumberFieldJComponent = new NumberFieldJComponent();
	lfc.addLabelField("Port:", portNumberFieldJComponent);
	portNumberFieldJComponent.setNumber(ClientOpsaetning.hent().getPort());

	JButton jb = new JButton("Start ny server");
	addExtraButton(jb);
	jb.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (!validerUsername())
		    return;
		startNyServer();
	    }
	});

	// Restores the last used mode. Picking automatic starts discovery right away.
	if (ClientOpsaetning.hent().getMulticastLogon()) {
	    setAutomatick(true);
	} else {
	    setAutomatick(false);
	}

	return lfc;
    }

    /**
     * Shows the start-server dialog. If it is confirmed, the server starts in its own window and
     * MyTimer polls until the server listens and has a network. On success, hostname and port are
     * taken from the running server and OK is pressed on this dialog.
     */
    private void startNyServer() {
	final ServerController sc = new ServerController();

	StartServerJDialog ssjd = new StartServerJDialog(sc, true);
	ssjd.setNoStop(false, false);
	ssjd.setVisible(true);

	if (ssjd.getOkPressed()) {
	    final ServerRunningJFrame srjf = new ServerRunningJFrame(sc);
	    srjf.startNyServer(false);
	    srjf.setNoStop(false);

	    MyTimer.addActionListener(1, new ActionListener() {
		private int count = 0;

		public void actionPerformed(ActionEvent e) {
		    // Gives up after 11 polls. count runs 0 to 10 on the calls that go on; on the 12th
		    // call 11 > 10 holds, so the listener is removed and the server window is disposed
		    // without logging on.
		    if (count++ > 10) {
			MyTimer.removeActionListener(this);
			srjf.dispose();
			return;
		    }

		    if (!sc.isListening())
			return;

		    if (!sc.isNetworkAvailable())
			return;

		    // Work touching the dialog and the frame is posted to the event thread.
		    // overskrivHostnameEllerPort must be cleared before pressOk, or validation would still
		    // demand a server choice or host.
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    srjf.setVisible(true);
			    overskrivHostnameEllerPort = false;
			    hostname = "127.0.0.1";
			    port = sc.getPort();
			    pressOk();
			    srjf.requestFocus();
			}
		    });

		    // Removed right after posting, so the success branch runs only once.
		    MyTimer.removeActionListener(this);
		}
	    });
	}
    }

    /**
     * Automatic mode enables the list; manual mode enables the host and port fields. A new
     * discovery thread is made only when none is alive. Manual mode stops the thread and empties
     * the list.
     */
    private void setAutomatick(boolean automatick) {
	serversMyJList.setEnabled(automatick);
	hostnameMyJTextField.setEnabled(!automatick);
	portNumberFieldJComponent.setEnabled(!automatick);

	if (automatick) {
	    automatickLogonJRadioButton.setSelected(true);

	    if (multicastClientThread == null
		    || !multicastClientThread.isAlive()) {
		multicastClientThread = new MulticastClientThread(this);

		// The error is only shown. The thread is still started and keeps retrying the connection
		// in its own loop.
		if (!multicastClientThread.isNetworkAvailable()) {
		    GUIUtil.showErrorMessage(
			    "No network is available. Check your internet connection.");
		}

		multicastClientThread.start();
	    }
	} else {
	    manualLogonJRadioButton.setSelected(true);

	    if (multicastClientThread != null) {
		multicastClientThread.requestToStop();
		multicastClientThread = null;
	    }

	    updateServers(new ArrayList<MulticastClientThread.Server>());
	}
    }

    /**
     * Called with a copy of the discovery list, from the event thread or from setAutomatick. The
     * old selection index is reapplied, so it keeps the index, not the server; with exactly one
     * entry, that entry is selected. The list is enabled only while discovery runs with a network,
     * so manual mode leaves it disabled.
     */
    public void updateServers(ArrayList<MulticastClientThread.Server> servers) {
	int selectedIndex = serversMyJList.getSelectedIndex();
	serversMyJList.removeAll();
	this.servers = servers;
	for (MulticastClientThread.Server s : this.servers) {
	    serversMyJList.add(s.toString());
	}
	if (this.servers.size() == 1) {
	    selectedIndex = 0;
	}
	serversMyJList.setSelectedIndex(selectedIndex);
	serversMyJList.setEnabled(multicastClientThread != null
		&& multicastClientThread.isNetworkAvailable());
    }

    private boolean validerUsername() {
	if (usernameMyJTextField.getText() == null
		|| usernameMyJTextField.getText().length() == 0) {
	    GUIUtil.showErrorMessage("Indtast bruger navn");
	    usernameMyJTextField.requestFocusInWindow();
	    return false;
	}

	return true;
    }

    @Override
    protected boolean validateDialogData() {
	if (!validerUsername())
	    return false;

	// Server checks apply only when the user chose the server. In automatic mode, a first entry
	// with network set is the no-network notice, so it counts as no server found.
	if (overskrivHostnameEllerPort) {
	    if (automatickLogonJRadioButton.getSelectedObjects() != null) {
		if (servers == null || servers.size() == 0
			|| servers.get(0).network != null) {
		    GUIUtil.showErrorMessage(
			    "Der ikke fundet nogen server.\nStart en server eller log på manuelt");
		    return false;
		} else if (serversMyJList.getSelectedIndex() == -1) {
		    GUIUtil.showErrorMessage(
			    "Der er ikke valgt en server at logge på");
		    serversMyJList.requestFocusInWindow();
		    return false;
		}
	    } else {
		if (hostnameMyJTextField.getText() == null
			|| hostnameMyJTextField.getText().length() == 0) {
		    GUIUtil.showErrorMessage("Indtast server");
		    hostnameMyJTextField.requestFocusInWindow();
		    return false;
		}
	    }
	}

	return true;
    }

    @Override
    protected void save() {
	ClientOpsaetning.hent().setUsername(usernameMyJTextField.getText());
	username = usernameMyJTextField.getText();
	ClientOpsaetning.hent()
		.setAsObserver(asObserverJCheckBox.getSelectedObjects() != null);
	as_observer = asObserverJCheckBox.getSelectedObjects() != null;

	if (overskrivHostnameEllerPort) {
	    if (automatickLogonJRadioButton.getSelectedObjects() != null) {
		int index = serversMyJList.getSelectedIndex();
		MulticastClientThread.Server s = servers.get(index);
		hostname = s.serverName;
		port = s.serverPort;
		ClientOpsaetning.hent().setMulticastLogon(true);
	    } else {
		ClientOpsaetning.hent()
			.setHostname(hostnameMyJTextField.getText());
		hostname = hostnameMyJTextField.getText();
		ClientOpsaetning.hent().setPort(
			(int) portNumberFieldJComponent.getNumber());
		port = (int) portNumberFieldJComponent.getNumber();
		ClientOpsaetning.hent().setMulticastLogon(false);
	    }
	}
    }

    public String getUsername() {
	return username;
    }

    public String getHostname() {
	return hostname;
    }

    public int getPort() {
	return port;
    }

    public boolean getAsObserver() {
	return as_observer;
    }

    @Override
    public void dispose() {
	super.dispose();

	if (multicastClientThread != null) {
	    multicastClientThread.requestToStop();
	    multicastClientThread = null;
	}
    }

    private static final long serialVersionUID = -5608458002181957906L;

}
