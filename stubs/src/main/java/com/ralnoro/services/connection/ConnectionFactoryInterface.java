// Stand-in for the maker's connection services: makes connections to one configured server.
package com.ralnoro.services.connection;

public interface ConnectionFactoryInterface {

    ConnectionInterface getConnection(String userName, String password) throws ConnectionFactoryException;

    ConnectionFactoryAdminInterface getAdminInterface();
}
