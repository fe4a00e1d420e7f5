/*
 * Turns a report Graph into a WaterfallChart over a Swing TableModel, which findTable finds in a
 * caller's map or in the report's own data. The roles of all chart data fill the category,
 * response, row and column places of a WaterfallChartTableDataModel. No table gives a null chart.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.waterfallchart.WaterfallChart;
import com.ralnoro.graphics.components.waterfallchart.WaterfallChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Graph;

import java.util.HashMap;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds WaterfallChart components from report Graph beans over table data: the category, response, row and column roles.
 */
public class WaterfallChartAdapter extends RelationalGraphAdapter {

  /** A WaterfallChart over the report's own data for the graph. */
  public static WaterfallChart adapt(Graph reportGraph) {
    // A null map makes findTable fall back to the report's embedded data or business query.
    return adapt(reportGraph, findTable(reportGraph, null));
  }

  /** A WaterfallChart over the table stored under the graph's data name, or null when there is none. */
  public static WaterfallChart adapt(Graph reportGraph, HashMap data) {
    // With a map, a missing or non-table entry gives null and nothing falls back.
    return adapt(reportGraph, findTable(reportGraph, data));
  }

  private static WaterfallChart adapt(Graph reportGraph, TableModel tableModel) {
    if (tableModel == null) {
      return null;
    }
    WaterfallChart chart = new WaterfallChart();
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    // Applies the frame line from the chart area as well as the common graph properties.
    applyChartArea(chart.getGraphModel(), reportGraph);
    WaterfallChartTableDataModel dataModel = new WaterfallChartTableDataModel(tableModel);
    List roles = allRoles(reportGraph);
    // The first Category role gives the category variable, sorted by that role's sort order.
    dataModel.setCategoryVariable(classification(roles, "Category", tableModel));
    // A Frequency role stands in when there is no Response role, and the waterfall then counts
    // rows per category.
    dataModel.setResponseVariable(analysis(roles, "Response", 0, tableModel));
    dataModel.setRowVariable(classification(roles, "Row", tableModel));
    dataModel.setColumnVariable(classification(roles, "Column", tableModel));
    chart.setDataModel(dataModel);
    return chart;
  }
}
