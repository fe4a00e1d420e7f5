/*
 * Keeps a growable sequence of doubles in values, with count marking how many leading slots are in
 * use and NaN standing for missing. Capacity grows by capacityIncrement, or doubles when the
 * increment is not positive, and get turns both out-of-range indexes and NaN entries into
 * MissingValueException.
 */
package com.ralnoro.graphics.util.vtk;

public abstract class PrimitiveVector extends PipedVector
{
	protected double[] values;
	protected int count;
	protected int capacityIncrement;

	protected PrimitiveVector(int initialCapacity,int capacityIncrement) {
		values = new double[initialCapacity];
		this.capacityIncrement = capacityIncrement;
		count = 0;
	}

	/**
	 * Grows the array when full and returns the index written.
	 */
	protected int add(double value) {
		/** internal representation of add */
		int newCount = count + 1;
		if (newCount > values.length) {
			ensureCapacityHelper(newCount);
		}
		values[count++] = value;
		return count - 1;
	}
	
	public void addValue(MissingValue m) {
		add(Double.NaN);
		

	}	

	public int capacity() {
		return values.length;
	}

	protected boolean contains(double value) { 
		if (indexOf(value,0) >= 0)
			return true;
		else 
			return false;
	}
	
	public boolean containsMissing() {
		for (int i = 0; i < count; i++) {
			if (Double.isNaN(values[i]))
				return true;
		}
		return false;
	}

	/**
	 * Capacity 20 with increment 10 becomes 30; with increment 0 it becomes 40; if the result is
	 * still below minCapacity, minCapacity is used. Only the first count elements are copied.
	 */
	protected void ensureCapacityHelper(int minCapacity) {
		int oldCapacity = capacity();
		double[] oldValues = values;
		int newCapacity;

	
	
		if (capacityIncrement > 0) {
			newCapacity = oldCapacity + capacityIncrement;
		} else {
			newCapacity = oldCapacity * 2;
		}

		if (newCapacity < minCapacity) {
			newCapacity = minCapacity;
		}
		values = new double[newCapacity];
		System.arraycopy(oldValues,0,values,0,count);
	}

	protected double get(int index) throws MissingValueException {
		if (index < 0 || index >= size()) {
			throw new MissingValueException("Index out of Range");
		} 
		double value = values[index];

		if (Double.isNaN(value)) {
			throw MissingValueException.getDefaultMissingValueExeption();
		} 

		return value;
	}

	public int getValueCount() {
		return size();
	}
	/**
	 * Uses ==, so NaN never matches: missing entries cannot be found or removed by value.
	 */
	protected int indexOf(double value,int fromIndex) { 
		for (int i = fromIndex; i < count; i++) {
			if (value == values[i])
				return i;
		}
		return -1;
	}


	/**
	 * index may equal count, which appends; elements from index onward shift right by one.
	 */
	protected void insert(double value,int index) { 
		int newCount = count + 1;
		if (index >= newCount) {
			throw new ArrayIndexOutOfBoundsException(index + " > " + count);
		}	

		if (newCount > values.length) {
			ensureCapacityHelper(newCount);
		}
		System.arraycopy(values,index,values,index + 1,count - index);
		values[index] = value;
		count++;
	}
 


	public void insertValueAt(MissingValue m, int index) {
		insert(Double.NaN,index);
		

	}
	public final boolean isEmpty() { 
		return count == 0;
	}
	/**
	 * Reports missing as a boolean instead of throwing, but rejects out-of-range indexes.
	 */
	public boolean isMissing(int index) {
		if (index >= count)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + count);

		if (index < 0) 
			throw new ArrayIndexOutOfBoundsException(index + " < 0");

		return Double.isNaN(values[index]);
	}

	protected int lastIndexOf(double value,int fromIndex) { 
		for (int i = fromIndex; i >= 0; i--) {
			if (value == values[i])
				return i;
		}
		return -1;
	}
	protected boolean remove(double value) { 
		boolean removed = false;
		int index = indexOf(value,0);
		if (index >= 0) {
			removeValueAt(index);
			removed = true;
		}
		return removed;
	}
 

	/**
	 * Only resets count; old array contents stay until add or setSize overwrites them.
	 */
	public void removeAllValues() { count = 0; }

	public void removeValueAt(int index) {
		
		if (index >= count)	{
			throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
		} else if (index < 0) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		
		// Shifts the tail left by one; removing the last element moves nothing.
		int numMoved = count - index - 1;
		if (numMoved > 0) {
			System.arraycopy(values,index+1,values,index,numMoved);	
		}
		count--;
  }

	/**
	 * Shrinking overwrites dropped slots with NaN; growing enlarges the array if needed and fills
	 * new slots with NaN, so count 3 to 5 sets indexes 3 and 4 to NaN.
	 */
	public void setSize(int newCount) { 
		int oldCount = count;
		if (newCount > oldCount && newCount > values.length) {
			ensureCapacityHelper(newCount);
		} else {
			for (int i = newCount; i < oldCount; i++) {
				values[i] = Double.NaN;
			}
		}
		for (int i = oldCount; i < newCount; i++) {
			values[i] = Double.NaN;
		}
		count = newCount;
  }

		
	/**
	 * Only the upper bound is checked here; a negative index fails at the array access.
	 */
	protected void set(double value,int index) { 
		if (index >= count)
		
			throw new ArrayIndexOutOfBoundsException(index + " >= " + count);
		values[index] = value;
	}


	public void setValueAt(MissingValue m, int index) {
		set(Double.NaN,index);
		

	}
	
	public int size() {		
	return count;
	}

		
	/**
	 * Cuts the array to exactly count slots; with count 0 the next add grows it through
	 * ensureCapacityHelper.
	 */
	public void trimToSize() {
		int oldCapacity = capacity();
		if (count < oldCapacity)	{
			double[] oldValues = values;
			values = new double[count];
			System.arraycopy(oldValues,0,values,0,count);
		}
	}

}
