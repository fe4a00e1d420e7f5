/*
 * Turns data rows into a scatter chart on a Channel and draws it. addObservations maps each row's
 * column, height and row values to x, y and z positions with padding added. It records a label
 * array per point for picking and probing, and draws that point's marker into display list 3. It
 * then builds one join per group (line, step, needle, spline or regression) into display list 4,
 * and draws that group's markers again on top. showChart replays these lists after setFinalView
 * sets an orthographic, oblique or perspective projection; it returns early until buildDone is
 * set. Several fields carry state from a build to later calls: plotInfoVector is searched by
 * getDataValueLocation, regressionEquation is read by addRegressionEquation, and the bubble
 * offsets widen the padding before points are placed.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.applets.graph.ScatterChart;
import com.ralnoro.graphics.util.FontManager;
import com.ralnoro.graphics.util.SASLinePatterns;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/** Scatter represents the legend space and an area for scatter points.
 *  The X, Y and Z location of each point is based on data observations.
 *  Markers can be colored and shaped by a variable and joined by lines,
 *  steps, needles, splines or regression curves. Markers are drawn as
 *  three dimensional shapes when the chart has depth, and as flat
 *  markers otherwise.
 */

public class Scatter
extends ColorCityscape
implements Serializable 
{
	/**
	 * Fixed value so that serialized instances keep a stable stream identity.
	 */
	static final long serialVersionUID = -188758599607408793L;
	

	// defining marker values
	public final static int NONE_MARKER_TYPE = 14;
	/**
	 * Marker codes run from 0 to 20. setMarkerType accepts only 0 to TOTAL_NUM_MARKER_TYPES-1. A
	 * shape mapped per group outside 0..SIMPLE_MARKER_TYPE falls back to CONE_MARKER_TYPE.
	 */
	public final static int CONE_MARKER_TYPE = 0;

	public final static int BOX_MARKER_TYPE = 1;
	public final static int STAR_MARKER_TYPE = 2;
	public final static int SPHERE_MARKER_TYPE = 3;
	public final static int CROSS_MARKER_TYPE = 4;

	public final static int FLAG_MARKER_TYPE = 5;
	public final static int X_MARKER_TYPE = 6;
	public final static int PRISM_MARKER_TYPE = 7;
	public final static int SPADE_MARKER_TYPE = 8;

	public final static int HEART_MARKER_TYPE = 9;
	public final static int DIAMOND_MARKER_TYPE = 10;
	public final static int CLUB_MARKER_TYPE = 11;
	public final static int HEXAGON_MARKER_TYPE = 12;

	public final static int CYLINDER_MARKER_TYPE = 13;
	public final static int CIRCLE_MARKER_TYPE = 15;
	public final static int PYRAMID_MARKER_TYPE = 16;
	public final static int SQUARE_MARKER_TYPE = 17;

	public final static int PILLAR_MARKER_TYPE = 18;
	public final static int POINT_MARKER_TYPE = 19;
	public final static int SIMPLE_MARKER_TYPE = 20;
	/**
	 * Equals the code of NONE_MARKER_TYPE, so it counts the codes 0 to 13 below it.
	 * TOTAL_NUM_MARKER_TYPES is the bound that setMarkerType actually checks.
	 */
	public final static int NUM_MARKER_TYPES = 14;
	public final static int TOTAL_NUM_MARKER_TYPES = 21;

	// defining JOIN POINTS values
	public static final int NONE_JOIN_TYPE = 0;
	/**
	 * Join codes are 0 to 14. setJoinType rejects anything outside that range, and a mapped join
	 * outside it becomes NONE_JOIN_TYPE.
	 */
	public static final int LINE_JOIN_TYPE = 1;
	/**
	 * Shares the value 1 with LINE_JOIN_TYPE, so every comparison against either constant matches
	 * both.
	 */
	public static final int SORTED_LINE_JOIN_TYPE = 1;
	/**
	 * Together with NONE_JOIN_TYPE, the only join kept when the data has fewer than two rows.
	 */
	public static final int NEEDLE_TYPE = 5;
	public static final int STEP_LEFT_JOIN_TYPE = 4;
	public static final int STEP_RIGHT_JOIN_TYPE = 3;
	public static final int STEP_CENTER_JOIN_TYPE = 2;
	public static final int SPLINE_JOIN_TYPE = 9;
	public static final int LINEAR_REGRESSION_JOIN_TYPE = 6;
	public static final int QUADRATIC_REGRESSION_JOIN_TYPE = 7;
	public static final int CUBIC_REGRESSION_JOIN_TYPE = 8;
	public static final int LAGRANGE_JOIN_TYPE = 10;
	public static final int SMOOTH_JOIN_TYPE = 11;
	/**
	 * The three NOJOIN step types advance the join buffer by one slot per point, as LINE_JOIN_TYPE
	 * does, and like the joined steps they turn off pixel keying.
	 */
	public static final int STEP_LEFT_NOJOIN_TYPE = 12;
	public static final int STEP_RIGHT_NOJOIN_TYPE = 13;
	public static final int STEP_CENTER_NOJOIN_TYPE = 14;
	/**
	 * Upper bound used by setJoinType. STEP_CENTER_NOJOIN_TYPE (14) is the largest valid code.
	 */
	public static final int NUM_JOIN_TYPES = 15;

	// defining join directions
	protected static final int UNKNOWN_JOIN_DIRECTION = 0;
	/**
	 * Chosen in addObservations from which axes are continuous. Both row and column give ALL, only
	 * row gives COLUMN, only column gives ROW, and neither gives UNKNOWN.
	 */
	protected static final int ALL_JOIN_DIRECTION = 1;
	protected static final int ROW_JOIN_DIRECTION = 2;
	protected static final int COLUMN_JOIN_DIRECTION = 3;

	/**
	 * Default for hashThresholdSize. A build with more rows than this (and height statistic 0, and
	 * no line or step join) merges points that project onto the same screen pixel.
	 */
	protected static final int DEFAULT_HASH_THRESHOLD = 100;
	/**
	 * Default for thresholdSize. When forceSimpleGeometry is set and the row count (or the count
	 * of keyed pixels) exceeds it, every marker is drawn as a single point.
	 */
	protected static final int DEFAULT_SCATTER_THRESHOLD = 500;

	/**
	 * When not the none variable, supplies bubble sizes and fills slot 8 of each point's label
	 * array.
	 */
	protected Variable sizeVariable = null;
	/**
	 * Set only by setMarkerSize. While false, relative sizing ignores markerSize and uses a fixed
	 * fraction of the chart height.
	 */
	transient protected boolean userSetMarkerSize = false;

	/** Marker size as a fraction of the chart height */
	protected double markerSize;

	/** Pre-defined marker type */
	protected int markerType;

	/** Pre-defined join scale */
	protected double joinSize;

	/** Pre-defined join type */
	protected int joinType;

	/** The needle end value or the "ground" level for the needle plot to connect to */
	protected double needleEndValue;

	/**
	 * Set by setNeedleEndValue. While false, needleEndValue is reset to 0 each time a needle join
	 * is built.
	 */
	protected boolean userDefinedNeedleEnd;

	/** Fill colors and fill flags for each join */
	protected Color fillColors[];
	/**
	 * Indexed by group number. A group past the end of the array, or with false, draws its join
	 * unfilled.
	 */
	protected boolean filledJoins[];

	/** Indicates Area chart */
	transient protected boolean areaChart;

	/**
	 * Holds the label array of every point drawn in the latest build; it is cleared just before
	 * the marker loop. getDataValueLocation searches it in insertion order.
	 */
	protected Vector plotInfoVector = new Vector();
	protected String markerLabel;        /* text for marker legend */
	protected String colorTypeLabel;        /* text for colorCategories */

	/**
	 * Created on first use in addObservations when labels are visible, unless setPointLabels
	 * supplied one.
	 */
	protected PointLabel pointLabels;

	/** Actual marker size, used to scale the oblique projection */
	protected double sizeScale;

	/** Direction in which the points are joined */
	protected int joinDirection;

	/** Row count above which points are keyed by their screen position */
	protected int hashThresholdSize;

	/**
	 * When true and a row's join is LINE_JOIN_TYPE, rows with a missing height are still placed,
	 * with y set to NaN, instead of being dropped.
	 */
	protected boolean skipMissingValue;

	/**
	 * When true, absoluteMarkerSize and absoluteJoinSize are used directly as pixel sizes.
	 * Otherwise the marker pixel size is derived from the chart height.
	 */
	protected boolean absoluteSize;

	/**
	 * Also overwritten in relative mode by the pixel size that addObservations computes for the
	 * current build.
	 */
	protected int absoluteMarkerSize;
	protected int absoluteJoinSize;


	protected boolean isBubble=false;	
	protected double bubbleScaleFactor=1;
	protected String bubbleLabel = new String();
	protected double markerOriginalSize;
	/**
	 * Set through setBubbleScale and setBubbleScaleMin. generateBubbles divides each bubble value
	 * by maximumBubbleValue.
	 */
	protected double maximumBubbleValue=1;
	protected double minimumBubbleValue=1;
	/**
	 * Combined with unitToBubble and sizeScale in generateBubbles: size = |value| / maximum *
	 * (bubbleSize / 2) * unitToBubble * sizeScale.
	 */
	protected double bubbleSize=5;
	protected double unitToBubble=0.6;	
	/**
	 * When true, a sphere marker is drawn as a sphere even at depth 0. addShape resets it to false
	 * after every shape.
	 */
	protected boolean forceSphere=false;
	/**
	 * Largest amount by which any bubble reaches past the data box on each axis.
	 * offsetAxisForBubble only ever raises these values.
	 */
	protected double bubbleXAxisOffset=0;
	protected double bubbleYAxisOffset=0;
	protected double bubbleZAxisOffset=0;

	/**
	 * Indexed by data row. Rows that generateBubbles skips keep the value 0.
	 */
	protected double bubbleSizes[]; // actual size of the bubble of each row

	/**
	 * Per-group sort flags for spline, Lagrange and smooth joins. A group past the end of the
	 * array uses element 0.
	 */
	protected boolean splineSorts[];

	/**
	 * Reset at the start of each build. Once a needle group is built, later non-needle groups
	 * leave the zero reference line shown.
	 */
	protected boolean hasNeedlePlot = false;

	protected String needleLineStyle = null;
	protected String interpLineStyle = null;
	/**
	 * Both vectors are indexed by group number: the line styles hold Strings, and the join sizes
	 * hold Doubles.
	 */
	protected Vector subgroupLineStyles = null;
	protected Vector subgroupJoinSizes = null;

	/** Indicates excluded data */
	protected boolean excludeData = false;
	
	/**
	 * Passed as the smoothing factor to the smooth join, while lagrangeDegree plays the same role
	 * for the Lagrange join.
	 */
	protected double smoothPercentage = 0;
	protected double lagrangeDegree = 1;
	protected boolean parametricSpline = false;

	protected boolean showRegEqn = false;	// Show the regression equation
	/**
	 * One coefficient array per group, filled while joins are built. It is allocated on the first
	 * plotted point, sized to the number of groups, and groups with no regression join get null.
	 */
	protected double regressionEquation[][] = null;
	protected String regressionEquationTitle = null;

	// color of the needles; when null the marker colors are used
	public Color needleColor = null;


	/** Default Constructor 
	 */

	public Scatter()
	{
		// Delegates with a null title.
		this(null);
	}//end constructor


	/** Primary Constructor 
	 *  @param  chartTitle  a chart title
	 */

	public Scatter(String chartTitle)
	{
		super(chartTitle);

		// Default Axis Legend Intervals

		rowLegendStyle.setIntervals(10);
		columnLegendStyle.setIntervals(10);
		heightLegendStyle.setIntervals(10);

		// Default Internal Parameters

		markerSize = 0.6;
		sizeScale = 1.0;
		markerType = CONE_MARKER_TYPE;
		joinSize = 1.0;
		joinType = NONE_JOIN_TYPE;
		absoluteSize = false;
		absoluteMarkerSize = 10;
		absoluteJoinSize = 5;
		// Both thresholds can be changed after construction; they are read at each build.
		thresholdSize = DEFAULT_SCATTER_THRESHOLD;
		hashThresholdSize = DEFAULT_HASH_THRESHOLD;
		mapShapes = null;
		mapJoins = null;
		mapJoinColors = null;
		fillColors = null;
		filledJoins = null;
		skipMissingValue = false;
		userDefinedNeedleEnd = false;

		// Default descriptors shown for the color and marker shape entries.
		colorTypeLabel = "color";
		markerLabel = "shape";
		plotInfoVector = new Vector();
		missingRetained = false;
	}//end constructor

	public boolean GetExcludeData() {
		return excludeData;
	}
	public void SetExcludeData(boolean excData) {
		excludeData = excData;
	}
	/**
	 * Keeps the caller's array itself, so later changes to it are seen by the next build.
	 */
	public void setSplineSorts(boolean v[])
	{
		splineSorts = v;
	}

	public boolean[] getSplineSorts()
	{
		return splineSorts;
	}
	/**
	 *  use the same dimension unit (absolute unit: pixels) for row,columns,values, markers,lines.
	 */
	public boolean isAbsoluteSize()
	{
		return absoluteSize;
	}

	/**
	 * Read at the next addObservations, which picks absolute or relative sizing from it.
	 */
	public void setAbsoluteSize(boolean absolute)
	{
		absoluteSize = absolute;
	}

	/**
	 *  absolute marker size getter
	 *  @see #isAbsoluteSize
	 */
	public int getAbsoluteMarkerSize()
	{
		return absoluteMarkerSize;
	}

	/**
	 * Used only when absoluteSize is true. In relative mode the next build overwrites this value
	 * with its computed pixel size.
	 */
	public void setAbsoluteMarkerSize(int size)
	{
		absoluteMarkerSize = size;
	}

	/**
	 *  absolute join size getter
	 *  @see #isAbsoluteSize
	 */
	public int getAbsoluteJoinSize()
	{
		return absoluteJoinSize;
	}

	public void setAbsoluteJoinSize(int size)
	{
		absoluteJoinSize = size;
	}

	/**
	 * When the needle and interpolation styles differ, addObservations copies one into the other
	 * depending on which kind of join it is drawing.
	 */
	public void setNeedleLineStyle(String style) {
		needleLineStyle = style;
	}

	public String getNeedleLineStyle() {
		return needleLineStyle;
	}

	public void setInterpLineStyle(String style) {
		interpLineStyle = style;
	}

	public String getInterpLineStyle() {
		return interpLineStyle;
	}

	/**
	 * Elements must be Strings. Element j sets the stipple of group j's join, and a value of
	 * "Solid" (any case) means no stipple.
	 */
	public void setSubgroupLineStyles(Vector v) {
		subgroupLineStyles = v;
	}

	public Vector getSubgroupLineStyles() {
		return subgroupLineStyles;
	}

	/**
	 * Elements must be Doubles. The largest one also widens the x padding, and element j becomes
	 * the line width of group j.
	 */
	public void setSubgroupJoinSizes(Vector v) {
		subgroupJoinSizes = v;
	}

	public Vector getSubgroupJoinSizes() {
		return subgroupJoinSizes;
	}


	/** markerType getter 
	 */
	public int getMarkerType()
	{
		return markerType;
	}

	/** markerType setter. 
	 *  @see    #markerType
	 *  @param  markerTypeIn	marker type (e.g. CONE_MARKER_TYPE)
	 */
	public void setMarkerType(int markerTypeIn)
	{
		// A negative code or one equal to TOTAL_NUM_MARKER_TYPES or larger fails this test.
		if (markerTypeIn >= 0 && markerTypeIn < TOTAL_NUM_MARKER_TYPES)
			markerType = markerTypeIn;
	}//end method

	/** markerSize getter (as fraction of the chart height)
	 *  (! this is NOT the actual final physical size of the marker)
	 *  @return double
	 *  @see    #markerSize
	 *  @see #getJoinSize
	 */
	public double getMarkerSize()
	{
		return markerSize;
	}

	/** markerSize setter 
	 *  @see    #markerSize
	 *  @see #setJoinSize
	 */
	public void setMarkerSize(double markerSizeIn)
	{
		markerSize = markerSizeIn;
		userSetMarkerSize = true;
	}//end method

	/** joinType getter 
	 */
	public int getJoinType()
	{
		return joinType;
	}

	/** joinType setter
	 *  @param joinTypeIn       join type (e.g. LINE_JOIN_TYPE)
	 */
	public void setJoinType(int joinTypeIn)
	{
		// Values outside 0..14 are ignored, leaving the previous join type.
		if (joinTypeIn >= 0 && joinTypeIn < NUM_JOIN_TYPES)
			joinType = joinTypeIn;
	}


	/** Set the fill colors of the joins.
	 *  @param fcolors Array of colors, one per join
	 */
	public void setFillColors(Color fcolors[])
	{
		fillColors = fcolors;
	}

	/** Get the fill colors of the joins.
	 */
	public Color[] getFillColors()
	{
		return fillColors;
	}

	/** Set whether to fill the area under each join with color.
	 *  @param filled Array of booleans: true indicates fill the area
	 */
	public void setFilledJoins(boolean filled[])
	{
		filledJoins = filled;
	}

	/** Get filled flags 
	 */          
	public boolean[] getFilledJoins()
	{
		return filledJoins;
	}

	/** Set skip missing values
	 */
	public void setSkipMissingValue(boolean flag)
	{
		skipMissingValue = flag;
	}

	/** Get skip missing values 
	 */
	public boolean isSkipMissingValue()
	{
		return skipMissingValue;
	}


	/** joinSize getter
	 *  @return double
	 *  @see #getMarkerSize
	 */
	public double getJoinSize()
	{
		return joinSize;
	}

	/** joinSize setter
	 *  @param joinSizeIn       
	 *  @see #setMarkerSize
	 */
	public void setJoinSize(double joinSizeIn)
	{
		// In relative mode this is both the join thickness passed to the joins and, through
		// getJoinActualSize, the size of POINT markers.
		joinSize = joinSizeIn;
	}

	/** Return the needle end value
	 *  @return double
	 *  @see #setNeedleEndValue
	 */
	public double getNeedleEndValue()
	{
		return needleEndValue;
	}

	/** Specify the needle end value
	 *  @param value    double
	 *  @see #getNeedleEndValue
	 */
	public void setNeedleEndValue(double value)
	{
		// Also marks the end as user-defined, so builds stop resetting it to 0. The value is
		// mapped through heightMapper like a data height.
		needleEndValue = value;
		userDefinedNeedleEnd = true;
	}


	/**
	 ** Build the set of objects to display onto the visualization
	 *  based on the input data and graph parameters.
	 */
	protected synchronized void buildObservationList(Channel ch)
	{
		// Which of the two modes applies depends only on edgeColor being null.
		if (edgeColor == null)
			ch.glPolygonMode(3);
		else
			ch.glPolygonMode(4);

		addObservations(ch);
	}//end method


	/**
	 * Insert into the channel the markers and joins which will be displayed.
	 */
	protected synchronized void addObservations(Channel ch)
	{
		// Cleared each build so that only needle joins made in this build keep the zero reference
		// line shown.
		hasNeedlePlot = false;
		Vector shapeLocations = new Vector();
		Vec3d dataPoint=null;
		Vec3d location=null;// the location of points 
		Vector points[] = null; // the location of points of each group
		Vector dataPoints[] = null; // data values (without padding applied) of each group
		double markerActualSize,joinActualSize;
		Vec3d thickLine[][];        // points of the join line of each group
		Color lineColor[];
		// Next free slot in each group's thickLine. It advances by 2 for left and right steps, by
		// 3 for center steps, by 1 for lines and unjoined steps, and by 0 for other joins.
		int groupedPt[];            // next free index in thickLine for each group

		Color color = null, lColor = null;

		// Every pass below walks all rows by calling data.setRow, so the data model's current row
		// changes.
		int rowCount = data.getRowCount();
		int groupID = 0;
		boolean groupSameAsColumn = false;

		int joins[] = getMapJoins(); 

		String groupNameLabels[][];// Each item is the label for the plot item (x,y,group etc) -Used for Drilldown

		boolean continuousColumn;

		String missing;

		int defaultAbsoluteMarkerSize;
		int settedMarker;
		boolean userDefinedJoin,userDefinedMarker;

		int settedJoin;
		// Number of pick names pushed for the current point, so that the same number can be popped
		// after its marker.
		int n = 0;// number of pick names pushed for the current point

		//Allow the data ranges to include a fudge factor
		double delta = 1.0E-10;

		continuousColumn = data.isContinuous(columnVariable);

		boolean continuousRow;
		// A row variable that is the none variable counts as not continuous, so no z padding is
		// added.
		if (isNoneVariable(rowVariable) || ! data.isContinuous(rowVariable))
			continuousRow = false;
		else
			continuousRow = true;


		// Marker Depth

		if (depth == 0)
			ch.glDisable(4);
		else
			ch.glEnable(4);

		// This adjust the range bounds for row and column mappers based on the mapper
		// interval count

		if (rowMapper instanceof TidyContinuousMapper)
			((TidyContinuousMapper)rowMapper).adjustMinMax();

		// A continuous column without fixed intervals always gets an x extent of 10 units,
		// whatever the data range. Otherwise there is one unit per interval. A continuous column
		// mapper must be a TidyContinuousMapper here.
		if (continuousColumn && !((TidyContinuousMapper)columnMapper).isFixedIntervals())
		{
			numColumns = 10.0;
			xSize = 10.0;
		}
		else
			xSize = numColumns = columnMapper.getIntervalCount();

		// The height extent follows the aspect ratio. For example, xSize 10 with aspect 0.75 gives
		// ySize 7.5.
		ySize = xSize * aspect;

		// One depth unit per row interval.
		zSize = numRows = rowMapper.getIntervalCount();

		// The true column x resolution

		double xGridSize = xSize / (double)xSizePixels;

		// The true height y resolution

		double yGridSize;
		if (heightMapper instanceof TidyContinuousMapper)
			yGridSize = ySize / ((TidyContinuousMapper)heightMapper).getAdjustedIntervalCount();
		else
			yGridSize = 1;


		// Sets markerActualSize in world units, and joinActualSize as either pixels or the
		// joinSize value.
		if (absoluteSize)
		{
			// Use the absolute marker size

			markerActualSize = getMarkerActualSize(absoluteMarkerSize);
			joinActualSize = absoluteJoinSize;
		}
		else
		{

			// Calculate integer pixel size of marker
			if (userSetMarkerSize)
				absoluteMarkerSize = (int)(markerSize * height);
			else
				absoluteMarkerSize = (int)(0.023255813953 * height);
			// Clamped to at least 2 pixels and at most the plot height in pixels. For example, the
			// default fraction with height 600 gives 13.95, truncated to 13 pixels.
			absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize, 2), ySizePixels);
			markerActualSize = getMarkerActualSize(absoluteMarkerSize);//there is a minimum size limit for marker
			joinActualSize = joinSize;
		}
		// Kept so that a group whose mapped marker size is -1 falls back to this build's default
		// size.
		defaultAbsoluteMarkerSize = absoluteMarkerSize;
		// sizeScale scales the oblique projection and bubble sizes, so it must hold this build's
		// marker size before those run.
		sizeScale = markerActualSize;

		if (continuousColumn)
			xPadding = markerActualSize * 1.2 / 2.0;
		else
			xPadding = 0.0;

		// Widens the x padding when a subgroup line is thicker than the marker. For example, a
		// maximum join size of 8 gives getMarkerActualSize(8) * 0.6, and that replaces xPadding if
		// it is larger.
		if (subgroupJoinSizes!=null && subgroupJoinSizes.size()>0)
		{
			double maxJoinSize = 0;
			for (int i=0; i<subgroupJoinSizes.size(); i++)
			{
				double size = ((Double)subgroupJoinSizes.elementAt(i)).doubleValue();
				if (size > maxJoinSize)
					maxJoinSize = size;
			}
			double actualJoinSize = getMarkerActualSize((int)maxJoinSize);
			double newXPadding = actualJoinSize * 1.2 / 2.0;
			if (newXPadding > xPadding)
				xPadding = newXPadding;
		}

		// This build's yPadding comes from the value stored by getYPadding before setYPadding
		// stores the marker-based padding. The order of these two calls decides which padding the
		// points below use.
		yPadding = getActualHeight(getYPadding());
		setYPadding(markerActualSize * 1.2 / 2.0);


		if (continuousRow)
			zPadding = markerActualSize * 1.2 / 2.0;
		else
			zPadding = 0.0;

		//Find size of all bubbles
		if (isBubble)
		{
			// Runs after all three paddings are set, because it doubles them and adds the bubble
			// overshoot.
			generateBubbles();
		}

		// The join direction depends on which of the row and column axes are continuous.
		if (continuousRow)
		{
			if (continuousColumn)
				joinDirection = ALL_JOIN_DIRECTION;
			else
				joinDirection = COLUMN_JOIN_DIRECTION;
		}
		else
		{
			if (continuousColumn)
				joinDirection = ROW_JOIN_DIRECTION;
			else
				joinDirection = UNKNOWN_JOIN_DIRECTION;
		}

		if (!isNoneVariable(groupVariable) && groupVariable.getName().equals(columnVariable.getName()))
			groupSameAsColumn = true;


		// With a group variable, each group gets its own join buffer. A step join of n values
		// needs 2n-1 slots for left or right, or 3n-1 for center; for example 4 values need 7 or
		// 11 slots.
		if (!isNoneVariable(groupVariable))
		{
			int nGroups, nPoints;

			nGroups = groupMapper.getIntervalCount();  //group number
			if (continuousColumn)
				nPoints = rowCount;
			else
				nPoints =  data.getUniqueObservations(columnVariable, groupVariable);
			groupNameLabels = new String[nGroups][];
			groupedPt = new int[nGroups];
			thickLine = new Vec3d[nGroups][];
			lineColor = new Color[nGroups];
			// Temporarily swaps in the group mapper's missing symbol, so that formatting and
			// counting treat missing groups the way the mapper does. It is put back after the
			// loop.
			missing = data.missingSymbol;
			data.setMissingSymbol(groupMapper.getMissingSymbol());
			for (int i = 0; i < nGroups; i++)
			{
				int valueCount;
				String s = groupMapper.getMappedValueString(i);
				String fs = data.format(groupVariable, s);
				// Uses the formatted value unless group values are already formatted or the value
				// is the missing symbol.
				if (fs != null && !groupFormatted && !s.equals(groupMapper.getMissingSymbol()))
					s = fs;

				// At least one slot even when no rows carry this value, so that the step sizes
				// stay positive.
				valueCount = Math.max(1, data.getFormattedValueCount(groupVariable, s, groupFormatted && fixedSubgroupList != null));


				// Mapped joins cycle over the groups. With 5 groups and 3 joins, group 3 uses
				// joins[0] and group 4 uses joins[1].
				if (mapJoins != null)
				{
					if (joins[i%joins.length] == STEP_LEFT_JOIN_TYPE || joins[i%joins.length] == STEP_RIGHT_JOIN_TYPE)
						thickLine[i] = new Vec3d[valueCount*2-1];
					else
						if (joins[i%joins.length] == STEP_CENTER_JOIN_TYPE)
							thickLine[i] = new Vec3d[valueCount*3-1];
						else
							thickLine[i] = new Vec3d[valueCount];
				}
				else
					if (joinType == STEP_LEFT_JOIN_TYPE || joinType == STEP_RIGHT_JOIN_TYPE)
						thickLine[i] = new Vec3d[valueCount*2-1];
					else
						if (joinType == STEP_CENTER_JOIN_TYPE)
							thickLine[i] = new Vec3d[valueCount*3-1];
						else
							thickLine[i] = new Vec3d[valueCount];
			}//end for groupcount
			// Puts back the data model's own missing symbol.
			data.setMissingSymbol(missing);
		}//end if group is variable
		else if (is3DScatterPlot() && (!isNoneVariable(groupVariable) || !continuousRow))
		{
			// Reserve the join lines of each row group in advance
			int nGroups = 1;
			int nPoints;

			// This branch is reached only when the group variable is the none variable, so in a 3D
			// chart with a discrete row axis the join lines are split by row interval.
			if (!isNoneVariable(groupVariable))
			{
				nGroups = groupMapper.getIntervalCount();  //group number
				nPoints =  data.getUniqueObservations(columnVariable, groupVariable);
			}
			else
			{
				nGroups = rowMapper.getIntervalCount();
				nPoints = data.getUniqueObservations(columnVariable, rowVariable);
			}
			// With height statistic 0, every data row gets its own slot, so nPoints becomes the
			// row count.
			if (heightVariable.statistic==0)
				nPoints = rowCount;

			groupNameLabels = new String[nGroups][];
			groupedPt = new int[nGroups];
			thickLine = new Vec3d[nGroups][];
			lineColor = new Color[nGroups];

			for (int i = 0; i < nGroups; i++)
			{
				int valueCount;

				if (!isNoneVariable(groupVariable))
				{
					String s = groupMapper.getMappedValueString(i);
					String fs = data.format(groupVariable, s);
					if (fs != null)
						s = fs;

					valueCount  = data.getFormattedValueCount(groupVariable, s);
				}
				else
					valueCount = nPoints;

				if (mapJoins != null && !isNoneVariable(groupVariable))
				{
					if (joins[i%joins.length] == STEP_LEFT_JOIN_TYPE || joins[i%joins.length] == STEP_RIGHT_JOIN_TYPE)
						thickLine[i] = new Vec3d[valueCount*2-1];
					else
						if (joins[i%joins.length] == STEP_CENTER_JOIN_TYPE)
							thickLine[i] = new Vec3d[valueCount*3-1];
						else
							thickLine[i] = new Vec3d[valueCount];
				}
				else
					if (joinType == STEP_LEFT_JOIN_TYPE || joinType == STEP_RIGHT_JOIN_TYPE)
						thickLine[i] = new Vec3d[valueCount*2-1];
					else
						if (joinType == STEP_CENTER_JOIN_TYPE)
							thickLine[i] = new Vec3d[valueCount*3-1];
						else
							thickLine[i] = new Vec3d[valueCount];
			}//end for group count
		}
		else
		{
			// One join buffer for all rows. In the plain-join case, Math.max keeps the length at
			// zero when there are no rows, where 2*0-1 would be negative.
			groupNameLabels = new String[1][];
			groupedPt = new int[1];
			thickLine = new Vec3d[1][];

			if (mapJoins != null && !isNoneVariable(groupVariable))
			{
				if (joins[0] == STEP_LEFT_JOIN_TYPE || joins[0] == STEP_RIGHT_JOIN_TYPE)
					thickLine[0] = new Vec3d[rowCount*2-1];
				else
					if (joins[0] == STEP_CENTER_JOIN_TYPE)
						thickLine[0] = new Vec3d[rowCount*3-1];
					else
						thickLine[0] = new Vec3d[rowCount];
			}
			else
				if (joinType == STEP_LEFT_JOIN_TYPE || joinType == STEP_RIGHT_JOIN_TYPE)
					thickLine[0] = new Vec3d[Math.max(rowCount*2-1, 0)];
				else
					if (joinType == STEP_CENTER_JOIN_TYPE)
						thickLine[0] = new Vec3d[Math.max(rowCount*3-1, 0)];
					else
						thickLine[0] = new Vec3d[rowCount];
			// Without groups, the single line uses the edge color, or gray when there is none.
			lineColor = new Color[1];                         //initialize
			if (edgeColor != null)
				lineColor[0] = edgeColor;
			else
				lineColor[0] = Color.gray;
		}

		String[] labels = null;  // the labels for a point

		double midlen;

		// Default depth for shapes with varying depths
		int polygonMode = ch.getPolygonMode();

		// This local is the marker drawn per row. The field this.markerType is read by addShape
		// when it draws SIMPLE_MARKER_TYPE.
		int markerType = this.markerType;

		// Keying is on only when the chart join is not a line or step type, no mapped joins apply
		// to a group, the row count exceeds hashThresholdSize, and the height statistic is 0. For
		// example, 150 unjoined rows with the default threshold are keyed.
		boolean doKeying = false;
		Hashtable keys=null,table=null;
		if ((joinType == LINE_JOIN_TYPE || joinType == SORTED_LINE_JOIN_TYPE ||
				joinType == STEP_LEFT_JOIN_TYPE || joinType == STEP_RIGHT_JOIN_TYPE ||
				joinType == STEP_CENTER_JOIN_TYPE || 
				joinType == STEP_LEFT_NOJOIN_TYPE || joinType == STEP_RIGHT_NOJOIN_TYPE ||
				joinType == STEP_CENTER_NOJOIN_TYPE) == false)
		{
			if (mapJoins != null && !isNoneVariable(groupVariable)) {
				for (int ipl = 0; ipl < joins.length; ipl++){
					if (joins[ipl] == LINE_JOIN_TYPE || joins[ipl] == SORTED_LINE_JOIN_TYPE ||
							joins[ipl] == STEP_LEFT_JOIN_TYPE || joins[ipl] == STEP_RIGHT_JOIN_TYPE ||
							joins[ipl] == STEP_CENTER_JOIN_TYPE || 
							joins[ipl] == STEP_LEFT_NOJOIN_TYPE || joins[ipl] == STEP_RIGHT_NOJOIN_TYPE ||
							joins[ipl] == STEP_CENTER_NOJOIN_TYPE){
						doKeying = false;
						break;
					}
				}
			}
			else if (rowCount > hashThresholdSize && heightVariable.getStatistic() == 0)
				doKeying = true;
		}
		else
			doKeying = false;

		// A single row cannot form a line, so every join other than a needle is turned off. A NONE
		// marker becomes a cone so that the lone point stays visible.
		if (rowCount<2 && joinType != NONE_JOIN_TYPE && joinType != NEEDLE_TYPE)
		{
			joinType = NONE_JOIN_TYPE;    //when only one line,didn't join
			if (markerType == NONE_MARKER_TYPE)
				markerType = CONE_MARKER_TYPE;
		}


		// markerActualSize / xGridSize is the marker width in pixels. A quarter of it is rounded
		// up to a multiple of 4 and then capped by resolution. For example, 20 pixels gives 5,
		// then 8; and 60 pixels gives 15, then 16, capped to 12 by default.
		int precision = (int) Math.ceil((markerActualSize / xGridSize) / 4);
		// Round the precision up to a multiple of 4
		precision = ((precision+3)/4)*4;

		switch(resolution)
		{
		case 0:
			precision = Math.min(precision, 18);
			break;
		case 2:
			precision = Math.min(precision, 8);
			break;
		default:
			precision = Math.min(precision, 12);
			break;
		}

		// List 3: Markers and drill labels
		ch.glNewList(displayListID + 3L, true);

		// For large data, points falling on the same screen pixel share one marker
		if (doKeying)
		{
			// keys maps a projected pixel "x y" to a vector holding a location followed by label
			// arrays. table maps the row's column, height and row strings to the same vector, so
			// that the drawing pass can find the shared entry.
			keys = new Hashtable();
			table = new Hashtable();

			double win[] = new double[3];
			double world[] = new double[3];

			int jtype;
			Vector vec;
			Vec3d v3d;
			String key;
			labels = null;
			
			for (int ii = 0; ii < rowCount; ii++)
			{
				data.setRow(ii);

				// Do not map unselected or invalid category values
				if (isSkipObservation())
					continue;

				// The join of each row is needed here only to decide whether a missing height
				// still counts under skipMissingValue.
				if (!isNoneVariable(groupVariable) && mapJoins != null) {
					if(data.isValueMissing(groupVariable))
						jtype = groupMapper.getMappedJoin(missingSymbol);
					else
						jtype = groupMapper.getMappedJoin(data.getString(groupVariable));
				}
				else
					jtype = joinType;

				// Parsed as (height present and (column discrete or present)) or (skipMissingValue
				// and a line join), so the second part alone admits rows with missing values.
				if (data.isValueMissing(heightVariable) == false &&
						(!data.isContinuous(columnVariable) || !data.isValueMissing(columnVariable)) ||
						skipMissingValue && jtype == LINE_JOIN_TYPE) {


					// Label slots: 0 row, 1 column, 2 group (or color when ungrouped), 3 height, 8
					// size. The drawing pass fills slots 4 to 7 and 9.
					labels = new String[9];
					labels[0] = data.isValueMissing(rowVariable) && !data.isContinuous(rowVariable)?missingSymbol:data.getString(rowVariable);
					labels[1] = data.isValueMissing(columnVariable) && !data.isContinuous(columnVariable)?missingSymbol:data.getString(columnVariable);
					if (isNoneVariable(groupVariable)) {
						if (isNoneVariable(markerColorVariable))
							labels[2] = data.getString(colorVariable);
						else 
							labels[2] = data.getString(markerColorVariable);
					}
					else 
						labels[2] = data.isValueMissing(groupVariable)?missingSymbol:data.getString(groupVariable);
					labels[3] = data.getString(heightVariable);

					if (!isNoneVariable(sizeVariable))
						labels[8] = data.getString(sizeVariable);

					location = new Vec3d();

					if (data.isContinuous(columnVariable) && data.isValueMissing(columnVariable))
						location.x = Double.NaN;
					else
						location.x = columnMapper.getMappedValue(labels[1]) + xPadding;

					if(data.isValueMissing(heightVariable))
						location.y = Double.NaN;
					else
						location.y = heightMapper.getMappedValue(labels[3]) + yPadding;

					if (rowMapper instanceof TidyContinuousMapper) {

						// Normalize the space for both intervals and midpoint modes

						double norm;

						if (((TidyContinuousMapper)rowMapper).isFixedIntervals())
							norm = 1.0;
						else
							norm = rowMapper.getIntervalCount() / 10.0;

						// Rows go into negative z. Without fixed intervals, the depth is scaled by
						// count / 10 to match the 10-unit x width; for example, 20 intervals give
						// norm 2.
						location.z = -rowMapper.getMappedValue(labels[0]) * norm;
					}
					else
					{
						location.z=-rowMapper.getMappedValue(labels[0]);
					}


					// Do some keying for this point.

					world[0] = location.x;
					// A missing height is projected at 0 so that the point still gets a pixel key.
					if(new Double(location.y).isNaN())
						world[1] = 0.0;
					else
						world[1] = location.y;
					world[2] = location.z;
					ch.gluProject(world, win);

					// Truncating the window coordinates makes near points collide. For example,
					// (120.7, 45.2) and (120.1, 45.9) both give the key "120 45".
					key = ((int) win[0]) + " " + ((int)win[1]);

					vec = (Vector) keys.get(key);
					if (vec == null)
					{
						vec = new Vector();
						// The labels are pushed as pick names when the marker is drawn
						vec.addElement(location);
						vec.addElement(labels);
						keys.put(key, vec);
						// The key concatenates the column, height and row strings in the same
						// order that the drawing pass uses to look the vector up.
						table.put(labels[1] + labels[3] + labels[0], vec); 
					}
					else
					{
						// The shared entry keeps the location with the larger z, which is the row
						// nearer z = 0, and that row's labels move to slot 1 as the primary pick
						// name.
						v3d = (Vec3d) vec.elementAt(0);
						if(v3d.z < location.z)
						{
							vec.setElementAt(location, 0);
							vec.insertElementAt(labels, 1);
						}
						else
						{
							vec.addElement(labels);
						}
					}
				}// end skip obs
			}// end for w/ no drill

			// When keying, simple geometry depends on the number of distinct pixels rather than
			// rows. The NONE marker is left alone so that hidden markers stay hidden.
			if (forceSimpleGeometry && keys.size() > thresholdSize)
			{
				if (markerType != NONE_MARKER_TYPE) markerType = SIMPLE_MARKER_TYPE;
				simpleGeometry = true;
			}
		}
		else
			if (forceSimpleGeometry && rowCount > thresholdSize)
			{
				simpleGeometry = true;
				if (markerType != NONE_MARKER_TYPE) markerType = SIMPLE_MARKER_TYPE;
			}

		if (simpleGeometry) {
			ch.glPolygonMode(5);
		}

		// Per-row group mapping writes straight into the joinType field. settedJoin and
		// settedMarker save the values that are put back after the loop.
		userDefinedJoin = mapJoins != null;
		settedJoin = joinType;
		userDefinedMarker =  true;
		if (userMarker)//user defined marker
			userDefinedMarker = true;
		settedMarker = this.markerType;

		plotInfoVector.removeAllElements();

		for (int ii = 0; ii < rowCount; ii++)
		{
        	
			data.setRow(ii);
			
        	// Skip rows outside a fixed data range of the row axis
        	if (rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable) && !data.isValueMissing(rowVariable))
            {
            	// With a fixed data range, rows outside the range (widened by delta) are not
            	// plotted on any axis.
            	double val = DoubleData.valueOf(data.getString(rowVariable));
            	if (val < rowLegendStyle.getDataMinValue() - delta || val > rowLegendStyle.getDataMaxValue() + delta)
            		continue;
            }
        	// Skip rows outside a fixed data range of the column axis
        	if (columnLegendStyle.isFixedDataRange() && data.isContinuous(columnVariable)  && !data.isValueMissing(columnVariable))
            {
            	double val = DoubleData.valueOf(data.getString(columnVariable));
            	if (val < columnLegendStyle.getDataMinValue() - delta || val > columnLegendStyle.getDataMaxValue() + delta)
            		continue;
            }            
        	// Skip rows outside a fixed data range of the height axis
        	if (heightLegendStyle.isFixedDataRange()  && !data.isValueMissing(heightVariable))
            {
            	double val = DoubleData.valueOf(data.getString(heightVariable));
            	if (val < heightLegendStyle.getDataMinValue() - delta || val > heightLegendStyle.getDataMaxValue() + delta)
            		continue;
            }
			// Do not map unselected or invalid category values
			if (isSkipObservation() || (fixedCategoryList != null && fixedCategoryList.size() > 0 &&
					fixedCategoryList.contains(data.getString(columnVariable)) == false))
				continue;
			// Every row starts from the saved marker type, so one group's shape does not carry
			// over to the next row.
			markerType = settedMarker;
			if (!isNoneVariable(groupVariable))
			{

				// The lookup key is the formatted value when groupFormatted is set and formatting
				// succeeds. Otherwise it is the raw value, replaced through manyToOneMap when
				// manyToOne is set. Codes outside 0..SIMPLE_MARKER_TYPE become cones.
				if (userDefinedMarker){
					if (data.isValueMissing(groupVariable, groupFormatted))
						markerType = groupMapper.getMappedShape(groupMapper.getMissingSymbol());
					else{
						String s = data.getString(groupVariable);
						String fs = data.format(groupVariable, s);
						if (manyToOne)
							s = (String) manyToOneMap.get(s);
						if (fixedSubgroupList != null)
							fs = ScatterChart.trimTrailingBlanks(fs);
						markerType = groupMapper.getMappedShape(fs != null && groupFormatted ? fs : s);
					}
					if (markerType>SIMPLE_MARKER_TYPE|| markerType<0)
						markerType=CONE_MARKER_TYPE;

				}

				// Same key rules as for shapes. Mapped joins outside 0..STEP_CENTER_NOJOIN_TYPE
				// become NONE_JOIN_TYPE.
				if (userDefinedJoin){
					if (data.isValueMissing(groupVariable, groupFormatted))
						joinType = groupMapper.getMappedJoin(groupMapper.getMissingSymbol());
					else{
						String s = data.getString(groupVariable);
						String fs = data.format(groupVariable, s);
						if (manyToOne)
							s = (String) manyToOneMap.get(s);
						if (fixedSubgroupList != null)
							fs = ScatterChart.trimTrailingBlanks(fs);
						joinType = groupMapper.getMappedJoin(fs != null && groupFormatted  ? fs : s);
					}
					if (joinType>STEP_CENTER_NOJOIN_TYPE || joinType<0)
						joinType=NONE_JOIN_TYPE;
				}

				// A mapped size of -1 keeps the build's default pixel size. Otherwise size *
				// height is clamped to between 1 and ySizePixels; for example 0.05 with height 400
				// gives 20 pixels.
				if (mapMarkerSizes != null) {
					double size;
					if (data.isValueMissing(groupVariable, groupFormatted))
						size = groupMapper.getMappedMarkerSize(groupMapper.getMissingSymbol());
					else {
						String s = data.getString(groupVariable);
						String fs = data.format(groupVariable, s);
						if (manyToOne)
							s = (String) manyToOneMap.get(s);
						if (fixedSubgroupList != null)
							fs = ScatterChart.trimTrailingBlanks(fs);
						size = groupMapper.getMappedMarkerSize(fs != null && groupFormatted ? fs : s);
					}
					if (size == -1.0)
						absoluteMarkerSize = defaultAbsoluteMarkerSize;
					else {
						absoluteMarkerSize = (int)(size * height);
						absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize, 1), ySizePixels);
					}
					markerActualSize = getMarkerActualSize(absoluteMarkerSize);
				}
			}
			else if (!isNoneVariable(markerShapeVariable)){
				markerType =  markerShapeMapper.getMappedShape(data.getString(markerShapeVariable));
			}
			if (!userDefinedMarker && joinType != NONE_JOIN_TYPE && joinType != NEEDLE_TYPE)
				markerType=NONE_MARKER_TYPE;

			// With simple geometry, the field keeps this row's real marker so that addShape can
			// tell NONE markers apart, while the local draws a single point.
			if (simpleGeometry && this.markerType!=NONE_MARKER_TYPE)
			{
				this.markerType = markerType;
				markerType = SIMPLE_MARKER_TYPE;
			}

			if (data.isValueMissing(heightVariable) == false &&
					(!data.isContinuous(columnVariable) || !data.isValueMissing(columnVariable)) ||
					skipMissingValue && joinType == LINE_JOIN_TYPE) {
				n = 0;
				labels = new String[10];
				// Only the first row that reaches a key draws, because the entry is then removed
				// and later rows with the same key are skipped. Extra label arrays from slot 2 on
				// are pushed as pick names.
				if (doKeying)
				{
					// Do some keying for this point.
					String key = data.getString(columnVariable) + data.getString(heightVariable) + data.getString(rowVariable);

					if(table.containsKey(key) == false)
						continue;
					Vector vec = (Vector) table.get(key);
					// Counts the extra label arrays plus the labels pushed before the marker. For
					// example, a vector of size 4 holds 2 extras, so 3 names are popped.
					n = vec.size() - 1;
					for (int pos = 2; pos <= n; pos++)
						ch.glPushName(vec.elementAt(pos));

					// Now break the vector apart
					location = (Vec3d) vec.elementAt(0);
					Object o[] = (Object[]) vec.elementAt(1);
					labels[0] = (String)o[0];
					labels[1] = (String)o[1];
					labels[2] = (String)o[2];
					labels[3] = (String)o[3];

					table.remove(key);
				}
				else
				{
					// One name, the labels array pushed before the marker, is popped after it.
					n = 1;
					location = new Vec3d();

					// A missing discrete column is placed at the position of the missing symbol,
					// while a missing continuous column gets NaN, and addShape then skips the
					// marker.
					if (data.isValueMissing(columnVariable))
						location.x = data.isContinuous(columnVariable)?Double.NaN:columnMapper.getMappedValue(missingSymbol) + xPadding;
					else
						location.x=columnMapper.getMappedValue(data.getString(columnVariable)) + xPadding;

					if(data.isValueMissing(heightVariable))
						location.y = Double.NaN;
					else
						location.y=heightMapper.getMappedValue(data.getString(heightVariable)) + yPadding;

					if (rowMapper instanceof TidyContinuousMapper)
					{
						// Normalize the space for both intervals and midpoint modes

						double norm;

						if (((TidyContinuousMapper)rowMapper).isFixedIntervals())
							norm = 1.0;
						else
							norm = rowMapper.getIntervalCount() / 10.0;

						location.z = -rowMapper.getMappedValue(data.getString(rowVariable)) * norm;
					}
					else
					{
						location.z = data.isValueMissing(rowVariable)?-rowMapper.getMappedValue(missingSymbol):-rowMapper.getMappedValue(data.getString(rowVariable));
					}

					// Offset each group slightly in depth

					if ((depth != 0) && (is3DScatterPlot()==false) && 
							(rowMapper instanceof ConstantMapper) &&
							!isNoneVariable(groupVariable) && groupMapper != null) 
					{
						// Groups are shifted slightly apart in depth so that their flat markers do
						// not share a plane. For example, group value 3 moves the point 0.03
						// toward negative z.
						double depthAdjustment = groupMapper.getMappedValue(data.getString(groupVariable)) * -0.01;
						location.z += depthAdjustment;
					}

					labels = new String[10];
					labels[0] = data.isValueMissing(rowVariable) && !data.isContinuous(rowVariable)?missingSymbol:data.getString(rowVariable);
					labels[1] = data.isValueMissing(columnVariable) && !data.isContinuous(columnVariable)?missingSymbol:data.getString(columnVariable);


					if (isNoneVariable(groupVariable)) {
						if (isNoneVariable(markerColorVariable))
							labels[2] = data.getString(colorVariable);
						else 
							labels[2] = data.getString(markerColorVariable);
					}
					else
						labels[2] = data.isValueMissing(groupVariable)?missingSymbol:data.getString(groupVariable);

					labels[3] = data.getString(heightVariable);
				}
				// zPadding is applied after both branches, so keyed and unkeyed locations are
				// treated the same.
				location.z -= zPadding;

				if (!isNoneVariable(sizeVariable))
					labels[8] = data.getString(sizeVariable);

				// Unpadded numeric values (NaN where the text does not parse), used later so that
				// regression coefficients are in data units.
				dataPoint=new Vec3d(stringToDouble(labels[1]), stringToDouble(labels[3]), stringToDouble(labels[0]));

				// Slot 4 tags the array as a point label and is blanked in join pick copies. Slots
				// 5 to 7 hold the screen position, with z moved by half a marker for axis picking.
				// Slot 9 holds the drawn marker code, read by parseProbeInfo.
				labels[4] = "CTAG";
				labels[5] = DoubleData.toString(location.x);
				labels[6] = DoubleData.toString(location.y);
				//create pick label for 3D scatter, add half of marker size
				//to z value for correct axis pick
				midlen = location.z + .5* markerActualSize;
				labels[7] = DoubleData.toString(midlen);

				// stores the marker type which is drawn at a location (distinguishes it from a line marker)
				labels[9]=String.valueOf(markerType);

				// Pushed as a pick name. It stays on the stack until the loop below pops n names.
				ch.glPushName(labels);

				// The same array is kept for getDataValueLocation, so its position slots must be
				// filled before this point.
				plotInfoVector.addElement(labels);

				// Ungrouped points take their marker color from the marker color mapper when a
				// marker color variable is set, else from the color mapper. The line color comes
				// from the first mapped join color, else the edge color, else gray.
				if (isNoneVariable(groupVariable)) {
					if (isNoneVariable(markerColorVariable))
						color = colorMapper.getMappedRGBColor(labels[2]);
					else 
						color = markerColorMapper.getMappedRGBColor(labels[2]);
					if (mapJoinColors != null && mapJoinColors[0] != null) 
						lColor = mapJoinColors[0];
					else if (edgeColor != null)
						lColor = edgeColor;
					else 
						lColor = Color.gray;
				}
				else {
					if (data.isValueMissing(groupVariable, groupFormatted)) {
						// A mapped join color of null makes the line use the marker color.
						color=groupMapper.getMappedRGBColor(groupMapper.getMissingSymbol(),!usePlotContrast);
						// Set join color as well
						lColor=groupMapper.getMappedJoinColor(groupMapper.getMissingSymbol(),!usePlotContrast);
						if (lColor == null) lColor = color;
					} else {
						//The fs is the formatted version of the group value, the s is the unformated value from the original value.
						String fs = data.format(groupVariable, labels[2]);
						if (fixedSubgroupList != null)
							fs = ScatterChart.trimTrailingBlanks(fs);
						// The raw group value is used when formatting fails or group values are
						// already formatted.
						if (fs == null || !groupFormatted) {
							fs=labels[2];
							if (manyToOne)
								fs = (String) manyToOneMap.get(fs);
						}
						color=groupMapper.getMappedRGBColor(fs,!usePlotContrast);
						// Set join color as well
						lColor =groupMapper.getMappedJoinColor(fs,!usePlotContrast) ;
						if (lColor == null) lColor = color;
					}
				}

				//Do not draw the marker when heightVariable is a missing value
				if (data.isValueMissing(heightVariable) == false &&
						(!data.isContinuous(columnVariable) || !data.isValueMissing(columnVariable)) &&
						(isBubble == false || data.isValueMissing(sizeVariable) == false))
				{
					ch.glColor(color,(float)chartTransparency);

					// Markers of 3 pixels or less use their fill color as the edge, so a thin
					// outline does not hide the fill.
					if (absoluteMarkerSize <= 3)
						ch.glEdgeColor(color);// Use the interior color for the edge
					else
						ch.glEdgeColor(edgeColor);

					double currentBubbleValue = 0.0;

					// Bubbles use the size computed in generateBubbles and a fixed precision of
					// 24, and may widen the axis offsets again.
					if (isBubble) {
						forceSphere=false;//this is used for 3d plot

						currentBubbleValue=DoubleData.valueOf(data.getString(sizeVariable));

						double absCurrentBubbleValue=Math.abs(currentBubbleValue);
						if (absCurrentBubbleValue==0) absCurrentBubbleValue=0.00000001;
						precision = 24;
						ch.glPolygonMode(2);//when bubble,polygon can only be line

						markerActualSize=bubbleSizes[ii];

						offsetAxisForBubble(location,markerActualSize);					
					}

					// The label shows the size variable for bubbles and the height variable
					// otherwise, in the height axis label color.
					if (LabelsVisible) {
						if (pointLabels == null) {
							pointLabels = new PointLabel(this);
							pointLabels.setVariable(heightVariable);
							pointLabels.setDataModel(data);
						}
						pointLabels.setColor(heightLegendStyle.getLabelStyle().getColor());
						if (isBubble) {
							pointLabels.setVariable(sizeVariable);
						} else {
							pointLabels.setVariable(heightVariable);
						}
						pointLabels.drawPointLabel(ch, location, markerActualSize);
					}

					// negative bubble values are drawn as outlines
					if (currentBubbleValue<0) ch.glPolygonMode(2);
					else	ch.glPolygonMode(4);

					ch.glColor(color,(float)chartTransparency);

					if (isBubble) {
						ch.glEdgeColor(color);
					} else {
						ch.glPolygonMode(3);
						ch.glEdgeColor(edgeColor);
					}
					// The sphere is drawn with the point's labels popped. The labels are then
					// pushed again while a circle is drawn, so the name is on the stack only for
					// the circle.
					if (markerType == SPHERE_MARKER_TYPE && depth != 0){
						ch.glPopName();

						addShape(ch,markerType, location, markerActualSize,precision,polygonMode,joinActualSize); 

						ch.glPushName(labels);
						ch.glPolygonMode(5);
						addShape(ch,CIRCLE_MARKER_TYPE, location, markerActualSize,precision,polygonMode,joinActualSize); 
						ch.glPolygonMode(3);
					}
					else{
						addShape(ch,markerType, location, markerActualSize,precision,polygonMode,joinActualSize); 
					}
				}

				// Pops every name pushed for this point: the extra keyed labels plus the point's
				// own labels.
				while (n > 0)
				{
					ch.glPopName();
					n--;
				}// for drill labels

				// The mapped group value is used as an index into thickLine, lineColor and the
				// point vectors, so it must be below the number of groups allocated above.
				if (!isNoneVariable(groupVariable))
				{
					if (data.isValueMissing(groupVariable, groupFormatted)) {
						groupID=(int)groupMapper.getMappedValue(groupMapper.getMissingSymbol());
					} else {
						String str=data.getString(groupVariable);
						
						String fstr = data.format(groupVariable, str);
						if (manyToOne)
							str = (String)manyToOneMap.get(str);
						if (fixedSubgroupList != null)
							fstr = ScatterChart.trimTrailingBlanks(fstr);
						groupID=(int)groupMapper.getMappedValue(fstr != null && groupFormatted ? fstr : str);
					}
					lineColor[groupID] = lColor;
				}
				else if (is3DScatterPlot() && (!isNoneVariable(groupVariable) || !continuousRow))
				{
					if (!isNoneVariable(groupVariable))
					{
						if (data.isValueMissing(groupVariable)) {
							groupID=(int)groupMapper.getMappedValue(missingSymbol);
						} else {
							String str=data.getString(groupVariable);
							String fstr = data.format(groupVariable, str);
							groupID=(int)groupMapper.getMappedValue(fstr != null && groupFormatted ? fstr : str);
						}
					}
					else // Breaking up groups by rows
					{
						if (data.isValueMissing(rowVariable)) {
							groupID=(int)rowMapper.getMappedValue(missingSymbol);
						} else {
							groupID=(int)rowMapper.getMappedValue(data.getString(rowVariable));
						}
					}

					// 3D row groups take the edge color for their line, which may be null.
					lineColor[groupID] = edgeColor;
				}
				else
					lineColor[groupID = 0] = lColor;

				// Without a step or line join, the slot index does not advance, so each point
				// overwrites the same slot.
				thickLine[groupID][groupedPt[groupID]] = location;
				groupNameLabels[groupID] = labels;  // Updated to be the size of the groups
				// The point vectors and regression rows are created on the first plotted point,
				// sized to the number of groups.
				if (points == null)
				{
					points = new Vector[lineColor.length];
				}
				if (points[groupID] == null)
					points[groupID] = new Vector();
				if (dataPoints == null)
				{
					dataPoints = new Vector[lineColor.length];
				}
				if (dataPoints[groupID] == null)
					dataPoints[groupID] = new Vector();
				
				if (regressionEquation == null)
				{
					regressionEquation = new double[lineColor.length][]; 
				}
				points[groupID].addElement(location);
				dataPoints[groupID].addElement(dataPoint);

				// Each point takes up as many slots as its step shape needs: 2 for left or right,
				// 3 for center, 1 for a line.
				switch (joinType)
				{
				case STEP_RIGHT_JOIN_TYPE :
				case STEP_LEFT_JOIN_TYPE :
					groupedPt[groupID] += 2;
					break;
				case STEP_CENTER_JOIN_TYPE :
					groupedPt[groupID] += 3;
					break;
				case LINE_JOIN_TYPE :
				case STEP_RIGHT_NOJOIN_TYPE :
				case STEP_LEFT_NOJOIN_TYPE :
				case STEP_CENTER_NOJOIN_TYPE :
					groupedPt[groupID]++;
					break;
				default :
					break;
				}
				// stores a Vec3d position with a color which is drawn again with the joins
				Object temp[] = 
					new Object[] {new Integer(groupID), new Integer(markerType), location, 
						color, (Double) markerActualSize, joinActualSize};
				// Fields: 0 group, 1 marker code, 2 location, 3 fill color, 4 marker size, 5 join
				// size. The join phase uses them to redraw each group's markers above its line.
				shapeLocations.addElement(temp);


			}// end skipobservation & selected cat

		}

		ch.glEndList();

		// Puts back the chart-wide join type, which per-row group mapping overwrote.
		if (userDefinedJoin)
			joinType = settedJoin;

		// With simple geometry, the field keeps the last row's real marker for addShape's SIMPLE
		// test.
		if (!simpleGeometry)
			this.markerType = settedMarker;

		// If neither the first mapped or chart join nor the first mapped or chart marker is drawn,
		// the field marker becomes a cone so that points are not invisible in later builds.
		int jn = mapJoins == null ? joinType : mapJoins[0];
		int mk = mapShapes == null ? this.markerType : mapShapes[0];

		if (jn == NONE_JOIN_TYPE && mk == NONE_MARKER_TYPE)
			this.markerType = CONE_MARKER_TYPE;

		// Joins are built only when some join type applies: mapped joins for a group variable, or
		// a chart join other than NONE.
		if (thickLine != null && ((mapJoins != null && !isNoneVariable(groupVariable)) || joinType != NONE_JOIN_TYPE))
		{
				ch.glDisable(1);

				// List 4: joins

				ch.glNewList(displayListID + 4L, true);

				boolean sort = false;
				String lineStyleName = null;

				if (joinType == SORTED_LINE_JOIN_TYPE)
					sort = true;

				Color outline = null;

				if (polygonMode == 4 &&
						edgeColor != null && joinActualSize > 0)
					outline = edgeColor;

				areaChart = false;

				// Groups are walked from last to first. Each group's markers are redrawn right
				// after its own join.
				for (int j = thickLine.length - 1; j >= 0; j--) {
					String nameLabel[] = groupNameLabels[j];

					if (nameLabel != null) 
					{
						// Pick names for a join copy the group's last point labels with the point
						// tag blanked, so a join hit is not taken for a marker hit.
						String copy[] = new String[nameLabel.length];
						for (int ui = 0; ui < nameLabel.length; ui++)
						{
							if ("CTAG".equals(nameLabel[ui]))
							{
								copy[ui] = "";
							}
							else
							{
								copy[ui] = nameLabel[ui];
							}
						}
						ch.glPushName(copy);
					}

					int jtype;

					if (mapJoins != null && !isNoneVariable(groupVariable))
						jtype = mapJoins[j%mapJoins.length];
					else
						jtype = joinType;

					// Invalid or NONE joins draw nothing. The pushed name is popped so that the
					// name stack stays balanced.
					if (jtype < 0 || jtype > STEP_CENTER_NOJOIN_TYPE || jtype == NONE_JOIN_TYPE) {
						if(nameLabel != null)
						{
							ch.glPopName();

						}
						
						continue;
					}

					Join q = null;
					RegressionLineJoin regEqnJoin = null;

					// Regression and spline joins are skipped when depth is 2, while Lagrange and
					// smooth joins are built at any depth.
					switch(jtype) {
						case LINE_JOIN_TYPE  :
							q = new SimpleJoin();
							break;
						case STEP_CENTER_JOIN_TYPE  :
							q = new StepCenterJoin();
							break;
						case STEP_RIGHT_JOIN_TYPE  :
							q = new StepRightJoin();
							break;
						case STEP_LEFT_JOIN_TYPE  :
							q = new StepLeftJoin();
							break;
						// Needles carry no pick name; the group's name is popped before drawing.
						case NEEDLE_TYPE  :
							q = new NeedleJoin();
							// disable the pick label
							if (nameLabel != null)
							{
							    ch.glPopName();
							    nameLabel = null;
							}
							break;
						case LINEAR_REGRESSION_JOIN_TYPE  :
							if (depth != 2)
							{
								q = new RegressionLineJoin(1);
								// A second regression join is fitted to the unpadded data points
								// so that the stored coefficients are in data units rather than
								// screen units.
								regEqnJoin = new RegressionLineJoin(1);
							}
							break;
						case QUADRATIC_REGRESSION_JOIN_TYPE  :
							if (depth != 2)
							{
								q = new RegressionLineJoin(2);
								regEqnJoin = new RegressionLineJoin(2);
							}
							break;
						case CUBIC_REGRESSION_JOIN_TYPE  :
							if (depth != 2)
							{
								q = new RegressionLineJoin(3);
								regEqnJoin = new RegressionLineJoin(3);
							}
							break;
						case SPLINE_JOIN_TYPE  :
							if (depth != 2)
							{
								q = new SASSplineJoin();
								((SASSplineJoin)q).setInterpolation(0);
								((SASSplineJoin)q).setParametric(parametricSpline);
							}
							break;
						case LAGRANGE_JOIN_TYPE  :
							{
								q = new SASSplineJoin();
								((SASSplineJoin)q).setInterpolation(2);
								((SASSplineJoin)q).setSmoothingFactor(lagrangeDegree);
								((SASSplineJoin)q).setParametric(parametricSpline);
							}
							break;
						case SMOOTH_JOIN_TYPE  :
							{
								q = new SASSplineJoin();
								((SASSplineJoin)q).setInterpolation(1);
								((SASSplineJoin)q).setSmoothingFactor(smoothPercentage);
								((SASSplineJoin)q).setParametric(parametricSpline);  
							}
							break;
						case STEP_LEFT_NOJOIN_TYPE  :
							q = new StepLeftNoJoin();
							break;
						case STEP_RIGHT_NOJOIN_TYPE  :
							q = new StepRightNoJoin();
							break;
						case STEP_CENTER_NOJOIN_TYPE  :
							q = new StepCenterNoJoin();
							break;
						default :
							break;
					}

					// Needles use the cap style set for them, and all other joins the other one.
					if (q instanceof NeedleJoin) {
						ch.lineCapStyle(0);// butt caps for needles
					} else 
						ch.lineCapStyle(1);// round caps

					if (q != null && points != null && points.length>0)
					{

						if (jtype == NEEDLE_TYPE){			
							hasNeedlePlot = true;
							// Without a user-defined end, needles go down to the data value 0.
							if (!userDefinedNeedleEnd) needleEndValue = 0.0;
							((NeedleJoin)q).setYOffset(0.0); // Subtracted out when mapped
							double end = needleEndValue;
							// In 2D the end is mapped and padded like the data points. In 3D the
							// mapped value is used only for a user-defined end, and otherwise the
							// reference height is 0.
							if(is3DScatterPlot()==false)
								((NeedleJoin)q).setReferenceHeight(heightMapper.getMappedValue(DoubleData.toString(end))+ yPadding);
							else
								if (userDefinedNeedleEnd==true)
									((NeedleJoin)q).setReferenceHeight(heightMapper.getMappedValue(DoubleData.toString(end)));
								else
									((NeedleJoin)q).setReferenceHeight(0.0);
							double xOrigin = xPadding;
							ch.glColor(heightLegendStyle.axisColor);

							// In 2D a reference line is drawn at the needle end value.
							if(is3DScatterPlot()==false){
								double temp[]=new double[1];
								temp[0] = end;
								zeroRefline.getReferenceLineStyle().setShowReferenceLines(true);
								zeroRefline.getReferenceLineStyle().setDoubleValues(temp);
							}
							// Collects the colors of this group's markers in plotting order.
							// needleColor, when set, replaces them all.
							Color Nc[] = new Color[shapeLocations.size()];
							int cidx = 0;
							for(int c = 0; c < shapeLocations.size(); c++) {
								if (((Integer)((Object []) shapeLocations.elementAt(c))[0]).intValue() == j) {
									if (needleColor == null) 
										Nc[cidx] = (Color) ((Object[])shapeLocations.elementAt(c))[3];
									else 
										Nc[cidx] = needleColor;
									cidx++;
								}
							}

							((NeedleJoin)q).setNeedleColors(Nc);
						}
						else 	// Only show the needle reference line if there is a needle plot.
						if (!hasNeedlePlot)
							zeroRefline.getReferenceLineStyle().setShowReferenceLines(false);

						// Sort flags apply only to spline, Lagrange and smooth joins.
						if (((jtype == SPLINE_JOIN_TYPE) || (jtype == LAGRANGE_JOIN_TYPE) || (jtype == SMOOTH_JOIN_TYPE)) && splineSorts != null)
						{
							if (j< splineSorts.length)
								q.setSort(splineSorts[j]);
							else
								q.setSort(splineSorts[0]);
						}

						// The join is fitted to the padded screen locations collected for this
						// group.
						q.init(points[j]);


						// If regression equations are needed, compute the coefficients
						// for each set of regression points.
						if (regressionEquation != null && regressionEquation.length > j)
						{
							if (regEqnJoin != null && dataPoints != null && dataPoints.length > j && dataPoints[j] != null)
							{
								regEqnJoin.init(dataPoints[j]);
								double eqn[] = regEqnJoin.getEquation();
								regressionEquation[j] = eqn;
							}
							else
								regressionEquation[j] = null;
						}

						// For specific subgroup, set the line size 
						if (subgroupJoinSizes != null && subgroupJoinSizes.size()>j)
						{
							// The size is written into joinSize itself, so groups past the end of
							// the vector, and later builds, keep the last size set here.
							Double size = (Double)subgroupJoinSizes.elementAt(j);
							if (size != null)
								joinSize = size.doubleValue();
						}
						q.setLineWidth((float)joinSize);
						if (joinSize != 1.0)
							q.setUserDefinedLineWidth(true);

						// The join is limited to the padded data box.
						q.setBoundingBox(new Bbox(
								0.0f, 0.0f, 0.0f,
								(float)(xSize+2*xPadding),
								(float)(ySize+2*yPadding),
								(float)(zSize+2*zPadding)));

						q.setColor(lineColor[j]);
						
						// Set the line-stippling for each join type
						lineStyleName = null;

						// A per-subgroup style wins. Otherwise, when both style fields hold the
						// same reference (both null included), that style is used. Else the style
						// for this join's kind is used and copied into the other field.
						if (subgroupLineStyles != null && subgroupLineStyles.size()>j) {
							lineStyleName = (String)subgroupLineStyles.elementAt(j);
						}
						// For a needle join use the needle line style, else the interp line style
						else {
							if (needleLineStyle == interpLineStyle)
								lineStyleName = needleLineStyle;
							else if (q instanceof NeedleJoin) {
								lineStyleName = needleLineStyle;
								interpLineStyle = needleLineStyle;
							}
							else {
								lineStyleName = interpLineStyle;
								needleLineStyle = interpLineStyle;
							}
						}
						// Styles other than "Solid" turn on stippling, with the repeat factor and
						// pattern looked up by style number.
						if (lineStyleName != null && !lineStyleName.equalsIgnoreCase("Solid")) 
						{
							int lineStyleNum = LineStyle.getStyleForName(lineStyleName);
							int repeat = SASLinePatterns.getStippleFactor(lineStyleNum);
							int pattern = SASLinePatterns.getStipplePattern(lineStyleNum);
							ch.glEnable(6);
							ch.glLineStipple(repeat, pattern);
						}
						// Fill the area under this join if requested, with its fill color if defined.
						if (filledJoins != null && j < filledJoins.length && filledJoins[j]) 
						{
							// A filled join keeps its pick name on the stack while it draws, while
							// an unfilled join pops it first.
							Color areaColor;
							if (fillColors != null && j < fillColors.length && fillColors[j] != null)
								areaColor = fillColors[j];
							else
								areaColor = lineColor[j];

							// For 3D Scatter Plots, set the edge color to the fill color
							if (is3DScatterPlot())
								ch.glEdgeColor(areaColor);

							if (areaColor != null)
							{
								ch.glColor(areaColor,(float)chartTransparency);
								q.setColor(areaColor);
							}

							double baseline = yPadding;

							// The fill area goes down to the lowest height value, but not below the padding
							String a[] = heightMapper.getValueLabels();
							// The fill goes down to the mapped first value label of the height
							// axis, but not below yPadding.
							baseline = heightMapper.getMappedValue(a[0]);
							baseline = Math.max(baseline, yPadding);
							q.setBaseline(baseline);
							q.setFillArea(true);
							q.draw(ch);
						} 
						else 
						{
							if (nameLabel != null)
							{
								ch.glPopName();
								nameLabel = null;
							}

							q.draw(ch);
						}

						// Turn off the line-stippling
						if (lineStyleName != null && !lineStyleName.equalsIgnoreCase("Solid")) 
							ch.glDisable(6);
					}

					// Resets the line width and cap style so that the group's markers are not
					// drawn with join settings.
					ch.glLineWidth(1.0f);
			    	ch.lineCapStyle(0);

					if(nameLabel != null)
						ch.glPopName();

					// Draw the markers of this group again on top of the join
					for (int g=0; g < shapeLocations.size();g ++)
					{
						// Bubbles were already drawn in the marker pass, so they are not redrawn
						// here.
						if (isBubble) break;//if is bubble plot,shapes have been drawn above.
						ch.glEnable(1);
						Object junk[] = (Object[]) shapeLocations.elementAt(g); 
						ch.glColor((Color) junk[3], (float)chartTransparency);
						ch.glEdgeColor(edgeColor);
						ch.glPolygonMode(3);

						// Only the markers that belong to group j are redrawn after group j's
						// join.
						if (((Integer)junk[0]).intValue() == j)
						{
							addShape(ch,((Integer) junk[1]).intValue(), (Vec3d) junk[2],((Double)junk[4]).doubleValue(), precision,polygonMode,((Double)junk[5]).doubleValue()); 
						}

						ch.glDisable(1);
					}// end row for

				} // end group for


				ch.glEndList();
				ch.glEnable(1);
			
			// Dropped so that the next build allocates fresh point vectors.
			points = null;

		}// joinType != NONE_JOIN_TYPE  thickLine != null

		// Clean up the state

		ch.glPolygonMode(polygonMode);
		// Restores the edge color that the join and marker calls changed.
		if (edgeColor != null) ch.glEdgeColor(edgeColor);

		
		// Depth sorting is on only without simple geometry and with a depth other than 0 or 1.
		depthSort = !simpleGeometry && 
		(depth != 0) && 
		(depth != 1);
	}
	

	/**
	 * Draws one marker at a location in world units, choosing the shape call from the marker code
	 * and whether the chart has depth. A NaN x or y draws nothing. forceSphere is cleared after
	 * any shape is drawn.
	 */
	protected void addShape(Channel ch, int markerType, Vec3d location, double markerActualSize,
			int precision,int polygonMode,double joinActualSize) 
	{
		if ( Double.isNaN(location.x) == true ||
				Double.isNaN(location.y) == true)
			return;
		double hole;
		
		if (depth != 0)
			hole = 0;
		else
			hole = 0.0;


		switch(markerType)
		{

		// With depth, the cone's radius is half the marker size and its height is the full size.
		// Flat charts draw a triangle whose height is 0.86 of its width.
		case CONE_MARKER_TYPE:
			if (depth != 0)
			{
				ch.glPolygonMode(3);
				Shapes.addVCone(ch,location.x, location.y, location.z,                        	
						(markerActualSize/2.0),
						markerActualSize);
				ch.glPolygonMode(polygonMode);
			}
			else
				Shapes.addTriangle(ch,true,location.x,location.y,
						location.z,markerActualSize,markerActualSize*0.86);


			break;
		case SPHERE_MARKER_TYPE :
			// A flat chart draws a circle unless forceSphere is set. Bubbles keep the current
			// polygon mode.
			if (depth == 0 && forceSphere == false) {

				Shapes.addCircle(ch,location, markerActualSize/2.0);

			} else {
				if(!isBubble)
					ch.glPolygonMode(3);

				Shapes.setPrecision(precision);
				Shapes.addSphere(ch,location,markerActualSize/2.0);
				ch.glPolygonMode(polygonMode);

			}
			break;

		case CIRCLE_MARKER_TYPE:
			// circle drawn without lighting
			ch.glDisable(1);
			Shapes.addCircle(ch,location, markerActualSize/2.0);
			ch.glEnable(1);
			break;

		case CROSS_MARKER_TYPE :
			Shapes.addCross(ch,location, markerActualSize,markerActualSize/5.0);
			break;

		case PYRAMID_MARKER_TYPE:
			if (depth != 0)
				Shapes.addPyramid(ch, location, markerActualSize,markerActualSize*0.86);
			else
				Shapes.addTriangle(ch,true,location.x,location.y,
						location.z,markerActualSize,markerActualSize*0.86);
			break;
		case SQUARE_MARKER_TYPE :
			ch.glDisable(1);
			Shapes.addRectangle(ch,location.x,location.y,location.z,markerActualSize,markerActualSize);
			ch.glEnable(1);
			break;
		// SIMPLE draws a single point of size 2. No point is drawn when the field marker, which
		// holds the row's real type, is NONE.
		case SIMPLE_MARKER_TYPE :
			// simple geometry: a single point
			ch.glPolygonMode(5);
			ch.glDisable(1);
			ch.glEnable(1);
			ch.glPolygonMode(polygonMode);
			if (this.markerType != NONE_MARKER_TYPE)
			{
				ch.glPointSize(2.0f);
				ch.glBegin(0);
				ch.glVertex(location.x, location.y, location.z);
				ch.glEnd();
			}
			break;

		case CYLINDER_MARKER_TYPE :
			if (depth != 0) {
				if(!isBubble)
					ch.glPolygonMode(3);
				Shapes.setPrecision(precision);
				Shapes.addVCylinder(ch, location,(markerActualSize/2.0),markerActualSize*0.86);				
				ch.glPolygonMode(polygonMode);
				
			} else {
				Shapes.addRectangle(ch,location.x,location.y,location.z,markerActualSize,markerActualSize);
			}

			break;

		case PILLAR_MARKER_TYPE :
			if (depth != 0) {
				if(!isBubble)
					ch.glPolygonMode(3);
				Shapes.setPrecision(precision);

				// The cylinder is centered at half the point's height with height |y|, so it
				// stands from y = 0 up to the point. For example, y = 4 gives center 2 and height
				// 4.
				Shapes.addVCylinder(ch, location.x,location.y*0.5, 
						location.z,(markerActualSize/2.0),Math.abs(location.y));
				ch.glPolygonMode(polygonMode);
			} else {
				Shapes.addRectangle(ch,location.x,location.y,location.z,markerActualSize,markerActualSize);
			}
			break;

		case CLUB_MARKER_TYPE:
			// Shapes with depth get a hole of half the marker size, capped at 0.6. For example,
			// size 0.8 gives 0.4 and size 2 gives 0.6.
			if (depth != 0)
				hole = Math.min(markerActualSize * 0.5, 0.6);
			else	hole = 0;
			Shapes.addClub(ch,location.x, location.y, location.z, markerActualSize,markerActualSize, hole);
			break;


		case SPADE_MARKER_TYPE:
			if (depth != 0)
				hole = Math.min(markerActualSize * 0.5, 0.6);
			else	hole = 0;
			Shapes.addSpade(ch,location.x, location.y, location.z, markerActualSize,markerActualSize, hole);
			break;

		case STAR_MARKER_TYPE:
			if (depth != 0)
			{
				hole = Math.min(markerActualSize * 0.5, 0.6);
				Shapes.addStar3D(ch,location.x, location.y, location.z, 
						markerActualSize*.5,hole);
			}
			else
				Shapes.addStar(ch,location.x, location.y, location.z, 
						(markerActualSize*.5));

			break;
		case HEXAGON_MARKER_TYPE:
			if (depth != 0)
				Shapes.addHexagon(ch, true, location.x, location.y, location.z, markerActualSize); 
			else
				Shapes.addHexagon(ch, false, location.x, location.y, location.z, markerActualSize); 
			break;
		case FLAG_MARKER_TYPE:
			if (depth != 0)
			{
				hole = Math.min(markerActualSize * 0.5,0.6);
				// The flag is shifted right by 0.43 of the marker size.
				Shapes.addFlag(ch,location.x + markerActualSize*0.43, location.y, location.z,                        					
						markerActualSize,markerActualSize*0.86,hole); 
			}
			else
				Shapes.addTriangle(ch,false,location.x + markerActualSize*0.43,location.y,
						location.z,markerActualSize,markerActualSize*0.86);
			break;
		case X_MARKER_TYPE:
			//add X: the size is markerActualSize in linear
			Shapes.addX( ch, location.x, location.y, location.z,markerActualSize, markerActualSize/5);
			break;
		case HEART_MARKER_TYPE:
			if (depth != 0)
				hole = Math.min(markerActualSize * 0.5,0.6);
			else hole = 0;

			Shapes.addHeart(ch, location.x, location.y, location.z, markerActualSize,
					markerActualSize,hole); 
			break;
		case PRISM_MARKER_TYPE :
			if(depth != 0)
				Shapes.addPrism(ch, true, location.x, location.y, location.z, markerActualSize,markerActualSize*0.86); 
			else
				Shapes.addPrism(ch, false, location.x, location.y, location.z, markerActualSize,markerActualSize*0.86); 

			break;
		case DIAMOND_MARKER_TYPE:
			if(depth != 0)
				ExtendedShapes.addDiamond( ch, location.x, location.y, location.z, 0.5*markerActualSize,0.5*markerActualSize);
			else
				Shapes.addDiamond( ch, location.x, location.y, location.z, markerActualSize,markerActualSize);
			break;

		// NONE still draws a small circle in polygon mode 5, the same mode that simple geometry
		// uses.
		case NONE_MARKER_TYPE :
			//include line
			ch.glPolygonMode(5);
			Shapes.addCircle(ch,location,markerActualSize/2.0,45.0);
			ch.glPolygonMode(polygonMode);
			break;

		case POINT_MARKER_TYPE:

			if (!isBubble)
				ch.glPolygonMode(3);
			// The size comes from joinSize, not the marker size. For example, joinSize 3, xSize 10
			// and width 500 give 0.06, doubled to 0.12, and a point size of ceil(0.12) = 1.
			joinActualSize = 2*getJoinActualSize();
			if(is3DScatterPlot() == false && depth == 0)
			{
				// point size rounded up to an integer
				ch.glPointSize((float)Math.ceil(joinActualSize));
				ch.glBegin(0);
				ch.glVertex(location.x, location.y, location.z);
				ch.glEnd();
			}
			else
				Shapes.addBox(ch,location,joinActualSize, joinActualSize, joinActualSize); 

			ch.glPolygonMode(polygonMode);	
			break;

		default :
			// Unlisted codes, BOX_MARKER_TYPE among them, draw a rectangle in flat 2D and a box
			// otherwise.
			if (is3DScatterPlot() == false &&
					depth == 0)
			{
				Shapes.addRectangle(ch,location.x,location.y, markerActualSize, markerActualSize);				
			}else{
				Shapes.addBox(ch,location,markerActualSize, markerActualSize, markerActualSize); 
			}
			break;		
		}
		forceSphere = false;
	}//end method

	/**
	 * set MAT_PROJECTION to
	 * set gluPerspective view and translate the context
	 * @see		Channel#glOblique
	 */
	protected void setProjection(Channel ch)
	{
		// Nothing is set for an invalid chart, so the current projection stays.
		if (!validVisualization) return;

		// Depth 2 uses a perspective view computed from the rotation and tilt.
		if (depth == 2) {
			computeView(ch);
			ch.gluPerspective(view.fov, view.aspect, View.MIN_DISTANCE, View.MAX_DISTANCE);
			standardView = false;
			return;
		}

		// World units per pixel on each axis, used to turn the pixel sizes of legends and titles
		// into world units.
		double xfac = xSize / (double)xSizePixels;
		double yfac = ySize / (double)ySizePixels;

		double xMin = -xMinLegendSize;
		double xMax = xSize + xMaxLegendSize + 2 * xPadding;
		double yMin = -yMinLegendSize - yColorLegendSize * yfac;
		double yMax = ySize + yMaxLegendSize + yTitleSize * yfac + 2 * yPadding;

		// Margins of 5% of the width and 3% of the height around the chart.
		double xIndent = 0.05 * (xMax - xMin);
		double yIndent = 0.03 * (yMax - yMin);


		// Add margins to the legend view window

		int legLeft=0, legRight=0, legBottom = 0, legTop=0;

		// An overlay has the group legends of two plots
		if (this instanceof Overlay)
		{
			// An overlay has two group legends. On the same side they share one box; otherwise
			// each visible legend adds its own space.
			DiscreteColorLegendStyle ls1 = groupLegendStyle;
			DiscreteColorLegendStyle ls2 = ((Overlay)this).groupLegendStylePlot2;
			if (ls1.position == ls2.position &&
					(ls1.getVisible() || ls2.getVisible()))
			{
				// Use the first legend box, or the second one if there is no first.

				Rectangle r = legend1Box != null ? legend1Box : legend2Box;
				if (r != null)
				{
					// Positions as applied here: 0 adds width on the right, 1 on the left, 2 adds
					// height on top, 3 at the bottom.
					switch(ls1.position)
					{
					case 0:
						legRight = r.width;
						break;
					case 1:
						legLeft = r.width;
						break;
					case 2:
						legTop = r.height;
						break;
					case 3:
						legBottom = r.height;
						break;
					}
				}

			}
			// 2 Group Legends from the Different Plots
			else
			{

				// On different sides, each visible legend reserves its own width or height, and
				// the sizes add up when both are on one side.
				if (legend1Box != null && ls1.getVisible())
				{
					switch(ls1.position)
					{
					case 0:
						legRight = legend1Box.width;
						break;
					case 1:
						legLeft = legend1Box.width;
						break;
					case 2:
						legTop = legend1Box.height;
						break;
					case 3:
						legBottom = legend1Box.height;
						break;
					}
				}

				if (legend2Box != null && ls2.getVisible())
				{
					switch(ls2.position)
					{
					case 0:
						legRight += legend2Box.width;
						break;
					case 1:
						legLeft += legend2Box.width;
						break;
					case 2:
						legTop += legend2Box.height;
						break;
					case 3:
						legBottom += legend2Box.height;
						break;
					}
				}
			}// different positions
		}
		else if (legend1Box != null && groupLegendStyle.getVisible())
		{
			switch(groupLegendStyle.position)
			{            
			case 0:
				legRight = legend1Box.width;
				break;
			case 1:
				legLeft = legend1Box.width;
				break;
			case 2:
				legTop = legend1Box.height;
				break;
			case 3:
				legBottom = legend1Box.height;
				break;
			}
		}

		// Recomputes the extents with the legend boxes, the regression equation area and the
		// drill-up label height included.
		xMin = -xMinLegendSize - legLeft*xfac;
		xMax = xSize + xMaxLegendSize + 0.1f + 2 * xPadding + legRight*xfac;
		yMin = -yMinLegendSize - legBottom*yfac - yRegeqnSize * yfac;
		yMax = ySize + yMaxLegendSize + yTitleSize * yfac + 2 * yPadding + legTop*yfac + drillupLabelHeight * yfac;



		if (depth == 0) 
		{
			ch.glOrtho(xMin - xIndent, xMax + xIndent,
					yMin - yIndent, yMax + yIndent,
					-1000, 1000);

			annoArea = new Bbox(
					(float)(xMin - xIndent), (float)(yMin - yIndent), 0.0f,
					(float)(xMax + xIndent), (float)(yMax + yIndent), 0.0f);
		}
		else
		{
			// Depth adds an extent of sin(45 degrees) * sizeScale * zSize, 20% of it below the
			// origin and 80% above. For example, sizeScale 0.5 and zSize 4 give about 1.414, split
			// as 0.283 and 1.131.
			double distort, zAlpha;
			distort = Math.sin(Math.PI/4.0) * sizeScale;
			zAlpha = 0.2;
			xIndent = 0.05 * ((xMax+distort*zSize*0.5) - xMin);
			yIndent = 0.04 * ((yMax+distort*zSize*0.5) - yMin);
			ch.glOblique(xMin - xIndent-distort*zSize*zAlpha,
					xMax + xIndent+distort*zSize*(1.0-zAlpha), 
					yMin - yIndent-distort*zSize*zAlpha,
					yMax + yIndent+distort*zSize*(1.0-zAlpha), 
					-100, 100,
					distort,45);

			annoArea = new Bbox
			((float)(xMin - xIndent-distort*zSize*zAlpha),
					(float)(yMin - yIndent-distort*zSize*zAlpha), 0.0f,
					(float)(xMax + xIndent+distort*zSize*(1.0-zAlpha)),
					(float)(yMax + yIndent+distort*zSize*(1.0-zAlpha)), 0.0f);

		}

		// Cleared so that the next setStandardView call resets the pixel projection.
		standardView = false;

	}//end method

	/**
	 * Horizontal shift of the rear plane in the oblique view: the marker actual size * sin(45
	 * degrees) * zSize.
	 */
	protected double getObliqueXOffset() {

		return getMarkerActualSize()*Math.sin(Math.PI/4)*zSize;

	}


	/**
	 ** Display the chart onto the output channel.
	 *  The display lists built by buildObservationList are called here.
	 */
	public synchronized void showChart(Channel ch, Graphics g) 
	{

		// Draws nothing before a build has finished.
		if (ch == null || buildDone == false) return;
		boolean annotationsPresent = annotations != null && annotations.isEmpty() == false;
        
        // Software rendering draws into another back buffer and copies it at the end.
        if (useSoftwareRendering)
        	ch.setBackbuffer(-1);
        else
        	ch.setBackbuffer(0);

		// Clear the depth buffer and color buffer
		ch.glClear(3);


		if (validVisualization) 
		{

			if (showGraph) 
			{

				// Draw the opaque background
				ch.glPushAttrib(0);
				// The background is drawn in pixel space with attributes saved, so its settings do
				// not leak into the chart.
				ch.glOrtho(0.0,ch.getWidth(),0.0,ch.getHeight(),-100.0,100.0);
				ch.gluLookAt(0, 0, 0, 0.1, 0,0, 0);
				drawBackground(ch);
				ch.glPopAttrib();

				// Sets the chart projection before list 0, which holds the axes, text and
				// gridlines.
				setFinalView(ch);
				// List 0: text, axes, gridlines, baseplane, grid surface
				ch.glCallList(displayListID + 0, dirty);   
				
				if (annotationsPresent && showAnnotation)
					annotations.draw(0);

				// Draw the reference lines, markers and joins into one list.
				ch.glNewList(displayListID + 13);

				// Clipped reference lines are drawn inside list 13 with the markers and joins;
				// unclipped ones are drawn after it.
				if (clipXReferenceLine)
					ch.glCallList(displayListID + 9, dirty);
				if (clipYReferenceLine)
					ch.glCallList(displayListID + 10, dirty);

				if ((!areaChart && depthSort) || (areaChart && depthSort && is3DScatterPlot())) {
					ch.glEnable(4);
				}

				// Markers and Joins. Turn on depth testing when depth sorting

				if (depthSort)
					ch.glEnable(4);
				else
					ch.glDisable(4);

				// Markers, list 3, are drawn with depth testing when depth sorting is on. For 2D
				// charts the test is switched off again before the joins.
				ch.glCallList(displayListID + 3, dirty);
				if (depthSort && is3DScatterPlot() == false){
					ch.glDisable(4);
				}
				if (annotationsPresent && showAnnotation)
					annotations.draw(2);
				ch.glDisable(1);

				// Joins, list 4, are drawn between the markers and list 8.
				ch.glCallList(displayListID + 4, dirty);
				ch.glEnable(1); 

				ch.glCallList(displayListID + 8, dirty);     // must be added after joins
				
				// End the reference DL and draw it

				ch.glEndList();
				// Replays the list that was just recorded.
				ch.glCallList(displayListID + 13);
				if (!clipXReferenceLine)
					ch.glCallList(displayListID + 9, dirty);

				if (!clipYReferenceLine)
					ch.glCallList(displayListID + 10, dirty);

				ch.glDisable(4);
				
				// Legends are drawn in pixel space. Without a group variable the list-1 legend is
				// used, and otherwise the group legend outline and buffer.
				setStandardView(ch);

				if (isNoneVariable(groupVariable)) {
					ch.glCallList(displayListID + 1, dirty);
				}
				else
				{
					if (groupLegendStyle.visible || (this instanceof Overlay && ((Overlay)this).groupLegendStylePlot2.visible))
					{
						// This is just the outline
						ch.glCallList(displayListID + 5, dirty);

						// This displays the actual buffer
						ch.glCallList(displayListID + 6, dirty);
						ch.resetClip();
					}
				}// end for no group legend
			} 
			else {
				// With the graph hidden, only the legends are drawn, and the group legend buffer
				// is clipped to its box.
				setStandardView(ch);
				if (isNoneVariable(groupVariable))
					ch.glCallList(displayListID + 1, dirty);
				else
				{
					if (groupLegendStyle.visible)
					{
						// This is just the outline
						ch.glCallList(displayListID + 5, dirty);

						ch.setClip(groupLegendBox);

						// This displays the actual buffer
						ch.glCallList(displayListID + 6, dirty);
						ch.resetClip();
					}
				}// end for metadata on group
			}// end for no graph
		}// end valid visualization

		// Lists 2, 7 and 15 are drawn in pixel space whether or not the chart is valid.
		setStandardView(ch);
		ch.glCallList(displayListID + 2, dirty);
		ch.glCallList(displayListID + 7, dirty);
		ch.glCallList(displayListID + 15, dirty);

		setFinalView(ch);

		if (annotationsPresent && showAnnotation)
			annotations.draw(1);

		// Later calls replay the lists without rebuilding them until something sets dirty again.
		dirty = false;

		if (useSoftwareRendering)
		{
		    ch.setBackbuffer(0);
		    ch.copyBuffer(-1);
		}

		ch.glRefresh(g);

	}//end method


	
	protected void computeView(Channel ch)
	{
		// A computed view is kept once the build is done or when the user supplied a view.
		if (buildDone || userDefinedView)
			return;

		double yfac = ySize / (double)ySizePixels;

		double r = view.rotation * Math.PI / 180.0;
		double cosr = Math.cos(r);
		double sinr = Math.sin(r);
		double t = view.tilt * Math.PI / 180.0;
		double cost = Math.cos(t);
		double sint = Math.sin(t);
		double vfov, hfov, vDist, hDist;

		// x, y, z size include the padding
		double calcXSize = xSize + 2 * xPadding;
		double calcYSize = ySize + 2 * yPadding;
		double calcZSize = zSize + 2 * zPadding;

		// Extents of the padded data box after rotation and tilt, each made of the absolute
		// projections of the three axis lengths.
		double xLen = Math.abs(calcXSize*cosr) + Math.abs(calcZSize*sinr);
		double yLen = Math.abs(calcXSize*sint*sinr) + Math.abs(calcYSize*cost) + Math.abs(calcZSize*sint*cosr);
		double zLen = Math.abs(calcXSize*cost*sinr) + Math.abs(calcYSize*sint) + Math.abs(calcZSize*cost*cosr);

		double xLegendSpace = Math.max(xMinLegendSize, xMaxLegendSize);
		double yLegendSpace = Math.max(yMinLegendSize + yColorLegendSize * yfac, yMaxLegendSize + yTitleSize * yfac);
		xLen += 2*xLegendSpace;
		yLen += 2*yLegendSpace;

		double trueAspect =  width / (double) height;
		vfov = View.DEFAULT_FOV;
		hfov = vfov * trueAspect;

		// The distance needed to fit the height in the vertical field of view: half the extent
		// divided by tan(fov / 2), plus half the depth. The horizontal case works the same way
		// with fov * aspect, and the larger distance wins.
		vDist = .5 * yLen / Math.tan(Math.PI*vfov/(2*180)) ;
		vDist += .5 * zLen;
		hDist =.5 * xLen / Math.tan(Math.PI*hfov/(2*180));
		hDist += .5 * zLen;

		// Initialize the view properties

		view.xCenter = xSize * 0.5;
		view.yCenter = ySize * 0.5;
		view.zCenter = -zSize * 0.5;

		view.fov = vfov;
		view.aspect = trueAspect;
		view.distance = Math.max(vDist, hDist);

		double xMin = -xMinLegendSize;
		double xMax = xSize + xMaxLegendSize + 2 * xPadding;
		double yMin = -yMinLegendSize - yColorLegendSize * yfac;
		double yMax = ySize + yMaxLegendSize + 2 * yPadding + yTitleSize * yfac;
		// Annotation area in world units, spanning the full near-to-far range.
		annoArea =  new Bbox((float)xMin, (float)yMin, (float)View.MIN_DISTANCE,
				(float)xMax, (float)yMax, (float)View.MAX_DISTANCE );
	}

	/**
	 * Sets a pixel-space projection once. Later calls do nothing until setFinalView or
	 * setProjection clears standardView.
	 */
	protected void setStandardView(Channel ch)
	{
		if (standardView == false) 
		{
			if(depth == 0){
				ch.glOrtho(0, width-leftMargin - rightMargin, 
						0, height-topMargin - bottomMargin, 
						-width, 0.5);

			}
			else{
				ch.glOblique(0, width - leftMargin - rightMargin,0, height - topMargin - bottomMargin, 
						-width,0.5,0.5,45);
			}
			ch.gluLookAt(0, 0, 0, 0.1, 0,0, 0. );
			standardView = true;
		}// end for standardView
	}//end method

	protected void setFinalView(Channel ch)
	{
		// The projection must be set before the viewpoint, which uses it.
		setProjection(ch);
		setInitialViewpoint(ch);
		standardView = false;
	}//end method


	/**
	 * Adds the pixel space needed by the axis labels and titles to the legend sizes, then lets the
	 * superclass add its own.
	 */
	protected void estimateLegendPixelSize(Channel ch)
	{
		int i,valueFontPixels, labelFontPixels;
		int rowCount;
		Toolkit tk = Toolkit.getDefaultToolkit();

		//calculate blank space between axis labels and axis title using value font
		TextStyle ts=this.heightLegendStyle.valueStyle;
		FontMetrics valueFm = tk.getFontMetrics(ts.createFont());
		valueFontPixels = valueFm.getHeight();
		// Half a value-font line is kept between axis values and the axis title.
		blankSpacePixels = valueFontPixels / 2;

		rowCount = data.getRowCount();

		double hmax = 0f;

		int label_len;
		int len;
		int ndigits;
		double hMAX;
		//calculate height label and axis title length
		ts=this.heightLegendStyle.labelStyle;
		FontMetrics labelFm = tk.getFontMetrics(ts.createFont());
		labelFontPixels = labelFm.getHeight();
		String hLabel = data.getDisplayLabel(heightVariable);
		label_len = labelFm.stringWidth(hLabel);

        // Finds the largest height, starting from 0, so negative data still gives a width for 0.
        for (i = 0; i < rowCount; i++)
        {
        	data.setRow(i);
    		double tmp = DoubleData.valueOf(data.getString(heightVariable));        	
        	if (tmp > hmax)
        		hmax = tmp;
        }
		// Builds the widest number with as many digits as hmax. For example, 345 gives 3 digits
		// and 999, 0.05 gives -1 and 0.9, and hmax 0 gives 1.0.
		double log10_hmax = (Math.log(hmax)) / (Math.log(10.0));
		ndigits = (int) Math.ceil(log10_hmax);
		if (ndigits > 0)
			hMAX = Math.pow(10, ndigits) - 1.0;
		else
			hMAX = 1.0 - Math.pow(10, ndigits);
		len = valueFm.stringWidth(DoubleData.toString(hMAX));
		// Adds three quarters of the value font height for the tick marks.
		len+=(3*valueFontPixels/4);
		int axisType = this.heightLegendStyle.getAxisType();
		// Axis type 0 reserves no left space.
		if (axisType != 0)	
		    leftLegendPixels += Math.max(len, label_len);

		axisType = this.columnLegendStyle.getAxisType();
		
		if (axisType != 0) {//reserve space for column legend	
			// Horizontal values take one value-font line, or two when the column legend has more
			// than one row.
			if (this.columnLegendStyle.getTickmarkOrientation() == AxisStyle.TICKMARK_ANGLE_0) {
				if (this.columnLegendStyle.numRows == 1)
					bottomLegendPixels += valueFontPixels + labelFontPixels + valueFontPixels / 2 + blankSpacePixels;
				else		// Make room for drills
					bottomLegendPixels += valueFontPixels * 2 + labelFontPixels + valueFontPixels / 2 + blankSpacePixels;

			} else if (this.columnLegendStyle.getTickmarkOrientation() == AxisStyle.TICKMARK_ANGLE_90) {
				// Vertical values need one value-font height per character of the longest trimmed
				// value, cut to maxChars.
				String uniqueStrings[] = data.getUniqueStrings(columnVariable);
				String formattedStrings[] = dataUser.format(columnVariable, uniqueStrings);
				if(formattedStrings == null) formattedStrings = uniqueStrings;
				int maxChars = this.columnLegendStyle.valueStyle.getMaxChars();
				for (i = 0, len = 0; i < formattedStrings.length; i++) {
					String str = formattedStrings[i].trim().substring(0,
							Math.min(maxChars, formattedStrings[i].trim().length()));
					if (str.length() > len)
						len = str.length();
				}
				bottomLegendPixels += len * valueFontPixels + labelFontPixels + valueFontPixels / 2 + blankSpacePixels;
			}
		}
		
		// 3D charts reserve right space for the row axis: the widest row value when there is no
		// row label, or else the label cut to maxChars.
		if (is3DScatterPlot())
		{
			//reserve space for row tickmark labels and axis title;
			String label = data.getDisplayLabel(rowVariable);
			int rightLen = 0;
			if (label == null) {
				for (i = 0; i < rowCount; i++) {
					data.setRow(i);
					if (data.isValueMissing(rowVariable))
						rightLen = valueFm.stringWidth(this.missingSymbol);
					else
						rightLen = valueFm.stringWidth(data.getString(rowVariable));
					if (rightLen > rightLegendPixels)
						rightLegendPixels = rightLen;
				}
			} else {
				ts = rowLegendStyle.labelStyle;
				labelFm = Toolkit.getDefaultToolkit().getFontMetrics(ts.createFont());
				rightLegendPixels += labelFm.stringWidth(label.trim().substring(0, Math.min(ts.maxChars, label.trim().length()))) + valueFontPixels / 2;
			}
		}
		// Top space for one axis title line plus the blank space.
		topLegendPixels += (labelFontPixels + blankSpacePixels);
		// The superclass adds its own sizes after this method's additions.
		super.estimateLegendPixelSize(ch);
	}


 	/**
	 *  Return the actual marker size: the marker size value scaled by
	 *  sizeScale, or by the X size for SAS/GRAPH charts.
	 */
	protected double getMarkerActualSize() {
		// For example, markerSize 0.6 and sizeScale 0.5 give 0.3. SAS/GRAPH charts scale by xSize
		// instead.
		double markerActualSize;
		if (sasGraph == false)
			markerActualSize = markerSize * sizeScale;
		else
			markerActualSize = markerSize * xSize;
		return markerActualSize;
	}

	/** Compute absolute marker size (in aspect scale)
	 */
	protected double getMarkerActualSize(int pixels){
		// Pixels to world height. For example, 13 pixels with ySize 7.5 and ySizePixels 300 give
		// 0.325.
		return pixels * ySize / ySizePixels;
	}

	/** Compute absolute join size (in aspect scale)
	 */
	protected double getJoinActualSize() {
		// Join size in pixels converted to world x units by xSize / width.
		return joinSize * xSize / width;
	}

	/** Break a line into multiple segments. A point with a missing
	 *  X or Y value is treated as the breakpoint.
	 */
	protected Vec3d [][] processThickLine(Vec3d[] thickLine, boolean breakLine)
	{

		// The first pass counts segments and the longest one; the second copies the points. For
		// example, [A, B, NaN, C] gives [[A, B], [C, null]]. Null entries are counted in the first
		// pass but skipped when copying.
		Vec3d newThickLine[][];
		int lines, maxSize;

		// Break the lines
		if (breakLine)
		{
			lines = 1;
			int size = 0; maxSize=0;
			for (int j=0;j<thickLine.length;j++)
			{
				if (thickLine[j] != null && (new Double(thickLine[j].y).isNaN()|| new Double(thickLine[j].x).isNaN()))
				{
					lines++;
					maxSize = Math.max(maxSize, size);
					size =0;
				}
				else
					size++;

			}
			maxSize = Math.max(maxSize, size);		
			newThickLine = new Vec3d[lines][maxSize];

			lines = 0;
			int idx = 0;
			for (int j=0;j<thickLine.length;j++)
			{	  
				if (thickLine[j] != null)
				{
					if (new Double(thickLine[j].y).isNaN()|| new Double(thickLine[j].x).isNaN())
					{
						lines++;
						idx = 0;
					}
					else
					{
						newThickLine[lines][idx] = thickLine[j];
						idx++;
					}
				}
			}
		}

		else
		{
			// Without breaking, the single row is the input array itself, replacing the row just
			// allocated.
			newThickLine = new Vec3d[1][thickLine.length];
			newThickLine[0] = thickLine;
		}
		return newThickLine;
	}

	/**
	 * Linear search by equals. s must not be null.
	 */
	private boolean isIn(String s, Vector v){
		boolean retval = false;
		for(int i=0; i<v.size(); i++) {
			if ( s.equals((String)v.elementAt(i)) )
				return true;
		}
		return retval;
	}


	protected void parseProbeInfo( String[] lastPicked,    /* picked adjusted for interval*/
			String[] descriptors,
			String[] values) 
	{
		// Each descriptor is filled only if its label is not already listed, so variables shared
		// by two roles appear once. Picked slot 8 gives the size and slot 9 the marker code.
		Vector d = new Vector();
		if( rowLabel != null) {
			descriptors[0] = rowLabel;
			d.addElement(rowLabel);
			values[0] = dataUser.format(rowVariable, lastPicked[0]);
		}
		// A column label equal to the row label is skipped, leaving that descriptor and value
		// unset.
		if( columnLabel != null && !isIn(columnLabel, d)) {
			descriptors[1] = columnLabel;
			d.addElement(descriptors[1]);
			values[1] = dataUser.format(columnVariable, lastPicked[1]);
		}
		// A color label takes the group slot; otherwise the group label is used.
		if (colorLabel != null) {
			if( !isIn(colorLabel, d)) {
				descriptors[2] = colorLabel;
				d.addElement(colorLabel);
				values[2] = dataUser.format(colorVariable, lastPicked[2]);
			}
		}
		else if (groupLabel != null && !isIn(groupLabel, d)) {
			descriptors[2] = groupLabel;
			d.addElement(groupLabel);
			values[2] = dataUser.format(groupVariable, lastPicked[2]);
		}
		if( heightLabel != null && !isIn(heightLabel, d)) {
			descriptors[3] = heightLabel;
			d.addElement(heightLabel);
			values[3] = dataUser.format(heightVariable, lastPicked[3]);
		}
		if (!isNoneVariable(sizeVariable) && !isIn(bubbleLabel,d)){
			descriptors[4] = bubbleLabel;
			d.addElement(bubbleLabel);
			values[4] = dataUser.format(sizeVariable, lastPicked[8]);
		}
		// The marker shape is described only for 3D charts that have a group or shape variable and
		// a picked slot 9.
		if (lastPicked.length > 9 && lastPicked[9] != null && is3DScatterPlot() && (!isNoneVariable(groupVariable) || !isNoneVariable(getMarkerShapeVariable())) && !isIn(markerLabel,d)){
			descriptors[5] = markerLabel;
			d.addElement(markerLabel);
			values[5] = getMarkerShapeString(new Integer(lastPicked[9]).intValue());
		}
		// The clicked values come from the picked array, with slot 2 taken as a color when there
		// is a color label and as a group otherwise.
		clickedRow = lastPicked[0];
		clickedColumn = lastPicked[1];
		clickedHeight = lastPicked[3];
		if (colorLabel != null)
			clickedColor = lastPicked[2];
		else
			clickedGroup = lastPicked[2];

	}

	protected void resetClickedItems()
	{
		clickedRow = null;
		clickedColumn = null;
		clickedHeight = null;
		clickedColor = null;
		clickedGroup = null;
	}


	/**
	 * Codes without their own case, BOX_MARKER_TYPE among them, give "Box".
	 */
	protected String getMarkerShapeString(int markerValue)
	{
		String markerShape;

		switch (markerValue) 
		{
		case HEART_MARKER_TYPE:
			markerShape = new String("Heart");
			break;
		case CROSS_MARKER_TYPE:
			markerShape = new String("Cross");
			break;

		case POINT_MARKER_TYPE:
			markerShape = new String("Point");
			break;

		case FLAG_MARKER_TYPE:
			markerShape = new String("Flag");
			break;

		case STAR_MARKER_TYPE:
			markerShape = new String("Star");
			break;
		case PYRAMID_MARKER_TYPE:
			markerShape = new String("Pyramid");
			break;

		case SPADE_MARKER_TYPE:
			markerShape = new String("Spade");
			break;

		case CLUB_MARKER_TYPE:
			markerShape = new String("Club");
			break;

		case CYLINDER_MARKER_TYPE:
			markerShape = new String("Cylinder");
			break;
		case PRISM_MARKER_TYPE:
			markerShape = new String("Prism");
			break;
		case SIMPLE_MARKER_TYPE:
			markerShape = new String("Simple");
			break;

		case DIAMOND_MARKER_TYPE:
			markerShape = new String("Diamond");
			break;

		case SPHERE_MARKER_TYPE:
			markerShape = new String("Sphere");
			break;

		case CIRCLE_MARKER_TYPE:
			markerShape = new String("Circle");
			break;

		case SQUARE_MARKER_TYPE:
			markerShape = new String("Square");
			break;

		case PILLAR_MARKER_TYPE:
			markerShape = new String("Pillar");
			break;

		case NONE_MARKER_TYPE:
			markerShape = new String("No shape");
			break;

		default :
			markerShape = new String("Box");
			break;
		}

		return markerShape;

	}


	public boolean setPointLabels(PointLabel p) {
		
		// A null argument changes nothing and returns false. Otherwise labels are also made
		// visible.
		if (p == null) return false;

		pointLabels = p;
		LabelsVisible = true;

		return true;

	}
    
	public void setBubble(boolean flag){
    	isBubble = flag;
    }
    
    public void setBubbleScale(Object max,Object min){
    	// A zero maximum becomes 1. A value that is neither Double nor Integer turns bubbles off
    	// and returns before the minimum is read.
    	if (max instanceof Double && ((Double)max).doubleValue() != 0.0)
    		maximumBubbleValue = ((Double)(max)).doubleValue();
    	else if (max instanceof Integer && ((Integer)max).doubleValue() != 0.0 )
    		maximumBubbleValue = ((Integer)(max)).doubleValue();
    	else if (max instanceof Integer || max instanceof Double)
    		maximumBubbleValue = 1;
    	else {
    		setBubble (false); //set isBubble false when max and min are not numbers.
    		return ;
    		}
    	if (min instanceof Double && ((Double)min).doubleValue() !=0.0)
    		minimumBubbleValue = ((Double)(min)).doubleValue();
    	else if (min instanceof Integer && ((Integer)min).doubleValue() !=0.0)
    		minimumBubbleValue = ((Integer)(min)).doubleValue();
    	else if (min instanceof Integer || min instanceof Double)
    		minimumBubbleValue = 1;
    	else {
    		setBubble (false); //set isBubble false when max and min are not numbers.
    		return ;
    		}
    	// The maximum is raised to |minimum| when that is larger. For example, max 5 and min -8
    	// make the maximum 8.
    	if (Math.abs(minimumBubbleValue) > maximumBubbleValue)
    		maximumBubbleValue = Math.abs(minimumBubbleValue);
    }
    public void setBubbleScaleMin(Object obj) {
		// The same rules as for the minimum in setBubbleScale, but the maximum is not checked
		// against it.
		if (obj instanceof Double && ((Double)obj).doubleValue() != 0.0)
    		minimumBubbleValue = ((Double)obj).doubleValue();
		else if (obj instanceof Integer && ((Integer)obj).doubleValue() != 0.0 )
    		minimumBubbleValue = ((Integer)(obj)).doubleValue();
    	else if (obj instanceof Integer || obj instanceof Double)
    		minimumBubbleValue = 1;
    	else {
    		setBubble (false); //set isBubble false when obj is not a number.
    		return ;
    		}
    }
    public Variable getSizeVariable(){
    	return sizeVariable;
    }
    
    public void setSizeVariable(Variable v){
    	sizeVariable = v;
    }
    
    public void setBubbleLabel(String name){
    	bubbleLabel = name;
    }
    
    public void setBubbleSize(double value){
    	bubbleSize = value;
    }
    public boolean isBubble(){
    	return isBubble;
    }
    
    /**
     * Raises each axis offset to the distance by which a bubble of this diameter reaches past the
     * padded box on either side. For example, x 9.8, radius 0.5, xSize 10 and xPadding 0.1 give
     * 10.3 - 10.2 = 0.1.
     */
    protected void offsetAxisForBubble(Vec3d location,double diameter){
		//Check whether the sphere goes over the edge of the view
		double radius = diameter/2.0;
		// Only 3D charts check the depth, measured along negative z.
		if (is3DScatterPlot()) {
			if(-location.z + radius > zSize + zPadding * 2)
			{
				double zOff = -location.z + radius -(zSize + zPadding * 2);
				if(zOff > bubbleZAxisOffset)
					bubbleZAxisOffset = zOff;
			}
			else if (-location.z - radius < 0)
			{
				double zOff = radius + location.z;
				if(zOff > bubbleZAxisOffset)
					bubbleZAxisOffset = zOff;
			}
		}
		if (location.x + radius >xSize + xPadding * 2){
			double XOff = location.x + radius - (xSize + xPadding * 2);
			if( XOff> bubbleXAxisOffset)
				bubbleXAxisOffset = XOff;
		}
		else if (location.x - radius < 0){
			double XOff = radius - location.x ;
			if( XOff> bubbleXAxisOffset)
				bubbleXAxisOffset = XOff;
		}

		if (location.y + radius >ySize + yPadding * 2){
			double yOff = location.y + radius - (ySize + yPadding * 2);
			if( yOff> bubbleYAxisOffset)
				bubbleYAxisOffset = yOff;
		}
		else if (location.y - radius < 0){
			double yOff = radius - location.y;
			if(yOff > bubbleYAxisOffset)
				bubbleYAxisOffset = yOff;
		}
	}
    
    protected void generateBubbles(){
    	// Rows that are skipped, or that have no size value, keep the size 0.
    	int rowCount = data.getRowCount();
       	bubbleSizes = new double[rowCount];
		for (int ii = 0;ii < rowCount;ii++){
			data.setRow(ii);
			// Do not map unselected or invalid category values
			if (isSkipObservation() || data.isValueMissing(sizeVariable) ||
					(fixedCategoryList != null && fixedCategoryList.size() > 0 &&
							fixedCategoryList.contains(data.getString(columnVariable)) == false))
			continue;
			
			double currentBubbleValue=DoubleData.valueOf(data.getString(sizeVariable));
			double absCurrentBubbleValue=Math.abs(currentBubbleValue);
			if (absCurrentBubbleValue==0) absCurrentBubbleValue=0.00000001;
			// For example, value 50, maximum 100, bubbleSize 5, unitToBubble 0.6 and sizeScale 0.3
			// give 0.5 * 2.5 * 0.6 * 0.3 = 0.225.
			double markerActualSize= absCurrentBubbleValue/maximumBubbleValue*(bubbleSize/2.0)*unitToBubble*sizeScale;
			bubbleSizes[ii]=markerActualSize;
			
			// Enlarge the padding so that bubbles near the edges stay inside the view
			double xLoc = columnMapper.getMappedValue(data.getString(columnVariable));
			double yLoc = heightMapper.getMappedValue(data.getString(heightVariable));

			double zLoc = 0;
			if (is3DScatterPlot()){
				if (rowMapper instanceof TidyContinuousMapper)
					{
						// Normalize the space for both intervals and midpoint modes
		
						double norm;
		
						if (((TidyContinuousMapper)rowMapper).isFixedIntervals())
							norm = 1.0;
						else
							norm = rowMapper.getIntervalCount() / 10.0; 
						zLoc = -rowMapper.getMappedValue(data.getString(rowVariable)) * norm;
					}
					else
					{
						zLoc = data.isValueMissing(rowVariable)?-rowMapper.getMappedValue(missingSymbol):-rowMapper.getMappedValue(data.getString(rowVariable));
					}
			}
			
			Vec3d location = new Vec3d(xLoc + xPadding, yLoc + yPadding , zLoc - zPadding);
				
			offsetAxisForBubble(location,markerActualSize);
		}
		// Each padding is doubled and then widened by the largest overshoot found on its axis.
		xPadding = bubbleXAxisOffset + 2.0*xPadding;
		setYPadding(bubbleYAxisOffset +2.0*yPadding);
		zPadding = bubbleZAxisOffset + 2.0*zPadding;
    }

	public Bbox getDataArea() {
		if (!validVisualization)
			return null;
		else
			return dataAnnoArea;
	}

	public Bbox getGraphicsArea() {
		if (!validVisualization)
			return null;
		else {
			return annoArea;
		}
	}

	public Bbox getProcedureArea() {
		if (!validVisualization)
			return null;
		else
			return annoArea;
	}

	/**
	 * Converts a data distance into a world length using the mapper's output range divided by its
	 * input range. For example, inputs 0 to 100 mapped to 0 to 10 give 2.5 for 25. Anything that
	 * is not a Number, or an unknown dimension, gives NaN.
	 */
	public double getRelativeDataValue(Object value, int dimension) {

		double out = Double.NaN;
		if (value != null && value instanceof Number)
		{
			double inputMin;
			double inputMax;
			double inputRange;

			double outputMin;
			double outputMax;
			double outputRange;

			double dRetVal = DoubleData.valueOf(value.toString());
			switch(dimension)
			{
			case 0:

				inputMax = columnMapper.getMaxValue();
				inputMin = columnMapper.getMinValue();
				inputRange = inputMax - inputMin;

				outputMax = columnMapper.getMappedValue(DoubleData.toString(inputMax));
				outputMin = columnMapper.getMappedValue(DoubleData.toString(inputMin));
				outputRange = outputMax - outputMin;

				out = outputRange / inputRange * dRetVal;
				break;

			case 1:

				inputMax = heightMapper.getMaxValue();
				inputMin = heightMapper.getMinValue();
				inputRange = inputMax - inputMin;

				outputMax = heightMapper.getMappedValue(DoubleData.toString(inputMax));
				outputMin = heightMapper.getMappedValue(DoubleData.toString(inputMin));
				outputRange = outputMax - outputMin;

				out = outputRange / inputRange * dRetVal;
				break;

			case 2:

				inputMax = rowMapper.getMaxValue();
				inputMin = rowMapper.getMinValue();
				inputRange = inputMax - inputMin;

				outputMax = rowMapper.getMappedValue(DoubleData.toString(inputMax));
				outputMin = rowMapper.getMappedValue(DoubleData.toString(inputMin));
				outputRange = outputMax - outputMin;

				out = outputRange / inputRange * dRetVal;
				break;
			}
		}
		return out;
	}

	public double getDataValueLocation(Object value, int dimension) {

		double out = Double.NaN;

		if (value == null || !(value instanceof Number))
			return out;

		// Dimensions 0, 1 and 2 are column, height and row. The result includes the same padding
		// and negated, normalized z as the plotted points.
		String dRetVal = DoubleData.toString(((Number)value).doubleValue());

		switch(dimension)
		{
		case 0:
			out = xPadding + columnMapper.getMappedValue(dRetVal);
			break;
		case 1:
			out = yPadding + heightMapper.getMappedValue(dRetVal);
			break;
		case 2:
			if (rowMapper instanceof TidyContinuousMapper) {
				// Normalize the space for both intervals and midpoint modes
				double norm;
				if (((TidyContinuousMapper)rowMapper).isFixedIntervals())
					norm = 1.0;
				else
					norm = rowMapper.getIntervalCount() / 10.0; 
				out = -rowMapper.getMappedValue(dRetVal) * norm;
			}
			else
				out = -rowMapper.getMappedValue(dRetVal);
			out = out - zPadding;
			break;
		}
		return out;
	}

	/**
	 * Finds the first plotted point whose column matches the midpoint, and whose group matches the
	 * group and subgroup when these are given. It compares raw and formatted strings ignoring
	 * case, then returns the stored screen position for the requested dimension. The arguments
	 * must be Strings.
	 */
	public double getDataValueLocation(Object midpoint, Object group, Object subgroup, int dimension)
	{
		// Find the plotted location of the point with this midpoint (and group/subgroup)
		double out = Double.NaN;

		// do we have a midpoint?
		if (midpoint == null)
			return Double.NaN;

		String mid = (String) midpoint;
		String grp = (String) group;
		String sub = (String) subgroup;
		String curVal[] = null;
		String curValf[] = null;
		Enumeration e = plotInfoVector.elements();
		boolean found = false;

		while (!found && e.hasMoreElements())
		{
			curVal = (String[])e.nextElement();

			// A shallow copy, so only the formatted slots differ from the stored array.
			curValf = curVal.clone();

			if (curVal[1] != null && columnVariable != null) {
				curValf[1] = dataUser.format(columnVariable, curVal[1]);
				curValf[1] = curValf[1].trim();
			}
			if (sub != null && curVal[2] != null && groupVariable != null) {
				curValf[2] = dataUser.format(groupVariable, curVal[2]);
				curValf[2] = curValf[2].trim();
			}
			if (grp != null && curVal[2] != null && groupVariable != null) {
				curValf[2] = dataUser.format(groupVariable, curVal[2]);
				curValf[2] = curValf[2].trim();
			}

			// Reset on every element, so only a point that passes all checks ends the loop.
			if (curVal[1].equalsIgnoreCase(mid) || curValf[1].equalsIgnoreCase(mid))
				found = true;

			if (sub!=null)
			{
				if (!curVal[2].equalsIgnoreCase(sub) && !curValf[2].equalsIgnoreCase(sub))
				{
					found = false;
				}
			}
			if (grp!=null)
			{
				if (!curVal[2].equalsIgnoreCase(grp) && !curValf[2].equalsIgnoreCase(grp))
				{
					found = false;
				}
			}
		}

		// No match, or no points plotted, gives NaN.
		if (!found || curVal == null)
			return Double.NaN;

		switch(dimension)
		{
		case 0:
			out = DoubleData.valueOf(curVal[5]);
			break;
		case 1:
			out = DoubleData.valueOf(curVal[6]);
			break;
		case 2:
			out = DoubleData.valueOf(curVal[7]);
			break;
		}
		return out;

	}

	public void setSmoothPercentage(double p) {
		smoothPercentage = p;
	}
	public double getSmoothPercentage() {
		return smoothPercentage;
	}

	public void setLagrangeDegree(double d) {
		lagrangeDegree = d;
	}
	public double getLagrangeDegree() {
		return lagrangeDegree;
	}	

	public void setParametricSpline(boolean ps){
		parametricSpline = ps;
	}

	public boolean getParametricSpline(){
		return parametricSpline;
	}

	public void setShowRegressionEquation(boolean show) {
		showRegEqn = show;
	}
	public boolean getShowRegressionEquation() {
		return showRegEqn;
	}


	protected String buildRegressionEquationString(double equation[], 
			String response, 
			String independent,
			String subgroup)
	{
		// Needs at least two coefficients. For example, {1, 2, 3} with response Y and independent
		// X give "Y = 1 + 2*X + 3*X^2" in BEST8 format.
		if (equation == null || equation.length <2 || 
				response == null || independent == null)
			return null;

		String equationString[] = new String[equation.length];
		SASFormat fmt = SASFormat.getInstance("BEST8");

		for (int i=0; i<equation.length; i++)
		{
			equationString[i] = fmt.format(new Double(equation[i])).trim();
		}

		StringBuffer eqnBuffer = new StringBuffer();
		eqnBuffer.append(response);
		if (subgroup != null)
			eqnBuffer.append("(" + subgroup + ")");

		eqnBuffer.append(" = " + equationString[0] + " + " + equationString[1] + "*" + independent);
		if (equation.length >= 3) {
			eqnBuffer.append(" + " + equationString[2] + "*" + independent + "^2");
			if (equation.length == 4)
				eqnBuffer.append(" + " + equationString[3] + "*" + independent + "^3");
		}

		return eqnBuffer.toString();
	}

	public void addRegressionEquation(Channel ch)
	{
		// Does nothing unless coefficients exist and the equation is set to be shown.
		if (regressionEquation == null || regressionEquation.length == 0 || showRegEqn == false)
			return;

		Vector equations = new Vector();


		// Format the regression strings from the equations.

		// If a separate set of coefficients for each subgroup, write out the 
		// equation for each, labelled with the subgroup value.
		if (regressionEquation.length > 1)
		{
			// With several groups, each equation is labelled with the group variable's label and
			// the group value, formatted unless groupFormatted.
			String subgroupValues[] = null;
			if (!isNoneVariable(groupVariable) && groupMapper != null)
			{
				subgroupValues = groupMapper.getValueLabels();

				String fmtValues[] = data.format(groupVariable, subgroupValues);
				if (fmtValues != null && groupFormatted==false)
					subgroupValues = fmtValues;
			}

			for (int i=0; i<regressionEquation.length; i++)
			{
				String subgroupLabel = null;
				if (subgroupValues!=null && subgroupValues.length>i)
					subgroupLabel = groupVariable.getUserLabel() + ":" + subgroupValues[i].trim();

				String regeqn = buildRegressionEquationString(regressionEquation[i],
						heightVariable.getUserLabel(),
						columnVariable.getUserLabel(),
						subgroupLabel);
				if (regeqn != null && regeqn.length() > 0)
					equations.add(regeqn);
			}
		}// end for multiple equations
		else
		{
			String regeqn = buildRegressionEquationString(regressionEquation[0],
					heightVariable.getUserLabel(),
					columnVariable.getUserLabel(),
					null);
			if (regeqn != null && regeqn.length() > 0)
				equations.add(regeqn);
		}

		if (equations.size() == 0)
			return;


		// Equations are written upward from the bottom edge, and the title is placed above the
		// last one.
		double textIndent = 2.0;	// This is where the text starts
		Color eqnColor = null;
		Font eqnFont = null;
		int fontSize = 12;
		if (groupLegendStyle != null)
		{
			TextStyle vs = groupLegendStyle.getValueStyle();
			if (vs != null)
			{
				eqnColor = vs.getColor();
				eqnFont = vs.createFont();
				fontSize = eqnFont.getSize();
			}
		}
		if (eqnColor == null)
			eqnColor = Color.BLACK;
		if (eqnFont == null)
			eqnFont = FontManager.getFont("SANS", Font.PLAIN, fontSize);


		ch.glColor(eqnColor);

		ch.glSelect2DFont(eqnFont);
		ch.glTextAlign(0, 0);

		double currentHeight = textIndent;

		// We need the font metrics for the line height
		Toolkit tk = Toolkit.getDefaultToolkit();
		// Line spacing comes from the color legend's label font, while the text is drawn in
		// eqnFont.
		FontMetrics fm = tk.getFontMetrics(colorLegendStyle.labelStyle.createFont());
		double lineHeight = fm.getHeight();

		// Write out the regression equations from the bottom up so the title is at the top.
		for (int i=equations.size()-1; i>=0; i--)
		{
			String regeqn = (String)equations.elementAt(i);
			currentHeight += lineHeight;
			ch.gl2DText(regeqn, textIndent, currentHeight, 0);
		}
		// Add the title at the end
		currentHeight += lineHeight;
		ch.gl2DText(regressionEquationTitle, textIndent, currentHeight, 0);
	}//end method

	protected double stringToDouble(String value)
	{
		try
		{
         // Text that does not parse as a number gives NaN.
         return Double.valueOf(value).doubleValue();
		}
		catch (NumberFormatException e)
		{
         return Double.NaN;
		}
	}

	/** Estimate the height reserved for the regression equations: one line
	 *  for each regression join plus one for the title.
	 */
	public void estimateRegeqnSize(Channel ch)
	{
		// Cleared first, so the space is zero whenever equations are hidden or no regression
		// applies.
		yRegeqnSize = 0;
		if (showRegEqn == false) 
			return;

		// Compute what the font height is from the group legend font.
		Font eqnFont = null;
		int fontSize = 12;
		if (groupLegendStyle != null)
		{
			TextStyle vs = groupLegendStyle.getValueStyle();
			if (vs != null)
			{
				eqnFont = vs.createFont();
				fontSize = eqnFont.getSize();
			}
		}
		if (eqnFont == null)
			eqnFont = FontManager.getFont("SANS", Font.PLAIN, fontSize);

		// We need the font metrics
		Toolkit tk = Toolkit.getDefaultToolkit();
		FontMetrics fm = tk.getFontMetrics(colorLegendStyle.labelStyle.createFont());
		double lineHeight = fm.getHeight();	

		// If multiple subgroups using regression, then add one line for each,
		// otherwise just one line. Add one more for title.
		if (mapJoins != null && !isNoneVariable(groupVariable))
		{
			int numRegressions=0;
			for (int i=0; i<mapJoins.length; i++)
			{
				if (mapJoins[i]==LINEAR_REGRESSION_JOIN_TYPE ||
						mapJoins[i]==QUADRATIC_REGRESSION_JOIN_TYPE ||
						mapJoins[i]==CUBIC_REGRESSION_JOIN_TYPE)
					numRegressions++;
			}
			// One line per mapped regression join plus one for the title, and 2 pixels more. For
			// example, 2 regressions with a 15-pixel line give 47.
			if (numRegressions > 0)        
				yRegeqnSize = (numRegressions + 1)*lineHeight + 2;
		}// end if multiple subgroups
		else if (isNoneVariable(groupVariable) || groupMapper == null)
		{
			// A group variable without mapped joins reserves nothing. Without groups, a regression
			// join reserves two lines: one equation and the title.
			if (joinType==LINEAR_REGRESSION_JOIN_TYPE ||
					joinType==QUADRATIC_REGRESSION_JOIN_TYPE ||
					joinType==CUBIC_REGRESSION_JOIN_TYPE)
				yRegeqnSize = 2*lineHeight +2 ; // Only need space for one equation
		}// end if single subgroup using regression

	}// end method

	public void setRegressionEquationTitle(String title)
	{
		regressionEquationTitle = title;
	}// end method

	public String getRegressionEquationTitle()
	{
		return regressionEquationTitle;
	}// end method


	protected double [] getLegendLineWidths(){
		double retArray[] = null;
		// One width per subgroup when subgroup join sizes are set; otherwise a single entry with
		// joinSize.
		if (subgroupJoinSizes == null){
			retArray = new double[1];
			retArray[0] = joinSize;
		} else {
			retArray = new double[subgroupJoinSizes.size()];
			for (int i=0; i<subgroupJoinSizes.size(); i++)
				retArray[i] = ((Double)subgroupJoinSizes.get(i)).doubleValue();
		}
		return retArray;
	}

	protected String [] getLegendLineStyles(){
		String retArray[] = null;
		// One style per subgroup when subgroup styles are set; otherwise a single entry with the
		// interpolation style.
		if (subgroupLineStyles == null){
			retArray = new String[1];
			retArray[0] = this.interpLineStyle;
		} else {
			retArray = new String[subgroupLineStyles.size()];
			for (int i=0; i<subgroupLineStyles.size(); i++)
				retArray[i] = (String)subgroupLineStyles.get(i);
		}
		return retArray;
	}

	protected boolean isPickableHit(Channel ch, int x, int y)
	{
		// When the superclass finds no hit, the joins list is replayed in select mode over a 3 by
		// 3 pixel window around the point.
		boolean retVal = super.isPickableHit(ch, x, y);
		if(retVal)
		{
			return true;
		}
		else
		{
			if(hitStack == null)
				hitStack = new Stack();
			else
				hitStack.removeAllElements();

			ch.gluPickMatrix(x - 1, y - 1, 3, 3);

			// Pick against the joins list
			ch.glDisable(3);
			ch.glRenderMode(1);
			ch.glSelectBuffer(hitStack);
			ch.glCallList(displayListID + 4, false);
			boolean hit = ch.glRenderMode(0);
			ch.glEnable(3);

			if(hit)
			{
				// Only a String[] pick name counts as a join hit.
				for (int i = 0; i < hitStack.size(); i++)
				{
					if(hitStack.get(i) instanceof String[])
						return true;
				}
			}

			return false;
		}
	}
}//end class Scatter
