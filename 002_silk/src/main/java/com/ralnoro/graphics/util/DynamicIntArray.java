/*
 * Growable list of primitive ints: the first nElements slots of the values array are the contents.
 * Every insertion goes through grow, which allocates lazily and then enlarges by a fixed step.
 * Reads and edits check their index against nElements, while setSequential and getElements work on
 * the raw slots, so slots written there are not counted until they are added. Removing shifts
 * values down and shrinks only the count, never the array.
 */
package com.ralnoro.graphics.util;

/**
 * Dynamic int array, similar to a standard int array, 
 * but to allow the array to grow when items are added.
 */
public class DynamicIntArray {

	/**
	 * The count of valid values; slots at and above it in values are unused or stale.
	 */
	protected int nElements = 0;
	/**
	 * Floor for the first allocation in grow, never negative.
	 */
	protected int minSize;
	/**
	 * Slots added each time a full array is enlarged, at least 1.
	 */
	protected int growSize;
	/**
	 * This stays null until the first add when the capacity passed in is 0 or less.
	 */
	protected int[] values;

	public DynamicIntArray(int initialCapacity, int growSize) {
		super();
		// A negative capacity is treated as 0.
		minSize = Math.max(initialCapacity, 0);
		// Callers only ever ask for one more slot than is held, so growing once by growSize (at
		// least 1) is enough.
		this.growSize = Math.max(growSize, 1);
		if (initialCapacity > 0) {
			values = new int[initialCapacity];
		}
	}

	public DynamicIntArray(int initialCapacity) {
		this(initialCapacity, 100);
	}

	/**
	 * An array holding the given values, in order (none for null).
	 * @param initialValues the values to start with
	 */
	public DynamicIntArray(int[] initialValues) {
		// A null array gets a capacity of 10 and adds nothing; an empty array still gets one slot,
		// so values is allocated at once.
		this(initialValues == null ? 10 : Math.max(1, initialValues.length));
		add(initialValues);
	}

	public DynamicIntArray() {
		this(100, 100);
	}

	/**
	 * Returns the number of slots available in the array.
	 * Note: not all slots are populated --- there may be "empty" slots
	 */
	protected int getNumberSlots() {
		// A zero here sends grow into its first-allocation branch.
		if (values == null) {
			return 0;
		}
		return values.length;
	}

	/**
	 * Expand the array (only if necessary) such that it can
	 * accomodate the given size.  For example, if the array
	 * is currently 100 in size and need needs to hold 101
	 * values, then the array is expanded by the size determined
	 * when the class was instantiated.
	 * Note that expanding the array has memory implications,
	 * so should not be done in an unnoticeable fashion.
	 * @param requiredSize the requested size
	 * @return true if array is guaranteed to hold the 
	 * requested number of values, false otherwise
	 */
	protected boolean grow(int requiredSize) {
		int arraySize = getNumberSlots();
		if (arraySize >=requiredSize) {
			return true;
		}

		// The first allocation takes the larger of the request and the initial capacity, e.g. a
		// capacity of 100 and a request for 1 gives 100 slots.
		if (arraySize == 0) {
			values = new int[Math.max(requiredSize, minSize)];
			if (values == null) {
				return false;
			}
		} else if (arraySize < requiredSize){
			// For example, 100 slots with a growSize of 100 become 200, and the old values are
			// copied over.
			int[] temp = new int[arraySize + growSize];
			if (temp == null) {
				return false;
			}
			// Only the old arraySize slots are copied; the new slots start at 0.
			System.arraycopy(values, 0, temp, 0, arraySize);
			values = temp;
			temp = null;
		}
		return true;
	}

	/**
	 * @return the number of elements held by this array
	 */
	public int getNumberElements() {
		return nElements;
	}

	/**
	 * @return a reference to the internal array, which can be 
	 * of any size (must consult <code>getNumberElements()</code>)
	 * to get the "true" size.
	 * It is NOT guaranteed that the array is "trimmed".
	 * You must consult <code>getNumberElements()</code>
	 * to get the true size.
	 */
	public int[] getElements() {
		// The array is shared, not copied, so writes through it change this list, and it is null
		// if nothing has been allocated yet.
		return values;
	}

	/**
	 * @return a copy of the elements held, trimmed to getNumberElements()
	 */
	public int[] getValidElements() {
		int[] rc = new int[nElements];
		// The guard skips arraycopy when nothing is held, since values may still be null then.
		if (nElements > 0)
			System.arraycopy(values, 0, rc, 0, nElements);
		return rc;
	}

	/**
	 * Adds every value of the array to the end, in order; a null array adds nothing.
	 * @param newValues the values to add
	 * @return false if a value could not be added
	 */
	public boolean add(int[] newValues) {
		if (newValues == null)
			return true;
		for (int i = 0; i < newValues.length; i++) {
			// Values added before a failure stay added; there is no rollback.
			if (!add(newValues[i]))
				return false;
		}
		return true;
	}

	/**
	 * Adds to end
	 * @param value the value to add
	 * @return true if it was added, false otherwise
	 */
	public boolean add(int value) {
		// Growing before the store keeps the write at index nElements inside the array.
		if (!grow(nElements + 1)) {
			return false;
		}
		// The post-increment stores at the old count and then counts the new value.
		values[nElements++] = value;
		return true;
	}

	/**
	 * Gets an item stored at a given location
	 * @param index
	 * @throw IndexOutOfBoundsException if not in range 0..nElements-1, inclusive
	 * @return a value
	 */
	public int get(int index) {
		// Stale slots beyond the count are never returned by get, even though the array still
		// holds them.
		if ((index < 0) || (index >= nElements)) {
			throw new IndexOutOfBoundsException();
		}
		return values[index];
	}

	/**
	 * Insert into an index without losing the element already at that place.
	 * Basically pushes the data after the requested location up by one place.
	 * @param value the value to add
	 * @param requestedIndex the location to add the data
	 * @return true if the maximum index for the original array, is less than or
	 * equal to the requested index.
	 * @return false if the requested index is not valid (not < 0 and not greater than original size)
	 */
	public boolean insertAt(int value, int requestedIndex) {
		// An index equal to the count is allowed and means append; anything beyond it would leave
		// a gap.
		if ((requestedIndex <0) || (requestedIndex > nElements)) {
			return false;
		}

		// if the requested index is the "end" then just add it
		if (requestedIndex == nElements) {
			return add(value);
		}

		// The array needs a spare slot before the tail is shifted, or the copy would run past its
		// end.
		if (!grow(nElements + 1)) {
			return false;
		}
		// The overlapping copy shifts the tail up one place, e.g. inserting x at 1 in [a,b,c]
		// gives [a,x,b,c].
		System.arraycopy(values, requestedIndex, values, requestedIndex + 1,
						nElements - requestedIndex);

		values[requestedIndex] = value;
		// The count rises only after the value is stored, so the new slot is counted exactly once.
		nElements++;
		return true;
	}

	/**
	 * Sets an value in a given index overwriting the value already there
	 * @param value the value to set
	 * @param requestedIndex the requested index
	 * @return true if it was added, false otherwise
	 */
	public boolean setAt(int value, int requestedIndex) {
		// Unlike insertAt, an index equal to the count is rejected, so setAt never lengthens the
		// list.
		if ((requestedIndex < 0) || (requestedIndex >= nElements)) {
			return false;
		}
		values[requestedIndex] = value;
		return true;
	}

	/**
	 * Removes data from the given location.
	 * Pushes the data down  by on place
	 * @param requestedIndex the location to remove data from
	 * @return true if successful 
	 * @return false if the requestedIndex is invalid
	 */
	public boolean removeAt(int requestedIndex) {
		int numberToCopy;

		if ((requestedIndex < 0) || (requestedIndex >= nElements)) {
			return false;
		}

		// For example, removing index 1 of 4 elements moves 2 values down, while removing the last
		// element moves none.
		numberToCopy = nElements - requestedIndex - 1;
		if (numberToCopy > 0) {
			System.arraycopy(values, requestedIndex + 1, values, 
					requestedIndex, numberToCopy);
		}

		// The old last slot keeps its value but is no longer counted.
		nElements--;
		return true;
	}

	public void removeAll() {
		// The array and its capacity are kept, and the old values stay until they are overwritten.
		nElements = 0;
	}

	/**
	 * Sets the first <code>value</code> slots of the internal array
	 * to their own index.
	 * 
	 * For example, if value = 10, then
	 * the following contents will be in the first ten slots
	 * 0, 1, 2, 3, 4, 5, 6, 7, 8, 9
	 * 
	 * The internal array is not enlarged.
	 * 
	 * @return true if values could be set, false otherwise
	 */
	public boolean setSequential(int value) {
		// For example, new DynamicIntArray(100) followed by setSequential(10) writes 0 to 9 into
		// the first ten slots, while getNumberElements still returns 0. A value beyond the
		// allocated slots returns false and writes nothing.
		return setSequential(0, value, 0);
	}

	/**
	 * Sets nItems slots starting from start inclusively
	 * to value, value + 1, value + 2, ...
	 * The internal array is not enlarged.
	 * 
	 * For example, if start = 10, nItems = 3 and value = 23, then
	 * slots 10..12 = 23, 24, 25
	 * @return true if values could be set, false otherwise
	 */
	public boolean setSequential(int start, int nItems, int value) {
		// Bounds are checked against the allocated slots, not nElements, and nElements is never
		// changed here.
		if ((values == null) || (start < 0) || (start + nItems > values.length)) {
			return false;
		}

		// A zero or negative nItems passes the bounds check, writes nothing and returns true.
		for (int i = 0; i < nItems; i++) {
			values[i + start] = value + i;
		}
		return true;
	}
}
