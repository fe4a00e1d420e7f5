package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): the request to call a method
 * of a remote object. In-process, the name is that of a public no-argument method of the server
 * object; the 'V' reply holds the handle and the method's result.
 */
public class InvokeRemoteMethodRecord extends ConnectRecord
{
    private final RemoteObject remoteObject;
    private final String method;

    public InvokeRemoteMethodRecord( ConnectClient client, RemoteObject remoteObject, String method )
    {
        super( client );
        this.remoteObject = remoteObject;
        this.method = method;
    }

    protected Reply serve() throws ConnectException
    {
        Object target = client.serverObjects.get( remoteObject.getHandle() );
        if( target == null )
            throw new ConnectException( "No server object for handle " + remoteObject.getHandle() );
        try
        {
            Object result = target.getClass().getMethod( method ).invoke( target );
            return new Reply( 'V', RemoteObjectResponseRecord.RESULT, remoteObject.getHandle(), result );
        }
        catch( ReflectiveOperationException e )
        {
            throw new ConnectException( "Cannot call " + method + ": " + e );
        }
    }
}
