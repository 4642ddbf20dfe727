/*
 * Persistent server settings: player count, number of games, game name and three flags, on top of
 * inherited frame, dialog and table settings. Loading and saving go through SettingsUtil.
 */
package tet.server.ui;

import arcommon.persistens.AbstractSettingWithFrameDialogAndTableSettings;
import arcommon.persistens.SettingsUtil;

public class ServerOpsaetning extends AbstractSettingWithFrameDialogAndTableSettings {

    /**
     * Loads the stored settings through SettingsUtil and returns them as this type.
     */
    public static ServerOpsaetning hent() {
        return SettingsUtil.load();
    }

    /**
     * Saving is delegated to SettingsUtil and is static, so it is not tied to any particular
     * instance.
     */
    public static void gem() {
        SettingsUtil.saveUsingTempFileIfChanged();
    }

    private int antalSpillere;
    private int antalSpil;
    private String gameName;
    private boolean hjaelpTilladt;
    private boolean noStop;
    private boolean visDebugParametre;

    /**
     * Changing this value makes previously serialized instances of this class incompatible.
     */
    private static final long serialVersionUID = 8893132214630039772L;

    /**
     * The defaults are two players, one game and help allowed. The game name stays null and the
     * other two flags stay false until set.
     */
    public ServerOpsaetning() {
        super();
        antalSpillere = 2;
        antalSpil = 1;
        hjaelpTilladt = true;
    }

    /**
     * Overrides the inherited dispose with a no-op, so disposing these settings has no effect.
     */
    @Override
    public void dispose() {
        // do nothing
    }

    public int getAntalSpillere() {
        return antalSpillere;
    }

    public void setAntalSpillere(int antalSpillere) {
        this.antalSpillere = antalSpillere;
    }

    public int getAntalSpil() {
        return antalSpil;
    }

    public void setAntalSpil(int antalSpil) {
        this.antalSpil = antalSpil;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public boolean getNoStop() {
        return noStop;
    }

    public void setNoStop(boolean noStop) {
        this.noStop = noStop;
    }

    public void setVisDebugParametre(boolean visDebugParametre) {
        this.visDebugParametre = visDebugParametre;
    }

    public boolean getVisDebugParametre() {
        return visDebugParametre;
    }

    public void setHjaelpTilladt(boolean hjaelpTilladt) {
        this.hjaelpTilladt = hjaelpTilladt;
    }

    public boolean getHjaelpTilladt() {
        return hjaelpTilladt;
    }
}
