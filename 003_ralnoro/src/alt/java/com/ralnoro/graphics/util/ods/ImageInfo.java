/*
 * Holds image placement options: scale and tile flags, an origin point, and a rectangle that
 * starts null; the default constructor scales at (0,0).
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Point;
import java.awt.Rectangle;

public class ImageInfo
{
	public boolean scale;
	public boolean tile;
	public Point location;
	public Rectangle imageRect;

	ImageInfo() { this(true, false, 0, 0); }
	ImageInfo(boolean _scale, boolean _tile, int _x, int _y)
	{
		scale = _scale;
		tile = _tile;
		location = new Point(_x, _y);
		imageRect = null;
	}
}
