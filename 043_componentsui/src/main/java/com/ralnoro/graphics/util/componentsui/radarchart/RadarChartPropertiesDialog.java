/*
 * Dialog that edits a RadarChart's model in place through a RadarChartPropertiesPanel, keeping a
 * copy of the model taken when it opens so cancel can write the earlier values back.
 */
package com.ralnoro.graphics.util.componentsui.radarchart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;

import java.awt.BorderLayout;

/**
 * This dialog allows setting RadarChartModel properties.
 */
public class RadarChartPropertiesDialog extends BIPGraphDialog {
    private static final String RB_KEY = "RadarChartPropertiesDialog.";
    protected RadarChartPropertiesPanel radarChartPropertiesPanel;
    protected RadarChart graph;
    protected RadarChartModel savedGraphModel;

    public RadarChartPropertiesDialog(Graph graph) {
        super();
        // The Graph argument must be a RadarChart; any other type fails this cast with
        // ClassCastException.
        this.graph = (RadarChart) graph;
         initRadarChartPropertiesPanel();
        getContentPane().add(radarChartPropertiesPanel,BorderLayout.NORTH);
    }

    private void initRadarChartPropertiesPanel() {
        // The title key is resolved through the parent package's RB, not the radarchart one.
        String titleString = com.ralnoro.graphics.util.componentsui.RB.getStringResource(RB_KEY, "RadarProperties.txt");
        // The snapshot is taken before the panel is bound, because the panel's listeners edit the
        // live model directly.
        savedGraphModel = new RadarChartModel();
        savedGraphModel.apply(graph.getGraphModel());
        radarChartPropertiesPanel = new RadarChartPropertiesPanel(titleString);
        radarChartPropertiesPanel.setObject(graph);
        getContentPane().add(radarChartPropertiesPanel);
        setTitle(titleString);
    }

    protected void onCancel() {// restore the model saved when the dialog opened
        // Copies the snapshot back into the chart's model before closing.
        graph.getGraphModel().apply(savedGraphModel); 

        dispose();
    }
}
