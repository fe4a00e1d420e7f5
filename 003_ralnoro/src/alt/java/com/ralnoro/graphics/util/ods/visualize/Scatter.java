/*
 * Builds and draws a scatter, line, needle, step, regression and bubble chart as an extension of
 * ColorCityscape. addObservations maps every data row through the column, height and row mappers
 * to a 3D point. It records one marker per row in display list 3, then fills areas, draws joins
 * and redraws markers per group in display list 4. buildObservationList picks a polygon mode
 * before calling it, and drawChart or showChart later replay the numbered lists in a fixed order
 * between setStandardView and setFinalView. Marker type, join type, padding and pixel marker size
 * are fields that a build overwrites and only partly restores, so one build's settings can carry
 * into the next.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Bbox;
import com.ralnoro.graphics.util.jxd.Channel;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fields marked transient (userSetMarkerSize, areaChart) come back as false after deserialization,
 * so a restored chart uses the default relative marker size until setMarkerSize is called again.
 */
public class Scatter extends ColorCityscape implements Serializable {
	static final long serialVersionUID = -188758599607408793L;

	// marker types
	public final static int NONE_MARKER_TYPE = 0;

	public final static int BOX_MARKER_TYPE = 1;

	public final static int CIRCLE_MARKER_TYPE = 2;

	public final static int CROSS_MARKER_TYPE = 3;

	public final static int SPHERE_MARKER_TYPE = 4;

	public final static int PYRAMID_MARKER_TYPE = 5;

	public final static int SQUARE_MARKER_TYPE = 6;

	public final static int FLAG_MARKER_TYPE = 7;

	public final static int DIAMOND_MARKER_TYPE = 8;

	public final static int STAR_MARKER_TYPE = 9;

	public final static int CYLINDER_MARKER_TYPE = 10;

	public final static int PILLAR_MARKER_TYPE = 11;

	public final static int PRISM_MARKER_TYPE = 12;

	public final static int POINT_MARKER_TYPE = 13;

	public final static int HEART_MARKER_TYPE = 14;

	public final static int SPADE_MARKER_TYPE = 15;

	public final static int CLUB_MARKER_TYPE = 16;

	public final static int SIMPLE_MARKER_TYPE = 17;

	/**
	 * Valid marker codes run from 0 to 17: setMarkerType ignores anything outside that range, and
	 * addObservations turns an out-of-range group-mapped shape into a cross.
	 */
	public final static int NUM_MARKER_TYPES = 18;

	// join styles
	public final static int NONE_JOIN_TYPE = 0;

	public final static int LINE_JOIN_TYPE = 1;
	
	/**
	 * Shares the value 1 with LINE_JOIN_TYPE, so every comparison and switch in this class treats
	 * the two identically.
	 */
	public final static int SORTED_LINE_JOIN_TYPE = 1;

	public final static int NEEDLE_TYPE = 5;

	public final static int STEP_LEFT_JOIN_TYPE = 4;

	public final static int STEP_RIGHT_JOIN_TYPE = 3;

	public final static int STEP_CENTER_JOIN_TYPE = 2;

	public final static int SPLINE_JOIN_TYPE = 9;

	public final static int LINEAR_REGRESSION_JOIN_TYPE = 6;

	public final static int QUADRATIC_REGRESSION_JOIN_TYPE = 7;

	public final static int CUBIC_REGRESSION_JOIN_TYPE = 8;

	public final static int STEP_LEFT_NOJOIN_TYPE = 11;

	public final static int STEP_RIGHT_NOJOIN_TYPE = 12;

	public final static int STEP_CENTER_NOJOIN_TYPE = 13;

	/**
	 * setJoinType accepts codes 0 to 13; addObservations and the join pass drop per-group join
	 * codes outside that range.
	 */
	public final static int NUM_JOIN_TYPES = 14;

	// join line directions (internal use only)
	protected final static int UNKNOWN_JOIN_DIRECTION = 0;

	protected final static int ALL_JOIN_DIRECTION = 1;

	protected final static int ROW_JOIN_DIRECTION = 2;

	protected final static int COLUMN_JOIN_DIRECTION = 3;

	// number of observations above which a hashtable is used
	protected final static int DEFAULT_HASH_THRESHOLD = 100;

	// number of observations above which simple geometry may be used
	protected final static int DEFAULT_SCATTER_THRESHOLD = 500;

	/**
	 * Supplies the per-row bubble size in bubble mode; when it is set, its value is also stored in
	 * slot 8 of each point's probe record.
	 */
	protected Variable sizeVariable = null;

	/**
	 * Set only by setMarkerSize; while false, relative sizing uses 4% of the view height instead
	 * of markerSize.
	 */
	protected transient boolean userSetMarkerSize = false;

	/**
	 * In relative mode this is a fraction of the view height: 0.05 at a 400-pixel height gives a
	 * 20-pixel marker, which is then clamped to between 2 and ySizePixels.
	 */
	protected double markerSize;

	/**
	 * Default shape for rows without a mapped shape; in simple-geometry mode addObservations
	 * overwrites it with each row's shape and restores it after the marker pass.
	 */
	protected int markerType;

	protected double joinSize;

	/**
	 * Default join; with per-group joins it is overwritten per row and restored afterwards. It is
	 * reset to NONE_JOIN_TYPE for good when a build sees fewer than two rows and the join is
	 * neither none nor needle.
	 */
	protected int joinType;

	/**
	 * Data value where needles end; addObservations resets it to 0 on each build unless
	 * userDefinedNeedleEnd is set.
	 */
	protected double needleEndValue;

	protected boolean userDefinedNeedleEnd;

	/**
	 * Per-group fill colors indexed by group number; a non-null entry lets that group's area be
	 * filled even when filledJoins is null.
	 */
	protected Color[] fillColors;
	
	/**
	 * Per-group flags; when present, only flagged groups get a filled area, and a flagged group
	 * with a simple line join has its line skipped because the fill already shows it.
	 */
	protected boolean[] filledJoins;
	
	/**
	 * Becomes true once any filled area is recorded; drawChart and showChart use it with depthSort
	 * to decide whether depth testing stays on while list 4 is replayed.
	 */
	protected transient boolean areaChart;

	protected String markerLabel, colorTypeLabel;

	/**
	 * Created lazily the first time labels are drawn, and reused by later builds.
	 */
	protected PointLabel pointLabels;

	/**
	 * Set on each build to the marker size in world units; bubble sizing and the oblique
	 * projection scale both multiply by it.
	 */
	protected double sizeScale;

	/**
	 * Computed from the continuity of the x and row axes: both continuous gives ALL, only the row
	 * axis COLUMN, only x ROW, neither UNKNOWN.
	 */
	protected int joinDirection;

	/**
	 * Row count above which addObservations may merge points that project to the same screen
	 * pixel.
	 */
	protected int hashThresholdSize;

	/**
	 * When true, rows with a missing height or continuous x are kept for line joins, which lets
	 * the area pass split the line at those points.
	 */
	protected boolean skipMissingValue;

	/**
	 * Chooses between pixel sizes (absoluteMarkerSize, absoluteJoinSize) and sizes relative to the
	 * view height.
	 */
	protected boolean absoluteSize;

	/**
	 * Marker size in pixels; in relative mode addObservations overwrites it with the size it
	 * derives, and per-group size maps may change it row by row.
	 */
	protected int absoluteMarkerSize;

	protected int absoluteJoinSize;

	/**
	 * Turns on bubble mode: per-row sphere sizes from sizeVariable, black outlines at depth 0, and
	 * axis offsets that make room for large bubbles.
	 */
	protected boolean isBubble = false;

	protected double bubbleScaleFactor = 1.0;

	protected String bubbleLabel = new String();

	protected double markerOriginalSize;

	/**
	 * Divisor in the bubble size formula; setBubbleScale raises it to the magnitude of the minimum
	 * when that is larger.
	 */
	protected double maximumBubbleValue = 1.0;

	protected double minimumBubbleValue = 1.0;

	/**
	 * Multiplies every bubble diameter, together with unitToBubble and sizeScale.
	 */
	protected double bubbleSize = 5.0;

	protected double unitToBubble = 0.60;

	/**
	 * Makes addShape draw a real sphere even at depth 0; addObservations sets it per bubble row
	 * and addShape clears it after every call.
	 */
	protected boolean forceSphere = false;

	/**
	 * Largest overshoot found by offsetAxisForBubble on each axis; added to the padding and to the
	 * projection bounds.
	 */
	protected double bubbleXAxisOffset = 0.0;

	protected double bubbleYAxisOffset = 0.0;
	
	protected double bubbleZAxisOffset = 0.0;

	/**
	 * Bubble diameters indexed by data row; rows that are skipped or have a missing size keep 0.
	 */
	protected double[] bubbleSizes;

	/**
	 * Per-group sort flags passed to spline joins, indexed by group number.
	 */
	protected boolean[] splineSorts;

	/**
	 * True once a needle join is drawn in the current build; it keeps later non-needle groups from
	 * hiding the zero reference line.
	 */
	protected boolean hasNeedlePlot = false;

	/**
	 * When set, all needles use this color instead of their markers' colors.
	 */
	public Color needleColor = null;

	public Scatter(String source) {
		super(source);

		// Each of the three axis legends starts with 10 intervals.
		rowLegendStyle.setIntervals(10);
		columnLegendStyle.setIntervals(10);
		heightLegendStyle.setIntervals(10);
		markerSize = 0.6;
		sizeScale = 1.0;
		markerType = CROSS_MARKER_TYPE;
		joinSize = 1.0;
		joinType = NONE_JOIN_TYPE;
		absoluteSize = false;
		absoluteMarkerSize = 10;
		absoluteJoinSize = 5;
		// thresholdSize is inherited; with forceSimpleGeometry, more points than this switch
		// markers to the simple form.
		thresholdSize = DEFAULT_SCATTER_THRESHOLD;
		hashThresholdSize = DEFAULT_HASH_THRESHOLD;
		mapShapes = null;
		mapJoins = null;
		mapJoinColors = null;
		fillColors = null;
		filledJoins = null;
		skipMissingValue = false;
		userDefinedNeedleEnd = false;

		colorTypeLabel = "color";
		markerLabel = "shape";

	}

	public Scatter() {
		// Delegates with a null source, so the same defaults apply.
		this(null);
	}

	/**
	 * Builds display lists 3 and 4. It first sizes the world and the markers, then allocates
	 * per-group point buffers, optionally merges rows that land on the same pixel, and records one
	 * marker per kept row while collecting the points per group. A second stage fills areas,
	 * builds a Join object for each group and redraws that group's markers on top. Both stages
	 * must run in this order, because the joins read the buffers, colors and marker records the
	 * first stage leaves.
	 */
	protected synchronized void addObservations(Channel channel) {

		hasNeedlePlot = false; // necessary if user sets attributes on the fly
		Vector observations = new Vector();
		// Per-group points in row order, created lazily; each Join is built from one entry.
		Vector joinVector[] = null;

		boolean xContinuous = data.isContinuous(columnVariable);
		boolean zContinuous = false;
		if (!isNoneVariable(rowVariable) && data.isContinuous(rowVariable)) {
			zContinuous = true;
		}

		if (depth == 0) {
			channel.glDisable(4);
		} else {
			channel.glEnable(4);
		}

		if (rowMapper instanceof TidyContinuousMapper) {
			((TidyContinuousMapper) rowMapper).adjustMinMax();
		}

		// A continuous x axis without fixed intervals always spans 10 world units; otherwise one
		// unit per interval. The cast assumes that a continuous column always has a
		// TidyContinuousMapper.
		if (xContinuous && !((TidyContinuousMapper) columnMapper).isFixedIntervals()) {
			numColumns = 10.0;
			xSize = numColumns;
		} else {
			numColumns = columnMapper.getIntervalCount();
			xSize = numColumns;
		}

		// Height follows the aspect ratio: 10 columns at aspect 0.75 give a 7.5-unit-high plot.
		ySize = xSize * aspect;
		numRows = rowMapper.getIntervalCount();
		zSize = numRows;

		// World width of one pixel, used below to choose how many facets round markers get.
		double observationThickness = xSize / xSizePixels;

		double heightScale = 1.0;
		if (heightMapper instanceof TidyContinuousMapper) {
			double adjustedValue = ((TidyContinuousMapper) heightMapper)
					.getAdjustedIntervalCount();
			heightScale = ySize / adjustedValue;
		}

		double actualMarkerSize, actualJoinSize;

		if (absoluteSize) { // user asked for a marker size in pixels
			// In absolute mode the pixel size is converted to world units, while the join size is
			// used as given in pixels.
			actualMarkerSize = getMarkerActualSize(absoluteMarkerSize);
			actualJoinSize = absoluteJoinSize;
		} else {
			// size is a fraction of the view height
			if (userSetMarkerSize) {
				// For example markerSize 0.05 at a height of 400 gives 20 pixels.
				absoluteMarkerSize = (int) (markerSize * height);
			} else {
				// Default is 4% of the height: 500 pixels give 20.
				absoluteMarkerSize = (int) (0.04 * height);
			}
			// constrain the marker to 2<=size<=yPixels
			absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize, 2),
					ySizePixels);

			// convert marker size to world units
			actualMarkerSize = getMarkerActualSize(absoluteMarkerSize);
			// Converts the clamped pixel size to world units: 20 pixels with ySize 7.5 over 300
			// pixels gives 0.5.
			actualJoinSize = joinSize;
		}

		// Kept so that rows whose group maps to a marker size of -1 can fall back to this size.
		int originalMarkerSize = absoluteMarkerSize;

		sizeScale = actualMarkerSize;

		if (xContinuous) {
			// Padding is 0.6 of the marker width (a 0.5 marker gives 0.3), so markers at the axis
			// ends are not cut; a categorical axis already has room inside its intervals.
			xPadding = actualMarkerSize * 1.2 / 2;
		} else { // categorical value, add nothing
			xPadding = 0.0;
		}
		yPadding = actualMarkerSize * 1.2 / 2;

		if (zContinuous) {
			zPadding = actualMarkerSize * 1.2 / 2;
		} else {
			zPadding = 0;
		}

		if (isBubble) {
			// Runs after padding is known because it measures bubbles against the padded plot,
			// then widens the padding in place.
			generateBubbles();
		}

		if (zContinuous) {
			joinDirection = xContinuous ? ALL_JOIN_DIRECTION
					: COLUMN_JOIN_DIRECTION;
		} else {
			joinDirection = xContinuous ? ROW_JOIN_DIRECTION
					: UNKNOWN_JOIN_DIRECTION;
		}

		int numObservations = data.getRowCount();
		int numGroups = 1;
		// When the group variable is the column variable, each column is its own group, so the
		// per-group buffer branch below is skipped.
		boolean columnGroup = !isNoneVariable(groupVariable)
				&& groupVariable.getName().equals(columnVariable.getName());
		// Used only when mapJoins is set; indexed modulo its length, so fewer join entries than
		// groups repeat cyclically.
		int[] joinArray = getMapJoins();
		int[] currentStep;
		Vec3d[][] savedVectors;
		Color[] colorArray;
		// A separate group variable gets one point buffer per group, sized by that group's row
		// count. Step joins need extra slots: left and right use 2n-1 and center 3n-1, so 4 rows
		// of a step-left group take 7 slots. The Math.max keeps every buffer at least one slot
		// long.
		if (!isNoneVariable(groupVariable) && !columnGroup) {
			numGroups = groupMapper.getIntervalCount();
			if (!xContinuous) {
				data.getUniqueObservations(columnVariable, groupVariable);
			}

			currentStep = new int[numGroups];
			savedVectors = new Vec3d[numGroups][];
			colorArray = new Color[numGroups];
			for (int group = 0; group < numGroups; group++) {
				int numGroupObservations = Math.max(1, data.getValueCount(
						groupVariable, groupMapper.getMappedValueString(group)));
				if (mapJoins != null) {
					if (joinArray[group % joinArray.length] == STEP_LEFT_JOIN_TYPE
							|| joinArray[group % joinArray.length] == STEP_RIGHT_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 2) - 1];
					} else if (joinArray[group % joinArray.length] == STEP_CENTER_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 3) - 1];
					} else {
						savedVectors[group] = new Vec3d[numGroupObservations];
					}
				} else {
					if (joinType == STEP_LEFT_JOIN_TYPE
							|| joinType == STEP_RIGHT_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 2) - 1];
					} else if (joinType == STEP_CENTER_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 3) - 1];
					} else {
						savedVectors[group] = new Vec3d[numGroupObservations];
					}
				}
			}
		} else if (is3DScatterPlot() && (!isNoneVariable(groupVariable)
				|| !zContinuous)) {
			int uniqueObservations;
			if (!isNoneVariable(groupVariable)) {
				numGroups = groupMapper.getIntervalCount();
				uniqueObservations = data.getUniqueObservations(columnVariable,
						groupVariable);
			} else {
				numGroups = rowMapper.getIntervalCount();
				uniqueObservations = data.getUniqueObservations(columnVariable,
						rowVariable);
			}
			// With statistic 0 each buffer must hold every row, so the full row count replaces the
			// unique count.
			if (heightVariable.statistic == 0) {
				uniqueObservations = numObservations;
			}
			currentStep = new int[numGroups];
			savedVectors = new Vec3d[numGroups][];
			colorArray = new Color[numGroups];
			for (int group = 0; group < numGroups; group++) {
				int numGroupObservations;
				if (!isNoneVariable(groupVariable)) {
					numGroupObservations = data.getValueCount(groupVariable,
							groupMapper.getMappedValueString(group));
				} else {
					numGroupObservations = uniqueObservations;
				}

				if (mapJoins != null && !isNoneVariable(groupVariable)) {
					if (joinArray[group % joinArray.length] == STEP_LEFT_JOIN_TYPE
							|| joinArray[group % joinArray.length] == STEP_RIGHT_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 2) - 1];
					} else if (joinArray[group % joinArray.length] == STEP_CENTER_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 3) - 1];
					} else {
						savedVectors[group] = new Vec3d[numGroupObservations];
					}
				} else {
					if (joinType == STEP_LEFT_JOIN_TYPE
							|| joinType == STEP_RIGHT_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 2) - 1];
					} else if (joinType == STEP_CENTER_JOIN_TYPE) {
						savedVectors[group] = new Vec3d[(numGroupObservations * 3) - 1];
					} else {
						savedVectors[group] = new Vec3d[numGroupObservations];
					}
				}
			}
		} else {
			// Everything else is one group whose buffer is sized by the total row count, with the
			// edge color or gray as its join color.
			numGroups = 1;
			currentStep = new int[numGroups];
			savedVectors = new Vec3d[numGroups][];
			if (mapJoins != null && !isNoneVariable(groupVariable)) {
				if (joinArray[0] == STEP_LEFT_JOIN_TYPE
						|| joinArray[0] == STEP_RIGHT_JOIN_TYPE) {
					savedVectors[0] = new Vec3d[(numObservations * 2) - 1];
				} else if (joinArray[0] == STEP_CENTER_JOIN_TYPE) {
					savedVectors[0] = new Vec3d[(numObservations * 3) - 1];
				} else {
					savedVectors[0] = new Vec3d[numObservations];
				}
			} else {
				if (joinType == STEP_LEFT_JOIN_TYPE
						|| joinType == STEP_RIGHT_JOIN_TYPE) {
					savedVectors[0] = new Vec3d[(numObservations * 2) - 1];
				} else if (joinType == STEP_CENTER_JOIN_TYPE) {
					savedVectors[0] = new Vec3d[(numObservations * 3) - 1];
				} else {
					savedVectors[0] = new Vec3d[numObservations];
				}
			}
			colorArray = new Color[numGroups];
			if (edgeColor != null) {
				colorArray[0] = edgeColor;
			} else {
				colorArray[0] = Color.gray;
			}
		}

		// Saved so it can be restored after the build and passed to addShape, which switches modes
		// for some shapes and then returns to it.
		int polygonMode = channel.getPolygonMode();
		int currentMarkerType = markerType;
		Hashtable observationHash = null;

		// the hashtable is only used when no line-like joins are drawn
		boolean hashFlag = false;
		if (joinType == LINE_JOIN_TYPE || joinType == SORTED_LINE_JOIN_TYPE
				|| joinType == STEP_LEFT_JOIN_TYPE
				|| joinType == STEP_RIGHT_JOIN_TYPE
				|| joinType == STEP_CENTER_JOIN_TYPE
				|| joinType == STEP_LEFT_NOJOIN_TYPE
				|| joinType == STEP_RIGHT_NOJOIN_TYPE
				|| joinType == STEP_CENTER_NOJOIN_TYPE) {
			hashFlag = false;
		} else if (mapJoins != null && !isNoneVariable(groupVariable)) {
			for (int j = 0; j < joinArray.length; j++) {
				if (joinArray[j] == LINE_JOIN_TYPE
						|| joinArray[j] == SORTED_LINE_JOIN_TYPE
						|| joinArray[j] == STEP_LEFT_JOIN_TYPE
						|| joinArray[j] == STEP_RIGHT_JOIN_TYPE
						|| joinArray[j] == STEP_CENTER_JOIN_TYPE
						|| joinArray[j] == STEP_LEFT_NOJOIN_TYPE
						|| joinArray[j] == STEP_RIGHT_NOJOIN_TYPE
						|| joinArray[j] == STEP_CENTER_NOJOIN_TYPE) {
					hashFlag = false;
					break;
				}
			}
		} else if (numObservations > hashThresholdSize
				&& heightVariable.getStatistic() == 0) {
			hashFlag = true;
		}
		// with fewer than two points, the joins are reset
		if (numObservations < 2 && joinType != NONE_JOIN_TYPE
				&& joinType != NEEDLE_TYPE) {
			// Changes the field itself, so the join stays off after this build; a hidden marker
			// becomes a cross so a single point still shows.
			joinType = NONE_JOIN_TYPE;
			if (currentMarkerType == NONE_MARKER_TYPE) {
				currentMarkerType = CROSS_MARKER_TYPE;
			}
		}

		// Estimate the number of facets for sphere, cylinder, etc
		int precision = (int) Math.ceil(actualMarkerSize / observationThickness
				/ 4.0);
		// Rounds up to a multiple of 4 before the cap: a 0.2 marker over a 0.01 pixel width gives
		// ceil(20/4)=5, rounded to 8; resolution 0 allows up to 18 facets, 2 up to 8 and others
		// 12.
		precision = 4 * ((precision + 3) / 4);
		switch (resolution) {
		case 0:
			precision = Math.min(precision, 18);
			break;
		case 2:
			precision = Math.min(precision, 8);
			break;
		default:
			precision = Math.min(precision, 12);
		}

		// Everything up to the matching glEndList is recorded into list 3.
		channel.glNewList(3, true);

		if (hashFlag) {
			// keyed by projected screen position
			Hashtable hashT = new Hashtable();
			// keyed by column, height and row value
			observationHash = new Hashtable();
			double[] projCoords = new double[3];
			double[] coord = new double[3];

			// Pre-pass: every kept row is projected to the screen, and rows that land on the same
			// integer pixel share one entry. The entry's first element is the front-most point
			// (largest z), followed by key arrays, the first of which belongs to that point.
			for (int observation = 0; observation < numObservations; observation++) {
				data.setRow(observation);

				if (isSkipObservation()) {
					continue;
				}
				int observationJoinType;
				if (!isNoneVariable(groupVariable) && mapJoins != null) {
					if (data.isValueMissing(groupVariable)) {
						observationJoinType = groupMapper.getMappedJoin(missingSymbol);
					} else {
						observationJoinType = groupMapper.getMappedJoin(data
								.getString(groupVariable));
					}
				} else {
					observationJoinType = joinType;
				}
				// Rows with a missing height, or a missing continuous x, are dropped unless
				// skipMissingValue is on and the row's join is a line.
				if ((data.isValueMissing(heightVariable)
						|| data.isContinuous(columnVariable)
								&& data.isValueMissing(columnVariable))
						&& !(skipMissingValue && observationJoinType == LINE_JOIN_TYPE)) {
					continue;
				}
				// Key slots match the probe record layout: 0 row, 1 column, 2 color or group, 3
				// height, 8 size.
				String[] hashtableKeys = new String[9];
				if (data.isValueMissing(rowVariable)
						&& !data.isContinuous(rowVariable)) { // categorical and missing
					hashtableKeys[0] = missingSymbol;
				} else {
					hashtableKeys[0] = data.getString(rowVariable);
				}
				if (data.isValueMissing(columnVariable)
						&& !data.isContinuous(columnVariable)) { // categorical and missing
					hashtableKeys[1] = missingSymbol;
				} else {
					hashtableKeys[1] = data.getString(columnVariable);
				}

				if (isNoneVariable(groupVariable)) {
					if (isNoneVariable(markerColorVariable)) {
						hashtableKeys[2] = data.getString(colorVariable);
					} else {
						hashtableKeys[2] = data.getString(markerColorVariable);
					}
				} else {
					if (data.isValueMissing(groupVariable)) {
						hashtableKeys[2] = missingSymbol;
					} else {
						hashtableKeys[2] = data.getString(groupVariable);
					}
				}

				hashtableKeys[3] = data.getString(heightVariable);
				if (!isNoneVariable(sizeVariable)) {
					hashtableKeys[8] = data.getString(sizeVariable);
				}

				Vec3d currentObservationVector = new Vec3d();
				if ((data.isContinuous(columnVariable))
						&& (data.isValueMissing(columnVariable))) {
					currentObservationVector.x = Double.NaN;
				} else {
					currentObservationVector.x = columnMapper
							.getMappedValue(hashtableKeys[1])
							+ xPadding;
				}
				if (data.isValueMissing(heightVariable)) {
					currentObservationVector.y = Double.NaN;
				} else {
					currentObservationVector.y = heightMapper
							.getMappedValue(hashtableKeys[3])
							+ yPadding;
				}

				// A free-interval continuous row axis is scaled by intervals/10 (20 intervals give
				// a factor of 2); z is negated so later rows sit farther back.
				if (rowMapper instanceof TidyContinuousMapper) {
					double rowScale = 1.0;
					if (!(((TidyContinuousMapper) rowMapper)
							.isFixedIntervals()))
						rowScale = rowMapper.getIntervalCount() / 10.0;
					currentObservationVector.z = -rowMapper
							.getMappedValue(hashtableKeys[0]) * rowScale;
				} else {
					currentObservationVector.z = -rowMapper
							.getMappedValue(hashtableKeys[0]);
				}

				coord[0] = currentObservationVector.x;
				// A missing height is projected at y 0 so the point still gets a pixel key.
				if (new Double(currentObservationVector.y).isNaN()) {
					coord[1] = 0;
				} else {
					coord[1] = currentObservationVector.y;
				}
				coord[2] = currentObservationVector.z;
				channel.gluProject(coord, projCoords);

				// Key is the truncated pixel position, such as "312 148".
				String key = (int) projCoords[0] + " "
						+ (int) projCoords[1];
				Vector test = (Vector) hashT.get(key);
				if (test == null) {
					test = new Vector();
					test.addElement(currentObservationVector);
					test.addElement(hashtableKeys);
					hashT.put(key, test);
					// Only the first row reaching a pixel is registered under its column, height
					// and row strings, concatenated in the same order as the lookup in the main
					// pass.
					observationHash.put(
							hashtableKeys[1] + hashtableKeys[3]
									+ hashtableKeys[0], test);
				} else if (((Vec3d) test.elementAt(0)).z < currentObservationVector.z) {
					// keep the front-most point first
					test.setElementAt(currentObservationVector, 0);
					// Inserting at index 1 keeps element 1 describing the new front point and
					// moves the older keys behind it.
					test.insertElementAt(hashtableKeys, 1);
				} else {
					test.addElement(hashtableKeys);
				}
			} // end for all observations
			// Merged pixels, not rows, are compared against the threshold here.
			if (forceSimpleGeometry && hashT.size() > thresholdSize) {
				if (currentMarkerType != NONE_MARKER_TYPE) {
					currentMarkerType = SIMPLE_MARKER_TYPE;
				}
				simpleGeometry = true;
			}
		} else {
			if (forceSimpleGeometry && numObservations > thresholdSize) {
				simpleGeometry = true;
				if (currentMarkerType != NONE_MARKER_TYPE) {
					currentMarkerType = SIMPLE_MARKER_TYPE;
				}
			}
		}
		if (simpleGeometry) {
			channel.glPolygonMode(5);
		}

		boolean isMapJoin = (mapJoins != null ? true : false);
		int originalJoinType = this.joinType;
		boolean isMapShape = (mapShapes != null ? true : false);
		if (userMarker) {
			isMapShape = true;
		}
		int originalMarkerType = this.markerType;

		// Tolerance for the fixed data range tests, so values on a range limit are kept despite
		// rounding.
		double diff = 1E-10;
		for (int observation = 0; observation < numObservations; observation++) {
			data.setRow(observation);
			// Rows outside a fixed legend range are skipped completely: no marker and no join
			// point.
			if (rowLegendStyle.isFixedDataRange() && data.isContinuous(rowVariable) && !data.isValueMissing(rowVariable)) {
				double val = DoubleData.valueOf(data.getString(rowVariable));
				if ((val < rowLegendStyle.getDataMinValue() - diff) || (val > rowLegendStyle.getDataMaxValue() + diff)) {
					continue;
				}
			}
			
			if (columnLegendStyle.isFixedDataRange() && data.isContinuous(columnVariable) && !data.isValueMissing(columnVariable)) {
				double val = DoubleData.valueOf(data.getString(columnVariable));
				if ((val < columnLegendStyle.getDataMinValue() - diff) || (val > columnLegendStyle.getDataMaxValue() + diff)) {
					continue;
				}
			}

			if (heightLegendStyle.isFixedDataRange() && !data.isValueMissing(heightVariable)) {
				double val = DoubleData.valueOf(data.getString(heightVariable));
				if ((val < heightLegendStyle.getDataMinValue() - diff) || (val > heightLegendStyle.getDataMaxValue() + diff)) {
					continue;
				}
			}
			
			if (isSkipObservation()) {
				continue;
			}
			// Shape order: the default, then the group's mapped shape (a code outside 0 to 17
			// becomes a cross), or the marker shape variable when there is no group.
			int shape = originalMarkerType;
			if (!isNoneVariable(groupVariable)) {
				if (isMapShape) {
					if (data.isValueMissing(groupVariable)) {
						shape = groupMapper.getMappedShape(missingSymbol);
					} else {
						shape = groupMapper.getMappedShape(data
								.getString(groupVariable));
					}

					if (shape < NONE_MARKER_TYPE || shape > SIMPLE_MARKER_TYPE) {
						shape = CROSS_MARKER_TYPE;
					}
				}
				// Writes the field per row; it is restored after the marker pass only because
				// isMapJoin is true.
				if (isMapJoin) {
					if (data.isValueMissing(groupVariable)) {
						joinType = groupMapper.getMappedJoin(missingSymbol);
					} else {
						joinType = groupMapper.getMappedJoin(data
								.getString(groupVariable));
					}
					if (joinType < NONE_JOIN_TYPE
							|| joinType > NUM_JOIN_TYPES - 1) {
						joinType = NONE_JOIN_TYPE;
					}
				}
				// check marker size change map before add shape
				if (mapMarkerSizes != null) {
					double mappedMarkerSize;
					if (data.isValueMissing(groupVariable)) {
						mappedMarkerSize = groupMapper
								.getMappedMarkerSize(missingSymbol);
					} else {
						mappedMarkerSize = groupMapper
								.getMappedMarkerSize(data.getString(groupVariable));
					}
					// -1 means the group has no size of its own. Otherwise the fraction is scaled
					// by the height and clamped to 1..ySizePixels; the field keeps the last row's
					// value after the build.
					if (mappedMarkerSize == -1) {
						absoluteMarkerSize = originalMarkerSize;
					} else {
						absoluteMarkerSize = (int) (mappedMarkerSize * height);
						absoluteMarkerSize = Math.min(Math.max(absoluteMarkerSize,
								1), ySizePixels);
					}
					actualMarkerSize = getMarkerActualSize(absoluteMarkerSize);
				}
			} else if (!(isNoneVariable(markerShapeVariable))) {
				shape = markerShapeMapper.getMappedShape(data
						.getString(markerShapeVariable));
			}

			// set default shape
			if ((isMapShape == false) && (joinType != NONE_JOIN_TYPE)
					&& (joinType != NEEDLE_TYPE)) {
				// Without shape mapping, any join except a needle hides the markers and shows only
				// the line.
				shape = NONE_MARKER_TYPE;
			}

			// set shape to simple
			if (simpleGeometry && markerType != NONE_MARKER_TYPE) {
				// The real shape is parked in markerType so the simple marker can still tell a
				// hidden marker from a visible one; markerType is restored after the pass.
				markerType = shape;
				shape = SIMPLE_MARKER_TYPE;
			}

			if ((data.isValueMissing(heightVariable)
					|| data.isContinuous(columnVariable)
							&& data.isValueMissing(columnVariable))
					&& !(skipMissingValue && joinType == LINE_JOIN_TYPE)) {
				continue;
			}
			Vec3d currentObservationVector;
			String[] scatterValues = new String[10];
			int popCount;
			// In hash mode only the row that registered a pixel draws it, and the key is removed
			// afterwards so matching rows are skipped. The other key arrays are pushed as extra
			// names so a pick reports every point merged there, and popCount counts those names
			// plus the one pushed below.
			if (hashFlag) { // Visualization using hashtable
				String lookBack = data.getString(columnVariable)
						+ data.getString(heightVariable)
						+ data.getString(rowVariable);
				if (!(observationHash.containsKey(lookBack))) {
					continue;
				}
				Vector pointVector = (Vector) observationHash.get(lookBack);

				popCount = pointVector.size() - 1;
				for (int i = 2; i <= popCount; i++) {
					channel.glPushName(pointVector.elementAt(i));
				}
				currentObservationVector = (Vec3d) pointVector.elementAt(0);
				String[] values = (String[]) pointVector.elementAt(1);
				scatterValues[0] = values[0];
				scatterValues[1] = values[1];
				scatterValues[2] = values[2];
				scatterValues[3] = values[3];
				observationHash.remove(lookBack);
			} else {
				popCount = 1;
				currentObservationVector = new Vec3d();
				// A missing categorical value maps to the missing-symbol column; a missing
				// continuous value becomes NaN, and addShape skips points whose x or y is NaN.
				if (data.isValueMissing(columnVariable)) {
					if (data.isContinuous(columnVariable)) {
						currentObservationVector.x = Double.NaN;
					} else {
						currentObservationVector.x = columnMapper
								.getMappedValue(missingSymbol)
								+ xPadding;
					}
				} else {
					currentObservationVector.x = columnMapper.getMappedValue(data.getString(columnVariable))
							+ xPadding;
				}
				if (data.isValueMissing(heightVariable)) {
					currentObservationVector.y = Double.NaN;
				} else {
					currentObservationVector.y = heightMapper.getMappedValue(
							data.getString(heightVariable)) + yPadding;
				}
				if (rowMapper instanceof TidyContinuousMapper) {
					double rowScale = 1.0;
					if (!(((TidyContinuousMapper) rowMapper)
							.isFixedIntervals()))
						rowScale = rowMapper.getIntervalCount() / 10.0;
					currentObservationVector.z = -rowMapper.getMappedValue(data
							.getString(rowVariable)) * rowScale;
				} else if (data.isValueMissing(rowVariable)) {
					currentObservationVector.z = -rowMapper
							.getMappedValue(missingSymbol);
				} else {
					currentObservationVector.z = -rowMapper
							.getMappedValue(data.getString(rowVariable));
				}
				scatterValues = new String[10];
				if (data.isValueMissing(rowVariable)
						&& !data.isContinuous(rowVariable)) {
					scatterValues[0] = missingSymbol;
				} else {
					scatterValues[0] = data.getString(rowVariable);
				}

				if (data.isValueMissing(columnVariable)
						&& !data.isContinuous(columnVariable)) {
					scatterValues[1] = missingSymbol;
				} else {
					scatterValues[1] = data.getString(columnVariable);
				}

				if (isNoneVariable(groupVariable)) {
					if (isNoneVariable(markerColorVariable)) {
						scatterValues[2] = data.getString(colorVariable);
					} else {
						scatterValues[2] = data.getString(markerColorVariable);
					}
				} else {
					if (data.isValueMissing(groupVariable)) {
						scatterValues[2] = missingSymbol;
					} else {
						scatterValues[2] = data.getString(groupVariable);
					}
				}

				scatterValues[3] = data.getString(heightVariable);
			}

			// Moves every point back by the row padding, matching the padding added in front.
			currentObservationVector.z -= zPadding;

			if (!(isNoneVariable(sizeVariable))) {
				scatterValues[8] = data.getString(sizeVariable);
			}
			// Slots 4 to 9 complete the probe record: a fixed tag, the world x and y, z moved
			// forward by half a marker, and the shape code.
			scatterValues[4] = "CTAG";

			scatterValues[5] = DoubleData.toString(currentObservationVector.x);
			scatterValues[6] = DoubleData.toString(currentObservationVector.y);
			scatterValues[7] = DoubleData.toString(currentObservationVector.z
					+ 0.5 * actualMarkerSize);
			scatterValues[9] = (String.valueOf(shape));
			channel.glPushName(scatterValues);

			Color displayColor, edgeColor;

			// The local edgeColor shadows the field: without a group it comes from the first join
			// color, then the field, then gray; with a group it is the group's join color, or its
			// fill color when that is null.
			if (isNoneVariable(groupVariable)) {
				if (isNoneVariable(markerColorVariable)) {
					displayColor = colorMapper
							.getMappedRGBColor(scatterValues[2]);
				} else {
					displayColor = markerColorMapper
							.getMappedRGBColor(scatterValues[2]);
				}
				if (mapJoinColors != null && mapJoinColors[0] != null) {
					edgeColor = mapJoinColors[0];
				} else if (this.edgeColor != null) {
					edgeColor = this.edgeColor;
				} else {
					edgeColor = Color.gray;
				}
			} else {
				displayColor = groupMapper
						.getMappedRGBColor2(scatterValues[2]);
				edgeColor = groupMapper.getMappedJoinColor2(scatterValues[2]);
				if (edgeColor == null) {
					edgeColor = displayColor;
				}
			}

			// do not render missing
			if (!data.isValueMissing(heightVariable)
					&& (!data.isContinuous(columnVariable) || !data.isValueMissing(columnVariable))
					&& (!isBubble || !data.isValueMissing(sizeVariable))) {
				channel.glColor(displayColor);
				// Markers of 3 pixels or less get edges in the fill color, so a tiny marker shows
				// as one solid color.
				if (absoluteMarkerSize <= 3) {
					channel.glEdgeColor(displayColor);
				}
				else {
					channel.glEdgeColor(this.edgeColor);
				}

				double markerSign = 0.0;
				// Bubbles are drawn as spheres with 24 facets. At depth 0 a black outline pass
				// goes first, then the fill. A zero size is raised to 1e-8 so the bubble is not
				// dropped, and a negative size draws the fill in polygon mode 2 instead of 4.
				if (isBubble) {
					forceSphere = true;

					markerSign = new Double(data.getString(sizeVariable))
							.doubleValue();
					if (Math.abs(markerSign) == 0.0) {
						markerSign = 0.00000001;
					}
					precision = 24;
					// outline of the bubble
					channel.glPolygonMode(2);
					channel.glColor(Color.black);
					// Replaces the marker size with this row's bubble diameter, so the marker
					// record below also stores the bubble size.
					actualMarkerSize = bubbleSizes[observation];
					if (depth == 0) {
						addShape(channel, shape,
								currentObservationVector, actualMarkerSize,
								precision, polygonMode,
								actualJoinSize);
					}
					// Checks again at the final position, in case the bubble reaches past the plot
					// after padding.
					offsetAxisForBubble(currentObservationVector, actualMarkerSize);
				}
				if (LabelsVisible) {
					if (pointLabels == null) {
						pointLabels = new PointLabel(this);
						pointLabels.setVariable(heightVariable);
						pointLabels.setDataModel(data);
					}
					pointLabels.setColor(heightLegendStyle.getLabelStyle()
							.getColor());
					if (isBubble) {
						pointLabels.setVariable(sizeVariable);
					} else {
						pointLabels.setVariable(heightVariable);
					}
					pointLabels.drawPointLabel(channel,
							currentObservationVector, actualMarkerSize);
				}

				if (markerSign < 0) {
					channel.glPolygonMode(2);
				} else {
					channel.glPolygonMode(4);
				}
				channel.glColor(displayColor);
				if (isBubble) {
					channel.glEdgeColor(displayColor);
				}
				else {
					channel.glEdgeColor(this.edgeColor);
				}
				addShape(channel, shape, currentObservationVector,
						actualMarkerSize, precision, polygonMode, actualJoinSize);
			}
			// Pops every name pushed for this point: one outside hash mode, one per merged key in
			// hash mode.
			for (; popCount > 0; popCount--) {
				channel.glPopName();
			}
			// The group index is chosen by the same three cases that sized savedVectors, so it
			// always addresses an allocated buffer. The group's join color is the one from the
			// last row in that group.
			int groupNumber;
			if (!isNoneVariable(groupVariable) && !columnGroup) {
				if (data.isValueMissing(groupVariable)) {
					groupNumber = (int) groupMapper
							.getMappedValue(missingSymbol);
				} else {
					groupNumber = (int) groupMapper.getMappedValue(data
							.getString(groupVariable));
				}
				colorArray[groupNumber] = edgeColor;
			} else if (is3DScatterPlot()
					&& (!isNoneVariable(groupVariable) || !zContinuous)) {
				if (!isNoneVariable(groupVariable)) {
					if (data.isValueMissing(groupVariable)) {
						groupNumber = (int) groupMapper
								.getMappedValue(missingSymbol);
					} else {
						groupNumber = (int) groupMapper.getMappedValue(data
								.getString(groupVariable));
					}
				} else {
					if (data.isValueMissing(rowVariable)) {
						groupNumber = (int) rowMapper
								.getMappedValue(missingSymbol);
					} else {
						groupNumber = (int) rowMapper.getMappedValue(data
								.getString(rowVariable));
					}
				}
				colorArray[groupNumber] = this.edgeColor;
			} else {
				groupNumber = 0;
				colorArray[groupNumber] = edgeColor;
			}

			// Step joins leave gaps of 1 or 2 slots between points, filled later by
			// processThickLine's consumers skipping nulls. For none, needle, spline and regression
			// the step never advances, so every row overwrites slot 0; those joins read joinVector
			// instead.
			savedVectors[groupNumber][currentStep[groupNumber]] = currentObservationVector;

			if (joinVector == null) {
				joinVector = new Vector[colorArray.length];
			}
			if (joinVector[groupNumber] == null) {
				joinVector[groupNumber] = new Vector();
			}

			joinVector[groupNumber].addElement(currentObservationVector);
			switch (joinType) {
			case LINE_JOIN_TYPE:
			case STEP_LEFT_NOJOIN_TYPE:
			case STEP_RIGHT_NOJOIN_TYPE:
			case STEP_CENTER_NOJOIN_TYPE:
				currentStep[groupNumber]++;
				break;
			case STEP_CENTER_JOIN_TYPE:
				currentStep[groupNumber] += 3;
				break;
			case STEP_RIGHT_JOIN_TYPE:
			case STEP_LEFT_JOIN_TYPE:
				currentStep[groupNumber] += 2;
				break;
			default:
				break;
			}

			// Marker record: group, shape, point, fill color, marker size and join size. The
			// needle colors and the marker redraw after each join read it.
			observations.addElement(new Object[] {
					new Integer(groupNumber),
					new Integer(shape),
					currentObservationVector,
					displayColor,
					new Double(actualMarkerSize),
					new Double(actualJoinSize) });
		}
		channel.glEndList();

		if (isMapJoin) {
			joinType = originalJoinType;
		}
		markerType = originalMarkerType;

		// When both the first join and the first shape are none, markerType becomes a cross for
		// later builds, so some marker stays visible.
		int firstJoinType = mapJoins == null ? joinType : mapJoins[0];
		int firstMarkerType = mapShapes == null ? markerType : mapShapes[0];
		if (firstJoinType == NONE_JOIN_TYPE && firstMarkerType == NONE_MARKER_TYPE) {
			markerType = CROSS_MARKER_TYPE;
		}

		// second pass: filled areas and joins
		if (savedVectors != null
				&& (mapJoins != null && !isNoneVariable(groupVariable) || joinType != NONE_JOIN_TYPE)) {
			channel.glDisable(1);
			channel.glNewList(4, true);
			boolean joinClosed = false;
			if (joinType == LINE_JOIN_TYPE) {
				joinClosed = true;
			}
			Color joinEdgeColor = null;
			if (polygonMode == 4 && this.edgeColor != null && actualJoinSize > 0) {
				joinEdgeColor = this.edgeColor;
			}

			areaChart = false;
			// Fills run from the last group to the first, so group 0's area is recorded last.
			for (int i = savedVectors.length - 1; i >= 0; i--) {
				int groupJoinType;
				if (mapJoins != null && !isNoneVariable(groupVariable)) {
					groupJoinType = mapJoins[i % mapJoins.length];
				} else {
					groupJoinType = joinType;
				}

				if (groupJoinType < NONE_JOIN_TYPE
						|| groupJoinType > NUM_JOIN_TYPES - 1) {
					continue;
				}

				if (groupJoinType != NONE_JOIN_TYPE) {
					if (groupJoinType == NEEDLE_TYPE) {
						continue;
					}
					Color lineColor = null;
					// With filledJoins, only flagged groups fill, in their fill color or else
					// their join color; without it, only groups with a fill color fill.
					if (filledJoins != null) {
						if (i >= filledJoins.length || filledJoins[i] == false) {
							continue;
						}
						if (fillColors != null && i < fillColors.length && fillColors[i] != null) {
							lineColor = fillColors[i];
						}
						else {
							lineColor = colorArray[i];
						}
					}
					else {
						if (fillColors == null || i >= fillColors.length || fillColors[i] == null) {
							continue;
						}
						lineColor = fillColors[i];
					}

					// A line is split at missing points only for a line join with both
					// missingRetained and skipMissingValue; otherwise the whole buffer is one run.
					Vec3d[][] thickLine;
					if (groupJoinType == LINE_JOIN_TYPE
							&& missingRetained
							&& skipMissingValue) {
						thickLine = processThickLine(savedVectors[i], true);
					} else {
						thickLine = processThickLine(savedVectors[i], false);
					}
					for (int j = 0; j < thickLine.length; j++) {
						if (mapJoins != null && !isNoneVariable(groupVariable)) {
							groupJoinType = mapJoins[i % mapJoins.length];
						} else {
							groupJoinType = joinType;
						}
						if (groupJoinType == STEP_LEFT_NOJOIN_TYPE
								|| groupJoinType == STEP_RIGHT_NOJOIN_TYPE
								|| groupJoinType == STEP_CENTER_NOJOIN_TYPE) {
							continue;
						}
						if (!(is3DScatterPlot())) {
							channel.glDisable(4);
						}
						double tempYPadding = this.yPadding;
						// The area's base is the mapped value of the first height label, but never
						// below the padding.
						String[] yLabels = heightMapper.getValueLabels();
						double h = heightMapper.getMappedValue(yLabels[0]);
						h = Math.max(h, this.yPadding);
						double sizeFactor = Math.min(actualMarkerSize, 0.6);
						if (is3DScatterPlot()) {
							channel.glEdgeColor(lineColor);
						}
						if (lineColor != null) {
							channel.glColor(lineColor);
						}
						// drop the unused slots
						Vec3d[] baseVectors = new Vec3d[thickLine[j].length];
						// Null slots left by step gaps are squeezed out; trailing slots stay null.
						int m = 0;
						for (int q = 0; q < thickLine[j].length; q++) {
							if (thickLine[j][q] != null) {
								baseVectors[m++] = thickLine[j][q];
							}
						}
						// With depth, or in 3D, areas get a thickness of at most 0.6 or the marker
						// size; in flat 2D they are plain polygons.
						if (is3DScatterPlot() || !(depth == 0)) {
							Shapes.addThickArea(channel, baseVectors, h,
									sizeFactor, joinClosed);
						}
						else {
							Shapes.addArea(channel, baseVectors, h, joinClosed);
						}
						areaChart = true;
					}
				}
			}

			// Draw joins

			for (int l = 0; l < savedVectors.length; l++) {
				int groupJoinType;
				if (mapJoins != null && !isNoneVariable(groupVariable)) {
					groupJoinType = mapJoins[l % mapJoins.length];
				} else {
					groupJoinType = joinType;
				}

				if (groupJoinType < NONE_JOIN_TYPE
						|| groupJoinType > NUM_JOIN_TYPES - 1) {
					continue;
				}

				if (groupJoinType != NONE_JOIN_TYPE) {
					Join join = null;
					// Spline and regression joins are not built at depth 2, so those groups get no
					// line, though their markers are still redrawn.
					switch (groupJoinType) {
					case SPLINE_JOIN_TYPE:
						if (depth != 2) {
							join = new SASSplineJoin();
						}
						break;
					case QUADRATIC_REGRESSION_JOIN_TYPE:
						if (depth != 2) {
							join = new RegressionLineJoin(2);
						}
						break;
					case CUBIC_REGRESSION_JOIN_TYPE:
						if (depth != 2) {
							join = new RegressionLineJoin(3);
						}
						break;
					case NEEDLE_TYPE:
						join = new NeedleJoin();
						break;
					case LINE_JOIN_TYPE:
						join = new SimpleJoin();
						break;
					case LINEAR_REGRESSION_JOIN_TYPE:
						if (depth != 2) {
							join = new RegressionLineJoin(1);
						}
						break;
					case STEP_CENTER_JOIN_TYPE:
						join = new StepCenterJoin();
						break;
					case STEP_LEFT_JOIN_TYPE:
						join = new StepLeftJoin();
						break;
					case STEP_RIGHT_JOIN_TYPE:
						join = new StepRightJoin();
						break;
					case STEP_LEFT_NOJOIN_TYPE:
						join = new StepLeftNoJoin();
						break;
					case STEP_RIGHT_NOJOIN_TYPE:
						join = new StepRightNoJoin();
						break;
					case STEP_CENTER_NOJOIN_TYPE:
						join = new StepCenterNoJoin();
						break;
					}
					channel.lineCapStyle(1);
					if (filledJoins != null && l < filledJoins.length && filledJoins[l] && join instanceof SimpleJoin) {
						join = null; // we have already filled in this line - don't draw it again
					}
					if (join != null
							&& joinVector != null
							&& !(joinVector.length <= 0)) {
						// Needles end at needleEndValue (0 unless the user set it); in 2D their
						// base includes the height padding and a reference line is shown there.
						// Each needle's color is its marker's color, taken from the records of
						// this group in row order, unless needleColor overrides it.
						if (groupJoinType == NEEDLE_TYPE) {
							hasNeedlePlot = true;
							if (!userDefinedNeedleEnd) {
								this.needleEndValue = 0.0;
							}
							((NeedleJoin) join)
									.setYOffset(0.0);
							double h = needleEndValue;
							if (!is3DScatterPlot()) {
								((NeedleJoin) join)
								.setReferenceHeight(heightMapper.getMappedValue(String.valueOf(h))
										+ this.yPadding);
							}
							else {
								((NeedleJoin) join)
								.setReferenceHeight(heightMapper.getMappedValue(String.valueOf(h)));
							}
							double xOffset = this.xPadding;
							channel.glColor(heightLegendStyle.axisColor);
							if (!(is3DScatterPlot())) {
								double[] needleEndRef = new double[1];
								needleEndRef[0] = h;
								zeroRefline.getReferenceLineStyle()
										.setShowReferenceLines(true);
								zeroRefline.getReferenceLineStyle()
										.setDoubleValues(needleEndRef);
							}
							Color[] tempc = new Color[observations.size()];
							int cindex = 0;
							for (int ii = 0; ii < observations.size(); ii++) {
								if (((Integer) ((Object[]) observations
										.elementAt(ii))[0]).intValue() == l) {
									if (needleColor == null) {
										tempc[cindex] = (Color) ((Object[]) observations
												.elementAt(ii))[3];
									} else {
										tempc[cindex] = needleColor;
									}
									cindex++;
								}
							}
							((NeedleJoin) join).setNeedleColors(tempc);
						} else {
							// Other joins hide the zero reference line unless a needle was already
							// drawn in this build.
							if (!hasNeedlePlot) {
								zeroRefline.getReferenceLineStyle()
										.setShowReferenceLines(false);
							}
						}
						if (groupJoinType == SPLINE_JOIN_TYPE
								&& splineSorts != null) {
							join.setSort(splineSorts[l]);
						}
						join.init(joinVector[l]);
						// Width comes from getJoinActualSize; any joinSize other than 1 marks the
						// width as user-defined.
						join.setLineWidth((float) getJoinActualSize());
						if (joinSize != 1) {
							join.setUserDefinedLineWidth(true);
						}
						// The bounding box covers the plot plus the padding on both sides of each
						// axis.
						join.setBoundingBox(new Bbox(0.0F, 0.0F, 0.0F, (float) (xSize
								+ (2 * xPadding)), (float) (ySize + (2 * yPadding)), (float) (zSize + (2 * zPadding))));
						join.setColor(colorArray[l]);
						join.draw(channel);
					}

					channel.glLineWidth((float) 1.0);
					channel.lineCapStyle(0);

					// redraw the markers of this group over the joins
					for (int b = 0; b < observations.size() && !isBubble; b++) {
						channel.glEnable(1);
						Object[] o = (Object[]) observations.elementAt(b);
						channel.glColor((Color) (o[3]));

						channel.glEdgeColor(this.edgeColor);
						channel.glPolygonMode(4);

						if (((Integer) o[0]).intValue() == l) {
							addShape(channel, ((Integer) o[1]).intValue(),
									((Vec3d) o[2]),
									((Double) o[4]).doubleValue(), precision,
									polygonMode, ((Double) o[5]).doubleValue());
						}
						channel.glDisable(1);
					}
				}
			}

			channel.glEndList();

			channel.glEnable(1);
		}
		// Restores the mode and edge color that addShape and the join pass may have changed.
		channel.glPolygonMode(polygonMode);
		if (this.edgeColor != null) {
			channel.glEdgeColor(this.edgeColor);
		}
		// Depth sorting is used only at depths other than 0 and 1, and never with simple geometry.
		depthSort = ((simpleGeometry) || depth == 0 || depth == 1) ? false
				: true;
	}

	/**
	 * Draws one marker centered on pt. A point with NaN x or y draws nothing. At depth 0 most
	 * solid shapes fall back to flat ones. Cases that change the polygon mode restore polyMode,
	 * and forceSphere is cleared at the end so it lasts for one call.
	 */
	protected void addShape(Channel channel, int oldShape1, Vec3d pt,
			double markSize, int iterations, int polyMode, double joinSize) {
		if ((Double.isNaN (pt.x)) || (Double.isNaN (pt.y))) {
			return;
		}
		switch (oldShape1) {
		// A hidden marker still draws a circle in polygon mode 5.
		case NONE_MARKER_TYPE:
			channel.glPolygonMode(5);
			Shapes.addCircle(channel, pt, markSize / 2, 45);
			channel.glPolygonMode(polyMode);
			break;
		case CIRCLE_MARKER_TYPE:
			channel.glDisable(1);
			Shapes.addCircle(channel, pt, markSize / 2);
			channel.glEnable(1);
			break;
		case CROSS_MARKER_TYPE:
			Shapes.addCross(channel, pt, markSize, markSize / 5);
			break;
		case SPHERE_MARKER_TYPE:
			// change to circle when 2D
			if ((depth != 0) || forceSphere) {
				if (!isBubble) {
					channel.glPolygonMode(3);
				}
				Shapes.setPrecision(iterations);
				Shapes.addSphere(channel, pt, markSize / 2);
				channel.glPolygonMode(polyMode);
			} else {
				Shapes.addCircle(channel, pt, markSize / 2);
			}
			break;
		case PYRAMID_MARKER_TYPE:
			// change to triangle when 2D
			if (depth != 0) {
				Shapes.addPyramid(channel, pt, markSize, markSize * 0.86);
			} else {
				Shapes.addTriangle(channel, true, pt.x, pt.y, pt.z, markSize,
						markSize * 0.86);
			}
			break;
		case SQUARE_MARKER_TYPE:
			channel.glDisable(1);
			Shapes.addRectangle(channel, pt.x, pt.y, pt.z, markSize, markSize);
			channel.glEnable(1);
			break;
		case FLAG_MARKER_TYPE:
			if (depth != 0) {
				double factor_ = Math.min(markSize * 0.5, 0.6);
				Shapes.addFlag(channel, pt.x + (0.43 * markSize), pt.y,
						pt.z, markSize, markSize * 0.86, factor_);
			} else {
				Shapes.addTriangle(channel, false, pt.x
						+ (0.43 * markSize), pt.y, pt.z, markSize, markSize
						* 0.86);
			}
			break;
		case DIAMOND_MARKER_TYPE:
			if (depth != 0) {
				ExtendedShapes.addDiamond(channel, pt.x, pt.y, pt.z,
						0.5 * markSize, 0.5 * markSize);
			} else {
				Shapes.addDiamond(channel, pt.x, pt.y, pt.z, markSize,
						markSize);
			}

			break;
		case STAR_MARKER_TYPE:
			if (depth != 0) {
				double factor_ = Math.min(markSize * 0.5, 0.6);
				Shapes.addStar3D(channel, pt.x, pt.y, pt.z,
						markSize * 0.5, factor_);
			} else {
				Shapes.addStar(channel, pt.x, pt.y, pt.z, markSize * 0.5);
			}
			break;
		case CYLINDER_MARKER_TYPE: // square in 2D
			if (depth != 0) {
				if (!isBubble) {
					channel.glPolygonMode(3);
				}
				Shapes.setPrecision(iterations);

				Shapes.addVCylinder(channel, pt, markSize / 2, markSize * 0.86);
				channel.glPolygonMode(polyMode);
			} else {
				Shapes.addRectangle(channel, pt.x, pt.y, pt.z, markSize,
						markSize);
			}
			break;
		case PILLAR_MARKER_TYPE: // bar in 2D
			if (depth != 0) {
				if (!isBubble) {
					channel.glPolygonMode(3);
				}
				Shapes.setPrecision(iterations);

				// Pillars rise from the baseline to the point: a point at y 4 gives a cylinder
				// centered at y 2 and 4 units tall.
				Shapes.addVCylinder(channel, pt.x, pt.y * 0.5, pt.z,
						markSize / 2, Math.abs(pt.y));
				channel.glPolygonMode(polyMode);
			} else {
				Shapes.addRectangle(channel, pt.x, pt.y * 0.5, pt.z,
						markSize, Math.abs(pt.y));
			}
			break;
		case PRISM_MARKER_TYPE:
			if (depth != 0) {
				// Prisms are boxes that, like pillars, reach from y 0 to the point.
				Shapes.addBox(channel, pt.x, pt.y * 0.5, pt.z, markSize,
						Math.abs(pt.y), markSize);
			} else {
				Shapes.addRectangle(channel, pt.x, pt.y * 0.5, pt.z,
						markSize, Math.abs(pt.y));
			}
			break;
		case POINT_MARKER_TYPE:
			if (!isBubble) {
				channel.glPolygonMode(3);
			}
			// the point is sized by the join width
			double markerHeight = 2.0 * getJoinActualSize();
			if (is3DScatterPlot() || !(depth==0)) {
				Shapes.addBox(channel, pt, markerHeight, markerHeight, markerHeight);
			} else {
				Shapes.addRectangle(channel, pt.x, pt.y, markerHeight, markerHeight);
			}
			channel.glPolygonMode(polyMode);
			break;
		case HEART_MARKER_TYPE:
			// Heart, spade and club get a depth factor of at most 0.6 when depth is on, and 0
			// (flat) at depth 0.
			double factor = 0;
			if (depth != 0) {
				factor = Math.min(markSize * 0.5, 0.6);
			}
			Shapes
					.addHeart(channel, pt.x, pt.y, pt.z, markSize,
							markSize, factor);
			break;
		case SPADE_MARKER_TYPE:
			double factor1 = 0;
			if (depth != 0) {
				factor1 = Math.min(markSize * 0.5, 0.6);
			}
			Shapes
					.addSpade(channel, pt.x, pt.y, pt.z, markSize,
							markSize, factor1);
			break;
		case CLUB_MARKER_TYPE:
			double factor2 = 0;
			if (depth != 0) {
				factor2 = Math.min(markSize * 0.5, 0.6);
			}
			Shapes
					.addClub(channel, pt.x, pt.y, pt.z, markSize,
							markSize, factor2);
			break;
		case SIMPLE_MARKER_TYPE:
			// The simple marker is a mode-5 square plus a crosshair; when the real shape is none
			// only the square is drawn, and a third line along z is added when depth is on.
			channel.glPolygonMode(5);
			channel.glDisable(1);
			Shapes.addRectangle(channel, pt.x, pt.y, pt.z, markSize, markSize);
			channel.glEnable(1);
			channel.glPolygonMode(polyMode);
			if (markerType != NONE_MARKER_TYPE) {
				Shapes.addLine(channel, pt.x, pt.y - markSize / 2, pt.z,
						pt.x, pt.y + markSize / 2, pt.z);
				Shapes.addLine(channel, pt.x - markSize / 2, pt.y, pt.z,
						pt.x + markSize / 2, pt.y, pt.z);
				if (depth != 0) {
					if (!(is3DScatterPlot())) {
						Shapes.addLine(channel, pt.x, pt.y, pt.z - markSize / 2,
								pt.x, pt.y, pt.z + markSize / 2);
					} else {
						Shapes.addLine(channel, pt.x, pt.y, pt.z - markSize / 2,
								pt.x, pt.y, pt.z + markSize / 2);
					}
				}
			}
			break;
		default:
			// Box markers and any unknown code draw a cube with depth or in 3D, and a square
			// otherwise.
			if ((is3DScatterPlot() || !(depth == 0))) {
				Shapes.addBox(channel, pt, markSize, markSize, markSize);
			} else {
				Shapes.addRectangle(channel, pt.x, pt.y, markSize, markSize);
			}
		}
		forceSphere = false;
	}

	protected synchronized void buildObservationList(Channel channel) {
		// Without an edge color, shapes are drawn in mode 3, otherwise in mode 4, before the lists
		// are built.
		if (this.edgeColor == null) {

			channel.glPolygonMode(3);
		} else {
			channel.glPolygonMode(4);
		}
		addObservations(channel);
	}

	/**
	 * Sets a default perspective camera with fixed tilt and rotation, unless a view was already
	 * built or the user set one. The bounds are the padded plot, the legends and an allowance for
	 * the rotated depth.
	 */
	protected void computeView(Channel channel) {
		if (buildDone)
			return;
		if (userDefinedView)
			return;

		double pixelScale = ySize / ySizePixels;

		view.tilt = -30.0;
		view.rotation = 15;

		double angle = view.tilt * Math.PI / 180;
		double angleR = view.rotation * Math.PI / 180;
		double zVariance = 0.5 * Math.cos(angleR) * zSize;
		double angleVar = Math.abs(Math.sin(angle) / aspect);
		zVariance = Math.abs(zVariance);

		double xMin = (-xMinLegendSize - zVariance);
		double xMax = (xSize + xMaxLegendSize + (2 * xPadding) + zVariance);
		double yMin = (-yMinLegendSize - yColorLegendSize * pixelScale - angleVar);
		double yMax = (ySize + yMaxLegendSize + 2 * yPadding + yTitleSize
				* pixelScale + angleVar);

		double xOrigin = (xMin + xMax) * .5;
		double yOrigin = (yMin + yMax) * .5;
		view.xCenter = xOrigin;
		view.yCenter = yOrigin;
		view.zCenter = -zSize * .5;

		// Estimate the field of view.
		double xPadded = (xMax - xMin) * 1.06;
		double yPadded = (yMax - yMin) * 1.06;
		double padded = 0;

		// Shallow plots (zSize under 3) get 10% more room and deeper ones 10% less. The distance
		// is padded / tan(fov): if fov were 45 degrees, a padded width of 20 would put the camera
		// 20 units away.
		if (zSize < 3) {
			padded = 1.10 * Math.max(xPadded, yPadded * aspect);
		} else {
			padded = 0.90 * Math.max(xPadded, yPadded * aspect);
		}
		view.fov = View.DEFAULT_FOV;
		view.distance = padded / Math.tan(Math.PI * view.fov / 180);

	}

	public synchronized void drawChart(Channel channel, Graphics graphics) {
		if (channel == null || !buildDone)
			return;

		width = channel.getWidth();
		height = channel.getHeight();
		setViewport(channel);

		graphics.setColor(backgroundColor);
		graphics.fillRect(0, 0, width, height);

		if (validVisualization) {
			if (showGraph) {
				channel.glCallList(graphics, 0, dirty);
				if (clipXReferenceLine) {
					channel.glCallList(graphics, 9, dirty);
				}
				if (clipYReferenceLine) {
					channel.glCallList(graphics, 10, dirty);
				}

				// Depth testing is on for the markers; in 2D it goes off again and is turned back
				// on for the joins only when no area chart was drawn.
				if (depthSort) {
					channel.glEnable(4);
				}
				channel.glCallList(graphics, 3, dirty);
				if (depthSort && !(is3DScatterPlot())) {
					channel.glDisable(4);
				}
				if ((areaChart == false && depthSort)
						|| (areaChart == true && depthSort && is3DScatterPlot())) {
					channel.glEnable(4);
				}
				channel.glCallList(graphics, 4, dirty);
				channel.glCallList(graphics, 8, dirty);

				if (!clipXReferenceLine) {
					channel.glCallList(graphics, 9, dirty);
				}
				if (!clipYReferenceLine) {
					channel.glCallList(graphics, 10, dirty);
				}

				setStandardView(channel);
				if (isNoneVariable(groupVariable)) {
					channel.glCallList(graphics, 1, dirty);
				} else if (groupLegendStyle.visible) {
					channel.glCallList(graphics, 5, dirty);
					channel.setClip(groupLegendBox);
					channel.glCallList(graphics, 6, dirty);
					channel.resetClip();
				}
			} else {
				setStandardView(channel);
				if (isNoneVariable(groupVariable)) {
					channel.glCallList(graphics, 1, dirty);
				} else if (groupLegendStyle.visible) {
					channel.glCallList(graphics, 5, dirty);
					channel.setClip(groupLegendBox);
					channel.glCallList(graphics, 6, dirty);
					channel.resetClip();
				}
			}

		}
		setStandardView(channel);
		channel.glCallList(graphics, 2, dirty);
		channel.glCallList(graphics, 7, dirty);

		setFinalView(channel);

		dirty = false;
	}

	/**
	 * Widens the margins for the height axis, the column tick labels and, in 3D plots, the row
	 * labels, then lets the parent add its own space.
	 */
	protected void estimateLegendPixelSize(Channel channel) {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		FontMetrics metrics = toolkit
				.getFontMetrics(heightLegendStyle.valueStyle.createFont());
		int height = metrics.getHeight();

		blankSpacePixels = height / 2;

		int rows = data.getRowCount();
		double wline = 0.0;
		int width, columnWidth;

		FontMetrics labelMetrics = toolkit
				.getFontMetrics(heightLegendStyle.labelStyle.createFont());
		int labelMetricsHeight = labelMetrics.getHeight();
		int labelWidth = 0;
		String yLabel = data.getDisplayLabel(heightVariable);
		labelWidth = labelMetrics.stringWidth(yLabel);

		// largest height value
		for (int i = 0; i < rows; i++) {
			data.setRow(i);

			double zValue = DoubleData.valueOf(data.getString(heightVariable));
			if (zValue > wline) {
				wline = zValue;
			}
		}

		// The widest height value is estimated from its digit count: a maximum of 347 gives 3
		// digits and a sample of 999, and 0.05 gives 0.9. With no positive value the log is
		// negative infinity and the sample becomes 1.
		int wcount = (int) Math.ceil(Math.log(wline) / Math.log(10));
		if (wcount > 0) {
			wline = Math.pow(10, wcount) - 1;
		} else {
			wline = 1 - Math.pow(10, wcount);
		}

		width = metrics.stringWidth(DoubleData.toString(wline));
		columnWidth = ((3 * height) / 4) + width;

		if (heightLegendStyle.getAxisType() != 0) {
			leftLegendPixels += Math.max(columnWidth, labelWidth);

		}

		if (columnLegendStyle.getAxisType() != 0) {

			if (columnLegendStyle.getTickmarkOrientation() == 0) {
				if (columnLegendStyle.numRows == 1) {
					bottomLegendPixels += height + labelMetricsHeight
							+ (height / 2) + blankSpacePixels;
				} else
					bottomLegendPixels += (2 * height) + labelMetricsHeight
							+ (height / 2) + blankSpacePixels;
			} else if (columnLegendStyle.getTickmarkOrientation() == 1) {
				// With tick orientation 1, the column margin grows by one text line per character
				// of the longest truncated tick label.
				String[] values = data.getUniqueStrings(columnVariable);
				String[] tickMarkers = dataUser.format(columnVariable, values);
				if (tickMarkers == null)
					tickMarkers = values;
				int maxChars = columnLegendStyle.valueStyle.getMaxChars();
				int rowCount = 0;
				for (int i = 0; i < tickMarkers.length; i++) {
					String subString = tickMarkers[i].trim().substring(0,
							Math.min(maxChars, tickMarkers[i].trim().length()));
					if (subString.length() > rowCount)
						rowCount = subString.length();
				}
				bottomLegendPixels += (rowCount * height) + labelMetricsHeight + (height / 2) + blankSpacePixels;
			}

		}

		int maxWidth = 0;

		// In 3D plots, with no row label the right margin becomes the widest row value; otherwise
		// the label's width plus half a line is added.
		if (is3DScatterPlot()) {
			String rowLabel1 = data.getDisplayLabel(rowVariable);
			if (rowLabel1 == null) {
				for (int i = 0; i < rows; i++) {
					data.setRow(i);
					if (data.isValueMissing(rowVariable)) {
						maxWidth = metrics.stringWidth(missingSymbol);
					} else {
						maxWidth = metrics.stringWidth(data
								.getString(rowVariable));
					}
					if (maxWidth > rightLegendPixels) {
						rightLegendPixels = maxWidth;
					}
				}
			} else {
				TextStyle textStyle = rowLegendStyle.labelStyle;
				labelMetrics = Toolkit.getDefaultToolkit().getFontMetrics(
						textStyle.createFont());
				rightLegendPixels += labelMetrics.stringWidth(rowLabel1.trim().substring(0, Math.min(textStyle.maxChars,
						rowLabel1.trim().length())))
						+ height / 2;
			}
		}
		topLegendPixels += labelMetricsHeight + (blankSpacePixels);

		super.estimateLegendPixelSize(channel);

	}

	/**
	 * Computes each row's bubble diameter as |size| / maximumBubbleValue * bubbleSize *
	 * unitToBubble * sizeScale: 50 of 100 with defaults and sizeScale 0.4 gives 0.6. It records
	 * how far bubbles reach past the plot, and finally widens the padding to the overshoot plus
	 * twice the old padding.
	 */
	protected void generateBubbles() {
		int observations = data.getRowCount();
		bubbleSizes = new double[observations];

		for (int i = 0; i < observations; i++) {
			data.setRow(i);
			if (isSkipObservation()) {
				continue;
			}
			if (data.isValueMissing(sizeVariable)) {
				continue;
			}
			double scaleBubble = Math.abs((new Double(data
					.getString(sizeVariable)).doubleValue()));
			// A zero size is raised to 1e-8 so the bubble keeps a nonzero diameter.
			if (Math.abs(scaleBubble) == 0.0) {
				scaleBubble = 0.00000001;
			}
			double bubbleSizeScale = scaleBubble / (maximumBubbleValue)
					* bubbleSize * unitToBubble * sizeScale;
			bubbleSizes[i] = bubbleSizeScale;

			double col = columnMapper.getMappedValue(data
					.getString(columnVariable));
			double height = heightMapper.getMappedValue(data
					.getString(heightVariable));
			double row = 0;
			if (is3DScatterPlot()) {
				if (rowMapper instanceof TidyContinuousMapper) {
					double rowScale = 1.0;
					if (!(((TidyContinuousMapper) rowMapper)
							.isFixedIntervals()))
						rowScale = rowMapper.getIntervalCount() / 10.0;
					row = -rowMapper.getMappedValue(data.getString(rowVariable)) * rowScale;
				} else if (data.isValueMissing(rowVariable)) {
					row = -rowMapper.getMappedValue(missingSymbol);
				} else {
					row = -rowMapper.getMappedValue(data.getString(rowVariable));
				}

			}
			offsetAxisForBubble(new Vec3d(col + xPadding, height + yPadding,
					row - zPadding), bubbleSizeScale);
		}
		xPadding = bubbleXAxisOffset + 2 * xPadding;
		yPadding = bubbleYAxisOffset + 2 * yPadding;
		zPadding = bubbleZAxisOffset + 2 * zPadding;
	}

	public int getAbsoluteJoinSize() {
		return absoluteJoinSize;
	}

	public int getAbsoluteMarkerSize() {
		return absoluteMarkerSize;
	}

	public Color[] getFillColors() {
		return fillColors;
	}
	
	public boolean[] getFilledJoins() {
		return filledJoins;
	}


	protected double getJoinActualSize() {
		// Converts the join width from pixels to world units: 1 * 10 units / 500 pixels gives
		// 0.02.
		return joinSize * xSize / width;

	}

	public double getJoinSize() {
		return joinSize;
	}

	public int getJoinType() {
		return joinType;
	}

	protected double getMarkerActualSize() {
		// When sasGraph is set, markerSize is a fraction of the plot width; otherwise it scales
		// the current sizeScale.
		if (!(sasGraph)) {
			return markerSize * sizeScale;
		} else {
			return markerSize * xSize;
		}
	}

	protected double getMarkerActualSize(int pixels) {
		// Pixels to world units on the height axis: 20 pixels with ySize 7.5 over 300 pixels gives
		// 0.5.
		double pixelSize = pixels * ySize / ySizePixels;
		return pixelSize;
	}

	/**
	 * Display name for a marker code; unknown codes are named like the box.
	 */
	protected String getMarkerShapeString(int s) {
		String markerType_;
		switch (s) {
		case 17:
			markerType_ = new String("Simple");
			break;
		case 16:
			markerType_ = new String("Club");
			break;
		case 15:
			markerType_ = new String("Spade");
			break;
		case 14:
			markerType_ = new String("Heart");
			break;
		case 13:
			markerType_ = new String("Point");
			break;
		case 12:
			markerType_ = new String("Prism");
			break;
		case 11:
			markerType_ = new String("Pillar");
			break;
		case 10:
			markerType_ = new String("Cylinder");
			break;
		case 9:
			markerType_ = new String("Star");
			break;
		case 8:
			markerType_ = new String("Diamond");
			break;
		case 7:
			markerType_ = new String("Flag");
			break;
		case 6:
			markerType_ = new String("Square");
			break;
		case 5:
			markerType_ = new String("Pyramid");
			break;
		case 4:
			markerType_ = new String("Sphere");
			break;

		case 3:
			markerType_ = new String("Cross");
			break;
		case 2:
			markerType_ = new String("Circle");
			break;
		case 1:
			markerType_ = new String("Box");
			break;
		case 0:
			markerType_ = new String("No shape");
			break;
		default:
			markerType_ = new String("Box");
			break;
		}
		return markerType_;
	}

	public double getMarkerSize() {
		return markerSize;
	}

	public int getMarkerType() {
		return markerType;
	}

	public double getNeedleEndValue() {
		return needleEndValue;
	}

	protected double getObliqueXOffset() {
		// Horizontal shift of the oblique projection: the marker size times sin 45 degrees times
		// the depth.
		return getMarkerActualSize() * Math.sin(Math.PI / 4) * zSize;
	}

	public boolean[] getSplineSorts() {
		return splineSorts;
	}

	public boolean isAbsoluteSize() {
		return absoluteSize;
	}

	public boolean isSkipMissingValue() {
		return skipMissingValue;
	}

	// grow the axis offsets so that the bubble fits into the plot area
	protected void offsetAxisForBubble(Vec3d pt, double markSize) {
		// Works with the radius; each axis keeps its largest overshoot beyond the padded extent or
		// below 0. With xSize 10 and xPadding 0.3 the extent is 10.6, so a bubble at x 10.4 with
		// radius 0.5 gives an x offset of 0.3.
		markSize /= 2.0;
		if (is3DScatterPlot()) {
			if ((-pt.z) + markSize > zSize + zPadding * 2) {
				double zpoint = (pt.z + markSize) - (zSize + zPadding * 2);
				if (( zpoint) > bubbleZAxisOffset) {
					bubbleZAxisOffset = (zpoint);
				}
			} else if ((-pt.z) - markSize < 0) {
				double zpoint = markSize - pt.z;
				if (zpoint > bubbleZAxisOffset) {
					bubbleZAxisOffset = zpoint;
				}
			}
		}
		if (pt.x + markSize > xSize + xPadding * 2) {
			double xpoint = (pt.x + markSize) - (xSize + xPadding * 2);

			if ((xpoint) > bubbleXAxisOffset) {
				bubbleXAxisOffset = xpoint;
			}
		} else if (pt.x - markSize < 0) {
			double xpoint = markSize - pt.x;
			if (xpoint > bubbleXAxisOffset) {
				bubbleXAxisOffset = xpoint;
			}
		}

		if (pt.y + markSize > ySize + yPadding * 2) {
			double ypoint = (pt.y + markSize) - (ySize + yPadding * 2);
			if ((ypoint) > bubbleYAxisOffset) {
				bubbleYAxisOffset = (ypoint);
			}
		} else if (pt.y - markSize < 0) {
			double ypoint = markSize - pt.y;
			if (ypoint > bubbleYAxisOffset) {
				bubbleYAxisOffset = ypoint;
			}
		}
	}

	/**
	 * Turns a picked point's record (the layout built in addObservations) into label and
	 * formatted-value pairs. A color label takes precedence over a group label in slot 2, and the
	 * size value moves from record slot 8 to slot 4. It also stores the picked values for later
	 * queries.
	 */
	protected void parseProbeInfo(String[] values, String[] valueLabels,
			String[] formattedValues) {

		if (rowLabel != null) {
			valueLabels[0] = rowLabel;
			formattedValues[0] = dataUser.format(rowVariable, values[0]);
		}
		if (columnLabel != null) {
			valueLabels[1] = columnLabel;
			formattedValues[1] = dataUser.format(columnVariable, values[1]);
		}
		if (colorLabel != null) {
			valueLabels[2] = colorLabel;
			formattedValues[2] = dataUser.format(colorVariable, values[2]);
		} else if (groupLabel != null) {
			valueLabels[2] = groupLabel;
			formattedValues[2] = dataUser.format(groupVariable, values[2]);
		}
		if (heightLabel != null) {
			valueLabels[3] = heightLabel;
			formattedValues[3] = dataUser.format(heightVariable, values[3]);
		}

		if (!(isNoneVariable(sizeVariable))) {
			valueLabels[4] = bubbleLabel;
			formattedValues[4] = dataUser.format(sizeVariable, values[8]);
		}
		clickedRow = values[0];
		clickedColumn = values[1];
		clickedHeight = values[3];
		if (colorLabel != null) {
			clickedColor = values[2];
		} else {
			clickedGroup = values[2];
		}
	}

	// splits the line at missing points when remove is set
	protected Vec3d[][] processThickLine(Vec3d[] savedVectors, boolean remove) {
		// Each NaN point starts a new run, so the run count is one more than the NaN count, and
		// the width is the longest run, with null slots counting toward it. For example [a, b,
		// NaN, c] gives [[a, b], [c, null]]. Without remove, the single run is the given array
		// itself.
		Vec3d[][] splitVectors = null;
		if (remove) {
			int index = 1;
			int count = 0;
			int max = 0;
			for (int i = 0; i < savedVectors.length; i++) {
				if (savedVectors[i] != null
						&& (new Double(savedVectors[i].y).isNaN()
								|| new Double(savedVectors[i].x).isNaN())) {
					index++;
					max = Math.max(max, count);
					count = 0;
				} else {
					count++;
				}
			}
			splitVectors = new Vec3d[index][Math.max(max, count)];
			int j = 0;
			int k = 0;
			for (int i = 0; i < savedVectors.length; i++) {
				if (savedVectors[i] == null)
					continue;
				if (new Double(savedVectors[i].y).isNaN()
						|| new Double(savedVectors[i].x).isNaN()) {
					j++;
					k = 0;
					continue;
				}
				splitVectors[j][k] = savedVectors[i];
				k++;
			}
			return splitVectors;
		}
		splitVectors = new Vec3d[1][savedVectors.length];
		splitVectors[0] = savedVectors;
		return splitVectors;
	}

	protected void resetClickedItems() {
		clickedRow = null;
		clickedColumn = null;
		clickedHeight = null;
		clickedColor = null;
		clickedGroup = null;
	}

	public void setAbsoluteJoinSize(int thickness) {
		absoluteJoinSize = thickness;
	}

	public void setAbsoluteMarkerSize(int pixelSize) {
		absoluteMarkerSize = pixelSize;
	}

	public void setAbsoluteSize(boolean flag) {
		absoluteSize = flag;
	}

	public void setBubble(boolean flag) {
		isBubble = flag;
	}

	public void setBubbleLabel(String label) {
		bubbleLabel = label;
	}

	/**
	 * Accepts Double or Integer values; zero becomes 1.0. Any other type turns bubble mode off and
	 * returns, leaving the minimum unchanged if the maximum failed. The maximum is raised to the
	 * minimum's magnitude: max 10 and min -25 give 25.
	 */
	public void setBubbleScale(Object maximum, Object minimum) {
		if (maximum instanceof Double && ((Double) maximum).doubleValue() != 0) {
			this.maximumBubbleValue = ((Double) maximum).doubleValue();
		} else if (maximum instanceof Integer
				&& ((Integer) maximum).doubleValue() != 0) {
			this.maximumBubbleValue = ((Integer) maximum).doubleValue();
		} else if (maximum instanceof Integer || maximum instanceof Double) {
			this.maximumBubbleValue = 1.0;
		} else {
			this.setBubble(false);
			return;
		}

		if (minimum instanceof Double && ((Double) minimum).doubleValue() != 0) {
			this.minimumBubbleValue = ((Double) minimum).doubleValue();
		} else if (minimum instanceof Integer
				&& ((Integer) minimum).doubleValue() != 0) {
			this.minimumBubbleValue = ((Integer) minimum).doubleValue();
		} else if (minimum instanceof Integer || minimum instanceof Double) {
			this.minimumBubbleValue = 1.0;
		} else {
			this.setBubble(false);
			return;
		}

		if (Math.abs(minimumBubbleValue) > maximumBubbleValue) {
			maximumBubbleValue = Math.abs(minimumBubbleValue);
		}
	}

	/**
	 * Same rules as the minimum half of setBubbleScale, without adjusting the maximum.
	 */
	public void setBubbleScaleMin(Object minimum) {
		if (minimum instanceof Double && ((Double) minimum).doubleValue() != 0) {
			this.minimumBubbleValue = ((Double) minimum).doubleValue();
		} else if (minimum instanceof Integer
				&& ((Integer) minimum).doubleValue() != 0) {
			this.minimumBubbleValue = ((Integer) minimum).doubleValue();
		} else if (minimum instanceof Integer || minimum instanceof Double) {
			this.minimumBubbleValue = 1.0;
		} else {
			this.setBubble(false);
			return;
		}

	}

	public void setBubbleSize(double bubbleSize) {
		this.bubbleSize = bubbleSize;
	}

	public void setFillColors(Color[] fillColors) {
		this.fillColors = fillColors;
	}
	
	public void setFilledJoins(boolean[] fj) {
		this.filledJoins = fj;
	}

	protected void setFinalView(Channel channel) {
		// Applies the data projection and viewpoint, then clears standardView so the next
		// setStandardView call sets up pixel space again.
		setProjection(channel);
		setInitialViewpoint(channel);
		standardView = false;
	}

	public void setJoinSize(double joinSize) {
		this.joinSize = joinSize;
	}

	public void setJoinType(int type) {
		// Out-of-range codes are ignored without any notice.
		if (type < NONE_JOIN_TYPE || type >= NUM_JOIN_TYPES) {
			return;
		}
		joinType = type;
	}

	public void setMarkerSize(double markerSize) {
		this.markerSize = markerSize;
		// Marks the size as user-set, so relative sizing uses it instead of the 4% default.
		userSetMarkerSize = true;
	}

	public void setMarkerType(int type) {
		if (type < NONE_MARKER_TYPE || type >= NUM_MARKER_TYPES) {
			return;
		}
		this.markerType = type;
	}

	public void setNeedleEndValue(double value) {
		// store user defined needle end value
		needleEndValue = value;

		// The flag makes addObservations keep this value instead of resetting it to 0.
		userDefinedNeedleEnd = true;
	}

	/**
	 * A null label set is rejected with false and changes nothing; otherwise labels become
	 * visible.
	 */
	public boolean setPointLabels(PointLabel pl) {
		if (pl == null) {
			return false;
		}
		pointLabels = pl;
		LabelsVisible = true;
		return true;
	}

	/**
	 * Nothing is set for an invalid visualization. Depth 2 uses the perspective from computeView;
	 * depth 0 uses an orthographic box around plot, legends and bubble offsets with 5% horizontal
	 * and 3% vertical borders (a 20-unit width gets 1 unit each side). Other depths use a
	 * 45-degree oblique box that puts 20% of the oblique depth behind and 80% in front.
	 */
	protected void setProjection(Channel channel) {
		if (!(validVisualization)) {

			return;
		}

		if (depth == 2) {
			// perspective in 3D
			computeView(channel);
			channel.gluPerspective(view.fov, view.aspect,
					View.MIN_DISTANCE, View.MAX_DISTANCE);
			return;
		}

		double obX = 0;
		double vOb = 0;
		double hOb = 0;
		double obY = 0;
		double obXmin = 0;
		double obYmin = 0;
		double dxborder = 0;
		double dyborder = 0;

		double pixelScale = ySize / ySizePixels;

		obXmin = -xMinLegendSize;
		obX = xSize + xMaxLegendSize + (0.1f)
				+ (2 * xPadding) + (2 * bubbleXAxisOffset);
		obYmin = -yMinLegendSize - yColorLegendSize * pixelScale;
		obY = ySize + yMaxLegendSize + yTitleSize * pixelScale + 2 * yPadding
				+ (2 * bubbleYAxisOffset);
		vOb = obY - obYmin;
		hOb = obX - obXmin;
		dxborder = hOb * .05;
		dyborder = vOb * .03;
		if (depth == 0) {
			channel.glOrtho(obXmin - dxborder, obX + dxborder, obYmin
					- dyborder, obY + dyborder,
					-1000.0, 1000.0);
		} else {
			double obliqueScale = Math.sin(Math.PI / 4) * sizeScale;
			double backShare = 0.2;
			double xBorder = 0.05 * (obX + obliqueScale * zSize * 0.5 - obXmin);
			double yBorder = 0.04 * (obY + obliqueScale * zSize * 0.5 - obYmin);
			double zModSize = obliqueScale * zSize;
			channel.glOblique(obXmin - xBorder - zModSize * backShare,
					obX + xBorder + zModSize * (1.0 - backShare),
					obYmin - yBorder - zModSize * backShare,
					obY + yBorder + zModSize * (1.0 - backShare),
					-100.0, 100.0, obliqueScale, 45.0);
		}
	}

	public void setSizeVariable(Variable newVar) {
		sizeVariable = newVar;
	}

	public void setSkipMissingValue(boolean skip) {
		skipMissingValue = skip;
	}

	public void setSplineSorts(boolean[] test) {
		splineSorts = test;
	}

	/**
	 * Sets up pixel space for the legends and overlays; the standardView flag keeps this from
	 * repeating until setFinalView clears it.
	 */
	protected void setStandardView(Channel channel) {
		if (standardView)
			return;

		if (depth == 0) {
			channel.glOrtho(0.0, width - leftMargin - rightMargin, 0.0,
					height - topMargin - bottomMargin, -width, 0.5);
		} else {
			channel.glOblique(0.0, width - leftMargin - rightMargin, 0.0, height
					- topMargin - bottomMargin, -width, 0.5, 0.5, 45.0);
		}

		channel.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0);
		standardView = true;

	}

	/**
	 * Same replay as drawChart but onto the channel's own buffer, which is cleared or, when
	 * transparent, copied from buffer 2. The group legend is also drawn when an Overlay shows its
	 * second plot's legend, and the result is pushed to the Graphics at the end.
	 */
	public synchronized void showChart(Channel channel, Graphics g) {
		if (channel == null || !buildDone)
			return;

		if (!transparent) {
			channel.clearBGC();
		} else {
			channel.copyBuffer(2);
		}

		if (validVisualization) {
			if (showGraph) {
				channel.glCallList(0, dirty);
				if (clipXReferenceLine) {
					channel.glCallList(9, dirty);
				}
				if (clipYReferenceLine) {
					channel.glCallList(10, dirty);
				}

				if ((areaChart == false && depthSort)
						|| (areaChart == true && depthSort && is3DScatterPlot())) {
					channel.glEnable(4);
				}

				if (depthSort)
					channel.glEnable(4);
				channel.glCallList(3, dirty);
				if (depthSort && !(is3DScatterPlot())) {
					channel.glDisable(4);
				}
				// Capability 1 is off only while the join list is replayed.
				channel.glDisable(1);
				channel.glCallList(4, dirty);
				channel.glEnable(1);
				channel.glCallList(8, dirty);
				if (!clipXReferenceLine) {
					channel.glCallList(9, dirty);
				}
				if (!clipYReferenceLine) {
					channel.glCallList(10, dirty);
				}

				setStandardView(channel);
				if (isNoneVariable(groupVariable)) {
					channel.glCallList(1, dirty);
				} else if (groupLegendStyle.visible
						|| this instanceof Overlay
						&& ((Overlay) this).groupLegendStylePlot2.visible) {
					channel.glCallList(5, dirty);
					channel.setClip(groupLegendBox);
					channel.glCallList(6, dirty);
					channel.resetClip();
				}
			}

			else {
				setStandardView(channel);
				if (isNoneVariable(groupVariable)) {
					channel.glCallList(1, dirty);
				} else if (groupLegendStyle.visible) {
					channel.glCallList(5, dirty);
					channel.setClip(groupLegendBox);
					channel.glCallList(6, dirty);
					channel.resetClip();
				}
			}
		}

		setStandardView(channel);
		channel.glCallList(2, dirty);
		channel.glCallList(7, dirty);

		setFinalView(channel);
		dirty = false;
		channel.glRefresh(g);
	}
}
