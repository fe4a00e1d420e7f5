/*
 * Stores assignments as strings in a Hashtable under a combined key of style reference and count,
 * and turns them into StyleElements only on lookup, against a Style the caller passes. Each
 * assignment or removal fires a property change named after that combined key, carrying the old
 * and new context names.
 */
package com.ralnoro.graphics.styles;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;

/**
 * A named table that assigns style elements to graph attributes: for a style reference (such as
 * "GraphDataStyle" or a graph attribute name) and a count (the series or group number), the
 * context name of the element to use. Lookups through {@link #getStyleElement} read that element
 * from the given style; listeners hear every change of the table.
 */
public class AttributesTable {

    private final String name;
    private final Hashtable<String, String> entries = new Hashtable<String, String>();
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    public AttributesTable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private static String key(String styleRef, int count) {
        // Example: ("GraphDataStyle", 3) gives "GraphDataStyle#3"; a null styleRef gives "null#3".
        return styleRef + "#" + count;
    }

    /** Assigns the element named contextName to (styleRef, count); a null name removes it. */
    public void setStyleElement(String styleRef, int count, String contextName) {
        String k = key(styleRef, count);
        // Hashtable refuses null values, so a null name removes the entry; old is the previous
        // name or null.
        String old = contextName == null ? entries.remove(k) : entries.put(k, contextName);
        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // assigning the same name again is silent.
        support.firePropertyChange(k, old, contextName);
    }

    /** The element assigned to (styleRef, count), read from the style; null if none is assigned. */
    public StyleElement getStyleElement(String styleRef, int count, Style style) {
        // A null style or styleRef gives null even when an entry exists.
        if (styleRef == null || style == null) return null;
        String ctx = entries.get(key(styleRef, count));
        return ctx == null ? null : style.getStyleElement(ctx);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }
}
