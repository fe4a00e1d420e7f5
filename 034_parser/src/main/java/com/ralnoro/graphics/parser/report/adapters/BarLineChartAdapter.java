/*
 * Builds a BarLineChart from a report Graph. The two public adapt overloads differ only in where
 * the table comes from, and both lead into the private adapt. That method sizes the chart, applies
 * the shared settings and the chart area, then binds each report role to a table column through a
 * BarLineChartTableDataModel.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Graph;

import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds BarLineChart components from report Graph beans over table data: the category, the bar response (the first response role), the line response (the second), subgroup, row and column roles.
 */
public class BarLineChartAdapter extends RelationalGraphAdapter {

  /** A BarLineChart over the report's own data for the graph. */
  public static BarLineChart adapt(Graph reportGraph) {
    return adapt(reportGraph, findTable(reportGraph, null));
  }

  /** A BarLineChart over the table stored under the graph's data name, or null when there is none. */
  public static BarLineChart adapt(Graph reportGraph, HashMap data) {
    return adapt(reportGraph, findTable(reportGraph, data));
  }

  private static BarLineChart adapt(Graph reportGraph, TableModel tableModel) {
    // When there is no table there is no chart, so callers get null rather than an empty chart.
    if (tableModel == null) {
      return null;
    }
    BarLineChart chart = new BarLineChart();
    // Sizing and the shared settings come before the data model is attached.
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    applyChartArea(chart.getGraphModel(), reportGraph);
    BarLineChartTableDataModel dataModel = new BarLineChartTableDataModel(tableModel);
    List roles = allRoles(reportGraph);
    dataModel.setCategoryVariable(classification(roles, "Category", tableModel));
    // Both response roles have the type "Response", and the index picks between them: 0 gives the
    // bars and 1 the line. The order of the roles in the report therefore decides which measure is
    // drawn how.
    dataModel.setBarResponseVariable(analysis(roles, "Response", 0, tableModel));
    dataModel.setLineResponseVariable(analysis(roles, "Response", 1, tableModel));
    dataModel.setSubgroupVariable(classification(roles, "Subgroup", tableModel));
    dataModel.setRowVariable(classification(roles, "Row", tableModel));
    dataModel.setColumnVariable(classification(roles, "Column", tableModel));
    chart.setDataModel(dataModel);
    return chart;
  }
}
