/*
 * Shows a properties dialog for a scatter plot, and reverts the plot's settings when it is
 * cancelled. On construction it applies the graph's current model to a separate ScatterPlotModel
 * before building the panel, and onCancel applies that saved model back to the graph.
 */
package com.ralnoro.graphics.util.componentsui.scatterplot;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;

import java.awt.BorderLayout;

public class ScatterPlotPropertiesDialog extends BIPGraphDialog {
    private final static String RB_KEY = "ScatterPlotPropertiesDialog.";
    
    /*****************************/
    /*  Protected Instance data  */
    /*****************************/
    
    protected ScatterPlotPropertiesPanel scatterPlotPropertiesPanel;

    protected ScatterPlot graph;
    protected ScatterPlotModel savedGraphModel;
    
    /**
     * Creates the properties dialog for the given scatter plot.
     */
    public ScatterPlotPropertiesDialog(Graph graph) {
        super();
        // The cast fails if the given graph is not a ScatterPlot.
        this.graph = (ScatterPlot) graph;             
        initScatterPlotPropertiesPanel();
        // A Swing component has a single parent, so this add replaces the earlier one and places
        // the panel at NORTH.
        getContentPane().add(scatterPlotPropertiesPanel, BorderLayout.NORTH);
    }    
    
    /**************************************/
    /*  Initialization                    */
    /**************************************/

    private void initScatterPlotPropertiesPanel() {
        // The title key is looked up in the parent package's RB, not the scatterplot RB.
        String title = com.ralnoro.graphics.util.componentsui.RB.getStringResource( RB_KEY, "ScatterProperties.txt" );
        savedGraphModel = new ScatterPlotModel();
        // The snapshot is taken before the panel is bound to the graph, so it records the settings
        // as they were when the dialog opened.
        savedGraphModel.apply(graph.getGraphModel());
        scatterPlotPropertiesPanel = new ScatterPlotPropertiesPanel(title);
        scatterPlotPropertiesPanel.setObject(graph);
        
        getContentPane().add(scatterPlotPropertiesPanel);
        setTitle(title);
    }
    
    protected void onCancel() {
        // reset model
        graph.getGraphModel().apply(savedGraphModel);
        dispose();
    }
}
