/*
 * Adapts the client core's UI callbacks to a Swing window. koer builds and starts a
 * ClientMainFrame on the event thread, and every other override forwards its arguments unchanged
 * to that frame. The frame gets the stop handler and the shared client data from the superclass,
 * so game state is kept outside this class. Forwarding happens on whichever thread the core calls
 * from; no switch to the event thread is made here.
 */
package tet.client.gui;

import abtupdatechecker.AbtUpdateChecker;

import arcommon.exception.ExceptionUtil;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import tet.client.core.ClientCallbackInterface;
import tet.client.core.ClientLogonChatInterface;
import tet.client.ui.DefaultUIClient;
import tet.faelles.Kort;
import tet.faelles.Spiller;

public class GUIClientUI extends DefaultUIClient {

    /**
     * Set only inside the runnable queued by koer. The forwarding methods below need that runnable
     * to have run first, since before then the field is null.
     */
    private ClientMainFrame clientMainFrame;

    public GUIClientUI() {
    }

    @Override
    public void koer(final ClientLogonChatInterface clientLogonChat,
	    final String username, final String hostname, final int port) {
	// Installed before the runnable is queued, so it is already in place when the frame is built.
	ExceptionUtil.installStandardGuiExceptionHandler();

	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		// Wiring order: the stop handler is attached first, then the frame's koer gets the logon
		// chat, the shared client data and the connection details. The update check starts in the
		// background afterwards.
		clientMainFrame = new ClientMainFrame();
		clientMainFrame.setClientStop(getClientStop());
		clientMainFrame.koer(clientLogonChat, getClientData(),
			username, hostname, port);

		AbtUpdateChecker
			.checkForUpdatesInGUIApplicationInTheBackground();
	    }
	});
    }

    @Override
    public void dinTurKlar(ClientCallbackInterface clientCallback) {
	clientMainFrame.dinTurKlar(clientCallback);
    }

    @Override
    public void disconnected() {
	clientMainFrame.disconnected();
    }

    @Override
    public void jokerSidste(int jokerIndex) {
	clientMainFrame.jokerSidste(jokerIndex);
    }

    @Override
    public void kortModtaget(Kort kort, boolean minTur) {
	clientMainFrame.kortModtaget(kort, minTur);
    }

    @Override
    public void laegKortPaaBord(int pladsClientNummer, boolean erTop, Kort kort) {
	clientMainFrame.laegKortPaaBord(pladsClientNummer, erTop, kort);
    }

    @Override
    public void jokerOpdateret(int jokerIndex, Kort jokerKort) {
	clientMainFrame.jokerOpdateret(jokerIndex, jokerKort);
    }

    @Override
    public void tomPladPaaBord(int pladsClientNummer, boolean erTop) {
	clientMainFrame.tomPladPaaBord(pladsClientNummer, erTop);
    }

    @Override
    public void bunkenErTom() {
	clientMainFrame.bunkenErTom();
    }

    @Override
    public void bunkenErIkkeTom() {
	clientMainFrame.bunkenErIkkeTom();
    }

    @Override
    public void hjaelpTilladt(boolean tilladt) {
	clientMainFrame.hjaelpTilladt(tilladt);
    }

    @Override
    public void markerLoginAfsluttet() {
	clientMainFrame.markerLoginAfsluttet();
    }

    @Override
    public void markerSpilStart() {
	clientMainFrame.markerSpilStart();
    }

    @Override
    public void markerDinTur() {
	clientMainFrame.markerDinTur();
    }

    @Override
    public void markerSpilSlut() {
	clientMainFrame.markerSpilSlut();
    }

    @Override
    public void visSpilResultat(String result) {
	clientMainFrame.visSpilResultat(result);
    }

    @Override
    public void timeoutSkiftet(int sekunder) {
	clientMainFrame.timeoutSkiftet(sekunder);
    }

    @Override
    public void timeoutUdfoert() {
	clientMainFrame.timeoutUdfoert();
    }

    @Override
    public void okSvar() {
	clientMainFrame.okSvar();
    }

    @Override
    public void fejlSvar(String besked) {
	clientMainFrame.fejlSvar(besked);
    }

    @Override
    public void visMsg(String besked) {
	clientMainFrame.visMsg(besked);
    }

    @Override
    public void visPlacering(String placering) {
	clientMainFrame.visPlacering(placering);
    }

    @Override
    public void spillerListeOpdateret(ArrayList<Spiller> spillere,
	    int aktuelSpiller) {
	clientMainFrame.spillerListeOpdateret(spillere, aktuelSpiller);
    }

}
