/*
 * Drives the window server through its Swing dialogs. Invalid settings must be refused, and a game
 * with "Stop ikke" must return to logon after each game instead of stopping. After a stop, a new
 * server dialog must keep the last settings. Components are found by text or label and changed on
 * the event thread, and all windows are closed after the test.
 */
package tet.server.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static tet.Vinduer.besked;
import static tet.Vinduer.felt;
import static tet.Vinduer.feltVed;
import static tet.Vinduer.find;
import static tet.Vinduer.klik;
import static tet.Vinduer.paaEdt;
import static tet.Vinduer.ventTil;

import arcommon.ui.component.MyJList;
import arcommon.ui.component.MyJTextField;
import arcommon.ui.component.NumberFieldJComponent;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tet.TestMedServer;
import tet.Vinduer;
import tet.server.core.TETServerMain;

public class ServerRunningJFrameTest extends TestMedServer {

  /**
   * The change runs on the event thread, as Swing requires.
   */
  private static void saetKryds(String tekst) {
    JCheckBox checkBox = find(JCheckBox.class, c -> tekst.equals(c.getText()));
    paaEdt(() -> checkBox.setSelected(true));
  }

  @Test
  public void vinduesServerenMedStopIkkeStarterIgenEfterSpillet() {
    TETServerMain.main(new String[] {"PORT", "42443"});
    MyJTextField spilNavn = (MyJTextField) feltVed("Spil navn:");
    NumberFieldJComponent antalSpillere = (NumberFieldJComponent) feltVed("Antal spillere:");
    paaEdt(() -> {
      spilNavn.setText("");
      antalSpillere.setNumber(2);
    });
    // The empty name is checked first. The next start then shows the player count error.
    klik("Start server", "OK");
    besked("Spil navn skal mindst indeholde et tegn");
    paaEdt(() -> {
      spilNavn.setText("Igen og igen");
      antalSpillere.setNumber(1);
    });
    klik("Start server", "OK");
    besked("Antallet af spillere skal være i intervalet 2 til 6");
    paaEdt(() -> antalSpillere.setNumber(2));
    // With "Stop ikke" the server goes back to logon after each game, which the loop below waits
    // for.
    saetKryds("Stop ikke");
    saetKryds("Vis debug parametre");
    saetKryds("Quick");
    saetKryds("No pause");
    klik("Start server", "OK");

    ServerRunningJFrame serverFrame = find(ServerRunningJFrame.class, f -> true);
    JLabel status = (JLabel) felt(serverFrame, "statusJLabel");
    MyJList spillere = find(MyJList.class, l -> SwingUtilities.getWindowAncestor(l) == serverFrame);
    klik(serverFrame, "Tilføj nem computer");
    ventTil("computeren logget på", () -> status.getText().contains("Der er 1 spiller"));
    // The help buttons are clicked with the first player selected in the list.
    paaEdt(() -> spillere.setSelectedIndex(0));
    klik(serverFrame, "Tillad hjælp");
    klik(serverFrame, "Tillad ikke hjælp");
    klik(serverFrame, "Tilføj nem computer");

    // Statusbeskederne følges, til logon er i gang igen efter spillet; efter genstarten tilføjes to nye computere
    for (int spil = 1; spil <= 2; spil++) {
      List<String> statusser = new ArrayList<String>();
      // Only changes of the status text are recorded. Being back at "Login igang" counts only
      // after "Spillet er igang" was seen, so the wait cannot end at the logon before the game.
      ventTil("logon igen efter spil " + spil, () -> {
        if (statusser.isEmpty() || !statusser.get(statusser.size() - 1).equals(status.getText())) {
          statusser.add(status.getText());
        }
        return statusser.contains("Spillet er igang") && status.getText().startsWith("Login igang");
      });
      // Two new computers fill the second game after the restart.
      if (spil == 1) {
        klik(serverFrame, "Tilføj svær computer");
        klik(serverFrame, "Tilføj nem computer");
      }
    }

    klik(serverFrame, "Stop server");
    ventTil("serveren stoppet", () -> "Stoppet".equals(status.getText()));
    // Dialogen til den nye server har indstillingerne fra sidst
    klik(serverFrame, "Start ny server");
    MyJTextField nytSpilNavn = (MyJTextField) feltVed("Spil navn:");
    assertEquals("Igen og igen", paaEdt(() -> nytSpilNavn.getText()));
  }

  /**
   * Closes the windows so the next test finds only its own.
   */
  @AfterEach
  public void lukAlleVinduer() {
    Vinduer.lukAlle();
  }
}
