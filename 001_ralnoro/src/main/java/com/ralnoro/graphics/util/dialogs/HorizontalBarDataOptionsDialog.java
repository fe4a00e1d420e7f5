/*
 * Adapts the generic data options dialog to horizontal bar charts by overriding its section,
 * chart-update, icon and label methods. The depth section is switched off, and the icons are the
 * horizontal-bar images. The labels name the horizontal axis as the bar-length axis and the
 * vertical axis as the category axis.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.applet.Applet;
import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * Data options dialog for horizontal bar charts.
 */
public class HorizontalBarDataOptionsDialog extends DataOptionsDialog
	{
	/**
	 * Constructs a HorizontalBarDataOptionsDialog object with the specified
	 * parent, applet and chart.
	 *
	 * @param parent
	 *            a Frame object.
	 * @param newApplet
	 *            an Applet object.
	 * @param newChart
	 *            a Chart object.
	 * @param rb
	 *            a ResourceBundle object.
	 */
	public HorizontalBarDataOptionsDialog(Frame parent, Applet newApplet,
			Chart newChart, ResourceBundle rb)
		{
		super(parent, newApplet, newChart, rb);
		}

	protected void initSections()
		{
		// Horizontal bars get no depth section, unlike dialogs that leave this flag set.
		depthSection = false;
		}

	protected void updateChart()
		{
		// With no chart, nothing is cleared and super.updateChart is skipped too.
		if (chart == null)
			{
			return;
			}
		((BarChart) chart).RemoveAllListCategorization();

		// Runs after all list categorization has been removed, so the superclass update starts
		// from a BarChart with none. The chart must be a BarChart or the cast throws.
		super.updateChart();
		}

	protected void initIcons()
		{
		// Each icon uses the HB variant of the image set in the dialogs images folder.
		responseIcon = ResourceLoader.getImage(this,
				"com/ralnoro/graphics/util/dialogs/images/HBResponse.gif");
		categoryIcon = ResourceLoader.getImage(this,
				"com/ralnoro/graphics/util/dialogs/images/HBCategory.gif");
		groupByIcon = ResourceLoader.getImage(this,
				"com/ralnoro/graphics/util/dialogs/images/HBGroupBy.gif");
		colorByIcon = ResourceLoader.getImage(this,
				"com/ralnoro/graphics/util/dialogs/images/HBColorBy.gif");
		}

	protected void initStrings()
		{
		responseAxisString = ResourceLoader.getResourceString(appRB,
				"DataOptions.HorizontalAxis.txt", "Horizontal axis");
		responseString = ResourceLoader.getResourceString(appRB,
				"DataOptions.BarLength.txt", "Bar length:");
		categoryAxisString = ResourceLoader.getResourceString(appRB,
				"DataOptions.VerticalAxis.txt", "Vertical axis");
		groupByString = ResourceLoader.getResourceString(appRB,
				"DataOptions.GroupBy.txt", "Group by:");
		categoriesString = ResourceLoader.getResourceString(appRB,
				"DataOptions.Categories.txt", "Categories:");
		}
	}
