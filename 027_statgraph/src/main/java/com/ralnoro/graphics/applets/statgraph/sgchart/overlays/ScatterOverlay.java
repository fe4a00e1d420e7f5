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

}
