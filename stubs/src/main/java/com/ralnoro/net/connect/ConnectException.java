package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): the error of a connect
 * request or of its reply.
 */
public class ConnectException extends Exception
{
    public ConnectException( String message )
    {
        super( message );
    }
}
