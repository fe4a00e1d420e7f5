/*
 * Names one value of an element by its index and can serve as a hash key, because equals and
 * hashCode both use the element's identity and the index.
 */
package com.ralnoro.graphics.util.gtk;

public class SelectEntry
{
    private Element element;
    private int valueIndex;

    /**
     * Starts with no element and value index 0.
     */
    public SelectEntry()
    {
        this.element = null;
        valueIndex = 0;
    }

    public SelectEntry( Element element, int valueIndex )
    {
        this.element = element;
        this.valueIndex = valueIndex;
    }

    /**
     * Equal when both refer to the same Element object, compared by identity rather than equals,
     * and have the same value index.
     */
    public boolean equals( Object obj )
    {
        if( ! (obj instanceof SelectEntry) ) {
            return false;
        }

        SelectEntry se = (SelectEntry) obj;

        if( (element == se.element) && (valueIndex == se.valueIndex) ) {
            return true;
        }

        return false;
    }

    public int hashCode()
    {
        // identityHashCode agrees with the identity test in equals; a null element hashes to 0, so
        // an empty entry hashes to its index.
        return 31 * System.identityHashCode( element ) + valueIndex;
    }

    public Element getElement()
    {
        return element;
    }

    public int getValueIndex()
    {
        return valueIndex;
    }

    /**
     * Changing the element or index of an entry already stored as a hash key changes its hash, and
     * the table will no longer find it.
     */
    public void setElement( Element element )
    {
        this.element = element;
    }

    public void setValueIndex( int valueIndex )
    {
        this.valueIndex = valueIndex;
    }
}
