/*
 * Base for connectors that join the points of a grid of values with triangles. It adds switches
 * for filling faces and drawing edges, an edge color, and the row width that subclasses use to
 * find neighbouring points.
 */
package com.ralnoro.graphics.util.gtk;

import java.awt.Color;

/**
 * Base of the surfaces made of triangles between the points of successive values, which are
 * taken as a grid stored row by row, width points per row.
 */
public abstract class ATriangleConnector extends Connector
{
	public final BooleanProperty fillOn = new BooleanProperty(this, true);
	public final BooleanProperty edgeOn = new BooleanProperty(this, true);
	public final ColorProperty edgeColor = new ColorProperty(this, true);

	/**
	 * The number of points in a row; 0 until set.
	 */
	protected int width = 0;

	/**
	 * Faces are filled and edges are off (black) until set otherwise.
	 */
	protected ATriangleConnector(ATransform transform)
	{
		super(transform);
		fillOn.setValue(true);
		edgeOn.setValue(false);
		edgeColor.setValue(Color.black);
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		// No check is made, so a zero or negative width is stored as given; setModified tells the
		// owner that the grid layout changed.
		this.width = width;
		setModified();
	}

	/**
	 * The bounding box holds the point of the current value.
	 */
	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		// The box grows by one point for each value index the action visits. A missing coordinate
		// throws before the union, so the box is left unchanged.
		int index = action.getValueIndex();
		action.pt1.set(pointX.getValue(index), pointY.getValue(index), pointZ.getValue(index));
		action.getElementBoundingBox().union(action.pt1);
	}
}
