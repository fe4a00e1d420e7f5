/*
 * Draws bars for a category column against a response column, vertical or horizontal, with
 * optional groups shown side by side or stacked, 100-percent scaling, error bars, target markers,
 * labels and legends; it does this by linking data variables through processors, value mappers and
 * calculators into a drawable network. setModel connects the variables (connectVars, or
 * connectOLAPVars for OLAP data), counts the rows of each category and recomputes every data
 * range, firing range-changed events to the axes. setEncoder stores each axis encoder and marks
 * the network stale, and draw or drawNoneClipped rebuilds it lazily through connectNetwork. The
 * inner-margin methods measure label text, build the aligned label variables and set the rotate,
 * drop, split and inside flags that connectNetwork reads, so for LABEL-column labels they must run
 * before the network is connected. Legend methods derive per-group colors, patterns and widths
 * from the same encoders and the optional GROUP attribute map.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangedEvent;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.datatree.DataTreeGroupNode;
import java.awt.Graphics;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BidirectionalAccumulatorByCategory;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericToColorMap;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.StringProperty;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.Collections;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gtk.Categorizer;
import com.ralnoro.graphics.util.gtk.StatisticByCategory;
import java.awt.Insets;
import com.ralnoro.graphics.util.legend.LegendItem;
import java.util.Vector;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import java.util.List;
import com.ralnoro.graphics.util.ContinuousTickSpacer;
import com.ralnoro.graphics.util.ZxAxis;

public class BarOverlay extends Overlay {
  /**
   * Prefix of the resource-key group; the warning lookups in this class pass the same literal
   * prefix together with keys for the label-dropped and non-summarized messages.
   */
  public static final String RB_KEY = "BarOverlay.";

  // orientation
  public static final byte VERTICAL = 0; 
  public static final byte HORIZONTAL = 1; 

  // label position
  public static final byte NONE = 0;
  /**
   * Label position codes stored in labelPosition, which starts at END.
   */
  public static final byte BASE = 1;
  public static final byte MIDDLE = 2;
  public static final byte END = 3;

  // group position
  public static final byte ALIGNED = 0;
  /**
   * Group display codes. connectNetwork and the range methods test the raw values: 0 clusters the
   * groups of a category side by side and 1 stacks them as segments.
   */
  public static final byte STACKED = 1;

  // order
  public static final int XASCENDING = 4;
  /**
   * Category order codes accepted by setOrder. Any nonzero order makes getIndRange sort categories
   * through the CATEGORYORDER variable; only YASCENDING (6) selects sort code 1, and every other
   * nonzero order selects sort code 2.
   */
  public static final int XDESCENDING = 5;
  public static final int YASCENDING = 6;
  public static final int YDESCENDING = 7;

  // fill style
  protected boolean fillOn = true;
  /**
   * Fill style of the bars; a nonnegative transparency on it overrides the data transparency for
   * indexed fill colors and for color-response fills.
   */
  protected FillAttrs fillStyle = new FillAttrs();
  
  // fill pattern style
  protected boolean fillPatternOn = false;
  protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
  
  // reference line style
  protected LineAttrs referenceStyle = new LineAttrs();
  
  // edge style
  protected boolean edgeOn = true;
  protected LineAttrs edgeStyle = new LineAttrs();

  // error bar style
  protected LineAttrs errorStyle = new LineAttrs();
  
  // connect category
  protected boolean connectOn = false;
  /**
   * Handed to the connecting line as its skip-missing setting when connect lines are drawn.
   */
  protected boolean connectSkipMiss = false;
  protected LineAttrs connectStyle = new LineAttrs();

  // bar overlay encoder
  protected byte orientation = VERTICAL;
  /**
   * NONE has the same value 0 as ALIGNED, so a group display that was never set clusters the
   * groups; only 1 stacks them.
   */
  protected byte groupDisplay = NONE;
  protected byte labelPosition = END;
  /**
   * Axis ranges. With VERTICAL bars xRange holds the categories and yRange the responses, swapped
   * for HORIZONTAL; each is replaced by updateXRange or updateYRange, which fire an event only
   * when the range object changes.
   */
  protected DataRange xRange;
  protected DataRange yRange;
  protected DataRange colorRange;
  protected DataRange lineRange;
  protected DataRange lineColorRange;
  protected DataRange fillPatternRange;
  protected DataRange fillPatternColorRange;
  /**
   * Error ranges are kept apart and merged into the response range by getDataRange on each call.
   */
  protected DataRange yUpperErrorRange;
  protected DataRange yLowerErrorRange;
  
  /**
   * Encoders supplied by the axes through setEncoder; connectNetwork returns false until both
   * position encoders exist.
   */
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;
  protected ColorEncoder colorEncoder;
  protected ColorEncoder lineColorEncoder;
  protected LineEncoder lineEncoder;
  protected FillPatternEncoder fillPatternEncoder;
  protected ColorEncoder fillPatternColorEncoder;
  protected PositionEncoder yUpperErrorEncoder;
  protected PositionEncoder yLowerErrorEncoder;

  /**
   * Whether color values are numeric. They start true, and connectVars, connectOLAPVars and
   * preProcessVars clear them when a discrete color column is used, which makes connectNetwork
   * build a string-keyed color mapper instead of a numeric one.
   */
  private boolean numericColor = true;
  private boolean numericLineColor = true;
  private boolean numericGroup = false;
  /**
   * Whether the label column is numeric; this decides whether labels are read through the
   * NumericVariable or the StringVariable cast everywhere below.
   */
  private boolean numericLabel = true;
  
  // network
  private NetworkRoot networkRoot;
  /**
   * Second root, created only for segment labels with the NOCLIP fit policy and drawn by
   * drawNoneClipped so those labels are not clipped to the plot area.
   */
  private NetworkRoot networkRoot2;
  /**
   * Category variable fed to every processor; preProcessVars replaces it with a flattened copy for
   * multi-response charts and keeps the original in categoryVar_sav.
   */
  private Variable categoryVar;
  /**
   * Numeric twin of a discrete category whose column holds numbers, set only in connectVars; when
   * present the category range becomes an ordinal range rather than a plain discrete range.
   */
  private NumericVectorVariable numericCategoryVar;
  private NumericVariable responseVar;
  private Variable groupVar;
  private Variable indexVar;
  private Variable colorVar;
  private Variable lineVar;
  private Variable lineColorVar;
  private Variable fillPatternVar;
  private Variable fillPatternColorVar;
  private Variable labelVar;
  private NumericVectorVariable yUpperErrorVar;
  private NumericVectorVariable yLowerErrorVar;  
  private NumericVectorVariable targetVar;
  /**
   * Raw, unformatted group values, used for the group sort order, for the missing-group where
   * clause and as the second grouping level after the category.
   */
  private Variable rawGroupVar;
  /**
   * Set only when the CATEGORYORDER role exists; getIndRangeByCategorySortVar orders the
   * categories by its values.
   */
  private Variable categorySortVar;

  /**
   * One variable per response column for multi-response charts, filled from roles 610 upward; a
   * role that is not available leaves a null slot in the array.
   */
  private NumericVariable[] multiResponseVars = null;
  private String[] multiResponseLabels = null;
  private int responseCount = 0;

  /**
   * Original category variable, saved by preProcessVars before the flattened category column
   * replaces it.
   */
  private Variable categoryVar_sav;

  // bar overlay
  public static final double DEFAULT_BARWIDTH = 0.85;
  /**
   * Fraction of each bar slot filled by the bar; connectNetwork multiplies it into the slot width,
   * so 0.85 of a 28-pixel slot draws a bar about 23.8 pixels thick.
   */
  private double barWidth = DEFAULT_BARWIDTH;
  /**
   * Fraction of the category stride shared by all bars of one category; with a 100-pixel stride
   * and 0.85, clustered groups share 85 pixels.
   */
  private double clusterWidth = DEFAULT_BARWIDTH;
  /**
   * Pixel thickness for bars on a continuous category axis; a negative value means the thickness
   * is derived from the stride instead.
   */
  private double intervalBarWidth = -1;
  private static final double INTERVAL_BAR_SCALE = 0.85;
  private Probe yueProbe, yleProbe;
  /**
   * Category order; 0 keeps the natural order and other values are the XASCENDING to YDESCENDING
   * codes.
   */
  private int order = 0;
  /**
   * Number of processed rows for each unique category, in processor order, filled by
   * updateNumberOfGroupPerCategory. Cluster positions, percent weights, label offsets and element
   * counts walk the rows with these counts, so they must match the current processing.
   */
  private int groupsPerCategory[];
  /**
   * Key into the source model's shared maxGroupsPerCategory map, built from the category and group
   * column names.
   */
  private String overlayID;
  private Bar bar;
  /**
   * Cleared at the start of every connectNetwork.
   */
  private Calculator offsetCalculator;

  // subset variable
  private boolean subset;
  /**
   * Indices of the observations kept after rows with a missing category, or a missing group when
   * missing groups are excluded, are dropped; only the first subsetObsCount entries are valid, and
   * subset is true only when at least one row was dropped.
   */
  private int[] subsetObs;
  private int subsetObsCount;
  
  // statistic
  private int statistic = -1;
  /**
   * Statistic codes passed to the processors; -1 means responses are drawn per observation without
   * summarizing. colorStatistic summarizes the color response used for gradient colors.
   */
  private int colorStatistic = -1;
  
  // segment label
  public static int SEGMENTLABEL_FIT_NONE = 0;
  /**
   * Segment label fit policies: THIN blanks labels larger than their segment, NOCLIP draws them on
   * networkRoot2, and NONE draws every label on the clipped root.
   */
  public static int SEGMENTLABEL_FIT_THIN = 1;
  public static int SEGMENTLABEL_FIT_NOCLIP = 2;
  
  private boolean showSegmentLabel = false;
  private int segmentLabelFitPolicy = SEGMENTLABEL_FIT_THIN;
  private TextStyle segmentLabelStyle = new TextStyle();
  private SASFormat segmentLabelFormat = null;
  /**
   * When true segment labels take the segment label style color; when false they take the fill
   * mapper's colors.
   */
  private boolean useSegmentLabelColor = true;

  // bar value
  private boolean showBarValue = false;
  
  /**
   * Response range used to pick label sides and margins; when null the margin methods fill it from
   * getSubsettedDepRange.
   */
  private ContinuousRange statRange;
  /**
   * Per-category totals of positive and of negative responses, set by getSubsettedDepRange for
   * stacked or 100-percent groups and reset to null for clustered groups; bar-value labels use one
   * label per total when both arrays are non-null.
   */
  private double[] positiveAccumulation = null; 
  private double[] negativeAccumulation = null;

  /**
   * Widest bar-value label found by getPreferredInnerMargin.
   */
  private String longestLabel = null;
  private SASFormat labelFormat = null;
  private TextStyle labelStyle = new TextStyle();
  
  /**
   * Label padding in pixels: 15 percent of the label font height rounded up, doubled for
   * horizontal bars. The margin methods set it and connectNetwork and addObstacles read it when
   * placing labels.
   */
  private int extraPadding;

  /**
   * Label, response and category variables aligned one entry per drawn data label, built by
   * createLabelVariables; updateLabelVars marks them stale, connectVars sets it and
   * createLabelVariables clears it.
   */
  private Variable labVar;
  private NumericVariable respVar;
  private Variable catVar;
  private boolean updateLabelVars = true;

  /**
   * Selects the per-label margin estimates over the range-based ones, and in the bar-offset
   * methods the category values present in the data over all values of the range.
   */
  private boolean compact = true;
  /**
   * When false, labels of clustered groups take their bars' colors; when true they use the label
   * style color.
   */
  private boolean useLabelColor = false;

  /**
   * Force the edge style's color or line pattern instead of the per-group mapped ones.
   */
  private boolean useEdgeColor = false;
  private boolean useEdgePattern = false;

  
  // Auto-Rotation of Label
  private boolean rotateLabelAsNeeded = false;
  /**
   * Preference for placing horizontal bar labels inside their bars when they fit.
   */
  private boolean labelInsidePreferred = false;
  /**
   * Allows the margin methods to drop labels when even a rotated label cannot fit.
   */
  private boolean autoRotateLabel = true;

  /**
   * Placement decisions made by the margin methods and read by connectNetwork: rotate labels by 90
   * degrees, drop them entirely, or place some of them inside their bars.
   */
  private boolean labelRotated = false;
  private boolean labelDropped = false;
  private boolean labelInside = false;
  /**
   * One flag per label telling whether it sits inside its bar, indexed like the label rows.
   */
  private boolean [] labelInsideBar;
  private boolean insideLabelCenterJustification = false;
  /**
   * Skin image for bar fills, loaded by loadSkinImage and cleared by resetSkinImage.
   */
  private Image skinImage = null;
  
  /**
   * Shift of discrete bars as a fraction of the stride; connectNetwork turns it into pixels, so
   * 0.2 of a 100-pixel stride moves every bar 20 pixels.
   */
  protected double discreteOffset = 0.0;

  /**
   * Color of the target marker drawn when the TARGET role is present.
   */
  private Color targetColor = Color.black;

  private boolean baselineOn = true;
  /**
   * When true, getInitialInnerMargin turns the baseline line on only when the response axis range
   * crosses the baseline.
   */
  private boolean autoBaseline = false;
  /**
   * Response value bars grow from; every response range is widened to include it.
   */
  private double baseline = 0.0;
  protected LineAttrs baselineStyle = new LineAttrs();

  /**
   * When true the category offset gets no padding and the initial margin gets no extra legend
   * space.
   */
  private boolean weightedByCategories = false;
  
  // gap/gradient color bars...
  private int connectionOrder = 0;
  /**
   * When true bar colors come from a summarized numeric color response instead of per-group
   * colors.
   */
  private boolean gradientColor = false;
  /**
   * Color substituted for missing color-response values by continuous color mappers;
   * getMissingColor reports it too.
   */
  private Color missingColorResponseColor = Color.black;
  
  //hbar, vbar axis labeling
  private boolean dataLabelSplit = false;
  //datalabels can be broken using pipe ('|')
  //this variable splits based on a pipe
  private StringVector splitDataLabelPipe;
  
  /**
   * Pixel tolerance used when testing whether a label position lies within the axis output range.
   */
  private static double ZERO_VALUE = .000001;
  
  /**
   * When false the error-bar caps are still configured but are not added to the network.
   */
  private boolean errorCapVisible = true;

  /**
   * Whether categories are discrete strings placed by a string-to-numeric map or numbers on a
   * continuous axis; nearly every method branches on it.
   */
  private boolean discreteCategory = true;
  
  //binned category...
  private boolean binCategory = false;
  /**
   * Bin settings for continuous categories; NaN means unset, and calculateBins fills whichever
   * values are still NaN.
   */
  private double binStart = Double.NaN;
  private double binWidth = Double.NaN;
  private double  nBins = Double.NaN;
  private int nBinsHint = 10;
  
  //group100 properties...
  private boolean group100 = false;
  /**
   * In 100-percent mode, only positive responses contribute to a category total and negative
   * labels are suppressed.
   */
  private boolean positiveGroupOnly = false;
  /**
   * Per-observation factor scaling each response to its share of its category total, filled by
   * getSubsettedDepRange.
   */
  private NumericVector percentWeight = null;
  private SASFormat group100Format;
  /**
   * Whether bars of zero length are still drawn; connectNetwork applies it only without groups or
   * for clustered groups.
   */
  private boolean displayZeroHeightBar = true;
  

  /**
   * Turning 100-percent mode on installs a fixed format instance that the range and label code use
   * in place of the response format; turning it off leaves that format stored but unread, since
   * every use checks group100 first.
   */
  public void setGroup100(boolean b){
    group100 = b;
    if(group100){
      group100Format = SASFormat.getInstance("NLPCT10.2");
    }
  }
  
  public boolean isGroup100(){
    return group100;
  }

  public void setDisplayZeroHeightBar (boolean b) {
    this.displayZeroHeightBar = b;
  }
   
  public boolean isDisplayZeroHeightBar () {
    return this.displayZeroHeightBar;
  }
  
    
  public void setPositiveGroupOnly(boolean b){
    this.positiveGroupOnly = b;
  }
  
  public boolean isPositiveGroupOnly(){
    return positiveGroupOnly;
  }
  
  public boolean isAutoBaseline() {
    return autoBaseline;
  }
  
  public void setAutoBaseline(boolean auto) {
    autoBaseline = auto;
  }
  
  public boolean isBaselineOn() {
    return baselineOn;
  }

  /**
   * Clears autoBaseline so an explicit choice is not overwritten later by getInitialInnerMargin.
   */
  public void setBaselineOn(boolean on) {
    baselineOn = on;
    autoBaseline = false;
  }

  /**
   * Returns the baseline on the response axis at which bars are anchored.
   */
  public double getBaseline() {
    return baseline;    
  }

  /**
   * Sets the baseline on the response axis at which bars are anchored.
   */
  public void setBaseline(double baseline) {
    this.baseline = baseline;
  }

  /**
   * Returns the display properties for the baseline in the plot area.
   */
  public LineAttrs getBaselineStyle() {
    return baselineStyle;
  }

  /**
   * Sets the display properties for the baseline in the plot area.
   */
  public void setBaselineStyle(LineAttrs baselineStyle) {
    this.baselineStyle = baselineStyle;
  }
  
  public boolean isDataLabeled(){
    // True when a LABEL column is connected.
    return labelVar!=null;
  }
  
  /**
   * Add this overlay's bar labels as obstacles, so that other overlays
   * position their data labels so as to avoid the bar labels.
   * 
   * @param lp The LabelPlacementInterface label placement object.
   * @param l The point label layout.
   * @param yOutputRange The output range for the y-axis (used to flip y-values).
   */
  @Override
  public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {
    // Label boxes are measured with the label font; labVar, catVar and respVar must already have
    // been built by createLabelVariables through the margin methods.
    FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
    int fmHeight = fm.getHeight();

    if (getOrientation() == VERTICAL){   
      // Vertical bars: x places categories and y responses; the y mapping is cast to a continuous
      // map because responses are always continuous.
      ValueMap xmap = xEncoder.getValueMap();
      ContinuousRangeToNumericMap ymap = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
      boolean reverse = yEncoder.isReversed();
      
      // Multiplier that, together with yOutputRange, flips y-up plot coordinates into the y-down
      // coordinates of the rectangle.
      double reverseFactor = -1;
      
      for (int i=0; i<labVar.getValueCount(); i++){
        try{
          String s;          
          if (numericLabel)
            s = ((NumericVariable)labVar).formattedValue.getValue(i).trim();
          else
            s = ((StringVariable)labVar).formattedValue.getValue(i).trim();
          
          // Box width is the text width plus padding on both sides.
          double w = Math.ceil(fm.stringWidth(s));
          double xpos;
          w += 2*extraPadding;  
          // Discrete categories map through the string map and numeric ones through the continuous
          // map; either way the box is centered on the category position.
          if (discreteCategory){
            String xv = ((StringVariable)catVar).value.getValue(i);       
            xpos = ((StringToNumericMap)xmap).getValue(xv);
            
            xpos = xpos - w/2.0;
            
          } else {
            double xv = ((NumericVariable)catVar).value.getValue(i); 
            xpos = ((ContinuousRangeToNumericMap)xmap).getValue(xv);
            xpos = xpos - w/2.0;
          }
          
          double yv = respVar.value.getValue(i);      
          double ypos = ymap.getValue(yv);
          
          // A box above the bar end needs its top edge at end plus padding plus font height in
          // y-up terms; bars that grow downward on screen (negative values, or positive values on
          // a reversed axis) put the top edge at end minus padding.
          if ((yv >= 0 && !reverse) || 
              (yv < 0 && reverse)) {
            ypos += (double) (extraPadding + fmHeight);
          } else {
            ypos -= (double) extraPadding;
          }
          
          // Converts to y-down: with yOutputRange 400 a y-up top edge of 215 becomes 185, so a
          // 12-pixel box spans 185 to 197, just above a bar end that lands at 200.
          ypos = reverseFactor*ypos + yOutputRange;
                  
          Rectangle textBBox = new Rectangle((int) xpos, (int) ypos, (int) w, fmHeight);
          lp.addObstacle(textBBox);                  
          
        } catch (MissingValueException err){
          // skip
        }        
      }
      
    } else {
      ContinuousRangeToNumericMap xmap = (ContinuousRangeToNumericMap) xEncoder.getValueMap();
      ValueMap ymap = yEncoder.getValueMap();
      boolean reverse = xEncoder.isReversed();
      
      for (int i=0; i<labVar.getValueCount(); i++){
        try{
          String s;          
          if (numericLabel)
            s = ((NumericVariable)labVar).formattedValue.getValue(i).trim();
          else
            s = ((StringVariable)labVar).formattedValue.getValue(i).trim();
          
          double w = Math.ceil(fm.stringWidth(s));
          double ypos;
          w += 2*extraPadding;  
          if (discreteCategory){
            String yv = ((StringVariable)catVar).value.getValue(i);
            ypos = ((StringToNumericMap)ymap).getValue(yv);           
            // Horizontal bars: the box top sits half a font height (integer division) above the
            // category center in y-up terms, so after flipping the box is centered on the bar.
            ypos += fmHeight/2;
           
          } else {
            double yv = ((NumericVariable)catVar).value.getValue(i); 
            ypos = ((ContinuousRangeToNumericMap)ymap).getValue(yv);
            ypos += fmHeight/2;
          }
          
          ypos = -ypos + yOutputRange;
          
          double xpos;          
          double xv = respVar.value.getValue(i);          
          xpos = xmap.getValue(xv);
          // The box starts padding pixels past the end of a bar that grows right, and ends padding
          // pixels before the end of a bar that grows left by shifting it left by its full width.
          if ((xv>=0 && !reverse) || 
              (xv<0 && reverse)) 
            xpos += extraPadding;
          else 
            xpos -= (extraPadding + w);
                  
          Rectangle textBBox = new Rectangle((int) xpos, (int) ypos, (int) w, fmHeight);
          lp.addObstacle(textBBox);                  
          
        } catch (MissingValueException err){
          // skip
        }        
      }
    }    
  }
  
  /**
   * Return an Encoder object based on the role of the variable
   * 
   * @param dimension  Type of Encoder wanted.
   * @return Encoder.
   */
  @Override
  public Encoder getEncoder(byte dimension) {
    // Dimension codes select the encoder; codes not listed return null.
    switch (dimension) {
    case 1:
      return xEncoder;
    case 2:
      return yEncoder;
    case 4:
      return colorEncoder;
    case 13:
      return yUpperErrorEncoder;
    case 14:
      return yLowerErrorEncoder;
    case 15:
      return lineEncoder;
    case 17:
      return lineColorEncoder;
    case 21:
      return fillPatternEncoder;
    default:
      return null;
    }
  }

  public int getStatistic() { return statistic; }
  public void setStatistic(int stat) { this.statistic = stat; }
  
  public void setTargetColor(Color c){
    targetColor = c;
  }
  
  public Color getTargetColor(){
    return targetColor;
  }

  public boolean isMultiResponse() {
    // Multi-response mode is on whenever setResponseCount has stored a positive count.
    return responseCount > 0;
  }

  public void setResponseCount(int n) {
    responseCount = n;
  }

  private void loadSkinImage(){
    // Without fill, or for an extruded overlay, no skin applies, so the inherited skin type is
    // forced to 0.
    if ((!isFillOn()) || (isExtrudedOverlay()))
      skinType = 0;

    // Images load only for visible fill that is not extruded and not fully transparent; otherwise
    // skinImage is cleared.
    if ((isFillOn()) && (!isExtrudedOverlay()) && (dataTransparency != 1.0)) {
      pixelBenderImages = loadPixelBenderImages(networkRoot, skinType, getOrientation() == BarOverlay.VERTICAL ? 1 : 2); 
      skinImage = getRectangularSkinImage(networkRoot, skinType, orientation == VERTICAL);
    } else {
      skinImage = null;
    }
  }

  public byte getOrientation() {
    return orientation;
  }

  public void setOrientation(byte aOrientation) {
    // Changing orientation does not recompute ranges; setModel or setOrder does that.
    orientation = aOrientation;
  }

  public byte getGroupDisplay() {
    return groupDisplay;
  }

  public void setGroupDisplay(byte display) {
    groupDisplay = display;
  }

  public void setShowBarValue (boolean b) {
    this.showBarValue = b;
  }
  
  public boolean isShowBarValue() {
    return showBarValue;
  }  
  
  public void setShowSegmentLabel(boolean b) {
    this.showSegmentLabel = b;
  }
   
  public boolean isShowSegmentLabel() {
    return showSegmentLabel;
  }
  
  public void setSegmentLabelFitPolicy(int fit) {
    this.segmentLabelFitPolicy = fit;
  }
  
  public int getSegmentLabelFitPolocy() {
    return segmentLabelFitPolicy;
  }

  public void setSegmentLabelStyle(TextStyle ts) {
    segmentLabelStyle = ts;
  }

  public TextStyle getSegmentLabelStyle() {
    return segmentLabelStyle;
  }

  public void setSegmentLabelFormat(SASFormat f) {
    segmentLabelFormat = f;
  }

  public SASFormat getSegmentLabelFormat() {
    return segmentLabelFormat;
  }

  public void setUseEdgeColor(boolean b) {
    useEdgeColor = b;
  }
  
  public void setUseEdgePattern(boolean b) {
    useEdgePattern = b;
  }
  
  public void setUseLabelColor(boolean b) {
    useLabelColor = b;
  }
  
  public boolean isUseLabelColor(){
    return useLabelColor;
  }

  public void setLabelFormat(SASFormat fmt) {
    labelFormat= fmt;
  }

  public TextStyle getLabelStyle() {
    return labelStyle;
  }

  public void setLabelStyle(TextStyle aLabelStyle) {
    labelStyle = aLabelStyle;
  }

  public byte getLabelPosition() {
    return labelPosition;
  }
  
  public void setLabelPosition(byte aLabelPosition) {
    labelPosition = aLabelPosition;
  }
  
  public boolean isAutoRotateLabel() {
    return autoRotateLabel;
  }
  
  public void setAutoRotateLabel(boolean rotate) {
    autoRotateLabel = rotate;
  }
   
  public boolean isRotateLabelAsNeeded(){
    return rotateLabelAsNeeded;
  }
  
  public void setRotateLabelAsNeeded(boolean rotate){
    rotateLabelAsNeeded = rotate;
  }
  
  public boolean isLabelInsidePreferred(){
    return labelInsidePreferred;
  }
  
  public void setLabelInsidePreferred(boolean b){
    labelInsidePreferred = b;
  }

  public boolean isFillOn() {
    return fillOn;
  }
 
  public void setFillOn(boolean b) {
    fillOn = b;
  }
  
  public void setFillStyle(FillAttrs fs) {
    fillStyle = fs;
  }
	
  public FillAttrs getFillStyle() {
    return fillStyle;
  }

  public boolean isEdgeOn() {
    return edgeOn;
  }

  public void setEdgeOn(boolean b) {
    edgeOn = b;
  }
  
  public LineAttrs getEdgeStyle() {
    return edgeStyle;
  }

  public void setEdgeStyle(LineAttrs s) {
    edgeStyle = s;
  }
  
  public void setFillPatternOn(boolean b){
    fillPatternOn = b;
  }
  
  public boolean isFillPatternOn(){
    return fillPatternOn;
  } 
  
  public void setFillPatternStyle(FillPatternAttrs s){
    fillPatternStyle=s;
  }
  
  public FillPatternAttrs getFillPatternStyle(){
    return fillPatternStyle;
  }
  
  public LineAttrs getReferenceStyle() {
    return referenceStyle;
  }

  public void setReferenceStyle(LineAttrs s) {
    referenceStyle = s;
  }
  
  public LineAttrs getErrorStyle() {
    return errorStyle;
  }

  public void setErrorStyle(LineAttrs s) {
    errorStyle = s;
  }
  
  public boolean isConnectOn() {
    return connectOn;
  }

  public void setConnectOn(boolean b) {
    connectOn = b;
  }
  
  public LineAttrs getConnectStyle() {
    return connectStyle;
  }

  public void setConnectStyle(LineAttrs s) {
    connectStyle = s;
  }
  
  public double getBarWidth() {
    return barWidth;
  }

  public void setBarWidth(double width) {
    barWidth = width;
  }
 
  public void setClusterWidth(double width) {
    clusterWidth = width;
  }
  
  public double getClusterWidth() {
    return clusterWidth;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int o) {
    // The category range is rebuilt at once, on x for vertical and on y for horizontal bars, and a
    // range event fires if the range object changes.
    order = o;

    // reset the data range when order changes
    if (orientation == VERTICAL)
      updateXRange();
    else
      updateYRange();
  }

  public boolean isCategorySortVarDefined() {
    return categorySortVar != null;
  }
 
  public Color [] getGroupColors(String type){
    // Returns colors for the types "fill", "line" or "fillPattern", matched without case; any
    // other type returns an empty array.
    Color [] colors = new Color[0];    
    
    if (type.equalsIgnoreCase("fill")) {
      // Per-group fill colors need a color variable and encoder and no gradient colors; otherwise
      // a single fill color is returned.
      if (!isGradientColor() && colorVar != null && colorEncoder != null) {
        // An index column takes over color selection entirely.
        if (indexVar != null)
          return getIndexedGroupColors(Roles.COLOR);
        
        HashMap ht = colorEncoder.colorList;
  
        // Values come in group order, and ht maps each value to its encoder color.
        String[] values = getUniqueValues(Roles.COLOR);
  
        // OLAP: one color per distinct top-level value
        if (StatGraph.isOLAP()) {
          // OLAP data gets one color per distinct top-level value: the first value seen under each
          // top-level value supplies its color, so values under two parents give two colors.
          colors = new Color[getGroupValues().length];

          ArrayList gValues = new ArrayList();
          int cnt = 0;
          for (int i = 0; i < values.length; i++) {
            String str = getTopLevelValue(values[i]);

            if (!gValues.contains(str)) {
              colors[cnt++] = (Color) ht.get(values[i]);
              gValues.add(str);
            }
          }
        } else {
          colors = new Color[values.length];
  
          for (int i = 0; i < values.length; i++) {
            
            // setup basic colors for fill 
            if (hasAttrVar("GROUP")){
              DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
              Color c = groupAttrMapper.getFillColor(values[i]);
              if (c != null) {
                // With useFillTransparency the fill style transparency wins over the map's own
                // fill transparency for that value.
                if (useFillTransparency)
                  colors[i] = applyDataTransparency(c, fillStyle.getTransparency()); 
                else
                  colors[i] = applyTransparency(c, groupAttrMapper.getFillTransparency(values[i])); 
              } else {
                colors[i] = (Color) ht.get(values[i]);
              }
            } else {
              colors[i] = (Color) ht.get(values[i]);
            } 
          }
        } 
      } else {        
        // No per-group colors: one fill color with data transparency applied.
        colors = new Color[] { applyDataTransparency(fillStyle) };
      }
      
    } else if (type.equalsIgnoreCase("line")){

      // Line colors also require that the edge color is not forced.
      if (!isGradientColor() && lineColorVar != null && lineColorEncoder != null && !useEdgeColor) {
        if (indexVar != null)
          return getIndexedGroupColors(Roles.LINECOLOR);

        HashMap ht = lineColorEncoder.colorList;
        // Values come from getLineColorValues rather than getUniqueValues, and attribute-map line
        // colors override encoder colors.
        String[] values = getLineColorValues();
        colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
          if (hasAttrVar("GROUP")){
            DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
            Color c = groupAttrMapper.getLineColor(values[i]);
            if (c != null) 
              colors[i] = applyDataTransparency(c);               
            else
              colors[i] = (Color) ht.get(values[i]);
          } else {
            colors[i] = (Color) ht.get(values[i]);
          }
        }
      } else {
        // Single edge color with data transparency.
        colors = new Color[] { applyDataTransparency(getEdgeStyle().getColor()) };
      }
      
    } else if (type.equalsIgnoreCase("fillPattern")){
      // Fill-pattern colors follow the same rules as line colors, including the attribute map's
      // line color override.
      if (!isGradientColor() && fillPatternColorVar != null && fillPatternColorEncoder != null) {
        if (indexVar != null)
          return getIndexedGroupColors(Roles.FILLPATTERNCOLOR);
        
        HashMap ht = fillPatternColorEncoder.colorList;
        String[] values = getLineColorValues();
        colors = new Color[values.length];
        for (int i = 0; i < values.length; i++) {
          
          if (hasAttrVar("GROUP")){
            DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
            Color c = groupAttrMapper.getLineColor(values[i]);
            if (c != null)
              colors[i] = applyDataTransparency(c);               
            else
              colors[i] = (Color) ht.get(values[i]);
          } else {
            colors[i] = (Color) ht.get(values[i]);
          }          
        }
      } else {
        // Single fill-pattern color from the pattern style.
        colors = new Color[] { applyDataTransparency(getFillPatternStyle())};
      }
    }
    
    return colors;
  }



    public String[] getGroupValues()
    { 	
	// Empty array without a group variable.
	String[] values = new String[0];
	if (groupVar == null) return values;
	
	// OLAP level variables list the children of a one-level subtree built from the group column;
	// other group variables use getUniqueValues, in group order.
	if (groupVar instanceof OLAPLevelVariable) {
	    OLAPVariableFactory fac = model.getOLAPVarFactory();
	    ArrayList list = new ArrayList();
	    list.add(groupVar.getColumnName());
	    DataTreeGroupNode n = fac.createSubTree (list);
	    values = new String[ n.getChildCount() ];
	    for (int i=0; i < values.length; i++)
		values[i] = n.getChildAt(i).toString();
	} else {
	    values = this.getUniqueValues( Roles.GROUP );
	}
	
	return values;
    }

    // 
    // return all unique values of the group variable
    //
    public String[] getOLAPGroupAllValues()
    { 	
	// Unlike getGroupValues, this lists every value of the OLAP group level, not only those
	// present in this overlay's rows.
	String[] values = new String[0];
	if (groupVar == null) return values;
	
	// Plain string group columns fall back to getUniqueValues.
	if (groupVar instanceof StringVectorVariable)
	  return this.getUniqueValues( Roles.GROUP );

	StringVariable allGroupVar = 
		StatGraph.getOLAPLevelVar( model, Short.valueOf(Roles.GROUP) );
	values = new String[ allGroupVar.getUniqueValueCount() ];

	for (int i=0; i < values.length; i++) {
	    try {
		// Missing values become empty strings so the array has no null entries.
		values[i] = allGroupVar.uniqueValue.getValue(i);
	    }
	    catch (MissingValueException mve) { values[i] = ""; }
 	}
	return values;
    }


    //
    // return the color array corresponding to each unique
    // group value.
    // 
    private Color[] getIndexedGroupColors(short rsd)
    {
	// Each unique value of the role gets the encoder color at its GROUPINDEX value minus 1, modulo
	// the color count; an index of 7 with 5 colors selects entry 6 % 5 = 1.
	Color[] cl;

	// rsd picks which encoder's color array supplies the colors.
	if (rsd == Roles.COLOR)
	    cl = colorEncoder.colorArray; 
	else if (rsd == Roles.FILLPATTERNCOLOR)
	    cl = fillPatternColorEncoder.colorArray; 
	else  
	    cl = lineColorEncoder.colorArray; 

	boolean numericColor = 
	    (model.getColumnClass( rsd ) == java.lang.Double.class);

	// The role values and the index column are processed together with the raw group, so the group
	// sort and the missing-group filter apply to both.
	StringVectorVariable colors = 
	    (StringVectorVariable) this.connectCategory(rsd, missingGroupOn);	  

	NumericVectorVariable indices = 
	    (NumericVectorVariable) this.connectRaw(Roles.GROUPINDEX);

	VariableProcessor vp = new VariableProcessor();
	vp.addVariable(colors);	
	vp.addVariable(indices);

	if (groupVar != null) {
      	    vp.addVariable(rawGroupVar);
      	    if (getGroupOrder() == 1)
        	vp.setSort(rawGroupVar, 1);
	    else if (getGroupOrder() == 2)
        	vp.setSort(rawGroupVar, 2);

      	    if (!missingGroupOn)
        	vp.setWhereExpression( "^(" + rawGroupVar.getName()
                                     + " IS MISSING)" );
    	}

	// One entry per unique value; values whose lookup throws MissingValueException stay null.
	Color lc[] = new Color[ colors.getUniqueValueCount() ];
	for (int i=0; i < colors.getUniqueValueCount(); i++) {
	    try { 
		// A color from the GROUP attribute map wins and skips the index lookup.
		if (hasAttrVar("GROUP")) {
		    DiscreteAttrMapper groupAttrMapper = 
			(DiscreteAttrMapper) getAttrVarMapper("GROUP");

		    String g = colors.uniqueValue.getValue(i);

		    if (rsd == Roles.COLOR) {
		    	Color c = groupAttrMapper.getFillColor(g);
		    	if (c != null) {
			    lc[i] = applyDataTransparency(c);
			    continue;
		    	} 
		    } else if (rsd == Roles.LINECOLOR) {
		    	Color c = groupAttrMapper.getLineColor(g);
		    	if (c != null) {
			    lc[i] = applyDataTransparency(c);
			    continue;
		    	} 
		    }
		}
		
		// With group order 3, entry i uses the first observation of the value at the mirrored
		// position, which reverses the order.
		int obs = (groupOrder == 3) ? colors.getFirstOccurringValueIndex(lc.length-1-i) :
								 colors.getFirstOccurringValueIndex(i);

		// GROUPINDEX values start at 1.
		int idx = (int) indices.value.getValue(obs)-1;

		if (rsd == Roles.COLOR) {
		    // Fill and fill-pattern colors take their style's transparency; line colors take the
		    // data transparency.
		    lc[i] = applyDataTransparency( cl[ idx%(cl.length) ], fillStyle.getTransparency() );
		} else if (rsd == Roles.FILLPATTERNCOLOR) {
		    lc[i] = applyDataTransparency( cl[ idx%(cl.length) ], fillPatternStyle.getTransparency()  );
		} else {
		    lc[i] = applyDataTransparency(cl[idx%(cl.length)]);
		}
	    } catch (MissingValueException mve) { }
	}

	return lc;
    }

    public String[] getRawUniqueValues(short rsd)
    {	
        // Multi-response charts use the response labels as their group values.
        if (isMultiResponse()) return multiResponseLabels;

	return super.getRawUniqueValues(rsd);
    }


    // 
    // return unique values of the given role, in group order
    //
    public String[] getUniqueValues(short rsd)
    {	
        // Multi-response charts return the response labels as the values of every role.
        if (this.isMultiResponse()) return multiResponseLabels;

	// The role variable is processed with the raw group so the group sort and the missing-group
	// exclusion shape the unique-value order.
	StringVariable group = 
	    	(StringVariable) this.connectCategory(rsd, missingGroupOn);

	VariableProcessor vp = new VariableProcessor();
	vp.addVariable( group );

	if (groupVar != null) {
      	    vp.addVariable(rawGroupVar);
      	    if (getGroupOrder() == 1)
        	vp.setSort(rawGroupVar, 1);
	    else if (getGroupOrder() == 2)
        	vp.setSort(rawGroupVar, 2);

      	    // The where expression removes observations whose raw group is missing.
      	    if (!missingGroupOn)
        	vp.setWhereExpression( "^(" + rawGroupVar.getName()
                                     + " IS MISSING)" );
    	}

	String gv[] = new String[ group.getUniqueValueCount() ];
	for (int i=0; i < gv.length; i++) {
	    try { 
		// Group order 3 returns the unique values in reverse.
		if (groupOrder == 3)
		  gv[i] = group.uniqueValue.getValue( gv.length-1-i );
		else
		  gv[i] = group.uniqueValue.getValue( i ); 
	    } catch (MissingValueException mve) { }
	}

	return gv;
    }
	
    protected void updateXRange()
    {
	// Vertical: x holds categories with the category format. Horizontal: x holds responses,
	// formatted with the 100-percent format, the multi-response format or the response format.
	DataRange newRange=null, oldRange=xRange;

	if (orientation == VERTICAL) {
	    newRange = getIndRange();
	    setFormat( newRange, Roles.CATEGORY );
	} else {
	    newRange = getDepRange();
	    if (group100) 
	    	newRange.setFormat(group100Format);
	    else {
	    	if (this.isMultiResponse())
		    setFormat( newRange, Roles.MULTI_RESPONSE );
	    	else
	    	    setFormat( newRange, Roles.RESPONSE );
	    }
	}
	
	xRange = newRange;

	byte dim = 1;
	RangeChangedEvent rce=null;

	// Event code 1 carries the new range when none existed, code 2 the old range when none
	// remains, and code 3 both when the range object changed; the same object fires nothing.
	if (oldRange == null && newRange != null)
	   rce = new RangeChangedEvent( this, (byte) 1, newRange, dim );
	else if (oldRange != null && newRange == null)
	   rce = new RangeChangedEvent( this, (byte) 2, oldRange, dim );
	else if (oldRange != newRange)
	   rce = new RangeChangedEvent( this, (byte) 3, oldRange,
		dim, newRange );

	if (rce != null) rcList.rangeChanged(rce);
    }

	
    protected void updateYRange()
    {
	// Mirror of updateXRange: vertical bars put responses on y and horizontal bars put categories
	// on y.
	DataRange newRange=null, oldRange=yRange;

	if (orientation == VERTICAL) {
	    newRange = getDepRange();
	    
	    if (group100) 
	    	newRange.setFormat(group100Format);
	    else {
	    	if (this.isMultiResponse())
		    setFormat( newRange, Roles.MULTI_RESPONSE );
	    	else
	    	    setFormat( newRange, Roles.RESPONSE );
	    }
	} else {
	    newRange = getIndRange();
	    setFormat( newRange, Roles.CATEGORY );
	}

	yRange = newRange;

	byte dim = 2;
	RangeChangedEvent rce=null;

	if (oldRange == null && newRange != null)
	   rce = new RangeChangedEvent( this, (byte) 1, newRange, dim );
	else if (oldRange != null && newRange == null)
	   rce = new RangeChangedEvent( this, (byte) 2, oldRange, dim );
	else if (oldRange != newRange)
	   rce = new RangeChangedEvent( this, (byte) 3, oldRange,
		dim, newRange );

	if (rce != null) rcList.rangeChanged(rce);
    }

	
    protected void updateYUpperErrorRange()
    {
	// An error range is built only from a connected error column with data; a single missing value
	// counts as no data.
	DataRange newRange=null, oldRange;

	oldRange = yUpperErrorRange;

	if (yUpperErrorVar != null) {
	    int num = yUpperErrorVar.getValueCount();

	    if ( num==1 && (yUpperErrorVar.isMissing(0)) ) 
		    num = 0;

	    if (num > 0) {
	    	// A per-page subset is used unless the response axis unions all pages.
	    	boolean subset = (orientation == VERTICAL) ? !yUnionAllPages : !xUnionAllPages;

	    	newRange = makeContinuousRange(yUpperErrorVar, Roles.YUERROR, subset);
	    	newRange.setLabel( yUpperErrorVar.getLabel() );
	    } else
	    	newRange = null;
	} 

	setFormat( newRange, Roles.RESPONSE );	

	// use the old range if both ranges are equal
	if (newRange != null && newRange.equals(oldRange))
	    newRange = oldRange;

	// When the contents are equal the old object is kept, so the stored identity does not change.
	yUpperErrorRange = newRange;

	// Code 9 matches the getDataRange case that returns this range.
	fireRangeEvent((byte) 9, oldRange, newRange);
     }

	
    protected void updateYLowerErrorRange()
    {
	// Same steps as the upper error range, for the lower error column, reported with code 10.
	DataRange newRange=null, oldRange;

	oldRange = yLowerErrorRange;

	if (yLowerErrorVar != null) {
	    int num = yLowerErrorVar.getValueCount();

	    if ( num==1 && (yLowerErrorVar.isMissing(0)) ) 
		    num = 0;

	    if (num > 0) {
	    	boolean subset = (orientation == VERTICAL) ? !yUnionAllPages : !xUnionAllPages;

	    	newRange = makeContinuousRange(yLowerErrorVar, Roles.YLERROR, subset);
	    	newRange.setLabel( yLowerErrorVar.getLabel() );
	    } else
	    	newRange = null;
	} 

	setFormat( newRange, Roles.RESPONSE );	

	// use the old range if both ranges are equal
	if (newRange != null && newRange.equals(oldRange))
	    newRange = oldRange;

	yLowerErrorRange = newRange;

	fireRangeEvent((byte) 10, oldRange, newRange);

     }

    // 
    // update the number of groups per category value
    //
    protected void updateNumberOfGroupPerCategory() 
    {
	// Without a group every category holds one bar, so no counts are kept.
	if (groupVar == null) return;

	VariableProcessor vp = new VariableProcessor();

	// Multi-response charts skip the observation subset and the CRD where clause.
	if (subset && !this.isMultiResponse() )
	    vp.setSubsetByObservation(subsetObs, subsetObsCount);

	// Grouping by category and then raw group makes each category's rows contiguous, which the run
	// counting below relies on.
	if (statistic != -1) {
	    vp.addGroupVariable(categoryVar);
	    vp.addVariable( groupVar, 0 );      
            vp.addGroupVariable(rawGroupVar);
	} else{
        vp.addVariable( categoryVar );
	    vp.addVariable( groupVar, 0 );
	    
	    vp.addGroupVariable(categoryVar);
	    vp.addGroupVariable(rawGroupVar);
	}

	if (!this.isMultiResponse())
	    this.addCRDWhereClause(vp);

     	if (model.getSrcModel().maxGroupsPerCategory == null)
	    model.getSrcModel().maxGroupsPerCategory = new HashMap();

     	// The key combines the category and group column names, with ".MissingGroup" appended when
     	// missing groups are shown, so overlays sharing those columns share one maximum.
     	overlayID = model.getColumnName(Roles.CATEGORY) 
		   + '.'
                   + model.getColumnName(Roles.GROUP);

	if (this.isMissingGroupOn())
	    overlayID = overlayID + ".MissingGroup";

	// The maximum starts from any value already stored under the key, so the stored value only
	// grows.
	int maxGroups = -1;
	if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null)
	    maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

	int numCats=categoryVar.getUniqueValueCount();
	// No categories: groupsPerCategory and the stored maximum are left as they were.
	if (numCats==0) return;

	groupsPerCategory = new int[ numCats ];
	
	int gCount = 1;
	int gIdx = 0;
	String catV = null;
	// Counts run lengths of equal category values: categories A, A, A, B, B give groupsPerCategory
	// [3, 2] and a maximum of 3. Numeric categories are compared by formatted value.
	for (int i = 0; i < categoryVar.getValueCount(); i++) {
	    try {
		// A missing category value neither ends nor extends the current run.
		String xv = discreteCategory?((StringVariable)categoryVar).value.getValue(i):
						 ((NumericVariable)categoryVar).formattedValue.getValue(i);
		if (catV == null) catV = xv;
		else if (xv.equals(catV)) gCount++;
		else {
		    groupsPerCategory[gIdx] = gCount;
		    if (gCount > maxGroups)
		    	maxGroups = gCount;
		    gIdx++;
		    gCount = 1;
		    catV = xv;
		}
	    } catch (MissingValueException mve) { }
	} 

	// The last run is stored after the loop ends.
	groupsPerCategory[gIdx] = gCount;
	if (gCount > maxGroups)
	    maxGroups = gCount;

	model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));
    }

    //
    // This method supports Overlay interface
    //
    public DataRange getDataRange( byte dimension )
    {
        // Response dimensions merge the error ranges into a new range, leaving the stored one
        // untouched; yRange [0, 10] with an upper error range reaching 12 returns [0, 12].
        ContinuousRange cr = null;
	switch (dimension) {
	case 1 :		
	    // Dimension 1 is merged only for horizontal bars, where x holds responses.
	    if (orientation == HORIZONTAL && xRange instanceof ContinuousRange) {
      		if (yUpperErrorRange == null 
          		&& yLowerErrorRange == null) return xRange;

      		double min = ((ContinuousRange) xRange).getMin();
      		double max = ((ContinuousRange) xRange).getMax();
      		cr = new ContinuousRange(min, max);
      		cr.setLabel(xRange.getLabel());
      		cr.setFormat(xRange.getFormat());
      		if (yUpperErrorRange != null)
          	    cr.union(yUpperErrorRange);
      		if (yLowerErrorRange != null)
          	    cr.union(yLowerErrorRange);
      		return cr;
        	} else
          		return xRange; 
	case 2 : 
	    // Dimension 2 is merged only for vertical bars, where y holds responses.
	    if (orientation == VERTICAL && yRange instanceof ContinuousRange) {
		if (yUpperErrorRange == null 
		    	&& yLowerErrorRange == null) return yRange;

		double min = ((ContinuousRange) yRange).getMin();
		double max = ((ContinuousRange) yRange).getMax();
		cr = new ContinuousRange(min, max);
		cr.setLabel(yRange.getLabel());
		cr.setFormat(yRange.getFormat());
		if (yUpperErrorRange != null)
		    cr.union(yUpperErrorRange);
		if (yLowerErrorRange != null)
		    cr.union(yLowerErrorRange);
		return cr;
	    } else
		    return yRange;  
	// Other codes return their stored range; unlisted codes return null.
	case 9 :	return yUpperErrorRange;
	case 10 :	return yLowerErrorRange;
	case 4 : 	return colorRange;
	case 17 : 	return lineColorRange;
	case 21 :  return fillPatternRange;	
	}

	return null;
    }


    //
    // This method supports Overlay interface
    //
    public void setChannel( Channel aChannel)
    {
	// A new root drops the elements built on the previous channel; the next draw rebuilds them.
	networkRoot = new NetworkRoot(aChannel);
    }

    //
    // This method supports Overlay interface
    //
    public void draw( Graphics g )
    {
	// Nothing is drawn before a channel is set.
	if (networkRoot == null) return;

	//
	// Note that the given Graphics object is not used.  
	// Drawing goes through the network root's channel.
	//
	Channel channel = networkRoot.getChannel();

	// A stale network is rebuilt first; if rebuilding fails nothing is drawn and needConnect stays
	// set, so the next draw tries again.
	if (needConnect)
	    if (! connectNetwork()) return;
	
	networkRoot.draw(channel, false);
    }

    //
    // This method supports Overlay interface
    //
    public void drawNoneClipped( Graphics g )
    {
	// networkRoot2 exists only after a connect built NOCLIP segment labels.
	if (networkRoot2 == null) return;

	//
	// Note that the given Graphics object is not used.  
	// Drawing goes through the network root's channel.
	//
	Channel channel = networkRoot2.getChannel();

	// Either draw method may trigger the rebuild, which refreshes both roots.
	if (needConnect)
	    if (! connectNetwork()) return;
	
	networkRoot2.draw(channel, false);
    }



    //
    // This method supports Overlay interface
    //
    public void select( )
    {
	// Selection drawing reuses the current network and never rebuilds it.
	if ((networkRoot == null) || needConnect) return ;

	Channel channel = networkRoot.getChannel();
	networkRoot.draw(channel, true);	
    }


    //
    // This method supports Overlay interface
    //
    public void setEncoder( byte dimension, Encoder encoder )
    {
	// An encoder of the wrong type for its dimension is ignored, and so is null, since null is not
	// an instance of any type; setEncoder therefore cannot clear an encoder.
	if (dimension == 1) {
	   if (! (encoder instanceof PositionEncoder)) return; 
	   xEncoder = (PositionEncoder) encoder;	
	}
	else if (dimension == 2) {
	   if (! (encoder instanceof PositionEncoder)) return;
	   yEncoder = (PositionEncoder) encoder;	
	} 
	else if (dimension == 4) {
	   if (! (encoder instanceof ColorEncoder)) return;
	   colorEncoder = (ColorEncoder) encoder;
	}
	else if (dimension == 15) { 
	   if (! (encoder instanceof LineEncoder)) return;
	   // Passing the encoder already held returns without marking the network stale.
	   if ((encoder != null) && encoder.equals(lineEncoder)) return;
	   lineEncoder = (LineEncoder) encoder;
	}                 
	else if (dimension == 17) {
	   if (! (encoder instanceof ColorEncoder)) return;
	   lineColorEncoder = (ColorEncoder) encoder;
	}
	else if (dimension == 21) {
	   if (! (encoder instanceof FillPatternEncoder)) return;
	   if ((encoder != null) && encoder.equals(fillPatternEncoder)) 
		return;
	   fillPatternEncoder = (FillPatternEncoder) encoder;
	}
	else if (dimension == 22) {
	   if (! (encoder instanceof ColorEncoder)) return;
	   if ((encoder != null) && encoder.equals(fillPatternColorEncoder)) 
		return;
	   fillPatternColorEncoder = (ColorEncoder) encoder;
	}
	else if (dimension == 9) {
	   if (! (encoder instanceof PositionEncoder)) return;
	   if ((encoder != null) && encoder.equals(yUpperErrorEncoder)) 
		return;
	   yUpperErrorEncoder = (PositionEncoder) encoder;
	}
	else if (dimension == 10) {
	   if (! (encoder instanceof PositionEncoder)) return;
	   if ((encoder != null) && encoder.equals(yLowerErrorEncoder)) 
		return;
	   yLowerErrorEncoder = (PositionEncoder) encoder;
	}

	// Any other accepted change, or an unlisted dimension code, marks the network for rebuilding.
	needConnect = true;
    }

    //
    // This method supports Overlay interface
    //
    public void setModel(CRD aModel) 
    {
	// Order matters: the variables come first, then the group counts, because getSubsettedDepRange
	// walks groupsPerCategory when it builds percent weights; then the position ranges and the
	// attribute ranges.
	super.setModel(aModel);

	connectVars();

        updateNumberOfGroupPerCategory();

	updateXRange();
	updateYRange();
	updateColorRange();
	updateLineColorRange();
	updateLineRange();
	updateFillPatternRange();
	updateYUpperErrorRange();
	updateYLowerErrorRange();
    }



    /**
     * Rebuilds the network: maps categories and responses to pixels, builds the color, pattern and
     * position pipelines, then adds the bar element, target markers, connect line, baseline,
     * segment labels, bar-value labels, data labels, error bars and highlight tags. It returns
     * false, leaving the network stale, whenever a required variable, range, encoder or map type
     * is missing.
     */
    @Override
    protected boolean connectNetwork() {
        // Skin settings are checked before anything is built.
        if (skinType != 0)
        {
            checkDataSkin();
        }

        if (categoryVar == null || xRange == null) {
            return false;
        }
        if (responseVar == null || yRange == null) {
            return false;
        }
        PositionEncoder ve;
        if (xEncoder == null) {
            return false;
        }
        if (yEncoder == null) {
            return false;
        }

        // The category encoder is x for vertical bars and y for horizontal ones.
        ve = orientation == VERTICAL ? xEncoder : yEncoder;

        ValueMap map = ve.getValueMap();
        // Discrete categories need a string-to-numeric map; anything else aborts the build.
        if (discreteCategory && !(map instanceof StringToNumericMap)) {
            return false;
        }

        NumericMapper catMapper = null;

        // catMapper turns each row's category into a pixel position along the category axis.
        if (discreteCategory) {
            catMapper = new StringToNumericMapper();
            ((StringToNumericMapper) catMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) catMapper).input.connectFrom(((StringVariable) categoryVar).value);
        } else {
            catMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) catMapper).setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) catMapper).input.connectFrom(((NumericVariable) categoryVar).value);
        }

        // stride is the pixel distance between neighboring categories; with a 100-pixel stride and
        // clusterWidth 0.85 a cluster spans 85 pixels.
        double stride = getStride();
        double barSize = clusterWidth*stride;
        // The offset changes sign on a reversed axis, so it follows data order rather than pixel
        // order.
        double discreteOffsetValue = discreteOffset * stride;
        if (ve.isReversed()) {
            discreteOffsetValue = -discreteOffsetValue;
        }

        // From here ve is the response encoder; it also maps the error and target values.
        ve = orientation == VERTICAL ? yEncoder : xEncoder;

        map = ve.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) {
            return false;
        }

        // responseMapper gives each bar end in pixels and baseMapper the baseline pixel shared by
        // all bars.
        ContinuousRangeToNumericMapper responseMapper = new ContinuousRangeToNumericMapper();
        responseMapper.setMap((ContinuousRangeToNumericMap) map);
        responseMapper.input.connectFrom(responseVar.value);

        ContinuousRangeToNumericMapper baseMapper = new ContinuousRangeToNumericMapper();
        baseMapper.setMap((ContinuousRangeToNumericMap) map);
        baseMapper.input.setValue(baseline);

        // String key feeding the string-keyed color, pattern and attribute mappers; connected
        // below to the group values, or to reordered group values for reversed stacks.
        StringProperty groupPipe = new StringProperty();

        // Tooltip probe attached to the bar; reversed stacks replace it with a rearranged copy.
        Probe probe = this.probe;

        Object fillMapper = null;

        if (colorVar != null && colorEncoder != null) {
            map = colorEncoder.getValueMap();

            // Numeric color values go through whichever map type the color encoder holds, and
            // continuous maps also replace missing values with missingColorResponseColor; an
            // unknown map type aborts the build.
            if (numericColor) {
                if (map instanceof ContinuousRangeToColorMap) {
                    ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
                    crtcm.setMap((ContinuousRangeToColorMap) map);
                    crtcm.input.connectFrom(((NumericVectorVariable) colorVar).value);
                    fillMapper = crtcm;
                    ((ColorMapper) fillMapper).setReplaceMissingValues(true);
                    ((ColorMapper) fillMapper).setMissingReplacement(missingColorResponseColor);
                } else if (((Object) map) instanceof NumericToColorMap) {
                    NumericToColorMapper ntcm = new NumericToColorMapper();
                    ntcm.setMap((NumericToColorMap) (Object) map);
                    ntcm.input.connectFrom(((NumericVectorVariable) colorVar).value);
                    fillMapper = ntcm;
                } else if (((Object) map) instanceof DiscreteRangeToColorMap) {
                    DiscreteRangeToColorMapper drtcm = new DiscreteRangeToColorMapper();
                    drtcm.setMap((DiscreteRangeToColorMap) (Object) map);
                    drtcm.input.connectFrom(((NumericVectorVariable) colorVar).value);
                    fillMapper = drtcm;
                } else {
                    return false;
                }
            } else {
                if (map instanceof StringToColorMap)
                {
                    Color c;
                    StringToColorMapper stcm = new StringToColorMapper();
                    // Without an index column the encoder's string map is used directly. With one,
                    // a table is built per unique value from the encoder color at index minus 1,
                    // modulo the color count; a missing index uses the fill style color, and a
                    // missing value sets the missing replacement.
                    if (indexVar == null) {
                        stcm.setMap((StringToColorMap) map);
                    } else {
                        Color[] cl = colorEncoder.colorArray;
                        for (int i = 0; i < colorVar.getUniqueValueCount(); i++) {
                            int obs = ((StringVariable) colorVar).getFirstOccurringValueIndex(i);

                            try {
                                int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;

                                // A negative fill transparency means the data transparency applies
                                // instead.
                                if (fillStyle.getTransparency() < 0) {
                                    c = applyDataTransparency(cl[idx % cl.length]);
                                } else {
                                    c = Overlay.applyTransparency(cl[idx % cl.length], fillStyle.getTransparency());
                                }
                            } catch (MissingValueException e) {
                                c = applyDataTransparency(fillStyle);
                            }

                            try {
                                String gval = ((StringVariable) colorVar).uniqueValue.getValue(i);
                                stcm.add(gval, c);
                            } catch (MissingValueException e) {
                                stcm.setMissingReplacement(c, e.getMissingValue());
                            }
                        }
                    }

                    fillMapper = stcm;
                    // String color mappers read the group key pipe, not the color variable itself.
                    stcm.input.connectFrom(groupPipe);
                } else {
                    return false;
                }
            }
        }

        Object lineMapper = null;

        // Line colors follow the same rules as fill colors, using the edge color where the index
        // is missing.
        if (lineColorVar != null && lineColorEncoder != null) {
            map = lineColorEncoder.getValueMap();

            if (numericLineColor) {
                if (map instanceof ContinuousRangeToColorMap) {
                    ContinuousRangeToColorMapper crtcm = new ContinuousRangeToColorMapper();
                    crtcm.setMap((ContinuousRangeToColorMap) map);
                    crtcm.input.connectFrom(((NumericVectorVariable) lineColorVar).value);
                    lineMapper = crtcm;
                    ((ColorMapper) lineMapper).setReplaceMissingValues(true);
                    ((ColorMapper) lineMapper).setMissingReplacement(missingColorResponseColor);
                } else if (((Object) map) instanceof NumericToColorMap) {
                    NumericToColorMapper ntcm = new NumericToColorMapper();
                    ntcm.setMap((NumericToColorMap) (Object) map);
                    ntcm.input.connectFrom(((NumericVectorVariable) lineColorVar).value);
                    lineMapper = ntcm;
                } else if (((Object) map) instanceof DiscreteRangeToColorMap) {
                    DiscreteRangeToColorMapper drtcm = new DiscreteRangeToColorMapper();
                    drtcm.setMap((DiscreteRangeToColorMap) (Object) map);
                    drtcm.input.connectFrom(((NumericVectorVariable) lineColorVar).value);
                    lineMapper = drtcm;
                } else {
                    return false;
                }
            } else {
                if (map instanceof StringToColorMap)
                {
                    Color c;

                    StringToColorMapper stcm = new StringToColorMapper();
                    if (indexVar == null) {
                        stcm.setMap((StringToColorMap) map);
                    } else {
                        Color[] lcl = lineColorEncoder.colorArray;

                        for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {
                            int obs = ((StringVariable) lineColorVar).getFirstOccurringValueIndex(i);
                            try {
                                int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;
                                c = applyDataTransparency(lcl[idx % lcl.length]);
                            } catch (MissingValueException e) {
                                c = applyDataTransparency(getEdgeStyle().getColor());
                            }

                            try {
                                String gval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                                stcm.add(gval, c);
                            } catch (MissingValueException e) {
                                stcm.setMissingReplacement(c, e.getMissingValue());
                            }
                        }
                    }

                    lineMapper = stcm;
                    stcm.input.connectFrom(groupPipe);
                } else {
                    return false;
                }
            }
        }


        // Maps each line-variable value to a line pattern number, from the encoder's style list or
        // from the indexed style array; unknown or missing values take the edge style.
        StringToNumberMapper linePatternMapper = null;

        if (lineVar != null && lineEncoder != null) {
            linePatternMapper = new StringToNumberMapper();
            LineAttrs[] ll = lineEncoder.styleArray;
            HashMap ht = lineEncoder.styleList;

            LineAttrs ls;

            linePatternMapper.setReplaceMissingValues(true);
            linePatternMapper.setLabelMissingValues(true);
            linePatternMapper.input.connectFrom(groupPipe);
            for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {
                if (indexVar == null) {
                    try {
                        String lval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                        if (ht.get(lval) == null) {
                            ls = edgeStyle;
                        } else {
                            ls = (LineAttrs) ht.get(lval);
                        }
                    } catch (MissingValueException e) {
                        ls = edgeStyle;
                    }
                } else {
                    int obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(i);
                    try {
                        int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;
                        ls = ll[idx % ll.length];
                    } catch (MissingValueException e) {
                        ls = edgeStyle;
                    }
                }

                try {
                    String gval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                    linePatternMapper.add(gval, new Double(ls.getLinePattern()));
                } catch (MissingValueException e) {
                    linePatternMapper.setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
                }
            }
        }

        // Fill-pattern colors always use a string map, indexed the same way as fill colors.
        ColorMapper fillPatternColorMapper = null;

        if (fillPatternColorVar != null && fillPatternColorEncoder != null) {
            map = fillPatternColorEncoder.getValueMap();

            StringToColorMapper stcm = new StringToColorMapper();
            if (indexVar == null) {
                stcm.setMap((StringToColorMap) map);
            } else {

                Color c;
                Color[] fpcl = fillPatternColorEncoder.colorArray;
                for (int i = 0; i < fillPatternColorVar.getUniqueValueCount(); i++) {
                    int obs = ((StringVariable) fillPatternColorVar).getFirstOccurringValueIndex(i);
                    try {
                        int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;

                        if (fillPatternStyle.getTransparency() <0)
                            c = applyDataTransparency(fpcl[idx % fpcl.length]);
                        else
                            c = Overlay.applyTransparency(fpcl[idx % fpcl.length], fillPatternStyle.getTransparency());
                    } catch (MissingValueException e) {
                        c = applyDataTransparency(fillPatternStyle);
                    }

                    try {
                        String gval = ((StringVariable) fillPatternColorVar).uniqueValue.getValue(i);
                        stcm.add(gval, c);
                    } catch (MissingValueException e) {
                        stcm.setMissingReplacement(c, e.getMissingValue());
                    }
                }
            }

            fillPatternColorMapper = stcm;
            stcm.input.connectFrom(groupPipe);
        }

        // Pattern width and type are per-group pipes when a fill-pattern variable is mapped,
        // otherwise constants from the fill pattern style.
        NumericProperty fillPatternWidth = new NumericProperty();
        IntegerProperty fillPatternType = new IntegerProperty();

        if (fillPatternVar != null && fillPatternEncoder != null) {
            int p;

            int[] pat = fillPatternEncoder.patternArray;
            HashMap ht = fillPatternEncoder.patternList;

            StringToNumberMapper fillPatternTypeMapper = new StringToNumberMapper();
            StringToNumberMapper fillPatternWidthMapper = new StringToNumberMapper();

            fillPatternWidthMapper.setReplaceMissingValues(true);
            fillPatternWidthMapper.setLabelMissingValues(true);
            fillPatternTypeMapper.setReplaceMissingValues(true);
            fillPatternTypeMapper.setLabelMissingValues(true);

            fillPatternWidthMapper.input.connectFrom(groupPipe);
            fillPatternTypeMapper.input.connectFrom(groupPipe);

            for (int i = 0; i < fillPatternVar.getUniqueValueCount(); i++) {
                if (indexVar == null) {
                    try {
                        String fpval = ((StringVariable) fillPatternVar).uniqueValue.getValue(i);
                        if (ht.get(fpval) == null) {
                            // Pattern -1 stands for a value with no entry in the encoder's pattern
                            // list.
                            p = -1;
                        } else {
                            p = ((Integer) ht.get(fpval)).intValue();
                        }
                    } catch (MissingValueException e) {
                        p = -1;
                    }
                } else {
                    int obs = ((StringVariable) fillPatternVar).getFirstOccurringValueIndex(i);
                    try {
                        int idx = ((int) ((NumericVariable) indexVar).value.getValue(obs)) - 1;
                        p = pat[idx % pat.length];
                    } catch (MissingValueException e) {
                        p = -1;
                    }
                }

                try {
                    String gval = ((StringVariable) fillPatternVar).uniqueValue.getValue(i);
                    fillPatternWidthMapper.add(gval, new Double(FillPatternAttrs.getPatternWidth(p)));
                    fillPatternTypeMapper.add(gval, new Double(getGLFillPattern(p)));
                } catch (MissingValueException e) {
                    fillPatternWidthMapper.setMissingReplacement(FillPatternAttrs.getPatternWidth(p),
                                                                 e.getMissingValue());
                    fillPatternTypeMapper.setMissingReplacement(getGLFillPattern(p), e.getMissingValue());
                }
            }

            fillPatternWidth.connectFrom(fillPatternWidthMapper);
            fillPatternType.connectFrom(fillPatternTypeMapper);
        } else {
            int p = fillPatternStyle.getPattern();
            fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(p));
            fillPatternType.setValue(getGLFillPattern(p));
        }

        // Error and target values are mapped with the response encoder, whose map must be
        // continuous.
        NumericMapper yUpperErrorMapper = null;

        if (yUpperErrorVar != null && ve != null) {
            map = ve.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            yUpperErrorMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yUpperErrorMapper).setMap((ContinuousRangeToNumericMap) map);
        }

        NumericMapper yLowerErrorMapper = null;

        if (yLowerErrorVar != null && ve != null) {
            map = ve.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            yLowerErrorMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yLowerErrorMapper).setMap((ContinuousRangeToNumericMap) map);
        }

        NumericMapper targetMapper = null;

        if (targetVar != null && ve != null) {
            map = ve.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            targetMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) targetMapper).setMap((ContinuousRangeToNumericMap) map);
        }

        SASFormat format = null;

        // The category encoder's format is applied to discrete categories, and the response
        // encoder's to responses except in 100-percent mode.
        format = orientation == VERTICAL ? xEncoder.getInput().getFormat() : yEncoder.getInput().getFormat();

        if (format != null && discreteCategory) {
            categoryVar.setFormat(new GTKFormat(format));
        }

        format = orientation == VERTICAL ? yEncoder.getInput().getFormat() : xEncoder.getInput().getFormat();

        if (format != null && !group100) {
            responseVar.setFormat(new GTKFormat(format));
        }

        // One processor links every variable so the subset, where clause, sort and statistic apply
        // to all of them together; values read afterwards are the processed values.
        VariableProcessor vp = new VariableProcessor();

        if (subset && !isMultiResponse()) {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }

        // sort category before processor sees it
        categoryVar.setUniqueValueSort(0);

        // With a statistic, rows are grouped by category and raw group and each numeric column is
        // summarized with the same statistic, giving one row per bar.
        if (statistic != -1)  // some statistic
        {
            vp.addGroupVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(rawGroupVar);

                if (getGroupOrder() == 1) {
                    rawGroupVar.setUniqueValueSort(1);
                } else if (getGroupOrder() == 2) {
                    rawGroupVar.setUniqueValueSort(2);
                }
            }

            vp.addVariable(responseVar, statistic);

            if (categorySortVar != null) {
                vp.addVariable(categorySortVar, statistic);
            }

            if (yLowerErrorVar != null) {
                vp.addVariable(yLowerErrorVar, statistic);
            }

            if (yUpperErrorVar != null) {
                vp.addVariable(yUpperErrorVar, statistic);
            }

            if (targetVar != null) {
                vp.addVariable(targetVar, statistic);
            }
        } else // statistic == -1 implies normal processing
        {
            // Without a statistic every observation stays a bar; grouping by category then raw
            // group orders the rows so each category's groups are contiguous.
            vp.addVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(categoryVar);
                vp.addGroupVariable(rawGroupVar);

                if (getGroupOrder() == 1) {
                    rawGroupVar.setUniqueValueSort(1);
                } else if (getGroupOrder() == 2) {
                    rawGroupVar.setUniqueValueSort(2);
                }
            }

            vp.addVariable(responseVar);

            if (categorySortVar != null) {
                vp.addVariable(categorySortVar);
            }

            if (yLowerErrorVar != null) {
                vp.addVariable(yLowerErrorVar);
            }

            if (yUpperErrorVar != null) {
                vp.addVariable(yUpperErrorVar);
            }

            if (targetVar != null) {
                vp.addVariable(targetVar);
            }
        }

        // Gradient color columns are summarized with the color statistic.
        if (gradientColor) {
            if (colorVar != null) {
                vp.addVariable(colorVar, colorStatistic);
            }

            if (lineColorVar != null) {
                vp.addVariable(lineColorVar, colorStatistic);
            }
        }

        if (!isMultiResponse()) {
            addCRDWhereClause(vp);
        }

        BidirectionalAccumulatorByCategory accumStart = null;
        BidirectionalAccumulatorByCategory accumEnd = null;

        ContinuousRangeToNumericMapper accumStartMapper = null;
        ContinuousRangeToNumericMapper accumEndMapper = null;
        BidirectionalAccumulatorByCategory lineAccumulator = null;

        offsetCalculator = null;

        // cluster
        NumericPipe categoryMapper = catMapper;

        // Grouped bars: cluster positions are precomputed, or accumulators are built for stacks.
        if (groupVar != null) {
            String[] gvalues = StatGraph.isOLAP() ? getOLAPGroupAllValues() : getGroupValues();
            // build a hashmap: value string to "column category"
            HashMap value2ColumnCategory = new HashMap();
            // Maps each group value to its position in the full group-value list; values absent
            // from that list map to -1.
            for (int i = 0; i < groupVar.getUniqueValueCount(); i++) {
                try {
                    String v = ((StringVariable) groupVar).uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
                    value2ColumnCategory.put(v, new Integer(groupCategory_column));
                } catch (MissingValueException me) {
                    // no group
                }
            }
            // Clustered groups: every category's slot is divided by the largest group count seen
            // across categories, so clusters line up.
            if (groupDisplay == 0) {
                NumericVector barPosition = new NumericVector();

                int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

                // barSize becomes one bar's slot, rounded; 85 pixels over 3 groups gives 28.
                barSize = Math.round(barSize/maxGroups);

                int offset = 0;  // maintain record of previous categories' total sum

                groupVar.getUniqueValueCount();
                // Walks the rows category by category using groupsPerCategory, so the positions
                // line up with the processed row order.
                for (int i = 0;
                     i < categoryVar.getUniqueValueCount(); i++) {
                    ArrayList groupCategory = getSortedGroupCategory(offset, groupsPerCategory[i]);
                    for (int j = 0; j < groupsPerCategory[i]; j++) {
                        try {
                            // compute cluster position category by category
                            int pos;
                            // Group orders 1 and 2 are sorted by the processor, so the row order
                            // is the slot order; other orders look up the row's group category
                            // code in the list from getSortedGroupCategory, which is reversed for
                            // order 3.
                            if (groupOrder == 1 || groupOrder == 2) {
                                pos = j;
                            } else {
                                int currGroup = ((StringVariable) groupVar).category.getValue(offset + j);

                                pos = groupCategory.indexOf(new Integer(currGroup));
                            }
                            double x;
                            if (discreteCategory) {
                                x = ((StringToNumericMapper) catMapper).getValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                x = ((ContinuousRangeToNumericMapper) catMapper).getValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            // Centers the cluster: 3 groups of 28 pixels at category pixel x get a
                            // truncated shift of 28, giving bar centers at x − 28, x and x + 28.
                            x -= (int) ((groupsPerCategory[i] / 2.0 - .5) * barSize);
                            x += barSize * pos;
                            barPosition.addValue(x);
                        }
                        catch (MissingValueException e) {
                            // A missing category keeps its row with a NaN position.
                            barPosition.addValue(Double.NaN);
                        }
                    }

                    offset += groupsPerCategory[i];
                }

                // The precomputed positions replace the category mapper for bars, labels and error
                // bars.
                categoryMapper = barPosition;   // modified position mapper
                groupPipe.connectFrom(((StringVariable) groupVar).value);

                // 100-percent clustered bars scale each response by its weight, one over the
                // category total, before mapping it to pixels.
                if (group100) {
                    Calculator percent = new Calculator("inA*inB");
                    percent.inA.connectFrom(responseVar.value);
                    percent.inB.connectFrom(percentWeight);

                    responseMapper.input.connectFrom(percent);

                }
            } else   // stack (and 100)
            {
                // Stacked groups: accumulators turn responses into segment starts and ends within
                // each category code.
                NumericProperty catNoPipe = new NumericProperty();
                NumericProperty respPipe = new NumericProperty();
                double[] pctWeight = null;

                // For group order 3 each category's rows are rewritten in reversed group order
                // into new vectors, and indexLookup maps each new row to its old row; rows 4, 5, 6
                // of one category become rows 6, 5, 4.
                if (!isMultiResponse() && groupOrder == 3) {
                    int n = categoryVar.getValueCount();
                    int[] catNo = new int[n];
                    double[] resp = new double[n];
                    String[] grp = new String[n];
                    pctWeight = new double[n];
                    int[] indexLookup = new int[n];

                    groupVar.getUniqueValueCount();
                    responseVar.getValueCount();

                    int offset = 0;  // maintain record of previous categories' total sum
                    for (int i = 0; i < categoryVar.getUniqueValueCount(); i++) {
                        ArrayList groupCategory = getSortedGroupCategory(offset, groupsPerCategory[i]);
                        for (int j = 0; j < groupsPerCategory[i]; j++) {
                            int old_obs = 0;
                            int new_obs = 0;
                            try {
                                int pos;
                                if (groupOrder == 1 || groupOrder == 2) {
                                    pos = j;
                                } else {
                                    int currGroup = ((StringVariable) groupVar).category.getValue(offset + j);
                                    pos = groupCategory.indexOf(new Integer(currGroup));
                                }

                                old_obs = offset + j;
                                new_obs = offset + pos;
                                indexLookup[new_obs] = old_obs;
                                grp[new_obs] = ((StringVariable) groupVar).value.getValue(old_obs);
                                if (discreteCategory) {
                                    catNo[new_obs] = ((StringVariable) categoryVar).category.getValue(old_obs);
                                } else {
                                    catNo[new_obs] = ((NumericVariable) categoryVar).category.getValue(old_obs);
                                }
                                resp[new_obs] = responseVar.value.getValue(old_obs);

                                if (group100) {
                                    if (!percentWeight.isMissing(old_obs)) {
                                        pctWeight[new_obs] = percentWeight.getValue(old_obs);
                                    } else {
                                        pctWeight[new_obs] = Double.NaN;
                                    }
                                }
                            } catch (MissingValueException me) {
                                resp[new_obs] = Double.NaN;
                            }
                        }

                        offset += groupsPerCategory[i];
                    }

                    NumericVector catNoVector = new NumericVector();
                    NumericVector respVector = new NumericVector();
                    for (int i = 0; i < n; i++) {
                        catNoVector.addValue(catNo[i]);
                        respVector.addValue(resp[i]);
                    }
                    catNoPipe.connectFrom( catNoVector );
                    respPipe.connectFrom( respVector );

                    StringVectorVariable svv = new StringVectorVariable();
                    svv.setBlankMissing(false);
                    svv.connectFrom(grp);
                    groupPipe.connectFrom(svv.value);

                    // The probe pipes are rearranged with the same row mapping so tooltips match
                    // the reordered segments.
                    probe = rearrangeProbePipes(indexLookup);
                } else {
                    // Other orders feed the category codes, responses and group values straight
                    // through.
                    if (discreteCategory) {
                        catNoPipe.connectFrom( ((StringVariable) categoryVar).category );
                    } else {
                        catNoPipe.connectFrom( ((NumericVariable) categoryVar).category );
                    }
                    respPipe.connectFrom( responseVar.value );
                    groupPipe.connectFrom( (((StringVariable) groupVar).value) );
                }

                Calculator percent = null;
                // In 100-percent mode segments accumulate weighted responses; reordered stacks use
                // weights reordered to match.
                if (group100) {
                    percent = new Calculator("inA*inB");
                    percent.inA.connectFrom(respPipe);
                    if( groupOrder == 3 &&
                            pctWeight != null ) {
                        NumericVector percentWeight2 = new NumericVector();
                        for (int i=0; i < pctWeight.length; i++) {
                            percentWeight2.addValue(pctWeight[i]);
                        }
                        percent.inB.connectFrom(percentWeight2);
                    } else {
                        percent.inB.connectFrom(percentWeight);
                    }
                }

                // The two accumulators differ only in the post-accumulate setting; the one with it
                // on supplies the segment starts and the other the segment ends, both mapped to
                // pixels with the response map.
                accumStart = new BidirectionalAccumulatorByCategory();
                accumStart.category.connectFrom(catNoPipe);
                if (group100) {
                    accumStart.input.connectFrom(percent);
                } else {
                    accumStart.input.connectFrom(respPipe);
                }
                accumStart.setPostAccumulate(true);

                accumEnd = new BidirectionalAccumulatorByCategory();
                accumEnd.category.connectFrom(catNoPipe);
                if (group100) {
                    accumEnd.input.connectFrom(percent);
                } else {
                    accumEnd.input.connectFrom(respPipe);
                }
                accumEnd.setPostAccumulate(false);

                ve = orientation == VERTICAL ? yEncoder : xEncoder;

                map = ve.getValueMap();

                accumStartMapper = new ContinuousRangeToNumericMapper();
                accumStartMapper.setMap((ContinuousRangeToNumericMap) map);
                accumStartMapper.input.connectFrom(accumStart.value);

                accumEndMapper = new ContinuousRangeToNumericMapper();
                accumEndMapper.setMap((ContinuousRangeToNumericMap) map);
                accumEndMapper.input.connectFrom(accumEnd.value);
            }

            if (isConnectOn())
            {
                lineAccumulator = new BidirectionalAccumulatorByCategory();
                lineAccumulator.setStartValue(baseline);
                if (discreteCategory) {
                    lineAccumulator.category.connectFrom(((StringVariable) categoryVar).category);
                } else {
                    lineAccumulator.category.connectFrom(((NumericVariable) categoryVar).category);
                }
                lineAccumulator.input.connectFrom(responseMapper);
                lineAccumulator.setPostAccumulate(false);
            }
        }



        Calculator middle = new Calculator("(inA+inB)/2");
        middle.inA.connectFrom(baseMapper);
        if (groupVar != null && groupDisplay == 1) {
            middle.inA.connectFrom(accumStart);
        }
        middle.inB.connectFrom(responseMapper);

        if (yUpperErrorMapper != null) {
            ((ContinuousRangeToNumericMapper) yUpperErrorMapper).input.connectFrom(((NumericVariable) yUpperErrorVar).value);
        }
        if (yLowerErrorMapper != null) {
            ((ContinuousRangeToNumericMapper) yLowerErrorMapper).input.connectFrom(((NumericVariable) yLowerErrorVar).value);
        }

        if (targetMapper != null) {
            ((ContinuousRangeToNumericMapper) targetMapper).input.connectFrom(((NumericVariable) targetVar).value);
        }

        // Must run before the bar is built, since the bar takes skinImage below.
        loadSkinImage();

        // Discrete positions pass through the inherited offset calculator to apply discreteOffset;
        // continuous positions are used as they are.
        NumericPipe categoryPipe = discreteCategory ?
                makeOffsetCalculator(discreteOffsetValue, categoryMapper)
            : categoryMapper;

        // The network is rebuilt from scratch on every connect.
        networkRoot.removeAllElements();

        bar = new Bar();
        networkRoot.addElement(bar);
        bar.VGFRenderModeOn.setValue(StatGraph.VGF);

        bar.setSubpixelRendering(subpixelRendering);

        // The zero-height setting is applied only without groups or with clustered groups.
        if (groupVar == null || (groupVar != null && groupDisplay == 0)) {
            bar.setDisplayZeroHeightBar(displayZeroHeightBar);
        }

        bar.edgeOn.setValue(edgeOn);

        // Without any per-group color or line pattern mapping, the GROUP attribute variable is
        // removed.
        if ((fillMapper == null) && (lineMapper == null) && (linePatternMapper == null)) {
            removeAttrVar("GROUP");
        }

        // The attribute mapper reads the same group key and wraps the fill, line color and line
        // pattern mappers; line colors fall back to the fill-pattern color mapper.
        DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper) getAttrVarMapper("GROUP") : null;
        if (groupAttrMapper != null) {
            groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
            groupAttrMapper.setUseFillTransparency(useFillTransparency);
            groupAttrMapper.setLineTransparency(dataTransparency);
            groupAttrMapper.variable = groupPipe;
            groupAttrMapper.fillColorMapper = (ColorMapper) fillMapper;
            groupAttrMapper.lineColorMapper = lineMapper != null ? (ColorMapper) lineMapper : fillPatternColorMapper;
            groupAttrMapper.linePatternMapper = linePatternMapper;
            groupAttrMapper.addLineThicknessPipe("outline", getEdgeStyle().getWidth());
        }

        NumericProperty outlinePattern = new NumericProperty();
        // Per-group outline patterns apply only with a line pattern mapper, no forced edge pattern
        // and neither fill nor fill pattern; otherwise every bar uses the edge style pattern.
        if (linePatternMapper != null && !useEdgePattern && !fillOn && !fillPatternOn) {
            if (groupAttrMapper != null) {
                outlinePattern.connectFrom(groupAttrMapper.linePattern);
            } else {
                outlinePattern.connectFrom(linePatternMapper);
            }
        } else {
            outlinePattern.setValue(getEdgeStyle().getLinePattern());
        }

        if (edgeOn) {
            if (lineMapper != null && !useEdgeColor) {
                // A COLORRESPONSE attribute mapper recolors edges over the whole color range; if
                // it reports an error, the warning is printed and the line mapper's colors are
                // used instead.
                if (hasAttrVar("COLORRESPONSE")) {
                    RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                    ContinuousRange cr = getUnionAllColorRange();
                    double min = cr.getMin();
                    double max = cr.getMax();

                    String error = mapper.createColorMapper(min, max, true);
                    if (error != null) {
                        StatGraph.printWarning(error);
                        bar.edgeColor.connectFrom((ColorPipe) lineMapper);
                    } else {
                        mapper.setTransparency(dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) lineMapper).input;
                        bar.edgeColor.connectFrom(mapper.color);
                    }
                } else {
                    if ( groupAttrMapper != null && ! gradientColor ) {
                        bar.edgeColor.connectFrom(groupAttrMapper.lineColor);
                    } else {
                        bar.edgeColor.connectFrom((ColorPipe) lineMapper);
                    }
                }
            } else {
                bar.edgeColor.setValue(applyDataTransparency(getEdgeStyle().getColor()));
            }
        }



        bar.fillOn.setValue(fillOn);

        // Fill patterns are not drawn on extruded bars.
        if (fillPatternOn && !isExtrudedOverlay()) {
            bar.fillPatternOn.setValue(fillPatternOn);
            bar.fillPatternType.connectFrom(fillPatternType);
            bar.fillPatternWidth.connectFrom(fillPatternWidth);
            // Per-group pattern colors apply only when the pattern style has no color of its own.
            if ( fillPatternColorMapper != null &&
                 fillPatternStyle.getColor() == null ) {
                if ( groupAttrMapper != null ) {
                    bar.fillPatternColor.connectFrom( groupAttrMapper.lineColor );
                } else {
                    bar.fillPatternColor.connectFrom( fillPatternColorMapper );
                }
            } else {
                // Gradient colors without fill color the pattern from the line mapper.
                if ( gradientColor && !isFillOn() ) {
                bar.fillPatternColor.connectFrom((ColorPipe) lineMapper);
                } else {
                    bar.fillPatternColor.setValue(applyDataTransparency(fillPatternStyle));
                }
            }

            bar.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
        }

        bar.setSkin(skinImage);
        bar.setDPIScaleFactor((float) StatGraph.dataDPIScaleFactor);
        bar.setPixelBenderImages(pixelBenderImages);

        // Skin types 1 and 2 are not passed to the bar; it receives skinImage through setSkin
        // above.
        if ((skinType != 1) &&
            (skinType != 2)) {
            bar.setSkinType(skinType);
        }

        if (fillOn) {
            boolean showGradient = isExtrudedOverlay();
            // Extruded bars and the gradient fill types draw a two-color gradient from color1 to
            // color2.
            bar.gradientOn.setValue(showGradient || fillType == FILL_ALPHAGRADIENT || fillType == FILL_GRADIENT);
            bar.gradientDirection.setValue(1);
            if (fillMapper != null) {
                // A COLORRESPONSE attribute mapper supplies fill colors over the union color
                // range, falling back to the fill mapper with a printed warning when it reports an
                // error; the second color follows the fill type.
                if (hasAttrVar("COLORRESPONSE")) {
                    RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                    ContinuousRange cr = getUnionAllColorRange();
                    double min = cr.getMin();
                    double max = cr.getMax();

                    String error = mapper.createColorMapper(min, max);
                    if (error != null) {
                        StatGraph.printWarning(error);
                        bar.color1.connectFrom((ColorPipe) fillMapper);
                        if (fillType == FILL_SOLID) {
                            bar.color2.connectFrom((ColorPipe) fillMapper);
                        } else if (fillType == FILL_GRADIENT) {
                            bar.color2.setValue(applyDataTransparency(gradientEndColor));
                        }
                        else {
                            bar.color2.connectFrom(alphaColor((ColorPipe) fillMapper, colorVar.getValueCount(), endAlpha));
                        }
                    } else {
                        mapper.setTransparency(fillStyle.getTransparency() >= 0 ? fillStyle.getTransparency() : dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) fillMapper).input;
                        bar.color1.connectFrom(mapper.color);
                        if (fillType == FILL_SOLID) {
                            bar.color2.connectFrom(mapper.color);
                        } else if (fillType == FILL_GRADIENT) {
                            bar.color2.setValue(applyDataTransparency(gradientEndColor));
                        }
                        else {
                            bar.color2.connectFrom(alphaColor(mapper.color, colorVar.getValueCount(), endAlpha));
                        }
                    }
                } else {
                    // Extruded bars shade from a brighter copy of the fill color to the fill
                    // color; the brighter copy is a snapshot of count values, so it does not
                    // follow later changes in the mapper.
                    if (showGradient) {
                        int count = groupVar.getValueCount();
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            bar.color1.connectFrom(brighterColor(groupAttrMapper.fillColor,count));
                            bar.color2.connectFrom(groupAttrMapper.fillColor);
                        } else {
                            bar.color1.connectFrom(brighterColor((ColorPipe) fillMapper,count));
                            bar.color2.connectFrom((ColorPipe) fillMapper);
                        }
                    } else {
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            bar.color1.connectFrom(groupAttrMapper.fillColor);
                        } else {
                            bar.color1.connectFrom((ColorPipe) fillMapper);
                        }
                        // An alpha gradient fades the bar's own color to endAlpha, while a color
                        // gradient ends at the fixed gradientEndColor.
                        if (fillType == FILL_ALPHAGRADIENT) {
                            int count = gradientColor ? colorVar.getValueCount() : groupVar.getValueCount();
                            if ( groupAttrMapper != null && ! gradientColor ) {
                                bar.color2.connectFrom(alphaColor(groupAttrMapper.fillColor, count, endAlpha));
                            } else {
                                bar.color2.connectFrom(alphaColor((ColorPipe) fillMapper, count, endAlpha));
                            }
                        }
                        else if (fillType == FILL_GRADIENT) {
                            bar.color2.setValue(applyDataTransparency(gradientEndColor));
                        }
                    }
                }
            } else {
                // Without a fill mapper both colors are fixed values derived from the fill style.
                if (showGradient) {
                    bar.color1.setValue(brighterColor(applyDataTransparency(fillStyle)));
                    bar.color2.setValue(applyDataTransparency(fillStyle));
                } else {
                    bar.color1.setValue(applyDataTransparency(fillStyle));
                    if (fillType == FILL_ALPHAGRADIENT) {
                        bar.color2.setValue(alphaColor(applyDataTransparency(fillStyle), endAlpha));
                    }
                     else if (fillType == FILL_GRADIENT) {
                        bar.color2.setValue(applyDataTransparency(gradientEndColor));
                    }
                }
            }
        } else // not fill - color is lineColor
        {
            // Without fill the bar's main color is the line color, so edge-only bars keep their
            // group colors.
            if (lineMapper != null && !useEdgeColor) {
                if ( groupAttrMapper != null && ! gradientColor ) {
                    bar.color1.connectFrom(groupAttrMapper.lineColor);
                } else {
                    bar.color1.connectFrom((ColorPipe) lineMapper);
                }
            } else {
                bar.color1.setValue( applyDataTransparency(getEdgeStyle().getColor()) );
            }
        }

        // Group outline thickness comes from the attribute mapper unless line thickness is forced;
        // otherwise every bar uses the edge style width.
        if ( !useLineThickness && hasAttrVar("GROUP") ) {
            bar.edgeWidth.connectFrom((IntegerPipe) groupAttrMapper.lineThickness.get("outline"));
        } else {
            bar.edgeWidth.setValue(getEdgeStyle().getWidth());
        }

        bar.edgePattern.connectFrom(outlinePattern);

        bar.setUserData(probe);

        // Discrete bars, and continuous bars without an explicit width, take barWidth of the slot,
        // about 0.85 × 28 = 23.8 pixels; otherwise intervalBarWidth is the pixel thickness.
        if ( discreteCategory || intervalBarWidth < 0.0 ) {
            barSize = barWidth * barSize;
        } else {
            barSize = intervalBarWidth;
        }
        bar.verticalOn.setValue(orientation == VERTICAL);
        bar.position.connectFrom(categoryPipe);
        bar.thickness.setValue(barSize);
        bar.startValue.connectFrom(baseMapper);
        bar.endValue.connectFrom(responseMapper);

        // Stacked bars replace the baseline start and response end with the accumulated segment
        // start and end.
        if (groupVar != null && groupDisplay == 1) {
            bar.startValue.connectFrom(accumStartMapper);
            bar.endValue.connectFrom(accumEndMapper);
        }

        // Extruded bars become three-dimensional, with depth scaled relative to the bar thickness.
        if (isExtrudedOverlay()) {
            bar.setTwoD(false);

            bar.transform.translateZ.setValue(0.5 * extrusionDepth);
            bar.transform.scaleZ.setValue(extrusionDepth / barSize);
        }

        if (targetMapper != null) {
            Bar bar2 = new Bar();
            networkRoot.addElement(bar2);
            bar2.verticalOn.setValue(orientation == VERTICAL);
            bar2.position.connectFrom(categoryPipe);
            bar2.thickness.setValue(barSize);
            bar2.startValue.connectFrom(baseMapper);
            bar2.endValue.connectFrom(baseMapper);
            bar2.fillOn.setValue(false);
            bar2.edgeOn.setValue(false);
            bar2.targetOn.setValue(true);
            bar2.targetValue.connectFrom(targetMapper);
            bar2.targetColor.setValue(applyDataTransparency(getTargetColor()));
            bar2.targetThickness.setValue(10.0 * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
            bar2.targetLineThickness.setValue(1.0 * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
        }

        // Connect lines join bar ends in position order, only for charts without a group variable.
        if ( isConnectOn() && groupVar == null )  // only no group variables case implemented
        {
            LineConnector lineConnector = new LineConnector();
            lineConnector.setMultipleGroup( true );
            lineConnector.setPresortRequired(true);
            networkRoot.addElement(lineConnector);

            if( orientation == VERTICAL ) {
                lineConnector.pointX.connectFrom(categoryPipe);
                lineConnector.pointY.connectFrom(responseMapper);
            } else {
                lineConnector.pointY.connectFrom(categoryPipe);
                lineConnector.pointX.connectFrom(responseMapper);
                lineConnector.setSkipMissingOnXAxis(true);
            }

            lineConnector.color.setValue(applyDataTransparency(getConnectStyle().getColor()));
            lineConnector.setStipple(getConnectStyle().getStipplePattern(),
                                     getConnectStyle().getStippleFactor());

            lineConnector.linePattern.setValue(getConnectStyle().getLinePattern());
            lineConnector.lineWidth.setValue(getConnectStyle().getWidth());
            lineConnector.setUserData(probe);
            lineConnector.setConnectionOrder(connectionOrder);

            lineConnector.setSkipMissingOn(connectSkipMiss);
        }

        // The baseline spans the whole category axis at the baseline pixel.
        if ( baselineOn ) {
            LineSegment barBaseline = new LineSegment();
            networkRoot.addElement( barBaseline );

            if( orientation == VERTICAL ) {
                barBaseline.beginX.setValue(xEncoder.getLowerLimit());
                barBaseline.beginY.connectFrom(baseMapper);
                barBaseline.endX.setValue(xEncoder.getUpperLimit());
                barBaseline.endY.connectFrom(baseMapper);
            } else {
                barBaseline.beginY.setValue(yEncoder.getLowerLimit());
                barBaseline.beginX.connectFrom(baseMapper);
                barBaseline.endY.setValue(yEncoder.getUpperLimit());
                barBaseline.endX.connectFrom(baseMapper);
            }

            barBaseline.color.setValue(applyDataTransparency(baselineStyle));
            barBaseline.lineWidth.setValue(baselineStyle.getWidth());
            barBaseline.setStipple( baselineStyle.getStipplePattern(),
                                 baselineStyle.getStippleFactor() );
        }

        // Segment labels: values are read eagerly into vectors below, so the pipes are initialized
        // first.
        if (showSegmentLabel) {
            if (segmentLabelFitPolicy == SEGMENTLABEL_FIT_NOCLIP) {
                // make second NetworkRoot for unclipped labels
                if (networkRoot2 == null) {
                    networkRoot2 = new NetworkRoot(networkRoot.getChannel());
                } else {
                    networkRoot2.removeAllElements();
                }
            }

            // Stacked groups read the accumulators; other bars read the response and baseline
            // mappers.
            if ( groupVar != null && groupDisplay == 1 ) {
                accumStart.init(new AInitAction(null));
                accumEnd.init(new AInitAction(null));
                accumStartMapper.init(new AInitAction(null));
                accumEndMapper.init(new AInitAction(null));
            } else {
                responseMapper.init(new AInitAction(null));
                baseMapper.init(new AInitAction(null));
            }

            SASFormat fmt;

            if (group100) {
                fmt = group100Format;
            } else {
                if (segmentLabelFormat != null) {
                    fmt = segmentLabelFormat;
                } else {
                    if (isMultiResponse()) {
                        fmt = getFormat(Roles.MULTI_RESPONSE);
                    } else {
                        fmt = getFormat(Roles.RESPONSE);
                    }

                    if (fmt == null) {
                        fmt = DataModel.defaultFormat;
                    } else if (fmt.getFormatDescription().isDecimalWidthSupported()) {
                        int w = fmt.getFormatDescription().getMaxWidth();
                        int d = fmt.getDecimalWidth();
                        fmt = SASFormat.getInstance(fmt.getBaseFormatName() + Integer.toString(w).trim() + "." + Integer.toString(d).trim());
                        fmt.setInsertBlanks(false);
                    }
                }
            }

            int n = categoryVar.getValueCount();
            StringVector lab = new StringVector();
            NumericVector midResp = new NumericVector();

            for (int i = 0;
                 i < n; i++) {
                try {
                    double mid;
                    double rVal;
                    // A stacked segment is labeled with its own value at the middle of its
                    // accumulated span; other bars show their response, weighted in 100-percent
                    // mode, halfway between the response and the baseline.
                    if ( groupVar != null && groupDisplay == 1 )
                    {
                        rVal = accumEnd.input.getValue(i);
                        double d1 = accumStart.value.getValue(i);
                        double d2 = accumEnd.value.getValue(i);
                        mid = 0.5*(d1 + d2);
                    } else
                    {
                        rVal = responseVar.value.getValue(i);
                        if (group100) rVal *= percentWeight.getValue(i);

                        mid = 0.5*(rVal + baseline);
                    }

                    midResp.addValue(mid);
                    // THIN blanks labels larger than their bar; for horizontal bars the thickness
                    // runs vertically, so width and height are swapped first.
                    if (segmentLabelFitPolicy != SEGMENTLABEL_FIT_THIN) {
                        lab.addValue(fmt.format(new Double(rVal)).trim());
                    } else {
                        double w = barSize, h;
                        if (groupVar != null && groupDisplay == 1) {
                            h = Math.abs(accumEndMapper.getValue(i) - accumStartMapper.getValue(i));
                        } else {
                            h = Math.abs(responseMapper.getValue(i) - baseMapper.getValue(i));
                        }
                        if (orientation == HORIZONTAL) {
                            double temp = h;
                            h = w;
                            w = temp;
                        }
                        lab.addValue(thinSegmentLabel(fmt.format(new Double(rVal)).trim(), w, h, segmentLabelStyle.getFont()));
                    }
                } catch (MissingValueException e) {
                    // Missing values keep index alignment with a NaN position and an empty label.
                    midResp.addValue(Double.NaN);
                    lab.addValue("");
                }
            }

            ve = orientation == VERTICAL ? xEncoder : yEncoder;

            NumericPipe cMapper;
            // Clustered groups reuse the cluster positions; other bars map the category values
            // again.
            if ( (groupVar != null && groupDisplay == 0) ) {
                cMapper = categoryMapper;
            } else { // none or group stack
                if (discreteCategory) {
                    cMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) cMapper).setMap((StringToNumericMap) ve.getValueMap());
                    ((StringToNumericMapper) cMapper).input.connectFrom(((StringVariable) categoryVar).value);
                } else {
                    cMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) cMapper).setMap((ContinuousRangeToNumericMap) ve.getValueMap());
                    ((ContinuousRangeToNumericMapper) cMapper).input.connectFrom(((NumericVariable) categoryVar).value);
                }
            }

            NumericPipe cPipe = discreteCategory ?
                                makeOffsetCalculator(discreteOffsetValue, cMapper) 
                              : cMapper;

            ve = orientation == VERTICAL ? yEncoder : xEncoder;

            // Broken axes need their broken value map so labels land on the right piece of the
            // axis.
            ContinuousRangeToNumericMapper rMapper = new ContinuousRangeToNumericMapper();
            if (ve instanceof BrokenPositionEncoder) {
                rMapper.setMap(((BrokenPositionEncoder) ve).getBrokenValueMap());
            } else {
                rMapper.setMap((ContinuousRangeToNumericMap) ve.getValueMap());
            }

            rMapper.input.connectFrom(midResp);

            ColorProperty color = new ColorProperty();

            // Labels take the fill mapper's colors when the segment label color is off.
            if (!useSegmentLabelColor) {
                color.connectFrom((ColorPipe) fillMapper);
            } else {
                color.setValue(applyDataTransparency(segmentLabelStyle.getColor()));
            }

            RasterLabel label = new RasterLabel();

            label.string.connectFrom(lab); // formatted, blanks trimmed
            label.trimOn.setValue(true);
            label.color.connectFrom(color);
            label.fontName.setValue(segmentLabelStyle.getFont().getName());
            label.fontSize.setValue(segmentLabelStyle.getFont().getSize());
            label.fontStyle.setValue(segmentLabelStyle.getFont().getStyle());
            label.angle.setValue(0.0);

            if (orientation == VERTICAL) {
                label.transform.translateX.connectFrom(cPipe);
                label.transform.translateY.connectFrom(rMapper);
                label.horizontalJustification.setValue(1); // center
                label.verticalJustification.setValue(1);  // center
            } else {
                label.transform.translateX.connectFrom(rMapper);
                label.transform.translateY.connectFrom(cPipe);
                label.horizontalJustification.setValue(1);
                label.verticalJustification.setValue(1);
            }

            // NOCLIP labels go to the second root, which is drawn without clipping.
            if (segmentLabelFitPolicy == SEGMENTLABEL_FIT_NOCLIP) {
                networkRoot2.addElement(label);
            } else {
                networkRoot.addElement(label);
            }
        }

        // Bar-value labels are skipped when a margin method decided to drop them.
        if (showBarValue && !labelDropped) {
            SASFormat fmt;

            if (group100) {
                fmt = group100Format;
            } else {
                if (labelFormat != null) {
                    fmt = labelFormat;
                } else {
                    if (isMultiResponse()) {
                        fmt = getFormat(Roles.MULTI_RESPONSE);
                    } else {
                        fmt = getFormat(Roles.RESPONSE);
                    }

                    if (fmt == null) {
                        fmt = DataModel.defaultFormat;
                    } else if (fmt.getFormatDescription().isDecimalWidthSupported())
                    {
                        int w = fmt.getFormatDescription().getMaxWidth();
                        int d = fmt.getDecimalWidth();
                        fmt = SASFormat.getInstance(fmt.getBaseFormatName() +
                                       Integer.toString(w).trim() + "." +
                                       Integer.toString(d).trim());
                        fmt.setInsertBlanks(false);
                    }
                }
            }

            Object labelPipe = discreteCategory ? new StringProperty() : new NumericProperty();
            NumericProperty resp = new NumericProperty();
            StringProperty lab = new StringProperty();

            NumericVector catPos = new NumericVector();

            ColorVector colVec = new ColorVector();

            int labelCount = 0;
            // Stacked or 100-percent groups: one label per category for its positive total and
            // another for its negative total; in 100-percent mode they become fractions of the
            // combined magnitude, so totals 30 and −10 give 0.75 and −0.25.
            if ( positiveAccumulation != null &&
                 negativeAccumulation != null ) {
                // stack | 100
                Object labelVector = discreteCategory ? (Object) new StringVector() : (Object) new NumericVector();
                NumericVector rVals = new NumericVector();
                StringVector lVals = new StringVector();

                int n = categoryVar.getUniqueValueCount();
                for (int i = 0; i < n; i++) {
                    // With positive groups only, the divisor is the positive total alone.
                    double sum = positiveGroupOnly ? positiveAccumulation[i] : positiveAccumulation[i] + Math.abs(negativeAccumulation[i]);
                    try {
                        if (positiveAccumulation[i] > 0) {
                            if (discreteCategory) {
                                ((StringVector) labelVector).addValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            if (group100) {
                                double posV = positiveAccumulation[i] / sum;
                                rVals.addValue(posV);
                                lVals.addValue(fmt.format(new Double(posV)));
                            } else {
                                rVals.addValue(positiveAccumulation[i]);
                                lVals.addValue(fmt.format(new Double(positiveAccumulation[i])));
                            }
                            labelCount++;
                        }
                        // Negative totals are not labeled in 100-percent mode with positive groups
                        // only.
                        if (negativeAccumulation[i] < 0 &&
                            !(group100 && positiveGroupOnly) ) {
                            if (discreteCategory) {
                                ((StringVector) labelVector).addValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            if (group100) {
                                double negV = negativeAccumulation[i] / sum;
                                rVals.addValue(negV);
                                lVals.addValue(fmt.format(new Double(negV)));
                            } else {
                                rVals.addValue(negativeAccumulation[i]);
                                lVals.addValue(fmt.format(new Double(negativeAccumulation[i])));
                            }
                            labelCount++;
                        }

                        // A category whose totals are both 0 still gets one label at 0, blank when
                        // every response in it is missing.
                        if (positiveAccumulation[i] == 0 &&
                            negativeAccumulation[i] == 0 &&
                            !group100) {
                            // empty label when every response in the category is missing
                            boolean missing = isResponseAllMissing(categoryVar, responseVar, i);

                            if (discreteCategory) {
                                ((StringVector) labelVector).addValue(((StringVariable) categoryVar).uniqueValue.getValue(i));
                            } else {
                                ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).uniqueValue.getValue(i));
                            }
                            rVals.addValue(positiveAccumulation[i]);
                            if (missing) {
                                lVals.addValue("");
                            } else {
                                lVals.addValue(fmt.format(new Double(positiveAccumulation[i])));
                            }
                            labelCount++;
                        }

                    } catch (MissingValueException e) {
                        ;
                    }
                }

                if (discreteCategory) {
                    ((StringProperty) labelPipe).connectFrom((StringVector) labelVector);
                } else {
                    ((NumericProperty) labelPipe).connectFrom((NumericVector) labelVector);
                }
                resp.connectFrom(rVals);
                lab.connectFrom(lVals);

            } else {
                // cluster
                Object labelVector = discreteCategory ? (Object) new StringVector() : (Object) new NumericVector();
                NumericVector rVals = new NumericVector();
                StringVector lVals = new StringVector();

                // Cluster labels read color values eagerly, so the mappers are initialized first.
                if (fillMapper != null) {
                    ((ColorMapper) fillMapper).init(new AInitAction(null));
                }
                if (lineMapper != null) {
                    ((ColorMapper) lineMapper).init(new AInitAction(null));
                }

                // One label per observation; colVec records each labeled bar's color so clustered
                // labels can match their bars.
                for (int i = 0; i < responseVar.getValueCount(); i++) {
                    try {
                        double respV = responseVar.value.getValue(i);
                        if (group100) {
                            respV = respV * percentWeight.getValue(i);
                        }
                        rVals.addValue(respV);
                        if (discreteCategory) {
                            ((StringVector) labelVector).addValue(((StringVariable) categoryVar).value.getValue(i));
                        } else {
                            ((NumericVector) labelVector).addValue(((NumericVariable) categoryVar).value.getValue(i));
                        }
                        lVals.addValue(fmt.format(new Double(respV)));
                        labelCount++;

                        try {
                            // For clustered groups categoryMapper holds the precomputed cluster
                            // positions.
                            catPos.addValue(categoryMapper.getValue(i));
                        } catch (MissingValueException e) {
                            catPos.addValue(Double.NaN);
                        }
                        // The label color follows the bar: its fill color when filled, else its
                        // line color, else the edge color.
                        if (fillOn) {
                            // from bar color
                            if (fillMapper != null) {
                                if ( groupAttrMapper != null && ! gradientColor ) {
                                    colVec.addValue(groupAttrMapper.fillColor.getValue(i));
                                } else {
                                    colVec.addValue(((ColorMapper) fillMapper).getValue(i));
                                }
                            } else {
                                colVec.addValue(applyDataTransparency(fillStyle));
                            }
                        } else if (lineMapper != null && !useEdgeColor) {
                            // no fill - use line color
                            if ( groupAttrMapper != null && ! gradientColor ) {
                                colVec.addValue(groupAttrMapper.lineColor.getValue(i));
                            } else {
                                colVec.addValue(((ColorMapper) lineMapper).getValue(i));
                            }
                        } else {
                            colVec.addValue(applyDataTransparency(getEdgeStyle().getColor()));
                        }
                    } catch (MissingValueException e) {
                        ;
                    }
                }

                if (discreteCategory) {
                    ((StringProperty) labelPipe).connectFrom((StringVector) labelVector);
                } else {
                    ((NumericProperty) labelPipe).connectFrom((NumericVector) labelVector);
                }
                resp.connectFrom(rVals);
                lab.connectFrom(lVals);
            }

            ve = orientation == VERTICAL ? xEncoder : yEncoder;
            NumericPipe cMapper;
            if ( (groupVar != null && groupDisplay == 0) ) {
                cMapper = catPos;
            } else { // none or group stack
                if (discreteCategory) {
                    cMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) cMapper).setMap((StringToNumericMap) ve.getValueMap());
                    ((StringToNumericMapper) cMapper).input.connectFrom((StringProperty) labelPipe);
                } else {
                    cMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) cMapper).setMap((ContinuousRangeToNumericMap) ve.getValueMap());
                    ((ContinuousRangeToNumericMapper) cMapper).input.connectFrom((NumericProperty) labelPipe);
                }
            }

            NumericPipe cPipe = discreteCategory ?
                                makeOffsetCalculator(discreteOffsetValue, cMapper) 
                              : cMapper;

            ve = orientation == VERTICAL ? yEncoder : xEncoder;

            ContinuousRangeToNumericMapper rMapper = new ContinuousRangeToNumericMapper();
            if (ve instanceof BrokenPositionEncoder) {
                rMapper.setMap(((BrokenPositionEncoder) ve).getBrokenValueMap());
            } else {
                rMapper.setMap((ContinuousRangeToNumericMap) ve.getValueMap());
            }

            rMapper.input.connectFrom(resp);

            int scaledValueFontSize = -1;
            ColorProperty color = new ColorProperty();

            // Only clustered groups use per-bar colors; every other label uses the label style
            // color, as do clustered labels with useLabelColor.
            if (groupVar != null && groupDisplay == 0 && !useLabelColor) {
                color.connectFrom(colVec);
            } else {
                color.setValue(applyDataTransparency(labelStyle.getColor()));
            }

            RasterLabel label = new RasterLabel();

            label.string.connectFrom(lab);
            label.trimOn.setValue(true);
            label.color.connectFrom(color);
            label.fontName.setValue(labelStyle.getFont().getName());
            if (scaledValueFontSize > 0) {
                label.fontSize.setValue(scaledValueFontSize);
            } else {
                label.fontSize.setValue(labelStyle.getFont().getSize());
            }
            label.fontStyle.setValue(labelStyle.getFont().getStyle());
            label.angle.setValue(labelRotated ? 90.0 : 0.0);

            // trans adds a signed pixel offset to the mapped value so labels clear the bar end and
            // its edge.
            Calculator trans = new Calculator("inA + inB"); // +/- extra padding from the bar end
            NumericVector offset = new NumericVector();

            trans.inA.connectFrom(rMapper);
            trans.inB.connectFrom(offset);

            // for center justified
            NumericVector labelXPos = null;

            // Centered inside labels sit at the midpoint between value and baseline, so the
            // response mapper reads labelXPos instead, filled per label below.
            if (labelInside && insideLabelCenterJustification) {
                labelXPos = new NumericVector();
                rMapper.input.connectFrom(labelXPos);
            }

            IntegerVector just = new IntegerVector();
            boolean reverse = (orientation == VERTICAL ? yEncoder.isReversed() : xEncoder.isReversed());
            // When the response range collapses exactly to the baseline every label takes the
            // second branch.
            boolean labelAboveBaseline = statRange.getMax() == baseline && statRange.getMin() == baseline;

            for (int i = 0; i < labelCount; i++) {
                try {
                    // The first branch takes bars whose end lies at smaller pixel coordinates than
                    // the baseline: values below the baseline on a normal axis, values at or above
                    // it on a reversed axis, and any bar on a normal axis whose range maximum does
                    // not exceed the baseline. With baseline 0 and maximum 10, value −3 takes the
                    // first branch with a negative offset and value 5 the second with a positive
                    // one.
                    if (!labelAboveBaseline
                            && (!(resp.getValue(i) >= baseline) || !(statRange.getMax() > baseline) || reverse)
                            && (!(resp.getValue(i) < baseline) && !(statRange.getMax() <= baseline) || !reverse)) {
                        // Inside labels move toward the baseline instead of past the bar end.
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((resp.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(getExtraSpace() + extraPadding);
                                just.addValue(0);
                            }
                        } else {
                            offset.addValue(-((getExtraSpace() + extraPadding)));
                            if (orientation == VERTICAL) {
                                just.addValue(0);
                            } else {
                                just.addValue(2);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(resp.getValue(i));
                            }
                        }
                    } else {
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((resp.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(-((getExtraSpace() + extraPadding)));
                                just.addValue(2);
                            }
                        } else {
                            offset.addValue(getExtraSpace() + extraPadding);
                            if (orientation == VERTICAL) {
                                just.addValue(3);
                            } else {
                                just.addValue(0);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(resp.getValue(i));
                            }
                        }
                    }
                } catch (MissingValueException e) {
                    // A missing response adds no offset or justification entry.
                    ;
                }
            }

            // Vertical bars center labels across the bar and justify them along it; horizontal
            // bars do the reverse.
            if (orientation == VERTICAL) {
                label.transform.translateX.connectFrom(cPipe);
                label.transform.translateY.connectFrom(trans);
                label.horizontalJustification.setValue(1); // center
                label.verticalJustification.connectFrom(just);
            } else {
                label.transform.translateY.connectFrom(cPipe);
                label.transform.translateX.connectFrom(trans);
                label.horizontalJustification.connectFrom(just);
                label.verticalJustification.setValue(1);
            }

            networkRoot.addElement(label);
        }

        // Data labels from the LABEL column use the aligned labVar, catVar and respVar built by
        // createLabelVariables.
        if (labelVar != null && !labelDropped) {
            // same logistics for category as done by showBarValue
            ve = orientation == VERTICAL ? xEncoder : yEncoder;

            NumericPipe cMapper;
            if ( (groupVar != null && groupDisplay == 0) ) {
                cMapper = categoryMapper;
            } else { // none or group stack
                if (discreteCategory) {
                    cMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) cMapper).setMap((StringToNumericMap) ve.getValueMap());
                    ((StringToNumericMapper) cMapper).input.connectFrom(((StringVariable) catVar).value);
                } else {
                    cMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) cMapper).setMap((ContinuousRangeToNumericMap) ve.getValueMap());
                    ((ContinuousRangeToNumericMapper) cMapper).input.connectFrom(((NumericVariable) catVar).value);
                }
            }

            // Unlike the other label paths, this one always passes through the offset calculator.
            NumericPipe cPipe = makeOffsetCalculator(discreteOffsetValue, cMapper);

            ve = orientation == VERTICAL ? yEncoder : xEncoder;

            ContinuousRangeToNumericMapper rMapper = new ContinuousRangeToNumericMapper();
            if (ve instanceof BrokenPositionEncoder) {
                rMapper.setMap(((BrokenPositionEncoder) ve).getBrokenValueMap());
            } else {
                rMapper.setMap((ContinuousRangeToNumericMap) ve.getValueMap());
            }
            rMapper.input.connectFrom(respVar.value);

            ColorProperty color = new ColorProperty();

            // For clustered groups labels match the bar fill, or the line color when there is no
            // fill.
            if (groupVar != null && groupDisplay == 0 && !useLabelColor) {
                if (fillOn) {
                    if (fillMapper != null) {
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            color.connectFrom(groupAttrMapper.fillColor);
                        } else {
                            color.connectFrom((ColorPipe) fillMapper);
                        }
                    } else {
                        color.setValue(applyDataTransparency(fillStyle));
                    }
                } else { // no fill
                    if (lineMapper != null && !useEdgeColor) {
                        if ( groupAttrMapper != null && ! gradientColor ) {
                            color.connectFrom(groupAttrMapper.lineColor);
                        } else {
                            color.connectFrom((ColorPipe) lineMapper);
                        }
                    } else {
                        color.setValue(applyDataTransparency(getEdgeStyle().getColor()));
                    }
                }
            } else {
                color.setValue(applyDataTransparency(labelStyle.getColor()));
            }

            RasterLabel label = new RasterLabel();

            // Split labels come from the newline-joined strings built by
            // getInnerMarginWithSplittedLabels.
            if (dataLabelSplit) {

                label.string.connectFrom(splitDataLabelPipe);
            } else {
                if (numericLabel) {
                    label.string.connectFrom(((NumericVariable) labVar).formattedValue);
                } else {
                    label.string.connectFrom(((StringVariable) labVar).formattedValue);
                }
            }

            label.trimOn.setValue(true);
            label.color.connectFrom(color);
            label.fontName.setValue(labelStyle.getFont().getName());

            label.fontSize.setValue(labelStyle.getFont().getSize());

            label.fontStyle.setValue(labelStyle.getFont().getStyle());
            label.angle.setValue(labelRotated ? 90.0 : 0.0);

            Calculator trans = new Calculator("inA + inB"); // +/- extra padding from the bar end
            NumericVector offset = new NumericVector();

            trans.inA.connectFrom(rMapper);
            trans.inB.connectFrom(offset);

            // for center justified
            NumericVector labelXPos = null;

            if (labelInside && insideLabelCenterJustification) {
                labelXPos = new NumericVector();
                rMapper.input.connectFrom(labelXPos);
            }

            IntegerVector just = new IntegerVector();
            boolean reverse = (orientation == VERTICAL ? yEncoder.isReversed() : xEncoder.isReversed());
            // The collapse check uses the label responses, which for stacks are the category
            // totals.
            boolean labelAboveBaseline = respVar.getMax() == baseline && respVar.getMin() == baseline;

            for (int i = 0; i < labVar.getValueCount(); i++) {
                try {
                    if (!labelAboveBaseline
                            && (!(respVar.value.getValue(i) >= baseline) || !(respVar.getMax() > baseline) || reverse)
                            && (!(respVar.value.getValue(i) < baseline) && !(respVar.getMax() <= baseline) || !reverse)) {
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((respVar.value.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(getExtraSpace() + extraPadding);
                                just.addValue(0);
                            }
                        } else {
                            offset.addValue(-((getExtraSpace() + extraPadding)));
                            if (orientation == VERTICAL) {
                                just.addValue(0);
                            } else {
                                just.addValue(2);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(respVar.value.getValue(i));
                            }
                        }
                    } else {
                        if (labelInside && labelInsideBar[i]) {
                            if (insideLabelCenterJustification) {
                                offset.addValue(0.0);
                                just.addValue(1);
                                labelXPos.addValue((respVar.value.getValue(i) + baseline) * 0.5);
                            } else {
                                offset.addValue(-((getExtraSpace() + extraPadding)));
                                just.addValue(2);
                            }
                        } else {
                            offset.addValue(getExtraSpace() + extraPadding);
                            if (orientation == VERTICAL) {
                                just.addValue(3);
                            } else {
                                just.addValue(0);
                            }
                            if (labelXPos != null) {
                                labelXPos.addValue(respVar.value.getValue(i));
                            }
                        }

                    }
                } catch (MissingValueException e) {
                    // A missing response keeps alignment with a NaN offset.
                    offset.addValue(Double.NaN);
                    just.addValue(3);
                }
            }

            if (orientation == VERTICAL) {
                label.transform.translateX.connectFrom(cPipe);
                label.transform.translateY.connectFrom(trans);
                label.horizontalJustification.setValue(1); // center
                label.verticalJustification.connectFrom(just);
            } else {
                label.transform.translateY.connectFrom(cPipe);
                label.transform.translateX.connectFrom(trans);
                label.horizontalJustification.connectFrom(just);
                label.verticalJustification.setValue(1);
            }

            networkRoot.addElement(label);
        }


        // Cap half-width is 5 pixels per error line width, scaled by capScale and truncated; width
        // 1 with capScale 1.5 gives 7.
        int halfEB = 5 * errorStyle.getWidth();

        if (capScale != 1.0) {
            halfEB = (int) (capScale * halfEB);
        }

        // Upper error bars run from the bar end to the mapped error value at the category
        // position, with a cap of ±halfEB across the error end.
        if (yUpperErrorVar != null && yEncoder != null) {
            LineSegment yUpperError = new LineSegment();
            networkRoot.addElement(yUpperError);

            LineSegment yueEnd = new LineSegment();
            // Caps are configured even when hidden; they are only left out of the network.
            if ( errorCapVisible )
            {
              networkRoot.addElement(yueEnd);
            }

            // Both segments report tooltips through the upper error probe.
            yUpperError.setUserData(yueProbe);
            yueEnd.setUserData(yueProbe);

            if (orientation == VERTICAL) {
                yUpperError.beginX.connectFrom(categoryPipe);
                yUpperError.beginY.connectFrom(responseMapper);
                yUpperError.endX.connectFrom(categoryPipe);
                yUpperError.endY.connectFrom(yUpperErrorMapper);

                yueEnd.beginY.connectFrom(yUpperErrorMapper);
                yueEnd.endY.connectFrom(yUpperErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);
                yueEnd.beginX.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);
                yueEnd.endX.connectFrom(ce);
            } else {
                yUpperError.beginX.connectFrom(responseMapper);
                yUpperError.beginY.connectFrom(categoryPipe);
                yUpperError.endX.connectFrom(yUpperErrorMapper);
                yUpperError.endY.connectFrom(categoryPipe);

                yueEnd.beginX.connectFrom(yUpperErrorMapper);
                yueEnd.endX.connectFrom(yUpperErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);
                yueEnd.beginY.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);
                yueEnd.endY.connectFrom(ce);
            }

            yUpperError.color.setValue(applyDataTransparency(getErrorStyle().getColor()));
            yUpperError.lineWidth.setValue(getErrorStyle().getWidth());
            yUpperError.setStipple(getErrorStyle().getStipplePattern(),
                                   getErrorStyle().getStippleFactor());

            // The cap shares the bar segment's color and width pipes.
            yueEnd.color.connectFrom(yUpperError.color);
            yueEnd.lineWidth.connectFrom(yUpperError.lineWidth);
        }

        // Lower error bars mirror the upper ones, ending at the mapped lower error value.
        if (yLowerErrorVar != null && yEncoder != null) {
            LineSegment yLowerError = new LineSegment();
            networkRoot.addElement(yLowerError);

            LineSegment yleEnd = new LineSegment();
            if ( errorCapVisible )
            {
              networkRoot.addElement(yleEnd);
            }
            yLowerError.setUserData(yleProbe);
            yleEnd.setUserData(yleProbe);

            if (orientation == VERTICAL) {
                yLowerError.beginX.connectFrom(categoryPipe);
                yLowerError.beginY.connectFrom(responseMapper);
                yLowerError.endX.connectFrom(categoryPipe);
                yLowerError.endY.connectFrom(yLowerErrorMapper);

                yleEnd.beginY.connectFrom(yLowerErrorMapper);
                yleEnd.endY.connectFrom(yLowerErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);
                yleEnd.beginX.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);
                yleEnd.endX.connectFrom(ce);
            } else {
                yLowerError.beginX.connectFrom(yLowerErrorMapper);
                yLowerError.beginY.connectFrom(categoryPipe);
                yLowerError.endX.connectFrom(responseMapper);
                yLowerError.endY.connectFrom(categoryPipe);

                yleEnd.beginX.connectFrom(yLowerErrorMapper);
                yleEnd.endX.connectFrom(yLowerErrorMapper);

                Calculator cs = new Calculator("inA - inB");

                cs.inA.connectFrom(categoryPipe);
                cs.inB.setValue(halfEB);

                yleEnd.beginY.connectFrom(cs);

                Calculator ce = new Calculator("inA + inB");

                ce.inA.connectFrom(categoryPipe);
                ce.inB.setValue(halfEB);

                yleEnd.endY.connectFrom(ce);
            }

            yLowerError.color.setValue(applyDataTransparency(getErrorStyle().getColor()));
            yLowerError.lineWidth.setValue(getErrorStyle().getWidth());
            yLowerError.setStipple(getErrorStyle().getStipplePattern(),
                                   getErrorStyle().getStippleFactor());

            yleEnd.color.connectFrom(yLowerError.color);
            yleEnd.lineWidth.connectFrom(yLowerError.lineWidth);
        }

        // Conditional highlight tags: one image per highlight pipe at each bar's start, aligned by
        // response sign and shown where the pipe's boolean is true.
        if (isConditionalHilited()) {
            IntegerVector chHAlign = new IntegerVector();
            IntegerVector chVAlign = new IntegerVector();
            buildCHAlignments(chHAlign, chVAlign);

            for (int i = 0; i < getNumCHPipes(); i++) {
                BooleanVector bv = getCHPipe(i);

                com.ralnoro.graphics.util.gtk.gl.Image tag = RPFUtil.newTagElement(i, false, networkRoot.getChannel().getComponent());
                networkRoot.addElement(tag);
                if (orientation == HORIZONTAL) {
                    tag.transform.translateY.connectFrom(categoryPipe);
                    tag.transform.translateX.connectFrom(bar.startValue);
                } else {
                    tag.transform.translateX.connectFrom(categoryPipe);
                    tag.transform.translateY.connectFrom(bar.startValue);
                }
                tag.horizontalJustification.connectFrom(chHAlign);
                tag.verticalJustification.connectFrom(chVAlign);
                tag.visibility.connectFrom(bv);
            }
        }

        if (labelDropped) {
            printLabelDroppedMessage();
        }

        // Cleared only after a complete build.
        needConnect = false;

        return true;
    }


  
  private String thinSegmentLabel(String label, double width, double height, Font font) {
    // Returns the label unchanged when its visible advance fits width and its ascent plus descent
    // fits height, otherwise an empty string; an empty label is returned as it is.
    String thinnedLabel = label;

    if (label.length() > 0) {
      // Antialiased, without fractional metrics.
      FontRenderContext frc = new FontRenderContext(null, true, false);
      TextLayout tl = new TextLayout(label, font, frc);
      double w = tl.getVisibleAdvance();
      double h = tl.getAscent() + tl.getDescent();
      if (w > width || h > height) {
        thinnedLabel = "";
      }
    }
    return thinnedLabel;
  }

  private boolean isResponseAllMissing(Variable cVar, NumericVariable rVar, int catNo) {
    // Copies the category and response, groups responses by category with statistic code 6, and
    // returns true when row catNo of the summary is missing; a row past the end counts as not
    // missing.
    Variable catvar = discreteCategory ? new StringVariable() : new NumericVariable();
    if (discreteCategory)
      ((StringVariable)catvar).connectFrom((StringVariable)cVar);
    else
      ((NumericVariable)catvar).connectFrom((NumericVariable)cVar);
    NumericVariable respvar = new NumericVariable();
    respvar.connectFrom(rVar);
    VariableProcessor vp = new VariableProcessor();
    vp.addGroupVariable(catvar);
    vp.addVariable(respvar, 6);
    int n = respvar.getValueCount();
    if (catNo < n) {
      try {
        respvar.value.getValue(catNo);
      }
      catch (MissingValueException e) {
        return true;
      }
    }
    return false;
  }

  private void buildCHAlignments(IntegerVector chHAlign, IntegerVector chVAlign) {
    // One horizontal and one vertical justification per response row: horizontal bars use 0 for
    // nonnegative and 2 for negative values with vertical 1; vertical bars use 3 or 0 vertically
    // with horizontal 1. Missing responses keep the default entry.
    int valueCount = this.responseVar.getValueCount();

    chHAlign.setSize(valueCount);
    chVAlign.setSize(valueCount);
    for (int i = 0; i < valueCount; i++) {
      try {
        double respVal = this.responseVar.value.getValue(i);
        if (this.orientation == HORIZONTAL) {
          if (respVal >= 0)
            chHAlign.setValueAt(0, i);
          else
            chHAlign.setValueAt(2, i);

          chVAlign.setValueAt(1, i);
        }
        else {
          if (respVal >= 0)
            chVAlign.setValueAt(3, i);
          else
            chVAlign.setValueAt(0, i);

          chHAlign.setValueAt(1, i);
        }
      }
      catch (MissingValueException mve) {};
    }
  }
  
  private Color brighterColor(Color c) {
    if (c == null) return null;
    // Lightens in HSB space: saturation drops by 30 percent and brightness rises by 50 percent,
    // capped at 1, so saturation 0.8 and brightness 0.6 become 0.56 and 0.9. Color.getHSBColor
    // returns an opaque color, so any alpha is lost; null stays null.
    float[] vals = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    float hue = vals[0];
    float saturation = vals[1];
    float brightness = vals[2];
    final float S_PERCENTAGE = 0.3f;
    final float B_PERCENTAGE = 0.5f;

    float newSaturation = saturation - 1.0f * saturation * S_PERCENTAGE;
    float newBrightness = brightness + 1.0f * brightness * B_PERCENTAGE;

    newSaturation = (float) Math.min(1.0, newSaturation);
    newBrightness = (float) Math.min(1.0, newBrightness);

    return Color.getHSBColor(hue, newSaturation, newBrightness);
  }

  private ColorPipe brighterColor(ColorPipe pipe, int count) {
    ColorVector vec = new ColorVector();

    // Initializes the pipe and copies count lightened values into a fixed vector; missing values
    // become null entries.
    pipe.init(new AInitAction(null));
    for (int i = 0; i < count; i++) {
      try {
        Color c = pipe.getValue(i);
        vec.addValue(brighterColor(c));
      }
      catch (MissingValueException e) {
        vec.addValue((Color) null);
      }
    }
    return vec;
  }
  
  static int getGLFillPattern(int pattern) {
    // Maps pattern types 1 to 4 onto 0 to 3; type 0 and unknown types give -1.
    int type = FillPatternAttrs.getPatternType(pattern);
    switch (type) {
      case 0:
        return -1;
      case 1:
        return 0;
      case 2:
        return 1;
      case 3:
        return 2;
      case 4:
        return 3;
      default:
        return -1;
    }
  }

  private ArrayList getSortedGroupCategory(int offset, int numGroups) {
    // For orders other than 1 and 2, returns the group category codes of the category's rows in
    // row order, reversed for order 3; callers find each row's slot with indexOf. Orders 1 and 2
    // return null because the rows are already in slot order.
    if (this.groupOrder != 1 && this.groupOrder != 2) {
      ArrayList category = new ArrayList();

      for (int i = offset; i < offset + numGroups; i++) {
        try {
          category.add(new Integer(((StringVariable) this.groupVar).category.getValue(i)));
        }
        catch (Exception e) {};
      }

      if (this.groupOrder == 3) {
        ArrayList ll = new ArrayList();

        for (int j = category.size() - 1; j >= 0; j--) {
          ll.add(category.get(j));
        }

        category = ll;
      }

      return category;
    }
    return null;
  }

  private ArrayList getSortedGroupCategory(int offset, int numGroups, HashMap value2ColumnCategory) {
    // Variant for group order 0: returns the sorted positions of the rows' group values in the
    // full value list, skipping values that are not found; other orders return null.
    if (this.groupOrder != 0)
      return null;

    ArrayList category = new ArrayList();

    for (int i = offset; i < offset + numGroups; i++) {
      try {
        String v = ((StringVariable) this.groupVar).value.getValue(i);
        int gcat = ((Integer) value2ColumnCategory.get(v)).intValue();

        if (gcat >= 0)
          category.add(new Integer(gcat));
      }
      catch (Exception e) {};
    }
    Collections.sort(category);
    return category;
  }

  private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
    // Linear search; -1 when the value is absent.
    for (int g = 0; g < gvalues.length; g++)
      if (gvalues[g].equals(gv))
        return g;

    return -1;
  }

  private void verifySummarizedData() {
    // With a statistic the data is summarized anyway, so nothing needs checking.
    if (this.statistic != -1) return;

    FrequencyVariable freq = new FrequencyVariable();
    Variable cat;
    if (this.discreteCategory)
    	cat = connectCategory(Roles.CATEGORY, this.missingCategoryOn);
    else {
        cat = new NumericVectorVariable();
        ((NumericVectorVariable)cat).connectFrom(this.model.getDoubleColumn(Roles.CATEGORY));}

    Variable grp = connectCategory(Roles.GROUP, this.missingGroupOn);
    VariableProcessor vp = new VariableProcessor();
    if (this.subset)
      vp.setSubsetByObservation(this.subsetObs, this.subsetObsCount);

    vp.addGroupVariable(cat);
    if (this.groupVar != null)
      vp.addGroupVariable(grp);

    // Counts observations per category and group with statistic code 2; a maximum above 1 means
    // several rows would draw one bar, so a warning is printed.
    vp.addVariable(freq, 2);
    addCRDWhereClause(vp);
    if (freq.getMax() > 1)
      StatGraph.printWarning(RB.getStringResource("BarOverlay.", "nonsummarized.txt"));
  }
    
  @Override
  protected void addTooltip(VariableProcessor vp, String role, Probe p) {
    // Roles missing from roleMap are ignored.
    String roleName = role.toUpperCase();

    if (!this.roleMap.containsKey(roleName))
      return;

    ColumnMetadata cmd = getRoleMetadata(roleName);

    int col = this.model.getSrcModel().getColumn(cmd.getName());
    if (cmd.getType() == ColumnMetadata.NUMERIC) {
      NumericVectorVariable nvv = new NumericVectorVariable();
      nvv.connectFrom(this.model.getSrcModel().getDoubleColumn(col));
      if (vp != null) {
        // Numeric tooltip columns are summarized like the bars: GROUP, X and INDEX with code 12,
        // COLORRESPONSE with the color statistic and others with the bar statistic; string columns
        // are added as they are.
        if ((roleName.equals("GROUP")) || (roleName.equals("X")) || (roleName.equals("INDEX")))
          vp.addVariable(nvv, 12);
        else if (roleName.equals("COLORRESPONSE"))
          vp.addVariable(nvv, this.colorStatistic);
        else
          vp.addVariable(nvv, this.statistic);
      }
      // The column format is used when present, otherwise the default format.
      if (cmd.getFormat() != null)
        nvv.setFormat(new GTKFormat(cmd.getFormat()));
      else
        nvv.setFormat(new GTKFormat(DataModel.defaultFormat));

      p.addPipe(cmd.getLabel(), nvv.formattedValue);
    }
    else {
      StringVectorVariable svv = new StringVectorVariable();
      svv.connectFrom(this.model.getSrcModel().getStringColumn(col));
      if (vp != null)
        vp.addVariable(svv);

      if (cmd.getFormat() != null)
        svv.setFormat(new GTKFormat(cmd.getFormat()));

      p.addPipe(cmd.getLabel(), svv.formattedValue);
    }
  }

  /**
   * Obtains the data from the CRD and gets the variables ready.
   * We also form the Probe used for detecting mouse activity on CH data points.
   */
  protected void connectVars() {
	  // pull data from olap engine if olap data source
	  if (StatGraph.isOLAP()) {
	      // OLAP sources use connectOLAPVars. Otherwise variables are created for each available
	      // role, an observation subset drops missing categories and groups, one processor links
	      // every variable, and the probe receives its tooltip pipes.
	      this.connectOLAPVars();   
	      return;
	  }else{
		  //initialization for a non-OLAP data source
	      Variable xMissingControlVar = null;
	      CRD crd;
	      crd = model;
	      
	      // assume that there must be a category variable
	      if (crd.isAvailable(Roles.CATEGORY) ) {
	        // A discrete category with numeric values keeps a numeric twin for ordinal ranges,
	        // formatted with the column format or the default.
	        boolean numericCategory = crd.getColumnClass(Roles.CATEGORY) == Double.class;
	        if (discreteCategory) {
		        categoryVar = connectCategory(Roles.CATEGORY, missingCategoryOn);
		        if(numericCategory){
			        this.numericCategoryVar = new NumericVectorVariable();
			        this.numericCategoryVar.connectFrom(crd.getDoubleColumn(Roles.CATEGORY));
			        SASFormat fmt = ((ColumnMetadata)crd.getColumnLabel(Roles.CATEGORY)).getFormat() ;
			        if (fmt == null) fmt = DataModel.defaultFormat;
			        this.numericCategoryVar.setFormat(new GTKFormat(fmt));
		        }
		        
		  	} else {
		    	// Continuous categories read the numeric column; binning computes the bin settings
		    	// first, since binIntervalVar reads binStart and binWidth.
		    	categoryVar = new NumericVectorVariable();
		        ((NumericVectorVariable)categoryVar).connectFrom(crd.getDoubleColumn(Roles.CATEGORY));
		        categoryVar.setLabel(getLabel(Roles.CATEGORY));
		        if (binCategory) {
			        //calculate the bounds and width for the variable
			        calculateBins(Roles.CATEGORY);
			        //apply binning to the category Variable
			        categoryVar = binIntervalVar((NumericVariable)categoryVar);
		        }
		    }

	        // The raw category column marks rows to drop when categories are continuous or missing
	        // categories are excluded.
	        if (!discreteCategory || !missingCategoryOn)
	            xMissingControlVar = connectRaw(Roles.CATEGORY);
	
	        // Connection order 1 for vertical and 2 for horizontal bars, passed on to the connect
	        // line.
	        if (this.orientation == VERTICAL)
	          this.connectionOrder = 1;
	        else
	          this.connectionOrder = 2;
	        // Records the category column name on the source model for the category axis of this
	        // orientation.
	        if (this.orientation == HORIZONTAL)
	          crd.getSrcModel().yCategoryVar = crd.getColumnName(Roles.CATEGORY);
	        else
	          crd.getSrcModel().xCategoryVar = crd.getColumnName(Roles.CATEGORY);
	      }
	
	      if (crd.isAvailable(Roles.GROUP) ) {
	    	  numericGroup = crd.getColumnClass(Roles.GROUP) == Double.class;
	          // The formatted group feeds colors and legends; the raw group drives sorting and the
	          // missing-group test and does not throw for missing formatted values.
	          groupVar = connectCategory(Roles.GROUP, missingGroupOn);
	          // the raw group is used for group order data
	          rawGroupVar = connectRaw(Roles.GROUP);
	  	      rawGroupVar.setFormattedValueMissingValueExceptionsEnabled(false);
	      }
	      else
	        groupVar = null;
	      
	      if (crd.isAvailable(Roles.GROUPINDEX))
	      	indexVar = connectRaw(Roles.GROUPINDEX);
	      else indexVar = null;
	
	      // Gradient colors read the raw COLOR column when filled, LINECOLOR otherwise. Without
	      // either, a column of ones lets the color statistic count rows, labeled by the
	      // statistic: code 2 as frequency, 13 as percent and anything else as proportion.
	      if (this.gradientColor) {
	      	if (isFillOn()) {		
	            this.colorVar = connectRaw(Roles.COLOR);
	      	}else{
	      	    this.lineColorVar = connectRaw(Roles.LINECOLOR);
	      	}
	        if (this.colorVar == null && this.lineColorVar == null) {
	          String colName;
	          if (this.colorStatistic == 2)
	            colName = RB.getStringResource("Overlay.", "frequency.txt");
	          else if (this.colorStatistic == 13)
	            colName = RB.getStringResource("Overlay.", "percent.txt");
	          else
	            colName = RB.getStringResource("Overlay.", "proportion.txt");
	
	          int n = categoryVar.getValueCount();
	          double[] count = new double[n];
	          for (int i = 0; i < n; i++) {
	            count[i] = 1;
	          }
	
	          if (isFillOn()) {		          
	              this.colorVar = new NumericVectorVariable();
	              ((NumericVectorVariable)this.colorVar).connectFrom(count);
	              this.colorVar.setLabel(colName);
	          }else{
	        	  this.lineColorVar = new NumericVectorVariable();
	              ((NumericVectorVariable)this.lineColorVar).connectFrom(count);
	              this.lineColorVar.setLabel(colName);
	          }

	        }
	      }else {
	    	  // Non-gradient colors are discrete with missing values kept; the numeric flags are
	    	  // cleared only when the role exists.
	    	  this.colorVar = this.connectCategory(Roles.COLOR, true);
	    	  if (crd.isAvailable(Roles.COLOR))
	    		  this.numericColor = false;
		      this.lineColorVar = this.connectCategory(Roles.LINECOLOR, true);
		      if (crd.isAvailable(Roles.LINECOLOR))
		    	  this.numericLineColor = false;
	      }
	      if (crd.isAvailable(Roles.LINE))
	        lineVar = connectCategory(Roles.LINE, true);
	      else
	        lineVar = null;
	
	      if (crd.isAvailable(Roles.FILLPATTERN))
	        fillPatternVar = connectCategory(Roles.FILLPATTERN, true);
	      else
	        fillPatternVar = null;
	
	      if (crd.isAvailable(Roles.FILLPATTERNCOLOR))
	        fillPatternColorVar = connectCategory(Roles.FILLPATTERNCOLOR, true);
	      else
	        fillPatternColorVar = null;
	
	      if (crd.isAvailable(Roles.LABEL)) {
	      	numericLabel = crd.getColumnClass(Roles.LABEL) == Double.class;
	        // A LABEL column turns bar values off.
	        labelVar = connectRaw(Roles.LABEL);
	        // for bar charts labels and values are mutually exclusive
	        this.showBarValue = false;
	      }
	      else
	        labelVar = null;
	
	      Variable urlVar = connectCategory(Roles.URL, false);
	
	      // Responses come from roles 610, 611 and so on; unavailable roles leave null slots.
	      if (isMultiResponse()) {
	      	multiResponseVars = new NumericVariable[responseCount];
	      	multiResponseLabels = new String[responseCount];
	      	for (int i = 0; i < responseCount; i++) {
	      		// We need to be careful in the event the entire var list is not sequential e.g. 610, 611, 612, ...
	      		if (crd.isAvailable((610 + i))) {
		  		    multiResponseVars[i] = (NumericVectorVariable) connectRaw((short)(610 + i));
		  		    multiResponseLabels[i] = multiResponseVars[i].getLabel();
	  		    }
	      	}
	      } else if (crd.isAvailable(Roles.RESPONSE) ) {
	        // A non-numeric response only prints a debug message and leaves responseVar as it was.
	        if( crd.getColumnClass(Roles.RESPONSE) != Double.class )  StatGraph.printDebug("VBar: RESPONSE must be numeric");
	        else {
		        this.responseVar = new NumericVectorVariable();
		        ((NumericVectorVariable)this.responseVar).connectFrom(crd.getDoubleColumn(Roles.RESPONSE));
		        this.responseVar.setLabel(getLabel(Roles.RESPONSE));
	        }
	      }
	      else {
	        // Without a response every row counts 1, so the statistic summarizes counts; the label
	        // names the statistic as for colors.
	        String name;
	
	        // get data count for statistic
	        if (this.statistic == 2)
	          name = RB.getStringResource("Overlay.", "frequency.txt");
	        else if (this.statistic == 13)
	          name = RB.getStringResource("Overlay.", "percent.txt");
	        else
	          name = RB.getStringResource("Overlay.", "proportion.txt");
	
	        int n = categoryVar.getValueCount();
	        double[] count = new double[n];
	
	        //default to a vector of ones
	        for (int i = 0; i < n; i++)
	          count[i] = 1;
	
	        this.responseVar = new NumericVectorVariable();
	        ((NumericVectorVariable)this.responseVar).connectFrom(count);
	        this.responseVar.setLabel(name);
	      }
	
	      if (crd.isAvailable(Roles.YUERROR)) {
	        yUpperErrorVar = new NumericVectorVariable();
	        yUpperErrorVar.connectFrom(crd.getDoubleColumn(Roles.YUERROR));
	        yUpperErrorVar.setLabel(getLabel(Roles.YUERROR));
	      }
	      else
	        yUpperErrorVar = null;
	
	      if (crd.isAvailable(Roles.YLERROR)) {
	        yLowerErrorVar = new NumericVectorVariable();
	        yLowerErrorVar.connectFrom(crd.getDoubleColumn(Roles.YLERROR));
	        yLowerErrorVar.setLabel(getLabel(Roles.YLERROR));
	      }
	      else
	        yLowerErrorVar = null;
	
	      if (crd.isAvailable(Roles.TARGET)) {
	        targetVar = new NumericVectorVariable();
	        targetVar.connectFrom(crd.getDoubleColumn(Roles.TARGET));
	        targetVar.setLabel(getLabel(Roles.TARGET));
	      }
	      else
	      	targetVar = null;
	
	      if (crd.isAvailable(Roles.CATEGORYORDER)) {
	        categorySortVar = new NumericVectorVariable();
	        ((NumericVectorVariable)categorySortVar).connectFrom( crd.getDoubleColumn(Roles.CATEGORYORDER));
	        categorySortVar.setLabel(getLabel(Roles.CATEGORYORDER));
	      }
	      else
	        categorySortVar = null;
	
	      // A fresh probe per call; tooltip pipes are added below.
	      this.probe = new Probe();
	      this.probe.setTrimOn(true);
	
	      this.subset = false;
	
	      // Keeps rows whose raw category is present and, when missing groups are excluded, whose
	      // raw group is present; five rows with row 2 missing its category give subsetObs [0, 1,
	      // 3, 4]. subset is set only when a row was dropped.
	      if (xMissingControlVar != null || (this.rawGroupVar != null && !this.missingGroupOn)) {
	        int count;
	        if (xMissingControlVar != null) count = xMissingControlVar.getValueCount();
	        else count = this.rawGroupVar.getValueCount();
	
	        this.subsetObs = new int[count];
	        this.subsetObsCount = 0;
	
	        for (int i = 0; i < count; i++) {
	          if (xMissingControlVar != null && this.rawGroupVar != null && !this.missingGroupOn) {
	            if (!xMissingControlVar.isMissing(i) && !this.rawGroupVar.isMissing(i))
	              this.subsetObs[(this.subsetObsCount++)] = i;
	          }
	          else if (xMissingControlVar != null)
	          {
	            if (!xMissingControlVar.isMissing(i))
	              this.subsetObs[(this.subsetObsCount++)] = i;
	          }
	          else if (this.rawGroupVar != null && !this.missingGroupOn && !this.rawGroupVar.isMissing(i))
	            this.subsetObs[(this.subsetObsCount++)] = i;
	        }
	
	        if (this.subsetObsCount < count) {
	          this.subset = true;
	        }
	        else
	          this.subsetObs = null;
	      }
	
	      VariableProcessor vp = new VariableProcessor();
	      if (this.subset) {
	        vp.setSubsetByObservation(this.subsetObs, this.subsetObsCount);
	      }
	      // Same processor layout as connectNetwork, with the numeric category twin grouped beside
	      // the category; string groups sort by formatted value.
	      categoryVar.setUniqueValueSort(0);
	      
	      if (this.statistic != -1) {
	      	// in this case the VP is summarizing the response variable
	        vp.addGroupVariable(categoryVar);
	        if (this.numericCategoryVar != null)
	        	vp.addGroupVariable(numericCategoryVar);
	        if (this.groupVar != null) {
	          vp.addVariable(groupVar, 0);
	          vp.addGroupVariable(rawGroupVar);
	          if (getGroupOrder() == 1)
	            this.rawGroupVar.setUniqueValueSort(1);
	          else if (getGroupOrder() == 2)
	            this.rawGroupVar.setUniqueValueSort(2);
	          this.rawGroupVar.setSortByFormattedValues(!numericGroup);
	        }
	        if (isMultiResponse()) {
	        	for (int i = 0; i < multiResponseVars.length; i++) {
	        	    vp.addVariable(multiResponseVars[i], this.statistic);
          }
	        }
	      }
	      else {
	      	// we do not have to summarize the response variable, get ready for a non-analyze call
	        vp.addVariable(categoryVar);
	        if (this.numericCategoryVar != null)
	        	vp.addVariable(numericCategoryVar);
	        if (this.groupVar != null) {
	          vp.addVariable(groupVar, 0);
	          vp.addGroupVariable(categoryVar);
	          if (this.numericCategoryVar != null)
	        	vp.addGroupVariable(numericCategoryVar);
	          vp.addGroupVariable(rawGroupVar);
	          if (getGroupOrder() == 1)
	            rawGroupVar.setUniqueValueSort(1);
	          else if (getGroupOrder() == 2)
	            rawGroupVar.setUniqueValueSort(2);
	          rawGroupVar.setSortByFormattedValues(!numericGroup);
	        }
	        if (isMultiResponse()) {
	        	for (int i = 0; i < multiResponseVars.length; i++) {
	        	  vp.addVariable(multiResponseVars[i]);
	        	}
	        }
	      }
	
	      if (this.gradientColor) {
	      	if (colorVar != null)
	        	vp.addVariable(colorVar, this.colorStatistic);
	      	if (lineColorVar != null)
	      		vp.addVariable(lineColorVar, this.colorStatistic);
	      }
	      // Label and URL columns ride along so their values stay aligned with the processed rows.
	      if (labelVar != null) {
	      	vp.addVariable(labelVar);
	      }
	      if (urlVar != null)
	      	vp.addVariable(urlVar);
	
	      addCRDWhereClause(vp);
	
	      // Conditional highlighting attaches its data limits to the processor and returns pipes
	      // for the highlight tags.
	      addCHPipe(RPFUtil.applyConditionalHiliting(this.model.getSrcModel(), vp, this.statistic));
	
	      // Flattening needs the processed response columns, so it runs after the processor is
	      // configured.
	      if (isMultiResponse())
	      	preProcessVars();
	
	      if (urlVar != null)
	        this.probe.addPipe("_URL_", ((StringVariable)urlVar).value);
	
	      
	      // Custom tips replace the default tooltip pipes entirely.
	      if (crd.isAvailable(Roles.DATATIPS)) {
	        // custom tip text carries instructions for tooltip text
	        addCustomTips(vp);
	      }
	      else {
	
	        if (this.categoryVar != null) {
	          if (this.categoryVar instanceof StringVariable)
	            this.probe.addPipe(this.categoryVar.getLabel(), ((StringVariable)this.categoryVar).value);
	          else
	            this.probe.addPipe(this.categoryVar.getLabel(), ((NumericVariable)this.categoryVar).formattedValue);
	        }
	
	        // pipe the response statement through appropriate stat info
	        if (crd.isAvailable(Roles.RESPONSE) )
	        {
	          // With a response column the tooltip comes from the Y and RESPONSE roles; otherwise
	          // the computed response is shown under the multi-response label or the statistic's
	          // name.
	          this.addTooltip(vp, "Y");
	          this.addTooltip(vp, "RESPONSE");
	        } else if (isMultiResponse()) {
		      this.probe.addPipe(this.responseVar.getLabel(), this.responseVar.value);
		    } else if (this.statistic == 2)
	          this.probe.addPipe(RB.getStringResource("Overlay.", "frequency.txt"), this.responseVar.value);
	        else if (this.statistic == 13)
	          this.probe.addPipe(RB.getStringResource("Overlay.", "percent.txt"), this.responseVar.value);
	        else
	          this.probe.addPipe(RB.getStringResource("Overlay.", "proportion.txt"), this.responseVar.value);
	
	        if (this.groupVar != null) {
	          // a discrete group is always a string variable
	          this.probe.addPipe(this.groupVar.getLabel(), ((StringVariable)this.groupVar).value);
	        }
	
	        if (this.gradientColor)
	        {
	        	if (colorVar != null)
	        		// colorVar is summarized
	            this.probe.addPipe(this.colorVar.getLabel(), ((NumericVariable)this.colorVar).value);
	        	else if (lineColorVar != null)
	        		// lineColorVar is summarized
	        		this.probe.addPipe(this.lineColorVar.getLabel(), ((NumericVariable)this.lineColorVar).value);
	        }
	        if (this.targetVar != null) this.probe.addPipe(this.targetVar.getLabel(), ((NumericVariable)this.targetVar).value);
	
	        // Error bars get their own probes carrying the X value and the error value.
	        if (this.yUpperErrorVar != null) {
	          this.yueProbe = new Probe();
	          this.addTooltip(vp, "X", this.yueProbe);
	          this.addTooltip(vp, "ERRORUPPER", this.yueProbe);
	        }
	
	        if (this.yLowerErrorVar != null) {
	          this.yleProbe = new Probe();
	          this.addTooltip(vp, "X", this.yleProbe);
	          this.addTooltip(vp, "ERRORLOWER", this.yleProbe);
	        }
	      }
	    // Warns about unsummarized data and marks the label variables for rebuilding.
	    verifySummarizedData();
	    this.updateLabelVars = true;
	  }
  }



	// Flattens the multi response variables into one category, response and group column each
	private void preProcessVars() {
		// Flattens n categories by k responses into n × k rows: rows i·n to i·n + n − 1 hold
		// response i with that response's label as the group, so 3 categories and 2 responses give
		// 6 rows, rows 3 to 5 holding the second response.
		categoryVar_sav = categoryVar;
		int n = ((StringVariable)categoryVar).getValueCount();
		int nResp = multiResponseVars.length;
		int rows = n * nResp;
		String[] cat = new String[rows];
		double[] resp = new double[rows];
		String[] grp = new String[rows];
		StringVector probeInfoCat = new StringVector();
		StringVector probeInfoResp = new StringVector();

		for (int i = 0; i < nResp; i++) {
			String g = multiResponseVars[i].getLabel();
			int offset = i * n;
			String cLabel = categoryVar_sav.getLabel();
			String rLabel = g;
			for (int j = 0; j < n; j++) {
				try {
					cat[offset + j] = ((StringVariable)categoryVar).value.getValue(j);
				} catch (MissingValueException e) {
					cat[offset + j] = null;
				}
				try {
					resp[offset + j] = (multiResponseVars[i].value.getValue(j));
				} catch (MissingValueException e) {
					resp[offset + j] = Double.NaN;
				}
				grp[offset + j] = g;
				probeInfoCat.addValue(cLabel + " = " + cat[offset + j]);
				probeInfoResp.addValue(rLabel + " = " + Double.toString(resp[offset + j]));
			}
		}

		categoryVar = new StringVectorVariable();
		((StringVectorVariable)categoryVar).connectFrom(cat);
		((StringVectorVariable)categoryVar).setBlankMissing(false);
		categoryVar.setLabel(categoryVar_sav.getLabel());
		((StringVectorVariable)categoryVar).setBlankMissing(false);

		responseVar = new NumericVectorVariable();
		((NumericVectorVariable)responseVar).connectFrom(resp);
		
		// The response label joins all response labels with " / ".
		String label = multiResponseLabels[0];
		for (int i = 1; i < multiResponseLabels.length; i++) {
			label = label + " / " + multiResponseLabels[i];
		}
		responseVar.setLabel(label);

		groupVar = new StringVectorVariable();
		((StringVectorVariable)groupVar).connectFrom(grp);
		groupVar.setLabel("Group");

		rawGroupVar = new StringVectorVariable();
		((StringVectorVariable)rawGroupVar).connectFrom(grp);

		// If color vars are set fill in & set flags so related range handling behaves properly 
                colorVar = groupVar;
                // Every per-group attribute reads the synthetic group so each response gets its
                // own color, line and pattern; the numeric flags are cleared so string mappers are
                // built.
                lineColorVar = groupVar;
                lineVar = groupVar;
                fillPatternVar = groupVar;
                fillPatternColorVar = groupVar;

		numericColor = false;
		numericLineColor = false;

	}

	private void postProcessVars() {
		// Reverses preProcessVars: restores the saved category and clears the synthetic group and
		// attribute variables.
		categoryVar = categoryVar_sav;
		groupVar = null;
		rawGroupVar = null;

		// clear the color vars that were filled in from the group var
		colorVar = null;
		lineColorVar = null;
		lineVar = null;
		fillPatternVar = null;
		fillPatternColorVar = null;
	}

	public void resetVars() {
		// Clears the connected role variables; responseVar and the error, target and label
		// variables are kept.
		categoryVar = null;
		groupVar = null;
		indexVar = null;
		rawGroupVar = null;
		colorVar = null;
                lineColorVar = null;
                lineVar = null;
                fillPatternVar = null;
                fillPatternColorVar = null;

	}

	protected void updateColorRange() {
		DataRange newRange = null,
				  oldRange = colorRange;

		if (colorVar != null) {
			// Numeric colors count all values and discrete colors count unique values.
			int num = numericColor ? colorVar.getValueCount() : colorVar.getUniqueValueCount();

			if (num > 0) {
				// Numeric colors use the union color range over all panels; discrete colors list
				// their unique values, replacing values that throw with empty strings.
				if (numericColor) {
					newRange = getUnionAllColorRange();
					setFormat(newRange, Roles.COLOR);

				} else {
					// make a DiscreteRange
					Object[] vals = new Object[num];
					for (int i = 0; i < num; ++i) {
						try {
							vals[i] = ((StringVectorVariable)colorVar).uniqueValue.getValue(i);
						} catch (Exception mve) {
							vals[i] = "";
						}
					}
					newRange = new DiscreteRange(vals);
				}
				newRange.setLabel(colorVar.getLabel());
			} else if (colorVar != null && numericColor) {
				newRange = getUnionAllColorRange();
                                setFormat(newRange, Roles.COLOR); 
			} else {
				newRange = null;
			}
		}

		colorRange = newRange;

		// Range events use dimension 4, the getDataRange code for colorRange.
		byte dim = 4;
		RangeChangedEvent rce = null;

		if (oldRange == null && newRange != null) {
			rce = new RangeChangedEvent(this, (byte) 1, newRange, dim);

		} else if (oldRange != null && newRange == null) {
			rce = new RangeChangedEvent(this, (byte) 2, oldRange, dim);

		} else if (oldRange != newRange) {
			rce = new RangeChangedEvent(this, (byte) 3, oldRange, dim, newRange);
		}

		if (rce != null) {
			rcList.rangeChanged(rce);
		}
	}

	
	/**
	 * Update the Line range. This method also fires any range change events
	 */
	protected void updateLineRange() {
		// Discrete range of the line variable's unique values; no values clears the range. Events
		// use code 15.
		DataRange newRange = null,
				  oldRange = lineRange;
		if (lineVar != null) {
			int num = lineVar.getUniqueValueCount();

			if (num > 0) {
				newRange = makeDiscreteRange((StringVariable)lineVar, num);
				newRange.setLabel(lineVar.getLabel());
			} else {
				newRange = null;
			}
		}

		lineRange = newRange;

		fireRangeEvent((byte) 15, oldRange, newRange);
	}

	/**
	 * Update the Line Color range. This method also fires any range change events
	 */
	protected void updateLineColorRange() {
		// Numeric line colors use the union color range and discrete ones list unique values;
		// events use code 17.
		DataRange newRange = null,
				  oldRange = lineColorRange;

		if (lineColorVar != null) {
			int num = numericLineColor ? lineColorVar.getValueCount() : lineColorVar.getUniqueValueCount();

			if (num > 0) {
				if (numericLineColor) {
					newRange = getUnionAllColorRange();
					setFormat(newRange, Roles.LINECOLOR);

				} else {
					newRange = makeDiscreteRange((StringVariable)lineColorVar, num);
				}
				newRange.setLabel(lineColorVar.getLabel());
			} else if (lineColorVar != null && numericLineColor) {
				newRange = getUnionAllColorRange();
				setFormat(newRange, Roles.LINECOLOR);
			} else {
				newRange = null;
			}
		}

		lineColorRange = newRange;

		fireRangeEvent((byte) 17, oldRange, newRange);
	}


	/**
	 * Update the Fill Pattern range. This method also fires any range change events
	 */
	protected void updateFillPatternRange() {
		// Discrete range of fill-pattern values; events use code 21.
		DataRange newRange = null,
				  oldRange = fillPatternRange;

		if (fillPatternVar != null) {
			int num = fillPatternVar.getUniqueValueCount();

			if (num > 0) {
				newRange = makeDiscreteRange((StringVariable)fillPatternVar, num);
				newRange.setLabel(fillPatternVar.getLabel());
			} else {
				newRange = null;
			}
		}

		fillPatternRange = newRange;

		fireRangeEvent((byte) 21, oldRange, newRange);
	}

	/**
	 * Update the Fill Pattern Color range. This method also fires any range change events
	 */
	protected void updateFillPatternColorRange() {
		// Discrete range of fill-pattern color values; events use code 22.
		DataRange newRange = null,
				  oldRange = fillPatternColorRange;

		if (fillPatternColorVar != null) {
			int num = fillPatternColorVar.getUniqueValueCount();

			if (num > 0) {
				newRange = makeDiscreteRange((StringVariable)fillPatternColorVar, num);
				newRange.setLabel(fillPatternColorVar.getLabel());
			} else {
				newRange = null;
			}
		}

		fillPatternColorRange = newRange;

		fireRangeEvent((byte) 22, oldRange, newRange);
	}


	protected DataRange getIndRange() {
		DataRange range = null;
		// Continuous categories: binned ranges extend half a bin past the lowest and highest bin
		// centers, so centers 5 to 45 with width 10 give [0, 50].
		if (!discreteCategory && categoryVar instanceof NumericVariable) {	// numeric continuous range
			boolean subset = (orientation == VERTICAL) ? !xUnionAllPages : !yUnionAllPages;
				
			if (binCategory) {
				double min = ((NumericVariable)categoryVar).getMin() - binWidth / 2.0;
				double max = ((NumericVariable)categoryVar).getMax() + binWidth / 2.0;
				range = new ContinuousRange(min, max);
			} else {
				range = makeContinuousRange((NumericVariable)categoryVar, Roles.CATEGORY, subset);
			}
			
			range.setLabel(categoryVar.getLabel());

		} else if (categoryVar != null) {
		
			// A category order sorts categories through the sort variable instead.
			if (getOrder() != 0)
				return getIndRangeByCategorySortVar();
		
			int num = categoryVar.getUniqueValueCount();
			if (num > 0) {
				boolean subset = (orientation == VERTICAL) ? !xUnionAllPages : !yUnionAllPages;
				
				// A numeric twin produces an ordinal range, otherwise a discrete range of unique
				// values.
				if (numericCategoryVar == null)
					range = makeDiscreteRange((StringVariable)categoryVar, num, Roles.CATEGORY, subset);
				else
					range = makeOrdinalRange((StringVariable)categoryVar, num, numericCategoryVar, Roles.CATEGORY, subset);

				range.setLabel(categoryVar.getLabel());

			} else {
				range = null;
			}
		}
		return range;
	}

	private DataRange getIndRangeByCategorySortVar() {
		// category labels sorted by (summed) sort var
	
		// if this is a group chart, we need to get the "summed" sort column,
		// so retrieve it via a categorySummingProcessor
		StringVariable cat = new StringVariable();
		// Builds a category variable sorted by the sort variable, summarized with the bar
		// statistic when there is one.
		NumericVariable numCat = new NumericVariable();
		VariableProcessor vp = new VariableProcessor();
		if (subset)
			vp.setSubsetByObservation(subsetObs, subsetObsCount);
	
		categoryVar.setUniqueValueSort(0);
		if (statistic != -1) {
			vp.addGroupVariable(categoryVar);
			if (numericCategoryVar != null)
				vp.addGroupVariable(numericCategoryVar);
			if (groupVar != null) {			// keep group var -- logically associated with the sort categorySortVar network
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(rawGroupVar);
			}
			vp.addVariable(categorySortVar, statistic);
		} else {
			vp.addVariable(categoryVar);
			if (numericCategoryVar != null)
				vp.addVariable(numericCategoryVar);
			if (groupVar != null) {			// keep group var -- logically associated with the sort categorySortVar network
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(categoryVar);
				if (numericCategoryVar != null)
					vp.addGroupVariable(numericCategoryVar);
				vp.addGroupVariable(rawGroupVar);
			}
			vp.addVariable(categorySortVar);
		}
		addCRDWhereClause(vp);
	
		// Without groups the processor sorts rows by the sort value directly, order 6 with sort
		// code 1 and other orders with code 2.
		if (groupVar == null) {
			vp.setSort(categorySortVar, (getOrder() == 6 ? 1 : 2));
			cat.connectFrom((StringVariable)categoryVar);
			if (numericCategoryVar != null)
				numCat.connectFrom(numericCategoryVar);
		} else {
		
			// Create a categorySumming processor
			StringVariable cat2 = new StringVariable();
			// With groups a second processor sums the sort value per category, so categories are
			// ordered by totals; category A with groups of 3 and 4 compares as 7 against B's 5.
			cat2.connectFrom((StringVariable)categoryVar);
			NumericVariable numCat2 = null;
			if (numericCategoryVar != null) {
				numCat2 = new NumericVariable();
				numCat2.connectFrom(numericCategoryVar);
			}
			NumericVariable sort2 = new NumericVariable();
			sort2.connectFrom((NumericVariable)categorySortVar);
		
			// create a separate variable processor to sum the sort var by category,
        	// so categorySortVar will be an independent NumericVariable.
			VariableProcessor categorySummingProcessor = new VariableProcessor();
        	if (subset)
        		categorySummingProcessor.setSubsetByObservation(subsetObs, subsetObsCount);
   	    	categorySummingProcessor.addGroupVariable(cat2);
   	    	if (numericCategoryVar != null)
   	    		categorySummingProcessor.addGroupVariable(numCat2);
   	    	categorySummingProcessor.addVariable(sort2);
   	    	categorySummingProcessor.setSort(sort2, (getOrder() == 6 ? 1 : 2));
		
       	    cat.connectFrom(cat2);
	    	if (numericCategoryVar != null)
	    		numCat.connectFrom(numCat2);
		}
	
		DataRange range = null;
		// No categories gives a null range.
		int num = cat.getUniqueValueCount();
		if (num > 0) {
			boolean subset = (orientation == VERTICAL) ? !xUnionAllPages : !yUnionAllPages;

			if (numericCategoryVar == null)
				range = makeDiscreteRange(cat, num, Roles.CATEGORY, subset);
			else
				range = makeOrdinalRange(cat, num, numCat, Roles.CATEGORY, subset);

			range.setLabel(categoryVar.getLabel());

		}
	
		return range;
	}

	protected DataRange getDepRange() {
		DataRange range = null;
		// Null without a response or values. Ranges are per page unless the response axis unions
		// all pages; 100-percent mode always uses the per-page range.
		if (responseVar != null) {
			int num = responseVar.getValueCount();
			if (num > 0) {
				boolean unionAll = (orientation == VERTICAL) ? yUnionAllPages : xUnionAllPages;
				
				if (!unionAll || group100) {
					range = getSubsettedDepRange();
				} else {

					range = isMultiResponse() ? getMultiResponseRange() : getUnionAllDepRange();

				}
			} else {
				range = null;
			}
		}
		return range;
	}

	protected DataRange getSubsettedDepRange() {
		DataRange range = null;
		// min and max start at the baseline, so the range always contains it.
		double baseLine = baseline;
		double min = baseLine;
		double max = baseLine;

		VariableProcessor vp = new VariableProcessor();

		// Same processor layout as connectNetwork, so the range matches the drawn bars.
		if (subset && !isMultiResponse())
			vp.setSubsetByObservation(subsetObs, subsetObsCount);

		if (statistic != -1) {

			vp.addGroupVariable(categoryVar);
			if (groupVar != null) {
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(rawGroupVar);
			}
			if (gradientColor) {
				if (colorVar != null)
					vp.addVariable(colorVar, statistic);
				if (lineColorVar != null)
					vp.addVariable(lineColorVar, statistic);
				if (lineVar != null)
					vp.addVariable(lineVar, statistic);
			}
			vp.addVariable(responseVar, statistic);
			if (yLowerErrorVar != null)
				vp.addVariable(yLowerErrorVar, statistic);
			if (yUpperErrorVar != null)
				vp.addVariable(yUpperErrorVar, statistic);
			if (targetVar != null)
				vp.addVariable(targetVar, statistic);

		} else {
			// no statistic needed, but still need the where clause

			vp.addVariable(categoryVar);

			if (groupVar != null) {
				vp.addVariable(groupVar);
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(categoryVar);
				vp.addGroupVariable(rawGroupVar);
			}

			vp.addVariable(responseVar);
			if (yLowerErrorVar != null)
				vp.addVariable(yLowerErrorVar);
			if (yUpperErrorVar != null)
				vp.addVariable(yUpperErrorVar);
			if (targetVar != null)
				vp.addVariable(targetVar);

		}

		if (!isMultiResponse())
			addCRDWhereClause(vp);

		// if groupVar is present, then the data var is actually
		// the "sum/result" of groups that need to be summed before
		// computing a min/max

		if (groupVar == null) {
			// Without groups: the response and target extremes.
			min = responseVar.getMin();
			max = responseVar.getMax();
			if (targetVar != null) {
				min = Math.min(min, targetVar.getMin());
				max = Math.max(max, targetVar.getMax());
			}
		} else {	// accumulated min/max

			// Stacked and 100-percent groups accumulate responses per category into positive and
			// negative totals, kept for bar-value labels and percent weights.
			BidirectionalAccumulatorByCategory accumEnd = null;
			// for 100 percent chart, we need a (sum) by categories accumulator to get the group sums
			// for weighting the response, mainly for min/max range computation.
			if (group100 || getGroupDisplay() == 1) {

				accumEnd = new BidirectionalAccumulatorByCategory();
				if (discreteCategory)
					accumEnd.category.connectFrom(((StringVariable)categoryVar).category);
				else
					accumEnd.category.connectFrom(((NumericVariable)categoryVar).category);
				accumEnd.input.connectFrom(responseVar.value);
				accumEnd.setPostAccumulate(false);
				
				// get the sums (from the accumulation processor) for this bar
				positiveAccumulation = accumEnd.getAcccumAccumulationInfo().getPositiveTotalsByCategory();
				negativeAccumulation = accumEnd.getAcccumAccumulationInfo().getNegativeTotalsByCategory();

				// compute group in-bar weight (to be applied to each group data point) for sum to 100 (normalize)
				percentWeight = new NumericVector();
				// Weights are one over each category's combined magnitude, so values 30 and −10
				// both get 1/40 = 0.025. With positive groups only, positive values get one over
				// the positive total and the rest NaN; categories without a nonzero total get NaN.
				int idx = 0;
				for (int i = 0; i < categoryVar.getUniqueValueCount(); i++) {
					// Walks the rows by groupsPerCategory, which must match the current
					// processing.
					for (int j = 0; j < groupsPerCategory[i]; j++) {
						if (positiveGroupOnly) {
							try {
								double v = responseVar.value.getValue(idx++);
								if ( v <= 0 || positiveAccumulation[i] == 0)
									percentWeight.addValue(Double.NaN);
								else
									percentWeight.addValue( 1.0d / positiveAccumulation[i]);
							} catch (MissingValueException e) {
								percentWeight.addValue(Double.NaN);
							}
						} else if (positiveAccumulation[i] > 0 || negativeAccumulation[i] < 0)
							percentWeight.addValue( 1.0d / (positiveAccumulation[i] + Math.abs(negativeAccumulation[i])));
						else
							percentWeight.addValue(Double.NaN);
					}
				}
			}

			// Clustered groups: in 100-percent mode the extremes of weighted responses starting
			// from 0, otherwise the extremes of per category-and-group summaries with statistic
			// code 6, target included.
			if (getGroupDisplay() == 0) {

				if (group100) {
				
					max = 0;
					min = 0;
					for (int i = 0; i < responseVar.getValueCount(); i++) {
						try {
							double v = responseVar.value.getValue(i);
							max = Math.max(max, v * percentWeight.getValue(i));
							min = Math.min(min, v * percentWeight.getValue(i));	
						} catch(MissingValueException m) {
							// missing values are skipped
						}
					}
				
				} else {

					StatisticByCategory stat = new StatisticByCategory();
					stat.setStatistic(6);
					Categorizer cat = new Categorizer();
					cat.addVariable(categoryVar);
					cat.addVariable(groupVar);

					stat.category.connectFrom(cat.category);
					stat.input.connectFrom(responseVar.value);

					min = stat.getMin();
					max = stat.getMax();
					if (targetVar != null) {

						StatisticByCategory stat1 = new StatisticByCategory();
						stat1.setStatistic(6);
						stat1.category.connectFrom(cat.category);
						stat1.input.connectFrom(targetVar.value);

						min = Math.min(min, stat1.getMin());
						max = Math.max(max, stat1.getMax());
					}
				}
				
				// no accumulation kept for this display
				positiveAccumulation = null;
				// Clustered groups keep no totals, which sends bar-value labels down the
				// per-observation path.
				negativeAccumulation = null;

			} else {
				
				// Stacked groups use the accumulated extremes; in 100-percent mode the extreme
				// fractions of each total over the combined total, with the minimum fixed at 0 for
				// positive groups only.
				double[] minMax = accumEnd.getAccumulation();
				min = minMax[0];
				max = minMax[1];
				
				// for 100 group data, we need to find min & max weight (fraction) of y-axis for the group data points
				if (group100) {
					max = 0;
					min = 0;
					for (int i = 0; i < positiveAccumulation.length; i++) {
						double total = positiveGroupOnly ? 
								positiveAccumulation[i] : 
									positiveAccumulation[i] + Math.abs(negativeAccumulation[i]);
						if (total > 0) {
							max = Math.max(max, positiveAccumulation[i] / total);
							
							min = positiveGroupOnly ? 0.0 : Math.min(min, negativeAccumulation[i] / total);
						}
					}
				}
			}
		}

		// the range always includes the baseline; with no data the range is empty
		if (responseVar.getValueCount() == 0) {

			range = new ContinuousRange(Double.MAX_VALUE, -Double.MAX_VALUE);

		} else {
			// Baseline 0 with values from 5 to 20 gives [0, 20].
			range = new ContinuousRange(Math.min(baseLine, min), Math.max(baseLine, max));

		}

		range.setLabel(responseVar.getLabel());
		return range;
	}




    protected DataRange getUnionAllDepRange() {
        DataRange range = null;
        // Any axis other than "Y", compared without case, uses the Y2 cache fields.
        boolean Y2 = !getYAxis().equalsIgnoreCase("Y");

        // Extremes already computed for all pages are cached on the source model and returned
        // directly.
        if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && !Double.isNaN(model.getSrcModel().computedYMax) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
            range.setLabel(responseVar.getLabel());
            return range;
        } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && !Double.isNaN(model.getSrcModel().computedY2Max) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedY2Min, model.getSrcModel().computedY2Max);
            range.setLabel(responseVar.getLabel());
            return range;
        }

        //
        // Create vars
        //

        Variable tempCategoryVar = null;
        NumericVariable tempResponseVar = null;
        NumericVariable tempTargetVar = null;
        Variable tempGroupVar = null;

        // Temporary variables read whole columns rather than the overlay's processed ones, so each
        // panel can be filtered separately below.
        if (StatGraph.isOLAP()) {
            tempCategoryVar = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.CATEGORY));
            if (model.isAvailable(Roles.RESPONSE)) {
                tempResponseVar = StatGraph.getOLAPMeasureVar(model, Roles.RESPONSE);
            } else {
                int n = tempCategoryVar.getValueCount();
                double[] count = new double[n];
                for(int i = 0; i < n; i++) {
                    count[i] = 1;
                }
                tempResponseVar = new NumericVectorVariable();
                ((NumericVectorVariable)tempResponseVar).connectFrom(count);
            }
            if (groupVar != null) {
                tempGroupVar = StatGraph.getOLAPLevelVar(model, Short.valueOf(Roles.GROUP));
            }
        } else {
            // Category var
            if (discreteCategory) {
                tempCategoryVar = connectCategory(Roles.CATEGORY, true);
            } else {
                tempCategoryVar = new NumericVectorVariable();
                ((NumericVectorVariable)tempCategoryVar).connectFrom(model.getDoubleColumn(Roles.CATEGORY));
                tempCategoryVar.setLabel(getLabel(Roles.CATEGORY));
            }

            // Response var
            tempResponseVar = new NumericVectorVariable();
            if (model.isAvailable(Roles.RESPONSE)) {
                ((NumericVectorVariable)tempResponseVar).connectFrom(model.getDoubleColumn(Roles.RESPONSE));
            } else {
                int n = tempCategoryVar.getValueCount();
                double[] count = new double[n];
                for(int i = 0; i < n; i++) {
                    count[i] = 1;
                }
                ((NumericVectorVariable)tempResponseVar).connectFrom(count);
            }

            // Target var
            if (model.isAvailable(Roles.TARGET)) {
                tempTargetVar = new NumericVectorVariable();
                ((NumericVectorVariable)tempTargetVar).connectFrom(model.getDoubleColumn(Roles.TARGET));
            }

            // Group var
            if (groupVar != null) {
                tempGroupVar = connectCategory(Roles.GROUP, true);
            }
        }


        //
        // Compute ranges
        //
        double baseLine = baseline;
        double min = baseLine;
        double max = baseLine;

        // Starts from the baseline and any partial values already stored for this axis.
        if (Y2) {
            if (!Double.isNaN(model.getSrcModel().computedY2Min)) {
                min = Math.min(min, model.getSrcModel().computedY2Min);
            }
            if (!Double.isNaN(model.getSrcModel().computedY2Max)) {
                max = Math.max(max, model.getSrcModel().computedY2Max);
            }
        } else {
            if (!Double.isNaN(model.getSrcModel().computedYMin)) {
                min = Math.min(min, model.getSrcModel().computedYMin);
            }
            if (!Double.isNaN(model.getSrcModel().computedYMax)) {
                max = Math.max(max, model.getSrcModel().computedYMax);
            }
        }


        // One fresh processor per panel expression; the where variables are added so the
        // expression can name them, and the panel expression is ANDed with any existing where
        // clause.
        for(int i = 0; i < model.allWhereExpressions.length; i++) {
            if (model.allWhereExpressions[i] != null) {

                //
                // Connect vars
                //
                VariableProcessor vp = new VariableProcessor();
                if (subset) {
                    vp.setSubsetByObservation(subsetObs, subsetObsCount);
                }

                if (statistic != -1) {
                    vp.addGroupVariable(tempCategoryVar);
                    if (tempGroupVar != null) {
                        vp.addGroupVariable(tempGroupVar);
                    }
                    vp.addVariable(tempResponseVar, statistic);
                    if (tempTargetVar != null) {
                        vp.addVariable(tempTargetVar, statistic);
                    }
                } else {
                    vp.addVariable(tempCategoryVar);
                    if (tempGroupVar != null) {
                        vp.addVariable(tempGroupVar);
                    }
                    vp.addVariable(tempResponseVar);
                    if (tempTargetVar != null) {
                        vp.addVariable(tempTargetVar);
                    }
                }

                // Add the where variables
                for(int j = 0 ; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] != null) {
                        StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
                        if (model.whereVarsOnSeparateModel) {
                            DataModel dm = model.getSrcModel();
                            int wcol = dm.getColumn(model.whereVars[j].getName());
                            sv.setName(model.whereVars[j].getName());

                            ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol,model.whereIncludeMissingClass));
                        } else {
                            sv.connectFrom(model.whereVars[j]);
                        }
                        vp.addVariable(sv);
                    }
                }

                // Apply any by group where clauses
                String curWhere = vp.getWhereExpression();
                if (curWhere != null) {
                    vp.setWhereExpression("("+curWhere+") & ("+model.allWhereExpressions[i]+")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: "+vp.getWhereExpression());
                }


                // Without groups, plain extremes; clustered groups use per category-and-group
                // summaries, and stacked groups use accumulated totals.
                if (tempGroupVar == null) {
                    min = Math.min(min, tempResponseVar.getMin());
                    max = Math.max(max, tempResponseVar.getMax());
                    if (tempTargetVar != null) {
                        min = Math.min(min, tempTargetVar.getMin());
                        max = Math.max(max, tempTargetVar.getMax());
                    }
                } else {
                    if (getGroupDisplay() == 0) {
                        StatisticByCategory stat = new StatisticByCategory();
                        stat.setStatistic(6);

                        Categorizer cat = new Categorizer();
                        cat.addVariable(tempCategoryVar);
                        cat.addVariable(tempGroupVar);

                        stat.category.connectFrom(cat.category);
                        stat.input.connectFrom(tempResponseVar.value);
                        min = Math.min(min, stat.getMin());
                        max = Math.max(max, stat.getMax());
                        if (tempTargetVar != null) {
                            StatisticByCategory stat2 = new StatisticByCategory();
                            stat2.setStatistic(6);
                            stat2.category.connectFrom(cat.category);
                            stat2.input.connectFrom(tempTargetVar.value);
                            min = Math.min(min, stat2.getMin());
                            max = Math.max(max, stat2.getMax());
                        }
                    } else {
                        // Bidirectional accumulation
                        BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();

                        if (discreteCategory) {
                            accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
                        } else {
                            accumEnd.category.connectFrom(((NumericVariable)tempCategoryVar).category);
                        }
                        accumEnd.input.connectFrom(tempResponseVar.value);
                        accumEnd.setPostAccumulate(false);

                        double[] minMax = accumEnd.getAccumulation();
                        min = Math.min(min, minMax[0]);
                        max = Math.max(max, minMax[1]);
                    }
                }
            }
        }

        // Stores the union on the source model so other overlays on the same axis start from it.
        if (Y2) {
            model.getSrcModel().computedY2Min = min;
            model.getSrcModel().computedY2Max = max;
        } else {
            model.getSrcModel().computedYMin = min;
            model.getSrcModel().computedYMax = max;
        }

        range = new ContinuousRange(min, max);
        range.setLabel(responseVar.getLabel());
        return range;
    }

    private DataRange getMultiResponseRange() {
        DataRange range = null;
        // Multi-response version of getUnionAllDepRange, sharing its cache fields.
        boolean Y2 = !getYAxis().equalsIgnoreCase("Y");

        if (!Y2 && !Double.isNaN(model.getSrcModel().computedYMin) && !Double.isNaN(model.getSrcModel().computedYMax) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
            range.setLabel(responseVar.getLabel());
            return range;
        } else if (Y2 && !Double.isNaN(model.getSrcModel().computedY2Min) && !Double.isNaN(model.getSrcModel().computedY2Max) && model.getSrcModel().minMaxComputed) {
            range = new ContinuousRange(model.getSrcModel().computedY2Min, model.getSrcModel().computedY2Max);
            range.setLabel(responseVar.getLabel());
            return range;
        }

        //
        // Create vars
        //

        boolean numeric = (model.getColumnClass(Roles.CATEGORY) == Double.class);
        // Reads the category and every response column afresh for the per-panel filtering.
        Variable tempCategoryVar_sav = connectCategory(Roles.CATEGORY, true);
        NumericVariable[] tempMultiResponseVars = new NumericVariable[responseCount];
        for(int i = 0; i < responseCount; i++) {
            tempMultiResponseVars[i] = new NumericVectorVariable();
            if (StatGraph.isOLAP()) {
                tempMultiResponseVars[i] = StatGraph.getOLAPMeasureVar(model, (short)(610+i));
            } else {
                ((NumericVectorVariable)tempMultiResponseVars[i]).connectFrom(model.getDoubleColumn(610+i));
            }
        }

		double min, max;

        //
        // Compute ranges
        //
        double baseLine = baseline;
        min = baseLine;
        max = baseLine;

        if (Y2) {
            if (!Double.isNaN(model.getSrcModel().computedY2Min)) {
                min = Math.min(min, model.getSrcModel().computedY2Min);
            }
            if (!Double.isNaN(model.getSrcModel().computedY2Max)) {
                max = Math.max(max, model.getSrcModel().computedY2Max);
            }
        } else {
            if (!Double.isNaN(model.getSrcModel().computedYMin)) {
                min = Math.min(min, model.getSrcModel().computedYMin);
            }
            if (!Double.isNaN(model.getSrcModel().computedYMax)) {
                max = Math.max(max, model.getSrcModel().computedYMax);
            }
        }


        for(int i = 0; i < model.allWhereExpressions.length; i++) {
            if (model.allWhereExpressions[i] != null) {

                //
                // Connect vars
                //
                VariableProcessor vp = new VariableProcessor();
                if (subset) {
                    vp.setSubsetByObservation(subsetObs, subsetObsCount);
                }

                if (statistic != -1) {
                    vp.addGroupVariable(tempCategoryVar_sav);
                    for(int r = 0; r < responseCount; r++) {
                        vp.addVariable(tempMultiResponseVars[r], statistic);
                    }
                } else {
                    vp.addVariable(tempCategoryVar_sav);
                    for(int r = 0; r < responseCount; r++) {
                        vp.addVariable(tempMultiResponseVars[r]);
                    }
                }

                // Add the where variables
                for(int j = 0 ; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] != null) {
                        StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable() : new StringVariable();
                        if (model.whereVarsOnSeparateModel) {
                            DataModel dm = model.getSrcModel();
                            int wcol = dm.getColumn(model.whereVars[j].getName());
                            sv.setName(model.whereVars[j].getName());

                            ((StringVectorVariable)sv).connectFrom(dm.getColumnAsClassColumn(wcol,model.whereIncludeMissingClass));
                        } else {
                            sv.connectFrom(model.whereVars[j]);
                        }
                        vp.addVariable(sv);
                    }
                }

                // Apply any by group where clauses
                String curWhere = vp.getWhereExpression();
                if (curWhere != null) {
                    vp.setWhereExpression("("+curWhere+") & ("+model.allWhereExpressions[i]+")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: "+vp.getWhereExpression());
                }

                // Flattens each panel like preProcessVars into n × k rows with response labels as
                // groups, then takes clustered extremes or stacked accumulations.
                int n = ((StringVariable)tempCategoryVar_sav).getValueCount();
                int nResp = multiResponseVars.length;
                int rows = n * nResp;

                String[] cats = new String[rows];
                double[] resps = new double[rows];
                String[] grps = new String[rows];

                for(int r = 0; r < nResp; r++) {
                    int offset = r * n;
                    for(int j = 0; j < n; j++) {
                        try {
                            cats[offset+j] = ((StringVariable)tempCategoryVar_sav).value.getValue(j);
                        } catch (MissingValueException e) {
                            cats[offset+j] = null;
                        }
                        try {
                            resps[offset+j] = tempMultiResponseVars[r].value.getValue(j);
                        } catch (MissingValueException e) {
                            resps[offset+j] = Double.NaN;
                        }
                        grps[offset+j] = multiResponseVars[r].getLabel();
                    }
                }

                StringVectorVariable tempCategoryVar = new StringVectorVariable();
                tempCategoryVar.connectFrom(cats);

                NumericVectorVariable tempResponseVar = new NumericVectorVariable();
                tempResponseVar.connectFrom(resps);

                StringVectorVariable tempGroupVar = new StringVectorVariable();
                tempGroupVar.connectFrom(grps);

                if (getGroupDisplay() == 0) {
                    StatisticByCategory stat = new StatisticByCategory();
                    stat.setStatistic(6);

                    Categorizer cat = new Categorizer();
                    cat.addVariable(tempCategoryVar);
                    cat.addVariable(tempGroupVar);

                    stat.category.connectFrom(cat.category);
                    stat.input.connectFrom(tempResponseVar.value);
                    min = Math.min(min, stat.getMin());
                    max = Math.max(max, stat.getMax());
                } else {
                    // Bidirectional accumulation
                    BidirectionalAccumulatorByCategory accumEnd = new BidirectionalAccumulatorByCategory();

                    accumEnd.category.connectFrom(((StringVariable)tempCategoryVar).category);
                    accumEnd.input.connectFrom(tempResponseVar.value);
                    accumEnd.setPostAccumulate(false);

                    double[] minMax = accumEnd.getAccumulation();
                    min = Math.min(min, minMax[0]);
                    max = Math.max(max, minMax[1]);
                }
            }
        }

        if (Y2) {
            model.getSrcModel().computedY2Min = min;
            model.getSrcModel().computedY2Max = max;
        } else {
            model.getSrcModel().computedYMin = min;
            model.getSrcModel().computedYMax = max;
        }

        range = new ContinuousRange(min, max);
        range.setLabel(responseVar.getLabel());
        return range;
    }

    private int getExtraSpace() {
        // Half the edge width, rounded up, when edges wider than 1 pixel are drawn, so width 3
        // gives 2; otherwise 0.
        if (edgeOn && edgeStyle.getWidth() > 1) {
            return (int) Math.ceil(edgeStyle.getWidth() * 0.5);
        } else {
            return 0;
        }
    }

    @Override
    public double getPreferredOffset(byte dimension) {
        double offset = 0.0;

        // Only the category dimension gets an offset; the response dimension gets 0 before the
        // edge term.
        if (orientation == VERTICAL) {
            if (dimension == 1) {
                ValueMap vm = xEncoder.getValueMap();
                // Discrete categories: the axis length over the largest of the global minimum
                // count, the encoder's minimum and the unique value count, so 500 pixels over 10
                // categories gives 50, plus padding unless weighted.
                if (vm instanceof StringToNumericMap) {
                    int mpc = Math.max(StatGraph.MPC, ((PositionEncoder)getEncoder(dimension)).getMPC());
                    int n = Math.max(mpc, ((StringToNumericMap)vm).getUniqueValueCount());
                    if (n == 0) {
                        return 0;
                    } else if (n > 1) {
                        offset = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
                        if (!weightedByCategories) {
                            offset += discreteOffsetPadding ? (2*StatGraph.getExtraPadding()) : 0;
                        }

                    } else {
                        // A single category takes a quarter of the axis length unless weighted.
                        if (!weightedByCategories) {
                            offset = (0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()))/n;
                        } else {
                            offset = 0;
                        }
                    }
                } else if (!discreteCategory) {
                    // Continuous categories: binned bars add only padding; otherwise the largest
                    // interval size derived from the smallest gap between values, or the explicit
                    // interval width.
                    if (binCategory) {
                        offset = 2 * StatGraph.getExtraPadding();
                    } else if (intervalBarWidth < 0) {
                        // Compute min value to scale each interval
                        double intvl = getMinimumInterval(Roles.CATEGORY);
                        offset = getMaximumIntervalSize(intvl, xEncoder, true) + 2 * StatGraph.getExtraPadding();
                    } else {
                        offset = intervalBarWidth + 2 * StatGraph.getExtraPadding();
                    }

                }
            } else if (dimension == 2) {
                offset = 0.0;
            }
        } else {
            if (dimension == 1) {
                offset = 0.0;
            } else if (dimension == 2) {
                ValueMap vm = yEncoder.getValueMap();
                if (vm instanceof StringToNumericMap) {
                    int mpc = Math.max(StatGraph.MPC, ((PositionEncoder)getEncoder(dimension)).getMPC());
                    int n = Math.max(mpc, ((StringToNumericMap)vm).getUniqueValueCount());
                    if (n == 0) {
                        return 0;
                    } else if (n > 1) {
                        offset = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit())/n;
                        if (!weightedByCategories) {
                            offset += discreteOffsetPadding ? (2 * StatGraph.getExtraPadding()) : 0;
                        }
                    } else {
                        offset = (0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()))/n;
                    }
                } else if (!discreteCategory) {
                    if (binCategory) {
                        offset = 2 * StatGraph.getExtraPadding();
                    } else if (intervalBarWidth < 0) {
                        // Compute min value to scale each interval
                        double intvl = getMinimumInterval(Roles.CATEGORY);
                        offset = getMaximumIntervalSize(intvl, yEncoder, true) + 2 * StatGraph.getExtraPadding();
                    } else {
                        offset = intervalBarWidth + 2 * StatGraph.getExtraPadding();
                    }
                }
            }
        }
        // Adds room for the edges on both sides unless weighted by categories.
        return (weightedByCategories) ? offset : offset + 2 * getExtraSpace();
    }



   /* =======================================================================
    * METHODS
    * =======================================================================
    */

   @Override
   public Insets getPreferredInnerMargin()
   {
      if (getOrientation()==VERTICAL && !(yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) ||
          getOrientation()==HORIZONTAL && !(xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
      {
         // no preferred inner margin unless the response axis uses a continuous map
         return(new Insets(0,0,0,0));
      }
      else
      {
         // check if a label variable is used
         if (labelVar!=null)
            // if a label variable is specified, labels will likely exceed bar width
            // in this case, set the inner margin to match up with label size
            return(getPreferredInnerMarginWithDataLabel());
         else
         {
            // Starts from half the preferred offsets, so a half-bar fits at each end of the
            // category axis.
            int left = (int)java.lang.Math.ceil(getPreferredOffset((byte)1)/2.0);
            int right = left;
            int top = (int)java.lang.Math.ceil(getPreferredOffset((byte)2)/2.0);
            int bottom = top;
            Insets im = new Insets(top, left, bottom, right);

            // if bar values are shown
            if (showBarValue==true)
            {
               if (statRange==null)
                  // use response data range if stat range was not set externally
                  statRange = (ContinuousRange)getSubsettedDepRange();

               // create a label with the longest value to be displayed
               SASFormat fmt;
               if (group100)
                  fmt = group100Format;
               else if (labelFormat!=null)
                  fmt = labelFormat;
               else
               {
                  if (isMultiResponse())
                     fmt = getFormat(Roles.MULTI_RESPONSE);
                  else
                     fmt = getFormat(Roles.RESPONSE);

                  // in case no format is set
                  if (fmt==null)
                     fmt = DataModel.defaultFormat;
                  else if (fmt.getFormatDescription().isDecimalWidthSupported())
                  {
                     // widen the format to its maximum width, keeping the decimal width
                     int w = fmt.getFormatDescription().getMaxWidth();
                     int d = fmt.getDecimalWidth();
                     fmt = SASFormat.getInstance(fmt.getBaseFormatName()+Integer.toString(w).trim()+"."+Integer.toString(d).trim());
                     // set insertBlank flag to false
                     fmt.setInsertBlanks(false);
                  }
               }

               FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
               // Font height 14 gives padding ceil(2.1) = 3, doubled to 6 for horizontal bars.
               extraPadding = (int)Math.ceil(fm.getHeight()*0.15);
               if (getOrientation()==HORIZONTAL)
                  // make the padding a bit larger if label is to be placed to the left or right of bars
                  extraPadding = extraPadding*2;

               int fmHeight = fm.getHeight()+extraPadding*2;
               int maxWidth = 0;
               int minWidth = 0;
               String maxLabel = "";
               String minLabel = "";
               // 100-percent labels are at most the formatted 1.0 and −1.0.
               if (group100)
               {
                  maxLabel = fmt.format(Double.valueOf(1.0)).trim();
                  maxWidth = fm.stringWidth(maxLabel);
                  if (!positiveGroupOnly)
                  {
                     minLabel = fmt.format(Double.valueOf(-1.0)).trim();
                     minWidth = fm.stringWidth(minLabel);
                  }
               }
               else if (positiveAccumulation!=null && negativeAccumulation!=null)
               {
                  // Stacked totals are the values that get labeled.
                  for (int i=0; i<positiveAccumulation.length; i++)
                  {
                     String s = fmt.format(new Double(positiveAccumulation[i])).trim();
                     int w = fm.stringWidth(s);
                     if (w>maxWidth)
                     {
                        maxWidth=w;
                        maxLabel = s;
                     }
                  }
                  for (int i=0; i<negativeAccumulation.length; i++)
                  {
                     String s = fmt.format(new Double(negativeAccumulation[i])).trim();
                     int w = fm.stringWidth(s);
                     if (w>minWidth)
                     {
                        minWidth=w;
                        minLabel = s;
                     }
                  }

               }
               else
                  for (int i=0; i<responseVar.getValueCount(); i++)
                  {
                     // Per-observation values are split by side of the baseline into the widest
                     // label above and the widest below.
                     try
                     {
                        String s;
                        s = fmt.format(new Double(responseVar.value.getValue(i))).trim();

                        int w = fm.stringWidth(s);
                        if (responseVar.value.getValue(i)>=baseline)
                        {
                           if (w>maxWidth)
                           {
                              maxWidth = w;
                              maxLabel = s;
                           }
                        }
                        else
                        {
                           if (w>minWidth)
                           {
                              minWidth = w;
                              minLabel = s;
                           }
                        }
                     }
                     catch (MissingValueException e) {}

                  }

               // Keeps the widest label text.
               longestLabel = (maxWidth>=minWidth)?maxLabel:minLabel;

               maxWidth+=extraPadding*2;
               minWidth+=extraPadding*2;
               int w = Math.max(maxWidth, minWidth);

               // check if collision may occur to the axis labels
               if (getOrientation()==VERTICAL)
               {
                  labelRotated = false;
                  labelDropped = false;

                  // Vertical bars: labels wider than a bar slot collide; auto-rotation first
                  // checks whether even the label height collides, and if so drops the labels.
                  if ((autoRotateLabel||rotateLabelAsNeeded) && areLabelsColliding(w-extraPadding*2, xEncoder))
                  {
                     if (autoRotateLabel)
                     {
                        // check if label dropping is a better choice
                        labelDropped = areLabelsColliding(fmHeight-extraPadding*2, xEncoder);
                     }
                     if (labelDropped)
                     {
                        // dropping labels, return default inner margin
                        return im;
                     }
                     else
                     {
                        // Rotated labels get extra padding on every measure before the margin is
                        // computed.
                        labelRotated = true;
                        // add extra margin to match up with the diagonal label size
                        maxWidth = maxWidth+extraPadding*2;
                        minWidth = minWidth+extraPadding*2;
                        fmHeight = fmHeight+extraPadding*2;
                        extraPadding *= 2;
                        Insets im2 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight, im, false);
                        return im2;
                     }
                  }
                  else
                  {
                     // now check if stat axis labels collide with bars
                     double min = statRange.getMin();
                     double max = statRange.getMax();

                     // calculate how much extra margin needed
                     // get the encoders
                     ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)yEncoder.getValueMap();

                     // calculate how much vertical padding to be added
                     double ratio = Math.abs((map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin()));

                     // if needed, add extra top or bottom padding to prevent collision with axis labels
                     if(yEncoder.isReversed())
                     {
                        // Reversed axes swap top and bottom, since data above the baseline grows
                        // toward the bottom.
                        if (min>=baseline)
                        {
                           // get the offset from max to the min position
                           double space = Math.max((map.getInputMin()-max)*ratio, 0);
                           // add extra padding if space is not large enough
                           if (space<fmHeight)
                              bottom += fmHeight-space;
                        }
                        else if (max<=baseline)
                        {
                           double space = Math.max((min-map.getInputMax())*ratio, 0);
                           if (space<fmHeight)
                              top += fmHeight-space;
                        }
                        else
                        {
                           double space = Math.max((map.getInputMin()-max)*ratio, 0);
                           if (space<fmHeight)
                              bottom += fmHeight-space;

                           space = Math.max((min-map.getInputMax())*ratio, 0);
                           if (space<fmHeight)
                              top += fmHeight-space;
                        }
                     }
                     else
                     {
                        // 400 output pixels over inputs 0 to 100 give 4 pixels per unit; a maximum
                        // of 98 leaves (100 − 98) × 4 = 8 pixels above the tallest bar, so a
                        // 20-pixel label adds 12 to the top.
                        if (min>=baseline)
                        {
                           // get the offset from max to the max position
                           double space = Math.max((map.getInputMax()-max)*ratio, 0);
                           // add extra padding if space is not large enough
                           if (space<fmHeight)
                              top += fmHeight-space;
                        }
                        else if (max<=baseline)
                        {
                           double space = Math.max((min-map.getInputMin())*ratio, 0);
                           if (space<fmHeight)
                              bottom += fmHeight-space;
                        }
                        else
                        {
                           double space = Math.max((map.getInputMax()-max)*ratio, 0);
                           if (space<fmHeight)
                              top += fmHeight-space;

                           space = Math.max((min-map.getInputMin())*ratio, 0);
                           if (space<fmHeight)
                              bottom += fmHeight-space;
                        }
                     }

                     // check if category axis labels need more padding
                     int halfWidth = (int)Math.ceil(w*0.5)+StatGraph.getExtraPadding();

                     // The category ends need half the widest label plus padding beyond the first
                     // and last bar centers.
                     double space = getFirstBarOffset();
                     if (space<halfWidth)
                     {
                        left = Math.max(left, halfWidth-(int)space);
                     }
                     space = getLastBarOffset();
                     if (space<halfWidth)
                     {
                        right = Math.max(right, halfWidth-(int)space);
                     }
                  }
               }
               else
               {
                  // Horizontal labels sit beside the bars and are never rotated.
                  labelRotated = false;  // never rotated in this orientation
                  labelDropped = false;
                  labelInside = false;

                  // no label in bar when label is shown per group/segment
                  if ((groupVar!=null && (group100||groupDisplay==1)) || showSegmentLabel)
                     labelInsidePreferred = false;

                  // check if label needs to be placed inside the bar
                  if (labelInsidePreferred && !isLabelHeightExceedBarWidth(fmHeight-extraPadding*2, yEncoder))
                  {
                     // Inside placement is decided label by label in
                     // getPreferredInnerMarginWithLabelInsidePreferred.
                     labelInside = true;

                     // calculate preferred inner margin with label(s) inside the bar
                     return getPreferredInnerMarginWithLabelInsidePreferred(im, fm, null, responseVar, fmt);
                   }

                  // check if label should be dropped
                  if (autoRotateLabel)
                  {
                     // Labels taller than a bar slot are dropped.
                     labelDropped = areLabelsColliding(fmHeight-extraPadding*2, yEncoder);
                  }

                  if (labelDropped) return im;   // dropping labels, return default inner margin

                  // now check if stat axis labels collide with bars
                  double min = statRange.getMin();
                  double max = statRange.getMax();

                  // calculate how much extra margin needed
                  // get the encoders
                  ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)xEncoder.getValueMap();

                  // calculate how much horizontal padding to be added
                  double ratio = Math.abs((map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin()));

                  // if needed, add extra left or right padding to prevent collision with axis labels
                  if(xEncoder.isReversed())
                  {
                     // Horizontal equivalent using label widths, with left and right swapped on a
                     // reversed axis; mixed signs size each side by its own widest label.
                     if (min>=baseline)
                     {
                        // get the offset from max to the min position
                        double space = Math.max((map.getInputMin()-max)*ratio, 0);
                        // add extra padding if space is not large enough
                        if (space<w)
                           left += w-space;
                     }
                     else if (max<=baseline)
                     {
                        double space = Math.max((min-map.getInputMax())*ratio, 0);
                        if (space<w)
                           right += w-space;
                     }
                     else
                     {
                        double space = Math.max((map.getInputMin()-max)*ratio, 0);
                        if (space<maxWidth)
                           left += maxWidth-space;

                        space = Math.max((min-map.getInputMax())*ratio, 0);
                        if (space<minWidth)
                           right += minWidth-space;
                     }
                  }
                  else
                  {
                     if (min>=baseline)
                     {
                        // get the offset from max to the max position
                        double space = Math.max((map.getInputMax()-max)*ratio, 0);
                        // add extra padding if space is not large enough
                        if (space<w)
                           right += w-space;
                     }
                     else if (max<=baseline)
                     {
                        double space = Math.max((min-map.getInputMin())*ratio, 0);
                        if (space<w)
                           left += w-space;
                     }
                     else
                     {
                        double space = Math.max((map.getInputMax()-max)*ratio, 0);
                        if (space<maxWidth)
                           right += maxWidth-space;

                        space = Math.max((min-map.getInputMin())*ratio, 0);
                        if (space<minWidth)
                           left += minWidth-space;
                     }
                  }
                  // check if category axis labels need more padding
                  int halfHeight = (int)Math.ceil(fmHeight*0.5)+StatGraph.getExtraPadding();

                  // The category ends need half the label height; the last bar is at the top.
                  double space = getLastBarOffset();
                  if (space<halfHeight)
                  {
                     top = Math.max(top, halfHeight-(int)space);
                  }
                  space = getFirstBarOffset();
                  if (space<halfHeight)
                  {
                     bottom = Math.max(bottom, halfHeight-(int)space);
                  }
               }
            }

            return new Insets(top, left, bottom, right);
         }
      }
   }

   /**
    * Check labels may collide with each other based on available space and the size of labels.
    *
    * @param labelWidth the size of the label
    * @param encoder not used
    */
   private boolean areLabelsColliding(double labelWidth, PositionEncoder encoder)
   {
      // A bar slot is the stride, or the cluster's share per clustered group: stride 60,
      // clusterWidth 0.85 and 3 groups give 17, so a 20-pixel label collides.
      double stride = getStride();
      double barSize = stride;

      // take the cluster width into account for grouped bars
      if (groupVar!=null && getGroupDisplay()==0)
      {
         int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
         barSize = clusterWidth*stride/maxGroups;
      }

      // return true if labels are going to collide with each other
      return(barSize<=labelWidth);
   }

   /**
    * Check label height exceeds barwdith.
    */
   private boolean isLabelHeightExceedBarWidth(double labelHeight, PositionEncoder encoder)
   {
      // Compares the drawn bar thickness, slot times barWidth, with the label height; 17 × 0.85 =
      // 14.45 is less than 15, so the label does not fit.
      double stride = getStride();
      double barSize = stride;

      // take the cluster width into account for grouped bars
      if (groupVar!=null && getGroupDisplay()==0)
      {
         int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
         barSize = clusterWidth*stride/maxGroups;
      }

      // return true if the label height exceeds the bar width
      return(barSize*barWidth<labelHeight);
   }

   /**
    * Calculate the preferred inner margin needed to display rotated bar labels.
    */
   private Insets getInnerMarginWithRotatedLabels(int minWidth, int maxWidth, int fmHeight, Insets initialIM, boolean compact)
   {
      // Rotated labels extend along the response axis by their text width.
      int top = initialIM.top;
      int left = initialIM.left;
      int bottom = initialIM.bottom;
      int right = initialIM.right;

      // initialize the encoders
      ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)yEncoder.getValueMap();

      // get how much extra space needed to the top or bottom
      if (compact && labVar!=null)
      {
         // get the font metrics of labels
         FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

         // start/end offsets
         double bottommost = yEncoder.getOutputMin();
         double topmost = yEncoder.getOutputMax();
         double startOffset = 0.0;
         double endOffset = 0.0;

         // Compact estimate: each rotated data label runs w pixels past its bar end; labels
         // outside the axis output range, with ZERO_VALUE tolerance, are skipped.
         for (int i=0; i<labVar.getValueCount();i++)
            try
            {
               String s;
               if (numericLabel)
                  s = ((NumericVariable)labVar).formattedValue.getValue(i).trim();
               else
                  s = ((StringVariable)labVar).formattedValue.getValue(i).trim();
               double w = fm.stringWidth(s)+extraPadding*2;
               double yv = respVar.value.getValue(i);
               double y = map.getValue(yv);

               if(y<(bottommost-ZERO_VALUE) || y>(topmost+ZERO_VALUE))
                  continue;
               else if (yEncoder.isReversed())
               {
                  if (yv>=baseline)
                     startOffset = Math.max(startOffset, bottommost-(y-w));
                  else
                     endOffset = Math.max(endOffset, y+w-topmost);
               }
               else
               {
                  if (yv>=baseline)
                     endOffset = Math.max(endOffset, y+w-topmost);
                  else
                     startOffset = Math.max(startOffset, bottommost-(y-w));
               }
            }
            catch (MissingValueException e)
            {}

         // Margins grow by the largest overshoot at each end.
         bottom += (int)Math.ceil(startOffset);
         top += (int)Math.ceil(endOffset);

      }
      else
      {
         // Otherwise the range-based estimate with the widest label on each side.
         double ratio = Math.abs((map.getOutputMax()-map.getOutputMin())/(map.getInputMax()-map.getInputMin()));

         if (statRange==null)
            // use response data range if stat range was not set externally
            statRange = (ContinuousRange)getSubsettedDepRange();

         double min = statRange.getMin();
         double max = statRange.getMax();

         int longestWidth = Math.max(minWidth, maxWidth);

         // check if the longest bar label exceeds the range
         if(yEncoder.isReversed())
         {
            if (min>=baseline)
            {
               // get the offset from max to the min position
               double space = Math.max((map.getInputMin()-max)*ratio, 0);
               // add extra padding if space is not large enough
               if (space<longestWidth)
                  bottom += longestWidth-space;
            }
            else if (max<=baseline)
            {
               double space = Math.max((min-map.getInputMax())*ratio, 0);
               if (space<longestWidth)
                  top += longestWidth-space;
            }
            else
            {
               double space = Math.max((map.getInputMin()-max)*ratio, 0);
               if (space<maxWidth)
                  bottom += maxWidth-space;

               space = Math.max((min-map.getInputMax())*ratio, 0);
               if (space<minWidth)
                  top += minWidth-space;
            }
         }
         else
         {
            if (min>=baseline)
            {
               // get the offset from max to the max position
               double space = Math.max((map.getInputMax()-max)*ratio, 0);
               // add extra padding if space is not large enough
               if (space<longestWidth)
                  top += longestWidth-space;
            }
            else if (max<=baseline)
            {
               double space = Math.max((min-map.getInputMin())*ratio, 0);
               if (space<longestWidth)
                  bottom += longestWidth-space;
            }
            else
            {
               double space = Math.max((map.getInputMax()-max)*ratio, 0);
               if (space<maxWidth)
                  top += maxWidth-space;

               space = Math.max((min-map.getInputMin())*ratio, 0);
               if (space<minWidth)
                  bottom += minWidth-space;
            }
         }
      }

      // check if category axis labels need more padding
      int halfHeight = (int)Math.ceil(fmHeight*0.5)+StatGraph.getExtraPadding();

      // Rotated text is one line high across the category axis, so the category ends need half the
      // label height.
      double space = getLastBarOffset();
      if (space<halfHeight)
      {
         right = Math.max(right, halfHeight-(int)space);
      }
      space = getFirstBarOffset();
      if (space<halfHeight)
      {
         left = Math.max(left, halfHeight-(int)space);
      }

      return new Insets(top, left, bottom, right);
   }

   /**
    * Calculate the preferred inner margin necessary to display all labels
    * in their entirety. Labels that do not fit in the bar's width (or all
    * labels when splitting is always requested) are split into multiple lines,
    * and the split labels are used to compute the margins.
    */
   private Insets getInnerMarginWithSplittedLabels(Insets initialIM, boolean compact)
   {
      int top = initialIM.top;
      int left = initialIM.left;
      int bottom = initialIM.bottom;
      int right = initialIM.right;
      // One entry per label, joined with newlines where split; connectNetwork draws these when
      // dataLabelSplit is set.
      splitDataLabelPipe = new StringVector();

      // a data structure to store label widths for computing the horizontal offsets
      double labelW[];
      double longestWidth = 0.0;

      // width available in label string splitting
      double splitWidth = getStride();
      // With any group, each label gets the cluster share of the stride.
      if (groupVar!=null)
      {
         // take the cluster width into account for grouped bars
         int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
         splitWidth = splitWidth*clusterWidth/maxGroups;
      }

      // a flag indicating if label text should be split at all times
      boolean splitAlways = (dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS);

      // get the font metrics of labels
      FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

      // initialize the encoders
      ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)yEncoder.getValueMap();

      // start/end offsets
      double bottommost = yEncoder.getOutputMin();
      double topmost = yEncoder.getOutputMax();
      double startOffset = 0.0;
      double endOffset = 0.0;

      // an estimation of the label width
      labelW = new double[labVar.getValueCount()];
      for (int i=0; i<labVar.getValueCount();i++)
      {
         double h;
         try
         {
            String s = (numericLabel)?((NumericVariable)labVar).formattedValue.getValue(i).trim():
                                      ((StringVariable)labVar).formattedValue.getValue(i).trim();

            // Labels of two or more characters split when splitting is always required or when
            // wider than the slot; the width becomes the longest line and the height the line
            // count times the font height. A 90-pixel label in a 60-pixel slot split into lines of
            // 50 and 40 pixels measures 50 wide and two lines tall.
            double w = fm.stringWidth(s);
            h = fm.getHeight();

            // split the label if needed
            if (s.length()>=2 && (splitAlways || w>splitWidth))
            {

               String[] labs = splitLabel(s, splitAlways, splitWidth,
                                          dataLabelSplitCharDrop,
                                          dataLabelSplitChar,
                                          fm);
               // The split result is used only when it changed the text.
               if (labs.length>=2||!labs[0].equals(s))
               {
                  // pick up the longest line width for horizontal offset calculation
                  s=labs[0];
                  w=fm.stringWidth(s);
                  for (int j=1; j<labs.length; j++)
                  {
                     w=Math.max(w,fm.stringWidth(labs[j]));
                     s=s+'\n';
                     s=s+labs[j];
                  }

                  // get final height
                  h*=labs.length;
               }
            }

            splitDataLabelPipe.addValue(s);
            labelW[i] = w;
            h+=extraPadding*2;
            longestWidth = Math.max(longestWidth, w);
         }
         catch (MissingValueException e)
         {
            // Missing labels keep alignment with an empty string and zero size.
            splitDataLabelPipe.addValue("");
            labelW[i] = 0;
            h = 0;
         }

         // calculate vertical offset
         try
         {
            // Vertical overshoot of each label past the axis ends, skipping labels outside the
            // axis range.
            double yv = respVar.value.getValue(i);
            double y = map.getValue(yv);

            if(y<(bottommost-ZERO_VALUE) || y>(topmost+ZERO_VALUE))
            {
               continue;
            }
            else if (yEncoder.isReversed())
            {
               if (yv>=baseline)
                  startOffset = Math.max(startOffset, bottommost-(y-h));
               else
                  endOffset = Math.max(endOffset, y+h-topmost);
            }
            else
            {
               if (yv>=baseline)
                  endOffset = Math.max(endOffset, y+h-topmost);
               else
                  startOffset = Math.max(startOffset, bottommost-(y-h));
            }
         }
         catch (MissingValueException e)
         {}
      }

      // set the estimated vertical offset
      bottom += (int)Math.ceil(startOffset);
      top += (int)Math.ceil(endOffset);

      // Compact: each label's horizontal overshoot around its bar position, including its cluster
      // slot.
      if (compact)
      {
         // use the compact algorithm to limit the amount of label cut off
         // initialize the value map
         ValueMap xmap = xEncoder.getValueMap();
         xmap.init(new AInitAction(null));

         // start/end offsets
         double leftmost = xEncoder.getOutputMin();
         double rightmost = xEncoder.getOutputMax();
         startOffset = 0.0;
         endOffset = 0.0;
         // Category values are read directly, so the variable is initialized first.
         catVar.init();

         for (int i=0; i<labVar.getValueCount(); i++)
         {
            try
            {
               respVar.value.getValue(i);
               double w2 = Math.ceil(labelW[i]*0.5);  // shift by a half label width for centering
               w2 += extraPadding;
               double x;

               if (discreteCategory)
               {
                  // calculate the tick location based on category value
                  String xv = ((StringVariable)catVar).value.getValue(i);

                  x = ((StringToNumericMap)xmap).getValue(xv);
               }
               else
               {
                  // calulate the tick location based on the value
                  double xv = ((NumericVariable)catVar).value.getValue(i);
                  x = ((ContinuousRangeToNumericMap)xmap).getValue(xv);
               }

               // calculate offset due to grouping
               if (groupVar!=null)
               {
                  // calculate the center position of the bar (center of entire cluster)
                  int catNo = (discreteCategory)?((StringVariable)catVar).category.getValue(i):
                                                 ((NumericVariable)catVar).category.getValue(i);
                  int nGroup = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();

                  // Row index within its category, so row 4 of a category starting at row 3 is
                  // group 1.
                  int groupNo = getGroupNo(catNo, i);

                  // calculate the bar position
                  double stride = getStride();
                  // calculate width using cluster width
                  double barSize = clusterWidth*stride/nGroup;
                  // get the left edge position
                  x -= (int)((groupsPerCategory[catNo]/2.0-.5)*barSize);
                  // get the left edge position of the given bar in the cluster
                  x += barSize*groupNo;
               }

               // calculate the estimated horizontal offset according to text width
               startOffset = Math.max(startOffset, leftmost-(x-w2));
               endOffset = Math.max(endOffset, x+w2-rightmost);
            }
            catch (MissingValueException e)
            {}
         }
         // set the estimated horizontal offset
         left = Math.max(left, (int)Math.ceil(startOffset)+StatGraph.getExtraPadding());
         right = Math.max(right, (int)Math.ceil(endOffset)+StatGraph.getExtraPadding());
      }
      else
      {
         // take a convervative approach and add the margins to the left and right
         // add an extra padding to the largest label after it has been split
         longestWidth+=extraPadding*2;

         // check if category axis labels need more padding
         int halfWidth = (int)Math.ceil(longestWidth*0.5)+StatGraph.getExtraPadding();
         // Non-compact: half the widest split label against the first and last bar offsets.
         double space = getFirstBarOffset();
         if (space<halfWidth)
         {
            left = Math.max(left, halfWidth-(int)space);
         }
         space = getLastBarOffset();
         if (space<halfWidth)
         {
            right = Math.max(right, halfWidth-(int)space);
         }
      }

      return (new Insets(top, left, bottom, right));
   }



    private void createLabelVariables() {

        // Grouped labels need the totals from getSubsettedDepRange; filling statRange calls it
        // when it is still null.
        if ((groupVar != null) && (statRange == null)) {
            statRange = (ContinuousRange) getSubsettedDepRange();
        }

        VariableProcessor vp = new VariableProcessor();

        if (subset) {
            vp.setSubsetByObservation(subsetObs, subsetObsCount);
        }

        // Same processor layout as connectNetwork, with the label column riding along.
        if (statistic != -1) {
            vp.addGroupVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(rawGroupVar);
              if (getGroupOrder() == 1) {
                rawGroupVar.setUniqueValueSort(1);
              } else if (getGroupOrder() == 2) {
                rawGroupVar.setUniqueValueSort(2);
              }
            }

            vp.addVariable(responseVar, statistic);

            vp.addVariable(labelVar, 0);

        } else {
            vp.addVariable(categoryVar);

            if (groupVar != null) {
                vp.addVariable(groupVar, 0);
                vp.addGroupVariable(categoryVar);
                vp.addGroupVariable(rawGroupVar);
              if (getGroupOrder() == 1) {
                rawGroupVar.setUniqueValueSort(1);
              } else if (getGroupOrder() == 2) {
                rawGroupVar.setUniqueValueSort(2);
              }
            }

            vp.addVariable(responseVar);

            vp.addVariable(labelVar);
        }

        addCRDWhereClause(vp);

        // Stacked or 100-percent groups: one label per category, taking its value from the
        // category's first row and its position from the positive total, else the negative total,
        // else 0; totals 12 and −4 place the label at 12.
        if ((groupVar != null) && (getGroupDisplay() != 0)) {
            /*
             * Total number of values on category axis
             */
            int n = categoryVar.getUniqueValueCount();

            Object o = discreteCategory ?  (Object)new StringVector() : (Object)new NumericVector();
            double[] rVals = new double[n];
            String[] lVals = null;
            double[] lVals_num = null;
            if (numericLabel) {
                lVals_num = new double[n];
            } else {
                lVals = new String[n];
            }

            for (int i = 0; i < n; i++) {
                /*
                 * Get first observation
                 */
                int obs = discreteCategory ? ((StringVariable) categoryVar).getFirstOccurringValueIndex(i) :
                                             ((NumericVariable) categoryVar).getFirstOccurringValueIndex(i);
                try {
                    /*
                     * Add unique value of current category
                     */
                	if (discreteCategory) {
                	  ((StringVector)o)
                     .addValue(((StringVariable) categoryVar).uniqueValue
                               .getValue(i));
                	} else {
                	  ((NumericVector)o)
                      .addValue(((NumericVariable) categoryVar).uniqueValue 
                                .getValue(i));
                	}
                    if (numericLabel) {
                        lVals_num[i] = ((NumericVariable) labelVar).value
                                .getValue(obs);
                    } else {
                        lVals[i] = ((StringVariable) labelVar).value
                                .getValue(obs);
                    }
                } catch (MissingValueException e) {
                    if (numericLabel) {
                        lVals_num[i] = Double.NaN;
                    } else {
                        lVals[i] = "";
                    }
                }

                if (positiveAccumulation[i] > 0) {
                    rVals[i] = positiveAccumulation[i];
                } else if (negativeAccumulation[i] < 0) {
                    rVals[i] = negativeAccumulation[i];
                } else if (positiveAccumulation[i] == 0
                        && negativeAccumulation[i] == 0) {
                    rVals[i] = positiveAccumulation[i];
                }
            }
            if (numericLabel) {
                labVar = new NumericVectorVariable();
                ((NumericVectorVariable) labVar).connectFrom(lVals_num);
            } else {
                labVar = new StringVectorVariable();
                ((StringVectorVariable) labVar).connectFrom(lVals);
            }
            if (discreteCategory) {
              catVar = new StringVectorVariable();
              ((StringVectorVariable) catVar).connectFrom(((StringVector)o));
              ((StringVectorVariable) catVar).setBlankMissing(false);
            } else {
              catVar = new NumericVectorVariable();
              ((NumericVectorVariable) catVar).connectFrom(((NumericVector)o));
            }
            respVar = new NumericVectorVariable();
            ((NumericVectorVariable) respVar).connectFrom(rVals);
        } else {
            // Otherwise one label per row; 100-percent responses are weighted to their category
            // share.
            if (numericLabel) {
                labVar = new NumericVariable();
                ((NumericVariable) labVar).connectFrom(((NumericVariable) labelVar));
            } else {
                labVar = new StringVariable();
                ((StringVariable) labVar).connectFrom(((StringVariable) labelVar));
            }
            if (discreteCategory) {
              catVar = new StringVectorVariable();
              ((StringVectorVariable) catVar)
                  .connectFrom(((StringVariable) categoryVar).value);
              ((StringVectorVariable) catVar).setBlankMissing(false);
            } else {
              catVar = new NumericVectorVariable();
              ((NumericVectorVariable) catVar)
                  .connectFrom(((NumericVariable) categoryVar).value);
            }
            if(group100)
            {
               	int n = responseVar.getValueCount();
            	double[] rv = new double[n];
                for (int i = 0; i < n; i++) {
                    try {
                    	rv[i] = responseVar.value.getValue(i) * percentWeight.getValue(i);
                    } catch (MissingValueException e) {
                       rv[i] =  Double.NaN;
                    }
                }
                respVar = new NumericVectorVariable();
                ((NumericVectorVariable) respVar).connectFrom(rv);
            }
            else
            {
              respVar = new NumericVariable();
              respVar.connectFrom(responseVar);
            }
        }

        // Formats follow the source variables; updateLabelVars is cleared so later margin calls
        // reuse these variables.
        labVar.setFormat(labelVar.getFormat());
        catVar.setFormat(categoryVar.getFormat());
        respVar.setFormat(responseVar.getFormat());
        updateLabelVars = false;
    }

    /**
     * Margin for LABEL-column text: measures labels on each side of the baseline, chooses
     * rotation, splitting, dropping or inside placement from the fit policy, and adds room at the
     * response and category ends; connectNetwork reads the chosen flags.
     */
    private Insets getPreferredInnerMarginWithDataLabel() {

        int left = (int) Math.ceil(getPreferredOffset((byte) 1) / 2d);
        int right = left;
        int top = (int) Math.ceil(getPreferredOffset((byte) 2) / 2d);
        int bottom = top;
        Insets im = new Insets(top, left, bottom, right);
        

        // Label variables are rebuilt only when stale.
        if (updateLabelVars) {
            createLabelVariables();
        }
        
        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        /*
         * Add extra padding to make space for label 
         */
        extraPadding = (int) Math.ceil(fm.getHeight() * 0.15);
        if(getOrientation()==HORIZONTAL){
        	extraPadding *= 2;
        }

        /*
         * fmHeight is label height
         */
        int fmHeight = fm.getHeight() + extraPadding * 2;

        /*
         * Calculate largest label width
         */
        int maxWidth = 0, minWidth = 0;
        String s;
        for (int i = 0; i < labVar.getValueCount(); i++) {
            try {
                if (numericLabel) {
                    s = ((NumericVariable) labVar).formattedValue.getValue(i)
                            .trim();
                } else {
                    s = ((StringVariable) labVar).formattedValue.getValue(i)
                            .trim();
                }
                int w = fm.stringWidth(s);
                double d = respVar.value.getValue(i);
                if (d >= baseline) {
                    if (w > maxWidth)
                        maxWidth = w;
                } else {
                    if (w > minWidth)
                        minWidth = w;
                }
            } catch (MissingValueException e) {
            }
        }
        maxWidth += 2 * extraPadding;
        minWidth += 2 * extraPadding;

        
        int longestWidth = Math.max(maxWidth,minWidth);

        double min = respVar.getMin();
        double max = respVar.getMax();
        if(getOrientation()==VERTICAL){
          labelRotated = false;
          labelDropped = false;
          dataLabelSplit = false;
          // Vertical fit: AUTO rotates numeric labels and splits text labels that collide, ROTATE
          // rotates on collision, and SPLIT and SPLITALWAYS always split.
          if (dataLabelFitPolicy == DATALABEL_FIT_AUTO
              && areLabelsColliding(longestWidth - 2 * extraPadding, xEncoder)) {
            if (numericLabel) {
                labelRotated = true;
            } else {
                this.dataLabelSplit = true;
            }
          } else if(dataLabelFitPolicy == DATALABEL_FIT_ROTATE &&
              areLabelsColliding(longestWidth - 2 * extraPadding, xEncoder)) {
              labelRotated = true;
          } else if(dataLabelFitPolicy == DATALABEL_FIT_SPLIT || 
                          dataLabelFitPolicy == DATALABEL_FIT_SPLITALWAYS) {
              this.dataLabelSplit = true;
          }
          if (labelRotated) {
            // AUTO also drops rotated labels whose height still collides, returning the plain
            // margin.
            labelDropped = (dataLabelFitPolicy == DATALABEL_FIT_AUTO &&
                            areLabelsColliding(fmHeight - 2 * extraPadding, xEncoder));
            if(labelDropped) {
              return im;
            }
            maxWidth += 2 * extraPadding;
            minWidth += 2 * extraPadding;
            fmHeight += 2 * extraPadding;
            extraPadding *= 2;

            // The first fitting pass blends 30 percent of the range-based estimate with 70 percent
            // of the compact one, so tops of 40 and 20 give 26.
            if (initialFitting) {
              Insets im1 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight,
                                                          im, false);
              Insets im2 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight,
                                                          im, true);
              double wt1 = 0.3;
              double wt2 = 0.7;
              return new Insets((int) (im1.top * wt1 + im2.top * wt2),
                                  (int) (im1.left * wt1 + im2.left * wt2),
                                  (int) (im1.bottom * wt1 + im2.bottom * wt2),
                                  (int) (im1.right * wt1 + im2.right * wt2));
            } else {
              Insets im2 = getInnerMarginWithRotatedLabels(minWidth, maxWidth, fmHeight,
                                                          im, true);
              return im2;
            }
          } else if(dataLabelSplit){
            // The first fitting pass splits with the non-compact estimate.
            return getInnerMarginWithSplittedLabels(im, !initialFitting);
          } else {
            /*
             * Add room above / below the bars for the labels, using the vertical scale
             */
            ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
            double space;
            double ratio = Math.abs((map.getOutputMax() - map.getOutputMin())/(map.getInputMax() - map.getInputMin()));
            if (yEncoder.isReversed()) {
              if (min >= baseline) {
                space = Math.max((map.getInputMin() - max) * ratio, 0);
                if (space < fmHeight) {
                  bottom += (fmHeight - space);
                }
              } else if(max <= baseline) {
                space = Math.max((min - map.getInputMax()) * ratio, 0);
                if (space < fmHeight) {
                  top += (fmHeight - space);
                }
              } else {
                space = Math.max((map.getInputMin() - max) * ratio, 0);
                if (space < fmHeight) {
                  bottom += (fmHeight - space);
                }
                space = Math.max((min - map.getInputMax()) * ratio, 0);
                if (space < fmHeight) {
                  top += (fmHeight - space);
                }
              }
            } else {
              if (min >= baseline) {
                space = Math.max((map.getInputMax() - max) * ratio, 0);
	              if (space < fmHeight) {
	                top += (fmHeight - space);
	              }
              } else if(max <= baseline) {
                space = Math.max((min - map.getInputMin()) * ratio, 0);
	              if (space < fmHeight) {
	                bottom += (fmHeight - space);
	              }
              } else {
                space = Math.max((map.getInputMax() - max) * ratio, 0);
	              if (space < fmHeight) {
	                top += (fmHeight - space);
	              }
                space = Math.max((min - map.getInputMin()) * ratio, 0);
	              if (space < fmHeight) {
	                bottom += (fmHeight - space);
	              }
              }
            }

            // After the first pass the compact estimate measures each label's horizontal overshoot
            // at its bar.
            if (compact && !initialFitting) {
              ValueMap xmap = xEncoder.getValueMap();
              xmap.init(new AInitAction(null));
              double leftmost = xEncoder.getOutputMin();
              double rightmost = xEncoder.getOutputMax();
              double startOffset = 0;
              double endOffset = 0;
              catVar.init();
              for (int i = 0; i < labVar.getValueCount(); i++) {
                try {
                  // skips observations with a missing response
                  respVar.value.getValue(i);
                  if (numericLabel) {
                    s = ((NumericVariable) labVar).formattedValue.getValue(i)
                        .trim();
                  } else {
                    s = ((StringVariable) labVar).formattedValue.getValue(i)
                        .trim();
                  }
                  double w = Math.ceil(fm.stringWidth(s) * 0.5);
                  w += extraPadding;
                  double x;
                  if(discreteCategory) {
                    String xv = ((StringVariable) catVar).value.getValue(i);
                    x = ((StringToNumericMap) xmap).getValue(xv);
                  } else {
                    double xv = ((NumericVariable) catVar).value.getValue(i);
                    x = ((ContinuousRangeToNumericMap) xmap).getValue(xv);
                  }

                  if (groupVar != null && getGroupDisplay() == 0) {
                    int catNo = discreteCategory ? ((StringVariable) catVar).category.getValue(i) : ((NumericVariable)catVar).category.getValue(i);
                    int nGroup = (Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID);
                    int groupNo = getGroupNo(catNo, i);
                    double stride = getStride();
                    double barSize = clusterWidth * stride / nGroup;
                    x -= (int)((groupsPerCategory[catNo]/2.0 - 0.5)*barSize);
                    x += barSize*groupNo;
                  }

                  /*
                   * A label may extend past the first / last position.
                   * If so, include the difference in startOffset / endOffset
                   */
                  startOffset = Math.max(startOffset, leftmost
                          - (x - w));
                  endOffset = Math.max(endOffset, x + w
                          - rightmost);
                  
                } catch (MissingValueException e) {
                }
              }
              left = Math.max(left, (int) Math.ceil(startOffset) + StatGraph.getExtraPadding());
              right = Math.max(right, (int) Math.ceil(endOffset) + StatGraph.getExtraPadding());
            } else {
              int halfWidth = (int) Math.ceil(longestWidth*0.5) + StatGraph.getExtraPadding();
              space = getFirstBarOffset();
              if(space < halfWidth) {
                left = Math.max(left,halfWidth - (int)space);
              }
              space = getLastBarOffset();
              if(space < halfWidth) {
                right = Math.max(right,halfWidth - (int)space);
              }
            }
          }
        } else {  // if orientation is horizontal
          labelRotated = false;
          labelDropped = false;
          dataLabelSplit = false;
          labelInside = false;
          // Horizontal: inside placement needs the inside-preferred policy, no segment labels and
          // a label height that fits the bar.
          if ((showSegmentLabel == false) && 
              (dataLabelFitPolicy == DATALABEL_FIT_INSIDEPREFERRED &&
               !isLabelHeightExceedBarWidth(fmHeight - 2 * extraPadding, yEncoder))) {
            labelInside = true;
            return getPreferredInnerMarginWithLabelInsidePreferred(im, fm, labVar,respVar,null);
          } else {
            // AUTO and inside-preferred drop labels taller than a bar slot.
            if (dataLabelFitPolicy == DATALABEL_FIT_AUTO || 
                dataLabelFitPolicy == DATALABEL_FIT_INSIDEPREFERRED) {
              labelDropped = areLabelsColliding(fmHeight - 2 * extraPadding, yEncoder);
            }
            if(labelDropped) {
              return im;
            }
            
            double space;
            ContinuousRangeToNumericMap map = 
                               (ContinuousRangeToNumericMap)xEncoder.getValueMap();
            // After the first pass each label's overshoot past its bar end is measured; otherwise
            // the range-based estimate applies.
            if(compact && !initialFitting) {
              double leftmost = xEncoder.getOutputMin();
              double rightmost = xEncoder.getOutputMax();
              double startOffset = 0;
              double endOffset = 0;
              for (int i = 0; i < labVar.getValueCount(); i++) {
                try {
                  if (numericLabel) {
                    s = ((NumericVariable) labVar).formattedValue.getValue(i)
                              .trim();
                  } else {
                    s = ((StringVariable) labVar).formattedValue.getValue(i)
                              .trim();
                  }
                  double w = fm.stringWidth(s) + 2.0 * extraPadding;
                  double xv = respVar.value.getValue(i);
                  double x = map.getValue(xv);
                 /*
                  * A label may extend past the start / end of the axis.
                  * If so, include the difference in startOffset / endOffset
                  */
                  if ((x < (leftmost - ZERO_VALUE)) ||
                      (x > (rightmost + ZERO_VALUE))) {
                    continue;
                  } else if (xEncoder.isReversed()) {
                    if(xv >= baseline) {
                      startOffset = Math.max(startOffset, leftmost - (x - w));
                    }  else  {
                      endOffset = Math.max(endOffset, x + w - rightmost);
                    }
                  } else {
                    if(xv >= baseline) {
                      endOffset = Math.max(endOffset, x + w - rightmost);
                    }  else  { 
                      startOffset = Math.max(startOffset, leftmost - (x - w));
                    }
                  }                  
                } catch (MissingValueException e) {
                }
              }
              left += (int) Math.ceil(startOffset);
              right += (int) Math.ceil(endOffset);
            } else {
              double ratio = Math.abs((map.getOutputMax() - map.getOutputMin())/(map.getInputMax() - map.getInputMin()));
              if (xEncoder.isReversed()) {
                if(min >= baseline) {
                  space = Math.max((map.getInputMin() - max) * ratio, 0);
                  if (space < longestWidth) {
                    left += (longestWidth - space);
                  }
                } else if(max <= baseline){
                  space = Math.max((min - map.getInputMax()) * ratio, 0);
                  if (space < longestWidth) {
                    right += (longestWidth - space);
                  }
                } else {
                  space = Math.max((map.getInputMin() - max) * ratio, 0);
                  if (space < maxWidth) {
                    left += (maxWidth - space);
                  }
                  space = Math.max((min - map.getInputMax()) * ratio, 0);
                  if (space < minWidth) {
                    right += (minWidth - space);
                  }
                }
              } else {
                if(min >= baseline) {
                  space = Math.max((map.getInputMax() - max) * ratio, 0);
                  if (space < longestWidth) {
                    right += (longestWidth - space);
                  }
                } else if(max <= baseline) {
                  space = Math.max((min - map.getInputMin()) * ratio, 0);
                  if (space < longestWidth) {
                    left += (longestWidth - space);
                  }
                } else {
                  space = Math.max((map.getInputMax() - max) * ratio, 0);
                  if (space < maxWidth) {
                    right += (maxWidth - space);
                  }
                  space = Math.max((min - map.getInputMin()) * ratio, 0);
                  if (space < minWidth) {
                    left += (minWidth - space);
                  }
                }
              }
            }
    		// The category ends need half the label height.
    		int halfHeight = (int) Math.ceil(fmHeight*0.5) + StatGraph.getExtraPadding();
            space = getLastBarOffset();
            if(space < halfHeight) {
              top = Math.max(top,halfHeight - (int)space);
            }
            space = getFirstBarOffset();
            if (space < halfHeight) {
              bottom = Math.max(bottom,halfHeight - (int)space);
            }
          }
        }        
        return new Insets(top, left, bottom, right);
    }
        
    /**
     * Get Preferred Inner Margin When Labels Inside Bar is Preferred and segment 
     * labels are not shown.
     *
     * @param fm font metrics of the label font
     *
     * @return insets
     */
    private Insets getPreferredInnerMarginWithLabelInsidePreferred(Insets initialIM, FontMetrics fm, Variable labVar, 
                                                                   NumericVariable respVar, SASFormat fmt) {
      // Decides per label whether it fits inside its horizontal bar: it does when the bar's pixel
      // length from the baseline exceeds the text width plus padding and edge space, so a bar from
      // pixel 50 to 200 holds a 60-pixel label. Others sit outside and widen the left or right
      // margin. A null labVar means bar values formatted with fmt; the labVar and respVar
      // parameters hide the fields of the same names.
      ContinuousRangeToNumericMap map = 
                    (ContinuousRangeToNumericMap)xEncoder.getValueMap();
      double leftmost = xEncoder.getOutputMin();
      double rightmost = xEncoder.getOutputMax();
      double startOffset = 0;
      double endOffset = 0;
      int n = respVar.getValueCount();
      // The array is allocated when absent or smaller than this call's value count; otherwise
      // later calls reuse it.
      if(labelInsideBar == null || labelInsideBar.length < n){
        labelInsideBar = new boolean[n];
      }
      int left = initialIM.left;
      int right = initialIM.right;
      for (int i = 0; i < n; i++) {
        try {
          String s;
          if(labVar != null) {
            if(numericLabel) {
                s = ((NumericVariable)labVar).formattedValue.getValue(i).trim();
            } else {
                s = ((StringVariable)labVar).formattedValue.getValue(i).trim();
            }
          } else {
            s = fmt.format(new Double(respVar.value.getValue(i))).trim();
          }
          double w = fm.stringWidth(s) + 2.0 * (getExtraSpace() + extraPadding);
          double mappedBaseline = map.getValue(baseline);
          double xv = respVar.value.getValue(i);
          double x = map.getValue(xv);
          // Labels outside the axis range are skipped and keep their previous flag.
          if ((x < (leftmost - ZERO_VALUE)) || (x > rightmost + ZERO_VALUE)) {
            continue;
          } else if (xEncoder.isReversed()) {
            if(xv <= baseline) {
              if((x - mappedBaseline) > w ) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                endOffset = Math.max(endOffset, x + w - rightmost);
              }
            } else {
              if((mappedBaseline - x) > w ) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                startOffset = Math.max(startOffset, leftmost - (x - w));
              }
            }
          } else {
            if(xv >= baseline) {
              if((x - mappedBaseline) > w) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                endOffset = Math.max(endOffset, x + w - rightmost);
              }
            } else {
              if((mappedBaseline - x) >  w) {
                labelInsideBar[i] = true;
              }  else  {
                labelInsideBar[i] = false;
                startOffset = Math.max(startOffset, leftmost - (x - w));
              }
            }
          }
        } catch (MissingValueException e){
        }
      }
      left += (int)Math.ceil(startOffset);
      right += (int)Math.ceil(endOffset);
      return (new Insets(initialIM.top,left,initialIM.bottom,right));
    }



	/**
     * Changes the group into its frame of reference among its peers (within category)
     */
	private int getGroupNo(int catNo, int idx){
		// Row index of idx within its category: groupsPerCategory [3, 2] with catNo 1 and idx 4
		// gives 4 − 3 = 1.
		int offset=0;
		for (int i=0; i<catNo; i++){
			offset += groupsPerCategory[i]; 
		}
		return idx - offset;
	}

	/**
	 * Determines the X offset in pixels of the first bar drawn in the chart.
	 * @return the offset
	 */
	private double getFirstBarOffset() {
		// Distance in pixels from the axis start to the first bar center; continuous categories
		// use the smallest category value, shifted by the cluster's half-width for clustered
		// groups.
		if (!discreteCategory) {
			PositionEncoder ve = (orientation == VERTICAL)? xEncoder : yEncoder;
			ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)ve.getValueMap();
			double outMin = map.getValue(((NumericVariable)categoryVar).getMin());
			int nGroup = 1;
			if(!(groupVar == null || getGroupDisplay() != 0)){
				nGroup = (overlayID == null? 1 : ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue());
				double stride = getStride();
				double barSize = (clusterWidth*stride)/nGroup;
				// A category at pixel 100 with 3 groups of 20 pixels and the axis starting at 10
				// gives 100 − 20 − 10 = 70.
				return outMin - (int)(((double)nGroup/2-0.5)*barSize) - map.getOutputMin();
			}
			return outMin - map.getOutputMin();
		}
		
		PositionEncoder encoder;
			
		Vector barValues;

		if (getOrientation() == VERTICAL) {
			if (xRange == null) return 0;
			encoder = xEncoder;
			
			// compact lists the categories present in the data; otherwise all values of the
			// category range.
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)xRange).getValues();
			}		
				
		} else {
			if (yRange == null) return 0;
			encoder = yEncoder;
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)yRange).getValues();
			}		
		}
		
		// Trailing blanks are trimmed to match the map's labels.
		for(int i = 0; i < barValues.size(); i++) {
			String v = (String)barValues.get(i);
			barValues.set(i, StringToNumericMap.trimTrailing(v));
		}
		
		StringToNumericMap map = (StringToNumericMap)encoder.getValueMap();		
		map.getUniqueValueCount();
		// The first map entry that is a listed category gives the offset; a missing entry returns
		// 0.
		for(int i=0;i<map.getUniqueValueCount();i++){
			try{
				String v = map.label.getValue(i);
				double d = map.uniqueValue.getValue(i);
				if(!barValues.contains(v))
					continue;
				int nGroup = 1;
				if(!(groupVar == null || getGroupDisplay() != 0)){
					nGroup = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
					double stride = getStride();
					double barSize = (clusterWidth*stride)/nGroup;
					return d - (int)(((double)nGroup/2-0.5)*barSize) - map.getOutputMin();
				}	
				return d - map.getOutputMin();
			}catch(MissingValueException mve){
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Determines the X offset in pixels of the last bar drawn in the chart.
	 * @return the offset
	 */
	private double getLastBarOffset() {
		
		// Mirror of getFirstBarOffset: distance from the last bar center to the axis end, scanning
		// the map from the end.
		if (!discreteCategory) {
			PositionEncoder ve = (orientation == VERTICAL)? xEncoder : yEncoder;
			ContinuousRangeToNumericMap map = (ContinuousRangeToNumericMap)ve.getValueMap();
			double outMax = map.getValue(((NumericVariable)categoryVar).getMax());
			int nGroup = 1;
			if(!(groupVar == null || getGroupDisplay() != 0)){
				nGroup = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
				double stride = getStride();
				double barSize = (clusterWidth*stride)/nGroup;
				return map.getOutputMax() - (outMax + (int)(((double)nGroup/2-0.5)*barSize));
			}
			return map.getOutputMax() - outMax;
		}
		
		
		PositionEncoder encoder;

		Vector barValues;


		if (getOrientation() == VERTICAL) {
			if (xRange == null) return 0;
			encoder = xEncoder;
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)xRange).getValues();
			}		
		} else {
			if (yRange == null) return 0;
			encoder = yEncoder;
			if(compact){
				barValues = new Vector();
				for(int i=0;i<categoryVar.getUniqueValueCount() ;i++){
					try{
						barValues.addElement(((StringVariable)categoryVar).uniqueValue.getValue(i));
					}catch(MissingValueException mve){}
				}
			}else{
				 barValues = ((DiscreteRange)yRange).getValues();
			}		
		}
		
		for(int i = 0; i < barValues.size(); i++) {
			String v = (String)barValues.get(i);
			barValues.set(i, StringToNumericMap.trimTrailing(v));
		}

		
		StringToNumericMap map = (StringToNumericMap)encoder.getValueMap();
		map.getUniqueValueCount();
		
		for(int i=map.getUniqueValueCount()-1;i>=0;i--){	
			try{
				String v = map.label.getValue(i);
				double d = map.uniqueValue.getValue(i);
				if(!barValues.contains(v))
					continue;
				if(!(groupVar == null || getGroupDisplay() != 0)){
					int nGroup = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
					double stride = getStride();
					double barSize = (clusterWidth*stride)/nGroup;
					return map.getOutputMax() - (d + (int)(((double)nGroup/2-0.5)*barSize));
				}
				return map.getOutputMax() - d;
			}catch(MissingValueException mve){
				return 0;
			}
		}
		return 0;
	}
	
	/**
     * Overrides overlay method by returning one line pattern for edges off
     */
	@Override
	public int[] getLinePatterns(){
		// Edges off: one placeholder pattern. Per-value patterns need a line variable and encoder,
		// no forced edge pattern and neither fill nor fill pattern.
		if (!isEdgeOn())
			return new int[]{1};

		/*
		 * when edge on, use line styles if differentiation exists
		 */
		if( lineVar == null || lineEncoder == null || useEdgePattern || 
			    fillOn ||							// may need to force edge pattern ignore
			    fillPatternOn )	{		// may need to force edge pattern ignore
			 // default
			 return new int[]{ getEdgeStyle().getLinePattern()};
		 }
		 LineAttrs[] ll = lineEncoder.styleArray;
		 HashMap ht = lineEncoder.styleList;
		 String[] values = getUniqueValues(Roles.LINE);
		 int[] pattern = new int[values.length];
		 // Per value: the GROUP attribute map's pattern, where -1 means none; then the encoder's
		 // style list, or the indexed style array with the edge pattern for a missing index.
		 for(int i=0;i<values.length;i++){
		 	 pattern[i] = -1;
			String gval = values[i];			
			// possibly use line pattern from GROUP variable, if  provided
			if (hasAttrVar("GROUP")) {
				DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
				pattern[i] = groupAttrMapper.getLinePattern(gval);
			}
			if (pattern[i] == -1) {
				// maybe use linepattern from index, if possible
				if (indexVar == null) { // no index
					pattern[i] = ((LineAttrs)ht.get(gval)).getLinePattern();
				}else { 
					int obs = (groupOrder == 3)?((StringVariable)lineVar).getFirstOccurringValueIndex(values.length - 1 - i):
						 ((StringVariable)lineVar).getFirstOccurringValueIndex(i);	
				 	try {
				 		int idx = (int)((NumericVariable)indexVar).value.getValue(obs)-1; 
				 		pattern[i] = ll[idx % ll.length].getLinePattern();
				 	} catch (MissingValueException mve) {
				 		pattern[i] = edgeStyle.getLinePattern();
				 	}
				}
			}
		 }
		 return pattern;
	}
 
     /**
     * Overrides Overlay method by returning one line width, value of 1, for edges off
     */
	@Override
	public int[] getLineWidths(){
		// Group outline thickness from the attribute map unless forced; otherwise one width, 1
		// when edges are off.
		if (!useLineThickness && hasAttrVar("GROUP")) 
		 	return getDAttrLineThickness("GROUP", getGroupValues(), getEdgeStyle().getWidth());
		return new int[]{ isEdgeOn()? getEdgeStyle().getWidth() : 1};
	}

	/**
	 * Returns the line colors, or an empty array when edges are off
	 */
	@Override
	public Color[] getLineColors(){
		return isEdgeOn()? getGroupColors("line") : new Color[0];
	}
	/**
	 * Returns array of colors for the fill of the current overlay.  
	 * If fill is off, returns an empty array
	 */
	@Override
	public Color[] getFillColors(){
		return isFillOn()? getGroupColors("fill") : new Color[0];
	}
	/**
     * Overrides Overlay class method by returning an empty array when fillPatternsOn is false or
     * fill pattern is irrelevant (e.g. for extruded overlays)
     */
	@Override
	public int[] getFillPatterns(){
		// Empty when patterns are off or bars are extruded; one style pattern without a mapped
		// variable; otherwise one per value, indexed or from the encoder's list.
		if (!isFillPatternOn() || isExtrudedOverlay())
				return new int[0]; 
		
		if(fillPatternVar == null || fillPatternEncoder == null){
			return new int[]{fillPatternStyle.getPattern()};
		}

		if(indexVar != null){
			return getIndexedFillPatterns();	
		}else{
			HashMap ht = fillPatternEncoder.patternList;
			String[] values = getUniqueValues(Roles.FILLPATTERN);
			int[] pat = new int[values.length];
			for(int i=0;i<values.length;i++){
				pat[i] = ((Integer)ht.get(values[i])).intValue();
			}		
			return pat;
		}
	}
	
	@Override
	public Color[] getFillPatternColors(){
		// One null entry when patterns are off; per-group colors only when the pattern style has
		// no color.
		if(!isFillPatternOn()){
			return new Color[]{null};
		}
		if (fillPatternStyle.getColor() == null) {
			Color[] c = getGroupColors("fillPattern");
			return c;
		}
		return new Color[]{ applyDataTransparency(fillPatternStyle)};
	}

	private int[] getIndexedFillPatterns(){
		// Indexed patterns work like indexed colors: first observation of each value, index minus
		// 1 modulo the pattern count, mirrored for group order 3.
		int pl[] = fillPatternEncoder.patternArray;
		
		StringVectorVariable patterns = (StringVectorVariable)connectCategory(Roles.FILLPATTERN, missingGroupOn);
		NumericVectorVariable indices = (NumericVectorVariable)connectRaw(Roles.GROUPINDEX);
		VariableProcessor vp = new VariableProcessor();
		vp.addVariable(patterns);
		vp.addVariable(indices);
		if(groupVar != null){
			vp.addVariable(rawGroupVar);
			if(getGroupOrder() == 1)
				vp.setSort(rawGroupVar, 1);
			else if(getGroupOrder() == 2)		
				vp.setSort(rawGroupVar, 2);
			if(!missingGroupOn){
					vp.setWhereExpression("^("+rawGroupVar.getName()+ " IS MISSING)"); //say NOT MISSING
			}
		}

		int[] pat = new int[patterns.getUniqueValueCount()];	
		for(int i=0;i<patterns.getUniqueValueCount();i++){
			try{
				int obs = (groupOrder == 3)? patterns.getFirstOccurringValueIndex(pat.length - 1 - i):
						 patterns.getFirstOccurringValueIndex(i);
				int idx = (int)indices.value.getValue(obs)-1; 
				pat[i] = pl[idx%pl.length];
			}catch(MissingValueException mve){}
		}
		return pat;
	}

	/**
	 * Elements are rebuilt by connectNetwork, so there is nothing to update here.
	 */
	@Override
	public void updateNetworkElements(){
	}
	/**
	 * Returned inner margin is completely calculated out of the baseline. If there is no
	 * baseline then by default, leaving 5 px spaces from the edge of the graph (the new outer
	 * margin).  If there is a baseline then the margins are set to 5 px. accordingly as the
	 * baseline is from the edge of the graph, leaving 5 px on the other edge of 0.
	 * 
	 * Note: extreme cases if there's a tie between bars vaules and the baseline, defaults to prioritize
	 * 	the positive bars and gives them the inner space rather than the negative ones whether reversed
	 * 	or not.
	 */
	@Override
	public Insets getInitialInnerMargin() {
		int top=0, bottom = 0, left = 0, right = 0;
		boolean showBaseline = false;
		if (getOrientation() == VERTICAL) {
			if(!(yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
				return new Insets(0, 0, 0, 0);
			double min =((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin();
			double max = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax();
			// A range crossing the baseline, such as −10 to 20 with baseline 0, gets 5 pixels on
			// both sides and shows the baseline; 0 to 20 on a normal axis gets 5 at the top only.
			if((min < baseline && max > baseline) || (min > baseline && max < baseline)){
				top = 5;	//field right above baseline, top for scrunching low baseline
				bottom = 5;	//field right below baseline, bottom for expansion
				showBaseline = true;
			}else if((yEncoder.isReversed() &&  max >= baseline) || (!yEncoder.isReversed() &&  max <= baseline)){
				top = 0;	
				bottom = 5;
			}else if((yEncoder.isReversed() &&  min <= baseline) || (!yEncoder.isReversed() &&  min >= baseline)){
				top = 5;	
				bottom = 0;
			}
			left = 0;
			if(!weightedByCategories)
				right = 5;			//expand graph for non-annotation legends.
			else
				right = 0;
		}
		else {
			if(!(xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
				return new Insets(0, 0, 0, 0);
			double min =((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin();
			double max = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax();
			if((min < baseline && max > baseline) || (min > baseline && max < baseline)){
				right = 5;			//field right above baseline, right for scrunching low baseline
				left = 5;			//field right below baseline, left for expansion
				showBaseline = true;
			}else if((xEncoder.isReversed() &&  max >= baseline) || (!xEncoder.isReversed() &&  max <= baseline)){
				right = 0;	
				left = 5;
			}else if((xEncoder.isReversed() &&  min <= baseline) || (!xEncoder.isReversed() &&  min >= baseline)){
				right = 5;	
				left = 0;
			}
			if(!weightedByCategories)
				top = 5;			//expand graph for non-annotation legends.
			else
				top = 0;
			bottom = 0; 
		}
		// With auto baseline the line is shown only when the range crosses the baseline.
		if(autoBaseline)
			baselineOn = showBaseline;
		return new Insets(top, left, bottom, right);
	}

	
	/**
	 * Returns the legend label for this overlay.  Uses the explicit legend label if set,
	 * otherwise the label (or name) of the color column, falling back to the group order column
	 * @return legend label 
	 */ 
	@Override
	public String getLegendLabel() {
		if (legendLabel != null)
			return legendLabel;
		
		// OLAP has a different way to handle labels.
		if ( StatGraph.isOLAP() ) {
			String label = null;

			if ( responseVar != null ) {
				label = responseVar.getLabel();
				if ( label == null )
					label = responseVar.getColumnName();
			} else {
				label = categoryVar.getLabel();
				if ( label == null )
					label = categoryVar.getColumnName();
			}
			return label;
		}
	

		// Without an explicit label, OLAP data names the response or category; other data use the
		// response column's metadata, or the category's when no response exists, preferring its
		// label over its name.
		ColumnMetadata cmd = null;
		if(model.isAvailable(Roles.RESPONSE)){
			cmd = (ColumnMetadata)model.getColumnLabel(Roles.RESPONSE);
		}else{
			cmd = (ColumnMetadata)model.getColumnLabel(Roles.CATEGORY);
		}
	
		if (cmd.getLabel() != null)
			return cmd.getLabel();
		return cmd.getName();
	}
	
	public double getDiscreteOffset(){
		return discreteOffset;
	}
	public void setDiscreteOffset(double discreteOffset){
		this.discreteOffset = discreteOffset;
	}

	/**
	 * Returns if a particular attribute has a legend.
	 * @param attrType the legend attribute to test.
	 * @return was a legend found?
	 */
	@Override
	public boolean hasLegend(int attrType){

		// Attribute types: 0 for any group or non-gradient chart; 4, 5, 6 and 10 need edges; 7, 8
		// and 11 need fill.
		switch(attrType){
			case 0 		:   return (groupVar != null || !isGradientColor());
			case 4 		:
			case 5 		:
			case 6 		:
			case 10 	:   return edgeOn;
			case 7 		:
			case 8 		:
			case 11 	:   return fillOn;
		}
		return false;
	}

	@Override
	protected int fixDefaultAttrType(int attrType) {
		// Resolves type 0 to 10 without fill, 11 with fill and edges, and 7 with fill only.
		if (attrType != 0)
			return attrType;
		if (!fillOn)
			return 10;
		if (edgeOn)
			return 11;
		return 7;
	}

	@Override
	protected void applyDataSkin(LegendItem[] items) {
		// Skins apply only to filled legend entries.
		if (!fillOn || skinType == 0)
			return;
		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();
		for (int i = 0; i < items.length; i++) {
			items[i].setPixelBenderImages(legendPixelBender);
			items[i].setSkinType(skinType);
			items[i].setSkinImage(legendSkin);
		}
	}

	@Override
	protected void applyFillTransparency(LegendItem[] items) {
		// Replaces each entry's fill with its own color at the fill style transparency.
		if (!fillOn || !useFillTransparency)
			return;
		for (int i = 0; i < items.length; i++) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(
					items[i].getSymbolAttrs().getColor(),
					fillStyle.getTransparency()));
			items[i].setSymbolAttrs(fa);
		}
	}

	@Override
	protected void applyLineTransparency(LegendItem[] items) {
		// Edge-only legends get data transparency on their line colors.
		if (!edgeOn || fillOn || !useDataTransparency)
			return;
		for (int i = 0; i < items.length; i++) {
			LineAttrs old = (LineAttrs) items[i].getSymbolAttrs();
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(old.getColor()));
			la.setLinePattern(old.getLinePattern());
			la.setWidth(old.getWidth());
			items[i].setSymbolAttrs(la);
		}
	}

	/**
	 * Returns an array of LegendItems for the Overlay.
	 * @return legend items
	 * @param attrType the type of Data Attribute to render.
	 */	
	@Override
	public LegendItem[] getLegendItems(int attrType){
		// Attribute-map legends take priority; otherwise one entry per group value, or a single
		// entry named by the legend label.
		if (skinType != 0)
			checkDataSkin();
		if (isLegendEntryFromAttrMap("GROUP"))
			return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));


		String values[] = getGroupValues();
		if (values == null || values.length == 0 
		  || (values.length == 1 && values[0] == null))
			values = new String[]{getLegendLabel()};

		Color[] fcolor = getFillColors();
		int[] fpattern = getFillPatterns();
		LegendItem[] entries;
		// No fill colors and no patterns: line-only entries.
		if (fcolor.length == 0 && fpattern.length == 0) {
			Color[] lcolor = getLineColors();
			int[] pattern = getLinePatterns();
			int[] width = getLineWidths();
			int n = values.length;
			entries = new LegendItem[n];
			// Attributes cycle with modulo, so 5 values with 2 colors use colors 0, 1, 0, 1, 0.
			for (int i=0;i<n;i++) {
				LineAttrs attr = new LineAttrs();
				if (lcolor.length > 0)
					attr.setColor(lcolor[i%lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i%pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i%width.length]);
				entries[i] = new LegendItem(attr, null, values[i], null);
			}
			return entries;
		}

		if (skinType != 0 && skinImage == null)
			loadSkinImage();
		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();
		Color[] lcolor = getLineColors();
		int[] pattern = getLinePatterns();
		int[] width = getLineWidths();

		Color[] fpColor = getFillPatternColors();

		int n = values.length;
		entries = new LegendItem[n];
		for (int i=0;i<n;i++) {
			FillAttrs attr = new FillAttrs();
			if (fcolor.length > 0) {
				attr.setColor(fcolor[i%fcolor.length]);
			} else {
				attr.setColor(null);
			}
			LineAttrs attr2 = null;
			if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
				attr2 = new LineAttrs();
				attr2.setColor(lcolor[i%lcolor.length]);
				attr2.setLinePattern(pattern[i%pattern.length]);
				attr2.setWidth(width[i%width.length]);
			}
			// Skin types 1 and 2 use the bar skin image; other types use the legend skin and
			// pixel-bender images.
			if (skinType == 1
			  || skinType == 2)
				entries[i] = new LegendItem(attr, attr2, values[i], null, skinImage);
			else
				entries[i] = new LegendItem(attr, attr2, values[i], null,
							legendSkin, skinType, legendPixelBender);
			if (fpattern.length > 0) {
				FillPatternAttrs attr3 = new FillPatternAttrs();
				attr3.setPattern(fpattern[i % fpattern.length]);
				attr3.setColor(fpColor[i % fpColor.length]);
				entries[i].setFillPatternAttrs(attr3);
			}
		}
		return entries;
	}



	@Override
	public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {
		// Entries follow the attribute map values; each attribute array is merged with the group
		// attributes for the matching group value when the corresponding per-group mapping exists.
		if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
			return null;

		// get attrmap values in groupvar
		String[] values = getGroupValues();
		String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
		int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);

		// marge AttrMapper result with Group color
		Color[] fcolor = getFillColors();
		if (fillOn && colorVar != null && colorEncoder != null) {
			// replace if color attrMapper has variable of group
			fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor, 12, fillStyle.getColor(), fillStyle.getTransparency(), useFillTransparency);
		}
		// marge AttrMapper result with Group pattern
		int[] fpattern = getFillPatterns();
		if (fillPatternOn && fillPatternVar != null && fillPatternEncoder != null) {
			// replace if pattern attrMapper has variable of group
			fpattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fpattern, 5, fillPatternStyle.getPattern());
		}
		// if outline-color attrMapper has variable of group, it supersedes
		Color[] lcolor = getLineColors();
		if (edgeOn && lineColorVar != null && lineColorEncoder != null && !useEdgeColor) {
			lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, lcolor, 11, edgeStyle.getColor(), dataTransparency, useDataTransparency);
		}
		// if outline-pattern attrMapper has variable of group, it supersedes
		int[] pattern = getLinePatterns();
		if (edgeOn && lineVar != null && lineEncoder != null && !useEdgePattern && !fillOn && !fillPatternOn) {
			pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, pattern, 3, edgeStyle.getLinePattern());
		}
		// if outline-width attrMapper has variable of group, it supersedes
		int[] width = getLineWidths();
		if (!useLineThickness) {
			width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, width, 4, edgeStyle.getWidth());
		}
		// make LegendItems
		if (fcolor.length == 0 && fpattern.length == 0) {
			// no fill styles - just emit lines
			int n = attrMapValues.length;
			LegendItem[] entries = new LegendItem[n];
			for (int i = 0; i < n; i++) {
				LineAttrs attr = new LineAttrs();
				if (lcolor.length > 0)
					attr.setColor(lcolor[i%lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i%pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i%width.length]);
				entries[i] = new LegendItem(attr, null, attrMapValues[i], null);
			}
			return entries;
		}
		// load the skin image if it has not been loaded yet
		if (skinType != 0 && skinImage == null) {
			loadSkinImage();
		}
		// retrieve skins and pixelbenders
		Image legendSkin = loadLegendSkinImage();
		Image[] legendPixelBender = loadLegendPixelBenderImages();
		// marge('fillpattern-color)AttrMapper with Group color
		Color[] fpColor = getFillPatternColors();
		if (fillPatternOn && fillPatternColorVar != null && fillPatternColorEncoder != null) {
			// replace if fillpattern-color attrMapper has variable of group
			fpColor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fpColor, 14, fillPatternStyle.getColor(), dataTransparency, useDataTransparency);
		}
		int n = attrMapValues.length;
		LegendItem[] entries = new LegendItem[n];
		for (int i = 0; i < n; i++) {
			FillAttrs attr = new FillAttrs();
			if (fcolor.length > 0)
				attr.setColor(fcolor[i%fcolor.length]);
			else
				attr.setColor(null);
			LineAttrs attr2 = null;
			if (lcolor.length > 0 &&
					pattern.length > 0 &&
					width.length > 0) {
				attr2 = new LineAttrs();
				attr2.setColor(lcolor[i%lcolor.length]);
				attr2.setLinePattern(pattern[i%pattern.length]);
				attr2.setWidth(width[i%width.length]);
			}
			if (skinType == 1 || skinType == 2) {
				// these skin types use the base 'skinImage' rather than 'legendSkin'
				entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, skinImage);
			}
			else {
				entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, legendSkin, skinType, legendPixelBender);
			}
			if (fpattern.length > 0) {
				FillPatternAttrs attr3 = new FillPatternAttrs();
				attr3.setPattern(fpattern[i%fpattern.length]);
				attr3.setColor(fpColor[i%fpColor.length]);
				entries[i].setFillPatternAttrs(attr3);
			}
		}
		return entries;
	}

	@Override
	protected Image loadLegendSkinImage() {
		// No legend skin without fill, for extruded bars, or at full transparency.
		if (!isFillOn() || this.isExtrudedOverlay() || this.dataTransparency == 1) {
			return null;
		}
		return getLegendSkinImage(networkRoot, skinType);
	}

	@Override
	protected Image[] loadLegendPixelBenderImages() {
		if (!isFillOn() || this.isExtrudedOverlay() || this.dataTransparency == 1) {
			return null;
		}
		return loadLegendPixelBenderImages(networkRoot, skinType, 1);
	}

	public void resetSkinImage() {
		// cleared so that the skin image is loaded again when next needed
		skinImage = null;
	}

	public boolean isWeightedByCategories() {
		return weightedByCategories;
	}

	public void setWeightedByCategories(boolean weightedByCategories) {
		this.weightedByCategories = weightedByCategories;
	}

	@Override
	public String getDefaultLegendTitle() {
		String title = null;
		// OLAP titles use the label of the first level in the group's hierarchy; other data use
		// the group column's label or name.
		if (model.isAvailable(Roles.GROUP)) {
			if (StatGraph.isOLAP()) {
				OLAPLevelVariable olv = (OLAPLevelVariable)groupVar;
				OLAPVariableFactory fac = olv.getFactory();
				List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
				String levelName = (String)list.get(0);
				title = fac.getLabel(levelName).trim();
			}
			else {
				ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.GROUP);
				title = (cmd.getLabel()!=null) ? cmd.getLabel().trim() : cmd.getName();
			}
		}
		return title;
	}

	protected void connectOLAPVars() {
		// OLAP version of connectVars: level variables for discrete roles, measure variables for
		// responses and the same processor layout, but no subset computation, probe or tooltip
		// setup.
		CRD crd = this.model;
		if (crd.isAvailable(Roles.CATEGORY)) {
			categoryVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.CATEGORY));
			if (orientation == HORIZONTAL) {
				crd.getSrcModel().yCategoryVar = categoryVar.getColumnName();
			}
			else {
				crd.getSrcModel().xCategoryVar = categoryVar.getColumnName();
			}
		}
		if (crd.isAvailable(Roles.GROUP)) {
			groupVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.GROUP));
			rawGroupVar = groupVar;
		}
		else {
			groupVar = null;
			rawGroupVar = null;
		}
		if (isMultiResponse()) {
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			for (int i=0; i<responseCount; i++) {
				if (crd.isAvailable(610+i)) {
					multiResponseVars[i] = StatGraph.getOLAPMeasureVar(crd, (short)(610+i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
		}
		else {
			if (crd.isAvailable(Roles.RESPONSE)) {
				responseVar = StatGraph.getOLAPMeasureVar(crd, Roles.RESPONSE);
			}
		}
		// OLAP color and line color levels are always discrete.
		if (crd.isAvailable(Roles.COLOR)) {
			colorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.COLOR));
			numericColor = false;
		}
		else {
			colorVar = null;
		}
		if (crd.isAvailable(Roles.LINECOLOR)) {
			lineColorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.LINECOLOR));
			numericLineColor = false;
		}
		else {
			lineColorVar = null;
		}
		if (crd.isAvailable(Roles.LINE)) {
			lineVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.LINE));
		}
		else {
			lineVar = null;
		}
		if (crd.isAvailable(Roles.FILLPATTERN)) {
			fillPatternVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.FILLPATTERN));
		}
		else {
			fillPatternVar = null;
		}
		if (crd.isAvailable(Roles.FILLPATTERNCOLOR)) {
			fillPatternColorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.FILLPATTERNCOLOR));
		}
		else {
			fillPatternColorVar = null;
		}
		VariableProcessor vp = new VariableProcessor();
		if (subset) {
			vp.setSubsetByObservation(subsetObs, subsetObsCount);
		}
		categoryVar.setUniqueValueSort(0);
		if (statistic != -1) {

			vp.addGroupVariable(categoryVar);
			if (numericCategoryVar != null) {
				vp.addGroupVariable(numericCategoryVar);
			}
			if (groupVar != null) {
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(this.rawGroupVar);
				if (getGroupOrder() == 1)
					rawGroupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					rawGroupVar.setUniqueValueSort(2);
				rawGroupVar.setSortByFormattedValues(!this.numericGroup);
			}
			if (isMultiResponse()) {
				for (int i=0; i<multiResponseVars.length; i++) {
					vp.addVariable(multiResponseVars[i], statistic);
				}
			}
		}
		else {
			vp.addVariable(categoryVar);
			if (numericCategoryVar != null) {
				vp.addVariable(numericCategoryVar);
			}
			if (groupVar != null) {
				vp.addVariable(groupVar, 0);
				vp.addGroupVariable(categoryVar);
				if (numericCategoryVar != null) {
					vp.addGroupVariable(numericCategoryVar);
				}
				vp.addGroupVariable(this.rawGroupVar);
				if (getGroupOrder() == 1)
					rawGroupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					rawGroupVar.setUniqueValueSort(2);
				rawGroupVar.setSortByFormattedValues(!this.numericGroup);
			}
			if (isMultiResponse()) {
				for (int i=0; i<multiResponseVars.length; i++) {
					vp.addVariable(multiResponseVars[i]);
				}
			}
		}
		addCRDWhereClause(vp);
		// apply any data limits set by conditional hiliting
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, statistic));
		if (isMultiResponse()) {
			preProcessVars();
		}
		verifySummarizedData();
		updateLabelVars = true;
	}

	@Override
	public boolean isDegeneratedLegendContributor() {
		// a single-response BarOverlay without a group variable
		// is a degenerate legend contributor
		return !isMultiResponse() && !model.isAvailable(Roles.GROUP);
	}

	/**
	 * For vertical multi-response bar charts, returns the response labels
	 * for dimension 2. Otherwise returns the inherited labels.
	 */
	@Override
	public String[] getLabels(byte dim) {
		// Vertical multi-response charts label dimension 2 with the response labels.
		if (dim == 2 && isMultiResponse() && orientation == VERTICAL) {
			return multiResponseLabels;
		}
		return super.getLabels(dim);
	}

	public boolean isGradientColor() {
		return gradientColor;
	}

	public void setGradientColor(boolean gradientColor) {
		this.gradientColor = gradientColor;
	}



	@Override
	public Range[] getColorModelRanges(int type) {
		// Color model ranges exist only for gradient colors and types other than 1. A
		// COLORRESPONSE mapper supplies its own ranges at fill or data transparency; otherwise one
		// range spans the union color range with the encoder's ramp colors.
		if (type == 1 || !gradientColor) {
			return null;
		}
		ContinuousRange range = getUnionAllColorRange();
		if (hasAttrVar("COLORRESPONSE")) {
			RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
			double min = range.getMin();
			double max = range.getMax();
			String error = mapper.createColorMapper(min, max, !isFillOn());
			if (error == null) {
				double tr = (isFillOn() && fillStyle.getTransparency() >= 0) ? fillStyle.getTransparency() : dataTransparency;
				return mapper.getRangeColorMapper().getFullRanges(tr);
			}
		}
		Color[] colors = isFillOn() ? colorEncoder.rampColors : lineColorEncoder.rampColors;
		Range[] colorModelRanges = new Range[1];
		RangeBound low = new RangeBound(range.getMin(), true);
		RangeBound high = new RangeBound(range.getMax(), true);
		ColorModel colorModel = new ColorModel(colors);
		colorModelRanges[0] = new Range(low, high, colorModel);
		return colorModelRanges;
	}

	// this is the format in use for the legends min and max values
	// utilizes the color encoder range
	@Override
	public SASFormat getContinuousLegendFormat() {
		// Uses the fill color encoder when a color variable exists, else the line color encoder;
		// only continuous inputs get a format, widened like the label formats.
		ColorEncoder ce = (colorVar != null) ?
				( (ColorEncoder)getEncoder((byte)4) ) :
				( (ColorEncoder)getEncoder((byte)17) );
		if (ce != null && ce.getInput() instanceof ContinuousRange) {
			SASFormat fmt = ce.getInput().getFormat();
			if (fmt == null) {
				fmt = DataModel.defaultFormat;
			}
			else if (fmt.getFormatDescription().isDecimalWidthSupported()) {
				int w = fmt.getFormatDescription().getMaxWidth();
				int d = fmt.getDecimalWidth();
				fmt = SASFormat.getInstance(fmt.getBaseFormatName()+Integer.toString(w).trim()+"."+Integer.toString(d).trim());
				fmt.setInsertBlanks(false);
			}
			return fmt;
		}
		return null;
	}

	@Override
	public String getDefaultContinuousLegendTitle() {
		String title = null;
		// Non-gradient charts have no continuous legend title.
		if (!gradientColor) {
			return null;
		}
		if (model.isAvailable(Roles.COLOR)) {
			ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.COLOR);
			title = (cmd.getLabel()!=null) ? cmd.getLabel().trim() : cmd.getName();
		}
		else if (model.isAvailable(Roles.LINECOLOR)) {
			ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.LINECOLOR);
			title = (cmd.getLabel()!=null) ? cmd.getLabel().trim() : cmd.getName();
		}
		return title;
	}

	public boolean isErrorCapVisible() {
		return errorCapVisible;
	}

	public void setErrorCapVisible(boolean errorCapVisible) {
		this.errorCapVisible = errorCapVisible;
	}

	private void printLabelDroppedMessage() {
		// Data-label wording applies for a LABEL column or the "BarChartParm" statement; bar-label
		// wording otherwise.
		if (this.labelVar != null || getStmt().equalsIgnoreCase("BarChartParm")) {
			StatGraph.printWarning(RB.getStringResource("BarOverlay.", "datalabeldropped.txt"));
		}
		else {
			StatGraph.printWarning(RB.getStringResource("BarOverlay.", "barlabeldropped.txt"));
		}
	}

	public Bar getBarElement() {
		return this.bar;
	}

	@Override
	protected int getNumberOfDrawingElements() {
		// Without a statistic every observation is a bar; with one, the unique categories, or the
		// sum of the group counts, so [3, 2] gives 5.
		if (statistic == -1) {
			return categoryVar.getValueCount();
		}
		int num = categoryVar.getUniqueValueCount();
		// need to consider group level too
		if (groupVar != null) {
			int count = 0;
			for (int i=0; i<num; i++) {
				count += groupsPerCategory[i];
			}
			num = count;
		}
		return num;
	}

	public boolean isDiscreteCategory() {
		return discreteCategory;
	}

	public void setDiscreteCategory(boolean discreteCategory) {
		this.discreteCategory = discreteCategory;
	}

	private double getStride() {
		// Discrete: the map's stride. Continuous: the largest interval size for the smallest gap
		// between category values.
		double stride = 0;
		PositionEncoder ve = (orientation == VERTICAL) ? xEncoder : yEncoder;
		ValueMap map = ve.getValueMap();
		if (discreteCategory) {
			stride = ((StringToNumericMap)map).getStrideValue();
		}
		else {
			double intvl = getMinimumInterval(Roles.CATEGORY);
			stride = getMaximumIntervalSize(intvl, ve, false);
		}
		return stride;
	}

	public double getIntervalBarWidth() {
		return intervalBarWidth;
	}

	public void setIntervalBarWidth(double intervalBarWidth) {
		this.intervalBarWidth = intervalBarWidth;
	}

	private NumericVariable binIntervalVar(NumericVariable nv) {
		// maps each value to the center of its bin
		NumericVectorVariable bv = new NumericVectorVariable();
		double[] vec = new double[nv.getValueCount()];
		for (int i=0; i<vec.length; i++) {
			try {
				double v = nv.value.getValue(i);
				// The bin index truncates (v − binStart) / (1.0001 × binWidth) and the value moves
				// to its bin center: start 0 and width 10 put 23 in bin 2 at 25, while 10 itself
				// divides to just under 1 and lands in bin 0 at 5.
				int binIdx = (int)((v-binStart)/(1.0001*binWidth));
				vec[i] = binStart+(binIdx+0.5)*binWidth;
			}
			catch (MissingValueException mve) {
				// Missing values become NaN.
				vec[i] = Double.NaN;
			}
		}
		bv.connectFrom(vec);
		bv.setFormat(nv.getFormat());
		bv.setLabel(nv.getLabel());
		bv.getUniqueValueCount(); // precompute the unique values
		return bv;
	}

	@Override
	public double getMinimumInterval(short role) {
		// Smallest nonzero gap between sorted values, so 1, 3, 3, 4 gives 1; returns 0 with fewer
		// than two values or when all values are equal.
		NumericVariable var = (NumericVariable)connectRaw(role);
		if (var == null) {
			return 0;
		}
		var.setFormat(null); // dont pick up formats that affect ordering of the variable (eg datetime).
		if (binCategory) {
			// Binned categories measure gaps between bin centers.
			var = binIntervalVar(var);
		}
		VariableProcessor vp = new VariableProcessor();
		vp.addGroupVariable(var);
		vp.setSort(var, 1);
		int n = var.getValueCount();
		if (n <= 1) {
			return 0;
		}
		double interval = Double.MAX_VALUE;
		boolean firstValue = false;
		double v1 = Double.NaN;
		for (int i=0; i<n; i++) {
			try {
				if (!firstValue) {
					v1 = var.value.getValue(i);
					firstValue = true;
				}
				else {
					double v2 = var.value.getValue(i);
					double delta = v2-v1;
					if (delta != 0) {
						if (delta < interval) {
							interval = delta;
						}
						v1 = v2;
					}
				}
			}
			catch (MissingValueException mve) {
				// skip missing values
			}
		}
		if (interval < Double.MAX_VALUE) {
			return interval;
		}
		return 0;
	}



    private void calculateBins(short role){
        double min;
        double max;
        // NaN is the only value unequal to itself, so the comparisons below test which bin
        // settings are unset.
        min = model.getColumnMin(role);
        max = model.getColumnMax(role);

        // NaN checks: nothing specified, let the axis routine choose the bins
        if(binStart != binStart && 
           binWidth != binWidth && 
           nBins != nBins){
          // Nothing set: the axis routine picks start, width and tick count from the data range
          // and nBinsHint, and there is one bin fewer than ticks.
          double val[] = ZxAxis.znaxis(min, max,true,false,nBinsHint, 0.2, 0.8);
          binStart = val[0];
          nBins = (int)val[2]-1;
          binWidth = val[1];        
        }else{
            // Otherwise the tick spacer honors the given width, count and start, and the width is
            // recomputed as the tick span over the bin count.
            ContinuousTickSpacer cts = new ContinuousTickSpacer();
            cts.setDataMin(min);
            cts.setDataMax(max);
            if(binWidth == binWidth){
              cts.setInterval(binWidth);
              cts.getPreference().setAutoInterval(false);
            }
            if(nBins == nBins){
              cts.setTickCount((int)nBins+1);
              cts.getPreference().setAutoInterval(false);
            }
            if(binStart == binStart){
              cts.setUserMin(binStart);
              cts.getPreference().setMinCalc(1);
            }
            cts.doTickSpacing();
            binStart = cts.getTickMin();
            nBins = cts.getNumTicks()-1;
            binWidth = (cts.getTickMax()-cts.getTickMin())/nBins;
            
            // extend the bins downward so that the first bin covers the data minimum
            int nAdj = 0;
            // Start 10, width 5 and data minimum 3 add ceil(7 / 5) = 2 bins, moving the start to
            // 0.
            if(binStart > min) {
              nAdj = (int) Math.ceil((binStart - min) / binWidth);
            }
            nBins += nAdj;
            binStart -= (binWidth * nAdj);
        }
    }

    public double getBinStart() {
        return binStart;
    }

    public void setBinStart(double binStart) {
        this.binStart = binStart;
    }

    public double getBinWidth() {
        return binWidth;
    }

    public void setBinWidth(double binWidth) {
        this.binWidth = binWidth;
    }

    public double getNBins() {
        return nBins;
    }

    public void setNBins(double nBins) {
        this.nBins = nBins;
    }

    public boolean isBinCategory() {
        return binCategory;
    }

    public void setBinCategory(boolean binCategory) {
        this.binCategory = binCategory;
    }
    
    public int getNBinsHint() {
        return nBinsHint;
    }

    public void setNBinsHint(int nBinsHint) {
        this.nBinsHint = nBinsHint;
    }

    public int getColorStatistic() {
        return colorStatistic;
    }

    public void setColorStatistic(int colorStatistic) {
        this.colorStatistic = colorStatistic;
    }

    // range of the color response statistic, taken over all panels
    protected ContinuousRange getUnionAllColorRange() {
        // Color response extremes over all panels: COLOR or LINECOLOR raw values, or ones,
        // summarized per category and group with the color statistic. Without panel expressions a
        // single pass runs; bounds start at the largest double and its negative, so no data leaves
        // an inverted range.
        ContinuousRange range = null;
        Variable tempCategoryVar = null;
        NumericVariable tempColorResponseVar = null;
        Variable tempGroupVar = null;

        if(discreteCategory){
          tempCategoryVar = connectCategory(Roles.CATEGORY, true);
        }else{
          tempCategoryVar =new NumericVectorVariable();
          ((NumericVectorVariable)tempCategoryVar).connectFrom(model.getDoubleColumn(Roles.CATEGORY));
          tempCategoryVar.setLabel(getLabel(Roles.CATEGORY));
          if(binCategory==true){
              tempCategoryVar = binIntervalVar((NumericVariable)tempCategoryVar);
          }
        }
        
        tempColorResponseVar = null;
        if (model.isAvailable(Roles.COLOR)) {
            tempColorResponseVar = (NumericVariable) connectRaw(Roles.COLOR);
        } else if (model.isAvailable(Roles.LINECOLOR)) {
            tempColorResponseVar = (NumericVariable) connectRaw(Roles.LINECOLOR);
        }

        if (tempColorResponseVar == null) {
            int n = tempCategoryVar.getValueCount();
            double[] count = new double[n];
            for (int i = 0; i < n; i++) {
                count[i] = 1;
            }
            tempColorResponseVar = new NumericVectorVariable();
            ((NumericVectorVariable) tempColorResponseVar).connectFrom(count);
        }

        if (groupVar != null) {
            tempGroupVar = connectCategory(Roles.GROUP, true);
        }

        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        boolean paneling = model.allWhereExpressions != null;
        int cnt = paneling ? model.allWhereExpressions.length : 1;
        for (int i = 0; i < cnt; i++) {
            if (paneling) {
                if (model.allWhereExpressions[i] == null) {
                    continue;
                }
            }

            VariableProcessor vp = new VariableProcessor();

            if (subset) {
                vp.setSubsetByObservation(subsetObs, subsetObsCount);
            }

            vp.addGroupVariable(tempCategoryVar);
            if (tempGroupVar != null) {
                vp.addGroupVariable(tempGroupVar);
            }

            vp.addVariable(tempColorResponseVar, colorStatistic);

            if (paneling) {
                for (int j = 0; j < model.whereVars.length; j++) {
                    if (model.whereVars[j] == null) {
                        continue;
                    }
                    StringVariable sv = model.whereVarsOnSeparateModel ? new StringVectorVariable()
                            : new StringVariable();
                    // set up columns of data to use for where clause
                    if (model.whereVarsOnSeparateModel) {
                        DataModel dm = model.getSrcModel();
                        int wcol = dm.getColumn(model.whereVars[j].getName());
                        sv.setName(model.whereVars[j].getName());
                        ((StringVectorVariable) sv).connectFrom(dm.getColumnAsClassColumn(wcol,
                                model.whereIncludeMissingClass));
                    } else {
                        sv.connectFrom(model.whereVars[j]);
                    }
                    vp.addVariable(sv);
                }
                // where clause
                String curWhere = vp.getWhereExpression();
                if (curWhere != null) {
                    vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
                } else {
                    vp.setWhereExpression(model.allWhereExpressions[i]);
                }
                if (!vp.isWhereExpressionValid()) {
                    StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
                }
            }

            // this initializes VariableProcessor, and gets the values
            vp.init(new AInitAction(null));

            min = Math.min(min, tempColorResponseVar.getMin());
            max = Math.max(max, tempColorResponseVar.getMax());
        }
        range = new ContinuousRange(min, max);

        range.setLabel(responseVar.getLabel());
        return range;
    }

    @Override
    public int getRendererComplexity(){
    	return getNumberOfDrawingElements();
    }

    @Override
    public int getNumOfTooltips(){
    	return getNumberOfDrawingElements();
    }

    @Override
    public void resetToInitialValues() {
        // Restores defaults and clears the color and pattern encoders, their ranges, the label
        // state and the bin settings; position and error encoders and ranges are kept, and
        // resetVars clears the role variables.
        useFillTransparency = false;
        useLineThickness = false;
        useMarkerSize = false;
        useMarkerTransparency = false;
        useMarkerWeight = false;

        attrVarMap.clear();

        fillOn = true;
        fillStyle = new FillAttrs();
        fillPatternOn = false;
        fillPatternStyle = new FillPatternAttrs();

        edgeOn = true;
        edgeStyle = new LineAttrs();

        connectOn = false;
        connectStyle = new LineAttrs();

        colorRange = null;
        lineRange = null;
        lineColorRange = null;
        fillPatternRange = null;
        fillPatternColorRange = null;

        lineColorEncoder = null;
        lineEncoder = null;
        colorEncoder = null;
        fillPatternEncoder = null;
        fillPatternColorEncoder = null;

        numericColor = true;
        numericLineColor = true;
        numericGroup = false;
        numericLabel = true;
        multiResponseLabels = null;

        responseCount = 0;

        categoryVar_sav = null;

        groupsPerCategory = null;

        bar = null;

        offsetCalculator = null;

        subset = false;
        subsetObs = null;
        subsetObsCount = 0;

        statistic = -1;
        colorStatistic = -1;
        useSegmentLabelColor = true;
        showBarValue = false;
        statRange = null;

        positiveAccumulation = null;
        negativeAccumulation = null;

        longestLabel = null;
        labelStyle = new TextStyle();
        updateLabelVars = true;
        useLabelColor = false;
        useEdgeColor = false;
        useEdgePattern = false;
        rotateLabelAsNeeded = false;
        labelInsidePreferred = false;
        autoRotateLabel = true;
        labelRotated = false;
        labelDropped = false;
        labelInside = false;
        displayZeroHeightBar = true;

        weightedByCategories = false;

        gradientColor = false;
        
        binCategory = false;
        binStart = Double.NaN;
        binWidth = Double.NaN;
        nBins = Double.NaN;
        nBinsHint = 10;

        resetVars();
    }

    public Color getMissingColorResponseColor() {
        return missingColorResponseColor;
    }

    public void setMissingColorResponseColor(Color missingColorResponseColor) {
        this.missingColorResponseColor = missingColorResponseColor;
    }

    @Override
    public boolean hasMissingValue(){
      // Only gradient colors report missing values, read from the missing count in the color
      // column's metadata: COLOR when filled, LINECOLOR otherwise.
      if(gradientColor == false){
        return false;
      }
      CRD crd = model;
      int clrvIDX;
      if(isFillOn()){
        if(crd.isAvailable(Roles.COLOR) == false) return false;
        clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.COLOR));
      }else {
        if(crd.isAvailable(Roles.LINECOLOR) == false) return false;
        clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.LINECOLOR));
      }
      ColumnMetadata cmd = ((ColumnMetadata) model.getSrcModel().getColumnLabel(clrvIDX));
      return (cmd.getMissings()>0) ? true: false;
    }

    @Override
    public Color getMissingColor() {
        return missingColorResponseColor;
    }

    public boolean isConnectSkipMiss() {
        return connectSkipMiss;
    }

    public void setConnectSkipMiss(boolean connectSkipMiss) {
        this.connectSkipMiss = connectSkipMiss;
    }
}
