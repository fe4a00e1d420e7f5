/*
 * Keeps the positions as one mutable list that the base class reads and rewrites, and turns them
 * into a screen path, open or closed as the subclass decides. That path is both the hit region,
 * widened for open chains, and what strokeLine draws. Used as a marker, the same positions are
 * instead mapped by hand into a box around a given point, without the container.
 */
package com.ralnoro.graphics.anno;

import com.ralnoro.graphics.util.UserDefinedMarkerInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * An annotation made of a chain of positions joined by straight lines, drawn with a line color
 * and stroke. It can also serve as a user-defined marker: its positions are then read as
 * percentages (0 to 100, y up) of the marker's box.
 */
public abstract class AbstractLineAnno extends DisplayAnno implements UserDefinedMarkerInterface {

    protected ArrayList<PointAndSpace> points = new ArrayList<PointAndSpace>();
    protected Color lineColor = Color.black;
    protected BasicStroke lineStroke = new BasicStroke(1);

    /**
     * Used only when the chain is drawn as a marker; the annotation's own placement goes through
     * the container and ignores them.
     */
    private double markerOffsetX = 0, markerOffsetY = 0, markerScaleX = 1, markerScaleY = 1, markerRotation = 0;

    public Color getLineColor() { return lineColor; }
    public void setLineColor(Color c) { lineColor = c; }

    public BasicStroke getLineStroke() { return lineStroke; }
    public void setLineStroke(BasicStroke s) { if (s != null) lineStroke = s; }

    /** Replaces the positions (the list itself is kept). */
    public void setPointSet(ArrayList<PointAndSpace> pts) {
        // A null list becomes an empty one, so later loops over points never meet null.
        points = pts != null ? pts : new ArrayList<PointAndSpace>();
    }

    /** The positions (the live list). */
    public ArrayList<PointAndSpace> getAllPoints() {
        return points;
    }

    public ArrayList<PointAndSpace> getAllPointAndSpacePoints() {
        return points;
    }

    public void setAllPointAndSpacePoints(ArrayList<PointAndSpace> pts) {
        setPointSet(pts);
    }

    /** Whether the chain is closed back to its first position. */
    protected abstract boolean isClosed();

    /** The chain through the screen points; null when a point cannot be placed. */
    protected Path2D.Double getPath() {
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        // Fewer than two screen points give no path, so there is no shape and no hit region.
        if (s.size() < 2) return null;
        Path2D.Double p = new Path2D.Double();
        for (int i = 0; i < s.size(); i++) {
            Point2D.Double q = s.get(i);
            // One unplaceable point drops the whole path rather than leaving a gap.
            if (Double.isNaN(q.x) || Double.isNaN(q.y)) return null;
            if (i == 0) p.moveTo(q.x, q.y); else p.lineTo(q.x, q.y);
        }
        if (isClosed()) p.closePath();
        return p;
    }

    protected Shape getShape() {
        Path2D.Double p = getPath();
        if (p == null) return null;
        // A closed chain is returned as it is, so hits include its interior.
        if (isClosed()) return p;
        // an open chain is hit within a few pixels of its line
        float w = Math.max(2 * HANDLE, lineStroke.getLineWidth() * (float) dataDPIScaleFactor + 2);
        // The width is at least 2 * HANDLE. A 1-pixel line at scale 1 gives max(6, 3) = 6, about 3
        // pixels on each side of the line.
        return new BasicStroke(w).createStrokedShape(p);
    }

    protected void strokeLine(Graphics2D g, Shape s) {
        // Nothing is drawn without a path or a line color. The stroke is restored afterwards but
        // the color is not.
        if (s == null || lineColor == null) return;
        java.awt.Stroke old = g.getStroke();
        g.setStroke(scaled(lineStroke));
        g.setColor(lineColor);
        g.draw(s);
        g.setStroke(old);
    }

    // ---- UserDefinedMarkerInterface ----

    public double getMarkerOffsetX() { return markerOffsetX; }
    public void setMarkerOffsetX(double d) { markerOffsetX = d; }
    public double getMarkerOffsetY() { return markerOffsetY; }
    public void setMarkerOffsetY(double d) { markerOffsetY = d; }
    public double getMarkerScaleX() { return markerScaleX; }
    public void setMarkerScaleX(double d) { markerScaleX = d; }
    public double getMarkerScaleY() { return markerScaleY; }
    public void setMarkerScaleY(double d) { markerScaleY = d; }
    public double getMarkerRotation() { return markerRotation; }
    public void setMarkerRotation(double d) { markerRotation = d; }

    public void paint(Graphics2D g, Color color, Color edgeColor, int x, int y, int w, int h) {
        // Only widens x and y and delegates to the double overload.
        paint(g, color, edgeColor, (double) x, (double) y, w, h);
    }

    /**
     * Draws the chain as a marker centred on (x, y) in a box w by h (times the marker scales),
     * moved by the offsets (fractions of the box) and rotated by the marker rotation: closed
     * chains are filled with color and outlined with edgeColor, open ones drawn with edgeColor
     * (color when there is no edge color).
     */
    public void paint(Graphics2D g, Color color, Color edgeColor, double x, double y, int w, int h) {
        double width = markerScaleX * w, height = markerScaleY * h;
        // Offsets are fractions of the scaled box. The y offset is subtracted, so a positive
        // markerOffsetY moves the marker up.
        double left = x - width / 2 + markerOffsetX * width, top = y - height / 2 - markerOffsetY * height;
        Path2D.Double p = new Path2D.Double();
        int n = 0;
        for (int i = 0; i < points.size(); i++) {
            PointAndSpace q = points.get(i);
            // Only numeric positions count; others are skipped without breaking the chain.
            if (!(q.x instanceof Number) || !(q.y instanceof Number)) continue;
            double px = left + ((Number) q.x).doubleValue() * width / 100.0;
            // Percent y is flipped because screen y grows downward. With a 10 by 10 box centred on
            // (50, 50), (0, 0) maps to (45, 55) and (100, 100) maps to (55, 45).
            double py = top + (100.0 - ((Number) q.y).doubleValue()) * height / 100.0;
            if (n++ == 0) p.moveTo(px, py); else p.lineTo(px, py);
        }
        // Fewer than two usable points draw nothing.
        if (n < 2) return;
        // The rotation goes on a copy of g, so the caller's transform is untouched and dispose
        // frees only the copy.
        Graphics2D gc = (Graphics2D) g.create();
        // The negated angle turns a positive rotation counter-clockwise on screen, about the
        // marker centre.
        if (markerRotation != 0) gc.rotate(-markerRotation, x, y);
        if (isClosed()) {
            p.closePath();
            if (color != null) {
                gc.setColor(color);
                gc.fill(p);
            }
            if (edgeColor != null) {
                gc.setColor(edgeColor);
                gc.draw(p);
            }
        } else {
            gc.setColor(edgeColor != null ? edgeColor : color);
            gc.draw(p);
        }
        gc.dispose();
    }
}
