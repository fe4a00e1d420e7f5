/*
 * Adds pie-specific settings to ISASChart: across and down layout, start angle, hole size with a
 * donut label, slice and percent label positions, invisible and exploded slices, direction, detail
 * labels with threshold and radius, other-slice color and pie size.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;

public interface ISASPieChart extends ISASChart
{
    /**
     * The array holds upper-case names in alphabetical order, and no index constants are declared
     * for them.
     */
    public static final String[]  LabelPositions  = {"ARROW", "HIDE", "INSIDE", "OUTSIDE"};
    abstract public boolean SetJapaneseStyle (boolean japaneseStyle);
    abstract public boolean SetAcross (short across);
    abstract public boolean SetDown (short down);
    abstract public boolean SetGroupHeading (boolean boxPie);
    abstract public ISASText GetGroupLabels ();
    abstract public boolean SetStartAngle (double angle);
    abstract public boolean SetHoleSize (double size);
    abstract public boolean AppendInvisibleSlice (Object value);
    abstract public boolean AppendExplodeSlice (Object value);
    abstract public ISASText GetDonutLabel ();
    abstract public boolean SetDonutLabel (String label);
    abstract public boolean SetPercentLabelPosition (String labelPosition);
    abstract public boolean SetSliceLabelPosition (String labelPosition);
    abstract public ISASFill GetFill ();
    abstract public boolean SetDirection (String direction);
    abstract public boolean SetDetailSliceLabel (String format);
    abstract public boolean SetDetailValueLabel (String format);
    abstract public boolean SetDetailPercentLabel (String format);
    abstract public boolean SetDetailThreshold (double threshold);
    abstract public boolean SetDetailRadius (double threshold);
    /**
     * Takes a java.awt.Color directly, unlike the Object color setters of ISASFill and ISASText.
     */
    abstract public boolean SetOtherColor (Color color);
    abstract public boolean SetPieSize (double pieSize);
}
