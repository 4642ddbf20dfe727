/*
 * No-op adapter that gives every notification method of ClientUIInterface an empty body, so
 * subclasses override only the events they react to. koer and dinTurKlar stay abstract, and
 * fejlSvar and the stop and data setters come from DefaultUIClient.
 */
package tet.client.ui;

import java.util.ArrayList;

import tet.faelles.Kort;
import tet.faelles.Spiller;

public abstract class DefaultTomUIClient extends DefaultUIClient{

  @Override
  public void bunkenErTom() {
  }

  @Override
  public void bunkenErIkkeTom() {
  }

  @Override
  public void hjaelpTilladt(boolean erTilladt) {
  }

  @Override
  public void jokerOpdateret(int nummer, Kort kort) {
  }

  @Override
  public void jokerSidste(int nummer) {
  }

  @Override
  public void kortModtaget(Kort kort, boolean minTur) {
  }

  @Override
  public void laegKortPaaBord(int pladsClientNummer, boolean erTop, Kort kort) {
  }

  @Override
  public void markerLoginAfsluttet() {
  }

  @Override
  public void markerSpilStart() {
  }

  @Override
  public void markerDinTur() {
  }

  @Override
  public void markerSpilSlut() {
  }

  @Override
  public void visSpilResultat(String spilHistorik) {
  }

  @Override
  public void okSvar() {
  }

  @Override
  public void timeoutSkiftet(int sekundder) {
  }

  @Override
  public void timeoutUdfoert() {
  }

  @Override
  public void tomPladPaaBord(int pladsClientNummer, boolean erTop) {
  }

  @Override
  public void visMsg(String msg) {
  }

  @Override
  public void visPlacering(String placeringsTekst) {
  }

  /**
   * Nothing is signalled on disconnect, so a subclass that loops on the connection, as
   * ChatTestClientUI does, must poll getClientData().isConnected() itself.
   */
  @Override
  public void disconnected() {
    
  }

  @Override
  public void spillerListeOpdateret(ArrayList<Spiller> spillerList, int pos) {
    
  }

}
