/*
 * Double-valued pipe backed by PrimitiveVector. The named methods forward to the inherited add,
 * get, set, insert, indexOf and remove, so the variables and maps here can fill the vector and
 * read it by index as a NumericPipe.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Growable double array in which NaN marks a missing value.
 */
public class NumericVector extends PrimitiveVector implements NumericPipe {
	public NumericVector() {
		// Starts with room for 20 values and grows by 10 at a time.
		super(20,10);
	}

	public NumericVector(int initialCapacity) {
		super(initialCapacity,10);
	}
	
	public NumericVector(int initialCapacity,int capacityIncrement) {
		super(initialCapacity,capacityIncrement);
	}
	
	public void addValue(double value) {
		add(value);
		
	}


	public boolean contains(double value) {
		return super.contains(value);
		
	}

	/**
	 * On an empty vector these throw MissingValueException, not an index exception.
	 */
	public double getFirstValue() throws MissingValueException {
		return getValue(0);
	}

	/**
	 * Matching uses ==, so NaN is never found.
	 */
	public int getIndexOf(double value) {
		return indexOf(value,0);
		
	}

	public int getIndexOf(double value,int start) {
		return indexOf(value,start);
		
	}


	public int getLastIndexOf(double value) {
		// Searches backwards from the last index; on an empty vector the start index is -1.
		return lastIndexOf(value,size()-1);
	}

	public int getLastIndexOf(double value,int end) {
		return lastIndexOf(value,end);
	}
		
	public double getLastValue() throws MissingValueException {
		return getValue(size()-1);
	}

	public double getValue(int index) throws MissingValueException {
		return get(index);
		
	}


	public void insertValueAt(double value, int index) {
		insert(value,index);
	}
	public boolean removeValue(double value) {
		return remove(value);
	}

	public void setValueAt(double value, int index) {
		set(value,index);
	}

	/**
	 * The Double is unboxed, so null throws NullPointerException.
	 */
	public void setValueAt(Double value, int index) {
		set(value,index);
	}
	
}
