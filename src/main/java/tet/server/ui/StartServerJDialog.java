package tet.server.ui;

import arcommon.ui.component.LabelFieldJComponent;
import arcommon.ui.component.MyJTextField;
import arcommon.ui.component.NumberFieldJComponent;
import arcommon.ui.other.GUIUtil;
import arcommon.ui.window.AbstractOKCancelSettingsJDialog;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import tet.faelles.Constant;
import tet.server.core.ServerController;

/**
 * Dialog vinduet der anvendes til at indstille spilparametre ved start af serveren
 * og gemme den seneste indstilling.
 */
public class StartServerJDialog extends AbstractOKCancelSettingsJDialog {
	
	/** Reference til ServerController som skal styre denne server. */
	private ServerController serverController;
	
	/** Skal indstillingen hentes fra seneste ServerOpsaetning eller fra ServerController. */
	private boolean brugOpsaetning;
	
	/** max antal spillere i spillet. */
	private NumberFieldJComponent antalSpillereNumberFieldJComponent;

	/** Antal spil som skal spilles. */
	private NumberFieldJComponent antalSpilNumberFieldJComponent;

	/** Navn på spillet. */
	private MyJTextField gameNameMyJTextField;
	
	/** Er hjælp tilladt for spillerne. */
	private JCheckBox hjaelpTilladtJCheckBox;
	
	/** Skal serveren ikke stoppes efter afsluttet spil? */
	private JCheckBox noStopJCheckBox;
	
	/** Vis de ekstra debug indstillinger. */
	private JCheckBox debugJCheckBox;

	/** Debug indstilling: no random. */
	private JCheckBox noRandomJCheckBox;
	
	/** Debug indstilling: no pause. */
	private JCheckBox noPauseJCheckBox;

	/** Debug indstilling: quick. */
	private JCheckBox quickJCheckBox;
	
	/** Skal spil med én spiller være muligt. */
	private JCheckBox allowSinglePlayJCheckBox;
	
	private static final long serialVersionUID = 2157436939424506413L;
	
	/**
	 * Opretter dialog vinduet.
	 * @param serverController Reference til ServerController som skal styre denne server.
	 * @param brugOpsaetning Skal indstillingen hentes fra seneste ServerOpsaetning eller fra ServerController.
	 */
	public StartServerJDialog(ServerController serverController,boolean brugOpsaetning) {
		// Kald constructeren i den abstrakte klasse
		super("Start server");

		// Gem reference til ServerController
		this.serverController=serverController;

		// Marker om hentning skal ske via seneste ServerOpsaetning
		this.brugOpsaetning=brugOpsaetning;
		
		// Lav komponenterne
		createComponents();
		
		// Gør dialogen modal
		setModal(true);
	}
	
	/**
	 * Laver komponenterne i midten af dialogen.
	 * @return Komponenten med felterne.
	 */
	@Override
	protected Component createCenterComponent() {
		// Fields are added top to bottom in the order of the addLabelField and addCheckBox calls.
		LabelFieldJComponent labelFieldJComponent=new LabelFieldJComponent();
		
		/// Max antal spillere
		antalSpillereNumberFieldJComponent=new NumberFieldJComponent();
		labelFieldJComponent.addLabelField("Antal spillere:",antalSpillereNumberFieldJComponent);
		// The field allows 1 to MAX_ANTAL_SPILLERE. The real minimum, which depends on
		// allowSinglePlay, is checked in validateDialogData.
		antalSpillereNumberFieldJComponent.setMinimum(1L);
		antalSpillereNumberFieldJComponent.setMaximum(Constant.MAX_ANTAL_SPILLERE);
		
		// Angiv seneste antal spillere
		if(brugOpsaetning) {
			// brugOpsaetning chooses between the saved setup and the values the controller already
			// holds.
			antalSpillereNumberFieldJComponent.setNumber(ServerOpsaetning.hent().getAntalSpillere());
		} else {
			antalSpillereNumberFieldJComponent.setNumber(serverController.getAntalSpillere());
		}

		/// Antal spil
		antalSpilNumberFieldJComponent=new NumberFieldJComponent();
		labelFieldJComponent.addLabelField("Antal spil:",antalSpilNumberFieldJComponent);
		antalSpilNumberFieldJComponent.setMinimum(1L);
		antalSpilNumberFieldJComponent.setMaximum(Constant.MAX_ANTAL_SPIL);

		// Angiv seneste antal spil
		if(brugOpsaetning) {
			antalSpilNumberFieldJComponent.setNumber(ServerOpsaetning.hent().getAntalSpil());
		} else {
			antalSpilNumberFieldJComponent.setNumber(serverController.getAntalSpil());
		}

		/// Spil navnet
		gameNameMyJTextField=new MyJTextField();
		labelFieldJComponent.addLabelField("Spil navn:",gameNameMyJTextField);
	
		// Angiv seneste spil navn
		if(brugOpsaetning) {
			gameNameMyJTextField.setText(ServerOpsaetning.hent().getGameName());
		} else {
			gameNameMyJTextField.setText(serverController.getGameName());
		}

		/// Hjælp tilladt
		hjaelpTilladtJCheckBox=new JCheckBox("Hjælp tilladt");
		labelFieldJComponent.addCheckBox(hjaelpTilladtJCheckBox);

		// Angiv seneste hjælpTilladt indstilling
		if(brugOpsaetning) {
			hjaelpTilladtJCheckBox.setSelected(ServerOpsaetning.hent().getHjaelpTilladt());
		} else {
			hjaelpTilladtJCheckBox.setSelected(serverController.getHjaelpTilladt());
		}
		
		/// Stop server ikke efter afsluttet spil
		noStopJCheckBox=new JCheckBox("Stop ikke");
		labelFieldJComponent.addCheckBox(noStopJCheckBox);
	
		// Angiv seneste noStop indstilling
		if(brugOpsaetning) {
			noStopJCheckBox.setSelected(ServerOpsaetning.hent().getNoStop());
		} else {
			noStopJCheckBox.setSelected(serverController.getNoStop());
		}
		
		/// Vis/skjul debug parametre
		
		// Lav checkbox
		debugJCheckBox=new JCheckBox("Vis debug parametre");
		labelFieldJComponent.addCheckBox(debugJCheckBox);
		
		// Angiv seneste indstilling
		debugJCheckBox.setSelected(ServerOpsaetning.hent().getVisDebugParametre());

		// Følg senere ændringer af indstillingen
		debugJCheckBox.addItemListener(new ItemListener() {
			// getSelectedObjects returns null exactly when the box is unchecked.
			public void itemStateChanged(final ItemEvent e) {
				// Skal de ekstra parametre vises eller skjules
				boolean skalVisDebugParametre=debugJCheckBox.getSelectedObjects()!=null;

				// Udfør dette
				visDebugParametre(skalVisDebugParametre);
			}
		});
		
		/// No random
		noRandomJCheckBox=new JCheckBox("No random");
		labelFieldJComponent.addCheckBox(noRandomJCheckBox);

		// Angiv evt. seneste indstilling i forbindelse med sidste afvikling af spillet
		if(brugOpsaetning==false) {
			// The debug options are prefilled only from the controller. save never writes them to
			// ServerOpsaetning, so with the saved setup they start unchecked.
			noRandomJCheckBox.setSelected(serverController.getNoRandom());
		}

		/// No pause
		noPauseJCheckBox=new JCheckBox("No pause");
		labelFieldJComponent.addCheckBox(noPauseJCheckBox);

		// Angiv evt. seneste indstilling i forbindelse med sidste afvikling af spillet
		if(brugOpsaetning==false) {
			noPauseJCheckBox.setSelected(serverController.getNoPause());
		}
		
		/// Quick
		quickJCheckBox=new JCheckBox("Quick");
		labelFieldJComponent.addCheckBox(quickJCheckBox);

		// Angiv evt. seneste indstilling i forbindelse med sidste afvikling af spillet
		if(brugOpsaetning==false) {
			quickJCheckBox.setSelected(serverController.getQuick());
		}

		/// Allow single play
		allowSinglePlayJCheckBox=new JCheckBox("Allow single play");
		labelFieldJComponent.addCheckBox(allowSinglePlayJCheckBox);
	
		// Angiv evt. seneste indstilling i forbindelse med sidste afvikling af spillet
		if(brugOpsaetning==false) {
			allowSinglePlayJCheckBox.setSelected(serverController.getAllowSinglePlay());
		}

		/// Angiv synlighed
		visDebugParametre(debugJCheckBox.getSelectedObjects()!=null);
			
		return labelFieldJComponent;
	}
	
	/**
	 * Angiver om serveren skal stoppes efter afsluttet spil eller ej.
	 * @param forcer true eller false
	 * @param visible om checkboxen skal være synlig i vinduet
	 */
	public void setNoStop(boolean forcer, boolean visible) {
		// Lets the caller fix the noStop value and hide the box so the user cannot change it.
		noStopJCheckBox.setSelected(forcer);
		noStopJCheckBox.setVisible(visible);
	}
	
	/**
	 * Afgør om debug parametre skal vises.
	 * @param visible Hvis true vises.
	 */
	private void visDebugParametre(boolean visible) {
		// Only the debug boxes are hidden; a hidden box keeps its value and is still read in save.
		noRandomJCheckBox.setVisible(visible);
		noPauseJCheckBox.setVisible(visible);
		quickJCheckBox.setVisible(visible);
		allowSinglePlayJCheckBox.setVisible(visible);
	}

	/**
	 * Validerer de indtastede data.
	 * @return true hvis dataene er gyldige, ellers false.
	 */
	@Override
	protected boolean validateDialogData() {
		// Er allowSinglePlay aktiv?
		serverController.setAllowSinglePlay(allowSinglePlayJCheckBox.getSelectedObjects()!=null);
		
		// Er antal spillere OK?
		if(serverController.setMaxAntalSpillere((int)antalSpillereNumberFieldJComponent.getNumber()) == false) {
			GUIUtil.showErrorMessage("Antallet af spillere skal være i intervalet "+serverController.getMinNumberPlayers()+" til "+Constant.MAX_ANTAL_SPILLERE);
			antalSpillereNumberFieldJComponent.requestFocus();
			return false;
		}
		
		// Er antalSpil OK?
		if(serverController.setAntalSpil((int)antalSpilNumberFieldJComponent.getNumber()) == false) {
			GUIUtil.showErrorMessage("Antallet af spil skal være i intervalet 1 til 99");
			antalSpilNumberFieldJComponent.requestFocus();
			return false;
		}
		
		// Er der et navn på spillet?
		if(gameNameMyJTextField.getText().length() == 0) {
			// An empty name is rejected here, matching the name check in startNyServer that would
			// otherwise open the dialog again.
			GUIUtil.showErrorMessage("Spil navn skal mindst indeholde et tegn");
			gameNameMyJTextField.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * Opdaterer ServerController med de indtastede data og gemmer dem i ServerOpsaetning.
	 */
	@Override
	protected void save() {
		// Overfør oplysningerne i dialogen til ServerController
		serverController.setGameName(gameNameMyJTextField.getText());
		// The counts already reached the controller during validation; only the remaining values
		// are set here.
		serverController.setHjaelpTilladt(hjaelpTilladtJCheckBox.getSelectedObjects()!=null);
		serverController.setNoStop(noStopJCheckBox.getSelectedObjects()!=null);
		
		// Overfør debug indstillingerne
		serverController.setNoRandom(noRandomJCheckBox.getSelectedObjects()!=null);
		serverController.setNoPause(noPauseJCheckBox.getSelectedObjects()!=null);
		serverController.setQuick(quickJCheckBox.getSelectedObjects()!=null);

		// Overfør oplysninger til ServerOpsaetning
		ServerOpsaetning.hent().setAntalSpillere((int)antalSpillereNumberFieldJComponent.getNumber());
		ServerOpsaetning.hent().setAntalSpil((int)antalSpilNumberFieldJComponent.getNumber());
		ServerOpsaetning.hent().setGameName(gameNameMyJTextField.getText());
		ServerOpsaetning.hent().setHjaelpTilladt(hjaelpTilladtJCheckBox.getSelectedObjects()!=null);
		ServerOpsaetning.hent().setNoStop(noStopJCheckBox.getSelectedObjects()!=null);
		ServerOpsaetning.hent().setVisDebugParametre(debugJCheckBox.getSelectedObjects()!=null);
	}
}
