package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A linked list of variables, each representing a column of a SGData.
 * @see SGData
 * @see ModelBase
 */
public class VariableList extends Variable
{
    /**
     * Create a variable list, with one more variable than the given list
     * @param columnName the name of the column whose values are to be used.
     * @param format the name of the column format describing the data.
     * @param informat the name of the input format of the column.
     * @param label the label to associate with the column.
     * @param next the list of variables which follow this one in the list
     */
    public VariableList( String columnName, String format, String informat, String label, VariableList next )
    {
        // This node holds one column; next may be null to end the list.
        super( columnName, format, informat, label );
        this.next = next;
    }

    /**
     * Create a variable list, with one more variable than the given list
     * @param columnIndex the zero-based index of the column whose values are to be used.
     * @param format the name of the column format describing the data.
     * @param informat the name of the input format of the column.
     * @param label the label to associate with the column.
     * @param next the list of variables which follow this one in the list
     */
    public VariableList( int columnIndex, String format, String informat, String label, VariableList next )
    {
        super( columnIndex, format, informat, label );
        this.next = next;
    }

    /**
     * Create a variable list from the given column names.
     * @param columnNames the array of columns used to make up the list
     */
    public VariableList( String[] columnNames )
    {
        // A null or empty array still yields one node, with a null name and index -1; there is no
        // empty VariableList. For {"a","b","c"}, this node holds "a", and the loop builds "c" and
        // then "b" linked to "c", so next is "b".
        super( ( columnNames == null || columnNames.length <= 0 ) ? null : columnNames[0] );
        if ( columnNames != null && columnNames.length > 1 )
        {
            VariableList curr = null;
            // Build the remaining elements from the back
            for ( int i = columnNames.length - 1; i > 0; i-- )
                curr = new VariableList( columnNames[i], null, null, null, curr );
            next = curr;
        }
        else
        {
            next = null;
        }
    }

    /**
     * Copies only the column fields of var. If var is itself a VariableList, its tail is dropped,
     * and next supplies the new tail.
     */
    private VariableList( Variable var, VariableList next )
    {
        super( var );
        this.next = next;
    }

    /**
     * Create a variable referencing a list of SGData columns
     * @param variables the array of variables used to build this list
     */
    public VariableList( Variable[] variables )
    {
        // Same building rule as the name array. A null or empty array gives a single node that
        // references no column, and {v0,v1,v2} gives v0 followed by copies of v1 and then v2.
        super( ( variables == null || variables.length <= 0 ) ? null : variables[0] );
        if ( variables != null && variables.length > 1 )
        {
            VariableList curr = null;
            // Build the remaining elements from the back
            for ( int i = variables.length - 1; i > 0; i-- )
                curr = new VariableList( variables[i], curr );
            next = curr;
        }
        else
        {
            next = null;
        }
    }

    final public VariableList getNext()
    { return next; }

    /**
     * Construct an array of Variables from the list.
     */
    public final Variable[] asArray()
    {
        // Two passes are made: one counts the nodes to size the array, the second fills it. Each
        // element is an unlinked Variable copy, so the array carries no list links.
        VariableList curr;

        int N = 0;
        for ( curr = this; curr != null; curr = curr.getNext() )
        { N++; }

        Variable[] vars = new Variable[N];
        N = 0;
        for ( curr = this; curr != null; curr = curr.getNext() )
        { vars[N++] = new Variable( curr ); }

        return vars;
    }

    /**
     * Construct an array list of Variables from the list.
     */
    public final ArrayList asArrayList()
    {
        // Holds the list nodes themselves, not copies, so each element is still linked to its
        // tail. The result always has at least one element.
        VariableList curr;
            curr = this;
        ArrayList arr = new ArrayList( );
        do
        {
            arr.add( curr );
        }
        while ( ( curr = curr.getNext( ) ) != null );
        return arr;
    }

    /**
     * Return an iterator of the Variable list.
     */
    public final Iterator iterator() { return new VariableListIterator( this ); }

    /**
     * Returns true if all the field settings are equal to those of the given
     * object and false otherwise.
     * @param object The object whose field settings will be
     * compared with the field settings of this model.
     * @return Returns a boolean value describing the result of the field
     * settings comparison.
     */
    public boolean equals(Object object)
    {
        if (this == object)
            return true;

        if (object == null || !getClass().equals( object.getClass() ) )
            return false;

        VariableList variable = (VariableList)object;

        // Comparing next recurses down the list. Two lists are equal only if they have the same
        // length and every node matches. Recursion depth grows with list length.
        return Util.equal(next, variable.next) &&
            super.equals(variable);
    }

    /**
     * Returns the same hash code for all instances. Overridden so that two objects which test equal
     * (in value) will have the same hash code, as required by the Collection interface.
     */
    public int hashCode()
    {
        return getClass().getName().hashCode();     // Must be same for all equal objects
    }

    private VariableList next;
    private static class VariableListIterator implements Iterator
    {
        VariableList curr = null;
        VariableList next;

        /**
         * The iterator starts at the head, so the first next() returns this list node itself.
         */
        public VariableListIterator( VariableList next )
        { this.next = next; }

        public Object next() throws NoSuchElementException
        {
            // Throws once the last node has been returned; hasNext() is false at that point.
            if ( next == null )
                throw new NoSuchElementException( );
            curr = next;
            next = curr.getNext ( );
            return curr;
        }

        public boolean hasNext()
        { return next != null; }

        public void remove()
        {
            /* not supported */
        }
    }
}
