/*
 * Turns a report Graph into a LineChart over relational table data. Both public entry points get a
 * TableModel from findTable, the first one passing a null map, and hand it to the private builder.
 * The builder sizes and configures the component from the graph and applies the chart area. It
 * then wraps the table in a LineChartTableDataModel whose variables are chosen from the graph's
 * roles by role type.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Graph;

import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds LineChart components from report Graph beans over table data: the category, response (a second one for the right axis), subgroup, row and column roles.
 */
public class LineChartAdapter extends RelationalGraphAdapter {

  /** A LineChart over the report's own data for the graph. */
  public static LineChart adapt(Graph reportGraph) {
    return adapt(reportGraph, findTable(reportGraph, null));
  }

  /** A LineChart over the table stored under the graph's data name, or null when there is none. */
  public static LineChart adapt(Graph reportGraph, HashMap data) {
    return adapt(reportGraph, findTable(reportGraph, data));
  }

  private static LineChart adapt(Graph reportGraph, TableModel tableModel) {
    // A missing table means no chart is built, so callers of either public overload must be ready
    // for null.
    if (tableModel == null) {
      return null;
    }
    LineChart chart = new LineChart();
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    applyChartArea(chart.getGraphModel(), reportGraph);
    LineChartTableDataModel dataModel = new LineChartTableDataModel(tableModel);
    List roles = allRoles(reportGraph);
    dataModel.setCategoryVariable(classification(roles, "Category", tableModel));
    // The same role type with index 0 and then index 1 splits the first two Response roles into
    // the primary and the second response variables.
    dataModel.setResponseVariable(analysis(roles, "Response", 0, tableModel));
    dataModel.setResponse2Variable(analysis(roles, "Response", 1, tableModel));
    dataModel.setSubgroupVariable(classification(roles, "Subgroup", tableModel));
    dataModel.setRowVariable(classification(roles, "Row", tableModel));
    dataModel.setColumnVariable(classification(roles, "Column", tableModel));
    chart.setDataModel(dataModel);
    return chart;
  }
}
