package com.ralnoro.graphics.silk.interfaces;

/**
 * Interface for any of the Chart classes that implement InfoInterface.
 */
public interface InfoInterface {
    /**
     * Return the minimum value based on the column index.
     * @param col the index into the column
     * @return the column minimum value.
     */
    double getMinimumValue( int col );
    /**
     * Return the maximum value based on the column index.
     * @param col the index into the column
     * @return the column maximum value.
     */
    double getMaximumValue( int col );
    /**
     * Return the unique value array based on the column index.
     * @param col the index into the column
     * @return the column unique value.
     */
    Object[] getUniqueValues( int col );
}
