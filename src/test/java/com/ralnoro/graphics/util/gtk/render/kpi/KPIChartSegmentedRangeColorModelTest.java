/*
 * Builds segmented range colour models from boundary lists and checks which segment a value falls
 * in. This includes values outside the range, NaN, a boundary built with false, and boundaries
 * given in descending order.
 */
package com.ralnoro.graphics.util.gtk.render.kpi;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Arrays;

import org.junit.Test;

public class KPIChartSegmentedRangeColorModelTest {

	private static final Color[] C = { Color.red, Color.yellow, Color.green };

	@Test
	public void valuesFallInTheirSegments() {
		KPIChartSegmentedRangeColorModel m = new KPIChartSegmentedRangeColorModel(new double[] { 0, 50, 75, 100 }, true, C, C, null, null);
		// Four boundaries make three segments.
		assertEquals(3, m.getSegmentCount());
		// A value below the first boundary gives -1, one above the last gives the segment count 3,
		// and NaN gives -2.
		assertEquals(-1, m.getSegmentIndex(-1));
		assertEquals(0, m.getSegmentIndex(10));
		assertEquals(1, m.getSegmentIndex(50)); // a boundary belongs to the higher segment
		assertEquals(2, m.getSegmentIndex(99));
		assertEquals(3, m.getSegmentIndex(101));
		assertEquals(-2, m.getSegmentIndex(Double.NaN));
	}

	@Test
	public void lowBoundariesAndDescendingRanges() {
		KPIChartSegmentedRangeColorModel low = new KPIChartSegmentedRangeColorModel(
				Arrays.asList(new BoundaryValue(0, true), new BoundaryValue(50, false), new BoundaryValue(100, false)), C, C, null, null);
		assertEquals(0, low.getSegmentIndex(50));
		KPIChartSegmentedRangeColorModel desc = new KPIChartSegmentedRangeColorModel(new double[] { 100, 50, 0 }, true, C, C, null, null);
		assertEquals(0, desc.getSegmentIndex(80));
		assertEquals(1, desc.getSegmentIndex(20));
		assertEquals(-1, desc.getSegmentIndex(120));
		// Min and max come out as 0 and 100 whatever order the boundaries are given in.
		assertEquals(0.0, desc.getMin(), 0);
		assertEquals(100.0, desc.getMax(), 0);
	}
}
