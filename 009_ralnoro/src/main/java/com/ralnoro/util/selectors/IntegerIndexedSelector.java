/*
 * Turns BaseSelector's Object keys into int indexes: a key is unboxed from any Number, and the
 * index of a value is boxed as an Integer.
 */
package com.ralnoro.util.selectors;

/**
 * A selector for collections whose keys are the int indexes of their entries.
 */
public abstract class IntegerIndexedSelector extends BaseSelector
{
    static final long serialVersionUID = 1L;

    public IntegerIndexedSelector()
    {
    }

    public IntegerIndexedSelector(final Object collection, final Object selection)
    {
        super(collection, selection);
    }

    /** The entry at index <code>idx</code>. */
    protected abstract Object getValue(int idx);

    /** The index of <code>value</code>, or -1. */
    protected abstract int keyAsInteger(Object value);

    /** The entry at the index given by the Number <code>key</code>. */
    public Object getValue(final Object key)
    {
        // A key that is not a Number throws ClassCastException and a null key
        // NullPointerException; a Long or Double key is cut down by intValue.
        return getValue(((Number) key).intValue());
    }

    /** The index of <code>value</code> as an Integer. */
    public Object getKey(final Object value)
    {
        // A value that is not found gives the Integer -1, which getValue(Object) would pass on as
        // index -1.
        return Integer.valueOf(keyAsInteger(value));
    }
}
