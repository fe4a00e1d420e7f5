/*
 * Shows a tabbed chart properties dialog whose tabs edit the chart live. It always has a Graph
 * tab. A chart-specific tab, picked by chart class and type, goes at position 1, an Axis tab
 * follows for any chart that is not a pie, and a Legend tab comes last. Each time the dialog is
 * shown, every tab syncs its controls and then saves a snapshot. OK keeps the live edits and
 * refreshes the axis tick marks, while Cancel or closing the window restores all snapshots.
 * Switching tabs re-syncs the controls of the newly selected tab.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.applets.graph.BoxChart;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.OverlayChart;
import com.ralnoro.graphics.applets.graph.PieChart;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.TabPanel;

public class ChartPropertiesDialog extends Dialog
{
    /**
     * The bundle supplies all visible text and the dialog font size. Each lookup here also names
     * its own default text.
     */
    protected ResourceBundle rb = null;
    
    GraphAppletComponent applet;
    Chart chart;
    TabPanel tabs = new TabPanel();
    Frame frame;
    
    /* dialog buttons */
    Button cancelBtn, okBtn;
    
    /* keep references to the tabs so that we can call initControls on them */
    AxisPropertiesTab axisTab;
    LegendPropertiesTab legendTab;
    GraphPropertiesTab graphTab;
    /**
     * The type depends on the chart class. It stays null when no branch in addChartSpecificTab
     * matches.
     */
    PropertiesTab chartSpecificTab;
   
    public ChartPropertiesDialog(Frame parent, GraphAppletComponent newApplet, Chart newChart, ResourceBundle resource)
    {
        super(parent);
        
        setBackground(SystemColor.control);
	setForeground(SystemColor.controlText);
        
        /* Cache References */
        frame = parent;
        // The chart, applet and bundle are passed to each tab when the tab is built, so they must
        // be stored before the tabs are created below.
        chart = newChart;
        applet = newApplet;
        rb = resource;
        
        // The insets are added to this size in addNotify.
        setSize(400,505);
        setTitle(ResourceLoader.getResourceString(rb, "ChartProperties.Properties.txt", "Properties"));
        
        /* Add our window listener so we can close the window */
	addWindowListener(new ChartPropertiesWindowListener());
	
	/* use the border layout */
	setLayout(new BorderLayout());
	
	/* get the font used in the chart properties dialogs */
    Font font = getFont();
    // The font size is localizable. Text that is not a number, for example "abc", falls back to
    // 11.
    String sizeString = ResourceLoader.getResourceString(rb,"ChartProperties.FontSize.lcl","11");
    int fontSize;
    try
    {
    	fontSize = Integer.parseInt(sizeString);
    }
    catch (NumberFormatException e)
    {
    	fontSize = 11;
    }
    
	// Only the size changes; the font keeps the dialog's current name and style.
	setFont(FontManager.getFont(font.getName(), font.getStyle(), fontSize));
	
	/* add the graph tab */
	graphTab = new GraphPropertiesTab(this,rb,chart,applet);	
	tabs.add(graphTab); 

	// The label vector must list tab titles in the same order as the tabs are added, since
	// setPanelLabels pairs them by position.
	Vector tempStrings = new Vector();
	tempStrings.addElement(ResourceLoader.getResourceString(rb,"ChartProperties.Graph.txt","Graph"));	
	
	
	/* create the appropriate tabs depending on the type of chart */
	addChartSpecificTab(tempStrings);
	
	/* a pie chart has no axis properties */
	if(!(chart instanceof PieChart))
	{
		// OverlayAxisPropertiesTab must be assignable to AxisPropertiesTab, since it is stored in
		// axisTab.
		if (chart instanceof OverlayChart)
        	axisTab = new OverlayAxisPropertiesTab(this,rb,chart,applet);
        else
        	axisTab = new AxisPropertiesTab(this,rb,chart,applet);                    
        tabs.add(axisTab);
        tempStrings.addElement(ResourceLoader.getResourceString(rb,"ChartProperties.Axis.txt","Axis"));           
	}          
	
	/* add the legend tab */	    	    
	legendTab = new LegendPropertiesTab(this,rb,chart,applet);
	tabs.add(legendTab);
	tempStrings.addElement(ResourceLoader.getResourceString(rb,"ChartProperties.Legend.txt","Legend"));
	
	
	/* set the labels */
	String[] tabStrings = { " ", " ", " ", " " };
	// copyInto needs the array to hold every label. Four slots cover the most tabs possible here:
	// Graph, specific, Axis and Legend. A pie chart gives three labels and leaves the fourth as "
	// ".
	tempStrings.copyInto(tabStrings);
	try 
	{
	    // A vetoed label change is ignored, and the tabs keep their old labels.
	    tabs.setPanelLabels(tabStrings);
	}
	catch (PropertyVetoException e) { }
	
	/* Add the tabs to the dialog */
	add(tabs, BorderLayout.CENTER);
	
	/* add our tab listener */
	tabs.addCurrentTabListener(new ChartPropertiesTabListener());
	
	
	/* get the buttons panel and add it */
	add(getButtonPanel(), BorderLayout.SOUTH);
        
    } 
	
	@Override
	public void addNotify() {
		// The size is read before the peer exists. Once the peer exists, the insets are known and
		// are added to that size.
		Dimension d = getSize();
		super.addNotify();
		// The flag stops a second addNotify from growing the window and moving the components
		// again.
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		Insets ins = getInsets();
		// Example: insets of 30 at the top and 4 on the other sides turn 400 by 505 into 408 by
		// 539.
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			// Each child moves by the top-left inset so it sits inside the window border.
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	boolean fComponentsAdjusted = false;
	
	/**
	 * On show, each tab's controls are synced before its snapshot is taken, so Cancel goes back to
	 * the state the user first saw.
	 */
	@Override
	public void setVisible(boolean visible) {
	    if ( visible ){
		  if (axisTab != null){
			  axisTab.initControls();
			  axisTab.saveChart();
		  }
		  if (legendTab != null){
		      legendTab.initControls();
		      legendTab.saveChart();
		  }
		  if (graphTab != null){
		      graphTab.initControls();
		      graphTab.saveChart();
		  }
		  if (chartSpecificTab != null){
		      chartSpecificTab.initControls();
		      chartSpecificTab.saveChart();
		  }
	     }
	    // Hiding does no restore here; the Cancel and close handlers call restoreChart before
	    // hiding.
	    super.setVisible(visible);
	}
	
	/**
	 * The branch order matters. BoxChart is passed where a ScatterChart is expected, so Box and
	 * HighLow charts must be tested before the general ScatterChart cases. A BoxChart with any
	 * other type string falls through to those cases.
	 */
	protected void addChartSpecificTab(Vector tempString)
	{
		
		if(chart instanceof com.ralnoro.graphics.applets.graph.BarChart)
		{	
			// At this point the vector holds only "Graph", so index 1 puts this label second,
			// matching the tab that is added right after it.
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.Bar.txt","Bar"),1);			
			chartSpecificTab = new BarPropertiesTab(this,rb,(BarChart) chart, applet);
			tabs.add((BarPropertiesTab)chartSpecificTab);
		
		}
		else if(chart instanceof com.ralnoro.graphics.applets.graph.PieChart)
		{	
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.Pie.txt","Pie"),1);			
			chartSpecificTab = new PiePropertiesTab(this,rb,(PieChart) chart, applet);
			tabs.add((PiePropertiesTab)chartSpecificTab);
		
		}		
		else if((chart instanceof com.ralnoro.graphics.applets.graph.BoxChart) && chart.GetChartTypeString().equals("Box"))
		{
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.Box.txt","Box"),1);			
			chartSpecificTab = new BoxPropertiesTab(this,rb,(BoxChart) chart, applet);
			tabs.add((BoxPropertiesTab)chartSpecificTab);
		}
		else if((chart instanceof com.ralnoro.graphics.applets.graph.BoxChart) && chart.GetChartTypeString().equals("HighLow"))
		{
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.HighLow.txt","High/Low"),1);			
			chartSpecificTab = new HighLowPropertiesTab(this,rb,(BoxChart) chart, applet);
			tabs.add((HighLowPropertiesTab)chartSpecificTab);
		}	
		else if((chart instanceof com.ralnoro.graphics.applets.graph.ScatterChart) && (((ScatterChart)chart).IsBubble()))
		{
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.Scatter.txt","Scatter"),1);			
			chartSpecificTab = new ScatterPropertiesTab(this,rb,(ScatterChart) chart, applet);
			tabs.add((ScatterPropertiesTab)chartSpecificTab);
		}
		else if((chart instanceof com.ralnoro.graphics.applets.graph.ScatterChart) && (((ScatterChart)chart).hasAreas()))
		{
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.Area.txt","Area"),1);			
			chartSpecificTab = new AreaPropertiesTab(this,rb,(ScatterChart) chart, applet);
			tabs.add((AreaPropertiesTab)chartSpecificTab);
		}
		else if((chart instanceof com.ralnoro.graphics.applets.graph.ScatterChart) && (chart.GetDepthVariable(false) != null))
		{
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.Scatter.txt","Scatter"),1);			
			chartSpecificTab = new ScatterPropertiesTab(this,rb,(ScatterChart) chart, applet);
			tabs.add((ScatterPropertiesTab)chartSpecificTab);
		}	
		else if((chart instanceof com.ralnoro.graphics.applets.graph.ScatterChart))
		{
			tempString.insertElementAt(ResourceLoader.getResourceString(rb,"ChartProperties.Plot.txt","Plot"),1);			
			chartSpecificTab = new PlotPropertiesTab(this,rb,(ScatterChart) chart, applet);
			tabs.add((PlotPropertiesTab)chartSpecificTab);
		}							
		
	}	
	
	/**
	 * Three equal grid cells: an empty label, then OK, then Cancel, which places both buttons on
	 * the right.
	 */
	private Panel getButtonPanel()
	{
		Panel buttonPanel = new Panel();
		/* arrange the buttons in a grid with extra spacing */
		GridLayout gridLayout = new GridLayout(1,3);
		// A 20 pixel gap separates the buttons from each other and from the filler.
		gridLayout.setHgap(20);gridLayout.setVgap(20);
		buttonPanel.setLayout(gridLayout);
		
		/* Use a filler Label to right justify the buttons */
		
		Label filler = new Label(" ");		
		cancelBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Cancel.txt", "Cancel"));
		okBtn = new Button(ResourceLoader.getResourceString(rb, "ChartProperties.Ok.txt", "OK"));
		buttonPanel.add(filler);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		/* listen to button events */
		ChartPropertiesButtonListener listener;		
		// A single listener serves both buttons and tells them apart by comparing the source.
		listener = new ChartPropertiesButtonListener();
		okBtn.addActionListener(listener);
		cancelBtn.addActionListener(listener);
		return buttonPanel;	
	}
	
	
	/**
	 * OK only has to push the axis tick marks, because the other edits already reached the chart
	 * while the dialog was open.
	 */
	public void updateChart()
	{
		if (axisTab != null)
			axisTab.updateTickMarks();
	}
	
	/** Restore Chart - sets the chart attributes back to the values saved when the dialog was shown */
	public void restoreChart()
	{
		if (axisTab != null)
		{
			axisTab.restoreChart();
		}
		
		if (legendTab != null)
		{
			legendTab.restoreChart();  
		}
		
		if (graphTab != null)
		{
			graphTab.restoreChart();
		}
		
		if (chartSpecificTab != null)
		{	
			chartSpecificTab.restoreChart();
		}
	}
	
	/* ButtonListener class */
	class ChartPropertiesButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt)
		{
			// The cast holds because this listener is registered only on okBtn and cancelBtn.
			Button source =  (Button)evt.getSource();
			if(source == okBtn)			
			{
				updateChart();
				setVisible(false);
			}
			else if(source == cancelBtn)
			{
				restoreChart();
				setVisible(false);
			}
		}
	}
	
	/* ChartPropertiesWindowListener class */
	class ChartPropertiesWindowListener extends WindowAdapter
	{
		/**
		 * Closing the window counts as Cancel: the changes are undone before the dialog hides.
		 */
		public void windowClosing(WindowEvent e)
		{
			restoreChart();
			setVisible(false);
		}	
	}   
	/* ChartPropertiesTabListener */
	class ChartPropertiesTabListener implements PropertyChangeListener
	{
		/**
		 * Runs when the current tab changes. It assumes every panel in the TabPanel is a
		 * PropertiesTab and re-syncs the newly shown one.
		 */
		public void propertyChange(PropertyChangeEvent evt)
		{		
		   ((PropertiesTab)tabs.getTabPanel(tabs.getCurrentTab())).initControls();
		}
	}	   
    
}
