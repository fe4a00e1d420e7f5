package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.jxd.Channel;
import com.ralnoro.graphics.util.ods.collections.DoubleCompare;
import com.ralnoro.graphics.util.ods.collections.HeapSort;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.StringCompare;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * The Pie class creates pie and donut charts, 
 * both exploded and unexploded, with two-dimensional and three-dimensional styles.
 * @sasxref com.ralnoro.graphics.util.ods.visualize.PolarLegendStyle
 * @sasxref com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle
 */
public class Pie extends Visualization implements Serializable {
    static final long serialVersionUID = 6812163990557457910L;
    /**
     * The default donut size as a percentage.
     */
    public final static double DEFAULT_DONUT_SIZE = 25.0;

    /**
     * Sets the distance an exploded slice moves outward from the pie, as a fraction of the radius.
     */
    public final static double EXPLODE_PCT = 0.22;

    /**
     * Represents a constant used for specifying a label containing weight values only.
     */
    final public static int LABEL_WEIGHT_ONLY = 0;
    /**
     * Represents a constant used for specifying a label containing category values only.
     */
    final public static int LABEL_SECTOR_ONLY = 3;
    /**
     * Represents a constant used for specifying a label containing category and weight values.
     */
    final public static int LABEL_WEIGHT_SECTOR = 0;
    /**
     * Represents a constant used for specifying an outside label with a tick mark.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setSliceLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setWeightLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setPercentLabelType
     */
    final public static int LABEL_ARROW = 0;
    /**
     * Represents a constant used for specifying an outside label.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setSliceLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setWeightLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setPercentLabelType
     */
    final public static int LABEL_OUTSIDE = 1;
    /**
     * Represents a constant used for specifying an inside label.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setSliceLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setWeightLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setPercentLabelType
     */
    final public static int LABEL_INSIDE = 2;
    /**
     * Represents a constant used for specifying no label.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setSliceLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setWeightLabelType
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setPercentLabelType
     */
    final public static int LABEL_NONE = 3;
    /**
     * Does not slice off small categories.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setOtherMode
     */
    public final static int OTHER_NONE = 0;
    /**
     * Slices off categories that are less than a given percentage of the whole pie.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setOtherMode
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setOtherPercentThreshold
     */
    public final static int OTHER_PERCENT_THRESHOLD = 1;
    /**
     * Slices off categories beyond a given limit. The limit, with default = 8, can be set.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setOtherMode
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setMaximumSlices
     */
    public final static int OTHER_MAXIMUM_SLICES = 2;
    /**
     * When the values of the category variable are sorted by their internal ordering. 
     * This is the default case.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setSortByStatistic
     */
    public final static int SORT_NOT_BY_STATISTIC = 0;
    /**
     * When the values of the category variable are sorted by increasing value of the
     * summary statistic.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setSortByStatistic
     */
    public final static int SORT_ASCENDING_STATISTIC = 1;
    /**
     * When the values of the category variable are sorted by the decreasing value of the
     * summary statistic.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setSortByStatistic
     */
    public final static int SORT_DESCENDING_STATISTIC = 2;
    protected String donutLabel;
    protected boolean donutStyle = false;
    /**
     * Hole diameter as a percentage of the pie. Dividing by 100 gives the inner radius ratio, so
     * 25 gives 0.25.
     */
    protected double donutSize = 25.0;
    /**
     * Side height as a fraction of the radius: 0.1 with a radius of 5 gives 0.5 units.
     */
    protected double pieHeight = 0.1;
    private boolean uniformSideColor = true;
    protected IndependentVariable groupVariable;
    protected transient Mapper groupMapper;
    protected IndependentVariable sectorVariable;
    protected DiscreteColorLegendStyle sectorLegendStyle;
    protected transient DiscreteColorMapper sectorMapper;
    protected transient DiscreteColorLegend sectorLegend;
    protected transient Rectangle sectorLegendBox;
    protected transient boolean sectorLegendScroll;
    protected DependentVariable weightVariable;
    protected PolarLegendStyle weightLegendStyle;
    protected transient PolarLegend outsideLegend;
    protected transient PolarLegend insideLegend;
    protected transient ContinuousMapper weightMapper;
    protected boolean clockwise;
    /**
     * In OTHER_MAXIMUM_SLICES mode, maxSlices - 1 rows keep slices and one other slice takes the
     * rest.
     */
    private int maxSlices = 8;
    private int otherMode;
    private String otherLabel;
    private double otherThreshold;
    private Color[] sideColor;
    private double specularComponent;
    private boolean matchColor;
    private int sliceLabelType;
    private int weightLabelType;
    private int percentLabelType;
    private int sortByStatistic;
    /**
     * Sum of the weights of valid rows, set by initializeMappers.
     */
    private transient double totalWeight;
    private transient double radius;
    /**
     * Data row for each slot position: index[k] is the row at position k. invisible and explode
     * run parallel to it.
     */
    private transient int[] index;
    private transient boolean[] invisible;
    private transient boolean[] explode;
    private transient String[] idValues;
    private transient String[] formattedIds;
    private transient String[] groupIds;
    private transient String[] groupFormattedIds;
    private transient String[] outsideValues;
    private transient String[] insideValues;
    private transient Color[] outsideColors;
    /**
     * Element 0 is the mapped start angle. Element m + 1 is slot m's span, or its middle angle for
     * grouped data.
     */
    private transient double[] weightValues;
    private transient String[] weightString;
    private transient Vector invisibleSlices;
    private transient Vector explodeSlices;
    protected Class invisibleType;
    protected Class explodeType;
    /**
     * Indexed by group and category; null where no row contributes.
     */
    protected transient DataCell[][] cells;
    protected transient short[][] cellRow;
    protected transient double[] groupWeight;
    protected int across;
    protected int down;
    protected boolean groupHeading;
    private transient int groupRows;
    private transient int groupCols;
    private transient int curRow;
    private transient int curCol;
    private transient double coordLeft;
    private transient double coordRight;
    private transient double coordBottom;
    private transient double coordTop;
    private static final double PIBY2 = Math.PI / 2;
    private static final double TWOPI = 2 * Math.PI;
    protected transient String clickedSector;
    protected transient String clickedWeight;
    protected transient String sectorLabel;
    protected transient String weightLabel;
    /**
     * Set when addObservations finishes; separate from buildDone.
     */
    private transient boolean build_done = false;
    private transient double specularMax;
    private transient double specularMin;
    /**
     * Angular step inside the specular band.
     */
    private transient double specularIncr;
    /**
     * Coarse angular step between ring vertices.
     */
    private transient double incAngle;
    /**
     * Outer ring points: position 0 at angle 0, then decreasing angles.
     */
    private transient double[] xVertices;
    private transient double[] zVertices;
    private transient boolean makeOther;
    /**
     * Number of slots to draw, counting the other slice.
     */
    private transient int numValidRows;
    /**
     * One entry per data row: true when the row can be drawn.
     */
    private transient boolean[] validRows;
    private transient double adjustedLegendWidth;
    private transient int estimatedLegendHeight;
    private transient int titleHeight;
    private transient int footnoteHeight;
    private transient double sectorLegendHeight;
    private int numGroups = 1;
    private int numMids = 1;
    /**
     * Looked up on first use through classForName and then cached.
     */
    static Class doubleClass;
    static Class stringClass;

    /**
     * Creates a Pie chart object.
     * @wrapperinfo Pie()
    */
    public Pie() {
	this(null);
    }

    /**
     * Creates a Pie chart object with the chart name supplied as input.
     * @wrapperinfo Pie(String name)
     * @param name
     *   The name of the chart.
    */
    public Pie(String name) {
	super(name);

	groupVariable = new IndependentVariable();
	sectorVariable = new IndependentVariable();
	sectorLegendStyle = new DiscreteColorLegendStyle();
	// With position 3, addSectorLegends adds the legend height to yColorLegendSize; position 4
	// turns the sector legend off.
	sectorLegendStyle.position = 3;
	// Palette taken from the scheme for mappers built with explicit colours.
	mapColors = DiscreteColorMapper.getMappedColors(
		    sectorLegendStyle.getColorScheme());
	
	weightVariable = new DependentVariable();
	weightLegendStyle = new PolarLegendStyle();

	this.clockwise = true;

	otherMode = Pie.OTHER_PERCENT_THRESHOLD;
	// This default has no trailing blank, unlike labels passed to setOtherLabel.
	otherLabel = "Other";
	// 4% of the total weight.
	otherThreshold = 0.04;

	across = 0;
	down = 0;
	groupHeading = true;
	sortByStatistic = Pie.SORT_NOT_BY_STATISTIC;
	build_done = false;
	// Band bounds in radians. createVertices and setDirectionalLights reset them to these same
	// values.
	specularMax = 1.2217304763960306;
	specularMin = 0.8726646259971648;
	sideColor = new Color[2];
	sideColor[0] = Color.green;
	sideColor[1] = new Color(.4f, .5f, .6f);
	specularComponent = 0;
	matchColor = false;
	sliceLabelType = Pie.LABEL_NONE;
	weightLabelType = Pie.LABEL_WEIGHT_ONLY;
	percentLabelType = Pie.LABEL_NONE;
	// Overrides the field initializer, so by default each sector's own colour is used on the side.
	uniformSideColor = false;

    }

    protected void addColorLegendLabels(Channel gl) {
	if (sectorLegend != null) {
	    sectorLegend.addLabelsBox(gl);
	}
    }


    /**
     * Position 4 turns the sector legend off. The scroll flag is cleared so isRegionPicked does
     * not test a stale box.
     */
    protected void addColorLegends(Channel gl) {
	boolean sectorLegendOn;
	sectorLegendOn = sectorLegendStyle.getVisible();

	if (sectorLegendStyle.position != 4 && sectorLegendOn) {
	    gl.glDisable(3);
	    addSectorLegends(gl);
	    gl.glEnable(3);
	} else {
	    sectorLegendScroll = false;
	}
    }

    protected void addLegends(Channel gl) {
	gl.glColor(sectorLegendStyle.labelStyle.color);
	gl.glSelect2DFont(sectorLegendStyle.valueStyle.createFont());
	gl.glTextAlign(1, 1);
	// The donut label is drawn at the centre of the pie.
	gl.gl2DText(donutLabel, 0.0, 0.0, 0.0);
	gl.glSelect2DFont(sectorLegendStyle.valueStyle.createFont());
	verticalSpaceSize = gl.glGetTextHeight() / 2.0;
	blankSpaceSize = (float) gl.glGetTextWidth(" ");
	xMinLegendSize = 0;
	xMaxLegendSize = 0;
	yMinLegendSize = 0;
	yMaxLegendSize = 0;
	// Matches the 0.8 squeeze the pie gets at depth 1, so the labels line up with the slices.
	if (this.depth == 1) {
	    gl.glPushMatrix();
	    gl.glScale(1.0, 0.8, 0.8);
	}
	addPolarLegends(gl);
	
	if (this.depth == 1) {
	    gl.glPopMatrix();
	}
    }


    /**
     * Builds the geometry for an ungrouped pie; grouped data goes to addObservationsGrouped.
     * Matrices are pushed for multi-line labels, then for exploded slices, then for depth 1, and
     * popped in reverse order at the end. These pairs must stay matched.
     */
    protected void addObservations(Channel gl) {
	numGroups = groupMapper.getIntervalCount();
	numMids = sectorMapper.getIntervalCount();
	double sectorStart;
	double sectorEnd;
	int statistic;
	int pickIndex;
	int m;

	if (numGroups > 1) {
	    addObservationsGrouped(gl);
	    return;
	}
	
	// Slot arrays and labels must exist before label lines are counted and legend space is
	// estimated.
	computeValues(gl);

	int numLines = 0;
	boolean exploded = false;

	// Each extra line in the first outside label shrinks the pie by a tenth, so three lines give a
	// scale of 0.8.
	if (outsideValues[0] != null) {
	    numLines = 1;
	    
	    for (int i = 0; i < outsideValues[0].length(); i++) {
		if (outsideValues[0].charAt(i) == '\n') {
		    numLines++;
		}
	    }
	}

	String[] labEvent;
	int m3;

	// Any exploded slice shrinks the whole pie to 0.85, leaving room for slices pushed outward by
	// EXPLODE_PCT.
	for (int i = 0; i < data.getRowCount(); i++) {
	    if (explode[i]) {
		exploded = true;
		break;
	    }
	}
	if (numLines > 1) {
	    gl.glPushMatrix();
	    double ratio1;
	    ratio1 = 1 - ((numLines - 1) * .1);
	    gl.glScale(ratio1, ratio1, ratio1);
	}
	if (exploded) {
	    gl.glPushMatrix();
	    gl.glScale(0.85, 0.85, 0.85);
	}

	// Needs outsideValues from computeValues. It sets xSizePixels and ySizePixels, which incAngle
	// uses below.
	estimateLegendPixelSize(gl);

	NumberFormat percentFmt;
	percentFmt = NumberFormat.getPercentInstance(Locale.getDefault());
	percentFmt.setMaximumFractionDigits(2);

	statistic = weightVariable.getStatistic();
	boolean percent;
	// When percent is set, the weight text itself is shown with %, so element 6 of the pick record
	// stays null.
	percent = (statistic == 4 || statistic == 6 || statistic == 8 || statistic == 10);

	int numSectors;
	numSectors = numValidRows;
	int drawCount;
	drawCount = numSectors;
	
	int polygonMode;
	polygonMode = gl.getPolygonMode();
	// When forced, more than thresholdSize slices switch the polygon mode and suppress the weight
	// legend. The saved mode is restored at the end.
	if (forceSimpleGeometry && numSectors > thresholdSize) {
	    simpleGeometry = true;
	    gl.glPolygonMode(2);
	} else {
	    simpleGeometry = false;
	}

	// The coarse step divides a full turn by the smaller plot side in pixels, reduced by a factor
	// of 4 per resolution level, but never into fewer than 144 steps. At 640 pixels, resolution 0
	// gives 640 steps, resolution 1 gives 160 and resolution 2 falls back to 144.
	incAngle = TWOPI / Math.max(
		144,
		Math.min(xSizePixels, ySizePixels)
			/ (int) Math.pow(4.0, resolution));

	// The model radius is always 5; the projection scales it to the window.
	xSize = 5;
	radius = xSize;

	zSize = xSize;

	double ySizeHoldVal;
	// Height of the top face, used as the y of the label tags.
	ySizeHoldVal = pieHeight * radius;

	ySize = xSize;

	// Depth 1, which setProjection draws obliquely, squeezes y and z to 0.8. Tag z values are
	// squeezed the same way below.
	if (depth == 1) {
	    ySize = ySize * 0.8;
	    zSize = zSize * 0.8;
	    ySizeHoldVal = ySizeHoldVal * 0.8;
	    gl.glPushMatrix();
	    gl.glScale(1.0, 0.8, 0.8);
	}
	// The vertex ring depends on incAngle and radius, so it must come after both.
	createVertices();
	setDirectionalLights(gl);
	
	// With one side colour the side band is drawn once here; otherwise sectorGeom draws each
	// sector's own outer wall.
	if (uniformSideColor)
	    drawSides(gl);
	
	sectorStart = weightValues[0];
	sectorEnd = sectorStart;
	m3 = 0;
	// Each slice's pick record holds [0] the id and [1] the weight text. [2] is the marker "CTAG",
	// [3..5] a tag point halfway out along the middle angle, and [6] the percent text or null.
	// parseProbeInfo and getPickedSectorValues read this layout.
	labEvent = new String[7];
	// Counter-clockwise, the other slice sits in slot 0 and is drawn first, never exploded; m3
	// starts the loop after it.
	if (clockwise == false && makeOther == true) {
	    m = 0;
	    labEvent[0] = idValues[m];
	    labEvent[1] = weightString[m];
	    sectorEnd += weightValues[m + 1];
	    double ctagx1;
	    double ctagz1;
	    // For a start of 0 and an end of π/2 the middle is π/4, so x = cos(π/4) * 5 * 0.5, about
	    // 1.77.
	    ctagx1 = Math.cos((sectorStart + sectorEnd) / 2.0) * radius * 0.5;
	    ctagz1 = Math.sin((sectorStart + sectorEnd) / 2.0) * radius * 0.5;
	    if (depth == 1) 
		ctagz1 = ctagz1 * 0.8;
	    
	    labEvent[2] = "CTAG";
	    labEvent[3] = DoubleData.toString(ctagx1);
	    labEvent[4] = DoubleData.toString(ySizeHoldVal);
	    labEvent[5] = DoubleData.toString(ctagz1);
	    // Share of a full turn: a span of π/2 gives 25%.
	    if (percent == false)
		labEvent[6] = percentFmt.format(weightValues[m + 1] / TWOPI);
	    gl.glPushName(labEvent);
	    sectorGeom(gl, sectorStart, sectorEnd, sectorMapper
		    .getMappedRGBColor(idValues[m]));
	    gl.glPopName();	
	    sectorStart = sectorEnd;
	    m3 = 1;
	    
	} else if (makeOther == true) {
	    // Clockwise, the other slice is the last slot and is drawn after the loop, so the loop
	    // stops one short.
	    drawCount = numSectors - 1;
	}
	for (int m1 = m3; m1 < drawCount; m1++) {
	    // A zero-weight slot gets no pick name and takes no angle.
	    if (weightValues[m1 + 1] == 0) {
		continue;
	    }
	    sectorEnd += weightValues[m1 + 1];
	    pickIndex = index[m1] + 1;
	    labEvent = new String[7];
	    labEvent[0] = idValues[m1];
	    labEvent[1] = weightString[m1];
	    double ctagx1;
	    double ctagz1;
	    ctagx1 = Math.cos((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
	    ctagz1 = Math.sin((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
	    if (depth == 1) 
		ctagz1 = ctagz1 * 0.8;	    
	    labEvent[2] = "CTAG";
	    labEvent[3] = DoubleData.toString(ctagx1);
	    labEvent[4] = DoubleData.toString(ySizeHoldVal);
	    labEvent[5] = DoubleData.toString(ctagz1);
	    if (percent == false)
		labEvent[6] = percentFmt.format(weightValues[m1 + 1] / TWOPI);
	    gl.glPushName(labEvent);
	    // A slot never filled still pushes a pick name but draws nothing. An invisible slice keeps
	    // its angle, which leaves a gap.
	    if (idValues[m1] != null) {
		Color mapSectorColor;
		mapSectorColor = sectorMapper.getMappedRGBColor(idValues[m1]);
		if (invisible[m1] != true)
		    sectorGeom(gl, sectorStart, sectorEnd, mapSectorColor,
			    explode[m1]);
	    }
	    gl.glPopName();
	    sectorStart = sectorEnd;
	}
	// Draws the clockwise other slice held back from the loop.
	if (numSectors != drawCount) {
	    m = drawCount;
	    labEvent = new String[7];
	    labEvent[0] = idValues[m];
	    labEvent[1] = weightString[m];
	    sectorEnd += weightValues[m + 1];
	    double ctagx1;
	    double ctagz1;
	    ctagx1 = Math.cos((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
	    ctagz1 = Math.sin((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
	    if (depth == 1) 
		ctagz1 = ctagz1 * 0.8;

	    labEvent[2] = "CTAG";
	    labEvent[3] = DoubleData.toString(ctagx1);
	    labEvent[4] = DoubleData.toString(ySizeHoldVal);
	    labEvent[5] = DoubleData.toString(ctagz1);
	    if (percent == false)
		labEvent[6] = percentFmt.format(weightValues[m + 1] / TWOPI);
	    
	    gl.glPushName(labEvent);
	    sectorGeom(gl, sectorStart, sectorEnd, sectorMapper
		    .getMappedRGBColor(idValues[m]));
	    gl.glPopName();
	}

	if (depth == 1) {
	    gl.glPopMatrix();
	}
	if (exploded) {
	    gl.glPopMatrix();
	}

	if (numLines > 1) {
	    gl.glPopMatrix();
	}

	// Marks the geometry as built; initializeChannel does nothing until this is set.
	build_done = true;
	if (simpleGeometry) {
	    gl.glPolygonMode(polygonMode);
	}
    }


    /**
     * Draws one small pie per group in a grid. Only addObservations calls this, and only with
     * numGroups > 1, so the pushes guarded by numGroups > 1 in the loop always meet the unguarded
     * pops at its end.
     */
    protected void addObservationsGrouped(Channel gl) {
	double sectorStart;
	double sectorEnd;
	int statistic;
	int pickIndex;
	int k;

	// cells must exist before computeValuesGrouped reads them.
	makeObservations();
	computeValues(gl);

	int numLines = 0;
	boolean exploded = false;
	
	if (outsideValues[0] != null) {
	    numLines = 1;
	    
	    for (int i = 0; i < outsideValues[0].length(); i++) {
		if (outsideValues[0].charAt(i) == '\n') {
		    numLines++;
		}
	    }
	}

	String[] labEvent;

	for (int i = 0; i < data.getRowCount(); i++) {
	    if (explode[i]) {
		exploded = true;
		break;
	    }
	}
	estimateLegendPixelSize(gl);

	NumberFormat percentFmt;
	percentFmt = NumberFormat.getPercentInstance(Locale.getDefault());
	percentFmt.setMaximumFractionDigits(2);

	statistic = weightVariable.getStatistic();
	boolean percent;
	percent = (statistic == 4 || statistic == 6 || statistic == 8 || statistic == 10);

	int numSectors;
	numSectors = numValidRows;
	int drawCount;
	drawCount = numSectors;
	
	int polygonMode;
	polygonMode = gl.getPolygonMode();
	if (forceSimpleGeometry && numSectors > thresholdSize) {
	    simpleGeometry = true;
	    gl.glPolygonMode(2);
	} else {
	    simpleGeometry = false;
	}

	incAngle = TWOPI / Math.max(
		144,
		Math.min(xSizePixels, ySizePixels)
			/ (int) Math.pow(4.0, resolution));

	xSize = 5;
	radius = xSize;

	zSize = xSize;

	double ySizeHoldVal;
	ySizeHoldVal = pieHeight * radius;

	ySize = xSize;

	if (depth == 1) {
	    ySize = ySize * 0.8;
	    zSize = zSize * 0.8;
	    ySizeHoldVal = ySizeHoldVal * 0.8;
	    gl.glPushMatrix();
	    gl.glScale(1.0, 0.8, 0.8);
	}

	// Extents come first because the grid cell size is derived from them.
	calcExtents();
	
	double coordWidth;
	double coordHeight;
	double legendSpace;

	// The radius is 0.75 of the smaller grid cell side. With coordRight 10, coordTop 8, 3 columns
	// and 2 rows, cells are 6.67 by 8 and the radius is 5.
	if (numGroups > 1) {
	    calcGroups();
	    legendSpace = (depth == 0) ? .75 : .75;
	    coordWidth = (coordRight * 2) / groupCols;
	    coordHeight = (coordTop * 2) / groupRows;
	    if (coordWidth > coordHeight) {
		this.radius = coordHeight * legendSpace;
	    } else {
		this.radius = coordWidth * legendSpace;
	    }
	}

	createVertices();
	setDirectionalLights(gl);
	
	if (uniformSideColor)
	    drawSides(gl);
	
	sectorStart = weightValues[0];
	sectorEnd = sectorStart;
	labEvent = new String[7];
	if (clockwise == false && makeOther == true) {
	    k = 0;
	    labEvent[0] = idValues[k];
	    labEvent[1] = weightString[k];
	    sectorEnd += weightValues[k + 1];
	    double ctagx1;
	    double ctagz1;
	    ctagx1 = Math.cos((sectorStart + sectorEnd) / 2.0) * radius * 0.5;
	    ctagz1 = Math.sin((sectorStart + sectorEnd) / 2.0) * radius * 0.5;
	    if (depth == 1) 
		ctagz1 = ctagz1 * 0.8;
	    
	    labEvent[2] = "CTAG";
	    labEvent[3] = DoubleData.toString(ctagx1);
	    labEvent[4] = DoubleData.toString(ySizeHoldVal);
	    labEvent[5] = DoubleData.toString(ctagz1);
	    if (percent == false)
		labEvent[6] = percentFmt.format(weightValues[k + 1] / TWOPI);
	    gl.glPushName(labEvent);
	    sectorGeom(gl, sectorStart, sectorEnd, sectorMapper
		    .getMappedRGBColor(idValues[k]));
	    gl.glPopName();	
	    sectorStart = sectorEnd;
	    
	} else if (makeOther == true) {
	    drawCount = numSectors - 1;
	}
	// Grid cursor for transformGroup and incrementGroup; columns advance before rows.
	curRow = curCol = 0;
	Color mappedSectorColor1;
	int slice = 0;

	for (int j = 0; j < numGroups; j++) {
	    if (numGroups > 1) {
		transformGroup(gl);
		if (groupHeading) {
		    int r;
		    r = 0;
		    // The heading takes the group value from the first category that has a cell in this
		    // group.
		    while ((r < numMids) && (cells[j][r] == null)) {
			r++;
		    }
		    data.setRow(cellRow[j][r]);
		    String labString;
		    labString = groupVariable.getUserLabel() + ": "
			    + data.getString(groupVariable);
		    gl.glColor(weightLegendStyle.valueStyle.getColor());
		    gl.glTextAlign(0, 0);
		    gl.glPushMatrix();
		    gl.glScale(.85, 1.0, 1.0);
		    gl.gl2DText(labString, coordLeft, 0.1, coordBottom);
		    gl.glPopMatrix();
		}
		if (numLines > 1) {
		    gl.glPushMatrix();
		    double ratio1;
		    ratio1 = 1 - ((numLines - 1) * .1);
		    gl.glScale(ratio1, ratio1, ratio1);
		}
		if (exploded) {
		    gl.glPushMatrix();
		    gl.glScale(0.85, 0.85, 0.85);
		}
	    }
	    // Every group restarts at the mapped zero angle.
	    sectorEnd = sectorStart = weightValues[0];
	    
	    k = 0;
	    for (int m1 = 0; (m1 < numMids) && (k != -1); m1++) {
		// Clockwise ascending starts at the largest sum and steps to smaller ones, because slices
		// are placed at decreasing angles; counter-clockwise walks the other way. Unsorted order
		// runs categories from last to first when clockwise.
		switch (sortByStatistic) {
		case Pie.SORT_ASCENDING_STATISTIC:
		    if (clockwise == false)
			k = nextLargestIndex(j, (m1 == 0) ? -1 : k);
		    else
			k = nextSmallestIndex(j, (m1 == 0) ? -1 : k);
		    break;
		case Pie.SORT_DESCENDING_STATISTIC:
		    if (clockwise == false)
			k = nextSmallestIndex(j, (m1 == 0) ? -1 : k);
		    else
			k = nextLargestIndex(j, (m1 == 0) ? -1 : k);
		    break;
		default: // SORT_NOT_BY_STATISTIC
		    if (clockwise == false)
			k = m1;
		    else
			k = (numMids - m1 - 1);
		    break;
		}

		// Missing and zero cells take no slot and no angle.
		if (k == -1 || cells[j][k] == null || cells[j][k].sum == 0) {
		    continue;
		}
		
		pickIndex = index[slice] + 1;
		
		labEvent = new String[7];
		labEvent[0] = idValues[slice];
		labEvent[1] = weightString[slice];
		double ctagx1;
		double ctagz1;
		ctagx1 = Math.cos((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
		ctagz1 = Math.sin((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
		if (depth == 1) 
		    ctagz1 = ctagz1 * 0.8;
		
		labEvent[2] = "CTAG";
		labEvent[3] = DoubleData.toString(ctagx1);
		labEvent[4] = DoubleData.toString(ySizeHoldVal);
		labEvent[5] = DoubleData.toString(ctagz1);
		if (percent == false)
		    labEvent[6] = percentFmt.format(weightValues[slice + 1] / TWOPI);
		
		gl.glPushName(labEvent);
		if (invisible[slice] != true && cells[j][k] != null) {
		    data.setRow(cellRow[j][k]);
		    String sectVar;
		    sectVar = data.getString(sectorVariable);
		    mappedSectorColor1 = sectorMapper.getMappedRGBColor(sectVar);
		    // A cell's span is its share of the group total times TWOPI, placed below the current
		    // start: 30 of 120 spans π/2.
		    sectorEnd = sectorStart - cells[j][k].sum / groupWeight[j]
			    * TWOPI;
		    
		    // A negative end raises both angles by one turn so the pair passed on stays in order.
		    if (sectorEnd < 0) {
			sectorStart += TWOPI;
			sectorEnd += TWOPI;
		    }		    
		    // The arguments are swapped because this walk moves toward smaller angles and
		    // sectorGeom takes the smaller angle first.
		    sectorGeom(gl, sectorEnd, sectorStart, mappedSectorColor1,
			    explode[slice]);
		    sectorStart = sectorEnd;
		    // slice counts slices drawn across all groups and indexes the slot arrays filled by
		    // computeValuesGrouped.
		    slice++;
		}	
		// Once drawCount slices are drawn no further slice is drawn, even partway through a group.
		if (slice >= drawCount)
		    break;
	    }
	    if (exploded) {
		gl.glPopMatrix();
	    }
	    if (numLines > 1) {
		gl.glPopMatrix();
	    }
	    if (numGroups > 1) {
		gl.glPopMatrix();
		incrementGroup();
	    }
	}

	if (numSectors != drawCount) {
	    int m1 = drawCount;
	    labEvent = new String[7];
	    labEvent[0] = idValues[m1];
	    labEvent[1] = weightString[m1];
	    sectorEnd += weightValues[m1 + 1];
	    double ctagx1;
	    double ctagz1;
	    ctagx1 = Math.cos((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
	    ctagz1 = Math.sin((sectorStart + sectorEnd) / 2.0) * radius / 2.0;
	    if (depth == 1) 
		ctagz1 = ctagz1 * 0.8;

	    labEvent[2] = "CTAG";
	    labEvent[3] = DoubleData.toString(ctagx1);
	    labEvent[4] = DoubleData.toString(ySizeHoldVal);
	    labEvent[5] = DoubleData.toString(ctagz1);
	    if (percent == false)
		labEvent[6] = percentFmt.format(weightValues[m1 + 1] / TWOPI);
	    
	    gl.glPushName(labEvent);
	    sectorGeom(gl, sectorStart, sectorEnd, sectorMapper
		    .getMappedRGBColor(idValues[m1]));
	    gl.glPopName();
	}
	if (depth == 1) {
	    gl.glPopMatrix();
	}
	build_done = true;
	if (simpleGeometry) {
	    gl.glPolygonMode(polygonMode);
	}
    }


    /**
     * Builds the outside and inside label legends for the slices and adds the outside legend's
     * offsets to the legend size. It is skipped under simple geometry or when the weight legend is
     * hidden, the same test that estimateLegendPixelSize uses.
     */
    private void addPolarLegends(Channel gl) {

	if (!(weightLegendStyle.getVisible() && !simpleGeometry)) {
	    return;
	}

	int numWeights = idValues.length;
	double[] positions1;
	double[] positions2;
	positions1 = new double[numWeights];
	positions2 = new double[numWeights];
	for (int m = 0; m < numWeights; m++) {
	    positions1[m] = 0;
	    positions2[m] = 0;
	}
	
	outsideLegend = new PolarLegend(weightMapper, weightValues,
		positions1);
	outsideLegend.intervals = numWeights;
    	outsideLegend.radius = radius;
    	outsideLegend.height = pieHeight * radius;
  	outsideLegend.explode = explode;
	outsideLegend.sortByStatistic = sortByStatistic;	
	outsideLegend.clockwise = clockwise;
	outsideLegend.values = outsideValues;
  	outsideLegend.formattedValues = outsideValues;
	outsideLegend.cells = cells;
  	outsideLegend.groupRows = groupRows;
  	outsideLegend.groupCols = groupCols;
  	outsideLegend.coordLeft = coordLeft;
  	outsideLegend.coordRight = coordRight;
  	outsideLegend.coordTop = coordTop;
  	outsideLegend.coordBottom = coordBottom;
  	outsideLegend.numG = numGroups;
  	outsideLegend.numM = numMids;

	if (matchColor) {
	    outsideLegend.colors = outsideColors;
	} else {
	    outsideLegend.colors = null;
	}
	outsideLegend.valueStyle = weightLegendStyle.valueStyle;
	outsideLegend.geomColor = weightLegendStyle.valueStyle.getColor();

	// The tick mark is kept only when some label type is LABEL_ARROW.
	if ((weightLabelType != Pie.LABEL_ARROW)
		&& (sliceLabelType != Pie.LABEL_ARROW) && (percentLabelType != Pie.LABEL_ARROW)) {
	    outsideLegend.hideTickMark = true;
	}
	// The outside legend is drawn unless all three label types are LABEL_NONE.
	if (!((weightLabelType == Pie.LABEL_NONE)
		&& (sliceLabelType == Pie.LABEL_NONE) && ((percentLabelType == Pie.LABEL_NONE)))) {
	    outsideLegend.addLegend(gl, true, true, false);
	}

	insideLegend = new PolarLegend(weightMapper, weightValues,
		positions2);
	insideLegend.intervals = numWeights;
    	// The inside legend sits at half the radius, where the pick tags are placed.
    	insideLegend.radius = 0.5 * radius;
    	insideLegend.height = radius * pieHeight;
  	insideLegend.explode = explode;
	insideLegend.sortByStatistic = sortByStatistic;	
	insideLegend.clockwise = clockwise;
	insideLegend.values = insideValues;
  	insideLegend.formattedValues = insideValues;
	insideLegend.cells = cells;
  	insideLegend.groupRows = groupRows;
  	insideLegend.groupCols = groupCols;
  	insideLegend.coordLeft = coordLeft;
  	insideLegend.coordRight = coordRight;
  	insideLegend.coordTop = coordTop;
  	insideLegend.coordBottom = coordBottom;
  	insideLegend.numG = numGroups;
  	insideLegend.numM = numMids;

	insideLegend.valueStyle = weightLegendStyle.valueStyle;
	insideLegend.geomColor = weightLegendStyle.valueStyle.getColor();
	insideLegend.hideTickMark = true;
	insideLegend.adjust = false;
	if ((weightLabelType == Pie.LABEL_INSIDE)
		|| (sliceLabelType == Pie.LABEL_INSIDE)
		|| (percentLabelType == Pie.LABEL_INSIDE)) {
	    insideLegend.addLegend(gl, true, true, false);
	}

	xMinLegendSize += outsideLegend.hLegendOffset;
	xMaxLegendSize += outsideLegend.hLegendOffset;
	// 1.25 is the inverse of the 0.8 squeeze that addLegends applies around this call at depth 1.
	if (this.depth == 1) {
	    yMinLegendSize += 1.25 * outsideLegend.vLegendOffset;
	    yMaxLegendSize += 1.25 * outsideLegend.vLegendOffset;
	} else {
	    yMinLegendSize += outsideLegend.vLegendOffset;
	    yMaxLegendSize += outsideLegend.vLegendOffset;
	}
    }

    /**
     * @sasxref com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle#setAcross
     * @sasxref com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle#setDown
     */
    protected void addSectorLegends(Channel gl) {
	// The legend is built and sized only once. Later calls reuse it until removeLegends clears it,
	// so its layout inputs take effect only after that.
	if (sectorLegend == null) {
	    sectorLegend = new DiscreteColorLegend(sectorMapper);
	    if (edgeColor != null) {
		sectorLegend.geomColor = edgeColor;
	    } else {
		sectorLegend.geomColor = sectorLegendStyle.getGeomColor();
	    }
	    if (sectorLegendStyle.getBorderColor() != null) {
		sectorLegend.borderColor = sectorLegendStyle.getBorderColor();
	    }
	    String catVar_label;
	    catVar_label = data.getDisplayLabel(sectorVariable);
	    if (sectorLegendStyle.getLabel() != null) {
		sectorLegend.setLabel(sectorLegendStyle.getLabel());
	    } else {
	      sectorLegend.setLabel(catVar_label);
	    }

	    // otherIndex follows the slot where computeValues put the other slice.
	    if (makeOther) {
		if (clockwise == false)
		    sectorLegend.otherIndex = 0;
		else
		    sectorLegend.otherIndex = idValues.length - 1;
	    }
	    sectorLegend.setBorderVisible(sectorLegendStyle.isBorderVisible());
	    sectorLegend.fillColor = sectorLegendStyle.getFillColor();

	    sectorLegend.valueStyle = sectorLegendStyle.valueStyle;
	    sectorLegend.labelStyle = sectorLegendStyle.labelStyle;
	    
	    // valueStyle is the style object from sectorLegendStyle itself, so these justifications
	    // are written into the style.
	    sectorLegend.valueStyle.majorJustify = "LEFT";
	    sectorLegend.valueStyle.minorJustify = "CENTER";

	    // For grouped data each legend entry comes from the first group that has a cell for that
	    // category.
	    if (numGroups > 1) {
		groupIds = new String[numMids];
		groupFormattedIds = new String[numMids];
		for (int m = 0; m < numMids; m++) {
		    // first group that has a cell for this category
		    int g;
		    g = 0;
		    while ((g < numGroups) && (cells[g][m] == null)) {
			g++;
		    }
		    data.setRow(cellRow[g][m]);
		    groupIds[m] = data.getString(sectorVariable);
		    groupFormattedIds[m] = data.getString(sectorVariable);
		}
		sectorLegend.setValues(groupIds);
		sectorLegend.setFormattedValues(groupFormattedIds);
	    } else {
		sectorLegend.setValues(idValues);
		sectorLegend.setFormattedValues(formattedIds);
	    }
	    
	    sectorLegend.setIntervals(numMids);
	    sectorLegend.numColumns = sectorLegendStyle.getAcross();
	    sectorLegend.userDefinedColumns = sectorLegendStyle.userSetAcross;
	    sectorLegend.defaultSize = sectorLegendStyle.defaultSize;
	    Vec3d newSize;
	    Vec3d newGap;
	    
	    double legendWidth = 0;
	    double legendHeight;
	    double position;

	    // A default-size legend uses the estimated height. ySizePixels gets back any part of the
	    // estimate left unused, and it loses one label line when the estimate took more than 40%
	    // of the height. For an estimate of 120 with a 30 offset capped at 140, ySizePixels drops
	    // by 20.
	    if (sectorLegendStyle.defaultSize) {
		double maxWidth = (Math.min(this.xSizePixels,
			(int) (0.9 * this.width)));
		double maxHeight = 0.2 * ySizePixels;
		int savedEstimate;
		savedEstimate = this.estimatedLegendHeight;
		if (this.showGraph == false) {
		    legendHeight = Math.min((double) (this.estimatedLegendHeight
			    + this.legendHeightOffset), (double) this.maxLegendHeight);
		}
		else
		    legendHeight = this.estimatedLegendHeight;
		legendWidth = (this.xSizePixels - this.adjustedLegendWidth);
		double aType;
		if (this.estimatedLegendHeight > (int) (0.4 * this.height)) {
		    aType = Toolkit.getDefaultToolkit().getFontMetrics(
				sectorLegendStyle.labelStyle.createFont())
				.getHeight();
		} else {
		    aType = 0;
		}
		this.ySizePixels = (int) (this.ySizePixels + (savedEstimate - legendHeight));
		this.ySizePixels = (int) (this.ySizePixels - aType);
	    } else {
		legendWidth = this.width * sectorLegendStyle.width;
		legendHeight = this.height * sectorLegendStyle.height;
	    }
	    newSize = new Vec3d(legendWidth, legendHeight, 1.0);
	    newGap = new Vec3d(legendWidth, legendHeight, legendWidth);

	    // Centred horizontally; ypos places it above earlier colour legends with a gap of 1% of
	    // the height.
	    position = (this.width - legendWidth) / 2.0;
	    double ypos;
	    ypos = yColorLegendSize + 0.01 * this.height + bottomMargin + legendHeight;
	    Vec3d newPosition;
	    newPosition = new Vec3d(position, ypos, 0.0);
	    
	    sectorLegend.setSize(newSize);
	    sectorLegend.setPosition(3, newGap, newPosition);
	}

	sectorLegend.setScrollableLegend(sectorLegendStyle.isScrollableLegend());
	sectorLegend.addLegend(gl, sectorLegendStyle.visible);
	    
	// Position 3 adds the legend height to yColorLegendSize and position 0 sets xColorLegendSize;
	// other positions reserve nothing.
	if (sectorLegendStyle.position == 3) {
	    yColorLegendSize += sectorLegend.vLegendOffset
		    + blankSpacePixels;
	} else if (sectorLegendStyle.position == 0) {
	    xColorLegendSize = sectorLegend.hLegendOffset
		    + blankSpacePixels;
	}
	
	sectorLegendScroll = sectorLegend.isScrollable();
	Rectangle box;
	box = sectorLegend.getBoundingBox(gl, true);	
	// Kept for isScrollBarChangeable.
	sectorLegendHeight = box.height;
    }


    /**
     * Text is scaled before the title font is measured. The footnote always takes 12 pixels plus
     * blank space.
     */
    protected void adjustAspect(Channel gl) {
	this.scaleText(gl); 
	if (this.title != null) {
	    titleFontPixels = Toolkit.getDefaultToolkit().getFontMetrics(titleStyle.createFont()).getHeight(); 	
	    this.topLegendPixels += titleFontPixels;
	    titleHeight = titleFontPixels;
	}
	else {
	    titleHeight = 0;
	}
	if (footnote != null) {	
	    this.bottomLegendPixels += 12 + blankSpacePixels;
	    footnoteHeight = 12 + blankSpacePixels;
	} else {
	    footnoteHeight = 0;
	}
	
    }

    /**
     * Outer-wall quads for vertices sectorStart to sectorEnd - 1, starting from (xStart, zStart).
     * An empty range emits an empty primitive. The edge flag is left true for later primitives.
     */
    private void buildSmoothSides(Channel gl, int sectorStart, int sectorEnd,
	    double xStart, double ySideMin, double zStart, double ySideMax) {
	double xEnd;
	double zEnd;
	boolean edgeFlag;

	gl.glPolygonMode(4);

	edgeFlag = true;
	gl.glBegin(2);
	for (int j = sectorStart; j < sectorEnd; j++) {
	    xEnd = xVertices[j];
	    zEnd = zVertices[j];
	    if (edgeFlag)
		gl.glEdgeFlag(false);

	    gl.glVertex(xStart, ySideMax, zStart);
	    if (edgeFlag)
		gl.glEdgeFlag(true);

	    gl.glVertex(xStart, ySideMin, zStart);
	    if (edgeFlag)
		gl.glEdgeFlag(false);

	    gl.glVertex(xEnd, ySideMin, zEnd);
	    if (edgeFlag)
		gl.glEdgeFlag(true);

	    gl.glVertex(xEnd, ySideMax, zEnd);
	    // The normal points outward through the middle of the chord.
	    gl.glNormal((xStart + xEnd), 0.0, (zStart + zEnd));
	    gl.glBound();
	    xStart = xEnd;
	    zStart = zEnd;
	}
	gl.glEnd();
	if (edgeFlag)
	    gl.glEdgeFlag(true);
    }

    /**
     * Builds the top face as one polygon: inner start, outer start, outer arc, outer end, inner
     * end, then the inner arc back. Without a donut the ratio is 0 and all inner points meet at
     * the centre; a donutSize of 25 puts them at a quarter of the radius.
     */
    private void buildTop(Channel gl, int sectorStart, int sectorEnd,
	    double xStart, double ySideMax, double zStart, double xEnd,
	    double zEnd) {
	double ratio;
	ratio = 0;

	if (donutStyle) {
	    ratio = this.donutSize / 100;
	}
	gl.glBegin(2);
	gl.glNormal(0.0, 1.0, 0.0);
	gl.glVertex(xStart * ratio, ySideMax, zStart * ratio);
	gl.glVertex(xStart, ySideMax, zStart);

	for (int j = sectorStart; j < sectorEnd; j++) {
	    gl.glVertex(xVertices[j], ySideMax, zVertices[j]);
	}

	gl.glVertex(xEnd, ySideMax, zEnd);
	gl.glVertex(xEnd * ratio, ySideMax, zEnd * ratio);

	for (int j = sectorEnd - 1; j >= sectorStart; j--) {
	    gl.glVertex(xVertices[j] * ratio, ySideMax, zVertices[j] * ratio);
	}
	gl.glEnd();

    }

    /**
     * Model-space extents of the pie plus legends, with a 5% margin on each side, stretched on one
     * axis to the window's shape. The grouped layout reads the coord fields, and setProjection
     * repeats the same arithmetic.
     */
    protected void calcExtents() {
		
	double sizeConv;
	double minX;
	double maxX;
	double minY;
	double maxY;
	double sizeX;
	double sizeY;
	double xMargin;
	double yMargin;
	double xScal;
	double yScal;
	// Converts pixels to model units: a ySize of 4 over 400 pixels gives 0.02 units per pixel.
	sizeConv = 2 * ySize / ySizePixels;
	minX = -xMinLegendSize - xSize;
	maxX = xSize + xMaxLegendSize + 0.1;
	minY = -yMinLegendSize - ySize - (yColorLegendSize * sizeConv);
	maxY = ySize + yMaxLegendSize + (yTitleSize * sizeConv);
	xMargin = 0.05 * (maxX - minX);
	yMargin = 0.05 * (maxY - minY);
	sizeX = (maxX - minX) + 2 * xMargin;
	sizeY = (maxY - minY) + 2 * yMargin;
	aspect = ySizePixels / (double) xSizePixels;
	// A height of 400, width 800, sizeX 12 and sizeY 10 give 0.6, so x is widened by 1/0.6.
	aspect = (height * sizeX) / (width * sizeY);
	if (aspect < 1) {
	    xScal = 1 / aspect;
	    yScal = 1;
	}
	 else {
	   xScal = 1;
	   yScal = aspect;
	}
	coordLeft = (minX - xMargin) * xScal;
	coordRight = (maxX + xMargin) * xScal;
	coordBottom = (minY - yMargin) * yScal;
	coordTop = (maxY + yMargin) * yScal;

    }

    protected void calcGroups() {
	if (across > 0 && down > 0) {
	    if (across * down >= numGroups) {
		this.groupCols = across;
		this.groupRows = down;
		return; 

	    } else {
		// An across/down pair too small for the groups keeps only the larger setting and clears
		// the other in the property itself. For example, across 3 and down 1 cannot hold 5 groups,
		// so down becomes 0 and the grid is 3 columns by 2 rows.
		if (across > down) {
		    down = 0;
		} else {
		    across = 0;
		}
	    }
	}
	
	if (across > 0 && down == 0) {
	    this.groupCols = across;
	    this.groupRows = (int) Math.ceil((double) numGroups / across);
	} else if (down > 0 && across == 0) {
	    this.groupRows = down;
	    this.groupCols = (int) Math.ceil((double) numGroups / down);
	    
	} else {
	    // With neither set, rows = floor(sqrt(floor(sqrt(n)) + n)) and columns = ceil(n / rows).
	    // Five groups give 2 rows and 3 columns; ten give 3 rows and 4 columns.
	    this.groupRows = (int) (Math.floor(Math.sqrt(Math.floor(Math.sqrt(numGroups)) + numGroups)));
	    this.groupCols = (int) Math.ceil((double) numGroups / groupRows);
	    
	}
    }


    /**
     * Turns the checked exception into an error so the lookup can sit inside the field-caching
     * expressions.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Fills the per-slot arrays for an ungrouped pie in drawing order: ids, labels, weight
     * strings, spans and colours. weightValues is one longer: element 0 is the mapped start angle
     * and element m + 1 is the angular span of slot m. A slot never filled keeps null or 0
     * entries, and addObservations draws nothing for it.
     */
    private void computeValues(Channel gl) {
	if (this.numGroups > 1) {
	    computeValuesGrouped(gl);
	    return;
	}

	int statistic;
	int rowCount;
	int numSectors;

	statistic = weightVariable.getStatistic();
	boolean percent;
	percent = (statistic == 4 || statistic == 6 || statistic == 8 || statistic == 10);

	rowCount = data.getRowCount();
	numSectors = numValidRows;
	// Counter-clockwise drawing reverses the first howMany positions of index, invisible and
	// explode in place. With 5 positions, 0 swaps with 4 and 1 with 3. The fields themselves
	// change, so a second call without rebuilding them restores the first order.
	if (clockwise == false) {
	    int howMany;
	    howMany = numSectors;
	    // In percent-threshold mode with an other slice, index still covers every data row, so all
	    // of it is reversed rather than just the slot count.
	    if (this.makeOther && otherMode == Pie.OTHER_PERCENT_THRESHOLD) {
		howMany = rowCount;
	    }
	    int halfSectors;
	    halfSectors = howMany / 2;
	    int saveIndex;
	    boolean saveInvisible;
	    boolean saveExplode;
	    
	    for (int k = 0; k < halfSectors; k++) {
		saveIndex = index[k];
		index[k] = index[howMany - 1 - k];
		index[howMany - 1 - k] = saveIndex;
		saveInvisible = invisible[k];
		invisible[k] = invisible[howMany - 1 - k];
		invisible[howMany - 1 - k] = saveInvisible;
		saveExplode = explode[k];
		explode[k] = explode[howMany - 1 - k];
		explode[howMany - 1 - k] = saveExplode;
	    }
	}
	weightString = new String[numSectors];
	double sectorTot;
	sectorTot = 0;
	idValues = new String[numSectors];
	formattedIds = new String[numSectors];
	insideValues = new String[numSectors];
	outsideValues = new String[numSectors];
	weightValues = new double[numSectors + 1];
	outsideColors = new Color[numSectors];
	double sectorStart;
	sectorStart = weightMapper.getMappedValue("0");
	weightValues[0] = sectorStart;

	int maxCharacters;
	maxCharacters = sectorLegendStyle.valueStyle.getMaxChars();

	int maxCount;
	NumberFormat percentFormat;
	percentFormat = new DecimalFormat("##0.00");

	String labelString;
	NumberFormat percentFmt;
	String percentString;

	String weight_format;
	boolean noLabels;
	// noLabels never changes, so every `|| !noLabels` term below is false and LABEL_INSIDE text
	// goes to the inside legend only.
	noLabels = true;
	percentString = null;
	percentFmt = NumberFormat.getPercentInstance(Locale.getDefault());
	percentFmt.setMaximumFractionDigits(2);
	double tmpThreshold;
	int m = 0;
	// Counter-clockwise percent-threshold pies keep slot 0 free for the other slice, so filling
	// starts at slot 1.
	if (this.makeOther
		&& this.otherMode == Pie.OTHER_PERCENT_THRESHOLD
		&& clockwise == false && numValidRows > 1) {
	    m = 1;
	}
	for (int sectorIndex = 0; sectorIndex < rowCount; sectorIndex++) {
	    if (validRows[index[sectorIndex]] == false) {
		continue;
	    }
	    data.setRow(index[sectorIndex]);
	    if (isNoneVariable(sectorVariable)) {
		idValues[m] = String.valueOf(sectorIndex);
	    } else if (this.makeOther
		    && this.otherMode == Pie.OTHER_PERCENT_THRESHOLD) {
		// With a single valid row the loop stops before any slot is filled.
		if (numValidRows == 1) {
		    break;
		}
		// Rows at or below otherThreshold times the total weight belong to the other slice and get
		// no slot, matching the strict > test in initializeMappers. With a total of 200 and a
		// threshold of 0.04 the cut-off is 8, so a weight of 8 goes to other and 8.5 keeps its
		// slot.
		tmpThreshold = this.otherThreshold * this.totalWeight;
		if (!(DoubleData.valueOf(data.getString(this.weightVariable)) > tmpThreshold)) {
		    continue;
		}
		idValues[m] = data.getString(this.sectorVariable);
	    }
	    else {
		idValues[m] = data.getString(sectorVariable);
	    }
	    // The other label is never passed to the formatter; its raw id serves as the formatted
	    // value.
	    if (!idValues[m].equals(this.otherLabel)) {
		formattedIds[m] = dataUser.format(sectorVariable, idValues[m]);
	    }
	    if (formattedIds[m] == null) {
		formattedIds[m] = idValues[m];
	    }
	    weightString[m] = (data.getString(weightVariable)).trim();
	    if (percent == true) {
		double tmp;
		tmp = DoubleData.valueOf(weightString[m]);
		weight_format = percentFormat.format(tmp) + "%";
	    } else {
		weight_format = dataUser.format(weightVariable, weightString[m]).trim();
	    }
	    // The slot's span is the mapped angle of its weight minus the mapped angle of zero.
	    // Dividing by TWOPI gives its share, so a span of π/2 shows as 25%.
	    weightValues[m + 1] = weightMapper
	    .getMappedValue(weightString[m])
	    - weightValues[0];
	    // sectorStart ends at the angle where the last filled slot stops; the other slice is sized
	    // from it below.
	    sectorStart += weightValues[m + 1];
	    outsideColors[m] = sectorMapper.getMappedRGBColor(idValues[m]);
	    insideValues[m] = null;
	    outsideValues[m] = null;
	    // Invisible slots keep their span but leave both label strings null, so neither legend
	    // writes text for them.
	    if (invisible[m] != true) {
		// Labels are trimmed, then cut to the legend's maxChars: with 5, "Region A" becomes
		// "Regio".
		maxCount = Math.min(maxCharacters, formattedIds[m].trim().length());
		labelString = formattedIds[m].trim().substring(0, maxCount);
		percentString = percentFmt.format(weightValues[m + 1]
		                                               / TWOPI);
		// Inside text stacks slice name, weight and percent on separate lines, in that order, for
		// each type set to LABEL_INSIDE.
		insideValues[m] = "";
		if (noLabels) {
		    if (this.sliceLabelType == Pie.LABEL_INSIDE) {
			    insideValues[m] = labelString;
		    }
		    if (this.weightLabelType == Pie.LABEL_INSIDE) {
			if (!insideValues[m].equals("")) {
			    insideValues[m] += "\n";
			}
			insideValues[m] += weight_format;
		    }
		    if (this.percentLabelType == Pie.LABEL_INSIDE) {
			if (insideValues[m].equals("")) {
			    insideValues[m] = percentString;
			} else {
			    insideValues[m] += "\n" + percentString;
			}
		    }
		}
		
		// Outside text stacks every type that is neither LABEL_NONE nor LABEL_INSIDE, so
		// LABEL_ARROW and LABEL_OUTSIDE both end up here.
		outsideValues[m] = "";

		if ((this.sliceLabelType != Pie.LABEL_NONE)
			&& (this.sliceLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    outsideValues[m] = labelString;
		}

		if ((this.weightLabelType != Pie.LABEL_NONE)
			&& (this.weightLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    if (!outsideValues[m].equals("")) {
			outsideValues[m] += "\n";
		    }
		    outsideValues[m] += weight_format;
		}

		if ((this.percentLabelType != Pie.LABEL_NONE)
			&& (this.percentLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    if (outsideValues[m].equals("")) {
			outsideValues[m] = percentString;
		    } else {
			outsideValues[m] += "\n" + percentString;
		    }
		}
	    }

	    // sectorTot adds the raw weight of each filled slot. It feeds the zero-total check and the
	    // other slice's remainder.
	    sectorTot += DoubleData.valueOf(weightString[m]);
	    m++;
	    // Stops once every slot is filled. In maximum-slices mode the last slot filled, or slot 0
	    // when counter-clockwise, is then taken over by the other slice below.
	    if (m == numSectors) {
		break;
	    }

	}

	// More than one slot with a zero total cannot be drawn. The open display list is ended before
	// throwing, so the channel is not left inside it.
	if (sectorTot == 0 && numSectors > 1) {
	    gl.glEndList();
	    throw (new VisualizationException(
		    "The values of an entire column are missing."));
	}
	// The other slice takes the last slot when drawing clockwise and slot 0 otherwise.
	// addObservations and addSectorLegends look for it in the same places.
	if (this.makeOther) {
	    if (clockwise) {
		int last = numSectors - 1;
		idValues[last] = this.otherLabel;
		formattedIds[last] = idValues[last];
		// Outside percent-threshold mode the loop filled this slot with a real row before it was
		// reused. data still points at that row, so its weight is taken back out of sectorTot.
		if (this.otherMode != Pie.OTHER_PERCENT_THRESHOLD) {
		    sectorTot -= DoubleData.valueOf(data.getString(this.weightVariable));
		}

		double rem;
		// The remainder is what the other slice stands for in weight units: a total of 200 with
		// 150 drawn leaves 50.
		rem = totalWeight - sectorTot;
		// The other span is whatever is left of a full turn. += keeps the span already stored for
		// a reused row, so that row's share folds into the other slice; in percent-threshold mode
		// the element is still 0. If the remaining slots cover 1.5π, the other slice gets 0.5π.
		weightValues[numSectors] += TWOPI + weightValues[0] - sectorStart;
		outsideColors[last] = sectorMapper
			.getMappedRGBColor(idValues[last]);
	    
		if (percent == true) {
		    int someInt;
		    // For percent statistics the remainder is truncated to a whole number, so 12.7 shows
		    // as "12%".
		    someInt = (int) DoubleData.valueOf(DoubleData.toString(rem));
		    weightString[last] = String.valueOf(someInt).trim();
		    weight_format = weightString[last] + "%";
		} else {
		    weightString[last] = (DoubleData.toString(rem)).trim();
		    weight_format = dataUser.format(weightVariable, weightString[last]).trim();
		    percentString = percentFmt.format(weightValues[numSectors] / TWOPI);
		}
	   
		insideValues[last] = "";
		if (noLabels) {
		    if (this.sliceLabelType == Pie.LABEL_INSIDE) {
			insideValues[last] = this.otherLabel;
		    }
		    if (this.weightLabelType == Pie.LABEL_INSIDE) {
			if (!insideValues[last].equals("")) {
			    insideValues[last] += "\n";
			}
			insideValues[last] += weight_format;
		    }
		    if ((percent != true)
			    && (this.percentLabelType == Pie.LABEL_INSIDE)) {
			insideValues[last] += "\n" + percentString;
		    }
		}

		outsideValues[last] = "";
	 
		if ((this.sliceLabelType != Pie.LABEL_NONE)
			&& (this.sliceLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    outsideValues[last] = this.otherLabel;
		}
		if ((this.weightLabelType != Pie.LABEL_NONE)
			&& (this.weightLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    if (!outsideValues[last].equals("")) {
			outsideValues[last] += "\n";
		    }
		    outsideValues[last] += weight_format;
		}

		if ((percent != true)
			&& (this.percentLabelType != Pie.LABEL_NONE)
			&& (this.percentLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    if (outsideValues[last].equals("")) {
			outsideValues[last] = percentString;
		    } else {
			outsideValues[last] += "\n" + percentString;
		    }
		}
	    } else {
		// Counter-clockwise counterpart of the block above, working on slot 0. data is moved to
		// the row at position 0 of index, which that slot held after the reversal.
		idValues[0] = this.otherLabel;
		formattedIds[0] = idValues[0];
		data.setRow(index[0]);
		if (otherMode != Pie.OTHER_PERCENT_THRESHOLD) {
		    sectorTot -= DoubleData.valueOf(data.getString(weightVariable));
		}
		double rem;
		rem = totalWeight - sectorTot;
		weightValues[1] += TWOPI + weightValues[0] - sectorStart;
		outsideColors[0] = sectorMapper.getMappedRGBColor(idValues[0]);
		if (percent == true) {
		    int someInt;
		    someInt = (int) DoubleData.valueOf(DoubleData.toString(rem));
		    weightString[0] = String.valueOf(someInt).trim();
		    weight_format = weightString[0] + "%";
		} else {
		    weightString[0] = (DoubleData.toString(rem)).trim();
		    weight_format = dataUser.format(weightVariable, weightString[0]).trim();
		    percentString = percentFmt.format(weightValues[1] / TWOPI);
		}
		insideValues[0] = "";

		if (noLabels) {
		    if (this.sliceLabelType == Pie.LABEL_INSIDE) {
			insideValues[0] = this.otherLabel;
		    }
		    if (this.weightLabelType == Pie.LABEL_INSIDE) {
			if (!insideValues[0].equals("")) {
			    insideValues[0] += "\n";
			}
			insideValues[0] += weight_format;
		    }
		    if ((percent != true)
			    && (this.percentLabelType == Pie.LABEL_INSIDE)) {
			insideValues[0] += "\n" + percentString;
		    }
		}
		outsideValues[0] = "";

		if ((this.sliceLabelType != Pie.LABEL_NONE)
			&& (this.sliceLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    outsideValues[0] = this.otherLabel;
		}

		if ((this.weightLabelType != Pie.LABEL_NONE)
			&& (this.weightLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    if (!outsideValues[0].equals("")) {
			outsideValues[0] += "\n";
		    }
		    outsideValues[0] += weight_format;
		}

		if ((percent != true)
			&& (this.percentLabelType != Pie.LABEL_NONE)
			&& (this.percentLabelType != Pie.LABEL_INSIDE || !noLabels)) {
		    if (outsideValues[0].equals("")) {
			outsideValues[0] = percentString;
		    } else {
			outsideValues[0] += "\n" + percentString;
		    }
		}
	    }
	}
    }


	/**
	 * Grouped version of computeValues. Slots are filled group by group in the same category order
	 * that addObservationsGrouped draws them, and shares are taken against each group's own total.
	 * The slot counter here must stay in step with the slice counter there.
	 */
	private void computeValuesGrouped(Channel gl) {
		int statistic;
		int rowCount;
		int numSectors;
		statistic = weightVariable.getStatistic();
		boolean percent;
		percent = (statistic == 4 || statistic == 6 || statistic == 8 || statistic == 10);
		rowCount = data.getRowCount();
		numSectors = numValidRows;
		double groupTot = 0.0;
		weightString = new String[numSectors];
		double sectorTot;
		sectorTot = 0;
		idValues = new String[numSectors];
		formattedIds = new String[numSectors];
		insideValues = new String[numSectors];
		outsideValues = new String[numSectors];
		weightValues = new double[numSectors + 1];
		outsideColors = new Color[numSectors];
		double sectorStart;
		sectorStart = weightMapper.getMappedValue("0");
		weightValues[0] = sectorStart;
		int maxCharacters;
		maxCharacters = sectorLegendStyle.valueStyle.getMaxChars();
		int k;
		double sectorEnd;
		int maxCount;
		NumberFormat percentFormat;
		percentFormat = new DecimalFormat("##0.00");
		String labelString;
		NumberFormat percentFmt;
		String percentString;
		String weight_format;
		boolean noLabels;
		noLabels = true;

		percentString = null;
		percentFmt = NumberFormat.getPercentInstance(Locale.getDefault());
		percentFmt.setMaximumFractionDigits(2);
		int cellIndex;
		DataCell tmpCell;
		int m = 0;

		if (this.makeOther
			&& this.otherMode == Pie.OTHER_PERCENT_THRESHOLD
			&& clockwise == false && numValidRows > 1) {
			m = 1;
		}
		// groupTot is the sum of this group's cells; the percentages and the percent-threshold
		// test both use it.
		for (int j = 0; j < this.numGroups; j++) {
			groupTot = 0.0;
			for (k = 0; (k < this.numMids); k++) {
				tmpCell = this.cells[j][k];
				if (tmpCell != null) {
					groupTot += tmpCell.sum;
				}

			}
			sectorEnd = sectorStart = weightMapper.getMappedValue("0");
			// This walk must match addObservationsGrouped exactly; a cellIndex of -1 ends it
			// early.
			for (k = 0, cellIndex = 0; (k < this.numMids)
					&& (cellIndex != -1); k++) {
				switch (sortByStatistic) {
				case Pie.SORT_ASCENDING_STATISTIC:
					if (clockwise == false) {
						cellIndex = nextLargestIndex(j, (k == 0) ? -1
								: cellIndex);
					} else {
						cellIndex = nextSmallestIndex(j, (k == 0) ? -1
								: cellIndex);
					}
					break;
				case Pie.SORT_DESCENDING_STATISTIC:
					if (clockwise == false) {
						cellIndex = nextSmallestIndex(j, (k == 0) ? -1
								: cellIndex);
					} else {
						cellIndex = nextLargestIndex(j, (k == 0) ? -1
								: cellIndex);
					}
					break;
				default: // SORT_NOT_BY_STATISTIC
					if (clockwise == false) {
						cellIndex = k;
					} else {
						cellIndex = numMids - k - 1;
					}
				}
				if (cellIndex == -1 || this.cells[j][cellIndex] == null
						|| this.cells[j][cellIndex].sum == 0) {
					continue;
				}

				data.setRow(cellRow[j][cellIndex]);
				double sum;
				sum = cells[j][cellIndex].sum;
				String catVarString;
				catVarString = data.getString(this.sectorVariable);
				if (isNoneVariable(sectorVariable)) {
					idValues[m] = String.valueOf(j * numGroups + cellIndex);
				} else if (this.makeOther
						&& this.otherMode == Pie.OTHER_PERCENT_THRESHOLD) {
					if (numValidRows == 1) {
						break;
					}
					// In percent-threshold mode a cell must exceed the threshold share of its own
					// group's total, not of the overall total.
					if (!(sum > this.otherThreshold * groupTot)) {
						continue;
					}
					idValues[m] = catVarString;
				} else {
					idValues[m] = catVarString;
				}

				if (!idValues[m].equals(this.otherLabel)) {
					formattedIds[m] = dataUser.format(sectorVariable,
							idValues[m]);
				}
				if (formattedIds[m] == null) {
					formattedIds[m] = idValues[m];
				}
				weightString[m] = String.valueOf(cells[j][cellIndex].sum);
				if (percent == true) {
					double tmp;
					// Percent statistics show the cell's share of its group with two decimals: 30
					// of 120 gives "25.00%".
					tmp = cells[j][cellIndex].sum / groupTot * 100.0;
					weight_format = percentFormat.format(tmp) + "%";
				} else {
					weight_format = dataUser.format(weightVariable,
							weightString[m]).trim();
				}
				// Slices are laid out downward from the mapped zero. weightValues[m + 1] gets the
				// slice's middle angle, not its span as in the ungrouped case. Starting at 0, a
				// share of π/2 moves the start to -π/2 and stores -π/4.
				sectorStart -= cells[j][cellIndex].sum / groupTot * TWOPI;
				weightValues[m + 1] = (sectorEnd + sectorStart) / 2.0;
				outsideColors[m] = sectorMapper
						.getMappedRGBColor(idValues[m]);
				insideValues[m] = null;
				outsideValues[m] = null;

				if (invisible[m] != true) {
					maxCount = Math.min(maxCharacters,
							formattedIds[m].trim().length());
					labelString = formattedIds[m].trim().substring(0, maxCount);
					percentString = percentFmt.format(cells[j][cellIndex].sum / groupTot);
					insideValues[m] = "";
					if (noLabels) {
						if (sliceLabelType == Pie.LABEL_INSIDE) {
							insideValues[m] = labelString;
						}
						if (weightLabelType == Pie.LABEL_INSIDE) {
							if (!insideValues[m].equals("")) {
								insideValues[m] += "\n";
							}
							insideValues[m] += weight_format;
						}
						if (percentLabelType == Pie.LABEL_INSIDE) {
							if (insideValues[m].equals("")) {
								insideValues[m] = percentString;
							} else {
								insideValues[m] += "\n" + percentString;
							}
						}
					}
					outsideValues[m] = "";

					if ((sliceLabelType != Pie.LABEL_NONE)
							&& (sliceLabelType != Pie.LABEL_INSIDE || !noLabels)) {
						outsideValues[m] = labelString;
					}

					if ((weightLabelType != Pie.LABEL_NONE)
							&& (weightLabelType != Pie.LABEL_INSIDE || !noLabels)) {
						if (!outsideValues[m].equals("")) {
							outsideValues[m] += "\n";
						}
						outsideValues[m] += weight_format;
					}

					if ((percentLabelType != Pie.LABEL_NONE)
							&& (percentLabelType != Pie.LABEL_INSIDE || !noLabels)) {
						if (outsideValues[m].equals("")) {
							outsideValues[m] = percentString;
						} else {
							outsideValues[m] += "\n" + percentString;
						}
					}
				}

				sectorTot += DoubleData.valueOf(weightString[m]);
				m++;
				if (m == numSectors) {
					break;
				}
				// The next slice starts where this one ended.
				sectorEnd = sectorStart;
			}
		}
		if (sectorTot == 0 && numSectors > 1) {
			gl.glEndList();
			throw (new VisualizationException(
					"The values of an entire column are missing."));
		}
		if (this.makeOther) {
			if (clockwise) {
				int last = numSectors - 1;
				idValues[last] = this.otherLabel;
				formattedIds[last] = idValues[last];

				if (this.otherMode != Pie.OTHER_PERCENT_THRESHOLD) {
					sectorTot -= DoubleData.valueOf(data.getString(this.weightVariable));
				}

				double rem;
				rem = groupTot - sectorTot;

				weightValues[numSectors] += TWOPI + weightValues[0]
						- sectorStart;
				
				outsideColors[last] = sectorMapper
						.getMappedRGBColor(idValues[last]);
				
				if (percent == true) {
					int tmp;
					tmp = (int) DoubleData.valueOf(DoubleData.toString(rem));
					weightString[last] = String.valueOf(tmp).trim();
					weight_format = weightString[last] + "%";
				} else {
					weightString[last] = (DoubleData.toString(rem)).trim();
					weight_format = dataUser.format(weightVariable,
							weightString[last]).trim();
					percentString = percentFmt.format(weightValues[numSectors]
							/ TWOPI);
				}
				insideValues[last] = "";
				if (noLabels) {
					if (sliceLabelType == Pie.LABEL_INSIDE) {
						insideValues[last] = this.otherLabel;
					}

					if (weightLabelType == Pie.LABEL_INSIDE) {
						if (!insideValues[last].equals("")) {
							insideValues[last] += "\n";
						}
						insideValues[last] += weight_format;
					}
					if ((percent != true)
							&& (percentLabelType == Pie.LABEL_INSIDE)) {
						insideValues[last] += "\n" + percentString;
					}
				}

				outsideValues[last] = "";
				if ((sliceLabelType != Pie.LABEL_NONE)
						&& (sliceLabelType != Pie.LABEL_INSIDE || !noLabels)) {
					outsideValues[last] = this.otherLabel;
				}
				if ((weightLabelType != Pie.LABEL_NONE)
						&& (weightLabelType != Pie.LABEL_INSIDE || !noLabels)) {
					if (!outsideValues[last].equals("")) {
						outsideValues[last] += "\n";
					}
					outsideValues[last] += weight_format;
				}

				if ((percent != true)
						&& (percentLabelType != Pie.LABEL_NONE)
						&& (percentLabelType != Pie.LABEL_INSIDE || !noLabels)) {
					if (outsideValues[last].equals("")) {
						outsideValues[last] = percentString;
					} else {
						outsideValues[last] += "\n" + percentString;
					}
				}
			} else {
				idValues[0] = this.otherLabel;
				formattedIds[0] = idValues[0];
				data.setRow(index[0]);
				if (otherMode != Pie.OTHER_PERCENT_THRESHOLD) {
					sectorTot -= DoubleData.valueOf(data.getString(weightVariable));
				}
				
				double tmpRem;
				tmpRem = groupTot - sectorTot;

				weightValues[1] += TWOPI + weightValues[0] - sectorStart;
				outsideColors[0] = sectorMapper
						.getMappedRGBColor(idValues[0]);
				if (percent == true) {
					int tmpNum;
					tmpNum = (int) DoubleData.valueOf(DoubleData.toString(tmpRem));
					weightString[0] = String.valueOf(tmpNum).trim();
					weight_format = weightString[0] + "%";
				} else {
					weightString[0] = (DoubleData.toString(tmpRem)).trim();
					weight_format = dataUser.format(weightVariable,
							weightString[0]).trim();
					percentString = percentFmt.format(weightValues[1] / TWOPI);
				}
				insideValues[0] = "";
				
				if (noLabels) {
					if (sliceLabelType == Pie.LABEL_INSIDE) {
						insideValues[0] = this.otherLabel;
					}
					
					if (weightLabelType == Pie.LABEL_INSIDE) {
						if (!insideValues[0].equals("")) {
							insideValues[0] += "\n";
						}
						insideValues[0] += weight_format;
					}
					if ((percent != true)
							&& (percentLabelType == Pie.LABEL_INSIDE)) {
						insideValues[0] += "\n" + percentString;
					}
				}
				outsideValues[0] = "";

				if ((sliceLabelType != Pie.LABEL_NONE)
						&& (sliceLabelType != Pie.LABEL_INSIDE || !noLabels)) {
					outsideValues[0] = this.otherLabel;
				}

				if ((weightLabelType != Pie.LABEL_NONE)
						&& (weightLabelType != Pie.LABEL_INSIDE || !noLabels)) {
					if (!outsideValues[0].equals("")) {
						outsideValues[0] += "\n";
					}
					outsideValues[0] += weight_format;
				}

				if ((percent != true)
						&& (percentLabelType != Pie.LABEL_NONE)
						&& (percentLabelType != Pie.LABEL_INSIDE || !noLabels)) {
					if (outsideValues[0].equals("")) {
						outsideValues[0] = percentString;
					} else {
						outsideValues[0] += "\n" + percentString;
					}
				}
			}
		}
	}

  /** 
   * @wrapperinfo NODISPLAY
   * {@inheritDoc}
   */
  protected void computeView(Channel gl) {
    // Depth-2 camera. The larger of the vertical extent and the aspect-scaled horizontal extent
    // sets the distance; with a field of view of 45 and a size of 12 the distance is 12, since
    // tan(π/4) is 1.
    double boundC;
    double boundZ;
    double scalZ;
	    
    if (buildDone) {
      return;
    }
	
    view.aspect = width / (double) height;

    aspect = ySizePixels / (float) xSizePixels;
 	
    boundC = 2 * ySize / ySizePixels;
 	
    boundZ = xMinLegendSize + xMaxLegendSize + 2 * xSize;
 	
    scalZ = (yMinLegendSize + yMaxLegendSize + 2 * ySize + boundC * (yTitleSize + yColorLegendSize));
    double sizeCh;
    if (scalZ > boundZ * aspect) {
      sizeCh = scalZ;
    }
    else {
      sizeCh = boundZ * aspect;
    }
    
    view.fov = View.DEFAULT_FOV;
    view.distance = sizeCh / Math.tan(Math.PI * view.fov / 180);
    view.xCenter = 0.0;
    // The centre shifts by the difference between the title space and the colour-legend space.
    view.yCenter = boundC * (yTitleSize - yColorLegendSize);
    view.zCenter = 0.0;
    view.tilt = -60.0;
  }
  

	protected void createMappers() {
		boolean continuous;
		continuous = data.isContinuous(sectorVariable);
		
		if (this.isNoneVariable(groupVariable)) {
			// Without a group variable a constant mapper yields a single group.
			groupMapper = new ConstantMapper(1, 0.0);
		} else {
			// A sort value outside 0 to 3 leaves the mapper as it was.
			switch (groupVariable.sort) {
			case 0:
				groupMapper = new DiscreteMapper(0.0);
				break;
			case 1:
				groupMapper = new SortedDiscreteMapper(0.0);
				break;
			case 2:
				groupMapper = new ReverseSortedDiscreteMapper(0.0);
				break;
			case 3:
				groupMapper = new ReverseDataDiscreteMapper(0.0);
				break;
			}

		}
		double originSec;
		// The origin is given in degrees, measured opposite to the mapped angles. An origin of 90
		// gives 3π/2, and the weight mapper spans 3π/2 to 7π/2.
		originSec = TWOPI - weightLegendStyle.getOrigin() * Math.PI / 180;
		weightMapper = new ContinuousMapper(1, originSec, originSec + TWOPI);

		// Numeric categories get the numeric mapper variants. Default colours come from the
		// legend's scheme; otherwise mapColors is used.
		switch (sectorVariable.sort) {
		case 0:
			if (defaultColors) {
				if (continuous) {
					sectorMapper = new DiscreteNumericColorMapper();
				} else {
					sectorMapper = new DiscreteColorMapper();
				}
				sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
			} else {
				if (continuous) {
					sectorMapper = new DiscreteNumericColorMapper(mapColors);
				} else {
					sectorMapper = new DiscreteColorMapper(mapColors);
				}
			}
			break;
		case 1:
			if (defaultColors) {
				if (continuous) {
					sectorMapper = new SortedDiscreteNumericColorMapper();
				} else {
					sectorMapper = new SortedDiscreteColorMapper();
				}
				sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
			} else {
				if (continuous) {
					sectorMapper = new SortedDiscreteNumericColorMapper(
							mapColors);
				} else {
					sectorMapper = new SortedDiscreteColorMapper(mapColors);
				}
			}
			break;
		case 2:
			if (defaultColors) {
				if (continuous) {
					sectorMapper = new ReverseSortedDiscreteNumericColorMapper();
				} else {
					sectorMapper = new ReverseSortedDiscreteColorMapper();
				}
				sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
			} else {
				if (continuous) {
					sectorMapper = new ReverseSortedDiscreteNumericColorMapper(
							mapColors);
				} else {
					sectorMapper = new ReverseSortedDiscreteColorMapper(
							mapColors);
				}
			}
			break;
		case 3:
			if (defaultColors) {
				if (continuous) {
					sectorMapper = new ReverseDataDiscreteNumericColorMapper();
				} else {
					sectorMapper = new ReverseDataDiscreteColorMapper();
				}
				sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
			} else {
				if (continuous) {
					sectorMapper = new ReverseDataDiscreteNumericColorMapper(mapColors);
				} else {
					sectorMapper = new ReverseDataDiscreteColorMapper(mapColors);
				}
			}
			break;
		}

	}

	/**
	 * Builds the outer ring of the pie. Position 0 is at angle 0, then angles decrease in incAngle
	 * steps down to specularMax, in specularIncr steps through the band, and in incAngle steps to
	 * 0. Unused slots are padded with the point at angle 0. sectorGeom and drawSides compute
	 * positions from this layout.
	 */
	private void createVertices() {
		double endSpecAngle;
		double startSpecAngle;
				
		// The band bounds are reset on every build.
		endSpecAngle = specularMax = 1.2217304763960306;
		startSpecAngle = specularMin = 0.8726646259971648;
		double curAngle;
		double angle;
		int numSpec;
		int numVertices;
		
		curAngle = TWOPI - endSpecAngle;
		// At resolution 0 the band uses the coarse step. Otherwise its step comes from the pixel
		// size alone, so the band stays fine while resolution coarsens the rest.
		if (resolution == 0)
			specularIncr = incAngle;
		else {
			specularIncr = TWOPI
					/ Math.max(144, Math.min(xSizePixels, ySizePixels));
		}

		numSpec = (int) ((endSpecAngle - startSpecAngle) / specularIncr);
		// Sized for the two coarse runs, the band and the end point, with one spare per run for
		// rounding.
		numVertices = (int) (curAngle / incAngle + 1.0) + numSpec + 1
				+ (int) (startSpecAngle / incAngle + 1.0);
		xVertices = new double[numVertices];
		zVertices = new double[numVertices];
		int vertex;

		vertex = 0;
		xVertices[vertex] = radius;
		zVertices[vertex] = 0;
		vertex++;

		// coarse steps down to the specular band, fine steps through it, coarse steps to 0
		for (angle = TWOPI - incAngle; angle > endSpecAngle; vertex++) {
			xVertices[vertex] = radius * Math.cos(angle);
			zVertices[vertex] = radius * Math.sin(angle);
			angle -= incAngle;
		}
		for (angle = endSpecAngle; angle > startSpecAngle; vertex++) {
			xVertices[vertex] = radius * Math.cos(angle);
			zVertices[vertex] = radius * Math.sin(angle);
			angle -= specularIncr;
		}
		for (angle = startSpecAngle; angle > 0 && vertex < numVertices; angle -= incAngle, vertex++) {
			xVertices[vertex] = radius * Math.cos(angle);
			zVertices[vertex] = radius * Math.sin(angle);
		}
		while (vertex < numVertices) {
			xVertices[vertex] = radius;
			zVertices[vertex] = 0;
			vertex++;
		}
	}

	/**
	 * Replays the prebuilt display lists into g and does nothing before the first build. Legend
	 * lists are drawn in the pixel-based standard view, after which the final view is restored.
	 * dirty is cleared once all lists have been replayed.
	 */
	public synchronized void drawChart(Channel gl, Graphics g) {
		if (gl == null || buildDone == false) {
			return;
		}

		width = gl.getWidth();
		height = gl.getHeight();

		this.setViewport(gl);
		this.setFinalView(gl);
		g.setColor(backgroundColor);
		g.fillRect(0, 0, this.width, this.height);

		if (this.validVisualization) {
			if (showGraph) {
				gl.glCallList(g, 0L, dirty);
				gl.glCallList(g, 3L, dirty);

				if (sectorLegendBox != null) {
					this.setStandardView(gl);
					gl.glCallList(g, 5L, dirty);
					gl.glCallList(g, 6L, dirty);
					this.setFinalView(gl);
				}
			} else {
				if (sectorLegendBox != null) {
					this.setStandardView(gl);
					gl.glCallList(g, 5L, dirty);
					gl.glCallList(g, 6L, dirty);
					this.setFinalView(gl);
				}
			}
		}

		this.setStandardView(gl);
		gl.glCallList(g, 2L, dirty);
		gl.glCallList(g, 7L, dirty);
		this.setFinalView(gl);
		dirty = false;
	}

	/**
	 * Draws the side in sideColor[0] for angles from π down to 0 and brightens the part between
	 * specularMin and specularMax.
	 */
	private void drawSides(Channel gl) {
		int j;
		double startAngle;
		double endAngle;
		double angle;
		double ySideMax;
		double ySideMin;

		ySideMin = 0;
		ySideMax = pieHeight * this.radius;

		int specSectors;
		double incSpecAngle;
		specSectors = (int) ((specularMax - specularMin) / specularIncr);
		startAngle = specularMin;
		gl.glDisable(0);
		double XStart;
		double ZStart;
		double XEnd;
		double ZEnd;

		incSpecAngle = Math.PI / specSectors;

		endAngle = specularMax;
		// Starts at the vertex one step below π.
		j = (int) ((Math.PI / incAngle) + 1);		
		XStart = xVertices[j];
		ZStart = zVertices[j];

		gl.glColor(sideColor[0]);
		
		angle = Math.PI - incAngle;
		j++;

		// back half of the side, down to the specular band
		while (angle > endAngle) {
			XEnd = xVertices[j];
			ZEnd = zVertices[j];

			gl.glBegin(2);
			gl.glVertex(XStart, ySideMax, ZStart);
			gl.glVertex(XStart, ySideMin, ZStart);
			gl.glVertex(XEnd, ySideMin, ZEnd);
			gl.glVertex(XEnd, ySideMax, ZEnd);
			gl.glNormal((XStart + XEnd), 0.0, (ZStart + ZEnd));
			gl.glEnd();
			XStart = XEnd;
			ZStart = ZEnd;
			angle -= incAngle;
			j++;
		}

		XEnd = radius * Math.cos(endAngle);
		ZEnd = radius * Math.sin(endAngle);
		gl.glBegin(2);
		gl.glVertex(XStart, ySideMax, ZStart);
		gl.glVertex(XStart, ySideMin, ZStart);
		gl.glVertex(XEnd, ySideMin, ZEnd);
		gl.glVertex(XEnd, ySideMax, ZEnd);
		gl.glNormal((XStart + XEnd), 0.0, (ZStart + ZEnd));
		gl.glEnd();
		XStart = XEnd;
		ZStart = ZEnd;
		
		float r1;
		float g1;
		float b1;
		float rOffset;
		float gOffset;
		float bOffset;
		
		r1 = sideColor[0].getRed() / 255f;
		g1 = sideColor[0].getGreen() / 255f;
		b1 = sideColor[0].getBlue() / 255f;
		
		rOffset = (float) specularComponent * (1f - r1);
		gOffset = (float) specularComponent * (1f - g1);
		bOffset = (float) specularComponent * (1f - b1);
		
		// Across the band each channel moves toward 1 by specularComponent times its distance from
		// 1, weighted by sin(shade) as shade runs from 0 to π. With Color.green and 0.5 the peak
		// is (0.5, 1, 0.5).
		angle = endAngle - specularIncr;
		double shade = 0.0;
		
		// specular band, brightened along a sine curve
		while (angle > startAngle) {
			XEnd = xVertices[j];
			ZEnd = zVertices[j];
			float temp;
			temp = (float) Math.pow(Math.sin(shade), 1.0);
			gl.glColor(new Color(r1 + rOffset * temp, g1 + gOffset * temp, b1 + bOffset * temp));
			
			gl.glBegin(2);
			gl.glVertex(XStart, ySideMax, ZStart);
			gl.glVertex(XStart, ySideMin, ZStart);
			gl.glVertex(XEnd, ySideMin, ZEnd);
			gl.glVertex(XEnd, ySideMax, ZEnd);
			gl.glNormal((XStart + XEnd), 0.0, (ZStart + ZEnd));
			gl.glEnd();
			
			XStart = XEnd;
			ZStart = ZEnd;
			shade += incSpecAngle;
			angle -= specularIncr;
			j++;
		}
		gl.glColor(sideColor[0]);
		XEnd = radius * Math.cos(startAngle);
		ZEnd = radius * Math.sin(startAngle);
		gl.glBegin(2);
		gl.glVertex(XStart, ySideMax, ZStart);
		gl.glVertex(XStart, ySideMin, ZStart);
		gl.glVertex(XEnd, ySideMin, ZEnd);
		gl.glVertex(XEnd, ySideMax, ZEnd);
		gl.glNormal((XStart + XEnd), 0.0, (ZStart + ZEnd));
		gl.glEnd();
		
		XStart = XEnd;
		ZStart = ZEnd;
		angle = startAngle - incAngle;
		
		while (angle > 0) {
			XEnd = xVertices[j];
			ZEnd = zVertices[j];

			gl.glBegin(2);
			gl.glVertex(XStart, ySideMax, ZStart);
			gl.glVertex(XStart, ySideMin, ZStart);
			gl.glVertex(XEnd, ySideMin, ZEnd);
			gl.glVertex(XEnd, ySideMax, ZEnd);
			gl.glNormal((XStart + XEnd), 0.0, (ZStart + ZEnd));
			gl.glEnd();

			XStart = XEnd;
			ZStart = ZEnd;
			angle -= incAngle;
			j++;
		}
		// close the side on the positive X axis
		double cx = radius;
		double cz = 0;

		gl.glBegin(2);
		gl.glVertex(XStart, ySideMax, ZStart);
		gl.glVertex(XStart, ySideMin, ZStart);
		gl.glVertex(cx, ySideMin, cz);
		gl.glVertex(cx, ySideMax, cz);
		gl.glNormal((XStart + cx), 0.0, (ZStart + cz));
		gl.glEnd();
	}

	/**
	 * This method estimates the size in pixels of the legends.
	 */
	protected void estimateLegendPixelSize(Channel gl) {
		// Reads outsideValues, so computeValues must run first. The pixel sizes left here decide
		// incAngle and the legend layout.
		boolean weightVisible;
		boolean sectorVisible;
		boolean tempVisible;

		tempVisible = sectorLegendStyle.getVisible();
		sectorVisible = tempVisible && sectorLegendStyle.position != 4;

		weightVisible = weightLegendStyle.getVisible()
				&& !simpleGeometry;

		Toolkit t;
		t = Toolkit.getDefaultToolkit();

		FontMetrics m;
		int numWeights;
		numWeights = numValidRows;
		TextStyle valueStyle;
		valueStyle = weightLegendStyle.valueStyle;

		m = t.getFontMetrics(valueStyle.createFont());

		int characterHeight;
		characterHeight = m.getHeight();
		blankSpacePixels = characterHeight / 2;
		int numChar;

		// An outside slice label reserves, on both sides, the width of its longest category
		// written in 'X's, capped by maxChars and by a quarter of the plot width. It also reserves
		// two lines above and below.
		if (tempVisible && sliceLabelType != Pie.LABEL_NONE
				&& sliceLabelType != Pie.LABEL_INSIDE) {
			String someLabels[];

			someLabels = sectorMapper.getValueLabels();

			double sectorLabel_width;
			sectorLabel_width = 0;

			for (int k = 0; k < someLabels.length; k++) {
				sectorLabel_width = Math.max(someLabels[k].length(),
						sectorLabel_width);
			}

			StringBuffer tmpStr;
			tmpStr = new StringBuffer();

			for (double numValueChar = Math.min(sectorLabel_width, valueStyle.maxChars); numValueChar > 0; numValueChar -= 1.0) {
				tmpStr.append('X');
			}
			numChar = Math.min(m.stringWidth(tmpStr.toString() + characterHeight),
					(width - leftMargin - rightMargin) / 4);

			leftLegendPixels += numChar;
			rightLegendPixels += numChar;

			topLegendPixels += 2 * characterHeight;
			bottomLegendPixels += 2 * characterHeight;

		}
		// Outside weight text reserves the widest outside label plus half a line on each side, and
		// a line and a half above and below.
		if (weightVisible && weightLabelType != Pie.LABEL_NONE
				&& weightLabelType != Pie.LABEL_INSIDE) {
			FontMetrics m1;

			m1 = t.getFontMetrics(weightLegendStyle.valueStyle.createFont());
			int numInChar;
			numInChar = m1.getHeight();
			numChar = 0;

			int wi;

			for (int k = 0; k < numWeights; k++) {
				if (outsideValues[k] != null) {
					wi = m1.stringWidth(outsideValues[k]);
					if (wi > numChar) {
						numChar = wi;
					}					
				}
			}

			leftLegendPixels += numChar;
			rightLegendPixels += numChar;
			leftLegendPixels += (int) (0.5 * numInChar);
			rightLegendPixels += (int) (0.5 * numInChar);
			topLegendPixels += (int) (1.5 * numInChar);
			bottomLegendPixels += (int) (1.5 * numInChar);
		}

		if (sectorVisible) {
			int scrollableBoxHeight;
			int labelHeight;
			int valueHeight;

			labelHeight = Toolkit.getDefaultToolkit().getFontMetrics(
					sectorLegendStyle.labelStyle.createFont()).getHeight();
			valueHeight = Toolkit.getDefaultToolkit().getFontMetrics(
					sectorLegendStyle.valueStyle.createFont()).getHeight();

			// The side space is topped up to three value heights. For 14-pixel values that is 42,
			// so if 30 is already reserved, 12 is added.
			if (leftLegendPixels + rightLegendPixels < 3.0 * valueHeight) {
				this.adjustedLegendWidth = (3.0 * valueHeight)
						- (leftLegendPixels + rightLegendPixels);
			} else {
				this.adjustedLegendWidth = 0;
			}

			if (sectorLegendStyle.isScrollableLegend()
					&& !sectorLegendStyle.isUserSetDown()) {
				// A scrolling box is 20% of the height plus 1.2 label lines: a height of 500 and
				// 15-pixel labels give 118.
				scrollableBoxHeight = (int) (0.2 * this.height + 1.2 * labelHeight);
				prevLegendScrollable = true;
			} else {
				int wd;
				wd = (int) (width - leftMargin - rightMargin - leftLegendPixels
						- rightLegendPixels - adjustedLegendWidth);
				int newheight;
				newheight = Math.min(this.height - topMargin - bottomMargin
						- topLegendPixels - bottomLegendPixels,
						(int) (this.height * Visualization.MAX_LEGEND_HEIGHT));

				DiscreteColorLegend tmp_color;
				tmp_color = new DiscreteColorLegend(null);
				String catVar_label;
				if (sectorLegendStyle.getLabel() != null)
					catVar_label = sectorLegendStyle.getLabel();
				else
					catVar_label = data.getDisplayLabel(sectorVariable);

				tmp_color.setBorderVisible(sectorLegendStyle
						.isBorderVisible());
				tmp_color.setLabel(catVar_label);

				tmp_color.valueStyle = sectorLegendStyle.valueStyle;
				tmp_color.labelStyle = sectorLegendStyle.labelStyle;
				tmp_color.setValues(idValues);
				tmp_color.setFormattedValues(formattedIds);

				tmp_color.setIntervals(numMids);
				tmp_color.defaultSize = sectorLegendStyle.defaultSize;
				tmp_color.setSize(new Vec3d(wd, newheight, 1.0));
				
				int maxColumns;
				int maxRows;
				int columns;
				int actualTableRows;
				maxColumns = tmp_color.getMaxNumColumns();
				maxRows = tmp_color.getMaxNumRows();
				
				if (sectorLegendStyle.isUserSetAcross()) {
					if (sectorLegendStyle.getAcross() > maxColumns) {
						errorMessage = "StatusText.LegendAcrossIgnored";
					}
					columns = Math.min(maxColumns, sectorLegendStyle.getAcross());
				} else {
					columns = maxColumns;
				}

				columns = Math.max(1, columns);

				// Rows needed for every category: 10 categories in 3 columns need 4.
				actualTableRows = (int) Math.ceil((double) numMids / columns);

				if (sectorLegendStyle.isUserSetDown()) {
					actualTableRows = Math.min(actualTableRows, sectorLegendStyle.getDown());
				}

				// Too many rows without a user-set down switches the style to scrolling. The
				// change is stored in sectorLegendStyle, and prevLegendScrollable stops later
				// passes from switching again.
				if (actualTableRows > maxRows
						&& !sectorLegendStyle.isUserSetDown()
						&& !prevLegendScrollable) {
					sectorLegendStyle.setScrollableLegend(true);
					prevLegendScrollable = true;
					scrollableBoxHeight = (int) (0.2 * this.height + 1.2 * labelHeight);
					errorMessage = "StatusText.LegendTypeIgnored";
				} else {
					prevLegendScrollable = false;
					
					if (actualTableRows > maxRows) {
						if (sectorLegendStyle.isUserSetDown()) {
							errorMessage = "StatusText.LegendDownIgnored";	
						} else {
							errorMessage = "StatusText.LegendTruncated";
						}
					}			
					
					int fullTableHeight;
					// The full table is 1.5 value lines per row plus 1.2 label lines: 4 rows with
					// 14 and 15 give 102. legendHeightOffset is the part that does not fit in the
					// visible rows.
					fullTableHeight = (int) Math.ceil(actualTableRows * 1.5 * valueHeight + 1.2 * labelHeight);
					scrollableBoxHeight = (int) Math.ceil(Math.min(actualTableRows, maxRows)
							* 1.5 * valueHeight + 1.2 * labelHeight);
					legendHeightOffset = fullTableHeight - scrollableBoxHeight;
				}
			}

			if (sectorLegendStyle.defaultSize) {
				bottomLegendPixels += scrollableBoxHeight + blankSpacePixels;
				estimatedLegendHeight = scrollableBoxHeight + blankSpacePixels;
			} else {
				// A fixed-size legend reserves 75% of its requested share of the height.
				bottomLegendPixels += (int) (sectorLegendStyle.height * this.height
						* 0.75 + blankSpacePixels);
				estimatedLegendHeight = (int) (sectorLegendStyle.height * this.height
						* 0.75 + blankSpacePixels);
			}
		}

		// The pie keeps at least a quarter of the width. If its height drops below 4% of the
		// window, the graph is hidden and the legend may use the rest.
		int minxpieWidth = width / 4;
		int minxpieHeight = (int) (this.height * .04);

		this.xSizePixels = width - leftMargin - rightMargin
				- leftLegendPixels - rightLegendPixels;
		this.ySizePixels = this.height - topMargin
				- bottomMargin - topLegendPixels - bottomLegendPixels;

		this.xSizePixels = Math.max(xSizePixels, minxpieWidth);

		if (this.ySizePixels < minxpieHeight) {
			this.showGraph = false;
			this.maxLegendHeight = this.height - topMargin
					- bottomMargin - titleHeight - footnoteHeight;
		}
		// Kept at 1 or more because sizes are divided by ySizePixels, as in sizeConv.
		this.ySizePixels = Math.max(1, ySizePixels);

	}   

    /**
     * Returns the setting of the across property, which specifies the
     * number of columns to use in a group layout.
     * @return
     *   An integer.
     */
    public int getAcross() {
	return this.across;
    }

    private Color getBrighter(Color inColor, int loops) {
	for (int k = 0; k < loops; k++) {
	    inColor = inColor.brighter();
	}
	return inColor;
    }

    /**
     * Returns the name of the category sector that default picking
     * picked or the name of the sector just picked by programmatic picking.
     * If the name of the category sector
     * that default picking picked is needed as
     * a data value instead of a string, use getClickedSectorValue.
     * @param
     * formatted
     *   A boolean expression that is used to return the formatted value. 
     *   If <code>formatted</code> is <code>true</code>, 
     *   the formatted value is returned. 
     * @return
     *   The name or formatted name of the category sector that default picking picked 
     *   or of the category sector picked by programmatic picking.
     */
    public String getClickedSector(boolean formatted) {
	// The other label is returned as is because it is not a data value.
	if (formatted && this.clickedSector != null
		&& !this.clickedSector.equals(otherLabel)) {
	    return dataUser.format(this.sectorVariable, clickedSector);
	} else {
	    return clickedSector;
	}
    }

    /**
     * Returns the category sector that
     * default picking picked or the category sector just picked
     * by programmatic picking as a data value (object) rather than a string.
     * If the name of the category sector
     * that default picking picked is needed as
     * a string instead of a data value, use getClickedSector.
     * @return
     *   An object containing the category sector 
     *   that default picking picked or the category sector picked by programmatic picking.
     */
    public Object getClickedSectorValue() {
	// When the sector variable is not a String, the other label has no raw value, so null is
	// returned. stringClass is looked up once and cached.
	if (clickedSector != null
		&& data.getType(sectorVariable) != (Pie.stringClass != null ? Pie.stringClass
			: (Pie.stringClass = Pie.classForName("java.lang.String")))
		&& clickedSector.equals(otherLabel))
	    return null;
	else
	    return Visualization.getRawObject(data.getType(sectorVariable),
		    clickedSector);
    }

    /**
     * Returns the name of the weight sector that default picking picked. 
     * If the sector of the weight variable that default picking picked is needed
     * as a data value, use getClickedWeightValue.
     * @param
     * formatted
     *   A boolean expression that is used to return the formatted value. 
     *   If <code>formatted</code> is <code>true</code>, 
     *   the formatted value is returned. 
     * @return
     *   String name of or formatted name of the sector of the weight variable 
     *   that default picking picked.
     */
    public String getClickedWeight(boolean formatted) {
	if (formatted && this.clickedWeight != null)
	    return dataUser.format(this.weightVariable, clickedWeight);
	else
	    return clickedWeight;
    }

    /**
     * Returns, as a data value (object), the sector of the weight variable
     * that default picking picked. If the name of the sector of the weight variable
     * that default picking picked is needed rather than a data value,
     * use getClickedWeight.
     * @return
     *   An object containing the sector of the
     *   weight variable that default picking picked.
     */
    public Object getClickedWeightValue() {
	return Visualization.getRawObject(data.getType(weightVariable),
		clickedWeight);
    }

    /**
     * Returns whether the sectors are drawn clockwise.
     * @return
     *   A boolean expression that, if <code>TRUE</code> (the default),
     *   means the sectors are drawn clockwise.
     */
    public boolean getClockwise() {
	return clockwise;
    }


    /**
     * Returns a string that supplies a label value for donut properties.
     * @return
     *   A string used as a label for the donut properties.
     */
    public String getDonutLabel() {
	return donutLabel;
    }

    /**
     * Returns the size of the donut as a percentage.
     * @return
     *   A numeric expression that gives the size of the donut as a percentage. 
     *   The value is between 0 and 99, inclusive.
     */
    public double getDonutSize() {
	return donutSize;
    }


    /**
     * This method returns the number of rows in a group layout.
     * @return
     *   A number expression.
     */
    public int getDown() {
	return this.down;
    }


    /**
     * Returns the individual slices to be exploded from the pie.
     * A slice is equivalent to a category sector on the screen.
     * @return
     *   The category sectors of an exploded pie chart.
     */
    public Vector getExplodeSlices() {
	return this.explodeSlices;
    }


    /**
     * This method returns a boolean value that indicates whether to create a group heading.
     * @return
     *   A Boolean expression that is <code>TRUE</code> (the default) when 
     *   a group heading is created.
     */
    public boolean getGroupHeading() {
	return groupHeading;
    }

    /**
     * Returns the independent variable for the group axis.
     * @return
     *   The independent variable for the group axis.
     */
    public IndependentVariable getGroupVariable() {
	return groupVariable;
    }

    /**
     * Returns the individual slices that are invisible.
     * An invisible slice is a category sector that cannot be seen.
     * @return
     *   The category sectors of a pie chart that are invisible.
     */
    public Vector getInvisibleSlices() {
	return invisibleSlices;
    }

    /**
     * @wrapperinfo HIDE
     */
    public boolean getMatchColor() {
	return matchColor;
    }

    /**
     *  Returns the setting of the maximum number of slices that is used
     *  when number of slices is used to limit the number of slices displayed.
     *  Set otherMode to OTHER_MAXIMUM_SLICES to use maximum number of slices.
     *  @return
     *    An integer.
     */
    public int getMaximumSlices() {
	return this.maxSlices;
    }

    /**
     * Returns the setting of the other group label.
     * Use setOtherMode to specify the grouping method and related parameters.
     * @return
     *   Label for the other group.
     */
    public String getOtherLabel() {
	return otherLabel;
    }

    /**
     * Returns the setting to control other group slicing mode.
     * <ul>
     * <li>OTHER_NONE  does not slice narrow slices into another group.
     * <li>OTHER_PERCENT_THRESHOLD  slices narrow slices that are less than the given percentage into another group.
     * <li>OTHER_MAXIMUM_SLICES  slices pie in such a way that only the number of slices specified by max_slices are displayed.
     * </ul>
     * @return
     *    An integer.
     */
    public int getOtherMode() {
	return this.otherMode;
    }

    /**
     * Returns the setting of the percentage threshold for combining small slices in the
     * other group. Slices less than or equal to the percentage threshold setting are combined
     * to form another group. Set otherMode to OTHER_PERCENT_THRESHOLD to use this setting.
     * @return
     *   A double.
     */
    public double getOtherPercentThreshold() {
	return otherThreshold;
    }

    /**
     * Returns the percentage label type.
     * @return
     *    The percentage label type.
     */
    public int getPercentLabelType() {
	return this.percentLabelType;
    }

    /**
     * Returns a list of the sectors that have already been picked on the visualization, 
     * that is, the currently picked sectors.
     * This method must be called after picking is performed. It extracts
     * the essential information from the list of the currently picked observations.
     * 
     * @param formatted
     *  A boolean expression that is used to return the formatted value. 
     *   If <code>formatted</code> is <code>true</code>, 
     *   the formatted value is returned. 
     * @return
     *   An array of currently picked sectors.
     */
    public Object[] getPickedSectorValues(boolean formatted) {
	// Collects the id, element 0, of each slice pick record. A picked other slice is replaced by
	// the rows it stands for. In maximum-slices mode these are positions maxSlices - 1 onward in
	// index, and counter-clockwise the row at position 0 is added first. In percent-threshold
	// mode they are the valid rows at or below the cut-off.
	if (pickList == null || sectorVariable == null) {
	    return null;
	}	
	Object pickedobj = null;
	Vector vector;

	vector = new Vector();
	for (Enumeration e = pickList.elements(); e.hasMoreElements();) {
	    pickedobj = e.nextElement();
	    if (pickedobj != null && pickedobj instanceof String[]) {
		vector.addElement(pickedobj);
	    }
	}

	Enumeration e;
	Object[] sortedValues;
	e = vector.elements();

	sortedValues = new Object[vector.size()];
	int obs2;
	int obs1 = 0;
	obs2 = -1;
	while (e.hasMoreElements()) {
	    sortedValues[obs1] = ((String[]) e.nextElement())[0];
	    if (((String) sortedValues[obs1]).equals(otherLabel) && makeOther) {
		obs2 = obs1;
	    }
	    obs1++;

	}
	if (obs2 != -1) {
	    // expand the picked other slice into the sectors it contains
	    int numSectors;
	    numSectors = data.getRowCount();
	    int selectCount;
	    selectCount = obs1;

	    int first;
	    first = (otherMode == Pie.OTHER_PERCENT_THRESHOLD) ? 0 : maxSlices - 1;
	    for (int i = first; i < numSectors; i++) {
		if (isOtherRow(i)) {
		    selectCount++;
		}
	    }
	    Object[] newArray;
	    newArray = new Object[selectCount];
	    
	    int j = 0;
	    for (j = 0; j < obs2; j++) {
		newArray[j] = sortedValues[j];
	    }
	    
	    int k;
	    k = 0;
	    if (!clockwise && otherMode != Pie.OTHER_PERCENT_THRESHOLD && validRows[index[0]]) {
		if (this.isNoneVariable(sectorVariable)) {
		    newArray[j] = String.valueOf(0);
		} else {
		    data.setRow(index[0]);
		    newArray[j] = data.getString(sectorVariable);
		}

		j++;
		k = 1;		
	    }
	    
	    for (int i = first + k; i < numSectors; i++) {
		if (isOtherRow(i)) {
		    if (this.isNoneVariable(sectorVariable)) {
			newArray[j] = String.valueOf(i);
		    } else {
			data.setRow(index[i]);
			newArray[j] = data.getString(sectorVariable);
		    }
		    j = j + 1;
		}
	    }
	    int i1;
	    for (i1 = obs2 + 1; i1 < obs1; i1++) {
		newArray[j] = sortedValues[i1];
		j = j + 1;
	    }
	    sortedValues = newArray;
	}
	if (formatted) {
	    String[] sortedStrings = new String[sortedValues.length];
	    for (int i = 0; i < sortedValues.length; i++) {
		sortedStrings[i] = (String) sortedValues[i];
	    }
	    return dataUser.format(sectorVariable, sortedStrings);
	} else {
	    for (int i = 0; i < sortedValues.length; i++) {
		if (obs2 == -1 || i == obs2) {
		    sortedValues[i] = Visualization.getRawObject(dataUser
			    .getType(sectorVariable.indexIn),
			    (String) sortedValues[i]);
		}
	    }
	    return sortedValues;
	}
    }

    private boolean isOtherRow(int i) {
	if (!validRows[index[i]]) {
	    return false;
	}
	if (otherMode != Pie.OTHER_PERCENT_THRESHOLD) {
	    return true;
	}
	data.setRow(index[i]);
	return !(DoubleData.valueOf(data.getString(weightVariable)) > otherThreshold * totalWeight);
    }

    /**
     * Returns a list of the weight values that have been picked on the visualization, that is,
     * the currently picked weights. This method must be called after picking is performed. It extracts
     * the essential information from the list of the currently picked observations. 
     * @param formatted
     *   A boolean expression that is used to return the formatted value. 
     *   If <code>formatted</code> is <code>true</code>, 
     *   the formatted value is returned. 
     * @return
     *    An array of currently picked weight values.
     */
    public Object[] getPickedWeightValues(boolean formatted) {
	// Element 1 of each pick record holds the weight text.
	return Visualization.getPickedValues(formatted, pickList, 1, dataUser,
		this.weightVariable);
    }

    /**
     * Returns the height of the pie.
     * @return
     *   The height of the pie as a fraction of the radius of the pie.
     */
    public double getPieHeight() {
	return pieHeight;
    }

    /**
     * @wrapperinfo HIDE
     */
    protected double getScrollableThumb() {
	return sectorLegend.thumb;
    }

    /**
     * Returns information about the color legend.  
     * @return
     *   An object of the DiscreteColorLegendStyle class that contains 
     *   information about the color legend.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.DiscreteColorLegendStyle
     */
    public DiscreteColorLegendStyle getSectorLegendStyle() {
	return sectorLegendStyle;
    }

    /**
     * Returns the independent variable for the category or category sector.
     * @return
     *    The independent variable for the category or category sector.
     */
    public IndependentVariable getSectorVariable() {
	return sectorVariable;
    }

    /**
     * Returns the side color of the pie.
     * @return
     *   The side color.
     */
    public Color getSideColor() {
	return sideColor[0];
    }

    /**
     * Returns the setting for the slice label type which allows you to indicate
     * whether an inside label based on the category variable appears in the pie.
     * @return
     *    The slice label type.
     */
    public int getSliceLabelType() {
	return this.sliceLabelType;
    }

    /**
     * Returns the setting of the sorting statistic that is used to sort
     * the slices in the visualization either into increasing or decreasing
     * order by the value of the summary statistic.
     * The default is not to sort by the value of the statistic.
     * @return
     *    The sorting statistic.
     */
    public int getSortByStatistic() {
	return this.sortByStatistic;
    }

    /**
     * Returns the setting for the weight label type which allows 
     * you to specify the type of label to be displayed for the weight variable
     * on the pie.
     * @return
     *    The weight label type.
     */
    public int getWeightLabelType() {
	return this.weightLabelType;
    }


    /**
     * Returns an object of the PolarLegendStyle class, which contains information 
     * about the polar legend displayed on the weight variable for a pie chart.
     * @return
     *   An object of the PolarLegendStyle class that contains information about 
     *   the polar legend displayed on the weight variable for a pie chart.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.PolarLegendStyle
     */
    public PolarLegendStyle getWeightLegendStyle() {
	return weightLegendStyle;
    }

    /**
     * Returns the dependent variable for the weight.
     * @return
     *   The dependent variable for the weight.
     */
    public DependentVariable getWeightVariable() {
	return weightVariable;
    }


    /**
     * Increments the group to the next position.
     */
    protected void incrementGroup() {
	// Columns advance first, then the next row starts.
	curCol++;
	if (curCol >= groupCols) {
	    curRow++;
	    curCol = 0;
	}
    }

    /**
     * Sorts index by compVar, moving each chosen entry to the front of the unsorted part and
     * shifting the rest right. The strict comparisons keep equal values in their original order.
     * Every value is read again on each pass, so the cost grows with the square of the row count.
     */
    private void indexSort(Variable compVar, boolean descending) {
	if (index.length == 1) {
	    return;
	}
	int m1;
	int m2;
	m2 = index.length;

	if (descending) {
	    for (int i = 0; i < m2 - 1; i++) {
		double maxVal;
		data.setRow(index[i]);
		maxVal = DoubleData.valueOf(data.getString(compVar));
		m1 = i;
		for (int psidx = i + 1; psidx < m2; psidx++) {
		    double v;
		    data.setRow(index[psidx]);
		    v = DoubleData.valueOf(data.getString(compVar));
		    if (v > maxVal) {
			maxVal = v;
			m1 = psidx;
		    }
		}

		if (m1 != i) {
		    int saveIndex;

		    saveIndex = index[m1];
		    for (int j = m1 - 1; j >= i; j--) {
			index[j + 1] = index[j];
		    }
		    index[i] = saveIndex;
		}
	    }
	} else { // ascending
	    for (int i = 0; i < m2 - 1; i++) {
		double minVal;
		data.setRow(index[i]);
		minVal = DoubleData.valueOf(data.getString(compVar));
		m1 = i;
		for (int psidx = i + 1; psidx < m2; psidx++) {
		    double v;
		    data.setRow(index[psidx]);
		    v = DoubleData.valueOf(data.getString(compVar));
		    if (v < minVal) {
			minVal = v;
			m1 = psidx;
		    }
		}

		if (m1 != i) {
		    int saveIndex;

		    saveIndex = index[m1];
		    for (int j = m1 - 1; j >= i; j--) {
			index[j + 1] = index[j];
		    }
		    index[i] = saveIndex;
		}
	    }
	}
    }

    protected void initializeChannel(Channel gl) {
	super.initializeChannel(gl);
	
	// Nothing more is done until the geometry is built and valid.
	if (!build_done || !this.validVisualization) {
	    return;
	}

	if (this.depth != 2) {
	    gl.gluLookAt(0.0, 0.0, 0.0, 0.000001, 0.0, -90.0, 0.0); 
	} 
 
	setDirectionalLights(gl); 
    }

    /**
     * Works out which rows can be drawn, the total weight, the slot order in index, the other
     * slice and the invisible and exploded flags. Must run before computeValues, which reads the
     * arrays set here.
     */
    protected void initializeMappers() {
	this.totalWeight = 0;

	// The weight mapper gets 0 first and the total last; these two values bound its range.
	weightMapper.addValue("0");
	
	sectorMapper.setOtherString(otherLabel);
	int observations = data.getRowCount();
	this.validRows = new boolean[observations];
	int validCount = 0;
	double weight;
	for (int i = 0; i < observations; i++) {
	    data.setRow(i);
	    // A row is dropped when its group or weight is missing, or when its category is missing
	    // and missing values are not retained.
	    if ((data.isValueMissing(sectorVariable) && !this.missingRetained)
		    || data.isValueMissing(groupVariable)
		    || data.isValueMissing(weightVariable)) {
		this.validRows[i] = false;
		continue;
	    }
	 
	    weight = DoubleData.valueOf(data.getString(weightVariable));
	    // Written as !(weight >= 0) so that NaN is rejected along with negative weights.
	    if (!(weight >= 0)) {
		this.validRows[i] = false;
		continue;
	    }	   
	    this.totalWeight += weight;
	    this.validRows[i] = true;
	    validCount++;
	}
	
	this.index = new int[observations];

	for (int i = 0; i < observations; i++) {
	    this.index[i] = i;
	}
	// Maximum-slices mode sorts by weight itself below, so the statistic sort is skipped for it.
	if (otherMode != Pie.OTHER_MAXIMUM_SLICES) {
	    switch (sortByStatistic) {
	    case Pie.SORT_ASCENDING_STATISTIC:
		indexSort(weightVariable, false);
		break;
	    case Pie.SORT_DESCENDING_STATISTIC:
		indexSort(weightVariable, true);
		break;
	    }
	}

	double thres;
	int tot_vals;
	int m2;
	String s;
	int smallest_index;

	// Grouped pies never get an other slice. otherMode and otherThreshold are overwritten here, so
	// those settings are lost for later builds too.
	if (!this.isNoneVariable(groupVariable)) {
		otherThreshold = 0.0;
		otherMode = Pie.OTHER_NONE;
		this.makeOther = false;
	}

	switch (otherMode) {

	// Rows above otherThreshold times the total keep their own slice; the rest form the other
	// slice. With 10 valid rows, a total of 200 and a threshold of 0.04, the cut-off is 8. Three
	// rows at or below it give 7 slices plus other, so numValidRows is 8.
	case Pie.OTHER_PERCENT_THRESHOLD:
		thres = otherThreshold * totalWeight;
		tot_vals = 0;
		smallest_index = -1;
		for (int i = 0; i < observations; i++) {
			if (this.validRows[i] == false) {
				continue;
			}
			data.setRow(i);
			if (DoubleData.valueOf(data.getString(weightVariable)) > thres) {
				tot_vals++;
			} else {
				smallest_index = i;
			}
		}
		m2 = observations - tot_vals;
		for (int i = 0; i < observations; i++) {
			if (this.validRows[i] == false) {
				continue;
			}
			
			data.setRow(i);
			// When at most one row is not above the cut-off, every row keeps its own category.
			if (m2 <= 1
					|| DoubleData.valueOf(data.getString(weightVariable)) > thres) {
				s = data.getString(sectorVariable);
				sectorMapper.addValue(s);
				s = data.getString(groupVariable);
				groupMapper.addValue(s);
			}
		}

		if (tot_vals < observations && m2 > 1) {
			sectorMapper.addValue(this.otherLabel);
			s = data.getString(groupVariable);
			groupMapper.addValue(s);
			this.makeOther = true;
			numValidRows = tot_vals + 1;
		} else {
			data.setRow(smallest_index);
			s = data.getString(sectorVariable);
			sectorMapper.addValue(s);
			s = data.getString(groupVariable);
			groupMapper.addValue(s);
			this.makeOther = false;
			numValidRows = observations;
		}
		break;

	// With more valid rows than maxSlices, the maxSlices - 1 heaviest rows keep slices and the
	// rest form the other slice. maxSlices 8 with 12 rows gives 7 slices plus other.
	case Pie.OTHER_MAXIMUM_SLICES:
		if (validCount > this.maxSlices) {
			this.makeOther = true;
			indexSort(weightVariable, true);
			for (int i = 0; i < maxSlices - 1; i++) {
				if (this.validRows[i] == false) {
					continue;
				}
				data.setRow(index[i]);
				s = data.getString(sectorVariable);
				sectorMapper.addValue(s);
				s = data.getString(groupVariable);
				groupMapper.addValue(s);
			}
			sectorMapper.addValue(this.otherLabel);
			s = data.getString(groupVariable);
			groupMapper.addValue(s);
			numValidRows = maxSlices;
			break;
		} 

		for (int i = 0; i < observations; i++) {
			if (this.validRows[i] == false) {
				continue;
			}
			data.setRow(i);
			s = data.getString(sectorVariable);
			sectorMapper.addValue(s);
			s = data.getString(groupVariable);
			groupMapper.addValue(s);
		}
		this.makeOther = false;
		numValidRows = validCount;
		break;

	default: // OTHER_NONE
		for (int i = 0; i < observations; i++) {
			if (this.validRows[i] == false) {
				continue;
			}
			data.setRow(i);
			s = data.getString(sectorVariable);
			sectorMapper.addValue(s);
			s = data.getString(groupVariable);
			groupMapper.addValue(s);
		}
		this.makeOther = false;
		numValidRows = validCount;
		break;

	}
	// Without an other slice and with a sorted category variable, index is rebuilt so that
	// position k holds the row whose category maps to k. This relies on each row having its own
	// category, with mapped values running from 0 upward.
	if (!makeOther && sectorVariable.sort != 0) {
		for (int i2 = 0; i2 < observations; i2++) {
			data.setRow(i2);
			int sectorIdentifier;
			s = data.getString(sectorVariable);
			sectorIdentifier = (int) sectorMapper.getMappedValue(s);
			index[sectorIdentifier] = i2;
		}
	}
	// The total is added only after every row has been summed.
	weightMapper.addValue(DoubleData.toString(totalWeight));

	this.invisible = new boolean[observations];
	for (int i = 0; i < observations; i++) {
		this.invisible[i] = false;
	}
	// Invisible and exploded slices apply only to an ungrouped pie. The stored list must hold
	// values of the sector variable's type; otherwise the invisible setup is skipped.
	invisibleSetup:
	if (numGroups == 1 && invisibleSlices != null 
		&& invisibleSlices.size() > 0) {

		data.setRow(0);
		Class ivt;
		ivt = data.getType(sectorVariable);			
		
		if (ivt != invisibleType) {
			break invisibleSetup;
		}
		
		if (invisibleType == (Pie.doubleClass != null ? Pie.doubleClass
				: (Pie.doubleClass = Pie.classForName("java.lang.Double")))) {
			// The stored Vector is sorted in place for the binary lookup. A Vector passed to
			// setInvisibleSlices is this same object, so the caller sees its order change.
			HeapSort.sort(new DoubleCompare(), invisibleSlices, -1);
		} else if (invisibleType == (Pie.stringClass != null ? Pie.stringClass
				: (Pie.stringClass = Pie.classForName("java.lang.String")))) {
			HeapSort.sort(new StringCompare(), invisibleSlices, -1);	
		}
		s = null;
	
		// Flags are set by position in index, not by data row, so they line up with the slot
		// order.
		for (int i = 0; i < observations; i++) {
			int index1;
			index1 = -1;

			data.setRow(index[i]);
			if (ivt == (Pie.stringClass != null ? Pie.stringClass
					: (Pie.stringClass = Pie.classForName("java.lang.String")))) {
				s = data.getString(sectorVariable);
				if (s != null) {
					index1 = Lookup.binarylookup((Object) s,
							invisibleSlices, (Vector) null,
							Pie.stringClass != null ? Pie.stringClass
							: (Pie.stringClass = Pie.classForName("java.lang.String")), -1,
							false);
				}

				if (index1 > -1) {
					invisible[i] = true;
				}
			} else if (ivt == (Pie.doubleClass != null ? Pie.doubleClass
					: (Pie.doubleClass = Pie.classForName("java.lang.Double")))) {
				Double d;
				d = new Double(DoubleData.valueOf(data.getString(sectorVariable)));

				if (d != null) {
					index1 = Lookup.binarylookup((Object) d,
							invisibleSlices, (Vector) null,
							Pie.doubleClass != null ? Pie.doubleClass
							: (Pie.doubleClass = Pie.classForName("java.lang.Double")), -1,
							false);
				}

				if (index1 > -1) {
					invisible[i] = true;
				}
			}
		}
	}

	this.explode = new boolean[observations];
	for (int i = 0; i < observations; i++) {
		this.explode[i] = false;
	}
	if (numGroups == 1 && explodeSlices != null 
			&& explodeSlices.size() > 0) {
	   
		data.setRow(0);
		Class expt;
		expt = data.getType(sectorVariable);	
		
		if (expt != explodeType) {	
			return;
		}
		
		if (explodeType == (Pie.doubleClass != null ? Pie.doubleClass
				: (Pie.doubleClass = Pie.classForName("java.lang.Double")))) {
			// As above: an explode Vector passed to setExplodeSlices is sorted in place.
			HeapSort.sort(new DoubleCompare(), explodeSlices, -1);
		} else if (explodeType == (Pie.stringClass != null ? Pie.stringClass
				: (Pie.stringClass = Pie.classForName("java.lang.String")))) {
			HeapSort.sort(new StringCompare(), explodeSlices, -1);
		}
		s = null;
		for (int i = 0; i < observations; i++) {
			int index1;
			index1 = -1;
			
			data.setRow(index[i]);
			if (expt == (Pie.stringClass != null ? Pie.stringClass
					: (Pie.stringClass = Pie.classForName("java.lang.String")))) {
				s = data.getString(sectorVariable);
				if (s != null) {
					index1 = Lookup.binarylookup((Object) s,
							this.explodeSlices, (Vector) null,
							Pie.stringClass != null ? Pie.stringClass
							: (Pie.stringClass = Pie.classForName("java.lang.String")), -1, false);
				}
				
				if (index1 > -1) {
					explode[i] = true;
				}
			} else if (expt == (Pie.doubleClass != null ? Pie.doubleClass
					: (Pie.doubleClass = Pie.classForName("java.lang.Double")))) {
				Double d;
				d = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
				
				if (d != null) {
					index1 = Lookup.binarylookup((Object) d,
							this.explodeSlices, (Vector) null,
							Pie.doubleClass != null ? Pie.doubleClass
							: (Pie.doubleClass = Pie.classForName("java.lang.Double")), -1, false);
				}
				if (index1 > -1) {
					explode[i] = true;
				}
			}
		}
	}
  }

    /**
     * Returns a value that indicates whether or not the visualization is drawn as a donut shape.
     * @return
     *   <code>True</code> when the visualization is drawn as a donut shape; otherwise, <code>false</code> (the default).
     */
    public boolean isDonutStyle() {
	return donutStyle;
    }

    /**
     * @wrapperinfo NODISPLAY
     * {@inheritDoc}
     */
    protected boolean isRegionPicked(int xPos, int yPos) {
	// Only a scrolling sector legend accepts region picks.
	if (sectorLegendScroll) {
	    return sectorLegendBox.contains(xPos, yPos);
	} else {
	    return false;
	}
    }

    /**
     * Returns a value that indicates whether the scrollbar can change.
     * @return
     *   <code>True</code> if the legend is scrollable or taller than the 
     *   space reserved for a scrollable legend; otherwise, <code>false</code>.
     * @see #isScrollBarShown
     */
    public boolean isScrollBarChangeable() {
	if (this.sectorLegend == null) {
	    return false;
	} else {
	    
	    int labelHeight;
	    labelHeight = Toolkit.getDefaultToolkit().getFontMetrics(
		    sectorLegendStyle.labelStyle.createFont()).getHeight();
	    boolean needBar;
	    double ntoobig;
	    // Uses the same height limit as the scrolling-box estimate in estimateLegendPixelSize.
	    ntoobig = 0.2 * this.height + 1.2 * labelHeight;
	    
	    if (sectorLegendStyle.isUserSetDown()) {
		needBar = false;
	    } else {
		if (sectorLegendStyle.isScrollableLegend()) {
		    if (sectorLegend.isScrollable()) {
			needBar = true;
		    } else {
			needBar = false;
		    }
		} else {
		    if (sectorLegendHeight > ntoobig) {
			needBar = true;
		    } else {
			needBar = false;
		    }
		}
	    }
	    return needBar;
	}
    }

    /**
     * Returns a value that indicates if the scroll bar is active.
     * @return
     *   <code>True</code> if the scroll bar is active; 
     *   otherwise, <code>false</code> (the default).
     * @see #isScrollBarChangeable
     */
    public boolean isScrollBarShown() {
	if (this.sectorLegend == null) {
	    return false;
	} else {
	    boolean scroll;
	    scroll = sectorLegendStyle.isScrollableLegend();
	    return scroll && sectorLegend.isScrollable();
	}
    }

    /**
     * Returns a value that indicates if each sector's own color is used on the pie side.
     * @return
     *   <code>True</code> if the sector colors are used on the pie side; 
     *   otherwise, <code>false</code>.
     */
    public boolean isSideColor() {
	return !uniformSideColor;
    }

    /**
     * Position of the first largest sum in group r. Needs at least one non-null cell; with none,
     * the scan runs off the end of the row and throws.
     */
    private int largestIndex(int r) {
	int l1;
	l1 = 0;
	while (this.cells[r][l1] == null) {
	    l1++;
	}
	int index;
	index = l1;

	for (; l1 < numMids; l1++) {
	    DataCell dataCell = this.cells[r][l1];

	    if (dataCell != null) {
		if (dataCell.sum > this.cells[r][index].sum) {
		    index = l1;
		}
	    }
	}
	return index;
    }

    /**
     * Sums weights into cells[group][category] at the mappers' positions and totals each group in
     * groupWeight. Rows with any of the three values missing are left out, and cellRow keeps the
     * last row seen for each cell.
     */
    protected void makeObservations() {
	this.cells = new DataCell[numGroups][numMids];
	double weight;
	this.cellRow = new short[numGroups][numMids];
	int obs1;
	obs1 = data.getRowCount();

	for (int k = 0; k < obs1; k++) {
		int index1;
		int index2;
		data.setRow(k);
		if (data.isValueMissing(groupVariable)
				|| data.isValueMissing(sectorVariable)
				|| data.isValueMissing(weightVariable)) {
			continue;
		}

		weight = DoubleData.valueOf(data.getString(weightVariable));
		index1 = (int) groupMapper.getMappedValue(data.getString(groupVariable));
		index2 = (int) sectorMapper.getMappedValue(data.getString(sectorVariable));

		// Row numbers are narrowed to short, so only rows up to 32767 come back unchanged.
		this.cellRow[index1][index2] = (short) k;

		if (this.cells[index1][index2] == null) {				
			this.cells[index1][index2] = new DataCell(weight);
			this.cells[index1][index2].accumulate(String.valueOf(k));
		} else {
			this.cells[index1][index2].accumulate(weight);
			this.cells[index1][index2].accumulate(", " + String.valueOf(k));
		}

	}
	this.groupWeight = new double[numGroups];
		
	for (int j = 0; j < numGroups; j++) {
		DataCell dataCell;
		this.groupWeight[j] = 0.0;
	
		for (int k = 0; k < numMids; k++) {
			dataCell = cells[j][k];
			if (dataCell != null) {
				this.groupWeight[j] += dataCell.sum;
			}
		}
	}
    }

    /**
     * Returns the next cell in ascending order of sum within group r, or -1 after the largest; an
     * index of -1 starts at the smallest. Equal sums are visited in position order, so sums 5, 3,
     * 5 are visited at positions 1, 0, 2.
     */
    private int nextLargestIndex(int r, int index) {
		int secondI = -1;
		double currentSum;
		int l;

		if (index == -1.0) {
			return this.smallestIndex(r);
		}

		currentSum = cells[r][index].sum;
		for (l = index + 1; l < numMids; l++) {
			if (this.cells[r][l] != null) {
				if (this.cells[r][l].sum == currentSum) {
					return l;
				}
			}
		}
		for (l = 0; l < numMids; l++) {
			if (this.cells[r][l] != null) {
				double tmp;

				if ((tmp = this.cells[r][l].sum) > currentSum
						&& (secondI == -1 || tmp < this.cells[r][secondI].sum)) {
					secondI = l;
				}
			}
		}
		return secondI;

    }

    /**
     * Mirror of nextLargestIndex in descending order, starting at the largest: sums 5, 3, 5 give
     * positions 0, 2, 1.
     */
    private int nextSmallestIndex(int r, int index) {
		int secondI;
		secondI = -1;
		double currentSum;
		int l;

		if (index == -1.0) {
			return this.largestIndex(r);
		}
		currentSum = this.cells[r][index].sum;
		for (l = index + 1; l < this.numMids; l++) {
			if (this.cells[r][l] != null) {
				if (this.cells[r][l].sum == currentSum) {
					return l;
				}
			}
		}
		for (l = 0; l < numMids; l++) {
			if (this.cells[r][l] != null) {
				double tmp;
				if ((tmp = this.cells[r][l].sum) < currentSum
						&& (secondI == -1 || tmp > this.cells[r][secondI].sum)) {
					secondI = l;
				}
			}
		}
		return secondI;
    }

    /**
     * @wrapperinfo HIDE
     * {@inheritDoc}
     */
    protected ChartElementData parseChartElementData(String[] probeInfo) {
	String[] labels;
	labels = new String[probeInfo.length];

	String[] values;
	values = new String[probeInfo.length];
	parseProbeInfo(probeInfo, labels, values);
	ChartElementData data1;
	data1 = new ChartElementData();
	
	data1.setCategoryValue(values[0]);
	data1.setCategoryVarName(this.data.getName(sectorVariable));

	data1.setResponseValue(new Double(DoubleData.valueOf(probeInfo[1])));
	data1.setResponseVarName(this.data.getName(weightVariable));
	return (data1);

    }

    /**
     * @wrapperinfo HIDE
     * {@inheritDoc}  
     */
    protected void parseProbeInfo(String[] probeInfo, String[] labels,
	    String[] values) {
	// probeInfo follows the pick record layout built in addObservations. The other label skips
	// formatting, and a percent in element 6 is appended in parentheses, as in "1,200 (25%)".
	if (this.sectorLabel != null) {
	    labels[0] = this.sectorLabel;
	    
	    if (probeInfo[0].equals(otherLabel)) {
		values[0] = probeInfo[0];
	    } else {
		values[0] = (dataUser.format(this.sectorVariable, probeInfo[0]));
	    }
	}
	if (this.weightLabel != null) {
	    labels[1] = this.weightLabel;
	    if (probeInfo[6] != null) {
		values[1] = (dataUser.format(this.weightVariable, probeInfo[1]))
			+ " (" + probeInfo[6] + ")";
	    } else {
		values[1] = dataUser.format(this.weightVariable, probeInfo[1]);
	    }
	}

	clickedSector = probeInfo[0];
	clickedWeight = probeInfo[1];
    }

    /**
     * Resets the variables in a pie chart. 
     */
    public void resetVariables() {
	if (sectorVariable == null) {
	    sectorVariable = new IndependentVariable();
	} else {
	    sectorVariable.setAutomatic(true);
	}

	if (weightVariable == null) {
	    weightVariable = new DependentVariable();
	} else {
	    weightVariable.setAutomatic(true);
	}

	if (groupVariable == null) {
	    groupVariable = new IndependentVariable();
	} else {
	    groupVariable.setAutomatic(true);
	}
    }

    /**
     * @wrapperinfo HIDE
     * {@inheritDoc}
     */
    public synchronized void probeChart(Channel gl, int x, int y) { 
	// Grouped pies are not probed.
	if (numGroups > 1) { 
	    return;
	} 

	super.probeChart(gl, x, y);
    }

	/**
	 * @wrapperinfo NODISPLAY
	 * {@inheritDoc} 
	 */
	protected void processDataModel() {
		// The group variable comes first, then the sector variable; labels fall back to "Sector"
		// and "Weight".
		IndependentVariable[] indepVariables;
		DependentVariable[] dependVariables;

		DataModelProcessor processor;
		
		processor = new DataModelProcessor(dataUser);
		indepVariables = new IndependentVariable[2];
		dependVariables = new DependentVariable[] { weightVariable };
		indepVariables[0] = groupVariable;
		indepVariables[1] = sectorVariable;
		processor.showStatistic = showStatistic;
		processor.missingRetained = missingRetained;
		processor.missingSymbol = missingSymbol;
		this.data = processor.process(indepVariables, dependVariables);
		resetResponseVariable(this.weightVariable);
		sectorLabel = data.getLabel(this.sectorVariable);
		if (sectorLabel == null || sectorLabel.equals("")) {
			sectorLabel = "Sector";
		}

		weightLabel = data.getLabel(this.weightVariable);
		if (weightLabel == null || weightLabel.equals("")) {
			weightLabel = "Weight";
		}
	}

    private void removeHeadLight(Channel gl) {

    }

    /**
     * @wrapperinfo NODISPLAY
     * {@inheritDoc}
     */
    protected void removeLegends() {
	sectorLegend = null;
	sectorLegendBox = null;
    }

    /**
     * @wrapperinfo NODISPLAY
     * {@inheritDoc}
     */
    protected void resetClickedItems() {
	clickedSector = null;
	clickedWeight = null;
    }


    /**
     * Scales the font size of text that has been defined to be scalable.
     * @param gl
     *   The current channel.
     * @wrapperinfo NODISPLAY
     * @sasxref com.ralnoro.graphics.util.ods.visualize.TextStyle
     */
    protected void scaleText(Channel gl) {
	TextStyle style;
	double sizeRange;
	// A scalable size grows by its range times scaleFactor: size 10, range 4 and factor 0.5 give
	// 12.
	super.scaleText(gl);
	style = sectorLegendStyle.getLabelStyle();
	if (style.isScalable()) {
	    sizeRange = style.getSizeRange();
	    style.curSize = style.getSize() + (sizeRange * scaleFactor);
	} else {
	    style.curSize = style.getSize();
	}
	style = sectorLegendStyle.getValueStyle();
	if (style.isScalable()) {
	    sizeRange = style.getSizeRange();
	    style.curSize = style.getSize() + (sizeRange * scaleFactor);
	} else {
	    style.curSize = style.getSize();
	}
	style = weightLegendStyle.getLabelStyle();
	if (style.isScalable()) {
	    sizeRange = style.getSizeRange();
	    style.curSize = style.getSize() + (sizeRange * scaleFactor);
	} else {
	    style.curSize = style.getSize();
	}
	style = weightLegendStyle.getValueStyle();
	if (style.isScalable()) {
	    sizeRange = style.getSizeRange();
	    style.curSize = style.getSize() + (sizeRange * scaleFactor);
	} else {
	    style.curSize = style.getSize();
	}

    }

    /**
     * @wrapperinfo NODISPLAY
     * {@inheritDoc}
     */
    protected void scrollRegion(Channel gl, int xPos, int yPos, int xDown,
	    int yDown) {
	// Rebuilds list 6 with the moved thumb and list 5 with the labels box, then redraws only the
	// legend box. The background is copied or cleared, the thumb list is drawn clipped to the box,
	// and the labels list goes on top.
	int dirFactor;
	setStandardView(gl);
	double xMove;
	xMove = xPos - xDown;
	double yMove;
	yMove = yPos - yDown;
			
	setStraightLights(gl);
	gl.glNewList(6L, true);
	// scrollDirection 3 drags by the mouse offset; otherwise the thumb steps by 1, or by -1 when
	// the direction is 1.
	if (scrollDirection == 3) {
	    sectorLegend.moveThumb(gl, xMove, yMove);
	} else {
	    dirFactor = 1;
	    if (scrollDirection == 1) {
		dirFactor = -1;
	    }
	    sectorLegend.moveThumb(gl, dirFactor);
	}
	gl.glEndList();
	gl.glNewList(5L, true);
	sectorLegend.addLabelsBox(gl);
	gl.glEndList();
	if (transparent) {
	    gl.copyBuffer(sectorLegendBox, 2);
	} else {
	    gl.clearBuffer(sectorLegendBox);
	}

	gl.setClip(sectorLegendBox);
	gl.glCallList(6L, true);
	gl.resetClip();
	gl.glCallList(5L, true);
	gl.glRefresh(sectorLegendBox);
	this.setFinalView(gl);
	setDirectionalLights(gl);
    }

    private void sectorGeom(Channel gl, double startAngle, double endAngle,
	    Color color) {
	sectorGeom(gl, startAngle, endAngle, color, false);
    }

    /**
     * Draws one sector as a solid wedge between two mapped angles, shifted outward when exploded.
     * Angles become positions in xVertices/zVertices, which start at angle 0 and then run through
     * decreasing angles. In the coarse run before the band, position = (TWOPI - angle) / incAngle,
     * so 3π/2 with a step of 2π/144 falls at 36.
     */
    private void sectorGeom(Channel gl, double startAngle, double endAngle,
	    Color color, boolean explode) {
	boolean wrapped = false;
	int wrapSpecStart = 0;
	int wrapSpecEnd = 0;
	double ySideMin = 0.0;
	double ySideMax = this.pieHeight * this.radius;
	double donutRatio = 0.0;
	if (this.donutStyle) {
	    donutRatio = this.donutSize / 100.0;
	}
	boolean smoothLead = true;
	int end = xVertices.length;
	int specSectors = (int) ((specularMax - specularMin) / specularIncr + 1.0);

	// Negative angles, which the grouped layout produces as it walks below zero, are raised by
	// whole turns so every position formula below sees a value of at least 0.
	for (; startAngle < 0.0; startAngle += TWOPI) {
	}
	for (; endAngle < 0.0; endAngle += TWOPI) {
	}

	// a full circle is drawn as a sector ending just before its start
	if (Math.abs(endAngle - startAngle - TWOPI) < 1e-12) {
	    startAngle %= TWOPI;
	    // Ending 1e-12 short of the start turns an exact full turn into a wrapped sector that
	    // covers the ring once, instead of a span the position formulas would read as empty.
	    endAngle = startAngle - 1e-12;
	}
	if (startAngle >= TWOPI) {
	    startAngle %= TWOPI;
	}
	// An end past one turn is reduced; a result within 1e-12 of zero is put back at TWOPI so the
	// sector still reaches vertex 0.
	if (endAngle > TWOPI) {
	    endAngle %= TWOPI;
	    if (endAngle < 1e-12) {
		endAngle = TWOPI;
	    }
	}

	// vertex index where the specular band begins
	int specBase = (int) ((TWOPI - specularMax) / incAngle + 1.0);
	int endIndex;
	int specStart;
	int specEnd;
	int startIndex;
	// An end below the start means the sector crosses angle 0. Its outer arc is then the run from
	// endIndex to the last vertex plus the run from vertex 0 to startIndex, and
	// wrapSpecStart/wrapSpecEnd mark the part of the specular band inside the first run.
	if (endAngle < startAngle) {
	    wrapped = true;
	    if (endAngle < specularMin) {
		endIndex = specBase + specSectors
			+ (int) ((specularMin - endAngle) / incAngle + 1.0);
		wrapSpecEnd = endIndex;
		wrapSpecStart = endIndex;
	    } else if (endAngle > specularMax) {
		endIndex = (int) ((TWOPI - endAngle) / incAngle + 1.0);
		wrapSpecStart = specBase;
		wrapSpecEnd = wrapSpecStart + specSectors;
	    } else {
		endIndex = specBase
			+ (int) ((specularMax - endAngle) / specularIncr + 1.0);
		wrapSpecStart = endIndex;
		wrapSpecEnd = specBase + specSectors;
	    }
	    // The formulas depend on the region. Before the band they divide by incAngle. Inside the
	    // band they divide by specularIncr and add specBase, and below specularMin they add
	    // specBase + specSectors. The + 1.0 on end positions, and its absence on start positions,
	    // make the runs use only vertices strictly between the two angles; the exact end points
	    // come from xStart/xEnd.
	    if (startAngle < specularMin) {
		specStart = specBase;
		specEnd = specStart + specSectors;
		startIndex = specEnd + (int) ((specularMin - startAngle) / incAngle);
	    } else if (startAngle > specularMax) {
		startIndex = (int) ((TWOPI - startAngle) / incAngle);
		specStart = startIndex;
		specEnd = startIndex;
	    } else {
		specStart = specBase;
		startIndex = specStart + (int) ((specularMax - startAngle) / specularIncr);
		specEnd = startIndex;
	    }
	} else if (startAngle > specularMax) {
	    startIndex = (int) ((TWOPI - startAngle) / incAngle);
	    endIndex = (int) ((TWOPI - endAngle) / incAngle + 1.0);
	    specEnd = startIndex;
	    specStart = startIndex;
	} else if (startAngle > specularMin) {
	    if (endAngle > specularMax) {
		endIndex = (int) ((TWOPI - endAngle) / incAngle + 1.0);
		specStart = specBase;
		startIndex = specStart + (int) ((specularMax - startAngle) / specularIncr);
		specEnd = startIndex + 1;
	    } else {
		// With both angles inside the band there is no coarse stretch ahead of it, so the smooth
		// lead-in is skipped.
		smoothLead = false;
		endIndex = specBase + (int) ((specularMax - endAngle) / specularIncr);
		specStart = endIndex;
		startIndex = specBase + (int) ((specularMax - startAngle) / specularIncr);
		specEnd = startIndex;
	    }
	} else {
	    startIndex = specBase + specSectors + (int) ((specularMin - startAngle) / incAngle);
	    if (endAngle > specularMax) {
		endIndex = (int) ((TWOPI - endAngle) / incAngle + 1.0);
		specStart = specBase;
		specEnd = specStart + specSectors;
	    } else if (endAngle > specularMin) {
		smoothLead = false;
		endIndex = specBase + (int) ((specularMax - endAngle) / specularIncr + 1.0);
		specStart = endIndex;
		specEnd = specBase + specSectors;
	    } else {
		endIndex = specBase + specSectors
			+ (int) ((specularMin - endAngle) / incAngle + 1.0);
		specEnd = startIndex;
		specStart = startIndex;
	    }
	}

	// An exploded sector moves out by EXPLODE_PCT of the radius along its middle angle, 1.1 units
	// for a radius of 5. The translation is undone on the last line, so nothing may leave this
	// method before it.
	double popUp = explode ? Pie.EXPLODE_PCT : 0.0;
	// For a wrapped sector the middle is taken across angle 0. A start of 5.5 and an end of 0.5
	// give 5.5 + (0.5 + TWOPI - 5.5) / 2, about 6.14, which is reduced below TWOPI if needed.
	double midAngle = endAngle > startAngle ? startAngle + (endAngle - startAngle) / 2.0
		: startAngle + (endAngle + (TWOPI - startAngle)) / 2.0;
	if (midAngle > TWOPI) {
	    midAngle -= TWOPI;
	}
	double explodex = this.radius * popUp * Math.cos(midAngle);
	double explodez = this.radius * popUp * Math.sin(midAngle);

	gl.glTranslate(explodex, 0.0, explodez);
	gl.glPolygonMode(4);
	gl.glDisable(0);
	double xStart = this.radius * Math.cos(startAngle);
	double zStart = this.radius * Math.sin(startAngle);
	double xEnd = this.radius * Math.cos(endAngle);
	double zEnd = this.radius * Math.sin(endAngle);

	gl.glEnable(3);
	gl.glBegin(2);
	gl.glColor(color);
	gl.glNormal(zStart, 0.0, -xStart);
	gl.glVertex(xStart * donutRatio, 0.0, zStart * donutRatio);
	gl.glVertex(xStart * donutRatio, ySideMax, zStart * donutRatio);
	gl.glVertex(xStart, ySideMax, zStart);
	gl.glVertex(xStart, 0.0, zStart);
	gl.glEnd();
	gl.glBegin(2);
	gl.glNormal(-zEnd, 0.0, xEnd);
	gl.glVertex(xEnd, 0.0, zEnd);
	gl.glVertex(xEnd, ySideMax, zEnd);
	gl.glVertex(xEnd * donutRatio, ySideMax, zEnd * donutRatio);
	gl.glVertex(xEnd * donutRatio, 0.0, zEnd * donutRatio);
	gl.glEnd();
	gl.glDisable(3);

	// inner wall of the donut hole
	if (this.depth == 1 && donutRatio > 0.0) {
	    // Drawn only at depth 1 and only when a hole exists. It walks the same vertex runs as the
	    // outer arc, scaled by donutRatio, with normals pointing toward the centre.
	    gl.glPolygonMode(4);
	    gl.glEnable(3);
	    double innerX = xEnd;
	    double prevX = xStart;
	    double innerZ = zEnd;
	    double prevZ = zStart;
	    double closeX = innerX;
	    double closeZ = innerZ;
	    gl.glBegin(2);
	    if (wrapped) {
		for (int k = startIndex - 1; k >= 0; k--) {
		    innerX = xVertices[k];
		    innerZ = zVertices[k];
		    gl.glEdgeFlag(false);
		    gl.glVertex(prevX * donutRatio, ySideMax, prevZ * donutRatio);
		    gl.glEdgeFlag(true);
		    gl.glVertex(prevX * donutRatio, ySideMin, prevZ * donutRatio);
		    gl.glEdgeFlag(false);
		    gl.glVertex(innerX * donutRatio, ySideMin, innerZ * donutRatio);
		    gl.glEdgeFlag(true);
		    gl.glVertex(innerX * donutRatio, ySideMax, innerZ * donutRatio);
		    gl.glNormal(-(innerX + prevX), 0.0, -(innerZ + prevZ));
		    gl.glBound();
		    prevX = innerX;
		    prevZ = innerZ;
		}
	    }
	    int first = startIndex - 1;
	    if (wrapped) {
		first = xVertices.length - 1;
	    }
	    for (int k = first; k >= endIndex; k--) {
		innerX = xVertices[k];
		innerZ = zVertices[k];
		gl.glEdgeFlag(false);
		gl.glVertex(prevX * donutRatio, ySideMax, prevZ * donutRatio);
		gl.glEdgeFlag(true);
		gl.glVertex(prevX * donutRatio, ySideMin, prevZ * donutRatio);
		gl.glEdgeFlag(false);
		gl.glVertex(innerX * donutRatio, ySideMin, innerZ * donutRatio);
		gl.glEdgeFlag(true);
		gl.glVertex(innerX * donutRatio, ySideMax, innerZ * donutRatio);
		gl.glNormal(-(innerX + prevX), 0.0, -(innerZ + prevZ));
		gl.glBound();
		prevX = innerX;
		prevZ = innerZ;
	    }
	    gl.glVertex(donutRatio * innerX, ySideMax, donutRatio * innerZ);
	    gl.glEdgeFlag(false);
	    gl.glVertex(donutRatio * innerX, ySideMin, donutRatio * innerZ);
	    gl.glEdgeFlag(true);
	    gl.glVertex(donutRatio * closeX, ySideMin, donutRatio * closeZ);
	    gl.glEdgeFlag(false);
	    gl.glVertex(donutRatio * closeX, ySideMax, donutRatio * closeZ);
	    gl.glEdgeFlag(true);
	    gl.glNormal(-(closeX + innerX), 0.0, -(closeZ + innerZ));
	    gl.glBound();
	    gl.glEnd();
	}

	// outer side with the specular highlight
	if (!uniformSideColor && (startAngle < Math.PI || wrapped)) {
	    // With per-sector side colours the outer wall is drawn here. A sector lying wholly at
	    // angles of π or more gets none, and with uniformSideColor the wall comes from drawSides.
	    // Brightness follows sin(shade), with shade stepping by π/(specSectors + 1). Each channel
	    // moves toward 1 by specularComponent times its distance from 1, so with 0 the band keeps
	    // the plain sector colour.
	    double shadeInc = Math.PI / (specSectors + 1);
	    float r = color.getRed() / 255.0F;
	    float g = color.getGreen() / 255.0F;
	    float b = color.getBlue() / 255.0F;
	    float rOffset = (float) specularComponent * (1.0F - r);
	    float gOffset = (float) specularComponent * (1.0F - g);
	    float bOffset = (float) specularComponent * (1.0F - b);
	    double shade = shadeInc;
	    gl.glEnable(3);
	    int savedEndIndex = endIndex;
	    gl.glPolygonMode(4);
	    if (wrapped) {
		gl.glColor(color);
		if (wrapSpecStart > endIndex) {
		    buildSmoothSides(gl, endIndex, wrapSpecStart, xEnd, ySideMin, zEnd, ySideMax);
		}
		double sideX;
		double sideZ;
		if (wrapSpecStart > endIndex) {
		    sideX = xVertices[wrapSpecStart - 1];
		    sideZ = zVertices[wrapSpecStart - 1];
		} else {
		    sideX = xEnd;
		    sideZ = zEnd;
		}
		// When the sector ends inside the band, shade is advanced by the band steps already
		// passed, so the highlight matches the neighbouring sectors.
		if (endAngle < specularMax) {
		    shade += (int) ((specularMax - endAngle) / specularIncr) * shadeInc;
		}
		for (int k = wrapSpecStart; k < wrapSpecEnd; k++) {
		    double nextX = xVertices[k];
		    double nextZ = zVertices[k];
		    float light = (float) Math.sin(shade);
		    gl.glColor(new Color(r + rOffset * light, g + gOffset * light, b + bOffset * light));
		    gl.glBegin(2);
		    gl.glEdgeFlag(false);
		    gl.glVertex(sideX, ySideMax, sideZ);
		    gl.glEdgeFlag(true);
		    gl.glVertex(sideX, ySideMin, sideZ);
		    gl.glEdgeFlag(false);
		    gl.glVertex(nextX, ySideMin, nextZ);
		    gl.glEdgeFlag(true);
		    gl.glVertex(nextX, ySideMax, nextZ);
		    gl.glNormal(sideX + nextX, 0.0, sideZ + nextZ);
		    gl.glEnd();
		    sideX = nextX;
		    sideZ = nextZ;
		    shade += shadeInc;
		}
		gl.glColor(color);
		buildSmoothSides(gl, wrapSpecEnd, end, sideX, ySideMin, sideZ, ySideMax);
		// After the wrapped run, the rest of the wall continues from vertex 0 at (radius, 0).
		endIndex = 0;
		xEnd = this.radius;
		zEnd = 0.0;
	    }
	    double sideX;
	    double sideZ;
	    if (smoothLead) {
		gl.glColor(color);
		buildSmoothSides(gl, endIndex, specStart, xEnd, ySideMin, zEnd, ySideMax);
		if (endIndex < specStart) {
		    sideX = xVertices[specStart - 1];
		    sideZ = zVertices[specStart - 1];
		} else {
		    sideX = xEnd;
		    sideZ = zEnd;
		}
	    } else {
		sideX = xEnd;
		sideZ = zEnd;
	    }
	    if (endAngle < specularMax) {
		shade += (int) ((specularMax - endAngle) / specularIncr) * shadeInc;
	    }
	    int k;
	    for (k = specStart; k < specEnd; k++) {
		double nextX = xVertices[k];
		double nextZ = zVertices[k];
		float light = (float) Math.sin(shade);
		gl.glColor(new Color(r + rOffset * light, g + gOffset * light, b + bOffset * light));
		gl.glBegin(2);
		gl.glEdgeFlag(false);
		gl.glVertex(sideX, ySideMax, sideZ);
		gl.glEdgeFlag(true);
		gl.glVertex(sideX, ySideMin, sideZ);
		gl.glEdgeFlag(false);
		gl.glVertex(nextX, ySideMin, nextZ);
		gl.glEdgeFlag(true);
		gl.glVertex(nextX, ySideMax, nextZ);
		gl.glNormal(sideX + nextX, 0.0, sideZ + nextZ);
		gl.glEnd();
		sideX = nextX;
		sideZ = nextZ;
		shade += shadeInc;
	    }
	    if (k < startIndex) {
		gl.glColor(color);
		buildSmoothSides(gl, k, startIndex, sideX, ySideMin, sideZ, ySideMax);
		sideX = xVertices[startIndex - 1];
		sideZ = zVertices[startIndex - 1];
	    }
	    gl.glBegin(2);
	    gl.glEdgeFlag(false);
	    gl.glVertex(sideX, ySideMax, sideZ);
	    gl.glEdgeFlag(true);
	    gl.glVertex(sideX, ySideMin, sideZ);
	    gl.glEdgeFlag(false);
	    gl.glVertex(xStart, ySideMin, zStart);
	    gl.glEdgeFlag(true);
	    gl.glVertex(xStart, ySideMax, zStart);
	    gl.glNormal(sideX + xStart, 0.0, sideZ + zStart);
	    gl.glEnd();
	    gl.glDisable(3);
	    if (!simpleGeometry && edgeColor != null) {
		gl.glPolygonMode(4);
	    }
	    // endIndex was moved to 0 for a wrapped sector; the top face needs the original value.
	    endIndex = savedEndIndex;
	    gl.glColor(edgeColor);
	    gl.glBegin(1);
	    gl.glVertex(xStart, ySideMin, zStart);
	    gl.glVertex(xStart, ySideMax, zStart);
	    gl.glVertex(sideX, ySideMax, sideZ);
	    gl.glEnd();
	}

	// top of the sector
	gl.glDisable(3);
	gl.glColor(color);
	if (!wrapped && sectorMapper.getIntervalCount() != 1) {
	    // A wedge wider than π is not convex, so its top is split at start + π into two polygons
	    // of at most π each. An exact full turn is excluded.
	    if (endAngle - startAngle > Math.PI && endAngle - startAngle != TWOPI && !simpleGeometry) {
		gl.glPolygonMode(3);
		double splitAngle = startAngle + Math.PI;
		int splitIndex = (int) ((TWOPI - splitAngle) / incAngle);
		double splitX = this.radius * Math.cos(splitAngle);
		double splitZ = this.radius * Math.sin(splitAngle);
		buildTop(gl, endIndex, splitIndex, xEnd, ySideMax, zEnd, splitX, splitZ);
		buildTop(gl, splitIndex, startIndex, splitX, ySideMax, splitZ, xStart, zStart);
		if (edgeColor != null) {
		    gl.glColor(edgeColor);
		    gl.glBegin(1);
		    gl.glVertex(xEnd, ySideMax, zEnd);
		    for (int l1 = endIndex; l1 < end; l1++) {
			gl.glVertex(xVertices[l1], ySideMax, zVertices[l1]);
		    }
		    for (int l1 = 0; l1 < startIndex; l1++) {
			gl.glVertex(xVertices[l1], ySideMax, zVertices[l1]);
		    }
		    gl.glVertex(xStart, ySideMax, zStart);
		    gl.glVertex(xStart * donutRatio, ySideMax, zStart * donutRatio);
		    for (int l1 = startIndex - 1; l1 >= 0; l1--) {
			gl.glVertex(xVertices[l1] * donutRatio, ySideMax, zVertices[l1] * donutRatio);
		    }
		    for (int l1 = end - 1; l1 >= endIndex; l1--) {
			gl.glVertex(xVertices[l1] * donutRatio, ySideMax, zVertices[l1] * donutRatio);
		    }
		    gl.glEnd();
		    gl.glPolygonMode(4);
		}
	    } else {
		buildTop(gl, endIndex, startIndex, xEnd, ySideMax, zEnd, xStart, zStart);
	    }
	} else {
	    // Wrapped sectors and a single-category pie build the top in pieces, one from endIndex to
	    // the last vertex and one from vertex 0 to startIndex. Each piece is split once more when
	    // its angle exceeds π.
	    xEnd = this.radius * Math.cos(endAngle);
	    zEnd = this.radius * Math.sin(endAngle);
	    gl.glPolygonMode(3);
	    if (endAngle > Math.PI) {
		double splitAngle = Math.max(specularMax, endAngle - Math.PI);
		int splitIndex = (int) ((TWOPI - splitAngle) / incAngle);
		double splitX = this.radius * Math.cos(splitAngle);
		double splitZ = this.radius * Math.sin(splitAngle);
		buildTop(gl, endIndex, splitIndex, xEnd, ySideMax, zEnd, splitX, splitZ);
		buildTop(gl, splitIndex, end, splitX, ySideMax, splitZ, this.radius, 0.0);
	    } else {
		buildTop(gl, endIndex, end, xEnd, ySideMax, zEnd, this.radius, 0.0);
	    }
	    if (startAngle < Math.PI) {
		double splitAngle = Math.max(specularMax, startAngle + Math.PI);
		int splitIndex = (int) ((TWOPI - splitAngle) / incAngle);
		double splitX = this.radius * Math.cos(splitAngle);
		double splitZ = this.radius * Math.sin(splitAngle);
		buildTop(gl, 0, splitIndex, this.radius, ySideMax, 0.0, splitX, splitZ);
		buildTop(gl, splitIndex, startIndex, splitX, ySideMax, splitZ, xStart, zStart);
	    } else {
		buildTop(gl, 0, startIndex, this.radius, ySideMax, 0.0, xStart, zStart);
	    }
	    if (edgeColor != null) {
		gl.glColor(edgeColor);
		gl.glBegin(1);
		boolean fullCircle;
		// An end within 0.1 below the start, or a single category, counts as a full ring, so the
		// straight edges to the inner radius are left out of the outline.
		fullCircle = (endAngle + .1 > startAngle && endAngle < startAngle) || this.numMids == 1;
		if (!fullCircle) {
		    gl.glVertex(this.radius * donutRatio * Math.cos(endAngle), ySideMax,
			    this.radius * donutRatio * Math.sin(endAngle));
		}
		gl.glVertex(xEnd, ySideMax, zEnd);
		for (int l1 = endIndex; l1 < end; l1++) {
		    gl.glVertex(xVertices[l1], ySideMax, zVertices[l1]);
		}
		for (int l1 = 0; l1 < startIndex; l1++) {
		    gl.glVertex(xVertices[l1], ySideMax, zVertices[l1]);
		}
		gl.glVertex(xStart, ySideMax, zStart);
		if (!fullCircle) {
		    gl.glVertex(xStart * donutRatio, ySideMax, zStart * donutRatio);
		    for (int l1 = startIndex - 1; l1 >= 0; l1--) {
			gl.glVertex(xVertices[l1] * donutRatio, ySideMax, zVertices[l1] * donutRatio);
		    }
		    for (int l1 = end - 1; l1 >= endIndex; l1--) {
			gl.glVertex(xVertices[l1] * donutRatio, ySideMax, zVertices[l1] * donutRatio);
		    }
		}
		gl.glEnd();
		gl.glPolygonMode(4);
	    }
	}

	gl.glPolygonMode(4);
	gl.glBegin(2);
	gl.glColor(color);
	gl.glNormal(zStart, 0.0, -xStart);
	gl.glVertex(xStart * donutRatio, 0.0, zStart * donutRatio);
	gl.glVertex(xStart * donutRatio, ySideMax, zStart * donutRatio);
	gl.glVertex(xStart, ySideMax, zStart);
	gl.glVertex(xStart, 0.0, zStart);
	gl.glEnd();
	gl.glBegin(2);
	gl.glNormal(-zEnd, 0.0, xEnd);
	gl.glVertex(xEnd, 0.0, zEnd);
	gl.glVertex(xEnd, ySideMax, zEnd);
	gl.glVertex(xEnd * donutRatio, ySideMax, zEnd * donutRatio);
	gl.glVertex(xEnd * donutRatio, 0.0, zEnd * donutRatio);
	gl.glEnd();
	// Undoes the explode translation applied above.
	gl.glTranslate(-explodex, 0.0, -explodez);
    }

    /**
     * Sets the across property, which specifies the number of columns to use
     * in a group layout.
     * @param across
     *   A numeric expression.
     */
    public void setAcross(int across) {
	this.across = across;
    }

    /**
     * Sets whether the pie chart sectors are drawn clockwise.
     * @param clockwise
     *   A boolean expression of <code>TRUE</code> draws the sectors clockwise.
     *   A boolean expression of <code>FALSE</code> draws them counter-clockwise.
     * @see #getClockwise
     */
    public void setClockwise(boolean clockwise) {
	this.clockwise = clockwise;
    }

    private void setDirectionalLights(Channel gl) {
	// Only resets the band bounds, which createVertices and sectorGeom read.
	specularMax = 1.2217304763960306;
	specularMin = 0.8726646259971648;
	double sideAngleAvg;
	sideAngleAvg = (specularMin + specularMax) / 2.0;
    }

    /**
     * Sets a string that supplies a label value for donut properties.
     * @param str
     *   The value for inside the donut.
     */
    public void setDonutLabel(String str) {
	donutLabel = str;
    }

    /**
     * Sets the size of the donut as a percentage.
     * The donut size refers to the
     * diameter of the hole of the donut as a percentage of the pie size.
     * @param percent
     *   A numeric expression that must not be greater than 99 or less than 0 percent. 
     *   When the input is a value outside the specified range, the default donut
     *   size of 25% is used.
     * @see #DEFAULT_DONUT_SIZE
     */
    public void setDonutSize(double percent) {
	if ((percent > 99) || (percent < 0)) {
	    donutSize = Pie.DEFAULT_DONUT_SIZE;
	} else {
	    donutSize = percent;
	}
    }

    /**
     * Sets a value that indicates whether to change the visualization
     * into a donut shape.
     * @param donutStyle
     *   A Boolean expression that is <code>TRUE</code> for a donut shape or 
     *   <code>FALSE</code> (the default) for no donut shape.
     * @sasxref com.ralnoro.graphics.util.ods.visualize.Pie#setDonutSize
     */
    public void setDonutStyle(boolean donutStyle) {
	this.donutStyle = donutStyle;
	// A zero size is replaced by the default when the style is switched on.
	if (this.donutSize == 0) {
	    this.donutSize = Pie.DEFAULT_DONUT_SIZE;
	}
    }

    /**
     * Sets how many rows will exist in a group layout.
     * @param down
     *   A numeric expression that determines how many rows will exist in a group layout.
     */
    public void setDown(int down) {
	this.down = down;
    }

    /**
     * Sets the individual slices that are to be exploded from the pie.
     * A slice is equivalent to a category sector on the screen.
     * @param sectorArray
     *   The category sectors to be exploded from the pie.
     */
    public void setExplodeSlices(Object sectorArray) {
	// Accepts a Vector, kept as the same object and typed by its first element. double[] and
	// Double[] are stored as Double, and String[] as String, with null elements dropped. Any other
	// object, or null, gives an empty list and leaves explodeType unchanged. initializeMappers
	// uses the list only when explodeType matches the sector variable's type.
	Vector newExplodeSlice;
	newExplodeSlice = null;
	int sectorLength;
	sectorLength = 0;
	Object cat;
	cat = null;

	int sectorType;
	sectorType = -1;
	final int vectorType = 0;
	final int doubleArrayType = 1;
	final int doubleObjectArrayType = 2;
	final int stringArrayType = 3;

	if (sectorArray != null) {
	    if (sectorArray instanceof Vector) {
		sectorType = vectorType;
		sectorLength = ((Vector) sectorArray).size();
	    } else if (sectorArray instanceof double[]) {
		sectorType = doubleArrayType;
		sectorLength = ((double[]) sectorArray).length;
		newExplodeSlice = new Vector();
	    } else if (sectorArray instanceof Double[]) {
		sectorType = doubleObjectArrayType;
		sectorLength = ((Double[]) sectorArray).length;
		newExplodeSlice = new Vector();
	    } else if (sectorArray instanceof String[]) {
		sectorType = stringArrayType;
		sectorLength = ((String[]) sectorArray).length;
		newExplodeSlice = new Vector();
	    } else {
		newExplodeSlice = new Vector();
	    }

	    for (int k = 0; k < sectorLength; k++) {
		switch (sectorType) {
		case vectorType:
		    cat = ((Vector) sectorArray).elementAt(k);
		    break;
		case doubleArrayType:
		    cat = new Double(((double[]) sectorArray)[k]);
		    break;
		case doubleObjectArrayType:
		    cat = ((Double[]) sectorArray)[k];
		    break;
		case stringArrayType:
		    cat = ((String[]) sectorArray)[k];
		    break;
		default:
		    cat = null;
		    break;
		}

		if (cat != null && sectorType != vectorType) {
		    newExplodeSlice.addElement(cat);
		}
	    }
	} else {
	    newExplodeSlice = new Vector();
	}

	if (sectorType == vectorType) {
	    if (((Vector) sectorArray).size() > 0
		    && (cat = ((Vector) sectorArray).elementAt(0)) != null) {
		explodeType = cat.getClass();
	    }
	    newExplodeSlice = (Vector) sectorArray;
	} else if (sectorType == doubleArrayType || sectorType == doubleObjectArrayType) {
	    explodeType = Pie.doubleClass != null ? Pie.doubleClass
		    : (Pie.doubleClass = Pie.classForName("java.lang.Double"));
	} else if (sectorType == stringArrayType) {
	    explodeType = Pie.stringClass != null ? Pie.stringClass
		    : (Pie.stringClass = Pie.classForName("java.lang.String"));
	}
	explodeSlices = newExplodeSlice;

    }

    /**
     * Sets whether a heading is drawn for each group.
     * The group heading is used only when two or more group levels occur.
     * @param groupHeading
     *   A Boolean expression that is TRUE to draw a heading for each group.
     */
    public void setGroupHeading(boolean groupHeading) {
	this.groupHeading = groupHeading;
    }

    /**
     * Sets the independent variable for the group axis.
     * @param groupVar
     *   An independent variable for the group axis.
     */
    public void setGroupVariable(IndependentVariable groupVar) {
	if (groupVar == null) {
	    groupVariable = new IndependentVariable();
	    groupVariable.setIndex(-1);
	} else {
	    groupVariable = groupVar;
	}
    }

    private void setHeadLight(Channel gl) {

    }

    /**
     * @wrapperinfo NODISPLAY
     * {@inheritDoc}
     */
    protected void setInitialViewpoint(Channel gl) {
	if (depth == 2) {
	    double twistVal;
	    double tiltVal;
	    double rotVal;
	    twistVal = view.twist + view.dTwist;
	    rotVal = view.dRot + view.rotation;
	    tiltVal = view.tilt + view.dTilt;

	    gl.gluLookAt(view.xCenter + view.dXCent, view.yCenter + view.dYCent,
		    view.zCenter + view.dZCent, view.distance + view.dDist,
		    rotVal, tiltVal, twistVal);
	} else {
	    gl.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, -90.0, 0.0); 
	}

    }

    /**
     * Sets the individual slices that are invisible.
     * A slice is equivalent to a category sector on the screen.
     * @param sectorsArray
     *   The category sectors of a pie chart that are invisible.
     */
    public void setInvisibleSlices(Object sectorsArray) {
	// Same rules as setExplodeSlices, applied to invisibleType.
	Vector newInvisibleSlice;
	int sectorLength;
	Object cat;
	int sectorType;
	final int vectorType = 0;
	final int doubleArrayType = 1;
	final int doubleObjectArrayType = 2;
	final int stringArrayType = 3;

	newInvisibleSlice = null;
	sectorLength = 0;
	cat = null;
	sectorType = -1;

	if (sectorsArray != null) {
	    if (sectorsArray instanceof Vector) {
		sectorType = vectorType;
		sectorLength = ((Vector) sectorsArray).size();
	    } else if (sectorsArray instanceof double[]) {
		sectorType = doubleArrayType;
		sectorLength = ((double[]) sectorsArray).length;
		newInvisibleSlice = new Vector();
	    } else if (sectorsArray instanceof Double[]) {
		sectorType = doubleObjectArrayType;
		sectorLength = ((Double[]) sectorsArray).length;
		newInvisibleSlice = new Vector();
	    } else if (sectorsArray instanceof String[]) {
		sectorType = stringArrayType;
		sectorLength = ((String[]) sectorsArray).length;
		newInvisibleSlice = new Vector();
	    } else {
		newInvisibleSlice = new Vector();
	    }

	    for (int k = 0; k < sectorLength; k++) {
		switch (sectorType) {
		case vectorType:
		    cat = ((Vector) sectorsArray).elementAt(k);
		    break;
		case doubleArrayType:
		    cat = new Double(((double[]) sectorsArray)[k]);
		    break;
		case doubleObjectArrayType:
		    cat = ((Double[]) sectorsArray)[k];
		    break;
		case stringArrayType:
		    cat = ((String[]) sectorsArray)[k];
		    break;
		default:
		    cat = null;
		    break;
		}

		if (cat != null && sectorType != vectorType) {
		    newInvisibleSlice.addElement(cat);
		}
	    }
	} else {
	    newInvisibleSlice = new Vector();
	}

	if (sectorType == vectorType) {
	    if (((Vector) sectorsArray).size() > 0
		    && (cat = ((Vector) sectorsArray).elementAt(0)) != null) {
		invisibleType = cat.getClass();
	    }
	    newInvisibleSlice = (Vector) sectorsArray;
	} else if (sectorType == doubleArrayType || sectorType == doubleObjectArrayType) {
	    invisibleType = Pie.doubleClass != null ? Pie.doubleClass
		    : (Pie.doubleClass = Pie.classForName("java.lang.Double"));
	} else if (sectorType == stringArrayType) {
	    invisibleType = Pie.stringClass != null ? Pie.stringClass
		    : (Pie.stringClass = Pie.classForName("java.lang.String"));
	}
	invisibleSlices = newInvisibleSlice;

    }

    /**
     * @wrapperinfo NODISPLAY
     * {@inheritDoc}
     */
    protected void setLegendBoundingBoxes(Channel gl) {
	boolean sectorLegendOn;
	boolean tempVisible;
	tempVisible = this.sectorLegendStyle.getVisible();
	sectorLegendOn = tempVisible
		&& sectorLegendStyle.position != 4;

	if (sectorLegendOn) {
	    // Needs sectorLegend from addSectorLegends whenever the legend is on.
	    sectorLegendBox = this.sectorLegend.getBoundingBox(gl, true);
	} else {
	    sectorLegendBox = null;
	}
    }

    /**
     * Sets whether the outside labels use the matching sector colors.
     * @param uniform
     *   A boolean expression that is <code>TRUE</code> to color the labels like their sectors.
     * @see #getMatchColor
     */
    public void setMatchColor(boolean uniform) {
	matchColor = uniform;
    }

    /**
     * Sets the maximum number of slices that is used when number of slices is used to limit
     * the number of slices displayed.  
     * @param maxSlices
     *   A number expression. Set otherMode to OTHER_MAXIMUM_SLICES to use maximum number of slices.
     */
    public void setMaximumSlices(int maxSlices) {
	this.maxSlices = maxSlices;
    }

    /**
     * Sets the label of the other group. A blank is appended to the label.
     * @param label
     *   A string.
     * @see #getOtherLabel
     */
    public void setOtherLabel(String label) {
	// "Misc" is stored as "Misc "; the default set in the constructor has no trailing blank.
	this.otherLabel = label + " ";
    }

    /**
     * Sets the setting to control other group slicing mode.
     * <ul>
     * <li>OTHER_NONE  does not slice narrow slices into another group.
     * <li>OTHER_PERCENT_THRESHOLD  slices narrow slices that are less than the given percentage into another group.
     * <li>OTHER_MAXIMUM_SLICES  slices pie in such a way that only the number of slices specified by max_slices are displayed.
     * </ul>
     * @param otherMode
     *    An integer.
     * @see #getOtherMode
     */
    public void setOtherMode(int otherMode) {
	this.otherMode = otherMode;
    }

    /**
     * Sets the setting of the percentage threshold for combining small slices in the
     * other group. Slices less than or equal to the percentage threshold setting are combined
     * to form another group. Set otherMode to OTHER_PERCENT_THRESHOLD to use this setting.
     * @param percent
     *   A numeric expression between 0.0 and 1.0, exclusive.
     * @see #getOtherPercentThreshold
     */
    public void setOtherPercentThreshold(double percent) {
	// A fraction of the total weight: 0.04 means 4%.
	this.otherThreshold = percent;
    }

    /**
     * Sets the type of percent label.
     * @param percentLabelType
     *    Label type.
     * @see #getPercentLabelType
     */
    public void setPercentLabelType(int percentLabelType) {
	this.percentLabelType = percentLabelType;
    }

    /**
     * Sets the height of the pie.
     * @param percent
     *   The height as a fraction of the radius of the pie.
     */
    public void setPieHeight(double percent) {
	this.pieHeight = percent;
    }

    /**
     * @wrapperinfo NODISPLAY
     * {@inheritDoc}
     */
    protected void setProjection(Channel gl) {
	if (!this.validVisualization) {
	    return;
	}
	if (this.depth == 2) {
	    computeView(gl);
	    gl.gluPerspective(view.fov, view.aspect, View.MIN_DISTANCE,
		    View.MAX_DISTANCE);
	    return;
	}

	double sizeConv;
	double minX;
	double maxX;
	double minY;
	double maxY;
	double xMargin;
	double yMargin;
	double sizeX;
	double sizeY;
	double xScal;
	double yScal;
	sizeConv = 2 * ySize / ySizePixels;
	minX = -xMinLegendSize - xSize;
	maxX = xSize + xMaxLegendSize + 0.1;
	minY = -yMinLegendSize - ySize - (yColorLegendSize * sizeConv);
	maxY = ySize + yMaxLegendSize + (yTitleSize * sizeConv);

	xMargin = 0.05 * (maxX - minX);
	yMargin = 0.05 * (maxY - minY);
	sizeX = (maxX - minX) + 2 * xMargin;
	sizeY = (maxY - minY) + 2 * yMargin;
	aspect = ySizePixels / (double) xSizePixels;
	aspect = (height * sizeX) / (width * sizeY);

	if (aspect < 1) {
	    xScal = 1 / aspect;
	    yScal = 1;
	} else {
	    xScal = 1;
	    yScal = aspect;
	}
	if (this.depth == 0) {
	    gl.glOrtho((minX - xMargin) * xScal, (maxX + xMargin) * xScal,
		    (minY - yMargin) * yScal, (maxY + yMargin) * yScal,
		    (minX - xMargin) * yScal, (maxX + xMargin) * yScal);
	} else {
	    double y;
	    y = 0;
	    if (numGroups == 1) {
		gl.glOblique((minX - xMargin) * xScal,
			(maxX + xMargin) * xScal,
			(minY - yMargin - y) * yScal,
			(maxY + yMargin + y) * yScal, (minX - xMargin) * xScal,
			(maxX + xMargin) * xScal, 1.0, -90.0);
	    } else {
		// Grouped oblique projections pull the margins inward instead of adding them.
		gl.glOblique((minX + xMargin) * xScal,
			(maxX - xMargin) * xScal,
			(minY + yMargin + y) * yScal,
			(maxY - yMargin - y) * yScal, (minX + xMargin) * xScal,
			(maxX - xMargin) * xScal, 1.0, -90.0);
	    }
	}
    }


	public void setSectorLegendStyle(
			DiscreteColorLegendStyle discreteColorLegendStyle) {
		this.sectorLegendStyle = discreteColorLegendStyle;
		// The palette is refreshed only when default colours are in use.
		if (defaultColors) {
			mapColors = DiscreteColorMapper.getMappedColors(discreteColorLegendStyle.getColorScheme());
		}
	}

    /**
     * Sets the independent variable for the category or category sector.
     * @param sectorVar
     *   An independent variable for the category or category sector.
     */
    public void setSectorVariable(IndependentVariable sectorVar) {
	if (sectorVar == null) {
	    sectorVariable = new IndependentVariable();
	    sectorVariable.setIndex(-1);
	} else {
	    sectorVariable = sectorVar;
	}
    }


	/**
	 * Sets the side color of the pie.
	 */
    public void setSideColor(Color color) {
	this.sideColor[0] = color;
    }

    /**
	 * Sets the side color of the pie and the strength of its specular highlight.
	 */
	public void setSideColor(Color color, double exponent) {
		this.sideColor[0] = color;
		this.specularComponent = exponent;
	}

    /**
     * Sets whether each sector's own color is used on the pie side
     * instead of a single side color.
     * @param bool
     *   A boolean expression where <code>TRUE</code> uses the sector colors on the side.
     */
    public void setSideColor(boolean bool) {
	// Stored inverted: true here means uniformSideColor is false.
	uniformSideColor = !bool;
    }

    /**
     * Sets the strength of the specular highlight on the side of the pie.
     * The differences between 1 and the red, green, and blue components of the
     * side color are multiplied by this value and added in the highlighted area.
     * @param incr
     *   An increment for the side color differences.
     * @see #getSideColor
     */
    public void setSideColorExponent(double incr) {
	this.specularComponent = incr;
    }

    /**
     * Sets the setting for the slice label type that allows you to indicate
     * whether an inside label based on the category variable appears in the pie.
     * @param sliceLabelType
     *     Slice label type that you want displayed in the pie.
     * @see #getSliceLabelType
     */
    public void setSliceLabelType(int sliceLabelType) {
	this.sliceLabelType = sliceLabelType;
    }

    /**
     * Sets the sorting statistic that is used to sort the slices in
     * the visualization into either increasing or decreasing order by
     * the value of the summary statistic.
     * @param sortByStatistic
     *   Sorting statistic.
     * @see #getSortByStatistic
     */
    public void setSortByStatistic(int sortByStatistic) {
	this.sortByStatistic = sortByStatistic;
    }

    /**
     *  @wrapperinfo NODISPLAY
     *  {@inheritDoc}
     */
    protected void setStandardView(Channel gl) {
	// Pixel-space view; the flag stops it being applied again until cleared.
	if (standardView) {
	    return;
	}
	if (this.depth == 0) {
	    gl.glOrtho(0.0, width - leftMargin - rightMargin, 0.0, height
		    - topMargin - bottomMargin, -width, 0.5);
	} else {
	    gl.glOblique(0.0, width - leftMargin - rightMargin, 0.0, height
		    - topMargin - bottomMargin, -width, 0.5, 0.5, 45.0);
	}
	gl.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0); 
	standardView = true;
    }

    private void setStraightLights(Channel gl) {

    }

    /**
     * Sets the setting for the weight label type which allows 
     * you to specify the type of label to be displayed for the weight variable
     * on the pie.
     * @param weightLabelType
     *    The weight label type.
     * @see #getWeightLabelType
     */
    public void setWeightLabelType(int weightLabelType) {
	this.weightLabelType = weightLabelType;
    }

    /**
     * Specifies an object of the PolarLegendStyle class, 
     * which contains information about the polar legend displayed on the weight variable for a pie chart.
     * @param weightLegendStyle
     *   An object of the PolarLegendStyle class that contains information about 
     *   the polar legend displayed on the weight variable for a pie chart.
     * @see #getWeightLegendStyle
     * @sasxref com.ralnoro.graphics.util.ods.visualize.PolarLegendStyle
     */
    public void setWeightLegendStyle(PolarLegendStyle weightLegendStyle) {
	this.weightLegendStyle = weightLegendStyle;
    }

    /**
     * Sets the dependent variable for the weight,
     * or the amount of weight for each pie segment.
     * @param weightVar
     *   A dependent variable for the weight.
     * @see #getWeightVariable
     */
    public void setWeightVariable(DependentVariable weightVar) {
	if (weightVar == null) {
	    weightVariable = new DependentVariable();
	    weightVariable.setIndex(-1);
	} else {
	    weightVariable = weightVar;
	}
    }

    /**
     * Same replay order as drawChart, but onto the channel itself, with the legend contents
     * clipped to sectorLegendBox.
     */
    public synchronized void showChart(Channel gl, Graphics g) {
	if (gl == null || buildDone == false) {
	    return;
	}

	if (transparent) {
	    gl.copyBuffer(2);
	} else {
	    gl.clearBGC();
	}

	if (this.validVisualization) {
	    if (showGraph) {
		setDirectionalLights(gl);
		
		gl.glEnable(4);
		gl.glCallList(3L, dirty);
		gl.glDisable(4);

		gl.glCallList(0L, dirty);

		if (sectorLegendBox != null) {
		    this.setStandardView(gl);
		    setStraightLights(gl);
		    gl.glCallList(5L, dirty);
		    // clip the legend contents to the legend box
		    gl.setClip(sectorLegendBox);
		    gl.glCallList(6L, dirty);
		    gl.resetClip();
		    setDirectionalLights(gl);
		}
	    } else {
		if (sectorLegendBox != null) {
		    this.setStandardView(gl);
		    setStraightLights(gl);
		    gl.glCallList(5L, dirty);
		    // clip the legend contents to the legend box
		    gl.setClip(sectorLegendBox);
		    gl.glCallList(6L, dirty);
		    gl.resetClip();
		    setDirectionalLights(gl);
		}
	    }
	}

	this.setStandardView(gl);
	gl.glCallList(2L, dirty);
	gl.glCallList(7L, dirty);
	this.setFinalView(gl);
	
	if (g == null)
	    gl.glRefresh();
	else
	    gl.glRefresh(g);
	dirty = false;
    }

    /**
     * Position of the first smallest sum in group r, with the same need for a non-null cell.
     */
    private int smallestIndex(int r) {
	int l;
	l = 0;
	while (this.cells[r][l] == null) {
	    l++;
	}
	int smallest;
	smallest = l;

	for (; l < numMids; l++) {
	    if (this.cells[r][l] != null) {
		if (this.cells[r][l].sum < this.cells[r][smallest].sum) {
		    smallest = l;
		}
	    }
	}
	return smallest;
    }

    /**
     * Transforms the group coordinates for a group layout.
     * @param gl
     *   The current channel.
     */
    protected void transformGroup(Channel gl) {
	// Pushes a matrix that centres the current grid cell and shrinks by the larger of the row and
	// column counts; the caller pops it. Rows advance along z. Column 1 of 3 across a width of 20
	// is centred 10 from coordLeft.
	double fullWidth;
	double fullHeight;
	
	fullWidth = coordRight * 2;
	fullHeight = coordTop * 2;

	double offsetX;
	double offsetZ;
	offsetX = curCol * fullWidth / groupCols + fullWidth / (2 * groupCols);
	offsetZ = curRow * fullHeight / groupRows + fullHeight / (2 * groupRows);
	
	gl.glPushMatrix();
	gl.glTranslate(coordLeft + offsetX, 0.0, coordBottom + offsetZ);
	gl.glScale(1.0 / Math.max(groupCols, groupRows), 1.0, 1.0 / Math.max(groupCols, groupRows));  
    }


    /**
     * A utility method that returns a Boolean expression 
     * to indicate if there are enough variables in the visualization object. You
     * need a category variable and weight variable to use pie charts.
     * @return
     *   If <code>TRUE</code>, there are enough variables.
     */
    public boolean validVariables(boolean strict) {
	// All three variables must resolve, including the group variable.
	if (!dataUser.findIndex(this.sectorVariable, strict)
			|| !dataUser.findIndex(this.weightVariable, strict)) {
	    return false;
	}
	if (!dataUser.findIndex(this.groupVariable, strict)) {
		return false;
	}
	return true;
    }

    protected void validateVariables() {
	this.data.resetReferences();
	if (!isNoneVariable(this.groupVariable)) {
	    // An automatic group variable is cleared to none rather than chosen.
	    if (this.groupVariable.isAutomatic()) {
		this.groupVariable.indexIn = -1;
		this.groupVariable.index = -1;
	    } else {
		this.data.chooseVariable(this.groupVariable, false);
	    }
	}

	this.data.chooseVariable(weightVariable, true);

	this.data.chooseVariable(this.sectorVariable, !true);

	// A category variable is required.
	if (isNoneVariable(sectorVariable)) {
	    throw (new VisualizationException("Missing category variable."));
	}
	this.defaultResponseVariable(sectorVariable, weightVariable);

    }
}
