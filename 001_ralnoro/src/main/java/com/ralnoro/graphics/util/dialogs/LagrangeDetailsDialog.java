package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;

/** This class implements the dialog to allow the user to select how
  * Lagrange data points should be interpolated.
  */
  public class LagrangeDetailsDialog extends PlotDetailsDialog {
	Checkbox sortCbx;
	Checkbox parametricCbx;
	Choice degreeChoice;
	
	/**
	 * This is set by any control change and cleared by initControls; restoreChart writes the saved
	 * values back only when it is set.
	 */
	boolean chartChanged;

	// Save chart settings if changes.
	boolean savedIsParametric;
	boolean savedIsSort;
	int savedDegree;


  	/** Contructor for LagrangeDetailsDialog
  	  */
  	public LagrangeDetailsDialog(Frame parent, ResourceBundle rb, GraphAppletComponent applet) {	
  		super(parent, rb, applet);
	    setSize (250, 155);
		setTitle(ResourceLoader.getResourceString(rb, "ChartProperties.PlotDetails.LagrangeInterpolation.txt", "Lagrange Interpolation"));
    }

	/**	Adds the component to be added to the BorderPanel in the dialog.  Since this is an abstract method of the superclass, it must be implmented.
	  */
	protected void addDetailControls(BorderPanel bPanel) {
		// One column with 5-pixel gaps, holding the degree row, then Sort, then Parametric.
		bPanel.setLayout (new GridLayout (0,1, 5 ,5));	// control panel
        
		Panel degreePanel = new Panel (new GridLayout(0,2, 5 ,5));

		// Add degree choice.
		Label degreeLbl = new Label (ResourceLoader.getResourceString(rb, "ChartProperties.PlotDetails.Degree.txt", "Degree"));
		degreePanel.add (degreeLbl);
		
		degreeChoice = new Choice ();
		// The items must stay numeric text, because the listener parses the selected item with
		// Integer.valueOf.
		degreeChoice.addItem("1");
		degreeChoice.addItem("3");
		degreeChoice.addItem("5");		
		// Every control change is pushed to the chart immediately; restoreChart undoes it.
		degreeChoice.addItemListener(new LagrangeDetailsItemListener());
		degreePanel.add(degreeChoice);
		
    	bPanel.add(degreePanel);

		// Add sort check box.
		sortCbx = new Checkbox(ResourceLoader.getResourceString(rb, "ChartProperties.PlotDetails.Sort.txt", "Sort"));
		sortCbx.addItemListener(new LagrangeDetailsItemListener());
		bPanel.add(sortCbx);
		
		// Add parametric check box.
		parametricCbx = new Checkbox(ResourceLoader.getResourceString(rb, "ChartProperties.PlotDetails.Parametric.txt", "Parametric"));
		parametricCbx.addItemListener(new LagrangeDetailsItemListener());
		bPanel.add(parametricCbx);

	}

	/**	Initializes input controls from the current chart settings.
	  */  
  	public void initControls() {
  		
		// This is cleared before loading. AWT fires no item events for programmatic setState or
		// select, so it stays false.
		chartChanged = false;
		
		boolean parametric = chart.IsParametricSpline();
		parametricCbx.setState(parametric);
		
		// Get sort setting from common chart model
		boolean sort = false;
		// Only the first entry decides. A null or empty vector, or a null first entry, reads as no
		// sort.
		Vector s = chart.getInterpolationSorts();
		if (s != null) {
			if (! s.isEmpty()) {
				Boolean b = (Boolean) s.elementAt(0);
				if (b != null)
					if (b == Boolean.TRUE)
						sort = true;
			}
		}
		sortCbx.setState(sort);
		
		// A degree that is not 1, 3 or 5 matches no item and leaves the selection unchanged.
		degreeChoice.select(String.valueOf(chart.GetLagrangeDegree()));
  	}

	/**	Saves current chart settings.
	  */
	public void saveChart() {
		// Look for Sorts in chart
		boolean b = false;
		Vector s = chart.getInterpolationSorts();
		
		savedIsParametric = chart.IsParametricSpline();
		if (s != null) {
			if (!s.isEmpty()) {
				Boolean sort = (Boolean) s.elementAt(0);
				if (sort != null)
					if (sort == Boolean.TRUE)
						// If first element is true then assume all are true
						b = true;
			}
		}
		savedIsSort = b;
		
		savedDegree = chart.GetLagrangeDegree();
	}
  	

  	/**	Restores a previously saved chart setting.
  	  */  
  	public void restoreChart() {
  		// Restore the chart only if changes were made.
  		if (chartChanged) {
			// All three saved values are written back in a single call.
			chart.SetInterpolationLagrange(savedDegree, savedIsSort, savedIsParametric);
			refreshChart();
		}
  	}

  class LagrangeDetailsItemListener implements ItemListener {
	public void itemStateChanged (ItemEvent evt) {      	  		
   		chartChanged = true;
   		
   		// Pass change up to chart.
		chart.SetInterpolationLagrange(Integer.valueOf(degreeChoice.getSelectedItem()).intValue(), sortCbx.getState(), parametricCbx.getState());
		refreshChart();
	}
}
}
