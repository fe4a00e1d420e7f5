/*
 * Builds an AreaBarChart Swing component from a parsed report Graph. The public adapt entries find
 * the table model in one of two ways: the inherited createTableModelAdapter, or looking up the
 * first chart data's data name in a map the caller supplies. The private adapt then sizes the
 * chart, applies the inherited settings, copies style, axis and legend settings into the chart's
 * AreaBarChartModel, and binds data roles into an AreaBarChartTableDataModel. setAreaBarChartModel
 * reads the graph's style extensions, chart area, axes and legends. setDataModel walks every
 * ChartData and turns each role into a category, width, height, grouping, tip or auxiliary
 * variable.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.areabarchart.AreaBarChart;
import com.ralnoro.graphics.components.areabarchart.AreaBarChartModel;
import com.ralnoro.graphics.components.areabarchart.AreaBarChartTableDataModel;
import com.ralnoro.graphics.parser.report.models.ViewElement;
import com.ralnoro.graphics.parser.report.models.data.IQData;
import com.ralnoro.graphics.parser.report.models.graph.AreaBar;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legend;
import com.ralnoro.graphics.parser.report.models.graph.Role;
import com.ralnoro.graphics.parser.report.models.graph.Walls;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.storage.iquery.BusinessQueryToTableModelAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

public class AreaBarChartAdapter extends RelationalGraphAdapter {

  /**
   * Returns an AreaBarChart constructed from a report Graph.
   * 
   */
  public static AreaBarChart adapt(Graph reportGraph) {
    TableModel tableModel = createTableModelAdapter(reportGraph);
    return adapt(reportGraph, tableModel);
  }

  /**
   * Returns an AreaBarChart constructed from a report Graph, using the table model
   * stored under the graph's data name, or null if there is none.
   * 
   */
  public static AreaBarChart adapt(Graph reportGraph, HashMap data) {
    // Only the first ChartData decides which map entry is used, and an empty chart data list makes
    // get(0) throw IndexOutOfBoundsException.
    String dataName = ((ChartData) reportGraph.getChartDataList().getChartDataElementList().get(0))
        .getDataName();
    if (dataName != null) {
      // Keys are compared one at a time with equals, so each key checked must be a String or the
      // cast throws. The first match wins, and a null data name or no matching key falls through
      // to null.
      for (Iterator iter = data.keySet().iterator(); iter.hasNext();) {
        String key = (String) iter.next();
        if (dataName.equals(key))
          return adapt(reportGraph, (TableModel) data.get(key));
      }
    }
    return null;
  }

  private static AreaBarChart adapt(Graph reportGraph, TableModel tableModel) {

    AreaBarChart areaBarChart = new AreaBarChart();
    setComponentSize(reportGraph, areaBarChart);

    // The inherited graph settings are applied to the component first, then its AreaBarChartModel
    // is filled in from the same graph.
    adapt(areaBarChart, reportGraph);
    setAreaBarChartModel(areaBarChart.getGraphModel(), reportGraph);

    // The data model wraps the resolved table model, and its variables are filled in by
    // setDataModel before the model is attached to the chart.
    AreaBarChartTableDataModel dataModel = new AreaBarChartTableDataModel(tableModel);

    setDataModel(dataModel, reportGraph);
    areaBarChart.setDataModel(dataModel);
    return areaBarChart;
  }

  public static void setAreaBarChartModel(AreaBarChartModel areaBarChartModel, Graph reportGraph) {

    // Only the second entry of the alpha values is used here, as the transparency handed to the
    // wall model.
    int[] alphaValues = findAlphaValues(reportGraph);
    int wallAlphaValue = alphaValues[1];
    // dpiScale stays 0 when the style:dpiScale extension is missing or null, and non-numeric text
    // makes the Double constructor throw NumberFormatException. Anti-aliased text is turned off
    // only when style:antiAlias equals false in any case; any other value leaves the model's
    // setting untouched.
    double dpiScale = 0;
    if (reportGraph.getAttributeExtensions().containsKey("style:dpiScale")
        && reportGraph.getAttributeExtensions().getProperty("style:dpiScale") != null)
      dpiScale = new Double(reportGraph.getAttributeExtensions().getProperty("style:dpiScale"))
          .doubleValue();

    // Mirrored AntiAlaising
    if (reportGraph.getAttributeExtensions().containsKey("style:antiAlias")
        && reportGraph.getAttributeExtensions().getProperty("style:antiAlias") != null
        && reportGraph.getAttributeExtensions().getProperty("style:antiAlias").equalsIgnoreCase(
            "false"))
      areaBarChartModel.setAntialiasedText(false);

    applyCommonGraphProperties(areaBarChartModel, reportGraph);

    // Mirrored dimension
    if (reportGraph.isView2D())
      areaBarChartModel.setDimension(GraphConstants.DIMENSION_2D);
    else
      areaBarChartModel.setDimension(GraphConstants.DIMENSION_3D);

    ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
    List charts = chartArea.getChartList().getCharts();
    // Only the first chart in the chart area is examined. Orientation is set only when that chart
    // is an AreaBar and the orientation text is non-null: Horizontal in any case gives 0 and any
    // other text gives 1, the same codes AreaBarChartToROMAdapter maps back to Horizontal and
    // Vertical.
    if (!charts.isEmpty()) {
      ViewElement element = (ViewElement) charts.get(0);
      if (element instanceof AreaBar) {
        setAreaBarChartModel(areaBarChartModel, (AreaBar) element, dpiScale);
        if (chartArea.getOrientation() != null)
          if (chartArea.getOrientation().equalsIgnoreCase("Horizontal"))
            areaBarChartModel.setOrientation(0);
          else
            areaBarChartModel.setOrientation(1);
      }
    }
    //Mirrored BorderLine
    if (chartArea.getChartBorderLine() != null)
      setLineStyle(areaBarChartModel.getFrameLineStyle(), chartArea.getChartBorderLine());

    //Mirrored WallModel
    Walls walls = chartArea.getWalls();
    // Walls get the alpha value taken above; with no walls the wall model keeps its current
    // settings.
    if (walls != null)
      setAxisWallModel(areaBarChartModel.getAxisWallModel(), walls, wallAlphaValue);

    if (chartArea.getAxes() != null) {
      List axes = chartArea.getAxes().getAxes();
      // Response fills the height axis model and Category the width one, while any other role is
      // skipped. Two axes with the same route are both applied to one model in list order.
      for (Iterator iter = axes.iterator(); iter.hasNext();) {
        Axis axis = (Axis) iter.next();
        // Axes without a role are treated as response axes
        if (axis.getRole() == null || axis.getRole().equalsIgnoreCase("Response"))
          setAxisModel(areaBarChartModel.getHeightAxisModel(), axis, dpiScale);
        else if (axis.getRole().equalsIgnoreCase("Category"))
          setAxisModel(areaBarChartModel.getWidthAxisModel(), axis, dpiScale);
      }
    }
    if (reportGraph.getLegends() != null) {
      List legends = reportGraph.getLegends().getLegends();
      Iterator iter = legends.iterator();
      // Every legend in the list is applied, in order, to the chart's single legend model.
      LegendModel legendModel = areaBarChartModel.getLegendModel();
      while (iter.hasNext()) {
        Legend legend = (Legend) iter.next();
        setLegendModel(legendModel, legend, dpiScale);
      }
    }
  }

  public static void setAreaBarChartModel(AreaBarChartModel areaBarChartModel, AreaBar bar,
      double dpiScale) {
  }

  /**
   * Fills the data model's variables from the roles of every ChartData in the graph, in list
   * order. Every role must have a non-null role type, because equalsIgnoreCase is called on it.
   */
  public static void setDataModel(AreaBarChartTableDataModel tmAreaBarChartDataModel,
      Graph reportGraph) {
    TableModel tableModel = null;
    Role frequencyRole = null;
    Role highRole = null;
    Role lowRole = null;
    Role targetRole = null;
    boolean sortStatistic = false;
    boolean missingEnabled = false;
    boolean roleSortEnabled = false;

    ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
    chartArea.getChartList().getCharts();
    List chartDataList = reportGraph.getChartDataList().getChartDataElementList();

    Iterator chartDataListIter = chartDataList.iterator();
    Iterator rolesIter = null;

    boolean firstChartData = true;

    while (chartDataListIter.hasNext()) {
      ChartData chartData = (ChartData) chartDataListIter.next();

      setSortStrategy(tmAreaBarChartDataModel, chartData);

      chartData.getName();
      List roles = chartData.getRoleList().getRoles();

      // The shared helper finds the special roles, then the scan below replaces the frequency role
      // with the last role whose type is Frequency in any case, if there is one.
      Role[] specialRoles = GraphAdapter.findSpecialRoles(roles);
      frequencyRole = specialRoles[0];
      highRole = specialRoles[1];
      lowRole = specialRoles[2];
      targetRole = specialRoles[3];

      rolesIter = roles.iterator();
      while (rolesIter.hasNext()) {
        Role role = (Role) rolesIter.next();
        if ("Frequency".equalsIgnoreCase(role.getRoleType())) {
          frequencyRole = role;
        }
      }

      rolesIter = roles.iterator();

      // A table model already inside the data model is used as is. Otherwise the report's IQData
      // list is searched for an entry whose name equals this ChartData's data name, and the first
      // business query of the first match is wrapped. If nothing matches, tableModel keeps the
      // value from the previous ChartData, or null on the first.
      if (tmAreaBarChartDataModel.getModel() != null) {
        tableModel = tmAreaBarChartDataModel.getModel();
      } else {
        try {
          List iqDataList = reportGraph.getSASReport().getData().getIQDataList();
          for (int i = 0; i < iqDataList.size(); i++) {
            IQData iqData = (IQData) iqDataList.get(i);
            if (iqData.getName().equals(chartData.getDataName())) {
              tableModel = new BusinessQueryToTableModelAdapter(iqData.getBusinessQuery(0));
              break;
            }
          }
        } catch (MetadataException me) {

        }
      }

      while (rolesIter.hasNext()) {

        Role role = (Role) rolesIter.next();
        if (role.getSortOrder() != null
            && (role.getSortOrder().toLowerCase().startsWith("ascending") || role.getSortOrder()
                .toLowerCase().startsWith("descending")))
          roleSortEnabled = true;
        if (role.getRoleType().equalsIgnoreCase("category")) {
          if (role.getMissingEnabled())
            missingEnabled = true;
          // A category role sorted by statistic (AscendingStatistic or DescendingStatistic, any
          // case) always replaces the category variable. Other category roles set it only while it
          // is still null, so with category roles A then B and no statistic sort, A is kept.
          if (role.getSortOrder() != null
              && (role.getSortOrder().equalsIgnoreCase("AscendingStatistic") || role.getSortOrder()
                  .equalsIgnoreCase("DescendingStatistic"))) {
            sortStatistic = true;
            tmAreaBarChartDataModel.setCategoryVariable(newClassificationVariable(role, tableModel));
          } else if (tmAreaBarChartDataModel.getCategoryVariable() == null)
            tmAreaBarChartDataModel.setCategoryVariable(newClassificationVariable(role, tableModel));
        }
        // For width and height, the current variable is passed in with the special roles and the
        // table model, and the returned variable replaces it; this happens for every ChartData.
        if (role.getRoleType().equalsIgnoreCase("width")) {
          tmAreaBarChartDataModel.setWidthVariable(newAnalysisVariable(tmAreaBarChartDataModel
              .getWidthVariable(), role, targetRole, frequencyRole, highRole, lowRole, tableModel));

        } else if (role.getRoleType().equalsIgnoreCase("height")) {

          tmAreaBarChartDataModel.setHeightVariable(newAnalysisVariable(tmAreaBarChartDataModel
              .getHeightVariable(), role, targetRole, frequencyRole, highRole, lowRole, tableModel));
        } else if (role.getRoleType().equalsIgnoreCase("group")) {
          // Group roles become the row variable when the chart area is Horizontal, and the column
          // variable otherwise, including when orientation is null.
          if (chartArea.getOrientation() != null
              && chartArea.getOrientation().equalsIgnoreCase("Horizontal"))
            tmAreaBarChartDataModel.setRowVariable(newClassificationVariable(
                tmAreaBarChartDataModel.getRowVariable(), role, tableModel));
          else
            tmAreaBarChartDataModel.setColumnVariable(newClassificationVariable(
                tmAreaBarChartDataModel.getColumnVariable(), role, tableModel));
        } else if (role.getRoleType().equalsIgnoreCase("subgroup")) {
          // Only the first subgroup role across all ChartData sets the subgroup variable; later
          // ones are ignored, including their missing flag.
          if (tmAreaBarChartDataModel.getSubgroupVariable() == null) {
            tmAreaBarChartDataModel
                .setSubgroupVariable(newClassificationVariable(role, tableModel));
            if (role.getMissingEnabled())
              missingEnabled = true;
          }
        } else if (role.getRoleType().equalsIgnoreCase("row") && firstChartData) {
          tmAreaBarChartDataModel.setRowVariable(newClassificationVariable(
              tmAreaBarChartDataModel.getRowVariable(), role, tableModel));
        } else if (role.getRoleType().equalsIgnoreCase("column") && firstChartData) {
          tmAreaBarChartDataModel.setColumnVariable(newClassificationVariable(
              tmAreaBarChartDataModel.getColumnVariable(), role, tableModel));

        } else if (role.getRoleType().equalsIgnoreCase("tip") && firstChartData) {
          tmAreaBarChartDataModel.setDataTipVariable(newVariable(tmAreaBarChartDataModel
              .getDataTipVariable(), role, tableModel));

        } else if (role.getRoleType().equalsIgnoreCase("auxiliary") && firstChartData) {
          tmAreaBarChartDataModel.setAuxiliaryVariable(newVariable(tmAreaBarChartDataModel
              .getAuxiliaryVariable(), role, tableModel));

        }
      }
      // Cleared after the first ChartData, so the row, column, tip and auxiliary branches above
      // never fire for later entries.
      firstChartData = false;
    }
  }

}
