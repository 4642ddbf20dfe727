/*
 * Writes a saved game with a fixed deal for a single player named HardCoded. It then starts a
 * server and runs the HARDCODED client under that name, so the server resumes the saved deal
 * instead of dealing anew. The client's script must play the game to the end: the output has to
 * report the saved game and a final ranking of HardCoded with 0 points, with no exception.
 */
package tet.client.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tet.ServerKoersel;
import tet.TestMedServer;
import tet.client.core.TETClientMain;
import tet.faelles.Constant;
import tet.faelles.Kort;
import tet.faelles.Spil;
import tet.server.core.ServerIO;
import tet.server.core.ServerSpiller;

public class HardCodedClientUITest extends TestMedServer {

  /**
   * Numbers run from 1 to 13, so 1 picks the first number sign: kloer(13) is the king, kloer(1)
   * the ace.
   */
  private static Kort kloer(int nummer) {
    return new Kort(Constant.KLOER_TEGN, Constant.NUMMER_TEGN[nummer - 1]);
  }

  /**
   * Det gemte spil med den uddeling HardCodedClientUI tjekker: en joker på plads 1, klør 13, 11, 9, 7, 5, 3 og 1
   * på de andre pladser, og klør 2, 4, 6, 8, 10, 12 og to jokere på hånden. Bunken giver spar kort, som sorteres
   * først på hånden og lægges på de tomme pladser.
   */
  private static void gemUddelingen() {
    Kort joker = new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER);
    Spil spil = new Spil();
    spil.setGameName("HardCoded");
    spil.setSpilNr(1);
    spil.setMaxAntalSpil(1);
    spil.setAntalSpillereVedStart(1);
    spil.setPlacering(1);
    spil.getBord().laegKortPaaPlads(0, joker);
    // Places 1 to 7 get 15 - 2 * plads: plads 1 gives 13, plads 4 gives 7 and plads 7 gives 1.
    for (int plads = 1; plads < 8; plads++) {
      spil.getBord().laegKortPaaPlads(plads, kloer(15 - 2 * plads));
    }
    for (char nummer : "234568".toCharArray()) {
      spil.getKortBunken().add(new Kort(Constant.SPAR_TEGN, nummer));
    }
    ServerSpiller spiller = new ServerSpiller(null, null, "HardCoded");
    for (int nummer = 2; nummer <= 12; nummer += 2) {
      spiller.getHaand().tilfoejKort(kloer(nummer));
    }
    spiller.getHaand().tilfoejKort(joker);
    spiller.getHaand().tilfoejKort(joker);
    spil.getSpillere().add(spiller);
    ServerIO.gemSpil(null, spil);
  }

  @Test
  public void hardCodedSpillerSitSkriptIgennem() throws Exception {
    gemUddelingen();
    // The console answers give 2 players, 1 game and the name HardCoded. The client's name must
    // equal the saved player's name for the saved game to be found.
    ServerKoersel server = new ServerKoersel("2\n1\nHardCoded\n", "TUI", "NO_PAUSE", "PORT", "42444");
    server.ventPaa("Login igang", 10000);
    TETClientMain.main(new String[] {"HARDCODED", "NAME", "HardCoded", "HOST", "127.0.0.1", "PORT", "42444"});
    String ud = server.ventTilSlut(60000);

    // Both texts prove that the saved deal was used and finished.
    assertTrue(ud.contains("!! Der blev fundet et gemt spil !!"), ud);
    assertTrue(ud.contains("Total placerings resultat:\n 1. HardCoded (Point: 0)"), ud);
    assertFalse(ud.contains("Exception"), ud);
  }
}
