/*
 * Turns a line chart model and its chart data list into a report Graph element. The Graph gets a
 * frame border and three axes (category, response and response2), all built against the model's
 * column axis model. It also gets a legend and the data list itself. Each data entry then becomes
 * a Plot through toPlotElement, bound to the response axis its name maps to, and styled by cycling
 * through the model's fill and marker style arrays by plot index.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.FillStyle;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartModel;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Interpolation;
import com.ralnoro.graphics.parser.report.models.graph.InterpolationList;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.Plot;

import java.util.List;
import java.util.Map;

class LineChartToROMAdapter
{
  /**
   * dataNameToAxisName is a raw map whose values are cast to String, so a value of another type
   * throws ClassCastException. A data name with no entry passes a null axis name to its plot.
   */
  protected static Graph toGraphElement(LineChartModel model, String dataListName,
                                        ChartDataList chartDataList,
                                        Map dataNameToAxisName)
  {
    Graph reportGraph = new Graph();
    reportGraph.setName(dataListName);
    
    ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
    chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(
        model.getFrameLineStyle(), false));

    
    Axes axes = new Axes();
    
    GraphMatrixAxisModel groupAxisModel = model.getColumnAxisModel();
    Axis responseAxis = GraphToROMAdapter.toAxisElement(model.getResponseAxisModel(), groupAxisModel, "Response", false);
    Axis response2Axis = GraphToROMAdapter.toAxisElement(model.getResponse2AxisModel(), groupAxisModel, "Response2", false);
    Axis categoryAxis = GraphToROMAdapter.toAxisElement(model.getCategoryAxisModel(), groupAxisModel, "Category", false);
    
    //set a baseline value only on an axis whose baseline differs from a default line chart's
    if (model.getResponseAxisBaselineModel() != null)
    {
        double baselinePosition = model.getResponseAxisBaselineModel().getPosition();
        
        // A fresh LineChart supplies the default baseline to compare against. The test is an exact
        // double inequality, so the baseline is omitted only when it matches the default exactly.
        LineChart defaultLineChart = new LineChart();
        LineChartModel defaultGraphModel = defaultLineChart.getGraphModel();
        double defaultPosition = defaultGraphModel.getResponseAxisBaselineModel().getPosition();
        
        if( baselinePosition != defaultPosition) {
          responseAxis.setBaseLineValue(GraphToROMAdapter.doubleToString(baselinePosition));
        }
    }
    
    if (model.getResponse2AxisBaselineModel() != null)
    {
        double baselinePosition = model.getResponse2AxisBaselineModel().getPosition();
        
        LineChart defaultLineChart = new LineChart();
        LineChartModel defaultGraphModel = defaultLineChart.getGraphModel();
        double defaultPosition = defaultGraphModel.getResponse2AxisBaselineModel().getPosition();
        
        if( baselinePosition != defaultPosition) {
          response2Axis.setBaseLineValue(GraphToROMAdapter.doubleToString(baselinePosition));
        }
    }
    
    
    // Axes are listed in category, response, response2 order.
    axes.getAxes().add(categoryAxis);
    axes.getAxes().add(responseAxis);
    axes.getAxes().add(response2Axis);
    
    chartArea.setAxes(axes);

    Legends legends = new Legends();
    legends.getLegends().add(GraphToROMAdapter.toLegendElement(model.getLegendModel()));
    reportGraph.setLegends(legends);
    
    reportGraph.setChartDataList(chartDataList);
    List list = chartDataList.getChartDataElementList();
    // The list index doubles as the plot number, so plots are named LineChart0, LineChart1 and so
    // on in data list order, and the same index picks their styles.
    for (int i = 0; i < list.size(); i++)
    {
      ChartData chartData = (ChartData)list.get(i);
      String dataName = chartData.getName();
      String axisName = (String) dataNameToAxisName.get(dataName);
      chartArea.getChartList().getCharts().add(toPlotElement(model, dataName, axisName, i));
    }
    
    return reportGraph;
  }
  
  /**
   * Builds one Plot from model-wide settings plus per-index fill and marker styles. The model's
   * style arrays must be non-empty, because the index is taken modulo their length.
   */
  public static Plot toPlotElement(LineChartModel model, String dataName, String axisName, int plotNum)
  {
    Plot plot = new Plot();
    plot.setName("LineChart"+plotNum);
    plot.setChartData(dataName);
    plot.setResponseAxis(axisName);
    // Breaks at missing values are shown exactly when the model skips missing data.
    plot.setBreaksVisible(model.isSkipMissing());
    
    FillStyle[] fillStyles = model.getDataElementStyles().getFillStyles();
    MarkerStyle[] markerStyles = model.getDataElementStyles().getMarkerStyles();

    //fill attribute
    plot.setArea(GraphToROMAdapter.toFillElement(fillStyles[plotNum%fillStyles.length]));
    
    // With interpolation disabled no interpolation list is set at all, and the marker styles are
    // not read.
    if (model.isInterpolationEnabled())
    {
      InterpolationList interpolationList = new InterpolationList();
      Interpolation interpolation = new Interpolation();
      MarkerStyle markerStyle = markerStyles[ plotNum % markerStyles.length ];
      switch (markerStyle.getInterpolation())
      {
        case MarkerStyle.INTERPOLATION_NONE:
          interpolation.setInterpolationType("None");
          break;
        case MarkerStyle.INTERPOLATION_STEP_LEFT:
          interpolation.setInterpolationType("Step");
          interpolation.setStepPlacement("Left");
          break;
        case MarkerStyle.INTERPOLATION_STEP_CENTER:
          interpolation.setInterpolationType("Step");
          interpolation.setStepPlacement("Center");
          break;
        case MarkerStyle.INTERPOLATION_STEP_RIGHT:
          interpolation.setInterpolationType("Step");
          interpolation.setStepPlacement("Right");
          break;
        case MarkerStyle.INTERPOLATION_SPLINE:
          interpolation.setInterpolationType("Spline");
          break;
        // Any interpolation code not matched above, including unknown ones, is written as Join.
        default:
          interpolation.setInterpolationType("Join");
          break;
     }
      
      // The filled flag comes from the model, so it is the same for every plot regardless of its
      // marker style.
      interpolation.setFilled(model.isFillAreaEnabled());
      interpolationList.getInterpolations().add(interpolation);
      plot.setInterpolationList(interpolationList);
    }
    
    plot.setLabels(GraphToROMAdapter.toTextElement(model.getOutsideMarkerLabelTextStyle()));
    // The label text style is always copied, but the text is visible only when the outside label
    // content is the response value. Any other content setting hides it.
    plot.getLabels().setTextVisible(model.getOutsideMarkerLabelContent()==GraphConstants.DATA_LABEL_RESPONSE);
    
    return plot;
  }

}
