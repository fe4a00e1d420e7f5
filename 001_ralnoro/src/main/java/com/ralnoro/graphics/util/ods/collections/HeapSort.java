/*
 * Sorts int, double, String, Object and Vector data into ascending order with an iterative
 * heapsort, in place or, in the overloads that take an index array, by reordering a permutation of
 * positions while leaving the data untouched. Every overload runs the same loop over 1-based heap
 * positions l and t. While l is above 1, each pass builds a max-heap by sifting the next parent
 * down. After that, each pass moves the root to slot t, shrinks t and sifts the displaced element
 * down from the root. The overloads differ only in how two elements are compared: the < operator,
 * CompareStrings, or an ICompareElement's Compare method.
 */
package com.ralnoro.graphics.util.ods.collections;

import java.util.Vector;

public class HeapSort {

	/*
	 * Heapsort of the first n entries in ascending order; a negative n sorts
	 * the whole array.
	 */
	public static void sort(int[] numbers, int n) {
		int t, temp;
		if (numbers == null)
			return;
		if (numbers.length == 0) // nothing to sort
			return;
		// n counts the leading elements to sort and must not exceed the length; slots past n are
		// left untouched.
		if (n < 0)
			n = numbers.length;

		// l starts one past the last parent (n/2) because the first pass pre-decrements it, and t
		// is the current heap size; for {3,1,2} with n=3, l=2 and t=3, so the first sift starts at
		// the root.
		int l = n / 2 + 1;
		t = n;
		while (true) {
			// Build phase: each pass takes the next parent toward the root; once l reaches 1 every
			// later pass is an extraction.
			if (l > 1)
				temp = numbers[--l - 1];
			else // if l < 2 then l = 1
			{
				// Extraction: the root holds the largest of the first t elements, so it goes to
				// slot t and the element that was there is sifted from the root of a heap one
				// smaller.
				temp = numbers[t - 1];
				numbers[t - 1] = numbers[0];

				// When t reaches 0 the last element returns to slot 0 and the sort ends; {3,1,2}
				// passes through {3,1,2}, {2,1,3} and {1,2,3} before this exit.
				if (--t == 0) {
					numbers[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			// cptr is rptr's left child (2*rptr) in 1-based numbering; each array access subtracts
			// 1.
			int cptr = l + l;
			while (cptr <= t) {
				// Picks the larger child; cptr < t keeps the right child inside the heap.
				if ((cptr < t) && (numbers[cptr - 1] < numbers[cptr]))
					cptr++;
				// While the sifted value is smaller than that child, the child moves up into the
				// hole and the search goes one level down.
				if (temp < numbers[cptr - 1]) {
					numbers[rptr - 1] = numbers[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					// Pushing cptr past t ends the sift once heap order holds; equal values stop
					// here too, so equal keys need not keep their input order.
					cptr = t + 1;
				}
			}
			numbers[rptr - 1] = temp;
		}
	}

	public static void sort(double[] numbers, int n) {
		double temp;
		int l, t;
		if (numbers == null)
			return;
		if (numbers.length == 0) // nothing to sort
			return;
		if (n < 0)
			n = numbers.length;

		synchronized (new Object()) {
			l = n / 2 + 1;
			t = n;
		}
		while (true) {
			if (l > 1)
				temp = numbers[--l - 1];
			else // if l < 2 then l = 1
			{
				temp = numbers[t - 1];
				numbers[t - 1] = numbers[0];

				if (--t == 0) {
					numbers[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t) && (numbers[cptr - 1] < numbers[cptr]))
					cptr++;
				if (temp < numbers[cptr - 1]) {
					numbers[rptr - 1] = numbers[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			numbers[rptr - 1] = temp;
		}

	}

	/**
	 * Only reads numbers and returns index reordered so that numbers[index[0]], numbers[index[1]],
	 * ... ascend. A supplied index is sorted in place over its first n entries and must hold valid
	 * positions into numbers; a null index is replaced by a new 0..n-1 identity permutation.
	 */
	public static int[] sort(double[] numbers, int[] index, int n) {
		int temp, t;
		if (numbers == null || numbers.length == 0)
			return null;
		if (n < 0)
			n = numbers.length;
		if (index == null) {
			index = new int[n];
			if (index == null) // out of memory
				return null;
			for (int i = 0; i < index.length; i++)
				index[i] = i;
		}

		int l = n / 2 + 1;
		t = n;

		while (true) {
			if (l > 1)
				temp = index[--l - 1];
			else // if l < 2 then l = 1
			{
				temp = index[t - 1];
				index[t - 1] = index[0];

				if (--t == 0) {
					index[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t)
						&& (numbers[index[cptr - 1]] < numbers[index[cptr]]))
					cptr++;
				// temp holds a position, so the value it points to is compared and only index
				// entries move.
				if (numbers[temp] < numbers[index[cptr - 1]]) {
					index[rptr - 1] = index[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			index[rptr - 1] = temp;
		}

		return index;
	}

	/**
	 * Orders null before any non-null string and treats two nulls as equal; otherwise uses
	 * String.compareTo, which is case-sensitive.
	 */
	protected static int CompareStrings(String v1, String v2) {
		if (v1 == null) {
			if (v2 == null)
				return 0;
			return -1;
		}
		if (v2 == null)
			return 1;
		return v1.compareTo(v2);
	}

	/**
	 * Because the comparisons go through CompareStrings, null entries end up first.
	 */
	public static void sort(java.lang.String[] numbers, int n) {
		String temp;
		int t;
		temp = null;
		if (numbers == null)
			return;
		if (numbers.length == 0) // nothing to sort
			return;
		if (n < 0)
			n = numbers.length;

		int l = n / 2 + 1;
		t = n;
		while (true) {
			if (l > 1)
				temp = numbers[--l - 1];
			else // if l < 2 then l = 1
			{
				temp = numbers[t - 1];
				numbers[t - 1] = numbers[0];

				if (--t == 0) {
					numbers[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t)
						&& (CompareStrings(numbers[cptr - 1], numbers[cptr]) < 0))
					cptr++;
				if (CompareStrings(temp, numbers[cptr - 1]) < 0) {
					numbers[rptr - 1] = numbers[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			numbers[rptr - 1] = temp;
		}

	}

	public static int[] sort(java.lang.String[] numbers, int[] index, int n) {
		int temp, t;
		if (numbers == null || numbers.length == 0)
			return null;
		if (n < 0)
			n = numbers.length;
		if (index == null) {
			index = new int[n];
			if (index == null) // out of memory
				return null;
			for (int i = 0; i < index.length; i++)
				index[i] = i;
		}

		int l = n / 2 + 1;
		t = n;
		while (true) {
			if (l > 1)
				temp = index[--l - 1];
			else // if l < 2 then l = 1
			{
				temp = index[t - 1];
				index[t - 1] = index[0];

				if (--t == 0) {
					index[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t)
						&& (CompareStrings(numbers[index[cptr - 1]],
								numbers[index[cptr]]) < 0))
					cptr++;
				if (CompareStrings(numbers[temp], numbers[index[cptr - 1]]) < 0) {
					index[rptr - 1] = index[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			index[rptr - 1] = temp;
		}

		return index;
	}

	/**
	 * A negative Compare result is taken to mean the first argument sorts before the second; a
	 * null comparator or array leaves the data untouched.
	 */
	public static void sort(ICompareElement compareFunction, Object[] numbers,
			int n) {
		Object temp;
		int t;
		temp = null;
		if (compareFunction == null)
			return;
		if (numbers == null)
			return;
		if (numbers.length == 0) // nothing to sort
			return;
		if (n < 0)
			n = numbers.length;

		int l = n / 2 + 1;
		t = n;
		while (true) {
			if (l > 1)
				temp = numbers[--l - 1];
			else // if l < 2 then l = 1
			{
				temp = numbers[t - 1];
				numbers[t - 1] = numbers[0];

				if (--t == 0) {
					numbers[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t)
						&& (compareFunction.Compare(numbers[cptr - 1],
								numbers[cptr]) < 0))
					cptr++;
				if (compareFunction.Compare(temp, numbers[cptr - 1]) < 0) {
					numbers[rptr - 1] = numbers[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			numbers[rptr - 1] = temp;
		}

	}

	/**
	 * Returns null when the comparator is null or numbers is null or empty.
	 */
	public static int[] sort(ICompareElement compareFunction,
			Object[] numbers, int[] index, int n) {
		int temp, t;
		if (compareFunction == null)
			return null;
		if (numbers == null || numbers.length == 0)
			return null;
		if (n < 0)
			n = numbers.length;
		if (index == null) {
			index = new int[n];
			if (index == null) // out of memory
				return null;
			for (int i = 0; i < index.length; i++)
				index[i] = i;
		}

		int l = n / 2 + 1;
		t = n;
		while (true) {
			if (l > 1)
				temp = index[--l - 1];
			else // if l < 2 then l = 1
			{
				temp = index[t - 1];
				index[t - 1] = index[0];

				if (--t == 0) {
					index[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t)
						&& (compareFunction.Compare(numbers[index[cptr - 1]],
								numbers[index[cptr]]) < 0))
					cptr++;
				if (compareFunction.Compare(numbers[temp],
						numbers[index[cptr - 1]]) < 0) {
					index[rptr - 1] = index[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			index[rptr - 1] = temp;
		}

		return index;
	}

	/**
	 * Reads and writes through elementAt and setElementAt, so n must not exceed the Vector's size.
	 */
	public static void sort(ICompareElement compareFunction,
			Vector numbers2, int n) {
		Object temp;
		int t;
		temp = null;
		if (compareFunction == null)
			return;
		if (numbers2 == null)
			return;
		if (numbers2.size() == 0) // nothing to sort
			return;
		if (n < 0)
			n = numbers2.size();

		int l = n / 2 + 1;
		t = n;
		while (true) {
			if (l > 1)
				temp = numbers2.elementAt(--l - 1);
			else // if l < 2 then l = 1
			{
				temp = numbers2.elementAt(t - 1);
				numbers2.setElementAt(numbers2.elementAt(0), t - 1);

				if (--t == 0) {
					numbers2.setElementAt(temp, 0);
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t)
						&& (compareFunction.Compare(numbers2.elementAt(cptr - 1),
								numbers2.elementAt(cptr)) < 0))
					cptr++;
				if (compareFunction.Compare(temp, numbers2.elementAt(cptr - 1)) < 0) {
					numbers2.setElementAt(numbers2.elementAt(cptr - 1),
							rptr - 1);
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			numbers2.setElementAt(temp, rptr - 1);
		}

	}

	/**
	 * Positional variant over a Vector; the Vector itself is not changed.
	 */
	public static int[] sort(ICompareElement compareFunction,
			Vector numbers, int[] index, int n) {
		int temp, t;
		if (compareFunction == null)
			return null;
		if (numbers == null || numbers.size() == 0)
			return null;
		if (n < 0)
			n = numbers.size();
		if (index == null) {
			index = new int[n];
			if (index == null) // out of memory
				return null;
			for (int i = 0; i < index.length; i++)
				index[i] = i;
		}

		int l = n / 2 + 1;
		t = n;
		while (true) {
			if (l > 1)
				temp = index[--l - 1];
			else // if l < 2 then l = 1
			{
				temp = index[t - 1];
				index[t - 1] = index[0];

				if (--t == 0) {
					index[0] = temp;
					break;
				}
			}
			/* The following while loop is the sift process */
			int rptr = l;
			int cptr = l + l;
			while (cptr <= t) {
				if ((cptr < t)
						&& (compareFunction.Compare(
								numbers.elementAt(index[cptr - 1]),
								numbers.elementAt(index[cptr])) < 0))
					cptr++;
				if (compareFunction.Compare(numbers.elementAt(temp),
						numbers.elementAt(index[cptr - 1])) < 0) {
					index[rptr - 1] = index[cptr - 1];
					rptr = cptr;
					cptr += cptr;
				} else // terminate while
				{
					cptr = t + 1;
				}
			}
			index[rptr - 1] = temp;
		}

		return index;
	}

}
