/*
 * Keeps a sorted Vector of distinct Double values and maps each string to its position there, as
 * start plus index times increment. A string equal to otherString becomes positive infinity and
 * sorts last. The missingSymbol string becomes NaN and is held at position 0. Any other string is
 * parsed with DoubleData.valueOf. binarySearch both finds and inserts values, so looking up an
 * unseen value adds it and shifts the indices of every larger value. getValueLabels turns the
 * stored values back into display strings.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.util.Enumeration;
import java.util.Vector;

class SortedDiscreteNumericMapper extends Mapper {

    /**
     * Ascending, with no duplicate values and at most one NaN, which is always at index 0.
     */
    protected Vector values;
    protected double mappedValueStart;
    protected double mappedValueIncrement;
    protected String missingSymbol;
    protected String otherString;

    /**
     * A start of 0 and an increment of 1 make each mapped value equal to its index.
     */
    protected SortedDiscreteNumericMapper() {
        this(0D, 1D);
    }

    protected SortedDiscreteNumericMapper(double mappedValueStart) {
        this(mappedValueStart, 1D);
    }

    protected SortedDiscreteNumericMapper(double mappedValueStart, double mappedValueIncrement) {
        this.mappedValueStart = mappedValueStart;
        this.mappedValueIncrement = mappedValueIncrement;
        missingSymbol = "Missing";
        otherString = "Other";
        values = new Vector();
    }

    protected SortedDiscreteNumericMapper(double mappedValueStart, double mappedValueIncrement, String missingSymbol) {
        this.mappedValueStart = mappedValueStart;
        this.mappedValueIncrement = mappedValueIncrement;
        this.missingSymbol = missingSymbol;
        otherString = "Other";
        values = new Vector();
    }

    /**
     * Inserts the value if it is new; the index that binarySearch returns is discarded.
     */
    protected void addValue(String value) {
        Double xvalue = null;
        if (value.equals(new String(otherString))) {
            xvalue = new Double(Double.POSITIVE_INFINITY);
        } else if (value.equals(new String(missingSymbol))) {
            xvalue = new Double(Double.NaN);
        } else {
            xvalue = new Double(DoubleData.valueOf(value));
        }
        binarySearch(xvalue);
    }

    /**
     * Returns the value's index, inserting it first if it is absent. For example, inserting 4 into
     * [1, 3, 5] probes 3 and then 5, ends with leftIdx 2 and rightIdx 1, and inserts at index 2.
     */
    protected int binarySearch(Double value) {
        int idx = 0;
        double mid;
        double xvalue = value.doubleValue();
        int npts = values.size();
        if (npts == 0) {
            values.addElement(value); // add first point
        } else {
            int leftIdx = 0;
            int rightIdx = npts - 1;
            int midPoint = 0;

            // check if the first point is NaN.
            Double firstElement = (Double) values.firstElement();
            // NaN never equals itself under ==, so it has to be matched here rather than by the
            // search loop.
            if (((Double) firstElement).isNaN()) {
                if (value.isNaN()) {
                    return 0;
                }
                // since the value is not NaN, ignore the first data point
                // from the binary search
                leftIdx = 1;
            } else if (value.isNaN()) {
                // if the value is NaN and there are no NaNs in the array,
                // then insert NaN as the first element and return idx = 0.
                values.insertElementAt(value, 0);
                return 0;
            }

            while (true) {
                // calculate midpoint to cut set of values in half
                midPoint = (leftIdx + rightIdx) / 2;

                // three-way comparison
                mid = ((Double) values.elementAt(midPoint)).doubleValue();
                if (xvalue < mid) {
                    rightIdx = midPoint - 1;
                } else {
                    leftIdx = midPoint + 1;
                }
                // The loop stops on an exact hit or once the window is empty. With only a NaN
                // stored, leftIdx 1 and rightIdx 0 still make one pass, which probes the NaN and
                // then appends at index 1.
                if (xvalue == mid || leftIdx > rightIdx) {
                    break;
                }
            }
            if (xvalue == mid) {
                return midPoint;
            } else {
                // The larger bound is where the value belongs: 0 when it is below all values, and
                // size when it is above all values.
                idx = Math.max(leftIdx, rightIdx);
                values.insertElementAt(value, idx);
            }
        }
        return idx;
    }

    protected int getIntervalCount() {
        return values.size();
    }

    /**
     * For example, with start 10, increment 5 and values [NaN, 1, 3], "3" is at index 2 and maps
     * to 10 + 2 * 5 = 20.
     */
    protected double getMappedValue(String value) {
        Double xvalue = null;
        if (value.equals(new String(otherString))) {
            xvalue = new Double(Double.POSITIVE_INFINITY);
        } else if (value.equals(new String(missingSymbol))) {
            xvalue = new Double(Double.NaN);
        } else {
            xvalue = new Double(DoubleData.valueOf(value));
        }

        int index = binarySearch(xvalue);

        return (mappedValueStart + (double) index * mappedValueIncrement);
    }

    /**
     * Throws instead of inserting when the value is not stored yet. Double.equals treats NaN as
     * equal to NaN, so a stored missing value is still found.
     */
    protected double getMappedValue2(String value) throws Exception {
        Double xvalue = null;
        if (value.equals(new String(otherString))) {
            xvalue = new Double(Double.POSITIVE_INFINITY);
        } else if (value.equals(new String(missingSymbol))) {
            xvalue = new Double(Double.NaN);
        } else {
            xvalue = new Double(DoubleData.valueOf(value));
        }
        int index = values.indexOf(xvalue);

        if (index == -1) {
            throw new Exception("Invalid data");
        }

        return getMappedValue(value);
    }

    /**
     * Because the stored values are distinct, indexOf gives each element's own position. The
     * method returns null when value is outside 0 to size minus 1.
     */
    protected String getMappedValueString(int value) {
        Enumeration enumeration = values.elements();
        Double element = null;

        while (enumeration.hasMoreElements()) {
            element = (Double) enumeration.nextElement();

            int index = values.indexOf(element);

            if (index == value) {
                return element.toString();
            }

        }

        return null;

    }

    /**
     * Produces one label per stored value, in sorted order: NaN becomes missingSymbol, positive
     * infinity becomes otherString, and any other value goes through DoubleData.toString.
     */
    protected String[] getValueLabels() {

        int npts = values.size();

        String[] labels = new String[npts];

        Double value;

        for (int i = 0; i < npts; i++) {
            value = (Double) values.elementAt(i);
            if (value.isNaN()) {
                labels[i] = missingSymbol;
            } else {
                if (value.doubleValue() == Double.POSITIVE_INFINITY) {
                    labels[i] = otherString;
                } else {
                    labels[i] = DoubleData.toString(value);
                }
            }
        }
        return labels;
    }
}
