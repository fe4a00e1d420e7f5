/*
 * Checks BubbleObject's size scaling and drawing. The first test sets pixel radii 5..25 against
 * data sizes 10..110 and compares three modes: area scaling (the default), radius scaling and
 * proportional scaling. The second connects axis and color maps, draws two bubbles through a
 * Channel into an off-screen image, and reads pixel colors back. The third checks that size limits
 * taken from the data are recomputed when the size variable changes.
 */
package com.ralnoro.graphics.common.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BubbleObjectTest {

	@Test
	public void radiusFollowsAreaOrRadiusBetweenTheLimits() {
		BubbleObject b = new BubbleObject();
		b.setMinBubbleSize(5);
		b.setMaxBubbleSize(25);
		b.setSizeMin(10);
		b.setSizeMax(110);
		assertEquals(5, b.getRadius(10), 1e-9);
		assertEquals(25, b.getRadius(110), 1e-9);
		// 60 is halfway through 10..110, so the squared radius is halfway between 5² = 25 and 25²
		// = 625: √325 ≈ 18.03.
		assertEquals(Math.sqrt((25 + 625) / 2.0), b.getRadius(60), 1e-9); // area halfway
		b.setScale(BubbleObject.SCALE_RADIUS);
		// With radius scaling the radius itself is interpolated: 5 + (25 − 5) × 0.5 = 15.
		assertEquals(15, b.getRadius(60), 1e-9);
		b.setRelativeScaleType(BubbleObject.RELATIVE_PROPORTIONAL);
		// Proportional scaling runs from zero and ignores the minimum of 5: radius = 25 × value /
		// 110, so 0 gives 0 and 55 gives 12.5.
		assertEquals(0, b.getRadius(0), 1e-9);
		assertEquals(25 * 55 / 110.0, b.getRadius(55), 1e-9);
	}

	@Test
	public void bubblesAreDrawnInTheirGroupColour() {
		NumericVectorVariable x = new NumericVectorVariable(), y = new NumericVectorVariable(), s = new NumericVectorVariable();
		StringVectorVariable g = new StringVectorVariable();
		double[][] d = { { 1, 1, 10 }, { 3, 3, 40 } };
		String[] gs = { "A", "B" };
		for (int i = 0; i < d.length; i++) {
			x.addValue(d[i][0]);
			y.addValue(d[i][1]);
			s.addValue(d[i][2]);
			g.addValue(gs[i]);
		}
		BubbleObject b = new BubbleObject();
		b.setXVar(x);
		b.setYVar(y);
		b.setSizeVar(s);
		b.setColorVar(g);
		b.setDisplayMode("fill");
		// The image is filled white so any pixel a bubble covers differs from the background.
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = img.createGraphics();
		gr.setColor(Color.white);
		gr.fillRect(0, 0, 200, 200);
		Canvas cv = new Canvas();
		cv.setSize(200, 200);
		// The channel draws straight into gr, and the viewport plus orthographic projection make
		// world units 0..200 equal image pixels.
		Channel ch = new Channel(cv);
		ch.setSingleBufferGraphics(gr);
		ch.glViewport(0, 0, 200, 200);
		ch.glLoadIdentity();
		ch.glOrtho(0, 200, 0, 200, -10, 10);
		ch.gluLookAt(0, 0, 0, 1, 0, 0, 0);
		b.setChannel(ch);
		// Data 0..4 maps to 0..200, so 1 → 50 and 3 → 150; image rows count from the top, so world
		// y 50 is row 150.
		ContinuousRangeToNumericMap xm = new ContinuousRangeToNumericMap();
		xm.setInputMin(0);
		xm.setInputMax(4);
		xm.setOutputMin(0);
		xm.setOutputMax(200);
		ContinuousRangeToNumericMap ym = new ContinuousRangeToNumericMap();
		ym.setInputMin(0);
		ym.setInputMax(4);
		ym.setOutputMin(0);
		ym.setOutputMax(200);
		StringToColorMap cm = new StringToColorMap(new String[] { "A", "B" }, new Color[] { Color.red, Color.blue });
		// connectNetwork has to succeed before draw; the null arguments are maps this test does
		// not use.
		assertTrue(b.connectNetwork(xm, ym, cm, null, null, null, null, null, null));
		b.draw();
		gr.dispose();
		// (1,1) -> pixel (50, 150) from the top; (3,3) -> (150, 50)
		assertEquals(Color.red.getRGB(), img.getRGB(50, 150));
		assertEquals(Color.blue.getRGB(), img.getRGB(150, 50));
		// The point midway between the bubbles stays white, so neither bubble reaches it.
		assertEquals(Color.white.getRGB(), img.getRGB(100, 100));
		// One legend item per group value: A and B.
		assertEquals(2, b.getLegendItems(g, 7, null, cm, null, null, null, null, 0, 0).length);
	}

	/**
	 * Builds a numeric variable holding the given values in order.
	 */
	private static NumericVectorVariable values(double... v) {
		NumericVectorVariable n = new NumericVectorVariable();
		for (double d : v)
			n.addValue(d);
		return n;
	}

	/** Sizes with no limits given are scaled between the smallest and largest of the current data. */
	@Test
	public void sizeLimitsFromTheDataFollowNewData() {
		BubbleObject b = new BubbleObject();
		b.setMinBubbleSize(5);
		b.setMaxBubbleSize(25);
		b.setXVar(values(1, 3));
		b.setYVar(values(1, 3));
		// A canvas with no size is enough here, because nothing is drawn.
		b.setChannel(new Channel(new Canvas()));
		ContinuousRangeToNumericMap m = new ContinuousRangeToNumericMap();
		m.setInputMin(0);
		m.setInputMax(4);
		m.setOutputMin(0);
		m.setOutputMax(200);
		b.setSizeVar(values(10, 40));
		assertTrue(b.connectNetwork(m, m, null, null, null, null, null, null, null));
		// If the limits from the first data (10..40) were kept, 100 and 400 would not map to the
		// end radii; after reconnecting they span 100..400, so 100 → 5 and 400 → 25.
		b.setSizeVar(values(100, 400));
		assertTrue(b.connectNetwork(m, m, null, null, null, null, null, null, null));
		assertEquals(5, b.getRadius(100), 1e-9);
		assertEquals(25, b.getRadius(400), 1e-9);
	}
}
