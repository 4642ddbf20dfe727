package tet.client.computer;

/** Holder information om et nummer på serien */
public class ComputerNummer
{
 private int pladsNummer = -1;  // Er noget hvis der er en bunke på bordet
 private int kortNummer = -1;   // Er noget hvis der er et kort på hånden

 public boolean erTom()
 {
  return pladsNummer == -1 && kortNummer == -1;
 }

 /** Bestemmer kortNummer */
 public void setKortNummer(int kortNummer)
 {
  this.kortNummer = kortNummer;
 }

 /** Returnere kortNummer */
 public int getKortNummer()
 {
  return kortNummer;
 }

 public boolean erIHaand()
 {
  return kortNummer != -1;
 }


 /** Bestemmer pladsNummer */
 public void setPladsNummer(int pladsNummer)
 {
  this.pladsNummer = pladsNummer;
 }

 /** Returnere pladsNummer */
 public int getPladsNummer()
 {
  return pladsNummer;
 }

 public boolean erPaaBord()
 {
  return pladsNummer != -1;
 }

 public String toString()
 {
  if (erTom()) return "__";
  else if (pladsNummer == -1 || kortNummer == -1) return (pladsNummer != -1 ? "p"+pladsNummer : "h"+kortNummer);
  else return "p"+pladsNummer+" h"+kortNummer;
 }
}
