/*
 * Reports the style's fill color for an area, a name for the source of that fill, and the outline
 * color.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * The default fill and outline of an area, as its style gives them.
 */
public interface DefaultAreaInterface {
    Color getDefaultFillColor();
    String getDefaultFillColorSource();
    Color getDefaultLineColor();
}
