/*
 * Turns an AreaBarChartModel back into a report Graph bean, the reverse of what
 * AreaBarChartAdapter reads. It mirrors orientation, the frame border, the width and height axes
 * and one legend. It then attaches the given chart data list and adds a single AreaBar element for
 * its first ChartData.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.areabarchart.AreaBarChartModel;
import com.ralnoro.graphics.parser.report.models.graph.AreaBar;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;

import java.util.List;

/**
 * Converts an AreaBarChartModel to a Graph element bean.
 * 
 */
class AreaBarChartToROMAdapter {

  /**
   * identifier becomes the graph name, and chartDataList must be non-null because its element list
   * is read. Orientation 0 becomes Horizontal and 1 becomes Vertical; any other code leaves the
   * chart area's orientation unset.
   */
  protected static Graph toGraphElement(AreaBarChartModel areaModel, String identifier,
      ChartDataList chartDataList, boolean is3d) {

    Graph reportGraph = new Graph();
    reportGraph.setName(identifier);
    //ChartArea
    ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
    //Mirrored Orientation

    if (areaModel.getOrientation() == 0)
      chartArea.setOrientation("Horizontal");
    else if (areaModel.getOrientation() == 1)
      chartArea.setOrientation("Vertical");

    //Mirrored Border
    chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(
        areaModel.getFrameLineStyle(), false));

    //Mirrored Axes
    Axes axes = new Axes();

    Axis widthAxis;
    Axis heightAxis;

    // Both axes are built with no group axis model and the 3D flag false, tagged with the roles
    // width and height.
    widthAxis = GraphToROMAdapter.toAxisElement(areaModel.getWidthAxisModel(), null, "width", false);
    heightAxis = GraphToROMAdapter.toAxisElement(areaModel.getHeightAxisModel(), null, "height", false);

    axes.getAxes().add(widthAxis);
    axes.getAxes().add(heightAxis);
    chartArea.setAxes(axes);

    //Mirrored Legend
    Legends legends = new Legends();
    legends.getLegends().add(GraphToROMAdapter.toLegendElement(areaModel.getLegendModel()));
    reportGraph.setLegends(legends);

    reportGraph.setChartDataList(chartDataList);
    List list = chartDataList.getChartDataElementList();
    // Only the first ChartData gets an AreaBar, always with index 0, so a list of three entries
    // yields one chart named AreaBarChart0. A null or empty list leaves the chart list empty.
    if (list != null && list.size() > 0) {
      ChartData chartData = (ChartData) list.get(0);
      String dataName = chartData.getName();
      chartArea.getChartList().getCharts().add(toAreaBarElement(areaModel, dataName, 0));
    }
    return reportGraph;
  }

  /**
   * Creates the AreaBar element for the given chart data.
   */
  private static AreaBar toAreaBarElement(AreaBarChartModel areaModel, String dataName,
      int areaBarNum) {

    // The element only carries a name and the chart data it points at; nothing from the model is
    // copied onto it.
    AreaBar areaBar = new AreaBar();
    areaBar.setName("AreaBarChart" + areaBarNum);
    areaBar.setChartData(dataName);
    return areaBar;
  }
}
