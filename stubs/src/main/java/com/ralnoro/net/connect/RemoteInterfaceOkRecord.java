package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): reads the 'T' reply that
 * acknowledges EnableRemoteInterface.
 */
public class RemoteInterfaceOkRecord extends ConnectRecord
{
    public RemoteInterfaceOkRecord( ConnectClient client )
    {
        super( client );
    }

    protected void receive( ConnectClientExtensionInterface extension, Object[] values )
    {
        ( (RemoteObjectExtension) extension ).setRemoteInited( true );
    }
}
