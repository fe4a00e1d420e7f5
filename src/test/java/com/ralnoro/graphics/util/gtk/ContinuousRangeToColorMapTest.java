/*
 * Builds a ContinuousRangeToColorMap from 0..10 to black..white with no spectrum pairs. The test
 * checks the two ends and the midpoint of the range.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

/**
 * Without spectrum pairs, a value inside the input range gets a color interpolated between the
 * end colors, as the key built by init shows.
 */
public class ContinuousRangeToColorMapTest
{
	@Test
	public void valueWithoutSpectrumIsInterpolatedBetweenEndColors()
	{
		ContinuousRangeToColorMap map = new ContinuousRangeToColorMap();
		map.setInputMin(0.0);
		map.setInputMax(10.0);
		map.setOutputMin(Color.black);
		map.setOutputMax(Color.white);

		// The ends of the input range map exactly onto the end colors.
		assertEquals(Color.black, map.getValue(0.0));
		assertEquals(Color.white, map.getValue(10.0));
		Color mid = map.getValue(5.0);
		// Halfway between 0 and 255 is 127.5, so each channel may round to 127 or 128; the
		// tolerance of 1 allows either.
		assertEquals(128, mid.getRed(), 1);
		assertEquals(128, mid.getGreen(), 1);
		assertEquals(128, mid.getBlue(), 1);
	}
}
