/*
 * Runs the server's main method on its own thread with a scripted standard input and captures
 * everything it prints, so a test can wait for given output or for the run to end. The constructor
 * replaces System.in and System.out before it starts the thread. ventPaa and ventTilSlut both read
 * the shared buffer through ud() and give System.out back, ventPaa only when it times out.
 * startComputer connects a computer player to the server's port on 127.0.0.1.
 */
package tet;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import tet.client.computer.ComputerClient;
import tet.client.core.ClientController;
import tet.server.core.TETServerMain;

/** Kører serveren som brugeren gør, med scriptet standard input, og opsamler hvad den skriver. */
public class ServerKoersel {
  private final ByteArrayOutputStream ud = new ByteArrayOutputStream();
  private final PrintStream gammelUd = System.out;
  private final Thread traad;

  public ServerKoersel(String input, String... args) {
    System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
    // Autoflush is on, so each printed line reaches the buffer at once and ventPaa can see it
    // while the server is still running.
    System.setOut(new PrintStream(ud, true, StandardCharsets.UTF_8));
    traad = new Thread(() -> TETServerMain.main(args), "TETServerMain");
    traad.start();
  }

  public synchronized String ud() {
    // The captured bytes are decoded as UTF-8, the same charset the PrintStream writes with, so
    // Danish letters come back intact.
    return ud.toString(StandardCharsets.UTF_8);
  }

  /** Venter til serveren har skrevet teksten. */
  public void ventPaa(String tekst, long millis) {
    long slut = System.currentTimeMillis() + millis;
    // Polls every 50 ms; with millis 10000 it gives up after about 10 s, restoring System.out
    // before fail so the failure text and later output reach the console.
    while (!ud().contains(tekst)) {
      if (System.currentTimeMillis() > slut) {
        stop();
        fail("Serveren skrev ikke \"" + tekst + "\":\n" + ud());
      }
      arcommon.Util.sleep(50);
    }
  }

  /** Venter til serveren er færdig og giver System.out tilbage. */
  public String ventTilSlut(long millis) throws InterruptedException {
    // join waits at most millis; System.out is restored whether or not the thread finished, and
    // isAlive then tells which happened.
    traad.join(millis);
    stop();
    if (traad.isAlive()) {
      fail("Serveren blev ikke færdig:\n" + ud());
    }
    return ud();
  }

  private void stop() {
    System.setOut(gammelUd);
  }

  /** Starter en computer spiller som ServerRunningJFrame.tilfoejComputer gør, men uden pauser. */
  public static ClientController startComputer(ComputerClient.ComputerType type, String navn, int port) {
    ComputerClient computerClient = new ComputerClient(type);
    // With pauses off the computer moves at once, which keeps full games short.
    computerClient.setPause(false);
    ClientController clientController = new ClientController(computerClient, true);
    computerClient.setClientStop(clientController);
    computerClient.koer(clientController, navn, "127.0.0.1", port);
    return clientController;
  }
}
