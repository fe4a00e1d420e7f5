// Stand-in for the maker's connection services: hands out one connection factory per server
// configuration. A factory's connections open a workspace (com.ralnoro.iom.SAS.IWorkspace) on the
// workspace server stand-in; user name and password are checked by its database.
package com.ralnoro.services.connection;

import com.ralnoro.iom.WorkspaceFactory;
import com.ralnoro.iom.SAS.IWorkspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ConnectionFactoryManager {

    private static final Map<String, Factory> factories = new HashMap<String, Factory>();

    public ConnectionFactoryInterface getFactory(ConnectionFactoryConfiguration config) throws ConnectionFactoryException {
        if (config == null || config.getServer() == null)
            throw new ConnectionFactoryException("no server configured");
        synchronized (factories) {
            // Factories are keyed by the server's toString() in one static map that every manager
            // shares. A factory that has been shut down is replaced on the next request.
            String key = config.getServer().toString();
            Factory f = factories.get(key);
            if (f == null || f.shutdown) {
                f = new Factory(config.getServer());
                factories.put(key, f);
            }
            return f;
        }
    }

    /** Name of the java.util.logging logger the factory for this configuration writes to. */
    public String getFactoryLoggerName(ConnectionFactoryConfiguration config) {
        return "com.ralnoro.services.connection." + (config == null ? null : config.getServer());
    }

    private final class Factory implements ConnectionFactoryInterface, ConnectionFactoryAdminInterface {

        private final Server server;
        private final List<ConnectionInterface> open = new ArrayList<ConnectionInterface>();
        private boolean shutdown;

        Factory(Server server) {
            this.server = server;
        }

        public ConnectionInterface getConnection(String userName, String password) throws ConnectionFactoryException {
            if (shutdown)
                throw new ConnectionFactoryException("connection factory has been shut down");
            Logger.getLogger(getFactoryLoggerName(new ManualConnectionFactoryConfiguration(server)))
                  .fine("connecting to " + server + " as " + userName);
            final IWorkspace ws;
            try {
                ws = WorkspaceFactory.connect(server.getHost(), server.getPort(), userName, password);
            } catch (java.sql.SQLException e) {
                throw new ConnectionFactoryException(e.getMessage(), e);
            }
            ConnectionInterface cx = new ConnectionInterface() {
                public org.omg.CORBA.Object getObject() {
                    return (org.omg.CORBA.Object) ws;
                }

                public void close() {
                    ws.Close();
                    synchronized (open) {
                        open.remove(this);
                    }
                }
            };
            synchronized (open) {
                open.add(cx);
            }
            return cx;
        }

        public ConnectionFactoryAdminInterface getAdminInterface() {
            return this;
        }

        public void shutdown() {
            shutdown = true;
            List<ConnectionInterface> l;
            synchronized (open) {
                // The loop works on a copy because each close() removes its connection from open,
                // which would otherwise change the list while it is being walked.
                l = new ArrayList<ConnectionInterface>(open);
            }
            for (ConnectionInterface cx : l)
                cx.close();
        }
    }
}
