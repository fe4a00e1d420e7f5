/*
 * Turns a report Graph bean into a BarChart in three steps: size and component settings, chart
 * model settings from the chart area, and a table data model whose variables are bound from chart
 * data roles. The public entry points differ only in where the TableModel comes from, and all of
 * them end in the private adapt, which returns null when there is no table. The helpers it calls,
 * such as findAlphaValues, setFillStyle and newClassificationVariable, are inherited.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.components.barchart.BarChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.Bar;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Role;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Builds BarChart components from report Graph beans over table data. BarChartToROMAdapter
 * converts in the other direction.
 */
public class BarChartAdapter extends RelationalGraphAdapter {

  /** A BarChart over the report's own data for the graph. */
  public static BarChart adapt(Graph reportGraph) {
    // A null table from createTableModelAdapter becomes a null chart in the private adapt.
    return adapt(reportGraph, createTableModelAdapter(reportGraph));
  }

  /**
   * A BarChart over the table stored under the graph's first data name, or null when there is
   * none.
   */
  public static BarChart adapt(Graph reportGraph, HashMap data) {
    // Only the first chart data element names the table, and it must exist or get(0) throws; later
    // elements still contribute roles in setDataModel.
    String dataName = ((ChartData) reportGraph.getChartDataList().getChartDataElementList().get(0)).getDataName();
    // instanceof also rejects a missing key, so a name that is not in the map yields null rather
    // than an exception.
    if (dataName != null && data.get(dataName) instanceof TableModel) {
      return adapt(reportGraph, (TableModel) data.get(dataName));
    }
    return null;
  }

  private static BarChart adapt(Graph reportGraph, TableModel tableModel) {
    if (tableModel == null) {
      return null;
    }
    BarChart barChart = new BarChart();
    setComponentSize(reportGraph, barChart);
    adapt(barChart, reportGraph);
    setBarChartModel(barChart.getGraphModel(), reportGraph);
    // setDataModel binds every role variable before the data model is attached to the chart.
    BarChartTableDataModel dataModel = new BarChartTableDataModel(tableModel);
    setDataModel(dataModel, reportGraph);
    barChart.setDataModel(dataModel);
    return barChart;
  }

  /**
   * Applies the graph's settings to the bar chart model: common properties, 2D/3D, orientation,
   * the first bar's shape and stacking, frame, walls, axes and legends.
   */
  public static void setBarChartModel(BarChartModel model, Graph reportGraph) {
    // Index 0 of the alpha values is used for the first bar's fill and index 1 for the walls, so
    // at least two entries are needed.
    int[] alphaValues = findAlphaValues(reportGraph);
    applyCommonGraphProperties(model, reportGraph);
    model.setDimension(reportGraph.isView2D() ? GraphConstants.DIMENSION_2D : GraphConstants.DIMENSION_3D);

    ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
    if (chartArea.getOrientation() != null) {
      // Any orientation other than Horizontal, compared case-insensitively, maps to 1; a null
      // orientation leaves the model's value unchanged.
      model.setOrientation(chartArea.getOrientation().equalsIgnoreCase("Horizontal") ? 0 : 1);
    }
    List charts = chartArea.getChartList().getCharts();
    // Only the first chart is read, and only when it is a Bar; other chart kinds leave shape,
    // stacking and fill untouched.
    if (!charts.isEmpty() && charts.get(0) instanceof Bar) {
      Bar bar = (Bar) charts.get(0);
      // The shape is only ever set to cylinder; any other value keeps the model's current shape.
      if ("Cylinder".equalsIgnoreCase(bar.getBarShape())) {
        model.setBarShape(GraphConstants.BAR_SHAPE_CYLINDER);
      }
      // A stack value that is null, or is neither On nor Off, leaves the policy unchanged.
      if ("On".equalsIgnoreCase(bar.getStack())) {
        model.setStackBarPolicy(GraphConstants.TRUE);
      } else if ("Off".equalsIgnoreCase(bar.getStack())) {
        model.setStackBarPolicy(GraphConstants.FALSE);
      }
      model.setZeroHeightBarsVisible(bar.getIncludeZeroHeightBars());
      // The fill goes only to the first fill style, and only when the model has at least one.
      if (bar.getFill() != null && model.getDataElementStyles() != null
          && model.getDataElementStyles().getFillStyles() != null
          && model.getDataElementStyles().getFillStyles().length > 0) {
        setFillStyle(model.getDataElementStyles().getFillStyles()[0], bar.getFill(), alphaValues[0]);
      }
    }
    if (chartArea.getChartBorderLine() != null) {
      setLineStyle(model.getFrameLineStyle(), chartArea.getChartBorderLine());
    }
    if (chartArea.getWalls() != null) {
      setAxisWallModel(model.getAxisWallModel(), chartArea.getWalls(), alphaValues[1]);
    }
    if (chartArea.getAxes() != null) {
      for (Iterator iter = chartArea.getAxes().getAxes().iterator(); iter.hasNext();) {
        Axis axis = (Axis) iter.next();
        // An axis with no role is treated as the response axis, and roles other than Response and
        // Category are ignored; a later axis with the same role is applied to the same axis model
        // after the earlier one.
        if (axis.getRole() == null || axis.getRole().equalsIgnoreCase("Response")) {
          setAxisModel(model.getResponseAxisModel(), axis, 0);
        } else if (axis.getRole().equalsIgnoreCase("Category")) {
          setAxisModel(model.getCategoryAxisModel(), axis, 0);
        }
      }
    }
    if (reportGraph.getLegends() != null) {
      LegendModel legendModel = model.getLegendModel();
      // Each legend is applied in turn to the one LegendModel the chart has.
      for (Iterator iter = reportGraph.getLegends().getLegends().iterator(); iter.hasNext();) {
        setLegendModel(legendModel, (Legend) iter.next(), 0);
      }
    }
  }

  /**
   * Assigns the table's columns to the bar chart from the chart data roles: category, response
   * (the first response role), subgroup, group (rows for horizontal charts, else columns), row
   * and column. Frequency roles count rows when there is no response.
   */
  public static void setDataModel(BarChartTableDataModel dataModel, Graph reportGraph) {
    TableModel tableModel = dataModel.getModel();
    ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
    boolean horizontal = chartArea.getOrientation() != null && chartArea.getOrientation().equalsIgnoreCase("Horizontal");
    List chartDataList = reportGraph.getChartDataList().getChartDataElementList();
    for (int d = 0; d < chartDataList.size(); d++) {
      ChartData chartData = (ChartData) chartDataList.get(d);
      // The sort strategy is applied once per chart data element, before that element's roles are
      // read.
      setSortStrategy(dataModel, chartData);
      List roles = chartData.getRoleList().getRoles();
      // The target, frequency, high and low roles are found up front so that every response
      // variable built below uses the same ones.
      Role[] special = findSpecialRoles(roles);
      for (Iterator iter = roles.iterator(); iter.hasNext();) {
        Role role = (Role) iter.next();
        String type = role.getRoleType();
        if (type == null) {
          continue;
        }
        if (type.equalsIgnoreCase("Category")) {
          // Category and Subgroup are first-wins: later roles of the same type, in this element or
          // in later ones, are ignored.
          if (dataModel.getCategoryVariable() == null) {
            dataModel.setCategoryVariable(newClassificationVariable(role, tableModel));
          }
        } else if (type.equalsIgnoreCase("Response")) {
          // The first response role becomes the response and the second becomes response2; any
          // further response roles are dropped.
          if (dataModel.getResponseVariable() == null) {
            dataModel.setResponseVariable(newAnalysisVariable(null, role, special[TARGET], special[FREQUENCY],
                special[HIGH], special[LOW], tableModel));
          } else if (dataModel.getResponse2Variable() == null) {
            dataModel.setResponse2Variable(newAnalysisVariable(null, role, special[TARGET], special[FREQUENCY],
                special[HIGH], special[LOW], tableModel));
          }
        } else if (type.equalsIgnoreCase("Subgroup")) {
          if (dataModel.getSubgroupVariable() == null) {
            dataModel.setSubgroupVariable(newClassificationVariable(role, tableModel));
          }
        } else if (type.equalsIgnoreCase("Group")) {
          if (horizontal) {
            // Unlike Category, Group roles are not first-wins: every one is applied, with the
            // existing row or column variable handed to newClassificationVariable.
            dataModel.setRowVariable(newClassificationVariable(dataModel.getRowVariable(), role, tableModel));
          } else {
            dataModel.setColumnVariable(newClassificationVariable(dataModel.getColumnVariable(), role, tableModel));
          }
        } else if (type.equalsIgnoreCase("Row") && d == 0) {
          dataModel.setRowVariable(newClassificationVariable(dataModel.getRowVariable(), role, tableModel));
        } else if (type.equalsIgnoreCase("Column") && d == 0) {
          dataModel.setColumnVariable(newClassificationVariable(dataModel.getColumnVariable(), role, tableModel));
        }
      }
      // With no response role, the frequency role yields a response built with a null analysis
      // role; because this check runs per element, the first element that sets it is the one that
      // counts.
      if (dataModel.getResponseVariable() == null && special[FREQUENCY] != null) {
        dataModel.setResponseVariable(newAnalysisVariable(null, null, special[TARGET], special[FREQUENCY],
            special[HIGH], special[LOW], tableModel));
      }
    }
  }
}
