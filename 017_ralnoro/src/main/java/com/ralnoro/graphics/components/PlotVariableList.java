/*
 * Forms a singly linked chain of plot variables, where each node is itself a PlotVariable holding
 * one variable and a reference to the next node. Chains are built from name or variable arrays in
 * array order, or node by node by passing the tail to a constructor. They can be walked with
 * getNext or the iterator, or flattened into an array of copies or a list of the nodes.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class PlotVariableList extends PlotVariable
{
    public PlotVariableList(String v, String l, String f, String i,
                            final PlotVariableList next)
    {
        super(v, l, f, i);
        this.next = next;
    }


    public PlotVariableList(int n, String v, String l, String f,
                            final PlotVariableList next)
    {
        super(n, v, l, f);
        this.next = next;
    }


    public PlotVariableList(final String[] vars)
    {
        super(vars != null && vars.length > 0 ? vars[0] : null);

        PlotVariableList first;
        // chain the remaining names, built back to front
        if (vars != null && vars.length > 1)
        {
            first = null;
            // Example with {"a", "b", "c"}: i = 2 makes node c with no tail, i = 1 makes b
            // pointing to c, and the head a then links to b, giving a, b, c. A null or empty array
            // still yields one head node, built from a null name, with no tail.
            for (int i = vars.length - 1; i > 0; i--)
                first = new PlotVariableList(vars[i], null, null, null, first);
            this.next = first;
        }
        else
        {
            this.next = null;
        }
    }


    /**
     * Used only by the variable-array constructor, to wrap each element through PlotVariable's
     * copy constructor while setting its tail.
     */
    private PlotVariableList(final PlotVariable var,
                             final PlotVariableList next)
    {
        super(var);
        this.next = next;
    }


    public PlotVariableList(final PlotVariable[] vars)
    {
        // The conditional's type is PlotVariable, so the head is made through the copy constructor
        // as well; the rest of the chain is built back to front as in the String constructor.
        super(vars != null && vars.length > 0 ? vars[0] : null);

        PlotVariableList first;
        // chain the remaining variables, built back to front
        if (vars != null && vars.length > 1)
        {
            first = null;
            for (int i = vars.length - 1; i > 0; i--)
                first = new PlotVariableList(vars[i], first);
            this.next = first;
        }
        else
        {
            this.next = null;
        }
    }


    public final PlotVariableList getNext()
    {
        return this.next;
    }


    // Utility accessor for string collecting and streaming etc
    public final PlotVariable[] asArray()
    {
        // count collection size
        int count = 0;
        for (PlotVariableList current = this; current != null; current =
                current.getNext())
            count++;

        // build array
        PlotVariable[] result = new PlotVariable[count];
        int i = 0;
        // Entries are new plain PlotVariable objects, not nodes, so the array holds no links and
        // editing it leaves the chain untouched.
        for (PlotVariableList current = this; current != null; current =
                current.getNext())
            result[i++] = new PlotVariable(current);

        return result;
    }

    public final ArrayList asArrayList()
    {
        // collect this node and all following nodes in order
        PlotVariableList current = this;
        ArrayList result = new ArrayList();
        // A do-while suits here because this is never null; the list holds the live nodes
        // themselves, unlike asArray.
        do
        {
            result.add(current);
        }
        while ((current = current.getNext()) != null);

        return result;
    }


    // Make me iterable
    public final Iterator iterator()
    {
        // The iterator starts with the head as its next node, so the first call to next returns
        // this.
        return new VariableListIterator(this);
    }


    public boolean equals(Object obj)
    {
        // Short Circuit tests
        if (this == obj)
            return true;
        if (obj == null || !this.getClass().equals(obj.getClass()))
            return false;

        PlotVariableList copy = (PlotVariableList) obj;
        // The tails are compared with Util.equal first, and the inherited comparison runs only if
        // they match.
        return Util.equal(this.next, copy.next) ? super.equals(copy) : false;
    }


    public int hashCode()
    {
        return (this.getClass().getName()).hashCode();
    }


    private static class VariableListIterator implements Iterator
    {

        public VariableListIterator(final PlotVariableList initialNext)
        {
            this.next = initialNext;
        }


        public Object next() throws NoSuchElementException
        {
            if (this.next == null)
                throw new NoSuchElementException();

            this.prev = this.curr;
            this.curr = this.next;
            this.next = this.curr.getNext();

            return this.curr;
        }


        public boolean hasNext()
        {
            return this.next != null;
        }


        /**
         * Removal is ignored rather than throwing, so calling it leaves the chain unchanged.
         */
        public void remove()
        {
            // can't remove
        }


        PlotVariableList prev = null;
        PlotVariableList curr = null;
        PlotVariableList next = null;
    }


    private PlotVariableList next;
}
