package com.ralnoro.graphics.common.heatmap;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;

import org.junit.Test;

public class HeatmapParmObjectTest {

	private static HeatmapParmObject heatmap() {
		NumericVectorVariable x = new NumericVectorVariable(), y = new NumericVectorVariable(), c = new NumericVectorVariable();
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 3; j++) {
				x.addValue(10 * i);
				y.addValue(j * 0.5);
				c.addValue(i + j);
			}
		HeatmapParmObject h = new HeatmapParmObject();
		h.setXVariable(x);
		h.setYVariable(y);
		h.setColorVariable(c);
		return h;
	}

	@Test
	public void stepsAndRangesFollowTheCellPlacement() {
		HeatmapParmObject h = heatmap();
		assertEquals(10.0, h.getXStep(), 1e-9);
		assertEquals(0.5, h.getYStep(), 1e-9);
		ContinuousRange r = (ContinuousRange) h.adjustRange(new ContinuousRange(0, 30), (byte) 1);
		assertEquals(-5.0, r.getMin(), 1e-9); // midpoints: half a cell beyond each end
		assertEquals(35.0, r.getMax(), 1e-9);
		h.setXValues(HeatmapParmObject.LEFTPOINTS);
		r = (ContinuousRange) h.adjustRange(new ContinuousRange(0, 30), (byte) 1);
		assertEquals(0.0, r.getMin(), 1e-9);
		assertEquals(40.0, r.getMax(), 1e-9);
	}

	@Test
	public void givenBinSizeAndBoundariesWin() {
		HeatmapParmObject h = heatmap();
		h.setXBinSize(4);
		assertEquals(4.0, h.getXStep(), 1e-9);
		h.setYBoundaries(new double[] { 1.5, 0, 0.7 });
		assertEquals(0.7, h.getYStep(), 1e-9);
		ContinuousRange r = (ContinuousRange) h.adjustRange(new ContinuousRange(0, 1), (byte) 2);
		assertEquals(0.0, r.getMin(), 1e-9);
		assertEquals(1.5, r.getMax(), 1e-9);
	}
}
