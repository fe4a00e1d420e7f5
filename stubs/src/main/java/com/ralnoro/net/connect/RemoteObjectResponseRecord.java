package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): reads the 'V' replies of the
 * remote object interface, either a created instance (status, handle) or a method's result
 * (handle, result).
 */
public class RemoteObjectResponseRecord extends ConnectRecord
{
    static final String CREATED = "created";
    static final String RESULT = "result";

    public RemoteObjectResponseRecord( ConnectClient client )
    {
        super( client );
    }

    protected void receive( ConnectClientExtensionInterface extension, Object[] values ) throws ConnectException
    {
        RemoteObjectExtension roe = (RemoteObjectExtension) extension;
        if( CREATED.equals( values[0] ) )
        {
            Double handle = (Double) values[2];
            roe.addRemoteInstance( (Double) values[1], handle == null ? null : new RemoteObject( roe, handle ) );
        }
        else
        {
            RemoteObject remoteObject = roe.getRemoteObject( (Double) values[1] );
            if( remoteObject != null )
                remoteObject.setResult( values[2] );
        }
    }
}
