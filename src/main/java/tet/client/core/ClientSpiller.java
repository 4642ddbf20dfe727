/*
 * Client-side player that adds a card count to the Spiller data; its setter is package-private, so
 * only this package can change it.
 */
package tet.client.core;

import tet.faelles.Spiller;

public class ClientSpiller extends Spiller
{
	private int antalKort;
	
	
	public ClientSpiller(String spillerStr)
	{
		super(spillerStr);
	}
	
	
	void setAntalKort(int antalKort)
	{
		this.antalKort = antalKort;
	}

	
	public int getAntalKort()
	{
		return antalKort;
	}
	
	
	public String toString()
	{
		return '"' + super.toString() + '"' + ' '+antalKort;
	}
}
