/*
 * Places a rectangular box on the screen from one anchor position and a size, both converted by
 * the container, falling back per dimension to the content's preferred size. getLocalBox lays the
 * box around the anchor at the origin according to the alignment. getTransform then moves and
 * rotates it onto the screen; the outline, the handles and the drawing all go through that pair.
 * Anchor moves reuse the base class, while box handles rewrite the size through the container and
 * keep their own undo copy.
 */
package com.ralnoro.graphics.anno;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * An annotation occupying a box: an anchor position, a size, the point of the box the anchor
 * is on (Constants.ALIGNMENT) and a rotation about the anchor. A NaN width or height takes the
 * annotation's preferred size.
 * <p>Handles: 0 the anchor; 1 to 8 the corners and edge middles of the box (top-left, top,
 * top-right, right, bottom-right, bottom, bottom-left, left), which resize it.
 */
public abstract class AreaAnno extends DisplayAnno {

    protected PointAndSpace anchorPoint = new PointAndSpace();
    protected SizeAndSpace size = new SizeAndSpace();
    /**
     * 0, the default, centres the box on the anchor; getLocalBox handles values 1 to 8.
     */
    protected int anchor = 0;
    protected double rotationAngle = 0;
    /**
     * The size before the first resize since the last reset, which undoMove restores.
     */
    private SizeAndSpace savedSize;

    public PointAndSpace getAnchorPoint() { return anchorPoint; }
    public SizeAndSpace getSize() { return size; }

    public int getAnchor() { return anchor; }
    public void setAnchor(int a) { anchor = a; }

    /** Rotation in radians, counter-clockwise on the screen. */
    public double getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(double r) { rotationAngle = r; }

    public void setX(Double x) { anchorPoint.x = x; }
    public void setX(String x) { anchorPoint.x = x; }
    public void setY(Double y) { anchorPoint.y = y; }
    public void setY(String y) { anchorPoint.y = y; }
    public void setXSpace(int s) { anchorPoint.xSpace = s; }
    public void setYSpace(int s) { anchorPoint.ySpace = s; }
    /**
     * Sets the anchor and the size together, so both refer to the same axis.
     */
    public void setXPrimary(boolean b) { anchorPoint.xPrimary = b; size.xPrimary = b; }
    public void setYPrimary(boolean b) { anchorPoint.yPrimary = b; size.yPrimary = b; }
    public void setXDiscreteOffset(double d) { anchorPoint.xOffset = d; }
    public void setYDiscreteOffset(double d) { anchorPoint.yOffset = d; }

    public void setWidth(double w) { size.width = w; }
    public void setWidth(Double w) { size.width = w == null ? Double.NaN : w.doubleValue(); }
    public void setHeight(double h) { size.height = h; }
    public void setHeight(Double h) { size.height = h == null ? Double.NaN : h.doubleValue(); }
    /** The width as given, in its space (NaN when not set). */
    public double getWidth() { return size.width; }
    /** The height as given, in its space (NaN when not set). */
    public double getHeight() { return size.height; }
    public void setWidthSpace(int s) { size.widthSpace = s; }
    public void setHeightSpace(int s) { size.heightSpace = s; }

    public ArrayList<PointAndSpace> getAllPointAndSpacePoints() {
        // A fresh list around the live anchor object: the base class can update the anchor through
        // it, but changing the list itself has no effect.
        ArrayList<PointAndSpace> l = new ArrayList<PointAndSpace>();
        l.add(anchorPoint);
        return l;
    }

    public void setAllPointAndSpacePoints(ArrayList<PointAndSpace> points) {
        // Takes the first position object itself, not a copy. Null or empty input leaves the
        // anchor unchanged.
        if (points != null && !points.isEmpty()) anchorPoint = points.get(0);
    }

    /** The anchor's screen point. */
    public Point2D.Double getAnchorScreen2D() {
        return screen(anchorPoint);
    }

    /** The size the content wants in screen pixels (width in x, height in y). */
    protected abstract Point2D.Double getPreferredSize();

    /** The screen size of the box. */
    protected Point2D.Double getScreenSize() {
        Point2D.Double s = container == null ? new Point2D.Double(Double.NaN, Double.NaN)
            : container.getScreenSize(size, dataDPIScaleFactor);
        Point2D.Double pref = null;
        // The preferred size is asked for only when a dimension is missing, and it fills only that
        // dimension. For example, a width of 50 with a NaN height keeps 50 and takes the preferred
        // height. Without a container both dimensions come from it.
        if (Double.isNaN(s.x) || Double.isNaN(s.y)) pref = getPreferredSize();
        double w = Double.isNaN(s.x) ? pref.x : s.x;
        double h = Double.isNaN(s.y) ? pref.y : s.y;
        return new Point2D.Double(w, h);
    }

    /** The width of the box on the screen, in pixels. */
    public double getScreenWidth() {
        return getScreenSize().x;
    }

    /** The height of the box on the screen, in pixels. */
    public double getScreenHeight() {
        return getScreenSize().y;
    }

    /** The unrotated box relative to the anchor point (which is at 0,0). */
    protected Rectangle2D getLocalBox() {
        Point2D.Double s = getScreenSize();
        double w = s.x, h = s.y, x, y;
        switch (anchor) {
            case 1: x = 0; y = -h / 2; break;          // LEFT
            case 2: x = -w; y = -h / 2; break;         // RIGHT
            case 3: x = -w / 2; y = 0; break;          // TOP
            // For example, BOTTOM with a 40 by 20 box gives (-20, -20), so the anchor sits on the
            // middle of the bottom edge.
            case 4: x = -w / 2; y = -h; break;         // BOTTOM
            case 5: x = 0; y = 0; break;               // TOPLEFT
            case 6: x = -w; y = 0; break;              // TOPRIGHT
            case 7: x = 0; y = -h; break;              // BOTTOMLEFT
            case 8: x = -w; y = -h; break;             // BOTTOMRIGHT
            default: x = -w / 2; y = -h / 2;           // CENTER
        }
        return new Rectangle2D.Double(x, y, w, h);
    }

    /** Local box coordinates to the screen: moved to the anchor and rotated about it. */
    protected AffineTransform getTransform() {
        Point2D.Double a = getAnchorScreen2D();
        AffineTransform t = AffineTransform.getTranslateInstance(a.x, a.y);
        // Translating first and then rotating turns the box about the anchor. The negated angle
        // makes positive angles counter-clockwise on screen, where y points down.
        t.rotate(-rotationAngle);
        return t;
    }

    /** The outline of the content in local coordinates; the box by default. */
    protected Shape getLocalShape(Rectangle2D box) {
        return box;
    }

    protected Shape getShape() {
        return getTransform().createTransformedShape(getLocalShape(getLocalBox()));
    }

    public double getTextAngle() {
        // The label turns with the box, since AbstractAnno rotates the label by this angle.
        return -rotationAngle;
    }

    /** Draws the content into the local box (g is already moved and rotated). */
    protected abstract void paintContent(java.awt.Graphics2D g, Rectangle2D box);

    protected void paintAnno(java.awt.Graphics2D g) {
        AffineTransform old = g.getTransform();
        // paintContent works in local coordinates with the anchor at 0,0; the transform is
        // restored afterwards.
        g.transform(getTransform());
        Rectangle2D box = getLocalBox();
        paintContent(g, box);
        g.setTransform(old);
    }

    public Shape[] getHandles() {
        // Index 0 is the anchor, and 1 to 8 follow the boxHandlePoints order, matching the sign
        // tables in move.
        Shape[] h = new Shape[9];
        Point2D.Double a = getAnchorScreen2D();
        h[0] = handle(a.x, a.y);
        Point2D[] pts = boxHandlePoints();
        for (int i = 0; i < 8; i++) h[i + 1] = handle(pts[i].getX(), pts[i].getY());
        return h;
    }

    private Point2D[] boxHandlePoints() {
        Rectangle2D b = getLocalBox();
        double[] xs = {b.getMinX(), b.getCenterX(), b.getMaxX(), b.getMaxX(), b.getMaxX(), b.getCenterX(), b.getMinX(), b.getMinX()};
        double[] ys = {b.getMinY(), b.getMinY(), b.getMinY(), b.getCenterY(), b.getMaxY(), b.getMaxY(), b.getMaxY(), b.getCenterY()};
        AffineTransform t = getTransform();
        Point2D[] out = new Point2D[8];
        // Handle points go through the same transform as the outline, so they follow the rotation.
        for (int i = 0; i < 8; i++) out[i] = t.transform(new Point2D.Double(xs[i], ys[i]), null);
        return out;
    }

    /**
     * Moves the box (MOVE_ALL or handle 0) or resizes it from a box handle (1 to 8), keeping the
     * anchor where it is; shift keeps the width-to-height ratio when resizing.
     */
    public boolean move(int type, int dx, int dy, boolean shift) {
        // Anchor moves go to the base class with shift off, so they are never constrained to one
        // axis.
        if (type == MOVE_ALL || type == MOVE_TEXT || type == 0) return super.move(MOVE_ALL, dx, dy, false);
        if (container == null || type < 1 || type > 8) return false;
        if (savedSize == null) savedSize = size.copy();
        Point2D.Double s = getScreenSize();
        // Each sign says how a drag grows the box from that handle. Handle 3 (top-right) uses +1
        // for x and -1 for y, so dx 10 and dy -5 widen the box by 10 and heighten it by 5. The
        // anchor stays put, so where the box grows depends on the alignment.
        double[] sx = {-1, 0, 1, 1, 1, 0, -1, -1};
        double[] sy = {-1, -1, -1, 0, 1, 1, 1, 0};
        // Neither width nor height drops below 1 pixel.
        double w = Math.max(1, s.x + sx[type - 1] * dx);
        double h = Math.max(1, s.y + sy[type - 1] * dy);
        if (shift && s.x > 0 && s.y > 0) {
            // Shift scales both dimensions by the larger ratio: 100 by 50 dragged to 120 by 55
            // gives f = 1.2, and so 120 by 60.
            double f = Math.max(w / s.x, h / s.y);
            w = s.x * f;
            h = s.y * f;
        }
        SizeAndSpace before = size.copy();
        // A missing dimension is given 0 before the update so it no longer reads as unset. Once
        // the container writes the new values, both are fixed rather than falling back to the
        // preferred size.
        if (Double.isNaN(size.width)) size.width = 0;
        if (Double.isNaN(size.height)) size.height = 0;
        container.update(size, dataDPIScaleFactor, new Point2D.Double(w, h));
        // A NaN written back means the size could not be expressed in its space. The copy taken
        // before the update is restored and the move reports failure.
        if (Double.isNaN(size.width) || Double.isNaN(size.height)) {
            size = before;
            return false;
        }
        return true;
    }

    public void undoMove() {
        super.undoMove();
        // The saved size object replaces the current one, alongside the positions the base class
        // restores.
        if (savedSize != null) size = savedSize;
        savedSize = null;
    }

    public void resetAdjusters() {
        super.resetAdjusters();
        savedSize = null;
    }

}
