/*
 * Checks WaterfallChartObject on running totals of category responses. It checks the final bar
 * value, the response range those totals span, and the category range with initial and final bars
 * added.
 */
package com.ralnoro.graphics.common.waterfall;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import org.junit.Test;

public class WaterfallChartObjectTest {

	private static WaterfallChartObject chart(double... values) {
		StringVectorVariable cat = new StringVectorVariable();
		NumericVectorVariable resp = new NumericVectorVariable();
		for (int i = 0; i < values.length; i++) {
			cat.addValue("c" + i);
			resp.addValue(values[i]);
		}
		WaterfallChartObject w = new WaterfallChartObject();
		w.setCategoryVariable(cat);
		w.setResponseVariable(resp);
		return w;
	}

	@Test
	public void runningTotalsSetTheFinalBarAndTheResponseRange() {
		// Totals run 50 → 170 → 210 → 140 → 115 → 130, so the final bar is 130 and the highest
		// point is 210.
		WaterfallChartObject w = chart(120, 40, -70, -25, 15);
		w.setInitialBarValue(50);
		assertEquals(130.0, w.getFinalBarValue(), 0);
		ContinuousRange r = (ContinuousRange) w.getDataRange((byte) 2);
		assertEquals(0.0, r.getMin(), 0); // the baseline
		assertEquals(210.0, r.getMax(), 0); // 50 + 120 + 40
	}

	@Test
	public void categoriesIncludeTheInitialAndFinalBars() {
		// Two categories plus the initial and final bars give 4 values. The running totals 5 and
		// then −5 set a response range of −5..5.
		WaterfallChartObject w = chart(5, -10);
		w.setShowInitialBar(true);
		w.setInitialBarTickmarkLabel("Start");
		w.setFinalBarTickmarkLabel("End");
		DiscreteRange d = (DiscreteRange) w.getDataRange((byte) 1);
		assertEquals(4, d.getValuesSize());
		ContinuousRange r = (ContinuousRange) w.getDataRange((byte) 2);
		assertEquals(-5.0, r.getMin(), 0);
		assertEquals(5.0, r.getMax(), 0);
	}
}
