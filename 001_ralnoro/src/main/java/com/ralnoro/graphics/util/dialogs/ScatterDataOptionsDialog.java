package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.graph.Chart;
import com.ralnoro.graphics.applets.graph.OverlayChart;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.applet.Applet;
import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * Represents the StatGraph Data Options Dialog for the Scatter Plot because it
 * requires slightly different or additional functionality than the inherited
 * dialog.
 *
 */

public class ScatterDataOptionsDialog extends DataOptionsDialog {

    /**
     * Represents the constructed dialog, which contains the user interface
     * for the dialog.  The parameter, <code>Chart</code> represents the 
     * current StatGraph chart object on which to operate.  The parameter
     * <code>ResourceBundle</code> represents the localization interface.
     *
     */
     
    public ScatterDataOptionsDialog(Frame parent, Applet newApplet, 
                Chart newChart, ResourceBundle rb) {
        // Sections, icons and strings are set up by the overrides below.
        super(parent, newApplet, newChart, rb);
    }
    
    /**
     * Initialize the display of the various panels contained within this
     * dialog.  Some of the panels may not be used with certain plots. The
     * superclass method is overidden to turn off some panels.
     *
     */
     
    protected void initSections() {
        // Group, statistic and sort-by sections are always off for scatter plots. The category
        // section is off only for overlay charts.
        groupEnabled = false;
        depthEnabled = true;
        if (chart instanceof OverlayChart){
            categoryEnabled = false;
        }
        statisticEnabled = false;
        sortByEnabled = false;
        // Disable depth for area charts
        if (((ScatterChart)chart).hasAreas()) {
            depthEnabled = false;
        }
        // Disable depth for interpolation other than none or needle
        String interp = ((ScatterChart)chart).GetInterpolation();
        if (interp != null && !interp.equalsIgnoreCase("none") && 
                !interp.equalsIgnoreCase("needle")) {
            depthEnabled = false;
        }
    }

    protected void initIcons() {
        // Images are loaded by resource path relative to this class.
        responseIcon = ResourceLoader.getImage(this, 
                       "com/ralnoro/graphics/util/dialogs/images/PlotResponse.gif");
        categoryIcon = ResourceLoader.getImage(this,
                       "com/ralnoro/graphics/util/dialogs/images/PlotCategory.gif");
        groupByIcon = ResourceLoader.getImage(this,
                       "com/ralnoro/graphics/util/dialogs/images/PlotGroupBy.gif");
        depthIcon = ResourceLoader.getImage(this,
                       "com/ralnoro/graphics/util/dialogs/images/PlotDepth.gif");
        colorByIcon = ResourceLoader.getImage(this,
                       "com/ralnoro/graphics/util/dialogs/images/PlotColorBy.gif");
    }
    
    protected void initStrings() {
        // Each label comes from appRB with an English fallback. The response runs on the vertical
        // axis and the category on the horizontal.
        responseAxisString = ResourceLoader.getResourceString(appRB, 
                         "DataOptions.VerticalAxis.txt", "Vertical axis");
        responseString = ResourceLoader.getResourceString(appRB, 
                         "DataOptions.Response.txt", "Response:");
        categoryAxisString = ResourceLoader.getResourceString(appRB, 
                         "DataOptions.HorizontalAxis.txt", "Horizontal axis");
        groupByString = ResourceLoader.getResourceString(appRB, 
                         "DataOptions.GroupBy.txt", "Group by:");
        categoriesString = ResourceLoader.getResourceString(appRB, 
                         "DataOptions.Categories.txt", "Categories:");
        depthAxisString = ResourceLoader.getResourceString(appRB,
                         "DataOptions.DepthAxis.txt", "Depth axis");
    }
}
