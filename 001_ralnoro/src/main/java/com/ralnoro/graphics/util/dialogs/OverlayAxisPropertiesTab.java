/*
 * Axis properties tab for overlay charts, where each axis-line getter and setter works on both
 * overlaid axes, index 0 and 1, of an OverlayChart. The chart must therefore be an OverlayChart,
 * or the casts fail.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.OverlayChart;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

public class OverlayAxisPropertiesTab extends AxisPropertiesTab implements PropertiesTab
{
	
	/**
	 * Constructor
	 */
	public OverlayAxisPropertiesTab(Component newParent,ResourceBundle rb, Chart newChart,GraphAppletComponent newApplet) 
	{
		super(newParent,rb, newChart,newApplet);
	}

	//
	// DIFFERENT IMPLEMENTATION FROM NON-OVERLAY CLASS
	//
	// axis lines are applied to both axes (idx 0 and 1)
	protected boolean getAxisLineVisible(String axisType)
	{
		// Reports the line as visible only when both axes show it: visible on 0 but hidden on 1
		// gives false.
		return((OverlayChart)chart).GetAxisLineVisible(axisType,0) && ((OverlayChart)chart).GetAxisLineVisible(axisType,1);
	}
	protected void setAxisLineVisible(String axisType, boolean visible)
	{
		((OverlayChart)chart).SetAxisLineVisible(axisType,visible,0);
		((OverlayChart)chart).SetAxisLineVisible(axisType,visible,1);
	}
	protected Color getAxisLineColor(String axisType)
	{
		// Reads axis 0 only; setAxisLineColor writes the same color to both axes, so after any set
		// through this tab they agree.
		return ((OverlayChart)chart).GetAxisLineColor(axisType,0);
	}
	
	protected void setAxisLineColor(String axisType, Color color)
	{
		((OverlayChart)chart).SetAxisLineColor(axisType,color,0);
		((OverlayChart)chart).SetAxisLineColor(axisType,color,1);
	}

}
