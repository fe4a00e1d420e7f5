/*
 * Holds the state shared by every annotation and turns its draw-space positions into screen
 * geometry through the container. Subclasses supply the live position list, the raw outline and
 * the drawing. The base class derives placement checks, regions, handles and image-map shapes from
 * the screen points. paint wraps paintAnno and the label in a clip, transparency and antialiasing,
 * which it restores afterwards. Moves write new screen points back through the container, keeping
 * a rollback copy per step and one undo copy per editing session.
 */
package com.ralnoro.graphics.anno;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Base of the annotations drawn over a graph: a shape placed through an AnnotationContainer
 * from positions in draw spaces, with an optional label, link (URL, tooltip) and the state an
 * editor needs (handles, moves that can be undone).
 * <p>Move types: 9 moves the whole annotation, and so does 10 (a drag on the text box); 0 to
 * n-1 move one handle (see getHandles).
 */
public abstract class AbstractAnno {

    /** Move type that moves the whole annotation. */
    public static final int MOVE_ALL = 9;
    /** Move type of a drag on the text box; it moves the whole annotation. */
    public static final int MOVE_TEXT = 10;
    /** Half the side of a handle square, in pixels. */
    protected static final int HANDLE = 3;

    protected AnnotationContainer container;
    protected String name;
    protected String label;
    protected String group;
    protected String url;
    protected String tooltip;
    protected int index = -1;
    protected boolean clip = false;
    protected double discreteOffset = 0;
    /**
     * Passed with every container conversion, so it scales pixel-valued positions and sizes. The
     * hit width of open line chains also grows with it.
     */
    protected double dataDPIScaleFactor = 1;
    protected double linearScaleFactor = 1;
    protected Font font = new Font("SansSerif", Font.PLAIN, 10);
    protected Color textColor = Color.black;
    protected int justify = 1;
    /**
     * 0, the default, centres the label on the outline; getLabelPoint handles values 1 to 4.
     */
    protected int textAnchor = 0;
    /**
     * paint changes the composite only for values above 0 and up to 1; any other value draws fully
     * opaque.
     */
    protected double transparency = 0;
    protected boolean dataAntialias = true;
    protected boolean textAntialias = true;
    protected boolean subpixelRendering = false;

    /** Positions saved by the first move after a reset, for undoMove. */
    private ArrayList<PointAndSpace> savedPoints;

    public AnnotationContainer getContainer() { return container; }
    public void setContainer(AnnotationContainer c) { container = c; }

    public String getName() { return name; }
    public void setName(String s) { name = s; }

    public String getLabel() { return label; }
    public void setLabel(String s) { label = s; }

    public String getGroup() { return group; }
    public void setGroup(String s) { group = s; }

    public String getURL() { return url; }
    public void setURL(String s) { url = s; }

    public String getTooltip() { return tooltip; }
    public void setTooltip(String s) { tooltip = s; }

    public int getIndex() { return index; }
    public void setIndex(int i) { index = i; }

    /** Whether drawing is clipped to the data area (for annotations in data spaces). */
    public boolean isClip() { return clip; }
    public void setClip(boolean b) { clip = b; }

    /** The offset within a discrete data category (-0.5 to 0.5) of every data-space position. */
    public double getDiscreteOffset() { return discreteOffset; }
    public void setDiscreteOffset(double d) {
        discreteOffset = d;
        // The new offset is written into the live position objects, but only on axes in the
        // DATAVALUE space; axes in other spaces keep their offsets.
        ArrayList<PointAndSpace> pts = getAllPointAndSpacePoints();
        for (int i = 0; i < pts.size(); i++) {
            PointAndSpace p = pts.get(i);
            if (p.xSpace == Constants.DATAVALUE) p.xOffset = d;
            if (p.ySpace == Constants.DATAVALUE) p.yOffset = d;
        }
    }

    public double getDataDPIScaleFactor() { return dataDPIScaleFactor; }
    public void setDataDPIScaleFactor(double d) { dataDPIScaleFactor = d; }

    public double getLinearScaleFactor() { return linearScaleFactor; }
    public void setLinearScaleFactor(double d) { linearScaleFactor = d; }

    public Font getFont() { return font; }
    public void setFont(Font f) { if (f != null) font = f; }

    public Color getTextColor() { return textColor; }
    public void setTextColor(Color c) { textColor = c; }

    /** 0 left, 1 center, 2 right (Constants.JUSTIFY). */
    public int getJustify() { return justify; }
    public void setJustify(int j) { justify = j; }

    /** Where the label sits (Constants.ALIGNMENT, or Constants.POSITION along lines). */
    public int getTextAnchor() { return textAnchor; }
    public void setTextAnchor(int a) { textAnchor = a; }

    /** Transparency of the whole annotation, 0 opaque to 1 clear. */
    public double getTransparency() { return transparency; }
    public void setTransparency(double t) { transparency = t; }

    public void setDataAntialias(boolean b) { dataAntialias = b; }
    public void setTextAntialias(boolean b) { textAntialias = b; }
    public void setSubpixelRendering(boolean b) { subpixelRendering = b; }

    /** The annotation's positions, in order; the list holds the live objects. */
    public abstract ArrayList<PointAndSpace> getAllPointAndSpacePoints();

    /** Replaces the annotation's positions. */
    public abstract void setAllPointAndSpacePoints(ArrayList<PointAndSpace> points);

    /** Draws the annotation itself (not its label) in screen coordinates. */
    protected abstract void paintAnno(Graphics2D g);

    /** The outline of the annotation on the screen; null when it cannot be placed. */
    protected abstract Shape getShape();

    /** The screen points of the positions (NaN where one cannot be placed). */
    public ArrayList<Point2D.Double> getAllScreenPoint2Ds() {
        ArrayList<Point2D.Double> out = new ArrayList<Point2D.Double>();
        ArrayList<PointAndSpace> pts = getAllPointAndSpacePoints();
        // A null entry, or a missing container, yields NaN coordinates rather than an exception.
        for (int i = 0; i < pts.size(); i++) out.add(screen(pts.get(i)));
        return out;
    }

    /** Moves the positions to the given screen points (in order). */
    public void setAllScreenPoint2Ds(ArrayList<Point2D.Double> screenPoints) {
        if (container == null || screenPoints == null) return;
        ArrayList<PointAndSpace> pts = getAllPointAndSpacePoints();
        // Positions and screen points are paired by index, stopping at the shorter list, so extra
        // entries on either side are left alone.
        for (int i = 0; i < pts.size() && i < screenPoints.size(); i++) {
            container.update(pts.get(i), dataDPIScaleFactor, screenPoints.get(i));
        }
    }

    protected Point2D.Double screen(PointAndSpace p) {
        // NaN is the shared marker for a position that cannot be placed, which isBadData and
        // getPath test for.
        if (container == null || p == null) return new Point2D.Double(Double.NaN, Double.NaN);
        return container.getScreenPoint(p, dataDPIScaleFactor);
    }

    /** Whether any position is in a data space. */
    public boolean isInDataSpace() {
        ArrayList<PointAndSpace> pts = getAllPointAndSpacePoints();
        for (int i = 0; i < pts.size(); i++) {
            if (pts.get(i).isInDataSpace()) return true;
        }
        return false;
    }

    /** Whether some position cannot be placed (no container, missing or unknown data value). */
    public boolean isBadData() {
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        // An annotation with no positions counts as unplaceable, so it is never painted and has
        // only an empty region.
        if (s.isEmpty()) return true;
        for (int i = 0; i < s.size(); i++) {
            if (Double.isNaN(s.get(i).x) || Double.isNaN(s.get(i).y)) return true;
        }
        return false;
    }

    /** The outline of the annotation; an empty rectangle when it cannot be placed. */
    public Shape getRegion() {
        // getShape is asked only once every position has a screen point, so subclasses need not
        // guard against NaN. A null from it also falls back to an empty rectangle at the origin.
        Shape s = isBadData() ? null : getShape();
        return s != null ? s : new Rectangle();
    }

    public Rectangle getObjectBounds() {
        return getRegion().getBounds();
    }

    /** The data area in screen coordinates, or null without a container. */
    public Rectangle getDataBoundingBox() {
        return container == null ? null : container.getDataBounds();
    }

    /** The regions of an image map: the outline, when the annotation has a URL or tooltip. */
    public Shape[] getImageMapRegions() {
        // Without a URL or tooltip the result is null, not an empty array.
        if (url == null && tooltip == null) return null;
        if (isBadData()) return null;
        return new Shape[] {getRegion()};
    }

    /** One small square per position; move types 0..n-1 drag them. */
    public Shape[] getHandles() {
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        Shape[] h = new Shape[s.size()];
        // Handles follow the order of getAllScreenPoint2Ds, so handle i is dragged by move type i.
        for (int i = 0; i < h.length; i++) h[i] = handle(s.get(i).x, s.get(i).y);
        return h;
    }

    protected static Shape handle(double x, double y) {
        return new Rectangle2D.Double(x - HANDLE, y - HANDLE, 2 * HANDLE, 2 * HANDLE);
    }

    /**
     * Moves the annotation by (dx, dy) screen pixels: all of it for MOVE_ALL, else the position
     * of handle type. Returns false, with nothing changed, when the result cannot be placed.
     */
    public boolean move(int type, int dx, int dy, boolean shift) {
        if (container == null) return false;
        if (type == MOVE_TEXT) type = MOVE_ALL;
        ArrayList<PointAndSpace> pts = getAllPointAndSpacePoints();
        // Only the first move after a reset records the undo copy, so undoMove returns to the
        // start of the whole drag, not to the last step.
        if (savedPoints == null) savedPoints = copy(pts);
        // A separate per-call copy lets this single step be rolled back when it leaves a position
        // unplaceable.
        ArrayList<PointAndSpace> before = copy(pts);
        // Screen points are taken before any update, so each moved position is offset from where
        // it stood at the start of this call.
        ArrayList<Point2D.Double> s = getAllScreenPoint2Ds();
        if (shift) {
            // Shift keeps only the larger component: dx 5, dy -8 becomes dx 0, dy -8. On a tie dx
            // is the one zeroed.
            if (Math.abs(dx) > Math.abs(dy)) dy = 0; else dx = 0;
        }
        for (int i = 0; i < s.size(); i++) {
            if (type == MOVE_ALL || type == i) {
                Point2D.Double p = s.get(i);
                // update rewrites the live position in its own space, so getAllPointAndSpacePoints
                // sees the change at once.
                container.update(pts.get(i), dataDPIScaleFactor, new Point2D.Double(p.x + dx, p.y + dy));
            }
        }
        if (isBadData()) {
            // The rollback installs the copied objects through the subclass, not the objects that
            // were just changed.
            setAllPointAndSpacePoints(before);
            return false;
        }
        return true;
    }

    /** Puts the positions back where they were before the moves since the last reset. */
    public void undoMove() {
        // After this there is nothing left to undo until the next move saves again.
        if (savedPoints != null) setAllPointAndSpacePoints(copy(savedPoints));
        savedPoints = null;
    }

    /** Accepts the moves made so far: undoMove no longer goes back past this point. */
    public void resetAdjusters() {
        savedPoints = null;
    }

    protected static ArrayList<PointAndSpace> copy(ArrayList<PointAndSpace> pts) {
        ArrayList<PointAndSpace> c = new ArrayList<PointAndSpace>();
        for (int i = 0; i < pts.size(); i++) c.add(pts.get(i).copy());
        return c;
    }

    /** Draws the annotation and its label; nothing when it cannot be placed. */
    public void paint(Graphics2D g) {
        // While any position cannot be placed, nothing is drawn, not even the label.
        if (isBadData()) return;
        // Clip, antialiasing hint and composite are saved so the caller's Graphics2D comes back
        // unchanged. The color set while drawing is not restored.
        Shape oldClip = g.getClip();
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        java.awt.Composite oldComp = g.getComposite();
        // Clipping applies only with the clip flag set, at least one data-space position and a
        // container.
        if (clip && isInDataSpace() && getDataBoundingBox() != null) g.clip(getDataBoundingBox());
        if (transparency > 0 && transparency <= 1) {
            // Alpha is 1 minus transparency: a transparency of 0.25 draws at 0.75 opacity.
            g.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, (float) (1 - transparency)));
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            dataAntialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        paintAnno(g);
        // The label is drawn under the same clip and composite, with no caret and no selection.
        drawText(g, -1, false, null);
        g.setComposite(oldComp);
        // The previous hint is put back only when one was reported.
        if (aa != null) g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        g.setClip(oldClip);
    }

    /** The angle, in radians, the label is drawn at. */
    public double getTextAngle() {
        // Unrotated by default; AreaAnno returns its negated rotation so the label turns with the
        // box.
        return 0;
    }

    /** The screen point the label's anchor is placed at. */
    protected Point2D.Double getLabelPoint(Rectangle2D textBounds) {
        // Placement uses the axis-aligned bounds of the whole outline, so for a rotated shape the
        // label sits off that bounding box, not off the shape's edges.
        Rectangle2D r = getRegion().getBounds2D();
        double x, y;
        switch (textAnchor) {
            // Cases 1 to 4 put the label centre half the text size plus 2 pixels outside the left,
            // right, top or bottom edge. For example, minX 100 and text width 40 give x 78, so the
            // text spans 58 to 98.
            case 1: x = r.getMinX() - textBounds.getWidth() / 2 - 2; y = r.getCenterY(); break;
            case 2: x = r.getMaxX() + textBounds.getWidth() / 2 + 2; y = r.getCenterY(); break;
            case 3: x = r.getCenterX(); y = r.getMinY() - textBounds.getHeight() / 2 - 2; break;
            case 4: x = r.getCenterX(); y = r.getMaxY() + textBounds.getHeight() / 2 + 2; break;
            // Any other textAnchor, including the default 0, centres the label on the outline.
            default: x = r.getCenterX(); y = r.getCenterY();
        }
        return new Point2D.Double(x, y);
    }

    private TextLayout labelLayout(Graphics2D g) {
        // A null or empty label gives null, which every caller treats as no label.
        if (label == null || label.length() == 0) return null;
        // Without a Graphics2D the text is measured in an identity-transform context with
        // antialiasing and fractional metrics; getTextBoundingBox and getCaretPosition measure
        // this way.
        FontRenderContext frc = g != null ? g.getFontRenderContext() : new FontRenderContext(null, true, true);
        return new TextLayout(label, font, frc);
    }

    /** Where the label's baseline starts, and its transform, for the current placement. */
    private AffineTransform labelTransform(TextLayout tl) {
        Rectangle2D b = tl.getBounds();
        // The text box handed to getLabelPoint is the advance wide and ascent plus descent high.
        Point2D.Double c = getLabelPoint(new Rectangle2D.Double(0, 0, tl.getAdvance(), tl.getAscent() + tl.getDescent()));
        AffineTransform at = AffineTransform.getTranslateInstance(c.x, c.y);
        at.rotate(getTextAngle());
        // Applied after the rotation, so the label pivots on its own centre. This shift centres
        // the text box on the label point. For example, advance 40, ascent 10 and descent 3 give
        // (-20, 3.5), moving the box from -10..3 to -6.5..6.5.
        at.translate(-tl.getAdvance() / 2, (tl.getAscent() - tl.getDescent()) / 2);
        return at;
    }

    /**
     * Draws the label. With a caret position (0 to the label length), a caret line is drawn
     * there; with selected, the label's box is first filled with the selection color.
     */
    public void drawText(Graphics2D g, int caret, boolean selected, Color selectionColor) {
        TextLayout tl = labelLayout(g);
        if (tl == null || isBadData()) return;
        AffineTransform old = g.getTransform();
        Object hint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
            textAntialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        // From here on the origin is the start of the baseline, in the label's rotated frame.
        g.transform(labelTransform(tl));
        if (selected && selectionColor != null) {
            g.setColor(selectionColor);
            // The selection fill covers the advance by ascent plus descent, the same box
            // getTextBoundingBox reports.
            g.fill(new Rectangle2D.Double(0, -tl.getAscent(), tl.getAdvance(), tl.getAscent() + tl.getDescent()));
        }
        g.setColor(textColor != null ? textColor : Color.black);
        tl.draw(g, 0, 0);
        // A caret outside 0 to the label length, such as paint's -1, draws nothing. carets[0] is
        // the strong caret.
        if (caret >= 0 && caret <= label.length()) {
            Shape[] carets = tl.getCaretShapes(caret);
            g.draw(carets[0]);
        }
        // Transform and text hint are restored; the color stays as last set.
        g.setTransform(old);
        if (hint != null) g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, hint);
    }

    /** The label's outline on the screen; an empty rectangle without a label. */
    public Shape getTextBoundingBox() {
        TextLayout tl = labelLayout(null);
        if (tl == null || isBadData()) return new Rectangle();
        Rectangle2D box = new Rectangle2D.Double(0, -tl.getAscent(), tl.getAdvance(), tl.getAscent() + tl.getDescent());
        // The same transform that drawText uses maps the box, so the result is the label's rotated
        // outline on the screen.
        return labelTransform(tl).createTransformedShape(box);
    }

    /** The label character index at a screen point inside the label, or -1. */
    public int getCaretPosition(int x, int y) {
        TextLayout tl = labelLayout(null);
        if (tl == null || isBadData()) return -1;
        Shape box = getTextBoundingBox();
        // The screen-box test comes first, so a point outside the label returns -1 instead of the
        // nearest index.
        if (!box.contains(x, y)) return -1;
        try {
            // Maps the screen point back into layout coordinates, where hitTestChar expects it. A
            // point in the trailing half of a character gives the index after that character.
            Point2D p = labelTransform(tl).inverseTransform(new Point2D.Double(x, y), null);
            TextHitInfo hit = tl.hitTestChar((float) p.getX(), (float) p.getY());
            return hit.getInsertionIndex();
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            return -1;
        }
    }
}
