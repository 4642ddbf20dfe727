package tet.server.ui;

import arcommon.ui.component.MyJList;
import arcommon.ui.other.GUIUtil;
import arcommon.ui.window.AbstractSettingsJFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import tet.client.computer.ComputerClient;
import tet.client.core.ClientController;
import tet.client.ui.ClientUIInterface;
import tet.server.core.ServerController;
import tet.server.core.ServerIO;
import tet.server.core.ServerNotifyInterface;
import tet.server.core.ServerSpiller;

/**
 * GUI'en for serveren mens den kører.
 */
public class ServerRunningJFrame extends AbstractSettingsJFrame implements ServerNotifyInterface {

	/** Serveren GUI'en arbejder med. */
	private ServerController serverController;
	
	/** Tråd som serveren kører i. */
	private GUIServerControllerThread guiServerControllerThread;
	
	/** Liste over forbundne klienter/spillere. */
	private MyJList clientsJList;
	
	/** Panel med buttons i højre side af vinduet. */
	private JPanel buttonPanel;
	
	/** Panel med start ny server button. */
	private JPanel startNewServerJPanel;
	
	/** Knap til at starte en ny server. */
	private JButton startNewServerJButton;
	
	/** Knap til at tilføje en svær computer til spillet. */
	private JButton addHardComputerJButton;
	
	/** Knap til at tilføje en medium computer til spillet. */
	private JButton addMediumComputerJButton;

	/** Knap til at tilføje en nem computer til spillet. */
	private JButton addEasyComputerJButton;

	/** Knap til at tilføje en defensiv computer til spillet. */
	private JButton addDefensivComputerJButton;
	
	/** Knap til at tillade/ikke tillade hjælp for den valgte spiller. */
	private JButton hjaelpJButton;
	
	/** Knap til at disconnecte valgt spiller. */
	private JButton disconnectJButton;
	
	/** Knap til at stoppe logon og starte spillet hvis allerede tilstrækkeligt mange spillere er forbundet. */
	private JButton stopLogonJButton;

	/** Knap til at stoppe serveren når det aktuelle spil er afsluttet. */
	private JButton stopServerEfterAktueltSpilJButton;

	/** Knap til at stoppe serveren. */
	private JButton stopServerJButton;
	
	/** Label med statusbesked. */
	private JLabel statusJLabel;
	
	/** Spilleren hvis tur det er (ellers null). */
	private ServerSpiller aktuelSpiller;

	/** Er sat til true hvis vinduet skal lukkes når server'en er stoppet. */
	private boolean closeOnServerStop;
	
	/** Nummer på den computer som næste gang skal startes. */
	private int computerCount=1;

	/** Opdaterer spillerlisten i Swing tråden, når server tråden giver besked. */
	private final Runnable opdaterSpillerListeRunnable=new Runnable() {
		// Server-thread callbacks queue this one shared instance with invokeLater. It may run
		// several times in a row, which is harmless because each run rebuilds the whole list from
		// serverController.
		public void run() {
			opdaterSpillerListe();
		}
	};
	
	private static final long serialVersionUID = -445512053565195464L;

	/**
	 * Laver vinduet med den angivne ServerController.
	 * @param serverController ServerController som vinduet skal bruge.
	 */
	public ServerRunningJFrame(ServerController serverController) {
		this.serverController=serverController;
		// Callbacks use the widgets built below. The server thread that fires them is only started
		// in startNyServer, after construction.
		this.serverController.setServerNotifyInterface(this); 

		// Sæt layout manager på vinduet (denne)
		setLayout(new BorderLayout());
		
		// Lav liste med forbundne klienter/spillere
		clientsJList=new MyJList();
		add(clientsJList,BorderLayout.CENTER);
		clientsJList.setPreferredSize(new Dimension(300,300));
		// Keeps the disconnect and help buttons in step with the selected player.
		clientsJList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				opdaterClientsJListSelected();
			}
		});
		
		// Lav panel med buttons
		JPanel buttonPanelHjaelper=new JPanel();
		add(buttonPanelHjaelper,BorderLayout.EAST);
		buttonPanelHjaelper.setLayout(new BorderLayout());
		buttonPanel=new JPanel();
		buttonPanelHjaelper.add(buttonPanel,BorderLayout.NORTH);
		// One column with any number of rows. Placing it at NORTH of the helper panel keeps the
		// buttons at their preferred height instead of stretching.
		buttonPanel.setLayout(new GridLayout(0,1));

		// Panel med knap til at starte ny server
		startNewServerJPanel=new JPanel();
		buttonPanel.add(startNewServerJPanel);

		// Knap til at starte ny server
		startNewServerJButton=new JButton("Start ny server");
		startNewServerJPanel.add(startNewServerJButton);
		startNewServerJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				startNyServer(true);
			}
			
		});

		// Panel med knappen til at tilføje en "svær" computer
		JPanel addHardComputerJPanel=new JPanel();
		buttonPanel.add(addHardComputerJPanel);
		
		// Lav knap til at tilføje en "svær" computer
		addHardComputerJButton=new JButton("Tilføj svær computer");
		addHardComputerJPanel.add(addHardComputerJButton);
		addHardComputerJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				tilfoejComputer(ComputerClient.ComputerType.HARD,"Svær");
			}
		});
		// The computer buttons stay disabled until a server is started in startNyServer.
		addHardComputerJButton.setEnabled(false);
		
		// Panel med knappen til at tilføje en medium svær computer
		JPanel addMediumComputerJPanel=new JPanel();
		buttonPanel.add(addMediumComputerJPanel);

		// Lav knap til at tilføje en medium svær computer
		addMediumComputerJButton=new JButton("Tilføj medium computer");
		addMediumComputerJPanel.add(addMediumComputerJButton);
		addMediumComputerJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				tilfoejComputer(ComputerClient.ComputerType.MEDIUM,"Medium");
			}
		});
		addMediumComputerJButton.setEnabled(false);
		
		// Panel med knappen til at tilføje en "nem" computer
		JPanel addEasyComputerJPanel=new JPanel();
		buttonPanel.add(addEasyComputerJPanel);

		// Lav en knap til at tilføje en "nem" computer
		addEasyComputerJButton=new JButton("Tilføj nem computer");
		addEasyComputerJPanel.add(addEasyComputerJButton);
		addEasyComputerJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				tilfoejComputer(ComputerClient.ComputerType.EASY,"Nem");
			}
		});
		addEasyComputerJButton.setEnabled(false);

		// Panel med knappen til at tilføje en "defensiv" computer
		JPanel addDefensivComputerJPanel=new JPanel();
		buttonPanel.add(addDefensivComputerJPanel);

		// Lav en knap til at tilføje en "defensiv" computer
		addDefensivComputerJButton=new JButton("Tilføj defensiv computer");
		addDefensivComputerJPanel.add(addDefensivComputerJButton);
		addDefensivComputerJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				tilfoejComputer(ComputerClient.ComputerType.DEFENSIV,"Defensiv");
			}
		});
		addDefensivComputerJButton.setEnabled(false);
		
		// Panel med knap til at tillade/ikke tillade hjælp for den valgte spiller
		JPanel hjaelpJPanel=new JPanel();
		buttonPanel.add(hjaelpJPanel);
		
		// Lav knap til at tillade/ikke tillade hjælp for den valgte spiller
		hjaelpJButton=new JButton("Hjælp");
		hjaelpJPanel.add(hjaelpJButton);
		hjaelpJButton.setEnabled(false);
		hjaelpJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				tilladHjaelp();
			}
		});
		
		// Panel med knap til Disconnect
		JPanel disconnectJPanel=new JPanel();
		buttonPanel.add(disconnectJPanel);
		
		// Lav knap til disconnect
		disconnectJButton=new JButton("Disconnect");
		disconnectJPanel.add(disconnectJButton);
		disconnectJButton.setEnabled(false);
		disconnectJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				disconnect();
			}
		});
		
		// Panel med knappen til logon stop
		JPanel stopLogonJPanel=new JPanel();
		buttonPanel.add(stopLogonJPanel);

		// Lav knap til at stoppe logon
		stopLogonJButton=new JButton("Stop logon og start spil");
		stopLogonJPanel.add(stopLogonJButton);
		stopLogonJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				stopLogon();
			}
		});
		stopLogonJButton.setEnabled(false);
		
		// Panel med knap til at stoppe serveren efter aktuelt spil
		JPanel stopEfterAktueltSpilJPanel=new JPanel();
		buttonPanel.add(stopEfterAktueltSpilJPanel);
		
		// Lav knap til at stoppe serveren efter aktuelt spil
		stopServerEfterAktueltSpilJButton=new JButton("Stop server efter aktuelt spil");
		stopEfterAktueltSpilJPanel.add(stopServerEfterAktueltSpilJButton);
		stopServerEfterAktueltSpilJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				stopServerEfterAktueltSpil();
			}
		});
		stopServerEfterAktueltSpilJButton.setEnabled(false);	
		
		// Panel med knap til at stoppe serveren 
		JPanel stopServerJPanel=new JPanel();
		buttonPanel.add(stopServerJPanel);
		
		// Lav knap til at stoppe serveren
		stopServerJButton=new JButton("Stop server");
		stopServerJPanel.add(stopServerJButton);
		stopServerJButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// The server is only stopped if canServerClose agrees, which means asking the user
				// when players are connected.
				if(canServerClose() == false) {
					return;
				}
				stopServer();
			}
		});
		stopServerJButton.setEnabled(false);
		
		// Label til statusbesked
		statusJLabel=new JLabel();
		add(statusJLabel,BorderLayout.SOUTH);
	}

	/**
	 * Hvis et gemt spil ikke findes i ServerIO og der ikke er samlet tilstrækkelige
	 * oplysninger om serveren (eller det er tvungent), vises et dialog vindue 
	 * hvor der kan indtastes/ændres serverparametre.
	 * Hvis OK ikke trykkes stopper metoden uden at starte serveren.
	 * Ellers startes serveren (GUIServerControllerThread).
	 * @param tvungen true hvis det altid er nødvendigt at vise et dialog vindue.
	 */
	public void startNyServer(boolean tvungen) {
		// Ønskes et nyt spil?
		if(ServerIO.findesDerEtGemtSpil()==false) {
			// Counts the three required settings still missing; each valid one lowers tilbage by
			// one. If only the game name is missing, tilbage is 1, so the dialog opens filled from
			// the controller rather than from the saved setup.
			int antal=3; // Både gameName, antalSpillere og antalSpil skal angives
			int tilbage=antal;
			
			// Er antalSpillere angivet korrekt?
			if(serverController.maxAntalSpillereOk() == true){
				--tilbage;
			}
			
			// Er antalSpil angivet korrekt?
			if(serverController.antalSpilOk() == true) {
				--tilbage;
			}
			
			// Er gameName angivet korrekt?
			if(serverController.getGameName() != null && serverController.getGameName().length() > 0) {
				--tilbage;
			}
			
			// Mangler der at blive indtastet oplysninger?
			if(tvungen || tilbage > 0) {
				// Skal dialogen udfyldes fra den seneste ServerOpsaetning?
				boolean brugOpsaetning= tilbage==antal || tvungen;
				
				// Lav og vis vinduet
				StartServerJDialog startServerJDialog=new StartServerJDialog(serverController,brugOpsaetning);
				// The dialog is modal, so setVisible blocks until it closes, and getOkPressed is
				// read afterwards.
				startServerJDialog.setVisible(true);
				
				// Blev OK ikke trykket?
				if(startServerJDialog.getOkPressed()==false) {
					// On cancel no server is running, so starting a new one must stay possible.
					startNewServerJButton.setEnabled(true);
					return;
				}
			}
		}
		
		// Deaktiver knap til at starte en ny server - ingen ny kan startes
		startNewServerJButton.setEnabled(false);
		
		/// Der er nu startet en server - tillad dens stop
		stopServerJButton.setEnabled(true);
		
		/// Tillad at der kan indsættes computere
		addHardComputerJButton.setEnabled(true);
		addMediumComputerJButton.setEnabled(true);
		addEasyComputerJButton.setEnabled(true);
		addDefensivComputerJButton.setEnabled(true);

		/// Start serveren
		guiServerControllerThread=new GUIServerControllerThread(serverController);
		// The frame is set before start so the thread can report back from its first step. When a
		// saved game exists, all of the dialog handling above is skipped.
		guiServerControllerThread.setServerRunningJFrame(this);
		guiServerControllerThread.start();
	}

	/**
	 * Metode til at indsætte en computer i et spil.
	 * @param computerType Type af computeren.
	 * @param typeNavn Angivelse af computertypen som tilføjes navnet i parentes.
	 */
	private void tilfoejComputer(ComputerClient.ComputerType computerType,String typeNavn) {
		ClientUIInterface clientUIInterface=new ComputerClient(computerType);
		ClientController clientController=new ClientController(clientUIInterface,true);
		// The controller is handed to the UI as its stop handler before koer starts it.
		clientUIInterface.setClientStop(clientController);

		// Start computeren
		clientUIInterface.koer(clientController,"Computer "+(computerCount++)+" ("+typeNavn+")","127.0.0.1",serverController.getPort());
	}
	
	/**
	 * Metode til at tillade en spiller hjælp eller ikke tillade en spiller hjælp.
	 */
	private void tilladHjaelp() {
		// Findes der en valgt spiller i ClientsJList?
		int selectedIndex=clientsJList.getSelectedIndex();
		// The list index equals the server's player index, because opdaterSpillerListe adds
		// players in getSpiller order.
		if(selectedIndex==-1) {
			return;  // Ingen valgt
		}
		
		// Hent spilleren
		ServerSpiller serverSpiller=serverController.getSpiller(selectedIndex);
		
		// Understøtter spilleren ikke ændring af hjælp?
		if(serverSpiller.getProtocol_1_1()==false) {
			// Only players on protocol 1.1 can have help toggled. The button is disabled for
			// others, but the rule is checked again here.
			return;
		}
		
		// Skift spillerens tilladelse til at få hjælp
		serverSpiller.setHjaelpTilladt(!serverSpiller.getHjaelpTilladt());
		
		// Opdater hjælp knappen
		opdaterHjaelpButton();
	}
	
	/**
	 * Opdaterer hjælp knappen.
	 */
	private void opdaterHjaelpButton() {
		// Findes der en valgt spiller i ClientsJList?
		int selectedIndex=clientsJList.getSelectedIndex();
		// With no selection there is no player whose help can be changed.
		if(selectedIndex==-1) {
			hjaelpJButton.setEnabled(false);
			return;  // Ingen valgt
		}

		// Hent spilleren 
		ServerSpiller serverSpiller=serverController.getSpiller(selectedIndex);
		
		// Kan tilladelse til at få hjælp ikke ændres for denne spiller?
		if(serverSpiller.getProtocol_1_1()==false) {
			// Disabled for players that cannot have help changed; the text is then left as it was.
			hjaelpJButton.setEnabled(false);
			return;
		}
		
		// Tillad/utillad hjælp kan ændres
		hjaelpJButton.setEnabled(true);
		
		// Er hjælp tilladt, kan den fjernes
		if(serverSpiller.getHjaelpTilladt()) {
			hjaelpJButton.setText("Tillad ikke hjælp");
			
		// Ellers kan hjælp tillades
		} else {
			hjaelpJButton.setText("Tillad hjælp");
		}
	}
	
	/**
	 * Stopper spillerens tilslutning til serveren.
	 */
	private void disconnect() {
		// Findes der en valgt spiller i ClientsJList?
		int selectedIndex=clientsJList.getSelectedIndex();
		if(selectedIndex==-1) {
			return;  // Ingen valgt
		}
		
		// Hent spilleren, stop den, nulstil visning af valgt spiller og opdater ClientsJList
		ServerSpiller serverSpiller=serverController.getSpiller(selectedIndex);
		serverSpiller.stopSpiller();
		// Clearing the selection means the rebuild below restores none, so the disconnect and help
		// buttons end up disabled.
		clientsJList.setSelectedIndex(-1);
		opdaterSpillerListe();
	}

	
	/**
	 * Kaldes når server tråden starter et spil.
	 * Tillader at der indsættes computere.
	 */
	public void serverControllerThreadStarterSpil() {
		/// Tillad at der kan indsættes computere
		setLogonEnabled(true);
	}
	
	/**
	 * Metode der stopper logon.
	 */
	private void stopLogon() {
		serverController.stopLogon();
		// Logon is stopped in the server first, then the computer buttons and this button are
		// turned off.
		setLogonEnabled(false);
	}
	
	/**
	 * Kaldes som indikation på at spillet er startet.
	 * Fjerner muligheden for at tilføje computere og stoppe logon,
	 * og giver mulighed for at stoppe serveren efter aktuelt spil.
	 */
	@Override
	public void spilStartet() {
		/// Tillad ikke logon mere.
		setLogonEnabled(false);

		/// Tillad at stoppe server efter aktuelt spil.
		stopServerEfterAktueltSpilJButton.setEnabled(true);
	}
	
	/**
	 * Aktiverer eller deaktiverer computer knapperne.
	 * Er den false deaktiveres også stopLogonJButton.
	 * Der er ingen indflydelse på stopServerEfterAktueltSpilJButton og disconnectJButton  
	 * @param skalAktiveres true hvis der skal kunne tilføjes computere
	 */
	private void setLogonEnabled(boolean skalAktiveres) {
		/// Tillad at der kan indsættes computere
		addHardComputerJButton.setEnabled(skalAktiveres);
		addMediumComputerJButton.setEnabled(skalAktiveres);
		addEasyComputerJButton.setEnabled(skalAktiveres);
		addDefensivComputerJButton.setEnabled(skalAktiveres);
		
		/// Deaktiver knappen til at stoppe logon, hvis skalAktiveres er false 
		if(skalAktiveres==false) {
			// This only ever disables the button. Whether it is enabled is decided in
			// opdaterSpillerListe from the logon state and the number of connected players.
			stopLogonJButton.setEnabled(skalAktiveres);
		}
	}

	/**
	 * Stopper serveren efter at det aktuelle spil er afsluttet.
	 */
	private void stopServerEfterAktueltSpil() {
		/// Marker at serveren skal stoppe efter aktuelt spil.
		serverController.setSkalSpilStoppesEfterAktueltSpil(true);
		
		/// Deaktiver knappen.
		stopServerEfterAktueltSpilJButton.setEnabled(false);
	}
	
	/**
	 * Stopper serveren med det samme (aktuelle spil afsluttes).
	 */
	private void stopServer() {
		// Send anmodning om at den skal stoppe nu
		serverController.stopNu();

		// Deaktiver stopServerEfterAktueltSpilJButton - hele serveren stoppes jo nu.
		stopServerEfterAktueltSpilJButton.setEnabled(false);
		
		// Deaktiver stopServerJButton - hele serveren er på vej til at stoppes.
		stopServerJButton.setEnabled(false);
	}

	/**
	 * Kaldes når serveren er stoppet.
	 * Opdaterer knapperne og lukker evt. vinduet i Swing tråden.
	 */
	public void serverControllerThreadStopped() {
		// Lav et runnable der opdaterer GUI'en
		Runnable runnable=new Runnable() {
			// serverControllerThreadStopped is called from the server thread, so all widget
			// changes are deferred to the Swing thread.
			public void run() {				
				// Aktiver knap for at starte ny server.
				startNewServerJButton.setEnabled(true);

				// Deaktiver computer knapperne og stop logon knappen.
				setLogonEnabled(false);
				
				// Deaktiver knappen til at stoppe serveren efter aktuelt spil.
				stopServerEfterAktueltSpilJButton.setEnabled(false);

				// Deaktiver knappen til at stoppe serveren med det samme.
				stopServerJButton.setEnabled(false);
				
				// Opdater statusbesked
				statusJLabel.setText("Stoppet");
				
				// Skal vinduet lukkes når server'en er stoppet?
				if(closeOnServerStop) {
					// Only reached after setNoStop, which is the only place closeOnServerStop is
					// set to true.
					dispose();
				}
			}
		};

		// Send det til systemet til efterfølgende at blive kørt
		SwingUtilities.invokeLater(runnable);	
	}
	
	/**
	 * Fjerner knappen til at starte en ny server og sørger for
	 * at vinduet lukkes når server'en stopper.
	 * @param noStop Anvendes ikke.
	 */
	public void setNoStop(boolean noStop) {
		// The argument is ignored: every call removes the start button and makes the window close
		// when the server stops.
		buttonPanel.remove(startNewServerJPanel);
		closeOnServerStop=true;
	}

	/**
	 * Markerer at spilleren har logget på serveren.
	 * @param serverSpiller ServerSpiller objektet for den påloggede spiller.
	 */
	@Override
	public void spillerLoggetPaa(ServerSpiller serverSpiller) {
		// Called from the server thread; the list is redrawn on the Swing thread.
		SwingUtilities.invokeLater(opdaterSpillerListeRunnable);
	}

	/**
	 * Markerer at spilleren har logget af serveren
	 * @param serverSpiller ServerSpiller objektet for den afloggede spiller.
	 */
	@Override
	public void spillerLoggetAf(ServerSpiller serverSpiller) {
		SwingUtilities.invokeLater(opdaterSpillerListeRunnable);
	}

	/**
	 * Markerer hvilken spiller der er den aktuelle spiller.
	 * @param aktuelSpiller ServerSpiller objektet for den aktuelle spiller, ellers null.
	 */
	@Override
	public void detErNuSpillersTur(ServerSpiller aktuelSpiller) {
		// The field is set here, and the queued runnable marks that player with an arrow. null
		// clears the mark.
		this.aktuelSpiller=aktuelSpiller;
		SwingUtilities.invokeLater(opdaterSpillerListeRunnable);
	}

	/**
	 * Opdaterer spillerlisten med de nuværende spillere.
	 * Valgte spiller bevares. Knappen til at stoppe logon opdateres.
	 */
	private void opdaterSpillerListe() {
		// Hent listen indeks over den aktuelt valgte spiller
		int selectedIndex=clientsJList.getSelectedIndex();
		
		// Fjern alle elementer fra listen
		clientsJList.removeAll();
		
		// Tilføj alle spillere
		for(int n=0;n<serverController.getAntalSpillere();n++) {
			// Hent næste spiller
			ServerSpiller serverSpiller=serverController.getSpiller(n);
			
			// Hent spillerens navn
			String spillerNavn=serverSpiller.getNavn();
			
			// Opdater navn hvis spilleren ikke er forbundet mere
			if(serverSpiller.isConnected() == false) {
				// The player stays in the list after losing the connection; only the name shows
				// it.
				spillerNavn=spillerNavn+"  (Disconnected!!!!!)";
			}
			
			// Opdater navn, hvis denne spiller er den aktuelle spiller.
			if(serverSpiller==aktuelSpiller) {
				// Compared by identity with the player last passed to detErNuSpillersTur.
				spillerNavn=spillerNavn+" <--";
			}
			
			// Tilføj spilleren til listen
			clientsJList.add(spillerNavn);
		}
				
		// Vis den valgte spiller, hvis muligt
		clientsJList.setSelectedIndex(selectedIndex);

		// Opdater stopLogonJButton - er tilladt hvis logon er igang og antallet af forbundne spillere er ok
		stopLogonJButton.setEnabled(serverController.getLogonIgang() && serverController.antalForbundneSpillereOk());
		
		// Opdater knapperne for den valgte spiller
		opdaterClientsJListSelected();
	}
	
	/**
	 * Sikrer at disconnectJButton og hjaelpJButton passer med den valgte spiller i clientsJList.
	 */
	private void opdaterClientsJListSelected() {
		// Findes der en valgt spiller i ClientsJList?
		int selectedIndex=clientsJList.getSelectedIndex();
		
		// Sæt disconnectJButton (aktiv når der er valgt en spiller)
		disconnectJButton.setEnabled(selectedIndex!=-1);
		
		// Opdater hjælp knappen.
		opdaterHjaelpButton(); 
	}

	/**
	 * Closing the window asks the same question as the stop button.
	 */
	protected boolean canClose() {
		return canServerClose();
	}
	
	/**
	 * Skal serveren stoppes eller annulleres
	 * @return True hvis serveren skal stoppes, ellers false.
	 */
	protected boolean canServerClose() {
		// Spørg om serveren skal stoppes hvis der er spillere
		if(serverController.getAntalSpillere() > 0) {
			// Vis spørgsmål
			GUIUtil.YesNoDialogAnswer yesNoDialogAnswer=GUIUtil.showYesNoCancelDialog("Stop serveren?");
			
			// Stop serveren
			if(yesNoDialogAnswer==GUIUtil.YesNoDialogAnswer.YES) {
				// Only YES stops; NO and cancel both keep the server running.
				return true;
			}
			
			// Annuller
			return false;
		}
		
		// I dette tilfælde kan serveren stoppe.
		return true;
	}

	/**
	 * Stopper serveren og gemmer indstillingerne når vinduet lukkes.
	 */
	@Override
	public void windowClosing(final WindowEvent e) {
		// After the base class handling, the server is asked to stop and the latest settings are
		// saved.
		super.windowClosing(e);
		
		// Bed serveren stoppe
		stopServer();
		
		// Gem de seneste indstillinger
		ServerOpsaetning.gem();
	}

	/**
	 * Viser den aktuelle statusbesked med statusJLabel.
	 * Dette gøres i Swing tråden.
	 * @param status Aktuel statusbesked.
	 */
	@Override
	public void statusAendret(final String status) {
		// Lav et runnable der opdaterer statusJLabel
		Runnable runnable=new Runnable() {
			// statusAendret can be called from the server thread, so the label is set on the Swing
			// thread.
			public void run() {
				statusJLabel.setText(status);
			}
		};
		
		// Send det til systemet til efterfølgende at blive kørt
		SwingUtilities.invokeLater(runnable);
	}

	/**
	 * Meddelelsen om at serveren for logon ikke kunne startes.
	 * @param port Port adressen som logon serveren skulle starte med.
	 */
	@Override
	public void logonServerFejlede(int port) {
		// Serveren antages ikke at køre - stop tråden
		guiServerControllerThread.requestToStop();
		
		// Vis brugeren en fejl besked
		GUIUtil.showErrorMessage(
			"Logon server kunne ikke startes. " +
			"(Er port-nr "+port+" optaget af en anden server?)"
		);
	}

	
	/**
	 * Meddelelsen om at logon server ikke virker pga manglende internet forbindelse.
	 * Tråden stoppes.
	 */
	@Override
	public void logonServerManglerInternet() {
		// Serveren antages ikke at køre - stop tråden
		guiServerControllerThread.requestToStop();
		
		// Vis brugeren en fejl besked
		GUIUtil.showErrorMessage("Logon server kunne ikke startes. (Check din internet forbindelse)");
	}

	/** Kaldes når et gemt spil er fundet. Gør intet her. */
	@Override
	public void meldGemtSpilFundet() {
	}

	/** Markerer at spillet er blevet afsluttet. Gør intet her. */
	@Override
	public void spilAfsluttet(int aktueltSpilNr, int antalSpil) {
	}

	/**
	 * Afgør om serveren skal startes efter at et spil er blevet afsluttet. I dette tilfælde ja (true).
	 * Tillader igen at der indsættes computere, som da serveren startede.
	 */
	@Override
	public boolean genstartEfterAfluttetSpil() {
		// Computer buttons come back as at start, and true tells the server to start again.
		setLogonEnabled(true);
		return true;
	}
}
