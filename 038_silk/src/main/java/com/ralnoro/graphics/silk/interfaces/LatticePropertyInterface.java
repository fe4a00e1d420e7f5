/*
 * Declares nine property ids, 11001 to 11009, as offsets from PROPERTY_START, plus three small
 * division values.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface LatticePropertyInterface
{

    // core properties
    static final int PROPERTY_START          = 11000;

    static final int NUMBER_DIVISIONS        = PROPERTY_START + 1;
    static final int MAX_NUMBER_DIVISIONS    = PROPERTY_START + 2;
    static final int DIVISION_TYPE           = PROPERTY_START + 3;
    static final int X_EQUALIZATION_TYPE     = PROPERTY_START + 4;
    static final int Y_EQUALIZATION_TYPE     = PROPERTY_START + 5;
    static final int EXTERNAL_AXES_VISIBLE   = PROPERTY_START + 6;
    static final int AXES_SUPPORTED          = PROPERTY_START + 7;
    static final int EXTERNAL_AXES_SUPPORTED = PROPERTY_START + 8;
    static final int ENABLE_WRAP             = PROPERTY_START + 9;
    
    /**
     * Nine matches the ids from PROPERTY_START + 1 to + 9; the base itself is not counted.
     */
    static final int NUM_PROPERTIES = 9;
    static final int DIVISION_NONE = 0; // No divisions
    /**
     * The DIVISION_ values 0 to 2 lie far below the 11000-range ids and so never collide with
     * them.
     */
    static final int DIVISION_ROW = 1;
    static final int DIVISION_COLUMN = 2;

}
