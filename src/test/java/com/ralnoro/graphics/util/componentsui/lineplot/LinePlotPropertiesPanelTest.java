/*
 * Checks that LinePlotPropertiesPanel reloads its controls when setObject is called a second time
 * with another chart. The marker checkbox must end up showing the second chart's marker setting.
 * All Swing work runs on the event dispatch thread, and the results are compared afterwards.
 */
package com.ralnoro.graphics.util.componentsui.lineplot;

import static org.junit.Assert.assertEquals;

import com.ralnoro.graphics.components.lineplot.LinePlot;

import java.awt.EventQueue;

import org.junit.Test;

public class LinePlotPropertiesPanelTest {

    /** A second chart given to the panel refills the controls from that chart. */
    @Test
    public void secondChartRefillsControls() throws Exception {
        // The lambda cannot assign local variables, so the results go out through an array.
        boolean[] shown = new boolean[2];
        // invokeAndWait runs the Swing work on the event thread and blocks until it is done.
        EventQueue.invokeAndWait(() -> {
            LinePlot first = new LinePlot();
            LinePlot second = new LinePlot();
            // The second chart gets the opposite marker setting, so a panel that kept the first
            // chart's value would fail the check.
            second.getGraphModel().setMarkerEnabled(!first.getGraphModel().isMarkerEnabled());
            LinePlotPropertiesPanel panel = new LinePlotPropertiesPanel("Line");
            panel.setObject(first);
            panel.setObject(second);
            shown[0] = second.getGraphModel().isMarkerEnabled();
            shown[1] = panel.showMarkersCbx.isSelected();
        });
        assertEquals(shown[0], shown[1]);
    }
}
