/*
 * Keeps a copy of a graph's model when a styling dialog opens, so that cancelling can put the
 * graph back. The constructor takes the snapshot straight away. onCancel applies that snapshot
 * back to the graph's live model and then disposes the dialog. Both methods pick the model class
 * through the same instanceof chain over eight chart types, and the casts in onCancel depend on
 * that match.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;
import com.ralnoro.graphics.components.tilechart.TileChart;
import com.ralnoro.graphics.components.tilechart.TileChartModel;

/**
 * Base dialog class for graph styling dialogs; restores the graph model on cancel.
 */
public abstract class GraphModelDialog extends BIPGraphDialog {
    
    /**
     * The graph being styled; onCancel reads it again to find the live model to restore.
     */
    protected Graph graph;
    /**
     * A separate model object of the graph's own model class that holds the state at construction
     * time. It stays null when the graph is none of the handled types.
     */
    protected GraphModel savedGraphModel;  
    
    /**
     * Constructor for the GraphModelDialog
     * 
     * @param graph  graph to be styled
     */
    public GraphModelDialog(Graph graph) 
    {
        super();
        this.graph = graph;
        // Runs after graph is assigned, because saveGraphModel reads that field. It runs inside
        // the constructor so the snapshot is taken before any subclass constructor code can edit
        // the model.
        saveGraphModel();             
    }   
    
    private void saveGraphModel() {
    
        if(graph instanceof BarChart) {    
            savedGraphModel = new BarChartModel();  
            // Keeps a new model instance, filled from the live model through apply, instead of a
            // reference to the live model that the dialog goes on to edit.
            savedGraphModel.apply(((BarChart)graph).getGraphModel());
        }
        else if(graph instanceof BarLineChart) {
            savedGraphModel = new BarLineChartModel();  
            savedGraphModel.apply(((BarLineChart)graph).getGraphModel());
        }
        else if(graph instanceof LineChart) {            
            savedGraphModel = new LineChartModel();
            savedGraphModel.apply(((LineChart)graph).getGraphModel());
        
        }
        else if(graph instanceof PieChart) {
            savedGraphModel = new PieChartModel();
            savedGraphModel.apply(((PieChart)graph).getGraphModel());
        }
        else if(graph instanceof ScatterPlot) {
            savedGraphModel = new ScatterPlotModel();
            savedGraphModel.apply(((ScatterPlot)graph).getGraphModel());
        }
        else if(graph instanceof LinePlot) {
            savedGraphModel = new LinePlotModel();
            savedGraphModel.apply(((LinePlot)graph).getGraphModel());
        }
        else if(graph instanceof RadarChart) {
            savedGraphModel = new RadarChartModel();
            savedGraphModel.apply(((RadarChart)graph).getGraphModel());
        }
        else if(graph instanceof TileChart) {
            savedGraphModel = new TileChartModel();
            savedGraphModel.apply(((TileChart)graph).getGraphModel());
        }
    }
    
    //subclasses should override if they have additional properties that need restored
    protected void onCancel() {
            
        // Each cast holds because saveGraphModel built savedGraphModel in the branch for the same
        // type, and apply writes the saved state back into the live model. If the graph matched no
        // branch, nothing is restored.
        if(graph instanceof BarChart) {                  
            ((BarChart)graph).getGraphModel().apply((BarChartModel)savedGraphModel);
        }
        else if(graph instanceof BarLineChart) {
            ((BarLineChart)graph).getGraphModel().apply((BarLineChartModel)savedGraphModel);
        }
        else if(graph instanceof LineChart) {            
            ((LineChart)graph).getGraphModel().apply((LineChartModel)savedGraphModel);
        }
        else if(graph instanceof PieChart) {            
            ((PieChart)graph).getGraphModel().apply((PieChartModel)savedGraphModel);
        }
        else if(graph instanceof ScatterPlot) {
            ((ScatterPlot)graph).getGraphModel().apply((ScatterPlotModel)savedGraphModel);
        }
        else if(graph instanceof LinePlot) {
            ((LinePlot)graph).getGraphModel().apply((LinePlotModel)savedGraphModel);
        }
        else if(graph instanceof RadarChart) {
            ((RadarChart)graph).getGraphModel().apply((RadarChartModel)savedGraphModel);
        }
        else if(graph instanceof TileChart) {
            ((TileChart)graph).getGraphModel().apply((TileChartModel)savedGraphModel);
        }
         
        // The dialog closes only after the model is restored. A subclass override that calls this
        // should restore its extra properties first, because dispose runs here.
        dispose();
        
    }

}
