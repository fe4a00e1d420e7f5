/*
 * Keeps a collection and a key, and works out the selected value through the subclass's getValue
 * on every request. setSelectedValue goes the other way through getKey. Ordering and toString both
 * use that selected value.
 */
package com.ralnoro.util.selectors;

import java.io.Serializable;

/**
 * Selects one entry of a collection: it holds the collection and the key of the selected entry.
 * Subclasses say how a key gives a value in their kind of collection, and back. Selectors compare
 * by their selected values.
 */
public abstract class BaseSelector implements Comparable, Serializable
{
    static final long serialVersionUID = 1L;

    private Object collection;
    private Object selection;

    /** Constructs an empty selector. */
    public BaseSelector()
    {
    }

    /**
     * @param collection the collection to select from
     * @param selection the key of the selected entry
     */
    public BaseSelector(final Object collection, final Object selection)
    {
        this.collection = collection;
        this.selection = selection;
    }

    public Object getCollection()
    {
        return collection;
    }

    public void setCollection(final Object collection)
    {
        this.collection = collection;
    }

    /** The key of the selected entry. */
    public Object getSelection()
    {
        return selection;
    }

    public void setSelection(final Object selection)
    {
        this.selection = selection;
    }

    /** The value stored under <code>key</code> in the collection. */
    public abstract Object getValue(Object key);

    /** A key under which <code>value</code> is stored in the collection. */
    public abstract Object getKey(Object value);

    /** The value of the selected entry. */
    public Object getSelectedValue()
    {
        // Worked out on every call and never cached, so it follows the current collection and
        // selection.
        return getValue(selection);
    }

    /** Selects the entry that holds <code>value</code>. */
    public void setSelectedValue(final Object value)
    {
        // Stores whatever key getKey returns, including the subclass's not-found key when the
        // value is not in the collection.
        selection = getKey(value);
    }

    /**
     * Compares the selected values, which must be Comparable.
     */
    public int compareTo(final Object other)
    {
        // Throws ClassCastException when other is not a BaseSelector or the selected value is not
        // Comparable, and NullPointerException when this selector's selected value is null.
        return ((Comparable) getSelectedValue()).compareTo(((BaseSelector) other).getSelectedValue());
    }

    public String toString()
    {
        // String.valueOf makes a null selected value print as "null".
        return String.valueOf(getSelectedValue());
    }
}
