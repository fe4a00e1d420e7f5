package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available). A record is one request sent
 * to the server or one kind of reply read from it. There is no server connection here: a request
 * record does the server's work in-process in serve(), and its reply is handed to receive() of the
 * reply record that an extension gives for the reply's signature.
 */
public abstract class ConnectRecord
{
    /** A server reply: its signature (a character such as 'T') and values. */
    public record Reply( int signature, Object... values ) {}

    protected final ConnectClient client;

    protected ConnectRecord( ConnectClient client )
    {
        this.client = client;
    }

    /** Request side: does the request's work; returns the reply, or null when none is sent. */
    protected Reply serve() throws ConnectException
    {
        throw new ConnectException( getClass().getName() + " is not a request record" );
    }

    /** Reply side: takes in a reply for the extension that gave this record. */
    protected void receive( ConnectClientExtensionInterface extension, Object[] values ) throws ConnectException
    {
        throw new ConnectException( getClass().getName() + " is not a reply record" );
    }
}
