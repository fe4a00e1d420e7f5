/*
 * Turns a report Graph into a BarLineChart over an OLAP data set. The data set comes either from
 * the report's IQData through getGraphOLAPDataSet or from a caller's map, keyed by the first chart
 * data element's data name. A missing data set gives a null chart. Otherwise the builder
 * configures the component and sets the bar and line response variables from the first and second
 * Response roles found by the private role lookup.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartOLAPDataModel;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Builds BarLineChart components from report Graph beans over OLAP data: the first response role is the bar measure, the second the line measure.
 */
public class OLAPBarLineChartAdapter extends OLAPGraphAdapter {

  /** A BarLineChart over the report's own OLAP data for the graph. */
  public static BarLineChart adapt(Graph reportGraph) {
    return adapt(reportGraph, getGraphOLAPDataSet(reportGraph));
  }

  /** A BarLineChart over the data set stored under the graph's data name, or null when there is none. */
  public static BarLineChart adapt(Graph reportGraph, HashMap dataMap) {
    // Only the first chart data element's name is read, so the list must not be empty; the
    // instanceof test also turns a missing key or a value of another type into null.
    String dataName = ((ChartData) reportGraph.getChartDataList().getChartDataElementList().get(0)).getDataName();
    if (dataName != null && dataMap.get(dataName) instanceof OLAPDataSetInterface) {
      return adapt(reportGraph, (OLAPDataSetInterface) dataMap.get(dataName));
    }
    return null;
  }

  private static BarLineChart adapt(Graph reportGraph, OLAPDataSetInterface model) {
    if (model == null) {
      return null;
    }
    BarLineChart chart = new BarLineChart();
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    applyCommonGraphProperties(chart.getGraphModel(), reportGraph);
    BarLineChartOLAPDataModel dataModel = new BarLineChartOLAPDataModel(model);
    Variable bar = variable(reportGraph, "Response", 0);
    // When no such role exists the setter is skipped, so the data model keeps whatever bar
    // variable it started with.
    if (bar != null) {
      dataModel.setBarResponseVariable(bar);
    }
    Variable line = variable(reportGraph, "Response", 1);
    if (line != null) {
      dataModel.setLineResponseVariable(line);
    }
    chart.setDataModel(dataModel);
    return chart;
  }

  /** The variable of the index-th role of the type among the chart data roles, or null. */
  private static Variable variable(Graph reportGraph, String type, int index) {
    List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
    int found = 0;
    for (int i = 0; i < chartDataList.size(); i++) {
      List roles = ((ChartData) chartDataList.get(i)).getRoleList().getRoles();
      for (int j = 0; j < roles.size(); j++) {
        Role role = (Role) roles.get(j);
        // Roles of all chart data elements are counted as one sequence, and role types are
        // compared ignoring case. found advances only on a match and is tested before the
        // increment, so with roles Category, Response m1, Response m2 and index 1, Category is
        // skipped, m1 passes with found 0, and m2 is returned.
        if (type.equalsIgnoreCase(role.getRoleType()) && found++ == index) {
          return new Variable(role.getVariableID(), role.getSasFormat());
        }
      }
    }
    return null;
  }
}
