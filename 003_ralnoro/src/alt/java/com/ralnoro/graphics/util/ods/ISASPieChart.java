/*
 * Declares pie chart settings on top of ISASChart. Slices can be appended to be exploded or made
 * invisible, and text and fill objects are handed out. Each setter takes one value, such as the
 * across and down counts, hole size or start angle, and returns a boolean.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASPieChart extends ISASChart {
    public static final String[] LabelPositions = new String[]{
        "ARROW", "HIDE", "INSIDE", "OUTSIDE"
    };

    boolean AppendExplodeSlice(Object pSlice);

    boolean AppendInvisibleSlice(Object pSlice);

    ISASText GetDonutLabel();

    ISASFill GetFill();

    ISASText GetGroupLabels();

    boolean SetAcross(short pAcross);

    boolean SetDirection(String pDirection);

    boolean SetDonutLabel(String pDonutLabel);

    boolean SetDown(short pDown);

    boolean SetGroupHeading(boolean pGroupHeading);

    boolean SetHoleSize(double pHoleSize);

    boolean SetJapaneseStyle(boolean pJapaneseStyle);

    boolean SetPercentLabelPosition(String pPercentLabelPosition);

    boolean SetSliceLabelPosition(String pSliceLabelPosition);

    boolean SetStartAngle(double pStartAngle);
}
