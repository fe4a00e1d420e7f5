/*
 * Converts a bar-line chart model into a report Graph element. The graph gets a frame border, a
 * category axis and two response axes, a legend, and one chart element per entry of the supplied
 * chart data list. The first numBars entries become Bar elements and the rest become Plot
 * elements, each tied to the response axis that dataName2AxisName gives for its data name.
 * Baseline values are written only when they differ from those of a freshly built chart.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartModel;
import com.ralnoro.graphics.parser.report.models.graph.Axes;
import com.ralnoro.graphics.parser.report.models.graph.Axis;
import com.ralnoro.graphics.parser.report.models.graph.Bar;
import com.ralnoro.graphics.parser.report.models.graph.ChartArea;
import com.ralnoro.graphics.parser.report.models.graph.ChartData;
import com.ralnoro.graphics.parser.report.models.graph.ChartDataList;
import com.ralnoro.graphics.parser.report.models.graph.Graph;
import com.ralnoro.graphics.parser.report.models.graph.Legends;
import com.ralnoro.graphics.parser.report.models.graph.Plot;

import java.util.List;
import java.util.Map;

class BarLineChartToROMAdapter
{
    /**
     * Order in cdl decides the element type. With three entries and numBars 2 the chart list gets
     * Bar0, Bar1 and Plot2. With numBars 3 it gets Bar0, Bar1 and Bar2, followed by an extra
     * unnamed empty Plot.
     */
    protected static Graph toGraphElement(BarLineChartModel model, String graphName, ChartDataList cdl, Map dataName2AxisName, boolean isDualAxis, int numBars)
    {
        Graph g = new Graph();
        g.setName(graphName);
        ChartArea chartArea = g.getChartAreaList().getChartArea();

        chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(model.getFrameLineStyle(), false));

        Axes axes = new Axes();
        // The same column axis model is handed to all three toAxisElement calls. Only the two
        // response axes receive isDualAxis; the category axis always gets false.
        GraphMatrixAxisModel writeModelHere = model.getColumnAxisModel();

        Axis responseAxis = GraphToROMAdapter.toAxisElement(model.getResponseAxisModel(), writeModelHere, "Response", isDualAxis);
        Axis response2Axis = GraphToROMAdapter.toAxisElement(model.getResponse2AxisModel(), writeModelHere, "Response2", isDualAxis);
        Axis categoryAxis = GraphToROMAdapter.toAxisElement(model.getCategoryAxisModel(), writeModelHere, "Category", false);

        // Set the BaseLine values
        if(model.getResponseAxisBaselineModel() != null)
        {
            double newPos = model.getResponseAxisBaselineModel().getPosition();
            // The default position is read from a newly constructed chart, so a baseline left at
            // its default adds no attribute to the response axis. A new chart is built for each of
            // the two checks.
            double defPos = new BarLineChart().getGraphModel().getResponseAxisBaselineModel().getPosition();
            if(newPos != defPos)
            {
                responseAxis.setBaseLineValue(GraphToROMAdapter.doubleToString(newPos));
            }
        }
        if(model.getResponse2AxisBaselineModel() != null)
        {
            double newPos = model.getResponse2AxisBaselineModel().getPosition();
            double defPos = new BarLineChart().getGraphModel().getResponse2AxisBaselineModel().getPosition();
            if(newPos != defPos)
            {
                response2Axis.setBaseLineValue(GraphToROMAdapter.doubleToString(newPos));
            }
        }

        // Axes are stored in the order category, response, second response.
        axes.getAxes().add(categoryAxis);
        axes.getAxes().add(responseAxis);
        axes.getAxes().add(response2Axis);
        chartArea.setAxes(axes);

        Legends legends = new Legends();
        legends.getLegends().add(GraphToROMAdapter.toLegendElement(model.getLegendModel()));
        g.setLegends(legends);

        g.setChartDataList(cdl);

        List<ChartData> list = cdl.getChartDataElementList();
        boolean plotAdded = false;
        for(int j=0; j<list.size(); j++)
        {
            ChartData data = list.get(j);
            String dataName = data.getName();
            // A data name missing from the map gives null, which is then passed on as the
            // element's response axis. A map value that is not a String would fail this cast.
            String responseAxisName = (String)dataName2AxisName.get(dataName);
            if(j<numBars)
            {
                chartArea.getChartList().getCharts().add(
                                                           toBarElement(model, dataName, responseAxisName, j));
            }
            else
            {
                plotAdded = true;
                chartArea.getChartList().getCharts().add(
                                                           toPlotElement(model, dataName, responseAxisName, j));
            }
        }

        // Keeps at least one Plot in the chart list even when every entry became a bar.
        if(!plotAdded)
        {
            chartArea.getChartList().getCharts().add(new Plot());
        }
        return g;
    }

    /**
     * Public entry point for a single bar, which is always named "Bar0".
     */
    public static Bar toBarElement(BarLineChartModel model, String dataName, String responseAxisName)
    {
        return toBarElement(model, dataName, responseAxisName, 0);
    }

    /**
     * Outside label content takes precedence over inside content. A "Response" statistic is
     * written as "None". If both contents are NONE the position becomes "None". Any other mix, for
     * example outside AUTOMATIC with inside NONE, leaves the position null, so the label text is
     * hidden and no position is set.
     */
    private static Bar toBarElement(BarLineChartModel model, String dataName, String responseAxisName, int number)
    {
        Bar bar = new Bar();
        bar.setName("Bar" + number);
        bar.setChartData(dataName);

        String labelPosition = null;
        String labelStatistic = null;

        bar.setBarShape(GraphConstants.BAR_SHAPE.toJSPAttribute(model.getBarShape()));
        bar.setBarSpace(GraphToROMAdapter.toString(model.getBarWidthSpace()));
        bar.setBarWidth(GraphToROMAdapter.toString(model.getBarWidth()));
        bar.setResponseAxis(responseAxisName);
        bar.setIncludeZeroHeightBars(model.isZeroHeightBarsVisible());

        bar.setLabels(GraphToROMAdapter.toTextElement(model.getOutsideBarLabelTextStyle()));
        if(model.getOutsideBarLabelContent() != GraphConstants.DATA_LABEL_NONE &&
           model.getOutsideBarLabelContent() != GraphConstants.DATA_LABEL_AUTOMATIC)
        {
            labelPosition = "Outside";
            labelStatistic = GraphConstants.DATA_LABEL.toJSPAttribute(model.getOutsideBarLabelContent());
            if("Response".equalsIgnoreCase(labelStatistic))
            {
                labelStatistic = "None";
            }

        }
        else if(model.getInsideBarLabelContent() != GraphConstants.DATA_LABEL_NONE &&
                model.getInsideBarLabelContent() != GraphConstants.DATA_LABEL_AUTOMATIC)
        {
            labelPosition = "Inside";
            labelStatistic = GraphConstants.DATA_LABEL.toJSPAttribute(model.getInsideBarLabelContent());
            if("Response".equalsIgnoreCase(labelStatistic))
            {
                labelStatistic = "None";
            }

        }
        else if(model.getOutsideBarLabelContent() == GraphConstants.DATA_LABEL_NONE &&
                model.getInsideBarLabelContent() == GraphConstants.DATA_LABEL_NONE)
        {
            labelPosition = "None";
        }

        if(labelPosition != null)
        {
            bar.setLabelPosition(labelPosition);
        }
        else
        {
            bar.getLabels().setTextVisible(false);
        }

        // Set even when null, which happens whenever neither label branch chose a statistic.
        bar.setLabelStatistic(labelStatistic);

        // Only TRUE and FALSE policies set the stack attribute; any other policy leaves it unset.
        // Uniform, below, is true for every policy except FALSE.
        if(model.getStackBarPolicy() == GraphConstants.TRUE)
        {
            bar.setStack("On");
        }
        else if(model.getStackBarPolicy() == GraphConstants.FALSE)
        {
            bar.setStack("Off");
        }
        bar.setThresholdValue(model.getResponseAxisUpperThreshold());
        bar.setUniform(model.getUniformPolicy() != GraphConstants.FALSE);

        // Only the first error fill style is used
        if(model.getDataElementStyles().getErrorFillStyles() != null && 
           model.getDataElementStyles().getErrorFillStyles().length > 0)
        {
            bar.setErrorBarFill(GraphToROMAdapter.toFillElement(model.getDataElementStyles().getErrorFillStyles()[0]));
        }

        bar.setOutline(GraphToROMAdapter.toLineElement(model.getDataElementStyles().getOutlineLineStyle(), false));
        bar.setThresholdFill(GraphToROMAdapter.toFillElement(model.getDataElementStyles().getUpperThresholdFillStyle()));

        return bar;
    }

    /**
     * Plots carry only name, data, axis and labels. Label text is visible only when the outside
     * marker label content is DATA_LABEL_RESPONSE.
     */
    private static Plot toPlotElement(BarLineChartModel model, String dataName, String responseAxisName, int number)
    {
        Plot plot = new Plot();
        plot.setName("Plot" + number);
        plot.setChartData(dataName);
        plot.setResponseAxis(responseAxisName);

        plot.setLabels(GraphToROMAdapter.toTextElement(model.getOutsideMarkerLabelTextStyle()));
        plot.getLabels().setTextVisible(model.getOutsideMarkerLabelContent() == GraphConstants.DATA_LABEL_RESPONSE);

        return plot;
    }
}
