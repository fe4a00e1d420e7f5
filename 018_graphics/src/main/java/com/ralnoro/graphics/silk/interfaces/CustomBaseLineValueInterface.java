/*
 * Returns a custom baseline value for an axis object on one of four sides, coded 0 to 3.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface CustomBaseLineValueInterface {
    public static final int BOTTOM = 0;
    public static final int TOP = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;

    public Object getCustomBaseLineValue(Object axis, int side);
}
