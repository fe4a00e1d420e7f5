/*
 * An immutable singly linked list in which each node holds a raw value, its displayed form and the
 * next node. A list is built back to front by passing the existing list as next, so the newest
 * node is the head. Since nothing changes after construction, several lists can share the same
 * tail.
 */
package com.ralnoro.graphics.components;

/**
 * A linked list of values, one per variable of a <code>VariableList</code>, each held both
 * unformatted and formatted.
 * @see VariableList
 */
public class ValueList
{
    /**
     * Create a value list, with one more value than the given list
     * @param unformattedValue the raw value (a Double, a String, ...); may be null.
     * @param formattedValue the value as displayed; may be null.
     * @param next the list of values which follow this one in the list
     */
    public ValueList( Object unformattedValue, String formattedValue, ValueList next )
    {
        this.unformattedValue = unformattedValue;
        this.formattedValue = formattedValue;
        this.next = next;
    }

    /**
     * Returns the raw value of this node.
     */
    public Object getUnformattedValue()
    {
        return unformattedValue;
    }

    /**
     * Returns the displayed value of this node.
     */
    public String getFormattedValue()
    {
        return formattedValue;
    }

    /**
     * Returns the next node, or null at the end of the list.
     */
    public ValueList getNext()
    {
        return next;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Walks from this node to the end, so calling it on an inner node prints only the tail
        // from there.
        for ( ValueList vl = this; vl != null; vl = vl.next )
        {
            // The separator goes before every node except the first.
            if ( vl != this )
                sb.append( ", " );
            // Prefers the formatted text; a node with neither value shows "null". Nodes ("1.5",
            // formatted) then (raw 2, unformatted only) give "1.5, 2".
            sb.append( vl.formattedValue != null ? vl.formattedValue : String.valueOf( vl.unformattedValue ) );
        }
        return sb.toString();
    }

    private final Object unformattedValue;
    private final String formattedValue;
    private final ValueList next;
}
