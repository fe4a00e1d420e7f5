/*
 * Chooses, on each call, between SSL and plain RMI socket factories for exporting remote objects,
 * based on the JSSE key store property.
 */
package com.ralnoro.net.ssl;

import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

/**
 * The socket factories with which remote objects are exported. When a key store is configured
 * (the JSSE property javax.net.ssl.keyStore is set) remote calls go over SSL; otherwise the
 * factories are null, which means plain RMI sockets.
 */
public final class SSLRMISocketFactories
{
    private static final SSLRMISocketFactories instance = new SSLRMISocketFactories();

    private SSLRMISocketFactories()
    {
    }

    public static SSLRMISocketFactories getInstance()
    {
        return instance;
    }

    private static boolean sslConfigured()
    {
        // The property is read on every call, so setting it before a later export makes that
        // export use SSL.
        return System.getProperty("javax.net.ssl.keyStore") != null;
    }

    /** The client socket factory for remote objects of <code>cls</code>; null for plain sockets. */
    public RMIClientSocketFactory getRMIClientSocketFactoryForClass(Class cls)
    {
        // A new factory is built on each call. The client and server methods test the same
        // property, so at any moment both give SSL factories or both give null.
        return sslConfigured() ? new SslRMIClientSocketFactory() : null;
    }

    /** The server socket factory for remote objects of <code>cls</code>; null for plain sockets. */
    public RMIServerSocketFactory getRMIServerSocketFactoryForClass(Class cls)
    {
        return sslConfigured() ? new SslRMIServerSocketFactory() : null;
    }
}
