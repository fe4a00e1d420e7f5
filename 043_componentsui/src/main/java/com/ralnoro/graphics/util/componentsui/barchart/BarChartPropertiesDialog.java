package com.ralnoro.graphics.util.componentsui.barchart;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;

import java.awt.BorderLayout;

public class BarChartPropertiesDialog extends BIPGraphDialog
{
  private static final String RB_KEY = "BarChartPropertiesDialog.";

  protected BarChartPropertiesPanel barChartPropertiesPanel;
  protected BarChart graph;
  protected BarChartModel savedGraphModel;

  /**
   * Constructs a BarChartPropertiesDialog.
   *
   * @param graph The chart to be edited by the dialog.
   */
  public BarChartPropertiesDialog(Graph graph)
  {
    // Throws ClassCastException for any Graph that is not a BarChart.
    this.graph = (BarChart)graph;
    initBarChartPropertiesPanel();
    // A component has one parent, so this moves the panel from the default center slot to NORTH.
    getContentPane().add(barChartPropertiesPanel, BorderLayout.NORTH);
  }

  /**
   * Creates the properties panel and saves the chart model for restoring on cancel.
   */
  private void initBarChartPropertiesPanel()
  {
    // Use the chart model's save/restore functionality to restore chart properties 
    // on cancel
    savedGraphModel = new BarChartModel();
    // The snapshot is taken before setObject, so every edit made through the panel can be undone
    // on cancel.
    savedGraphModel.apply(graph.getGraphModel());

    barChartPropertiesPanel = new BarChartPropertiesPanel("Bar Properties");
    barChartPropertiesPanel.setObject(graph);
    getContentPane().add(barChartPropertiesPanel);
    
    setTitle("Bar Properties");
    
  }

  protected void onCancel ()
  {
    // Restore the chart model to its saved state.
    graph.getGraphModel().apply(savedGraphModel);    
    dispose();
  }

}
