/*
 * Turns Java 2D drawing calls into SVG markup, one element per call, written as text lines either
 * to a Writer or into a Vector of strings. The current color, paint, composite and font are kept
 * as ready-made attribute strings, which each drawing helper joins to its geometry before handing
 * the line to writeString. Every transform call opens a nested <g> element; groupNesting and
 * curIndent track these until closeAllGroups, setTransform or end closes them. Hyperlinks wrap
 * later output in <a><g> until closed. An optional delegate Graphics, taken from a component,
 * mirrors each state change and answers most getters. Callers must run begin, then the drawing
 * calls, then end, as doRender does.
 */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.GraphInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.util.Map;
import java.util.Vector;

/**
 * Also acts as a URL consumer, so a painting component can report link regions that become SVG
 * anchors.
 */
public class SVGGraphics2D extends Graphics2D implements URLConsumerInterface {
    /**
     * Holds either a java.io.Writer or a Vector that collects lines; end() sets it to null, after
     * which writeString returns false and nothing more is written.
     */
    protected Object writer;
    /**
     * Created only when the component gives no Graphics, so that a delegate still exists to mirror
     * state into.
     */
    protected BufferedImage backBuffer;
    /**
     * True only when this object opened the writer itself from a file; end() then flushes and
     * closes it.
     */
    protected boolean closeWriter;
    protected boolean linkOpen;
    /**
     * The groupNesting value recorded when the link opened; groups above this level belong inside
     * the link and are closed before it.
     */
    private int linkNesting;
    protected Color curColor;
    /**
     * The "#rrggbb" form of curColor that goes into fill and stroke attributes; the alpha is
     * handled separately as opacity.
     */
    protected String curColorString;
    protected Color curBgColor;
    protected Paint curPaint;
    /**
     * Id of the last linearGradient written, referenced as url(#id) while curPaint is set.
     */
    protected String curPaintDef;
    /**
     * Font attributes for <text> elements, rebuilt by handleFont on each setFont and in begin.
     */
    protected String curFontDef;
    /**
     * A matrix(...) string for a transformed font, or null when the font has no transform.
     */
    protected String curFontTransDef;
    protected Stroke curStroke;
    protected Composite curComposite;
    /**
     * Cleared when the clip is set to null; clip() checks it before replacing the clip.
     */
    protected String curClipPath;
    /**
     * Graphics from the component (or from the back buffer); state setters are passed on to it and
     * most getters answer from it first.
     */
    protected Graphics delegate;
    protected Font curFont;
    protected Shape curClip;
    protected AffineTransform curTransform;

    protected static final int BUFSIZE = 1024;
    /**
     * Spaces added to curIndent for each open <g>, so nested groups show as nested text.
     */
    protected static final int indentSpacing = 2;
    protected int curIndent;
    /**
     * Count of <g> elements opened by transform calls and not yet closed.
     */
    protected int groupNesting;

    /**
     * Six-slot scratch array filled by shear, transform, setTransform and handleFont; its content
     * is overwritten on every such call.
     */
    protected double[] matrix;

    protected long seqNum;
    /**
     * One-element counter shared with every copy made by create(), so gradient ids stay unique
     * across them; for example, if the parent writes Gradient0 and a copy then sets a gradient,
     * the copy writes Gradient1.
     */
    private long[] seqCounter;

    protected int width;
    protected int height;

    protected static final double deg2rad = Math.PI / 180;
    protected static final double rad2deg = 180 / Math.PI;
    

    /**
     * Builds the copy used by create(). It shares the writer and the gradient counter, so both
     * write into the same output, but gets its own transform copy, its own delegate via create()
     * and its own scratch matrix. groupNesting restarts at zero, so disposing the copy closes only
     * the groups it opened itself. backBuffer is null and closeWriter false, so only the original
     * closes the writer in end().
     */
    protected SVGGraphics2D(SVGGraphics2D outGra) {
	    this.backBuffer = null;
	    this.closeWriter = false;
	    this.curBgColor = outGra.curBgColor;

        this.curClip = outGra.curClip;
        this.curClipPath = outGra.curClipPath;
        this.curColor = outGra.curColor;
        this.curColorString = outGra.curColorString;
        this.curComposite = outGra.curComposite;
        this.curFont = outGra.curFont;
        this.curFontDef = outGra.curFontDef;
        this.curFontTransDef = outGra.curFontTransDef;
        this.curIndent = outGra.curIndent;
        this.curPaint = outGra.curPaint;
        this.curPaintDef = outGra.curPaintDef;
        this.curStroke = outGra.curStroke;
        if (outGra.curTransform == null) this.curTransform = null;
        else this.curTransform = new AffineTransform(outGra.curTransform);

        if (outGra.delegate != null) this.delegate = outGra.delegate.create();
        else this.delegate = null;

        this.groupNesting = 0;
        this.height = outGra.height;
        this.linkOpen = outGra.linkOpen;
        this.matrix = new double[6];
        this.seqNum = outGra.seqNum;
        this.seqCounter = outGra.seqCounter;
        this.width = outGra.width;

        this.writer = outGra.writer;
    }


//////////////////////////////////////////// constructors //////////////////////////////////////

    public SVGGraphics2D(Component c, Writer w) {
	    // All public constructors funnel into init; the Writer receives each line followed by
	    // CRLF.
	    this.init(c, w);
    }
    public SVGGraphics2D(Writer w) {
	this(null, w);
    }
    public SVGGraphics2D(Component c, String filename) {
	this(c, new File(filename));
    }
    /**
     * If the file cannot be opened, bw stays null and init falls back to an in-memory Vector.
     * closeWriter is set only after init, because init resets it to false.
     */
    public SVGGraphics2D(Component c, File file) {
	BufferedWriter bw = null;

	if (file!=null) {
	    try {
		bw = new BufferedWriter(new FileWriter(file));
	    }
	    catch (IOException e) {
		e.printStackTrace();
		bw = null;
	    }
	}
	
	this.init(c, bw);
	this.closeWriter = true;
    }
    public SVGGraphics2D(String filename) {
	this(null, filename);
    }
    public SVGGraphics2D() {
	// The casts pick the (Component, Writer) overload; a bare null would match several
	// constructors.
	this((Component)null, (Writer)null);
    }
    public SVGGraphics2D(Component c, Vector output) {
	// Each output line is appended to the given Vector as one String element.
	this.init(c, output);
    }
    public SVGGraphics2D(Vector output) {
	this(null, output);
    }
    public SVGGraphics2D(Component c) {
	// A null writer makes init create a fresh Vector, readable later through getOutput.
	this.init(c, null);
    }

    /**
     * Resets all drawing state and output bookkeeping; when a component is given, the canvas takes
     * its size and its Graphics becomes the delegate.
     */
    protected void init(Component c, Object writer) {
        this.matrix = new double[6];

        this.linkOpen = false;

        this.seqNum = 0;
        // A new counter here starts gradient ids at 0 for each top-level instance; copies reuse
        // this array.
        this.seqCounter = new long[1];

        this.groupNesting = 0;
        this.closeWriter = false;
        this.curIndent = 0;

        if (c != null) {
            // Size is set first because the back buffer below is created with width and height;
            // BufferedImage needs both above zero.
            this.setSize(c.getWidth(), c.getHeight());

            this.delegate = c.getGraphics();
            if (this.delegate == null) {
                this.backBuffer = new BufferedImage(this.width, this.height,
                    BufferedImage.TYPE_INT_RGB);
                if (this.backBuffer != null) {
                    this.delegate = this.backBuffer.getGraphics();
                }
            }
        }
        else {
            // Without a component the canvas defaults to 640 x 480, which also sets the default
            // clip.
            this.setSize(640, 480);
        }

        // Starting from the delegate's color keeps the SVG fill and stroke in step with what the
        // component would draw.
        if (this.delegate != null) this.curColor = this.delegate.getColor();
        else this.curColor = Color.black;
	    this.curColorString = colorToString(this.curColor);

        this.curBgColor = Color.gray;
        this.curPaint = null;
        this.curPaintDef = null;
        this.curFontDef = null;
        this.curFontTransDef = null;
        this.curStroke = null;
        this.curComposite = null;
        this.curClipPath = null;
        this.curFont = new Font("Dialog", Font.PLAIN, 12);
        this.curTransform = new AffineTransform();

        this.writer = writer;
        // A null writer becomes a Vector, so output is always collected somewhere until end().
        if (this.writer == null) this.writer = new Vector();
    }


    /**
     * Builds a lowercase hex string from the RGB channels and ignores alpha. Example: Color(255,
     * 8, 0) gives "ff", "8" and "0", padded to "ff", "08", "00", so the result is "#ff0800".
     */
    protected String colorToString(Color c) {
	String red = null, green = null, blue = null, rc = null;
	int r, g, b;

	if (c == null) return(null);

	r = c.getRed();
	g = c.getGreen();
	b = c.getBlue();

	try {
	    red = Integer.toHexString(r);
	    if (red == null) return(rc);
	    green = Integer.toHexString(g);
	    if (green == null) return(rc);
	    blue = Integer.toHexString(b);
	    if (blue == null) return(rc);
	}
	catch (NumberFormatException e) {
	    return(rc);
	}

	// Integer.toHexString gives one digit for values below 16, so each channel is padded to two
	// digits.
	if (red.length() < 2) red = "0"+red;
	if (green.length() < 2) green = "0"+green;
	if (blue.length() < 2) blue = "0"+blue;

	rc = "#"+red+green+blue;

	return(rc);
    }

    /**
     * Builds the fill attribute. A gradient reference wins when both curPaint and curPaintDef are
     * set; otherwise the current color is used, and black when no color string exists. Opacity
     * multiplies the color's alpha fraction by the composite alpha. Example: alpha 128 with
     * composite 0.5 gives 0.50196 * 0.5 = 0.25098.
     */
    protected String getCurFill() {
	String rc = "";

	float alpha = 255;
	float opacity = 1, composite = 1;

	if (this.curPaint != null && this.curPaintDef != null)
	    rc = "fill=\"url(#"+this.curPaintDef+")\"";
	else if (this.curColorString != null) {
	    rc = "fill=\"" + this.curColorString +"\"";

	    if (this.curColor != null) {
		alpha = this.curColor.getAlpha();
		// The color's alpha is read only on the plain-color branch, so a gradient fill gets
		// opacity only from the composite.
		if (alpha < 255) opacity = alpha/255;
	    }
	}
	else rc = "fill=\"#000000\"";

	// setComposite stores only AlphaComposite instances, so this cast matches whatever was stored.
	if (this.curComposite != null)
	    composite = ((AlphaComposite)this.curComposite).getAlpha();

	// The attribute is left out entirely at full opacity, keeping output short.
	if (opacity < 1 || composite < 1)
	    rc += " opacity=\"" + (opacity * composite) + "\"";

	return(rc);
    }

    /**
     * Same selection and opacity rules as getCurFill, but producing a stroke attribute.
     */
    protected String getCurStroke() {
	String rc = "";

	float alpha = 255;
	float opacity = 1, composite = 1;

	if (this.curPaint != null && this.curPaintDef != null)
	    rc = "stroke=\"url(#"+this.curPaintDef+")\"";
	else if (this.curColorString != null) {
	    rc = "stroke=\"" + this.curColorString +"\"";

	    if (this.curColor != null) {
		alpha = this.curColor.getAlpha();
		if (alpha < 255) opacity = alpha/255;
	    }
	}
	else rc = "stroke=\"#000000\"";

	if (this.curComposite != null)
	    composite = ((AlphaComposite)this.curComposite).getAlpha();

	if (opacity < 1 || composite < 1)
	    rc += " opacity=\"" + (opacity * composite) + "\"";

	return(rc);
    }

    /**
     * Callers treat a null result as no clip attribute and add nothing to the element.
     */
    protected String getCurClipPath() {
	String rc = null;

	return(rc);
    }

    // escapes characters that would otherwise be read as SVG markup
    private static String escapeXml(String s) {
	StringBuffer sb = new StringBuffer(s.length());

	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
		case '&': sb.append("&amp;"); break;
		case '<': sb.append("&lt;"); break;
		case '>': sb.append("&gt;"); break;
		case '"': sb.append("&quot;"); break;
		default: sb.append(c);
	    }
	}

	return(sb.toString());
    }

    /**
     * Prefixes the line with curIndent spaces, then appends it to the Vector without a line
     * ending, or writes it to the Writer followed by CRLF. Returns false when output has ended or
     * the write fails; transform and link code use this result to decide whether a group or link
     * counts as open.
     */
    protected boolean writeString(String s) {
	String indent = "";

	if (this.writer == null) return(false);

	for (int i = 0; i < this.curIndent; i++) indent+=" ";
	s = indent + s;

	if (this.writer instanceof Vector) {
	    Vector output = (Vector)this.writer;
	    output.addElement(s);
	    return(true);
	}
	
	try {
	    Writer w = (Writer)this.writer;
	    w.write(s+"\r\n");
	}
	catch (IOException e) {
	    e.printStackTrace();
	    return(false);
	}

	return(true);
    }

    /**
     * Writes one <rect>. arcw and arch are full corner diameters, as in the Graphics API, and are
     * halved into rx and ry; for example arcs of 10 and 6 give rx 5 and ry 3. Rounding is written
     * only when both are positive. When filling, a non-null extra replaces the current fill, as
     * clearRect does with the background color.
     */
    protected void handleRect(double x, double y, double w, double h, double arcw, double arch,
			boolean fill, String extra, boolean clipShape) {
	String s, clipPath;

	if (!clipShape) clipPath = this.getCurClipPath();
	else clipPath = null;
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	s = "<rect "+clipPath+"x=\"" + x +"\" y=\"" + y + "\" width=\"" + w  +
	"\" height=\""+ h + "\"";

	if (arcw > 0 && arch > 0) {
	    s += " rx = \"" + (arcw/2) + "\" ry = \"" + (arch/2) + "\"";
	}

	if (extra != null) s += " " + extra;

	// A clip shape carries no paint; an outline gets fill none plus the current stroke; a filled
	// rect uses the current fill unless extra already supplied one.
	if (clipShape) s += " />";
	else if (!fill) s += " fill=\"none\" " + getCurStroke() + " />";
	else s += ((extra != null) ? "" : " " + getCurFill()) + " />";
	this.writeString(s);
    }

    /**
     * Reads exact double fields from the Double and Float subclasses; any other subclass goes
     * through integer getBounds, so fractional coordinates are rounded out to whole pixels. Shapes
     * that are neither kind write nothing.
     */
    protected void handleRect(Shape s, boolean fill, String extra,
	boolean clipShape) {
	double x, y, arcw = 0, arch = 0, width, height;

	if (s == null) return;

	if (s instanceof Rectangle2D) {
	    if (s instanceof Rectangle2D.Double) {
		Rectangle2D.Double r = (Rectangle2D.Double) s;
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	    }
	    else if (s instanceof Rectangle2D.Float) {
		Rectangle2D.Float r = (Rectangle2D.Float) s;
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	    }
	    else {
		Rectangle r = s.getBounds();
		if (r == null) return;
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	    }
	}
	else if (s instanceof RoundRectangle2D) {
	    if (s instanceof RoundRectangle2D.Double) {
		RoundRectangle2D.Double r = (RoundRectangle2D.Double)s;
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
		arcw = r.getArcWidth();
		arch = r.getArcHeight();
	    }
	    else if (s instanceof RoundRectangle2D.Float) {
		RoundRectangle2D.Float r = (RoundRectangle2D.Float)s;
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
		arcw = r.getArcWidth();
		arch = r.getArcHeight();
	    }
	    else {
		Rectangle r = s.getBounds();
		if (r == null) return;
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	    }
	}
	else return;

	this.handleRect(x, y, width, height, arcw, arch, fill, extra, clipShape);
    }

    protected void handleOval(Shape s, boolean fill, boolean clipShape) {
	double x, y, width, height;

	if (s == null) return;

	if (s instanceof Ellipse2D.Double) {
	    Ellipse2D.Double r = (Ellipse2D.Double) s;
	    x = r.x;
	    y = r.y;
	    width = r.width;
	    height = r.height;
	}
	else if (s instanceof Ellipse2D.Float) {
	    Ellipse2D.Float r = (Ellipse2D.Float) s;
	    x = r.x;
	    y = r.y;
	    width = r.width;
	    height = r.height;
	}
	else {
	    Rectangle r = s.getBounds();
	    if (r == null) return;
	    x = r.x;
	    y = r.y;
	    width = r.width;
	    height = r.height;
	}
	
	this.handleOval(x, y, width, height, fill, clipShape);
    }

    /**
     * Converts the bounding box to the centre and radii that <ellipse> needs. Example: x 10, y 20,
     * w 40, h 30 gives cx 30, cy 35, rx 20, ry 15.
     */
    protected void handleOval(double x, double y, double w, double h, boolean fill,
			boolean clipShape) {
	String clipPath, s;

	if (!clipShape) clipPath = this.getCurClipPath();
	else clipPath = null;
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	s = "<ellipse "+clipPath+"cx=\"" + (x+w/2)  + "\" cy=\"" + (y+h/2) +
	    "\" rx=\"" + (w/2) + "\" ry=\"" + (h/2) + "\"";

	if (clipShape) s += " />";
	else if (!fill) s += " fill=\"none\" " + getCurStroke() + " />";
	else s += " " + getCurFill() + " />";
	this.writeString(s);
    }

    /**
     * Writes a <polygon> when closed or a <polyline> otherwise, with the opening tag on one line,
     * each of the first npoints points on its own line, and the closing quote on a last line. Null
     * arrays or a non-positive count write nothing.
     */
    protected void handlePolygons(int xpoints[], int ypoints[], int npoints,
			boolean closed, boolean filled, boolean clipShape) {
	int i;
	String s, clipPath;

	if (xpoints == null || ypoints == null || npoints <= 0) return;

	if (!clipShape) clipPath = this.getCurClipPath();
	else clipPath = null;
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	s = ((closed) ? "<polygon " : "<polyline ");

	if (clipShape) s += " points=\"";
	else if (!filled) s += clipPath + " fill=\"none\" " + getCurStroke() + " points=\"";
	else s += clipPath + " " + getCurFill() + " points=\"";

	this.writeString(s);
	// The 33 extra spaces indent the point lines under the opening tag and are removed afterwards,
	// never going below zero.
	this.curIndent += 33;

	for (i = 0; i < npoints; i++) {
	    this.writeString(xpoints[i] + "," + ypoints[i]);
	}
	this.curIndent = Math.max(this.curIndent-33, 0);
	this.writeString("\" />");
    }

    /**
     * Writes the bare geometry of a shape with no paint attributes, dispatching by type; shapes of
     * other types write nothing.
     */
    protected void handleClipShape(Shape s) {
	if (s == null) return;

	if (s instanceof Rectangle2D || s instanceof RoundRectangle2D) {
	    RectangularShape rs = (RectangularShape)s;
	    if (s instanceof RoundRectangle2D) {
		RoundRectangle2D round = (RoundRectangle2D)s;
		this.handleRect(rs.getX(), rs.getY(), rs.getWidth(), rs.getHeight(),
		    round.getArcWidth()/2.0, round.getArcHeight()/2.0,
		    false, null, true);
	    }
	    else this.handleRect(rs.getX(), rs.getY(), rs.getWidth(), rs.getHeight(),
	    0, 0, false, null, true);
	}
	else if (s instanceof Ellipse2D) {
	    Ellipse2D e = (Ellipse2D)s;
	    this.handleOval(e.getX(), e.getY(), e.getWidth(), e.getHeight(), false, true);
	}
	else if (s instanceof Polygon) {
	    Polygon p = (Polygon)s;
	    this.handlePolygons(p.xpoints, p.ypoints, p.npoints, true, false, true);
	}
	else if (s instanceof GeneralPath) this.handlePath(s, false, true);
    }

    /**
     * Writes a cubic or quadratic curve as a single path; other shape types write nothing.
     */
    protected void handleCurve(Shape s, boolean filled, boolean clipShape) {
	String opts, clipPath;
	
	if (clipShape) opts = "";
	else if (filled) opts = this.getCurFill();
	else opts ="fill=\"none\" " + getCurStroke();

	if (!clipShape) clipPath = this.getCurClipPath();
	else clipPath = null;
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	if (s == null) return;

	if (s instanceof CubicCurve2D) {
	    CubicCurve2D curve = (CubicCurve2D)s;
	    this.writeString("<path " + clipPath + opts + " d=\"M" +
		curve.getX1() + "," + curve.getY1() + " C" +
		curve.getCtrlX1() + "," + curve.getCtrlY1() + " " +
		curve.getCtrlX2() + "," + curve.getCtrlY2() + " " +
		curve.getX2() + "," + curve.getY2() + "\" />");
	}
	else if (s instanceof QuadCurve2D) {
	    QuadCurve2D curve = (QuadCurve2D)s;
	    this.writeString("<path " + clipPath + opts + " d=\"M" +
		curve.getX1() + "," + curve.getY1() + " Q" +
		curve.getCtrlX() + "," + curve.getCtrlY() + " " +
		curve.getX2() + "," + curve.getY2() + "\" />");
	}
    }

    /**
     * Walks the shape's segments in user space (a null transform) and turns each into SVG path
     * commands. For an Area every close stays inside one path element, so its subpaths remain
     * together. For other shapes each close ends the current element and starts a new one with a
     * move to the last recorded point. Example: a GeneralPath holding two closed triangles becomes
     * two <path> elements.
     */
    protected void handlePath(Shape s, boolean filled, boolean clipShape) {
	double[] d;
	PathIterator pi;
	String opts, path, clipPath;
	int type;
        double lastx = Double.NaN, lasty = Double.NaN;
	boolean area;

	if (s == null) return;

	area = (s instanceof Area);
	pi = s.getPathIterator(null);
	if (pi == null) return;

	d = new double[6];
	if (d == null) return;

	if (clipShape) opts = "";
	else if (filled) opts = this.getCurFill();
	else opts ="fill=\"none\" " + getCurStroke();

	if (!clipShape) clipPath = this.getCurClipPath();
	else clipPath = null;
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	path = null;
	while (!pi.isDone()) {
	    // The element is started lazily, so a shape with no segments writes nothing.
	    if (path == null) path = "<path " + clipPath + opts + " d=\"";

	    type = pi.currentSegment(d);
	    // The segment is copied into d before advancing, as PathIterator requires.
	    pi.next();

	    switch (type) {
		case PathIterator.SEG_MOVETO:
		    path += "M" + d[0] + "," + d[1] + " ";
		    lastx = d[0];
		    lasty = d[1];
		    break;
		case PathIterator.SEG_LINETO:
		    path += "L" + d[0] + "," + d[1] + " ";
		    lastx = d[0];
		    lasty = d[1];
		    break;
		case PathIterator.SEG_QUADTO:
		    path += "Q" + d[0] + "," + d[1] + " " + d[2] + "," + d[3] + " ";
		    lastx = d[2];
		    lasty = d[3];
		    break;
		case PathIterator.SEG_CUBICTO:
		    path += "C" + d[0] + "," + d[1] + " " + d[2] + "," + d[3] + " " +
				d[4] + "," + d[5] + " ";
		    lastx = d[4];
		    lasty = d[5];
		    break;
		case PathIterator.SEG_CLOSE:
		    if (area) path += "Z ";
		    else {
			this.writeString(path + "Z\" />");
			// lastx and lasty hold the end point of the last drawing segment, so the next element
			// continues from there.
			path = "<path " + clipPath + opts + " d=\"";
			if (!Double.isNaN(lastx) && !Double.isNaN(lasty))
			    path += "M" + lastx + "," + lasty + " ";
		    }
		    break;
		default:
	    }
	}

	// Writes whatever remains after the last close, or the whole path when it was never closed.
	if (path != null) this.writeString(path + "\" />");
    }

    /**
     * Only a style equal to Font.ITALIC maps to italic; boldness is added separately from isBold.
     * Size is the integer point size.
     */
    protected void handleFont(Font f) {
	String fontStyle, s;

	switch (f.getStyle()) {
	    case Font.ITALIC:
		fontStyle = "italic";
		break;
	    default:
		fontStyle = "normal";
	}

	s = "font-family=\"" + f.getFamily() + "\" font-style=\"" + fontStyle + "\" font-size=\"" + f.getSize() + "\"";
	if (f.isBold()) s += " font-weight=\"bold\"";
	this.curFontDef = s;

	// A font transform is kept as a matrix string that handleText applies around each text anchor.
	if (f.isTransformed()) {
	    AffineTransform transform = f.getTransform();
	    transform.getMatrix(matrix);
	    this.curFontTransDef = "matrix(" + this.matrix[0] + "," + this.matrix[1] + "," +
				this.matrix[2] + "," + this.matrix[3] + "," + this.matrix[4] + "," +
				this.matrix[5] + ")";
	}
	else this.curFontTransDef = null;
    }

    /**
     * Builds an SVG elliptical-arc path from AWT arc parameters, with angles in degrees
     * counterclockwise from the 3 o'clock direction. Since SVG y grows downward, the sine term is
     * subtracted. Radii use integer halving, so width 101 gives radius 50.
     */
    protected void handleArc(int x, int y, int width, int height, int startAngle, int arcAngle,
			boolean filled, int type, boolean clipShape) {
	String fill, clipPath, s;
	int largeArc = 0, sweep = 0;
	double xstart, ystart, xend, yend;
	int rwidth, rheight, centerx, centery;

	rwidth = width/2;
	rheight = height/2;
	centerx = x + rwidth;
	centery = y + rheight;

	// Example: x 0, y 0, width and height 100, start 0, extent 90 gives a start of (100, 50) and
	// an end of (50, 0), which is the top of the circle.
	xstart = x + rwidth * Math.cos(startAngle*deg2rad) + rwidth;
	ystart = y - rheight * Math.sin(startAngle*deg2rad) + rheight;
	xend = x + rwidth * Math.cos((startAngle + arcAngle)*deg2rad) + rwidth;
	yend = y - rheight * Math.sin((startAngle + arcAngle)*deg2rad) + rheight;

	// SVG needs the large-arc flag to pick the longer of the two possible arcs; an extent of 270
	// sets it and 90 does not.
	if (Math.abs(arcAngle) > 180) largeArc = 1;
	if (arcAngle < 0) sweep = 1; // negative arc angles run clockwise

	if (clipShape) fill = "";
	else if (filled) fill = getCurFill();
	else fill = "fill=\"none\" " + getCurStroke();

	if (!clipShape) clipPath = this.getCurClipPath();
	else clipPath = null;
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	// A pie starts at the centre and draws a line to the arc start, so closing the path returns to
	// the centre.
	switch (type) {
	    case Arc2D.PIE:
		s = "<path " + clipPath + "d=\"M" + centerx + "," + centery + " L";
		break;
	    default:
		s = "<path " + clipPath + "d=\"M";
	}

	s += xstart + "," + ystart + " A" + rwidth + "," + rheight + " 0 " +
	largeArc + "," + sweep + " " + xend + "," + yend;

	// Filled arcs, pies and chords are closed with z; an open, unfilled arc is left open.
	if (filled || type == Arc2D.PIE || type == Arc2D.CHORD) s += " z\" " + fill + " />";
	else s += "\" " + fill + " />";
	this.writeString(s);
    }

    /**
     * Writes one <text> element at the baseline point (x, y) with the current font attributes and
     * fill, escaping the string for XML.
     */
    protected void handleText(String s, float x, float y) {
	String clipPath, text;

	if (s == null) return;

	clipPath = this.getCurClipPath();
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	text = "<text "+clipPath;
	if (this.curFontDef != null) text += this.curFontDef + " ";
	// Translating to the anchor, applying the font matrix and translating back makes the font
	// transform act around the text anchor. Example: at (10, 20) this gives translate(10, 20)
	// matrix(...) translate(-10, -20).
	if (this.curFontTransDef != null) {
	    text += " transform=\"translate( " + x + ", " + y + " ) " +
		this.curFontTransDef + " translate( " + (-x) + ", " + (-y) + " )\" ";
	}
	text += this.getCurFill() + " x=\"" + x + "\" y=\"" + y + "\">" + escapeXml(s) + "</text>";
	this.writeString(text);
    }

    /**
     * Closes every <g> opened by transform calls and resets the count to zero; setTransform,
     * dispose and end depend on it.
     */
    protected void closeAllGroups() {
	int i;

	// A link opened inside earlier groups is closed first, so its tags nest correctly.
	if (this.linkOpen && this.linkNesting > 0) this.closeHyperlink();

	// Indent is reduced before each closing tag so it lines up with its opening tag.
	for (i = 0; i < this.groupNesting; i++) {
	    this.curIndent = Math.max(curIndent-indentSpacing, 0);
	    this.writeString("</g>");
	}
	this.groupNesting = 0;
    }

    /**
     * AffineTransform.getMatrix fills the array in the order m00, m10, m01, m11, m02, m12, which
     * is the order SVG matrix(a, b, c, d, e, f) expects.
     */
    protected void handleTransformMatrix(double[] m) {
	if (m == null || m.length < 6) return;

	// The group is counted only if the tag was written, so the closing tags stay balanced with the
	// opening ones.
	if (this.writeString("<g transform=\"matrix(" + m[0] + "," + m[1] + "," +
	m[2] + "," + m[3] + "," + m[4] + "," + m[5] + ")\">")) {
	    this.groupNesting++;
	    this.curIndent+=indentSpacing;
	}
    }

//////////////////////////////////////////////  public methods  //////////////////////////////////////

    public void setSize(int width, int height) {
	// Resizing also resets the clip to the whole new canvas.
	this.width = width;
	this.height = height;
	this.curClip = new Rectangle(0, 0, this.width, this.height);
    }

    /**
     * Writes the optional XML prolog, the opening <svg> tag sized to the canvas and a description,
     * then indents everything that follows.
     */
    public void begin(boolean shapeOptimization, boolean doXML) {
	if (doXML) {
	    this.writeString("<?xml version=\"1.0\" ?>");
	    this.writeString("<!DOCTYPE svg SYSTEM \"svg.dtd\">");
	}

	String s = "<svg width=\"" + this.width +  "\" height=\"" + this.height + "\"";
	if (shapeOptimization) s += " shape-rendering=\"optimizeSpeed\"";
	this.writeString(s+" >");
	this.curIndent+=indentSpacing;

	this.writeString("<desc>Copyright Example Vendor, Inc. 2003</desc>");

	// Font attributes are set up here so that text drawn before any setFont call still carries
	// font information.
	Font f = this.getFont();
	this.handleFont(f);
    }

    /**
     * Closes open groups and the <svg> element at indent zero, closes the writer only when this
     * object opened it, then drops the writer and disposes the delegate. Any drawing after this
     * writes nothing.
     */
    public void end() {
	if (this.writer != null) {
	    this.closeAllGroups();
	    this.curIndent = 0;
	    this.writeString("</svg>");

	    // A Writer passed in by the caller is left open; the caller keeps ownership of it.
	    if (this.closeWriter && this.writer instanceof Writer) {
		try {
		    Writer w = (Writer)this.writer;
		    w.flush();
		    w.close();
		}
		catch (IOException ioe) {
		    ioe.printStackTrace();
		}
	    }
	}
	this.writer = null;

	if (this.delegate != null) this.delegate.dispose();
	this.backBuffer = null;
	this.delegate = null;
    }

    /**
     * Returns the collected lines when output goes to a Vector, or null for a Writer or after
     * end().
     */
    public Vector getOutput() {
	if (this.writer != null && this.writer instanceof Vector) {
	    return( (Vector)this.writer );
	}
	else return(null);
    }

    public boolean openHyperlink(URL url) {
	if (url == null) return(false);
	return(this.openHyperlink(url.toExternalForm()));
    }

    /**
     * Opens an <a> element with an inner <g>. Any open link is closed first, and the call gives up
     * if that fails. The URL is trimmed and escaped. The group level is recorded so that groups
     * opened later can be closed before the link.
     */
    public boolean openHyperlink(String url) {
	if (url == null) return(false);
	if (this.linkOpen) {
	    this.closeHyperlink();
	    if (this.linkOpen) return(false);
	}

	url = url.trim();

	// linkOpen reflects whether the tag was actually written.
	this.linkOpen = this.writeString("<a xlink:href=\"" + escapeXml(url) + "\" >");
        if (this.linkOpen) {
            this.writeString("<g>");
            this.linkNesting = this.groupNesting;
        }

	return(true);
    }

    /**
     * Does nothing when no link is open; otherwise closes groups opened inside the link, then the
     * link's own <g> and </a>.
     */
    public void closeHyperlink() {
	if (!this.linkOpen) return;
	// Groups opened inside the link are closed before the link's own tags.
	while (this.groupNesting > this.linkNesting) {
	    this.curIndent = Math.max(curIndent-indentSpacing, 0);
	    this.writeString("</g>");
	    this.groupNesting--;
	}
        // Closes the inner <g> that openHyperlink wrote right after the <a> tag.
        this.writeString("</g>");
	// The link counts as closed only if </a> was written, so a failed write leaves linkOpen true.
	this.linkOpen = !this.writeString("</a>");
    }

    ///////////////////////////// Graphics2D methods  /////////////////////////////

    public void drawRect(int x, int y, int width, int height) {
	this.handleRect(x, y, width, height, 0, 0, false, null, false);
    }

    /**
     * Dispatches by shape type to the matching outline writer. Lines and arcs have their
     * coordinates and angles cut to int on the way. Anything not matched is written as a generic
     * path.
     */
    public void draw(Shape s) {
	if (s == null) return;

	if (s instanceof Line2D) this.drawLine((int)((Line2D)s).getX1(),
					(int)((Line2D)s).getY1(),
					(int)((Line2D)s).getX2(),
					(int)((Line2D)s).getY2());
	else if (s instanceof Ellipse2D) this.handleOval(s, false, false);
	else if (s instanceof Rectangle2D || s instanceof RoundRectangle2D)
	    this.handleRect(s, false, null, false);
	else if (s instanceof Polygon)
	    this.drawPolygon(((Polygon)s).xpoints,
			    ((Polygon)s).ypoints,
			    ((Polygon)s).npoints);
	else if (s instanceof CubicCurve2D || s instanceof QuadCurve2D)
	    this.handleCurve(s, false, false);
	else if (s instanceof Arc2D) this.handleArc((int)((Arc2D)s).getX(),
				(int)((Arc2D)s).getY(),
				(int)((Arc2D)s).getWidth(),
				(int)((Arc2D)s).getHeight(),
				(int)((Arc2D)s).getAngleStart(),
				(int)((Arc2D)s).getAngleExtent(),
				false, ((Arc2D)s).getArcType(), false);
	else this.handlePath(s, false, false);
    }

    /**
     * Image drawing writes nothing; the boolean variants return false.
     */
    public boolean drawImage(Image image, AffineTransform xform, ImageObserver obs) {
	return(false);
    }

    public void drawImage(BufferedImage image, BufferedImageOp filter, int x, int y) {
    }

    public void drawRenderedImage(RenderedImage image, AffineTransform xform) {
    }

    public void drawRenderableImage(RenderableImage image, AffineTransform xform) {
    }

    public void drawString(String str, int x, int y) {
	this.handleText(str, x, y);
    }

    public void drawString(String str, float x, float y) {
	this.handleText(str, x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
	this.drawString(iterator, (float)x, (float)y);
    }

    /**
     * Only the characters are kept; attribute runs in the iterator, such as fonts or colors, are
     * not used, and the text takes the current font and fill.
     */
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
	char[] chars = null;
	String as = null;
	int idx;

	if (iterator == null) return;

	int first = iterator.getBeginIndex();
	int last = iterator.getEndIndex();
	int len = last - first;

	if (len <= 0) return;

	chars = new char[len];
	if (chars == null) return;

	// first() returns the character at the begin index and each next() moves one on, so chars is
	// filled in order.
	for (idx=first; idx < last; idx++) {
	    if (idx == first) chars[idx-first] = iterator.first();
	    else chars[idx-first] = iterator.next();
	}

	as = new String(chars);
	if (as == null) return;

	this.handleText(as, x, y);
    }

    /**
     * Glyph outlines go through draw, so text drawn this way appears as stroked outlines with fill
     * none.
     */
    public void drawGlyphVector(GlyphVector gv, float x, float y) {
	if (gv == null) return;

	Shape s = gv.getOutline(x, y);
	this.draw(s);
    }

    /**
     * Same dispatch as draw, but with fill enabled; Line2D has no special case here, so it falls
     * through to handlePath.
     */
    public void fill(Shape s) {
	if (s == null) return;

	if (s instanceof Ellipse2D) this.handleOval(s, true, false);
	else if (s instanceof Rectangle2D || s instanceof RoundRectangle2D)
	    this.handleRect(s, true, null, false);
	else if (s instanceof Polygon)
	    this.fillPolygon(((Polygon)s).xpoints,
			    ((Polygon)s).ypoints,
			    ((Polygon)s).npoints);
	else if (s instanceof CubicCurve2D || s instanceof QuadCurve2D)
	    this.handleCurve(s, true, false);
	else if (s instanceof Arc2D)
	    this.handleArc((int)((Arc2D)s).getX(),
			    (int)((Arc2D)s).getY(),
			    (int)((Arc2D)s).getWidth(),
			    (int)((Arc2D)s).getHeight(),
			    (int)((Arc2D)s).getAngleStart(),
			    (int)((Arc2D)s).getAngleExtent(),
			true, ((Arc2D)s).getArcType(), false);
	else this.handlePath(s, true, false);
    }

    /**
     * Always reports no hit.
     */
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
	return(false);
    }

    /**
     * Null when there is no Graphics2D delegate.
     */
    public GraphicsConfiguration getDeviceConfiguration() {
	GraphicsConfiguration rc = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    rc = g2d.getDeviceConfiguration();
	}

	return(rc);
    }

    /**
     * Only an AlphaComposite is accepted; others are ignored. Its blending rule is not carried
     * into the SVG, only its alpha.
     */
    public void setComposite(Composite comp) {
	float alpha = 1;

	if (comp == null || !(comp instanceof AlphaComposite)) return;

	AlphaComposite a = (AlphaComposite)comp;
	alpha = a.getAlpha();

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.setComposite(comp);
	}

	// Full alpha stores null, so getCurFill and getCurStroke add no opacity attribute.
	if (alpha < 1.0) this.curComposite = comp;
	else this.curComposite = null;
    }

    /**
     * A Color is handled by setColor, which clears curPaint. A GradientPaint is written at once as
     * a linearGradient definition with a fresh id, placed at the current point in the output.
     * Other Paint types are stored but write nothing.
     */
    public void setPaint(Paint paint) {
	if (paint == null) return;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.setPaint(paint);
	}

	if (paint instanceof Color) {
	    this.setColor((Color)paint);
	    return;
	}

	this.curPaint = paint;

	if (!(paint instanceof GradientPaint)) return;
	GradientPaint gp = (GradientPaint)paint;

	Color c1 = gp.getColor1();
	Color c2 = gp.getColor2();
	Point2D p1 = gp.getPoint1();
	Point2D p2 = gp.getPoint2();

	String c1hex = this.colorToString(c1);
	String c2hex = this.colorToString(c2);
	if (c1hex == null || c2hex == null) return;

	String alphaStr1 = "";
	// Stop opacity is the alpha fraction; alpha 64 gives 64 / 255 = 0.2509804.
	if (c1.getAlpha() < 255)
	    alphaStr1 = " stop-opacity=\"" + (((float)c1.getAlpha())/255) + "\" ";
	String alphaStr2 = "";
	if (c2.getAlpha() < 255)
	    alphaStr2 = " stop-opacity=\"" + (((float)c2.getAlpha())/255) + "\" ";

	// Takes the next value from the shared counter: if it holds 3, the id becomes Gradient3 and
	// the counter moves to 4.
	this.seqNum = this.seqCounter[0]++;
	this.curPaintDef = "Gradient" + Long.toString(this.seqNum);
	// gradientUnits userSpaceOnUse makes the two gradient points user coordinates, as
	// GradientPaint defines them.
	this.writeString("<defs>");
	this.writeString("  <linearGradient id=\"" + this.curPaintDef +
			"\" gradientUnits=\"userSpaceOnUse\" x1=\"" + p1.getX() +
			"\" y1=\"" + p1.getY() + "\" x2=\"" + p2.getX() +
			"\" y2=\"" + p2.getY() + "\" >");
	this.writeString("    <stop offset=\"0%\" stop-color=\"" +
		c1hex + "\"" + alphaStr1 + " />");
	this.writeString("    <stop offset=\"100%\" stop-color=\"" +
		c2hex + "\"" + alphaStr2 + " />");
	this.writeString("  </linearGradient>");
	this.writeString("</defs>");
    }

    /**
     * Kept for getStroke; the attribute strings built by getCurStroke read only color, paint and
     * composite.
     */
    public void setStroke(Stroke s) {
	if (s == null) return;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.setStroke(s);
	}

	this.curStroke = s;
    }

    /**
     * Rendering hints are not stored; the getters below answer from the delegate only.
     */
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
    }

    public Object getRenderingHint(RenderingHints.Key hintKey) {
	Object rc = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    rc = g2d.getRenderingHint(hintKey);
	}

	return(rc);
    }

    public void setRenderingHints(Map hints) {
    }

    public void addRenderingHints(Map hints) {
    }

    public RenderingHints getRenderingHints() {
	RenderingHints rc = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    rc = g2d.getRenderingHints();
	}

	return(rc);
    }

    public void translate(int x, int y) {
	this.translate((double)x, (double)y);
    }

    /**
     * Each transform call opens a new nested <g>, so successive calls compose in the same order as
     * on a Graphics2D. The groups stay open until closeAllGroups runs.
     */
    public void translate(double tx, double ty) {
	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.translate(tx, ty);
	}

	if (this.writeString("<g transform=\"translate(" + tx + "," + ty + ")\">")) {
	    this.groupNesting++;
	    this.curIndent+=indentSpacing;
	}
    }

    public void rotate(double theta) {
	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.rotate(theta);
	}

	// Graphics2D takes radians and SVG takes degrees; theta of pi/2 is written as 90.
	if (this.writeString("<g transform=\"rotate(" + theta * rad2deg + ")\">")) {
	    this.groupNesting++;
	    this.curIndent+=indentSpacing;
	}
    }

    /**
     * Produces three nested groups, equal to rotating about the point (x, y).
     */
    public void rotate(double theta, double x, double y) {
	this.translate(x, y);
	this.rotate(theta);
	this.translate(-x, -y);
    }

    public void scale(double sx, double sy) {
	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.scale(sx, sy);
	}

	if (this.writeString("<g transform=\"scale(" + sx + "," + sy + ")\">")) {
	    this.groupNesting++;
	    this.curIndent+=indentSpacing;
	}
    }

    public void shear(double shx, double shy) {
	if (this.matrix == null) return;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.shear(shx, shy);
	}

	// This layout matches AffineTransform's shear matrix, with shy in m10 and shx in m01.
	matrix[0] = 1;
	matrix[1] = shy;
	matrix[2] = shx;
	matrix[3] = 1;
	matrix[4] = 0;
	matrix[5] = 0;
	this.handleTransformMatrix(matrix);
    }

    /**
     * Appends the transform as a matrix group, composing with whatever groups are already open.
     */
    public void transform(AffineTransform Tx) {
	if (Tx == null || this.matrix == null) return;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.transform(Tx);
	}

	Tx.getMatrix(matrix);
	this.handleTransformMatrix(matrix);
    }

    /**
     * Closing all groups first makes the new matrix replace the accumulated transforms instead of
     * composing with them. curTransform keeps a reference to the given object.
     */
    public void setTransform(AffineTransform Tx) {
	if (Tx == null || this.matrix == null) return;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.setTransform(Tx);
	}

	this.curTransform = Tx;
	Tx.getMatrix(matrix);
	// closeAllGroups also closes a link that was opened inside groups.
	this.closeAllGroups();
	this.handleTransformMatrix(matrix);
    }

    /**
     * Without a delegate this returns curTransform, which changes only in setTransform, so
     * translate, rotate, scale, shear and transform are not reflected here.
     */
    public AffineTransform getTransform() {
	AffineTransform rc = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    rc = g2d.getTransform();
	}
	else rc = this.curTransform;

	return(rc);
    }

    /**
     * Without a delegate a gradient or other paint wins over the plain color.
     */
    public Paint getPaint() {
	Paint p = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    p = g2d.getPaint();
	}
	else if (this.curPaint != null) p = this.curPaint;
	else p = this.curColor;

	return(p);
    }

    /**
     * The fallback is opaque SRC_OVER, matching a null curComposite.
     */
    public Composite getComposite() {
	Composite rc = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    rc = g2d.getComposite();
	}
	else if (this.curComposite != null) rc = this.curComposite;
	else rc = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)1);

	return(rc);
    }

    public void setBackground(Color color) {
	if (color == null) return;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    g2d.setBackground(color);
	}

	this.curBgColor = color;
    }

    public Color getBackground() {
	Color rc = null;

	rc = this.curBgColor;

	return(rc);
    }

    /**
     * Without a delegate or a stored stroke, a default BasicStroke is returned.
     */
    public Stroke getStroke() {
	Stroke rc = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    rc = g2d.getStroke();
	}
	else if (this.curStroke != null) rc = this.curStroke;
	else rc = new BasicStroke();

	return(rc);
    }

    public void clip(Shape s) {
	// When this guard passes, the new shape replaces the clip instead of being intersected with
	// it.
	Shape c = this.getClip();
	String cp = this.curClipPath;

	// don't change clip shape if we already have one
	if (s == null || (c != null && cp != null)) return;
	else this.setClip(s);
    }

    /**
     * The fallback context uses the current transform, no antialiasing and fractional metrics.
     */
    public FontRenderContext getFontRenderContext() {
	FontRenderContext rc = null;

	if (this.delegate != null && this.delegate instanceof Graphics2D) {
	    Graphics2D g2d = (Graphics2D)this.delegate;
	    rc = g2d.getFontRenderContext();
	}
	else rc = new FontRenderContext(this.curTransform, false, true);

	return(rc);
    }

    /////////////////////////// Graphics methods /////////////////////////////

    public Graphics create() {
	Graphics rc = null;

	// The copy writes into the same output; see the protected copy constructor for which state is
	// shared and which is separate.
	rc = new SVGGraphics2D(this);

	return(rc);
    }

    public Graphics create(int x, int y, int width, int height) {
	Graphics rc = this.create();
	rc.translate(x, y);
	// clipRect writes nothing, so in the copy only the translation to (x, y) takes effect.
	rc.clipRect(0, 0, width, height);
	return(rc);
    }

    public Color getColor() {
	Color rc = null;

	if (this.delegate != null) rc = this.delegate.getColor();
	else rc = this.curColor;

	return(rc);
    }

    /**
     * Clearing curPaint makes later fills and strokes use this color instead of a gradient. The
     * color string is replaced only when a conversion result exists.
     */
    public void setColor(Color color) {
	String s = null;

	if (color == null) return;

	if (this.delegate != null) this.delegate.setColor(color);

	this.curColor = color;
	this.curPaint = null;

	s = colorToString(color);
	if (s == null) return;
	this.curColorString = s;
    }

    public void setPaintMode() {
    }

    public void setXORMode(Color c1) {
    }

    public Font getFont() {
	Font rc = null;

	if (this.delegate != null) rc = this.delegate.getFont();
	else rc = this.curFont;

	return(rc);
    }

    public void setFont(Font f) {
	if (f == null) return;

	if (this.delegate != null) this.delegate.setFont(f);

	this.curFont = f;

	// Rebuilds the font attribute strings so later text uses the new font.
	this.handleFont(f);
    }

    /**
     * Returns null when there is no delegate to measure with.
     */
    public FontMetrics getFontMetrics(Font f) {
	FontMetrics fm = null;

	if (this.delegate != null) fm = this.delegate.getFontMetrics(f);

	return(fm);
    }

    public Rectangle getClipBounds() {
	Shape clip;
	Rectangle rc = null;

	if (this.delegate != null) rc = this.delegate.getClipBounds();
	else {
	    clip = this.curClip;
	    // With no clip set, the bounds are the whole canvas.
	    if (clip == null) return(new Rectangle(0, 0, this.width, this.height));
	    rc = clip.getBounds();
	}

	return(rc);
    }

    /**
     * No clip element is written and no state changes.
     */
    public void clipRect(int x, int y, int width, int height) {
    }

    public void setClip(int x, int y, int width, int height) {
	Shape shape = new Rectangle(x, y, width, height);
	this.setClip(shape);
    }

    public Shape getClip() {
	Shape rc = null;

	if (this.delegate != null) rc = this.delegate.getClip();
	else rc = this.curClip;

	return(rc);
    }

    public void setClip(Shape s) {
	if (this.delegate != null) this.delegate.setClip(s);
	this.curClip = s;
	// Dropping the clip also forgets the clip path name, which lets clip() set a new one.
	if (s == null) this.curClipPath = null;
    }

    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    }

    /**
     * A line has no interior, so only a stroke attribute is written.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
	String clipPath = this.getCurClipPath();
	if (clipPath == null) clipPath = "";
	else clipPath += " ";

	this.writeString("<line "+clipPath+"x1=\"" + x1 + "\" y1=\"" + y1 + "\" x2=\"" + x2 + "\" y2=\"" + y2 + "\" " + this.getCurStroke() + " />");
    }

    public void fillRect(int x, int y, int width, int height) {
	this.handleRect(x, y, width, height, 0, 0, true, null, false);
    }

    /**
     * Paints the area in the background color. Passing the fill as extra makes handleRect skip the
     * current fill; the default gray gives fill="#808080".
     */
    public void clearRect(int x, int y, int width, int height) {
        String bgcolor;

	bgcolor = this.colorToString(this.curBgColor);
	if (bgcolor == null) return;

	bgcolor = "fill=\""+bgcolor+"\"";

	this.handleRect(x, y, width, height, 0, 0, true, bgcolor, false);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	// Arc sizes are full diameters; handleRect halves them into rx and ry.
	this.handleRect(x, y, width, height, arcWidth, arcHeight, false, null, false);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	this.handleRect(x, y, width, height, arcWidth, arcHeight, true, null, false);
    }

    public void drawOval(int x, int y, int width, int height) {
	this.handleOval(x, y, width, height, false, false);
    }

    public void fillOval(int x, int y, int width, int height) {
	this.handleOval(x, y, width, height, true, false);
    }

    /**
     * Draws an open arc; fillArc uses PIE so the filled area is bounded by the centre, as AWT
     * defines it.
     */
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	this.handleArc(x, y, width, height, startAngle, arcAngle, false, Arc2D.OPEN, false);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	this.handleArc(x, y, width, height, startAngle, arcAngle, true, Arc2D.PIE, false);
    }

    /**
     * Polyline leaves the shape open, while the polygon variants close it.
     */
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
	this.handlePolygons(xPoints, yPoints, nPoints, false, false, false);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	this.handlePolygons(xPoints, yPoints, nPoints, true, false, false);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
	this.handlePolygons(xPoints, yPoints, nPoints, true, true, false);
    }

    /**
     * None of the image variants write anything, and each returns false.
     */
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
	return(false);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
	return(false);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
	return(false);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height,
		Color bgcolor, ImageObserver observer) {
	return(false);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
	return(false);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
	return(false);
    }

    /**
     * Only closes the groups this instance opened; the writer stays open until end().
     */
    public void dispose() {
	this.closeAllGroups();
    }

    ////////////////////////////////////// utility /////////////////////////////////////////////

    public static boolean addComponentToOutput(SVGGraphics2D out, Component c) {
        // Paints the component straight into out. Back-buffer drawing is turned off during the
        // paint and the earlier setting restored after it. out is registered as a URL consumer for
        // the duration, so links the component reports become SVG anchors. Returns true whenever
        // both arguments are non-null.
        boolean doBackbuffer = true;

        if (out == null || c == null) return(false);

        if (c instanceof GraphInterface) {
            doBackbuffer = ((GraphInterface)c).isBackBufferDrawEnabled();
            ((GraphInterface)c).setBackBufferDrawEnabled(false);
        }
        if (c instanceof URLSourceInterface) ((URLSourceInterface)c).addURLConsumer(null, out);
        c.paint(out);
        if (c instanceof URLSourceInterface) ((URLSourceInterface)c).removeURLConsumer(out);
        if (c instanceof GraphInterface) ((GraphInterface)c).setBackBufferDrawEnabled(doBackbuffer);

        return(true);
    }

    /**
     * Keeps the required order: open the SVG, paint the component, then close the document and the
     * writer.
     */
    protected static boolean doRender(SVGGraphics2D out, Component c, boolean shapeOptimization,
        boolean doXML) {
        boolean rc;

        out.begin(shapeOptimization, doXML);
        rc = SVGGraphics2D.addComponentToOutput(out, c);
        out.end();

        return(rc);
    }

    /**
     * Uses no shape optimization and no XML prolog.
     */
    public static boolean renderToSVG(Component c, File file) {
        return( SVGGraphics2D.renderToSVG(c, file, false) );
    }
    public static boolean renderToSVG(Component c, File file, boolean shapeOptimization,
        boolean doXML) {
        SVGGraphics2D out = null;

        // Passing the component also sizes the canvas to it and takes its Graphics as delegate.
        if (c == null || file == null) return(false);

        out = new SVGGraphics2D(c, file);
        // A file that could not be opened leaves the output in memory, so nothing reaches the file.
        if (!(out.writer instanceof Writer)) {
            out.end();
            return(false);
        }

        return( SVGGraphics2D.doRender(out, c, shapeOptimization, doXML) );
    }
    public static boolean renderToSVG(Component c, File file, boolean shapeOptimization) {
        return( SVGGraphics2D.renderToSVG(c, file, shapeOptimization, false) );
    }
    public static boolean renderToSVG(Component c, Writer w) {
        return( SVGGraphics2D.renderToSVG(c, w, false, false) );
    }
    /**
     * Renders into a caller-owned Writer; end() writes the closing tag but leaves the Writer open.
     */
    public static boolean renderToSVG(Component c, Writer w, boolean shapeOptimization, boolean doXML) {
        SVGGraphics2D out = null;

        if (c == null || w == null) return(false);

        out = new SVGGraphics2D(c, w);

        return( SVGGraphics2D.doRender(out, c, shapeOptimization, doXML) );
    }
    /**
     * The string is used as a file path.
     */
    public static boolean renderToSVG(Component c, String screenshotFile) {
        return( SVGGraphics2D.renderToSVG(c, new File(screenshotFile)) );
    }

    ///////////////////////////// URLConsumerInterface methods //////////////////////////

    public void beginURL(Object id, Object url) {
	// Accepts a String or a URL; any other type is ignored, as is the id.
	String s;

	if (url == null) return;

	if (url instanceof String) s = (String)url;
	else if (url instanceof URL) s = ((URL)url).toExternalForm();
	else return;

	this.openHyperlink(s);
    }

    /**
     * Closes whatever link is currently open, whichever id is given.
     */
    public void endURL(Object id) {
	this.closeHyperlink();
    }

    /**
     * The link text (alt) has no place in the SVG link element, so only the URL is used.
     */
    public void beginURL(Object id, Object url, String alt) {
	beginURL(id, url);
    }

}
