/*
 * Adapts a GraphAppletComponent to AppletStyleInterface by forwarding each call either to the
 * applet itself or to the chart object it currently returns. The chart getters and name setters
 * call GetCurrentChartObject each time, so they act on whichever chart is current at that moment
 * rather than on one cached here.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ColorEditDialog;
import com.ralnoro.graphics.util.ods.ColorScheme;
import com.ralnoro.graphics.util.ods.GraphStyle;

import java.awt.Dimension;
import java.awt.Image;

public class GraphAppletStyle implements AppletStyleInterface
	{
	// Variables
	GraphAppletComponent applet;

	// Constructor
	public GraphAppletStyle(GraphAppletComponent newApplet)
	    {
		// Every method dereferences this applet, so a null argument makes each later call throw a
		// NullPointerException.
		applet = newApplet;
	    }

	public Dimension getSize()
		{
		return applet.getSize();
	    }
	
	// Methods
	public void applyGraphStyle(GraphStyle style)
		{
		applet.applyGraphStyle(style);
	    }
	
	public void refreshChart()
		{
		// Rebuilds before repainting, so the repaint draws the chart with any style or color
		// change already applied.
		applet.GetCurrentChartObject().Build();
		applet.repaint();
	    }

	public void applyPrimaryColorScheme(ColorScheme scheme)
		{
		applet.applyColorScheme(scheme);
	    }

	public ColorEditDialog getColorEditDialog()
		{
		return applet.GetColorEditDialog();
	    }

	public ColorScheme getPrimaryColorScheme()
		{
		return applet.GetCurrentChartObject().GetCurrentColorScheme();
	    }
	
	public Image loadImage(String imageFileName)
		{
		return applet.loadImage(imageFileName);
	    }

	public GraphStyle getGraphStyle()
		{
		return applet.GetCurrentChartObject().GetCurrentGraphStyle();
	    }
	
	public String getPrimaryColorSchemeName()
		{
		return(applet.GetCurrentChartObject().GetColorSchemeName());
		}
	
	public void setGraphStyleName(String name)
		{
		applet.GetCurrentChartObject().SetGraphStyleName(name);
		}
	
	public void setPrimaryColorSchemeName(String name)
		{
		applet.GetCurrentChartObject().SetColorSchemeName(name);
		}
    }
