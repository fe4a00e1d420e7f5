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

public class BarOverlay extends Overlay {
  public static final String RB_KEY = "BarOverlay.";

  // orientation
  public static final byte VERTICAL = 0; 
  public static final byte HORIZONTAL = 1; 

  // label position
  public static final byte NONE = 0;
  public static final byte BASE = 1;
  public static final byte MIDDLE = 2;
  public static final byte END = 3;

  // group position
  public static final byte ALIGNED = 0;
  public static final byte STACKED = 1;

  // order
  public static final int XASCENDING = 4;
  public static final int XDESCENDING = 5;
  public static final int YASCENDING = 6;
  public static final int YDESCENDING = 7;

  // fill style
  protected boolean fillOn = true;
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
  protected boolean connectSkipMiss = false;
  protected LineAttrs connectStyle = new LineAttrs();

  // bar overlay encoder
  protected byte orientation = VERTICAL;
  /**
   * NONE and ALIGNED share the value 0, so the default group display cannot be told apart from
   * aligned grouping.
   */
  protected byte groupDisplay = NONE;
  protected byte labelPosition = END;
  protected DataRange xRange;
  protected DataRange yRange;
  protected DataRange colorRange;
  protected DataRange lineRange;
  protected DataRange lineColorRange;
  protected DataRange fillPatternRange;
  protected DataRange fillPatternColorRange;
  protected DataRange yUpperErrorRange;
  protected DataRange yLowerErrorRange;
  
  protected PositionEncoder xEncoder;
  protected PositionEncoder yEncoder;
  protected ColorEncoder colorEncoder;
  protected ColorEncoder lineColorEncoder;
  protected LineEncoder lineEncoder;
  protected FillPatternEncoder fillPatternEncoder;
  protected ColorEncoder fillPatternColorEncoder;
  protected PositionEncoder yUpperErrorEncoder;
  protected PositionEncoder yLowerErrorEncoder;

  private boolean numericColor = true;
  private boolean numericLineColor = true;
  private boolean numericGroup = false;
  private boolean numericLabel = true;
  
  // network
  private NetworkRoot networkRoot;
  private NetworkRoot networkRoot2;
  private Variable categoryVar;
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
  private Variable rawGroupVar;
  private Variable categorySortVar;

  private NumericVariable[] multiResponseVars = null;
  private String[] multiResponseLabels = null;
  private int responseCount = 0;

  private Variable categoryVar_sav;

  // bar overlay
  public static final double DEFAULT_BARWIDTH = 0.85;
  private double barWidth = DEFAULT_BARWIDTH;
  private double clusterWidth = DEFAULT_BARWIDTH;
  private double intervalBarWidth = -1;
  private static final double INTERVAL_BAR_SCALE = 0.85;
  private Probe yueProbe, yleProbe;
  private int order = 0;
  private int groupsPerCategory[];
  private String overlayID;
  private Bar bar;
  private Calculator offsetCalculator;

  // subset variable
  private boolean subset;
  private int[] subsetObs;
  private int subsetObsCount;
  
  // statistic
  private int statistic = -1;
  private int colorStatistic = -1;
  
  // segment label
  public static int SEGMENTLABEL_FIT_NONE = 0;
  public static int SEGMENTLABEL_FIT_THIN = 1;
  public static int SEGMENTLABEL_FIT_NOCLIP = 2;
  
  private boolean showSegmentLabel = false;
  private int segmentLabelFitPolicy = SEGMENTLABEL_FIT_THIN;
  private TextStyle segmentLabelStyle = new TextStyle();
  private SASFormat segmentLabelFormat = null;
  private boolean useSegmentLabelColor = true;

  // bar value
  private boolean showBarValue = false;
  
  private ContinuousRange statRange;
  private double[] positiveAccumulation = null; 
  private double[] negativeAccumulation = null;

  private String longestLabel = null;
  private SASFormat labelFormat = null;
  private TextStyle labelStyle = new TextStyle();
  
  private int extraPadding;

  private Variable labVar;
  private NumericVariable respVar;
  private Variable catVar;
  private boolean updateLabelVars = true;

  private boolean compact = true;
  private boolean useLabelColor = false;

  private boolean useEdgeColor = false;
  private boolean useEdgePattern = false;

  
  // Auto-Rotation of Label
  private boolean rotateLabelAsNeeded = false;
  private boolean labelInsidePreferred = false;
  private boolean autoRotateLabel = true;

  private boolean labelRotated = false;
  private boolean labelDropped = false;
  private boolean labelInside = false;
  private boolean [] labelInsideBar;
  private boolean insideLabelCenterJustification = false;
  private Image skinImage = null;
  
  protected double discreteOffset = 0.0;

  private Color targetColor = Color.black;

  private boolean baselineOn = true;
  private boolean autoBaseline = false;
  private double baseline = 0.0;
  protected LineAttrs baselineStyle = new LineAttrs();

  private boolean weightedByCategories = false;
  
  // gap/gradient color bars...
  private int connectionOrder = 0;
  private boolean gradientColor = false;
  private Color missingColorResponseColor = Color.black;
  
  //hbar, vbar axis labeling
  private boolean dataLabelSplit = false;
  //datalabels can be broken using pipe ('|')
  //this variable splits based on a pipe
  private StringVector splitDataLabelPipe;
  
  private static double ZERO_VALUE = .000001;
  
  private boolean errorCapVisible = true;

  private boolean discreteCategory = true;
  
  //binned category...
  private boolean binCategory = false;
  private double binStart = Double.NaN;
  private double binWidth = Double.NaN;
  private double  nBins = Double.NaN;
  private int nBinsHint = 10;
  
  //group100 properties...
  private boolean group100 = false;
  private boolean positiveGroupOnly = false;
  private NumericVector percentWeight = null;
  private SASFormat group100Format;
  private boolean displayZeroHeightBar = true;
  

  public void setGroup100(boolean b){
    group100 = b;
    // The percentage format is assigned only when group100 is turned on. Turning it off leaves the
    // previous format in place.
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

  public void setBaselineOn(boolean on) {
    // Setting the baseline explicitly always cancels automatic baseline placement, whether the
    // baseline is being turned on or off.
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
    FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
    int fmHeight = fm.getHeight();

    // In a vertical chart, the category runs along x and the response along y. The horizontal
    // branch swaps these roles, and reversal is taken from whichever encoder carries the response.
    if (getOrientation() == VERTICAL){   
      ValueMap xmap = xEncoder.getValueMap();
      ContinuousRangeToNumericMap ymap = (ContinuousRangeToNumericMap) yEncoder.getValueMap();
      boolean reverse = yEncoder.isReversed();
      
      // The only multiplier used in the flip below. It is kept as a variable so the flip reads as
      // scale plus offset.
      double reverseFactor = -1;
      
      // Loops over the label variable's value count, so the category and response variables must
      // hold at least as many values.
      for (int i=0; i<labVar.getValueCount(); i++){
        try{
          String s;          
          if (numericLabel)
            s = ((NumericVariable)labVar).formattedValue.getValue(i).trim();
          else
            s = ((StringVariable)labVar).formattedValue.getValue(i).trim();
          
          double w = Math.ceil(fm.stringWidth(s));
          double xpos;
          w += 2*extraPadding;  
          if (discreteCategory){
            String xv = ((StringVariable)catVar).value.getValue(i);       
            xpos = ((StringToNumericMap)xmap).getValue(xv);
            
            // Centres the padded box on the category position. For example, a text width of 30
            // with extraPadding 2 gives w = 34, so a category at x = 100 puts the box at 83 to
            // 117.
            xpos = xpos - w/2.0;
            
          } else {
            double xv = ((NumericVariable)catVar).value.getValue(i); 
            xpos = ((ContinuousRangeToNumericMap)xmap).getValue(xv);
            xpos = xpos - w/2.0;
          }
          
          double yv = respVar.value.getValue(i);      
          double ypos = ymap.getValue(yv);
          
          if ((yv >= 0 && !reverse) || 
              (yv < 0 && reverse)) {
            // The label sits past the bar end in the direction the bar grows. Before the flip, the
            // rectangle's top edge is raised by the padding plus one text height, so the box spans
            // from extraPadding to extraPadding + fmHeight beyond the bar end.
            ypos += (double) (extraPadding + fmHeight);
          } else {
            // For a bar growing toward the bottom of the plot, the top edge drops only by the
            // padding, so the text hangs just below the bar end.
            ypos -= (double) extraPadding;
          }
          
          // Flips the y value from upward plot coordinates into the downward coordinates of the
          // label layout. For example, with yOutputRange 400 a label edge at 120 becomes 280.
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
            ypos += fmHeight/2;
           
          } else {
            double yv = ((NumericVariable)catVar).value.getValue(i); 
            ypos = ((ContinuousRangeToNumericMap)ymap).getValue(yv);
            ypos += fmHeight/2;
          }
          
          // Same flip as the vertical case, applied to the category position. The fmHeight/2 added
          // above keeps the box vertically centred on the category after flipping. It uses integer
          // division, so an odd height loses half a pixel.
          ypos = -ypos + yOutputRange;
          
          double xpos;          
          double xv = respVar.value.getValue(i);          
          xpos = xmap.getValue(xv);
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
    // Maps the role codes used by callers to this overlay's encoders. Any code not listed returns
    // null, including roles whose encoder fields exist here but are not exposed.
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
    // A zero or negative count means single response.
    return responseCount > 0;
  }

  public void setResponseCount(int n) {
    responseCount = n;
  }

  private void loadSkinImage(){
    // Forces skinType to 0 when fill is off or the overlay is extruded, so any later use of
    // skinType sees no skin in those cases.
    if ((!isFillOn()) || (isExtrudedOverlay()))
      skinType = 0;

    // Skin images are built only for filled, non-extruded bars whose dataTransparency is not
    // exactly 1.0. In every other case the skin image is cleared to null.
    if ((isFillOn()) && (!isExtrudedOverlay()) && (dataTransparency != 1.0)) {
      // Passes 1 for vertical bars and 2 for horizontal bars.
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
 
  /**
   * The type is matched without regard to case. An unrecognised type returns an empty array, never
   * null.
   */
  public Color [] getGroupColors(String type){
    Color [] colors = new Color[0];    
    
    if (type.equalsIgnoreCase("fill")) {
      // Gradient colouring, or a missing colour variable or encoder, always yields a single fill
      // colour taken from the fill style. When an index variable is present, indexed colours are
      // returned before any per-group lookup.
      if (!isGradientColor() && colorVar != null && colorEncoder != null) {
        if (indexVar != null)
          return getIndexedGroupColors((short) 6);
        
        HashMap ht = colorEncoder.colorList;
  
        String[] values = getUniqueValues((short) 6);
  
        // OLAP: one color per distinct top-level value
        if (StatGraph.isOLAP()) {
          // The array is sized to the number of group values but filled only once per distinct
          // top-level value. If there are fewer distinct values than groups, the trailing entries
          // stay null.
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
              // A colour from the GROUP attribute map takes precedence over the encoder's colour.
              // A value the map does not cover falls back to the encoder's colour list, which may
              // itself yield null.
              DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
              Color c = groupAttrMapper.getFillColor(values[i]);
              if (c != null) {
                // With useFillTransparency set, the fill style's transparency overrides the
                // per-value transparency from the attribute map.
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
        colors = new Color[] { applyDataTransparency(fillStyle) };
      }
      
    } else if (type.equalsIgnoreCase("line")){

      // Setting useEdgeColor always disables per-group line colours, leaving the single edge-style
      // colour.
      if (!isGradientColor() && lineColorVar != null && lineColorEncoder != null && !useEdgeColor) {
        if (indexVar != null)
          return getIndexedGroupColors((short) 46);

        HashMap ht = lineColorEncoder.colorList;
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
        // The fallback is a one-element array, so callers receive one colour for all groups.
        colors = new Color[] { applyDataTransparency(getEdgeStyle().getColor()) };
      }
      
    } else if (type.equalsIgnoreCase("fillPattern")){
      // Uses the same value list and attribute-map line colour lookup as the "line" case, but
      // takes its defaults from the fill-pattern encoder's colour list.
      if (!isGradientColor() && fillPatternColorVar != null && fillPatternColorEncoder != null) {
        if (indexVar != null)
          return getIndexedGroupColors((short) 112);
        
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
        // Without a fill-pattern colour variable, all groups share the colour derived from the
        // fill pattern style.
        colors = new Color[] { applyDataTransparency(getFillPatternStyle())};
      }
    }
    
    return colors;
  }
}
