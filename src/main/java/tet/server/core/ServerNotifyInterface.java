package tet.server.core;

/**
 * Et interface mellem ServerController og Server på,
 * hvornår der er sket en begivenhed hos serveren.
 */
public interface ServerNotifyInterface{
	/**
	 * Kaldes når en spiller har logget på
	 */
	public void spillerLoggetPaa(ServerSpiller serverSpiller);

	/**
	 * Kaldes når en spiller har logget af
	 */
	public void spillerLoggetAf(ServerSpiller serverSpiller);
	
	/**
	 * Kaldes når spillet er startet
	 */
	public void spilStartet(); 
	
	/**
	 * Kaldes når spillet er slut
	 */
	public void spilAfsluttet(int spilNr,int maxAntalSpil);
	
	/** 
	 * Kaldes når det er en spillers tur
	 */
	public void detErNuSpillersTur(ServerSpiller serverSpiller);

	/**
	 * Kaldes hvis logon serveren fejlede
	 */
	public void logonServerFejlede(int port);
	
	/**
	 * Kaldes hvis serveren ikke har forbindelse til internettet,
	 * og logon serveren derfor ikke kunne startes
	 */
	public void logonServerManglerInternet();
	
	/**
	 * Kaldes når der er fundet et gemt spil der kan genstartes
	 */
	public void meldGemtSpilFundet();
	

	/**
	 * Kaldes når status er ændret
	 */
	public void statusAendret(String besked);

	/** Kaldes efter at spillet er afsluttet
	 */
	public boolean genstartEfterAfluttetSpil();

}
