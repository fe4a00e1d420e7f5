/*
 * Checks that QSortAlgorithm sorts paired arrays, and that LargestEmptyRectangle finds a rectangle
 * of positive size within 100 by 100 bounds that has none of four added points strictly inside it.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.ler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class LargestEmptyRectangleTest {

	@Test
	public void pairsSortByFirstThenSecondKey() {
		int[] x = { 5, 1, 5, 3, 1 };
		int[] y = { 2, 9, 1, 4, 3 };
		// x is sorted and y is carried along with it; ties in x are ordered by y, so the pairs
		// (1,9) and (1,3) come out as (1,3) then (1,9).
		QSortAlgorithm.sort(x, y);
		assertArrayEquals(new int[] { 1, 1, 3, 5, 5 }, x);
		assertArrayEquals(new int[] { 3, 9, 4, 1, 2 }, y);
	}

	@Test
	public void emptyRectangleAvoidsThePoints() {
		LargestEmptyRectangle ler = new LargestEmptyRectangle();
		Point[] pts = { new Point(10, 10), new Point(20, 80), new Point(30, 30), new Point(90, 90) };
		for (Point p : pts)
			ler.addPoint(p.x, p.y);
		ler.setBounds(new Rectangle(0, 0, 100, 100));
		Rectangle r = ler.getLERectangle(new Rectangle(0, 0, 100, 100));
		assertTrue(r.width > 0 && r.height > 0);
		for (Point p : pts)
			assertTrue(p + " inside " + r, !new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2).contains(p));
	}
}
