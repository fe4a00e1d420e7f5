/*
 * Checks HeatmapParmObject. The cell step comes from the spacing of the data, or from a given bin
 * size or boundary list. An axis range is widened according to where values sit in their cells.
 * With a selection, the outline has to land on the selected row's own cell even when earlier rows
 * produce no cell.
 */
package com.ralnoro.graphics.common.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class HeatmapParmObjectTest {

	/**
	 * A 4 × 3 grid: x 0, 10, 20, 30; y 0, 0.5, 1; color i + j.
	 */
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
		// The steps equal the spacing of the distinct values: 10 in x and 0.5 in y.
		assertEquals(10.0, h.getXStep(), 1e-9);
		assertEquals(0.5, h.getYStep(), 1e-9);
		ContinuousRange r = (ContinuousRange) h.adjustRange(new ContinuousRange(0, 30), (byte) 1);
		// Values are cell midpoints by default, so half a step (5) is added beyond each end of
		// 0..30.
		assertEquals(-5.0, r.getMin(), 1e-9); // midpoints: half a cell beyond each end
		assertEquals(35.0, r.getMax(), 1e-9);
		// With LEFTPOINTS the values are left edges, so only the top end grows by a full step: 30
		// + 10 = 40.
		h.setXValues(HeatmapParmObject.LEFTPOINTS);
		r = (ContinuousRange) h.adjustRange(new ContinuousRange(0, 30), (byte) 1);
		assertEquals(0.0, r.getMin(), 1e-9);
		assertEquals(40.0, r.getMax(), 1e-9);
	}

	@Test
	public void givenBinSizeAndBoundariesWin() {
		HeatmapParmObject h = heatmap();
		// An explicit bin size of 4 takes over from the data spacing of 10.
		h.setXBinSize(4);
		assertEquals(4.0, h.getXStep(), 1e-9);
		// Sorted, the boundaries are 0, 0.7 and 1.5, with gaps 0.7 and 0.8. The asserted step is
		// 0.7, and the range spans the outer boundaries 0..1.5 rather than the given 0..1.
		h.setYBoundaries(new double[] { 1.5, 0, 0.7 });
		assertEquals(0.7, h.getYStep(), 1e-9);
		ContinuousRange r = (ContinuousRange) h.adjustRange(new ContinuousRange(0, 1), (byte) 2);
		assertEquals(0.0, r.getMin(), 1e-9);
		assertEquals(1.5, r.getMax(), 1e-9);
	}

	/**
	 * Scans the inclusive rectangle and returns true at the first non-white pixel.
	 */
	private static boolean anyInk(BufferedImage img, int x0, int x1, int y0, int y1) {
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				if (img.getRGB(x, y) != Color.white.getRGB())
					return true;
		return false;
	}

	/** A selected row is outlined at its own cell, also when an earlier row has no cell. */
	@Test
	public void selectedRowIsOutlinedAtItsOwnCell() {
		// row 0 has no x and gets no cell; row 1 is the cell at (1, 1), row 2 the cell at (3, 3)
		NumericVectorVariable x = new NumericVectorVariable(), y = new NumericVectorVariable();
		// Row 0's NaN x gives it no cell. The distinct x and y values are 1 and 3, so each cell is
		// 2 data units wide.
		double[][] d = { { Double.NaN, 1 }, { 1, 1 }, { 3, 3 } };
		for (double[] r : d) {
			x.addValue(r[0]);
			y.addValue(r[1]);
		}
		HeatmapParmObject h = new HeatmapParmObject();
		h.setXVariable(x);
		h.setYVariable(y);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		Canvas cv = new Canvas();
		cv.setSize(200, 200);
		Channel ch = new Channel(cv);
		ch.setSingleBufferGraphics(g);
		ch.glViewport(0, 0, 200, 200);
		ch.glLoadIdentity();
		ch.glOrtho(0, 200, 0, 200, -10, 10);
		ch.gluLookAt(0, 0, 0, 1, 0, 0, 0);
		h.setChannel(ch);
		// Data 0..4 maps to 20..180, or 40 pixels per unit: row 1's cell spans data 0..2, i.e.
		// 20..100, and row 2's spans 100..180.
		ContinuousRangeToNumericMap m = new ContinuousRangeToNumericMap();
		m.setInputMin(0);
		m.setInputMax(4);
		m.setOutputMin(20);
		m.setOutputMax(180);
		assertTrue(h.connectNetwork(m, m, null, null, null, null));
		// Index 1 is the data row, not the position among drawn cells, which would be 0 because
		// row 0 has no cell.
		h.setSelected(new int[] { 1 });
		h.drawSelected();
		g.dispose();
		// row 1's cell spans 20..100 on both axes: its left edge is at x 20, image rows 100..180
		assertTrue(anyInk(img, 15, 25, 120, 160));
		// row 2's cell (100..180, image rows 20..100) is not outlined
		assertFalse(anyInk(img, 175, 185, 40, 80));
	}
}
