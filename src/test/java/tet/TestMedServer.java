package tet;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import tet.faelles.Constant;

/**
 * Base for test der starter en server: et gemt spil, som brugeren har i Data/, flyttes væk under testen,
 * så serveren ikke genoptager det, og testens eget gemte spil slettes bagefter.
 */
public abstract class TestMedServer {
  private static final File GEMT_SPIL = new File(Constant.SAVED_GAME_FILE_NAME);
  private static final File BRUGERENS_GEMTE_SPIL = new File(Constant.SAVED_GAME_FILE_NAME + ".foer-test");

  @BeforeEach
  public void flytBrugerensGemteSpilVaek() throws Exception {
    if (GEMT_SPIL.exists()) {
      // REPLACE_EXISTING overwrites a backup left behind by an earlier run that was interrupted
      // before it could move the file back.
      Files.move(GEMT_SPIL.toPath(), BRUGERENS_GEMTE_SPIL.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  @AfterEach
  public void flytBrugerensGemteSpilTilbage() throws Exception {
    // This removes whatever game the test saved. If there is no file, delete just returns false.
    GEMT_SPIL.delete();
    if (BRUGERENS_GEMTE_SPIL.exists()) {
      // The move is done without REPLACE_EXISTING, so it relies on the delete above having removed
      // the test's file.
      Files.move(BRUGERENS_GEMTE_SPIL.toPath(), GEMT_SPIL.toPath());
    }
  }
}
