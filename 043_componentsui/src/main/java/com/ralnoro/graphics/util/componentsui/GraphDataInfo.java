/*
 * Finds the data roles for a graph type, each built from a localized label, a role name, the Class
 * of variable object that role takes, and a boolean flag. getGraphDataRoles tests the given class
 * against seven chart classes in a fixed order and hands off to the first matching per-chart
 * method. Chart and variable classes are loaded by name through classForName on first use and
 * cached in static fields that every method shares. Each per-chart method builds a new array on
 * every call, so callers may change what they get back.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;

/**
 * GraphDataInfo defines consistent names for the data roles of SAS Java
 * Graphics Components. This is useful for providing a UI for users.
 */
public class GraphDataInfo {

	/**
	 * First argument to every RB.getStringResource call here, paired with a role key such as
	 * "BarChart.CategoryRole.txt"; it is public, so changing it changes every label lookup made
	 * with it.
	 */
	public static final String RB_KEY = "GraphDataInfo.";
	
	// classes looked up lazily by name
	
	static Class barChartClass;
	/**
	 * Like barChartClass, null until getGraphDataRoles first reaches this test, then cached so
	 * later calls reuse the loaded Class.
	 */
	static Class pieChartClass;
	/**
	 * Loaded only when the bar and pie tests before it have failed, so a pie chart request never
	 * loads this class.
	 */
	static Class scatterPlotClass;
	/**
	 * Cached line plot class; same first-use loading as the chart fields above.
	 */
	static Class linePlotClass;
	/**
	 * Cached line chart class; same first-use loading as the chart fields above.
	 */
	static Class lineChartClass;
	/**
	 * Cached radar chart class; same first-use loading as the chart fields above.
	 */
	static Class radarChartClass;
	/**
	 * Last chart class tested; loaded only when all six earlier tests have failed.
	 */
	static Class barLineChartClass;
	
	/**
	 * Variable-type fields are filled inside the ternaries of the per-chart methods on the first
	 * role that needs them, and then shared by every later role and method.
	 */
	static Class classificationVariableClass;
	/**
	 * Used for the response roles of the bar, bar line, pie and line charts.
	 */
	static Class analysisVariableListClass;
	/**
	 * Used for every column and row role across all seven charts.
	 */
	static Class classificationVariableListClass;
	/**
	 * Used only for the X, Y and Y2 roles of the scatter plot and line plot.
	 */
	static Class plotVariableListClass;
	/**
	 * Used for the color role of both plots and the size role of the scatter plot.
	 */
	static Class variableClass;
	/**
	 * Used only by the radar chart's response role, where the other charts use
	 * analysisVariableListClass.
	 */
	static Class analysisVariableClass;
	
	
	private GraphDataInfo() {
		// all methods are static, and instances do not need to be created
	}

	/**
	 * Get the data roles defined for this {@link Graph}.
	 * 
	 * @param graph
	 *            a {@link Graph}
	 * @return an array of {@link GraphDataRole} objects, or null if the
	 *         GraphDataInfo class does not define any corresponding roles.
	 */
	public static GraphDataRole[] getGraphDataRoles(Graph graph) {
		// Passes the runtime class, so a subclass of a known chart also matches; a null graph
		// raises NullPointerException here before any lookup.
		return getGraphDataRoles(graph.getClass());
	}
	
	/**
	 * Get the data roles defined for Graph objects created from the
	 * specified class of Graph.
	 * 
	 * @param graphClass
	 *            the class of Graph
	 * @return an array of {@link GraphDataRole} objects, or null if the
	 *         GraphDataInfo class does not define any corresponding roles.
	 */
	public static GraphDataRole[] getGraphDataRoles(Class graphClass) {
	
		// Each lookup runs only while its field is null. If classForName throws, the field stays
		// null, so the next call tries the load again.
		if (barChartClass == null) 
			barChartClass = classForName("com.ralnoro.graphics.components.barchart.BarChart");
		// isAssignableFrom is true for the chart class itself and for any subclass of it. The
		// first matching test returns, so a class assignable to two of these charts gets the roles
		// of whichever is tested earlier.
		if (barChartClass.isAssignableFrom(graphClass))
			return getBarChartDataRoles();

		// Reached only after the bar chart test fails. For example, with a PieChart class,
		// barChartClass is loaded and tested false, then this class is loaded and matches.
		if (pieChartClass == null) 
			pieChartClass = classForName("com.ralnoro.graphics.components.piechart.PieChart");
		// A PieChart or a subclass of it returns the five pie roles here, and the five checks
		// below are never run.
		if (pieChartClass.isAssignableFrom(graphClass))
			return getPieChartDataRoles();
	
		// Loaded only once the bar and pie tests have failed.
		if (scatterPlotClass == null) 
			scatterPlotClass = classForName("com.ralnoro.graphics.components.scatterplot.ScatterPlot");
		// The scatter plot gets nine roles, the most of any chart here, including shape, color and
		// size roles.
		if (scatterPlotClass.isAssignableFrom(graphClass))
			return getScatterPlotDataRoles();
		
		// Same lazy load-then-test step as above, for the line plot.
		if (linePlotClass == null) 
			linePlotClass = classForName("com.ralnoro.graphics.components.lineplot.LinePlot");
		// Line plot roles mirror the scatter plot's first six, then add color and style roles, for
		// eight in all.
		if (linePlotClass.isAssignableFrom(graphClass))
			return getLinePlotDataRoles();
	
		// Same lazy load-then-test step, for the line chart.
		if (lineChartClass == null) 
			lineChartClass = classForName("com.ralnoro.graphics.components.linechart.LineChart");
		// Line chart roles have the same six role names and types as the bar chart's, with
		// different label keys.
		if (lineChartClass.isAssignableFrom(graphClass))
			return getLineChartDataRoles();

		// Same lazy load-then-test step, for the radar chart.
		if (radarChartClass == null) 
			radarChartClass = classForName("com.ralnoro.graphics.components.radarchart.RadarChart");
		// Radar roles use a single analysis variable for the response rather than a list.
		if (radarChartClass.isAssignableFrom(graphClass))
			return getRadarChartDataRoles();
	
		// Same lazy load-then-test step, for the bar line chart.
		if (barLineChartClass == null) 
			barLineChartClass = classForName("com.ralnoro.graphics.components.barlinechart.BarLineChart");
		// Bar line chart roles split the response into separate bar and line roles, each with a
		// second variant.
		if (barLineChartClass.isAssignableFrom(graphClass))
			return getBarLineChartDataRoles();
	
		// Any class that matches none of the seven, including other Graph types, gets null, so
		// callers must check for it before using the array.
		return null;
	}

	/**
	 * @return bar line chart data roles
	 */
	public static GraphDataRole[] getBarLineChartDataRoles() {

		// Eight roles. The flag is true only for the first, the category role; the four response
		// roles all take the analysis variable list type. The conditional in each argument loads
		// and caches the variable class if it is still null.
		return new GraphDataRole[] {
				new GraphDataRole(
						RB.getStringResource(RB_KEY, "BarLineChart.CategoryRole.txt"),
						"CategoryVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						true),
				new GraphDataRole(
						RB.getStringResource(RB_KEY, "BarLineChart.BarResponseRole.txt"),
						"BarResponseVariable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(
						RB.getStringResource(RB_KEY, "BarLineChart.BarResponse2Role.txt"),
						"BarResponse2Variable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(
						RB.getStringResource(RB_KEY, "BarLineChart.LineResponseRole.txt"),
						"LineResponseVariable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(
						RB.getStringResource(RB_KEY, "BarLineChart.LineResponse2Role.txt"),
						"LineResponse2Variable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(
						RB.getStringResource(RB_KEY, "BarLineChart.SubgroupRole.txt"),
						"SubgroupVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(
						RB.getStringResource(RB_KEY, "BarLineChart.ColumnRole.txt"),
						"ColumnVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "BarLineChart.RowRole.txt"),
						"RowVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false) };
	}

	/**
	 * @return bar chart data roles
	 */
	public static GraphDataRole[] getBarChartDataRoles() {

		// Six roles: category, two responses, subgroup, column and row. The flag is true only for
		// the category role, and a new array and new role objects are made on each call.
		return new GraphDataRole[] {
				new GraphDataRole(RB.getStringResource(RB_KEY, "BarChart.CategoryRole.txt"),
						"CategoryVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "BarChart.ResponseRole.txt"),
						"ResponseVariable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "BarChart.Response2Role.txt"),
						"Response2Variable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "BarChart.SubgroupRole.txt"),
						"SubgroupVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "BarChart.ColumnRole.txt"),
						"ColumnVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "BarChart.RowRole.txt"),
						"RowVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false) };
	}

	/**
	 * @return pie chart data roles
	 */
	public static GraphDataRole[] getPieChartDataRoles() {

		// Five roles, like the bar chart's minus the second response. The flag is true only for
		// the category role.
		return new GraphDataRole[] {
				new GraphDataRole(RB.getStringResource(RB_KEY, "PieChart.CategoryRole.txt"),
						"CategoryVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "PieChart.ResponseRole.txt"),
						"ResponseVariable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "PieChart.SubgroupRole.txt"),
						"SubgroupVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "PieChart.ColumnRole.txt"),
						"ColumnVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "PieChart.RowRole.txt"),
						"RowVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false) };
	}

	/**
	 * @return scatter plot data roles
	 */
	public static GraphDataRole[] getScatterPlotDataRoles() {

		// Nine roles. The flag is true for both X and Y and false for the rest, including Y2. X, Y
		// and Y2 all take the plot variable list type, while color and size take the general
		// variable type.
		return new GraphDataRole[] {
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.XRole.txt"),
						"XVariable",
						plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.YRole.txt"),
						"YVariable",
						plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.Y2Role.txt"),
						"Y2Variable",
						plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.GroupRole.txt"),
						"GroupVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.ColumnRole.txt"),
						"ColumnVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.RowRole.txt"),
						"RowVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.ShapeRole.txt"),
						"ShapeVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.ColorRole.txt"),
						"ColorVariable",
						variableClass == null ? (variableClass = classForName("com.ralnoro.graphics.components.Variable")) : variableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "ScatterPlot.SizeRole.txt"),
						"SizeVariable",
						variableClass == null ? (variableClass = classForName("com.ralnoro.graphics.components.Variable")) : variableClass,
						false) };
	}

	/**
	 * @return line plot data roles
	 */
	public static GraphDataRole[] getLinePlotDataRoles() {

		// Eight roles with the same X, Y, Y2, group, column, row and color entries as the scatter
		// plot; a style role takes the place of shape and size. The flag is true for X and Y only.
		return new GraphDataRole[]{
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.XRole.txt"),
						"XVariable",
						plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.YRole.txt"),
						"YVariable",
						plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.Y2Role.txt"),
						"Y2Variable",
						plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.GroupRole.txt"),
						"GroupVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.ColumnRole.txt"),
						"ColumnVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.RowRole.txt"),
						"RowVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.ColorRole.txt"),
						"ColorVariable",
						variableClass == null ? (variableClass = classForName("com.ralnoro.graphics.components.Variable")) : variableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LinePlot.StyleRole.txt"),
						"StyleVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false) };
	}

	/**
	 * @return line chart data roles
	 */
	public static GraphDataRole[] getLineChartDataRoles() {

		// Six roles whose names and variable types match the bar chart's in order; only the label
		// keys under the LineChart prefix differ.
		return new GraphDataRole[] {
				new GraphDataRole(RB.getStringResource(RB_KEY, "LineChart.CategoryRole.txt"),
						"CategoryVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LineChart.ResponseRole.txt"),
						"ResponseVariable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LineChart.Response2Role.txt"),
						"Response2Variable",
						analysisVariableListClass == null ? (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")) : analysisVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LineChart.SubgroupRole.txt"),
						"SubgroupVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LineChart.ColumnRole.txt"),
						"ColumnVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "LineChart.RowRole.txt"),
						"RowVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false) };
	}

	/**
	 * @return radar chart data roles
	 */
	public static GraphDataRole[] getRadarChartDataRoles() {

		// Five roles in the pie chart's layout, except the response role takes a single analysis
		// variable instead of a list, through its own cached field.
		return new GraphDataRole[] {
				new GraphDataRole(RB.getStringResource(RB_KEY, "RadarChart.CategoryRole.txt"),
						"CategoryVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						true),
				new GraphDataRole(RB.getStringResource(RB_KEY, "RadarChart.ResponseRole.txt"),
						"ResponseVariable",
						analysisVariableClass == null ? (analysisVariableClass = classForName("com.ralnoro.graphics.components.AnalysisVariable")) : analysisVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "RadarChart.SubgroupRole.txt"),
						"SubgroupVariable",
						classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "RadarChart.ColumnRole.txt"),
						"ColumnVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false),
				new GraphDataRole(RB.getStringResource(RB_KEY, "RadarChart.RowRole.txt"),
						"RowVariable",
						classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass,
						false) };
	}

    // Looks up a class by name; a missing class is reported as an error.
    static Class classForName(String name) {
        // Shared by getGraphDataRoles and every role ternary, so a class missing from the
        // classpath shows up on the first call that needs it.
        try {
            // The one-argument form also initializes the loaded class, so an error thrown by its
            // static setup passes through unchanged.
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // A missing class becomes an Error that carries the original message, so callers of
            // these public methods need no checked-exception handling, and the error ends the
            // whole role lookup.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
