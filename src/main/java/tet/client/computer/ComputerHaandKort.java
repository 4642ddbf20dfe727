package tet.client.computer;

/** Holder afstanden fra et kort på hånden til de nærmeste kort i farven */
public class ComputerHaandKort
{
 private int afstandOp = -1;
 private int afstandOpPlads = -1;
 private int afstandNed = -1;
 private int afstandNedPlads = -1;

 /** Bestemmer kortets mulighed for at blive koblet nedad
   * @param afstandNed Afstanden til næste bunke fra kortets plads, skal være mindst 1
   * @param afstandNedPlads Pladsnummeret hvor bunken ligger (er -1 hvis den ligger på hånden)
   */
 public void setAfstandNed(int afstandNed, int afstandNedPlads)
 {
  if (afstandNed == 0) throw new RuntimeException("Intern fejl");
  this.afstandNed = afstandNed;
  this.afstandNedPlads = afstandNedPlads;
 }

 /** Returnere afstandNed */
 public int getAfstandNed()
 {
  return afstandNed;
 }

 /** Returnere afstandNedPlads */
 public int getAfstandNedPlads()
 {
  return afstandNedPlads;
 }

 /** Returnere om afstandNed er til en plads på bordet */
 public boolean afstandNedErTilBord()
 {
  return afstandNedPlads != -1;
 }

 /** Bestemmer kortets mulighed for at blive koblet opad
   * @param afstandOp Afstanden til næste bunke fra kortets plads, skal være mindst 1
   * @param afstandOpPlads Pladsnummeret hvor bunken ligger (er -1 hvis den ligger på hånden)
   */
 public void setAfstandOp(int afstandOp, int afstandOpPlads)
 {
  if (afstandOp == 0) throw new RuntimeException("Intern fejl");
  this.afstandOp = afstandOp;
  this.afstandOpPlads = afstandOpPlads;
 }

 /** Returnere afstandOp */
 public int getAfstandOp()
 {
  return afstandOp;
 }

 /** Returnere afstandOpPlads */
 public int getAfstandOpPlads()
 {
  return afstandOpPlads;
 }

 /** Returnere om afstandOp er på et plads på bordet */
 public boolean afstandOpErTilBord()
 {
  return afstandOpPlads != -1;
 }

 public String toString()
 {
  return "Op: "+afstandOp+(afstandOpPlads != -1 ? "p"+afstandOpPlads : "h")+" ned: "+afstandNed+(afstandNedPlads != -1 ? "p"+afstandNedPlads : "h");
 }
}
