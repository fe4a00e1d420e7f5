// Stand-in for the maker's IOM workspace client: opens workspaces on workspace servers described
// by properties "host", "port", "userName", "password" (see WorkspaceServer).
package com.ralnoro.iom;

import com.ralnoro.iom.SAS.IWorkspace;

import java.sql.SQLException;
import java.util.Properties;

public class WorkspaceFactory {

    private final Properties[] servers;

    public WorkspaceFactory() {
        this(new Properties[0], null, null);
    }

    /**
     * @param servers one property set per server to try, in order.
     * @param metadataServer not used by this stand-in (servers are named directly).
     * @param logWriter not used by this stand-in.
     */
    public WorkspaceFactory(Properties[] servers, Object metadataServer, Object logWriter) {
        this.servers = servers == null ? new Properties[0] : servers;
    }

    public WorkspaceFactory(Properties server, Object metadataServer, Object logWriter) {
        this(new Properties[] { server }, metadataServer, logWriter);
    }

    /** Opens a workspace on the first server that accepts the connection. */
    public WorkspaceConnector getWorkspaceConnector(long timeoutMillis) throws IllegalStateException {
        SQLException last = null;
        for (int i = 0; i < servers.length; i++) {
            try {
                return new WorkspaceConnector(createWorkspaceByServer(servers[i]));
            } catch (SQLException e) {
                last = e;
            }
        }
        throw new IllegalStateException("no workspace server could be reached", last);
    }

    public IWorkspace createWorkspaceByServer(Properties server) throws SQLException {
        String port = server.getProperty("port");
        return connect(server.getProperty("host"), port == null || port.trim().length() == 0
                ? WorkspaceServer.DEFAULT_PORT : Integer.parseInt(port.trim()),
                server.getProperty("userName"), server.getProperty("password"));
    }

    /** Opens a workspace on the workspace server at host:port. */
    public static IWorkspace connect(String host, int port, String userName, String password) throws SQLException {
        return new WorkspaceImpl(host, port, userName, password);
    }
}
