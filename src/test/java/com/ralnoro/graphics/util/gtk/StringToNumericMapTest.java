/*
 * Feeds three region names through a string vector into a category map with start 0 and stride 1,
 * initialises the map on its own, and checks the count, the labels and lookups with trailing
 * blanks trimmed. The map must be fully set up before init, which both tests call last.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * A category map initialised on its own (no mapper owning it, as a discrete axis's position map
 * is) labels its categories with their plain values; with trailing blanks trimmed, "A " and "A"
 * share one position.
 */
public class StringToNumericMapTest
{
	@Test
	public void mapWithoutOwnerLabelsWithPlainValuesAndTrimsLookups() throws Exception
	{
		StringVectorVariable v = new StringVectorVariable();
		v.connectFrom(new String[] { "North", "South", "East" });
		StringToNumericMap map = new StringToNumericMap();
		map.addStringPipe(v.value);
		map.setStartValue(0);
		map.setStrideValue(1);
		map.setTrimTrailing(true);

		AInitAction init = new AInitAction();
		map.init(init);

		// init reports one value per distinct category; with stride 1 their positions are 0, 1 and
		// 2.
		assertEquals(3, init.getValueCount());
		assertEquals("North", map.label.getValue(0));
		// Trailing blanks are trimmed on lookup, so both calls land on one position.
		assertEquals(map.getValue("South"), map.getValue("South   "), 0);
		assertEquals("East", StringToNumericMap.trimTrailing("East  "));
	}

	/** A category whose raw value ends in blanks is still found by its own value. */
	@Test
	public void rawValueWithTrailingBlanksIsFound() throws Exception
	{
		StringVectorVariable v = new StringVectorVariable();
		v.connectFrom(new String[] { "North ", "South  ", "East" });
		StringToNumericMap map = new StringToNumericMap();
		map.addStringPipe(v.value);
		map.setStartValue(0);
		map.setStrideValue(1);
		map.setTrimTrailing(true);

		AInitAction init = new AInitAction();
		map.init(init);

		assertEquals(3, init.getValueCount());
		for (int i = 0; i < 3; i++) {
			// Labels are searched rather than indexed, because the test does not fix the order of
			// the categories.
			if ("South".equals(map.label.getValue(i))) {
				// The label is trimmed, while the raw value with its blanks still maps to that
				// category's position.
				assertEquals(map.uniqueValue.getValue(i), map.getValue("South  "), 0);
				return;
			}
		}
		fail("no label South");
	}
}
