package com.ralnoro.graphics.silk.util;

/**
 * Makes com.ralnoro.graphics.util.DynamicIntArray available in this package; the constructors
 * only forward to the superclass.
 */
public class DynamicIntArray extends com.ralnoro.graphics.util.DynamicIntArray {

	public DynamicIntArray(int initialCapacity, int growSize) {
		super(initialCapacity, growSize);
	}

	public DynamicIntArray(int initialCapacity) {
		super(initialCapacity);
	}

	public DynamicIntArray() {
		super();
	}
}
