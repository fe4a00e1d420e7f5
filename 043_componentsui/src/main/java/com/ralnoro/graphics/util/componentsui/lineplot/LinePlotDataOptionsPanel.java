/*
 * Specializes the shared data options panel for line plots. Each init method creates the data role
 * for one slot (Y, X with its sort role, group, column, row), binds it to its combo box, and takes
 * labels and icons from the line plot resources. The sort role is tied to the X role: a category
 * change copies the X variable into the sort role and applies the selected sort order again. The
 * inherited updateRoles flag controls whether these methods write back to the chart.
 * initCategorySection must run before any sort method, because it is the only place sortRole is
 * created.
 */
package com.ralnoro.graphics.util.componentsui.lineplot;

import com.ralnoro.graphics.components.PlotVariableList;
import com.ralnoro.graphics.components.lineplot.LinePlot;
import com.ralnoro.graphics.components.lineplot.LinePlotDataModel;
import com.ralnoro.graphics.components.lineplot.LinePlotTableDataModel;
import com.ralnoro.graphics.util.componentsui.DataOptionsPanel;
import com.ralnoro.graphics.util.componentsui.GraphDataRole;
import com.ralnoro.graphics.util.componentsui.RB;

/**
 * Data options panel for line plots.
 */
public class LinePlotDataOptionsPanel extends DataOptionsPanel{

    /** Key for resource bundle */
    public static final String RB_KEY = "LinePlotDataOptionsPanel.";

    /** Role used to sort the category variable */
    protected GraphDataRole sortRole;

    /**
     * Creates LinePlotDataOptionsPanel
     * @param title Title of the panel
     */
    public LinePlotDataOptionsPanel(String title) {
        super(title);
    }

    /**
     * Updates table model.
     * <p>
     * If the line plot uses a table data model, its table model is used
     * as the table of this panel.
     */
    @Override
	public void updateTable()
    {
        // Only a line plot can hold a table data model; for any other chart the table field keeps
        // the value it already had.
        if (chart != null && chart instanceof LinePlot)
        {
            LinePlotDataModel dataModel = ((LinePlot)chart).getDataModel();
            // Any data model that is not a LinePlotTableDataModel leaves table unchanged.
            if (dataModel instanceof LinePlotTableDataModel && dataModel != null)
                table = ((LinePlotTableDataModel)dataModel).getModel();
        }
        // The base update runs after table is replaced, so it sees the line plot's own table
        // model.
        super.updateTable();
    }

    @Override
	public void initCategorySort()
    {
        // updateCategory and updateSortOrder only write to the chart while updateRoles is true.
        // Clearing the flag here keeps the selections made below from being pushed back as a new
        // sort.
        boolean bVal = updateRoles;
        updateRoles = false;
        // Index 0 is the fallback. If no combo entry's sort id matches the chart's current sort,
        // the selection stays here.
        this.sortByCombo.setSelectedIndex(0);
        // Takes the sort type the chart holds for the sort role's variable. For example, if the
        // entries have ids 0, 1 and 2 and the chart reports 2, the loop selects index 2.
        int type = sortRole.getSort(chart, sortRole.getVariable(chart));
        for (int i = 0; i < sortByCombo.getItemCount(); i++)
            if (((SortPair)this.sortByCombo.getItemAt(i)).getSortID() == type)
            {
                this.sortByCombo.setSelectedIndex(i);
                break;
            }

        // Restores the saved value instead of forcing true, so a caller that had cleared the flag
        // keeps it cleared.
        updateRoles = bVal;
    }

    @Override
	public void updateCategory()
    {
        // After the base handles the new category, the sort role takes the same variable, so
        // sorting follows the X axis.
        super.updateCategory();
        if (updateRoles)
        {
            sortRole.setVariable(chart, categoryRole.getVariable(chart));
            updateSortOrder();
        }
    }

    @Override
	public void updateSortOrder()
    {
        // Applies the id of the selected combo entry to a new ClassificationVariable built from
        // the X column name, and only while updateRoles is true.
        if (updateRoles)
            sortRole.setSort(chart,
                new com.ralnoro.graphics.components.ClassificationVariable(categoryRole.getVariable(chart).getColumnName()),
                ((SortPair)this.sortByCombo.getSelectedItem()).getSortID());
    }

    /**
     * Initializes YRole
     * @param b flag passed on to updateVariableControl
     */
    @Override
	public void initResponseSection(boolean b)
    {
        // The role is rebuilt on every call and bound to responseCombo.
        responseRole = new GraphDataRole(RB.getStringResource(RB_KEY, "YRole.txt"), "YVariable",
                    com.ralnoro.graphics.components.PlotVariableList.class, true);
        updateVariableControl(b, this.responseCombo, responseRole);
    }

    /**
     * Initializes XRole
     * @param b flag passed on to updateVariableControl
     */
    @Override
	public void initCategorySection(boolean b)
    {
        categoryRole = new GraphDataRole(RB.getStringResource(RB_KEY, "XRole.txt"), "XVariable",
            PlotVariableList.class, true);
        // The sort role gets no combo box of its own, and its label is not taken from the bundle.
        sortRole = new GraphDataRole("Sort", "SortVariable", com.ralnoro.graphics.components.Variable.class, false);
        updateVariableControl(b, this.categoriesCombo, this.categoryRole);
    }

    /**
     * Initializes GroupRole
     * @param b flag passed on to updateVariableControl
     */
    @Override
	public void initSubgroupValue(boolean b)
    {
        subgroupRole = new GraphDataRole(RB.getStringResource(RB_KEY, "GroupRole.txt"), "GroupVariable",
                    com.ralnoro.graphics.components.ClassificationVariable.class, false);
        // Unlike the Y and X roles, the optional group, column and row roles also pass their
        // checkbox.
        updateVariableControl(b, this.colorByCombo, subgroupRole, colorByCbx);
    }

    /**
     * Initializes ColumnRole
     * @param b flag passed on to updateVariableControl
     */
    @Override
	public void initColumnValue(boolean b)
    {
        columnRole = new GraphDataRole(RB.getStringResource(RB_KEY, "ColumnRole.txt"), "ColumnVariable",
                    com.ralnoro.graphics.components.ClassificationVariableList.class, false);
        updateVariableControl(b, this.groupByCombo, columnRole, groupByCbx);
    }

    /**
     * Initializes RowRole
     * @param b flag passed on to updateVariableControl
     */
    @Override
	public void initRowValue(boolean b)
    {
        rowRole = new GraphDataRole(RB.getStringResource(RB_KEY, "RowRole.txt"), "RowVariable",
                    com.ralnoro.graphics.components.ClassificationVariableList.class, false);
        updateVariableControl(b, rowCombo, rowRole, rowCbx);
    }


    @Override
	protected void initIcons()
    {
        try
        {
            // Any exception skips the remaining assignments and is swallowed, so one missing image
            // leaves that icon and the ones after it unset by this call.
            responseIcon = com.ralnoro.visuals.Resources.getImage("PlotResponse.gif");
            categoryIcon = com.ralnoro.visuals.Resources.getImage("PlotCategory.gif");
            groupByIcon = com.ralnoro.visuals.Resources.getImage("PlotGroupBy.gif");
            colorByIcon = com.ralnoro.visuals.Resources.getImage("PlotColorBy.gif");
        }
        catch (Exception e) {}
    }


    @Override
	protected void initStrings()
    {
        responseAxisString = RB.getStringResource(RB_KEY, "ResponseAxis.txt");
        responseString = RB.getStringResource(RB_KEY, "Response.txt");
        categoryAxisString = RB.getStringResource(RB_KEY, "CategoriesAxis.txt");
        groupByString = RB.getStringResource(RB_KEY, "GroupBy.txt");
        categoriesString = RB.getStringResource(RB_KEY, "Categories.txt");
        rowString = RB.getStringResource(RB_KEY, "Row.txt");
        matrixString = RB.getStringResource(RB_KEY, "Matrix.txt");
        colorGroupingString = RB.getStringResource(RB_KEY, "ColorGrouping.txt");
    }



}
