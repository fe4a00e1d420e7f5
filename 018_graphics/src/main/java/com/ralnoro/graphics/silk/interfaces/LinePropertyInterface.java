/*
 * Line property ids chained by +1 from 9501, so LINE_PROPERTY_VISIBLE is 9501 and
 * LINE_PROPERTY_CONNECT_ORDER is 9505. Inserting one shifts the rest.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface LinePropertyInterface {

    /** Interface property of a line */
    public static final int LINE_PROPERTY_VISIBLE = 9501;
    public static final int LINE_PROPERTY_COLOR = LINE_PROPERTY_VISIBLE + 1;
    public static final int LINE_PROPERTY_WIDTH = LINE_PROPERTY_COLOR + 1;
    public static final int LINE_PROPERTY_PATTERN = LINE_PROPERTY_WIDTH + 1;
    public static final int LINE_PROPERTY_CONNECT_ORDER = LINE_PROPERTY_PATTERN + 1;
}
