/*
 * Lets an editor list the style element names a fill may use, read the chosen one and choose
 * another.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * An element whose fill comes from one of the style elements.
 */
public interface FillStyleElementInterface {
    String[] getAllFillStyleElements();
    String getFillStyleElement();
    void setFillStyleElement(String element);
}
