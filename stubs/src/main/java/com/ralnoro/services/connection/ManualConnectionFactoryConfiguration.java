// Stand-in for the maker's connection services: a factory configuration that names its server
// directly (rather than through a metadata repository).
package com.ralnoro.services.connection;

public class ManualConnectionFactoryConfiguration implements ConnectionFactoryConfiguration {

    private final Server server;

    public ManualConnectionFactoryConfiguration(Server server) {
        this.server = server;
    }

    public Server getServer() {
        return server;
    }
}
