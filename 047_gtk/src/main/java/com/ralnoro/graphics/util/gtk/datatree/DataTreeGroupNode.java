package com.ralnoro.graphics.util.gtk.datatree;

import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
   A node in a data tree representing one level of a tuple.
*/
public class DataTreeGroupNode extends DefaultMutableTreeNode {
    /**
       The value at this tuple level.
     */
    private Object value = null;

    /**
       The formatted value, if non-null.
     */
    private String formattedValue = null;

    /**
       The data value indices of all data values under this group node.
     */
    private HashSet valueIndexSet = null;

    /**
       The first value index of the value indices set.
     */
    private Integer firstValueIndex = null;

    /**
       The tuple's level index.
     */
    private int levelIndex = -1;

    /**
     * A non-null default, so nodes built without an element name can still be compared with equals
     * in tupleElementsMatch.
     */
    private final static String DEFAULT_NAME = "";

    /**
     * Nodes built with the four-argument constructor all share this span, so they match each other
     * in tupleElementsMatch.
     */
    private final static int DEFAULT_SPAN = -1;

    private final static int DEFAULT_SPAN_DEPTH = -1;

    /**
       Identifies the grouping variable.
     */
    private String tupleElementName = DEFAULT_NAME;

    /**
       Gives the number of levels spanned.
     */
    private int tupleElementSpan = DEFAULT_SPAN;

    /**
       Gives how deep the span is from the level of the first level
       of the span.
     */
    private int tupleElementSpanDepth = DEFAULT_SPAN_DEPTH;

    /**
       No-args constructor.
     */
    public DataTreeGroupNode() {
        // This leaves firstValueIndex null, so getFirstValueIndex throws until addValueIndex is
        // called. The value and the formatted value also stay null.
        valueIndexSet = new HashSet();
    }

    /**
       Constructor. At creation time, the only value index we have is
       the one passed in. This constructor sets the tuple element
       values to defaults.

       @param levelIndex The tuple level index for this tuple element
       node.
       @param value The data value for this tuple node.
     */
    public DataTreeGroupNode( int levelIndex, Object value, 
                               int valueIndex, String formattedValue) {
        this( levelIndex, value, valueIndex, formattedValue, DEFAULT_NAME,
             DEFAULT_SPAN, DEFAULT_SPAN_DEPTH);
    }

    /**
       Constructor. At creation time, the only value index we have is
       the one passed in. This constructor allows the user to set the
       tuple element information.

       @param levelIndex The tuple level index for this tuple element
       node.
       @param value The data value for this tuple node.
       @param formattedValue The formatted value, or null.
       @param tupleElementName The element identifier (if any).
       @param tupleElementSpan The element span (number of levels).
       @param tupleElementSpanDepth The starting depth within the span.
     */
    public DataTreeGroupNode( int levelIndex, Object value, int valueIndex,
                              String formattedValue, 
                              String tupleElementName, 
                              int tupleElementSpan, int tupleElementSpanDepth)
    {
        super();
        this.levelIndex = levelIndex;
        this.value = value;
        this.formattedValue = formattedValue;
        this.tupleElementName = tupleElementName;
        this.tupleElementSpan = tupleElementSpan;
        this.tupleElementSpanDepth = tupleElementSpanDepth;
        // The same Integer is stored as the first index and in the set, so after construction the
        // first index is always a member of the set.
        this.firstValueIndex = new Integer( valueIndex);
        this.valueIndexSet = new HashSet();
        this.valueIndexSet.add( this.firstValueIndex);
    }

    /**
       Copy constructor.

       @param node The group node to be copied.
     */
    public DataTreeGroupNode( DataTreeGroupNode node) {
        // The copy starts with no parent and no children. Only this node's own fields are copied.
        super();
        this.levelIndex = node.levelIndex;
        // The value is shared with the source node, not copied.
        this.value = node.value;
        this.formattedValue = node.formattedValue;
        this.firstValueIndex = node.firstValueIndex;
        this.tupleElementName = node.tupleElementName;
        this.tupleElementSpan = node.tupleElementSpan;
        this.tupleElementSpanDepth = node.tupleElementSpanDepth;
        // The set is cloned so that indices added to the copy do not appear in the source. The
        // Integer elements themselves are shared.
        this.valueIndexSet = (HashSet)node.valueIndexSet.clone();
    }

    /**
       Sorts direct descendent group nodes by their values (or their
       formatted values ).

       @param sortOrder The sort order.
       @param compareByFormatedValue Set to true if the formated
       values should be compared, not the true value.
       @param isNumeric Set to true if the values being compared are
       numeric.
       @param scratchList A List to use for scratch if one is
       available.  If null one will be created.
     */
    public void sortChildren( int sortOrder, 
                              boolean compareByFormattedValue, 
                              boolean isNumeric,
                              List scratchList) 
    {
        int nChildren = getChildCount();
        // With zero or one child there is nothing to order. This returns before scratchList is
        // touched, so the caller's list keeps its contents.
        if( nChildren <= 1) return;
        if( scratchList == null) {
            scratchList = new ArrayList(); // One-time use for this method.
        }
        // Clears anything a reused scratch list still holds, so only this node's children get
        // re-added.
        scratchList.clear();
        /* Get all children. */
        for( int i = 0; i < nChildren; i++) {
            // Every child must be a DataTreeGroupNode. Otherwise the comparator's cast throws
            // during the sort, before any child is removed, and the tree is left unchanged.
            scratchList.add( (Object)getChildAt( i));
        }
        /* Sort the children. */
        Collections.sort( scratchList, 
                          new Comparator( isNumeric, compareByFormattedValue,
                                          sortOrder));
        /* Remove all the children. */
        removeAllChildren();
        /* Add the children back in the sorted order. */
        for( int i = 0; i < nChildren; i++) {
            // The children were detached just before this, so add can reparent them.
            // Collections.sort is stable, so children that compare equal keep their earlier
            // relative order.
            add( (DataTreeGroupNode)scratchList.get( i));
        }
    }

    /**
       Gets the formatted value.

       @return The formatted value.
     */
    public String getFormattedValue() {
        return this.formattedValue;
    }

    /**
       Gets the value of this group node.
       @return The value held by this group node.
     */
    public Object getValue() {
        return value;
    }

    /**
       Gets the value of this group node.
       @return The double value held by this group node.
       @exception MissingValueException if there is a missing
       value at this index.
     */
    public double getNumericValue() throws MissingValueException {
        if( this.value instanceof Number) {
            return ((Number)value).doubleValue();
        } else {
            MissingValueException mve = 
                                MissingValueException.getDefaultMissingValueExeption();
            // Only a MissingValues value (or null) gets here cleanly. A String value fails this
            // cast with ClassCastException instead of a MissingValueException.
            mve.setMissingValue( (MissingValues)this.value);
            throw mve;
        }
    }

    /**
       Gets the value of this group node.
       @return The string value held by this group node.
       @exception MissingValueException if there is a missing
       value at this index.
     */
    public String getStringValue() throws MissingValueException {
        if( this.value instanceof String) {
            return (String)this.value;
        } else {
            MissingValueException mve = 
                                MissingValueException.getDefaultMissingValueExeption();
            // As in getNumericValue, a Number value fails this cast rather than raising a
            // MissingValueException.
            mve.setMissingValue( (MissingValues)this.value);
            throw mve;
        }
    }

    /**
       Adds a value index.
     */
    public void addValueIndex( int valueIndex) {
        addValueIndex( new Integer(valueIndex));
    }

    /**
       Adds a value index.
     */
    public void addValueIndex( Integer valueIndexInteger) {
        // Only the first index added after construction or clearValueIndices becomes the first
        // index. Adding a duplicate leaves both the set and the first index unchanged.
        if( firstValueIndex == null) {
            firstValueIndex = valueIndexInteger;
        }
        valueIndexSet.add( valueIndexInteger);
    }

    /**
       Clears the list of value indices.
     */
    public void clearValueIndices() {
        valueIndexSet.clear();
        // Both fields are reset together, so getFirstValueIndex throws until the next index is
        // added.
        firstValueIndex = null;
    }

    /**
       Gets the iterator for the value indices of the response values
       that are below this node. One must increment this iterator to
       get the first item (next() call).

       @return The iterator.
     */
    public Iterator getValueIndexIterator() {
        // HashSet order is unspecified. The first item returned need not be getFirstValueIndex().
        return valueIndexSet.iterator();
    }

    /**
       Gets the number of value indices stored in this
       group node.

       @return Value index count.
     */
    public int getValueIndexCount() {
        return valueIndexSet.size();
    }

    /**
       Get the value index set used by this group node. Package level
       access.

       @return A HashSet of the value indices.
     */
    HashSet getValueIndexSet() {
        // This returns the live set, so callers that change it change this node. Such changes do
        // not update firstValueIndex.
        return valueIndexSet;
    }

    /**
       Gets the first response value index.
       @return The first index in the set of value indices.
       @exception IllegalStateException if no value index is set.
     */
    public int getFirstValueIndex() {
        // This is reached after the no-args constructor or after clearValueIndices, until an index
        // is added.
        if( firstValueIndex == null) {
            throw new IllegalStateException( "No value index set.");
        }
        return firstValueIndex.intValue();
    }

    /**
       Gets the level index.
       @return The level index.
     */
    public int getLevelIndex() {
        return levelIndex;
    }

    /**
       Finds a group node of one level lower that has the exact grouping
       value of the newTupleNode passed in.

       @param newTupleNode A temporary node that is used for searching
       using the compare function.

       @return The search result or null if not found.
    */
    public DataTreeGroupNode findGroupNodeChild( DataTreeGroupNode newTupleNode) {
        DataTreeGroupNode groupNode = null;
        Object object = null;
        int childCount = getChildCount();
        for( int i = 0; i < childCount; i++) {
            object = getChildAt( i);
            // Response-node children are skipped. Only group nodes can match.
            if( ! (object instanceof DataTreeGroupNode)) continue;
            groupNode = (DataTreeGroupNode)object;
            // Matching uses the formatted value, not the raw value. Two raw values that format
            // alike therefore land in the same child group. A null formatted value matches only a
            // null one.
            if( tupleElementsMatch( groupNode, newTupleNode) &&
                newTupleNode.getLevelIndex() == groupNode.getLevelIndex() &&
                (newTupleNode.formattedValue == null ? groupNode.getFormattedValue() == null
                     : newTupleNode.formattedValue.equals( groupNode.getFormattedValue())))
            {
                /* We found the tuple represented by newTupleNode. */
                return groupNode;
            }
        }
        // Children are scanned in order, and the first match wins.
        return null;
    }

    /**
       Tests if the contained grouping element is the same as the one
       in the node passed into this group node. This is based on
       tupleElementName, tupleElementSpan and tupleElementSpanDepth.

       @param groupNode The group node of one level lower down in the
       hierarchy.
       @param newNode The node being added to this level.
     */
    private boolean tupleElementsMatch( DataTreeGroupNode groupNode, 
                                        DataTreeGroupNode newNode) 
    {
        // The child's element name must be non-null, because equals is called on it.
        return groupNode.tupleElementName.equals( newNode.tupleElementName) &&
               groupNode.tupleElementSpan == newNode.tupleElementSpan &&
               groupNode.tupleElementSpanDepth == newNode.tupleElementSpanDepth;
    }

    /**
       Finds a response node in the immediate descendent group nodes.

       @return The response node or null if one is not found.
     */
    public DataTreeResponseNode findResponseNodeChild() {
        int childCount = getChildCount();
        DataTreeResponseNode response = null;
        Object object = null;
        for( int i = 0; i < childCount; i++) {
            object = getChildAt( i);
            if( ! (object instanceof DataTreeResponseNode)) continue;
            response = (DataTreeResponseNode)object;
            // Only the first response-node child is returned, even if there are several.
            return response;
        }
        return null;
    }

    /**
       Sets the formatted value.
       
       @param formattedValue Formatted values to set, or null for
       data value.
     */
    public void setFormattedValue( String formattedValue) {
        this.formattedValue = formattedValue;
    }
    /**
       Sets the level index.
       @param The level index.
     */
    public void setLevelIndex( int levelIndex) {
        this.levelIndex = levelIndex;
    }

    /**
       Sets the value of this group node. The passed in value is not
       cloned, hence, the user is in control of the type of object
       cloned here.

       @value The value to set.
     */
    public void setValue( Object value) {
        this.value = value;
    }

    /**
       Gets the span value (how many levels this element spans).
       @return The span value.
     */
    public int getTupleElementSpan() {
        return tupleElementSpan;
    }

    /**
       Sets the span value (how many levels this element spans).
       @param The span value.
     */
    public void setTupleElementSpan( int tupleElementSpan) {
        this.tupleElementSpan = tupleElementSpan;
    }

    /**
       Gets the depth offset within the span this group node is in.
       @return The depth offset within the span.
     */
    public int getTupleElementSpanDepth() {
        return tupleElementSpanDepth;
    }

    /**
       Sets the span depth value.
     */
    public void setTupleElementSpanDepth( int tupleElementSpanDepth) {
        this.tupleElementSpanDepth = tupleElementSpanDepth;
    }

    /**
       Gets the tuple element name.
     */
    public String getTupleElementName() {
        return tupleElementName;
    }

    /**
       Sets the tuple element name.
       @param The tuple element name;
     */
    public void setTupleElementName( String tupleElementName) {
        this.tupleElementName = tupleElementName;
    }

    /**
       Comparator class for sorting by group values (or formatted
       values if their exist).
     */
    public static class Comparator implements java.util.Comparator {
        /**
           Set to true if this comparator is numeric.
         */
        private boolean isNumeric = false;
        
        /**
           Set to true if this compare should compare the formated
           value if it exists.
         */
        private boolean compareByFormattedValue = false;
        
        /**
           The sort order to use.
         */
        private int sortOrder;
        
        /**
           Constructor.
           
           @param compareByFormatedValue Set to true if the formated
           values should be compared, not the true value.
           @param isNumeric Set to true if the values being compared
           are numeric.
           @param sortOrder The sort order to use.
         */
        public 
        Comparator( boolean isNumeric, boolean compareByFormattedValue, 
                    int sortOrder) 
        {
            this.isNumeric = isNumeric;
            this.compareByFormattedValue = compareByFormattedValue;
            this.sortOrder = sortOrder;
        }
        
        /**
           Implements the <code>compare</code> method of the
           <code>Comparator</code> interface.
           @param object0 The first object.
           @param object1 The second object.
           @return the result
         */
        public int compare( Object object0, Object object1) {
            // Both arguments must be DataTreeGroupNode, or a ClassCastException is thrown.
            DataTreeGroupNode tupleNode0 = (DataTreeGroupNode)object0;
            DataTreeGroupNode tupleNode1 = (DataTreeGroupNode)object1;
            Object object0ForCompare = null;
            Object object1ForCompare = null;
            boolean isNumericForCompare = false;
            if( compareByFormattedValue) {
                object0ForCompare = tupleNode0.getFormattedValue();
                object1ForCompare = tupleNode1.getFormattedValue();
                // Formatted values are always compared as strings, whatever isNumeric says.
                isNumericForCompare = false;
            } else {
                object0ForCompare = tupleNode0.getValue();
                object1ForCompare = tupleNode1.getValue();
                isNumericForCompare = this.isNumeric;
            }
            return Sort.compare( object0ForCompare, object1ForCompare,
                                 isNumericForCompare, sortOrder);
        }
    }
}
