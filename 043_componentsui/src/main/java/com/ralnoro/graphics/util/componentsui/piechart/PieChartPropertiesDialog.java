package com.ralnoro.graphics.util.componentsui.piechart;

import java.awt.BorderLayout;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartModel;
import com.ralnoro.graphics.util.componentsui.BIPGraphDialog;
import com.ralnoro.graphics.util.componentsui.RB;

/**
 * This class provides a dialog to modify the properties of an 
 * existing graph.  If a user hits cancel, no changes made in the dialog
 * will be applied to the graph.  PieChartPropertiesDialog extends 
 * BIPGraphDialog in order to provide Cancel functionality (BIPGraphDialog
 * ensures that both the graph being modified and the graph being rendered
 * remain in accord).  Details regarding the usage of BIP (Business Intelligence
 * Platform) graphs can be found in the javadocs for BIPGraphDialog. 
 */
public class PieChartPropertiesDialog extends BIPGraphDialog
{
   private final static String RB_KEY = "PieChartPropertiesDialog.";

   // The panel used to modify the graph
   protected PieChartPropertiesPanel pieChartPropertiesPanel;

   // The Graph being modified by the dialog
   protected PieChart graph;

   // The GraphModel of the graph represented by this Dialog.  This
   // Dialog will apply any changes to the graph model as a result of
   // calls made in initPieChartPropertiesPanel to "graph", so they must
   // be saved in case the user chooses to cancel changes.
   protected PieChartModel savedGraphModel;

   /**
    * Initializes the PieChartPropertiesDialog for the specified graph
    * 
    * @param graph the graph to be modified by this Dialog
    */
   public PieChartPropertiesDialog(Graph graph)
   {
      // Throws ClassCastException if the graph is not a PieChart.
      this.graph = (PieChart)graph;
      // Must run before the add below, because it creates pieChartPropertiesPanel.
      initPieChartPropertiesPanel();
      getContentPane().add(pieChartPropertiesPanel, BorderLayout.NORTH);
   }

   /**
    * Sets up the PieChartPropertiesPanel used in updating this 
    * dialog with the current graph's properties
    */
   private void initPieChartPropertiesPanel()
   {
      String title = RB.getStringResource(RB_KEY, "PieProperties.txt");
   
      // Have to store the GraphModel of the graph, for use
      // if user decides to cancel changes
      savedGraphModel = new PieChartModel();
      // The snapshot is taken before setObject, so it holds the graph's state from before any
      // change the panel makes.
      savedGraphModel.apply(graph.getGraphModel());
   
      pieChartPropertiesPanel = new PieChartPropertiesPanel(title);
      pieChartPropertiesPanel.setObject(graph);
      getContentPane().add(pieChartPropertiesPanel);
      setTitle(title);
   }

   /**
    * Called when this dialog is closed using the "Cancel" button.
    * Restores the state of the graph to its value before this dialog opened.
    */
   protected void onCancel()
   {
      // Copies the snapshot into the graph's existing model instead of replacing the model object.
      graph.getGraphModel().apply(savedGraphModel);
      dispose();
   }
}
