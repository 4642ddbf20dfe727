package tet.faelles;

public class SpillerTilstand {
   // Markør for om spilleren har flyttet en bunke
   private boolean harFlyttetBunke;
   // Markør for om spilleren har lagt et kort på bordet
   private boolean harLagtKortPaaBord;
   // Markør for om spilleren har hentet et kort fra bunken
   private boolean harHentetKortFraBunke;

   public SpillerTilstand () { nulstil(); }

   public void nulstil () {
      harFlyttetBunke = false;
      harLagtKortPaaBord = false;
      harHentetKortFraBunke = false;
   }

   public boolean getHarFlyttetBunke() { return harFlyttetBunke; }
   public void setHarFlyttetBunke(boolean harFlyttetBunke) { this.harFlyttetBunke = harFlyttetBunke; }

   public boolean getHarLagtKortPaaBord() { return harLagtKortPaaBord; }
   public void setHarLagtKortPaaBord(boolean harLagtKortPaaBord) { this.harLagtKortPaaBord = harLagtKortPaaBord; }

   public boolean getHarHentetKortFraBunke() { return harHentetKortFraBunke; }
   public void setHarHentetKortFraBunke(boolean harHentetKortFraBunke) { this.harHentetKortFraBunke = harHentetKortFraBunke; }


   public String toString() {
      return ("Flyttet: " + harFlyttetBunke +", Lagt: "+ harLagtKortPaaBord +", Hentet: "+ harHentetKortFraBunke);
   }
}
