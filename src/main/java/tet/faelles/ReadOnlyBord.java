/*
 * Declares only query methods over a board of numbered places holding cards, its jokers and
 * removal flags, so callers can inspect it without changing it.
 */
package tet.faelles;

public interface ReadOnlyBord {
   Kort getKortPaaPlads (int nr, boolean toppen);

   boolean erPladsTom (int nr);
   boolean erFlereKortPaaPlads (int nr);

   boolean findesKortPaaBord (Kort k);
   int getAntalTommePladser ();

   int getAntalJoker ();
   Kort getJoker (int nr);
   boolean erLagtSomJoker (Kort k);

   boolean getErBunkeFjernet (int nr);
   /**
    * Overload giving the removal flags for all places at once, beside the per-number query above.
    */
   boolean[] getErBunkeFjernet ();

   boolean getErBunkenTom();
}
