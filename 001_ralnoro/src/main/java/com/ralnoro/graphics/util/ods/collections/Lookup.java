/*
 * Binary searches over ascending double arrays, String arrays, and Vectors of Integer, Double or
 * String, which can optionally be read through an order permutation and compared
 * case-insensitively. Each search narrows low..high with a three-way COMPARE whose result must be
 * exactly -1, 0 or 1 to match a switch case. A hit returns its position, and a miss returns
 * -(p+1), where p is the insertion point.
 */
package com.ralnoro.graphics.util.ods.collections;

public abstract class Lookup {

	/**
	 * Returns 0 when neither a<b nor a>b holds, which includes any comparison with NaN.
	 */
	static int COMPARE(double a, double b) {
		if (a < b)
			return -1;
		else if (a > b)
			return 1;
		return 0;
	}

	static int COMPARE(Double a, Double b) {
		if (a == null) {
			if (b == null)
				return 0;
			return -1;
		}
		if (b == null)
			return 1;
		if (a < b)
			return -1;
		else if (a > b)
			return 1;
		return 0;
	}

	static int COMPARE(Integer a, Integer b) {
		if (a == null) {
			if (b == null)
				return 0;
			return -1;
		}
		if (b == null)
			return 1;
		if (a.intValue() < b.intValue())
			return -1;
		else if (a.intValue() > b.intValue())
			return 1;
		return 0;
	}

	/**
	 * compareTo can return any magnitude, so the result is clamped to -1 or 1 to match the
	 * callers' switch cases.
	 */
	static int COMPARE(String a, String b) {
		int tmp = a.compareTo(b);
		if (tmp < 0)
			return -1;
		else if (tmp > 0)
			return 1;
		return 0;
	}

	/**
	 * A non-negative alen limits the search to the first alen entries, which must ascend.
	 */
	public static int binarylookup(double a, double[] b, int alen) {
		if (alen < 0)
			alen = b.length;
		int loc = 0, compare = -1;
		int low = 0;
		int high = alen - 1;
		while (low <= high) {
			loc = (low + high) / 2;
			compare = COMPARE(a, b[loc]);
			switch (compare) {
			case -1:
				high = loc - 1;
				break;
			case 0:
				return loc;
			case 1:
				low = loc + 1;
				break;
			}
		}
		// After a miss, the insertion point is loc+1 if the key was larger than b[loc] and loc
		// otherwise. For example, with b={1,3,5} and a=4, the search probes loc 1 (4>3) and then
		// loc 2 (4<5), so it returns -3, meaning insertion point 2. With alen 0 the result is -1.
		if (compare != 1)
			compare = 0;
		return -(loc + 1 + compare);
	}

	public static int binarylookup(java.lang.String elem,
			java.lang.String[] list, int length, boolean ignoreCase) {
		int loc = 0;
		java.lang.String searchElement = null, listElement = null;
		if (length < 0)
			length = list.length;
		// A null element returns -1 without searching.
		if (elem == null)
			return -1;
		// Both sides are upper-cased, so list must be sorted by its upper-cased values.
		if (ignoreCase)
			searchElement = elem.toUpperCase();
		else
			searchElement = elem;
		int compare = -1;
		int low = 0;
		int high = length - 1;
		while (low <= high) {
			loc = (low + high) / 2;
			if (ignoreCase)
				listElement = list[loc].toUpperCase();
			else
				listElement = list[loc];
			compare = COMPARE(searchElement, listElement);
			switch (compare) {
			case -1:
				high = loc - 1;
				break;
			case 0:
				return loc;
			case 1:
				low = loc + 1;
				break;
			}
		}
		if (compare != 1)
			compare = 0;
		return -(loc + 1 + compare);
	}

	/**
	 * With an order Vector, search position loc reads list.elementAt(order.elementAt(loc)), so the
	 * result is a position in order, not in list. type picks the comparison: Integer, Double, and
	 * anything else is cast to String.
	 */
	public static int binarylookup(java.lang.Object elem,
			java.util.Vector list, java.util.Vector order, Class type,
			int length, boolean ignoreCase) {
		int loc = 0;
		java.lang.Object searchElement = null, listElement = null;
		if (length < 0)
			length = list.size();
		if (elem == null)
			return -1;
		if (ignoreCase && type == String.class)
			searchElement = ((java.lang.String) elem).toUpperCase();
		else
			searchElement = elem;
		int compare = -1;
		int low = 0;
		int high = length - 1;
		while (low <= high) {
			loc = (low + high) / 2;
			if (order == null)
				listElement = list.elementAt(loc);
			else
				listElement = list.elementAt(((java.lang.Integer) order
						.elementAt(loc)).intValue());
			if (type == Integer.class)
				compare = COMPARE((Integer) searchElement, (Integer) listElement);
			else if (type == Double.class)
				compare = COMPARE((Double) searchElement, (Double) listElement);
			else // String
			{
				if (ignoreCase)
					listElement = ((java.lang.String) listElement)
							.toUpperCase();
				compare = COMPARE((java.lang.String) searchElement,
						(java.lang.String) listElement);
			}
			switch (compare) {
			case -1:
				high = loc - 1;
				break;
			case 0:
				return loc;
			case 1:
				low = loc + 1;
				break;
			}
		}
		if (compare != 1)
			compare = 0;
		return -(loc + 1 + compare);
	}

	/**
	 * Same search, with the permutation in an int array such as one returned by the positional
	 * HeapSort overloads.
	 */
	public static int binarylookup(java.lang.Object elem,
			java.util.Vector list, int[] order, Class type,
			int length, boolean ignoreCase) {
		int loc = 0;
		java.lang.Object searchElement = null, listElement = null;
		if (length < 0)
			length = list.size();
		if (elem == null)
			return -1;
		if (ignoreCase && type == String.class)
			searchElement = ((java.lang.String) elem).toUpperCase();
		else
			searchElement = elem;
		int compare = -1;
		int low = 0;
		int high = length - 1;
		while (low <= high) {
			loc = (low + high) / 2;
			if (order == null)
				listElement = list.elementAt(loc);
			else
				listElement = list.elementAt(order[loc]);
			if (type == Integer.class)
				compare = COMPARE((Integer) searchElement, (Integer) listElement);
			else if (type == Double.class)
				compare = COMPARE((Double) searchElement, (Double) listElement);
			else // String
			{
				if (ignoreCase)
					listElement = ((java.lang.String) listElement)
							.toUpperCase();
				compare = COMPARE((java.lang.String) searchElement,
						(java.lang.String) listElement);
			}
			switch (compare) {
			case -1:
				high = loc - 1;
				break;
			case 0:
				return loc;
			case 1:
				low = loc + 1;
				break;
			}
		}
		if (compare != 1)
			compare = 0;
		return -(loc + 1 + compare);
	}

}
