/*
 * Adapts the general plot properties tab to scatter charts by turning its line-panel hooks into
 * no-ops and supplying a filler panel in their place. The filler is a panel without a bevel that
 * holds one empty label. It is added to the parent's grid bag spanning the full width, with a
 * vertical weight of 5, so it takes spare height in proportion to that weight.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.ScatterChart;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

/**
 * Represents the scatter properties tab.
 *
 */
public class ScatterPropertiesTab extends PlotPropertiesTab {

    /**
     * Represents the scatter plot properties tabs that expands on the
     * functionallity of the PlotPropertiesTab.
     */

    public ScatterPropertiesTab (Component newParent, ResourceBundle rb, 
                                 ScatterChart newChart, 
                                 GraphAppletComponent newApplet) {
        super(newParent, rb, newChart, newApplet);
    }

     /**
     * This method is overidden to remove the line panel functionality.
     */
    
    protected void initLinePanel() { }
       
    /**
     * Left empty to match initLinePanel, since there are no line controls to fill.
     */
    public void initLineControls() { }
    
    protected void initFillerPanel() {
        BorderPanel bPanel = new BorderPanel();
        bPanel.setLayout(new GridLayout(0, 2, 5, 5));
        try { 
            bPanel.setBevelStyle(BorderPanel.BEVEL_NONE);
        } catch (PropertyVetoException ignored) {}
        
        Label lbl = new Label();
        bPanel.add(lbl);
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        // REMAINDER makes the filler the last cell in its row, so it spans the full width.
        constraints.gridwidth = GridBagConstraints.REMAINDER; 
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = 5.0;
        // The constraints are registered on gridBagLayout before add, so the layout applies them
        // when it places the panel.
        gridBagLayout.setConstraints(bPanel, constraints);
        add(bPanel);

    }
}
