// Stand-in for the maker's connection services: the administration side of a connection factory.
package com.ralnoro.services.connection;

public interface ConnectionFactoryAdminInterface {

    /** Closes every connection the factory made; the factory makes no more. */
    void shutdown();
}
