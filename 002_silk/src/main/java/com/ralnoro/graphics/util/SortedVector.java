/*
 * Keeps objects in insertion order in dataValues and, in sortIndicies, a permutation of their
 * positions ordered by key, so sorting only reorders the index array. A key is the object itself
 * or, for a SortKeyInterface element, its key value, and the first element added fixes whether
 * keys compare as strings or numbers. While sorting is on, inserts and replacements re-run
 * heapsort over the indices; otherwise the sorted flag drops and lookups fall back to linear scans
 * until setSortingOn(true) re-sorts. The class is its own CompareInterface, handing Sort and
 * Search each element's numeric or string value.
 */
package com.ralnoro.graphics.util;

import java.util.Collection;
import java.util.Vector;

/**
 *
 *	A special Vector like class that keeps objects in sorted order.
 */
public class SortedVector implements CompareInterface {
	
	/**
	 * keyInterface means elements are SortKeyInterface and must be unwrapped; isChar means keys
	 * compare as strings; sorted is false only after changes made while sorting was off.
	 */
	protected boolean keyInterface, inSortedOrder, allowDuplicates, isChar, sortingOn, sorted;
	/**
	 * Entry i holds the dataValues position of the element with the i-th smallest key.
	 */
	protected DynamicIntArray sortIndicies;
	protected Vector dataValues;

    
	public SortedVector(int arraySize, boolean allowDuplicates) { init(arraySize, allowDuplicates, null); }
	public SortedVector(int initialSize) { this(initialSize, false); }
	public SortedVector(boolean allowDuplicates) { this(0, allowDuplicates); }
	public SortedVector() { this(0,false); }
	
	public SortedVector(Collection c){
		int n = 0;
		if (c!= null) n = c.size();
		init(n, false, c);
		if (n > 0) setup(dataValues.elementAt(0));
		// setup takes the type from the first element, so the collection is sorted through
		// the matching path.
		if (n > 0 && sortingOn) {
            if (isChar)
                sorted = Sort.heapsort(String.class, dataValues, sortIndicies.getElements(), -1, this);
                else
                sorted = Sort.heapsort(Double.class, dataValues, sortIndicies.getElements(), -1, this);
		}
	}
	
	/**
	 * With a collection the indices start as the identity 0..n-1, giving the sort a full
	 * permutation to reorder; type flags stay numeric until setup sees an element.
	 */
	protected void init(int arraySize, boolean duplicates, Collection c){
		sorted = sortingOn = inSortedOrder = true;
		keyInterface = false;
		allowDuplicates = duplicates;
		isChar = false;
		sortIndicies = new DynamicIntArray(arraySize);
		if (c != null) {
			dataValues = new Vector(c);
			for (int i = 0; i < c.size(); i++)
				sortIndicies.add(i);
		} else dataValues = new Vector(arraySize);
	}

    public boolean keepDuplicates(){ return allowDuplicates; }

	/**
	 * Allowed only while empty, since switching duplicates off on a filled list would leave the
	 * duplicates it already holds.
	 */
	public boolean setKeepDuplicates(boolean b){
		if (size() > 0) return false;
		allowDuplicates = b;
		return true;
	}
	
    public boolean isRetrieveInSortedOrder(){ return (inSortedOrder); }
    
    public void setRetrieveInSortedOrder(boolean b){ inSortedOrder = b; }
		
    // controls whether insertions trigger sorting
    public boolean isSortingOn(){ return sortingOn; }
    
    /**
     * Turning sorting on re-sorts once if changes arrived while it was off; turning it off leaves
     * the indices as they are.
     */
    public void setSortingOn(boolean b) { 
	sortingOn = b;
	if (sortingOn && !sorted) {
		if (isChar)
		    sorted = Sort.heapsort(String.class, dataValues, sortIndicies.getElements(), -1, this);
		else
		    sorted = Sort.heapsort(Double.class, dataValues, sortIndicies.getElements(), -1, this);
	}				
    }

	
	protected int intValue(Vector v, int index) {
		return ((Integer)v.elementAt(index)).intValue();
	}
		
	// sets what type of object we are sorting (string or number);
	protected void setup(Object key){
		// A null first element leaves keys treated as numbers.
		if (key == null) keyInterface = isChar = false;
		else if (key instanceof SortKeyInterface) {
			keyInterface = true;
			isChar = (((SortKeyInterface)key).getKeyType() == SortKeyInterface.STRING_KEY);
		} else if (key instanceof String) { keyInterface = false; isChar = true; }
		else keyInterface = isChar = false;
		// A list holding at most its first element is in order, so any earlier unsorted state no
		// longer applies.
		sorted = true; // reset this
	}
	
	protected Object getKey(Object v){
		if (v == null) return null;
		if (v instanceof SortKeyInterface) return ((SortKeyInterface)v).getKeyValue();
		return v;
	}
	
	
	/**
	 * Returns false for a null key, a key that is neither Number nor String, or a key of the other
	 * kind than the first element: after adding 3.0, adding "a" fails.
	 */
	protected synchronized boolean addIt(int index, Object object){
	Object key = getKey(object);
	    if (key == null || (!(key instanceof Number) && !(key instanceof String)))  
			return false;

	if (dataValues == null || sortIndicies == null) 
	return false;
		
	// The first element added decides string or numeric comparison for all later ones.
	if (dataValues.size() <=0) setup(object);
	
	if ((!isChar && key instanceof String ) || ( isChar && key instanceof Number)) 
	    return false;
		
	// A duplicate counts as success although nothing is stored.
	if (!allowDuplicates && contains(object)) return true;

	int n = size();
	    // An out-of-range index appends: values [5,1] with indices [1,0] plus 3 gives values
	    // [5,1,3], indices [1,0,2], which heapsort turns into [1,2,0].
	    if (index < 0 || index >= n) {
		dataValues.addElement(object);
		sortIndicies.add(n);
	    } else {
		dataValues.insertElementAt(object,index);
		sortIndicies.insertAt(n,index);
	    }
	    
	    if (sortingOn) {
		if (isChar)
		    Sort.heapsort(String.class, dataValues, sortIndicies.getElements(), -1, this);
		else
		    Sort.heapsort(Double.class, dataValues, sortIndicies.getElements(), -1, this);
	    } else sorted = false;

	return true;
	}
	
	/**
	 * index is a dataValues position: values [5,1,3] with indices [1,2,0], deleting index 1 drops
	 * index entry 0, leaving [2,0], then shifts it to [1,0].
	 */
	protected boolean delIt(int index){
	int n = size(), value, oldIndex;
	    if (index < 0 || index >= n) return false;
		oldIndex = index;
		for (value = 0; value < n && sortIndicies.get(value) != oldIndex; value++) ;
		dataValues.removeElementAt(index);
		sortIndicies.removeAt(value);

		for (int i =0; i< n-1; i++)  // subtract one for deleting.
		    if ((value=sortIndicies.get(i)) >= oldIndex) sortIndicies.setAt(value-1, i);
		return true;
	}

    /**
     * Copies at most the smaller of the array length and size().
     */
    public synchronized void copyIndiciesInto(int[] converted){
	    if (sortIndicies == null || converted == null) return;
		
		int n = size();
		if (converted.length < n) n = converted.length;
		
		for (int i =0; i< n; i++) 
		converted[i] = sortIndicies.get(i);
    }
    
    public synchronized void copyIndiciesInto(Object[] objects){
	    if (sortIndicies == null || objects == null) return;
		
		int n = size();
		if (objects.length < n) n = objects.length;
		
		for (int i =0; i< n; i++) 
		objects[i] = new Integer(sortIndicies.get(i));
    }
    
	
	/**
	 * Returns -1 rather than throwing when i is outside the index array.
	 */
	public synchronized int sortIndexAt(int i){
		return (sortIndicies == null || i < 0 || i >= sortIndicies.getNumberElements()) ? -1 : sortIndicies.get(i);
	}

///////////////// Vector methods //////////////////////////
	public synchronized void addElement(Object obj){
		addIt(-1,obj);
	}

	public boolean contains(Object object){
	Object key = getKey(object);

	    if (dataValues == null || sortIndicies == null || object == null) return false;
	    // Without valid sort order, falls back to a scan; SortKeyInterface elements are matched by
	    // key, others by equals.
	    if (!sorted) {
			if (!keyInterface) return dataValues.contains(object);
			int n = dataValues.size();
			for (int i = 0; i < n; i++) {
				Object elementKey = getKey(dataValues.elementAt(i));
				if (elementKey != null && key.equals(elementKey)) return true;
			}
			return false;
	    }
		else return (Search.binarylookup(key, dataValues, sortIndicies.getElements(), false, -1, this) >= 0);
	}

	public synchronized void copyInto (Object[] objs){
	int n;
		if (!inSortedOrder && dataValues != null && objs != null) dataValues.copyInto(objs);
		else if (inSortedOrder && dataValues != null && sortIndicies != null && objs != null){
		    n = size();
		    if (objs.length < n) n = objs.length;
		    for (int i =0; i< n; i++) objs[i] = dataValues.elementAt(sortIndicies.get(i));
		}
	}

	/**
	 * With inSortedOrder, index is a rank in key order; otherwise it is the insertion position.
	 */
	public synchronized Object elementAt(int index){
	    if (index < 0 || index>= size()) return null;
	    return(!inSortedOrder) ? dataValues.elementAt(index) : 
			dataValues.elementAt(sortIndicies.get(index));  
	}

	public synchronized Object firstElement(){	
		if (dataValues == null || sortIndicies == null) return null;
		else if (!inSortedOrder) return dataValues.firstElement();
		else return dataValues.elementAt(sortIndicies.get(0));
	}


	public synchronized void insertElementAt(Object obj, int index){
		addIt(index,obj);
	}

	/**
	 * Returns a dataValues position, not a sorted rank, whatever inSortedOrder is.
	 */
	public final int indexOf(Object object) {
	Object key = getKey(object);
	int index =0;

	    if (dataValues == null || sortIndicies == null || object == null) return -1;
	    if (!sorted) {
			for (int i = 0; i < dataValues.size(); i++)
				if (key.equals(getKey(dataValues.elementAt(i)))) return i;
			return -1;
	    }
	    if ((index = Search.binarylookup(key, dataValues, sortIndicies.getElements(), false, -1, this)) < 0)
			return -1;
		// With duplicates, binary lookup can land on any equal entry, so this steps back through
		// earlier sorted entries that are equal to the object.
		if (allowDuplicates) {
		boolean doSmaller = true;
			while (doSmaller) {
			    doSmaller = false;
			    if (index > 0) { 
				if (object.equals(dataValues.elementAt(sortIndicies.get(index-1)))) {
				    index--; doSmaller = true;
				}
			    }
				
			}
		}
		
		return sortIndicies.get(index);
	}
	
	public boolean isEmpty(){
		if (dataValues == null) return true;
		return dataValues.isEmpty();
	}
	public synchronized Object lastElement(){	
		if (dataValues == null || sortIndicies == null) return null;
		if (!inSortedOrder) return dataValues.lastElement();
		else return dataValues.elementAt(sortIndicies.get(sortIndicies.getNumberElements()-1));
	}

	public int lastIndexOf(Object object){
	int index, n;

	    if (dataValues == null || sortIndicies == null || object == null) return -1;
	    if ((index = Search.binarylookup(object, dataValues, sortIndicies.getElements(), false,-1, this)) < 0)
		return -1;
	    n = size();
	    
		if (allowDuplicates && index < n-1) {
		boolean doLarger = true;
			while (doLarger) {
			    doLarger = false;
			    if (index < n-1 ) { 
				if (object.equals(dataValues.elementAt(sortIndicies.get(index+1)))) {
				    index++; doLarger = true;
				}
			    }
			}
			return sortIndicies.get(index);
		} else return sortIndicies.get(index);
	}
	
	/**
	 * An empty list is trivially in order, so scans are no longer needed.
	 */
	public synchronized void removeAllElements(){
		if (dataValues != null) dataValues.removeAllElements();
		if (sortIndicies != null) sortIndicies.removeAll();
		sorted = true;
	}
	
	/**
	 * indexOf yields the insertion position that delIt expects.
	 */
	public synchronized boolean removeElement(Object obj){
		boolean old = inSortedOrder;
		int index;
		inSortedOrder = false;
		index = indexOf(obj);
		inSortedOrder = old;
          
		if (index < 0) return false;
		else return delIt(index);
	}

	public synchronized void removeElementAt(int index){
		delIt(index);
	}

	/**
	 * index is always an insertion position here, and the new object's key type is not checked.
	 */
	public synchronized void setElementAt (Object object, int index){
		
	int n = size();
	    if (index < 0 || index >= n) return;
		
		dataValues.setElementAt(object, index);

		if (sortingOn) {
		    if (isChar)
			Sort.heapsort(String.class, dataValues, sortIndicies.getElements(), -1, this);
		    else
			Sort.heapsort(Double.class, dataValues, sortIndicies.getElements(), -1, this);
		} else sorted = false;
	}

	/**
	 * Uses the shorter of the two arrays so callers never index past either.
	 */
	public int size(){
		if (dataValues == null || sortIndicies == null) return 0;
	int s =  dataValues.size(), i = sortIndicies.getNumberElements();
		return (i < s) ? i : s;
	}


    /**
     * Returns null, not an empty array, when there are no elements; order follows inSortedOrder
     * through copyInto.
     */
    public Object[] getValues(){
	Object[] objects;
	int n = size();
	    if (n <= 0 ||  (objects = new Object[n]) == null) return null;
	    copyInto(objects);
	    return objects;
    }

	public Object[] toArray(){
		return getValues();
	}
	
	/*
	  Interface methods.
	 */
	public double getNumericElement(Object obj){ 
		// Called back by Sort and Search during comparisons; keyInterface decides whether to
		// unwrap the key first.
		return (keyInterface) ? ((SortKeyInterface)obj).getNumericKeyValue() : (((Number)obj).doubleValue()); 
	}
	
	public String getStringElement(Object obj){ return (String)((keyInterface) ? ((SortKeyInterface)obj).getKeyValue() : obj); }

}
