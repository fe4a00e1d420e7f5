/*
 * Builds a Swing panel for assigning table columns to the roles of a Graph, such as response,
 * statistic, category, sort order, color subgroup, group-by column and row. Construction lays out
 * every section through overridable hooks, and updateData then fills each combo box from the
 * TableModel and selects what the chart already holds. User changes reach the chart through two
 * listener classes, which route each combo box or checkbox to an update method, and that method
 * writes the matching GraphDataRole. A single flag, updateRoles, is switched off around every
 * programmatic change to the controls, so events fired while refilling them are not written back
 * into the chart. The Advanced button opens a separate dialog and afterwards re-reads every role
 * from the chart.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.AnalysisVariable;
import com.ralnoro.graphics.components.Graph;
import com.ralnoro.graphics.components.GraphConstants;
import com.ralnoro.graphics.components.Variable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * Subclasses change behaviour by overriding the empty hooks (initSections, initIcons, initStrings,
 * addVariablesToCombo and the init*Section/init*Value methods) and by setting the protected flags
 * and strings before the controls are built.
 */
public class DataOptionsPanel extends JPanel 
{
	
	/**
	 * DataOptionsPanel is the generic Data Options Pane.  Subclasses supply the sections for specific graph types.
	 */
	 
    public static final String RB_KEY="DataOptionsPanel.";
    /**
     * Graph whose roles are read and written; it stays null until setObject receives a Graph, and
     * every role call passes it through.
     */
    protected Graph chart=null;
    /**
     * Source of column names and classes for the combo boxes; while it is null,
     * updateVariableControl disables the controls and updateData disables the Advanced button.
     */
    protected TableModel table=null;
    JButton okBtn;
    JButton cancelBtn;
    JButton applyBtn;
    /**
     * Icons stay null unless initIcons sets them, in which case each section shows an empty
     * padding label instead.
     */
    protected Image responseIcon;
    protected Image categoryIcon;
    protected Image groupByIcon;
    protected Image colorByIcon;

    // Strings               
    protected String responseAxisString;
    /**
     * Section and control labels; they must be set in initStrings, which runs before
     * initVariablePanel builds the labels.
     */
    protected String responseString;
    protected String categoryAxisString;
    protected String categoriesString;
    protected String groupByString;
    protected String rowString;
    protected String matrixString;
    protected String colorGroupingString;

    

    // Combo box values              
    protected JComboBox responseCombo;
    protected JComboBox statisticCombo;            
    protected JComboBox categoriesCombo;
    protected JCheckBox groupByCbx;
    protected JComboBox groupByCombo;
    protected JComboBox sortByCombo;
    protected JCheckBox rowCbx;
    protected JComboBox rowCombo;
    protected JCheckBox colorByCbx;
    protected JComboBox colorByCombo;

    /**
     * The role objects are called directly by the update and init methods and are not assigned in
     * this class, so they must be set before any of those methods runs.
     */
    protected GraphDataRole responseRole;
    protected GraphDataRole categoryRole;
    protected GraphDataRole subgroupRole;
    protected GraphDataRole rowRole;
    protected GraphDataRole columnRole;

    // Arrays for combo box values      
    protected String[] responseArray;
    /**
     * Hold whatever addVariablesToCombo returns, which in this base class is null.
     */
    protected String[] categoriesArray;
    protected String[] groupByArray;
    protected String[] colorByArray;
    protected String[] rowArray;


    // Flags to determine which sections are enabled for each plot.
    protected boolean colorBySection = true;
    /**
     * These flags are read while the controls are built in the constructor, so a subclass must
     * change them in initSections; its own field initializers run only after this constructor
     * returns.
     */
    protected boolean groupEnabled = true;
    protected boolean categoryEnabled = true;
    protected boolean statisticEnabled = true;
    protected boolean sortByEnabled = true;
    /**
     * When false, every listener and update method returns at once; code that changes controls
     * saves this flag, clears it and then restores the saved value, so nested suppressions unwind
     * correctly.
     */
    protected boolean updateRoles = true;

    // Other strings used in combo boxes.      
    protected String noneString;
    protected String automaticString;
    protected String multipleItemsString;

    protected JButton advancedBtn;
    
    /**
     * Lets updateTable skip its call to updateData while it is false.
     */
    boolean updateData = true;

    // Advanced variable assignment dialog.     
    protected AdvancedDataDialog advancedDialog;
    protected boolean dialogUpdated = false;

    // Options for the statistic combo box      
    protected boolean cumulativeStats = true;
    /**
     * Control which entries updateStatisticsCombo offers; they are checked each time the list is
     * rebuilt, so changing them takes effect on the next rebuild.
     */
    protected boolean percentStat     = true;
    protected boolean meanStat        = true;

    /**
     * The title argument is not used by this constructor.
     */
    public DataOptionsPanel(String title) 
    {
        multipleItemsString = RB.getStringResource(RB_KEY, "MultipleVariables.txt");
        noneString = RB.getStringResource(RB_KEY, "None.txt");
        automaticString = RB.getStringResource(RB_KEY, "Automatic.txt");

        // Role updates are held off while the controls are built, because building them can fire
        // combo box events before any chart is present.
        boolean upd = updateRoles;
        updateRoles = false;

        initSections();

        createDialogControls();

        updateRoles = upd;
    }

    /**
    * Sets the data object for the plot.
    *
    * @param obj the data object to use for the plot
    */
    public void setObject(Object obj)
    {
        // Any object that is not a Graph is ignored and leaves the current chart in place.
        if (obj instanceof Graph)
        {
        	chart = (Graph)obj;
        	updateData = false;
        	updateTable();
        	updateData = true;
        }
    }

    /**
     * Runs a full refresh only while the updateData flag is true.
     */
    public void updateTable()
    {
        if (updateData)
        {
        	updateData();
        }
    }

    /**
    * Gets a table to set column names in the dialog.
    *
    * @return the updated TableModel
    */
    public TableModel getTable() {
        return table;
    }

    /**
    * Sets a table to get column names in the dialog.
    *
    */
    public void setTable(TableModel data) {
        table = data;
    }

    /**
    * Gets the data object for the plot.
    *
    * @return the data object being used for the plot
    */
    public Graph getChart() {
        return chart;
    }
        
    /**
     * Hook that runs before any control is built; it is the place to set the section flags.
     */
    protected void initSections() {
        // Do nothing in this base class    
    }

    /**
     * Order matters: icons and strings must exist before initVariablePanel reads them for the
     * section labels.
     */
    protected void createDialogControls() {
        this.setLayout(new BorderLayout());
        initIcons();
        initStrings();
        initVariablePanel();
        initAdvancedButtonPanel();
    }

    protected void initIcons() 
    {
        // Do nothing.  Can be overwritten by subclasses.   
    }

    protected void initStrings() 
    {
        // Do nothing.  Can be overwritten by subclasses.  
    }

    /**
     * Performs a full refresh: each section is rebuilt with reset true and then synced to the
     * chart's current roles, all with role updates held off.
     */
    public void updateData() 
    {
        boolean upd = updateRoles;
        updateRoles = false;
        initResponseSection(true);
        
        updateStatisticsCombo();
        // The statistic choice is enabled only when the section is allowed and the response combo
        // has at least one entry; its selection is synced to the chart only when it is enabled.
        statisticCombo.setEnabled(statisticEnabled && (responseCombo.getItemCount() != 0));
        if (statisticCombo.isEnabled()) {
            initResponseStatistic();
        }


        initCategorySection(true);

        // The sort combo always holds three entries, so with sorting allowed its enablement
        // depends only on whether any category choices exist.
        sortByCombo.setEnabled(sortByEnabled && (categoriesCombo.getItemCount() != 0));
        if (sortByCombo.isEnabled()) {
            initCategorySort();
        }

        initSubgroupValue(true);
        initColumnValue(true);
        initRowValue(true);

        // The Advanced dialog is given the table, so it cannot be opened without one.
        if (table == null)
            advancedBtn.setEnabled(false);
        else
            advancedBtn.setEnabled(true);

        updateRoles = upd;

    }

    /**
     * Re-selects values from the chart without rebuilding any list (reset false); it does not
     * clear updateRoles itself, so its caller must hold role updates off, as the Advanced button
     * listener does.
     */
    public void updateVariableSelections()
    {
        initResponseSection(false);

        initResponseStatistic();


        initCategorySection(false);

        initSubgroupValue(false);
        initColumnValue(false);
        initRowValue(false);
    }

    /**
     * Runs a full refresh, then puts back the caller's flag value; updateData itself still holds
     * updates off while it works.
     */
    public void updateData(boolean newUpdate) 
    {
        boolean oldUpdate = updateRoles;
        updateRoles = newUpdate;
        updateData();
        updateRoles = oldUpdate;

    }

    /**
     * Convenience overload for a control that has no enabling checkbox.
     */
    public void updateVariableControl(boolean reset, JComboBox control,
                                      GraphDataRole dataRole) 
    {
        updateVariableControl(reset, control, dataRole, null);
    }

    /**
     * Refills and selects one variable combo box from the table and the role's current columns;
     * when a checkbox is given, it controls whether the role is used instead of a None entry.
     */
    public void updateVariableControl(boolean reset, JComboBox control,
                                      GraphDataRole dataRole,
                                      JCheckBox optional) 
    {

        // A null control is ignored, so sections a subclass never built can still be passed in.
        if (control == null)
            return;

        boolean upd = updateRoles;
        updateRoles = false;

        // The multiple-variables placeholder is removed first, so that it reappears below only if
        // the role still holds more than one column.
        if (comboContains( control, multipleItemsString)) 
            control.removeItem(multipleItemsString);

        // A reset clears the list and selection; without a reset the existing items are kept and
        // only the selection is synced.
        if (reset) 
        {
	            control.setSelectedItem(null);
	            control.removeAllItems();
	            control.setEnabled(true);
            }

            // With no table there is nothing to choose from, so the control and its checkbox are
            // disabled and the flag is restored before the early return.
            if (table==null)
            {
                updateRoles = upd;

                control.setEnabled(false);
                if (optional != null) {
                    optional.setEnabled(false);
                }

                return;
            }

            // Without a checkbox the list starts with a placeholder: Automatic for a required
            // role, None otherwise, so such a combo always has at least one item.
            if (reset) 
            {
                // Populate combo box     
                if (optional == null) 
                {
                    String s = noneString;
                    if (dataRole.isRequired())
                        s = automaticString;
                    control.addItem(s);
                }

		// Get the proper variable class based on variable role.   
                Class requiredClass = dataRole.getVariableClass();

                for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
	                {
                	// For a role that takes AnalysisVariable or AnalysisVariableList, a column
                	// whose class does not extend Number is skipped; for example, a String column
                	// is left out of the response list but offered for categories.
                	Class columnClass = table.getColumnClass(nCol);

		    // Analysis variables accept only numeric columns.   
                    if (((requiredClass == loadClass("com.ralnoro.graphics.components.AnalysisVariable")) ||
                         (requiredClass == loadClass("com.ralnoro.graphics.components.AnalysisVariableList"))) &&
                        !loadClass("java.lang.Number").isAssignableFrom(columnClass))
                    {
                        continue;
                    }

                    control.addItem(table.getColumnName(nCol));
                }

                // This can only happen for a combo with a checkbox, since the others always
                // received a placeholder.
                if (control.getItemCount() < 1) 
                    control.setEnabled(false);
            }


            // Get the currently selected value    
            String[] sCurVar = dataRole.getColumnNames(chart);

            // The chart reports the role's columns; null means the role is unassigned.
            if (sCurVar != null) 
            {
                // Two or more columns, for example Sales and Cost, cannot be shown as one choice,
                // so the placeholder is selected and the combo is locked until the user clears it
                // through its checkbox or the Advanced dialog.
                if (sCurVar.length > 1) 
                {
                    if (!comboContains( control, multipleItemsString))
                        control.addItem(multipleItemsString);

                    // The selection is set on the model directly, which accepts any value, whereas
                    // a non-editable JComboBox's own setSelectedItem ignores values that are not
                    // in its list.
                    control.getModel().setSelectedItem(multipleItemsString);

                    // Disallow switching as is... user must choose  
                    control.setEnabled(false);
            }
	            else {
	                // A single column name is selected as it stands, even if no matching item was
	                // added.
	                control.getModel().setSelectedItem(sCurVar[0]);
	                control.setEnabled(true);

                }


	            // An assigned role ticks its checkbox so the combo and checkbox agree.
	            if (optional != null) 
	            {
	                optional.setSelected(true);
                }

            }
            else {
                // With a checkbox, an unassigned role unticks it and greys the combo; without one,
                // the placeholder matching the role's required state is shown.
                if (optional != null) 
                {
                    optional.setSelected(false);
                    control.setEnabled(false);
                }
                else {
                    String s = noneString;
                    if (dataRole.isRequired())
                        s = automaticString;
                    control.getModel().setSelectedItem(s);
                    control.setEnabled(true);
                }


            }

        
        // Restores the caller's flag on the normal path; the no-table path restored it before
        // returning.
        updateRoles = upd;
    }

    /**
     * Only String items are compared, so StatisticPair and SortPair entries never match; s must
     * not be null.
     */
    protected boolean comboContains(JComboBox combo,String s) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object o = combo.getItemAt(i);
            if (o instanceof String)
            {
                if (s.equals(o))
                    return true;
            }
        }

        return false;
    }

    /**
     * Sections are stacked in a single GridBag grid: each separator takes a full row, and each
     * control row is an icon cell, a three-cell label and a combo box that ends the row.
     */
    protected void initVariablePanel() {
        GridBagLayout gridbag = new GridBagLayout();

        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setLayout(gridbag);


        // Response, category, optional color grouping and matrix sections are added in that order,
        // which is also their order on screen.
        initResponseControls(panel);
        initCategoryControls(panel);
        
        // Use only specified plots.   
        if (colorBySection)
            initColorGroupingControls(panel);

        // The finished grid fills the center; initAdvancedButtonPanel later places the button row
        // in the south.
        initMatrixControls(panel);

        add(panel, BorderLayout.CENTER);
    }

    
	//Create the "Advanced" button
	protected void initAdvancedButtonPanel() 
	{
	    // The button row is a separator with no text on top and the Advanced button on the right.
	    BorderLayout layout = new BorderLayout();
	    EmptyBorder border = new EmptyBorder(10, 10, 10, 10);
	    JPanel labelSection = getLabelSeparatorPanel(null);
	
	
	    JPanel panel = new JPanel();
	    panel.setLayout(layout);
	    panel.setBorder(border);
	
	    panel.add(labelSection, BorderLayout.NORTH);
	
	    // Create the "Advanced" button   
	    advancedBtn = new JButton(RB.getStringResource(RB_KEY, "Advanced.txt"));
	    panel.add(advancedBtn, BorderLayout.EAST);
	
	    DataOptionsButtonListener bl = new DataOptionsButtonListener();
	    advancedBtn.addActionListener(bl);
	
	    add(panel, BorderLayout.SOUTH);
	
	}
        
    /**
     * Builds the row and group-by lines, each a checkbox that enables its combo box, sharing one
     * checkbox listener and one choice listener between them.
     */
    protected void initMatrixControls(JPanel panel) {
        // Get the layout to add components to     
        GridBagLayout gridbag = (GridBagLayout) panel.getLayout();

        // Add a separator      
        JPanel separator = getLabelSeparatorPanel(matrixString);
        gridbag.setConstraints(separator, getLabelPanelConstraints());
        panel.add(separator);

        // Add an empty label to pad the icon.  
        JLabel label = new JLabel();
        gridbag.setConstraints(label, getIconConstraints());
        panel.add(label);

        // The row line has an empty icon cell only, since no row icon field exists.
        rowCbx = new JCheckBox(rowString);
        gridbag.setConstraints(rowCbx,getLabelConstraints());
        panel.add(rowCbx);

        DataOptionsCheckboxListener cl = new DataOptionsCheckboxListener();
        rowCbx.addItemListener(cl);

        rowCombo = new JComboBox();
        DataOptionsChoiceListener cl1 = new DataOptionsChoiceListener();
        rowCombo.addActionListener(cl1);

        // The row combo is filled with a None option, unlike the group-by combo below.
        rowArray = addVariablesToCombo(rowCombo, "All",true);

        gridbag.setConstraints(rowCombo,     getComboboxConstraints());
        panel.add(rowCombo);

        // Group-by icon, or an empty label to pad the icon.  
        JLabel icon = new JLabel();
        // The same padding rule as the other sections applies: a real icon only when one was
        // supplied.
        if (groupByIcon != null)
            icon = new JLabel(new ImageIcon(groupByIcon));

        gridbag.setConstraints(icon,     getIconConstraints());
        panel.add(icon);

        groupByCbx = new JCheckBox(groupByString);
        gridbag.setConstraints(groupByCbx,getLabelConstraints());
        panel.add(groupByCbx);

        // Group-by is disabled entirely, checkbox and combo, when groupEnabled is false; the row
        // line has no such flag.
        groupByCbx.setEnabled(groupEnabled);

        groupByCombo = new JComboBox();
        groupByArray = addVariablesToCombo(groupByCombo, "All");

        groupByCombo.addActionListener(cl1);
        gridbag.setConstraints(groupByCombo,     getComboboxConstraints());
        panel.add(groupByCombo);

        groupByCbx.addItemListener(cl);

        groupByCombo.setEnabled(groupEnabled);


    }


    /**
     * Builds the response line and the statistic line beneath it; both combos share one choice
     * listener.
     */
    protected void initResponseControls(JPanel panel) {
        // Get the layout to add components to     
        GridBagLayout gridbag = (GridBagLayout) panel.getLayout();

        // Add a separator      
        JPanel separator = getLabelSeparatorPanel(responseAxisString);
        gridbag.setConstraints(separator, getLabelPanelConstraints());
        panel.add(separator);

        JLabel icon = new JLabel();
        if (responseIcon != null)
            icon = new JLabel(new ImageIcon(responseIcon));

        gridbag.setConstraints(icon,     getIconConstraints());
        panel.add(icon);

        // Add the response combo box   
        JLabel label = new JLabel(responseString);
        gridbag.setConstraints(label, getLabelConstraints());
        panel.add(label);

        // The response combo must exist before updateStatisticsCombo runs below, because that
        // method reads its selection.
        responseCombo = new JComboBox();
        DataOptionsChoiceListener cl = new DataOptionsChoiceListener();
        responseCombo.addActionListener(cl);

        // Filled with numeric variables and a None option, which matches the numeric-only filter
        // in updateVariableControl.
        responseArray = addVariablesToCombo(responseCombo, "Numeric", true);

        gridbag.setConstraints(responseCombo, getComboboxConstraints());
        panel.add(responseCombo);

        // Add an empty string for some padding.   
        label = new JLabel(" ");
        gridbag.setConstraints(label, getIconConstraints());
        panel.add(label);

        // Add Statistic    
        label = new JLabel(RB.getStringResource(RB_KEY,"Statistic.txt"));
        gridbag.setConstraints(label, getLabelConstraints());
        panel.add(label);

        // The statistic label and combo are both greyed when statisticEnabled is false.
        label.setEnabled(statisticEnabled);

        // Add the statistic combo box 
        statisticCombo = new JComboBox();
        // The statistic list is filled before its listener is attached, so filling it here fires
        // no role update.
        updateStatisticsCombo();

        statisticCombo.addActionListener(cl);
        gridbag.setConstraints(statisticCombo, getComboboxConstraints());
        panel.add(statisticCombo);

        statisticCombo.setEnabled(statisticEnabled);


    }

    /**
     * Rebuilds the statistic choices from the response selection and the cumulativeStats,
     * percentStat and meanStat flags; callers hold role updates off because clearing and adding
     * items fire action events.
     */
    protected void updateStatisticsCombo() {
        statisticCombo.removeAllItems();

        // Only the exact None string counts as none; Automatic or a null selection leaves the
        // sum-based statistics offered.
        String previousItem = (String) responseCombo.getSelectedItem();
        boolean noneSelected = false;

        if (previousItem != null)
            noneSelected = previousItem.equals(noneString);

        // With None selected the list starts with a plain String entry, which the statistic
        // methods treat as no statistic; with all flags on it then offers Frequency, Cumulative
        // Frequency, Percentage Frequency and Cumulative Percentage Frequency, five entries in
        // all.
        if (noneSelected)
            statisticCombo.addItem(noneString);

        if (!noneSelected)
            statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY,"Sum.txt"),
                                   GraphConstants.STATISTIC_SUM));

        if ( meanStat  && !noneSelected )
           statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY,"Mean.txt"), 
           GraphConstants.STATISTIC_MEAN));

        // Frequency is the one statistic offered in every case, since it needs no response values.
        statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY,"Frequency.txt"), 
        GraphConstants.STATISTIC_FREQ));

        if (cumulativeStats)
        {
            statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY,
            "CumulativeFrequency.txt"),
            GraphConstants.STATISTIC_CUMULATIVE_FREQ));
        }

        if (percentStat)
        {
            statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY,
            "PercentageFrequency.txt"),
            GraphConstants.STATISTIC_PERCENTAGE_FREQ));
        }

        // With a column selected and all flags on, the list ends up as Sum, Mean, Frequency,
        // Cumulative Frequency, Percentage Frequency, Cumulative Percentage Frequency, Percentage
        // Sum and Cumulative Percentage Sum, eight entries.
        if (cumulativeStats && percentStat)
        {
            statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY,
            "CumulativePercentageFrequency.txt"),
            GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_FREQ));
        }

        if (percentStat && !noneSelected )
            statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY,"PercentageSum.txt"), 
                                   GraphConstants.STATISTIC_PERCENTAGE_SUM));
                                   
         if (cumulativeStats  && !noneSelected)
         {
            statisticCombo.addItem(new StatisticPair(RB.getStringResource(RB_KEY, 
                                   "CumulativePercentageSum.txt"), 
                                   GraphConstants.STATISTIC_CUMULATIVE_PERCENTAGE_SUM));
         }
                                                             

    }


    /**
     * Builds the categories line and the sort-by line; categoryEnabled and sortByEnabled grey the
     * matching label and combo.
     */
    protected void initCategoryControls(JPanel panel) {
        // Get the layout to add components to     
        GridBagLayout gridbag = (GridBagLayout) panel.getLayout();

        // Add a separator      
        JPanel separator = getLabelSeparatorPanel(categoryAxisString);
        gridbag.setConstraints(separator,     getLabelPanelConstraints());
        panel.add(separator);

        // Do not display Category Axis Icon if not defined.  
        JLabel icon = new JLabel();
        if (categoryIcon != null)
            icon = new JLabel(new ImageIcon(categoryIcon));

        gridbag.setConstraints(icon,     getIconConstraints());
        panel.add(icon);

        JLabel label = new JLabel(categoriesString);

        gridbag.setConstraints(label,     getLabelConstraints());
        panel.add(label);

        label.setEnabled(categoryEnabled);

 
        categoriesCombo = new JComboBox();
        // The category list is filled before its listener is attached, so filling it fires no role
        // update.
        categoriesArray = addVariablesToCombo(categoriesCombo,"All");

        DataOptionsChoiceListener cl = new DataOptionsChoiceListener();
        categoriesCombo.addActionListener(cl);
        gridbag.setConstraints(categoriesCombo,     getComboboxConstraints());
        panel.add(categoriesCombo);
        categoriesCombo.setEnabled(categoryEnabled);

        // Add an empty string for some padding.   
        label = new JLabel(" ");
        gridbag.setConstraints(label, getIconConstraints());
        panel.add(label);

        label = new JLabel(RB.getStringResource(RB_KEY,"SortBy.txt"));
        gridbag.setConstraints(label,     getLabelConstraints());
        panel.add(label);

        label.setEnabled(sortByEnabled);

        sortByCombo = new JComboBox();
        // The sort entries are fixed, and SORT_NONE comes first so that index 0 is the fallback in
        // initCategorySort.
        sortByCombo.addItem(new SortPair(RB.getStringResource(RB_KEY, "Data.txt"), 
                            GraphConstants.SORT_NONE));
        sortByCombo.addItem(new SortPair(RB.getStringResource(RB_KEY,"Ascending.txt"),
                            GraphConstants.SORT_ASCENDING));
        sortByCombo.addItem(new SortPair(RB.getStringResource(RB_KEY,"Descending.txt"),
                            GraphConstants.SORT_DESCENDING));
        gridbag.setConstraints(sortByCombo,     getComboboxConstraints());
        panel.add(sortByCombo);
        sortByCombo.addActionListener(cl);
        sortByCombo.setEnabled(sortByEnabled);
    }
        
    /**
     * Builds the color subgroup line, which is added only when colorBySection is true; its
     * checkbox enables the combo box, as in the matrix section.
     */
    protected void initColorGroupingControls(JPanel panel) 
    {
        // Get the layout to add components to     
        GridBagLayout gridbag = (GridBagLayout) panel.getLayout();

        // Add a separator      
        JPanel separator = getLabelSeparatorPanel(colorGroupingString);
        gridbag.setConstraints(separator, getLabelPanelConstraints());
        panel.add(separator);

        JLabel icon = new JLabel();
        if (colorByIcon != null)
            icon = new JLabel(new ImageIcon(colorByIcon));

        gridbag.setConstraints(icon,     getIconConstraints());
        panel.add(icon);

        // The checkbox text comes from its own resource key, while colorGroupingString labels only
        // the separator.
        colorByCbx = new JCheckBox(RB.getStringResource(RB_KEY,"SubgroupBy.txt"));
        gridbag.setConstraints(colorByCbx, getLabelConstraints());

        panel.add(colorByCbx);

        DataOptionsCheckboxListener cl = new DataOptionsCheckboxListener();
        colorByCbx.addItemListener(cl);

        colorByCombo = new JComboBox();
        DataOptionsChoiceListener cl1 = new DataOptionsChoiceListener();
        colorByCombo.addActionListener(cl1);

        colorByArray = addVariablesToCombo(colorByCombo, "All");

        gridbag.setConstraints(colorByCombo,     getComboboxConstraints());
        panel.add(colorByCombo);
    }

    // Supporting GraphDataRole types.
    public void initResponseSection(boolean reset) 
    {
    }

    /**
     * Selects the statistic entry whose ID equals the statistic the chart holds for the response
     * variable, with role updates held off.
     */
    public void initResponseStatistic() 
    {
        boolean upd = updateRoles;
        updateRoles = false;
        
        // Index 0 is the fallback when no entry matches; for example, if the chart holds Mean
        // while None is selected, Mean is not in the list and the None entry stays selected.
        statisticCombo.setSelectedIndex(0);

        Variable response = responseRole.getVariable(chart);
        int role = responseRole.getStatistic(chart,response);

        // The None String entry, when present, is skipped because only StatisticPair items carry
        // an ID.
        for (int nIdx = 0; nIdx < statisticCombo.getItemCount(); nIdx++) {
            if (!(statisticCombo.getItemAt(nIdx) instanceof StatisticPair)) {
                continue;
            }

            if (((StatisticPair) statisticCombo.getItemAt(nIdx)).getStatisticID() == role) {
                statisticCombo.setSelectedIndex(nIdx);
                break;
            }
        }

        updateRoles = upd;
    }

    /**
     * Selects the sort entry whose ID matches the chart's sort for the category variable, falling
     * back to the first entry, Data.
     */
    public void initCategorySort() 
    {
        boolean upd = updateRoles;
        updateRoles = false;
        
        sortByCombo.setSelectedIndex(0);

        Variable category = categoryRole.getVariable(chart);
        int sort = categoryRole.getSort(chart,category);

        for (int nIdx = 0; nIdx < sortByCombo.getItemCount(); nIdx++) {
            // The cast is valid because initCategoryControls fills this combo only with SortPair
            // items.
            if (((SortPair) sortByCombo.getItemAt(nIdx)).getSortID() == sort) {
                sortByCombo.setSelectedIndex(nIdx);
                break;
            }
        }

        updateRoles = upd;
    }

    /**
     * Empty hooks that the reset and non-reset refresh paths call; with reset true they must
     * rebuild the list, and with reset false they must only resync the selection.
     */
    public void initCategorySection(boolean reset) 
    {
        // "Categories" label and combobox update those   
    }

    public void initSubgroupValue(boolean reset) 
    {
        // Update the "Color By" combo box  
    }

    public void initColumnValue(boolean reset) 
    {
        // Update the "Group By" combo box  
    }

    public void initRowValue(boolean reset) 
    {
        // Update the "Rows" combo box
    }

    /**
     * Returns the index of the first element equal to s, or -1 when either argument is null or
     * there is no match; for example, for A, B, A and s equal to A it returns 0.
     */
    protected int getIndexValue(String[] array,String s)
    {
        if (array == null)
            return (-1);
        if (s == null)
            return (-1);

        for (int nIdx = 0; nIdx < array.length; nIdx++) 
        {
            if (s.equals(array[nIdx]))
                return (nIdx);
        }

        return (-1);
    }


    /**
     * Fills the combo without a None option.
     */
    protected String[] addVariablesToCombo(JComboBox combo,String types) 
    {
        return addVariablesToCombo( combo, types,false);
    }

    // Adds nothing in this base class.  Can be overwritten by subclasses.
    protected String[] addVariablesToCombo(JComboBox combo,String types,boolean addNoneOption)
    {
        return null;
    }

    /**
     * Builds display names in which each name that occurs more than once is followed by its
     * matching entry of sNums in parentheses; sNums must have at least as many entries as varList.
     */
    private String[] checkForDuplicates(Vector varList, String[] sNums) {
        String[] sVars = new String[varList.size()];

        for (int nCount = 0; nCount < varList.size(); nCount++) {
            Object o = varList.elementAt(nCount);

            // Equal first and last positions mean the name is unique: for Age, Age and Sex with
            // sNums 1, 2 and 3 the result is Age (1), Age (2) and Sex.
            if (varList.lastIndexOf(o) == varList.indexOf(o)) {
                sVars[nCount] = (String) o;
                continue;
            }

            // The copy leaves the Vector element unchanged while the suffix is added.
            String os = new String((String) o);
            os = os + " (" + sNums[nCount] + ")";
            sVars[nCount] = os;
        }

        return (sVars);
    }



    /////////////////////////////////////////////////////////////
    // Private methods
    /////////////////////////////////////////////////////////////

    private GridBagConstraints getLabelPanelConstraints() {
        // A separator spans the whole row, because REMAINDER ends the row after it.
        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.CENTER;
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.gridheight = 1;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 1;
        con.weighty = 1;

        return con;
    }

    /**
     * The combo box ends each control row and grows only horizontally, so its height stays at its
     * preferred size.
     */
    private GridBagConstraints getComboboxConstraints() {
        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.CENTER;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.gridheight = 1;
        con.weightx = 4;
        con.weighty = 1;

        return con;
    }

    /**
     * The icon cell takes one grid column with a horizontal weight of 2, against 3 for the label
     * and 4 for the combo, which sets how extra width is shared.
     */
    private GridBagConstraints getIconConstraints() {
        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.CENTER;
        con.gridwidth = 1;
        con.gridheight = 1;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 2;
        con.weighty = 1;

        return con;
    }

    /**
     * The label spans three grid columns, between the single icon column and the combo that ends
     * the row.
     */
    private GridBagConstraints getLabelConstraints() {
        GridBagConstraints con = new GridBagConstraints();

        con.anchor = GridBagConstraints.CENTER;
        con.gridwidth = 3;
        con.gridheight = 1;
        con.fill = GridBagConstraints.BOTH;
        con.weightx = 3;
        con.weighty = 1;

        return con;
    }

    /**
     * A null sLabel gives an empty label, which leaves the separator line on its own, as in the
     * Advanced row.
     */
    private JPanel getLabelSeparatorPanel(String sLabel) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JLabel lblNew = new JLabel(sLabel);
        panel.add(lblNew, BorderLayout.WEST);
        // Added with no constraint, so BorderLayout puts the line in the center, where it
        // stretches to the right of the label.
        panel.add(new DataOptionsPanel.SeparatorComponent(this));

        return panel;
    }


    //////////////////////////////////////
    // Role updates
    //////////////////////////////////////

    public void updateResponse() {
        // Applies the response choice to the chart and then rebuilds the statistic list, because
        // the set of statistics offered depends on whether None is selected.
        if (!updateRoles) {
            return;
        }

        String value = (String) responseCombo.getSelectedItem();

        // None, Automatic or no selection all clear the response variable in the chart.
        if ((value != null) &&
                (!value.equals(noneString)) &&
                (!value.equals(automaticString))) {
            responseRole.setVariable(chart, value);
        } else {
            responseRole.setVariable(chart,(String)null);
        }

        // A statistic is still needed for the none value.   
        boolean upd = updateRoles;
        // The statistic list is rebuilt with role updates held off, so clearing and refilling it
        // does not write a statistic back.
        updateRoles = false;
        updateStatisticsCombo();
        updateRoles = upd;
            // The selection is then resynced from the chart, because rebuilding the list dropped
            // it.
            initResponseStatistic();
    }

    /**
     * Writes the selected statistic to the response role and to every role whose variable is an
     * AnalysisVariable, and also passes it to the Advanced dialog when that dialog exists.
     */
    public void updateResponseStatistic() {
        if (!updateRoles) {
            return;
        }

        // The None entry is a plain String, so choosing it clears the response variables through
        // the String[] overload.
        if (!(statisticCombo.getSelectedItem() instanceof StatisticPair))
        {
            responseRole.setVariable(chart, (String[])null);
            return;
        }

        Variable response = responseRole.getVariable(chart);

        // When no response variable is assigned, the role is set with null and read again, so that
        // a variable the chart supplies for the empty case can receive the statistic.
        if(response == null)
        {
        	responseRole.setVariable(chart, (String)null);
        	
        	// Try to assign the response to see if this makes a difference.
        	response =  responseRole.getVariable(chart);
        }
        
        // The response role is updated first; the loop below then repeats the same ID for every
        // analysis variable in the chart.
        responseRole.setStatistic(chart,response,
                                  ((StatisticPair) statisticCombo.getSelectedItem()).getStatisticID());

        // Apply the statistic to every analysis variable role.    
        GraphDataRole[] roles = GraphDataInfo.getGraphDataRoles( chart );
        // Each role's variable is read again at this point, so roles changed by the first step are
        // matched against their current variable.
        for( int i = 0; i < roles.length; i++ )
        {
            if (roles[i].getVariable(chart) instanceof AnalysisVariable) 
            {
            	roles[i].setStatistic(chart,roles[i].getVariable(chart),
                                  ((StatisticPair) statisticCombo.getSelectedItem()).getStatisticID() );
            }
        }


        // The dialog is created lazily by the Advanced button, so before its first use there is
        // nothing to update.
        if (advancedDialog != null) 
        {
            advancedDialog.setResponseStatistic (((StatisticPair) statisticCombo.getSelectedItem()).getStatisticID() );
        }
    }

    /**
     * The cast is valid because the sort combo holds only SortPair items.
     */
    public void updateSortOrder() {
        if (!updateRoles) {
            return;
        }

        Variable category = categoryRole.getVariable(chart);
        categoryRole.setSort(chart,category,((SortPair) sortByCombo.getSelectedItem()).getSortID());
    }
    
    /**
     * Reads the statistic straight from the chart, not from the combo box, so it reflects the
     * chart even while role updates are held off.
     */
    public int getResponseStatistic()
    {

    	return responseRole.getStatistic(chart,responseRole.getVariable(chart));
    }

    /**
     * Same rule as the response: None, Automatic or no selection clears the category variable.
     */
    public void updateCategory() {
        if (!updateRoles) {
            return;
        }

        String value = (String) categoriesCombo.getSelectedItem();

        // An unselected or placeholder value becomes null so that the chart holds no category
        // variable.
        if ((value != null) &&
                (!value.equals(noneString)) &&
                (!value.equals(automaticString))) {
            categoryRole.setVariable(chart, value);
        } else {
            categoryRole.setVariable(chart,(String)null);
        }
    }

    /**
     * The row role is set only when its checkbox is ticked and a value is selected; otherwise it
     * is cleared.
     */
    public void updateRow() {
        if (!updateRoles) {
            return;
        }

        String section = (String) rowCombo.getSelectedItem();

        // Unticking the checkbox is how a row assignment is removed, since the row combo's own
        // None option is not filtered here.
        if (rowCbx.isSelected()
                && (section != null)) {
            rowRole.setVariable(chart, section);
        } else {
            // Use null string. 
            rowRole.setVariable(chart,(String)null);
        }
    }

    /**
     * The group-by combo has no None option, so its checkbox is the only way to clear the column
     * role.
     */
    public void updateColumn() {
        if (!updateRoles) {
            return;
        }

        String section = (String) groupByCombo.getSelectedItem();

        if (groupByCbx.isSelected()
                && (section != null)) {
            columnRole.setVariable(chart, section);
        } else {
            // Use null string. 
            columnRole.setVariable(chart,(String)null);
        }
    }

    /**
     * Same checkbox rule as row and column, applied to the color subgroup role.
     */
    public void updateSubgroup() {
        if (!updateRoles) {
            return;
        }

        String section = (String) colorByCombo.getSelectedItem();

        if (colorByCbx.isSelected()
                && (section != null)) {
            subgroupRole.setVariable(chart, section);
        } else {
            // Use null string. 
            subgroupRole.setVariable(chart,(String)null);
        }
    }

    ////////////////////////////////////
    // Internal classes
    ////////////////////////////////////
    class StatisticPair 
    {
        /**
         * Pairs a display name with a GraphConstants statistic ID; toString supplies the text
         * shown in the combo box.
         */
        String statisticName;
        int statisticID;

        public StatisticPair(String name,int id) 
        {
            statisticName = name;
            statisticID = id;
        }

        public String getStatisticName() 
        {
            return statisticName;
        }

        public int getStatisticID() 
        {
            return statisticID;
        }
        
        public String toString()
        {
            return statisticName;
        }
    }

    /**
     * Pairs a display name with a GraphConstants sort ID in the same way, with toString giving the
     * text shown.
     */
    protected class SortPair 
    {
        String sortName;
        int sortID;

        public SortPair(String name,int id) 
        {
            sortName = name;
            sortID = id;
        }

        public int getSortID() 
        {
            return sortID;
        }
        
        public String toString()
        {
            return sortName;
        }        
    }

    /**
     * Draws a horizontal etched line used as a section divider beside a label.
     */
    static class SeparatorComponent extends JComponent 
    {
        private final DataOptionsPanel owner;
        
        public SeparatorComponent(final DataOptionsPanel parent) 
        {
            super();
            owner = parent;
            
            this.setOpaque(true);
        }

        /**
         * A width of 1 lets BorderLayout's center stretch it; the height of 30 sets the height of
         * each separator row.
         */
        public Dimension getPreferredSize() 
        {
            return new Dimension(1, 30);
        }

        /**
         * Two one-pixel lines in shades of the component's background give an etched look.
         */
        public void paint(Graphics g) 
        {
            Dimension d = this.getSize();

            int wid = d.width;
            int hgt = d.height;
            // For a height of 30, offset is 15, so the darker line is drawn at y 15 and the
            // brighter one at y 16.
            int offset = hgt / 2;

            Color color = this.getBackground();
            
            // The brighter line is drawn first, one pixel lower, and the darker line then covers
            // the row above it, shifted one pixel right.
            g.setColor(color.brighter());
            g.drawLine(0, offset + 1, wid - 1, offset + 1);


            g.setColor(color.darker());
            g.drawLine(1, offset, wid, offset);
        }
    }

    /**
     * Handles the group-by, color and row checkboxes: each one enables its combo box, drops the
     * multiple-variables placeholder and then writes its role.
     */
    class DataOptionsCheckboxListener implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // If we are not supposed to be update, do nothing.
            if (!updateRoles) {
                return;
            }

            JCheckBox cb = (JCheckBox) e.getSource();

            // The three branches are identical except for which combo box and which update method
            // they use.
            if (cb == groupByCbx) 
            {

            	// If the chart is not initialized, do nothing.
            	if( groupByCombo.getSelectedItem() == null)
            	{
            		return;
            	}

                boolean b = cb.getModel().isSelected();

                groupByCombo.setEnabled(b);

                // If the combo showed the multiple-variables placeholder, it is removed and the
                // first real entry is selected, so that the role receives a single column name.
                if( ((String)groupByCombo.getSelectedItem()).equals(multipleItemsString))
                {
                    groupByCombo.removeItem(multipleItemsString);
                    groupByCombo.getModel().setSelectedItem(groupByCombo.getModel().getElementAt(0));
                }

                updateColumn();
            } 
            else 
            {

                if (cb == colorByCbx) 
                {

                	// If the chart is not initialized, do nothing.
                	if( colorByCombo.getSelectedItem() == null)
                	{
                		return;
                	}

                    boolean b = cb.getModel().isSelected();
	                colorByCombo.setEnabled(b);

                    // Same placeholder handling as group-by; a checkbox change always writes the
                    // role, whether it is ticked or not.
                    if (((String)colorByCombo.getSelectedItem()).equals(multipleItemsString))
                    {
                        colorByCombo.removeItem(multipleItemsString);
                        colorByCombo.getModel().setSelectedItem(colorByCombo.getModel().getElementAt(0));
                    }

  	                updateSubgroup();
                } 
                else 
                {
                    if (cb == rowCbx) 
                    {
							
                    	// If the chart is not initialized, do nothing.
                    	if( rowCombo.getSelectedItem() == null)
                    	{
                    		return;
                    	}
                    	
                        boolean b = cb.getModel().isSelected();
                        rowCombo.setEnabled(b);

                        // Same placeholder handling; the row role is cleared when the box is
                        // unticked, because updateRow checks isSelected.
                        if (((String)rowCombo.getSelectedItem()).equals(multipleItemsString))
                        {
                            rowCombo.removeItem(multipleItemsString);
                            rowCombo.getModel().setSelectedItem(rowCombo.getModel().getElementAt(0));
                        }
	
	
                        updateRow();
                    }
                }
            }
        }
    }

    /**
     * Routes each combo box's action event to its update method by source identity; the update
     * methods check updateRoles again themselves.
     */
    class DataOptionsChoiceListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // If we are not supposed to be update, do nothing.
            if (!updateRoles) {
                return;
            }

            // Every combo box this listener is attached to is a JComboBox, so the cast holds.
            JComboBox cb = (JComboBox) e.getSource();

            if (cb == statisticCombo) {
                updateResponseStatistic();
            } else if (cb == sortByCombo) {
                updateSortOrder();
            } else if (cb == responseCombo) {
                updateResponse();
            } else if (cb == categoriesCombo) {
                updateCategory();
            } else if (cb == rowCombo) {
                updateRow();
            } else if (cb == groupByCombo) {
                updateColumn();
            } else if (cb == colorByCombo) {
                updateSubgroup();
            }
        }
    }

    /**
     * Opens the Advanced dialog with role updates held off, then re-reads every selection from the
     * chart once setVisible returns.
     */
    class DataOptionsButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            boolean upd = updateRoles;
            updateRoles = false;

            // The dialog is created once and reused; the table and starting statistic are passed
            // only at creation, and later openings pass only the current chart.
            if (advancedDialog == null) 
            {
                // Find the enclosing Dialog or Frame
                Container dialog = DataOptionsPanel.this.getParent();

                // Walks up the parents to the nearest Dialog or Frame to use as the owner; if
                // neither is found, the loop ends at null, which is then passed as the Frame
                // owner.
                while ((!(dialog instanceof Dialog)) &&
                        (!(dialog instanceof Frame)) &&
                        (dialog != null)) 
                {
                    dialog = dialog.getParent();
                }

                // The two constructor forms differ only in the owner type.
                if (dialog instanceof Dialog) 
                {
                    advancedDialog  = new AdvancedDataDialog((Dialog) dialog, table, responseRole.getStatistic(chart, responseRole.getVariable(chart)) );
                } 
                else 
                {
                    advancedDialog  = new AdvancedDataDialog((Frame) dialog, table,responseRole.getStatistic(chart, responseRole.getVariable(chart)) );
                }
            }
            
            // The chart is handed over on every opening, so the dialog always edits the current
            // Graph.
            advancedDialog.setGraph (DataOptionsPanel.this.chart);
		    advancedDialog.setLocationRelativeTo(advancedBtn);
            advancedDialog.setVisible(true);
            // Resyncs selections without rebuilding the lists, so the choices made in the dialog
            // appear here.
            updateVariableSelections();

            updateRoles = upd;
        }
    }
    
    // Load the variable class.    
    static Class loadClass(String className)
    {

        // Resolves a class by its full name for the column filter in updateVariableControl.
        try 
        {
            return (Class.forName(className));
        }
        catch (ClassNotFoundException ex)
        {
            // The checked exception is rethrown as an Error, so callers need no try block; a
            // missing class stops the refresh instead of being ignored.
            throw new NoClassDefFoundError(ex.getMessage());
        }

    }

}
