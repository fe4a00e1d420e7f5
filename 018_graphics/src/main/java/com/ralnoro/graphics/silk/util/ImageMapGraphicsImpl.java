/*
 * Wraps another Graphics object so drawing still reaches it, while shapes drawn between beginURL
 * and endURL are recorded as polygon image-map areas. Each recording draw call sends its geometry
 * to handleShape. That method flattens the shape under the current transform into integer points
 * and appends an ImageMapArea to a shared list, which getImageMapHTML later turns into a Map
 * element and toString serializes. Call order matters: beginURL sets the link state that applies
 * to every later draw until endURL clears it. Methods defined only on Graphics2D forward just when
 * the target is a Graphics2D, the rest forward whenever it is non-null, and with no target getters
 * return null, false or a default.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extends Graphics2D so it can be handed to any painting code that expects a Graphics2D, and
 * implements the consumer interface so that code can mark which drawing belongs to which link.
 */
class ImageMapGraphicsImpl extends Graphics2D implements URLConsumerInterface {

    /**
     * The wrapped target, which may be null; areas are still recorded then, but nothing is
     * painted. A target that is not a Graphics2D receives only the plain Graphics calls.
     */
    Graphics componentGraphics = null;
    /**
     * Holds ImageMapArea objects in drawing order; nothing in this class removes entries, so areas
     * keep accumulating for the life of the instance.
     */
    Vector imageMapAreas = new Vector();

    public ImageMapGraphicsImpl(Graphics g, URLSourceInterface urlSource) {
        componentGraphics = g;
    }

    /**
     * Builds a fresh DOM document on every call and returns a Map element with one child per
     * recorded area, in drawing order; the element is created by that document but not appended to
     * it. If no parser can be configured, the stack trace is printed and null is returned.
     */
    public Element getImageMapHTML() {
        Element rc = null;

        DocumentBuilderFactory factory =
                DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        Document document = null;
        try {
            builder = factory.newDocumentBuilder();
            document = builder.newDocument();
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
            return null;
        }

        // With no recorded areas the result is an empty Map element.
        rc = document.createElement("Map");
        for (int i=0;i<this.imageMapAreas.size();i++) {
            ImageMapArea ima = (ImageMapArea) this.imageMapAreas.elementAt(i);
            rc.appendChild(ima.toHTML(document));
        }

        return rc;
    }

    /**
     * Link for shapes drawn now; kept as an Object and turned into text with toString only when an
     * area is recorded.
     */
    private Object currentURL = null;
    private String currentAlt = null;


    /**
     * The context argument is ignored, and a second beginURL without endURL just replaces both
     * values, so links do not nest.
     */
    public void beginURL(Object context, Object url, String alt) {
        this.currentURL = url;
        this.currentAlt = alt;
    }

    /**
     * Clearing both values stops recording until beginURL is called again.
     */
    public void endURL(Object context) {
        this.currentURL = null;
        this.currentAlt = null;
    }

    private void handleShape(Shape s) {
        // Because && binds tighter than ||, this returns when s is null or when both the URL and
        // the alt text are null, so alt text alone is enough to record an area.
        if ((s == null) || (currentURL == null) && (currentAlt == null)) {
            return;
        }

        ImageMapArea ima = new ImageMapArea();
        // polygon area
        ima.type = 2;
        // Only non-null values are copied; a missing one leaves that ImageMapArea field as the
        // area sets it.
        if (currentURL != null) {
            ima.href = this.currentURL.toString();
        }
        if (currentAlt != null) {
            ima.alt = this.currentAlt;
        }

        // Applying the current transform puts coordinates in device space, so after translate(10,
        // 20) on a Graphics2D target a rectangle at (0,0) is recorded at (10,20). A non-Graphics2D
        // target gets the identity from getTransform.
        PathIterator pi = s.getPathIterator(this.getTransform());
        // Flattening replaces curves with line segments at most 0.5 units from the curve,
        // subdividing each curve at most 3 times (up to 8 segments), so only move, line and close
        // segments come back.
        FlatteningPathIterator fpi = new FlatteningPathIterator(pi, .5, 3);
        // Six slots fit any segment type, though after flattening only coords[0] and coords[1] are
        // read.
        double[] coords = new double[6];
        java.util.Vector points = new java.util.Vector();
        int i = 0;
        int j = 0;
        while(!fpi.isDone()) {
            int type = fpi.currentSegment(coords);
            // A close repeats the first point of the whole list, which for a single-subpath shape
            // ends the outline where it began.
            if (type == PathIterator.SEG_CLOSE) {
                points.addElement(new Point((Point) points.elementAt(0)));
            } else {
                // The int cast truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
                points.addElement(new Point((int) coords[0], (int) coords[1]));
            }
            fpi.next();
        }

        // Points are packed as x,y pairs: points (1,2) and (3,4) become {1, 2, 3, 4}. Here i steps
        // through the array by two while j steps through the point list by one.
        ima.coords = new int[points.size()*2];
        for (i=0,j=0;i<ima.coords.length;j++,i+=2) {
            Point p = (Point) points.elementAt(j);
            ima.coords[i] = p.x;
            ima.coords[i+1] = p.y;
        }

        this.imageMapAreas.addElement(ima);

    }

    /**
     * Integer rectangles take the same flattening path, so they too are recorded as polygons under
     * the current transform.
     */
    private void handleRect(int x, int y, int w, int h) {
        handleShape(new Rectangle(x, y, w, h));
    }

    // Widens the line into a thin polygon so it can serve as a map area.
    private void handleLine(int x1, int y1, int x2, int y2) {
        Polygon p = new Polygon();
        // The line is put into one of four cases by direction, which chooses the offsets applied
        // to its ends; a zero-length line falls into the vertical case.
        int quadrant = -1;
        if (x1 == x2 && y1 == y2) {
            quadrant = 1;
        } else if (x1 == x2) {
            quadrant = 1;
        } else if (y1 == y2) {
            quadrant = 2;
        } else if ((x2 > x1) && (y2 > y1) || (x2 < x1) && (y2 < y1)) {
            quadrant = 3;
        } else {
            quadrant = 4;
        }

        switch (quadrant) {
            // Vertical lines are offset by one in x on each side, so (5,0)-(5,10) becomes the band
            // (6,0), (6,10), (4,10), (4,0), two units wide.
            case 1:
                p.addPoint(x1+1, y1);
                p.addPoint(x2+1, y2);
                p.addPoint(x2-1, y2);
                p.addPoint(x1-1, y1);
                break;
            // Horizontal lines are offset by one in y, so (0,3)-(10,3) becomes (0,4), (10,4),
            // (10,2), (0,2).
            case 2:
                p.addPoint(x1, y1+1);
                p.addPoint(x2, y2+1);
                p.addPoint(x2, y2-1);
                p.addPoint(x1, y1-1);
                break;
            case 3:
                p.addPoint(x1-1, y1-1);
                p.addPoint(x1+1, y1+1);
                p.addPoint(x2+1, y2+1);
                p.addPoint(x2-1, y2-1);
                break;
            case 4:
                p.addPoint(x1+1, y1-1);
                p.addPoint(x2+1, y2-1);
                p.addPoint(x2-1, y2+1);
                p.addPoint(x1-1, y1+1);
                break;
        }

        handleShape(p);
    }

    /**
     * This and the other state-only Graphics2D calls below are dropped without effect when the
     * target is not a Graphics2D.
     */
    @Override
    public void addRenderingHints(Map hints) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).addRenderingHints(hints);
        }
    }

    @Override

    public void clip(Shape shape) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).clip(shape);
        }
    }

    /**
     * The recorded polygon follows the shape's path and ignores the stroke width, so an outline
     * yields the same area as fill would.
     */
    @Override
    public void draw(Shape shape) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).draw(shape);
        }
        handleShape(shape);
    }

    /**
     * Forwarded through plain Graphics, so it paints on any non-null target; the bevel is ignored
     * and a plain rectangle is recorded.
     */
    @Override
    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        if (componentGraphics != null) {
            componentGraphics.draw3DRect(x, y, width, height, raised);
        }
        handleRect(x, y, width, height);
    }

    /**
     * Glyph and string drawing is painted but never recorded, so text makes no map areas even
     * between beginURL and endURL.
     */
    @Override
    public void drawGlyphVector(GlyphVector glyphs, float x, float y) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawGlyphVector(glyphs, x, y);
        }
    }

    /**
     * The size comes from the operation's output bounds when op is given, truncated to int, so a
     * width of 10.7 records 10. With no op the image's own size is used, and with neither nothing
     * is recorded.
     */
    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawImage(img, op, x, y);
        }
        if (op != null) {
            handleRect(x, y, (int) op.getBounds2D(img).getWidth(), (int) op.getBounds2D(img).getHeight());
        } else if (img != null) {
            handleRect(x, y, img.getWidth(), img.getHeight());
        }
    }

    /**
     * Only the top-left and bottom-right corners are transformed: with a scale of 2, a 10x5 image
     * maps (0,0) and (10,5) to (0,0) and (20,10), recording a 20x10 rectangle.
     */
    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        boolean rc = false;
        if (componentGraphics instanceof Graphics2D) {
            rc = ((Graphics2D) componentGraphics).drawImage(img, xform, obs);
        }
        // Image.getWidth and getHeight return -1 while the size is still unknown, and that value
        // then becomes the recorded size.
        Rectangle r = new Rectangle(0,0,img.getWidth(obs),img.getHeight(obs));
        if (xform != null) {
            Point p1 = r.getLocation();
            Point p2 = new Point(p1.x + r.width, p1.y + r.height);
            Point p3 = new Point();
            Point p4 = new Point();
            xform.transform(p1, p3);
            xform.transform(p2, p4);
            handleRect(p3.x, p3.y, p4.x-p3.x, p4.y-p3.y);
        } else {
            handleRect(r.x,r.y,r.width,r.height);
        }
        return rc;
    }

    /**
     * Renderable and rendered images are painted but not recorded.
     */
    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawRenderableImage(img, xform);
        }
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawRenderedImage(img, xform);
        }
    }

    @Override
    public void drawString(AttributedCharacterIterator attributedcharacteriterator, float f, float f1) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawString(attributedcharacteriterator, f, f1);
        }
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawString(iterator, x, y);
        }
    }

    @Override
    public void drawString(String str, float x, float y) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawString(str, x, y);
        }
    }

    @Override
    public void drawString(String str, int x, int y) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).drawString(str, x, y);
        }
    }

    /**
     * Filled shapes are recorded through the same path as outlines.
     */
    @Override
    public void fill(Shape shape) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).fill(shape);
        }
        handleShape(shape);
    }

    @Override
    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        if (componentGraphics != null) {
            componentGraphics.fill3DRect(x, y, width, height, raised);
        }
        handleRect(x, y, width, height);
    }

    /**
     * This and the Graphics2D getters below return null when the target is not a Graphics2D.
     */
    @Override
    public Color getBackground() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getBackground();
        }
        return null;
    }

    @Override
    public Composite getComposite() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getComposite();
        }
        return null;
    }

    @Override
    public java.awt.GraphicsConfiguration getDeviceConfiguration() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getDeviceConfiguration();
        }
        return null;
    }

    /**
     * Unlike the other getters, this falls back to a context with an identity transform and with
     * anti-aliasing and fractional metrics on, so text measuring code gets a non-null value.
     */
    @Override
    public java.awt.font.FontRenderContext getFontRenderContext() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getFontRenderContext();
        }
        return new FontRenderContext((AffineTransform) null, true, true);
    }

    @Override
    public java.awt.Paint getPaint() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getPaint();
        }
        return null;
    }

    @Override
    public Object getRenderingHint(java.awt.RenderingHints.Key key) {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getRenderingHint(key);
        }
        return null;
    }

    @Override
    public java.awt.RenderingHints getRenderingHints() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getRenderingHints();
        }
        return null;
    }

    @Override
    public java.awt.Stroke getStroke() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getStroke();
        }
        return null;
    }

    /**
     * The identity fallback lets handleShape record untransformed coordinates when there is no
     * Graphics2D target.
     */
    @Override
    public java.awt.geom.AffineTransform getTransform() {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).getTransform();
        }
        return (new java.awt.geom.AffineTransform());
    }

    @Override
    public boolean hit(Rectangle rectangle, Shape shape, boolean flag) {
        if (componentGraphics instanceof Graphics2D) {
            return ((Graphics2D) componentGraphics).hit(rectangle, shape, flag);
        }
        return false;
    }

    /**
     * Transform changes act only on the target; because handleShape reads the transform back from
     * it, later areas follow any rotation, scale, shear or translation.
     */
    @Override
    public void rotate(double d, double d1, double d2) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).rotate(d, d1, d2);
        }
    }

    @Override
    public void rotate(double d) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).rotate(d);
        }
    }

    @Override
    public void scale(double d, double d1) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).scale(d, d1);
        }
    }

    @Override
    public void setBackground(Color color) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).setBackground(color);
        }
    }

    @Override
    public void setComposite(Composite composite) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).setComposite(composite);
        }
    }

    @Override
    public void setPaint(Paint paint) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).setPaint(paint);
        }
    }

    @Override
    public void setRenderingHint(java.awt.RenderingHints.Key key, Object obj) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).setRenderingHint(key, obj);
        }
    }

    @Override
    public void setRenderingHints(Map map) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).setRenderingHints(map);
        }
    }

    @Override
    public void setStroke(Stroke stroke) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).setStroke(stroke);
        }
    }

    @Override
    public void setTransform(AffineTransform affinetransform) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).setTransform(affinetransform);
        }
    }

    @Override
    public void shear(double d, double d1) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).shear(d, d1);
        }
    }

    @Override
    public void transform(AffineTransform affinetransform) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).transform(affinetransform);
        }
    }

    @Override
    public void translate(double d, double d1) {
        if (componentGraphics instanceof Graphics2D) {
            ((Graphics2D) componentGraphics).translate(d, d1);
        }
    }

    /**
     * Integer translate goes through plain Graphics, so it applies to any non-null target.
     */
    @Override
    public void translate(int i, int j) {
        if (this.componentGraphics != null) {
            componentGraphics.translate(i, j);
        }
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            this.componentGraphics.clearRect(x, y, width, height);
        }
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            this.componentGraphics.clipRect(x, y, width, height);
        }
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
        if (this.componentGraphics != null) {
            this.componentGraphics.copyArea(x, y, width, height, dx, dy);
        }
    }

    /**
     * Returns this instead of a copy, so state changes and dispose on the result affect this
     * wrapper and its target, and areas drawn through it land in the same list.
     */
    @Override
    public Graphics create() {
        return (Graphics) this;
    }

    @Override
    public Graphics create(int x, int y, int width, int height) {
        return null;
    }

    @Override
    public void dispose() {
        if (this.componentGraphics != null) {
            this.componentGraphics.dispose();
        }
    }

    /**
     * Recorded as a closed pie wedge to the ellipse centre although only the arc curve is painted;
     * angles are in degrees, as in Graphics.
     */
    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
        }
        Arc2D arc = new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE);
        handleShape(arc);
    }

    /**
     * Byte and character text is painted but not recorded.
     */
    @Override
    public void drawBytes(byte[] data, int offset, int length, int x, int y) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawBytes(data, offset, length, x, y);
        }
    }

    @Override
    public void drawChars(char[] data, int offset, int length, int x, int y) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawChars(data, offset, length, x, y);
        }
    }

    /**
     * The area is recorded before painting, at the image's reported size.
     */
    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        handleRect(x, y, img.getWidth(observer), img.getHeight(observer));
        if (this.componentGraphics != null) {
            return this.componentGraphics.drawImage(img, x, y, bgcolor, observer);
        }
        return false;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        handleRect(x, y, img.getWidth(observer), img.getHeight(observer));
        if (this.componentGraphics != null) {
            return this.componentGraphics.drawImage(img, x, y, observer);
        }
        return false;
    }

    /**
     * Recorded at the requested destination size, not the image's own size.
     */
    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        handleRect(x, y, width, height);
        if (this.componentGraphics != null) {
            return this.componentGraphics.drawImage(img, x, y, width, height, bgcolor, observer);
        }
        return false;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        handleRect(x, y, width, height);
        if (this.componentGraphics != null) {
            return this.componentGraphics.drawImage(img, x, y, width, height, observer);
        }
        return false;
    }

    /**
     * The area comes from the destination corners alone: dx1 = 10 and dx2 = 30 give x 10 and width
     * 20, whatever source region is copied.
     */
    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        handleRect(dx1, dy1, dx2 - dx1, dy2 - dy1);
        if (this.componentGraphics != null) {
            return this.componentGraphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
        }
        return false;
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        handleRect(dx1, dy1, dx2 - dx1, dy2 - dy1);
        if (this.componentGraphics != null) {
            return this.componentGraphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
        }
        return false;
    }

    /**
     * handleLine turns the one-dimensional line into a polygon, because a bare line has no area to
     * record.
     */
    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawLine(x1, y1, x2, y2);
        }
        handleLine(x1, y1, x2, y2);
    }

    /**
     * The ellipse is flattened into a polygon by handleShape.
     */
    @Override
    public void drawOval(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawOval(x, y, width, height);
        }
        handleShape(new Ellipse2D.Double(x, y, width, height));
    }

    /**
     * Only the first nPoints entries of each array form the recorded polygon.
     */
    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawPolygon(xPoints, yPoints, nPoints);
        }
        Polygon p = new Polygon(xPoints, yPoints, nPoints);
        handleShape(p);
    }

    @Override
    public void drawPolygon(Polygon polygon) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawPolygon(polygon);
        }
        handleShape(polygon);
    }

    /**
     * Polylines are painted but not recorded.
     */
    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawPolyline(xPoints, yPoints, nPoints);
        }
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawRect(x, y, width, height);
        }
        handleRect(x, y, width, height);
    }

    /**
     * Rounded corners are ignored and the full bounding rectangle is recorded.
     */
    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (this.componentGraphics != null) {
            this.componentGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        }
        handleRect(x, y, width, height);
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        if (this.componentGraphics != null) {
            this.componentGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
        }
        Arc2D arc = new Arc2D.Double(x, y, width, height, startAngle, arcAngle, Arc2D.PIE);
        handleShape(arc);
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            this.componentGraphics.fillOval(x, y, width, height);
        }
        handleShape(new Ellipse2D.Double(x, y, width, height));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        if (this.componentGraphics != null) {
            this.componentGraphics.fillPolygon(xPoints, yPoints, nPoints);
        }
        Polygon p = new Polygon(xPoints, yPoints, nPoints);
        handleShape(p);
    }

    @Override
    public void fillPolygon(Polygon polygon) {
        if (this.componentGraphics != null) {
            this.componentGraphics.fillPolygon(polygon);
        }
        handleShape(polygon);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            this.componentGraphics.fillRect(x, y, width, height);
        }
        handleRect(x, y, width, height);
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        if (this.componentGraphics != null) {
            this.componentGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        }
        handleRect(x, y, width, height);
    }

    /**
     * The target's finalize is called first and then the superclass's.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "FI_PUBLIC_SHOULD_BE_PROTECTED", justification = "Cannot change the visiblity as the class extends the java.awt.Graphics class that defines the finalize() method as public")
    @Override
    public void finalize() {
        if (this.componentGraphics != null) {
            this.componentGraphics.finalize();
        }
        super.finalize();
    }

    /**
     * Clip, colour and font getters return null when there is no target.
     */
    @Override
    public Shape getClip() {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getClip();
        }
        return null;
    }

    @Override
    public Rectangle getClipBounds() {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getClipBounds();
        }
        return null;
    }

    @Override
    public Rectangle getClipBounds(Rectangle r) {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getClipBounds(r);
        }
        return null;
    }

    @Override
    public Rectangle getClipRect() {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getClipRect();
        }
        return null;
    }

    @Override
    public Color getColor() {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getColor();
        }
        return null;
    }

    @Override
    public Font getFont() {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getFont();
        }
        return null;
    }

    @Override
    public FontMetrics getFontMetrics() {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getFontMetrics();
        }
        return null;
    }

    @Override
    public FontMetrics getFontMetrics(Font font) {
        if (this.componentGraphics != null) {
            return this.componentGraphics.getFontMetrics(font);
        }
        return null;
    }

    /**
     * With no target, no area is reported as intersecting the clip.
     */
    @Override
    public boolean hitClip(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            return this.componentGraphics.hitClip(x, y, width, height);
        }
        return false;
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        if (this.componentGraphics != null) {
            this.componentGraphics.setClip(x, y, width, height);
        }
    }

    @Override
    public void setClip(Shape clip) {
        if (this.componentGraphics != null) {
            this.componentGraphics.setClip(clip);
        }
    }

    @Override
    public void setColor(Color c) {
        if (this.componentGraphics != null) {
            this.componentGraphics.setColor(c);
        }
    }

    @Override
    public void setFont(Font font) {
        if (this.componentGraphics != null) {
            this.componentGraphics.setFont(font);
        }
    }

    @Override
    public void setPaintMode() {
        if (this.componentGraphics != null) {
            this.componentGraphics.setPaintMode();
        }
    }

    @Override
    public void setXORMode(Color c1) {
        if (this.componentGraphics != null) {
            this.componentGraphics.setXORMode(c1);
        }

    }

    /**
     * A new map element is built on each call, so the string reflects every area recorded so far.
     */
    @Override
	public String toString() {
		return com.ralnoro.graphics.silk.xml.parsers.ParserUtils.toString(getImageMapHTML());
	}
}
