package tet.faelles;

// Klasse som beskriver en plads på bordet. En plads er tom eller holder en bunke beskrevet ved bundkort og topkort.

class Plads implements Comparable<Plads> {
   private Kort bundKort;
   private Kort topKort;

   // Opretter en tom plads.
   public Plads() {
      ryd();
   }

   // Hvis kortet er en joker og pladsen ikke er tom, returneres det kort jokeren skal forestille, dvs. det kort
   // der må ligge på pladsens topkort. Ellers, eller hvis topkortet er et es eller en joker, returneres null.
   public Kort convertJokerTilKort (Kort kort) {
      if (kort.erJoker() && (topKort != null) && (bundKort != null)) {

         // Farven på topkortet
         char farve  = topKort.getFarve();

         // Nummeret på det kort der må ligge på topkortet
         char nummer = topKort.kortDerMaaLigPaasNummer();

         // A 0 means the top card is an ace or a joker, so nothing can stand in for the joker.
         if (nummer == 0)
            return null;
         else
            return new Kort(farve, nummer);
         }

      else
         // Der var intet matchende kort
         return null;
   }
   // Forsøger at lægge et kort på pladsen.
   // Er pladsen tom, bliver kortet både bund- og topkort. Ellers skal kortet må ligge på topkortet.
   public boolean passerKort(Kort k) {
      // An empty place takes any card, a joker too. A single card is then both bottom and top as
      // the same object.
      if (bundKort == null) {
         bundKort = k;
         topKort = k;
         return true; // kunne lægge et kort
      }

      else if (!k.maaLiggePaa(topKort))
         return false; // Kortet må ikke ligge på topkortet
      else {
         topKort = k;
         return true;
      }
   }

   // Flytter bunken på denne plads oven på bestemmelsesbunken, hvis bundkortet må ligge på dens topkort.
   // Bestemmelsesbunken får denne bunkes topkort, og denne plads bliver tom.
   public boolean laegOvenPaa (Plads bestemmelsesbunke) {
      // Begge pladser skal have kort, og en plads kan ikke lægges på sig selv
      if ((bundKort == null) || (bestemmelsesbunke.getBundKort() == null) || (this == bestemmelsesbunke))
         return false;

      else if (!bundKort.maaLiggePaa(bestemmelsesbunke.getTopKort()))
         return false;

      else {
         if (bestemmelsesbunke.getTopKort() != bestemmelsesbunke.getBundKort())
            bestemmelsesbunke.setTopKort(null);
         // A stack is held only as its bottom and top card, and the cards between follow from
         // consecutive numbers. Joining therefore keeps the destination's bottom and takes this
         // stack's top.
         bestemmelsesbunke.setTopKort(topKort);

         bundKort = null;
         topKort  = null;
         return true;
      }
   }

   public Kort getBundKort() { return bundKort; }
   public Kort getTopKort() { return topKort; }
   public void setTopKort(Kort topKort) { this.topKort = topKort; }
   //returnerer om pladsen er tom
   public boolean erTom() { return (bundKort == null && topKort == null); }
   //retuner om pladsen har flere kort
   public boolean flereKort() { return (bundKort != null && topKort != null && bundKort != topKort); }

   // Fjerner bunken hvis den går fra konge til es
   public boolean fjernSamletBunke() {
      // The joker test must come before getNummerSomInt, which throws for jokers. The top can only
      // be a joker when it is also the bottom, because a joker is never laid on another card.
      if ((bundKort == null) || (topKort == null) || (bundKort.erJoker()) || (bundKort.getNummerSomInt() != 13) || (topKort.getNummerSomInt() != 1))
         return false;
      bundKort = null;
      topKort = null;
      return true;
   }

   // Fjerner en joker der ligger alene på pladsen
   public boolean sammelJokerOp() {
      // This is an identity comparison, since a lone card is held as the same object in both
      // fields.
      if ((bundKort != null) && (topKort != null) && (bundKort == topKort) && (bundKort.erJoker())) {
         bundKort = null;
         topKort = null;
         return true;
      }
      else
         return false;
   }

   // Tjekker om kortet findes i bunken på pladsen, dvs. har samme farve og et nummer mellem topkortets og bundkortets.
   public boolean findesKortPaa (Kort k) {
      if ((bundKort == null) || (topKort == null))
         return false;
      if (k.erJoker()) // jokere findes aldrig i en bunke
         return false;

      else if (!bundKort.sammeFarveSom(k))
         return false;
      else {
         // A stack runs downward from bottom to top, so with bottom 9 and top 5 the numbers 5 to 9
         // are found.
         int bundNummer = bundKort.getNummerSomInt();
         int topNummer = topKort.getNummerSomInt();
         int nummer = k.getNummerSomInt();
         return (nummer >= topNummer && nummer <= bundNummer);
      }
   }

  // Sørger for at rydde vores kort bunken:
   public void ryd() {
      bundKort = null;
      topKort = null;
   }

   // Tomme pladser sorteres sidst, ellers sorteres efter bundkortet.
   public int compareTo(Plads k) {
      boolean denneErTom = erTom();
      boolean andenErTom = k.erTom();
      if (denneErTom && andenErTom)
         return 0;
      else if (denneErTom != andenErTom)
         // en af pladserne var tomme
         return (denneErTom) ? 1 : -1;
      else
         return bundKort.compareTo(k.getBundKort());
   }

   // Returnerer pladsen som tekst
   public String toString() {
      if (bundKort == null)
         return "  ";
      else if (bundKort.equals(topKort))
         return bundKort.toString();
      else
         return bundKort + " - " + topKort;
   }

}
