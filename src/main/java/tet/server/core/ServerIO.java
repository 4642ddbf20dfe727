/*
 * Saves a game to a line-oriented text file and rebuilds it. gemSpil writes labelled header lines,
 * then the removed-stack flags, the draw pile, the table places and the joker list, followed by
 * three lines per non-observer player. hentGemtSpil reads the same lines back in the same order,
 * so the two methods must change together. checkOgFlytForbindelser moves live connections from
 * newly logged-in players onto the restored players, matched by name. checkOmSpilKanGemmes guards
 * both saving and that transfer by rejecting games with duplicate player names.
 */
package tet.server.core;

import arcommon.FileUtil;
import arcommon.StringUtil;
import arcommon.Util;

import java.util.ArrayList;
import java.util.Iterator;

import tet.faelles.Constant;
import tet.faelles.Kort;
import tet.faelles.Spil;
import tet.faelles.Spiller;

/**
 * En klasse som håndterer gemning og genåbning af spil.
 */
public class ServerIO{
	private static final String SPIL_NAVN_LABEL=  "Spil navn: ";
	private static final String ANTAL_SPILLERE_LABEL=     "Antal spillere: ";  
	private static final String PLACERING_LABEL=       "Placering: ";  
	private static final String AKTUEL_SPILLER_NAVN_LABEL=       "Aktuel spiller navn: ";  
	private static final String SPIL_NR_LABEL=      "Spil nr: ";  
	private static final String MAX_ANTAL_SPIL_LABEL=       "Max antal spil: ";  
	private static final String FJERNEDE_BUNKER_LABEL=      "Fjernede bunker: ";  
	private static final String KORT_BUNKEN_LABEL=    "Kort bunken: ";  
	private static final String BORDET_LABEL= "Bordet: ";
	private static final String JOKER_LIST_LABEL=     "Joker list: ";   
	
	/**
	  * Gemmer det specificerede spil
	  */
	public static void gemSpil(ServerController serverController,Spil spil){
		// Names identify the current player and match connections on restore, so a game with two
		// players of the same name is not written.
		if(!checkOmSpilKanGemmes(spil)){
			return;
		}
		
		FileUtil.mkdirs(FileUtil.calculatePath(Constant.SAVED_GAME_FILE_NAME));
		
		// Observers are counted so that the stored player count excludes them; for example, 4
		// players at start with 1 named Observer gives "Antal spillere: 3".
		int antalObservere=0;
		for(Spiller serverSpiller:spil.getSpillere()){
			if(serverSpiller.getNavn().equals("Observer")){
				antalObservere++;
			}
		}
		
		ArrayList<String> list= new ArrayList<String>();
		list.add(SPIL_NAVN_LABEL+spil.getGameName());
		list.add(ANTAL_SPILLERE_LABEL+(spil.getAntalSpillereVedStart()-antalObservere));
		list.add(PLACERING_LABEL+spil.getPlacering());
		// The current player is stored by name and found again with soegSpiller on load, since
		// observers are dropped from the saved list and indices could differ.
		list.add(AKTUEL_SPILLER_NAVN_LABEL+spil.getSpillere().get(spil.getSpillerNr()).getNavn());
		list.add(SPIL_NR_LABEL+spil.getSpilNr());
		list.add(MAX_ANTAL_SPIL_LABEL+spil.getMaxAntalSpil());
		
		// fjernede bunker
		{
			String s=FJERNEDE_BUNKER_LABEL;
			boolean erFjernet[]=spil.getBord().getErBunkeFjernet();
			for(int i=0;i<erFjernet.length;i++){
				// One character per stack, T for removed and F otherwise; the loader reads exactly
				// Constant.ANTAL_FARVER of these.
				s+=erFjernet[i]?"T":"F";
			}
			list.add(s);
		}

		// Kort bunken
		{
			String s=KORT_BUNKEN_LABEL;
			for(Kort kort:spil.getKortBunken()){
				// The loader assumes each card's protocol string is exactly two characters, and it
				// reads them back in pairs.
				s+=kort.toProtocolString();
			}
			list.add(s);
		}
		
		// Bordet
		{
			// Alle pladserne til bords
			String s=BORDET_LABEL;
			for(int i=0;i<Constant.ANTAL_PLADSER;i++){
				// Each place is written as "(card)", or as "(card,card)" when a card lies over it;
				// the loader parses this by fixed character positions.
				s+="(";
				
				// Kortet der er på pladsen
				s+=spil.getBord().getKortPaaPladsIntern(i,false).toProtocolString();
				
				// Kortet der evt. er lagt over pladsen
				if(spil.getBord().erFlereKortPaaPladsIntern(i)){
					s+=","+spil.getBord().getKortPaaPladsIntern(i,true).toProtocolString();
				}
				
				s+=")";
			}
			list.add(s);
		}
		
		// Joker liste
		{
			String s=JOKER_LIST_LABEL;
			for(int i=0;i<spil.getBord().getAntalJoker();i++){
				s+=spil.getBord().getJoker(i).toProtocolString();
			}
			list.add(s);
		}
		
		// Spiller data
		for(Spiller sp:spil.getSpillere()){
			// Every player in the list is expected to be a ServerSpiller, otherwise this cast
			// throws.
			ServerSpiller spiller=(ServerSpiller)sp;
			// Observerne bliver ikke gemt
			if(spiller.getNavn().equals("Observer")){
				continue;
			}
			
			// Navn på spiller
			list.add(spiller.getNavn());
			
			// Haand
			{
				String s="";
				for(int i=0;i<spiller.getHaand().size();i++){
					Kort kort=spiller.getHaand().getKort(i);
					s+= kort.toProtocolString();
				}
				list.add(s);
			}
			// Placeringsliste
			{
				String s="";
				for(Integer placering:spiller.getPlaceringsListe()){
					// Each placement is followed by ", ", so 2 and 1 become "2, 1, "; the loader
					// splits on commas and drops the last piece. An empty list gives an empty line
					// and no placements.
					s+= placering+", ";
				}
				list.add(s);
			}
			
			// erMedISpil
			list.add(spiller.getErMedISpil()?"T":"F");
		}
		
		FileUtil.writeLinesToFile(Constant.SAVED_GAME_FILE_NAME, list);
	}
	
	/**
	 * Consumes the next line and parses the text after the label. The label text is not checked,
	 * only its length is skipped, so lines must arrive in the written order.
	 */
	private static int readInt(Iterator<String> it,String label){
		return StringUtil.stringToInt(it.next().substring(label.length()));
	}
	
	/**
	 * Kontrollerer om der findes et gemt spil (der kan genstartes)
	 */
	public static boolean findesDerEtGemtSpil(){
		if(FileUtil.exists(Constant.SAVED_GAME_FILE_NAME)){
			return true;
		}
		return false;
	}

	/**
	 * Returns null when no file exists or when the saved current player is not among the restored
	 * players. A short or malformed file ends in an exception from the iterator or from string
	 * indexing.
	 */
	public static Spil hentGemtSpil(){
		if(!findesDerEtGemtSpil()){
			return null;
		}
		Iterator<String> it=FileUtil.readLinesInFile(Constant.SAVED_GAME_FILE_NAME).iterator();
		Spil spil=new Spil();
		spil.setGameName(it.next().substring(SPIL_NAVN_LABEL.length()));
		spil.setAntalSpillereVedStart(readInt(it,ANTAL_SPILLERE_LABEL));
		spil.setPlacering(readInt(it,PLACERING_LABEL));
		
		String aktuelSpillerNavn=it.next().substring(AKTUEL_SPILLER_NAVN_LABEL.length());
		spil.setSpilNr(readInt(it,SPIL_NR_LABEL));
		spil.setMaxAntalSpil(readInt(it,MAX_ANTAL_SPIL_LABEL));
		
		// fjernede bunker
		{
			String s=it.next().substring(FJERNEDE_BUNKER_LABEL.length());
			boolean erFjernet[]=new boolean[Constant.ANTAL_FARVER];
			for(int i=0;i<Constant.ANTAL_FARVER;i++){
				erFjernet[i]=s.charAt(i)=='T';
			}
			spil.getBord().setErBunkeFjernet(erFjernet);
		}

		// Kort bunken
		{
			String s=it.next().substring(KORT_BUNKEN_LABEL.length());
			while(s.length()>0){
				// Cards are taken two characters at a time from the front until the line is empty.
				Kort kort=new Kort(s.charAt(0),s.charAt(1));
				spil.getKortBunken().add(kort);
				s=s.substring(2);
			}
			
		}
	
		// Bordet
		{
			String s=it.next().substring(BORDET_LABEL.length());
			for(int i=0;i<Constant.ANTAL_PLADSER;i++){
				s=s.substring(1); // '('
				
				// A space or '-' as the first character marks an empty place, which gets no card
				// but still takes two characters.
				if(s.charAt(0)!=' ' && s.charAt(0)!='-'){
					Kort kort=new Kort(s.charAt(0),s.charAt(1));
					spil.getBord().saetKort(i,false,kort);
				}
				
				// Trace of "(l4,l3)": after '(' the text is "l4,l3)", after the first card it is
				// ",l3)", after the comma "l3)", then the second card leaves ")", which is removed
				// last.
				s=s.substring(2); // kortet + evt.komma
				if(s.charAt(0)==','){
					s=s.substring(1);
					Kort kort=new Kort(s.charAt(0),s.charAt(1));
					spil.getBord().saetKort(i,true,kort);
					s=s.substring(2); // kortet
				}
				
				s=s.substring(1); // ')'
			}
		}
		
		// Joker list
		{
			String s=it.next().substring(JOKER_LIST_LABEL.length());
			while(s.length()>0){
				Kort kort=new Kort(s.charAt(0),s.charAt(1));
				spil.getBord().tilfoejJoker(kort);
				s=s.substring(2);
			}
		}
		
		// Spiller data
		while(it.hasNext()){
			String navn=it.next();
			// Restored players have no connection; checkOgFlytForbindelser supplies one later.
			ServerSpiller spiller=new ServerSpiller(null,null,navn);
			spil.getSpillere().add(spiller);
			String s;
		
			// Haand
			{
				s=it.next();
				// The loop runs while at least two characters remain, so an empty hand line adds
				// no cards.
				while(s.length()>1){
					Kort kort=new Kort(s.charAt(0),s.charAt(1));
					spiller.getHaand().tilfoejKort(kort);
					s=s.substring(2);
				}
				
			}
			
			// placeringsliste
			{
				s=it.next();
				String[] placeringer=s.split(",");
				for(int i=0;i<placeringer.length-1;i++){
					spiller.getPlaceringsListe().add(StringUtil.stringToInt(placeringer[i]));
				}
			}
			
			// erMedISpil
			s=it.next();
			spiller.setErMedISpil(s.equals("T"));
		}
		
		int index=spil.soegSpiller(aktuelSpillerNavn);
		if(index==-1){
			Util.printMessageWithSourceLine("Den aktuele spiller \""+aktuelSpillerNavn+"\" blev ikke fundet");
			return null;
		}
		else{
			spil.setSpillerNr(index);
		}
		
		return spil;		

	}
	
	/**
	 * spil must have unique names, otherwise this throws. It returns false if the counts differ or
	 * any old name is missing from nyttSpil. All indices are resolved before any connection is
	 * moved, so a failed match leaves both games unchanged.
	 */
	static boolean checkOgFlytForbindelser(Spil spil,Spil nyttSpil){
		if(!checkOmSpilKanGemmes(spil)){
			throw new RuntimeException("Intern fejl");
		}

		if(spil.getSpillere().size()!=nyttSpil.getSpillere().size()){
			Util.printMessageWithSourceLine("Antal spillere er forskelligt: "+spil.getSpillere().size()+" != "+nyttSpil.getSpillere().size());
			return false;
		}	
		
		// Hent index på spillerne i det nye spil
		int index[]=new int[spil.getSpillere().size()];
		{
			int i=0;
			for(Spiller serverSpillerGammel:spil.getSpillere()){
				int indexNy=nyttSpil.soegSpiller(serverSpillerGammel.getNavn());
				if(indexNy==-1){
					Util.printMessageWithSourceLine("Spiller \""+serverSpillerGammel.getNavn()+"\" blev ikke fundet");
					return false;
				}
				index[i++]=indexNy;
			}
		}
		
		// Each restored player takes the thread of the new player with the same name, and that
		// thread's player reference is set to the restored player so both refer to each other.
		for(int i=0;i<index.length;i++){
			// Overfør forbindelsen fra den nye spiller med denne forbindelse
			((ServerSpiller)spil.getSpillere().get(i)).setServerSpillerThread(
				((ServerSpiller)nyttSpil.getSpillere().get(index[i])).getServerSpillerThread()
				);
			((ServerSpiller)spil.getSpillere().get(i)).getServerSpillerThread().setServerSpiller((ServerSpiller)spil.getSpillere().get(i));
		}
		
		return true;
	}
	
	public static boolean checkOmSpilKanGemmes(Spil spil){
		// Each player is compared only with those after it (soegSpiller from i+1), so every pair
		// is checked once; a list with zero or one player returns true.
		for(int i=0;i<spil.getSpillere().size()-1;i++){
			Spiller spiller=spil.getSpillere().get(i);
			if(spil.soegSpiller(spiller.getNavn(),i+1)!=-1){
				return false;
			}
		}
		return true;
	}
}
