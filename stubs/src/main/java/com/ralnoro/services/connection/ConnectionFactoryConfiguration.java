// Stand-in for the maker's connection services: what a connection factory connects to.
package com.ralnoro.services.connection;

public interface ConnectionFactoryConfiguration {

    Server getServer();
}
