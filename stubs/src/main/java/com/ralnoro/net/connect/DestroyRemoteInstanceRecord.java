package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): the request to drop a remote
 * object on the server. No reply is sent.
 */
public class DestroyRemoteInstanceRecord extends ConnectRecord
{
    private final RemoteObject remoteObject;

    public DestroyRemoteInstanceRecord( ConnectClient client, RemoteObject remoteObject )
    {
        super( client );
        this.remoteObject = remoteObject;
    }

    protected Reply serve()
    {
        client.serverObjects.remove( remoteObject.getHandle() );
        return null;
    }
}
