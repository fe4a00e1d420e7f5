/*
 * A serializable set of display options with defaults: value and labels shown, value placement 0
 * and no highlight, a 12 point bold and a 10 point plain Dialog font, and both texts black. The
 * setters only store the value and fire no event, so a view showing the style repaints only when
 * something else asks it to.
 */
package com.ralnoro.swing.charts;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * How a RangeView shows its texts: whether the value and the range labels are shown, where the
 * value goes (0 or 1, read by each renderer), and their fonts and colors.
 */
public class RangeViewStyle implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized styles readable across compatible field changes,
     * as the JVM would otherwise derive one from the class shape.
     */
    static final long serialVersionUID = 1L;

    private boolean valueVisible = true;
    private boolean labelsVisible = true;
    /**
     * Any int is stored without a check, and each renderer decides what 0, 1 or other values mean.
     */
    private int valuePlacement = 0;
    private boolean valueTextHighlight = false;
    private Font valueFont = new Font("Dialog", Font.BOLD, 12);
    private Font labelFont = new Font("Dialog", Font.PLAIN, 10);
    private Color valueColor = Color.black;
    private Color labelColor = Color.black;

    public boolean isValueVisible() { return valueVisible; }

    public void setValueVisible(boolean b) { valueVisible = b; }

    public boolean isLabelsVisible() { return labelsVisible; }

    public void setLabelsVisible(boolean b) { labelsVisible = b; }

    public int getValuePlacement() { return valuePlacement; }

    public void setValuePlacement(int p) { valuePlacement = p; }

    /** True to draw the value text with a white embossed highlight. */
    public boolean getValueTextHighlight() { return valueTextHighlight; }

    public void setValueTextHighlight(boolean b) { valueTextHighlight = b; }

    public Font getValueFont() { return valueFont; }

    public void setValueFont(Font f) { valueFont = f; }

    public Font getLabelFont() { return labelFont; }

    public void setLabelFont(Font f) { labelFont = f; }

    public Color getValueColor() { return valueColor; }

    public void setValueColor(Color c) { valueColor = c; }

    public Color getLabelColor() { return labelColor; }

    public void setLabelColor(Color c) { labelColor = c; }
}
