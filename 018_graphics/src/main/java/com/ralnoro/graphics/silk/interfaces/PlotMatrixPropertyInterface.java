package com.ralnoro.graphics.silk.interfaces;

/**
 * Contains the interface properties of a Plot Matrix
 */
public interface PlotMatrixPropertyInterface {
    /**
     * The start value 21000 is not itself an id. DIAGONAL_TYPE is one above it at 21001.
     */
    public static final int PROPERTY_START = 21000;
    public static final int DIAGONAL_TYPE = PROPERTY_START + 1;
}
