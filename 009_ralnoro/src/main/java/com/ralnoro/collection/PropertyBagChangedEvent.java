/*
 * A property change event whose old and new values are always null. Listeners read the key from
 * the property name and query the bag for the value.
 */
package com.ralnoro.collection;

import java.beans.PropertyChangeEvent;

/**
 * The entries of a property bag changed. It is a property change whose property name is the key
 * of the entry changed; the name is null when several entries changed at once.
 */
public class PropertyBagChangedEvent extends PropertyChangeEvent
{
    static final long serialVersionUID = 1L;

    public PropertyBagChangedEvent(Object source, String key)
    {
        super(source, key, null, null);
    }
}
