/*
 * Top-level graph. It creates and looks up axes, charts, chart data and data objects, and holds
 * graph-wide settings such as background, borders, text, font, 3D view and rotation, orientation,
 * drilldown, state and external name. Chart types and orientations are named by string tables
 * whose positions equal the int constants.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASGraph {

  /**
   * ChartTypeTable[Pie3D] is "Pie3D" at 10; None is -1 and lies outside the table.
   */
  public static final String ChartTypeTable[] = {
    "Bar", "Box", "Bubble", "Contour", "HighLow", "Line", "Map", "PictographTally", "Population", "Pie2D",
    "Pie3D", "Riser", "Scatter", "Scatter3d", "Star", "Surface"
  };
  public static final int None = -1;
  public static final int Bar = 0;
  public static final int Box = 1;
  public static final int Bubble = 2;
  public static final int Contour = 3;
  public static final int HighLow = 4;
  public static final int Line = 5;
  public static final int Map = 6;
  public static final int PictographTally = 7;
  public static final int Population = 8;
  public static final int Pie2D = 9;
  public static final int Pie3D = 10;
  public static final int Riser = 11;
  public static final int Scatter = 12;
  public static final int Scatter3d = 13;
  public static final int Star = 14;
  public static final int Surface = 15;
  /**
   * OrientationTable[Vertical] is "Vertical" at 1, while SetOrientation takes the orientation as a
   * string.
   */
  public static final String OrientationTable[] = {
    "Horizontal", "Vertical"
  };
  public static final int Horizontal = 0;
  public static final int Vertical = 1;

  public abstract String ExtractCookie(String name);

  public abstract boolean Get2DView();

  public abstract ISASAxis GetAxis(String axis);

  public abstract ISASFill GetBackground();

  public abstract ISASLine GetChartBorderLine();

  /**
   * Charts, chart data and data are fetched by int id; ISASChartData and ISASData each declare
   * GetId and SetId.
   */
  public abstract ISASChart GetChartByID(int id);

  public abstract ISASChartData GetChartData(int id);

  public abstract ISASData GetData(int id);

  public abstract ISASDataAppearancePool GetDataAppearancePool();

  public abstract ISASText GetDefaultText();

  /**
   * Drilldown has five settings (callback, enabled, mode, pattern and target), each with its own
   * getter and setter.
   */
  public abstract String GetDrilldownCallback();

  public abstract boolean GetDrilldownEnabled();

  public abstract String GetDrilldownMode();

  public abstract String GetDrilldownPattern();

  public abstract String GetDrilldownTarget();

  public abstract boolean GetExploratory();

  public abstract String GetExternalName();

  public abstract ISASFont GetFont();

  public abstract String GetLastError();

  public abstract String GetState();

  public abstract ISASText GetText();

  public abstract ISASWall GetWall(String wall);

  public abstract ISASFill GetWallBackground();

  /**
   * Axes and walls are addressed by name string, and charts are created from a chart-type string.
   */
  public abstract ISASAxis NewAxis(String axis);

  public abstract ISASChart NewChart(String chartType);

  public abstract ISASChartData NewChartData();

  public abstract ISASData NewData();

  public abstract boolean RemoveChart(ISASChart chart);

  /**
   * The image format is an int code, followed by width, height and resolution as ints.
   */
  public abstract boolean SaveAsImage(String file, int format, int width, int height, int resolution);

  public abstract boolean Set2DView(boolean view2D);

  public abstract boolean SetBackColor(String color);

  public abstract boolean SetBorderStyle(boolean border);

  public abstract boolean SetChartBorder(boolean border);

  public abstract boolean SetChartBorderLine(ISASLine line);

  public abstract boolean SetChartTips(boolean enabled);

  public abstract boolean SetDrilldownCallback(String callback);

  public abstract boolean SetDrilldownEnabled(boolean enabled);

  public abstract boolean SetDrilldownMode(String mode);

  public abstract boolean SetDrilldownPattern(String pattern);

  public abstract boolean SetDrilldownTarget(String target);

  public abstract boolean SetExploratory(boolean exploratory);

  /**
   * SetExternalName and SetOverlayStackingOrder return nothing, unlike the other setters here,
   * which all return boolean.
   */
  public abstract void SetExternalName(String name);

  public abstract boolean SetG3DRotate(double rotate);

  public abstract boolean SetG3DTilt(double tilt);

  public abstract boolean SetHoldDisplay(boolean hold);

  public abstract boolean SetOrientation(String orientation);

  public abstract void SetOverlayStackingOrder(boolean order);

  public abstract boolean SetRotationX(double angle);

  public abstract boolean SetRotationY(double angle);

  public abstract boolean SetRotationZ(double angle);

  public abstract boolean SetState(String state);

  public abstract boolean SetText(ISASText text);

  public abstract boolean SetTextColor(String color);
}
