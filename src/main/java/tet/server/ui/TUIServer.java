package tet.server.ui;

import abtupdatechecker.AbtUpdateChecker;

import arcommon.Util;
import arcommon.exception.ExceptionUtil;

import java.io.IOException;

import tet.faelles.Constant;
import tet.server.core.ServerController;
import tet.server.core.ServerNotifyInterface;
import tet.server.core.ServerSpiller;
import tet.server.core.ServerUIInterface;

/**
 * Konsol baseret user interface til serveren, der kører uden grafik.
 */
public class TUIServer implements ServerUIInterface, ServerNotifyInterface
{
  /**
   * Constructor
   */
  public TUIServer()
  {
    // Installed in the constructor so the handler is active before koer reads any input.
    ExceptionUtil.installStandardTuiExceptionHandler();
  }

  /**
   * Kører server med UI og spiller alle spil
   *
   * @param controller Server klasse
   */
  @Override
  public void koer(ServerController controller)
  {
    // Loop som læser og validerer antal spillere for serveren
    boolean playersSet = false;
    while(!playersSet)
    {
      // The controller decides whether the number is valid. The loop repeats until it accepts one,
      // with no limit on attempts.
      playersSet = controller.setMaxAntalSpillere(Util.readNumberFromStdIn("Indtast antal spillere: "));
      if (!playersSet)
        System.out.println("Antallet af spillere skal være i intervalet " + controller.getMinNumberPlayers() + " til " + Constant.MAX_ANTAL_SPILLERE);
    }

    // Loop som læser og validerer antal spil der vil blive spillet.
    boolean gamesSet = false;
    while (!gamesSet)
    {
      gamesSet = controller.setAntalSpil(Util.readNumberFromStdIn("Indtast antal spil: "));
      // This range is fixed text. The accepted range is decided by setAntalSpil, so the two must
      // be kept in step.
      if (!gamesSet)
        System.out.println("Antallet af spil skal være i intervalet 1 til 99");
    }

    // Vi beder kun om et spilnavn, hvis controlleren ikke allerede har et
    String gameName = controller.getGameName();
    while (gameName == null)
    {
      // Spørg brugeren og gentag indtil vi har et brugbart spilnavn
      System.out.print("Indtast spil navn: ");
      String input = Util.readLineFromStdIn();
      // Only an empty line is rejected. Whitespace-only input is accepted as a name, since only
      // the length is checked.
      if (input.length() == 0)
        System.out.println("Spil navn skal mindst indeholde et tegn");
      else
      {
        gameName = input;
        break;
      }
    }

    // Fortæl brugeren, om serveren stopper selv efter et spil
    if (controller.getNoStop())
      System.out.println("NB: Denne server stopper ikke før man trykker på en tast og et spil afsluttes");
    else
      System.out.println("Serveren stopper selv efter et spil");

    // Vis brugeren eventuelle parametre, vi har startet serveren med
    String params = "";
    // Each flag adds a bracketed suffix with a leading space, and the result is appended to the
    // game name. For example, no-random plus quick gives " (NO RANDOM) (QUICK)". With no flags the
    // string stays empty and the name is unchanged.
    if (controller.getNoRandom())
      params += " (NO RANDOM)";
    if (controller.getNoPause())
      params += " (NO PAUSE)";
    if (controller.getQuick())
      params += " (QUICK)";
    if (controller.getAllowSinglePlay())
      params += " (SINGLE)";
    if (params.length() > 0)
      System.out.println("Serveren kører med følgende parametre: " + params);

    // Gem spilnavn i serveren
    controller.setGameName(gameName + params);

    // Sæt os selv som lytter på serveren efter den er initialiseret med de parametre vi spurgte efter
    controller.setServerNotifyInterface(this);

    // Called after the listener is set and just before the games run.
    AbtUpdateChecker.checkForUpdatesInTUIApplicationInTheBackground();

    // Kør spillene...
    controller.spilAlleSpil();
  }

  /**
   * Kaldes hvis logon serveren ikke kunne startes
   *
   * @param port Port logon serveren forsøgte at bruge
   */
  @Override
  public void logonServerFejlede(int port)
  {
    // The port number is included so the user can find which server holds it.
    Util.printMessageWithSourceLine("Logon server kunne ikke startes. (Er port-nr " + port + " optaget af en anden server?) ");
  }

  /**
   * Kaldes hvis logon serveren ikke kunne startes, fordi der ikke er nogen internet forbindelse
   */
  @Override
  public void logonServerManglerInternet()
  {
    Util.printMessageWithSourceLine("Logon server kunne ikke startes. (Check din internet forbindelse)");
  }

  /**
   * Kaldes hvis der blev fundet et gemt spil
   */
  @Override
  public void meldGemtSpilFundet()
  {
    System.out.println("!! Der blev fundet et gemt spil !!");
  }

  /**
   * Kaldes når spillet starter
   */
  @Override
  public void spilStartet()
  {
    // Vi annoncerer ikke at spillet er startet
  }

  /**
   * Kaldes når spillet er færdigt
   *
   * @param currentGame Nuværende spil
   * @param totalGames  Antal spil i alt
   */
  @Override
  public void spilAfsluttet(int currentGame, int totalGames)
  {
    System.out.println("Spil " + currentGame + " ud af " + totalGames + " er slut");
  }

  /**
   * Kaldes når serveren melder at status for spillet er ændret
   *
   * @param message Status besked
   */
  @Override
  public void statusAendret(String message)
  {
    System.out.println("Status: " + message);
  }

  /**
   * Kaldes når en spiller har logget på
   *
   * @param player Spiller som er logget på
   */
  @Override
  public void spillerLoggetPaa(ServerSpiller player)
  {
    // Gør ikke noget
  }

  /**
   * Kaldes når en spiller har logget af
   *
   * @param player Spiller som har logget af
   */
  @Override
  public void spillerLoggetAf(ServerSpiller player)
  {
    // Gør ikke noget
  }

  /**
   * Kaldes når det er en spillers tur
   *
   * @param player Spiller som skal udføre sin handling
   */
  @Override
  public void detErNuSpillersTur(ServerSpiller player)
  {
    // Gør ikke noget
  }

  /**
   * Check om vi genstarter et spil efter et afsluttet spil
   *
   * @return true hvis der ikke er trykket nogen tast, ellers false
   */
  @Override
  public boolean genstartEfterAfluttetSpil()
  {
    // Vi genstarter, medmindre der er trykket noget på tastaturet
    try
    {
      // Non-blocking check: any pending keystroke stops the restart. Nothing here reads the
      // waiting bytes, so once a key is pressed every later call also returns false.
      if (System.in.available() == 0)
        return true;
      else
        return false;
    } catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }
}
