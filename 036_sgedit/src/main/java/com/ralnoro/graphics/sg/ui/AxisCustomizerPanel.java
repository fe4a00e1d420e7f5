/*
 * Builds on SimpleAxisCustomizerPanel. It adds a titled text panel for the current axis's tick
 * value style when that style is a TextInterface, and refreshes that panel whenever setValues
 * runs.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.TextInterface;

import javax.swing.BorderFactory;

/**
 * The axis panel for axes whose tick values have a text style of their own: the simple axis
 * settings plus the tick value font.
 */
public class AxisCustomizerPanel extends SimpleAxisCustomizerPanel {

    protected SimpleTextCustomizerPanel valueText;

    public AxisCustomizerPanel(AxisInterface[] axes, int curAxis) {
        super(axes, curAxis, null);
        // Reads this.curAxis, the superclass field, rather than the parameter. The instanceof test
        // also rejects null, so an axis with no value text style gets no tick value panel, and
        // valueText stays null.
        Object vts = axes[this.curAxis].getValueTextStyle();
        if (vts instanceof TextInterface) {
            valueText = new SimpleTextCustomizerPanel((TextInterface) vts);
            valueText.setBorder(BorderFactory.createTitledBorder(RB.getStringResource("tickvalues.txt")));
            add(valueText);
        }
    }

    protected void setValues() {
        super.setValues();
        // valueText is null when no text style was found at construction, so this check skips the
        // refresh. The style is read again from the current axis each time.
        if (valueText != null && axes[curAxis].getValueTextStyle() instanceof TextInterface)
            valueText.setValue(axes[curAxis].getValueTextStyle());
    }
}
