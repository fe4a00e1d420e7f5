/*
 * Lets an editor choose, by name, the style element that the text takes.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * An element whose text comes from one of the style elements.
 */
public interface TextStyleElementInterface {
    void setTextStyleElement(String styleElementName);
}
