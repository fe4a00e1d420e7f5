/*
 * Keeps a pick result together with a drawn outline, and shifts whole lists of these in place.
 * translate gives each entry a newly built shape rather than changing the old shape object.
 */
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
		// A null list is ignored. Entries must all be SelectableShape, or the cast throws.
		if (shapes == null) {
			return;
		}
		// One translation serves every non-Polygon shape in the list.
		AffineTransform t = AffineTransform.getTranslateInstance(dx, dy);
		for (int i = 0; i < shapes.size(); i++) {
			SelectableShape ss = (SelectableShape) shapes.get(i);
			if (ss.shape instanceof java.awt.Polygon) {
				// Polygons stay Polygons (image maps read their points).
				java.awt.Polygon p = (java.awt.Polygon) ss.shape;
				// The copy leaves the original Polygon's point arrays unmoved. Offsets are rounded
				// to whole pixels, so dx 2.6 moves by 3 and dx 2.4 by 2.
				java.awt.Polygon moved = new java.awt.Polygon(p.xpoints, p.ypoints, p.npoints);
				moved.translate((int) Math.round(dx), (int) Math.round(dy));
				ss.shape = moved;
			} else if (ss.shape != null) {
				// Null shapes never reach this branch and stay null.
				ss.shape = t.createTransformedShape(ss.shape);
			}
		}
	}
}
