package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): the request that enables the
 * remote object interface; the server answers with a 'T' reply.
 */
public class EnableRemoteInterface extends ConnectRecord
{
    public EnableRemoteInterface( ConnectClient client )
    {
        super( client );
    }

    protected Reply serve()
    {
        client.remoteEnabled = true;
        return new Reply( 'T' );
    }
}
