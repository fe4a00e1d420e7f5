package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * AnalysisVariableList is a subclass of AnalysisVariable with an AnalysisVariableList-valued optional 'next'
 * attribute. This can be used in any kind of state where one needs a singly-linked list of analysis variables.
 */
public class AnalysisVariableList extends AnalysisVariable {
    /**
     * Assigned only in constructors and never changed, so a chain is fixed once built. Each node
     * points to one built before it, so a chain cannot form a cycle.
     */
    private AnalysisVariableList next;

    /**
     * Constructs an AnalysisVariableList instance with the following attributes.
     * 
     * @param name a required argument that represents type String.
     * @param shortName an optional argument that represents type String.
     * @param label an optional argument that represents type String.
     * @param categoryFormat an optional argument that represents type String.
     * @param statistic an optional argument that represents validateStatistic(int).
     * @param next an optional argument that represents type AnalysisVariableList.
     */
    public AnalysisVariableList(String name, String shortName, String label, String categoryFormat, int statistic,
                        AnalysisVariableList next) {
        super(name, shortName, label, categoryFormat, statistic);
        this.next = next;
    }

    /**
     * Constructs an AnalysisVariableList instance with the following attributes.
     * 
     * @param columnNumber a required argument that represents type int.
     * @param columnName an optional argument that represents type String.
     * @param label an optional argument that represents type String.
     * @param categoryFormat an optional argument that represents type String.
     * @param statistic an optional argument that represents validateStatistic(int).
     * @param next an optional argument that represents type AnalysisVariableList.
     */
    public AnalysisVariableList(int columnNumber, String columnName, String label, String categoryFormat, int statistic,
                        AnalysisVariableList next) {
        super(columnNumber, columnName, label, categoryFormat, statistic);
        this.next = next;
    }

    /**
     * Create a linked list of AnalysisVariableList with each element's analysis variable name
     * corresponding to the string value and the statistic set to the default statistic.
     * 
     * @param sequence string array of analysis variable names to be included in the linked list
     */
    public AnalysisVariableList(String[] sequence) {
        // The first name becomes this head node. A null or empty array still gives a one-node list
        // whose name is null.
        super(sequence != null && sequence.length > 0 ? sequence[0] : null);
        if (sequence != null && sequence.length > 1) {
            AnalysisVariableList temp = null;
            // Builds from the tail back to index 1, so each node's successor already exists. For
            // {"a","b","c"} it builds c, then b->c, and the head a then links to b.
            for (int i = sequence.length - 1; i > 0; i--)
                temp = new AnalysisVariableList(sequence[i], null, null, null, GraphConstants.STATISTIC_SUM, temp);
            this.next = temp;
        } else {
            this.next = null;
        }
    }

    /**
     * Convenience ctor to do a deep copy in the linked list
     */
    private AnalysisVariableList(AnalysisVariable var, AnalysisVariableList next) {
        super(var);
        this.next = next;
    }

    /**
     * Construct a linked list of AnalysisVariable.
     * 
     * @param sequence AnalysisVariable array of analysis variables to form a ordered, singly linked list.
     */
    public AnalysisVariableList(AnalysisVariable[] sequence) {
        // Every node, head included, is a new object made by the copy constructor. The array's own
        // elements are never linked in.
        super(sequence != null && sequence.length > 0 ? sequence[0] : null);
        if (sequence != null && sequence.length > 1) {
            AnalysisVariableList temp = null;
            for (int i = sequence.length - 1; i > 0; i--)
                temp = new AnalysisVariableList(sequence[i], temp);
            this.next = temp;
        } else {
            this.next = null;
        }
    }

    /**
     * Retrieves the next attribute.
     * @return next attribute
     */
    public final AnalysisVariableList getNext() {
        return this.next;
    }

    /**
     * Cast the singly linked list as AnalysisVariable array with AnalysisVariable preserving the order in
     * the linked list.
     * @return AnalysisVariable array
     */
    public final AnalysisVariable[] asArray() {
        // The first pass counts the nodes to size the array. The count is at least 1 because this
        // node is counted.
        int size = 0;
        AnalysisVariableList elem = this;
        while (elem != null) {
            ++size;
            elem = elem.getNext();
        }

        int idx = 0;
        AnalysisVariable[] vars = new AnalysisVariable[size];
        elem = this;
        while (elem != null) {
            // Entries are new plain AnalysisVariable copies. Because equals needs matching
            // classes, they never equal the list nodes they came from.
            vars[idx++] = new AnalysisVariable(elem);
            elem = elem.getNext();
        }
        return vars;
    }

    /**
     * Cast the singly linked list as ArrayList with each element preserving the  order in the linked list.
     * For example, given arrayList, element ArrayList[0] is the same as the first element in the linked list.
     * For convenience of allowing queries on the types of the elements in the list, this method casts each
     * element as AnalysisVariableList instead of perform a deep copy of each element to be a AnalysisVariable.
     *
     * @return ArrayList of AnalysisVariableList
     */
    public final ArrayList asArrayList() {
        AnalysisVariableList elem = this;
        ArrayList arrayList = new ArrayList();

        // Starts at this node, so the result is never empty. It holds the nodes themselves, not
        // copies.
        while (true) {
            arrayList.add(elem);
            if (elem.getNext() == null)
                break;
            elem = elem.getNext();
        }
        return arrayList;
    }

    /**
     * Return an Iterator that allows you to traverse the elements in the linked list in the order
     * of their storage. The iterator's remove method does nothing.
     *
     * @return An Iterator that iterates through elements in the order they are stored.
     */
    public final Iterator iterator() {
        return new VariableListIterator(this);
    }

    /**
     * Compares the given user object with this object.
     * @return true if the contents are the same, false otherwise.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !getClass().equals(o.getClass())) return false;

        AnalysisVariableList avl = (AnalysisVariableList)o;
        // Recurses through next, so comparing two lists walks both whole tails. Lists differ if
        // any later node differs or if their lengths differ.
        return Util.equal(this.next, avl.next) && super.equals(avl);
    }

    /**
     * Returns a hash code based on the class name.
     * @return hash code of the class name.
     */
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    /** A class that implements an iterator for AnalysisVariableList  */
    private static class VariableListIterator implements Iterator {
        AnalysisVariableList prev = null;
        AnalysisVariableList curr = null;
        AnalysisVariableList next;

        /**
         * Hide Iterator constructor
         * @param list first element in the linked list of AnalysisVariableList
         */
        public VariableListIterator(AnalysisVariableList list) {
            // The first call to next() returns the head itself.
            this.next = list;
        }

        /**
         * Returns the next element in the list.
         * 
         * @return the next element in the iteration.
         */
        public Object next() throws NoSuchElementException {
            // Throws once the last node has been returned. hasNext() reports false at exactly that
            // point.
            if (this.next == null) throw new NoSuchElementException();
            this.prev = this.curr;
            this.curr = this.next;
            this.next = this.curr.getNext();
            return curr;
        }

        /**
         * Returns true if the iteration has more elements.  (In other words, returns true if next would return an element rather
         * than throwing an exception.)
         * 
         * @return true if the iterator has more elements.
         */
        public boolean hasNext() {
            return this.next != null;
        }

        /**
         * No-op remove method.
         */
        public void remove() {
        }

    }

}
