package tet.client.computer;

/** Bestemmer en bunke der kan flyttes for at samle den op */
public class FlytBunke
{
 private int fra;
 private int til;

 /** Finder to nabobunker i samme farve der ligger på forskellige pladser */
 public static FlytBunke hentFlytBunke(ComputerModel model)
 {
  // Tjek først farver hvor ingen kort mangler
  ComputerFarve[] computerFarver = model.getComputerFarver();
  for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++)
  {
   if (computerFarver[farveIndex].getAntalManglendeKort() == 0)
   {
    // Komplet farve er fundet
    FlytBunke flytBunke = hentFlytBunke(computerFarver[farveIndex].getComputerNummer());
    if (flytBunke != null) return flytBunke;
   }
  }

  // Tjek alle farver
  for (int farveIndex = 0; farveIndex < computerFarver.length; farveIndex++)
  {
   FlytBunke flytBunke = hentFlytBunke(computerFarver[farveIndex].getComputerNummer());
   if (flytBunke != null) return flytBunke;
  }

  return null;
 }

 private static FlytBunke hentFlytBunke(ComputerNummer[] computerNummer)
 {
  for (int i = 0; i < computerNummer.length-1; i++)
  {
   if (computerNummer[i].erPaaBord() && computerNummer[i+1].erPaaBord() && computerNummer[i].getPladsNummer() != computerNummer[i+1].getPladsNummer()) return new FlytBunke(computerNummer[i].getPladsNummer(), computerNummer[i+1].getPladsNummer());
  }
  
  return null;
 }
 
 public FlytBunke(int fra, int til)
 {
  this.fra = fra;
  this.til = til;
 }

 /** Returnere fra */
 public int getFra()
 {
  return fra;
 }

 /** Returnere til */
 public int getTil()
 {
  return til;
 }
}
