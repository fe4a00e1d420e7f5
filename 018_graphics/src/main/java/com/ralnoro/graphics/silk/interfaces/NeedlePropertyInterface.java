/*
 * Needle chart property ids; the start value 18900 precedes both assigned ids.
 */
package com.ralnoro.graphics.silk.interfaces;

public interface NeedlePropertyInterface{
    int NEEDLE_PROPERTY_START = 18900;
    int NEEDLE_WIDTH = 18901;
    int NEEDLE_BASE_LINE_VALUE = 18902;
}
