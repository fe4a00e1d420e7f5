package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

import java.util.Iterator;
import java.util.List;

/**
 * This utility class sets Bar, Line, BarLine or Pie chart defaults on the charts found within a graph
 */
public class GraphAppearanceUtility {

	/**
	 * This method sets Bar chart defaults for a specific graph
	 * @param c_graph - the graph for which to set Bar chart defaults
	 */
	public static void setBarDefaults(Graph c_graph) {
		// Runs before the empty-chart check, so the missing-label property is added even to graphs
		// whose chart defaults are then skipped.
		setGraphDefaults(c_graph);

		// Only the chart list may be null here; the chart area list, the chart area and the chart
		// list holder must exist, or this throws NullPointerException.
		List<ViewElement> c_viewElementList = c_graph.getChartAreaList().getChartArea().getChartList().getCharts();

		ViewElement c_viewElement;
		if (c_viewElementList == null || c_viewElementList.isEmpty()) {
			return;// if a report contains a graph without a chart, ignore it.
		} else { // Update existing chart
			// Only the first chart is styled; any further charts are left untouched.
			c_viewElement = c_viewElementList.get(0);
		}

		// If the first chart is not a Bar, the method returns with axes and legend unchanged.
		// Otherwise axes and legends are rebuilt with type code 1, and whatever was there before
		// is discarded.
		if (c_viewElement instanceof Bar) {
			Bar c_bar = (Bar)c_viewElement;
			c_bar.setBarShape("Block");//$NON-NLS-1$
			c_bar.setStack("Off");//$NON-NLS-1$
			// The legend built by setLegendDefaults always refers to "Chart1", so this name has to
			// match it.
			c_bar.setName("Chart1");//$NON-NLS-1$
			c_bar.setStyleBy("SubGroup");//$NON-NLS-1$

			// Set proper axes
			setAxesDefaults(c_graph, 1);

			//Set proper legend
			setLegendDefaults(c_graph, 1);
		}else {
			return;
		}
	}

	/**
	 * This method sets Line chart defaults for a specific graph
	 * @param c_graph the graph for which to set Line chart defaults
	 */
	public static void setLineDefaults(Graph c_graph) {
		setGraphDefaults(c_graph);

		List<ViewElement> c_viewElementList = c_graph.getChartAreaList().getChartArea().getChartList().getCharts();

		ViewElement c_viewElement;
		if (c_viewElementList == null || c_viewElementList.isEmpty()) {
			// This case should never happen, but if it does, ignore
			return;
		} else { // Update existing chart
			c_viewElement = c_viewElementList.get(0);
		}

		// Type code 3 gives the category axis visible major ticks, which no other chart type gets.
		if (c_viewElement instanceof Plot) {
			Plot c_plot = (Plot)c_viewElement;
			c_plot.setName("Chart1");//$NON-NLS-1$
			c_plot.setStyleBy("Category");//$NON-NLS-1$
			Interpolation c_interpolation = new Interpolation();
			c_interpolation.setInterpolationType("Join");//$NON-NLS-1$
			c_interpolation.setSortData(true);
			Marker c_marker = new Marker();
			c_marker.setMarkerVisible(true);
			// A fresh InterpolationList replaces any existing one, so repeated calls leave exactly
			// one Join interpolation instead of adding more.
			c_plot.setInterpolationList(new InterpolationList());
			c_plot.getInterpolationList().getInterpolations().add(c_interpolation);
			c_plot.setMarker(c_marker);

			// Set proper axes
			setAxesDefaults(c_graph, 3);

			//Set proper legend
			setLegendDefaults(c_graph, 3);
		}else {
			return;
		}
	}

	/**
	 * This method sets BarLine chart defaults for a specific graph
	 * @param c_graph the graph for which to set BarLine chart defaults
	 */
	public static void setBarLineDefaults(Graph c_graph) {
		setGraphDefaults(c_graph);

		List<ViewElement> c_viewElementList = c_graph.getChartAreaList().getChartArea().getChartList().getCharts();

		// Ensure a valid chart
		ViewElement c_viewElement;
		if (c_viewElementList == null || c_viewElementList.isEmpty()) {
			// This case should never happen, but if it does, ignore
			return;
		} else { // Update existing chart
			c_viewElement = c_viewElementList.get(0);
		}

		if (c_viewElement instanceof Bar) {
			Bar c_bar = (Bar)c_viewElement;
			c_bar.setBarShape("Block");//$NON-NLS-1$
			c_bar.setStack("Off");//$NON-NLS-1$
			c_bar.setName("Chart1");//$NON-NLS-1$
			// Unlike setBarDefaults, the bar here is styled by chart.
			c_bar.setStyleBy("Chart");//$NON-NLS-1$
		}else {
			return;
		}

		// With a single chart, the bar keeps these settings but axes and legend are not rebuilt.
		// That only happens after the second chart is found to be a Plot.
		if (c_viewElementList.size() < 2) {
			return;
		}

		// Ensure a valid chart
		c_viewElement = c_viewElementList.get(1);
		// Type code 5 shows the legend without its title and hides the response axis label.
		if (c_viewElement instanceof Plot) {
			Plot c_plot = (Plot)c_viewElement;
			c_plot.setName("Chart2");//$NON-NLS-1$
			c_plot.setStyleBy("Category");//$NON-NLS-1$
			Interpolation c_interpolation = new Interpolation();
			c_interpolation.setInterpolationType("Join");//$NON-NLS-1$
			c_interpolation.setSortData(true);
			Marker c_marker = new Marker();
			c_marker.setMarkerSymbol("Square");//$NON-NLS-1$
			c_marker.setMarkerVisible(true);
			c_plot.setInterpolationList(new InterpolationList());
			c_plot.getInterpolationList().getInterpolations().add(c_interpolation);
			c_plot.setMarker(c_marker);

			// Set proper axes
			setAxesDefaults(c_graph, 5);

			//Set proper legend
			setLegendDefaults(c_graph, 5);
		}else {
			return;
		}
	}

	/**
	 * This method sets Pie chart defaults for a specific graph
	 * @param c_graph the graph for which to set Pie chart defaults
	 */
	public static void setPieDefaults(Graph c_graph) {
		setGraphDefaults(c_graph);

		List<ViewElement> c_viewElementList = c_graph.getChartAreaList().getChartArea().getChartList().getCharts();

		// Ensure a valid chart
		ViewElement c_viewElement;
		if (c_viewElementList == null || c_viewElementList.isEmpty()) {
			return;// if a report contains a graph without a chart, ignore it.
		} else { // Update existing chart
			c_viewElement = c_viewElementList.get(0);
		}

		if (c_viewElement instanceof Pie) {
			Pie c_pie = (Pie)c_viewElement;
			c_pie.setName("Chart1");//$NON-NLS-1$
			c_pie.setStyleBy("Category");//$NON-NLS-1$
			c_pie.setShowResponseHeading(true);
			c_pie.setLabelPosition("Best");//$NON-NLS-1$
			c_pie.setDirection("ClockWise");//$NON-NLS-1$
			c_pie.setStartAngle(90.0d);
			c_pie.setHoleSize(0.0d);
			// Make sure there are no axes
			if (c_graph.getChartAreaList().getChartArea().getAxes() != null) {
				c_graph.getChartAreaList().getChartArea().getAxes().getAxes().clear();
				c_graph.getChartAreaList().getChartArea().setAxes(null);
			}

			//Set proper legend
			setLegendDefaults(c_graph, 2);
		}else {
			return;
		}
	}

	/**
	 * This method sets the bar Plot, Scatter or Spread chartStyleBy to subgroup
	 * @param c_graph the graph for which to set bar, scatter or spread subgroup to enabled
	 */
	public static void setSubgroupEnabled(Graph c_graph) {
		// Unlike the set*Defaults methods, this neither applies graph defaults nor rebuilds axes.
		// Only the first chart and the first legend change.
		List<ViewElement> c_viewElementList = c_graph.getChartAreaList().getChartArea().getChartList().getCharts();
		if (c_viewElementList == null || c_viewElementList.isEmpty()) {
			// This case should never happen, but if it does, ignore
			return;
		}

		ViewElement c_viewElement = c_viewElementList.get(0);
		if (c_viewElement instanceof Bar) {
			Bar c_bar = (Bar)c_viewElement;
			c_bar.setStyleBy("Subgroup");//$NON-NLS-1$
			legendEnabled(c_graph);
		}else if (c_viewElement instanceof Plot) {
			Plot c_plot = (Plot)c_viewElement;
			c_plot.setStyleBy("Subgroup");//$NON-NLS-1$
			legendEnabled(c_graph);
		}else if (c_viewElement instanceof Pie) {
			Pie c_pie = (Pie)c_viewElement;
			// For a pie only the labels change; legend visibility is left as it is.
			c_pie.setShowSubgroupHeading(true);
			c_pie.setSubgroupLabelPosition("West"); //$NON-NLS-1$
			c_pie.setLabelPosition("Hide"); //$NON-NLS-1$
		} else {
			return;
		}
	}

	/**
	 * This method sets the bar, scatter or spread chartStyleBy to chart
	 * @param c_graph - the graph for which to set bar, scatter or spread subgroup to disabled
	 */
	public static void setSubgroupDisabled(Graph c_graph) {
		List<ViewElement> c_viewElementList = c_graph.getChartAreaList().getChartArea().getChartList().getCharts();
		if (c_viewElementList == null || c_viewElementList.isEmpty()) {
			// This case should never happen, but if it does, ignore
			return;
		}

		ViewElement c_viewElement = c_viewElementList.get(0);
		if (c_viewElement instanceof Bar) {
			Bar c_bar = (Bar)c_viewElement;
			c_bar.setStyleBy("Chart");//$NON-NLS-1$
			legendDisabled(c_graph);
		}else if (c_viewElement instanceof Plot) {
			Plot c_plot = (Plot)c_viewElement;
			c_plot.setStyleBy("Chart");//$NON-NLS-1$
			legendDisabled(c_graph);
		}else if (c_viewElement instanceof Pie) {
			Pie c_pie = (Pie)c_viewElement;
			// The subgroup label position set by setSubgroupEnabled is not reset here.
			c_pie.setShowSubgroupHeading(false);
			c_pie.setLabelPosition("Best");//$NON-NLS-1$
		} else {
			return;
		}
	}

	/**
	 * This method hides the label of the response axes
	 * for bar and plot charts
	 * @param c_graph to set defaults for
	 */
	public static void setMultipleResponseDefaults (Graph c_graph) {
		ChartArea c_chartArea = c_graph.getChartAreaList().getChartArea();
		List<ViewElement> c_viewElementList = c_chartArea.getChartList().getCharts();
		if (c_viewElementList != null && !c_viewElementList.isEmpty()) {
			 ViewElement c_viewElement =  c_viewElementList.get(0);
			 if (c_viewElement instanceof Bar || c_viewElement instanceof Plot) {
				// Bar and Plot graphs must have an Axes object here, and every axis must have a
				// non-null role. Axes built by setAxesDefaults meet both rules.
				List<Axis> c_axisList = c_chartArea.getAxes().getAxes();
				Iterator<Axis> c_axisListIterator = c_axisList.iterator();
				while (c_axisListIterator.hasNext()) {
					Axis c_axisInList = c_axisListIterator.next();
					// The role comparison ignores case, so "response" also matches. A matching
					// axis must have a label.
					if (c_axisInList.getRole().equalsIgnoreCase("Response")) { //$NON-NLS-1$
						c_axisInList.getLabel().setTextVisible(false);
					}
				}
			 }
		}
	}

	/**
	 * This method is used to enable the Legend when enabling subgroups
	 * @param c_graph is the graph for which to set the Legend
	 */
	private static void legendEnabled(Graph c_graph) {
		// Only the first legend is touched, and it must be a Legend or the cast throws
		// ClassCastException. With no legends, nothing changes.
		if (c_graph.getLegends() != null && !c_graph.getLegends().getLegends().isEmpty()) {
			// Legends exist - set to enabled
			((Legend)c_graph.getLegends().getLegends().get(0)).setVisible(true);
		}
	}

	/**
	 * This method is used to disable the Legend when disabling subgroups
	 * @param c_graph is the graph for which to set the Legend
	 */
	private static void legendDisabled(Graph c_graph) {
		if (c_graph.getLegends() != null && !c_graph.getLegends().getLegends().isEmpty()) {
			// Legends exist - set to disabled
			((Legend)c_graph.getLegends().getLegends().get(0)).setVisible(false);
		}
	}

	/**
	 * This method sets axes defaults for a specific graph based on the chart type
	 * @param c_graph is the graph for which to set the axes defaults
	 * @param i_chartType is the type of chart
	 */
	private static void setAxesDefaults(Graph c_graph, int i_chartType) {
		ChartArea c_chartArea = c_graph.getChartAreaList().getChartArea();
		// Replaces any existing Axes, so the graph ends up with exactly two axes: category first,
		// then response.
		c_chartArea.setAxes(new Axes());

		//Category Axis
		Axis c_Axis = new Axis();
		c_Axis.setName("Axis0");//$NON-NLS-1$
		c_Axis.setRole("Category");//$NON-NLS-1$
		c_Axis.setLogarithmicPowerVisible(false);
		Line c_MajorTick = new Line();
		Line c_MinorTick = new Line();
		Text c_Label = new Label();
		Text c_AxisValues = new Text();
		Line c_Line = new Line();

		// Only line graphs (type 3) show category major ticks.
		if (i_chartType==3) {//Line Graph
			c_MajorTick.setLineVisible(true);
		}else {
			c_MajorTick.setLineVisible(false);
		}
		c_MajorTick.setLineThickness("1px");//$NON-NLS-1$
		c_MinorTick.setLineVisible(false);
		c_Label.setTextVisible(true);
		c_AxisValues.setTextVisible(true);
		c_Line.setLineVisible(true);

		c_Axis.setMajorTick(c_MajorTick);
		c_Axis.setMinorTick(c_MinorTick);
		c_Axis.setLabel(c_Label);
		c_Axis.setAxisValues(c_AxisValues);
		c_Axis.setLine(c_Line);

		c_chartArea.getAxes().getAxes().add(c_Axis);


		//Response Axis
		Axis r_Axis = new Axis();
		r_Axis.setName("Axis0");//$NON-NLS-1$
		r_Axis.setRole("Response");//$NON-NLS-1$
		r_Axis.setLogarithmicPowerVisible(false);
		Line r_MajorTick = new Line();
		Line r_MinorTick = new Line();
		Text r_Label = new Label();
		Text r_AxisValues = new Text();
		Line r_GridLine = new Line();
		r_MajorTick.setLineVisible(true);
		r_MajorTick.setLineThickness("1px");//$NON-NLS-1$
		r_MinorTick.setLineVisible(false);
		// Only BarLine graphs (type 5) hide the response axis label.
		if (i_chartType==5) {//BarLine Graph
			r_Label.setTextVisible(false);
		}else {
			r_Label.setTextVisible(true);
		}
		r_AxisValues.setTextVisible(true);
		r_GridLine.setLineVisible(true);

		// The response axis gets a grid line but no axis line; the category axis gets the reverse.
		r_Axis.setGrid(r_GridLine);
		r_Axis.setMajorTick(r_MajorTick);
		r_Axis.setMinorTick(r_MinorTick);
		r_Axis.setLabel(r_Label);
		r_Axis.setAxisValues(r_AxisValues);

		c_chartArea.getAxes().getAxes().add(r_Axis);
	}

	/**
	 * This method sets legend defaults for a specific graph based on the chart type
	 * @param c_graph - the graph to set the legend default on
	 * @param i_chartType - the type of chart to set the legend defaults
	 */
	private static void setLegendDefaults(Graph c_graph, int i_chartType) {
		// Replaces all existing legends with one new legend bound to "Chart1".
		c_graph.setLegends(new Legends());
		Legend c_legend = new Legend();

		c_legend.setChart("Chart1");//$NON-NLS-1$
		// Visible by default only for pie (2) and BarLine (5) graphs; bar and line legends start
		// hidden.
		if (i_chartType==2||i_chartType==5) {
			c_legend.setVisible(true);
		}else {
			c_legend.setVisible(false);
		}
		c_legend.setPosition("East");//$NON-NLS-1$
		Text l_Title = new Text();
		// BarLine legends have no visible title; the others show a centered title.
		if (i_chartType==5) {
			l_Title.setTextVisible(false);
		}else {
			l_Title.setTextVisible(true);
			l_Title.setTextAlign("Center");//$NON-NLS-1$
		}
		c_legend.setTitle(l_Title);

		c_graph.getLegends().getLegends().add(c_legend);
	}

	/**
	 * This method sets graph defaults for a specific graph
	 * @param c_graph - the graph to set the graph defaults on
	 */
	private static void setGraphDefaults(Graph c_graph) {
		// The property is set only when absent, so an existing value is never overwritten and
		// repeated calls change nothing.
		if (c_graph.getAttributeExtensions().getProperty("reportStudio:missingLabel") == null) {
			c_graph.getAttributeExtensions().setProperty("reportStudio:missingLabel", "");
		}
	}

}
