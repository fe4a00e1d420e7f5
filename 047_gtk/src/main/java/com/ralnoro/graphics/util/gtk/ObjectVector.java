/*
 * Stores values in a java.util.Vector that a subclass supplies and counts a null slot or a
 * MissingValue as missing. The public methods only put MissingValue objects in. get returns
 * present elements and turns missing ones into MissingValueException so that subclasses can read
 * through it. The formatter, init and reset come from PipedVector, whose init reports this
 * vector's size as the value count.
 */
package com.ralnoro.graphics.util.gtk;

import java.util.Vector;

/**
 * Vector-backed list in which a null element or a MissingValue counts as missing. Subclasses must
 * assign vector before using it.
 */
public abstract class ObjectVector extends PipedVector 
{
   /**
    * Every method dereferences this field, so calling any of them before a subclass assigns it
    * throws NullPointerException.
    */
   protected Vector vector; 

	public void addValue(MissingValue mv) {
		vector.addElement(mv);
  }

	public int capacity() {
		// This is the Vector's allocated capacity, which can be larger than size.
		return vector.capacity();
	}

	public boolean containsMissing() {
		int size = vector.size();
		for (int i = 0; i < size; i++) {
			Object o = vector.elementAt(i); 
			if (o == null || o instanceof MissingValue)
				return true;
		}
		return false;
	}

	/**
	 * The element at index. An index out of range, a null element and a MissingValue all throw
	 * MissingValueException.
	 */
	protected Object get(int index) throws MissingValueException {
		if (index < 0 || index >= vector.size()) {
			throw new MissingValueException("Index out of Range");
		}
		Object o = vector.elementAt(index);
		if (o == null || o instanceof MissingValue) {
			// exceptionFor receives the element itself, null included.
			throw MissingValue.exceptionFor(o);
		}
		return o;
	}

	public int getValueCount() {
		return vector.size();
	}

	public void insertValueAt(MissingValue mv,int index) {
		// Vector.insertElementAt shifts later elements right, and an index equal to size appends.
		vector.insertElementAt(mv,index);
		
	}

	public final boolean isEmpty() {
		return vector.isEmpty();
  }

	public boolean isMissing(int index) {
		boolean isMissing = false;
		// There is no range check here, so an index outside 0..size-1 makes Vector.elementAt throw
		// ArrayIndexOutOfBoundsException instead of reporting missing.
		Object o = vector.elementAt(index);
		if (o == null || o instanceof MissingValue)
			isMissing = true;
		return isMissing;
	}
	
	public void removeAllValues() {
		vector.removeAllElements();
	}

	public void removeValueAt(int index) {
		vector.removeElementAt(index);
	}

	/**
	 * Growing pads the new slots with MissingValue.value instead of null, so they read as missing.
	 * Shrinking drops elements from the end.
	 */
	public void setSize(int newSize) { 

		int oldSize = vector.size();

		// Vector.setSize fills new slots with null, and the loop below replaces them. For example,
		// growing from 0 to 3 sets slots 0, 1 and 2 to MissingValue.value.
		vector.setSize(newSize);

		if (newSize > oldSize) {
			int count = (oldSize == 0?0:oldSize - 1);
			for (int i = count; i < newSize; i++) {
				if (vector.elementAt(i) == null) {
					vector.setElementAt(MissingValue.value,i);
				}
			}
		}
	}

	public void addValue(com.ralnoro.MissingValues mv) {
		// MissingValue.get converts the MissingValues argument into the object that is stored.
		addValue(MissingValue.get(mv));
	}

	public void setValueAt(com.ralnoro.MissingValues mv, int index) {
		setValueAt(MissingValue.get(mv), index);
	}

   public void setValueAt(MissingValue mv, int index) {
		vector.setElementAt(mv,index);
   }



	public int size() {		
	return vector.size();
	}

		
	public void trimToSize() {
		vector.trimToSize();
	}

}
