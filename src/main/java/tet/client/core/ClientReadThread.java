/*
 * Reads server lines on the client connection and dispatches each recognised command to the
 * controller's hand, internal table and UI, reading any extra lines the command carries. Lines
 * that match no command are treated as answers and put on a blocking queue. Other code fetches
 * those answers with readLineFromQueue. checkKoeStoerrelse then checks that none are left over,
 * which links the network thread and the caller through the queue and the pile-draw flag.
 */
package tet.client.core;

import arcommon.StringUtil;
import arcommon.net.LineClientThread;
import arcommon.net.LineConnectionDisconnectException;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import tet.faelles.Constant;
import tet.faelles.Kort;

public class ClientReadThread extends LineClientThread
{
	private ClientController clientController;
	/**
	 * Holds unrecognised lines (server answers) from the read thread until readLineFromQueue takes
	 * them.
	 */
	private BlockingQueue<String> blockingQueue;
	/**
	 * Set before a draw from the pile, so that one leftover answer may be taken as an error reply
	 * instead of failing the queue check.
	 */
	private boolean harHentetKortFraBunkeHack = false;
	
	
	public ClientReadThread(ClientController clientController)
	{
		this.clientController = clientController;
		blockingQueue = new LinkedBlockingQueue<String>();
	}
	
	
	@SuppressWarnings("boxing")
	protected void onReadLine(String kommando) throws LineConnectionDisconnectException
  {
		if (kommando.equals("MSG:"))
		{
			String msg = readLine();
			// Each colour code is swapped for its name. A code followed by '0' becomes the name
			// plus " 10" first, so the plain swap does not leave a stray '0'.
			for (int i = 0; i < Constant.FARVE_NAVN.length; i++)
				msg = msg.replace(""+Constant.FARVE_TEGN[i]+'0',Constant.FARVE_NAVN[i]+" "+'1'+'0').replace(""+Constant.FARVE_TEGN[i],Constant.FARVE_NAVN[i]+" ");
			// "jo" expands to "joker". A text that already held "joker" becomes "jokerker", so the
			// second replace folds it back to "joker".
			msg = StringUtil.firstCharUpperCase(msg.replace("jo", "joker").replace("joker"+"joker".substring(2), "joker"));
			clientController.getClientUIInterface().visMsg(msg);
			if (msg.equals("Nu starter spillet"))
				clientController.getClientUIInterface().markerSpilStart();
		}
		else if (kommando.equals("din tur"))
		{
			clientController.udfoerDinTur();
		}
		else if (kommando.equals("l\u00e6g kort p\u00e5 bord"))
		{
			String str = readLine();
			// The position is one digit at index 1, so it only covers 0 to 9.
			int placering= str.charAt(1)-'0';
			int pladsNr = Constant.convPladsArrayNummerTilPladsClientNummer(placering);
			// The first character marks the orientation. Only the PLADS_TOP_CODE value counts as
			// rotated.
			boolean maaRoteres= str.charAt(0)==Constant.PLADS_TOP_CODE; // vertikal/horisontal
			
			// Two dashes or two spaces after the header mean an empty spot, not a card.
			if (str.substring(2).equals("--") || str.substring(2).equals("  "))
			{
				// The internal table is only cleared for non-rotated spots, while the UI is told
				// in both cases.
				if (!maaRoteres)
					clientController.getBordIntern().rydPlads(placering);
				clientController.getClientUIInterface().tomPladPaaBord(pladsNr,maaRoteres);
			}
			else
			{
			  Kort kort= new Kort(str.charAt(2),str.charAt(3));
			  clientController.getBordIntern().saetKort(placering,maaRoteres, kort);
			  clientController.getClientUIInterface().laegKortPaaBord(pladsNr,maaRoteres,kort);
			}
		}
		else if (kommando.equals("svar"))
		{
			// A bare "svar" command is rejected with a RuntimeException.
			throw new RuntimeException("Intern fejl");
		}
		else if (kommando.equals("modtag kort"))
		{
			String kortStr = readLine();
			Kort kort = new Kort(kortStr.charAt(0),kortStr.charAt(1));
			clientController.getHaand().tilfoejKort(kort);
			clientController.getClientUIInterface().kortModtaget(kort,clientController.getMinTur());
		}
		else if (kommando.equals("vis joker kort"))
		{
			String str= readLine();
			int placering= str.charAt(0)-'0';
			// Two spaces after the position digit mean there is no joker card. The table only
			// records the joker size.
			if (str.substring(1).equals("  "))
			{
				clientController.getBordIntern().saetJokerSize(placering);
				clientController.getClientUIInterface().jokerSidste(placering);
			}
			else
			{
			  Kort kort= new Kort(str.charAt(1),str.charAt(2));
			  clientController.getBordIntern().saetJoker(placering,kort);
			  clientController.getClientUIInterface().jokerOpdateret(placering,kort);
			}
		}
		else if (kommando.equals("send din haand"))
		{
			// The hand is sent as the username, a colon, and then each card's protocol string
			// joined with no separator.
			String besked= clientController.getUsername()+":";
			for (int i= 0; i < clientController.getHaand().size(); i++)
			  besked+= clientController.getHaand().getKort(i).toProtocolString();
			sendLine(besked);
		}
		else if (kommando.equals("ready"))
		{
			// Both ready forms get the "ready v1.1" reply, but only the v1.1 form below turns on
			// the 1.1 protocol.
			sendLine("ready v1.1");
		}
		else if (kommando.equals("ready v1.1"))
		{
			sendLine("ready v1.1");
			clientController.setProtocol_1_1(true);
		}
		else if (kommando.equals("marker spil slut"))
		{
			clientController.getBordIntern().ryd();
			clientController.getHaand().ryd();
			clientController.getClientUIInterface().markerSpilSlut();
		}		
		else if (kommando.equals("du blev den sidste"))
		{
			String placering = readLine();
			clientController.getClientUIInterface().visPlacering(placering);
		}
		else if (kommando.equals("stop logon"))
	    clientController.getClientUIInterface().markerLoginAfsluttet();
		else if (kommando.equals("Bunke farve fjernet"))
		{
			int spillerNummer = readNumber();
			clientController.getBordIntern().setErBunkeFjernet(spillerNummer);
		}
		else if (kommando.equals("Spiller liste"))
		{
			// The format is a count and the current player, then for each player a serialised line
			// followed by that player's card count.
			int antal = readNumber();
			int aktuelSpiller = readNumber();
			// The list is cleared first so that each message fully replaces the previous players.
			clientController.getSpillere().clear();
			for (int i = 0; i < antal; i++)
			{
				String serialisedSpiller = readLine();
				ClientSpiller spiller = new ClientSpiller(serialisedSpiller);
				int antalKort = readNumber();
				spiller.setAntalKort(antalKort);
				clientController.getSpillere().add(spiller);
			}
			clientController.getClientUIInterface().spillerListeOpdateret(clientController.getSpillere(),aktuelSpiller);
		}
		else if (kommando.equals("vis spil resultat"))
		{
			int spillerAntal = readNumber();
			String spilResultat = "";
			for (int i = 0; i < spillerAntal; i++)
			{
				// Results are joined with newlines, with none before the first.
				if (spilResultat.length() > 0)
					spilResultat += "\n";
			  spilResultat += readLine();
			}
			clientController.getClientUIInterface().visSpilResultat(spilResultat);
		}
		else if (kommando.equals("Vis bunken er tom"))
			clientController.visBunkenErTom();
		else if (kommando.equals("Vis bunken ikke er tom"))
			clientController.visBunkenErIkkeTom();
		else if (kommando.equals("Hjaelp tilladt"))
		{
			String svar = readLine();
			boolean hjaelpTilladt = svar.equals("true");
			clientController.hjaelpTilladt(hjaelpTilladt);
		}
		else
			// Ukendte kommandoer er svar, som hentes via readLineFromQueue
			try
			{
				// put on an unbounded LinkedBlockingQueue does not block for space.
				blockingQueue.put(kommando);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
	}


	protected void onDisconnect()
	{
		clientController.logAf();
	}

  
  /**
   * Polls once per second so that a dropped connection is noticed. Returns null once disconnected,
   * otherwise waits until an answer arrives.
   */
  public String readLineFromQueue()
  {
  	while (true)
  	{
  		try
			{
  			if (!isConnected())
  				return null;
				String kommando = blockingQueue.poll(1000, TimeUnit.MILLISECONDS);
				if (kommando != null)
	  			return kommando;
			}
			catch (InterruptedException e)
			{
				// Ignorer!
			}
  	}
  }
  
  
  public void checkKoeStoerrelse()
  {
  	// One leftover answer after a pile draw is taken as the server's error reply. "Bunken er tom"
  	// also marks the pile as empty.
  	if (harHentetKortFraBunkeHack && blockingQueue.size() == 1)
  	{
  		String fejl = readLineFromQueue();
  		if (fejl != null)
  		{
	      if (fejl.equals("Bunken er tom"))
	      {
	      	clientController.getBordIntern().setErBunkenTom(true);
	      	clientController.getClientUIInterface().bunkenErTom();
	      }
  			clientController.getClientUIInterface().fejlSvar(fejl);
  		}
  	}
  	// The flag holds for one check only.
  	harHentetKortFraBunkeHack = false;
  	ArrayList<String> koeLiniear = new ArrayList<String>(blockingQueue);
  	if (koeLiniear.size() == 0)
  		 return;
  	// Any answers still queued at this point stop the client with a RuntimeException that lists
  	// them.
  	throw new RuntimeException("Intern fejl " + koeLiniear);
  }
  
  
  public void setHarHentetKortFraBunkeHack()
  {
  	harHentetKortFraBunkeHack = true;
  }
}
