/*
 * Configures the shared data options dialog for pie charts. It switches off sections that pies do
 * not use, loads pie icons and pie wording, and forces the missing group on after each group
 * update. The chart field must hold a PieChart, since several methods cast it.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.PieChart;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.applet.Applet;
import java.awt.Frame;
import java.util.ResourceBundle;

public class PieDataOptionsDialog
	extends DataOptionsDialog
{

	public PieDataOptionsDialog(Frame parent,Applet newApplet,Chart newChart, ResourceBundle rb)
	{
		super(parent,newApplet,newChart, rb);
		setSize(320, 320);
	}

	protected void initSections()
	{
		// The depth, color-by and cumulative statistics sections are turned off for every pie
		// chart.
		depthSection = false;
		colorBySection = false;
		cumulativeStats = false;
		/*
		  For charts detail data, turn off group options
		 */
		if(((PieChart)chart).IsDetail())
		{
			groupEnabled = false;
		}
	}

	protected void initIcons()
	{
		responseIcon = ResourceLoader.getImage(
			this, "com/ralnoro/graphics/util/dialogs/images/PieResponse.gif");
		categoryIcon = ResourceLoader.getImage(
			this, "com/ralnoro/graphics/util/dialogs/images/PieCategory.gif");
		groupByIcon = ResourceLoader.getImage(
			this, "com/ralnoro/graphics/util/dialogs/images/PieGroupBy.gif");
	
	}

	protected void initStrings()
	{
		responseAxisString = ResourceLoader.getResourceString( appRB, "DataOptions.Response.txt", "Response");
		// The response and category labels are renamed to pie terms, segment size and segments,
		// and the grouping label becomes separate pies.
		responseString = ResourceLoader.getResourceString( appRB, "DataOptions.SegmentSize.txt", "Segment size:");
		categoryAxisString = ResourceLoader.getResourceString( appRB, "DataOptions.Categories.txt", "Categories");
		groupByString = ResourceLoader.getResourceString( appRB, "DataOptions.SeparatePies.txt", "Separate pies:");
		categoriesString = ResourceLoader.getResourceString( appRB, "DataOptions.Segments.txt", "Segments:");
	}

	protected void updateGroup()
	{
		
		// The base update runs first, so the enable call below overrides whatever it set.
		super.updateGroup();
		
		/*
		  For Pie charts, the Missing Group is always enabled.
		 */

		( (PieChart) chart).SetMissingGroupEnabled(true);
	}
	
}
