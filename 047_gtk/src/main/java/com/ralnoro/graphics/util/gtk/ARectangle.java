/*
 * Describes per-value axis-aligned rectangles by an anchor point, a size and an origin code that
 * says which point of the rectangle the anchor is, plus fill and outline settings. computeCorner
 * turns the anchor and origin into the lower-left corner. computeCenter reuses it with a zero
 * anchor to get the center's offset, and getBoundingBox uses it to place both corners for the
 * action's value index. Defaults come from the constructor; set2D only stores a flag and marks the
 * element modified.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Vec3d;

import java.awt.Color;

/**
 * A flat rectangle in the x-y plane, one per value: sizeX by sizeY, placed at (coordX, coordY)
 * by its origin point, filled with color and outlined with edgeColor.
 * <br>
 * Origins: 0 center, 1 middle of the left side, 2 middle of the right side, 3 middle of the
 * bottom, 4 middle of the top, 5 lower left corner.
 */
public abstract class ARectangle extends Element
{
	/**
	 * Codes read by computeCorner; any other value, and 0 itself, falls into its default center
	 * case.
	 */
	public static final int ORIGIN_CENTER = 0;
	public static final int ORIGIN_CENTER_LEFT = 1;
	public static final int ORIGIN_CENTER_RIGHT = 2;
	public static final int ORIGIN_CENTER_BOTTOM = 3;
	public static final int ORIGIN_CENTER_TOP = 4;
	public static final int ORIGIN_LOWER_LEFT = 5;

	public final NumericProperty coordX = new NumericProperty(this, true);
	public final NumericProperty coordY = new NumericProperty(this, true);
	public final NumericProperty sizeX = new NumericProperty(this, true);
	public final NumericProperty sizeY = new NumericProperty(this, true);
	public final ColorProperty color = new ColorProperty(this, true);
	public final ColorProperty edgeColor = new ColorProperty(this, true);
	public final BooleanProperty edgeOn = new BooleanProperty(this, true);
	public final BooleanProperty fillOn = new BooleanProperty(this, true);
	public final IntegerProperty origin = new IntegerProperty(this, true);
	/** The outline's width in pixels. */
	public final NumericProperty edgeWidth = new NumericProperty(this, true);
	/** The outline's SAS line pattern (0 solid). */
	public final IntegerProperty edgePattern = new IntegerProperty(this, true);

	/**
	 * Whether the rectangle is drawn flat (true) or as a slab with a little depth; only flat
	 * rectangles are drawn here, the flag is kept for renderers that draw depth.
	 */
	private boolean twoD = true;

	/**
	 * A filled 1 by 1 rectangle centered on the origin, without an outline.
	 */
	protected ARectangle(ATransform transform)
	{
		super(transform);
		coordX.setValue(0.0);
		coordY.setValue(0.0);
		sizeX.setValue(1.0);
		sizeY.setValue(1.0);
		color.setValue(ColorProperty.getDefaultColor());
		edgeColor.setValue(Color.black);
		edgeOn.setValue(false);
		fillOn.setValue(true);
		origin.setValue(ORIGIN_CENTER);
		edgeWidth.setValue(1.0);
		edgePattern.setValue(0);
	}

	public boolean is2D()
	{
		return twoD;
	}

	public void set2D(boolean twoD)
	{
		this.twoD = twoD;
		// Like a property change, switching the flag marks the element modified.
		setModified();
	}

	/**
	 * Where the center of a w by h rectangle lies from its origin point: written into out.
	 */
	public static void computeCenter(double w, double h, int origin, Vec3d out)
	{
		// With the anchor at (0, 0), the corner is the offset from anchor to corner, and adding
		// half the size moves it to the center. For example, w 4 and h 2 with ORIGIN_LOWER_LEFT
		// give corner (0, 0) and center (2, 1); with ORIGIN_CENTER the center is (0, 0).
		computeCorner(0, 0, w, h, origin, out);
		out.set(out.x + w / 2, out.y + h / 2, 0);
	}

	/**
	 * The lower left corner of a w by h rectangle whose origin point is at (x, y); written into
	 * out.
	 */
	public static void computeCorner(double x, double y, double w, double h, int origin, Vec3d out)
	{
		// Each case subtracts the part of w and h that lies left of and below the anchor. For
		// example, ORIGIN_CENTER_RIGHT at (10, 5) with w 4 and h 2 gives corner (6, 4). z is
		// always 0.
		switch (origin) {
			case ORIGIN_CENTER_LEFT: out.set(x, y - h / 2, 0); break;
			case ORIGIN_CENTER_RIGHT: out.set(x - w, y - h / 2, 0); break;
			case ORIGIN_CENTER_BOTTOM: out.set(x - w / 2, y, 0); break;
			case ORIGIN_CENTER_TOP: out.set(x - w / 2, y - h, 0); break;
			case ORIGIN_LOWER_LEFT: out.set(x, y, 0); break;
			default: out.set(x - w / 2, y - h / 2, 0); break;
		}
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		int i = action.getValueIndex();
		double w = sizeX.getValue(i), h = sizeY.getValue(i);
		Vec3d p = action.pt1;
		computeCorner(coordX.getValue(i), coordY.getValue(i), w, h, origin.getValue(i), p);
		action.getElementBoundingBox().union(p);
		// p is shifted in place from the lower-left to the upper-right corner, so this step must
		// follow the first union.
		p.set(p.x + w, p.y + h, 0);
		action.getElementBoundingBox().union(p);
	}
}
