package com.ralnoro.graphics.anno;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * The surface annotations are placed on: it turns positions and sizes in draw spaces into
 * screen (graph component) coordinates and back. dataDPIScaleFactor scales pixel values.
 */
public interface AnnotationContainer {

    /** The screen point of a position; NaN coordinates when the position cannot be placed. */
    public Point2D.Double getScreenPoint(PointAndSpace p, double dataDPIScaleFactor);

    /** The screen width (x) and height (y) of a size; NaN for a NaN or unplaceable size. */
    public Point2D.Double getScreenSize(SizeAndSpace size, double dataDPIScaleFactor);

    /** Writes into p the position, in p's spaces, of a screen point. */
    public void update(PointAndSpace p, double dataDPIScaleFactor, Point2D.Double screen);

    /** Writes into size the size, in its spaces, of a screen width (x) and height (y). */
    public void update(SizeAndSpace size, double dataDPIScaleFactor, Point2D.Double screenSize);

    /** Whether the data spaces (DATAPIXEL, DATAPERCENT, DATAVALUE) can be used. */
    public boolean isDataValueSupported();

    /** Whether the wall spaces (WALLPIXEL, WALLPERCENT) can be used. */
    public boolean isWallSpaceSupported();

    /** The container the layout spaces refer to. */
    public Container getPrimaryContainer();

    /** The graph's bounds in screen coordinates. */
    public Rectangle getGraphBounds();

    /** The bounds of the container the layout spaces refer to, in its parent's coordinates. */
    public Rectangle getBounds();

    /** The data (wall) area in screen coordinates, which clipped annotations stay inside. */
    public Rectangle getDataBounds();
}
