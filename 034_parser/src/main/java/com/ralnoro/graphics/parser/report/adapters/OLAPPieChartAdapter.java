/*
 * Turns a report Graph into a PieChart over an OLAP data set. The data set is found among the
 * report's IQData or in a caller's map under the first chart data element's data name. A missing
 * data set gives a null chart. Otherwise the builder sizes and configures the component from the
 * graph and its common properties, wraps the data set in a PieChartOLAPDataModel, and sets the
 * response variable from the first Response role when one exists.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.Variable;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.piechart.PieChartOLAPDataModel;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.storage.olap.OLAPDataSetInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Builds PieChart components from report Graph beans over OLAP data: the response role names the measure; the categories come from the data set's axes.
 */
public class OLAPPieChartAdapter extends OLAPGraphAdapter {

  /** A PieChart over the report's own OLAP data for the graph. */
  public static PieChart adapt(Graph reportGraph) {
    return adapt(reportGraph, getGraphOLAPDataSet(reportGraph));
  }

  /** A PieChart over the data set stored under the graph's data name, or null when there is none. */
  public static PieChart adapt(Graph reportGraph, HashMap dataMap) {
    // At least one chart data element is required; a null name, an absent key or a value that is
    // not an OLAPDataSetInterface gives null.
    String dataName = ((ChartData) reportGraph.getChartDataList().getChartDataElementList().get(0)).getDataName();
    if (dataName != null && dataMap.get(dataName) instanceof OLAPDataSetInterface) {
      return adapt(reportGraph, (OLAPDataSetInterface) dataMap.get(dataName));
    }
    return null;
  }

  private static PieChart adapt(Graph reportGraph, OLAPDataSetInterface model) {
    if (model == null) {
      return null;
    }
    PieChart chart = new PieChart();
    setComponentSize(reportGraph, chart);
    adapt(chart, reportGraph);
    applyCommonGraphProperties(chart.getGraphModel(), reportGraph);
    PieChartOLAPDataModel dataModel = new PieChartOLAPDataModel(model);
    Variable response = variable(reportGraph, "Response", 0);
    // When there is no Response role the setter is skipped, and the data model keeps whatever
    // response variable it started with.
    if (response != null) {
      dataModel.setResponseVariable(response);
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
        // Roles of every chart data element are scanned as one sequence, comparing types ignoring
        // case. found counts only matches and is tested before it is incremented, so with two
        // Response roles, index 0 returns the first and index 1 the second.
        if (type.equalsIgnoreCase(role.getRoleType()) && found++ == index) {
          return new Variable(role.getVariableID(), role.getSasFormat());
        }
      }
    }
    return null;
  }
}
