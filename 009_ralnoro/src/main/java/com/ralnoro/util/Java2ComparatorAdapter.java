package com.ralnoro.util;

import java.io.Serializable;

/**
 *	Adapts a <code>java.util.Comparator</code> to the <code>Comparator</code>
 *	interface, normalizing the results to -1, 0 or 1.
 *
 */

public class Java2ComparatorAdapter implements Comparator, Serializable {

	static final long serialVersionUID = -240164398827570942L;

	/**
	 * Stays null after the default constructor; compare throws NullPointerException until
	 * setComparator is called.
	 */
	protected java.util.Comparator comparator;

/**
 *	Default constructor.
**/
	public Java2ComparatorAdapter() {
		super();
	}

/**
 *	Constructor.
 *	<p>
 *	@param	comparatorSet	the JFC comparator to be used internally for comparison.
**/
	public Java2ComparatorAdapter(java.util.Comparator comparatorSet) {
		super();
		setComparator(comparatorSet);
	}

/**
 *	Compares two objects.
 *	<p>
 *	@param	object1		First object
 *	@param	object2		Second object
 * 	@return				-1, 0 or 1 indicating the order of the two objects
**/
	public int compare(Object object1, Object object2) {
 		// Only the sign of the result is kept, e.g. 7 becomes 1 and -42 becomes -1.
 		int returnVal = comparator.compare(object1, object2);
 		if(returnVal < 0)
 			return -1;
 		else if(returnVal > 0)
 			return 1;
 		return 0;
	}

/**
 *	Sets the Java 2 comparator to be used for comparison.
 *	<p>
 *	@param	comparatorSet	The Java 2 comparator to be used for comparison.
**/
	public void setComparator(java.util.Comparator comparatorSet) {
		comparator = comparatorSet;
	}

/**
 *	Gets the Java 2 comparator used for comparison.
 *	<p>
 *	@return		The Java 2 comparator used for comparison.
**/
	public java.util.Comparator getComparator() {
		return comparator;
	}

}
