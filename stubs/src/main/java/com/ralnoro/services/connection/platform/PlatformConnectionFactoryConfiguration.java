// Stand-in for the maker's platform connection services: the connection factory configuration of
// a logical server defined in metadata; its first server definition gives class id, host and port.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.Server;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerInterface;

import java.util.List;

public class PlatformConnectionFactoryConfiguration implements ConnectionFactoryConfiguration {

    private final LogicalServerInterface logicalServer;

    public PlatformConnectionFactoryConfiguration(LogicalServerInterface logicalServer) {
        this.logicalServer = logicalServer;
    }

    public LogicalServerInterface getLogicalServer() {
        return logicalServer;
    }

    /** The first server definition of the logical server, or null when it has none. */
    public ServerInterface getServerDefinition() {
        try {
            List<ServerInterface> servers = logicalServer.getServers();
            return servers.isEmpty() ? null : servers.get(0);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the servers of the logical server", e);
        }
    }

    public Server getServer() {
        ServerInterface s = getServerDefinition();
        if (s == null)
            return null;
        try {
            return new BridgeServer(s.getClassIdentifier(), s.getHost(), s.getTcpPort());
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the server definition", e);
        }
    }
}
