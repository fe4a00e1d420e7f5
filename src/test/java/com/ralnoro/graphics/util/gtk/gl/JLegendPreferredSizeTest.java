/*
 * Checks that a JLegend with no legend set answers a 0 by 0 preferred size when a layout first
 * asks for it.
 */
package com.ralnoro.graphics.util.gtk.gl;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;

import org.junit.Test;

/**
 * A legend component asked for its size before a legend is set (as a layout does when it is
 * added) answers 0 by 0.
 */
public class JLegendPreferredSizeTest
{
	@Test
	public void preferredSizeWithoutLegendIsEmpty()
	{
		JLegend legend = new JLegend();
		Dimension size = legend.getPreferredSize();
		assertEquals(0, size.width);
		assertEquals(0, size.height);
	}
}
