/*
 * Configures the data-role panel for radar charts: each init method builds a GraphDataRole from a
 * localized label, a role name and a variable class, then binds it to one of the inherited combo
 * boxes through updateVariableControl. The variable classes are loaded by name once and cached in
 * static fields shared by every instance, so the category and subgroup roles reuse one class and
 * the column and row roles reuse another. updateTable points the inherited table at the radar
 * chart's table model before the base class refreshes.
 */
package com.ralnoro.graphics.util.componentsui.radarchart;

import com.ralnoro.graphics.components.radarchart.RadarChart;
import com.ralnoro.graphics.components.radarchart.RadarChartDataModel;
import com.ralnoro.graphics.components.radarchart.RadarChartTableDataModel;
import com.ralnoro.graphics.util.componentsui.DataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.GraphDataRole;
import com.ralnoro.visuals.Resources;

/**
 * This is the UI for specifying the variables for a radar chart.
 * Spokes, Color by and Group by
 */
public class RadarChartDataOptionsPanel extends DataOptionsPanel {
    /**
     * Prefix joined to each key suffix by RB.getStringResource; for example "ResponseRole.txt"
     * becomes the key "RadarChartDataOptionsPanel.ResponseRole.txt".
     */
    public static final String RB_KEY = "RadarChartDataOptionsPanel.";
    /**
     * Null until initResponseSection first runs, then filled by findClass and reused by later
     * calls.
     */
    static Class analysisVariableClass;
    /**
     * Shared by the category and subgroup roles; whichever init method runs first loads it.
     */
    static Class classificationVariableClass;
    /**
     * Shared by the column and row roles in the same way.
     */
    static Class classificationVariableListClass;

    public RadarChartDataOptionsPanel(String titleString) {
        super(titleString);
    }

    /**
     * Turns off the cumulative, mean and percent statistic options inherited from the base panel.
     */
    protected void initSections() {
        cumulativeStats = false;
        meanStat = false;
        percentStat = false;
    }

    public void updateTable() {
        // Only a RadarChart whose data model is a RadarChartTableDataModel supplies a table;
        // otherwise the inherited table keeps its current value when the base refresh runs.
        if (chart != null && chart instanceof RadarChart) {
            RadarChartDataModel dataModel = ((RadarChart) chart).getDataModel();
            if (dataModel instanceof RadarChartTableDataModel && dataModel != null) {
                table = ((RadarChartTableDataModel) dataModel).getModel();
            }
        }
        super.updateTable();
    }

    public void initResponseSection(boolean required) {
            // The ternary assigns the cached class on the first call and reuses it afterward; the
            // last argument is false here, while the category role passes true.
            responseRole = new GraphDataRole(RB.getStringResource(RB_KEY, "ResponseRole.txt"),
                                              "ResponseVariable",
                                              analysisVariableClass == null ? 
                                              analysisVariableClass = findClass("com.ralnoro.graphics.components.AnalysisVariable")
                                              : analysisVariableClass,
                                              false);
            // Binds the role to the response combo, passing the required flag through unchanged.
            updateVariableControl(required,responseCombo, responseRole);
    }
    
    public void initCategorySection(boolean required) {
            categoryRole = new GraphDataRole(RB.getStringResource(RB_KEY, "CategoryRole.txt"),
                    "CategoryVariable",
                    classificationVariableClass == null ? 
                    classificationVariableClass = findClass( "com.ralnoro.graphics.components.ClassificationVariable")
                    : classificationVariableClass,
                    true);  // categories are required for radar charts

            updateVariableControl(required,categoriesCombo, categoryRole);
    }
    
    
    public void initSubgroupValue(boolean required) {
            subgroupRole = new GraphDataRole( RB.getStringResource(RB_KEY, "SubgroupRole.txt"),
                    "SubgroupVariable",
                    classificationVariableClass == null ? 
                    classificationVariableClass = findClass( "com.ralnoro.graphics.components.ClassificationVariable")
                    : classificationVariableClass,
                    false);
            // The subgroup role drives the color-by combo and its checkbox.
            updateVariableControl(required,colorByCombo, subgroupRole, colorByCbx);
    }

    public void initColumnValue(boolean required) {
        columnRole = new GraphDataRole(RB.getStringResource(RB_KEY, "ColumnRole.txt"),
                "ColumnVariable",
                classificationVariableListClass == null ? 
                classificationVariableListClass = findClass( "com.ralnoro.graphics.components.ClassificationVariableList")
                : classificationVariableListClass,
                false);
        // The column role drives the group-by combo and its checkbox, using the list variable
        // class.
        updateVariableControl(required,groupByCombo, columnRole, groupByCbx);
    }
    
    public void initRowValue(boolean required) {    
            rowRole = new GraphDataRole(RB.getStringResource(RB_KEY, "RowRole.txt"),
                    "RowVariable",
                    classificationVariableListClass == null ? 
                    classificationVariableListClass = findClass("com.ralnoro.graphics.components.ClassificationVariableList")
                    : classificationVariableListClass,
                    false);
            // The row role drives the row combo and its checkbox, sharing the list class with the
            // column role.
            updateVariableControl(required,rowCombo, rowRole, rowCbx);
    }

    protected void initIcons() {
        // Loads the pie icons for the response and category sections; any exception from loading
        // is caught and ignored here.
        try {
            responseIcon = Resources.getImage("PieResponse.gif");
            categoryIcon = Resources.getImage("PieCategory.gif");
        } catch (Exception e) {
        }
    }

    protected void initStrings() {
        // Fills the inherited label strings, each keyed as RB_KEY plus a suffix such as
        // "GroupBy.txt".
        responseAxisString = RB.getStringResource(RB_KEY, "ResponseAxis.txt");
        responseString = RB.getStringResource(RB_KEY, "Response.txt");
        categoryAxisString = RB.getStringResource(RB_KEY, "CategoriesAxis.txt");

        matrixString = RB.getStringResource(RB_KEY, "Matrix.txt");
        groupByString = RB.getStringResource(RB_KEY, "GroupBy.txt");
        categoriesString = RB.getStringResource(RB_KEY, "Categories.txt");
        rowString = RB.getStringResource(RB_KEY, "Row.txt");
        colorGroupingString = RB.getStringResource(RB_KEY, "ColorGrouping.txt");
    }
    
    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError, an Error, so the init methods can
     * call it inside an expression without a throws clause or try block.
     */
    static Class findClass( String className) {
        try {
            return Class.forName( className);
        } catch (ClassNotFoundException nfe) {
            throw new NoClassDefFoundError(nfe.getMessage());
        }
    }
}
