/*
 * Declares the two stop calls: logging off and stopping the game for every player.
 */
package tet.client.core;

public interface ClientStopInterface
{
	public void logAf();
	public void stopSpilForAlleSpillere();
}
