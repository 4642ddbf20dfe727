package tet.client.computer;

import tet.faelles.Kort;
import tet.faelles.ReadOnlyHaand;

/** Bestemmer et kort på hånden der kan kobles til en anden bunke for at samle den op */
public class LaegKort
{
 private int plads;
 private int kortNummer;

 /** Laver et LaegKort
   * @return Null hvis intet kort kan lægges
   */
 public static LaegKort hentLaegKort(ComputerModel model)
 {
  ComputerFarve[] computerFarver = model.getComputerFarver();

  // Tjek ikke hvis der er blevet flyttet bunke
  if (!model.getSpillerTilstand().getHarFlyttetBunke())
  {
   // Læg et kort fra hånden på en bunke i en farve hvor ingen kort mangler
   for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++)
   {
    if (computerFarver[farveIndex].getAntalManglendeKort() == 0)
    {
     // Tjek om der er nogle kort i farven
     ReadOnlyHaand haand = model.getHaand();
     for (int kortIndex = 0; kortIndex < haand.size(); kortIndex++)
     {
      Kort kort = haand.getKort(kortIndex);
      if (kort.getFarveCode() == farveIndex)
      {
       // Find kort på koblingsplads
       ComputerHaandKort computerHaandKort = model.getComputerHaandKort().get(kortIndex);
       if (computerHaandKort.getAfstandOp() != 1 || !computerHaandKort.afstandOpErTilBord()) continue;
       
       // Koble kort på plads
       return new LaegKort(kortIndex, computerHaandKort);
      }
     }
    }
   }
  
   // Kig efter et kort der passer lige mellem to bunker på bordet
   for (int i = 0; i < model.getComputerHaandKort().size(); i++)
   {
    ComputerHaandKort computerHaandKort = model.getComputerHaandKort().get(i);
    if (computerHaandKort.getAfstandOp() == 1 && computerHaandKort.afstandOpErTilBord() && computerHaandKort.getAfstandNed() == 1 && computerHaandKort.afstandNedErTilBord())
    {
     // Koble kort på plads
     return new LaegKort(i, computerHaandKort);
    }
   }
  
   // Læg joker
   if (model.getJokerKortNummere().size() > 0)
   {
    for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++)
    {
     // Find en farve der kun mangler ét kort, og som ikke er på hånden
     if (computerFarver[farveIndex].getAntalManglendeKort() != 1 || computerFarver[farveIndex].getAntalHaandKort() != 0) continue;
  
     // Find manglende kort
     int manglendeKortIndex = computerFarver[farveIndex].findManglendeKort();
  
     // Spring over hvis det manglende kort er det sidste i farven
     ComputerNummer[] computerNummer = computerFarver[farveIndex].getComputerNummer();
     if (manglendeKortIndex == computerNummer.length-1) continue;
     
     // Brug den næste plads's nummer og plads så jokeren kobles på
     int jokerKortNummer = model.getJokerKortNummere().get(0);
     int plads = computerNummer[manglendeKortIndex+1].getPladsNummer();
     return new LaegKort(jokerKortNummer, plads);
    }
  
    // Læg joker i et hul mellem to kort på bordet
    for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++)
    {
     ComputerNummer[] computerNummer = computerFarver[farveIndex].getComputerNummer();
     for (int kortIndex = 1; kortIndex < computerNummer.length-1; kortIndex++)
     {
      if (!computerNummer[kortIndex].erTom() || !computerNummer[kortIndex-1].erPaaBord() || !computerNummer[kortIndex+1].erPaaBord()) continue;
  
      // Brug den næste plads's nummer og plads så jokeren kobles på
      int jokerKortNummer = model.getJokerKortNummere().get(0);
      int plads = computerNummer[kortIndex+1].getPladsNummer();
      return new LaegKort(jokerKortNummer, plads);
     }
    }
   }
  }

  // Brug joker til at forlænge en bunke hvis der kun er joker tilbage
  if (model.getJokerKortNummere().size() == model.getHaand().size()) 
  {
   for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++)
   {
    // Spring farver over hvor ingen kort mangler
    if (computerFarver[farveIndex].getAntalManglendeKort() <= 0) continue;
    
    // Tjek efter pladsen lige nedenunder
    ComputerNummer[] computerNummer = computerFarver[farveIndex].getComputerNummer();
    for (int kortIndex = 0; kortIndex < computerNummer.length-1; kortIndex++)
    {
     if (!computerNummer[kortIndex].erTom() || !computerNummer[kortIndex+1].erPaaBord()) continue;
     
     // Brug den næste plads's nummer og plads så jokeren kobles på
     int jokerKortNummer = model.getJokerKortNummere().get(0);
     int plads = computerNummer[kortIndex+1].getPladsNummer();
     return new LaegKort(jokerKortNummer, plads);
    }
   }
  }

  // Læg et kort der passer nedenunder en bunke på bordet
  for (int i = 0; i < model.getComputerHaandKort().size(); i++)
  {
   ComputerHaandKort computerHaandKort = model.getComputerHaandKort().get(i);
   if (computerHaandKort.getAfstandOp() == 1 && computerHaandKort.afstandOpErTilBord() && (computerHaandKort.getAfstandNed() != 1 || !computerHaandKort.afstandNedErTilBord()))
   {
    // Koble kort på plads
    return new LaegKort(i, computerHaandKort);
   }
  }
  
  return null;
 }

 /** Opret lægning af kort på plads
  * @param kortNummer Kort taget ud af hånden
  * @param plads Plads på bord man lægger kortet
  */
 private LaegKort(int kortNummer, int plads)
 {
  if (this.kortNummer == -1) throw new RuntimeException("Intern fejl "+this.kortNummer);
  if (plads == -1) throw new RuntimeException("Intern fejl "+plads);
  this.kortNummer = kortNummer; 
  this.plads = plads;
  }

 /** Opret lægning af kort på plads
  * @param kortNummer Kort taget ud af hånden
  * @param computerHaandKort Kortets afstande, hvor pladsen opad bruges
  */
 private LaegKort(int kortNummer, ComputerHaandKort computerHaandKort)
 {
  this(kortNummer, computerHaandKort.getAfstandOpPlads());
 }

 /** Returnere plads */
 public int getPlads()
 {
  return plads;
 }

 /** Returnere kortNummer */
 public int getKortNummer()
 {
  return kortNummer;
 }
}
