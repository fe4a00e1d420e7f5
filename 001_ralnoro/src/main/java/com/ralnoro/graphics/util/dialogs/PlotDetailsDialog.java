/*
 * Builds a modal AWT dialog for editing one detail of a scatter chart's plot: a bordered detail
 * panel that subclasses fill, and an OK/Cancel row along the bottom. The constructor lays out both
 * panels before it fetches the chart, and then calls initControls. Each time the dialog is shown
 * it calls initControls and saveChart again, so subclasses take a snapshot of the chart before any
 * edit. Subclass listeners change the chart live and call refreshChart, which rebuilds the chart
 * and repaints the applet. Cancel calls restoreChart before hiding, while OK and the window's
 * close button only hide the dialog.
 */
package com.ralnoro.graphics.util.dialogs;

import com.ralnoro.graphics.applets.GraphAppletComponent;
import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.ResourceBundle;

import symantec.itools.awt.BorderPanel;

public class PlotDetailsDialog extends Dialog {

    protected ResourceBundle rb = null;
    Frame frame;

    Button cancelBtn;
    Button okBtn;
    GraphAppletComponent applet;
    ScatterChart chart;
	/**
	 * Untranslated regression names; subclasses use them both as fragments of resource keys and as
	 * the prefix of the chart's interpolation string.
	 */
	String[] regressionTypes = { "Linear", "Quadratic", "Cubic" };
    boolean chartChanged = false;

    /**
     * Represents the constructed dialog, which contains the user interface
     * for the dialog.  The parameter <code>GraphAppletComponent</code> supplies
     * the current chart object on which to operate.  The parameter
     * <code>ResourceBundle</code> represents the localization interface.
     *
     */

    public PlotDetailsDialog(Frame parent, ResourceBundle resource, 
                 GraphAppletComponent newApplet){
        super(parent);
        setBackground(SystemColor.control);
        setForeground(SystemColor.controlText);
        setModal(true);  //Make Modal
        frame = parent;
        rb = resource;
        this.setSize(250, 150);
        addWindowListener(new PlotDetailsWindowListener(this));
    
        // set the font
        Font font = this.getFont();
        // The font size comes from the bundle as text, with "11" passed as the default; a value
        // that does not parse as an integer also falls back to 11.
        String sizeString = ResourceLoader.getResourceString(rb, 
        "ChartProperties.PlotDetails.FontSize.lcl", "11");
        int fontSize;
        try {
            fontSize = Integer.parseInt(sizeString);
        } 
        catch (NumberFormatException e) {
          fontSize = 11;
        }
        this.setFont(FontManager.getFont(
                                font.getName(),
                                font.getStyle(),
                                fontSize
        ));
    
        BorderLayout layout = new BorderLayout();
        layout.setHgap(5);
        layout.setVgap(5);
        this.setLayout(layout);
    
        // The panels are added before the chart is fetched, so a subclass's addDetailControls runs
        // while chart and applet are still null and must not use them.
        addButtonPanel();
        addDetailPanel();
    
        // The cast requires the applet's current chart to be a ScatterChart; any other type throws
        // ClassCastException here.
        chart = (ScatterChart) newApplet.GetCurrentChartObject();
        this.applet = newApplet;
    
        initControls();
    }
    
    /**
     * Grows the window by its insets and shifts every child right and down by the same amounts, so
     * the size set earlier describes the content area; for example, 250x150 with insets of 20 at
     * the top and 4 on the other sides becomes 258x174.
     */
    public void addNotify()
    {
      Dimension d= getSize();
      super.addNotify();
      // The flag makes the adjustment happen once, so a repeated addNotify does not grow the
      // window or shift the children a second time.
      if (fComponentsAdjusted)
      return;
      // Adjust components according to the insets
      Insets ins= getInsets();
      setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
      Component components[]= getComponents();
      for (int i= 0; i < components.length; i++) {
        Point p= components[i].getLocation();
        p.translate(ins.left, ins.top);
        components[i].setLocation(p);
      }
      fComponentsAdjusted= true;
    }
    boolean fComponentsAdjusted= false;

    /**
     * Showing the dialog re-reads the chart into the controls and takes a new snapshot, so Cancel
     * returns to the state at the latest show, not the state at construction.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            initControls();
            saveChart();
        }
        super.setVisible(visible);
    }
    
    /**
     * These hooks are empty here, so the base dialog keeps no state of its own to save or restore.
     */
    public void initControls() { }

    public void saveChart() { } 

    public void restoreChart() { } 

    private void addButtonPanel() {
        Panel buttonPanel = new Panel();
        // One row of three equal cells; the blank label fills the first cell, which puts OK and
        // Cancel in the right two thirds.
        GridLayout gridLayout = new GridLayout(1, 3);
        gridLayout.setHgap(20);
        gridLayout.setVgap(20);
        buttonPanel.setLayout(gridLayout);
    
        Label filler = new Label(" ");
        cancelBtn = new Button(ResourceLoader.getResourceString(rb, 
                 "ChartProperties.Cancel.txt", "Cancel"));
        okBtn = new Button(ResourceLoader.getResourceString(rb, 
                    "ChartProperties.Ok.txt", "OK"));
        buttonPanel.add(filler);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        PlotDetailsButtonListener listener = new PlotDetailsButtonListener();
        okBtn.addActionListener(listener);
        cancelBtn.addActionListener(listener);
        this.add(buttonPanel, BorderLayout.SOUTH);

    }
    
    private void addDetailPanel() {
        BorderPanel bPanel = new BorderPanel(
             ResourceLoader.getResourceString(rb, 
             "ChartProperties.PlotDetails.Detail.txt", "Detail"));
        // If either style change is vetoed, the panel keeps its default look.
        try {
           bPanel.setBevelStyle(BorderPanel.BEVEL_LINE);
           bPanel.setAlignStyle(BorderPanel.ALIGN_LEFT);
        }
        catch (PropertyVetoException ignored) {}

        addDetailControls(bPanel);
        this.add(bPanel);
    }

    protected void addDetailControls(BorderPanel bPanel) { } 

    /**
     * Runs after each live edit and after a restore; Build recomputes the chart before the applet
     * repaints it.
     */
    protected void refreshChart () {
        chart.Build();
        applet.repaint();
    }

    /**
     * Either button hides the dialog; only Cancel rolls the chart back first.
     */
    class PlotDetailsButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            Button source = (Button)evt.getSource();
            if (source == cancelBtn) {
                restoreChart();
            }
            setVisible(false);
        }
    }

    class PlotDetailsWindowListener extends WindowAdapter {

        Window frame = null;

        public PlotDetailsWindowListener(Window listener) {
            this.frame = listener;
        }

        /**
         * Closing the window hides it without a restore, the same as OK.
         */
        public void windowClosing(WindowEvent e) {
            if (frame != null){
                frame.setVisible(false);
            }
        }
    }

}
