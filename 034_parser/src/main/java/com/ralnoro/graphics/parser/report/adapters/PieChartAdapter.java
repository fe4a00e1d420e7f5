/*
 * Turns a report Graph into a PieChart over a Swing TableModel. The table is found by the
 * inherited findTable, either in a caller's map or in the report's own data. The roles of all
 * chart data then fill the data model's places: category, subgroup, row and column by the first
 * role of each type, and response as a measure. Without a table no chart is built and the result
 * is null.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Graph;

import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds PieChart components from report Graph beans over table data: the category, response, subgroup, row and column roles.
 */
public class PieChartAdapter extends RelationalGraphAdapter {

  /** A PieChart over the report's own data for the graph. */
  public static PieChart adapt(Graph reportGraph) {
    // A null map is what makes findTable fall back to the report's own embedded data or business
    // query.
    return adapt(reportGraph, findTable(reportGraph, null));
  }

  /** A PieChart over the table stored under the graph's data name, or null when there is none. */
  public static PieChart adapt(Graph reportGraph, HashMap data) {
    // With a map, findTable never falls back: a missing or non-table entry gives null.
    return adapt(reportGraph, findTable(reportGraph, data));
  }

  private static PieChart adapt(Graph reportGraph, TableModel tableModel) {
    if (tableModel == null) {
      return null;
    }
    PieChart chart = new PieChart();
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    // applyChartArea also applies the common graph properties, so they are not applied separately
    // here.
    applyChartArea(chart.getGraphModel(), reportGraph);
    PieChartTableDataModel dataModel = new PieChartTableDataModel(tableModel);
    List roles = allRoles(reportGraph);
    // Each classification takes the first role of its type. A type with no role gives null, which
    // is passed to the setter as is.
    dataModel.setCategoryVariable(classification(roles, "Category", tableModel));
    // With no Response role, index 0 still gives a row-counting variable when a Frequency role
    // exists. With neither, it gives null.
    dataModel.setResponseVariable(analysis(roles, "Response", 0, tableModel));
    dataModel.setSubgroupVariable(classification(roles, "Subgroup", tableModel));
    dataModel.setRowVariable(classification(roles, "Row", tableModel));
    dataModel.setColumnVariable(classification(roles, "Column", tableModel));
    chart.setDataModel(dataModel);
    return chart;
  }
}
