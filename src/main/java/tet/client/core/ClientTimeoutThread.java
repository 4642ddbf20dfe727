/*
 * Counts down a turn limit in 100 ms ticks and reports whole seconds to the UI. If the countdown
 * reaches zero while still active, it waits for the turn to be ready and draws a card if none was
 * drawn. It then hands afslutTur to the Swing event thread. Clearing timeoutAktiv stops the
 * countdown at the next tick.
 */
package tet.client.core;

import arcommon.MyThread;
import arcommon.Util;

import javax.swing.SwingUtilities;

/**
 * For at göre swing-kald kollektive, for at undgå 
 * dead-locks, så sendes det via SwingUtilities
 * til afslutTur
 *
 */
final class ClientTimeoutThread extends MyThread
{
	public final static int TIMEOUT_MAX= 300;
	private boolean timeoutAktiv;
	private int timeout;
	private ClientController clientController;
	
	
	public ClientTimeoutThread(ClientController clientController)
	{
		this.clientController = clientController;
	}
	
	
	private void ventPaaKlar()
	{
		int i= 0;
		while (!clientController.getMinTurKlar() && timeoutAktiv)
		{
			if (i++ > 10)
			{
				Util.printMessageWithSourceLine("Ikke klar");
			}
			Util.sleep(100);
		}
	}

	
	public void run()
	{
		// 300 ticks of 100 ms give 30 seconds, so the UI first shows 30.
		timeout = TIMEOUT_MAX;
		clientController.getClientUIInterface().timeoutSkiftet(timeout/10);
		while ((timeout > 0) && timeoutAktiv)
		{
			Util.sleep(100);
			timeout--;
			if (timeout % 10 == 0)
				clientController.getClientUIInterface().timeoutSkiftet(timeout/10);
		}
		if ((timeout == 0) && timeoutAktiv)
		{
			ventPaaKlar();
			if (timeoutAktiv)
			{
				if (!clientController.getSpillerTilstand().getHarHentetKortFraBunke())
					clientController.hentKortFraBunke();
				ventPaaKlar();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						if (timeoutAktiv)
							if (clientController.afslutTur())
							{
								clientController.getClientUIInterface().timeoutUdfoert();
							}
					}
				});
			}
		}
		// -1 marks the countdown as finished; getTimeout then reports 0, since -1/10 is 0 in
		// integer division.
		timeout = -1;
	}

	
	public void setTimeoutAktiv(boolean timeoutAktiv)
	{
		this.timeoutAktiv = timeoutAktiv;
	}

	
	public int getTimeout()
	{
		return timeout/10;
	}

	
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
}
