/*
 * Orders Double values for ICompareElement: null first, then NaN, then numbers by value. Two nulls
 * or two NaNs compare equal.
 */
package com.ralnoro.graphics.util.ods.collections;

public class DoubleCompare implements ICompareElement {
    public int Compare(Object firstObject, Object secondObject) {
        // A non-Double argument throws ClassCastException here.
        Double firstDouble = (Double) firstObject;
        Double secondDouble = (Double) secondObject;
        if (firstDouble == null) {
            return (secondDouble == null) ? 0 : -1;
        }
        if (secondDouble == null) {
            return 1;
        }
        if (firstDouble.isNaN()) {
            return (secondDouble.isNaN()) ? 0 : -1;
        }
        if (secondDouble.isNaN()) {
            return 1;
        }
        // Unboxed comparison, so -0.0 and 0.0 give 0.
        if (firstDouble < secondDouble) {
            return -1;
        }
        if (firstDouble > secondDouble) {
            return 1;
        }
        return 0;
    }

}
