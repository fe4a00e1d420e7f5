/*
 * Stacks a titled fill panel, a titled outline panel and, when the edited area also implements
 * MarkerInterface, a titled marker panel in one vertical column. setValue hands the same value to
 * each sub-panel that exists.
 */
package com.ralnoro.graphics.sganno.ui;

import com.ralnoro.graphics.sg.interfaces.AreaInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sg.ui.FillCustomizerPanel;
import com.ralnoro.graphics.sg.ui.LineCustomizerPanel;
import com.ralnoro.graphics.sg.ui.MarkerCustomizerPanel;
import com.ralnoro.graphics.sg.ui.SGCustomizerPanel;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * The appearance of an annotation (or a group of them): its fill, its outline and its marker.
 */
public class AppearanceCustomizerPanel extends SGCustomizerPanel {

    protected FillCustomizerPanel fillPanel;
    protected LineCustomizerPanel linePanel;
    protected MarkerCustomizerPanel markerPanel;

    public AppearanceCustomizerPanel(AreaInterface area, ColorGrabber grabber) {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Fill and outline panels are built on the same area and color grabber, so both edit one
        // object.
        fillPanel = new FillCustomizerPanel(area, grabber);
        fillPanel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("fill.txt")));
        add(fillPanel);
        linePanel = new LineCustomizerPanel(area, grabber);
        linePanel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("outline.txt")));
        add(linePanel);
        // Without marker support the field stays null, which is why setValue checks it before use.
        if (area instanceof MarkerInterface) {
            markerPanel = new MarkerCustomizerPanel((MarkerInterface) area, grabber);
            markerPanel.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("marker.txt")));
            add(markerPanel);
        }
        // The glue takes up spare height so the sub-panels stay packed at the top.
        add(Box.createVerticalGlue());
    }

    public void setValue(Object newValue) {
        fillPanel.setValue(newValue);
        linePanel.setValue(newValue);
        if (markerPanel != null)
            markerPanel.setValue(newValue);
    }
}
