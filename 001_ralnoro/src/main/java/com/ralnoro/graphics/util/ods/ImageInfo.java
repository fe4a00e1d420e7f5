/*
 * Holds how an image is placed: scale and tile flags, a location point and an optional rectangle.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Point;
import java.awt.Rectangle;

public class  ImageInfo
{
    ImageInfo(boolean _scale, boolean _tile, int x, int y)
    {
        this.scale = _scale;
        this.tile = _tile;
        this.location = new Point(x,y);
        this.imageRect = null;
    }
    /**
     * Delegates to the full constructor, giving scaled, untiled placement at (0,0) with imageRect
     * null.
     */
    ImageInfo()
    {
        this(true, false, 0, 0);
    }
    public boolean scale;
    public boolean tile;
    public Point location;
    public Rectangle imageRect;
};
