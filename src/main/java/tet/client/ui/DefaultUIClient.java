/*
 * Holds the stop and data handles that the client core injects, and turns an error reply into a
 * logoff followed by an exception.
 */
package tet.client.ui;

import arcommon.Util;

import tet.client.core.ClientDataInterface;
import tet.client.core.ClientStopInterface;

public abstract class DefaultUIClient implements ClientUIInterface{
  private ClientStopInterface clientStop;
  private ClientDataInterface clientData; 

  /**
   * @see tet.client.ui.ClientUIInterface#setClientStop(tet.client.core.ClientStopInterface)
   */
  @Override
  public void setClientStop(ClientStopInterface clientStop) {
    this.clientStop = clientStop;
  }
  
  public ClientStopInterface getClientStop() {
    return clientStop;    
  }

  /**
   * @see tet.client.ui.ClientUIInterface#setClientData(tet.client.core.ClientDataInterface)
   */
  @Override
  public void setClientData(ClientDataInterface clientData) {
    this.clientData = clientData;
  }
  
  public ClientDataInterface getClientData() {
    return clientData;    
  }

  /**
   * @see tet.client.ui.ClientUIInterface#fejlSvar(java.lang.String)
   */
  @Override
  public void fejlSvar(String fejlMsg) {
    // Concatenating with an empty string prints a null message as the text null instead of
    // failing; the exception thrown afterwards aborts whatever core code delivered the error.
    Util.printMessageWithSourceLine(""+fejlMsg);
    stop(); 
    throw new RuntimeException("");
  }
  
  public void stop() {
    // Throws NullPointerException if setClientStop was never called.
    clientStop.logAf();    
  }
}
