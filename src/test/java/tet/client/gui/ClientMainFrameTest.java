/*
 * Drives the real client window against servers started in the same JVM, acting as a user through
 * Vinduer's mouse, button and menu helpers. The main test follows the client's help arrow from
 * move to move. It saves and stops the game for all players, restarts the server so that it
 * resumes the saved game, and plays on to the end, then checks the chat log. Because choosing
 * Afslut ends the whole program, a second test runs the client in a child process through this
 * class's main. A third switches the image folder and card images from the Opsætning menu.
 * Instance fields carry state between calls to spil within one test.
 */
package tet.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tet.Vinduer.besked;
import static tet.Vinduer.beskedVises;
import static tet.Vinduer.felt;
import static tet.Vinduer.find;
import static tet.Vinduer.klik;
import static tet.Vinduer.logPaaManuelt;
import static tet.Vinduer.menu;
import static tet.Vinduer.mus;
import static tet.Vinduer.paaEdt;
import static tet.Vinduer.ventTil;
import static tet.Vinduer.vises;

import arcommon.ui.component.MyJTextField;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.Vinduer;
import tet.client.computer.ComputerClient.ComputerType;
import tet.client.core.ClientController;
import tet.client.core.TETClientMain;
import tet.faelles.Constant;
import tet.server.core.TETServerMain;
import tet.server.ui.ServerRunningJFrame;

public class ClientMainFrameTest extends TestMedServer {

  /**
   * Matches any of the three end-of-game messages; the smiley parentheses are escaped so that they
   * match literally.
   */
  private static final String PLACERING = "Tillykke, du vandt :-\\)|Du fik placering: .*|Du blev den sidste :-\\(";

  private ClientMainFrame frame;
  private KortComponent kortComponent;
  private ClientController controller;
  /**
   * JUnit creates a fresh instance for each test method by default, so every test starts with
   * sorteret and gemt false.
   */
  private boolean sorteret;
  private boolean gemt;

  /** Venter til klienten kan gøre sit næste træk, eller spillet er slut for den; true hvis det er dens træk. */
  private boolean ventPaaTraek() {
    // Done either when a placement message shows (game over for this client) or when it is this
    // client's turn and the component is not waiting for an answer.
    ventTil("næste træk", () -> beskedVises(PLACERING) != null
        || controller.getMinTurKlar() && !kortComponent.getVenterPaaSvarEllerTur());
    // A shown placement message makes this false, which ends the loop in spil.
    return paaEdt(() -> beskedVises(PLACERING) == null);
  }

  /** Trækker fra punktet til punktet med musen, som brugeren gør. */
  private void traek(Point fra, Point til) {
    // Press, drag and release are sent in the order a real drag produces them.
    mus(kortComponent, MouseEvent.MOUSE_PRESSED, fra.x, fra.y, 1);
    mus(kortComponent, MouseEvent.MOUSE_DRAGGED, til.x, til.y, 1);
    mus(kortComponent, MouseEvent.MOUSE_RELEASED, til.x, til.y, 1);
  }

  /**
   * Spiller klientens træk efter hjælpens pil, til spillet er slut for den, eller til turen er afsluttet
   * med menupunktet stopPunkt. Første gang sorteres bordet og der chattes; første tur afsluttes med gem.
   */
  private void spil(String stopPunkt) {
    boolean dobbeltKlikket = false;
    while (ventPaaTraek()) {
      if (!sorteret) {
        // The step is read before the click so the wait below can see the server's step move past
        // it.
        int step = controller.getSpilStep();
        klik(frame, "Sorter bord");
        MyJTextField chat = find(MyJTextField.class, f -> SwingUtilities.getWindowAncestor(f) == frame);
        paaEdt(() -> {
          chat.setText("Hej fra Anne");
          // postActionEvent fires the field's action as Enter would, sending the chat line that
          // the test later finds in beskeder.
          chat.postActionEvent();
        });
        ventTil("bordet sorteret", () -> controller.getSpilStep() > step);
        sorteret = true;
        // The loop starts over so the turn is checked again before help is asked for.
        continue;
      }
      klik(frame, "Hjælp");
      // Help either sets both arrow endpoints on the component or shows "Hjælp: Afslut tur" when
      // there is no move left.
      ventTil("hjælp", () -> felt(kortComponent, "hjaelpFra") != null && felt(kortComponent, "hjaelpTil") != null
          || beskedVises("Hjælp: Afslut tur") != null);
      if (paaEdt(() -> beskedVises("Hjælp: Afslut tur") != null)) {
        besked("Hjælp: Afslut tur");
        // In the main test the first turn end has gemt false and uses "Afslut tur og gem". The
        // next turn end uses the given stop item and returns. In the later call with null, gemt is
        // already true, so each turn ends with "Afslut tur".
        String punkt = !gemt ? "Afslut tur og gem" : stopPunkt != null ? stopPunkt : "Afslut tur";
        menu(frame, "Fil", punkt);
        gemt = true;
        ventTil("turen afsluttet", () -> !controller.getMinTur() || beskedVises(PLACERING) != null);
        // Only the stop item leaves spil; any other turn end carries on playing.
        if (punkt.equals(stopPunkt)) {
          return;
        }
        continue;
      }
      Point fra = (Point) felt(kortComponent, "hjaelpFra");
      Point til = (Point) felt(kortComponent, "hjaelpTil");
      // dobbeltKlikket is local, so each call to spil fetches a card by double-click once and
      // drags the pile in every later case.
      if (!dobbeltKlikket && erBunken(fra)) {
        // En gang hentes kortet med dobbeltklik på bunken, ellers trækkes bunken til hånden
        mus(kortComponent, MouseEvent.MOUSE_MOVED, fra.x, fra.y, 0);
        mus(kortComponent, MouseEvent.MOUSE_CLICKED, fra.x, fra.y, 2);
        dobbeltKlikket = true;
      } else {
        traek(fra, til);
      }
    }
  }

  /** Vinduesserveren med spillet på kommandolinjen, og de to computere tilføjet i dens vindue. */
  private static ServerRunningJFrame startServerMedToComputere(ServerRunningJFrame gammel) {
    // The method returns once the server is started; find then waits for a server window other
    // than gammel, so after a restart the new window is the one used.
    TETServerMain.main(new String[] {"NO_PAUSE", "PORT", "42442", "NAME", "Vindue", "3", "1"});
    ServerRunningJFrame serverFrame = find(ServerRunningJFrame.class, f -> f != gammel);
    klik(serverFrame, "Tilføj svær computer");
    klik(serverFrame, "Tilføj nem computer");
    return serverFrame;
  }

  @Test
  public void etSpilGemmesStoppesGenoptagesOgSpillesFaerdigtIVinduet() {
    ServerRunningJFrame serverFrame = startServerMedToComputere(null);
    TETClientMain.main(new String[] {"NAME", "Anne", "HOST", "127.0.0.1", "PORT", "42442"});
    frame = find(ClientMainFrame.class, f -> true);
    kortComponent = (KortComponent) felt(frame, "kortComponent");
    // The frame's clientData field is read and cast to ClientController, which exposes the turn
    // and step state that the waits poll.
    controller = (ClientController) felt(frame, "clientData");

    // This call ends with the game stopped for every player, which also logs this client off.
    spil("Afslut tur, gem og stop spil for alle spillere");
    ventTil("spillet stoppet for alle", () -> kortComponent.getState() == ClientMainFrame.ClientState.LOGGET_AF);
    // The saved game must exist before the restart; TestMedServer deletes it after the test.
    assertTrue(new File(Constant.SAVED_GAME_FILE_NAME).exists());

    // Serveren startes igen og finder det gemte spil; de samme spillere logger på
    startServerMedToComputere(serverFrame);
    // The client is logged off by now, so "Log på" opens the logon dialog that logPaaManuelt fills
    // in.
    klik(frame, "Log på");
    logPaaManuelt("Anne", false, 42442);
    spil(null);

    // The placement message is read and dismissed first, because the total result message is
    // looked for after it.
    String placering = paaEdt(() -> beskedVises(PLACERING));
    besked(placering);
    assertTrue(besked("Total placerings resultat:").contains("Anne"));
    @SuppressWarnings("unchecked")
    List<String> beskeder = (List<String>) felt(kortComponent, "beskeder");
    assertTrue(beskeder.contains("Anne: Hej fra Anne"), beskeder.toString());
    assertTrue(beskeder.contains("Anne: HAR BRUGT HJÆLP!!!"), beskeder.toString());
    assertTrue(beskeder.contains("!! Der blev fundet et gemt spil !!"), beskeder.toString());
    assertTrue(beskeder.contains("Det hentede spil er ok"), beskeder.toString());
  }

  /** Kører i sin egen proces, da klienten stopper hele programmet: logger på som brugeren og vælger Fil > Afslut. */
  public static void main(String[] args) {
    // Runs only in the child process started by afslutLoggerAfOgStopperKlienten, with the name,
    // host and port from its arguments.
    TETClientMain.main(args);
    ClientMainFrame frame = find(ClientMainFrame.class, f -> true);
    KortComponent kortComponent = (KortComponent) felt(frame, "kortComponent");
    // Afslut is chosen only once the client has logged on, so choosing it has to log off before
    // the program stops.
    ventTil("logget på", () -> kortComponent.getState() == ClientMainFrame.ClientState.VENTER_PAA_SPILLERE);
    menu(frame, "Fil", "Afslut");
  }

  @Test
  public void afslutLoggerAfOgStopperKlienten() throws Exception {
    // The server prints this while it lacks one player; it is seen once after Eva logs on.
    String venter = "Venter på 1 spiller. Der er 1 spiller";
    ServerKoersel server = new ServerKoersel("2\n1\nAfslut\n", "TUI", "QUICK", "NO_PAUSE", "PORT", "42448");
    server.ventPaa("Login igang", 10000);
    // The child JVM uses this JVM's java, class path and user.home, and the loopback multicast
    // interface.
    Process klient = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
        "-Dmulticast.interface=lo", "-Duser.home=" + System.getProperty("user.home"), "-cp", System.getProperty("java.class.path"),
        ClientMainFrameTest.class.getName(), "NAME", "Eva", "HOST", "127.0.0.1", "PORT", "42448").inheritIO().start();
    server.ventPaa(venter, 20000);
    // waitFor is true only if the process exits within 20 s; it is destroyed either way so it
    // cannot outlive the test.
    boolean stoppet = klient.waitFor(20, TimeUnit.SECONDS);
    klient.destroyForcibly();
    assertTrue(stoppet, "Klienten stoppede ikke efter Afslut");

    // Eva er logget af: med den første computer venter serveren stadig på en spiller
    ServerKoersel.startComputer(ComputerType.EASY, "Computer 1", 42448);
    // Split with -1 keeps trailing empty pieces, so two occurrences of the text always give length
    // 3, for example "x V y V" split on V gives "x ", " y " and "". The second occurrence shows
    // that the server is again one player short after Computer 1 joins.
    ventTil("Computer 1 logget på", () -> server.ud().split(venter, -1).length == 3);
    ServerKoersel.startComputer(ComputerType.EASY, "Computer 2", 42448);
    // The second computer fills the game, so the server can play it and finish.
    server.ventTilSlut(30000);
  }

  /** Vælger filen eller mappen i den filvælger der vises. */
  private static void vaelg(File fil) {
    // Any of the three file chooser titles counts, since each Opsætning item opens its own
    // chooser.
    ventTil("filvælgeren", () -> vises("Vælg billed sti") || vises("Vælg bagside billede") || vises("Vælg joker billede"));
    JFileChooser filVaelger = find(JFileChooser.class, f -> true);
    paaEdt(() -> {
      filVaelger.setSelectedFile(fil.getAbsoluteFile());
      // approveSelection acts like pressing the chooser's approve button.
      filVaelger.approveSelection();
    });
  }

  @Test
  public void opsaetningSkifterBilledMappeOgBillederne(@TempDir File tom) throws Exception {
    TETClientMain.main(new String[0]);
    // With no arguments the client opens the logon dialog; cancelling it leaves the main window
    // logged off.
    klik("Log på", "Annuller");
    frame = find(ClientMainFrame.class, f -> true);
    kortComponent = (KortComponent) felt(frame, "kortComponent");

    menu(frame, "Opsætning", "Sæt billede sti");
    vaelg(tom);
    // An empty folder is rejected with the full path of the first image that is missing.
    assertEquals("Kan ikke finde billederne\n" + tom.getAbsolutePath() + File.separator + "Hjerter_A.jpg",
        besked("Kan ikke finde billederne"));
    menu(frame, "Opsætning", "Sæt billede sti");
    vaelg(new File("Data/Images"));
    String billedMappe = "Data" + File.separator + "Images" + File.separator;
    // The chosen folder is stored relative to the working directory, with a trailing separator.
    ventTil("billed mappen relativt til arbejdsmappen", () -> billedMappe.equals(ClientOpsaetning.hent().getImageSti()));

    // The table back image loaded from Data/Images is 71 pixels wide; polling the width shows the
    // new folder was loaded.
    ventTil("billederne hentet", () -> bredde("baggrundBufferedImage") == 71);
    File lilleBillede = new File(tom, "lille.bmp");
    // A 7 by 9 image is written so that a loaded width of 7 proves this file was used.
    ImageIO.write(new BufferedImage(7, 9, BufferedImage.TYPE_INT_RGB), "bmp", lilleBillede);
    menu(frame, "Opsætning", "Sæt bagside billede");
    vaelg(lilleBillede);
    ventTil("ny bagside", () -> bredde("baggrundBufferedImage") == 7);
    menu(frame, "Opsætning", "Sæt joker billede");
    vaelg(lilleBillede);
    ventTil("ny joker", () -> bredde("jokerBufferedImage") == 7);
    // The joker file is stored as an absolute path, unlike the image folder.
    assertEquals(lilleBillede.getAbsolutePath(), ClientOpsaetning.hent().getJokerImageFilnavn());

    // The settings are pointed back at images in Data/Images so they no longer name a file in the
    // temporary folder.
    ClientOpsaetning.hent().setBaggrundImageFilnavn("Data/Images/baggrund.bmp");
    ClientOpsaetning.hent().setJokerImageFilnavn("Data/Images/joker.bmp");
  }

  /** Bredden af et af de billeder KortComponent har hentet, -1 hvis det ikke er hentet. */
  private int bredde(String billede) {
    BufferedImage bufferedImage = (BufferedImage) felt(kortComponent, billede);
    // Null means the field has not been set yet, reported as -1 so the waits keep polling.
    return bufferedImage == null ? -1 : bufferedImage.getWidth();
  }

  /** Om punktet er bunken, som hjælpen peger på når der skal hentes et kort. */
  private boolean erBunken(Point punkt) {
    return paaEdt(() -> {
      int bordCenterX = (Integer) felt(kortComponent, "bordCenterX");
      int bordCenterY = (Integer) felt(kortComponent, "bordCenterY");
      int kortBredde = (Integer) felt(kortComponent, "kortBredde");
      int kortHoejde = (Integer) felt(kortComponent, "kortHoejde");
      // The pile is taken as a card-sized rectangle whose top-left corner is the table center.
      return new Rectangle(bordCenterX, bordCenterY, kortBredde, kortHoejde).contains(punkt);
    });
  }

  @AfterEach
  public void lukAlleVinduer() {
    // Frames are hidden rather than closed, so the JVM stays alive for the next test.
    Vinduer.lukAlle();
  }
}
