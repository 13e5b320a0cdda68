/*
 * Holds a server address, credentials, path and ports, which default to 80 and 443.
 */
package telvelia.mvaas.app;

public class RollingInfo {
    public String address = null;
    public String username = null;
    public String password = null;
    public int port = 80;
    public int sslPort = 443;
    public String path = null;
}
