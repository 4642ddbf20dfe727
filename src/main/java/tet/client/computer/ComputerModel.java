package tet.client.computer;

import java.util.ArrayList;

import tet.client.core.ClientDataInterface;
import tet.faelles.Constant;
import tet.faelles.Kort;
import tet.faelles.ReadOnlyBord;
import tet.faelles.ReadOnlyHaand;
import tet.faelles.SpillerTilstand;

/** Model af klientens bord og hånd til brug for computerens beslutninger */
public class ComputerModel
{
 /**
  * Place lists hold array indices, not client place numbers. Card lists hold indices into the
  * hand.
  */
 private ComputerFarve[] computerFarver;
 private ArrayList<Integer> jokerPladser;
 private ArrayList<Integer> jokerKortNummere;
 private ArrayList<Integer> tommePladser;
 private ArrayList<Integer> fjenBunke;
 private ArrayList<Integer> udskiftKortMedJoker;
 private ArrayList<ComputerHaandKort> computerHaandKort;
 private ReadOnlyBord bord;
 private ReadOnlyHaand haand;
 private SpillerTilstand spillerTilstand;

 /** Udfylder alle data i model
   * @param clientData Data for nuværende klient
   */
 public ComputerModel(ClientDataInterface clientData)
 {
  // Lav farver
  computerFarver = new ComputerFarve[Constant.ANTAL_FARVER];
  for (int i = 0; i < computerFarver.length; i++) computerFarver[i] = new ComputerFarve();
 
  // Lav arrayer
  jokerPladser = new ArrayList<Integer>();
  jokerKortNummere = new ArrayList<Integer>();
  tommePladser = new ArrayList<Integer>();
  computerHaandKort = new ArrayList<ComputerHaandKort>();
  fjenBunke = new ArrayList<Integer>();
  udskiftKortMedJoker = new ArrayList<Integer>();
 
  // Gem Bord
  bord = clientData.getBord();

  // Gem Haand
  haand = clientData.getHaand();
 
  // Gem SpillerTilstand
  spillerTilstand = clientData.getSpillerTilstand();

  // Opfat pladserne
  for (int i = 0; i < Constant.ANTAL_PLADSER; i++)
  {
   // The card read with false gives the upper end of the pile interval, and the one read with true
   // gives the lower end.
   Kort bundKort = bord.getKortPaaPlads(Constant.convPladsArrayNummerTilPladsClientNummer(i), false);

   if (bundKort == null)
   {
    // Plads er tom
    tommePladser.add(i);
   }
   else if (bundKort.erJoker())
   {
    // Plads indeholder joker
    jokerPladser.add(i);
   }
   else
   {
    // En bunke er fundet
    int indexFarve = bundKort.getFarveCode();
    int indexNummer = bundKort.getNummerSomInt();
    int lavesteNummer = bord.getKortPaaPlads(Constant.convPladsArrayNummerTilPladsClientNummer(i), true).getNummerSomInt();

    // Sørg for at computerNummerne registrere bunken
    computerFarver[indexFarve].tilfoejPladsInterval(i, lavesteNummer, indexNummer);

    // Marker bunken til fjernelse hvis den indeholder 13 kort
    if (indexNummer-lavesteNummer+1 == Constant.ANTAL_NUMRE) fjenBunke.add(i);
   }
  }
  
  // Opfat kortene
  for (int i = 0; i < haand.size(); i++)
  {
   // All hand cards must be registered before the next loop. lavHaandKort looks for neighbours
   // among both piles and hand cards.
   Kort kort = haand.getKort(i);

   if (kort.erJoker())
   {
    // Joker er fundet
    jokerKortNummere.add(i);
   }
   else
   {
    // Tilføj computerNummeret
    int indexFarve = kort.getFarveCode();
    int indexNummer = kort.getNummerSomInt();
    computerFarver[indexFarve].tilfoejHaandKort(i, indexNummer);
    
    // Marker kortet til udskiftning med joker hvis der er en joker på bordet der ligger som kortet
    if (bord.erLagtSomJoker(kort)) udskiftKortMedJoker.add(i);
   }
  }

  // Lav ComputerHaandKort listen som kobler hånden på bordet
  for (int i = 0; i < haand.size(); i++)
  {
   Kort kort = haand.getKort(i);
   
   if (kort.erJoker())
   {
    // Lav en tom ComputerHaandKort
    computerHaandKort.add(new ComputerHaandKort());
   }
   else
   {
    // Lav computerHaandKort
    int indexFarve = kort.getFarveCode();
    int indexNummer = kort.getNummerSomInt();
    computerHaandKort.add(computerFarver[indexFarve].lavHaandKort(indexNummer));
   }
  }
 }

 /** Returnere første tomme plads til brug for lægge kort på bordet
   * @return Null, hvis der ikke er en tom plads
   */
 public TomPlads hentTomPlads()
 {
  if (tommePladser.size() == 0) return null;
  // Only the first empty place is offered.
  return TomPlads.hentTomPlads(tommePladser.get(0), this);
 }
 
 /** Returnere det første kort og plads til brug for lægge kort på bord */
 public LaegKort hentLaegKort()
 {
  return LaegKort.hentLaegKort(this);
 }
 
 /** Returnere den første bunke som computeren kan flytte til brug for at flytte bunke 
   * @return Null, hvis der ikke er en mulig flyt
   */
 public FlytBunke hentFlytBunke()
 {
  return FlytBunke.hentFlytBunke(this);
 }
 
 /** Sandt hvis der ligger en joker på en plads på bordet */
 public boolean kanJokerSamlesOp()
 {
  return jokerPladser.size() > 0;
 }
 
 /** Returnere pladsen der indeholder en joker */
 public int hentJokerPlads()
 {
  // The caller must check kanJokerSamlesOp first, because get(0) on an empty list throws.
  return jokerPladser.get(0);
 }

 /** Sandt hvis der er en bunke som kan fjernes fra bordet */
 public boolean erDerBunkerSomKanFjernes()
 {
  return fjenBunke.size() > 0;
 }

 /** Returnere pladsen med en samlet bunke der kan fjernes */
 public int hentFjernBunkePlads()
 {
  // The caller must check erDerBunkerSomKanFjernes first, because get(0) on an empty list throws.
  return fjenBunke.get(0);
 }

 /** Sandt hvis der er et kort som kan udskiftes med joker */
 public boolean erDerKortSomKanUdskriftTilJoker()
 {
  return udskiftKortMedJoker.size() > 0;
 }
 
 /** Returnere kortet som kan bliver udskiftet med joker */
 public int hentUdskiftKortMedJokerKortNummer()
 {
  // The caller must check erDerKortSomKanUdskriftTilJoker first, because get(0) on an empty list
  // throws.
  return udskiftKortMedJoker.get(0);
 }
 
 /** For at lette fejlfinding */
 public String toString()
 {
  String st = "";
  for (int i = 0; i < Constant.ANTAL_FARVER; i++) st += computerFarver[i]+"\n";
  st += "Joker pladser: "+jokerPladser+"\n";
  st += "Joker kort nummer: "+jokerKortNummere+"\n";
  st += computerHaandKort;
  return st;
 }

 /** Returnere computerFarver */
 public ComputerFarve[] getComputerFarver()
 {
  return computerFarver;
 }

 /** Returnere jokerPladser */
 public ArrayList<Integer> getJokerPladser()
 {
  return jokerPladser;
 }

 /** Returnere jokerKortNummere */
 public ArrayList<Integer> getJokerKortNummere()
 {
  return jokerKortNummere;
 }

 /** Returnere tommePladser */
 public ArrayList<Integer> getTommePladser()
 {
  // This returns the model's own list, not a copy.
  return tommePladser;
 }

 /** Returnere fjenBunke */
 public ArrayList<Integer> getFjenBunke()
 {
  return fjenBunke;
 }

 /** Returnere udskiftKortMedJoker */
 public ArrayList<Integer> getUdskiftKortMedJoker()
 {
  return udskiftKortMedJoker;
 }
 
 /** Returnere computerHaandKort */
 public ArrayList<ComputerHaandKort> getComputerHaandKort()
 {
  return computerHaandKort;
 }

 /** Returnere bord */
 public ReadOnlyBord getBord()
 {
  return bord;
 }

 /** Returnere haand */
 public ReadOnlyHaand getHaand()
 {
  return haand;
 }

 /** Returnere spillerTilstand */
 public SpillerTilstand getSpillerTilstand()
 {
  return spillerTilstand;
 }
}
