/*
 * Declares a graph background that can be solid, a two-color gradient or an image. Predicates
 * report whether gradient and image backgrounds are supported. A getter returns the settings as an
 * Object array, and a redraw call takes a Component.
 */
package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;

public interface GraphBackgroundInterface {
    /**
     * Direction codes 0 to 4 and image fit codes 0 to 7 overlap, so the Object direction and
     * fitStyle arguments must each be taken from their own group.
     */
    public static final int LEFT_TO_RIGHT = 0;
    public static final int RIGHT_TO_LEFT = 1;
    public static final int TOP_TO_BOTTOM = 2;
    public static final int BOTTOM_TO_TOP = 3;
    public static final int DIAGONAL = 4;
    public static final int STRETCH_IMAGE = 0;
    public static final int TILE_IMAGE = 1;
    public static final int CENTER_IMAGE = 2;
    public static final int LOCATE_IMAGE = 3;
    public static final int TOP_CENTER_IMAGE = 4;
    public static final int BOTTOM_RIGHT_IMAGE = 5;
    public static final int TOP_LEFT_IMAGE = 6;
    public static final int BOTTOM_LEFT_IMAGE = 7;

    public Object[] getGraphBackground();

    public boolean supportsGradientBackground();

    public boolean setGradientBackground(Object color1, Object color2, Object direction);

    public boolean supportsImageBackground();

    public boolean setImageBackground(Image image, Object fitStyle, int x, int y, double blend);

    public Color getSolidBackground();

    public boolean setSolidBackground(Object color);

    public void redrawGraphBackground(Component component);
}
