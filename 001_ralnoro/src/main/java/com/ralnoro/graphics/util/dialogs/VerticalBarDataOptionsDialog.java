/*
 * Specializes the generic data-options dialog for vertical bar charts by supplying its own icons
 * and axis captions. It also clears the bar chart's list categorization before each chart update.
 * The base class calls the overridden hooks and owns the chart, the resource bundle and the icon
 * and string fields they fill.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.graph.BarChart;
import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.applet.Applet;
import java.awt.Frame;
import java.util.ResourceBundle;

public class VerticalBarDataOptionsDialog extends DataOptionsDialog {

    public VerticalBarDataOptionsDialog(Frame parent, Applet newApplet, Chart newChart, ResourceBundle rb) {
	    super(parent, newApplet, newChart, rb);
	}
	
    /**
     * The cast assumes the chart given to the constructor is a BarChart; a null chart skips the
     * update entirely, including the base update.
     */
    @Override
    protected void updateChart() {
	    if (chart == null) {
	        return;
	    }
	    ((BarChart)chart).RemoveAllListCategorization();
	    super.updateChart();
	}
	
    @Override
    protected void initIcons() {
		// Each icon is loaded from a classpath resource relative to this dialog.
		responseIcon = ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/VBResponse.gif");
		categoryIcon = ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/VBCategory.gif");
		groupByIcon = ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/VBGroupBy.gif");
		depthIcon = ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/VBDepth.gif");
		colorByIcon = ResourceLoader.getImage(this, "com/ralnoro/graphics/util/dialogs/images/VBColorBy.gif");
	}	

    @Override
    protected void initStrings() {
        // Each caption comes from the resource bundle, falling back to the English default when
        // the key is absent.
        responseAxisString = ResourceLoader.getResourceString(appRB,"DataOptions.VerticalAxis.txt","Vertical axis");
        responseString = ResourceLoader.getResourceString(appRB,"DataOptions.BarHeight.txt","Bar height:");
		categoryAxisString = ResourceLoader.getResourceString(appRB,"DataOptions.HorizontalAxis.txt","Horizontal axis");
		groupByString = ResourceLoader.getResourceString(appRB,"DataOptions.GroupBy.txt","Group by:");
		categoriesString = ResourceLoader.getResourceString(appRB,"DataOptions.Categories.txt","Categories:");
		depthAxisString = ResourceLoader.getResourceString(appRB,"DataOptions.DepthAxis.txt","Depth axis");
	}	
}
