/*
 * Checks HeatmapBinningUtility with a numeric X cut into two equal bins, a discrete Y and a
 * numeric color. It checks which cell each observation falls in, the per-cell counts and mean
 * colors, and the derived variables with one row per non-empty cell.
 */
package com.ralnoro.graphics.common.heatmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import org.junit.Test;

public class HeatmapBinningUtilityTest {

	/**
	 * Equal-width bins over 0..10: the range end falls in the last bin, values outside and
	 * observations without a colour value in none; a cell's colour is the mean over its observations.
	 */
	@Test
	public void binsObservationsIntoCellsOfTheRange() throws Exception {
		NumericVectorVariable x = new NumericVectorVariable(), c = new NumericVectorVariable();
		// Rows 0..5. Row 4 (x 11) lies outside 0..10, and row 5 has a NaN color.
		x.connectFrom(new double[] { 0, 4.9, 5, 10, 11, 3 });
		c.connectFrom(new double[] { 1, 3, 7, 9, 2, Double.NaN });
		StringVectorVariable y = new StringVectorVariable();
		y.connectFrom(new String[] { "a", "a", "b", "b", "a", "a" });

		HeatmapBinningUtility hbu = new HeatmapBinningUtility();
		hbu.setXNumberOfBins(2);
		hbu.setXVariable(x);
		hbu.setYVariable(y);
		hbu.setColorVariable(c);
		// X range 0..10 and Y categories a, b.
		hbu.computeBins(new ContinuousRange(0, 10), new DiscreteRange(new Object[] { "a", "b" }), false, true);

		// (10 − 0) / 2 bins = 5.
		assertEquals(5.0, hbu.getXBinSize(), 0);
		assertEquals(0, hbu.getXBinIndex(1)); // 4.9 in [0, 5)
		assertEquals(1, hbu.getXBinIndex(2)); // 5 in [5, 10]
		assertEquals(1, hbu.getXBinIndex(3)); // the range end
		assertEquals(-1, hbu.getXBinIndex(4)); // outside
		assertEquals(-1, hbu.getXBinIndex(5)); // no colour value
		// Cell (0, "a") holds rows 0 and 1 (x 0 and 4.9), so its color is (1 + 3) / 2 = 2.
		assertArrayEquals(new int[] { 0, 1 }, hbu.getObservationIndices(0, 0));
		assertEquals(2.0, hbu.getBinColorValue(0, 0), 1e-9);
		// Cell (1, "b") holds rows 2 and 3, with count 2 and mean (7 + 9) / 2 = 8.
		assertEquals(2.0, hbu.getBinCount(1, 1), 0);
		// Bin 0 with "b" has no observations, so it has no row in the derived variables.
		assertEquals(-1, hbu.getBinVariableIndex(0, 1)); // empty cell: no row

		// two non-empty cells, one row each: middles 2.5 and 7.5, means 2 and 8
		NumericVariable xb = (NumericVariable) hbu.getXBinVariable();
		NumericVariable cb = (NumericVariable) hbu.getBinColorVariable();
		int r = hbu.getBinVariableIndex(1, 1);
		assertEquals(2, xb.getValueCount());
		assertEquals(7.5, xb.value.getValue(r), 1e-9);
		assertEquals(8.0, cb.value.getValue(r), 1e-9);
		// The tick marks fall on the bin boundaries 0, 5 and 10.
		assertArrayEquals(new Object[] { 0.0, 5.0, 10.0 }, hbu.getTickmarkValuesForDimension((byte) 1, true));
	}
}
