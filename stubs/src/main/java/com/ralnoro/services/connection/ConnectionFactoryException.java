// Stand-in for the maker's connection services: a connection could not be made.
package com.ralnoro.services.connection;

public class ConnectionFactoryException extends Exception {

    public ConnectionFactoryException(String msg) {
        super(msg);
    }

    public ConnectionFactoryException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
