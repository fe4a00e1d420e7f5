/*
 * Holds the per-value bound, fill and line settings of range bands and turns them into one
 * rectangle per value index for the direction in use. getBand picks which bound properties apply
 * for the current direction. getBoundingBox feeds both corners of that rectangle into the
 * bounding-box action for the value index the action is at. The constructor sets defaults for
 * depth and the line settings only, so the bounds and the fill color start unset, and changing the
 * direction marks the element modified.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Bands of a range attribute map, one per value: horizontal bands run across the graph between
 * horizontalLowerY and horizontalUpperY, starting at horizontalLowerX and depth wide; vertical
 * bands run between verticalLowerX and verticalUpperX, starting at verticalLowerY and depth high.
 * With both directions, band i is the cell between the vertical bounds in x and the horizontal
 * bounds in y. Each band is filled with color (fillOn) and may have a line of lineColor at its
 * lower and upper bounds (lineLowerOn, lineUpperOn).
 */
public abstract class ARangeAttrMap extends Element {

	/** Which bounds the bands have: y bounds (HORIZONTAL), x bounds (VERTICAL) or both. */
	public enum Direction { BOTH, HORIZONTAL, VERTICAL }

	public final NumericProperty horizontalLowerX = new NumericProperty(this, true);
	public final NumericProperty horizontalLowerY = new NumericProperty(this, true);
	public final NumericProperty horizontalUpperX = new NumericProperty(this, true);
	public final NumericProperty horizontalUpperY = new NumericProperty(this, true);
	public final NumericProperty verticalLowerX = new NumericProperty(this, true);
	public final NumericProperty verticalLowerY = new NumericProperty(this, true);
	public final NumericProperty verticalUpperX = new NumericProperty(this, true);
	public final NumericProperty verticalUpperY = new NumericProperty(this, true);
	public final NumericProperty depth = new NumericProperty(this, true);
	public final ColorProperty color = new ColorProperty(this, true);
	public final BooleanProperty fillOn = new BooleanProperty(this, true);
	public final ColorProperty lineColor = new ColorProperty(this, true);
	public final NumericProperty lineWidth = new NumericProperty(this, true);
	public final IntegerProperty linePattern = new IntegerProperty(this, true);
	public final BooleanProperty lineLowerOn = new BooleanProperty(this, true);
	public final BooleanProperty lineUpperOn = new BooleanProperty(this, true);

	/**
	 * HORIZONTAL by default; getBand handles it in its default branch.
	 */
	private Direction direction = Direction.HORIZONTAL;

	protected ARangeAttrMap(ATransform transform) {
		super(transform);
		// Depth starts at 0, so until it is set a horizontal or vertical band has zero width or
		// height and its bounding box is a line.
		depth.setValue(0);
		fillOn.setValue(true);
		lineColor.setValue(java.awt.Color.black);
		lineWidth.setValue(1);
		linePattern.setValue(1);
		lineLowerOn.setValue(false);
		lineUpperOn.setValue(false);
	}

	public void setDirection(Direction direction) {
		// The direction decides which properties getBand reads, so a change is flagged like a
		// property change.
		this.direction = direction;
		setModified();
	}

	public Direction getDirection() {
		return direction;
	}

	/**
	 * The rectangle of band i: {xmin, ymin, xmax, ymax}.
	 */
	protected double[] getBand(int i) throws MissingValueException {
		// Each case reads only its own properties, so in VERTICAL mode the horizontal ones may
		// stay unset; a property read with no value for i raises MissingValueException. For
		// example, VERTICAL with lowerX 2, upperX 5, lowerY 1 and depth 3 gives {2, 1, 5, 4}.
		switch (direction) {
			case VERTICAL: {
				double y = verticalLowerY.getValue(i);
				return new double[] { verticalLowerX.getValue(i), y, verticalUpperX.getValue(i), y + depth.getValue(i) };
			}
			// BOTH ignores depth entirely: x comes from the vertical bounds and y from the
			// horizontal ones.
			case BOTH:
				return new double[] { verticalLowerX.getValue(i), horizontalLowerY.getValue(i),
					verticalUpperX.getValue(i), horizontalUpperY.getValue(i) };
			default: {
				double x = horizontalLowerX.getValue(i);
				return new double[] { x, horizontalLowerY.getValue(i), x + depth.getValue(i), horizontalUpperY.getValue(i) };
			}
		}
	}

	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException {
		// Both corners are unioned through the shared pt1, which is overwritten between calls;
		// because each point is unioned on its own, the box covers the band whatever the order of
		// its lower and upper bounds.
		double[] b = getBand(action.getValueIndex());
		action.pt1.set(b[0], b[1], 0);
		action.getElementBoundingBox().union(action.pt1);
		action.pt1.set(b[2], b[3], 0);
		action.getElementBoundingBox().union(action.pt1);
	}
}
