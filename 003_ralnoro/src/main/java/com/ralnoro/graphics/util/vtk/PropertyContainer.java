/*
 * Keeps properties in the order they were added and passes init and reset on to each of them.
 * getFormatter takes the formatter of the first connected property. initTime is a stored value
 * that setModified clears to zero whenever a member property reports a change.
 */
package com.ralnoro.graphics.util.vtk;

import java.util.Vector;

/**
 * A property container is a collection of <code>Property</code> objects.
 */
public class PropertyContainer
{
    private Vector property = new Vector();
    private long initTime;

    public PropertyContainer()
    {
    }

    protected void addProperty( Property p )
    {
        property.addElement( p );
    }

    /**
     * Properties without a pipe are skipped; if none is connected, or the list is empty, the
     * default formatter is returned.
     */
    public Formatter getFormatter()
    {
        Formatter f = null;

        for( int i=0; i<getPropertyCount(); i++ ) {
            Property p = getProperty( i );

            if( p.isConnected() ) {
                f = p.getFormatter();
                break;
            }
        }
        if( f == null ) {
            f = Formatter.defaultFormatter;
        }

        return f;
    }

    public long getInitTime()
    {
        return initTime;
    }

    protected Property getProperty( int pos )
    {
        return (Property) property.elementAt( pos );
    }

    protected int getPropertyCount()
    {
        return property.size();
    }

    /**
     * Initializes the configuration state of the container
     * by initializing each of its properties.
     */
    public void init( AInitAction action )
    {
        for( int i=0; i<getPropertyCount(); i++ ) {
            getProperty( i ).init( action );
        }
    }

    /**
     * Resets each of the properties.
     */
    public void reset( AResetAction action )
    {
        for( int i=0; i<getPropertyCount(); i++ ) {
            getProperty( i ).reset( action );
        }
    }

    public void setInitTime( long value )
    {
        initTime = value;
    }

    protected void setModified()
    {
        // Every modification leaves initTime at zero; setInitTime is the only way to give it
        // another value.
        initTime = 0;
    }
}
