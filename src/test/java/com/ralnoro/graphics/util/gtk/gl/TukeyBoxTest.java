/*
 * Draws TukeyBox elements into a white image through a gl Channel and finds their parts by exact
 * pixel colour. The statistics vector holds seven rows per box, and the graphed vector holds one
 * flag per row. A centers vector of 0, 1 and so on, one value per box, drives the translation, so
 * box i is placed at x = i. Each test draws two boxes and checks where the whiskers and medians
 * fall, or that a part is absent when its row is not graphed.
 */
package com.ralnoro.graphics.util.gtk.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.NumericVector;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A TukeyBox draws one box per value of its translation, each from its own seven statistics
 * rows (whisker low, Q1, median, Q3, whisker high, mean, count).
 */
public class TukeyBoxTest
{
	private static final int W = 200, H = 200;

	/**
	 * Centers get one value per full group of seven rows, so rows after the last full group get no
	 * box.
	 */
	private static BufferedImage draw(double[] stats, boolean[] graphed)
	{
		NumericVector y = new NumericVector();
		for (int i = 0; i < stats.length; i++)
			y.addValue(stats[i]);
		BooleanVector g = new BooleanVector();
		for (int i = 0; i < graphed.length; i++)
			g.addValue(graphed[i]);
		NumericVector centers = new NumericVector();
		for (int i = 0; i < stats.length / 7; i++)
			centers.addValue(i);

		TukeyBox box = new TukeyBox();
		box.transform.translateX.connectFrom(centers);
		box.y.connectFrom(y);
		box.graphed.connectFrom(g);
		box.boxWidth.setValue(0.4);
		// Each part gets a colour of its own so rows() can tell them apart; whiskers and caps
		// share blue.
		box.outlineColor.setValue(Color.red);
		box.whiskerColor.setValue(Color.blue);
		box.capColor.setValue(Color.blue);
		box.medianColor.setValue(Color.green);
		box.meanColor.setValue(Color.black);
		box.capShape.setValue(0);

		NetworkRoot root = new NetworkRoot();
		root.addElement(box);
		BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = image.createGraphics();
		// The white background matches none of the part colours.
		gr.setColor(Color.white);
		gr.fillRect(0, 0, W, H);
		Canvas canvas = new Canvas();
		canvas.setSize(W, H);
		Channel channel = new Channel(canvas);
		channel.setSingleBufferGraphics(gr);
		channel.glViewport(0, 0, W, H);
		channel.glLoadIdentity();
		// x from -0.5 to 1.5 over 200 px gives 100 px per unit, so the boxes at 0 and 1 are
		// centered at 50 and 150 px; y from 0 to 1 puts a value v at row H × (1 − v).
		channel.glOrtho(-0.5, 1.5, 0, 1, -10, 10);
		channel.gluLookAt(0, 0, 0, 1, 0, 0, 0);
		root.draw(channel, false);
		gr.dispose();
		return image;
	}

	/** The rows (from the top) in column x whose pixel has the color's hue. */
	private static int[] rows(BufferedImage image, int x, Color c)
	{
		// Returns {-1, -1} when no pixel in the three columns around x has exactly the colour.
		int first = -1, last = -1;
		for (int yy = 0; yy < H; yy++) {
			for (int dx = -1; dx <= 1; dx++) {
				// Looking one column to either side keeps a one-pixel line found even if it lands
				// next to x.
				int rgb = image.getRGB(x + dx, yy) & 0xffffff;
				if (rgb == (c.getRGB() & 0xffffff)) {
					if (first < 0)
						first = yy;
					last = yy;
				}
			}
		}
		return new int[] { first, last };
	}

	@Test
	public void everyBoxIsDrawnFromItsOwnStatistics()
	{
		double[] stats = { 0.1, 0.3, 0.5, 0.7, 0.9, 0.5, 10, 0.2, 0.4, 0.6, 0.8, 0.95, 0.6, 5 };
		boolean[] graphed = new boolean[14];
		java.util.Arrays.fill(graphed, true);
		BufferedImage image = draw(stats, graphed);

		// box i is centered at (i + 0.5) / 2 of the width
		int[] a = rows(image, W / 4, Color.blue), b = rows(image, 3 * W / 4, Color.blue);
		assertTrue("first box not drawn", a[0] >= 0);
		assertTrue("second box not drawn", b[0] >= 0);
		// the whiskers reach 0.9 and 0.95 (rows counted from the top)
		assertEquals(H * (1 - 0.9), a[0], 3);
		// At the top, 0.95 gives row 10 for the second box and 0.9 gives row 20 for the first.
		assertEquals(H * (1 - 0.95), b[0], 3);
		// At the bottom, the low whiskers 0.1 and 0.2 give rows 180 and 160.
		assertEquals(H * (1 - 0.1), a[1], 3);
		assertEquals(H * (1 - 0.2), b[1], 3);
		// each median line lies at its own box's median
		assertEquals(H * (1 - 0.5), rows(image, W / 4 - 10, Color.green)[0], 3);
		// 10 px left of center stays inside the box, which is 0.4 units or 40 px wide; a median of
		// 0.6 gives row 80.
		assertEquals(H * (1 - 0.6), rows(image, 3 * W / 4 - 10, Color.green)[0], 3);
	}

	@Test
	public void partsThatAreNotGraphedAreLeftOut()
	{
		double[] stats = { 0.1, 0.3, 0.5, 0.7, 0.9, 0.5, 10, 0.2, 0.4, 0.6, 0.8, 0.95, 0.6, 5 };
		boolean[] graphed = new boolean[14];
		java.util.Arrays.fill(graphed, true);
		graphed[7 + 2] = false; // no median on the second box
		BufferedImage image = draw(stats, graphed);
		assertTrue(rows(image, W / 4 - 10, Color.green)[0] >= 0);
		// Only the second box loses its median; the first box, whose flags are all set, still
		// shows one.
		assertEquals(-1, rows(image, 3 * W / 4 - 10, Color.green)[0]);
	}
}
