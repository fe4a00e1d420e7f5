/*
 * Defines a rectangular grid wall by its size, normal, line and background shifts and style,
 * together with two offset properties whose values place its lines. init sizes each connected
 * offset property under its own pushed value count and stores the line counts that drawing
 * subclasses read. reset is passed on to both offsets. toModel maps wall coordinates into the
 * element frame by choosing the plane of the normal's largest component. getBoundingBox uses
 * toModel to bound the wall by two opposite corners.
 */
package com.ralnoro.graphics.util.gtk;

import com.ralnoro.graphics.util.Vec3d;

/**
 * A grid: a width by height wall of an axis set, lying in the plane through the element's origin
 * at right angles to its normal, with lines at the values of its offset pipes.
 * <br><br>
 * The wall's own axes depend on the normal: for a normal along Z they are x (across) and y (up),
 * along X they are z and y, and along Y they are x and z. Vertical lines are drawn across the
 * wall at the verticalLineOffset values, horizontal lines up the wall at the horizontalLineOffset
 * values. The offsets are usually the unique values of axis mappers, so they have their own value
 * counts; the grid reads all of them in one pass.
 */
public abstract class AGrid extends Element
{
	public final NumericProperty horizontalLineOffset = new NumericProperty(this, true);
	public final NumericProperty verticalLineOffset = new NumericProperty(this, true);
	/**
	 * When set, the vertical lines run only between these heights (in either order) instead of
	 * over the whole wall.
	 */
	public final NumericProperty yClipStart = new NumericProperty(this, true);
	public final NumericProperty yClipEnd = new NumericProperty(this, true);

	/** Shifts of the lines (across and up the wall) and of the background. */
	private double horizontalOrigin = 0;
	private double verticalOrigin = 0;
	private double backgroundHorizontalOrigin = 0;
	private double backgroundVerticalOrigin = 0;

	/**
	 * Replaced only by a non-null style through setStyle.
	 */
	private GridStyle style = new GridStyle();
	private double width = 1;
	private double height = 1;
	/**
	 * The default normal points along Z, so the wall starts in the xy plane.
	 */
	private Vec3d normal = new Vec3d(0, 0, 1);

	/** The counts of offsets read at the last init. */
	protected int horizontalLineCount;
	/**
	 * Both counts are 0 when the offset property is not connected.
	 */
	protected int verticalLineCount;

	protected AGrid(ATransform transform)
	{
		super(transform);
		// The offsets are initialized apart from the element's own value count.
		horizontalLineOffset.setInitByContainer(false);
		verticalLineOffset.setInitByContainer(false);
		// NaN leaves the clip heights unset.
		yClipStart.setValue(Double.NaN);
		yClipEnd.setValue(Double.NaN);
	}

	/** Moves the lines across the wall: a vertical line is drawn at its offset plus this. */
	public void setHorizontalOrigin(double origin) { horizontalOrigin = origin; setModified(); }
	public double getHorizontalOrigin() { return horizontalOrigin; }

	/** Moves the lines up the wall: a horizontal line is drawn at its offset plus this. */
	public void setVerticalOrigin(double origin) { verticalOrigin = origin; setModified(); }
	public double getVerticalOrigin() { return verticalOrigin; }

	/** Moves the background across the wall. */
	public void setBackgroundHorizontalOrigin(double origin) { backgroundHorizontalOrigin = origin; setModified(); }
	public double getBackgroundHorizontalOrigin() { return backgroundHorizontalOrigin; }

	/** Moves the background up the wall. */
	public void setBackgroundVerticalOrigin(double origin) { backgroundVerticalOrigin = origin; setModified(); }
	public double getBackgroundVerticalOrigin() { return backgroundVerticalOrigin; }

	public GridStyle getStyle() { return style; }

	/**
	 * Null is ignored.
	 */
	public void setStyle(GridStyle style)
	{
		if (style != null) {
			this.style = style;
			setModified();
		}
	}

	public double getWidth() { return width; }

	public void setWidth(double width)
	{
		// Width and height give the far corner (width, height) that getBoundingBox passes to
		// toModel.
		this.width = width;
		setModified();
	}

	public double getHeight() { return height; }

	public void setHeight(double height)
	{
		this.height = height;
		setModified();
	}

	public Vec3d getNormal() { return normal; }

	/**
	 * The normal is copied.
	 */
	public void setNormal(Vec3d normal)
	{
		this.normal = new Vec3d(normal);
		setModified();
	}

	public void init(AInitAction action)
	{
		super.init(action);
		// The counts are recomputed on every init, so a change in an offset's values changes the
		// line counts at the next init.
		horizontalLineCount = initOffset(horizontalLineOffset, action);
		verticalLineCount = initOffset(verticalLineOffset, action);
	}

	private static int initOffset(NumericProperty offset, AInitAction action)
	{
		// An unconnected offset yields zero lines, and its init is not run.
		if (!offset.isConnected()) {
			return 0;
		}
		// The push and pop keep the offset's count from taking or changing the element's own value
		// count, and n is read before the pop.
		action.pushValueCount();
		offset.init(action);
		int n = action.getValueCount();
		action.popValueCount();
		// A constant offset counts as one line; otherwise each value gives a line, so five unique
		// axis values give five lines.
		return (n == AInitAction.CONSTANT_VALUE_COUNT) ? 1 : n;
	}

	public void reset(AResetAction action)
	{
		super.reset(action);
		horizontalLineOffset.reset(action);
		verticalLineOffset.reset(action);
	}

	/**
	 * The point at (u across, v up) on the wall, in the element's frame.
	 */
	protected void toModel(double u, double v, Vec3d out)
	{
		// Ties go to x, then y. A normal (1, 1, 0) takes this branch and maps (u, v) to (0, v, u);
		// (0, 1, 1) takes the next one and gives (u, 0, v).
		if (Math.abs(normal.x) >= Math.abs(normal.y) && Math.abs(normal.x) >= Math.abs(normal.z)) {
			out.set(0, v, u);
		} else if (Math.abs(normal.y) >= Math.abs(normal.z)) {
			out.set(u, 0, v);
		} else {
			out.set(u, v, 0);
		}
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		Vec3d p = action.pt1;
		// The corners (0, 0) and (width, height) bound the whole wall, with zero along the
		// normal's axis. A 2 by 1 wall with its normal along Y spans x 0 to 2 and z 0 to 1.
		toModel(0, 0, p);
		action.getElementBoundingBox().union(p);
		toModel(width, height, p);
		action.getElementBoundingBox().union(p);
	}
}
