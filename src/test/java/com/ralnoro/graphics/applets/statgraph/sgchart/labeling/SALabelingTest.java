/*
 * Checks SALabeling.getPreferredCandidates for a move from 0,0 to 100,1 with 10 by 10 arguments,
 * where positions just below 360 degrees and just above 0 degrees must count as equally near. The
 * expected array fixes both the order and the number of the candidates returned.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.labeling;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SALabelingTest {

    /**
     * Label positions are ranked by their angular distance to the start-to-end direction, measured
     * the short way round: going right and a little down (about 0.6 degrees), the box above right
     * (about 356 degrees) is as close as the one below right, not 355 degrees off.
     */
    @Test
    public void candidatesAreRankedByAngleTheShortWayRound() {
        assertArrayEquals(new int[] { 2, 0, 1, 3, 5, 8, 10 },
                SALabeling.getPreferredCandidates(0, 0, 100, 1, 10, 10));
    }
}
