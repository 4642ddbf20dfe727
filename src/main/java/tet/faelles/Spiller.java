package tet.faelles;

/** Fælles klasse for en spiller, som både serveren og klienten bygger videre på. */
public class Spiller {
   // Spillerens navn
   private String navn;

   public Spiller(String navn) { this.navn = navn; }

   public String getNavn() { return navn; }

   // Kaldes når spillet ryddes. Underklasser rydder deres egne data.
   public void ryd() { }

   // Returnerer et antal spillere som tekst, fx "1 spiller" eller "3 spillere".
   public static String spillerAntalTilString(int antal) {
      return antal + (antal == 1 ? " spiller" : " spillere");
   }

   public String toString() { return navn; }
}
