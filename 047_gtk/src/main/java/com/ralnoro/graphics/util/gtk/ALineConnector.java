/*
 * Adds to the element box the point of the value at the action's current index, which extends the
 * filled-line connector's bounding-box step.
 */
package com.ralnoro.graphics.util.gtk;

/**
 * Base of the connectors drawn as polylines through the points of successive values, with the
 * fill, line, highlight and grouping behavior of FilledLineConnector.
 */
public abstract class ALineConnector extends FilledLineConnector
{
	protected ALineConnector(ATransform transform)
	{
		super(transform);
	}

	/**
	 * The bounding box holds the point of the current value.
	 */
	protected void getBoundingBox(AComputeBoundingBoxAction action) throws MissingValueException
	{
		int index = action.getValueIndex();
		// A missing coordinate throws before union is called, so that value's point is left out of
		// the box.
		action.pt1.set(pointX.getValue(index), pointY.getValue(index), pointZ.getValue(index));
		action.getElementBoundingBox().union(action.pt1);
	}
}
