/* Stand-in for the outside library arcommon, which cannot be had: only the members TET calls, done on the JDK. */
package arcommon.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.StandardSocketOptions;
import java.nio.charset.StandardCharsets;

/**
 * Sends and receives text datagrams in a multicast group.
 * The network interface is taken from the system property multicast.interface (for example lo),
 * else the system's default is used.
 */
public class MulticastConnection {

    private static final int RECEIVE_TIMEOUT_MILLIS = 500;

    private InetAddress group;
    private int port;
    private MulticastSocket socket;
    private boolean networkAvailable;

    public MulticastConnection(String groupAddress, int port) {
        this.port = port;
        try {
            group = InetAddress.getByName(groupAddress);
            socket = new MulticastSocket(port);
            socket.setSoTimeout(RECEIVE_TIMEOUT_MILLIS);
            socket.setOption(StandardSocketOptions.IP_MULTICAST_LOOP, true);
            String interfaceName = System.getProperty("multicast.interface");
            NetworkInterface networkInterface = null;
            if (interfaceName != null) {
                networkInterface = NetworkInterface.getByName(interfaceName);
                if (networkInterface == null) {
                    throw new IOException("No network interface " + interfaceName);
                }
                socket.setNetworkInterface(networkInterface);
            }
            socket.joinGroup(new InetSocketAddress(group, port), networkInterface);
            networkAvailable = true;
        } catch (IOException e) {
            networkAvailable = false;
            close();
        }
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void send(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        try {
            socket.send(new DatagramPacket(data, data.length, group, port));
        } catch (IOException e) {
            networkAvailable = false;
        }
    }

    /** The next datagram as text, or null if none came within half a second. */
    public String receive() {
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        try {
            socket.receive(packet);
        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException e) {
            if (!getClosed()) {
                networkAvailable = false;
            }
            return null;
        }
        return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
    }

    public boolean getClosed() {
        return socket == null || socket.isClosed();
    }
}
