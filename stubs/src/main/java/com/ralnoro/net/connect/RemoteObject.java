package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): the client's handle on an
 * object made on the server by RemoteObjectExtension.createRemoteInstance.
 */
public class RemoteObject
{
    private final RemoteObjectExtension extension;
    private final Double handle;
    private Object result;

    RemoteObject( RemoteObjectExtension extension, Double handle )
    {
        this.extension = extension;
        this.handle = handle;
    }

    public Double getHandle()
    {
        return handle;
    }

    /** Calls a method of the server object and returns its result. */
    public Object invoke( String method ) throws ConnectException
    {
        result = null;
        extension.invokeRemoteMethod( this, method );
        return result;
    }

    public void destroy() throws ConnectException
    {
        extension.destroyRemoteInstance( this );
    }

    void setResult( Object result )
    {
        this.result = result;
    }
}
