/*
 * Extracts a numeric or a string element from a given data source object.
 */
package com.ralnoro.graphics.util;

public interface CompareInterface {
    public double getNumericElement(Object dataSrc);
    public String getStringElement(Object dataSrc);
}
