/*
 * Checks that a LineConnector with multiple groups keys its per-group polylines by each numeric
 * group value. Four points are split into groups 1 and 2, and init builds the polylines. The test
 * expects exactly those two keys, in that order.
 */
package com.ralnoro.graphics.util.gtk;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.util.ReusableDouble;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;

import java.util.Arrays;

import org.junit.Test;

public class FilledLineConnectorTest {

    /**
     * Builds a NumericVector holding the given values in order.
     */
    private static NumericVector vector(double... values) {
        NumericVector v = new NumericVector();
        for (double d : values)
            v.addValue(d);
        return v;
    }

    /** Each numeric group keeps its own value as its key. */
    @Test
    public void numericGroupsKeepTheirOwnKeys() {
        LineConnector c = new LineConnector();
        c.setMultipleGroup(true);
        c.pointX.connectFrom(vector(0, 1, 2, 3));
        c.pointY.connectFrom(vector(0, 1, 0, 1));
        // The group values 1, 1, 2, 2 put points 0 and 1 in group 1 and points 2 and 3 in group 2.
        c.numericGroup.connectFrom(vector(1, 1, 2, 2));
        c.init(new AInitAction());
        // The keys are compared as a list, so their order in perGroupPolylines must be 1 then 2.
        assertEquals(Arrays.asList(new ReusableDouble(1), new ReusableDouble(2)),
                     Arrays.asList(c.perGroupPolylines.keySet().toArray()));
    }
}
