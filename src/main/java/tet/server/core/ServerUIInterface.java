/*
 * Contract through which a user interface is started with the server controller it drives.
 */
package tet.server.core;

public interface ServerUIInterface {

    void koer(ServerController serverController);

}
