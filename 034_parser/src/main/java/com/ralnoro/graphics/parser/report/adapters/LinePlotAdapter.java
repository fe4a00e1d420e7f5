/*
 * Turns a report Graph into a LinePlot over relational table data. The public overloads find the
 * TableModel either from the report itself or from the given map. The private builder returns null
 * when there is no table. Otherwise it configures the component from the graph and fills a
 * LinePlotTableDataModel with the X, Y, Y2, Group, Row and Column variables chosen from the
 * graph's roles.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Graph;

import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds LinePlot components from report Graph beans over table data: the X, Y (Response), Y2, group, row and column roles.
 */
public class LinePlotAdapter extends RelationalGraphAdapter {

  /** A LinePlot over the report's own data for the graph. */
  public static LinePlot adapt(Graph reportGraph) {
    return adapt(reportGraph, findTable(reportGraph, null));
  }

  /** A LinePlot over the table stored under the graph's data name, or null when there is none. */
  public static LinePlot adapt(Graph reportGraph, HashMap data) {
    return adapt(reportGraph, findTable(reportGraph, data));
  }

  private static LinePlot adapt(Graph reportGraph, TableModel tableModel) {
    // A missing table means no chart is built, so callers of either public overload must be ready
    // for null.
    if (tableModel == null) {
      return null;
    }
    LinePlot chart = new LinePlot();
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    applyChartArea(chart.getGraphModel(), reportGraph);
    LinePlotTableDataModel dataModel = new LinePlotTableDataModel(tableModel);
    List roles = allRoles(reportGraph);
    dataModel.setXVariable(plot(roles, "X", tableModel));
    // Y falls back to the Response role type only when rolesOfType finds no role of type Y, so a
    // graph whose roles are X and Response plots the Response variable on Y.
    dataModel.setYVariable(plot(roles, rolesOfType(roles, "Y").isEmpty() ? "Response" : "Y", tableModel));
    dataModel.setY2Variable(plot(roles, "Y2", tableModel));
    dataModel.setGroupVariable(classification(roles, "Group", tableModel));
    dataModel.setRowVariable(classification(roles, "Row", tableModel));
    dataModel.setColumnVariable(classification(roles, "Column", tableModel));
    chart.setDataModel(dataModel);
    return chart;
  }
}
