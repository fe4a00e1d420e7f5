/*
 * Property forwards formatting, init and reset to whatever pipe a subclass returns from getPipe.
 * When that pipe is null, they do nothing or give the default formatter. The optional container is
 * the one shared state. Being in its property list decides whether the container's init and reset
 * reach this property, and setModified reports changes to it. Subclasses supply getPipe and
 * disconnect.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * A property is a <code>Pipe</code> that belongs to a
 * <code>PropertyContainer</code>.
 */
public abstract class Property
    implements Pipe
{
    private PropertyContainer container;

    public Property()
    {
        // Without a container, setInitByContainer and setModified do nothing and isInitByContainer
        // is always false.
        container = null;
    }

    /**
     * When synPreAdd is true the property registers itself with the container, so the container's
     * init, reset and getFormatter include it. The container must then be non-null.
     */
    public Property( PropertyContainer container, boolean synPreAdd )
    {
        this.container = container;
        if( synPreAdd ) {
            this.container.addProperty( this );
        }
    }

    public abstract void disconnect();

    /**
     * Whether the container's init and reset include this property. A container that
     * initializes the property itself (for example with another value count) turns this off,
     * which takes the property out of the container's list.
     */
    public void setInitByContainer( boolean initByContainer )
    {
        if( container == null ) {
            return;
        }
        if( initByContainer ) {
            // The containsProperty check keeps the property from being listed twice when this is
            // turned on repeatedly.
            if( !container.containsProperty( this ) ) {
                container.addProperty( this );
            }
        } else {
            container.removeProperty( this );
        }
    }

    public boolean isInitByContainer()
    {
        return container != null && container.containsProperty( this );
    }

    /**
     * Unconnected properties use the default formatter.
     */
    public Formatter getFormatter()
    {
        // getPipe is asked again on every call, so the result follows the current connection
        // rather than the one at construction.
        Pipe p = getPipe();

        if( p != null ) {
            return p.getFormatter();
        } else {
            return Formatter.defaultFormatter;
        }
    }

    protected abstract Pipe getPipe();

    public void init( AInitAction action )
    {
        Pipe p = getPipe();

        if( p != null ) {
            p.init( action );
        }
    }

    public boolean isConnected()
    {
        return( getPipe() != null );
    }

    public void reset( AResetAction action )
    {
        Pipe p = getPipe();

        if( p != null ) {
            p.reset( action );
        }
    }

    /**
     * Without a container, modifications are not recorded anywhere.
     */
    protected void setModified()
    {
        if( container != null ) {
            container.setModified();
        }
    }
}
