/*
 * Logs on as "Observer", whatever username is passed, then starts a background thread that sends
 * numbered chat messages about every 50 ms while getClientData reports a connection.
 */
package tet.client.ui;

import arcommon.Util;

import tet.client.core.ClientCallbackInterface;
import tet.client.core.ClientLogonChatInterface;

public class ChatTestClientUI extends DefaultTomUIClient {

  @Override
  public void dinTurKlar(ClientCallbackInterface cci) {
    throw new RuntimeException("Intern fejl");
  }

  @Override
  public void koer(final ClientLogonChatInterface clientLogon, String username, String hostname,
      int port) {
    clientLogon.logon("Observer", hostname, port);

    new Thread() {
      @Override
      public void run() {
        // The counter starts at 0 and is read before it is incremented, so the messages read
        // Message 0, Message 1, and so on.
        int n = 0;
        while (getClientData().isConnected()) {
          clientLogon.chatMessage("Message " + n++);
          Util.sleep(50);
        }
      }
    }.start();
  }
}
