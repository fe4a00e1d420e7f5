/*
 * Binary searches over data sorted in ascending order: an int array, a String array, or a Vector
 * read either directly or through an order list of positions. Every variant returns the index of
 * the match, or -(insertion point + 1) when the value is absent, and a null search returns -1. The
 * Object variants choose string or numeric comparison from the class of the search value. They
 * pass each probed list element through a CompareInterface to get the String or double that is
 * compared. The compare overloads reduce every comparison to -1, 0 or 1, and numeric comparison
 * puts NaN before all numbers.
 */
package com.ralnoro.graphics.util;

import java.util.Vector;

/**
 * This class is used for searching in a virtual list (really a
 * Vector of integer indices to a primary list).
 */
public class Search
{
	/**
	 * Comparison modes for the Object overloads. A String search compares as text; any other
	 * search value is treated as a Number.
	 */
	protected static final int NUMERIC = 0, STRING = 1;
	/** 
	 * Binary lookup using sorted lists.  <code>val</code> is 
	 * compared to the entries of <code>list</code>.  If found,
	 * the return value is its position in <code>list</code>.  If not found,
	 * the return value is -(<i>idx</i>+1), where <i>idx</i>= the insertion
	 * position if the element was inserted in the list.
	 * @param val int to be matched
	 * @param list An sorted ascending array of unique integers
	 * @param listLength the size of the list to search; negative means the whole list
	 * @return index to match in list; negative value if not found.
	 */
	public static int binarylookup(int val, int list [],int listLength)
	{
		int myList[] = list;
		int len = listLength;
		int mid = 0;
		int begin = 0;
		int end = -1;
		int cond = -1;
		
		// A negative listLength searches the whole array. A listLength larger than the array
		// throws ArrayIndexOutOfBoundsException once a probe passes its end.
		if(len < 0){
			len = myList.length;
		}
		end = len - 1;

		// Invariant: entries before begin are less than val and entries after end are greater, so
		// when the range empties, begin is the insertion point.
		while(begin <= end){
			// Rounds down, so when begin == end the one remaining element is still tested.
			mid = (begin + end) / 2;
			// The values are compared directly rather than subtracted, so values far apart cannot
			// overflow into the wrong sign.
			cond = val < myList[mid] ? -1 : val > myList[mid] ? 1 : 0;
			switch(cond){
			case 1:		//	over the middle
				begin = mid + 1;
				break;
			case 0:		//	equal
				return mid;
			case -1:		//	under the middle
				end = mid - 1;
				break;
			default:
				break;
			}
		}
		
		// mid is the last element probed. If val was greater than it, the insertion point is one
		// past it. For {10,20,30}, 25 returns -3 (insert at 2), 35 returns -4, and an empty list
		// returns -1.
		if(cond == 1){   //val>myList[mid]
		    mid++;
		}
		
		return -mid-1;
	}

	/**
	 * @param search String
	 * @param list String[]
	 * @param listLength int
	 * @param caseInsensitive boolean
	 * @return int
	 */
	protected static int binarylookup(String search, String[] list, int listLength, boolean caseInsensitive)
	{
		String val = null;
		String elmt = null;
		String [] myList = list;
		int len = listLength;
		int mid = 0;
		int begin = 0;
		int end = -1;
		int cond = -1;

		if(len < 0){
			len = myList.length;
		}
		end = len - 1;

		// A null search returns -1, the same as "not found, insert at 0", so callers cannot tell
		// the two apart.
		if (search == null)
		{
		    return -1;
		}

		// Both sides are uppercased, so the list must be sorted in uppercased order. Its elements
		// must not be null.
		val = caseInsensitive ? search.toUpperCase() : search;
		
		while(begin <= end){
			mid = (begin + end) / 2;
			
			// The element is uppercased again on every probe, and the array itself is left
			// unchanged.
			elmt = caseInsensitive ? myList[mid].toUpperCase() : myList[mid];
			
			// Uses the String overload below, so strings are ordered as String.compareTo orders
			// them, by UTF-16 code units.
			cond = compare(val, elmt);
			switch(cond){
			case 1:		//	over the middle
				begin = mid + 1;
				break;
			case 0:		//	equal
				return mid;
			case -1:		//	under the middle
				end = mid - 1;
				break;
			default:
				break;
			}
		}
		
		// Same insertion rule as the int version.
		if(cond == 1){
		    mid++;
		}
		
		return -mid-1;
	}

	/**
	 * Search list: order and inverse ordering are determined
	 * with type.  A negative return value is the two-complement
	 * of the insertion position.
	 *
	 * <p> Example:
	 *<pre>
	 * return val		 	action
	 * -(x + 1)		       not found; x is the insertion position
	 * x					 found at position x
	 *</pre>
	 *
	 * @param search Object value to search
	 * @param list Vector list of object values of the same type
	 * of the search value.
	 * @param order indexing into the list supplied in the list vector.
	 *   A null value indicates no ordering indexing.
	 * @param listLength size of the list to search
	 * @param caseInsensitive not applied to the comparison; the search value is compared as given.
	 * @return int  value where negative indicates it is not exactly contained in the list
	 */
	public static int binarylookup(Object search, Vector list, Vector order, boolean caseInsensitive, int listLength, CompareInterface compareIt)
	{
		Vector myList = list;
		int len = listLength;
		int mid = 0;
		int begin = 0;
		int end = -1;
		int cond = -1;
		double value = 0.0;
		Object obj = null;
		int type = NUMERIC;

		// The method returns here before list or order is touched, so both may be null when search
		// is null.
		if (search == null) return -1;

		obj = search;

		// The mode comes only from the search value. List elements are never checked for type,
		// because compareIt maps them.
		if (search instanceof String) {
			type = STRING;
		}
		
		switch (type)
		{
			case STRING:
			{
				String sStr = (String)obj;
				sStr = caseInsensitive && sStr != null ? sStr.toUpperCase() : sStr;
				break;
			}
			default: //NUMERIC
			{
				// Any search value that is not a String must be a Number, or a ClassCastException
				// is thrown.
				Number numb = (Number)obj;				
				value = numb.doubleValue();
				obj = numb;
				break;
			}
		}

		// With an order, len must not exceed the size of order either, since mid indexes order.
		if(len < 0) {
			len = myList.size();
		}
		end = len - 1;

		while(begin <= end) {
			Object indexedVal = null;
			mid = (begin + end) / 2;	//	must always round down
			
			// With an order, list must be sorted as seen through order. The returned position is
			// an index into order, not into list.
			if(order == null){
				indexedVal = myList.elementAt(mid);
			}else{
				// order holds Integer indices into list.
				int index = ((Integer)order.elementAt(mid)).intValue();
				// Example: list {c, a, b} with order {1, 2, 0} reads a, b, c, and searching b
				// returns 1, its position in order.
				indexedVal = myList.elementAt(index);
			}
			// A String search goes through compareIt.getStringElement and any other search through
			// getNumericElement.
			cond = compare(type, compareIt, obj, indexedVal);
			switch(cond){
			case 1: //Obj is Over the middle
				begin = mid + 1;
				break;
			case 0: //Equal
				return mid; //Match!
			case -1: //Under the middle
				end = mid - 1;
				break;
			default:
				break;
			}
		}

		if (cond == 1) { //Over the list insert case
			mid++;
		}

		return -mid - 1;
	}
	/**
	 * @param search Object
	 * @param list Vector
	 * @param order int[]
	 * @param caseInsensitive boolean
	 * @param listLength int
	 * @param compareIt CompareInterface
	 * @return int
	 */
	public static int binarylookup(Object search, Vector list, int [] order, boolean caseInsensitive, int listLength, CompareInterface compareIt)
	{
		// Mirrors the overload that takes a Vector order; only the way order is read differs.
		Vector myList = list;
		int len = listLength;
		int mid = 0;
		int begin = 0;
		int end = -1;
		int cond = -1;
		double value = 0.0;
		Object obj = null;
		int type = NUMERIC;

		if (search == null) return -1;

		obj = search;

		if (search instanceof String) {
			type = STRING;
		}
		
		switch (type)
		{
			case STRING:
			{
				String sStr = (String)obj;
				sStr = caseInsensitive && sStr != null ? sStr.toUpperCase() : sStr;
				break;
			}
			default: //NUMERIC
			{
				Number numb = (Number)obj;				
				value = numb.doubleValue();
				obj = numb;
				break;
			}
		}

		if(len < 0) {
			len = myList.size();
		}
		end = len - 1;

		while(begin <= end) {
			Object indexedVal = null;
			mid = (begin + end) / 2;	//	must always round down
			
			if(order == null){
				indexedVal = myList.elementAt(mid);
			}else{
				// order[mid] is a position in list, so the returned index is again a position in
				// order.
				int index = order[mid];
				indexedVal = myList.elementAt(index);
			}
			cond = compare(type, compareIt, obj, indexedVal);
			switch(cond){
			case 1: //Obj is Over the middle
				begin = mid + 1;
				break;
			case 0: //Equal
				return mid; //Match!
			case -1: //Under the middle
				end = mid - 1;
				break;
			default:
				break;
			}
		}

		if (cond == 1) { //Over the list insert case
			mid++;
		}

		return -mid - 1;
	}
	/**
	 * @param type int
	 * @param compareIt CompareInterface
	 * @param val Object
	 * @param elmt Object
	 * @return int
	 */
	public static int compare(int type, CompareInterface compareIt, Object val, Object elmt)
	{
		if(type == STRING)
		{
			// compareIt must not be null. It turns each list element into the String or double
			// that is compared.
			return compare(
					(String)val,
					compareIt.getStringElement(elmt));
		}
		else
		{
			// val must be a Number here. The element is mapped to a double, so a NaN from the
			// mapper sorts first.
			return compare(
					((Number)val).doubleValue(),
					compareIt.getNumericElement(elmt));
		}
	}

	/**
	 * @param comp1 String
	 * @param comp2 String
	 * @return int
	 */
	public static int compare(String comp1, String comp2)
	{
		// compareTo is reduced to -1, 0 or 1 because callers switch on exactly those three values.
		int cmp = comp1.compareTo(comp2);
		if(cmp < 0){
			return -1;
		}else if(cmp > 0){
			return 1;
		}else{
			return 0;
		}
	}
	public static int compare(double comp1, double comp2)
	{
		int rc = 0;
		boolean missing1, missing2;
		
		missing1 = Double.isNaN(comp1);
		missing2 = Double.isNaN(comp2);
		
		// NaN sorts before any number
		if (missing1 || missing2)
		{
			if (missing1 && !missing2)
				rc = -1;
			else if (missing2 && !missing1)
				rc = 1;
			// Also reached with two NaNs, where rc stays 0, so they compare equal.
			return rc;
		}
			
		// Without the NaN check, both tests below would be false for NaN and the values would be
		// reported equal.
		if(comp1 < comp2){
			return -1;
		}else if(comp1 > comp2){
			return 1;
		}else{
			return 0;
		}
	}
}
