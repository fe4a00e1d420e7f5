/*
 * Sorts arrays and Vectors into ascending order with heapsort, using 1-based positions l, r, i and
 * j that are shifted down by one on each access. Each overload first builds a max-heap by sifting
 * down positions n/2 down to 1. It then repeatedly moves the root to the end of the shrinking
 * range r and sifts the displaced element down. The index overloads leave the data untouched and
 * instead permute an int array so that a[a_i[0]], a[a_i[1]], ... ascend. Comparison comes from an
 * ICompareElement, from CompareStrings or from the primitive < operator, depending on the
 * overload.
 */
package com.ralnoro.graphics.util.ods.collections;

import java.util.Vector;

public class HeapSort
{
	/**
	 * Orders null before any string and treats two nulls as equal; otherwise it defers to
	 * String.compareTo, so the ordering is case-sensitive.
	 */
	protected static int CompareStrings(String s1, String s2)
	{
		if(s1==null)
		{
			if(s2==null)
				return 0;
			return -1;
		}
		if(s2==null) return 1;
		return s1.compareTo(s2);		
	}

    /**
     * Sorts the first n elements of the Vector by ce, where a negative n means the whole Vector
     * and n must not exceed its size. Elements past n are left where they are. It returns without
     * work when ce is null or the Vector is null or empty.
     */
    public static void sort(ICompareElement ce, Vector a, int n)
    {
	Object t;
	int i, j, l, r;  
	if(ce==null) return;
        if (a == null || a.size() == 0) return;
	if (n < 0) n = a.size();
	// Heap building starts one past the last parent. For n = 5, i = 3, so the first pass
	// pre-decrements l to 2 and sifts position 2 (children 4 and 5), then position 1.
	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     // While l > 1 the heap is still being built; after that, each pass moves the current
	     // maximum at position 1 to position r and shrinks the heap by one.
	     if (l > 1)
                  t = a.elementAt(--l-1);
            else
	    {	
                  t = a.elementAt(r-1);
                  a.setElementAt(a.elementAt(0), r-1);
		  // When the heap is down to its last element, the saved value is the smallest and goes to
		  // the front, and the sort is complete.
		  if(--r == 0) { a.setElementAt(t, 0); break; }
	    }
            // In this sift-down, i is the hole and j its left child. t is not written until its
            // final slot is found, so each child moved up simply overwrites the hole.
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 // Picks the larger of the two children; the j < r test skips the right child when j is
		 // the last heap position.
		 if ((j < r) && (ce.Compare(a.elementAt(j-1), a.elementAt(j)) < 0)) j++;
                 // Only a strictly greater child moves up, so an equal child stops the sift.
                 if (ce.Compare(t, a.elementAt(j-1)) < 0)
                 {
			a.setElementAt(a.elementAt(j-1), i-1);
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a.setElementAt(t, i-1);
	}
    }

    /**
     * Sorts an index array instead of the Vector: comparisons read a.elementAt(a_i[k]) and only
     * a_i entries move. When a_i is null, an identity array 0..n-1 is built; a supplied a_i is
     * sorted in place, must hold at least n valid indices, and is returned. It returns null when
     * ce is null or the Vector is null or empty.
     */
    public static int[] sort(ICompareElement ce, Vector a, int a_i[], int n)
    {
	// t holds an index into a, not an element.
	int  t;
	int i, j, l, r;  
	if(ce==null) return null;
        if (a == null || a.size() == 0) return null;
	if (n < 0) n = a.size();
        if (a_i == null)
        {
            int ii;
            a_i = new int[n]; if(a_i==null) return null;
	    for (ii = 0; ii < a_i.length; ii++) a_i[ii] = ii;
        }

	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     if (l > 1)
                  t = a_i[--l-1];
            else
	    {	
                  t = a_i[r-1];
                  a_i[r-1] = a_i[0];
		  if(--r == 0) { a_i[0] = t; break; }
	    }
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 if ((j < r) && (ce.Compare(a.elementAt(a_i[j-1]), a.elementAt(a_i[j])) < 0)) j++;
                 if (ce.Compare(a.elementAt(t), a.elementAt(a_i[j-1])) < 0)
                 {
			a_i[i-1] = a_i[j-1];
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a_i[i-1] = t;
	}
	return a_i;
    }

    /**
     * Array counterpart of the Vector sort, with an as the element count and a negative value
     * meaning the whole array.
     */
    public static void sort(ICompareElement ce, Object a[], int an)
    {
	Object t;
	int i, j, l, r;  
	if(ce==null) return;
        if (a == null || a.length == 0) return;
	int n = an;
	if (n < 0) n = a.length;
	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     if (l > 1)
                  t = a[--l-1];
            else
	    {	
                  t = a[r-1];
                  a[r-1] = a[0];
		  if(--r == 0) { a[0] = t; break; }
	    }
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 if ((j < r) && (ce.Compare(a[j-1], a[j]) < 0)) j++;
                 if (ce.Compare(t, a[j-1]) < 0)
                 {
			a[i-1] = a[j-1];
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a[i-1] = t;
	}
    }

    /**
     * Array counterpart of the index sort; a is only read. With ce ordering strings naturally, a =
     * {"c","a","b"} and a null a_i, the result is {1, 2, 0}.
     */
    public static int[] sort(ICompareElement ce, Object a[], int a_i[], int n)
    {
	int  t;
	int i, j, l, r;  
	if(ce==null) return null;
        if (a == null || a.length == 0) return null;
	if (n < 0) n = a.length;
        if (a_i == null)
        {
            int ii;
            a_i = new int[n]; if(a_i==null) return null;
	    for (ii = 0; ii < a_i.length; ii++) a_i[ii] = ii;
        }

	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     if (l > 1)
                  t = a_i[--l-1];
            else
	    {	
                  t = a_i[r-1];
                  a_i[r-1] = a_i[0];
		  if(--r == 0) { a_i[0] = t; break; }
	    }
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 if ((j < r) && (ce.Compare(a[a_i[j-1]], a[a_i[j]]) < 0)) j++;
                 if (ce.Compare(a[t], a[a_i[j-1]]) < 0)
                 {
			a_i[i-1] = a_i[j-1];
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a_i[i-1] = t;
	}
	return a_i;
    }

    /**
     * Sorts the first an doubles with the primitive < operator; elements past an are left
     * untouched.
     */
    public static void sort(double a[], int an)
    {
        double t;
	Object o = new Object();
        synchronized(o)
        {
		int i, j, l, r;  
		int n = an;
		if (a == null || a.length == 0) return;
		if (n < 0) n = a.length;
		i = n / 2 + 1;

		l = i;
		r = n;
		for (;;)
	        { 
		     if (l > 1)
	                  t = a[--l-1];
        	    else
		    {	
        	          t = a[r-1];
                	  a[r-1] = a[0];
			  if(--r == 0) { a[0] = t; break; }
		    }
	            i = l;
        	    j = (l+l);
	            while (j <= r)
        	    {
			 if ((j < r) && (a[j-1] < a[j])) j++;
	                 if (t < a[j-1])
        	         {
				a[i-1] = a[j-1];
	                        i = j;
        	                j += j;
                	 }
	                 else j = r+1; /* break out of loop */
        	    }
	            a[i-1] = t;
		}
	}
    }

    /**
     * Returns a_i reordered so that a[a_i[k]] ascends; ti is the saved index, and its value a[ti]
     * drives the sift.
     */
    public static int[] sort(double a[], int a_i[], int an)
    {
	int  ti;
	int i, j, l, r;  
	int n = an;
	if (a == null || a.length == 0) return null;
	if (n < 0) n = a.length;
        if (a_i == null)
        {
            int ii;
            a_i = new int[n]; if(a_i==null) return null;
	    for (ii = 0; ii < a_i.length; ii++) a_i[ii] = ii;
        }

	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     if (l > 1)
                  ti = a_i[--l-1];
            else
	    {	
                  ti = a_i[r-1];
                  a_i[r-1] = a_i[0];
		  if(--r == 0) { a_i[0] = ti; break; }
	    }
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 if ((j < r) && (a[a_i[j-1]] < a[a_i[j]])) j++;
                 if (a[ti] < a[a_i[j-1]])
                 {
			a_i[i-1] = a_i[j-1];
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a_i[i-1] = ti;
	}
	return a_i;
    }

    /**
     * Same algorithm on ints, compared with <.
     */
    public static void sort(int a[], int an)
    {
	int t;
	int i, j, l, r;  
	int n = an;
	if (a == null || a.length == 0) return;
	if (n < 0) n = a.length;
	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     if (l > 1)
                  t = a[--l-1];
            else
	    {	
                  t = a[r-1];
                  a[r-1] = a[0];
		  if(--r == 0) { a[0] = t; break; }
	    }
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 if ((j < r) && (a[j-1] < a[j])) j++;
                 if (t < a[j-1])
                 {
			a[i-1] = a[j-1];
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a[i-1] = t;
	}
    }

    /**
     * Compares with CompareStrings, so null entries end up first.
     */
    public static void sort(String a[], int an)
    {
        String t;
        int i, j, l, r;  
	int n = an;
	if (a == null || a.length == 0) return;
	if (n < 0) n = a.length;
	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     if (l > 1)
                  t = a[--l-1];
            else
	    {	
                  t = a[r-1];
                  a[r-1] = a[0];
		  if(--r == 0) { a[0] = t; break; }
	    }
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 if ((j < r) && (CompareStrings(a[j-1], a[j]) < 0)) j++;
                 if (CompareStrings(t, a[j-1]) < 0)
                 {
			a[i-1] = a[j-1];
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a[i-1] = t;
	}
    }

    /**
     * Index overload for strings; null strings sort before all others, and a itself is never
     * modified.
     */
    public static int[] sort(String a[], int a_i[], int an)
    {
	int  ti;
	int i, j, l, r;  
	int n = an;
	if (a == null || a.length == 0) return null;
	if (n < 0) n = a.length;
        if (a_i == null)
        {
            int ii;
            a_i = new int[n]; if(a_i==null) return null;
	    for (ii = 0; ii < a_i.length; ii++) a_i[ii] = ii;
        }

	i = n / 2 + 1;

	l = i;
	r = n;
	for (;;)
        { 
	     if (l > 1)
                  ti = a_i[--l-1];
            else
	    {	
                  ti = a_i[r-1];
                  a_i[r-1] = a_i[0];
		  if(--r == 0) { a_i[0] = ti; break; }
	    }
            i = l;
            j = (l+l);
            while (j <= r)
            {
		 if ((j < r) && (CompareStrings(a[a_i[j-1]], a[a_i[j]]) < 0)) j++;
                 if (CompareStrings(a[ti], a[a_i[j-1]]) < 0)
                 {
			a_i[i-1] = a_i[j-1];
                        i = j;
                        j += j;
                 }
                 else j = r+1; /* break out of loop */
            }
            a_i[i-1] = ti;
	}
	return a_i;
    }

}
