/*
 * Declares bar chart settings on top of ISASChart. Getters hand back unit, fill and line objects
 * for bar spacing, bar width, error bars and the join line, and each setter takes one value and
 * returns a boolean.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASBarChart extends ISASChart {
    public static final String[] ShapeTable = new String[] {
        "Block", "Cylinder", "Hexagon", "Pentagon", "Prism", "Star"
    };

    public static final int Block = 0x00000000;
    public static final int Cylinder = 0x00000001;
    public static final int Hexagon = 0x00000002;
    public static final int Prism = 0x00000003;

    ISASUnit GetBarSpace();

    ISASUnit GetBarWidth();

    ISASFill GetErrorBarFill();

    ISASFill GetFill();

    ISASLine GetJoinLine();

    boolean SetBarShape(String pBarShape);

    boolean SetBarWidth(ISASUnit pBarWidth);

    boolean SetCalculatePctByGroup(boolean pCalculatePctByGroup);

    boolean SetErrorBarConfidenceLimits(double pErrorBarConfidenceLimits);

    boolean SetErrorBarShape(String pErrorBarShape);

    boolean SetIncludeZeroHeightBars(boolean pIncludeZeroHeightBars);
}
