/*
 * Starts the server as a separate run with given arguments and console input, and reads its
 * output. Bad arguments must give the usage text. The console run must reject invalid answers,
 * then play a quick game with computer players and print a result table.
 */
package tet.server.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.client.computer.ComputerClient.ComputerType;

public class TETServerMainTest extends TestMedServer {

  @Test
  public void forkerteParametreGiverBrugen() throws Exception {
    // Each set is wrong in its own way, such as a PORT or NAME with no value, or a port that is
    // not a number.
    for (String[] args : new String[][] { {"9"}, {"2", "abc"}, {"PORT"}, {"PORT", "x"}, {"NAME"} }) {
      String ud = new ServerKoersel("", args).ventTilSlut(5000);
      assertTrue(ud.contains("Parameter FEJL") && ud.contains("Brug:"), String.join(" ", args) + ":\n" + ud);
    }
  }

  @Test
  public void konsolServerSpoergerOgSpillerEtQuickSpil() throws Exception {
    // Answers in order: 7 players is rejected and 4 accepted; "abc" reads as -1 and is rejected,
    // then 1 game; an empty name is rejected, then "Konsol".
    ServerKoersel server = new ServerKoersel("7\n4\nabc\n1\n\nKonsol\n", "TUI", "QUICK", "NO_PAUSE", "PORT", "42431");
    server.ventPaa("Login igang. Venter på 4 spillere.", 10000);
    String ud = server.ud();
    assertTrue(ud.contains("Antallet af spillere skal være i intervalet 2 til 6"), ud);
    assertTrue(ud.contains("Antallet af spil skal være i intervalet 1 til 99"), ud);
    assertTrue(ud.contains("Spil navn skal mindst indeholde et tegn"), ud);

    int nr = 0;
    // One computer of each type fills the four places the server waits for.
    for (ComputerType type : ComputerType.values()) {
      ServerKoersel.startComputer(type, "Computer " + (nr++), 42431);
    }
    ud = server.ventTilSlut(60000);

    assertTrue(ud.contains("Spil 1 ud af 1 er slut"), ud);
    String tabel = ud.substring(ud.indexOf("Spil resultater:"));
    String[] linjer = tabel.split("\n");
    // Overskriften med navnene og rækken for spil 1 står under hinanden
    assertEquals(linjer[1].length(), linjer[2].length(), tabel);
    assertTrue(linjer[2].startsWith("1: "), tabel);
    assertEquals("Total placerings resultat:", linjer[3]);
    for (int placering = 4; placering < 8; placering++) {
      assertTrue(linjer[placering].matches(" [1-4]\\. Computer [0-3] \\(Point: [0-3]\\)"), tabel);
    }
    assertFalse(ud.contains("Exception"), ud);
  }
}
