/*
 * Pairs a component with the name of one of its properties, as one step that a property change
 * passed through. Both fields are public and can be changed. Serializing it only succeeds when the
 * component is serializable too.
 */
package com.ralnoro;

import java.io.Serializable;

/**
 * A component and one of its properties that a property change has passed through.
 */
public class PropertyChangeInfo implements Serializable
{
    static final long serialVersionUID = 1L;

    public Object component;
    public String property;

    public PropertyChangeInfo(Object component, String property)
    {
        this.component = component;
        this.property = property;
    }
}
