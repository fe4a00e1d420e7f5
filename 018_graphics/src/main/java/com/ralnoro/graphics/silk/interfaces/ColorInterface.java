/*
 * Declares a color-mapping contract that turns int, double or Object values into java.awt.Color.
 * The setColors and query overloads take the scale as break values, as an Object or double min/max
 * pair, or not at all. Break points and exception values are edited one at a time, while separate
 * getters return whole arrays and the underflow, overflow and missing colors. Every query overload
 * takes an interpolate flag and an int[] next to the value.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

public interface ColorInterface {
    /**
     * SORT_MASK has only bit 0 set (value 1), so it combines by bitwise OR with other single-bit
     * long values.
     */
    public static final int SORT_MASK = 1;
    /**
     * These three codes are negative (-1, -2, -3), so none of them equals zero or a positive int
     * such as a list position.
     */
    public static final int ADD_END = -1;
    public static final int ADD_START = -2;
    public static final int BY_VALUE = -3;

    public long getMasks();

    public long setMasks(long masks, long values);

    public Object[] getBreaks();

    public Object[] getExceptions();

    public Color[] getColors();

    public Color[] getExceptionColors();

    /**
     * Each setColors overload returns an int.
     */
    public int setColors(Object colors, Object breaks);

    public int setColors(Object colors, Object min, Object max);

    public int setColors(Object colors, double min, double max);

    public int setColors(Object colors);

    public int setExceptionColors(Object colors, Object exceptions);

    public boolean setRange(Object min, Object max);

    public boolean setRange(double min, double max);

    public Color query(int value, boolean interpolate, int[] index);

    public Color queryDouble(double value, boolean interpolate, int[] index);

    public Color query(Object value, boolean interpolate, int[] index);

    /**
     * These query forms take the min and max with each call, as double or as Object, the same
     * pairs that the setRange overloads take.
     */
    public Color queryDouble(double value, double min, double max, boolean interpolate, int[] index);

    public Color query(Object value, Object min, Object max, boolean interpolate, int[] index);

    public int getNumberColors();

    public int getNumberExceptionColors();

    public Color getUnderflowColor();

    public boolean setUnderflowColor(Color color);

    public Color getOverflowColor();

    public boolean setOverflowColor(Color color);

    public Color getMissingColor();

    public boolean setMissingColor(Color color);

    public boolean setBreakPoint(int position, Object breakValue, Object color);

    public boolean removeBreakPoint(int position, Object breakValue, boolean removeColor);

    public boolean setExceptionBreakPoint(int position, Object breakValue, Object color);

    public boolean removeExceptionBreakPoint(int position, Object breakValue, boolean removeColor);

    public Color decodeRGBColor(double red, double green, double blue);

    public Color decodeLongColor(long value);

    public long encodeLongColor(Color color);
}
