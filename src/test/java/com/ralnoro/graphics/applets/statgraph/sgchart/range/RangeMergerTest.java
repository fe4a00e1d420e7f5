/*
 * Tests the range classes. A RangeMerger joins continuous input ranges of one dimension into a new
 * output range and tells listeners of each change. Simple and custom binned ranges grow on their
 * bin grid or boundary set. A cloned ordinal range is checked to grow on its own. The merger test
 * runs in one fixed order, so each assertion depends on the inputs and enabled state left by the
 * steps before it.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

/** Range merging (inputs to one output, events) and binning rules. */
public class RangeMergerTest {

    /**
     * Keeps every event in the order it arrives, so the test can check event types by position and
     * count how many were sent.
     */
    private static final class Recorder implements RangeChangeListener {
        final ArrayList<RangeChangedEvent> events = new ArrayList<RangeChangedEvent>();
        public void rangeChanged(RangeChangedEvent e) { events.add(e); }
    }

    @Test
    public void mergesInputsAndReportsChanges() {
        RangeMerger m = new RangeMerger();
        // Only events and inputs of dimension 1 take part from here on; the dimension-2 event
        // later relies on this.
        m.setDimension((byte) 1);
        Recorder r = new Recorder();
        m.addRangeChangeListener(r);

        ContinuousRange a = new ContinuousRange(0, 10);
        ContinuousRange b = new ContinuousRange(5, 20);
        m.addInputRange(a);
        m.addInputRange(b);
        // The output is the union of both inputs, 0..10 and 5..20, giving 0..20, and it is a new
        // object, as the next check on a shows.
        ContinuousRange out = (ContinuousRange) m.getOutputRange();
        assertEquals(0, out.getMin(), 0);
        assertEquals(20, out.getMax(), 0);
        assertEquals(10, a.getMax(), 0);                  // inputs are not changed
        // The first input creates the output, reported as ADDED; the second widens it, reported as
        // REPLACED.
        assertEquals(RangeChangedEvent.ADDED, r.events.get(0).getType());
        assertEquals(RangeChangedEvent.REPLACED, r.events.get(1).getType());

        // a discrete range cannot widen a continuous output
        m.addInputRange(new DiscreteRange(new String[] {"a", "b"}));
        assertEquals(20, ((ContinuousRange) m.getOutputRange()).getMax(), 0);

        // While disabled, the replacement is stored but no event goes out, so the count stays at
        // the two events above.
        m.setEnabled(false);
        m.replaceInputRange(b, new ContinuousRange(-5, 8));
        assertEquals(2, r.events.size());                 // nothing sent while disabled
        // Enabling again brings the output up to date: the inputs are now a (0..10) and the new
        // range (-5..8), so the output is -5..10.
        m.setEnabled(true);
        assertEquals(-5, ((ContinuousRange) m.getOutputRange()).getMin(), 0);
        assertEquals(10, ((ContinuousRange) m.getOutputRange()).getMax(), 0);

        // events from an input of another dimension are ignored
        m.rangeChanged(new RangeChangedEvent(this, RangeChangedEvent.ADDED, new ContinuousRange(0, 99), (byte) 2));
        assertEquals(10, ((ContinuousRange) m.getOutputRange()).getMax(), 0);
        assertNull(m.getDataRange((byte) 2));

        // With no inputs left the output becomes null, and the last event reports REMOVED.
        m.removeAllInputRanges();
        assertNull(m.getOutputRange());
        assertEquals(RangeChangedEvent.REMOVED, r.events.get(r.events.size() - 1).getType());
    }

    @Test
    public void simpleBinsGrowOnTheirGrid() {
        SimpleBinnedRange s = new SimpleBinnedRange();
        // Midpoints 5, 15 and 25 with size 10 give (25 - 5) / 10 + 1 = 3 bins, and outer edges 5 -
        // 10/2 = 0 and 25 + 10/2 = 30.
        s.setFirstMidpoint(5);
        s.setLastMidpoint(25);
        s.setBinSize(10);
        assertEquals(3, s.getNumBins());
        assertEquals(0, s.getMin(), 0);
        assertEquals(30, s.getMax(), 0);
        // The grid is extended in whole bins until it covers -3 and 41. Midpoint -5 covers -10..0
        // and 45 covers 40..50, giving (45 + 5) / 10 + 1 = 6 bins.
        s.union(new ContinuousRange(-3, 41));
        assertEquals(-5, s.getFirstMidpoint(), 0);
        assertEquals(45, s.getLastMidpoint(), 0);
        assertEquals(6, s.getNumBins());
        // a continuous range takes the binned range's outer edges
        ContinuousRange c = new ContinuousRange(s);
        // The outer edges are the first and last midpoints each moved by half a bin: -5 - 5 = -10
        // and 45 + 5 = 50.
        assertEquals(-10, c.getMin(), 0);
        assertEquals(50, c.getMax(), 0);
    }

    @Test
    public void customBinsMergeBoundaries() {
        // The boundaries are given out of order and come back sorted. Each midpoint lies halfway
        // between two neighbours: (0 + 5) / 2 = 2.5 and (5 + 10) / 2 = 7.5.
        CustomBinnedRange c = new CustomBinnedRange(new double[] {10, 0, 5});
        assertArrayEquals(new double[] {0, 5, 10}, c.getBoundaries(), 0);
        assertArrayEquals(new double[] {2.5, 7.5}, c.getMidpoints(), 0);
        // The boundary sets are merged, and the shared 5 appears only once: {0, 5, 10} and {5, 20}
        // give {0, 5, 10, 20}.
        c.union(new CustomBinnedRange(new double[] {5, 20}));
        assertArrayEquals(new double[] {0, 5, 10, 20}, c.getBoundaries(), 0);
        // The dual continuous range spans the outer boundaries, so its maximum follows the union
        // to 20.
        assertEquals(20, ((ContinuousRange) c.getDual()).getMax(), 0);
    }

    @Test
    public void ordinalCloneKeepsItsOwnValues() {
        OrdinalRange a = new OrdinalRange(new Object[] {"one", "two"}, new Object[] {Double.valueOf(1), Double.valueOf(2)});
        // The clone must own its value list: adding "three" to b leaves a with its two values.
        OrdinalRange b = (OrdinalRange) a.cloneRange();
        b.union(new DiscreteRange(new String[] {"three"}));
        assertEquals(3, b.getValues().size());
        assertEquals(2, a.getValues().size());
        assertEquals("three", b.getValues().get(2));
    }
}
