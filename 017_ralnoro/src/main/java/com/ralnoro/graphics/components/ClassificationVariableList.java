package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 *  A ClassificationVariableList object comprises one or more individual
 *  <code>{@link ClassificationVariable}</code> objects linked together.
 *  Once created, the object cannot be modified.
 * 
 *  @see ClassificationVariable
 *  @see VariableList
 *
 */
public class ClassificationVariableList extends ClassificationVariable {
	//----------------------------------------------------------------------------
	//
	//  Private data
	//
	//----------------------------------------------------------------------------
	
	/**
	* Next element in the ClassificationVariableList, or null if the current object is
	* the last one in the list.
	*/
	private final ClassificationVariableList next;
	
	//----------------------------------------------------------------------------
	//
	//  Methods
	//
	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable with the passed in name and link.
	 *
	 * @param     name Name of classification variable to create.
	 * @param     label External label for the variable, or <code>null</code>.
	 * @param     format Format in effect for the variable, or <code>null</code>.
	 * @param     informat Informat in effect for the variable, or <code>null</code>.
	 * @param     sort Procedure sort order for the variable, one of the
	 *			sort codes 10400 through 10406.
	 * 			Invalid specifications default to 10400 (unknown).
	 * @param     next Next element in the ClassificationVariableList,
	 *			or <code>null</code> if it is intended for this object to be the 
	 *			last one in list.
	 *
	 * @see #ClassificationVariableList(int,String,String,String,int,ClassificationVariableList)
	 */
	public ClassificationVariableList( String name,
								  String label,
								  String format,
								  String informat,
								  int    sort,
								  ClassificationVariableList next )
	{
		// Because next is final and must exist before this node, a chain built by these
		// constructors cannot form a cycle. Traversals always end.
		super( name, label, format, informat, sort );
		this.next = next;
	}


	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable list with the passed in id
	 *  and link.
	 *
	 * @param     id SCL ID of the variable to create.
	 * @param     name Name of the variable to create.
	 * @param     label External label for the variable, if any.
	 * @param     format Format in effect for the variable, if any.
	 * @param     sort Procedure sort order for the variable, one of the
	 *			sort codes 10400 through 10406.
	 * 			Invalid specifications default to 10400 (unknown).
	 * @param     next Next element in the ClassificationVariableList,
	 *			or <code>null</code> if it is intended for this object to be the 
	 *			last one in list.
	 *
	 * @see #ClassificationVariableList(String,String,String,String,int,ClassificationVariableList)
	 */
	public ClassificationVariableList( int id,
								  String name,
								  String label,
								  String format,
								  int    sort,
								  ClassificationVariableList next )
	{
		super( id, name, label, format, sort );
		this.next = next;
	}

	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable list with given associated variable names.
	 *  The created list objects do not have associated formats,
	 *  informats, or labels, and the sort order for each is unknown.
	 *
	 * @param     vars Array of classification variable names in the list.
	 * 
	 * @see #ClassificationVariableList(int,String,String,String,int,ClassificationVariableList)
	 */
	public ClassificationVariableList( String[] vars )
	{
		// The conditional has type String, so the name constructor is chosen. A null or empty
		// array still yields a one-node list whose name is null.
		super( ( null == vars ) || ( vars.length <= 0 ) ? null : vars[0] );
		if(     ( null == vars )
			||  ( vars.length <= 1 ) )
			next = null;
		else
		{
			ClassificationVariableList lastNext = null;
			// The tail is built from back to front, from index length-1 down to 1. For
			// {"a","b","c"}, "c" is built first, then "b" is linked to "c", and the head "a" links
			// to "b".
			for( int i = vars.length - 1; 0 < i; i-- )
			{
				// Tail nodes get no label, format or informat, and the unknown sort 10400.
				lastNext = new ClassificationVariableList( vars[i],
						null, null, null, GraphConstants.SORT_NONE, lastNext );
			}
			next = lastNext;
		}
	}

	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a ClassificationVariableList element from a classification
	 *  variable and a link.
	 * 
	 * @param     cv Classification variable to copy.
	 * @param     next <code>{@link ClassificationVariableList}</code> object.
	 *
	 * @see #ClassificationVariableList(String,String,String,String,int,ClassificationVariableList)
	 * @see #ClassificationVariableList(ClassificationVariable[])
	 *
	 */
	private ClassificationVariableList( ClassificationVariable cv,
								  ClassificationVariableList next )
	{
		// The node copies cv's fields through the copy constructor. It does not keep cv itself.
		super( cv );
		this.next = next;
	}

	//----------------------------------------------------------------------------
	
	/**
	 *  Creates a classification variable list from an
	 *  array of ClassificationVariable objects.
	 *  The first such object is copied into this object, and each other
	 *  ClassificationVariable object is used to create an instance of this class
	 *  chained as elements off the first.
	 * 
	 * @param     cvArray Array of ClassificationVariable objects in the list.
	 *
	 * @see #ClassificationVariableList(String[])
	 * @see #ClassificationVariableList(int,String,String,String,int,ClassificationVariableList)
	 * @see #ClassificationVariableList(String,String,String,String,int,ClassificationVariableList)
	 */
	public ClassificationVariableList( ClassificationVariable[] cvArray )
	{
		// Here the conditional has type ClassificationVariable, so the copy constructor runs. A
		// null or empty array gives one node with sort 10400.
		super( ( null == cvArray ) || ( cvArray.length <= 0 ) ? null : cvArray[0] );
		if(     ( null == cvArray )
			||  ( cvArray.length <= 1 ) )
			next = null;
		else
		{
			ClassificationVariableList lastNext = null;
			// This builds the tail back to front in the same way as the String[] constructor,
			// copying each element's sort and other fields.
			for( int i = cvArray.length - 1; 0 < i; i-- )
			{
				lastNext = new ClassificationVariableList( cvArray[i], lastNext );
			}
			next = lastNext;
		}
	}

	//----------------------------------------------------------------------------
	
	/**
	 *  Retrieves (a reference to) the link to the next variable in a ClassificationVariableList.
	 *
	 * @return    Next ClassificationVariableList in the list.
	 *
	 */
	public final ClassificationVariableList getNext() {
		return next;
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Retrieves linear array of ClassificationVariable objects.
	 *  This method converts from the linked list
	 *  representation to a more easily indexed array of the
	 *  classification variables.
	 *
	 * @return		Converted classification variable array.
	 * @see #asArrayList
	 *
	 */
	public final ClassificationVariable[] asArray() {
		// Two passes are made: the first counts the nodes to size the array, and the second fills
		// it.
		int count = 0;
		for ( ClassificationVariableList scan = this; scan != null; scan = scan.getNext() )
		{
			count++;
		}
	
		ClassificationVariable[] array = new ClassificationVariable[count];
	
		int i = 0;
		for ( ClassificationVariableList scan = this; scan != null; scan = scan.getNext() )
		{
			// The elements are fresh ClassificationVariable copies without links. Under the
			// exact-class equals, they never equal the list nodes.
			array[ i++ ] = new ClassificationVariable( scan );
		}
	
		return array;
	}
	
	//----------------------------------------------------------------------------
	
	/**
	 *  Retrieves linear ArrayList of the list elements.
	 *  This method converts from <code>{@link ClassificationVariableList}</code>
	 *  representation to a more easily indexed ArrayList
	 *  of the classification variables.
	 *
	 * @return		ArrayList of variables.
	 * @see #asArray
	 *
	 */
	public final ArrayList asArrayList() {
		// Unlike asArray, this holds the nodes themselves, each still linked to its tail.
		ArrayList returnVal = new ArrayList();
		for ( ClassificationVariableList scan = this; scan != null; scan = scan.getNext() )
			returnVal.add( scan );
		return returnVal;
	}
	
	//----------------------------------------------------------------------------
	
	
	/**
	 *  Retrieves an Iterator over the elements of this list.
	 *
	 * @return    VariableIterator
	 *
	 */
	public final java.util.Iterator iterator() {
		return new VariableListIterator( this );
	}

	//----------------------------------------------------------------------------
	
	/**
	 *  Indicates whether the argument to this method is equal to this object
	 *  using a "deep equality" test.  Refer to the superclass method for
	 *  a definition of its meaning.
	 *
	 * @param     o The object to check.
	 * @return    <code>true</code> if equal else <code>false</code>.
	 */
	public boolean equals( Object o ) {
	if( this == o )
		return true;
	if ( (null == o )   || !(getClass().equals(o.getClass())) )
		return false;
	
	// Compare object components.
	ClassificationVariableList cvl = (ClassificationVariableList) o;
	// The tails are compared first. This makes equality cover the whole remaining chain, not just
	// this node.
	return    ( Util.equal( next, cvl.next ) )
		&& super.equals( cvl );
	}
	
	/**
	 *  Compute the hashcode for this object.
	 *
	 * @return  this objects hashcode.
	 */
	public int hashCode() {
		return getClass().getName().hashCode();
	}
	
	
	//private classes
	
	/**
	 * An Iterator to return values one at a time.
	 */
	private static class VariableListIterator implements Iterator {
	    /**
	     * Constructs an VariableListIterator.
	     *
	     * @param vlist The ClassificationVariableList to use.
	     */
	    public VariableListIterator( ClassificationVariableList vlist ) {
	    	// The iteration starts at vlist itself. A null vlist gives an iterator with no
	    	// elements.
	    	next = vlist;
	    }
	
	    /**
		 * Returns the next element in the iteration.
		 *
		 * @return the next element.
		 * @throws NoSuchElementException If more elements do not exist.
		 */
	    public Object next() throws NoSuchElementException {
	    	// Calling next past the end throws instead of returning null, as Iterator requires.
	    	if ( next == null )
		    	throw new NoSuchElementException();
	    	prev = curr;
	    	curr = next;
	    	next = curr.getNext();
	    	return curr;
	    }
	
	    /**
		 * Returns true if this iteration contains more elements;
	     * returns <code>false</code> otherwise.
	     *
	     * @return <code>true</code> if more elements; <code>false</code> otherwise.
	     */
	    public boolean hasNext() {
	    	// This stays true through the last node, because next is only advanced inside next().
	    	return next != null;
	    }
	
	    /**
	     * This method does nothing.
	     *
	     * @see java.util.Iterator#remove()
	     */
	    public void remove(){
	        // method is required by the Collections API, but not supported by our Iterator
	    }
	
	// private data
	    ClassificationVariableList prev = null;
	    ClassificationVariableList curr = null;
	    ClassificationVariableList next;
	}	
	
	
	
	
}
