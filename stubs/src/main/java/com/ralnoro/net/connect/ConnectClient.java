package com.ralnoro.net.connect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's remote-connect client (not available). It does not connect to a
 * server: requests are served in-process (see ConnectRecord), and the objects a server would hold
 * for the client are kept here by handle.
 */
public class ConnectClient
{
    private final List<ConnectClientExtensionInterface> extensions = new ArrayList<>();
    private final List<ConnectRecord> pending = new ArrayList<>();
    private final LinkedList<ConnectRecord.Reply> replies = new LinkedList<>();

    /** In-process server state. */
    boolean remoteEnabled = false;
    final Map<Double, Object> serverObjects = new HashMap<>();
    private double lastHandle = 0;

    public void addExtension( ConnectClientExtensionInterface extension )
    {
        extensions.add( extension );
        extension.setClient( this );
    }

    /** Queues a request; with flush, sends every queued request (their replies wait for drain). */
    public synchronized void addRecords( ConnectRecord record, boolean flush ) throws ConnectException
    {
        pending.add( record );
        if( flush )
        {
            List<ConnectRecord> sent = new ArrayList<>( pending );
            pending.clear();
            for( ConnectRecord r : sent )
            {
                ConnectRecord.Reply reply = r.serve();
                if( reply != null )
                    replies.add( reply );
            }
        }
    }

    /** Reads every waiting reply, each through the record an extension gives for its signature. */
    public void drain() throws ConnectException
    {
        while( true )
        {
            ConnectRecord.Reply reply;
            synchronized( this )
            {
                if( replies.isEmpty() )
                    return;
                reply = replies.removeFirst();
            }
            ConnectRecord record = null;
            for( ConnectClientExtensionInterface extension : extensions )
            {
                record = extension.getRecords( reply.signature() );
                if( record != null )
                {
                    record.receive( extension, reply.values() );
                    break;
                }
            }
            if( record == null )
                throw new ConnectException( "No extension reads replies of signature '" + (char) reply.signature() + "'" );
        }
    }

    synchronized Double newHandle( Object serverObject )
    {
        Double handle = Double.valueOf( ++lastHandle );
        serverObjects.put( handle, serverObject );
        return handle;
    }
}
