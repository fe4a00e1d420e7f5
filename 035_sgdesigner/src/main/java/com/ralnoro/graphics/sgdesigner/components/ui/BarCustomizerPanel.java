/*
 * Builds a Swing editor for a bar plot, with rows for skin, bar width and a bar-label checkbox,
 * and writes each user change straight into the current BarComponent. The constructor lays out the
 * rows, registers this panel as listener, and then loads the plot's settings through
 * setDefaultValues. setPlotComponent and setValue swap in another plot and reload the widgets. The
 * plot stores its skin as an integer type that is translated to and from a combo box index. Width
 * changes also redraw the plot; label and skin changes only call the plot's setters.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;
import com.ralnoro.graphics.sgdesigner.GapSpecs;
import com.ralnoro.graphics.sgdesigner.components.BarComponent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BarCustomizerPanel extends SGCustomizerPanel implements ChangeListener, ActionListener {
  
  // indices into the bar skin combo box
  private static final int SKIN_NONE = 0;
  private static final int SKIN_CRISP = 1;
  private static final int SKIN_GLOSS = 2;
  private static final int SKIN_MATTE = 3;
  private static final int SKIN_PRESSED = 4;
  /**
   * SKIN_MODERN equals SKIN_PRESSED (4) and SKIN_SATIN equals SKIN_SHEEN (5); actionPerformed
   * switches on SKIN_MODERN for the Pressed entry.
   */
  private static final int SKIN_MODERN = SKIN_PRESSED;
  private static final int SKIN_SHEEN = 5;
  private static final int SKIN_SATIN = SKIN_SHEEN;
  
  /**
   * Every listener writes into whatever plot this field holds when the event arrives, so replacing
   * it redirects all later edits.
   */
  BarComponent plot;
  
  JSpinner barWidth;
  JCheckBox barLabel;
  JComboBox barSkin;

  /**
   * The orientation code in setDefaultValues and actionPerformed runs only when both buttons are
   * non-null.
   */
  JRadioButton vertical;
  JRadioButton horizontal;
  
  public BarCustomizerPanel( BarComponent plot) {
    super();
    this.plot = plot;

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JPanel findPanel = new JPanel();
    findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.X_AXIS));
    JLabel dLabel = new JLabel(RB.getStringResource("BarskinColon.txt"));
    findPanel.add(dLabel);
    findPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ, 0)));
    // Entry order must match the SKIN_ constants: None 0, Crisp 1, Gloss 2, Matte 3, Pressed 4,
    // Sheen 5.
    barSkin = new JComboBox(new String[] {
        RB.getStringResource("None.txt"), RB.getStringResource("Crisp.txt"), 
        RB.getStringResource("Gloss.txt"),  RB.getStringResource("Matte.txt"),
        RB.getStringResource("Pressed.txt"), RB.getStringResource("Sheen.txt") } );
    // The listener is attached here, but setDefaultValues detaches it around its own selection, so
    // the first load does not change the plot's skin type.
    barSkin.addActionListener(this);
    findPanel.add(barSkin);
    findPanel.add(Box.createHorizontalGlue());
    add(findPanel);
    // Each label's and widget's preferred size widens the running maxima in labelSize and
    // widgetSize, and the component joins labels or widgets. The preferred-size calls at the end
    // of the constructor run only after every row has been measured.
    Dimension lSize = dLabel.getPreferredSize();
    labelSize.width = Math.max(lSize.width, labelSize.width);
    labelSize.height = Math.max(lSize.height, labelSize.height);
    labels.add(dLabel);
    lSize = barSkin.getPreferredSize();
    widgetSize.width = Math.max(lSize.width, widgetSize.width);
    widgetSize.height = Math.max(lSize.height, widgetSize.height);
    widgets.add(barSkin);

    add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));
    // Panel for barwidth
    findPanel = new JPanel();
    findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.X_AXIS));
    JLabel wLabel = new JLabel(RB.getStringResource("BarwidthColon.txt"));
    findPanel.add(wLabel);
    findPanel.add(Box.createRigidArea(new Dimension(GapSpecs.LABEL_GAP_HORZ,
            0)));
    lSize = wLabel.getPreferredSize();
    labelSize.width = Math.max(lSize.width, labelSize.width);
    labelSize.height = Math.max(lSize.height, labelSize.height);
    labels.add(wLabel);
    // The spinner runs from 0.0 to 1.0 in steps of 0.05 and starts at the plot's current width.
    // SpinnerNumberModel throws IllegalArgumentException if that width lies outside the range.
    SpinnerModel barModel = new SpinnerNumberModel( plot.getBarWidth(),
                                                    0.0, 1.0, 0.05);
    barWidth = new JSpinner(barModel);
    // Because this listener stays attached, a later barWidth.setValue with a different number
    // fires stateChanged, which writes that width to the current plot and redraws it.
    barWidth.addChangeListener(this);
    findPanel.add(barWidth);
    findPanel.add(Box.createHorizontalGlue());
    lSize = barWidth.getPreferredSize();
    widgetSize.width = Math.max(lSize.width, widgetSize.width);
    widgetSize.height = Math.max(lSize.height, widgetSize.height);
    widgets.add(barWidth);
    this.add(findPanel);

    add(Box.createRigidArea(new Dimension(0, GapSpecs.COMP_GAP)));

    // Panel for BarLabel
    findPanel = new JPanel();
    findPanel.setLayout(new BoxLayout(findPanel, BoxLayout.X_AXIS));
    barLabel = new JCheckBox(RB.getStringResource("BarLabel.txt"));
    barLabel.addActionListener(this);
    barLabel.setBorder(null);
    // Capping the maximum size at the preferred size keeps BoxLayout from stretching the checkbox
    // across the row.
    barLabel.setMaximumSize(barLabel.getPreferredSize());
    findPanel.add(barLabel);
    findPanel.add(Box.createHorizontalGlue());
    this.add(findPanel);

    // Called last, once barSkin, barLabel and barWidth all exist, because setDefaultValues reads
    // and sets all three.
    setDefaultValues();
    
    setLabelPreferredSize(null);
    setWidgetPreferredSize(null);
  }
  
  private void setDefaultValues() {
    if (vertical != null && horizontal != null) {
      if (plot.getOrientation() == BarComponent.VERTICAL)
        vertical.setSelected(true);
      else
        horizontal.setSelected(true);
    }  

    // map the plot's skin type to a combo box index
    barSkin.removeActionListener(this);
    switch (plot.getSkinType()) {
    // Types 1 and 3 both show as Pressed, and 2 and 4 both show as Sheen. actionPerformed writes
    // back only 3 and 4, so a type-1 plot becomes type 3 only when the user picks Pressed.
    // Unknown types show None.
    case 1:
      barSkin.setSelectedIndex(SKIN_PRESSED);
      break;
    case 2:
      barSkin.setSelectedIndex(SKIN_SHEEN);
      break;
    case 3:
      barSkin.setSelectedIndex(SKIN_PRESSED);
      break;
    case 4:
      barSkin.setSelectedIndex(SKIN_SHEEN);
      break;
    case 5:
      barSkin.setSelectedIndex(SKIN_CRISP);
      break;
    case 6:
      barSkin.setSelectedIndex(SKIN_GLOSS);
      break;
    case 7:
      barSkin.setSelectedIndex(SKIN_MATTE);
      break;
    default:
      barSkin.setSelectedIndex(SKIN_NONE);
      break;
    }   
    
    barSkin.addActionListener(this);
    
    // The checkbox is enabled only when the plot reports isComputed, but its tick mirrors
    // isShowBarLabel either way. JCheckBox.setSelected fires no ActionEvent, so this line does not
    // reach actionPerformed.
    barLabel.setEnabled(plot.isComputed());
    barLabel.setSelected(plot.isShowBarLabel());
    barWidth.setValue(new Double(plot.getBarWidth()));
    
  }
  
  /**
   * The skin listener is detached while the skin is shown. The other listeners stay attached
   * during the refresh, so it can push their displayed values into the new plot.
   */
  public void setPlotComponent(BarComponent plot) {
    this.plot = plot;
    setDefaultValues();
  }

  /* (non-Javadoc)
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
   */
  public void stateChanged(ChangeEvent e) {
    // Only the width spinner registers as this ChangeListener, so the source is cast straight to
    // JSpinner. Its value arrives as a Number, for example 0.85, and goes to setBarWidth before
    // redraw.
    JSpinner source = (JSpinner) e.getSource();
    double barWidth = ((Number) source.getValue()).doubleValue();
    plot.setBarWidth(barWidth);
    plot.redraw();
  }
  /* (non-Javadoc)
 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
 */
  public void actionPerformed(ActionEvent e) {

    // Checkbox events copy the tick to the plot. Skin events map the index back to a type code:
    // for example, Gloss (index 2) becomes type 6 and Pressed (index 4) becomes type 3.
    if (e.getSource() == barLabel)
      plot.setShowBarLabel(barLabel.isSelected());
    else if (e.getSource() == barSkin)
      {
        // map the combo box index to the plot's skin type
        switch(barSkin.getSelectedIndex()) {
        case SKIN_CRISP:
          plot.setSkinType(5);
          break;
        case SKIN_GLOSS:
          plot.setSkinType(6);
          break;
        case SKIN_MATTE:
          plot.setSkinType(7);
          break;
        case SKIN_MODERN:
          plot.setSkinType(3);
          break;
        case SKIN_SHEEN:
          plot.setSkinType(4);
          break;
        case SKIN_NONE:
        default:
          plot.setSkinType(0);
          break;
        }
      }
    
    // Orientation is changed only when the selected button disagrees with the plot. This check
    // runs after an event from either source.
    if (vertical != null && horizontal != null) {
      if (vertical.isSelected() && plot.getOrientation() == BarComponent.HORIZONTAL)
        plot.setOrientation(BarComponent.VERTICAL);
      else if (horizontal.isSelected() && plot.getOrientation() == BarComponent.VERTICAL)
        plot.setOrientation(BarComponent.HORIZONTAL);
    }
  }

  /**
   * Takes an Object and casts it to BarComponent, so a value of another type throws
   * ClassCastException. It reloads the skin, the label tick and the width, but leaves the
   * checkbox's enabled state and the orientation buttons as they were.
   */
  public void setValue(Object newValue) {
    BarComponent plot = (BarComponent) newValue;
    this.plot = plot;
    
    barSkin.removeActionListener(this);
    // This uses the same type-to-index mapping as setDefaultValues, with shared cases: 1 or 3 give
    // Pressed, 2 or 4 give Sheen, and unknown types give None.
    switch (plot.getSkinType()) {
    case 1:
    case 3:
      barSkin.setSelectedIndex(SKIN_PRESSED);
      break;
    case 2:
    case 4:
      barSkin.setSelectedIndex(SKIN_SHEEN);
      break;
    case 5:
      barSkin.setSelectedIndex(SKIN_CRISP);
      break;
    case 6:
      barSkin.setSelectedIndex(SKIN_GLOSS);
      break;
    case 7:
      barSkin.setSelectedIndex(SKIN_MATTE);
      break;
    default:
      barSkin.setSelectedIndex(SKIN_NONE);
      break;
    }   
    barSkin.addActionListener(this);

    barLabel.setSelected(plot.isShowBarLabel());
    barWidth.setValue(new Double(plot.getBarWidth()));
  }
}
