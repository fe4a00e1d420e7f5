/*
 * Checks Pie on five rows in four categories. Responses are summed per category, and categories
 * under 5% of the total are gathered into one Other slice. The test then checks the selectable
 * shapes, a data tip and the legend after a paint.
 */
package com.ralnoro.graphics.common.pie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.gtk.GTKPieSelectDetail;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import javax.swing.JPanel;

import org.junit.Test;

/** Needs the gtk classes GTKPieSelectDetail, GTKLogEvent and GTKLogEventListener. */
public class PieTest {

	@Test
	public void slicesSumTheResponseAndGatherSmallOnes() {
		StringVectorVariable c = new StringVectorVariable();
		NumericVectorVariable r = new NumericVectorVariable();
		String[] cat = { "A", "B", "A", "C", "D" };
		double[] v = { 60, 30, 20, 2, 1 };
		for (int i = 0; i < cat.length; i++) {
			c.addValue(cat[i]);
			r.addValue(v[i]);
		}
		JPanel owner = new JPanel();
		owner.setSize(200, 200);
		Pie p = new Pie(owner);
		p.setCategoryVar(c);
		p.setResponseVar(new NumericVariable[] { r });
		// Total 113, so 5% is 5.65: A is 60 + 20 = 80, B is 30, and C (2) and D (1) fall below the
		// cut and form Other = 3.
		p.setShowOtherSlice(true);
		p.setOtherPercent(5);
		p.build();
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// The pie is painted once into an off-screen image before its shapes and tip are asked
		// for.
		p.paintComponent(img.getGraphics());
		// A (80), B (30), Other (C + D = 3)
		assertEquals(3, p.computeSelectableShapes().size());
		// Detail (0, 0) is the first slice, A, whose summed 80 must show in the tip.
		String tip = p.getFormattedDataTip(new GTKPieSelectDetail(0, 0));
		assertTrue(tip, tip.contains("80"));
		assertEquals(3, p.getLegendItems(0).length);
	}
}
