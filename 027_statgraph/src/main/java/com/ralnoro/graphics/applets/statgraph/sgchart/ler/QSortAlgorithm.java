/*
 * The public sort checks its input and hands the full range to quickSort. quickSort partitions
 * around a copied pivot pair, compare orders one position against that pair, and swap moves both
 * arrays together.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.ler;

/**
 * Sorts points given as two parallel coordinate arrays: by the first array, then by the
 * second for equal keys. Both arrays are permuted together, so each pair stays one point.
 */
public class QSortAlgorithm {

	/**
	 * Sorts the pairs (a[i], b[i]) ascending by a, then by b, with a quicksort.
	 */
	public static void sort(int[] a, int[] b) {
		// The range comes from a's length, so b must be at least as long.
		if (a == null || b == null || a.length < 2)
			return;
		quickSort(a, b, 0, a.length - 1);
	}

	private static int compare(int[] a, int[] b, int i, int pa, int pb) {
		if (a[i] != pa)
			return a[i] < pa ? -1 : 1;
		return Integer.compare(b[i], pb);
	}

	private static void quickSort(int[] a, int[] b, int lo, int hi) {
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			// The pivot is copied by value because the partition can move the element at mid.
			int pa = a[mid], pb = b[mid];
			int i = lo, j = hi;
			while (i <= j) {
				// Both scans stop on elements equal to the pivot, so each is halted by the pivot
				// value and needs no bound check.
				while (compare(a, b, i, pa, pb) < 0)
					i++;
				while (compare(a, b, j, pa, pb) > 0)
					j--;
				if (i <= j) {
					swap(a, b, i, j);
					i++;
					j--;
				}
			}
			// recurse into the smaller part, loop on the larger one
			if (j - lo < hi - i) {
				quickSort(a, b, lo, j);
				lo = i;
			} else {
				quickSort(a, b, i, hi);
				hi = j;
			}
		}
	}

	private static void swap(int[] a, int[] b, int i, int j) {
		int t = a[i];
		a[i] = a[j];
		a[j] = t;
		t = b[i];
		b[i] = b[j];
		b[j] = t;
	}
}
