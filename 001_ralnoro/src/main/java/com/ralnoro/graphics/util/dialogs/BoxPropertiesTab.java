/*
 * Builds and drives the box-chart tab of the chart properties dialog, holding cap style, plot and
 * data-label controls that edit a BoxChart live. The constructor lays out four stacked panels
 * once. Later, initControls copies the chart's current settings into the controls, and saveChart
 * records a snapshot. Every control change then goes through one item listener that writes to the
 * chart, sets chartChanged and rebuilds the chart. restoreChart writes the snapshot back, but only
 * when something changed since the last initControls.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.BoxChart;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.ods.Marker;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 * Each control writes its change to the chart as soon as it fires, so the chart on screen always
 * matches the controls until restoreChart undoes it.
 */
public class BoxPropertiesTab extends Panel implements PropertiesTab 
{	
	/*  Resource bundle  */
	ResourceBundle appRB = null;
	
	/* applet and parent */
	GraphAppletComponent applet;
	/**
	 * The component that owns this tab. It is stored here but not read anywhere in this class.
	 */
	Component parent;	
	
	/* The chart.. */
	ScatterChart chart;

	/* panel 1 */
	Choice boxStyleChoice;
	/**
	 * Declared with the cap style controls but never created or added here; the cap style panel
	 * holds only a label and capStyleChoice.
	 */
	Checkbox showCapsCbx;
	
	/* panel 2 */
	Checkbox showLabelsCbx;
	/**
	 * Created and placed in the data labels panel, but no listener is attached to it in this
	 * class.
	 */
	Button fontBtn;
	/**
	 * The item order follows BoxChart.capStylesFormatted, and index i is taken to mean
	 * BoxChart.capStyles[i] both when reading the chart and when writing to it.
	 */
	Choice capStyleChoice;
	
	
	/* panel 3 */
	Checkbox outliersCbx;
	/**
	 * Can be disabled by two paths, the chart type in initPlotControls and the cap style in
	 * initCapStyleControls or the listener.
	 */
	Checkbox filledBoxesCbx;
	Checkbox lineGraphCbx;
	
	/* drop down FontDialog */
	FontDialog fontDialog = null;
	
	/* layout stuff */
	GridBagLayout gridBagLayout = new GridBagLayout();
	
	/* outliers symbol */
	String outlierSymbol = "Sphere";
	
	/* hold changes */
	boolean chartChanged = false;
	
	/* variables to save initial state */
	boolean savedShowLabels; 
	/**
	 * These snapshot fields are filled by saveChart and used only by restoreChart. The dialog
	 * calls saveChart right after initControls on each show.
	 */
	boolean savedFilledBoxesVisible;
	String savedCapStyle;
    String savedMarkerSymbol;
    boolean savedLineGraphVisible;	
	
	/**
	 * The chart argument must really be a BoxChart, since nearly every method casts it.
	 */
	public BoxPropertiesTab(Component newParent,ResourceBundle rb,ScatterChart newChart,GraphAppletComponent newApplet)
	{
		// The tab lays out with the shared gridBagLayout field, so each init panel method can set
		// its constraints on that same layout object.
		setLayout(gridBagLayout);
		appRB = rb;
		applet = newApplet;
		parent = newParent;
		chart = newChart;
		
		// Only builds the widgets. The controls do not show the chart's values until initControls
		// runs.
		initialize();
		
		
		
	}
	
	
	/**
	 * initialize - lays out the interface
	 */
	protected void initialize()
	{
		/* build panel 2 */
		initCapStylePanel();		
		/* build panel 3 - plot panel */
		initPlotPanel();

		// The order of these calls is the order of the panels from top to bottom. Each panel uses
		// gridwidth REMAINDER, so each one takes a row of its own.
		initDataLabelsPanel();		
		/* filler */
		initFillerPanel();
	}
	
	
	/** InitControls - Reflects the current chart property settings in the control */
	public void initControls()
	{    
		// Cleared here so that restoreChart only acts on changes made after this sync.
		chartChanged = false;
		// Plot controls must run before the cap style controls. initPlotControls enables filled
		// boxes for any non-StandardDeviation type, and initCapStyleControls may then disable them
		// again.
		initPlotControls();
		initCapStyleControls();
		showLabelsCbx.setState(chart.IsLabelsVisible());		
	}
	
	/**
	 * Finds the index of the chart's cap style by string match. If the style matches no entry in
	 * capStyles, the index stays 0 and the first item is selected.
	 */
	public void initCapStyleControls()
	{
		String currentCapStyle = ((BoxChart)chart).GetBoxCapStyle();		
				
		int currentCapStyleIndex = 0;
		
		// Example: if GetBoxCapStyle returns capStyles[2], the loop stops at i = 2 and select(2)
		// shows capStylesFormatted[2]. The style must not be null, since equals is called on it.
		for(int i = 0; i < BoxChart.capStyles.length; i++)			
			if(currentCapStyle.equals(BoxChart.capStyles[i]))												
			{
				currentCapStyleIndex = i;				
				break;
			}		
		// This only disables the checkbox and never re-enables it. Enabling is left to
		// initPlotControls and to the listener when index 0 is picked.
		capStyleChoice.select(currentCapStyleIndex);	
		
		// filled boxes are unavailable for a standard deviation chart with a non-default cap style
		if(currentCapStyleIndex != 0 &&		 
			(((BoxChart)chart).GetBoxChartType().equalsIgnoreCase("StandardDeviation")))				
			filledBoxesCbx.setEnabled(false);
		
	}
	
	/**
	 * Syncs the outliers, filled boxes and line graph checkboxes with the chart. It may also give
	 * the chart a default Marker when it has none.
	 */
	public void initPlotControls()
	{
		
		// A subgrouped chart always shows outliers unchecked and disabled, whatever its marker
		// holds.
		boolean isSubgrouped = chart.GetSubgroupVariable(false) != null;
		
		// Init Outliers Check Box
		Marker outlier = (Marker)((BoxChart)chart).GetMarker();
		if(outlier == null)
		{
			// Installs a fresh Marker on the chart, so the chart has one when saveChart and the
			// outliers listener use it.
			outlier = new Marker();
			((BoxChart)chart).SetMarker(outlier);
		}
		
		// When this branch clears the box, outlierSymbol keeps its earlier value, by default
		// "Sphere".
		if(outlier.GetShape().equalsIgnoreCase("None") || isSubgrouped)
			outliersCbx.setState(false);					
		else 
		{
			outliersCbx.setState(true);
			// Checking outliers again after an uncheck gives back this symbol, because the
			// listener overwrites the marker symbol with "None" on uncheck.
			outlierSymbol = outlier.GetSymbol(); // record the user's symbol selection
		}
		
		// Outliers can be edited only on a non-StandardDeviation chart that has no subgroup
		// variable.
		outliersCbx.setEnabled(!(((BoxChart)chart).GetBoxChartType().equalsIgnoreCase("StandardDeviation")) && !isSubgrouped);
		
		// init filled boxes
		filledBoxesCbx.setEnabled(!(((BoxChart)chart).GetBoxChartType().equalsIgnoreCase("StandardDeviation")));
		
		
		// With no fill object the checkbox keeps whatever state it had before.
		if(((BoxChart)chart).GetFill() != null)
			filledBoxesCbx.setState(((BoxChart)chart).GetFill().GetVisible());
		
		// init line graph
		lineGraphCbx.setState(((BoxChart)chart).GetJoinLine().GetVisible());
		
		
	}
	
	
	/** RestoreChart - Restores the chart to the cached chart properties */
	public void restoreChart()
	{
		
		 /* if we havent changed chart then return immediately */
		if(!chartChanged) return;
		
		// Writes each saved value back, then rebuilds once at the end rather than after each
		// setter.
		chart.SetLabelsVisible(savedShowLabels); 
		((BoxChart)chart).GetFill().SetVisible(savedFilledBoxesVisible);
		((BoxChart)chart).SetBoxCapStyle(savedCapStyle);
		((BoxChart)chart).GetMarker().SetSymbol(savedMarkerSymbol);
		((BoxChart)chart).SetMarker(((BoxChart)chart).GetMarker());
		((BoxChart)chart).GetJoinLine().SetVisible(savedLineGraphVisible);
				
		// The rebuild makes the restored values show on screen.
		refreshChart();
	}
	
	/** SaveChart - caches the current chart properties so they can be restored */
	public void saveChart()
	{		
		
		// Reads the fill, marker and join line objects with no null checks, so initControls, which
		// may install a marker, is meant to run first.
		savedShowLabels = chart.IsLabelsVisible();
		savedFilledBoxesVisible = ((BoxChart)chart).GetFill().GetVisible();
		savedCapStyle = ((BoxChart)chart).GetBoxCapStyle();
		savedMarkerSymbol = ((BoxChart)chart).GetMarker().GetSymbol();
		savedLineGraphVisible = ((BoxChart)chart).GetJoinLine().GetVisible();
		
	}
	
	
	/**
	 * initCapStylePanel
	 */	
	protected void initCapStylePanel()
	{
		// A borderless two-column grid holding the label and the cap style choice.
		BorderPanel bPanel = new BorderPanel();				
		bPanel.setLayout(new GridLayout(0,2,5,5));
		try
		{
			// If the bevel change is vetoed, the exception is ignored and the panel keeps its
			// default style.
			bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
		}
		catch(PropertyVetoException e) {}
	
		Label capStyleLbl = new Label(ResourceLoader.getResourceString(appRB,"ChartProperties.Box.CapStyle.txt","Cap Style:"));
		bPanel.add(capStyleLbl);	
		capStyleChoice = new Choice();
		// Each item's text is looked up under a key built from the formatted style name. For
		// example, a name N uses "ChartProperties.Box.CapStyle.N.txt".
		for(int i = 0; i < BoxChart.capStylesFormatted.length; i++)
			capStyleChoice.addItem(ResourceLoader.getResourceString(appRB,"ChartProperties.Box.CapStyle." + BoxChart.capStylesFormatted[i] + ".txt",BoxChart.capStylesFormatted[i]));
			
		capStyleChoice.addItemListener(new BoxPropertiesItemListener());
		bPanel.add(capStyleChoice);		
			
	
		// weighty 1 gives this row the smallest share of extra height. The four rows get 1, 2, 2
		// and 12 shares, so with 170 spare pixels this row gets 10 and the filler gets 120.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;
	
		gridBagLayout.setConstraints(bPanel,constraints); 
		add(bPanel);
	}
	
	/**
	 *  initPlotPanel
	 */
	protected void initPlotPanel()
	{
		
		// A titled group with a line border. The three checkboxes fill a two-column grid, so Line
		// graph wraps onto a second row.
		BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB,"ChartProperties.Box.Plot.txt","Plot"));				
		bPanel.setLayout(new GridLayout(0,2,5,5)); 
		try
		{
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		}
		catch(PropertyVetoException e) {}
	
		// All three checkboxes get their own listener instance, but any instance tells the source
		// apart with reference checks on the fields.
		outliersCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Box.Outliers.txt","Outliers"));
		outliersCbx.addItemListener(new BoxPropertiesItemListener());
		bPanel.add(outliersCbx); 
		filledBoxesCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Box.FilledBoxes.txt","Filled boxes"));
		filledBoxesCbx.addItemListener(new BoxPropertiesItemListener());
		bPanel.add(filledBoxesCbx);
		lineGraphCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Box.LineGraph.txt","Line graph"));
		lineGraphCbx.addItemListener(new BoxPropertiesItemListener());
		bPanel.add(lineGraphCbx);		
		
	
		GridBagConstraints constraints = new GridBagConstraints();	
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;	
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		// Two of the seventeen weight shares, the same as the data labels row.
		constraints.weighty = 2;
		gridBagLayout.setConstraints(bPanel,constraints); 
		add(bPanel);    
	}
	
	
	
	/**
	 *	initDataLabelsPanel
	 */	
	protected void initDataLabelsPanel()
	{
		// Uses the Bar tab's resource keys, so the same localized "Data labels" text is shared.
		BorderPanel bPanel = new BorderPanel(ResourceLoader.getResourceString(appRB,"ChartProperties.Bar.DataLabels.txt","Data labels"));		
		bPanel.setLayout(new GridLayout(0,2,5,5)); 
		try
		{
			bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
			bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
		}
		catch(PropertyVetoException e) {}
		// The listener passes this checkbox's state directly to chart.SetLabelsVisible.
		showLabelsCbx = new Checkbox(ResourceLoader.getResourceString(appRB,"ChartProperties.Bar.ShowLabels.txt","Show labels"));
		showLabelsCbx.addItemListener(new BoxPropertiesItemListener());
		bPanel.add(showLabelsCbx);
		
		// note use of panel so that button is aligned the same as the rest
		Panel fontBtnPanel = new Panel();
		// The nested BorderLayout panel fills one grid cell. An empty Label in the center takes
		// the free width, which pushes the button to the cell's right edge.
		fontBtnPanel.setLayout(new BorderLayout());
		// added some padding to the button - not the most elegant way to get this   
		fontBtn  = new Button("  " + ResourceLoader.getResourceString(appRB,"ChartProperties.Bar.Font.txt","Font...") + "  ");
		
		
	
		// add in a label as sort of filler 
		fontBtnPanel.add(new Label());
		// BorderLayout.EAST keeps the button at its preferred width instead of stretching it
		// across the cell.
		fontBtnPanel.add(fontBtn,BorderLayout.EAST);
		bPanel.add(fontBtnPanel);
		
	
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 2;
	
		gridBagLayout.setConstraints(bPanel,constraints); 
		add(bPanel);
	}    
		    
		    
	    	
	/**
	 * initFillerPanel
	 */
	protected void initFillerPanel()
	{
	  // An empty row whose weighty of 12 takes most of the extra height, which keeps the real
	  // panels packed at the top.
	  BorderPanel bPanel = new BorderPanel();
	  bPanel.setLayout(new GridLayout(0,2,5,5));
	  try
	  {
		  bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
	  }
	  catch(PropertyVetoException e) {}
		   
	  bPanel.add(new Label());
	
	  GridBagConstraints constraints = new GridBagConstraints();
	  constraints.anchor = GridBagConstraints.CENTER;
	  constraints.gridwidth = GridBagConstraints.REMAINDER;
	  constraints.gridheight = 1;
	  constraints.fill = GridBagConstraints.BOTH;
	  constraints.weightx = 1;
	  constraints.weighty = 12;
	
	  gridBagLayout.setConstraints(bPanel,constraints); 
	  add(bPanel);
	}	
	
	/**
	 * Called after every control change and by restoreChart: the chart takes its properties,
	 * rebuilds its geometry, and the applet repaints.
	 */
	private void refreshChart()
	{			   
		chart.SetProperties();
		chart.Build();
		applet.repaint();
	}
	
	/*
	 *  ItemListener for the box property controls
	 */

	class BoxPropertiesItemListener implements ItemListener
	{
		/**
		 * Handles events from the checkboxes and the cap style choice, telling them apart by
		 * reference.
		 */
		public void itemStateChanged(ItemEvent evt)
		{					  		
			/* get the object that caused the event... */
			Object source = evt.getSource();
			
			// Set before the source is identified, so any event, even one from an unmatched
			// source, lets restoreChart run.
			chartChanged = true;
			
			/* Set labels visible*/
			if(source == showLabelsCbx)
				chart.SetLabelsVisible(showLabelsCbx.getState());	
			/* Set filled boxes  */	
			else if(source == filledBoxesCbx)
			{
				 ((BoxChart)chart).GetFill().SetVisible(filledBoxesCbx.getState());
			}
			/* Set cap style */
			else if(source == capStyleChoice)
			{
				/* the choice items are in the same order as BoxChart.capStyles */
				int index = capStyleChoice.getSelectedIndex();
				((BoxChart)chart).SetBoxCapStyle(BoxChart.capStyles[index]);
				
				// Index 0 enables filled boxes for any chart type. Any other index disables them
				// only on a StandardDeviation chart and leaves other types as they were.
				if(index == 0)
					filledBoxesCbx.setEnabled(true);
				else if(((BoxChart)chart).GetBoxChartType().equalsIgnoreCase("StandardDeviation"))
        			filledBoxesCbx.setEnabled(false);				    				
				
			}
			/* show the Outliers */
			else if(source == outliersCbx)
			{
				// This reads through the chart reference with no BoxChart cast. When no marker
				// exists, a new one is made and then handed to the chart by SetMarker below.
				Marker outlier = (Marker)chart.GetMarker();
				if(outlier == null)
					outlier = new Marker();
				// Unchecking sets the symbol to "None". Checking gives back the recorded
				// outlierSymbol and makes the marker visible.
				if(!outliersCbx.getState())
					outlier.SetSymbol("None");
				else
				{
					outlier.SetSymbol(outlierSymbol);
					outlier.SetVisible(true);
				}
				// The marker is always passed back to the chart, including a newly created one.
				chart.SetMarker(outlier);
					
			}
			/* Line graph */
			else if(source == lineGraphCbx)
			{
				((BoxChart)chart).GetJoinLine().SetVisible(lineGraphCbx.getState());
			}
			
			

			// Every handled event ends in a full rebuild and repaint.
			refreshChart();
			
		}
	  
			
	}	
	
}
