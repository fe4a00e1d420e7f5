/*
 * Draws one filled and/or outlined ellipse per value index. render samples `precision` points
 * around the curve, rotates them by `angle` and hands the closed outline to `polygon`, which sets
 * colours, line width and polygon mode before it emits the vertices. getBoundingBox uses
 * `halfExtent` with the same absolute radii and angle, so the box matches what render draws. Every
 * property is read at the action's value index, so vectored properties give each ellipse its own
 * size, colour and state. `stippleScaleFactor` is a plain field shared by all values and scales
 * the stipple factor at draw time.
 */
package com.ralnoro.graphics.util.gtk.gl;

import com.ralnoro.graphics.util.BoundingBox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ABuildAction;
import com.ralnoro.graphics.util.gtk.AComputeBoundingBoxAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;

/**
 * An ellipse about the element's origin (move it with transform.translateX/Y): radii xRadius
 * and yRadius, turned by angle degrees counter-clockwise. Every property may be a vector, so
 * one Ellipse draws many (bubbles). Filled and/or outlined like Rectangle; the outline may be
 * stippled (stipplePattern/stippleFactor, the factor scaled by setStippleScaleFactor).
 * The fillPattern* properties are kept for callers; the pattern itself is drawn as a plain
 * fill in fillPatternColor over the fill when fillOn is off.
 */
public class Ellipse extends Element {

	/**
	 * Both render and getBoundingBox take the absolute value of each radius, so a negative radius
	 * draws the same as its magnitude.
	 */
	public final NumericProperty xRadius = new NumericProperty(this, true);
	public final NumericProperty yRadius = new NumericProperty(this, true);
	public final NumericProperty angle = new NumericProperty(this, true);
	/**
	 * Number of outline points. render raises any value below 8 to 8.
	 */
	public final IntegerProperty precision = new IntegerProperty(this, true);
	public final ColorProperty color = new ColorProperty(this, true);
	public final ColorProperty edgeColor = new ColorProperty(this, true);
	public final BooleanProperty fillOn = new BooleanProperty(this, true);
	public final BooleanProperty edgeOn = new BooleanProperty(this, true);
	public final NumericProperty lineWidth = new NumericProperty(this, true);
	public final IntegerProperty stipplePattern = new IntegerProperty(this, true);
	public final IntegerProperty stippleFactor = new IntegerProperty(this, true);
	public final BooleanProperty fillPatternOn = new BooleanProperty(this, true);
	public final IntegerProperty fillPatternType = new IntegerProperty(this, true);
	public final IntegerProperty fillPatternWidth = new IntegerProperty(this, true);
	public final ColorProperty fillPatternColor = new ColorProperty(this, true);
	public final NumericProperty fillPatternScaleFactor = new NumericProperty(this, true);

	/**
	 * Multiplies stippleFactor before render rounds it. Because it is a field and not a property,
	 * every value of this element shares it. Example: factor 3 with scale 1.5 gives round(4.5) =
	 * 5.
	 */
	private double stippleScaleFactor = 1.0;

	public Ellipse() {
		super(new Transform());
		xRadius.setValue(1.0);
		yRadius.setValue(1.0);
		angle.setValue(0.0);
		precision.setValue(72);
		color.setValue(java.awt.Color.gray);
		edgeColor.setValue(java.awt.Color.black);
		fillOn.setValue(true);
		edgeOn.setValue(true);
		lineWidth.setValue(1.0);
		stipplePattern.setValue(0xFFFF);
		// A stipple factor of 0 makes render skip stippling, so the default outline is solid.
		stippleFactor.setValue(0);
		fillPatternOn.setValue(false);
		fillPatternType.setValue(0);
		fillPatternWidth.setValue(1);
		fillPatternColor.setValue(java.awt.Color.black);
		fillPatternScaleFactor.setValue(1.0);
	}

	public double getStippleScaleFactor() {
		return stippleScaleFactor;
	}

	public void setStippleScaleFactor(double f) {
		stippleScaleFactor = f;
	}

	/** The extent of a turned ellipse: half-widths along x and y. */
	static double[] halfExtent(double rx, double ry, double angleDeg) {
		// A point (rx cos a, ry sin a) rotated by t has a largest x of sqrt(rx²c² + ry²s²), and y
		// follows the same way with s and c swapped. Example: rx 2, ry 1, angle 90 gives
		// half-widths 1 and 2.
		double t = Math.toRadians(angleDeg), c = Math.cos(t), s = Math.sin(t);
		return new double[] { Math.sqrt(rx * rx * c * c + ry * ry * s * s), Math.sqrt(rx * rx * s * s + ry * ry * c * c) };
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		int i = action.getValueIndex();
		// Uses the same absolute radii and angle as render at this value index. The sampled
		// polygon lies on or inside the true curve, so the box encloses it.
		double[] h = halfExtent(Math.abs(xRadius.getValue(i)), Math.abs(yRadius.getValue(i)), angle.getValue(i));
		BoundingBox bbox = action.getElementBoundingBox();
		// The two opposite corners go into the box one at a time through the shared pt1 scratch
		// point, which is overwritten between the two unions.
		action.pt1.set(-h[0], -h[1], 0);
		bbox.union(action.pt1);
		action.pt1.set(h[0], h[1], 0);
		bbox.union(action.pt1);
	}

	protected void render(ABuildAction action) throws MissingValueException {
		BuildAction buildAction = BuildAction.castBuildAction(action);
		Channel channel = buildAction.getChannel();
		int i = buildAction.getValueIndex();
		double rx = Math.abs(xRadius.getValue(i)), ry = Math.abs(yRadius.getValue(i));
		boolean fill = fillOn.getValue(i), edge = edgeOn.getValue(i), pattern = fillPatternOn.getValue(i);
		// Nothing is drawn when every mode is off or both radii are zero. A single zero radius
		// still draws a flat, degenerate shape.
		if ((!fill && !edge && !pattern) || (rx == 0 && ry == 0))
			return;
		// Example: precision 72 samples every 5 degrees, while precision 4 becomes 8, one point
		// every 45 degrees.
		int n = Math.max(8, precision.getValue(i));
		double t = Math.toRadians(angle.getValue(i)), c = Math.cos(t), s = Math.sin(t);
		double[] xs = new double[n], ys = new double[n];
		for (int k = 0; k < n; k++) {
			// Each point is taken on the axis-aligned ellipse and then rotated by the standard 2D
			// rotation, which turns it counter-clockwise by angle.
			double a = 2 * Math.PI * k / n, ex = rx * Math.cos(a), ey = ry * Math.sin(a);
			xs[k] = ex * c - ey * s;
			ys[k] = ex * s + ey * c;
		}
		// flat shapes: lighting (capability 3, on by default) would paint them black
		boolean lit = channel.glIsEnabled(3);
		// Lighting is disabled only when it was on, so the restore at the end returns exactly the
		// prior state.
		if (lit)
			channel.glDisable(3);
		// The pattern-colour pass comes first, so an edge-only pass that follows draws its outline
		// over it.
		if (!fill && pattern) {
			// no hatching in the renderer: the pattern colour stands in for it
			polygon(channel, xs, ys, true, false, fillPatternColor.getValue(i), null, 1);
		}
		// Stippling applies only when the edge is drawn, and a rounded factor of 0 or less leaves
		// lines solid. Example: stippleFactor 2 with scale 0.2 rounds to 0, so there is no
		// stipple.
		int factor = edge ? (int) Math.round(stippleFactor.getValue(i) * stippleScaleFactor) : 0;
		if (factor > 0) {
			channel.glEnable(6);
			// The int pattern is cast to short, which keeps its low 16 bits.
			channel.glLineStipple(factor, (short) stipplePattern.getValue(i));
		}
		// One pass draws fill, edge or both, and polygon picks the mode from the two flags.
		if (fill || edge)
			polygon(channel, xs, ys, fill, edge, color.getValue(i), edgeColor.getValue(i), lineWidth.getValue(i));
		// Disabled here so later elements drawn on this channel do not inherit the stipple.
		if (factor > 0)
			channel.glDisable(6);
		if (lit)
			channel.glEnable(3);
	}

	private static void polygon(Channel channel, double[] xs, double[] ys, boolean fill, boolean edge, java.awt.Color fc,
			java.awt.Color ec, double width) {
		// A null colour leaves the channel's current colour untouched. The pattern pass passes a
		// null edge colour.
		if (fc != null)
			channel.glColor(fc);
		if (ec != null)
			channel.glEdgeColor(ec);
		channel.glLineWidth((float) width);
		channel.glPolygonMode(BuildAction.getGLFillStyle(fill, edge));
		channel.glBegin(2);
		for (int k = 0; k < xs.length; k++)
			channel.glVertex(xs[k], ys[k], 0.0);
		channel.glEnd();
		// Resets the line width to 1 so a wide edge does not carry into the next draw on the
		// channel.
		channel.glLineWidth(1.0f);
	}
}
