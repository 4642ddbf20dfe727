/*
 * Server side of one player. The constructor starts a ServerSpillerThread for the line connection,
 * and readLine and sendLine go through that thread. spilTur runs a whole turn as a loop: it sends
 * "din tur", reads one command line and dispatches to a handler. Each handler reads its own
 * argument line, checks the move against the Bord and the per-turn SpillerTilstand, replies to the
 * client, and multicasts the change through the ServerController. The loop ends when turSlut
 * allows it, on "spil slut" or "luk spil", on a closed connection, or when stopNu has been
 * requested.
 */
package tet.server.core;

import arcommon.StringUtil;
import arcommon.Util;
import arcommon.net.LineConnection;

import java.util.ArrayList;

import tet.faelles.Bord;
import tet.faelles.Constant;
import tet.faelles.Haand;
import tet.faelles.Kort;
import tet.faelles.Spiller;
import tet.faelles.SpillerTilstand;

public class ServerSpiller extends Spiller{
	private ServerController serverController;
	private ServerSpillerThread serverSpillerThread;
	private boolean stop;
	/**
	 * Set by stopNu(), which also closes the connection; spilTur checks it after each read and
	 * then stops the player.
	 */
	private boolean stopNu;
	private boolean protocol_1_1; // Benyt protokol version 1.1
	private Haand haand;
	private SpillerTilstand spillerTilstand;
	/**
	 * When sendDinTur is false, the next pass of spilTur does not resend "din tur"; each pass
	 * resets it to true after that check.
	 */
	private boolean sendDinTur,erMedISpil;
	private ArrayList<Integer> placeringsListe;
	private boolean hjaelpTilladt;
	
	public ServerSpiller(ServerController serverController,LineConnection lineConnection,String navn){
		super(navn);
		stop=true;
		stopNu=false;
		sendDinTur=true;
		this.serverController=serverController;
		// A null connection gives a player without a thread, as when restoring a saved game. The
		// thread must then be set through setServerSpillerThread before sendLine, readLine,
		// isConnected, stopSpiller or stopNu are used.
		if(lineConnection!=null){
			serverSpillerThread=new ServerSpillerThread(this,lineConnection);
			serverSpillerThread.start();
		}
		haand=new Haand();
		spillerTilstand=new SpillerTilstand();
		placeringsListe=new ArrayList<Integer>();
		erMedISpil=true;
	}
	
	public void sendLine(String s){
		serverSpillerThread.sendLine(s);
	}

	public String readLine(){
		return serverSpillerThread.readLineFromQueue();
	}

	public boolean isConnected(){
		return serverSpillerThread.isConnected();
	}

	public void spilTur(){
		// Per-turn flags are reset so that a move, a card laid and a draw are each allowed once
		// again.
		spillerTilstand.nulstil();
		sendDinTur=true;
		stop=false;
		while(!stop){
			if(serverController.getSorterBord()){
				serverController.setSorterBord(false);
				serverController.sorterBord();
			}
			if(sendDinTur){
				serverController.sendSynchronized(this,"din tur");
				// Benyttes til at bryde ud af denne metode
				if(!isConnected()){
					break;
				}
			}
			sendDinTur=true;
			// The hand size is recorded before the command; if drawing, laying or joker handling
			// changes it, the player list is refreshed after dispatch.
			int antalKortPaaHaandenForTur=haand.size();
			String kommando=readLine();
			// Checked before the command string is used, so a closed connection ends the turn
			// without dispatching.
			if(!isConnected()){
				break;
			}
			if(stopNu){
				stopSpiller();
				break;
			}
			else if(kommando.equals("flyt bunke")){
				flytBunke();
			}
			else if(kommando.equals("læg kort på bord")){
				laegKortPaaBord();
			}
			else if(kommando.equals("hent fra bunke")){
				hentFraBunke();
			}
			else if(kommando.equals("tur slut")){
				turSlut();
			}
			else if(kommando.equals("spil slut")){
				// "spil slut" is accepted only with an empty hand; the player then leaves the game
				// and the turn ends.
				if(haand.size()!=0){
					throw new RuntimeException("Intern fejl "+haand.size()+" > 0");
				}
				setErMedISpil(false);
				break;
			}
			else if(kommando.equals("fjern bunke")){
				fjernBunke();
			}
			else if(kommando.equals("sammel joker op")){
				sammelJokerOp();
			}
			else if(kommando.equals("udskift kort")){
				udskiftKortMedJoker();
			}
			else if(kommando.equals("Sorter bord")){
				serverController.sorterBord();
			}
			else if(kommando.equals("gem og luk spil")){
				// The save and close commands only set controller flags and suppress the next
				// prompt. The turn continues, except for "luk spil", which also ends it; a refused
				// turSlut clears these flags.
				serverController.setSkalSpilGemmesOgLukkes(true);
				sendDinTur=false;
			}
			else if(kommando.equals("gem spil")){
				serverController.setSkalSpilGemmes(true);
				sendDinTur=false;
			}
			else if(kommando.equals("luk spil")){
				serverController.setSkalSpilStoppes(true);
				sendDinTur=false;
				stop=true;
			}
			else{
				Util.printMessageWithSourceLine("Ukendt kommando: "+kommando);
			}
			if(antalKortPaaHaandenForTur!=haand.size()){
				serverController.opdaterSpillerListe();
			}
		}
	}
	
	private Bord getBord(){
		return serverController.getBord();
	}
	
	private void flytBunke(){
		String streng=readLine(); // <nr> <nr> 
		
		// Kontroller om spilleren har flyttet en bunke
		if(spillerTilstand.getHarFlyttetBunke()){
			serverController.sendSynchronized(this,"Har flyttet. Du må kunne flytte en gang pr. tur.");
			return;
		}
		

		// The argument is two single digits separated by one character, for example "3 5" gives
		// places 3 and 5, so only places 0 to 9 can be expressed.
		int fraPladsNr=streng.charAt(0)-'0';
		int tilPladsNr=streng.charAt(2)-'0';
		
		if(!getBord().flytBunke(fraPladsNr,tilPladsNr)){
			serverController.sendSynchronized(this,"Passer ikke. Kun kortet i samme farve, og et nummer mindre passer her.");
			return;
		}
				
		spillerTilstand.setHarFlyttetBunke(true);
				
		serverController.opdaterPladsPaaBordMulticast(fraPladsNr,true);
		serverController.opdaterPladsPaaBordMulticast(tilPladsNr);
		
		serverController.multicastMsg("Har flyttet bunke nr. "+Constant.convPladsArrayNummerTilPladsClientNummer(fraPladsNr)
			+" ovenpå nr. "+Constant.convPladsArrayNummerTilPladsClientNummer(tilPladsNr));
		serverController.sendSynchronized(this,"Ok");
	}
	
	private void laegKortPaaBord(){
		String streng=readLine(); // <nr> <kort> fx: 0 l4
		int pladsNr=streng.charAt(0)-'0';
		// Emptiness is read before the card is laid, since laying fills the place.
		boolean erPladsTom=getBord().erPladsTomIntern(pladsNr);

		// Filling an empty place is allowed even after this turn's card was laid; only a non-empty
		// place is limited to one card per turn.
		if(spillerTilstand.getHarLagtKortPaaBord() && !erPladsTom){
			serverController.sendSynchronized(this,"Har lagt på. Du må kun lægge et kort pr. tur.");
			return;
		}
		
		Kort kort=new Kort(streng.substring(1));
		
		boolean jokerLagt=false;

		// 0: ulovligt, 1: lovligt, 2: lovligt og en joker er lagt
		switch(getBord().laegKortPaaPlads(pladsNr,kort)){
		case Bord.IKKE_LAEGT: 
			serverController.sendSynchronized(this,"Passer ikke. Kun joker eller kortet i samme farve, og et nummer mindre passer her.");
			return;
		case Bord.LAEGT: 
			break;
		case Bord.LAEGT_VIA_JOKER:
			jokerLagt=true;
			break;
		default:
			return;
		}
		
		// Kun kort lagt på en plads der ikke var tom tæller som turens kort
		if(!erPladsTom){
			spillerTilstand.setHarLagtKortPaaBord(true);
		}
			
		serverController.sendSynchronized(this,"svar:Lovlig_handling");

		serverController.opdaterPladsPaaBordMulticast(pladsNr);
		
		// Fjern kortet fra hånden
		if(!haand.fjernKort(kort)){
			throw new RuntimeException("Intern fejl: Kort blev ikke fundet "+kort);
		}
		
		// Meld multicast
		kort=getBord().getKortPaaPladsIntern(pladsNr,true);
		serverController.multicastMsg(kort.toProtocolString()+" er lagt på plads nr. "+Constant.convPladsArrayNummerTilPladsClientNummer(pladsNr));

		if(jokerLagt){
			serverController.opdaterJokerList();
		}
	}
	
	private void hentFraBunke(){
		if(spillerTilstand.getHarHentetKortFraBunke()){ // Har spilleren hentet et kort fra bunken?
			serverController.sendSynchronized(this,"Har hentet kort. Du kan kun hente et kort pr. tur.");
			return;
		}
		
		// The flag is set before drawing, so an attempt on an empty pile also uses up this turn's
		// draw.
		spillerTilstand.setHarHentetKortFraBunke(true);
		
		// Kontroller om bunken bliver tom af dette kort
		boolean forUdTom=serverController.getErBunkenTom();
		
		Kort kort=serverController.hentKortFraBunken();
		
		boolean postUdTom=serverController.getErBunkenTom();
		
		if(kort!=null){
			serverController.sendSynchronized(this,"Ok");
			serverController.sendSynchronized(this,"modtag kort",kort.toProtocolString());
			haand.tilfoejKort(kort);
			serverController.multicastMsg("Kort hentet");
		}
		else{
			serverController.sendSynchronized(this,"Bunken er tom");
		}
		// Only the draw that empties the pile triggers the "Vis bunken er tom" multicast, so it is
		// sent once.
		if(!forUdTom && postUdTom){
			serverController.multicast_1_1("Vis bunken er tom");
		}
	}
	
	private void turSlut(){
		// With no empty places, the turn may end if the player laid a card, drew one, or the pile
		// is empty. With any empty place it may not; for example, one empty place blocks ending
		// even after a draw.
		int antalTommePladser=getBord().getAntalTommePladser();
		if(antalTommePladser==0){
			stop=spillerTilstand.getHarLagtKortPaaBord() ||	spillerTilstand.getHarHentetKortFraBunke() || serverController.getErBunkenTom();
		}
		else{
			stop=false;
		}
		sendDinTur=false;

		// Læs antal kort på hånden
		String streng=readLine();
		
		// Turen kan ikke afsluttes endnu
		if(!stop){
			// A refused end cancels the save, save-and-close and stop requests made this turn.
			serverController.setSkalSpilGemmesOgLukkes(false);
			serverController.setSkalSpilGemmes(false);
			serverController.setSkalSpilStoppes(false);
			if(antalTommePladser>0){
				serverController.sendSynchronized(this,"Der er tomme pladser. "+(antalTommePladser==1?"Læg et kort på den tomme plads.":"Læg kort på de tomme pladser."));
			}
			else{
				serverController.sendSynchronized(this,"Læg et kort på bordet eller træk et kort.");
			}
		}
		else{
			serverController.sendSynchronized(this,"svar:Lovlig_handling");

			// Stop
			int antalKortPaaHaand=StringUtil.stringToInt(streng);
			// The client's count must match the server's hand; on a mismatch the client's hand is
			// requested and the turn fails with an exception.
			if(antalKortPaaHaand!=haand.size())
			{
				// Dette bør aldrig ske
				serverController.sendSynchronized(this, "send din haand");
				String haandStreng=readLine();
				throw new RuntimeException("Intern fejl "+antalKortPaaHaand+" != "+haand.size()+" "+haand+" "+haandStreng); // Dette er en intern fejl
			}
			
			serverController.multicastMsg(getNavn()+" har "+streng+" kort tilbage");
			
			serverController.sendSynchronized(this,"Ok");
		}		
	}

	private void fjernBunke(){
		String linje=readLine();
		int pladsNr=linje.charAt(0)-'0';
		
		// The card is read before the stack is removed so that its colour code is still available
		// for the multicast.
		Kort kort=getBord().getKortPaaPladsIntern(pladsNr,false);
		if(getBord().fjernSamletBunke(pladsNr)){
			serverController.opdaterPladsPaaBordMulticast(pladsNr,true);
			serverController.multicastMsg("Bunke "+Constant.convPladsArrayNummerTilPladsClientNummer(pladsNr)+" er blevet fjernet");
			serverController.multicastBunkeFjernet(kort.getFarveCode());
			serverController.sendSynchronized(this,"Ok");
		}
		else{
			serverController.sendSynchronized(this,"Kan ikke fjernes. Kun en fuld bunke fra konge til es kan fjernes.");
		}
	}
	
	private void sammelJokerOp(){
		String linje=readLine();
		int pladsNr=linje.charAt(0)-'0';

		if(getBord().sammelJokerOp(pladsNr)){
			serverController.sendSynchronized(this,"svar:Lovlig_handling");
			
			// Picking up a joker from the table adds a joker card to the hand.
			haand.tilfoejKort(new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER));
			serverController.opdaterPladsPaaBordMulticast(pladsNr);
			serverController.multicastMsg("Joker samlet op");
		}
		else{
			serverController.sendSynchronized(this,"Kortet er ikke en joker.");
		}
	}	

	private void udskiftKortMedJoker(){
		String streng=readLine();
		// The argument is exactly two characters for the card. It must be in the hand, and the
		// joker standing for it on the table moves into the hand in its place.
		Kort kort=new Kort(streng.charAt(0),streng.charAt(1));
		if(getBord().udskiftKortMedJoker(kort)){
			serverController.sendSynchronized(this,"svar:Lovlig_handling");
			
			// Fjern kortet fra spillerens hånd og sæt jokeren på i stedet
			if(!haand.fjernKort(kort)){
				throw new RuntimeException("Intern fejl");
			}
			haand.tilfoejKort(new Kort(Constant.JOKER_TEGN, Constant.JOKER_NUMMER));
			
			serverController.multicastMsg("Har udskiftet "+streng+" med en joker");
			serverController.sendSynchronized(this,"Ok");
			serverController.opdaterJokerList();
		}
		else{
			serverController.sendSynchronized(this,"Der er ikke lagt en joker som dette kort.");
		}
	}

	public void stopSpiller(){
		serverSpillerThread.close();
		// Waits for the connection thread to finish, bounded by a timeout.
		serverSpillerThread.blockUntilStoppedWithTimeout();
	}
	
	/**
	 * Bliver kaldt når spillet er slut
	 */
	public void ryd(){
		haand.ryd();
	}

	public void tilfoejPlacering(int placering){
		getPlaceringsListe().add(placering);
	}
	
	public int antalPlacering(){
		return getPlaceringsListe().size();
	}
	
	public int getPlacering(int index){
		return getPlaceringsListe().get(index);
	}
	

	public String toString(){
		return super.toString()+" (Er med: "+(erMedISpil?"True":"False")+")";
	}
		
	public Haand getHaand(){return haand;}
	public void setServerSpillerThread(ServerSpillerThread serverSpillerThread){this.serverSpillerThread=serverSpillerThread;}
	public ServerSpillerThread getServerSpillerThread(){return serverSpillerThread;}
	public void setServer(ServerController server){this.serverController=server;}
	public ServerController getServerController(){return serverController;}
	public void setProtocol_1_1(boolean protocol_1_1){this.protocol_1_1=protocol_1_1;}
	public boolean getProtocol_1_1(){return protocol_1_1;}
	public ArrayList<Integer> getPlaceringsListe(){return placeringsListe;}
	public void setPlaceringsListe(ArrayList<Integer> placeringsListe){this.placeringsListe=placeringsListe;}
	public boolean getErMedISpil(){return erMedISpil;}
	public void setErMedISpil(boolean erMedISpil){this.erMedISpil=erMedISpil;}
	/**
	 * The new value is sent to the client at once, so the controller and the thread must already
	 * be set.
	 */
	public void setHjaelpTilladt(boolean hjaelpTilladt){
		this.hjaelpTilladt=hjaelpTilladt;
		serverController.sendSynchronized(this,"Hjaelp tilladt",""+hjaelpTilladt);
	}
	public boolean getHjaelpTilladt(){return hjaelpTilladt;}
	/**
	 * Sets the flag that spilTur checks after each read, and closes the connection.
	 */
	public void stopNu(){
		this.stopNu=true;
		serverSpillerThread.close();
	}

	
}
