/*
 * Extends a ConnectClient with remote object calls. Each request builds a record, queues it on the
 * client and drains the client. Replies are parsed by records that getRecords hands out by
 * signature, and the protected methods take their results: they set the interface flag, fill a
 * one-slot field with a created instance, or take an object out of the handle table.
 * createRemoteInstance checks the flag and reads the slot right after drain returns, so it only
 * sees replies handled during drain. The request methods and most of the callbacks are
 * synchronized on this object.
 */
package com.ralnoro.net.connect;

import java.util.Hashtable;
import java.util.Properties;

/**
 * An extension to the ConnectClient for handling RemoteObject server requests.
 */
public class RemoteObjectExtension implements ConnectClientExtensionInterface
{
    public static String SERVERENCODING = "serverEncoding";

    public static String SERVERLISTVERSION = "listVersion";

    public static final Integer SERVERLISTVERSION_DEFAULT = new Integer(1);

    public static final String SERVERENCODING_DEFAULT = "UTF8";

    public static final String                     resourceBundleName        =
        "com.ralnoro.net.connect.RemoteObjectResources";


    /**
     * createRemoteInstance and getRecords throw ConnectException while this is null.
     */
    protected ConnectClient client = null;

    /**
     * Caches one reply record per kind, created on first request, so repeated lookups return the
     * same record object.
     */
    protected Hashtable recordTable = new Hashtable();

    /**
     * Once true, createRemoteInstance stops sending the enable request.
     */
    protected boolean remoteInited = false;

    /**
     * One-slot hand-off: addRemoteInstance fills it, and createRemoteInstance takes it and clears
     * it, so each created instance is returned once.
     */
    protected RemoteObject remoteInstance = null;

    /**
     * Objects with a method call outstanding, keyed by handle.
     */
    protected Hashtable remoteObjectTable = new Hashtable();

    protected Properties properties = null;

    /**
     * Creates and returns an instance of a class. 
     * @param className Name of the class to be instantiated
     * @return RemoteObject containing the remote instance of the class specified
     * @throws ConnectException
     */
    public synchronized RemoteObject createRemoteInstance( String className ) throws ConnectException
    {
        String key;
        String message;
        if( client == null )
        {
            key = "RemObj.R13.ex.txt";
            message = com.ralnoro.text.Message.format(
                    RemoteObjectRB.getStringResource( key ),
                    key );
            throw new ConnectException( message );
        }
        // The interface is enabled lazily on the first create. The flag is read again below
        // because only reply handling during drain can set it.
        if( !remoteInited )
        {
            com.ralnoro.net.connect.EnableRemoteInterface enableremoteinterface = new EnableRemoteInterface( client );
            client.addRecords( enableremoteinterface, true );
            client.drain();
        }
        if( !remoteInited )
        {
            key = "RemObj.R14.ex.txt";
            message = com.ralnoro.text.Message.format(
                    RemoteObjectRB.getStringResource( key ),
                    key );
            throw new ConnectException( message );
        }
        // A zero status in the reply makes addRemoteInstance clear the slot and throw.
        CreateRemoteInstanceRecord createremoteinstancerecord = new CreateRemoteInstanceRecord( client, className );
        client.addRecords( createremoteinstancerecord, true );
        client.drain();
        // Clearing the slot after reading it keeps a later create from returning this instance; if
        // no reply filled it, null is returned.
        RemoteObject remoteobject = remoteInstance;
        remoteInstance = null;
        return remoteobject;
    }

    /**
     * Sets the value of the specified property
     * @param key property key
     * @param value value of the property specified
     * @throws ConnectException
     */
    public synchronized void setProperty( String key, Object value ) throws ConnectException
    {
        // The store is created on the first set, so getProperty returns null for every key until
        // then.
        if( properties == null )
        {
            properties = new Properties();
        }
        properties.put( key, value );
    }

    /**
     * Returns value of the property key specified
     * @param key property key
     * @return Object containing corresponding value
     * @throws ConnectException
     */
    public synchronized Object getProperty( String key ) throws ConnectException
    {
        if( properties == null )
        {
            return null;
        }
        else
        {
            return properties.get( key );
        }
    }

    /**
     * Specifies the ConnectClient for this extension.
     * @param client the ConnectClient used by this extension
     */
    public void setClient( ConnectClient client )
    {
        this.client = client;
    }

    /**
     * Gets ConnectRecord object for a given signature value
     * @param signature - signature value
     * @return ConnectRecord object
     * @throws ConnectException
     */
    public ConnectRecord getRecords( int signature ) throws ConnectException
    {
        ConnectRecord connectrecord;
        String key;
        String message;
        if( client == null )
        {
            key = "RemObj.R16.ex.txt";
            message = com.ralnoro.text.Message.format(
                    RemoteObjectRB.getStringResource( key ),
                    key );
            throw new ConnectException( message );
        }
        connectrecord = null;
        switch( signature )
        {
            // Signatures 84 ('T') and 86 ('V') each map to one cached reply record; any other
            // signature returns null.
            case 84: // 'T'
                connectrecord = (ConnectRecord) recordTable.get( "remoteInterface" );
                if( connectrecord == null )
                {
                    connectrecord = new RemoteInterfaceOkRecord( client );
                    recordTable.put( "remoteInterface", connectrecord );
                }
                break;

            case 86: // 'V'
                connectrecord = (ConnectRecord) recordTable.get( "remoteObjectResponse" );
                if( connectrecord == null )
                {
                    connectrecord = new RemoteObjectResponseRecord( client );
                    recordTable.put( "remoteObjectResponse", connectrecord );
                }
                break;

            default:
                connectrecord = null;
                break;
        }
        return connectrecord;
    }

    protected synchronized void addRemoteInstance( Double status, RemoteObject remoteobject ) throws ConnectException
    {
        double d = status.doubleValue();
        // Any nonzero status counts as success and only exactly 0.0 fails; for example, 1.0 and
        // -1.0 both store the object.
        if( d != 0.0D )
        {
            remoteInstance = remoteobject;
        }
        else
        {
            remoteInstance = null;
            String key = "RemObj.R15.ex.txt";
            String message = com.ralnoro.text.Message.format(
                    RemoteObjectRB.getStringResource( key ),
                    key );
            throw new ConnectException( message );
        }
    }

    protected synchronized RemoteObject getRemoteObject( Double handle ) throws ConnectException
    {
        // Removing rather than reading means a second lookup of the same handle returns null.
        return (RemoteObject) remoteObjectTable.remove( handle );
    }

    protected synchronized void invokeRemoteMethod( RemoteObject remoteobject, String method ) throws ConnectException
    {
        // Invoking and destroying never enable the interface themselves; they throw until the flag
        // has been set.
        if( !remoteInited )
        {
            String key = "RemObj.R17.ex.txt";
            String message = com.ralnoro.text.Message.format(
                    RemoteObjectRB.getStringResource( key ),
                    key );
            throw new ConnectException( message );
        }
        if( remoteobject == null )
        {
            String key = "RemObj.R18.ex.txt";
            String message = com.ralnoro.text.Message.format(
                    RemoteObjectRB.getStringResource( key ),
                    key );
            throw new ConnectException( message );
        }
        // The object is registered under its handle before the call is sent, so getRemoteObject
        // can return it by that handle.
        remoteObjectTable.put( remoteobject.getHandle(), remoteobject );
        InvokeRemoteMethodRecord invokeremotemethodrecord = new InvokeRemoteMethodRecord( client, remoteobject, method );
        client.addRecords( invokeremotemethodrecord, true );
        client.drain();
    }

    protected synchronized void destroyRemoteInstance( RemoteObject remoteobject ) throws ConnectException
    {
        if( !remoteInited )
        {
            String key = "RemObj.R19.ex.txt";
            String message = com.ralnoro.text.Message.format(
                    RemoteObjectRB.getStringResource( key ),
                    key );
            throw new ConnectException( message );
        }
        remoteobject.getHandle();
        DestroyRemoteInstanceRecord destroyremoteinstancerecord = new DestroyRemoteInstanceRecord( client, remoteobject );
        client.addRecords( destroyremoteinstancerecord, true );
        client.drain();
    }

    /**
     * Sets remote interface initialization status
     * @param flag - true if the remote interface has been initialized
     */
    protected void setRemoteInited( boolean flag )
    {
        // Setting this to false makes later invokes and destroys throw, and makes the next create
        // send the enable request again.
        remoteInited = flag;
    }
}
