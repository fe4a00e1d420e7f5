/*
 * Both defaults return null, so an implementor with no style fill reports neither a default color
 * nor a source.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * The default fill colour and where it comes from.
 */
public interface DefaultFillInterface {
    default Color getDefaultFillColor() {return null;}
    default String getDefaultFillColorSource() {return null;}
}
