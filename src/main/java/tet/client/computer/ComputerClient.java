package tet.client.computer;

import arcommon.Util;

import tet.client.core.ClientCallbackInterface;
import tet.client.core.ClientLogonChatInterface;
import tet.client.ui.DefaultTomUIClient;
import tet.faelles.Constant;

/** Computerstyret klient uden brugerflade */
public class ComputerClient extends DefaultTomUIClient
{
 /**
  * Each type differs only in when it draws a card instead of playing one. The rest of the turn
  * logic is shared.
  */
 public enum ComputerType {EASY, MEDIUM, HARD, DEFENSIV}
 
 private ComputerType computerType;
 private boolean harLagtJoker;
 private boolean pause;
 private int pauseTid;

 /**
  * Pausing is on by default with 750 ms, so play can be followed at normal speed.
  */
 public ComputerClient(ComputerType computerType)
 {
  this.computerType = computerType;
  pause = true;
  pauseTid = 750;
 }

 /**
  * Each call sends exactly one action to cci and returns. Actions are tried in a fixed priority
  * order, so moving a block changes which move wins.
  */
 public void dinTurKlar(ClientCallbackInterface cci)
 {
  // Afslut turen hvis hånden er tom
  if (getClientData().getHaand().size() == 0)
  {
   // An empty hand ends the turn before the pause, so nothing is analysed.
   cci.afslutTur();
   return;
  }

  // Vent lidt inden vi laver noget
  final boolean debug = true;
  if (pause) Util.sleep(pauseTid);

  // Debug
  if (debug) Util.printMessageWithSourceLine(getClientData().getSpilStep());

  // Lav en analyse af bordet og hånden
  ComputerModel model = new ComputerModel(getClientData());
  if (debug)
  {
   System.out.println(model);
   System.out.println(getClientData().getBord());
   System.out.println(getClientData().getSpillerTilstand());
   System.out.println(getClientData().getUsername()+": "+getClientData().getHaand());
  }

  // Bestem om computeren skal hente kort frem for at lægge kort
  boolean skalHenteKort;
  // With EASY, turn 4 draws (4 % 2 == 0) and turn 5 plays. With MEDIUM, only turns 3, 6, 9 and so
  // on draw.
  switch (computerType)
  {
   case EASY:
    // Skal hente kort på lige tur
    skalHenteKort = getClientData().getSpilTur() % 2 == 0;
    break;
    
   case MEDIUM:
    // Skal hente kort på hver tredje tur
    skalHenteKort = getClientData().getSpilTur() % 3 == 0;
    break;

   case HARD:
    // Skal aldrig hente kort
    skalHenteKort = false;
    break;

   case DEFENSIV:
    // Hent kort hvis bunken ikke er tom
    skalHenteKort = !getClientData().getBord().getErBunkenTom();
    break;

   // This is reached only if a new type is added without a case here.
   default: throw new RuntimeException("Intern fejl");
  }
  
  // Hent kort hvis der ikke er tomme pladser
  if (skalHenteKort && model.getTommePladser().size() == 0)
  {
   // Hent et nyt kort
   if (!getClientData().getSpillerTilstand().getHarHentetKortFraBunke() && !getClientData().getBord().getErBunkenTom()) cci.hentKortFraBunke();
   else
   {
    // The turn ends when a card was already drawn or the pile is empty. The joker flag is cleared
    // at every turn end.
    cci.afslutTur();
    harLagtJoker = false;
   }
   return;
  }
  
  // Fjern bunke fra bordet
  if (model.erDerBunkerSomKanFjernes())
  {
   // The model works with array indices, while cci expects client numbering, so every place is
   // converted.
   cci.fjernSamletBunke(Constant.convPladsArrayNummerTilPladsClientNummer(model.hentFjernBunkePlads()));
   return;
  }

  // Udskift med joker
  if (model.erDerKortSomKanUdskriftTilJoker())
  {
   cci.udskiftKortMedJoker(model.hentUdskiftKortMedJokerKortNummer());
   return;
  }

  // Saml joker op
  if (model.kanJokerSamlesOp() && !harLagtJoker)
  {
   // harLagtJoker stops the computer picking up a joker it laid itself earlier this turn.
   // Otherwise the next call could pick it straight back up.
   cci.sammelJokerOp(Constant.convPladsArrayNummerTilPladsClientNummer(model.hentJokerPlads()));
   return;
  }

  // Læg kort på bord
  TomPlads tomPlads = model.hentTomPlads();
  if (tomPlads != null)
  {
   // The joker test is made before the card is played, while the hand index still points to it.
   if (getClientData().getHaand().getKort(tomPlads.getKortNummer()).erJoker()) harLagtJoker = true;
   cci.laegKortPaaBord(tomPlads.getKortNummer(), Constant.convPladsArrayNummerTilPladsClientNummer(tomPlads.getTomPlads()));
   return;
  }

  // Flyt bunke
  if (!getClientData().getSpillerTilstand().getHarFlyttetBunke())
  {
   // Only one pile move is allowed per turn, as recorded in the player state.
   FlytBunke flytBunke = model.hentFlytBunke();
   if (flytBunke != null)
   {
    cci.flytBunke(Constant.convPladsArrayNummerTilPladsClientNummer(flytBunke.getFra()), Constant.convPladsArrayNummerTilPladsClientNummer(flytBunke.getTil()));
    return;
   }
  }
 
  // Læg kort på bord
  if (!getClientData().getSpillerTilstand().getHarLagtKortPaaBord())
  {
   LaegKort laegKort = model.hentLaegKort();
   if (laegKort != null)
   {
    cci.laegKortPaaBord(laegKort.getKortNummer(), Constant.convPladsArrayNummerTilPladsClientNummer(laegKort.getPlads()));
    return;
   }
  }
  
  // Hvis intet andet kan laves, hentes et kort til sidst
  if (!getClientData().getSpillerTilstand().getHarLagtKortPaaBord() && !getClientData().getSpillerTilstand().getHarHentetKortFraBunke() && !getClientData().getBord().getErBunkenTom())
  {
   // A card is drawn only when nothing was played, nothing was drawn yet and the pile still has
   // cards.
   cci.hentKortFraBunke();
   return;
  }
  else
  {
   cci.afslutTur();
   harLagtJoker = false;
   return;
  }
 }
 
 public void visMsg(String msg)
 {
  // Vis ikke beskeder
 }
 
 public void koer(ClientLogonChatInterface clci, String serverInetAddress, String username, int spilletype)
 {
  // Tjek for null
  if (serverInetAddress == null) throw new RuntimeException("Intern fejl");
  if (username == null) throw new RuntimeException("Intern fejl");
  clci.logon(serverInetAddress, username, spilletype);
 }
 
 public void markerSpilSlut()
 {
  super.markerSpilSlut();
  // The flag is cleared so a new game does not start with a stale value.
  harLagtJoker = false;
 }
 
 public void visPlacering(String st)
 {
  Util.printMessageWithSourceLine(st);
 }
 
 /** Bestemmer om computeren skal pause */
 public void setPause(boolean pause)
 {
  this.pause = pause;
 }

 /** Returnere om computeren pauser */
 public boolean getPause()
 {
  return pause;
 }

 /** Bestemmer hvor lang tid computeren skal pause */
 public void setPauseTid(int pauseTid)
 {
  this.pauseTid = pauseTid;
 }

 /** Returnere hvor lang tid computeren pauser */
 public int getPauseTid()
 {
  return pauseTid;
 }
}
