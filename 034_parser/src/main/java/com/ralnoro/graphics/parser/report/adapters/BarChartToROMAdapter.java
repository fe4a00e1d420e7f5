/*
 * Turns a BarChartModel back into a report Graph bean with one Bar element per ChartData.
 * toGraphElement mirrors orientation, the frame border, the legend, and the category and two
 * response axes with their baselines. It then calls toBarElement for each ChartData, passing the
 * response axis name looked up in the caller's map. toBarElement copies bar shape, spacing, width,
 * label placement, stacking, threshold, uniform policy, and fill and outline styles onto each Bar.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barchart.BarChartModel;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.Bar;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;

import java.util.List;
import java.util.Map;

/**
 * Converts a barchartModel to a Graph element bean.
 * 
 */
class BarChartToROMAdapter {

  /**
   * Orientation 0 becomes Horizontal and 1 becomes Vertical, while other codes leave it unset.
   * chartDataList and dataNameToAxisName must be non-null, since both are read below.
   */
  protected static Graph toGraphElement(BarChartModel barChartModel, String identifier,
      ChartDataList chartDataList, Map dataNameToAxisName, boolean is3d) {

    Graph reportGraph = new Graph();
    reportGraph.setName(identifier);

    //ChartArea
    ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
    //Mirrored Orientation
    if (barChartModel.getOrientation() == 0)
      chartArea.setOrientation("Horizontal");
    else if (barChartModel.getOrientation() == 1)
      chartArea.setOrientation("Vertical");
    //Mirrored Border
    chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(
        barChartModel.getFrameLineStyle(), false));

    //Mirrored Axes
    Axes axes = new Axes();
    // The group axis model follows orientation: the row axis model for 0 and the column axis model
    // for any other code. It is passed to all three axis elements.
    GraphMatrixAxisModel groupAxisModel = null;
    if (barChartModel.getOrientation() == 0)
      groupAxisModel = barChartModel.getRowAxisModel();
    else
      groupAxisModel = barChartModel.getColumnAxisModel();

    Axis responseAxis;
    Axis response2Axis;
    Axis categoryAxis;

    // The is3d flag reaches only the two response axes; the category axis always gets false.
    responseAxis = GraphToROMAdapter.toAxisElement(barChartModel.getResponseAxisModel(),
        groupAxisModel, "Response", is3d);
    response2Axis = GraphToROMAdapter.toAxisElement(barChartModel.getResponse2AxisModel(),
        groupAxisModel, "Response2", is3d);
    categoryAxis = GraphToROMAdapter.toAxisElement(barChartModel.getCategoryAxisModel(),
        groupAxisModel, "Category", false);

    // A baseline value is written only when its position differs from that of a newly created
    // BarChart, so a baseline left at the default is not stored in the Graph. A fresh BarChart is
    // built for each of the two comparisons.
    if (barChartModel.getResponseAxisBaselineModel() != null) {
      double position = barChartModel.getResponseAxisBaselineModel().getPosition();
      if (position != new BarChart().getGraphModel().getResponseAxisBaselineModel().getPosition()) {
        responseAxis.setBaseLineValue(GraphToROMAdapter.doubleToString(position));
      }
    }

    if (barChartModel.getResponse2AxisBaselineModel() != null) {
      double position = barChartModel.getResponse2AxisBaselineModel().getPosition();
      if (position != new BarChart().getGraphModel().getResponse2AxisBaselineModel().getPosition()) {
        response2Axis.setBaseLineValue(GraphToROMAdapter.doubleToString(position));
      }
    }

    // Axes are stored in the order category, response, response2.
    axes.getAxes().add(categoryAxis);
    axes.getAxes().add(responseAxis);
    axes.getAxes().add(response2Axis);
    chartArea.setAxes(axes);

    //MIRRORED Legend
    Legends legends = new Legends();
    legends.getLegends().add(GraphToROMAdapter.toLegendElement(barChartModel.getLegendModel()));
    reportGraph.setLegends(legends);

    reportGraph.setChartDataList(chartDataList);
    List list = chartDataList.getChartDataElementList();
    // Each ChartData gets a Bar named BarChart plus its list index, for example BarChart0 and
    // BarChart1 for two entries. A data name missing from the map gives the Bar a null response
    // axis.
    for (int i = 0; i < list.size(); i++) {
      ChartData chartData = (ChartData) list.get(i);
      String dataName = chartData.getName();
      String axisName = (String) dataNameToAxisName.get(dataName);
      chartArea.getChartList().getCharts().add(toBarElement(barChartModel, dataName, axisName, i));
    }
    return reportGraph;
  }

  private static Bar toBarElement(BarChartModel barChartModel, String dataName,
      String responseAxis, int barNum) {
    Bar bar = new Bar();
    bar.setName("BarChart" + barNum);
    bar.setChartData(dataName);
    String labelPosition = null;
    String labelStatistic = null;

    //Mirrored BarShape
    bar.setBarShape(GraphConstants.BAR_SHAPE.toJSPAttribute(barChartModel.getBarShape()));

    //Mirrored BarSpace
    bar.setBarSpace(GraphToROMAdapter.toString(barChartModel.getBarWidthSpace()));

    //Mirrored BarWidth
    bar.setBarWidth(GraphToROMAdapter.toString(barChartModel.getBarWidth()));

    //ResponseAxis
    bar.setResponseAxis(responseAxis);

    //Mirrored IncludeZeroHeight
    bar.setIncludeZeroHeightBars(barChartModel.isZeroHeightBarsVisible());

    // Labels are set before the placement logic because the branch with no position hides text on
    // this same labels element.
    bar.setLabels(GraphToROMAdapter.toTextElement(barChartModel.getOutsideBarLabelTextStyle()));
    // Outside content is preferred, then inside; a content counts only when it is neither NONE nor
    // AUTOMATIC, and a Response statistic is written as None. With both contents NONE the position
    // is None. When AUTOMATIC is involved, for example outside NONE and inside AUTOMATIC, the
    // position stays null, label text is hidden and the statistic is null.
    if (barChartModel.getOutsideBarLabelContent() != GraphConstants.DATA_LABEL_NONE
        && barChartModel.getOutsideBarLabelContent() != GraphConstants.DATA_LABEL_AUTOMATIC) {
      labelPosition = "Outside";
      labelStatistic = GraphConstants.DATA_LABEL
          .toJSPAttribute(barChartModel.getOutsideBarLabelContent());
      if ("Response".equalsIgnoreCase(labelStatistic)) {
        labelStatistic = "None";
      }
    }
    else {
      if (barChartModel.getInsideBarLabelContent() != GraphConstants.DATA_LABEL_NONE
          && barChartModel.getInsideBarLabelContent() != GraphConstants.DATA_LABEL_AUTOMATIC) {
        labelPosition = "Inside";
        labelStatistic = GraphConstants.DATA_LABEL
            .toJSPAttribute(barChartModel.getInsideBarLabelContent());
        if ("Response".equalsIgnoreCase(labelStatistic)) {
          labelStatistic = "None";
        }

      }
      else {
        if (barChartModel.getOutsideBarLabelContent() == GraphConstants.DATA_LABEL_NONE
            && barChartModel.getInsideBarLabelContent() == GraphConstants.DATA_LABEL_NONE) {
          labelPosition = "None";
        }
      }
    }
    
  if (labelPosition != null) {
		  	bar.setLabelPosition(labelPosition);
		  }
		  
		  else{
			bar.getLabels().setTextVisible(false);
			  }
    bar.setLabelStatistic(labelStatistic);

    //Mirrored StackBar
    if (barChartModel.getStackBarPolicy() == GraphConstants.TRUE) {
      // Stack is On for a TRUE policy and Off for FALSE, and is left unset for any other policy
      // value.
      bar.setStack("On");
    }
    else if (barChartModel.getStackBarPolicy() == GraphConstants.FALSE) {
      bar.setStack("Off");
    }

    //Mirrored ResponseAxis UpperThreshold
    bar.setThresholdValue(barChartModel.getResponseAxisUpperThreshold());

    //MIrrored Uniform data
    bar.setUniform(barChartModel.getUniformPolicy() != GraphConstants.FALSE);

    // Mirrored ErrorBarFill Style
    if (barChartModel.getDataElementStyles().getErrorFillStyles() != null
        && barChartModel.getDataElementStyles().getErrorFillStyles().length > 0)
      bar.setErrorBarFill(GraphToROMAdapter.toFillElement(barChartModel.getDataElementStyles()
          .getErrorFillStyles()[0]));

    // Uniform is true for every policy except FALSE, and only the first error fill style, when the
    // array is non-empty, becomes the error bar fill.
    bar.setOutline(GraphToROMAdapter.toLineElement(barChartModel.getDataElementStyles()
        .getOutlineLineStyle(), true));
    bar
        .setThresholdFill(GraphToROMAdapter.toFillElement(barChartModel.getDataElementStyles()
            .getUpperThresholdFillStyle()));
    return bar;
  }
}
