/*
 * Runs a multi-round card game server. It accepts player connections on a LineServer while a
 * MulticastServerThread announces the game, deals cards, loops over player turns, and sends board,
 * hand and result updates to clients as text lines. spilAlleSpil drives everything: each pass
 * through spilAlleSpilEnGang either resumes a saved game from ServerIO or logs in new players,
 * then plays up to the configured number of rounds and reports progress to the
 * ServerNotifyInterface. The Spil object holds the shared state (player list, deck, board, turn
 * and placement counters) and is replaced at the start of each pass. Stop and save flags can be
 * set through public setters and are polled by the loops; lines for newer clients go only to
 * players with the 1.1 protocol flag.
 */
package tet.server.core;

import arcommon.MathUtil;
import arcommon.StringUtil;
import arcommon.Util;
import arcommon.net.LineConnection;
import arcommon.net.LineServer;

import tet.faelles.Bord;
import tet.faelles.Constant;
import tet.faelles.Haand;
import tet.faelles.Kort;
import tet.faelles.Spil;
import tet.faelles.Spiller;

public class ServerController
{
  private Spil spil;
  /**
   * Checked at the start of each turn in spilEtSpil and cleared once the save attempt is made.
   */
  private boolean skalSpilGemmes;
  /**
   * Save, then stop: after a successful save it is cleared and turned into skalSpilStoppes.
   */
  private boolean skalSpilGemmesOgLukkes;
  /**
   * Lets the current round finish, then ends the round loop, and the final results are still sent.
   */
  private boolean skalSpilStoppesEfterAktueltSpil;
  /**
   * Hard stop for the turn and round loops, which also skips the final result report; it is also
   * set when an exception leaves the round loop.
   */
  private boolean skalSpilStoppes;
  /**
   * Set by stopNu() or by a failed fresh login; it also ends the restart loop in spilAlleSpil.
   */
  private boolean stopNu;
  private String gameName;
  /**
   * Number of non-observer players a fresh game waits for at login; accepted only through
   * setMaxAntalSpillere.
   */
  private int maxAntalSpillere;
  /**
   * Rounds per session, kept in 1..MAX_ANTAL_SPIL by setAntalSpil.
   */
  private int antalSpil;
  private boolean hjaelpTilladt;
  private boolean noStop;
  private boolean noRandom;
  private boolean noPause;
  private boolean quick;
  private boolean allowSinglePlay;
  private boolean sorterBord;
  private LineServer lineServer;
  private MulticastServerThread multicastServerThread;
  private int port = Constant.PORTNR;
  /**
   * True only while lavLogon is accepting connections.
   */
  private boolean logonIgang;

  private ServerNotifyInterface serverNotifyInterface;

public ServerController()
{
  // Placeholder only, because spilAlleSpilEnGang replaces spil at the start of every session.
  spil = new Spil();
  hjaelpTilladt = true;
  noStop = false;
  noRandom = false;
  noPause = false;
  quick = false;
  allowSinglePlay = false;
}

/**
 * Clears all stop and save requests, then runs sessions. It runs another session only while noStop
 * is set, no hard stop happened, and the notify interface agrees to restart. serverNotifyInterface
 * is used without a null check, so it must be set first.
 */
public void spilAlleSpil()
{
  skalSpilGemmes = false;
  skalSpilGemmesOgLukkes = false;
  skalSpilStoppesEfterAktueltSpil = false;
  skalSpilStoppes = false;
  stopNu = false;

  do
  {
    spilAlleSpilEnGang();
  }
  while (!stopNu && noStop && serverNotifyInterface.genstartEfterAfluttetSpil());
}

/**
 * One session: create a fresh Spil, log players in (resuming a saved game if one exists), play
 * rounds until the limit or a stop request, report results, and finally remove every player.
 */
private void spilAlleSpilEnGang()
{
  spil = new Spil();
  spil.setGameName(gameName);
  spil.setMaxAntalSpil(antalSpil);
  spil.setSpilNr(1);

  // A non-null result means a saved game is resumed, and its player count replaces
  // maxAntalSpillere for the login.
  Spil spil_gemt = ServerIO.hentGemtSpil();

  if (spil_gemt == null) // intet gemt spil
  {
    if (!lavLogon(maxAntalSpillere))
    {
      // Setting stopNu keeps spilAlleSpil from restarting after a login that never started.
      stopNu = true;
      return;
    }

    multicastMsg("Login er færdig");
  }
  else
  {
    serverNotifyInterface.meldGemtSpilFundet();
    gameName = spil_gemt.getGameName();
    if (!lavLogon(spil_gemt.getSpillere().size()))
    {
      return;
    }

    multicastMsg("!! Der blev fundet et gemt spil !!");
    multicastMsg("Login er færdig");

    // If ServerIO accepts the saved game against the freshly logged-in spil, the saved game
    // replaces it and opdaterSpil resends board, jokers and hands to the clients.
    if (ServerIO.checkOgFlytForbindelser(spil_gemt, spil))
    {
      spil = spil_gemt;
      opdaterSpil();

      // A saved game with one player left would otherwise be stopped at once by spilEtSpil, so
      // single play is switched on.
      if (getAntalSpillereIAktueltSpil() == 1 && allowSinglePlay == false)
      {
        allowSinglePlay = true;
      }

      multicastMsg("Det hentede spil er ok");
    }
    else
    {
      // Clearing spil_gemt makes the first round deal fresh cards instead of reusing the saved
      // deal.
      spil_gemt = null;
      multicastMsg("Øh!?!, der gik noget galt => nyt spil");
    }
  }

  try
  {
    // The non-observer count is the scoring base: danResultatListe awards antalSpillereVedStart
    // minus placement, so with 4 players first place scores 3 and fourth scores 0.
    int antalIkkeObservere = 0;
    for(int i = 0; i < spil.getSpillere().size(); i++)
    {
      if (getSpiller(i).getNavn().equals("Observer") == false)
      {
        antalIkkeObservere++;
      }
    }

    spil.setAntalSpillereVedStart(antalIkkeObservere);
    for(int a = 0; a < spil.getSpillere().size(); a++)
    {
      ServerSpiller spiller = getSpiller(a);
      if (spiller.getNavn().equals("Observer") == false)
      {
        spiller.setHjaelpTilladt(hjaelpTilladt);
      }
    }

    // Round loop. Each round starts with a handshake with every client, deals unless a resumed
    // game is already dealt, plays turns, reports, then clears the table and advances spilNr.
    while(spil.getSpilNr() <= spil.getMaxAntalSpil() && spil.getSpillere().size() > 0 && !skalSpilGemmesOgLukkes && !skalSpilStoppes && !skalSpilStoppesEfterAktueltSpil)
    {
      serverNotifyInterface.statusAendret("Venter på forbindelser");
      waitPaaAlleForbindelser();

      // et hentet spil er allerede uddelt i første runde
      if (spil_gemt != null)
      {
        spil_gemt = null;
      }
      else
      {
        // Placement numbering restarts at 1 each round. Observers are marked as out so that turn
        // counting and dealing skip them.
        spil.setPlacering(1);
        for(int i = 0; i < spil.getSpillere().size(); i++)
        {
          if (getSpiller(i).getNavn().equals("Observer"))
            getSpiller(i).setErMedISpil(false);
          else
            getSpiller(i).setErMedISpil(true);
        }

        // noRandom makes player 0 start and is also passed to lavOgBlandKort.
        if (noRandom)
        {
          spil.setSpillerNr(0);
        }
        else
        {
          spil.setSpillerNr(MathUtil.randomNumber(spil.getSpillere().size()));
        }

        spil.lavOgBlandKort(noRandom);
        uddelKort();
        sorterBord();
      }

      serverNotifyInterface.statusAendret("Spillet er igang");
      serverNotifyInterface.spilStartet();

      multicastMsg("Nu starter spillet");

      // Players can have been removed by the connection checks during dealing, so the round is
      // played only if anyone remains.
      if (spil.getSpillere().size() > 0)
      {
        spilEtSpil();
        serverNotifyInterface.statusAendret("Spillet er slut");

        if (skalSpilStoppes || skalSpilStoppesEfterAktueltSpil)
        {
          // spilNr is advanced before breaking because the post-loop step subtracts one. A stop
          // after round 2 goes 2→3, then back to 2 for the report.
          spil.incSpilNr();
          break;
        }
      }

      if (spil.getSpilNr() < spil.getMaxAntalSpil() && noPause)
      {
        multicastMsg("Nyt spil start om lidt");
      }

      // Disconnected players are dropped before the results are built, so their hands go back to
      // the deck.
      checkForbindelser();

      if (spil.getSpillere().size() > 0)
      {
        sendResultatListe(false);
        multicast("marker spil slut");

        serverNotifyInterface.spilAfsluttet(spil.getSpilNr(), spil.getMaxAntalSpil());
        if (noPause == false)
        {
          serverNotifyInterface.statusAendret("Pause");
          Util.sleep(2000);
        }
      }

      // rydSpil clears the table and rebroadcasts the empty board and joker list before the next
      // round.
      rydSpil();
      checkForbindelser();

      spil.incSpilNr();
    }
  }
  catch(Exception e)
  {
    // Any exception, including a bad handshake reply, ends the session as a hard stop, so no final
    // results are sent.
    e.printStackTrace();
    skalSpilStoppes = true;
  }

  if (skalSpilStoppes || stopNu)
  {
  }
  else
  {
    // A normal exit leaves spilNr one past the last round played (max 3 ends at 4), so it is
    // stepped back to 3 before the final console and 1.1 result lists.
    spil.setSpilNr(spil.getSpilNr() - 1);
    sendResultatListe(true);
    sendResultatListe_1_1();
  }

  if (spil.getSpillere().size() > 0 && !skalSpilStoppes && !stopNu)
  {
    multicastMsg("Alle spil er nu slut. Farvel");
    if (noPause == false)
    {
      serverNotifyInterface.statusAendret("Pause");
      Util.sleep(5000);
    }
  }

  // Each remaining player is removed and stopped, and their hands are returned to the deck.
  stopSpilForAlleSpiller();
}

/**
 * Returns true only when a listening login server was actually closed.
 */
public boolean stopLogon()
{
  if (lineServer != null && lineServer.isListening())
  {
    lineServer.close();
    return true;
  }

  return false;
}

public boolean isListening()
{
  return lineServer != null && lineServer.isListening();
}

public boolean isNetworkAvailable()
{
  return multicastServerThread != null && multicastServerThread.isNetworkAvailable();
}

/**
 * Opens the login port and the announcement thread, then accepts connections until `antal`
 * connected non-observers are present; observers join without counting. Returns false if the port
 * cannot listen or no network is available. It returns true otherwise, including when the
 * connection source gives out early.
 */
private boolean lavLogon(int antal)
{
  lineServer = new LineServer(port);
  if (!lineServer.isListening())
  {
    serverNotifyInterface.logonServerFejlede(port);
    return false;
  }

  multicastServerThread = new MulticastServerThread(gameName, port);
  if (!multicastServerThread.isNetworkAvailable())
  {
    serverNotifyInterface.logonServerManglerInternet();
    lineServer.close();
    return false;
  }

  multicastServerThread.start();
  multicastServerThread.setAntalSpillere(0, antal);

  // The turn index is reset to -1 and the list emptied, because the list is rebuilt from new
  // connections.
  spil.setSpillerNr(-1);
  spil.getSpillere().clear();

  logonIgang = true;
  while(getAntalForbundneSpillereUdenObservere() < antal)
  {
    String linje = "Login igang. Venter på " + Spiller.spillerAntalTilString(antal - getAntalForbundneSpillereUdenObservere()) + ". Der er ";
    linje += Spiller.spillerAntalTilString(getAntalForbundneSpillereUdenObservere()) + " i dette spil.";

    int antal_observere = spil.getSpillere().size() - getAntalForbundneSpillereUdenObservere();
    if (antal_observere > 0)
    {
      linje = linje + " Der er " + antal_observere + (antal_observere == 1 ? " observer" : " observerer") + " i dette spil.";
    }

    serverNotifyInterface.statusAendret(linje);
    multicastMsg(linje);

    // A null connection ends login early, and the method still reports success.
    LineConnection forbindelse = lineServer.getConnection();
    if (forbindelse == null)
    {
      break;
    }

    // Each newcomer is inserted at a random index over the current list size, which mixes the
    // seating order as players arrive.
    int sp = spil.getSpillere().size() == 0 ? 0 : MathUtil.randomNumber(spil.getSpillere().size());
    // The first line a client sends is its name; the name "Observer" marks an observer throughout
    // this class.
    String navn = forbindelse.readLine();
    ServerSpiller spiller = new ServerSpiller(this, forbindelse, navn);
    spil.getSpillere().add(sp, spiller);

    multicastMsg(navn + " har logget på");
    serverNotifyInterface.spillerLoggetPaa(spiller);

    // The handshake runs before the announcement count is updated, so only players who answered
    // are counted.
    waitPaaForbindelse(spiller);

    multicastServerThread.setAntalSpillere(spil.getSpillere().size(), antal);

    opdaterSpillerListe();
    checkForbindelser();
  }

  logonIgang = false;
  lineServer.close();
  multicastServerThread.requestToStop();
  multicastServerThread = null;
  // Tells all clients that login is over after the listener and announcement thread are shut down.
  multicast("stop logon");

  return true;
}

/**
 * Each of `antal` passes gives one card to every player still in the game, then puts one card on
 * board place i, so place numbers match pass numbers. Dealing stops quietly once the deck is
 * empty. A card is sent to the client before it is added to the server-side hand.
 */
private void uddelKort()
{
  final int antal = quick ? Constant.ANTAL_UDDELKORT_QUICK : Constant.ANTAL_UDDELKORT;

  for(int i = 0; i < antal; i++)
  {
    // Disconnects are handled between passes, so a leaving player's cards go back into the deck
    // and can still be dealt.
    checkForbindelser();

    for(int a = 0; a < spil.getSpillere().size(); a++)
    {
      ServerSpiller spiller = getSpiller(a);
      if (spiller.getErMedISpil() && spil.getKortBunken().size() > 0)
      {
        Kort kort = spil.getKortBunken().remove(0);
        sendSynchronized(spiller, "modtag kort", kort.toProtocolString());
        spiller.getHaand().tilfoejKort(kort);
      }
    }

    if (spil.getKortBunken().size() > 0)
    {
      Kort kort = spil.getKortBunken().remove(0);
      spil.getBord().laegKortPaaPlads(i, kort);
      laegKortPaaBordMulticast(i, false, kort);
    }
  }

  if (getErBunkenTom())
  {
    multicast_1_1("Vis bunken er tom");
  }
}

/**
 * Turn loop. It skips players who are out, wraps the turn index, handles pending save requests
 * before the turn, runs the turn, and hands out placements as players finish. The round ends when
 * at most one player remains, unless single play is allowed.
 */
private void spilEtSpil()
{
  while (getAntalSpillereIAktueltSpil() > 0 && skalSpilStoppes == false && stopNu == false)
  {
    checkForbindelser();

    if (getAntalSpillereIAktueltSpil() == 0)
    {
      break;
    }

    if (getAntalSpillereIAktueltSpil() == 1 && allowSinglePlay == false)
    {
      multicastMsg("Der er ikke flere spillere tilbage i spillet. Spillet stoppes.");
      if (noPause == false)
      {
        Util.sleep(5000);
      }

      skalSpilStoppes = true;
      break;
    }

    // Removals can shrink the list below the current index, so the turn wraps to 0.
    if (spil.getSpillerNr() >= spil.getSpillere().size())
    {
      spil.setSpillerNr(0);
    }

    ServerSpiller spiller = getSpiller(spil.getSpillerNr());
    // Finished players and observers stay in the list but are skipped here, so they hold their
    // seat for later rounds.
    if (spiller.getErMedISpil() == false)
    {
      spil.incSpillerNr();
      continue;
    }

    if (skalSpilStoppes || stopNu)
    {
      // Continuing goes back to the loop condition, which exits because a stop flag is set.
      continue;
    }

    opdaterSpillerListe();

    multicastMsg("Det er nu " + spiller.getNavn() + "'s tur");
    serverNotifyInterface.detErNuSpillersTur(spiller);

    // Saving happens before the current player's turn, so a resumed game begins with that player.
    if (skalSpilGemmes || skalSpilGemmesOgLukkes)
    {
      if (ServerIO.checkOmSpilKanGemmes(spil))
      {
        multicastMsg("!! Spillet gemmes !!");
        if (skalSpilGemmesOgLukkes)
        {
          multicastMsg("!! Når spillet er gemt, stoppes det !!");
        }

        ServerIO.gemSpil(this, spil);

        if (skalSpilGemmesOgLukkes)
        {
          skalSpilGemmesOgLukkes = false;
          skalSpilStoppes = true;
          // The loop condition now sees skalSpilStoppes and ends the round right after saving.
          continue;
        }
      }
      else
      {
        multicastMsg("Spillet kan ikke gemmes, fordi der er mindst to spillere med samme navn");
      }

      skalSpilGemmes = false;
    }

    spiller.spilTur();

    // A player who is still in after spilTur passes the turn on. One who finished keeps the index,
    // and the next pass skips them because they are marked out.
    if (spiller.getErMedISpil())
    {
      spil.incSpillerNr();
    }
    else
    {
      // Placements count up as players finish: first finisher gets 1, the next 2, and so on.
      spiller.tilfoejPlacering(spil.getPlacering());
      sendSynchronized(spiller, spil.genererPladseringsTekst());
      spil.incPlacering();

      multicastMsg(spiller.getNavn() + " blev færdig ");

      if (getAntalSpillereIAktueltSpil() > 1 || (getAntalSpillereIAktueltSpil() == 1 && allowSinglePlay))
      {
        multicastMsg("Der er nu " + Spiller.spillerAntalTilString(getAntalSpillereIAktueltSpil()) + " tilbage");
      }
      else
      {
        // With one player left, that player gets the next placement. With 3 players they get 3
        // after the others took 1 and 2.
        ServerSpiller sidsteSpiller = findSidsteSpiller();
        if (sidsteSpiller != null)
        {
          sidsteSpiller.tilfoejPlacering(spil.getPlacering());
          sendSynchronized(sidsteSpiller, "du blev den sidste", spil.genererPladseringsTekst());
        }

        multicastMsg("Spillet er slut.");
        break;
      }
    }
  }
}

/**
 * The index advances only for connected players, because removing one shifts the next player into
 * the same index.
 */
private void checkForbindelser()
{
  int i = 0;
  while(i < spil.getSpillere().size())
  {
    if (getSpiller(i).isConnected())
    {
      i++;
    }
    else
    {
      stopSpilForSpiller(i);
    }
  }
}

/**
 * Removes the player, announces the departure, runs a handshake, stops the player, and returns
 * their cards to the end of the deck. 1.1 clients are told when this makes an empty deck
 * non-empty.
 */
private void stopSpilForSpiller(int sp)
{
  ServerSpiller spiller = (ServerSpiller) spil.getSpillere().remove(sp);

  multicastMsg(spiller.getNavn() + " har forladt spillet");
  serverNotifyInterface.spillerLoggetAf(spiller);

  waitPaaForbindelse(spiller);
  spiller.stopSpiller();

  boolean erBunkenTomFoer = getErBunkenTom();
  while (spiller.getHaand().size() > 0)
  {
    Kort kort = spiller.getHaand().fjernKort(0);
    spil.getKortBunken().add(kort);
  }
  boolean erBunkenTomEfter = getErBunkenTom();

  if (erBunkenTomFoer == true && erBunkenTomEfter == false)
  {
    multicast_1_1("Vis bunken ikke er tom");
  }
}

/**
 * Always removes index 0 until the list is empty, because each removal shifts the list.
 */
private void stopSpilForAlleSpiller()
{
  while(spil.getSpillere().size() > 0)
  {
    stopSpilForSpiller(0);
  }
}

/**
 * Stops every player's connection but leaves them in the list.
 */
public void disconnectAlleSpiller()
{
  for(int i = 0; i < spil.getSpillere().size(); i++)
  {
    getSpiller(i).stopSpiller();
  }
}

/**
 * Counts players still in the current round; observers are excluded because they are marked out at
 * round start.
 */
private int getAntalSpillereIAktueltSpil()
{
  int sum = 0;

  for(int i = 0; i < spil.getSpillere().size(); i++)
  {
    if (getSpiller(i).getErMedISpil())
    {
      sum++;
    }
  }

  return sum;
}

public int getAntalForbundneSpillereUdenObservere()
{
  int sum = 0;

  for(int i = 0; i < spil.getSpillere().size(); i++)
  {
    if (!getSpiller(i).getNavn().equals("Observer") && getSpiller(i).isConnected())
    {
      sum++;
    }
  }

  return sum;
}

/**
 * Returns the first player in seat order still marked as in the game, or null if none remain.
 */
private ServerSpiller findSidsteSpiller()
{
  for(int i = 0; i < spil.getSpillere().size(); i++)
  {
    if (getSpiller(i).getErMedISpil() == true)
    {
      return getSpiller(i);
    }
  }

  return null;
}

/**
 * Message layout for 1.1 clients: a header, the player count, the current turn index, then a name
 * and hand size for each player. It is synchronized so other synchronized sends cannot interleave
 * with it.
 */
synchronized public void opdaterSpillerListe()
{
  multicast_1_1("Spiller liste");
  multicast_1_1(spil.getSpillere().size() + "");
  multicast_1_1(spil.getSpillerNr() + "");

  for(int i = 0; i < spil.getSpillere().size(); i++)
  {
    ServerSpiller spiller = getSpiller(i);
    multicast_1_1(spiller.getNavn());
    multicast_1_1(spiller.getHaand().size() + "");
  }
}

/**
 * Used after resuming a saved game: it resends the full board and jokers, rebinds each saved
 * player to this controller, and sends each player their hand card by card.
 */
private void opdaterSpil()
{
  opdaterAllePladsPaaBordMulticast();
  opdaterJokerList();

  for(int a = 0; a < spil.getSpillere().size(); a++)
  {
    ServerSpiller spiller = getSpiller(a);
    spiller.setServer(this);

    Haand haand = spiller.getHaand();

    for(int i = 0; i < haand.size(); i++)
    {
      Kort kort = haand.getKort(i);
      sendSynchronized(getSpiller(a), "modtag kort", kort.toProtocolString());
    }
  }
}

/**
 * Each joker is sent as its index followed by its card string, then the joker count plus two
 * spaces. For 2 jokers that is "0"+card, "1"+card, "2  ".
 */
public void opdaterJokerList()
{
  for(int a = 0; a < spil.getBord().getAntalJoker(); a++)
  {
    multicast("vis joker kort", (a+spil.getBord().getJoker(a).toProtocolString()));
  }

  multicast("vis joker kort", spil.getBord().getAntalJoker() + "  ");
}

private void opdaterAllePladsPaaBordMulticast()
{
  for(int i = 0; i < Constant.ANTAL_PLADSER; i++)
  {
    opdaterPladsPaaBordMulticast(i, true);
  }
}

public void opdaterPladsPaaBordMulticast(int plads)
{
  opdaterPladsPaaBordMulticast(plads, false);
}

/**
 * The bottom card is always sent. The top card is sent only if the place holds more than one card
 * or `toppen` forces it, so a full refresh also clears stale top cards.
 */
public void opdaterPladsPaaBordMulticast(int plads, boolean toppen)
{
  opdaterPladsPaaBordMulticastLocal(plads, false);
  if (toppen || spil.getBord().erFlereKortPaaPladsIntern(plads))
  {
    opdaterPladsPaaBordMulticastLocal(plads, true);
  }
}

private void opdaterPladsPaaBordMulticastLocal(int plads, boolean toppen)
{
  Kort kort = null;

  if (toppen)
  {
    if (spil.getBord().erFlereKortPaaPladsIntern(plads))
    {
      kort = spil.getBord().getKortPaaPladsIntern(plads, true);
    }
  }
  else
  {
    kort = spil.getBord().getKortPaaPladsIntern(plads, false);
  }

  laegKortPaaBordMulticast(plads, toppen, kort);
}

/**
 * Line layout: top or bottom code, place number, then card text. An empty bottom is "--" and an
 * empty top is two spaces.
 */
private void laegKortPaaBordMulticast(int plads, boolean toppen, Kort kort)
{
  String kortTekst;
  if (kort != null)
  {
    kortTekst = kort.toProtocolString();
  }
  else
  {
    if (toppen)
    {
      kortTekst = "  ";
    }
    else
    {
      kortTekst = "--";
    }
  }

  multicast("læg kort på bord", "" + (toppen ? Constant.PLADS_TOP_CODE : Constant.PLADS_BUND_CODE) + plads + kortTekst);
}

synchronized public void multicastBunkeFjernet(int farve)
{
  multicast_1_1("Bunke farve fjernet", "" + farve);
}

/**
 * The synchronized send keeps a two-line message together when other threads also send through
 * this controller.
 */
synchronized public void sendSynchronized(ServerSpiller spiller, String linje)
{
  spiller.sendLine(linje);
}

synchronized public void sendSynchronized(ServerSpiller spiller, String linje1, String linje2)
{
  spiller.sendLine(linje1);
  spiller.sendLine(linje2);
}

/**
 * Reaches only clients whose 1.1 protocol flag is set.
 */
synchronized public void multicast_1_1(String linje)
{
  for(int a = 0; a < spil.getSpillere().size(); a++)
  {
    if (getSpiller(a).getProtocol_1_1())
    {
      getSpiller(a).sendLine(linje);
    }
  }
}

synchronized public void multicast(String linje)
{
  for(int a = 0; a < spil.getSpillere().size(); a++)
  {
    getSpiller(a).sendLine(linje);
  }
}

synchronized private void multicast_1_1(String linje1, String linje2)
{
  multicast_1_1(linje1);
  multicast_1_1(linje2);
}

synchronized private void multicast(String linje1, String linje2)
{
  multicast(linje1);
  multicast(linje2);
}

/**
 * Chat text goes out as a "MSG:" line followed by the text line, to every player.
 */
public void multicastMsg(String besked)
{
  multicast("MSG:", besked);
}

/**
 * Takes from the front of the deck and returns null when it is empty.
 */
public Kort hentKortFraBunken()
{
  if (spil.getKortBunken().size() == 0)
  {
    return null;
  }

  return spil.getKortBunken().remove(0);
}

public Bord getBord()
{
  return spil.getBord();
}

private void waitPaaForbindelse(int sp)
{
  waitPaaForbindelse(getSpiller(sp));
}

/**
 * Handshake: send "ready" (or "ready v1.1" to 1.1 clients) and read the reply. A null reply is
 * ignored, and any reply other than the two ready forms throws. A plain client that answers "ready
 * v1.1" is upgraded to 1.1, confirmed, and one more line is read.
 */
private void waitPaaForbindelse(ServerSpiller spiller)
{
  if (spiller.getProtocol_1_1())
  {
    spiller.sendLine("ready v1.1");
  }
  else
  {
    spiller.sendLine("ready");
  }

  String ok = spiller.readLine();
  if (ok == null)
  {
  }
  else if (!ok.equals("ready") && !ok.equals("ready v1.1"))
  {
    throw new RuntimeException("Intern fejl: " + ok);
  }
  else if (ok.equals("ready v1.1") && spiller.getProtocol_1_1() == false)
  {
    spiller.setProtocol_1_1(true);
    spiller.sendLine("ready v1.1");
    spiller.readLine();
  }
}

private void waitPaaAlleForbindelser()
{
  for(int i = 0; i < spil.getSpillere().size(); i++)
  {
    waitPaaForbindelse(i);
  }
}

/**
 * Clears the game state, then sends the empty joker list and board to the clients.
 */
private void rydSpil()
{
  spil.ryd();

  opdaterJokerList();
  opdaterAllePladsPaaBordMulticast();
}

/**
 * First blanks every bottom and top place on the clients, then sorts the board and resends each
 * place.
 */
public void sorterBord()
{
  for(int i = 0; i < Constant.ANTAL_PLADSER; i++)
  {
    laegKortPaaBordMulticast(i, false, null);
    laegKortPaaBordMulticast(i, true, null);
  }

  spil.getBord().sorterBord();
  opdaterAllePladsPaaBordMulticast();
}

/**
 * Lower bound used by antalSpillereOk: 1 with single play allowed, otherwise 2.
 */
public int getMinNumberPlayers()
{
  return getAllowSinglePlay() ? 1 : 2;
}

/**
 * Builds the detailed table for all rounds so far, then either prints it to the console or sends
 * it line by line as MSG messages. Nothing is built when no players remain.
 */
private void sendResultatListe(boolean udskrivTilKonsol)
{
  if (spil.getSpillere().size() == 0)
  {
    return;
  }

  String resultat = danResultatListe(true, -1);
  if (udskrivTilKonsol)
  {
    Util.printMessageWithSourceLine(resultat);
  }
  else
  {
    String[] linje = resultat.split("\n");
    for(int i = 0; i < linje.length; i++)
    {
      multicastMsg(linje[i]);
    }
  }
}

/**
 * Sends each 1.1 client its own summary as a header, a line count, then the lines, with its own
 * row marked by "<- dig".
 */
private void sendResultatListe_1_1()
{
  for(int a = 0; a < spil.getSpillere().size(); a++)
  {
    ServerSpiller spiller = getSpiller(a);
    if (spiller.getProtocol_1_1())
    {
      String[] linje = danResultatListe(false, a).split("\n");

      spiller.sendLine("vis spil resultat");
      spiller.sendLine(linje.length + "");
      for(int i = 0; i < linje.length; i++)
      {
        spiller.sendLine(linje[i]);
      }
    }
  }
}

/**
 * Scores each non-observer as antalSpillereVedStart minus their placement in each round, summed
 * over rounds. It then ranks players by repeatedly picking the highest unpicked total. Names are
 * cut to 20 characters, with column width at least 5. Tied totals share a rank and the next
 * distinct total skips ahead: totals 6, 6, 3 give ranks 1, 1, 3.
 */
private String danResultatListe(boolean detaljeret, int get_dig_plads)
{
  String resultat = "";

  if (detaljeret)
  {
    if (spil.getSpilNr() == spil.getMaxAntalSpil())
    {
      resultat += "Spil resultater:" + "\n";
    }
    else
    {
      resultat += "Spil resultater: (Efter spil " + spil.getSpilNr() + " ud af " + spil.getMaxAntalSpil() + ")\n";
    }
  }

  int const_max_navn = 20;
  int const_min_navn = 5;

  int navn_laengde = const_min_navn;

  for(int a = 0; a < spil.getSpillere().size(); a++)
  {
    if (getSpiller(a).getNavn().equals("Observer"))
    {
      continue;
    }

    String navn = getSpiller(a).getNavn();
    if (navn.length() > const_max_navn)
    {
      navn = navn.substring(0, const_max_navn);
    }

    navn_laengde = Math.max(navn_laengde, navn.length());
  }

  int spil_laengde = MathUtil.log10(spil.getSpilNr());

  if (detaljeret)
  {
    String overstreg = "" + "  " + StringUtil.stringWithFixLength("", spil_laengde, ' ');

    for(int a = 0; a < spil.getSpillere().size(); a++)
    {
      if (!getSpiller(a).getNavn().equals("Observer"))
      {
        String navn = getSpiller(a).getNavn();
        if (navn.length() > const_max_navn)
        {
          navn = navn.substring(0, const_max_navn);
        }

        overstreg += StringUtil.stringWithFixLength(navn, navn_laengde, ' ') + " ";
      }
    }

    resultat += overstreg + "\n";
  }

  // Indexed by list position; observers keep 0 and are skipped in ranking.
  int spiller_alle[] = new int[spil.getSpillere().size()];
  for(int sp = 0; sp < spil.getSpillere().size(); sp++)
  {
    spiller_alle[sp] = 0;
  }

  for(int z = 0; z < spil.getSpilNr(); z++)
  {
    String resultat_linje = "";
    if (detaljeret)
    {
      resultat_linje = StringUtil.longToStringWithFixLengthWithSpace(z + 1, spil_laengde) + ": ";
    }

    for(int sp = 0; sp < spil.getSpillere().size(); sp++)
    {
      if (getSpiller(sp).getNavn().equals("Observer"))
        continue;

      // A player with fewer recorded placements than rounds scores only for the rounds they have.
      if (z < getSpiller(sp).antalPlacering())
      {
        int n = getSpiller(sp).getPlacering(z);
        spiller_alle[sp] += (spil.getAntalSpillereVedStart() - n);

        if (detaljeret)
        {
          resultat_linje += StringUtil.longToStringWithFixLengthWithSpace(n, navn_laengde) + " ";
        }
      }
    }

    if (detaljeret)
    {
      resultat += resultat_linje + "\n";
    }
  }

  if (spil.getSpilNr() == spil.getMaxAntalSpil())
  {
    resultat += "Total placerings resultat:\n";
  }
  else
  {
    resultat += "Placerings resultater: (Efter spil " + spil.getSpilNr() + " ud af " + spil.getMaxAntalSpil() + ")\n";
  }

  boolean spiller_faerdig[] = new boolean[spil.getSpillere().size()];
  for(int i = 0; i < spil.getSpillere().size(); i++)
  {
    spiller_faerdig[i] = false;
  }

  int max_value = 0;
  int plads = 1;
  int lige = 1;
  String resultater = "";

  for(int x = 0; x < spil.getSpillere().size(); x++)
  {
    if (getSpiller(x).getNavn().equals("Observer"))
      continue;

    int spiller = -1;
    int gammel_value = max_value;
    max_value = 0;

    for(int a = 0; a < spil.getSpillere().size(); a++)
    {
      if (getSpiller(a).getNavn().equals("Observer"))
        continue;

      // `spiller == -1` makes the first unpicked player the starting candidate, so players with
      // equal totals are picked in list order.
      if ((spiller_alle[a] > max_value || spiller == -1) && spiller_faerdig[a] == false)
      {
        max_value = spiller_alle[a];
        spiller = a;
      }
    }

    spiller_faerdig[spiller] = true;

    if (gammel_value == 0) // første gang
    {
    }
    else if (gammel_value != max_value) // dette begynder en ny
    {
      // After a tie run of `lige` players, the rank jumps by that run length.
      plads += lige;
      lige = 1;
    }
    else // dette er lige med en anden
    {
      lige++;
    }

    String dig = "";
    // -1 for the detailed list matches no index, so no "<- dig" marker appears there.
    if (get_dig_plads == spiller)
    {
      dig = "  <- dig";
    }

    resultater +=
            StringUtil.longToStringWithFixLengthWithSpace(plads, 2) +
                    ". " +
                    getSpiller(spiller).getNavn() +
                    " (Point: " +
                    spiller_alle[spiller] +
                    ")" +
                    dig + "\n";
  }

  resultat += resultater;
  return resultat;
}

public String getGameName()
{
  return gameName;
}

public void setGameName(String s)
{
  gameName = s;
}

public int getAntalSpillere()
{
  return spil.getSpillere().size();
}

public ServerSpiller getSpiller(int i)
{
  return (ServerSpiller) spil.getSpillere().get(i);
}

public boolean getErBunkenTom()
{
  return spil.getErBunkenTom();
}

public boolean getNoStop()
{
  return noStop;
}

public void setNoStop(boolean b)
{
  noStop = b;
}

public boolean getNoRandom()
{
  return noRandom;
}

public void setNoRandom(boolean b)
{
  noRandom = b;
}

public void setNoPause(boolean b)
{
  noPause = b;
}

public boolean getNoPause()
{
  return noPause;
}

public boolean getQuick()
{
  return quick;
}

public void setQuick(boolean b)
{
  quick = b;
}

public boolean getAllowSinglePlay()
{
  return allowSinglePlay;
}

public void setAllowSinglePlay(boolean b)
{
  allowSinglePlay = b;
}

public void setSkalSpilGemmes(boolean b)
{
  skalSpilGemmes = b;
}

public boolean getSkalSpilGemmes()
{
  return skalSpilGemmes;
}

public boolean getSkalSpilGemmesOgLukkes()
{
  return skalSpilGemmesOgLukkes;
}

public void setSkalSpilGemmesOgLukkes(boolean b)
{
  skalSpilGemmesOgLukkes = b;
}

public void setSkalSpilStoppes(boolean b)
{
  skalSpilStoppes = b;
}

public boolean getSkalSpilStoppes()
{
  return skalSpilStoppes;
}

public void setSorterBord(boolean b)
{
  sorterBord = b;
}

public boolean getSorterBord()
{
  return sorterBord;
}

public void setPort(int p)
{
  port = p;
}

public int getPort()
{
  return port;
}


public int getAntalSpil()
{
  return antalSpil;
}

public boolean antalSpilOk()
{
  return antalSpilOk(antalSpil);
}

private boolean antalSpilOk(int antal)
{
  // Valid round counts are 1 through MAX_ANTAL_SPIL inclusive.
  return !(antal <= 0 || antal > Constant.MAX_ANTAL_SPIL);
}

/**
 * Out-of-range values are rejected and the previous count is kept.
 */
public boolean setAntalSpil(int antal)
{
  if (!antalSpilOk(antal))
  {
    return false;
  }

  antalSpil = antal;
  return true;
}

/**
 * Checks connected non-observers against the allowed player range.
 */
public boolean antalForbundneSpillereOk()
{
  return antalSpillereOk(getAntalForbundneSpillereUdenObservere());
}

public boolean maxAntalSpillereOk()
{
  return antalSpillereOk(maxAntalSpillere);
}


private boolean antalSpillereOk(int antal)
{
  // The lower bound follows allowSinglePlay, so changing that flag changes which counts pass.
  return !(antal < getMinNumberPlayers() || antal > Constant.MAX_ANTAL_SPILLERE);
}

/**
 * Out-of-range values are rejected and the previous maximum is kept.
 */
public boolean setMaxAntalSpillere(int p)
{
  if (!antalSpillereOk(p))
  {
    return false;
  }

  maxAntalSpillere = p;
  return true;
}

public void setServerNotifyInterface(ServerNotifyInterface server)
{
  this.serverNotifyInterface = server;
}


public void setSkalSpilStoppesEfterAktueltSpil(boolean b)
{
  skalSpilStoppesEfterAktueltSpil = b;
}

public boolean getSkalSpilStoppesEfterAktueltSpil()
{
  return skalSpilStoppesEfterAktueltSpil;
}

public boolean getLogonIgang()
{
  return logonIgang;
}

public void setHjaelpTilladt(boolean b)
{
  hjaelpTilladt = b;
}

public boolean getHjaelpTilladt()
{
  return hjaelpTilladt;
}

/**
 * Disables restart and sets a hard stop, closes the login listener if it is listening, sets
 * stopNu, then tells each player to stop.
 */
public void stopNu()
{
  noStop = false;
  skalSpilStoppes = true;
  stopLogon();
  stopNu = true;

  for( int a = 0; a < spil.getSpillere().size(); a++ )
  {
    getSpiller(a).stopNu();
  }
}
}
