/*
 * Tests the "Log på" dialog against no server, a text-UI server, two window servers and a server
 * started from the dialog itself. startKlient starts a new client and fills in the user name with
 * observer unchecked. raekke finds a server list row by its prefix. logAf logs a window off
 * through its button and its confirmation. Each test hides or closes all windows afterwards.
 */
package tet.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tet.Vinduer.besked;
import static tet.Vinduer.felt;
import static tet.Vinduer.feltVed;
import static tet.Vinduer.find;
import static tet.Vinduer.klik;
import static tet.Vinduer.logPaaManuelt;
import static tet.Vinduer.paaEdt;
import static tet.Vinduer.svar;
import static tet.Vinduer.ventTil;
import static tet.Vinduer.vises;

import arcommon.ui.component.MyJList;
import arcommon.ui.component.MyJTextField;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.Vinduer;
import tet.client.computer.ComputerClient.ComputerType;
import tet.client.core.TETClientMain;
import tet.server.core.ServerController;
import tet.server.core.TETServerMain;
import tet.server.ui.ServerRunningJFrame;

public class LogonJDialogTest extends TestMedServer {

  /** Starter klienten som brugeren gør; "Log på" åbnes, og brugernavnet sættes. */
  private static ClientMainFrame startKlient(String brugerNavn) {
    // Windows from earlier tests stay around because lukAlle only hides client frames, so this
    // snapshot is what lets find pick the newly started frame.
    List<Window> foer = Arrays.asList(Window.getWindows());
    TETClientMain.main(new String[0]);
    ClientMainFrame frame = find(ClientMainFrame.class, f -> !foer.contains(f));
    MyJTextField navn = (MyJTextField) feltVed("Bruger navn:");
    JCheckBox observatoer = find(JCheckBox.class, c -> "Som observertør".equals(c.getText()));
    paaEdt(() -> {
      navn.setText(brugerNavn);
      observatoer.setSelected(false);
    });
    return frame;
  }

  /** Rækken i listen der begynder med teksten, ellers -1. */
  private static int raekke(JList<?> liste, String tekst) {
    for (int i = 0; i < liste.getModel().getSize(); i++) {
      // The first row whose text starts with the given text wins, so "Beta" would also match a
      // later row such as "Beta 2".
      if (liste.getModel().getElementAt(i).toString().startsWith(tekst)) {
        return i;
      }
    }
    return -1;
  }

  private static void logAf(ClientMainFrame frame) {
    klik(frame, "Log af");
    // The confirmation is answered yes; the wait below then checks that the component really
    // reached LOGGET_AF.
    svar("Log af?", JOptionPane.YES_OPTION);
    KortComponent kortComponent = (KortComponent) felt(frame, "kortComponent");
    ventTil("logget af", () -> kortComponent.getState() == ClientMainFrame.ClientState.LOGGET_AF);
  }

  @Test
  public void klientenStarterOgAfviserEtTomtBrugerNavn() {
    startKlient("");
    // The empty name from startKlient must be refused with this message.
    klik("Log på", "OK");
    assertEquals("Indtast bruger navn", besked("Indtast bruger navn"));
    klik("Log på", "Annuller");
    ventTil("Log på lukket", () -> !vises("Log på"));
  }

  @Test
  public void automatiskLogonUdenNetvaerkAfvisesVedOK() {
    startKlient("Eva");
    JRadioButton manuel = find(JRadioButton.class, r -> "Manuel".equals(r.getText()));
    JRadioButton automatiskLogon = find(JRadioButton.class, r -> "Automatisk".equals(r.getText()));
    // An interface name of "ingen" makes the automatic search report no network; the finally block
    // sets it back to "lo", the loopback value the other tests use.
    System.setProperty("multicast.interface", "ingen");
    try {
      // Manual is selected first so that clicking Automatisk really switches mode.
      paaEdt(() -> manuel.doClick());
      // Clicked through invokeLater, because the click opens a modal message that would otherwise
      // block the call.
      klik(automatiskLogon);
      besked("No network is available");
      JList<?> servere = find(JList.class, l -> SwingUtilities.getWindowAncestor(l) instanceof LogonJDialog);
      // With no server found, row 0 is selected as a placeholder, and OK on it gives the next
      // message.
      ventTil("pladsholderen valgt", () -> servere.getSelectedIndex() == 0);
      klik("Log på", "OK");
      besked("Der ikke fundet nogen server");
    } finally {
      System.setProperty("multicast.interface", "lo");
    }
    klik("Log på", "Annuller");
  }

  @Test
  public void logonTilEnPortUdenServerFejler() {
    ClientMainFrame frame = startKlient("");
    // No server is started on port 42449 in this test, so the logon fails and the client stays
    // logged off.
    logPaaManuelt("Dorte", false, 42449);
    assertTrue(besked("Logon fejlede").startsWith("Logon fejlede"));
    KortComponent kortComponent = (KortComponent) felt(frame, "kortComponent");
    assertEquals(ClientMainFrame.ClientState.LOGGET_AF, paaEdt(() -> kortComponent.getState()));
  }

  @Test
  public void logerPaaAutomatiskOgManueltSomObservatoer() throws Exception {
    ServerKoersel server = new ServerKoersel("2\n1\nLogon\n", "TUI", "QUICK", "NO_PAUSE", "PORT", "42441");
    server.ventPaa("Login igang", 10000);

    ClientMainFrame automatisk = startKlient("Anne");
    JRadioButton automatiskLogon = find(JRadioButton.class, r -> "Automatisk".equals(r.getText()));
    paaEdt(() -> automatiskLogon.doClick());
    MyJList servere = find(MyJList.class, l -> true);
    // Automatic search selects the first server it finds; row 0 shows that the text-UI server was
    // discovered.
    ventTil("serveren i listen", () -> servere.getSelectedIndex() == 0);
    klik("Log på", "OK");
    server.ventPaa("Venter på 1 spiller. Der er 1 spiller i dette spil.", 10000);
    // The client's own window also shows that it is waiting for more players.
    find(JLabel.class, l -> "Venter på flere spillere".equals(l.getText()));

    ClientMainFrame manuel = startKlient("");
    // The second client joins as an observer, which the server counts apart from the players.
    logPaaManuelt("Carl", true, 42441);
    server.ventPaa("Der er 1 observer i dette spil.", 10000);

    logAf(automatisk);
    logAf(manuel);
    // After both clients log off, two computers fill the two-player game so the server can finish.
    ServerKoersel.startComputer(ComputerType.EASY, "Computer 1", 42441);
    ServerKoersel.startComputer(ComputerType.EASY, "Computer 2", 42441);
    server.ventTilSlut(30000);
  }

  @Test
  public void denValgteServerBevaresNaarListenOpdateres() {
    // Two window servers with distinct names and ports give automatic search two rows to choose
    // from.
    TETServerMain.main(new String[] {"PORT", "42446", "NAME", "Alfa", "2", "1"});
    TETServerMain.main(new String[] {"PORT", "42447", "NAME", "Beta", "2", "1"});
    startKlient("Eva");
    JRadioButton automatiskLogon = find(JRadioButton.class, r -> "Automatisk".equals(r.getText()));
    paaEdt(() -> automatiskLogon.doClick());
    JList<?> servere = find(JList.class, l -> SwingUtilities.getWindowAncestor(l) instanceof LogonJDialog);
    ventTil("begge servere i listen", () -> raekke(servere, "Alfa") != -1 && raekke(servere, "Beta") != -1);
    paaEdt(() -> servere.setSelectedIndex(raekke(servere, "Beta")));
    // Beta stays selected for three seconds while the list keeps refreshing, then OK must still
    // log on to Beta.
    arcommon.Util.sleep(3000);
    klik("Log på", "OK");

    // The Beta window is picked by the port read from its server controller.
    ServerRunningJFrame beta = find(ServerRunningJFrame.class, f -> ((ServerController) felt(f, "serverController")).getPort() == 42447);
    JList<?> spillere = find(JList.class, l -> SwingUtilities.getWindowAncestor(l) == beta);
    // Beta's player list holding only Eva shows that the logon went to the selected server.
    ventTil("Eva logget på Beta", () -> spillere.getModel().getSize() == 1 && "Eva".equals(spillere.getModel().getElementAt(0)));
  }

  @Test
  public void startNyServerFraLogPaaStarterServerenOgLogerPaa() {
    ClientMainFrame frame = startKlient("Bo");
    // This opens the "Start server" dialog from inside the logon dialog.
    klik("Log på", "Start ny server");
    ventTil("Start server", () -> vises("Start server"));
    MyJTextField spilNavn = (MyJTextField) feltVed("Spil navn:");
    paaEdt(() -> spilNavn.setText("Ny server"));
    klik("Start server", "OK");
    ServerRunningJFrame serverFrame = find(ServerRunningJFrame.class, f -> true);
    JList<?> spillere = find(JList.class, l -> SwingUtilities.getWindowAncestor(l) == serverFrame);
    // The server started from the dialog logs Bo on by itself, with no further click in the logon
    // dialog.
    ventTil("Bo i serverens liste", () -> spillere.getModel().getSize() == 1 && "Bo".equals(spillere.getModel().getElementAt(0)));

    // Stopping the server asks for confirmation, answered yes below.
    klik(serverFrame, "Stop server");
    svar("Stop serveren?", JOptionPane.YES_OPTION);
    // isDisplayable turns false once the window has been disposed.
    ventTil("serveren stoppet og vinduet lukket", () -> !serverFrame.isDisplayable());
    KortComponent kortComponent = (KortComponent) felt(frame, "kortComponent");
    // The client notices that the server stopped and goes back to the logged-off state.
    ventTil("logget af", () -> kortComponent.getState() == ClientMainFrame.ClientState.LOGGET_AF);
  }

  @AfterEach
  public void lukAlleVinduer() {
    Vinduer.lukAlle();
  }
}
