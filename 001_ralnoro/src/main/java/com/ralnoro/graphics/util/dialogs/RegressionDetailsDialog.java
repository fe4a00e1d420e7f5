/*
 * Lets the user pick linear, quadratic or cubic regression for the scatter chart from a single
 * Choice. A selection is written to the chart at once, as the untranslated name plus "
 * Regression", and the chart is redrawn. The interpolation string read when the dialog is shown is
 * kept, so that Cancel can write it back, but only if a selection was made in the meantime.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

public class RegressionDetailsDialog extends PlotDetailsDialog {

    Choice regressionTypeChoice;    
    boolean chartChanged;
    String savedInterpolation;
       
    public RegressionDetailsDialog(Frame parent, ResourceBundle rb, 
                                   GraphAppletComponent newApplet){
        super(parent, rb, newApplet);
        // Resizes the dialog after the base constructor has already set 250x150 and built the
        // panels.
        setSize(250, 120);
        setTitle(ResourceLoader.getResourceString(rb, 
         "ChartProperties.PlotDetails.RegressionInterpolation.txt", 
         "Regression Interpolation"));        
     }

     /**
      * Called from the base constructor. Items are added in regressionTypes order, so an index in
      * the Choice maps straight back to its untranslated name.
      */
     protected void addDetailControls(BorderPanel bPanel) {

        bPanel.setLayout(new GridLayout(1, 1, 5, 5));
        Label regressionTypeLbl = new Label(ResourceLoader.getResourceString(rb,
                        "ChartProperties.PlotDetails.RegressionType.txt",
                        "Regression type:"));
        bPanel.add(regressionTypeLbl);

        regressionTypeChoice = new Choice();
        for (int i = 0; i < regressionTypes.length; i++) {
           regressionTypeChoice.addItem(
              ResourceLoader.getResourceString(rb, 
              "ChartProperties.PlotDetails." + regressionTypes[i] + ".txt", 
              regressionTypes[i]));
        }
       
        regressionTypeChoice.addItemListener(new RegressionDetailsItemListener());
        bPanel.add(regressionTypeChoice);
    }

    /**
     * Matches the chart's interpolation by prefix, for example "Quadratic Regression" selects the
     * localized Quadratic item; if no name matches, the current selection stays as it is.
     */
    public void initControls() {
        chartChanged = false;
        String regression = chart.GetInterpolation();
        for (int i = 0; i < regressionTypes.length; i++) {
            if (regression.startsWith(regressionTypes[i])) {
                regressionTypeChoice.select(
                    ResourceLoader.getResourceString(rb, 
                    "ChartProperties.PlotDetails." + regressionTypes[i] + ".txt", 
                     regressionTypes[i]));
                break;
            }
        }
    }
    
    public void saveChart() {
        savedInterpolation = chart.GetInterpolation();
    }
      
    /**
     * Does nothing unless a selection was made, which avoids a needless rebuild.
     */
    public void restoreChart() {
        if (chartChanged) {
            chart.SetInterpolation(savedInterpolation);
            refreshChart();
       }
    }

    class RegressionDetailsItemListener implements ItemListener {
          public void itemStateChanged(ItemEvent evt) {
           chartChanged = true;
           // For example, index 2 writes "Cubic Regression" to the chart.
           chart.SetInterpolation(
                 regressionTypes[regressionTypeChoice.getSelectedIndex()] 
                   + " Regression"
            );
            refreshChart();
        }
    }
    
}
