/*
 * Keeps every scatter-plot setting as one entry in the properties bag inherited from MatrixModel,
 * keyed by the constant objects declared at the top of the class. Each setter writes its argument
 * under one key with properties.set. Each getter reads the same key back through
 * SimplePropertyBag.Util and passes propertyDefaults along, so the value read depends on both the
 * bag and its defaults. Getters that return a specific component type also pass a Class object to
 * Util.getObject. That Class is loaded by name on first use and cached in a static field shared by
 * every instance.
 */
package com.ralnoro.graphics.util.cell.scatterplot;

import com.ralnoro.graphics.components.AdvancedTextStyle;
import com.ralnoro.graphics.components.AxisModel;
import com.ralnoro.graphics.components.AxisWallModel;
import com.ralnoro.graphics.components.GraphModel;
import com.ralnoro.graphics.components.LegendModel;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.util.cell.DataSource;
import com.ralnoro.graphics.util.cell.MatrixModel;
import com.ralnoro.graphics.util.cell.SimplePropertyBag.Util;
import com.ralnoro.measures.BaseLength;

/**
 * All state lives in the inherited properties bag, so the bag entries are the only record of the
 * model's settings. A new setting needs three pieces that agree with each other: a key constant, a
 * setter and a getter using that same key.
 */
public class ScatterPlotMatrixModel extends MatrixModel {
  /**
   * Keys are declared as Object but hold String values. A setter and its getter must name the same
   * constant, or the getter will read a different entry from the one the setter wrote.
   */
  public static final Object X_AXIS_MODEL="xAxisModel";
  public static final Object X2_AXIS_MODEL
    ="x2AxisModel";

  public static final Object Y_AXIS_MODEL="yAxisModel";
  public static final Object Y2_AXIS_MODEL
    ="y2AxisModel";

  public static final Object AXIS_WALL_MODEL
    ="axisWallModel";

  public static final Object GRAPH_MODEL="graphModel";
  /**
   * SCATTER_MODEL and SCATTER_PLOT_MODEL are separate keys with different string values. The
   * scatter plot model accessors below use SCATTER_PLOT_MODEL.
   */
  public static final Object SCATTER_MODEL
    ="scatterModel";

  public static final Object RULE_TARGET_IDENTIFIER="ruleTargetIdentifier";
  public static final Object DATA_SOURCE
    ="dataSource";

  /**
   * The role keys from here through Y2_SELECTION_ROLE hold plain Object values. Their setters
   * accept any type, so the model puts no limit on what a role may be.
   */
  public static final Object X_ROLE="xRole";

  public static final Object X2_ROLE="x2Role";
  public static final Object Y_ROLE="yRole";

  public static final Object Y2_ROLE
    ="y2Role";

  public static final Object SIZE_ROLE="sizeRole";
  public static final Object COLOR_ROLE="colorRole";
  public static final Object SHAPE_ROLE="shapeRole";
  public static final Object STYLE_ROLE="styleRole";
  public static final Object GROUP_ROLE="groupRole";
  public static final Object ABOVEVALUE_ROLE
    ="aboveValueRole";

  public static final Object BELOWVALUE_ROLE
    ="belowValueRole";

  public static final Object SORT_ROLE="sortRole";
  public static final Object X_SELECTION_ROLE
    ="xSelectionRole";

  public static final Object Y_SELECTION_ROLE
    ="ySelectionRole";

  public static final Object Y2_SELECTION_ROLE
    ="y2SelectionRole";

  /**
   * MARKER_SCALE holds a Double. MIN_MARKER_SIZE and MAX_MARKER_SIZE hold BaseLength values, and
   * nothing here checks that the minimum is below the maximum.
   */
  public static final Object MARKER_SCALE="markerScale";
  public static final Object MIN_MARKER_SIZE
    ="minMarkerSize";

  public static final Object MAX_MARKER_SIZE
    ="maxMarkerSize";

  public static final Object OUTLINE_LINE_STYLE
    ="outlineLineStyle";

  public static final Object NEEDLE_LINE_STYLE
    ="needleLineStyle";

  public static final Object USE_NEEDLE_COLOR
    ="useNeedleColor";

  /**
   * STYLE_BY_TYPE holds an Integer. FILL, MARKERS and JOINS hold Booleans and back the fill-area,
   * marker and interpolation accessors.
   */
  public static final Object STYLE_BY_TYPE="styleByType";
  public static final Object FILL="fill";
  public static final Object MARKERS="markers";
  public static final Object JOINS="joins";
  public static final Object SKIP_MISSING="skipMissing";
  /**
   * The four error line style keys and the four error marker style keys that follow are stored
   * independently. Setting one direction leaves the other three directions unchanged.
   */
  public static final Object UP_ERROR_LINE_STYLE
    ="upErrorLineStyle";

  public static final Object LEFT_ERROR_LINE_STYLE
    ="leftErrorLineStyle";

  public static final Object RIGHT_ERROR_LINE_STYLE
    ="rightErrorLineStyle";

  public static final Object DOWN_ERROR_LINE_STYLE
    ="downErrorLineStyle";

  public static final Object UP_ERROR_MARKER_STYLE
    ="upErrorMarkerStyle";

  public static final Object LEFT_ERROR_MARKER_STYLE
    ="leftErrorMarkerStyle";

  public static final Object RIGHT_ERROR_MARKER_STYLE
    ="rightErrorMarkerStyle";

  public static final Object DOWN_ERROR_MARKER_STYLE
    ="downErrorMarkerStyle";

  public static final Object USE_ERROR_COLOR
    ="useErrorColor";

  public static final Object COLOR_LEGEND_MODEL
    ="colorLegendModel";

  public static final Object ELEMENT_LEGEND_MODEL
    ="elementLegendModel";

  public static final Object SIZE_LEGEND_MODEL
    ="sizeLegendModel";

  public static final Object USE_VALUE_COLOR
    ="useValueColor";

  public static final Object ABOVE_VALUE_TEXT_STYLE
    ="aboveValueTextStyle";

  public static final Object BELOW_VALUE_TEXT_STYLE
    ="belowValueTextStyle";

  /**
   * SCATTER_PLOT_MODEL holds a ScatterPlotModel, which is a class in this same package.
   */
  public static final Object SCATTER_PLOT_MODEL
    ="scatterPlotModel";

  public static final Object BASELINE_VALUE
    ="baselineValue";


  // role settings

  public void setXRole(Object role) {
    // The role is stored as given, with no type or null check.
    properties.set(X_ROLE,role);
  }
  public Object getXRole() {
    // Role getters call the three-argument Util.getObject with no expected class, so the result
    // comes back as an untyped Object.
    return Util.getObject(properties,X_ROLE,propertyDefaults);
  }
  public void setX2Role(Object role) {
    properties.set(X2_ROLE,role);
  }
  public Object getX2Role() {
    return Util.getObject(properties,X2_ROLE,propertyDefaults);
  }
  public void setYRole(Object role) {
    properties.set(Y_ROLE,role);
  }
  public Object getYRole() {
    return Util.getObject(properties,Y_ROLE,propertyDefaults);
  }
  public void setY2Role(Object role) {
    properties.set(Y2_ROLE,role);
  }
  public Object getY2Role() {
    return Util.getObject(properties,Y2_ROLE,propertyDefaults);
  }
  public void setSizeRole(Object role) {
    properties.set(SIZE_ROLE,role);
  }
  public Object getSizeRole() {
    return Util.getObject(properties,SIZE_ROLE,propertyDefaults);
  }
  public void setShapeRole(Object role) {
    properties.set(SHAPE_ROLE,role);
  }
  public Object getShapeRole() {
    return Util.getObject(properties,SHAPE_ROLE,propertyDefaults);
  }
  public void setStyleRole(Object role) {
    properties.set(STYLE_ROLE,role);
  }
  public Object getStyleRole() {
    return Util.getObject(properties,STYLE_ROLE,propertyDefaults);
  }
  public void setColorRole(Object role) {
    properties.set(COLOR_ROLE,role);
  }
  public Object getColorRole() {
    return Util.getObject(properties,COLOR_ROLE,propertyDefaults);
  }
  public void setGroupRole(Object role) {
    properties.set(GROUP_ROLE,role);
  }
  public Object getGroupRole() {
    return Util.getObject(properties,GROUP_ROLE,propertyDefaults);
  }
  /**
   * The selection roles exist for X, Y and Y2 only; there is no X2 selection key.
   */
  public void setXSelectionRole(Object role) {
    properties.set(X_SELECTION_ROLE,role);
  }
  public Object getXSelectionRole() {
    return Util.getObject(properties,X_SELECTION_ROLE,propertyDefaults);
  }
  public void setYSelectionRole(Object role) {
    properties.set(Y_SELECTION_ROLE,role);
  }
  public Object getYSelectionRole() {
    return Util.getObject(properties,Y_SELECTION_ROLE,propertyDefaults);
  }
  public void setY2SelectionRole(Object role) {
    properties.set(Y2_SELECTION_ROLE,role);
  }
  public Object getY2SelectionRole() {
    return Util.getObject(properties,Y2_SELECTION_ROLE,propertyDefaults);
  }
  public void setAboveValueRole(Object role) {
    properties.set(ABOVEVALUE_ROLE,role);
  }
  public Object getAboveValueRole() {
    return Util.getObject(properties,ABOVEVALUE_ROLE,propertyDefaults);
  }
  public void setBelowValueRole(Object role) {
    properties.set(BELOWVALUE_ROLE,role);
  }
  public Object getBelowValueRole() {
    return Util.getObject(properties,BELOWVALUE_ROLE,propertyDefaults);
  }

  public void setSortRole(Object role) {
    properties.set(SORT_ROLE,role);
  }
  public Object getSortRole() {
    return Util.getObject(properties,SORT_ROLE,propertyDefaults);
  }

  /**
   * The data source is stored under DATA_SOURCE like any other property; the model keeps no
   * separate field for it.
   */
  public void setDataSource(DataSource data) {
    properties.set(DATA_SOURCE,data);
  }
  public DataSource getDataSource() {
    // On the first call dataSourceClass is null, so classForName loads DataSource and stores it in
    // the static field. Later calls reuse the cached Class. That Class is passed as the fourth
    // argument to Util.getObject, and the result is then cast to DataSource.
    return (DataSource)Util.getObject(properties,DATA_SOURCE, propertyDefaults, dataSourceClass==null ? (dataSourceClass=classForName("com.ralnoro.graphics.util.cell.DataSource")) : dataSourceClass);
  }

  public void setMarkerScale(Double markerScale) {
    properties.set(MARKER_SCALE,markerScale);
  }

  /**
   * Util.getDouble returns a boxed Double, so the getter's declared type allows null.
   */
  public Double getMarkerScale() {
    return Util.getDouble(properties,MARKER_SCALE,propertyDefaults);
  }

  public void setMinMarkerSize(BaseLength minMarkerSize) {
    properties.set(MIN_MARKER_SIZE,minMarkerSize);
  }
  public BaseLength getMinMarkerSize() {
    // The min and max marker size getters share the baseLengthClass cache. Whichever getter runs
    // first loads the class for both.
    return (BaseLength)Util.getObject(properties,MIN_MARKER_SIZE, propertyDefaults, baseLengthClass==null ? (baseLengthClass=classForName("com.ralnoro.measures.BaseLength")) : baseLengthClass);
  }
  public void setMaxMarkerSize(BaseLength maxMarkerSize) {
    properties.set(MAX_MARKER_SIZE,maxMarkerSize);
  }
  public BaseLength getMaxMarkerSize() {
    return (BaseLength)Util.getObject(properties,MAX_MARKER_SIZE, propertyDefaults, baseLengthClass==null ? (baseLengthClass=classForName("com.ralnoro.measures.BaseLength")) : baseLengthClass);
  }

  public void setXAxisModel(AxisModel model) {
    properties.set(X_AXIS_MODEL,model);
  }
  public AxisModel getXAxisModel() {
    // All four axis model getters share axisModelClass. After any one of them has run, the others
    // skip the class lookup.
    return (AxisModel)Util.getObject(properties,X_AXIS_MODEL,propertyDefaults, axisModelClass==null ? (axisModelClass=classForName("com.ralnoro.graphics.components.AxisModel")) : axisModelClass);
  }
  public void setX2AxisModel(AxisModel model) {
    properties.set(X2_AXIS_MODEL,model);
  }
  public AxisModel getX2AxisModel() {
    return (AxisModel)Util.getObject(properties,X2_AXIS_MODEL,propertyDefaults, axisModelClass==null ? (axisModelClass=classForName("com.ralnoro.graphics.components.AxisModel")) : axisModelClass);
  }
  public void setYAxisModel(AxisModel model) {
    properties.set(Y_AXIS_MODEL,model);
  }
  public AxisModel getYAxisModel() {
    return (AxisModel)Util.getObject(properties,Y_AXIS_MODEL,propertyDefaults, axisModelClass==null ? (axisModelClass=classForName("com.ralnoro.graphics.components.AxisModel")) : axisModelClass);
  }
  public void setY2AxisModel(AxisModel model) {
    properties.set(Y2_AXIS_MODEL,model);
  }
  public AxisModel getY2AxisModel() {
    return (AxisModel)Util.getObject(properties,Y2_AXIS_MODEL,propertyDefaults, axisModelClass==null ? (axisModelClass=classForName("com.ralnoro.graphics.components.AxisModel")) : axisModelClass);
  }
  public void setAxisWallModel(AxisWallModel model) {
    properties.set(AXIS_WALL_MODEL,model);
  }
  public AxisWallModel getAxisWallModel() {
    // axisWallModelClass is used only by this getter.
    return (AxisWallModel)Util.getObject(properties,AXIS_WALL_MODEL, propertyDefaults, axisWallModelClass==null ? (axisWallModelClass=classForName("com.ralnoro.graphics.components.AxisWallModel")) : axisWallModelClass);
  }

  public void setColorLegendModel(LegendModel model) {
    properties.set(COLOR_LEGEND_MODEL,model);
  }
  public LegendModel getColorLegendModel() {
    // The color, element and size legend getters share legendModelClass and read three separate
    // keys. Setting one legend model does not affect the other two.
    return (LegendModel)Util.getObject(properties,COLOR_LEGEND_MODEL,propertyDefaults, legendModelClass==null ? (legendModelClass=classForName("com.ralnoro.graphics.components.LegendModel")) : legendModelClass);
  }
  public void setElementLegendModel(LegendModel model) {
    properties.set(ELEMENT_LEGEND_MODEL,model);
  }
  public LegendModel getElementLegendModel() {
    return (LegendModel)Util.getObject(properties,ELEMENT_LEGEND_MODEL,propertyDefaults, legendModelClass==null ? (legendModelClass=classForName("com.ralnoro.graphics.components.LegendModel")) : legendModelClass);
  }
  public void setSizeLegendModel(LegendModel model) {
    properties.set(SIZE_LEGEND_MODEL,model);
  }
  public LegendModel getSizeLegendModel() {
    return (LegendModel)Util.getObject(properties,SIZE_LEGEND_MODEL,propertyDefaults, legendModelClass==null ? (legendModelClass=classForName("com.ralnoro.graphics.components.LegendModel")) : legendModelClass);
  }

  public void setBaselineValue(Double baselineValue) {
    properties.set(BASELINE_VALUE,baselineValue);
  }
  public Double getBaselineValue() {
    // The baseline is read through the same getDouble path as the marker scale.
    return Util.getDouble(properties,BASELINE_VALUE,propertyDefaults);
  }

  // outline and needle styles

  public void setOutlineLineStyle(LineStyle outlineLineStyle) {
    properties.set(OUTLINE_LINE_STYLE,
      outlineLineStyle);
  }
  public LineStyle getOutlineLineStyle() {
    // lineStyleClass is shared by six getters: outline, needle and the four error-line directions.
    // The first of them to run fills the cache for all six.
    return (LineStyle)Util.getObject(properties,OUTLINE_LINE_STYLE,propertyDefaults, lineStyleClass==null ? (lineStyleClass=classForName("com.ralnoro.graphics.components.LineStyle")) : lineStyleClass);
  }
  public void setNeedleLineStyle(LineStyle needleLineStyle) {
    properties.set(NEEDLE_LINE_STYLE,needleLineStyle);
  }
  public LineStyle getNeedleLineStyle() {
    return (LineStyle)Util.getObject(properties,NEEDLE_LINE_STYLE,propertyDefaults, lineStyleClass==null ? (lineStyleClass=classForName("com.ralnoro.graphics.components.LineStyle")) : lineStyleClass);
  }

  public void setUseNeedleColor(Boolean useNeedleColor) {
    // The needle color flag is a Boolean stored apart from the needle line style; neither accessor
    // reads the other.
    properties.set(USE_NEEDLE_COLOR, useNeedleColor);
  }

  public Boolean getUseNeedleColor() {
    // Util.getBoolean returns a boxed Boolean, so this flag can be null as well as true or false.
    return Util.getBoolean(properties, USE_NEEDLE_COLOR, propertyDefaults);
  }

  // error bar styles

  public void setUpErrorLineStyle(LineStyle upErrorLineStyle) {
    // Each direction has its own key, so up and down, or left and right, may carry different line
    // styles.
    properties.set(UP_ERROR_LINE_STYLE, upErrorLineStyle);
  }

  public LineStyle getUpErrorLineStyle() {
    return (LineStyle)Util.getObject(properties, UP_ERROR_LINE_STYLE, propertyDefaults, lineStyleClass==null ? (lineStyleClass=classForName("com.ralnoro.graphics.components.LineStyle")) : lineStyleClass);
  }

  public void setDownErrorLineStyle(LineStyle downErrorLineStyle) {
    properties.set(DOWN_ERROR_LINE_STYLE, downErrorLineStyle);
  }

  public LineStyle getDownErrorLineStyle() {
    return (LineStyle)Util.getObject(properties, DOWN_ERROR_LINE_STYLE, propertyDefaults, lineStyleClass==null ? (lineStyleClass=classForName("com.ralnoro.graphics.components.LineStyle")) : lineStyleClass);
  }

  public void setLeftErrorLineStyle(LineStyle leftErrorLineStyle) {
    properties.set(LEFT_ERROR_LINE_STYLE, leftErrorLineStyle);
  }

  public LineStyle getLeftErrorLineStyle() {
    return (LineStyle)Util.getObject(properties, LEFT_ERROR_LINE_STYLE, propertyDefaults, lineStyleClass==null ? (lineStyleClass=classForName("com.ralnoro.graphics.components.LineStyle")) : lineStyleClass);
  }

  public void setRightErrorLineStyle(LineStyle rightErrorLineStyle) {
    properties.set(RIGHT_ERROR_LINE_STYLE,rightErrorLineStyle);
  }

  public LineStyle getRightErrorLineStyle() {
    return (LineStyle)Util.getObject(properties, RIGHT_ERROR_LINE_STYLE, propertyDefaults, lineStyleClass==null ? (lineStyleClass=classForName("com.ralnoro.graphics.components.LineStyle")) : lineStyleClass);
  }

  public void setUpErrorMarkerStyle(MarkerStyle upErrorMarkerStyle) {
    properties.set(UP_ERROR_MARKER_STYLE, upErrorMarkerStyle);
  }

  public MarkerStyle getUpErrorMarkerStyle() {
    // The four error marker getters share markerStyleClass.
    return (MarkerStyle)Util.getObject(properties, UP_ERROR_MARKER_STYLE, propertyDefaults, markerStyleClass==null ? (markerStyleClass=classForName("com.ralnoro.graphics.components.MarkerStyle")) : markerStyleClass);
  }

  public void setDownErrorMarkerStyle(MarkerStyle downErrorMarkerStyle) {
    properties.set(DOWN_ERROR_MARKER_STYLE, downErrorMarkerStyle);
  }

  public MarkerStyle getDownErrorMarkerStyle() {
    return (MarkerStyle)Util.getObject(properties, DOWN_ERROR_MARKER_STYLE, propertyDefaults, markerStyleClass==null ? (markerStyleClass=classForName("com.ralnoro.graphics.components.MarkerStyle")) : markerStyleClass);
  }

  public void setLeftErrorMarkerStyle(MarkerStyle leftErrorMarkerStyle) {
    properties.set(LEFT_ERROR_MARKER_STYLE, leftErrorMarkerStyle);
  }

  public MarkerStyle getLeftErrorMarkerStyle() {
    return (MarkerStyle)Util.getObject(properties, LEFT_ERROR_MARKER_STYLE, propertyDefaults, markerStyleClass==null ? (markerStyleClass=classForName("com.ralnoro.graphics.components.MarkerStyle")) : markerStyleClass);
  }

  public void setRightErrorMarkerStyle(MarkerStyle rightErrorMarkerStyle) {
    properties.set(RIGHT_ERROR_MARKER_STYLE,rightErrorMarkerStyle);
  }

  public MarkerStyle getRightErrorMarkerStyle() {
    return (MarkerStyle)Util.getObject(properties, RIGHT_ERROR_MARKER_STYLE, propertyDefaults, markerStyleClass==null ? (markerStyleClass=classForName("com.ralnoro.graphics.components.MarkerStyle")) : markerStyleClass);
  }

  // value text styles

  public void setAboveValueTextStyle(AdvancedTextStyle aboveValueTextStyle) {
    properties.set(ABOVE_VALUE_TEXT_STYLE,aboveValueTextStyle);
  }
  public AdvancedTextStyle getAboveValueTextStyle() {
    // The above and below text style getters share advancedTextStyleClass but read separate keys.
    return (AdvancedTextStyle)Util.getObject(properties,ABOVE_VALUE_TEXT_STYLE,propertyDefaults, advancedTextStyleClass==null ? (advancedTextStyleClass=classForName("com.ralnoro.graphics.components.AdvancedTextStyle")) : advancedTextStyleClass);
  }

  public void setBelowValueTextStyle(AdvancedTextStyle belowValueTextStyle) {
    properties.set(BELOW_VALUE_TEXT_STYLE,belowValueTextStyle);
  }
  public AdvancedTextStyle getBelowValueTextStyle() {
    return (AdvancedTextStyle)Util.getObject(properties,BELOW_VALUE_TEXT_STYLE,propertyDefaults, advancedTextStyleClass==null ? (advancedTextStyleClass=classForName("com.ralnoro.graphics.components.AdvancedTextStyle")) : advancedTextStyleClass);
  }

  // scatter plot types

  public void setInterpolationEnabled(Boolean joins) {
    // The method name and the key differ. Interpolation is stored under JOINS, so code that reads
    // the bag directly must use JOINS rather than a name derived from this method.
    properties.set(JOINS,joins);
  }
  public Boolean getInterpolationEnabled() {
    return Util.getBoolean(properties,JOINS,propertyDefaults);
  }
  public void setMarkerEnabled(Boolean markers) {
    // Marker visibility is stored under MARKERS.
    properties.set(MARKERS,markers);
  }
  public Boolean getMarkerEnabled() {
    return Util.getBoolean(properties,MARKERS,propertyDefaults);
  }
  public void setFillAreaEnabled(Boolean fill) {
    // Fill-area visibility is stored under FILL.
    properties.set(FILL,fill);
  }
  public Boolean getFillAreaEnabled() {
    return Util.getBoolean(properties,FILL,propertyDefaults);
  }
  public void setStyleByType(Integer styleByType) {
    // The Integer is stored unchecked; this class gives no meaning to particular values.
    properties.set(STYLE_BY_TYPE,styleByType);
  }
  public Integer getStyleByType() {
    // Util.getInteger returns a boxed Integer.
    return Util.getInteger(properties,STYLE_BY_TYPE,propertyDefaults);
  }
  public void setUseValueColor(Boolean useValueColor) {
    properties.set(USE_VALUE_COLOR,useValueColor);
  }
  public Boolean getUseValueColor() {
    return Util.getBoolean(properties,USE_VALUE_COLOR,propertyDefaults);
  }

  public void setUseErrorColor(Boolean useErrorColor) {
    // The error color flag and the value color flag above are separate keys, so each can be set on
    // its own.
    properties.set(USE_ERROR_COLOR,useErrorColor);
  }
  public Boolean getUseErrorColor() {
    return Util.getBoolean(properties,USE_ERROR_COLOR,propertyDefaults);
  }

  public void setSkipMissing(Boolean skipMissing) {
    // skipMissing is a Boolean like the other flags and is read through getBoolean.
    properties.set(SKIP_MISSING,skipMissing);
  }
  public Boolean getSkipMissing() {
    return Util.getBoolean(properties,SKIP_MISSING,propertyDefaults);
  }

  public void setGraphModel(GraphModel gm) {
    properties.set(GRAPH_MODEL,gm);
  }
  public GraphModel getGraphModel() {
    // graphModelClass is used only by this getter and is loaded on its first call.
    return (GraphModel)Util.getObject(properties,GRAPH_MODEL,propertyDefaults, graphModelClass==null ? (graphModelClass=classForName("com.ralnoro.graphics.components.GraphModel")) : graphModelClass);
  }

  public void setScatterPlotModel(ScatterPlotModel sm) {
    properties.set(SCATTER_PLOT_MODEL,sm);
  }
  public ScatterPlotModel getScatterPlotModel() {
    // The expected class name points into this package; loading it follows the same lazy path
    // through classForName as the other typed getters.
    return (ScatterPlotModel)Util.getObject(properties,SCATTER_PLOT_MODEL,propertyDefaults, scatterPlotModelClass==null ? (scatterPlotModelClass=classForName("com.ralnoro.graphics.util.cell.scatterplot.ScatterPlotModel")) : scatterPlotModelClass);
  }

  public void setRuleTargetIdentifier(String ruleTargetIdentifier) {
    // The identifier is stored as a String and read back through Util.getString.
    properties.set(RULE_TARGET_IDENTIFIER, ruleTargetIdentifier);
  }
  public String getRuleTargetIdentifier() {
    // Like the role getters, this getter passes no Class to Util.
    return Util.getString(properties, RULE_TARGET_IDENTIFIER, propertyDefaults);
  }

  /**
   * These static Class caches are package-private and stay null until the first typed getter that
   * needs each one runs. Assignment is an ordinary, unsynchronized write, so concurrent first
   * calls may each load the class before one of them stores it.
   */
  static Class dataSourceClass;
  static Class baseLengthClass;

  static Class axisModelClass;
  static Class axisWallModelClass;
  static Class legendModelClass;
  static Class lineStyleClass;
  static Class markerStyleClass;
  static Class advancedTextStyleClass;

  /**
   * graphModelClass and scatterPlotModelClass each back a single getter.
   */
  static Class graphModelClass;
  static Class scatterPlotModelClass;

  /**
   * Wraps Class.forName so the ternaries in the getters can call it inline without catching
   * exceptions. The checked ClassNotFoundException becomes NoClassDefFoundError, an unchecked
   * Error, so the getters need no throws clause.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch(ClassNotFoundException e) {
      // Only the exception's message is copied into the new Error; the ClassNotFoundException is
      // not attached as its cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
