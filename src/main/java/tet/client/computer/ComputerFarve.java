package tet.client.computer;

import tet.faelles.Constant;

/** Holder information om en serie på en farve */
public class ComputerFarve
{
 /**
  * Index i holds number i+1, so index 0 is number 1 and index 12 is number 13.
  */
 private ComputerNummer[] computerNummer;
 private int antalBunker;
 private int antalHaandKort;
 private int antalManglendeKort;

 public ComputerFarve()
 {
  // Lav ComputerNummer
  computerNummer = new ComputerNummer[Constant.ANTAL_NUMRE];
  for (int i = 0; i < computerNummer.length; i++) computerNummer[i] = new ComputerNummer();
 
  // Antag at alle kortene mangler
  antalManglendeKort = computerNummer.length;
 }
 
 /** En bunke med kortene i intervallet ligger på bordet
   * @param pladsNummer Nummeret på pladsen som er den samlet bunke
   * @param fraNummer Talnummeret bunken starter med, skal være mindst 1
   * @param tilNummer Talnummeret bunken stopper ved, skal være højest 13
   */
 public void tilfoejPladsInterval(int pladsNummer, int fraNummer, int tilNummer)
 {
  // fraNummer 3 and tilNummer 5 fill indices 2, 3 and 4 and lower antalManglendeKort by 3.
  for (int i = fraNummer-1; i < tilNummer; i++)
  {
   computerNummer[i].setPladsNummer(pladsNummer);
   antalManglendeKort--;
  }
  
  antalBunker++;
 }

 /** Der er fundet et kort på haanden
   * @param kortNummer Nummeret på kortet i klientens hånd
   * @param nummer Talnummeret på kortet, skal være mellem 1 og 13
   */
 public void tilfoejHaandKort(int kortNummer, int nummer)
 {
  // A second hand card with the same number overwrites the stored card index but still lowers
  // antalManglendeKort again.
  computerNummer[nummer-1].setKortNummer(kortNummer);
  antalHaandKort++;
  antalManglendeKort--;
 }

 /** Laver et ComputerHaandKort for et kort som leder efter bunker der kan koble sig på kortet
   * @param nummer Kortets talnummer, skal være 1 til 13
   */
 public ComputerHaandKort lavHaandKort(int nummer)
 {
  // This finds the nearest occupied number below and above, whether it is on the table or in the
  // hand. The place is -1 when that neighbour is only a hand card.
  ComputerHaandKort computerHaandKort = new ComputerHaandKort();

  // Find afstand nedad
  for (int i = nummer-2; i >= 0; i--)
  {
   int pladsNummer = computerNummer[i].getPladsNummer();
   int kortNummer = computerNummer[i].getKortNummer();
   
   if (pladsNummer != -1 || kortNummer != -1)
   {
    // For nummer 7 with the nearest neighbour at number 4 (index 3), the distance down is 7-3-1 =
    // 3.
    computerHaandKort.setAfstandNed(nummer -i-1, pladsNummer);
    break;
   }
  }

  // Find afstand opad
  for (int i = nummer; i < computerNummer.length; i++)
  {
   int pladsNummer = computerNummer[i].getPladsNummer();
   int kortNummer = computerNummer[i].getKortNummer();
   
   if (pladsNummer != -1 || kortNummer != -1)
   {
    // For nummer 7 with the nearest neighbour at number 10 (index 9), the distance up is 9-7+1 =
    // 3.
    computerHaandKort.setAfstandOp(i-nummer+1, pladsNummer);
    break;
   }
  }

  return computerHaandKort;
 }

 /** Finder det manglende kort */
 public int findManglendeKort()
 {
  // This is valid only when exactly one number is missing. The result is an array index, so number
  // minus 1.
  if (antalManglendeKort != 1) throw new RuntimeException("Intern fejl "+antalManglendeKort);
  
  for (int i = 0; i < computerNummer.length; i++) if (computerNummer[i].erTom()) return i;
  throw new RuntimeException("Intern fejl");
 }

 public String toString()
 {
  String st = "";
  for (int i = 0; i < computerNummer.length; i++) st += (i != 0 ? ", " : "")+computerNummer[i];
  st += " ("+antalBunker+", "+antalHaandKort+", "+antalManglendeKort+")";
  return st;
 }

 /** Returnere computerNummer */
 public ComputerNummer[] getComputerNummer()
 {
  return computerNummer;
 }

 /** Returnere antalBunker */
 public int getAntalBunker()
 {
  return antalBunker;
 }

 /** Returnere antalHaandKort */
 public int getAntalHaandKort()
 {
  return antalHaandKort;
 }

 /** Returnere antalManglendeKort */
 public int getAntalManglendeKort()
 {
  return antalManglendeKort;
 }
}
