/*
 * Console base client that asks on standard input for a username or hostname passed as null and
 * then logs on; the port is always used as given.
 */
package tet.client.ui;

import arcommon.Util;

import tet.client.core.ClientLogonChatInterface;

public abstract class DefaultTUIClient extends DefaultTomUIClient {

  @Override
  public void koer(ClientLogonChatInterface clientLogon,
      String username, String hostname, int port) {
    
    if(username==null) {
      System.out.print("Indtast username: ");
      username = Util.readLineFromStdIn();
    }
    
    if(hostname==null) {
      System.out.print("Indtast hostname: ");
      hostname = Util.readLineFromStdIn();
    }

    clientLogon.logon(username, hostname, port);
  }

}
