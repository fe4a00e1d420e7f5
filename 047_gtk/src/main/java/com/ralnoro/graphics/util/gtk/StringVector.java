/*
 * Holds strings in the inherited java.util.Vector field and serves them as a StringPipe. Reads go
 * through getValue, which turns a bad index, a null entry or a MissingValue entry into a
 * MissingValueException; getFirstValue and getLastValue build on it, and StringToNumericMap
 * catches that exception to substitute its missing-value label. Writes, inserts and removals go
 * straight to the Vector, so their failures are the Vector's own exceptions, and all searches
 * match by equals.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

/**
*
* StringVector represents one-dimensional, contiguous collections of String
* values. This class is similar to LinearMap, but instead of mapping keys
* to object values, this class maps integer indices to string values.
* StringVector maintains a Vector object for internal storage and Strings
* are added, removed, queried, and modified through delegation to the
* internal Vector object. This run time delegation has a lower performance
* than a scheme implemented with a static Vector object, but note that the changes
* in values, for example from their being removed, may produce a dynamic
* notification of this being changed to other VTKRepresentation objects.
*
* Usage of the StringVector constructors follows closely that of the constructors
* for java.util.Vector.
*
**/

public class StringVector extends ObjectVector implements StringPipe
{
	/**
	 * Construct an empty StringVector with an initial capacity of 20 and a
	 * capacity increment of 10.
	 */
	public StringVector()
	{
		this(20, 10);
	}

	/**
	 * Construct an empty StringVector with the specified storage capacity and a
	 * capacity increment of 10.
	 * @param initialCapacity  The initial capacity of the vector.
	 */
	public StringVector(int initialCapacity)
	{
		this(initialCapacity, 10);
	}

	/**
	 * Construct an empty StringVector with the specified storage capacity and capacity
	 * increment.
	 * @param initialCapacity  The initial capacity of the vector.
	 * @param capacityIncrement  The amount by which the capacity grows.
	 */
	public StringVector(int initialCapacity, int capacityIncrement)
	{
		// A positive capacityIncrement makes the Vector grow by that fixed amount, while zero or a
		// negative value makes it double; a negative initialCapacity throws
		// IllegalArgumentException.
		vector = new Vector(initialCapacity, capacityIncrement);
		// There is no owner until setOwner is called.
		owner = null;
	}

	/**
	 * Adds a String to the end of the vector.
	 * @param s The String to add
	 */
	public void addValue(String s)
	{
		// Null is accepted, but getValue later reports it as missing.
		vector.addElement(s);
	}

	/**
	 * Tests whether a given String is in the vector.
	 * @param s  The String to test.
	 */
	public boolean contains(String s)
	{
		// Uses equals, not identity.
		return vector.contains(s);
	}

	/**
	 * Returns the value of the first element in the vector. If
	 * the vector is empty, a MissingValueException is thrown.
	 * @return The first element value
	 */
	public String getFirstValue() throws MissingValueException
	{
		// An empty vector throws MissingValueException through getValue.
		return getValue(0);
	}

	/**
	 * Return the index of the first occurrence of the given String.
	 * @param s The String to check.
	 * @return The index of the first occurrence or -1 if the String is not in the vector.
	 */
	public int getIndexOf(String s)
	{
		// When s is null, Vector.indexOf finds stored null entries.
		return vector.indexOf(s);
	}

	/**
	 * Return the index of the first occurrence of the given String starting
	 * at the given starting index.
	 * @param s The String to check.
	 * @param startIndex The index at which to start checking.
	 * @return The index of the first occurrence or -1 if the String is not in the vector.
	 */
	public int getIndexOf(String s, int startIndex)
	{
		// A startIndex at or past the size gives -1, while a negative one throws
		// IndexOutOfBoundsException.
		return vector.indexOf(s, startIndex);
	}

	/**
	 * Return the index of the last occurrence of the given String.
	 * @param s The String to check.
	 * @return The index of the last occurrence or -1 if the String is not in the vector.
	 */
	public int getLastIndexOf(String s)
	{
		// Returns -1 when absent, and matches stored null entries when s is null.
		return vector.lastIndexOf(s);
	}

	/**
	 * Return the index of the last occurrence of the given String starting
	 * at the given starting index.
	 * @param s The String to check.
	 * @param startIndex The index at which to start checking backwards.
	 * @return The index of the last occurrence or -1 if the String is not in the vector.
	 */
	public int getLastIndexOf(String s, int startIndex)
	{
		// The search runs backwards from startIndex; a startIndex at or past the size throws
		// IndexOutOfBoundsException, while a negative one gives -1.
		return vector.lastIndexOf(s, startIndex);
	}

	/**
	 * Returns the value of the last element in the vector. If
	 * the vector is empty, a MissingValueException is thrown.
	 * @return The last element value
	 */
	public String getLastValue() throws MissingValueException
	{
		// On an empty vector the index is -1, so MissingValueException is thrown.
		return getValue(vector.size() - 1);
	}

	/**
	 * Returns the value at a given index in the vector. If
	 * the index is less than 0 or not less than the vector size, or the value
	 * is missing, a MissingValueException is thrown.
	 * @param index The index of the value to retrieve
	 * @return The element value at the given index
	 */
	public String getValue(int index) throws MissingValueException
	{
		String result = null;

		// A bad index, a stored null and a MissingValue all throw MissingValueException, so
		// callers handle them alike. Only the range error carries its own message.
		if ((index < 0) || (index >= vector.size())) {
			throw new MissingValueException("Index out of Range");
		} else {
			Object obj = vector.elementAt(index);
			// The vector may hold MissingValue objects as well as strings, so the type is checked
			// before the cast.
			if ((obj != null) && !(obj instanceof MissingValue)) {
				result = (String) obj;
			} else {
				throw MissingValue.exceptionFor(obj);
			}
		}
		return result;
	}

	/**
	 * Insert a String value into the vector at a given index. Values after the index are
	 * shifted down.
	 * @param s The String to insert.
	 * @param index The position at which to insert.
	 */
	public void insertValueAt(String s, int index)
	{
		// Unlike getValue, a bad index throws ArrayIndexOutOfBoundsException from Vector. An index
		// equal to the size appends.
		vector.insertElementAt(s, index);
	}

	/**
	 * Remove a String from the vector.
	 * @param s The String to remove.
	 * @return True if the String was in the vector, or false otherwise.
	 */
	public boolean removeValue(String s)
	{
		// Only the first equal entry goes; later duplicates stay, and the entries after it move
		// down one index.
		return vector.removeElement(s);
	}

	/**
	 * Set the String value at a given index.
	 * @param s The String to set.
	 * @param index The position at which to set the String value.
	 */
	public void setValueAt(String s, int index)
	{
		// The index must be below the current size, or Vector throws
		// ArrayIndexOutOfBoundsException.
		vector.setElementAt(s, index);
	}
}
