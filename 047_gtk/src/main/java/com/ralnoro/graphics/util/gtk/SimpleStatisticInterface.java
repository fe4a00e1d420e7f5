/*
 * Declares the maximum, minimum, mean and sum that a statistics provider reports for a numeric
 * vector; nothing is computed here.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * SimpleStatisticInterface, predefines an interface for 
 * classes that provide basic statistics for <code>NumericVector</code>s.
 */

public interface SimpleStatisticInterface {
    /**
     * Basic statistics for a numeric vector.
     */

    public double getMax();
    public double getMin();
    public double getMean();
    public double getSum();
}
