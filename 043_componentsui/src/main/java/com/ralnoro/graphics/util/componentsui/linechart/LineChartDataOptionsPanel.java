/*
 * Supplies the line-chart specifics for the shared data options panel: where its table comes from,
 * the five data roles (response, category, subgroup, column, row) with their localized labels, and
 * the icons and strings the panel shows. Each init method builds a GraphDataRole from a resource
 * string, a property name and a variable class, then hands it to the inherited
 * updateVariableControl with its combo box, plus a check box for subgroup, column and row. The
 * variable classes are looked up by name once and cached in static fields shared by every
 * instance, so later roles and later panels reuse them.
 */
package com.ralnoro.graphics.util.componentsui.linechart;

import com.ralnoro.graphics.components.linechart.LineChart;
import com.ralnoro.graphics.components.linechart.LineChartDataModel;
import com.ralnoro.graphics.components.linechart.LineChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.DataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.GraphDataRole;
import com.ralnoro.graphics.util.componentsui.RB;
import com.ralnoro.visuals.Resources;

public class LineChartDataOptionsPanel extends DataOptionsPanel

{
	/**
	 * Passed as the first argument of every RB.getStringResource call in this class, alongside
	 * keys such as ResponseRole.txt.
	 */
	public static final String RB_KEY = "LineChartDataOptionsPanel.";

	/**
	 * Filled lazily by whichever of the category and subgroup roles is built first; the other then
	 * reuses it.
	 */
	@SuppressWarnings("rawtypes")
	static Class classificationVariableClass;

	/**
	 * Shared in the same lazy way by the column and row roles.
	 */
	@SuppressWarnings("rawtypes")
	static Class classificationVariableListClass;

	/**
	 * Only the response role uses this class.
	 */
	@SuppressWarnings("rawtypes")
	static Class analysisVariableListClass;

	public LineChartDataOptionsPanel(String moduleName)
	{
		super(moduleName);
	}

	/**
	 * When the chart is a LineChart whose data model is a LineChartTableDataModel, the table is
	 * taken from that model before the inherited update runs; in any other case the table already
	 * held by the panel is left as it was.
	 */
	public void updateTable()
	{
		if (chart != null)
		{
			if ( (chart instanceof LineChart) )
			{
				LineChartDataModel dataModel = ( (LineChart)chart).getDataModel();
				if ( (dataModel instanceof LineChartTableDataModel) )
				{
					if (dataModel != null)
						table = ( (LineChartTableDataModel)dataModel).getModel();
				}
			}
		}
		// Reached in every case, so the superclass refreshes even when no table could be taken
		// from the chart.
		super.updateTable();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initResponseSection(boolean initialize)
	{
		// On the first call the conditional assignment loads the class and stores it in the static
		// field, and later calls reuse the cached value instead of repeating the reflective
		// lookup.
		responseRole = new GraphDataRole(RB.getStringResource(RB_KEY,
				"ResponseRole.txt"), "ResponseVariable",
				analysisVariableListClass == null ? (analysisVariableListClass = loadClass("com.ralnoro.graphics.components.AnalysisVariableList"))
						: analysisVariableListClass, false);
		updateVariableControl(initialize, responseCombo, responseRole);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initCategorySection(boolean initialize)
	{
		// The category role is the only one built with true as the last argument; it shares its
		// variable class with the subgroup role.
		categoryRole = new GraphDataRole(RB.getStringResource(RB_KEY,
				"CategoryRole.txt"), "CategoryVariable",
				classificationVariableClass == null ? (classificationVariableClass = loadClass("com.ralnoro.graphics.components.ClassificationVariable"))
						: classificationVariableClass, true);
		updateVariableControl(initialize, categoriesCombo, categoryRole);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initSubgroupValue(boolean initialize)
	{
		subgroupRole = new GraphDataRole(RB.getStringResource(RB_KEY,
				"SubgroupRole.txt"), "SubgroupVariable",
				classificationVariableClass == null ? (classificationVariableClass = loadClass("com.ralnoro.graphics.components.ClassificationVariable"))
						: classificationVariableClass, false);
		updateVariableControl(initialize, colorByCombo, subgroupRole, colorByCbx);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initColumnValue(boolean initialize)
	{
		columnRole = new GraphDataRole(RB.getStringResource(RB_KEY,
				"ColumnRole.txt"), "ColumnVariable",
				classificationVariableListClass == null ? (classificationVariableListClass = loadClass("com.ralnoro.graphics.components.ClassificationVariableList"))
						: classificationVariableListClass, false);
		updateVariableControl(initialize, groupByCombo, columnRole, groupByCbx);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initRowValue(boolean initialize)
	{
		rowRole = new GraphDataRole(RB.getStringResource(RB_KEY, "RowRole.txt"),
				"RowVariable",
				classificationVariableListClass == null ? (classificationVariableListClass = loadClass("com.ralnoro.graphics.components.ClassificationVariableList"))
						: classificationVariableListClass, false);
		updateVariableControl(initialize, rowCombo, rowRole, rowCbx);
	}

	/**
	 * Loads the icons for the data roles; images that cannot be loaded are
	 * ignored.
	 */
	protected void initIcons()
	{
		try
		{
			responseIcon = Resources.getImage("PlotResponse.gif");
			categoryIcon = Resources.getImage("PlotCategory.gif");
			groupByIcon = Resources.getImage("PlotGroupBy.gif");
			colorByIcon = Resources.getImage("PlotColorBy.gif");
		} catch (Exception exception)
		{
		}
	}

	protected void initStrings()
	{
		responseAxisString = RB.getStringResource(RB_KEY, "ResponseAxis.txt");
		responseString = RB.getStringResource(RB_KEY, "Response.txt");
		categoryAxisString = RB
				.getStringResource(RB_KEY, "CategoriesAxis.txt");
		matrixString = RB.getStringResource(RB_KEY, "Matrix.txt");
		groupByString = RB.getStringResource(RB_KEY, "GroupBy.txt");
		categoriesString = RB.getStringResource(RB_KEY, "Categories.txt");
		rowString = RB.getStringResource(RB_KEY, "Row.txt");
		colorGroupingString = RB.getStringResource(RB_KEY, "ColorGrouping.txt");
	}

	/**
	 * Resolves a class by its fully qualified name through Class.forName. A missing class is
	 * rethrown as NoClassDefFoundError, which is an Error rather than a checked exception, so the
	 * init methods need no try block and the failure propagates out of whichever one asked for the
	 * class.
	 */
	@SuppressWarnings("rawtypes")
	static Class loadClass(String comClass)
	{
		Class cls = null;
		try
		{
			cls = Class.forName(comClass);
		} catch (ClassNotFoundException exc)
		{
			throw new NoClassDefFoundError(exc.getMessage());
		}

		return cls;
	}
}
