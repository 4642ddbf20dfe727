/*
 * Runs the rest of the player's turn on its own thread. udfoerDinTur updates the turn counters
 * under the controller lock, then sets dinTurRun and notifies. run waits for that flag, clears it,
 * calls checkKoeStoerrelse, marks the turn ready and tells the UI. requestToStop sets the same
 * flag so that a waiting run wakes and exits.
 */
package tet.client.core;

import arcommon.MyThread;

public class ClientDinTurThread extends MyThread
{
	private ClientController clientController;
	private Object synObject = new Object();
	private boolean dinTurRun = false;

	
	public void run()
	{
		while (!isRequestedToStop())
		{
			try
			{
				synchronized (synObject)
				{
					// The flag keeps a notify that was sent before this wait from being lost.
					if (!dinTurRun)
					  synObject.wait();
					dinTurRun = false;
				}
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
			// Woken by requestToStop: leave without running a turn.
			if (isRequestedToStop())
			  return;
			
			try
			{
		    clientController.checkKoeStoerrelse();
				clientController.setMinTurKlar(true);
				clientController.getClientUIInterface().dinTurKlar(clientController);
			}
			catch (Exception e) // Intern fejl
			{
				clientController.logAf();
				throw new RuntimeException(e);
			}
			catch (Throwable e) // Intern fejl
			{
				clientController.logAf();
				throw new RuntimeException(e);
			}
		}
	}
	
	
	public ClientDinTurThread(ClientController clientController)
	{
		this.clientController = clientController;
	}
	
	
	public void udfoerDinTur()
	{
		synchronized (clientController)
		{
			clientController.setSpilStep(clientController.getSpilStep() + 1);
			// Only the first call of a turn bumps spilTur, resets state and starts the timeout;
			// later calls just count a step.
			if (!clientController.getMinTur())
			{
				clientController.setMinTur(true);
				clientController.setSpilTur(clientController.getSpilTur() + 1);
				clientController.getSpillerTilstand().nulstil();
				
				clientController.startTimeout();
				clientController.getClientUIInterface().markerDinTur();
			}
			
			// Vaekker traaden, som udfoerer resten af turen
			synchronized (synObject)
			{
				dinTurRun = true;
				synObject.notify();
			}
		}
	}

  
	@Override
	public void requestToStop()
	{
		super.requestToStop();
		synchronized (synObject)
		{
			dinTurRun = true;
			synObject.notify();
		}
	}
}
