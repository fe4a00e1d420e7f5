/*
 * Converts a scatter plot model into a Graph report element: a chart area border, three axes with
 * optional baselines, color and shape legends, and one Plot per ChartData entry. toGraphElement
 * drives the conversion and hands line, axis, legend and text conversion to GraphToROMAdapter. It
 * calls toPlotElement once for each data entry, passing the response axis name found for that
 * entry's name. A baseline is written only when it differs from the one on a freshly built default
 * ScatterPlot, so default baselines are left out of the output.
 */
package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotModel;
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

/**
 * Default converter from existing graph components to Report Object Model.
 *
 * Adapter which converts a ScatterPlot model into object model classes which may
 * be efficiently persisted.
 *
 */
class ScatterPlotToROMAdapter
{
    /**
     * The given chartDataList is attached to the graph and also walked to build the plots.
     * dataNameToAxisName is keyed by each ChartData name and supplies the response axis that
     * entry's plot refers to.
     */
    protected static Graph toGraphElement( ScatterPlotModel scatterPlot,
            String graphName,
            ChartDataList chartDataList,
            Map dataNameToAxisName )
    {
        Graph graph = new Graph();
        graph.setName(graphName);

        ChartArea chartArea = graph.getChartAreaList().getChartArea();
        chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(scatterPlot.getFrameLineStyle(), false));

        //
        // Axes
        //
        Axes axes = new Axes();
        // The column axis model serves as the group axis for all three axis conversions.
        GraphMatrixAxisModel groupAxisModel = scatterPlot.getColumnAxisModel(); 
        Axis responseAxis = GraphToROMAdapter.toAxisElement(scatterPlot.getYAxisModel(), groupAxisModel, "Response", false);
        Axis response2Axis = GraphToROMAdapter.toAxisElement(scatterPlot.getY2AxisModel(), groupAxisModel, "Response2", false);
        Axis categoryAxis = GraphToROMAdapter.toAxisElement(scatterPlot.getXAxisModel(), groupAxisModel, "Category", false);
        
        // This default chart is built only so its baselines can be compared with the model's.
        ScatterPlot defaultscatter = new ScatterPlot();
        
        // Both baselines go through doubleToString before the comparison, so equality is tested on
        // the string form and not on the doubles.
        applyBaselineValue(categoryAxis, GraphToROMAdapter.doubleToString(scatterPlot.getXAxisBaseline()), GraphToROMAdapter.doubleToString(defaultscatter.getGraphModel().getXAxisBaseline()));
        applyBaselineValue(responseAxis, GraphToROMAdapter.doubleToString(scatterPlot.getYAxisBaseline()), GraphToROMAdapter.doubleToString(defaultscatter.getGraphModel().getYAxisBaseline()));
        applyBaselineValue(response2Axis, GraphToROMAdapter.doubleToString(scatterPlot.getY2AxisBaseline()), GraphToROMAdapter.doubleToString(defaultscatter.getGraphModel().getY2AxisBaseline()));
        
        // The axes are added in a fixed order: category, then response, then the second response
        // axis.
        axes.getAxes().add(categoryAxis);
        axes.getAxes().add(responseAxis);
        axes.getAxes().add(response2Axis);
        chartArea.setAxes(axes);
        
        //
        // LEGENDS
        //
        Legends legends = new Legends();
        
        // Color
        legends.getLegends().add(GraphToROMAdapter.toLegendElement(scatterPlot.getColorLegendModel(), "Color"));

        // Shape
        legends.getLegends().add(GraphToROMAdapter.toLegendElement(scatterPlot.getShapeLegendModel(), "Shape"));

        graph.setLegends(legends);

        // Set the chart data list 
        //
        graph.setChartDataList(chartDataList);
        
        //
        // CHARTS
        //
        List list = chartDataList.getChartDataElementList();
        // The loop index becomes the plot's name suffix, so plots are named ScatterPlot0,
        // ScatterPlot1 and so on, in list order.
        for( int i = 0; i < list.size(); ++i )
        {
        	ChartData chartData = (ChartData)list.get(i);
        	String name = chartData.getName();
        	String responseAxis1 = (String)dataNameToAxisName.get(name);
        	chartArea.getChartList().getCharts().add(toPlotElement(scatterPlot, name, responseAxis1, i));
        }
        
        return graph;
    }

    public static Plot toPlotElement(ScatterPlotModel scatterPlotModel, String name, String responseAxis, int plotNum)
    {
        Plot plot = new Plot();
        plot.setName("ScatterPlot"+plotNum);
        
        // plot.chartData
        plot.setChartData(name);
        
        // plot.responseAxis
        plot.setResponseAxis(responseAxis);
        
        // plot.labels
        plot.setLabels(GraphToROMAdapter.toTextElement(scatterPlotModel.getTopMarkerLabelTextStyle()));
        // The label text style is always written, but the labels are hidden when the top marker
        // label content is either the none or the automatic constant.
        if (scatterPlotModel.getTopMarkerLabelContent() == GraphConstants.DATA_LABEL_NONE || 
        	scatterPlotModel.getTopMarkerLabelContent() == GraphConstants.DATA_LABEL_AUTOMATIC)
        	plot.getLabels().setTextVisible(false);
        
        // plot.needle
        if (scatterPlotModel.getDataElementStyles().getMarkerStyles()[0].getInterpolation() == MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES)
        {
        	// A needle is written only when the first marker style uses vertical-needle
        	// interpolation. Its visibility then follows isInterpolationEnabled.
        	plot.setNeedle(GraphToROMAdapter.toLineElement(scatterPlotModel.getNeedleLineStyle(), false));
        	plot.getNeedle().setLineVisible(scatterPlotModel.isInterpolationEnabled());
        }
        
        // plot.interpolationList
        Interpolation interpTag = new Interpolation();
        // Every plot gets a single-entry interpolation list of type "None", whatever the model's
        // interpolation is.
        interpTag.setInterpolationType("None");
        InterpolationList iList = new InterpolationList();
        iList.getInterpolations().add(interpTag);
        plot.setInterpolationList(iList);
        
        return plot;
    }

    /**
     * topValue is the model's baseline and bottomValue is the default's. When the two strings are
     * equal the axis is left unchanged. topValue must be non-null because equals is called on it.
     */
    private static void applyBaselineValue(Axis responseAxis, String topValue, String bottomValue)
    {
        if(!topValue.equals(bottomValue))
        {
            responseAxis.setBaseLineValue(topValue);
        }
    }
}
