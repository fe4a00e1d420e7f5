/*
 * Checks ZxAxis.znaxis, whose result is read here as first tick, step and tick count. One case is
 * data that covers little of zero to its maximum, and the other is data that covers most of it.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The tidy numeric axis that StatGraph's axes and legends ask for. */
public class ZxAxisTest {

    /**
     * Heights of 51 to 72 cover too little of 0..72 to take zero in: the ticks hug the data,
     * and zero is taken in only where the data covers the target share of 0..max.
     */
    @Test
    public void zeroIsTakenInOnlyWhereTheDataCoversTheTarget() {
        double[] t = ZxAxis.znaxis(51, 72, true, false, 8, 0.2, 0.8);
        assertTrue("first tick near the data: " + t[0], t[0] >= 40 && t[0] <= 51);
        assertTrue("several ticks inside the data: " + t[2], t[2] >= 4);
        // The last tick is first + (count - 1) * step, which must reach the maximum 72.
        assertTrue("last tick covers the maximum", t[0] + (t[2] - 1) * t[1] >= 72);

        double[] z = ZxAxis.znaxis(15, 90, true, false, 8, 0.2, 0.8);
        assertEquals("data covering most of 0..90 starts at zero", 0, z[0], 0);
    }
}
