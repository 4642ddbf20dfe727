/*
 * Player hand kept as a list that is re-sorted in the natural order of Kort after every addition,
 * so a card's index can change when another card is added.
 */
package tet.faelles;

import java.util.ArrayList;
import java.util.Collections;

public class Haand implements ReadOnlyHaand{
  private ArrayList<Kort> kort;

  public Haand() {
    kort = new ArrayList<Kort>();
  }

  public void tilfoejKort(Kort k) {
    kort.add(k);
    Collections.sort(kort);
  }

  public boolean fjernKort(Kort k) {
    // Removes the first equal card and returns false if none is present.
    return kort.remove(k);
  }

  public Kort fjernKort(int index) {
    return kort.remove(index);
  }

  public boolean erTom() {
    return kort.size()==0;
  }

  public void ryd() {
    kort.clear();  
  }

  public int size() {
    return kort.size();
  }
  
  public Kort getKort(int index) {
    return kort.get(index);
  }

  @Override
  public String toString() {
    return kort.toString();
  }

}
