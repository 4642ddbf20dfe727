package tet.client.core;

/**
 * Klassen indeholder de callback metoder, som implementeres af ClientController.
 */
public interface ClientCallbackInterface {
    /**
     * Place numbers here are client numbers. ClientController converts them to array numbers
     * before sending them to the server.
     */
    public void flytBunke(final int pladsNummerFra, final int pladsNummerTil);

    public void laegKortPaaBord(final int haandKortNummer, final int pladsNummer);

    public void hentKortFraBunke();

    /**
     * @return Returnerer om turen blev afsluttet eller ej.
    */
    public boolean afslutTur();

    public boolean afslutTurOgGem();

    public boolean afslutTurGemOgStopSpilForAlleSpillere();

    public void fjernSamletBunke(final int pladsNummer);

    public void sammelJokerOp(final int pladsNummer);

    public void udskiftKortMedJoker(final int handKortNummer);

    public void sorterBord();
    
    public void stopSpilForAlleSpillere();
}
