// Stand-in for the maker's connection services: a server to connect to, by host and port. In this
// stand-in every server is a workspace server (com.ralnoro.iom.WorkspaceServer) whose data sets are
// held in an H2 database served on the same port.
package com.ralnoro.services.connection;

public abstract class Server {

    private final String host;
    private final int port;

    protected Server(String host, int port) {
        this.host = host == null || host.length() == 0 ? "localhost" : host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String toString() {
        return host + ":" + port;
    }

    /** The class identifier the project's code gives workspace servers. */
    private static final String WORKSPACE_CLSID = "440196d4-90f0-11d0-9f41-00a024bb830c";

    /**
     * The server type of a server's class identifier: 1 for workspace servers; the stand-in's
     * other servers have class identifiers "00000000-0000-0000-0000-0000000000NN" of type NN
     * (5 metadata server, 6 stored process server, 7 object spawner, ...); 0 for anything else.
     */
    public static int clsidToServerType(String clsid) {
        if (clsid == null) {
            return 0;
        }
        if (clsid.equalsIgnoreCase(WORKSPACE_CLSID)) {
            return 1;
        }
        if (!clsid.startsWith("00000000-0000-0000-0000-") || clsid.length() != 36) {
            return 0;
        }
        try {
            return Integer.parseInt(clsid.substring(24), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
