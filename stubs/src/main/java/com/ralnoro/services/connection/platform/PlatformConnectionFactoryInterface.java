// Stand-in for the maker's platform connection services: makes connections for a user to the
// server of a logical server.
package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

public interface PlatformConnectionFactoryInterface {

    ConnectionInterface getConnection(UserContextInterface user) throws ConnectionFactoryException;
}
