package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.FilledLineConnector;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import java.util.HashMap;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.Graphics;
import java.io.IOException;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import java.awt.Component;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Collections;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.BrokenPositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.BrokenContinuousRangeToNumericMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.Plane;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.Element;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.BezierConnector;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.SplineConnector;
import com.ralnoro.graphics.util.gtk.gl.StepConnector;
import com.ralnoro.graphics.util.gtk.gl.VectorSegment;
import com.ralnoro.util.NumericRangeSegment;
import java.awt.Font;
import java.awt.FontMetrics;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import java.awt.Polygon;
import java.awt.Rectangle;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle;
import com.ralnoro.graphics.util.gtk.NumericMap;
import java.util.Vector;
import java.util.Iterator;
import java.util.LinkedHashMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.SALabeling;
import com.ralnoro.graphics.util.legend.LegendItem;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.MissingValues;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import com.ralnoro.graphics.util.gtk.StringPipe;
import java.util.List;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import com.ralnoro.text.SASValueFormat;
import com.ralnoro.text.ValueFormatDescription;

/**
 * Overlay for scatter-style plots such as markers, lines, needles, vectors,
 * arrows, labels and fills.
 */
public class ScatterOverlay extends SpecLimitsOverlay {

	public static final String RB_KEY = "ScatterOverlay.";

	public static final int SCATTER_TYPE = 0;
	public static final int SERIES_TYPE = 1;
	public static final int NEEDLE_TYPE = 2;
	public static final int STEP_TYPE = 3;
	public static final int VECTOR_TYPE = 4;
	public static final int LINE_TYPE = 5;
	public static final int TEXT_TYPE = 6;

	protected int plotType = SCATTER_TYPE;

	protected int defaultMarkerWeight = 0;
	protected short defaultMarkerShape = 0;

	protected boolean gradientMarkerColor = false;
	protected boolean gradientLineColor = false;
	protected Color defaultMarkerColor = new Color(0x84, 0xb6, 0x94);
	protected double defaultMarkerScale = 0;
	/**
	 * Starts at -1, which lies outside any 0 to 1 fraction, so it can be told apart from a
	 * transparency that has been set.
	 */
	protected double markerTransparency = -1.0;

	protected boolean joinVisible = false;
	protected LineAttrs lineStyle = new LineAttrs();

	protected LineAttrs errorBarStyle = new LineAttrs();

	protected LineAttrs baselineStyle = new LineAttrs();

	protected TextStyle labelStyle = new TextStyle();
	protected boolean labelVisible = false;
	protected boolean labelCollisionAvoidance = true;

	protected boolean labelsAsMarkers = false;
	protected TextStyle markerCharacterStyle = new TextStyle();

	protected SASFormat labelFormat = null;
	protected boolean needleVisible = false;
	protected boolean relativeNeedle = false;

	protected double needleBase = 0;
	protected double wideNeedleFactor = 0;

	protected boolean vectorVisible = false;
	protected double vectorOriginX = 0;
	protected double vectorOriginY = 0;
	protected float vectorScale = 1.0f;
	/**
	 * The byte default is 0, which equals ARROW_DIRECTION_IN, so an unset direction points in.
	 */
	protected byte vectorArrowDirection;
	/**
	 * The byte default is 0, which equals ARROW_SHAPE_OPEN.
	 */
	protected byte vectorArrowShape;
	protected boolean vectorClip = false;

	/**
	 * Minimum and maximum start equal, so marker size has one value until the bounds are changed.
	 */
	protected int minMarkerSize = 7;
	protected int maxMarkerSize = 7;

	protected Color selectColor = Color.red;

	/**
	 * Uses the join constants (SEGMENTS, SPLINE, STEP, BEZIER). The step placement constants share
	 * the same numbers (STEP_LEFT equals SEGMENTS, both 0), so the two fields must not be compared
	 * with each other's constants.
	 */
	protected byte joinType = SEGMENTS;

	protected boolean stepJoinVisible = false;
	protected byte stepPlacement = STEP_LEFT;

	protected boolean skipMiss = false;

	protected boolean baselineOn = true;
	protected boolean autoBaseline = false;
	protected double barWidth = 0.85;
	
	public static final int TOP_CENTER = 0;
	public static final int TOP_END = 1;
	public static final int BOTTOM_START = 2;
	public static final int BOTTOM_CENTER = 3;
	protected int barLineAnchor = TOP_CENTER;
	
	protected double discreteOffset = 0;
	protected boolean useLabelColor = false;

	protected int useErrorBarStyle = 0;

	/* the following is for curve labels */
	protected boolean useCurveLabelColor = false;

	protected String curveLabelString = null;

	protected boolean fillOn = false;
	protected FillAttrs fillStyle = new FillAttrs();
	protected boolean verticalFill = true;

	/* 
	 * join methods for series plots
	 */
	public static final byte SEGMENTS = 0;
	public static final byte SPLINE = 1;
	public static final byte STEP = 2;
	public static final byte BEZIER = 3;
	/**
	 * Values for stepPlacement, not for joinType.
	 */
	public static final byte STEP_LEFT = 0;
	public static final byte STEP_RIGHT = 1;
	public static final byte STEP_CENTER = 2;

	/* 
	 * vector direction
	 */
	public static final byte ARROW_DIRECTION_OUT = 0x01;
	/**
	 * IN is 0 and OUT is 1, so the directions do not follow the order in which they are declared.
	 */
	public static final byte ARROW_DIRECTION_IN = 0x00;
	public static final byte ARROW_DIRECTION_BOTH = 0x02;
	public static final byte ARROW_DIRECTION_NONE = 0x03;

	/* 
	 * vector arrow shape
	 */
	public static final byte ARROW_SHAPE_OPEN = 0;
	public static final byte ARROW_SHAPE_CLOSED = 1;
	public static final byte ARROW_SHAPE_FILLED = 2;
	public static final byte ARROW_SHAPE_BARBED = 3;

	/**
	 * Distinct bits, so they can be combined. For example ERROR_BAR_COLOR | ERROR_BAR_THICKNESS is
	 * 0x05, and 0 holds none of them.
	 */
	public static final byte ERROR_BAR_COLOR = 0x01;
	public static final byte ERROR_BAR_PATTERN = 0x02;
	public static final byte ERROR_BAR_THICKNESS = 0x04;

	/* Encoders */

	protected DataRange xRange = null;
	protected DataRange yRange = null;

	protected DataRange shapeColorRange = null;
	protected DataRange shapeFillColorRange = null;
	protected DataRange shapeRange = null;
	protected DataRange sizeRange = null;

	protected DataRange lineColorRange = null;
	protected DataRange lineRange = null;

	protected DataRange xUpperErrorRange = null;
	protected DataRange xLowerErrorRange = null;
	protected DataRange yUpperErrorRange = null;
	protected DataRange yLowerErrorRange = null;

	protected DataRange xOriginRange = null;
	protected DataRange yOriginRange = null;
	protected DataRange thicknessRange = null;

	protected PositionEncoder xEncoder;
	protected PositionEncoder yEncoder;
	protected ColorEncoder shapeColorEncoder;
	protected ShapeEncoder shapeEncoder;
	protected ColorEncoder lineColorEncoder;
	protected LineEncoder lineEncoder;
	protected PositionEncoder xUpperErrorEncoder;
	protected PositionEncoder xLowerErrorEncoder;
	protected PositionEncoder yUpperErrorEncoder;
	protected PositionEncoder yLowerErrorEncoder;
	protected PositionEncoder xOriginEncoder;
	protected PositionEncoder yOriginEncoder;
	protected ColorEncoder shapeFillColorEncoder;

	/* probes for the upper and lower x and y error values */
	private Probe xueProbe, xleProbe, yueProbe, yleProbe;

	private boolean protectedSeries = false;
	private boolean protectedStep = false;
	private boolean protectedShaft = false;
	private boolean protectedNeedle = false;

	/* the following is for curve labels */
	protected TextStyle curveLabelStyle = new TextStyle();
	private int curveLabelLocation = 0;
	private int curveLabelPosition = 3;
	private IntegerVector curveLabelClosestAxis = null;

	private NetworkRoot networkRoot2;
	public static final byte CLUSTER = 0x0;
	public static final byte OVERLAY = 0x1;
	/**
	 * Holds one of the byte constants CLUSTER (0) or OVERLAY (1), stored in an int.
	 */
	private int groupDisplay = OVERLAY;	// CLUSTER or OVERLAY mode
	private int[] groupsPerCategory;
	private ArrayList[] groupCategoryLists; 
	private String overlayID; // to separate different overlays

	private double clusterWidth = 0.85;

	private boolean useDiscreteSize = false;
	private double discreteMarkerSize = 0.5;
	
	private NumericVariable[] multiResponseVars = null;
	private String[] multiResponseLabels = null;
	private int responseCount = 0;
	private Variable xvalueVar_hilite;
	private Variable yvalueVar_hilite;
	private Variable shapeVar_hilite;
	private Variable sIndexVar_hilite;
	private Variable sizeVar_hilite;
	private Variable lineVar_hilite;
	private Variable lIndexVar_hilite;
	private Variable xOriginVar_hilite;
	private Variable yOriginVar_hilite;
	private StringVariable textPositionVar;
	private NumericVariable textPositionOffsetXVar;
	private NumericVariable textPositionOffsetYVar;

	public static final int ORDER_BY_XVALUES = 0;
	public static final int ORDER_BY_XAXIS = 1;
	public static final int ORDER_BY_YAXIS = 2;
	private int connectOrder = ORDER_BY_XVALUES;

	/**
	 * true if in a scatter matrix
	 */
	private boolean inScatterMatrix = false;
    
	private int imagemapThreshold = 500;
	
	/**
	 * The only negative label position. The other values run from 0 to 11.
	 */
	public static final int DATALABEL_AUTO = -1;
	public static final int DATALABEL_TOP = 0;
	public static final int DATALABEL_BOTTOM = 1;
	public static final int DATALABEL_LEFT = 2;
	public static final int DATALABEL_RIGHT = 3;
	public static final int DATALABEL_CENTER = 4;
	public static final int DATALABEL_TOPLEFT = 5;
	public static final int DATALABEL_TOPRIGHT = 6;
	public static final int DATALABEL_BOTTOMLEFT = 7;
	public static final int DATALABEL_BOTTOMRIGHT = 8;

	public static final int DATALABEL_BASELINELEFT = 9;
	public static final int DATALABEL_BASELINECENTER = 10;
	public static final int DATALABEL_BASELINERIGHT = 11;

	/**
	 * The default is a fixed corner position, not DATALABEL_AUTO (-1).
	 */
	private int fixedDataLabelPosition = DATALABEL_TOPRIGHT;

	private double labelRotateAngle = 0;
	private NumericVariable labelRotateVar = null;

	private Image skinImage = null;
	
	private boolean skinnedLine = false;

	private boolean vertexLabelOn = false;

	private static final int MINSIZE = 5;

	/**
	 * Starts at -1, a value a computed size cannot take.
	 */
	private double autoMarkerSize = -1;

	private StringVector splitDataLabelPipe;

	/**
	 * List of width values.
	 */
	private NumericVector splitDataLabelWidth;
	
	private boolean errorCapVisible = true;
	
	private int markerCharacterHAlign = 1;
	/**
	 * If true, remove surrounding spaces from marker characters or Unicode numbers. 
	 */
	private boolean stripMarkerCharacter = false;
	
	private Color missingGradientColor = Color.black;
	
	private boolean filledOutlinedMarker = false;
	private FillAttrs markerFillStyle = new FillAttrs();
	private LineAttrs markerOutlineStyle = new LineAttrs();
	
	/**
	 * If true, override fill marker color values with the marker attribute fill color.
	 */
	private boolean useMarkerAttrsColor = false;
	
	/**
	 * If true, override outline marker color values with the marker attribute outline color.
	 */
	private boolean useMarkerOutlineAttrsColor = false;

	/**
	 * If true, override outline marker thickness values with marker attribute outline thickness values.
	 */
	private boolean useMarkerOutlineAttrsThickness = false;

	public static int CLUSTER_AUTO = 0;
	/**
	 * Values for clusterAxis.
	 */
	public static int CLUSTER_X = 1;
	public static int CLUSTER_Y = 2;
	private int clusterAxis = CLUSTER_AUTO;
	private boolean clusterByX = true;

	private FilledLineConnector filledLineConnector;
	
	/**
	 * If true, draw a one pixel outline around marker characters.
	 */
	private boolean outlinedMarkerCharacters = false;

	private double textBacklight = 0;
	
	/**
	 * If true, draw a background fill area for text labels.
	 */
	private boolean labelBackgroundOn = false;
	
	/**
	 * If true, use the label color to fill the background.
	 */
	private boolean useLabelBackgroundColor = true;
	
	/**
	 * If true, draw an edge around the label background fill area.
	 */
	private boolean labelBackgroundEdgeOn = false;
	
	/**
	 * If true, rely on data label color to fill edge. If false, use global border style, even if {@link #labelBackgroundEdgeOn} is true.
	 */
	private boolean useLabelBackgroundEdgeColor = true;
	
	/**
	 * Padding around label text for the label background box.
	 */
	private Insets labelBackgroundPad = null;

	private int minFontSize = 7;
	private int maxFontSize = 21;
	/**
	 * NaN until set. Any comparison against NaN is false, so callers have to test with
	 * Double.isNaN.
	 */
	private double sizeMaxResponse = Double.NaN;
	
	private double minThickness = 1;
	private double maxThickness = 10;
	/**
	 * NaN until set, as with sizeMaxResponse.
	 */
	private double thicknessMaxResponse = Double.NaN;
	private double minThicknessDataValue = 0;
	
	private boolean dataValid;

	private int arrowHeadPosition = 0;
	private int arrowHeadShape = 0;
	private double arrowHeadScale = 1;
	private Variable arrowPositionVar;
	private Variable arrowShapeVar;
	private Variable arrowScaleVar;

	private int smoothPrecision=20;
	
	private boolean subpixelOff = false;

	private String dumpFile = null;

	private FileOutputStream textOutStream = null;
	private PrintStream textPrintStream = null;

	private boolean groupOrderForAllRoles = true;

	private int legendType=0;

	public void setGroupOrderForAllRoles(boolean groupOrderForAllRoles) {
		this.groupOrderForAllRoles = groupOrderForAllRoles;
	}

	public boolean isGroupOrderForAllRoles() {
		return groupOrderForAllRoles;
	}
	
	private int lineJoinStyle=1;
	private int lineCapStyle=0;
	private boolean textBaselineCenter=false;
	private double textPositionOffsetX = 0;
	private double textPositionOffsetY = 0;
	
	public void setLineJoinStyle(int lineJoinStyle) {
		this.lineJoinStyle = lineJoinStyle;
	}

	public int getLineJoinStyle() {
		return lineJoinStyle;
	}

	public void setLineCapStyle(int lineCapStyle) {
		this.lineCapStyle = lineCapStyle;
	}

	public int getLineCapStyle() {
		return lineCapStyle;
	}

	public void setSmoothPrecision(int smoothPrecision) {
		this.smoothPrecision = smoothPrecision;
	}

	public int getSmoothPrecision() {
		return smoothPrecision;
	}

	/**
	 * Stores the code as given, with no range check; the string overload only ever produces 0, 1,
	 * 3 or 4.
	 */
	public void setArrowHeadPostion(int arrowPos) {
		arrowHeadPosition = arrowPos;
	}

	public int getArrowHeadPostion() {
		return arrowHeadPosition;
	}

	/**
	 * Case-insensitive mapping: "none" gives 0, "start" 1, "END" 3 and "BOTH" 4; code 2 is never
	 * produced here. Any other text also gives 0, which turns off fixed arrow heads, and a null
	 * argument throws NullPointerException.
	 */
	public void setArrowHeadPosition(String arrowPos) {
		if (arrowPos.equalsIgnoreCase("none")) {
			arrowHeadPosition = 0;
		} else if (arrowPos.equalsIgnoreCase("start")) {
			arrowHeadPosition = 1;
		} else if (arrowPos.equalsIgnoreCase("END")) {
			arrowHeadPosition = 3;
		} else if (arrowPos.equalsIgnoreCase("BOTH")) {
			arrowHeadPosition = 4;
		} else {
			arrowHeadPosition = 0;
		}
	}
		
	/**
	 * Returns the same codes as setArrowHeadPosition(String) without changing any state, so both
	 * mappings have to be changed together.
	 */
	public int getArrowHeadPosition(String arrowPos) {
		if (arrowPos.equalsIgnoreCase("none")) {
			return 0;
		} else if (arrowPos.equalsIgnoreCase("start")) {
			return 1;
		} else if (arrowPos.equalsIgnoreCase("END")) {
			return 3;
		} else if (arrowPos.equalsIgnoreCase("BOTH")) {
			return 4;
		} else {
			return 0;
		}
	}
		
	public void setArrowHeadShape(int arrowShape) {
		arrowHeadShape = arrowShape;
	}

	public int getArrowHeadShape() {
		return arrowHeadShape;
	}

	/**
	 * Case-insensitive mapping: "open" gives 0, "filled" 1 and "barbed" 2; anything else falls
	 * back to 0, and null throws NullPointerException. This field is separate from
	 * vectorArrowShape and does not use the ARROW_SHAPE_ constants.
	 */
	public void setArrowHeadShape(String arrowShape) {
		if (arrowShape.equalsIgnoreCase("open")) {
			arrowHeadShape = 0;
		} else if (arrowShape.equalsIgnoreCase("filled")) {
			arrowHeadShape = 1;
		} else if (arrowShape.equalsIgnoreCase("barbed")) {
			arrowHeadShape = 2;
		} else {
			arrowHeadShape = 0;
		}
	}
	
	
	/**
	 * Same mapping as setArrowHeadShape(String) without changing state; keep both in step.
	 */
	public int getArrowHeadShape(String arrowShape) {
		if (arrowShape.equalsIgnoreCase("open")) {
			return 0;
		} else if (arrowShape.equalsIgnoreCase("filled")) {
			return 1;
		} else if (arrowShape.equalsIgnoreCase("barbed")) {
			return 2;
		} else {
			return 0;
		}
	}
	
	public void setArrowHeadScale(double arrowScale) {
		arrowHeadScale = arrowScale;
	}

	public double getArrowHeadScale() {
		return arrowHeadScale;
	}

	/**
	 * A per-observation position variable turns arrow heads on even when the fixed position is 0
	 * ("none").
	 */
	private boolean isArrowHeadOn() {
		return arrowHeadPosition!=0 || arrowPositionVar!=null;
	}
	
	public void setMinThickness(double t) {
		minThickness = t;
	}

	public double getMinThickness() {
		return minThickness;
	}

	public void setMaxThickness(double t) {
		maxThickness = t;
	}

	public double getMaxThickness() {
		return maxThickness;
	}
	
	public void setThicknessMaxResponse(double tmax) {
		thicknessMaxResponse = tmax;
	}

	public double getThicknessMaxResponse() {
		return thicknessMaxResponse;
	}
	
	public void setSubpixelOff(boolean subpixelOff) {
		this.subpixelOff = subpixelOff;
	}

	public boolean isSubpixelOff() {
		return subpixelOff;
	}

	/**
	 * Expected to be CLUSTER_AUTO, CLUSTER_X or CLUSTER_Y; the value is not checked.
	 */
	public void setClusterAxis(int clusterAxis) {
		this.clusterAxis = clusterAxis;
	}

	public int getClusterAxis() {
		return clusterAxis;
	}

	public void setOutlinedMarkerCharacters(boolean outlinedMarkerCharacters) {
		this.outlinedMarkerCharacters = outlinedMarkerCharacters;
	}

	public boolean isOutlinedMarkerCharacters() {
		return outlinedMarkerCharacters;
	}

	public void setTextBacklight(double b) {
		textBacklight = b;
	}

	public double getTextBacklight() {
		return textBacklight;
	}

	public void setFilledOutlinedMarker(boolean filledOutlinedMarker) {
		this.filledOutlinedMarker = filledOutlinedMarker;
	}

	public boolean isFilledOutlinedMarker() {
		return filledOutlinedMarker;
	}

	/**
	 * Stores the caller's object, not a copy, so later changes the caller makes to it affect this
	 * overlay.
	 */
	public void setMarkerFillStyle(FillAttrs markerFillStyle) {
		this.markerFillStyle = markerFillStyle;
	}

	public FillAttrs getMarkerFillStyle() {
		return markerFillStyle;
	}

	/**
	 * Keeps the caller's LineAttrs object itself, not a copy.
	 */
	public void setMarkerOutlineStyle(LineAttrs markOutlineStyle) {
		this.markerOutlineStyle = markOutlineStyle;
	}

	public LineAttrs getMarkerOutlineStyle() {
		return markerOutlineStyle;
	}

	public void setUseMarkerAttrsColor(boolean useMarkerAttrsColor) {
		this.useMarkerAttrsColor = useMarkerAttrsColor;
	}

	public boolean isUseMarkerAttrsColor() {
		return useMarkerAttrsColor;
	}

	public void setUseMarkerOutlineAttrsColor(boolean useOutlineAttrsColor) {
		this.useMarkerOutlineAttrsColor = useOutlineAttrsColor;
	}

	public boolean isUseMarkerOutlineAttrsColor() {
		return useMarkerOutlineAttrsColor;
	}
	
	public void setUseMarkerOutlineAttrsThickness(boolean useOutlineAttrsThickness) {
		this.useMarkerOutlineAttrsThickness = useOutlineAttrsThickness;
	}

	public boolean isUseMarkerOutlineAttrsThickness() {
		return useMarkerOutlineAttrsThickness;
	}
	
	public void setSkinnedLine(boolean skin) {
		skinnedLine = skin;
	}

	public boolean isSkinnedLine() {
		return skinnedLine;
	}

	public boolean isMultiResponse() {
		// Zero or a negative count both mean a single response.
		return responseCount > 0;
	}

	public void setResponseCount(int p) {
		responseCount = p;
	}

	public int getFixedDataLabelPosition() {
		return fixedDataLabelPosition;
	}

	/**
	 * Takes one of the DATALABEL_ constants; the value is not range-checked.
	 */
	public void setFixedDataLabelPosition(int fixedDataLabelPosition) {
		this.fixedDataLabelPosition = fixedDataLabelPosition;
	}

	/**
	 * Expects CLUSTER or OVERLAY; other values are stored as given.
	 */
	public void setGroupDisplay(int g) {
		groupDisplay = g;
	}
	
	public int getGroupDisplay() {
		return groupDisplay;
	}
	
	public void setClusterWidth(double c) {
		clusterWidth = c;
	}

	public double getClusterWidth() {
		return clusterWidth;
	}
	
	public void setDiscreteMarkerSize(double u) {
		discreteMarkerSize = u;
	}
	
	public double getDiscreteMarkerSize() {
		return discreteMarkerSize;
	}
	
	/**
	 * Sets the flag that isUseDiscreteMarkerSize reads.
	 */
	public void setUseDiscreteSizs(boolean flag) {
		useDiscreteSize = flag;
	}
	
	public boolean isUseDiscreteMarkerSize() {
		return useDiscreteSize;
	}
	
	public double getBarWidth() {
		return barWidth;
	}
	
	public void setBarWidth(double w) {
		barWidth = w;
	}

	public int getBarLineAnchor() {
		return barLineAnchor;
	}

	/**
	 * Expected to be one of TOP_CENTER, TOP_END, BOTTOM_START or BOTTOM_CENTER (0 to 3).
	 */
	public void setBarLineAnchor(int barLineAnchor) {
		this.barLineAnchor = barLineAnchor;
	}

	public void setInScatterMatrix(boolean inScatterMatrix) {
		this.inScatterMatrix = inScatterMatrix;
	}

	public void setImagemapThreshold(int threshold) {
		this.imagemapThreshold = threshold;
	}

	public boolean isFillOn() {
		return fillOn;
	}

	public void setFillOn(boolean fillOn) {
		this.fillOn = fillOn;
	}

	public boolean isVerticalFill() {
		return verticalFill;
	}

	public void setVerticalFill(boolean verticalFill) {
		this.verticalFill = verticalFill;
	}

	/**
	 * Keeps the caller's FillAttrs object itself, not a copy.
	 */
	public void setFillStyle(FillAttrs p) {
		fillStyle = p;
	}

	public FillAttrs getFillStyle() {
		return fillStyle;
	}

	public TextStyle getCurveLabelStyle() {
		return curveLabelStyle;
	}

	public void setCurveLabelStyle(TextStyle p) {
		curveLabelStyle = p;
	}

	/**
	 * Null until a curve label is set.
	 */
	public String getCurveLabelString() {
		return curveLabelString;
	}

	public void setCurveLabelString(String p) {
		curveLabelString = p;
	}

	/**
	 * The type is expected to be one of the _TYPE constants (0 to 6). It is stored unchecked, and
	 * this class offers no setter for it.
	 */
	public ScatterOverlay(int type) {
		plotType = type;
	}

	public boolean isObstacle() {
		// Each part counts only when it is both shown and protected. Series and step share
		// joinVisible, so protectedStep alone does nothing while the join is hidden.
		return (needleVisible && protectedNeedle) || (vectorVisible && protectedShaft) || (joinVisible && protectedSeries) || (joinVisible && protectedStep);
	}

	public boolean isProtectedNeedle() {
		return protectedNeedle;
	}

	public void setProtectedNeedle(boolean p) {
		protectedNeedle = p;
	}

	public boolean isProtectedSeries() {
		return protectedSeries;
	}

	public void setProtectedSeries(boolean p) {
		protectedSeries = p;
	}

	public boolean isProtectedStep() {
		return protectedStep;
	}

	public void setProtectedStep(boolean p) {
		protectedStep = p;
	}

	public boolean isProtectedShaft() {
		return protectedShaft;
	}

	public void setProtectedShaft(boolean p) {
		protectedShaft = p;
	}

	public boolean isLabelsAsMarkers() {
		return labelsAsMarkers;
	}

	public void setLabelsAsMarkers(boolean labelsAsMarkers) {
		this.labelsAsMarkers = labelsAsMarkers;
	}

	public boolean isLabelCollisionAvoidance() {
		return labelCollisionAvoidance;
	}

	public void setLabelCollisionAvoidance(boolean p) {
		labelCollisionAvoidance = p;
	}

	public boolean isGradientMarkerColor() {
		return gradientMarkerColor;
	}

	public void setGradientMarkerColor(boolean gradientMarkerColor) {
		this.gradientMarkerColor = gradientMarkerColor;
	}

	public boolean isGradientLineColor() {
		return gradientLineColor;
	}

	public void setGradientLineColor(boolean gradientLineColor) {
		this.gradientLineColor = gradientLineColor;
	}

	public boolean isSkipMiss() {
		return skipMiss;
	}

	public void setSkipMiss(boolean p) {
		skipMiss = p;
	}

	public int getPlotType() {
		return plotType;
	}

	public short getDefaultMarkerShape() {
		return defaultMarkerShape;
	}

	public boolean isJoinVisible() {
		return joinVisible;
	}

	public boolean isNeedleVisible() {
		return needleVisible;
	}

	public boolean isRelativeNeedle() {
		return relativeNeedle;
	}

	public void setRelativeNeedle(boolean relativeNeedle) {
		this.relativeNeedle = relativeNeedle;
	}

	public double getNeedleBase() {
		return needleBase;
	}

	public double getWideNeedleFactor() {
		return wideNeedleFactor;
	}

	public int getMinMarkerSize() {
		return minMarkerSize;
	}

	public int getMaxMarkerSize() {
		return maxMarkerSize;
	}

	public double getDefaultMarkerScale() {
		return defaultMarkerScale;
	}

	public Color getDefaultMarkerColor() {
		return defaultMarkerColor;
	}

	public byte getVectorArrowDirection() {
		return vectorArrowDirection;
	}

	public byte getVectorArrowShape() {
		return vectorArrowShape;
	}

	/**
	 * Dimension 1 selects X and 2 selects Y; 0 or any other value returns 0 rather than failing.
	 */
	public double getVectorOrigin(byte dim) {
		switch (dim) {
		case 1:
			return vectorOriginX;
		case 2:
			return vectorOriginY;
		default:
			return 0;
		}

	}

	public float getVectorScale() {
		return vectorScale;
	}

	public boolean isVectorClipped() {
		return vectorClip;
	}

	public void setVectorClipped(boolean p) {
		vectorClip = p;
	}

	/**
	 * Returns the live style object, so changes made through it alter this overlay.
	 */
	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	public SASFormat getLabelFormat() {
		// May be null, which is its initial value.
		return labelFormat;
	}

	public void setLabelFormat(SASFormat format) {
		labelFormat = format;
	}

	/**
	 * Returns the live style object, not a copy.
	 */
	public TextStyle getMarkerCharacterStyle() {
		return markerCharacterStyle;
	}

	public void setMarkerCharacterStyle(TextStyle markerCharacterStyle) {
		this.markerCharacterStyle = markerCharacterStyle;
	}




    private boolean numericX = true;
    private boolean numericY = true;
    private boolean numericShapeColor = true;
    private boolean numericShapeFillColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;
    private boolean numericSize = true;
    private boolean numericLabel = false;

    private boolean numericCurveLabel = false;

    private boolean numericXUError = true;
    private boolean numericXLError = true;
    private boolean numericYUError = true;
    private boolean numericYLError = true;

    private boolean numericXOrigin = true;
    private boolean numericYOrigin = true;

    private double scale = 10.0;

    private Variable xvalueVar;
    private Variable yvalueVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable sIndexVar;
    private Variable sizeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable lIndexVar;
    private Variable labelVar;
    private Variable curveLabelVar;
    private Variable xOriginVar;
    private Variable yOriginVar;
    private Variable groupVar;
    private Variable freqVar;
    private Variable lcIndexVar;
    private Variable scIndexVar;
    private Variable thicknessVar;
    private NumericVariable numericXVar;
    private NumericVariable numericYVar;

    private StringVariable stringGroupVar;
    private int[] subToColumnGroupCategory;

    private Variable xUpperErrorVar;
    private Variable xLowerErrorVar;
    private Variable yUpperErrorVar;
    private Variable yLowerErrorVar;

    /**
     * These filtered variables are read only when freqVar is set. In that case they must be
     * connected alongside their unfiltered counterparts.
     */
    private Variable subsetXValueVar = null;
    private Variable subsetYValueVar = null;
    private Variable subsetNumericXVar = null;
    private Variable subsetNumericYVar = null;
    private Variable subsetXUpperErrorVar = null;
    private Variable subsetXLowerErrorVar = null;
    private Variable subsetYUpperErrorVar = null;
    private Variable subsetYLowerErrorVar = null;

    private Variable outIDVar = null;

    protected NetworkRoot networkRoot;

    protected NumericMapper xvalueMapper;
    protected NumericMapper yvalueMapper;

    private ColorProperty lineColor = new ColorProperty();
    private NumericProperty lineWidth = new NumericProperty();
    private IntegerProperty linePattern = new IntegerProperty();
    private NumericProperty markerScale = new NumericProperty();
    private NumericProperty markerEdgeWidth = new NumericProperty();

    public boolean selectable = true;

    private CurveLabelLayout clLayout;
    private PointLabelLayout pclLayout;

    private Variable pointCurveLabelVar = null;
    private Variable pointCurveXVar = null;
    private Variable pointCurveYVar = null;
    private Variable pointCurveColorVar = null;

    private HashMap twoObservations = null;


    public CurveLabelLayout getCurveLabelLayout() { return clLayout; }

    public void setCurveLabelLayout(CurveLabelLayout l) { clLayout = l; }

    public PointLabelLayout getPointCurveLabelLayout() { return pclLayout; }

    /**
     * Each call installs a fresh VisibilityVariable and registers this overlay as the obstacle
     * source. l must not be null.
     */
    public void setPointCurveLabelLayout(PointLabelLayout l) {
        pclLayout = l;
        pclLayout.setVisibleVariable(new VisibilityVariable());
        pclLayout.setObstaclesSource(this);
    }

    /**
     * A curve counts as labelled when it has either a label variable or a fixed label string.
     */
    public boolean isCurveLabeled() { return (this.curveLabelVar != null || curveLabelString != null); }

    public boolean isPointCurveLabeled() { return (this.pointCurveLabelVar != null); }


    /**
     ***********************************************************************
     * Returns the min and max of the scaled vectors.
     * @param dim 1 = x-axis, 2 = y-axis
     ***********************************************************************
     */
    private ContinuousRange getScaledVectorRange(byte dim, boolean subset) {
        // The vector tip is computed from each observation's own origin when an origin column is
        // present, otherwise from the constant vectorOriginX or vectorOriginY.
        NumericVariable originVar;
        NumericVariable valueVar;
        boolean isNumeric;
        double origin;
        if(dim == 1) {
            if(subset) {
                originVar = (NumericVariable)xOriginVar;
                valueVar = (NumericVariable)xvalueVar;
            } else {
                // The unfiltered range is cached on the source model. Both bounds must be non-NaN
                // and minMaxComputed must be set before the cache is trusted; otherwise the range
                // is recomputed from the raw column.
                if(!Double.isNaN(model.getSrcModel().computedXMin) &&
                   !Double.isNaN(model.getSrcModel().computedXMax) &&
                   model.getSrcModel().minMaxComputed)
                    return new ContinuousRange(model.getSrcModel().computedXMin, model.getSrcModel().computedXMax);
                isNumeric = model.getColumnClass(Roles.XVALUE) == Double.class;
                valueVar = (NumericVariable)connectRaw(Roles.XVALUE);
                if(model.isAvailable(Roles.XORIGIN)) {
                    isNumeric = model.getColumnClass(Roles.XORIGIN) == Double.class;
                    originVar = (NumericVariable)connectRaw(Roles.XORIGIN);
                } else {
                    originVar = null;
                }
            }
            origin = vectorOriginX;
        } else {
            if(subset) {
                originVar = (NumericVariable)yOriginVar;
                valueVar = (NumericVariable)yvalueVar;
            } else {
                if(!Double.isNaN(model.getSrcModel().computedYMin) &&
                   !Double.isNaN(model.getSrcModel().computedYMax) &&
                   model.getSrcModel().minMaxComputed)
                    return new ContinuousRange(model.getSrcModel().computedYMin, model.getSrcModel().computedYMax);
                isNumeric = model.getColumnClass(Roles.YVALUE) == Double.class;
                valueVar = (NumericVariable)connectRaw(Roles.YVALUE);
                if(model.isAvailable(Roles.YORIGIN)) {
                    isNumeric = model.getColumnClass(Roles.YORIGIN) == Double.class;
                    originVar = (NumericVariable)connectRaw(Roles.YORIGIN);
                } else {
                    originVar = null;
                }
            }
            origin = vectorOriginY;
        }
        int n = valueVar.getValueCount();
        // If n is 0 or every value is missing, min stays Double.MAX_VALUE and max stays
        // -Double.MAX_VALUE. updateYRange tests for exactly this pair to detect an all-missing Y.
        double min = Double.MAX_VALUE,max = -Double.MAX_VALUE;
        for(int i=0;i<n;i++) {
            try {
                // A missing value or missing origin throws MissingValueException, and that
                // observation is left out of the range.
                double v = valueVar.value.getValue(i);
                double o = (originVar == null ? origin : originVar.value.getValue(i));
                // The scaled tip lies along the line from origin to value. With o = 2, v = 5 and
                // vectorScale = 3, sv = 2 + 3 * 3 = 11.
                double sv = o + (v-o)*vectorScale;
                if(sv < min)
                    min = sv;
                if(sv > max)
                    max = sv;
            } catch(MissingValueException e) {
            }
        }
        if(!subset) {
            if(dim == 1) {
                // NaN in the cache means no bound has been stored yet. Otherwise the new bounds
                // are widened into the cached ones, so the cache only ever grows.
                model.getSrcModel().computedXMin = Double.isNaN(model.getSrcModel().computedXMin) ? min : Math.min(model.getSrcModel().computedXMin,min);
                model.getSrcModel().computedXMax = Double.isNaN(model.getSrcModel().computedXMax) ? max : Math.max(model.getSrcModel().computedXMax,max);
            } else {
                model.getSrcModel().computedYMin = Double.isNaN(model.getSrcModel().computedYMin) ? min : Math.min(model.getSrcModel().computedYMin,min);
                model.getSrcModel().computedYMax = Double.isNaN(model.getSrcModel().computedYMax) ? max : Math.max(model.getSrcModel().computedYMax,max);
            }
        }
        return new ContinuousRange(min, max);
    }


    /**
     ***********************************************************************
     * Computes the X range, the range of values in the X dimension.
     ***********************************************************************
     */
    protected void updateXRange() {
        DataRange newRange = null;
        DataRange oldRange = xRange;
        // Without a frequency variable the full column is ranged, honouring the union-across-pages
        // flag. With one, the filtered subset variables are used instead.
        if(xvalueVar != null && freqVar == null) {
            // A numeric axis counts every value; a categorical axis counts distinct values, which
            // become the categories of the discrete range.
            int num = numericX ? xvalueVar.getValueCount() : xvalueVar.getUniqueValueCount();
            if(num > 0) {
              if(numericX) {
                  // When vectorScale is 1 the tips equal the raw values, so the plain column range
                  // is enough. Any other scale needs the scaled tips.
                  if(plotType == VECTOR_TYPE && vectorScale != 1) {
                      newRange = getScaledVectorRange((byte)1, !xUnionAllPages);
                  } else {
                      newRange = makeContinuousRange((NumericVariable)xvalueVar, Roles.XVALUE, !xUnionAllPages);
                  }
                  // With unclipped vectors sharing one constant origin, the origin must be visible
                  // on the axis, so it is merged into the range.
                  if(plotType == VECTOR_TYPE && !vectorClip && xOriginVar == null)
                      newRange.union(new ContinuousRange(vectorOriginX, vectorOriginX));
              } else if(numericDiscreteX) {
                 newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, Roles.XVALUE, !xUnionAllPages);
              } else {
                 newRange = makeDiscreteRange((StringVariable)xvalueVar,num, Roles.XVALUE, !xUnionAllPages);
              }
            newRange.setLabel(xvalueVar.getLabel());
            } else {
               newRange = null;
            }
        } else if(xvalueVar != null && freqVar != null) {
            int num = numericX ? subsetXValueVar.getValueCount() : subsetXValueVar.getUniqueValueCount();
            if(num > 0) {
               if(numericX) {
                   newRange = makeContinuousRange((NumericVariable)subsetXValueVar);
               } else if(numericDiscreteX && subsetNumericXVar != null) {
                   newRange = makeOrdinalRange((StringVariable)subsetXValueVar, num, (NumericVariable)subsetNumericXVar);
               } else {
                   newRange = Overlay.makeDiscreteRange((StringVariable)subsetXValueVar,num);
               }
            newRange.setLabel(xvalueVar.getLabel());
            } else {
               newRange = null;
            }
        }
        setFormat(newRange,Roles.XVALUE);
        // When the range is unchanged, the old instance is kept, so fireRangeEvent receives the
        // same object as old and new.
        if(newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xRange = newRange;
        fireRangeEvent((byte)1, oldRange, newRange);
    }

    /**
     * Returns the Y range over all response columns. This runs only when the plot has more than
     * one response variable.
     */
    private ContinuousRange getMultiResponseRange(NumericVariable numVar,boolean subset) {
        double min,max;
        // With a where-expression on a per-page range, the variable's own min and max over the
        // filtered values are used.
        if(subset && model.whereExpression != null) {
            min = numVar.getMin();
            max = numVar.getMax();
        } else {
            min = Double.MAX_VALUE;
            max = -Double.MAX_VALUE;
            // Response columns are consecutive from 610. With responseCount = 3, columns 610, 611
            // and 612 are merged. With responseCount 0 the result is the inverted MAX_VALUE /
            // -MAX_VALUE pair.
            for(int i=0;i<responseCount;i++) {
                min = Math.min(min,model.getColumnMin((short)(610+i)));
                max = Math.max(max,model.getColumnMax((short)(610+i)));
            }
        }
        return new ContinuousRange(min, max);
    }

    protected void updateYRange() {
        DataRange newRange = null;
        DataRange oldRange = yRange;
        if(yvalueVar != null && freqVar == null) {
            int num = numericY ? yvalueVar.getValueCount() : yvalueVar.getUniqueValueCount();
            // A single missing value counts as no data, so no Y range is produced.
            if(num == 1 && numericY && yvalueVar.isMissing(0))
                num = 0;
            if(num > 0) {
            if(numericY) {
                ContinuousRange r;
                if(plotType == VECTOR_TYPE && vectorScale != 1)
                    r = getScaledVectorRange((byte)2, !yUnionAllPages);
                else if(isMultiResponse())
                    r = getMultiResponseRange((NumericVariable)yvalueVar,!yUnionAllPages);
                else
                    r = makeContinuousRange((NumericVariable)yvalueVar, Roles.YVALUE, !yUnionAllPages);
                double min = r.getMin();
                double max = r.getMax();
                if(plotType == VECTOR_TYPE && !vectorClip && yOriginVar == null) {
                    min = Math.min(min, vectorOriginY);
                    max = Math.max(max, vectorOriginY);
                }
                // Y-axis range should include the needle base.
                if(plotType == NEEDLE_TYPE) {
                    // This is the sentinel pair left by a range loop that saw no non-missing
                    // value. No needle base is added to it.
                    boolean allMissing = (min == Double.MAX_VALUE && max == -Double.MAX_VALUE);
                    if(allMissing) {
                        newRange = new ContinuousRange(min, max);
                    } else {
                        double baseVal = 0;
                        if(relativeNeedle) {
                            // base = minimum Y-value - 0.05 * range of Y-values
                            baseVal = min - 0.05 * Math.abs(max - min);
                        } else {
                            baseVal = needleBase;
                        }
                        // The range is stretched to include a fixed base on either side. With
                        // needleBase 0 and data from 10 to 50, the range is [0, 50].
                        newRange = new ContinuousRange(Math.min(min, baseVal), Math.max(max, baseVal));
                    }
                } else {
                    newRange = new ContinuousRange(min, max);
                }
            }
            else if(numericDiscreteY)
                 newRange = makeOrdinalRange((StringVariable)yvalueVar, num, numericYVar, Roles.YVALUE, !yUnionAllPages);
            else
                newRange = makeDiscreteRange((StringVariable)yvalueVar,num, Roles.YVALUE, !yUnionAllPages);
            newRange.setLabel(yvalueVar.getLabel());
            } else {
                newRange = null;
            }
        } else if(yvalueVar != null && freqVar != null) {
            int num = numericY ? subsetYValueVar.getValueCount() : subsetYValueVar.getUniqueValueCount();
            if(num == 1 && numericY && subsetYValueVar.isMissing(0))
                num = 0;
            if(num > 0) {
            if(numericY) {
                newRange = makeContinuousRange((NumericVariable)subsetYValueVar);
            } else if(numericDiscreteY && subsetNumericYVar != null) {
                newRange = makeOrdinalRange((StringVariable)subsetYValueVar, num, (NumericVariable)subsetNumericYVar);
            } else {
                newRange = Overlay.makeDiscreteRange((StringVariable)subsetYValueVar,num);
            }
            newRange.setLabel(yvalueVar.getLabel());
            } else {
               newRange = null;
            }
        }
        // With several responses the format comes from the first response column (610) rather than
        // the Y column.
        if(isMultiResponse())
            setFormat(newRange,Roles.MULTI_RESPONSE);
        else
            setFormat(newRange,Roles.YVALUE);
        if(newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        yRange = newRange;
        fireRangeEvent((byte)2, oldRange, newRange);
    }


    /**
     * Unlike the axis ranges, the new range is stored and the event fired even when it equals the
     * old one. The same holds for the other attribute ranges below.
     */
    protected void updateShapeColorRange() {
        DataRange newRange = null;
        DataRange oldRange = shapeColorRange;
        if(shapeColorVar != null) {
            int num = numericShapeColor ? shapeColorVar.getValueCount() : shapeColorVar.getUniqueValueCount();
            if(num > 0) {
                if(numericShapeColor)  {
                    // Color ranges always span all pages (false), so the color mapping stays the
                    // same from page to page.
                    newRange = makeContinuousRange((NumericVariable)shapeColorVar, Roles.SHAPECOLOR, false);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)shapeColorVar,num);
                }
                newRange.setLabel(shapeColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        setFormat(newRange,Roles.SHAPECOLOR);
        shapeColorRange = newRange;
        fireRangeEvent((byte)16, oldRange, newRange);
    }

    protected void updateShapeFillColorRange() {
        DataRange newRange = null;
        DataRange oldRange = shapeFillColorRange;
        if(shapeFillColorVar != null) {
            int num = numericShapeFillColor ? shapeFillColorVar.getValueCount() : shapeFillColorVar.getUniqueValueCount();
            if(num > 0) {
                if(numericShapeFillColor)  {
                    newRange = makeContinuousRange((NumericVariable)shapeFillColorVar, Roles.SHAPEFILLCOLOR, false);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)shapeFillColorVar,num);
                }
                newRange.setLabel(shapeFillColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        setFormat(newRange,Roles.SHAPEFILLCOLOR);
        shapeFillColorRange = newRange;
        fireRangeEvent((byte)24, oldRange, newRange);
    }

    protected void updateLineColorRange() {
        DataRange newRange = null;
        DataRange oldRange = lineColorRange;
        if(lineColorVar != null) {
            int num = numericLineColor ? lineColorVar.getValueCount() : lineColorVar.getUniqueValueCount();
            if(num > 0) {
                if(numericLineColor)  {
                    // No setFormat is applied to this range, unlike the shape color ranges.
                    newRange = makeContinuousRange((NumericVariable)lineColorVar);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)lineColorVar,num);
                }
                newRange.setLabel(lineColorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        lineColorRange = newRange;
        fireRangeEvent((byte)17, oldRange, newRange);
    }

    protected void updateShapeRange() {
        DataRange newRange = null;
        DataRange oldRange = shapeRange;
        if(shapeVar != null) {
            int num = numericShape ? shapeVar.getValueCount() : shapeVar.getUniqueValueCount();
            if(num > 0) {
               if(numericShape) {
                   newRange = makeContinuousRange((NumericVariable)shapeVar);
               } else {
                   newRange = Overlay.makeDiscreteRange((StringVariable)shapeVar,num);
               }
               newRange.setLabel(shapeVar.getLabel());
            } else {
               newRange = null;
            }
        }
        shapeRange = newRange;
        fireRangeEvent((byte)6, oldRange, newRange);
    }

    protected void updateLineRange() {
        DataRange newRange = null;
        DataRange oldRange = lineRange;
        if(lineVar != null) {
            int num = numericLine ? lineVar.getValueCount() : lineVar.getUniqueValueCount();
            if(num > 0) {
                if(numericLine) {
                    newRange = makeContinuousRange((NumericVariable)lineVar);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)lineVar,num);
                }
                newRange.setLabel(lineVar.getLabel());
            } else {
                newRange = null;
            }
        }
        lineRange = newRange;
        fireRangeEvent((byte)15, oldRange, newRange);
    }


    public void updateSizeRange() {
        DataRange newRange = null;
        DataRange oldRange = sizeRange;
        if(sizeVar != null) {
            int num = numericSize ? sizeVar.getValueCount() : sizeVar.getUniqueValueCount();
            if(num > 0) {
                if(numericSize) {
                    newRange = makeContinuousRange((NumericVariable)sizeVar);
                } else {
                    newRange = Overlay.makeDiscreteRange((StringVariable)sizeVar,num);
                }
                newRange.setLabel(sizeVar.getLabel());
            } else {
               newRange = null;
            }
        }
        sizeRange = newRange;
        fireRangeEvent((byte)5, oldRange, newRange);
    }

    /**
     * Thickness is always treated as numeric, so a non-numeric thicknessVar fails the cast.
     */
    public void updateThicknessRange() {
        DataRange newRange = null;
        DataRange oldRange = thicknessRange;
        if(thicknessVar != null) {
            int num = thicknessVar.getValueCount();
            if(num > 0) {
                newRange = makeContinuousRange((NumericVariable)thicknessVar, Roles.THICKNESS, false);
                newRange.setLabel(thicknessVar.getLabel());
            } else {
               newRange = null;
            }
        }
        thicknessRange = newRange;
        fireRangeEvent((byte)26, oldRange, newRange);
    }

    /**
     * Error bars are ranged only on a numeric X axis. Otherwise the method returns at once,
     * leaving the stored range unchanged and firing no event.
     */
    protected void updateXUpperErrorRange() {
        if(!numericX)
            return;
        DataRange newRange = null;
        DataRange oldRange = xUpperErrorRange;
        if(xUpperErrorVar != null && freqVar == null) {
            int num = xUpperErrorVar.getValueCount();
            // A lone missing value is treated as an empty variable.
            if(num == 1 && xUpperErrorVar.isMissing(0))
                num = 0;
            if(num > 0) {
                // Column 26 is the upper X error and 27 the lower one. Both are formatted with the
                // X column's format (10) so that they match the axis.
                newRange = makeContinuousRange((NumericVariable)xUpperErrorVar, Roles.XUERROR, !xUnionAllPages);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else {
                newRange = null;
            }
        } else if(xUpperErrorVar != null && freqVar != null) {
            int num = subsetXUpperErrorVar.getValueCount();
            if(num == 1 && subsetXUpperErrorVar.isMissing(0))
                num = 0;
            if(num > 0) {
                newRange = makeContinuousRange((NumericVariable)subsetXUpperErrorVar);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else {
                newRange = null;
            }
        }
        setFormat(newRange,Roles.XVALUE);
        if(newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xUpperErrorRange = newRange;
        fireRangeEvent((byte)7, oldRange, newRange);
    }


  protected void updateXLowerErrorRange() {
      if(!numericX)
          return;
      DataRange newRange = null;
      DataRange oldRange = xLowerErrorRange;
      if(xLowerErrorVar != null && freqVar == null) {
          int num = xLowerErrorVar.getValueCount();
          if(num == 1 && xLowerErrorVar.isMissing(0))
              num = 0;
          if(num > 0) {
              newRange = makeContinuousRange((NumericVariable)xLowerErrorVar, Roles.XLERROR, !xUnionAllPages);
              newRange.setLabel(xLowerErrorVar.getLabel());
          } else {
              newRange = null;
          }
      } else if(xLowerErrorVar != null && freqVar != null) {
          int num = subsetXLowerErrorVar.getValueCount();
          if(num == 1 && subsetXLowerErrorVar.isMissing(0))
              num = 0;
          if(num > 0) {
              newRange = makeContinuousRange((NumericVariable)subsetXLowerErrorVar);
              newRange.setLabel(xLowerErrorVar.getLabel());
          } else {
              newRange = null;
          }
      }
      setFormat(newRange,Roles.XVALUE);
      if(newRange != null && newRange.equals(oldRange))
          newRange = oldRange;
      xLowerErrorRange = newRange;
      fireRangeEvent((byte)8, oldRange, newRange);
    }


    static double MIN_DIST_PCT = 0.05;


    private int[] candidates = null;



   /**
    * With a frequency variable the range comes from the subset variable and without the page-union
    * arguments. The label still comes from the full variable. Nothing is done when Y is not
    * numeric.
    */
   protected void updateYUpperErrorRange () {
      if (!numericY) return;

      DataRange newRange = null;
      DataRange oldRange = yUpperErrorRange;

      if ((yUpperErrorVar != null) && (freqVar == null)) {
         int      num = yUpperErrorVar.getValueCount();

         // A single missing value counts as no data, so the range becomes null.
         if ((num == 1) && yUpperErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)yUpperErrorVar, Roles.YUERROR, !yUnionAllPages);
            newRange.setLabel(yUpperErrorVar.getLabel());
         } else {
            newRange = null;
         }
      } else if ((yUpperErrorVar != null) && (freqVar != null)) {
         int      num = subsetYUpperErrorVar.getValueCount();

         if ((num == 1) && subsetYUpperErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)subsetYUpperErrorVar);
            newRange.setLabel(yUpperErrorVar.getLabel());
         } else {
            newRange = null;
         }
      }

      setFormat(newRange, Roles.YVALUE);

      // When the new range equals the old one, the old object is kept, so fireRangeEvent gets the
      // same reference twice.
      if ((newRange != null) && newRange.equals(oldRange)) {
         newRange = oldRange;
      }

      yUpperErrorRange = newRange;

      // Event code 9 matches the case in getDataRange that returns this range.
      fireRangeEvent((byte) 9, oldRange, newRange);
   }

   protected void updateYLowerErrorRange () {
      if (!numericY) return;

      DataRange newRange = null;
      DataRange oldRange = yLowerErrorRange;

      if ((yLowerErrorVar != null) && (freqVar == null)) {
         int      num = yLowerErrorVar.getValueCount();

         if ((num == 1) && yLowerErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)yLowerErrorVar, Roles.YLERROR, !yUnionAllPages);
            newRange.setLabel(yLowerErrorVar.getLabel());
         } else {
            newRange = null;
         }
      } else if ((yLowerErrorVar != null) && (freqVar != null)) {
         int      num = subsetYLowerErrorVar.getValueCount();

         if ((num == 1) && subsetYLowerErrorVar.isMissing(0)) num = 0;

         if (num > 0) {
            newRange = makeContinuousRange((NumericVariable)subsetYLowerErrorVar);
            newRange.setLabel(yLowerErrorVar.getLabel());
         } else {
            newRange = null;
         }
      }

      setFormat(newRange, Roles.YVALUE);

      if ((newRange != null) && newRange.equals(oldRange)) {
         newRange = oldRange;
      }

      yLowerErrorRange = newRange;

      // Event code 10 matches the case in getDataRange that returns this range.
      fireRangeEvent((byte) 10, oldRange, newRange);
   }

   public void updateXOriginRange () {

     DataRange newRange = null;
      DataRange oldRange = xOriginRange;

      if (xOriginVar != null) {
         // A numeric origin counts every value. A string origin counts unique values, and that
         // count sizes the discrete range.
         int      num = (numericXOrigin)?xOriginVar.getValueCount():xOriginVar.getUniqueValueCount();

         if (num > 0) {
            if (numericXOrigin) {
               newRange = makeContinuousRange((NumericVariable)xOriginVar, Roles.XORIGIN, !xUnionAllPages);
            } else {
              newRange = Overlay.makeDiscreteRange((StringVariable)xOriginVar, num);
              }
               newRange.setLabel(xOriginVar.getLabel());
         } else {
               newRange = null;
         }
      }

      xOriginRange = newRange;

      fireRangeEvent((byte) 19, oldRange, newRange);
   }

   public void updateYOriginRange () {

      DataRange newRange = null;
      DataRange oldRange = yOriginRange;

      if (yOriginVar != null) {
         int      num = (numericYOrigin)?yOriginVar.getValueCount():yOriginVar.getUniqueValueCount();

         if (num > 0) {
            if (numericYOrigin) {
               newRange = makeContinuousRange((NumericVariable)yOriginVar, Roles.YORIGIN, !yUnionAllPages);
            } else {
               newRange = Overlay.makeDiscreteRange((StringVariable)yOriginVar, num);
            }
               newRange.setLabel(yOriginVar.getLabel());
         } else {
               newRange = null;
         }
      }

      yOriginRange = newRange;

      fireRangeEvent((byte) 20, oldRange, newRange);
   }

   /**
    * For continuous X or Y, this returns a copy widened to take in the error ranges, and the
    * origin range unless vectorClip is on. The copy keeps union from changing xRange or yRange
    * themselves. A discrete axis range is returned as is. Origin ranges have no case of their own,
    * so they show up only through this widening.
    */
   @Override
   public DataRange getDataRange (byte dimension) {
      ContinuousRange    cr = null;
      double  min;
      double  max;

      switch (dimension) {
         case 1:
            if (xRange instanceof ContinuousRange) {
               if ((xUpperErrorRange == null) && (xLowerErrorRange == null) && (xOriginRange == null)) return xRange;

               min = ((ContinuousRange)xRange).getMin();
               max = ((ContinuousRange)xRange).getMax();
               cr = new ContinuousRange(min, max);
               cr.setLabel(xRange.getLabel());
               cr.setFormat(xRange.getFormat());
               if (xUpperErrorRange != null) cr.union(xUpperErrorRange);
               if (xLowerErrorRange != null) cr.union(xLowerErrorRange);
               if ((xOriginRange != null) && !vectorClip) cr.union(xOriginRange);
               return cr;
            }

            return xRange;

         case 2:
            if (yRange instanceof ContinuousRange) {
               if ((yUpperErrorRange == null) && (yLowerErrorRange == null) && (yOriginRange == null)) return yRange;

               min = ((ContinuousRange)yRange).getMin();
               max = ((ContinuousRange)yRange).getMax();
               cr = new ContinuousRange(min, max);
               cr.setLabel(yRange.getLabel());
               cr.setFormat(yRange.getFormat());
               if (yUpperErrorRange != null) cr.union(yUpperErrorRange);
               if (yLowerErrorRange != null) cr.union(yLowerErrorRange);
               if ((yOriginRange != null) && !vectorClip) cr.union(yOriginRange);
               return cr;
            }

            return yRange;

         case 16:
            return shapeColorRange;

         case 24:
            return shapeFillColorRange;

         case 17:
            return lineColorRange;

         case 6:
            return shapeRange;

         case 5:
            return sizeRange;

         case 15:
            return lineRange;

         case 7:
            return xUpperErrorRange;

         case 8:
            return xLowerErrorRange;

         case 9:
            return yUpperErrorRange;

         case 10:
            return yLowerErrorRange;

         default:
            return null;
      }
   }

   /**
    * Only networkRoot is replaced; networkRoot2 keeps its channel.
    */
   @Override
   public void setChannel (Channel channel) {
      this.networkRoot = new NetworkRoot(channel);
   }

   /**
    * Opens dumpFile, writes the CSV header, and gives the label its stream, plot name, ID source
    * and data-per-output scale factors. If the file cannot be opened, the error is reported and
    * the label is left unchanged.
    */
   private void beginTextPlotBBoxDump () {
      if (dumpFile == null) return;

      textOutStream = null;
      textPrintStream = null;

      if (dumpFile != null) {
         try {
            textOutStream = new FileOutputStream(dumpFile);
            textPrintStream = new PrintStream(textOutStream, false);
            textPrintStream.print("\"NAME\",\"OUTID\",\"WIDTH\",\"HEIGHT\",\"DESCENT\",\"RELATIVEWIDTH\",\"RELATIVEHEIGHT\",\"RELATIVEDESCENT\",\"DATAWIDTH\",\"DATAHEIGHT\",\"DATADESCENT\"\n");
         } catch (IOException ioe) {
            StatGraph.printOptionError("OUTFILE",ioe.getMessage());
            return;
         }

         
      }

      pointDataLabel.printStream = textPrintStream;
      pointDataLabel.plotName = (getName() != null)?getName():" ";

      if (outIDVar instanceof StringVariable) {
          pointDataLabel.outID.connectFrom(((StringVariable)outIDVar).value);         
      } else {
         pointDataLabel.outID.connectFrom(((NumericVariable)outIDVar).formattedValue);
      }

      pointDataLabel.wallWidth = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
      // A zero-width wall becomes 1 so the wall size is never zero.
      if (pointDataLabel.wallWidth == 0) pointDataLabel.wallWidth = 1.0;

      pointDataLabel.wallHeight = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
      if (pointDataLabel.wallHeight == 0) pointDataLabel.wallHeight = 1.0;

      if (xEncoder.getInput() instanceof ContinuousRange) {
         if (xEncoder.getType() != 1) {
            ContinuousRange   xr = (ContinuousRange)xEncoder.getInput();

            // Data units per output unit. Example: data 0..100 drawn over output 0..500 gives 0.2.
            pointDataLabel.xD2S = (xr.getMax() - xr.getMin()) / (xEncoder.getOutputMax() - xEncoder.getOutputMin());
         }
      } else if (xEncoder.getInput() instanceof DiscreteRange) {
         DiscreteRange  xr = (DiscreteRange)xEncoder.getInput();

         // Categories are spaced one unit apart, so n values span n - 1 data units.
         pointDataLabel.xD2S = (xr.getValuesSize() - 1) / (xEncoder.getOutputMax() - xEncoder.getOutputMin());
      }

      if (yEncoder.getInput() instanceof ContinuousRange) {
         if (yEncoder.getType() != 1) {
            ContinuousRange   yr = (ContinuousRange)yEncoder.getInput();

            pointDataLabel.yD2S = (yr.getMax() - yr.getMin()) / (yEncoder.getOutputMax() - yEncoder.getOutputMin());
         }
      } else if (yEncoder.getInput() instanceof DiscreteRange) {
         DiscreteRange  yr = (DiscreteRange)yEncoder.getInput();

         pointDataLabel.yD2S = (yr.getValuesSize() - 1) / (yEncoder.getOutputMax() - yEncoder.getOutputMin());
      }
   }

   /**
    * Closes the stream only if beginTextPlotBBoxDump opened it.
    */
   private void endTextPlotBBoxDump () {
      if (textPrintStream != null) {
         try {
            textPrintStream.flush();
            textPrintStream.close();
            textOutStream.close();
         } catch (IOException ioe) {
            System.out.println(ioe.getMessage());
         }

         
      }
   }

   /**
    * Subpixel rendering is turned off for this draw when subpixelOff is set, and the channel's
    * earlier setting is put back afterwards.
    */
   @Override
   public void draw (Graphics g) {
      if (networkRoot == null) return;

      Channel     channel = networkRoot.getChannel();
      boolean     subpixel = channel.isSubpixelRendering();

      if (subpixelOff) channel.setSubpixelRendering(false);

      if (needConnect) if(!connectNetwork()) return;

      // Plot type 6 wraps the draw in the text bounding-box dump, so the label writes rows while
      // it draws.
      if (plotType == TEXT_TYPE) {
         beginTextPlotBBoxDump();
         networkRoot.draw(channel, false);
         endTextPlotBBoxDump();
      } else {
         networkRoot.draw(channel, false);
      }

      if (subpixelOff) channel.setSubpixelRendering(subpixel);
   }
   
   /**
    * Same as draw, but for networkRoot2 and without the dump.
    */
   @Override
   public void drawNoneClipped (Graphics g) {
      if (networkRoot2 == null) return;

      Channel     channel = networkRoot2.getChannel();
      boolean     subpixel = channel.isSubpixelRendering();

      if (subpixelOff) channel.setSubpixelRendering(false);

      if (needConnect) if(!connectNetwork()) return;

      networkRoot2.draw(channel, false);

      if (subpixelOff) channel.setSubpixelRendering(subpixel);
   }
      

   /**
    * Draws in selection mode only when the network is already connected. This never triggers a
    * connect.
    */
   @Override
   public void select () {
      if ((networkRoot != null) && !needConnect) {
         Channel     channel = networkRoot.getChannel();

         networkRoot.draw(channel, true);
      }
   }

   /**
    * An encoder of the wrong type, or null, is ignored, so an encoder cannot be cleared here. An
    * encoder equal to the current one returns early without forcing a reconnect.
    */
   @Override
   public void setEncoder (byte dimension, Encoder encoder) {
      if (dimension == 1) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xEncoder)) return;
         this.xEncoder = (PositionEncoder)encoder;
      } else if (dimension == 2) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yEncoder)) return;
         this.yEncoder = (PositionEncoder)encoder;
      } else if (dimension == 16) {
         if (!(encoder instanceof ColorEncoder)) return;
         if ((encoder != null) && encoder.equals(shapeColorEncoder)) return;
         this.shapeColorEncoder = (ColorEncoder)encoder;
      } else if (dimension == 24) {
         if (!(encoder instanceof ColorEncoder)) return;
         if ((encoder != null) && encoder.equals(shapeFillColorEncoder)) return;
         this.shapeFillColorEncoder = (ColorEncoder)encoder;
      } else if (dimension == 6) {
         if (!(encoder instanceof ShapeEncoder)) return;
         if ((encoder != null) && encoder.equals(shapeEncoder)) return;
         this.shapeEncoder = (ShapeEncoder)encoder;
      } else if (dimension == 17) {
         if (!(encoder instanceof ColorEncoder)) return;
         if ((encoder != null) && encoder.equals(lineColorEncoder)) return;
         this.lineColorEncoder = (ColorEncoder)encoder;
      } else if (dimension == 15) {
         if (!(encoder instanceof LineEncoder)) return;
         if ((encoder != null) && encoder.equals(lineEncoder)) return;
         this.lineEncoder = (LineEncoder)encoder;
      } else if (dimension == 7) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xUpperErrorEncoder)) return;
         this.xUpperErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 8) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xLowerErrorEncoder)) return;
         this.xLowerErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 9) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yUpperErrorEncoder)) return;
         this.yUpperErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 10) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yLowerErrorEncoder)) return;
         this.yLowerErrorEncoder = (PositionEncoder)encoder;
      } else if (dimension == 19) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(xOriginEncoder)) return;
         this.xOriginEncoder = (PositionEncoder)encoder;
      } else if (dimension == 20) {
         if (!(encoder instanceof PositionEncoder)) return;
         if ((encoder != null) && encoder.equals(yOriginEncoder)) return;
         this.yOriginEncoder = (PositionEncoder)encoder;
      }

      // Any change that gets this far, and any unknown dimension, marks the network for
      // reconnection on the next draw.
      needConnect = true;
   }

   /**
    * Variables must be connected before validation, and ranges are rebuilt only for valid data.
    * Otherwise the ranges from the previous model stay as they were. Group counts come last
    * because they read the connected X, Y and group variables.
    */
   @Override
   public void setModel (CRD aModel) {
      super.setModel(aModel);

      connectVars();

      dataValid = validateData();

      if (!dataValid) return;

      updateXRange();
      updateYRange();
      updateShapeColorRange();
      updateShapeFillColorRange();
      updateShapeRange();
      updateLineRange();
      updateLineColorRange();
      updateSizeRange();
      updateXUpperErrorRange();
      updateXLowerErrorRange();
      updateYUpperErrorRange();
      updateYLowerErrorRange();
      updateXOriginRange();
      updateYOriginRange();
      updateNumberOfGroupPerCategory();
   }

   /**
    * Counts how many rows share each category value in turn and records the largest such run in
    * the source model. The processor groups on category and then group, so equal categories sit
    * next to each other. Example: categories A,A,B,B,B,C give groupsPerCategory {2,3,1} and a
    * maximum of at least 3.
    */
   private void updateNumberOfGroupPerCategory(){
      Variable xvar;
      StringVariable gvar;
      VariableProcessor vp;

      // Without a group variable, or with group display 1, groupsPerCategory keeps its previous
      // contents.
      if (groupVar == null){
          return;
      }

      if (getGroupDisplayInUse() == 1) {
          return;
      }

      //first we need to obtain the x and group variables
      if (clusterByX) {
         // A separate variable with the source's format is built, so the processor sorts and
         // groups its own variable rather than the overlay's.
         if (xvalueVar instanceof NumericVariable) {
             xvar = new NumericVariable();
             ((NumericVariable)xvar).connectFrom((NumericVariable)xvalueVar);
             ((NumericVariable)xvar).setFormat(((NumericVariable) xvalueVar).getFormat());
         } else {
             xvar = new StringVariable();
             ((StringVariable)xvar).connectFrom((StringVariable)xvalueVar);
             ((StringVariable)xvar).setFormat(((StringVariable) xvalueVar).getFormat());
         }
      } else {
          //clusterbyY - category = Y
          if (yvalueVar instanceof NumericVariable) {
             xvar = new NumericVariable();
             ((NumericVariable)xvar).connectFrom((NumericVariable)yvalueVar);
             ((NumericVariable)xvar).setFormat(((NumericVariable) yvalueVar).getFormat());
         } else {
             xvar = new StringVariable();
             ((StringVariable)xvar).connectFrom((StringVariable)yvalueVar);
             ((StringVariable)xvar).setFormat(((StringVariable) yvalueVar).getFormat());
         }
      }

      gvar = new StringVariable();

     // Group values are taken as strings whether the group column is numeric or not.
     if (groupVar instanceof NumericVariable) {
         gvar.connectFrom((NumericVariable)groupVar);
     } else {
         gvar.connectFrom((StringVariable)groupVar);
     }

      vp = new VariableProcessor();

      addVarToVP(vp, xvar);

      vp.addVariable(gvar, 0);

      vp.addGroupVariable(xvar);
      vp.addGroupVariable(gvar);

      if (model.getSrcModel().maxGroupsPerCategory == null) {
          model.getSrcModel().maxGroupsPerCategory = new HashMap<String,Integer>();
      }

      // The key joins the category column (10 when clustering by X, 11 by Y) with column 3, and
      // the suffix keeps counts taken with and without the missing group apart. Every overlay with
      // the same key shares one maximum in the source model's map.
      overlayID = ((clusterByX)?model.getColumnName(Roles.XVALUE):model.getColumnName(Roles.YVALUE))+ "." +
                    model.getColumnName(Roles.GROUP);
      if (isMissingGroupOn()) {
          overlayID += ".MissingGroup";
      }
      int maxGroups = -1;

      if (model.getSrcModel().maxGroupsPerCategory.get(overlayID) != null) {
          maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
      }


      int numCats = xvar.getUniqueValueCount();

      // With no categories there is nothing to count, and the map entry is left unchanged.
      if (numCats == 0){
          return;
      }

      groupsPerCategory = new int[numCats];

      int gCount = 1;
      int gIdx = 0;
      String catV = null;
      // gCount starts at 1 because the row that sets catV is already the first member of its run.
      for (int i=0; i<xvar.getValueCount(); i++){
          try {
                String xv = (xvar instanceof StringVariable) ?
                       ((StringVariable)xvar).value.getValue(i) :
                       ((NumericVariable)xvar).formattedValue.getValue(i);
                if (catV==null&&i==0){
                    catV= xv;
                }
                else if ( xv.equals(catV) ) {
                    gCount++;
                } else {
                    //we've finished with the current category
                    groupsPerCategory[gIdx] = gCount;
                    if (gCount>maxGroups) {
                        maxGroups = gCount;
                    }
                    gIdx++;
                    //since we have a group beginning, we have at least 1 group
                    gCount = 1;
                    //reset check;
                    catV= xv;
                }
          } catch (MissingValueException e){
              //if we've just hit a range of missings including at the beginning then catV will be null
           if (catV!=null){
               //if we were already building a group
             groupsPerCategory[gIdx] = gCount;
              if (gCount>maxGroups) {
                 maxGroups = gCount;
             }
             //start a new group count
            gIdx++;
            gCount = 1;
            catV=null;
           }
          }
      }

      //make sure to make room for the last count
      groupsPerCategory[gIdx] = gCount;
    if (gCount>maxGroups) {
         maxGroups = gCount;
      }
      // The stored maximum only grows: maxGroups started from any value already saved under this
      // key.
      model.getSrcModel().maxGroupsPerCategory.put(overlayID, new Integer(maxGroups));

      groupCategoryLists = getGroupCategoryLists();

   }

   protected RasterLabel              pointDataLabel;



  // For each value category, lists the group categories that occur in it,
  // ordered according to groupOrder.
  private ArrayList[] getGroupCategoryLists(){
    String[] gvalues = getGroupValues();
    // The number of value categories comes from the clustering axis, x when clusterByX is set,
    // otherwise y, and sizes one list per category.
    int nCat = clusterByX?(xvalueVar instanceof StringVariable?
			   ((StringVariable)xvalueVar).getUniqueValueCount():
			   ((NumericVariable)xvalueVar).getUniqueValueCount()) :
      (yvalueVar instanceof StringVariable?
       ((StringVariable)yvalueVar).getUniqueValueCount():
       ((NumericVariable)yvalueVar).getUniqueValueCount());
    ArrayList[] list = new ArrayList[nCat];
    int i;
    for (i=0; i<nCat; i++) list[i] = new ArrayList();
    int nGrp = groupVar.getUniqueValueCount();
    subToColumnGroupCategory = new int[nGrp];
    stringGroupVar.getUniqueValueCount();
    HashMap value2ColumnCategory = new HashMap();
    // With groupOrder 0 each subgroup index maps to its position in the getGroupValues() column,
    // or -1 when absent; other orders map it to itself. A missing group value leaves that entry at
    // 0.
    for (i=0; i<nGrp; i++) try{
        if (groupOrder == 0)
	  {
	    String v = stringGroupVar.uniqueValue.getValue(i);
	    int groupCategory_column = getGroupCategoryInDataColumn(v,gvalues);
	    value2ColumnCategory.put(v,new Integer(groupCategory_column));
	    subToColumnGroupCategory[i] = groupCategory_column;
	  }
        else subToColumnGroupCategory[i] = i;
      }
      catch(MissingValueException e){
      }

    IntegerPipe valueCategory;
    int n;
    Variable valueVar;
    if (clusterByX)
      {
        valueCategory = xvalueVar instanceof StringVariable?
          ((StringVariable)xvalueVar).category:
          ((NumericVariable)xvalueVar).category;
        n = xvalueVar.getValueCount();
	valueVar = xvalueVar;
      }
    else
      {
        valueCategory = yvalueVar instanceof StringVariable?
          ((StringVariable)yvalueVar).category:
          ((NumericVariable)yvalueVar).category;
        n = yvalueVar.getValueCount();
	valueVar = yvalueVar;
      }
    IntegerPipe groupCategory;
    if (groupVar instanceof NumericVariable)
      groupCategory = ((NumericVariable)groupVar).category;
    else
      groupCategory = ((StringVariable)groupVar).category;
    for (i=0; i<n; i++){
      try{
        // a missing numeric value throws here and skips the row
        if (valueVar instanceof NumericVariable)
	  ((NumericVariable)valueVar).value.getValue(i);
        int cat = valueCategory.getValue(i);
        Integer IG = new Integer(groupCategory.getValue(i));
        // Each group category is kept once per value category, in order of first appearance.
        if (!list[cat].contains(IG))
          list[cat].add(IG);
      }
      catch (MissingValueException e){
      }
    }
    // Orders 1 and 2 sort by group category index, order 3 reverses first-appearance order, and
    // order 0 keeps it.
    if (groupOrder == 1
	|| groupOrder == 2)
      for (i=0; i<nCat; i++) Collections.sort(list[i]);
    else if (groupOrder == 3)
      for (i=0; i<nCat; i++){
        ArrayList ll = new ArrayList();
	for (int j=list[i].size()-1;j>=0;j--) ll.add(list[i].get(j));
	list[i]=ll;
      }
    return list;
  }
  /**
   * Returns the first matching index, or -1 when gv is not listed.
   */
  private int getGroupCategoryInDataColumn(String gv, String[] gvalues)
  {
    for (int g=0;g<gvalues.length;++g){
      if (gvalues[g].equals(gv))return g;
    }
    return -1;
  }
  /**
   * Anchor 0 gives no offset, other anchors half the bar width; width 10 gives 5, or -5 on a
   * reversed axis.
   */
  private double getLineTopOffset(double barWidthValue){
    double offset = barWidthValue/2.0;
    if (barLineAnchor == TOP_CENTER) offset = 0.0;
    boolean reversed = verticalFill?xEncoder.isReversed():yEncoder.isReversed();
    return reversed?-offset:offset;
  }
  /**
   * Only anchor 2 moves the bottom, by minus half the width; width 10 gives -5, or 5 on a reversed
   * axis.
   */
  private double getLineBottomOffset(double barWidthValue){
    double offset = 0.0;
    if (barLineAnchor == BOTTOM_START) offset = -barWidthValue/2.0;
    boolean reversed = verticalFill?xEncoder.isReversed():yEncoder.isReversed();
    return reversed?-offset:offset;
  }
  private boolean drawSkinnedLine(){
    return false;
  }
  /**
   * Skinning needs a data transparency other than 1.0, no mapped shape variable, and default
   * marker shape 16, checked in that order.
   */
  private boolean isSkinApplied(){
    if (dataTransparency == 1.0)return false;
    if (shapeVar != null && shapeMapper != null) return false;
    if (defaultMarkerShape == 16) return true;

    return false;
  }
  private void loadSkinImage(){
    if (!isSkinApplied()){
      skinImage = null;
      return;
    }
    URL url;
    // Only skin types 3 to 7 have an image; any other type clears it.
    switch (skinType){
    case 3:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Pressed.png");
      break;
    case 4:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Sheen.png");
      break;
    case 5:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Crisp.png");
      break;
    case 6:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Gloss.png");
      break;
    case 7:
      url = StatGraph.class.getResource("sgchart/res/"+"Bubble_Matte.png");
      break;
    default:
      skinImage = null;
      return;
    }
    Channel channel = networkRoot.getChannel();
    Component c = channel.getComponent();
    // Without a component the image is returned before it finishes loading.
    if (c == null){
      skinImage = Toolkit.getDefaultToolkit().getImage(url);
      return;
    }
    // The tracker blocks until the image has loaded; if the wait fails the image is kept but may
    // be incomplete.
    MediaTracker tracker = new MediaTracker(c);
    try {
      skinImage = Toolkit.getDefaultToolkit().getImage(url);
      tracker.addImage(skinImage, 0);
      tracker.waitForAll();
    }
    catch (Exception e) {
    }
  }
  NumericMapper baseMapper = null;
  NumericMapper shapeMapper = null;
  NumericMapper voxMapper = null;
  NumericMapper voyMapper = null;
  double strideX = 0.0;
  double strideY = 0.0;
  protected RasterLabel pointCurveLabel;

  /**
   * Throws ClassCastException unless xvalueVar is a StringVariable. Returns -1 if gCategory never
   * occurs with xCategory.
   */
  private int getGroupNoInCategory(int xCategory, int gCategory){
    int n = ((StringVariable)xvalueVar).getValueCount();
    IntegerPipe xvalueCategory = ((StringVariable)xvalueVar).category;
    IntegerPipe groupCategory;
    if (groupVar instanceof NumericVariable)
      groupCategory = ((NumericVariable)groupVar).category;
    else
      groupCategory = ((StringVariable)groupVar).category;
    ArrayList gCatList = new ArrayList();
    // The first missing value ends the scan, so only rows before it are counted.
    try{
      for (int i=0; i<n; i++)
        if (xvalueCategory.getValue(i) == xCategory)
            gCatList.add(new Integer(groupCategory.getValue(i)));
    }
    catch (MissingValueException e){
    }
    Collections.sort(gCatList);
    return gCatList.indexOf(new Integer(gCategory));
  }
  private int getGroupDisplayInUse(){
    // With no group variable there is always one group display.
    if (groupVar == null) return 1;
    return groupDisplay;
  }
  // Index of the observation mapped to the start of the category axis.
  private int getStartCategoryIndex(){
    int endIndices[] = new int[2];
    StringToNumericMapper stnm;
    boolean reverse;
    if (verticalFill){
      stnm = (StringToNumericMapper)xvalueMapper;
      reverse = xEncoder.isReversed();
    }
    else{
      stnm = (StringToNumericMapper)yvalueMapper;
      reverse = yEncoder.isReversed();
    }
    // Strict < keeps the first minimum and >= keeps the last maximum. If every value is missing,
    // both ends stay at index 0.
    double min = java.lang.Double.MAX_VALUE;
    double max = -java.lang.Double.MAX_VALUE;
    for (int i=0; i<xvalueVar.getValueCount(); i++){
      double mappedVal;
      try{
        mappedVal = stnm.getValue(i);
      }
      catch(MissingValueException mve){
        continue;
      }
      if (mappedVal < min){
        endIndices[0] = i;
        min = mappedVal;
      }
      if (mappedVal >= max){
        endIndices[1] = i;
        max = mappedVal;
      }
    }
    // A reversed axis starts at its largest mapped value.
    return reverse?endIndices[1]:endIndices[0];
  }



   /**
    * Rebuilds the pipe network for this overlay. Returns false, without clearing networkRoot, when
    * variables, ranges or encoders are missing or an encoder map has the wrong type.
    */
   @Override
   public boolean connectNetwork() {
      if (skinType!=0) {
         checkDataSkin();
      }
      if (xvalueVar == null || xRange == null) return false;
      if (yvalueVar == null || yRange == null) return false;
      if (xEncoder == null) return false;

      ColorMapper shapeColorMapping = null;
      ColorMapper shapeFillColorMapping = null;

      ColorMapper lineColorMapping = null;
      NumericMapper lineWidthMapper = null;
      NumericMapper linePatternMapper = null;
      NumericMapper sizeMapper = null;
      NumericVector fontSizeVector = null;

      NumericMapper xUpperErrorMapper = null;
      NumericMapper xLowerErrorMapper = null;
      NumericMapper yUpperErrorMapper = null;
      NumericMapper yLowerErrorMapper = null;

      ContinuousRangeToNumericMapper xvalueMapper2 = null;
      ContinuousRangeToNumericMapper yvalueMapper2 = null;
      BrokenContinuousRangeToNumericMap xmap2 = null;
      BrokenContinuousRangeToNumericMap ymap2 = null;
      NumericPipe xOffsetPos2 = null;
      NumericPipe yOffsetPos2 = null;

      double barWidthValue = 0.0;
      // map is reused for every encoder below; each block reassigns it before use.
      ValueMap map = xEncoder.getValueMap();
      if ( xEncoder instanceof BrokenPositionEncoder) {
         xmap2 = ((BrokenPositionEncoder)xEncoder).getBrokenValueMap();
         xvalueMapper2 = new ContinuousRangeToNumericMapper();
      }
      double xCategoryOffsetValue = 0.0;
      double yCategoryOffsetValue = 0.0;
      // -1 marks "no discrete slot". The marker size code tests for it before using a slot width.
      double discreteSizeX = -1.0;
      double discreteSizeY = -1.0;
      if (numericX) {
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
            xvalueMapper = new ContinuousRangeToNumericMapper();
         }

         // X jitter runs here only when the cluster code will not handle it. With group display 0
         // and clustering on X, the cluster code jitters the clustered positions instead. Jitter
         // type 2 never jitters X.
         if (jitter && (resolveJitterType() != JITTER_Y) && ((getGroupDisplayInUse() != 0) || (!clusterByX))) {
            double intvl = getMinimumInterval(Roles.XVALUE);
            if (intvl != 0.0) {
               double stride = getDefaultIntervalClusterSize( intvl, xEncoder, false);
               // maxJitter is a fraction of the output span. Example: stride 40 over an output
               // span of 400 gives 0.1, which is then scaled by resolveJitterWidth().
               double maxJitter = stride / (xEncoder.getOutputMax() - xEncoder.getOutputMin());
               
               xvalueMapper = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
               ((JitteredContinuousRangeToNumericMapper)xvalueMapper).setSeed(1234567);
               if (xvalueMapper2 != null) {
                  xvalueMapper2 = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
                  ((JitteredContinuousRangeToNumericMapper)xvalueMapper2).setSeed(1234567);
               }
            }
         }

         ((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)map);
         if (xvalueMapper2 != null) {
            xvalueMapper2.setMap(xmap2);
            xOffsetPos2 = xvalueMapper2;
         }
         if (vectorVisible) {
            voxMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper)voxMapper).setMap((ContinuousRangeToNumericMap)map);
         }
         double min = ((ContinuousRangeToNumericMapper)xvalueMapper).getOutputMin();
         double max = ((ContinuousRangeToNumericMapper)xvalueMapper).getOutputMax();

         if (groupVar != null && getGroupDisplayInUse() == 0 && clusterByX) {
            double intvl = getMinimumInterval(Roles.XVALUE);
            if (intvl == 0.0) {
               // With no minimum interval the stride is a quarter of the encoder limits. Example:
               // limits 0..100 give 25.
               strideX = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) * 0.25;
            } else {
               strideX = getDefaultIntervalClusterSize( intvl, xEncoder, false);
            }
         } else {
            // Without clustering, the stride is a tenth of the output span. Example: output 0..500
            // gives 50.
            strideX = (max-min) * 0.1;
         }

      } else {
         if (!(map instanceof StringToNumericMap)) return false;
         if (!(xvalueMapper instanceof StringToNumericMapper)) {
            xvalueMapper = new StringToNumericMapper();
         }
         ((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)map);

         // On a string X axis only jitter type 1 jitters here, and only when the cluster code is
         // not in charge of X.
         if (jitter && (resolveJitterType() == JITTER_X) && ((getGroupDisplayInUse() != 0) || (!clusterByX))) {
            xvalueMapper = getJitterMapper (Roles.XVALUE, true);
         }

         if (vectorVisible) {
            voxMapper = new StringToNumericMapper();
            ((StringToNumericMapper)voxMapper).setMap((StringToNumericMap)map);
         }
         // On a string axis the stride is the category spacing. Example: stride 60 with barWidth
         // 0.85 gives barWidthValue 51.
         strideX = ((StringToNumericMap)map).getStrideValue();
         if (plotType == LINE_TYPE) {
            barWidthValue = barWidth * strideX;
         }
         // Example: discreteOffset 0.2 with stride 60 gives 12, or -12 on a reversed axis, so the
         // shift keeps its side relative to category order. Numeric axes keep an offset of 0.
         xCategoryOffsetValue = discreteOffset * strideX;
         if (xEncoder.isReversed()) xCategoryOffsetValue = -xCategoryOffsetValue;
         
         
         discreteSizeX = strideX;
      }


      if (yEncoder == null) return false;
      map = yEncoder.getValueMap();
      if ( yEncoder instanceof BrokenPositionEncoder) {
         ymap2 = ((BrokenPositionEncoder)yEncoder).getBrokenValueMap();
         yvalueMapper2 = new ContinuousRangeToNumericMapper();
      }

      if (numericY) {
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
            yvalueMapper = new ContinuousRangeToNumericMapper();
         }

         // Y jitter is skipped for type 1. It also follows the clustering rule mirrored from X:
         // when clustering on Y with group display 0, the cluster code jitters instead.
         if (jitter && (resolveJitterType() != JITTER_X) && ((getGroupDisplayInUse() != 0) || (clusterByX))) {
            double intvl = getMinimumInterval(Roles.YVALUE);
            if (intvl != 0.0) {
               double stride = getDefaultIntervalClusterSize( intvl, yEncoder, false);
               // Y uses half the stride. Example: stride 40 over a span of 400 gives 0.05 before
               // resolveJitterWidth() scales it.
               double maxJitter = stride * 0.5 / (yEncoder.getOutputMax() - yEncoder.getOutputMin());
               yvalueMapper = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
               ((JitteredContinuousRangeToNumericMapper)yvalueMapper).setSeed(7654321);
               if (yvalueMapper2 != null) {
                  yvalueMapper2 = new JitteredContinuousRangeToNumericMapper (resolveJitterWidth() * maxJitter);
                  ((JitteredContinuousRangeToNumericMapper)yvalueMapper2).setSeed(7654321);
               }
            }
         }
         ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)map);
         if (yvalueMapper2 != null) {
            yvalueMapper2.setMap(ymap2);
            yOffsetPos2 = yvalueMapper2;
         }

         baseMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)baseMapper).setMap((ContinuousRangeToNumericMap)map);
         if (vectorVisible) {
            voyMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper)voyMapper).setMap((ContinuousRangeToNumericMap)map);
         }
         double min = ((ContinuousRangeToNumericMapper)yvalueMapper).getOutputMin();
         double max = ((ContinuousRangeToNumericMapper)yvalueMapper).getOutputMax();

         if (groupVar != null && getGroupDisplayInUse() == 0 && !clusterByX) {
            double intvl = getMinimumInterval(Roles.YVALUE);
            if (intvl == 0.0) {
               strideY = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) * 0.25;
            } else {
               strideY = getDefaultIntervalClusterSize( intvl, yEncoder, false);
            }
         } else {
            strideY = (max-min) * 0.1;
         }

      } else {
         if (!(map instanceof StringToNumericMap)) return false;
         if (!(yvalueMapper instanceof StringToNumericMapper)) {
            yvalueMapper = new StringToNumericMapper();
         }
         ((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)map);

         if (jitter && (resolveJitterType() == JITTER_Y) && ((getGroupDisplayInUse() != 0) || (clusterByX))) {
            yvalueMapper = getJitterMapper (Roles.YVALUE, true);
         }

         baseMapper = new StringToNumericMapper();
         ((StringToNumericMapper)baseMapper).setMap((StringToNumericMap)map);
         if (vectorVisible) {
            voyMapper = new StringToNumericMapper();
            ((StringToNumericMapper)voyMapper).setMap((StringToNumericMap)map);
         }
         strideY = ((StringToNumericMap)map).getStrideValue();
         if (plotType == LINE_TYPE) {
            barWidthValue = barWidth * strideY;
         }
         yCategoryOffsetValue = discreteOffset * strideY;
         if (yEncoder.isReversed()) yCategoryOffsetValue = -yCategoryOffsetValue;
         
         discreteSizeY = strideY;
      }

      // Stays 0 unless plotType is 5 on a string axis, because barWidthValue is 0 otherwise.
      double lineOffsetValue = getLineTopOffset(barWidthValue);

      if (lineColorVar != null && lineColorEncoder != null) {
         if (gradientLineColor) {
            map = lineColorEncoder.getValueMap();
            lineColorMapping = new ContinuousRangeToColorMapper();
            ((ContinuousRangeToColorMapper)lineColorMapping).input.connectFrom(((NumericVariable)lineColorVar).value);
            ((ContinuousRangeToColorMapper)lineColorMapping).setMap((ContinuousRangeToColorMap)map);
            lineColorMapping.setReplaceMissingValues (true);
            lineColorMapping.setMissingReplacement (missingGradientColor);
         } else {
            // Discrete line colors. Each unique value takes its color from colorList by string
            // value. When an index variable exists, it instead takes colorArray at the 1-based
            // index of the first observation with that value. Example: index 7 with 5 colors gives
            // idx 6 and 6 % 5 = 1, the second color. Index values are expected to be 1 or greater.
            HashMap lcht = lineColorEncoder.colorList;
            Color[] lcl = lineColorEncoder.colorArray;
            if (numericLineColor) {
               lineColorMapping = new NumericToColorMapper();
               ((NumericToColorMapper)lineColorMapping).input.connectFrom(((NumericVariable)lineColorVar).value);
               ((NumericToColorMapper)lineColorMapping).setReplaceMissingValues (true);
            } else {
               lineColorMapping = new StringToColorMapper();
               ((StringToColorMapper)lineColorMapping).input.connectFrom(((StringVariable)lineColorVar).value);
               ((StringToColorMapper)lineColorMapping).setReplaceMissingValues (true);
            }
            for (int i=0; i<lineColorVar.getUniqueValueCount(); i++) {
               Color c;
               if (lineColorVar != null) {
                  if (cIndexVar==null && lcIndexVar==null) {
                     try {
                        String lcval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
                        c = (Color)lcht.get(lcval);
                     } catch (MissingValueException e) {
                        // A missing unique value falls back to the line style color. Below, that
                        // color is registered as the replacement for that particular missing code.
                        c = applyDataTransparency(lineStyle.getColor());
                     }
                  } else {
                     Variable indexVar = lcIndexVar != null? lcIndexVar : cIndexVar;
                     int obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(i);
                     try {
                        int idx = (int)((NumericVariable)indexVar).value.getValue(obs) - 1;
                        c = applyDataTransparency(lcl[idx%lcl.length]);
                     } catch (MissingValueException e) {
                        c = applyDataTransparency(lineStyle.getColor());
                     }
                  }
               } else {
                  c = applyDataTransparency(lineStyle.getColor());
               }
               // A MissingValueException on the unique value routes the color to
               // setMissingReplacement for that missing code instead of add.
               if (numericLineColor) {
                  try {
                     double gval = ((NumericVariable)lineColorVar).uniqueValue.getValue(i);
                     ((NumericToColorMapper)lineColorMapping).add (gval,c);
                  } catch (MissingValueException e) {
                     ((NumericToColorMapper)lineColorMapping).setMissingReplacement(c, e.getMissingValue());
                  }
               } else {
                  try {
                     String gval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
                     ((StringToColorMapper)lineColorMapping).add(gval,c);
                  } catch (MissingValueException e) {
                     ((StringToColorMapper)lineColorMapping).setMissingReplacement(c, e.getMissingValue());
                  }
               }
            }
         }
      }

      if (lineVar != null && lineEncoder != null) {
         LineAttrs[] ll = null;
         HashMap ht = null;
         if (lineVar != null) {
            ht = lineEncoder.styleList;
            ll = lineEncoder.styleArray;
         }
         if (numericLine) {
            lineWidthMapper = new DiscreteRangeToNumericMapper();
            linePatternMapper = new DiscreteRangeToNumericMapper();
            ((DiscreteRangeToNumericMapper)lineWidthMapper).input.connectFrom(((NumericVariable)lineVar).value);
            ((DiscreteRangeToNumericMapper)linePatternMapper).input.connectFrom(((NumericVariable)lineVar).value);
            ((DiscreteRangeToNumericMapper)lineWidthMapper).setReplaceMissingValues(true);
            ((DiscreteRangeToNumericMapper)linePatternMapper).setReplaceMissingValues(true);
         } else {
            lineWidthMapper = new StringToNumberMapper();
            linePatternMapper = new StringToNumberMapper();
            ((StringToNumberMapper)lineWidthMapper).input.connectFrom(((StringVariable)lineVar).value);
            ((StringToNumberMapper)linePatternMapper).input.connectFrom(((StringVariable)lineVar).value);
            ((StringToNumberMapper)lineWidthMapper).setReplaceMissingValues(true);
            ((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);
            ((StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
            ((StringToNumberMapper)linePatternMapper).setLabelMissingValues(true);
         }
         // One entry per unique line value. Only the pattern varies per value. The width
         // registered for every value is lineStyle's width.
         for (int i=0; i<lineVar.getUniqueValueCount(); i++) {
            LineAttrs ls;
            if (lineVar != null) {
               if (lIndexVar==null) {
                  try {
                     String lval = ((StringVariable)lineVar).uniqueValue.getValue(i);
                     ls = (LineAttrs)ht.get(lval);
                  } catch (MissingValueException e) {
                     ls = lineStyle;
                  }
               } else {
                  int obs = ((StringVariable)lineVar).getFirstOccurringValueIndex(i);
                  try {
                     int idx = (int)((NumericVariable)lIndexVar).value.getValue(obs) - 1;
                     // The pattern comes from styleArray at the 1-based index, wrapped by modulo
                     // as for colors.
                     ls = ll[idx%ll.length];
                  } catch (MissingValueException e) {
                     ls = lineStyle;
                  }
               }
            } else {
               ls = lineStyle;
            }
            if (numericLine) {
               try {
                  double gval = ((NumericVariable)lineVar).uniqueValue.getValue(i);
                  ((DiscreteRangeToNumericMapper)lineWidthMapper).add (gval,new Double(lineStyle.getWidth()));
                  ((DiscreteRangeToNumericMapper)linePatternMapper).add (gval,new Double(ls.getLinePattern()));
               } catch (MissingValueException e) {
                  ((DiscreteRangeToNumericMapper)lineWidthMapper).setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
                  ((DiscreteRangeToNumericMapper)linePatternMapper).setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
               }
            } else {
               try {
                  String gval = ((StringVariable)lineVar).uniqueValue.getValue(i);
                  ((StringToNumberMapper)lineWidthMapper).add (gval,new Double(lineStyle.getWidth()));
                  ((StringToNumberMapper)linePatternMapper).add (gval,new Double(ls.getLinePattern()));
               } catch (MissingValueException e) {
                  ((StringToNumberMapper)lineWidthMapper).setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
                  ((StringToNumberMapper)linePatternMapper).setMissingReplacement(ls.getLinePattern(), e.getMissingValue());
               }
            }
         }
      }
      
      NumericVector thicknessVector = null;
      
      if (thicknessVar != null && !useLineThickness) {

         if (plotType == VECTOR_TYPE) {
            thicknessVector = new NumericVector();
            // thicknessMaxResponse is used when set, otherwise the column max from the model.
            double maxValue = !Double.isNaN(thicknessMaxResponse)? thicknessMaxResponse : model.getColumnMax(Roles.THICKNESS);
            for (int i=0; i<thicknessVar.getValueCount(); i++) {
               try {
                  double t = ((NumericVariable)thicknessVar).value.getValue(i);
                  if (t<=0.0) {
                     thicknessVector.addValue (Double.NaN);
                  } else {
                     // Thickness scales linearly to maxThickness, is clamped to [minThickness,
                     // maxThickness], then rounded by +0.5 and truncation. Example: t=3, maxValue
                     // 12, maxThickness 10 give 2.5, stored as 3. Zero, negative or missing values
                     // store NaN.
                     double ls = maxThickness * t / maxValue;
                     ls = Math.max (minThickness,ls);
                     ls = Math.min (maxThickness,ls);
                     thicknessVector.addValue((int)(ls+0.5));
                  }
               } catch (MissingValueException mve) {
                  thicknessVector.addValue (Double.NaN);
               }
            }
         } else if (groupVar!=null) {
            // With a group variable, each group value gets getLineThickness(i) in unique-value
            // order. A missing group value gets the line style width.
            lineWidthMapper = new StringToNumberMapper();
            ((StringToNumberMapper)lineWidthMapper).input.connectFrom(stringGroupVar.value);
            ((StringToNumberMapper)lineWidthMapper).setReplaceMissingValues(true);
            ((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);

            for (int i=0; i<stringGroupVar.getUniqueValueCount(); i++) {
               try {
                  String gval = stringGroupVar.uniqueValue.getValue(i);
                  ((StringToNumberMapper)lineWidthMapper).add (gval,new Double(getLineThickness(i)));
               } catch (MissingValueException e) {
                  ((StringToNumberMapper)lineWidthMapper).setMissingReplacement(lineStyle.getWidth(), e.getMissingValue());
               }
            }
         }
      }

      if (shapeColorVar != null && shapeColorEncoder != null) {
         // The cIndexVar field is swapped for scIndexVar during this block so the shared lookups
         // use the shape-color index. It is restored when the block ends, so code after it sees
         // the original.
         Variable indexVar = cIndexVar;
         if (scIndexVar != null) cIndexVar = scIndexVar;

         Color cl[] = shapeColorEncoder.colorArray;
         if (cIndexVar != null && cl != null) {
            shapeColorMapping = new DiscreteRangeToColorMapper();
            NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];

            for (int i=0; i<cIndexVar.getUniqueValueCount(); i++) {
               // Falls back to the loop position when the index value cannot be read. cidx
               // likewise falls back to 0, the first color.
               int idx = i;
               try {
                  idx = (int)((NumericVariable)cIndexVar).uniqueValue.getValue(i) - 1;
               } catch (Exception ex) {}
               int cidx = 0;
               try {
                  int obs = ((NumericVariable)cIndexVar).getFirstOccurringValueIndex(i);
                  // The color is taken from the index at the first observation that has this
                  // observation's color value. All observations sharing a color value therefore
                  // get one color, even when their index values differ.
                  String cval = ((StringVariable)shapeColorVar).value.getValue(obs);
                  int index = getUniqueValueIndex(shapeColorVar,cval);
                  obs = ((StringVariable)shapeColorVar).getFirstOccurringValueIndex(index);
                  cidx = (int)((NumericVariable)cIndexVar).value.getValue(obs) - 1;
               } catch (Exception ex) {}

               // idx+1 turns the zero-based index back into the 1-based index value, so each
               // segment matches exactly one value of cIndexVar. Example: index value 4 gives idx
               // 3, segment [4,4], color cl[cidx % cl.length].
               rs[i] = new NumericRangeSegment (idx+1, idx+1, false, false, applyDataTransparency(cl[cidx%cl.length],markerTransparency));
            }

            ((DiscreteRangeToColorMapper)shapeColorMapping).setRangeSegments(rs);
            ((DiscreteRangeToColorMapper)shapeColorMapping).input.connectFrom(((NumericVariable)cIndexVar).value);
         } else {
            map = shapeColorEncoder.getValueMap();
            if (numericShapeColor) {
               // Continuous maps give a gradient and discrete maps give fixed colors. Any other
               // map type stops the connection with false.
               if (map instanceof ContinuousRangeToColorMap) { 
                  shapeColorMapping = new ContinuousRangeToColorMapper();
                  ((ContinuousRangeToColorMapper)shapeColorMapping).setMap((ContinuousRangeToColorMap)map);
                  
                  // Missing values in a gradient are drawn in missingGradientColor, which is black
                  // unless set.
                  if (gradientMarkerColor) {
                     shapeColorMapping.setReplaceMissingValues (true);
                     shapeColorMapping.setMissingReplacement (missingGradientColor);
                  }
   
               } else if ((Object)map instanceof DiscreteRangeToColorMap) {
                  shapeColorMapping = new DiscreteRangeToColorMapper();
                  ((DiscreteRangeToColorMapper)shapeColorMapping).setMap((DiscreteRangeToColorMap)(Object)map);
               } else {
                  return false;
               }
            } else {
               if (!(map instanceof StringToColorMap)) return false;
               shapeColorMapping = new StringToColorMapper();
               ((StringToColorMapper)shapeColorMapping).setMap((StringToColorMap)map);
            }
         }
         cIndexVar = indexVar;
      }

      if (shapeFillColorVar != null && shapeFillColorEncoder != null) {
         // Same field swap as for marker colors, restored when the block ends.
         Variable indexVar = cIndexVar;
         if (scIndexVar != null) cIndexVar = scIndexVar;
         if (cIndexVar != null) {
            shapeFillColorMapping = new DiscreteRangeToColorMapper();
            NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];
            Color cl[] = shapeFillColorEncoder.colorArray;
            for (int i=0; i<cIndexVar.getUniqueValueCount(); i++) {
               int idx = i;
               try {
                  idx = (int)((NumericVariable)cIndexVar).uniqueValue.getValue(i) - 1;
               } catch (Exception ex) {}
               int cidx = 0;
               try {
                  int obs = ((NumericVariable)cIndexVar).getFirstOccurringValueIndex(i);
                  String cval = ((StringVariable)shapeFillColorVar).value.getValue(obs);
                  int index = getUniqueValueIndex(shapeFillColorVar,cval);
                  obs = ((StringVariable)shapeFillColorVar).getFirstOccurringValueIndex(index);
                  cidx = (int)((NumericVariable)cIndexVar).value.getValue(obs) - 1;
               } catch (Exception ex) {}
               // Fill colors follow the same first-occurrence rule as marker colors, so one color
               // value always maps to one fill.
               rs[i] = new NumericRangeSegment (idx+1, idx+1, false, false, applyDataTransparency(cl[cidx%cl.length],markerTransparency));
            }
            ((DiscreteRangeToColorMapper)shapeFillColorMapping).setRangeSegments(rs);
            ((DiscreteRangeToColorMapper)shapeFillColorMapping).input.connectFrom(((NumericVariable)cIndexVar).value);
         } else {
            map = shapeFillColorEncoder.getValueMap();
            if (numericShapeFillColor) {
               if (map instanceof ContinuousRangeToColorMap) {
                  shapeFillColorMapping = new ContinuousRangeToColorMapper();
                  ((ContinuousRangeToColorMapper)shapeFillColorMapping).setMap((ContinuousRangeToColorMap)map);
                  if (gradientMarkerColor) {
                     shapeFillColorMapping.setReplaceMissingValues (true);
                     shapeFillColorMapping.setMissingReplacement (missingGradientColor);
                  }
               } else if ((Object)map instanceof DiscreteRangeToColorMap) {
                  shapeFillColorMapping = new DiscreteRangeToColorMapper();
                  ((DiscreteRangeToColorMapper)shapeFillColorMapping).setMap((DiscreteRangeToColorMap)(Object)map);
               } else {
                  return false;
               }
            } else {
               if (!(map instanceof StringToColorMap)) return false;
               shapeFillColorMapping = new StringToColorMapper();
               ((StringToColorMapper)shapeFillColorMapping).setMap((StringToColorMap)map);
            }
         }
         cIndexVar = indexVar;
      }

      // Reset on every call, so a mapper from an earlier connection does not survive once the
      // shape variable is gone.
      shapeMapper = null;
      if (shapeVar != null && shapeEncoder != null) {
         if (sIndexVar != null) {
            shapeMapper = new DiscreteRangeToNumericMapper();
            NumericRangeSegment rs[] = new NumericRangeSegment[sIndexVar.getUniqueValueCount()];
            int sl[] = shapeEncoder.shapeArray;
            for (int i=0; i<sIndexVar.getUniqueValueCount(); i++) {
               int idx = i;
               try {
                  idx = (int)((NumericVariable)sIndexVar).uniqueValue.getValue(i) - 1;
               } catch (Exception ex) {}
               int sidx = 0;
               try {
                  int obs = ((NumericVariable)sIndexVar).getFirstOccurringValueIndex(i);
                  String sval = ((StringVariable)shapeVar).value.getValue(obs);
                  int index = getUniqueValueIndex(shapeVar,sval);
                  obs = ((StringVariable)shapeVar).getFirstOccurringValueIndex(index);
                  // Resolves the shape through the first observation with the same shape value,
                  // like the color index blocks.
                  sidx = (int)((NumericVariable)sIndexVar).value.getValue(obs) - 1;
               } catch (Exception ex) {}
               // The shape number is carried as a Double payload of a single-value range [idx+1,
               // idx+1].
               rs[i] = new NumericRangeSegment (idx+1, idx+1, false, false, new Double(sl[sidx%sl.length]));
            }

            ((DiscreteRangeToNumericMapper)shapeMapper).setRangeSegments(rs);
            ((DiscreteRangeToNumericMapper)shapeMapper).input.connectFrom(((NumericVariable)sIndexVar).value);
         } else {
            map = shapeEncoder.getValueMap();
            if (numericShape) {
               if (!((Object)map instanceof DiscreteRangeToNumericMap)) return false;
               shapeMapper = new DiscreteRangeToNumericMapper();
               ((DiscreteRangeToNumericMapper)shapeMapper).setMap((DiscreteRangeToNumericMap)(Object)map);
            } else {
               if (!(map instanceof StringToNumberMap)) return false;
               shapeMapper = new StringToNumberMapper();
               ((StringToNumberMapper)shapeMapper).setMap((StringToNumberMap)map);
            }
         }
      }

      sizeMapper = null;
      fontSizeVector = null;
      if (sizeVar != null && numericSize) {
         if (plotType == TEXT_TYPE) {
            fontSizeVector = new NumericVector();
            // sizeMaxResponse == sizeMaxResponse is false only for NaN, so an unset maximum falls
            // back to the model column max.
            double maxValue = (sizeMaxResponse == sizeMaxResponse)? sizeMaxResponse : model.getColumnMax(Roles.SIZE);
            for (int i=0; i<sizeVar.getValueCount(); i++) {
               try {
                  double s = ((NumericVariable)sizeVar).value.getValue(i);
                  if (s<0) {
                     fontSizeVector.addValue (Double.NaN);
                  } else {
                     // Font size scales linearly to maxFontSize and is clamped to [minFontSize,
                     // maxFontSize], without rounding. Example: s=5 with maxValue 20 gives 5.25,
                     // raised to 7; s=20 gives 21. Zero gives minFontSize; negative or missing
                     // values store NaN.
                     double fs = maxFontSize * s / maxValue;
                     fs = Math.max (minFontSize,fs);
                     fs = Math.min (maxFontSize,fs);
                     fontSizeVector.addValue(fs);
                  }
               } catch (MissingValueException mve) {
                  fontSizeVector.addValue (Double.NaN);
               }
            }
         } else {

            // Normalizes the size variable over its own min and max to 0..1. markerSizeCalculator
            // then stretches that onto the marker size limits.
            sizeMapper = new ContinuousRangeToNumericMapper();
            double inMin = ((NumericVariable)sizeVar).getMin();
            double inMax = ((NumericVariable)sizeVar).getMax();

            ((ContinuousRangeToNumericMapper)sizeMapper).setInputMin(inMin);
            ((ContinuousRangeToNumericMapper)sizeMapper).setInputMax(inMax);

            ((ContinuousRangeToNumericMapper)sizeMapper).setOutputMin(0.0);
            ((ContinuousRangeToNumericMapper)sizeMapper).setOutputMax(1.0);
         }

      }

      xUpperErrorMapper = null;
      if (xUpperErrorVar != null && xEncoder != null) {
         map = xEncoder.getValueMap();
         // Error bars need a continuous axis map. A string axis stops the connection with false.
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         xUpperErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)xUpperErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      xLowerErrorMapper = null;
      if (xLowerErrorVar != null && xEncoder != null) {
         map = xEncoder.getValueMap();
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         xLowerErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)xLowerErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      yUpperErrorMapper = null;
      if (yUpperErrorVar != null && yEncoder != null) {
         map = yEncoder.getValueMap();
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         yUpperErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)yUpperErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      yLowerErrorMapper = null;
      if (yLowerErrorVar != null && yEncoder != null) {
         map = yEncoder.getValueMap();
         if (!(map instanceof ContinuousRangeToNumericMap)) return false;
         yLowerErrorMapper = new ContinuousRangeToNumericMapper();
         ((ContinuousRangeToNumericMapper)yLowerErrorMapper).setMap((ContinuousRangeToNumericMap)map);
      }

      NumericPipe drawCount = null;
      if (freqVar != null) {
         drawCount = ((NumericVariable)freqVar).value;
      }


      // Copies the axis formats onto the value variables, so formatted labels read the same as the
      // axis.
      SASFormat format = xEncoder.getInput().getFormat();
      if (format != null) {
         xvalueVar.setFormat(new GTKFormat(format));
      }
      format = yEncoder.getInput().getFormat();
      if (format != null) {
         yvalueVar.setFormat(new GTKFormat(format));
      }

      if (numericX) {
         ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
         if (xvalueMapper2 != null) {
            xvalueMapper2.input.connectFrom(((NumericVariable)xvalueVar).value);
         }
      } else {
         ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
      }

      if (numericY) {
         ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)yvalueVar).value);
         if (yvalueMapper2 != null) {
            yvalueMapper2.input.connectFrom(((NumericVariable)yvalueVar).value);
         }
      } else {
         ((StringToNumericMapper)yvalueMapper).input.connectFrom(((StringVariable)yvalueVar).value);
      }

      if (shapeColorMapping != null) {
         if (numericShapeColor) {
            if (shapeColorMapping instanceof ContinuousRangeToColorMapper) {
               ((ContinuousRangeToColorMapper)shapeColorMapping).input.connectFrom(((NumericVariable)shapeColorVar).value);
            } else if (shapeColorMapping instanceof DiscreteRangeToColorMapper) {
               ((DiscreteRangeToColorMapper)shapeColorMapping).input.connectFrom(((NumericVariable)shapeColorVar).value);
            }
         } else if (cIndexVar == null && scIndexVar == null){
            ((StringToColorMapper)shapeColorMapping).input.connectFrom(((StringVariable)shapeColorVar).value);
         }
      }

      if (shapeFillColorMapping != null) {
         if (numericShapeFillColor) {
            if (shapeFillColorMapping instanceof ContinuousRangeToColorMapper) {
               ((ContinuousRangeToColorMapper)shapeFillColorMapping).input.connectFrom(((NumericVariable)shapeFillColorVar).value);
            } else if (shapeFillColorMapping instanceof DiscreteRangeToColorMapper) {
               ((DiscreteRangeToColorMapper)shapeFillColorMapping).input.connectFrom(((NumericVariable)shapeFillColorVar).value);
            }
         } else if (cIndexVar == null && scIndexVar == null){
            ((StringToColorMapper)shapeFillColorMapping).input.connectFrom(((StringVariable)shapeFillColorVar).value);
         }
      }

      if (shapeMapper != null) {
         if (numericShape) {
            ((DiscreteRangeToNumericMapper)shapeMapper).input.connectFrom(((NumericVariable)shapeVar).value);
         } else if (sIndexVar==null){
            ((StringToNumberMapper)shapeMapper).input.connectFrom(((StringVariable)shapeVar).value);
         }
      }

      if (sizeMapper != null) {
         if (numericSize) {
            if (sizeMapper instanceof ContinuousRangeToNumericMapper) {
               ((ContinuousRangeToNumericMapper)sizeMapper).input.connectFrom(((NumericVariable)sizeVar).value);
            } else if (sizeMapper instanceof DiscreteRangeToNumericMapper) {
               ((DiscreteRangeToNumericMapper)sizeMapper).input.connectFrom(((NumericVariable)sizeVar).value);
            }
         } else {
            ((StringToNumberMapper)sizeMapper).input.connectFrom(((StringVariable)sizeVar).value);
         }
      }

      if (xUpperErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)xUpperErrorMapper).input.connectFrom(((NumericVariable)xUpperErrorVar).value);
      }
      if (xLowerErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)xLowerErrorMapper).input.connectFrom(((NumericVariable)xLowerErrorVar).value);
      }
      if (yUpperErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)yUpperErrorMapper).input.connectFrom(((NumericVariable)yUpperErrorVar).value);
      }
      if (yLowerErrorMapper != null) {
         ((ContinuousRangeToNumericMapper)yLowerErrorMapper).input.connectFrom(((NumericVariable)yLowerErrorVar).value);
      }

      // The needle base is a constant input, read by both the needle shafts and the baseline.
      if (numericY) {
         double baseVal = getNeedleBaseValue();
         ((ContinuousRangeToNumericMapper)baseMapper).input.setValue(baseVal);
      } else {
         String baseVal = "";
         ((StringToNumericMapper)baseMapper).input.setValue(baseVal);
      }

      // Vector origins come per observation from a numeric origin variable, otherwise from the
      // constant vectorOriginX and vectorOriginY.
      if (vectorVisible) {
         if (numericX) {
            if (xOriginVar instanceof NumericVariable) {
               ((ContinuousRangeToNumericMapper)voxMapper).input.connectFrom(((NumericVariable)xOriginVar).value);
            } else {
               ((ContinuousRangeToNumericMapper)voxMapper).input.setValue(vectorOriginX);
            }
         } else {
            ((StringToNumericMapper)voxMapper).input.setValue("");
         }

         if (numericY) {
            if (yOriginVar instanceof NumericVariable) {
               ((ContinuousRangeToNumericMapper)voyMapper).input.connectFrom(((NumericVariable)yOriginVar).value);
            } else {
               ((ContinuousRangeToNumericMapper)voyMapper).input.setValue(vectorOriginY);
            }
         } else {
            ((StringToNumericMapper)voyMapper).input.setValue("");
         }
      }

      DiscreteAttrMapper msAttrMapper = null;
      DiscreteAttrMapper mcAttrMapper = null;
      DiscreteAttrMapper lcAttrMapper = null;
      DiscreteAttrMapper lpAttrMapper = null;
      DiscreteAttrMapper mfcAttrMapper = null;
      DiscreteAttrMapper mlcAttrMapper = null;
      DiscreteAttrMapper mSizeAttrMapper = null;
      DiscreteAttrMapper mEdgeAttrMapper = null;
      DiscreteAttrMapper lThicknessAttrMapper = null;

      DiscreteAttrMapper tcAttrMapper = null;
      DiscreteAttrMapper fcAttrMapper = null;

      DiscreteAttrMapper groupAttrMapper = null;

      Calculator markerSizeCalculator = null;
      if (sizeMapper != null) {
         // Interpolates marker size from the 0..1 size output. Example: min 5, max 15, mapped 0.3
         // give 8. With min and max both 7, every marker is 7.
         markerSizeCalculator = new Calculator ("inA + inC*(inB-inA)");
         markerSizeCalculator.inA.setValue(minMarkerSize);
         markerSizeCalculator.inB.setValue(maxMarkerSize);
         markerSizeCalculator.inC.connectFrom(sizeMapper);
      }

      // Only plot types 0 to 4 and 6 wire attr mappers. Type 5 and any other value leave every
      // attr mapper null.
      switch (plotType) {

         case SCATTER_TYPE:
            // Without discrete colors or shapes there is nothing for GROUP to carry, so the attr
            // var is dropped.
            if (shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               RangeColorMapper rcm = getGroupRangeMapper();
               // When a range color mapper exists, discrete group wiring is skipped and every attr
               // mapper stays null.
               if (rcm != null) break;
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               // A negative markerTransparency, the default -1, means use dataTransparency.
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);

               // Picks the variable that names GROUP entries: shapeVar first, then shapeColorVar
               // unless colors are a gradient, else groupVar.
               Variable gVar = (shapeVar != null)? shapeVar : (!gradientMarkerColor)? shapeColorVar : groupVar;
               if (gVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)gVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)gVar).formattedValue;
               }

               if (!gradientMarkerColor && shapeColorMapping!=null) {
                  groupAttrMapper.markerColorMapper = shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }

               if (shapeMapper!=null) {
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }

               if (filledOutlinedMarker) {
                  // Filled outlined markers take their outline color from the marker color
                  // mapping. The fill uses the fill mapping when present.
                  groupAttrMapper.lineColorMapper = shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     // Registers the "markerOutline" pipe. lineWidth and the filled-marker loop
                     // later read it by the same key.
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               // When useMarkerSize is set, size is left to the markerScale branch. Edge thickness
               // is mapped only when useMarkerWeight is clear.
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            break;

         case SERIES_TYPE:
            if (lineColorMapping == null && linePatternMapper == null && shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")){
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  // Registers the "line" pipe that lineWidth reads for plot types other than 0.
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }

               if (filledOutlinedMarker) {
                  groupAttrMapper.lineColorMapper = shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            if (lineColorMapping != null) {
               // A dedicated LINECOLORGROUP attr var takes precedence over sharing the GROUP
               // mapper. The same precedence holds for pattern, marker color and symbol below.
               if (hasAttrVar("LINECOLORGROUP")) {
                  lcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper ("LINECOLORGROUP");
                  lcAttrMapper.setLineTransparency(dataTransparency);
                  lcAttrMapper.variable = ((StringVectorVariable)lineColorVar).value;
                  lcAttrMapper.lineColorMapper = lineColorMapping;
               } else if (!gradientLineColor && groupAttrMapper!=null){
                  groupAttrMapper.lineColorMapper = lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
            }
            if (linePatternMapper != null) {
               if (hasAttrVar("LINEPATTERNGROUP")) {
                  lpAttrMapper = (DiscreteAttrMapper) getAttrVarMapper ("LINEPATTERNGROUP");
                  lpAttrMapper.setLineTransparency(dataTransparency);
                  lpAttrMapper.variable = ((StringVectorVariable)lineVar).value;
                  lpAttrMapper.linePatternMapper = linePatternMapper;
               } else if (groupAttrMapper!=null) {
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
            }
            if (shapeColorMapping != null) {
               if (hasAttrVar("MARKERCOLORGROUP")) {
                  mcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("MARKERCOLORGROUP");
                  mcAttrMapper.setMarkerTransparency(dataTransparency);
                  mcAttrMapper.variable = ((StringVectorVariable)shapeColorVar).value;
                  mcAttrMapper.markerColorMapper = shapeColorMapping;
               } else if (!gradientMarkerColor && groupAttrMapper!=null){
                  groupAttrMapper.markerColorMapper = shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }
            }
            if (shapeMapper != null) {
               if (hasAttrVar("MARKERSYMBOLGROUP")) {
                  msAttrMapper = (DiscreteAttrMapper) getAttrVarMapper ("MARKERSYMBOLGROUP");
                  msAttrMapper.setMarkerTransparency(dataTransparency);
                  msAttrMapper.variable = ((StringVectorVariable)shapeVar).value;
                  msAttrMapper.markerSymbolMapper = shapeMapper;
               } else if (groupAttrMapper!=null){
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }
            }
            break;

         case NEEDLE_TYPE:
            if (lineColorMapping == null && linePatternMapper == null && shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")){
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               if (lineColorMapping!=null){
                  groupAttrMapper.lineColorMapper = lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (linePatternMapper!=null){
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }
               if (shapeColorMapping!=null){
                  groupAttrMapper.markerColorMapper = shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }
               if (shapeMapper!=null){
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }
               if (filledOutlinedMarker) {
                  groupAttrMapper.lineColorMapper = shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            break;

         case STEP_TYPE:
            if (lineColorMapping == null && linePatternMapper == null && shapeColorMapping == null && shapeMapper == null) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setMarkerTransparency (markerTransparency<0.0? dataTransparency : markerTransparency);
               groupAttrMapper.setUseMarkerTransparency (useMarkerTransparency);
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               if (lineColorMapping!=null){
                  groupAttrMapper.lineColorMapper = lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (linePatternMapper!=null){
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }
               if (shapeColorMapping!=null){
                  groupAttrMapper.markerColorMapper = shapeColorMapping;
                  mcAttrMapper = groupAttrMapper;
               }
               if (shapeMapper!=null){
                  groupAttrMapper.markerSymbolMapper = shapeMapper;
                  msAttrMapper = groupAttrMapper;
               }
               if (filledOutlinedMarker) {
                  groupAttrMapper.lineColorMapper = shapeColorMapping;
                  mlcAttrMapper = groupAttrMapper;

                  if (shapeFillColorMapping != null) {
                     groupAttrMapper.markerFillColorMapper = shapeFillColorMapping;
                     mfcAttrMapper = groupAttrMapper;
                  }

                  if (!useMarkerOutlineAttrsThickness) {
                     lThicknessAttrMapper = groupAttrMapper;
                     lThicknessAttrMapper.addLineThicknessPipe ("markerOutline", markerOutlineStyle.getWidth());
                  }

               }
               if (!useMarkerSize) {
                  mSizeAttrMapper = groupAttrMapper;
                  mSizeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mSizeAttrMapper.addMarkerSizePipe ("marker", getScaledMarkerSize());
                  mSizeAttrMapper.addMarkerEdgeThicknessPipe ("marker", getScaledMarkerSize(), defaultMarkerWeight);
                  if (sizeMapper != null) {
                     mSizeAttrMapper.markerSizeMapper = markerSizeCalculator;
                  }
               } else if (!useMarkerWeight) {
                  mEdgeAttrMapper = groupAttrMapper;
                  mEdgeAttrMapper.setDataDPIScaleFactor( StatGraph.dataDPIScaleFactor );
                  mEdgeAttrMapper.addMarkerEdgeThicknessPipe ("marker",getScaledMarkerSize(), defaultMarkerWeight, true);
               }
            }
            break;

         case VECTOR_TYPE:
            if (lineColorMapping == null && linePatternMapper == null  ) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
               groupAttrMapper.setLineTransparency (dataTransparency);

               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }

               // Gradient line colors are never handed to the group mapper.
               if (!gradientLineColor && lineColorMapping!=null){
                  groupAttrMapper.lineColorMapper = lineColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (linePatternMapper!=null){
                  groupAttrMapper.linePatternMapper = linePatternMapper;
                  lpAttrMapper = groupAttrMapper;
               }
               if (!useLineThickness) {
                  lThicknessAttrMapper = groupAttrMapper;
                  lThicknessAttrMapper.addLineThicknessPipe ("line", lineStyle.getWidth());
               }
            }
            break;

         case TEXT_TYPE:
            if (shapeColorMapping == null && shapeFillColorMapping == null  ) {
               removeAttrVar ("GROUP");
               break;
            } else if (hasAttrVar("GROUP")) {
               groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");

               groupAttrMapper.setUseFillTransparency (useFillTransparency);
               // A negative fill transparency in markerFillStyle means use dataTransparency.
               groupAttrMapper.setFillTransparency (markerFillStyle.getTransparency()<0.0? dataTransparency : markerFillStyle.getTransparency());
               groupAttrMapper.setLineTransparency (dataTransparency);
               groupAttrMapper.setTextTransparency (dataTransparency);
               if (groupVar instanceof StringVectorVariable) {
                  groupAttrMapper.variable = ((StringVectorVariable)groupVar).formattedValue;
               } else {
                  groupAttrMapper.variable = ((NumericVectorVariable)groupVar).formattedValue;
               }
               if (!gradientMarkerColor && shapeColorMapping!=null){
                  // Text plots color both the text and its outline from the marker color mapping.
                  groupAttrMapper.textColorMapper = shapeColorMapping;
                  tcAttrMapper = groupAttrMapper;

                  groupAttrMapper.lineColorMapper = shapeColorMapping;
                  lcAttrMapper = groupAttrMapper;
               }
               if (!gradientMarkerColor && shapeFillColorMapping!=null){
                  groupAttrMapper.fillColorMapper = shapeFillColorMapping;
                  fcAttrMapper = groupAttrMapper;
               }
            }
            break;

         default:
            break;
      }


      // Cleared only after every mapper has been validated. Any false return above leaves the
      // previous elements in place.
      networkRoot.removeAllElements();

      NumericVector groupPosition = null;
      double groupSize = 0.0;
      boolean clusterJitter = false;
      if (groupVar != null && getGroupDisplayInUse() == 0) {
         groupPosition = new NumericVector();

         boolean jittered = false;
         boolean jitterX = false;
         
         double stride;
         Variable valueVar;
         NumericMapper valueMapper;
         NumericMapper valueMapper2;
         if (clusterByX) {
            stride = strideX;
            valueVar = xvalueVar;
            valueMapper = xvalueMapper;
            valueMapper2 = xvalueMapper2;
            jittered = jitter && ((resolveJitterType() == JITTER_X) || (resolveJitterType() == JITTER_BOTH));
            jitterX = true;
         } else {
            stride = strideY;
            valueVar = yvalueVar; 
            valueMapper = yvalueMapper;
            valueMapper2 = yvalueMapper2; 
            jittered = jitter && ((resolveJitterType() == JITTER_Y) || (resolveJitterType() == JITTER_BOTH));
            jitterX = false;
         }
         

         NumericVector groupPosition2 = null;
         if (valueMapper2 != null) {
            groupPosition2 = new NumericVector();
         }

         // The source model must hold an entry for overlayID. Unboxing a missing entry throws
         // NullPointerException before any position is built.
         int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);

         // Cluster slot width in output units. Example: stride 60, clusterWidth 0.85 and maxGroups
         // 3 give round(17.0) = 17. Math.round makes every slot the same whole number of units.
         groupSize = Math.round(stride * clusterWidth / maxGroups);
         discreteSizeX = groupSize;

         groupVar.getUniqueValueCount();
         for (int i=0; i<valueVar.getValueCount(); i++) {
            try {
               // The value is read only so that a missing value raises MissingValueException. The
               // observation then gets NaN instead of a cluster position.
               if (valueVar instanceof NumericVariable) {
                  ((NumericVariable)valueVar).value.getValue(i);
               }
               int valueCategory = (valueVar instanceof StringVariable)? ((StringVariable)valueVar).category.getValue(i) : ((NumericVariable)valueVar).category.getValue(i);
               double x = valueMapper.getValue(i);
               int groupCategory;
               if (groupVar instanceof NumericVariable) {
                  groupCategory = ((NumericVariable)groupVar).category.getValue(i);
               } else {
                  groupCategory = ((StringVariable)groupVar).category.getValue(i);
               }
               // Centres each cluster on its category position. With n groups in the category, the
               // first slot starts (n/2 - 0.5) group widths before the category, and each group
               // then moves one groupSize per its index in groupCategoryLists. Example with n=3
               // and groupSize 17: the shift is 17, so the slots are x-17, x and x+17. The (int)
               // cast truncates the shift. With n=2 and groupSize 17 the shift is 8, giving x-8
               // and x+9.
               x -= (int)((groupsPerCategory[valueCategory]/2.0 - 0.5)*groupSize);
               // indexOf boxes the category into an Integer and compares by equals. A group
               // category absent from the list gives -1, which puts the point one groupSize before
               // the first slot.
               x += groupSize*groupCategoryLists[valueCategory].indexOf((Object)(groupCategory));
               groupPosition.addValue(x);
            } catch (MissingValueException e) {
               groupPosition.addValue (Double.NaN);
            }
            if (valueMapper2 != null) {
               try {
                  // Read only to detect a missing value in the broken-axis mapping. When present,
                  // the clustered position from groupPosition is copied, not the broken-axis
                  // value.
                  valueMapper2.getValue(i);
                  groupPosition2.addValue(groupPosition.getValue(i));
               } catch (MissingValueException e) {
                  groupPosition2.addValue (Double.NaN);   
               }
            } 
         }

         
         // Jitter on top of clustering. On X it runs for jitter types 1 and 3, on Y for types 2
         // and 3. The jitter mapper takes the clustered positions as its base, and each
         // observation is evaluated once into a fixed vector.
         if (jittered) {
            clusterJitter = true;
            NumericMapper jitterMapper = jitterX? getJitterMapper (Roles.XVALUE, false) : getJitterMapper (Roles.YVALUE, false);
            if (jitterMapper instanceof JitteredStringToNumericMapper) {
               ((JitteredStringToNumericMapper)jitterMapper).position.connectFrom(groupPosition);
            } else {
               ((JitteredContinuousRangeToNumericMapper)jitterMapper).position.connectFrom(groupPosition);   
            }
            // init must come after position is connected and before any getValue. The same mapper
            // is reconnected and re-initialized below for the broken-axis positions.
            jitterMapper.init(new AInitAction());

            
            NumericVector jitteredPos = new NumericVector();
            for (int i=0; i<valueVar.getValueCount(); i++) {
               try {
                  jitteredPos.addValue(jitterMapper.getValue(i));
               } catch (MissingValueException e) {
                  jitteredPos.addValue (Double.NaN);
               }
            }
            // From here on groupPosition is the jittered snapshot. It feeds the offset calculators
            // below, so markers, joins and labels all share these jittered values.
            groupPosition = jitteredPos;
            
            
            if (groupPosition2 != null){
               if (jitterMapper instanceof JitteredStringToNumericMapper) {
                  ((JitteredStringToNumericMapper)jitterMapper).position.connectFrom(groupPosition2);
               } else {
                  ((JitteredContinuousRangeToNumericMapper)jitterMapper).position.connectFrom(groupPosition2);   
               }
               jitterMapper.init(new AInitAction());

               
               NumericVector jitteredPos2 = new NumericVector();
               for (int i=0; i<valueVar.getValueCount(); i++) {
                  try {
                     jitteredPos2.addValue(jitterMapper.getValue(i));
                  } catch (MissingValueException e) {
                     jitteredPos2.addValue (Double.NaN);
                  }
               }
               groupPosition2 = jitteredPos2;
            }
         }
         if (clusterByX) {
            xOffsetPos2 = groupPosition2;
         } else {
            yOffsetPos2 = groupPosition2;
         }
      }

      NumericPipe xOffsetPos;
      if (groupVar != null && getGroupDisplayInUse() == 0 && clusterByX) {
         xOffsetPos = makeOffsetCalculator (xCategoryOffsetValue, groupPosition);
         // On a numeric axis with useMarkerSize, discreteSizeX is -1, so the cluster width does
         // not drive marker size.
         if ((xvalueVar instanceof NumericVariable) && useMarkerSize) {
            discreteSizeX = -1.0;
         } else {
            discreteSizeX = groupSize;
         }
      } else {
         xOffsetPos = makeOffsetCalculator (xCategoryOffsetValue,xvalueMapper);
      }
      NumericPipe yOffsetPos;
      if (groupVar != null && getGroupDisplayInUse() == 0 && !clusterByX) {
         yOffsetPos = makeOffsetCalculator (yCategoryOffsetValue,groupPosition);
         if ((yvalueVar instanceof NumericVariable) && useMarkerSize) {
            discreteSizeY = -1.0;
         } else {
            discreteSizeY = groupSize;
         }
      } else {
         yOffsetPos = makeOffsetCalculator (yCategoryOffsetValue,yvalueMapper);
      }
      // Skipped when the cluster code already froze the jittered positions. Otherwise the jittered
      // mapper is evaluated once per observation, so every element connected to xOffsetPos or
      // yOffsetPos reads the same numbers.
      if (jitter && (!clusterJitter)) {
         // freeze the jittered positions into vectors
         if ((resolveJitterType() != JITTER_Y) && xRange instanceof ContinuousRange) {
            NumericVector nm = new NumericVector();
            NumericVector nm2 = (xOffsetPos2!=null)? new NumericVector() : null;
            // init must run before reading values. A missing value becomes NaN, so the vector
            // keeps one entry per observation.
            xOffsetPos.init(new AInitAction(null));
            if (xOffsetPos2!=null) xOffsetPos2.init(new AInitAction(null));
            for (int i=0; i<xvalueVar.getValueCount(); i++) {
               try {
                  nm.addValue(xOffsetPos.getValue(i));
               } catch (MissingValueException mve) {
                  nm.addValue(Double.NaN);
               }
               if (nm2 != null) {
                  try {
                     nm2.addValue(xOffsetPos2.getValue(i));
                  } catch (MissingValueException mve) {
                     nm2.addValue(Double.NaN);
                  }
               }
            }
            // The offset pipes are replaced by the frozen vectors. Every consumer wired after this
            // point reads the snapshot, not the live mapper.
            xOffsetPos = nm;
            xOffsetPos2 = nm2;
         }
         if ((resolveJitterType() != JITTER_X) && yRange instanceof ContinuousRange) {
            NumericVector nm = new NumericVector();
            NumericVector nm2 = (yOffsetPos2!=null)? new NumericVector() : null;
            yOffsetPos.init(new AInitAction(null));
            if (yOffsetPos2!=null) yOffsetPos2.init(new AInitAction(null));
            for (int i=0; i<yvalueVar.getValueCount(); i++) {
               try {
                  nm.addValue(yOffsetPos.getValue(i));
               } catch (MissingValueException mve) {
                  nm.addValue(Double.NaN);
               }
               if (nm2 != null) {
                  try {
                     nm2.addValue(yOffsetPos2.getValue(i));
                  } catch (MissingValueException mve) {
                     nm2.addValue(Double.NaN);
                  }
               }
            }
            yOffsetPos = nm;
            yOffsetPos2 = nm2;
         }
      }

      boolean addInvisibleMarker = false;

      // joining lines
      if (joinVisible) {

         // bar chart line.
         if (plotType==LINE_TYPE && (barLineAnchor==BOTTOM_START || barLineAnchor==BOTTOM_CENTER)) {
            // For plotType 5 with anchor 2 or 3, this segment runs from the position of 0.0 on the
            // response axis to the first category's value. A missing value leaves its coordinates
            // unset.
            double lineBottomOffset = getLineBottomOffset(barWidthValue);
            LineSegment firstSegment = new LineSegment();
            networkRoot.addElement(firstSegment);
            try {
               NumericMapper resMapper = verticalFill? yvalueMapper : xvalueMapper;
               if ((resMapper) instanceof ContinuousRangeToNumericMapper) {
                  // base is the position of 0.0 on the response axis.
                  double base = ((ContinuousRangeToNumericMapper)resMapper).getValue (0.0);
                  int startIndex = getStartCategoryIndex();
                  if (verticalFill) {
                     firstSegment.beginX.setValue (xvalueMapper.getValue(startIndex) + lineBottomOffset);
                     firstSegment.endX.setValue (xvalueMapper.getValue(startIndex) + lineOffsetValue);
                     firstSegment.beginY.setValue (base);
                     firstSegment.endY.setValue (yvalueMapper.getValue(startIndex));
                  } else {
                     firstSegment.beginY.setValue (yvalueMapper.getValue(startIndex) + lineBottomOffset);
                     firstSegment.endY.setValue (yvalueMapper.getValue(startIndex) + lineOffsetValue);
                     firstSegment.beginX.setValue (base);
                     firstSegment.endX.setValue (xvalueMapper.getValue(startIndex));
                  }
               }
            } catch (MissingValueException mve) {
            }
            firstSegment.color.connectFrom(lineColor);
            firstSegment.lineWidth.connectFrom(lineWidth);
            firstSegment.linePattern.connectFrom(linePattern);
            firstSegment.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         }

         FilledLineConnector connector = null;
         if (joinType==SPLINE) {
            connector = new SplineConnector();
            connector.setSubpixelRendering(subpixelRendering);
            ((SplineConnector)connector).setSkinType(getSkinType());
            ((SplineConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         } else if (joinType==BEZIER) {
            connector = new BezierConnector();
            connector.setSubpixelRendering(subpixelRendering);
            ((BezierConnector)connector).setSkinType(getSkinType());
            ((BezierConnector)connector).setPrecision(smoothPrecision);
            ((BezierConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         } else {
            if (joinType==STEP) {
               connector = new StepConnector();
               ((StepConnector)connector).setSkinType(getSkinType());
               ((StepConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
               ((StepConnector)connector).setJoin(stepJoinVisible);
               if (stepPlacement==STEP_LEFT) {
                  // On a reversed X axis the justification is swapped, so the step keeps its
                  // placement relative to data order.
                  int begin = (xEncoder.isReversed())?1:0;
                  ((StepConnector)connector).setJustification(begin);
               } else if (stepPlacement==STEP_RIGHT) {
                  int end = (xEncoder.isReversed())?0:1;
                  ((StepConnector)connector).setJustification(end);
               } else {
                  ((StepConnector)connector).setJustification (2);
               }
            } else {
               connector = new LineConnector();
               ((LineConnector)connector).setJoinStyle(lineJoinStyle);
               ((LineConnector)connector).setSubpixelRendering(subpixelRendering);
               ((LineConnector)connector).setSkinType(getSkinType());
               ((LineConnector)connector).setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);

               if (isRegressionPlot()) {
                  int granularity = 5;
                  double len = -1;
                  if (xEncoder != null) {
                     len = Math.abs(xEncoder.getOutputMax() - xEncoder.getOutputMin()); 
                  }
                  if (yEncoder != null) {
                     len = Math.max(len, Math.abs(yEncoder.getOutputMax() - yEncoder.getOutputMin()));    
                  }
                  if (len >= 0) {
                     // Granularity is max(5, span / imagemapThreshold). Example: span 3000 gives
                     // 6; span 1000 gives 2, so 5 is used.
                     granularity = (int)Math.max(granularity, len/imagemapThreshold);
                  }
                  ((LineConnector)connector).setMultipleGroup(true);
                  ((LineConnector)connector).setSelectionInterpolationEnabled(true);
                  ((LineConnector)connector).setSelectionInterpolationGranularity(granularity);
               } else {
                  ((LineConnector)connector).setSelectionInterpolationEnabled(false);
               }
            }
         }
         filledLineConnector = connector;
         networkRoot.addElement((Element)connector);
         connector.setMultipleGroup(true);
         connector.setConnectionOrder(connectOrder);
         connector.setSkipMissingOn(skipMiss);
         connector.setMissingGroupOn(missingGroupOn);
         connector.setPresortRequired(true);

         // Spline and Bezier connectors carry no probe. With tooltips on, an invisible marker is
         // added so each point still carries one.
         if ((joinType!=SPLINE) && (joinType!=BEZIER))  {
            connector.setUserData(probe);
         } else {
            if (tooltipEnabled) addInvisibleMarker = true;
         }

         if (plotType==LINE_TYPE) {
            if (verticalFill) {
               // For plotType 5 the line point is shifted by lineOffsetValue along the category
               // axis, matching the markers and labels.
               connector.pointX.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
               connector.pointY.connectFrom(yvalueMapper);
            } else {
               connector.pointX.connectFrom(xvalueMapper);
               connector.pointY.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
            }
         } else {
            connector.pointX.connectFrom(xOffsetPos);
            connector.pointY.connectFrom(yOffsetPos);
         }

         connector.color.connectFrom(lineColor);
         connector.lineWidth.connectFrom(lineWidth);
         connector.linePattern.connectFrom(linePattern);
         connector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         connector.selectEnabled.setValue(selectable);
         // Horizontal fills skip missing values along X instead of Y.
         connector.setSkipMissingOnXAxis (!verticalFill);

         if (groupVar==null){
            // This assigns the groupVar field, which stays set for the rest of this method and for
            // later calls. Lines are then split by line color, or failing that by line pattern,
            // even without a group variable.
            if ((!gradientLineColor) && (lineColorVar!=null)){
               groupVar = lineColorVar;
            }else{
               groupVar = lineVar;
            }
         }

         if (groupVar!=null) {
            if (groupVar instanceof StringVariable) {
               connector.stringGroup.connectFrom(((StringVariable)groupVar).formattedValue);
            } else {
               connector.stringGroup.connectFrom(((NumericVariable)groupVar).formattedValue);
            }
         }

         // fill style of line chart
         connector.fillOn.setValue(fillOn);
         connector.fillColor.setValue(applyDataTransparency(fillStyle));
         // Without spec limits, the subpixel fill runs down to 0.0 under the same X points.
         if(fillOn && !hasSpecLimits() && subpixelRendering){
            connector.pointX2.connectFrom(connector.pointX);
            connector.pointY2.setValue(0.0);
         }

         if (hasSpecLimits()) {
            connector.specificationLimitsOn.setValue(true);
            connector.specificationLimitBelowLowColor.setValue(applyDataTransparency(lowerFillStyle));
            connector.specificationLimitAboveHighColor.setValue(applyDataTransparency(upperFillStyle));

            // Spec limits require continuous mappers on both axes. Any other mapper type fails the
            // cast.
            ContinuousRangeToNumericMapper xMapper =  verticalFill? (ContinuousRangeToNumericMapper)xvalueMapper : (ContinuousRangeToNumericMapper)yvalueMapper;
            ContinuousRangeToNumericMapper yMapper =  verticalFill? (ContinuousRangeToNumericMapper)yvalueMapper : (ContinuousRangeToNumericMapper)xvalueMapper;
            
            if (hasLowerSpecLimit()) {
               double lsl = findLowerSpecLimit();
               if (!Double.isNaN(lsl)) {
                  // Limits are mapped along the category axis, which is X for vertical fills and Y
                  // for horizontal ones.
                  connector.specificationLimitLow.setValue(xMapper.getValue (lsl));
               }
            }
   
            if (hasUpperSpecLimit()) {
               double usl = findUpperSpecLimit();
               if (!Double.isNaN(usl)) {
                  connector.specificationLimitHigh.setValue(xMapper.getValue (usl));
               }
            }

            double origin = yMapper.getValue(0.0);
            if (verticalFill) {
               // Plane(0,1,0,-origin) is the line y - origin = 0, where origin is the position of
               // 0.0 on the response axis. The horizontal case uses x = origin.
               connector.setFillToPlane(new Plane (0.0, 1.0, 0.0, -origin));
            } else {
               connector.setFillToPlane(new Plane (1.0, 0.0, 0.0, -origin));
            }
         }

         if (isArrowHeadOn()) {
            connectArrowHeads(connector);
         }

         //layout.
         if (plLayout != null && (protectedSeries || protectedStep)) {
            // The layout follows the joined positions only when this overlay owns the series or
            // step layout.
            plLayout.x.connectFrom(xOffsetPos);
            plLayout.y.connectFrom(yOffsetPos);
         }

         if (curveLabelVar==null && curveLabelString==null) {
            // Label 1: layout the label for point curve.
            if (isPointCurveLabeled()) {
               pointCurveLabel = new RasterLabel();
               networkRoot.addElement (pointCurveLabel);

               if (defaultMarkerShape >= 0) {
                  // The layout's marker size is used to keep labels off markers. Invisible markers
                  // count as 2 pixels scaled by DPI, so 3 at a factor of 1.5.
                  pclLayout.setMarkerSize(getMarkerSize() + 1);
               } else {
                  pclLayout.setMarkerSize((int)(2 * StatGraph.dataDPIScaleFactor));
               }

               FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
               pclLayout.setFontMetrics(fm);
               pclLayout.label.connectFrom(((StringVariable)pointCurveLabelVar).formattedValue);

               NumericArrayVector candidate = new NumericArrayVector();
               int can = 0;
               boolean stepCenter = ((joinType==STEP) && (stepPlacement==STEP_CENTER));

               // Group i is taken from twoObservations keys in key order. That order must line up
               // with the observations of pointCurveLabelVar.
               Object[] group = twoObservations.keySet().toArray();
               for (int i=0; i<pointCurveLabelVar.getValueCount(); i++) {
                  // Precomputed candidates win over computing one from the curve ends.
                  can = (candidates!=null)? candidates[i] : getCurveCandidate(xvalueMapper, yvalueMapper, (Object[])(twoObservations.get(group[i])), curveLabelPosition, stepCenter);
                  candidate.addValue(new double[] {can});
               }

               pclLayout.candidate.connectFrom(candidate);


               // Calculate x and y
               NumericMapper xMapper;
               if (numericX) {
                  xMapper = new ContinuousRangeToNumericMapper();
                  ((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
                  ((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVectorVariable)pointCurveXVar).value);
               } else {
                  xMapper = new StringToNumericMapper();
                  ((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
                  ((StringToNumericMapper)xMapper).input.connectFrom(((StringVectorVariable)pointCurveXVar).value);
               }


               NumericMapper yMapper;
               if (numericY) {
                  yMapper = new ContinuousRangeToNumericMapper();
                  ((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
                  ((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVectorVariable)pointCurveYVar).value);
               } else {
                  yMapper = new StringToNumericMapper();
                  ((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
                  ((StringToNumericMapper)yMapper).input.connectFrom(((StringVectorVariable)pointCurveYVar).value);
               }

               NumericVector groupPosition2 = null;
               if (groupVar != null && getGroupDisplayInUse() == 0) {
                  groupPosition2 = new NumericVector();

                  Variable valueVar;
                  Variable pointCurveVar;
                  NumericMapper mapper;

                  if (clusterByX) {
                     valueVar = xvalueVar;
                     pointCurveVar = pointCurveXVar;
                     mapper = xMapper;
                  } else {
                     valueVar = yvalueVar; 
                     pointCurveVar = pointCurveYVar;
                     mapper = yMapper;
                  }

                  Object[] groups = twoObservations.keySet().toArray();
 
                  for (int i=0; i<pointCurveVar.getValueCount(); i++) {
                     try {
                        int valueCategory = -1;
                        double x;
                        if (valueVar instanceof StringVariable) {
                           String str = ((StringVariable)pointCurveVar).value.getValue(i);
                           // A linear search for the category index. It stays -1 when no unique
                           // value matches.
                           for (int j=0; j<((StringVariable)valueVar).getUniqueValueCount(); j++) {
                              try {
                                 if (((StringVariable)valueVar).uniqueValue.getValue(j).equals(str)) {
                                    valueCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                              }
                           }
                           x = ((StringToNumericMapper)mapper).getValue(i); 
                        } else {
                           double dVal = ((NumericVariable)pointCurveVar).value.getValue(i);
                           for (int j=0; j<((NumericVariable)valueVar).getUniqueValueCount(); j++) {
                              try {
                                 if (((NumericVariable)valueVar).uniqueValue.getValue(j) == dVal) {
                                    valueCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                              }
                           }
                           x = ((ContinuousRangeToNumericMapper)mapper).getValue(i); 
                        }
                        int groupCategory = -1;
                        if (groupVar instanceof NumericVariable) {
                           for (int j=0; j<((NumericVariable)groupVar).getUniqueValueCount(); j++) {
                              try {
                                 // Numeric group values are compared as String.valueOf(double)
                                 // text, so 2 matches "2.0". A missing value matches missingOption
                                 // for numeric groups and missingCharacter for string groups.
                                 if (String.valueOf(((NumericVariable)groupVar).uniqueValue.getValue(j)).equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                                 if (StatGraph.missingOption.equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              }
                           }
                        } else {
                           for (int j=0; j<((StringVariable)groupVar).getUniqueValueCount(); j++) {
                              try {
                                 if (((StringVariable)groupVar).uniqueValue.getValue(j).equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              } catch (MissingValueException e) {
                                 if (StatGraph.missingCharacter.equals(groups[i])) {
                                    groupCategory = j;
                                    break;
                                 }
                              }
                           }
                        }
                        // Uses the same offset formula as the marker clustering. Point-curve
                        // labels must land on the same cluster slot as their group's points, so
                        // the two formulas have to change together.
                        x -= (int)((groupsPerCategory[valueCategory]/2.0 - 0.5)*groupSize);
                        x += groupSize*groupCategoryLists[valueCategory].indexOf((Object)(groupCategory));
                        groupPosition2.addValue(x);
                     } catch (MissingValueException e) {
                     }                  
                  }
               }

               // x
               if (groupVar != null && getGroupDisplayInUse() == 0 && clusterByX) {
                  pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, groupPosition2));
               } else {
                  pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue,xMapper));
               }
               

               // y
               if (groupVar != null && getGroupDisplayInUse() == 0 && !clusterByX) {
                  pclLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, groupPosition2));
               } else {
                  pclLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, yMapper));
               }
               


               // Calculate the label colors.
               ColorVector cv = null;
               if (lineColorVar != null && lineColorMapping != null) {
                  cv = new ColorVector();

                  HashMap lcht = lineColorEncoder.colorList;
                  Color[] lclrs = lineColorEncoder.colorArray;

                  // Gradient label colors are evaluated once into a ColorVector, one per label.
                  if (gradientLineColor) {
                     ColorProperty cvGradient = new ColorProperty();
                     ContinuousRangeToColorMapper cvMapper = new ContinuousRangeToColorMapper();
                     cvMapper.input.connectFrom(((NumericVariable)pointCurveColorVar).value);
                     cvMapper.setMap((ContinuousRangeToColorMap)lineColorEncoder.getValueMap());
                     cvMapper.setReplaceMissingValues (true);
                     cvMapper.setMissingReplacement (missingGradientColor);

                     //connect with color response mapping
                     if (hasAttrVar("COLORRESPONSE")) {
                        RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                        double  min = cvMapper.getInputMin();
                        double  max = cvMapper.getInputMax();
                        // createColorMapper returns an error string on failure. The raw color
                        // mapping is then used and a warning printed. The same pattern recurs for
                        // markers, labels and error bars.
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                           cvGradient.connectFrom(cvMapper);
                           StatGraph.printWarning(error);
                        } else {
                           mapper.setTransparency(dataTransparency);
                           mapper.variable = cvMapper.input;
                           cvGradient.connectFrom(mapper.color);
                        }
                     } else {
                        cvGradient.connectFrom(cvMapper);
                     }
                     cvGradient.init(new AInitAction(null));
                     int n = pointCurveColorVar.getValueCount();
                     try {
                        for (int i=0; i<n; i++) {
                           cv.addValue(cvGradient.getValue(i));
                        }
                     } catch (MissingValueException e) {}
                  }

                  else
                  {
                     Color c;
                     int n = pointCurveColorVar.getValueCount();
                     try {
                        for (int i=0; i<n; i++) {
                           String v = ((StringVariable)pointCurveColorVar).value.getValue(i);
                           // Color precedence: the line-color attr mapper first, then colorList by
                           // value, then the index variable.
                           if (lcAttrMapper != null && ((c = lcAttrMapper.getLineColor(v)) != null)) {
                              cv.addValue(applyDataTransparency(c));
                           } else {
                              if (cIndexVar==null && lcIndexVar==null) {
                                 cv.addValue((Color)lcht.get(v));
                              } else {
                                 Variable indexVar = lcIndexVar != null? lcIndexVar : cIndexVar;
                                 int gindex = getUniqueValueIndex(lineColorVar,v);
                                 int obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(gindex);
                                 try {
                                    int idx = (int)((NumericVariable)indexVar).value.getValue(obs) - 1;
                                    c = applyDataTransparency(lclrs[idx%lclrs.length]);
                                 } catch (MissingValueException e) {
                                    c = applyDataTransparency(lineStyle.getColor());
                                 }
                                 cv.addValue(c);
                              }
                           }
                        }
                     } catch (MissingValueException e) {}
                  }
               }

               if (useCurveLabelColor) {
                  pointCurveLabel.color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
               } else {
                  if (cv != null) {
                     pointCurveLabel.color.connectFrom(cv);
                  } else {
                     pointCurveLabel.color.setValue(applyDataTransparency(lineStyle.getColor()));
                  }
               }
               pointCurveLabel.fontName.setValue(curveLabelStyle.getFont().getName());
               pointCurveLabel.fontSize.setValue(curveLabelStyle.getFont().getSize());
               pointCurveLabel.fontStyle.setValue(curveLabelStyle.getFont().getStyle());
               if (plotType==LINE_TYPE) {
                  if (verticalFill) {
                     // For plotType 5, curve labels shift by lineOffsetValue along the category
                     // axis, like the line itself.
                     pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(makeOffsetCalculator (lineOffsetValue,pclLayout.xpos), pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
                     pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
                  } else {
                     pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(pclLayout.xpos, pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
                     pointCurveLabel.transform.translateY.connectFrom(makeOffsetCalculator(lineOffsetValue,pclLayout.ypos));
                  }
               } else {
                  pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(pclLayout.xpos, pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
                  pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
               }

               pointCurveLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(pclLayout.hAlign));
               pointCurveLabel.verticalJustification.connectFrom(pclLayout.vAlign);
               pointCurveLabel.string.connectFrom(pclLayout.adjustedLabel);
            } else {
               // Without any curve label, networkRoot2 is cleared so no boundary labels are drawn.
               networkRoot2 = null;
            }
         } else {
            // get x and y and adjusted color.
            ColorVector cv = null;
            String[] cLabels;
            Object[] xEnds;
            Object[] yEnds;
            if (curveLabelVar !=null) {
               int nCurves = groupVar.getUniqueValueCount();
               cLabels = new String[nCurves];
               xEnds = new Object[nCurves];
               yEnds = new Object[nCurves];
               String gName = model.getColumnName(Roles.GROUP);
               String lcName = model.getColumnName(Roles.LINECOLOR);
               // When the two model column names match, curves are grouped by lineColorVar.
               Variable var = ((lcName != null) && (gName.equals(lcName)))? lineColorVar : groupVar;

               String[] groups = getCurveEndPoints(var, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
               // Deal with the case when there are missing values in the groupVar (main property)
               int cnt = 0;
               // Curves with a missing end are dropped and the arrays compacted in order. Example:
               // 4 curves with one missing end leave 3, with groups, labels and ends still
               // aligned.
               for (int i=0; i<xEnds.length; i++) {
                  if (xEnds[i]==null || yEnds[i]==null) cnt++;
               }
               if (cnt>0) {
                  int newLen = cLabels.length-cnt;
                  String[] newCLabels = new String[newLen];
                  String[] newGroups = new String[newLen];
                  Object[] newXEnds = new Object[newLen];
                  Object[] newYEnds = new Object[newLen];
                  int idx = 0;

                  for (int i=0; i<xEnds.length; i++) {
                     if (xEnds[i] != null && yEnds[i] != null) {
                        newGroups[idx] = groups[i];
                        newCLabels[idx] = cLabels[i];
                        newXEnds[idx] = xEnds[i];
                        newYEnds[idx] = yEnds[i];
                        idx++;  
                     }
                  }
                  groups = newGroups;
                  cLabels = newCLabels;
                  xEnds = newXEnds;
                  yEnds = newYEnds;
               }

               if (lineColorVar !=null && lineColorMapping!=null) {
                  cv= new ColorVector();
                  HashMap lcht = lineColorEncoder.colorList;
                  Color[] lclrs = lineColorEncoder.colorArray;

                  ColorProperty cp = new ColorProperty();
                  if (gradientLineColor) {
                     //connect with color response mapping
                     if (hasAttrVar("COLORRESPONSE")) {
                        RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

                        double  min = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMin();
                        double  max = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMax();
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                           cp.connectFrom((ColorPipe)lineColorMapping);
                           StatGraph.printWarning(error);
                        } else {
                           mapper.setTransparency(dataTransparency);
                           mapper.variable = ((ContinuousRangeToColorMapper)lineColorMapping).input;
                           cp.connectFrom(mapper.color);
                        }
                     } else {
                        cp.connectFrom((ColorPipe)lineColorMapping);
                     }
                     cp.init(new AInitAction(null));
                  }
                  
                  for(int i=0; i<groups.length; i++) {
                     if (gradientLineColor) {
                        // A gradient takes the color of the group's first observation. A missing
                        // value uses missingGradientColor.
                        int gindex = getUniqueValueIndex(groupVar,groups[i]);
                        int obs = getFirstObs(groupVar, gindex);
                        Color c;
                        try {
                           c = cp.getValue(obs);
                        } catch (MissingValueException e) {
                           c = missingGradientColor;
                        }
                        cv.addValue(c);
                     } else {
                        Color c;
                        if (lcAttrMapper != null ) {
                           c = lcAttrMapper.getLineColor(groups[i]);
                           if (c != null) {
                              cv.addValue(applyDataTransparency(c));
                              continue;
                           }
                        }
                        if (cIndexVar==null && lcIndexVar==null) {
                           cv.addValue((Color)lcht.get(groups[i]));
                        } else {
                           Variable indexVar = lcIndexVar != null? lcIndexVar : cIndexVar;
                           int gindex = getUniqueValueIndex(groupVar, groups[i]);
                           int obs = getFirstObs(groupVar, gindex);
                           try {
                              int idx = (int)((NumericVariable)indexVar).value.getValue(obs) - 1;
                              c = applyDataTransparency(lclrs[idx%lclrs.length]);
                           } catch (MissingValueException e) {
                              c = applyDataTransparency(lineStyle.getColor());
                           }
                           cv.addValue(c);
                        }
                     }
                  }
               }
            } else {
               cLabels = new String[1];
               xEnds = new Object[1];
               yEnds = new Object[1];
               cLabels[0] = curveLabelString;
               if (curveLabelSplit) {
                  cLabels = splitCurveLabels(cLabels);
               }

               getCurveEndPoints (xEnds, yEnds, curveLabelPosition);
            }

            StringVectorVariable clVar = new StringVectorVariable();
            clVar.connectFrom(cLabels);
            
            NumericMapper clXMapper = null;
            NumericMapper clYMapper = null;

            if (numericX) {
               Variable xEndVar = new NumericVectorVariable();
               ((NumericVectorVariable)xEndVar).connectFrom(objects2doubles(xEnds));
               //Calculate x position for the label.
               clXMapper = new ContinuousRangeToNumericMapper();
               ((ContinuousRangeToNumericMapper)clXMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
               ((ContinuousRangeToNumericMapper)clXMapper).input.connectFrom(((NumericVectorVariable)xEndVar).value);
            } else {
               Variable xEndVar = new StringVectorVariable(); 
               ((StringVectorVariable)xEndVar).connectFrom(objects2strings(xEnds));
               //Calculate x position for the label.
               clXMapper = new StringToNumericMapper();
               ((StringToNumericMapper)clXMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
               ((StringToNumericMapper)clXMapper).input.connectFrom(((StringVectorVariable)xEndVar).value);
            }


            //Calculate y position for the label.
            if (numericY) {
               Variable yEndVar = new NumericVectorVariable();
               ((NumericVectorVariable)yEndVar).connectFrom(objects2doubles(yEnds));
               clYMapper = new ContinuousRangeToNumericMapper();
               ((ContinuousRangeToNumericMapper)clYMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
               ((ContinuousRangeToNumericMapper)clYMapper).input.connectFrom(((NumericVectorVariable)yEndVar).value);

            } else {
               Variable yEndVar = new StringVectorVariable();
               ((StringVectorVariable)yEndVar).connectFrom(objects2strings(yEnds));
               clYMapper = new StringToNumericMapper();
               ((StringToNumericMapper)clYMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
               ((StringToNumericMapper)clYMapper).input.connectFrom(((StringVectorVariable)yEndVar).value);

            }

            RasterLabel boundaryLabel = new RasterLabel();
            // Boundary labels live in a second root on the same channel as networkRoot.
            networkRoot2 = new NetworkRoot (networkRoot.getChannel());
            networkRoot2.addElement (boundaryLabel);

            clLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, clXMapper));
            clLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, clYMapper));
            clLayout.label.connectFrom(clVar.value);
            clLayout.closestAxis.connectFrom(curveLabelClosestAxis);

            if (useCurveLabelColor) {
               clLayout.color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
            } else {
               if (cv != null) {
                  clLayout.color.connectFrom(cv);
               } else {
                  clLayout.color.setValue(applyDataTransparency(lineStyle.getColor()));
               }
            }

            boundaryLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(clLayout.xout, clLayout.hAlign, cLabels.length));
            boundaryLabel.transform.translateY.connectFrom(clLayout.yout);

            boundaryLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(clLayout.hAlign));
            boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);
            boundaryLabel.string.connectFrom(clLayout.labelOut);
            boundaryLabel.color.connectFrom(clLayout.labelColor);


            Font fnt = curveLabelStyle.getFont();                           // get font
            boundaryLabel.fontName.setValue(fnt.getFamily());
            boundaryLabel.fontStyle.setValue(fnt.getStyle());
            boundaryLabel.fontSize.setValue(fnt.getSize());
            boundaryLabel.angle.connectFrom(clLayout.angle);
         }

         if (vertexLabelOn) {
            plLayout.setMarkerSize (2);
            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            plLayout.setFontMetrics (fm);
            // Vertex labels show the formatted Y value at the unoffset mapped positions.
            plLayout.label.connectFrom (yvalueVar.formattedValue);
            plLayout.x.connectFrom(xvalueMapper);
            plLayout.y.connectFrom(yvalueMapper);

            RasterLabel label = new RasterLabel ();
            networkRoot.addElement(label);
            label.trimOn.setValue (true);
            label.string.connectFrom (plLayout.adjustedLabel);
            label.transform.translateX.connectFrom (plLayout.xpos);
            label.transform.translateY.connectFrom (plLayout.ypos);
            label.horizontalJustification.connectFrom (plLayout.hAlign);
            label.verticalJustification.connectFrom (plLayout.vAlign);

            if (useLabelColor) {
               label.color.setValue (applyDataTransparency(labelStyle.getColor()));
            } else {
               label.color.connectFrom (lineColor);
            }
            label.fontName.setValue (labelStyle.getFont().getName());
            label.fontSize.setValue (labelStyle.getFont().getSize());
            label.fontStyle.setValue (labelStyle.getFont().getStyle());
         }
      }

      // add needle shafts
      if (needleVisible) {
         LineSegment needle = new LineSegment();
         needle.setSkinType(getSkinType());
         needle.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         networkRoot.addElement (needle);
         needle.setUserData(probe);

         // Uses broken-axis positions when an X break exists.
         if (xvalueMapper2==null) {
            needle.beginX.connectFrom(xOffsetPos);
            needle.endX.connectFrom(xOffsetPos);
         } else {
            needle.beginX.connectFrom(xOffsetPos2);
            needle.endX.connectFrom(xOffsetPos2);
         }
         needle.beginY.connectFrom(baseMapper);
         needle.endY.connectFrom(yvalueMapper);
         needle.color.connectFrom(lineColor);
         needle.lineWidth.connectFrom(lineWidth);
         needle.linePattern.connectFrom(linePattern);
         needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         needle.selectEnabled.setValue(selectable);

         // add baseline
         if (baselineOn) {
            LineSegment needleBaseline = new LineSegment();
            networkRoot.addElement(needleBaseline);
            // The baseline spans the full X encoder limits, at the needle base height.
            needleBaseline.beginX.setValue (xEncoder.getLowerLimit());
            needleBaseline.beginY.connectFrom (baseMapper);
            needleBaseline.endX.setValue (xEncoder.getUpperLimit());
            needleBaseline.endY.connectFrom (baseMapper);
            if (baselineStyle == null) {
               needleBaseline.color.setValue(applyDataTransparency(lineStyle.getColor()));

               // Example: DPI factor 1.5 times size factor 1.0 rounds to 2, never below 1.
               int baseLineWidth = (int)Math.round(StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor);
               needleBaseline.lineWidth.setValue (Math.max(baseLineWidth,1));
            } else {
               needleBaseline.color.setValue(applyDataTransparency(baselineStyle.getColor()));
               needleBaseline.lineWidth.setValue (baselineStyle.getWidth());
               needleBaseline.setStipple(baselineStyle.getStipplePattern(), baselineStyle.getStippleFactor());
            }
         }

         //layout.
         if (plLayout != null && protectedNeedle) {
            plLayout.x.connectFrom(xOffsetPos);
            plLayout.y.connectFrom(yvalueMapper);
         }
      }

      VectorSegment vector = null;
      if (vectorVisible) {
         vector = new VectorSegment();
         vector.setScaleArrow(true);
         vector.setSkinType(getSkinType());
         networkRoot.addElement (vector);
         vector.setUserData(probe);
         vector.beginX.connectFrom (voxMapper);
         vector.beginY.connectFrom (voyMapper);

         if (vectorScale == 1.0f) {
            vector.endX.connectFrom (xvalueMapper);
            vector.endY.connectFrom (yvalueMapper);
         } else {
            // End = origin + (point - origin) × scale. Example: origin 100, point 200, scale 0.5
            // give 150. A scale of 1 skips the calculator.
            Calculator ex = new Calculator ("inA + (inB-inA)*"+vectorScale);
            ex.inA.connectFrom (voxMapper);
            ex.inB.connectFrom (xvalueMapper);
            vector.endX.connectFrom (ex);

            Calculator ey = new Calculator ("inA + (inB-inA)*"+vectorScale);
            ey.inA.connectFrom (voyMapper);
            ey.inB.connectFrom (yvalueMapper);
            vector.endY.connectFrom (ey);
         }
         vector.color.connectFrom(lineColor);
         vector.lineWidth.connectFrom (lineWidth);
         vector.linePattern.connectFrom (linePattern);
         vector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
         vector.selectEnabled.setValue(selectable);
         vector.arrowDirection.setValue(vectorArrowDirection);
         vector.arrowShape.setValue(vectorArrowShape);

         //layout.
         if (plLayout != null && (labelVisible || protectedShaft)) {
            // Point labels follow the mapped points here; when labels are on, the label block
            // below rewires them to the vector ends.
            plLayout.x.connectFrom(xvalueMapper);
            plLayout.y.connectFrom(yvalueMapper);
         }
      }

      // With any error bar, markers and point labels are appended after the error segments.
      boolean hasErrorBar = ((xUpperErrorVar!=null) || (xLowerErrorVar!=null) || 
                             (yUpperErrorVar!=null) || (yLowerErrorVar!=null));

      boolean addMarkerLater = false;
      boolean addLabelLater = false;

      Marker marker = null;

      // Symbol markers
      if (shapeVar != null && shapeMapper != null) {
         marker = new Marker ();
         marker.setSVGRender( StatGraph.VGF );
         marker.weightedEdgeEnabled.setValue(false);
         marker.edgeWeight.setValue(defaultMarkerWeight);
         // The attr mapper's symbol pipe wins over the raw shape mapper.
         if (msAttrMapper != null) {
            marker.type.connectFrom (msAttrMapper.markerSymbol);
         } else {
            marker.type.connectFrom (shapeMapper);
         }
         marker.size.connectFrom (markerScale);
         marker.edgeWidth.connectFrom (markerEdgeWidth);

         if (shapeColorVar != null && shapeColorMapping != null) {
             if (mcAttrMapper != null) {
                 marker.color.connectFrom (mcAttrMapper.markerColor);
                 marker.edgeColor.connectFrom (mcAttrMapper.markerColor);
             } else {
                 //connect with color response mapping
                 if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                        marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        marker.color.connectFrom(mapper.color);
                        marker.edgeColor.connectFrom(mapper.color);
                     }
                 } else {
                     marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                     marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
                 }
             }
         } else {
            // Without color mapping, markers use defaultMarkerColor with markerTransparency.
            marker.color.setValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
            marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
         }

         if (plotType==LINE_TYPE) {
            if (verticalFill) {
               marker.coordX.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
               marker.coordY.connectFrom(yvalueMapper);
            } else {
               marker.coordX.connectFrom(xvalueMapper);
               marker.coordY.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
            }
         } else {
            marker.coordX.connectFrom (xOffsetPos);
            marker.coordY.connectFrom (yOffsetPos);
         }
         if (freqVar != null) {
            marker.drawCount.connectFrom(drawCount);
         }
         if (!hasErrorBar) {
            networkRoot.addElement(marker);
         } else {
            addMarkerLater = true;
         }

         marker.setUserData(probe);

         marker.setSkinType(skinType);
         marker.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         marker.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
      }


      // Character markers
      else if (defaultMarkerShape  >= 0 || addInvisibleMarker) {
         // Character markers, or an invisible marker that only carries the probe for tooltips.
         marker = new Marker ();

         marker.setSVGRender( StatGraph.VGF );
         marker.weightedEdgeEnabled.setValue(false);

         marker.edgeWeight.setValue(defaultMarkerWeight);
         
         if (defaultMarkerShape < 0) {
            marker.type.setValue(0); // invisible character
         } else {
            marker.type.setValue(defaultMarkerShape);
         }

         if (plotType==LINE_TYPE) {
            if (verticalFill) {
               marker.coordX.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
               marker.coordY.connectFrom(yvalueMapper);
            } else {
               marker.coordX.connectFrom(xvalueMapper);
               marker.coordY.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
            }
         } else {
            marker.coordX.connectFrom (xOffsetPos);
            marker.coordY.connectFrom (yOffsetPos);
         }

         if (shapeColorVar != null && shapeColorMapping != null) {
             // MARKERCOLORGRADIENT is preferred; COLORRESPONSE is used only when it is absent.
             if (hasAttrVar("MARKERCOLORGRADIENT") || 
                 hasAttrVar("COLORRESPONSE")) {
                 RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                 if (mapper == null) {
                    mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");   
                 }
                 double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                 double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                 String error = mapper.createColorMapper(min, max, true);
                 if (error != null) {
                    marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                    marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
                    StatGraph.printWarning(error);
                 } else {
                    mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                    mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                    marker.color.connectFrom(mapper.color);
                    marker.edgeColor.connectFrom(mapper.color);
                 }
             } else if (mcAttrMapper != null) {
                 marker.color.connectFrom (mcAttrMapper.markerColor);
                 marker.edgeColor.connectFrom (mcAttrMapper.markerColor);
             } else {
                 marker.color.connectFrom ((ColorPipe)shapeColorMapping);
                 marker.edgeColor.connectFrom ((ColorPipe)shapeColorMapping);
             }
         } else {
            marker.color.setValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
            marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor, markerTransparency));
         }

         marker.size.connectFrom(markerScale);
         marker.edgeWidth.connectFrom(markerEdgeWidth);

         if (defaultMarkerShape < 0) {
            // Must follow the color wiring above. It overrides any mapped color for invisible
            // markers with transparency 1.0.
            marker.color.setValue(applyDataTransparency(defaultMarkerColor,1.0));
            marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor,1.0));
         }

         if (freqVar != null) {
            marker.drawCount.connectFrom(drawCount);
         }
         if (!hasErrorBar) {
            networkRoot.addElement(marker);
         } else {
            addMarkerLater = true;
         }
         marker.setUserData(probe);
         if (skinImage != null) marker.setSkin(skinImage);

         marker.setSkinType(skinType);
         marker.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
         marker.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
      }

      // Must run after both marker blocks. Broken-axis positions replace the coordinates set
      // there.
      if (marker != null) {
         if (xvalueMapper2 != null) {
            marker.coordX.connectFrom(xOffsetPos2);
         }
         if (yvalueMapper2 != null) {
            marker.coordY.connectFrom(yOffsetPos2);
         }
      }

      // lineColor is the shared pipe already connected to the connector, needle, vector and
      // labels, so what is wired here is what they read.
      if (lineColorVar !=null && lineColorMapping!=null) {
         if (hasAttrVar("COLORRESPONSE")) {
            RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");

            double  min = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMin();
            double  max = ((ContinuousRangeToColorMapper)lineColorMapping).getInputMax();
            String error = mapper.createColorMapper(min, max, true);
            if (error != null) {
               lineColor.connectFrom((ColorPipe)lineColorMapping);
               StatGraph.printWarning(error);
            } else {
               mapper.setTransparency(dataTransparency);
               mapper.variable = ((ContinuousRangeToColorMapper)lineColorMapping).input;
               lineColor.connectFrom(mapper.color);
            }
         } else if (lcAttrMapper !=null) {
            lineColor.connectFrom(lcAttrMapper.lineColor);
         } else {
             lineColor.connectFrom((ColorPipe)lineColorMapping);
         }
      } else {
         lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
      }

      // lineWidth precedence: thickness response, then the attr mapper's thickness, then the line
      // variable, then the wide needle, then the style width.
      if (thicknessVar != null && !useLineThickness) {
         if (plotType == VECTOR_TYPE) {
            lineWidth.connectFrom(thicknessVector);
         } else if (groupVar!=null) {
            lineWidth.connectFrom(lineWidthMapper);
         } else {
            lineWidth.setValue (getLineThickness(0));
         }
      } else if (lThicknessAttrMapper !=null && !useLineThickness) {
         if (plotType == SCATTER_TYPE) {
            // Plot type 0 registers only "markerOutline", so it reads that key instead of "line".
            lineWidth.connectFrom((IntegerPipe)lThicknessAttrMapper.lineThickness.get ("markerOutline"));
         } else {
            lineWidth.connectFrom((IntegerPipe)lThicknessAttrMapper.lineThickness.get ("line"));
         }
      } else if (lineVar!=null && lineWidthMapper!=null) {
         lineWidth.connectFrom(lineWidthMapper);
      } else if (plotType == NEEDLE_TYPE && wideNeedleFactor>0.0 && !numericX) {
         // Example: factor 0.5 with stride 60 gives width 15.
         lineWidth.setValue ((wideNeedleFactor*strideX)/2);
      } else {
         lineWidth.setValue (lineStyle.getWidth());
      }

      if (lineVar!=null && linePatternMapper!=null) {
         if (lpAttrMapper !=null) {
            // A pattern attr mapper wins over the raw pattern mapper.
            linePattern.connectFrom(lpAttrMapper.linePattern);
         } else {
            linePattern.connectFrom(linePatternMapper);
         }
      } else {
         linePattern.setValue(lineStyle.getLinePattern());
      }

      // An attr mapper owns size and edge thickness. Its pipes are looked up by the "marker" key
      // used when they were registered in the attr switch.
      if (mSizeAttrMapper != null) {
         markerScale.connectFrom((IntegerPipe)mSizeAttrMapper.markerSize.get ("marker"));
         markerEdgeWidth.connectFrom((IntegerPipe)mSizeAttrMapper.markerEdgeThickness.get ("marker"));
         // Scaling is delegated to the attr mapper with the same ratios and minimum as the
         // unmapped branch below.
         if (scaleMarkers && !useDiscreteSize) {
            double ratio_h = (double)networkRoot.getChannel().getHeight()/compHeight;
            double ratio_w = (double)networkRoot.getChannel().getWidth()/compWidth;

            int minMS = 5;
            if (inScatterMatrix && shapeMapper == null) minMS = 1;
            
            mSizeAttrMapper.setScaleMarkers(true); 
            mSizeAttrMapper.setMinMarkerSize(minMS);
            mSizeAttrMapper.setRatioW (ratio_w);
            mSizeAttrMapper.setRatioH (ratio_h);
         }
      } else if ((sizeVar != null) && (sizeMapper!=null)) {
         // Size response without an attr mapper uses the same interpolation as
         // markerSizeCalculator, with a fixed edge width of 1.
         Calculator c = new Calculator ("inA + inC*(inB-inA)");
         c.inA.setValue(minMarkerSize);
         c.inB.setValue(maxMarkerSize);
         c.inC.connectFrom (sizeMapper);
         markerScale.connectFrom (c);
         markerEdgeWidth.setValue(1.0);
      } else {
         boolean modifySize = false;
         // Text plots show no marker, so scale is 0. Their text size comes from fontSizeVector
         // instead.
         if (plotType == TEXT_TYPE) {
            // no marker is shown
            scale = 0.0;
         } else if (((plotType!=SCATTER_TYPE) && (defaultMarkerShape <0)) || !(isAutoMarkerSize() || useDiscreteSize) ||
                    ((discreteSizeX==-1.0) && (discreteSizeY==-1.0))) {
            // Default scale interpolates between the size limits by defaultMarkerScale. Example:
            // min 5, max 15, scale factor 0.4 give 9. With the default limits of 7 and 7 it is
            // always 7.
            scale = minMarkerSize + defaultMarkerScale * (maxMarkerSize-minMarkerSize);
         } else {
            // Discrete sizing uses the smaller axis slot. Example: slots 40 and 60 with
            // discreteMarkerSize 0.5 give 20. With auto marker size this is then capped at the
            // default scale.
            if ((discreteSizeX!=-1.0) && (discreteSizeY!=-1.0)) {
               scale = Math.min(discreteSizeX, discreteSizeY)*discreteMarkerSize;
            } else if (discreteSizeX != -1.0) {
               scale = discreteSizeX*discreteMarkerSize;
            } else if (discreteSizeY != -1.0) {
               scale = discreteSizeY*discreteMarkerSize;
            }
            modifySize = true;
            // Auto marker size never lets a discrete size exceed the default interpolated size.
            if (isAutoMarkerSize()) scale = Math.min(scale,minMarkerSize + defaultMarkerScale * (maxMarkerSize-minMarkerSize));
         }

         if (scaleMarkers && (!useDiscreteSize)) {
            double ratio_h = (double)networkRoot.getChannel().getHeight()/compHeight;
            double ratio_w = (double)networkRoot.getChannel().getWidth()/compWidth;
            // Shrinks markers with the channel relative to the component size, using the fourth
            // root of the smaller ratio. Example: scale 9 at ratio 0.5 gives 9 × 0.841 + 0.5 ≈
            // 8.07, then min(9, max(5, 8.07)) = 8.07. The result is never larger than scale.
            double newScale = scale * Math.pow(Math.min(ratio_w,ratio_h),0.25) + 0.5;

            int minMS = 5;
            // In a scatter matrix without shape mapping, markers may shrink down to 1 instead of
            // 5.
            if (inScatterMatrix && shapeMapper == null) minMS = 1;
            scale = Math.min(scale, Math.max(minMS, newScale));

         }

         int edgeWidth = StatGraph.getMarkerEdgeWidth(scale,defaultMarkerWeight);

         // Takes the edge out of a discrete size only. Example: scale 20 with edge 2 becomes 18.
         // Sizes not derived from a slot keep their edge outside.
         if (modifySize && edgeWidth>1) {
            scale = scale - edgeWidth;
         }

         // with a skin image, fold the edge into the size and use a thin edge
         if (skinImage != null) {
            scale += edgeWidth;
            edgeWidth = 1;
         }

         // Auto marker size enforces a floor of 5 after every adjustment above.
         if (isAutoMarkerSize() && scale < 5) scale = 5;
         markerScale.setValue (scale);

         if (mEdgeAttrMapper != null) {
            markerEdgeWidth.connectFrom((IntegerPipe)mEdgeAttrMapper.markerEdgeThickness.get ("marker"));
         } else {
            markerEdgeWidth.setValue(edgeWidth);
         }
      }

      // Must run after markerScale and markerEdgeWidth are wired above, because it reads
      // marker.size and marker.edgeWidth per observation. Each pipe is initialized first so
      // getValue returns current values.
      if (filledOutlinedMarker && marker != null) {
         marker.type.init(new AInitAction(null));
         marker.color.init(new AInitAction(null));
         marker.edgeColor.init(new AInitAction(null));
         marker.edgeWidth.init(new AInitAction(null));
         marker.size.init(new AInitAction(null));

         if (shapeFillColorMapping != null) {
            shapeFillColorMapping.init(new AInitAction(null));
         }
         if (shapeColorMapping != null) {
            shapeColorMapping.init(new AInitAction(null));
         }

         if (mfcAttrMapper != null) {
            mfcAttrMapper.init(new AInitAction(null));
         }

         // These per-observation vectors replace the marker's pipes at the end of this block. Any
         // later rewiring of the marker's type, color, size or edge width pipes would be
         // overwritten here.
         IntegerVector type = new IntegerVector();
         ColorVector color = new ColorVector();
         ColorVector edgeColor = new ColorVector();
         NumericVector edgeWidth = new NumericVector();
         NumericVector size = new NumericVector();
         int s;

         int n = xvalueVar.getValueCount();
         try {
             for (int i=0; i<n; i++) {
                s = marker.type.getValue(i);
                if (Markers.isFilled(s)) {

                   double ew = marker.edgeWidth.getValue(i);
                   // With a gradient, the fill is the marker's own mapped color. Otherwise the
                   // fill comes from the fill color mapping or its attr mapper.
                   Color fc = gradientMarkerColor? marker.color.getValue(i) : getMarkerFillColor (shapeFillColorMapping, mfcAttrMapper, i);
                   Color oc = getMarkerOutlineColor (shapeColorMapping, mlcAttrMapper, i);

                   // outline thickness: the marker outline attrs first, then the
                   // group line thickness, then the marker edge width
                   if (useMarkerOutlineAttrsThickness) {
                      // An outline width below 1 falls back to the marker edge width and sets the
                      // outline color to the fill, so no separate outline shows.
                      if (markerOutlineStyle.getWidth() < 1) {
                         edgeWidth.addValue(ew);
                         oc = fc; // outline color should be the same as fill.
                      } else {
                         edgeWidth.addValue(markerOutlineStyle.getWidth());
                      }
                   } else {
                      if (lThicknessAttrMapper != null) {
                         // Reads the "markerOutline" thickness pipe by the same key it was
                         // registered under in the attr switch.
                         edgeWidth.addValue(((DiscreteAttrMapper.LineThicknessPipe)lThicknessAttrMapper.lineThickness.get ("markerOutline")).getValue(i));
                      } else {
                         edgeWidth.addValue(ew);
                      }
                   }

                   color.addValue(fc);
                   edgeColor.addValue(oc);
                   // A visible outline grows the marker by the edge width. Example: size 9 with
                   // edge 2 and different colors becomes 11. An edge of 1, or equal colors, keeps
                   // 9.
                   if ((ew > 1) && (!fc.equals(oc))) {
                      size.addValue(marker.size.getValue(i) + ew);
                   } else {
                      size.addValue(marker.size.getValue(i));
                   }

                } else {
                   // For unfilled shapes, marker attrs color overrides the mapped color unless the
                   // color is a gradient.
                   if (!gradientMarkerColor && useMarkerAttrsColor) {
                      color.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                      edgeColor.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                   } else {
                      color.addValue(marker.color.getValue(i));
                      edgeColor.addValue(marker.edgeColor.getValue(i));
                   }
                   edgeWidth.addValue(marker.edgeWidth.getValue(i));
                   size.addValue(marker.size.getValue(i));
                }

                // Shape types 0 and 16 are replaced by 187 and 188. Every other type passes
                // through unchanged.
                if (s==0){
                   type.addValue(187);
                } else if (s==16) {
                   type.addValue(188);
                }
                else type.addValue(s);

            }
         } catch (MissingValueException e) {}


         marker.color.connectFrom (color);
         marker.edgeColor.connectFrom (edgeColor);
         marker.edgeWidth.connectFrom (edgeWidth);
         marker.size.connectFrom (size);
         marker.type.connectFrom (type);
      }

      // labels for the observation label
      if (labelVisible) {
         pointDataLabel = new RasterLabel();
         if (!hasErrorBar) {
            networkRoot.addElement (pointDataLabel);
         } else {
            addLabelLater = true;
         }

         if (labelCollisionAvoidance) { 
            
               if (!plLayout.getLayoutManager().isSALabeling() && plLayout.getLayoutManager().isLabelDisplaceable()) {
                  // A displaceable layout that is not SA labeling gets a token marker size of 2.
                  plLayout.setMarkerSize(2);
               } else {
                  int ms = getMarkerSize() + 1;
                  if (plotType == VECTOR_TYPE && StatGraph.dataDPIScaleFactor > 1.0) {
                     // For plotType 4 at a DPI factor above 1, the layout marker size is 10 times
                     // the line width. Example: width 2 gives 20.
                     ms = 10 * lineStyle.width;
                  }
                  plLayout.setMarkerSize(ms);
               }
               

            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
            plLayout.setFontMetrics (fm);

            if (labelVar == null) {
               if (numericY) {
                  plLayout.label.connectFrom (((NumericVariable)yvalueVar).formattedValue);
               } else {
                  plLayout.label.connectFrom (((StringVariable)yvalueVar).formattedValue);
               }
            } else if (numericLabel) {
               plLayout.label.connectFrom (((NumericVariable)labelVar).formattedValue);
            } else {
               plLayout.label.connectFrom (((StringVariable)labelVar).formattedValue);
            }

            if (useLabelColor) {
               pointDataLabel.color.setValue (applyDataTransparency(labelStyle.getColor()));
            } else {
               // Without lines, needles or vectors, labels take the marker color; otherwise they
               // take the line color.
               if (! (joinVisible || needleVisible || vectorVisible)) {
                  if (shapeColorVar != null && shapeColorMapping != null) {
                     if (hasAttrVar("MARKERCOLORGRADIENT")) {
                        RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                        double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                        double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                           pointDataLabel.color.connectFrom ((ColorPipe)shapeColorMapping);
                           StatGraph.printWarning(error);
                        } else {
                           mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                           mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                           pointDataLabel.color.connectFrom(mapper.color);
                        }
                     } else {
                        if (mcAttrMapper !=null) {
                            pointDataLabel.color.connectFrom (mcAttrMapper.markerColor);
                        } else {
                            pointDataLabel.color.connectFrom ((ColorPipe)shapeColorMapping);
                        }
                     }
                  } else {
                     pointDataLabel.color.setValue(applyDataTransparency(defaultMarkerColor));
                  }
               } else {
                  if (lcAttrMapper !=null) {
                     pointDataLabel.color.connectFrom(lcAttrMapper.lineColor);
                  } else {
                      pointDataLabel.color.connectFrom (lineColor);
                  }
               }
            }

            pointDataLabel.fontName.setValue (labelStyle.getFont().getName());
            pointDataLabel.fontSize.setValue (labelStyle.getFont().getSize());
            pointDataLabel.fontStyle.setValue (labelStyle.getFont().getStyle());

            if (vectorVisible){
               // Labels sit at the vector ends, so they follow vectorScale.
               pointDataLabel.transform.translateX.connectFrom (plLayout.xpos);
               pointDataLabel.transform.translateY.connectFrom (plLayout.ypos);
               plLayout.x.connectFrom (vector.endX);
               plLayout.y.connectFrom (vector.endY);
            } else {
               pointDataLabel.transform.translateX.connectFrom (plLayout.xpos);
               pointDataLabel.transform.translateY.connectFrom (plLayout.ypos);

               if (plotType==LINE_TYPE) {
                  if (verticalFill) {
                     plLayout.x.connectFrom(makeOffsetCalculator (lineOffsetValue,xvalueMapper));
                     plLayout.y.connectFrom(yvalueMapper);
                  } else {
                     plLayout.x.connectFrom(xvalueMapper);
                     plLayout.y.connectFrom(makeOffsetCalculator (lineOffsetValue,yvalueMapper));
                  }
               } else {
                  plLayout.x.connectFrom (xOffsetPos);
                  plLayout.y.connectFrom (yOffsetPos);
               }

            }
            pointDataLabel.horizontalJustification.connectFrom(plLayout.hAlign);
            pointDataLabel.verticalJustification.connectFrom(plLayout.vAlign);
            pointDataLabel.string.connectFrom (plLayout.adjustedLabel);
         } else {
            // Precedence: gradient attr var, then marker color attr mapper, then text color attr
            // mapper, then the raw mapping.
            Object markerLabelColor = null;
            if (shapeColorVar != null && shapeColorMapping != null) {
               if (hasAttrVar("MARKERCOLORGRADIENT")) {   
                  RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                  double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                  double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                  String error = mapper.createColorMapper(min, max, true);
                  if (error != null) {
                     markerLabelColor = shapeColorMapping;
                     StatGraph.printWarning(error);
                  } else {
                     mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                     mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                     markerLabelColor = mapper.color;
                  }
               } else if (mcAttrMapper !=null) {
                  markerLabelColor = mcAttrMapper.markerColor;
               }else if (tcAttrMapper !=null) {
                  markerLabelColor = tcAttrMapper.textColor;
               } else {
                  markerLabelColor = shapeColorMapping;
               }
            }

            if (useLabelColor) {
               if (labelsAsMarkers) {
                  pointDataLabel.color.setValue (applyDataTransparency(markerCharacterStyle.getColor()));
               } else {
                  pointDataLabel.color.setValue (applyDataTransparency(labelStyle.getColor()));
               }
            } else {
               if (! (joinVisible || needleVisible || vectorVisible)) {
                  if (markerLabelColor != null) {
                     pointDataLabel.color.connectFrom ((ColorPipe)markerLabelColor);
                  } else {
                     if (labelsAsMarkers) {
                        pointDataLabel.color.setValue(applyDataTransparency(markerCharacterStyle.getColor()));
                     } else {
                        pointDataLabel.color.setValue(applyDataTransparency(labelStyle.getColor()));
                     }
                  }
               } else {
                  if (lcAttrMapper !=null) {
                     pointDataLabel.color.connectFrom(lcAttrMapper.lineColor);
                  } else {
                      pointDataLabel.color.connectFrom (lineColor);
                  }
               }
            }

            // Broken-axis positions are preferred when present.
            NumericPipe xOffPos = xOffsetPos2!=null? xOffsetPos2 : xOffsetPos;
            NumericPipe yOffPos = yOffsetPos2!=null? yOffsetPos2 : yOffsetPos;
            if (labelsAsMarkers) {
               if (isDataLabelSplit()) {
                  pointDataLabel.transform.translateX.connectFrom (makeDataLabelXOffset(xOffPos, markerScale));
                  pointDataLabel.transform.translateY.connectFrom (makeDataLabelYOffset(yOffPos));
               } else if (plotType == TEXT_TYPE) {
                  // Text plots shift labels by the text position in pixels.
                  pointDataLabel.transform.translateX.connectFrom (getTextPositionOffsettedPixels(xOffPos, true));
                  pointDataLabel.transform.translateY.connectFrom (getTextPositionOffsettedPixels(yOffPos, false));
               } else {
                  pointDataLabel.transform.translateX.connectFrom (xOffPos);
                  pointDataLabel.transform.translateY.connectFrom (yOffPos);
               }

               if (labelRotateVar != null) {
                  pointDataLabel.angle.connectFrom (labelRotateVar.value);
               } else {
                  pointDataLabel.angle.setValue(labelRotateAngle);
               }

               pointDataLabel.backgroundColorOn.setValue(labelBackgroundOn);
               // The background uses markerFillStyle unless a gradient fill, fill attr mapper or
               // fill mapping supplies it.
               if (useLabelBackgroundColor) {
                  pointDataLabel.backgroundColor.setValue(applyDataTransparency(markerFillStyle));
               } else {
                  if (gradientMarkerColor && shapeFillColorMapping != null && hasAttrVar("TEXTFILLCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("TEXTFILLCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeFillColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeFillColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, false);
                     if (error != null) {
                        pointDataLabel.backgroundColor.connectFrom ((ColorPipe)shapeFillColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((fillStyle.getTransparency()<0.0? dataTransparency : fillStyle.getTransparency()));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeFillColorMapping).input;
                        pointDataLabel.backgroundColor.connectFrom(mapper.color);
                     }
                  } else {
                     if (fcAttrMapper !=null) {
                        pointDataLabel.backgroundColor.connectFrom(fcAttrMapper.fillColor);
                     } else if (shapeFillColorMapping != null) {
                        pointDataLabel.backgroundColor.connectFrom ((ColorPipe)shapeFillColorMapping);
                     } else {
                        pointDataLabel.backgroundColor.setValue(applyDataTransparency(markerFillStyle));
                     }
                  }
               }

               pointDataLabel.backgroundEdgeOn.setValue(labelBackgroundEdgeOn);
               if (useLabelBackgroundEdgeColor) {
                  pointDataLabel.backgroundEdgeColor.setValue(applyDataTransparency(markerOutlineStyle));
               } else {
                  if (lcAttrMapper !=null) {
                     pointDataLabel.backgroundEdgeColor.connectFrom(lcAttrMapper.lineColor);
                  } else {
                     pointDataLabel.backgroundEdgeColor.connectFrom ((ColorPipe)markerLabelColor);
                  }
               }
               pointDataLabel.backgroundPad = labelBackgroundPad;

               if (plotType == TEXT_TYPE) {
                  // Text plots keep their original alignments.
                  pointDataLabel.originalAlignments = true;
               }

            } else {
               NumericPipe xpos = makeDataLabelXOffset (xOffPos, markerScale);
               NumericPipe ypos = makeDataLabelYOffset (yOffPos, markerScale);

               pointDataLabel.transform.translateX.connectFrom (xpos);
               pointDataLabel.transform.translateY.connectFrom (ypos);
            }

            if (labelsAsMarkers) {
               pointDataLabel.fontName.setValue (markerCharacterStyle.getFont().getName());

               if (fontSizeVector != null) {
                  pointDataLabel.fontSize.connectFrom (fontSizeVector);
               } else {
                  pointDataLabel.fontSize.setValue (markerCharacterStyle.getFont().getSize());
               }

               pointDataLabel.fontStyle.setValue (markerCharacterStyle.getFont().getStyle());

               if (textPositionVar!=null){
                  pointDataLabel.horizontalJustification.connectFrom(getDataLabelHJustification(textPositionVar));
                  pointDataLabel.verticalJustification.connectFrom(getDataLabelVJustification(textPositionVar));
               } else {
                  pointDataLabel.horizontalJustification.setValue (getDataLabelHJustification(fixedDataLabelPosition));
                  pointDataLabel.verticalJustification.setValue (getDataLabelVJustification(fixedDataLabelPosition));
               }

               // An outline is drawn for outlined marker characters or any nonzero backlight.
               pointDataLabel.outlineOn.setValue (isOutlinedMarkerCharacters() || getTextBacklight() != 0.0);
               pointDataLabel.outlineWidth.setValue (getLabelOutlineWidth(markerCharacterStyle.getFont().getSize()));
               pointDataLabel.backlight.setValue (getTextBacklight());

            } else {
               pointDataLabel.fontName.setValue (labelStyle.getFont().getName());
               pointDataLabel.fontSize.setValue (labelStyle.getFont().getSize());
               pointDataLabel.fontStyle.setValue (labelStyle.getFont().getStyle());
               pointDataLabel.horizontalJustification.setValue(getDataLabelHJustification(fixedDataLabelPosition));
               pointDataLabel.verticalJustification.setValue(getDataLabelVJustification(fixedDataLabelPosition));
            }

            pointDataLabel.trimOn.setValue (stripMarkerCharacter);

            // Split labels read the split pipe instead of the label variable.
            if (dataLabelSplit) pointDataLabel.string.connectFrom (splitDataLabelPipe);
            else {
               if (numericLabel) {
                  pointDataLabel.string.connectFrom (((NumericVariable)labelVar).formattedValue);
               } else {
                  pointDataLabel.string.connectFrom (((StringVariable)labelVar).formattedValue);
               }
            }

            pointDataLabel.setUserData(probe);
         }
      }

      // error bars
      int halfEB = 5*errorBarStyle.getWidth();
      // Half the cap length in output units is 5 times the error bar width. Example: width 2 gives
      // 10, and capScale 0.5 makes it 5, truncated to int.
      if (capScale != 1.0) halfEB = (int)(capScale*halfEB);

      if (xUpperErrorVar != null && xEncoder!=null) {
         NumericPipe xup = makeOffsetCalculator (xCategoryOffsetValue,xUpperErrorMapper);
         NumericPipe yOffPos = yOffsetPos2!=null? yOffsetPos2 : yOffsetPos;
         LineSegment xUpperError = new LineSegment ();
         networkRoot.addElement(xUpperError);
         // The bar runs from the point to the mapped upper error at the point's Y.
         xUpperError.beginX.connectFrom (xOffsetPos);
         xUpperError.beginY.connectFrom (yOffPos);
         xUpperError.endX.connectFrom (xup);
         xUpperError.endY.connectFrom (yOffPos);

         // Bit 0x1 takes color from errorBarStyle, 0x2 the pattern and 0x4 the width. Plot type 0
         // always uses errorBarStyle's pattern and width.
         if ((useErrorBarStyle & ERROR_BAR_COLOR) != 0) {
            xUpperError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==SCATTER_TYPE) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        xUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        xUpperError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                         xUpperError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                         xUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  xUpperError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               xUpperError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_PATTERN) == 0)) {
            xUpperError.linePattern.connectFrom (linePattern);
         } else {
            xUpperError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_THICKNESS) == 0)) {
            xUpperError.lineWidth.connectFrom (lineWidth);
         } else {
            xUpperError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment xueEnd = new LineSegment();
         // The cap is built either way but added only when caps are visible. It spans ±halfEB
         // around the point.
         if (errorCapVisible) networkRoot.addElement(xueEnd);
         xueEnd.beginX.connectFrom (xup);
         xueEnd.endX.connectFrom (xup);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (yOffPos);
         cs.inB.setValue (halfEB);
         xueEnd.beginY.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (yOffPos);
         ce.inB.setValue (halfEB);
         xueEnd.endY.connectFrom (ce);
         // The cap shares the bar's width and color pipes.
         xueEnd.lineWidth.connectFrom (xUpperError.lineWidth);
         xueEnd.color.connectFrom (xUpperError.color);

         if (plotType == SCATTER_TYPE) {
            if (freqVar != null) {
               // Only plot type 0 repeats error bars by frequency.
               xUpperError.drawCount.connectFrom(drawCount);
               xueEnd.drawCount.connectFrom(drawCount);
            }
         }
         // Each error direction has its own probe, shared by the bar and its cap.
         xUpperError.setUserData (xueProbe);
         xueEnd.setUserData (xueProbe);
      }

      if (xLowerErrorVar != null && xEncoder!=null) {
         NumericPipe xlo = makeOffsetCalculator (xCategoryOffsetValue,xLowerErrorMapper);
         NumericPipe yOffPos = yOffsetPos2!=null? yOffsetPos2 : yOffsetPos;
         LineSegment xLowerError = new LineSegment();
         networkRoot.addElement(xLowerError);
         xLowerError.beginX.connectFrom (xlo);
         xLowerError.beginY.connectFrom (yOffPos);
         xLowerError.endX.connectFrom (xOffsetPos);
         xLowerError.endY.connectFrom (yOffPos);

         if ((useErrorBarStyle & ERROR_BAR_COLOR) != 0) {
            xLowerError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==SCATTER_TYPE) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        xLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        xLowerError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                        xLowerError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                        xLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  xLowerError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               xLowerError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_PATTERN) == 0)) {
            xLowerError.linePattern.connectFrom (linePattern);
         } else {
            xLowerError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_THICKNESS) == 0)) {
            xLowerError.lineWidth.connectFrom (lineWidth);
         } else {
            xLowerError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment xleEnd = new LineSegment ();
         if (errorCapVisible) networkRoot.addElement(xleEnd);
         xleEnd.beginX.connectFrom (xlo);
         xleEnd.endX.connectFrom (xlo);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (yOffPos);
         cs.inB.setValue (halfEB);
         xleEnd.beginY.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (yOffPos);
         ce.inB.setValue (halfEB);
         xleEnd.endY.connectFrom (ce);
         xleEnd.lineWidth.connectFrom (xLowerError.lineWidth);
         xleEnd.color.connectFrom (xLowerError.color);
         if (plotType == SCATTER_TYPE) {
            if (freqVar != null) {
               xLowerError.drawCount.connectFrom(drawCount);
               xleEnd.drawCount.connectFrom(drawCount);
            }
         }
         xLowerError.setUserData (xleProbe);
         xleEnd.setUserData (xleProbe);
      }

      if (yUpperErrorVar != null && yEncoder!=null) {
         NumericPipe yup = makeOffsetCalculator (yCategoryOffsetValue,yUpperErrorMapper);
         NumericPipe xOffPos = xOffsetPos2!=null? xOffsetPos2 : xOffsetPos;
         LineSegment yUpperError = new LineSegment ();
         networkRoot.addElement(yUpperError);
         yUpperError.beginX.connectFrom (xOffPos);
         yUpperError.beginY.connectFrom (yOffsetPos);
         yUpperError.endX.connectFrom (xOffPos);
         yUpperError.endY.connectFrom (yup);
         if ((useErrorBarStyle & ERROR_BAR_COLOR) != 0) {
            yUpperError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==SCATTER_TYPE) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        yUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        yUpperError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                        yUpperError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                        yUpperError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  yUpperError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               yUpperError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_PATTERN) == 0)) {
            yUpperError.linePattern.connectFrom (linePattern);
         } else {
            yUpperError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_THICKNESS) == 0)) {
            yUpperError.lineWidth.connectFrom (lineWidth);
         } else {
            yUpperError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment yueEnd = new LineSegment ();
         if (errorCapVisible) networkRoot.addElement(yueEnd);
         yueEnd.beginY.connectFrom (yup);
         yueEnd.endY.connectFrom (yup);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (xOffPos);
         cs.inB.setValue (halfEB);
         yueEnd.beginX.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (xOffPos);
         ce.inB.setValue (halfEB);
         yueEnd.endX.connectFrom (ce);
         yueEnd.lineWidth.connectFrom (yUpperError.lineWidth);
         yueEnd.color.connectFrom (yUpperError.color);

         if (plotType == SCATTER_TYPE) {
            if (freqVar != null) {
               yUpperError.drawCount.connectFrom(drawCount);
               yueEnd.drawCount.connectFrom(drawCount);
            }
         }

         yUpperError.setUserData (yueProbe);
         yueEnd.setUserData (yueProbe);
      }

      if (yLowerErrorVar != null && yEncoder!=null) {
         NumericPipe ylo = makeOffsetCalculator (yCategoryOffsetValue,yLowerErrorMapper);
         NumericPipe xOffPos = xOffsetPos2!=null? xOffsetPos2 : xOffsetPos;
         LineSegment yLowerError = new LineSegment();
         networkRoot.addElement(yLowerError);
         yLowerError.beginX.connectFrom (xOffPos);
         yLowerError.beginY.connectFrom (yOffsetPos);
         yLowerError.endX.connectFrom (xOffPos);
         yLowerError.endY.connectFrom (ylo);

         if ((useErrorBarStyle & ERROR_BAR_COLOR) != 0) {
            yLowerError.color.setValue (applyDataTransparency(errorBarStyle.getColor()));
         } else {
            if (plotType==SCATTER_TYPE) {
               if (shapeColorVar != null && shapeColorMapping != null) {
                  if (hasAttrVar("MARKERCOLORGRADIENT")) {
                     RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                     double  min = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMin();
                     double  max = ((ContinuousRangeToColorMapper)shapeColorMapping).getInputMax();
                     String error = mapper.createColorMapper(min, max, true);
                     if (error != null) {
                        yLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                        StatGraph.printWarning(error);
                     } else {
                        mapper.setTransparency((markerTransparency<0.0? dataTransparency : markerTransparency));
                        mapper.variable = ((ContinuousRangeToColorMapper)shapeColorMapping).input;
                        yLowerError.color.connectFrom(mapper.color);
                     }
                  } else {
                     if (mcAttrMapper !=null) {
                        yLowerError.color.connectFrom(mcAttrMapper.markerColor);
                     } else {
                        yLowerError.color.connectFrom ((ColorPipe)shapeColorMapping);
                     }
                  }
               } else {
                  yLowerError.color.setValue(applyDataTransparency(defaultMarkerColor));
               }
            } else {
               yLowerError.color.connectFrom (lineColor);
            }
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_PATTERN) == 0)) {
            yLowerError.linePattern.connectFrom (linePattern);
         } else {
            yLowerError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle.getStippleFactor());
         }

         if ((plotType != SCATTER_TYPE) && ((useErrorBarStyle & ERROR_BAR_THICKNESS) == 0)) {
            yLowerError.lineWidth.connectFrom (lineWidth);
         } else {
            yLowerError.lineWidth.setValue (errorBarStyle.getWidth());
         }

         LineSegment yleEnd = new LineSegment ();
         if (errorCapVisible) networkRoot.addElement(yleEnd);
         yleEnd.beginY.connectFrom (ylo);
         yleEnd.endY.connectFrom (ylo);
         Calculator cs = new Calculator ("inA - inB");
         cs.inA.connectFrom (xOffPos);
         cs.inB.setValue (halfEB);
         yleEnd.beginX.connectFrom (cs);
         Calculator ce = new Calculator ("inA + inB");
         ce.inA.connectFrom (xOffPos);
         ce.inB.setValue (halfEB);
         yleEnd.endX.connectFrom (ce);
         yleEnd.lineWidth.connectFrom (yLowerError.lineWidth);
         yleEnd.color.connectFrom (yLowerError.color);

         if (plotType == SCATTER_TYPE) {
            if (freqVar != null) {
               yLowerError.drawCount.connectFrom(drawCount);
               yleEnd.drawCount.connectFrom(drawCount);
            }
         }

         yLowerError.setUserData (yleProbe);
         yleEnd.setUserData (yleProbe);
      }

      // Appended last, so they follow every error segment in networkRoot.
      if (addMarkerLater) {
         networkRoot.addElement(marker);
      }
      if (addLabelLater) {
         networkRoot.addElement(pointDataLabel);
      }


      if (isConditionalHilited()) {
         for (int i=0; i<getNumCHPipes(); i++) {
            BooleanVector bv = getCHPipe(i);
            // One tag image per conditional highlight pipe, placed at the point and shown by that
            // pipe's boolean vector.
            com.ralnoro.graphics.util.gtk.gl.Image tag = RPFUtil.newTagElement(i,true, networkRoot.getChannel().getComponent());
            networkRoot.addElement (tag);
            tag.transform.translateX.connectFrom (xOffsetPos);
            tag.transform.translateY.connectFrom (yOffsetPos);
            tag.horizontalJustification.setValue (2);
            tag.verticalJustification.setValue (0);
            tag.visibility.connectFrom (bv);
         }
      }

      if (isHighlight()) {
         connectHighlightNetwork();
      }

      // Cleared only here, so any false return above leaves needConnect as it was.
      needConnect = false;

      return true;
   }



	private boolean jitter = false;

	/**
	 * Feeds arrow head shape, position and scale to the connector. Each is either one constant or
	 * a per-observation vector. Missing values fall back to shape 0, position 0 and scale 1.0.
	 * Shape and position must be string variables, and scale must be numeric.
	 */
	private void connectArrowHeads(FilledLineConnector connector) {

		if (arrowShapeVar == null) {
			connector.arrowHeadShape.setValue(arrowHeadShape);
		} else {
			IntegerVector shape = new IntegerVector();
			int n = arrowShapeVar.getValueCount();
			for (int i = 0; i < n; i++) {
				try {
					String s = ((StringVariable)arrowShapeVar).value.getValue(i);
					shape.addValue(getArrowHeadShape(s));
				} catch (MissingValueException e) {
					shape.addValue(0);
				}
			}
			connector.arrowHeadShape.connectFrom(shape);
		}

		if (arrowPositionVar == null) {
			connector.arrowHeadPosition.setValue(arrowHeadPosition);
		} else {
			IntegerVector position = new IntegerVector();
			int n = arrowPositionVar.getValueCount();
			for (int i = 0; i < n; i++) {
				try {
					String s = ((StringVariable)arrowPositionVar).value.getValue(i);
					position.addValue(getArrowHeadPosition(s));
				} catch (MissingValueException e) {
					position.addValue(0);
				}
			}
			connector.arrowHeadPosition.connectFrom(position);
		}

		if (arrowScaleVar == null) {
			connector.arrowHeadScale.setValue(arrowHeadScale);
		} else {
			NumericVector scale = new NumericVector();
			int n = arrowScaleVar.getValueCount();
			for (int i = 0; i < n; i++) {
				try {
					double d = ((NumericVariable)arrowScaleVar).value.getValue(i);
					scale.addValue(d);
				} catch (MissingValueException e) {
					scale.addValue(1.0);
				}
			}
			connector.arrowHeadScale.connectFrom(scale);
		}
	}

	/**
	 * Scales the response linearly so that thicknessMaxResponse, or the column maximum when it is
	 * NaN, maps to maxThickness. The result is clamped to [minThickness, maxThickness] and rounded
	 * to a whole width. For example, maxThickness 10, t 3 and maxValue 12 give 2.5, which returns
	 * 3. A missing or non-positive response returns NaN.
	 */
	private double getLineThickness(int idx) {

		if (thicknessVar != null) {
			double maxValue = !Double.isNaN(thicknessMaxResponse) ? thicknessMaxResponse :
				model.getColumnMax(Roles.THICKNESS);
				double t = -1.0;
				try {

					if (groupVar != null)
					{
						// With groups, the whole group takes the thickness of its first
						// observation, so idx is a group index here.
						int obs = stringGroupVar.getFirstOccurringValueIndex(idx);
						t = ((NumericVariable)thicknessVar).value.getValue(obs);
					}
					else
						t = ((NumericVariable)thicknessVar).value.getValue(idx);
				}
				catch (MissingValueException e) {}

				if (t <= 0.0) {
					return Double.NaN;
				} else {
					double ls = maxThickness*t/maxValue;
					ls = Math.max(minThickness, ls);
					ls = Math.min(maxThickness, ls);
					return (int)(ls+0.5);
				}
		} else {
			return lineStyle.getWidth();
		}
	}

	/**
	 * A fill mapper alone is not used when an attribute map exists; the attribute map's fill
	 * colour wins. Missing values fall back to the style colour.
	 */
	private Color getMarkerFillColor(ColorMapper markerFillColorMapper, 
			DiscreteAttrMapper attrMapper, int i) {
		Color c;
		if (markerFillColorMapper == null) {
			c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
		} else {
			try {
				if (attrMapper != null) {
					c = attrMapper.markerFillColor.getValue(i);
				} else {
					c = markerFillColorMapper.getValue(i);
				}
			} catch (MissingValueException e) {
				c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
			}
		}
		return c;
	}

	private Color getMarkerOutlineColor(ColorMapper shapeColorMapper, 
			DiscreteAttrMapper attrMapper, int i) {
		Color c;
		// Outline attributes and gradient colouring both force the style outline colour over any
		// mapped colour.
		if (useMarkerOutlineAttrsColor || gradientMarkerColor) {
			c = applyDataTransparency(markerOutlineStyle.getColor(), markerTransparency);
		} else if (shapeColorMapper == null) {
			c = applyDataTransparency(markerOutlineStyle.getColor(), markerTransparency);
		} else {
			try {
				if (attrMapper != null) {
					c = attrMapper.lineColor.getValue(i);
					// Colours from the attribute map get marker transparency only when it is
					// requested.
					if (useMarkerTransparency)
						c = applyNewTransparency(c, markerTransparency);
				} else {
					c = applyNewTransparency(shapeColorMapper.getValue(i), markerTransparency);
				}
			} catch (MissingValueException e) {
				c = applyDataTransparency(markerOutlineStyle.getColor(), markerTransparency);
			}
		}
		return c;
	}

	public boolean isRegressionPlot() {
		return getStmt().equalsIgnoreCase("RegressionPlot");
	}

	/**
	 * Marker size is fitted to clusters only for clustered groups on a numeric cluster axis, with
	 * no size variable and no explicit marker size.
	 */
	private boolean isAutoMarkerSize() {

		return sizeVar == null && 
		!useMarkerSize &&
		groupVar != null &&
		getGroupDisplayInUse() == 0 &&
		((xvalueVar instanceof NumericVariable && clusterByX) ||
				(yvalueVar instanceof NumericVariable && !clusterByX));
	}

	private double getDefaultIntervalClusterSize(double minInterval, PositionEncoder encoder,
			boolean estimate) {
		return getMaximumIntervalSize(minInterval, encoder, estimate);
	}

	/**
	 * This value decides the base Y coordinate for 
	 * this overlay. By default it is needleBase; with
	 * relativeNeedle set it is the nearest axis label
	 * below the lowest response.
	 */
	private double getNeedleBaseValue() {

		double baseVal = 0.0;

		if (relativeNeedle) {

			CRD crd = model;
			double min = crd.getColumnMin(Roles.YVALUE);

			ValueMap map;
			if (yEncoder.getAxisLabelMap() != null) {
				map = yEncoder.getAxisLabelMap();
			} else {
				map = yEncoder.getValueMap();
			}
			// The label or value map must be a continuous range map here.
			ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap)map;

			double closeness = Double.MAX_VALUE;
			baseVal = Double.NaN;

			for (int i = 0; i < crnm.getLabelCount(); i++) {
				try {
					double val = Double.parseDouble(crnm.label.getValue(i));
					if (val < min && (min - val) < closeness) {
						baseVal = val;
						closeness = min - val;
					}
				} catch (Exception e) {
				}
			}

			// Fallback when no numeric label lies below the minimum
			if (Double.isNaN(baseVal)) {
				double max = crd.getColumnMax(Roles.YVALUE);
				// Set base to about 5 percent lower than lowest data point
				baseVal = min - 0.05*Math.abs(max - min);
			}

		} else {
			baseVal = needleBase;
		}

		return baseVal;
	}

	private double getPreferredOffsetOfClusterGroup() {

		double offset = 0.0;
		PositionEncoder encoder;
		ValueMap vm;
		if (clusterByX) {
			encoder = xEncoder;
			vm = xEncoder.getValueMap();
		} else {
			encoder = yEncoder;
			vm = yEncoder.getValueMap();
		}

		// Discrete axes split the range evenly per category, then pad between zones.
		if (vm instanceof StringToNumericMap) {
			int n = ((StringToNumericMap)vm).getUniqueValueCount();
			// Default minimum for managed layout
			if (n == 0) {
				return 0.0;
			} else if (n > 1) {
				offset = (encoder.getUpperLimit()-encoder.getLowerLimit())/n;
				// Pixel padding between minimum zones
				offset += 2*StatGraph.getExtraPadding();
			} else {
				// Here n is 1, so a single category reserves a quarter of the axis range.
				offset = 0.25*(encoder.getUpperLimit()-encoder.getLowerLimit())/n;
			}
		} else {

			double intvl = clusterByX ? getMinimumInterval(Roles.XVALUE) : 
				getMinimumInterval(Roles.YVALUE);

			// A zero minimum interval leaves no spacing to measure, so a quarter of the axis range
			// is used.
			if (intvl == 0.0) {

				offset = 0.25*(encoder.getUpperLimit()-encoder.getLowerLimit());

			} else {

				// Use system default for cluster size
				offset = getDefaultIntervalClusterSize(intvl, encoder, true);

				// Fit inside offset size, if possible
				int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
				// The cluster interval is shared by every group in a category; interval 20 with 4
				// groups gives 5 per group.
				double groupSize = offset/maxGroups;

				if (defaultMarkerShape != -1) {

					if (isAutoMarkerSize()) {

						if (groupSize < 5.0) {
							// Widens the cluster so each group gets at least 5 units; groupSize 3
							// adds 2.
							offset += (5.0 - groupSize);
						}

						// Restrict marker sizes
						autoMarkerSize = Math.min(groupSize*discreteMarkerSize, minMarkerSize+defaultMarkerScale*(maxMarkerSize-minMarkerSize));

					} else {

						double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize-minMarkerSize);
						if (sizeVar != null) {
							ms = maxMarkerSize;
						}
						if (ms > groupSize) {
							// Grows the offset by the amount one marker overhangs its group slot;
							// a 7 marker in a 5 slot adds 2.
							offset += (ms - groupSize);
						}
					}
				}

				offset += (2*StatGraph.getExtraPadding());
			}
		}

		return offset;
	}

	/**
	 * Returns the room this overlay needs on axis dimension 1 (X) or 2 (Y). It is the largest of
	 * the marker, line, needle, label, error bar, bar and jitter extents.
	 */
	@Override
	public double getPreferredOffset(byte dimension) {

		// Clustered groups have their own offset
		if (groupVar != null && 
				getGroupDisplayInUse() == 0 && 
				((dimension == 1) && clusterByX ||
						(dimension == 2) && !clusterByX)) {
			return getPreferredOffsetOfClusterGroup();
		}

		double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize-minMarkerSize);
		if (sizeVar != null) {
			ms = maxMarkerSize;
		} else if (!useMarkerSize && hasAttrVar("GROUP")) {
			DiscreteAttrMapper dam = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
			ms = Math.max(ms, dam.getMaxMarkerSize());
		} else if (plotType == SCATTER_TYPE && useDiscreteSize) {

			double strideX = -1.0, strideY = -1.0;

			ValueMap vm = xEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap)vm).getUniqueValueCount();
				// Default minimum for managed layout
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideX = (xEncoder.getUpperLimit()-xEncoder.getLowerLimit())/n;
				} else {
					strideX = .25*(xEncoder.getUpperLimit()-xEncoder.getLowerLimit());
				}

				// Reduce the stride to the rounded per-group size
				if (groupVar != null && 
				        getGroupDisplayInUse() == 0 &&
						clusterByX) {
					int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
					// Narrows the stride to one group's rounded share; stride 100, clusterWidth
					// 0.85 and 4 groups give round(21.25) = 21.
					double groupSize = Math.round((strideX*clusterWidth)/maxGroups);
					strideX = groupSize;
				}				
			}

			vm = yEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap)vm).getUniqueValueCount();
				// Default minimum for managed layout
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideY = (yEncoder.getUpperLimit()-yEncoder.getLowerLimit())/n;
				} else {
					strideY = .25*(yEncoder.getUpperLimit()-yEncoder.getLowerLimit());
				}

				// Reduce the stride to the rounded per-group size
				if (groupVar != null && 
						getGroupDisplayInUse() == 0 &&
						!clusterByX) {
					int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
					double groupSize = Math.round((strideY*clusterWidth)/maxGroups);
					strideY = groupSize;
				}
			}

			// Both axes are discrete
			if (strideX != -1.0 && strideY != -1.0) {
				if (dimension == 1) {
					ms = strideX;
				} else {
					ms = strideY;
				}
			} else if (strideX != -1.0) {
				if (dimension == 1) {
					ms = strideX;
				} else {
					ms = strideX*discreteMarkerSize;
				}
			} else if (strideY != -1.0) {
				if (dimension == 2) {
					ms = strideY;
				} else {
					ms = strideY*discreteMarkerSize;
				}
			}

			// Converts the marker extent to a half-size plus padding, matching the other half-size
			// contributions.
			ms = (ms*0.5)+StatGraph.getExtraPadding();
		} // Otherwise the default marker size is used

		// Should assure that default marker sizes are not choked
		// off at range endpoints as the symbol marks data values exactly.
		if (ms == 7) {
			ms = ms + 0.75;
		}

		double lw = (thicknessVar != null && !useLineThickness) ? maxThickness : lineStyle.getWidth();
		// Odd pixel extent of a centred line, 2 * width - 1; width 3 gives 5. The width is
		// truncated before doubling.
		lw = ((int)lw*2)-1;

		double scale = 0.0;

		if (defaultMarkerShape != -1) {
			scale = ms;
			if (isAutoMarkerSize() && autoMarkerSize != -1.0) {
				scale = Math.max(scale, autoMarkerSize);
			}
		}

		if (joinVisible) {
			scale = Math.max(scale, lw);
		}

		if (vectorVisible) {
			scale = Math.max(scale, lw);
		}

		// Needles
		if (needleVisible && (dimension == 1)) {			
			scale = Math.max(scale, lw);
		}

		// Visible labels assign scale outright rather than taking a maximum, so this replaces the
		// marker, join, vector and needle values above.
		if (labelVisible) {
			if (labelsAsMarkers) {
				StatGraph.getFontMetrics(markerCharacterStyle.getFont());
				if (dimension == 1) {
					scale = 0.0;
				} else {
					scale = ms;
				}
			} else {
				scale = ms;
			}
		}

		if ((yUpperErrorVar != null) || (yLowerErrorVar != null)) {
			if (dimension == 1) {
				// Half the cap width across the bar: 5 * capScale * width * 1.5, truncated;
				// capScale 1 and width 1 give 7.
				int halfEB = (int)(5.0*capScale*(double)errorBarStyle.getWidth()*1.5);
				scale = Math.max(scale, halfEB);
			} else if (dimension == 2) {
				scale = Math.max(scale, errorBarStyle.getWidth()*2-1);
			}
		}

		if ((xUpperErrorVar != null) || (xLowerErrorVar != null)) {
			if (dimension == 2) {
				int halfEB = (int)(5.0*capScale*(double)errorBarStyle.getWidth()*1.5);
				scale = Math.max(scale, halfEB);
			} else if (dimension == 1) {
				scale = Math.max(scale, errorBarStyle.getWidth()*2-1);
			}
		}

		// Assumes a discrete value map on the fill axis; only categories n > 1 add the top offset
		// for the bar width.
		if (plotType == LINE_TYPE) {
			if (verticalFill) {
				if (dimension == 1) {
					ValueMap vm = xEncoder.getValueMap();
					int n = ((StringToNumericMap)vm).getUniqueValueCount();
					if (n > 1) {
						double stride = (xEncoder.getUpperLimit()-xEncoder.getLowerLimit())/n;
						double barWidthValue = barWidth*stride;
						scale += Math.abs(getLineTopOffset(barWidthValue));
					}
				}
			} else {
				if (dimension == 2) {
					ValueMap vm = yEncoder.getValueMap();
					int n = ((StringToNumericMap)vm).getUniqueValueCount();
					if (n > 1) {
						double stride = (yEncoder.getUpperLimit()-yEncoder.getLowerLimit())/n;
						double barWidthValue = barWidth*stride;
						scale += Math.abs(getLineTopOffset(barWidthValue));
					}
				}
			}
		} 

		// Reserve room for jittered markers
		if (jitter) {

			PositionEncoder pe = null;
			short role = Roles.XVALUE;
			boolean nm = true;

			if ((dimension == 1) && (resolveJitterType() != JITTER_Y)) {

				role = Roles.XVALUE;
				pe = dimension == 1 ? xEncoder : null;
				nm = numericX;

			} else if ((dimension == 2) && (resolveJitterType() != JITTER_X)) {

				role = Roles.YVALUE;
				pe = dimension == 2 ? yEncoder : null;
				nm = numericY;
			}

			if (pe != null) {

				double stride;

				if (nm) {
					double intvl = getMinimumInterval(role);
					stride = getDefaultIntervalClusterSize(intvl, pe, false);
				} else {
					ValueMap vm = pe.getValueMap();
					int n = ((StringToNumericMap)vm).getUniqueValueCount();
					if (n > 1) {
						stride = (pe.getUpperLimit()-pe.getLowerLimit())/n;
						scale += (double)StatGraph.getExtraPadding();
					} else {
						stride = .25*(pe.getUpperLimit()-pe.getLowerLimit());
					}
				}

				scale = Math.max(scale, 0.5*stride);
			}
		}

		// Callers get a full extent, twice the half-size, but never less than 5. Zero means the
		// overlay needs no room on this axis.
		if (scale != 0.0) {
			return Math.max(2.*scale, 5.0);
		} else {
			return 0.0;
		}
	}

	private int getHalfMaximumArrowHead() {
		double lw = (thicknessVar != null && !useLineThickness) ? maxThickness : lineStyle.getWidth();
		// With a shape variable, shape 0 is used for sizing. The largest value of the scale
		// variable bounds the head.
		int arrowShape = (arrowShapeVar == null) ? arrowHeadShape : 0;
		double arrowSize = FilledLineConnector.getArrowSize(lw, StatGraph.dataDPIScaleFactor, arrowShape);
		double maxScale = (arrowScaleVar == null) ? arrowHeadScale : ((NumericVariable)arrowScaleVar).getMax();
		double adj = 0.0;
		if (arrowShape == 0) {
			adj = 0.67*lw;
		}
		// Adding 0.5 before the int cast rounds the half-size to the nearest pixel.
		return (int)(maxScale*arrowSize*0.5 + adj + StatGraph.getExtraPadding() + 0.5);
	}

	private int getHalfMaximumVectorArrowHead() {
		double lw = (thicknessVar != null && !useLineThickness) ? maxThickness : lineStyle.getWidth();
		double arrowSize2 = VectorSegment.getArrowYSize(lw, StatGraph.dataDPIScaleFactor, vectorArrowShape);
		if (vectorArrowShape == 0 ||
				vectorArrowShape == 1) {
			// Shapes 0 and 1 need extra room for the line width behind the head.
			arrowSize2 += .67*lw;
		}
		return (int)(arrowSize2 + StatGraph.getExtraPadding() + 0.5);
	}

	/**
	 * Margins only ever grow, so calling this once per label keeps the largest need on each side.
	 * Axis 0 is bottom, 1 top, 2 left and 3 right, each with 3 pixels of spacing.
	 */
	private void updateLabelMargin(Insets labelMargin, 
			String label, int axis, FontMetrics fm) {
		int tw = getTextWidth(fm, label);
		int th = getTextHeight(fm, label);
		double ra = Math.toRadians(CurveGraph.rotationAngle);

		switch (axis) {
		case 0:
			if (rotateXCurveLabels)
				labelMargin.bottom = Math.max(labelMargin.bottom, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);	
			else
				labelMargin.bottom = Math.max(labelMargin.bottom, th+3);
			break;
		case 1:
			if (rotateX2CurveLabels)
				labelMargin.top = Math.max(labelMargin.top, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);		
			else
				labelMargin.top = Math.max(labelMargin.top, th+3);
			break;
		case 2:
			labelMargin.left = Math.max(labelMargin.left, tw+3);
			break;
		case 3:
			labelMargin.right = Math.max(labelMargin.right, tw+3);
			break;
		}
	}

	private boolean rotateXCurveLabels = false;

	private boolean rotateX2CurveLabels = false;

	protected NumericVectorVariable hiliteLabelXVar;

	protected NumericVectorVariable hiliteLabelYVar;

	protected NumericVectorVariable hiliteLabelHAVar;

	protected NumericVectorVariable hiliteLabelVAVar;

	protected StringVectorVariable hiliteLabelVar;

	// Used to decide jittering on the mixed X and Y axes
	public static final int JITTER_AUTO = 0;

	public static final int JITTER_X = 1;

	public static final int JITTER_Y = 2;

	public static final int JITTER_BOTH = 3;

	public void setRotateXCurveLabels(boolean rotate) {
		this.rotateXCurveLabels = rotate;
	}

	public void setRotateX2CurveLabels(boolean rotate) {
		this.rotateX2CurveLabels = rotate;
	}


	
	/**
	 * Adds the bounding boxes of the curve labels that lie nearest the x axes.
	 * @param xb Receives the bounding boxes for the primary x-axis.
	 * @param x2b Receives the bounding boxes for the secondary x-axis.
	 */
	public void addXBBoxes(ArrayList xb,ArrayList x2b)
	{

		int xl = (int)xEncoder.getOutputMin();
		int xu = (int)xEncoder.getOutputMax();
		int yl = (int)yEncoder.getOutputMin();
		int yu = (int)yEncoder.getOutputMax();
		// The plot rectangle is in output pixels, truncated to int. It is partitioned into one
		// region per axis for closestAxis.
		Rectangle bounds = new Rectangle(xl,yl,xu-xl,yu-yl);


		Polygon px = new Polygon();
		Polygon px2 = new Polygon();
		Polygon py = new Polygon();
		Polygon py2 = new Polygon(); 
		CurveGraph.getPartitions(bounds,px,px2,py,py2);

		String[] cLabels;
		String[] groups;
		Object[] xEnds;
		Object[] yEnds;
		//getting ALL the curve End points
		if (curveLabelVar != null)
		{
			int nCurves = groupVar.getUniqueValueCount();
			//make vectors of labels, make vectors of end points
			cLabels = new String[nCurves];
			xEnds = new Object[nCurves];
			yEnds = new Object[nCurves];
			groups = getCurveEndPoints(groupVar, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
			// Curves with no x or y end point are dropped, and all four arrays are compacted
			// together so index i still refers to the same curve.
			int cnt = 0;
			for(int i=0;i<xEnds.length;i++)
			{
				if ( xEnds[i] == null || yEnds[i] == null)
					cnt++;
			}
			if (cnt >0)
			{
				int newLen = cLabels.length - cnt;
				String[] newCLabels = new String[newLen];
				String[] newGroups = new String[newLen];
				Object[] newXEnds = new Object[newLen];
				Object[] newYEnds = new Object[newLen];
				int idx = 0;
				for ( int i = 0; i < xEnds.length; i++ )
				{
					if ( xEnds[i] != null && yEnds[i] != null )
					{
						newGroups[idx]=groups[i];
						newCLabels[idx]=cLabels[i];
						newXEnds[idx]=xEnds[i];
						newYEnds[idx]=yEnds[i];
						idx++;
					}
				}
				groups=newGroups;
				cLabels=newCLabels;
				xEnds=newXEnds;
				yEnds=newYEnds;
			}
		}
		else
		{
			cLabels = new String[1];
			xEnds = new Object[1];
			yEnds = new Object[1];
			cLabels[0] = curveLabelString;
			if (curveLabelSplit){
				cLabels = splitCurveLabels(cLabels);
			}
			
			getCurveEndPoints(xEnds,yEnds,curveLabelPosition);
			
		}

		FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
		
		boolean required = true; //closest axes have not been computed yet
		// A null vector means this is the first layout, so every axis is computed and appended in
		// label order.
		if ( curveLabelClosestAxis == null )
			curveLabelClosestAxis = new IntegerVector();
	 	else
	 		required = false;
		for ( int i = 0; i < cLabels.length; i++ )
		{
			try 
			{
				if (xEnds[i] != null && yEnds[i] != null )
				{
					double x;
					if (numericX)
						x = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue((Double)xEnds[i]);
					else
						x = ((StringToNumericMap)xEncoder.getValueMap()).getValue((String)xEnds[i]);
					
					double y;
					if (numericY)
						y = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getValue((Double)yEnds[i]);
					else
						y = ((StringToNumericMap)yEncoder.getValueMap()).getValue((String)yEnds[i]);
					
					//add the labels to nearest boundary
					int axis;
					if ( required )
					{
						axis = CurveGraph.closestAxis((int)x,(int)y,px,px2,py,py2); // get which axis the point is near by
						curveLabelClosestAxis.addValue(axis);
					}
					else
					{
						int prev_axis = -1;
						try
						{
							prev_axis = curveLabelClosestAxis.getValue(i);
						}
						catch ( MissingValueException mve )
						{}
						
						// A stored axis is reused so a label keeps its side across layouts. A
						// negative or missing entry is computed now and stored at this index.
						if ( prev_axis >= 0 )
							axis = prev_axis;
						else
						{
							axis = CurveGraph.closestAxis((int)x,(int)y,px,px2,py,py2);
							curveLabelClosestAxis.setValueAt(axis,i);
						}
						
					}
					// Only axis 0 (primary x) and axis 1 (secondary x) produce boxes here. Any
					// other axis result adds nothing.
					if ( axis == 0 )
					{
						if ( curveLabelSplit )
							xb.add(new Rectangle((int)x,0,getTextWidth(fm, cLabels[i]),3));
						else
							xb.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+ " "),3));	
					}
					else if ( axis == 1 )
					{
						if ( curveLabelSplit )
							x2b.add(new Rectangle((int)x,0,getTextWidth(fm, cLabels[i]),3));
						else
							x2b.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+ " "),3));
						
					}
				}
			}
			catch ( MissingValueException mve )
			{}
		}
	}

	 // Computes the margins the point curve labels need beyond the plot area
	 private Insets getPointCurveLabelMargin()
	 {
		 Insets labelMargin = new Insets(0,0,0,0);
		 
		
		 // When the layout manager reports isSALabeling, no margin is reserved here.
		 if ( pclLayout != null && pclLayout.getLayoutManager().isSALabeling() )
			 return labelMargin;
		 
		 FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
		 int h = fm.getHeight() + StatGraph.getExtraPadding();
		 double lineOffsetValue = 0.0;
		 double xmin = xEncoder.getOutputMin();//get output min
		 double xmax = xEncoder.getOutputMax();
		 double ymin = yEncoder.getOutputMin();
		 double ymax = yEncoder.getOutputMax();
		 
		 NumericMapper xMapper;
		 NumericMapper yMapper;
		 
		 double xCategoryOffsetValue = 0.0;
		 double yCategoryOffsetValue = 0.0;
		 
		 
		 //X value mapper
		 if (numericX)//if the x-axis is numeric
		 {
			 xMapper = new ContinuousRangeToNumericMapper();
			 ((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
			 ((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVariable)pointCurveXVar).value);
		 }
		 else//if the x axis is string
		 {
			 xMapper = new StringToNumericMapper();
			 ((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
			 ((StringToNumericMapper)xMapper).input.connectFrom(((StringVariable)pointCurveXVar).value);

			 double stride = ((StringToNumericMap)xEncoder.getValueMap()).getStrideValue();
			 // For bars filled vertically on a discrete x-axis, the label offset comes from the
			 // bar width in pixels. For example, 0.85 * stride 40 gives 34.
			 if ( plotType == LINE_TYPE && verticalFill && plotType == LINE_TYPE) //for the bar plot type filled vertically
			 {
				lineOffsetValue = getLineTopOffset(barWidth * stride);
			 }
				 
			 // The offset is a fraction of the category stride, so 0.2 * 40 gives 8 pixels. It is
			 // negated on a reversed axis so it moves the same way relative to the data.
			 xCategoryOffsetValue =discreteOffset * stride;
			 if ( xEncoder.isReversed() )
				 xCategoryOffsetValue = -xCategoryOffsetValue;
		 }
			 
		 //Y value mapper
		 if ( numericY ) //if the y-axis is numeric
		 {
			 yMapper = new ContinuousRangeToNumericMapper();
			 ((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
			 ((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVariable)pointCurveYVar).value);
		 }
		 else
		 {
			 yMapper = new StringToNumericMapper();
			 ((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
			 ((StringToNumericMapper)yMapper).input.connectFrom(((StringVariable)pointCurveYVar).value);
			 double stride = ((StringToNumericMap)yEncoder.getValueMap()).getStrideValue();
			 
			 if ( plotType == LINE_TYPE && !verticalFill && plotType == LINE_TYPE)
			 {
				 lineOffsetValue = getLineTopOffset(barWidth * stride);
			 }
			 yCategoryOffsetValue = discreteOffset * stride;
			 if ( yEncoder.isReversed() )
				 yCategoryOffsetValue = -yCategoryOffsetValue;
		 }
	
		 NumericPipe groupPosition = null;
		 // Positions are clustered only when a group variable exists and getGroupDisplayInUse()
		 // returns 0.
		 if ( groupVar != null && getGroupDisplayInUse() == 0 )
		 {
			 groupPosition = new NumericVector();
			 double groupSize;
			 Variable valueVar = null; // value variable of the clustered axis
			 Variable pointCurveVar = null;
			 NumericMapper mapper = null;
			 // This is the largest group count in any category for this overlay. It divides the
			 // clustered width into equal slots.
			 int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
			 if ( clusterByX )
			 {
				 double strideX; 
				 if ( xvalueVar instanceof StringVariable )
					 strideX = ((StringToNumericMap)xEncoder.getValueMap()).getStrideValue();
				 else
				 {	double intvl = getMinimumInterval(Roles.XVALUE);
					// A minimum interval of 0 has no spacing to measure, so the stride falls back
					// to a quarter of the axis data range.
					if ( intvl == 0.0 )
						strideX = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
					else
						strideX = getDefaultIntervalClusterSize(intvl,xEncoder,true);
				 }
				 // Rounded to whole pixels. For example, stride 100, clusterWidth 0.85 and 4
				 // groups give 85/4 = 21.25, which rounds to 21.
				 groupSize =  (Math.round(strideX * clusterWidth/maxGroups));
				 valueVar = xvalueVar;
				 pointCurveVar = pointCurveXVar;
				 mapper = xMapper;
				 
			 }
			 else
			 {
				 double strideY;
				 if ( yvalueVar instanceof StringVariable )
					 strideY = ((StringToNumericMap)yEncoder.getValueMap()).getStrideValue();
				 else
				 {	double intvl = getMinimumInterval(Roles.YVALUE);
					if ( intvl == 0.0 )
						strideY = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
					else
						strideY = getDefaultIntervalClusterSize(intvl,yEncoder,true);
				 }
				 groupSize =  (Math.round(strideY * clusterWidth/maxGroups));
				 valueVar = yvalueVar;
				 pointCurveVar = pointCurveYVar;
				 mapper = yMapper;
			}
			 
			 // Cluster position i is matched to the i-th key of twoObservations. This is the same
			 // pairing the label loop uses when it reads groupPosition.getValue(i).
			 Object[] groups = twoObservations.keySet().toArray();
			 for ( int i = 0; i < pointCurveVar.getValueCount(); i++ )
			 {
				 try
				 {
					 int valueCategory = -1;
					 double x;
					 if ( valueVar instanceof StringVariable )
					 {
						
						String str = ((StringVariable)pointCurveVar).value.getValue(i);
					 
						for ( int j = 0; j < ((StringVariable)valueVar).getUniqueValueCount(); j++ )
						{
							if ( ((StringVariable)valueVar).uniqueValue.getValue(j).equals(str) )
							{
								valueCategory = j;
								break;
							}
						}
					 	x = ((StringToNumericMapper)mapper).getValue(i);
					 }
					 else
					 {
						 double dVal = ((NumericVariable)pointCurveVar).value.getValue(i);
						 for ( int j = 0; j < ((NumericVariable)valueVar).getUniqueValueCount(); j++ )
						 {
							try
							{
								if ( ((NumericVariable)valueVar).uniqueValue.getValue(j) == dVal )
								{
									valueCategory = j;
									break;
								}
						 	 }
							catch ( MissingValueException mve )
							{}
						 }
						 x = ((ContinuousRangeToNumericMapper)mapper).getValue(i);
					}

					int groupCategory = -1;
					if ( groupVar instanceof NumericVariable )
					{
						for ( int j = 0; j < ((NumericVariable)groupVar).getUniqueValueCount(); j++ )
						{
							try
							{
								// Numeric group values are compared as text against the key. A
								// missing unique value matches the key StatGraph.missingOption
								// instead.
								if ( String.valueOf(((NumericVariable)groupVar).uniqueValue.getValue(j)).equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
							catch ( MissingValueException mve)
							{
								if ( StatGraph.missingOption.equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
						}
					}
					else
					{
						for ( int j = 0; j < ((StringVariable)groupVar).getUniqueValueCount(); j++ )
						{
							try
							{
								if ( ((StringVariable)groupVar).uniqueValue.getValue(j).equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
							catch ( MissingValueException mve )
							{
								// Missing string group values match the key
								// StatGraph.missingCharacter.
								if ( StatGraph.missingCharacter.equals(groups[i]))
								{
									groupCategory = j;
									break;
								}
							}
						}
					}
					// Centres the cluster on the category position. For 3 groups and groupSize 20
					// the shift is -(1.5-0.5)*20 = -20, so group slots 0,1,2 land at -20, 0 and
					// +20. For 2 groups the shift is -10, giving -10 and +10. The int cast
					// truncates the shift.
					x -= (int)(((double)groupsPerCategory[valueCategory]/2. - .5) * groupSize);
					// Moves the point to its group's slot by its index among the groups present in
					// this category, not by its index among all groups.
					x += groupSize * groupCategoryLists[valueCategory].indexOf(groupCategory);
					((NumericVector)groupPosition).addValue(x);
				 }
				 catch ( MissingValueException mve )
				 {

				 }
			 }
			 // The category offset is applied on the clustered axis after the group shift.
			 groupPosition = clusterByX?
				makeOffsetCalculator(xCategoryOffsetValue, groupPosition):
				makeOffsetCalculator(yCategoryOffsetValue, groupPosition);
		 }
		 		 
		 double rightmost = xmax;//right most value in the label; default also the right most boundary of the plot
		 double leftmost = xmin;// left most value in the label; 
		 double topmost = ymax;//default equal to the top output lim
		 double bottommost = ymin;//default equal to the bottom of the output limit
		 
		 // The array is reallocated on each call with one candidate per label.
		 candidates = new int[pointCurveLabelVar.getValueCount()];
		 
		 boolean stepCenter = joinType == STEP && stepPlacement == STEP_CENTER;
		 // Label i is paired with the i-th key of twoObservations. The first observation stored
		 // under that key gives the anchor.
		 Object[] group = twoObservations.keySet().toArray();
		 for ( int i = 0; i < pointCurveLabelVar.getValueCount(); i++ )//for each of the curve labels
		 {
		 	// A label with a missing value is skipped and does not widen any margin.
		 	try		 
		 	{
		 		String lab = ((StringVariable)pointCurveLabelVar).value.getValue(i);//get the curve label string
		 		
		 		int w;//for curve label width
		 		if (curveLabelSplit)
		 		{
		 			//calculate the width and height of the curve labels
		 			w=(int)Math.ceil(splitCurveLabelWidth.getValue(i))+StatGraph.getExtraPadding();
		 			// In split mode the height is replaced per label, overriding the single-line
		 			// font height.
		 			h=(int)Math.ceil(splitCurveLabelHeight.getValue(i))+StatGraph.getExtraPadding();
		 		}
		 		else
		 			w = fm.stringWidth(" "+lab.trim()+" ") + StatGraph.getExtraPadding();
		 		
		 		//extents of the label
		 		double x1;
		 		double y1;
		 		double x2;
		 		double y2;

		 		//obtain x and y 
		 		Object[] obs = (Object[])twoObservations.get(group[i]);//Obs = the points
		 		
		 		Object xObj = ((Object[])obs[0])[0];//get the first x position
		 		Object yObj = ((Object[])obs[0])[1];//get the first y position
		 		
		 		
		 		//set x1, x2 here
		 		if (numericX)//if the x-values are numeric
			 	{
			 		if (groupPosition != null && clusterByX)//grouping and the values are clustered by the x-value
			 		{
			 			x1=x2=groupPosition.getValue(i);//the position are then set as those in the cluster
			 		}
			 		else
			 		{
			 			x1=x2=((ContinuousRangeToNumericMapper)xMapper).getValue(((Double)xObj).doubleValue());
			 		}
				}
				else//the x-values are strings
				{	
				
					if (groupPosition != null && clusterByX)//x-values are also clustered
					{
						x1=x2=groupPosition.getValue(i);
					}
					else
					{
						x1=x2=((StringToNumericMapper)xMapper).getValue(xObj) + xCategoryOffsetValue;
					}
				}
		
				//set y1 and y2 here
				if (numericY)
				{
			 		if (groupPosition != null && !clusterByX)//grouping and the values are clustered by the y-value
			 		{
			 			y1=y2=groupPosition.getValue(i);
			 		}
			 		else
			 		{
			 			y1=y2=((ContinuousRangeToNumericMapper)yMapper).getValue(((Double)yObj).doubleValue());
			 		}
				}
				else
				{
					if (groupPosition != null && !clusterByX)//y-values are also clustered
					{
						y1=y2=groupPosition.getValue(i);
					}
					else
					{
						y1=y2=((StringToNumericMapper)yMapper).getValue(yObj) + yCategoryOffsetValue;
					}
				}

				//choose where to draw the label
				candidates[i] = getCurveCandidate(xMapper,yMapper,obs,curveLabelPosition,stepCenter);
				// Grows the label box out from the anchor point on the side the candidate picks.
				// Cases 4 and 6 centre the box vertically and cases 5 and 7 centre it
				// horizontally. For case 4 with the anchor at (100,50), w 40 and h 12, the box
				// spans x 100..140 and y 44..56.
				switch(candidates[i])
				{
		 			case 1:
		 				x1-=w; y2+=h;
		 				break;
		 			case 2:
		 				x2+=w; y1-=h;
		 				break;
		 			case 3:
						x1-=w; y1-=h; 
		 				break;
					case 4:
		 				x2+=w; y2+=0.5*h; y1-=0.5*h; 
		 				break;
					case 5:
		 				x2+=0.5*w; x1-=0.5*w; y2+=h; 
		 				break;
					case 6:
		 				x1-=w; y1-=0.5*h; y2+=0.5*h; 
		 				break;
					case 7:
		 				x2+=0.5*w; x1-=0.5*w; y1-=h; 
		 				break;
					default:
		 				x2+=w; y2+=h; 
		 				break;
				}								
				
				// Pushes the box past the bar by lineOffsetValue. Position 2 moves the lower edge
				// and other positions move the upper edge of the fill direction.
				if (plotType == LINE_TYPE && lineOffsetValue != 0.0)//for bar plot type 
				{
					if ( verticalFill )//the verticalFill is true
					{
						if (curveLabelPosition == 2)
							x1+=lineOffsetValue;
						else
							x2+=lineOffsetValue;
					}
					else
					{
						if (curveLabelPosition == 2)//depending on the position
							y1+=lineOffsetValue;
						else
							y2+=lineOffsetValue;
					}
				}
				rightmost = Math.max(x2,rightmost);
				leftmost = Math.min(x1,leftmost);
				topmost = Math.max(y2,topmost);
				bottommost = Math.min(y1,bottommost);
		 	}
		 	catch (MissingValueException m)
		 	{
		 	}
		
		 }
		 // The extremes start at the plot edges and only grow outward, so each margin is zero or
		 // more. Partial pixels round up, so topmost 203.2 with ymax 200 gives a top margin of 4.
		 labelMargin.top = (int)Math.ceil(topmost - ymax);//might be negative values
		 labelMargin.bottom = (int)Math.ceil(ymin - bottommost);
	  	 labelMargin.left = (int)Math.ceil(xmin - leftmost);
		 labelMargin.right = (int)Math.ceil(rightmost - xmax);
			 
		 return labelMargin;
	 }



    /**
     * This returns the pixel space curve labels need on each side of the plot, based on which axis
     * each label's end point lies closest to.
     */
    private Insets getLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);
        int xl = (int)xEncoder.getOutputMin();
        int xu = (int)xEncoder.getOutputMax();
        int yl = (int)yEncoder.getOutputMin();
        int yu = (int)yEncoder.getOutputMax();
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();
        CurveGraph.getPartitions(bounds, px, px2, py, py2);

        String[] cLabels;
        String[] groups;

        Object[] xEnds;
        Object[] yEnds;
        if (curveLabelVar != null) {
            // This assumes groupVar is set whenever curveLabelVar is. There is one label slot per
            // unique group value.
            int nCurves = groupVar.getUniqueValueCount();
            cLabels = new String[nCurves];
            xEnds = new Object[nCurves];
            yEnds = new Object[nCurves];
            groups = getCurveEndPoints(groupVar, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
            // drop all labels whose end points are missing
            int cnt = 0;
            for (int i=0; i<xEnds.length; i++) {
                if (xEnds[i] == null || yEnds[i] == null) {
                    cnt++;
                }
            }
            if (cnt > 0) {
                int newLen = cLabels.length - cnt;
                String[] newCLabels = new String[newLen];
                String[] newGroups = new String[newLen];
                Object[] newXEnds = new Object[newLen];
                Object[] newYEnds = new Object[newLen];
                int idx = 0;
                for (int i=0; i<xEnds.length; i++) {
                    if (xEnds[i] != null && yEnds[i] != null) {
                        newGroups[idx] = groups[i];
                        newCLabels[idx] = cLabels[i];
                        newXEnds[idx] = xEnds[i];
                        newYEnds[idx] = yEnds[i];
                        idx++;
                    }
                }
                groups = newGroups;
                cLabels = newCLabels;
                xEnds = newXEnds;
                yEnds = newYEnds;
            }
        }
        else {
            cLabels = new String[1];
            xEnds = new Object[1];
            yEnds = new Object[1];
            cLabels[0] = curveLabelString;
            if (curveLabelSplit) {
                cLabels = splitCurveLabels(cLabels);
            }
            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());

        // The closest axis of each curve label is computed on the first call and cached by label
        // index. Later calls reuse it so labels do not switch sides between layout passes. Only
        // indexes with no stored axis (read as -1) are recomputed.
        boolean required = true;
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        }
        else {
            required = false;
        }

        // some values for offsets
        double ms = 0;
        if (this.defaultMarkerShape >= 0) {
            // Marker size is interpolated between min and max by the default scale. For example,
            // min 5, max 15 and scale 0.4 give 5 + 0.4*10 = 9.
            ms = this.minMarkerSize + this.defaultMarkerScale * (this.maxMarkerSize - this.minMarkerSize);
        }
        // This is the pixel gap between the edge of the outermost marker and the low end of the x
        // output range. On a reversed axis the data maximum sits at the low end. A negative gap is
        // clamped to 0.
        int xmin_space = 0;
        if (numericX) {
            if (xEncoder.isReversed()) {
                xmin_space = (int)(((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMax()) - xl - ms/2.0);
            }
            else {
                xmin_space = (int)(((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMin()) - xl - ms/2.0);
            }
        }
        if (xmin_space < 0) {
            xmin_space = 0;
        }
        // This is the same gap at the high end of the x output range, with min and max swapped on
        // a reversed axis.
        int xmax_space = 0;
        if (numericX) {
            if (xEncoder.isReversed()) {
                xmax_space = (int)(xu - ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMin()) - ms/2.0);
            }
            else {
                xmax_space = (int)(xu - ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue(((NumericVariable)xvalueVar).getMax()) - ms/2.0);
            }

        }
        if (xmax_space < 0) {
            xmax_space = 0;
        }

        for (int i = 0; i < cLabels.length; i++) {
            if (xEnds[i] == null || yEnds[i] == null) {
                continue;
            }
            double x;
            if (numericX) {
                x = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue((Double)xEnds[i]);
            }
            else {
                try {
                    x = ((StringToNumericMap)xEncoder.getValueMap()).getValue((String)xEnds[i]);
                }
                catch(MissingValueException mve) {
                    // A category missing from the map is placed at pixel 0 rather than skipped.
                    x = 0.0d;
                }
            }
            double y;
            if (numericY) {
                y = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getValue((Double)yEnds[i]);
            }
            else {
                try {
                    y = ((StringToNumericMap)yEncoder.getValueMap()).getValue((String)yEnds[i]);
                }
                catch(MissingValueException mve) {
                    y = 0.0d;
                }
            }
            int axis;
            if (required) {
                axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
                curveLabelClosestAxis.addValue(axis);
            }
            else {
                int prev_axis = -1;
                try {
                    prev_axis = curveLabelClosestAxis.getValue(i);
                }
                catch(MissingValueException mve) {
                    // leave prev_axis at -1
                }
                if (prev_axis >= 0) {
                    axis = prev_axis;
                }
                else {
                    axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
                    curveLabelClosestAxis.setValueAt(axis, i);
                }
            }
            if (curveLabelSplit) {
                updateLabelMargin (labelMargin, cLabels[i], axis, fm);
            } else {
                // Unsplit labels get one space of padding on each side before they are measured.
                updateLabelMargin (labelMargin, " " + cLabels[i] + " ", axis, fm);
            }
            // With location 0, space already present between the data and the left or right edge
            // is taken off the label's demand. This can leave a negative side, which the callers'
            // Math.max calls absorb.
            if (curveLabelLocation == 0) {
                if (axis == 2) {
                    labelMargin.left -= xmin_space;
                }
                else if (axis == 3) {
                    labelMargin.right -= xmax_space;
                }
            }

        }
        if (discreteOffset != 0.0d) {
            ValueMap vm;
            vm = xEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap)vm).getUniqueValueCount();
                if (n>1) {
                    double d = Math.abs(discreteOffset);
                    double L = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
                    // The spacing between adjacent categories is taken as L / ((n-1) + 2d), so the
                    // range holds n-1 gaps plus d of a gap at each end. The extra margin is d of
                    // one gap. For example, d = 0.5, L = 400 and n = 5 give 0.5*400 / (4 + 1) = 40
                    // pixels.
                    double offsetValue = (d * L) / ((n-1) + (2.0d * d));
                    // A positive offset on a forward axis, or a negative one on a reversed axis,
                    // shifts points toward the upper end, so the space goes on the right. Every
                    // other case puts it on the left.
                    if ((discreteOffset > 0.0 && !xEncoder.isReversed()) ||
                        (discreteOffset < 0.0 && xEncoder.isReversed()) ) {
                        labelMargin.right += (int)offsetValue;
                    }
                    else {
                        labelMargin.left += (int)offsetValue;
                    }
                }
            }
            vm = yEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap)vm).getUniqueValueCount();
                if (n>1) {
                    double d = Math.abs(discreteOffset);
                    double L = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
                    double offsetValue = (d * L) / ((n-1) + (2.0d * d));
                    if ((discreteOffset > 0.0 && !yEncoder.isReversed()) ||
                        (discreteOffset < 0.0 && yEncoder.isReversed()) ) {
                        labelMargin.top += (int)offsetValue;
                    }
                    else {
                        labelMargin.bottom += (int)offsetValue;
                    }
                }
            }
        }
        return labelMargin;
    }

    /**
     * Returns the preferred outer margin.
     */
    public Insets getPreferredOuterMargin() {
        // Location 0 curve labels are sized in getPreferredInnerMargin, so here they contribute
        // nothing.
        if ((curveLabelVar == null && curveLabelString == null) || curveLabelLocation == 0) {
            return zeroInsets;
        }
        return getLabelMargin();
    }

    /**
     * Returns the preferred inner margin.  These are the the insets around the plot
     * space so that marker shapes are not truncated.
     */
    public Insets getPreferredInnerMargin() {
        int halfMarkerSize = 0;

        Insets pim = super.getPreferredInnerMargin();

        // callout margins
        if (isConditionalHilited()) {
            pim.left = Math.max(pim.left, RPFUtil.getCalloutTagWidth());
            pim.bottom = Math.max(pim.bottom, RPFUtil.getCalloutTagHeight());
        }

        // point curve labeling margins
        if (isCurveLabeled()) {
            if ((curveLabelLocation == 0) && ((curveLabelPosition == 3) || (curveLabelPosition == 2))) {
                createPointCurveLabelVariables();
            }
        }
        if (isPointCurveLabeled()) {
            Insets lm = getPointCurveLabelMargin();
            // In these layouts the point curve label space overlaps space already reserved, so the
            // larger value per side is kept. Otherwise the two are stacked.
            if ((this.plotType == LINE_TYPE) && (this.barLineAnchor != TOP_CENTER) ||
                groupVar != null && getGroupDisplayInUse() == 0 ||
                discreteOffset != 0.0d) {
                // merge extra space
                pim.left = Math.max(pim.left, lm.left);
                pim.right = Math.max(pim.right, lm.right);
                pim.top = Math.max(pim.top, lm.top);
                pim.bottom = Math.max(pim.bottom, lm.bottom);
            }
            else {
                pim.left += lm.left;
                pim.right += lm.right;
                pim.top += lm.top;
                pim.bottom += lm.bottom;
            }
        }

        // data point label margin
        if (isLabelVisible() && !isLabelCollisionAvoidance() && !isLabelsAsMarkers()) {
            double ms = this.minMarkerSize + this.defaultMarkerScale*(this.maxMarkerSize-this.minMarkerSize);
            // With a size variable, markers can reach the maximum size, so the largest one is
            // reserved for.
            if (sizeVar != null) {
                ms = this.maxMarkerSize;
            }
            Insets lm = dataLabelSplit ?
                        getSplitDataLabelPreferredInsets((int)ms) :
                        getDataLabelPreferredInsets((int)ms, StatGraph.getFontMetrics(labelStyle.getFont()), false);
            pim.left = Math.max(pim.left, lm.left);
            pim.right = Math.max(pim.right, lm.right);
            pim.top = Math.max(pim.top, lm.top);
            pim.bottom = Math.max(pim.bottom, lm.bottom);
        }
        if(isLabelVisible() && !isLabelCollisionAvoidance() && isLabelsAsMarkers()) {
            Font fn = this.markerCharacterStyle.getFont();
            // When model option 7 is available, glyph labels are measured at maxFontSize instead
            // of the style's own size.
            if (model.isAvailable(Roles.SIZE)) {
                fn = new Font(fn.getFontName(), fn.getStyle(), maxFontSize);
            }
            Insets lm = dataLabelSplit ?
                        getSplitDataLabelPreferredInsets(0) :
                        getDataLabelPreferredInsets(0,  StatGraph.getFontMetrics(fn), stripMarkerCharacter);
            if (labelBackgroundPad != null && (labelBackgroundOn || labelBackgroundEdgeOn)) {
                // The scaled 2-pixel extra allows for the background edge beyond the pad.
                int extra = StatGraph.scaleLegendLineLength(2);
                lm.left += labelBackgroundPad.left + extra;
                lm.right += labelBackgroundPad.right + extra;
                lm.top += labelBackgroundPad.top + extra;
                lm.bottom += labelBackgroundPad.bottom + extra;
            }
            // A rotated label can extend in any direction, so the largest side is reserved on all
            // four.
            if (labelRotateVar != null || labelRotateAngle != 0.0d) {
                int maxPad = Math.max(Math.max(lm.left, lm.right),Math.max(lm.top, lm.bottom));
                pim.left = Math.max(pim.left, maxPad);
                pim.right = Math.max(pim.right, maxPad);
                pim.top = Math.max(pim.top, maxPad);
                pim.bottom = Math.max(pim.bottom, maxPad);
            }
            else {
                pim.left = Math.max(pim.left, lm.left);
                pim.right = Math.max(pim.right, lm.right);
                pim.top = Math.max(pim.top, lm.top);
                pim.bottom = Math.max(pim.bottom, lm.bottom);
            }
            if (plotType == TEXT_TYPE) {
                // Without a per-point variable, the single offset serves as both minimum and
                // maximum.
                double minPosOffX = textPositionOffsetXVar != null ? textPositionOffsetXVar.getMin() : textPositionOffsetX;
                double maxPosOffX = textPositionOffsetXVar != null ? textPositionOffsetXVar.getMax() : textPositionOffsetX;
                double minPosOffY = textPositionOffsetYVar != null ? textPositionOffsetYVar.getMin() : textPositionOffsetY;
                double maxPosOffY = textPositionOffsetYVar != null ? textPositionOffsetYVar.getMax() : textPositionOffsetY;
                FontMetrics fm = StatGraph.getFontMetrics(fn);
                if (minPosOffX < 0.0) {
                    // Offsets are in units of font height. Compound assignment to an int field
                    // truncates the result. For example, -0.5 with a 15-pixel height adds 7 to the
                    // left.
                    pim.left += Math.abs(minPosOffX)*fm.getHeight();
                }
                if (maxPosOffX > 0.0) {
                    pim.right += maxPosOffX*fm.getHeight();
                }
                if (minPosOffY < 0.0) {
                    pim.bottom += Math.abs(minPosOffY)*fm.getHeight();
                }
                if (maxPosOffY > 0.0) {
                    pim.top += maxPosOffY*fm.getHeight();
                }
            }
        }
        // A side that must not add an offset is zeroed. Reversal swaps which physical side holds
        // the minimum or maximum.
        if (!contribXMinOffset) {
            if (xEncoder.isReversed()) {
                pim.right = 0;
            }
            else {
                pim.left = 0;
            }
        }
        if (!contribXMaxOffset) {
            if (xEncoder.isReversed()) {
                pim.left = 0;
            }
            else {
                pim.right = 0;
            }
        }
        if (!contribYMinOffset) {
            if (yEncoder.isReversed()) {
                pim.top = 0;
            }
            else {
                pim.bottom = 0;
            }
        }
        if (!contribYMaxOffset) {
            if (yEncoder.isReversed()) {
                pim.bottom = 0;
            }
            else {
                pim.top = 0;
            }
        }
        // This runs after the zeroing above, so arrowhead space is kept even on sides that
        // contribute no offset.
        if (isArrowHeadOn() || this.vectorVisible) {
            int halfArrowSize = this.vectorVisible ?
                                getHalfMaximumVectorArrowHead() : getHalfMaximumArrowHead();
            pim.left = Math.max(pim.left, halfArrowSize);
            pim.right = Math.max(pim.right, halfArrowSize);
            pim.top = Math.max(pim.top, halfArrowSize);
            pim.bottom = Math.max(pim.bottom, halfArrowSize);
        }
        // Only location 0 curve labels reach this point. Location 1 labels are handled by
        // getPreferredOuterMargin.
        if ((curveLabelVar == null && curveLabelString == null) || curveLabelLocation == 1) {
            return pim;
        }
        Insets lm = getLabelMargin();
        // Point curve labels already include marker space in getPointCurveLabelMargin, so half a
        // marker is added only otherwise.
        if (isPointCurveLabeled()) {
            halfMarkerSize = 0;
        }
        else {
            // A negative default shape means no marker is drawn, so no marker space is added.
            halfMarkerSize = (this.defaultMarkerShape >= 0) ? maxMarkerSize / 2 : 0;
        }
        pim.left = Math.max(pim.left, lm.left + halfMarkerSize);
        pim.right = Math.max(pim.right, lm.right + halfMarkerSize);
        pim.top = Math.max(pim.top, lm.top + halfMarkerSize);
        pim.bottom = Math.max(pim.bottom, lm.bottom + halfMarkerSize);

        return pim;
    }


    
    /**
     * Connects every available column to a variable, decides which axes and attributes are
     * numeric, and builds an optional row processor for sorting and filtering. It then sets up
     * tooltips, the frequency subsets and the cluster axis. Connection order matters: the numeric
     * flags set here are read by the later blocks and by the cluster decision at the end.
     */
    protected void connectVars() 
    {
        // OLAP data is connected by its own routine. None of the column handling below applies.
        if (StatGraph.isOLAP())
        {
            connectOLAPData();
            return ;
        }
                
        CRD crd = model;
        
        // X
        if (crd.isAvailable(Roles.XVALUE)) 
        {        
            // The column class is recorded before the discrete check, so that numericDiscreteX can
            // keep it after numericX is cleared below.
            numericX = crd.getColumnClass(Roles.XVALUE) == Double.class;
            
            if (discreteX)
                xvalueVar = connectCategory(Roles.XVALUE, missingCategoryOn);
            else
                xvalueVar = connectRaw(Roles.XVALUE);   
                
            //  grab this column as a NumericVectorVariable for grouping lists
            if (numericX && discreteX)
            {
                this.numericXVar = new NumericVectorVariable();
                ((NumericVectorVariable) this.numericXVar).connectFrom(crd.getDoubleColumn(Roles.XVALUE));
                // A column without its own format falls back to the model default, so formatted
                // values are always available.
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.XVALUE)).getFormat();
                if (fmt == null)
                    fmt = DataModel.defaultFormat;
                this.numericXVar.setFormat(new GTKFormat(fmt));
            }
            
            if (discreteX)
            {
                numericDiscreteX = numericX;
                // Code reading numericX afterwards treats a discrete axis as categorical even when
                // its data is numeric.
                numericX = false; //discrete axes are not treated as numeric
            }
        }
        else
        {
            xvalueVar = null;
        }
    
        // Y
        if (isMultiResponse())
        {
            //  multi-response case:
            multiResponseVars = new NumericVariable[responseCount];
            multiResponseLabels = new String[responseCount];
            
            for (int i = 0; i < responseCount; i++)
            {
                if (crd.isAvailable(610 + i))
                {
                    multiResponseVars[i] = (NumericVectorVariable) connectRaw(((short) (610 + i)));
                    multiResponseLabels[i] = multiResponseVars[i].getLabel();
                }
            }
            
            //  a multiple response plot is numeric on its y axis
            numericY = true;
        }
        else if (crd.isAvailable(Roles.YVALUE)) 
        {
            numericY = crd.getColumnClass(Roles.YVALUE) == Double.class;            
        
            if (discreteY)
                yvalueVar = connectCategory(Roles.YVALUE, missingCategoryOn);
            else
                yvalueVar = connectRaw(Roles.YVALUE);
                
            if (numericY && discreteY)
            {
                this.numericYVar = new NumericVectorVariable();
                ((NumericVectorVariable) this.numericYVar).connectFrom(crd.getDoubleColumn(Roles.YVALUE));
                SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.YVALUE)).getFormat();
                if (fmt == null)
                    fmt = DataModel.defaultFormat;
                this.numericYVar.setFormat(new GTKFormat(fmt));
            }
            
            if (discreteY)
            {
                numericDiscreteY = numericY;
                numericY = false; //discrete axes are not treated as numeric
            }
        }
        else 
        {
            yvalueVar = null;
        }
        
        //  marker color: raw for gradients, otherwise range labels or categories
        if (crd.isAvailable(Roles.SHAPECOLOR)) 
        {
            numericShapeColor = crd.getColumnClass(Roles.SHAPECOLOR) == Double.class;
            
            // Gradients need the raw value to interpolate colors. Every other path connects
            // categorically, so the numeric flag is cleared.
            if (gradientMarkerColor)
            {
                shapeColorVar = connectRaw(Roles.SHAPECOLOR);
            }
            else
            {
                RangeColorMapper rcm = getGroupRangeMapper();

                if (rcm != null)
                {
                    // show actual group values instead of colors
                    shapeColorVar = getRangeLabelVariable(rcm, Roles.SHAPECOLOR);
                    numericShapeColor = false;
                }
                else
                {
                    // connect categorically no matter what
                    shapeColorVar = connectCategory(Roles.SHAPECOLOR, true);
                    numericShapeColor = false;
                }
            }
        }
        else
        {
            shapeColorVar = null;
        }
                        
        // Fill color follows the same gradientMarkerColor switch as the marker color.
        if (crd.isAvailable(Roles.SHAPEFILLCOLOR)) 
        {
            numericShapeFillColor = crd.getColumnClass(Roles.SHAPEFILLCOLOR) == Double.class;
            
            if (gradientMarkerColor)
                shapeFillColorVar = connectRaw(Roles.SHAPEFILLCOLOR);
            else
            {      
                shapeFillColorVar = connectCategory(Roles.SHAPEFILLCOLOR, true);
                numericShapeFillColor = false;
            }
        }
        else
        {
            shapeFillColorVar = null;
        }
        
        if (crd.isAvailable(Roles.LINECOLOR)) 
        {
            numericLineColor = crd.getColumnClass(Roles.LINECOLOR) == Double.class;
            
            if (gradientLineColor)
                lineColorVar = connectRaw(Roles.LINECOLOR);
            else
            {
                //  mark the linecolor variable as categorical
                lineColorVar = connectCategory(Roles.LINECOLOR, true);
                numericLineColor = false; 
            }
        }
        else
        {
            lineColorVar = null;
        }
                
        if (crd.isAvailable(Roles.COLORINDEX)) 
            cIndexVar = connectRaw(Roles.COLORINDEX);
        else
            cIndexVar = null;
        
        if (crd.isAvailable(Roles.LINECOLORINDEX)) 
            lcIndexVar = connectRaw(Roles.LINECOLORINDEX);
        else
            lcIndexVar = null;
        
        if (crd.isAvailable(Roles.SHAPECOLORINDEX)) 
            scIndexVar = connectRaw(Roles.SHAPECOLORINDEX);
        else
            scIndexVar = null;
    
        // connect the shape col/var in one of two ways
        if (crd.isAvailable(Roles.SHAPE)) 
        {
            RangeColorMapper rcm = getGroupRangeMapper();

            if (rcm != null)
            {
                // show actual group values instead of colors
                shapeVar = getRangeLabelVariable(rcm, Roles.SHAPE);
                numericShape = false;
            }
            else
            {
                numericShape = crd.getColumnClass(Roles.SHAPE) == Double.class;
                shapeVar = connectCategory(Roles.SHAPE, true);
                numericShape = false;
            }
        }
        else
        {
            shapeVar = null;
        }
        
        if (crd.isAvailable(Roles.SHAPEINDEX)) 
            sIndexVar = connectRaw(Roles.SHAPEINDEX);
        else
            sIndexVar = null;
            
        if (crd.isAvailable(Roles.LINE)) 
        {
            numericLine = crd.getColumnClass(Roles.LINE) == Double.class;
            lineVar = connectCategory(Roles.LINE, true);
            numericLine = false;
        }
        else
        {
            lineVar = null;
        }
        
        if (crd.isAvailable(Roles.LINEINDEX)) 
            lIndexVar = connectRaw(Roles.LINEINDEX);
        else
            lIndexVar = null;
         
        if (crd.isAvailable(Roles.SIZE)) 
        {
            numericSize = crd.getColumnClass(Roles.SIZE) == Double.class;
            sizeVar = connectRaw(Roles.SIZE);
        }
        else
        {
            sizeVar = null;
        }
        
        if (crd.isAvailable(Roles.THICKNESS))
        {
            this.thicknessVar = connectRaw(Roles.THICKNESS);   
            
            // A thickness response is converted into a drawing thickness by scaling, so maxValue
            // maps to maxThickness. When minThickness is below 0.5, rows whose thickness would
            // fall under 0.5 are dropped by the where clause below. Example: maxValue 200 and
            // maxThickness 10 give 0.5 * 200 / 10 = 10, so only responses of at least 10 are kept.
            // When maxThickness itself is below 0.5, the value is datamax + 1, which no row can
            // reach, so every row is dropped. When minThickness is 0.5 or more,
            // minThicknessDataValue stays 0 and the filter below only removes non-positive values.
            if( (this.minThickness < 0.5) )
            {
                double datamax = model.getColumnMax(Roles.THICKNESS);
                double maxValue = ( !Double.isNaN(this.thicknessMaxResponse) ? this.thicknessMaxResponse : datamax );
                            
                //  express the smallest drawn thickness (0.5) as a data response value
                this.minThicknessDataValue = (this.maxThickness < 0.5) ? (datamax + 1.0) : (0.5 * maxValue / this.maxThickness);
            }
        }
        else
        {
            this.thicknessVar = null;
        }
        
        if (crd.isAvailable(Roles.ARROWPOSITION))
            this.arrowPositionVar = connectCategory(Roles.ARROWPOSITION, true);
        else
            this.arrowPositionVar = null;
        
        if (crd.isAvailable(Roles.ARROWSHAPE))
            this.arrowShapeVar = connectCategory(Roles.ARROWSHAPE, true);
        else
            this.arrowShapeVar = null;
        
        if (crd.isAvailable(Roles.ARROWSCALE))
            this.arrowScaleVar = connectRaw(Roles.ARROWSCALE);
        else
            this.arrowScaleVar = null;
            
        if (crd.isAvailable(Roles.LABEL)) 
        {
            numericLabel = crd.getColumnClass(Roles.LABEL) == Double.class;
            labelVar = connectRaw(Roles.LABEL);

            // A label format given to the overlay replaces the column's own format.
            if (this.labelFormat != null)
                labelVar.setFormat(new GTKFormat(this.labelFormat));                
                
            // In plot type 6, missing label values are formatted without raising missing-value
            // exceptions.
            if(plotType == TEXT_TYPE)
                labelVar.setFormattedValueMissingValueExceptionsEnabled(false);
        }
        else
        {
            labelVar = null;
        }
        
        // A new visibility variable is created on each connect. Null turns off hiding labels on
        // collision.
        if (this.labelCollisionAvoidance)
            this.labelVisibleVar = new VisibilityVariable();
        else
            this.labelVisibleVar = null;
            
        if (crd.isAvailable(Roles.CURVELABEL)) 
        { 
            numericCurveLabel = crd.getColumnClass(Roles.CURVELABEL) == Double.class;
            curveLabelVar = connectCategory(Roles.CURVELABEL, true);        
        }
        else
        {
            curveLabelVar = null;
        }
        
        // group: range labels when a range color mapper exists, otherwise raw and categorical
        if (crd.isAvailable(Roles.GROUP)) 
        {
            boolean numericGroup = crd.getColumnClass(Roles.GROUP) == Double.class;
            RangeColorMapper rcm = getGroupRangeMapper();

            // With a range color mapper, the group shows range labels and is treated as
            // non-numeric. Otherwise it is connected twice, raw and as categories.
            if (rcm != null)
            {
                groupVar = getRangeLabelVariable(rcm, Roles.GROUP);
                numericGroup = false;                
            }
            else
            {
                // connect raw, and also as categories for the string values
                groupVar = connectRaw(Roles.GROUP);
                // Missing group values are formatted without raising missing-value exceptions.
                groupVar.setFormattedValueMissingValueExceptionsEnabled(false);            

                this.stringGroupVar = (StringVariable) connectCategory(Roles.GROUP, true);
            }
        }
        else
        {
            groupVar = null;
        }
        
        if (crd.isAvailable(Roles.XUERROR))
        {
            this.numericXUError = crd.getColumnClass(Roles.XUERROR) == Double.class;
            xUpperErrorVar = connectRaw(Roles.XUERROR);
        }
        else
        {
            xUpperErrorVar = null;
        }
        
        if (crd.isAvailable(Roles.XLERROR))
        {
            this.numericXLError = crd.getColumnClass(Roles.XLERROR) == Double.class;
            xLowerErrorVar = connectRaw(Roles.XLERROR);
        }
        else
        {
            xLowerErrorVar = null;
        }
        
        if (crd.isAvailable(Roles.YUERROR))
        {
            this.numericYUError = crd.getColumnClass(Roles.YUERROR) == Double.class;
            yUpperErrorVar = connectRaw(Roles.YUERROR);
        }
        else
        {
            yUpperErrorVar = null;
        }
        
        if (crd.isAvailable(Roles.YLERROR))
        {
            this.numericYLError = crd.getColumnClass(Roles.YLERROR) == Double.class;
            yLowerErrorVar = connectRaw(Roles.YLERROR);
        }
        else
        {
            yLowerErrorVar = null;
        }
        
        // columns 37 and 38 hold label offsets for plot type 6 and origins otherwise
        if (plotType == TEXT_TYPE)
        {
            if (crd.isAvailable(Roles.XORIGIN))
                this.textPositionOffsetXVar = (NumericVariable) connectRaw(Roles.XORIGIN);
            else
                this.textPositionOffsetXVar = null;
                
            if (crd.isAvailable(Roles.YORIGIN))
                this.textPositionOffsetYVar = (NumericVariable) connectRaw(Roles.YORIGIN);
            else
                this.textPositionOffsetYVar = null;
        }
        else
        {
            if (crd.isAvailable(Roles.XORIGIN))
            {
                this.numericXOrigin = crd.getColumnClass(Roles.XORIGIN) == Double.class;
                xOriginVar = connectRaw(Roles.XORIGIN);
            }
            else
            {
                xOriginVar = null;
            }
            
            if (crd.isAvailable(Roles.YORIGIN))
            {
                this.numericYOrigin = crd.getColumnClass(Roles.YORIGIN) == Double.class;
                yOriginVar = connectRaw(Roles.YORIGIN);
            }
            else
            {
                yOriginVar = null;
            }
        }
        
        if (crd.isAvailable(Roles.FREQ))
        {
            boolean numeric = crd.getColumnClass(Roles.FREQ) == Double.class;
            freqVar = connectRaw(Roles.FREQ);
            
            ((NumericVariable) freqVar).setFreqVariable(true);
        }
        else
        {
            freqVar = null;
        }
        
        //  blank the labels of rows whose frequency is not positive
        if( (freqVar != null) && (labelVar != null) )
        {                
            // Rows with a frequency of zero or less keep their row but lose their label: NaN for
            // numeric labels, "" for string labels. The label column is only replaced when at
            // least one entry actually changes, so an untouched label variable is left connected
            // as it was.
            int n = freqVar.getValueCount();
            
            if (this.numericLabel)
            {
                double [] lv = new double [n];
                boolean modify = false;
                
                for (int i=0; i<n; i++)
                {
                    try
                    {
                        double f = ((NumericVariable) freqVar).value.getValue(i);
                        double l = ((NumericVectorVariable) labelVar).value.getValue(i);
                        
                        if (f <= 0)
                        {
                            lv[i] = Double.NaN;
                            modify = true;
                        }
                        else
                            lv[i] = l;
                    }
                    catch (MissingValueException mve)
                    {
                        lv[i] = Double.NaN;
                        if (!labelVar.isMissing(i)) modify = true;
                    }
                }
                
                if (modify)
                    ((NumericVectorVariable) labelVar).connectFrom(lv);
            }
            else
            {
                String [] lv = new String [n];
                boolean modify = false;
                
                for (int i=0; i<n; i++)
                {
                    try
                    {
                        double f = ((NumericVariable) freqVar).value.getValue(i);
                        String l = ((StringVectorVariable) labelVar).value.getValue(i);
                        
                        if (f <= 0)
                        {
                            lv[i] = "";
                            modify = true;
                        }
                        else
                            lv[i] = l;
                    }
                    catch (MissingValueException mve)
                    {
                        lv[i] = "";
                        if (!labelVar.isMissing(i)) modify = true;
                    }
                }
                
                if (modify)
                    ((StringVectorVariable) labelVar).connectFrom(lv);
            }
        }
                
        // Connect URL Variable
        Variable urlVar = connectCategory(Roles.URL, false);
        
        // Spec limits
        if (crd.isAvailable(Roles.LSPECLIMIT))
            lowerSpecLimitVar = (NumericVectorVariable) connectRaw(Roles.LSPECLIMIT);  
        
        if (crd.isAvailable(Roles.USPECLIMIT))
            upperSpecLimitVar = (NumericVectorVariable) connectRaw(Roles.USPECLIMIT);
            
        if(crd.isAvailable(Roles.ROTATE))
        {
            // The rotation column is rebuilt from normalized angles, so it needs the format and
            // label applied explicitly.
            ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.ROTATE);
            labelRotateVar = new NumericVectorVariable();
            
            double[] values = model.getDoubleColumn(Roles.ROTATE);
            double[] newValues = new double[values.length];
            for(int i = 0; i < values.length; i++)
            {
                // NaN is the only double that is not equal to itself. A missing angle therefore
                // becomes 0, which means no rotation.
                if (values[i] != values[i]) //if it's NaN
                    newValues[i] = 0; //don't rotate
                else
                {
                    // Normalizes the angle into [0, 360). For example, -90 becomes 270, 450
                    // becomes 90 and 720 becomes 0. Java's % keeps the sign of the dividend, which
                    // is why negative results need the extra 360.
                    newValues[i] = (values[i] % 360);
                    if(newValues[i] < 0) newValues[i] += 360;
                }
            }
            ((NumericVectorVariable)labelRotateVar).connectFrom(newValues);
            if (cmd.getFormat() != null)
                labelRotateVar.setFormat(new GTKFormat(cmd.getFormat()));
            else
                labelRotateVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            labelRotateVar.setLabel(this.getLabel(Roles.ROTATE));
        }
        else
        {
            labelRotateVar = null;
        }
            
        // connect the text position column for the data labels
        if (crd.isAvailable(Roles.POSITION))
            this.textPositionVar = (StringVariable) connectCategory(Roles.POSITION, true);
        else
            this.textPositionVar = null;    
    
        if (crd.isAvailable(Roles.NODEID)) 
        {
            ColumnMetadata cmd = (ColumnMetadata) crd.getColumnLabel(Roles.NODEID);
            boolean numeric = crd.getColumnClass(Roles.NODEID) == Double.class;
            
            // The output id column keeps its native type, numeric or string.
            if (numeric)
            {
                outIDVar = new NumericVectorVariable();
                ((NumericVectorVariable) outIDVar).connectFrom(crd.getDoubleColumn(Roles.NODEID));
            }
            else
            {
                outIDVar = new StringVectorVariable();
                ((StringVectorVariable) outIDVar).connectFrom(model.getStringColumn(Roles.NODEID));
            }                        
        }
        else
        {
            outIDVar = null;
        }
                
        VariableProcessor vp = null;
                        
        int sr = crd.getSortRole();
        
        // build sorted variable processor, where, etc.
        if (thicknessVar !=null || sr == 10 || sr == 11 ||
            (groupVar != null && (!missingGroupOn || (groupOrder != 0 && groupOrder != 3))) ||
             crd.whereExpression != null)
        {
            vp = new VariableProcessor();
        
            // Every connected variable must be registered so that sorting and filtering reorder
            // all columns together and keep rows aligned. A variable added to the model but left
            // out here would fall out of step with the others.
            addVarToVP(vp, xvalueVar);

            if (isMultiResponse())
                for (int i = 0; i < this.multiResponseVars.length; i++)
                    addVarToVP(vp, multiResponseVars[i]);
            else
                addVarToVP(vp, yvalueVar);
            addVarToVP(vp, shapeColorVar);
            addVarToVP(vp, shapeFillColorVar);
            addVarToVP(vp, lineColorVar);
            addVarToVP(vp, cIndexVar);
            addVarToVP(vp, lcIndexVar);
            addVarToVP(vp, scIndexVar);
            addVarToVP(vp, shapeVar);
            addVarToVP(vp, sIndexVar);
            addVarToVP(vp, lineVar);
            addVarToVP(vp, lIndexVar);
            addVarToVP(vp, sizeVar);
            addVarToVP(vp, thicknessVar);        
            addVarToVP(vp, arrowPositionVar);        
            addVarToVP(vp, arrowShapeVar);        
            addVarToVP(vp, arrowScaleVar);       
            addVarToVP(vp, labelVar);   
            addVarToVP(vp, labelVisibleVar);    
            addVarToVP(vp, groupVar);                
            addVarToVP(vp, stringGroupVar);
            addVarToVP(vp, xUpperErrorVar); 
            addVarToVP(vp, xLowerErrorVar); 
            addVarToVP(vp, yUpperErrorVar); 
            addVarToVP(vp, yLowerErrorVar);
            addVarToVP(vp, curveLabelVar);
            addVarToVP(vp, xOriginVar);
            addVarToVP(vp, yOriginVar);
            addVarToVP(vp, freqVar);      
            addVarToVP(vp, numericXVar);
            addVarToVP(vp, numericYVar);
            addVarToVP(vp, lowerSpecLimitVar);
            addVarToVP(vp, upperSpecLimitVar);    
            addVarToVP(vp, labelRotateVar);
            addVarToVP(vp, outIDVar);
            addVarToVP(vp, textPositionVar);
        
            //  sort by the axis named by the sort role
            if (sr == 10)
                vp.setSort(xvalueVar, 1);      
            else if (sr == 11)
                vp.setSort(yvalueVar, 1);      
        
            //  drop rows with missing groups and, with a thickness column, rows below the minimum thickness
            if (groupVar != null && missingGroupOn == false)
            {
                if(thicknessVar != null)
                {
                    // A zero threshold means no scaled minimum was computed, so the clause is a
                    // strict "> 0" rather than ">= 0". Rows with a thickness of zero are therefore
                    // never drawn.
                    if(this.minThicknessDataValue == 0)
                        vp.setWhereExpression("("+thicknessVar.getName()+" > 0 ) &"+
                                                    "(^("+thicknessVar.getName()+" IS MISSING)) &"+
                                                    "(^("+groupVar.getName()+" IS MISSING))"); 
                    else
                    {
                        String minStr = (new Double(this.minThicknessDataValue)).toString();
                        vp.setWhereExpression("("+thicknessVar.getName()+" >= "+minStr+" ) &"+
                                                    "(^("+thicknessVar.getName()+" IS MISSING)) &"+
                                                    "(^("+groupVar.getName()+" IS MISSING))"); 
                    }

                    this.whereRoles = new int[] {Roles.GROUP};                        
                }
                else
                {
                    vp.setWhereExpression("^("+groupVar.getName()+" IS MISSING)"); 
                    this.whereRoles = new int[] {Roles.GROUP};
                }
            }
            else if(this.thicknessVar != null)
            {
                if(this.minThicknessDataValue == 0)
                    vp.setWhereExpression("("+thicknessVar.getName()+" > 0 ) &"+
                                                "(^("+thicknessVar.getName()+" IS MISSING))"); 
                else
                {
                    String minStr = (new Double(this.minThicknessDataValue)).toString();
                    vp.setWhereExpression("("+thicknessVar.getName()+" >= "+minStr+" ) &"+
                                                "(^("+thicknessVar.getName()+" IS MISSING))"); 
                }
            }
                        
            if(groupVar != null)
            {
                //  apply the group order to the unique values and, when drawing by group order, to the rows
                if (this.getGroupOrder() == 1)
                {
                    groupVar.setUniqueValueSort(1);
                    
                    if (this.isDrawByGroupOrder())
                        vp.setSort(groupVar, 1);
                }
                else if (this.getGroupOrder() == 2)
                {
                    groupVar.setUniqueValueSort(2);
                    
                    if (this.isDrawByGroupOrder())
                        vp.setSort(groupVar, 2);
                }
                
                //  string groups sort by their formatted values
                groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
            }
            
            if (urlVar != null)
                addVarToVP(vp, urlVar);
                                
            // The data's own where clause is added after the overlay's own filters and sorts have
            // been set on the same processor.
            addCRDWhereClause(vp);
        } // end defined variable processor
        
        // Conditional hiliting is applied to the finished processor, or to null when none was
        // built.
        addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1));
        
        // Multi-response preprocessing and the highlight variables are created only after
        // filtering, so they see the processed rows.
        if (isMultiResponse())
            this.preProcessVars();
        
        if (isHighlight())
            this.createHighlightVariables();

        probe = new Probe();
        probe.setTrimOn(true);
        
        // The missing-group replacement text depends on whether the group variable is numeric or
        // character.
        if( groupVar != null && missingGroupOn )
            probe.setMissingReplacement(groupVar instanceof NumericVariable ? StatGraph.missingOption : StatGraph.missingCharacter);
            
        if( urlVar != null )
            probe.addPipe("_URL_", ((StringVariable) urlVar).value);
            
        // Custom tips replace the default tooltip set entirely when column 300 exists.
        if (crd.isAvailable(Roles.DATATIPS)) 
            addCustomTips(vp);
        else if(isMultiResponse())
        {
            // multi-response scatter plot
            if (this.numericX)
                probe.addPipe(xvalueVar.getLabel(), ((NumericVariable) xvalueVar).value);
            else
                probe.addPipe(xvalueVar.getLabel(), ((StringVariable) xvalueVar).value);
            probe.addPipe(yvalueVar.getLabel(), ((NumericVariable) yvalueVar).value);
            probe.addPipe(groupVar.getLabel(), ((StringVariable) groupVar).value);            
        }
        else
        {            
            // add the tooltips by role
            this.addTooltip(vp, "X");
            this.addTooltip(vp, "Y");            
            this.addTooltip(vp, "GROUP");
            this.addTooltip(vp, "LINECOLOR");
            this.addTooltip(vp, "LINE");
            this.addTooltip(vp, "SHAPECOLOR");
            this.addTooltip(vp, "SHAPE");
            this.addTooltip(vp, "MARKERCHARACTER");
            this.addTooltip(vp, "MARKERCOLORGRADIENT");
            this.addTooltip(vp, "MARKERSIZERESPONSE");
            this.addTooltip(vp, "DATALABEL");
            this.addTooltip(vp, "XORIGIN");
            this.addTooltip(vp, "YORIGIN");
            this.addTooltip(vp, "COLORRESPONSE");
            
            // In plot type 4, an origin with no column falls back to the constant defaults, and
            // the tooltip reports those constants instead.
            if (plotType == VECTOR_TYPE)
            {            
                if (this.xOriginVar == null)
                    probe.addString(RB.getStringResource("ScatterOverlay.", "xorig.txt"), DataModel.formatNumber(this.vectorOriginX));
                    
                if (this.yOriginVar == null)
                    probe.addString(RB.getStringResource("ScatterOverlay.", "yorig.txt"), DataModel.formatNumber(this.vectorOriginY));
            }
        
            this.addTooltip(vp, "FREQ");
            
            // Each error bar has its own probe. X error bars show Y and Y error bars show X, so
            // that the tip identifies the point the bar belongs to. Each probe exists only when
            // its error column is connected.
            if (xUpperErrorVar != null) 
            {
                xueProbe = new Probe();
                this.addTooltip(vp, "Y", xueProbe);
                this.addTooltip(vp, "XERRORUPPER", xueProbe);
                this.addTooltip(vp, "FREQ", xueProbe);
            }
            
            if (xLowerErrorVar != null) 
            {
                xleProbe = new Probe();
                this.addTooltip(vp, "Y", xleProbe);
                this.addTooltip(vp, "XERRORLOWER", xleProbe);
                this.addTooltip(vp, "FREQ", xleProbe);
            }
            
            if (yUpperErrorVar != null) 
            {
                yueProbe = new Probe();
                this.addTooltip(vp, "X", yueProbe);
                this.addTooltip(vp, "YERRORUPPER", yueProbe);
                this.addTooltip(vp, "ERRORUPPER", yueProbe);
                this.addTooltip(vp, "FREQ", yueProbe);
            }                    
                            
            if (yLowerErrorVar != null) 
            {
                yleProbe = new Probe();
                this.addTooltip(vp, "X", yleProbe);
                this.addTooltip(vp, "YERRORLOWER", yleProbe);
                this.addTooltip(vp, "ERRORLOWER", yleProbe);
                this.addTooltip(vp, "FREQ", yleProbe);
            }
        }
        
        if (freqVar != null)
        {            
            Variable subsetFreqVarX, subsetFreqVarY;
            
            //  create separate row collection X, taken from all pages or from this one
            if (this.xUnionAllPages)       
            {
                if (discreteX)
                    subsetXValueVar = connectCategory(Roles.XVALUE, missingCategoryOn);
                else
                    subsetXValueVar = connectRaw(Roles.XVALUE);
                    
                //  grab this column as a NumericVectorVariable for grouping lists
                if (numericX && discreteX)
                {
                    this.subsetNumericXVar = new NumericVectorVariable();
                    ((NumericVectorVariable) this.subsetNumericXVar).connectFrom(crd.getDoubleColumn(Roles.XVALUE));
                    SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.XVALUE)).getFormat();
                    if (fmt == null)
                        fmt = DataModel.defaultFormat;
                    this.subsetNumericXVar.setFormat(new GTKFormat(fmt));
                }
                
                if (crd.isAvailable(Roles.XUERROR))
                    subsetXUpperErrorVar = connectRaw(Roles.XUERROR);
                if (crd.isAvailable(Roles.XLERROR))
                    subsetXLowerErrorVar = connectRaw(Roles.XLERROR);
                
                subsetFreqVarX = connectRaw(Roles.FREQ);
                ((NumericVariable) subsetFreqVarX).setFreqVariable(true);
            }
            else            
            {
                if (this.numericX)
                {
                    subsetXValueVar = new NumericVariable();
                    ((NumericVariable) subsetXValueVar).connectFrom(((NumericVariable) xvalueVar));
                }
                else
                {
                    subsetXValueVar = new StringVariable();
                    ((StringVariable) subsetXValueVar).connectFrom(((StringVariable) xvalueVar));

                    if (this.numericXVar != null) //  discrete, numeric case
                    {
                        this.subsetNumericXVar = new NumericVariable();
                        ((NumericVariable) this.subsetNumericXVar).connectFrom(this.numericXVar);
                    }
                }

                if (xUpperErrorVar != null)
                {
                    subsetXUpperErrorVar = new NumericVariable();
                    ((NumericVariable) subsetXUpperErrorVar).connectFrom(((NumericVariable) xUpperErrorVar));
                }
                    
                if (xLowerErrorVar != null)
                {
                    subsetXLowerErrorVar = new NumericVariable();
                    ((NumericVariable) subsetXLowerErrorVar).connectFrom(((NumericVariable) xLowerErrorVar)); 
                }
                
                subsetFreqVarX = new NumericVariable();
                ((NumericVariable) subsetFreqVarX).connectFrom(((NumericVariable) freqVar));
            }
            
            VariableProcessor subsetVPx = new VariableProcessor();
            
            subsetVPx.addVariable(subsetXValueVar);
            subsetVPx.addVariable(subsetFreqVarX);
            
            //  add numeric column for discrete coords
            if (subsetNumericXVar != null)
                subsetVPx.addVariable(subsetNumericXVar);            

            if (subsetXUpperErrorVar != null)
                subsetVPx.addVariable(subsetXUpperErrorVar);            
            if (subsetXLowerErrorVar != null)
                subsetVPx.addVariable(subsetXLowerErrorVar);            

            // Keeps only rows with a frequency of at least 1. Fractional frequencies such as 0.5
            // are removed along with zeros.
            subsetVPx.setWhereExpression(subsetFreqVarX.getName()+" >= 1" ); //removing 0 frequency rows
            
            //  create separate row collection Y
            if (this.yUnionAllPages)       
            {                
                if (discreteY)
                    subsetYValueVar = connectCategory(Roles.YVALUE, this.missingCategoryOn);
                else
                    subsetYValueVar = connectRaw(Roles.YVALUE);
                
                //  grab this column as a NumericVectorVariable for grouping lists
                if (numericY && discreteY)
                {
                    this.subsetNumericYVar = new NumericVectorVariable();
                    ((NumericVectorVariable) this.subsetNumericYVar).connectFrom(crd.getDoubleColumn(Roles.YVALUE));
                    SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(Roles.YVALUE)).getFormat();
                    if (fmt == null)
                        fmt = DataModel.defaultFormat;
                    this.subsetNumericYVar.setFormat(new GTKFormat(fmt));
                }

                if (crd.isAvailable(Roles.YUERROR) )
                    subsetYUpperErrorVar = connectRaw(Roles.YUERROR);
                    
                if (crd.isAvailable(Roles.YLERROR))
                    subsetYLowerErrorVar = connectRaw(Roles.YLERROR);            

                // Only the Y-side frequency copy gets the role label.
                subsetFreqVarY = connectRaw(Roles.FREQ);
                subsetFreqVarY.setLabel(this.getLabel(Roles.FREQ));
                
                ((NumericVariable) subsetFreqVarY).setFreqVariable(true);
            }
            else
            {
                if (this.numericY)
                {
                    subsetYValueVar = new NumericVariable();
                    ((NumericVariable) subsetYValueVar).connectFrom(((NumericVariable) yvalueVar));
                }
                else
                {
                    subsetYValueVar = new StringVariable();
                    ((StringVariable) subsetYValueVar).connectFrom(((StringVariable) yvalueVar));
                    
                    if (this.numericYVar != null) //  discrete, numeric case
                    {
                        this.subsetNumericYVar = new NumericVariable();
                        ((NumericVariable) this.subsetNumericYVar).connectFrom(this.numericYVar);
                    }
                }                

                if (yUpperErrorVar != null)
                {
                    subsetYUpperErrorVar = new NumericVariable();
                    ((NumericVariable) subsetYUpperErrorVar).connectFrom(((NumericVariable) yUpperErrorVar)); 
                }
                
                if (yLowerErrorVar != null)
                {
                    subsetYLowerErrorVar = new NumericVariable();
                    ((NumericVariable) subsetYLowerErrorVar).connectFrom(((NumericVariable) yLowerErrorVar));
                }

                subsetFreqVarY = new NumericVariable();
                ((NumericVariable) subsetFreqVarY).connectFrom(((NumericVariable) freqVar));
            }
            VariableProcessor subsetVPy = new VariableProcessor();
            
            subsetVPy.addVariable(subsetYValueVar);
            subsetVPy.addVariable(subsetFreqVarY);

            //  add numeric column for discrete coords
            if (subsetNumericYVar != null)
                subsetVPy.addVariable(subsetNumericYVar);
            if (subsetYUpperErrorVar != null)
                subsetVPy.addVariable(subsetYUpperErrorVar);            
            if (subsetYLowerErrorVar != null)
                subsetVPy.addVariable(subsetYLowerErrorVar);            

            // Same frequency threshold as for X: rows below 1 are removed.
            subsetVPy.setWhereExpression(subsetFreqVarY.getName()+" >= 1" ); //removing 0 freq rows
        }

        // Plot type 5 checks that its data is summarized once all columns are connected.
        if (this.plotType == LINE_TYPE)
            this.verifySummarizedData();

        // Cluster along Y if CLUSTER_Y was requested, or automatically when X is numeric and Y is not.
        if ((clusterAxis == CLUSTER_Y) || (clusterAxis == CLUSTER_AUTO && numericX && !numericY))
            clusterByX = false;
        else
            clusterByX = true;
    }


    
    /** Pre-process the original graph variables.
     * <br> There are four main things done:
     * <ol>
     *  <li>Reshape responses from different columns to multiple rows of the same response
     *  <li>Reshape X axis variable (either numeric or categorical) from multiple to one
     *  <li>Create group from response names
     *  <li>Set line, color, symbol attributes to be the new group variable
     * </ol>
     */
    private void preProcessVars() {
        // Reshapes a wide layout of one X column plus nResp response columns into one long layout.
        // For example, n = 3 and nResp = 2 give 6 rows: response i occupies rows i*n through
        // i*n+n-1, and the X values are repeated in each block. The casts require xvalueVar to be
        // a NumericVariable when numericX is set and a StringVariable otherwise.
        int n =  (numericX ? ((NumericVariable)xvalueVar).getValueCount() 
                         : ((StringVariable)xvalueVar).getValueCount());
        int nResp = multiResponseVars.length;
        int rows = n * nResp;
        double[] xval = null;
        String[] cat  = null;
        if (numericX) {
            xval = new double[rows];
        } else {
            cat  = new String[rows];
        }
        double[] resp = new double[rows];
        String[] grp  = new String[rows];
        
        for (int i = 0; i < nResp; i++) {
            String g = multiResponseVars[i].getLabel();
            int offset = i * n;
            for (int j = 0; j < n; j++) {
                try {
                    if (numericX) {
                        xval[offset + j] = ((NumericVariable)xvalueVar).value.getValue(j);
                    } else {
                        cat[offset + j] = ((StringVariable)xvalueVar).value.getValue(j);
                    }
                } catch (MissingValueException e) {
                    // A missing X becomes NaN for numeric X and null for categorical X, so the row
                    // is kept and the row count stays n * nResp.
                    if (numericX) {
                        xval[offset + j] = Double.NaN;
                    } else {
                        cat[offset + j] = null;
                    }
                }
                try {
                    resp[offset + j] = multiResponseVars[i].value.getValue(j);
                } catch (MissingValueException e) {
                    // A missing response becomes NaN, which keeps it aligned with its X value and
                    // group.
                    resp[offset + j] = Double.NaN;
                }
                // Every row in block i gets the label of response i, so each response becomes one
                // group.
                grp[offset + j] = g;
            }
        }
        //handle X values, preserve labels
        String xLabel = xvalueVar.getLabel();

        if (numericX) {
            xvalueVar = new NumericVectorVariable();
            ((NumericVectorVariable)xvalueVar).connectFrom(xval);
        } else {
            xvalueVar = new StringVectorVariable();
            ((StringVectorVariable)xvalueVar).connectFrom(cat);
            ((StringVectorVariable)xvalueVar).setBlankMissing(false);
        }
        // xLabel was read before xvalueVar was reassigned; this carries it over to the reshaped
        // variable.
        xvalueVar.setLabel(xLabel);
        
        //Handle response values
        yvalueVar = new NumericVectorVariable();
        ((NumericVectorVariable)yvalueVar).connectFrom(resp);
        // At least one label is required, because element 0 is read unconditionally. For example,
        // labels A, B and C join to "A / B / C".
        String label = multiResponseLabels[0];
        for (int i = 1; i < multiResponseLabels.length; i++) {
            label += " / " + multiResponseLabels[i];
        }
        yvalueVar.setLabel(label);
        
        //Handle groups
        groupVar = new StringVectorVariable();
        ((StringVectorVariable)groupVar).connectFrom(grp);
        groupVar.setLabel("Group");
        // Assign group to line and line color always; to shape and shape color
        // only when a default marker shape is set
        if (defaultMarkerShape >= 0) {
            lineVar = groupVar;
            lineColorVar = groupVar;
            // The group values are strings, so every role that now points at the group must be
            // marked non-numeric; later code decides on casts from these flags.
            numericLine = false;
            numericLineColor = false;
            shapeVar = groupVar;
            shapeColorVar = groupVar;
            numericShape = false;
            numericShapeColor = false;
            // The fill color follows the group only for filled-outlined markers; otherwise
            // shapeFillColorVar keeps its earlier value.
            if (filledOutlinedMarker) {
                shapeFillColorVar = groupVar;
                numericShapeFillColor = false;
            }
        } else {
            lineVar = groupVar;
            lineColorVar = groupVar;
            numericLine = false;
            numericLineColor = false;
        }
        // The cast always succeeds because groupVar was just created as a StringVectorVariable;
        // both fields refer to the same object.
        stringGroupVar = (StringVariable)groupVar;
    }

    /**
     * Check for unsummarized data, by looking for categories with max
     * count > 1.
     */
    private void verifySummarizedData() { 

        // Counts observations per category value, and per group when groupVar is set. Any count
        // above 1 means the data is not summarized. The result is only a warning and does not stop
        // processing.
        Variable cat, grp;
        
        FrequencyVariable fr = new FrequencyVariable();
        // The category role depends on the fill orientation, so the count uses the axis that holds
        // categories.
        if (verticalFill) {
            cat = connectCategory(Roles.XVALUE, missingCategoryOn);                   
        } else {
            cat = connectCategory(Roles.YVALUE, missingCategoryOn);
        }
        
        grp = connectCategory(Roles.GROUP, missingGroupOn);
        
        VariableProcessor vp = new VariableProcessor();
        vp.addGroupVariable(cat);
        if (groupVar != null) vp.addGroupVariable(grp);
        vp.addVariable(fr, 2);
            
        // The where clause is applied before the frequency maximum is read, so excluded rows do
        // not count.
        addCRDWhereClause(vp);
            
        if (fr.getMax() > 1) {
            
            StatGraph.printWarning(RB.getStringResource("ScatterOverlay.", "nonsummarized.txt"));
            
        }
    }
    
    protected void makeElements() {
        
    }
    
    /** Gets an encoder for a specified role.
     *  @param role       The data value role for which to get the encoder.
     *  @return           The encoder, or <code>null</code> if there is none.
     */
    @Override
    public Encoder getEncoder(byte role) {
        // Several roles share an encoder: 1, 7 and 8 use the x encoder, and 2, 9 and 10 use the y
        // encoder. Any unlisted role returns null.
        switch (role) {
            case 1:
                return this.xEncoder;
            case 2:
                return this.yEncoder;
            case 6:
                return this.shapeEncoder;
            case 7:
                return this.xEncoder;
            case 8:
                return this.xEncoder;
            case 9:
                return this.yEncoder;
            case 10:
                return this.yEncoder;
            case 15:
                return this.lineEncoder;
            case 16:
                return this.shapeColorEncoder;
            case 17:
                return this.lineColorEncoder;
            case 24:
                return this.shapeFillColorEncoder;
            default:
                return null;
        }
    }
    
    

    /** Gets the location of the curve label.
        @return The location of the curve label.
     */
    public int getCurveLabelLocation() {
        return this.curveLabelLocation;
    }
    /** Sets the location of the curve label.
        @param location The location of the curve label.
     */
    public void setCurveLabelLocation(int location) {
        this.curveLabelLocation = location;
    }

    /** Gets the position of the curve label.
        @return The position of the curve label.
     */
    public int getCurveLabelPosition() {
        return this.curveLabelPosition;
    }
    /** Sets the position of the curve label.
        @param position The position of the curve label.
     */
    public void setCurveLabelPosition(int position) {
        this.curveLabelPosition = position;
    }
    
 

    /** Sets the default marker symbol.
        @param aDefaultMarkerShape The marker symbol. 
     */
    public void setDefaultMarkerShape(short aDefaultMarkerShape) {
        this.defaultMarkerShape = aDefaultMarkerShape;
    }

    /** Sets the default marker weight (line thickness for drawing markers).
        @param aDefaultMarkerWeight The weight.
     */
    public void setDefaultMarkerWeight(int aDefaultMarkerWeight) {
        this.defaultMarkerWeight = aDefaultMarkerWeight;
    }

    /** Sets whether to show the join line.
        The default is OFF.
        @param aJoinVisible <code>true</code> if join lines are displayed.
     */
    public void setJoinVisible(boolean aJoinVisible) {
        this.joinVisible = aJoinVisible;
    }

    /** Sets the type of join.
        @param type The type of join.
     */
    public void setJoinType(byte type) {
        joinType = type;
    }
    
    /** True if RL or LR joins are shown.
     *  @return <code>true</code> if step joins are shown.
     */
    public boolean isStepJoinVisible() {
        return stepJoinVisible;
    }
    /**
     * Controls drawing of step joins.
     * @param aBoolean <code>true</code> to show step joins.
     */
    public void setStepJoinVisible(boolean aBoolean) {
        stepJoinVisible = aBoolean;
    }

    /**
     * Gets where to put the step join line.
     * @return The value of stepPlacement.
     */
    public byte getStepPlacement() {
          return stepPlacement;
    }

    /** 
     * Sets where to place the step join line.
     * @param aPlacement The join placement.
     */
    public void setStepPlacement(byte aPlacement) {
          stepPlacement = aPlacement;
    }

    /** Sets whether needles are visible in the scatter plot.
        The default is OFF.
        @param aNeedleVisible <code>true</code> if the needles are visible.
     */
    public void setNeedleVisible(boolean aNeedleVisible) {
        needleVisible = aNeedleVisible;
    }

    /** Sets the needle base location.
        The default is 0.
        @param aNeedleBase The needle base location.
     */
    public void setNeedleBase(double aNeedleBase) {
        needleBase = aNeedleBase;
    }

    /** Sets the scale factor for the width of wide needles.
        The default is 0.
        @param aWideNeedleFactor The wide needle factor.
     */
    public void setWideNeedleFactor(double aWideNeedleFactor) {
        wideNeedleFactor = aWideNeedleFactor;
    }
  
    /** Gets the marker symbol size.
        @return The marker symbol size in pixels.
     */
    public int getMarkerSize() {
        // For example, min 7, max 15 and scale 0.5 give 7 + 0.5 * 8 = 11. Nothing clamps the
        // scale, so values outside 0 to 1 extrapolate. With the default 7 and 7, the size is 7 for
        // any scale.
        double scale = minMarkerSize + this.defaultMarkerScale * (this.maxMarkerSize - this.minMarkerSize);
        if( labelsAsMarkers ) {
        	// Only label markers are scaled by the StatGraph DPI and size factors and rounded: 11
        	// * 1.5 * 1.0 = 16.5 rounds to 17. Otherwise the size is truncated, so 10.8 becomes
        	// 10.
        	scale  = (int)Math.round(scale * StatGraph.dataDPIScaleFactor*StatGraph.dataSizeScaleFactor);
        }
        return (int) scale;
    }

    /** Sets the minimum marker symbol size.
        The default is 7 pixels.
        @param aMinMarkerSize The minimum marker symbol size in pixels.
     */
    public void setMinMarkerSize(int aMinMarkerSize) {
        this.minMarkerSize = aMinMarkerSize;
    }

    /** Sets the maximum marker symbol size.
        The default is 7 pixels.
        @param aMaxMarkerSize The maximum marker symbol size in pixels.
     */
    public void setMaxMarkerSize(int aMaxMarkerSize) {
        this.maxMarkerSize = aMaxMarkerSize;
    }

    /** Sets the default marker symbol size as a fraction in the range 0 to 1.
        The actual marker size is calculated as
        (minMarkerSize + defaultMarkerScale * (maxMarkerSize - minMarkerSize)).
        @param aDefaultMarkerScale The marker symbol size, specified as a fraction
         of the range between the minimum and maximum marker sizes.
     */
    public void setDefaultMarkerScale(double aDefaultMarkerScale) {
        this.defaultMarkerScale = aDefaultMarkerScale;
    }

    /** Sets the default marker symbol color.
        @param aDefaultMarkerColor The default marker symbol color.
     */
    public void setDefaultMarkerColor(java.awt.Color aDefaultMarkerColor) {
        this.defaultMarkerColor = aDefaultMarkerColor;
    }
    
    /** Gets the join line style.
        @return The join line style.
     */
    public LineAttrs getLineStyle() {
        return this.lineStyle;
    }
    
    /** Sets the join line style.
        @param aLineStyle The join line style.
     */
    public void setLineStyle(LineAttrs aLineStyle) {
        this.lineStyle = aLineStyle;
    }
    
    /** Determines if the vector plot is visible.
        @return <code>true</code> if the vector is visible.
     */
    public boolean isVectorVisible() {
        return this.vectorVisible;
    }
    
    /** Sets whether the vector plot is visible.
        The default is OFF.
        @param visible <code>true</code> if the vector plot is visible.
     */
    public void setVectorVisible(boolean visible) {
        this.vectorVisible = visible;
    }

    /** Sets the vector plot direction of the arrowhead.
        @param direction LEFT, RIGHT, UP, or DOWN.
     */
    public void setVectorArrowDirection(byte direction) {
        this.vectorArrowDirection = direction;
    }
    
    /** Sets the vector plot shape of the arrowhead.
        @param shape BLOCK, OPEN, FILLED, or WEDGE.
     */
    public void setVectorArrowShape(byte shape) {
        this.vectorArrowShape = shape;
    }
    
    /** Sets the size multiplier applied to the length of the vector.
        The default is 1.
        @param scale    The size multiplier.
     */
    public void setVectorScale(float scale) {
        this.vectorScale = scale;
    }

    /** Sets the x-origin of the vector.
        @param x The x-value.
     */
    public void setVectorXOrigin(double x) {
        this.vectorOriginX = x;
    }
    
    /** Sets the y-origin of the vector.
        @param y The y-value.
     */
    public void setVectorYOrigin(double y) {
        this.vectorOriginY = y;
    }

    /** Sets the label style.
        @param style The label style.
     */
    public void setLabelStyle(TextStyle style) {
        // A null style is ignored and the previous one is kept, so this setter never makes
        // labelStyle null.
        if (style == null) {
            return;
        }
        this.labelStyle = style;
    }

    /** Determines if labels are visible.
        @return <code>true</code> if labels are visible for the observations.
     */
    public boolean isLabelVisible() {
        return this.labelVisible;
    }

    /** Sets the visibility of labels for the observations.
        The default is OFF.
        @param visible <code>true</code> if labels are visible.
     */
    public void setLabelVisible(boolean visible) {
        this.labelVisible = visible;
    }
    
    /** Gets the error bar style.
        @return The error bar style.
     */
    public LineAttrs getErrorBarStyle() {
        return this.errorBarStyle;
    }

    /** Sets the error bar style.
        @param aErrorBarStyle The error bar style.
     */
    public void setErrorBarStyle(LineAttrs aErrorBarStyle) {
        this.errorBarStyle = aErrorBarStyle;
    }

    /** Gets the fill colors.
        @return The fill colors.
     */
    @Override
    public java.awt.Color[] getFillColors() {

        // With neither fill nor spec limits, the result is an empty array, never null. With spec
        // limits alone, the fill style passed on is null.
        if (!isFillOn() && !hasSpecLimits()) {
            return new java.awt.Color[0];
        }
        
        if (isFillOn()) {
            return getFillColors(this.fillStyle);
        } else {
            return getFillColors(null);
        }
    }

    /** Gets the line colors.
        @return The line colors.
     */
    @Override
    public java.awt.Color[] getLineColors() {
        java.awt.Color[] lc;
        

        // For plot type 0, the lines reuse the marker colors, so the two stay matched.
        if (getPlotType() == 0) {
            // Line colors are the same as marker colors.
            lc = getMarkerColors();
        } else if (lineColorVar == null || lineColorEncoder == null || isGradientLineColor()) {
            // No individual line coloring is being used. Just the one line
            // color.
            lc = new java.awt.Color[1];
            // A single join line color is used when there is no line color variable, no encoder,
            // or gradient coloring is on.
            lc[0] = applyDataTransparency( lineStyle.getColor());
            
        } else if (cIndexVar == null && lcIndexVar == null) {
            
            // Attribute map colors take precedence over the encoder colors
            java.util.HashMap ht = lineColorEncoder.colorList;
            String[] values = getLineColorValues();
            lc = new java.awt.Color[values.length];
            for (int i=0; i<values.length; i++) {
                DiscreteAttrMapper attrMapper = null;
                // LINECOLORGROUP takes precedence over GROUP. A color from the map gets data
                // transparency, but a fallback color from colorList is used as stored.
                if (hasAttrVar("LINECOLORGROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINECOLORGROUP");
                } else if (hasAttrVar("GROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                }
    
                if (attrMapper != null) {
                    Color c = attrMapper.getLineColor(values[i]);
                    if (c != null) {
                        lc[i] = applyDataTransparency(c);
                    } else {
                        lc[i] = (java.awt.Color)ht.get(values[i]);
                    }
                } else {
                    // A value that is not a key in colorList yields a null entry.
                    lc[i] = (java.awt.Color)ht.get(values[i]);
                }
            }
        } else {
            // Index variables are present, so colors come from the indexed lookup instead of the
            // encoder's value map.
            lc = getIndexedColors(Roles.LINECOLOR);
        }

        return lc;
    }

    /** Gets the line patterns.
        @return The line patterns.
     */
    @Override
    public int[] getLinePatterns() {
        int[] lp;
        
        // Plot type 0 draws no lines, so it returns an empty array rather than null.
        if (getPlotType() == 0) {
            // No line patterns for this plot type.
            return new int[0];
            
        } else if (lineVar == null || lineEncoder == null) {
            // No line variable; use the join line pattern.
            lp = new int[1];
            lp[0] = lineStyle.getLinePattern();
            
        } else if (lIndexVar == null) {
            // Attribute map patterns take precedence over the encoder styles
            java.util.HashMap ht = lineEncoder.styleList;
            String[] values = getLinePatternValues();
            lp = new int[values.length];
            for (int i=0; i<values.length; i++) {
                DiscreteAttrMapper attrMapper = null;
                if (hasAttrVar("LINEPATTERNGROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
                } else if (hasAttrVar("GROUP")) {
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                }
                
                if (attrMapper != null) {
                    int p = attrMapper.getLinePattern(values[i]);
                    // A negative pattern from the attribute map means the value has no mapping, so
                    // the encoder style is used instead.
                    if (p >= 0) {
                        lp[i] = p;
                    } else {
                        // The encoder's styleList must hold every value; a missing key would leave
                        // ls null.
                        LineAttrs ls = (LineAttrs)ht.get(values[i]);
                        lp[i] = ls.getLinePattern();
                    }
                } else {
                    LineAttrs ls = (LineAttrs)ht.get(values[i]);
                    lp[i] = ls.getLinePattern();
                }
            }
            
        } else {
            lp = getIndexedLinePatterns();
        }

        return lp;
    }
    
    private java.awt.Color[] getIndexedColors(short role) {
    	
    	java.awt.Color[] lc;
    	java.awt.Color[] cl;
    	
    	//set transparency based on whether using fill color
    	double transparency = dataTransparency;  //use regular if drawing line/error bar
    	
    	short indexRole;
    	
    	// Roles 45 and 70 draw from the shape color encoder and role 69 from the shape fill color
    	// encoder; both use markerTransparency. Every other role draws from the line color encoder
    	// and keeps dataTransparency. If the matching encoder is null, the result is an empty
    	// array rather than null.
    	if (role == Roles.SHAPECOLOR || role == Roles.SHAPEOUTLINECOLOR) { 
    		if (shapeColorEncoder == null) {
    			return new java.awt.Color[0];
    		} 
    		cl = shapeColorEncoder.colorArray;
    		indexRole = (scIndexVar != null) ? Roles.SHAPECOLORINDEX : Roles.COLORINDEX;
    		transparency = markerTransparency; //use for shape color
    	} else if (role == Roles.SHAPEFILLCOLOR) {
    		if (shapeFillColorEncoder == null) {
    			return new java.awt.Color[0];
    		} 
    		cl = shapeFillColorEncoder.colorArray;
    		indexRole = (scIndexVar != null) ? Roles.SHAPECOLORINDEX : Roles.COLORINDEX;
    		transparency = markerTransparency; //use for shape color
    	} else {
    		if (lineColorEncoder == null) {
    			return new java.awt.Color[0];
    		}
    		cl = lineColorEncoder.colorArray;
    		indexRole = (lcIndexVar != null) ? Roles.LINECOLORINDEX : Roles.COLORINDEX;
    	}

    	// Role 70 reads the same category values as role 45 but is still handled as its own role
    	// in the branches below.
    	StringVectorVariable colors = (role == Roles.SHAPEOUTLINECOLOR) ? (StringVectorVariable) connectCategory(Roles.SHAPECOLOR, true) :
    		  (StringVectorVariable) connectCategory(role, true);
    	
    	NumericVectorVariable indices = (NumericVectorVariable) connectRaw(indexRole);
    	
    	// The processor orders rows by group so that the first occurrence of each color value
    	// follows the group order. Orders 0 and 3 leave the data unsorted, order 1 sorts with 1
    	// and every other order sorts with 2.
    	if (groupVar != null) {  //need group var to know the order of the colors for sorting order
    		Variable rawGroup = connectRaw(Roles.GROUP);
    		Variable fmtGroup = connectCategory(Roles.GROUP, true);
    		
    		VariableProcessor vp = new VariableProcessor();
    		vp.addVariable(colors);
    		vp.addVariable(indices);
    		vp.addVariable(rawGroup);
    		vp.addVariable(fmtGroup);
    		if (getGroupOrder() != 0 && getGroupOrder() != 3) {
    			int sort = (getGroupOrder() == 1) ? 1 : 2;
    			// Numeric groups sort on raw values and all others on formatted values, so the
    			// order is numeric rather than by text.
    			if (groupVar instanceof NumericVariable) {
    				vp.setSort(rawGroup, sort);
    			} else {
    				vp.setSort(fmtGroup, sort);
    			}
    		}

    		// Unless missing groups are kept, rows with a missing raw group are filtered out
    		// before the unique values are counted.
    		if (!missingGroupOn) {
    			vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
    		}
    	}
    	
    	// One color is produced per unique value of the color variable, in processor order.
    	lc = new java.awt.Color[colors.getUniqueValueCount()];
    	for (int i=0; i<colors.getUniqueValueCount(); i++) {
    		try {
    			DiscreteAttrMapper attrMapper = null;
    			// The attribute map is consulted only for role 45, with MARKERCOLORGROUP taking
    			// precedence over GROUP. All other roles go straight to the indexed encoder
    			// colors.
    			if (role == Roles.SHAPECOLOR ) {
                    if (hasAttrVar("MARKERCOLORGROUP")) {
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    } else if (hasAttrVar("GROUP")) {
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                    }
    			}
    			if (attrMapper != null) {
    				String g = colors.uniqueValue.getValue(i);
    				Color c = null;
    				if (role == Roles.SHAPECOLOR) {
    					c = attrMapper.getMarkerColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					} 
    				} else if (role == Roles.SHAPEFILLCOLOR) {
    					c = attrMapper.getFillColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					} 
    				} else if (role == Roles.SHAPEOUTLINECOLOR) {
    					c = attrMapper.getLineColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					}
    				} else {
    					c = attrMapper.getLineColor(g);
    					if (c != null) {
    						lc[i] = applyDataTransparency( c, transparency); 
    						continue;
    					} 
    				}
    			}
    			// With groupOrder 3 the unique values are read from the far end: with 4 unique
    			// values, i = 0 takes the first occurrence of unique value 3, and i = 3 takes
    			// unique value 0, so the colors come out in reverse order.
    			final int obs = groupOrder == 3 ? colors.getFirstOccurringValueIndex(lc.length - 1 - i) : colors.getFirstOccurringValueIndex(i);
	    		// Index values are 1-based, so subtracting 1 gives the array position. The modulo
	    		// on the next line wraps past the end of the encoder array: an index of 7 with 5
	    		// colors gives 6 % 5 = 1.
	    		int idx = (int) indices.value.getValue(obs) - 1;
	    		lc[i] = applyDataTransparency(cl[idx % cl.length], transparency);
    		} catch (MissingValueException mve) {}
    	}

    	return lc;
    }
    
    private int[] getIndexedLinePatterns() {
    	int[] lp;
    	LineAttrs[] ll;
    	StringVectorVariable lines;
    	boolean numericLine;
    	
    	// Same scheme as the indexed colors, but the group sort and missing-group filter apply
    	// even when groupVar is null. Entries skipped because of missing values stay at pattern 0.
    	ll = lineEncoder.styleArray;
    	numericLine = model.getColumnClass(Roles.LINE) == Double.class;
    	
    	lines = (StringVectorVariable) connectCategory(Roles.LINE, true);
    	
    	
    	NumericVectorVariable indices = (NumericVectorVariable) connectRaw(Roles.LINEINDEX);
    	
    	Variable rawGroup = connectRaw(Roles.GROUP);
    	Variable fmtGroup = connectCategory(Roles.GROUP, true);
    	
    	VariableProcessor vp = new VariableProcessor();
    	vp.addVariable(lines);
    	vp.addVariable(indices);
    	vp.addVariable(rawGroup);
    	vp.addVariable(fmtGroup);
    	if (getGroupOrder() != 0 && getGroupOrder() != 3) {
    		int sort = (getGroupOrder() == 1) ? 1 : 2;
    				if (groupVar instanceof NumericVariable) {
    					vp.setSort(rawGroup, sort);
    				} else {
    					vp.setSort(fmtGroup, sort);
    				}
    	}

    	if (!missingGroupOn) {
    		vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
    	}

    	lp = new int[lines.getUniqueValueCount()];
    	for (int i=0; i<lines.getUniqueValueCount(); i++) {
    		try {
    			DiscreteAttrMapper attrMapper = null;
    			// LINEPATTERNGROUP takes precedence over GROUP, and a non-negative pattern from
    			// the map overrides the indexed pattern.
    			if (hasAttrVar("LINEPATTERNGROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
    			} else if (hasAttrVar("GROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
    			}

    			if (attrMapper != null) {
    				String g = lines.uniqueValue.getValue(i);
    				int p = attrMapper.getLinePattern(g);
    				if (p >= 0) {
    					lp[i] = p;
    					continue;
    				} 
    			} 
    			// groupOrder 3 reverses the order, as in getIndexedColors. Indices are 1-based and
    			// wrap around the encoder's style array.
    			final int obs = groupOrder == 3 ? lines.getFirstOccurringValueIndex(lp.length - 1 - i) : lines.getFirstOccurringValueIndex(i);
	    		int idx = (int) indices.value.getValue(obs) - 1;
	    		lp[i] = ll[idx % ll.length].getLinePattern();
    		} catch (MissingValueException mve) {}
    	}

    	return lp;
    }

    private int[] getIndexedMarkerShapes() {
    	int[] sp;
    	int[] sl;
    	StringVectorVariable shapes;
    	boolean numericShape;
    	
    	// Same scheme as the indexed colors. Entries skipped because of missing values stay at
    	// shape 0.
    	sl = shapeEncoder.shapeArray;
    	numericShape = model.getColumnClass(Roles.SHAPE) == Double.class;
    	
    	shapes = (StringVectorVariable) connectCategory(Roles.SHAPE, true);
    	
        NumericVectorVariable indices = (NumericVectorVariable) connectRaw(Roles.SHAPEINDEX);
    	
    	if (groupVar != null) {  //need group var to know the order of the shapes for sorting order
    		Variable rawGroup = connectRaw(Roles.GROUP);
    		Variable fmtGroup = connectCategory(Roles.GROUP, true);
    		
    		VariableProcessor vp = new VariableProcessor();
    		vp.addVariable(shapes);
    		vp.addVariable(indices);
    		vp.addVariable(rawGroup);
    		vp.addVariable(fmtGroup);
    		if (getGroupOrder() != 0 && getGroupOrder() != 3) {
    			int sort = (getGroupOrder() == 1) ? 1 : 2;
    			if (groupVar instanceof NumericVariable) {
    				vp.setSort(rawGroup, sort);
    			} else {
    				vp.setSort(fmtGroup, sort);
    			}
    		}

    		if (!missingGroupOn) {
    			vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
    		}
    	}
    	
		sp = new int[shapes.getUniqueValueCount()];
    	for (int i=0; i<shapes.getUniqueValueCount(); i++) {
    		try {
    			DiscreteAttrMapper attrMapper = null;
    			// MARKERSYMBOLGROUP takes precedence over GROUP, and a non-negative symbol from
    			// the map overrides the indexed shape.
    			if (hasAttrVar("MARKERSYMBOLGROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERSYMBOLGROUP");
    			} else if (hasAttrVar("GROUP")) {
    				attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
    			}

    			if (attrMapper != null) {
    				String s = shapes.uniqueValue.getValue(i);
    				int shape = attrMapper.getMarkerSymbol(s);
    				if (shape >= 0) {
    					sp[i] = shape;
    					continue;
    				} 
    			}
    			// groupOrder 3 reverses the order. Indices are 1-based and wrap around the
    			// encoder's shape array.
    			final int obs = groupOrder == 3 ? shapes.getFirstOccurringValueIndex(sp.length - 1 - i) : shapes.getFirstOccurringValueIndex(i);
	    		int idx = (int) indices.value.getValue(obs) - 1;
	    		sp[i] = sl[idx % sl.length];
    		} catch (MissingValueException mve) {}
    	}
    	
    	return sp;
    }
   
    /**
     * Apply new transparency to a color.
     * @param c - color to apply to
     * @param transparency 0-1 (1 being no color)
     * @return new color
     */
    private Color applyNewTransparency(Color c, double transparency) {
    	// Rebuilding the color from its RGB components drops any alpha in c, so the new
    	// transparency applies to an opaque color rather than being combined with the old alpha.
    	int r = c.getRed();
    	int g = c.getGreen();
    	int b = c.getBlue();
    	Color c2 = new Color(r, g, b);
    	return applyDataTransparency(c2, transparency);
    }



    /**
     * Returns the marker or dot colors for this overlay
     *
     * @return an array of markers based on marker colors
     */
    @SuppressWarnings("null")
    public Color[] getMarkerColors()
    {
        // A gradient marker color, or a missing color variable or encoder, yields a single color.
        // Otherwise there is one entry per unique marker color value, in getMarkerColorValues
        // order. A value absent from the encoder list gives a null entry.
        Color[] mc;

        if (shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())
        {
            // no "colors" encoding, use marker style
            mc = new Color[1];

            Color markerColor;
            if (labelsAsMarkers)
                markerColor = markerCharacterStyle.getColor();
            else
            {
                markerColor = defaultMarkerColor;
            }
            mc[0] = applyDataTransparency(markerColor, markerTransparency);
            return mc;
        }

        // Index variables take precedence over the range and discrete mappers.
        if (cIndexVar != null || scIndexVar != null)
            mc = getIndexedColors(Roles.SHAPECOLOR);
        else
        {
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                    mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
            }
            else
            {
                DiscreteAttrMapper attrMapper = null;

                // A MARKERCOLORGROUP mapper takes precedence over the GROUP mapper.
                if (hasAttrVar("MARKERCOLORGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                HashMap ht = shapeColorEncoder.colorList;
                String[] values = getMarkerColorValues();
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    Color c;
                    if (attrMapper != null)
                    {
                        if ((c = attrMapper.getMarkerColor(values[i])) != null)
                        {
                            // With useMarkerTransparency set, the overlay transparency replaces
                            // the mapper's per-value transparency.
                            if (useMarkerTransparency)
                                // change alpha
                                mc[i] = applyDataTransparency(c, markerTransparency);
                            else
                                mc[i] = applyDataTransparency(c, attrMapper.getMarkerTransparency(values[i]));
                        }
                        else
                            mc[i] = (Color)ht.get(values[i]);
                    }
                    else
                        mc[i] = (Color)ht.get(values[i]);
                }
            }
            return mc;
        }

        return mc;
    }

    /**
     * Returns the text or label colors for this overlay
     *
     * @return an array of markers based on text colors
     */
    public Color[] getTextColors()
    {
        // Only a GROUP mapper is consulted here, and the array length follows getGroupValues
        // rather than the marker color values.
        Color[] tc;

        if (shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())
            return new Color[]
                   {
                    applyDataTransparency(markerCharacterStyle.getColor())
                   };

        DiscreteAttrMapper attrMapper = null;

        if (hasAttrVar("GROUP"))
            attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

        HashMap ht = shapeColorEncoder.colorList;
        Color[] cl = shapeColorEncoder.colorArray;

        String[] values = getGroupValues();
        tc = new Color[values.length];

        Color c;
        for (int i = 0; i < values.length; i++)
        {
            if (attrMapper != null)
            {
                if ((c = attrMapper.getTextColor(values[i])) != null)
                    tc[i] = applyDataTransparency(c);
                else
                    tc[i] = (Color)ht.get(values[i]);
            }
            else
            {
                if (cIndexVar != null)
                {
                    // Position i in the group values is used as the category index of the color
                    // variable.
                    StringVariable tv = (StringVariable)shapeColorVar;
                    NumericVariable tmp = (NumericVariable)cIndexVar;

                    // retrieves first observation index for the given
                    // category index
                    int obs = tv.getFirstOccurringValueIndex(i);
                    // A missing index value leaves this text color null.
                    try
                    {
                        // Index values are 1-based, and the modulo wraps them onto the encoder
                        // palette. With 7 colors, an index of 9 becomes 8 % 7 = 1.
                        int idx = (int)tmp.value.getValue(obs) - 1; // convert 1-based
                        // to 0-based
                        tc[i] = applyDataTransparency(cl[idx % cl.length]);
                    }
                    catch (MissingValueException mve)
                    {
                    }
                }
                else
                    tc[i] = (Color)ht.get(values[i]);
            }
        }

        return tc;
    }

    /**
     * Returns the marker fill colors for this overlay
     *
     * @return an array of markers based on marker fill colors
     */
    @SuppressWarnings("null")
    public Color[] getMarkerFillColors()
    {
        // Follows getMarkerColors but uses the fill variable, the fill encoder and the mapper's
        // fill color. Index variables still take precedence.
        Color[] mc;

        if (shapeFillColorVar == null || shapeFillColorEncoder == null || isGradientMarkerColor())
        {
            // no "colors" encoding, use marker style
            mc = new Color[1];
            mc[0] = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
            return mc;
        }

        if (cIndexVar != null || scIndexVar != null)
            mc = getIndexedColors(Roles.SHAPEFILLCOLOR);
        else
        {
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                    mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
            }
            else
            {
                DiscreteAttrMapper attrMapper = null;

                if (hasAttrVar("MARKERCOLORGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                HashMap ht = shapeFillColorEncoder.colorList;
                String[] values = getMarkerFillColorValues();
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    Color c;
                    if (attrMapper != null)
                    {
                        if ((c = attrMapper.getFillColor(values[i])) != null)
                        {
                            if (useMarkerTransparency)
                                // change alpha
                                mc[i] = applyDataTransparency(c, markerTransparency);
                            else
                                mc[i] = applyDataTransparency(c, attrMapper.getMarkerTransparency(values[i]));
                        }
                        else
                            mc[i] = (Color)ht.get(values[i]);
                    }
                    else
                        mc[i] = (Color)ht.get(values[i]);
                }
            }
        }

        return mc;
    }

    /**
     * Returns the outline colors for all markers
     *
     * @return an array of markers based on outline colors
     */
    @SuppressWarnings("null")
    public Color[] getMarkerOutlineColors()
    {
        // useMarkerOutlineAttrsColor forces the single outline-style color even when a color
        // variable exists.
        Color[] mc;

        if (useMarkerOutlineAttrsColor || shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())
        {
            // no "colors" encoding, use marker outline style
            mc = new Color[1];
            if (useMarkerOutlineAttrsColor || isGradientMarkerColor())
            {
                Color markerColor;
                markerColor = markerOutlineStyle.getColor();
                mc[0] = markerColor;
            }
            else
                mc[0] = markerOutlineStyle.getColor();
            mc[0] = applyDataTransparency(mc[0], markerTransparency);
            return mc;
        }

        if (cIndexVar != null || scIndexVar != null)
            mc = getIndexedColors(Roles.SHAPEOUTLINECOLOR);
        else
        {
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                    mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
            }
            else
            {
                DiscreteAttrMapper attrMapper = null;

                if (hasAttrVar("MARKERCOLORGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                HashMap ht = shapeColorEncoder.colorList;
                String[] values = getMarkerColorValues();
                mc = new Color[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    Color c;
                    if (attrMapper != null)
                    {
                        // Outline colors always take the overlay markerTransparency and ignore any
                        // per-value transparency from the mapper.
                        if ((c = attrMapper.getLineColor(values[i])) != null)
                            mc[i] = applyDataTransparency(c, markerTransparency);
                        else
                            // assign color with new transparency
                            mc[i] = applyNewTransparency((Color)ht.get(values[i]), markerTransparency);
                    }
                    else
                        mc[i] = applyNewTransparency((Color)ht.get(values[i]), markerTransparency);
                }
            }
        }

        return mc;
    }

    /**
     * Returns the marker shapes for this overlay
     *
     * @return an array of markers based on marker shape encoding
     */
    @Override
    public int[] getMarkerShapes()
    {
        // Spec limits override all shape encoding.
        if (hasSpecLimits())
            return super.getMarkerShapes();

        int[] ms;

        if (shapeVar == null || shapeEncoder == null)
        {
            // no marker shape encoding, use marker style
            if (isLabelsAsMarkers())
            {
                // When labels replace markers, a single fixed shape code is reported.
                ms = new int[1];
                ms[0] = 19;
            }
            else
            {
                if (defaultMarkerShape < 0)
                {
                    // A negative default shape means the overlay has no shape of its own. Plot
                    // type 0 gets the fixed code and a marker width of 0 from getMarkerWidths;
                    // other plot types defer to the superclass.
                    if (plotType == SCATTER_TYPE)
                    {
                        int[] mshape = new int[1];
                        mshape[0] = 19;
                        return mshape;
                    }

                    return super.getMarkerShapes();
                }
                ms = new int[1];
                ms[0] = defaultMarkerShape;
            }
            return ms;
        }

        if (sIndexVar != null)
            ms = getIndexedMarkerShapes();
        else
        {
            AttrMapper attrMapper = null;
            RangeColorMapper rcm = getGroupRangeMapper();

            if (hasAttrVar("MARKERSYMBOLGROUP"))
                attrMapper = getAttrVarMapper("MARKERSYMBOLGROUP");
            else if (hasAttrVar("GROUP"))
                attrMapper = getAttrVarMapper("GROUP");

            // A range mapper wins over any discrete mapper looked up above.
            if (rcm != null)
            {
                String[] values = getUniqueGroupRangeLabels(rcm, false);
                ms = new int[values.length];

                for (int i = 0; i < values.length; i++)
                    ms[i] = rcm.getMappedMarkerAttrs(values[i]).getShape();
            }
            else
            {
                HashMap ht = shapeEncoder.shapeList;
                String[] values = getMarkerShapeValues();
                ms = new int[values.length];

                for (int i = 0; i < values.length; i++)
                {
                    if (attrMapper != null)
                    {
                        int s = ((DiscreteAttrMapper)attrMapper).getMarkerSymbol(values[i]);
                        // A negative symbol from the mapper means no symbol is assigned, so the
                        // encoder's shape is used instead.
                        if (s >= 0)
                            ms[i] = s;
                        else
                            ms[i] = ((Integer)ht.get(values[i])).intValue();
                    }
                    else
                        ms[i] = ((Integer)ht.get(values[i])).intValue();
                }
            }
        }

        return ms;
    }

    /**
     * Returns the marker widths for this overlay
     *
     * @return an array of markers based on marker size encoding
     */
    @Override
    public int[] getMarkerWidths()
    {
        // Per-group sizes from the GROUP mapper apply only when neither the overlay marker size
        // nor a size variable is in use.
        if (!useMarkerSize && sizeVar == null && hasAttrVar("GROUP"))
            return getDAttrMarkerSize("GROUP", getGroupValues(), getMarkerSize());
        else
        {
            int[] ms = new int[1];
            // Pairs with the negative-default-shape case in getMarkerShapes, which gives width 0
            // for plot type 0.
            if (plotType == SCATTER_TYPE && (defaultMarkerShape < 0) && !isLabelsAsMarkers())
                ms[0] = 0;
            else
                ms[0] = getMarkerSize();
            return ms;
        }
    }

    /**
     * Returns the marker weights for this overlay
     *
     * @return an array of markers based on marker weight encoding
     */
    @Override
    public int[] getMarkerWeights()
    {
        // Group mapper weights apply unless the overlay's own weight is in force.
        // defaultMarkerWeight is passed as the fallback for unmapped values.
        if (!useMarkerWeight && hasAttrVar("GROUP"))
            return getDAttrMarkerWeight("GROUP", this.getGroupValues(), this.defaultMarkerWeight);
        else
        {
            int[] wt = new int[1];
            wt[0] = this.defaultMarkerWeight;
            return wt;
        }
    }

    /**
     * Returns the line widths for this overlay
     *
     * @return an array of markers based on discrete attribute line thicknesses
     */
    @Override
    public int[] getLineWidths()
    {
        // LINETHICKNESS
        if (thicknessVar != null && !useLineThickness)
        {
            // A thickness variable without an overlay thickness bypasses the group mapper, and a
            // single line-style width is returned.
            int[] lt = new int[1];
            lt[0] = lineStyle.getWidth();
            return lt;
        }

        if (!useLineThickness && hasAttrVar("GROUP"))
            return getDAttrLineThickness("GROUP", getGroupValues(), lineStyle.getWidth());
        else
        {
            int[] lt = new int[1];
            lt[0] = lineStyle.getWidth();
            return lt;
        }
    }

    /**
     * Returns the marker line widths for this overlay
     *
     * @return an array of markers based on discrete attribute marker line thicknesses
     */
    public int[] getMarkerLineWidths()
    {
        // useMarkerOutlineAttrsThickness forces the outline style width for every marker.
        if (!useMarkerOutlineAttrsThickness && hasAttrVar("GROUP"))
            return getDAttrLineThickness("GROUP", getGroupValues(), markerOutlineStyle.getWidth());
        else
        {
            int[] lt = new int[1];
            lt[0] = markerOutlineStyle.getWidth();
            return lt;
        }
    }
    
    @Override
    public String[] getRawUniqueValues(short role)
    {
        if (isMultiResponse())
            return multiResponseLabels;
        else
            return super.getRawUniqueValues(role);
    }

    @Override
    public String[] getUniqueValues(short role)
    {
        // In multi-response mode every role shares the same label array.
        if (isMultiResponse())
            return multiResponseLabels;

        StringVariable group;

        if (StatGraph.isOLAP())
            group = StatGraph.getOLAPLevelVar(model, role);
        else
            group = (StringVectorVariable)connectCategory(role, true);

        // Returns null, not an empty array, when the role has no variable.
        if (group == null)
            return null;

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(group);

        if (groupVar != null && !StatGraph.isOLAP())
        {
            Variable rawGroup, fmtGroup;

            // With groupOrderForAllRoles, the group role (3) drives the ordering, so every role
            // lists its values in the group's order. Otherwise the role sorts on its own
            // variables.
            if (this.groupOrderForAllRoles)
            {
                rawGroup = connectRaw(Roles.GROUP);
                fmtGroup = connectCategory(Roles.GROUP, true);
            }
            else
            {
                rawGroup = connectRaw(role);
                fmtGroup = group;
            }

            vp.addVariable(rawGroup);
            vp.addVariable(fmtGroup);

            // Orders 0 and 3 leave the processor unsorted. Order 1 selects sort code 1, and any
            // other order selects sort code 2. Numeric raw groups sort by raw value, and others
            // sort by formatted text.
            if (this.getGroupOrder() != 0 && this.getGroupOrder() != 3)
            {
                int sort = this.getGroupOrder() == 1 ? 1 : 2;
                if (rawGroup instanceof NumericVariable)
                    vp.setSort(rawGroup, sort);
                else
                    vp.setSort(fmtGroup, sort);
            }

            // When missing groups are off, observations whose raw group is missing are filtered
            // out before the unique values are read.
            if (!missingGroupOn)
                vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
        }

        String[] gv = new String[group.getUniqueValueCount()];

        for (int i = 0; i < gv.length; i++)
        {
            try
            {
                // Group order 3 reverses the stored unique values instead of sorting them. A
                // missing value leaves a null entry.
                if (this.groupOrder == 3)
                    gv[i] = group.uniqueValue.getValue(gv.length - 1 - i);
                else
                    gv[i] = group.uniqueValue.getValue(i);
            }
            catch (MissingValueException mve)
            {
            }
        }
        return gv;
    }

    @Override
    public String[] getGroupValues()
    {
        if (isMultiResponse())
            return multiResponseLabels;

        // unique values should be captured based on the order
        short role = -1;

        // Role precedence is group, then marker color unless it is a gradient, then shape, then
        // line color unless it is a gradient, then line pattern. Returns null when none is
        // present.
        if (groupVar != null)
            role = Roles.GROUP;
        else if (shapeColorVar != null && !isGradientMarkerColor())
            role = Roles.SHAPECOLOR;
        else if (shapeVar != null)
            role = Roles.SHAPE;
        else if (lineColorVar != null && !isGradientLineColor())
            role = Roles.LINECOLOR;
        else if (lineVar != null)
            role = Roles.LINE;

        if (role < 0)
            return null;

        // Only the group role honours groupOrder here. Order 3 falls through unsorted.
        if (role == Roles.GROUP && this.groupOrder != 0 && this.groupOrder != 3)
            return getUniqueGroupValues(role, (this.groupOrder == 1 ? 1 : 2));

        return getUniqueGroupValues(role);
    }

    @Override
    public String[] getMarkerShapeValues()
    {
        return getUniqueValues(Roles.SHAPE);
    }

    @Override
    public String[] getLinePatternValues()
    {
        return getUniqueValues(Roles.LINE);
    }

    @Override
    public String[] getMarkerColorValues()
    {
        return getUniqueValues(Roles.SHAPECOLOR);
    }

    public String[] getMarkerFillColorValues()
    {
        return getUniqueValues(Roles.SHAPEFILLCOLOR);
    }

    @Override
    public String[] getLineColorValues()
    {
        return getUniqueValues(Roles.LINECOLOR);
    }
    
    public void setUseLabelColor(boolean b)
    {
        useLabelColor = b;
    }

    public boolean isUseLabelColor()
    {
        return useLabelColor;
    }

    public void setUseCurveLabelColor(boolean b)
    {
        useCurveLabelColor = b;
    }

    public int getUseErrorBarStyle()
    {
        return useErrorBarStyle;
    }

    public void setUseErrorBarStyle(int b)
    {
        // Flags accumulate with bitwise OR, and only clearUseErrorBarStyle resets them, so passing
        // 0 changes nothing.
        this.useErrorBarStyle |= b;
    }

    public void clearUseErrorBarStyle()
    {
        this.useErrorBarStyle = 0;
    }

    public int getConnectOrder()
    {
        return this.connectOrder;
    }

    public void setConnectOrder(int order)
    {
        this.connectOrder = order;
    }

    /**
     * Every element must be a Double. Any other type throws ClassCastException, and a null element
     * throws NullPointerException.
     */
    public static double[] objects2doubles(Object[] vals)
    {
        double[] dv = new double[vals.length];
        for (int i = 0; i < vals.length; i++)
            dv[i] = ((Double)vals[i]).doubleValue();
        return dv;
    }

    /**
     * Null elements are copied as null, and a non-String element throws ClassCastException.
     */
    public static String[] objects2strings(Object[] vals)
    {
        String[] sv = new String[vals.length];
        for (int i = 0; i < vals.length; i++)
            sv[i] = (String)vals[i];
        return sv;
    }

    private int[] getLineWidthsByThicknessVar()
    {
        Variable rawGroup = connectRaw(Roles.GROUP);
        Variable fmtGroup = connectCategory(Roles.GROUP, true);
        Variable thickness = connectRaw(Roles.THICKNESS);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        vp.addVariable(thickness);

        if (this.getGroupOrder() != 0 && this.getGroupOrder() != 3)
        {
            int sort = this.getGroupOrder() == 1 ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        if (!missingGroupOn)
            vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");

        double maxValue;
        // A NaN thicknessMaxResponse means no explicit maximum, so the largest value in the
        // thickness column sets the scale.
        if (!Double.isNaN(thicknessMaxResponse))
            maxValue = thicknessMaxResponse;
        else
            maxValue = model.getColumnMax(Roles.THICKNESS);

        int nGroup = fmtGroup.getUniqueValueCount();
        int[] lw = new int[nGroup];

        for (int i = 0; i < nGroup; i++)
        {
            double t;

            try
            {
                // Each group's thickness comes from the first observation of that group; later
                // observations are not read.
                int obs = ((StringVariable)fmtGroup).getFirstOccurringValueIndex(i);
                t = (((NumericVariable)thickness).value.getValue(obs));
            }
            catch (MissingValueException e)
            {
                t = -1;
            }

            // A missing or non-positive thickness yields -1 rather than a width.
            if (t <= 0)
                lw[i] = -1;
            else
            {
                // Scales linearly so the scale maximum maps to maxThickness, then clamps to
                // [minThickness, maxThickness] and rounds half up. With maxThickness 10 and
                // maxValue 6, t = 3 gives 5.0 and width 5, while t = 0.2 gives 0.33, which is
                // raised to 1.
                double ls = maxThickness * t / maxValue;
                ls = Math.max(minThickness, ls);
                ls = Math.min(maxThickness, ls);
                lw[i] = (int)(ls + .5);
            }
        }

        // Group order 3 is not a processor sort, so the widths are reversed here. This keeps them
        // aligned by index with the reversed values from getUniqueValues.
        if (getGroupOrder() == 3)
        {
            int[] lw2 = new int[nGroup];
            for (int i = nGroup - 1; i >= 0; --i)
                lw2[nGroup - 1 - i] = lw[i];
            return lw2;
        }
        return lw;
    }



    /**
     * Finds the end observation within the axis bounds, regardless of group,
     * and stores it in xEnds[0] and yEnds[0].
     */
    private void getCurveEndPoints(Object[] xEnds, Object[] yEnds, int position) {
        // Tolerance so that values equal to an axis bound up to rounding still count as inside it.
        final double delta = 0.000001;
        // get group independent values
        double xMin = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0.0;
        double xMax = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;
        double yMin = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0.0;
        double yMax = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;
        // For a reversed numeric axis the two bounds are exchanged before the range tests below.
        if (xEncoder.isReversed() && numericX) {
            double tmp = xMin;
            xMin = xMax;
            xMax = tmp;
        }
        if (yEncoder.isReversed() && numericY) {
            double tmp = yMin;
            yMin = yMax;
            yMax = tmp;
        }

        // duplicate xvalueVar and yvalueVar
        int n = xvalueVar.getValueCount();
        Variable sortedX, sortedY;
        if (numericX) {
            sortedX = new NumericVariable();
            ((NumericVariable)sortedX).connectFrom((NumericVariable)xvalueVar);
        } else {
            sortedX = new StringVariable();
            ((StringVariable)sortedX).connectFrom((StringVariable)xvalueVar);
        }
        if (numericY) {
            sortedY = new NumericVariable();
            ((NumericVariable)sortedY).connectFrom((NumericVariable)yvalueVar);
        } else {
            sortedY = new StringVariable();
            ((StringVariable)sortedY).connectFrom((StringVariable)yvalueVar);
        }
        // Y is added to the same processor as X so that sorting by X keeps each Y paired with its
        // X. Categorical X keeps data order. Sort key 1 is the same key used for the group sort
        // described as ascending below.
        if (numericX) {
            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(sortedX);
            vp.addVariable(sortedY);
            vp.setSort(sortedX, 1);
        }
        // The result is not used. The call stays after the processor is set up and before any
        // value is read.
        sortedX.getValueCount();

        // Uses the curveLabelPosition field, not the position argument. Value 1 scans from the
        // highest-sorted row down, and anything else scans from the lowest row up.
        if (curveLabelPosition == 1) {
            for (int j = n - 1; j >= 0; j--) {
                try {
                    // Index 0 is never skipped for range, so if no observation lies within the
                    // axis bounds, the last row scanned is used. Rows whose values are missing are
                    // skipped through the catch, and if every row is missing, xEnds[0] and
                    // yEnds[0] are left unchanged.
                    if (j > 0 && ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta || ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) || (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta||((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))) {
                        continue;
                    } else {
                        if (numericX) {
                        	xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                        } else {
                        	xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
                        }
                        if (numericY) {
                        	yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                        } else {
                        	yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                        }
                        break;
                    }
                } catch (MissingValueException mve) {
                    continue;
                }
            }
        } else {
            for (int j = 0; j < n; j++) {
                try {
                    // Same rule scanning forward: the last index is taken even when it is out of
                    // range.
                    if (j < n - 1 && ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta || ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) || (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta|| ((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))) {
                        continue;
                    } else {
                        if (numericX) {
                        	xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                        } else {
                        	xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
                        }
                        if (numericY) {
                        	yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                        } else {
                        	yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                        }
                        break;
                    }
                } catch (MissingValueException mve) {
                    continue;
                }                
            }
        }
    }
    
    /**
     * Returns null when there is no group or it is empty. Otherwise it returns one group name per
     * label slot. labels.length must equal the number of distinct groups, and xEnds and yEnds must
     * be at least that long. Labels are overwritten in place.
     */
    private String[] getCurveEndPoints(Variable group, StringVectorVariable labelVar, String [] labels, Object[] xEnds, Object[] yEnds, int position) {
        if (group != null && group.getValueCount() != 0) {
            int nCurves = labels.length;
            String [] groups = new String [nCurves];
            Variable x1, x2;
            // x2 is connected from x1 rather than from xvalueVar, so the group sort below starts
            // from X-sorted rows. The end-point scans take the first or last in-range row within
            // each group's block in that order.
            if (numericX) {
                x1 = new NumericVariable();
                ((NumericVariable)x1).connectFrom((NumericVariable)xvalueVar);
                x2 = new NumericVariable();
                ((NumericVariable)x2).connectFrom((NumericVariable)x1);
            } else {
                x1 = new StringVariable();
                ((StringVariable)x1).connectFrom((StringVariable)xvalueVar);                
                x2 = new StringVariable();
                ((StringVariable)x2).connectFrom((StringVariable)x1);
            }
            Variable y1, y2;
            if (numericY) {
                y1 = new NumericVariable();
                ((NumericVariable)y1).connectFrom((NumericVariable)yvalueVar);
                y2 = new NumericVariable();
                ((NumericVariable)y2).connectFrom((NumericVariable)y1);
            } else {
                y1 = new StringVariable();
                ((StringVariable)y1).connectFrom((StringVariable)yvalueVar);                
                y2 = new StringVariable();
                ((StringVariable)y2).connectFrom((StringVariable)y1);
            }

            StringVariable l1 = new StringVariable();
            l1.connectFrom(labelVar);
            StringVariable l2 = new StringVariable();
            l2.connectFrom(l1);
            
            StringVariable g1 = new StringVariable();
            StringVariable g2 = new StringVariable();
            // Numeric groups are read through a string variable, and their formatted values are
            // trimmed before use as names.
            boolean numericGroup = !(group instanceof StringVariable);
            if (numericGroup) { 
                g1.connectFrom((NumericVariable)group);
            } else {
                g1.connectFrom((StringVariable)group);
            }
            g2.connectFrom(g1);

            // Only numeric X is sorted. With categorical X, the group sort starts from data order.
            if (numericX) {
                VariableProcessor vp1 = new VariableProcessor();
                vp1.addVariable(x1);
                vp1.addVariable(y1);
                vp1.addVariable(l1);
                vp1.addVariable(g1);
                vp1.setSort(x1, 1);
                x1.getValueCount();
            }
            VariableProcessor vp2 = new VariableProcessor();
            vp2.addVariable(x2);
            vp2.addVariable(y2);
            vp2.addVariable(l2);
            vp2.addVariable(g2);
            vp2.setSort(g2, 1);            
            x2.getValueCount();

            final double delta = 0.000001;
            // get group independent values
            double xMin = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0.0;
            double xMax = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;
            double yMin = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0.0;
            double yMax = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;
            if (xEncoder.isReversed() && numericX) {
                double tmp = xMin;
                xMin = xMax;
                xMax = tmp;
            }
            if (yEncoder.isReversed() && numericY) {
                double tmp = yMin;
                yMin = yMax;
                yMax = tmp;
            }
  
            // Position 1 takes the last in-range row of each group by scanning backward. Other
            // values take the first in-range row by scanning forward.
            if (position == 1) {
                // endpoints: get the an endpoint per group label and keep within bound.
                int idx0 = 0; // Start with index 0.
                for (int i = 1; i < nCurves; i++) {
                    // The variables are sorted ascending by group. Let the idx be always the last index
                    // of the current loop group, and the next idx0 be the beginning of the next
                    // loop group.
                    int idx = g2.getFirstOccurringValueIndex(i) - 1;
                    try {
                        groups[i - 1] = g2.value.getValue(idx);
                        if (numericGroup) {
                            groups[i - 1] = groups[i - 1].trim();
                        }
                    } catch (MissingValueException mve) {
                        // A missing group value maps to StatGraph.missingOption for numeric groups
                        // and to StatGraph.missingCharacter for string groups.
                        groups[i - 1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
                    }
                    try {
                        labels[i - 1] = l2.value.getValue(idx);
                    } catch (MissingValueException mve) {
                        // A missing label becomes an empty string.
                        labels[i - 1] = "";
                    }
                    
                    for (int j = idx; j >= idx0; j--) {
                        try {
                            // The guard j > idx0 means the group's first row is never skipped for
                            // range, so when no row of the group is in range, that row becomes the
                            // end point. Missing values still skip it, and then the slot keeps its
                            // previous content.
                            if (j > idx0 && ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax + delta || ((NumericVariable)x2).value.getValue(j) < xMin - delta)) || (numericY && (((NumericVariable)y2).value.getValue(j) > yMax + delta || ((NumericVariable)y2).value.getValue(j) < yMin - delta)))) {
                                continue;
                            } else {
                                if (numericX) {
                                	xEnds[i - 1] = new Double(((NumericVariable)x2).value.getValue(j));
                                } else {
                                	xEnds[i - 1] = ((StringVariable)x2).value.getValue(j);
                                }
                                if (numericY) {
                                	yEnds[i - 1] = new Double(((NumericVariable)y2).value.getValue(j));
                                } else {
                                	yEnds[i - 1] = ((StringVariable)y2).value.getValue(j);
                                }
                                break;
                            }
                        } catch (MissingValueException mve) {
                            continue;
                        }
                    } // j
                    
                    idx0 = idx + 1; // Now idx is exclusively passed, and becomes idx0 of next group.
                }
                
                // The final group runs from idx0 to the last row, because there is no later group
                // start to subtract one from.
                int idx = group.getValueCount() - 1; // Last index. And idx0 should be the last idx+1.
                try {
                    groups[nCurves - 1] = g2.value.getValue(idx);
                    if (numericGroup) {
                        groups[nCurves - 1] = groups[nCurves - 1].trim();
                    }
                } catch (MissingValueException mve) {
                    groups[nCurves - 1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
                }
                try {
                    labels[nCurves - 1] = l2.value.getValue(idx);
                } catch (MissingValueException mve) {
                    labels[nCurves - 1] = "";
                }
                
                for (int j = idx; j >= idx0; j--) {
                    try {
                        if (j > idx0 && ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax + delta || ((NumericVariable)x2).value.getValue(j) < xMin - delta)) || (numericY && (((NumericVariable)y2).value.getValue(j) > yMax + delta || ((NumericVariable)y2).value.getValue(j) < yMin - delta)))) {
                            continue;
                        } else {
                            if (numericX) {
                            	xEnds[nCurves - 1] = new Double(((NumericVariable)x2).value.getValue(j));
                            } else {
                            	xEnds[nCurves - 1] = ((StringVariable)x2).value.getValue(j);
                            }
                            if (numericY) {
                            	yEnds[nCurves - 1] = new Double(((NumericVariable)y2).value.getValue(j));
                            } else {
                            	yEnds[nCurves - 1] = ((StringVariable)y2).value.getValue(j);
                            }
                            break;
                        }
                    } catch (MissingValueException mve) {
                        continue;
                    }
                }
            } else {    // endpoints: get the an endpoint per group label and keep within bound.
                for (int i = 0; i < nCurves; i++) {
                    int idx = g2.getFirstOccurringValueIndex(i);
                    // The last group ends at the final row, and every other group ends just before
                    // the next group's first row.
                    int idx2 = i == (nCurves - 1) ? group.getValueCount() - 1 : g2.getFirstOccurringValueIndex(i + 1) - 1;
                    try {
                        groups[i] = g2.value.getValue(idx);
                        if (numericGroup) {
                            groups[i] = groups[i].trim();
                        }
                    } catch (MissingValueException mve) {
                        groups[i] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
                    }
                    
                    try {
                        labels[i] = l2.value.getValue(idx);
                    } catch (MissingValueException mve) {
                        labels[i] = "";
                    }
                    
                    for (int j = idx; j <= idx2; j++) {
                        try {
                            // The last row of the group is the fallback when none is in range.
                            if (j < idx2 && ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax + delta|| ((NumericVariable)x2).value.getValue(j) < xMin - delta)) || (numericY && (((NumericVariable)y2).value.getValue(j) > yMax + delta || ((NumericVariable)y2).value.getValue(j) < yMin - delta)))) {
                                continue;
                            } else {
                                if (numericX) {
                                	xEnds[i] = new Double(((NumericVariable)x2).value.getValue(j));
                                } else {
                                	xEnds[i] = ((StringVariable)x2).value.getValue(j);
                                }
                                if (numericY) {
                                	yEnds[i] = new Double(((NumericVariable)y2).value.getValue(j));
                                } else {
                                	yEnds[i] = ((StringVariable)y2).value.getValue(j);
                                }
                                break;
                            }
                        } catch (MissingValueException mve) {
                            continue;
                        }
                    }
                }
            }          
            // splitCurveLabels results are copied back into labels, so they must not be longer
            // than labels.
            if (curveLabelSplit) {
                String sLabels[] = splitCurveLabels(labels);
                for (int i = 0; i < sLabels.length; i++) {
                    labels[i] = sLabels[i];
                }
            }
            return groups;
        } else {
            return null;                
        }
    }
    
    /**
     * Adds each observation's pixel position to ler. Numeric values outside the encoder's input
     * range are skipped, with no tolerance and no reversal handling. Categorical values are not
     * range-checked.
     */
    public void populateDataPoints(LargestEmptyRectangle ler) {
        int npoints = xvalueVar.getValueCount();
        NumericMap xm = (NumericMap)xEncoder.getValueMap();
        NumericMap ym = (NumericMap)yEncoder.getValueMap();
        int yu = (int) yEncoder.getOutputMax();

        for (int i=0; i<npoints; i++) {
            try {
                int x, y;
                if (xvalueVar instanceof NumericVariable) {
                    double xval = ((NumericVariable)xvalueVar).value.getValue(i);
                    if (xval < ((ContinuousRangeToNumericMap)xm).getInputMin() || xval > ((ContinuousRangeToNumericMap)xm).getInputMax()) {
                        continue;
                    }
                    x = (int)((ContinuousRangeToNumericMap)xm).getValue(((NumericVariable)xvalueVar).value.getValue(i));
                } else {
                    x = (int)((StringToNumericMap)(Object)xm).getValue(((StringVariable)xvalueVar).value.getValue(i));
                }
                if (yvalueVar instanceof NumericVariable) {
                    double yval = ((NumericVariable)yvalueVar).value.getValue(i);
                    if (yval < ((ContinuousRangeToNumericMap)ym).getInputMin() || yval > ((ContinuousRangeToNumericMap)ym).getInputMax()) {
                        continue;
                    }
                    // The Y pixel is measured down from the output maximum, so larger mapped
                    // values sit higher. For example, yu=400 and a mapped 100 give y=300.
                    y = yu - (int)((ContinuousRangeToNumericMap)ym).getValue(((NumericVariable)yvalueVar).value.getValue(i));
                } else {
                    y = yu - (int)((StringToNumericMap)(Object)ym).getValue(((StringVariable)yvalueVar).value.getValue(i));
                }

                ler.addPoint(x, y);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Records up to two observations for curveLabel in twoObservations and builds one-element
     * label, X and Y variables at the first kept observation. A null label leaves all state
     * unchanged.
     */
    private void createPointCurveLabelVariables(String curveLabel) {
        if (curveLabel == null) {
            return;
        }
        Variable x;
        double xmin, xmax;
        double ymin, ymax;

        // Apply the mapped val by getting mapped xmin and xmax val.
        Variable xsort = null; // passed as sort var for VariableProcessor.
        ValueMap xvalueMap = xEncoder.getValueMap();
        if (numericX) {
            // Continuous X-val case: applies ContinuousRangeToNumericMap with real dataspace.
            x = new NumericVariable();
            ((NumericVariable)x).connectFrom((NumericVariable)xvalueVar);
            xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
            xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax(); 
        } else if (numericDiscreteX) {
            // Discretized X-val case: set format to X-val and apply StringToNumericMap with categorical dataspace.
            xsort = new NumericVariable();
            ((NumericVariable)xsort).connectFrom(numericXVar);
            // Discretized X is formatted with the same format as the axis values so that the
            // strings match the keys of the StringToNumericMap. The format falls back to
            // DataModel.defaultFormat.
            SASFormat fmt = getFormat(Roles.XVALUE);
            if (fmt == null) {
                fmt = DataModel.defaultFormat;
            }
            ((NumericVariable)xsort).setFormat(new GTKFormat(fmt));
            x = new StringVariable();
            ((StringVariable)x).connectFrom((NumericVariable)xsort);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax(); 
        } else {
            // Categorical X-val case: always applies StringToNumericMap with categorical dataspace.
            x = new StringVariable();
            ((StringVariable)x).connectFrom((StringVariable)xvalueVar);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
        }

        // Apply the mapped val by getting mapped ymin and ymax val.
        ValueMap yvalueMap = yEncoder.getValueMap();
        Variable y;
        if (numericY) {
            // Continuous Y-val case: applies ContinuousRangeToNumericMap with real dataspace.
            y = new NumericVariable();
            ((NumericVariable)y).connectFrom((NumericVariable)yvalueVar);
            ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
            ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax(); 
        } else {
            // Categorical or Discretized Y-val case: applies StringToNumericMap with categorical dataspace.
            y = new StringVariable();
            ((StringVariable)y).connectFrom((StringVariable)yvalueVar);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
        }
        
        // Spans of the mapped output, used for the minimum-distance test below.
        double xdist = Math.abs(xmax - xmin);
        double ydist = Math.abs(ymax - ymin);
        
        // Handle the order for connect-graph.
        VariableProcessor vp = null;
        // Connect order 1 sorts the rows by X, or by the unformatted numeric source for
        // discretized X. With categorical X, data order is kept.
        if (getConnectOrder() == 1 && (numericX || numericDiscreteX)) { 
            vp = new VariableProcessor();
            vp.addVariable(y);
            if (numericX) {
                vp.addVariable(x);
                vp.setSort(x, 1);
            } else if (xsort != null) { // numericDiscreteX
                vp.addVariable(xsort);
                vp.setSort(xsort, 1);
            }
            // else: Not supported for categorical X-val: Apply connect order=data as it was.
        }
        
        Vector sortIndices = null;
        // Visit the observations in the order of their mapped x values.
        if (getConnectOrder() == 1) { 
            // When set, sortIndices turns the visit position into a row index, which overrides the
            // raw position.
            sortIndices = getXMappedValueSortIndices(x);
        }
        // This is reset before the early return below, so a call that finds no usable row leaves
        // the map empty.
        twoObservations = new HashMap();

        Object [] xObj = new Object[2];
        Object [] yObj = new Object[2];
        double [] xval = new double[2];
        double [] yval = new double[2];
        
        int n = x.getValueCount();
        int nObs = 0;
        Object removedXObj = null;
        Object removedYObj = null;

        for (int j=0; j<n; j++) {
            try {
                // Position 2 walks from the first row, and any other value walks from the last
                // row, so the label lands at that end of the curve.
                int i = curveLabelPosition == 2 ? j : n-1-j;
                if (sortIndices != null) {
                    i = ((Integer)sortIndices.get(i)).intValue();
                }

                if (numericX) {
                    double d = ((NumericVariable)x).value.getValue(i);
                    xval[nObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(d);
                    xObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)x).value.getValue(i);
                    if (numericDiscreteX) {
                        // Formatted values are trimmed to match the map keys.
                        s = s.trim();
                    }
                    xval[nObs] = ((StringToNumericMap)xvalueMap).getValue(s);
                    xObj[nObs] = s;
                }

                if (numericY) {
                    double d = ((NumericVariable)y).value.getValue(i);
                    yval[nObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(d);
                    yObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)y).value.getValue(i);
                    if (numericDiscreteY) {
                        s = s.trim();
                    }
                    yval[nObs] = ((StringToNumericMap)yvalueMap).getValue(s);
                    yObj[nObs] = s;
                }
                
                // A missing value throws before this line, so a partly filled slot is overwritten
                // by the next row.
                nObs++;

                // A second observation counts only if it lies at least MIN_DIST_PCT of the mapped
                // span away on X or on Y. For example, with a 500-unit X span and a 300-unit Y
                // span, the limits are 25 and 15, so a point 10 right and 12 up of the first is
                // rejected. The rejected point is kept as a fallback, and any later rejection
                // replaces it.
                if (nObs >= 2 && Math.abs(xval[1] - xval[0]) < xdist*MIN_DIST_PCT && Math.abs(yval[1] - yval[0]) < ydist*MIN_DIST_PCT) {
                    nObs--;
                    removedXObj = xObj[nObs];
                    removedYObj = yObj[nObs];
                }

                if (nObs >= 2) {
                    break;
                }
            }
            catch (MissingValueException e) {
            }
        }
            
        // No usable row: the point-curve variables keep whatever an earlier call set.
        if (nObs == 0) {
            return;
        }
        
        Object [] obs = new Object[2];
        obs[0] = new Object[] { xObj[0], yObj[0] };
        
        // With only one kept observation, the fallback is the rejected near point if there is one.
        // Otherwise obs[1] stays null.
        if (nObs >= 2) {
            obs[1] = new Object[] { xObj[1], yObj[1] };
        } else if (removedXObj != null && removedYObj != null) {
            obs[1] = new Object[] { removedXObj, removedYObj };
        }
        
        twoObservations.put(curveLabel, obs);

        pointCurveLabelVar = new StringVectorVariable();
        if (curveLabelSplit) {
            ((StringVectorVariable)pointCurveLabelVar).connectFrom(splitCurveLabels(new String[] { curveLabel }));
        } else {
            ((StringVectorVariable)pointCurveLabelVar).connectFrom(new String[] { curveLabel });
        }           
        
        if (numericX) {
            pointCurveXVar = new NumericVectorVariable();
            ((NumericVectorVariable)pointCurveXVar).connectFrom(new double[] { ((Double)xObj[0]).doubleValue() });
        } else {
            pointCurveXVar = new StringVectorVariable();
            ((StringVectorVariable)pointCurveXVar).connectFrom(new String[] { (String)xObj[0] });
            ((StringVectorVariable)pointCurveXVar).setBlankMissing(false);
        }
        
        if (numericY) {
            pointCurveYVar = new NumericVectorVariable();
            ((NumericVectorVariable)pointCurveYVar).connectFrom(new double[] { ((Double)yObj[0]).doubleValue() });
        } else {
            pointCurveYVar = new StringVectorVariable();
            ((StringVectorVariable)pointCurveYVar).connectFrom(new String[] { (String)yObj[0] });
            ((StringVectorVariable)pointCurveYVar).setBlankMissing(false);
        }
    }

    /**
     * Only the label variable is cleared. The X and Y variables and twoObservations are kept.
     */
    public void clearPointCurveLabelVaraibles() {
        pointCurveLabelVar = null;
    }


  /**
   * Returns observation indices ordered by mapped x position. Returns null when there is no x
   * encoder or value map, and the caller then keeps the unsorted order.
   */
  private Vector getXMappedValueSortIndices(Variable var) {

    if (xEncoder == null) {
      return null;
    }

    ValueMap xvalueMap = xEncoder.getValueMap();

    if (xvalueMap == null) {
      return null;
    }

    Vector sortIndices = new Vector();
    com.ralnoro.graphics.util.gtk.NumericVector xp = new com.ralnoro.graphics.util.gtk.NumericVector();

    // get index vector
    int n = var.getValueCount();
    for (int i = 0; i < n; i++) {
      sortIndices.addElement(new Integer(i));
      try {
        if (var instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
          double d = ((NumericVariable) var).value.getValue(i);
          xp.addValue(((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) xvalueMap).getValue(d));

        } else {
          String s = ((com.ralnoro.graphics.util.gtk.StringVariable) var).value.getValue(i);
          if (numericDiscreteX) {
            // Trimmed the same way as the x values stored in the label loop, so map lookups give
            // the same position for both.
            s = s.trim();
          }
          xp.addValue(((com.ralnoro.graphics.util.gtk.StringToNumericMap) xvalueMap).getValue(s));
        }
      } catch (MissingValueException e) {
        // Missing x gets the lowest possible key, so those rows sort together at one end rather
        // than failing the sort.
        xp.addValue(-Double.MAX_VALUE);
      }// put invalid value 
    }

    FilledLineConnector.IndexedValueComparator comparator = new FilledLineConnector.IndexedValueComparator();

    comparator.setSortOrder(1);

    comparator.setSortPipe(xp);
    Collections.sort(sortIndices, comparator);

    return sortIndices;
  }


  private void createPointCurveLabelVariables() {

    // Without a per-observation label variable, the single label string is used instead and then
    // cleared, so it is applied only once.
    if (curveLabelVar == null) {
      createPointCurveLabelVariables(curveLabelString);
      curveLabelString = null;
      return;
    }
    Variable x1, x2;
    ValueMap xvalueMap = xEncoder.getValueMap();
    double xmin, xmax;
    if (numericX) {
      // x2 reads from x1, so when vp1 sorts x1 by x, vp2's group sort is applied to data already
      // ordered by x. The same two-stage chain is built for y, group, label and color so that all
      // of them stay row-aligned.
      x1 = new NumericVariable();
      ((NumericVariable) x1).connectFrom((NumericVariable) xvalueVar);

      x2 = new NumericVariable();
      ((NumericVariable) x2).connectFrom((NumericVariable) x1);
      xmin = ((ContinuousRangeToNumericMap) xvalueMap).getOutputMin();
      xmax = ((ContinuousRangeToNumericMap) xvalueMap).getOutputMax();
    } else {
      if (numericDiscreteX) {
        x1 = new NumericVariable();
        ((NumericVariable) x1).connectFrom(numericXVar);
        SASFormat fmt = getFormat(Roles.XVALUE);
        if (fmt == null) {
          fmt = DataModel.defaultFormat;
        }
        ((NumericVariable) x1).setFormat(new GTKFormat(fmt));

        // The formatted numeric x becomes a string, so these x values are looked up in the string
        // map like discrete x values.
        x2 = new StringVariable();
        ((StringVariable) x2).connectFrom((NumericVariable) x1);
      } else {
        x1 = new StringVariable();
        ((StringVariable) x1).connectFrom((StringVariable) xvalueVar);

        x2 = new StringVariable();
        ((StringVariable) x2).connectFrom((StringVariable) x1);
      }

      xmin = ((StringToNumericMap) xvalueMap).getOutputMin();
      xmax = ((StringToNumericMap) xvalueMap).getOutputMax();
    }

    ValueMap yvalueMap = yEncoder.getValueMap();
    Variable y1, y2;
    double ymin, ymax;
    if (numericY) {
      y1 = new NumericVariable();
      ((NumericVariable) y1).connectFrom((NumericVariable) yvalueVar);

      y2 = new NumericVariable();
      ((NumericVariable) y2).connectFrom((NumericVariable) y1);

      ymin = ((ContinuousRangeToNumericMap) yvalueMap).getOutputMin();
      ymax = ((ContinuousRangeToNumericMap) yvalueMap).getOutputMax();
    } else {
      y1 = new StringVariable();
      ((StringVariable) y1).connectFrom((StringVariable) yvalueVar);

      y2 = new StringVariable();
      ((StringVariable) y2).connectFrom((StringVariable) y1);

      ymin = ((StringToNumericMap) yvalueMap).getOutputMin();
      ymax = ((StringToNumericMap) yvalueMap).getOutputMax();
    }

    // abs keeps the distance positive even when an axis maps to a reversed output range.
    double xdist = Math.abs(xmax - xmin);
    double ydist = Math.abs(ymax - ymin);

    ////////////////////////////
    // get processed group var
    ////////////////////////////
    Variable g1, g2;
    if (groupVar instanceof NumericVariable) {
      g1 = new NumericVariable();
      ((NumericVariable) g1).connectFrom((NumericVariable) groupVar);

      g2 = new NumericVariable();
      ((NumericVariable) g2).connectFrom((NumericVariable) g1);
    } else {
      g1 = new StringVariable();
      ((StringVariable) g1).connectFrom((StringVariable) groupVar);

      g2 = new StringVariable();
      ((StringVariable) g2).connectFrom((StringVariable) g1);
    }

    ////////////////////////////
    // get processed label var
    ////////////////////////////
    StringVariable l1 = new StringVariable();
    l1.connectFrom((StringVariable) curveLabelVar);

    StringVariable l2 = new StringVariable();
    l2.connectFrom(l1);

    ////////////////////////////
    // get processed color var
    ////////////////////////////
    Variable c1 = null;
    Variable c2 = null;
    if (lineColorVar != null) {
      if (numericLineColor) {
        c1 = new NumericVariable();
        c2 = new NumericVariable();
        ((NumericVariable) c1).connectFrom((NumericVariable) lineColorVar);
        ((NumericVariable) c2).connectFrom((NumericVariable) c1);
      } else {
        c1 = new StringVariable();
        c2 = new StringVariable();
        ((StringVariable) c1).connectFrom((StringVariable) lineColorVar);
        ((StringVariable) c2).connectFrom((StringVariable) c1);
      }
    } // set color

    // only for numericX and connect in (x, series) order
    if (getConnectOrder() == 1 &&
        (numericX || numericDiscreteX)) {
      ////////////////////////////////
      // Mapped value sort 
      ////////////////////////////////
      VariableProcessor vp1 = new VariableProcessor();
      vp1.addVariable(x1);
      vp1.addVariable(y1);
      vp1.addVariable(l1);
      vp1.addVariable(g1);

      if (lineColorVar != null) {
        vp1.addVariable(c1);
      }
      vp1.setSort(x1, 1);
    } // end of sort 

    ////////////////////////////////
    // sort by group
    ////////////////////////////////
    VariableProcessor vp2 = new VariableProcessor();
    vp2.addVariable(x2);
    vp2.addVariable(y2);
    vp2.addVariable(l2);
    vp2.addVariable(g2);

    if (lineColorVar != null) {
      vp2.addVariable(c2);
    }
    vp2.setSort(g2, 1);

    // order the list
    Vector sortIndices = null;

    // Only the connect-by-x order reorders the scan, and then by the mapped positions of x2.
    if (getConnectOrder() == 1) {
      sortIndices = getXMappedValueSortIndices(x2);
    }

    // Insertion order matters: groups are met in the same order as the lCount slots of lab, xval,
    // yval and col are filled. That keeps index k in those arrays aligned with the k-th group in
    // twoObservations.
    twoObservations = new LinkedHashMap();
    int num = g2.getUniqueValueCount();
    // One slot per distinct group value, since a group fills a slot only the first time it is
    // seen.
    Object[] lab = new Object[num];
    Object[] col = new Object[num];
    Object[] xval = new Object[num];
    Object[] yval = new Object[num];
    int n = x2.getValueCount();
    //exclude observations in the area of width and height
    HashMap removedObs = new HashMap();

    int lCount = 0;
    for (int j = 0; j < n; j++) {

      // With position 2 the observations are scanned forward, otherwise backward. So the first
      // observation kept per group is its first or its last in scan order.
      int i = curveLabelPosition == 2 ? j : n - 1 - j;

      // if sort is Ok, using sort indices to re-assign
      if (sortIndices != null) {
        // j walks positions in mapped-x order, and sortIndices turns that position back into the
        // observation index inside x2, y2, l2 and the rest.
        i = ((Integer) sortIndices.get(i)).intValue();
      }

      String group = null;
      try {
        // A numeric group is keyed by its String.valueOf text, so 1 becomes "1.0". All missing
        // groups share one key.
        group = (g2 instanceof NumericVariable) ? String.valueOf(((NumericVariable) g2).value.getValue(i)) : ((com.ralnoro.graphics.util.gtk.StringVariable) g2).value.getValue(i);
      } catch (MissingValueException mve) {
        group = (g2 instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter;
      }

      // An observation with a missing label, x or y is skipped completely. Its group may still be
      // picked up by a later observation.
      try {
        String v = l2.value.getValue(i);
        Object xObj;
        if (numericX) {
          xObj = new Double(((NumericVariable) x2).value.getValue(i));
        } else {
          xObj = ((com.ralnoro.graphics.util.gtk.StringVariable) x2).value.getValue(i);
          if (numericDiscreteX) {
            xObj = ((String) xObj).trim();
          }
        } // for x values

        Object yObj;
        if (numericY) {
          yObj = new Double(((NumericVariable) y2).value.getValue(i));
        } else {
          yObj = ((com.ralnoro.graphics.util.gtk.StringVariable) y2).value.getValue(i);
          if (numericDiscreteY) {
            yObj = ((String) yObj).trim();
          }
        } // for y values

        if (twoObservations.get(group) == null) {
          Object[] obs = new Object[2];
          obs[0] = new Object[]{xObj, yObj};
          obs[1] = null;
          twoObservations.put(group, obs);

          lab[lCount] = v;
          xval[lCount] = xObj;
          yval[lCount] = yObj;

          ////////////////////////////////////
          // load color
          ////////////////////////////////////
          if (lineColorVar != null) {
            if (numericLineColor) {
              try {
                col[lCount] = new Double(((NumericVariable) c2).value.getValue(i));
              } catch (MissingValueException e) {
                // A missing numeric color is stored as NaN so the color slot still lines up with
                // its group.
                col[lCount] = new Double(Double.NaN);
              } // put invalid value 
            } else {
              col[lCount] = ((com.ralnoro.graphics.util.gtk.StringVariable) c2).value.getValue(i);
            }

          }
          lCount++;
        } else {
          Object[] obs = (Object[]) twoObservations.get(group);
          if (obs[1] == null) {
            Object xObj0 = ((Object[]) obs[0])[0];
            Object yObj0 = ((Object[]) obs[0])[1];
            double dx;
            if (numericX) {
              dx = ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) xvalueMap).getValue(((Double) xObj0).doubleValue())
                  - ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) xvalueMap).getValue(((Double) xObj).doubleValue());
            } else {
              dx = ((com.ralnoro.graphics.util.gtk.StringToNumericMap) xvalueMap).getValue((String) xObj0)
                  - ((com.ralnoro.graphics.util.gtk.StringToNumericMap) xvalueMap).getValue((String) xObj);
            } // dx 

            double dy;
            if (numericY) {
              dy = ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) yvalueMap).getValue(((Double) yObj0).doubleValue())
                  - ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) yvalueMap).getValue(((Double) yObj).doubleValue());
            } else {
              dy = ((com.ralnoro.graphics.util.gtk.StringToNumericMap) yvalueMap).getValue((String) yObj0)
                  - ((com.ralnoro.graphics.util.gtk.StringToNumericMap) yvalueMap).getValue((String) yObj);
            } // dy

            // A second point counts only if it is at least 5% of the axis output range away in x
            // or y. With an output range of 0..1 on both axes, a point 0.03 away in x and 0.02 in
            // y is held back in removedObs instead. Each nearer point overwrites the held one, and
            // a far point clears it.
            if (Math.abs(dx) < xdist * MIN_DIST_PCT && Math.abs(dy) < ydist * MIN_DIST_PCT) {
              removedObs.put(group, new Object[]{xObj, yObj});
            } else {
              obs[1] = new Object[]{xObj, yObj};
              removedObs.remove(group);
            }
          }
        }

      } catch (MissingValueException e) {
      }

    }

    //compensate data:
    Iterator keys = removedObs.keySet().iterator();
    // A group whose later points all fell inside the 5% box still gets a second observation: the
    // last near point that was seen. This keeps getCurveCandidate from dropping back to its
    // default.
    while (keys.hasNext()) {
      String group = (String) keys.next();
      Object[] obs = (Object[]) twoObservations.get(group);
      if (obs[1] == null) {
        obs[1] = (Object[]) removedObs.get(group);
      }
    }

    // When every observation had a missing value, returning here leaves the point-curve variables
    // and curveLabelVar as they were.
    if (lCount == 0) {
      return; //all missing values
    }

    ////////////////////////////////////
    // load label 
    ////////////////////////////////////
    pointCurveLabelVar = new com.ralnoro.graphics.util.gtk.StringVectorVariable();
    if (curveLabelSplit) {
      lab = splitCurveLabels(lab);
    }
    // Only the first lCount entries are filled. Any trailing slots of lab are left out.
    connectValuesToVariable(pointCurveLabelVar, lab, lCount);
    ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveLabelVar).setBlankMissing(false);

    ////////////////////////////////////
    // load xvalue 
    ////////////////////////////////////
    if (numericX) {
      pointCurveXVar = new com.ralnoro.graphics.util.gtk.NumericVectorVariable();
    } else {
      pointCurveXVar = new com.ralnoro.graphics.util.gtk.StringVectorVariable();
      ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveXVar).setBlankMissing(false);
    }

    connectValuesToVariable(pointCurveXVar, xval, lCount);

    ////////////////////////////////////
    // load yvalue 
    ////////////////////////////////////
    if (numericY) {
      pointCurveYVar = new com.ralnoro.graphics.util.gtk.NumericVectorVariable();
    } else {
      pointCurveYVar = new com.ralnoro.graphics.util.gtk.StringVectorVariable();
      ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveYVar).setBlankMissing(false);
    }

    connectValuesToVariable(pointCurveYVar, yval, lCount);

    ////////////////////////////////////
    // load line curveLabelColor
    ////////////////////////////////////
    if (lineColorVar != null) {
      pointCurveColorVar = numericLineColor ? new com.ralnoro.graphics.util.gtk.NumericVectorVariable() : new com.ralnoro.graphics.util.gtk.StringVectorVariable();
      connectValuesToVariable(pointCurveColorVar, col, lCount);
      if (pointCurveColorVar instanceof com.ralnoro.graphics.util.gtk.StringVariable) {
        ((com.ralnoro.graphics.util.gtk.StringVectorVariable) pointCurveColorVar).setBlankMissing(false);
      }
    }
    // release unused memory.
    curveLabelVar = null;
  }

  /**
   * Copies the first count values into a vector variable. String vectors expect String entries and
   * numeric vectors expect Double entries. Any other variable type is left untouched.
   */
  protected static void connectValuesToVariable(Variable var, Object[] values, int count) {
    if (var instanceof com.ralnoro.graphics.util.gtk.StringVectorVariable) {
      String[] s = new String[count];
      for (int i = 0; i < count; i++) {
        s[i] = (String) values[i];
      }
      ((com.ralnoro.graphics.util.gtk.StringVectorVariable) var).connectFrom(s);
    } else if (var instanceof com.ralnoro.graphics.util.gtk.NumericVectorVariable) {
      double[] d = new double[count];
      for (int i = 0; i < count; i++) {
        d[i] = ((Double) values[i]).doubleValue();
      }
      ((com.ralnoro.graphics.util.gtk.NumericVectorVariable) var).connectFrom(d);
    }
  }

  /**
   * Picks one of eight label positions from the direction between the two stored observations of a
   * group, measured from the second toward the first in mapped units. The bands are ±15 and ±75
   * degrees. For example dx = 10, dy = 10 gives 45 degrees and candidate 0, and dx = -10, dy = 0
   * gives candidate 6. If either observation is null or a value is missing, the default from the
   * label position is returned.
   */
  protected static int getCurveCandidate(NumericMapper xmapper, NumericMapper ymapper, Object[] obs, int curveLabelPosition, boolean stepCenter) {
    // Default result used when no direction can be computed: 1 for label position 2, otherwise 0.
    int candidate = (curveLabelPosition == 2) ? 1 : 0;

    Object[] obs1 = (Object[]) obs[0];
    Object[] obs2 = (Object[]) obs[1];

    if (obs1 == null || obs2 == null) {
      return candidate;
    }

    try {
      double x1, x2;
      if (xmapper instanceof ContinuousRangeToNumericMapper) {
        x1 = ((ContinuousRangeToNumericMapper) xmapper).getValue(((Double) obs1[0]).doubleValue());
        x2 = ((ContinuousRangeToNumericMapper) xmapper).getValue(((Double) obs2[0]).doubleValue());
      } else {
        x1 = ((StringToNumericMapper) xmapper).getValue(obs1[0]);
        x2 = ((StringToNumericMapper) xmapper).getValue(obs2[0]);
      }
      double y1, y2;
      if (ymapper instanceof ContinuousRangeToNumericMapper) {
        y1 = ((ContinuousRangeToNumericMapper) ymapper).getValue(((Double) obs1[1]).doubleValue());
        y2 = ((ContinuousRangeToNumericMapper) ymapper).getValue(((Double) obs2[1]).doubleValue());
      } else {
        y1 = ((StringToNumericMapper) ymapper).getValue(obs1[1]);
        y2 = ((StringToNumericMapper) ymapper).getValue(obs2[1]);
      }

      double dx = x1 - x2;
      // a centered step only spans half the distance in x
      if (stepCenter == true) {
        dx = 0.5 * dx;
      }
      double dy = y1 - y2;
      double atan;
      // Avoids dy/dx with dx == 0, which would give NaN for coincident points. Coincident points
      // (dy = 0) count as straight up and land on candidate 5.
      if (dx == 0) {
        atan = (dy >= 0) ? Math.PI / 2 : -Math.PI / 2;
      } else {
        atan = Math.atan(dy / dx);
      }
      double half = Math.PI / 2;
      double twelfth = Math.PI / 12;
      if (dx >= 0) {
        if (atan < -half + twelfth) {
          candidate = 7;
        } else if (atan >= -half + twelfth && atan < -twelfth) {
          candidate = 2;
        } else if (atan >= -twelfth && atan < twelfth) {
          candidate = 4;
        } else if (atan >= twelfth && atan < half - twelfth) {
          candidate = 0;
        } else if (atan >= half - twelfth) {
          candidate = 5;
        }
      } else {
        if (atan < -half + twelfth) {
          candidate = 5;
        } else if (atan >= -half + twelfth && atan < -twelfth) {
          candidate = 1;
        } else if (atan >= -twelfth && atan < twelfth) {
          candidate = 6;
        } else if (atan >= twelfth && atan < half - twelfth) {
          candidate = 3;
        } else if (atan >= half - twelfth) {
          candidate = 7;
        }
      }
    } catch (MissingValueException m) {
    }

    return candidate;
  }

  /////////////////////////////////////////////////
  // END populating variable for curve label
  /////////////////////////////////////////////////
  public static int getMaxStringLength(CRD crd, int role, SASFormat fmt) {
    // Width precedence: the given format, then the column's own format, then the longest stored
    // string for column type 2, then the default format.
    ColumnMetadata cmd = (ColumnMetadata) crd.getColumnLabel(role);

    if (fmt == null) {
      if (cmd.getFormat() != null) {
        return cmd.getFormat().getWidth();
      } else if (cmd.getType() == ColumnMetadata.CHARACTER) {
        return crd.getMaxStringLength(role);
      } else {
        return DataModel.defaultFormat.getWidth();
      }
    } else {
      return fmt.getWidth();
    }
  }

  /////////////////////////////////////////////////
  // BEG create hilite variables
  /////////////////////////////////////////////////
  private void createHighlightVariables() {
    // Builds a fresh processor holding copies of the plotted variables. x and y are always added,
    // and the others only when set. The origin variables are always treated as numeric.
    hiliteProcessor = new com.ralnoro.graphics.util.gtk.VariableProcessor();

    if (xvalueVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
      xvalueVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) xvalueVar_hilite).connectFrom((NumericVariable) xvalueVar);
    } else {
      xvalueVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
      ((StringVariable) xvalueVar_hilite).connectFrom((StringVariable) xvalueVar);
    }
    hiliteProcessor.addVariable(xvalueVar_hilite);

    if (yvalueVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
      yvalueVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) yvalueVar_hilite).connectFrom((NumericVariable) yvalueVar);
    } else {
      yvalueVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
      ((StringVariable) yvalueVar_hilite).connectFrom((StringVariable) yvalueVar);
    }
    hiliteProcessor.addVariable(yvalueVar_hilite);

    if (shapeVar != null) {
      if (shapeVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        shapeVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) shapeVar_hilite).connectFrom((NumericVariable) shapeVar);
      } else {
        shapeVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) shapeVar_hilite).connectFrom((StringVariable) shapeVar);
      }
      hiliteProcessor.addVariable(shapeVar_hilite);
    }

    if (sIndexVar != null) {
      if (sIndexVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        sIndexVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) sIndexVar_hilite).connectFrom((NumericVariable) sIndexVar);
      } else {
        sIndexVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) sIndexVar_hilite).connectFrom((StringVariable) sIndexVar);
      }
      hiliteProcessor.addVariable(sIndexVar_hilite);
    }

    if (sizeVar != null) {
      if (sizeVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        sizeVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) sizeVar_hilite).connectFrom((NumericVariable) sizeVar);
      } else {
        sizeVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) sizeVar_hilite).connectFrom((StringVariable) sizeVar);
      }
      hiliteProcessor.addVariable(sizeVar_hilite);
    }

    if (lineVar != null) {
      if (lineVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        lineVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) lineVar_hilite).connectFrom((NumericVariable) lineVar);
      } else {
        lineVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) lineVar_hilite).connectFrom((StringVariable) lineVar);
      }
      hiliteProcessor.addVariable(lineVar_hilite);
    }

    if (lIndexVar != null) {
      if (lIndexVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable) {
        lIndexVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
        ((com.ralnoro.graphics.util.gtk.NumericVariable) lIndexVar_hilite).connectFrom((NumericVariable) lIndexVar);
      } else {
        lIndexVar_hilite = new com.ralnoro.graphics.util.gtk.StringVariable();
        ((StringVariable) lIndexVar_hilite).connectFrom((StringVariable) lIndexVar);
      }
      hiliteProcessor.addVariable(lIndexVar_hilite);
    }

    if (xOriginVar != null) {
      xOriginVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) xOriginVar_hilite).connectFrom((NumericVariable) xOriginVar);
      hiliteProcessor.addVariable(xOriginVar_hilite);
    }

    if (yOriginVar != null) {
      yOriginVar_hilite = new com.ralnoro.graphics.util.gtk.NumericVariable();
      ((com.ralnoro.graphics.util.gtk.NumericVariable) yOriginVar_hilite).connectFrom((NumericVariable) yOriginVar);
      hiliteProcessor.addVariable(yOriginVar_hilite);
    }

  }




	/**
	* Highlight plot network is set.
	* Highlight is drawn on the overlay.
	*/
	private void connectHighlightNetwork() {
		// Highlight variables are created once, the first time this runs; later calls reuse them.
		if (hiliteProcessor == null) {
			createHighlightVariables();
		}

		// The highlight root shares the main network's channel.
		hiliteNetworkRoot = new NetworkRoot(networkRoot.getChannel());

		NumericMapper xMapper;

		// The x mapper kind follows the main x mapper. A continuous axis needs xvalueVar_hilite to
		// be numeric, and a discrete axis needs it to be a string variable, or the casts below
		// fail.
		if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {
			xMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
			((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVariable)xvalueVar_hilite).value);
		} else {
			xMapper = new StringToNumericMapper();
			((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
			((StringToNumericMapper)xMapper).input.connectFrom(((StringVariable)xvalueVar_hilite).value);
		}

		NumericMapper yMapper;

		if (yvalueMapper instanceof ContinuousRangeToNumericMapper) {
			yMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
			((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVariable)yvalueVar_hilite).value);
		} else {
			yMapper = new StringToNumericMapper();
			((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
			((StringToNumericMapper)yMapper).input.connectFrom(((StringVariable)yvalueVar_hilite).value);
		}


		NumericMapper sMapper     = null;

		if (shapeVar != null && shapeEncoder != null) {
			// With an index variable, the shape mapper reuses the main shapeMapper's range
			// segments, so shapeMapper must be a DiscreteRangeToNumericMapper here.
			if (sIndexVar != null) {
				// Use the sIndexVar with the shape mapper's range segments
				sMapper = new DiscreteRangeToNumericMapper();
				((DiscreteRangeToNumericMapper)sMapper).setRangeSegments(((DiscreteRangeToNumericMapper)shapeMapper).getRangeSegments());
				((DiscreteRangeToNumericMapper)sMapper).input.connectFrom(((NumericVariable)sIndexVar_hilite).value);
			} else {

				ValueMap map = shapeEncoder.getValueMap();

				// If the shape map is neither kind, sMapper stays null and the default shape
				// decides.
				if ((Object)map instanceof DiscreteRangeToNumericMap) {
					sMapper = new DiscreteRangeToNumericMapper();
					((DiscreteRangeToNumericMapper)sMapper).setMap((DiscreteRangeToNumericMap)(Object)map);
					((DiscreteRangeToNumericMapper)sMapper).input.connectFrom(((NumericVariable)shapeVar_hilite).value);
				} else if (map instanceof StringToNumberMap) {
					sMapper = new StringToNumberMapper();
					((StringToNumberMapper)sMapper).setMap((StringToNumberMap)map);
					((StringToNumberMapper)sMapper).input.connectFrom(((StringVariable)shapeVar_hilite).value);
				}
			}
		}

		// Markers are drawn unless there is no shape mapping, the default shape is negative, and
		// needles or vectors are shown. In that case only the lines mark the points.
		final boolean markerOn = (
									 sMapper != null ||
									 defaultMarkerShape >= 0 ||
									 (sMapper == null &&
									  defaultMarkerShape < 0 &&
									  needleVisible == false &&
									  vectorVisible == false)
								 );

		if (markerOn == true) {
			Marker marker = new Marker();
			marker.setSVGRender(StatGraph.VGF);

			marker.weightedEdgeEnabled.setValue(false);

			marker.edgeWeight.setValue(defaultMarkerWeight);

			if (sMapper != null) {
				marker.type.connectFrom(sMapper);
			} else if (defaultMarkerShape >= 0) {
				marker.type.setValue(defaultMarkerShape);
			} else {
				// A negative default shape with no needles or vectors falls back to shape 0, so
				// points stay visible.
				marker.type.setValue(0);
			}

			marker.coordX.connectFrom(xMapper);
			marker.coordY.connectFrom(yMapper);

			marker.color.setValue(selectionColor);

			marker.edgeColor.setValue(selectionColor);

			marker.size.connectFrom(markerScale);
			marker.edgeWidth.connectFrom(markerEdgeWidth);

			hiliteNetworkRoot.addElement(marker);
		}

		// Needles and vectors share one width and one pattern property.
		NumericProperty     lineWidth   = new NumericProperty();
		IntegerProperty linePattern = new IntegerProperty();

		if (needleVisible == true || vectorVisible == true) {
			NumericMapper lineWidthMapper = null;
			NumericMapper linePatternMapper = null;

			if (lineVar != null && lineVar_hilite != null) {
				LineAttrs[] lineStyleArray    = null;

				HashMap lineStyleMap   = null;
				lineStyleMap = lineEncoder.styleList;
				lineStyleArray = lineEncoder.styleArray;
				if (numericLine) {
					lineWidthMapper     = new DiscreteRangeToNumericMapper();
					linePatternMapper = new DiscreteRangeToNumericMapper();
					((DiscreteRangeToNumericMapper)lineWidthMapper).input.connectFrom(
						((NumericVariable)lineVar_hilite).value);
					((DiscreteRangeToNumericMapper)linePatternMapper).input.connectFrom(
						((NumericVariable)lineVar_hilite).value);
					((DiscreteRangeToNumericMapper)lineWidthMapper).setReplaceMissingValues(true);
					((DiscreteRangeToNumericMapper)linePatternMapper).setReplaceMissingValues(true);
				} else {
					lineWidthMapper      = new StringToNumberMapper();
					linePatternMapper = new StringToNumberMapper();
					((StringToNumberMapper)lineWidthMapper).input.connectFrom(
						((StringVariable)lineVar_hilite).value);
					((StringToNumberMapper)linePatternMapper).input.connectFrom(
						((StringVariable)lineVar_hilite).value);
					((StringToNumberMapper)lineWidthMapper).setReplaceMissingValues(true);
					((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);
					((StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
					((StringToNumberMapper)linePatternMapper).setLabelMissingValues(true);
				}

				// Adds one mapper entry per unique line value. A missing unique value sets the
				// missing replacement instead of an entry.
				for (int i=0; i<lineVar_hilite.getUniqueValueCount(); i++) {
					LineAttrs lineStyleAt = null;
					if (lineVar_hilite != null) {
						if (lIndexVar_hilite == null) {
							// plot uses Var directly
							try {
								String lval  = ((StringVariable)lineVar_hilite).uniqueValue.getValue(i);
								lineStyleAt  = (LineAttrs)lineStyleMap.get(lval);
							} catch (MissingValueException e) {
								// A missing group value falls back to the overlay's own line
								// style.
								lineStyleAt      = lineStyle;
							}
						} else {
							// plot uses LIndexVar, look up style in array
							int obs = ((StringVariable)lineVar_hilite).getFirstOccurringValueIndex(i);
							try {
								// The index variable is 1-based and wraps around the style array.
								// For example, value 5 with 3 styles gives idx 4, which selects
								// style 1.
								int idx = (int) ((NumericVariable)lIndexVar_hilite).value.getValue(obs) - 1;
								lineStyleAt = lineStyleArray[idx % lineStyleArray.length];
							} catch (MissingValueException e) {
								lineStyleAt = lineStyle;
							}
						}
					} else {
						lineStyleAt = lineStyle;
					}

					// Width always comes from the overlay's lineStyle. Only the pattern varies by
					// group.
					if (numericLine) {
						try {
							double gval = ((NumericVariable)lineVar_hilite).uniqueValue.getValue(i);
							((DiscreteRangeToNumericMapper)lineWidthMapper).add(
								gval, new Double(lineStyle.getWidth()));
							((DiscreteRangeToNumericMapper)linePatternMapper).add(
								gval, new Double(lineStyleAt.getLinePattern()));
						} catch (MissingValueException e) {
							((DiscreteRangeToNumericMapper)lineWidthMapper).setMissingReplacement(
								lineStyle.getWidth(), e.getMissingValue());
							((DiscreteRangeToNumericMapper)linePatternMapper).setMissingReplacement(
								lineStyleAt.getLinePattern(), e.getMissingValue());
						}
					} else {
						try {
							String gval = ((StringVariable)lineVar_hilite).uniqueValue.getValue(i);
							((StringToNumberMapper)lineWidthMapper).add(
								gval, new Double(lineStyle.getWidth()));
							((StringToNumberMapper)linePatternMapper).add(
								gval, new Double(lineStyleAt.getLinePattern()));
						} catch (MissingValueException e) {
							((StringToNumberMapper)lineWidthMapper).setMissingReplacement(
								lineStyle.getWidth(), e.getMissingValue());
							((StringToNumberMapper)linePatternMapper).setMissingReplacement(
								lineStyleAt.getLinePattern(), e.getMissingValue());
						}
					}
				}
			} // end of lineVar override

			if (lineVar != null && lineWidthMapper != null) {
				lineWidth.connectFrom(lineWidthMapper);
			} else {
				// Wide needles apply only to plot type 2 with a discrete x axis. Width is factor
				// times stride, halved: factor 0.8 and strideX 40 give 16.
				if (plotType == NEEDLE_TYPE &&
					wideNeedleFactor > 0 &&
					numericX == false) {
					lineWidth.setValue(wideNeedleFactor*strideX/2);
				} else {
					lineWidth.setValue(lineStyle.getWidth());
				}
			}
			if (lineVar != null && linePatternMapper != null) {
				linePattern.connectFrom(linePatternMapper);
			} else {
				linePattern.setValue(lineStyle.getLinePattern());
			}
		} // end of if (needleVisible == true ||  vectorVisible ==  true)

		if (needleVisible == true) {
			LineSegment needle = new LineSegment();

			needle.beginX.connectFrom(xMapper);
			// Needles run from the baseline mapper up to the data point at the same x.
			needle.beginY.connectFrom(baseMapper);

			needle.endX.connectFrom(xMapper);
			needle.endY.connectFrom(yMapper);

			needle.color.setValue(selectionColor);
			needle.lineWidth.connectFrom(lineWidth);
			needle.linePattern.connectFrom(linePattern);

			needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

			hiliteNetworkRoot.addElement(needle);
		}

		if (vectorVisible == true) {

			// These local mappers hide the fields of the same name. The origin axes must use
			// continuous maps.
			NumericMapper voxMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)voxMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());

			// The vector origin comes from the per-observation origin variable when present,
			// otherwise from the fixed origin value.
			if (xOriginVar_hilite != null) {
				((ContinuousRangeToNumericMapper)voxMapper).input.connectFrom(((NumericVariable)xOriginVar_hilite).value);
			} else {
				((ContinuousRangeToNumericMapper)voxMapper).input.setValue(vectorOriginX);
			}

			NumericMapper voyMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)voyMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
			if (yOriginVar_hilite != null) {
				((ContinuousRangeToNumericMapper)voyMapper).input.connectFrom(((NumericVariable)yOriginVar_hilite).value);
			} else {
				((ContinuousRangeToNumericMapper)voyMapper).input.setValue(vectorOriginY);
			}

			VectorSegment vector = new VectorSegment();
			vector.setScaleArrow(true);

			vector.beginX.connectFrom(voxMapper);
			vector.beginY.connectFrom(voyMapper);

			// A scale of 1 puts the arrow tip on the data point.
			if (vectorScale == 1f) {
				vector.endX.connectFrom(xMapper);
				vector.endY.connectFrom(yMapper);
			} else {
				// The tip moves a fraction of the way from origin to point, for example origin
				// 100, point 200 and scale 0.5 give 150. The scale is written into the expression
				// text.
				Calculator calcX = new Calculator("inA + (inB-inA)*"+vectorScale);
				calcX.inA.connectFrom(voxMapper);
				calcX.inB.connectFrom(xMapper);
				vector.endX.connectFrom(calcX);

				Calculator calcY = new Calculator("inA + (inB-inA)*"+vectorScale);
				calcY.inA.connectFrom(voyMapper);
				calcY.inB.connectFrom(yMapper);
				vector.endY.connectFrom(calcY);
			}
			vector.color.setValue(selectionColor);
			vector.lineWidth.connectFrom(lineWidth);
			vector.linePattern.connectFrom(linePattern);

			vector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
			vector.selectEnabled.setValue(selectable);
			vector.arrowDirection.setValue(vectorArrowDirection);
			vector.arrowShape.setValue(vectorArrowShape);
			hiliteNetworkRoot.addElement(vector);

		}




		// Highlighted labels are drawn only when collision avoidance lays them out and they are
		// not used as markers.
		if (labelVisible == true &&
			labelCollisionAvoidance == true &&
			labelsAsMarkers == false) {

			RasterLabel label = new RasterLabel();


			// Each layout output is bound to a highlight variable and registered with
			// hiliteProcessor. This makes the highlighted labels land at the same laid-out
			// positions as the normal ones.
			hiliteLabelXVar = new NumericVectorVariable();
			hiliteLabelXVar.connectFrom(
				plLayout.xpos);
			hiliteProcessor.addVariable(hiliteLabelXVar);

			hiliteLabelYVar = new NumericVectorVariable();
			hiliteLabelYVar.connectFrom(
				plLayout.ypos);
			hiliteProcessor.addVariable(hiliteLabelYVar);

			hiliteLabelHAVar = new NumericVectorVariable();
			hiliteLabelHAVar.connectFrom(
				plLayout.hAlign);
			hiliteProcessor.addVariable(hiliteLabelHAVar);

			hiliteLabelVAVar = new NumericVectorVariable();
			hiliteLabelVAVar.connectFrom(
				plLayout.vAlign);
			hiliteProcessor.addVariable(hiliteLabelVAVar);

			hiliteLabelVar = new StringVectorVariable();
			hiliteLabelVar.connectFrom(
				plLayout.adjustedLabel);
			hiliteProcessor.addVariable(hiliteLabelVar);

			// translate so each label is positioned at its laid-out coordinates

			label.transform.translateX.connectFrom(hiliteLabelXVar.value);
			label.transform.translateY.connectFrom(hiliteLabelYVar.value);

			label.color.setValue(selectionColor);

			label.fontName.setValue(labelStyle.getFont().getName());
			label.fontSize.setValue(labelStyle.getFont().getSize());
			label.fontStyle.setValue(labelStyle.getFont().getStyle());

			// Label string and horizontal & vertical justification come from the layout
			label.horizontalJustification.connectFrom(hiliteLabelHAVar.value);
			label.verticalJustification.connectFrom(hiliteLabelVAVar.value);
			label.string.connectFrom(hiliteLabelVar.value);
			hiliteNetworkRoot.addElement(label);
		}
	}


	/**
	 * Highlighting is available exactly when the data can be selected.
	 */
	@Override
	public boolean isHighlight() {
		return isDataSelectable();
	}


	/**
	 * Returns the position of value among the variable's unique values, or -1 if there is no
	 * match. For numeric variables a String value is parsed to Double once, on the first
	 * non-missing entry, and a non-numeric string throws NumberFormatException. A missing unique
	 * value matches null, StatGraph.missingOption or StatGraph.missingCharacter.
	 */
	public static int getUniqueValueIndex(Variable variable, Object value) {
		for (int i=0; i<variable.getUniqueValueCount(); i++) {
			try {
				Object obj = null;
				if (variable instanceof StringVariable) {
					obj = ((StringVariable)variable).uniqueValue.getValue(i);
				} else {
					obj = new Double(((NumericVariable)variable).uniqueValue.getValue(i));
				}
				if (obj instanceof Double && value instanceof String) {
					value = new Double((String)value);
				}
				if (obj.equals(value)) {
					return i;
				}
			} catch (MissingValueException e) {
				if (value == null || value.equals(StatGraph.missingOption) || value.equals(StatGraph.missingCharacter)) {
					return i;
				}
			}
		}
		return -1;   // value not found
	}


	/**
	 * Returns the observation where the unique value at index first occurs. Any non-numeric
	 * variable is treated as a StringVariable.
	 */
	protected int getFirstObs(Variable variable, int index) {
		int obs;
		if (variable instanceof NumericVariable) {
			obs = ((NumericVariable)variable).getFirstOccurringValueIndex(index);
		} else {
			obs = ((StringVariable)variable).getFirstOccurringValueIndex(index);
		}
		return obs;
	}


	/**
	 * Only acts when curves are labeled. Every closest-axis entry is set to -1 before the network
	 * is reconnected.
	 */
	@Override
	public void updateCurveLabelElements() {
		if (isCurveLabeled() == true) {
			final int n = curveLabelClosestAxis.getValueCount();
			for (int i=0; i<n; i++) {
				curveLabelClosestAxis.setValueAt(-1, i);
			}
			connectNetwork();
		}
	}



    @Override
    public void addObstacles(LabelPlacementInterface lp, PointLabelLayout l, int yOutputRange) {

        if (sizeVar != null) {  // for the CAS size
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);

                    if (Variable.getValue(sizeVar, j, false) instanceof Double) {
                        double val = ((Double) Variable.getValue(sizeVar, j, false)).doubleValue();
                        // scale size to min and max range values
                        double inMin = ((NumericVariable) sizeVar).getMin();
                        double inMax = ((NumericVariable) sizeVar).getMax();

                        double scale = 0;
                        if (inMax > inMin) {
                            scale = (val - inMin) / (inMax - inMin);
                        }
                        double ms = minMarkerSize + scale * (maxMarkerSize - minMarkerSize);

                        Rectangle r = new Rectangle((int) (xpos - ms / 2), (int) (ypos - ms / 2), (int) ms, (int) ms);
                        lp.addObstacle(r);
                    }
                } catch (MissingValueException e) {
                }
            }
        }

        if (joinVisible && protectedSeries) {
            addSeriesObstacles(lp, yOutputRange);
        }
        if (joinVisible && protectedStep) {
            addStepObstacles(lp, yOutputRange);
        }
        if (vectorVisible && (protectedShaft || labelVisible)) { // need to know the interior points of the lines
            int lw = lineStyle.width;
            Ellipse2D arrowHeadEllipse = new Ellipse2D.Double(-6 * lw, -6 * lw, 12 * lw, 12 * lw);
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double vox = (int) voxMapper.getValue(j);
                    double voy = yOutputRange - (int) voyMapper.getValue(j);
                    if (protectedShaft) {
                        Line2D.Double shaft = new Line2D.Double(vox, voy, xpos, ypos);
                        lp.addObstacle(shaft);
                    }
                    if (vectorArrowDirection != 3) {
                        Shape arrowHeadBBox = createArrowHeadBBox(vox, voy, xpos, ypos, arrowHeadEllipse);
                        lp.addObstacle(arrowHeadBBox);
                    }
                } catch (Exception e) {
                }
            }
        }

        if (needleVisible && protectedNeedle) { // need to know the interior points of the needles
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double bl = yOutputRange - ((ContinuousRangeToNumericMapper) baseMapper).getValue(0);
                    double x = xpos - lineStyle.getWidth() / 2;// send over a rectangle for the needle
                    double y = (ypos < bl) ? ypos : bl;
                    Rectangle2D.Double needle = new Rectangle2D.Double(x - lineStyle.getWidth() / 2.0, y, lineStyle.getWidth(),
                        Math.abs(ypos - bl));
                    lp.addObstacle(needle);
                } catch (Exception e) {
                }
            }
        }

        if (defaultMarkerShape >= 0 && plLayout != null && plLayout.getAlgorithm() == 1) {
            int ms = Math.max(1, getMarkerSize() - 1);
            // needs to avoid marker regions as well
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double x = xpos - ms / 2;
                    double y = ypos - ms / 2;
                    Rectangle markerRect = new Rectangle((int) x, (int) y, ms, ms);
                    lp.addObstacle(markerRect);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void setPreferredCandidateList(PointLabelLayout l, int yOutputRange) {

        if (!(labelVisible && labelCollisionAvoidance && l.getAlgorithm() == 2)) {
            return;
        }

        if (vectorVisible) {
            l.preferredCandidates.clear();
            FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double vox = (int) voxMapper.getValue(j);
                    double voy = yOutputRange - (int) voyMapper.getValue(j);

                    String label = l.label.getValue(j);
                    if (label.length() > 0) {
                        double w = Overlay.getTextWidth(fm, label);
                        double h = Overlay.getTextHeight(fm, label);
                        int[] c;
                        c = SALabeling.getPreferredCandidates(vox, voy, xpos, ypos, w, h);
                        l.preferredCandidates.add(c);
                    } else {
                        l.preferredCandidates.add(null);
                    }
                } catch (Exception e) {
                    l.preferredCandidates.add(null);
                }
            }
        }

        if (needleVisible) {
            l.preferredCandidates.clear();
            for (int j = 0; j < l.getValueCount(); j++) {
                try {
                    double xpos = l.x.getValue(j);
                    double ypos = yOutputRange - l.y.getValue(j);
                    double bl = yOutputRange - ((ContinuousRangeToNumericMapper) baseMapper).getValue(0);

                    String label = l.label.getValue(j);
                    if (label.length() > 0) {
                        int[] c;
                        c = SALabeling.getPreferredCandidates(xpos, bl, xpos, ypos, 10.0, 10.0);
                        l.preferredCandidates.add(c);
                    } else {
                        l.preferredCandidates.add(null);
                    }
                } catch (Exception e) {
                    l.preferredCandidates.add(null);
                }
            }
        }

    }

    // compute and return the bounding box of arrow head
    private static Shape createArrowHeadBBox(double x1, double y1, double x2, double y2, Ellipse2D arrowHeadEllipse) {
        AffineTransform at;
        double d = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        if (d == 0) {
            at = AffineTransform.getTranslateInstance(x2, y2);
        } else {
            // rather than drawing the ellipse at (x2-6*lw, y2-6*lw) we retreat down the
            // shaft of the line, so the ellipse is drawn at (x-6*lw, y-6*lw);
            double x = x2 - 4 * (x2 - x1) / d;
            double y = y2 - 4 * (y2 - y1) / d;

            at = AffineTransform.getTranslateInstance(x, y);
        }
        return at.createTransformedShape(arrowHeadEllipse).getBounds();
    }

    //==================================================================
    // Initial inner margins
    //==================================================================
    /**
* Returns the initial amount of blank space to place around the plot.<p>
*/
    @Override
    public Insets getInitialInnerMargin() {
        if (getPlotType() == 2) {
            int left, top, right, bottom;
            boolean showBaseline = false;
            if (!(yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap)) {
                return super.getInitialInnerMargin();
            }

            top = 0;
            bottom = 0;
            left = 0;
            right = 0;

            double baseVal = getNeedleBaseValue();
            double min = ((ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMin();
            double max = ((ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMax();

            // values on both sides of the baseline leave room above and below
            if (min < baseVal && max > baseVal || min > baseVal && max < baseVal) {
                top = 5;
                bottom = 5;
                showBaseline = true;
            } else if (yEncoder.isReversed() ? max >= baseVal : max <= baseVal) {
                top = 0;
                bottom = 5;
            } else if (yEncoder.isReversed() ? min <= baseVal : min >= baseVal) {
                top = 5;
                bottom = 0;
            }

            left = 0;
            right = 5;

            // only update if autoBaseline was chosen
            if (autoBaseline) {
                baselineOn = showBaseline;
            }

            return new Insets(top, left, bottom, right);
        } else {
            return super.getInitialInnerMargin();
        }
    }

    /**
* Returns the legend label for this Overlay.
*
* @return the <code>legendLabel</code> String, if it exists; otherwise,
* returns the label or name of the Y column.<p>
*/
    @Override
    public String getLegendLabel() {
        String stmt = getStmt();
        if (stmt == null) {
            return super.getLegendLabel();
        }

        if (plotType == VECTOR_TYPE || stmt.equalsIgnoreCase("DensityPlot") || stmt.equalsIgnoreCase("LoessPlot") || stmt.equalsIgnoreCase("RegressionPlot") || stmt.equalsIgnoreCase("PBSplinePlot")) {
            return super.getLegendLabel();
        } else {
            if (legendLabel != null) {
                return legendLabel;
            }
            ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(plotType == TEXT_TYPE ? 5 : 11);
            if (cmd.getLabel() != null) {
                return cmd.getLabel();
            } else {
                return cmd.getName();
            }
        }
    }

    public double getDiscreteOffset() {
        return discreteOffset;
    }

    public void setDiscreteOffset(double offset) {
        discreteOffset = offset;
    }

    private int getLastOccurringValueIndex(String value) {
        int n;
        Variable groupVar = connectRaw(Roles.GROUP);
        SASFormat format = getFormat(Roles.GROUP);
        for (n = groupVar.getValueCount() - 1; n >= 0; n--) {
            String str = null;
            try {
                if (groupVar instanceof NumericVariable) {
                    double d = ((NumericVariable) groupVar).value.getValue(n);
                    if (format == null) {
                        str = DataModel.formatNumber(d);
                    } else {
                        str = format.format(new Double(d)).trim();
                    }
                } else if (groupVar instanceof StringVariable) {
                    String s = ((StringVariable) groupVar).value.getValue(n);
                    if (format == null) {
                        str = s;
                    } else {
                        str = format.format(s);
                    }
                }
            } catch (MissingValueException e) {
                String dm = (groupVar instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter;
                if (missingGroupOn) {
                    if (format == null) {
                        str = dm;
                    } else {
                        String m;
                        if (groupVar instanceof NumericVariable) {
                            m = format.format(new Double(Double.NaN));
                            if (m != null) {
                                m = m.trim();
                            }
                        } else {
                            m = StringToNumericMap.trimTrailing(format.format(" "));
                        }

                        if (m != null && !m.equals(dm)) {
                            str = m;
                        } else {
                            str = dm;
                        }
                    }
                }
            }
            if (value.equals(str)) {
                return n;
            }
        }
        return -1;
    }

    private Color[] getGroupLineColors(String[] groups, Color[] lc) {
        // if a range group exists, we do not want to map groups
        if (getGroupRangeMapper() != null) {
            return lc;
        }
        // if the map group was not specified, or it was not specified as discrete, use the default
        if (!model.isAvailable(Roles.GROUP) || !model.isAvailable(Roles.LINECOLOR)) {
            return lc;
        }
        // If there is just one group, use the default color
        // But if not discrete or there is a by-group indicated, assume that the colors are mapped
        if (lc.length > 1 && (lc.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues(Roles.LINECOLOR);
            Color[] colors = new Color[groups.length];
            StringVectorVariable lineColorVar = (StringVectorVariable) connectCategory(Roles.LINECOLOR, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) lineColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = lc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return colors;
        } else {
            return lc;
        }
    }

    private int[] getGroupLinePatterns(String[] groups, int[] p) {
        // if the map group was not specified, use the default
        if (!model.isAvailable(Roles.GROUP) || !model.isAvailable(Roles.LINE)) {
            return p;
        }
        // If there is just one group, use the default pattern
        // But if not discrete or there is a by-group indicated, assume that the patterns are mapped
        if (p.length > 1 && (p.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues(Roles.LINE);
            int[] patterns = new int[groups.length];
            StringVectorVariable lineVar = (StringVectorVariable) connectCategory(Roles.LINE, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) lineVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                patterns[i] = p[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return patterns;
        } else {
            return p;
        }
    }

    /**
* Get the marker color for the markers, used in determining the legend color
* @param groups ordered group values
* @param mc default marker color
* @return array of marker colors for use in Legend
*/
    private Color[] getGroupMarkerColors(String[] groups, Color[] mc) {
        // if a range group exists, we do not want to map groups
        if (getGroupRangeMapper() != null) {
            return mc;
        }
        // if the map group was not specified, or it was not specified as discrete, use the default
        if (!model.isAvailable(Roles.GROUP) || !model.isAvailable(Roles.SHAPECOLOR)) {
            return mc;
        }
        // If there is just one group, use the default color
        // But if not discrete or there is a by-group indicated, assume that the colors are mapped
        if (mc.length > 1 && (mc.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues(Roles.SHAPECOLOR);
            Color[] colors = new Color[groups.length];
            StringVectorVariable shapeColorVar = (StringVectorVariable) connectCategory(Roles.SHAPECOLOR, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) shapeColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = mc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return colors;
        } else {
            return mc;
        }
    }

    private Color[] getCombinedMarkerColor(String[] values, int[] shape, Color[] color, Color[] fColor) {
        int n = values.length;
        Color[] combinedColor = new Color[n];

        for (int i = 0; i < n; i++) {
            int s = shape[i % shape.length];
            if (Markers.isFilled(s)) {
                combinedColor[i] = fColor[i % fColor.length];
            } else if (useMarkerAttrsColor) {
                // use the default marker color
                combinedColor[i] = applyDataTransparency(defaultMarkerColor, markerTransparency);
            } else {
                combinedColor[i] = color[i % color.length];
            }
        }
        return combinedColor;
    }

    private int[] getModifiedMarkerShapes(int[] shapes) {
        if (shapes == null || shapes.length < 1) {
            return shapes;
        }

        int[] s = new int[shapes.length];

        // swap shapes 0 and 16 for their alternate forms 187 and 188
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i] == '\u0000') {
                s[i] = '\u00bb';
            } else if (shapes[i] == '\u0010') {
                s[i] = '\u00bc';
            } else {
                s[i] = shapes[i];
            }
        }
        return s;
    }

    public String[] getUniqueGroupRangeLabels(RangeColorMapper rcm, boolean userLabel) {
        StringVectorVariable svv = getRangeLabelVariable(rcm, Roles.GROUP);
        // for each unique, set the label to the user label if userLabel == true
        String[] values = new String[svv.getUniqueValueCount()];
        for (int i = 0; i < values.length; i++) {
            try {
                if (userLabel) {
                    values[i] = rcm.getLabel(svv.uniqueValue.getValue(i));
                } else {
                    values[i] = svv.uniqueValue.getValue(i);
                }
            } catch (MissingValueException mve) {
                values[i] = "";
            }
        }
        return values;
    }

    /**
* get a reference to the color mapper
* @return RangeColorMapper
*/
    public RangeColorMapper getGroupRangeMapper() {
        RangeAttrMapper ram = null;
        if (hasAttrVar("GROUP")) {
            AttrMapper attrMapper = getAttrVarMapper("GROUP");
            if (attrMapper instanceof com.ralnoro.graphics.common.attrmap.RangeAttrMapper) {
                ram = (RangeAttrMapper) attrMapper;
            }
        }
        if (ram != null) {
            SASFormat fmt = model.getColumnFormat(Roles.GROUP);
            if (fmt == null) {
                fmt = DataModel.defaultFormat;
            }
            ram.createColorMapper(model.getColumnMin(Roles.GROUP), model.getColumnMax(Roles.GROUP), true, fmt);
            return ram.getRangeColorMapper();
        }
        return null;
    }

    private int[] getGroupMarkerSymbols(String[] groups, int[] s) {
        // if a range group exists, we do not want to map groups
        if (getGroupRangeMapper() != null) {
            return s;
        }
        // if the map group was not specified, or it was not specified as discrete, use the default
        if (!model.isAvailable(Roles.GROUP) || !model.isAvailable(Roles.SHAPE)) {
            return s;
        }
        // If there is just one group, use the default symbol
        // But if not discrete or there is a by-group indicated, assume that the symbols are mapped
        if (s.length > 1 && (s.length != groups.length || isCombinedLegendForCAS())) {
            String[] values = getUniqueValues(Roles.SHAPE);
            int[] symbols = new int[groups.length];
            StringVectorVariable shapeVar = (StringVectorVariable) connectCategory(Roles.SHAPE, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable) shapeVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                symbols[i] = s[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {
                    }
                }
            }
            return symbols;
        } else {
            return s;
        }
    }
    /**
* Returns whether the specified <code>attrType</code> has a legend.
*/
    @Override
    public boolean hasLegend(int attrType) {
        switch (attrType) {
            case 0:
                return true;
            case 1:
            case 2:
            case 3:
            case 9:
                return defaultMarkerShape >= 0 || shapeVar != null;
            case 4:
            case 5:
            case 6:
            case 10:
                return getPlotType() != 0;
            case 7:
                return isFillOn() || hasSpecLimits();
            default:
                return false;
        }
    }

    @Override
    protected int fixDefaultAttrType(int attrType) {
        if (attrType != 0) {
            return attrType;
        } else if (fillOn) {
            return 11;
        } else if (defaultMarkerShape < 0) {
            return 10;
        } else if (filledOutlinedMarker) {
            return getPlotType() != 0 ? 15 : 14;
        } else {
            return getPlotType() != 0 ? 13 : 9;
        }
    }

    @Override
    protected void applyDataSkin(LegendItem[] items) {
        if (skinType == 0) {
            return;
        }
        Image legendSkin = loadLegendSkinImage();
        Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);

        for (int i = 0; i < items.length; i++) {
            items[i].setPixelBenderImages(legendPixelBender);
            items[i].setSkinType(skinType);
            items[i].setSkinImage(legendSkin);
        }
    }

    @Override
    protected void applyFillTransparency(LegendItem[] items) {
        if (fillOn && useFillTransparency) {
            for (int i = 0; i < items.length; i++) {
                FillAttrs fa = new FillAttrs();
                fa.setColor(applyDataTransparency(items[i].getSymbolAttrs().getColor(), fillStyle.getTransparency()));
                items[i].setSymbolAttrs(fa);
            }
        }
    }

    @Override
    protected void applyLineTransparency(LegendItem[] items) {
        if (getPlotType() != 0 && !fillOn && useDataTransparency) {
            for (int i = 0; i < items.length; i++) {
                LineAttrs old = (defaultMarkerShape >= 0 ? (LineAttrs) items[i].getSecondarySymbolAttrs() : (LineAttrs) items[i].getSymbolAttrs());
                LineAttrs la = new LineAttrs();
                la.setColor(applyDataTransparency(old.getColor()));
                la.setLinePattern(old.getLinePattern());
                la.setWidth(old.getWidth());

                if (defaultMarkerShape >= 0) {
                    items[i].setSecondarySymbolAttrs(la);
                } else {
                    items[i].setSymbolAttrs(la);
                }
            }
        }
    }



	    /**
	     * Applies the marker transparency to the marker colors of the legend items.
	     * @param items the legend items to update
	     */
	    @Override
	    protected void applyMarkerTransparency(LegendItem[] items){
	    	// Items are left unchanged for negative default marker shapes, filled plots, or when
	    	// neither marker nor data transparency is enabled.
	    	if (defaultMarkerShape < 0 || fillOn
	    			|| (!useMarkerTransparency && !useDataTransparency))return;
	    	for (int i = 0; i < items.length; i++){
	    		MarkerAttrs old = (MarkerAttrs)items[i].getSymbolAttrs();
	    		// A new MarkerAttrs replaces the old one instead of being edited in place; only
	    		// color, shape, size and weight are carried over to it.
	    		MarkerAttrs ma = new MarkerAttrs();
	    		ma.setColor(applyDataTransparency(old.getColor(),
	    					markerTransparency));
	    		ma.setShape(old.getShape());
	    		ma.setSize(old.getSize());
	    		ma.setWeight(old.getWeight());
	            LineAttrs la = items[i].getMarkerOutlineAttrs();
	            // The outline picks up transparency only from data transparency, not from the
	            // marker transparency value applied to the marker color above.
	            if (la != null && useDataTransparency) {
	            	LineAttrs newLa = new LineAttrs();
	            	newLa.setColor(applyDataTransparency(la.getColor()));
	            	newLa.setWidth(la.getWidth());
	            	items[i].setMarkerOutlineAttrs(newLa);
	            }

	    		items[i].setSymbolAttrs(ma);

	    	}
	    }


	private LegendItem[] getTextPlotLegendItems(int attrType){
		// Gradient marker colors produce no legend entries.
		if (gradientMarkerColor)return null;
		if (isLegendEntryFromAttrMap("GROUP"))
			return getTextPlotLegendItemsWithAttrMap(
									12);
		if (!model.isAvailable(Roles.GROUP)){
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(markerCharacterStyle.getColor()));
			return new LegendItem[]{new LegendItem(fa, null, getLegendLabel(), null)};
		}
		String[] values = getUniqueValues(Roles.GROUP);
		Color[] color = useLabelColor?
					new Color[]{applyDataTransparency(markerCharacterStyle.getColor())}
					: getTextColors();
		LegendItem[] entries = new LegendItem[values.length];
		for (int i = 0; i < entries.length; i++) {
			FillAttrs fa = new FillAttrs();
			// Colors repeat by index; a single label color is shared by all entries. The color
			// array must not be empty.
			fa.setColor(color[i % color.length]);
			entries[i] = new LegendItem(fa, null, values[i], null);
		}
		return entries;

	}

	private LegendItem[] getTextPlotLegendItemsWithAttrMap(int attrType){
		if (!model.isAvailable(Roles.GROUP)){
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(markerCharacterStyle.getColor()));
			return new LegendItem[]{new LegendItem(fa, null, getLegendLabel(), null)};
		}
		DiscreteAttrMapper attrMapper = (DiscreteAttrMapper)
			getAttrVarMapper("GROUP");
			// Without a discrete group mapper there are no entries.
			if (attrMapper==null)return null;
			String[] attrMapValues = attrMapper.getAttrMap().getAllValues();

		String[] values = getUniqueValues(Roles.GROUP);
		Color[] color;
		if (useLabelColor){
			color =
				new Color[]{applyDataTransparency(markerCharacterStyle.getColor())};
		}else{
			color = getTextColors();
            int[] attrMapValueIndices =
                getAttrMapValueIndexInGroup(attrMapValues, values);
            color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues,
            				attrMapValueIndices,
            				color, 13,
            				markerCharacterStyle.getColor(),
							dataTransparency, useDataTransparency);
		}
		// Entries follow the attribute-map values, not the data values, so a map value missing
		// from the data still gets an entry.
		LegendItem[] entries = new LegendItem[attrMapValues.length];
		for (int i = 0; i < entries.length; i++) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(color[i % color.length]);
			entries[i] = new LegendItem(fa, null, attrMapValues[i], null);
		}
		return entries;

	}

	private boolean isCombinedLegendForCAS(){
		if (!model.isAvailable(Roles.GROUP))return false;
		return (legendType == 0
					|| legendType == 9
					|| legendType == 10
					|| legendType == 11)
					&& drawByGroupOrder;
	}

	/**
	 * Returns the legend(s) items for the specified attribute(s) for this
	 * overlay.
	 */
	@Override
	public LegendItem[] getLegendItems(int attrType){
		legendType = attrType;

		if (plotType == TEXT_TYPE)
			return getTextPlotLegendItems(attrType);
		if (skinType != 0)
			checkDataSkin();
		// default scatter legend without a group role but with a marker
		// color or marker symbol role has no entries
		if (attrType == 0
				&& plotType == SCATTER_TYPE
				&& !model.isAvailable(Roles.GROUP)
				&& (model.isAvailable(Roles.SHAPECOLOR)
						|| model.isAvailable(Roles.SHAPE))
					)
			return null;
		// An attribute-map group legend takes precedence over the per-role value lists below.
		if (isLegendEntryFromAttrMap("GROUP"))
			return getLegendItemsWithAttrMap(
					fixDefaultAttrType(attrType));
		String[] values;
		RangeColorMapper rcm;

		// Each role uses its own variable's values when that variable is set; otherwise it falls
		// back to the group values. Color and shape use range labels when a group range mapper
		// exists.
		switch (attrType) {
			case 3:
				if (shapeColorVar != null) {
					rcm = getGroupRangeMapper();
					if (rcm != null)
						values = getUniqueGroupRangeLabels(rcm, true);
					else
						values = getUniqueValues(Roles.SHAPECOLOR);
				} else {
					values = getGroupValues();
				}
				break;
			case 1:
				if (shapeVar != null) {
					rcm = getGroupRangeMapper();
					if (rcm != null)
						values = getUniqueGroupRangeLabels(rcm, true);
					else
						values = getUniqueValues(Roles.SHAPE);
				} else {
					values = getGroupValues();
				}
				break;
			case 4:
				if (lineColorVar != null) {
					values = getUniqueValues(Roles.LINECOLOR);
				} else {
					values = getGroupValues();
				}
				break;
			case 5:
				if (lineVar != null) {
					values = getUniqueValues(Roles.LINE);
				} else {
					values = getGroupValues();
				}
				break;
			default:
				rcm = getGroupRangeMapper();
				if (rcm != null)
					values = getUniqueGroupRangeLabels(rcm, true);
				else
					values = getGroupValues();
				break;
		}
		// An empty value list, or one holding a single null, falls back to the legend labels,
		// giving one entry per label.
		if (values == null || values.length == 0
				|| (values.length == 1 && values[0] == null))
			values = getLegendLabels();

		// Labels used as markers produce fill-only entries that are colored by group.
		if (isLabelsAsMarkers()) {
			LegendItem[] entries = new LegendItem[values.length];
			Color[] color = getGroupMarkerColors(values, getMarkerColors());
			for (int i = 0; i < values.length; i++) {
				FillAttrs fillattr = new FillAttrs();
				fillattr.setColor(color[i % color.length]);
				entries[i] = new LegendItem(fillattr, null, values[i],
						null);
			}
			return entries;

		}
		int[] shape = plotType == TEXT_TYPE
							?
						new int[0]
							:
						 getMarkerShapes();
		if (filledOutlinedMarker) {
			shape = getModifiedMarkerShapes(shape);
		}

		//non-marker attr
		boolean lineOnly = attrType == 10
				|| attrType == 4
				|| attrType == 5;
		if (shape.length == 0
				|| lineOnly) {

			Color[] lcolor = getGroupLineColors(values,
					getLineColors());
			int[] pattern = getGroupLinePatterns(values,
					getLinePatterns());
			int[] width = getLineWidths();
			Color[] fcolor = getFillColors();

			int n = values.length;
			LegendItem[] entries = new LegendItem[n];
			int validEntries = 0;
			for (int i = 0; i < n; i++) {
				LineAttrs attr = new LineAttrs();
				if (lcolor.length > 0)
					attr.setColor(lcolor[i % lcolor.length]);
				if (pattern.length > 0)
					attr.setLinePattern(pattern[i % pattern.length]);
				if (width.length > 0)
					attr.setWidth(width[i % width.length]);
				// When a thickness variable is set, entries thinner than 1 are dropped; their
				// slots stay null and are removed after the loop.
				if (attr.getWidth() < 1
						&& thicknessVar != null)
					continue;
				// When fill colors exist, the line becomes the fill's outline; otherwise the entry
				// is a plain line.
				if (fcolor.length > 0) {

				FillAttrs fillattr = new FillAttrs();
					fillattr.setColor(fcolor[i % fcolor.length]);
					entries[i] = new LegendItem(fillattr, attr, values[i],
							null);
				} else {
					entries[i] = new LegendItem(attr, null, values[i],
							null, drawSkinnedLine());
				}
				validEntries++;
			}
			// Returns null rather than an empty array when every entry was skipped.
			if (validEntries < 1){
				return null;
			}
			// Null slots from skipped entries are squeezed out in order; for example, 4 values
			// with the second skipped give 3 entries.
			if (validEntries < entries.length) {
				LegendItem[] entries2 = new LegendItem[validEntries];
				for (int i = 0, idx = 0; i < entries.length; i++) {
					if (entries[i] != null) {
						entries2[idx++] = entries[i];
					}
				}
				return entries2;
			}
			return entries;
		} else {
			//marker attr
			Image[] legendPixelBender =
				loadLegendPixelBenderImages(networkRoot,skinType,
						4);

			shape = getGroupMarkerSymbols(values, shape);
			int[] size = getMarkerWidths();
			int[] weight = getMarkerWeights();
			Color[] color = getGroupMarkerColors(values,
					getMarkerColors());

			Color[] lcolor = getGroupLineColors(values,
					getLineColors());
			int[] pattern = getGroupLinePatterns(values,
					getLinePatterns());
			int[] width = getLineWidths();
			int[] mWidth = getMarkerLineWidths();

			// Outline colors are filled in only for filled-outlined markers, the same case in
			// which they are read below.
			Color[] olcolor = null;
			// need to add fill color when both fill color and outline color are available
			if (filledOutlinedMarker) {
				olcolor = getGroupMarkerColors(values,
						getMarkerOutlineColors());
				Color[] fcolor = getGroupMarkerColors(values,
						getMarkerFillColors());
				// For filled-outlined markers, the marker color becomes the color combined from
				// line and fill colors.
				color = getCombinedMarkerColor(values, shape, color, fcolor);
			}
			int n = values.length;

			LegendItem[] entries = new LegendItem[n];
			int validEntries = 0;
			for (int i = 0; i < n; i++) {
				MarkerAttrs attr = new MarkerAttrs();
				attr.setShape(shape[i % shape.length]);
				if (color.length > 0)
					attr.setColor(color[i % color.length]);
				if (size.length > 0)
					attr.setSize(size[i % size.length]);
				if (weight.length > 0)
					attr.setWeight(weight[i % weight.length]);
					// Line attributes are attached only when line colors, patterns and widths all
					// exist, so the thin-line skip applies only then.
					if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
						LineAttrs attr2 = new LineAttrs();
						attr2.setColor(lcolor[i % lcolor.length]);
						attr2.setLinePattern(pattern[i % pattern.length]);
						attr2.setWidth(width[i % width.length]);
						if (attr2.getWidth() < 1 && thicknessVar != null)
							continue;
						entries[i] = new LegendItem(attr, attr2,
							      values[i], null, skinImage, skinType,
							      drawSkinnedLine());
						entries[i].setPixelBenderImages(
								legendPixelBender);
					} else {
						entries[i] = new LegendItem(attr, null,
								values[i], null, skinImage, skinType,
								legendPixelBender);
					}

					if (filledOutlinedMarker) {
						LineAttrs outlineAttrs = null;
						int s = shape[i % shape.length];
						// Only filled shapes get an outline. Its width comes from the outline
						// style when that flag is set, otherwise from the per-entry marker line
						// widths.
						if (Markers.isFilled(s)) {
							outlineAttrs = new LineAttrs();
							outlineAttrs.setColor(olcolor[i
									% olcolor.length]);
							if (useMarkerOutlineAttrsThickness)
								outlineAttrs.setWidth(markerOutlineStyle.getWidth());
							else
								outlineAttrs.setWidth(mWidth[i % mWidth.length]);
							entries[i].setMarkerOutlineAttrs(outlineAttrs);
						}
					}
					validEntries++;
			}
			if (validEntries < 1)return null;
			if (validEntries < entries.length) {
				LegendItem[] entries2 = new LegendItem[validEntries];
				for (int i = 0, idx = 0; i < entries.length; i++) {
					if (entries[i] != null) {
						entries2[idx++] = entries[i];
					}
				}
				return entries2;
			}
			return entries;
		}
	}



    @Override
    public LegendItem[] getLegendItemsWithAttrMap(DiscreteAttrMapper attrMapper, int attrType) {

        // There is no legend without a mapper holding at least one value.
        if (attrMapper == null || attrMapper.getAttrMap().getAllSize() <= 0)
            return null;

        // The legend values come from the unique values of the variable tied to attrType. When
        // that variable is absent, they fall back to the group values.
        String[] values;
        switch (attrType) {
        case 1:
            if (shapeVar != null)
                values = getUniqueValues(Roles.SHAPE);
            else
                values = getGroupValues();
            break;
        case 3:
            if (shapeColorVar != null)
                values = getUniqueValues(Roles.SHAPECOLOR);
            else
                values = getGroupValues();
            break;
        case 4:
            if (lineColorVar != null)
                values = getUniqueValues(Roles.LINECOLOR);
            else
                values = getGroupValues();
            break;
        case 5:
            if (lineVar != null)
                values = getUniqueValues(Roles.LINE);
            else
                values = getGroupValues();
            break;
        default:
            values = getGroupValues();
            break;
        }

        String[] attrMapValues = attrMapper.getAttrMap().getAllValues();
        // an int array containing the index of each attrMap in the group
        int[] attrMapValueIndices = getAttrMapValueIndexInGroup(attrMapValues, values);

        // Labels-as-markers entries carry only a fill color. Colors cycle by index when there are
        // fewer colors than values.
        if (isLabelsAsMarkers()) {
            LegendItem[] entries = new LegendItem[attrMapValues.length];

            Color[] color = getGroupMarkerColors(values, getMarkerColors());
            if (shapeColorVar != null && shapeColorEncoder != null && !isGradientMarkerColor()) {
                color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, color,
                        10, markerCharacterStyle.getColor(), markerTransparency,
                        useMarkerTransparency);
            }

            for (int i = 0; i < attrMapValues.length; i++) {
                FillAttrs fillattr = new FillAttrs();
                fillattr.setColor(color[i % color.length]);
                entries[i] = new LegendItem(fillattr, null, attrMapValues[i], null);
            }
            return entries;
        } else {
            // This shape array only decides between the line-only and marker branches below. The
            // marker branch rebuilds its shapes from getGroupMarkerSymbols, so the filled/outlined
            // change at 144 does not carry into it.
            int[] shape = getMarkerShapes();
            if (shapeVar != null && shapeEncoder != null)
                shape = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, shape,
                        0, defaultMarkerShape);

            if (filledOutlinedMarker)
                shape = getModifiedMarkerShapes(shape);

            // Line
            boolean lineOnly = (attrType == 10 || attrType == 4 || attrType == 5);
            // Line-only entries are built when there are no marker shapes, or when the legend is
            // for attribute type 10, 4 or 5.
            if (shape.length == 0 || lineOnly) {
                Color[] lcolor = getGroupLineColors(values, getLineColors());
                if (lineColorVar != null && lineColorEncoder != null && !isGradientLineColor())
                    lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, lcolor,
                            11, lineStyle.getColor(), dataTransparency, useDataTransparency);

                int[] pattern = getGroupLinePatterns(values, getLinePatterns());
                if (lineVar != null && lineEncoder != null)
                    pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, pattern,
                            3, lineStyle.getLinePattern());

                int[] width = getLineWidths();
                // Widths are taken from the attribute map only when neither the explicit line
                // thickness nor a thickness variable is in effect.
                if (!useLineThickness && thicknessVar == null)
                    width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, width,
                            4, lineStyle.getWidth());

                Color[] fcolor = getFillColors();
                // Fill colors are always merged with the attribute map, with no variable or flag
                // check, unlike the other line attributes.
                fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor,
                        12, fillStyle.getColor(), fillStyle.getTransparency(), useFillTransparency);

                int n = attrMapValues.length;
                LegendItem[] entries = new LegendItem[n];
                int validEntries = 0;
                for (int i = 0; i < n; i++) {
                    LineAttrs attr = new LineAttrs();
                    if (lcolor.length > 0)
                        attr.setColor(lcolor[i % lcolor.length]);
                    if (pattern.length > 0)
                        attr.setLinePattern(pattern[i % pattern.length]);
                    if (width.length > 0)
                        attr.setWidth(width[i % width.length]);

                    // When a thickness variable drives line width, a width below 1 means no
                    // visible line, so that entry is skipped and left null. The nulls are removed
                    // when the array is compacted below.
                    if (attr.getWidth() < 1 && thicknessVar != null)
                        continue;

                    // When fill colors exist, the entry shows a fill with the line. Otherwise it
                    // is a plain line that may be drawn skinned.
                    if (fcolor.length > 0) {
                        FillAttrs fillattr = new FillAttrs();
                        fillattr.setColor(fcolor[i % fcolor.length]);
                        entries[i] = new LegendItem(fillattr, attr, attrMapValues[i], null);
                    } else {
                        entries[i] = new LegendItem(attr, null, attrMapValues[i], null, drawSkinnedLine());
                    }
                    validEntries++;
                }
                // When every entry was skipped there is no legend, and null is returned, the same
                // as for an empty attribute map.
                if (validEntries < 1)
                    return null;
                // The skipped entries are dropped and the rest keep their order. For example, 4
                // attribute map values with 1 skipped give a 3-element array.
                if (validEntries < entries.length) {
                    LegendItem[] entries2 = new LegendItem[validEntries];
                    int idx = 0;
                    for (int i = 0; i < entries.length; i++)
                        if (entries[i] != null)
                            entries2[idx++] = entries[i];
                    return entries2;
                } else {
                    return entries;
                }
            } else {
                // markers
                Image[] legendPixelBender = loadLegendPixelBenderImages(networkRoot, skinType, 4);

                // Shapes are rebuilt here from the group marker symbols. The attribute map is
                // merged again only when a shape variable and its encoder are both set.
                shape = getGroupMarkerSymbols(values, getMarkerShapes());
                if (shapeVar != null && shapeEncoder != null)
                    shape = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, shape,
                            0, defaultMarkerShape);

                int[] size = getMarkerWidths();
                if (!useMarkerSize && sizeVar == null)
                    size = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, size,
                            1, getMarkerSize());

                int[] weight = getMarkerWeights();
                if (!useMarkerWeight)
                    weight = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, weight,
                            2, defaultMarkerWeight);

                Color[] color = getGroupMarkerColors(values, getMarkerColors());
                if (shapeColorVar != null && shapeColorEncoder != null && !isGradientMarkerColor()) {
                    color = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, color,
                            10, defaultMarkerColor, markerTransparency, useMarkerTransparency);
                }

                Color[] lcolor = getGroupLineColors(values, getLineColors());
                if (lineColorVar != null && lineColorEncoder != null && !isGradientLineColor())
                    lcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, lcolor,
                            11, lineStyle.getColor(), dataTransparency, useDataTransparency);

                int[] pattern = getGroupLinePatterns(values, getLinePatterns());
                if (lineVar != null && lineEncoder != null)
                    pattern = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, pattern,
                            3, lineStyle.getLinePattern());

                int[] width = getLineWidths();
                if (!useLineThickness && thicknessVar == null)
                    width = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, width,
                            4, lineStyle.getWidth());

                int[] mWidth = getMarkerLineWidths();
                // The marker outline width uses the same attribute slot (4) as the line width, but
                // it defaults to markerOutlineStyle's width.
                if (!useMarkerOutlineAttrsThickness)
                    mWidth = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, mWidth,
                            4, markerOutlineStyle.getWidth());

                Color[] olcolor = null;
                if (filledOutlinedMarker) {
                    olcolor = getGroupMarkerColors(values, getMarkerOutlineColors());
                    if (!useMarkerOutlineAttrsColor && shapeColorVar != null && shapeColorEncoder != null
                            && !isGradientMarkerColor()) {
                        olcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, olcolor,
                                16, markerOutlineStyle.getColor(), markerTransparency,
                                useMarkerTransparency);
                    }

                    Color[] fcolor = getGroupMarkerColors(values, getMarkerFillColors());
                    if (shapeFillColorVar != null && shapeFillColorEncoder != null && !isGradientMarkerColor()) {
                        fcolor = margeAttrMapWithGroupAttrs(attrMapper, attrMapValues, attrMapValueIndices, fcolor,
                                15, markerFillStyle.getColor(), markerTransparency,
                                useMarkerTransparency);
                    }
                    // For filled/outlined markers, the marker color array is replaced by a
                    // per-value combination of shape, color and fill color.
                    color = getCombinedMarkerColor(attrMapValues, shape, color, fcolor);
                }

                int n = attrMapValues.length;
                LegendItem[] entries = new LegendItem[n];
                int validEntries = 0;
                for (int i = 0; i < n; i++) {
                    MarkerAttrs attr = new MarkerAttrs();
                    attr.setShape(shape[i % shape.length]);
                    if (color.length > 0)
                        attr.setColor(color[i % color.length]);
                    if (size.length > 0)
                        attr.setSize(size[i % size.length]);
                    if (weight.length > 0)
                        attr.setWeight(weight[i % weight.length]);

                    // A line part is attached only when colors, patterns and widths are all
                    // non-empty. Otherwise the entry is marker-only and gets the pixel-bender
                    // images through its constructor.
                    if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                        LineAttrs attr2 = new LineAttrs();
                        attr2.setColor(lcolor[i % lcolor.length]);
                        attr2.setLinePattern(pattern[i % pattern.length]);
                        attr2.setWidth(width[i % width.length]);

                        // This applies the same thin-line skip as the line-only branch, so a
                        // marker entry with a sub-1 width under a thickness variable is left out
                        // entirely.
                        if (attr2.getWidth() < 1 && thicknessVar != null)
                            continue;

                        entries[i] = new LegendItem(attr, attr2, attrMapValues[i], null, skinImage, skinType,
                                drawSkinnedLine());
                        entries[i].setPixelBenderImages(legendPixelBender);
                    } else {
                        entries[i] = new LegendItem(attr, null, attrMapValues[i], null, skinImage, skinType,
                                legendPixelBender);
                    }

                    if (filledOutlinedMarker) {
                        LineAttrs outlineAttrs = null;

                        int s = shape[i % shape.length];
                        // Outline attributes go only on filled shapes. olcolor is non-null here
                        // because it is filled in whenever filledOutlinedMarker is set.
                        if (Markers.isFilled(s)) {
                            outlineAttrs = new LineAttrs();
                            outlineAttrs.setColor(olcolor[i % olcolor.length]);

                            // When the outline thickness flag is set, one fixed outline width from
                            // markerOutlineStyle is used for every entry. Otherwise each entry
                            // gets its own per-entry merged width.
                            if (useMarkerOutlineAttrsThickness)
                                outlineAttrs.setWidth(markerOutlineStyle.getWidth());
                            else
                                outlineAttrs.setWidth(mWidth[i % mWidth.length]);

                            entries[i].setMarkerOutlineAttrs(outlineAttrs);
                        }
                    }
                    validEntries++;
                }

                if (validEntries < 1)
                    return null;
                if (validEntries < entries.length) {
                    LegendItem[] entries2 = new LegendItem[validEntries];
                    int idx = 0;
                    for (int i = 0; i < entries.length; i++)
                        if (entries[i] != null)
                            entries2[idx++] = entries[i];
                    return entries2;
                } else {
                    return entries;
                }
            }
        }
    }

    @Override
    public Range[] getColorModelRanges(int type) {

        // Type 1 never has color model ranges. Neither does plotType 6 when it uses the label
        // color.
        if (type == 1) {
            return null;
        } else if (plotType == TEXT_TYPE && useLabelColor) {
            return null;
        }

        // A continuous line-color encoder (the one used for gradientLineColor) is checked before
        // the marker-color one, so it wins when both exist.
        ColorEncoder le = (ColorEncoder) getEncoder((byte) 17);
        if (le != null && le.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange) le.getInput();
            // The attribute-variable mapper is preferred. If createColorMapper returns an error
            // message, the encoder's ramp colors are spread over the inclusive [min, max] range
            // instead.
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                if (error == null)
                    return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
            }
            Color[] colors = le.rampColors;
            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }

        ColorEncoder ce = (ColorEncoder) getEncoder((byte) 16);
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange) ce.getInput();
            if (hasAttrVar("MARKERCOLORGRADIENT")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                if (error == null)
                    return mapper.getRangeColorMapper().getFullRanges(
                            markerTransparency < 0 ? dataTransparency : markerTransparency);
            }
            Color[] colors = ce.rampColors;
            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }

        return null;
    }

    @Override
    public SASFormat getContinuousLegendFormat() {

        ColorEncoder ce = null;
        // The marker gradient takes precedence over the line gradient. With neither set, there is
        // no continuous format.
        if (gradientMarkerColor)
            ce = (ColorEncoder) getEncoder((byte) 16);
        else if (gradientLineColor)
            ce = (ColorEncoder) getEncoder((byte) 17);
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            return ce.getInput().getFormat();
        }

        return null;
    }

    /* calculate the horizontal data label offset for the fixed label position */
    private NumericPipe makeDataLabelXOffset(NumericPipe x, NumericPipe size) {
        // For plotType 6, positions are first converted to text-offset pixels. Both y offset
        // methods do the same.
        NumericPipe adjustedX = plotType == TEXT_TYPE ? getTextPositionOffsettedPixels(x, true) : x;
        NumericPipe offset = null;

        switch (fixedDataLabelPosition) {
        case DATALABEL_TOP:
        case DATALABEL_BOTTOM:
        case DATALABEL_CENTER:
        case DATALABEL_BASELINECENTER:
            offset = adjustedX;
            // A centered split label is shifted by half its width so the left or right justified
            // block stays centered. For example, x=100, width 40 and LEFT give 80.
            if (dataLabelSplit
                    && (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT || dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT)) {
                NumericPipe oldOffset = offset;
                if (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT) {
                    offset = new Calculator("inA-inB/2");
                } else if (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT) {
                    offset = new Calculator("inA+inB/2");
                }
                ((Calculator) offset).inA.connectFrom(oldOffset);
                ((Calculator) offset).inB.connectFrom(splitDataLabelWidth);
            }
            break;

        case DATALABEL_LEFT:
        case DATALABEL_TOPLEFT:
        case DATALABEL_BOTTOMLEFT:
        case DATALABEL_BASELINELEFT:
            offset = new Calculator("inA-inB/2-inC");
            ((Calculator) offset).inA.connectFrom(adjustedX);
            ((Calculator) offset).inB.connectFrom(size);
            ((Calculator) offset).inC.setValue(StatGraph.getExtraPadding() / 2);

            // Left-side labels are already right-aligned at the anchor, so RIGHT needs no shift.
            // LEFT moves by the full split width and CENTER by half of it.
            if (dataLabelSplit
                    && (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT || dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER)) {
                NumericPipe oldOffset = offset;
                if (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT) {
                    offset = new Calculator("inA-inB");
                } else if (dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER) {
                    offset = new Calculator("inA-inB/2");
                }
                ((Calculator) offset).inA.connectFrom(oldOffset);
                ((Calculator) offset).inB.connectFrom(splitDataLabelWidth);
            }
            break;

        case DATALABEL_RIGHT:
        case DATALABEL_TOPRIGHT:
        case DATALABEL_BOTTOMRIGHT:
        case DATALABEL_BASELINERIGHT:
            offset = new Calculator("inA+inB/2+inC");
            ((Calculator) offset).inA.connectFrom(adjustedX);
            ((Calculator) offset).inB.connectFrom(size);
            ((Calculator) offset).inC.setValue(StatGraph.getExtraPadding() / 2);

            // This mirrors the left side: right-side labels start at the anchor, so LEFT needs no
            // shift.
            if (dataLabelSplit
                    && (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT || dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER)) {
                NumericPipe oldOffset = offset;
                if (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT) {
                    offset = new Calculator("inA+inB");
                } else if (dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER) {
                    offset = new Calculator("inA+inB/2");
                }
                ((Calculator) offset).inA.connectFrom(oldOffset);
                ((Calculator) offset).inB.connectFrom(splitDataLabelWidth);
            }
            break;

        default:
            break;
        }

        return offset;
    }

    /*
     * calculate data label offset when it is above or below the data
     * 
     * @param size NumericPipe containing the datalabel height
     */
    private NumericPipe makeDataLabelYOffset(NumericPipe y, NumericPipe size) {
        NumericPipe adjustedY = plotType == TEXT_TYPE ? getTextPositionOffsettedPixels(y, false) : y;
        NumericPipe offset = null;

        // Positions 0, 5 and 6 move by +size/2 and 1, 7 and 8 by -size/2. For example, y=50 and
        // size 12 give 56 or 44. The rest keep y, and unknown positions give null.
        switch (fixedDataLabelPosition) {
        case DATALABEL_TOP:
        case DATALABEL_TOPLEFT:
        case DATALABEL_TOPRIGHT:
            offset = new Calculator("inA+inB/2");
            ((Calculator) offset).inA.connectFrom(adjustedY);
            ((Calculator) offset).inB.connectFrom(size);
            break;

        case DATALABEL_BOTTOM:
        case DATALABEL_BOTTOMLEFT:
        case DATALABEL_BOTTOMRIGHT:
            offset = new Calculator("inA-inB/2");
            ((Calculator) offset).inA.connectFrom(adjustedY);
            ((Calculator) offset).inB.connectFrom(size);
            break;

        case DATALABEL_LEFT:
        case DATALABEL_RIGHT:
        case DATALABEL_CENTER:
        case DATALABEL_BASELINELEFT:
        case DATALABEL_BASELINECENTER:
        case DATALABEL_BASELINERIGHT:
            offset = adjustedY;
            break;

        default:
            break;
        }

        return offset;
    }

    /*
     * calculate the vertical data label offset, lifting some positions by the font descent
     */
    private NumericPipe makeDataLabelYOffset(NumericPipe y) {
        NumericPipe adjustedY = plotType == TEXT_TYPE ? getTextPositionOffsettedPixels(y, false) : y;
        FontMetrics fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
        NumericPipe offset = null;

        switch (fixedDataLabelPosition) {
        case DATALABEL_BASELINELEFT:
        case DATALABEL_BASELINECENTER:
        case DATALABEL_BASELINERIGHT:
            offset = new Calculator("inA-inB");
            ((Calculator) offset).inA.connectFrom(adjustedY);
            ((Calculator) offset).inB.setValue(fm.getDescent());
            break;
        default:
            offset = adjustedY;
            break;
        }
        return offset;
    }

    /**
     * The result is 0 for left, 1 for center and 2 for right. These groups match
     * makeDataLabelXOffset, so changing one requires changing the other.
     */
    private int getDataLabelHJustification(int dataLabelPosition) {
        // An explicit split justification overrides the position. An unmatched justify value falls
        // through to the position rules.
        if (dataLabelSplit && dataLabelSplitJustify != SPLIT_JUSTIFY_AUTO) {
            if (dataLabelSplitJustify == SPLIT_JUSTIFY_LEFT)
                return 0;
            else if (dataLabelSplitJustify == SPLIT_JUSTIFY_RIGHT)
                return 2;
            else if (dataLabelSplitJustify == SPLIT_JUSTIFY_CENTER)
                return 1;
        }

        int justify = 0;
        switch (dataLabelPosition) {
        case DATALABEL_TOP:
        case DATALABEL_BOTTOM:
        case DATALABEL_CENTER:
        case DATALABEL_BASELINECENTER:
            justify = 1;
            break;
        case DATALABEL_LEFT:
        case DATALABEL_TOPLEFT:
        case DATALABEL_BOTTOMLEFT:
        case DATALABEL_BASELINELEFT:
            justify = 2;
            break;
        case DATALABEL_RIGHT:
        case DATALABEL_TOPRIGHT:
        case DATALABEL_BOTTOMRIGHT:
        case DATALABEL_BASELINERIGHT:
            justify = 0;
            break;
        // Unknown positions justify left (0).
        default:
            break;
        }
        return justify;
    }




   /**
    * Returns the coded value for a text position option.
    * @param str The string equivalent of the option, used for error messages.
    * @param baselineCenter Whether the centered positions align on the baseline.
    * @return The coded value for the response.
    */
   public static int getTextPosition(String str,
                                     boolean baselineCenter) {
      // Codes: 0 top, 1 bottom, 2 left, 3 right, 4 center, 5 top-left, 6 top-right, 7 bottom-left,
      // 8 bottom-right. Codes 9, 10 and 11 are left, center and right aligned on the baseline.
      // Matching ignores case.
      int pos = baselineCenter 
            ? 10
            : 4;
      if (str.equalsIgnoreCase("TOP")) {
         pos = 0;
      } else if (str.equalsIgnoreCase("BOTTOM")) {
         pos = 1;
      } else if (str.equalsIgnoreCase("LEFT")) {
         pos = baselineCenter 
               ? 9
               : 2;
      } else if (str.equalsIgnoreCase("RIGHT")) {
         pos = baselineCenter 
               ? 11
               : 3;
      } else if (str.equalsIgnoreCase("CENTER")) {
         pos = baselineCenter 
               ? 10
               : 4;
      } else if (str.equalsIgnoreCase("TOPLEFT")) {
         pos = 5;
      } else if (str.equalsIgnoreCase("TOPRIGHT")) {
         pos = 6;
      } else if (str.equalsIgnoreCase("BOTTOMLEFT")) {
         pos = 7;
      } else if (str.equalsIgnoreCase("BOTTOMRIGHT")) {
         pos = 8;
      } else if (str.length() > 0) {
         StatGraph.printOptionError("POSITION", str);
      }
      return pos;
   }
   
   
    private IntegerPipe getDataLabelHJustification(StringVariable position) {
      IntegerVector nv = new IntegerVector();
      for (int i = 0; i < position.getValueCount(); i++) {
         String posStr = "CENTER";
         // A missing position value is treated as CENTER, which becomes code 10 when
         // textBaselineCenter is set.
         try {
            posStr = position.value.getValue(i);
         } catch (MissingValueException mve) {};
         int justify = getDataLabelHJustification(getTextPosition(posStr,textBaselineCenter));
         nv.addValue(justify);
      }
      return nv;
   }
         
   /**
    * Positions outside 0..11 get 3, the same as the top positions. For 9..11 the result depends on
    * whether labels are split.
    */
   private int getDataLabelVJustification(int dataLabelPosition) {
      int justify = 3;
      switch (dataLabelPosition) {
         case DATALABEL_TOP:
         case DATALABEL_TOPLEFT:
         case DATALABEL_TOPRIGHT:
            justify =  3;
            break;
         case DATALABEL_BOTTOM:
         case DATALABEL_BOTTOMLEFT:
         case DATALABEL_BOTTOMRIGHT:
            justify =  0;
            break;
         case DATALABEL_LEFT:
         case DATALABEL_RIGHT:
         case DATALABEL_CENTER:
            justify =  1;
            break;
         case DATALABEL_BASELINELEFT:
         case DATALABEL_BASELINECENTER:
         case DATALABEL_BASELINERIGHT:
            justify = isDataLabelSplit()
                  ? 3
                  : 2;
            break;
      }
      return justify;
   }
    
   private IntegerPipe getDataLabelVJustification(StringVariable position) {
      IntegerVector nv = new IntegerVector();
      int cnt = position.getValueCount();
      for (int i = 0; i < cnt; i++) {
         String posStr = "CENTER";
         try {
            posStr = position.value.getValue(i);
         } catch (MissingValueException mve) {};
         int justify = getDataLabelVJustification(getTextPosition(posStr,textBaselineCenter));
         nv.addValue(justify);
      }
      return nv;
   }

      
      /**
    * Returns the largest insets needed over all per-point label positions.
    */
   private Insets getPreferredInsetsForMPLabel(int ms, int maxlen, FontMetrics fm) {
      int left = 0, right = 0, top = 0, bottom = 0;
      
         for (int i = 0; i < textPositionVar.getValueCount(); i++) {
            String posStr = "CENTER";
            try {
               posStr = textPositionVar.value.getValue(i);
            } catch (MissingValueException mve) {};
            int position = getTextPosition(posStr, this.textBaselineCenter);
            Insets in = getPreferredInsetsForFPLabel(position,ms, maxlen, fm);
            left = Math.max(left,in.left);
            right = Math.max(right,in.right);
            top = Math.max(top,in.top);
            bottom = Math.max(bottom,in.bottom);
         }
         // Insets takes top, left, bottom, right, which is not the order of the locals above.
         return new Insets(top,left,bottom,right);
   }

     /**
      * Centered positions split the label width evenly across both sides. Side positions reserve
      * the full width plus padding and half the marker size ms. With maxlen 40, ms 8 and font
      * height 16, position 3 gives right = 40 + padding/2 + 4, and top = bottom = 8. Baseline
      * positions put the descent below and the rest of the height above. Unknown codes reserve
      * nothing.
      */
     private Insets getPreferredInsetsForFPLabel(int position, int ms, int maxlen, FontMetrics fm) {
        Insets in = new Insets(0,0,0,0);
         int fh = fm.getHeight();
         switch (position) {
            case DATALABEL_TOP:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = fh + (ms/2);
               in.bottom = 0;
               break;
               
            case DATALABEL_BOTTOM:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = 0;
               in.bottom = fh + (ms/2);
               break;
               
            case DATALABEL_LEFT:
               in.left = maxlen + StatGraph.getExtraPadding()/2 + (ms/2);
               in.right = 0;
               in.top = fh/2;
               in.bottom = fh/2;
               break;
           
            case DATALABEL_RIGHT:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2);
               in.top = fh/2;
               in.bottom = fh/2;
               break;
               
            case DATALABEL_CENTER:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = fh/2;
               in.bottom = fh/2;
               break;
            case DATALABEL_TOPLEFT:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.right = 0;
               in.top = fh + (ms/2);
               in.bottom = 0;
               break;
            case DATALABEL_TOPRIGHT:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.top = fh + (ms/2);
               in.bottom = 0;
               break;
            case DATALABEL_BOTTOMLEFT:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.right = 0;
               in.top = 0;
               in.bottom = fh + (ms/2);
               break;
               
            case DATALABEL_BOTTOMRIGHT:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2);
               in.top = 0;
               in.bottom = fh + (ms/2);
               break;
            case DATALABEL_BASELINELEFT:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.right = 0;
               in.top = fh - fm.getDescent();
               in.bottom = fm.getDescent();
               break;
            case DATALABEL_BASELINECENTER:
               in.left = maxlen/2;
               in.right = maxlen/2;
               in.top = fh - fm.getDescent();
               in.bottom = fm.getDescent();
               break;
            case DATALABEL_BASELINERIGHT:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2);
               in.top = fh - fm.getDescent();
               in.bottom = fm.getDescent();
               break;
         }
         
         return in;
         
   }
      
   private Insets getDataLabelPreferredInsets(int ms, FontMetrics fm, boolean trim) {
      Insets in = new Insets(0,0,0,0);
      // Insets are reserved only for visible labels without collision avoidance. Otherwise zero
      // insets are returned.
      if (!labelCollisionAvoidance && labelVisible) {
         int maxlen;
         if (trim || plotType == TEXT_TYPE){
            maxlen = Overlay.getMaxStringLength(labelVar,fm,trim);
         } else {
            // The untrimmed width is estimated as that many W characters, a wide glyph, rather
            // than by measuring each label.
            int nchars = getMaxStringLength(model, Roles.LABEL, null);
            StringBuffer sb = new StringBuffer(nchars);
            for (int i=0; i < nchars; ++i) {
               sb.append("W");
            }
            maxlen = fm.stringWidth(sb.toString());
         }
         // Outlined or backlit marker characters need the outline width plus one extra pixel.
         if (labelsAsMarkers && (outlinedMarkerCharacters || textBacklight != 0.0 )) {
            maxlen += getLabelOutlineWidth(markerCharacterStyle.getFont().getSize()) + 1;
         }
         
         if (textPositionVar != null) {
            in = getPreferredInsetsForMPLabel(ms, maxlen, fm);
         } else {
            in = getPreferredInsetsForFPLabel(fixedDataLabelPosition, ms, maxlen, fm);
         }
         
      }
      return in;
   }

   
   /**
    * fh here is the height of the tallest possibly multi-line label, not one font line. The
    * cluster shift is added to both horizontal sides and the vertical shift to both vertical
    * sides, whichever side the label is on.
    */
   private Insets getPreferredInsetsForFPSplitLabel(int position, int ms, int maxlen, int fh, FontMetrics fm, int clusterGroupShift, int clusterGroupShiftY) {
        Insets in = new Insets(0,0,0,0);
         switch (position) {
            case 0:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = fh + (ms/2) + clusterGroupShiftY;
               in.bottom = 0;
               break;
               
            case 1:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = 0;
               in.bottom = fh + (ms/2) + clusterGroupShiftY;
               break;
               
            case 2:
               in.left = maxlen + StatGraph.getExtraPadding()/2 + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = fh/2 + clusterGroupShiftY;
               in.bottom = fh/2 + clusterGroupShiftY;
               break;
           
            case 3:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2) + clusterGroupShift;
               in.top = fh/2 + clusterGroupShiftY;
               in.bottom = fh/2 + clusterGroupShiftY;
               break;
               
            case 4:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = fh/2 + clusterGroupShiftY;
               in.bottom = fh/2 + clusterGroupShiftY;
               break;
            case 5:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = fh + (ms/2) + clusterGroupShiftY;
               in.bottom = 0;
               break;
            case 6:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.top = fh + (ms/2) + clusterGroupShiftY;
               in.bottom = 0;
               break;
            case 7:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = 0;
               in.bottom = fh + (ms/2) + clusterGroupShiftY;
               break;
               
            case 8:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2 + (ms/2) + clusterGroupShift;
               in.top = 0;
               in.bottom = fh + (ms/2) + clusterGroupShiftY;
               break;
            case 9:
               in.left = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.right = 0;
               in.top = fh - fm.getDescent() + clusterGroupShiftY;
               in.bottom = fm.getDescent() + clusterGroupShiftY;
               break;
            case 10:
               in.left = maxlen/2 + clusterGroupShift;
               in.right = maxlen/2 + clusterGroupShift;
               in.top = fh - fm.getDescent() + clusterGroupShiftY;
               in.bottom = fm.getDescent() + clusterGroupShiftY;
               break;
            case 11:
               in.left = 0;
               in.right = maxlen + StatGraph.getExtraPadding()/2  + (ms/2) + clusterGroupShift;
               in.top = fh - fm.getDescent() + clusterGroupShiftY;
               in.bottom = fm.getDescent() + clusterGroupShiftY;
               break;
         }
         return in;
   }
      
   
  /**
   * Same per-side maximum as getPreferredInsetsForMPLabel, applied to split labels; requires
   * textPositionVar to be non-null.
   */
  private Insets getPreferredInsetsForMPSplitLabel(int ms, int maxlen, int fh, FontMetrics fm, int clusterGroupShift, int clusterGroupShiftY) {
     int left = 0, right = 0, top = 0, bottom = 0;
      
      for (int i = 0; i < textPositionVar.getValueCount(); i++) {
         String posStr = "CENTER";
         try {
            posStr = textPositionVar.value.getValue(i);
         } catch (MissingValueException mve) {};
         int position = getTextPosition(posStr, textBaselineCenter);
         Insets in = getPreferredInsetsForFPSplitLabel(position, ms,maxlen,fh,fm,clusterGroupShift,clusterGroupShiftY);
         left = Math.max(left,in.left);
         right = Math.max(right,in.right);
         top = Math.max(top,in.top);
         bottom = Math.max(bottom,in.bottom);
   }
    return new Insets(top,left,bottom,right);

   }
 
  private Insets getSplitDataLabelPreferredInsets(int ms) {
    Insets in = new Insets(0,0,0,0);
    if (!labelCollisionAvoidance && labelVisible) {
        
      
         FontMetrics fm;
         if (plotType == TEXT_TYPE) {
            Font fn = markerCharacterStyle.getFont();
            // Under plotType 6 the marker font is measured at maxFontSize when
            // model.isAvailable(7), so the insets cover the largest marker text.
            if (model.isAvailable(Roles.SIZE)) {
               fn = new Font(fn.getFontName(),fn.getStyle(),maxFontSize);
            }
            fm = StatGraph.getFontMetrics(fn);
         } else {
            fm = StatGraph.getFontMetrics(labelStyle.getFont());
         }
         
      
    
     // This is 15% of the font height, rounded up (14 becomes 3). At line 548 it is added only to
     // the horizontal cluster shift, never to the vertical one.
     int extraPadding = (int)Math.ceil(fm.getHeight() * .15);
     int n = labelVar.getValueCount();
     // Both vectors are rebuilt on each call, one entry per labelVar row.
     splitDataLabelPipe = new StringVector();
     splitDataLabelWidth = new NumericVector();
     // Outside plotType 6 every label is offered for splitting. Inside it, splitting is forced
     // only under the SPLITALWAYS fit policy.
     boolean splitAlways = plotType == TEXT_TYPE
        ? dataLabelFitPolicy == BarOverlay.DATALABEL_FIT_SPLITALWAYS
        : true;
     double maxWidth = 0;
     double maxHeight = 0;
     for (int i=0; i < n; ++i) {
        double splitWidth = -1.0;
        try {
        // numericLabel decides which cast labelVar must satisfy.
        String s = numericLabel 
           ? ((NumericVariable)labelVar).formattedValue.getValue(i).trim()
           : ((StringVariable)labelVar).formattedValue.getValue(i).trim();
        double w = fm.stringWidth(s);
        double h = fm.getHeight();
        // We need to at least check to see if a split may be necessary in order to get the wrapping correct.
        // We can reduce the number of computations by stripping out lines that are short.
        if (s.length() >= 2 && (splitAlways || w > splitWidth)) {
           //First of all, lets guess at the splitwidth and see if we could get a two line label
           if (plotType == TEXT_TYPE && !splitAlways  && dataLabelNumSplitChars == 0) { 
              //Note splitAlways allows us to do this calculation
              String[] labsFirst = splitLabel(s,true,-1,dataLabelNumSplitChars,dataLabelSplitCharDrop,dataLabelSplitChar,fm);
              for (int j=0; j < labsFirst.length; ++j) {
                 splitWidth = Math.max(splitWidth,fm.stringWidth(labsFirst[j]));
              }
           } 
           String[] labs = splitLabel(s,splitAlways,splitWidth,dataLabelNumSplitChars,dataLabelSplitCharDrop,dataLabelSplitChar,fm);
           // A label that split is rejoined with newlines. Its width is the widest line, and its
           // height is the line height times the line count, so 3 lines at 14 pixels reserve 42.
           if (labs.length >= 2 || !labs[0].equals(s)) {
              s = labs[0];
              w = fm.stringWidth(s);
              for (int j=1; j < labs.length; ++j) {
                 w = Math.max(w,fm.stringWidth(labs[j]));
                 s+= '\n';
                 s+= labs[j];
              }
              h *= labs.length;
           }
        } 
        
        splitDataLabelPipe.addValue(s);
        splitDataLabelWidth.addValue(w);
        maxWidth = Math.max(maxWidth,w);
        maxHeight = Math.max(maxHeight,h);
        
        } catch (MissingValueException e) {
           splitDataLabelPipe.addValue(MissingValues._BLANK_);
           splitDataLabelWidth.addValue(0.0);
        }
     }    
    
     int maxlen = (int)Math.ceil(maxWidth);
     int fh = (int)Math.ceil(maxHeight);
     
     int clusterGroupShift = 0;
        // Cluster shifts apply only when getGroupDisplayInUse() is 0. Only one of the x or y
        // shifts is nonzero, as chosen by clusterByX.
        if (getGroupDisplayInUse() == 0 ) {
           // Add the offset IF cluster by x
           if (clusterByX) {
               // This local shadows the field strideX, which this method leaves unchanged.
               double strideX;
               ValueMap xmap = xEncoder.getValueMap();
               if (xmap instanceof StringToNumericMap) {
                  strideX = ((StringToNumericMap)xmap).getStrideValue();
               } else {
                  double intvl = getMinimumInterval(Roles.XVALUE);
                  // A zero minimum interval falls back to a quarter of the axis range as the
                  // stride.
                  if (intvl == 0) {
                     strideX = .25 * (xEncoder.getUpperLimit() -
                                   xEncoder.getLowerLimit());
                  } else {
                     strideX = getDefaultIntervalClusterSize(intvl,xEncoder,true);
                  }
               }
               // The map must hold an entry for overlayID; the unboxing fails if it is absent. The
               // shift is half the span between the outer group centers. With stride 100,
               // clusterWidth 0.85 and 4 groups, groupSize = round(21.25) = 21 and the shift =
               // ceil(21 * 3 * 0.5) = 32. A single group gives 0.
               int maxGroups = (Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID);
               double groupSize = Math.round(strideX * clusterWidth / maxGroups);
               clusterGroupShift = (int)Math.ceil(groupSize * (maxGroups-1) * .5);
           }
        }
        int clusterGroupShiftY =0;
        if (getGroupDisplayInUse() == 0 ) {
           // Add the offset IF cluster by y
           if (!clusterByX) {
               double strideY;
               ValueMap ymap = yEncoder.getValueMap();
               if (ymap instanceof StringToNumericMap) {
                  strideY = ((StringToNumericMap)ymap).getStrideValue();
               } else {
                  double intvl = getMinimumInterval(Roles.YVALUE);
                  if (intvl == 0) {
                     strideY = .25 * (yEncoder.getUpperLimit() -
                                   yEncoder.getLowerLimit());
                  } else {
                     strideY = getDefaultIntervalClusterSize(intvl,yEncoder,true);
                  }
               }
               int maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
               double groupSize = Math.round(strideY * clusterWidth / maxGroups);
               clusterGroupShiftY = (int)Math.ceil(groupSize * (maxGroups-1) * .5);
           }
        }
        clusterGroupShift += extraPadding;
        if (textPositionVar !=null) {
           in = getPreferredInsetsForMPSplitLabel(ms,maxlen,fh,fm,clusterGroupShift,clusterGroupShiftY);
        } else {
           in = getPreferredInsetsForFPSplitLabel(fixedDataLabelPosition,ms,maxlen,fh,fm,clusterGroupShift,clusterGroupShiftY);
        }
   
    }
    return in;
}
   
   private String[] splitCurveLabels(Object[] labels) {
      // Curve labels are padded unless they are point-labeled and padding of split curve labels is
      // turned off.
      boolean padded = true;
      if (isPointCurveLabeled() && !isPadSplittedCurveLabel()) {
         padded = false;
      }
      
      return splitCurveLabels(labels,StatGraph.getFontMetrics(curveLabelStyle.getFont()),padded);
   }

    public LineAttrs getBaselineStyle() {
        return baselineStyle;
    }
    
    public void setBaselineStyle(LineAttrs baselineStyle) {
        this.baselineStyle = baselineStyle;
   }



private void connectOLAPData() {
		CRD crd = model;
		// X Value
		if (crd.isAvailable(Roles.XVALUE)) {
			numericX = true;
			xvalueVar = StatGraph.getOLAPMeasureVar(crd, Roles.XVALUE);
		} else
			xvalueVar = null; // default value

		// y Value
		if (isMultiResponse()) {
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			for (int i = 0; i < responseCount; i++) {
				if (crd.isAvailable(610 + i)) {
					multiResponseVars[i] = StatGraph
							.getOLAPMeasureVar(crd, (short) (610 + i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
			numericY = true;
		} else if (crd.isAvailable(Roles.YVALUE)) {
			numericY = true;
			yvalueVar = StatGraph.getOLAPMeasureVar(crd, Roles.YVALUE);
		} else
			yvalueVar = null; // default value

		if (crd.isAvailable(Roles.SHAPECOLOR)) {
			// Level variables mark this role as non-numeric, while measure variables keep it
			// numeric.
			shapeColorVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.SHAPECOLOR));
			numericShapeColor = false;
		} else
			shapeColorVar = null; // default value
		if (crd.isAvailable(Roles.LINECOLOR)) {
			lineColorVar = StatGraph.getOLAPLevelVar(crd,
					Short.valueOf(Roles.LINECOLOR));
			numericLineColor = false;
		} else
			lineColorVar = null; // default value
		// symbol variable
		if (crd.isAvailable(Roles.SHAPE)) {
			shapeVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.SHAPE));
			numericShape = false;
		} else
			shapeVar = null; // default value
		if (crd.isAvailable(Roles.LINE)) {
			lineVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.LINE));
			numericLine = false;
		} else
			lineVar = null; // default value
		// size variable
		if (crd.isAvailable(Roles.SIZE)) {
			numericSize = true;
			sizeVar = StatGraph.getOLAPMeasureVar(crd, Roles.SIZE);
		} else
			sizeVar = null; // default value

		if (crd.isAvailable(Roles.GROUP)) {
			boolean numericGroup = false; // default for OLAP
			groupVar = StatGraph.getOLAPLevelVar(crd, Short.valueOf(Roles.GROUP));
		} else {
			groupVar = null; // default value for OLAP
		}

		/*
		 * use a VariableProcessor to eliminate any cases we do not want
		 * plotted.
		 */
		VariableProcessor vp = null;
		int sr = crd.getSortRole();
		// && binds tighter than ||, so the group test applies only when a group variable exists.
		// When none of these hold, vp stays null and is passed on as null.
		if (sr == 10
				|| sr == 11
				|| (groupVar != null)
				&& (!missingGroupOn || groupOrder != 0 && groupOrder != 3)
				|| crd.whereExpression != null) {
			vp = new VariableProcessor();
			addVarToVP(vp, xvalueVar);
			if (isMultiResponse()) {
				// Responses whose role is unavailable leave null entries in both arrays.
				for (int i = 0; i < multiResponseVars.length; i++)
					addVarToVP(vp, multiResponseVars[i]);
			} else {
				addVarToVP(vp, yvalueVar);
			}
			addVarToVP(vp, shapeColorVar);
			addVarToVP(vp, lineColorVar);
			addVarToVP(vp, shapeVar);
			addVarToVP(vp, lineVar);
			addVarToVP(vp, lIndexVar);
			addVarToVP(vp, sizeVar);
			addVarToVP(vp, groupVar);

			if (sr == 10)
				vp.setSort(xvalueVar, 1);
			else if (sr == 11)
				vp.setSort(yvalueVar, 1);

			// observations with missing group values are not rendered
			// unless missing groups are turned on
			if (groupVar != null) {
				if (!missingGroupOn) {
					vp.setWhereExpression("^(" + groupVar.getName()
							+ " IS MISSING)");
					// This records that the group role is filtered by the where expression.
					this.whereRoles = new int[] { Roles.GROUP };
				}
			}
			if (groupVar != null) {
				if (getGroupOrder() == 1)
					groupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					groupVar.setUniqueValueSort(2);
				// Only string group variables are sorted by their formatted values.
				groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
			}
			addCRDWhereClause(vp);
		}
		// The conditional-highlighting pipe is built from vp, so vp must be fully configured
		// before this call.
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp,
				-1));
		// Set modified variables
		if (isMultiResponse())
			preProcessVars();
	}
	
	/**
	 * Indicates whether this legend contributor is likely 
	 * to produce a "degenerated" legend (one with no contents).
	 * 
	 * @return true if this legend contributor may not contribute content
	 */
	@Override
	public boolean isDegeneratedLegendContributor() {
		// Only multiple responses or a group role give the legend entries.
		return (!isMultiResponse()
				&& !model.isAvailable(Roles.GROUP));
	}
	
	/**
	 * Gets a default title for this legend contributor's legend item.
	 * A null return implies that no title is available.
	 * 
	 * @return the default legend title text.
	 */
	@Override
	public String getDefaultLegendTitle(){
    	String title = null;
    	if(model.isAvailable(Roles.GROUP)){
			if(StatGraph.isOLAP()) {
				// In OLAP mode the title is the label of the first level in the group hierarchy.
				OLAPLevelVariable olv = (OLAPLevelVariable)groupVar;
				OLAPVariableFactory fac = olv.getFactory();
				List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
				String levelName = (String)list.get(0); //take level 0 as role
				title = fac.getLabel(levelName).trim();
			}else{
				ColumnMetadata cmd = (ColumnMetadata)(model.getColumnLabel(Roles.GROUP));
				// The column name is used when the column has no label.
				title = cmd.getLabel() != null? cmd.getLabel().trim():cmd.getName();
			}
    	}
    	return title;
    }
	
	@Override
	public String getDefaultContinuousLegendTitle(){		
    	String title = null;
    	// When both gradients are on, the line color title below overrides this one.
    	if(gradientMarkerColor && model.isAvailable(Roles.SHAPECOLOR) && !StatGraph.isOLAP()){
				ColumnMetadata cmd = (ColumnMetadata)(model.getColumnLabel(Roles.SHAPECOLOR));
				title = cmd.getLabel() != null? cmd.getLabel().trim():cmd.getName();

    	}
    	if(gradientLineColor && model.isAvailable(Roles.LINECOLOR) && !StatGraph.isOLAP()){
				ColumnMetadata cmd = (ColumnMetadata)(model.getColumnLabel(Roles.LINECOLOR));
				title = cmd.getLabel() != null? cmd.getLabel().trim():cmd.getName();
    	}
    	return title;
    }
	
	@Override
	public String[] getLabels(byte dim){
		// Dimension 2 takes its labels from the response measures when there are several
		// responses.
		if(dim == 2 && isMultiResponse())
			return multiResponseLabels;
		return super.getLabels(dim);
	}
	
	public boolean isVertexLabelOn() {
		return vertexLabelOn;
	}
	
	public void setVertexLabelOn( boolean b ) {
		vertexLabelOn = b;
	}

	public boolean isErrorCapVisible() {
		return errorCapVisible;
	}
	
	public void setErrorCapVisible(boolean errorCapVisible) {
		this.errorCapVisible = errorCapVisible;
	}
	
	public boolean isStripMarkerCharacter() {
		return stripMarkerCharacter;
	}
	
	public void setStripMarkerCharacter(boolean stripMarkerCharacter) {
		this.stripMarkerCharacter = stripMarkerCharacter;
	}

	@Override
	public boolean hasMissingValue(){
		//does the scatter plot use color gradient and
		//any of these columns has missing values
		if(!gradientMarkerColor && !gradientLineColor)
			return false;
		int clrvIDX = -1;
		// When both gradients are on, only the marker color column is checked for missings.
		if(gradientMarkerColor)
			clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.SHAPECOLOR));
		else
			clrvIDX = model.getSrcModel().getColumn(model.getColumnName(Roles.LINECOLOR));
		ColumnMetadata cmd = (ColumnMetadata)model.getSrcModel().getColumnLabel(clrvIDX);
		if(cmd.getMissings() > 0)
			return true;
		return false;
	}
	
	@Override
	public Color getMissingColor(){
		return missingGradientColor;
	}

	public Color getMissingGradientColor() {
		return missingGradientColor;
	}

	public void setMissingGradientColor(Color missingGradientColor) {
		this.missingGradientColor = missingGradientColor;
	}
	
	public double getMarkerTransparency(){
		return markerTransparency;
	}
	
	public void setMarkerTransparency(double markerTransparency){
		this.markerTransparency = markerTransparency;
	}

	private int jitterAxis = 0;
    private HashMap[] jitterMap;
    private NumericVector jitterPipe;
    private int numBins = 200;
	private double jitterWidth = -1;
	private boolean uniformJitter = false;
	
	public int getJitterAxis() {
		return jitterAxis;
	}

	public void setJitterAxis(int jitterAxis) {
		this.jitterAxis = jitterAxis;
	}

	public boolean isJitter() {
		return jitter;
	}

	public void setJitter(boolean jitter) {
		this.jitter = jitter;
	}

	public double getJitterWidth() {
		return jitterWidth;
	}
	public void setJitterWidth(double d) {
		this.jitterWidth = d;
	}

	public boolean isUniformJitter() {
		return uniformJitter;
	}

	public void setUniformJitter(boolean uniformJitter) {
		this.uniformJitter = uniformJitter;
	}

	public double resolveJitterWidth(){
		// A negative width means none was set, so the default for the resolved jitter type is used
		// instead.
		if(jitterWidth >= 0){
			return jitterWidth;
		}
		if(resolveJitterType() == JITTER_BOTH)
			return 0.4;
		return 0.85;
	}
	
	public HashMap[] getJitterMap(){
		return jitterMap;
	}
    /**
     * set the hashmaps for allowing lookups of jittered values
     */
    public void setJitterMap( HashMap[] hashmaps ) {
    	jitterMap = hashmaps;
    }
    
    public NumericVector getJitterPipe(){
    	return jitterPipe;
    }
    
    public void setJitterPipe(NumericVector jitterPipe) {
    	this.jitterPipe = jitterPipe;
	}
    
    /**
     * Axis 0 means automatic: type 1 if x is discrete (whether or not y is), 2 if only y is
     * discrete, 3 if neither is. An explicit axis 3 falls back to 1 when both axes are discrete.
     */
    public int resolveJitterType(){
		if(jitterAxis == 0){
			if(xRange instanceof DiscreteRange && yRange instanceof DiscreteRange) 
				return 1;
			if(xRange instanceof DiscreteRange)
				return 1;
			if(yRange instanceof DiscreteRange)
				return 2;
			return 3;
		}
		if(jitterAxis == 3 && 
				xRange instanceof DiscreteRange && yRange instanceof DiscreteRange)
			return 1;
		return jitterAxis;
	}

	private int getValueIndex(Variable var, double value) {
		NumericPipe np = ((NumericVariable) var).uniqueValue;
		int num = var.getUniqueValueCount();
	
		int index = -1; // -1 indicates not found
	
		for (int i = 0; i < num; i++) {
			try {
				// Values match only when exactly equal, with no tolerance.
				if (value == np.getValue(i))
					return i;
			} catch (MissingValueException e) {
				// a missing unique value matches a NaN value
				if (value != value)
					return i;
			}
		}
	
		return index;
	}
	
	private int getValueIndex(Variable var, String value) {
		StringPipe sp = ((StringVariable) var).uniqueValue;
		int num = var.getUniqueValueCount();
		
		int index = -1; // -1 indicates not found
		
		for (int i = 0; i < num; i++) {
			try {
				if(value == null){
					if(sp.getValue(i) == null)
						return i;
				}else if(value.trim().equals(sp.getValue(i).trim()))
					return i;
			} catch (MissingValueException e) {
				// a missing unique value matches a null or blank value
				if (value == null || value.trim().length() == 0)
					return i;
			}
		}
		
		return index;
	}
	/**
	 * A NaN value gets bin -1, and a zero bin size puts every value in bin 0. Bin i covers (min +
	 * i*binSize, min + (i+1)*binSize], and anything at or below min lands in bin 0. For example,
	 * with min 0, binSize 10 and 200 bins, 25 goes to bin 2 and 2500 is clamped to bin 199.
	 */
	private int getBin(double v, double min, double binSize, int nBins) {
		if (v != v)
			return -1;
		if (binSize == 0)
			return 0;
		if (v > min + nBins * binSize)
			return (nBins - 1);
		for (int i = 1; i <= nBins; i++) {
			if (v <= min + (i * binSize))
				return (i - 1);
		}
		return 0;
	}
	
	private int getScaledMarkerSize(){
		double ms = minMarkerSize;
		if(scaleMarkers){
			double ratio_h =  (double)networkRoot.getChannel().getHeight() / compHeight;
			double ratio_w = (double)networkRoot.getChannel().getWidth() / compWidth;
			// The fourth root softens the shrink, and the 0.5 rounds when the value is truncated
			// to int. For example, with ms 7 and the smaller ratio 0.5, 7 * 0.841 + 0.5 = 6.39.
			double newMS = ms * Math.pow(Math.min(ratio_w,ratio_h),.25) + 0.5;
			int minMS = 5;
			// Scaling never enlarges the marker past minMarkerSize and never shrinks it below 5.
			// In the example, min(7, max(5, 6.39)) = 6.39, which truncates to 6 and then becomes
			// 5.
			ms = Math.min(ms, Math.max(minMS, newMS));
		}
		// marker sizes are kept odd
		int markerSize = (int)ms;
		// An even size drops by one, so 8 becomes 7 while 7 stays 7.
		if(markerSize % 2 == 0)
			markerSize--;
		return markerSize;
	}



    //
    //Returns a jitter mapper for the X or Y category variable
    //
    private NumericMapper getJitterMapper(short role, boolean shareMapper)  {

        //
        //1) determine if the jitter is clustered by group or not
        //
        NumericMapper catMapper;
        PositionEncoder catEncoder;
        Variable catVar;
        Variable resVar;
        int seed;
        short catRole;
        short respRole;

        //
        jitterPipe = new NumericVector();
        boolean clusterJitter = false;

        if (role ==  Roles.XVALUE) {
            catMapper =  xvalueMapper;
            catEncoder =  xEncoder;
            catVar = xvalueVar;
            resVar = yvalueVar;
            seed = 1234567;
            clusterJitter = ((groupVar != null) && (getGroupDisplayInUse() == 0) && clusterByX);
            catRole = Roles.XVALUE;
            respRole = Roles.YVALUE;
        } else { //VALY
            catMapper =  yvalueMapper;
            catEncoder =  yEncoder;
            catVar = yvalueVar;
            resVar = xvalueVar;
            seed = 7654321;
            clusterJitter = ((groupVar != null) && (getGroupDisplayInUse() == 0) && !clusterByX);
            catRole = Roles.YVALUE;
            respRole = Roles.XVALUE;
        }

        boolean numericCatVar = ((catVar instanceof com.ralnoro.graphics.util.gtk.NumericVariable));

        //
        //2) determine the jitter stride based on the minimum interval that would be used if we weren't jittering
        //
        double stride = 0;

        if (numericCatVar) {
            double intvl = getMinimumInterval(role);
            stride = getDefaultIntervalClusterSize(intvl, catEncoder, false);
        } else {
            stride = ((com.ralnoro.graphics.util.gtk.StringToNumericMapper)catMapper).getStrideValue();
        }

        //The number of categories for catVar (either xvar or yvar)
        int numCat;
        //The number of values for resVar (either xvar or yvar)
        int numRes;

        int catIndex;
        // if true then cat has been mapped to missing/other category
        boolean missingCat;

        //
        //3) If the jitter is clustered by group, then
        //we will have to create an extra level for every combination of both
        //cat and group values
        //
        numCat = catVar.getUniqueValueCount();
        numRes = resVar.getValueCount();

        if (clusterJitter) {
            int numCat_g = 0;
            for (int i=0; i < numCat; i++) {
                numCat_g += groupsPerCategory[i];
            }
            // With clustering, the cell count is the total of groupsPerCategory, which matches the
            // range of indices produced by getModifiedCatIndexWithGroup.
            numCat = numCat_g;

            // Clustered cells are narrower: the category stride is split among the most groups any
            // category holds. For example, stride 40, clusterWidth 0.85 and 3 groups give round(34
            // / 3) = 11.
            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
            stride =  Math.round((stride * clusterWidth)/maxGroups);
        }

        //
        //4) When jittering by category (X or Y), compute the markersize as a fraction of the stride.
        //
        double maxFac = 0.5;
        if (useDiscreteSize) {
            maxFac = discreteMarkerSize;
        } else {
            // maxFac caps one jitter step at the marker size expressed as a fraction of the
            // stride. For example, marker size 8 and stride 40 give 0.2.
            maxFac = ((double) getScaledMarkerSize())/stride;
        }

        //
        //5) So, for each cell in our target matrix, we will store
        // unique value of vardep/varval and the count of how many are in the cell. This
        // is a triple of  [cat][value][count].
        //
        HashMap[] uniqueResMap;
        uniqueResMap = new HashMap[numCat];

        for (int i=0; i < numCat; i++) {
        uniqueResMap[i] = new HashMap();
        }

        int maxNumJitteredPoints = 0;

        if (( model.allWhereExpressions != null) && uniformJitter) {
            //
            //With where expressions and uniform jitter, the number of markers
            //needs to be the maximum over all of them.
            //
            maxNumJitteredPoints = getUnionAllMaxNumJitteredPoints(respRole, catRole, Roles.GROUP, clusterJitter);
        }

        if (resVar instanceof  NumericVariable) {
            //
            //6) First we need to find the distribution of binned response values within each category
            //
            double max = ((NumericVariable)resVar).getMax();
            double min = ((NumericVariable)resVar).getMin();

            // The response range is split into numBins equal bins. For example, min 0 and max 100
            // give bins 0.5 wide; responses in the same bin and category count as overlapping.
            double binSize = (max-min)/numBins;

            int num_points;
            // First pass: only count the points in each [category][bin] cell. The spacing of a
            // point depends on the final count of its cell, so all counting must finish before any
            // offset is assigned.
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;
                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        //here we mapped to the missing value category
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        //here we mapped to the missing value category
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }

                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                double respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.NumericVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    respValue = Double.NaN;
                }

                Integer bin =  new Integer(getBin(respValue, min, binSize, numBins));
                num_points = 1;
                if (uniqueResMap[catIndex].containsKey(bin)) {
                    num_points= ((Integer)uniqueResMap[catIndex].get(bin)).intValue();
                    num_points++;
                }

                uniqueResMap[catIndex].put(bin, new Integer(num_points));

                // Only bins at or above zero feed the uniform maximum.
                if ((bin.intValue() >=0) && (model.allWhereExpressions == null) && uniformJitter)
                    maxNumJitteredPoints = Math.max(maxNumJitteredPoints, num_points);
            }

            //
            //7) Compute the jitter adjustment from the jitter width, limited by maxFac.
            //
            double jw = resolveJitterWidth();

             double adjustment = 0;
            if (uniformJitter) {
                //
                //a) To get a uniform jitter along the response axis, we'll have to use the maximum number of
                //points in any category for all categories
                //Set the adjustment size based on the maximum number of overlapping points
                //
                adjustment = Math.min(maxFac, jw / maxNumJitteredPoints);
            }

            HashMap[] jitterMap;
            jitterMap = new HashMap[numCat];
            for (int i=0; i < numCat; i++) {
                jitterMap[i] = new HashMap();
            }

            //
            //8) Finally, generate the jitter values
            //
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;

                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }

                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                double respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.NumericVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    respValue = Double.NaN;
                }

                Integer bin =  new Integer(getBin(respValue, min, binSize, numBins));

                num_points = ((Integer)uniqueResMap[catIndex].get(bin)).intValue();

                if (!uniformJitter) {
                    //
                    //9) If the user doesn't want uniform jitter, then re-compute the adjustment for this category
                    //
                    adjustment = Math.min(maxFac, jw / num_points);

                }

                double offset = 0;

                // With an even count the fan is shifted by half a step so it stays centred on the
                // category position.
                if ((num_points % 2) == 0) {
                    offset = (-1) * adjustment/2;
                }

                double j_value = 0.0;

                // Successive points in a cell alternate around the centre: 0, a, -a, 2a, -2a, ...
                // where a is the adjustment. With 4 points and the half-step shift this gives
                // -0.5a, 0.5a, -1.5a, 1.5a.
                if ( jitterMap[catIndex].containsKey(bin)) {
                    j_value = ((Double)jitterMap[catIndex].get(bin)).doubleValue();
                    if ( j_value == 0.0){
                        j_value = adjustment;
                    } else if (j_value > 0.0) {
                        j_value = j_value * (-1);
                    } else {
                        j_value = j_value*(-1) + adjustment;
                    }
                }

                jitterPipe.addValue(j_value + offset);// Add jitter pipe value
                // The unshifted value is stored so the alternation above continues from it for the
                // next point in the cell.
                jitterMap[catIndex].put(bin, new Double(j_value));
            }

        } else { //(resVar instanceOf StringVariable)
            //
            //when the response var is a string variable, then we have to do this the hard way
            //
            int num_points;
            //So now determine the number of distinct strings in each column
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;

                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }
                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                String respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.StringVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    // A missing response is counted under the empty-string key, together with any
                    // response that is actually empty.
                    respValue = "";
                }

                num_points = 1;
                if (uniqueResMap[catIndex].containsKey(respValue)) {
                    num_points= ((Integer)uniqueResMap[catIndex].get(respValue)).intValue();
                    num_points++;
                }
                uniqueResMap[catIndex].put(respValue, new Integer(num_points));
            }
            //
            //Now fill the jitter pipe
            //
            HashMap[] jitterMap;
            jitterMap = new HashMap[numCat];
            for (int i=0; i < numCat; i++) {
                jitterMap[i] = new HashMap();
            }

            //Jitter positions for the response axis
            for ( int i=0; i < numRes; i++) {
                catIndex = 0;
                missingCat = false;

                if (numericCatVar) {
                    try {
                        double v = ((com.ralnoro.graphics.util.gtk.NumericVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, v);
                    } catch  (MissingValueException mve) {
                        catIndex = getValueIndex(catVar, Double.NaN);
                        missingCat = true;
                    }
                } else {
                    try {
                        String s = ((com.ralnoro.graphics.util.gtk.StringVariable)catVar).value.getValue(i);
                        catIndex = getValueIndex(catVar, s);
                    } catch  (MissingValueException mve) {
                        //here we mapped to the missing value category
                        catIndex = getValueIndex(catVar, null);
                        missingCat = true;
                    }
                }

                if (clusterJitter)
                    catIndex = getModifiedCatIndexWithGroup(catIndex, i, missingCat);

                String respValue;
                try {
                    respValue = ((com.ralnoro.graphics.util.gtk.StringVariable)resVar).value.getValue(i);
                } catch  (MissingValueException mve) {
                    respValue = "";
                }

                // The count exists because the first loop built the same [category][string] keys.
                num_points = ((Integer)uniqueResMap[catIndex].get(respValue)).intValue();

                double adjustment = resolveJitterWidth()/num_points;

                //Determine the adjustment based on the maximum number of overlapping points
                adjustment = Math.min(maxFac, adjustment);

                double offset = 0;

                if ((num_points % 2) == 0) {
                    offset = (-1) * adjustment/2;
                }

                double j_value = 0.0;

                if ( jitterMap[catIndex].containsKey(respValue)) {
                    j_value = ((Double)jitterMap[catIndex].get(respValue)).doubleValue();
                    if ( j_value == 0.0){
                        j_value = adjustment;
                    } else if (j_value > 0.0) {
                        j_value = j_value * (-1);
                    } else {
                        j_value = j_value*(-1) + adjustment;
                    }
                }

                jitterPipe.addValue(j_value + offset);// Add jitter pipe value
                jitterMap[catIndex].put(respValue, new Double(j_value));
            }
        }

        //
        // 10)  create a mapper to return
        //
        NumericMapper nm = null;

        // The jittered mapper reads the category values and the jitter pipe, and uses the stride
        // as the jitter distance. The two roles use different seeds.
        if (numericCatVar) {
            nm = new JitteredContinuousRangeToNumericMapper(0.1);
            
            ((JitteredContinuousRangeToNumericMapper) nm).setSeed(seed);
            
            ((JitteredContinuousRangeToNumericMapper) nm).jitter.connectFrom(jitterPipe);
            
            ((JitteredContinuousRangeToNumericMapper) nm).setJitterDistance(stride);
            
            ((ContinuousRangeToNumericMapper) nm).input.connectFrom(((com.ralnoro.graphics.util.gtk.NumericVariable) catVar).value);

            // When asked, the new mapper shares the map of the category mapper that is used
            // without jittering.
            if (shareMapper)
                ((ContinuousRangeToNumericMapper) nm).shareMap((ContinuousRangeToNumericMapper) catMapper);

        } else {
            nm = new JitteredStringToNumericMapper();
            
            ((StringToNumericMapper) nm).input.connectFrom(((com.ralnoro.graphics.util.gtk.StringVariable) catVar).value);
            
            ((JitteredStringToNumericMapper) nm).setStrideValue(stride);
            
            ((JitteredStringToNumericMapper) nm).jitter.connectFrom(jitterPipe);
            
            if (shareMapper)
                ((JitteredStringToNumericMapper) nm).shareMap((StringToNumericMapper) catMapper);
        }

        return nm;
    }

    /**
     * Turns a category index into a flat index over every (category, group) pair. For example,
     * groupsPerCategory {2, 3, 1}, category 2 and group position 0 give 2 + 3 + 0 = 5.
     */
    private int getModifiedCatIndexWithGroup(int catIdx, int obsNo, boolean missingCat) {
        int catIdx_g;
        if ((groupVar != null) && (getGroupDisplayInUse() == 0)) {
            int gcat = 0;
            int gIdx = 0;

            try {
                if (groupVar instanceof NumericVariable) {
                    gcat = ((NumericVariable)groupVar).category.getValue(obsNo);
                } else {
                    gcat = ((StringVariable)groupVar).category.getValue(obsNo);
                }

                // This is the position of the group within this category's own list of groups, not
                // the group's global category number.
                gIdx = groupCategoryLists[catIdx].indexOf(gcat);

            } catch (MissingValueException e) {
            }

            // A point in the missing category, or one whose group value is missing, goes to the
            // first slot of its category.
            if (missingCat)
                gIdx = 0;

            catIdx_g = 0;
            for (int ii=0; ii < catIdx; ii++) {
                catIdx_g += groupsPerCategory[ii];
            }

            catIdx = catIdx_g + gIdx;
        }
        return catIdx;
    }

    /**
     * Jitter is turned off when labels are drawn in place of markers, or when markers are sized by
     * a variable.
     */
    public boolean isJitterable() {
        if ((labelVisible) && (labelsAsMarkers))
            return false;

        if (sizeVar != null)
            return false;

        return true;
    }

    @Override
    public RasterLabel getRasterDataLabel() {
        return pointDataLabel;
    }

    //
    //Maps the value at the given index through the map; NaN when the value is missing
    //
    private double getIndexedMapValue(Variable v, boolean numeric, com.ralnoro.graphics.util.gtk.ValueMap map, int index) {

        double pos = Double.NaN;

        try {
        	if (numeric) {
                double val = ((com.ralnoro.graphics.util.gtk.NumericVariable) v).value.getValue(index);
                pos = ((com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap) map).getValue(val);
        	} else {
                String val = ((com.ralnoro.graphics.util.gtk.StringVariable) v).value.getValue(index);
                pos = ((com.ralnoro.graphics.util.gtk.StringToNumericMap) map).getValue(val);
        	}
        } catch (MissingValueException mve) {}

        return pos;
    }

    //
    //Add series obstacles
    //
    private void addSeriesObstacles(com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface lp, double yOutputRange) {
        if (filledLineConnector == null)
            return;

        // The connector is initialised before reading its polylines so that pointX and pointY hold
        // the current positions.
        filledLineConnector.init(new com.ralnoro.graphics.util.gtk.AInitAction(null));
        Vector[] lines = filledLineConnector.getGroupPolylines();

        for (int i=0; i<lines.length; i++) {
            // One obstacle path per group polyline
            java.awt.geom.GeneralPath obstacle = new java.awt.geom.GeneralPath();
            // The path is registered first and then filled in place, point by point.
            lp.addObstacle(obstacle);
            Vector indices = lines[i];
            for (int j=0; j<indices.size(); j++) {
                int idx = ((Integer) indices.get(j)).intValue();
                try {
                    double xpos = filledLineConnector.pointX.getValue(idx);
                    // Y is flipped against the output range for the label placer. For example,
                    // range 400 and y 100 give 300.
                    double ypos = yOutputRange - filledLineConnector.pointY.getValue(idx);
                    
                    com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph.addObstaclePoint(obstacle, (int)xpos, (int)ypos);
                } catch (MissingValueException ex) {}
            }
        }
    }

    //
    //Add step obstacles
    //
    private void addStepObstacles(LabelPlacementInterface lp, double yOutputRange) {
        if (filledLineConnector == null)
            return;

        filledLineConnector.init(new AInitAction(null));
        Vector[] lines = filledLineConnector.getGroupPolylines();

        double x1, x2;
    
        // With step joins shown, all step ends of a polyline go into one path. Otherwise each step
        // becomes a separate segment.
        if (stepJoinVisible){
            //one obstacle path per line
            for (int i=0; i<lines.length; i++) {
                java.awt.geom.GeneralPath line = new java.awt.geom.GeneralPath();
                lp.addObstacle(line);

                Vector indices = lines[i];
                int cnt = indices.size();
                for (int j=0; j<cnt; j++) {
                    int idx = ((Integer) indices.get(j)).intValue();
                    try {
                        double xpos = filledLineConnector.pointX.getValue(idx);
                        double ypos = yOutputRange - filledLineConnector.pointY.getValue(idx);

                        if (stepPlacement == STEP_LEFT) {
                            // Step from this point to the next
                            if (j == (cnt -1))
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j+1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else if (stepPlacement == STEP_RIGHT){
                            // Step from this point to the previous
                            if (j == 0)
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j-1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else {
                            // Step centered on the point
                            if (j == 0) {
                               int idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(x2 - xpos);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           } else if (j == (cnt -1)) {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               // x1 has already been moved by half the gap here, so this adds that
                               // same half gap on the right.
                               x2 = xpos + Math.abs(xpos -  x1);
                           } else {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);

                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           }
                        }
                        
                        // x != x is true only for NaN, so points with an undefined position are
                        // skipped.
                        if ((x1 != x1) || x2 != x2 || ypos != ypos)
                            continue;

                        Graph.addObstaclePoint(line, (int) x1, (int)ypos);
                        Graph.addObstaclePoint(line, (int) x2, (int)ypos);
                    } catch (MissingValueException ex) {}
                }
            }
        } else {
            // Just use line segments
            for (int i=0; i<lines.length; i++) {

                Vector indices = lines[i];
                int cnt = indices.size();
                for (int j=0; j<cnt; j++) {
                    int idx = ((Integer) indices.get(j)).intValue();
                    try {
                        double xpos = filledLineConnector.pointX.getValue(idx);
                        double ypos = yOutputRange - filledLineConnector.pointY.getValue(idx);

                        if (stepPlacement == STEP_LEFT) {
                            // Step from this point to the next
                            if (j == (cnt -1))
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j+1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else if (stepPlacement == STEP_RIGHT){
                            // Step from this point to the previous
                            if (j == 0)
                                continue;
                            x1 = xpos;
                            int idx2 =  ((Integer) indices.get(j-1)).intValue();
                            x2 = filledLineConnector.pointX.getValue(idx2);
                        } else {
                            if (j == 0) {
                               int idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(x2 - xpos);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           } else if (j == (cnt -1)) {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               x2 = xpos + Math.abs(xpos -  x1);
                           } else {
                               int idx2 =  ((Integer) indices.get(j-1)).intValue();
                               x1 = filledLineConnector.pointX.getValue(idx2);
                               idx2 =  ((Integer) indices.get(j+1)).intValue();
                               x2 = filledLineConnector.pointX.getValue(idx2);

                               x1 = xpos - 0.5 * Math.abs(xpos - x1);
                               x2 = xpos + 0.5 * Math.abs(x2 - xpos);
                           }
                        }

                        if ((x1 != x1) || x2 != x2 || ypos != ypos)
                            continue;

                        Line2D.Double step = new Line2D.Double(x1, ypos, x2, ypos);
                        lp.addObstacle(step);
                    } catch (MissingValueException ex) {}
                }
            }
        }
    }

 //
 //The outline width (an integer) for labels of the given font size
 //
 public static int getLabelOutlineWidth(int fontSize) {
     double ratio = fontSize/10.0;
     return ( (ratio <= 1.5) ? 1 : (int) (1 +  Math.sqrt(ratio - 1.5) + 0.5));
 }

//
    //What are the number of drawing elements for this plot
    //
    @Override
    protected int getNumberOfDrawingElements() {
        // Types 1, 3 and 5 draw one element per group, or one when there are no groups. Types 2
        // and 4 draw one per observation. Any other type gives -1.
        switch (plotType) {
            case SERIES_TYPE:
            case STEP_TYPE:
            case LINE_TYPE:
                return (groupVar == null)? 1 : groupVar.getUniqueValueCount();

            case NEEDLE_TYPE:
            case VECTOR_TYPE:
                return xvalueVar.getValueCount();
        }

        return -1;
    }

    //
    //Whether the baseline is computed automatically
    //
    public boolean isAutoBaseline() {
        return autoBaseline;
    }

    public void setAutoBaseline(boolean auto) {
        autoBaseline = auto;
    }

    //
    //Whether the baseline is shown at all
    //
    public boolean isBaselineOn() {
        return baselineOn;
    }

    public void setBaselineOn(boolean baselineOn) {
        this.baselineOn = baselineOn;
        // Setting the baseline explicitly always turns off the automatic baseline.
        autoBaseline = false;
    }
    public double getLabelRotateAngle() {
    	return labelRotateAngle;
    }

    public void setLabelRotateAngle(double labelRotateAngle) {
    	this.labelRotateAngle = labelRotateAngle;
    }
    public boolean isLabelBackgroundOn() {
    	return labelBackgroundOn;
    }

    public void setLabelBackgroundOn(boolean labelBackgroundOn) {
    	this.labelBackgroundOn = labelBackgroundOn;
    }
    public boolean isLabelBackgroundEdgeOn() {
        return labelBackgroundEdgeOn;
    }

    public void setLabelBackgroundEdgeOn(boolean labelBackgroundEdgeOn) {
        this.labelBackgroundEdgeOn = labelBackgroundEdgeOn;
    }
    public java.awt.Insets getLabelBackgroundPad() {
    	return labelBackgroundPad;
    }

    public void setLabelBackgroundPad(java.awt.Insets labelBackgroundPad) {
    	this.labelBackgroundPad = labelBackgroundPad;
    }
    public boolean isUseLabelBackgroundEdgeColor() {
        return useLabelBackgroundEdgeColor;
    }

    public void setUseLabelBackgroundEdgeColor(boolean useLabelBackgroundEdgeColor) {
        this.useLabelBackgroundEdgeColor = useLabelBackgroundEdgeColor;
    }


	
	public boolean isUseLabelBackgroundColor() {
		return useLabelBackgroundColor;
	}
	public void setUseLabelBackgroundColor(boolean useLabelBackgroundColor) {
		this.useLabelBackgroundColor = useLabelBackgroundColor;
	}

	public int getMinFontSize() {
		return minFontSize;
	}

	public void setMinFontSize(int minFontSize) {
		this.minFontSize = minFontSize;
	}

	public int getMaxFontSize() {
		return maxFontSize;
	}

	public void setMaxFontSize(int maxFontSize) {
		this.maxFontSize = maxFontSize;
	}

	public double getSizeMaxResponse() {
		return sizeMaxResponse;
	}
	
	public void setSizeMaxResponse(double sizeMaxResponse) {
		this.sizeMaxResponse = sizeMaxResponse;
	}
	public String getDumpFile() {
		return dumpFile;
	}
	
	public void setDumpFile(String dumpFilePath) {
		this.dumpFile = dumpFilePath;
	}


	/**
	 * Restricts the primary variables to rows where no where-role value is missing. When a
	 * thickness variable exists, the thickness must also pass the minimum test.
	 */
	@Override
	protected void applyWhereClause(Variable[] primaryVars) {
	    // The role filter needs both where roles and primary variables. Without primary variables
	    // nothing is filtered at all.
	    if (whereRoles != null && primaryVars != null) {
            VariableProcessor vp = new VariableProcessor();
            for (int i = 0; i < primaryVars.length; i++) {
                vp.addVariable(primaryVars[i]);
            }
            String whereExpression = "^(";
            for (int i = 0; i < whereRoles.length; i++) {
                // connect the raw variable of each where role
                Variable var = connectRaw((short) whereRoles[i]);
                vp.addVariable(var);
                whereExpression = whereExpression + var.getName();
            }
            whereExpression = whereExpression + " IS MISSING)";
            // if we have thickness variable, need to apply additional where filter
            if (thicknessVar != null) {
                // Role 119 is the thickness role. Its filter is joined with &, so rows must pass
                // both tests.
                Variable var = connectRaw(Roles.THICKNESS);
                vp.addVariable(var);
                whereExpression = whereExpression + " & (";
                whereExpression =  whereExpression + var.getName();
                
                // A zero minimum uses a strict test, so zero thickness is dropped. Any other
                // minimum is inclusive; 2.5, for example, gives "(T >= 2.5 )".
                if (minThicknessDataValue == 0) {
                    // remove values that are <= 0
                    whereExpression = whereExpression + "  > 0 )";
                } else {
                    // remove values that are below minimum thickness
                    String minStr = new Double(minThicknessDataValue).toString();
                    whereExpression = whereExpression + " >= " + minStr + " )";
                }
                
                // Missing thickness is always excluded. With no where roles the full expression
                // reads "(T  > 0 ) & (^(T IS MISSING))".
                whereExpression = whereExpression + " & (^(";
                whereExpression =  whereExpression + var.getName();
                whereExpression =  whereExpression + " IS MISSING))";
            }
            vp.setWhereExpression(whereExpression);
        } else {
            if (thicknessVar != null && primaryVars != null) {
                VariableProcessor vp = new VariableProcessor();
                for (int i = 0; i < primaryVars.length; i++) {
                    vp.addVariable(primaryVars[i]);
                }
                // connect the raw thickness variable
                Variable var = connectRaw(Roles.THICKNESS);
                vp.addVariable(var);
                String whereExpression = "(";
                whereExpression =  whereExpression + var.getName();

                if (minThicknessDataValue == 0) {
                    whereExpression = whereExpression + "  > 0 )";
                } else {
                    // remove values that are below minimum thickness
                    String minStr = new Double(minThicknessDataValue).toString();
                    whereExpression = whereExpression + " >= " + minStr + " )";
                }
                
                whereExpression = whereExpression + " & (^(";
                whereExpression =  whereExpression + var.getName();
                whereExpression =  whereExpression + " IS MISSING))";
                vp.setWhereExpression(whereExpression);
            }
        }
	}
	
	public boolean isDataValid() {
		return dataValid;
	}
	
	/**
	 * Returns true when there is no thickness role and false when maxThickness is below 0.5.
	 * Otherwise it returns true only if at least one thickness value survives the filters below.
	 */
	public boolean validateData() {
		if (!model.isAvailable(Roles.THICKNESS)) return true;
		// invalid data is when thickness max value is less than 0.5
		if (maxThickness < 0.5) return false;
		
		VariableProcessor vp = new VariableProcessor();
        // ignore thickness <= 0 and missing thickness values
        // check to make sure we also filter out the missing group values
        Variable tempThicknessVar = connectRaw(Roles.THICKNESS);
        vp.addVariable(tempThicknessVar);
        Variable tempGroupVar = null;
        // Missing group values are filtered out only when a group role exists and missing groups
        // are not shown.
        if (model.isAvailable(Roles.GROUP) && !missingGroupOn) {
            tempGroupVar = connectRaw(Roles.GROUP);
            vp.addVariable(tempGroupVar);
        }
        
        // calculate the minimum tick mark data value
        double maxValue = Double.NaN;
        double cutoffValues = 0.0; 
        
        if (minThickness < 0.5) {
            maxValue = (Double.isNaN(thicknessMaxResponse))? model.getColumnMax(Roles.THICKNESS) : thicknessMaxResponse;
            // The cutoff scales 0.5 by the data-to-thickness ratio: a maximum response of 100 with
            // maxThickness 10 gives 5.0. When minThickness is 0.5 or more, the cutoff stays 0.0.
            cutoffValues = 0.5 * maxValue / maxThickness;
        }
        
        if (tempGroupVar != null) {
            // The strict > 0 test is used only when minThicknessDataValue is 0. Otherwise values
            // at or above cutoffValues are kept.
            if (minThicknessDataValue == 0) {
	            vp.setWhereExpression(
		        	"(" + tempThicknessVar.getName() + " > 0 ) &" +
		        	"(^(" + tempThicknessVar.getName() + " IS MISSING)) &" +
		        	"(^(" + tempGroupVar.getName() + " IS MISSING))");
            } else {
            	// value less than tickmark value are not drawn
            	String minStr = new Double(cutoffValues).toString();
	        	vp.setWhereExpression(
			        	"(" + tempThicknessVar.getName() + " >= " + minStr + " ) &" +
			        	"(^(" + tempThicknessVar.getName() + " IS MISSING)) &" +
			        	"(^(" + tempGroupVar.getName() + " IS MISSING))");
            }
		} else {
			if (minThicknessDataValue == 0) {
				vp.setWhereExpression(
		            "(" + tempThicknessVar.getName() + " > 0 ) &" +
		        	"(^(" + tempThicknessVar.getName() + " IS MISSING))");
			} else {
				// values greater than minimum tickmark data value are drawn
            	String minStr = new Double(cutoffValues).toString();
	        	vp.setWhereExpression(
			        	"(" + tempThicknessVar.getName() + " >= " + minStr + " ) &" +
			        	"(^(" + tempThicknessVar.getName() + " IS MISSING))");
				
			}
		}

        if (tempThicknessVar.getValueCount() > 0) return true;
        else {
            return false;
        }
	}
	/**
	 * Restores the field defaults. plotType, joinType, the font size, thickness and text offset
	 * settings, both position encoders and the x, y, size, label and thickness variables are left
	 * as they are. Styles are replaced by new objects, so references held elsewhere keep the old
	 * settings.
	 */
	@Override
	public void resetToInitialValues() {
		useFillTransparency = false;
		useLineThickness = false;
		useMarkerSize = false;
		useMarkerTransparency = false;
		useMarkerWeight = false;
		attrVarMap.clear();
		groupVar = null;
		lineColorVar = null;
		lineVar = null;
		shapeVar = null;
		shapeColorVar = null;
		shapeFillColorVar = null;
		
		defaultMarkerWeight = 0;
		defaultMarkerShape = 0;
		gradientMarkerColor = false;
	    gradientLineColor = false;
	    defaultMarkerColor = new Color(132,182,148);
	    defaultMarkerScale = 0;
	    markerTransparency = -1;
		
	    labelVisible = false;
	    labelCollisionAvoidance = true;
	    labelsAsMarkers = false;
	    labelStyle = new TextStyle();
	    markerCharacterStyle = new TextStyle();
	    minMarkerSize = 7;
	    maxMarkerSize = 7;
	    useLabelColor = false;
	    useCurveLabelColor = false;
	    curveLabelString = null;
	    
	    fillOn = false;
	    fillStyle = new FillAttrs();
	    verticalFill = true;
	    
	    shapeColorRange = null;
	    shapeFillColorRange = null;
	    shapeRange = null;
	    sizeRange = null;
	    lineColorRange = null;
	    lineRange = null;
	    thicknessRange = null;
	    
	    shapeColorEncoder = null;
	    shapeEncoder = null;
	    lineColorEncoder = null;
	    lineEncoder = null;
	    shapeFillColorEncoder = null;
	    
	    curveLabelStyle = new TextStyle();
	    
	    groupsPerCategory = null;
	    groupCategoryLists = null;
	    
	    useDiscreteSize = false;
	    discreteMarkerSize = 0.5;
	    autoMarkerSize = -1;
	    filledOutlinedMarker = false;
	    markerFillStyle = new FillAttrs();
	    markerOutlineStyle = new LineAttrs();
	    
	    useMarkerAttrsColor = false;
	    useMarkerOutlineAttrsColor = false;
	    useMarkerOutlineAttrsThickness = false;
	    outlinedMarkerCharacters = false;
	    
	    labelBackgroundOn = false;
	    useLabelBackgroundColor = true;
	    labelBackgroundEdgeOn = false;
	    useLabelBackgroundEdgeColor = true;
	}
	public boolean isTextBaselineCenter() {
		return textBaselineCenter;
	}
	
	public void setTextBaselineCenter(boolean textBaselineCenter) {
		this.textBaselineCenter = textBaselineCenter;
	}
	public double getTextPositionOffsetX() {
		return textPositionOffsetX;
	}
	
	public void setTextPositionOffsetX(double textPositionOffsetX) {
		this.textPositionOffsetX = textPositionOffsetX;
	}
	public double getTextPositionOffsetY() {
		return textPositionOffsetY;
	}
	
	public void setTextPositionOffsetY(double textPositionOffsetY) {
		this.textPositionOffsetY = textPositionOffsetY;
	}
	
	public NumericPipe getTextPositionOffsettedPixels(NumericPipe positionPipe, boolean horizontal) {
		// Every other plot type gets the input pipe back unchanged. This requires labelVar to be
		// set and positionPipe to hold at least as many values as labelVar.
		if (plotType != TEXT_TYPE) return positionPipe;
		// the offset is measured in font heights of the marker characters
	    FontMetrics fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
	    double fixedOffset = (horizontal)? textPositionOffsetX : textPositionOffsetY;
	    NumericVariable offsetVar = (horizontal)? textPositionOffsetXVar : textPositionOffsetYVar;
	    
	    
	    boolean reversed = (horizontal)? xEncoder.isReversed() : yEncoder.isReversed();
	    
	    NumericVector nm = new NumericVector();
	    for (int i = 0; i < labelVar.getValueCount(); i++) {
	        double pos = Double.NaN;
	        try {
	            pos = positionPipe.getValue(i);
	        } catch (MissingValueException mve) {
	            
	        }
	        // the font height depends on the size response when a size variable is present
	        if (sizeVar != null) {
	            try {
	                double s = ((NumericVariable) sizeVar).value.getValue(i);
	                // The self-comparison is a NaN test, since only NaN differs from itself. An
	                // unset sizeMaxResponse therefore falls back to the column maximum of role 7.
	                double maxValue = (sizeMaxResponse == sizeMaxResponse)? sizeMaxResponse : model.getColumnMax(Roles.SIZE);
	                // A negative size leaves fm unchanged, so the metrics of the previous
	                // observation are used, or the base marker font for the first one.
	                if (s >= 0) {
		                // Font size scales linearly with the size response and is clamped to
		                // [minFontSize, maxFontSize]. For example, max 21, s = 50 and maxValue =
		                // 100 give 10.5, and the int cast below makes it 10.
		                double fs = maxFontSize * s / maxValue;
		                fs = Math.max(minFontSize, fs);
		                fs = Math.min(maxFontSize, fs);
		                Font fn = markerCharacterStyle.getFont();
		                fn = new Font(fn.getFontName(), fn.getStyle(), (int) fs);
		                fm = StatGraph.getFontMetrics(fn);
	                }
	            } catch (MissingValueException mve) {
	                fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
	            }
	        }
	        // On a reversed axis the font height is negated, so a positive offset still moves the
	        // label the same way on screen.
	        int fh = (reversed)? -fm.getHeight() : fm.getHeight();
	        double offset = fixedOffset;
	        if (offsetVar != null) {
	            try {
	                offset = offsetVar.value.getValue(i);
	            } catch (MissingValueException mve) {
	                // A missing per-observation offset means no shift, not the fixed offset.
	                offset = 0;
	            }
	        }
	        // The offset is measured in font heights: a height of 14 with offset 0.5 moves the
	        // position 7 pixels. A missing position stays NaN, since NaN plus anything is NaN.
	        nm.addValue(pos + fh * offset);
	    }
	    return nm;
	}
	
	/**
     * Returns the maximum number of jittered observations across all categories
     * at each y axis "bin" for all the observations.
     * 
     * @param respRole the response role.
     * @param catRole the category role.
     * @param groupRole the group role.
     */
    private int getUnionAllMaxNumJitteredPoints(short respRole, short catRole, short groupRole, boolean clusterJitter) {
        // The result depends only on the model (response, category, group, and where list),
        // so it only needs to be computed once for a model.
        if (model.getSrcModel().maxNumJitteredPoints > 0) return model.getSrcModel().maxNumJitteredPoints;
        // Create temporary response variable
        NumericVariable tempResponseVar = new NumericVectorVariable();
        // Reaching here means no positive count is cached. A stored 0 does not count as cached, so
        // such models repeat the whole scan on each call.
        double[] responseValues = model.getDoubleColumn(respRole);
        ((NumericVectorVariable) tempResponseVar).connectFrom(responseValues);
        Variable tempRawCategoryVar = connectRaw(catRole);
        Variable tempRawGroupVar = (groupVar != null)? connectRaw(groupRole) : null;
        
        // jittered points are the number of frequency or bin size which have identical value.
        FrequencyVariable freqVar = new FrequencyVariable();
        
        // Loop through source model's where expression values.
        int maxJitteredPoints = 0;
        // Null expressions are skipped. If no expression leaves data, the result is 0.
        for (int i = 0; i < model.allWhereExpressions.length; i++) {
            if (model.allWhereExpressions[i] == null) {
                continue;
            }
            
            // filter the response values by this where expression
            VariableProcessor vpResp = new VariableProcessor();
            // A separate variable per expression gives the min and max of only the rows this
            // expression keeps, and those bounds set the bins.
            NumericVariable rv = new NumericVectorVariable();
            ((NumericVectorVariable) rv).connectFrom(responseValues);
            vpResp.addVariable(rv);
            for (int j = 0; j < model.whereVars.length; j++) {
                if (model.whereVars[j] == null) { 
                    continue;
                }
            	StringVariable sv = new StringVariable();
            	sv.setName(model.whereVars[j].getName());
            	sv.connectFrom(model.whereVars[j]);
                vpResp.addVariable(sv);
            }
            vpResp.setWhereExpression(model.allWhereExpressions[i]);
            
            if (rv.getValueCount() == 0) {
                // no data for this where expression
                continue;
            }
            double max = rv.getMax();
            double min = rv.getMin();
            
            // Guards an empty or all-missing selection, where min ends up above max.
            if (min > max) {
                // no meaningful data
                continue;
            }
            // When every value is equal, no bin format is built here.
            if (max > min) {
	        	// estimate segments for histogram where each segment has the same bin size
		        double binSize =  (max - min) / numBins;
		        // create a temporary format
		        ValueFormatDescription vf = SASValueFormat.createValueFormat("_TMPFMT_");
		        NumericRangeSegment segment; 
		        for (int bin = 0; bin < numBins; bin++) {
		        	double startVal = min + bin*binSize;
		        	// The last bin ends at Double.MAX_VALUE, so the maximum still lands in a bin
		        	// even if min plus 200 widths rounds below it.
		        	if (bin < numBins-1) segment = new NumericRangeSegment(startVal, startVal+binSize);
		        	// for the last bin, to ensure cover the maximum value 
		        	else segment = new NumericRangeSegment(startVal, Double.MAX_VALUE);
		            // value for each range uses bin id as its label
		        	segment.setValue(Integer.toString(bin));
		            // keep adding new ranges into a temporary format which in next step is used as a group
		        	vf.addRangeSegment(segment);
		        }
		        // With this format the response groups by bin label instead of by exact value.
		        tempResponseVar.setFormat(new GTKFormat(SASFormat.getInstance("_TMPFMT_")));
            }
            
	        // group to the count of raw categories, group (optional), and bins of temp response variable 
	        VariableProcessor vp = new VariableProcessor();
	        // Cells are formed by category and response bin, plus group only for cluster jitter.
	        // Without cluster jitter the group is just carried along, so points of different
	        // groups in the same category and bin count together.
	        vp.addGroupVariable(tempRawCategoryVar);
            if (tempRawGroupVar != null) {
            	if (clusterJitter) vp.addGroupVariable(tempRawGroupVar);
            	else vp.addVariable(tempRawGroupVar);
            }
            vp.addGroupVariable(tempResponseVar);
        	vp.addVariable(freqVar, 2);
            
            // group to the count of categories of this where expression 
            for (int j = 0; j < model.whereVars.length; j++) {
                if (model.whereVars[j] == null) { 
                    continue;
                }
            	StringVariable sv = new StringVariable();
            	sv.setName(model.whereVars[j].getName());
            	sv.connectFrom(model.whereVars[j]);
                vp.addVariable(sv);
            }
            // The existing where clauses filter data down to the data rows of this where expression
            String curWhere = vp.getWhereExpression();
            // the response cannot be missing
            if (!(curWhere == null)) {
            	// Rows with a missing response never count.
            	curWhere = "(" + curWhere + ") & ^(" + tempResponseVar.getName() + " IS MISSING)";
            } else {
            	curWhere = "^(" + tempResponseVar.getName() + " IS MISSING)";
            }
            
            // Missing categories and groups are dropped unless the chart shows them.
            if (!missingCategoryOn) {
            	curWhere = "(" + curWhere + ") & ^("+ tempRawCategoryVar.getName() + " IS MISSING)";
            }
            if (tempRawGroupVar != null && !missingGroupOn) {
            	curWhere = "(" + curWhere + ") & ^("+ tempRawGroupVar.getName() + " IS MISSING)";
            }
            vp.setWhereExpression("(" + curWhere + ") & (" + model.allWhereExpressions[i] + ")");
            // An invalid expression is only logged, and the count still runs.
            if (!vp.isWhereExpressionValid()) {
                StatGraph.printDebug("Invalid where cluase: " + vp.getWhereExpression());
            }
            
            if (!(tempResponseVar.getValueCount() == 0)) {
	        	// The largest frequency is the most observations in one cell; 12 points sharing a
	        	// category and bin give 12.
	        	maxJitteredPoints = Math.max(maxJitteredPoints, (int)freqVar.getMax());
            }
        }
        // store the result on the source model so it is computed only once
        model.getSrcModel().maxNumJitteredPoints = maxJitteredPoints; 
        return maxJitteredPoints;
    }
    
    
    /** 
     * Return the maximum number of vertices per group 
     * if exceeds the threshold and need to create an image buffer;
     * otherwise returns -1 if there is no line pattern assigned
     * or the group vertices are under threshold.
     */
    public int getMaxVerticesPerGroup(int vertexThreshold) {
        // This total includes observations with missing x or y. It only screens against the
        // threshold; the exact per-group counts follow.
        int nobs = yvalueVar.getValueCount();
        if (plotType == STEP_TYPE && stepJoinVisible) {
            // Each step needs extra vertices for its vertical and horizontal lines.
            nobs = (stepPlacement == STEP_CENTER)? (nobs - 1) * 4 : (nobs - 1) * 3; 
        } else if (plotType == SERIES_TYPE) {
            // Fewer than 3 points are not expanded. With 5 points, joinType 1 gives 41 vertices
            // and joinType 3 gives (5 - 2) * 20 + 1 = 61 at the default smoothPrecision.
            if (joinType == SPLINE && nobs >= 3) {
                // A fixed number of interpolated points between every two original points.
                int precision = 10;
                nobs = (nobs - 1) * precision + 1; 
            } else if (joinType == BEZIER && nobs >= 3) {
                // Smooth curve using smoothPrecision points between original points.
                nobs = (nobs - 2) * smoothPrecision + 1;
            }
        }
        
        // If total number of vertices does not exceed the given threshold, no need to create 
        // a image buffer.
        if (nobs <= vertexThreshold) return -1;
        
        // There is no need to create a image buffer for these vertices if none of 
        // the group line uses a pattern.
        String[] groups = getGroupValues();
        if (groups == null) {
            // Without groups the single key is getStmt(), the same key used for the count below.
            groups = new String[]{getStmt()};
        }
        int[] patterns = getGroupLinePatterns(groups, getLinePatterns());
        boolean hasPatternedLine = false;
        for (int i = 0; i < patterns.length; i++) {
            // Only pattern values above 1 count as patterned.
            if (patterns[i] > 1) {
                hasPatternedLine = true;
                break;
            }
        }
        if (!hasPatternedLine) return -1;      
        
        // Calculate how many vertices each group has after excluding missing data.
        HashMap vertexCountMap = new HashMap();
        if (groupVar == null) {
            String group = getStmt();
            int obs = yvalueVar.getValueCount();
            int count = 0;
            for (int i = 0; i < obs; i++) {
                // Observations with missing x or y are not vertices.
                if (xvalueVar.isMissing(i) || yvalueVar.isMissing(i)) continue;
                ++count;
            }
            vertexCountMap.put(group, count);
        } else {
            StringPipe groupPipe;
            if (groupVar instanceof StringVariable) {
                groupPipe = ((StringVariable) groupVar).formattedValue;
            } else {
                groupPipe = ((NumericVariable) groupVar).formattedValue;
            }
            for (int i = 0; i < groupVar.getValueCount(); i++) {
                if (xvalueVar.isMissing(i) || yvalueVar.isMissing(i)) continue;
                // A missing group value throws, and the observation is skipped.
                try {
                    String key = groupPipe.getValue(i);
                    // Numeric formatted values are trimmed. Keys must match the strings in groups
                    // exactly, or that group's count is never found.
                    if (groupVar instanceof NumericVariable) key = key.trim();
                    Object value = vertexCountMap.get(key);
                    if (value == null) {
                        vertexCountMap.put(key, 1);
                    } else {
                        vertexCountMap.put(key, ((Integer) value).intValue() + 1);
                    }
                } catch (MissingValueException mve) {
                }
            }
        }
        
        // Find the maximum number of vertices of groups with patterned lines whose
        // vertex count exceeds the threshold.
        int maxVertices = -1;
        for (int i = 0; i < groups.length; i++) {
            // The modulo reuses patterns cyclically if there are fewer patterns than groups.
            if (patterns[i % patterns.length] > 1) {
                Object value = vertexCountMap.get(groups[i]);
                if (value != null) {
                    int vCount = ((Integer) value).intValue();
                    // This applies the same expansion as the total, per group.
                    if (plotType == STEP_TYPE && stepJoinVisible) {
                        // Each step needs extra vertices for its vertical and horizontal lines.
                        vCount = (stepPlacement == STEP_CENTER)? (vCount - 1) * 4 : (vCount - 1) * 3; 
                    } else if (plotType == SERIES_TYPE) {
                        if (joinType == SPLINE && vCount >= 3) {
                            // A fixed number of interpolated points between every two original points.
                            int precision = 10;
                            vCount = (vCount - 1) * precision + 1; 
                        } else if (joinType == BEZIER && vCount >= 3) {
                            // Smooth curve using smoothPrecision points between original points.
                            vCount = (vCount - 2) * smoothPrecision + 1;
                        }
                    }
                    // Only groups over the threshold count, so -1 is returned when no patterned
                    // group exceeds it.
                    if (vCount > vertexThreshold) {
                        maxVertices = Math.max(maxVertices, vCount);
                    }
                }
            }
        }
        return maxVertices;
    }
}
