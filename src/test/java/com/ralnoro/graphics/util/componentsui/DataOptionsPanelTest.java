/*
 * Checks that choosing a response variable in the bar chart's data options panel ends up on the
 * chart's data model. The model, chart and panel are built and driven on the event thread inside
 * one invokeAndWait. The resulting variable is carried out in an array and checked on the test
 * thread.
 */
package com.ralnoro.graphics.util.componentsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.ChartPictureExample;
import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.barchart.BarChartDataOptionsPanel;

import java.awt.EventQueue;

import org.junit.Test;

public class DataOptionsPanelTest {

    /**
     * Picking a response variable in the bar chart's data options keeps it as the chart's
     * response: rebuilding the statistic list must not write the role again.
     */
    @Test
    public void pickedResponseVariableStaysOnTheChart() throws Exception {
        // Holds the response read inside the lambda, since the lambda cannot assign to a local
        // variable of the test.
        Object[] response = new Object[1];
        EventQueue.invokeAndWait(() -> {
            BarChartTableDataModel model = new BarChartTableDataModel(ChartPictureExample.newSalesTable());
            // The model gets only a category variable here, so any response it has afterwards must
            // come from the panel.
            model.setCategoryVariable(new ClassificationVariable("Region"));
            BarChart chart = new BarChart(model);
            BarChartDataOptionsPanel panel = new BarChartDataOptionsPanel("Data");
            panel.setObject(chart);
            // The panel is bound to the chart and its table is built before the pick, so the
            // selection happens after the rebuild the doc comment speaks of.
            panel.updateTable();

            panel.responseCombo.setSelectedItem("Sales");
            // The response is read back from the chart's own data model, not from the panel, so it
            // shows what the chart keeps.
            response[0] = ((BarChartTableDataModel) chart.getDataModel()).getResponseVariable();
        });
        assertNotNull("response variable", response[0]);
        // Both a missing response and a different column fail here, each with its own message.
        assertEquals("Sales", ((AnalysisVariable) response[0]).getColumnName());
    }
}
