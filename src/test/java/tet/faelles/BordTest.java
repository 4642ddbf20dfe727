/*
 * Tests the card and table rules one at a time on fresh Bord objects. A card is laid on a pile
 * only as the next lower number of the same suit. A joker stands for the card below the top, and
 * piles can be moved or removed when complete. laegKortPaaPlads and the Intern methods take places
 * 0 to 7. getKortPaaPlads and erPladsTom take the numbers in the sorting comment.
 */
package tet.faelles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class BordTest {

  private static final Kort JOKER = new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER);

  private static Kort kloer(char nummer) {
    return new Kort(Constant.KLOER_TEGN, nummer);
  }

  @Test
  public void kortSkalHaveTilladteTegnOgLaesesSomTekst() {
    // Card numbers 0 to 52 cover the 52 cards plus a joker: 0 is Spar A, 51 Hjerter K and 52 the
    // joker.
    assertEquals("Klør 10", kloer(Constant.TIER).toString());
    assertEquals("Joker", new Kort(52).toString());
    assertEquals("Spar A", new Kort(0).toString());
    assertEquals("Hjerter K", new Kort(51).toString());
    assertThrows(RuntimeException.class, () -> new Kort('x', 'A'));
    assertThrows(RuntimeException.class, () -> new Kort(Constant.SPAR_TEGN, '1'));
  }

  @Test
  public void kortLaeggesNedadISammeFarveOgKunEnGang() {
    Bord bord = new Bord();
    // Any card may start an empty place. After klør 9, only klør 8 fits: klør 7 skips a number and
    // ruder 8 is another suit.
    assertEquals(Bord.LAEGT, bord.laegKortPaaPlads(0, kloer('9')));
    assertEquals(Bord.IKKE_LAEGT, bord.laegKortPaaPlads(0, kloer('7')));
    assertEquals(Bord.IKKE_LAEGT, bord.laegKortPaaPlads(0, new Kort(Constant.RUDER_TEGN, '8')));
    assertEquals(Bord.LAEGT, bord.laegKortPaaPlads(0, kloer('8')));
    // Et kort der allerede ligger i en bunke, kan ikke lægges igen
    assertEquals(Bord.IKKE_LAEGT, bord.laegKortPaaPlads(1, kloer('9')));
    // Only place 0 is in use, so 7 of the 8 places are empty.
    assertEquals(7, bord.getAntalTommePladser());
  }

  @Test
  public void jokerLaggesSomKortetUnderOgKanUdskiftesMedDet() {
    Bord bord = new Bord();
    bord.laegKortPaaPlads(0, kloer('9'));
    // On klør 9 the joker counts as klør 8. That card then counts as being on the table, and
    // getKortPaaPladsIntern with true returns it instead of the joker.
    assertEquals(Bord.LAEGT_VIA_JOKER, bord.laegKortPaaPlads(0, JOKER));
    assertTrue(bord.erLagtSomJoker(kloer('8')));
    assertTrue(bord.findesKortPaaBord(kloer('8')));
    assertEquals(kloer('8'), bord.getKortPaaPladsIntern(0, true));
    // Kortet jokeren er lagt som, kan ikke lægges selv, men kan udskiftes med jokeren
    assertEquals(Bord.IKKE_LAEGT, bord.laegKortPaaPlads(1, kloer('8')));
    assertFalse(bord.udskiftKortMedJoker(kloer('7')));
    assertTrue(bord.udskiftKortMedJoker(kloer('8')));
    assertEquals(0, bord.getAntalJoker());
  }

  @Test
  public void enJokerAleneKanSamlesOpMenIkkeEnIBunke() {
    Bord bord = new Bord();
    bord.laegKortPaaPlads(0, JOKER);
    bord.laegKortPaaPlads(1, kloer('9'));
    bord.laegKortPaaPlads(1, JOKER);
    // Only a joker lying alone on a place can be picked up. The joker on klør 9 stays.
    assertFalse(bord.sammelJokerOp(1));
    assertTrue(bord.sammelJokerOp(0));
    assertTrue(bord.erPladsTomIntern(0));
  }

  @Test
  public void bunkerFlyttesOgEnFuldBunkeFraKongeTilEsFjernes() {
    Bord bord = new Bord();
    bord.laegKortPaaPlads(0, kloer(Constant.KONGE));
    bord.laegKortPaaPlads(1, kloer(Constant.DAME));
    for (char nummer : "J098765432".toCharArray()) {
      bord.laegKortPaaPlads(1, kloer(nummer));
    }
    // flytBunke(fra, til) moves the whole pile. Q down to 2 fits on K, but K does not fit on 2.
    // The move empties place 1.
    assertFalse(bord.flytBunke(0, 1));
    assertFalse(bord.fjernSamletBunke(0));
    assertTrue(bord.flytBunke(1, 0));
    assertTrue(bord.erPladsTomIntern(1));
    assertFalse(bord.fjernSamletBunke(0));
    // Only K down to A counts as a complete pile, so the removal succeeds only after the ace.
    bord.laegKortPaaPlads(0, kloer(Constant.ES));
    assertTrue(bord.fjernSamletBunke(0));
    assertTrue(bord.getErBunkeFjernet(Constant.KLOER_FARVE));
    // Cards of a removed pile still count as on the table, so klør 5 cannot be laid again.
    assertTrue(bord.findesKortPaaBord(kloer('5')));
    assertEquals(Bord.IKKE_LAEGT, bord.laegKortPaaPlads(2, kloer('5')));
  }

  @Test
  public void sorteringLaeggerBunkerneEfterFarveOgNummerOgTommePladserSidst() {
    Bord bord = new Bord();
    bord.laegKortPaaPlads(0, JOKER);
    bord.laegKortPaaPlads(2, new Kort(Constant.HJERTER_TEGN, '5'));
    bord.laegKortPaaPlads(4, kloer('5'));
    bord.laegKortPaaPlads(6, kloer('2'));
    bord.sorterBord();
    // Sorteret rækkefølge udfyldes fra plads 7, 8, 9, 4, 6, 1, 2, 3
    assertEquals(kloer('2'), bord.getKortPaaPlads(7, false));
    assertEquals(kloer('5'), bord.getKortPaaPlads(8, false));
    assertEquals(new Kort(Constant.HJERTER_TEGN, '5'), bord.getKortPaaPlads(9, false));
    // Suit piles come first, klør before hjerter, and the lower top before the higher. The joker
    // pile follows, and the empty places come last.
    assertEquals(JOKER, bord.getKortPaaPlads(4, false));
    assertTrue(bord.erPladsTom(6) && bord.erPladsTom(1) && bord.erPladsTom(2) && bord.erPladsTom(3));
  }
}
