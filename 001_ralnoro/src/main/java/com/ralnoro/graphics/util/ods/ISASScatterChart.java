/*
 * Adds scatter and line settings to ISASChart: response axis id, area fill, bubble size, data
 * exclusion, line, marker, needle, breaks and interpolation. Interpolation is set either by name
 * through SetInterpolation or through one typed setter per kind. Each typed setter has a Value
 * twin that takes a leading Object responseVal before the same arguments.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASScatterChart extends ISASChart
{
    /**
     * Unlike the alphabetical tables elsewhere, this order follows the constants below, so each
     * constant indexes its own name; for example, Needle 5 gives "Needle" and StepLeftNoJoin 14
     * gives "Step Left No Join".
     */
    public static final String[]  JoinTable  = {"None", "Join", "Step Center", "Step Right", "Step Left",
                                                    "Needle", "Linear Regression", "Quadratic Regression", "Cubic Regression",
                                                    "Spline", "Lagrange", "Smooth", "Step Center No Join", "Step Right No Join",
                                                    "Step Left No Join"};

    public static final int None                  = 0;
    public static final int Join                  = 1;
    /**
     * Step has the same value 4 as StepLeft, so JoinTable[Step] is "Step Left"; the declaration
     * order here differs from the table order.
     */
    public static final int Step                  = 4;
    public static final int StepCenter            = 2;
    public static final int StepRight             = 3;
    public static final int StepLeft              = 4;
    public static final int Needle                = 5;
    public static final int LinearRegression      = 6;
    public static final int QuadraticRegression   = 7;
    public static final int CubicRegression       = 8;
    public static final int Spline                = 9;
    public static final int Lagrange              = 10;
    public static final int Smooth                = 11;
    public static final int StepCenterNoJoin      = 12;
    public static final int StepRightNoJoin       = 13;
    public static final int StepLeftNoJoin        = 14;

    abstract public String GetResponseAxisID ();
    abstract public boolean SetResponseAxisID (String axisId);
    abstract public ISASFill GetArea ();
    abstract public ISASUnit GetBubbleSize ();
    abstract public boolean GetExcludeData ();
    abstract public boolean SetExcludeData (boolean exclude);
    abstract public String GetInterpolation ();
    /**
     * Takes the interpolation kind as a String; the typed SetInterpolation setters below each
     * carry their own options instead.
     */
    abstract public boolean SetInterpolation (String type);
    abstract public ISASLine GetLine ();
    abstract public boolean SetLine (ISASLine line);
    abstract public ISASMarker GetMarker ();
    abstract public boolean SetMarker (ISASMarker marker);
    abstract public ISASLine GetNeedle();
    abstract public boolean SetBreaksVisible(boolean enable);
    abstract public boolean SetInterpolationArea(boolean includeBoundry);
    abstract public boolean SetInterpolationAreaValue(Object responseVal,boolean includeBoundry);
    abstract public boolean SetInterpolationJoin(boolean startAtZero);
    abstract public boolean SetInterpolationJoinValue(Object responseVal,boolean startAtZero);
    /**
     * Lagrange, Smooth and Spline take the same flags singularResponse, excludeX and uniqueX, but
     * in different orders. Positional arguments must therefore be matched to each signature.
     */
    abstract public boolean SetInterpolationLagrange(int polynomialDegree, boolean excludeX, boolean singularResponse, boolean uniqueX);
    abstract public boolean SetInterpolationLagrangeValue(Object responseVal,int polynomialDegree, boolean excludeX, boolean singularResponse, boolean uniqueX);
    abstract public boolean SetInterpolationNone(boolean startAtZero);
    abstract public boolean SetInterpolationNoneValue(Object responseVal,boolean startAtZero);
    /**
     * Regression takes its kind as a String along with a short order and a String degree; Step
     * below likewise takes its kind as a String.
     */
    abstract public boolean SetInterpolationRegression(String type, boolean includeBoundry, short order, String degree, boolean startAtZero);
    abstract public boolean SetInterpolationRegressionValue(Object responseVal,String type, boolean includeBoundry, short order, String degree, boolean startAtZero);
    abstract public boolean SetInterpolationSmooth(short filterDegree, boolean singularResponse,boolean excludeX, boolean uniqueX);
    abstract public boolean SetInterpolationSmoothValue(Object responseVal,short filterDegree, boolean singularResponse,boolean excludeX, boolean uniqueX);
    abstract public boolean SetInterpolationSpline(boolean singularResponse, boolean excludeX, boolean uniqueX);
    abstract public boolean SetInterpolationSplineValue(Object responseVal,boolean singularResponse, boolean excludeX, boolean uniqueX);
    abstract public boolean SetInterpolationStep(String type, boolean includeBoundry, boolean startAtZero);
    abstract public boolean SetInterpolationStepValue(Object responseVal,String type, boolean includeBoundry, boolean startAtZero);

}
