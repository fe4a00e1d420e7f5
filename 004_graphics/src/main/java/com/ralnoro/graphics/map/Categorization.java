/*
 * Holds a category type code, a size and a range array. The no-argument constructor gives type 0,
 * size 2 and no ranges.
 */
package com.ralnoro.graphics.map;

public class Categorization {

    public int categoryType;
    public int categorySize;
    public double[] categoryRanges;

    public Categorization(int _categoryType, double[] _categoryRanges, int _categorySize) {
        categoryType = _categoryType;
        categorySize = _categorySize;
        categoryRanges = _categoryRanges;
    }

    public Categorization() {
        categoryType = 0;
        categorySize = 2;
        categoryRanges = null;
    }
}
