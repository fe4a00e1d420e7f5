/*
 * Lets an editor choose, by name, the style element that the markers take.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * An element whose markers come from one of the style elements.
 */
public interface MarkerStyleElementInterface {
    void setMarkerStyleElement(String styleElemName);
}
