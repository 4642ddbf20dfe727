/*
 * Callbacks the client core uses to show game events: logon and game-start markers, cards dealt
 * and placed on the eight table places, joker changes, turn and timeout notices, results and
 * server replies. koer starts the client, and dinTurKlar gives the implementation a
 * ClientCallbackInterface through which it makes its moves.
 */
package tet.client.ui;

import java.util.ArrayList;

import tet.client.core.ClientCallbackInterface;
import tet.client.core.ClientDataInterface;
import tet.client.core.ClientLogonChatInterface;
import tet.client.core.ClientStopInterface;
import tet.faelles.Kort;
import tet.faelles.Spiller;

public interface ClientUIInterface {

  public void koer(
      ClientLogonChatInterface clientLogon, String username, String hostname, int port);
  
  public void laegKortPaaBord(int pladsClientNummer, boolean erTop, Kort kort);

  public void tomPladPaaBord(int pladsClientNummer, boolean erTop);
  
  public void kortModtaget(Kort kort, boolean minTur);

  public void jokerOpdateret(int index, Kort kort);
  
  public void jokerSidste(int nummer);
  
  public void markerLoginAfsluttet();

  public void markerSpilStart();

  public void markerDinTur();

  public void dinTurKlar(ClientCallbackInterface cci);

  public void markerSpilSlut();

  public void visSpilResultat(String spilHistorik);

  public void visPlacering(String placeringsTekst);

  public void visMsg(String msg);

  public void okSvar();

  public void fejlSvar(String fejlMsg);

  public void bunkenErTom();

  public void bunkenErIkkeTom();

  public void hjaelpTilladt(boolean erTilladt);

  public void timeoutSkiftet(int sekundder);

  public void timeoutUdfoert();
  
  /**
   * DefaultUIClient keeps the stop and data handles set here and dereferences them in stop, and
   * its subclasses do so in getClientData calls, so both must be set before those run.
   */
  public void setClientStop(ClientStopInterface clientStop);
  
  public void disconnected();
  
  public void setClientData(ClientDataInterface clientData);
  
  public void spillerListeOpdateret(ArrayList<Spiller> spillerList, int pos);
 }
