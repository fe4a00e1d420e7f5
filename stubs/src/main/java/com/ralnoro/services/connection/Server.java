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
}
