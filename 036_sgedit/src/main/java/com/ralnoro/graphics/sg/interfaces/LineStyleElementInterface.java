/*
 * Lets an editor list the style element names lines may use, read the chosen one and choose
 * another.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * An element whose lines come from one of the style elements.
 */
public interface LineStyleElementInterface {
    String[] getAllLineStyleElements();
    String getLineStyleElement();
    void setLineStyleElement(String element);
}
