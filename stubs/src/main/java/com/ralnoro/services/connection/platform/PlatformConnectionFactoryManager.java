// Stand-in for the maker's platform connection services: the platform connection factory of a
// configuration. A user connects with its identity in one of the server's authentication domains
// (its first identity when none matches, its name and no password when it has none), through the
// connection factory of ConnectionFactoryManager.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryInterface;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.information.metadata.ServerInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.services.user.UserIdentityInterface;

import java.util.ArrayList;
import java.util.List;

public final class PlatformConnectionFactoryManager {

    private PlatformConnectionFactoryManager() {
    }

    public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(final ConnectionFactoryConfiguration config)
            throws ConnectionFactoryException {
        final ConnectionFactoryInterface factory = new ConnectionFactoryManager().getFactory(config);
        return new PlatformConnectionFactoryInterface() {
            public ConnectionInterface getConnection(UserContextInterface user) throws ConnectionFactoryException {
                try {
                    UserIdentityInterface id = identityFor(user, config);
                    if (id == null)
                        return factory.getConnection(user.getName(), "");
                    return factory.getConnection((String) id.getPrincipal(), (String) id.getCredential());
                } catch (java.rmi.RemoteException e) {
                    throw new ConnectionFactoryException(e.getMessage(), e);
                }
            }
        };
    }

    private static UserIdentityInterface identityFor(UserContextInterface user, ConnectionFactoryConfiguration config)
            throws java.rmi.RemoteException, ConnectionFactoryException {
        List ids = user.getIdentities();
        if (ids.isEmpty())
            return null;
        List domains = new ArrayList();
        if (config instanceof PlatformConnectionFactoryConfiguration) {
            ServerInterface s = ((PlatformConnectionFactoryConfiguration) config).getServerDefinition();
            try {
                if (s != null)
                    domains = s.getDomains();
            } catch (com.ralnoro.services.ServiceException e) {
                throw new ConnectionFactoryException(e.getMessage(), e);
            }
        }
        for (Object o : ids) {
            UserIdentityInterface id = (UserIdentityInterface) o;
            if (domains.contains(id.getDomain()))
                return id;
        }
        return (UserIdentityInterface) ids.get(0);
    }
}
