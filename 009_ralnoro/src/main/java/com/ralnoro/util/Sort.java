package com.ralnoro.util;

/**
 * Class for sorting an indexed set. Implemented using either merge sort,
 * quick sort or heap sort.
 * <p>
 * The default sort is merge sort, which uses an extra buffer the size of the set.
 *
 */
public class Sort
{
    //---------------------- Instance variables ----------------------
    final IndexedSetInterface indexedSet;
    /**
     * Merge-sort scratch space, sized to count() at construction; it is indexed by absolute
     * position, so the set must not grow afterwards.
     */
    final Object[] buffer;
    /**
     * The caller's ordering array, swapped in step with the elements. It is non-null only during
     * sort(int, int, int[]).
     */
    int[] permutation;
    /**
     * Merge scratch for permutation, again indexed by absolute position.
     */
    int[] mpermutation;
    final java.util.Comparator comparator;

    /**
     * Use the mergesort algorithm.
     */
    public final static int MERGE_SORT = 0;

    /**
     * Use the quicksort algorithm.
     */
    public final static int QUICK_SORT = 1;

    /**
     * Use the heapsort algorithm.
     */
    public final static int HEAP_SORT  = 2;
    private final static int LAST_ALGORITHM = 2;

    private int algorithm;

    //---------------------- Instance methods ----------------------

    /**
     * Creates a new sort over a specified <code>IndexedSetInterface</code> with the specified
     * comparator. The sort algorithm is specified by the <code>algorithm</code>.
     * <p>
     * The available algorithms are {@link #MERGE_SORT}, {@link #QUICK_SORT} and {@link #HEAP_SORT}.
     *
     * @param indexedSet the <code>IndexedSetInterface</code> to sort against.
     * @param comparator the comparator.
     * @param algorithm the sort algorithm.
     */
    public Sort(IndexedSetInterface indexedSet, Comparator comparator, int algorithm)
    {
        this(indexedSet, (java.util.Comparator) comparator, algorithm);
    }

    /**
     * Creates a new sort over a specified <code>IndexedSetInterface</code> with the specified
     * comparator. The sort algorithm is specified by the <code>algorithm</code>.
     * <p>
     * The available algorithms are {@link #MERGE_SORT}, {@link #QUICK_SORT} and {@link #HEAP_SORT}.
     *
     * @param indexedSet the <code>IndexedSetInterface</code> to sort against.
     * @param comparator the comparator.
     * @param algorithm the sort algorithm.
     */
    public Sort(IndexedSetInterface indexedSet, java.util.Comparator comparator, int algorithm)
    {
        this.indexedSet = indexedSet;
        this.comparator = comparator;
        if (algorithm < 0 || algorithm > LAST_ALGORITHM)
            throw new IllegalArgumentException("(algorithm < 0 || algorithm > LAST_ALGORITHM)");
        this.algorithm = algorithm;
        // Only merge sort needs the buffer; the other algorithms sort in place.
        if (algorithm == MERGE_SORT)
            buffer = new Object[this.indexedSet.count()];
        else
            buffer = null;
    }

    /**
     * Creates a new sort over a specified <code>IndexedSetInterface</code> using the
     * MERGE_SORT algorithm.
     *
     * @param indexedSet the <code>IndexedSetInterface</code> to sort against.
     * @param comparator the comparator.
     */
    public Sort(IndexedSetInterface indexedSet, Comparator comparator)
    {
        this(indexedSet, (java.util.Comparator) comparator);
    }

    /**
     * Creates a new sort over a specified <code>IndexedSetInterface</code> using the
     * MERGE_SORT algorithm.
     *
     * @param indexedSet the <code>IndexedSetInterface</code> to sort against.
     * @param comparator the comparator.
     */
    public Sort(IndexedSetInterface indexedSet, java.util.Comparator comparator)
    {
        this.indexedSet = indexedSet;
        this.comparator = comparator;
        this.algorithm = MERGE_SORT;
        buffer = new Object[this.indexedSet.count()];
    }

    /**
     * Sorts the <code>IndexedSetInterface</code> over the specified range.
     *
     * @param first the first element in range to sort.
     * @param last the index after the last element in range to sort.<br>
     */
    public synchronized void sort(int first, int last)
    {
        // Both locks are held, so code that synchronizes on the set never sees it half-sorted.
        synchronized (indexedSet)
        {
            switch (algorithm)
            {
                case MERGE_SORT:
                    mergeSort(first, last);
                    break;
                case QUICK_SORT:
                    // Quick sort and heap sort take an inclusive upper bound, hence last-1; merge
                    // sort takes the exclusive one.
                    quickSort(first, last-1);
                break;
                default:
                    heapSort (first, last-1);
            }
        }
    }

    /**
     * Sorts the <code>IndexedSetInterface</code> over the specified range.<br>
     * Optionally, the permutation array lists an existing permutation or
     * identity mapping which is simultaneously sorted with the indexedSet
     *
     * @param first the first element in range to sort.
     * @param last the index after the last element in range to sort.<br>
     * @param ordering incoming/outgoing, optional.  It lists the physical => logical
     *     mapping of the array.<br>  
     *      <li>If no ordering exists, then it should contain identity mapping
     *      <li>If ordering does exist, then it should contain the relevant ordering
     *      <li>If you don't want an ordering, then pass null as the argument.
     */
    public synchronized void sort(int first, int last, int[] ordering) {
        try {
            // The ordering must be at least last entries long. finally clears it so a later plain
            // sort never touches the caller's array.
            permutation = ordering;
            if (algorithm == Sort.MERGE_SORT && permutation != null) {
                // Sized to the whole set because merge writes at absolute indexes.
                mpermutation = new int[indexedSet.count()];
            }
            sort(first, last);
        }
        finally {
            permutation = null;
            mpermutation = null;
        }
    }
    /**
     * Sorts the <code>IndexedSetInterface</code>.
     */
    public void sort()
    {
        sort(0, indexedSet.count());
    }

    /**
     * Max-heap over the inclusive range [lowerBound, upperBound]; each pass moves the largest to
     * the end. For 0..9 the build loop sifts positions 4 down to 0.
     */
    private void heapSort(int lowerBound, int upperBound)
    {
        /* build the heap */
        for (int i = lowerBound + (upperBound - lowerBound + 1)/2
                   ; i > lowerBound
                   ; sift(lowerBound, --i, upperBound)) ;
        /* now sort the heap */
        for ( int i = upperBound
                ; i > lowerBound
                ;)
        {
            // Swap the root (current maximum) to position i, then shrink the heap by one and
            // re-sift the new root.
            Object ts = indexedSet.get(lowerBound);
            indexedSet.set(lowerBound, indexedSet.get(i));
            indexedSet.set(i, ts);
            if (permutation != null) {
                int tmp = permutation[lowerBound];
                permutation[lowerBound] = permutation[i];
                permutation[i] = tmp;
            }
            i--;
            sift ( lowerBound
                     , lowerBound
                     , i
                     );
        }
    }

    /**
     * Sift down within the inclusive range [lowerBound, n]. Child indexes are relative to
     * lowerBound: with lowerBound 4, position 5 has children 7 and 8.
     */
    private void sift(int lowerBound, int i, int n)
    {
        int r = i;      /* current place of the sifted element */
        int j = (r - lowerBound)*2 + lowerBound + 1;      /* left son of r */
        Object ts = indexedSet.get(r);
        // The sifted element's ordering entry is held here and written where the element finally
        // lands.
        int tp = 0;
        if (permutation != null) {
            tp = permutation[r];
        }
        /* we'll begin with r = i, and then sift it down to its proper place */
        for ( ; j <= n ; j = (r - lowerBound)*2 + lowerBound + 1)
        {
            Object tj = indexedSet.get(j);
            if (j < n)
            {
                Object tk = indexedSet.get(j+1);
                if (comparator.compare(tj, tk) < 0)
                {
                    /* a right son greater than a left son - lets choose it then! */
                    j++;
                    tj = tk;
                }
            }
            // Stopping on equal keys saves moves; heap sort is not stable either way.
            if (comparator.compare(ts, tj) >= 0)
            {
                /* it falls into its proper place already */
                break;
            }
            /* move the largest son up */
            indexedSet.set(r, tj);
            if (permutation != null) {
                permutation[r] = permutation[j];
            }
            r = j;
        }
        /* now, move it to the position */
        indexedSet.set(r, ts);
        if (permutation != null) {
            permutation[r] = tp;
        }
    }

    private void quickSort(int lowerBound, int upperBound)
    {
        int i,j;
        if (upperBound > lowerBound)
        {
            // The pivot is copied by value, so swaps that move its slot do not change it. Quick
            // sort is not stable.
            Object q = indexedSet.get((lowerBound + upperBound)/2);
            i = lowerBound;
            j = upperBound;
            while (i <= j)
            {
                /* find elements on the wrong side of the pivot */
                while ((i < upperBound) && (comparator.compare(indexedSet.get(i), q) < 0))
                    i++;
                // Both scans are bounded so indexes stay within range even when no element stops
                // them.
                while ((j > lowerBound) && (comparator.compare(indexedSet.get(j), q) > 0))
                    j--;
                if (i <= j)
                {
                    /* if necessary, swap them */
                    Object ts = indexedSet.get(i);
                    indexedSet.set(i, indexedSet.get(j));
                    indexedSet.set(j, ts);
                    if (permutation != null) {
                        int tmp = permutation[i];
                        permutation[i] = permutation[j];
                        permutation[j] = tmp;
                    }
                    i++;
                    j--;
                }
            }
            /* sort both parts */
            if (lowerBound < j)
                quickSort(lowerBound, j);
            if (i < upperBound)
                quickSort(i, upperBound);
        }
    }

    /**
     * last is exclusive. Ranges of 0 or 1 elements return at once and ranges of 2 are handled
     * inline, e.g. first 3, last 5 compares indexes 3 and 4.
     */
    private void mergeSort(int first, int last)
    {
        // index of the last element in the range
        int count = last-1;
        if (first >= count) return;
        if (first == last-2)
        {
            Object i = indexedSet.get(first);
            Object j = indexedSet.get(count);
            if (comparator.compare(i,j) > 0)
            {
                indexedSet.set(first, j);
                indexedSet.set(count, i);
                if (permutation != null) {
                    int tmp = permutation[first];
                    permutation[first] = permutation[count];
                    permutation[count] = tmp;
                }
            }
        }
        else
        {
            // Splits [0,7) into [0,3) and [3,7).
            int middle = first + (last - first)/2;
            mergeSort(first, middle);
            mergeSort(middle, last);
            merge(first, middle, last);
        }
    }

    /**
     * Merges [first,middle) and [middle,last) through buffer at the same indexes. The <=
     * comparison takes the left element on ties, which keeps merge sort stable.
     */
    private void merge(int first, int middle, int last)
    {
        int i1 = first;
        int i2 = middle;
        int cmp = first;
        while ((i1 < middle) && (i2 < last))
        {
            Object a1 = indexedSet.get(i1);
            Object a2 = indexedSet.get(i2);
            /* simply put the smaller of them
               into the permanent place in buffer */
            if (comparator.compare(a1, a2) <= 0)
            {
                if (mpermutation != null) {
                    mpermutation[cmp] =  permutation[i1];
                }
                buffer[cmp++] = a1;
                i1++;
            }
            else
            {
                if (mpermutation != null) {
                    mpermutation[cmp] =  permutation[i2];
                }
                buffer[cmp++] = a2;
                i2++;
            }
        }
        /* the rest has to be moved to its place, too */


        while (i1 < middle)
        {
            if (mpermutation != null) {
                mpermutation[cmp] =  permutation[i1];
            }
            buffer[cmp++] = indexedSet.get(i1++);
        }
        while (i2 < last)
        {
            if (mpermutation != null) {
                mpermutation[cmp] =  permutation[i2];
            }
            buffer[cmp++] = indexedSet.get(i2++);
        }
        // now fill it back into the indexedSet
        for (i1 = first; i1 < last; i1++)
        {
            indexedSet.set(i1, buffer[i1]);
        }
        if (mpermutation != null) {
            // The ordering is copied back over the same range as the elements, so both stay
            // aligned.
            System.arraycopy(mpermutation, first, permutation, first, last-first);
        }
    }
}
