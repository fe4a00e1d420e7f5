/*
 * Builds and draws a band, an optionally filled and outlined region between an upper and a lower
 * limit curve, as a chart overlay. setModel runs connectVars to bind model columns to variables
 * and choose the orientation, then recomputes every data range and fires range events. setEncoder
 * stores axis and attribute encoders and marks needConnect. draw and drawNoneClipped then call
 * connectNetwork lazily, which turns the encoders into mappers and wires them into a BandConnector
 * plus optional curve label elements. Margin, legend and obstacle methods read the same variables,
 * and the margin passes share a closest-axis cache with connectNetwork.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.overlays;

import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillPatternAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.FillPatternEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.BandConnector;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;
import java.awt.Graphics;
import java.util.HashMap;
import com.ralnoro.MissingValues;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.Roles;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import java.util.Iterator;
import java.util.LinkedHashMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.LabelPlacementInterface;
import java.awt.geom.Line2D;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.legend.LegendItem;

/**
 * The state falls into groups: style settings, cached data ranges, encoders, model-bound
 * variables, constant limits, and the mapper network that connectNetwork rebuilds whenever
 * needConnect is set. Most setters in this class only store a value, and the network picks the new
 * value up the next time it is rebuilt, so a maintainer changing a setter must also make sure a
 * rebuild is triggered.
 */
public class BandOverlay extends Overlay {

	/**
	 * Key prefix for resource strings; connectVars passes the same literal text to
	 * RB.getStringResource when it builds tooltip captions for constant limits, so renaming this
	 * constant does not change those lookups.
	 */
	public static final String RB_KEY = "BandOverlay.";
	
	/**
	* Line join types.
	*/
	public static final byte LINE = 0;
	/**
	 * connectNetwork swaps STEP_LEFT and STEP_RIGHT before handing the join type to the
	 * BandConnector whenever the x encoder reports it is reversed, so these two values are read
	 * relative to the unreversed axis.
	 */
	public static final byte STEP_LEFT = 1;
	public static final byte STEP_RIGHT = 2;
	/**
	 * STEP_CENTER is the only type counted as four vertices per segment in getMaxVerticesPerGroup,
	 * and it is the flag passed to ScatterOverlay.getCurveCandidate when point curve label
	 * candidates are chosen.
	 */
	public static final byte STEP_CENTER = 3;

	//
	// Members holding the style settings, or default values.
	//

	protected boolean joinVisible = false;          
	/**
	 * Default line attributes: connectNetwork takes every group's line width from this style's
	 * width, and uses its pattern and color whenever no per-value entry applies or a value is
	 * missing; getPreferredOffset derives the packing offset from its width.
	 */
	protected LineAttrs joinStyle = new LineAttrs();      
	/**
	 * Holds one of LINE, STEP_LEFT, STEP_RIGHT or STEP_CENTER; any value other than LINE disables
	 * obstacle protection in addObstacles and enlarges the vertex counts in getMaxVerticesPerGroup
	 * when stepJoinVisible is also set.
	 */
	protected byte joinType = LINE;                 
	/**
	 * Passed to BandConnector.setStepJoin on each rebuild; getMaxVerticesPerGroup applies its step
	 * multipliers only when this is true.
	 */
	protected boolean stepJoinVisible = true;         
	protected FillAttrs fillStyle = new FillAttrs();     
	/**
	 * Sent to the BandConnector's fillOn input; it also gates the fill legend codes in hasLegend,
	 * the result of getFillColors and the transparency handling of legend items.
	 */
	protected boolean fillOn = false;               
	/**
	 * When set and the value axis is numeric, connectNetwork replaces the data extent with the
	 * encoder's axis limits mapped back to data values and turns the tail on;
	 * updateNetworkElements keeps those two end values current without a full rebuild.
	 */
	protected boolean extreme;
	/**
	 * Initial tail setting handed to the BandConnector; connectNetwork still switches the tail on
	 * in the extreme cases regardless of this value.
	 */
	protected boolean tailOn = true;             
	/**
	 * When false, connectNetwork leaves the fill pattern inputs of the BandConnector unconnected,
	 * and the fill pattern legend getters return empty arrays.
	 */
	protected boolean fillPatternOn = false;     
	protected FillPatternAttrs fillPatternStyle = new FillPatternAttrs();
	/**
	 * Set at the end of connectVars: true when the model has an X value column, which then
	 * positions the points while the Y limit columns give the two edges; false when Y values
	 * position the points and X limit columns give the edges.
	 */
	protected boolean yDirection;                    
	    
	/**
	* Ranges that hold the value ranges for the x- and y-dimensions.
	*/
	protected DataRange xRange = null;
	/**
	 * yRange is the Y counterpart of xRange; getDataRange returns these directly only for the axis
	 * that carries the values, and builds a union of the two limit ranges for the other axis.
	 */
	protected DataRange yRange = null;
	/**
	 * Attribute ranges published through fireRangeEvent; getDataRange serves fillColorRange,
	 * lineRange and lineColorRange, but returns null for the two fill pattern codes.
	 */
	protected DataRange fillColorRange = null;
	protected DataRange lineColorRange = null;
	protected DataRange lineRange = null;
	/**
	 * Limit ranges come from the limit column when one exists, otherwise from the matching
	 * constant limit as a zero-width range; a limit stays null when neither exists.
	 */
	protected DataRange xUpperLimitRange = null;
	protected DataRange yUpperLimitRange = null;
	protected DataRange xLowerLimitRange = null;
	protected DataRange yLowerLimitRange = null;
	protected DataRange fillPatternColorRange = null;
	protected DataRange fillPatternRange = null;

	/**
	* Encoder instances that rescale x and y position values.
	*/
	protected PositionEncoder xEncoder;
	/**
	 * xEncoder and yEncoder are stored under dimension codes 1 and 2, and getEncoder also answers
	 * the limit codes 11 and 12 with xEncoder and 13 and 14 with yEncoder; connectNetwork fails
	 * until both exist.
	 */
	protected PositionEncoder yEncoder;
	/**
	 * Attribute encoders stored by setEncoder under codes 4 (fill color), 17 (line color), 15
	 * (line), 21 (fill pattern) and 22 (fill pattern color); connectNetwork reads their colorList,
	 * colorArray, styleList, styleArray, patternList and patternArray tables directly.
	 */
	protected ColorEncoder fillColorEncoder;
	protected ColorEncoder lineColorEncoder;
	protected LineEncoder lineEncoder;
	protected FillPatternEncoder fillPatternEncoder;
	protected ColorEncoder fillPatternColorEncoder;

	//
	// Flags telling whether each variable is numeric.
	//

	private boolean numericX = true;
	/**
	 * These flags start true and are set by connectVars from the column classes. For X and Y a
	 * discrete axis copies the flag into numericDiscreteX or numericDiscreteY and then clears it,
	 * so numericX false can still mean a numeric column shown as categories. The color and line
	 * flags are cleared right after connectCategory whatever the column class.
	 */
	private boolean numericY = true;
	private boolean numericFillColor = true;
	private boolean numericLineColor = true;
	private boolean numericLine = true;
	private boolean numericGroup = true;
	private boolean numericXUpper = true;
	private boolean numericXLower = true;
	private boolean numericYUpper = true;
	private boolean numericYLower = true;
	private boolean numericCurveUpperLabel = true;
	private boolean numericCurveLowerLabel = true;
	private double scale = 10;

	//
	// Model holder variables.
	//

	private Variable xvalueVar, yvalueVar, fillColorVar, lineVar,
			lineColorVar, xUpperLimitVar, xLowerLimitVar, yUpperLimitVar, yLowerLimitVar,
			groupVar, gIndexVar, curveUpperLabelVar, curveLowerLabelVar, 
			fillPatternVar, fillPatternColorVar;

	/**
	 * Numeric copies of the X or Y column, created only when that axis is discrete but the column
	 * holds doubles; the range updates pass them to makeOrdinalRange, and the point curve label
	 * builders sort on them when the connection order is 1.
	 */
	private NumericVectorVariable numericXVar, numericYVar;


	//
	// Members that concern constantized limits.
	//

	private double xUpperLimitValue = Double.NaN;
	/**
	 * NaN means no constant limit; each consumer tests Double.isNaN, or falls back to these values
	 * only when the matching limit column is absent.
	 */
	private double xLowerLimitValue = Double.NaN;
	private double yUpperLimitValue = Double.NaN;
	private double yLowerLimitValue = Double.NaN;


	//
	// Graphical-related members.
	//

	private NetworkRoot networkRoot;
	/**
	 * Kept across rebuilds: connectNetwork replaces a mapper only when it has the wrong class for
	 * the axis type, then hands it the encoder's current value map.
	 */
	protected NumericMapper xvalueMapper;
	protected NumericMapper yvalueMapper;

	//
	// Connection members.
	//

	private NumericVector nvx, nvy;
	/**
	 * Null until the first successful connectNetwork and replaced on each rebuild; addObstacles
	 * reads screen coordinates back from its point inputs and returns early while it is null.
	 */
	private BandConnector bandConnector = null;

	//
	// Hiliting-related members.
	//

	public boolean selectable = true;      
	/**
	 * Copies of the value and limit variables made by createHighlightVariables; only these copies
	 * are registered with hiliteProcessor, and connectHighlightNetwork draws markers from them.
	 */
	private Variable xvalueVar_hilite, yvalueVar_hilite, xUpperLimitVar_hilite,
			xLowerLimitVar_hilite, yUpperLimitVar_hilite, yLowerLimitVar_hilite;

	//
	// Various property objects that are used to customize the layout.
	//

	private ColorProperty lineColor = new ColorProperty();
	/**
	 * Inputs of the BandConnector that connectNetwork either connects to a per-value mapper or
	 * sets to a constant from joinStyle or fillStyle; the same objects persist, and each rebuild
	 * reconnects or resets them.
	 */
	private ColorProperty fillColorP = new ColorProperty();
	private NumericProperty lineWidth = new NumericProperty();
	private IntegerProperty linePattern = new IntegerProperty();
	//
	// Curve label
	//

	protected String curveUpperLabelString;
	protected String curveLowerLabelString;
	protected TextStyle curveLabelStyle = new TextStyle();
	/**
	 * 0 places curve labels inside the plot: getPreferredOuterMargin reserves outer space only for
	 * other values, getPreferredInnerMargin skips the label margin when it is 1, and
	 * getLabelMargin trims the left and right margins only when it is 0.
	 */
	private int curveLabelLocation = 0;
	/**
	 * Position code: 1 makes end-point searches start at the last observation and picks the right
	 * or top side in getExtendedClosestAxis, other values start at the first; 2 scans point curve
	 * observations forward, and 2 or 3 enables point curve labels in getPreferredInnerMargin.
	 */
	private int curveLabelPosition = 3;
	/**
	 * Cached axis per curve label (0 bottom, 1 top, 2 left, 3 right). Null means not yet computed;
	 * addXBBoxes or getLabelMargin create and fill it, and updateCurveLabelElements resets entries
	 * to -1 so the next margin pass recomputes them.
	 */
	private IntegerVector curveLabelClosestAxis = null;
	/**
	 * When true, labels take curveLabelStyle's color instead of per-group line or fill colors, in
	 * both label branches of connectNetwork.
	 */
	private boolean useCurveLabelColor = false;
	/**
	 * Root for boundary curve labels, created inside connectNetwork on the same channel as
	 * networkRoot and drawn by drawNoneClipped.
	 */
	private NetworkRoot networkRoot2;
	private CurveLabelLayout clLayout;
	
	/**
	 * setPointCurveLabelLayout must have supplied this layout before connectNetwork runs with
	 * point curve labels present, since it is dereferenced there without a check.
	 */
	private PointLabelLayout pclLayout;
	private Variable pointCurveLabelVar = null;
	private Variable pointCurveXVar = null;
	private Variable pointCurveYVar = null;
	private Variable pointCurveColorVar = null;
	/**
	 * LinkedHashMap built by createPointCurveLabelVariables: the key is the label or group text
	 * plus UPPER or LOWER, the value an array of up to two {x, y} points. Insertion order matches
	 * the order of label values, which connectNetwork relies on when pairing entry i with label i.
	 */
	private HashMap twoObservations = null;
	private RasterLabel pointCurveLabel = null;
	/**
	 * Candidate placement per point label computed by getPointCurveLabelMargin; when set,
	 * connectNetwork reuses these values instead of computing candidates again.
	 */
	private int[] candidates = null;

	//
	// Connection order.
	//

	public static final int ORDER_BY_VALUES = 0;
	public static final int ORDER_BY_AXIS = 1;
	private int connectOrder = ORDER_BY_VALUES;

	/**
	 * Read only by addObstacles; protection there also requires a visible join line, no group
	 * variable with values and the LINE join type.
	 */
	private boolean labelProtected = false;


	public boolean isProtectedLine() {
		return labelProtected;
	}

	/**
	 * Stores the flag only; it has effect when a label layout later asks this overlay for
	 * obstacles.
	 */
	public void setProtectedLine(boolean b) {
		labelProtected = b;
	}

	public CurveLabelLayout getCurveLabelLayout() {
		return clLayout;
	}

	public void setCurveLabelLayout(CurveLabelLayout l) {
		clLayout = l;
	}

	public PointLabelLayout getPointCurveLabelLayout() {
		return pclLayout;
	}

	/**
	 * Besides storing the layout, installs a fresh VisibilityVariable and registers this overlay
	 * as the obstacle source so the layout can call back addObstacles; a null layout fails at the
	 * first dereference.
	 */
	public void setPointCurveLabelLayout(PointLabelLayout l) {
		pclLayout = l;
		pclLayout.setVisibleVariable(new VisibilityVariable());
		pclLayout.setObstaclesSource(this);
	}

	/**
	 * True if any of the four label sources is set. createPointCurveLabelVariables clears all four
	 * when it builds point curve labels, so this turns false from then on and the boundary label
	 * code is skipped.
	 */
	public boolean isCurveLabeled() {
		return curveUpperLabelVar != null || curveLowerLabelVar!=null 
			|| curveUpperLabelString != null || curveLowerLabelString != null;
	}

	/**
	 * pointCurveLabelVar is only set by createPointCurveLabelVariables, and only after it
	 * collected at least one label.
	 */
	public boolean isPointCurveLabeled() {
		return pointCurveLabelVar != null;
	}

	/**
	* Returns the curve label style structure, which is of type TextStyle.
	*/
	public TextStyle getCurveLabelStyle() {
		return curveLabelStyle;
	}

	/**
	* Sets the curve label style structure, which is of type TextStyle.
	*/
	public void setCurveLabelStyle(TextStyle curveLabelStyle) {
		this.curveLabelStyle = curveLabelStyle;
	}

	/**
	* Returns the curve upper label string.
	*/
	public String getCurveUpperLabelString() {
		return curveUpperLabelString;
	}

	/**
	* Sets the curve upper label string.
	*/
	public void setCurveUpperLabelString(String curveLabelString) {
		this.curveUpperLabelString = curveLabelString;
	}

	/**
	* Returns the curve lower label string.
	*/
	public String getCurveLowerLabelString() {
		return curveLowerLabelString;
	}

	/**
	* Sets the curve lower label string.
	*/
	public void setCurveLowerLabelString(String curveLabelString) {
		this.curveLowerLabelString = curveLabelString;
	}


	/**
	* Returns the curve label location.
	*/
	public int getCurveLabelLocation() {
		return curveLabelLocation;
	}

	/**
	* Sets the curve label location.
	*/
	public void setCurveLabelLocation(int curveLabelLocation) {
		this.curveLabelLocation = curveLabelLocation;
	}

	/**
	* Returns the curve label position.
	*/
	public int getCurveLabelPosition() {
		return curveLabelPosition;
	}

	/**
	* Sets the curve label position.
	*/
	public void setCurveLabelPosition(int curveLabelPosition) {
		this.curveLabelPosition = curveLabelPosition;
	}

	/**
	 * Set use curve label color
	 */
	public void setUseCurveLabelColor(boolean b) {
		this.useCurveLabelColor = b;
	}

	/**
	* Records the need to reconstruct the portlets that represent the content of this
	* BandOverlay instance.
	*/
	@Override
	public void reconnect() {
		// Only marks the network stale; the rebuild happens on the next draw or drawNoneClipped,
		// and select draws nothing while the flag is set.
		needConnect = true;
	}

	//==========================================================================//
	// Methods that maintain the ranges that are associated with this object.
	//==========================================================================//

	protected void updateXRange() {

		// The new range is built in a local first so the event can report both old and new; a null
		// variable or one without values leaves newRange null, which clears xRange.
		DataRange newRange = null;
		DataRange oldRange = xRange;

		if (xvalueVar != null) {
			// A numeric axis counts all observations, a categorical axis counts distinct values;
			// either way zero means no range.
			int num = numericX? xvalueVar.getValueCount(): xvalueVar.getUniqueValueCount();
			if (num > 0) {
				if (numericX)
					newRange = makeContinuousRange((NumericVariable)xvalueVar, Roles.XVALUE, !xUnionAllPages);
				else {
					// A discrete axis over a numeric column, as set up in connectVars, builds an
					// ordinal range and passes numericXVar, the numeric copy of the column.
					if (numericDiscreteX) {	    
						newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, Roles.XVALUE, !xUnionAllPages);
					}
					else	newRange = makeDiscreteRange((StringVariable)xvalueVar, num, Roles.XVALUE, !xUnionAllPages);
				}
				// The range carries the variable's label so the axis can show it.
				newRange.setLabel(xvalueVar.getLabel());
			}
			else {
				newRange = null;
			}
		}

		// The X-value format is applied even when newRange is null, and before the equality test
		// below.
		setFormat( newRange, Roles.XVALUE );

		// When the rebuilt range equals the old one the old instance is kept, so fireRangeEvent
		// receives the same object as both old and new.
		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		xRange = newRange;
		// Event code 1 is the same code under which getDataRange and getEncoder serve the X axis.
		fireRangeEvent((byte)1, oldRange, newRange);
	}

	protected void updateYRange() {

		DataRange newRange = null;
		DataRange oldRange = yRange;

		if (yvalueVar != null) {
			int num = numericY? yvalueVar.getValueCount(): yvalueVar.getUniqueValueCount();
			// A numeric column with a single observation that is missing is treated as empty,
			// giving a null range instead of one built from no usable values.
			if (num == 1 && numericY && yvalueVar.isMissing(0))
				num = 0;
			if (num > 0) {
				if (numericY)
					newRange = makeContinuousRange((NumericVariable)yvalueVar, Roles.YVALUE, !yUnionAllPages);
				else {
					if(numericDiscreteY)
						newRange = makeOrdinalRange((StringVariable)yvalueVar, num, numericYVar, Roles.YVALUE, !yUnionAllPages);
					else	newRange = makeDiscreteRange((StringVariable)yvalueVar, num, Roles.YVALUE, !yUnionAllPages);
				}
				newRange.setLabel(yvalueVar.getLabel());
			}
			else
				newRange = null;
		}

		setFormat( newRange, Roles.YVALUE );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		yRange = newRange;
		// Event code 2 pairs with getDataRange and getEncoder for the Y axis.
		fireRangeEvent((byte)2, oldRange, newRange);
	}

	/**
	 * Unlike the position ranges, no format is applied and no equality shortcut is taken, so a
	 * freshly built range is sent with the event even when it equals the old one.
	 */
	protected void updateFillColorRange() {

		DataRange newRange = null;
		DataRange oldRange = fillColorRange;

		if (fillColorVar != null) {
			int num = numericFillColor? fillColorVar.getValueCount(): fillColorVar.getUniqueValueCount();
			if (num > 0) {
				// connectVars clears numericFillColor after connecting the column as categories,
				// so after setModel the discrete branch is the one taken.
				if (numericFillColor)
					newRange = makeContinuousRange((NumericVariable)fillColorVar);
				else
					newRange = makeDiscreteRange((StringVariable)fillColorVar, num);
				newRange.setLabel(fillColorVar.getLabel());
			}
			else
				newRange = null;
		}

		fillColorRange = newRange;
		// Code 4 is the dimension that getDataRange and setEncoder use for fill color.
		fireRangeEvent((byte)4, oldRange, newRange);
	}

	protected void updateLineColorRange() {

		DataRange newRange = null;
		DataRange oldRange = lineColorRange;

		if (lineColorVar != null) {
			int num = numericLineColor? lineColorVar.getValueCount(): lineColorVar.getUniqueValueCount();
			if (num > 0) {
				if (numericLineColor)
					newRange = makeContinuousRange((NumericVariable)lineColorVar);
				else
					newRange = makeDiscreteRange((StringVariable)lineColorVar, num);
				newRange.setLabel(lineColorVar.getLabel());
			}
			else
				newRange = null;
		}

		lineColorRange = newRange;
		// Code 17 matches the line color encoder in setEncoder and the line color range in
		// getDataRange.
		fireRangeEvent((byte)17, oldRange, newRange);
	}

	protected void updateLineRange() {

		DataRange newRange = null;
		DataRange oldRange = lineRange;

		if (lineVar != null) {
			int num = numericLine? lineVar.getValueCount(): lineVar.getUniqueValueCount();
			if (num > 0) {
				if (numericLine)
					newRange = makeContinuousRange((NumericVariable)lineVar);
				else
					newRange = makeDiscreteRange((StringVariable)lineVar, num);
				newRange.setLabel(lineVar.getLabel());
			}
			else
				newRange = null;
		}

		lineRange = newRange;
		// Code 15 matches the line encoder and line range.
		fireRangeEvent((byte)15, oldRange, newRange);
	}
	
	protected void updateFillPatternColorRange() {

		DataRange newRange = null;
		DataRange oldRange = fillPatternColorRange;

		if (fillPatternColorVar != null) {
			// Fill pattern color is always treated as categories: unique values are counted and a
			// discrete range is built.
			int num = fillPatternColorVar.getUniqueValueCount();
			if (num > 0) {
					newRange = makeDiscreteRange((StringVariable)fillPatternColorVar, num);
				newRange.setLabel(fillPatternColorVar.getLabel());
			}
			else
				newRange = null;
		}

		fillPatternColorRange = newRange;
		// Code 22 is the dimension setEncoder uses for the fill pattern color encoder.
		fireRangeEvent((byte)22, oldRange, newRange);
	}
	
	protected void updateFillPatternRange() {

		DataRange newRange = null;
		DataRange oldRange = fillPatternRange;

		if (fillPatternVar != null) {
			int num = fillPatternVar.getUniqueValueCount();
			if (num > 0) {
				newRange = makeDiscreteRange((StringVariable)fillPatternVar, num);
				newRange.setLabel(fillPatternVar.getLabel());
			}
			else
				newRange = null;
		}

		fillPatternRange = newRange;
		// Code 21 is the fill pattern encoder's dimension in setEncoder.
		fireRangeEvent((byte)21, oldRange, newRange);
	}

	/**
	 * A limit column takes precedence over a constant: a present but empty column gives null even
	 * if a constant was set. Without a column, a constant such as setXUpperLimit(5) yields
	 * ContinuousRange(5, 5), a single-point range that getDataRange can still union with the lower
	 * limit.
	 */
	protected void updateXUpperLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = xUpperLimitRange;

		if (xUpperLimitVar != null) {
			int num = xUpperLimitVar.getValueCount();
			if (num > 0) {
				// Limit columns are always turned into continuous ranges; the union-across-pages
				// choice follows the X axis setting.
				newRange = makeContinuousRange((NumericVariable)xUpperLimitVar, Roles.XULIMIT, !xUnionAllPages);
				newRange.setLabel(xUpperLimitVar.getLabel());
			}
		}
		else if (! Double.isNaN(xUpperLimitValue))
			newRange = new ContinuousRange(xUpperLimitValue, xUpperLimitValue);

		setFormat( newRange, Roles.XULIMIT );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		xUpperLimitRange = newRange;
		// Codes 11 to 14 are the upper and lower limit dimensions for X and Y, matching
		// getDataRange and getEncoder.
		fireRangeEvent((byte)11, oldRange, newRange);
	}

	protected void updateXLowerLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = xLowerLimitRange;

		if (xLowerLimitVar != null) {
			int num = xLowerLimitVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange((NumericVariable)xLowerLimitVar, Roles.XLLIMIT, !xUnionAllPages);
				newRange.setLabel(xLowerLimitVar.getLabel());
			}
		}
		else if (!Double.isNaN(xLowerLimitValue))
			newRange = new ContinuousRange(xLowerLimitValue, xLowerLimitValue);

		setFormat(newRange, Roles.XLLIMIT);

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		xLowerLimitRange = newRange;
		fireRangeEvent((byte)12, oldRange, newRange);
	}

	/**
	 * Same precedence as the X limits: the column first, then the constant, else null.
	 */
	protected void updateYUpperLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = yUpperLimitRange;

		if (yUpperLimitVar != null) {
			int num = yUpperLimitVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange((NumericVariable)yUpperLimitVar, Roles.YULIMIT, !yUnionAllPages);
				newRange.setLabel(yUpperLimitVar.getLabel());
			}
		}
		else if (!Double.isNaN(yUpperLimitValue))
			newRange = new ContinuousRange(yUpperLimitValue, yUpperLimitValue);

		setFormat( newRange, Roles.YULIMIT );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		yUpperLimitRange = newRange;
		fireRangeEvent((byte)13, oldRange, newRange);
	}

	protected void updateYLowerLimitRange() {

		DataRange newRange = null;
		DataRange oldRange = yLowerLimitRange;

		if (yLowerLimitVar != null) {
			int num = yLowerLimitVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange((NumericVariable)yLowerLimitVar, Roles.YLLIMIT, !yUnionAllPages);
				newRange.setLabel(yLowerLimitVar.getLabel());
			}
		}
		else if (!Double.isNaN(yLowerLimitValue))
			newRange = new ContinuousRange(yLowerLimitValue, yLowerLimitValue);

		setFormat( newRange, Roles.YLLIMIT );

		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;

		yLowerLimitRange = newRange;
		fireRangeEvent((byte)14, oldRange, newRange);

	}

	/**
	* Returns the requested range object.
	*/
	@Override
	public DataRange getDataRange(byte dimension) {
		
		// Dimensions 1 and 2 depend on the orientation: the axis carrying the values returns its
		// value range, the other axis returns the union of its upper and lower limit ranges.
		ContinuousRange cr = null;

		switch (dimension) {	    
			case 1:                    
				if (yDirection)	    
					return xRange;    
				// Both limit ranges must exist; with only one of them the switch breaks and null
				// is returned for this axis.
				if ((xUpperLimitRange != null) && (xLowerLimitRange != null)) {
					double min = ((ContinuousRange)xUpperLimitRange).getMin();
					double max = ((ContinuousRange)xUpperLimitRange).getMax();
				    // A new range is built from the upper limit's bounds so the union below does
				    // not modify xUpperLimitRange itself. Example: upper [2, 8] and lower [1, 6]
				    // give [1, 8].
				    cr = new ContinuousRange(min, max);
					cr.union(xLowerLimitRange);
					// Label and format come from the upper limit range when it has them, otherwise
					// from the lower one.
					String label = (xUpperLimitRange.getLabel() != null? xUpperLimitRange.getLabel() : xLowerLimitRange.getLabel());
					cr.setLabel(label);
					SASFormat format = (xUpperLimitRange.getFormat() != null? xUpperLimitRange.getFormat() : xLowerLimitRange.getFormat());
					cr.setFormat(format);
				    return cr;
				}
				break;
			case 2:                    
				if (!yDirection)	    
					return yRange;
				// Y counterpart, used when the band runs along x and yDirection is false.
				if ((yUpperLimitRange != null) && (yLowerLimitRange != null)) {
					double min = ((ContinuousRange)yUpperLimitRange).getMin();
					double max = ((ContinuousRange)yUpperLimitRange).getMax();
					cr = new ContinuousRange(min, max);
					cr.union(yLowerLimitRange);
					String label = (yUpperLimitRange.getLabel() != null? yUpperLimitRange.getLabel() : yLowerLimitRange.getLabel());
					cr.setLabel(label);
					SASFormat format = (yUpperLimitRange.getFormat() != null? yUpperLimitRange.getFormat() : yLowerLimitRange.getFormat());
					cr.setFormat(format);
					return cr;
				}
				break;
			// Limit ranges are also served directly under codes 11 to 14; the fill pattern codes
			// 21 and 22 fall through to the final null.
			case 11:                    
				return xUpperLimitRange;
			case 13:                    
				return yUpperLimitRange;
			case 12:                    
				return xLowerLimitRange;
			case 14:                    
				return yLowerLimitRange;
			case 4:                    
				return fillColorRange;
			case 15:                    
				return lineRange;
			case 17:                    
				return lineColorRange;
			}
		return null;
	}

	//==========================================================================//
	// Member methods that execute drawing and selecting.
	//==========================================================================//

	/**
	 * Sets the display channel by creating a new network root on it.
	 */
	@Override
	public void setChannel(Channel channel) {
		// Any previous root and its elements are dropped; networkRoot2 and the highlight root are
		// later created on this root's channel inside connectNetwork.
		networkRoot = new NetworkRoot(channel);
	}

	/**
	* Draw this object.
	*/
	@Override
	public void draw(Graphics g) {
		// Nothing is drawn before setChannel has created the root.
		if (networkRoot == null)
			return;
		Channel channel = networkRoot.getChannel();
		// A failed rebuild (missing encoder, mismatched value map or no ranges) returns without
		// drawing and leaves needConnect true, so the next draw tries again.
		if (needConnect)
			if (!connectNetwork())
				return;
 		
		networkRoot.draw(channel, false);
	}

	/**
	* Draw this object without clipping
	*/
	@Override
	public void drawNoneClipped(Graphics g) {
		// networkRoot2 exists only after connectNetwork built boundary curve labels, so this draws
		// nothing until then.
		if (networkRoot2 == null)
			return;
		Channel channel = networkRoot2.getChannel();
		if (needConnect)
			if (!connectNetwork())
				return;

		networkRoot2.draw(channel, false);
	}

	/**
	* Draw this object in selection mode.
	*/
	@Override
	public void select() {
		if (networkRoot == null)
			return;
		// Selection mode never triggers a rebuild; it waits until a regular draw has connected the
		// network.
		if (needConnect)
			return;
		Channel channel = networkRoot.getChannel();
		// The true flag asks the root to draw in selection mode rather than for display.
		networkRoot.draw(channel, true);
	}

	//==========================================================================//
	// Encoder set method.
	//==========================================================================//

	/**
	* Sets the encoder that is associated with the specified variable field.
	*/
	@Override
	public void setEncoder(byte dimension, Encoder encoder) {

		// instanceof is false for null, so a null encoder is ignored and cannot clear a stored
		// one; past this test the encoder is known to be non-null.
		if (dimension == 1) {
			if (!(encoder instanceof PositionEncoder)) 
				return;
			// An encoder equal to the stored one returns early and leaves needConnect untouched.
			if (encoder != null && encoder.equals(xEncoder)) 
				return;
		    xEncoder = (PositionEncoder)encoder;
	    }
	    else if (dimension == 2) {
			if (!(encoder instanceof PositionEncoder)) 
				return;
			if (encoder != null && encoder.equals(yEncoder)) 
				return;
		    yEncoder = (PositionEncoder)encoder;
	    }
		else if (dimension == 4) {
			if (!(encoder instanceof ColorEncoder)) 
				return;
			if (encoder != null && encoder.equals(fillColorEncoder)) 
				return;
		    fillColorEncoder = (ColorEncoder)encoder;
	    }
		else if (dimension == 17) {
			if (!(encoder instanceof ColorEncoder)) 
				return;
			if (encoder != null && encoder.equals(lineColorEncoder)) 
				return;
		    lineColorEncoder = (ColorEncoder)encoder;
	    }
		
		else if (dimension == 15) {
			if (!(encoder instanceof LineEncoder)) 
				return;
			if (encoder != null && encoder.equals(lineEncoder)) 
				return;
			lineEncoder = (LineEncoder)encoder;
		}
		else if (dimension == 22) {
			if (!(encoder instanceof ColorEncoder)) 
				return;
			if (encoder != null && encoder.equals(fillPatternColorEncoder)) 
				return;
		    fillPatternColorEncoder = (ColorEncoder)encoder;
	    }
		else if (dimension == 21) {
			if (!(encoder instanceof FillPatternEncoder)) 
				return;
			if (encoder != null && encoder.equals(fillPatternEncoder)) 
				return;
			fillPatternEncoder = (FillPatternEncoder)encoder;
		}

		// Reached for every accepted encoder, and also for any dimension code not listed above.
		needConnect = true;
	}

	@Override
	public void setModel(CRD aModel) {       
		// connectVars must run before the range updates, since they read the variables and numeric
		// flags it sets.
		super.setModel(aModel);
		connectVars();
		updateXRange();
		updateYRange();
		updateFillColorRange();
		updateLineRange();
		updateLineColorRange();
		
		// The limit ranges follow the value ranges; each range update fires its own event.
		updateXUpperLimitRange();
		updateXLowerLimitRange();
		updateYUpperLimitRange();
		updateYLowerLimitRange();
	}





  @Override
  public boolean connectNetwork() {
    // At least one value range is needed; both are null when the model lacks the value columns or
    // they hold no usable data.
    if (xRange==null && yRange==null) return false;

    // Handle position
    if (xEncoder==null) return false;
    // The axis type picks the mapper class: a numeric X needs a continuous map, a categorical X a
    // string map; a mismatch aborts the build and leaves needConnect set.
    ValueMap map = xEncoder.getValueMap();
    if (numericX) {
      if (!(map instanceof ContinuousRangeToNumericMap)) return false;
      // The mapper is reused if it already has the right class; only its map is refreshed.
      if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) xvalueMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)map);
    } else {
      if (!(map instanceof StringToNumericMap)) return false;
      if (!(xvalueMapper instanceof StringToNumericMapper)) xvalueMapper = new StringToNumericMapper();
      ((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)map);
    }
    if (yEncoder==null) return false;
    map = yEncoder.getValueMap();
    if (numericY) {
      if (!(map instanceof ContinuousRangeToNumericMap)) return false;
      if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) yvalueMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)map);
    } else {
      if (!(map instanceof StringToNumericMap)) return false;
      if (!(yvalueMapper instanceof StringToNumericMapper)) yvalueMapper = new StringToNumericMapper();
      ((StringToNumericMapper)yvalueMapper).setMap((StringToNumericMap)map);
    }

    // These stay null unless the matching variable and encoder both exist; the null state later
    // decides between a per-value pipe and a constant property.
    ColorMapper fillColorMapper = null;
    ColorMapper lineColorMapper = null;
    NumericMapper lineWidthMapper = null;
    NumericMapper linePatternMapper = null;
    NumericMapper xUpperLimitMapper = null;
    NumericMapper xLowerLimitMapper = null;
    NumericMapper yUpperLimitMapper = null;
    NumericMapper yLowerLimitMapper = null;
    ColorMapper fillPatternColorMapper = null;

    StringToNumberMapper fillPatternMapper = null;
    StringToNumberMapper fillPatternWidthMapper = null;


    // Handle line style
    if (lineVar!=null && lineEncoder!=null) {
      HashMap lineStyleMap = null;
      LineAttrs[] lineStyles = null;
      // styleList maps a value string to its LineAttrs, while styleArray is the palette indexed by
      // group index.
      lineStyleMap = lineEncoder.styleList;
      lineStyles = lineEncoder.styleArray;

      // connectVars clears numericLine, so after setModel the string mapper branch is the one
      // used.
      if (numericLine) {
        lineWidthMapper = new DiscreteRangeToNumericMapper();
        linePatternMapper = new DiscreteRangeToNumericMapper();
        ((DiscreteRangeToNumericMapper)lineWidthMapper).input.connectFrom(((NumericVariable)lineVar).value);
        ((DiscreteRangeToNumericMapper)linePatternMapper).input.connectFrom(((NumericVariable)lineVar).value);
        ((DiscreteRangeToNumericMapper)lineWidthMapper).setReplaceMissingValues(true);
        ((DiscreteRangeToNumericMapper)linePatternMapper).setReplaceMissingValues(true);
      } else {
        // Both mappers read the same line variable; missing values are replaced and labeled rather
        // than dropped.
        lineWidthMapper = new StringToNumberMapper();
        linePatternMapper = new StringToNumberMapper();
        ((StringToNumberMapper)lineWidthMapper).input.connectFrom(((StringVariable)lineVar).value);
        ((StringToNumberMapper)linePatternMapper).input.connectFrom(((StringVariable)lineVar).value);
        ((StringToNumberMapper)lineWidthMapper).setReplaceMissingValues(true);
        ((StringToNumberMapper)linePatternMapper).setReplaceMissingValues(true);
        ((StringToNumberMapper)lineWidthMapper).setLabelMissingValues(true);
        ((StringToNumberMapper)linePatternMapper).setLabelMissingValues(true);
      }

      LineAttrs lineStyle;
      int obs;

      // One mapping entry per distinct line value; the missing category gets a replacement instead
      // of an entry.
      for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {
        if (lineVar !=null) {
          // Without a group index the style is looked up by value string; with one, the 1-based
          // index at the first observation of that value picks from styleArray, wrapping by
          // modulo. Example: index 7 with 5 styles gives idx 6, and 6 % 5 = 1 selects the second
          // style.
          if (gIndexVar==null) {
            try {
              String lval = ((StringVariable)lineVar).uniqueValue.getValue(i);
              lineStyle = (LineAttrs)lineStyleMap.get(lval);
            } catch (MissingValueException e) {
              // A missing unique value throws, so the missing category falls back to joinStyle.
              lineStyle = joinStyle;
            }
          } else {
            obs = ((StringVariable)lineVar).getFirstOccurringValueIndex(i);
            try {
              int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
              lineStyle = lineStyles[idx % lineStyles.length];
            } catch (MissingValueException e) {
              lineStyle = joinStyle;
            }
          }
        } else {
          lineStyle = joinStyle;
        }
        if (numericLine) {
          try {
            // Width always comes from joinStyle whatever the value; only the pattern varies per
            // value.
            double gval = ((NumericVariable)lineVar).uniqueValue.getValue(i);
            ((DiscreteRangeToNumericMapper)lineWidthMapper).add(gval, new Double(joinStyle.getWidth()));
            ((DiscreteRangeToNumericMapper)linePatternMapper).add(gval, new Double(lineStyle.getLinePattern()));
          } catch (MissingValueException e) {
            // For the missing category the mapper receives a replacement keyed by the kind of
            // missing value rather than an entry.
            MissingValues mv = e.getMissingValue();
            ((DiscreteRangeToNumericMapper)lineWidthMapper).setMissingReplacement(joinStyle.getWidth(), mv);
            ((DiscreteRangeToNumericMapper)linePatternMapper).setMissingReplacement(lineStyle.getLinePattern(), mv);
          }
        } else {
          try {
            String gval = ((StringVariable)lineVar).uniqueValue.getValue(i);
            ((StringToNumberMapper)lineWidthMapper).add(gval, new Double(joinStyle.getWidth()));
            ((StringToNumberMapper)linePatternMapper).add(gval, new Double(lineStyle.getLinePattern()));
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((StringToNumberMapper)lineWidthMapper).setMissingReplacement(joinStyle.getWidth(), mv);
            ((StringToNumberMapper)linePatternMapper).setMissingReplacement(lineStyle.getLinePattern(), mv);
          }
        }
      }
    }

    // Handle fill color
    Object fillColorPipe = null;
    // Fill colors follow the same scheme as line styles: a per-value map without a group index,
    // the indexed palette with one, and fillStyle when the value is missing.
    if (fillColorVar!=null && fillColorEncoder!=null) {
      HashMap fillColorMap = fillColorEncoder.colorList;
      Color[] fillColors = fillColorEncoder.colorArray;
      Color fc;
      int obs;

      if (numericFillColor) {
        fillColorPipe = new NumericToColorMapper();
        ((NumericToColorMapper)fillColorPipe).input.connectFrom(((NumericVariable)fillColorVar).value);
        ((NumericToColorMapper)fillColorPipe).setReplaceMissingValues(true);
      } else {
        fillColorPipe = new StringToColorMapper();
        ((StringToColorMapper)fillColorPipe).input.connectFrom(((StringVariable)fillColorVar).value);
        ((StringToColorMapper)fillColorPipe).setReplaceMissingValues(true);
      }

      for (int i = 0; i < fillColorVar.getUniqueValueCount(); i++) {
        if (fillColorVar!=null) {
          if (gIndexVar==null) {
            try {
              String fcval = ((StringVariable)fillColorVar).uniqueValue.getValue(i);
              fc = (Color)fillColorMap.get(fcval);
            } catch (MissingValueException e) {
              // Missing values fall back to the fill style's color with data transparency applied.
              fc = applyDataTransparency(fillStyle);
            }
          } else {
            obs = ((StringVariable)fillColorVar).getFirstOccurringValueIndex(i);
            try {
              int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
              // Palette colors take fillStyle's transparency, whereas the line colors below use
              // the default data transparency.
              fc = applyDataTransparency(fillColors[idx % fillColors.length],fillStyle.getTransparency());
            } catch (MissingValueException e) {
              fc = applyDataTransparency(fillStyle);
            }
          }
        } else {
          fc = applyDataTransparency(fillStyle);
        }

        if (numericFillColor) {
          try {
            double gval = ((NumericVariable)fillColorVar).uniqueValue.getValue(i);
            ((NumericToColorMapper)fillColorPipe).add(gval, fc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((NumericToColorMapper)fillColorPipe).setMissingReplacement(fc, mv);
          }
        } else {
          try {
            String gval = ((StringVariable)fillColorVar).uniqueValue.getValue(i);
            ((StringToColorMapper)fillColorPipe).add(gval, fc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((StringToColorMapper)fillColorPipe).setMissingReplacement(fc, mv);
          }
        }
      }
    }

    // Handle Line Color
    Object lineColorPipe = null;
    // Line colors mirror the fill color handling and fall back to joinStyle's color.
    if (lineColorVar!=null && lineColorEncoder!=null) {
      HashMap lineColorMap = lineColorEncoder.colorList;
      Color[] lineColors = lineColorEncoder.colorArray;
      Color lc;
      int obs;

      if (numericLineColor) {
        lineColorPipe = new NumericToColorMapper();
        ((NumericToColorMapper)lineColorPipe).input.connectFrom(((NumericVariable)lineColorVar).value);
        ((NumericToColorMapper)lineColorPipe).setReplaceMissingValues(true);
      } else {
        lineColorPipe = new StringToColorMapper();
        ((StringToColorMapper)lineColorPipe).input.connectFrom(((StringVariable)lineColorVar).value);
        ((StringToColorMapper)lineColorPipe).setReplaceMissingValues(true);
      }

      for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {    
        if (lineColorVar !=null) {
          if (gIndexVar==null) {
            try {
              String lcval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
              lc = (Color)lineColorMap.get(lcval);
            } catch (MissingValueException e) {
              lc = applyDataTransparency(joinStyle.getColor());
            }
          } else {
            obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(i);
            try {
              int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
              lc = applyDataTransparency(lineColors[idx % lineColors.length]);
            } catch (MissingValueException e) {
              lc = applyDataTransparency(joinStyle.getColor());
            }
          }
        } else {
          lc = applyDataTransparency(joinStyle.getColor());
        }
        
        if (numericLineColor) {
          try {
            double gval = ((NumericVariable)lineColorVar).uniqueValue.getValue(i);
            ((NumericToColorMapper)lineColorPipe).add(gval, lc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((NumericToColorMapper)lineColorPipe).setMissingReplacement(lc, mv);
          }
        } else {
          try {
            String gval = ((StringVariable)lineColorVar).uniqueValue.getValue(i);
            ((StringToColorMapper)lineColorPipe).add(gval, lc);
          } catch (MissingValueException e) {
            MissingValues mv = e.getMissingValue();
            ((StringToColorMapper)lineColorPipe).setMissingReplacement(lc, mv);
          }
        }
      }
    }

    // Handle the fill pattern width and type mappers
    if (fillPatternVar!=null && fillPatternEncoder!=null) {
      // patternList maps value strings to Integer pattern codes; patternArray is the indexed
      // palette.
      int[] patterns = fillPatternEncoder.patternArray;
      HashMap patternMap = fillPatternEncoder.patternList;
      int pattern, obs;
      fillPatternMapper = new StringToNumberMapper();
      fillPatternWidthMapper = new StringToNumberMapper();
      fillPatternMapper.input.connectFrom(((StringVariable)fillPatternVar).value);
      fillPatternWidthMapper.input.connectFrom(((StringVariable)fillPatternVar).value);
      // Missing fill pattern values are both replaced and labeled, like the line style mappers.
      fillPatternMapper.setReplaceMissingValues(true);
      fillPatternMapper.setLabelMissingValues(true);
      fillPatternWidthMapper.setReplaceMissingValues(true);
      fillPatternWidthMapper.setLabelMissingValues(true);

      for (int i = 0; i<fillPatternVar.getUniqueValueCount(); i++) {
        if (gIndexVar==null) {
          try {
            String fpval = ((StringVariable)fillPatternVar).uniqueValue.getValue(i);
            // The map value is unboxed directly, so every value seen must have an entry in
            // patternList.
            pattern = ((Integer)patternMap.get(fpval)).intValue();
          } catch (MissingValueException e) {
            pattern = fillPatternStyle.getPattern();
          }
        } else {
          obs = ((StringVariable)fillPatternVar).getFirstOccurringValueIndex(i);
          try {
            int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
            pattern = patterns[idx % patterns.length];
          } catch (MissingValueException e) {
            pattern = fillPatternStyle.getPattern();
          }
        }
        try {
          String gval = ((StringVariable)fillPatternVar).uniqueValue.getValue(i);
          // Each value gets two numbers: the pattern width from FillPatternAttrs and the drawing
          // pattern code from BarOverlay.getGLFillPattern.
          fillPatternWidthMapper.add(gval, new Double(FillPatternAttrs.getPatternWidth(pattern)));
          fillPatternMapper.add(gval, new Double(BarOverlay.getGLFillPattern(pattern)));
        } catch (MissingValueException e) {
          fillPatternWidthMapper.setMissingReplacement(FillPatternAttrs.getPatternWidth(pattern), e.getMissingValue());
          fillPatternMapper.setMissingReplacement(BarOverlay.getGLFillPattern(pattern), e.getMissingValue());
        }
      }
    }

    // Handle the fill pattern color mapper
    fillPatternColorMapper = null;
    // Without a group index the encoder's own value map is used as is; with one, entries are built
    // per value from the indexed palette.
    if (fillPatternColorVar!=null && fillPatternColorEncoder!=null) {
      Color[] fcl;
      int obs;
      fcl = fillPatternColorEncoder.colorArray;
      map = fillPatternColorEncoder.getValueMap();
      StringToColorMapper stcm = new StringToColorMapper();
      fillPatternColorMapper = stcm;
      // The cast requires the fill pattern color variable to be a StringVectorVariable.
      stcm.input.connectFrom(((StringVectorVariable)fillPatternColorVar).value);
      stcm.setReplaceMissingValues(true);
      if (gIndexVar==null) {
        stcm.setMap((StringToColorMap)map);
      } else {
        for (int i = 0; i < fillPatternColorVar.getUniqueValueCount(); i++) {
          Color c;
          obs = ((StringVariable)fillPatternColorVar).getFirstOccurringValueIndex(i);
          try {
            int idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
            c = applyDataTransparency(fcl[idx % fcl.length]);
          } catch (MissingValueException e) {
            c = applyDataTransparency(fillPatternStyle.getColor());
          }
          try {
            String gval = ((StringVariable)fillPatternColorVar).uniqueValue.getValue(i);
            stcm.add(gval, c);
          } catch (MissingValueException e) {
            stcm.setMissingReplacement(c, e.getMissingValue());
          }
        }
      }
    }

    // Limit mappers: the x limits are used unless the band runs in the
    // y direction, in which case the y limits are used.
     
    // For the x limits...
    xUpperLimitMapper = null;
    // Limit mappers exist only on the axis that carries the limits; a limit column needs a
    // continuous map, otherwise the build fails.
    if (!yDirection) {
      if (xUpperLimitVar!=null && xEncoder!=null) {
        map = xEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        xUpperLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)xUpperLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }
    xLowerLimitMapper = null;
    if (!yDirection) { 
      if (xLowerLimitVar!=null && xEncoder!=null) {
        map = xEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        xLowerLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)xLowerLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }
    // For the y limits...
    yUpperLimitMapper = null;
    if (yDirection) {
      if (yUpperLimitVar!=null && yEncoder!=null) {
        map = yEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        yUpperLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yUpperLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }
    yLowerLimitMapper = null;
    if (yDirection) { 
      if (yLowerLimitVar!=null && yEncoder!=null) {
        map = yEncoder.getValueMap();
        if (!(map instanceof ContinuousRangeToNumericMap)) return false;
        yLowerLimitMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yLowerLimitMapper).setMap((ContinuousRangeToNumericMap)map);
      }
    }

    // Apply the encoders' formats to the value variables.
    SASFormat format;

    // The encoders' input formats are pushed onto the value variables so the variables format
    // values as the axes do.
    format = xEncoder.getInput().getFormat();
    if (format != null && xvalueVar != null)
      xvalueVar.setFormat(new GTKFormat(format));

    format = yEncoder.getInput().getFormat();
    if (format != null && yvalueVar != null)
      yvalueVar.setFormat(new GTKFormat(format));

    // Connect the x values and the y limits...
    if (yDirection) {
      // In the y direction only the X values and the Y limits get inputs; the Y value mapper stays
      // unconnected.
      if (numericX) {
        ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)xvalueVar).value);
      } else {
        ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)xvalueVar).value);
      }
      if (yUpperLimitMapper!=null) ((ContinuousRangeToNumericMapper)yUpperLimitMapper).input.connectFrom(((NumericVariable)yUpperLimitVar).value);
      if (yLowerLimitMapper!=null) ((ContinuousRangeToNumericMapper)yLowerLimitMapper).input.connectFrom(((NumericVariable)yLowerLimitVar).value);
    } else {
      // Connect the y values and the x limits...
      if (numericY) {
        ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)yvalueVar).value);
      } else {
        ((StringToNumericMapper)yvalueMapper).input.connectFrom(((StringVariable)yvalueVar).value);
      }
      if (xUpperLimitMapper!=null) ((ContinuousRangeToNumericMapper)xUpperLimitMapper).input.connectFrom(((NumericVariable)xUpperLimitVar).value);
      if (xLowerLimitMapper!=null) ((ContinuousRangeToNumericMapper)xLowerLimitMapper).input.connectFrom(((NumericVariable)xLowerLimitVar).value);
    }
    // Get the group and color variables...
    // Line Color
    if (lineColorVar!=null && lineColorPipe!=null) {
      // Each property either follows a per-value pipe or holds a constant built from joinStyle or
      // fillStyle.
      lineColor.connectFrom((ColorPipe)lineColorPipe);
    } else {
      lineColor.setValue(applyDataTransparency(joinStyle.getColor()));
    }
    // Line Pattern
    if (lineVar!=null && linePatternMapper!=null)
      linePattern.connectFrom(linePatternMapper);
    else
      linePattern.setValue(joinStyle.getLinePattern());
    // Fill Color
    if (fillColorVar!=null && fillColorPipe!=null) {
      fillColorP.connectFrom((ColorPipe)fillColorPipe);
    } else
      fillColorP.setValue(applyDataTransparency(fillStyle));

    // Handle the group...
    if (fillColorPipe == null && lineColorPipe == null && linePatternMapper == null && fillPatternColorMapper == null) {
      // The GROUP attribute variable is removed when none of the four per-value pipes exists,
      // leaving nothing for an attribute map to drive.
      removeAttrVar("GROUP");
    }
    DiscreteAttrMapper groupAttrMapper = hasAttrVar("GROUP") ? (DiscreteAttrMapper)getAttrVarMapper("GROUP") : null;

    if (groupAttrMapper!=null) {
      groupAttrMapper.setFillTransparency(getAttrTransparency(fillStyle));
      groupAttrMapper.setUseFillTransparency(useFillTransparency);
      groupAttrMapper.setLineTransparency(dataTransparency);
      // The GROUP attribute survives only when at least one of the four pipes exists, and each of
      // them requires its variable, so gVar is non-null here.
      Variable gVar = fillColorVar;
      if (gVar==null) gVar = lineColorVar;
      if (gVar==null) gVar = lineVar;
      if (gVar==null) gVar = fillPatternColorVar;

      groupAttrMapper.variable = ((StringVectorVariable)gVar).value;
      groupAttrMapper.fillColorMapper = (ColorMapper)fillColorPipe;
      // Without a line color pipe, the fill pattern color mapper stands in as the line color
      // source.
      groupAttrMapper.lineColorMapper = lineColorPipe!=null ? (ColorMapper)lineColorPipe 
          : fillPatternColorMapper;
      groupAttrMapper.linePatternMapper = linePatternMapper;
      // Registers an outline thickness pipe with joinStyle's width as the default; the width
      // property below follows it when useLineThickness is false.
      groupAttrMapper.addLineThicknessPipe("outline", joinStyle.getWidth());
      if (lineWidthMapper!=null) {
        groupAttrMapper.lineThicknessMapper = lineWidthMapper;
      }
    }

    // Line Width 
    if (!useLineThickness && groupAttrMapper!=null)
      lineWidth.connectFrom((IntegerPipe)groupAttrMapper.lineThickness.get("outline"));
    else if (lineVar!=null && lineWidthMapper!=null)
      lineWidth.connectFrom(lineWidthMapper);
    else
      lineWidth.setValue(joinStyle.getWidth());

    // Make fill pattern vars
    NumericProperty fillPatternWidth = new NumericProperty();
    // The fill pattern properties are created fresh on every rebuild, unlike the line and fill
    // properties held in fields.
    IntegerProperty fillPattern = new IntegerProperty();
    if (fillPatternVar!=null && fillPatternMapper!=null) {
      fillPattern.connectFrom(fillPatternMapper);
      fillPatternWidth.connectFrom(fillPatternWidthMapper);
    } else {
      int pattern = fillPatternStyle.getPattern();
      fillPattern.setValue(BarOverlay.getGLFillPattern(pattern));
      fillPatternWidth.setValue(FillPatternAttrs.getPatternWidth(pattern));
    }

    ColorProperty fillPatternColor = new ColorProperty();
    if (fillPatternColorVar!=null && fillPatternColorMapper!=null) {
      // With an attribute map, the pattern color follows its lineColor output, matching the mapper
      // assigned above.
      fillPatternColor.connectFrom(groupAttrMapper!=null ? groupAttrMapper.lineColor : fillPatternColorMapper);
    } else {
      fillPatternColor.setValue(applyDataTransparency(fillPatternStyle.getColor()));
    }

    // Clear the old network...
    networkRoot.removeAllElements();

    // Now make the new network...
    bandConnector = new BandConnector();
    // A new BandConnector replaces the previous one; the root was emptied just before, so rebuilds
    // do not stack connectors.
    bandConnector.setMissingGroupOn(missingGroupOn);
    bandConnector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
    bandConnector.setSubpixelRendering(subpixelRendering);
    bandConnector.setTailOn(tailOn);

    // In the y direction the X values give point positions and the two Y limits give the upper and
    // lower edges.
    if (yDirection) {
      bandConnector.setConnectionOrder(connectOrder==ORDER_BY_VALUES ? 0 : 1);
      // With numeric X and no Y limit columns both edges are constants, so only two x positions
      // are needed: the data minimum and maximum. Example: x data from 3 to 9 give a band spanning
      // 3 to 9 between the constant limits.
      if (numericX && yLowerLimitMapper==null && yUpperLimitMapper==null) {
        ContinuousRangeToNumericMapper xCMapper = null;

        xCMapper = new ContinuousRangeToNumericMapper();
        nvx = new NumericVector();
        double min = ((ContinuousRange)xRange).getMin();
        double max = ((ContinuousRange)xRange).getMax();
        if (extreme) {
          double xmin = xEncoder.getLowerLimit();
          double xmax = xEncoder.getUpperLimit();
          // getInverseValue turns the axis output limits back into data values, so the band
          // reaches the axis ends instead of the data ends.
          min = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmin);
          max = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmax);
          bandConnector.setTailOn(true);
        }
        nvx.addValue(min);
        nvx.addValue(max);
        xCMapper.input.connectFrom(nvx);
        // The temporary mapper shares the value mapper's map, so both convert values identically.
        xCMapper.shareMap((ContinuousRangeToNumericMapper)xvalueMapper);
        bandConnector.pointX.connectFrom(xCMapper);
      } else if (!numericX && extreme && yLowerLimitMapper==null && yUpperLimitMapper==null) {
        NumericVector nv = new NumericVector();
        nv.addValue(xEncoder.getLowerLimit());
        nv.addValue(xEncoder.getUpperLimit());
        bandConnector.pointX.connectFrom(nv);
        bandConnector.setTailOn(true);
      } else {
        bandConnector.pointX.connectFrom(xvalueMapper);
      }
      if (yUpperLimitMapper!=null) {
        bandConnector.upperPointY.connectFrom(yUpperLimitMapper);
      } else {
        // Without an upper limit column the constant goes through a mapper with a fixed input
        // value, so the edge is mapped like data.
        ContinuousRangeToNumericMapper yCMapper = null;

        yCMapper = new ContinuousRangeToNumericMapper();
        yCMapper.input.setValue(yUpperLimitValue);
        yCMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        bandConnector.upperPointY.connectFrom(yCMapper);
      }
      if (yLowerLimitMapper!=null) {
        bandConnector.lowerPointY.connectFrom(yLowerLimitMapper);
      } else {
        ContinuousRangeToNumericMapper yCMapper = null;

        yCMapper = new ContinuousRangeToNumericMapper();
        yCMapper.input.setValue(yLowerLimitValue);
        yCMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        bandConnector.lowerPointY.connectFrom(yCMapper);
      }

      // Extend the band to the x axis limits and turn the tail on.
      if (extreme && numericX) {
        double xmin = xEncoder.getLowerLimit();
        double xmax = xEncoder.getUpperLimit();
        double min = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmin);
        double max = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmax);
        double[] bandRange = {min, max};

        bandConnector.setBandRange(bandRange);
        bandConnector.setTailOn(true);
      }
    } else {
      // With the band running along x, the Y values position the points and the X limits give the
      // edges; connection order 2 takes the place of 1.
      bandConnector.setConnectionOrder(connectOrder==ORDER_BY_VALUES ? 0 : 2);
      // Handle the y values...
      if (numericY && xLowerLimitMapper==null && xUpperLimitMapper==null) {
        ContinuousRangeToNumericMapper yCMapper = null;

        yCMapper = new ContinuousRangeToNumericMapper();
        nvy = new NumericVector();
        double min = ((ContinuousRange)yRange).getMin();
        double max = ((ContinuousRange)yRange).getMax();
        if (extreme) {
          double ymin = yEncoder.getLowerLimit();
          double ymax = yEncoder.getUpperLimit();
          min = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymin);
          max = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymax);
          bandConnector.setTailOn(true);
        }
        nvy.addValue(min); 
        nvy.addValue(max);
        yCMapper.input.connectFrom(nvy);
        yCMapper.shareMap((ContinuousRangeToNumericMapper)yvalueMapper);
        bandConnector.pointY.connectFrom(yCMapper);
      } else if (!numericY && extreme && xLowerLimitMapper==null && xUpperLimitMapper==null) {
        NumericVector nv = new NumericVector();
        nv.addValue(yEncoder.getLowerLimit());
        nv.addValue(yEncoder.getUpperLimit());
        bandConnector.pointY.connectFrom(nv);
        bandConnector.setTailOn(true);
      } else {
        bandConnector.pointY.connectFrom(yvalueMapper);
      }
      if (xUpperLimitMapper!=null) {
        bandConnector.upperPointX.connectFrom(xUpperLimitMapper);
      } else {
        ContinuousRangeToNumericMapper xCMapper = null;

        xCMapper = new ContinuousRangeToNumericMapper();
        xCMapper.input.setValue(xUpperLimitValue);
        xCMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        bandConnector.upperPointX.connectFrom(xCMapper);
      }
      if (xLowerLimitMapper!=null) {
        bandConnector.lowerPointX.connectFrom(xLowerLimitMapper);
      } else {
        ContinuousRangeToNumericMapper xCMapper = null;

        xCMapper = new ContinuousRangeToNumericMapper();
        xCMapper.input.setValue(xLowerLimitValue);
        xCMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        bandConnector.lowerPointX.connectFrom(xCMapper);
      }
      // Extend the band to the y axis limits and turn the tail on.
      if (extreme && numericY) {
        double ymin = yEncoder.getLowerLimit();
        double ymax = yEncoder.getUpperLimit();
        double min = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymin);
        double max = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymax);
        double[] bandRange = {min, max};

        bandConnector.setBandRange(bandRange);
        bandConnector.setTailOn(true);
      }
    }

    // Assigns the field, not a local: with no group column, the first of line color, fill color
    // and line variable becomes groupVar from now on, and later calls see that value.
    if (groupVar==null) groupVar = lineColorVar!=null ? lineColorVar : 
        fillColorVar!=null ? fillColorVar : lineVar;
    if (groupVar!=null) {
      // Groups are compared through formatted strings for both string and numeric group variables.
      if (groupVar instanceof StringVariable)
        bandConnector.stringGroup.connectFrom(((StringVariable)groupVar).formattedValue);
      else
        bandConnector.stringGroup.connectFrom(((NumericVariable)groupVar).formattedValue);
    }
    // The pattern inputs are connected only when patterns are on; otherwise the connector just
    // receives the off flag.
    bandConnector.fillPatternOn.setValue(fillPatternOn);
    if (fillPatternOn) {
      bandConnector.fillPatternType.connectFrom(fillPattern);
      bandConnector.fillPatternWidth.connectFrom(fillPatternWidth);
      bandConnector.fillPatternColor.connectFrom(fillPatternColor);
      bandConnector.fillPatternScaleFactor.setValue(StatGraph.dataDPIScaleFactor);
    }
    // With an attribute map, each input follows the map's output only where a per-value pipe was
    // built; otherwise it keeps the constant property.
    if (groupAttrMapper!=null) {
      ColorPipe lcp = (lineColorPipe==null) ? lineColor : groupAttrMapper.lineColor;
      bandConnector.color.connectFrom(lcp);
      ColorPipe fcp = (fillColorPipe==null) ? fillColorP : groupAttrMapper.fillColor;
      bandConnector.fillColor.connectFrom(fcp);
      IntegerPipe lpp = (linePatternMapper==null) ? linePattern : groupAttrMapper.linePattern;
      bandConnector.linePattern.connectFrom(lpp);
    } else {
      bandConnector.color.connectFrom(lineColor);
      bandConnector.fillColor.connectFrom(fillColorP);
      bandConnector.linePattern.connectFrom(linePattern);
    }
    bandConnector.fillOn.setValue(fillOn);
    bandConnector.lineWidth.connectFrom(lineWidth);
    bandConnector.lineOn.setValue(joinVisible);
    bandConnector.setStepJoin(stepJoinVisible);
    // Swap join types 1 and 2 when the x axis is reversed.
    int jt = joinType;
    // Example: STEP_LEFT on a reversed x axis is sent as STEP_RIGHT, and STEP_RIGHT as STEP_LEFT;
    // LINE and STEP_CENTER pass unchanged.
    if (xEncoder.isReversed()) {
      if (joinType == STEP_LEFT) {
        jt = STEP_RIGHT;
      } else if (joinType == STEP_RIGHT) {
        jt = STEP_LEFT;
      }
    }
    bandConnector.setJoinType(jt);
    bandConnector.selectEnabled.setValue(selectable);
    // The probe built in connectVars is attached as user data of the connector.
    bandConnector.setUserData(probe);
    // Missing observations are not skipped by the connector.
    bandConnector.setSkipMissingOn(false);
    bandConnector.setSVGRender(StatGraph.VGF);
    // The connector becomes the root's element; the label elements below are added after it.
    networkRoot.addElement(bandConnector);

    // Point curve labels take precedence over boundary curve labels; they need pclLayout and the
    // variables built by createPointCurveLabelVariables.
    if (isPointCurveLabeled()) {
      pointCurveLabel = new RasterLabel();
      networkRoot.addElement(pointCurveLabel);
      // Marker size is two points scaled by the data DPI factor and truncated, giving 2 at factor
      // 1 and 3 at factor 1.5.
      pclLayout.setMarkerSize((int)(2.0*StatGraph.dataDPIScaleFactor));
      FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
      pclLayout.setFontMetrics(fm);
  
      pclLayout.label.connectFrom(((StringVariable)pointCurveLabelVar).formattedValue);
      NumericArrayVector candidate = new NumericArrayVector();
      int candidateValue = 0;
      Object[] group = twoObservations.keySet().toArray();
      // Cached candidates from getPointCurveLabelMargin are reused; otherwise the candidate is
      // computed from the label's two points. Since twoObservations keeps insertion order,
      // group[i] is the entry created together with label i.
      for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
        candidateValue = (candidates!=null) ? candidates[i] 
            : ScatterOverlay.getCurveCandidate(xvalueMapper, yvalueMapper, (Object[])twoObservations.get(group[i]), curveLabelPosition, (joinType==STEP_CENTER));
        candidate.addValue(new double[]{candidateValue});
      }
      pclLayout.candidate.connectFrom(candidate);
  
      NumericMapper xMapper, yMapper;
      // The mapper class follows the encoder's map class rather than the numeric flag.
      if (xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
        xMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVectorVariable)pointCurveXVar).value); 
      } else {
        xMapper = new StringToNumericMapper();
        ((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
        ((StringToNumericMapper)xMapper).input.connectFrom(((StringVectorVariable)pointCurveXVar).value);
      }
      if (yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
        yMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVectorVariable)pointCurveYVar).value);
      } else {
        yMapper = new StringToNumericMapper();
        ((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
        ((StringToNumericMapper)yMapper).input.connectFrom(((StringVectorVariable)pointCurveYVar).value);
      }

      pclLayout.x.connectFrom(xMapper);
      pclLayout.y.connectFrom(yMapper);

      ColorVector cv = null;
      int gindex;      
      // Label colors prefer the line color variable; fill colors are used only when the join line
      // is hidden.
      if (lineColorVar!=null && lineColorPipe!=null) {
        cv = new ColorVector();
        HashMap lineColorMap = lineColorEncoder.colorList;
        Color[] lineColorArray = lineColorEncoder.colorArray;
        String v;
        Color c;
        int i, obs, idx, n = pointCurveColorVar.getValueCount();
        try {
          for (i=0; i<n; i++) {
            v = ((StringVariable)pointCurveColorVar).value.getValue(i);
            // Per value: an attribute map color first, then the indexed palette when a group index
            // exists, else the encoder's color table.
            if (hasAttrVar("GROUP") && (c = groupAttrMapper.getLineColor(v))!=null) {
              cv.addValue(applyDataTransparency(c));
            } else if (gIndexVar!=null) {
              gindex = ScatterOverlay.getUniqueValueIndex(lineColorVar, v);
              obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(gindex);
              Color c1;
              try {
                idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                c1 = applyDataTransparency(lineColorArray[idx % lineColorArray.length]);
              } catch (MissingValueException e) {
                c1 = applyDataTransparency(joinStyle.getColor());
              }
              cv.addValue(c1);
            } else {
              cv.addValue((Color)lineColorMap.get(v));
            }
          }
        } catch (MissingValueException e) {}
      } else if (!joinVisible && fillColorVar!=null && fillColorPipe!=null) {
        cv = new ColorVector();
        HashMap fillColorMap = fillColorEncoder.colorList;
        Color[] fillColorArray = fillColorEncoder.colorArray;
        String v;
        Color c;
        int i, obs, idx, n = pointCurveColorVar.getValueCount();  
        try {
          for (i=0; i<n; i++) {
            v = ((StringVariable)pointCurveColorVar).value.getValue(i);
            if (hasAttrVar("GROUP") && (c = groupAttrMapper.getFillColor(v))!=null) {
              cv.addValue(applyDataTransparency(c));
            } else if (gIndexVar!=null) {
              gindex = ScatterOverlay.getUniqueValueIndex(fillColorVar, v);
              obs = ((StringVariable)fillColorVar).getFirstOccurringValueIndex(gindex);
              Color c1;
              try {
                idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                c1 = applyDataTransparency(fillColorArray[idx % fillColorArray.length]);
              } catch (MissingValueException e) {
                c1 = applyDataTransparency(fillStyle.getColor());
              }
              cv.addValue(c1);
            } else {
              cv.addValue((Color)fillColorMap.get(v));
            }
          }
        } catch (MissingValueException e) {}
      }

      // Color precedence: the explicit style color, then per-label colors, then the join line
      // color, else the fill color.
      if (useCurveLabelColor) {
        pointCurveLabel.color.setValue(curveLabelStyle.getColor());
      } else if (cv!=null) {
        pointCurveLabel.color.connectFrom(cv);
      } else if (joinVisible) {
        pointCurveLabel.color.setValue(applyDataTransparency(joinStyle.getColor()));
      } else {
        pointCurveLabel.color.setValue(applyDataTransparency(fillStyle.getColor()));
      }
      pointCurveLabel.fontName.setValue(curveLabelStyle.getFont().getName());
      pointCurveLabel.fontSize.setValue(curveLabelStyle.getFont().getSize());
      pointCurveLabel.fontStyle.setValue(curveLabelStyle.getFont().getStyle());

      // The horizontal offset depends on the layout's alignment and the number of labels; the
      // vertical position comes straight from the layout.
      pointCurveLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(pclLayout.xpos, pclLayout.hAlign, pointCurveLabelVar.getValueCount()));
      pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);

      pointCurveLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(pclLayout.hAlign));
      pointCurveLabel.verticalJustification.connectFrom(pclLayout.vAlign);
      pointCurveLabel.string.connectFrom(pclLayout.adjustedLabel);

    } else if (isCurveLabeled()) {
      ColorVector cv = null;
      String[] cLabels;
      Object[] xEnds, yEnds;
      Variable xEndVar, yEndVar;
      Variable[] curveLabelVars = null;

      // Builds an array of one or two label variables, upper before lower.
      if (curveUpperLabelVar!=null && curveLowerLabelVar!=null) {
        curveLabelVars = new Variable[] {curveUpperLabelVar, curveLowerLabelVar};
      } else if (curveUpperLabelVar!=null) {
        curveLabelVars = new Variable[] {curveUpperLabelVar};
      } else if (curveLowerLabelVar!=null) {
        curveLabelVars = new Variable[] {curveLowerLabelVar};
      }

      if (curveLabelVars!=null) {
        int n = curveLabelVars.length;
        // Each label variable gets one slot per distinct group, so there are n times nCurves
        // slots.
        int nCurves = groupVar.getUniqueValueCount();
        cLabels = new String[n*nCurves];
        xEnds = new Object[n*nCurves];
        yEnds = new Object[n*nCurves];
        Variable var,bandLimitVars;
        String[] groups = null;

        // The variable that groups end points, and later colors labels, matches the label color
        // source: line color, then fill color when the join line is hidden, else the group
        // variable.
        var = (lineColorVar!=null 
              ? lineColorVar
              : (!joinVisible && fillColorVar!=null
                  ? fillColorVar
                  : groupVar));
        // With X values each label variable pairs with its Y limit column; offset i*nCurves puts
        // upper labels first. Example: 3 groups and two label variables fill slots 0 to 2 for
        // upper and 3 to 5 for lower.
        if (xvalueVar!=null) {
          for (int i = 0; i < n; i++) {
            bandLimitVars = (curveLabelVars[i]==curveUpperLabelVar ? yUpperLimitVar : yLowerLimitVar);
            groups = getCurveEndPoints(var, i*nCurves, (StringVectorVariable)curveLabelVars[i], xvalueVar, (NumericVectorVariable)bandLimitVars, 
                cLabels, xEnds, yEnds, curveLabelPosition);
          }
        } else {
          for (int i = 0; i < n; i++) {
            bandLimitVars = (curveLabelVars[i]==curveUpperLabelVar ? xUpperLimitVar : xLowerLimitVar);
            groups = getCurveEndPoints(var, i*nCurves, (StringVectorVariable)curveLabelVars[i], (NumericVectorVariable)bandLimitVars, 
                  yvalueVar, cLabels, xEnds, yEnds, curveLabelPosition);
          }
        }

        if (lineColorVar!=null && lineColorPipe!=null) {
          cv = new ColorVector();
          HashMap lineColorMap = lineColorEncoder.colorList;
          Color[] lineColorArray = lineColorEncoder.colorArray;
          int gindex, obs, idx;
          Color c;

          // Colors are added once per label variable so the color vector lines up with the
          // n*nCurves label slots.
          for (int t=0; t<n; t++) {
            for (int i=0; i<groups.length; i++) {
              if (hasAttrVar("GROUP") && (c = groupAttrMapper.getLineColor(groups[i]))!=null) {
                cv.addValue(applyDataTransparency(c));
              } else if (gIndexVar!=null) {
                gindex = ScatterOverlay.getUniqueValueIndex(lineColorVar, groups[i]);
                obs = ((StringVariable)lineColorVar).getFirstOccurringValueIndex(gindex);
                Color c1;
                try {
                  idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                  c1 = applyDataTransparency(lineColorArray[idx % lineColorArray.length]);
                } catch (MissingValueException e) {
                  c1 = applyDataTransparency(joinStyle.getColor());
                }
                cv.addValue(c1);
              } else {
                cv.addValue((Color)lineColorMap.get(groups[i]));
              }
            }
          }
        } else if (!joinVisible && fillColorVar!=null && fillColorPipe!=null) {
          cv = new ColorVector(); 
          HashMap fillColorMap = fillColorEncoder.colorList;
          Color[] fillColorArray = fillColorEncoder.colorArray;
          int gindex, obs, idx;
          Color c;

          for (int t=0; t<n; t++) {
            for (int i=0; i<groups.length; i++) {
              if (hasAttrVar("GROUP") && (c = groupAttrMapper.getFillColor(groups[i]))!=null) {
                cv.addValue(applyDataTransparency(c));
              } else if (gIndexVar!=null) {
                gindex = ScatterOverlay.getUniqueValueIndex(fillColorVar, groups[i]);
                obs = ((StringVariable)fillColorVar).getFirstOccurringValueIndex(gindex);
                Color c1;
                try {
                  idx = (int)((NumericVariable)gIndexVar).value.getValue(obs)-1;
                  c1 = applyDataTransparency(fillColorArray[idx % fillColorArray.length]);
                } catch (MissingValueException e) {
                  c1 = applyDataTransparency(fillStyle.getColor());
                }
                cv.addValue(c1);
              } else {
                cv.addValue((Color)fillColorMap.get(groups[i]));
              }
            }
          }
        }
      } else {
        // Constant label strings use two slots: upper at 0, lower at 1.
        cLabels = new String[2];
        xEnds = new Object[2];
        yEnds = new Object[2];
        cLabels[0] = curveUpperLabelString;
        cLabels[1] = curveLowerLabelString;
        if (curveLabelSplit) {
          cLabels = splitCurveLabels(cLabels);
        }
        getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
      }
      StringVectorVariable clVar = new StringVectorVariable();
      clVar.connectFrom(cLabels);

      NumericMapper clXMapper = null;
      NumericMapper clYMapper = null;
      // End points are held as Objects; they become numeric or string vector variables according
      // to the axis type, then pass through a mapper using the encoder's map.
      if (numericX) {
        xEndVar = new NumericVectorVariable();
        ((NumericVectorVariable)xEndVar).connectFrom(ScatterOverlay.objects2doubles(xEnds));
        clXMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)clXMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)clXMapper).input.connectFrom(((NumericVectorVariable)xEndVar).value);
      } else {
        xEndVar = new StringVectorVariable();
        ((StringVectorVariable)xEndVar).connectFrom(ScatterOverlay.objects2strings(xEnds));
        clXMapper = new StringToNumericMapper();
        ((StringToNumericMapper)clXMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
        ((StringToNumericMapper)clXMapper).input.connectFrom(((StringVectorVariable)xEndVar).value);
      }
      if (numericY) {
        yEndVar = new NumericVectorVariable();
        ((NumericVectorVariable)yEndVar).connectFrom(ScatterOverlay.objects2doubles(yEnds));
        clYMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)clYMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
        ((ContinuousRangeToNumericMapper)clYMapper).input.connectFrom(((NumericVectorVariable)yEndVar).value);
      } else {
        yEndVar = new StringVectorVariable();
        ((StringVectorVariable)yEndVar).connectFrom(ScatterOverlay.objects2strings(yEnds));
        clYMapper = new StringToNumericMapper();
        ((StringToNumericMapper)clYMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
        ((StringToNumericMapper)clYMapper).input.connectFrom(((StringVectorVariable)yEndVar).value);
      }
  
      RasterLabel boundaryLabel = new RasterLabel();
      // networkRoot2 is recreated on every rebuild, on the same channel as the main root.
      networkRoot2 = new NetworkRoot(networkRoot.getChannel());
      networkRoot2.addElement(boundaryLabel);

      clLayout.x.connectFrom(clXMapper);
      clLayout.y.connectFrom(clYMapper);
      clLayout.label.connectFrom(clVar.value);
      // The closest-axis cache filled by the margin passes steers which side the layout puts each
      // label on.
      clLayout.closestAxis.connectFrom(curveLabelClosestAxis);

      if (useCurveLabelColor) {
        clLayout.color.setValue(curveLabelStyle.getColor());
      } else if (cv!=null) {
        clLayout.color.connectFrom(cv);
      } else if (joinVisible) {
        clLayout.color.setValue(applyDataTransparency(joinStyle.getColor()));
      } else {
        clLayout.color.setValue(applyDataTransparency(fillStyle.getColor()));
      }

      // Transform, justification, text, color and angle of the boundary labels all follow the
      // layout's outputs.
      boundaryLabel.transform.translateX.connectFrom(makeCurveLabelXOffset(clLayout.xout, clLayout.hAlign, cLabels.length));
      boundaryLabel.transform.translateY.connectFrom(clLayout.yout);

      boundaryLabel.horizontalJustification.connectFrom(makeCurveLabelHJustification(clLayout.hAlign));
      boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);

      boundaryLabel.string.connectFrom(clLayout.labelOut);
      boundaryLabel.color.connectFrom(clLayout.labelColor);
      Font fnt = curveLabelStyle.getFont();
      boundaryLabel.fontName.setValue(fnt.getFamily());
      boundaryLabel.fontStyle.setValue(fnt.getStyle());
      boundaryLabel.fontSize.setValue(fnt.getSize());
      boundaryLabel.angle.connectFrom(clLayout.angle);
    }

    // Put the highlight network...
    if (isHighlight()) connectHighlightNetwork();
    // Cleared only after the full build succeeds; every early false return leaves it set.
    needConnect = false;
    return true;
  }



    /**
     * Determine a suggested amount (in points) that offset bounding boxes
     * should be pushed back during bounding box packing. This ensures that any
     * lines drawn over a category axis are seen over the packed item. Returns
     * the maximum of 5 and 2 times the maximum line thickness.
     * 
     * @param dimension
     *            the dimension
     * @return the suggested number of points that bounding box should use as an
     *         offset as a suggestion for bounding box push back during packing
     */
    public double getPreferredOffset(byte dimension) {
        double jw = joinStyle.getWidth();
        // The int cast applies before the multiplication. Example: width 3 gives 3*2-1 = 5, then
        // max(2*5, 5) returns 10; width 1 gives 1 and 5 is returned.
        jw = (int) jw * 2 - 1;
        double scale = 0.0;
        if (joinVisible) {
            scale = Math.max(scale, jw);
        }
        // With per-group thickness from the attribute map, the thickest group line can raise the
        // offset.
        if (!useLineThickness && hasAttrVar("GROUP")) {
            DiscreteAttrMapper attrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
            scale = Math.max(scale, attrMapper.getMaxLineThickness());
        }

        // scale stays 0 when the join line is hidden and no attribute thickness applies, giving
        // the floor of 5.
        if (scale != 0.0) {
            return Math.max(2.0 * scale, 5.0);
        } else {
            return 5.0;
        }
    }

    /*
     * Update the label margin with a given height for each label
     */
    private void updateLabelMargin(Insets labelMargin, String label,
            int axis, FontMetrics fm) {
        // Margins only grow: each side keeps the maximum over all labels, with 3 points of
        // padding.
        int tw = getTextWidth(fm, label);

        int th = getTextHeight(fm, label);

        // update label margin
        double ra = Math.toRadians(CurveGraph.rotationAngle);
        switch (axis) {
        case 0:   // bottom axes
            if (rotateXCurveLabels) {
                // A rotated label needs its width times sin(angle) plus half its height times
                // cos(angle). Example: at 90 degrees, width 40 and height 12 give 40 + 0 + 3 = 43.
                labelMargin.bottom = Math
                        .max(
                                labelMargin.bottom,
                                (int) (tw * Math.sin(ra) + 0.5 * th
                                        * Math.cos(ra))
                                        + 3);              
            } else {
                labelMargin.bottom = Math.max(labelMargin.bottom, th
                    + 3);
            }
            break;
        case 1: // top axes
            if (rotateX2CurveLabels) {
                labelMargin
                        .top = Math
                        .max(
                                labelMargin.top,
                                (int) (tw * Math.sin(ra) + 0.5 * th
                                        * Math.cos(ra))
                                        + 3);
            } else {
                labelMargin.top = Math.max(labelMargin.top, th
                        + 3);
            }
            break;
        case 2: // left axes
            // Labels on the left or right need only their width.
            labelMargin.left = Math.max(labelMargin.left, tw
                    + 3);
            break;
        case 3: // right axes
            labelMargin.right = Math.max(labelMargin.right, tw
                    + 3);
            break;
        } // else do nothing
        
    }

    /**
     * Read by updateLabelMargin; when set, labels on the bottom or top axis reserve their rotated
     * height instead of the plain text height.
     */
    private boolean rotateXCurveLabels = false;
    private boolean rotateX2CurveLabels = false;

    public void setRotateXCurveLabels(boolean b) {
        rotateXCurveLabels = b;
    }

    public void setRotateX2CurveLabels(boolean b) {
        rotateX2CurveLabels = b;
    }

    /*
     * Adds bounding boxes along the top and bottom of the plot for curve labels
     */
    public void addXBBoxes(ArrayList xb, ArrayList x2b) {

        // get coordinates of the four sides of the plotting region
        int xl = (int) (xEncoder.getOutputMin());
        // The plot rectangle in output coordinates is split into partitions that decide the
        // closest axis for each label.
        int xu = (int) (xEncoder.getOutputMax());
        int yl = (int) (yEncoder.getOutputMin());
        int yu = (int) (yEncoder.getOutputMax());
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);

        // initialize polygons for storing parition points
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();
        // get partition points
        CurveGraph.getPartitions(bounds, px, px2, py, py2);

        // Label sources are gathered exactly as in getLabelMargin and connectNetwork, so slot
        // indices agree across the three.
        Variable[] curveLabelVars = null;

        if ((curveUpperLabelVar != null) && (curveLowerLabelVar != null)) {
            curveLabelVars = new Variable[] {curveUpperLabelVar,
                    curveLowerLabelVar};
        } else if (curveUpperLabelVar != null) {
            curveLabelVars = new Variable[] {curveUpperLabelVar};
        } else if (curveLowerLabelVar != null) {
            curveLabelVars = new Variable[] {curveLowerLabelVar};
        }

        String[] cLabels;
        Object[] xEnds;
        Object[] yEnds;
        if (curveLabelVars != null) {
            int n = curveLabelVars.length;
            int nCurves = groupVar.getUniqueValueCount(); // n curves per label var.
            cLabels = new String[n * nCurves];
            xEnds = new Object[n * nCurves];
            yEnds = new Object[n * nCurves];

            if (xvalueVar != null) {          
                for (int i = 0; i < n; i++) {
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? yUpperLimitVar : yLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            xvalueVar, (NumericVectorVariable) bandLimitVars,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }

            } else {
                for (int i = 0; i < n; i++) {
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? xUpperLimitVar : xLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            (NumericVectorVariable) bandLimitVars, yvalueVar,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }
            }
        } else {
            cLabels = new String[2];
            xEnds = new Object[2];
            yEnds = new Object[2];
            cLabels[0] = curveUpperLabelString;
            cLabels[1] = curveLowerLabelString;

            // if we need to split up labels
            if (curveLabelSplit) {
                cLabels = splitCurveLabels(cLabels);
            }

            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }

        // get font information
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle
                .getFont());

        // The closest-axis cache is shared with getLabelMargin: whichever runs first fills it, and
        // later runs reuse it by index.
        boolean required = true;
        // if curveLabelClosestAxis is null, we need to calculate the closest axis
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }

        // for each labelled point on the curve
        for (int i = 0; i < cLabels.length; i++) {
            try {
                double x, y;
                // End points are mapped to output coordinates with the encoder's map; a missing
                // one throws and that label is skipped.
                if (numericX) {
                    x = ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue((Double) xEnds[i]);
                } else {
                    x = ((StringToNumericMap) (xEncoder
                            .getValueMap())).getValue(((String) xEnds[i]));
                }
                if (numericY) {
                    y = ((ContinuousRangeToNumericMap) (yEncoder
                            .getValueMap())).getValue((Double) yEnds[i]);
                } else {
                    y = ((StringToNumericMap) (yEncoder
                            .getValueMap())).getValue(((String) yEnds[i]));
                }

                int axis;

                // A fresh cache is filled by appending, so entry i belongs to label i.
                if (required) {
                    if (extreme) {
                        axis = getExtendedClosestAxis();
                    } else {
                        axis = CurveGraph.closestAxis((int) x, (int) y,
                                px, px2, py, py2);
                    }
                    curveLabelClosestAxis.addValue(axis);
                } else {
                    // if we've calculated the closest axis before, use it
                    int prev_axis = -1;
                    try {
                        prev_axis = curveLabelClosestAxis.getValue(i);
                    } catch (MissingValueException mve) {
                    }
                    // Entries reset to -1 by updateCurveLabelElements are recomputed here and
                    // written back in place.
                    if (prev_axis >= 0) {
                        axis = prev_axis;
                    } else { // it's not supposed to be in here (axis should always != -1), but just in case, recalculate and set
                        if (extreme) {
                            axis = getExtendedClosestAxis();
                        } else {
                            axis = CurveGraph.closestAxis((int) x, (int) y,
                                    px, px2, py, py2);
                        }
                        curveLabelClosestAxis.setValueAt(axis, i);
                    }
                }
                // at this indexed point, place the label on the appropraite side(according to axis)
                if (axis == 0) { // bottom axis
                    // Split labels use their measured block width; unsplit labels are padded with
                    // a space each side. Only bottom and top labels produce boxes, placed at y 0
                    // and 3 points tall.
                    if (curveLabelSplit){
                        xb.add(new Rectangle((int) x, 0, getTextWidth(fm,
                            cLabels[i]), 3)); //bind area: y=3
                    }
                    else{
                        xb.add(new Rectangle((int) x, 0, fm.stringWidth(" " +
                            cLabels[i] + " "), 3));
                    }
                } else if (axis == 1) { // top axis
                    if (curveLabelSplit){
                        x2b.add(new Rectangle((int) x, 0, getTextWidth(fm,
                        cLabels[i]), 3));
                    }
                    else{
                        x2b.add(new Rectangle((int) x, 0, fm.stringWidth(" " +
                        cLabels[i] + " "), 3));
                    }
                }
            } catch (MissingValueException mve) {
                // don't do anything if these coordinates are null
            }
        }
    }

    // if we have observation extreme, later we will only use bounding box for this one axis 
    private int getExtendedClosestAxis() {
        // With X values the band runs along x to the axis ends, so labels go to the right edge (3)
        // for position 1 and the left (2) otherwise; without, to the top (1) or bottom (0).
        if (xvalueVar != null) {
            return (curveLabelPosition == 1) ? 3 : 2;
        } else {
            return (curveLabelPosition == 1) ? 1 : 0;
        }
    }

    /**
     * Get the margin (label space) needed by the point-curve labels.
     * @return a Insets containing the required label margins
     */
    private Insets getPointCurveLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);

        // get font information
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle
                .getFont());

        // Label height includes the extra padding; split labels override it per label below.
        int h = fm.getHeight() + StatGraph.getExtraPadding();
        int w;

        // output range of the plotting region
        double xmin = xEncoder.getOutputMin();
        double xmax = xEncoder.getOutputMax();
        double ymin = yEncoder.getOutputMin();
        double ymax = yEncoder.getOutputMax();

        // create a mapper (either numeric or string) and set the map
        NumericMapper xMapper;

        // Fresh mappers with the encoders' maps, used only to convert the stored points to output
        // coordinates.
        if (xEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
            xMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xMapper)
                    .setMap((ContinuousRangeToNumericMap) xEncoder
                            .getValueMap());

        } else {
            xMapper = new StringToNumericMapper();
            ((StringToNumericMapper) xMapper)
                    .setMap((StringToNumericMap) xEncoder.getValueMap());
        }

        NumericMapper yMapper;

        if (yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap) {
            yMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yMapper)
                    .setMap((ContinuousRangeToNumericMap) yEncoder
                            .getValueMap());

        } else {
            yMapper = new StringToNumericMapper();
            ((StringToNumericMapper) yMapper)
                    .setMap((StringToNumericMap) yEncoder.getValueMap());
        }

        // these are to keep track of the outermost label extents for this chart
        double rightmost = xmax;
        double leftmost = xmin;
        double topmost = ymax;
        double bottommost = ymin;

        // determine the candidate position for each label      
        candidates = new int[pointCurveLabelVar.getValueCount()];

        // used to iterate over category coordinates
        Object[] group = twoObservations.keySet().toArray();

        // for each labelled point on the curve
        for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
            
            // The label's point is obs[0], the first of its two stored observations.
            try {
                // get the widh of the text; pad the string to make it look better
                String lab = ((StringVariable) pointCurveLabelVar).value
                        .getValue(i);
                if (curveLabelSplit){
                    // Split labels take their size from splitCurveLabelWidth and
                    // splitCurveLabelHeight, rounded up plus padding.
                    w = (int)(Math.ceil(splitCurveLabelWidth.getValue(i))) + StatGraph.getExtraPadding();
                    h = (int)(Math.ceil(splitCurveLabelHeight.getValue(i))) + StatGraph.getExtraPadding();
                }
                else{
                    w = fm.stringWidth(" " + lab.trim() + " ") + StatGraph.getExtraPadding();
                }
                Object[] obs = (Object[]) twoObservations.get(group[i]);
                Object xObj = ((Object[]) obs[0])[0];
                Object yObj = ((Object[]) obs[0])[1];

                double x1, x2;

                // get x coordinate of the labelled point
                if (numericX) {
                    x2 = ((ContinuousRangeToNumericMapper) xMapper).getValue(((Double) xObj)
                            .doubleValue());
                    x1 = x2;              
                } else {
                    x2 = ((StringToNumericMapper) xMapper).getValue(xObj);
                    x1 = x2;
                }

                double y1, y2;

                // get y coordinate of the labelled point
                if (numericY) {
                    y2 = ((ContinuousRangeToNumericMapper) yMapper).getValue(((Double) yObj)
                            .doubleValue());
                    y1 = y2;
                } else {
                    y2 = ((StringToNumericMapper) yMapper).getValue(yObj);
                    y1 = y2;
                }

                // The candidate is cached in candidates so connectNetwork can reuse it; it decides
                // which side of the point the label box extends to.
                candidates[i] = ScatterOverlay.getCurveCandidate(xMapper, yMapper, 
                        obs, curveLabelPosition, joinType == STEP_CENTER);
                
                // extend the label extent according to the candidate position
                switch (candidates[i]) {
                // Case 1 extends left and up, 2 right and down, 3 left and down, 4 right and
                // centered vertically, 5 centered above, 6 left and centered, 7 centered below,
                // and any other value right and up; larger y counts as up, since topmost is
                // compared with ymax.
                case 1:
                    x1 = x1 - w;
                    y2 = y2 + h;
                    break;
                case 2:
                    x2 = x2 + w;
                    y1 = y1 - h;
                    break;
                case 3:
                    x1 = x1 - w;
                    y1 = y1 - h;
                    break;
                case 4:
                    x2 = x2 + w;
                    y2 = y2 + 0.5 * h;
                    y1 = y1 - 0.5 * h;
                    break;
                case 5:
                    x2 = x2 + w * 0.5;
                    x1 = x1 - w * 0.5;
                    y2 = y2 + h;
                    break;
                case 6:
                    x1 = x1 - w;
                    y1 = y1 - 0.5 * h;
                    y2 = y2 + 0.5 * h;
                    break;
                case 7:
                    x2 = x2 + 0.5 * w;
                    x1 = x1 - 0.5 * w;
                    y1 = y1 - h;
                    break;
                default:
                    x2 = x2 + w;
                    y2 = y2 + h;
                    break;
                }

                // changes for left/right/top/bottom(axes)
                rightmost = Math.max(x2, rightmost);
                leftmost = Math.min(x1, leftmost);
                topmost = Math.max(y2, topmost);
                bottommost = Math.min(y1, bottommost);

            } catch (MissingValueException m) {
            }
        }

        // Margins are how far the extremes overshoot the plot edges, rounded up; they are never
        // negative because the extremes start at the edges. Example: xmax 500 and a label box
        // reaching 520 give a right margin of 20.
        labelMargin.top = (int) Math.ceil(topmost - ymax);
        labelMargin.bottom = (int) Math.ceil(ymin - bottommost);
        labelMargin.left = (int) Math.ceil(xmin - leftmost);
        labelMargin.right = (int) Math.ceil(rightmost - xmax);

        return labelMargin;
    }

    /**
     * Get the margin (label space) for any curve labels.
     * 
     * @return a Insets containing the required label margins
     */
    private Insets getLabelMargin() {

        // Returns the space curve labels need on each side, from each label's size and the closest
        // axis of its end point.
        Insets labelMargin = new Insets(0, 0, 0, 0);

        // get coordinates of four sides of plotting region
        int xl = (int) (xEncoder.getOutputMin());
        int xu = (int) (xEncoder.getOutputMax());
        int yl = (int) (yEncoder.getOutputMin());
        int yu = (int) (yEncoder.getOutputMax());
        Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);

        // initialize polygons for storing parition points
        Polygon px = new Polygon();
        Polygon px2 = new Polygon();
        Polygon py = new Polygon();
        Polygon py2 = new Polygon();

        // get paritition points (these are used to make decision on which side
        // to put the labels
        CurveGraph.getPartitions(bounds, px, px2, py, py2);

        Variable[] curveLabelVars = null;

        if ((curveUpperLabelVar != null) && (curveLowerLabelVar != null)) {
            curveLabelVars = new Variable[] {curveUpperLabelVar,
                    curveLowerLabelVar};
        } else if (curveUpperLabelVar != null) {
            curveLabelVars = new Variable[] {curveUpperLabelVar};
        } else if (curveLowerLabelVar != null) {
            curveLabelVars = new Variable[] {curveLowerLabelVar};
        }

        String[] cLabels;
        Object[] xEnds;
        Object[] yEnds;
        if (curveLabelVars != null) {
            int n = curveLabelVars.length;
            int nCurves = groupVar.getUniqueValueCount(); // n curves per label var.
            cLabels = new String[n * nCurves];
            xEnds = new Object[n * nCurves];
            yEnds = new Object[n * nCurves];

            if (xvalueVar != null) {
                for (int i = 0; i < n; i++) {
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? yUpperLimitVar : yLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            xvalueVar, (NumericVectorVariable) bandLimitVars,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }

            } else {
                for (int i = 0; i < n; i++) {
                    Variable bandLimitVars = curveLabelVars[i] == curveUpperLabelVar ? xUpperLimitVar : xLowerLimitVar;
                    getCurveEndPoints(groupVar, i * nCurves,
                            (StringVectorVariable) curveLabelVars[i],
                            (NumericVectorVariable) bandLimitVars, yvalueVar,
                            cLabels, xEnds, yEnds, curveLabelPosition);
                }
            }
        } else {
            cLabels = new String[2];
            xEnds = new Object[2];
            yEnds = new Object[2];
            cLabels[0] = curveUpperLabelString;
            cLabels[1] = curveLowerLabelString;

            // if we need to split up labels
            if (curveLabelSplit) {
                cLabels = splitCurveLabels(cLabels);
            }

            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);

            // drop both labels if any end point is missing
            for (int i = 0; i < 2; i++) {
                // If any end point of the constant labels is missing, both label strings are
                // cleared, which turns isCurveLabeled false for the following calls, and no margin
                // is requested.
                if ((xEnds[i] == null) || (yEnds[i] == null)) {
                    curveUpperLabelString = null;
                    curveLowerLabelString = null;                  
                    return new Insets(0, 0, 0, 0);
                }
            }
        }

        // get font information
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle
                .getFont());

        // Same cache rule as in addXBBoxes: compute when absent, reuse by index otherwise.
        boolean required = true;
        // if curveLabelClosestAxis is null, we need to calculate the closest axis
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }

        // space between the data extent and the plot edges along X
        int xmin_space = 0;
        int xmax_space = 0;
        // Space in output units between the plot edge and the data's outermost mapped X on each
        // side, with a reversed axis swapping min and max. Example: left edge 50 and data minimum
        // mapped to 80 give 30. It stays 0 for a categorical X and is clamped at 0.
        if (xvalueVar != null) {
            if (numericX) {
                if (xEncoder.isReversed())
                    xmin_space = (int) (((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMax()) - xl);
                else
                    xmin_space = (int) (((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMin()) - xl);
            }
            if (xmin_space < 0)
                xmin_space = 0;
            if (numericX) {
                if (xEncoder.isReversed())
                    xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMin()));
                else
                    xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue(((NumericVariable) xvalueVar).getMax()));
            }
            if (xmax_space < 0)
                xmax_space = 0;
        }

        // for each labelled point on the curve
        for (int i = 0; i < cLabels.length; i++) {
            try {
                double x, y;
                if (numericX) {
                    x = ((ContinuousRangeToNumericMap) (xEncoder
                            .getValueMap())).getValue((Double)(xEnds[i]));
                } else {
                    x = ((StringToNumericMap) (xEncoder
                            .getValueMap())).getValue(((String)(xEnds[i])));
                }

                if (numericY) {
                    y = ((ContinuousRangeToNumericMap) (yEncoder
                            .getValueMap())).getValue((Double)(yEnds[i]));
                } else {
                    y = ((StringToNumericMap) (yEncoder
                            .getValueMap())).getValue(((String)(yEnds[i])));
                }

                int axis;

                // determine the side by using closest partition axis
                if (required) {
                    if (extreme) {
                        axis = getExtendedClosestAxis();
                    } else {
                        axis = CurveGraph.closestAxis((int) x, (int) y,
                                px, px2, py, py2);
                    }
                    curveLabelClosestAxis.addValue(axis);
                } else {
                    // if we've calculated the closest axis before, use it
                    int prev_axis = -1;
                    try {
                        prev_axis = curveLabelClosestAxis.getValue(i);
                    } catch (MissingValueException mve) {                  
                    }
                
                    if (prev_axis >= 0) {                  
                        axis = prev_axis;
                    } else {
                        // it's not supposed to get to this branch (axis should always != -1),
                        // but just in case, recalculate and set
                        if (extreme) {
                            axis = getExtendedClosestAxis();
                        } else {
                            axis = CurveGraph.closestAxis((int) x, (int) y,
                                    px, px2, py, py2);
                        }
                        curveLabelClosestAxis.setValueAt(axis, i);
                    }
                }

                // Unsplit labels are measured with a space padded on each side, as in addXBBoxes.
                if (curveLabelSplit) {
                    updateLabelMargin(labelMargin, cLabels[i], axis, fm);
                } else {
                    updateLabelMargin(labelMargin, (" " + cLabels[i] + " "),
                            axis, fm);
                }

                // For labels inside the plot, the room already free between the data and the left
                // or right edge is subtracted, since the label can use it.
                if (curveLabelLocation == 0) {
                    if (xvalueVar != null && axis == 2)
                        labelMargin.left -= xmin_space;
                    else if (xvalueVar != null && axis == 3)
                        labelMargin.right -= xmax_space;
                }
            } catch (MissingValueException mve) {
            }
        }

        return labelMargin;
    }

    /**
     * Get the outer margin (label space) for any curve labels that may appear
     * outside the plotting region.
     * 
     * @return a Insets containing the required label margins
     */
    public Insets getPreferredOuterMargin() {

        // Outer space is reserved only for curve labels placed outside the plot area.
        if (isCurveLabeled() && curveLabelLocation != 0) {
            return getLabelMargin();
        } else {
            return zeroInsets;
        }
    }

    public Insets getPreferredInnerMargin() {

        // Starts from the superclass's inner margin and adds label space to it.
        Insets pim = super.getPreferredInnerMargin();

        // need to create pointCurveLabelVar before checking isPointCurveLabeled()
        if (isCurveLabeled() && (curveLabelLocation == 0) && !this.isExtreme()) {
            // Building the point curve variables clears all curve label sources when it finds
            // labels, so later calls skip this block and the getLabelMargin step below; when
            // nothing is found the boundary labels stay in effect.
            if (curveLabelPosition == 2 || curveLabelPosition == 3) {
                createPointCurveLabelVariables();
            }
        }

        // Point curve margins are added to the base margin, while the boundary label margin below
        // only raises each side to a maximum.
        if (isPointCurveLabeled()) {
            Insets lm = getPointCurveLabelMargin();
            pim.left += lm.left;
            pim.right += lm.right;
            pim.top += lm.top;
            pim.bottom += lm.bottom;
        }

        if (isCurveLabeled() && curveLabelLocation != 1)
        {
            Insets lm = getLabelMargin();
            pim.left = Math.max(pim.left, lm.left);
            pim.right = Math.max(pim.right, lm.right);
            pim.top = Math.max(pim.top, lm.top);
            pim.bottom = Math.max(pim.bottom, lm.bottom);
            return pim;
        }

        return pim;
    }



	
		
		protected void connectVars()
		{

            // Binds each model role to a variable, records numeric flags, builds a
            // VariableProcessor for sorting and filtering when needed, sets the orientation, and
            // prepares highlight copies and tooltips.
            CRD crd = model;

		      // connect x (rowvar) if it is present in the model
		      if (crd.isAvailable(Roles.XVALUE)) {
		 
		      	// A column counts as numeric only when its class is Double.
		      	numericX = (crd.getColumnClass(Roles.XVALUE)==Double.class);
          
				// Discrete axes connect through connectCategory, keeping a missing category when
				// missingCategoryOn is set; continuous ones through connectRaw.
				if (discreteX)
					xvalueVar = connectCategory(Roles.XVALUE,missingCategoryOn);
				else
					xvalueVar = connectRaw(Roles.XVALUE);
           
		      	// A numeric column shown as categories keeps a numeric copy carrying the column's
		      	// format, or the model default when it has none.
		      	if(numericX && discreteX)
		      	{
		      		// Create the numeric vector variable
		      		numericXVar = new NumericVectorVariable();
		      		numericXVar.connectFrom(crd.getDoubleColumn(Roles.XVALUE));
             
		      		// Set the variable with user's format and labels, if applicable
		      		SASFormat fmt = ((ColumnMetadata)(crd.getColumnLabel(Roles.XVALUE))).getFormat();
		      		if (fmt == null) fmt = DataModel.defaultFormat;
		      		numericXVar.setFormat(new GTKFormat(fmt));
		      	}
          
		      	// Example: a Double column on a discrete X ends with numericDiscreteX true and
		      	// numericX false, so the rest of the class treats X as strings.
		      	if(discreteX) {
		      		numericDiscreteX = numericX;
		      		numericX = false;
		      	}
           
		      } else
		      	xvalueVar = null;
           
		      // connect y (colvar) if it is present in the model
		      if (crd.isAvailable(Roles.YVALUE)) {

		      	numericY = (crd.getColumnClass(Roles.YVALUE)==Double.class);
		      				 
                if (discreteY)
					yvalueVar = connectCategory(Roles.YVALUE,missingCategoryOn);
				else
					yvalueVar = connectRaw(Roles.YVALUE);
					
		        if (numericY && discreteY)
		        {
		          // Create the numeric vector variable
		          numericYVar = new NumericVectorVariable();
		          numericYVar.connectFrom(crd.getDoubleColumn(Roles.YVALUE));
                  
		          // Set the variable with user's format and labels, if applicable
		          SASFormat fmt = ((ColumnMetadata)(crd.getColumnLabel(Roles.YVALUE))).getFormat();
		          if (fmt == null) fmt = DataModel.defaultFormat;
		          numericYVar.setFormat(new GTKFormat(fmt));
		        }
                
		        if (discreteY) {
		        	numericDiscreteY = numericY;
		        	numericY = false;
		        }
		      } else
				yvalueVar = null;
		            
		      // connect to optional COLORVAR column, contains the customer's color assignments
		      if (!crd.isAvailable(Roles.COLOR)) 
				fillColorVar = null;
		      else {
				// The class is recorded, then the flag is cleared because the column is connected
				// as categories.
				numericFillColor = (crd.getColumnClass(Roles.COLOR)==Double.class);
				fillColorVar = connectCategory(Roles.COLOR,true);
             
		      	numericFillColor = false;
		      }

		      // connect to optional STYLEVAR column, contains the customer's color assignments for edge
		      if (!crd.isAvailable(Roles.LINECOLOR)) 
				lineColorVar = null;
		      else {
				numericLineColor = (crd.getColumnClass(Roles.LINECOLOR)==Double.class);
				lineColorVar = connectCategory(Roles.LINECOLOR,true);
             
		      	numericLineColor = false;
		      }

		      // connect to optional PATTERNVAR column, contains the customer's line pattern assignments
		      if (!crd.isAvailable(Roles.LINE)) 
				lineVar = null;
		      else {
				numericLine = (crd.getColumnClass(Roles.LINE)==Double.class);
				lineVar = connectCategory(Roles.LINE,true);
             
		      	numericLine = false;
		      }

		      // connect to optional fill pattern color column
		      if (!crd.isAvailable(Roles.FILLPATTERNCOLOR))
		    	  fillPatternColorVar = null;
		      else
		      {
		    	  	// Fill pattern and fill pattern color columns are always connected as
		    	  	// categories.
		    	  	fillPatternColorVar = connectCategory(Roles.FILLPATTERNCOLOR,true);
		      }
		      
		      // connect to optional fill pattern column
		      if (!crd.isAvailable(Roles.FILLPATTERN))
		    	  	fillPatternVar = null;
		      else
		      {
		    	  	fillPatternVar = connectCategory(Roles.FILLPATTERN,true);
		      }        
              
                if (crd.isAvailable(Roles.GROUP)) {
				numericGroup = (crd.getColumnClass(Roles.GROUP)==Double.class);
				// The group column is connected raw, so it may be a numeric or a string variable.
				groupVar = connectRaw(Roles.GROUP);
			} else
				groupVar = null;
		
		      // The group index column holds a 1-based palette index per observation, read at the
		      // first occurrence of each attribute value.
		      if (!crd.isAvailable(Roles.GROUPINDEX)) 
				gIndexVar = null;
		      else
				gIndexVar = connectRaw(Roles.GROUPINDEX);

		      // Limit columns are connected raw; later code casts them to NumericVariable.
		      if (!crd.isAvailable(Roles.XULIMIT)) 
				xUpperLimitVar = null;
		      else {
				numericXUpper = (crd.getColumnClass(Roles.XULIMIT)==Double.class);
				xUpperLimitVar = connectRaw(Roles.XULIMIT);
		      }
		      
		      if (!crd.isAvailable(Roles.XLLIMIT)) 
				xLowerLimitVar = null;
		      else {
				numericXLower = (crd.getColumnClass(Roles.XLLIMIT)==Double.class);
				xLowerLimitVar = connectRaw(Roles.XLLIMIT);
		      }
		
		      if (!crd.isAvailable(Roles.YULIMIT)) 
				yUpperLimitVar = null;
		      else {
				numericYUpper = (crd.getColumnClass(Roles.YULIMIT)==Double.class);
				yUpperLimitVar = connectRaw(Roles.YULIMIT);
		      }
		
		      if (!crd.isAvailable(Roles.YLLIMIT)) 
				yLowerLimitVar = null;
		      else {
				numericYLower = (crd.getColumnClass(Roles.YLLIMIT)==Double.class);
				yLowerLimitVar = connectRaw(Roles.YLLIMIT);
		      }
		      
		      if (!crd.isAvailable(Roles.CURVEUPPERLABEL)) {
			      curveUpperLabelVar = null;
		      }
		      else {
		    	  numericCurveUpperLabel = (crd.getColumnClass(Roles.CURVEUPPERLABEL)==Double.class);
				  // Curve label columns are connected as categories and used as strings whatever
				  // their class.
				  curveUpperLabelVar = connectCategory(Roles.CURVEUPPERLABEL,true);		    	  
		      }

		      if (!crd.isAvailable(Roles.CURVELOWERLABEL)) {
			      curveLowerLabelVar = null;
		      }
		      else {
		    	  numericCurveLowerLabel = (crd.getColumnClass(Roles.CURVELOWERLABEL)==Double.class);
				  curveLowerLabelVar = connectCategory(Roles.CURVELOWERLABEL,true);		    	  
		      }

		      VariableProcessor vp = null;
		      
           int sr = crd.getSortRole();
		      
           // set up the variable processor when sorting on x or y, when the group variable
           // needs filtering or ordering, or when a where clause is present
		      if (sr == 10 || sr == 11 || (groupVar != null && (!missingGroupOn || groupOrder == 1 || groupOrder == 2 )) || crd.whereExpression != null) {
		          vp = new VariableProcessor();
 
				// Only the variables of the active orientation are added: X values with the Y
				// limits, or Y values with the X limits.
				if (xvalueVar != null) {			
			            addVarToVP(vp,xvalueVar);
						addVarToVP(vp,yUpperLimitVar);
						addVarToVP(vp,yLowerLimitVar);
				} else {
			            addVarToVP(vp,yvalueVar);
						addVarToVP(vp,xUpperLimitVar);
						addVarToVP(vp,xLowerLimitVar);
				}
			       
				addVarToVP(vp,fillColorVar);
				addVarToVP(vp,lineColorVar);
				addVarToVP(vp,lineVar);
				addVarToVP(vp,fillPatternColorVar);
				addVarToVP(vp,fillPatternVar);
				addVarToVP(vp,groupVar);
				addVarToVP(vp, gIndexVar);
				addVarToVP(vp, curveUpperLabelVar);
				addVarToVP(vp, curveLowerLabelVar);
              
		        addVarToVP(vp, numericXVar);
		  	    addVarToVP(vp, numericYVar);

		        // Sort roles 10 and 11 sort by the X or the Y value.
		        if (sr == 10) vp.setSort(xvalueVar,1);
		        else if (sr == 11) vp.setSort(yvalueVar,1);
						
		        if (groupVar != null && !missingGroupOn) {
					// Drops observations whose group is missing and records GROUP among the
					// filtered roles.
					vp.setWhereExpression("^(" + groupVar.getName() + " IS MISSING)");
		            whereRoles = new int[]{Roles.GROUP};
				}
	         if (groupVar != null) {
		             // Group order 1 or 2 sets the unique-value sort; the processor itself is
		             // sorted by group only when drawing follows group order.
		             if (getGroupOrder() == 1) {
		             groupVar.setUniqueValueSort(1);
		             if (isDrawByGroupOrder()) {
		           	    vp.setSort(groupVar, 1);
		             }
		          } else if (getGroupOrder() == 2) {
	             	groupVar.setUniqueValueSort(2);
	            		 if (isDrawByGroupOrder())
					   vp.setSort(groupVar, 2);
		          }
	            
	            // Numeric groups sort by value, string groups by formatted text.
	            groupVar.setSortByFormattedValues(!numericGroup);
	        
		      }
		            
		        addCRDWhereClause(vp);

		      }
						
				// The orientation follows the presence of X values: X values mean the limits lie
				// along Y.
				if (xvalueVar != null)
					yDirection = true;
				else	
					yDirection = false;
					
				// Highlight copies are built from the variables just connected.
				if (isHighlight()) createHighlightVariables();
						
				// set up probe for tip popups
				probe = new Probe();
				probe.setTrimOn(true);
		
				// When missing groups are kept, tips show the missing text that fits the group
				// variable's type.
				if (groupVar != null && missingGroupOn) 
				    probe.setMissingReplacement((groupVar instanceof NumericVariable) ? StatGraph.missingOption : StatGraph.missingCharacter );
		
				// Custom tip expressions replace the default tips; otherwise the position axis,
				// the limits and the group are added, and a constant limit is shown as text.
				if (crd.isAvailable(Roles.DATATIPS))	
				    addCustomTips(vp);  // customtip expression
		
				else {
					// setup tooltips variable expressions if limits and groups are present
					if (yDirection && (yLowerLimitVar != null || yUpperLimitVar != null))
						addTooltip(vp,"X");
					if (!yDirection && (xLowerLimitVar != null || xUpperLimitVar != null))
						addTooltip(vp,"Y");
					if ((yDirection && (yUpperLimitVar != null)) || (!yDirection && (xUpperLimitVar != null)))
						addTooltip(vp,"LIMITUPPER");
					else
						if (yDirection) probe.addString(RB.getStringResource("BandOverlay.", "limitUpper.txt"),String.valueOf(yUpperLimitValue));
						else probe.addString(RB.getStringResource("BandOverlay.", "limitUpper.txt"),String.valueOf(xUpperLimitValue));
	
					if ((yDirection && (yLowerLimitVar != null)) || (!yDirection && (xLowerLimitVar != null)))
						addTooltip(vp,"LIMITLOWER");   
					else
						if (yDirection) probe.addString(RB.getStringResource("BandOverlay.", "limitLower.txt"),String.valueOf(yLowerLimitValue));
					  else probe.addString(RB.getStringResource("BandOverlay.", "limitLower.txt"),String.valueOf(xLowerLimitValue));
						
					addTooltip(vp,"GROUP");
		      }
		}

		/* OVERLAY METHODS
		--------------------------------------------------------*/     
		protected void makeElements() {}

		/**
		 * Limit codes 11 and 12 answer with xEncoder and 13 and 14 with yEncoder, since the limits
		 * are drawn on those axes; fill pattern codes fall through to null.
		 */
		public Encoder getEncoder(byte dimension)
		{
				switch (dimension) {
						case 1 :
								return xEncoder;
						case 2 :
								return yEncoder;
						case 4 :
								return fillColorEncoder;
						case 11 :
								return xEncoder;
						case 12 :
								return xEncoder;
						case 13 :
								return yEncoder;
						case 14 :
								return yEncoder;
						case 15 :
								return lineEncoder;
						case 17 :
								return lineColorEncoder;
				}
				return null;
		}

    	    
		/**
		 * Like the other style setters this only stores the value, which takes effect at the next
		 * rebuild; the flag also gates line legend entries, obstacles and label colors.
		 */
		public void setJoinVisible(boolean aJoinVisible)
		{
				joinVisible = aJoinVisible;
		}

		public boolean isJoinVisible()
		{
				return joinVisible;
		}

		/**
		 * See STEP_LEFT for the swap applied on a reversed x axis.
		 */
		public void setJoinType(byte type)
		{
				joinType = type;
		}

		public byte getJoinType()
		{
				return joinType;
		}

		public void setStepJoinVisible(boolean aBoolean)
		{
				stepJoinVisible = aBoolean;
		}

		public boolean isStepJoinVisible()
		{
				return stepJoinVisible;
		}

		/**
		 * The style object is held by reference, so later changes to it are seen at the next
		 * rebuild.
		 */
		public void setJoinStyle(LineAttrs aJoinStyle)
		{
				joinStyle = aJoinStyle;
		}

		public LineAttrs getJoinStyle()
		{
				return joinStyle;
		}

		public Color getLineColor()
		{
				// Returns the style color without data transparency, unlike the colors sent to the
				// connector.
				return joinStyle.getColor();
		}

		public int getLinePattern()
		{
				return joinStyle.getLinePattern();
		}

		public void setFillOn(boolean on)
		{
			fillOn = on;
		}
		
		public boolean isFillOn()
		{
			return fillOn;
		}
		
		public void setFillStyle(FillAttrs fs)
		{
			fillStyle = fs;
		}
		
		public FillAttrs getFillStyle()
		{
			return fillStyle;
		}

		public boolean isFillPatternOn()
		{
			return fillPatternOn;
		}

		public void setFillPatternOn(boolean b)
		{
			fillPatternOn = b;
		}

		public void setFillPatternStyle(FillPatternAttrs fps)
		{
			fillPatternStyle=fps;
		}

		public FillPatternAttrs getFillPatternStyle()
		{
			return fillPatternStyle;
		}




		public boolean isExtreme()
		{
			return extreme;
		}

		/**
		 * Besides the band ends, extreme also fixes the label side through getExtendedClosestAxis
		 * and stops getPreferredInnerMargin from building point curve labels.
		 */
		public void setExtreme(boolean b)
		{
			extreme = b;
		}


		public boolean isTailOn()
		{
			return tailOn;
		}

		public void setTailOn(boolean b)
		{
			tailOn = b;
		}

		
		/**
		 * Used only when no X upper limit column exists; NaN removes the constant.
		 * updateXUpperLimitRange must run for the range to reflect it.
		 */
		public void setXUpperLimit(double limit)
		{
				xUpperLimitValue = limit;
		}

		public double getXUpperLimit()
		{
				return xUpperLimitValue;
		}

		public void setXLowerLimit(double limit)
		{
				xLowerLimitValue = limit;
		}

		public double getXLowerLimit()
		{
				return xLowerLimitValue;
		}

		public void setYUpperLimit(double limit)
		{
				yUpperLimitValue = limit;
		}

		public double getYUpperLimit()
		{
				return yUpperLimitValue;
		}

		public void setYLowerLimit(double limit)
		{
				yLowerLimitValue = limit;
		}

		public double getYLowerLimit()
		{
				return yLowerLimitValue;
		}
    
    /**
     * Order 1 (ORDER_BY_AXIS) also makes the point curve label builders sort observations along
     * the axis before choosing end points.
     */
    public void setConnectOrder(int order)
    {
        connectOrder = order;
    }
    
    
    public int getConnectOrder()
    {
        return connectOrder;
    }

  /*--------------------------------------------------------------------------- 
  get all the group variable values in the data.  
  ---------------------------------------------------------------------------*/

   public String[] getGroupValues()
   {
         // Picks the first available grouping role: group, fill color, line color, then line; null
         // when none exists.
         short role = -1;
         
         if (groupVar != null) {
             role = Roles.GROUP;
         } else if (fillColorVar != null) {
             role = Roles.COLOR;
         } else if (lineColorVar != null) {
             role = Roles.LINECOLOR;
         } else if (lineVar != null) {
             role = Roles.LINE;
         }
         
         if (role < 0) return null;
         
         // Group order 1 or 2 is passed on as the sort only for the group role.
         if (role == Roles.GROUP && (groupOrder == 1 || groupOrder == 2))
             return getUniqueGroupValues(role,(groupOrder == 1 ? 1 : 2));
         else
             return getUniqueGroupValues(role);
   }
   
  /*--------------------------------------------------------------------------- 
  get all the color values in the data.  
  ---------------------------------------------------------------------------*/
    public String[] getLineColorValues()
    {
      // Group order 1 or 2 sorts the line color values the same way getGroupValues sorts groups.
      if (groupOrder == 1 || groupOrder == 2)
          return getUniqueValues(Roles.LINECOLOR, (groupOrder == 1 ? 1 : 2));
        else 
          return getUniqueValues(Roles.LINECOLOR);
    }
  /*--------------------------------------------------------------------------- 
  get all the patterns values
  ---------------------------------------------------------------------------*/
    public String[] getLinePatternValues()
    {
      if (groupOrder == 1 || groupOrder == 2)
          return getUniqueValues(Roles.LINE, (groupOrder == 1 ? 1 : 2));
        else 
          return getUniqueValues(Roles.LINE);
    }
 
  /*--------------------------------------------------------------------------- 
  get all the color values in the data.  
  ---------------------------------------------------------------------------*/
    public String[] getFillColorValues() {
      if (groupOrder == 1 || groupOrder == 2)
          return getUniqueValues(Roles.COLOR, (groupOrder == 1 ? 1 : 2));
        else 
          return getUniqueValues(Roles.COLOR);
    }
 
  /*--------------------------------------------------------------------------- 
  get all the patterns values
  ---------------------------------------------------------------------------*/
    public String[] getFillPatternValues()
    {
    	// Fill pattern values are returned in their natural order, ignoring group order.
    	return getUniqueValues(Roles.FILLPATTERN);
    }
 
  /*--------------------------------------------------------------------------- 
  get all the pattern color values
  ---------------------------------------------------------------------------*/
    public String[] getFillPatternColorValues()
    {
    	return getUniqueValues(Roles.FILLPATTERNCOLOR);
    }
 
		/* 
		return all the colors for a color group or style group
		If there is a gIndexVar, then the colors are not specified
		by a column but by a number in the gIndexVar (i.e. colorswim scenario)
		One color per each unique color value.
		*/
		private Color[] getIndexedColors(short role)
		{
				// The palette depends on the role: fill color, fill pattern color, or line color
				// for any other role.
				Color[] cl;
	      if (role == Roles.COLOR)
	        cl = fillColorEncoder.colorArray;
	      else if(role == Roles.FILLPATTERNCOLOR)
	    	  cl = fillPatternColorEncoder.colorArray;
	      else
	        cl = lineColorEncoder.colorArray;
		          
				boolean numericColor = (model.getColumnClass(role)==Double.class);
        
				// Fresh category and index variables are connected and filtered with the where
				// clause, separate from the drawn network.
				StringVectorVariable colors = (StringVectorVariable)connectCategory(role,true);
				NumericVectorVariable indices = (NumericVectorVariable)connectRaw(Roles.GROUPINDEX);
        applyWhereClause(new Variable[] {colors,indices});
		
				Color[] lc = new Color[colors.getUniqueValueCount()];
				for (int i = 0; i < colors.getUniqueValueCount(); i++) {
						try	{
								// An attribute map color wins; the fill role asks for
								// getFillColor, every other role for getLineColor.
								if (hasAttrVar("GROUP")) {
										DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
										String g = colors.uniqueValue.getValue(i);
										if (role == Roles.COLOR) {
												Color c = groupAttrMapper.getFillColor(g);
												if (c != null) {
														lc[i] = applyDataTransparency(c);
														continue;
												}
										} else {
												Color c = groupAttrMapper.getLineColor(g);
												if (c != null) {
														lc[i] = applyDataTransparency(c);
														continue;
												}
										}
								}
								int obs = colors.getFirstOccurringValueIndex(i);
								// 1-based palette index, wrapping around. Example: index 10 with 8
								// colors gives idx 9 and 9 % 8 = 1, the second color. A missing
								// index leaves the entry null.
								int idx = (int)(indices.value.getValue(obs))-1;
								//
								// if the index is > # of colors in palette, wrap around 
								// and use modulo
								if (role == Roles.COLOR)
									lc[i] = applyDataTransparency(cl[idx % cl.length], fillStyle.getTransparency());
								else
									lc[i] = applyDataTransparency(cl[idx % cl.length]);
						}
						catch (MissingValueException mve) {}
				}
				return lc;
		}
		/**
		 * Same approach for line patterns: an attribute pattern of 0 or more wins, otherwise the
		 * indexed style palette; a missing index leaves 0.
		 */
		private int[] getIndexedLinePatterns()
		{
				LineAttrs[] ll = lineEncoder.styleArray;
				boolean numericLine = (model.getColumnClass(Roles.LINE)==Double.class);
				StringVectorVariable lines = (StringVectorVariable)connectCategory(Roles.LINE,true);
				NumericVectorVariable indices = (NumericVectorVariable)connectRaw(Roles.GROUPINDEX);
        
        		applyWhereClause(new Variable[] {lines,indices});
			 
				int[] lp = new int[lines.getUniqueValueCount()];
				for (int i = 0; i < lines.getUniqueValueCount(); i++)
		  		{
					try {
							if (hasAttrVar("GROUP")) {
									DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
									int p = groupAttrMapper.getLinePattern(lines.uniqueValue.getValue(i));
									if (p >= 0) {
											lp[i] = p;
											continue;
									}
							}
							int obs = lines.getFirstOccurringValueIndex(i);
							int idx = (int)(indices.value.getValue(obs))-1;
							lp[i] = ll[idx % ll.length].getLinePattern();
          		}
		        catch (MissingValueException mve) {}
				}
				return lp;
		}

		/* 
		 return all the linepatterns for a style group
		 If there is a gIndexVar, then the linepatterns are not specified
		 by a column but by a number in the gIndexVar (i.e. linepatternswim scenario)
		 One linepattern per each unique linepatterns.
		*/

		public int[] getLinePatterns()
		{
				// Without both a line variable and a line encoder, a single default pattern from
				// joinStyle is returned.
				int[] lp;
		
		 		if ((lineVar != null) && (lineEncoder != null)) {
		    		if (gIndexVar == null) {
					HashMap ht = lineEncoder.styleList;
					// Values follow group order, and each is looked up in styleList.
					String[] values = getLinePatternValues();
					lp = new int[values.length];
					for (int i = 0; i < values.length; i++) {
							LineAttrs ls = (LineAttrs)ht.get(values[i]);
							if (hasAttrVar("GROUP")) {
									DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
									int p = groupAttrMapper.getLinePattern(values[i]);
									if (p >= 0) 
										lp[i] = p;
									else
										lp[i] = ls.getLinePattern();
							} else
									lp[i] = ls.getLinePattern();
					}
		    		} else
					lp = getIndexedLinePatterns();
				} else {
		  				lp = new int[1];
		  				lp[0] = joinStyle.getLinePattern();
				}
		  		return lp;
		}
		
		/* 
		 return all the linewidths for a style group
		*/

		  public int[] getLineWidths()
		  {
				// Hidden join lines still report one width: the DPI factor times the size factor,
				// rounded; 1.5 times 2 gives 3.
				if (joinVisible) {
			  		if (!useLineThickness && hasAttrVar("GROUP")) {
							// Per-group thickness from the attribute map applies unless
							// useLineThickness is set.
							return getDAttrLineThickness("GROUP", getGroupValues(), joinStyle.getWidth());
			    	}
		    		return new int[] {joinStyle.getWidth()};
	  			} else 
		    		return new int[] {(int)Math.round(StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor)};
      }

		/* 
		 return all the linecolors for a style group
		 if gIndex is present, the indexed group data colors are set from the palette
		*/

		  public Color[] getLineColors()
		  {
              // No line colors when the join line is hidden, so no line swatches are offered.
              if (!isJoinVisible())
                  return new Color[0];
        
				Color[] lc;
		
		  		if (lineColorVar == null) {
					lc = new Color[1];
					lc[0] = applyDataTransparency(joinStyle.getColor());
		          }
		          else {
					if (gIndexVar == null) {

			    			HashMap ht = lineColorEncoder.colorList;
			    			String[] values = getLineColorValues();
						lc = new Color[values.length];
						for (int i = 0; i < values.length; i++) {
							if (hasAttrVar("GROUP")) {
									DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
									Color c = groupAttrMapper.getLineColor(values[i]);
									if (c != null)
											lc[i] = applyDataTransparency(c);
									else
											lc[i] = (Color)ht.get(values[i]);
							} else {
									lc[i] = (Color)ht.get(values[i]);
							}
		    			}
					} else 
		  				lc = getIndexedColors(Roles.LINECOLOR);
				}
		  		return lc;
		}


	
	@Override
	public Color[] getFillColors() {
		// No fill colors when fill is off; a single default color when there is no fill color
		// column.
		if (!isFillOn()) {
			return new Color[0];
		}
		Color[] fc;
		if (fillColorVar == null) {
			fc = new Color[1];
			fc[0] = applyDataTransparency(fillStyle);
		}
		else if (gIndexVar == null) {
			HashMap ht = fillColorEncoder.colorList;
			String[] values = getFillColorValues();
			fc = new Color[values.length];
			for(int i = 0; i < values.length; i++) {
				if (hasAttrVar("GROUP")) {
					DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
					Color c = groupAttrMapper.getFillColor(values[i]);
					if (c != null)
					{	
						// Attribute colors take the shared fill transparency when
						// useFillTransparency is set, else each value's own transparency from the
						// attribute map.
						if (useFillTransparency)
							fc[i] = applyDataTransparency(c, getAttrTransparency(fillStyle));
						else
							fc[i] = applyTransparency(c,  groupAttrMapper.getFillTransparency(values[i]));
					}
					else
						fc[i] = (Color)ht.get(values[i]);
				}
				else
					fc[i] = (Color)ht.get(values[i]);
			}
		}
		else {
			fc = getIndexedColors(Roles.COLOR); 
		}
		
		return fc;
	}

	@Override
	public int[] getFillPatterns() {
		// No patterns when fill patterns are off; a single default pattern without a pattern
		// column or encoder.
		if (!fillPatternOn) {
			return new int[0];
		}
		int fp[];

		if (fillPatternVar == null || fillPatternEncoder == null) {
			fp = new int[1];
			fp[0] = fillPatternStyle.getPattern();
		}
		else if (gIndexVar == null) {
			HashMap ht = fillPatternEncoder.patternList;
			String[] values = getFillPatternValues();
			fp = new int[values.length];

			for(int i = 0; i < values.length; i++) {
				// Each fill pattern value must have an Integer entry in patternList.
				fp[i] = ((Integer)ht.get(values[i])).intValue();
			}
		}
		else {
			fp = getIndexedFillPatterns();
		}
		
		return fp;
	}

	/**
	 * A missing index falls back to the default fill pattern rather than leaving 0.
	 */
	private int[] getIndexedFillPatterns() {
		int[] pl = fillPatternEncoder.patternArray;
		StringVectorVariable patterns = (StringVectorVariable)connectCategory(Roles.FILLPATTERN, true);
		NumericVectorVariable indices = (NumericVectorVariable)connectRaw(Roles.GROUPINDEX);
		applyWhereClause(new Variable[]{patterns, indices});
		int[] fp = new int[patterns.getUniqueValueCount()];

		for(int i = 0; i < patterns.getUniqueValueCount(); i++){
			try {
				int obs = patterns.getFirstOccurringValueIndex(i);
				int idx = (int)indices.value.getValue(obs)- 1;
				fp[i] = pl[idx % pl.length];
			}
			catch(MissingValueException mve) {
				fp[i] = fillPatternStyle.getPattern();
			}
		}
		return fp;
	}
 
	@Override
	public Color[] getFillPatternColors() {
		if (!fillPatternOn) {
			return new Color[0];
		}
		Color[] fpc;
		if (fillPatternColorVar == null) {
			fpc = new Color[1];
			fpc[0] = applyDataTransparency(fillPatternStyle.getColor());
		}
		else if (gIndexVar == null) {
			HashMap ht = fillPatternColorEncoder.colorList;
			String[] values = getFillPatternColorValues();
			fpc = new Color[values.length];

			for(int i = 0; i < values.length; i++) {
				if (hasAttrVar("GROUP")) {
					DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
					// Attribute line colors double as fill pattern colors, as in connectNetwork's
					// mapper fallback.
					Color c = groupAttrMapper.getLineColor(values[i]);
					if (c != null)
					{
						fpc[i] = applyDataTransparency(c);
					}
					else
						fpc[i] = (Color)ht.get(values[i]);
				}
				else
					fpc[i] = (Color)ht.get(values[i]);
			}
		}
		else {
			fpc = getIndexedColors(Roles.FILLPATTERNCOLOR); 
		} 

		return fpc;
	}

	@Override
	public void updateNetworkElements() {
		// Only the extreme case needs an update: the two band ends stored in nvx or nvy are
		// recomputed from the current axis limits without a rebuild.
		if (!extreme) return;
		// Matches the branch in connectNetwork that filled nvx: y direction, numeric X and no Y
		// limit columns.
		if (yDirection && numericX && yLowerLimitVar == null && yUpperLimitVar == null) {
			double xmin = xEncoder.getLowerLimit();
			double xmax = xEncoder.getUpperLimit();
			double min = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmin);
			double max = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue(xmax);
			nvx.setValueAt(min, 0);
			nvx.setValueAt(max, 1);
		}
		else if (!yDirection && numericY && xLowerLimitVar == null && xUpperLimitVar == null) {
			double ymin = yEncoder.getLowerLimit();
			double ymax = yEncoder.getUpperLimit();
			double min = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymin);
			double max = ((ContinuousRangeToNumericMapper)yvalueMapper).getInverseValue(ymax);
			nvy.setValueAt(min, 0);
			nvy.setValueAt(max, 1);
		}
	}

	/**
	  * Create/update the curve label network elements.
	  */
	@Override
	public void updateCurveLabelElements()
	{	
		// Resets each cached closest axis to -1 so the margin passes recompute it, then rebuilds
		// the network at once; the cache must already have been created by a margin pass.
		if (isCurveLabeled())
		{
			// request to rerun the curve label algorithms
			int n = curveLabelClosestAxis.getValueCount();
			for (int i=0; i < n; i++)
				curveLabelClosestAxis.setValueAt(-1, i);
			connectNetwork();
		}	
	}

	private void createHighlightVariables() {
		// Each present value and limit variable gets a copy of the same class connected to it;
		// only the copies are registered with hiliteProcessor.
		hiliteProcessor = new VariableProcessor();
		if (xvalueVar != null) {
			if (xvalueVar instanceof NumericVariable) {
				xvalueVar_hilite = new NumericVariable();
				((NumericVariable)xvalueVar_hilite).connectFrom((NumericVariable)xvalueVar);
			}
			else {
				xvalueVar_hilite = new StringVariable();
				((StringVariable)xvalueVar_hilite).connectFrom((StringVariable)xvalueVar);
			}
			hiliteProcessor.addVariable(xvalueVar_hilite);
		}
		if (yvalueVar != null) {
			if (yvalueVar instanceof NumericVariable) {
				yvalueVar_hilite = new NumericVariable();
				((NumericVariable)yvalueVar_hilite).connectFrom((NumericVariable)yvalueVar);
			}
			else {
				yvalueVar_hilite = new StringVariable();
				((StringVariable)yvalueVar_hilite).connectFrom((StringVariable)yvalueVar);
			}
			hiliteProcessor.addVariable(yvalueVar_hilite);
		}
		if (xUpperLimitVar != null) {
			xUpperLimitVar_hilite = new NumericVariable();
			((NumericVariable)xUpperLimitVar_hilite).connectFrom((NumericVariable)xUpperLimitVar);
			hiliteProcessor.addVariable(xUpperLimitVar_hilite);
		}
		if (xLowerLimitVar != null) {
			xLowerLimitVar_hilite = new NumericVariable();
			((NumericVariable)xLowerLimitVar_hilite).connectFrom((NumericVariable)xLowerLimitVar);
			hiliteProcessor.addVariable(xLowerLimitVar_hilite);
		}
		if (yUpperLimitVar != null) {
			yUpperLimitVar_hilite = new NumericVariable();
			((NumericVariable)yUpperLimitVar_hilite).connectFrom((NumericVariable)yUpperLimitVar);
			hiliteProcessor.addVariable(yUpperLimitVar_hilite);
		}
		if (yLowerLimitVar != null) {
			yLowerLimitVar_hilite = new NumericVariable();
			((NumericVariable)yLowerLimitVar_hilite).connectFrom((NumericVariable)yLowerLimitVar);
			hiliteProcessor.addVariable(yLowerLimitVar_hilite);
		}
	}

	/** Create network that marks the highlighted observations */
	private void connectHighlightNetwork() {
		// Marks highlighted observations with red markers of size 8 at each limit value; no band
		// is drawn for them.
		hiliteNetworkRoot = new NetworkRoot(networkRoot.getChannel());	
		NumericMapper xMapper, yMapper;
		Color selectionColor = Color.red;
		int markerSize = 8;

		// X axis mapper
		if (yDirection) {
			// The mapper class follows the main value mapper, so this must run after
			// connectNetwork set it; connectNetwork calls it at its end.
			if (xvalueMapper instanceof ContinuousRangeToNumericMapper) {
				xMapper = new ContinuousRangeToNumericMapper();
				((ContinuousRangeToNumericMapper)xMapper).setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
				((ContinuousRangeToNumericMapper)xMapper).input.connectFrom(((NumericVariable)xvalueVar_hilite).value);
			} else { // StringToNumericMapper
				xMapper = new StringToNumericMapper();
				((StringToNumericMapper)xMapper).setMap((StringToNumericMap)xEncoder.getValueMap());
				((StringToNumericMapper)xMapper).input.connectFrom(((StringVariable)xvalueVar_hilite).value);
			} 
			// Y axis mappers
			if (yUpperLimitVar != null) {
				ContinuousRangeToNumericMapper yULMapper = new ContinuousRangeToNumericMapper();
				yULMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
				yULMapper.input.connectFrom(((NumericVariable)yUpperLimitVar_hilite).value);

				Marker marker = new Marker();
                marker.type.setValue(0);
                marker.coordX.connectFrom(xMapper);
				marker.coordY.connectFrom(yULMapper);
                marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
                marker.size.setValue(markerSize);
                hiliteNetworkRoot.addElement(marker);
			}
			if (yLowerLimitVar != null) {
				ContinuousRangeToNumericMapper yLLMapper = new ContinuousRangeToNumericMapper();
				yLLMapper.setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
				yLLMapper.input.connectFrom(((NumericVariable)yLowerLimitVar_hilite).value);

				Marker marker = new Marker();
				marker.type.setValue(0);
				marker.coordX.connectFrom(xMapper);
				marker.coordY.connectFrom(yLLMapper);
				marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
				marker.size.setValue(markerSize);
				hiliteNetworkRoot.addElement(marker);
			}
		} else {
			if (yvalueMapper instanceof ContinuousRangeToNumericMapper) {
				yMapper = new ContinuousRangeToNumericMapper();
				((ContinuousRangeToNumericMapper)yMapper).setMap((ContinuousRangeToNumericMap)yEncoder.getValueMap());
				((ContinuousRangeToNumericMapper)yMapper).input.connectFrom(((NumericVariable)yvalueVar_hilite).value);
			} else { // StringToNumericMapper
				yMapper = new StringToNumericMapper();
				((StringToNumericMapper)yMapper).setMap((StringToNumericMap)yEncoder.getValueMap());
				((StringToNumericMapper)yMapper).input.connectFrom(((StringVariable)yvalueVar_hilite).value);
			}
			if (xUpperLimitVar != null) {
				ContinuousRangeToNumericMapper xULMapper = new ContinuousRangeToNumericMapper();
				xULMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
				xULMapper.input.connectFrom(((NumericVariable)xUpperLimitVar_hilite).value);

				Marker marker = new Marker();
				marker.type.setValue(0);
                marker.coordX.connectFrom(xULMapper);
                marker.coordY.connectFrom(yMapper);
				marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
                marker.size.setValue(markerSize);
                hiliteNetworkRoot.addElement(marker);
			}
			if (xLowerLimitVar != null) {
				ContinuousRangeToNumericMapper xLLMapper = new ContinuousRangeToNumericMapper();
				xLLMapper.setMap((ContinuousRangeToNumericMap)xEncoder.getValueMap());
				xLLMapper.input.connectFrom(((NumericVariable)xLowerLimitVar_hilite).value);

				Marker marker = new Marker();
				marker.type.setValue(0);
				marker.coordX.connectFrom(xLLMapper);
				marker.coordY.connectFrom(yMapper);
				marker.color.setValue(selectionColor);
				marker.edgeColor.setValue(selectionColor);
				marker.size.setValue(markerSize);
				hiliteNetworkRoot.addElement(marker);
			}
		}
	}

	/**
	 * Collects up to two points on the curve formed by X values and a constant Y limit for one
	 * label: the first usable observation anchors the label, the second gives the curve's
	 * direction.
	 */
	private int createPointCurveLabelValues(Variable xvalueVar, double y, String curveLabel, Object[] lab, Object[] col, Object[] xval, Object[] yval, int valueCount, String which) {
		Variable x;
		Variable xsort = null;
		ValueMap xvalueMap = xEncoder.getValueMap();
		double xmin, xmax;
		if (xvalueVar instanceof NumericVariable) {
			x = new NumericVariable();
			((NumericVariable)x).connectFrom((NumericVariable)xvalueVar);
			// The output extent of the axis, used to judge whether two points are too close.
			xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
			xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();
		} else {
			if (numericDiscreteX) {
				xsort = new NumericVariable();
				((NumericVariable)xsort).connectFrom(numericXVar);
				SASFormat fmt = getFormat(Roles.XVALUE);
				if (fmt == null) fmt = DataModel.defaultFormat;
				((NumericVariable)xsort).setFormat(new GTKFormat(fmt));
				x = new StringVariable();
				((StringVariable)x).connectFrom((NumericVariable)xsort);
				xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
				xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
			} else {
				x = new StringVariable();
				((StringVariable)x).connectFrom((StringVariable)xvalueVar);
				xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
				xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
			}
		}

		double xdist = Math.abs(xmax - xmin);
		VariableProcessor vp = null;
		// With connection order 1 and an orderable X, a processor sorts the private copy, or the
		// numeric copy that x reads from, along X.
		if (getConnectOrder() == 1 &&
				(numericX || numericDiscreteX)) {
			vp = new VariableProcessor();
			if (numericX) {
				vp.addVariable(x);
				vp.setSort(x, 1);
			} else {
				if (xsort != null) {
					vp.addVariable(xsort);
					vp.setSort(xsort, 1);
				}
			}
		}

		Object[] xObj = new Object[2];
		double[] xv = new double[2];
		int n = x.getValueCount();
		int nObs = 0;
		Object removedXObj = null;

		for(int j = 0; j < n; j++) {
			try {
				// Position 2 scans from the first observation, any other position from the last.
				int i = curveLabelPosition == 2 ? j : (n - 1) - j;
				if (xvalueVar instanceof NumericVariable) {
					double d = ((NumericVariable)x).value.getValue(i);
					xv[nObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(d);
					xObj[nObs] = new Double(d);
				} else {
					String s = ((StringVariable)x).value.getValue(i);
					if (numericDiscreteX) s = s.trim();
					xv[nObs] = ((StringToNumericMap)xvalueMap).getValue(s);
					xObj[nObs] = s;
				} 
				// When a second point lies closer than xdist times MIN_DIST_PCT to the first, it
				// is dropped and remembered, and the next observation takes its slot. Example:
				// with a threshold of 25 output units, points mapped to 100 and 110 are too close.
				if ((++nObs) >= 2) {
					if (Math.abs(xv[1] - xv[0]) < (xdist * ScatterOverlay.MIN_DIST_PCT)) {
						//bad observation: too close to the second good observation inward
						nObs--;
						removedXObj = xObj[nObs];
					}
				}
				if (nObs >= 2) break;
			}
			catch (MissingValueException e) {}
		}
		
		// No usable observation: nothing is added and the count is returned unchanged.
		if (nObs == 0) {
			return valueCount;
		}

		Object[] obs = new Object[2];
		Object yObj = new Double(y);
		obs[0] = new Object[] {xObj[0], yObj};
		xval[valueCount] = xObj[0];
		yval[valueCount] = yObj;
		lab[valueCount] = curveLabel;
		// The second point is stored when found; otherwise the last rejected one stands in, and
		// the entry keeps a single point when neither exists.
		if (nObs >= 2) {
			obs[1] = new Object[] { xObj[1], yObj };
		}
		else if (removedXObj != null) {
			obs[1] = new Object[] { removedXObj, yObj };
		}

		// The key is the label text plus UPPER or LOWER, so the same label on the same edge shares
		// one entry.
		twoObservations.put(curveLabel+which, obs);

		return valueCount + 1;
	}

	/**
	 * Same as the variant above with the axes swapped: a constant X limit against Y values.
	 */
	private int createPointCurveLabelValues(double x, Variable yvalueVar, String curveLabel, Object[] lab, Object[] col, Object[] xval, Object[] yval, int valueCount, String which) {
		Variable y;
		Variable ysort = null;
		ValueMap yvalueMap = yEncoder.getValueMap();
		double ymin, ymax;
		if (yvalueVar instanceof NumericVariable) {
			y = new NumericVariable();
			((NumericVariable)y).connectFrom((NumericVariable)yvalueVar);
			ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
			ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();
		} else {
			if (numericDiscreteY) {
				ysort = new NumericVariable();
				((NumericVariable)ysort).connectFrom(numericYVar);
				SASFormat fmt = getFormat(Roles.YVALUE);
				if (fmt == null) fmt = DataModel.defaultFormat;
				((NumericVariable)ysort).setFormat(new GTKFormat(fmt));
				y = new StringVariable();
				((StringVariable)y).connectFrom((NumericVariable)ysort);
				ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
				ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
			} else {
				y = new StringVariable();
				((StringVariable)y).connectFrom((StringVariable)yvalueVar);
				ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
				ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
			}
		}

		double ydist = Math.abs(ymax - ymin);
		VariableProcessor vp = null;
		if (getConnectOrder() == 1 &&
				(numericY || numericDiscreteY)) {
			vp = new VariableProcessor();
			if (numericY) {
				vp.addVariable(y);
				vp.setSort(y, 1);
			} else {
				if (ysort != null) {
					vp.addVariable(ysort);
					vp.setSort(ysort, 1);
				}
			}
		}

		Object[] yObj = new Object[2];
		double[] yv = new double[2];
		int n = y.getValueCount();
		int nObs = 0;
		Object removedYObj = null;

		for(int j = 0; j < n; j++) {
			try {

				int i = curveLabelPosition == 2 ? j : (n - 1) - j;
				if (yvalueVar instanceof NumericVariable) {
					double d = ((NumericVariable)y).value.getValue(i);
					yv[nObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(d);
					yObj[nObs] = new Double(d);
				} else {
					String s = ((StringVariable)y).value.getValue(i);
					if (numericDiscreteY) s = s.trim();
					yv[nObs] = ((StringToNumericMap)yvalueMap).getValue(s);
					yObj[nObs] = s;
				} 
				if ((++nObs) >= 2) {
					if (Math.abs(yv[1] - yv[0]) < (ydist * ScatterOverlay.MIN_DIST_PCT)) {
						//bad observation: too close to the second good observation inward
						nObs--;
						removedYObj = yObj[nObs];
					}
				}
				if (nObs >= 2) break;
			}
			catch (MissingValueException e) {}
		}
		if (nObs == 0) {
			return valueCount;
		}

		Object[] obs = new Object[2];
		Object xObj = new Double(x);
		obs[0] = new Object[] {xObj, yObj[0]};
		xval[valueCount] = xObj;
		yval[valueCount] = yObj[0];
		lab[valueCount] = curveLabel;
		if (nObs >= 2) {
			obs[1] = new Object[] { xObj, yObj[1] };
		}
		else if (removedYObj != null) {
			obs[1] = new Object[] { xObj, removedYObj };
		}
		twoObservations.put(curveLabel+which, obs);

		return valueCount + 1;
	}



    /**
     * Variant for a single curve defined by two variables; a second point is rejected only when it
     * is close on both axes.
     */
    private int createPointCurveLabelValues(Variable xvalueVar, Variable yvalueVar,
    String curveLabel,
    Object[] lab, Object[] col, Object[] xval, Object[] yval,
    int valueCount, String which) {

        Variable x, xsort = null;
        double xmin, xmax;
        ValueMap xvalueMap = xEncoder.getValueMap();

        if (xvalueVar instanceof NumericVariable) {
            x = new NumericVariable();
            ((NumericVariable)x).connectFrom((NumericVariable)xvalueVar);
            xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
            xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();

        } else if (numericDiscreteX) {
            xsort = new NumericVariable();
            ((NumericVariable)xsort).connectFrom(numericXVar);
            SASFormat fmt = getFormat(Roles.XVALUE);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)xsort).setFormat(new GTKFormat(fmt));
            x = new StringVariable();
            ((StringVariable)x).connectFrom((NumericVariable)xsort);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        } else {
            x = new StringVariable();
            ((StringVariable)x).connectFrom((StringVariable)xvalueVar);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        }

        Variable y, ysort = null;
        double ymin, ymax;
        ValueMap yvalueMap = yEncoder.getValueMap();

        if (yvalueVar instanceof NumericVariable) {
            y = new NumericVariable();
            ((NumericVariable)y).connectFrom((NumericVariable)yvalueVar);
            ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
            ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();

        } else if (numericDiscreteY) {
            ysort = new NumericVariable();
            ((NumericVariable)ysort).connectFrom(numericYVar);
            SASFormat fmt = getFormat(Roles.YVALUE);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)ysort).setFormat(new GTKFormat(fmt));
            y = new StringVariable();
            ((StringVariable)y).connectFrom((NumericVariable)ysort);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        } else {
            y = new StringVariable();
            ((StringVariable)y).connectFrom((StringVariable)yvalueVar);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        }


        double xdist = Math.abs(xmax - xmin);
        double ydist = Math.abs(ymax - ymin);

        VariableProcessor vp = null;            // SORT DATA
        // Sorting uses the axis carrying the values, X in the y direction and Y otherwise; the
        // other variable joins the processor so rows stay paired.
        if (getConnectOrder() == 1) {
            if ((yDirection && (numericX || numericDiscreteX))
            || (!yDirection && (numericY || numericDiscreteY))) {
                vp = new VariableProcessor();
                if (yDirection) {
                    vp.addVariable(y);
                    if (numericX) {
                        vp.addVariable(x);
                        vp.setSort(x, 1);

                    } else if (xsort != null) {
                        vp.addVariable(xsort);
                        vp.setSort(xsort, 1);
                    }
                } else {
                    vp.addVariable(x);
                    if (numericY) {
                        vp.addVariable(y);
                        vp.setSort(y, 1);

                    } else if (ysort != null) {
                        vp.addVariable(ysort);
                        vp.setSort(ysort, 1);
                    }
                }
            }
        }

        Object[] xObj = new Object[2];    // To handle the unique (X,Y) pair rule
        Object[] yObj = new Object[2];
        double[] xv = new double[2];
        double[] yv = new double[2];

        int n = x.getValueCount();
        int nObs = 0;
        Object removedXObj = null;
        Object removedYObj = null;

        for (int j = 0; j < n; j++) {
            try {
                int i = (curveLabelPosition == 2 ? j : n-1-j);

                if (xvalueVar instanceof NumericVariable) {
                    double d = ((NumericVariable)x).value.getValue(i);
                    xv[nObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(d);
                    xObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)x).value.getValue(i);
                    if (numericDiscreteX) s = s.trim();
                    xv[nObs] = ((StringToNumericMap)xvalueMap).getValue(s);
                    xObj[nObs] = s;
                }
                if (yvalueVar instanceof NumericVariable) {
                    double d = ((NumericVariable)y).value.getValue(i);
                    yv[nObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(d);
                    yObj[nObs] = new Double(d);
                } else {
                    String s = ((StringVariable)y).value.getValue(i);
                    if (numericDiscreteY) s = s.trim();
                    yv[nObs] = ((StringToNumericMap)yvalueMap).getValue(s);
                    yObj[nObs] = s;
                }

                nObs++;

                // Both distances must be under their thresholds for the point to be rejected.
                if (nObs >= 2 &&
                Math.abs(xv[1] - xv[0]) < xdist * ScatterOverlay.MIN_DIST_PCT &&
                Math.abs(yv[1] - yv[0]) < ydist * ScatterOverlay.MIN_DIST_PCT) {
                    nObs--;
                    removedXObj = xObj[nObs];
                    removedYObj = yObj[nObs];
                }

                if (nObs >= 2) break;

            } catch (MissingValueException cve) {
            }
        }

        if (nObs == 0) return(valueCount);

        Object[] obs = new Object[2]; // TWO ELEMENTS: {xObj, yObj} FOR TWO LABELS
        obs[0] = new Object[] {xObj[0], yObj[0]};
        xval[valueCount] = xObj[0];
        yval[valueCount] = yObj[0];
        lab[valueCount] = curveLabel;

        if (nObs >= 2) {
            obs[1] = new Object[] {xObj[1], yObj[1]};
        } else if (removedXObj != null && removedYObj != null) {
            obs[1] = new Object[] {removedXObj, removedYObj};
        }
        twoObservations.put(curveLabel+which, obs);

        valueCount++;
        return(valueCount);

    }

    /**
     * Grouped variant: one label per group, taken from the first observation met in that group,
     * with up to two points per group in twoObservations.
     */
    private int createPointCurveLabelValues(Variable xvalueVar, Variable yvalueVar,
    Variable colorVar, Variable curveLabelVar,
    Object[] lab, Object[] col, Object[] xval, Object[] yval,
    int valueCount, String which) {
        Variable x1, x2;
        double xmin, xmax;
        ValueMap xvalueMap = xEncoder.getValueMap();

        if (xvalueVar instanceof NumericVariable) {
            // Two chained copies per variable: x1 takes the optional value sort, x2 reads from x1
            // and takes the group sort, so the group sort is applied on top of the value order.
            x1 = new NumericVariable();
            ((NumericVariable)x1).connectFrom((NumericVariable)xvalueVar);
            x2 = new NumericVariable();
            ((NumericVariable)x2).connectFrom((NumericVariable)x1);
            xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
            xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();

        } else if (numericDiscreteX) {
            x1 = new NumericVariable();
            ((NumericVariable)x1).connectFrom(numericXVar);
            SASFormat fmt = getFormat(Roles.XVALUE);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)x1).setFormat(new GTKFormat(fmt));
            x2 = new StringVariable();
            ((StringVariable)x2).connectFrom((NumericVariable)x1);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        } else {
            x1 = new StringVariable();
            ((StringVariable)x1).connectFrom((StringVariable)xvalueVar);
            x2 = new StringVariable();
            ((StringVariable)x2).connectFrom((StringVariable)x1);
            xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
            xmax = ((StringToNumericMap)xvalueMap).getOutputMax();

        }

        Variable y1, y2;
        double ymin, ymax;
        ValueMap yvalueMap = yEncoder.getValueMap();

        if (yvalueVar instanceof NumericVariable) {
            y1 = new NumericVariable();
            ((NumericVariable)y1).connectFrom((NumericVariable)yvalueVar);
            y2 = new NumericVariable();
            ((NumericVariable)y2).connectFrom((NumericVariable)y1);
            ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
            ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();

        } else if (numericDiscreteY) {
            y1 = new NumericVariable();
            ((NumericVariable)y1).connectFrom(numericYVar);
            SASFormat fmt = getFormat(Roles.YVALUE);
            if(fmt == null) fmt = DataModel.defaultFormat;
            ((NumericVariable)y1).setFormat(new GTKFormat(fmt));
            y2 = new StringVariable();
            ((StringVariable)y2).connectFrom((NumericVariable)y1);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        } else {
            y1 = new StringVariable();
            ((StringVariable)y1).connectFrom((StringVariable)yvalueVar);
            y2 = new StringVariable();
            ((StringVariable)y2).connectFrom((StringVariable)y1);
            ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
            ymax = ((StringToNumericMap)yvalueMap).getOutputMax();

        }

        double xdist = Math.abs(xmax - xmin);
        double ydist = Math.abs(ymax - ymin);

        Variable g1, g2;
        if (groupVar instanceof NumericVariable) {
            g1 = new NumericVariable();
            ((NumericVariable)g1).connectFrom((NumericVariable)groupVar);
            g2 = new NumericVariable();
            ((NumericVariable)g2).connectFrom((NumericVariable)g1);
        } else {
            g1 = new StringVariable();
            ((StringVariable)g1).connectFrom((StringVariable)groupVar);
            g2 = new StringVariable();
            ((StringVariable)g2).connectFrom((StringVariable)g1);
        }

        StringVariable l1 = new StringVariable();
        l1.connectFrom((StringVariable)curveLabelVar);
        StringVariable l2 = new StringVariable();
        l2.connectFrom(l1);

        StringVariable c1 = new StringVariable();
        StringVariable c2 = new StringVariable();
        if (colorVar != null) {
            c1.connectFrom((StringVariable)colorVar);
            c2.connectFrom(c1);
        }

        VariableProcessor vp1 = null;            // SORT DATA
        // Value sorting happens only for connection order 1 and a numeric copy on the value axis.
        if (getConnectOrder() == 1) {
            if ((yDirection && x1 instanceof NumericVariable)
            || (!yDirection && y1 instanceof NumericVariable)) {
                vp1 = new VariableProcessor();
                vp1.addVariable(x1);
                vp1.addVariable(y1);
                vp1.addVariable(l1);
                vp1.addVariable(g1);
                if (colorVar != null) {
                    vp1.addVariable(c1);
                }
                if (yDirection) {
                    vp1.setSort(x1, 1);
                } else {
                    vp1.setSort(y1, 1);
                }
            }
        }

        // The group sort is applied unconditionally.
        VariableProcessor vp2 = new VariableProcessor();  // ALWAYS SORT DATA BY GROUP
        vp2.addVariable(x2);
        vp2.addVariable(y2);
        vp2.addVariable(l2);
        vp2.addVariable(g2);
        if (colorVar != null) {
            vp2.addVariable(c2);
        }
        vp2.setSort(g2, 1);

        int n = x2.getValueCount();
        String group = null;
        int i = 0;
        HashMap removedObs = new HashMap();
        int lCount = valueCount;
        for (int j = 0; j < n; j++) {
            // The scan direction follows curveLabelPosition, as in the other builders.
            i = (curveLabelPosition == 2 ? j : n-1-j);
            group = null;
            try {
                if (g2 instanceof NumericVariable) {
                    group = String.valueOf(((NumericVariable)g2).value.getValue(i));
                } else {
                    group = ((StringVariable)g2).value.getValue(i);
                }
            } catch (MissingValueException cve) {
                // Missing groups are keyed by the missing text for their type.
                group = (g2 instanceof NumericVariable ?
                StatGraph.missingOption : StatGraph.missingCharacter);
            }

            group += which;

            try {
                String v = l2.value.getValue(i);
                Object xObj, yObj;

                if (xvalueVar instanceof NumericVariable) {
                    xObj = new Double(((NumericVariable)x2).value.getValue(i));
                } else {
                    xObj = ((StringVariable)x2).value.getValue(i);
                    if (numericDiscreteX) xObj = ((String)xObj).trim();
                }

                if (yvalueVar instanceof NumericVariable) {
                    yObj = new Double(((NumericVariable)y2).value.getValue(i));
                } else {
                    yObj = ((StringVariable)y2).value.getValue(i);
                    if (numericDiscreteY) yObj = ((String)yObj).trim();
                }

                // The first observation of a group records the anchor point, label text and color,
                // and advances the label count.
                if (twoObservations.get(group) == null) {
                    Object[] obs = new Object[2];    // TWO ELEMENTS: {xObj, yObj} FOR TWO LABELS
                    obs[0] = new Object[] {xObj, yObj};
                    obs[1] = null;
                    twoObservations.put(group, obs);
                    lab[lCount] = v;
                    xval[lCount] = xObj;
                    yval[lCount] = yObj;

                    if (colorVar != null) {
                        col[lCount] = c2.value.getValue(i);
                    }
                    lCount++;
                } else {
                    Object[] obs = (Object[])twoObservations.get(group);
                    // Later observations fill the second point once; one close on both axes to the
                    // anchor is kept in removedObs as a fallback until a farther one appears.
                    if (obs[1] == null) {
                        Object xObj0 = ((Object[])obs[0])[0];
                        Object yObj0 = ((Object[])obs[0])[1];
                        double dx, dy;

                        if (numericX) {
                            dx = ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj0) -
                            ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj);
                        } else {
                            dx = ((StringToNumericMap)xvalueMap).getValue((String)xObj0) -
                            ((StringToNumericMap)xvalueMap).getValue((String)xObj);
                        }

                        if (numericY) {
                            dy = ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj0) -
                            ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj);
                        } else {
                            dy = ((StringToNumericMap)yvalueMap).getValue((String)yObj0) -
                            ((StringToNumericMap)yvalueMap).getValue((String)yObj);
                        }

                        if (Math.abs(dx) < xdist * ScatterOverlay.MIN_DIST_PCT &&
                        Math.abs(dy) < ydist * ScatterOverlay.MIN_DIST_PCT) {
                            removedObs.put(group, new Object[] {xObj, yObj});
                            // If a farther point of the same group is found later, it replaces this one
                        } else {
                            // Found a point with same group
                            obs[1] = new Object[] {xObj, yObj};
                            removedObs.remove(group);
                        }
                    }
                }
            } catch (MissingValueException mve) {

            }
        }

        // Groups that never found a far enough second point fall back to the last close one.
        Iterator keys = removedObs.keySet().iterator();
        while (keys.hasNext()) {
            group = (String)keys.next();
            Object[] obs = (Object[])twoObservations.get(group);
            if (obs[1] == null) {
                obs[1] = (Object[])removedObs.get(group);
            }
        }

        return(lCount);
    }


    private void createPointCurveLabelVariables() {

        // Rebuilds the point curve label data from scratch.
        twoObservations = new LinkedHashMap();

        // Two slots per group for the upper and lower edges, or two without groups.
        int num = (groupVar != null) ? 2*groupVar.getUniqueValueCount() : 2;
        Object lab[], col[], xval[], yval[];
        lab = new Object[num];
        col = new Object[num];
        xval = new Object[num];
        yval = new Object[num];
        int valueCount = 0;     // VALUES FOR POINT CURVES' LABELS

        // Colors come from the line color variable, or from fill color when the join line is
        // hidden.
        Variable colorVar = ((lineColorVar != null) ? lineColorVar :
        (!joinVisible && fillColorVar != null) ? fillColorVar : null);

        // With X values, labels sit on the Y limit curves; variable labels use the grouped
        // builder, constant strings use the limit column or else the constant limit.
        if (xvalueVar != null) {
            // (rawX, y)
            if (curveUpperLabelVar != null) {
                valueCount = createPointCurveLabelValues
                (xvalueVar, yUpperLimitVar,
                colorVar, curveUpperLabelVar,
                lab, col, xval, yval, valueCount, "UPPER");
            } else if (curveUpperLabelString != null) {
                if (yUpperLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yUpperLimitVar,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                } else if (!Double.isNaN(yUpperLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yUpperLimitValue,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                }
            }

            if (curveLowerLabelVar != null) {
                valueCount = createPointCurveLabelValues
                (xvalueVar, yLowerLimitVar,
                colorVar, curveLowerLabelVar,
                lab, col, xval, yval, valueCount, "LOWER");
            } else if (curveLowerLabelString != null) {
                if (yLowerLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yLowerLimitVar,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                } else if (!Double.isNaN(yLowerLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xvalueVar, yLowerLimitValue,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                }
            }
        } else {
            // (x, rawY)
            if (curveUpperLabelVar != null) {
                // Along x, labels sit on the X limit curves against the Y values.
                valueCount = createPointCurveLabelValues
                (xUpperLimitVar, yvalueVar,
                colorVar, curveUpperLabelVar,
                lab, col, xval, yval, valueCount, "UPPER");
            } else if (curveUpperLabelString != null) {
                if (xUpperLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xUpperLimitVar, yvalueVar,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                } else if (!Double.isNaN(xUpperLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xUpperLimitValue, yvalueVar,
                    curveUpperLabelString,
                    lab, col, xval, yval, valueCount, "UPPER");
                }
            }

            if (curveLowerLabelVar != null) {
                valueCount = createPointCurveLabelValues
                (xLowerLimitVar, yvalueVar,
                colorVar, curveLowerLabelVar,
                lab, col, xval, yval, valueCount, "LOWER");
            } else if (curveLowerLabelString != null) {
                if (xLowerLimitVar != null) {
                    valueCount = createPointCurveLabelValues
                    (xLowerLimitVar, yvalueVar,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                } else if (!Double.isNaN(xLowerLimitValue)) {
                    valueCount = createPointCurveLabelValues
                    (xLowerLimitValue, yvalueVar,
                    curveLowerLabelString,
                    lab, col, xval, yval, valueCount, "LOWER");
                }
            }
        }

        // Nothing found: the label settings stay untouched, so boundary curve labels remain in
        // use.
        if (valueCount == 0) return;

        pointCurveLabelVar = new StringVectorVariable();
        // Splitting happens before the labels are connected to the variable.
        if (curveLabelSplit) lab = splitCurveLabels(lab);
        ScatterOverlay.connectValuesToVariable(pointCurveLabelVar, lab, valueCount);
        ((StringVectorVariable)pointCurveLabelVar).setBlankMissing(false);


        if (colorVar != null) {
            pointCurveColorVar = new StringVectorVariable();
            ScatterOverlay.connectValuesToVariable(pointCurveColorVar, col, valueCount);
            ((StringVectorVariable)pointCurveColorVar).setBlankMissing(false);
        }

        // The type of the first value decides the variable class for all values.
        if (xval[0] instanceof Double) {
            pointCurveXVar = new NumericVectorVariable();
        } else {
            pointCurveXVar = new StringVectorVariable();
        }
        ScatterOverlay.connectValuesToVariable(pointCurveXVar, xval, valueCount);

        if (yval[0] instanceof Double) {
            pointCurveYVar = new NumericVectorVariable();
        } else {
            pointCurveYVar = new StringVectorVariable();
        }
        ScatterOverlay.connectValuesToVariable(pointCurveYVar, yval, valueCount);

        // The point curve variables replace the label settings
        curveUpperLabelVar = null;
        curveLowerLabelVar = null;
        curveUpperLabelString = null;
        curveLowerLabelString = null;
    }



  private String[] splitCurveLabels(Object[] labels) {
    // Labels are padded unless they are point curve labels and padding of split labels is off.
    boolean padded = true;
    if (isPointCurveLabeled() && !isPadSplittedCurveLabel()) {
      padded = false;
    }
    return splitCurveLabels(labels, StatGraph.getFontMetrics(curveLabelStyle.getFont()), padded);
  }

  /*
   *  Finds the data point associated with "position" for each group.
   */
  private String[] getCurveEndPoints(
       Variable group,
       int       offset,
       StringVectorVariable labelVar,
       Variable xVar,
       Variable yVar,
       String[] labels,
       Object[] xEnds,
       Object[] yEnds,
       int       position) {

    // Returns null without a group variable; otherwise fills one label and end point per group
    // starting at offset, and returns the group names.
    if (group == null)
      return null;

    int nCurves = group.getUniqueValueCount();
    String[] groups = new String[nCurves];

    // Chained copies as in the point curve builder: x1 gets the X sort, x2 the group sort on top.
    Variable x1, x2;
    if (numericX) {
      x1 = new NumericVariable();
      ((NumericVariable)x1).connectFrom((NumericVariable)xVar);
      x2 = new NumericVariable();
      ((NumericVariable)x2).connectFrom((NumericVariable)x1);
    } else {
      x1 = new StringVariable();
      ((StringVariable)x1).connectFrom((StringVariable)xVar);
      x2 = new StringVariable();
      ((StringVariable)x2).connectFrom((StringVariable)x1);
    }

    Variable y1, y2;
    if (numericY) {
      y1 = new NumericVariable();
      ((NumericVariable)y1).connectFrom((NumericVariable)yVar);
      y2 = new NumericVariable();
      ((NumericVariable)y2).connectFrom((NumericVariable)y1);
    } else {
      y1 = new StringVariable();
      ((StringVariable)y1).connectFrom((StringVariable)yVar);
      y2 = new StringVariable();
      ((StringVariable)y2).connectFrom((StringVariable)y1);
    }

    StringVariable l1 = new StringVariable();
    l1.connectFrom(labelVar);
    StringVariable l2 = new StringVariable();
    l2.connectFrom(l1);

    StringVariable g1 = new StringVariable();
    StringVariable g2 = new StringVariable();
    // Numeric groups are connected into a string variable, so group names are formatted text and
    // get trimmed below.
    boolean numericGroup = !(group instanceof StringVariable);
    if (numericGroup)
      g1.connectFrom((NumericVariable)group);
    else
      g1.connectFrom((StringVariable)group);
    g2.connectFrom(g1);

    VariableProcessor vp1, vp2;

    if (numericX) {
      // Reorder data by xVar for connection processing
      vp1 = new VariableProcessor();
      vp1.addVariable(x1);
      vp1.addVariable(y1);
      vp1.addVariable(l1);
      vp1.addVariable(g1);
      vp1.setSort(x1, 1);

      // Force the evaluation of the variable processor
      x1.getValueCount();
    }

    // Reorder the data by group for output purposes
    vp2 = new VariableProcessor();
    vp2.addVariable(x2);
    vp2.addVariable(y2);
    vp2.addVariable(l2);
    vp2.addVariable(g2);
    vp2.setSort(g2, 1);
    // Reading the count forces the processors to run before indices are used.
    x2.getValueCount();

    // Values within 1E-6 of the encoder's input range still count as inside.
    double delta = 1E-6;
    double xMin = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0.0;
    double xMax = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;
    double yMin = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0.0;
    double yMax = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;
    // A reversed encoder swaps the bounds before the tests below.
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

    // Find the data point for each curve
    if (position == 1) {
      // Position 1: each group's block ends one before the next group's first index; scanning
      // backward from there, the first in-range observation wins, and the block's first
      // observation is taken regardless. Example: a block 4 to 9 with 9 and 8 out of range picks
      // 7.
      int idx0 = 0;
      int idx;
      for (int i=1; i<nCurves; i++) {
        idx = g2.getFirstOccurringValueIndex(i)-1;
        try {
          groups[i-1] = g2.value.getValue(idx);
          if (numericGroup)
            groups[i-1] = groups[i-1].trim();
        } catch(MissingValueException mve) {
          groups[i-1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
        }
        try {
          labels[offset + i-1] = l2.value.getValue(idx);
          for (int j=idx; j>=idx0; j--) {
            if ((j > idx0) &&
                ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax+delta ||
                               ((NumericVariable)x2).value.getValue(j) < xMin-delta)) ||
                 (numericY && (((NumericVariable)y2).value.getValue(j) > yMax+delta ||
                               ((NumericVariable)y2).value.getValue(j) < yMin-delta))))
              continue;
            if (numericX)
              xEnds[offset + i-1] = new Double(((NumericVariable)x2).value.getValue(j));
            else
              xEnds[offset + i-1] = ((StringVariable)x2).value.getValue(j);
            if (numericY)
              yEnds[offset + i-1] = new Double(((NumericVariable)y2).value.getValue(j));
            else
              yEnds[offset + i-1] = ((StringVariable)y2).value.getValue(j);
            break;
          }
        } catch(MissingValueException mve) {}
        idx0 = idx + 1;
      }
      // The last group's block ends at the final observation.
      idx = group.getValueCount()-1;
      try {
        groups[nCurves-1] = g2.value.getValue(idx);
        if (numericGroup)
          groups[nCurves-1] = groups[nCurves-1].trim();
      } catch(MissingValueException mve) {
        groups[nCurves-1] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
      }
      try {
        labels[offset + nCurves-1] = l2.value.getValue(idx);
        for (int j=idx; j>=idx0; j--) {
          if ((j > idx0) &&
              ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax+delta ||
                             ((NumericVariable)x2).value.getValue(j) < xMin-delta)) ||
               (numericY && (((NumericVariable)y2).value.getValue(j) > yMax+delta ||
                             ((NumericVariable)y2).value.getValue(j) < yMin-delta))))
            continue;
          if (numericX)
            xEnds[offset + nCurves-1] = new Double(((NumericVariable)x2).value.getValue(j));
          else
            xEnds[offset + nCurves-1] = ((StringVariable)x2).value.getValue(j);
          if (numericY)
            yEnds[offset + nCurves-1] = new Double(((NumericVariable)y2).value.getValue(j));
          else
            yEnds[offset + nCurves-1] = ((StringVariable)y2).value.getValue(j);
          break;
        }
      } catch(MissingValueException mve) {}
     } else {
       // Other positions scan each block forward from its first index, taking the block's last
       // observation regardless.
       for (int i=0; i<nCurves; i++) {
        int idx = g2.getFirstOccurringValueIndex(i);
        int idx2 = (i == nCurves-1) ?
                    group.getValueCount()-1 :
                    g2.getFirstOccurringValueIndex(i+1)-1;
        try {
          groups[i] = g2.value.getValue(idx);
          if (numericGroup)
            groups[i] = groups[i].trim();
        } catch(MissingValueException mve) {
          groups[i] = numericGroup ? StatGraph.missingOption : StatGraph.missingCharacter;
        }
        try {
          labels[offset + i] = l2.value.getValue(idx);
          for (int j=idx; j<=idx2; j++) {
            if ((j < idx2) &&
                ((numericX && (((NumericVariable)x2).value.getValue(j) > xMax+delta ||
                               ((NumericVariable)x2).value.getValue(j) < xMin-delta)) ||
                 (numericY && (((NumericVariable)y2).value.getValue(j) > yMax+delta ||
                               ((NumericVariable)y2).value.getValue(j) < yMin-delta))))
              continue;
            if (numericX)
              xEnds[offset + i] = new Double(((NumericVariable)x2).value.getValue(j));
            else 
              xEnds[offset + i] = ((StringVariable)x2).value.getValue(j);
            if (numericY)
              yEnds[offset + i] = new Double(((NumericVariable)y2).value.getValue(j));
            else
              yEnds[offset + i] = ((StringVariable)y2).value.getValue(j);
            break;
          }
          
        } catch(MissingValueException mve) {}
      }
    }
    
    // When splitting is on, the whole labels array is split and written back in place.
    if (this.curveLabelSplit) {
      String[] sLabels = splitCurveLabels(labels);
      for (int i = 0; i < sLabels.length; i++)
        labels[i] = sLabels[i];
    }
  
    return groups;
  }

  private void getCurveEndPoints(Object[] xEnds, 
                                 Object[] yEnds,
                                 int       position) {

    // Constant label strings: slot 0 for the upper edge, slot 1 for the lower, searched along the
    // value variable.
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

    if (xvalueVar != null) {
      int n = xvalueVar.getValueCount();

      Variable sortedX;
      Variable sortedYU = null;
      Variable sortedYL = null;
      if (numericX) {
        sortedX = new NumericVariable();
        ((NumericVariable)sortedX).connectFrom((NumericVariable)xvalueVar);
      } else {
        sortedX = new StringVariable();
        ((StringVariable)sortedX).connectFrom((StringVariable)xvalueVar);
      }
      if (yUpperLimitVar != null) {
        sortedYU = new NumericVariable();
        ((NumericVariable)sortedYU).connectFrom((NumericVariable)yUpperLimitVar);
      }
      if (yLowerLimitVar != null) {
        sortedYL = new NumericVariable();
        ((NumericVariable)sortedYL).connectFrom((NumericVariable)yLowerLimitVar);
      }

      // Only a numeric value axis is sorted; a categorical one keeps data order.
      if (numericX) {
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(sortedX);
        if (sortedYU != null)
          vp.addVariable(sortedYU);
        if (sortedYL != null)
          vp.addVariable(sortedYL);
        vp.setSort(sortedX, 1);
      }
      // Force the evaluation of the variable processor
      sortedX.getValueCount();

      // Find each curve's data point for the selected position
      //   Skip data values outside the plotting region.
      if (curveLabelPosition == 1) {
        boolean upper = false;
        boolean lower = false;
        // Position 1 scans from the last observation; each edge takes the first point inside the
        // viewport, with the first observation as fallback, and a constant limit replaces an
        // absent column.
        for (int j=n-1; j>=0; j--) {
          try {
            if (!upper &&
                (j==0 || isDataInsideViewport(j, sortedX, sortedYU, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
              if (yUpperLimitVar != null)
                yEnds[0] = new Double(((NumericVariable)sortedYU).value.getValue(j));
              else
                yEnds[0] = new Double(yUpperLimitValue);
              upper = true;
            } 
            if (!lower &&
                (j==0 || isDataInsideViewport(j, sortedX, sortedYL, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[1] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[1] = ((StringVariable)sortedX).value.getValue(j);
              if (yLowerLimitVar != null)
                yEnds[1] = new Double(((NumericVariable)sortedYL).value.getValue(j));
              else
                yEnds[1] = new Double(yLowerLimitValue);
              lower = true;
            }
          } catch(MissingValueException mve) {
            // A missing value skips this observation for both edges.
            continue;
          }
        }
      } else {
        boolean upper = false;
        boolean lower = false;
        // Other positions scan forward with the last observation as fallback.
        for (int j=0; j<n; j++) {
          try {
            if (!upper &&
                (j==n-1 || isDataInsideViewport(j, sortedX, sortedYU, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[0] = ((StringVariable)sortedX).value.getValue(j);
              if (yUpperLimitVar != null)
                yEnds[0] = new Double(((NumericVariable)sortedYU).value.getValue(j));
              else
                yEnds[0] = new Double(yUpperLimitValue);
              upper = true;
            }
            if (!lower &&
                (j==n-1 || isDataInsideViewport(j, sortedX, sortedYL, xMin, xMax, yMin, yMax))) {
              if (numericX)
                xEnds[1] = new Double(((NumericVariable)sortedX).value.getValue(j));
              else
                xEnds[1] = ((StringVariable)sortedX).value.getValue(j);
              if (yLowerLimitVar != null)
                yEnds[1] = new Double(((NumericVariable)sortedYL).value.getValue(j));
              else
                yEnds[1] = new Double(yLowerLimitValue);
              lower = true;
            }
          } catch(MissingValueException mve) {}
        }
      }
    } else { // yvalueVar != null

      int n = yvalueVar.getValueCount();

      Variable sortedY;
      Variable sortedXU = null;
      Variable sortedXL = null;
      if (numericY) {
        sortedY = new NumericVariable();
        ((NumericVariable)sortedY).connectFrom((NumericVariable)yvalueVar);
      } else {
        sortedY = new StringVariable();
        ((StringVariable)sortedY).connectFrom((StringVariable)yvalueVar);
      }
      if (xUpperLimitVar != null) {
        sortedXU = new NumericVariable();
        ((NumericVariable)sortedXU).connectFrom((NumericVariable)xUpperLimitVar);
      }
      if (xLowerLimitVar != null) {
        sortedXL = new NumericVariable();
        ((NumericVariable)sortedXL).connectFrom((NumericVariable)xLowerLimitVar);
      }

      if (numericY) {
        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(sortedY);
        if (sortedXU != null)
          vp.addVariable(sortedXU);
        if (sortedXL != null)
          vp.addVariable(sortedXL);
        vp.setSort(sortedY, 1);
      }
      // Force the evaluation of the variable processor
      sortedY.getValueCount();

      // Find each curve's data point for the selected position
      //   Skip data values outside the plotting region.
      if (curveLabelPosition == 1) {
        boolean upper = false;
        boolean lower = false;
        for (int j=n-1; j>=0; j--) {
          try {
            if (!upper &&
                (j==0 || isDataInsideViewport(j, sortedXU, sortedY, xMin, xMax, yMin, yMax))) {
              if (xUpperLimitVar != null)
                xEnds[0] = new Double(((NumericVariable)sortedXU).value.getValue(j));
              else
                xEnds[0] = new Double(xUpperLimitValue);
              if (numericY)
                yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
              upper = true;
            } 
            if (!lower &&
                (j==0 || isDataInsideViewport(j, sortedXL, sortedY, xMin, xMax, yMin, yMax))) {
              if (xLowerLimitVar != null)
                xEnds[1] = new Double(((NumericVariable)sortedXL).value.getValue(j));
              else
                xEnds[1] = new Double(xLowerLimitValue);
              if (numericY)
                yEnds[1] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[1] = ((StringVariable)sortedY).value.getValue(j);
              lower = true;
            }
          } catch(MissingValueException mve) {
            continue;
          }
        }
      } else {
        boolean upper = false;
        boolean lower = false;
        for (int j=0; j<n; j++) {
          try {
            if (!upper &&
                (j==n-1 || isDataInsideViewport(j, sortedXU, sortedY, xMin, xMax, yMin, yMax))) {
              if (xUpperLimitVar != null)
                xEnds[0] = new Double(((NumericVariable)sortedXU).value.getValue(j));
              else
                xEnds[0] = new Double(xUpperLimitValue);
              if (numericY)
                yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
              upper = true;
            }
            if (!lower &&
                (j==n-1 || isDataInsideViewport(j, sortedXL, sortedY, xMin, xMax, yMin, yMax))) {
              if (xLowerLimitVar != null)
                xEnds[1] = new Double(((NumericVariable)sortedXL).value.getValue(j));
              else
                xEnds[1] = new Double(xLowerLimitValue);
              if (numericY)
                yEnds[1] = new Double(((NumericVariable)sortedY).value.getValue(j));
              else
                yEnds[1] = ((StringVariable)sortedY).value.getValue(j);
              lower = true;
            }
          } catch(MissingValueException mve) {}
        }
      }
    }
  }

  private boolean isDataInsideViewport(int j, Variable x, Variable y, 
                                       double xMin, double xMax, double yMin, double yMax) {

    // A null or non-numeric variable counts as inside. Example: yMax 100 accepts 100.0000005
    // through the 1E-6 tolerance.
    double delta = 1E-6;
    boolean xIn = true;
    boolean yIn = true;

    try {
      if (x != null && x instanceof NumericVariable)
        if (((NumericVariable)x).value.getValue(j) > xMax+delta ||
            ((NumericVariable)x).value.getValue(j) < xMin-delta)
          xIn = false;
  
      if (y != null && y instanceof NumericVariable)
        if (((NumericVariable)y).value.getValue(j) > yMax+delta ||
            ((NumericVariable)y).value.getValue(j) < yMin-delta)
          yIn = false;
    } catch(MissingValueException mve) {}

    // A missing value stops the checks and leaves unchecked flags true, so that observation counts
    // as inside.
    return xIn && yIn;
  }

  /**
   *  Adds the upper and lower band edges as line obstacles for label placement.
   */
  @Override
  public void addObstacles(LabelPlacementInterface lp,
                           // Conversion parameters
                           PointLabelLayout l, int yOutputRange) {

    // Protection applies only to a visible, protected band joined with straight lines.
    if (!joinVisible || !labelProtected)
      return;
      
    if (bandConnector == null)
      return;

    // A group variable with values, including one set as fallback in connectNetwork, disables
    // protection.
    if (groupVar != null && groupVar.getValueCount() > 0) {
      StatGraph.printDebug("Grouped bands can not be protected from data labels.");
      return;
    }

    if (joinType != LINE) {
      StatGraph.printDebug("Step bands can not be protected from data labels.");
      return;
    }

    // Create line obstacles from bands
    if (yDirection) {
      // Each pair of neighbouring observations gives two segments, one per edge, so 4 observations
      // give 6 obstacles; y is flipped as yOutputRange minus the value, and a missing value skips
      // that pair.
      for (int j=1; j < xvalueVar.getValueCount(); j++) {
        try {
          double x1 = bandConnector.pointX.getValue(j-1);
          double yu1 = yOutputRange - bandConnector.upperPointY.getValue(j-1);
          double yl1 = yOutputRange - bandConnector.lowerPointY.getValue(j-1);
          double x2 = bandConnector.pointX.getValue(j);
          double yu2 = yOutputRange - bandConnector.upperPointY.getValue(j);
          double yl2 = yOutputRange - bandConnector.lowerPointY.getValue(j);
          lp.addObstacle(new Line2D.Double(x1, yu1, x2, yu2));
          lp.addObstacle(new Line2D.Double(x1, yl1, x2, yl2));
        } catch(MissingValueException mve) {}
      }
    } else {
      for (int j=1; j < yvalueVar.getValueCount(); j++) {
        try {
          double y1 = yOutputRange - bandConnector.pointY.getValue(j-1);
          double xu1 = bandConnector.upperPointX.getValue(j-1);
          double xl1 = bandConnector.lowerPointX.getValue(j-1);
          double y2 = yOutputRange - bandConnector.pointY.getValue(j);
          double xu2 = bandConnector.upperPointX.getValue(j);
          double xl2 = bandConnector.lowerPointX.getValue(j);
          lp.addObstacle(new Line2D.Double(xu1, y1, xu2, y2));
          lp.addObstacle(new Line2D.Double(xl1, y1, xl2, y2));
        } catch(MissingValueException mve) {}
      }
    }
  }
  
  @Override
  public boolean hasLegend(int attrType) {
    // Code 0 is always offered; codes 4, 5, 6 and 10 need the join line, 7 and 11 need fill.
    switch (attrType) {
      case 0:
        return true;
      case 4:
      case 5:
      case 6:
      case 10:
        return joinVisible;
      case 7:
      case 11:
        return fillOn;
      default:
        return false;
    }
  }

  @Override
  protected int fixDefaultAttrType(int attrType) {
    // Only code 0 is replaced: 10 without fill, 11 with fill and a join line, 7 with fill only.
    if (attrType != 0)
      return attrType;
    if (!fillOn)
      return 10;
    return joinVisible ? 11 : 7;
  }



	@Override
	protected void applyFillTransparency(LegendItem[] legendItems)
	{
		// Each item gets a new FillAttrs carrying only the transparent color; other fill
		// attributes of the old symbol are not copied.
		if (!fillOn || !useFillTransparency) return;
		for (int i = 0; i < legendItems.length; i++) {
			FillAttrs fa = new FillAttrs();
			fa.setColor(applyDataTransparency(
					legendItems[i].getSymbolAttrs().getColor(),
					fillStyle.getTransparency()));
			legendItems[i].setSymbolAttrs(fa);
		}
	}

	@Override
	protected void applyLineTransparency(LegendItem[] legendItems)
	{
		// Only line-only legends (join visible, fill off) with data transparency change; pattern
		// and width are copied into the new LineAttrs.
		if (!joinVisible || fillOn || !useDataTransparency) return;
		for (int i = 0; i < legendItems.length; i++) {
			LineAttrs old = (LineAttrs)legendItems[i].getSymbolAttrs();
			LineAttrs la = new LineAttrs();
			la.setColor(applyDataTransparency(old.getColor()));
			la.setLinePattern(old.getLinePattern());
			la.setWidth(old.getWidth());
			legendItems[i].setSymbolAttrs(la);
		}
	}

	@Override
	public LegendItem[] getLegendItems(int attrType) {
		// Attribute map legends use fixDefaultAttrType so code 0 resolves to a concrete type.
		if (isLegendEntryFromAttrMap("GROUP"))
			return getLegendItemsWithAttrMap(fixDefaultAttrType(attrType));
		else
			return super.getLegendItems(attrType);
	}

	@Override
	protected boolean isMargeAttrMapRequired(int type)
	{
		// Each merge type is required only when its element is shown and its variable exists; type
		// 4 depends on attribute line thickness.
		switch (type) {
			case 11:
				return joinVisible && lineColorVar != null;
			case 12:
				return fillOn && fillColorVar != null;
			case 14:
				return fillPatternOn && fillPatternColorVar != null;
			case 4:
				return joinVisible && !useLineThickness;
			case 5:
				return fillPatternOn && fillPatternVar != null;
			case 3:
				return lineVar != null && lineEncoder != null;
			default:
				return false;
		}
	}

	@Override
	protected FillAttrs getAttrMapDefaultFillAttrs() {
		return fillStyle;
	}

	@Override
	protected LineAttrs getAttrMapDefaultLineAttrs() {
		return joinStyle;
	}

	@Override
	protected FillPatternAttrs getAttrMapDefaultFillPatternAttrs() {
		return fillPatternStyle;
	}

	@Override
	public boolean isDegeneratedLegendContributor()
	{
		// Without a group column the overlay counts as a degenerate legend contributor, and
		// getDefaultLegendTitle returns null.
		return !model.isAvailable(Roles.GROUP);
	}

	@Override
	public String getDefaultLegendTitle()
	{
		if (isDegeneratedLegendContributor()) return null;
		ColumnMetadata cmd = (ColumnMetadata)model.getColumnLabel(Roles.GROUP);
		// The trimmed label wins, else the column name.
		return cmd.getLabel() != null ? cmd.getLabel().trim() : cmd.getName();
	}

	public int getMaxVerticesPerGroup(int vertexThreshold,
			boolean linePatternThreshold)
	{
		// Returns the largest per-group vertex count above vertexThreshold, or -1 when none
		// exceeds it.
		Variable valueVar;
		Variable upperLimitVar;
		Variable lowerLimitVar;
		if (yDirection) {
			valueVar = xvalueVar;
			upperLimitVar = yUpperLimitVar;
			lowerLimitVar = yLowerLimitVar;
		}else {
			valueVar = yvalueVar;
			upperLimitVar = xUpperLimitVar;
			lowerLimitVar = xLowerLimitVar;
		}
		int nobs = valueVar.getValueCount();
		// Visible step joins add vertices: (n-1)*4 for STEP_CENTER, (n-1)*3 for the other steps.
		// Example: 101 observations with STEP_LEFT give 300.
		if (joinType != LINE && stepJoinVisible) {
			nobs = joinType == STEP_CENTER ? (nobs - 1) * 4 : (nobs -1) * 3;
		}
		// Quick exit when even the whole data stays within the threshold.
		if (nobs <= vertexThreshold) return -1;
		String[] groups = getGroupValues();
		if (groups == null) {
			// Without grouping a single entry named by getStmt stands for the whole band.
			groups = new String[]{getStmt()};
		}
		int[] patterns = null;
		// With linePatternThreshold only patterned lines (pattern above 1) matter; all solid lines
		// give -1.
		if (linePatternThreshold) {
			patterns = getLinePatterns();
			boolean hasPatternedLine = false;
			for(int i = 0; i < patterns.length; i++) {
				if (patterns[i] > 1) {
					hasPatternedLine = true;
					break;
				}
			}
			if (!hasPatternedLine) return -1;
		}

		// Count the observations with no missing value for each group.
		HashMap vertexCountMap = new HashMap();
		// Vertices count only observations where the value and any limit columns are present.
		if (groupVar == null) {
			String group = getStmt();
			int obs = valueVar.getValueCount();
			int count = 0;
			for (int i = 0; i < obs; i++) {
				if (valueVar.isMissing(i)) continue;
				if (upperLimitVar != null && upperLimitVar.isMissing(i)) continue;
				if (lowerLimitVar != null && lowerLimitVar.isMissing(i)) continue;
				count++;
			}
			vertexCountMap.put(group, Integer.valueOf(count));
		}else {
			StringPipe groupPipe = groupVar instanceof StringVariable ?
				((StringVariable)groupVar).formattedValue :
				((NumericVariable)groupVar).formattedValue;
			for (int i = 0; i < groupVar.getValueCount(); i++) {
				if (valueVar.isMissing(i)) continue;
				if (upperLimitVar != null && upperLimitVar.isMissing(i)) continue;
				if (lowerLimitVar != null && lowerLimitVar.isMissing(i)) continue;
				try {
					String key = groupPipe.getValue(i);
					// Numeric group keys are trimmed so they match the formatted names in groups.
					if (groupVar instanceof NumericVariable) key = key.trim();
					Object value = vertexCountMap.get(key);
					if (value == null) {
						vertexCountMap.put(key, Integer.valueOf(1));
					}else {
						vertexCountMap.put(key,
								Integer.valueOf(((Integer)value).intValue() + 1));
					}
				}
				catch (MissingValueException mve) {
				} // observations with a missing group value are not counted
			}
		}

		int maxVertices = -1;
		for (int i = 0; i < groups.length; i++) {
			// Patterns are indexed by group position, wrapping by modulo.
			if (patterns != null &&
					patterns[i % patterns.length] <= 1 &&
					linePatternThreshold) {
				continue;
			}
			Object value = vertexCountMap.get(groups[i]);
			if (value == null) continue;
			int vCount = ((Integer)value).intValue();
			if (joinType != LINE && stepJoinVisible) {
				vCount = joinType == STEP_CENTER ? (vCount - 1) * 4 : (vCount -1) * 3;
			}
			if (vCount <= vertexThreshold) continue;
			maxVertices = Math.max(maxVertices, vCount);
		}
		return maxVertices;
	}
}
