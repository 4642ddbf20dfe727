package tet.faelles;

import java.util.ArrayList;

/** Klasse som indeholder alle spillede jokere (samles i liste), dvs. hvilke kort jokerne er lagt som. **/

public class JokerList {
   // Array Liste der holder de lagte jokere.
   private ArrayList<Kort> kort = new ArrayList<>();

   /** Er jokeren lagt som joker ?**/
   public boolean erLagtSomJoker (Kort kort) { return this.kort.indexOf(kort) != -1; }

   /** Marker, at en joker er lagt som et bestemt kort.
    *   - Hvis en joker allerede er markeret lagt som dette kort fejler tilføjelsen**/
   public boolean jokerLagtSom (Kort jokerKort) {
      // Duplicates are found with Kort.equals, which compares farve and nummer, not object
      // identity.
      if (erLagtSomJoker(jokerKort)) return false;  // En joker er allerede lagt som dette kort.

      // The list keeps its own Kort and not the caller's instance.
      kort.add(new Kort(jokerKort));
      return true;
   }

   /** Fjerner markeringen af at en joker er lagt som det angivne kort.<br>
    *    - Hvis der ikke findes en joker som svarer til kortet, afsluttes metoden uden at udføre noget.<br>
    * Metoden returner en boolean, der afspejler funktionens resultat.**/
   public boolean udskiftJoker (Kort jokerKort) {
      // Only the first matching entry is removed. If the card is absent, the list is left
      // unchanged and false is returned.
      for (int i=0; i < kort.size(); i++) {
         if (jokerKort.equals(kort.get(i))) {
            kort.remove(i);
            return true;
         }
      }

      return false;
   }

   /** Giver et den gemte joker for den angivende plads.**/
   public Kort getJoker (int pos) { return kort.get(pos); }

   /** Gemmer en joker på den angivne plads, eller tilføjer den sidst i listen.**/
   public void saetJoker (int pos, Kort kort) {
      // A pos equal to the size appends, so the list never gets gaps. A larger pos throws, and a
      // negative pos fails in set.
      if (pos > this.kort.size())
         throw new RuntimeException("Intern fejl");

      if (pos == this.kort.size()) this.kort.add(kort);
      else                         this.kort.set(pos, kort);
   }

   /** Formindsker listen til højst den angivne størrelse.**/
   public void saetJokerSize (int size) { while (kort.size() > size) kort.remove(size); }

   /** Angiver antalet af jokere på bordet**/
   public int getSize () { return kort.size(); }

   /** Rydder listen**/
   public void ryd () { kort.clear(); }

   @Override
   public String toString () { return kort.toString(); }
}
