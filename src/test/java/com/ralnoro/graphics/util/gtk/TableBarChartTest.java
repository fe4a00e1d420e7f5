/*
 * Renders a table to an image with TableBarChart and measures bars by counting bar-coloured pixels
 * down single columns. Heights are compared relative to the tallest bar, so the test does not
 * depend on the chart's axis scale.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.gtk.example.TableBarChart;

import java.awt.image.BufferedImage;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * The example chart: a table drawn as bars through the gtk pipeline and a gl Channel.
 */
public class TableBarChartTest
{
	private static boolean isBar(int rgb)
	{
		int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
		return b > 150 && r < 120 && g < 150;
	}

	/** Height in pixels of the bar crossing column x (0 when none). */
	private static int barHeight(BufferedImage image, int x)
	{
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++) {
			if (isBar(image.getRGB(x, y))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void barsHaveTheRelativeHeightsOfTheData()
	{
		int w = 400, h = 300;
		BufferedImage image = TableBarChart.render(TableBarChart.sampleTable(), "Region", "Sales", w, h);

		// Four categories at 0..3 over x from -0.5 to 3.5: bar i is centered at (i + 0.5) / 4 of w.
		double[] sales = { 40, 100, 70, 25 };
		// Bar 1, with the largest value of 100, is centered at 50 + 100 = 150 px for w = 400.
		int tallest = barHeight(image, w / 8 + w / 4);
		assertTrue("no tallest bar drawn", tallest > h / 2);
		for (int i = 0; i < 4; i++) {
			int x = (int) ((i + 0.5) * w / 4);
			// Heights scale with the data: bar 0, at 40, should be 0.4 of the tallest, within 3
			// px.
			int expected = (int) Math.round(tallest * sales[i] / 100);
			assertEquals("bar " + i, expected, barHeight(image, x), 3);
		}
		// Between the bars the background shows.
		assertEquals(0, barHeight(image, w / 4));
	}

	@Test
	public void missingResponseDrawsNoBar()
	{
		Object[][] rows = { { "A", new Double(10) }, { "B", null }, { "C", new Double(5) } };
		DefaultTableModel model = new DefaultTableModel(rows, new Object[] { "Cat", "Val" });
		BufferedImage image = TableBarChart.render(model, "Cat", "Val", 300, 200);
		// Three categories over 300 px put the bar centers at 50, 150 and 250.
		int a = barHeight(image, 50), b = barHeight(image, 150), c = barHeight(image, 250);
		assertTrue(a > 0);
		assertEquals(0, b);
		// C's value of 5 is half of A's 10, so its bar is half as tall; B's null leaves no bar at
		// all.
		assertEquals(a / 2.0, c, 3);
	}
}
