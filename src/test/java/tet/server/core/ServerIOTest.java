/*
 * Builds game 3 of 3 between Anne and Bo in memory and saves it. One test reads the save back and
 * compares table, deck, turn, hands and placements. The other starts a server that resumes the
 * save when computers with the same names log on, and checks that the last game is played and both
 * earlier results are kept.
 */
package tet.server.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.client.computer.ComputerClient.ComputerType;
import tet.faelles.Constant;
import tet.faelles.Kort;
import tet.faelles.Spil;

public class ServerIOTest extends TestMedServer {

  /** Spil 3 af 3 mellem Anne og Bo, hvor Bo har tur; plads 0 har hjerter K med en joker lagt som hjerter Q. */
  private static Spil lavSpil() {
    Spil spil = new Spil();
    spil.setGameName("Gemt");
    spil.setSpilNr(3);
    spil.setMaxAntalSpil(3);
    spil.setAntalSpillereVedStart(2);
    spil.setPlacering(1);
    spil.lavOgBlandKort(false);
    // Each card laid by hand is first removed from the deck, so no card exists twice.
    spil.getKortBunken().remove(new Kort(Constant.HJERTER_TEGN, Constant.KONGE));
    spil.getBord().laegKortPaaPlads(0, new Kort(Constant.HJERTER_TEGN, Constant.KONGE));
    spil.getKortBunken().remove(new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER));
    spil.getBord().laegKortPaaPlads(0, new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER));
    for (int plads = 1; plads < 8; plads++) {
      Kort kort = spil.getKortBunken().remove(0);
      // A card that cannot start a place goes to the back of the deck and the next one is tried,
      // until one is laid. The result 0 marks a card that was not laid.
      while (spil.getBord().laegKortPaaPlads(plads, kort) == 0) {
        spil.getKortBunken().add(kort);
        kort = spil.getKortBunken().remove(0);
      }
    }
    String[] navne = { "Anne", "Bo" };
    for (int i = 0; i < navne.length; i++) {
      ServerSpiller spiller = new ServerSpiller(null, null, navne[i]);
      for (int k = 0; k < 5; k++) {
        spiller.getHaand().tilfoejKort(spil.getKortBunken().remove(0));
      }
      // Anne gets places 1 then 2 and Bo 2 then 1, which become rows 1 and 2 of the result table.
      spiller.tilfoejPlacering(1 + i);
      spiller.tilfoejPlacering(2 - i);
      spil.getSpillere().add(spiller);
    }
    spil.setSpillerNr(1);
    return spil;
  }

  @Test
  public void etGemtSpilLaesesTilbageEns() {
    Spil spil = lavSpil();
    ServerIO.gemSpil(null, spil);
    assertTrue(ServerIO.findesDerEtGemtSpil());

    Spil hentet = ServerIO.hentGemtSpil();
    assertEquals(spil.getBord().toString(), hentet.getBord().toString());
    // The joker laid as Hjerter Q is the only bracketed part of the board text.
    assertEquals("[Hjerter Q]", hentet.getBord().toString().substring(hentet.getBord().toString().indexOf('[')));
    assertEquals(spil.getKortBunken(), hentet.getKortBunken());
    assertEquals("Bo", hentet.getSpillere().get(hentet.getSpillerNr()).getNavn());
    assertEquals(3, hentet.getSpilNr());
    assertEquals(3, hentet.getMaxAntalSpil());
    for (int i = 0; i < 2; i++) {
      ServerSpiller gemt = (ServerSpiller) spil.getSpillere().get(i);
      ServerSpiller laest = (ServerSpiller) hentet.getSpillere().get(i);
      assertEquals(gemt.getNavn(), laest.getNavn());
      assertEquals(gemt.getHaand().toString(), laest.getHaand().toString());
      assertEquals(gemt.getPlaceringsListe(), laest.getPlaceringsListe());
    }
  }

  @Test
  public void etGemtSpilGenoptagesNaarDeSammeSpillereLoggerPaa() throws Exception {
    ServerIO.gemSpil(null, lavSpil());

    // The console asks for 1 game named "Nyt spil", but the saved game takes over, with its 3
    // games.
    ServerKoersel server = new ServerKoersel("2\n1\nNyt spil\n", "TUI", "NO_PAUSE", "PORT", "42434");
    server.ventPaa("Login igang", 10000);
    ServerKoersel.startComputer(ComputerType.HARD, "Anne", 42434);
    ServerKoersel.startComputer(ComputerType.EASY, "Bo", 42434);
    String ud = server.ventTilSlut(60000);

    assertTrue(ud.contains("!! Der blev fundet et gemt spil !!"), ud);
    assertTrue(ud.contains("Spil 3 ud af 3 er slut"), ud);
    String tabel = ud.substring(ud.indexOf("Spil resultater:"));
    // Rows 1 and 2 come from the save and row 3 from the game played now, so the text after "3: "
    // is left open.
    assertTrue(tabel.contains("\n1:     1     2 \n2:     2     1 \n3: "), tabel);
  }
}
