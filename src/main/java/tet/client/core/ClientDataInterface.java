package tet.client.core;

import tet.faelles.ReadOnlyBord;
import tet.faelles.ReadOnlyHaand;
import tet.faelles.SpillerTilstand;

/**
 * Klassen indeholder de data metoder, som implementeres af ClientController.
 * Data metoderne er read-only metoder for data i ClientController.
 */
public interface ClientDataInterface {
    public ReadOnlyHaand getHaand();

    public ReadOnlyBord getBord();

    public SpillerTilstand getSpillerTilstand();

    public boolean getMinTur();

    public int getSpilStep();

    public int getSpilTur();

    public int getTimeout();

    public String getUsername();

    public boolean isConnected();

    /**
     * @return True, hvis protokol 1.1 bruges.
    */
    public boolean getProtocol_1_1();
}
