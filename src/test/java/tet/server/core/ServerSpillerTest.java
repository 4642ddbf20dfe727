/*
 * Two scripted clients play a fixed deal and each break one turn rule once, and the test collects
 * the error replies the server sends. Each client decides at its first step which script to
 * follow, then sends one action per step. Player B's last step releases a latch. The test then
 * logs both off, waits for the server and expects exactly the four rejections.
 */
package tet.server.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.client.core.ClientCallbackInterface;
import tet.client.core.ClientController;
import tet.client.core.ClientLogonChatInterface;
import tet.client.ui.DefaultTomUIClient;

/**
 * Med NO_RANDOM er bunken ikke blandet. Efter sorteringen ligger hjerter K, 10 og 7 på plads 1, 6 og 4.
 * Spiller A (hjerter Q på hånden) starter, derefter spiller B (hjerter J).
 */
public class ServerSpillerTest extends TestMedServer {

  /**
   * Released by player B's last step, so the test knows both scripts are done.
   */
  private final CountDownLatch faerdig = new CountDownLatch(1);

  private class SkriptKlient extends DefaultTomUIClient {
    final List<String> afvist = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void koer(ClientLogonChatInterface clientLogon, String username, String hostname, int port) {
      clientLogon.logon(username, hostname, port);
    }

    @Override
    public void fejlSvar(String fejlMsg) {
      afvist.add(fejlMsg);
    }

    private boolean erA;

    /**
     * The index of the card with this text on the hand, or -1 if it is not there.
     */
    private int kort(String tekst) {
      for (int i = 0; i < getClientData().getHaand().size(); i++) {
        if (getClientData().getHaand().getKort(i).toString().equals(tekst)) {
          return i;
        }
      }
      return -1;
    }

    @Override
    public void dinTurKlar(ClientCallbackInterface cci) {
      int step = getClientData().getSpilStep();
      // Only the first step decides, so the role stays the same after the hand changes.
      if (step == 1) {
        erA = kort("Hjerter Q") != -1;
      }
      if (erA) {
        switch (step) {
          case 1: cci.laegKortPaaBord(kort("Hjerter Q"), 1); break;
          // A second card in the same turn is rejected with "Har lagt på".
          case 2: cci.laegKortPaaBord(kort("Hjerter 6"), 4); break;
          case 3: cci.hentKortFraBunke(); break;
          // A second draw in the same turn is rejected with "Har hentet kort".
          case 4: cci.hentKortFraBunke(); break;
          case 5: cci.afslutTur(); break;
        }
      } else {
        switch (step) {
          case 1: cci.laegKortPaaBord(kort("Hjerter J"), 1); break;
          // Moving the pile at place 6 onto place 1 leaves place 6 empty.
          case 2: cci.flytBunke(6, 1); break;
          case 3:
            // Ending the turn with place 6 empty is rejected. The script relies on the turn
            // staying open, so it then fills place 6 with Hjerter 8.
            cci.afslutTur();
            cci.laegKortPaaBord(kort("Hjerter 8"), 6);
            break;
          // A second move in the same turn is rejected with "Har flyttet".
          case 4: cci.flytBunke(4, 6); break;
          case 5:
            cci.afslutTur();
            faerdig.countDown();
            break;
        }
      }
    }
  }

  @Test
  public void serverenAfviserAndetTraekAfSammeSlagsOgTomPladsVedTurSlut() throws Exception {
    ServerKoersel server = new ServerKoersel("2\n1\nRegler\n", "TUI", "NO_RANDOM", "NO_PAUSE", "PORT", "42433");
    server.ventPaa("Login igang", 10000);
    SkriptKlient[] klienter = { new SkriptKlient(), new SkriptKlient() };
    ClientController[] controllere = new ClientController[2];
    for (int i = 0; i < 2; i++) {
      controllere[i] = new ClientController(klienter[i], false);
      klienter[i].setClientStop(controllere[i]);
      klienter[i].koer(controllere[i], "Spiller " + i, "127.0.0.1", 42433);
    }
    // Logging off and waiting for the server come before the assert, so the server is ended even
    // when the scripts time out.
    boolean blevFaerdig = faerdig.await(30, TimeUnit.SECONDS);
    for (ClientController controller : controllere) {
      controller.logAf();
    }
    String ud = server.ventTilSlut(20000);
    assertTrue(blevFaerdig, ud);

    List<String> alleAfvist = new ArrayList<String>();
    alleAfvist.addAll(klienter[0].afvist);
    alleAfvist.addAll(klienter[1].afvist);
    // The two clients reply in an order that is not fixed, so the list is sorted before the
    // compare.
    Collections.sort(alleAfvist);
    assertEquals(List.of(
        "Der er tomme pladser. Læg et kort på den tomme plads.",
        "Har flyttet. Du må kunne flytte en gang pr. tur.",
        "Har hentet kort. Du kan kun hente et kort pr. tur.",
        "Har lagt på. Du må kun lægge et kort pr. tur."), alleAfvist, ud);
  }
}
