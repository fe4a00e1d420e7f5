package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.TukeyBox;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;

public class BoxOverlay extends Overlay {
/** The RB_KEY prop. */
public static final String RB_KEY = "BoxOverlay.";
/**
 * Any orientation other than VERTICAL is handled as horizontal in updateXRange.
 */
public static final int VERTICAL = 0;
/** The Constant CONNECT_NONE. */
public static final int CONNECT_NONE = 0;
/** The Constant CONNECT_MIN. */
public static final int CONNECT_MIN = 1;
/** The Constant CONNECT_Q1. */
public static final int CONNECT_Q1 = 2;
/** The Constant CONNECT_MEDIAN. */
public static final int CONNECT_MEDIAN = 3;
/** The Constant CONNECT_Q3. */
public static final int CONNECT_Q3 = 4;
/** The Constant CONNECT_MAX. */
public static final int CONNECT_MAX = 5;
/** The Constant CONNECT_MEAN. */
public static final int CONNECT_MEAN = 6;
/** Range for X. */
protected DataRange xRange = null;
/** Range for Y. */
protected DataRange yRange = null;
protected PositionEncoder xEncoder;
// encoder of Range(yRange) to physical Range(panel)
protected PositionEncoder yEncoder;
protected ColorEncoder colorEncoder;
protected ColorEncoder lineColorEncoder;
protected ColorEncoder meanColorEncoder;
protected ColorEncoder outlierColorEncoder;
protected LineEncoder lineEncoder;
protected ShapeEncoder shapeEncoder;
protected FillPatternEncoder fillPatternEncoder;
protected ColorEncoder fillPatternColorEncoder;
private boolean numericX = true;
private boolean numericY = true;
private boolean numericL = true;
// xvalueVar supports Discrete, Continuous and Ordinal
private Variable xvalueVar, yvalueVar;
private Variable labelVar;
private Variable groupVar;
private Variable indexVar;
private Variable urlVar;
private Variable tukeyYVar;
private Variable tukeyXVar;
private Variable outlierYVar;
private Variable outlierXVar;
private Variable outlierGVar;
private Variable missingValueControlVar;
private NumericVectorVariable numericXVar;
private StringVariable stringGroupVar;
private double[] tukeyY;
private boolean[] graphed;
private double[] extremeMin;
private double[] extremeMax;
private double[] boxWidthScale;
private double[] dataMin;
private double[] dataMax;
private double[] sumWgt;
private StringVector labels;
private StringVector allLabels;
private NumericVector refValues;
private Probe outlierProbe;
private NetworkRoot networkRoot;

protected NumericMapper xvalueMapper;
protected NumericMapper yvalueMapper;

/** The selectable defaults to true */
public boolean selectable = true;

/**
 * Default box scale, used until a user or the data sets it.
 */
private double boxScale = 0.4;
/** A user specifiable value for the data-scale of the boxes. */
private double intervalBoxWidth = -1.0;
/** At intervals, the box width needs to be different than for discrete x. */
private static final double INTERVAL_BOX_SCALE = 0.85;
/** If box scale set by user. */
private boolean userSetBoxScale = false;
/** If box scale set by data. */
private boolean boxWidthFromData = false;

NumericVector minWhisker = new NumericVector();
NumericVector quartile1 = new NumericVector();
NumericVector median = new NumericVector();
NumericVector quartile3 = new NumericVector();
NumericVector maxWhisker = new NumericVector();
NumericVector mean = new NumericVector();
StringVector nob = new StringVector();
NumericVector std = new NumericVector();
NumericVector sumWgtPipe = new NumericVector();
NumericVector dataMinPipe = new NumericVector();
NumericVector dataMaxPipe = new NumericVector();

StringVector tukeyURL = null;

StringVector outlierURL = null;

/** The x pipe. */
StringVector xPipe = new StringVector();
/** The tukey group var. */
StringVectorVariable tukeyGroupVar = new StringVectorVariable();

private boolean extreme = false;
/** The notched. */
private boolean notched = false;
/** The shape. */
private int capShape = 1;
/** The cap style. */
private LineAttrs capStyle = new LineAttrs(1);
/** The cap on. */
private boolean capOn = true;
/** The median color. */
private Color medianColor = Color.black;
/** The median symbol. */
private int medianSymbol = -1;
/** The median size. */
private int medianSize = 1;
/** The median style. */
private LineAttrs medianStyle = new LineAttrs();
/** The median on. */
private boolean medianOn = true;
/** The mean color. */
private Color meanColor = Color.red;
private double meanTransparency = -1;
/** The mean symbol. */
private int meanSymbol = 6;
/** The mean size. */
private int meanSize = 9;
/** The mean weight. */
private int meanWeight = 0;
/** The mean on. */
private boolean meanOn = true;
/** The marker color. */
private Color markerColor = Color.black;
private double markerTransparency = -1;
/** The marker symbol. */
private int markerSymbol = 0;
/** The marker size. */
private int markerSize = 7;
/** The marker weight. */
private int markerWeight = 0;
private boolean markersOn = true;
private boolean fillOn = true;
/** The fill style. */
private FillAttrs fillStyle = new FillAttrs();
/** The outline style. */
private LineAttrs outlineStyle = new LineAttrs();
/** The whisker style. */
private LineAttrs whiskerStyle = new LineAttrs();
/** The whiskers on. */
private boolean whiskersOn = true;
/** The orientation. */
private int orientation = VERTICAL;
/** The connect by. */
private int connectBy = CONNECT_MEAN;
/** The line style. */
private LineAttrs lineStyle = new LineAttrs();
private boolean connectOn = false;
private boolean connectSkipMiss = false;
/** The discrete x. */
private boolean discreteX = true;
/** The label far. */
private boolean labelFar = false;
/** The label style. */
private TextStyle labelStyle = new TextStyle();
/** The label format. */
private SASFormat labelFormat = null;

private boolean fillPatternOn = false;
private FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
private boolean[] hide;
private TukeyBox tBox;
private boolean spread = false;
private HashMap[] outliersMap;
private NumericVector jitter;
private OutlierLabelLayout layout;

private boolean hasStatistic = false;
private Overlay[] blockOverlays = null;
private boolean customTips = false;
private String[] customTipList;
private ArrayList statTips = new ArrayList();
private HashMap statTipLabel;
private HashMap statTipFormat;
private boolean customOutlierTips = false;
private double discreteOffset = 0.0;

/**
 * Group display
 */
public static final byte CLUSTER = 0;
public static final byte OVERLAY = 1;
/**
 * Defaults to OVERLAY, so boxes are not clustered by group unless set otherwise.
 */
private int groupDisplay = OVERLAY;
private double clusterWidth = 0.7;
private int[] groupsPerCategory;
private ArrayList[] groupCategoryLists;
private int[] subToColumnGroupCategory;
private HashMap groupValue2Category;
private String overlayID;

private boolean useFillColor = false;
private boolean useOutlineColor = false;
private boolean useOutlinePattern = false;
private boolean useOutlineSize = false;
private boolean useMedianColor = false;
private boolean useMedianPattern = false;
private boolean useMedianSize = false;
private boolean useMeanColor = false;
private boolean useMeanSymbol = false;
private boolean useMeanSize = false;
private boolean useMeanWeight = false;
private boolean useMeanTransparency = false;
private boolean useWhiskerColor = false;
private boolean useWhiskerPattern = false;
private boolean useWhiskerSize = false;
private boolean useOutlierColor = false;
private boolean useOutlierSymbol = false;
private boolean useOutlierSize = false;
private boolean useOutlierWeight = false;
private boolean useOutlierTransparency = false;
private boolean useConnectLineColor = false;
private boolean useConnectLinePattern = false;
private boolean useConnectLineSize = false;
private boolean useDataLabelColor = false;
private boolean useFillPattern = false;
private boolean useFillPatternColor = false;

private int connectionOrder = VERTICAL;
private Image skinImage = null;
private static final int MINSIZE = 5;

private boolean dataLabelHasBeenSplit = false;
private NumericVector splitDataLabelHeight;
private NumericVector splitDataLabelWidth;
private double maxSplitDataLabelHeight;
private double maxSplitDataLabelWidth;

// Box Category Ordering
public static int ORDER_AUTO = 0;
public static int ORDER_MEAN = 1;
public static int ORDER_MEDIAN = 2;
private int categoryOrderRole = ORDER_AUTO;
private int categoryOrderType = 0;
private NumericVariable orderVar;
HashMap outlierTipRoleMap;

/**
 * Unlike setCategoryOrderType, this does not recompute the x range; the new role takes effect at
 * the next updateXRange.
 */
public void setCategoryOrderRole(int role) {
   categoryOrderRole = role;
}

public int getCategoryOrderRole() {
   return categoryOrderRole;
}

public void setCategoryOrderType(int type) {
   // The range is rebuilt only on an actual change, and only when an order variable exists to sort
   // by.
   if (categoryOrderType != type) {
      categoryOrderType = type;

      if (orderVar != null) {
         updateXRange();
      }
   }
}

public int getCategoryOrderType() {
   return categoryOrderType;
}

/**
 * Decide if the box width should be automatically computed as a function of the X interval.
 */
private boolean isAutoBoxSize() {
   // Auto sizing needs numeric x, clustered groups in use, no explicit interval width (negative
   // means unset) and no user box scale; any one of these turns it off.
   return xvalueVar != null && xvalueVar instanceof NumericVariable &&
          getGroupDisplayInUse() == BoxOverlay.CLUSTER && intervalBoxWidth < 0 && !userSetBoxScale;
}

public void setUseFillPattern(boolean b) {
  useFillPattern = b;
}

public void setUseFillPatternColor(boolean b) {
  useFillPatternColor = b;
}

public void setUseFillColor(boolean b) {
  useFillColor = b;
}

public void setUseOutlineColor(boolean b) {
  useOutlineColor = b;
}

public void setUseOutlineSize(boolean b) {
  useOutlineSize = b;
}

public void setUseOutlinePattern(boolean b) {
  useOutlinePattern = b;
}

public void setUseMedianColor(boolean b) {
  useMedianColor = b;
}

public void setUseMedianPattern(boolean b) {
  useMedianPattern = b;
}

public void setUseMedianSize(boolean b) {
  useMedianSize = b;
}

public void setUseMeanColor(boolean b) {
  useMeanColor = b;
}

public void setUseMeanSymbol(boolean b) {
  useMeanSymbol = b;
}

public void setUseMeanSize(boolean b) {
  useMeanSize = b;
}

public void setUseWhiskerColor(boolean b) {
  useWhiskerColor = b;
}

public void setUseWhiskerPattern(boolean b) {
  useWhiskerPattern = b;
}

public void setUseWhiskerSize(boolean b) {
  useWhiskerSize = b;
}

public void setUseOutlierColor(boolean b) {
  useOutlierColor = b;
}

public void setUseOutlierSymbol(boolean b) {
  useOutlierSymbol = b;
}

public void setUseOutlierSize(boolean b) {
  useOutlierSize = b;
}

public void setUseConnectLineColor(boolean b) {
  useConnectLineColor = b;
}

public void setUseConnectLinePattern(boolean b) {
  useConnectLinePattern = b;
}

public void setUseConnectLineSize(boolean b) {
  useConnectLineSize = b;
}

public void setUseDataLabelColor(boolean b) {
  useDataLabelColor = b;
}

public void setUseMeanTransparency(boolean b) {
    useMeanTransparency = b;
}

public void setUseOutlierTransparency(boolean b) {
    useOutlierTransparency = b;
}

public boolean isUseMeanWeight() {
    return useMeanWeight;
}

public void setUseMeanWeight(boolean useMeanWeight) {
    this.useMeanWeight = useMeanWeight;
}

public boolean isUseOutlierWeight() {
    return useOutlierWeight;
}

public void setUseOutlierWeight(boolean useOutlierWeight) {
    this.useOutlierWeight = useOutlierWeight;
}

/**
 * Setting this does not rebuild the x range.
 */
public void setGroupDisplay(int display) {
   groupDisplay = display;
}

public int getGroupDisplay() {
   return groupDisplay;
}

/**
 * Setting this does not rebuild the x range.
 */
public void setClusterWidth(double width) {
   clusterWidth = width ;
}

public double getClusterWidth() {
   return clusterWidth;
}

public boolean isCustomTips(){
   return customTips ;
}

public void setCustomTips(boolean b){
   customTips = b;
}

public boolean isCustomOutlierTips() {
    return customOutlierTips;
}

public void setCustomOutlierTips(boolean b) {
    customOutlierTips = b;
}

/**
 * Removes every requested statistic tip; addStatTip appends after this.
 */
public void clearStatTips(){
   statTips.clear();
}

/**
 * Tips are kept in insertion order, and a repeated statistic is stored twice.
 */
public void addStatTip(String stat){
   statTips.add(stat);
}

/**
 * The map is held by reference, so later changes to it by the caller are seen here.
 */
public void setStatTipLabel(HashMap labelMap){
    statTipLabel = labelMap;
}

/**
 * The map is held by reference, so later changes to it by the caller are seen here.
 */
public void setStatTipFormat(HashMap formatMap){
    statTipFormat = formatMap;
}

/**
 * The array is held by reference, not copied.
 */
public void setCustomTipList(String[] tips) {
   customTipList = tips;
}

/**
 * Update the x coordinate range.
 */
protected void updateXRange() {
   DataRange newRange = null;
   DataRange oldRange = xRange;
   int num = 0;

   // Categories sorted by the order variable
   if (xvalueVar != null &&
      categoryOrderRole != ORDER_AUTO &&
      categoryOrderType != 0) {
      StringVariable xvar = new StringVariable();
      // tukeyXVar must be a StringVariable here, or the cast throws ClassCastException.
      xvar.connectFrom((StringVariable)tukeyXVar);
      // The ordered branch requires both a non-automatic role and a non-zero order type; if either
      // is left at its default, the x range is built from xvalueVar below.
      VariableProcessor vp = new VariableProcessor();
      vp.addVariable(xvar);
      vp.addVariable(orderVar);
      // Sorting by orderVar fixes the category order, so the discrete range lists categories in
      // order-variable order rather than data order.
      vp.setSort(orderVar, categoryOrderType);

      // One category is made per unique value of the sorted copy.
      newRange = makeDiscreteRange(xvar, xvar.getUniqueValueCount());
   }
   else if (xvalueVar != null)
   {
      // Numeric x counts subsetted values; string x counts only distinct values, since each
      // distinct string becomes one category.
      num = numericX
            ? getSubsettedValueCount(xvalueVar, (short) 10, true)
            : getSubsettedUniqueValueCount(xvalueVar, (short) 10,
            numericDiscreteX);

      // A single missing numeric value is treated as no data, so no range is built for it.
      if (num == 1 && numericX && xvalueVar.isMissing(0)) {
         num = 0; // There really are no values.
      }

      // When num is zero, newRange stays null and is passed on as the new x range.
      if (num > 0) {
         // When the chart is not vertical, the x values lie on the other axis, so that axis's
         // union-all-pages setting decides whether to subset.
         boolean subset = orientation == VERTICAL
                          ? (!xUnionAllPages)
                          : (!yUnionAllPages);

         // Each branch casts xvalueVar, so the variable's type must match numericX and
         // numericDiscreteX.
         if (numericX) {
            newRange = makeContinuousRange((NumericVariable)xvalueVar,
                                           (short) 10, subset);
         }
         else if (numericDiscreteX) {
            newRange = makeOrdinalRange((StringVariable)xvalueVar, num,
                                        numericXVar, (short) 10,
                                        subset);
         }
         else {
            newRange = makeDiscreteRange((StringVariable)xvalueVar, num,
                                         (short) 10, subset);
         }

         // The axis label is taken from the x variable.
         newRange.setLabel(xvalueVar.getLabel());
      }
   }
   else {
      // With no x variable at all, a stub range stands in so callers still get a non-null range.
      newRange = new StubRange();
   }

   setFormat(newRange, 10);

   // An equal range reuses the existing instance, so the event below then carries the same object
   // as old and new.
   if (newRange != null && newRange.equals(oldRange)) {
      newRange = oldRange;
   }

   xRange = newRange;

   // The range event is sent as axis 1 when vertical and axis 2 otherwise, matching the axis the x
   // values are drawn on.
   if (orientation == VERTICAL) {
      fireRangeEvent((byte) 1, oldRange, newRange);
   }
   else {
      fireRangeEvent((byte) 2, oldRange, newRange);
   }
}
}
