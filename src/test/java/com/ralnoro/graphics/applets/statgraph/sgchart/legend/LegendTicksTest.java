/*
 * Checks that a vertical legend in a 40 by 200 component, asked for one label and then given a
 * three-colour encoder over the continuous range 0.3 to 0.7, still shows "0" as its first tick
 * label.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.legend;

import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import java.awt.Color;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LegendTicksTest {

    @Test
    public void smoothLegendKeepsTicksWhenAxisGivesTwo() throws Exception {
        LegendComponent component = new LegendComponent();
        component.setLabelCount(1);
        component.setBounds(0, 0, 40, 200);
        VLegend legend = component.getLegend();
        // The encoder is set after the size and label count, so the legend's ticks are built with
        // both already known.
        legend.setColorEncoder(new ColorEncoder(new ContinuousRange(0.3, 0.7), Color.blue, Color.white, Color.red));
        assertEquals("0", legend.vtkLegend.labels.getValue(0));
    }
}
