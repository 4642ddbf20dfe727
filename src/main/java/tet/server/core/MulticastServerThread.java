/*
 * Announces a running game on a multicast group. Each doLoop call sends one five-line text message
 * holding the game name, this host's address, the listening port and the current and maximum
 * player counts, then sleeps one second. setAntalSpillere changes the counts that the next message
 * carries, and afterLoop closes the connection.
 */
package tet.server.core;

import arcommon.MyThread;
import arcommon.net.MulticastConnection;

import java.net.InetAddress;
import java.net.UnknownHostException;

import tet.faelles.Constant;

public class MulticastServerThread extends MyThread{
	private MulticastConnection mc;
	private String gameName, localhostName;
	private int localPort, antalSpillere, antalSpillereMax;

	public MulticastServerThread(String gameName,int localPort){
		super();
		this.gameName=gameName;
		this.localPort=localPort;
		mc=new MulticastConnection("239.42.42.42",Constant.MULTICAST_PORT);
		try{
			// The local address is resolved once here; if it cannot be resolved, construction
			// fails with an unchecked exception.
			localhostName=InetAddress.getLocalHost().getHostAddress();
		}catch(UnknownHostException e){
			throw new RuntimeException(e);
		}	
	}
	
	public boolean isNetworkAvailable(){
		return mc!=null && mc.isNetworkAvailable();
	}
	
	public void setAntalSpillere(int antalSpillere,int antalSpillereMax){
		this.antalSpillere=antalSpillere;
		this.antalSpillereMax=antalSpillereMax;
	}
		
	/**
	 * Fields are read fresh on each call, so a count change shows up in the next message.
	 */
	protected void doLoop(){
		// Send data
		mc.send(
			gameName+"\n"
			+localhostName+"\n"
			+localPort+"\n"
			+antalSpillere+"\n"
			+antalSpillereMax
		);
		try{
			sleep(1000);
		}catch(InterruptedException e){
			throw new RuntimeException(e);
		}
	}

	protected void afterLoop(){
		mc.close();
	}
}
