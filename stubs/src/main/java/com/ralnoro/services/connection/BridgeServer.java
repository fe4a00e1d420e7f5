// Stand-in for the maker's connection services: a server reached over the bridge protocol, named
// by the class id of the object it serves (e.g. the workspace class id), host and port.
package com.ralnoro.services.connection;

public class BridgeServer extends Server {

    private final String classID;

    public BridgeServer(String classID, String host, int port) {
        super(host, port);
        this.classID = classID;
    }

    public String getClassID() {
        return classID;
    }
}
