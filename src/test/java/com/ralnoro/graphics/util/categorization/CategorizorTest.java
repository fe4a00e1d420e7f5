/*
 * Checks Categorizor's three class-break methods on one data set with missing entries. Each method
 * returns the lowest value followed by the upper bound of every class.
 */
package com.ralnoro.graphics.util.categorization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CategorizorTest {

	/**
	 * The null and the NaN drop out, which leaves 1, 2, 3, 10, 11, 12, 30, 31 and 32. These form
	 * three tight clusters of three, so natural breaks and quantiles both close their classes at
	 * 3, 12 and 32.
	 */
	private static final Double[] CLUSTERS = { 30.0, 1.0, 11.0, 2.0, null, 3.0, 10.0, Double.NaN, 12.0, 31.0, 32.0 };

	@Test
	public void naturalBreaksSeparateClusters() {
		assertArrayEquals(new Double[] { 1.0, 3.0, 12.0, 32.0 }, Categorizor.getNaturalBreaksRanges(CLUSTERS, 3));
	}

	@Test
	public void quantilesAndEqualIntervals() {
		assertArrayEquals(new Double[] { 1.0, 3.0, 12.0, 32.0 }, Categorizor.getQuantileRanges(CLUSTERS, 3));
		// Two equal intervals over 1..32 are each 15.5 wide, so the single inner break is 1 + 15.5
		// = 16.5.
		assertArrayEquals(new Double[] { 1.0, 16.5, 32.0 }, Categorizor.getEqualIntervalRanges(CLUSTERS, 2));
	}

	@Test
	public void fewerValuesThanClassesAndEmptyInput() {
		// Two values asked for four classes give a two-entry result rather than four breaks.
		assertEquals(2, Categorizor.getNaturalBreaksRanges(new Double[] { 5.0, 7.0 }, 4).length);
		// A column holding only a null leaves nothing to split, so no breaks come back.
		assertEquals(0, Categorizor.getQuantileRanges(new Double[] { null }, 3).length);
	}
}
