/*
 * Builds a TimenowTab for a Gantt model whose time-now line is 6 pixels thick. The test checks
 * that the width combo offers six entries and preselects the last one.
 */
package com.ralnoro.graphics.util.componentsui.ganttchart;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.components.ReferenceLineModel;
import com.ralnoro.graphics.components.StrokeLineStyle;
import com.ralnoro.graphics.components.ganttchart.GanttChartModel;
import com.ralnoro.graphics.components.ganttchart.TimeNowModel;
import com.ralnoro.measures.BaseLength;

import org.junit.Test;

public class TimenowTabWidthTest {

    @Test
    public void sixPixelLineSelectsLastWidthEntry() {
        GanttChartModel model = new GanttChartModel();
        // The line's 1.0 is only the reference value the TimeNowModel wraps; the test looks at the
        // line's thickness, not its position.
        ReferenceLineModel line = new ReferenceLineModel(1.0);
        StrokeLineStyle style = new StrokeLineStyle();
        // The thickness is given in pixels, the unit the width entries are matched against.
        style.setThickness(new BaseLength(6.0, "px"));
        line.setLineStyle(style);
        model.setTimeNowModel(new TimeNowModel(line));

        TimenowTab tab = new TimenowTab(model);

        assertEquals(6, tab.widthCombo.getItemCount());
        // Index 5 is the last of the six entries, the one for the 6-pixel line.
        assertEquals(5, tab.widthCombo.getSelectedIndex());
    }
}
