/*
 * Extends PropertyChangeEvent so that one event can be given to contents-changed listeners and
 * property-change listeners alike.
 */
package com.ralnoro.collection;

import java.beans.PropertyChangeEvent;

/**
 * The contents of a collection (or another source) changed. It is also sent to the property
 * change listeners of the source, as a change of no particular property. Subclasses tell what
 * changed.
 */
public class ContentsChangedEvent extends PropertyChangeEvent
{
    static final long serialVersionUID = 1L;

    public ContentsChangedEvent(Object source)
    {
        // A null property name marks a change of no particular property. The source must not be
        // null, because the event base class rejects it.
        super(source, null, null, null);
    }

    /**
     * An event that is also reported as a change of the named property.
     */
    public ContentsChangedEvent(Object source, String propertyName, Object oldValue, Object newValue)
    {
        super(source, propertyName, oldValue, newValue);
    }
}
