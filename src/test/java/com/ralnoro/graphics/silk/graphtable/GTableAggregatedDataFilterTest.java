/*
 * Builds a GTableAggregatedDataFilter with the no-argument constructor, so no table models are
 * attached. It checks that getFormattedValue returns null for a variable name and row.
 */
package com.ralnoro.graphics.silk.graphtable;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Job: a GTable data view made without models answers lookups with null instead of failing.
 */
public class GTableAggregatedDataFilterTest {

    /** Formatting a value by variable and row gives null when no table models are attached. */
    @Test
    public void formattedValueWithoutModelsIsNull() {
        GTableAggregatedDataFilter f = new GTableAggregatedDataFilter();
        assertNull(f.getFormattedValue("Sales", 0L, null));
    }
}

