/*
 * Draws box plots from rows of precomputed statistics, where each row carries a statistic name
 * such as MIN, Q1, MEDIAN, Q3, MAX, MEAN, N, STD or OUTLIER together with its value. setModel
 * binds the columns in connectVars, which calls createInternalVariable to pack every box into
 * seven consecutive slots of tukeyY with matching graphed flags, validate them and build tooltip
 * probes; updateXRange and updateYRange then publish the axis ranges. setEncoder stores encoders
 * and sets needConnect, and draw calls connectNetwork lazily to rebuild the TukeyBox, outlier
 * markers, outlier labels and an optional connecting line inside networkRoot. Boxes are numbered
 * by x category, then by group within the category, and most methods depend on groupsPerCategory
 * for that numbering.
 */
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
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gl.Channel;
import java.awt.Graphics;
import java.util.Iterator;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringPipedFormat;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.FontMetrics;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import java.awt.Font;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.util.gtk.NumericPipedFormat;
import java.util.Collections;
import java.util.Vector;
import com.ralnoro.graphics.util.legend.LegendItem;

/**
 * Overlay whose orientation field decides which axis carries categories: with VERTICAL the x
 * encoder positions the boxes and the y encoder maps statistic values, and with any other
 * orientation the roles of the two encoders swap throughout range updates, mapping and labelling.
 */
public class BoxOverlay extends Overlay {
/** The RB_KEY prop. */
public static final String RB_KEY = "BoxOverlay.";
/**
 * Only VERTICAL is named; every other orientation value takes the horizontal branches, which swap
 * the axes used for categories and values and the dimension numbers sent with range events.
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
/**
 * Maps categories or continuous x (vertical) or statistic values (horizontal) to pixels; it is
 * replaced only through setEncoder with dimension 1, and connectNetwork reads its value map to
 * choose between a string mapper and a continuous mapper.
 */
protected PositionEncoder xEncoder;
// encoder of Range(yRange) to physical Range(panel)
protected PositionEncoder yEncoder;
/**
 * Colour encoders for fills, lines, mean markers, outliers and fill patterns; connectNetwork reads
 * their value maps or colour lists only when a group variable exists, giving each box or outlier
 * the colour of its group value.
 */
protected ColorEncoder colorEncoder;
protected ColorEncoder lineColorEncoder;
protected ColorEncoder meanColorEncoder;
protected ColorEncoder outlierColorEncoder;
/**
 * Line styles, marker shapes and fill patterns per group value; lookups go through their
 * styleList, shapeList and patternList maps keyed by group text, or through their arrays when an
 * index variable is present.
 */
protected LineEncoder lineEncoder;
protected ShapeEncoder shapeEncoder;
protected FillPatternEncoder fillPatternEncoder;
protected ColorEncoder fillPatternColorEncoder;
/**
 * True only for a continuous x axis; connectVars clears it when discreteX is set and keeps the
 * numeric nature of the column in numericDiscreteX instead, so numeric x shown as categories
 * follows the string code paths.
 */
private boolean numericX = true;
private boolean numericY = true;
/**
 * Whether the label column is numeric; numeric labels treat the text "." as missing, and the label
 * format is applied in connectNetwork only to non-numeric labels.
 */
private boolean numericL = true;
// xvalueVar supports Discrete, Continuous and Ordinal
private Variable xvalueVar, yvalueVar;
/**
 * Label column; when present, createInternalVariable collects outlier labels into labels and
 * allLabels, and connectNetwork lays them out next to the outlier markers.
 */
private Variable labelVar;
/**
 * Raw group column; null means one box per x category, getGroupDisplayInUse reports OVERLAY, and
 * groupsPerCategory is not built.
 */
private Variable groupVar;
/**
 * Group index column; when set, per-group styles come from encoder arrays picked by (index - 1)
 * modulo the array length at the group's first row, instead of from maps keyed by group value.
 */
private Variable indexVar;
private Variable urlVar;
/**
 * Seven values per box wrapped from tukeyY in createInternalVariable; connectNetwork feeds it into
 * the value-axis mapper, so the TukeyBox receives every slot of every box in one vector.
 */
private Variable tukeyYVar;
/**
 * X value repeated seven times per box so that each tukeyY slot has a matching position; it is
 * numeric or string to match numericX, and the category mapper reads it.
 */
private Variable tukeyXVar;
/**
 * One entry per drawn outlier; outlierXVar, outlierGVar, labels, allLabels, refValues and
 * outlierURL are filled in the same order, so jitter, colours, labels and tooltips line up by
 * position.
 */
private Variable outlierYVar;
private Variable outlierXVar;
private Variable outlierGVar;
/**
 * Raw x column used to drop rows with missing x when missingCategoryOn is false; for numeric x
 * connectVars points it at xvalueVar itself.
 */
private Variable missingValueControlVar;
/**
 * Numeric x values kept next to the categorical x variable when numeric x is shown as categories,
 * so updateXRange can build an ordinal range from them.
 */
private NumericVectorVariable numericXVar;
/**
 * Group column as formatted categories with missing values included; getGroupCategoryLists reads
 * its unique values to match them against getGroupValues.
 */
private StringVariable stringGroupVar;
/**
 * Flat statistics array with seven slots per box: 0 MIN, 1 Q1, 2 MEDIAN, 3 Q3, 4 MAX, 5 MEAN, 6 N,
 * so box b starts at b*7; entries start as NaN and validation sets absent optional slots to 0.
 */
private double[] tukeyY;
/**
 * Parallel to tukeyY; false marks a slot the box does not draw, set by validation when a statistic
 * is absent and set back to true by the extreme step in connectNetwork when it creates a whisker.
 */
private boolean[] graphed;
/**
 * Lowest and highest OUTLIER or FAROUTLIER value per box; they stay at Double.MAX_VALUE and
 * -Double.MAX_VALUE when a box has no outliers, which leaves later min and max comparisons
 * unchanged.
 */
private double[] extremeMin;
private double[] extremeMax;
/**
 * Per box fraction of the available box space: a BOXWIDTH statistic in (0, 1], else boxScale, or
 * -1 for continuous x so connectNetwork falls back to intervalBoxWidth or boxSize*boxScale.
 */
private double[] boxWidthScale;
/**
 * DATAMIN, DATAMAX and SUMWGT per box, NaN when the row is absent; validation checks them against
 * the drawn extent and the tooltip pipes show them.
 */
private double[] dataMin;
private double[] dataMax;
private double[] sumWgt;
/**
 * Outlier label text in outlier order, blank where nothing should be drawn; getPreferredOffset may
 * replace it with split multi-line text once per createInternalVariable.
 */
private StringVector labels;
/**
 * Label text for every outlier regardless of labelFar; only the outlier tooltip reads it.
 */
private StringVector allLabels;
/**
 * Q1 of the owning box for each outlier with a label, handed to the label layout as its reference
 * value.
 */
private NumericVector refValues;
/**
 * Tooltip probe for outlier markers; the inherited probe serves the boxes themselves.
 */
private Probe outlierProbe;
/**
 * Container of drawable elements, created when a channel is set; each connectNetwork that passes
 * its checks empties it and adds the box, outlier, label and line elements again.
 */
private NetworkRoot networkRoot;

/**
 * Created in connectNetwork as a continuous or string mapper to suit the axis value map; an
 * existing mapper of the right type is reused and only its map is replaced.
 */
protected NumericMapper xvalueMapper;
protected NumericMapper yvalueMapper;

/** The selectable defaults to true */
public boolean selectable = true;

/**
 * Fraction of the category stride used as box width; connectVars raises it to 0.85 for continuous
 * x unless the user set a scale, and updateBoxScale rewrites it with boxWidthScale.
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

/**
 * Per box statistics rebuilt at the end of createInternalVariable, NaN where the slot is not drawn
 * or the box is hidden; they feed tooltips, getStatistics and the connecting line.
 */
NumericVector minWhisker = new NumericVector();
NumericVector quartile1 = new NumericVector();
NumericVector median = new NumericVector();
NumericVector quartile3 = new NumericVector();
NumericVector maxWhisker = new NumericVector();
NumericVector mean = new NumericVector();
/**
 * Counts as text, "." when absent, so the box tooltip shows them as integers without a numeric
 * format.
 */
StringVector nob = new StringVector();
NumericVector std = new NumericVector();
NumericVector sumWgtPipe = new NumericVector();
NumericVector dataMinPipe = new NumericVector();
NumericVector dataMaxPipe = new NumericVector();

/**
 * URL of the Q1 row per box, "." when none; created only when a URL column exists.
 */
StringVector tukeyURL = null;

/**
 * URL per drawn outlier, in outlier order.
 */
StringVector outlierURL = null;

/** The x pipe. */
StringVector xPipe = new StringVector();
/** The tukey group var. */
StringVectorVariable tukeyGroupVar = new StringVectorVariable();

/**
 * When true, connectNetwork extends the whiskers to the farthest outliers and draws no outlier
 * markers or labels.
 */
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
/**
 * -1 means no mean-specific transparency; the attribute mapper then receives dataTransparency for
 * mean markers.
 */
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
/**
 * -1 means no outlier-specific transparency; the outlier attribute mapper then receives
 * dataTransparency.
 */
private double markerTransparency = -1;
/** The marker symbol. */
private int markerSymbol = 0;
/** The marker size. */
private int markerSize = 7;
/** The marker weight. */
private int markerWeight = 0;
/**
 * Turns outlier markers and their labels on; ignored while extreme is set, since the whiskers then
 * reach the outliers.
 */
private boolean markersOn = true;
/**
 * Turns box fill on; it also decides whether legends use fill entries and whether a skin image is
 * loaded.
 */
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
/**
 * Adds a line through one statistic of each box, chosen by connectBy; connectNetwork builds it
 * only when an x variable exists.
 */
private boolean connectOn = false;
/**
 * Passed to the connecting line to decide whether it skips over missing values.
 */
private boolean connectSkipMiss = false;
/** The discrete x. */
private boolean discreteX = true;
/** The label far. */
private boolean labelFar = false;
/** The label style. */
private TextStyle labelStyle = new TextStyle();
/** The label format. */
private SASFormat labelFormat = null;

/**
 * Turns the fill pattern on; the pattern, its width and colour are wired into the TukeyBox only
 * when this is true.
 */
private boolean fillPatternOn = false;
private FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
/**
 * Per box flag from validateTukeyBoxData; a hidden box gets NaN statistics, contributes no
 * outliers, and breaks the connecting line.
 */
private boolean[] hide;
/**
 * Rebuilt by each connectNetwork; updateNetworkElements changes its width afterwards, so it needs
 * a completed connect first.
 */
private TukeyBox tBox;
/**
 * Jitters outliers that share a value in the same box so they do not draw on top of each other.
 */
private boolean spread = false;
/**
 * Per box map from outlier value to how many outliers have it; filled only when spread is on and
 * read in connectNetwork to size the jitter step.
 */
private HashMap[] outliersMap;
/**
 * One jitter step per drawn outlier in outlier order, built in connectNetwork when spread is on.
 */
private NumericVector jitter;
/**
 * Places outlier labels; built in connectNetwork and laid out again by updateNetworkElements.
 */
private OutlierLabelLayout layout;

/**
 * Set by setBlockOverlays; connectNetwork then keeps outlier labels out of the space reserved at
 * the top and bottom of the value axis.
 */
private boolean hasStatistic = false;
/**
 * Cast to AxisTable when a reversed x encoder arrives, so every entry is expected to be one.
 */
private Overlay[] blockOverlays = null;
/**
 * When true, connectVars builds box tooltips from customTipList instead of the default statistic
 * list.
 */
private boolean customTips = false;
private String[] customTipList;
private ArrayList statTips = new ArrayList();
/**
 * Keyed by upper-case statistic name; supplies custom tooltip labels, and statTipFormat supplies
 * format names for the same keys.
 */
private HashMap statTipLabel;
private HashMap statTipFormat;
private boolean customOutlierTips = false;
/**
 * Fraction of the category stride by which boxes, outliers, labels and the connecting line shift
 * together; negated on a reversed axis.
 */
private double discreteOffset = 0.0;

/**
 * Group display
 */
public static final byte CLUSTER = 0;
/**
 * With OVERLAY all boxes of a category share one position; with CLUSTER they sit side by side
 * inside clusterWidth of the stride.
 */
public static final byte OVERLAY = 1;
private int groupDisplay = OVERLAY;
/**
 * Fraction of the stride that a cluster of boxes shares; connectVars sets it to 1 when there is no
 * x variable.
 */
private double clusterWidth = 0.7;
/**
 * Number of boxes per x category from updateNumberOfGroupPerCategory; the box index of group slot
 * g in category c is the sum of the counts before c plus g.
 */
private int[] groupsPerCategory;
/**
 * Per x category, the group categories present in display order; indexOf gives a group's slot
 * within its cluster.
 */
private ArrayList[] groupCategoryLists;
/**
 * Maps each unique group index to its position in getGroupValues when groupOrder is 0, else to
 * itself.
 */
private int[] subToColumnGroupCategory;
/**
 * Group value text to its group category number, with the first row seen winning; used to find a
 * box's cluster slot and, through the index variable, its styles.
 */
private HashMap groupValue2Category;
/**
 * Key into the source model's maxGroupsPerCategory map, made from the Y column name, the group
 * column name and a suffix when missing groups are shown.
 */
private String overlayID;

/**
 * Each use flag, when true, makes the overlay's own style win over per-group encoder or
 * attribute-map values for that part of the plot.
 */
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

/**
 * Passed to the connecting line; connectVars sets it to 1 for vertical and 2 for horizontal when
 * an x variable exists.
 */
private int connectionOrder = VERTICAL;
private Image skinImage = null;
private static final int MINSIZE = 5;

/**
 * Reset by createInternalVariable so getPreferredOffset splits freshly built labels once, and set
 * by splitDataLabels.
 */
private boolean dataLabelHasBeenSplit = false;
/**
 * Height and width of each split label, with their maxima; getPreferredOffset and the split label
 * offsets read them.
 */
private NumericVector splitDataLabelHeight;
private NumericVector splitDataLabelWidth;
private double maxSplitDataLabelHeight;
private double maxSplitDataLabelWidth;

// Box Category Ordering
public static int ORDER_AUTO = 0;
/**
 * Orders categories by box mean or median; ORDER_AUTO keeps data order and createInternalVariable
 * then builds no orderVar.
 */
public static int ORDER_MEAN = 1;
public static int ORDER_MEDIAN = 2;
private int categoryOrderRole = ORDER_AUTO;
/**
 * Sort direction handed to the variable processor; 0 means no sort and disables the category-order
 * branch of updateXRange.
 */
private int categoryOrderType = 0;
/**
 * One sort key per tukeyY slot, built in createInternalVariable when a category order role is set.
 */
private NumericVariable orderVar;
/**
 * Role number to role name for outlier tooltips; connectVars reads it when customOutlierTips is
 * on.
 */
HashMap outlierTipRoleMap;

public void setCategoryOrderRole(int role) {
   // Takes effect when createInternalVariable runs again, since orderVar is built there and not
   // here.
   categoryOrderRole = role;
}

public int getCategoryOrderRole() {
   return categoryOrderRole;
}

public void setCategoryOrderType(int type) {
   // A changed sort direction rebuilds the x range at once, but only when orderVar already exists;
   // otherwise it waits for the next update.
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
   // True for numeric x shown in clusters when neither an interval box width nor a user box scale
   // was given; connectNetwork then keeps boxes at least 5 pixels wide and caps marker sizes at
   // the narrowest box.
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

public void setGroupDisplay(int display) {
   // CLUSTER or OVERLAY; callers read it through getGroupDisplayInUse, which reports OVERLAY
   // whenever there is no group variable.
   groupDisplay = display;
}

public int getGroupDisplay() {
   return groupDisplay;
}

public void setClusterWidth(double width) {
   // Read in connectNetwork when positions of clustered boxes are computed.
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

public void clearStatTips(){
   // statTips holds upper-case statistic names; a custom tip entry that matches one of them
   // becomes a statistic tooltip.
   statTips.clear();
}

public void addStatTip(String stat){
   statTips.add(stat);
}

public void setStatTipLabel(HashMap labelMap){
    statTipLabel = labelMap;
}

public void setStatTipFormat(HashMap formatMap){
    statTipFormat = formatMap;
}

public void setCustomTipList(String[] tips) {
   // Tip names checked in connectVars when customTips is on; null entries are skipped.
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
      // tukeyXVar holds each box's x seven times, matching orderVar's per-slot keys, so sorting
      // one by the other orders the categories by the chosen statistic.
      StringVariable xvar = new StringVariable();
      xvar.connectFrom((StringVariable)tukeyXVar);
      VariableProcessor vp = new VariableProcessor();
      vp.addVariable(xvar);
      vp.addVariable(orderVar);
      vp.setSort(orderVar, categoryOrderType);

      newRange = makeDiscreteRange(xvar, xvar.getUniqueValueCount());
   }
   else if (xvalueVar != null)
   {
      // Continuous x counts all values and categorical x counts unique values; numericDiscreteX
      // makes numeric categories count by their numeric values.
      num = numericX
            ? getSubsettedValueCount(xvalueVar, Roles.XVALUE, true)
            : getSubsettedUniqueValueCount(xvalueVar, Roles.XVALUE,
            numericDiscreteX);

      // A single missing value still counts as one, so it is reset to zero and the range stays
      // null.
      if (num == 1 && numericX && xvalueVar.isMissing(0)) {
         num = 0; // There really are no values.
      }

      if (num > 0) {
         // The category axis union flag decides whether the range covers all pages: x for
         // vertical, y for horizontal.
         boolean subset = orientation == VERTICAL
                          ? (!xUnionAllPages)
                          : (!yUnionAllPages);

         if (numericX) {
            newRange = makeContinuousRange((NumericVariable)xvalueVar,
                                           Roles.XVALUE, subset);
         }
         else if (numericDiscreteX) {
            newRange = makeOrdinalRange((StringVariable)xvalueVar, num,
                                        numericXVar, Roles.XVALUE,
                                        subset);
         }
         else {
            newRange = makeDiscreteRange((StringVariable)xvalueVar, num,
                                         Roles.XVALUE, subset);
         }

         newRange.setLabel(xvalueVar.getLabel());
      }
   }
   else {
      // No x variable means a single box, placed on a StubRange.
      newRange = new StubRange();
   }

   setFormat(newRange, Roles.XVALUE);

   // An equal new range is swapped for the old instance, so the event carries the same object
   // twice and listeners see no change.
   if (newRange != null && newRange.equals(oldRange)) {
      newRange = oldRange;
   }

   xRange = newRange;

   // The category range is dimension 1 when vertical and dimension 2 when horizontal, matching
   // getDataRange.
   if (orientation == VERTICAL) {
      fireRangeEvent((byte) 1, oldRange, newRange);
   }
   else {
      fireRangeEvent((byte) 2, oldRange, newRange);
   }
}



    /**
     * Computes the value-axis range from the summary statistics, widened for notches; N, STD,
     * SUMWGT and BOXWIDTH rows never affect it, and a nominal or empty Y gives a null range.
     */
    protected void updateYRange() {
        DataRange newRange = null, oldRange = yRange;
        double[] vals;
        String[] stats;
        if (yvalueVar != null) {
            int num = numericY
                    ? getSubsettedValueCount(yvalueVar, Roles.YVALUE, true)
                    : getSubsettedUniqueValueCount(yvalueVar, Roles.YVALUE, false);
            if (num == 1 && numericY && yvalueVar.isMissing(0)) {
                num = 0;
            }

            if (num > 0) {
                if (numericY) {
                    CRD crd = model;
                    // With StatGraph.MPC above zero the full columns are read unsubsetted, so rows
                    // with missing x are filtered below through missingValueControlVar instead.
                    if (StatGraph.MPC > 0) {
                        vals = crd.getDoubleColumn(Roles.YVALUE);
                        stats = crd.getStringColumn(Roles.STATISTIC);
                        num = vals.length; // num includes missing
                    } else {
                        vals = getSubsettedDoubleColumn(Roles.YVALUE);
                        stats = getSubsettedStringColumn(Roles.STATISTIC);
                    }

                    HashMap q1map = null;
                    HashMap q3map = null;
                    HashMap medmap = null;
                    HashMap nmap = null;
                    String[] xvals = null;
                    if (notched) {
                        q1map = new HashMap();
                        q3map = new HashMap();
                        nmap = new HashMap();
                        medmap = new HashMap();
                        if (xvalueVar != null) {
                            if (StatGraph.MPC > 0) {
                                if (!numericX && !numericDiscreteX) {
                                    xvals = crd.getStringAsClassColumn(Roles.XVALUE);
                                } else {
                                    xvals = crd.getDoubleAsClassColumn(Roles.XVALUE);
                                }
                            } else {
                                if (!numericX && !numericDiscreteX) {
                                    xvals = getSubsettedStringAsClassColumn(Roles.XVALUE);
                                } else {
                                    xvals = getSubsettedDoubleAsClassColumn(Roles.XVALUE);
                                }
                            }
                        }
                    }
                    // Start inverted so the first qualifying value sets both ends; if no row
                    // qualifies, ContinuousRange receives a minimum above its maximum.
                    double min = Double.MAX_VALUE;
                    double max = -Double.MAX_VALUE;
                    for (int i = 0; i < num; i++) {
                        // Rows without a statistic name are skipped, and with StatGraph.MPC above
                        // zero so are rows with missing x unless missing categories are shown.
                        if (stats[i] == null || (StatGraph.MPC > 0 && !missingCategoryOn && missingValueControlVar.isMissing(i))) {
                            continue;
                        }
                        if (stats[i].equalsIgnoreCase("MIN")
                                || stats[i].equalsIgnoreCase("Q1") || stats[i].equalsIgnoreCase("MEDIAN")
                                || stats[i].equalsIgnoreCase("Q3") || stats[i].equalsIgnoreCase("MAX")
                                || stats[i].equalsIgnoreCase("MEAN") || stats[i].equalsIgnoreCase("OUTLIER")
                                || stats[i].equalsIgnoreCase("FAROUTLIER") || stats[i].equalsIgnoreCase("DATAMIN")
                                || stats[i].equalsIgnoreCase("DATAMAX")) {
                            if (vals[i] > max) {
                                max = vals[i];
                            }
                            if (vals[i] < min) {
                                min = vals[i];
                            }
                        }
                        if (notched) {
                            // Without x every row belongs to the one box, keyed by the placeholder
                            // "a".
                            String X = xvalueVar != null ? xvals[i] : "a";
                            if (stats[i].equalsIgnoreCase("Q1")) {
                                q1map.put(X, Double.valueOf(vals[i]));
                            }
                            if (stats[i].equalsIgnoreCase("Q3")) {
                                q3map.put(X, Double.valueOf(vals[i]));
                            }
                            if (stats[i].equalsIgnoreCase("MEDIAN")) {
                                medmap.put(X, Double.valueOf(vals[i]));
                            }
                            if (stats[i].equalsIgnoreCase("N")) {
                                nmap.put(X, Double.valueOf(vals[i]));
                            }
                        }
                    }
                    if (notched) {
                        // Only keys that have Q1 are visited; a box missing Q3, median or N, or
                        // with N of zero, adds no notch.
                        Iterator iter = q1map.keySet().iterator();
                        
                        while (iter.hasNext()) {
                            Object key = iter.next();
                            double q1 = (((Double) q1map.get(key)).doubleValue());
                            double q3 = q3map.get(key) != null ? ((Double) q3map.get(key)).doubleValue() : Double.NaN;
                            double med = medmap.get(key) != null ? ((Double) medmap.get(key)).doubleValue() : Double.NaN;
                            double n = nmap.get(key) != null ? ((Double) nmap.get(key)).doubleValue() : Double.NaN;
                            if (!Double.isNaN(q3) && !Double.isNaN(med) && !Double.isNaN(n) && n > 0) {
                                // widen the range to cover the notch around the median
                                double not = 1.58 * (q3 - q1) / Math.sqrt(n);
                                // Example: Q1 10, Q3 20 and N 25 give 1.58*10/5 = 3.16, so a
                                // median of 15 needs the axis to reach 11.84 and 18.16.
                                min = Math.min(min, med - not);
                                max = Math.max(max, med + not);
                            }
                        }
                    }

                    newRange = new ContinuousRange(min, max);
                    newRange.setLabel(yvalueVar.getLabel());

                } else {
                    // nominal Y has no continuous range
                    newRange = null;
                }
            } else {
                newRange = null;
            }
        }
        setFormat(newRange, Roles.YVALUE);
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }
        yRange = newRange;

        // The value range is dimension 2 when vertical and dimension 1 when horizontal.
        if (orientation == VERTICAL) {
            fireRangeEvent((byte) 2, oldRange, newRange);
        } else {
            fireRangeEvent((byte) 1, oldRange, newRange);
        }
    }

    /**
     * Get desired dataRange.
     *
     * @param dimension dimension.
     * @return data range.
     */
    @Override
    public DataRange getDataRange(byte dimension) {
        ContinuousRange cr = null;
        // Dimension 1 gets the category range when vertical and the value range otherwise;
        // dimension 2 the reverse; any other dimension gets null.
        switch (dimension) {
            case 1:
                if (orientation == VERTICAL) {
                    return xRange;
                } else {
                    return yRange;
                }
            case 2:
                if (orientation == VERTICAL) {
                    return yRange;
                } else {
                    return xRange;
                }
        }
        return null;
    }

    /**
     * Create networkRoot.
     *
     * @param channel channel.
     */
    @Override
    public void setChannel(Channel channel) {
        // A new channel gets a fresh, empty NetworkRoot; elements appear in it only after
        // connectNetwork fills it.
        networkRoot = new NetworkRoot(channel);
    }

    /**
     * Draw.
     *
     */
    @Override
    public void draw(Graphics g) {
        if (networkRoot == null) {
            return; //no channel has been set yet.
        }
        Channel channel = networkRoot.getChannel();
        // Model and encoder changes set needConnect; a failed connect leaves it set, so the next
        // draw tries again and nothing is drawn meanwhile.
        if (needConnect && !connectNetwork()) {
            return; // can't draw yet
        }
        networkRoot.draw(channel, false);
    }

    /**
     * Select block.
     */
    @Override
    public void select() {
        // Redraws in selection mode only with an up-to-date network; it never triggers a connect
        // itself.
        if (networkRoot != null && !needConnect) {
            Channel channel = networkRoot.getChannel();
            networkRoot.draw(channel, true);
        }
    }

    /**
     * Set encoder.
     *
     * @param dimension encoding dimension.
     * @param encoder encoder.
     */
    @Override
    public void setEncoder(byte dimension, Encoder encoder) {
        // Each dimension accepts only its encoder type and ignores others: 1 and 2 take position
        // encoders, 4, 16, 17, 22 and 23 colour encoders, 15 a line encoder, 6 a shape encoder and
        // 21 a fill pattern encoder.
        if (dimension == 1) {
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            // An equal position encoder returns early and leaves needConnect unchanged; colour and
            // fill pattern encoders skip this check and always mark a rebuild.
            if (encoder != null && encoder.equals(xEncoder)) {
                return;
            }
            xEncoder = (PositionEncoder) encoder;
            // With block overlays, a reversed new x encoder swaps each table's label position
            // between 2 and 1.
            if (xEncoder.isReversed() && blockOverlays != null) {
                for (int i = 0; i < blockOverlays.length; i++) {
                    AxisTable at = (AxisTable) blockOverlays[i];
                    if (at.getLabelPosition() == 2) {
                        at.setLabelPosition(1);
                    } else {
                        at.setLabelPosition(2);
                    }
                }
            }
        } else if (dimension == 2) {
            if (!(encoder instanceof PositionEncoder)) {
                return;
            }
            if (encoder != null && encoder.equals(yEncoder)) {
                return;
            }
            yEncoder = (PositionEncoder) encoder;
        } else if (dimension == 4) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            colorEncoder = (ColorEncoder) encoder;

        } else if (dimension == 15) {
            if (!(encoder instanceof LineEncoder)) {
                return;
            }
            if (encoder != null && encoder.equals(lineEncoder)) {
                return;
            }
            lineEncoder = (LineEncoder) encoder;
        } else if (dimension == 17) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            lineColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 16) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            meanColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 23) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            outlierColorEncoder = (ColorEncoder) encoder;
        } else if (dimension == 6) {
            if (!(encoder instanceof ShapeEncoder)) {
                return;
            }
            if (encoder != null && encoder.equals(shapeEncoder)) {
                return;
            }
            shapeEncoder = (ShapeEncoder) encoder;
        } else if (dimension == 21) {
            if (!(encoder instanceof FillPatternEncoder)) {
                return;
            }
            fillPatternEncoder = (FillPatternEncoder) encoder;
        } else if (dimension == 22) {
            if (!(encoder instanceof ColorEncoder)) {
                return;
            }
            fillPatternColorEncoder = (ColorEncoder) encoder;
        }

        // Any change reaching here, including an unknown dimension, marks the network for rebuild
        // on the next draw.
        needConnect = true;
    }

    /**
     * Set model.
     *
     * @param aModel model.
     */
    @Override
    public void setModel(CRD aModel) {
        // connectVars builds the internal variables that both range updates read, so it runs
        // first.
        super.setModel(aModel);
        connectVars();
        updateXRange();
        updateYRange();
    }

    /**
     * No group variable behaves as OVERLAY (1), so each category has one box at its own position.
     */
    private int getGroupDisplayInUse() {
        if (groupVar == null) {
            return 1;
        } else {
            return groupDisplay;
        }
    }



  /**
   * Rebuilds all drawable elements from the current encoders and internal variables, returning
   * false and leaving needConnect set when ranges, encoders or axis maps are not ready. Steps:
   * axis mappers and box size, formats, whisker extension, box positions, per-box styles, the
   * TukeyBox, outliers with jitter and labels, then the connecting line.
   */
  @Override
  public boolean connectNetwork() {

    // Any skin type other than 0 is checked before building, since the box and outlier elements
    // read skinType.
    if (skinType != 0) {
      checkDataSkin();
    }

    if (xRange == null || yRange == null) {
      return false;
    }
    if (xEncoder == null || yEncoder == null) {
      return false;
    }
    // stride is the category spacing in pixels, boxSize the space one box may use and
    // discreteOffsetValue the dodge shift; the axis that carries categories sets all three.
    double stride = 0., discreteOffsetValue = 0., boxSize = 0.;
    ContinuousRangeToNumericMapper xvalueMapper2 = null, yvalueMapper2 = null;
    ValueMap map = xEncoder.getValueMap();
    // The x encoder carries values when horizontal and continuous x when numericX; both need a
    // continuous map, and the categorical branch below needs a string map.
    if (orientation != VERTICAL || numericX) {
      if (map instanceof ContinuousRangeToNumericMap) {
        if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
          xvalueMapper = new ContinuousRangeToNumericMapper();
        }
        ( (ContinuousRangeToNumericMapper)xvalueMapper).setMap( (ContinuousRangeToNumericMap)map);
        // For vertical continuous x the box size comes from the smallest gap between x values; a
        // zero gap, as with one distinct x, uses a quarter of the axis length.
        if (orientation == VERTICAL) {
          double intvl = getMinimumInterval(Roles.XVALUE);
          if (intvl == 0) {
            boxSize = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
          }
          else {
            boxSize = getDefaultIntervalBoxSize(intvl, xEncoder, false);
          }
          stride = boxSize;
        }
        // A broken axis gets a second mapper over the broken value map; outlier markers use it
        // instead of the main mapper.
        if (xEncoder instanceof BrokenPositionEncoder) {
          xvalueMapper2 = new ContinuousRangeToNumericMapper();
          xvalueMapper2.setMap( ( (BrokenPositionEncoder)xEncoder).
                               getBrokenValueMap());
        }
      }
      else {
        return false;
      }
    }
    else {
      if (map instanceof StringToNumericMap) {
        if (!(xvalueMapper instanceof StringToNumericMapper)) {
          xvalueMapper = new StringToNumericMapper();
        }
        ( (StringToNumericMapper)xvalueMapper).setMap( (StringToNumericMap)map);
        // Example: stride 60 with discreteOffset 0.2 shifts everything by 12 pixels, or by -12 on
        // a reversed axis.
        stride = ( (StringToNumericMap)map).getStrideValue();
        discreteOffsetValue = discreteOffset * stride;
        if (xEncoder.isReversed()) {
          discreteOffsetValue = -discreteOffsetValue;
        }
        boxSize = stride;
      }
      else {
        return false;
      }
    }
    // Mirror of the x encoder step for the y encoder, which carries values when vertical and
    // categories when horizontal with categorical x.
    map = yEncoder.getValueMap();
    if (orientation == VERTICAL || numericX) {
      if (map instanceof ContinuousRangeToNumericMap) {
        if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
          yvalueMapper = new ContinuousRangeToNumericMapper();
        }
        ( (ContinuousRangeToNumericMapper)yvalueMapper).setMap( (ContinuousRangeToNumericMap)
            map);
        // Horizontal continuous x lays x along the y encoder, so the x interval sizes the boxes on
        // this axis.
        if (orientation != VERTICAL) {
          double intvl = getMinimumInterval(Roles.XVALUE);
          if (intvl == 0) {
            boxSize = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
          }
          else {
            boxSize = getDefaultIntervalBoxSize(intvl, yEncoder, false);
          }
          stride = boxSize;
        }
        if (yEncoder instanceof BrokenPositionEncoder) {
          yvalueMapper2 = new ContinuousRangeToNumericMapper();
          yvalueMapper2.setMap( ( (BrokenPositionEncoder)yEncoder).
                               getBrokenValueMap());
        }
      }
      else {
        return false;
      }
    }
    else {
      if (map instanceof StringToNumericMap) {
        if (!(yvalueMapper instanceof StringToNumericMapper)) {
          yvalueMapper = new StringToNumericMapper();
        }
        ( (StringToNumericMapper)yvalueMapper).setMap( (StringToNumericMap)map);
        stride = ( (StringToNumericMap)map).getStrideValue();
        discreteOffsetValue = discreteOffset * stride;
        if (yEncoder.isReversed()) {
          discreteOffsetValue = -discreteOffsetValue;
        }
        boxSize = stride;
      }
      else {
        return false;
      }
    }

    // The category axis format is pushed onto the x variables only for non-discrete x; numeric x
    // without one gets the default format on the box and outlier positions.
    SASFormat format = orientation == VERTICAL ? xEncoder.getInput().
        getFormat() : yEncoder.getInput().getFormat();
    if ( (format != null) && (xvalueVar != null)) {
      if (!discreteX) {
        xvalueVar.setFormat(new GTKFormat(format));
        tukeyXVar.setFormat(new GTKFormat(format));
        outlierXVar.setFormat(new GTKFormat(format));
      }
    }
    else if (numericX && xvalueVar != null) {
      tukeyXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      outlierXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
    }
    // The value axis format, or the default format for numeric Y, is applied to Y, box values and
    // outlier values so tooltips match the axis.
    format = orientation == VERTICAL ? yEncoder.getInput().getFormat() :
        xEncoder.getInput().getFormat();
    if (format != null) {
      yvalueVar.setFormat(new GTKFormat(format));
      tukeyYVar.setFormat(new GTKFormat(format));
      outlierYVar.setFormat(new GTKFormat(format));
    }
    else if (numericY) {
      yvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      tukeyYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      outlierYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
    }

    // Each call that gets this far starts from an empty container, so repeated connects do not
    // stack elements.
    networkRoot.removeAllElements();

    // skin handling
    loadSkinImage();

    // Scale the marker size with the channel size relative to the
    // component size, keeping it between 5 and markerSize.
    int scaledMarkerSize = markerSize;
    // Example: markerSize 7 on a channel half the component size gives 7 * 0.5^0.25 + 0.5 = 6.39,
    // so 6; the result is kept between 5 and markerSize, and a markerSize below 5 stays as it is.
    if (scaleMarkers) {
      double ratio_h = ( (double)networkRoot.getChannel().getHeight()) / compHeight;
      double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
      scaledMarkerSize = (int) ( (markerSize * Math.pow(Math.min(ratio_w,
          ratio_h), 0.25)) + 0.5); // round to nearest int
      scaledMarkerSize = Math.min(markerSize, Math.max(5, scaledMarkerSize));
    }

    // extend the whiskers to the extreme values
    tBox = new TukeyBox();
    // Whiskers are extended to the outliers by editing tukeyY and graphed directly, so the
    // TukeyBox receives finished whisker values and is told not to do it itself.
    if (extreme) {
      int n = extremeMin.length;
      for (int i = 0; i < n; i++) {
        int idx0 = i * 7 + 0;
        int idx1 = i * 7 + 1;
        int idx3 = i * 7 + 3;
        int idx4 = i * 7 + 4;
        // If MIN is drawn, the lower whisker becomes the smaller of MIN and the lowest outlier; if
        // not, it starts from Q1 and is switched on. A box without outliers keeps extremeMin at
        // Double.MAX_VALUE, so its MIN is unchanged or becomes Q1.
        if (graphed[idx0] && !Double.isNaN(extremeMin[i])) {
          tukeyY[idx0] = Math.min(tukeyY[idx0], extremeMin[i]);
        }
        else if (!Double.isNaN(extremeMin[i])) {
          tukeyY[idx0] = Math.min(tukeyY[idx1], extremeMin[i]);
          graphed[idx0] = true;
        }
        // Same rule upwards: MAX or Q3 is raised to the highest outlier and the slot switched on;
        // without outliers extremeMax stays -Double.MAX_VALUE and changes nothing.
        if (graphed[idx4] && !Double.isNaN(extremeMax[i])) {
          tukeyY[idx4] = Math.max(tukeyY[idx4], extremeMax[i]);
        }
        else if (!Double.isNaN(extremeMax[i])) {
          tukeyY[idx4] = Math.max(tukeyY[idx3], extremeMax[i]);
          graphed[idx4] = true;
        }
      }
    }

    // The value mapper receives every tukeyY slot, and the category mapper receives tukeyXVar as
    // numbers or strings to match numericX.
    NumericMapper nm = orientation == VERTICAL ? yvalueMapper : xvalueMapper;
    ( (ContinuousRangeToNumericMapper)nm).input.connectFrom( ( (NumericVariable)
        tukeyYVar).value);
    nm = orientation == VERTICAL ? xvalueMapper : yvalueMapper;
    if (numericX) {
      ( (ContinuousRangeToNumericMapper)nm).input.
          connectFrom( ( (NumericVariable)tukeyXVar).value);
    }
    else {
      ( (StringToNumericMapper)nm).input.
          connectFrom( ( (StringVariable)tukeyXVar).value);
    }
    // Box positions use the broken map when the category axis is broken, so they skip the break
    // like the axis does.
    PositionEncoder pe = orientation == VERTICAL ? xEncoder : yEncoder;
    map = pe instanceof BrokenPositionEncoder ?
        ( (BrokenPositionEncoder)pe).getBrokenValueMap() : pe.getValueMap();
    NumericPipe translate;
    // numericX means a continuous x-position axis
    if (numericX) {
      translate = new ContinuousRangeToNumericMapper();
      // Without groups each unique x maps straight through the axis map, one position per box.
      if (groupVar == null) {
        NumericPipe uv = ( (NumericVariable)xvalueVar).uniqueValue;
        ( (ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);
        ( (ContinuousRangeToNumericMapper)translate).setMap( (ContinuousRangeToNumericMap)
            map);
      }
      else {
        // OVERLAY groups: each x is repeated once per box of its category so all boxes there share
        // a position; a missing x ends the loop.
        if (getGroupDisplayInUse() == 1) {
          NumericPipe uv = new NumericVector();
          try {
            for (int i = 0; i < xvalueVar.getUniqueValueCount(); i++) {
              double x = ((NumericVariable)xvalueVar).uniqueValue.getValue(i);
              for (int j = 0; j < groupsPerCategory[i]; j++) {
                ((NumericVector)uv).addValue(x);
              }
            }
          }
          catch (MissingValueException e) {
            // do nothing
          }
          ( (ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);
          ( (ContinuousRangeToNumericMapper)translate).setMap( (ContinuousRangeToNumericMap)
              map);
        }
        else {
          // CLUSTER: each box is offset from its category position. Example: stride 90,
          // clusterWidth 0.7 and maxGroups 3 give boxSize round(21) = 21, and slots 0, 1 and 2 of
          // three boxes land at x - 21, x and x + 21.
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(
              overlayID)).intValue();
          boxSize = Math.round(stride * clusterWidth / maxGroups);
          translate = new NumericVector();
          int tukey = 0;
          for (int i = 0; i < xvalueVar.getUniqueValueCount(); i++) {
            try {
              double xval = ((NumericVariable)xvalueVar).uniqueValue.getValue(i);
              for (int j = 0; j < groupsPerCategory[i]; j++) {
                // A missing value adds NaN so translate keeps one entry per box.
                try {
                  // positioning is a function of category, size, and offset
                  double x = ( (ContinuousRangeToNumericMap)map).getValue(xval);
                  String gval = tukeyGroupVar.value.getValue(tukey++);
                  int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                  // The half-cluster shift is truncated: with two boxes of 21 it is (int) 10.5 =
                  // 10, so the boxes sit at x - 10 and x + 11.
                  x -= (int) ( ( (groupsPerCategory[i] / 2.) - 0.5) * boxSize);
                  x += (boxSize * groupCategoryLists[i].indexOf(gcat));
                  ( (NumericVector)translate).addValue(x);
                }
                catch (MissingValueException e) {
                  ( (NumericVector)translate).addValue(Double.NaN);
                  tukey++;
                }
              }
            }
            catch (MissingValueException e) {
              // do nothing
            }
          }
        }
      }
    }
    else {
      // No x variable: the single category is the placeholder "a" of the axis map.
      if (xvalueVar == null) {
        // For a one-item vector use an unbound StringToNumberMap.
        if (groupVar == null) {
          translate = new StringToNumericMapper();
          ( (StringToNumericMapper)translate).input.setValue("a");
          ( (StringToNumericMapper)translate).setMap( (StringToNumericMap)map);
        }
        else {
          // With groups and no x, all boxes start from the first unique position of the map and
          // spread by cluster offsets only under CLUSTER.
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).
              intValue();
          if (getGroupDisplayInUse() == 0) {
            boxSize = Math.round(stride * clusterWidth / maxGroups);
          }
          translate = new NumericVector();
          int tukey = 0;
          for (int j = 0; j < groupsPerCategory[0]; j++) {
            try {
              double x = ((StringToNumericMap)map).uniqueValue.getValue(0);
              if (getGroupDisplayInUse() == 0) {
                // positioning is a function of category, size, and offset
                String gval = tukeyGroupVar.value.getValue(tukey++);
                int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                x -= (int) ( ( (groupsPerCategory[0] / 2.) - 0.5) * boxSize);
                x += (boxSize * groupCategoryLists[0].indexOf(gcat));
              }
              ( (NumericVector)translate).addValue(x);
            }
            catch (MissingValueException e) {
              ( (NumericVector)translate).addValue(Double.NaN);
              tukey++;
            }
          }
        }
      }
      else if (groupVar == null) {
        // Categorical x without groups: each unique value maps through the axis map.
        translate = new StringToNumericMapper();
        final StringPipe uv = ( (StringVariable)xvalueVar).uniqueValue;
        ( (StringToNumericMapper)translate).input.connectFrom(uv);
        ( (StringToNumericMapper)translate).setMap( (StringToNumericMap)map);
      }
      else {
        // Categorical x with groups uses the same offset rule as continuous x, but only under
        // CLUSTER; under OVERLAY boxSize stays the full stride and boxes share a position.
        int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).
            intValue();
        if (getGroupDisplayInUse() == 0) {
          boxSize = Math.round(stride * clusterWidth / maxGroups);
        }
        translate = new NumericVector();
        int tukey = 0;
        for (int i = 0; i < xvalueVar.getUniqueValueCount(); i++) {
          try {
            String xval = ((StringVariable)xvalueVar).uniqueValue.getValue(i);
            for (int j = 0; j < groupsPerCategory[i]; j++) {
              try {
                // positioning is a function of category, size, and offset
                double x = ( (StringToNumericMap)map).getValue(xval);
                if (getGroupDisplayInUse() == 0) {
                  String gval = tukeyGroupVar.value.getValue(tukey++);
                  int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                  x -= (int) ( ( (groupsPerCategory[i] / 2.) - 0.5) * boxSize);
                  x += (boxSize * groupCategoryLists[i].indexOf(gcat));
                }
                ( (NumericVector)translate).addValue(x);
              }
              catch (MissingValueException e) {
                ( (NumericVector)translate).addValue(Double.NaN);
                tukey++;
              }
            }
          }
          catch (MissingValueException e) {
            // do nothing
          }
        }
      }
    }

    // hide the whiskers, median and mean when they are turned off
    BooleanVector graphedVector = new BooleanVector();
    // Whisker slots 0 and 4, the median slot 2 and the mean slot 5 are also gated by their on
    // flags; Q1, Q3 and N pass through. Example: index 11 is slot 4 of box 1.
    for (int i = 0; i < graphed.length; i++) {
      int idx = i % 7;
      if (idx == 0) {
        graphedVector.addValue(graphed[i] && isWhiskersOn());
      }
      else if (idx == 2) {
        graphedVector.addValue(graphed[i] && isMedianOn());
      }
      else if (idx == 4) {
        graphedVector.addValue(graphed[i] && isWhiskersOn());
      }
      else if (idx == 5) {
        graphedVector.addValue(graphed[i] && isMeanOn());
      }
      else {
        graphedVector.addValue(graphed[i]);
      }
    }
    BooleanVector notchVector = new BooleanVector();
    // nBox becomes the total box count: the number of categories, or the sum of groupsPerCategory
    // when grouped.
    int nBox = (xvalueVar == null ? 1 : xvalueVar.getUniqueValueCount());
    if (groupVar != null) {
      int totalTukey = 0;
      for (int i = 0; i < nBox; i++) {
        totalTukey += groupsPerCategory[i];
      }
      nBox = totalTukey;
    }
    // Notches follow the median slot, so a box without a drawn median gets no notch.
    for (int i = 0; i < nBox; i++) {
      int idx = i * 7 + 2;
      notchVector.addValue(graphed[idx] && notched);
    }

    // box width
    double minBoxWidth = Double.MAX_VALUE;
    NumericVector boxWidthVector = new NumericVector();
    // Precedence per box: a BOXWIDTH or categorical scale, then the user interval width, then
    // boxSize*boxScale for continuous x. Example: boxSize 40 and scale 0.4 give 16, which becomes
    // 15. Only the last case updates minBoxWidth, later used to cap markers.
    for (int i = 0; i < nBox; i++) {
      double width;
      if (boxWidthScale[i] >= 0.) {
        width = boxSize * boxWidthScale[i];
        if (width % 2 == 0.) {
          width--; // make an even width odd
        }
      }
      else if (intervalBoxWidth >= 0.) {
        width = intervalBoxWidth;
      }
      else {
        width = boxSize * boxScale;
        // Auto sizing keeps each box at least 5 pixels wide before the odd-width step.
        if (isAutoBoxSize() && width < 5.) {
          width = 5.;
        }
        if (width % 2 == 0.) {
          width--; // make an even width odd
        }
        minBoxWidth = Math.min(minBoxWidth, width);
      }
      boxWidthVector.addValue(width);
    }

    // color encoding
    ColorVector colorPipe = null;
    // One fill colour per box from its group value, or from the encoder's array when an index
    // variable exists; a missing group value takes the fill style colour with data transparency.
    // The map is initialised first so its default colours exist.
    if (groupVar != null && colorEncoder != null) {
      colorPipe = new ColorVector();
      final StringToColorMap cmap = (StringToColorMap)colorEncoder.getValueMap();
      cmap.init(new AInitAction()); // needed to initialize default colors
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(colorEncoder, gval, fillStyle);
          }
        }
        catch (MissingValueException e) {
          c = applyDataTransparency(fillStyle);
        }
        colorPipe.addValue(c);
      }
    }
    ColorVector lineColorPipe = null;
    // Outline colours per box follow the same rule, falling back to the outline style.
    if (groupVar != null && lineColorEncoder != null) {
      lineColorPipe = new ColorVector();
      StringToColorMap cmap = (StringToColorMap)lineColorEncoder.getValueMap();
      cmap.init(new AInitAction());
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(lineColorEncoder, gval, outlineStyle);
          }
        }
        catch (MissingValueException e) {
          c = applyDataTransparency(outlineStyle);
        }
        lineColorPipe.addValue(c);
      }
    }
    ColorVector meanColorPipe = null;
    if (groupVar != null && meanColorEncoder != null) {
      meanColorPipe = new ColorVector();
      StringToColorMap cmap = (StringToColorMap)meanColorEncoder.getValueMap();
      cmap.init(new AInitAction());
      // Mean colours fall back to meanColor with meanTransparency, carried in a MarkerAttrs for
      // the index lookup.
      MarkerAttrs ma = new MarkerAttrs();
      ma.setColor(meanColor);
      ma.setTransparency(meanTransparency);
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(meanColorEncoder, gval, ma);
          }
        }
        catch (MissingValueException e) {
          c = applyDataTransparency(ma);
        }
        meanColorPipe.addValue(c);
      }
    }

    // line attributes and markers
    IntegerVector stipplePatternPipe = null;
    IntegerVector stippleFactorPipe = null;
    IntegerVector linePatternPipe = null;
    // Three parallel per-box vectors from each group's line style, falling back to the outline
    // style for missing group values.
    if (groupVar != null && lineEncoder != null) {
      stipplePatternPipe = new IntegerVector();
      stippleFactorPipe = new IntegerVector();
      linePatternPipe = new IntegerVector();
      HashMap ht = lineEncoder.styleList;
      for (int i = 0; i < nBox; i++) {
        LineAttrs ls;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            ls = (LineAttrs)ht.get(gval);
          }
          else {
            ls = getIndexLineAttrs(lineEncoder, gval, outlineStyle);
          }
        }
        catch (MissingValueException e) {
          ls = outlineStyle;
        }
        stipplePatternPipe.addValue(ls.getStipplePattern());
        stippleFactorPipe.addValue(ls.getStippleFactor());
        linePatternPipe.addValue(ls.getLinePattern());
      }
    }
    IntegerVector shapePipe = null;
    if (groupVar != null && shapeEncoder != null) {
      shapePipe = new IntegerVector();
      HashMap ht = shapeEncoder.shapeList;
      // Mean marker shape per box, falling back to meanSymbol for missing group values.
      int ms = -1;
      for (int i = 0; i < nBox; i++) {
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            ms = ( (Integer)ht.get(gval)).intValue();
          }
          else {
            ms = getIndexMarkerSymbol(shapeEncoder, gval, meanSymbol);
          }
        }
        catch (MissingValueException e) {
          ms = meanSymbol;
        }
        shapePipe.addValue(ms);
      }
    }

    // fill patterns
    NumericVector fillPatternWidthPipe = null;
    IntegerVector fillPatternPipe = null;
    // Pattern codes are converted for the TukeyBox through BarOverlay, with the matching pattern
    // width in a parallel vector.
    if (groupVar != null && fillPatternEncoder != null) {
      fillPatternWidthPipe = new NumericVector();
      fillPatternPipe = new IntegerVector();
      HashMap ht = fillPatternEncoder.patternList;
      for (int i = 0; i < nBox; i++) {
        int p;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            p = ( (Integer)ht.get(gval)).intValue();
          }
          else {
            p = getIndexFillPattern(fillPatternEncoder, gval, fillPatternStyle);
          }
        }
        catch (MissingValueException e) {
          p = fillPatternStyle.getPattern();
        }
        fillPatternPipe.addValue(BarOverlay.getGLFillPattern(p));
        fillPatternWidthPipe.addValue(FillPatternAttrs.getPatternWidth(p));
      }
    }
    ColorVector fillPatternColorPipe = null;
    // Fill pattern colour per box, falling back to the fill pattern style.
    if (groupVar != null && fillPatternColorEncoder != null) {
      fillPatternColorPipe = new ColorVector();
      final StringToColorMap cmap = (StringToColorMap)fillPatternColorEncoder.getValueMap();
      cmap.init(new AInitAction()); // needed to initialize default colors
      for (int i = 0; i < nBox; i++) {
        Color c;
        try {
          String gval = tukeyGroupVar.value.getValue(i);
          if (indexVar == null) {
            c = cmap.getValue(gval);
          }
          else {
            c = getIndexColor(fillPatternColorEncoder, gval, fillPatternStyle);
          }
        }
        catch (MissingValueException e) {
          c = applyDataTransparency(fillPatternStyle);
        }
        fillPatternColorPipe.addValue(c);
      }
    }

    // An attribute map registered for TUKEYGROUP takes over per-group styles; it receives the
    // pipes built above as fallbacks and the group value of each box.
    DiscreteAttrMapper groupAttrMapper = (groupVar != null &&
                                          hasAttrVar("TUKEYGROUP")) ?
        (DiscreteAttrMapper)getAttrVarMapper("TUKEYGROUP") : null;

    if (groupAttrMapper != null) {
      groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
      groupAttrMapper.setUseFillTransparency(useFillTransparency);
      groupAttrMapper.setLineTransparency(dataTransparency);
      groupAttrMapper.setMarkerTransparency(meanTransparency < 0 ?
                                            dataTransparency : meanTransparency);
      groupAttrMapper.setUseMarkerTransparency(useMeanTransparency);
      groupAttrMapper.variable = tukeyGroupVar.value;
      groupAttrMapper.fillColorPipe = colorPipe;
      // Lines fall back to the fill pattern colour pipe when there is no line colour encoder.
      groupAttrMapper.lineColorPipe = (lineColorPipe != null) ? lineColorPipe :
          fillPatternColorPipe;
      groupAttrMapper.linePatternPipe = linePatternPipe;
      groupAttrMapper.markerColorPipe = lineColorPipe;
      groupAttrMapper.markerSymbolPipe = shapePipe;
      groupAttrMapper.addLineThicknessPipe("median", medianStyle.getWidth());
      groupAttrMapper.addLineThicknessPipe("outline", outlineStyle.getWidth());
      groupAttrMapper.addLineThicknessPipe("whisker", whiskerStyle.getWidth());
      groupAttrMapper.addLineThicknessPipe("connect", lineStyle.getWidth());
      groupAttrMapper.addMarkerSizePipe("mean", meanSize);
      groupAttrMapper.setDataDPIScaleFactor(StatGraph.dataDPIScaleFactor);
      if (useMeanSize && !useMeanWeight) {
        groupAttrMapper.addMarkerEdgeThicknessPipe("mean", meanSize, meanWeight, true);
      }
      else {
        groupAttrMapper.addMarkerEdgeThicknessPipe("mean", meanSize, meanWeight);
      }

      // Marker scaling uses the same channel-to-component ratios and 5-pixel floor as
      // scaledMarkerSize above.
      if (scaleMarkers) {
        double ratio_h = ( (double)networkRoot.getChannel().getHeight()) / compHeight;
        double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
        groupAttrMapper.setScaleMarkers(true);
        groupAttrMapper.setMinMarkerSize(5);
        groupAttrMapper.setRatioW(ratio_w);
        groupAttrMapper.setRatioH(ratio_h);
      }
    }

    // translate attributes and graph primitives
    ColorProperty fillColorProperty = new ColorProperty();
    // Each property is either connected to a per-box pipe, from the attribute map when present or
    // else from the encoder pipe, or set to one style value when the encoder is absent or its use
    // flag overrides it.
    if (colorEncoder != null && !useFillColor) {
      fillColorProperty.connectFrom(groupAttrMapper == null ? colorPipe :
                                    groupAttrMapper.fillColor);
    }
    else {
      fillColorProperty.setValue(applyDataTransparency(fillStyle));
}
    ColorProperty outlineColorProperty = new ColorProperty();
    if (lineColorEncoder != null && !useOutlineColor) {
      outlineColorProperty.connectFrom(groupAttrMapper == null ? lineColorPipe :
                                       groupAttrMapper.lineColor);
    }
    else {
      outlineColorProperty.setValue(applyDataTransparency(outlineStyle.
          getColor()));
}
    IntegerProperty outlineStipplePatternProperty = new IntegerProperty();
    IntegerProperty outlineStippleFactorProperty = new IntegerProperty();
    if (lineEncoder != null && !useOutlinePattern) {
      outlineStipplePatternProperty.connectFrom(groupAttrMapper == null ?
                                                stipplePatternPipe : (IntegerPipe)
                                                groupAttrMapper.
                                                lineStipplePattern);
      outlineStippleFactorProperty.connectFrom(groupAttrMapper == null ?
                                               stippleFactorPipe : (
          IntegerPipe)groupAttrMapper.lineStippleFactor);
    }
    else {
      outlineStipplePatternProperty.setValue(outlineStyle.getStipplePattern());
      outlineStippleFactorProperty.setValue(outlineStyle.getStippleFactor());
    }
    ColorProperty medianColorProperty = new ColorProperty();
    if (lineColorEncoder != null && !useMedianColor) {
      medianColorProperty.connectFrom(groupAttrMapper == null ? lineColorPipe :
                                      groupAttrMapper.lineColor);
    }
    else {
      medianColorProperty.setValue(applyDataTransparency(medianStyle.getColor()));
    }
    IntegerProperty medianStipplePatternProperty = new IntegerProperty();
    IntegerProperty medianStippleFactorProperty = new IntegerProperty();
    if (lineEncoder != null && !useMedianPattern) {
      medianStipplePatternProperty.connectFrom(groupAttrMapper == null ?
                                               stipplePatternPipe : (
          IntegerPipe)groupAttrMapper.lineStipplePattern);
      medianStippleFactorProperty.connectFrom(groupAttrMapper == null ?
                                              stippleFactorPipe : (IntegerPipe)
                                              groupAttrMapper.lineStippleFactor);
    }
    else {
      medianStipplePatternProperty.setValue(medianStyle.getStipplePattern());
      medianStippleFactorProperty.setValue(medianStyle.getStippleFactor());
    }
    ColorProperty meanColorProperty = new ColorProperty();
    if (meanColorEncoder != null && !useMeanColor) {
      meanColorProperty.connectFrom(groupAttrMapper == null ? meanColorPipe :
                                    groupAttrMapper.markerColor);
    }
    else {
      meanColorProperty.setValue(applyDataTransparency(meanColor, meanTransparency));
    }
    IntegerProperty meanSymbolProperty = new IntegerProperty();
    if (shapeEncoder != null && !useMeanSymbol) {
      meanSymbolProperty.connectFrom(groupAttrMapper == null ? shapePipe :
                                     groupAttrMapper.markerSymbol);
    }
    else {
      meanSymbolProperty.setValue(meanSymbol);
    }
    ColorProperty whiskerColorProperty = new ColorProperty();
    if (lineColorEncoder != null && !useWhiskerColor) {
      whiskerColorProperty.connectFrom(groupAttrMapper == null ? lineColorPipe :
                                       groupAttrMapper.lineColor);
    }
    else {
      whiskerColorProperty.setValue(applyDataTransparency(whiskerStyle.
          getColor()));
}
    IntegerProperty whiskerStipplePatternProperty = new IntegerProperty();
    IntegerProperty whiskerStippleFactorProperty = new IntegerProperty();
    if (lineEncoder != null && !useWhiskerPattern) {
      whiskerStipplePatternProperty.connectFrom(groupAttrMapper == null ?
                                                stipplePatternPipe : (
          IntegerPipe)groupAttrMapper.lineStipplePattern);
      whiskerStippleFactorProperty.connectFrom(groupAttrMapper == null ?
                                               stippleFactorPipe : (
          IntegerPipe)groupAttrMapper.lineStippleFactor);
    }
    else {
      whiskerStipplePatternProperty.setValue(whiskerStyle.getStipplePattern());
      whiskerStippleFactorProperty.setValue(whiskerStyle.getStippleFactor());
    }

    // Apply the 'dodge' offset.
    NumericPipe translatePipe = makeOffsetCalculator(discreteOffsetValue, translate);

    // compose the tukey box
    if (orientation == VERTICAL) {
      // tBox.y always gets the value mapper and tBox.x the category mapper; only the translated
      // axis and the mapper sources swap with orientation.
      tBox.transform.translateX.connectFrom(translatePipe);
      tBox.y.connectFrom(yvalueMapper.value);
      tBox.x.connectFrom(xvalueMapper.value);
    }
    else {
      tBox.transform.translateY.connectFrom(translatePipe);
      tBox.y.connectFrom(xvalueMapper.value);
      tBox.x.connectFrom(yvalueMapper.value);
    }
    // rawY gives the box the unmapped statistics next to the mapped positions.
    tBox.rawY.connectFrom( ( (NumericVariable)tukeyYVar).value);
    tBox.outlierCount.setValue(0);
    tBox.graphed.connectFrom(graphedVector);
    tBox.orientation.setValue(orientation);
    tBox.extreme.setValue(false); // we do our own handling for this
    tBox.boxWidth.connectFrom(boxWidthVector);
    tBox.notched.connectFrom(notchVector);

    // Caps off sends shape 0 rather than disabling caps separately.
    if (isCapOn()) {
      tBox.capShape.setValue(capShape);
    }
    else {
      tBox.capShape.setValue(0);
    }
    tBox.setCapScale(capScale);
    tBox.medianColor.connectFrom(medianColorProperty);
    tBox.medianShape.setValue(medianSymbol);
    // Line widths come per box from the attribute map unless their use flag fixes the style width.
    if (!useMedianSize && groupAttrMapper != null) {
      tBox.medianWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                   get("median"));
    }
    else {
      tBox.medianWidth.setValue(medianStyle.getWidth());
    }
    tBox.medianStippleFactor.connectFrom(medianStippleFactorProperty);
    tBox.medianStipplePattern.connectFrom(medianStipplePatternProperty);
    tBox.meanColor.connectFrom(meanColorProperty);
    tBox.meanShape.connectFrom(meanSymbolProperty);
    // With auto sizing and no attribute map the mean marker is capped at the narrowest box:
    // min(11, 9) keeps 9, while a 7-pixel box gives 7.
    if (isAutoBoxSize() && !useMeanSize && minBoxWidth != Double.MAX_VALUE &&
        groupAttrMapper == null) {
      tBox.meanWidth.setValue(Math.min(minBoxWidth, meanSize));
      tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanSize,
          meanWeight));
    }
    else if (!useMeanSize && groupAttrMapper != null) {
      tBox.meanWidth.connectFrom( (IntegerPipe)groupAttrMapper.markerSize.get(
          "mean"));
      tBox.meanEdgeWidth.connectFrom( (IntegerPipe)groupAttrMapper.
                                     markerEdgeThickness.get("mean"));
    }
    else {
      tBox.meanWidth.setValue(meanSize);
      if (groupAttrMapper != null && !useMeanWeight) {
        tBox.meanEdgeWidth.connectFrom( (IntegerPipe)groupAttrMapper.
                                       markerEdgeThickness.get("mean"));
      }
      else {
        tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanSize,
            meanWeight));
      }
    }
    // The TukeyBox draws no outlier markers; a separate Marker element below draws them.
    tBox.markerOn.setValue(false);
    tBox.markerColor.setValue(applyDataTransparency(markerColor));
    tBox.markerShape.setValue(markerSymbol);
    tBox.markerWidth.setValue(scaledMarkerSize);
    tBox.fillOn.setValue(fillOn);
    tBox.fillColor.connectFrom(fillColorProperty);
    tBox.outlineColor.connectFrom(outlineColorProperty);
    if (!useOutlineSize && groupAttrMapper != null) {
      tBox.outlineWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                    get("outline"));
    }
    else {
      tBox.outlineWidth.setValue(outlineStyle.getWidth());
    }
    tBox.outlineStippleFactor.connectFrom(outlineStippleFactorProperty);
    tBox.outlineStipplePattern.connectFrom(outlineStipplePatternProperty);
    tBox.whiskerColor.connectFrom(whiskerColorProperty);
    if (!useWhiskerSize && groupAttrMapper != null) {
      tBox.whiskerWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                    get("whisker"));
    }
    else {
      tBox.whiskerWidth.setValue(whiskerStyle.getWidth());
    }
    tBox.whiskerStippleFactor.connectFrom(whiskerStippleFactorProperty);
    tBox.whiskerStipplePattern.connectFrom(whiskerStipplePatternProperty);
    tBox.capColor.connectFrom(whiskerColorProperty);
    if (!useWhiskerSize && groupAttrMapper != null) {
      tBox.capWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.get(
          "whisker"));
    }
    else {
      tBox.capWidth.setValue(whiskerStyle.getWidth());
    }
    tBox.capStippleFactor.setValue(capStyle.getStippleFactor());
    tBox.capStipplePattern.setValue(capStyle.getStipplePattern());
    tBox.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
    tBox.fillPatternOn.setValue(fillPatternOn);
    // Pattern type and width come from the encoder pipes unless overridden, and the colour from
    // the attribute map's line colour, the pattern colour pipe, or the style.
    if (fillPatternOn) {
      if (fillPatternEncoder != null && !useFillPattern) {
        tBox.fillPatternType.connectFrom(fillPatternPipe);
        tBox.fillPatternWidth.connectFrom(fillPatternWidthPipe);
      }
      else {
        tBox.fillPatternType.setValue(BarOverlay.getGLFillPattern(
            fillPatternStyle.getPattern()));
        tBox.fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(
            fillPatternStyle.getPattern()));
      }
      if (fillPatternColorEncoder != null && !useFillPatternColor) {
        tBox.fillPatternColor.connectFrom(groupAttrMapper == null ?
                                          fillPatternColorPipe :
                                          groupAttrMapper.lineColor);
      }
      else {
        tBox.fillPatternColor.setValue(applyDataTransparency(
            fillPatternStyle.getColor()));
      }
      tBox.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
    }

    // skins
    tBox.setSkin(skinImage);
    tBox.setSkinType(skinType);
    tBox.setDPIScaleFactor( (float)StatGraph.dataDPIScaleFactor);
    tBox.setPixelBenderImages(pixelBenderImages, 1);
    tBox.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4), 4);

    // probe
    tBox.selectEnabled.setValue(selectable);
    // Box tooltips use the probe built in connectVars, whose pipes hold one entry per box.
    tBox.setUserData(probe);

    networkRoot.addElement(tBox);

    // Extreme whiskers already reach the outliers, so outlier markers and labels are drawn only
    // without it.
    if (markersOn && !extreme) {
      // compose displays for outliers
      Marker outliers = new Marker();
      outliers.setSVGRender(StatGraph.VGF);
      outliers.weightedEdgeEnabled.setValue(false);
      outliers.edgeWeight.setValue(markerWeight);
      // Jitter is computed per outlier from how many outliers in the same box share its value.
      if (spread) {
        jitter = new NumericVector();
        // maxFac caps each jitter step at 1.25 marker sizes relative to the box size; marker 7 and
        // boxSize 35 give 0.25.
        double maxFac = (1.25 * scaledMarkerSize) / boxSize;
        int numX = 1;
        if (xvalueVar != null) {
          numX = xvalueVar.getUniqueValueCount();
        }
        HashMap[] jitterMap = new HashMap[nBox];
        for (int i = 0; i < nBox; i++) {
          jitterMap[i] = new HashMap();
        }
        // Outliers are walked in the order createInternalVariable collected them, so jitter
        // entries line up with outlierXVar.
        for (int i = 0; i < outlierYVar.getValueCount(); i++) {
          int xIdx;
          if (numericX) {
            try {
              double x = ( (NumericVariable)outlierXVar).value.getValue(i);
              // getValueIndex finds the x category; with groups it becomes the box index by adding
              // the counts of earlier categories and the group's slot in its cluster.
              xIdx = (xvalueVar == null ? 0 : getValueIndex(x));
            }
            catch (MissingValueException mve) {
              continue;
            }
            if (groupVar != null) {
              int gIdx = 0;
              try {
                String gval = ( (StringVariable)outlierGVar).value.getValue(i);
                int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                gIdx = groupCategoryLists[xIdx].indexOf(gcat);
              }
              catch (MissingValueException e) {
                // do nothing; ignore missing here
              }
              int xIdx2 = 0;
              for (int ii = 0; ii < xIdx; ii++) {
                xIdx2 += groupsPerCategory[ii];
              }
              xIdx = xIdx2 + gIdx;
            }
          }
          else {
            try {
              String X = ( (StringVariable)outlierXVar).value.getValue(i);
              xIdx = (xvalueVar == null ? 0 : getValueIndex(X));
            }
            catch (MissingValueException mve) {
              continue;
            }
            if (groupVar != null) {
              int gIdx = 0;
              try {
                String gval = ( (StringVariable)outlierGVar).value.getValue(i);
                int gcat = ( (Integer)groupValue2Category.get(gval)).intValue();
                gIdx = groupCategoryLists[xIdx].indexOf(gcat);
              }
              catch (MissingValueException e) {
                // do nothing; ignore missing here
              }
              int xIdx2 = 0;
              for (int ii = 0; ii < xIdx; ii++) {
                xIdx2 += groupsPerCategory[ii];
              }
              xIdx = xIdx2 + gIdx;
            }
          }

          // Missing Y values share one NaN key so they jitter against each other.
          Object Y = null;
          try {
            Y = new Double( ( (NumericVariable)outlierYVar).value.getValue(i));
          }
          catch (MissingValueException mve) {
            // we will treat all missing Y values as equal when computing jitter
            Y = Double.NaN;
          }

          // outliersMap holds a count for every drawn outlier value in its box; more outliers at a
          // value give smaller steps. Example: four outliers at 12 in a continuous-x box give
          // 0.25, capped by maxFac.
          int num_outliers = ( (Integer)outliersMap[xIdx].get(Y)).intValue();
          double adjustment = numericX ? 1.0 / num_outliers :
              Math.min(boxWidthScale[xIdx], boxWidthScale[xIdx] / num_outliers);
          adjustment = Math.min(maxFac, adjustment);
          double j_value = 0d;
          // Successive equal values alternate sides and grow: 0, a, -a, 2a, -2a, and so on.
          if (jitterMap[xIdx].containsKey(Y)) {
            j_value = ( (Double)jitterMap[xIdx].get(Y)).doubleValue(); // get last used jitter value
            if (j_value == 0d) {
              j_value = adjustment;
            }
            else if (j_value > 0d) {
              j_value = -j_value;
            }
            else {
              j_value = -j_value + adjustment;
            }
          }
          jitter.addValue(j_value);
          jitterMap[xIdx].put(Y, new Double(j_value));
        }
      }
      // Outliers use the broken-axis mappers when present so they follow the same break as the
      // axis.
      NumericMapper yMapper = (yvalueMapper2 == null ? yvalueMapper :
                               yvalueMapper2),
          xMapper = (xvalueMapper2 == null ? xvalueMapper :
                     xvalueMapper2);

      ContinuousRangeToNumericMapper nmY = new ContinuousRangeToNumericMapper();
      nmY.input.connectFrom( ( (NumericVariable)outlierYVar).value);

      // nmY shares the value-axis map, so outlier values use the same scale as the boxes.
      if (orientation == VERTICAL) {
        nmY.shareMap( (ContinuousRangeToNumericMapper)yMapper);
      }
      else {
        nmY.shareMap( (ContinuousRangeToNumericMapper)xMapper);
      }

      NumericMapper nmX;
      if (numericX) {
        // No groups or OVERLAY: outliers sit at their x position, jittered within boxSize when
        // spread is on.
        if (groupVar == null || getGroupDisplayInUse() == 1) {
          if (!spread) {
            nmX = new ContinuousRangeToNumericMapper();
          }
          else {
            nmX = new JitteredContinuousRangeToNumericMapper(0.1);
            ( (JitteredContinuousRangeToNumericMapper)nmX).jitter.connectFrom(
                jitter);
            ( (JitteredContinuousRangeToNumericMapper)nmX).setJitterDistance(
                boxSize);
          }
          ( (ContinuousRangeToNumericMapper)nmX).input.
              connectFrom( ( (NumericVariable)outlierXVar).value);
          if (orientation == VERTICAL) {
            ( (ContinuousRangeToNumericMapper)nmX).shareMap( (
                ContinuousRangeToNumericMapper)xMapper);
          }
          else {
            ( (ContinuousRangeToNumericMapper)nmX).shareMap( (
                ContinuousRangeToNumericMapper)yMapper);
          }
        }
        else {
          // CLUSTER: each outlier gets the same offset as its box, from its x category and group
          // slot; a missing value gives NaN.
          NumericVector position = new NumericVector();
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(
              overlayID)).intValue();
          double groupSize = Math.round(stride * clusterWidth / maxGroups);
          outlierXVar.getUniqueValueCount();
          outlierGVar.getUniqueValueCount();
          for (int i = 0; i < outlierXVar.getValueCount(); i++) {
            try {
              double X = ( (NumericVariable)outlierXVar).value.getValue(i);
              int xvalueCategory = getValueIndex(X);
              double x = orientation == VERTICAL ?
                  ( (ContinuousRangeToNumericMapper)xMapper).getValue(X) :
                  ( (ContinuousRangeToNumericMapper)yMapper).getValue(X);
              String gval = ( (StringVariable)outlierGVar).value.getValue(i);
              int groupCategory = ( (Integer)groupValue2Category.get(gval)).
                  intValue();
              x -= (int) ( ( (groupsPerCategory[xvalueCategory] / 2.) - 0.5) *
                          groupSize);
              x += (groupSize *
                    groupCategoryLists[xvalueCategory].indexOf(groupCategory));
              position.addValue(x);
            }
            catch (MissingValueException e) {
              position.addValue(Double.NaN);
            }
          }
          nmX = new JitteredContinuousRangeToNumericMapper(0.0);
          ( (ContinuousRangeToNumericMapper)nmX).input.
              connectFrom( ( (NumericVariable)outlierXVar).value);
          ( (JitteredContinuousRangeToNumericMapper)nmX).position.
              connectFrom(position);
          ( (JitteredContinuousRangeToNumericMapper)nmX).setJitterDistance(
              boxSize);
          if (spread) {
            ( (JitteredContinuousRangeToNumericMapper)nmX).jitter.connectFrom(
                jitter);
          }
          else {
            ( (JitteredContinuousRangeToNumericMapper)nmX).jitter.setValue(0.);
          }
        }
      }
      else {
        // Categorical x follows the same pattern with string mappers that share the category map.
        if (groupVar == null || getGroupDisplayInUse() == 1) {
          if (!spread) {
            nmX = new StringToNumericMapper();
          }
          else {
            nmX = new JitteredStringToNumericMapper();
            ( (JitteredStringToNumericMapper)nmX).jitter.connectFrom(jitter);
          }
          ( (StringToNumericMapper)nmX).input.
              connectFrom( ( (StringVariable)outlierXVar).value);
          if (orientation == VERTICAL) {
            ( (StringToNumericMapper)nmX).shareMap((StringToNumericMapper)xvalueMapper);
          }
          else {
            ( (StringToNumericMapper)nmX).shareMap((StringToNumericMapper)yvalueMapper);
          }
        }
        else {
          NumericVector position = new NumericVector();
          int maxGroups = ( (Integer)model.getSrcModel().maxGroupsPerCategory.get(
              overlayID)).intValue();
          double groupSize = Math.round(stride * clusterWidth / maxGroups);
          outlierXVar.getUniqueValueCount();
          outlierGVar.getUniqueValueCount();
          for (int i = 0; i < outlierXVar.getValueCount(); i++) {
            try {
              String X = ( (StringVariable)outlierXVar).value.getValue(i);
              int xvalueCategory = (xvalueVar == null ? 0 : getValueIndex(X));
              double x = orientation == VERTICAL ?
                  ( (StringToNumericMapper)xvalueMapper).getValue(X) :
                  ( (StringToNumericMapper)yvalueMapper).getValue(X);
              String gval = ( (StringVariable)outlierGVar).value.getValue(i);
              int groupCategory = ( (Integer)groupValue2Category.get(gval)).
                  intValue();
              x -= (int) ( ( (groupsPerCategory[xvalueCategory] / 2.) - 0.5) *
                          groupSize);
              x += (groupSize *
                    groupCategoryLists[xvalueCategory].indexOf(groupCategory));
              position.addValue(x);
            }
            catch (MissingValueException e) {
              position.addValue(Double.NaN);
            }
          }
          nmX = new JitteredStringToNumericMapper();
          ( (StringToNumericMapper)nmX).input.
              connectFrom( ( (StringVariable)outlierXVar).value);
          ( (JitteredStringToNumericMapper)nmX).position.connectFrom(position);
          ( (JitteredStringToNumericMapper)nmX).setStrideValue(boxSize);
          if (spread) {
            ( (JitteredStringToNumericMapper)nmX).jitter.connectFrom(jitter);
          }
          else {
            ( (JitteredStringToNumericMapper)nmX).jitter.setValue(0.);
          }
        }
      }

      // One colour per outlier from its group value, with markerColor and markerTransparency as
      // the fallback for missing group values.
      ColorVector outlierColorPipe = null;
      if (groupVar != null && outlierColorEncoder != null) {
        outlierColorPipe = new ColorVector();
        final StringToColorMap cmap = (StringToColorMap)
            outlierColorEncoder.getValueMap();
        cmap.init(new AInitAction()); // needed to initialize default colors
        MarkerAttrs ma = new MarkerAttrs();
        ma.setTransparency(markerTransparency);
        ma.setColor(markerColor);
        for (int i = 0; i < outlierGVar.getValueCount(); i++) {
          Color c;
          try {
            String gval = ( (StringVariable)outlierGVar).value.getValue(i);
            if (indexVar == null) {
              c = cmap.getValue(gval);
            }
            else {
              c = getIndexColor(outlierColorEncoder, gval, ma);
            }
          }
          catch (MissingValueException e) {
            c = applyDataTransparency(ma);
          }
          outlierColorPipe.addValue(c);
        }
      }
      // One symbol per outlier from its group value, falling back to markerSymbol.
      IntegerVector outlierShapePipe = null;
      if (groupVar != null && shapeEncoder != null) {
        outlierShapePipe = new IntegerVector();
        HashMap ht = shapeEncoder.shapeList;
        int ms = -1;
        for (int i = 0; i < outlierGVar.getValueCount(); i++) {
          try {
            String gval = ( (StringVariable)outlierGVar).value.getValue(i);
            if (indexVar == null) {
              ms = ( (Integer)ht.get(gval)).intValue();
            }
            else {
              ms = getIndexMarkerSymbol(shapeEncoder, gval, markerSymbol);
            }
          }
          catch (MissingValueException e) {
            ms = markerSymbol;
          }
          outlierShapePipe.addValue(ms);
        }
      }

      // A separate attribute map registered for OUTLIERGROUP styles outliers, fed with the outlier
      // group values and the pipes above.
      DiscreteAttrMapper groupAttrMapper2 = (groupVar != null &&
                                             hasAttrVar("OUTLIERGROUP")) ?
          (DiscreteAttrMapper)getAttrVarMapper("OUTLIERGROUP") : null;

      if (groupAttrMapper2 != null) {
        groupAttrMapper2.setFillTransparency(getAttrTransparency(fillStyle));
        groupAttrMapper2.setLineTransparency(dataTransparency);
        groupAttrMapper2.setMarkerTransparency(markerTransparency < 0 ?
            dataTransparency : markerTransparency);
        groupAttrMapper2.setUseMarkerTransparency(useOutlierTransparency);
        groupAttrMapper2.variable = ( (StringVectorVariable)outlierGVar).value;
        groupAttrMapper2.markerColorPipe = outlierColorPipe;
        groupAttrMapper2.markerSymbolPipe = outlierShapePipe;
        groupAttrMapper2.addMarkerSizePipe("outlier", scaledMarkerSize);
        if (useOutlierSize && !useOutlierWeight) {
          groupAttrMapper2.addMarkerEdgeThicknessPipe("outlier", scaledMarkerSize, markerWeight, true);
        }
        else {
          groupAttrMapper2.addMarkerEdgeThicknessPipe("outlier", scaledMarkerSize, markerWeight);
        }


        if (scaleMarkers) {
          double ratio_h = ( (double)networkRoot.getChannel().getHeight()) /
              compHeight;
          double ratio_w = (double)networkRoot.getChannel().getWidth() /
              compWidth;
          groupAttrMapper2.setScaleMarkers(true);
          groupAttrMapper2.setMinMarkerSize(5);
          groupAttrMapper2.setRatioW(ratio_w);
          groupAttrMapper2.setRatioH(ratio_h);
        }
      }

      // Outlier colour and symbol come from the attribute map or encoder pipes unless their use
      // flags fix the style values.
      ColorProperty outlierColorProperty = new ColorProperty();
      if (outlierColorEncoder != null && !useOutlierColor) {
        outlierColorProperty.connectFrom(groupAttrMapper2 == null ?
                                         outlierColorPipe :
                                         groupAttrMapper2.markerColor);
      }
      else {
        outlierColorProperty.setValue(applyDataTransparency(markerColor, markerTransparency));
      }
      IntegerProperty outlierSymbolProperty = new IntegerProperty();
      if (shapeEncoder != null && !useOutlierSymbol) {
        outlierSymbolProperty.connectFrom(groupAttrMapper2 == null ?
                                          outlierShapePipe :
                                          groupAttrMapper2.markerSymbol);
      }
      else {
        outlierSymbolProperty.setValue(markerSymbol);
      }

      // Apply the 'dodge' offset.
      if (orientation == VERTICAL) {
        // The same dodge offset as the boxes keeps outliers aligned with their box.
        outliers.coordX.connectFrom(makeOffsetCalculator(discreteOffsetValue, nmX));
        outliers.coordY.connectFrom(nmY);
      }
      else {
        outliers.coordX.connectFrom(nmY);
        outliers.coordY.connectFrom(makeOffsetCalculator(discreteOffsetValue, nmX));
      }

      // Under auto sizing without an attribute map, outlier markers are capped at the narrowest
      // box width, like the mean marker.
      if (isAutoBoxSize() && !useOutlierSize &&
          minBoxWidth != Double.MAX_VALUE && groupAttrMapper2 == null) {
        outliers.size.setValue( (int)Math.min(minBoxWidth, scaledMarkerSize));
        outliers.edgeWidth.setValue(StatGraph.getMarkerEdgeWidth(
            scaledMarkerSize, markerWeight));
      }
      else if (!useOutlierSize && groupAttrMapper2 != null) {
        outliers.size.connectFrom( (IntegerPipe)groupAttrMapper2.markerSize.get(
            "outlier"));
        outliers.edgeWidth.connectFrom( (IntegerPipe)groupAttrMapper2.
                                       markerEdgeThickness.get("outlier"));
      }
      else {
        outliers.size.setValue(scaledMarkerSize);
        if (groupAttrMapper2 != null && !useOutlierWeight) {
          outliers.edgeWidth.connectFrom( (IntegerPipe)groupAttrMapper2.
                                         markerEdgeThickness.get("outlier"));
        }
        else {
          outliers.edgeWidth.setValue(StatGraph.getMarkerEdgeWidth(
              scaledMarkerSize, markerWeight));
        }
      }

      outliers.color.connectFrom(outlierColorProperty);
      // The edge uses the fill colour so outlier markers are single-coloured.
      outliers.edgeColor.connectFrom(outlierColorProperty);
      outliers.type.connectFrom(outlierSymbolProperty);

      // enable marker selection
      outliers.setSkinType(skinType);
      outliers.setDPIScaleFactor( (float)StatGraph.dataDPIScaleFactor);
      outliers.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
      outliers.selectEnabled.setValue(selectable);
      // Outlier tooltips use outlierProbe, whose pipes are in outlier order.
      outliers.setUserData(outlierProbe);

      networkRoot.addElement(outliers);
      // draw observation labels
      if (labelVar != null) {
        // Labels are laid out only when at least one outlier exists.
        boolean hasOutlierLabels = labels.getValueCount() > 0;
        if (hasOutlierLabels) {
          FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
          double xLowerLimit, xUpperLimit, yLowerLimit, yUpperLimit;
          if (orientation == VERTICAL) {
            xLowerLimit = xEncoder.getLowerLimit();
            xUpperLimit = xEncoder.getUpperLimit();
            // With block overlays the label area excludes the space reserved at the bottom and top
            // of the value axis.
            yLowerLimit = hasStatistic ?
                yEncoder.getLowerLimit() + bottomReservedSpace :
                yEncoder.getLowerLimit();
            yUpperLimit = hasStatistic ?
                yEncoder.getUpperLimit() - topReservedSpace :
                yEncoder.getUpperLimit();
          }
          else {
            xLowerLimit = yEncoder.getLowerLimit();
            xUpperLimit = yEncoder.getUpperLimit();
            yLowerLimit = xEncoder.getLowerLimit();
            yUpperLimit = xEncoder.getUpperLimit();
          }
          // The layout places each label near its outlier using the same mappers and marker size
          // as the markers.
          layout = new OutlierLabelLayout(xLowerLimit, xUpperLimit, yLowerLimit,
                                          yUpperLimit);
          layout.labelIn.connectFrom(labels);
          layout.referenceValue.connectFrom(refValues);
          layout.setXMapper(nmX);
          layout.setYMapper(nmY);
          layout.setFontMetrics(fm);
          layout.setJitter(spread);
          layout.setVertical(orientation == VERTICAL);
          if (isAutoBoxSize() && !useOutlierSize &&
              minBoxWidth != Double.MAX_VALUE) {
            layout.setOutlierSize( (int)Math.min(minBoxWidth,
                                                 scaledMarkerSize));
          }
          else {
            layout.setOutlierSize(scaledMarkerSize);
          }
          layout.init(new AInitAction());
          ColorProperty dataLabelColorProperty = new ColorProperty();
          // One colour per label with visible text, taken from the outlier colour pipe at that
          // outlier's index; blank labels contribute none.
          if (outlierColorEncoder != null && !useDataLabelColor) {
            ColorPipe cp = (groupAttrMapper2 == null ? outlierColorPipe :
                            groupAttrMapper2.markerColor);
            cp.init(new AInitAction(null)); // make sure initialize is called
            ColorVector lcv = new ColorVector();
            int n = labels.getValueCount();
            for (int i = 0; i < n; i++) {
              try {
                if (labels.getValue(i).trim().length() > 0) {
                  lcv.addValue(cp.getValue(i));
                }
              }
              catch (MissingValueException e) {
                //nop
              }
            }
            dataLabelColorProperty.connectFrom(lcv);
          }
          else {
            dataLabelColorProperty.setValue(applyDataTransparency(labelStyle.getColor()));
          }

          RasterLabel outlierLabel = new RasterLabel();

          if (orientation == VERTICAL) {
            // Split labels with a fixed justification get a per-label x offset from their measured
            // width; otherwise the layout's own justification applies.
            if (dataLabelSplit && dataLabelSplitJustify != SPLIT_JUSTIFY_AUTO) {
              outlierLabel.transform.translateX.connectFrom(makeSplitLabelXOffset(
                  makeOffsetCalculator(discreteOffsetValue, layout.x),
                  layout.justification,
                  splitDataLabelWidth,
                  layout.getLabelCount(),
                  dataLabelSplitJustify));
              outlierLabel.horizontalJustification.setValue(splitJustifyToGTKJustify(dataLabelSplitJustify));
            }
            else {
              outlierLabel.transform.translateX.connectFrom(makeOffsetCalculator(discreteOffsetValue, layout.x));
              outlierLabel.horizontalJustification.connectFrom(layout.justification);
            }
            outlierLabel.transform.translateY.connectFrom(layout.y);
            outlierLabel.verticalJustification.setValue(1);
          }
          else {
            // Horizontal split labels use justification 1 as the base for the width offset.
            if (dataLabelSplit && dataLabelSplitJustify != SPLIT_JUSTIFY_AUTO) {
              // split horizontal labels use a fixed justification
              IntegerProperty just = new IntegerProperty();
              just.setValue(1);
              outlierLabel.transform.translateX.connectFrom(makeSplitLabelXOffset(
                  layout.y,
                  just,
                  splitDataLabelWidth,
                  layout.getLabelCount(),
                  dataLabelSplitJustify));
              outlierLabel.horizontalJustification.setValue(splitJustifyToGTKJustify(dataLabelSplitJustify));
            }
            else {
              outlierLabel.transform.translateX.connectFrom(layout.y);
              outlierLabel.horizontalJustification.setValue(1);
            }

            outlierLabel.transform.translateY.connectFrom(makeOffsetCalculator(discreteOffsetValue, layout.x));
            outlierLabel.verticalJustification.connectFrom(layout.justification);
          }
          outlierLabel.color.connectFrom(dataLabelColorProperty);
          outlierLabel.fontName.setValue(labelStyle.getFont().getName());
          outlierLabel.fontSize.setValue(labelStyle.getFont().getSize());
          outlierLabel.fontStyle.setValue(labelStyle.getFont().getStyle());

          // The label format, else the column format, applies only to string labels that were not
          // split; split labels were formatted in splitDataLabels.
          final GTKFormat fmt = labelFormat != null ? new GTKFormat(labelFormat) :
              labelVar.getFormat();
          if (fmt != null && !numericL && !dataLabelSplit) {
            final StringPipedFormat npf = new StringPipedFormat();
            npf.setFormat(fmt);
            npf.input.connectFrom(layout.label);
            outlierLabel.string.connectFrom(npf.value);
          }
          else {
            outlierLabel.string.connectFrom(layout.label);
          }
          networkRoot.addElement(outlierLabel);
        }
      }
    }

    // The connecting line needs an x variable; its values share the value-axis map of the boxes.
    if (isConnectOn() && xvalueVar != null) {
      ContinuousRangeToNumericMapper crnm = new ContinuousRangeToNumericMapper();
      if (orientation == VERTICAL) {
        crnm.shareMap( (ContinuousRangeToNumericMapper)yvalueMapper);
      }
      else {
        crnm.shareMap( (ContinuousRangeToNumericMapper)xvalueMapper);
      }

      // Pick summary stat based on "connectBy" choice.
      switch (connectBy) {
        case CONNECT_MEAN:
          crnm.input.connectFrom(mean);
          break;

        case CONNECT_MEDIAN:
          crnm.input.connectFrom(median);
          break;

        // MIN and MAX are recomputed to include outliers: the smaller of MIN (or Q1 when MIN is
        // not drawn) and the lowest outlier; hidden boxes give NaN and break the line.
        case CONNECT_MIN:
          NumericVector minVector = new NumericVector();
          for (int i = 0; i < extremeMin.length; i++) {
            double min;
            int idx0 = i * 7 + 0;
            int idx1 = i * 7 + 1;
            if (hide[i]) {
              min = Double.NaN;
            }
            else {
              min = graphed[idx0] ? Math.min(tukeyY[idx0], extremeMin[i]) :
                  Math.min(tukeyY[idx1], extremeMin[i]);
            }
            minVector.addValue(min);
          }
          crnm.input.connectFrom(minVector);
          break;

        case CONNECT_Q1:
          crnm.input.connectFrom(quartile1);
          break;

        case CONNECT_Q3:
          crnm.input.connectFrom(quartile3);
          break;

        case CONNECT_MAX:
          // Upper end mirrors the lower: the larger of MAX (or Q3) and the highest outlier, NaN
          // for hidden boxes.
          NumericVector maxVector = new NumericVector();
          for (int i = 0; i < extremeMax.length; i++) {
            double max;
            int idx3 = i * 7 + 3;
            int idx4 = i * 7 + 4;
            if (hide[i]) {
              max = Double.NaN;
            }
            else {
              max = graphed[idx4] ? Math.max(tukeyY[idx4], extremeMax[i]) :
                  Math.max(tukeyY[idx3], extremeMax[i]);
            }
            maxVector.addValue(max);
          }
          crnm.input.connectFrom(maxVector);
          break;
      }
      ColorMapper lineColorMapper = null;
      // Maps each group value to its line colour; missing group values are replaced by the line
      // style colour.
      if (groupVar != null && lineColorEncoder != null) {
        lineColorMapper = new StringToColorMapper();
        ( (StringToColorMapper)lineColorMapper).input.
            connectFrom(tukeyGroupVar.value);
        ( (StringToColorMapper)lineColorMapper).setReplaceMissingValues(true);
        HashMap lcht = lineColorEncoder.colorList;
        for (int i = 0; i < nBox; i++) {
          Color c;
          try {
            String gval = tukeyGroupVar.value.getValue(i);
            if (indexVar == null) {
              c = (Color)lcht.get(gval);
            }
            else {
              c = getIndexColor(lineColorEncoder, gval, lineStyle);
            }
            ( (StringToColorMapper)lineColorMapper).add(gval, c);
          }
          catch (MissingValueException e) {
            c = applyDataTransparency(lineStyle.getColor());
            ( (StringToColorMapper)lineColorMapper).setMissingReplacement(c,
                e.getMissingValue());
          }
        }
      }
      NumericPipe linePatternMapper = null;
      // Maps each group value to its line pattern number, with the line style pattern for missing
      // values.
      if (groupVar != null && lineEncoder != null) {
        linePatternMapper = new StringToNumberMapper();
        ( (StringToNumberMapper)linePatternMapper).input.
            connectFrom(tukeyGroupVar.value);
        ( (StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
        HashMap ht = lineEncoder.styleList;
        for (int i = 0; i < nBox; i++) {
          LineAttrs ls;
          try {
            String gval = tukeyGroupVar.value.getValue(i);
            if (indexVar == null) {
              ls = (LineAttrs)ht.get(gval);
            }
            else {
              ls = getIndexLineAttrs(lineEncoder, gval, lineStyle);
            }
            ( (StringToNumberMapper)linePatternMapper).
                add(gval, new Double(ls.getLinePattern()));
          }
          catch (MissingValueException e) {
            ls = lineStyle;
            ( (StringToNumberMapper)linePatternMapper).setMissingReplacement(
                ls.getLinePattern(),
                e.getMissingValue());
          }
        }
      }
      // The attribute map also gets these mappers so it can style the connecting line per group.
      if (groupAttrMapper != null) {
        groupAttrMapper.lineColorMapper = (StringToColorMapper)lineColorMapper;
        groupAttrMapper.linePatternMapper = (StringToNumberMapper)
            linePatternMapper;
      }

      LineConnector line = new LineConnector();
      line.setMultipleGroup(true);
      line.setPresortRequired(true);
      if (lineColorMapper != null && !useConnectLineColor) {
        line.color.connectFrom(groupAttrMapper == null ? lineColorMapper :
                               groupAttrMapper.lineColor);
      }
      else {
        line.color.setValue(applyDataTransparency(lineStyle.getColor()));
      }
      if (!useConnectLineSize && groupAttrMapper != null) {
        line.lineWidth.connectFrom( (IntegerPipe)groupAttrMapper.lineThickness.
                                   get("connect"));
      }
      else {
        line.lineWidth.setValue(lineStyle.getWidth());
      }

      // Without a pattern mapper the line style sets stipple and pattern; the use flag fixes the
      // pattern; otherwise it follows the group.
      if (linePatternMapper == null) {
        line.setStipple(lineStyle.getStipplePattern(),
                        lineStyle.getStippleFactor());
        line.linePattern.setValue(lineStyle.getLinePattern());
      }
      else if (useConnectLinePattern) {
        line.linePattern.setValue(lineStyle.getLinePattern());
      }
      else {
        if (groupAttrMapper == null) {
          line.linePattern.connectFrom(linePatternMapper);
        }
        else {
          line.linePattern.connectFrom(groupAttrMapper.linePattern);
        }
      }
      line.pointZ.setValue(0.0);

      // Apply the 'dodge' offset.
      if (orientation == VERTICAL) {
        // Points use translatePipe, so the line passes through the same dodged and clustered
        // positions as the box centres.
        line.pointX.connectFrom(translatePipe);
        line.pointY.connectFrom(crnm.value);
      }
      else {
        line.pointX.connectFrom(crnm.value);
        line.pointY.connectFrom(translatePipe);
        line.setSkipMissingOnXAxis(true);
      }
      // With groups, each point carries its box's group value so points of the same group are
      // connected.
      if (groupVar != null) {
        line.stringGroup.connectFrom(tukeyGroupVar.value);
      }
      line.setSkipMissingOn(connectSkipMiss);
      line.setConnectionOrder(connectionOrder);
      networkRoot.addElement(line);
    }
    // Cleared only after a full build, so draw does not rebuild again until something changes.
    needConnect = false;
    return true;
  }



    /**
     * Reads the index value at the group's first row, subtracts 1 and wraps by the array length:
     * index 5 with three colours picks the second colour. A missing index uses the default style
     * colour; the default's transparency, when not negative, replaces data transparency.
     */
    private Color getIndexColor(ColorEncoder encoder, String groupValue,
                                ColorAttr defaultAttr) {
        Color[] cl = encoder.colorArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        Color c = null;

        try {
            int idx = (int) ((NumericVariable)indexVar).value.getValue(obs) - 1;
            if ( defaultAttr.getTransparency() < 0 ) {
                c = applyDataTransparency(cl[(idx % cl.length)]);
            } else {
               c = applyTransparency(cl[(idx % cl.length)],
                                        defaultAttr.getTransparency());
            }
        } catch (MissingValueException e) {
            c = applyDataTransparency(defaultAttr);
        }

        return c;
    }

    /**
     * Same index rule for line styles; a missing index returns the default style object itself.
     */
    private LineAttrs getIndexLineAttrs(LineEncoder encoder, String groupValue,
                                        LineAttrs defaultAttr) {
        LineAttrs[] ll = encoder.styleArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        LineAttrs ls = null;

        try {
            int idx = (int)((NumericVariable) indexVar).value.getValue(obs) - 1;
            ls = ll[idx % ll.length];
        } catch (MissingValueException e) {
            ls = defaultAttr;
        }

        return ls;
    }

    /**
     * Same index rule for marker symbols, read from the shapeEncoder field's array; a missing
     * index returns the default symbol.
     */
    private int getIndexMarkerSymbol(ShapeEncoder encoder, String groupValue,
                                     int defaultSymbol) {
        int[] sl = shapeEncoder.shapeArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        int s = -1;

        try  {
            int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
            s = sl[idx % sl.length];
        } catch (MissingValueException e) {
            s = defaultSymbol;
        }

        return s;
    }

    /**
     * Same index rule for fill patterns; a missing index returns the default style's pattern.
     */
    private int getIndexFillPattern(FillPatternEncoder encoder,
                                      String groupValue, FillPatternAttrs defaultAttr) {
        int[] pat = encoder.patternArray;
        int gcat = ((Integer) groupValue2Category.get(groupValue)).intValue();
        int obs = (groupVar instanceof StringVariable)
            ? ((StringVariable) groupVar).getFirstOccurringValueIndex(gcat)
            : ((NumericVariable) groupVar).getFirstOccurringValueIndex(gcat);
        int p = -1;

        try {
            int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
            p = pat[idx % pat.length];
        } catch (MissingValueException e) {
            p = defaultAttr.getPattern();
        }

        return p;
    }

    private double getDefaultIntervalBoxSize(double minInterval,
            PositionEncoder encoder, boolean estimate) {
        return getMaximumIntervalSize(minInterval, encoder, estimate);
    }

    /**
     * Padding for the given dimension so boxes, outliers and labels at the axis ends are not
     * clipped: about one box slot on the category axis, about 2.5 marker sizes on the value axis.
     * Also splits the data labels on first call when splitting is on.
     */
    @Override
    public double getPreferredOffset(byte dimension) {
        double scale = 0;
        double outlierMarkerSize = markerSize;

        // The largest mapped outlier size counts when an attribute map sizes outliers.
        if (groupVar != null && hasAttrVar("OUTLIERGROUP")) {
            DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)
                    getAttrVarMapper("OUTLIERGROUP");
            outlierMarkerSize = Math.max(outlierMarkerSize,
                    groupAttrMapper.getMaxMarkerSize());
        }

        // the maximum height of any data label

        int labelHt = 0;
        double firstBoxShift = 0.;

        if (labelVar != null && networkRoot != null) {
            Font f = labelStyle.getFont();
            FontMetrics fm = StatGraph.getFontMetrics(f);

            // Split labels use their measured maximum height, rounded; plain labels use the font
            // height.
            labelHt = (dataLabelSplit ? (int)(maxSplitDataLabelHeight + 0.5)
                    : fm.getHeight());

            if (dataLabelSplit && !dataLabelHasBeenSplit) {
                labels = splitDataLabels(labels);
            }

        }

        if (dimension == 1) {
            if (orientation == VERTICAL) {
                ValueMap vm = xEncoder.getValueMap();

                if (vm instanceof StringToNumericMap) {
                    // n counts categories, at least StatGraph.MPC; an axis of 600 with 4
                    // categories gives 150 plus padding, and zero categories need no padding.
                    int n = Math.max(StatGraph.MPC,
                        ((StringToNumericMap) vm).getUniqueValueCount());

                    if (n == 0) return 0.0;

                    if (n > 1) {
                        scale = ((xEncoder.getUpperLimit()
                                - xEncoder.getLowerLimit()) / n);
                        scale += ((discreteOffsetPadding)
                                ? (2 * StatGraph.getExtraPadding()) : 0.0);
                    } else {
                        // A single category uses a quarter of the axis, matching connectNetwork.
                        scale = (0.25 * (xEncoder.getUpperLimit()
                                - xEncoder.getLowerLimit()));
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(scale, 1.25 * outlierMarkerSize);
                    }
                } else {
                    double boxSize;

                    // A user interval width wins under OVERLAY when no BOXWIDTH came from the
                    // data.
                    if (intervalBoxWidth >= 0. && !boxWidthFromData
                            && getGroupDisplayInUse() == 1) {
                        boxSize = intervalBoxWidth;
                        boxSize += (2 * StatGraph.getExtraPadding());
                    } else {
                        double intvl = getMinimumInterval(Roles.XVALUE);

                        if (intvl == 0.) {
                            boxSize = 0.25 * (xEncoder.getUpperLimit()
                                    - xEncoder.getLowerLimit());
                        } else {
                            boxSize = getDefaultIntervalBoxSize(intvl,
                                    xEncoder, true);

                            // CLUSTER: box size 60 with 3 groups gives groupSize 20 and
                            // firstBoxShift 40; with auto sizing a groupSize of 3 adds 2 so each
                            // box keeps 5 pixels.
                            if (getGroupDisplayInUse() == 0) {
                                int maxGroups = ((Integer)
                                    model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                                double groupSize = boxSize / maxGroups;

                                if (isAutoBoxSize()
                                        && groupSize < 5.0) {
                                    boxSize += (5.0
                                            - groupSize);
                                } else if (intervalBoxWidth > groupSize) {
                                    boxSize += (intervalBoxWidth - groupSize);
                                }

                                firstBoxShift = groupSize * (maxGroups - 1);
                            }

                            boxSize += (2 * StatGraph.getExtraPadding());
                        }

                        if (intervalBoxWidth >= 0.)
                            boxSize = Math.max(intervalBoxWidth + 2
                                    * StatGraph.getExtraPadding(), boxSize);
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(boxSize, 1.25 * outlierMarkerSize
                                + firstBoxShift);
                    } else {
                        scale = boxSize;
                    }
                }

                // At least 1.25 times the larger of mean size and median line width, plus the
                // cluster shift.
                scale = Math.max(scale, 1.25
                        * Math.max(meanSize, medianStyle.getWidth())
                        + firstBoxShift);

                if (labelVar != null) {
                    double len;

                    if (dataLabelSplit) {
                        len = maxSplitDataLabelWidth;
                    } else {
                        Font f = labelStyle.getFont();
                        FontMetrics fm = StatGraph.getFontMetrics(f);
                        // Plain label width is estimated as that many W characters in the label
                        // font, the longest label length taken from the model.
                        int nchars =
                            ScatterOverlay.getMaxStringLength(model, Roles.LABEL, null);
                        StringBuffer sb = new StringBuffer(nchars);

                        for (int i = 0; i < nchars; i++) {
                            sb = sb.append("W");
                        }

                        len = fm.stringWidth(sb.toString());

                    }

                    // Spread outliers push labels sideways, so label width adds to the padding
                    // instead of replacing it.
                    if (spread) {
                        scale += len;
                    } else {
                        scale = Math.max(scale, len + firstBoxShift);
                    }
                }
            } else {
                // Here dimension 1 is the value axis: 2.5 outlier sizes, widened for labels when
                // outliers exist, else 2.5 whisker widths for caps, else nothing.
                if (!extreme && markersOn) {
                    scale = 2.5 * outlierMarkerSize;

                    if (labelVar != null && outlierXVar != null
                            && outlierXVar.getValueCount() > 0) {
                        double len;

                        if (dataLabelSplit) {
                            len = maxSplitDataLabelWidth;
                        } else {
                            Font f = labelStyle.getFont();
                            FontMetrics fm = StatGraph.getFontMetrics(f);
                            int nchars =
                                    ScatterOverlay.getMaxStringLength(model, Roles.LABEL,
                                            null);
                            StringBuffer sb = new StringBuffer(nchars);

                            for (int i = 0; i < nchars; i++) {
                                sb = sb.append("W");
                            }

                            len = fm.stringWidth(sb.toString());

                        }

                        scale = Math.max(scale, len);
                    }
                } else if (!isCapOn()) {
                    scale = 0.;
                } else {
                    scale = 2.5 * whiskerStyle.getWidth();
                }
            }
        } else if (dimension == 2) {
            // Vertical value axis: same marker or cap rule, and at least twice the label height.
            if (orientation == VERTICAL) {
                if (!extreme && markersOn) {
                    scale = 2.5 * outlierMarkerSize;
                } else if (!isCapOn()) {
                    scale = 0.;
                } else {
                    scale = 2.5 * whiskerStyle.getWidth();
                }

                scale = Math.max(scale, 2.0 * labelHt);
            } else {
                // Horizontal category axis mirrors the vertical rule on the y encoder, with label
                // height in place of width.
                ValueMap vm = yEncoder.getValueMap();

                if (vm instanceof StringToNumericMap) {
                    int n = Math.max(StatGraph.MPC,
                            ((StringToNumericMap) vm).getUniqueValueCount());

                    if (n == 0) return 0.0;

                    if (n > 1) {
                        scale = ((yEncoder.getUpperLimit()
                                - yEncoder.getLowerLimit()) / n);
                        scale += ((discreteOffsetPadding)
                                ? (2 * StatGraph.getExtraPadding()) : 0.0);
                    } else {
                        scale = (0.25 * (yEncoder.getUpperLimit()
                                - yEncoder.getLowerLimit()));
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(scale, 1.25 * outlierMarkerSize);
                    }
                } else {
                    double boxSize;

                    if (intervalBoxWidth >= 0. && !boxWidthFromData
                            && getGroupDisplayInUse() == 1) {
                        boxSize = intervalBoxWidth;
                        boxSize += (2 * StatGraph.getExtraPadding());

                    } else {
                        double intvl = getMinimumInterval(Roles.XVALUE);

                        if (intvl == 0.) {
                            boxSize = .25 * (yEncoder.getUpperLimit()
                                    - yEncoder.getLowerLimit());
                        } else {
                            boxSize = getDefaultIntervalBoxSize(intvl,
                                    yEncoder, true);

                            if (getGroupDisplayInUse() == 0) {
                                int maxGroups = ((Integer)
                                    model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
                                double groupSize = boxSize / maxGroups;

                                if (isAutoBoxSize()
                                        && groupSize < 5.0) {
                                    boxSize += (5.0
                                            - groupSize);
                                } else if (intervalBoxWidth > groupSize) {
                                    boxSize += (intervalBoxWidth - groupSize);
                                }

                                firstBoxShift = groupSize * (maxGroups - 1);
                            }

                            boxSize += (2 * StatGraph.getExtraPadding());
                        }

                        if (intervalBoxWidth >= 0.)
                            boxSize = Math.max(intervalBoxWidth + 2
                                    * StatGraph.getExtraPadding(), boxSize);
                    }

                    if (!extreme && markersOn) {
                        scale = Math.max(boxSize, 1.25 * outlierMarkerSize
                                + firstBoxShift);
                    } else {
                        scale = boxSize;
                    }
                }

                scale = Math.max(scale, 1.25
                        * Math.max(meanSize, medianStyle.getWidth())
                        + firstBoxShift);

                if (labelVar != null) {
                    Font f = labelStyle.getFont();
                    FontMetrics fm = StatGraph.getFontMetrics(f);
                    double len = dataLabelSplit ? maxSplitDataLabelHeight
                            : fm.getHeight();

                    if (spread) {
                        scale += len;
                    } else {
                        scale = Math.max(scale, len + firstBoxShift);
                    }
                }
            }
        }

        return scale;
    }



  /**
   * Binds model columns to variables, decides continuous versus categorical x, builds the row
   * subset and variable processor, then calls createInternalVariable and builds the box and
   * outlier tooltip probes. groupsPerCategory and the statistic pipes exist only after this runs.
   */
  protected void connectVars()
    { 
      CRD crd=model;      
      if (crd.isAvailable(Roles.XVALUE))
      {
        numericX=crd.getColumnClass(Roles.XVALUE)==Double.class;

        		// Continuous numeric x uses the raw column without the suggested format;
        		// everything else is bound as categories.
        		if (!discreteX&&numericX)
        {
          xvalueVar=connectRaw(Roles.XVALUE,false);//break the link to the suggested format.
        }
        else
        {
          xvalueVar=connectCategory(Roles.XVALUE,missingCategoryOn);
        }
        if (orientation==VERTICAL)
        	connectionOrder=1;
        else
        	connectionOrder=2;
        
        // Raw x controls missing rows when missing categories are hidden.
        if (!missingCategoryOn) 
        {
          missingValueControlVar = connectRaw(Roles.XVALUE);
        }

        // Numeric x never shows a missing category, and its own variable controls missing rows.
        if (numericX) 
        {        
          missingCategoryOn = false;
          missingValueControlVar = xvalueVar;     
        }
        // Numeric x shown as categories also keeps a numeric copy, formatted with the column
        // format or the default.
        if (numericX &&discreteX){
          numericXVar=new NumericVectorVariable();
          numericXVar.connectFrom(crd.getDoubleColumn(Roles.XVALUE));                                           
          SASFormat fmt=((ColumnMetadata)crd.getColumnLabel(Roles.XVALUE)).getFormat();
          if(fmt==null)
            fmt=DataModel.defaultFormat;
          numericXVar.setFormat(new GTKFormat(fmt));             
        }
        
        // Categorical display keeps the numeric fact in numericDiscreteX and clears numericX, so
        // later code takes the string paths.
        if (discreteX)
        {
          numericDiscreteX=numericX;
          numericX=false; 
       }        
        // Continuous x boxes use 0.85 of the space unless the user set a scale.
        if(numericX&&!userSetBoxScale){
          boxScale=.85d;
        }
        
      }
      else
    {
      // Clears x on refresh; one box uses the full cluster width.
      xvalueVar=null;//set to null incase this is a refresh
      numericX=false;
      clusterWidth=1;
    }    
      
      
      if (crd.isAvailable(Roles.YVALUE))
      {
        numericY=crd.getColumnClass(Roles.YVALUE)==Double.class;
        yvalueVar=connectRaw(Roles.YVALUE);
      }
      else
        yvalueVar=null;
      
      if (crd.isAvailable(Roles.LABEL))
      {
        numericL=crd.getColumnClass(Roles.LABEL)==Double.class;
        labelVar=connectCategory(Roles.LABEL,false);        
      }
      else
        labelVar=null;
        
      if (crd.isAvailable(Roles.GROUP))
      {
        groupVar=connectRaw(Roles.GROUP);
        // The raw group variable keeps formatted-value lookups from raising missing-value
        // exceptions; a formatted copy with missing values is kept separately.
        groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
        stringGroupVar=(StringVariable)connectCategory(Roles.GROUP,true);            
        
      }
      else
        groupVar=null;      
        
      if (crd.isAvailable(Roles.GROUPINDEX))
      {
        indexVar=connectRaw(Roles.GROUPINDEX);
      }
      else
        indexVar=null;
      
      urlVar=connectCategory(Roles.URL,false);
      int[] obs=null;
      int obsCount=0;
      boolean subset=false;
      
      // Rows are kept only when x and group are present, for whichever of the two checks is
      // active. Example: with x missing in row 2 and group missing in row 5 of six, both checks
      // keep rows 0, 1, 3 and 4.
      if ((!missingCategoryOn&&missingValueControlVar!=null)||(!missingGroupOn&&groupVar!=null))
      {
        int count=(missingValueControlVar!=null) ?
                     missingValueControlVar.getValueCount()
                   : groupVar.getValueCount();
        
        
        obs=new int[count];//set it up conservatively
        for(int i=0;i<count;i++)
        {
          if (!missingCategoryOn&&missingValueControlVar!=null&&!missingGroupOn&&groupVar!=null) 
          {
            if((!missingValueControlVar.isMissing(i)&&!groupVar.isMissing(i)))              
              obs[obsCount++]=i;
          }
          else if ((missingValueControlVar!=null)&&!missingCategoryOn&&!missingValueControlVar.isMissing(i))
             obs[obsCount++]=i;
          else if ((groupVar!=null)&&!missingGroupOn&&!groupVar.isMissing(i))
            obs[obsCount++]=i;   
        }
        // Any dropped row turns on subsetting.
        if (obsCount<count)
        subset=true;
      }

      VariableProcessor vp=null;
      
      // A processor is needed for sorting by x, an ascending or descending group order, a row
      // subset or a where expression.
      if ((crd.getSortRole()==Roles.XVALUE&&xvalueVar!=null)||
          (groupVar!=null&&groupOrder!=0&&groupOrder!=3)||
          subset||
          crd.whereExpression!=null)
      { 
        vp=new VariableProcessor();
        
        if(xvalueVar!=null){
          vp.addVariable(xvalueVar);
          if(crd.getSortRole()==Roles.XVALUE)
            vp.setSort(xvalueVar,1);//check to see if user asked that the boxes be sorted
        }                
        
        if(numericXVar!=null){
          vp.addVariable(numericXVar);
        }
        if (groupVar!=null){          
          vp.addVariable(groupVar);
          // Group orders 1 and 2 sort unique group values, compared by formatted text for string
          // groups.
          if ((getGroupOrder()==1)){
            groupVar.setUniqueValueSort(1);
          }
          else if((getGroupOrder()==2)){
            groupVar.setUniqueValueSort(2);
          }
          groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
          if (!missingGroupOn) whereRoles=new int[]{Roles.GROUP};
          vp.addVariable(stringGroupVar);
        }
        
        if (indexVar!=null)
          vp.addVariable(indexVar);
        
        if ((urlVar!=null))
          vp.addVariable(urlVar);           
        
        // Subsetting adds Y and labels so every column drops the same rows; the model records the
        // kept rows.
        if (subset)        
        {
          vp.addVariable(yvalueVar);          
          addVarToVP(vp,labelVar);
          vp.setSubsetByObservation(obs,obsCount);
          model.subsetObs=obs;
          model.subsetObsCount=obsCount;
        }          
        
        addCRDWhereClause(vp);
        
      }
    // Internal variables must exist before the probes below, which read the statistic pipes and
    // outlier variables.
    createInternalVariable();
    probe=new Probe();
    probe.setTrimOn(true);
    
    if (probeID!=null){
       probe.addString(probeIDLabel,""+probeID);
    }
    
    if(urlVar!=null){
      probe.addPipe("_URL_", tukeyURL);        
    }
    GTKFormat fmt=null;
    
    // Statistic tooltips use the Y format, or the default format.
    SASFormat sfmt=getFormat(Roles.YVALUE);
    if(sfmt==null)
      fmt=new GTKFormat(DataModel.defaultFormat);
    else
      fmt=new GTKFormat(sfmt);
    
    
    if (customTips){
      //Check if there is a request for the default statistics.
      int xCount=xvalueVar!=null?xvalueVar.getUniqueValueCount():-1;
      for(int i=0;i<customTipList.length;i++)
      { 
        if (customTipList[i]!=null)
        {
        	// A tip naming a known statistic gets its label and format from the maps, keyed by the
        	// upper-case name; character formats are ignored.
        	if(statTips.contains(customTipList[i].toUpperCase())){   
        		String tipRole=customTipList[i].toUpperCase();
        		String label=null;
        		GTKFormat tipFmt=fmt;
          
        		if (statTipLabel!=null){
        			label=(String)statTipLabel.get(tipRole);        
        		}
        		if (statTipFormat!=null){
        			String fName=(String)statTipFormat.get(tipRole); 
        			if (fName!=null&&fName.trim().length()>0){      			
        				SASFormat sasFmt=SASFormat.getInstance(fName);
        				if (sasFmt!=null&&!sasFmt.isCharacterFormat())
        					tipFmt= new GTKFormat(sasFmt);
        			}
        		}    
        		addStatTipPipe(tipFmt,tipRole,label);//adds it if present 
        	}
        	else         	
        	{     
        		//Else check if it is a custom role request.
        	  int cnt=0;
        		// Otherwise consecutive roles from 300 are scanned while available, matching each
        		// role name from tipRoleMap against the tip.
        		while(model.isAvailable(300+cnt))
        		{          
        			int r=300+cnt;
        			String roleName=(tipRoleMap!=null)?(String)tipRoleMap.get(new Integer(r)):null;
            
        			if (roleName!=null&&roleName.equals(customTipList[i].toUpperCase()))
        			{ 
        				ColumnMetadata cmd=getRoleMetadata(roleName);
        				// Unique values of the tip column are formatted, with missing-value text
        				// substituted.
        				int col=model.getSrcModel().getColumn(cmd.getName());
        				StringVector uniqueValue=new StringVector();
        				if (cmd.getType()==ColumnMetadata.NUMERIC)
        				{
        					NumericVectorVariable nvv=new NumericVectorVariable();
        					nvv.connectFrom(model.getSrcModel().getDoubleColumn(col));
        					if (vp!=null)
        						vp.addVariable(nvv);
        					if (cmd.getFormat()!=null)
        						nvv.setFormat(new GTKFormat(cmd.getFormat()));
        					else
        						nvv.setFormat(new GTKFormat(DataModel.defaultFormat));
                  
        					for(int ii=0;ii<nvv.getUniqueValueCount();ii++){
        						try{
        							uniqueValue.addValue(nvv.formattedUniqueValue.getValue(ii));}
        						catch(MissingValueException e){uniqueValue.addValue(StatGraph.missingOption);}
        					}
        				}
        				else
        				{ 
        					StringVectorVariable svv=new StringVectorVariable();
        					svv.connectFrom(model.getSrcModel().getStringColumn(col));
        					if (vp!=null)
        						vp.addVariable(svv);            
        					if (cmd.getFormat()!=null)
        						svv.setFormat(new GTKFormat(cmd.getFormat()));
        					for(int ii=0;ii<svv.getUniqueValueCount();ii++){
        						try{
        						uniqueValue.addValue(svv.formattedUniqueValue.getValue(ii));}
        						catch(MissingValueException e){uniqueValue.addValue(StatGraph.missingCharacter);}
        					}
        				} 
        				// Without x only the first unique value shows, as a fixed string.
        				if (xCount<0){
                  try{
                    probe.addString(cmd.getLabel(),uniqueValue.getValue(0));
                  }catch(MissingValueException mve){};
        				}
        				else
        				{
        					// Values are added only when there is one per x category; with groups
        					// each value repeats once per box of its category so entries line up
        					// with boxes.
        					if (uniqueValue.getValueCount()==xCount)
        					{
        						if (groupVar==null)
        						{	
        							probe.addPipe(cmd.getLabel(),uniqueValue);
        						}
        						else
        						{
        							StringVector sv=new StringVector();
        							for(int ii=0;ii<uniqueValue.getValueCount();ii++)
        							{
        								try{
        									String v=uniqueValue.getValue(ii);
        									for(int g=0;g<groupsPerCategory[ii];g++)                
        										sv.addValue(v);
        								}
        								catch(MissingValueException e){};
        							}
        							probe.addPipe(cmd.getLabel(),sv);
        						}
        					}		
        				}     
        			}
            cnt++;
        		}
        	}
        }
      }
    }    
    else
    {
      String xName="";
      if (xvalueVar!=null)
      {
        xName=xvalueVar.getLabel();
        if (groupVar==null)
        {
          // Unformatted numeric x is shown through the default format, value by value.
          if (numericX)
          {
            if(((NumericVariable)xvalueVar).getFormat()==null)
            {
              StringVector xvalPipe=new StringVector();
              int n=xvalueVar.getUniqueValueCount();
              for (int i=0;i<n;i++)
              {
                try{
                  xvalPipe.addValue(DataModel.defaultFormat.format(new Double(((NumericVariable)xvalueVar).uniqueValue.getValue(i))));
                }catch(MissingValueException e){xvalPipe.addValue(StatGraph.missingOption);};
              }
              probe.addPipe(xName,xvalPipe);
            }
            else 
              probe.addPipe(xName,((NumericVariable)xvalueVar).formattedUniqueValue);
          }
           else 
           probe.addPipe(xName,((StringVariable)xvalueVar).uniqueValue);                      
        }
      	else
      	{
      		// With groups the box tooltip shows the x text and the group value of each box.
      		probe.addPipe(xName,xPipe);
      		probe.addPipe(groupVar.getLabel(),tukeyGroupVar.value);          
      	}
      }
    else 
      if(groupVar!=null)          
        probe.addPipe(groupVar.getLabel(),tukeyGroupVar.value);       
      
      // Default statistic tooltips in fixed order, each formatted with the Y format and labelled
      // from resources.
      addStatTipPipe(fmt,"DATAMIN");       
      addStatTipPipe(fmt,"MIN"); 
      addStatTipPipe(fmt,"Q1");
      addStatTipPipe(fmt,"MEDIAN");
      addStatTipPipe(fmt,"Q3");
      addStatTipPipe(fmt,"MAX"); 
      addStatTipPipe(fmt,"DATAMAX");
      addStatTipPipe(fmt,"MEAN");
      addStatTipPipe(fmt,"STD");
      addStatTipPipe(fmt,"N");
      addStatTipPipe(fmt,"SUMWGT");
    }


    outlierProbe=new Probe();
    outlierProbe.setTrimOn(true);
    
    if(urlVar!=null){
      outlierProbe.addPipe("_URL_", outlierURL);        
    }
    	    
    // Custom outlier tips scan roles from 350 and build one pipe per mapped role.
    if (customOutlierTips)
    {
    	int cnt=0;    	    	    	
      String[] stats=getSubsettedStringColumn(Roles.STATISTIC);
      
    	while(model.isAvailable(350+cnt))
    	{
    		int r=350+cnt;
    		if (outlierTipRoleMap!=null&&outlierTipRoleMap.get(new Integer(r))!=null)
    		{
    			String roleName=(String)outlierTipRoleMap.get(new Integer(r));
    			// The role name "Y" shows the formatted outlier values.
    			if (roleName.equals("Y"))
    			{    				
    				outlierProbe.addPipe(yvalueVar.getLabel(),((NumericVariable)outlierYVar).formattedValue);
    			}
    			else
    			{
    				StringVector sv=new StringVector();
    				
    				ColumnMetadata cmd=getRoleMetadata(roleName);
    				
    				if (cmd.getType()==ColumnMetadata.NUMERIC)
    				{
    					double[] v=getSubsettedDoubleColumn((short)r);
    					
    					String formattedMiss=StatGraph.missingOption;
    					
    					SASFormat tipFmt=cmd.getFormat();
    					
    					// Missing numeric values show the format's text for NaN, or the missing
    					// option when that is "."; a character format is replaced by the default.
    					if (tipFmt!=null&&!tipFmt.isCharacterFormat())
    					{
    						formattedMiss=tipFmt.format(new Double(Double.NaN)).trim();
    						if (formattedMiss==null||formattedMiss.equals(".")) 
    							formattedMiss=StatGraph.missingOption;
    					}
    					else
    						tipFmt=DataModel.defaultFormat;
    			    				
    					// Only OUTLIER and FAROUTLIER rows produce entries, one per such row in
    					// column order.
    					for(int i=0;i<stats.length;i++)
    					{    						  						
    						if (stats[i].equalsIgnoreCase("OUTLIER")||
    								stats[i].equalsIgnoreCase("FAROUTLIER"))    	
    						{
    							if (Double.isNaN(v[i]))
    								sv.addValue(formattedMiss);
    							else
    								sv.addValue(tipFmt.format(new Double(v[i])));
    						}
    					}
    				}
    				else //string
    				{
    					String[] v=getSubsettedStringColumn((short)r);
    					String formattedMiss=StatGraph.missingCharacter;
    					
    					SASFormat tipFmt=cmd.getFormat();
    					
    					if (tipFmt!=null&&tipFmt.isCharacterFormat())
    					{
    						// Missing strings show the format's text for a blank, or the missing
    						// character when that is empty.
    						formattedMiss=tipFmt.format(" ").trim();    						 
    						if (formattedMiss==null||formattedMiss.length()==0) //Important: space instead of null
    							formattedMiss=StatGraph.missingCharacter;
    					}    					
   				    					 
    					for(int i=0;i<stats.length;i++)
    					{    						  						
    						if (stats[i].equalsIgnoreCase("OUTLIER")||
    								stats[i].equalsIgnoreCase("FAROUTLIER"))    	
    						{
    							if (v[i]==null||v[i].length()==0)
    							{
    								sv.addValue(formattedMiss);
    							}
    							else
    							{
    								if (tipFmt!=null)
    									sv.addValue(tipFmt.format(v[i]));
    								else
    									sv.addValue(v[i]);
    							}
    						}
    					}    					
    				}
    				outlierProbe.addPipe(cmd.getLabel(),sv);
    			}
    		}
    		cnt++;
    	}    	
    }
    else
    {
       // Default outlier tips show x, Y, the label and the group of each outlier.
       if (xvalueVar!=null)
       {
       	String xName=xvalueVar.getLabel();                    
       	if(numericX)
       		outlierProbe.addPipe(xName,((NumericVariable)outlierXVar).formattedValue);
       	else 
       		outlierProbe.addPipe(xName,((StringVariable)outlierXVar).value);
       }    	
       //put in the Y
       String yName=yvalueVar.getLabel();                    
       outlierProbe.addPipe(yName,((NumericVariable)outlierYVar).formattedValue);
    	
    	if (labelVar!=null){     	
    		outlierProbe.addPipe(labelVar.getLabel(),allLabels);
    	}       
    	if (groupVar!=null){     	    		   		
    		outlierProbe.addPipe(groupVar.getLabel(),((StringVariable)outlierGVar).value);
    	}      	
    }    
  }
  
  private void addStatTipPipe(GTKFormat fmt,String stat)
  {
    addStatTipPipe(fmt,stat,null);
  }



    /**
     * Connects a formatted pipe for the named statistic and adds it to the box probe, labelled
     * from resources unless a label is given; unknown names add nothing.
     */
    private void addStatTipPipe(GTKFormat fmt, String stat, String label) {
        NumericPipedFormat pipe = new NumericPipedFormat();
        pipe.setFormat(fmt);

        if (stat.equalsIgnoreCase("MIN")) {
            pipe.input.connectFrom(minWhisker);
	    if (label==null) label = RB.getStringResource("BoxOverlay.", "min.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("Q1")) {
            pipe.input.connectFrom(quartile1);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "q1.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("MEDIAN")) {
            pipe.input.connectFrom(median);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "median.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("Q3")) {
            pipe.input.connectFrom(quartile3);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "q3.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("MAX")) {
            pipe.input.connectFrom(maxWhisker);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "max.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("MEAN")) {
            pipe.input.connectFrom(mean);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "mean.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("STD")) {
            pipe.input.connectFrom(std);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "std.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("N")) {
            // N uses the text vector directly, so counts show without the numeric format.
            if (label==null) label = RB.getStringResource("BoxOverlay.", "n.txt");
            probe.addPipe(label, nob);
        } else if (stat.equalsIgnoreCase("SUMWGT")) {
            pipe.input.connectFrom(sumWgtPipe);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "wgt.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("DATAMIN")) {
            pipe.input.connectFrom(dataMinPipe);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "datamin.txt");
            probe.addPipe(label, pipe);
        } else if (stat.equalsIgnoreCase("DATAMAX")) {
            pipe.input.connectFrom(dataMaxPipe);
            if (label==null) label = RB.getStringResource("BoxOverlay.", "datamax.txt");
            probe.addPipe(label, pipe);
        }
    }

    // Sets the TIP role mapping used for outliers
    public void setOutlierTipRoleMap(HashMap outlierTipRoleMap) {
        this.outlierTipRoleMap = outlierTipRoleMap;
    }

    /**************************************************************************/
    /*                        Max Groups Per Category                         */
    /**************************************************************************/
    private void updateNumberOfGroupPerCategory() {
        // Counts boxes per x category and records the largest count under overlayID on the source
        // model; without a group it does nothing. The processor groups by x and then group.
        if (groupVar == null) return;
        Variable xvar;
        if (xvalueVar instanceof NumericVariable) {
            xvar = new NumericVariable();
            ((NumericVariable)xvar).connectFrom((NumericVariable) xvalueVar);
            ((NumericVariable)xvar).setFormat(((NumericVariable) xvalueVar).getFormat());
        } else if (xvalueVar instanceof StringVariable) {
            xvar = new StringVariable();
            ((StringVariable)xvar).connectFrom((StringVariable) xvalueVar);
            ((StringVariable)xvar).setFormat(((StringVariable) xvalueVar).getFormat());
        } else xvar = null;

        StringVariable gvar = new StringVariable();
        if (groupVar instanceof NumericVariable) gvar.connectFrom((NumericVariable) groupVar);
        else gvar.connectFrom((StringVariable) groupVar);
        VariableProcessor vp = new VariableProcessor();
        if (xvar != null) vp.addVariable(xvar);
        vp.addVariable(gvar);
        vp.addVariable(gvar, 0);
        if (xvar != null) vp.addGroupVariable(xvar);
        vp.addGroupVariable(gvar);

        if (model.getSrcModel().maxGroupsPerCategory == null) model.getSrcModel().maxGroupsPerCategory = new HashMap();
        // Example: columns Weight and Sex give "Weight.Sex", or "Weight.Sex.MissingGroup" with
        // missing groups shown.
        overlayID = model.getColumnName(Roles.YVALUE) + "." + model.getColumnName(Roles.GROUP);
        if (isMissingGroupOn()) overlayID += ".MissingGroup";
        int maxGroups = -1;
        // Starts from the value another overlay with the same key stored, so the map keeps the
        // maximum across them.
        if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null) maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

        int numCats = xvar==null ? 1 : xvar.getUniqueValueCount();
        // No categories leaves groupsPerCategory unchanged.
        if (numCats == 0) return;
        groupsPerCategory = new int[numCats];
        if (xvar == null) {
            int gCount = gvar.getUniqueValueCount();
            groupsPerCategory[0] = gCount;
            if (gCount > maxGroups) maxGroups = gCount;
        } else {
            int gCount = 1;
            int gIdx = 0;
            String catV = null;
            // Counts runs of equal x text in processed row order: A, A, B, B, B give [2, 3];
            // missing x rows are skipped.
            for (int i = 0; i < xvar.getValueCount(); i++) {
                try {
                    String xv = (xvar instanceof StringVariable) ?
                        ((StringVariable) xvar).value.getValue(i) :
                        ((NumericVariable) xvar).formattedValue.getValue(i);
                    if (catV == null) {
                        catV = xv;
                        continue;
                    }
                    if (xv.equals(catV)) {
                        gCount++;
                    } else {
                        groupsPerCategory[gIdx] = gCount;
                        if (gCount > maxGroups) maxGroups = gCount;
                        gIdx++;
                        gCount = 1;
                        catV = xv;
                    }
                } catch (MissingValueException e) {
                }
            }
            // The last run is stored after the loop.
            groupsPerCategory[gIdx] = gCount;
            if (gCount > maxGroups) maxGroups = gCount;
        }
        model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));
        groupCategoryLists = getGroupCategoryLists();
    }

    /**
     * Builds, per x category, the list of group categories that occur there, in first-seen order;
     * orders 1 and 2 sort each list and order 3 reverses it. Example: rows (x0, g2), (x0, g0),
     * (x1, g0) give [[2, 0], [0]], sorted to [[0, 2], [0]]; a missing value stops the scan.
     */
    private ArrayList[] getGroupCategoryLists () {
        String[] gvalues = getGroupValues();
        int nGrp = groupVar.getUniqueValueCount();
        subToColumnGroupCategory= new int[nGrp];
        stringGroupVar .getUniqueValueCount();
        HashMap value2ColumnCategory  = new HashMap();
        for (int i=0;i<nGrp;i++) {
            try {
                // Data order maps each unique group to its position in getGroupValues, -1 when
                // absent.
                if (groupOrder==0) {
                    String v = stringGroupVar .uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v,gvalues);
                    value2ColumnCategory.put(v,new Integer(groupCategory_column));
                    subToColumnGroupCategory[i] = groupCategory_column;
                }
                else {
                    subToColumnGroupCategory[i]=i;
                }
            } catch (MissingValueException ex) {
            }
        }

        // Without x there is one list holding every group category.
        if (xvalueVar == null) {
            ArrayList list = new ArrayList();
            for (int i = 0; i < groupVar.getUniqueValueCount(); i++) list.add(new Integer(i));
            if (groupOrder==1 || groupOrder==2) {
                Collections.sort(list);
            } else if (groupOrder==3) {
                // reverse the data order
                ArrayList ll = new ArrayList();
                for (int j=list.size()-1;j>=0;j--) {
                    ll.add(list.get(j));
                }
                list = ll;

            }
            return new ArrayList[]{list};
        }
        int nCat = xvalueVar instanceof StringVariable ? ((StringVariable) xvalueVar).getUniqueValueCount() : ((NumericVariable) xvalueVar).getUniqueValueCount();
        ArrayList[] list = new ArrayList[nCat];

        //initialize the arraylists
        for (int i=0; i<nCat; i++) list[i] = new ArrayList();
        IntegerPipe xvalueCategory;
        if (xvalueVar instanceof NumericVariable)
            xvalueCategory =((NumericVariable)xvalueVar).category;
        else
            xvalueCategory = ((StringVariable)xvalueVar).category;
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable)
            groupCategory =((NumericVariable)groupVar).category;
        else
            groupCategory = ((StringVariable)groupVar).category;
        int n = xvalueVar.getValueCount();
        Integer IG;
        try {
            for (int i = 0; i < n; i++) {
                int cat = xvalueCategory.getValue(i);
                IG = new Integer(groupCategory.getValue(i));
                if (!list[cat].contains(IG)) {
                    list[cat].add(IG);
                }
            }
        } catch (MissingValueException ex) {
        }
        if (groupOrder==1 || groupOrder==2) {
            for (int i = 0; i<nCat; i++) {
                Collections.sort(list[i]);
            }
        }  else if (groupOrder==3) {
                for (int i = 0; i<nCat; i++) {
                    ArrayList ll = new ArrayList();
                    for (int j=list[i].size()-1;j>=0;j--) {
                        ll.add(list[i].get(j));
                    }
                    list[i]=ll;
                }
        }
        return list;
    }

    /**
     * Position of the value in the array, or -1.
     */
    private int getGroupCategoryInDataColumn(String gv, String[] gvalues){
        for (int g=0;g<gvalues.length;g++)  {
            if (gvalues[g].equals(gv))  return g;
        }
        return -1;
    }



    /**
     * Builds the Tukey values, outliers, labels and group data of the boxes
     * from the model's columns.
     */
    private void createInternalVariable() {
        tukeyYVar = null;
        tukeyXVar = null;

        outlierYVar = null;
        outlierXVar = null;
        // numX counts x categories, or 1 with no x.
        int numX = 1; // # categories of x
        CRD crd = model;
        if (xvalueVar != null)
            numX = getSubsettedUniqueValueCount(xvalueVar, Roles.XVALUE,
                    numericX
                    || numericDiscreteX);

        // num counts Y rows including missing; the column arrays below share that row numbering.
        int num = getSubsettedValueCount(yvalueVar, Roles.YVALUE, true);

        double[] vals = getSubsettedDoubleColumn(Roles.YVALUE);

        String[] stats = getSubsettedStringColumn(Roles.STATISTIC);

        String[] labs = null;
        if (labelVar != null) {
            allLabels = new StringVector();
            labels = new StringVector();
            refValues = new NumericVector();
            if (numericL)
                labs = getSubsettedDoubleAsClassColumn(Roles.LABEL);
            else
                labs = getSubsettedStringAsClassColumn(Roles.LABEL);
        }

        String[] groups = null;
        if (groupVar != null) {
            // groupsPerCategory must be computed before the box count below.
            updateNumberOfGroupPerCategory();
            if (groupVar instanceof NumericVariable)
                groups = getSubsettedDoubleAsClassColumn(Roles.GROUP);
            else
                groups = getSubsettedStringAsClassColumn(Roles.GROUP);
        }

        String[] urls = null;
        if (urlVar != null) {
            urls = getSubsettedStringColumn(Roles.URL);
        }

        // totalTukey: #box plots that need all tukey statistics to plot
        int totalTukey = numX;
        if (groupVar != null) {
            totalTukey = 0;
            for (int i = 0; i < numX; i++) {
                totalTukey += groupsPerCategory[i];
            }
        }

        Vector outliersY = new Vector();
        Vector outliersX = new Vector();
        Vector outliersG = new Vector();

        if (urlVar != null)
            outlierURL = new StringVector();

        // tukeyY: used for Y-axis
        tukeyY = new double[totalTukey * 7];
        graphed = new boolean[totalTukey * 7];
        // Every slot starts missing but drawn; validation then turns off absent optional slots.
        for (int i = 0; i < totalTukey; i++)
            for (int j = 0; j < 7; j++) {
                tukeyY[i * 7 + j] = Double.NaN;
                graphed[i * 7 + j] = true;
            }

        extremeMin = new double[totalTukey];
        extremeMax = new double[totalTukey];
        boxWidthScale = new double[totalTukey];
        double[] stdValues = new double[totalTukey];
        dataMin = new double[totalTukey];
        dataMax = new double[totalTukey];
        sumWgt = new double[totalTukey];
        String[] q1URL = new String[totalTukey];
        for (int i = 0; i < totalTukey; i++) {
            // Continuous x defaults to -1 so connectNetwork computes widths from the interval;
            // categorical x uses boxScale.
            if ((xvalueVar != null) && numericX)
                boxWidthScale[i] = -1; // x process for default boxWidth
            else
                boxWidthScale[i] = boxScale;

            stdValues[i] = Double.NaN;
            extremeMin[i] = Double.MAX_VALUE;
            extremeMax[i] = -Double.MAX_VALUE;
            dataMin[i] = Double.NaN;
            dataMax[i] = Double.NaN;
            sumWgt[i] = Double.NaN;
            q1URL[i] = ".";
        }

        String[] gStr = null;
        String[] xStr = null;
        if (groupVar != null) {
            // group and x value of each box
            gStr = new String[totalTukey];
            xStr = new String[totalTukey];
            groupValue2Category = new HashMap();
        }

        // Continuous x: first pass stores statistics per box, second pass collects outliers of
        // visible boxes.
        if ((xvalueVar != null) && numericX) {
            // Get x variable. Plug values into tukeyX.
            double[] xvals = getSubsettedDoubleColumn(Roles.XVALUE);
            double[] tukeyX = new double[totalTukey * 7];
            for (int i = 0; i < num; i++)
                if (missingCategoryOn || (!Double.isNaN(xvals[i]))) {
                    // -1 means the value matched no category, and the row is skipped.
                    int xIdx = getValueIndex(xvals[i]); // 0~ numCategories
                    if (xIdx < 0)
                        continue;

                    int gcat;
                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        gcat = 0;
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            // A missing group value leaves gIdx 0, so the row lands in the first
                            // box of its category.
                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups

                        gStr[xIdx] = groups[i];
                        try {
                            if (((NumericVariable) xvalueVar).getFormat() == null)
                                xStr[xIdx] = DataModel.defaultFormat.format(
                                        new Double(((NumericVariable) xvalueVar).value.getValue(i)));
                            else
                                xStr[xIdx] = ((NumericVariable) xvalueVar).formattedValue.getValue(i);
                        } catch (MissingValueException me) {
                        }
                        if (!groupValue2Category.containsKey(groups[i]))
                            groupValue2Category.put(groups[i], new Integer(gcat));
                    }

                    boolean blank = false;
                    // Every slot of the box gets the same x, so each of its seven values is placed
                    // at the box.
                    for (int j = 0; j < 7; j++)
                        tukeyX[xIdx * 7 + j] = xvals[i];
                    if (stats[i] != null) {
                        stats[i] = stats[i].trim();
                        int tIdx;
                        // Slot per statistic name; STD, BOXWIDTH, SUMWGT, DATAMIN, DATAMAX and
                        // outliers go to side arrays and skip the tukeyY write; unknown names are
                        // ignored.
                        if (stats[i].equalsIgnoreCase("MIN"))
                            tIdx = xIdx * 7 + 0;
                        else if (stats[i].equalsIgnoreCase("Q1"))
                            tIdx = xIdx * 7 + 1;
                        else if (stats[i].equalsIgnoreCase("MEDIAN"))
                            tIdx = xIdx * 7 + 2;
                        else if (stats[i].equalsIgnoreCase("Q3"))
                            tIdx = xIdx * 7 + 3;
                        else if (stats[i].equalsIgnoreCase("MAX"))
                            tIdx = xIdx * 7 + 4;
                        else if (stats[i].equalsIgnoreCase("MEAN"))
                            tIdx = xIdx * 7 + 5;
                        else if (stats[i].equalsIgnoreCase("N")) {
                            tIdx = xIdx * 7 + 6;
                            blank = true;
                        } else if (stats[i].equalsIgnoreCase("STD")) {
                            stdValues[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
                            if (!Double.isNaN(vals[i])) {
                                // Example: 0.5 halves the box; 0 or 1.5 are ignored.
                                if ((vals[i] > 0) && (vals[i] <= 1))
                                    boxWidthScale[xIdx] = vals[i];
                            }
                            continue;
                        } else if (stats[i].equalsIgnoreCase("SUMWGT")) {
                            sumWgt[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMIN")) {
                            dataMin[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMAX")) {
                            dataMax[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            extremeMin[xIdx] = Math.min(vals[i], extremeMin[xIdx]);
                            extremeMax[xIdx] = Math.max(vals[i], extremeMax[xIdx]);
                            continue;
                        } else
                            continue;
                        // A repeated statistic for the same box overwrites the earlier value.
                        tukeyY[tIdx] = vals[i]; // update tukey
                        // set URL
                        if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                            q1URL[xIdx] = urls[i];
                    }
                }

            // Validation needs every statistic and side array, and the outlier pass depends on its
            // hide flags, so it runs between the two passes.
            hide = validateTukeyBoxData(totalTukey, stdValues);

            outliersMap = new HashMap[totalTukey];

            for (int i = 0; i < num; i++)
                if (missingCategoryOn || (!Double.isNaN(xvals[i]))) {
                    int xIdx = getValueIndex(xvals[i]); // 0~numCategories

                    if (xIdx < 0)
                        continue;

                    if (stats[i] == null)
                        continue;

                    int gcat = 0;
                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups
                    }

                    if (!hide[xIdx]) {
                        if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            outliersY.add(new Double(vals[i]));
                            outliersX.add(new Double(xvals[i]));
                            if (groupVar != null)
                                outliersG.add(groups[i]);
                            if (urlVar != null)
                                outlierURL.addValue(urls[i]);
                            if (labelVar != null) {
                                // OUTLIER labels are blank when labelFar is set; FAROUTLIER labels
                                // are always kept; null or numeric "." gives a blank.
                                if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                    if (labelFar
                                            || (labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                refValues.addValue(tukeyY[xIdx * 7 + 1]);
                                if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                        stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        allLabels.addValue("");
                                    else
                                        allLabels.addValue(labs[i]);
                                }
                            }
                            // Counts outliers sharing a value within each visible box, for jitter.
                            if (spread) {
                                if (outliersMap[xIdx] == null)
                                    outliersMap[xIdx] = new HashMap();

                                Object obj = new Double(vals[i]);
                                int n = 1;
                                if (outliersMap[xIdx].containsKey(obj)) {
                                    n = ((Integer) outliersMap[xIdx].get(obj)).intValue();
                                    n++;
                                }
                                outliersMap[xIdx].put(obj, new Integer(n));
                            }
                        }
                    }
                }

            outlierXVar = new NumericVectorVariable();
            ((NumericVectorVariable) outlierXVar).connectFrom(outliersX);
            tukeyXVar = new NumericVectorVariable();
            ((NumericVectorVariable) tukeyXVar).connectFrom(tukeyX);

            // Set one boxWidthFromData value for model
            boxWidthFromData = false;
            // Any non-negative scale means a data BOXWIDTH was given for continuous x;
            // getPreferredOffset reads the flag.
            for (int i = 0; i < boxWidthScale.length; i++)
                if (boxWidthScale[i] >= 0) {
                    boxWidthFromData = true;
                    break;
                }

        } else { // Use "categoryValues" classification.
            // Categorical or absent x: same two passes using class text, with the placeholder "a"
            // when there is no x.
            String[] xvals = null;
            if (xvalueVar != null) {
                if (numericDiscreteX)
                    xvals = getSubsettedDoubleAsClassColumn(Roles.XVALUE);
                else
                    xvals = getSubsettedStringAsClassColumn(Roles.XVALUE);
            }

            String[] tukeyX = new String[totalTukey * 7];
            for (int i = 0; i < num; i++) {
                // Rows with missing x are skipped; with no x every row goes to box 0.
                if ((xvals == null) || (xvals[i] != null)) { // skip missing x values
                    int xIdx = (xvalueVar == null) ? 0 : getValueIndex(xvals[i]); // 0~NUMCATEGORIES

                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        int gcat = 0;
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups

                        gStr[xIdx] = groups[i];
                        if (xvalueVar != null)
                            xStr[xIdx] = xvals[i];
                        if (!groupValue2Category.containsKey(groups[i]))
                            groupValue2Category.put(groups[i], new Integer(gcat));
                    }

                    boolean blank = false;
                    String X = xvalueVar == null ? "a" : xvals[i];
                    for (int j = 0; j < 7; j++)
                        tukeyX[xIdx * 7 + j] = X;
                    if (stats[i] != null) {
                        stats[i] = stats[i].trim();
                        int tIdx;
                        if (stats[i].equalsIgnoreCase("MIN"))
                            tIdx = xIdx * 7 + 0;
                        else if (stats[i].equalsIgnoreCase("Q1"))
                            tIdx = xIdx * 7 + 1;
                        else if (stats[i].equalsIgnoreCase("MEDIAN"))
                            tIdx = xIdx * 7 + 2;
                        else if (stats[i].equalsIgnoreCase("Q3"))
                            tIdx = xIdx * 7 + 3;
                        else if (stats[i].equalsIgnoreCase("MAX"))
                            tIdx = xIdx * 7 + 4;
                        else if (stats[i].equalsIgnoreCase("MEAN"))
                            tIdx = xIdx * 7 + 5;
                        else if (stats[i].equalsIgnoreCase("N")) {
                            tIdx = xIdx * 7 + 6;
                            blank = true;
                        } else if (stats[i].equalsIgnoreCase("STD")) {
                            stdValues[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
                            if (!Double.isNaN(vals[i])) {
                                if ((vals[i] > 0) && (vals[i] <= 1))
                                    boxWidthScale[xIdx] = vals[i];
                            }
                            continue;
                        } else if (stats[i].equalsIgnoreCase("SUMWGT")) {
                            sumWgt[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMIN")) {
                            dataMin[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("DATAMAX")) {
                            dataMax[xIdx] = vals[i];
                            continue;
                        } else if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            extremeMin[xIdx] = Math.min(vals[i], extremeMin[xIdx]);
                            extremeMax[xIdx] = Math.max(vals[i], extremeMax[xIdx]);
                            continue;
                        } else
                            continue;
                        tukeyY[tIdx] = vals[i]; // update tukey
                        // set URL
                        if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                            q1URL[xIdx] = urls[i];
                    }
                }
            }

            hide = validateTukeyBoxData(totalTukey, stdValues);

            outliersMap = new HashMap[totalTukey];

            for (int i = 0; i < num; i++)
                if ((xvals == null) || (xvals[i] != null)) {
                    int xIdx = (xvalueVar == null) ? 0 : getValueIndex(xvals[i]); // 0~NUMCATEGORIES

                    if (stats[i] == null)
                        continue;

                    String X = xvalueVar == null ? "a" : xvals[i];
                    int gcat = 0;
                    if (groupVar != null) {
                        int gIdx = 0; // 0~GROUPSIZE
                        try { // group value is missing
                            if (groupVar instanceof NumericVariable)
                                gcat = ((NumericVariable) groupVar).category.getValue(i);
                            else
                                gcat = ((StringVariable) groupVar).category.getValue(i);

                            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
                        } catch (MissingValueException me) {
                        }
                        int xIdx2 = 0;
                        for (int ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupsPerCategory[ii];
                        xIdx = xIdx2 + gIdx; // 0~total groups
                    }

                    if (!hide[xIdx]) {
                        if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                stats[i].equalsIgnoreCase("FAROUTLIER")) {
                            outliersY.add(new Double(vals[i]));
                            outliersX.add(X);
                            if (groupVar != null)
                                outliersG.add(groups[i]);
                            if (urlVar != null)
                                outlierURL.addValue(urls[i]);
                            if (labelVar != null) {
                                if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                    if (labelFar
                                            || (labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        (labels).addValue("");
                                    else
                                        (labels).addValue(labs[i]);
                                }
                                refValues.addValue(tukeyY[xIdx * 7 + 1]);
                                if (stats[i].equalsIgnoreCase("OUTLIER") ||
                                        stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                    if ((labs[i] == null)
                                            || (numericL && labs[i].equals(".")))
                                        allLabels.addValue("");
                                    else
                                        allLabels.addValue(labs[i]);
                                }
                            }
                            if (spread) {
                                if (outliersMap[xIdx] == null)
                                    outliersMap[xIdx] = new HashMap();

                                Object obj = new Double(vals[i]);
                                int n = 1;
                                if (outliersMap[xIdx].containsKey(obj)) {
                                    n = ((Integer) outliersMap[xIdx].get(obj)).intValue();
                                    n++;
                                }
                                outliersMap[xIdx].put(obj, new Integer(n));
                            }
                        }
                    }
                }

            outlierXVar = new StringVectorVariable();
            ((StringVectorVariable) outlierXVar).connectFrom(outliersX);
            ((StringVectorVariable) outlierXVar).setBlankMissing(false);
            tukeyXVar = new StringVectorVariable();
            ((StringVectorVariable) tukeyXVar).connectFrom(tukeyX);
            ((StringVectorVariable) tukeyXVar).setBlankMissing(false);
        }

        // CATEGORYORDER support
        if (categoryOrderRole != ORDER_AUTO) {
            // Each slot of a box gets its median or mean as sort key, -Double.MAX_VALUE when that
            // slot is not drawn.
            double[] value4sort = new double[totalTukey * 7];
            for (int i = 0; i < totalTukey; i++) {
                for (int j = 0; j < 7; j++)
                    if (categoryOrderRole == ORDER_MEDIAN)
                        if (graphed[i * 7 + 2])
                            value4sort[i * 7 + j] = tukeyY[i * 7 + 2];
                        else
                            value4sort[i * 7 + j] = -Double.MAX_VALUE;
                    else if (categoryOrderRole == ORDER_MEAN)
                        if (graphed[i * 7 + 5])
                            value4sort[i * 7 + j] = tukeyY[i * 7 + 5];
                        else
                            value4sort[i * 7 + j] = -Double.MAX_VALUE;
            }
            orderVar = new NumericVectorVariable();
            ((NumericVectorVariable) orderVar).connectFrom(value4sort);
        }

        // Connect Outliers and TukeyValue to variables so as to look like CRD
        outlierYVar = new NumericVectorVariable();
        ((NumericVectorVariable) outlierYVar).connectFrom(outliersY);
        tukeyYVar = new NumericVectorVariable();
        ((NumericVectorVariable) tukeyYVar).connectFrom(tukeyY);
        if (groupVar != null) {
            outlierGVar = new StringVectorVariable();
            ((StringVectorVariable) outlierGVar).connectFrom(outliersG);
            ((StringVectorVariable) outlierGVar).setBlankMissing(false);

            tukeyGroupVar.connectFrom(gStr);
            tukeyGroupVar.setBlankMissing(false);
        }
        // Extract the per-box statistics for plotting
        minWhisker.removeAllValues();
        quartile1.removeAllValues();
        median.removeAllValues();
        quartile3.removeAllValues();
        maxWhisker.removeAllValues();
        mean.removeAllValues();
        nob.removeAllValues();
        std.removeAllValues();
        sumWgtPipe.removeAllValues();
        dataMinPipe.removeAllValues();
        dataMaxPipe.removeAllValues();
        xPipe.removeAllValues();
        if (urlVar != null)
            tukeyURL = new StringVector();
        // One entry per box; undrawn slots or hidden boxes give NaN, and N becomes integer text or
        // ".": 12.0 shows as "12".
        for (int i = 0; i < tukeyY.length; i += 7) {
            int no = (int) ((1.0 * i) / 7);
            if (graphed[i] && !hide[no])
                minWhisker.addValue(tukeyY[i]);
            else
                minWhisker.addValue(Double.NaN);
            if (graphed[i + 1] && !hide[no])
                quartile1.addValue(tukeyY[i + 1]);
            else
                quartile1.addValue(Double.NaN);
            if (graphed[i + 2] && !hide[no])
                median.addValue(tukeyY[i + 2]);
            else
                median.addValue(Double.NaN);
            if (graphed[i + 3] && !hide[no])
                quartile3.addValue(tukeyY[i + 3]);
            else
                quartile3.addValue(Double.NaN);
            if (graphed[i + 4] && !hide[no])
                maxWhisker.addValue(tukeyY[i + 4]);
            else
                maxWhisker.addValue(Double.NaN);
            if (graphed[i + 5] && !hide[no])
                mean.addValue(tukeyY[i + 5]);
            else
                mean.addValue(Double.NaN);
            std.addValue(stdValues[no]); // force to set std data

            sumWgtPipe.addValue(sumWgt[no]);
            dataMinPipe.addValue(dataMin[no]);
            dataMaxPipe.addValue(dataMax[no]);

            if (graphed[i + 6] && !hide[no])
                nob.addValue(Integer.toString(new Double(tukeyY[i + 6]).intValue()));
            else
                nob.addValue(".");
            if (groupVar != null && xvalueVar != null)
                xPipe.addValue(xStr[no]);
            if (urlVar != null)
                tukeyURL.addValue(q1URL[no]);
        }

        dataLabelHasBeenSplit = false;
    }



    /**
     * Marks boxes whose statistics are inconsistent as hidden, sets absent optional slots to 0
     * with graphed false, and prints one warning, singular for a single box and plural otherwise.
     */
    private boolean[] validateTukeyBoxData(int numBox, double[] stdVal)
    {
        boolean[] hide = new boolean[numBox];

        double boxMin = Double.MAX_VALUE;
        double boxMax = -Double.MAX_VALUE;

        boolean logOn = false;

        for (int i=0; i<numBox; i++)
            {
            double min = tukeyY[i*7];
            double q1  = tukeyY[i*7+1];
            double med = tukeyY[i*7+2];
            double q3  = tukeyY[i*7+3];
            double max = tukeyY[i*7+4];
            double mean = tukeyY[i*7+5];
            double n = tukeyY[i*7+6];

            // Q1 and Q3 are required and Q1 may not exceed Q3; failures hide the box and skip its
            // other checks.
            int idx = i*7+1;

            //quartiles must be present and q1 must not exceed q3
            if ((Double.isNaN(q1) || Double.isNaN(q3)) ||
                 !(Double.isNaN(q1) || Double.isNaN(q1) || ((q1 <= q3))))
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                    continue;
                }


            // The drawn extent starts at the box edges and grows with each present whisker, the
            // mean and outliers.
            boxMin = q1;
            boxMax = q3;

            idx = i*7; //min value

            // Missing MIN becomes 0 and is not drawn.
            if (Double.isNaN(min))
                {
                    //not graphed, but simple, fine
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }
            else
                {
                    boxMin = Math.min(boxMin, min);
                    boxMax = Math.max(boxMax, min);
                }

            idx = i*7 + 2; //median value

            if (!Double.isNaN(med))
                {
                    // A median outside Q1 to Q3 hides the box.
                    if ((med > q3) || (med < q1))
                        {
                            hide[i] = true;
                            tukeyY[idx] = Double.NaN;
                            logOn = true;
                            continue;
                        }
                }
            else
                {
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            idx = i*7 + 4; //max value

            if (!Double.isNaN(max))
                {
                    // When MIN is missing the comparison with NaN is false, so MAX is accepted.
                    if (max < min)
                        {
                            hide[i] = true;
                            tukeyY[idx] = Double.NaN;
                            logOn = true;
                            continue;
                        }
                    boxMin = Math.min(boxMin, max);
                    boxMax = Math.max(boxMax, max);
                }
            else
                {
                    //not drawn but fine
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            idx = i*7 + 5; //mean value

            if (!Double.isNaN(mean))
                {
                    //the mean may lie outside the box
                    boxMin = Math.min(boxMin, mean);
                    boxMax = Math.max(boxMax, mean);
                }
            else
                {
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            // Example: Q1 2, Q3 8, MIN 1, MAX 12 and an outlier at 15 give an extent of 1 to 15;
            // with no outliers the sentinels change nothing.
            boxMin = Math.min(boxMin, extremeMin[i]);
            boxMax = Math.max(boxMax, extremeMax[i]);


            idx = i*7 + 6; //count value

           if (!Double.isNaN(n))
                {
                    // A count of zero or less hides the box.
                    if (n <= 0)
                        {
                            hide[i] = true;
                            tukeyY[idx] = Double.NaN;
                            logOn = true;
                            continue;
                        }
                }
            else
                {
                    tukeyY[idx] = 0;
                    graphed[idx] = false;
                }

            //if std missing, ignored or not being graphed, ok
            if (!Double.isNaN(stdVal[i]) && stdVal[i] < 0.0)
                {
                    // A negative STD hides the box; the following checks run only when it passes,
                    // and a failing one hides the box too: SUMWGT must be positive, DATAMIN at
                    // most and DATAMAX at least the drawn extent.
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            //must have positive sum of weights
            else if (!Double.isNaN(sumWgt[i]) && sumWgt[i] <= 0.0)
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            //data min - the min of the data - must be <= whisker
            else if (!Double.isNaN(dataMin[i]) && dataMin[i] > boxMin)
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            //data max - the max of the data - must be >= whisker
            else if (!Double.isNaN(dataMax[i]) && dataMax[i] < boxMax)
                {
                    hide[i] = true;
                    tukeyY[idx] = Double.NaN;
                    logOn = true;
                }
            }

        if (logOn)
            {
            if (numBox == 1)
                {
                 StatGraph.printWarning(RB.getStringResource("BoxOverlay.", "missingbox.txt") );
                }
            else
                {
                 StatGraph.printWarning(RB.getStringResource("BoxOverlay.", "missingboxes.txt") );
                }
            }

        return hide;
    }



    /**
     * Finds the x category of a number: exact match against unique values without a format, or
     * formatted-text match with one, so values that format alike share a category; -1 when none
     * matches or a missing value is reached.
     */
    private int getValueIndex(double d)
    {
        int num = xvalueVar.getUniqueValueCount();

        int index = -1;
        int i;

        String formattedValue;

        if (((NumericVariable)xvalueVar).getFormat() == null)
            {
            NumericPipe np = ((NumericVariable)xvalueVar).uniqueValue;
            try
                {
                for (i=0; i<num; i++)
                    {
                    if (d == np.getValue(i))
                        return i;
                    }
                }
            catch (MissingValueException mve)
                {
                }
            return index;
            }
        else
            {
            formattedValue = ((NumericVariable)xvalueVar).getFormat().format(new Double(d));

                StringPipe sp = ((NumericVariable)xvalueVar).formattedUniqueValue;
                try
                    {
                    for (i=0; i<num; i++)
                        {
                        if (formattedValue.equals(sp.getValue(i)) )
                            return i;
                        }
                    }
                catch (MissingValueException mve)
                    {
                    }
            }

        return index;
    }


    /**
     * Finds the x category by trimmed text, so "A " matches "A"; -1 when none matches or a missing
     * value is reached.
     */
    private int getValueIndex(String s)
    {
        StringPipe sp = ((StringVariable)xvalueVar).uniqueValue;
        int num = xvalueVar.getUniqueValueCount();
        int i;

        int index = -1;

        try
            {
            for (i=0; i<num; i++)
                {
                if (s.trim().equals (sp.getValue(i).trim()))
                    return i;
                }
            }
        catch (MissingValueException mve)
            {
            }

        return index;
    }


    /**
     * Elements are built in connectNetwork.
     */
    protected void makeElements()
    {
    }


    /**
     * Only the two position encoders are returned.
     */
    @Override
    public Encoder getEncoder(byte aesthetic)
    {
        switch (aesthetic)
            {
            case 1: return xEncoder;
            case 2: return yEncoder;
            default:    return null;
            }
    }

    public boolean isExtreme()
    {
        return extreme;
    }

    /**
     * Read in connectNetwork; setters here do not set needConnect.
     */
    public void setExtreme(boolean b)
    {
        this.extreme = b;
    }

    public boolean isNotched()
    {
        return notched;
    }

    public void setNotched(boolean b)
    {
        this.notched = b;
    }

    public boolean isMarkersOn()
    {
        return markersOn;
    }

    public void setMarkersOn(boolean b)
    {
        this.markersOn = b;
    }

    public boolean isSpread()
    {
        return spread;
    }

    public void setSpread(boolean b)
    {
        this.spread = b;
    }

    public double getBoxWidth()
    {
        return this.boxScale;
    }

    public void setBoxWidth(double w)
    {
        this.boxScale = w;
    }

    public void setUserBoxScale(boolean b)
    {
        this.userSetBoxScale = b;
    }

    public double getIntervalBoxWidth()
    {
        return this.intervalBoxWidth;
    }
    public void setIntervalBoxWidth(double w)
    {
        this.intervalBoxWidth = w * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor ; //already in proper coordinates of data space.
    }




    public int getCapShape()
    {
        return capShape;
    }

    public void setCapShape(int shape)
    {
        this.capShape = shape;
    }

    public boolean isCapOn()
    {
        return this.capOn;
    }

    public void setCapOn(boolean on)
    {
        this.capOn = on;
    }

    public Color getMedianColor()
    {
        return medianColor;
    }

    public void setMedianColor(Color c)
    {
        this.medianColor = c;
    }

    public int getMedianSymbol()
    {
        return medianSymbol;
    }

    public void setMedianSymbol(int s)
    {
        this.medianSymbol = s;
    }

    public int getMedianSize()
    {
        return medianSize;
    }

    public void setMedianSize(int s)
    {
        this.medianSize = s;
    }

    public LineAttrs getMedianStyle()
    {
        return medianStyle;
    }

    public void setMedianStyle(LineAttrs ls)
    {
        this.medianStyle = ls;
    }

    public boolean isMedianOn()
    {
        return medianOn;
    }

    public void setMedianOn(boolean on)
    {
        this.medianOn = on;
    }

    public Color getMeanColor()
    {
        return meanColor;
    }

    public void setMeanColor(Color c)
    {
        this.meanColor = c;
    }

    public int getMeanSymbol()
    {
        return meanSymbol;
    }

    public void setMeanSymbol(int s)
    {
        this.meanSymbol = s;
    }

    public int getMeanSize()
    {
        return meanSize;
    }

    public void setMeanSize(int s)
    {
        this.meanSize = s;
    }

    public int getMeanWeight()
    {
        return meanWeight;
    }

    public void setMeanWeight(int w)
    {
        this.meanWeight = w;
    }

    public boolean isMeanOn()
    {
        return meanOn;
    }

    public void setMeanOn(boolean on)
    {
        this.meanOn = on;
    }


    public Color getMarkerColor()
    {
        return markerColor;
    }

    public void setMarkerColor(Color c)
    {
        this.markerColor = c;
    }

    public int getMarkerSymbol()
    {
        return markerSymbol;
    }

    public void setMarkerSymbol(int s)
    {
        this.markerSymbol = s;
    }

    public int getMarkerSize()
    {
        return markerSize;
    }

    public void setMarkerSize(int s)
    {
        this.markerSize = s;
    }

    public int getMarkerWeight()
    {
        return markerWeight;
    }

    public void setMarkerWeight(int w)
    {
        this.markerWeight = w;
    }

    public boolean isFillPatternOn()
    {
        return fillPatternOn;
    }

    public void setFillPatternOn(boolean b)
    {
        this.fillPatternOn = b;
    }

    public void setFillPatternStyle(FillPatternAttrs fps)
    {
        this.fillPatternStyle = fps;
    }


    public FillPatternAttrs getFillPatternStyle()
    {
        return fillPatternStyle;
    }

    public boolean isFillOn()
    {
        return this.fillOn;
    }

    public void setFillOn(boolean b)
    {
        this.fillOn = b;
    }

    public void setFillStyle(FillAttrs fs)
    {
        this.fillStyle = fs;
    }

    public FillAttrs getFillStyle()
    {
        return fillStyle;
    }

    public LineAttrs getOutlineStyle()
    {
        return this.outlineStyle;
    }

    public void setOutlineStyle(LineAttrs ls)
    {
        this.outlineStyle = ls;
    }

    public LineAttrs getWhiskerStyle()
    {
        return whiskerStyle;
    }

    public void setWhiskerStyle(LineAttrs ls)
    {
        this.whiskerStyle = ls;
    }

    public boolean isWhiskersOn()
    {
        return this.whiskersOn;
    }

    public void setWhiskersOn(boolean b)
    {
        this.whiskersOn = b;
    }

    public LineAttrs getCapStyle()
    {
        return capStyle;
    }

    public void setCapStyle(LineAttrs ls)
    {
        this.capStyle = ls;
    }


    public int getOrientation()
    {
        return orientation;
    }

    public void setOrientation(int orient)
    {
        orientation = orient;
    }


    public int getConnectBy()
    {
        return this.connectBy;
    }

    public void setConnectBy(int by)
    {
        this.connectBy = by;
    }

    public LineAttrs getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(LineAttrs ls)
    {
        this.lineStyle = ls;
    }

    public boolean isConnectOn()
    {
        return this.connectOn;
    }

    public void setConnectOn(boolean on)
    {
        this.connectOn = on;
    }


    @Override
    public boolean isDiscreteX()
    {
        return discreteX;
    }

    @Override
    public void setDiscreteX(boolean b)
    {
        discreteX = b;
    }



    public boolean isLabelFar()
    {
        return labelFar;
    }

    public void setLabelFar(boolean far)
    {
        this.labelFar = far;
    }

    public TextStyle getLabelStyle()
    {
        return labelStyle;
    }

    public void setLabelStyle(TextStyle ts)
    {
        this.labelStyle = ts;
    }

    public SASFormat getLabelFormat()
    {
        return labelFormat;
    }

    public void setLabelFormat(SASFormat format)
    {
        this.labelFormat = format;
    }


    /**
     * With no x variable there is one box, labelled by a single placeholder. Numeric x reads
     * formatted unique values and string x reads unique values. A missing value stops the loop, so
     * that entry and every later one stay null.
     */
    public String[] getXValues()
    {
        if (xvalueVar == null)
            {
            String[] data = { "a"};
            return data;
            }

        int num = numericX ? ((NumericVariable)xvalueVar).getUniqueValueCount() :
                              ((StringVariable)xvalueVar).getUniqueValueCount();
        String values[] = new String[num];

        StringPipe uniqueValues = numericX ? ((NumericVariable)xvalueVar).formattedUniqueValue :
                                             ((StringVariable)xvalueVar).uniqueValue;
        int i;

        try
        {
           for (i=0; i<num; i++)
             {
               values[i] = uniqueValues.getValue(i);
             }
        }
        catch (MissingValueException mve)
        {
          // missing values are left null
        }

        return values;
    }

    /**
     * Stops at the first missing unique value and returns only the values read before it.
     */
    public double[] getDoubleXValues()
    {
        int num = ((NumericVariable)xvalueVar).getUniqueValueCount();

        ArrayList al = new ArrayList();
        try
            {
            for (int i=0; i<num; i++)
                {
                al.add(Double.valueOf( ((NumericVariable)xvalueVar).uniqueValue.getValue(i)  ) );
                }
            }
        catch (MissingValueException mve)
            {
            }

        num = al.size();
        double[] values = new double[num];
        for (int i=0; i<num; i++)
            values[i] =  ((Double)al.get(i)).doubleValue();

        return values;
    }

    public ContinuousRange getDoubleXValueRange()
    {
        // Valid only for continuous x, where xRange is a ContinuousRange.
        return (ContinuousRange)xRange;
    }

    public boolean isContinuousBox()
    {
        // True for numeric x whether shown as categories or not.
        return xvalueVar != null && xvalueVar instanceof NumericVariable;
    }


    public String[] getNumberOfObservations()
    {
        // Reads the first entries of nob, one per x category; with groups nob holds one entry per
        // box.
        int num = (xvalueVar == null) ? 1 : (numericX ? ((NumericVariable)xvalueVar).getUniqueValueCount() :
                                                        ((StringVariable)xvalueVar).getUniqueValueCount() );
        StringPipe sp = nob;

        String[] values = new String[num];
        for (int i=0; i<num; i++)
            {
            try
                {
                values[i] =  sp.getValue(i);
                }
            catch (MissingValueException mve)
                {
                values[i] = ".";
                }
            }

        return values;
    }


    /**
     * Returns the first entries of a statistic pipe, one per x category; RANGE is MAX minus MIN
     * and IQR is Q3 minus Q1, NaN when either is missing; unknown names give null.
     */
    public double[] getStatistics(String statName)
    {
        NumericPipe np=null;

        if (statName.equalsIgnoreCase("MIN"))
            np = minWhisker;
        else if (statName.equalsIgnoreCase("Q1"))
            np = quartile1;
        else if (statName.equalsIgnoreCase("MEDIAN"))
            np = median;
        else if (statName.equalsIgnoreCase("Q3"))
            np = quartile3;
        else if (statName.equalsIgnoreCase("MAX"))
            np = maxWhisker;
        else if (statName.equalsIgnoreCase("MEAN"))
            np = mean;
        else if (statName.equalsIgnoreCase("STD"))
            np = std;
        else if (statName.equalsIgnoreCase("SUMWGT"))
            np = sumWgtPipe;
        else if (statName.equalsIgnoreCase("DATAMIN"))
            np = dataMinPipe;
        else if (statName.equalsIgnoreCase("DATAMAX"))
            np = dataMaxPipe;
        else if (statName.equalsIgnoreCase("RANGE"))
            {
            np = new NumericVector();
            for (int i=0; i<minWhisker.size(); i++)
                {
                double r;
                try
                    {
                    r = maxWhisker.getValue(i) - minWhisker.getValue(i);
                    }
                catch (MissingValueException mve)
                    {
                    r = Double.NaN;
                    }
                ((NumericVector)np).addValue(r);
                }
            }
        else if (statName.equalsIgnoreCase("IQR"))
            {
            np = new NumericVector();
            for (int i=0; i<quartile1.size(); i++)
                {
                double r;
                try
                    {
                    r = quartile3.getValue(i) - quartile1.getValue(i);
                    }
                catch (MissingValueException mve)
                    {
                    r = Double.NaN;
                    }
                ((NumericVector)np).addValue(r);
                }
            }
        else
            {
            return null;
            }


        int num = (xvalueVar == null) ? 1 : (numericX ? ((NumericVariable)xvalueVar).getUniqueValueCount() :
                                                        ((StringVariable)xvalueVar).getUniqueValueCount() );
        double[] values = new double[num];

        for (int i=0; i<num; i++)
            {
            try
                {
                values[i] =  np.getValue(i);
                }
            catch (MissingValueException mve)
                {
                values[i] = Double.NaN;
                }
            }

        return values;

    }



    public void setBlockOverlays(Overlay[] overs) {
        blockOverlays = overs;
        // Block overlays reserve label space, so hasStatistic is set with them.
        hasStatistic = true;
    }

    public Overlay[] getBlockOverlays() {
        return blockOverlays;
    }

    @Override
    public int[] getLinePatterns() {
        // One outline pattern unless patterns vary by group; per group the attribute map wins when
        // it returns a pattern, -1 meaning none.
        if (groupVar == null || lineEncoder == null || useOutlinePattern) {
            return new int[]{outlineStyle.getLinePattern()};
        } else {
            HashMap ht = lineEncoder.styleList;
            String[] values = getGroupValues();
            int[] patterns = new int[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];
                patterns[i] = -1;

                // if there is a tukey box group, then get the line patterns through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    int p = groupAttrMapper.getLinePattern(gval);
                    if (p >= 0) {
                        patterns[i] = p;
                    }
                }

                if (patterns[i] < 0) {
                    LineAttrs la = null;
                    if (indexVar == null) {
                        la = (LineAttrs) ht.get(gval);
                    } else {
                        la = getIndexLineAttrs(lineEncoder, gval, outlineStyle);
                    }
                    patterns[i] = la.getLinePattern();
                }
            }

            return patterns;
        }
    }

    @Override
    public int[] getLineWidths() {
        // One outline width unless an attribute map sizes lines per group.
        if (useOutlineSize || !hasAttrVar("TUKEYGROUP")) {
            return new int[]{outlineStyle.getWidth()};
        } else {
            return getDAttrLineThickness("TUKEYGROUP", getGroupValues(), outlineStyle.getWidth());
        }
    }

    @Override
    public Color[] getLineColors() {
        if (groupVar == null || useOutlineColor) {
            return new Color[]{applyDataTransparency(outlineStyle.getColor())};
        } else {
            return getGroupColors(false);
        }
    }

    @Override
    public Color[] getFillColors() {
        // No fill gives no fill colours; one colour without groups or when overridden.
        if (fillOn) {
            if (groupVar == null || useFillColor) {
                return new Color[]{applyDataTransparency(fillStyle)};
            } else {
                return getGroupColors(true);
            }
        } else {
            return new Color[0];
        }
    }

    @Override
    public int[] getFillPatterns() {
        if (!isFillPatternOn()) {
            return new int[0];
        } else if (groupVar == null || fillPatternEncoder == null || useFillPattern) {
            /* if no group is specified or the fill pattern is overwritten */
            return new int[]{fillPatternStyle.getPattern()};
        } else {
            HashMap ht = fillPatternEncoder.patternList;
            String[] values = getGroupValues();
            int[] patterns = new int[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];
                if (indexVar == null) { //in case there is group but no index
                    // Patterns come from the map keyed by group value, or by index.
                    patterns[i] = (Integer) ht.get(gval);
                } else {
                    patterns[i] = getIndexFillPattern(fillPatternEncoder, gval, fillPatternStyle);
                }
            }

            return patterns;
        }
    }

    @Override
    public Color[] getFillPatternColors() {
        if (!fillPatternOn) {
            return new Color[0];
        } else if (groupVar == null || useFillPatternColor) {
            return new Color[]{applyDataTransparency(fillPatternStyle)};
        } else {
            HashMap ht = fillPatternColorEncoder.colorList;
            String[] values = getGroupValues();
            Color[] colors = new Color[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];

                // if there is a tukey box group, then get the line colors through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    Color c = groupAttrMapper.getLineColor(gval);
                    if (c != null) {
                        colors[i] = applyDataTransparency(c);
                    }
                }

                if (colors[i] == null) {
                    if (indexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(fillPatternColorEncoder, gval, fillPatternStyle);
                    }
                }
            }

            return colors;
        }
    }

    @Override
    public String[] getUniqueValues(short role) {
        // Unique formatted values of a role, ordered like the groups; missing groups are excluded
        // by a where clause unless shown, and order 3 reverses the result.
        StringVectorVariable group = (StringVectorVariable) connectCategory(role, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);
        if (groupVar != null) {
            Variable rawGroup = connectRaw(Roles.GROUP);      // need this to check missing value
            vp.addVariable(rawGroup);

            if (getGroupOrder() != 0 &&
                    getGroupOrder() != 3) {
                int sort = (getGroupOrder() == 1) ? 1 : 2;
                if (groupVar instanceof NumericVariable)
                    vp.setSort(rawGroup, sort);
                else
                    vp.setSort(group, sort);
            }

            if (!missingGroupOn) {
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");  // add where clause to remove missing group values
            }
        }

        String[] gv = new String[group.getUniqueValueCount()];
        for (int i = 0; i < gv.length; i++) {
            try {
                if (groupOrder == 3) {
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                } else {
                    gv[i] = group.uniqueValue.getValue(i);
                }
            } catch (MissingValueException mve) {
                // a missing value leaves the entry null
            }
        }
        return gv;
    }

    @Override
    public String[] getGroupValues() {
        if (groupVar != null) {
            // Data order for 0 and 3; 1 and 2 sort ascending or descending.
            if (groupOrder == 0 || groupOrder == 3) {
                return getUniqueGroupValues(Roles.GROUP);
            } else { // ascending or descending
                return getUniqueGroupValues(Roles.GROUP, (groupOrder == 1) ? 1 : 2);
            }
        }

        return new String[0];
    }

    public Color[] getGroupColors(boolean fill) {
        Color[] colors = new Color[0];

        // Fill colours per group, from the attribute map with fill transparency when set, else the
        // encoder list or index array.
        if (fill) {
            HashMap ht = colorEncoder.colorList;
            String[] values = getGroupValues();
            colors = new Color[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];

                // if there is a tukey box group, then get the fill colors through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    Color c = groupAttrMapper.getFillColor(gval);
                    if (c != null) {
                        // if fill transparency was set, use it
                        if (useFillTransparency) {
                            colors[i] = applyDataTransparency(c, fillStyle.getTransparency());
                        } else {
                            colors[i] = applyTransparency(c, groupAttrMapper.getFillTransparency(gval));
                        }
                    }
                }

                if (colors[i] == null) {
                    if (indexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(colorEncoder, gval, fillStyle);
                    }
                }
            }
        } else { // draw outlines, not fill
            // Outline colours per group, from the attribute map's line colour, else the encoder
            // list or index array.
            HashMap ht = lineColorEncoder.colorList;
            String[] values = getGroupValues();
            colors = new Color[values.length];

            for (int i = 0; i < values.length; i++) {
                String gval = values[i];

                // if there is a tukey box group, then get the line colors through DAttrMapper
                if (hasAttrVar("TUKEYGROUP")) {
                    DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                    Color c = groupAttrMapper.getLineColor(gval);
                    if (c != null) {
                        colors[i] = applyDataTransparency(c);
                    }
                }

                if (colors[i] == null) {
                    if (indexVar == null) {
                        colors[i] = (Color) ht.get(gval);
                    } else {
                        colors[i] = getIndexColor(lineColorEncoder, gval, outlineStyle);
                    }
                }
            }
        }

        return colors;
    }

    /**
     * Mean marker colours per group value, the attribute map first; without a mean, none.
     */
    public Color[] getMarkerColors(String[] values) {
        if (meanOn) {
            if (groupVar == null || useMeanColor) { // if no group variable or one color is overwritten
                return new Color[]{applyDataTransparency(meanColor, meanTransparency)};
            } else {
                MarkerAttrs ma = new MarkerAttrs();
                ma.setColor(meanColor);
                ma.setTransparency(meanTransparency);

                HashMap ht = meanColorEncoder.colorList;
                Color[] colors = new Color[values.length];

                for (int i = 0; i < values.length; i++) {
                    String gval = values[i];

                    // if there is a tukey box group, then get the marker colors through DAttrMapper
                    if (hasAttrVar("TUKEYGROUP")) {
                        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                        Color c = groupAttrMapper.getMarkerColor(gval);
                        if (c != null) {
                            // if mean transparency was set, use it
                            if (useMeanTransparency) {
                                colors[i] = applyDataTransparency(c, meanTransparency);
                            } else {
                                colors[i] = applyTransparency(c, groupAttrMapper.getMarkerTransparency(gval));
                            }
                        }
                    }

                    if (colors[i] == null) {
                        if (indexVar == null) {
                            colors[i] = (Color) ht.get(gval);
                        } else {
                            colors[i] = getIndexColor(meanColorEncoder, gval, ma);
                        }
                    }
                }

                return colors;
            }
        } else { // no marker for the mean
            return new Color[0];
        }
    }

    /**
     * Mean marker shapes per group value; the attribute map wins when it returns a symbol of 0 or
     * more.
     */
    public int[] getMarkerShapes(String[] values) {
        if (meanOn) {
            if (groupVar == null || useMeanSymbol) {
                return new int[]{meanSymbol};
            } else {
                HashMap ht = shapeEncoder.shapeList;
                int[] shapes = new int[values.length];

                for (int i = 0; i < values.length; i++) {
                    String gval = values[i];

                    int s = -1;
                    // if there is a tukey box group, then get the marker symbols through DAttrMapper
                    if (hasAttrVar("TUKEYGROUP")) {
                        DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
                        s = groupAttrMapper.getMarkerSymbol(gval);
                    }

                    if (s < 0) {
                        if (indexVar == null) {
                            s = (Integer) ht.get(gval);
                        } else {
                            s = getIndexMarkerSymbol(shapeEncoder, gval, meanSymbol);
                        }
                    }

                    shapes[i] = s;
                }

                return shapes;
            }
        } else { // no marker for the mean
            return new int[0];
        }
    }

    /**
     * One size unless an attribute map on TUKEYGROUP sizes groups.
     */
    public int[] getMarkerWidths(String[] values) {
        if (groupVar == null || useMeanSize || !hasAttrVar("TUKEYGROUP")) {// no group variable or mean size is overwritten
            int[] ms = new int[1];
            ms[0] = meanSize;
            return ms;
        } else {
            return getDAttrMarkerSize("TUKEYGROUP", values, meanSize);
        }
    }

    public int[] getMarkerWeights(String[] values) {
        if (groupVar == null || useMeanWeight || !hasAttrVar("TUKEYGROUP")) {// no group variable or mean weight is overwritten
            int[] wt = new int[1];
            wt[0] = meanWeight;
            return wt;
        } else {
            return getDAttrMarkerWeight("TUKEYGROUP", values, meanWeight);
        }
    }

    @Override
    public boolean hasLegend(int attrType) {
        // Mean legend entries need the mean on, fill entries need fill on.
        switch (attrType) {
            case 9:
                return meanOn;
            case 7:
            case 11:
                return fillOn;
            case 4:
            case 5:
            case 6:
                return true;
            case 10:
                return true;
            case 0:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected int fixDefaultAttrType(int attrType) {
        if (attrType != 0) {
            return attrType;
        }
        // Default attribute type 0 becomes 11 for filled boxes and 10 otherwise.
        return fillOn ? 11 : 10;
    }

    @Override
    protected void applyDataSkin(LegendItem[] items) {
        // Skins apply to legend items only for filled boxes with a skin type.
        if (!fillOn || skinType == 0) {
            return;
        }

        Image img = loadLegendSkinImage();
        Image[] pixelBenderImages = loadLegendPixelBenderImages();
        for (int i = 0; i < items.length; i++) {
            items[i].setPixelBenderImages(pixelBenderImages);
            items[i].setSkinType(skinType);
            items[i].setSkinImage(img);
        }
    }

    @Override
    protected void applyFillTransparency(LegendItem[] items) {
        // Legend fills get fill transparency only when it is in use.
        if (!fillOn || !useFillTransparency) { // no fill or no fill transparency
            return;
        }

        for (int i = 0; i < items.length; i++) {
            FillAttrs fa = new com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs();
            fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), this.fillStyle.getTransparency()));
            items[i].setSymbolAttrs(fa);
        }
    }

    @Override
    protected void applyLineTransparency(LegendItem[] items) {
        // Legend lines get data transparency only for unfilled boxes.
        if (fillOn || !useDataTransparency) { // filled boxes or no data transparency
            return;
        }

        for (int i = 0; i < items.length; i++) {
            LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
            LineAttrs la = new LineAttrs();
            la.setColor(applyDataTransparency(old.getColor()));
            la.setLinePattern(old.getLinePattern());
            la.setWidth(old.getWidth());

            items[i].setSymbolAttrs(la);
        }
    }

    @Override
    public LegendItem[] getLegendItems(int attrType) {
        // An attribute map on TUKEYGROUP builds the legend instead.
        if (isLegendEntryFromAttrMap("TUKEYGROUP")) {
            return getLegendItemsWithAttrMap("TUKEYGROUP", fixDefaultAttrType(attrType));
        }

        switch (attrType) {
            case 9:

                // check skin
                if (skinType != 0) {
                    checkDataSkin();
                }
                Image[] pixelBenderImages = loadLegendPixelBenderImages(networkRoot, skinType, 4);

                String[] values = getGroupValues();
                String[] uniqueValues = values;
                // Without group values one entry uses the legend label.
                if ((values == null) || (values.length == 0) || (values.length == 1 && (values[0] == null))) {
                    uniqueValues = new String[]{getLegendLabel()};
                }
                int[] shape = getMarkerShapes(uniqueValues);
                if (shape.length == 0) {
                    return null;
                }

                Color[] color = getMarkerColors(uniqueValues);
                int[] size = getMarkerWidths(uniqueValues);
                int[] weight = getMarkerWeights(uniqueValues);

                LegendItem[] entries = new LegendItem[uniqueValues.length];

                // Short attribute arrays repeat through the modulo: one colour serves three
                // groups.
                for (int i = 0; i < entries.length; i++) {
                    MarkerAttrs attr = new MarkerAttrs();

                    attr.setShape(shape[i % shape.length]);
                    if (color.length > 0) {
                        attr.setColor(color[i % color.length]);
                    }
                    if (size.length > 0) {
                        attr.setSize(size[i % size.length]);
                    }
                    if (weight.length > 0) {
                        attr.setWeight(weight[i % weight.length]);
                    }

                    entries[i] = new LegendItem(attr, null, uniqueValues[i], null, skinImage, skinType, pixelBenderImages);
                }
                return entries;
            default:
                return super.getLegendItems(attrType);
        }
    }

    @Override
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {
        // An empty attribute map gives no legend.
        if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0) {
            return null;
        }

        switch (attrType) {
            case 9:
                // check skin
                if (skinType != 0) {
                    checkDataSkin();
                }
                Image[] pixelBenderImages = loadLegendPixelBenderImages(networkRoot, skinType, 4);

                String[] uniqueValues = getGroupValues();
                String[] values = attrMapper.getAttrMap().getAllValues();
                // Entries follow the map's values; group attributes are merged with it unless
                // overridden.
                int[] attrMapValueIndices = getAttrMapValueIndexInGroup(values, uniqueValues);

                int[] shape = getMarkerShapes(uniqueValues);
                if (shape.length == 0) {
                    return null;
                }
                // fix attributes using AttrMapper
                if (meanOn && groupVar != null && !useMeanSymbol) {
                    shape = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, shape, 0, meanSymbol);
                }

                Color[] color = getMarkerColors(uniqueValues);
                if (meanOn && groupVar != null && !useMeanColor) {
                    color = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, color, 10, meanColor, meanTransparency, useMeanTransparency);
                }

                int[] size = getMarkerWidths(uniqueValues);
                if (meanOn && groupVar != null && !useMeanSize) {
                    size = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, size, 1, meanSize);
                }

                int[] weight = getMarkerWeights(uniqueValues);
                if (meanOn && groupVar != null && !useMeanWeight) {
                    weight = margeAttrMapWithGroupAttrs(attrMapper, values, attrMapValueIndices, weight, 2, meanWeight);
                }

                LegendItem[] entries = new LegendItem[values.length];

                for (int i = 0; i < entries.length; i++) {
                    MarkerAttrs attr = new MarkerAttrs();

                    attr.setShape(shape[i % shape.length]);
                    if (color.length > 0) {
                        attr.setColor(color[i % color.length]);
                    }
                    if (size.length > 0) {
                        attr.setSize(size[i % size.length]);
                    }
                    if (weight.length > 0) {
                        attr.setWeight(weight[i % weight.length]);
                    }

                    entries[i] = new LegendItem(attr, null, values[i], null, skinImage, skinType, pixelBenderImages);
                }
                return entries;
            default:
                return super.getLegendItemsWithAttrMap(attrMapper, attrType);
        }
    }



  @Override
  protected boolean isMargeAttrMapRequired(int key) {
    // Merge keys needing the attribute map depend on the matching use flags and fill settings.
    switch (key) {
      case 3:
        return groupVar != null && lineEncoder != null && !useOutlinePattern;
      case 4:
        return !useOutlineSize;
      case 11:
        return groupVar != null && !useOutlineColor;
      case 12:
        return fillOn && groupVar != null && !useFillColor;
      case 5:
        return fillPatternOn && groupVar != null && !useFillPattern;
      case 14:
        return fillPatternOn && groupVar != null && !useFillPatternColor;
    }
    return false;
  }

  @Override
  protected FillAttrs getAttrMapDefaultFillAttrs() {
    return fillStyle;
  }

  @Override
  protected LineAttrs getAttrMapDefaultLineAttrs() {
    return outlineStyle;
  }

  @Override
  protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
    return fillPatternStyle;
  }

  @Override
  public void updateNetworkElements() {
    // Categorical boxes get widths from the current stride, an even width dropping by one; the
    // label layout then runs again.
    if (!numericX) {
      if (orientation == VERTICAL) {
        ValueMap map = xEncoder.getValueMap();
        double stride = ( (StringToNumericMap) map).getStrideValue();
        double boxWidth = stride * boxScale;
        if (boxWidth % 2 == 0) {
          boxWidth--; //subtract one pixel if width is an even number
        }
        tBox.boxWidth.setValue(boxWidth);
      }
      else {
        ValueMap map = yEncoder.getValueMap();
        double stride = ( (StringToNumericMap) map).getStrideValue();
        double boxWidth = stride * boxScale;
        if (boxWidth % 2 == 0) {
          boxWidth--; //subtract one pixel if width is an even number
        }
        tBox.boxWidth.setValue(boxWidth);
      }
    }
    
    // lay out the outlier labels
    if (layout != null) {
    	layout.doLayout();
    }
  }

  public double getDiscreteOffset() {
    return discreteOffset;
  }

  public void setDiscreteOffset(double offset) {
    discreteOffset = offset;
  }

  /**
   * Rebuilds boxWidthScale from BOXWIDTH rows with the same box numbering as
   * createInternalVariable, starting every box at the new scale, including continuous x.
   */
  public void updateBoxScale(double w) {
    boxScale = w;
    int numX = 1;
    if (xvalueVar != null) {
      numX = getSubsettedUniqueValueCount(xvalueVar, Roles.XVALUE,
                                          numericX || numericDiscreteX);
    }
    int num = getSubsettedValueCount(yvalueVar, Roles.YVALUE,
                                     true);
    double[] vals = getSubsettedDoubleColumn(Roles.YVALUE);
    String[] stats = getSubsettedStringColumn(Roles.STATISTIC);
    int totalTukey = numX;
    if (groupVar != null) {
      totalTukey = 0;
      for (int i = 0; i < numX; i++) {
        totalTukey += groupsPerCategory[i];
      }
    }
    boxWidthScale = new double[totalTukey];
    for (int i = 0; i < totalTukey; i++) {
      boxWidthScale[i] = boxScale;
    }

    if (xvalueVar != null && numericX) {
      double[] xvals = getSubsettedDoubleColumn(Roles.XVALUE);
      for (int i = 0; i < num; i++) {

        if (!missingCategoryOn && Double.isNaN(xvals[i])) {
          continue;
        }

        int xIdx = getValueIndex(xvals[i]);
        if (groupVar != null) {
          int gcat = 0;
          int gIdx = 0;
          try {
            if (groupVar instanceof NumericVariable) {
              gcat = ( (NumericVariable) groupVar).category.getValue(i);
            }
            else {
              gcat = ( (StringVariable) groupVar).category.getValue(i);
            }
            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
          }
          catch (MissingValueException e) {}
          int xIdx2 = 0;
          for (int ii = 0; ii < xIdx; ii++) {
            xIdx2 += groupsPerCategory[ii];
          }
          xIdx = xIdx2 + gIdx;
        }
        if (stats[i] != null) {
          stats[i] = stats[i].trim();
          if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
            if (!Double.isNaN(vals[i]) && vals[i] > 0.0 && vals[i] <= 1.0) {
              boxWidthScale[xIdx] = vals[i];
            }
          }
        }
      }
    }
    else {
      String[] xvals = null;
      if (xvalueVar != null) {
        xvals = numericDiscreteX
            ? getSubsettedDoubleAsClassColumn(Roles.XVALUE)
            : getSubsettedStringAsClassColumn(Roles.XVALUE);
      }
      for (int i = 0; i < num; i++) {
        if (xvals != null && xvals[i] == null) {
          continue;
        }
        int xIdx = xvalueVar == null ? 0 : getValueIndex(xvals[i]);
        if (groupVar != null) {
          int gcat = 0;
          int gIdx = 0;
          try {
            if (groupVar instanceof NumericVariable) {
              gcat = ( (NumericVariable) groupVar).category.getValue(i);
            }
            else {
              gcat = ( (StringVariable) groupVar).category.getValue(i);
            }
            gIdx = groupCategoryLists[xIdx].indexOf(gcat);
          }
          catch (MissingValueException e) {}
          int xIdx2 = 0;
          for (int ii = 0; ii < xIdx; ii++) {
            xIdx2 += groupsPerCategory[ii];
          }
          xIdx = xIdx2 + gIdx;
        }
        if (stats[i] != null) {
          stats[i] = stats[i].trim();
          if (stats[i].equalsIgnoreCase("BOXWIDTH")) {
            if (!Double.isNaN(vals[i]) && vals[i] > 0.0 && vals[i] <= 1.0) {
              boxWidthScale[xIdx] = vals[i];
            }
          }
        }
      }
    }
  }

  // no skin image is needed for fully transparent data
  private void loadSkinImage() {
    // Fully transparent data needs no skin; unfilled or extruded boxes turn skins off.
    if (dataTransparency == 1) {
      skinImage = null;
      return;
    }
    if (!isFillOn() || isExtrudedOverlay()) {
      skinType = 0;
    }
    skinImage = getRectangularSkinImage(networkRoot,
                                        skinType,
                                        orientation == VERTICAL
        );
    pixelBenderImages = loadPixelBenderImages(networkRoot,
                                              skinType,
                                              orientation == VERTICAL
                                              ? 1 : 2);
  }

  @Override
  protected Image loadLegendSkinImage() {
  	// Legend skins need filled, non-extruded boxes that are not fully transparent.
  	if (isFillOn() && !isExtrudedOverlay() && dataTransparency != 1.0) {
  		return getLegendSkinImage(networkRoot, skinType);
  	}
  	return null;
  }
  
  @Override
  protected Image[] loadLegendPixelBenderImages() {
    if (isFillOn() && !isExtrudedOverlay() && dataTransparency != 1.0) {
	    return loadLegendPixelBenderImages(networkRoot, skinType, 1);
    }
    return null;
  }

  private StringVector splitDataLabels(StringVector label) {
    // Formats string labels, splits each into lines and records their sizes and maxima; missing
    // labels become blank with zero size.
    Object o = label;
    // apply the label format to string labels
    if (labelVar.getFormat() != null && !numericL) {
      StringPipedFormat npf = new StringPipedFormat();
      npf.setFormat(labelVar.getFormat());
      npf.input.connectFrom(label);
      o = npf;
    }
    ( (StringPipe) o).init(new AInitAction(null));

    FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
    StringVector sLabel = new StringVector();
    splitDataLabelHeight = new NumericVector();
    splitDataLabelWidth = new NumericVector();
    int num = label.getValueCount();
    maxSplitDataLabelWidth = 0;
    maxSplitDataLabelHeight = 0;
    for (int i = 0; i < num; i++) {
      try {
        String s = ( (StringPipe) o).getValue(i);
        s = makeMultiLineLabel(
            splitLabel(s, true, -1.0, dataLabelSplitCharDrop, dataLabelSplitChar,
                       fm), false);
        sLabel.addValue(s);
        double h = getTextHeight(fm, s);
        double w = getTextWidth(fm, s);
        splitDataLabelWidth.addValue(w);
        splitDataLabelHeight.addValue(h);
        maxSplitDataLabelWidth = Math.max(maxSplitDataLabelWidth, w);
        maxSplitDataLabelHeight = Math.max(maxSplitDataLabelHeight, h);
      }
      catch (MissingValueException e) {
        sLabel.addValue("");
        splitDataLabelHeight.addValue(0.0);
        splitDataLabelWidth.addValue(0.0);
      }
    }
    dataLabelHasBeenSplit = true;
    return sLabel;
  }

  @Override
  public boolean isOneDimensional() {
    return xvalueVar == null;
  }

  @Override
  public boolean isDataOnHorizontalSide() {
    return orientation != VERTICAL;
  }

  @Override
  public int getPreferredSizeOnDataLessSide() {
    // Example: meanSize 9 and markerSize 7 give 45; CLUSTER with 3 groups gives 135.
    // One-dimensional plots also set every box scale to 0.75.
    int dls = 5 * Math.max(meanSize, markerSize);
    if (isOneDimensional()) { // scale boxwidth to 75%
      for (int i = 0; i < boxWidthScale.length; i++) {
        boxWidthScale[i] = 0.75;
      }
    }
    if (getGroupDisplayInUse() == 0) {
      int maxGroups = ( (Integer) model.getSrcModel().maxGroupsPerCategory.
                       get(overlayID)).intValue();
      dls *= maxGroups;
    }
    if (labelVar != null) {
      Font f = labelStyle.getFont();
      FontMetrics fm = StatGraph.getFontMetrics(f);
      int len;
      if (orientation == VERTICAL) {
        if (dataLabelSplit) {
          len = (int) (maxSplitDataLabelWidth + 0.5);
        }
        else {
          int nchars = ScatterOverlay.getMaxStringLength(model, Roles.LABEL, null);
          StringBuffer sb = new StringBuffer(nchars);
          for (int i = 0; i < nchars; i++) {
            sb = sb.append("W");
          }
          len = fm.stringWidth(sb.toString());
        }
      }
      else {
        if (dataLabelSplit) {
          len = (int) (maxSplitDataLabelHeight + 0.5);
        }
        else {
          len = fm.getHeight();
        }
      }
      dls = Math.max(dls, len);
    }
    return dls;
  }

  @Override
  public boolean isDegeneratedLegendContributor() {

    // Without a group column the legend is degenerate and has no title.
    return !model.isAvailable(Roles.GROUP);
  }

  @Override
  public String getDefaultLegendTitle() {
    if (isDegeneratedLegendContributor()) {
      return null;
    }
    ColumnMetadata cmd = (ColumnMetadata)
        model.getColumnLabel(Roles.GROUP);
    // The trimmed group column label, or its name.
    return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
  }

  public double getMeanTransparency() {
    return meanTransparency;
  }

  public void setMeanTransparency(double meanTransparency) {
    this.meanTransparency = meanTransparency;
  }

  public double getMarkerTransparency() {
    return markerTransparency;
  }

  public void setMarkerTransparency(double markerTransparency) {
    this.markerTransparency = markerTransparency;
  }

  public ColorEncoder getLineColorEncoder() {
    return lineColorEncoder;
  }

  // The purpose of overriding this method is to make sure that the subsetted
  // data has format
  @Override
  int getSubsettedUniqueValueCount(Variable variable, short role, boolean numeric) {
    // With a where expression, unique values are counted on the raw column after the where clause,
    // using the variable's numeric format so counts match formatted categories.
    if ( model.whereExpression != null) {
      Variable var = connectRaw(role);
      VariableProcessor vp = new VariableProcessor();
      addVarToVP(vp, var);
      addCRDWhereClause(vp);
      if (variable instanceof NumericVariable) {
        var.setFormat(variable.getFormat());
      }
      return var.getUniqueValueCount();
    }
    else {
      return variable.getUniqueValueCount();
    }
  }
  
  // Connects the raw column of a role; numeric columns without a format get
  // the default format when setDefaultFormat is true
  protected Variable connectRaw(short role, boolean setDefaultFormat) {
    // Binds the raw column; numeric columns without a format get the default format or none, as
    // requested.
    if (!model.isAvailable(role)) {
      return null;
    }
    ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(role);
    boolean numeric = model.getColumnClass(role) == Double.class;
    Variable outVar;
    if (numeric) {
      outVar = new NumericVectorVariable();
      ((NumericVectorVariable) outVar).connectFrom(model.getDoubleColumn(role));
    }
    else {
      outVar = new StringVectorVariable();
      ((StringVectorVariable) outVar).connectFrom(model.getStringColumn(role));
    }
    if (cmd.getFormat() != null) {
      outVar.setFormat(new GTKFormat(cmd.getFormat()));
    }
    else if (outVar instanceof NumericVariable) {
      if (setDefaultFormat) {
        outVar.setFormat(new GTKFormat(DataModel.defaultFormat));
      }
      else {
        outVar.setFormat(null);
      }
    }
    outVar.setLabel(getLabel(role));
    return outVar;
  }

  @Override
  public String getLegendLabel() {
    // An explicit legend label wins, then the Y column label, then its name.
    if (legendLabel != null) {
      return legendLabel;
    }
    ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(Roles.YVALUE);
    if (cmd.getLabel() != null) {
      return cmd.getLabel();
    }
    else {
      return cmd.getName();
    }
  }

  @Override
  protected int getNumberOfDrawingElements() {
    // One drawing element per box: categories, or the sum of groupsPerCategory.
    int num = xvalueVar == null ? 1 : xvalueVar.getUniqueValueCount();
    if (groupVar != null) {
      int count = 0;
      for (int i = 0; i < num; i++) {
        count += groupsPerCategory[i];
      }
      num = count;
    }
    return num;

  }

  @Override
  public int getRendererComplexity() {
    int n = getNumberOfDrawingElements();
    // Each outlier adds one element.
    if (outlierXVar != null) {
      n += outlierXVar.getValueCount();
    }
    return n;
  }

   @Override
   public int getNumOfTooltips() {
    int n = getNumberOfDrawingElements();
    // Each outlier adds one tooltip.
    if (outlierXVar != null) {
      n += outlierXVar.getValueCount();
    }
    return n;
  }

  public boolean isConnectSkipMiss() {
	  return connectSkipMiss;
  }

  public void setConnectSkipMiss(boolean connectSkipMiss) {
	  this.connectSkipMiss = connectSkipMiss;
  }
}
