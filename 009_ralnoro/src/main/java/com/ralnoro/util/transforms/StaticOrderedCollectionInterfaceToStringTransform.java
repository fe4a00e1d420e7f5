/*
 * Adds no behavior of its own. Both constructors pass straight to the superclass, and
 * defaultInstance is a shared instance built with the superclass defaults.
 */
package com.ralnoro.util.transforms;

/**
 * Writes an ordered collection as its items in order, separated by the delimiter; see
 * {@link StaticCollectionInterfaceToStringTransform}.
 */
public class StaticOrderedCollectionInterfaceToStringTransform
    extends StaticCollectionInterfaceToStringTransform
{
    static final long serialVersionUID = 1L;

    public static final StaticOrderedCollectionInterfaceToStringTransform defaultInstance
        = new StaticOrderedCollectionInterfaceToStringTransform();

    public StaticOrderedCollectionInterfaceToStringTransform()
    {
        super();
    }

    public StaticOrderedCollectionInterfaceToStringTransform(final char delimiter,
                                                            final boolean alwaysQuote)
    {
        // The delimiter and the quoting choice are handled entirely by the superclass.
        super(delimiter, alwaysQuote);
    }
}
