package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.OverlayChart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.ISASDataVariable;
import com.ralnoro.graphics.util.ods.ResourceLoader;
import com.ralnoro.graphics.util.ods.visualize.Overlay;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *
 * Provides a Dialog for selecting chart data items.
 *
 */
public class DataOptionsDialog extends Dialog {
	
	/**
	 * the Chart to be updated
	 */
	Chart chart = null;
	
    /**
     * Dialog's OK button
     */
   Button okBtn;   

    /**
     * Dialog's Cancel button.
     */
   Button cancelBtn;       

    /**
     * Dialog's Apply button.
     */
   Button applyBtn;

	/**
	 * Chart applet 
	 */
    Applet applet;  

	/**
	 * Resource Bundle
	 */
	 ResourceBundle appRB;

	
	/** 
	 * Response section icon 
	 */
    Image responseIcon;

	/** 
	 * Category section icon 
	 */
    Image categoryIcon;

	/**
	 * Group by icon
	 */
    Image groupByIcon;

	/**
	 * Depth icon
	 */
    Image depthIcon;

	/**
	 * Color by icon
	 */
    Image colorByIcon;
    
    String responseAxisString;      // String value for the Response Axis Section
    String responseString;          // String value for the Response label
    String categoryAxisString;      // String value for the Category Axis Section
    String categoriesString;        // String value for the Category and Depth labels
    String groupByString;           // String value for the Group By section label
    String depthAxisString;         // String value for the Depth Axis Section

    /**
     * Choice component containing the list of numeric variables.
     */
    Choice responseChoice;         

    /**
     * Choice component containing the list of statistical options
     */
    Choice statisticChoice;       

    /**
     * Choice component containing the list of categorical variables.
     */
    Choice categoriesChoice;         

    /**
     * Checkbox in Group By section .
     */
    Checkbox groupByCbx;           
    
    /**
     * Choice component containing the list of groups.
     */
    Choice groupByChoice;           

    /**
     * Choice component for Sort By section .
     */
    Choice sortByChoice;          
    
    /**
     * Checkbox in Depth section.
     */
    Checkbox depthCbx;
    
    /**
     * Choice component containing the list of depths.
     */
    Choice depthChoice;           

    /**
     * Checkbox in Color By section.
     */
    Checkbox colorByCbx;           
    
    /**
     * Choice component containing the list of Colors.
     */
    Choice colorByChoice;  
    
    /**
     * String array containing the numeric variable names.
     */
    String[] responseArray;           

    /**
     * String array containing the category variable names.
     */
    String[] categoriesArray;

    /**
     * String array containing the group variable names.
     */
    String[] groupByArray;


    /**
     * String array containing the depth variable names.
     */
    String[] depthArray;

    /**
     * String array containing the color by variable names.
     */
    String[] colorByArray;

    /**
     * depthSection and colorBySection decide whether those sections are built. The *Enabled flags
     * decide whether controls are active. Subclasses set all of them in initSections.
     */
    boolean depthSection = true;
    boolean colorBySection = true;          
    boolean groupEnabled = true;
    boolean categoryEnabled = true;
    boolean statisticEnabled = true;
    boolean sortByEnabled = true;
    boolean depthEnabled = true;
    
    /**
     * Snapshot of the chart's settings, taken each time the dialog is shown and used by
     * restoreChart.
     */
    String savedResponse = "";
    String savedStatistic = "";
    String savedCategory = "";
    boolean savedGroupByState;
    String savedGroupBy = "";
    String savedSortBy = "";
    boolean savedDepthState;
    String savedDepth = "";
    boolean savedColorByState;
    String savedColorBy = "";
    boolean dialogUpdated = false;

    /**
     * When false, the cumulative statistics are left out of the statistic list.
     */
    boolean cumulativeStats = true;

	/**
	 * Creates a new DataOptionsDialog.
	 */
	public DataOptionsDialog(
					Frame parent, 				// Parent frame
					Applet newApplet, 			// Chart applet
					Chart newChart,				//Chart
					ResourceBundle rb 			// Resources
	)
	{
		super(parent);
		
		setBackground(SystemColor.control);	//Set the Data Options dialog background color
    	setForeground(SystemColor.controlText);
    	
    	//Initialize the language string
		appRB = rb;

		//Initialize the dialog title string
        setTitle(ResourceLoader.getResourceString(appRB, "DataOptions.DataOptions.txt", "Data Options"));        //Set the dialog to modal
        setModal(true);
        
        //Initialize the chart object
        chart = newChart;
        
        //Initialize the applet instance
        applet = newApplet;    
 
        //Add the event listener to the dialog
        addWindowListener(new DialogWindowListener(this));

        //Set the inital dimensions of the Dialog        
        setSize(320, 370);

        // Subclasses set the section and enable flags here, and createDialogControls reads them to
        // decide which controls exist, so this order must hold. Overrides of both hooks run from
        // this constructor, before any subclass field initializers.
        this.initSections();

        this.createDialogControls();

        //Translate the font size
        Font font = this.getFont();
		// The font size comes from the resource bundle, and a non-numeric value falls back to 11.
		// It is applied last, after the controls exist; those without their own font inherit it.
		String sizeString = ResourceLoader.getResourceString(rb, "DataOptions.FontSize.lcl", "11");
		int fontSize;
		try {
			fontSize = Integer.parseInt(sizeString);
		} catch (NumberFormatException e) {
			fontSize = 11;
		}
			

        //Change the font
        this.setFont(FontManager.getFont(font.getName(), font.getStyle(), fontSize));        
        }


    /**
     * Adjust the height of the dialog and shift the components
     * by the insets once the peer has been created.
     * 
     */
    public void addNotify()
    {
            Dimension d = getSize();
            // The size is read before the peer exists, because the insets are only known once
            // addNotify has created it.
            super.addNotify();
            // addNotify can run again after the peer is disposed; the flag keeps the insets from
            // being applied twice.
            if (fComponentsAdjusted)
                    return;
            // First, unmultiply the size
            Insets ins = getInsets();
            setSize(ins.left + ins.right + d.width,
                            ins.top + ins.bottom + d.height);

            // Now adjust all the components.
            Component[] components = getComponents();
            // Every child is moved by the left and top insets so nothing sits under the window
            // border. For example, a top inset of 22 moves a control at y=0 to y=22.
            for (int i = 0; i < components.length; i++)
            {
                    Point p = components[i].getLocation();
                    p.translate(ins.left, ins.top);
                    components[i].setLocation(p);
            }
            
            // Remember that we have changed the size/location of components
            // to adjust for the inset.
            fComponentsAdjusted = true;
    }

    boolean fComponentsAdjusted = false;

	
	/**
	 * Hook for subclasses to configure the sections of the Data Options dialog.
     * 
	 */
	protected void initSections()
	{
	}
	
	
	/**
	 * Create Controls for the Data Options dialog.
     * 
	 */
	protected void createDialogControls()
	{
        //Set the layout manager to use the BorderLayout        
        BorderLayout layout = new BorderLayout();
        this.setLayout(layout);
        
        // Icons are loaded and strings set before the panels are built, because the sections read
        // both.
        this.initIcons();
        
        this.loadIcons();
        
        this.initStrings();
        
        this.initButtonPanel();
        
        this.initVariablePanel();
	}
	
	/**
     * Initialize all the icons for the Data Options dialog
	 */
	protected void initIcons()
	{
	}
	
	/**
     * Load all of the icons in the Data Options dialog
	 */
	protected void loadIcons()
	{
    	try {
            // Waits until every non-null icon has loaded before the sections are built. The icons
            // stay null unless a subclass sets them in initIcons. A failure is printed, and
            // building continues.
            MediaTracker tracker = new MediaTracker(this);
            if ( responseIcon != null )
            	tracker.addImage(responseIcon, 0);
            if ( categoryIcon != null )
            	tracker.addImage(categoryIcon, 0);
            if ( groupByIcon != null )
                tracker.addImage(groupByIcon, 0);
            if ( depthIcon != null )
                tracker.addImage(depthIcon, 0);
            if ( colorByIcon != null )
                tracker.addImage(colorByIcon, 0);
            tracker.waitForAll();
         } catch ( Exception e ){
            	e.printStackTrace();
         }
	}
	
	/**
     * Initialize the String values used in the Data Options dialog
	 */
	protected void initStrings()
	{
	}

	/**
	 * Create and initialize the variable panel component
	 */
	protected void initVariablePanel()
	{
        //Create the Grid Bag Layout to be used for the Variable Panel
        GridBagLayout layout = new GridBagLayout();

        //Create the Variable Panel
        Panel variablePanel = new Panel();
        variablePanel.setLayout(layout);
        
        this.initResponseControls(variablePanel);
        
        this.initCategoryControls(variablePanel);
        

        if ( depthSection )
        	this.initDepthControls(variablePanel);
        else {
        	// Without a depth section nothing ever removes the statistic sorts, so the list keeps
        	// all 5 items. sortByChoice is created in initCategoryControls, which must run before
        	// this.
        	sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"));
        	sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic"));
        }
        
        if ( colorBySection ) 
        	this.initColorGroupingControls(variablePanel);

        add(variablePanel, BorderLayout.CENTER);   
	}
	
	/**
	 * Initialize the contents of the Response Panel
	 */
	protected void initResponseControls(Panel variablePanel)
	{
        //Get the Grid Bag Layout
        GridBagLayout layout = (GridBagLayout)variablePanel.getLayout();
        
        Panel labelPanel = getLabelSeparatorPanel(responseAxisString);
        layout.setConstraints(labelPanel, this.getLabelPanelConstraints());
        variablePanel.add(labelPanel);
        
        //Create the image component
        ImageComponent responseIC = new ImageComponent(responseIcon);
        layout.setConstraints(responseIC, this.getIconConstraints());
        variablePanel.add(responseIC);

        Label responseLbl = new Label(responseString);
        
        //Dummy the control of the Label layout and then add it to the panel
        layout.setConstraints(responseLbl, this.getLabelConstraints());
        variablePanel.add(responseLbl);
        
        
        //Create the Response Choice
		responseChoice = new Choice();
		responseChoice.addItemListener(new DataOptionsChoiceListener());
        
        //Add the list of Numeric Variables to the Response Choice Component and to a String Array
        responseArray = addVariablesToChoice(responseChoice, "Numeric",true);
        
        layout.setConstraints(responseChoice, this.getComboboxConstraints());
        variablePanel.add(responseChoice);
        
        // A blank label fills the icon column so the Statistic label lines up under the Response
        // label.
        Label spacer = new Label(" ");
        layout.setConstraints(spacer, this.getIconConstraints());
        variablePanel.add(spacer);
        
        Label statisticLbl = new Label(ResourceLoader.getResourceString(appRB, "DataOptions.Statistic.txt", "Statistic"));
        layout.setConstraints(statisticLbl, this.getLabelConstraints());
        variablePanel.add(statisticLbl);
        statisticLbl.setEnabled(this.statisticEnabled);
        
        
  		statisticChoice = new Choice();
        // Needs responseArray and a filled responseChoice, which is why it comes after them.
        this.updateStatisticsChoice();
        
        layout.setConstraints(statisticChoice, this.getComboboxConstraints());
        variablePanel.add(statisticChoice);
        statisticChoice.setEnabled(this.statisticEnabled);

	}
	
	/**
     * Update the contents of the Statistics combo box.
     */
    protected void updateStatisticsChoice()
    {
        // Remove current Statistics from the Choice component and add the 
        // updated list to the Statistics Choice component
        statisticChoice.removeAll();
      
        // responseArray and the items of responseChoice are parallel, so the selected index names
        // the variable. This must not run before both are filled.
        int index = responseChoice.getSelectedIndex();
        String variable = index >= 0 && index < responseArray.length ? responseArray[index] : null;
                
        // Check whether or not the selected numeric variable contains any 
        // negative values
        boolean missingValues = variable != null && chart.varContainsNegativeValues(variable);
        boolean frequencyOnly = false;
        // "<None>" stands for the Frequency variable, so only frequency statistics apply.
        if ( variable == null || responseChoice.getSelectedItem().equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>")) ) {
            missingValues = false;
            frequencyOnly = true;
        }
      
        // With cumulativeStats on, the resulting lists are as follows. A numeric variable without
        // negatives gives Sum, Mean, Frequency, Cumulative Frequency, Percentage and Cumulative
        // Percentage. With negatives it gives Sum, Mean, Frequency and Cumulative Frequency.
        // "<None>" gives only Frequency and Cumulative Frequency.
        if ( frequencyOnly ) {
        	//Do not add any of the statistics
        }
        else {
        	//Add the Sum and Mean which are valid only if the Response value is not equal to "None"
            statisticChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.Sum.txt", "Sum"));
            statisticChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.Mean.txt", "Mean"));
        }
        
        //Add the frequency statistic and the cumulative frequency statistic according to the value of Response.        
        statisticChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.Frequency.txt", "Frequency"));
        
        if ( cumulativeStats )
            statisticChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.CumulativeFrequency.txt", "Cumulative Frequency"));
        //Add the following statistics if the Response value is not equal to "None" and there are no
        //negative values in the data set.
        if ( ! missingValues && ! frequencyOnly) {
            statisticChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.Percentage.txt", "Percentage"));
        }

        //Add the following statistics if the Response value is not equal to "None" and there are no 
        //negative values in the data set.
        if ( cumulativeStats && !missingValues && !frequencyOnly )
            statisticChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.CumulativePercentage.txt", "Cumulative Percentage"));
    }

	/**
	 * Initialize the contents of the Category Panel
	 */
	protected void initCategoryControls(Panel variablePanel)
	{
        //Get the Grid Bag Layout
        GridBagLayout layout = (GridBagLayout)variablePanel.getLayout();        

        Panel labelPanel = getLabelSeparatorPanel(categoryAxisString);
        layout.setConstraints(labelPanel, this.getLabelPanelConstraints());
        variablePanel.add(labelPanel);
        
        //Create the image component
        ImageComponent categoryIC = new ImageComponent(categoryIcon);
        layout.setConstraints(categoryIC, this.getIconConstraints());
        variablePanel.add(categoryIC);
        
        //Create the Categories Label and add to panel
        Label categoriesLbl = new Label(categoriesString);
        //Dummy the control of the Label layout and then add it to the panel
        
        layout.setConstraints(categoriesLbl, this.getLabelConstraints());
        variablePanel.add(categoriesLbl);
        categoriesLbl.setEnabled(this.categoryEnabled);
        
        //Create the Categories Choice and add to the panel
        categoriesChoice = new Choice();
        
        //Add the list of Categorical Variables to the Category Choice Component and to a String Array
        categoriesArray = addVariablesToChoice(categoriesChoice, "All");
        layout.setConstraints(categoriesChoice, this.getComboboxConstraints());
        variablePanel.add(categoriesChoice);
        categoriesChoice.setEnabled(this.categoryEnabled);

        
        //Create the image component
        ImageComponent groupByIC = new ImageComponent(groupByIcon);
        layout.setConstraints(groupByIC, this.getIconConstraints());
        variablePanel.add(groupByIC);
        
        //Create the Group By Checkbox
        groupByCbx = new Checkbox(groupByString);
        layout.setConstraints(groupByCbx, this.getLabelConstraints());
        variablePanel.add(groupByCbx);
        groupByCbx.setEnabled(this.groupEnabled);
        
        //Create the Group By Choice        
        groupByChoice = new Choice();

        //Add the list of Categorical Variables to the Group By Choice Component and to a String Array
        groupByArray = addVariablesToChoice(groupByChoice, "All");
          
        layout.setConstraints(groupByChoice, this.getComboboxConstraints());
        variablePanel.add(groupByChoice);
        groupByCbx.addItemListener(new DataOptionsCheckboxListener());
        groupByChoice.setEnabled(this.groupEnabled);
        
        // A blank label fills the icon column so Sort by lines up under Group By.
        Label spacer = new Label(" ");
        layout.setConstraints(spacer, this.getIconConstraints());
        variablePanel.add(spacer);

        //Create the Sort By Label
        Label sortByLbl = new Label(ResourceLoader.getResourceString(appRB, "DataOptions.SortBy.txt", "Sort by:"));
        layout.setConstraints(sortByLbl, this.getLabelConstraints());
        variablePanel.add(sortByLbl);
        sortByLbl.setEnabled(this.sortByEnabled);
        
        //Create the Sort by Choice
        sortByChoice = new Choice();
        sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.Data.txt", "Data"));
        sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.Ascending.txt", "Ascending"));
        sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.Descending.txt", "Descending"));
          
        layout.setConstraints(sortByChoice, this.getComboboxConstraints());
        variablePanel.add(sortByChoice);
        sortByChoice.setEnabled(this.sortByEnabled);

	}
	
	/**
	 * Initialize the contents of the Depth Panel
	 */
	protected void initDepthControls(Panel variablePanel)
	{
		//Get the Grid Bag Layout
        GridBagLayout layout = (GridBagLayout)variablePanel.getLayout();  
        
        Panel labelPanel = getLabelSeparatorPanel(depthAxisString);
        layout.setConstraints(labelPanel, this.getLabelPanelConstraints());
        variablePanel.add(labelPanel);
        
        //Create the image component
        ImageComponent depthIC = new ImageComponent(depthIcon);
        layout.setConstraints(depthIC, this.getIconConstraints());
        variablePanel.add(depthIC);
            
        depthCbx = new Checkbox(categoriesString);
        layout.setConstraints(depthCbx, this.getLabelConstraints());
        variablePanel.add(depthCbx);
        
        depthChoice = new Choice();

        //Add the list of Categorical Variables to the Depth Choice Component and to a String Array
        depthArray = addVariablesToChoice(depthChoice, "All");
        layout.setConstraints(depthChoice, this.getComboboxConstraints());
        variablePanel.add(depthChoice);
        depthCbx.addItemListener(new DataOptionsCheckboxListener());
        depthChoice.setEnabled(this.depthEnabled);
        depthCbx.setEnabled(this.depthEnabled);
	}
	
	/**
	 * Initialize the contents of the Color Grouping Panel
	 */
	protected void initColorGroupingControls(Panel variablePanel)
	{
        //Get the Grid Bag Layout
        GridBagLayout layout = (GridBagLayout)variablePanel.getLayout();        
        
        String colorGrouping = ResourceLoader.getResourceString(appRB, "DataOptions.ColorGrouping.txt", "Color grouping");
        Panel labelPanel = getLabelSeparatorPanel(colorGrouping);
        layout.setConstraints(labelPanel, this.getLabelPanelConstraints());
        variablePanel.add(labelPanel);
        
        //Create the image component
        ImageComponent colorByIC = new ImageComponent(colorByIcon);
        layout.setConstraints(colorByIC, this.getIconConstraints());
        variablePanel.add(colorByIC);
        
        colorByCbx = new Checkbox(ResourceLoader.getResourceString(appRB, "DataOptions.ColorBy.txt", "Subgroup by:"));
        layout.setConstraints(colorByCbx, this.getLabelConstraints());
        variablePanel.add(colorByCbx);
        colorByCbx.addItemListener(new DataOptionsCheckboxListener());
        
        colorByChoice = new Choice();
        //Add the list of Categorical Variables to the Color By Choice Component and to a String Array
        colorByArray = addVariablesToChoice(colorByChoice, "All");
        layout.setConstraints(colorByChoice, this.getComboboxConstraints());
        variablePanel.add(colorByChoice);
		
	}
	
	/**
     * Select the correct values for each control based on the chart.
	 */
	protected void initControlValues()
	{
		// A fresh showing starts with no changes to undo.
		dialogUpdated = false;
		
        this.initResponseSection();
        this.initCategorySection();

        if ( depthSection )
                this.initDepthSection();
        if ( colorBySection )
                this.initColorBySection();

	}
	
	/**
	 * This method returns the index that the <code>stringValue</code> has in the 
	 * <code>array</code>.
	 * If <code>stringValue</code> does not exist in the <code>array</code> this
	 * method returns -1
	 */
	protected int getIndexValue(String[] array, String stringValue)
	{
		// A null array or value gives -1. The match is exact and case-sensitive, and the first hit
		// wins.
		if ( array == null || stringValue == null )
			return -1;
		
		for ( int i = 0; i < array.length; i++ ) {
			if ( stringValue.equals(array[i]) )
				return i;
		}
	
		return -1;
	}
	
	/**
	 * Update the Response common controls on the Data Options dialog.
	 */
	protected void initResponseSection()
	{
        // A dependent variable missing from the numeric list, such as Frequency, is shown as
        // "<None>".
        savedResponse = chart.GetDependentVariable(false);
        
        int responseValue = getIndexValue(responseArray, savedResponse);
        
        if ( responseValue == -1 ) {
            savedResponse = ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>");
            responseValue = getIndexValue(responseArray, savedResponse);
        }
        
        if ( responseValue != -1 )
            responseChoice.select(responseValue);

        // The statistic list depends on the response, so it is rebuilt before the saved statistic
        // is selected in it.
        this.updateStatisticsChoice();

        savedStatistic = chart.GetStatistic();
        // Chart keys are mapped to their localized labels, and null means Sum. An unknown key is
        // left as is, and select(String) with no matching item leaves the selection unchanged.
        if ( savedStatistic == null )
        	savedStatistic = ResourceLoader.getResourceString(appRB, "DataOptions.Sum.txt", "Sum");
        else if (savedStatistic.equals("CumulativeFrequency") ) 
        	savedStatistic = ResourceLoader.getResourceString(appRB, "DataOptions.CumulativeFrequency.txt", "Cumulative Frequency");
        else if ( savedStatistic.equals("CumulativePercentage") )
        	savedStatistic = ResourceLoader.getResourceString(appRB, "DataOptions.CumulativePercentage.txt", "Cumulative Percentage");
        else if ( savedStatistic.equals("Mean") )
        	savedStatistic = ResourceLoader.getResourceString(appRB, "DataOptions.Mean.txt", "Mean");
        else if ( savedStatistic.equals("Frequency") )
        	savedStatistic = ResourceLoader.getResourceString(appRB, "DataOptions.Frequency.txt", "Frequency");
        else if ( savedStatistic.equals("Sum") )
        	savedStatistic = ResourceLoader.getResourceString(appRB, "DataOptions.Sum.txt", "Sum");
        else if ( savedStatistic.equals("Percentage") )
        	savedStatistic = ResourceLoader.getResourceString(appRB, "DataOptions.Percentage.txt", "Percentage");

        statisticChoice.select(savedStatistic);
	}
	
	/**
	 * Update the Category common controls on the Data Options dialog.
	 */
	protected void initCategorySection()
	{
		String sortOrder;
		
        savedCategory = chart.GetIndependentVariable(false);
        categoriesChoice.select(getIndexValue(categoriesArray, savedCategory));
    
        if ( sortByEnabled ) {
            // Chart sort keys are mapped to localized labels; anything else shows as Data.
            sortOrder = chart.GetSortOrder();
            if ( "Ascending".equals(sortOrder) ) {
                savedSortBy =
                	ResourceLoader.getResourceString(appRB, "DataOptions.Ascending.txt", "Ascending");
                sortByChoice.select(savedSortBy);
            } else if ( "Descending".equals(sortOrder) ) {
                savedSortBy =
                	ResourceLoader.getResourceString(appRB, "DataOptions.Descending.txt", "Descending");
                sortByChoice.select(savedSortBy);
            } else if ( "AscendingStatistic".equals(sortOrder) ) {
                savedSortBy =
                	ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic");
                sortByChoice.select(savedSortBy);
            } else if ( "DescendingStatistic".equals(sortOrder) ) {
                savedSortBy =
                	ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic");
                sortByChoice.select(savedSortBy);
            } else {
                savedSortBy =
                	ResourceLoader.getResourceString(appRB, "DataOptions.Data.txt", "Data");
                sortByChoice.select(savedSortBy);
            }
        }     
        // Group is set here and depth later in initControlValues. So when the chart has both a
        // group and a depth variable, the depth section wins: depth is checked, and group is
        // unchecked and disabled.
        this.initGroupValue();
	}
	
	/**
     * Updates the Group By common controls 
	 */
	protected void initGroupValue()
	{
        if ( ! groupEnabled ) {
        	return;
        }
        savedGroupBy = chart.GetGroupVariable(false);
        groupByCbx.setEnabled(true);
        // A null group variable means the chart is not grouped.
        if ( savedGroupBy != null ) {
        	groupByCbx.setState(true);
        	groupByChoice.setEnabled(true);                  
        	groupByChoice.select(getIndexValue(groupByArray, savedGroupBy));          
            // Group and depth exclude each other, so a set group clears and disables the depth
            // controls.
            if ( depthCbx != null && depthEnabled) {
            	depthCbx.setState(false);
            	depthCbx.setEnabled(false);
                depthChoice.setEnabled(false);
            }
            savedGroupByState = true;
        }
        else {
        	groupByCbx.setState(false);
        	groupByChoice.setEnabled(false);
            savedGroupByState = false;
        }
	}
	
	/**
     * Updates the Depth Axis common controls 
	 */
	protected void initDepthSection()
	{
        if ( ! depthEnabled ) {
        	depthCbx.setEnabled(false);
            depthChoice.setEnabled(false);
        	return;
        }

        savedDepth = chart.GetDepthVariable(false);
        depthCbx.setEnabled(savedDepth != null || ! (groupEnabled && groupByCbx.getState()));
        // A null depth variable means there is no depth axis.
        if ( savedDepth != null && depthEnabled ) {
        	depthCbx.setState(true);
            depthChoice.select(getIndexValue(depthArray, savedDepth));
            depthChoice.setEnabled(true);
            // The sort list holds either 3 items (Data, Ascending, Descending) or 5, with the two
            // statistic sorts appended, and the item count tells which. A depth variable rules out
            // the statistic sorts, so they are dropped here. If one of them was selected, the
            // selection first moves to Data at index 0.
            if ( sortByChoice.getItemCount() == 5 ) {
            	String sortBy = sortByChoice.getSelectedItem();
            	if ( sortBy.equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"))
            			|| sortBy.equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic")) ) {
            		sortByChoice.select(0);
            	}
            	sortByChoice.remove(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"));
            	sortByChoice.remove(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic"));
            }
            if ( groupByCbx != null ) {
            	groupByCbx.setState(false);
            	groupByCbx.setEnabled(false);
                groupByChoice.setEnabled(false);                  
            }
            savedDepthState = true;
        } else {
        	 //Reset the depth choice combox and disable it
        	depthCbx.setState(false);
            depthChoice.setEnabled(false);               
            savedDepthState = false;
            // Without a depth variable the statistic sorts are offered again. They are appended
            // only when missing, so they are never doubled.
            if ( sortByChoice.getItemCount() == 3 ) {
            	sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"));
            	sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic"));
            }
        }	
	}
	
	
	/**
	 * Updates the Color By Axis common controls  
	 */
	protected void initColorBySection()
	{
		boolean canSubgroup = true;
        savedColorBy = chart.GetSubgroupVariable(false);
        
    	// An overlay chart with more than one dependent variable on its first plot cannot take a
    	// subgroup. The checkbox is disabled only when no subgroup is set yet.
    	if ( chart instanceof OverlayChart && (((Overlay)chart.GetInternalChart()).getNumPlot1DependentVars() > 1) ) {
    		canSubgroup = false;
    	}

        if ( savedColorBy != null ) {
            colorByCbx.setState(true);
            colorByChoice.select(getIndexValue(colorByArray, savedColorBy));
            colorByChoice.setEnabled(true);
            savedColorByState = true;
        } else{
            colorByCbx.setState(false);
            colorByCbx.setEnabled(canSubgroup);
            colorByChoice.setEnabled(false);
            savedColorByState = false;
        }		
	}
	
	/**
     * Adds all of the variable names in the data set of a given type to the specified Choice component.
     *
     * @param comboBox 	the Choice component to which the variable names should be added
     * @param varType	a String describing the variable type to add the to the Choice. It should be:
     * "Numeric" for numeric variables, "Text" for character variables or "All" for both types of variables.
     *
     * @return a String[] containing the variable names added to the Choice component.
     */
    protected String[] addVariablesToChoice(Choice comboBox, String varType)
    {
    	return addVariablesToChoice( comboBox, varType, false);
    }
    
    /**
     * Adds all of the variable names in the data set of a given type to the specified Choice component.
     *
     * @param comboBox 	the Choice component to which the variable names should be added
     * @param varType	a String describing the variable type to add the to the Choice. It should be:
     * "Numeric" for numeric variables, "Text" for character variables or "All" for both types of variables.
     * @param frequencyVar	whether the Frequency variable is listed as the "None" entry
     *
     * @return a String[] containing the variable names added to the Choice component.
     */
    protected String[] addVariablesToChoice(Choice comboBox, String varType, boolean frequencyVar)
    {
        // Builds two parallel lists in data set order: display labels for the Choice and variable
        // names for the returned array.
        String idxStrg = null;
        String label = null;
        String type = null;
        String name = null;
        boolean numericOnly = false;
        boolean textOnly = false;
        String currentName = null;
        ISASDataVariable dv = null;

        if ( comboBox == null )
        	return null;
        
        // No data object gives null, and getIndexValue treats a null array as no match.
        Data ourData = (Data)chart.GetChartData().GetDataObject();
        
        if ( ourData == null )
        	return null;
        
        int count = ourData.GetNumberOfVariables();
                
         // Any varType other than "Text" or "Numeric", such as "All", keeps both types. Variables
         // with a null type are always skipped.
         if ( varType.equalsIgnoreCase("Text") )
             textOnly = true;
         else if ( varType.equalsIgnoreCase("Numeric") )
             numericOnly = true;
     
         Vector arrayVector = new Vector();
         Vector labelVector = new Vector();
         for ( int j = 0; j < count; j++ ) {

     		if ( (dv = ourData.GetVariableByIndex(j)) != null ) {
     	 		if ( (type = dv.GetType()) == null
     	 				|| (numericOnly && !(type.equalsIgnoreCase("Numeric"))) || (textOnly && !(type.equalsIgnoreCase("Text"))) )
     	 			continue;
     	 		
     	 		// The label is the description, or the name when there is none.
     	 		name = dv.GetDescription();
     	 		String tempName = dv.GetName();

     		 	if ( name == null ) {
     		 	    name = tempName;
     		 	}
     	 		
     	 		if ( (idxStrg = Integer.toString(j)) != null ) {             
     	 			// When several variables share the name, the extended name is shown instead.
     	 			if ( ourData.IsDuplicateName(name) ) {
     	 				label = ((DataVariable)dv).GetExtendedName();
     	 			}
     	 			else {
     	 				label = name;
     	 			}
     	 			
     	 			// The variable named "Frequency" is never listed under its own name. With
     	 			// frequencyVar it appears as "<None>" in both lists, at its own place in the
     	 			// order.
     	 			if ( !tempName.equals("Frequency") ) {
         	 			labelVector.addElement(label);
         	 			arrayVector.addElement(tempName);     	 				
     	 			}
     	 			else {
     	 				if ( frequencyVar ) {
     	 					labelVector.addElement(ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>"));
     	 					arrayVector.addElement(ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>"));
     	 				}
     	 			}
     	 		}
     		}           
         }
         
         String[] array = new String[arrayVector.size()];
     	for ( int i = 0; i < arrayVector.size(); i++ ) {
     		array[i] = (String)arrayVector.elementAt(i);
     	}

     	// Labels that still collide get the variable name appended, so each item can be told
     	// apart.
     	String[] comboBoxArray = checkForDuplicates(labelVector, array);
     	for ( int i = 0; i < arrayVector.size(); i++ ) {
     		comboBox.add(comboBoxArray[i]);
     	}

     	//Check the size of the array.
     	if ( array.length == 0 )
     		comboBox.add(ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>"));

     	// When no variable qualifies, the Choice holds a single "<None>" item while the returned
     	// array is empty.
     	return array;
    }

    private String[] checkForDuplicates(Vector strings, String[] variableArray)
    {
        // Returns labels parallel to strings; variableArray must be at least as long. A label seen
        // more than once becomes "label (name)", using the variable name at the same index. For
        // example, variables X1 and X2 both described as Sales give "Sales (X1)" and "Sales (X2)";
        // unique labels are kept unchanged.
        String[] array = new String[strings.size()];

    	for ( int i = 0; i < strings.size(); i++ ) {
    		Object temp = strings.elementAt(i);
    		
    		// Equal first and last positions mean the label occurs only once.
    		if ( strings.lastIndexOf(temp) == strings.indexOf(temp) )
    			array[i] = (String)temp;
    		else
    			array[i] = new String((String)temp + " (" + variableArray[i] + ")");
    	}

    	return array;
    }

    private GridBagConstraints getLabelPanelConstraints()
    {
        // A section title spans the whole row (REMAINDER), which ends that row.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;

    	return constraints;
    }

    private GridBagConstraints getComboboxConstraints()
    {
        // The Choice takes the rest of the row and ends it. Each row is therefore icon, label,
        // Choice, and the weights 2, 3 and 4 share out any extra width.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 4.0;
        constraints.weighty = 1.0;
    	
    	return constraints;
    }
    
    private GridBagConstraints getIconConstraints() 
    {
        // The icon column is one cell wide.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 2.0;
        constraints.weighty = 1.0;
    	return constraints;
    }
    
    private GridBagConstraints getLabelConstraints()
    {
        // A label or checkbox spans three cells.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 3.0;
        constraints.weighty = 1.0;
    	return constraints;
    }
    
    private Panel getLabelSeparatorPanel(String label)
    {
        // The title sits at the left and the separator takes the rest of the row.
        Panel labelPanel = new Panel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add(new Label(label), BorderLayout.WEST);
        labelPanel.add(new SeparatorComponent());    	
    	return labelPanel;
    }

    /**
     * Creates the panel containing the Button Panel for this Dialog
     */
    protected void initButtonPanel()
    {
    	
    	//Create the Button Panel
    	Panel buttonPanel = new Panel();

    	//Create the layout manager for the Button Panel
    	GridLayout layout = new GridLayout(1, 3);
    	// GridLayout(1, 3) gives three buttons of equal width.
    	layout.setHgap(20);
    	layout.setVgap(20);

    	//Set the layout manager    
    	buttonPanel.setLayout(layout);
    	
    	//Instantiate the Buttons
    	okBtn = new Button(ResourceLoader.getResourceString(appRB,"DataOptions.Ok.txt", "OK"));
    	cancelBtn = new Button(ResourceLoader.getResourceString(appRB,"DataOptions.Cancel.txt", "Cancel"));
    	applyBtn = new Button(ResourceLoader.getResourceString(appRB,"DataOptions.Apply.txt", "Apply"));

    	
    	//Add the buttons to the button panel
    	buttonPanel.add(okBtn);
    	buttonPanel.add(cancelBtn);
    	buttonPanel.add(applyBtn);
    	
    	//Register the event handler for the buttons
    	DataOptionsButtonListener listener = new DataOptionsButtonListener();
    	okBtn.addActionListener(listener);
    	cancelBtn.addActionListener(listener);
    	applyBtn.addActionListener(listener);    	
    	
    	//Add the button panel to the dialog        
    	add(buttonPanel, BorderLayout.SOUTH);
    }

    protected void updateChart()
    {
    	// Without a chart there is nothing to write.
    	if ( chart == null )
    		return;
    	
    	this.updateResponse();
    	
    	this.updateCategory();

    	if ( depthSection && depthEnabled )
    		this.updateDepth();
    	
    	if ( colorBySection )
    		this.updateColorGrouping();

    	// Index 0 is Data in both the 3-item and the 5-item lists.
    	if ( sortByChoice.getSelectedIndex() == 0 )
    		chart.OrderCategoryAxisByData();
    	
    	chart.Build();
    	
    	applet.repaint();
    	
    	// Marks that the chart changed since the dialog was shown, so Cancel knows to restore it.
    	dialogUpdated = true;
    }
    
    protected void updateResponse()
    {
    	String selectedResponse = responseChoice.getSelectedItem();
    	String selectedStatistic = statisticChoice.getSelectedItem();

    	//update the DependentVariable    	
    	if ( responseChoice.isEnabled() ) {
    	    // "<None>" or a frequency statistic makes the chart count rows, so the dependent
    	    // variable becomes Frequency.
    	    if ( !selectedResponse.equals(ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>")) &&
    	         !selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.Frequency.txt", "Frequency")) &&
    	         !selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.CumulativeFrequency.txt", "Cumulative Frequency")) ) {
    	        if ( responseChoice.getSelectedIndex() == -1 ) {
    	            chart.SetDependentVariable(savedResponse, false);
    	        } else if ( selectedResponse != ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>") ) {
    	        }
    		
    	        String variableName = responseArray[responseChoice.getSelectedIndex()];
    	        chart.SetDependentVariable(variableName, false);
    	    } else {
    	        chart.SetDependentVariable("Frequency", false);
    	    }
        }

    	//update the Statistic
    	if ( ! statisticChoice.isEnabled() )
    		return;
    	
    	// Localized labels are mapped back to chart keys; an unmatched label becomes Sum.
    	if ( selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.CumulativePercentage.txt", "Cumulative Percentage")) ) {
    		selectedStatistic = "CumulativePercentage";
    	} else if ( selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.Sum.txt", "Sum")) ) {
    		selectedStatistic = "Sum";
        } else if ( selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.Percentage.txt", "Percentage")) ) {
    		selectedStatistic = "Percentage";
        } else if ( selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.Frequency.txt", "Frequency")) ) {
    		selectedStatistic = "Frequency";
        } else if ( selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.Mean.txt", "Mean")) ) {
    		selectedStatistic = "Mean";
        } else if ( selectedStatistic.equals(ResourceLoader.getResourceString(appRB, "DataOptions.CumulativeFrequency.txt", "Cumulative Frequency")) ) {
        	selectedStatistic = "CumulativeFrequency";
        } else {
    		selectedStatistic = "Sum";
        	}

    	chart.SetStatistic(selectedStatistic);
    }
    
    protected void updateCategory()
    {
    	if ( categoriesChoice.isEnabled() ) {
    		if ( categoriesChoice.getSelectedIndex() == -1 )
    			chart.SetIndependentVariable(savedCategory, false);
    		else if ( categoriesChoice.getSelectedItem() != ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>") ) {
    		}
    		chart.SetIndependentVariable(categoriesArray[categoriesChoice.getSelectedIndex()], false);
    	}
    	
    	if ( sortByEnabled ){
    		String sortOrder = sortByChoice.getSelectedItem();
    		if ( sortOrder == ResourceLoader.getResourceString(appRB, "DataOptions.Data.txt", "Data") ) {
    			sortOrder = "Data";
    		} else if ( sortOrder == ResourceLoader.getResourceString(appRB, "DataOptions.Ascending.txt", "Ascending") ) {
    			sortOrder = "Ascending";
            } else if ( sortOrder == ResourceLoader.getResourceString(appRB, "DataOptions.Descending.txt", "Descending") ) {
                sortOrder = "Descending";
            } else if ( sortOrder == ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic") ) {
            	sortOrder = "AscendingStatistic";
            } else if ( sortOrder == ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic") ) {
            	sortOrder = "DescendingStatistic";
            }
    		chart.SetSortOrder(sortOrder);

    	}

    	this.updateGroup();

    }

    protected void updateGroup()
    {
        // Unchecked clears grouping by passing null. A "<None>" selection leaves the chart's group
        // as it is.
        if ( groupByCbx.getState() ) {
            if ( groupByChoice.getSelectedIndex() == -1 )
               chart.SetGroupVariable(savedGroupBy, false);
            else if ( groupByChoice.getSelectedItem() != ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>") )
            	chart.SetGroupVariable(groupByArray[groupByChoice.getSelectedIndex()], false);
        } else        
        	chart.SetGroupVariable(null, false);   	
        
    }


    protected void updateDepth()
    {
        // Unchecked clears the depth variable. A "<None>" selection leaves it as it is.
        if ( depthCbx.getState() ) {
            if ( depthChoice.getSelectedIndex() == -1 )
               chart.SetDepthVariable(savedDepth, false);
            else if ( depthChoice.getSelectedItem() != ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>") )
            	chart.SetDepthVariable(depthArray[depthChoice.getSelectedIndex()], false);
        } else
        	chart.SetDepthVariable(null, false);
    }

    protected void updateColorGrouping()
    {
        // Unchecked clears the subgroup. A "<None>" selection leaves it as it is.
        if ( colorByCbx.getState() ) {
            if ( colorByChoice.getSelectedIndex() == -1 )
               chart.SetSubgroupVariable(savedColorBy, false);
            else if ( colorByChoice.getSelectedItem() != ResourceLoader.getResourceString(appRB, "DataOptions.None.txt", "<None>") )
            	chart.SetSubgroupVariable(colorByArray[colorByChoice.getSelectedIndex()], false);
        } else
        	chart.SetSubgroupVariable(null, false);

    }

    /**
     * Displays the specified Dialog
     * @param visible a boolean
     */
    public void setVisible(boolean visible)
    {
                    if ( visible == true )
                    {
                            // Flags and control values are refreshed on every showing, and the
                            // saved* snapshot that Cancel restores is taken here. The controls
                            // themselves were built once in the constructor, so a section left out
                            // then stays out.
                            this.initSections();
                            this.initControlValues();
                    }

                    // The dialog is modal, so showing it blocks the caller until it is hidden. The
                    // controls must therefore be filled before this call.
                    super.setVisible(visible);
    }
    
    protected void restoreChart()
    {
    	// There is nothing to undo unless OK or Apply wrote to the chart since the dialog was
    	// shown.
    	if ( ! dialogUpdated )
    		return;
    	
        if ( responseChoice != null && getIndexValue(responseArray, savedResponse) != -1 )
            responseChoice.select(getIndexValue(responseArray, savedResponse));
    	
        // The statistic list is rebuilt for the restored response before the saved statistic is
        // reselected.
        this.updateStatisticsChoice();
        if ( statisticChoice != null )
        	statisticChoice.select(savedStatistic);
        
        if ( categoriesChoice != null )
            categoriesChoice.select(getIndexValue(categoriesArray, savedCategory));
        
        if ( groupByCbx != null ) {
            groupByCbx.setState(savedGroupByState);
        	if ( savedGroupByState ) {
        	    groupByChoice.setEnabled(savedGroupByState);
        	    if ( savedGroupByState ) {
        	        groupByCbx.setEnabled(true);
        	        groupByChoice.select(getIndexValue(groupByArray, savedGroupBy));
        	     } else if ( depthCbx != null && depthSection && depthEnabled )
        	         depthCbx.setEnabled(true);
        	}
        }

        if ( sortByChoice != null )
        	sortByChoice.select(savedSortBy);
        
    	if ( depthCbx != null && depthEnabled ) {
    		depthCbx.setState(savedDepthState);
    		if ( savedDepthState ) {
                depthChoice.select(getIndexValue(depthArray, savedDepth));
                if ( sortByChoice.getItemCount() == 5 ) {
                	String sortBy = sortByChoice.getSelectedItem();
                	if ( sortBy.equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"))
                			|| sortBy.equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic")) ) {
                		sortByChoice.select(0);
                	}
                	sortByChoice.remove(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"));
                	sortByChoice.remove(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic"));
                }
    		}
    		else {
                if ( sortByChoice.getItemCount() == 3 ) {
                	sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"));
                	sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic"));
                }
                if ( groupByCbx != null && groupEnabled) {
                	groupByCbx.setEnabled(true);
                }
    		}
    		
    		depthChoice.setEnabled(savedDepthState);
    	}

    	if ( colorByCbx != null ) {
    		colorByCbx.setState(savedColorByState);
    		colorByChoice.setEnabled(savedColorByState);
            if ( savedColorByState ) {
            	colorByCbx.setEnabled(true);
            	colorByChoice.select(getIndexValue(colorByArray, savedColorBy));
            }
    	}
    	
    	// The restored controls are written back to the chart, which undoes an earlier Apply.
    	this.updateChart();

    }
    
	/**
	 * Class for Response choice item listeners
	 */
    class DataOptionsChoiceListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent evt)
        {
        	Choice source = (Choice)evt.getSource();
        	
        	// Changing the response rebuilds the statistic list, and the selection falls back to
        	// its first entry.
        	if ( source == responseChoice )
        		updateStatisticsChoice();
        }
        
    }

	/**
	 * Class for checkbox item listeners
	 */
    class DataOptionsCheckboxListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent evt)
        {
                boolean state = false;
                Checkbox source = (Checkbox)evt.getSource();
        	
                if ( source == groupByCbx ) {
                    // A checked group disables the depth checkbox, keeping the two exclusive.
                    state = source.getState();

                groupByChoice.setEnabled(state);
                
                if ( depthCbx != null && depthEnabled)
                	depthCbx.setEnabled(!state);

                } else if ( source == colorByCbx ) {
        		colorByChoice.setEnabled(source.getState());
                } else if ( source == depthCbx ) {
                        state = source.getState();
                        
                depthChoice.setEnabled(state);
                // Checking depth trims the statistic sorts just as initDepthSection does.
                if ( state ) {
                    if ( sortByChoice.getItemCount() == 5 ) {
                    	String sortBy = sortByChoice.getSelectedItem();
                    	if ( sortBy.equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"))
                    			|| sortBy.equalsIgnoreCase(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic")) ) {
                    		sortByChoice.select(0);
                    	}
                        sortByChoice.remove(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"));
                        sortByChoice.remove(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic"));
                    }
                }
                else {
                    // Unchecking depth offers the statistic sorts again, appended only when
                    // missing.
                    if ( sortByChoice.getItemCount() == 3 ) {
                    	sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.AscendingStatistic.txt", "Ascending Statistic"));
                        sortByChoice.add(ResourceLoader.getResourceString(appRB, "DataOptions.DescendingStatistic.txt", "Descending Statistic"));
                    }
                }

                // While depth is checked, the group checkbox is disabled.
                if ( groupByCbx != null && groupEnabled)
                	groupByCbx.setEnabled(!state); 
            }
        }        
    }
    
    /**
     * Event listener for the dialog's buttons
     */
    class DataOptionsButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent evt)
        {
            Button source = (Button)evt.getSource();

            // OK writes and hides, Cancel undoes and hides, and Apply writes but keeps the dialog
            // open.
            if ( source == okBtn ) {
                updateChart();
                setVisible(false);
            } else if ( source == cancelBtn ) {
            	//restore the chart
                restoreChart();
                setVisible(false);
            }
            else if ( source == applyBtn ){
            	updateChart();
            }
        }
    }

	/**
	 * Window adapter for the Data Options dialog.
	 */
	class DialogWindowListener extends WindowAdapter
	{
	    /**
	     * The dialog this listener hides.
	     */
	    Window frame = null;

	    public DialogWindowListener(Window listener)
	    {
	    	super();
	        frame = listener;
	    }

	    /**
	     * Closing the window acts like Cancel.
	     */
	    public void windowClosing(WindowEvent e)
	    {
	        if ( frame != null )
	        {
	            //Restore the chart and hide the dialog
	        	restoreChart();
	            frame.setVisible(false);
	        }
	    }
	}    
}
