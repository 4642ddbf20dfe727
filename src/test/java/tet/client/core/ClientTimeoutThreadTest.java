/*
 * Logs an idle client and a HARD computer on to a one-game server and checks that the idle
 * client's turn timeout fires no earlier than 30 seconds after the test started and leaves it
 * holding 9 cards. The anonymous client logs on directly and ignores its turn. Its timeout
 * callback records the hand size and the elapsed seconds, then releases a latch. The test thread
 * waits on that latch, logs the client off and waits for the server to end before asserting.
 */
package tet.client.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.client.computer.ComputerClient;
import tet.client.ui.DefaultTomUIClient;

public class ClientTimeoutThreadTest extends TestMedServer {

  @Test
  public void efterTrediveSekunderHenterKlientenEtKortOgAfslutterTuren() throws Exception {
    ServerKoersel server = new ServerKoersel("2\n1\nTimeout\n", "TUI", "NO_PAUSE", "PORT", "42446");
    server.ventPaa("Login igang", 10000);

    CountDownLatch udfoert = new CountDownLatch(1);
    // Single-element arrays let the callback, which runs on another thread, hand values back;
    // countDown before await's return makes the writes visible to the test thread.
    int[] kortEfterTimeout = new int[1];
    long[] sekunder = new long[1];
    // start is taken before logon, so the measured time also covers logon and the computer's
    // turns, and the 30 s check is a lower bound.
    long start = System.currentTimeMillis();
    DefaultTomUIClient inaktiv = new DefaultTomUIClient() {
      @Override
      public void koer(ClientLogonChatInterface clientLogon, String username, String hostname, int port) {
        clientLogon.logon(username, hostname, port);
      }

      @Override
      public void dinTurKlar(ClientCallbackInterface cci) {
        // Spilleren gør ingenting
      }

      @Override
      public void timeoutUdfoert() {
        kortEfterTimeout[0] = getClientData().getHaand().size();
        // Integer division rounds down, so 30.9 s is recorded as 30.
        sekunder[0] = (System.currentTimeMillis() - start) / 1000;
        udfoert.countDown();
      }
    };
    ClientController controller = new ClientController(inaktiv, true);
    inaktiv.setClientStop(controller);
    inaktiv.koer(controller, "Inaktiv", "127.0.0.1", 42446);
    ServerKoersel.startComputer(ComputerClient.ComputerType.HARD, "Computer", 42446);

    // await returns false if the timeout never ran within 60 s; that result is asserted only after
    // the server has ended, so its output goes with the failure.
    boolean blevUdfoert = udfoert.await(60, TimeUnit.SECONDS);
    // The client logs off whether or not the timeout ran, before the 30 s wait for the server to
    // finish.
    controller.logAf();
    String ud = server.ventTilSlut(30000);
    assertTrue(blevUdfoert, ud);
    assertTrue(sekunder[0] >= 30, "Timeout efter " + sekunder[0] + " s");
    assertEquals(9, kortEfterTimeout[0]);
  }
}
