/*
 * Translates a list holding one polygonal shape and checks that the result is still a Polygon
 * moved by the offset, while the source polygon is left untouched.
 */
package com.ralnoro.graphics.util.gtk.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Polygon;
import java.util.Vector;

import org.junit.Test;

/**
 * Image maps read the points of polygonal selectable shapes: moving shapes to a region's
 * location keeps them Polygons.
 */
public class SelectableShapeTest
{
	@Test
	public void translatedPolygonsStayPolygons()
	{
		Polygon p = new Polygon(new int[] { 0, 10, 10 }, new int[] { 0, 0, 5 }, 3);
		Vector shapes = new Vector();
		shapes.add(new SelectableShape(null, p));
		SelectableShape.translate(shapes, 20, 30);
		assertTrue(((SelectableShape) shapes.get(0)).getShape() instanceof Polygon);
		Polygon q = (Polygon) ((SelectableShape) shapes.get(0)).getShape();
		// The point (10, 0) moves by (20, 30) to x 30, and the point (10, 5) moves to y 35.
		assertEquals(30, q.xpoints[1]);
		assertEquals(35, q.ypoints[2]);
		// the original is left as it was
		assertEquals(10, p.xpoints[1]);
	}
}
