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

    private ClientMainFrame clientMainFrame;

    public GUIClientUI() {
    }

    @Override
    public void koer(final ClientLogonChatInterface clientLogonChat,
	    final String username, final String hostname, final int port) {
	ExceptionUtil.installStandardGuiExceptionHandler();

	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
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
    public void jokerSidste(int kortBunkeIndex) {
	clientMainFrame.jokerSidste(kortBunkeIndex);
    }

    @Override
    public void kortModtaget(Kort kort, boolean sort) {
	clientMainFrame.kortModtaget(kort, sort);
    }

    @Override
    public void laegKortPaaBord(int bordBunkeIndex, boolean sort, Kort kort) {
	clientMainFrame.laegKortPaaBord(bordBunkeIndex, sort, kort);
    }

    @Override
    public void jokerOpdateret(int bordBunkeIndex, Kort jokerKort) {
	clientMainFrame.jokerOpdateret(bordBunkeIndex, jokerKort);
    }

    @Override
    public void tomPladPaaBord(int index, boolean sidste) {
	clientMainFrame.tomPladPaaBord(index, sidste);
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
	    int runde_nr) {
	clientMainFrame.spillerListeOpdateret(spillere, runde_nr);
    }

}
