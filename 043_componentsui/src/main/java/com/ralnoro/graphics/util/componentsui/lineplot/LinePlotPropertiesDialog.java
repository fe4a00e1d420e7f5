/*
 * Opens a properties dialog for a line plot and lets the user undo edits on cancel. The
 * constructor casts the given Graph to LinePlot, applies the graph's current model onto a fresh
 * LinePlotModel as a snapshot, and hands the graph to a LinePlotPropertiesPanel. onCancel applies
 * that snapshot back onto the graph's model and disposes the dialog.
 */
package com.ralnoro.graphics.util.componentsui.lineplot;

import java.awt.BorderLayout;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;

public class LinePlotPropertiesDialog extends BIPGraphDialog
{
    private static final String RB_KEY = "LinePlotPropertiesDialog.";

    protected LinePlotPropertiesPanel linePlotPropertiesPanel;

    /**
     * Current graph
     */
    protected LinePlot graph;

    /**
     * Used to preserve init state
     */
    protected LinePlotModel savedGraphModel;

    /**
     * Creates the line plot properties dialog.
     */
    public LinePlotPropertiesDialog(Graph graph)
    {
        super();
        // The cast must come before initLinePlotPropertiesPanel, which reads graph; a Graph that
        // is not a LinePlot fails here with ClassCastException.
        this.graph = (LinePlot)graph;
        initLinePlotPropertiesPanel();
        getContentPane().add(linePlotPropertiesPanel, BorderLayout.NORTH);
    }

    /**
     * Initialize the Panel and save the graph's current model.
     * */
    private void initLinePlotPropertiesPanel()
    {
        // init panel based on given graph

        String title = com.ralnoro.graphics.util.componentsui.RB.getStringResource(RB_KEY, "LineProperties.txt");
        // The snapshot is taken before the panel gets the graph, so it holds the state from before
        // any edit.
        savedGraphModel = new LinePlotModel();
        savedGraphModel.apply(graph.getGraphModel());
        linePlotPropertiesPanel = new LinePlotPropertiesPanel(title);
        linePlotPropertiesPanel.setObject(graph);
        getContentPane().add(linePlotPropertiesPanel);
        setTitle(title);
    }

    protected void onCancel()
    {
        // Cancelling restores the model by applying the snapshot onto the live model.
        graph.getGraphModel().apply(savedGraphModel);
        dispose();
    }
}
