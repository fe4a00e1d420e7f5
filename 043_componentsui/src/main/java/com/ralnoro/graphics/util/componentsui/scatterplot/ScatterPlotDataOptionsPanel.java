/*
 * Sets up the data options panel for a scatter plot: it binds the Y, X, group, column and row
 * roles to their combos, adds a sort role that follows the X variable, and loads scatter-specific
 * icons and labels. Each role names its variable class as a string. That class is resolved once
 * and cached in static fields shared by all instances. The updateRoles flag gates writes to the
 * chart: initCategorySort clears it while it copies the chart's sort into the combo, and
 * updateCategory and updateSortOrder write only while it is set. initCategorySection must run
 * first, because it creates sortRole, which the sort methods use.
 */
package com.ralnoro.graphics.util.componentsui.scatterplot;

import com.ralnoro.graphics.components.ClassificationVariable;
import com.ralnoro.graphics.components.scatterplot.ScatterPlot;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotDataModel;
import com.ralnoro.graphics.components.scatterplot.ScatterPlotTableDataModel;
import com.ralnoro.graphics.util.componentsui.DataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.GraphDataRole;
import com.ralnoro.visuals.Resources;

public class ScatterPlotDataOptionsPanel extends DataOptionsPanel {

    /************************/
    /*  Constant Variables  */
    /************************/

    public final static String RB_KEY = "ScatterPlotDataOptionsPanel.";

  
    /*******************************/
    /*  Protected Instance Members */
    /*******************************/

    protected GraphDataRole sortRole;

    /**************************************/
    /*  Public Constructor                */
    /**************************************/
    
    public ScatterPlotDataOptionsPanel(String graphName) {
        super(graphName);
    }

    /************************************/
    /*  Public Instance Methods         */
    /************************************/

   /**
     * Helper method to update a table.
     * Updates table var. to the model, if the Graph has a table data model.
     */
    public void updateTable() {
    	// The table is replaced only when the chart is a ScatterPlot backed by a table data model.
    	// Otherwise the inherited table stays as it is, and the superclass update then runs on
    	// whichever table is set.
    	if ( chart != null && chart instanceof ScatterPlot)
    	{
    	    ScatterPlotDataModel dataModel = ((ScatterPlot)chart).getDataModel(); 
    		if (dataModel instanceof ScatterPlotTableDataModel && dataModel!=null )
    		{
        	    table = ((ScatterPlotTableDataModel) dataModel).getModel();
    		}
    	}
    	super.updateTable();
    }

    
    /**
     * Initialize the responses roles.
     */
    public void initResponseSection(boolean available) {
        // The ternary caches the class on first use. The first call resolves it by name and stores
        // it, and later calls, from any instance, reuse the stored value.
        responseRole = new GraphDataRole( RB.getStringResource( RB_KEY, "YRole.txt" ),"YVariable",
                plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass, true );
        updateVariableControl( available, responseCombo, responseRole);
    }

    /**
     * Initialize the category roles.
     */
    public void initCategorySection(boolean available) {
        categoryRole = new GraphDataRole( RB.getStringResource( RB_KEY, "XRole.txt" ),"XVariable",
                plotVariableListClass == null ? (plotVariableListClass = classForName("com.ralnoro.graphics.components.PlotVariableList")) : plotVariableListClass, true );        
        // The sort role is created here, so initCategorySort, updateCategory and updateSortOrder
        // depend on this method having run. Its label is the literal "Sort", not a bundle string.
        sortRole = new GraphDataRole("Sort", "SortVariable",
                variableClass == null ? (variableClass = classForName("com.ralnoro.graphics.components.Variable")) : variableClass, false );
        updateVariableControl( available, categoriesCombo, categoryRole );
    }

    /**
     * Initialize the subgroup role.
     */
    public void initSubgroupValue(boolean available) {
        subgroupRole = new GraphDataRole( RB.getStringResource( RB_KEY, "GroupRole.txt" ),"GroupVariable",
                classificationVariableClass == null ? (classificationVariableClass = classForName("com.ralnoro.graphics.components.ClassificationVariable")) : classificationVariableClass, false );
        // Unlike the response and category controls, the subgroup, column and row controls also
        // take a checkbox.
        updateVariableControl( available, colorByCombo, subgroupRole, colorByCbx );   
    }

    /**
     * Initialize the column role.
     */
    public void initColumnValue(boolean available) {
        columnRole = new GraphDataRole( RB.getStringResource( RB_KEY, "ColumnRole.txt" ),"ColumnVariable",
                classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass, false );
        updateVariableControl( available, groupByCombo, columnRole, groupByCbx );
    }

    /**
     * Initialize the row role.
     */
    public void initRowValue(boolean available) {
        rowRole = new GraphDataRole( RB.getStringResource( RB_KEY, "RowRole.txt" ),"RowVariable",
                classificationVariableListClass == null ? (classificationVariableListClass = classForName("com.ralnoro.graphics.components.ClassificationVariableList")) : classificationVariableListClass, false );
        updateVariableControl( available, rowCombo, rowRole, rowCbx );
    }
    
    
    public void initCategorySort()
    {
        // The flag is cleared so that updateCategory and updateSortOrder, which both check it,
        // leave the chart untouched while the combo is set from the chart.
        boolean oldUpdateRoles = updateRoles;
        updateRoles = false;
        // This is the fallback selection. If no entry's sort id matches the chart's sort, the
        // first entry stays selected.
        sortByCombo.setSelectedIndex(0);
        int id = sortRole.getSort(chart, sortRole.getVariable(chart));
        for (int i = 0; i < sortByCombo.getItemCount(); i++)
        {
            // Every combo item must be a SortPair, or the cast fails. The first match wins, so
            // with ids 0, 1, 2 and a chart sort of 2, index 2 is selected.
            if (((SortPair) sortByCombo.getItemAt(i)).getSortID() == id)
            {
               sortByCombo.setSelectedIndex(i);
               break;
            }
        }
        // The earlier value is restored rather than set to true, so a caller that had already
        // cleared the flag keeps it cleared.
        updateRoles = oldUpdateRoles;
    }
    
    public void updateCategory()
    {
        super.updateCategory();
        if (updateRoles)
        {
            // The sort role is pointed at the new X variable before the sort order is reapplied,
            // so the sort always follows the current category.
            sortRole.setVariable(chart,categoryRole.getVariable(chart));
            updateSortOrder();
        }
    }
    
    public void updateSortOrder()
    {
        if (updateRoles)
        {
            // A ClassificationVariable is built from the category variable's column name, and the
            // selected SortPair's id is applied to it. This needs a category variable on the chart
            // and a selected combo item.
            sortRole.setSort(chart,new ClassificationVariable(categoryRole.getVariable(chart).getColumnName()), ((SortPair) sortByCombo.getSelectedItem()).getSortID()); 
        }
    }
    
    protected void initIcons() {
        try {
            responseIcon = Resources.getImage("PlotResponse.gif");
            categoryIcon = Resources.getImage("PlotCategory.gif");
            groupByIcon = Resources.getImage("PlotGroupBy.gif");
            colorByIcon = Resources.getImage("PlotColorBy.gif");
        }
        catch (Exception ex) {}             
    }
    
    protected void initStrings() {
        // Each key is RB_KEY plus a suffix, so this looks up
        // "ScatterPlotDataOptionsPanel.ResponseAxis.txt".
        responseAxisString = RB.getStringResource( RB_KEY, "ResponseAxis.txt");
        responseString = RB.getStringResource( RB_KEY, "Response.txt");           
        categoryAxisString = RB.getStringResource( RB_KEY, "CategoriesAxis.txt");
        groupByString = RB.getStringResource( RB_KEY, "GroupBy.txt");    
        categoriesString = RB.getStringResource( RB_KEY, "Categories.txt");
        rowString = RB.getStringResource( RB_KEY, "Row.txt");           
        matrixString = RB.getStringResource( RB_KEY, "Matrix.txt");
        colorGroupingString = RB.getStringResource( RB_KEY, "ColorGrouping.txt");
    }
    
    // Lazily resolved role variable classes.
    static Class<?> plotVariableListClass;
    static Class<?> variableClass;
    static Class<?> classificationVariableClass;
    static Class<?> classificationVariableListClass;
    
    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class<?> classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError is unchecked, so the role initializers can call this without
            // declaring or catching an exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
