/*
 * Declares calls for logging on to a server, chatting and stopping logon.
 */
package tet.client.core;

public interface ClientLogonChatInterface
{
	public void logon(String username, String hostName, int serverPortNumber);
	public void chatMessage(String besked);
	public void stopLogon();
}
