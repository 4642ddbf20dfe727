/*
 * Plays a two-game run on a text-UI server with one computer player of each ComputerType. It then
 * checks the server output: both games ended, the result table has rows 1 and 2 and a total, each
 * computer is listed with a place from 1 to 4 and 0 to 6 points, and no exception text was
 * printed.
 */
package tet.client.computer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.client.computer.ComputerClient.ComputerType;

public class ComputerClientTest extends TestMedServer {

  @Test
  public void alleSlagsComputereSpillerToHeleSpil() throws Exception {
    ServerKoersel server = new ServerKoersel("4\n2\nFuldt spil\n", "TUI", "NO_PAUSE", "PORT", "42432");
    server.ventPaa("Login igang", 10000);
    for (ComputerType type : ComputerType.values()) {
      // Each computer is named after its enum constant so that the table check below can find it.
      ServerKoersel.startComputer(type, type.name(), 42432);
    }
    String ud = server.ventTilSlut(120000);

    assertTrue(ud.contains("Spil 1 ud af 2 er slut"), ud);
    assertTrue(ud.contains("Spil 2 ud af 2 er slut"), ud);
    String tabel = ud.substring(ud.indexOf("Spil resultater:"));
    assertTrue(tabel.contains("\n1: ") && tabel.contains("\n2: ") && tabel.contains("Total placerings resultat:"), tabel);
    for (ComputerType type : ComputerType.values()) {
      // (?s) lets . span newlines, so a line such as "\n 2. HARD (Point: 3)\n" anywhere in the
      // table matches.
      assertTrue(tabel.matches("(?s).*\n [1-4]\\. " + type.name() + " \\(Point: [0-6]\\)\n.*"), tabel);
    }
    assertFalse(ud.contains("Exception"), ud);
  }
}
