/*
 * Adds a marker weight drop-down to the base marker customizer and renames its style-element
 * label. The constructor builds a row with a label and a Normal/Bold list, and folds both into the
 * shared labels and widgets lists and their size maxima. It then recomputes the label sizes.
 * actionPerformed handles the weight and style commands itself and passes the rest to the
 * superclass. On a style change it reloads the automatic color, shape and size entries from the
 * marker's defaults, with this listener detached so those updates are not written back to the
 * marker.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.interfaces.DefaultMarkerInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerStyleElementInterface;
import com.ralnoro.graphics.sg.interfaces.ScatterInterface;
import com.ralnoro.graphics.sg.interfaces.SeriesInterface;
import com.ralnoro.graphics.sg.ui.ColorComboBoxEditor;
import com.ralnoro.graphics.sg.ui.MarkerCustomizerPanel;
import com.ralnoro.graphics.sg.ui.UIUtil;
import com.ralnoro.graphics.sgdesigner.GapSpecs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Marker customizer panel for the designer, adding a marker weight
 * drop-down list to the MarkerCustomizerPanel.
 */
public class DesignerMarkerCustomizerPanel extends MarkerCustomizerPanel {
   
    /**
     * The marker weights
     */
    protected static final String RB_MARKER_WEIGHTS[] =
            { RB.getStringResource("Normal.txt"), RB.getStringResource("Bold.txt") };
    
    /** The weight drop-down list */
    JComboBox weight;
    
    
    /** Create a DesignerMarkerCustomizerPanel.
     * 
     * @param markerStyle the MarkerInterface that this panel is associated with.
     */
    public DesignerMarkerCustomizerPanel(MarkerInterface markerStyle) {
        // The superclass builds the base rows and fills labels, widgets, labelSize and widgetSize,
        // which the steps below extend.
        super(markerStyle);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        JLabel weightLabel = new JLabel(RB.getStringResource("WeightColon.txt"));
        panel.add(weightLabel);
        panel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
        Dimension ps = weightLabel.getPreferredSize();
        // Widen the shared label size maxima so the new label lines up with the inherited ones.
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        labels.add(weightLabel);
        int wt = markerStyle.getMarkerWeight();
        // Only weight 0 shows as Normal; any other value, such as 2, shows as Bold.
        String value = (wt == 0) ? RB_MARKER_WEIGHTS[0] : RB_MARKER_WEIGHTS[1];
        weight = new JComboBox(RB_MARKER_WEIGHTS);
        weight.setSelectedItem(value);
        weight.setActionCommand("weight");
        // The listener is attached after the initial selection, so building the list does not
        // write a weight to the marker.
        weight.addActionListener(this);
        panel.add(weight);
        panel.add(Box.createHorizontalGlue());
        // A vertical gap goes in before the new row, which is appended after the rows the
        // superclass added.
        add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
        add(panel);
        ps = weight.getPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        widgets.add(weight);
        // Find the first label whose text matches the base library's element text and give it the
        // designer's wording; clearing its preferred size lets it be measured again from the new
        // text.
        for (int i = 0; i < labels.size(); i++) {
          Object label = labels.get(i);
          if ((label instanceof JLabel) && ((((JLabel) label).getText()).equals(com.ralnoro.graphics.sg.ui.RB.getStringResource("element.txt")))) {
              ((JLabel) label).setText(RB.getStringResource("StyleElementColon.txt"));
              ((JLabel) label).setPreferredSize(null);
              break;
          }
        }
        // Recompute the label maxima from the defaults over every label, so the renamed label's
        // new width is counted.
        labelSize = new Dimension(UIUtil.DEFAULT_LABEL_WIDTH, UIUtil.DEFAULT_LABEL_HEIGHT);
        for (int i = 0; i < labels.size(); i++) {
            JComponent label = (JComponent)labels.get(i);
            ps = label.getPreferredSize();
            labelSize.width = Math.max(labelSize.width, ps.width);
            labelSize.height = Math.max(labelSize.height, ps.height);
        }
        // Called only after labelSize and widgetSize hold their final maxima.
        setLabelPreferredSize(null);
        setWidgetPreferredSize(null);
        // The size list accepts only its listed entries, not typed values.
        size.setEditable(false);
    }
        
    /** Listener for action events sent by the panel's components.
     * 
     * @param e ActionEvent from the actual component.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("style")) { // $NON-NLS-1$
            // Set this style element as the Marker Style Element
            ((MarkerStyleElementInterface)markerStyle).setMarkerStyleElement((String)style.getSelectedItem());
            // Set all the defaults for this style element on the customizer                    
            // - color, size and shape
            color.removeActionListener(this);
            // Listeners are removed around each refresh so setAutomatic and setEditor changes do
            // not re-enter this method; a marker without defaults leaves color, shape and size as
            // they were.
            if (markerStyle instanceof DefaultMarkerInterface) {
                Color c = ((DefaultMarkerInterface)markerStyle).getDefaultMarkerColor();
                color.setAutomatic(defaultColorSource, c);
                ColorComboBoxEditor editor = new ColorComboBoxEditor(defaultColorSource, c);
                color.setEditor(editor);
            }
            color.addActionListener(this);
            
            shape.removeActionListener(this);
            if (markerStyle instanceof DefaultMarkerInterface) {
                int defaultSymbol = ((DefaultMarkerInterface)markerStyle).getDefaultMarkerSymbol();
                shape.setAutomatic(defaultShapeSource, new Integer(defaultSymbol));
                MarkerComboBoxEditor editor = new MarkerComboBoxEditor(this);
                shape.setEditor(editor);
            }
            shape.addActionListener(this);
            
            size.removeActionListener(this);
            if (markerStyle instanceof DefaultMarkerInterface) {
                // Update the size combo box - when a default size is set,
                //  the source includes the size.
                int index = size.getSelectedIndex();
                DefaultMarkerInterface defaultMarker = (DefaultMarkerInterface)markerStyle;
                String sizeSource = defaultMarker.getDefaultMarkerSizeSource();
                int defaultSize = defaultMarker.getDefaultMarkerSize();
                // A negative default size or a null source leaves the entry as the source alone;
                // otherwise the size is appended after three spaces, so source S with size 6 gives
                // "S   6".
                if (defaultSize < 0
                    || sizeSource == null) {
                    defaultSizeSource = sizeSource;
                }
                else {
                    defaultSizeSource = sizeSource + "   " + Integer.toString(defaultSize); // $NON-NLS-1$
                }
                // Entry 0 is the automatic entry; it is replaced in place and the earlier selected
                // index restored, since removing the selected element can change the selection.
                DefaultComboBoxModel model = (DefaultComboBoxModel) size.getModel();
                model.removeElementAt(0);
                model.insertElementAt(defaultSizeSource, 0);
                size.setSelectedIndex(index);
            }
            size.addActionListener(this);
        } else if (cmd.equals("weight")) {
            // Index 0 (Normal) stores weight 0 and index 1 (Bold) stores 2, which setValue maps
            // back to Bold.
            int wt = (weight.getSelectedIndex() == 0) ? 0 : 2;
            markerStyle.setMarkerWeight(wt);
        } else {
            super.actionPerformed(e);
        }
    }
    
    /**
     * Gives package code the same widgets list the panel fills, so changes made through it affect
     * this panel.
     */
    ArrayList getAllWidgets() {
        return widgets;
    }
    ArrayList getAllLabels() {
        return labels;
    }
    /** Replace the current style customizer.
     * 
     *  @param newValue A MarkerInterface.
     */
    @Override
    public void setValue(Object newValue) {  
        
        // Values that are not markers are ignored, leaving the panel unchanged.
        if (! (newValue instanceof MarkerInterface)) 
            return;
        super.setValue(newValue);
        // For series, the style list is enabled only when it has more than one entry and markers
        // are turned on.
        if (markerStyle instanceof SeriesInterface) {
            if (style != null) 
                style.setEnabled((style.getItemCount() > 1) && ((SeriesInterface)markerStyle).isMarkerOn());
        }
        // Detaching the listener keeps this programmatic selection from being written back as a
        // weight change.
        weight.removeActionListener(this);
        int wt = markerStyle.getMarkerWeight();
        String value = (wt == 0) ? RB_MARKER_WEIGHTS[0] : RB_MARKER_WEIGHTS[1];
        weight.setSelectedItem(value);
        weight.addActionListener(this);
    }
    
    @Override
    public void setEnabledAll(boolean state) {
        super.setEnabledAll(state);
        // For scatter markers the weight list also follows the marker's size-editable flag, not
        // just the requested state.
        if (markerStyle instanceof ScatterInterface)
           weight.setEnabled(state && ((ScatterInterface)markerStyle).isMarkerSizeEditable());
        else  
           weight.setEnabled(state);
    }
    
}
