/*
 * Checks that the server's announcement arrives on a multicast group when the loopback interface
 * is chosen through the multicast.interface system property. The announcement has five lines:
 * name, host address, port and the two player counts.
 */
package tet.server.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arcommon.net.MulticastConnection;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

public class MulticastServerThreadTest {

  @Test
  public void serverenAnnoncererSigPaaLo() throws Exception {
    assertEquals("lo", System.getProperty("multicast.interface"));
    MulticastConnection modtager = new MulticastConnection("239.42.42.42", 4243);
    MulticastServerThread annoncering = new MulticastServerThread("Annonce", 42435);
    assertTrue(annoncering.isNetworkAvailable());
    annoncering.setAntalSpillere(1, 3);
    annoncering.start();
    try {
      String forventet = "Annonce\n" + InetAddress.getLocalHost().getHostAddress() + "\n42435\n1\n3";
      String modtaget = null;
      // Up to 10 packets are read, so other announcements on the group are skipped until the
      // expected one arrives.
      for (int i = 0; i < 10 && !forventet.equals(modtaget); i++) {
        modtaget = modtager.receive();
      }
      assertEquals(forventet, modtaget);
    } finally {
      annoncering.requestToStop();
      modtager.close();
    }
  }
}
