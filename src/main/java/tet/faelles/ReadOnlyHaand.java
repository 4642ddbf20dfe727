/*
 * Declares only queries over a hand of cards: emptiness, count and card by index.
 */
package tet.faelles;

public interface ReadOnlyHaand {
   boolean erTom ();
   int size ();
   Kort getKort (int nr);
}
