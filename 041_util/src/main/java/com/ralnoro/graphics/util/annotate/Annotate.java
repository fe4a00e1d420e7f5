/*
 * Keeps annotation state and turns each annotation call into channel primitives. That state covers
 * coordinate systems per dimension, colors, line, fill, font, marker, arrow and image settings,
 * and three points. Location setters convert values into channel coordinates in cur; a draw method
 * then renders between the last point and cur and advances the last control point or the last text
 * point. Conversions read the Annotatable's data, graphics and procedure areas, and for pixel
 * systems the channel's projection at cur, so results depend on the channel's transform at call
 * time. reset reads the graphics area to place all points.
 */
package com.ralnoro.graphics.util.annotate;

import com.ralnoro.graphics.util.HTMLColors;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.SASColors;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.Vec3d;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.Stack;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * Draws annotation functions (move, draw, bar, label, pie, point, marker, image, arrow,
 * polygons) through a {@link Channel}, placing them in the space of an {@link Annotatable}.
 * <p>
 * Each location is given per dimension (x, y, z) in a coordinate system:
 * <ul>
 * <li>0, 1: percent of the data area, absolute or relative to the last point;</li>
 * <li>2, 3: data values, absolute or relative to the last point;</li>
 * <li>10, 11: percent of the graphics output area, absolute or relative;</li>
 * <li>20, 21: percent of the procedure output area, absolute or relative;</li>
 * <li>83: window pixels.</li>
 * </ul>
 * The fourth dimension, h, gives the system of sizes (font heights, pie radii, marker sizes).
 * <p>
 * Two last points are kept: the control point, moved by drawing functions, and the text point,
 * moved by labels, markers and images (which locate themselves relative to it while
 * {@link #setUseLstt(boolean)} is on). {@link #swap()}, {@link #push()}, {@link #pop()},
 * {@link #cntl2text()} and {@link #text2cntl()} work on those two points.
 * <p>
 * All drawing methods take a draw flag: without it only the points are moved.
 */
public class Annotate {

	/** Coordinate systems. */
	public static final int DATA_PERCENT = 0;
	public static final int DATA_PERCENT_RELATIVE = 1;
	public static final int DATA_VALUE = 2;
	public static final int DATA_VALUE_RELATIVE = 3;
	public static final int GRAPHICS_PERCENT = 10;
	public static final int GRAPHICS_PERCENT_RELATIVE = 11;
	public static final int PROCEDURE_PERCENT = 20;
	public static final int PROCEDURE_PERCENT_RELATIVE = 21;
	public static final int PIXEL = 83;

	/** Fill patterns, as polygon modes of the channel. */
	public static final int PATTERN_SOLID = 3;
	public static final int PATTERN_EMPTY = 5;

	/** Polygon modes of the channel. */
	private static final int MODE_OUTLINE = 2;
	private static final int MODE_FILL_AND_EDGE = 4;

	/** Primitive modes of the channel. */
	private static final int BEGIN_POINTS = 0;
	private static final int BEGIN_LINES = 1;
	private static final int BEGIN_POLYGON = 2;
	private static final int BEGIN_MARKERS = 4;

	/** Text alignments of the channel. */
	private static final int ALIGN_START = 0;
	private static final int ALIGN_CENTER = 1;
	private static final int ALIGN_END = 2;
	private static final int VALIGN_BELOW = 0;
	private static final int VALIGN_ABOVE = 3;

	/**
	 * Default systems for x, y, z and h: x, y and sizes in graphics-area percent, z as a data
	 * value.
	 */
	private static final int[] DEFAULT_SYSTEMS = {GRAPHICS_PERCENT, GRAPHICS_PERCENT, DATA_VALUE, GRAPHICS_PERCENT};

	private final Annotatable user;
	private final Channel channel;

	/** Color names table, made on first use. */
	public SASColors colorTable;

	/** Size in the h coordinate system: line thickness, pie radius, marker size. */
	public double size = 1.0;

	private double width = 1.0;
	/**
	 * Cloned so that setCoordinateSystem never alters the shared defaults.
	 */
	private final int[] coordSys = DEFAULT_SYSTEMS.clone();
	private boolean swapYZValues = false;
	private boolean useLstt = false;

	/** Position being set, in channel coordinates. */
	private final double[] cur = new double[3];
	/** Last control point. */
	private final double[] last = new double[3];
	/** Last text point. */
	private final double[] lastText = new double[3];
	/**
	 * Holds pairs of control and text points saved by push, newest on top.
	 */
	private final Stack stack = new Stack();

	private Color color = Color.black;
	private Color edgeColor = null;
	private int lineType = 1;
	private int fillPattern = PATTERN_EMPTY;
	private String html = null;
	private int markerType = Markers.PLUS;
	private String imagePath = null;
	private String imageStyle = null;
	private double arrowAngle = 30.0;
	private double arrowHeadSize = 1.0;
	private String arrowStyle = "open";
	private String fontName = null;
	private int fontStyle = Font.PLAIN;
	private double fontSize = 1.0;
	/**
	 * While false, labels keep the channel's current text height and fontSize is not used.
	 */
	private boolean fontSizeSet = false;
	/**
	 * Null while no polygon is open; polyVertex then only moves the control point.
	 */
	private Vector polyPoints = null;

	/**
	 * @param user the object whose space the annotations are placed in
	 * @param channel the channel drawn to
	 */
	public Annotate(Annotatable user, Channel channel) {
		this.user = user;
		this.channel = channel;
		reset();
	}

	/**
	 * Brings every setting back to its default and the points to the lower left corner of the
	 * graphics area.
	 */
	public void reset() {
		// Copied in place because coordSys is final.
		System.arraycopy(DEFAULT_SYSTEMS, 0, coordSys, 0, coordSys.length);
		Bbox ga = user.getGraphicsArea();
		// Without a graphics area the origin is 0, 0, 0.
		double[] origin = ga == null ? new double[3] : new double[] {ga.xmin, ga.ymin, ga.zmin};
		System.arraycopy(origin, 0, cur, 0, 3);
		System.arraycopy(origin, 0, last, 0, 3);
		System.arraycopy(origin, 0, lastText, 0, 3);
		stack.removeAllElements();
		color = Color.black;
		edgeColor = null;
		size = 1.0;
		width = 1.0;
		lineType = 1;
		fillPattern = PATTERN_EMPTY;
		html = null;
		markerType = Markers.PLUS;
		fontName = null;
		fontStyle = Font.PLAIN;
		// fontSizeSet is cleared but fontSize keeps its value; arrow, image and Y/Z swap settings
		// are also left as they were.
		fontSizeSet = false;
		useLstt = false;
		polyPoints = null;
	}

	// ------------------------------------------------------------------ settings

	public void setSwapYZValues(boolean flag) {
		swapYZValues = flag;
	}

	/**
	 * While on, relative locations are taken from the last text point instead of the last
	 * control point.
	 */
	public void setUseLstt(boolean flag) {
		useLstt = flag;
	}

	/**
	 * @param dimension 0 x, 1 y, 2 z, 3 h (sizes)
	 * @param coordinate one of the coordinate systems; other values are ignored
	 */
	public void setCoordinateSystem(int dimension, int coordinate) {
		// Out-of-range dimensions and negative systems are ignored; any other number is stored,
		// and numbers no conversion recognises convert as absolute graphics percent.
		if (dimension < 0 || dimension >= coordSys.length || coordinate < 0) {
			return;
		}
		coordSys[dimension] = coordinate;
	}

	/** Sets the html string of the annotations drawn next; null for none. */
	public void setHTMLStr(String html) {
		this.html = html;
	}

	/** Sets the color by SAS or HTML name; an unknown name keeps the current color. */
	public void setColor(String name) {
		Color c = lookupColor(name);
		if (c != null) {
			color = c;
		}
	}

	/** Sets the outline color by name; null or an unknown name outlines in the color. */
	public void setEdgeColor(String name) {
		edgeColor = lookupColor(name);
	}

	private Color lookupColor(String name) {
		if (name == null) {
			return null;
		}
		// The SAS table is fetched on the first lookup and kept in the public field.
		if (colorTable == null) {
			colorTable = SASColors.getInstance();
		}
		Color c = colorTable.getColor(name);
		// SAS names are tried first; the HTML table is consulted only when SAS does not know the
		// name.
		return c != null ? c : HTMLColors.getInstance().getColor(name);
	}

	public void setSize(double size) {
		this.size = size;
	}

	/** @return the size converted from the h coordinate system to channel units */
	public double getSize() {
		return hToChannel(size);
	}

	public void setWidth(double width) {
		this.width = width;
	}

	/** @param type a SAS line type, 1 for solid */
	public void setLineType(int type) {
		lineType = type;
	}

	/** @param pattern {@link #PATTERN_SOLID} or {@link #PATTERN_EMPTY} */
	public void setFillPattern(int pattern) {
		fillPattern = pattern;
	}

	public int getFillPattern() {
		return fillPattern;
	}

	/**
	 * @param name a marker name of {@link Markers}, such as Plus, Circle, CircleFilled or
	 *        CIRCLE_FILLED; an unknown name keeps the current marker
	 */
	public void setMarkerType(String name) {
		if (name == null) {
			return;
		}
		// Turns the name into a Markers field name: an underscore goes between a lowercase and an
		// uppercase letter, spaces and hyphens become underscores and letters are uppercased, so
		// CircleFilled and circle-filled both give CIRCLE_FILLED.
		StringBuffer field = new StringBuffer();
		for (int i = 0; i < name.length(); i++) {
			char ch = name.charAt(i);
			if (i > 0 && Character.isUpperCase(ch) && Character.isLowerCase(name.charAt(i - 1))) {
				field.append('_');
			}
			field.append(ch == ' ' || ch == '-' ? '_' : Character.toUpperCase(ch));
		}
		try {
			// The field is read reflectively as a static int; a missing or non-int field leaves
			// the marker unchanged.
			markerType = Markers.class.getField(field.toString()).getInt(null);
		} catch (Exception e) {
			// not a marker name
		}
	}

	public void setImagePath(String path) {
		imagePath = path;
	}

	/** @param style "fit" to stretch the image over the box from the last point */
	public void setImageStyle(String style) {
		imageStyle = style;
	}

	/** @param angle angle between the shaft and each side of the head, in degrees */
	public void setArrowAngle(double angle) {
		arrowAngle = angle;
	}

	/** @param style "open" for two lines, "filled" or "closed" for a filled head */
	public void setArrowStyle(String style) {
		arrowStyle = style;
	}

	/** @param headSize length of the head in sizes (multiples of {@link #getSize()}) */
	public void setArrowHeadSize(double headSize) {
		arrowHeadSize = headSize;
	}

	public void setFont(String name, int style) {
		fontName = name;
		fontStyle = style;
	}

	/** Sets the text height in the h coordinate system. */
	public void setFontSize(double size) {
		fontSize = size;
		fontSizeSet = true;
	}

	/** @param set false to draw text in the height of the current font */
	public void setFontSize(boolean set) {
		fontSizeSet = set;
	}

	// ------------------------------------------------------------------ locations

	public void setXLocation(double value) {
		setLocation(0, value);
	}

	public void setYLocation(double value) {
		setLocation(1, value);
	}

	public void setZLocation(double value) {
		setLocation(2, value);
	}

	/** Places x at the midpoint of a category, within group and subgroup when given. */
	public void setXLocation(Object midpoint, Object group, Object subgroup) {
		setMidpointLocation(0, midpoint, group, subgroup);
	}

	public void setYLocation(Object midpoint, Object group, Object subgroup) {
		setMidpointLocation(1, midpoint, group, subgroup);
	}

	public void setZLocation(Object midpoint, Object group, Object subgroup) {
		setMidpointLocation(2, midpoint, group, subgroup);
	}

	/** Sets x and y of the current position in channel coordinates. */
	public void setCurrentPosition(double x, double y) {
		cur[0] = x;
		cur[1] = y;
	}

	public void setCurrentPositionX(double x) {
		cur[0] = x;
	}

	public void setCurrentPositionY(double y) {
		cur[1] = y;
	}

	public void setCurrentPositionZ(double z) {
		cur[2] = z;
	}

	/** @return x of the last point (the text point while LSTT is used) */
	public double getLastPtX() {
		return lastPoint()[0];
	}

	public double getLastPtY() {
		return lastPoint()[1];
	}

	public double getLastPtZ() {
		return lastPoint()[2];
	}

	/** Copies the current position, in channel coordinates, into v. */
	public void getCorrectLocation(Vec3d v) {
		v.x = cur[0];
		v.y = cur[1];
		v.z = cur[2];
	}

	/**
	 * Relative systems and the getLastPt methods both read this, so setUseLstt switches both at
	 * once.
	 */
	private double[] lastPoint() {
		return useLstt ? lastText : last;
	}

	/** The data dimension of the Annotatable a location slot maps to. */
	private int dataDimension(int slot) {
		// With the swap on, the y slot reads the Annotatable's z data and the z slot its y data; x
		// is never swapped.
		if (swapYZValues && slot == 1) {
			return Annotatable.Z_DIMENSION;
		}
		if (swapYZValues && slot == 2) {
			return Annotatable.Y_DIMENSION;
		}
		return slot;
	}

	private void setLocation(int slot, double value) {
		double v = toChannel(slot, value);
		// A conversion giving NaN or infinity leaves that coordinate of cur unchanged.
		if (!Double.isNaN(v) && !Double.isInfinite(v)) {
			cur[slot] = v;
		}
	}

	private void setMidpointLocation(int slot, Object midpoint, Object group, Object subgroup) {
		// Category locations come straight from the Annotatable, whatever coordinate system the
		// slot has.
		double v = user.getDataValueLocation(midpoint, group, subgroup, dataDimension(slot));
		if (!Double.isNaN(v) && !Double.isInfinite(v)) {
			cur[slot] = v;
		}
	}

	private static double low(Bbox b, int slot) {
		return slot == 0 ? b.xmin : slot == 1 ? b.ymin : b.zmin;
	}

	private static double high(Bbox b, int slot) {
		return slot == 0 ? b.xmax : slot == 1 ? b.ymax : b.zmax;
	}

	/**
	 * Data and procedure systems use their own box; every other system uses the graphics area.
	 */
	private Bbox area(int system) {
		switch (system) {
			case DATA_PERCENT:
			case DATA_PERCENT_RELATIVE:
				return user.getDataArea();
			case PROCEDURE_PERCENT:
			case PROCEDURE_PERCENT_RELATIVE:
				return user.getProcedureArea();
			default:
				return user.getGraphicsArea();
		}
	}

	/** Converts a location of one dimension from its coordinate system to channel units. */
	private double toChannel(int slot, double value) {
		int system = coordSys[slot];
		// The base for relative systems is the control or text point chosen by useLstt, not cur.
		double base = lastPoint()[slot];
		switch (system) {
			case DATA_VALUE:
				return user.getDataValueLocation(Double.valueOf(value), dataDimension(slot));
			case DATA_VALUE_RELATIVE: {
				int dim = dataDimension(slot);
				// A relative data value adds the channel offset of value from 0 on that axis: with
				// 0 at 10 and 5 at 20 in channel units, a relative 5 adds 10 to the base.
				return base + user.getDataValueLocation(Double.valueOf(value), dim)
					- user.getDataValueLocation(Double.valueOf(0.0), dim);
			}
			case PIXEL: {
				double[] win = new double[3];
				double[] obj = new double[3];
				// Projects cur to window coordinates, sets window x for slot 0 or window y for the
				// y and z slots to value, and unprojects, so the other coordinates come from cur's
				// projection.
				channel.gluProject(new double[] {cur[0], cur[1], cur[2]}, win);
				win[slot == 0 ? 0 : 1] = value;
				channel.gluUnProject(win, obj);
				return obj[slot];
			}
			case DATA_PERCENT_RELATIVE:
			case GRAPHICS_PERCENT_RELATIVE:
			case PROCEDURE_PERCENT_RELATIVE: {
				Bbox b = area(system);
				// Relative percent scales the area's extent: in a graphics area 200 wide, 10 adds
				// 20 to the base.
				return base + value / 100.0 * (high(b, slot) - low(b, slot));
			}
			default: {
				Bbox b = area(system);
				// Absolute percent starts at the low edge: 25 in an area from 100 to 300 gives
				// 150.
				return low(b, slot) + value / 100.0 * (high(b, slot) - low(b, slot));
			}
		}
	}

	/** Converts a size from the h coordinate system to channel units (measured along y). */
	private double hToChannel(double value) {
		int system = coordSys[3];
		switch (system) {
			case DATA_VALUE:
			case DATA_VALUE_RELATIVE: {
				// Data sizes are the distance of value from 0 along the y data axis (z when
				// swapped), always positive.
				int dim = dataDimension(1);
				return Math.abs(user.getDataValueLocation(Double.valueOf(value), dim)
					- user.getDataValueLocation(Double.valueOf(0.0), dim));
			}
			case PIXEL:
				// Pixel sizes scale by the channel units per pixel found at cur.
				return value * channelPerPixel();
			default: {
				Bbox b = area(system);
				// Percent sizes are a share of the area's height: 5 in an area 400 high gives 20.
				return value / 100.0 * Math.abs(b.ymax - b.ymin);
			}
		}
	}

	/** Channel units per window pixel along y, at the current position. */
	private double channelPerPixel() {
		double[] a = new double[3];
		double[] b = new double[3];
		// Projects cur and a point one unit above it; their window distance is pixels per unit, so
		// 4 pixels gives 0.25 units per pixel.
		channel.gluProject(new double[] {cur[0], cur[1], cur[2]}, a);
		channel.gluProject(new double[] {cur[0], cur[1] + 1.0, cur[2]}, b);
		double pixels = Math.hypot(b[0] - a[0], b[1] - a[1]);
		// A zero window distance falls back to 1, so toPixels never divides by zero.
		return pixels > 0 ? 1.0 / pixels : 1.0;
	}

	private int toPixels(double channelLength) {
		// Rounded to whole pixels and at least 1: 0.1 units at 0.25 units per pixel is 0.4 pixels,
		// drawn as 1.
		return (int) Math.max(1, Math.round(channelLength / channelPerPixel()));
	}

	// ------------------------------------------------------------------ points

	/** Makes the current position the last control point. */
	public void move() {
		System.arraycopy(cur, 0, last, 0, 3);
	}

	/** Exchanges the last control point and the last text point. */
	public void swap() {
		// last is copied before it is overwritten, otherwise lastText would get its own value
		// back.
		double[] t = last.clone();
		System.arraycopy(lastText, 0, last, 0, 3);
		System.arraycopy(t, 0, lastText, 0, 3);
	}

	/** Saves both last points. */
	public void push() {
		// Clones are stored so later moves leave the saved points untouched.
		stack.push(new double[][] {last.clone(), lastText.clone()});
	}

	/** Restores the last points saved by {@link #push()}; nothing when none are saved. */
	public void pop() {
		if (stack.empty()) {
			return;
		}
		double[][] saved = (double[][]) stack.pop();
		System.arraycopy(saved[0], 0, last, 0, 3);
		System.arraycopy(saved[1], 0, lastText, 0, 3);
	}

	/** Copies the last control point to the last text point. */
	public void cntl2text() {
		System.arraycopy(last, 0, lastText, 0, 3);
	}

	/** Copies the last text point to the last control point. */
	public void text2cntl() {
		System.arraycopy(lastText, 0, last, 0, 3);
	}

	// ------------------------------------------------------------------ drawing

	private void beginPick() {
		// When an html string is set, the primitives are wrapped in a pick name carrying it;
		// endPick pops only under the same condition, keeping pushes and pops paired.
		if (html != null) {
			channel.glPushName(html);
		}
	}

	private void endPick() {
		if (html != null) {
			channel.glPopName();
		}
	}

	private void applyLine(double thickness) {
		channel.glColor(color);
		// Widths below 1 are raised to 1.
		channel.glLineWidth((float) Math.max(1.0, thickness));
		// Types below 1 and types without a stipple pattern fall back to solid type 1.
		int type = Math.max(1, lineType);
		if (SASLinePatterns.getStipplePattern(type) < 0) {
			type = 1;
		}
		channel.glLineStipple(SASLinePatterns.getStippleFactor(type), SASLinePatterns.getStipplePattern(type));
	}

	private void vertex(double[] p) {
		channel.glVertex(p[0], p[1], p[2]);
	}

	private void line(double[] a, double[] b) {
		channel.glBegin(BEGIN_LINES);
		vertex(a);
		vertex(b);
		channel.glEnd();
	}

	/**
	 * Draws a closed area through the points: filled with the color and outlined in the edge
	 * color for the solid pattern, else outlined only.
	 */
	private void area(double[][] pts) {
		channel.glColor(color);
		// Without an edge color the outline uses the drawing color.
		channel.glEdgeColor(edgeColor != null ? edgeColor : color);
		// Only PATTERN_SOLID fills; every other pattern value draws just the outline.
		channel.glPolygonMode(fillPattern == PATTERN_SOLID ? MODE_FILL_AND_EDGE : MODE_OUTLINE);
		channel.glBegin(BEGIN_POLYGON);
		for (int i = 0; i < pts.length; i++) {
			vertex(pts[i]);
		}
		channel.glEnd();
	}

	/** Draws a line from the last control point to the current position. */
	public void drawLine(boolean draw) {
		if (draw) {
			beginPick();
			// The size setting is used directly as the line width, without conversion from h
			// units.
			applyLine(size);
			line(last, cur);
			endPick();
		}
		// move runs even when draw is false, so undrawn calls still advance the control point.
		move();
	}

	/** Draws a rectangle with corners at the last control point and the current position. */
	public void drawBar(boolean draw) {
		if (draw) {
			beginPick();
			// Bars are always outlined at width 1.
			applyLine(1.0);
			// All four corners take cur's z, so the bar lies flat at the current depth whatever z
			// the last point had.
			double z = cur[2];
			area(new double[][] {{last[0], last[1], z}, {cur[0], last[1], z}, {cur[0], cur[1], z}, {last[0], cur[1], z}});
			endPick();
		}
		move();
	}

	/** Draws a line from the last control point to the last text point. */
	public void draw2Txt() {
		// There is no draw flag and neither point moves.
		beginPick();
		applyLine(size);
		line(last, lastText);
		endPick();
	}

	/** Draws a point at the current position. */
	public void drawPoint(boolean draw) {
		if (draw) {
			beginPick();
			channel.glColor(color);
			channel.glBegin(BEGIN_POINTS);
			vertex(cur);
			channel.glEnd();
			endPick();
		}
		move();
	}

	/** Draws the current marker at the current position, {@link #getSize()} high. */
	public void drawMarker(boolean draw) {
		if (draw) {
			beginPick();
			channel.glColor(color);
			channel.glEdgeColor(edgeColor != null ? edgeColor : color);
			channel.setMarkerType(markerType);
			// The size is converted to channel units and then to whole pixels for the channel's
			// marker size.
			channel.setMarkerSize(toPixels(getSize()));
			channel.glBegin(BEGIN_MARKERS);
			vertex(cur);
			channel.glEnd();
			endPick();
		}
		// Markers advance the text point, not the control point, so a following drawLine still
		// starts at the previous control point.
		System.arraycopy(cur, 0, lastText, 0, 3);
	}

	/**
	 * Draws text at the current position.
	 *
	 * @param text the text; null draws nothing
	 * @param position where the text goes around the point, as on a keypad seen from above:
	 *        '1' above left, '2' above, '3' above right, '4' left, '5' centered, '6' right,
	 *        '7' below left, '8' below, '9' below right; 'A' to 'C' as '1' to '3' and 'D' to
	 *        'F' as '7' to '9'
	 * @param background box and border colors behind the text, or null
	 */
	public void drawLabel(String text, char position, Background background, boolean draw) {
		if (draw && text != null) {
			beginPick();
			if (fontName != null) {
				// A font is selected only when a name was set; otherwise the channel's current
				// font stays.
				channel.glSelect2DFont(new Font(fontName, fontStyle, 12));
			}
			if (fontSizeSet) {
				channel.glTextHeight(hToChannel(fontSize));
			}
			int p;
			char up = Character.toUpperCase(position);
			if (up >= '1' && up <= '9') {
				// Positions map to 0 to 8 in keypad order, '1' to 0 and '9' to 8; letters reuse
				// the top and bottom rows, so 'E' gives 7; anything else gives 4, centered.
				p = up - '1';
			} else if (up >= 'A' && up <= 'C') {
				p = up - 'A';
			} else if (up >= 'D' && up <= 'F') {
				p = 6 + up - 'D';
			} else {
				p = 4;
			}
			// Column p % 3 sets horizontal alignment, with the left column ending at the point and
			// the right column starting there; row p / 3 sets vertical alignment: top above,
			// middle centered, bottom below. '3' gives p = 2, so ALIGN_START and VALIGN_ABOVE.
			int h = p % 3 == 0 ? ALIGN_END : p % 3 == 1 ? ALIGN_CENTER : ALIGN_START;
			int v = p / 3 == 0 ? VALIGN_ABOVE : p / 3 == 1 ? ALIGN_CENTER : VALIGN_BELOW;
			channel.glAlignment(h, v);
			channel.glColor(color);
			// Background and border colors are passed only when switched on, else null.
			Color back = background != null && background.isBackgroundOn() ? background.getBackgroundColor() : null;
			Color border = background != null && background.isBorderOn() ? background.getBorderColor() : null;
			channel.gl2DText(text, cur[0], cur[1], cur[2], 0, back, border);
			endPick();
		}
		// The text point advances whether or not anything was drawn.
		System.arraycopy(cur, 0, lastText, 0, 3);
	}

	/**
	 * Draws a pie slice centered at the current position with radius {@link #getSize()}.
	 *
	 * @param beginAngle start angle in degrees, counterclockwise from the x axis
	 * @param sweep angle the slice covers in degrees; 0 draws the whole circle
	 * @param segments line segments per quarter circle
	 * @param swapYZ true to draw in the x-z plane instead of the x-y plane
	 */
	public void drawPieSlice(double beginAngle, double sweep, int segments, boolean draw, boolean swapYZ) {
		if (draw) {
			double r = getSize();
			// A zero sweep means a full circle.
			if (sweep == 0.0) {
				sweep = 360.0;
			}
			boolean full = Math.abs(sweep) >= 360.0;
			// Segments are counted per quarter turn with at least 2 overall: sweep 90 with 4
			// segments gives n = 4, sweep 360 gives 16, and sweep 10 with 1 gives 2.
			int n = Math.max(2, (int) Math.ceil(Math.abs(sweep) / 90.0 * Math.max(1, segments)));
			// A partial slice starts with the center so the area closes through it; a full circle
			// has n + 1 rim points, the last one repeating the first.
			double[][] pts = new double[n + 1 + (full ? 0 : 1)][];
			int k = 0;
			if (!full) {
				pts[k++] = cur.clone();
			}
			for (int i = 0; i <= n; i++) {
				double a = Math.toRadians(beginAngle + sweep * i / n);
				double[] p = cur.clone();
				p[0] += r * Math.cos(a);
				p[swapYZ ? 2 : 1] += r * Math.sin(a);
				pts[k++] = p;
			}
			beginPick();
			// The outline width comes from the width setting, unlike drawLine, which uses size.
			applyLine(width);
			area(pts);
			endPick();
		}
		move();
	}

	/**
	 * Draws an arrow from the last control point to the current position, the head at the
	 * current position.
	 */
	public void drawArrow(boolean draw) {
		if (draw) {
			beginPick();
			applyLine(1.0);
			line(last, cur);
			// The direction points from the tip back toward the tail, so the head's sides open
			// away from the tip.
			double dx = last[0] - cur[0];
			double dy = last[1] - cur[1];
			double len = Math.hypot(dx, dy);
			// A zero-length arrow draws only its degenerate shaft, with no head.
			if (len > 0) {
				double head = arrowHeadSize * getSize();
				double a = Math.toRadians(arrowAngle);
				double ux = dx / len, uy = dy / len;
				// Rotates the back direction by plus and minus the arrow angle and scales it by
				// the head length: with angle 30 and head length 2, each side ends 2 units from
				// the tip, 30 degrees either side of the shaft.
				double[] left = {cur[0] + head * (ux * Math.cos(a) - uy * Math.sin(a)),
					cur[1] + head * (ux * Math.sin(a) + uy * Math.cos(a)), cur[2]};
				double[] right = {cur[0] + head * (ux * Math.cos(a) + uy * Math.sin(a)),
					cur[1] + head * (-ux * Math.sin(a) + uy * Math.cos(a)), cur[2]};
				if ("filled".equalsIgnoreCase(arrowStyle) || "closed".equalsIgnoreCase(arrowStyle)) {
					// The fill pattern is forced to solid for the head and then restored, so later
					// areas keep the configured pattern.
					int pattern = fillPattern;
					fillPattern = PATTERN_SOLID;
					area(new double[][] {cur.clone(), left, right});
					fillPattern = pattern;
				} else {
					line(cur, left);
					line(cur, right);
				}
			}
			endPick();
		}
		move();
	}

	/**
	 * Draws the image of the image path: stretched over the box from the last control point
	 * to the current position with the style "fit", else at its own size centered on the
	 * current position. An image that cannot be read draws nothing.
	 */
	public void drawImage(boolean draw) {
		if (draw && imagePath != null) {
			Image image = readImage(imagePath);
			if (image != null) {
				beginPick();
				if ("fit".equalsIgnoreCase(imageStyle)) {
					double[] a = new double[3];
					double[] b = new double[3];
					// The box corners are projected to window pixels to size the scaled image:
					// corners 100 by 40 pixels apart give a 100 by 40 image.
					channel.gluProject(last.clone(), a);
					channel.gluProject(cur.clone(), b);
					int w = (int) Math.max(1, Math.round(Math.abs(b[0] - a[0])));
					int h = (int) Math.max(1, Math.round(Math.abs(b[1] - a[1])));
					image = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
					channel.ImageWaitImage(image);
					// A fitted image is placed at the midpoint of the box.
					channel.Image2D(image, (last[0] + cur[0]) / 2, (last[1] + cur[1]) / 2, (last[2] + cur[2]) / 2);
				} else {
					channel.Image2D(image, cur[0], cur[1], cur[2]);
				}
				endPick();
			}
		}
		// Like labels, images advance only the text point, drawn or not.
		System.arraycopy(cur, 0, lastText, 0, 3);
	}

	private static Image readImage(String path) {
		try {
			// A scheme separator after the first character marks a URL; anything else is read as a
			// file path.
			if (path.indexOf("://") > 0) {
				return ImageIO.read(new URL(path));
			}
			return ImageIO.read(new File(path));
		} catch (Exception e) {
			// Any failure gives null, which drawImage treats as nothing to draw.
			return null;
		}
	}

	/** Starts a polygon; its corners are added with {@link #polyVertex()}. */
	public void polyBegin() {
		// Starting again discards the corners of any unfinished polygon.
		polyPoints = new Vector();
	}

	/** Adds the current position as a corner of the polygon. */
	public void polyVertex() {
		if (polyPoints != null) {
			// cur is cloned so later location changes do not move stored corners; move advances
			// the control point even with no polygon open.
			polyPoints.addElement(cur.clone());
		}
		move();
	}

	/** Draws the polygon started by {@link #polyBegin()}. */
	public void polyEnd() {
		// Fewer than two corners draw nothing; either way the polygon is closed afterwards, and
		// later polyVertex calls only move.
		if (polyPoints != null && polyPoints.size() >= 2) {
			double[][] pts = new double[polyPoints.size()][];
			polyPoints.copyInto(pts);
			beginPick();
			// The outline width is the raw size setting, as in drawLine.
			applyLine(size);
			area(pts);
			endPick();
		}
		polyPoints = null;
	}
}
