/*
 * Converts annotation positions and sizes between their draw spaces and the graph component's
 * pixel coordinates, in both directions. getArea picks the rectangle a space measures in: the
 * graph, the cell, or the wall and data spaces, which here share the cell. toScreen and fromScreen
 * map a position through that rectangle, and sizeToScreen and sizeFromScreen do the same for
 * extents. getScreenPoint and getScreenSize apply these per axis to place an annotation, and the
 * two update methods write screen results back into its PointAndSpace or SizeAndSpace. Data values
 * go through dataToScreen and screenToData, which a subclass with axes overrides.
 */
package com.ralnoro.graphics.anno;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/**
 * Places annotations on a graph component (graphContainer, whose coordinates are the screen
 * coordinates) in graph spaces, and in layout and wall spaces relative to a cell container
 * inside it (the whole graph when container is null or the graph itself). Pixel and percent
 * spaces count x from the left and y up from the bottom of their area. Data values cannot be
 * placed here (their points come out NaN); data pixel and percent spaces use the wall area.
 */
public class DefaultAnnotationContainer implements AnnotationContainer {

    protected Container container;
    protected Container graphContainer;

    public DefaultAnnotationContainer(Container container, Container graphContainer) {
        this.container = container;
        this.graphContainer = graphContainer;
    }

    public Container getPrimaryContainer() {
        return container != null ? container : graphContainer;
    }

    public boolean isDataValueSupported() {
        return false;
    }

    public boolean isWallSpaceSupported() {
        return true;
    }

    public Rectangle getGraphBounds() {
        if (graphContainer == null) return new Rectangle();
        return new Rectangle(0, 0, graphContainer.getWidth(), graphContainer.getHeight());
    }

    public Rectangle getBounds() {
        Container c = getPrimaryContainer();
        return c == null ? new Rectangle() : c.getBounds();
    }

    /** The layout (cell) area in screen coordinates. */
    protected Rectangle getLayoutBounds() {
        // With no separate cell, the layout area is the whole graph. Otherwise the cell's origin
        // is converted into graph coordinates, so a cell at (10, 20) of size 200×100 gives exactly
        // that rectangle.
        if (container == null || graphContainer == null || container == graphContainer) return getGraphBounds();
        Point o = SwingUtilities.convertPoint(container, 0, 0, graphContainer);
        return new Rectangle(o.x, o.y, container.getWidth(), container.getHeight());
    }

    public Rectangle getDataBounds() {
        // The wall and data spaces use the cell area here, because this container has no separate
        // plot area.
        return getLayoutBounds();
    }

    /** The area a space measures in; null for data values. */
    protected Rectangle getArea(int space) {
        switch (space) {
            case Constants.GRAPHPIXEL:
            case Constants.GRAPHPERCENT:
                return getGraphBounds();
            case Constants.LAYOUTPIXEL:
            case Constants.LAYOUTPERCENT:
                return getLayoutBounds();
            case Constants.WALLPIXEL:
            case Constants.WALLPERCENT:
            case Constants.DATAPIXEL:
            case Constants.DATAPERCENT:
                return getDataBounds();
            default:
                return null;
        }
    }

    private static boolean isPercent(int space) {
        return space == Constants.GRAPHPERCENT || space == Constants.LAYOUTPERCENT
            || space == Constants.WALLPERCENT || space == Constants.DATAPERCENT;
    }

    private static double number(Object v) {
        return (v instanceof Number) ? ((Number) v).doubleValue() : Double.NaN;
    }

    /**
     * The screen x (horizontal) or y of a data value; NaN here, as this container has no axes.
     * Containers with axes override it.
     */
    protected double dataToScreen(Object value, boolean horizontal, boolean primary, double offset) {
        return Double.NaN;
    }

    /** The data value at a screen x (horizontal) or y; null here. */
    protected Object screenToData(double screen, boolean horizontal, boolean primary) {
        return null;
    }

    /**
     * Percent spaces take d as a share of the area, and pixel spaces multiply d by the DPI factor.
     * y is flipped so it counts up from the area's bottom. For area (10, 20, 200×100), 50 percent
     * across gives 10 + 100 = 110, and 25 percent up gives 20 + 100 − 25 = 95. A value that is not
     * a Number, or a space with no area, gives NaN.
     */
    private double toScreen(Object v, int space, boolean horizontal, boolean primary, double offset, double dpi) {
        if (space == Constants.DATAVALUE) return dataToScreen(v, horizontal, primary, offset);
        Rectangle a = getArea(space);
        double d = number(v);
        if (a == null || Double.isNaN(d)) return Double.NaN;
        if (horizontal) {
            return a.x + (isPercent(space) ? d * a.width / 100.0 : d * dpi);
        }
        return a.y + a.height - (isPercent(space) ? d * a.height / 100.0 : d * dpi);
    }

    /**
     * This is the inverse of toScreen over the same area, so 95 on the vertical axis of the area
     * above maps back to 25 percent. The result is boxed as a Double; null means the space has no
     * area.
     */
    private Object fromScreen(double s, int space, boolean horizontal, boolean primary, double dpi) {
        if (space == Constants.DATAVALUE) return screenToData(s, horizontal, primary);
        Rectangle a = getArea(space);
        if (a == null) return null;
        double d;
        if (horizontal) {
            d = isPercent(space) ? (s - a.x) * 100.0 / a.width : (s - a.x) / dpi;
        } else {
            d = isPercent(space) ? (a.y + a.height - s) * 100.0 / a.height : (a.y + a.height - s) / dpi;
        }
        return new Double(d);
    }

    public Point2D.Double getScreenPoint(PointAndSpace p, double dataDPIScaleFactor) {
        return new Point2D.Double(
            toScreen(p.x, p.xSpace, true, p.xPrimary, p.xOffset, dataDPIScaleFactor),
            toScreen(p.y, p.ySpace, false, p.yPrimary, p.yOffset, dataDPIScaleFactor));
    }

    public void update(PointAndSpace p, double dataDPIScaleFactor, Point2D.Double screen) {
        Object x = fromScreen(screen.getX(), p.xSpace, true, p.xPrimary, dataDPIScaleFactor);
        Object y = fromScreen(screen.getY(), p.ySpace, false, p.yPrimary, dataDPIScaleFactor);
        // A null result, from a data value here or an unknown space, leaves the stored coordinate
        // as it was.
        if (x != null) p.x = x;
        if (y != null) p.y = y;
    }

    private double sizeToScreen(double v, int space, boolean horizontal, boolean primary, double dpi) {
        // NaN means no size is set, so it passes through unchanged.
        if (Double.isNaN(v)) return Double.NaN;
        if (space == Constants.GRAPHPIXEL || space == Constants.LAYOUTPIXEL || space == Constants.WALLPIXEL
            || space == Constants.DATAPIXEL) return v * dpi;
        // A data size is the screen distance between data 0 and data v, kept positive whichever
        // way the axis runs. With no axes, as here, it comes out NaN.
        if (space == Constants.DATAVALUE) {
            double a = dataToScreen(new Double(0), horizontal, primary, 0);
            double b = dataToScreen(new Double(v), horizontal, primary, 0);
            return Math.abs(b - a);
        }
        Rectangle a = getArea(space);
        if (a == null) return Double.NaN;
        // Percent sizes scale the area's width or height; for example, 25 percent of a 200-wide
        // area is 50 pixels.
        return v * (horizontal ? a.width : a.height) / 100.0;
    }

    /**
     * This is the inverse of sizeToScreen. It returns old whenever no scale can be found: no area,
     * a zero extent, or no positive screen length for one data unit. A failed conversion therefore
     * keeps the previous size.
     */
    private double sizeFromScreen(double s, int space, boolean horizontal, boolean primary, double dpi, double old) {
        if (space == Constants.GRAPHPIXEL || space == Constants.LAYOUTPIXEL || space == Constants.WALLPIXEL
            || space == Constants.DATAPIXEL) return s / dpi;
        if (space == Constants.DATAVALUE) {
            // This is one data unit in pixels. With no axes it is NaN, NaN > 0 is false, and old
            // is kept.
            double unit = sizeToScreen(1, space, horizontal, primary, dpi);
            return (unit > 0) ? s / unit : old;
        }
        Rectangle a = getArea(space);
        if (a == null) return old;
        double ext = horizontal ? a.width : a.height;
        return ext > 0 ? s * 100.0 / ext : old;
    }

    public Point2D.Double getScreenSize(SizeAndSpace size, double dataDPIScaleFactor) {
        return new Point2D.Double(
            sizeToScreen(size.width, size.widthSpace, true, size.xPrimary, dataDPIScaleFactor),
            sizeToScreen(size.height, size.heightSpace, false, size.yPrimary, dataDPIScaleFactor));
    }

    public void update(SizeAndSpace size, double dataDPIScaleFactor, Point2D.Double screenSize) {
        size.width = sizeFromScreen(screenSize.getX(), size.widthSpace, true, size.xPrimary, dataDPIScaleFactor, size.width);
        size.height = sizeFromScreen(screenSize.getY(), size.heightSpace, false, size.yPrimary, dataDPIScaleFactor, size.height);
    }
}
