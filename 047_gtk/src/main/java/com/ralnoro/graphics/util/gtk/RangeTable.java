/*
 * Maps a number to the index of the interval it lies in, given ascending boundaries; n boundaries
 * give n+1 intervals numbered 0 to n. setRanges installs a copy of the boundaries and getValue
 * scans them linearly. excludeLowerBound decides which interval gets a value equal to a boundary.
 * The table can be emptied and refilled at any time, and an empty table maps everything to 0.
 */
package com.ralnoro.graphics.util.gtk;

public class RangeTable
{
    /**
     * Null until setRanges is called, and null again after removeAllRanges.
     */
    protected double rangeValues[];

    protected boolean excludeLowerBound = true; // default: left endpoint
                       // of interval is exclusive

    public RangeTable()
    {
    }

    /**
     * Returns the stored array itself, not a copy, or null when no ranges are set.
     */
    public double[] getRanges()
    {
        return rangeValues;
    }

    /**
      * Search the range array to find the index of the interval the
      * value falls into.  If excludeLowerBound is true, a value equal to
      * a range boundary belongs to the interval on its left; otherwise it
      * belongs to the interval on its right, except that a value equal to
      * the last boundary is placed in the last interval.
      * Returns 0 if no ranges are set, and the number of ranges
      * for values that are greater than the largest boundary.
      */
    public int getValue( double value )
    {
            // Boundaries are expected in ascending order; neither setRanges nor this search checks
            // it. With ranges {10, 20, 30} and excludeLowerBound true: 5 gives 0, 10 gives 0, 15
            // gives 1, 35 gives 3. With it false: 10 gives 1, 30 gives 2 through the last-boundary
            // rule, 35 gives 3.
            int index = 0;

        if( rangeValues != null ) {

            if( excludeLowerBound ) {

                // The scan stops at the first boundary not below the value; if no boundary stops
                // it, index ends at rangeValues.length, the interval above the largest boundary.
                for(; index < rangeValues.length; index++ ) {
                    if( value <= rangeValues[index] ) {
                        break;
                    }
                }

            } else {
                // A strict test here means a value equal to a boundary moves past it into the
                // interval on its right.
                for(; index < rangeValues.length; index++ ) {
                    if( value < rangeValues[index] ) {
                        break;
                    }
                }

                // Only the largest boundary needs this: with {10, 20, 30}, the value 30 passes
                // every strict test and would get 3, the index shared with values above 30, but is
                // moved back to 2.
                if( index == rangeValues.length &&
                    value == rangeValues[rangeValues.length-1] ) {

                    // For value == rightmost array entry, place it
                    // in the last interval.
                    //
                    index = rangeValues.length - 1;
                }
            }
        }

        return index;
    }

    /**
     * Returns whether the range list is a left-exclude range.
     */
    public boolean isLowerExclude()
    {
        return excludeLowerBound;
    }

    public void removeAllRanges()
    {
        // Afterwards size is 0 and getValue returns 0 for every value.
        rangeValues = null;
    }

    /**
     * Sets whether the range list is a left-exclude range.
     */
    public void setLowerExclude( boolean value )
    {
        // Only later getValue calls are affected; the stored boundaries stay as they are.
        excludeLowerBound = value;
    }

    public void setRanges( double a[] )
    {
        // An empty array is rejected; a null array throws NullPointerException here.
        if( a.length == 0 ) {
            throw new IllegalStateException(
                "No range values specified for the Range array " +
                "in the range_to_num/color_mapper." );
        }

        // Copied, so later changes to the caller's array don't alter the table.
        rangeValues = new double[a.length];
        for( int i=0; i<a.length; i++ ) {
            rangeValues[i] = a[i];
        }
    }

    public int size()
    {
        return rangeValues == null ? 0 : rangeValues.length;
    }
}
