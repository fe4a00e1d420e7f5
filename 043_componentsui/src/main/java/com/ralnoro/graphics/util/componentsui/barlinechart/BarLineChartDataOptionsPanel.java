/*
 * Sets up the data-role controls for a bar-line chart. Each init method builds a GraphDataRole
 * from a localized label, a property name and the variable class allowed for that role. It passes
 * the role to updateVariableControl with its combo box, plus a checkbox for the color, group and
 * row roles. updateTable swaps in the chart's table model when the chart holds one, then defers to
 * the superclass. The variable classes are loaded by name on first use and cached in static fields
 * shared by all instances.
 */
package com.ralnoro.graphics.util.componentsui.barlinechart;

import com.ralnoro.graphics.components.barlinechart.BarLineChart;
import com.ralnoro.graphics.components.barlinechart.BarLineChartDataModel;
import com.ralnoro.graphics.components.barlinechart.BarLineChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.DataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.GraphDataRole;
import com.ralnoro.visuals.Resources;

/**
 *  Data Options panel for a BarLineChart.
 *  This panel includes variable mapping to different roles.
 */
public class BarLineChartDataOptionsPanel extends DataOptionsPanel {
	public final static String RB_KEY = "BarLineChartDataOptionsPanel.";
	
	/**
	 * Filled on first use by the init methods and reused afterwards. Category and subgroup share
	 * classificationVariableClass, while column and row share classificationVariableListClass.
	 */
	static Class analysisVariableListClass;
    static Class classificationVariableClass;
    static Class classificationVariableListClass;
    
	public BarLineChartDataOptionsPanel(String title) {
		super(title);
	}
	
	public void updateTable() {
		// The table is replaced only when the chart is a BarLineChart whose data model is a
		// BarLineChartTableDataModel. Otherwise the superclass keeps working with whatever table
		// was already set.
		if(super.chart!=null && super.chart instanceof BarLineChart ) {
			BarLineChart barLineChart = (BarLineChart)super.chart;
			BarLineChartDataModel dataModel = barLineChart.getDataModel();
			if(dataModel instanceof BarLineChartTableDataModel && dataModel!=null) {
				super.table=((BarLineChartTableDataModel)dataModel).getModel();
			}
		}
		super.updateTable();
	}
	
    /**
     * Initialize the 'Response' section:
     */
    public void initResponseSection(boolean viewOnly) {
		// The final argument is true only for the category role; the response, subgroup, column
		// and row roles pass false.
		responseRole = new GraphDataRole(RB.getStringResource(RB_KEY,"ResponseRole.txt"),
										"BarResponseVariable",
										analysisVariableListClass != null ? analysisVariableListClass : (analysisVariableListClass = classForName("com.ralnoro.graphics.components.AnalysisVariableList")),
										false);

		updateVariableControl(viewOnly,responseCombo,responseRole);
    }

    /**
     * Initialize the 'Category' section:
     */
    public void initCategorySection(boolean viewOnly) {
		// Category takes a single ClassificationVariable class, while column and row take a
		// ClassificationVariableList class.
		categoryRole = new GraphDataRole(RB.getStringResource(RB_KEY,"CategoryRole.txt"),
										 "CategoryVariable",
										 classificationVariableClass != null ? classificationVariableClass : (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")),
										 true);

		updateVariableControl(viewOnly,categoriesCombo,categoryRole);
    }

    /**
     * Initialize the 'Color by' section
     */
    public void initSubgroupValue(boolean viewOnly) {
        subgroupRole = new GraphDataRole(RB.getStringResource(RB_KEY, "SubgroupRole.txt"),
										 "SubgroupVariable",
								         classificationVariableClass != null ? classificationVariableClass : (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")),
										 false);

		// Unlike the response and category sections, this one also passes colorByCbx; the group-by
		// and row sections likewise pass their own checkboxes.
		updateVariableControl(viewOnly,colorByCombo,subgroupRole,colorByCbx);
    }

    /**
     * Initializes the 'Group By' section. Contains 'Group By' variables.
     */
    public void initColumnValue(boolean viewOnly) {
        columnRole = new GraphDataRole(RB.getStringResource(RB_KEY, "ColumnRole.txt"),
									   "ColumnVariable",
										classificationVariableListClass != null ? classificationVariableListClass : (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")),	
									   false);

		updateVariableControl(viewOnly,groupByCombo,columnRole,groupByCbx);
	}

    /**
     * Initializes the 'Row' section of the matrix.
     */
    public void initRowValue(boolean viewOnly) {
        // Like the column role, the row role is limited to a ClassificationVariableList class.
        rowRole = new GraphDataRole(RB.getStringResource(RB_KEY, "RowRole.txt"),
									"RowVariable",
									classificationVariableListClass != null ? classificationVariableListClass : (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")),
									false);

		updateVariableControl(viewOnly,rowCombo,rowRole,rowCbx);
	}
	
    protected void initIcons() {
        // Any exception while loading is caught and ignored. Icons after the failing one are not
        // attempted and keep their earlier values.
        try{
            responseIcon = Resources.getImage("VBResponse.gif");
            categoryIcon = Resources.getImage("VBCategory.gif");
            groupByIcon = Resources.getImage("VBGroupBy.gif");
            colorByIcon = Resources.getImage("VBColorBy.gif");
        }catch(Exception e){}
    }

    protected void initStrings() {
		// Each label is looked up by the RB_KEY prefix and a .txt resource name.
		responseAxisString = RB.getStringResource(RB_KEY,"ResponseAxis.txt");
		responseString = RB.getStringResource(RB_KEY,"Response.txt");
		categoryAxisString = RB.getStringResource(RB_KEY,"CategoriesAxis.txt");
		matrixString = RB.getStringResource(RB_KEY,"Matrix.txt");
		groupByString = RB.getStringResource(RB_KEY,"GroupBy.txt");
		categoriesString = RB.getStringResource(RB_KEY,"Categories.txt");
		rowString = RB.getStringResource(RB_KEY,"Row.txt");
		colorGroupingString = RB.getStringResource(RB_KEY,"ColorGrouping.txt");
	}
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns a missing class into a NoClassDefFoundError carrying the same message, so the
			// init methods need not handle a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
