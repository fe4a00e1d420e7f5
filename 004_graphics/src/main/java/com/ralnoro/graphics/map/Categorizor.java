package com.ralnoro.graphics.map;

import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.ods.collections.HeapSort;

import java.util.Hashtable;

/**
 * The {@link com.ralnoro.graphics.map.Categorizor Categorizor} class produces ranges for
 * {@link #DISCRETE discrete}, {@link #QUANTILES quantile},
 * {@link #EQUALWIDTH equalwidth} and {@link #CONTINUOUS continuous} category types.
 *
 */
public class Categorizor {

    /** Continuous category type for creating ranges - range edges are evenly spaced between the minimum and maximum. */
    public static final int CONTINUOUS = 0;
    /** Discrete category type for creating ranges - one range for each unique value in the input data. */
    public static final int DISCRETE = 1;
    /** Quantile category type for creating ranges - divide up the values into a number of groups. */
    public static final int QUANTILES = 2;
    /** Equal width category type for creating ranges - range edges are evenly spaced across the data. */
    public static final int EQUALWIDTH = 3;
    /** Custom category type; no ranges are generated for it here. */
    public static final int CUSTOM = 4;


    /**
     * Returns ranges for a given category type.  This method relies on helper methods to carry out the
     * calculations for each category type.
     *
     *
     * @param staticVar a {@link com.ralnoro.graphics.map.StaticMapVariable StaticMapVariable} object to get data from
     * @param categoryType one of the four category types (DISCRETE, QUANTILES, EQUALWIDTH, CONTINUOUS)
     * @param numIntervals the number of intervals to make up the range for the category type
     * @return a double array containing the generated ranges
     */
    public static double[] getRanges(StaticMapVariable staticVar, int categoryType, int numIntervals) {
        // numIntervals counts edges for CONTINUOUS, but intervals for EQUALWIDTH and QUANTILES,
        // which return numIntervals+1 edges.
        switch (categoryType) {
            case CONTINUOUS: return getContinuousRanges(staticVar, numIntervals);
            case DISCRETE: return null; // use getDiscreteRanges() instead
            case EQUALWIDTH: return getEqualWidthRanges(staticVar, numIntervals);
            case QUANTILES: return getQuantileRanges(staticVar, numIntervals);
            case CUSTOM: return null;
            default: return null;
        }
    }

    /**
     * Creates ranges based on parameters.  Endpoints of ranges are equidistant from one another, and are the
     * minimum and maximum for the static variable.
     *
     * @param staticVar a {@link com.ralnoro.graphics.map.StaticMapVariable StaticMapVariable} object to get data from
     * @param numIntervals the number of intervals to make up the range for the category type
     * @return a double array containing the generated ranges
     */
    public static double[] getContinuousRanges(StaticMapVariable staticVar, int numIntervals) {
        // No data gives an empty array here, while getQuantileRanges returns null instead.
        if (staticVar == null || !staticVar.isConnected() || numIntervals < 1) {
            return new double[0];
        }

        // get sorted values
        staticVar.setUniqueValueSort(1);

        // use two intervals when there are at most two unique values
        if (staticVar.getUniqueValueCount() <= 2) {
            numIntervals = 2;
        }

        double[] values = new double[numIntervals];

        double minData = staticVar.getMin();
        double maxData = staticVar.getMax();

        // Example: min 0, max 10 and numIntervals 3 give 0, 5, 10.
        for (int i = 0; i <= numIntervals-1; i++ ) {
            values[i] = minData + (maxData - minData)/(numIntervals - 1) * i;
        }

        // make sure highest and lowest values are extremes of what is available
        values[ 0 ] = minData;
        values[ numIntervals-1 ] = maxData;

        return values;
    }

    /**
     * Creates ranges based on parameters.  Endpoints of ranges are equidistant from one another, and the
     * first and last range are customized according to the data.
     *
     * @param staticVar a {@link com.ralnoro.graphics.map.StaticMapVariable StaticMapVariable} object to get data from
     * @param numIntervals the number of intervals to make up the range for the category type
     * @return a double array containing the generated ranges
     */
    public static double[] getEqualWidthRanges(StaticMapVariable staticVar, int numIntervals) {
        if (staticVar == null || !staticVar.isConnected()) {
            return new double[0];
        }

        // get sorted values
        staticVar.setUniqueValueSort(1);

        // calcMidpoints gives {first midpoint, bucket width}, and each interior edge lies halfway
        // between two midpoints. Example: min 0, max 100 and 5 intervals give midpoints
        // 0,20,...,80 with width 20, so the edges are 0,10,30,50,70,100.
        double[] midpts = Bucket.calcMidpoints(numIntervals, staticVar.getMin(), staticVar.getMax());

        double start = midpts[0];
        double interval = midpts[1];

        double[] values = new double[numIntervals+1];
        for (int i = 0; i < numIntervals - 1; i++) {
            values[i+1] = start + i*interval + interval/2;
        }
        // The outer edges are the data extremes rather than bucket boundaries, so every value
        // falls inside.
        values[0] = staticVar.getMin();
        values[numIntervals] = staticVar.getMax();

        return values;
    }

    /**
     * Creates a range composed of all the unique values in the input static variable.
     *
     * @param staticVar a {@link com.ralnoro.graphics.map.StaticMapVariable StaticMapVariable} object to get data from
     * @return a double array containing the generated ranges
     */
    public static double[] getDiscreteRanges(StaticMapVariable staticVar) {
        if (staticVar == null || !staticVar.isConnected()) {
            return new double[0];
        }

        // get sorted values
        staticVar.setUniqueValueSort(1);

        int valueCount = staticVar.getUniqueValueCount();

        // zeroth and/or first value might be missing, which we'll ignore
        int startIndex = 0;
        // Only positions 0 and 1 are probed, relying on the ascending unique sort to place missing
        // values first. The array is sized on that count.
        try {
            staticVar.numericUniqueValuePipe().getValue(0);
        } catch (com.ralnoro.graphics.util.gtk.MissingValueException ex) {
            startIndex++;
        }
        if(valueCount > 1) {
            try {
                staticVar.numericUniqueValuePipe().getValue(1);
            } catch (com.ralnoro.graphics.util.gtk.MissingValueException ex) {
                startIndex++;
            }
        }
        double[] uniqueValues = new double[valueCount - startIndex];

        // number of non-missing categories
        int cnt = 0;
        for (int i = startIndex; i < valueCount; i++) {
            try {
                uniqueValues[cnt++] = staticVar.numericUniqueValuePipe().getValue(i);
            } catch (com.ralnoro.graphics.util.gtk.MissingValueException ex) {
            }
        }

        return uniqueValues;
    }

    /**
     * Returns a string array representation of the static variable's unique values.
     *
     * @param staticVar a {@link com.ralnoro.graphics.map.StaticMapVariable StaticMapVariable} object to get data from
     * @return a String array with the unique values from the static variable
     */
    public static String[] getDiscreteStrings(StaticMapVariable staticVar) {
        if (staticVar == null || !staticVar.isConnected())
            return null;

        Formatter FORMATTER = staticVar.getFormatter();

        // get sorted values
        staticVar.setUniqueValueSort(1);

        int valueCount = staticVar.getUniqueValueCount();

        // Keys are insertion indexes 0..n-1, so the strings are read back in sort order.
        // Hashtable.contains tests values, so a repeated formatted string is kept once.
        Hashtable table = new Hashtable();
        String formattedTemp = "";
        int nVal = 0;
        for(int i = 0; i < valueCount; ++i) {
            try {
                if(staticVar.isNumeric()) {
                    Double temp = new Double(staticVar.numericUniqueValuePipe().getValue(i));
                    formattedTemp = FORMATTER.format(temp);
                } else {
                    String temp = staticVar.stringUniqueValuePipe().getValue(i);
                    formattedTemp = FORMATTER.format(temp);
                }

                // omit blanks
                if((staticVar.isNumeric() ? true : !(formattedTemp.equals((" ")) || formattedTemp.equals(""))) &&
                        (formattedTemp != null)) {
                    if(!table.contains(formattedTemp)) {
                        table.put(new Integer(nVal++), formattedTemp);
                    }
                }
            } catch (MissingValueException ex) {
            }
        }
        String[] allStringsArray = new String[table.size()];
        for(int i = 0; i < table.size(); ++i) {
            allStringsArray[i] = (String)table.get(new Integer(i));
        }
        return allStringsArray;
    }

    /**
     * Creates ranges based on parameters.  Endpoints of the ranges represent quantile dividers
     * across the input data set.  This calculation creates between the desired number of intervals
     * or one less.  This can occur if a range would not be added because of repeated values
     * at the quantile dividers.
     *
     * @param staticVar a {@link com.ralnoro.graphics.map.StaticMapVariable StaticMapVariable} object to get data from
     * @param numIntervals the number of intervals to make up the range for the category type
     * @return a double array containing the generated ranges
     */
    public static double[] getQuantileRanges(StaticMapVariable staticVar, int numIntervals) {
        // Unlike the other range methods, this returns null, and it does so for character
        // variables too.
        if (staticVar == null || !staticVar.isConnected() || !staticVar.isNumeric()) {
            return null;
        }

        // this will pull the uniqueValues
        staticVar.setUniqueValueSort(1);

        // count missing values
        int mCount = 0;
        // Missing values are counted first so the sorted array holds only non-missing values.
        for (int i = 0; i < staticVar.getValueCount(); i++) {
            if (staticVar.isMissing(i)) {
                mCount++;
            }
        }

        // get sorted values
        double[] tempNumericValues = new double[ staticVar.getValueCount() - mCount ];
        int ii = 0;
        for (int i = 0; i < staticVar.getValueCount(); i++) {
            try {
                tempNumericValues[ ii ] = staticVar.numericOutputPipe().getValue(i);
                ii++;
            } catch(com.ralnoro.graphics.util.gtk.MissingValueException ex) {}
        }
        // Everything below reads this array as ascending: index 0 holds the smallest value and the
        // last index the largest.
        HeapSort.sort(tempNumericValues, -1);

        double[] uniqueValues = new double[numIntervals+1];
        int iNumUniqueValues = staticVar.getCalculatedNonMissingUniqueValueCount();

        // Special case for when the number of requested quantile categories is equal to the
        // number of unique values for this variable
        if(numIntervals == iNumUniqueValues) {
            double[] uniq = new double[iNumUniqueValues+1];
            int nVal = 0;
            for(int i = 0; i < staticVar.getUniqueValueCount(); ++i) {
                try {
                    // nVal is incremented before getValue runs, so the decrement on a missing
                    // value lets the next value reuse the slot.
                    uniq[nVal++] = staticVar.numericUniqueValuePipe().getValue(i);
                } catch(MissingValueException ex) {
                    // prevent blank line from being in the item list by
                    // resetting nVal
                    nVal--;
                }
            }
            // Example: unique values 1,2,3 with 3 intervals give the edges 1,2,3,3.
            if(uniq.length > 1) {
                // repeat the previous value as the last edge
                uniq[uniq.length-1] = uniq[uniq.length-2];
            }
            return uniq;
        }

        Quantile[] asQuantiles = new Quantile[numIntervals];
        for(int i = 0; i < numIntervals; ++i) {
            asQuantiles[i] = new Quantile();
        }

        int iNumNonMissingValues = tempNumericValues.length;
        // Initial starts are evenly spaced positions: 10 values in 4 quantiles give a step of 2.5
        // and starts 0,2,5,7. Balance then moves them off repeated values.
        double dPercentileStep = (double)iNumNonMissingValues / (double)numIntervals;
        for(int i = 0; i < numIntervals; ++i) {
            asQuantiles[i].iStart = (int)Math.floor(dPercentileStep * i);
            asQuantiles[i].dVal = tempNumericValues[ asQuantiles[i].iStart ];
        }
        Balance(asQuantiles, tempNumericValues, 0);
        int cnt = 0;
        for (int i = 0; i < asQuantiles.length; i++) {
            // Only numIntervals entries are filled here; the last slot is set to the maximum
            // below.
            uniqueValues[ cnt++ ] = tempNumericValues[ asQuantiles[i].iStart ];
        }

        // make sure highest and lowest values are extremes of what is available
        uniqueValues[ 0 ] = staticVar.getMin();
        uniqueValues[ uniqueValues.length-1 ] = staticVar.getMax();

        // return the RangeEdges
        return uniqueValues;
    }

    /*
     * Balances the quantiles to get an even distribution across the sorted values.
     * An iCurrentPos of 0 balances the whole list; a positive iCurrentPos moves values
     * from that quantile into the previous one; a negative value -(k+1) moves values
     * from quantile k into the next one.  Returns the number of values moved.
     */
    protected static int Balance(Quantile[] asQuantiles, double[] adValues, int iCurrentPos) {
        int nVals = adValues.length;
        int nQtiles = asQuantiles.length;
        int iStartNum = 0;
        int iNext = 0;

        int i = 0;
        int ii = 0;
        int j = 0;

        // The whole-list pass first fixes the starts so each quantile begins on a new value. It
        // then derives each nVals, sets the locks, and rebalances counts from the back and then
        // from the front.
        if (iCurrentPos == 0) {
            //
            // we start at the front of the list - the default behavior:
            //

            //
            // 1st make sure no two quantiles are the same:
            //
            for (i = 1; i < nQtiles; i++) {
                Quantile tmpCur = asQuantiles[i];
                Quantile tmpPrev = asQuantiles[i-1];

                // The start is pulled back to the first occurrence of its value, then stepped
                // forward until the value is strictly above the previous quantile's, so equal
                // values land in one quantile.
                if (tmpCur.dVal != tmpPrev.dVal) {
                    while (tmpCur.iStart != 0 && tmpCur.dVal == adValues[tmpCur.iStart - 1]) {
                        tmpCur.iStart--;
                    }
                }

                iStartNum = tmpCur.iStart;
                while (tmpCur.dVal <= tmpPrev.dVal) {
                    // Reaching the end of the array restores the start and ends this loop;
                    // quantiles after this one keep their initial starts.
                    if (tmpCur.iStart >= nVals - 1) {
                        tmpCur.iStart = iStartNum;
                        tmpCur.dVal = adValues[iStartNum];
                        i = nQtiles;
                        break;
                    }
                    if (tmpCur.iStart < tmpPrev.iStart) {
                        tmpCur.iStart = tmpPrev.iStart;
                    }

                    tmpCur.iStart++;
                    if (tmpCur.iStart == adValues.length) {
                        tmpCur.dVal = Double.MAX_VALUE;
                    }
                    else {
                        tmpCur.dVal = adValues[tmpCur.iStart];
                    }
                } // end while
            } // end for
            //
            // If the last quantile starts at the largest value, move its start
            // back to the first occurrence of that value
            //
            if (asQuantiles[nQtiles-1].dVal == adValues[nVals - 1]) {
                while (asQuantiles[nQtiles -1].iStart > 0
                        && adValues[nVals - 1] == adValues[asQuantiles[nQtiles -1].iStart -1])
                    asQuantiles[nQtiles -1].dVal = adValues[--asQuantiles[nQtiles -1].iStart];
            }
            //
            // now make sure all the quantiles are described, going backwards
            //
            i = nQtiles;
            while (--i >= 0) {
                Quantile tmpCur = asQuantiles[i];

                if (i == nQtiles-1) {
                        tmpCur.nVals = nVals - tmpCur.iStart;
                }
                else {
                    Quantile tmpNext = asQuantiles[i+1];

                    // make sure this value is below the next quantile's value:
                    while (tmpCur.dVal >= tmpNext.dVal && tmpCur.iStart!= 0 ) {
                        if (tmpNext.iStart < tmpCur.iStart) {
                            tmpCur.iStart = tmpNext.iStart;
                        }

                        --tmpCur.iStart;
                        if (tmpCur.iStart < 0) {
                            tmpCur.iStart = 0;
                            tmpCur.dVal = -1*Double.MAX_VALUE;
                        }
                        else {
                            tmpCur.dVal = adValues[tmpCur.iStart];
                        }
                    }

                    // move the start back to the first occurrence of the current value
                    double curVal = tmpCur.dVal;
                    // Walks down until the value changes or the index reaches -1, so the increment
                    // below lands on the first occurrence. Example: values 1,2,2,2,5 with a start
                    // at 3 end with a start at 1.
                    while (tmpCur.dVal == curVal && tmpCur.iStart >= 0) {
                        --tmpCur.iStart;
                        if (tmpCur.iStart >= 0) {
                            tmpCur.dVal = adValues[tmpCur.iStart];
                        }
                    }

                    tmpCur.dVal = adValues[++tmpCur.iStart];
                    tmpCur.nVals = tmpNext.iStart - tmpCur.iStart;
                }

                // The guard keeps the index below from being -1. The average is floored: 10 values
                // in 4 quantiles average 2, so three 7s form a locked quantile.
                if (tmpCur.iStart + tmpCur.nVals >= 1) {
                    // lock a quantile holding a single repeated value that is larger than average
                    tmpCur.bLock = (tmpCur.dVal == adValues[tmpCur.iStart + tmpCur.nVals - 1] && tmpCur.nVals > (int)((double)nVals / (double)nQtiles));
                }
            }

            //
            // The  recursion starts here
            //

            // balance the end quantile to those before it:
            i = nQtiles;
            // Quantile i gives values to i-1 if some earlier quantile, up to the nearest locked
            // one, is empty or at least two values smaller. After any move the scan restarts from
            // the last quantile. && binds tighter than ||, so an empty quantile triggers a move on
            // its own.
            while (--i > 0) {
                boolean bFound = false;
                while (!bFound) {
                    ii = i;
                    while (--ii >= 0) {
                        if(asQuantiles[ii].bLock) {
                            ii = -1;
                            break;
                        }

                        // avoid rotating
                        //        0<->1 && 1<->0
                        if (ii != i && asQuantiles[i].nVals -1 > asQuantiles[ii].nVals || asQuantiles[ii].nVals == 0) {
                            if (Balance(asQuantiles, adValues, i) != 0) {
                                i = nQtiles; // restart - will decrement back to nQtiles - 1
                            }
                            ii = -1;
                            break;
                        }
                    }
                    // we made it through without finding change:
                    if (ii == -1) {
                        bFound = true;
                    }
                }
            }

            // balance the front quantile to those after it:
            for (i = 0; i < nQtiles - 1; i++) {
                boolean bFound = false;
                while (!bFound) {
                    ii = i + 1;
                    while (ii < nQtiles) {
                        if(asQuantiles[ii].bLock) {
                            ii = nQtiles;
                            break;
                        }

                        if (i != ii && asQuantiles[i].nVals -1 > asQuantiles[ii].nVals || asQuantiles[ii].nVals == 0) {
                            if (Balance(asQuantiles, adValues, -1*(i+1)) != 0) {
                                i = -1; // restart - will increment back to 0
                            }
                            ii = nQtiles;
                            break;
                        }

                        ii++;
                    }
                    // we made it through without finding change:
                    if (ii == nQtiles) {
                        bFound = true;
                    }
                }
            }
            // now we have a nice balanced list:
            return 0;
        }

        // move values from the current quantile into the next one
        if (iCurrentPos < 0) {
            iCurrentPos = -1*(iCurrentPos + 1);
            iNext = iCurrentPos;

            j = 0;
            Quantile cur = asQuantiles[iNext];
            Quantile next = asQuantiles[iNext+1];

            if (!next.bLock) {
                // think about spreading it:
                int moveMost = cur.nVals - next.nVals - 1;
                int moveLeast = Math.max(1, moveMost/2);
                if (moveMost < 0) {
                    return 0;
                }
                else if (moveMost == 0) {
                    moveMost = 1;
                }
                ii = cur.iStart + cur.nVals - 1;
                for (i = moveLeast -1; i < moveMost; i++) {
                    if(adValues[ii-i] > adValues[ii-i-1]) {
                        break;
                    }
                }
                // No run boundary was found within moveLeast..moveMost. Nothing moves unless next
                // is empty; in that case all of cur moves, together with its lock.
                if (i == moveMost) {
                    // dont steal from a locked box to no benefit
                    if (next.nVals != 0) {
                        return 0;
                    }

                    // transfer lock
                    next.bLock = cur.bLock;
                    cur.bLock = false;
                    // merge to higher
                    i = cur.nVals -1;
                }

                // Turns the last scanned offset into the number of values moved.
                i++;
                j = i;
                cur.nVals -= i;
                next.iStart -= i;
                next.nVals += i;
                next.dVal = adValues[next.iStart];
            }

            // Cascade: the first pair from iNext on where the left side is at least two larger
            // (both unlocked), or the right side is empty, is balanced in turn. The return value
            // totals all moves.
            i = iNext;
            while (i < nQtiles - 1) {
                if (asQuantiles[i].nVals -1 > asQuantiles[i+1].nVals && !asQuantiles[i].bLock &&
                    !asQuantiles[i+1].bLock || asQuantiles[i+1].nVals == 0) {
                    j += Balance(asQuantiles, adValues, -1*(i+1));
                    break;
                }
                i++;
            }

            return j;
        }

        // move values from the current quantile into the previous one
        iNext = iCurrentPos;
        int iLast = iCurrentPos - 1;

        Quantile tmpCur = asQuantiles[iNext];
        Quantile tmpLast = asQuantiles[iLast];

        if (!tmpCur.bLock && !tmpLast.bLock) {
            int moveLeast;
            // The quantile holding the largest value keeps it unless the previous quantile is
            // empty.
            if (tmpCur.dVal == adValues[nVals - 1] && tmpLast.nVals != 0) {
                return 0;
            }
            // think about spreading it:
            int moveMost = tmpCur.nVals - tmpLast.nVals - 1;
            moveLeast = Math.max(1, moveMost/2);
            if (moveMost < 0) {
                return 0;
            }
            else if (moveMost == 0) {
                moveMost = 1;
            }
            // Scans forward from the start for a rise in value, so only whole runs of equal values
            // move into the previous quantile.
            ii = tmpCur.iStart;
            for (i = moveLeast -1; i < moveMost; i++)
                if (adValues[ii + i] < adValues[ii + i + 1]) {
                    break;
                }
            if (i == moveMost) {
                if (tmpLast.nVals != 0) {// means that could be a repeated value box
                    return 0;
                }

                // transfer lock
                tmpLast.bLock = tmpCur.bLock;
                tmpCur.bLock = false;
                // merge into the previous box
                i = tmpCur.nVals -1;
            }

            i++;
            j = i;
            tmpLast.nVals += i;
            tmpCur.iStart += i;
            tmpCur.dVal = adValues[tmpCur.iStart];
            tmpCur.nVals -= i;

            // now balance backwards
            iCurrentPos--;
            // The first earlier quantile at least two values smaller makes the new current
            // quantile give values to its own predecessor. Values therefore reach distant
            // quantiles only through neighbours.
            i = iCurrentPos;
            while (--i >= 0) {
                if (asQuantiles[iCurrentPos].nVals -1 > asQuantiles[i].nVals) {
                    if (!asQuantiles[iCurrentPos].bLock && !asQuantiles[i].bLock ||
                        asQuantiles[i].nVals == 0) {
                        j += Balance(asQuantiles, adValues, iCurrentPos);
                    }
                    break;
                }
            }

            return j;
        }
        return 0;
    }
}
