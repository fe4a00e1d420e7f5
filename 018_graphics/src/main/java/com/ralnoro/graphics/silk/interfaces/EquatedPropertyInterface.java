/*
 * Defines three equated-type codes: 0 for non-equated, 1 for filled and 2 for square.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface EquatedPropertyInterface {
    public static final int NON_EQUATED = 0;
    public static final int EQUATED_FILLED = 1;
    public static final int EQUATED_SQUARE = 2;
}
