/*
 * Checks that chat from an observing client reaches a playing client. A server for two players and
 * one game is started from console input, a CHATTEST client joins as the one observer, then two
 * computer clients log on as the players. The messages the listener receives are collected until
 * the server ends.
 */
package tet.client.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.client.computer.ComputerClient;
import tet.client.core.ClientController;
import tet.client.core.TETClientMain;

public class ChatTestClientUITest extends TestMedServer {

  @Test
  public void chatTestKlientensLinjerNaarEnAndenKlient() throws Exception {
    ServerKoersel server = new ServerKoersel("2\n1\nChat\n", "TUI", "QUICK", "NO_PAUSE", "PORT", "42445");
    server.ventPaa("Login igang", 10000);
    TETClientMain.main(new String[] {"CHATTEST", "HOST", "127.0.0.1", "PORT", "42445"});
    server.ventPaa("Der er 1 observer i dette spil.", 10000);

    // Filled from the listener's connection thread and read here, so the list is synchronized.
    List<String> modtaget = Collections.synchronizedList(new ArrayList<String>());
    // Overriding visMsg records every message shown to this player, while the rest of the easy
    // computer's play stays unchanged.
    ComputerClient lytter = new ComputerClient(ComputerClient.ComputerType.EASY) {
      @Override
      public void visMsg(String msg) {
        modtaget.add(msg);
      }
    };
    // The stop handler is set before koer logs on.
    ClientController controller = new ClientController(lytter, true);
    lytter.setClientStop(controller);
    lytter.koer(controller, "Lytter", "127.0.0.1", 42445);
    ServerKoersel.startComputer(ComputerClient.ComputerType.EASY, "Computer", 42445);
    String ud = server.ventTilSlut(60000);

    // Streaming and printing a synchronized list must hold its lock. The match expects a line such
    // as "Observer: Message 3".
    synchronized (modtaget) {
      assertTrue(modtaget.stream().anyMatch(m -> m.matches("Observer: Message \\d+")), modtaget + "\n" + ud);
    }
  }
}
