package com.ralnoro.graphics.util.ods.visualize;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

/** SortedDiscreteMapper is used to map unique discrete values to a natural ordering.  
* The mapped valus begin at mappedValueStart, and are separated by
* mappedValueIncrement.  The values are sorted in increasing order - new values
* added to the mapper have their mapped values inserted at the appropriate index, and 
* the index of each value thereafter is increased by 1.  All the values are in sorted order 
* as part of a Vector values (top-most values in higher indicies).
* To map new values, a binary search is
* used over the values that have been added to the mapper.
* If the same value is added more than once, the second time will return 
* the map value of the first insertion.  To support this, each
* unique data value is compared to the others using a lexicographical comparison
* unless the user supplies a a different comparator object at instantiation time.
*/

class SortedDiscreteMapper extends DiscreteMapper 
{
	
	/**
	* Vector that holds the unique elements to be mapped.  Allows for easy indexed access
	* to unique elements, since their order is the expected mapped value in the mapper,
	* which is sorted as elements are added.  
	*/
	protected Vector values;
	
	/**
	* The minimum of the range of mapped values, which
	* start at a user-specifed value (default is 0)
	* and are separated by a user-specified increment (default is 1).  
	*/
	protected double mappedValueStart;
	
	/**
	* The mapped values increment.  Default is 1.
	*/
	protected double mappedValueIncrement;
	
	/**
	* The string displayed for the missing symbol.  Default is "Missing".
	*/
	protected String missingSymbol = "Missing";
	
	/**
	 * null selects String.compareTo order. The comparator is used only inside binarySearch; the
	 * missing symbol test and getMappedValue2 use equals.
	 */
	protected Comparator comparator = null;

	
	/** 
	* Instantiates a SortedDiscreteMapper, setting the starting value of mapped values
	* to 0.  
	*/
	protected SortedDiscreteMapper(Comparator comparator){
		// With start 0 and increment 1 the mapped value equals the sorted position.
		this(0,1,comparator);
	}
	
	/** 
	* Instantiates a SortedDiscreteMapper, setting the starting value of mapped values. 
	* @param mappedValueStartIn the beginning integer for mapped values
	*/
	protected SortedDiscreteMapper(double mappedValueStartIn, Comparator comparator){
		this(mappedValueStartIn, 1, comparator);
	}
	
	/** 
	* Instantiates a SortedDiscreteMapper, setting the starting value of mapped values and
	* the increment between mapped values.
	* @param mappedValueStartIn the beginning integer for mapped values
	* @param mappedValueIncrementIn the increment between mapped values 
	*/
	protected SortedDiscreteMapper(double mappedValueStartIn, double mappedValueIncrementIn, Comparator comparator){
		super();
		mappedValueStart = mappedValueStartIn;
		mappedValueIncrement = mappedValueIncrementIn;
		values = new Vector();
		//user can specify their own comparator - default is lexicographic
		//Comparator must impose a total order on a set of objects for the sort order to be consistent.
		setComparator(comparator);	    
	}
	
	
	/**
	* Sets the comparator to be used to compare data  
	* values in sorting.  A <code>null</code> comparator
	* selects the lexicographic order of the strings.
	*/
	public void setComparator( Comparator c )
	{
		comparator = c;
	}
	
	/**
	* Adds a unique element to the mapper at its sorted position.  
	* If a particular data value has already been added, 
	* the value will not be added twice.
	* @param value The String data value to add to the mapper.  
	*/
	@Override
	protected void addValue(String value){
		binarySearch(value);    
	}
	
	
	/**
	* Given a unique data value, returns a mapped value.  In the case
	* of the SortedDiscreteMapper, the mapped value is
	* mappedValueStart + x*mappedValueIncrement, where x is the position
	* of the value in the sorted list of values.
	* If value has not been added to the mapper before, it is added.
	* @param value the unique data value that needs to be mapped.
	* @return the double mapped value
	*/
	@Override
	protected double getMappedValue(String value){
		// Looking up an unknown value inserts it, and every value sorted after it moves up one
		// position.
		int index = binarySearch(value);
		// Example: start 10, increment 5, position 2 gives 20. A value's mapped value can grow
		// when a smaller value is added later.
		double v = mappedValueStart + index*mappedValueIncrement;
		return v;
	}
	
	/**
	* Given a unique data value, returns a mapped value.  In the case
	* of the SortedDiscreteMapper, the mapped value is
	* mappedValueStart + x*mappedValueIncrement.  If the value has 
	* not been added to the mapper before, an exception is thrown.
	* @param value the unique data value that needs to be mapped
	* @return the double mapped value
	*/
	@Override
	protected double getMappedValue2(String value) throws Exception{
		// indexOf compares with equals, so a value the comparator treats as equal but spelled
		// differently is rejected. A value not yet added is never inserted here.
		int index = values.indexOf(value);
		if( index == -1 )
			throw new Exception("Invalid data");
		return getMappedValue(value);
	}
	
	/**
	* Returns the number of intervals of this mapper, which is the
	* number of unique values that have been added to the SortedDiscreteMapper.
	* @return the number of intervals in this mapper.
	*/
	@Override
	protected int getIntervalCount()
	{
		return values.size();
	}
	
	/**
	* Returns the unique string data values mapped by this mapper, in sorted order.
	* @return the unique string data values in a array of String
	*/
	@Override
	protected String[] getValueLabels(){
		// The labels are copied into a new array, so callers can change it without touching the
		// mapper.
		int size = values.size();
		String labels[] = new String[size];
		for(int i = 0; i < size; i++ ){
			labels[i] = (String)values.elementAt(i);
		}
		return labels;
	}
	
	/**
	* Returns the String associated with a particular mapped value.
	* @param mappedValue the integer value to be mapped bac to string
	* @return the string equivalent of the integer mapped value
	*/
	@Override
	protected String getMappedValueString(int mappedValue)
	{
		String s;
		Enumeration keys = values.elements();
		while( keys.hasMoreElements() ){
			s = (String)keys.nextElement();
			// With unique values indexOf gives each element its own position, so the element at
			// mappedValue is returned, or null when mappedValue is outside 0 to size-1.
			int d = values.indexOf(s);
			if (d==mappedValue)
				return s;
		}
		return null;
	}

	
	/**
	* Does a binary search through the unique values to find the position of the
	* given value.  If the value is not present yet, it is inserted at the
	* position that keeps the values sorted.  The missing symbol is always
	* kept at position 0.
	* @param value either one of the string data values to add to the mapper, or the data value 
	* whose mapped value needs to be retrieved.
	* @return the position of the value in the natural order vector
	*/
	protected int binarySearch(String value)
	{
		int index;
		int size = values.size();
		//if the natural order Vector is empty
		if (size == 0 ){
			// The first value is stored without any comparison, even when it is the missing
			// symbol.
			values.addElement(value);
			return 0;
		}
		// left starts at 1 when position 0 holds the missing symbol, so that symbol never takes
		// part in the comparisons.
		int left = 0;
		int right = size - 1;
		
		//if the first entry in the List is the missing symbol
		if( ((String)values.firstElement()).equals(missingSymbol) ){
			//if we're adding the missing symbol ...
			if( value.equals(missingSymbol) )
				return 0;
			//don't compare missing data symbol with other strings - set our left value to 1 because
			//our values list has the missing data symbol at position 0
			left = 1;    
		}
		else if( value.equals(missingSymbol) ){
			//missing data symbol goes first
			values.insertElementAt(value, 0);
			// Putting the missing symbol first moves every stored value up by one, so mapped
			// values handed out earlier no longer match.
			return 0;
		}

		//binary search for the value; return its index
		//if it already exists in the Vector.
		int i;
		int c;
		do {
			// Midpoint of the remaining range; left + right stays small because both are Vector
			// indices.
			i = ( left + right ) / 2;
			if( comparator == null )
				c = value.compareTo((String)values.elementAt(i));
			else
				c = comparator.compare(value, (String)values.elementAt(i));
			// On a tie left moves past i, but the loop then exits on c == 0, so i still names the
			// match.
			if ( c < 0 )
				right = i - 1;
			else
				left = i + 1;
		} while (( c != 0 ) && ( left <= right ));
		
		// The loop stops on a match or once left passes right. With no match left = right + 1, so
		// max(left, right) is the insertion point. Example: [a, c, e] and "d" compares with c,
		// then e, and ends with left 2, right 1, giving [a, c, d, e].
		if (c == 0)
			return i;
		
		//if the value did not exist in the Vector, see where we need
		//to insert in the Vector to keep it in sorted order
		index = java.lang.Math.max(left, right);
		
		//add the new value in the right place
		values.insertElementAt(value, index);
		return index;
	}
	
	/**
	* Sets the symbol used to represent missing data.  This value will
	* be mapped to have a mapped value of 0. Indices of
	* other data items are shifted accordingly.
	* @param aString The symbol in the data used to 
	* represent missing values.  Default for SortedDiscreteMapper
	* is "Missing"
	*/
	public void setMissingSymbol(String aString)
	{
		missingSymbol = aString;
	}
	
	/**
	* Returns the symbol in the data used to represent missing values.
	* @return the string representing the missing value.
	*/
	public String getMissingSymbol()
	{
		return missingSymbol;
	}
	
	
}
