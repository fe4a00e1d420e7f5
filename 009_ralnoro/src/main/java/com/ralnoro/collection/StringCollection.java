/*
 * An ordered collection whose items are used as strings. It is built empty or parsed from
 * delimited text.
 */
package com.ralnoro.collection;

import com.ralnoro.util.Util;
import com.ralnoro.util.transforms.StringToStringListInterfaceTransform;
import com.ralnoro.util.transforms.TransformException;

/**
 * An ordered collection of strings.
 */
public class StringCollection extends OrderedCollection implements StringListInterface
{
    static final long serialVersionUID = 1L;

    public StringCollection()
    {
        super();
    }

    /**
     * A collection of the strings in <code>text</code>, separated by the list delimiter
     * ({@link Util#getListDelimiterChar()}); quoted strings may hold the delimiter.
     * @throws IllegalArgumentException when the text cannot be read.
     */
    public StringCollection(String text)
    {
        this();
        try {
            // The transform fills this collection from the text. A TransformException is rethrown
            // as IllegalArgumentException carrying only its message.
            StringToStringListInterfaceTransform.transform(this, text, Util.getListDelimiterChar());
        } catch (TransformException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public void add(String item)
    {
        super.add(item);
    }

    public String getString(int index)
    {
        // Throws ClassCastException when a non-String item was stored through the Object methods.
        return (String) get(index);
    }

    public void setString(int index, String item)
    {
        set(index, item);
    }

    public String removeStringAt(int index)
    {
        return (String) removeAt(index);
    }

    public String[] getStringItems()
    {
        // A new array sized to the current count; an empty collection gives an array of length
        // zero.
        String[] items = new String[count()];
        for (int i = 0; i < items.length; i++)
            items[i] = (String) get(i);
        return items;
    }
}
