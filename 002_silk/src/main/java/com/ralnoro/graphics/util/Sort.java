/*
 * Sorts in place and in ascending order: one method sorts an int array, and two reorder a list or
 * array of positions into a key list by the keys those positions select. All three use a 1-based
 * heap: a build phase sifts each parent down, then each pass swaps the maximum at the root to the
 * end and sifts the new root down. The keyed sorts decide once, through getListType, whether keys
 * compare as strings or as numbers. compare maps each key through an optional CompareInterface and
 * reduces the result to -1, 0 or 1, with NaN first.
 */
package com.ralnoro.graphics.util;

import java.util.List;

/**
 * Heapsort: {@link heapsort heapsort}.
 * 
 * @see Search
 */
public class Sort {
	/**
	 * Same codes as in Search; getListType returns them and compare switches on them.
	 */
	protected static final  int NUMERIC = 0;
	protected static final  int STRING  = 1;

	/**
	 * Sorts the first count entries of java_heap ascending, in place. A negative count sorts the
	 * whole array. l, f, m and s are 1-based heap positions, so every array access subtracts one.
	 */
	public static void heapsort(int[] java_heap, int count) {
		int l, f, m, t;
		int n = count;

		if (java_heap == null || java_heap.length == 0 || n == 0)
			return;
		if (n < 0) 
			n = java_heap.length;
		// Build phase: l counts down from n/2 to 1, sifting each parent down. For example, n = 5
		// sifts positions 2 and then 1 before extraction starts.
		l = n /2 + 1;
		f = n;
		while (true) {
			// While l is above 1 the heap is still being built; the sift below serves both phases.
			if (l > 1) {		
				l--;
				t = java_heap[l - 1];
			} else {
				// Extraction phase: the maximum at the root moves to slot f and the heap shrinks
				// by one.
				t = java_heap[f - 1];
				java_heap[f - 1] = java_heap[0];
				// When f reaches 0 every slot holds its final value, and t is put back into slot
				// 0.
				if (--f == 0) { 
					java_heap[0] = t;
					return;
				}
			}
			m = l;
			// The children of position m are 2m and 2m+1. The larger child moves up until t is no
			// smaller than it.
			for (int s = l + l; s <= f;) {
				// The check s < f makes sure the right child s+1 exists before it is compared.
				if (s < f && java_heap[s - 1] < java_heap[s]) 
					s++;

				if (t < java_heap[s - 1]) {
					java_heap[m - 1] = java_heap[s - 1];
					m = s;
					s += s;
				} else 
					s = f + 1;
			}
			// The hole left by the sift takes t; m is still l when t was already in place.
			java_heap[m - 1] = t;
		}
	}

	/**
	 * List entries must be Integer objects; anything else throws ClassCastException.
	 */
	protected static int intValue(List v, int index) {
		return ((Integer)v.get(index)).intValue();
	}


	public static int compare(int type, 
			CompareInterface compareI, Object a, Object b) {
		switch (type) {	
		// Anything other than STRING falls through to NUMERIC. Without compareI, the objects
		// themselves must be a String or a Number.
		case STRING:		return (compareI == null) ? compare((String)a, (String)b) : 
							compare(compareI.getStringElement(a), compareI.getStringElement(b));	

		default:
		case NUMERIC:		return (compareI == null) ? compare((Number)a, (Number)b) : 
							compare(compareI.getNumericElement(a), compareI.getNumericElement(b));
		}
	}		
 
 	/**
 	 * Reduces String.compareTo to -1, 0 or 1.
 	 */
 	public static int compare(String a, String b) {
	int compare = a.compareTo(b);
		if (compare < 0) return (-1);
		if (compare > 0) return (1);
		return (0);
	}

    /**
     * Both numbers go through doubleValue, so NaN is handled as in compare(double, double).
     */
    public static int compare(Number a, Number b) {
        return compare(a.doubleValue(),b.doubleValue());
    }

	/**
	 * NaN counts as missing: it sorts before every number and equals another NaN.
	 */
	public static int compare(double da, double db) {
		boolean missA = Double.isNaN(da),
				missB = Double.isNaN(db);
		// mimic comp2diff function
		if (!missA && ! missB) {
			if (da < db) return (-1);
			if (da > db) return (1);
			return (0);
		} else if (missA && !missB) 
			return (-1);
		 else if (missB && !missA)
			return (1);
		else 
			return (0);
	}

	/**
	 * With no class given, the first element of l decides the type, and a null first element
	 * counts as numeric.
	 */
	protected static final int getListType(Class c, List l){
		if (c == null) {
		// l must not be empty here, or get(0) throws.
		Object pk = l.get(0);

			if (pk == null) return (NUMERIC);
			if (pk instanceof String) 
				return (STRING);
			else return (NUMERIC);

		} else if (c == String.class) {
			return (STRING);
		} else return  (NUMERIC);
	}


	/**
	 * Sorts java_heap, a list of Integer positions into keyList, by the keys they point to.
	 * keyList itself is not reordered. Returns false for null lists, for n below 1 or for fewer
	 * than n positions. A negative count uses keyList.size().
	 */
	public static boolean heapsort(Class c, List keyList, List java_heap, int count, CompareInterface compareI) {
	int l, f, m, t, type;
	int n = count;
	Object key = null;

		if (keyList == null || java_heap == null)
			return (false);
		if (n < 0) 
			n = keyList.size();
		// Each entry of java_heap must be a valid index into keyList, because entries are used as
		// keyList positions.
		if (n < 1 || java_heap.size() < n)
			return (false);
		type = getListType(c, keyList);
		l = n /2 + 1;
		f = n;
		while (true) {
			if (l > 1) {		
				l--;
				// t is a position into keyList, not a key; its key is fetched once below for the
				// whole sift.
				t = intValue(java_heap, l - 1);
			} else {
				t = intValue(java_heap, f - 1);
				java_heap.set(f - 1, java_heap.get(0));
				if (--f == 0) { 
					// Positions are stored back as Integer objects.
					java_heap.set(0, new Integer(t));
					return (true);
				}
			}
			// Example: keyList {b, a, c} with java_heap {0, 1, 2} ends as {1, 0, 2}, and keyList
			// is unchanged.
			key = keyList.get(t);
			m = l;
			for (int s = l + l; s <= f;) {
				if (s < f && compare(type, compareI, keyList.get(intValue(java_heap, s - 1)),keyList.get(intValue(java_heap, s))) < 0) 
					s++;

				if (compare(type, compareI, key, keyList.get(intValue(java_heap, s - 1))) < 0) {
					java_heap.set(m - 1, java_heap.get(s - 1));
					m = s;
					s += s;
				} else 
					s = f + 1;
			}
			java_heap.set(m - 1, new Integer(t));
		}
	}

	/**
	 * Same as the List version, with the positions held in an int array.
	 */
	public static boolean heapsort(Class c, List keyList, int[] java_heap, int count, CompareInterface compareI) {
	int l, f, m, t, type;
	Object key = null;
	int n = count;

		if (keyList == null || java_heap == null)
			return (false);
		if (n < 0) 
			n = keyList.size();
		if (n < 1 || java_heap.length < n)
			return (false);
		type = getListType(c, keyList);
		l = n /2 + 1;
		f = n;
		while (true) {
			if (l > 1) {		
				l--;
				t = java_heap[l - 1];
			} else {
				t = java_heap[f - 1];
				java_heap[f - 1] = java_heap[0];
				if (--f == 0) { 
					java_heap[0] = t;
					return (true);
				}
			}
			// Same steps as the List version, with plain int positions.
			key = keyList.get(t);
			m = l;
			for (int s = l + l; s <= f;) {
				if (s < f && compare(type, compareI, keyList.get(java_heap[s - 1]), 
				keyList.get(java_heap[s])) < 0) 
					s++;

				if (compare(type, compareI, key, keyList.get(java_heap[s - 1])) < 0) {
					java_heap[m - 1] = java_heap[s - 1];
					m = s;
					s += s;
				} else 
					s = f + 1;
			}
			java_heap[m - 1] = t;
		}
	}

}
