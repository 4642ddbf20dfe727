package tet.faelles;

import arcommon.MathUtil;

import java.util.ArrayList;

public class Spil {
   // Spillets navn
   private String gameName;

   // Selve spilet bordet
   private Bord bord;
   // Bunken af blandede kort der trækkes fra.
   private ArrayList<Kort> kortBunken = new ArrayList<>();

   // Spillerne i spillet
   private ArrayList<Spiller> spillere = new ArrayList<>();

   // Nummeret på det aktuelle spil
   private int spilNr;
   //Det samlede antal spil:
   private int maxAntalSpil;
   // Indekset på spilleren, der har tur
   private int spillerNr;

   // Placeringen i spillet
   private int placering;
   // Antal spillere da spillet startede
   private int antalSpillereVedStart;

   // Opretter et tomt spil med et bord og et spil som maksimalt antal.
   public Spil() {
      bord = new Bord();

      kortBunken = new ArrayList<>();

      spillere = new ArrayList<>();

      maxAntalSpil = 1;
   }

   // Rydder bordet, kortbunken og spillerne, og starter forfra med første spiller.
   public void ryd() {
      bord.ryd();
      // Only the table, the pile and the players are reset. spilNr, placering and maxAntalSpil
      // keep their values.
      kortBunken.clear();

      for (Spiller s : spillere) s.ryd();

      spillerNr = 0;
   }

   // Laver en tekst der beskriver placeringen.
   public String genererPladseringsTekst() {
      // The winner test comes first, so with a single player at the start the winning text is
      // shown.
      if (placering == 1)
         return "Tillykke, du vandt :-)";
      else if (placering == antalSpillereVedStart)
         return "Du blev den sidste :-(";
      else
         return "Du fik placering: " + placering + " (" + antalSpillereVedStart + ")";
   }

   // Laver 60 kort (52 almindelige og 8 jokere) og lægger dem i kortbunken, blandet eller i omvendt rækkefølge.
   public void lavOgBlandKort(boolean ublandet) {
      ArrayList<Kort> blandDek = new ArrayList<>();
      for (int i=0; i < Constant.ANTAL_KORT; i++) {
         blandDek.add(new Kort(i));
      }

      // Each pass removes one card, so i is always the number of cards left and j must stay below
      // i.
      for (int i=Constant.ANTAL_KORT; i > 0; i--) {
         int j;
         // Taking the last card every time fills kortBunken in reverse creation order, with the
         // highest card number first.
         if (ublandet)
            // Tag altid det sidste kort
            j = i-1;
         else
            // Tag et tilfældigt af de resterende kort
            j = MathUtil.randomNumber(i);
         Kort kort = blandDek.get(j);
         if (kort != null) {
            blandDek.remove(j);
            kortBunken.add(kort);
         }
      }
   }

   public String getGameName() { return gameName; }
   public void setGameName(String gameName) { this.gameName = gameName; }

   public Bord getBord() { return bord; }
   public void setBord(Bord bord) { this.bord = bord; }

   public boolean getErBunkenTom() { return (kortBunken.size() == 0); }
   /**
    * This returns the list itself, so changes made by the caller affect the game.
    */
   public ArrayList<Kort> getKortBunken() { return kortBunken; }
   public void setKortBunken(ArrayList<Kort> kortBunken) { this.kortBunken = kortBunken; }

   public ArrayList<Spiller> getSpillere() { return spillere; }
   public void setSpillere(ArrayList<Spiller> spillere) { this.spillere = spillere; }

   public int getSpilNr() { return spilNr; }
   public void setSpilNr(int spilnNr) { this.spilNr = spilnNr; }
   public void incSpilNr() { spilNr++; }

   public int getMaxAntalSpil() { return maxAntalSpil; }
   public void setMaxAntalSpil(int maxAntalSpil) { this.maxAntalSpil = maxAntalSpil; }

   public int getSpillerNr() { return spillerNr; }
   public void setSpillerNr(int spillerNr) { this.spillerNr = spillerNr; }
   public void incSpillerNr() { spillerNr++; }

   public int getPlacering() { return placering; }
   public void setPlacering(int placering) { this.placering = placering; }
   public void incPlacering() { placering++; }

   public int getAntalSpillereVedStart() { return antalSpillereVedStart; }
   public void setAntalSpillereVedStart(int antalSpillere) { this.antalSpillereVedStart = antalSpillere; }

   // Søger efter spilleren med navnet fra starten af listen
   public int soegSpiller (String spillerNavn) { return soegSpiller(spillerNavn, 0); }

   // Returnerer indekset på den første spiller med navnet fra startFra og frem, eller -1
   public int soegSpiller (String spillerNavn, int startFra) {
      // startFra lets a caller continue past an earlier hit to find further players with the same
      // name.
      for (int i=startFra; i < spillere.size(); i++ ) {
         if (spillerNavn.equals(spillere.get(i).getNavn()))
            return i;
      }

      return -1;
   }

   // Udskriver kortbunken, bordet og spillerne
   public String toString() {
      String str = "";

      str += "Kort bunke: "+kortBunken+"\n";

      str += "Bord:\n"+bord+"\n";

      str += "Spillere:\n";
      for (Spiller s : spillere)
         str += "  "+s+"\n";

      return str;
   }
}
