package com.ralnoro.collection;

import java.util.EventObject;

/**
 * The entries of a property bag changed. The key names the entry changed; it is null when several
 * entries changed at once.
 */
public class PropertyBagChangedEvent extends EventObject
{
    static final long serialVersionUID = 1L;

    private final String key;

    public PropertyBagChangedEvent(Object source, String key)
    {
        super(source);
        this.key = key;
    }

    /** The name of the entry changed, or null when several changed. */
    public String getKey()
    {
        return key;
    }
}
