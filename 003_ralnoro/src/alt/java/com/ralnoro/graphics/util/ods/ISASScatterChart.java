/*
 * Declares scatter chart settings on top of ISASChart. Getters hand out area, line, needle, marker
 * and bubble size objects. A family of setters chooses how points are joined, each in a chart-wide
 * form and a per-series form. JoinTable lists the join names, and the int constants give their
 * positions in it.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASScatterChart extends ISASChart {
    /**
     * Each constant from None to Spline equals the index of its name here, so JoinTable[Needle] is
     * "Needle" and JoinTable[Spline] is "Spline".
     */
    public static final String[] JoinTable = new String[] {
        "None", "Join", "Step Center", "Step Right", "Step Left", "Needle", "Linear Regression",
        "Quadratic Regression", "Cubic Regression", "Spline"
    };

    public static final int None = 0;
    public static final int Join = 1;
    /**
     * Step has the same value as StepLeft, 4, so a stored 4 cannot tell the two apart, and
     * JoinTable[Step] gives "Step Left".
     */
    public static final int Step = 4;
    public static final int StepCenter = 2;
    public static final int StepRight = 3;
    public static final int StepLeft = 4;
    public static final int Needle = 5;
    public static final int LinearRegression = 6;
    public static final int QuadraticRegression = 7;
    public static final int CubicRegression = 8;
    public static final int Spline = 9;

    ISASFill GetArea();

    ISASUnit GetBubbleSize();

    boolean GetExcludeData();

    String GetInterpolation();

    ISASLine GetLine();

    ISASMarker GetMarker();

    ISASLine GetNeedle();

    boolean SetBreaksVisible(boolean pBreaksVisible);

    boolean SetExcludeData(boolean pExcludeData);

    boolean SetInterpolation(String pInterpolation);

    boolean SetInterpolationArea(boolean pInterpolationArea);

    /**
     * Each ...Value setter takes its chart-wide partner's settings plus a leading series object,
     * so the choice can differ from one series to the next.
     */
    boolean SetInterpolationAreaValue(Object pSeries, boolean pInterpolationAreaValue);

    boolean SetInterpolationJoin(boolean pInterpolationJoin);

    boolean SetInterpolationJoinValue(Object pSeries, boolean pInterpolationJoinValue);

    /**
     * The Lagrange, smooth and spline forms share the include-ends, ignore-missing and clip flags.
     * The step form drops the clip flag, and the regression form takes type and curve strings and
     * a weight power instead.
     */
    boolean SetInterpolationLagrange(int pOrder, boolean pIncludeEnds, boolean pIgnoreMissing, boolean pClipInterpolation);

    boolean SetInterpolationLagrangeValue(Object pSeries, int pOrder, boolean pIncludeEnds, boolean pIgnoreMissing, boolean pClipInterpolation);

    boolean SetInterpolationNone(boolean pInterpolationNone);

    boolean SetInterpolationNoneValue(Object pSeries, boolean pInterpolationNoneValue);

    boolean SetInterpolationRegression(String pRegressionType, boolean pIncludeEnds, short pWeightPower, String pRegressionCurve);

    boolean SetInterpolationRegressionValue(Object pSeries, String pRegressionType, boolean pIncludeEnds, short pWeightPower, String pRegressionCurve);

    boolean SetInterpolationSmooth(short pSmoothCoefficient, boolean pIncludeEnds, boolean pIgnoreMissing, boolean pClipInterpolation);

    boolean SetInterpolationSmoothValue(Object pSeries, short pSmoothCoefficient, boolean pIncludeEnds, boolean pIgnoreMissing, boolean pClipInterpolation);

    boolean SetInterpolationSpline(boolean pIncludeEnds, boolean pIgnoreMissing, boolean pClipInterpolation);

    boolean SetInterpolationSplineValue(Object pSeries, boolean pIncludeEnds, boolean pIgnoreMissing, boolean pClipInterpolation);

    boolean SetInterpolationStep(String pAlignment, boolean pIncludeEnds, boolean pIgnoreMissing);

    boolean SetInterpolationStepValue(Object pSeries, String pAlignment, boolean pIncludeEnds, boolean pIgnoreMissing);

    boolean SetLine(ISASLine pLine);

    boolean SetMarker(ISASMarker pMarker);
}
