/*
 * Builds a dialog around one data options panel, chosen by the concrete chart type of the given
 * graph, and keeps a snapshot of that graph's data model so edits can be rolled back. The
 * constructor stores the graph and table, then initGraphPanel runs an instanceof chain that calls
 * one create method per chart type. Each create method binds its panel to the chart and the table
 * and fills savedDataModel from the chart's current model. onCancel tests the same seven types and
 * applies savedDataModel back onto the live model before disposing, so it depends on a create
 * method having stored a snapshot of the matching type.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.DataModel;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.util.componentsui.barchart.BarChartDataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.barlinechart.BarLineChartDataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.linechart.LineChartDataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.lineplot.LinePlotDataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.piechart.PieChartDataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.radarchart.RadarChartDataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.scatterplot.ScatterPlotDataOptionsPanel;

import java.awt.BorderLayout;

import javax.swing.table.TableModel;

/**
 * DataPropertiesDialog initializes the appropriate data options panel for the graph and 
 * table model. It is used for initializing, updating, and saving the data and model.  
 * 
 */
public class DataPropertiesDialog extends BIPGraphDialog
{
   // ============================================================ 
   // Constants 
   // ============================================================ 

   private static final String RB_KEY = "DataPropertiesDialog.";

   // ============================================================ 
   // Fields 
   // ============================================================ 

   /**
    * DataOptionsPanel for the set graph 
    */
   protected DataOptionsPanel dataOptionsPanel;

   /**
    * Used to store a copy of original data model.
    */
   protected DataModel savedDataModel;

   /**
    * Graph for the dialog. 
    */
   protected Graph graph;

   /**
    * TableModel for the dialog. 
    */
   protected TableModel data;

   /**
    * Instance initializers run before the constructor body, so title already holds its value when
    * initGraphPanel passes it to the chosen panel and later sets it as the window title.
    */
   protected final String title = 
             RB.getStringResource(RB_KEY, "DataProperties.txt");  

   // ============================================================ 
   // Constructors 
   // ============================================================ 

   /**
    * Constructs a dialog with the given graph and table model. 
    * @param graph Graph
    * @param data TableModel
    */
   public DataPropertiesDialog(Graph graph,
                                  TableModel data) {
      // Both fields must be assigned before initGraphPanel, because that method reads them to pick
      // the panel type and to hand the table to the panel.
      this.graph = graph;
      this.data = data;
      initGraphPanel();
      // If graph matches none of the seven chart types, no create method runs and dataOptionsPanel
      // is still null at this point.
      getContentPane().add(dataOptionsPanel, BorderLayout.NORTH);
   }

   // ============================================================ 
   // Data Methods 
   // ============================================================ 

   public void initGraphPanel() {
      // The tests run top to bottom and the first match wins, so a graph that is an instance of
      // more than one listed type gets the panel of the earliest test.
      if(graph instanceof BarChart) {
         dataOptionsPanel = createBarChartDataOptionsPanel((BarChart)graph, 
                                                           data);
      }
      else if(graph instanceof BarLineChart) {
         dataOptionsPanel = createBarLineChartDataOptionsPanel((BarLineChart)graph, 
                                                               data);
      }
      else if(graph instanceof LineChart) {
         dataOptionsPanel = createLineChartDataOptionsPanel((LineChart)graph, 
                                                            data);
      }
      else if(graph instanceof PieChart) {
         dataOptionsPanel = createPieChartDataOptionsPanel((PieChart)graph, 
                                                           data);
      }
      else if(graph instanceof ScatterPlot) {
         dataOptionsPanel = createScatterPlotDataOptionsPanel((ScatterPlot)graph, 
                                                              data);
      }
      else if(graph instanceof LinePlot) {
         dataOptionsPanel = createLinePlotDataOptionsPanel((LinePlot)graph, 
                                                           data);
      }
      else if(graph instanceof RadarChart) {
         dataOptionsPanel = createRadarChartDataOptionsPanel((RadarChart)graph, 
                                                             data);
      }

      // The title is set whether or not any branch matched.
      setTitle(title);      
   }

   /**
    * Every create method follows the same steps. It builds the panel with the dialog title and
    * binds it to the chart and the table model. It calls updateTable so the panel reflects the
    * table. It then allocates a fresh model of the matching type and applies the chart's current
    * model to it, so savedDataModel holds the state onCancel restores.
    */
   protected BarChartDataOptionsPanel 
             createBarChartDataOptionsPanel(BarChart barChart,   
                                            TableModel data) {
      BarChartDataOptionsPanel barChartDataOptionsPanel = 
                               new BarChartDataOptionsPanel(title);
      barChartDataOptionsPanel.setObject(barChart);
      barChartDataOptionsPanel.setTable(data);
      barChartDataOptionsPanel.updateTable();

      // The cast of getDataModel() requires a bar chart to carry a BarChartTableDataModel; any
      // other model class raises ClassCastException here, before the panel is returned.
      savedDataModel = new BarChartTableDataModel();
      ((BarChartTableDataModel)savedDataModel).apply((BarChartTableDataModel)barChart.getDataModel());

      return barChartDataOptionsPanel;
   }

   /**
    * Same sequence as the bar chart case, using the bar-line panel and a
    * BarLineChartTableDataModel snapshot.
    */
   protected BarLineChartDataOptionsPanel 
             createBarLineChartDataOptionsPanel(BarLineChart barLineChart,
                                                TableModel data) {
      BarLineChartDataOptionsPanel barLineChartDataOptionsPanel = 
                                   new BarLineChartDataOptionsPanel(title);
      barLineChartDataOptionsPanel.setObject(barLineChart);
      barLineChartDataOptionsPanel.setTable(data);
      barLineChartDataOptionsPanel.updateTable();

      savedDataModel = new BarLineChartTableDataModel();
      ((BarLineChartTableDataModel)savedDataModel).apply((BarLineChartTableDataModel)barLineChart.getDataModel());

      return barLineChartDataOptionsPanel;
   }

   /**
    * Same sequence, with a LineChartTableDataModel snapshot taken from the line chart.
    */
   protected LineChartDataOptionsPanel 
             createLineChartDataOptionsPanel(LineChart lineChart,
                                             TableModel data) {
      LineChartDataOptionsPanel lineChartDataOptionsPanel = 
                                new LineChartDataOptionsPanel(title);
      lineChartDataOptionsPanel.setObject(lineChart);
      lineChartDataOptionsPanel.setTable(data);
      lineChartDataOptionsPanel.updateTable();

      savedDataModel = new LineChartTableDataModel();
      ((LineChartTableDataModel)savedDataModel).apply((LineChartTableDataModel)lineChart.getDataModel());

      return lineChartDataOptionsPanel;
   }

   /**
    * Same sequence, with a PieChartTableDataModel snapshot taken from the pie chart.
    */
   protected PieChartDataOptionsPanel 
             createPieChartDataOptionsPanel(PieChart pieChart,
                                            TableModel data) {
      PieChartDataOptionsPanel pieChartDataOptionsPanel = 
                               new PieChartDataOptionsPanel(title);
      pieChartDataOptionsPanel.setObject(pieChart);
      pieChartDataOptionsPanel.setTable(data);
      pieChartDataOptionsPanel.updateTable();

      savedDataModel = new PieChartTableDataModel();
      ((PieChartTableDataModel)savedDataModel).apply((PieChartTableDataModel)pieChart.getDataModel());

      return pieChartDataOptionsPanel;
   }

   /**
    * Same sequence, with a ScatterPlotTableDataModel snapshot taken from the scatter plot.
    */
   protected ScatterPlotDataOptionsPanel 
             createScatterPlotDataOptionsPanel(ScatterPlot scatterPlot,
                                               TableModel data) {
      ScatterPlotDataOptionsPanel scatterPlotDataOptionsPanel = 
                                  new ScatterPlotDataOptionsPanel(title);
      scatterPlotDataOptionsPanel.setObject(scatterPlot);
      scatterPlotDataOptionsPanel.setTable(data);
      scatterPlotDataOptionsPanel.updateTable();

      savedDataModel = new ScatterPlotTableDataModel();
      ((ScatterPlotTableDataModel)savedDataModel).apply((ScatterPlotTableDataModel)scatterPlot.getDataModel());

      return scatterPlotDataOptionsPanel;
   }

   /**
    * Same sequence, with a LinePlotTableDataModel snapshot taken from the line plot.
    */
   protected LinePlotDataOptionsPanel 
             createLinePlotDataOptionsPanel(LinePlot linePlot,
                                            TableModel data) {
      LinePlotDataOptionsPanel linePlotDataOptionsPanel = 
                               new LinePlotDataOptionsPanel(title);
      linePlotDataOptionsPanel.setObject(linePlot);
      linePlotDataOptionsPanel.setTable(data);
      linePlotDataOptionsPanel.updateTable();

      savedDataModel = new LinePlotTableDataModel();
      ((LinePlotTableDataModel)savedDataModel).apply((LinePlotTableDataModel)linePlot.getDataModel());

      return linePlotDataOptionsPanel;
   }

   /**
    * Same sequence, with a RadarChartTableDataModel snapshot taken from the radar chart.
    */
   protected RadarChartDataOptionsPanel 
             createRadarChartDataOptionsPanel(RadarChart radarChart,
                                              TableModel data) {
      RadarChartDataOptionsPanel radarChartDataOptionsPanel = 
                                 new RadarChartDataOptionsPanel(title);
      radarChartDataOptionsPanel.setObject(radarChart);
      radarChartDataOptionsPanel.setTable(data);
      radarChartDataOptionsPanel.updateTable();

      savedDataModel = new RadarChartTableDataModel();
      ((RadarChartTableDataModel)savedDataModel).apply((RadarChartTableDataModel)radarChart.getDataModel());

      return radarChartDataOptionsPanel;
   }

   /**
    * Rolls back edits by calling apply on the graph's live data model with the snapshot taken when
    * the panel was created, then closes the dialog. The live model object stays attached to the
    * graph; only apply is called on it.
    */
   protected void onCancel() {
      if(graph instanceof BarChart) {
         BarChartTableDataModel dataModel = 
                                (BarChartTableDataModel) ((BarChart) graph).getDataModel();
         dataModel.apply((BarChartTableDataModel)savedDataModel);         
      }
      else if(graph instanceof BarLineChart) {
         BarLineChartTableDataModel dataModel = 
                                    (BarLineChartTableDataModel) ((BarLineChart) graph).getDataModel();
         dataModel.apply((BarLineChartTableDataModel)savedDataModel);   
      }
      else if(graph instanceof PieChart) {
         PieChartTableDataModel dataModel = 
                                (PieChartTableDataModel) ((PieChart) graph).getDataModel();
         dataModel.apply((PieChartTableDataModel)savedDataModel);   
      }
      else if(graph instanceof LineChart) {
         LineChartTableDataModel dataModel = 
                                 (LineChartTableDataModel) ((LineChart) graph).getDataModel();
         dataModel.apply((LineChartTableDataModel)savedDataModel);
      }
      else if(graph instanceof ScatterPlot) {
         ScatterPlotTableDataModel dataModel = 
                                   (ScatterPlotTableDataModel) ((ScatterPlot) graph).getDataModel();
         dataModel.apply((ScatterPlotTableDataModel)savedDataModel);   
      }
      else if(graph instanceof LinePlot) {
         LinePlotTableDataModel dataModel = 
                                (LinePlotTableDataModel) ((LinePlot) graph).getDataModel();
         dataModel.apply((LinePlotTableDataModel)savedDataModel);   
      }
      else if(graph instanceof RadarChart) {
         RadarChartTableDataModel dataModel = 
                                  (RadarChartTableDataModel) ((RadarChart) graph).getDataModel();
         dataModel.apply((RadarChartTableDataModel)savedDataModel);   
      }

      // dispose runs even when no branch matched, so cancelling closes the dialog in every case.
      dispose();
   }

}
