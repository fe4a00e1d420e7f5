/*
 * A customizer base whose constructor resets the shared label and widget size maxima to zero.
 * addLabel and addWidget register a component and widen those maxima to its preferred size, so the
 * maxima always cover every component added. setValue does nothing.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;

import java.awt.Dimension;

import javax.swing.JComponent;

public class BasicCustomizerPanel extends SGCustomizerPanel {

  public BasicCustomizerPanel() {
    super();
    
    labelSize = new Dimension();
    widgetSize = new Dimension();
  }

  protected void setValue(Object newValue) {
    
  }

  void addLabel(JComponent comp) {
    Dimension d = comp.getPreferredSize();
    labelSize.width = Math.max(d.width, labelSize.width);
    labelSize.height = Math.max(labelSize.height, d.height);
    labels.add(comp);
  }
  
  void addWidget(JComponent comp) {
    Dimension d = comp.getPreferredSize();
    widgetSize.width = Math.max(d.width, widgetSize.width);
    widgetSize.height = Math.max(widgetSize.height, d.height);
    widgets.add(comp);
  }
}
