package com.ralnoro.net.connect;

/**
 * Stand-in for the maker's remote-connect library (not available): the request to create an
 * instance of a class on the server. In-process, the class is loaded and made with its no-argument
 * constructor; the 'V' reply holds a status (1, or 0 on failure) and the new object's handle.
 */
public class CreateRemoteInstanceRecord extends ConnectRecord
{
    private final String className;

    public CreateRemoteInstanceRecord( ConnectClient client, String className )
    {
        super( client );
        this.className = className;
    }

    protected Reply serve()
    {
        Object instance = null;
        if( client.remoteEnabled )
        {
            try
            {
                instance = Class.forName( className ).getDeclaredConstructor().newInstance();
            }
            catch( ReflectiveOperationException | LinkageError e )
            {
                instance = null;
            }
        }
        if( instance == null )
            return new Reply( 'V', RemoteObjectResponseRecord.CREATED, Double.valueOf( 0 ), null );
        return new Reply( 'V', RemoteObjectResponseRecord.CREATED, Double.valueOf( 1 ), client.newHandle( instance ) );
    }
}
