/*
 * Draws a straight annotation between two positions, kept as the first two entries of the
 * inherited points list. The constructor creates those entries, and the x1…y2 accessors read and
 * write them. Screen ends come from getAllScreenPoint2Ds. paintAnno strokes the path and then adds
 * arrow heads with drawHead. getTextAngle and getLabelPoint use the same two ends to give the
 * label's angle and position.
 */
package com.ralnoro.graphics.anno;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A line from (x1, y1) to (x2, y2), with optional arrow heads: direction 0 at the end (out),
 * 1 at the start (in), 2 at both; shape 0 open, 1 closed, 2 filled, 3 barbed. The label sits at
 * the end (position 0 or 2) or the start (1), along the line.
 */
public class LineAnno extends AbstractLineAnno {

    private boolean arrowHeads = false;
    private int arrowDirection = 0;
    private int arrowShape = 0;
    private double arrowScale = 1;

    public LineAnno() {
        points.add(new PointAndSpace());
        points.add(new PointAndSpace());
    }

    private PointAndSpace p1() { return points.get(0); }
    private PointAndSpace p2() { return points.get(1); }

    public Object getX1() { return p1().x; }
    public Object getY1() { return p1().y; }
    public Object getX2() { return p2().x; }
    public Object getY2() { return p2().y; }
    public void setX1(Double v) { p1().x = v; }
    /**
     * The String overloads store a discrete data value; the Double overloads store a number.
     */
    public void setX1(String v) { p1().x = v; }
    public void setY1(Double v) { p1().y = v; }
    public void setY1(String v) { p1().y = v; }
    public void setX2(Double v) { p2().x = v; }
    public void setX2(String v) { p2().x = v; }
    public void setY2(Double v) { p2().y = v; }
    public void setY2(String v) { p2().y = v; }
    public void setX1Space(int s) { p1().xSpace = s; }
    public void setY1Space(int s) { p1().ySpace = s; }
    public void setX2Space(int s) { p2().xSpace = s; }
    public void setY2Space(int s) { p2().ySpace = s; }
    public void setX1Primary(boolean b) { p1().xPrimary = b; }
    public void setY1Primary(boolean b) { p1().yPrimary = b; }
    public void setX2Primary(boolean b) { p2().xPrimary = b; }
    public void setY2Primary(boolean b) { p2().yPrimary = b; }
    public double getX1DiscreteOffset() { return p1().xOffset; }
    public double getY1DiscreteOffset() { return p1().yOffset; }
    public double getX2DiscreteOffset() { return p2().xOffset; }
    public double getY2DiscreteOffset() { return p2().yOffset; }
    public void setX1DiscreteOffset(double d) { p1().xOffset = d; }
    public void setY1DiscreteOffset(double d) { p1().yOffset = d; }
    public void setX2DiscreteOffset(double d) { p2().xOffset = d; }
    public void setY2DiscreteOffset(double d) { p2().yOffset = d; }

    public boolean isP1InDataSpace() { return p1().isInDataSpace(); }
    public boolean isP2InDataSpace() { return p2().isInDataSpace(); }

    /** The line on the screen (NaN coordinates when an end cannot be placed). */
    public java.awt.geom.Line2D getLine() {
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        return new java.awt.geom.Line2D.Double(s.get(0), s.get(1));
    }

    public boolean isArrowHeads() { return arrowHeads; }
    public void setArrowHeads(boolean b) { arrowHeads = b; }
    public int getArrowDirection() { return arrowDirection; }
    public void setArrowDirection(int d) { arrowDirection = d; }
    public int getArrowShape() { return arrowShape; }
    public void setArrowShape(int s) { arrowShape = s; }
    public double getArrowScale() { return arrowScale; }
    public void setArrowScale(double s) { arrowScale = s; }

    /** A line always has its two positions; other lists are ignored. */
    public void setPointSet(ArrayList<PointAndSpace> pts) {
        // A list with fewer than two positions would leave p1 or p2 missing, so such lists leave
        // the current points in place.
        if (pts != null && pts.size() >= 2) super.setPointSet(pts);
    }

    protected boolean isClosed() {
        return false;
    }

    public double getTextAngle() {
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        double dx = s.get(1).x - s.get(0).x, dy = s.get(1).y - s.get(0).y;
        if (dx == 0 && dy == 0) return 0;
        // Screen y grows downward, and angles past ±90° are turned half a turn. A line drawn right
        // to left gives atan2 = π, which becomes 0, so the text still reads left to right. A
        // zero-length line gives 0.
        double a = Math.atan2(dy, dx);
        // keep the text upright
        if (a > Math.PI / 2) a -= Math.PI;
        if (a < -Math.PI / 2) a += Math.PI;
        return a;
    }

    protected Point2D.Double getLabelPoint(Rectangle2D textBounds) {
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        Point2D.Double from = s.get(0), to = s.get(1);
        // textAnchor 1 puts the label at the start; any other value puts it at the end.
        Point2D.Double at = (textAnchor == 1) ? from : to;
        Point2D.Double other = (textAnchor == 1) ? to : from;
        double dx = at.x - other.x, dy = at.y - other.y;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len == 0) return at;
        // The label centre is pushed outward along the line by half the text width plus 4. For a
        // line from (0, 0) to (100, 0) and text 40 wide, it lands at (124, 0), clear of the end. A
        // zero-length line leaves it on the end point.
        double d = textBounds.getWidth() / 2 + 4;
        return new Point2D.Double(at.x + dx / len * d, at.y + dy / len * d);
    }

    protected void paintAnno(Graphics2D g) {
        Path2D.Double p = getPath();
        if (p == null) return;
        // The line is stroked before the heads, so the heads are drawn over its ends.
        strokeLine(g, p);
        if (!arrowHeads) return;
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        if (arrowDirection == 0 || arrowDirection == 2) drawHead(g, s.get(0), s.get(1));
        if (arrowDirection == 1 || arrowDirection == 2) drawHead(g, s.get(1), s.get(0));
    }

    /** An arrow head at tip, pointing away from tail. */
    private void drawHead(Graphics2D g, Point2D.Double tail, Point2D.Double tip) {
        double dx = tip.x - tail.x, dy = tip.y - tail.y;
        double len = Math.sqrt(dx * dx + dy * dy);
        if (len == 0) return;
        double ux = dx / len, uy = dy / len;
        // Head size grows with the line width (at least 1) times the DPI factor. Width 1 at factor
        // 1 gives w = 1, length hl = 8 and half width hw = 4.
        double w = Math.max(1, lineStroke.getLineWidth()) * dataDPIScaleFactor;
        double hl = (6 + 2 * w) * arrowScale, hw = hl * 0.5;
        double bx = tip.x - ux * hl, by = tip.y - uy * hl;
        Path2D.Double head = new Path2D.Double();
        // For a tip at (100, 0) coming from (0, 0), the base is (92, 0) and the wings are (92, 4)
        // and (92, −4), perpendicular to the line.
        head.moveTo(bx - uy * hw, by + ux * hw);
        head.lineTo(tip.x, tip.y);
        head.lineTo(bx + uy * hw, by - ux * hw);
        // Barbed (3) adds a notch 0.6 of the length back from the tip, at (95.2, 0) in the example
        // above. Open (0) leaves the two wings unjoined, and every other shape closes the
        // triangle.
        if (arrowShape == 3) {
            head.lineTo(tip.x - ux * hl * 0.6, tip.y - uy * hl * 0.6);
            head.closePath();
        } else if (arrowShape != 0) {
            head.closePath();
        }
        java.awt.Stroke old = g.getStroke();
        g.setStroke(new java.awt.BasicStroke((float) w));
        g.setColor(lineColor);
        // Filled and barbed heads are filled and also outlined. All heads use the line colour and
        // a plain stroke of width w, without the line's dashes.
        if (arrowShape == 2 || arrowShape == 3) g.fill(head);
        g.draw(head);
        g.setStroke(old);
    }
}
