package com.ralnoro.graphics.util.gtk.gl;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * A selectable value and the outline (in window coordinates) of what was drawn for it, so that a
 * caller can hit-test or highlight it without picking again.
 */
public class SelectableShape
{
	private SelectResult selectResult;
	private Shape shape;

	public SelectableShape(SelectResult selectResult, Shape shape)
	{
		this.selectResult = selectResult;
		this.shape = shape;
	}

	public SelectResult getSelectResult()
	{
		return selectResult;
	}

	public Shape getShape()
	{
		return shape;
	}

	public void setShape(Shape shape)
	{
		this.shape = shape;
	}

	/**
	 * Moves the shapes of a list of SelectableShapes by dx, dy (for example from a region's own
	 * coordinates to its container's).
	 */
	public static void translate(java.util.List shapes, double dx, double dy)
	{
		if (shapes == null) {
			return;
		}
		AffineTransform t = AffineTransform.getTranslateInstance(dx, dy);
		for (int i = 0; i < shapes.size(); i++) {
			SelectableShape ss = (SelectableShape) shapes.get(i);
			if (ss.shape != null) {
				ss.shape = t.createTransformedShape(ss.shape);
			}
		}
	}
}
