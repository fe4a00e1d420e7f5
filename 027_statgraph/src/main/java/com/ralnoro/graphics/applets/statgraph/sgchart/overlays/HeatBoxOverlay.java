/*
 * Draws one box plot per data row, and shows each box's outlier regions either as individual
 * markers or as heat-map strips of binned frequencies. Boxes can be clustered side by side by a
 * group variable and joined by a connect line. setModel wires each statistic column into a
 * variable, records how many groups each category holds in a map on the source model keyed by
 * overlayID, and computes the axis ranges and the heat-map color range. setEncoder stores encoders
 * and raises needConnect; draw then calls connectNetwork, which rebuilds every element under
 * networkRoot from that state. setChannel must run before draw, because draw does nothing while
 * networkRoot is null.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericPipedFormat;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Pipe;
import com.ralnoro.graphics.util.gtk.PipedFormat;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringPipedFormat;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Bar;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.TukeyBox;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * State flows in one direction: setters and setModel fill the fields, setEncoder sets needConnect,
 * and connectNetwork reads everything to build TukeyBox, Marker, Bar and LineConnector elements.
 * Changing a field after a connect has no visible effect until needConnect is raised again.
 */
public class HeatBoxOverlay extends Overlay {
	public static final String RB_KEY = "HeatBoxOverlay.";
	
    /**
     * Only this value is tested by name. Every comparison below uses == VERTICAL or != VERTICAL,
     * so any other orientation value gives the horizontal layout.
     */
    public static final int VERTICAL = 0;
    
    // For BoxOverlay
    public static final int CONNECT_NONE = 0;
    /**
     * These values are what connectBy may hold. connectNetwork switches on them to choose the
     * statistic the connect line passes through; for MIN and MAX it reads the data extremes
     * instead when extreme is on.
     */
    public static final int CONNECT_MIN = 1; 
    public static final int CONNECT_Q1 = 2;
    public static final int CONNECT_MEDIAN = 3;
    public static final int CONNECT_Q3 = 4;
    public static final int CONNECT_MAX = 5;
	public static final int CONNECT_MEAN = 6;

	/**
	 * Created by setChannel. connectNetwork clears it and refills it with the box, outlier, bin
	 * and line elements, and draw and select render whatever it holds.
	 */
	private NetworkRoot networkRoot;
	/**
	 * Kept across connects and replaced only when its class no longer fits the encoder's value
	 * map. Its map is reset on every connect, and on the analysis axis it maps the packed box
	 * values.
	 */
	protected NumericMapper xvalueMapper;					// used for connecting network
	protected NumericMapper yvalueMapper;					// used for connecting network
	/**
	 * Each range is recomputed by setModel through updateXRange, updateYRange and
	 * updateHeatMapColorRange. A null range makes connectNetwork return false before it builds
	 * anything.
	 */
	protected DataRange xRange = null;              // used for laying out network
	protected DataRange yRange = null;              // used for laying out network	
	protected DataRange heatmapColorRange = null;  // used for laying out network
	/**
	 * Each statistic variable is connected from its role by connectVars, and is null when the
	 * model does not offer that role. q1Var and q3Var are read without null checks in several
	 * methods.
	 */
	private NumericVariable q1Var;
	private NumericVariable q3Var;
	private NumericVariable meanVar;
	private NumericVariable medianVar;
	private NumericVariable minVar;
    private NumericVariable maxVar;
    protected PositionEncoder xEncoder;
    protected PositionEncoder yEncoder;
    /**
     * In setEncoder, a color encoder whose input is not a continuous range lands here and feeds
     * the per-group box fill colors.
     */
    protected ColorEncoder colorEncoder;  	// used by Group variable for fill color
    protected ColorEncoder lineColorEncoder;	// used for line color
    protected ColorEncoder meanColorEncoder;
    protected ColorEncoder outlierColorEncoder;
    protected LineEncoder lineEncoder;		// used by Group variable for line style
	protected ShapeEncoder shapeEncoder;	// used by Group variable for outliers
	/**
	 * In setEncoder, a color encoder whose input is a ContinuousRange lands here; it colors the
	 * heat-map bins by frequency.
	 */
	protected ColorEncoder heatmapColorEncoder;

    /**
     * Data extremes, spread and count per box. With extreme on, the data extremes replace minVar
     * and maxVar as whisker ends, and nVar also drives the notch size.
     */
    private NumericVariable dataMinVar;
    private NumericVariable dataMaxVar;
    private NumericVariable stdVar;
    private NumericVariable nVar;
    /**
     * Bin frequencies and layout per box. A non-zero bin frequency on a side makes connectOutliers
     * draw heat-map bins there instead of outlier markers, starting at the bin start and stepping
     * by the bin width.
     */
    private NumericVariable binMinVar;
    private NumericVariable binMaxVar;
    private NumericVariable binStartMinVar;
    private NumericVariable binStartMaxVar;
    private NumericVariable binWidthMinVar;
    private NumericVariable binWidthMaxVar;
		
	// Category and group variables
	private Variable categoryVar;
	/**
	 * Numeric copy of a numeric category column. When the category itself is connected as discrete
	 * strings, its presence makes getIndRange build an ordinal range instead of a plain discrete
	 * one.
	 */
	private NumericVariable numericCategoryVar;
	private Variable groupVar;
	private StringVariable stringGroupVar;
	private StringVariable analysisLabelVar;
	// For heat map
	private NumericVariable[] outlierMinVars = null;
	private NumericVariable[] outlierMaxVars = null;
    
    private StringVariable urlVar;
    
    // For heat map
    private int outlierMinVarCount=0;
    private int outlierMaxVarCount=0;
    /**
     * analysisLabel is set by getDepRange and used as the legend label and as the label on outlier
     * and bin tips. analysisFormat is copied from q1Var in connectVars.
     */
    private String analysisLabel;
	private GTKFormat analysisFormat;

    // Customizable tool tip variables
    private boolean customTips = false;
    private String[] customTipList;
    private ArrayList statTips = new ArrayList();
    private HashMap customTipLabel;
    private HashMap customTipFormat;
 
    // Selectable Property: true by default
    public boolean selectable = true;

    // Numeric category
    private boolean numericCategory=false;

    /**
     * Fraction of the category stride by which every box is shifted; connectNetwork multiplies it
     * by the stride and negates it for a reversed axis.
     */
    private double discreteOffset = 0.;

    // Box group and cluster attribute variables
    private int[] groupsPerCategory;
    private ArrayList[] groupCategoryLists;    	// categoryVar X groupVar case
    private int[] subToColumnGroupCategory;
    /**
     * Key into the source model's maxGroupsPerCategory map. It is built from the Q1 and group
     * column names, so overlays with the same columns share one maximum.
     */
    private String overlayID;
    
    // Attribute variables: on/off indicator
    private boolean hasStatistic = false;
    /**
     * Setting inner margin overlays also sets hasStatistic.
     */
    private Overlay[] innerMarginOverlays = null;
    private boolean extreme = false;
    private boolean notchOn = false;
    private int capShape = 1;
    private LineAttrs capStyle = new LineAttrs(1);
    private boolean capOn = true;
    private int medianSymbol = -1;
    private boolean medianOn = true;
    private boolean meanOn = true;
    private boolean outlierOn = true;
    private boolean fillOn = true;
    private boolean connectOn = false;
    private boolean connectSkipMiss = false;
    private boolean whiskersOn = true;
    private int connectBy = CONNECT_MEAN;
    private int connectionOrder = 0;		    
    
    // Attribute variables: width of boxes
    private boolean userSetBoxWidth = false;
    /**
     * Fraction of the slot width used by a box when no interval width applies. clusterWidth is the
     * fraction of the category stride shared by all boxes of a cluster, and connectVars forces it
     * to 1 when there is no category.
     */
    private double boxWidth = 0.4;
    private double clusterWidth = 0.70; // treat as percentage   
    
    /**
     * A negative value means unset. When set, this width overrides any computed box width for a
     * numeric category.
     */
    private double intervalBoxWidth = -1;
    /**
     * Applied to the interval-based box size when the user set neither an interval width nor a box
     * width.
     */
    private static final double INTERVAL_BOX_SCALE = 0.85;
    
    // Attribute variables: attributes
    private FillAttrs fillStyle = new FillAttrs();
    private LineAttrs outlineStyle = new LineAttrs();
    private LineAttrs whiskerStyle = new LineAttrs();
    private LineAttrs medianStyle = new LineAttrs();
    private MarkerAttrs meanStyle = new MarkerAttrs();
    private MarkerAttrs outlierStyle = new MarkerAttrs();
    private LineAttrs connectStyle = new LineAttrs();
    private LineAttrs heatmapOutlineStyle = new LineAttrs();
    
    /**
     * Any value other than VERTICAL puts the category on the vertical axis and the analysis values
     * on the horizontal one.
     */
    private int orientation = VERTICAL;	
    
    private boolean heatmapOutlineOn = false;
    /**
     * Thickness of a heat-map strip, as a fraction of the box slot size before the box width
     * fraction is applied.
     */
    private double heatmapWidth = 0.2;
    private boolean includeZeroBins = false;
	/**
	 * Color given to bins whose frequency value is missing, through the heat-map color mapper's
	 * missing replacement.
	 */
	private Color missingHeatmapColor = Color.black;

    // Attribute variables: regulating the usage of color, size, pattern, etc. variables and encoders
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
    
    private Image skinImage = null;
    
    /**
     * hasInvalidBox is reset at the start of each connect. warningIssued keeps the invalid-box
     * warning to one print per overlay.
     */
    private boolean hasInvalidBox = false;
    private boolean warningIssued = false;
    
	/**
	 * Smallest box width, in the same units as the encoder limits, when box sizes are automatic.
	 * It is also the lower bound for scaled marker sizes.
	 */
	private static final int MIN_BOX_SIZE = 5;
    
    public double getDiscreteOffset() {
        return discreteOffset;
    }
    
    public void setDiscreteOffset(double offset) {
        discreteOffset = offset;
    }
    
    public boolean isCustomTips() {
        return customTips;
    }

    public void setCustomTips(boolean b) {
        customTips = b;
    }

    public void clearStatTips() {
        statTips.clear();
    }

    public void addStatTip(String stat) {
        statTips.add(stat);
    }

    public void setCustomTipLabel(HashMap labelMap) {
        customTipLabel = labelMap;
    }

    public void setCustomTipFormat(HashMap formatMap) {
        customTipFormat = formatMap;
    }
    
    public void setCustomTipList(String[] tips) {
        customTipList = tips;
    }

    public boolean isExtreme() {
        return extreme;
    }

     public void setExtreme(boolean b) {
        extreme = b;
     }

     public boolean isMeanOn() {
        return meanOn;
    }

    public void setMeanOn(boolean on) {
        meanOn = on;
    }
    
    public boolean isMedianOn() {
        return medianOn;
    }
    
    public void setMedianOn(boolean on) {
        medianOn = on;
    }
    
    public boolean isOutlierOn() {
        return outlierOn;
    }
    
    public void setOutlierOn(boolean on) {
        outlierOn = on;
    }
    
    public boolean isFillOn() {
        return fillOn;
    }
    
    public void setFillOn(boolean on) {
        fillOn = on;
    }
    
    public boolean isCapOn() {
        return capOn;
    }

    public void setCapOn(boolean on) {
        capOn = on;
    }

    public boolean isConnectOn() {
        return connectOn;
    }
    
    public void setConnectOn(boolean on) {
        connectOn = on;
    }
    
    public boolean isNotchOn() {
        return notchOn;
    }

    public void setNotchOn(boolean on) {
        notchOn = on;
    }
    
    public int getCapShape() {
        return capShape;
    }
    
    public void setCapShape(int shape) {
        capShape = shape;
    }
    
    public int getConnectBy() {
        return connectBy;
    }

    public void setConnectBy(int by) {
        connectBy = by;
    }
    
    public int getOrientation() {
        return orientation;
    }
    
    public void setOrientation(int orient) {
        orientation = orient;
    }
    
    public double getBoxWidth() {
        return boxWidth;
    }
    
    public void setBoxWidth(double w) {
        boxWidth = w;
    }

    public void setUserSetBoxWidth(boolean b) {
        userSetBoxWidth = b;
    }
    	
    public double getClusterWidth() {
        return clusterWidth;
    }
    
    public void setClusterWidth(double w) {
        clusterWidth = w;
    }
    
    public double getIntervalBoxWidth() {
        return intervalBoxWidth;
    }
    
    public void setIntervalBoxWidth(double w) {
        // Stores the width already scaled for output. For example, 10 with a DPI factor of 1.5 and
        // a size factor of 1 stores 15. Any negative result still counts as unset.
        intervalBoxWidth = w * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;
    }
    
    public double getHeatMapWidth() {
        return heatmapWidth;
    }
    
    public void setHeatMapWidth(double w) {
        heatmapWidth = w;
    }
    
    public boolean isHeatMapOutlineOn() {
        return heatmapOutlineOn;
    }
    
    public void setHeatMapOutlineOn(boolean on) {
        heatmapOutlineOn = on;
    }
    
    public boolean isIncludeZeroBins() {
        return includeZeroBins;
    }
    
    public void setIncludeZeroBins(boolean b) {
    	includeZeroBins = b;
    }
    
    /**
     * Replaces networkRoot with an empty one on the given channel, so any elements built before
     * are dropped and the next draw must reconnect.
     */
    public void setChannel(Channel channel) {
        networkRoot = new NetworkRoot(channel);
    }
    
    public FillAttrs getFillStyle() {
        return fillStyle;
    }
    
    public void setFillStyle(FillAttrs attrs) {
        fillStyle = attrs;
    }

    public LineAttrs getOutlineStyle() {
        return outlineStyle;
    }
    
    public void setOutlineStyle(LineAttrs attrs) {
        outlineStyle = attrs;
    }
    
    public LineAttrs getWhiskerStyle() {
        return whiskerStyle;
    }
    
    public void setWhiskerStyle(LineAttrs attrs) {
        whiskerStyle = attrs;
    }

    public LineAttrs getCapStyle() {
        return capStyle;
    }

    public void setCapStyle(LineAttrs ls) {
        capStyle = ls;
    }

    public LineAttrs getMedianStyle() {
        return medianStyle;
    }
    
    public void setMedianStyle(LineAttrs attrs) {
        medianStyle = attrs;
    }
    
    public LineAttrs getConnectStyle() {
        return connectStyle;
    }
    
    public void setConnectStyle(LineAttrs attrs) {
        connectStyle = attrs;
    }
    
    public MarkerAttrs getMeanStyle() {
        return meanStyle;
    }
    
    public void setMeanStyle(MarkerAttrs attrs) {
        meanStyle = attrs;
    }
    
    public MarkerAttrs getOutlierStyle() {
        return outlierStyle;
    }
    
    public void setOutlierStyle(MarkerAttrs attrs) {
        outlierStyle = attrs;
    }
    
    public LineAttrs getHeatMapOutlineStyle() {
        return heatmapOutlineStyle;
    }
    
    public void setHeatMapOutlineStyle(LineAttrs attrs) {
        heatmapOutlineStyle = attrs;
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
    
    public void setMissingHeatMapColor(Color missingColor) {
    	this.missingHeatmapColor = missingColor;
    }
    
    public void setOutlierMinVarCount(int n) {
    	outlierMinVarCount = n;
    }
    
    public void setOutlierMaxVarCount(int n) {
    	outlierMaxVarCount = n;
    }
    
    /**
     * Rebuilds the network only when needConnect is set. If connectNetwork fails, for example
     * because a range or an encoder is still missing, nothing is drawn and needConnect stays set
     * for the next call.
     */
    public void draw(Graphics g) {
        if (networkRoot == null) {
            return;
        }
        
        Channel channel = networkRoot.getChannel();
        
        if (needConnect) {
        	if (!connectNetwork()) return;
        }

        networkRoot.draw(channel, false);
    }
    
	/**
	 * Draws in selection mode only when the network is already built; it never triggers a connect
	 * itself.
	 */
	public void select() {
            if(networkRoot == null || needConnect) return;
            Channel channel = networkRoot.getChannel();
            networkRoot.draw(channel, true);
        }

    /**
     * Routes the encoder by dimension. An encoder of the wrong class is ignored, and so is one
     * equal to the current encoder for positions, lines and shapes. Any other call, including one
     * with an unhandled dimension, ends by setting needConnect.
     */
    public void setEncoder(byte dimension, Encoder encoder) {  // encoder could be null
        if (dimension == 1) {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder != null && encoder.equals(xEncoder)) return;
            xEncoder = (PositionEncoder)encoder;
            // Reversing the category axis flips the side on which inner margin tables put their
            // labels.
            if (xEncoder.isReversed() && getInnerMarginOverlays() != null)
                setInnerMarginOverlayLabelPosition();
        }
        else if (dimension == 2) {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder != null && encoder.equals(yEncoder)) return;
            yEncoder = (PositionEncoder)encoder;
        }
        else if (dimension == 4) {
        	if (!(encoder instanceof ColorEncoder)) return;

            // Both the heat-map encoder and the group fill encoder arrive on this dimension, so
            // the input type decides which field is replaced. No equality test is made here, so
            // each call forces a reconnect.
            if (encoder.getInput() instanceof ContinuousRange)
                heatmapColorEncoder = (ColorEncoder)encoder;
            else
                colorEncoder = (ColorEncoder)encoder;
        }
        else if (dimension == 15) {
            if (!(encoder instanceof LineEncoder)) return;
            if (encoder != null && encoder.equals(lineEncoder)) return;
            lineEncoder = (LineEncoder)encoder;
        }
        else if (dimension == 17) {
            if (!(encoder instanceof ColorEncoder)) return;
            lineColorEncoder = (ColorEncoder)encoder;
        }
        else if (dimension == 16) {
            if (!(encoder instanceof ColorEncoder)) return;
            meanColorEncoder = (ColorEncoder)encoder;
        } 
        else if (dimension == 23) {
            if (!(encoder instanceof ColorEncoder)) return;
            outlierColorEncoder = (ColorEncoder)encoder;
        }
        else if (dimension == 6) {
            if (!(encoder instanceof ShapeEncoder)) return;
            if (encoder != null && encoder.equals(shapeEncoder)) return;
            shapeEncoder = (ShapeEncoder)encoder;
        }
        
        needConnect = true;
    }
	  
    /**
     * Dimension 4 returns the heat-map encoder, not the group fill encoder, because
     * getColorModelRanges relies on it for the continuous legend. Dimensions other than the four
     * listed return null.
     */
    public Encoder getEncoder(byte dimension) {
        switch (dimension) {
            case 1:
                return xEncoder;
            case 2:
                return yEncoder;
            case 4:
                return heatmapColorEncoder;
            case 17:
                return lineColorEncoder;
            default:
                return null;
        }
    }
    
    /**
     * The dimension 4 range is the heat-map frequency range, which stays null when no bins are
     * present.
     */
    public DataRange getDataRange(byte dimension) {
        switch (dimension) {
            case 1:
                return xRange;
            case 2:
                return yRange;
            case 4:
            	return heatmapColorRange;
            default:
                return null;
        }
    }
	    
    /**
     * The order matters: connectVars must set the category, group and statistic variables before
     * updateNumberOfGroupPerCategory counts clusters and sets overlayID, and the range updates
     * read those variables.
     */
    public void setModel(CRD aModel) {
        super.setModel(aModel);
            
        connectVars();

        updateNumberOfGroupPerCategory();

        updateXRange();
        updateYRange();
        updateHeatMapColorRange();
    }

    /**
     * Connects every role of the model to a variable. When needed, it also builds one
     * VariableProcessor that applies the same sort, subset and where clause to all columns, and
     * then builds the default or custom tool tip probe.
     */
    protected void connectVars() {
        CRD crd = model;
		
		Variable categoryMissingVar=null;
        
        // Category and group variables    
        if (crd.isAvailable(Roles.HEATBOX_CATEGORY)) {
            // A numeric column is connected raw, as a continuous axis value, unless the category
            // axis in the current orientation is discrete. Strings and numbers on a discrete axis
            // go through connectCategory. For example, a Double column on a non-discrete x axis in
            // vertical layout gives a raw numeric categoryVar, which makes isIntervalBox true.
            numericCategory = (crd.getColumnClass(Roles.HEATBOX_CATEGORY) == Double.class);
			if (!numericCategory || discreteX && orientation == VERTICAL || discreteY && orientation != VERTICAL)
				categoryVar = connectCategory(Roles.HEATBOX_CATEGORY, missingCategoryOn);
            else 
				categoryVar = connectRaw(Roles.HEATBOX_CATEGORY);
			
			// The numeric copy carries the column's own format, or the model default when the
			// column has none, so ordinal ranges and tips format it as the data does.
			if (numericCategory)	{
				numericCategoryVar = new NumericVectorVariable();
				((NumericVectorVariable) numericCategoryVar).connectFrom(crd.getDoubleColumn(Roles.HEATBOX_CATEGORY));
				
				SASFormat fmt = ((ColumnMetadata)crd.getColumnLabel(Roles.HEATBOX_CATEGORY)).getFormat();
				if (fmt == null) fmt = DataModel.defaultFormat;
				numericCategoryVar.setFormat(new GTKFormat(fmt));
			}
			
			// When missing categories are hidden, this raw copy is used below only to test which
			// rows have a missing category.
			if (!missingCategoryOn) {
				categoryMissingVar = connectRaw(Roles.HEATBOX_CATEGORY);
			}
			
			// Tells the LineConnector which axis carries the category, so points are joined in
			// category order.
			if (orientation == VERTICAL) {
				connectionOrder = 1;
			}
			else {
				connectionOrder = 2;
			}
		} else {
			// Without a category every box sits in one slot; clusterWidth of 1 lets grouped boxes
			// share the full stride.
			categoryVar = null;
			clusterWidth = 1;
		}
		
		// Each statistic is connected raw when its role is present and set to null otherwise, so
		// later code can test for null to tell whether a statistic exists.
		if (crd.isAvailable(Roles.HEATBOX_Q1)) {
        	q1Var = (NumericVariable) connectRaw(Roles.HEATBOX_Q1);
        } else
        	q1Var = null;
        
        if (crd.isAvailable(Roles.HEATBOX_Q3)) {
        	q3Var = (NumericVariable) connectRaw(Roles.HEATBOX_Q3);
        } else
        	q3Var = null;
        
        if (crd.isAvailable(Roles.HEATBOX_MEAN)) {
        	meanVar = (NumericVariable) connectRaw(Roles.HEATBOX_MEAN);
        } else
        	meanVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_MEDIAN)) {
        	medianVar = (NumericVariable) connectRaw(Roles.HEATBOX_MEDIAN);
        } else
        	medianVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_MIN)) {
        	minVar = (NumericVariable) connectRaw(Roles.HEATBOX_MIN);
        } else
        	minVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_MAX)) {
        	maxVar = (NumericVariable) connectRaw(Roles.HEATBOX_MAX);
        } else
        	maxVar = null;
        
        // Data min, max, standard deviation, n
        if (crd.isAvailable(Roles.HEATBOX_DATAMIN)) {
        	// Data extremes are needed by getDepRange, which reads both counts without null checks
        	// to size the analysis axis.
        	dataMinVar = (NumericVariable) connectRaw(Roles.HEATBOX_DATAMIN);
        } else
        	dataMinVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_DATAMAX)) {
        	dataMaxVar = (NumericVariable) connectRaw(Roles.HEATBOX_DATAMAX);
        } else
        	dataMaxVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_STD)) {
        	stdVar = (NumericVariable) connectRaw(Roles.HEATBOX_STD);
        } else
        	stdVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_N)) {
        	nVar = (NumericVariable) connectRaw(Roles.HEATBOX_N);
        } else
        	nVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_BINMIN)) {
        	binMinVar = (NumericVariable) connectRaw(Roles.HEATBOX_BINMIN);
        } else
        	binMinVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_BINMAX)) {
        	binMaxVar = (NumericVariable) connectRaw(Roles.HEATBOX_BINMAX);
        } else
        	binMaxVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_BINSTARTMIN)) {
        	binStartMinVar = (NumericVariable) connectRaw(Roles.HEATBOX_BINSTARTMIN);
        } else
        	binStartMinVar = null;
        
        if (crd.isAvailable(Roles.HEATBOX_BINSTARTMAX)) {
        	binStartMaxVar = (NumericVariable) connectRaw(Roles.HEATBOX_BINSTARTMAX);
        } else
        	binStartMaxVar = null;
         
        if (crd.isAvailable(Roles.HEATBOX_BINWIDTHMIN)) {
        	binWidthMinVar = (NumericVariable) connectRaw(Roles.HEATBOX_BINWIDTHMIN);
        } else
        	binWidthMinVar = null;
         
        if (crd.isAvailable(Roles.HEATBOX_BINWIDTHMAX)) {
        	binWidthMaxVar = (NumericVariable) connectRaw(Roles.HEATBOX_BINWIDTHMAX);
        } else
        	binWidthMaxVar = null;
         
        // Group variable    
        if (crd.isAvailable(Roles.HEATBOX_GROUP)) {
			// The raw group keeps numeric or string values for sorting and category indices.
			// Missing-value exceptions are turned off for its formatted values. The string copy,
			// connected with missing values included, is the key used for all color, style and
			// shape lookups.
			groupVar = connectRaw(Roles.HEATBOX_GROUP);
			groupVar.setFormattedValueMissingValueExceptionsEnabled(false);			
			stringGroupVar = (StringVariable) connectCategory(Roles.HEATBOX_GROUP, true);
		} else {
			groupVar = null;
			stringGroupVar = null;
		}
        
        if (crd.isAvailable(Roles.HEATBOX_ANALYSISLABEL)) {
        	analysisLabelVar = (StringVariable)connectCategory(Roles.HEATBOX_ANALYSISLABEL, true);
        } else
        	analysisLabelVar = null;

        // Heat map variables
        if (outlierMinVarCount > 0) {
        	// Outlier-low slots come from consecutive roles starting at 650; a role that is not
        	// available leaves that slot null.
        	outlierMinVars = new NumericVariable[outlierMinVarCount];
        	for (int i = 0; i < outlierMinVarCount; i++)
        		if (crd.isAvailable(650 + i)) {
        			outlierMinVars[i] = (NumericVectorVariable) connectRaw((short) (650 + i));
        		}
        }
        
        // Outlier-high slots use consecutive roles starting at 800, in the same way as the low
        // side.
        if (outlierMaxVarCount > 0) {
        	outlierMaxVars = new NumericVariable[outlierMaxVarCount];
        	for (int i = 0; i < outlierMaxVarCount; i++)
        		if (crd.isAvailable(800 + i)) {
        			outlierMaxVars[i] = (NumericVectorVariable) connectRaw((short) (800 + i));
        		}
        }

        // The URL variable is connected through connectCategory without missing values, and is
        // added to the probe only when it is not null.
        urlVar = (StringVariable)connectCategory(Roles.URL, false);
        
        // Subsetting
        int[] obs = null;
        int obsCount = 0;
        boolean subset = false;
        // Collects the rows to keep when missing categories or missing groups are hidden. If both
        // filters apply, a row must pass both. Otherwise the category test is tried first and then
        // the group test. For example, with 5 rows, no group and a missing category at row 2, obs
        // becomes [0,1,3,4] with obsCount 4, so subset is true.
        if (!missingCategoryOn && categoryMissingVar != null || !missingGroupOn && groupVar != null) {
        	// The row count comes from the category copy when there is one; otherwise only the
        	// group filter can be active.
        	int count = categoryMissingVar != null ? categoryMissingVar.getValueCount() : groupVar.getValueCount();
            obs = new int[count];
        	for (int i=0; i< count; i++){
				if (!missingCategoryOn && categoryMissingVar != null && !missingGroupOn && groupVar != null) {
					if (!categoryMissingVar.isMissing(i) && !groupVar.isMissing(i)) {
						obs[obsCount++] = i;
					}
				} else {
					if (categoryMissingVar != null && !missingCategoryOn && !categoryMissingVar.isMissing(i)) {
						obs[obsCount++] = i;
					} else if (groupVar != null && !missingGroupOn && !groupVar.isMissing(i)) {
						obs[obsCount++] = i;
					}
				}
            }
            if (obsCount < count)
            	subset = true;
        }
        
        VariableProcessor vp = null;
        // A processor is needed for group orders 1 or 2, for a row subset or for a where clause.
        // Orders 0 and 3 keep data order, so they do not need one by themselves.
        if (groupVar != null && groupOrder != 0 && groupOrder != 3 || subset || crd.whereExpression != null) {
            vp = new VariableProcessor();
            if (categoryVar != null) {
                // The category keeps its unique values in sort mode 0 while the group may be
                // re-sorted.
                categoryVar.setUniqueValueSort(0);
                vp.addVariable(categoryVar);
            }
            
            if (numericCategoryVar != null) {
            	vp.addVariable(numericCategoryVar);
            }
            
            if (groupVar != null) {
            	vp.addVariable(groupVar); 
            	// Group orders 1 and 2 set the unique-value sort of the group, and reorder the
            	// rows as well when the overlay draws by group order.
            	if (getGroupOrder() == 1) {
                       groupVar.setUniqueValueSort(1);
                       if (isDrawByGroupOrder()) vp.setSort(groupVar, 1);
                   } else if (getGroupOrder() == 2) {
                       groupVar.setUniqueValueSort(2);
                       if (isDrawByGroupOrder()) vp.setSort(groupVar, 2);
                   }
				
				// Sorting by formatted value applies only to string groups; numeric groups keep
				// sorting by number.
				groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
				
            	// With missing groups hidden, the group role is registered in whereRoles.
            	if (!missingGroupOn) {
            		whereRoles = new int[] { Roles.HEATBOX_GROUP };   	
            	} 
                // The string copy of the group joins the same processor so its rows stay aligned
                // with the reordered raw group.
                vp.addVariable(stringGroupVar);       	         
            } 
            
            // Every statistic, bin and label column must go through the same processor. A column
            // left out would keep the original row order and disagree with the boxes that were
            // sorted or subset.
            addVarToVP(vp, q1Var);
            addVarToVP(vp, q3Var);
            addVarToVP(vp, meanVar);
            addVarToVP(vp, medianVar);
            addVarToVP(vp, minVar);
            addVarToVP(vp, maxVar);
            // Data min, max, standard deviation, n
            addVarToVP(vp, dataMinVar);
            addVarToVP(vp, dataMaxVar);
            addVarToVP(vp, stdVar);
            addVarToVP(vp, nVar);

            // Bins
            addVarToVP(vp, binMinVar);
            addVarToVP(vp, binMaxVar);
            addVarToVP(vp, binStartMinVar);
            addVarToVP(vp, binStartMaxVar);
            addVarToVP(vp, binWidthMinVar);
            addVarToVP(vp, binWidthMaxVar);
            
            addVarToVP(vp, analysisLabelVar);
            
            // Outliers and bin counts vectors
            if (outlierMinVarCount > 0) {
            	for (int i = 0; i < outlierMinVars.length; i++)
            		vp.addVariable(outlierMinVars[i]);
            }

            if (outlierMaxVarCount > 0) {
            	for (int i = 0; i < outlierMaxVars.length; i++)
            		vp.addVariable(outlierMaxVars[i]);
            }

            addVarToVP(vp, urlVar);
            
            // Add subset
            if (subset) {
                // The kept row indices are also stored on the model, so other code can map
                // processed rows back to the source observations.
                vp.setSubsetByObservation(obs, obsCount);
            	model.subsetObs = obs;	// save the indices of the subset (valid) observations 
				model.subsetObsCount = obsCount;
            }

            // Add where expression
            addCRDWhereClause(vp);
        }
		
		// The Q1 format formats every statistic tip, outlier value and bin midpoint, which ties
		// all analysis values to the Q1 column's format.
		analysisFormat = q1Var.getFormat();
        // The probe is shared by all boxes through the TukeyBox's user data; outliers and bins get
        // their own probes in connectOutliers.
        probe = new Probe();
		probe.setTrimOn(true);
        
        if (probeID != null)
        	probe.addString(probeIDLabel, ""+probeID);
        
		if (urlVar != null) {
			probe.addPipe("_URL_", urlVar.value);
		}
        
        // Tool tip 
        if (crd.isAvailable(Roles.DATATIPS)) {
            // With DATATIPS, only the listed tips are shown, in list order. Otherwise the default
            // tips show category, group and every statistic that is present, with labels from the
            // resource bundle.
            addCustomTips(vp);
        }
        else {
    		addToolTipPipe(probe, categoryVar, null, null);
    		addToolTipPipe(probe, stringGroupVar, null, null);
    		addToolTipPipe(probe, dataMinVar, RB.getStringResource("BoxOverlay.", "datamin.txt"), analysisFormat);
    		addToolTipPipe(probe, minVar, RB.getStringResource("BoxOverlay.", "min.txt"), analysisFormat);
    		addToolTipPipe(probe, q1Var, RB.getStringResource("BoxOverlay.", "q1.txt"), analysisFormat); 
    		addToolTipPipe(probe, medianVar, RB.getStringResource("BoxOverlay.", "median.txt"), analysisFormat);
    		addToolTipPipe(probe, q3Var, RB.getStringResource("BoxOverlay.", "q3.txt"), analysisFormat);
    		addToolTipPipe(probe, maxVar, RB.getStringResource("BoxOverlay.", "max.txt"), analysisFormat);
    		addToolTipPipe(probe, dataMaxVar, RB.getStringResource("BoxOverlay.", "datamax.txt"), analysisFormat);
    		addToolTipPipe(probe, meanVar, RB.getStringResource("BoxOverlay.", "mean.txt"), analysisFormat);
    		addToolTipPipe(probe, stdVar, RB.getStringResource("BoxOverlay.", "std.txt"), analysisFormat);
    		// Counts use the model's default format rather than the analysis format, so N is not
    		// shown with the decimals of the analysis column.
    		addToolTipPipe(probe, nVar, RB.getStringResource("BoxOverlay.", "n.txt"), new GTKFormat(DataModel.defaultFormat));
        }
    }
    
	/**
	 * Builds tips from customTipList. Each entry is uppercased and looked up in the label and
	 * format maps. For example, "q1", listed in statTips, with no label entry, gets the resource
	 * label for Q1 and analysisFormat. A format name entry for it that is a numeric SAS format
	 * would replace analysisFormat.
	 */
	protected void addCustomTips(VariableProcessor vp) {
		if (!tooltipEnabled) return;

		for (int i = 0; i < customTipList.length; i++) {
			if (customTipList[i] != null) {
				String tipRole = customTipList[i].toUpperCase();

				String tipLabel = null;
				if (customTipLabel != null)
					tipLabel = (String) customTipLabel.get(tipRole);

				// Format precedence for a statistic tip: analysisFormat first, then any
				// non-character SAS format named for that role. A character format or an unknown
				// name leaves the earlier choice.
				GTKFormat tipFmt = null;
				if (statTips.contains(tipRole))
					tipFmt = analysisFormat;
				if (customTipFormat != null) {
					String fName = (String) customTipFormat.get(tipRole);
					if (fName != null && fName.trim().length() > 0) {
						SASFormat sasFmt = SASFormat.getInstance(fName);
						if (sasFmt != null && !sasFmt.isCharacterFormat())
							tipFmt = new GTKFormat(sasFmt);
					}
				}

				// Roles not in statTips are other columns of the model and go through addTooltip.
				// Statistic roles are matched by name to their variables, and a null variable is
				// skipped inside addToolTipPipe.
				if (!statTips.contains(tipRole)) {
					addTooltip(vp, tipRole, probe);
				} else if (tipRole.equalsIgnoreCase("DATAMIN")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"datamin.txt");
					addToolTipPipe(probe, dataMinVar, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("MIN")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"min.txt");
					addToolTipPipe(probe, minVar, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("Q1")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"q1.txt");
					addToolTipPipe(probe, q1Var, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("MEDIAN")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"median.txt");
					addToolTipPipe(probe, medianVar, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("Q3")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"q3.txt");
					addToolTipPipe(probe, q3Var, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("MAX")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"max.txt");
					addToolTipPipe(probe, maxVar, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("DATAMAX")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"datamax.txt");
					addToolTipPipe(probe, dataMaxVar, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("MEAN")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"mean.txt");
					addToolTipPipe(probe, meanVar, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("STD")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"std.txt");
					addToolTipPipe(probe, stdVar, tipLabel, tipFmt);
				} else if (tipRole.equalsIgnoreCase("N")) {
					if (tipLabel == null)
						tipLabel = RB.getStringResource("BoxOverlay.",
								"n.txt");
					addToolTipPipe(probe, nVar, tipLabel, tipFmt);
				}
			}
		}
	}

	/**
	 * Adds one formatted tip line bound to the variable's value pipe, so the text follows
	 * whichever row the probe reads. A null format or label falls back to the variable's own.
	 */
	private void addToolTipPipe(Probe probe, Variable var, String label, GTKFormat fmt) {
    	if (var == null) return;
    	
        if (fmt == null)
            fmt = var.getFormat();
        
		if (label == null) label = var.getLabel();
		
		PipedFormat o;
		if (var instanceof StringVariable) {
			o = new StringPipedFormat();
			((StringPipedFormat)o).input.connectFrom(((StringVariable)var).value);
		}
		else {
			o= new NumericPipedFormat();
			((NumericPipedFormat)o).input.connectFrom(((NumericVariable)var).value);
		}
		
		o.setFormat(fmt);
		probe.addPipe(label, (Pipe) o);
	}

    /**
     * Counts how many groups each category holds and raises the shared per-overlayID maximum in
     * the source model. It then builds the per-category slot lists. It reads categoryVar and
     * groupVar, so it must run after connectVars, and it does nothing without a group.
     */
    private void updateNumberOfGroupPerCategory()	{
    	if (groupVar == null) return;
    	
		// Works on fresh copies of the category and group so the grouping processor below does not
		// change the variables the overlay draws from.
		Variable xvar;
		if (categoryVar instanceof NumericVariable) {
			xvar = new NumericVariable();
			((NumericVariable)xvar).connectFrom(((NumericVariable)categoryVar));
			((NumericVariable)xvar).setFormat(((NumericVariable)categoryVar).getFormat());
		} else if (categoryVar instanceof StringVariable) {
			xvar = new StringVariable();
			((StringVariable)xvar).connectFrom(((StringVariable)categoryVar));
			((StringVariable)xvar).setFormat(((StringVariable)categoryVar).getFormat());
		} else
			xvar = null;

		StringVariable gvar = new StringVariable();
		if (groupVar instanceof NumericVariable)
			gvar.connectFrom(((NumericVariable)groupVar));
		else
			gvar.connectFrom(((StringVariable)groupVar));
		
		// The processor groups rows by category and group, so the copies are walked in that
		// grouped order below.
		VariableProcessor vp = new VariableProcessor();
    	if (xvar != null) vp.addVariable(xvar);
        vp.addVariable(gvar, 0);
		if (xvar != null) vp.addGroupVariable(xvar);
		vp.addGroupVariable(gvar);		
 
		// The map lives on the source model so that several overlays over the same data can share
		// one maximum cluster size.
		if (model.getSrcModel().maxGroupsPerCategory == null)
			model.getSrcModel().maxGroupsPerCategory = new HashMap();

    	// For example, columns "Q1Col" and "Grp" with missing groups shown give the key
    	// "Q1Col.Grp.MissingGroup".
    	overlayID = model.getColumnName(Roles.HEATBOX_Q1) + "." + model.getColumnName(Roles.HEATBOX_GROUP);
    	if (isMissingGroupOn())
    		overlayID += ".MissingGroup";
		// The maximum starts from any value stored by an earlier overlay with the same key, so it
		// only ever grows. For example, a stored 2 and a count of 3 here store 3.
		int maxGroups = -1;
    	if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null)
    		maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
		// Without a category all boxes form one cluster. With a category that has no values, the
		// method returns before the arrays and the map are touched.
		int numCats = (xvar == null) ? 1 : xvar.getUniqueValueCount();
		if (numCats == 0) return;
		groupsPerCategory = new int[numCats];
		// With no category, the single cluster holds every unique group value.
		if (xvar == null) {
			int gCount = gvar.getUniqueValueCount();
			groupsPerCategory[0] = gCount;
			if (gCount > maxGroups) maxGroups = gCount;
		} else {
			int gCount = 1;
			int gIdx = -1;
			for (int i=0; i< xvar.getValueCount(); i++) {
			    // Rows with a missing category throw and are skipped, so they neither end a run
			    // nor add to one.
			    try {
			    	// read value to ensure the category is correct in the presence of missing values
			    	if (xvar instanceof NumericVariable)
			    		((NumericVariable)xvar).value.getValue(i);
			    	int xCat = (xvar instanceof StringVariable)
			    		? ((StringVariable)xvar).category.getValue(i)
			    		: ((NumericVariable)xvar).category.getValue(i);
			    	// Counts each run of equal category indices and stores the run length at that
			    	// category's index. For example, indices 0,0,1,1,1 give groupsPerCategory
			    	// [2,3] and a maximum of 3.
			    	if (gIdx < 0)
			    		gIdx = xCat;
			    	else if (xCat == gIdx)
			    		gCount++;
			    	else {
			    		groupsPerCategory[gIdx] = gCount;
			    		if (gCount > maxGroups) maxGroups = gCount;
			    		gCount = 1;
			    		gIdx = xCat;
			    	}
			    } catch (MissingValueException mve) {
	        	}
			}
			// Stores the final run, which the loop itself never closes.
			groupsPerCategory[gIdx] = gCount;
			if (gCount > maxGroups) maxGroups = gCount;
		}
		
		model.getSrcModel().maxGroupsPerCategory.put(overlayID, (maxGroups));
		groupCategoryLists = getGroupCategoryLists();
    }

    /**
     * Returns, for each category index, the group category indices present in that category, in
     * the order of the slots their boxes take. connectNetwork places a box by the position of its
     * group index in this list. It also fills subToColumnGroupCategory with each unique group's
     * position in getGroupValues, for data order, or with the identity for other orders.
     */
    private ArrayList[] getGroupCategoryLists() {
        String[] gvalues = getGroupValues();
        int nGrp = groupVar.getUniqueValueCount();
        subToColumnGroupCategory = new int[nGrp];
        stringGroupVar.getUniqueValueCount();
        HashMap value2ColumnCategory = new HashMap();
        for (int i=0; i<nGrp; i++) {
            try {
                if (groupOrder == 0) {
                    String v = stringGroupVar.uniqueValue.getValue(i);
                    int groupCategory_column=getGroupCategoryInDataColumn(v,gvalues);
                    value2ColumnCategory.put(v, (groupCategory_column));
                    subToColumnGroupCategory[i]=groupCategory_column;
                }
                else subToColumnGroupCategory[i]=i;
            } catch (MissingValueException mve) {
            }
        }
		
		// Without a category there is one list of all group indices, reversed for order 3. For
		// example, 3 groups with order 3 give [2,1,0].
		if (categoryVar == null) {
            ArrayList list = new ArrayList();
	    for (int i=0; i<groupVar.getUniqueValueCount(); i++)
                list.add((i));
            // Sort the list to match the groups per category
            if (groupOrder == 1 || groupOrder == 2)
		Collections.sort(list);
            else if (groupOrder == 3) {
            	ArrayList ll = new ArrayList();
            	for (int j=list.size()-1; j>=0; j--)
					ll.add(list.get(j));
            	list = ll;
            }

			return new ArrayList[] {list};
		}
		
		int nCat = (categoryVar instanceof StringVariable)
			? ((StringVariable)categoryVar).getUniqueValueCount()
			: ((NumericVariable)categoryVar).getUniqueValueCount();
		// One list per unique category value; the category's index selects the list.
		ArrayList[] list = new ArrayList[nCat];
		for (int i=0; i<nCat; i++) list[i] = new ArrayList();
		IntegerPipe xvalueCategory;
		if (categoryVar instanceof NumericVariable)
			xvalueCategory = ((NumericVariable) categoryVar).category;
		else
			xvalueCategory = ((StringVariable) categoryVar).category;
		IntegerPipe groupCategory;
		if (groupVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) groupVar).category;
		else
			groupCategory = ((StringVariable) groupVar).category;
		int n2 = categoryVar.getValueCount();
		// Adds each row's group index to its category's list the first time it appears. For
		// example, rows (category,group) (0,1),(0,0),(1,1),(0,1) give list 0 = [1,0] and list 1 =
		// [1].
		for (int i=0; i<n2; i++) {
			try {
		    	// Reading the numeric value first makes a missing category throw, so the row is
		    	// skipped rather than counted under a stale category index.
		    	if (categoryVar instanceof NumericVariable) {
		    		// read value to ensure the category is correct in the presence of missing values
		    		((NumericVariable)categoryVar).value.getValue(i);
		    	}
		    	int cat = xvalueCategory.getValue(i);
		    	Integer IG = (groupCategory.getValue(i));
		    	if (!list[cat].contains(IG))
		    		list[cat].add(IG);
	    	} catch (MissingValueException mve) {
	    	}
		}

        // Sort the list to match the groups per category
        if (groupOrder == 1 || groupOrder == 2) {
            // For sorted orders the slots follow ascending group index, so [1,0] becomes [0,1].
            // Order 3 reverses each list, and order 0 keeps first-seen order.
            for (int i = 0; i < nCat; i++)
				Collections.sort(list[i]);
        }
        else if (groupOrder == 3) {
			for (int i = 0; i < nCat; i++) {
				ArrayList ll = new ArrayList();
	        	for (int j=list[i].size()-1; j>=0; j--)
					ll.add(list[i].get(j));
				list[i] = ll;
			}
        }

		return list;
    }

    /**
     * Returns the position of the group value in the given array, or -1 when it is absent.
     */
    private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
        for (int g=0; g < gvalues.length; g++) {
            if (gvalues[g].equals(gv)) return (g);
        }
	return -1;
    }

    /**
     * True only when the category was connected raw as numbers, which puts boxes at their numeric
     * positions on a continuous axis.
     */
    public boolean isIntervalBox() {
        return ((categoryVar != null) && (categoryVar instanceof NumericVariable));
    }

    public void setInnerMarginOverlays(Overlay[] blocks) {
        innerMarginOverlays = blocks;
        hasStatistic = true;
    }
    
    public Overlay[] getInnerMarginOverlays() {
        return  innerMarginOverlays;
    }

	/**
	 * Labels of the inner margin tables go to position 2 when this overlay uses the "Y" axis and
	 * to position 1 otherwise. Each block is cast to AxisTable.
	 */
	public void setInnerMarginOverlayLabelPosition() {
		if (innerMarginOverlays == null) return;
		
		int position = getYAxis().equalsIgnoreCase("Y") ? 2 : 1;
		for (int i=0; i< innerMarginOverlays.length; i++) {
			((AxisTable) innerMarginOverlays[i]).setLabelPosition(position);
		}
	}

    /**
     * Without a category, the single value "a" matches the constant input that connectNetwork maps
     * to position the lone box. Formatted values are used for numeric categories. A missing value
     * ends the loop and leaves the remaining entries null.
     */
    public String[] getCategoryValues() {
        if (categoryVar == null) return new String[]{"a"};
        
        int num = categoryVar.getValueCount();
        String[] values = new String[num];
        StringPipe valuePipe = (categoryVar instanceof NumericVariable)
            ? ((NumericVariable)categoryVar).formattedValue
            : ((StringVariable)categoryVar).value;
        try {
            for (int i=0; i < num; i++) {
                values[i] = valuePipe.getValue(i);
            }
        } catch (MissingValueException x) {
        }
        return values;
    }
	
	/**
	 * Returns null for string categories. For numeric ones it returns the per-row values, with
	 * missing rows as NaN.
	 */
	public double[] getDoubleCategoryValues() {
		if (categoryVar instanceof StringVariable) return null;
		return getVariableValues((NumericVariable)categoryVar);
	}

	public ContinuousRange getDoubleCategoryRange() {
		if (categoryVar instanceof StringVariable) return null;
		return (ContinuousRange) getIndRange();
	}
	
	/**
	 * Missing rows become NaN, so the array length always equals the variable's value count. A
	 * null variable gives null.
	 */
	public double[] getVariableValues(NumericVariable var) {
		if (var == null) return null;
		
		int num = var.getValueCount();
		double[] values = new double[num];
		
		for (int i=0; i < num; i++) {
			try {
				values[i] = var.value.getValue(i);
			} catch (MissingValueException e) {
				values[i] = Double.NaN;
			}
		}
		
		return values;
	}

    /**
     * Matches statistic names without regard to case. RANGE and IQR are differences per row; for
     * example max 9 and min 2 give a range of 7, and a NaN on either side gives NaN. Unknown names
     * and absent statistics give null.
     */
    public double[] getStatistics(String statName)	{
    	if (statName.equalsIgnoreCase("MIN"))
    		return getVariableValues(minVar);
   		if (statName.equalsIgnoreCase("Q1"))
       		return getVariableValues(q1Var);
       	if (statName.equalsIgnoreCase("MEDIAN"))
       		return getVariableValues(medianVar);
       	if (statName.equalsIgnoreCase("Q3"))
       		return getVariableValues(q3Var);
       	if (statName.equalsIgnoreCase("MAX"))
       		return getVariableValues(maxVar);
       	if (statName.equalsIgnoreCase("MEAN"))
       		return getVariableValues(meanVar);
       	if (statName.equalsIgnoreCase("STD"))
       		return getVariableValues(stdVar);
       	if (statName.equalsIgnoreCase("N"))
       		return getVariableValues(nVar);
       	if (statName.equalsIgnoreCase("DATAMIN"))
       		return getVariableValues(dataMinVar);
       	if (statName.equalsIgnoreCase("DATAMAX"))
       		return getVariableValues(dataMaxVar);
       	if (statName.equalsIgnoreCase("RANGE")) {
       		double[] max = getVariableValues(maxVar);
       		double[] min = getVariableValues(minVar);
       		if (min == null || max == null) return null;
       		double[] range = new double[max.length];
       		for (int i=0; i< max.length; i++)
       			range[i] = max[i] - min[i];
       		return range;
       	}
       	if (statName.equalsIgnoreCase("IQR")) {
       		double[] q3 = getVariableValues(q3Var);
       		double[] q1 = getVariableValues(q1Var);
       		if (q1 == null || q3 == null) return null;
       		double[] iqr = new double[q1.length];
       		for (int i=0; i< q1.length; i++)
       			iqr[i] = q3[i] - q1[i];
       		return iqr;
       	}
       		
       	return null;
    }
    
    /**
     * In vertical layout x carries the category, otherwise it carries the analysis values. An
     * equal new range is replaced by the old instance so the range event sees the same object. The
     * event is fired on dimension 1 when vertical and on dimension 2 otherwise.
     */
    protected void updateXRange() {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        
        // If there is range, set the series range.
        if (orientation == VERTICAL)
        	newRange = getIndRange();
        else
	        newRange = getDepRange();
		
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        xRange = newRange;

        if (orientation == VERTICAL)
        	fireRangeEvent((byte) 1, oldRange, newRange);
        else
        	fireRangeEvent((byte) 2, oldRange, newRange);
    }
    
    /**
     * Mirrors updateXRange: y gets the analysis range in vertical layout and the category range
     * otherwise.
     */
    protected void updateYRange() {
        DataRange newRange = null;
        DataRange oldRange = yRange;
        
        // If there is a Y range, set the series range.
        if (orientation == VERTICAL)
        	newRange = getDepRange();
        else
	        newRange = getIndRange();
	        
        if (newRange != null && newRange.equals(oldRange)) {
            newRange = oldRange;
        }

        yRange = newRange;

        if (orientation == VERTICAL)
        	fireRangeEvent((byte) 2, oldRange, newRange);
        else
        	fireRangeEvent((byte) 1, oldRange, newRange);
    }
    
    /**
     * Computes the min and max bin frequency over every box side that shows bins, for the heat-map
     * color encoder. No range is made when outliers are off or extreme is on, because no bins are
     * drawn in those cases. For example, bin values 0, 3 and 7 without includeZeroBins give the
     * range 3 to 7.
     */
    protected void updateHeatMapColorRange(){		    // Color range
    	heatmapColorRange = null;
		if (!outlierOn || extreme) return;
		
    	if (q1Var == null || q3Var == null) return;
    	int n = q1Var.getValueCount();
    	double binFreqMin = Double.MAX_VALUE;
    	double binFreqMax = Double.MIN_VALUE;
		// b counts every bin value read, including zeros left out of the min and max. A range is
		// created only if at least one value was read.
		int b = 0;
    	// A side is scanned only when its bin frequency is present and positive and its start and
    	// width are present. These are the same conditions under which connectOutliers draws bins
    	// for it.
    	for (int idx = 0; idx < n; idx++) {
			// Skip boxes whose bin frequency or bin layout is missing
			if (outlierMinVarCount > 0 && binMinVar != null && !binMinVar.isMissing(idx) && ((Double) Variable.getValue(binMinVar, idx, false)).doubleValue() > 0 && binStartMinVar != null && binWidthMinVar != null && !binStartMinVar.isMissing(idx) && !binWidthMinVar.isMissing(idx)) {
				for (int j = 0; j < outlierMinVarCount; j++) {
					try {
						double v = outlierMinVars[j].value.getValue(idx);
						// Zero-frequency bins affect the range only when zero bins are included,
						// so they do not stretch the color ramp down to zero by default.
						if (isIncludeZeroBins() || v > 0) {
							binFreqMin = Math.min(binFreqMin, v);
							binFreqMax = Math.max(binFreqMax, v);
						}
						b++;
					} catch (MissingValueException mve) {
					}
				}
			}
    		
			// Skip boxes whose bin frequency or bin layout is missing
			if (outlierMaxVarCount > 0 && binMaxVar != null && !binMaxVar.isMissing(idx) && ((Double) Variable.getValue(binMaxVar, idx, false)).doubleValue() > 0 && binStartMaxVar != null && binWidthMaxVar != null && !binStartMaxVar.isMissing(idx) && !binWidthMaxVar.isMissing(idx)) {
				for (int j=0; j<outlierMaxVarCount; j++) {
					try {
						double v = outlierMaxVars[j].value.getValue(idx);
						if (isIncludeZeroBins() || v > 0) {
							binFreqMin = Math.min(binFreqMin, v);
							binFreqMax = Math.max(binFreqMax, v);
						}
						b++;
					} catch (MissingValueException mve) {
					}
				}
			}
	    }
    	if (b > 0) {
    		heatmapColorRange = new ContinuousRange(binFreqMin, binFreqMax);
   		}
    }
    
    /**
     * Builds the category axis range. A raw numeric category gives a continuous range. A string
     * category gives a discrete range, or an ordinal one when a numeric copy exists. No category
     * gives a StubRange, and an empty category gives null.
     */
    private DataRange getIndRange() {
    	DataRange range = null;
        // If there is a category range, set the category range.
        if (categoryVar != null) {
            int num = categoryVar.getUniqueValueCount();
            if (num > 0) {
            	// Pages are kept apart, not unioned, on the axis that carries the category, which
            	// depends on the orientation.
            	boolean subset = orientation == VERTICAL
            		? !xUnionAllPages
            		: !yUnionAllPages;

				if (categoryVar instanceof NumericVariable){
					range = makeContinuousRange((NumericVariable) categoryVar, Roles.HEATBOX_CATEGORY, subset);
				}
				else {
					if (numericCategoryVar == null)
						range = makeDiscreteRange((StringVariable)categoryVar, num, Roles.HEATBOX_CATEGORY, subset);
					else
						range = makeOrdinalRange((StringVariable) categoryVar, num, numericCategoryVar, Roles.HEATBOX_CATEGORY, subset);					
				}
                
                range.setLabel(categoryVar.getLabel());
            } else
            	range = null;
        } else {
            range = new StubRange();
        }
        if (range != null)
            setFormat(range, Roles.HEATBOX_CATEGORY);

        return range;
    }

    /**
     * Builds the analysis axis range as the union of the data minimum and data maximum ranges,
     * widened to fit notches when they are on. dataMinVar, dataMaxVar and analysisLabelVar are
     * used without null checks.
     */
    private DataRange getDepRange() {
    	ContinuousRange range = null;
        boolean subset = orientation == VERTICAL
            ? !yUnionAllPages
            : !xUnionAllPages;

		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		
		int num = dataMinVar.getValueCount();
		if (num > 0) {
			range = makeContinuousRange(dataMinVar, Roles.HEATBOX_DATAMIN, subset);
			min = Math.min(min, range.getMin());
			max = Math.max(max, range.getMax());
		}
		
		num = dataMaxVar.getValueCount();
		if (num > 0) {
			range = makeContinuousRange(dataMaxVar, Roles.HEATBOX_DATAMAX, subset);
			min = Math.min(min, range.getMin());
			max = Math.max(max, range.getMax());
		}
		
        // Widens the range by each notch so notches are never clipped. Rows with no observations
        // or a median outside the quartiles are skipped.
        if (notchOn && medianVar != null && nVar != null) {
        	int n = q1Var.getValueCount();
    		for (int i=0; i< n; i++) {
    			try {
    				double median = medianVar.value.getValue(i);
    				double q1 = q1Var.value.getValue(i);
    				double q3 = q3Var.value.getValue(i);
                	
    				double nobs = nVar.value.getValue(i);
    				if (nobs <= 0) continue;
    				if (!(q1 <= median && median <= q3)) continue;
    				// For example, q1 10, q3 20, median 15 and n 25 give a notch of 1.58 × 10 / 5
    				// = 3.16, so the range must reach 11.84 and 18.16.
    				double notch = 1.58 * (q3 - q1) / Math.sqrt(nobs);
    				min = Math.min(min, median - notch);
    				max = Math.max(max, median + notch);
    			} catch (MissingValueException e) {
    			}
        	}
        }
		
		range = new ContinuousRange(min, max);

		// The axis label is the analysis label column's label, or its first formatted value, or an
		// empty string. The same text labels the outlier and bin tips.
		analysisLabel = analysisLabelVar.getLabel();			
		if (analysisLabel == null || analysisLabel.length() == 0)
			analysisLabel = (String) Variable.getValue(analysisLabelVar, 0, true);
		if (analysisLabel == null) analysisLabel = "";
		
		if (range != null) {
			range.setLabel(analysisLabel);
			setFormat(range, Roles.HEATBOX_Q1);
		}
        
        return range;
    }

	/**
	 * Returns false for any box whose statistics contradict each other. connectNetwork blanks such
	 * boxes with NaN quartiles, and outliers, bins and connect points for them get NaN positions.
	 * q1Var and q3Var must be non-null.
	 */
	private boolean isValidBox(int i) {
		// Q1 and Q3 must be present
		if (q1Var.isMissing(i) || q3Var.isMissing(i)) return false;
		
		// Invalid if (q1 > q3), (median < q1), (median > q3), (min > max), (data min > data max), (nobs <= 0) or (std < 0)
		double q1 = ((Double)Variable.getValue(q1Var, i, false)).doubleValue();
		double q3 = ((Double)Variable.getValue(q3Var, i, false)).doubleValue();
		if (q1 > q3) return false;
		
		if (medianVar != null && !medianVar.isMissing(i)) {
			double median = ((Double)Variable.getValue(medianVar, i, false)).doubleValue();
			if (median < q1 || median > q3) return false;
		}
		
		if (minVar != null && !minVar.isMissing(i)
				&& maxVar != null && !maxVar.isMissing(i))
		{
			double min = ((Double)Variable.getValue(minVar, i, false)).doubleValue();
			double max = ((Double)Variable.getValue(maxVar, i, false)).doubleValue();
			if (min > max) return false;
		}

		if (dataMinVar != null && !dataMinVar.isMissing(i)
				&& dataMaxVar != null && !dataMaxVar.isMissing(i))
		{
			double min = ((Double)Variable.getValue(dataMinVar, i, false)).doubleValue();
			double max = ((Double)Variable.getValue(dataMaxVar, i, false)).doubleValue();
			if (min > max) return false;
		}

		if (nVar != null && !nVar.isMissing(i) && ((Double)Variable.getValue(nVar, i, false)).doubleValue() <= 0) return false;

		if (stdVar != null && !stdVar.isMissing(i) && ((Double)Variable.getValue(stdVar, i, false)).doubleValue() < 0) return false;
		
		return true;
	}
	
    /**
     * Rebuilds all drawn elements from the current variables, encoders and styles. It returns
     * false, leaving needConnect set, when a range or encoder is missing or a value map has the
     * wrong type. The steps run in this order: category spacing and box size, packed box values,
     * box positions, per-group attribute pipes, the TukeyBox, then outliers and bins, then the
     * connect line.
     */
    public boolean connectNetwork() {
    	hasInvalidBox = false;

    	if (skinType != 0) {
    		checkDataSkin();
    	}
    	
        // Both axis ranges and both position encoders must exist; they arrive separately through
        // setModel and setEncoder.
        if (xRange == null || yRange == null) return false;
		
		if (xEncoder == null || yEncoder == null) return false;
        
        // stride is the spacing between category slots and boxSize the slot width for one box. The
        // axis that carries the category sets them, and the later block wins.
        double stride = 0;
        double discreteOffsetValue = 0;
        double boxSize = 0;
    	
        ContinuousRangeToNumericMapper xvalueMapperBrk = null;
		ContinuousRangeToNumericMapper yvalueMapperBrk = null;
		 
        // This local depends only on the runtime class of categoryVar and can differ from the
        // numericCategory field, which records the column type.
        boolean numericCategory = (categoryVar instanceof NumericVariable);
        // Map x and y values for the connectivity layer, and
        // set the map used for y values.
        ValueMap map = xEncoder.getValueMap();
        // A discrete category axis needs a string map. The stride comes from the map, and the
        // offset is that stride times discreteOffset. For example, stride 40 with offset 0.25
        // gives 10, or -10 on a reversed axis.
        if (orientation == VERTICAL && !numericCategory) {
	        if (!(map instanceof StringToNumericMap)) return false;
	        if (!(xvalueMapper instanceof StringToNumericMapper)) xvalueMapper = new StringToNumericMapper();
	        ((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)map);
	        stride = ((StringToNumericMap)map).getStrideValue();
			discreteOffsetValue = discreteOffset*stride;
			if (xEncoder.isReversed()) discreteOffsetValue = -discreteOffsetValue;
			boxSize = stride;
        } else {
	        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
	        if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) xvalueMapper = new ContinuousRangeToNumericMapper();
	        ((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)map);
	        
	        // A broken axis keeps a second mapper over its broken map; connectOutliers prefers it
	        // when mapping outlier and bin values.
	        if (xEncoder instanceof BrokenPositionEncoder) {
				xvalueMapperBrk = new ContinuousRangeToNumericMapper();
				xvalueMapperBrk.setMap(((BrokenPositionEncoder) xEncoder).getBrokenValueMap());
	        }
			
	        // For a numeric category the slot is sized from the smallest gap between category
	        // values. With a zero gap, such as a single value, it falls back to 75% of the encoder
	        // span; limits 0 and 200 give 150.
	        if (orientation == VERTICAL) {
		    	double intvl = getMinimumInterval(Roles.HEATBOX_CATEGORY);
		    	if (intvl == 0)
		    		boxSize = 0.75*(xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
		    	else	    		
		    		boxSize = getDefaultIntervalBoxSize(intvl, xEncoder, false);
				stride = boxSize;
	        }
        }
        
        map = yEncoder.getValueMap();
        if (orientation != VERTICAL && !numericCategory) {
	        if (!(map instanceof StringToNumericMap)) return false;
	        if (!(yvalueMapper instanceof StringToNumericMapper)) yvalueMapper = new StringToNumericMapper();
	        ((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)map);
	        stride = ((StringToNumericMap)map).getStrideValue();	        
			discreteOffsetValue = discreteOffset*stride;
			if (yEncoder.isReversed()) discreteOffsetValue = -discreteOffsetValue;
			boxSize = stride;
		} else {
	        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
	        if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) yvalueMapper = new ContinuousRangeToNumericMapper();
	        ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)map);
	
	        if (yEncoder instanceof BrokenPositionEncoder) {
				yvalueMapperBrk = new ContinuousRangeToNumericMapper();
				yvalueMapperBrk.setMap(((BrokenPositionEncoder) yEncoder).getBrokenValueMap());
	        }
			
	        if (orientation != VERTICAL) {
		    	double intvl = getMinimumInterval(Roles.HEATBOX_CATEGORY);
		    	if (intvl == 0)
		    		boxSize = 0.75*(yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
		    	else	    		
		    		boxSize = getDefaultIntervalBoxSize(intvl, yEncoder, false);
				stride = boxSize;
	        }
        }
        
		loadSkinImage();
		
		// Packs seven values per row in the order min, q1, median, q3, max, mean and n. Row 2, for
		// example, fills indexes 14 to 20. The TukeyBox reads values in that same order.
		int n = q1Var.getValueCount();
		NumericVectorVariable tukeyYVar = new NumericVectorVariable();
		double[] tukeyY = new double[n * 7];
		
		int xIdx = 0;
		int yIdx = 0;

		BooleanVector graphedVector = new BooleanVector();
		BooleanVector notchVector = new BooleanVector();
		
		double nv;
		double max;
		double min;
		double median;
		double mean;
		double q3;
		double q1;
	    boolean valid;
	    boolean hasMean;
	    boolean hasMedian;
	    boolean hasWhiskerMin;
	    boolean hasWhiskerMax;
	    
    	for (int i = 0; i < n; i++) {    		
	    	// Absent statistics stay at 0 in the packed array. The matching flags in graphedVector
	    	// keep them from being drawn.
	    	nv = 0.;
    		max = 0.;
    		min = 0.;
    		median = 0.;
    		mean = 0.;
    		q3 = 0.;
    		q1 = 0.;
    	
	    	try {
	    		q1 = q1Var.value.getValue(i);
	    	} catch (MissingValueException mve) {
	    		q1 = Double.NaN;
	    	}
	    	
	    	try {
	    		q3 = q3Var.value.getValue(i);
	    	} catch (MissingValueException mve) {
	    		q3 = Double.NaN;
	    	}
	    	    	
	    	hasMean = false;
	    	if (meanVar != null)
	    	    try {
	    		    mean = meanVar.value.getValue(i);
	    		    hasMean = true;
	    	    } catch (MissingValueException mve) {
	    		    // hasMean is already set to false
	            }
	
            hasMedian = false;
            if (medianVar != null)
                try {
                    median = medianVar.value.getValue(i);
                    hasMedian = true;
                } catch (MissingValueException mve) {
                }

            hasWhiskerMin = false;
            hasWhiskerMax = false;
	    	// With extreme on, the whiskers run to the data minimum and maximum instead of the
	    	// whisker statistics.
	    	if (extreme) {
            	if (dataMinVar != null) { 
    	    		try {
    		    		min = dataMinVar.value.getValue(i);
    		    		hasWhiskerMin = true;
    	    		} catch (MissingValueException mve) {
    	    		}
            	}

        		if (dataMaxVar != null) {
    	    		try {
    		    		max = dataMaxVar.value.getValue(i);
    		    		hasWhiskerMax = true;
    	    		} catch (MissingValueException mve) {
    	    		}
                }
            } else {
	        	if (minVar != null) { 
        	    	try {
        	    		min = minVar.value.getValue(i);
        	    		hasWhiskerMin = true;
        	    	} catch (MissingValueException mve) {
        	    	}
	        	}
	        	
	        	if (maxVar != null) {
	        		try {
	            		max = maxVar.value.getValue(i);
	            		hasWhiskerMax = true;
	        		} catch (MissingValueException mve) {
	            	}
	            }
	        }

	        if (nVar != null) {
	        	try {
	        		nv = nVar.value.getValue(i);
	        	} catch (MissingValueException mve) {
	        	}
	        }
	        
			// An invalid box keeps its other values but gets NaN quartiles, and the flag drives
			// the warning printed at the end.
			valid = isValidBox(i);
	        if (!valid) {
	    		q1 = q3 = Double.NaN;
	    		hasInvalidBox = true;
	        }

			tukeyY[yIdx++] = min;
			tukeyY[yIdx++] = q1;
			tukeyY[yIdx++] = median;
			tukeyY[yIdx++] = q3;
			tukeyY[yIdx++] = max;
			tukeyY[yIdx++] = mean;
			tukeyY[yIdx++] = nv;

			// Seven flags per row, parallel to the packed values. Q1 and Q3 are always flagged
			// true, so an invalid box relies on its NaN quartiles not to draw. Median, mean and n
			// are drawn only when present and switched on.
			graphedVector.addValue(hasWhiskerMin); // whiskerMinGraphed
			graphedVector.addValue(true); // q1Graphed
			graphedVector.addValue(hasMedian && isMedianOn()); // medianGraphed
			graphedVector.addValue(true); // q3Graphed
			graphedVector.addValue(hasWhiskerMax); // whiskerMaxGraphed
			graphedVector.addValue(hasMean && isMeanOn()); // meanGraphed
			graphedVector.addValue(nv > 0); // nGraphed
			
			// One notch flag per row, set only when the box has a median and notches are on.
			notchVector.addValue(hasMedian && isNotchOn());
		}
        
        tukeyYVar.connectFrom(tukeyY);
		
        // Set format
        SASFormat format = (orientation == VERTICAL) ? xEncoder.getInput().getFormat() : yEncoder.getInput().getFormat();
		// The category variable takes the category axis format, and the packed values take the
		// analysis axis format or the model default, so tips match the axes.
		if (format != null && categoryVar != null) {
			GTKFormat gtkFMT = new GTKFormat(format);
			categoryVar.setFormat(gtkFMT);
        }
        
        format = (orientation == VERTICAL) ? yEncoder.getInput().getFormat() : xEncoder.getInput().getFormat();
        
        if (format != null) {
			GTKFormat gtkFMT = new GTKFormat(format);
	    	tukeyYVar.setFormat(gtkFMT);
        } else {
	    	tukeyYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
        }
        
        // The analysis-axis mapper now maps every packed value to screen position. All old
        // elements are then removed, so each connect starts from an empty network.
        NumericMapper nm = (orientation == VERTICAL) ? yvalueMapper : xvalueMapper;
		((ContinuousRangeToNumericMapper) nm).input.connectFrom(((NumericVariable) tukeyYVar).value);
        
        // Clear the network root.
        networkRoot.removeAllElements();
        // Create a new Tukey Boxes
        TukeyBox tBox = new TukeyBox();
        // Map category positions (translate positions) for the connectivity layer.
	    PositionEncoder pe = (orientation == VERTICAL) ? xEncoder : yEncoder;
		// Category positions come from the broken map when the axis is broken, so boxes land on
		// the visible segments.
		map = (pe instanceof BrokenPositionEncoder) ? (((BrokenPositionEncoder) pe).getBrokenValueMap()) : pe.getValueMap();
        
        NumericPipe translate;
        if (categoryVar == null) {
			if (groupVar == null) {
				translate = new StringToNumericMapper();
				((StringToNumericMapper) translate).input.setValue("a");
				((StringToNumericMapper) translate).setMap((StringToNumericMap) map);
			} else {
				// For groups without a category, the slot width per box is the stride times
				// clusterWidth split among the largest cluster, rounded. For example, stride 100,
				// clusterWidth 1 and maxGroups 4 give boxSize 25.
				int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
				boxSize = Math.round(stride * clusterWidth / maxGroups);
				    
				translate = new NumericVector();

				for (int i = 0; i < q1Var.getValueCount(); i++) {
					try {
						double x = ((StringToNumericMap) map).uniqueValue.getValue(0);
						int gcat = (groupVar instanceof StringVariable) ? ((StringVariable) groupVar).category.getValue(i) : ((NumericVariable) groupVar).category.getValue(i);
						// Centres the cluster on the base position, then steps one boxSize per
						// slot. With 4 groups and size 25 the shift is (int) 37.5 = 37, so the
						// slots sit at -37, -12, +13 and +38.
						x -= (int) ((groupsPerCategory[0] / 2.0 - 0.5) * boxSize);
						x += boxSize * groupCategoryLists[0].indexOf(gcat);
							((NumericVector) translate).addValue(x);
					} catch (MissingValueException mve) {
						((NumericVector) translate).addValue(Double.NaN);
					}
				}
			}
        } 
        else if (groupVar == null){
        	// Without groups, each row's category value maps straight to its axis position.
        	if (categoryVar instanceof NumericVariable){
	        	translate = new ContinuousRangeToNumericMapper();
	            if (groupVar == null) {
	                NumericPipe uv = ((NumericVariable) categoryVar).value;
	                ((ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);	            	
	            	((ContinuousRangeToNumericMapper) translate).setMap((ContinuousRangeToNumericMap) map);
				}  
        	}
			else{
	        	translate = new StringToNumericMapper();
                StringPipe uv = ((StringVariable) categoryVar).value;
                ((StringToNumericMapper)translate).input.connectFrom(uv);	            	
	        	((StringToNumericMapper) translate).setMap((StringToNumericMap) map);
        	}
        } else {
			// Same cluster layout, per category. For example, stride 100, clusterWidth 0.7 and
			// maxGroups 2 give boxSize 35. A category with 2 groups is shifted by (int) 17.5 = 17,
			// so its boxes sit at -17 and +18.
			int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
			boxSize = Math.round(stride * clusterWidth / maxGroups);
			    
				translate = new NumericVector();

				for (int i = 0; i < categoryVar.getValueCount(); i++) {
					try {
						double x, xval;
						int xcat;
						if (categoryVar instanceof NumericVariable) {
							xval = ((NumericVariable) categoryVar).value.getValue(i);
							x = ((ContinuousRangeToNumericMap) map).getValue(xval);
							xcat = ((NumericVariable) categoryVar).category.getValue(i);
						} else {
							String xstr = ((StringVariable) categoryVar).value.getValue(i);
							x = ((StringToNumericMap) map).getValue(xstr);
							xcat = ((StringVariable) categoryVar).category.getValue(i);
						}
					
						int gcat = (groupVar instanceof StringVariable) ? ((StringVariable) groupVar).category.getValue(i) : ((NumericVariable) groupVar).category.getValue(i);
						// Missing category or group values throw, giving that row a NaN position
						// so its box is not placed.
						x -= (int) ((groupsPerCategory[xcat] / 2.0 - 0.5) * boxSize);
						x += boxSize * groupCategoryLists[xcat].indexOf(gcat);
						((NumericVector) translate).addValue(x);
					} catch (MissingValueException mve) {
						((NumericVector) translate).addValue(Double.NaN);
					}
				}
        }
       	// For all boxes
		int nBox = q1Var.getValueCount();

       	// The slot size before the width fraction is kept for the heat-map strips, which are
       	// heatmapWidth times it. A slot of 35 with width 0.2 gives strips 7 wide.
       	double heatmapSize = boxSize;
       	// For numeric categories an explicit interval width wins, then 85% of the slot unless the
       	// user set a box width, in which case the boxWidth fraction applies. Discrete slots always
       	// use boxWidth; a stride of 40 with 0.4 gives 16.
       	if (numericCategory) {
			if (intervalBoxWidth >= 0)
       			boxSize = intervalBoxWidth;
       		else if (!userSetBoxWidth)
       			boxSize *= INTERVAL_BOX_SCALE;
       		else
       			boxSize *= boxWidth;
       	} else
			boxSize *= boxWidth;
       	
		// Automatic sizes apply only to grouped numeric categories without user widths; there the
		// box never shrinks below MIN_BOX_SIZE.
		if (isAutoBoxSize() && boxSize < MIN_BOX_SIZE)
			boxSize = MIN_BOX_SIZE;
   	    
       	// One fill color per box from the group value. A missing group gets the default fill with
       	// data transparency.
       	ColorVector colorPipe = null;
       	if (groupVar != null && colorEncoder != null) {
       		colorPipe = new ColorVector();
            StringToColorMap cmap = (StringToColorMap) colorEncoder.getValueMap();
            cmap.init(new AInitAction());
            for (int i = 0; i < nBox; i++) {
				Color c;
            	try {
            		String gval = stringGroupVar.value.getValue(i);
					c = cmap.getValue(gval);
            	} catch (MissingValueException mve) {
					c = applyDataTransparency(fillStyle);
            	}
       			colorPipe.addValue(c);
            }
       	}

       	// Outline colors per box from the group; missing groups fall back to the outline style
       	// color.
       	ColorVector lineColorPipe = null;
       	if (groupVar != null && lineColorEncoder != null) {
       		lineColorPipe = new ColorVector();
            StringToColorMap cmap = (StringToColorMap) lineColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            for (int i = 0; i < nBox; i++) { 
				Color c;
            	try {
            		String gval = stringGroupVar.value.getValue(i);
					c = cmap.getValue(gval);
            	} catch (MissingValueException mve) {
					c = applyDataTransparency(outlineStyle);
            	}
       			lineColorPipe.addValue(c);
            }
       	}

       	// Mean marker colors per box. A missing group uses a copy of the mean style's color and
       	// transparency, so the mean style itself is not altered.
       	ColorVector meanColorPipe = null;
       	if (groupVar != null && meanColorEncoder != null) {
       		meanColorPipe = new ColorVector();
            StringToColorMap cmap = (StringToColorMap) meanColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            MarkerAttrs ma = new MarkerAttrs();
            ma.setColor(meanStyle.getColor());
            ma.setTransparency(meanStyle.getTransparency());
            for (int i = 0; i< nBox; i++) {
				Color c;
            	try {	
            		String gval = stringGroupVar.value.getValue(i);
					c = cmap.getValue(gval);
            	} catch (MissingValueException mve) {
					c = applyDataTransparency(ma);
            	}
                meanColorPipe.addValue(c);
            }
       	}
       		
		IntegerVector stipplePatternPipe = null;
       	IntegerVector stippleFactorPipe = null;
       	IntegerVector linePatternPipe = null;
        // Line stipple and pattern per box from the group's style. A missing group falls back to
        // the outline style.
        if (groupVar != null && lineEncoder != null) {
       		stipplePatternPipe = new IntegerVector();
       		stippleFactorPipe = new IntegerVector();
       		linePatternPipe = new IntegerVector();
       		
            HashMap ht = lineEncoder.styleList;
       		for (int i = 0; i< nBox; i++) { 
				LineAttrs ls;
            	try {
            		String gval = stringGroupVar.value.getValue(i);
					ls = (LineAttrs) ht.get(gval);
            	} catch (MissingValueException mve) {
					ls = outlineStyle;
            	}

           		stipplePatternPipe.addValue(ls.getStipplePattern());
            	stippleFactorPipe.addValue(ls.getStippleFactor());
            	linePatternPipe.addValue(ls.getLinePattern());
        	}
        }
       	
       	// Mean symbol per box from the group's shape; a missing group uses the mean style shape.
       	IntegerVector shapePipe = null;
        if (groupVar != null && shapeEncoder != null) {
       		shapePipe = new IntegerVector();
       		HashMap ht = shapeEncoder.shapeList;
			int ms = -1;
       		for (int i = 0; i< nBox; i++) { 
        		try {
					String gval = stringGroupVar.value.getValue(i);
					ms = ((Integer) ht.get(gval)).intValue();
        		} catch (MissingValueException mve) {
					ms = meanStyle.getShape();
        		}
        		shapePipe.addValue(ms);
        	}
       	}
       	
		// When a TUKEYGROUP attribute map is defined for the group, its mapper takes the per-box
		// pipes built above and supplies the final colors, patterns, thicknesses and sizes. The
		// properties below read from the mapper instead of from the pipes.
		DiscreteAttrMapper groupAttrMapper = (groupVar != null && hasAttrVar("TUKEYGROUP"))
				? (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP")
				: null;
	    if (groupAttrMapper != null) {
	    	groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
	    	groupAttrMapper.setUseFillTransparency(useFillTransparency);
	    	groupAttrMapper.setLineTransparency(dataTransparency);
	    	groupAttrMapper.setMarkerTransparency(meanStyle.getTransparency() < 0 ? dataTransparency : meanStyle.getTransparency());

	    	groupAttrMapper.setUseMarkerTransparency(useMeanTransparency);
	    	
	    	groupAttrMapper.variable = ((StringVectorVariable)stringGroupVar).value;

	    	// Fill colors
	    	groupAttrMapper.fillColorPipe = colorPipe;
	    	groupAttrMapper.lineColorPipe = lineColorPipe;
	    	
	    	groupAttrMapper.linePatternPipe = linePatternPipe;
	    	groupAttrMapper.markerColorPipe = lineColorPipe;
	    	groupAttrMapper.markerSymbolPipe = shapePipe;
	    	groupAttrMapper.addLineThicknessPipe("median", medianStyle.getWidth());
	    	groupAttrMapper.addLineThicknessPipe("outline", outlineStyle.getWidth());
	    	groupAttrMapper.addLineThicknessPipe("whisker", whiskerStyle.getWidth());
	    	groupAttrMapper.addLineThicknessPipe("connect", connectStyle.getWidth());
	    	groupAttrMapper.addMarkerSizePipe("mean", meanStyle.getSize());
	    	groupAttrMapper.setDataDPIScaleFactor(StatGraph.dataDPIScaleFactor);
	    	if (useMeanSize && !useMeanWeight) {
	    		groupAttrMapper.addMarkerEdgeThicknessPipe(
	    				"mean",
	    				meanStyle.getSize(),
	    				meanStyle.getWeight(),
	    				true);
	    	} else {
	    		groupAttrMapper.addMarkerEdgeThicknessPipe("mean", meanStyle.getSize(), meanStyle.getWeight());
	    	}
	    	// With marker scaling on, the mapper receives the ratio of the channel size to the
	    	// component size.
	    	if (scaleMarkers) {
	    		double ratio_h = (double) networkRoot.getChannel().getHeight() / compHeight;
	    		double ratio_w = (double) networkRoot.getChannel().getWidth() / compWidth;

	    		groupAttrMapper.setScaleMarkers(true);
	    		groupAttrMapper.setMinMarkerSize(MIN_BOX_SIZE);
	    		groupAttrMapper.setRatioW(ratio_w);
	    		groupAttrMapper.setRatioH(ratio_h);
	    	} 
        }

	    // Each property follows one rule: when an encoder exists and the matching use flag is
	    // false, it follows the per-box pipe or mapper output; otherwise it holds the style's
	    // fixed value.
	    ColorProperty fillColorProperty = new ColorProperty();
		if (colorEncoder != null && !useFillColor) {
			fillColorProperty.connectFrom(groupAttrMapper == null	
					? colorPipe
					: groupAttrMapper.fillColor);
		} else {
			fillColorProperty.setValue(applyDataTransparency(fillStyle));
		}
	    
	    ColorProperty outlineColorProperty = new ColorProperty();
		if (lineColorEncoder != null && !useOutlineColor) {
			outlineColorProperty.connectFrom(groupAttrMapper == null	
					? lineColorPipe
					: groupAttrMapper.lineColor);
		} else {
			outlineColorProperty.setValue(applyDataTransparency(outlineStyle.getColor()));
		}

	    IntegerProperty outlineStipplePatternProperty = new IntegerProperty();
	    IntegerProperty outlineStippleFactorProperty = new IntegerProperty();
		if (lineEncoder != null && !useOutlinePattern) {
			outlineStipplePatternProperty.connectFrom(groupAttrMapper == null
					? stipplePatternPipe
					: (IntegerPipe) groupAttrMapper.lineStipplePattern);
			outlineStippleFactorProperty.connectFrom(groupAttrMapper == null
					? stippleFactorPipe
					: (IntegerPipe) groupAttrMapper.lineStippleFactor);
		} else {
			outlineStipplePatternProperty.setValue(outlineStyle.getStipplePattern());
			outlineStippleFactorProperty.setValue(outlineStyle.getStippleFactor());
		}
	    
	    ColorProperty medianColorProperty = new ColorProperty();
		if (lineColorEncoder != null && !useMedianColor) {
			medianColorProperty.connectFrom(groupAttrMapper == null
					? lineColorPipe
					: groupAttrMapper.lineColor);
		} else {
			medianColorProperty.setValue(applyDataTransparency(medianStyle.getColor()));
		}

	    IntegerProperty medianStipplePatternProperty = new IntegerProperty();
	    IntegerProperty medianStippleFactorProperty = new IntegerProperty();
		if (lineEncoder != null && !useMedianPattern) {
			medianStipplePatternProperty.connectFrom(groupAttrMapper == null 
					? stipplePatternPipe
					: (IntegerPipe) groupAttrMapper.lineStipplePattern);
			medianStippleFactorProperty.connectFrom(groupAttrMapper == null
					? stippleFactorPipe
					: (IntegerPipe) groupAttrMapper.lineStippleFactor);
		} else {
			medianStipplePatternProperty.setValue(medianStyle.getStipplePattern());
			medianStippleFactorProperty.setValue(medianStyle.getStippleFactor());
		}

	    ColorProperty meanColorProperty = new ColorProperty();
		if (meanColorEncoder != null && !useMeanColor) {
			meanColorProperty.connectFrom(groupAttrMapper == null
					? meanColorPipe
					: groupAttrMapper.markerColor);
		} else {
			meanColorProperty.setValue(applyDataTransparency(meanStyle.getColor(), meanStyle.getTransparency()));
		}

	    IntegerProperty meanSymbolProperty = new IntegerProperty();
		if (shapeEncoder != null && !useMeanSymbol) {
			meanSymbolProperty.connectFrom(groupAttrMapper == null
					? shapePipe
					: groupAttrMapper.markerSymbol);
		} else {
			meanSymbolProperty.setValue(meanStyle.getShape());
		}

	    ColorProperty whiskerColorProperty = new ColorProperty();
		if (lineColorEncoder != null && !useWhiskerColor) {
			whiskerColorProperty.connectFrom(groupAttrMapper == null
					? lineColorPipe
					: groupAttrMapper.lineColor);
		} else {
			whiskerColorProperty.setValue(applyDataTransparency(whiskerStyle.getColor()));
		}

	    IntegerProperty whiskerStipplePatternProperty = new IntegerProperty();
	    IntegerProperty whiskerStippleFactorProperty = new IntegerProperty();
		if (lineEncoder != null && !useWhiskerPattern) {
			whiskerStipplePatternProperty.connectFrom(groupAttrMapper == null
					? stipplePatternPipe
					: (IntegerPipe) groupAttrMapper.lineStipplePattern);
			whiskerStippleFactorProperty.connectFrom(groupAttrMapper == null
					? stippleFactorPipe
					: (IntegerPipe) groupAttrMapper.lineStippleFactor);
		} else {
			whiskerStipplePatternProperty.setValue(whiskerStyle.getStipplePattern());
			whiskerStippleFactorProperty.setValue(whiskerStyle.getStippleFactor());
		}

		// The per-box positions plus the discrete offset. The box, the outlier markers, the bins
		// and the connect line all use this same pipe so they line up on each category.
		NumericPipe translatePipe = makeOffsetCalculator(discreteOffsetValue, translate);
		
		// Vertical boxes move along x and take their values from the y mapper; horizontal boxes
		// swap both.
		if (orientation == VERTICAL) {
			tBox.transform.translateX.connectFrom(translatePipe);
			tBox.y.connectFrom(yvalueMapper.value);
		} else {
			tBox.transform.translateY.connectFrom(translatePipe);
			tBox.y.connectFrom(xvalueMapper.value);
		}
		
		tBox.rawY.connectFrom(((NumericVariable)tukeyYVar).value);
		// Built-in outliers of the TukeyBox are switched off: zero count, extreme false and
		// markers off. Outliers and bins are drawn as separate elements by connectOutliers.
		tBox.outlierCount.setValue(0); 
		tBox.graphed.connectFrom(graphedVector);
        tBox.orientation.setValue(orientation); 
		tBox.extreme.setValue(false);
		tBox.boxWidth.setValue(boxSize);
		tBox.notched.connectFrom(notchVector);
		
		// Cap shape 0 draws no caps.
		if (isCapOn())
			tBox.capShape.setValue(capShape);
		else
			tBox.capShape.setValue(0);
			
		tBox.setCapScale(capScale);
		
		tBox.medianColor.connectFrom(medianColorProperty);
		tBox.medianShape.setValue(medianSymbol);
		if (!useMedianSize && groupAttrMapper != null)
			tBox.medianWidth.connectFrom((IntegerPipe)groupAttrMapper.lineThickness.get("median"));
		else
			tBox.medianWidth.setValue(medianStyle.getWidth());
		tBox.medianStippleFactor.connectFrom(medianStippleFactorProperty);
		tBox.medianStipplePattern.connectFrom(medianStipplePatternProperty);
						
		tBox.meanColor.connectFrom(meanColorProperty);
		tBox.meanShape.connectFrom(meanSymbolProperty);
		// With automatic box sizes and no attribute map, the mean marker is clamped to the box
		// width so it does not spill over narrow boxes.
		if (!useMeanSize && groupAttrMapper == null && isAutoBoxSize()) {
			tBox.meanWidth.setValue(Math.min(boxSize, meanStyle.getSize()));
			tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanStyle.getSize(), meanStyle.getWeight()));
		} else if (!useMeanSize && groupAttrMapper != null) {
			tBox.meanWidth.connectFrom((IntegerPipe)groupAttrMapper.markerSize.get("mean"));
			tBox.meanEdgeWidth.connectFrom((IntegerPipe)groupAttrMapper.markerEdgeThickness.get("mean"));
		} else {
			tBox.meanWidth.setValue(meanStyle.getSize());
			if (groupAttrMapper != null && !useMeanWeight)
				tBox.meanEdgeWidth.connectFrom((IntegerPipe)groupAttrMapper.markerEdgeThickness.get("mean"));
			else
				tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanStyle.getSize(), meanStyle.getWeight()));
		}
		
		tBox.markerOn.setValue(false); 
		tBox.markerColor.setValue(applyDataTransparency(outlierStyle.getColor()));
		tBox.markerShape.setValue(outlierStyle.getShape()); 
		
		tBox.fillOn.setValue(fillOn);
		tBox.fillColor.connectFrom(fillColorProperty);
		tBox.outlineColor.connectFrom(outlineColorProperty);
		if (!useOutlineSize && groupAttrMapper != null)
			tBox.outlineWidth.connectFrom((IntegerPipe)groupAttrMapper.lineThickness.get("outline"));
		else
			tBox.outlineWidth.setValue(outlineStyle.getWidth());
		tBox.outlineStippleFactor.connectFrom(outlineStippleFactorProperty);
		tBox.outlineStipplePattern.connectFrom(outlineStipplePatternProperty);
		
		tBox.whiskerColor.connectFrom(whiskerColorProperty);
		if (!useWhiskerSize && groupAttrMapper != null)
			tBox.whiskerWidth.connectFrom((IntegerPipe)groupAttrMapper.lineThickness.get("whisker"));
		else
			tBox.whiskerWidth.setValue(whiskerStyle.getWidth());
		tBox.whiskerStippleFactor.connectFrom(whiskerStippleFactorProperty);
		tBox.whiskerStipplePattern.connectFrom(whiskerStipplePatternProperty);
		
        // Caps take their color and width from the whiskers but their stipple from capStyle.
        tBox.capColor.connectFrom(whiskerColorProperty);
		if (!useWhiskerSize && groupAttrMapper != null)
			tBox.capWidth.connectFrom((IntegerPipe)groupAttrMapper.lineThickness.get("whisker"));
		else
			tBox.capWidth.setValue(whiskerStyle.getWidth());
        tBox.capStippleFactor.setValue(capStyle.getStippleFactor());
        tBox.capStipplePattern.setValue(capStyle.getStipplePattern());
        
        tBox.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
        tBox.setSkin(skinImage);
        tBox.setSkinType(skinType);
        tBox.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
        tBox.setPixelBenderImages(pixelBenderImages, 1);
        tBox.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4), 4);
		tBox.selectEnabled.setValue(selectable); 
        tBox.setUserData(probe);
        networkRoot.addElement(tBox);

        // Outliers and bins are drawn only when the TukeyBox whiskers do not already reach the
        // data extremes.
        if (outlierOn && !extreme) {
        	connectOutliers(translatePipe, xvalueMapperBrk, yvalueMapperBrk, heatmapSize*heatmapWidth, boxSize);
		}
            

        // A connect line needs category positions to run along, so it is skipped without a
        // category.
        if (isConnectOn() && categoryVar != null) {
    		ContinuousRangeToNumericMapper crnm = new ContinuousRangeToNumericMapper();
			if (orientation == VERTICAL)
    			crnm.shareMap((ContinuousRangeToNumericMapper) yvalueMapper);
			else
    			crnm.shareMap((ContinuousRangeToNumericMapper) xvalueMapper);

            // The line follows the chosen statistic through a mapper sharing the analysis axis
            // map; for MIN and MAX it uses the data extremes when extreme is on.
            switch (connectBy) {
                case CONNECT_MIN:
                	if (extreme)
                		crnm.input.connectFrom(dataMinVar.value);
					else
						crnm.input.connectFrom(minVar.value);
                    break;
                case CONNECT_Q1:
                    crnm.input.connectFrom(q1Var.value);
                    break;
                case CONNECT_MEAN:
                	crnm.input.connectFrom(meanVar.value);
                	break;
                case CONNECT_MEDIAN:
                    crnm.input.connectFrom(medianVar.value);
                    break;
                case CONNECT_Q3:
                    crnm.input.connectFrom(q3Var.value);
                    break;
                case CONNECT_MAX:
                	if (extreme)
                		crnm.input.connectFrom(dataMaxVar.value);
					else
						crnm.input.connectFrom(maxVar.value);
                    break;
            }
            
    		// One point per box. Invalid boxes and missing values give NaN, which the line treats
    		// as missing according to connectSkipMiss.
    		NumericVector linePosition = new NumericVector();
    		crnm.init(new AInitAction(null));
            for (int i = 0; i < nBox; i++) {
    			if (isValidBox(i)) {
    	            try {
    	                linePosition.addValue(crnm.getValue(i));
    	            } catch (MissingValueException mve) {
    	                linePosition.addValue(Double.NaN);
    	            }
    			} else
                    linePosition.addValue(Double.NaN);
            }

 		    // Builds a string-to-color map from each group value to its encoder color. Missing
 		    // group values get the connect style color as their replacement.
 		    ColorMapper lineColorMapper = null;
	       	if (groupVar != null && lineColorEncoder != null) {
		        lineColorMapper = new StringToColorMapper();
				((StringToColorMapper) lineColorMapper).input.connectFrom(stringGroupVar.value);
				((StringToColorMapper) lineColorMapper).setReplaceMissingValues(true);
				HashMap lcht = lineColorEncoder.colorList;
	       		for (int i = 0; i< nBox; i++) { 
					Color c;
	            	try {
	            		String gval = stringGroupVar.value.getValue(i);
						c = (Color) lcht.get(gval);
		    			((StringToColorMapper) lineColorMapper).add(gval, c);
	            	} catch (MissingValueException mve) {
						c = applyDataTransparency(connectStyle.getColor());
		    			((StringToColorMapper) lineColorMapper).setMissingReplacement(c, mve.getMissingValue());
	            	}
	        	}
	       	}

		    // Line patterns per group value in the same way; a missing group gets the connect
		    // style pattern.
		    NumericPipe linePatternMapper = null;
	       	if (groupVar != null && lineEncoder != null) {
	            linePatternMapper = new StringToNumberMapper();
				((StringToNumberMapper) linePatternMapper).input.connectFrom(stringGroupVar.value);
				((StringToNumberMapper) linePatternMapper).setReplaceMissingValues(true);
				HashMap ht = lineEncoder.styleList;
	       		for (int i = 0; i< nBox; i++) { 
					LineAttrs ls;
	            	try {
	            		String gval = stringGroupVar.value.getValue(i);
						ls = (LineAttrs) ht.get(gval);
		    			((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
	            	} catch (MissingValueException mve) {
						ls = connectStyle;
						((StringToNumberMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(), mve.getMissingValue());
	            	}
        		}
	       	}
            
            if (groupAttrMapper != null) {
    			groupAttrMapper.lineColorMapper = (StringToColorMapper) lineColorMapper;
    		    groupAttrMapper.linePatternMapper = (StringToNumberMapper) linePatternMapper;
            }
            
			// The line draws one series per group, and presorting orders points before joining
			// them.
			LineConnector line = new LineConnector();
			line.setMultipleGroup(true);
			line.setPresortRequired(true);
		    
			if (lineColorMapper != null && !useConnectLineColor) {
				line.color.connectFrom(groupAttrMapper == null
						? lineColorMapper
						: groupAttrMapper.lineColor);
			} else {
				line.color.setValue(applyDataTransparency(connectStyle.getColor()));
			}
			if (!useConnectLineSize && groupAttrMapper != null)
				line.lineWidth.connectFrom((IntegerPipe)groupAttrMapper.lineThickness.get("connect"));
			else
				line.lineWidth.setValue(connectStyle.getWidth());
		    
	        // Without a per-group pattern mapper, the connect style's stipple and pattern apply to
	        // the whole line.
	        if (linePatternMapper == null) {
	        	line.setStipple(connectStyle.getStipplePattern(), connectStyle.getStippleFactor());
	        	line.linePattern.setValue(connectStyle.getLinePattern());	
	        } else {
	    		if (useConnectLinePattern)
	    			line.linePattern.setValue(connectStyle.getLinePattern());
				else if (groupAttrMapper == null)
	    			line.linePattern.connectFrom(linePatternMapper);
				else
		    		line.linePattern.connectFrom(groupAttrMapper.linePattern);
 	        }
	        
	        line.pointZ.setValue(0.0);
            // Points pair the shared category positions with the statistic positions, with the
            // axes swapped for horizontal layout. Horizontal lines also skip missing values on x.
            if (orientation == VERTICAL) {
                line.pointX.connectFrom(translatePipe);
				line.pointY.connectFrom(linePosition);
            } else {
            	line.pointX.connectFrom(linePosition);
				line.pointY.connectFrom(translatePipe);
				line.setSkipMissingOnXAxis(true);
            }
			if (groupVar != null)
				line.stringGroup.connectFrom(stringGroupVar.value);
            // connectionOrder, set by connectVars, tells the line which axis holds the category.
            line.setConnectionOrder(connectionOrder);
            line.setSkipMissingOn(connectSkipMiss);

			networkRoot.addElement(line);
        }
        
        // Cleared only after a full build; every early false return above leaves needConnect set
        // so draw retries.
        needConnect = false;
        
		// The singular or plural message is chosen by the box count, and the flag keeps it from
		// repeating on later connects.
		if (hasInvalidBox && !warningIssued) {
			if (nBox == 1)
				StatGraph.printWarning(RB.getStringResource("BoxOverlay.", "missingbox.txt"));
			else
				StatGraph.printWarning(RB.getStringResource("BoxOverlay.", "missingboxes.txt"));
			
			warningIssued = true;
		}
        
        return true;
    }

	/**
	 * For each box, collects its outlier values into one Marker element, and its bin frequencies
	 * into one Bar element whose color comes from the heat-map encoder. Each element gets a probe
	 * for its tips. heatmapSize is the strip thickness and boxSize the clamp for automatic marker
	 * sizes.
	 */
	private void connectOutliers(NumericPipe translatePipe, ContinuousRangeToNumericMapper xvalueMapper2, ContinuousRangeToNumericMapper yvalueMapper2, double heatmapSize, double boxSize) {
		// With scaling, the size shrinks with the fourth root of the smaller size ratio and stays
		// between MIN_BOX_SIZE and the style size. For example, size 8 with ratios 0.5 and 0.8
		// gives 8 × 0.841 + 0.5, truncated to 7.
		int scaledMarkerSize = outlierStyle.getSize();
		if (scaleMarkers) {
			double ratio_h = (double) networkRoot.getChannel().getHeight() / compHeight;
			double ratio_w = (double) networkRoot.getChannel().getWidth() / compWidth;
			scaledMarkerSize = (int) (outlierStyle.getSize() * Math.pow(Math.min(ratio_w, ratio_h), 1 / 4d) + .5);
			scaledMarkerSize = Math.min(outlierStyle.getSize(), Math.max(MIN_BOX_SIZE, scaledMarkerSize));
		}
		
		// The broken-axis mappers, when given, replace the plain ones so outlier values land on
		// the visible segments.
		NumericMapper yMapper = (yvalueMapper2 == null) ? yvalueMapper : yvalueMapper2;  
		NumericMapper xMapper = (xvalueMapper2 == null) ? xvalueMapper : xvalueMapper2;  

		// Shares the analysis axis map but is fed one raw value at a time, for outlier values and
		// bin edges.
		ContinuousRangeToNumericMapper nmY = new ContinuousRangeToNumericMapper();
		if (orientation == VERTICAL)
			nmY.shareMap((ContinuousRangeToNumericMapper) yMapper);
		else
			nmY.shareMap((ContinuousRangeToNumericMapper) xMapper);

		ColorVector outlierColorPipe = null;
		// Outlier colors per row from the group; a missing group uses the outlier style color and
		// transparency.
		if (groupVar != null && outlierColorEncoder != null) {
			outlierColorPipe = new ColorVector();
			StringToColorMap cmap = (StringToColorMap) outlierColorEncoder.getValueMap();
			cmap.init(new AInitAction());
			MarkerAttrs ma = new MarkerAttrs();
			ma.setTransparency(outlierStyle.getTransparency());
			ma.setColor(outlierStyle.getColor());
			for (int i=0; i< stringGroupVar.getValueCount(); i++) {
				Color c; 
				try {
					String gval = stringGroupVar.value.getValue(i);
					c = cmap.getValue(gval);
				} catch (MissingValueException e) {
					c = applyDataTransparency(ma);
				}
				outlierColorPipe.addValue(c);
			}
		}

		IntegerVector outlierShapePipe = null;
		if (groupVar != null && shapeEncoder != null) {
			outlierShapePipe = new IntegerVector();
			HashMap ht = shapeEncoder.shapeList;
			int ms = -1;
			for (int i=0; i< stringGroupVar.getValueCount(); i++) {
				try {
					String gval = stringGroupVar.value.getValue(i);
					ms = ((Integer) ht.get(gval)).intValue();
				} catch (MissingValueException mve) {
					ms = outlierStyle.getShape();
				}
				outlierShapePipe.addValue(ms);
			}
		}

		// An OUTLIERGROUP attribute map, when defined, supplies outlier marker colors, symbols,
		// sizes and edge widths per group, in the same way as TUKEYGROUP does for the box.
		DiscreteAttrMapper groupAttrMapper2 = (groupVar != null && hasAttrVar("OUTLIERGROUP"))
				? (DiscreteAttrMapper) getAttrVarMapper("OUTLIERGROUP")
				: null;
		if (groupAttrMapper2 != null) {
			groupAttrMapper2.setFillTransparency(getAttrTransparency(fillStyle));
			groupAttrMapper2.setLineTransparency(dataTransparency);
			groupAttrMapper2.setMarkerTransparency(outlierStyle.getTransparency() < 0 ? dataTransparency : outlierStyle.getTransparency());

			groupAttrMapper2.setUseMarkerTransparency(useOutlierTransparency);
	    	
			groupAttrMapper2.variable = ((StringVectorVariable)stringGroupVar).value;

			groupAttrMapper2.markerColorPipe = outlierColorPipe;
			groupAttrMapper2.markerSymbolPipe = outlierShapePipe;
			groupAttrMapper2.addMarkerSizePipe("outlier", scaledMarkerSize);
			if (useOutlierSize && !useOutlierWeight) {
				groupAttrMapper2.addMarkerEdgeThicknessPipe("outlier", scaledMarkerSize, outlierStyle.getWeight(), true);
			} else {
				groupAttrMapper2.addMarkerEdgeThicknessPipe("outlier", scaledMarkerSize, outlierStyle.getWeight());
			}
			if (scaleMarkers) {
				double ratio_h = (double) networkRoot.getChannel().getHeight() / compHeight;
				double ratio_w = (double) networkRoot.getChannel().getWidth() / compWidth;

				groupAttrMapper2.setScaleMarkers(true);
				groupAttrMapper2.setMinMarkerSize(MIN_BOX_SIZE);
				groupAttrMapper2.setRatioW(ratio_w);
				groupAttrMapper2.setRatioH(ratio_h);
			} 
		}

	    ColorProperty outlierColorProperty = new ColorProperty();
		if (outlierColorEncoder != null && !useOutlierColor) {
			outlierColorProperty.connectFrom(groupAttrMapper2 == null
					? outlierColorPipe
					: groupAttrMapper2.markerColor);
		} else {
			outlierColorProperty.setValue(applyDataTransparency(outlierStyle.getColor(), outlierStyle.getTransparency()));
		}
	    
	    IntegerProperty outlierSymbolProperty = new IntegerProperty();
		if (shapeEncoder != null && !useOutlierSymbol) {
			outlierSymbolProperty.connectFrom(groupAttrMapper2 == null
					? outlierShapePipe
					: groupAttrMapper2.markerSymbol);
		} else {
			outlierSymbolProperty.setValue(outlierStyle.getShape());
		}

	    IntegerProperty outlierSizeProperty = new IntegerProperty();
	    IntegerProperty outlierEdgeWidthProperty = new IntegerProperty();
		// Sizing rules match the mean marker's: clamped to the box width when automatic, taken
		// from the mapper when there is one, or the scaled style size otherwise.
		if (!useOutlierSize && groupAttrMapper2 == null && isAutoBoxSize()) {
			outlierSizeProperty.setValue((int) Math.min(boxSize, scaledMarkerSize));
			outlierEdgeWidthProperty.setValue(StatGraph.getMarkerEdgeWidth(scaledMarkerSize, outlierStyle.getWeight()));
		} else if (!useOutlierSize && groupAttrMapper2 != null) {
			outlierSizeProperty.connectFrom((IntegerPipe)groupAttrMapper2.markerSize.get("outlier"));
			outlierEdgeWidthProperty.connectFrom((IntegerPipe)groupAttrMapper2.markerEdgeThickness.get("outlier"));
		} else {
			outlierSizeProperty.setValue(scaledMarkerSize);
			if (groupAttrMapper2 != null && !useOutlierWeight)
				outlierEdgeWidthProperty.connectFrom((IntegerPipe)groupAttrMapper2.markerEdgeThickness.get("outlier"));
			else
				outlierEdgeWidthProperty.setValue(StatGraph.getMarkerEdgeWidth(scaledMarkerSize, outlierStyle.getWeight()));
		}
	    
    	// Bin frequencies map through the heat-map color ramp, and missing frequencies get
    	// missingHeatmapColor.
    	ContinuousRangeToColorMapper heatmapColorMapper = null;
    	if (heatmapColorEncoder != null) {
			heatmapColorMapper = new ContinuousRangeToColorMapper();
			heatmapColorMapper.setMap((ContinuousRangeToColorMap)heatmapColorEncoder.getValueMap());
	   		heatmapColorMapper.setReplaceMissingValues(true);
			heatmapColorMapper.setMissingReplacement(missingHeatmapColor);
		}
	    
	    // Frequencies are formatted with the model default, while bin midpoints use the analysis
	    // format.
	    GTKFormat binFreqFormat = new GTKFormat(DataModel.defaultFormat);
		int nBox = q1Var.getValueCount();
	
		double categoryPosition;
	    
		// Each box gets its own outlier and bin vectors. An invalid box gets a NaN position, so
		// its elements are not placed.
		for (int idx = 0; idx < nBox; idx++) {
			categoryPosition = Double.NaN;
			if (isValidBox(idx)) {
				try {
					categoryPosition = translatePipe.getValue(idx);
				} catch (MissingValueException e) {
				}
			}
			
			NumericVector outlierPosition = new NumericVector();
			int outlierCount = 0;
			NumericVector binStartPosition = new NumericVector();
			NumericVector binEndPosition = new NumericVector();
			ColorVector binColor = new ColorVector();
			int binCount = 0;

			// The category text is shown on both outlier and bin tips; it stays empty without a
			// category or for a missing one.
			String formattedCategory = "";
			if (categoryVar != null && !categoryVar.isMissing(idx))
				formattedCategory = (String) Variable.getValue(categoryVar, idx, true);

			StringVector formattedOutlier = new StringVector();
			StringVector formattedBinMidPoint = new StringVector();
			StringVector formattedBinFreq = new StringVector();

			// outlier list min
			boolean drawMarker = true;
			// Draw markers unless a bin frequency is present
			if (binMinVar != null && !binMinVar.isMissing(idx))
				drawMarker = ((Double) Variable.getValue(binMinVar, idx, false))
						.doubleValue() == 0;

			// A side shows markers unless its bin frequency is present and non-zero. When the
			// frequency is absent, markers are still drawn from the outlier slots.
			if (drawMarker) {
				for (int j = 0; j < outlierMinVarCount; j++) {
					try {
						double v = outlierMinVars[j].value.getValue(idx);
						outlierPosition.addValue(nmY.getValue(v));
						outlierCount++;
						formattedOutlier.addValue(analysisFormat.format(new Double(v)));
					} catch (MissingValueException e) {
					}
				}
			} else if (binStartMinVar != null && binWidthMinVar != null && !binStartMinVar.isMissing(idx) && !binWidthMinVar.isMissing(idx)) {
				// Low-side bins start at the low bin start and step downward, since the width is
				// negated. Slots are read from last to first. For example, start 10 and width 2
				// give bins 10 to 8, then 8 to 6, with midpoint 9 for the first.
				double bStart = ((Double) Variable.getValue(binStartMinVar, idx, false)).doubleValue();
				double bWidth = -((Double) Variable.getValue(binWidthMinVar, idx, false)).doubleValue();
				for (int j = 0; j < outlierMinVarCount; j++) {
					try {
						double f = outlierMinVars[outlierMinVarCount - 1 - j].value.getValue(idx);
						if (includeZeroBins || f > 0) {// exclude bins count == 0 
							binColor.addValue(heatmapColorMapper.getValue(f));
							binStartPosition.addValue(nmY.getValue(bStart));
							binEndPosition.addValue(nmY.getValue(bStart + bWidth));
							binCount++;
							formattedBinFreq.addValue(binFreqFormat.format(new Double(f)));
							formattedBinMidPoint.addValue(analysisFormat.format(new Double(bStart + .5 * bWidth)));
						}
					} catch (MissingValueException e) {
					}
					// The start advances even for skipped zero or missing bins, so later bins keep
					// their true positions.
					bStart += bWidth;
				}
			}   

			// outlier list max
			drawMarker = true;
			// Draw markers unless a bin frequency is present
			if (binMaxVar != null && !binMaxVar.isMissing(idx))
				drawMarker = ((Double) Variable.getValue(binMaxVar, idx, false))
						.doubleValue() == 0;

			if (drawMarker) {
				for (int j = 0; j < outlierMaxVarCount; j++) {
					try {
						double v = outlierMaxVars[j].value.getValue(idx);
						outlierPosition.addValue(nmY.getValue(v));
						outlierCount++;
						formattedOutlier.addValue(analysisFormat.format(new Double(v)));
					} catch (MissingValueException e) {
					}
				}
			} else if (binStartMaxVar != null && binWidthMaxVar != null && !binStartMaxVar.isMissing(idx) && !binWidthMaxVar.isMissing(idx)) {
				// High-side bins read slots in forward order and step upward by the positive width
				// from the high bin start.
				double bStart = ((Double) Variable.getValue(binStartMaxVar, idx, false)).doubleValue();
				double bWidth = ((Double) Variable.getValue(binWidthMaxVar, idx, false)).doubleValue();
				for (int j = 0; j < outlierMaxVarCount; j++) {
					try {
						double f = outlierMaxVars[j].value.getValue(idx);
						if (includeZeroBins || f > 0) {	// exclude bins count == 0 
							binColor.addValue(heatmapColorMapper.getValue(f));
							binStartPosition.addValue(nmY.getValue(bStart));
							binEndPosition.addValue(nmY.getValue(bStart + bWidth));
							binCount++;
							formattedBinFreq.addValue(binFreqFormat.format(new Double(f)));
							formattedBinMidPoint.addValue(analysisFormat.format(new Double(bStart + .5 * bWidth)));
						}
					} catch (MissingValueException e) {
					}
					bStart += bWidth;
				}
			}   

			//connect outliers		
			if (outlierCount > 0) {
				// One marker element holds all outliers of the box. Its color, symbol, size and
				// edge width are read once for this box's row, so they cannot vary within the box.
				Marker outliers = new Marker();
		    	outliers.setSVGRender(StatGraph.VGF);
		    	
		    	outliers.weightedEdgeEnabled.setValue(false);
		    	outliers.edgeWeight.setValue(outlierStyle.getWeight());
		    	
				if (orientation == VERTICAL) {
					outliers.coordX.setValue(categoryPosition);
					outliers.coordY.connectFrom(outlierPosition);
				} else {
					outliers.coordX.connectFrom(outlierPosition);
					outliers.coordY.setValue(categoryPosition);
				}
					
				// A missing value in any property stops the remaining assignments for this box and
				// leaves those marker attributes at their defaults.
				try {
		            outliers.color.setValue(outlierColorProperty.getValue(idx));
		            outliers.edgeColor.setValue(outlierColorProperty.getValue(idx));
		            outliers.type.setValue(outlierSymbolProperty.getValue(idx));
		            outliers.size.setValue(outlierSizeProperty.getValue(idx));
		           	outliers.edgeWidth.setValue(outlierEdgeWidthProperty.getValue(idx));
		        } catch (MissingValueException mve) {
		        }
		        
			    outliers.setSkinType(skinType);
	    		outliers.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
				outliers.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
				outliers.selectEnabled.setValue(selectable);
				networkRoot.addElement(outliers);

		    	Probe outlierProbe = new Probe();
				outlierProbe.setTrimOn(true);
				if (categoryVar != null)
					outlierProbe.addString(categoryVar.getLabel(), formattedCategory);
				// The outlier tip lists every formatted outlier value of this box under the
				// analysis label.
				outlierProbe.addPipe(analysisLabel, formattedOutlier);
				outliers.setUserData(outlierProbe);
            }	
			
			//connect bins
			if (binCount > 0) {
				// One two-dimensional bar element draws all bins of the box as a strip centred on
				// the box position. Both color ends take the bin color, so each bin is filled
				// evenly.
				Bar bins = new Bar();
				bins.setTwoD(true);
		    	bins.VGFRenderModeOn.setValue(StatGraph.VGF);
				bins.verticalOn.setValue(orientation == VERTICAL);
				
				bins.position.setValue(categoryPosition);
				bins.thickness.setValue(heatmapSize);
				bins.startValue.connectFrom(binStartPosition);
				bins.endValue.connectFrom(binEndPosition);
				
				bins.fillOn.setValue(true);
				bins.edgeOn.setValue(heatmapOutlineOn);
				bins.color1.connectFrom(binColor);
				bins.color2.connectFrom(binColor);
				bins.edgeColor.setValue(applyDataTransparency(heatmapOutlineStyle.getColor()));
				bins.edgeWidth.setValue(heatmapOutlineStyle.getWidth());
				bins.edgePattern.setValue(heatmapOutlineStyle.getLinePattern());

	        bins.setSkin(skinImage);
    		bins.setSkinType(skinType);
    		bins.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
            bins.setPixelBenderImages(pixelBenderImages);
				bins.selectEnabled.setValue(selectable);
				networkRoot.addElement(bins);
				
    	    	Probe outlierProbe = new Probe();
				outlierProbe.setTrimOn(true);
				if (categoryVar != null)
					outlierProbe.addString(categoryVar.getLabel(), formattedCategory);
				// The bin tip shows each bin's midpoint under the analysis label together with its
				// frequency.
				outlierProbe.addPipe(analysisLabel, formattedBinMidPoint);
				outlierProbe.addPipe(RB.getStringResource("Overlay.", "frequency.txt"), formattedBinFreq);	
				bins.setUserData(outlierProbe);
			}
			
		}
	}
	
	/**
	 * Full transparency drops the skin image. Skins are also switched off when fill is off or the
	 * overlay is extruded, and are then loaded for the box orientation.
	 */
	private void loadSkinImage() {
		if (dataTransparency == 1) {
			skinImage = null;
			return;
		}
		
		if (!isFillOn() || isExtrudedOverlay())
			skinType = 0;
		skinImage = getRectangularSkinImage(networkRoot, skinType, orientation == VERTICAL);
		pixelBenderImages = loadPixelBenderImages(networkRoot, skinType, (orientation == VERTICAL)
				? 1
				: 2);
	}
	
	/**
	 * Returns the padding the axes need so boxes and markers are not clipped. On the category axis
	 * it is one slot plus any overflow of the marker size beyond the box size. On the analysis
	 * axis it is room for outlier markers or caps.
	 */
	public double getPreferredOffset(byte dimension) {
		double scale = 0;
		
		double outlierMarkerSize = outlierStyle.getSize();
		if (groupVar != null && hasAttrVar("OUTLIERGROUP")) {
			DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("OUTLIERGROUP");
			outlierMarkerSize = Math.max(outlierMarkerSize, groupAttrMapper.getMaxMarkerSize());
		}
		
		double meanMarkerSize = meanStyle.getSize();
		if (groupVar != null && hasAttrVar("TUKEYGROUP")) {
			DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
			meanMarkerSize = Math.max(meanMarkerSize, groupAttrMapper.getMaxMarkerSize());
		}
		
		// For example, 4 discrete categories over limits 0 to 400 give a slot of 100. With
		// maxGroups 2 a box is 50, markers of size 8 and 10 give 12.5, and since 50 is larger no
		// overflow is added.
		if (dimension  == 1) {
	        if (orientation == VERTICAL) {
				ValueMap vm = xEncoder.getValueMap();
				boolean hasOneElement = false;
				if (vm instanceof StringToNumericMap) {
					int n = ((StringToNumericMap) vm).getUniqueValueCount();
					if (n == 0) return 0;
					// A single category value uses a quarter of the span and gets no extra
					// padding.
					if (n > 1) {
						scale = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n;
					} else {
						scale = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
						hasOneElement = true;
					}
				} else if (intervalBoxWidth >= 0 && groupVar == null)
					scale = intervalBoxWidth;
				else {
					double intvl = getMinimumInterval(Roles.HEATBOX_CATEGORY);
					if (intvl == 0) {
						scale = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
						hasOneElement = true;
					} else	    		
						scale = getDefaultIntervalBoxSize(intvl, xEncoder, true);
				}
			
				double boxSize = scale;
				if (groupVar != null) { 
					// Grouped boxes share the slot, so the box size is the slot divided by the
					// largest cluster.
					int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
					boxSize = scale / maxGroups;
				}
				double actualBoxSize = boxSize;
				if (isAutoBoxSize() && boxSize < MIN_BOX_SIZE)
					actualBoxSize = MIN_BOX_SIZE;
				else if ((vm instanceof ContinuousRangeToNumericMap) && intervalBoxWidth > boxSize)
					actualBoxSize = intervalBoxWidth;

				double markerSize = 0;
				if (!extreme && outlierOn)
					markerSize = outlierMarkerSize;
				if (meanOn)
					markerSize = Math.max(markerSize, meanMarkerSize);
				// Markers get 25% extra room; only the part wider than the box adds to the
				// padding.
				markerSize *= 1.25;
				
				markerSize = Math.max(markerSize, actualBoxSize);
				scale += Math.max(0, markerSize - boxSize);
				if (!hasOneElement)
					scale += (discreteOffsetPadding ? 2*StatGraph.getExtraPadding() : 0);
	        } else {
				// On the analysis axis, outliers need 2.5 marker sizes, caps 2.5 whisker widths,
				// and no room is needed when caps are off and outliers are not shown.
				if (!extreme && outlierOn)
		        	scale = 2.5 * outlierMarkerSize;
				else if (!isCapOn())
					scale = 0;
				else
					scale = 2.5 * whiskerStyle.getWidth();
	        }
        } else if (dimension == 2) {
	        if (orientation == VERTICAL) {
				if (!extreme && outlierOn)
	        		scale = 2.5 * outlierMarkerSize;
				else if (!isCapOn())
					scale = 0;
				else
					scale = 2.5 * whiskerStyle.getWidth();
	        } else {
				ValueMap vm = yEncoder.getValueMap();
				boolean hasOneElement = false;
				if (vm instanceof StringToNumericMap) {
					int n = ((StringToNumericMap) vm).getUniqueValueCount();
					if (n == 0) return 0;
					if (n > 1) {
						scale = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n;
					} else {
						scale = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
						hasOneElement = true;
					}
				} else if (intervalBoxWidth >= 0 && groupVar == null)
					scale = intervalBoxWidth;
				else {
					double intvl = getMinimumInterval(Roles.HEATBOX_CATEGORY);
					if (intvl == 0) {
						scale = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
						hasOneElement = true;
					} else	    		
						scale = getDefaultIntervalBoxSize(intvl, yEncoder, true);
				}
			
				double boxSize = scale;
				if (groupVar != null) { 
					int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
					boxSize = scale / maxGroups;
				}
				double actualBoxSize = boxSize;
				if (isAutoBoxSize() && boxSize < MIN_BOX_SIZE)
					actualBoxSize = MIN_BOX_SIZE;
				else if ((vm instanceof ContinuousRangeToNumericMap) && intervalBoxWidth > boxSize)
					actualBoxSize = intervalBoxWidth;

				double markerSize = 0;
				if (!extreme && outlierOn)
					markerSize = outlierMarkerSize;
				if (meanOn)
					markerSize = Math.max(markerSize, meanMarkerSize);
				markerSize *= 1.25;
				
				markerSize = Math.max(markerSize, actualBoxSize);
				scale += Math.max(0, markerSize - boxSize);
				if (!hasOneElement)
					scale += (discreteOffsetPadding ? 2*StatGraph.getExtraPadding() : 0);
	        }
        }
        
		return scale;
	}

	/**
	 * True only for a numeric category with groups and with neither an interval width nor a user
	 * box width.
	 */
	private boolean isAutoBoxSize() {
		return (categoryVar != null &&
				categoryVar instanceof NumericVariable &&
				groupVar != null
				&& intervalBoxWidth < 0 && !userSetBoxWidth);
	}
	
    private double getDefaultIntervalBoxSize(double minInterval, PositionEncoder encoder, boolean estimate) {
        return getMaximumIntervalSize(minInterval, encoder, estimate);
    }

	/**
	 * Orders 0 and 3 return group values in data order, while orders 1 and 2 request sort mode 1
	 * or 2. Without a group the array is empty.
	 */
	public String[] getGroupValues() {
        if (groupVar != null) {
	    if (groupOrder == 0 || groupOrder == 3) // By data
		return getUniqueGroupValues(Roles.HEATBOX_GROUP);
		else
		return getUniqueGroupValues(Roles.HEATBOX_GROUP, groupOrder == 1 ? 1 : 2);
        }
        else 
			return new String[0];
	}
    
	/**
	 * Gives one legend range spanning the heat-map encoder's input with its ramp colors. Type 1, a
	 * missing frequency range or a non-continuous encoder gives null.
	 */
	public Range[] getColorModelRanges(int type) {
		if (type == 1 || heatmapColorRange == null) return null;
		ColorEncoder ce = (ColorEncoder) getEncoder((byte) 4);
		if (ce == null || !(ce.getInput() instanceof ContinuousRange)) return null;
		ContinuousRange range = (ContinuousRange) ce.getInput();
		Color[] colors = ce.rampColors;
		
		return new Range[]{new Range(new RangeBound(range.getMin(), true), new RangeBound(range.getMax(), true), new ColorModel(colors))};
	}
	
	/**
	 * The continuous legend uses the default number format and a frequency title, and only when
	 * bins exist.
	 */
	public SASFormat getContinuousLegendFormat() {
		return heatmapColorRange == null ? null : DataModel.defaultFormat;
	}
	
	public String getDefaultContinuousLegendTitle() {
		return heatmapColorRange == null ? null : RB.getStringResource("Overlay.", "frequency.txt");
	}
	
	public String getLegendLabel() {
		if (legendLabel != null) return legendLabel;
			
		return analysisLabel;
	}
	
	/**
	 * Attribute types 0, 4, 5, 6 and 10 always have a legend, 7 and 11 need fill, and 9 needs the
	 * mean marker; all others have none.
	 */
	public boolean hasLegend(int attrType) {
		boolean result = false;
		
		switch (attrType) {
			case 0:
			case 4:
			case 5:
			case 6:
			case 10:
				result = true;
				break;
			case 7:
			case 11:
				result = fillOn;
				break;
			case 9:
				result = meanOn;
				break;
		}

		return result;
	}
	
	/**
	 * An attribute map, when it drives the legend, takes over first. Otherwise only type 9 is
	 * built here: one mean-marker entry per group value, or a single entry named by the analysis
	 * label. Attributes cycle by index, so 3 groups with one color all share it.
	 */
	public LegendItem[] getLegendItems(int attrType) {
		if (isLegendEntryFromAttrMap("TUKEYGROUP"))
			return getLegendItemsWithAttrMap("TUKEYGROUP", fixDefaultAttrType(attrType));
		
		if (attrType != 9)
			return super.getLegendItems(attrType);
		// Mean marker legend entries, one per group value
		if (skinType != 0) {
			checkDataSkin();
		}

		Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);

		String[] values = getGroupValues();
		if (values == null || values.length == 0 || values.length == 1 && values[0] == null)
			values = new String[] {analysisLabel};

		int[] shape = getMarkerShapes(values);
		if (shape.length == 0) return null;

		Color[] color = getMarkerColors(values);
		int[] size = getMarkerWidths(values);
		int[] weight = getMarkerWeights(values);
		
		int n = values.length;
		LegendItem[] entries = new LegendItem[n];
		
		for (int i = 0; i< n; i++) {
			MarkerAttrs attr = new MarkerAttrs();
			attr.setShape(shape[i % shape.length]);
			if (color.length > 0) attr.setColor(color[i % color.length]);
			if (size.length > 0) attr.setSize(size[i % size.length]);
			if (weight.length > 0) attr.setWeight(weight[i % weight.length]);
			entries[i] = new LegendItem(attr, null, values[i], null, skinImage,
					skinType, legendPixelBender);
		}
		return entries;
	}
	
	/**
	 * Builds mean-marker entries for each attribute map value, merging map attributes into the
	 * group attributes unless the matching use flag fixes them. Empty maps give null, and types
	 * other than 9 go to the parent.
	 */
	public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {
		if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0) return null;
		if (attrType != 9)
			return super.getLegendItemsWithAttrMap(attrMapper, attrType);
			
		if (skinType != 0) {
			checkDataSkin();
		}

		Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);
		
		String[] values = getGroupValues();
		String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
		int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);

		int[] shape = getMarkerShapes(values);
		if (shape.length == 0) return null;
		if (meanOn && groupVar != null && !useMeanSymbol)
			shape = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, shape, 0, meanStyle.getShape());

		Color[] color = getMarkerColors(values);
		if (meanOn && groupVar != null && !useMeanColor)
			color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, color, 10, meanStyle.getColor(), meanStyle.getTransparency(), useMeanTransparency);
		
		int[] size = getMarkerWidths(values);
		if (meanOn && groupVar != null && !useMeanSize)
			size = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, size, 1, meanStyle.getSize());
		
		int[] weight = getMarkerWeights(values);
		if (meanOn && groupVar != null && !useMeanWeight)
			weight = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, weight, 2, meanStyle.getWeight());
		
		int n = attrMapValues.length;
		LegendItem[] entries = new LegendItem[n];
		
		for (int i = 0; i< n; i++) {
			MarkerAttrs attr = new MarkerAttrs();
			attr.setShape(shape[i % shape.length]);
			if (color.length > 0) attr.setColor(color[i % color.length]);
			if (size.length > 0) attr.setSize(size[i % size.length]);
			if (weight.length > 0) attr.setWeight(weight[i % weight.length]);
			entries[i] = new LegendItem(attr, null, attrMapValues[i], null, skinImage,
					skinType, legendPixelBender);
		}

		return entries;
	}
	
	/**
	 * The default type 0 becomes 11 when boxes are filled and 10 otherwise.
	 */
	protected int fixDefaultAttrType(int attrType) {
		if (attrType == 0)
			return fillOn
					? 11
					: 10;
		return attrType;
	}
	
	/**
	 * Merging is needed for type 4 unless outline sizes are fixed, for type 3 only with a group
	 * line encoder, for type 11 with a group, and for type 12 with fill and a group.
	 */
	protected boolean isMargeAttrMapRequired(int type) {
		boolean result = false;
		switch (type) {
			case 4:
				result = !useOutlineSize;
				break;
			case 3:
				result = (groupVar != null && lineEncoder != null && !useOutlinePattern);
				break;
			case 11:
				result = (groupVar != null && !useOutlineColor);
				break;
			case 12:
				result = (fillOn && groupVar != null && !useFillColor);
				break;
		}
		return result;
	}
	
	protected FillAttrs getAttrMapDefaultFillAttrs() {
		return fillStyle;
	}

	protected LineAttrs getAttrMapDefaultLineAttrs() {
		return outlineStyle;
	}
	
	/**
	 * Fill colors come per group unless fixed by the use flag, and with fill off the array is
	 * empty.
	 */
	public Color[] getFillColors() {
		if (fillOn) {
	        if (groupVar != null && !useFillColor)
	        	return getGroupColors(true);
	        else
	        	return new Color[] {applyDataTransparency(fillStyle)};
		} else
			return new Color[0];
	}

	public Color[] getLineColors() {
        if (groupVar != null && !useOutlineColor)
        	return getGroupColors(false);
        else
        	return new Color[] {applyDataTransparency(outlineStyle.getColor())};
	}

	/**
	 * Per group value, an attribute-map color wins when one is defined, transparency applied;
	 * otherwise the encoder's color list is used. Fill colors use the fill encoder and outlines
	 * the line color encoder.
	 */
	public Color[] getGroupColors(boolean fill) {
		Color[] colors = new Color[0];
		if (fill) {
			HashMap ht=colorEncoder.colorList;
			String[] values = getGroupValues();
			colors = new Color[values.length];
			for (int i = 0; i< values.length; i++) {
				String gval = values[i];
				if (hasAttrVar("TUKEYGROUP")) { 
					DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
					Color c = groupAttrMapper.getFillColor(gval);
					if (c != null)
						if (useFillTransparency)
							colors[i] = applyDataTransparency(c, fillStyle.getTransparency());
						else
				        	colors[i] = applyTransparency(c, groupAttrMapper.getFillTransparency(gval));
				}
				if (colors[i] == null)   
					colors[i] = (Color) ht.get(gval);
			}
		} else {
			HashMap ht=lineColorEncoder.colorList;
			String[] values = getGroupValues();
			colors = new Color[values.length];
	        for (int i = 0; i< values.length; i++) {
	        	String gval = values[i];
				if (hasAttrVar("TUKEYGROUP")) { 
					DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
					Color c = groupAttrMapper.getLineColor(gval);
					if (c != null)
			        	colors[i] = applyDataTransparency(c);
				}
				if (colors[i] == null)   
					colors[i] = (Color) ht.get(gval);
			}
        }

		return colors;
	}
	
	/**
	 * -1 marks a group with no attribute-map pattern, which then takes its pattern from the line
	 * encoder's style list.
	 */
	public int[] getLinePatterns() {
		if (groupVar != null && lineEncoder != null && !useOutlinePattern) {
			HashMap ht = lineEncoder.styleList;
			String[] values = getGroupValues();
			int[] patterns = new int[values.length];
			for (int i = 0; i< values.length; i++) {
				String gval = values[i];
				patterns[i] = -1;
				if (hasAttrVar("TUKEYGROUP")) { 
					DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
					int p = groupAttrMapper.getLinePattern(gval);
					if (p >= 0)
						patterns[i] = p;
				}
				if (patterns[i] < 0) {
					LineAttrs la = (LineAttrs) ht.get(gval);
					patterns[i] = la.getLinePattern();
				}
            }
        	return patterns;
        }
        
        return new int[] {outlineStyle.getLinePattern()};
	}

	/**
	 * Outline widths come per group from the attribute map unless fixed, otherwise one style
	 * width.
	 */
	public int[] getLineWidths() {
		if (!useOutlineSize && hasAttrVar("TUKEYGROUP"))
        	return getDAttrLineThickness("TUKEYGROUP", getGroupValues(), outlineStyle.getWidth());
		
		return new int[] {outlineStyle.getWidth()};
	}
	
	/**
	 * Mean colors follow the same precedence as getGroupColors. The mean style color applies when
	 * fixed or without a group, and the result is empty when means are off.
	 */
	public Color[] getMarkerColors(String[] values) {
        if (meanOn) {
	        if (groupVar != null && !useMeanColor) {
				MarkerAttrs ma = new MarkerAttrs();
				ma.setColor(meanStyle.getColor());
				ma.setTransparency(meanStyle.getTransparency());
				HashMap ht = meanColorEncoder.colorList;
				Color[] colors = new Color[values.length];
		            for (int i = 0; i< values.length; i++) {
		            	String gval = values[i];
			            if (hasAttrVar("TUKEYGROUP")) { 
	 						DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
	 						Color c = groupAttrMapper.getMarkerColor(gval);
	 						if (c != null)
	 							if (useMeanTransparency)
	 								colors[i] = applyDataTransparency(c, meanStyle.getTransparency());
								else
		 				        	colors[i] = applyTransparency(c, groupAttrMapper.getMarkerTransparency(gval));
	            }
				if (colors[i] == null)   
					colors[i] = (Color) ht.get(gval);
			}
	            
		        return colors;
			}
			return new Color[] {applyDataTransparency(meanStyle.getColor(), meanStyle.getTransparency())};
		}
		
		return new Color[0];
	}
	
	/**
	 * Mean symbols come from the attribute map when it gives a non-negative symbol, else from the
	 * shape encoder; empty when means are off.
	 */
	public int[] getMarkerShapes(String[] values) {
        if (meanOn) {
		    if (groupVar != null && !useMeanSymbol) {
				HashMap ht = shapeEncoder.shapeList;
				int[] shapes = new int[values.length];
		            for (int i = 0; i< values.length; i++) {
						String gval = values[i];
							int s = -1;
							if (hasAttrVar("TUKEYGROUP")) { 
		 						DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
		 						s = groupAttrMapper.getMarkerSymbol(gval);
							}
							if (s < 0)
								s = ((Integer) ht.get(gval)).intValue(); 
		            	shapes[i] = s;
		        }
			            
		        return shapes;
		    }
			return new int[] {meanStyle.getShape()};
  		}
        
      	return new int[0];
	}
	
	/**
	 * Mean sizes come per group only with a group and a TUKEYGROUP map; otherwise one style size
	 * is used.
	 */
	public int[] getMarkerWidths(String[] values) {
		if (groupVar != null && !useMeanSize && hasAttrVar("TUKEYGROUP"))
         	return getDAttrMarkerSize("TUKEYGROUP", values, meanStyle.getSize());

      	int ms[];
      		ms = new int[1];
            ms[0] = meanStyle.getSize();
		
		return ms;
	}
	
	public int[] getMarkerWeights(String[] values) {
		if (groupVar != null && !useMeanWeight && hasAttrVar("TUKEYGROUP"))
	        return getDAttrMarkerWeight("TUKEYGROUP", values, meanStyle.getWeight());

        int wt[];
        wt = new int[1];
        wt[0] = meanStyle.getWeight();
		
		return wt;
	}

	public boolean isOneDimensional() {
		return categoryVar == null;
	}

	public boolean isDataOnHorizontalSide() {
		return orientation != VERTICAL;
	}
	
	/**
	 * Returns five times the larger of the mean and outlier marker sizes, multiplied by the
	 * largest cluster. For example, sizes 10 and 8 with maxGroups 3 give 150. For a
	 * one-dimensional overlay it also sets boxWidth to 0.75 as a side effect.
	 */
	public int getPreferredSizeOnDataLessSide() {
		int outlierMarkerSize = outlierStyle.getSize();
		if (groupVar != null && hasAttrVar("OUTLIERGROUP")) {
			DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("OUTLIERGROUP");
			outlierMarkerSize = Math.max(outlierMarkerSize, groupAttrMapper.getMaxMarkerSize());
		}
		
		int meanMarkerSize = meanStyle.getSize();
		if (groupVar != null && hasAttrVar("TUKEYGROUP")) {
			DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("TUKEYGROUP");
			meanMarkerSize = Math.max(meanMarkerSize, groupAttrMapper.getMaxMarkerSize());
		}
		
		int dls = 5*Math.max(meanMarkerSize, outlierMarkerSize);
		if (isOneDimensional()) boxWidth = .75;
		if (groupVar != null) {
			int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
			dls *= maxGroups;
		}

		return dls;
	}

    public boolean isConnectSkipMiss() {
        return connectSkipMiss;
    }

    public void setConnectSkipMiss(boolean connectSkipMiss) {
        this.connectSkipMiss = connectSkipMiss;
    }
}
