/*
 * Holds the server's release version string and build number as constants.
 */
package tet.server.core;

public class TETServerVersion {

    public static final String VERSION = "2.0.4";
    public static final int BUILD = 109;
}
