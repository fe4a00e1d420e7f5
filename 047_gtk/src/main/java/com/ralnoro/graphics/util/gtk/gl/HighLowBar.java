/*
 * Draws one high-low bar per value index in the element's plane, swapping x and y through `vertex`
 * and `point` when verticalOn is false. render draws in a fixed order inside a pushed attribute
 * block: the fill with an optional pattern pass, the edge or centre line, the open and close
 * ticks, and then the high and low caps. A finally block restores width and attributes even when a
 * property value is missing. The clip settings, cap display policy and stipple scale are plain
 * fields shared by all values, and their setters call setModified. getBoundingBox uses the same
 * clipped ends as render and spans the wider of bar thickness and tick length across the bar.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

import java.awt.Color;

/**
 * A high-low bar (stock chart element), one per value: a bar at position from startValue (low)
 * to endValue (high), thickness wide (0 draws only the line between them), with an open tick on
 * the low side of the position at openValue, a close tick on the high side at closeValue, and
 * caps at the high and low ends. Cap shapes: 0 none, 1 serif, 2 filled arrow, 3 barbed arrow,
 * 4 open arrow, 5 clip mark. With clipping on, a value past clipMin or clipMax is drawn at the
 * limit and its end gets the clip cap shape.
 */
public class HighLowBar extends Element {

	/** Caps are drawn only where the bar is longer than the cap. */
	public static final int CAP_DISPLAY_AUTO = 0;
	/** Caps are always drawn. */
	public static final int CAP_DISPLAY_ALWAYS = 1;

	public final BooleanProperty verticalOn = new BooleanProperty(this, true);
	public final NumericProperty thickness = new NumericProperty(this, true);
	public final NumericProperty position = new NumericProperty(this, true);
	public final NumericProperty startValue = new NumericProperty(this, true);
	public final NumericProperty endValue = new NumericProperty(this, true);
	public final BooleanProperty edgeOn = new BooleanProperty(this, true);
	public final BooleanProperty fillOn = new BooleanProperty(this, true);
	public final ColorProperty color1 = new ColorProperty(this, true);
	public final ColorProperty edgeColor = new ColorProperty(this, true);
	public final NumericProperty edgeWidth = new NumericProperty(this, true);
	public final IntegerProperty edgePattern = new IntegerProperty(this, true);
	public final BooleanProperty fillPatternOn = new BooleanProperty(this, true);
	public final IntegerProperty fillPatternType = new IntegerProperty(this, true);
	public final NumericProperty fillPatternWidth = new NumericProperty(this, true);
	public final ColorProperty fillPatternColor = new ColorProperty(this, true);
	public final NumericProperty fillPatternScaleFactor = new NumericProperty(this, true);
	public final NumericProperty openValue = new NumericProperty(this, true);
	public final NumericProperty closeValue = new NumericProperty(this, true);
	public final BooleanProperty openOn = new BooleanProperty(this, true);
	public final BooleanProperty closeOn = new BooleanProperty(this, true);
	public final IntegerProperty highCap = new IntegerProperty(this, true);
	public final IntegerProperty lowCap = new IntegerProperty(this, true);
	public final BooleanProperty highCapOn = new BooleanProperty(this, true);
	public final BooleanProperty lowCapOn = new BooleanProperty(this, true);
	public final NumericProperty openCloseWidth = new NumericProperty(this, true);
	public final ColorProperty openCloseColor = new ColorProperty(this, true);
	public final NumericProperty openCloseThickness = new NumericProperty(this, true);
	public final NumericProperty capThickness = new NumericProperty(this, true);

	/**
	 * render compares this only with CAP_DISPLAY_ALWAYS, so any other value behaves as
	 * CAP_DISPLAY_AUTO.
	 */
	private int capDisplayPolicy = CAP_DISPLAY_AUTO;
	/**
	 * When false, clip returns values unchanged and no end gets the clip cap, whatever clipMin and
	 * clipMax hold.
	 */
	private boolean clipCapOn = false;
	/**
	 * Shape drawn at an end whose raw value lies past a clip limit. Shape 5 falls to drawCap's
	 * default branch, the zigzag clip mark.
	 */
	private int clipCapShape = 5;
	/**
	 * With the infinite defaults, turning clipping on changes nothing until limits are set.
	 */
	private double clipMin = Double.NEGATIVE_INFINITY;
	private double clipMax = Double.POSITIVE_INFINITY;
	private double stippleScaleFactor = 1.0;

	public HighLowBar() {
		super(new Transform());
		verticalOn.setValue(true);
		thickness.setValue(0);
		position.setValue(0);
		edgeOn.setValue(true);
		fillOn.setValue(true);
		color1.setValue(Color.gray);
		edgeColor.setValue(Color.black);
		edgeWidth.setValue(1);
		fillPatternOn.setValue(false);
		fillPatternScaleFactor.setValue(1);
		openOn.setValue(false);
		closeOn.setValue(false);
		highCapOn.setValue(false);
		lowCapOn.setValue(false);
		openCloseWidth.setValue(1);
		openCloseColor.setValue(Color.black);
		openCloseThickness.setValue(4);
		capThickness.setValue(6);
	}

	public void setCapDisplayPolicy(int policy) { capDisplayPolicy = policy; setModified(); }
	public int getCapDisplayPolicy() { return capDisplayPolicy; }
	public void setClipCapOn(boolean on) { clipCapOn = on; setModified(); }
	public boolean isClipCapOn() { return clipCapOn; }
	public void setClipCapShape(int shape) { clipCapShape = shape; setModified(); }
	public int getClipCapShape() { return clipCapShape; }
	public void setClipMin(double min) { clipMin = min; setModified(); }
	public void setClipMax(double max) { clipMax = max; setModified(); }

	/** Scales the stipple factor of dashed edges (for output resolution). */
	public void setStippleScaleFactor(double scale) { stippleScaleFactor = scale; setModified(); }

	private double clip(double v) {
		// Clamps into [clipMin, clipMax]. Example: with limits 0 and 100, 120 becomes 100 and -5
		// becomes 0.
		return clipCapOn ? Math.max(clipMin, Math.min(clipMax, v)) : v;
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		int i = action.getValueIndex();
		// Half the larger of bar thickness and tick length spans the box across the bar, and the
		// clipped start and end values span it along the bar.
		double pos = position.getValue(i), half = Math.max(thickness.getValue(i), openCloseThickness.getValue(i)) / 2;
		boolean vertical = verticalOn.getValue(i);
		double[] along = { clip(startValue.getValue(i)), clip(endValue.getValue(i)) };
		for (int k = 0; k < 2; k++) {
			point(action, vertical, pos - half, along[k]);
			point(action, vertical, pos + half, along[k]);
		}
	}

	/**
	 * Maps (across, along) to x-y, putting across on x and values on y for vertical bars and
	 * swapping them for horizontal ones. The box grows by each point through the shared pt1.
	 */
	private static void point(AComputeBoundingBoxAction action, boolean vertical, double across, double along) {
		if (vertical)
			action.pt1.set(across, along, 0);
		else
			action.pt1.set(along, across, 0);
		action.getElementBoundingBox().union(action.pt1);
	}

	/**
	 * Applies the same across/along swap as `point`, but emits a vertex instead of growing the
	 * box.
	 */
	private static void vertex(Channel c, boolean vertical, double across, double along) {
		if (vertical)
			c.glVertex(across, along, 0.0);
		else
			c.glVertex(along, across, 0.0);
	}

	protected void render(ABuildAction action) throws MissingValueException {
		BuildAction b = BuildAction.castBuildAction(action);
		Channel c = b.getChannel();
		int i = b.getValueIndex();
		boolean vertical = verticalOn.getValue(i);
		double pos = position.getValue(i);
		double rawLow = startValue.getValue(i), rawHigh = endValue.getValue(i);
		// The raw values are kept for the clip-cap test further down, while drawing uses the
		// clamped ones.
		double low = clip(rawLow), high = clip(rawHigh);
		// Half the bar width. A zero or negative thickness turns the bar into a single line.
		double half = thickness.getValue(i) / 2;
		Color edge = edgeColor.getValue(i);
		double lineWidth = edgeWidth.getValue(i);

		c.glPushAttrib(0);
		try {
			// Turns off capability 3, as Ellipse does for its flat shapes. The pushed attributes
			// bring it back at the end.
			c.glDisable(3);
			// The fill is drawn only for a bar with width. The pattern pass sets the channel's
			// pattern parameters, redraws the same quad in the pattern colour, and then restores
			// the fill's polygon mode.
			if (half > 0 && fillOn.getValue(i)) {
				c.glPolygonMode(3);
				c.glColor(color1.getValue(i));
				quad(c, vertical, pos - half, low, pos + half, high);
				if (fillPatternOn.getValue(i)) {
					Color pc = fillPatternColor.getValue(i);
					c.glFillPatternType(fillPatternType.getValue(i));
					c.glFillPatternWidth((float) fillPatternWidth.getValue(i));
					c.glFillPatternColor(pc);
					c.glFillPatternScaleFactor((float) fillPatternScaleFactor.getValue(i));
					c.glPolygonMode(6);
					c.glColor(pc);
					quad(c, vertical, pos - half, low, pos + half, high);
					c.glPolygonMode(3);
				}
			}
			// A zero-width bar always gets a line so it stays visible. With edges off, that line
			// takes the fill colour.
			if (edgeOn.getValue(i) || half <= 0) {
				Color lineColor = edgeOn.getValue(i) ? edge : color1.getValue(i);
				int factor = 0;
				// Patterns are looked up only when edgePattern is connected or its value is
				// nonzero. SASLinePatterns turns the pattern number into a stipple factor and a
				// bit pattern.
				if (edgePattern.isConnected() || edgePattern.getValue() != 0) {
					int p = edgePattern.getValue(i);
					factor = SASLinePatterns.getStippleFactor(p);
					if (factor > 0) {
						c.glEnable(6);
						// The scaled factor is rounded and kept at least 1. Example: factor 3 with
						// scale 0.2 gives round(0.6) = 1, and scale 0.1 gives 0, which is raised
						// to 1.
						c.glLineStipple(Math.max(1, (int) Math.round(factor * stippleScaleFactor)),
							(short) SASLinePatterns.getStipplePattern(p));
					}
				}
				c.glLineWidth((float) lineWidth);
				c.glColor(lineColor);
				c.glBegin(1);
				// A bar with width is outlined as a closed rectangle, with the first corner
				// repeated. A line bar runs from low to high at pos.
				if (half > 0) {
					vertex(c, vertical, pos - half, low);
					vertex(c, vertical, pos + half, low);
					vertex(c, vertical, pos + half, high);
					vertex(c, vertical, pos - half, high);
					vertex(c, vertical, pos - half, low);
				} else {
					vertex(c, vertical, pos, low);
					vertex(c, vertical, pos, high);
				}
				c.glEnd();
				// Stippling is turned off before the ticks and caps so they draw solid.
				if (factor > 0)
					c.glDisable(6);
			}
			// open and close ticks
			double tick = openCloseThickness.getValue(i);
			c.glLineWidth((float) openCloseWidth.getValue(i));
			c.glColor(openCloseColor.getValue(i));
			// The open tick runs from pos to tick past the bar's low-side edge, at the clipped
			// open value. Example: pos 10, thickness 4 and tick 4 span 4 to 10.
			if (openOn.getValue(i)) {
				double v = clip(openValue.getValue(i));
				c.glBegin(1);
				vertex(c, vertical, pos - half - tick, v);
				vertex(c, vertical, pos, v);
				c.glEnd();
			}
			// The close tick mirrors the open tick on the high side: in the same example it spans
			// 10 to 16.
			if (closeOn.getValue(i)) {
				double v = clip(closeValue.getValue(i));
				c.glBegin(1);
				vertex(c, vertical, pos, v);
				vertex(c, vertical, pos + half + tick, v);
				c.glEnd();
			}
			// caps
			double cap = capThickness.getValue(i);
			// Under the auto policy, caps are drawn only when the bar is longer than capThickness.
			// Example: low 10, high 14 and cap 6 is too short, so ordinary caps are skipped.
			boolean fits = capDisplayPolicy == CAP_DISPLAY_ALWAYS || Math.abs(high - low) > cap;
			Color capColor = edgeOn.getValue(i) ? edge : color1.getValue(i);
			c.glLineWidth((float) lineWidth);
			// A raw high past clipMax takes the clip shape even when that cap is switched off.
			// Otherwise the cap's own shape applies only when its On flag is set, and 0 means
			// none.
			int highShape = clipCapOn && rawHigh > clipMax ? clipCapShape : (highCapOn.getValue(i) ? highCap.getValue(i) : 0);
			int lowShape = clipCapOn && rawLow < clipMin ? clipCapShape : (lowCapOn.getValue(i) ? lowCap.getValue(i) : 0);
			// dir points the high cap toward larger values and the low cap the other way. A
			// reversed bar, with high below low, flips both.
			double dir = high >= low ? 1 : -1;
			// A cap whose shape equals clipCapShape bypasses the fits test, so clip marks stay
			// even on short bars. The cap's half width is never less than the bar's half
			// thickness.
			if (fits || highShape == clipCapShape)
				drawCap(c, vertical, pos, high, dir, Math.max(cap / 2, half), cap, highShape, capColor);
			if (fits || lowShape == clipCapShape)
				drawCap(c, vertical, pos, low, -dir, Math.max(cap / 2, half), cap, lowShape, capColor);
		} finally {
			// The width is reset explicitly as well as by popping the attributes. This runs even
			// when a property throws MissingValueException.
			c.glLineWidth(1f);
			c.glPopAttrib();
		}
	}

	/**
	 * Emits the four corners of the rectangle from (a0, v0) to (a1, v1) in across/along terms. It
	 * is shared by the fill pass and the pattern pass.
	 */
	private static void quad(Channel c, boolean vertical, double a0, double v0, double a1, double v1) {
		c.glBegin(2);
		vertex(c, vertical, a0, v0);
		vertex(c, vertical, a1, v0);
		vertex(c, vertical, a1, v1);
		vertex(c, vertical, a0, v1);
		c.glEnd();
	}

	/**
	 * Draws a cap at the end value, pointing in direction dir (+1 toward larger values).
	 */
	private static void drawCap(Channel c, boolean vertical, double pos, double end, double dir,
			double halfWidth, double length, int shape, Color color) {
		// A shape of 0 or less draws nothing, which is how a switched-off cap arrives here.
		if (shape <= 0)
			return;
		c.glColor(color);
		c.glEdgeColor(color);
		// base lies length back from the tip, toward the bar. Example: end 100, dir +1 and length
		// 6 give base 94.
		double base = end - dir * length;
		switch (shape) {
			case 1: // serif
				c.glBegin(1);
				vertex(c, vertical, pos - halfWidth, end);
				vertex(c, vertical, pos + halfWidth, end);
				c.glEnd();
				break;
			case 2: // filled arrow
				c.glPolygonMode(3);
				c.glBegin(2);
				vertex(c, vertical, pos - halfWidth, base);
				vertex(c, vertical, pos, end);
				vertex(c, vertical, pos + halfWidth, base);
				c.glEnd();
				break;
			case 3: // barbed arrow
				c.glPolygonMode(3);
				c.glBegin(2);
				// The barbs sit a further third of the length back, and the fourth vertex at base
				// forms the notch. Example: end 100 and length 6 put the barbs at 92, the notch at
				// 94 and the tip at 100.
				vertex(c, vertical, pos - halfWidth, base - dir * length / 3);
				vertex(c, vertical, pos, end);
				vertex(c, vertical, pos + halfWidth, base - dir * length / 3);
				vertex(c, vertical, pos, base);
				c.glEnd();
				break;
			case 4: // open arrow
				c.glBegin(1);
				vertex(c, vertical, pos - halfWidth, base);
				vertex(c, vertical, pos, end);
				vertex(c, vertical, pos + halfWidth, base);
				c.glEnd();
				break;
			// Any shape above 4 draws the zigzag, whose points alternate between the end and a
			// quarter length back.
			default: // clip mark: a zigzag across the end
				c.glBegin(1);
				vertex(c, vertical, pos - halfWidth, end - dir * length / 4);
				vertex(c, vertical, pos - halfWidth / 3, end);
				vertex(c, vertical, pos + halfWidth / 3, end - dir * length / 4);
				vertex(c, vertical, pos + halfWidth, end);
				c.glEnd();
				break;
		}
	}
}
