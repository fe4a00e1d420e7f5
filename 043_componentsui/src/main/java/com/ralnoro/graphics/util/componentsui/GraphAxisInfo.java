package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.barchart.BarChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.piechart.PieChart;
import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;

/**
 * This class houses static functions for getting the graph axes for a graph type.
 */
public class GraphAxisInfo
{

	private GraphAxisInfo()
	{
		// deny instantiate
	}

	/**
	 * Gets axis information(a list) in a graph.
	 * @param graph the graph 
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getGraphAxisModels(Graph graph)
	{
		// The first matching type wins. Unlisted graph types return null, and so do pie charts, so
		// callers must check for null.
		if (graph instanceof BarChart)
			return getBarChartAxes((BarChart) graph);
		if (graph instanceof PieChart)
			return getPieChartAxes((PieChart) graph);
		if (graph instanceof ScatterPlot)
			return getScatterPlotAxes((ScatterPlot) graph);
		if (graph instanceof LineChart)
			return getLineChartAxes((LineChart) graph);
		if (graph instanceof BarLineChart)
			return getBarLineChartAxes((BarLineChart) graph);
		if (graph instanceof RadarChart)
			return getRadarChartAxes((RadarChart) graph);
		if (graph instanceof LinePlot)
			return getLinePlotAxes((LinePlot) graph);

		return null;
	}

	/**
	 * Gets axis information(a list) in a bar chart.
	 * @param bar the bar chart
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getBarChartAxes(BarChart bar)
	{
		// Entries are the category axis, the primary response axis and the secondary response
		// axis, in that order. Every label key uses the "GraphAxisInfo." prefix, the same value
		// held in RB_KEY.
		return new GraphAxisModelInfo[] {
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "BarCategory.txt"), bar.getGraphModel().getCategoryAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "BarResponse.txt"), bar.getGraphModel().getResponseAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "BarResponse2.txt"), bar.getGraphModel().getResponse2AxisModel()) };
	}

	/**
	 * Gets axis information(a list) in a radar chart.
	 * @param radar the radar chart
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getRadarChartAxes(RadarChart radar)
	{
		// A radar chart has a single axis, so the array has one entry.
		return new GraphAxisModelInfo[] { new GraphAxisModelInfo(
			RB.getStringResource("GraphAxisInfo.", "RadarAxis.txt"),
			radar.getGraphModel().getAxisModel())};
	}

	/**
	 * Gets axis information(a list) in a line chart.
	 * @param line the line chart
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getLineChartAxes(LineChart line)
	{
		return new GraphAxisModelInfo[] {
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "LineCategory.txt"), line.getGraphModel().getCategoryAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "LineResponse.txt"), line.getGraphModel().getResponseAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "LineResponse2.txt"), line.getGraphModel().getResponse2AxisModel()) };
	}

	/**
	 * Gets axis information(a list) in a bar-line chart.
	 * @param line the bar-line chart
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getBarLineChartAxes(BarLineChart line)
	{
		return new GraphAxisModelInfo[] {
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "BarLineCategory.txt"), line.getGraphModel().getCategoryAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "BarLineResponse.txt"), line.getGraphModel().getResponseAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "BarLineResponse2.txt"), line.getGraphModel().getResponse2AxisModel()) };
	}

	/**
	 * Gets axis information(a list) in a pie chart.
	 * @param pie the pie chart
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getPieChartAxes(PieChart pie)
	{
		// Pie charts report no axes; this returns null rather than an empty array.
		return null;
	}
	/**
	 * Gets axis information(a list) in a scatter plot.
	 * @param scatter the scatter plot
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getScatterPlotAxes(ScatterPlot scatter)
	{
		// The order is the X axis, the Y axis, then the secondary Y axis.
		return new GraphAxisModelInfo[] {
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "ScatterX.txt"), scatter.getGraphModel().getXAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "ScatterY.txt"), scatter.getGraphModel().getYAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "ScatterY2.txt"), scatter.getGraphModel().getY2AxisModel()) };
	}

	/**
	 * Gets axis information(a list) in a line plot.
	 * @param line the line plot
	 * @return axis information
	 */
	public static GraphAxisModelInfo[] getLinePlotAxes(LinePlot line)
	{
		return new GraphAxisModelInfo[] {
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "LineX.txt"), line.getGraphModel().getXAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "LineY.txt"), line.getGraphModel().getYAxisModel()),
			new GraphAxisModelInfo(RB.getStringResource("GraphAxisInfo.", "LineY2.txt"), line.getGraphModel().getY2AxisModel()) };
	}

	public static final String RB_KEY = "GraphAxisInfo.";
}
