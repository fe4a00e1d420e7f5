package com.ralnoro.graphics.parser.report.adapters;

import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.GraphMatrixAxisModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotModel;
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
 * Converts a LinePlotModel into a Report Object Model Graph.
 */
class LinePlotToROMAdapter
{
    /**
     * Creates a Graph ROM that corresponds to the input LinePlotModel.
     * <pre>
     *
     * &lt;Graph name="Base" drawPriority="None" xPixels="373" yPixels="575"&gt;
     *  &lt;Legend legendPosition="South" legendLocation="Outside" legendVisible="false" type="Color"/&gt;
     *  &lt;Legend legendPosition="East" legendLocation="Outside" legendVisible="false" type="Shape"/&gt;
     *  &lt;ChartDataList&gt;
     *  &lt;/ChartDataList&gt;
     *  &lt;ChartAreaList&gt;
     *    &lt;ChartArea xPixels="310" yPixels="438" xLocation="32" yLocation="7"&gt;
     *     &lt;ChartBorderLine lineColor="#000000" lineVisible="False" linePattern="Solid" lineThickness="1" /&gt;
     *        &lt;Axes&gt;
     *        &lt;/Axes&gt;
     *        &lt;Heading/&gt;
     *        &lt;ChartList&gt;
     *        &lt;/ChartList&gt;
     *        &lt;Footnote/&gt;
     *     &lt;/ChartArea&gt;
     *  &lt;/ChartAreaList&gt;
     * &lt;/Graph&gt;
     * </pre>
     *
     * @param model the model to be converted.
     * @param name the name to be assigned to the returned graph element.
     * @param chartDataList the chart data list to be assigned to the graph; one plot is created per chart data.
     * @param dataNameToAxisName a map of chart data names to axis names.
     * @return the Graph representing the given model.
     */
    protected static Graph toGraphElement(LinePlotModel model, String name, ChartDataList chartDataList, Map dataNameToAxisName)
    {
     	// Note: this does not attempt to convert every aspect of the LinePlotModel into the ROM.
    	// It assumes that many of the properties are defaults in the model and merely sets the properties that can
    	// be easily set using methods in the ROM.

        // Instantiate the graph and set its name
        Graph reportGraph = new Graph();
        // The graph is named by the caller. Chart data names and plot names are set separately
        // below.
        reportGraph.setName(name);

        // Set the only chart area produced from LinePlotModel
        ChartArea chartArea = reportGraph.getChartAreaList().getChartArea();
        // The model's frame line style becomes the chart area's border line. The cast assumes
        // getFrameLineStyle() returns a LineStyle.
        chartArea.setChartBorderLine(GraphToROMAdapter.toLineElement(model.getFrameLineStyle(), false));

        // Create the category, response and response2 axes
        Axes axes = new Axes();
        // All three axes are built against the same column axis model.
        GraphMatrixAxisModel groupAxisModel = model.getColumnAxisModel();

        Axis responseAxis = GraphToROMAdapter.toAxisElement(model.getYAxisModel(), groupAxisModel, "Response", false);
        Axis response2Axis = GraphToROMAdapter.toAxisElement(model.getY2AxisModel(), groupAxisModel, "Response2", false);
        Axis categoryAxis = GraphToROMAdapter.toAxisElement(model.getXAxisModel(), groupAxisModel, "Category", false);
        // A new LinePlot supplies the default baselines. A baseline is written only where the
        // model's value differs from a new plot's, so default baselines stay out of the ROM.
        LinePlot defaultLinePlot = new LinePlot();
        applyBaselineValue(categoryAxis, GraphToROMAdapter.doubleToString(model.getXAxisBaseline()), GraphToROMAdapter.doubleToString (defaultLinePlot.getGraphModel().getXAxisBaseline()));
        applyBaselineValue(responseAxis, GraphToROMAdapter.doubleToString(model.getYAxisBaseline()), GraphToROMAdapter.doubleToString (defaultLinePlot.getGraphModel().getYAxisBaseline()));
        applyBaselineValue(response2Axis, GraphToROMAdapter.doubleToString(model.getY2AxisBaseline()), GraphToROMAdapter.doubleToString (defaultLinePlot.getGraphModel().getY2AxisBaseline()));
        // Axes are added in the order category, response, response2.
        axes.getAxes().add(categoryAxis);
        axes.getAxes().add(responseAxis);
        axes.getAxes().add(response2Axis);
        chartArea.setAxes(axes);

        // Create the color and shape legends from the legend models
        Legends legends = new Legends();
        // The color legend model becomes the "Color" legend and the line legend model becomes the
        // "Shape" legend.
        legends.getLegends().add(GraphToROMAdapter.toLegendElement(model.getColorLegendModel(), "Color"));
        legends.getLegends().add(GraphToROMAdapter.toLegendElement(model.getLineLegendModel(), "Shape"));
        reportGraph.setLegends(legends);

        // Set chart data list to the given chart data list
        reportGraph.setChartDataList(chartDataList);

        // for each chart data generate a plot named after its index
        List list = chartDataList.getChartDataElementList();
        // Each chart data yields one plot named by its index. A data name with no entry in
        // dataNameToAxisName gets a null axis name, so that plot uses the primary response axis.
        for(int i=0; i<list.size(); i++)
        {
            ChartData chartData = (ChartData) list.get(i);
            String dataName =  chartData.getName();
            String axisName = (String) dataNameToAxisName.get(dataName);
            chartArea.getChartList().getCharts().add(toPlotElement(model, dataName, axisName, i));
        }
        return reportGraph;

    }

    /**
     * Creates a Plot ROM that corresponds to the input LinePlotModel.
     * <pre>
     *
     * &lt;Plot name="LinePlot0" drawPriority="0" chartData="ChartDataRel" responseAxis="Y"&gt;
     *  &lt;Labels textColor="#000000" textFont="Default" textStyle="Plain" textSize="10" textVisible="false" textRotation="Horizontal"/&gt;
     * &lt;/Plot&gt;
     * </pre>
     *
     * @param model the model to be converted.
     * @param dataTableName the name of the chart data to be assigned to the plot element
     * @param priority the number appended to the name of the returned plot element.
     * @param responseAxis the name of the response axis, or null if the primary response axis should be used.
     * @return the Plot representing the given linePlotModel.
     */
    public static Plot toPlotElement(LinePlotModel model, String dataTableName, String responseAxis, int priority)
    {
        // Create a generic Plot object and assign the name using the number from current iteration
        Plot plot = new Plot();
        // The name carries the index, so the third chart data (priority 2) gives "LinePlot2".
        plot.setName("LinePlot" + priority);
        plot.setChartData(dataTableName);
        // A null responseAxis means the plot draws against the primary response axis.
        plot.setResponseAxis(responseAxis);

        // Create text node from top marker text style
        plot.setLabels(GraphToROMAdapter.toTextElement(model.getTopMarkerLabelTextStyle()));

        // Hide the labels for these top marker label contents
        if (model.getTopMarkerLabelContent() == GraphConstants.DATA_LABEL_NONE
                || model.getTopMarkerLabelContent() == GraphConstants.DATA_LABEL_AUTOMATIC)
            plot.getLabels().setTextVisible(false);

        // Set needle properties
        if (model.getDataElementStyles().getMarkerStyles()[0].getInterpolation() == MarkerStyle.INTERPOLATION_VERTICAL_NEEDLES)
        {
            plot.setNeedle(GraphToROMAdapter.toLineElement(model.getNeedleLineStyle(), false));
            plot.getNeedle().setLineVisible(model.isInterpolationEnabled());
        }

        // Create and set interpolation
        Interpolation interpolation = new Interpolation();
        // The plot always gets exactly one "Join" interpolation, whatever the model's
        // interpolation settings.
        interpolation.setInterpolationType("Join");
	    InterpolationList iList = new InterpolationList();
	    iList.getInterpolations().add(interpolation);
	    plot.setInterpolationList(iList);

	    return plot;
    }

    /**
	 * assigns the baseline value if it differs from the default value.
     *
	 * @param axis the axis model to be assigned the baseline value
	 * @param modelValue the value of the baseline
	 * @param defaultValue the default value of the baseline
     */
    private static void applyBaselineValue (Axis axis, String modelValue, String defaultValue)
    {
    	// The baselines are compared as strings, so modelValue must be non-null here.
    	if (!modelValue.equals(defaultValue))
    		axis.setBaseLineValue(modelValue);
    }

}
