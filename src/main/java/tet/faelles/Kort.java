package tet.faelles;

// Klasse som holder et spillekort
@SuppressWarnings("CharUsedInArithmeticContext")

public class Kort implements Comparable<Kort> {
   // Holder farven og nummer på et spillekort. Den benytter sig af char til at gemme de enkelte dele.
   private char farve;
   private char nummer;

   // Konverterer en nummerkode (1-13) til kortets nummertegn.
   private static char convNummerCodeTilNummer (int n) {
      if ((n > 0) && (n <= Constant.NUMMER_TEGN.length))
         return Constant.NUMMER_TEGN[n-1];
      else
         throw new RuntimeException("Intern fejl");
   }

   // Konverterer en farvekode til kortets farvetegn.
   private static char convFarveCodeTilFarve(int i) {
      switch (i) {
         case Constant.SPAR_FARVE: return Constant.SPAR_TEGN;
         case Constant.RUDER_FARVE: return Constant.RUDER_TEGN;
         case Constant.KLOER_FARVE: return Constant.KLOER_TEGN;
         case Constant.HJERTER_FARVE: return Constant.HJERTER_TEGN;
         case Constant.JOKER_FARVE: return Constant.JOKER_TEGN;
         default: throw new RuntimeException("Intern fejl " + i);
      }
   }

   // Konstruktører der tager farve og nummer som to char'ere eller som en tekst streng, og kalder set metoden.
   // Ugyldige tegn giver en runtime exception.
   public Kort(char farve, char nummer)        { set(farve, nummer); }
   /**
    * The string needs at least two characters, and any further characters are ignored.
    */
   public Kort(String str)                     { set(str.charAt(0), str.charAt(1)); }

   // Opretter kortet ud fra et heltal: 0-51 giver de almindelige kort, 52 og derover giver en joker.
   public Kort(int kortNummer) {
      // Every value from this limit upward gives the same joker, so all jokers in a deck are
      // equal.
      if (kortNummer >= Constant.ANTAL_KORT_UDEN_JOKER) {
         farve  = Constant.JOKER_TEGN;
         nummer = Constant.JOKER_NUMMER;
      }
      else {
         // The suit code is the quotient and the number code is the remainder plus one. With 13
         // numbers, 27 gives suit code 2 and number code 2.
         farve  = convFarveCodeTilFarve(kortNummer / Constant.ANTAL_NUMRE);
         nummer = convNummerCodeTilNummer((kortNummer % Constant.ANTAL_NUMRE)+1);
      }
   }

   // Metoden copy konstruktør kopierer medlemmerne fra det kort, der er sendt ind som parameter
   public Kort(Kort k) { set(k.getFarve(), k.getNummer()); }

   // Kontrollerer at tegnet findes blandt de tilladte tegn.
   private void valider (char c, char[] tegn) { for (int i=0; i < tegn.length; i++) { if (c == tegn[i]) return; }; throw new RuntimeException("Tegn ikke tilladt: "+c); }

   // Validerer farve og nummer og indstiller derefter kortets felter. En joker får altid nummeret 'o'.
   private void set(char f, char n) {
      valider(f, Constant.FARVE_TEGN);
      valider(n, Constant.NUMMER_TEGN);
      farve = f;
      // A joker's number is always replaced, so any two jokers are equal and compare as 0.
      nummer = (farve == Constant.JOKER_TEGN) ? Constant.JOKER_NUMMER : n;
   }

   // Metode der tjekker om parameter kortet har samme farve som det aktuelle kort.
   public boolean sammeFarveSom(Kort k) { return (farve == k.getFarve()); }

   // Returnerer kortet som to tegn: farve og nummer.
   public String toProtocolString() { return farve + "" + nummer; }

   // Returnerer en læsbar tekst for kortet på formen "FARVENAVN NUMMER", hvor 10 skrives fuldt ud.
   public String toString() {
      if (farve == Constant.JOKER_TEGN) return "Joker";
      else {
         int i = getFarveCode();
         // Ten is stored as a single sign, so it is written out in full here.
         if (nummer == Constant.TIER)
            return Constant.FARVE_NAVN[i] + " 10";
         else
            return Constant.FARVE_NAVN[i] + " " + nummer;
      }
   }

   // Metode der kontrollerer, om et andet objekt er lig med dette kort.
   // De to kort er lig med hinanden, når både deres nummer og farve er de samme.
   @Override
   public boolean equals(Object o) {
      // This is also false for null.
      if (!(o instanceof Kort)) return false;
      Kort k = (Kort)o;
      return ((nummer == k.getNummer()) && (farve == k.getFarve()));
   }

   // Sorterer først efter farve og derefter efter nummer.
   public int compareTo(Kort k) {
      // Cards of different suits, jokers included, are ordered by suit code alone. Numbers are
      // only compared within one suit.
      if (farve != k.getFarve())
         return getFarveCode()-k.getFarveCode();
      else if (erJoker()) {
         if (k.erJoker())
            return 0;
         else
            return 1;
      }
      else
         return (getNummerSomInt()-k.getNummerSomInt());
   }


   // Returnerer farvens kode (0-3, joker 5)
   public int getFarveCode() {
      switch (farve) {
         case Constant.SPAR_TEGN: return Constant.SPAR_FARVE;
         case Constant.RUDER_TEGN: return Constant.RUDER_FARVE;
         case Constant.KLOER_TEGN: return Constant.KLOER_FARVE;
         case Constant.HJERTER_TEGN: return Constant.HJERTER_FARVE;
         case Constant.JOKER_TEGN:   return Constant.JOKER_FARVE;
         default:       throw new RuntimeException("Intern fejl");
      }
   }

   // Returnerer kortets nummer som heltal (es = 1, konge = 13)
   public int getNummerSomInt() {
      // Jokers have no number, so callers must test erJoker first. In maaLiggePaa the suit check
      // stops a joker argument before it gets here.
      if (erJoker()) throw new RuntimeException("Intern fejl");
      switch (nummer) {
         case Constant.ES: return 1;
         case Constant.BONDE: return 11;
         case Constant.DAME: return 12;
         case Constant.KONGE: return 13;
         case Constant.TIER: return 10;
         // The remaining signs are the digits 2-9, so '7' - '0' gives 7.
         default: return nummer-'0';
      }
   }

   // Tjekker om dette kort må ligge på det angivne kort.
   public boolean maaLiggePaa (Kort k) {
      // Jokere kan ikke lige på noget.
      if (erJoker()) return false;
      // Kortene skal have samme farve
      if (!sammeFarveSom(k)) return false;

      // Kortet skal være præcis en lavere end det kort det lægges på.
      if (getNummerSomInt() == k.getNummerSomInt()-1)
         return true;
      else
         return false;
   }

   // Returnerer nummeret på det kort der må ligge på dette kort.
   // For en joker eller et es returneres 0.
   public char kortDerMaaLigPaasNummer () {
      // The char 0 means that no card may be laid here. Plads.convertJokerTilKort tests for it.
      if ((erJoker()) || (nummer == Constant.ES))
         return 0;
      else
         return convNummerCodeTilNummer(getNummerSomInt()-1);
   }

   // Returner boolean værdi for om kortet er en joker.
   public boolean erJoker() { return getFarveCode() == Constant.JOKER_FARVE; }

   public char getFarve () { return farve; }
   public char getNummer () { return nummer; }
}
