package com.ralnoro.graphics.util.ods;

import com.ralnoro.graphics.util.annotate.AnnotationListInterface;

import java.util.Vector;

/**
 * Defines the interface to basic use of GTL
 */
public interface ISASGraph
{
    // Constants
    /**
     * The chart type constants.
     */
    public static final String[]  ChartTypeTable  = { "Bar", "Box", "Bubble", "Contour", "HighLow",
                                                          "Line", "Map", "PictographTally", "Population", "Pie2D",
                                                          "Pie3D", "Riser", "Scatter", "Scatter3d", "Star",
                                                          "Surface"
                                                     };

    /**
     * Constant indicating no charts have been added.
     */
    public static final int None            = -1;

    /**
     * Constant indicating the Bar chart type.
     */
    public static final int Bar             = 0;

    /**
     * Constant indicating the Box chart type.
     */
    public static final int Box             = 1;

    /**
     * Constant indicating the Bubble chart type.
     */
    public static final int Bubble          = 2;

    /**
     * Constant indicating the Contour chart type.
     */
    public static final int Contour         = 3;

    /**
     * Constant indicating the HighLow chart type.
     */
    public static final int HighLow         = 4;

    /**
     * Constant indicating the Line chart type.
     */
    public static final int Line            = 5;

    /**
     * Constant indicating the Map chart type.
     */
    public static final int Map             = 6;

    /**
     * Constant indicating the PictographTally chart type.
     */
    public static final int PictographTally = 7;

    /**
     * Constant indicating the Population chart type.
     */
    public static final int Population      = 8;

    /**
     * Constant indicating the Pie2D chart type.
     */
    public static final int Pie2D           = 9;

    /**
     * Constant indicating the Pie3D chart type.
     */
    public static final int Pie3D           = 10;

    /**
     * Constant indicating the Riser chart type.
     */
    public static final int Riser           = 11;

    /**
     * Constant indicating the Scatter chart type.
     */
    public static final int Scatter         = 12;

    /**
     * Constant indicating the Scatter3d chart type.
     */
    public static final int Scatter3d       = 13;

    /**
     * Constant indicating the Star chart type.
     */
    public static final int Star            = 14;

    /**
     * Constant indicating the Surface chart type.
     */
    public static final int Surface         = 15;

    /**
     * The chart orientation constants.
     */
    public static final String[]  OrientationTable  = { "Horizontal", "Vertical" };

    /**
     * Constant indicating horizontal orientation.
     */
    public static final int Horizontal      = 0;

    /**
     * Constant indicating vertical orientation.
     */
    public static final int Vertical        = 1;

    // methods
    abstract public String GetExternalName();
    /**
     * The external name is a plain String property with a void setter, so no success flag is
     * returned.
     */
    abstract public void SetExternalName(String externalName);
    abstract public String GetState();
    abstract public boolean SetState(String newState);
    abstract public String ExtractCookie(String cookie);
    abstract public ISASFill GetBackground();

    abstract public boolean SetBackColor(String backColor);
    abstract public boolean SetBorderStyle(boolean borderStyle);
    abstract public boolean SetChartBorder(boolean chartBorder);
    abstract public ISASLine GetChartBorderLine();
    abstract public boolean SetChartBorderLine(ISASLine chartBorderLine);
    abstract public boolean SetChartTips(boolean chartTip);
    abstract public boolean SetHoldDisplay(boolean holdDisplay);
    /**
     * OrientationTable lists the two names in alphabetical order, with Horizontal at index 0 and
     * Vertical at 1, but the orientation is passed here as a String.
     */
    abstract public boolean SetOrientation(String orientation);
    abstract public boolean Set2DView(boolean enable);
    abstract public boolean Get2DView();
    abstract public boolean SetRotationX(double x);
    abstract public boolean SetRotationY(double y);
    abstract public boolean SetRotationZ(double z);
    abstract public boolean SetG3DRotate(double rotate);
    abstract public boolean SetG3DTilt(double tilt);

    abstract public ISASFont GetFont();
    abstract public ISASText GetDefaultText();
    abstract public boolean SetTextColor(String textColor);
    abstract public boolean SetText(ISASText text);
    abstract public ISASText GetText();
    abstract public ISASDataAppearancePool GetDataAppearancePool();
    abstract public ISASAppearanceScheme GetAppearanceScheme();
    abstract public ISASFill GetWallBackground();

    /**
     * Existing axes are looked up by type, while NewAxis takes an external name.
     */
    abstract public ISASAxis GetAxis (String axisType);
    abstract public ISASAxis NewAxis(String externalName);
    /**
     * NewData and GetData pair a factory with an int index lookup. NewChartData and GetChartData
     * follow the same pattern.
     */
    abstract public ISASData NewData();
    abstract public ISASData GetData(int index);

    abstract public ISASChartData NewChartData();
    abstract public ISASChartData GetChartData(int index);

    abstract public ISASChart GetChartByID(int id);
    /**
     * The chart type is given as a String, not as one of the int chart type constants.
     * GetChartByID looks a chart up by an int id instead.
     */
    abstract public ISASChart NewChart ( String chartType);
    abstract public boolean RemoveChart( ISASChart chartRemove);
    abstract public String GetLastError();
    abstract public boolean SaveAsImage( String sim, int a, int b, int c, int d );

    /**
     * The drilldown settings come in getter and setter pairs, and every setter returns a boolean.
     */
    abstract public String GetDrilldownCallback ();
    abstract public boolean SetDrilldownCallback (String callback);
    abstract public boolean GetDrilldownEnabled ();
    abstract public boolean SetDrilldownEnabled (boolean enable);
    abstract public String GetDrilldownMode ();
    abstract public boolean SetDrilldownMode (String mode);
    abstract public String GetDrilldownPattern ();
    abstract public boolean SetDrilldownPattern (String pattern);
    abstract public String GetDrilldownTarget ();
    abstract public boolean SetDrilldownTarget (String target);
    abstract public boolean GetExploratory ();
    abstract public boolean SetExploratory (boolean exploratory);
    abstract public ISASWall GetWall (String wallType);

    /**
     * This setter returns void, unlike most setters here.
     */
    abstract public void SetOverlayStackingOrder( boolean b );
    abstract public AnnotationListInterface NewAnnotationList();
    //DataMap
    /**
     * setColorMapper - set Color mapper for the key
     * @param key
     * @param mapper -LookupColorMapper object
     * @return true
     */
    abstract public boolean SetColorMapper(Object key,Object mapper);
    /**
     * getColorMapper - get Color mapper for the key
     * @param key
     * @return LookupColorMapper object
     */
    abstract public Object GetColorMapper(Object key);
    /**
     * setMapFile - set the map file
     * @param file - file name
     */
    abstract public void setMapFile(String file);
    /**
     * setUsePlotContrast - set the using Plot Contrast flag
     * @param flag
     */
    abstract public void setUsePlotContrast(boolean flag);
    /**
     * These members start with a lowercase letter, unlike most of the interface. Java names are
     * case-sensitive, so the exact spelling must be kept. The raw Vector parameters do not fix an
     * element type.
     */
    abstract public void setDefaultMarkerSymbols(Vector markerSymbols);
    abstract public void setDefaultMarkerColors(Vector markerColors);
}
