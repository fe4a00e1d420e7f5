/*
 * Turns a report Graph into a ScatterPlot over a Swing TableModel that findTable finds in a
 * caller's map or in the report's own data. The X, Y and Y2 places take plain plot variables from
 * the first role of each type. Group, row and column take classification variables. No table gives
 * a null chart.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Graph;

import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds ScatterPlot components from report Graph beans over table data: the X, Y (Response), Y2, group, row and column roles.
 */
public class ScatterPlotAdapter extends RelationalGraphAdapter {

  /** A ScatterPlot over the report's own data for the graph. */
  public static ScatterPlot adapt(Graph reportGraph) {
    // A null map lets findTable fall back to the report's own data.
    return adapt(reportGraph, findTable(reportGraph, null));
  }

  /** A ScatterPlot over the table stored under the graph's data name, or null when there is none. */
  public static ScatterPlot adapt(Graph reportGraph, HashMap data) {
    // With a map there is no fallback: a missing entry gives null.
    return adapt(reportGraph, findTable(reportGraph, data));
  }

  private static ScatterPlot adapt(Graph reportGraph, TableModel tableModel) {
    if (tableModel == null) {
      return null;
    }
    ScatterPlot chart = new ScatterPlot();
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    applyChartArea(chart.getGraphModel(), reportGraph);
    ScatterPlotTableDataModel dataModel = new ScatterPlotTableDataModel(tableModel);
    List roles = allRoles(reportGraph);
    // A plot variable carries only a column name, with no statistic or format.
    dataModel.setXVariable(plot(roles, "X", tableModel));
    // A Y role takes precedence. Only when there is none does the first Response role supply Y, so
    // roles [X, Response] plot Response against X.
    dataModel.setYVariable(plot(roles, rolesOfType(roles, "Y").isEmpty() ? "Response" : "Y", tableModel));
    dataModel.setY2Variable(plot(roles, "Y2", tableModel));
    // Group, row and column each take the first role of their type, or null if there is none.
    dataModel.setGroupVariable(classification(roles, "Group", tableModel));
    dataModel.setRowVariable(classification(roles, "Row", tableModel));
    dataModel.setColumnVariable(classification(roles, "Column", tableModel));
    chart.setDataModel(dataModel);
    return chart;
  }
}
