/*
 * Edits a scatter chart's smooth interpolation with a percentage scrollbar and Sort and Parametric
 * checkboxes. Every change to the scrollbar or a checkbox sends all three values to the chart
 * together through SetInterpolationSmooth and redraws it. When the dialog is shown, the controls
 * are read from the chart and the same three values are saved. Cancel writes the saved values back
 * only if a change was made.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Vector;

import symantec.itools.awt.BorderPanel;

public class SmoothDetailsDialog extends PlotDetailsDialog {
    Checkbox sortCbx;
    Checkbox parametricCbx;
    Scrollbar percentScroll;
    boolean chartChanged;
    boolean savedIsSort;
    boolean savedIsParametric;
    /**
     * Declared short to match GetSmoothPercentage and the first argument of
     * SetInterpolationSmooth.
     */
    short savedPercentScroll;

    /**
     * Represents the information needed to format the dialog according to the
     * requirements for a Smooth Details dialog.
     *
     */
     
    public SmoothDetailsDialog(Frame parent, ResourceBundle rb,
				   GraphAppletComponent newApplet){
        super(parent, rb, newApplet);
        setTitle(ResourceLoader.getResourceString(rb, 
                "ChartProperties.PlotDetails.SmoothInterpolation.txt", 
                "Smooth Interpolation"));        
    }

    /**
     * Called from the base constructor, before chart is set, so it only builds the controls and
     * leaves their values to initControls.
     */
    protected void addDetailControls(BorderPanel bPanel) {

        bPanel.setLayout(new GridLayout(0, 1, 5, 5));
        Panel percentPanel = new Panel(new GridLayout(0, 2, 5, 5));
        Label percentLbl = new Label(
                ResourceLoader.getResourceString(rb, 
                "ChartProperties.PlotDetails.Percent.txt", "Percent"));
        percentPanel.add(percentLbl);
        // The range lets the value reach 0 to 100 with a thumb of 10. The value is cast to short when
        // sent to the chart.
        percentScroll = new Scrollbar(Scrollbar.HORIZONTAL, 0, 10, 0, 110);
        percentScroll.addAdjustmentListener(new SmoothDetailsAdjustmentListener());
        percentScroll.setOrientation(Scrollbar.HORIZONTAL);
        percentPanel.add(percentScroll);
        bPanel.add(percentPanel);
        
        sortCbx = new Checkbox(ResourceLoader.getResourceString(rb, 
                "ChartProperties.PlotDetails.Sort.txt", "Sort"));
        // Each checkbox gets its own listener instance; both behave the same way.
        sortCbx.addItemListener(new SmoothDetailsItemListener());
        bPanel.add(sortCbx);
        
        parametricCbx = new Checkbox(ResourceLoader.getResourceString(rb, 
                "ChartProperties.PlotDetails.Parametric.txt", "Parametric"));
        parametricCbx.addItemListener(new SmoothDetailsItemListener());
        bPanel.add(parametricCbx);
    }

    /**
     * Sort reflects only the first entry of GetSplineSorts; a null or empty array leaves it
     * unchecked.
     */
    public void initControls() {
        chartChanged = false;
        parametricCbx.setState(chart.IsParametricSpline());
        boolean[] s = chart.GetSplineSorts();
        if (s != null && s.length > 0 && s[0])
            sortCbx.setState(true);
        else 
            sortCbx.setState(false);
        // Scrollbar.setValue keeps the value inside 0 to 100 (maximum minus visible), so a stored
        // 150 would show as 100.
        percentScroll.setValue(chart.GetSmoothPercentage());
    }
   
    public void saveChart() {
        Vector s = chart.getInterpolationSorts();
        savedIsParametric = chart.IsParametricSpline();
        // Sort is saved as false when the vector is null or empty or its first element is null.
        savedIsSort = (s != null && !s.isEmpty() && s.elementAt(0) != null &&
                       ((Boolean)s.elementAt(0)) == Boolean.TRUE);       
        savedPercentScroll = chart.GetSmoothPercentage();
    }

    /**
     * Writes back all three values saved at show time, and only if a control has been changed
     * since then.
     */
    public void restoreChart() {
        if (chartChanged) {
            chart.SetInterpolationSmooth(savedPercentScroll, savedIsSort, 
                                         savedIsParametric);
            refreshChart();
       }
    }

    /**
     * Sends the current scrollbar value along with both checkbox states, so all three stay in
     * step; for example, value 40 with Sort on and Parametric off sends (40, true, false).
     */
    class SmoothDetailsItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent evt) {
            chartChanged = true;
            chart.SetInterpolationSmooth((short)percentScroll.getValue(), 
                          sortCbx.getState(), parametricCbx.getState() );
            refreshChart();
        }
    }
    
    /**
     * Fires on every scrollbar adjustment, so a drag rebuilds and repaints the chart at each step.
     */
    class SmoothDetailsAdjustmentListener implements AdjustmentListener {
        public void adjustmentValueChanged(AdjustmentEvent evt) {
            chartChanged = true;
            chart.SetInterpolationSmooth((short)percentScroll.getValue(), 
                       sortCbx.getState(), parametricCbx.getState());
            refreshChart();
        }
    }
  
}
