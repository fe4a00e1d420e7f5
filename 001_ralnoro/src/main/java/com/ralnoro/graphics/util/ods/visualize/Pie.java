/*
 * Builds a pie chart and draws it through a Channel. It can also draw a donut, exploded or hidden
 * slices, an "Other" slice for small categories, an inner ring of detail slices, or a grid of pies
 * when a group variable splits the data. processDataModel summarizes the data into data, and into
 * detailData when detail is on; validateVariables and createMappers then choose the variables and
 * build the group, sector, detail and weight mappers. initializeMappers decides which rows are
 * valid, which fold into Other and which slices are hidden or exploded. addObservations calls
 * computeValues to turn rows into per-slice angles, ids and label text, draws each slice with
 * sectorGeom over the ring of points from createVertices, and addLegends places labels from the
 * same arrays. Those transient per-slice arrays are shared state, so each stage relies on the one
 * before it having run on the same data.
 */
package com.ralnoro.graphics.util.ods.visualize;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;
import com.ralnoro.graphics.util.ods.collections.DoubleCompare;
import com.ralnoro.graphics.util.ods.collections.HeapSort;
import com.ralnoro.graphics.util.ods.collections.Lookup;
import com.ralnoro.graphics.util.ods.collections.StringCompare;
import com.ralnoro.graphics.util.ods.Data;
import com.ralnoro.graphics.util.ods.DataVariable;
import com.ralnoro.graphics.util.ods.Fill;
import java.text.NumberFormat;
import java.util.Locale;
import java.awt.Font;
import com.ralnoro.graphics.util.gl.Bbox;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.awt.Graphics;
import java.util.Arrays;
import java.util.Enumeration;

/**
 * Fields such as data, dataUser, depth, edgeColor, mapFills and missingSymbol are not declared in
 * this class; they are inherited and read and written directly throughout.
 */
public class Pie extends Visualization implements Serializable
{
    static final long serialVersionUID = 6812163990557457910L;

    /**
     * Percent of the radius taken by the donut hole. setDonutSize and setDonutStyle fall back to
     * the same value, 25. sectorGeom and buildTop divide donutSize by 100 to scale the inner ring
     * points.
     */
    public final static double DEFAULT_DONUT_SIZE = 25.0;
    /**
     * Fraction of the pie radius by which an exploded slice is pushed out along its middle angle.
     * addObservations and sectorGeom use the same 0.22 written out directly.
     */
    public final static double EXPLODE_PCT = 0.22;

    /**
     * Values for sliceLabelType, weightLabelType and percentLabelType as computeValues reads them:
     * 3 leaves that part out of the labels, 2 puts it in insideValues, and any other value puts it
     * in outsideValues.
     */
    public final static int LABEL_NONE            = 3;
	
    public final static int LABEL_WEIGHT_ONLY     = 0;
	public final static int LABEL_WEIGHT_SECTOR   = 0;
	public final static int LABEL_SECTOR_ONLY     = 3;
	
	/**
	 * addPolarLegends keeps tick marks on the outside labels while any of the three label types is
	 * 0, and draws the inside legend only when one of them is 2.
	 */
	public final static int LABEL_ARROW = 0;
	public final static int LABEL_OUTSIDE = 1;
	public final static int LABEL_INSIDE = 2;
	
	/**
	 * Values for otherMode. initializeMappers treats 1 as a share-of-total threshold
	 * (otherThreshold), 2 as a cap on the number of slices (maxSlices), and anything else as no
	 * Other slice.
	 */
	public final static int OTHER_NONE = 0;
	public final static int OTHER_PERCENT_THRESHOLD = 1;
	public final static int OTHER_MAXIMUM_SLICES = 2;

	// Sort options
	public final static int SORT_NOT_BY_STATISTIC = 0;
	/**
	 * Values for sortByStatistic: 1 orders slices by increasing weight through
	 * indexSort(weightVariable, false) and 2 by decreasing weight; 0 keeps the sector mapper's
	 * order.
	 */
	public final static int SORT_ASCENDING_STATISTIC = 1;
	public final static int SORT_DESCENDING_STATISTIC = 2;
	
    /**
     * Text drawn at the centre of the pie by addLegends while donutStyle is on.
     */
    protected String donutLabel;
    /**
     * Colour and font for donutLabel. When this style is null, or gives no colour or font, the
     * sector legend's label colour and value font are used.
     */
    protected TextStyle donutLabelStyle;
    protected boolean donutStyle = false;
    /**
     * Size of the donut hole in percent of the radius; setDonutSize keeps it within 0 to 99.
     */
    protected double donutSize = 25.0;
    /**
     * Thickness of the pie as a fraction of the radius; the top surface is drawn at pieHeight *
     * radius.
     */
    protected double pieHeight = 0.1;
    /**
     * When true, drawSides paints one ring of side wall in sideColor[0] and sectorGeom skips
     * per-slice walls. When false, each slice draws its own wall in its own colour.
     * setSideColor(boolean) stores the inverse of its argument.
     */
    private boolean uniformSideColor = true;
	
	/**
	 * Lets rows whose sector value is missing count as valid slices, shown under missingSymbol.
	 * Together with missingGroupEnabled it sets missingRetained in processDataModel.
	 */
	private boolean missingCatEnabled = false;

    // category branch of the data tree
    protected IndependentVariable detailVariable;
    /**
     * Maps detail category values to positions; initializeMappers uses those positions to reorder
     * detailIndex when the detail variable is sorted.
     */
    protected transient Mapper detailMapper;

    // category branch of the data tree
    protected IndependentVariable groupVariable;
    /**
     * Maps each group value to the first index of cells and cellRow; a ConstantMapper is used when
     * there is no group variable.
     */
    protected transient Mapper groupMapper;

    protected IndependentVariable sectorVariable;
    protected DiscreteColorLegendStyle sectorLegendStyle;
    /**
     * Maps sector values both to a slice position (getMappedValue) and to a colour
     * (getMappedRGBColor). Its type depends on the sort mode, on defaultColors and on whether the
     * sector column is continuous.
     */
    protected transient DiscreteColorMapper sectorMapper;
    protected transient DiscreteColorLegend sectorLegend;
    protected transient Rectangle sectorLegendBox;
    /**
     * Set here only to false, when the sector legend is hidden. isRegionPicked reports hits inside
     * sectorLegendBox only while it is true.
     */
    protected transient boolean sectorLegendScroll;
    protected transient int sectorLegendSizePixels;
    /**
     * Pixel rectangle reserved for the sector legend by estimateLegendPixelSize. It is null when
     * the legend is hidden or does not fit, and addSectorLegends then hides the legend.
     */
    protected Rectangle legend1Box;

    protected DependentVariable weightVariable;
    protected PolarLegendStyle weightLegendStyle;
    protected transient PolarLegend outsideLegend;
    protected transient PolarLegend insideLegend;
    protected transient DetailPolarLegend detailLegend;
    /**
     * Maps weight strings to angles over the range sectorOrigin to sectorOrigin + 2π set in
     * createMappers. The mapped angle of a weight minus the mapped angle of "0" is used as that
     * slice's arc.
     */
    protected transient ContinuousMapper weightMapper;
    protected transient ContinuousMapper detailWeightMapper;
    
    /**
     * Direction in which slices follow each other. It also decides whether the Other slice comes
     * first or last, and through setClockwise the direction of detail slices.
     */
    protected boolean clockwise;

    /**
     * In otherMode 2, the largest number of slices drawn, Other included. With more valid rows,
     * the maxSlices - 1 heaviest rows stay and the rest merge into Other.
     */
    private int maxSlices = 8;
    private int otherMode;
    private String otherLabel;
    /**
     * In otherMode 1, the share of the total weight (default 0.04) at or below which a slice
     * merges into Other. With a total of 200, rows weighing 8 or less merge.
     */
    private double otherThreshold;
    /**
     * Flag per data row, set in the ungrouped otherMode 1 when that row's weight is folded into
     * Other; getPickedSectorValues uses it to expand a picked Other slice.
     */
    protected boolean[] sliceIsInOther;
    /**
     * Number of valid rows at or below the Other threshold in the ungrouped case.
     */
    protected int numOther = 0;
    
    /**
     * Only sideColor[0] is read: it colours the uniform side wall and is the base colour of its
     * specular band.
     */
    private Color[] sideColor;
    /**
     * Strength of the highlight blended into side walls inside the specular band. Each channel c
     * becomes c + specularComponent * (1 - c) * sin(a), so 0 gives no highlight.
     */
    private double specularComponent;
    
    /**
     * When true, the outside and inside labels take the slice colours collected in outsideColors
     * instead of the legend style's colour.
     */
    private boolean matchColor;
    private int sliceLabelType;
    private int weightLabelType;
    private int percentLabelType;

	private int sortByStatistic;
    
    /**
     * Sum of the non-negative weights of valid rows. The Other and detail thresholds are fractions
     * of it, and it becomes the top value added to weightMapper.
     */
    private transient double totalWeight;
    /**
     * Pie radius in world units. addObservations starts it at 5, grouped layouts shrink it, and
     * addObservationsDetail shrinks it while the detail ring is drawn.
     */
    private transient double radius;

    // adjustment to overall size of pie
    private double pieSizeFactor = 1.0;
    private boolean pieSizeSet = false;
    
    /**
     * Permutation of data rows into slice order. It is first built with valid rows at the front in
     * data order and invalid rows filled in from the back, then reordered by sorting or by sector
     * mapper positions.
     */
    private transient int[] index;
    /**
     * Flag per slice position for slices whose sector value appears in invisibleSlices. Such
     * slices keep their angle, but no geometry or label is drawn for them.
     */
    private transient boolean[] invisible;
    /**
     * Flag per slice position for slices listed in explodeSlices; these are pushed out by
     * EXPLODE_PCT of the radius.
     */
    private transient boolean[] explode;
    /**
     * Raw sector value per slice position: otherLabel for the Other slice and missingSymbol for a
     * missing category. These strings are pushed as pick names and compared with picked values.
     */
    private transient String[] idValues;
    /**
     * Display text for idValues from dataUser.format. It falls back to the raw value for Other,
     * for missing values and when formatting returns null.
     */
    private transient String[] formattedIds;
    /**
     * Group value of each group, read from the cells in computeValuesGrouped and put into pick
     * labels.
     */
    private transient String[] groupIds;
    private transient String[] groupFormattedIds;
    /**
     * Label text drawn outside the rim and inside the slice. Both are null for hidden slices;
     * otherwise they hold newline-separated parts.
     */
    private transient String[] outsideValues;
    private transient String[] insideValues;
    private transient String[] detailValues;
    
    /**
     * Mapped colour of each slice, used for labels when matchColor is set.
     */
    private transient Color[] outsideColors;

    /**
     * Angles, with length num + 1. Entry 0 is the mapped angle of zero where drawing starts, and
     * entry i + 1 belongs to slice i. Ungrouped, entry i + 1 is the slice's arc, so weightValues[i
     * + 1] / 2π is its share. Grouped, it is the slice's middle angle, except for Other.
     */
    private transient double[] weightValues;
    /**
     * Weight text per slice. It is the raw data value, the computed remainder for Other, or for
     * grouped charts the cell sum with the locale's decimal separator.
     */
    private transient String[] weightString;
	
    /**
     * Sector values to hide, set by setInvisibleSlices; initializeMappers sorts this Vector before
     * looking values up in it.
     */
    private transient Vector invisibleSlices;
    private transient Vector explodeSlices;
    /**
     * Class of the values in invisibleSlices; marking is skipped unless it equals the sector
     * column's type.
     */
    protected Class invisibleType;
    protected Class explodeType;	
	
    // data and indexing (for groups and donuts)
    protected transient DataCell[][] cells;
    /**
     * cells[group][sector position] accumulates the weight of every row falling in that cell and
     * the list of those rows. cellRow keeps the last of those rows, from which sector and group
     * values are read back; row numbers are cast to short.
     */
    protected transient short[][] cellRow;
    /**
     * Total weight per group; slice shares in grouped charts are cell sums divided by it.
     */
    protected transient double[] groupWeight;

    // variables for placing pie groups
    protected int across;
    /**
     * across and down give the user's grid of groups, 0 meaning automatic. calcGroups may reset
     * one of them to 0 when their product is too small.
     */
    protected int down;
    protected boolean groupHeading;
    /**
     * Grid size worked out by calcGroups. curRow and curCol track the cell of the current group
     * and are advanced by incrementGroup.
     */
    private transient int groupRows;
    private transient int groupCols;
    private transient int curRow;
    private transient int curCol;
	/**
	 * World extents computed by calcExtents; transformGroup positions each group's pie inside
	 * them.
	 */
	private transient double coordLeft;
	private transient double coordRight;
	private transient double coordBottom;
	private transient double coordTop;
	
    private final static double PIBY2 = Math.PI/2;
    private final static double TWOPI = 2*Math.PI;
    
    /**
     * Values of the last pick, filled by parseProbeInfo and cleared by resetClickedItems.
     */
    protected transient String clickedSector;
    protected transient String clickedWeight;
    protected transient String sectorLabel;
    protected transient String weightLabel;

    /**
     * Set once addObservations or addObservationsGrouped has finished; initializeChannel only sets
     * the view and lights after that.
     */
    private transient boolean build_done = false;
    /**
     * Bounds of the specular band in radians (70 and 50 degrees) and the angular step used inside
     * it.
     */
    private transient double specularMax;
    private transient double specularMin;
    private transient double specularIncr;

    /**
     * Angular step between ring points outside the specular band, 2π / precision as computed in
     * addObservations.
     */
    private transient double incAngle;
    /**
     * Ring of points at the current radius built by createVertices, ordered by decreasing angle
     * starting at angle 0. sectorGeom, drawSides and buildTop address these points by index.
     */
    private transient double[] xVertices;
    private transient double[] zVertices;
    /**
     * One flag per group telling whether an Other slice is drawn; ungrouped charts use only entry
     * 0.
     */
    private transient boolean[] makeOther;
    /**
     * Number of slices to draw, Other included; it sets the length of the per-slice arrays in
     * computeValues.
     */
    private transient int numValidRows;
    /**
     * Flag per data row: true when the row's sector, group and weight values are usable and its
     * weight is not negative.
     */
    private transient boolean[] validRows;	
    private transient double adjustedLegendWidth;
    private transient int estimatedLegendHeight;
    private transient int estimatedLegendWidth;
    private transient int titleHeight;
    private transient int footnoteHeight;
    private transient double sectorLegendHeight;
    /**
     * Number of text lines in the first outside label, or in the detail labels when they have
     * more. Each line beyond the first shrinks the pie by 10%.
     */
    private int labelLines = 0;
    private int detailLabelLines = 0;

    protected boolean dvIsFreq = false;
    private int numGroups = 1;
    /**
     * Number of sector positions in sectorMapper, which is the second dimension of cells.
     */
    private int numMids = 1;
    private String[] groupLabel;
    /**
     * Centre offset of each group's pie inside the grid. transformGroup writes it and addTitle
     * reads it to place group headings.
     */
    private double[] transX;
    private double[] transY;
    protected transient String clickedGroup;
    /**
     * Number of consecutive rows in each group run; both initializeMappers and the grouped loops
     * expect the rows of a group to be adjacent.
     */
    private int[] groupRowCount;
	
    /**
     * Slice position of each group's Other slice, or -1 when the group has none.
     */
    private int[] otherIndex;
    /**
     * Weight of the slices merged into each group's Other slice.
     */
    private double[] otherVal;

	private boolean missingGroupEnabled = false;
	
    // detail variables
    private int numDetailSlices = 0;
    /**
     * Whether the inner detail ring is drawn; initializeMappers switches it off for grouped
     * charts.
     */
    private boolean detail = false;
    /**
     * Share of the total weight that a detail row needs to become a detail slice.
     */
    private double detailThreshold = 0.04;
    /**
     * Radius of the detail ring in percent of the pie radius.
     */
    private double detailRadius = 75.0;
	
	private boolean detailClockwise;
	private boolean detailClockwiseSet = false;

    /**
     * Data summarized by group, sector and detail, one row per combination; it is built only when
     * detail is on.
     */
    private DataModel detailData;
    private transient String[] weightDetailString;
    /**
     * Like weightValues, but for detail slices: entry 0 is the mapped zero angle and entry i + 1
     * is the arc of detail slice i.
     */
    private transient double[] detailWeightValues;
    /**
     * Detail rows in drawing order. After initializeMappers they are grouped by parent slice, in
     * slice order.
     */
    private transient int[] detailIndex;
    private transient String[] detailIdValues;
    /**
     * Sector value, meaning the parent slice, of each detail slice; getDetailParentIndex turns it
     * into a slice position.
     */
    private transient String[] detailParentIdValues;
    private transient String[] detailFormattedIds;
	/**
	 * Flag per detail row telling computeValuesDetail to skip the row. A row is flagged when it is
	 * below the threshold, when its parent is in Other, or when it has the same value and weight
	 * as its parent.
	 */
	private transient boolean[] detailIncluded;

    /**
     * Set only to 2 by setDetailSortOrder; createMappers and initializeMappers read it like
     * sortByStatistic.
     */
    private int sortDetailByStatistic;
	
	/**
	 * Detail label settings, upper-cased by their setters. "BEST" turns that part of the detail
	 * label on and any other value leaves it out, except that without "BEST" for the slice part
	 * the value part stands alone.
	 */
	private String detailSliceLabel = "BEST";
	private String detailValueLabel = "NONE";
	private String detailPercentLabel = "NONE";
	
    /**
     * Number of detail slices drawn.
     */
    private transient int numValidDetail;
    private transient boolean[] validDetail;
    /**
     * For each slice position, the arc covered by that slice's detail slices; addPolarLegends
     * splits each parent arc into this part and the rest.
     */
    private double[] usedParentSpace;

    protected transient String detailSectorLabel;
    /**
     * Explode offsets of each slice and each detail slice; detail slices reuse their parent's
     * offsets.
     */
    protected double[] xoff;
    protected double[] zoff;
    protected double[] detailxoff;
    protected double[] detailzoff;
    /**
     * Column index of the weight in detailData, captured right after detailData is built.
     */
    protected int detailWeightIndex;
    
    /**
     * Middle angle of each detail slice, which the detail legend uses to place its labels.
     */
    protected double[] detailLabelPosition;
    
    /**
     * Colour for the Other slice; null means the sector mapper's colour is used.
     */
    protected Color otherColor = null;
    
	/**
	 * Preset sector values, added to the sector mapper before any data value and in list order.
	 * They are used only when the first element is a String for a String column or a Number for a
	 * non-String column.
	 */
	protected Vector fixedMidpointList = null;
	
	/**
	 * Font and colour of the group headings drawn by addTitle.
	 */
	protected TextStyle groupHeadingStyle = null;

    public Pie()
    {
        this((String) null);
    }

    /**
     * Sets the defaults: the sector legend at position 3, which estimateLegendPixelSize places at
     * the bottom, a threshold Other at 4%, clockwise slices, no slice or percent labels (type 3),
     * weight labels outside with tick marks (type 0), and per-slice side walls.
     */
    public Pie(String title)
    {
        super(title);
        groupVariable = new IndependentVariable();
        detailVariable = new IndependentVariable();
        sectorVariable = new IndependentVariable();
        sectorLegendStyle = new DiscreteColorLegendStyle();
        sectorLegendStyle.position = 3;
        // mapFills is taken from the sector legend's colour scheme so that slice fills match the
        // legend colours.
        mapFills = DiscreteColorMapper.getMappedFills(sectorLegendStyle.getColorScheme());
        weightVariable = new DependentVariable();
        weightLegendStyle = new PolarLegendStyle();
        clockwise = true;
        detailClockwise = true;
        otherMode = 1;
        otherLabel = "Other";
        otherThreshold = 0.04;
        across = 0;
        down = 0;
        groupHeading = true;
        sortByStatistic = 0;
        sortDetailByStatistic = 0;
        build_done = false;
        // specular angle range in radians (70 and 50 degrees)
        specularMax = 1.2217304763960306;
        specularMin = 0.8726646259971648;
        sideColor = new Color[2];
        sideColor[0] = Color.green;
        sideColor[1] = new Color(0.4F, 0.5F, 0.6F);
        specularComponent = 0.0;
        matchColor = false;
        sliceLabelType = 3;
        weightLabelType = 0;
        percentLabelType = 3;
        uniformSideColor = false;
        // Group headings start as a copy of the weight legend's label style.
        groupHeadingStyle = new TextStyle(weightLegendStyle.getLabelStyle());
    }

    public IndependentVariable getGroupVariable()
    {
        return groupVariable;
    }

	/**
	 * Turns a detail row's sector value into a slice position by a linear search of idValues. A
	 * value that is not found is matched to the missing-category slice when it is "0". Otherwise
	 * it goes to the last slice when clockwise and to the first when not, the same fallback
	 * initializeMappers uses for detail rows without a parent. The call moves the data cursor to
	 * row 0.
	 */
	private int getDetailParentIndex(String detailParent)
	{
		int parentIndex = -1;
		
		data.setRow(0);
		
		// look for the parent among the sector ids
		for(int i=0; i<idValues.length; i++)
		{
            if (idValues[i].equals(detailParent))
			{
				parentIndex = i;
				break;
			}
		}

		// parent missing in data
		if (parentIndex == -1)
		{
			if (detailParent.equals("0"))
			{
				for(int i=0; i<idValues.length; i++)
				{
					if (idValues[i].equals(missingSymbol))
					{
						return i;
					}
				}
			}
			
			if (clockwise)
			{
				return idValues.length-1;				
			}
			else
			{
				return 0;
			}
		}
			
		return parentIndex;		
	}

    /**
     * Turning detail on forces a flat chart through super.setDepth(0); setDepth keeps the chart
     * flat while detail stays on.
     */
    public boolean setDetail(boolean detailOn)
    {
        detail = detailOn;
        if (detail)
        {
            super.setDepth(0);
        }
        return true;
    }

    public boolean isDetail()
    {
        return detail;
    }

    /**
     * A share of the total weight, not a percentage: 0.04 keeps detail rows weighing at least 4%
     * of the total.
     */
    public boolean setDetailThreshold(double threshold)
    {
        detailThreshold = threshold;
        return true;
    }

    /**
     * Percent of the pie radius; 75 draws the detail ring at three quarters of the radius.
     */
    public boolean setDetailRadius(double detailRad)
    {
        detailRadius = detailRad;
        return true;
    }
	
	public boolean setDetailClockwise(boolean b)
	{
		return true;
	}

	/**
	 * The value is upper-cased so that "best" in any case matches the "BEST" test in
	 * computeValuesDetail; the value and slice setters below do the same.
	 */
	public boolean setDetailPercentLabel(String label)
	{
		detailPercentLabel = label.toUpperCase();
		return true;
	}

	public boolean setDetailValueLabel(String label)
	{
		detailValueLabel = label.toUpperCase();
		return true;
	}

	public boolean setDetailSliceLabel(String label)
	{
		detailSliceLabel = label.toUpperCase();
		return true;
	}
	
    /**
     * A null variable is replaced with an empty IndependentVariable whose index is -1, so later
     * code never sees null. The sector, detail and weight setters do the same.
     */
    public void setGroupVariable(IndependentVariable v)
    {
        if (v == null)
        {
            groupVariable = new IndependentVariable();
            groupVariable.setIndex(-1);
        }
        else
        {
            groupVariable = v;
        }
    }

    public boolean getGroupHeading()
    {
        return groupHeading;
    }

    public void setGroupHeading(boolean heading)
    {
        groupHeading = heading;
    }

    public int getAcross()
    {
        return across;
    }

    public void setAcross(int count)
    {
        across = count;
    }

    public int getDown()
    {
        return down;
    }

    public void setDown(int count)
    {
        down = count;
    }


    public IndependentVariable getSectorVariable()
    {
        return sectorVariable;
    }

    public void setSectorVariable(IndependentVariable v)
    {
        if (v == null)
        {
            sectorVariable = new IndependentVariable();
            sectorVariable.setIndex(-1);
        }
        else
        {
            sectorVariable = v;
        }
    }

    public void setDetailVariable(IndependentVariable v)
    {
        if (v == null)
        {
            detailVariable = new IndependentVariable();
            detailVariable.setIndex(-1);
        }
        else
        {
            detailVariable = v;
        }
    }

    public IndependentVariable getDetailVariable()
    {
        return detailVariable;
    }

    public DiscreteColorLegendStyle getSectorLegendStyle()
    {
        return sectorLegendStyle;
    }

    /**
     * With defaultColors the fills are refreshed from the new scheme; otherwise the user's fills
     * in mapFills are kept.
     */
    public void setSectorLegendStyle(DiscreteColorLegendStyle aLegendStyle)
    {
        sectorLegendStyle = aLegendStyle;

        // if the sector color scheme results in a changed color scheme,
        // then apply it
        if (defaultColors)
            mapFills = DiscreteColorMapper.getMappedFills(aLegendStyle.getColorScheme());
    }    

    public DependentVariable getWeightVariable()
    {
        return weightVariable;
    }

    public void setWeightVariable(DependentVariable v)
    {
        if (v == null)
        {
            weightVariable = new DependentVariable();
            weightVariable.setIndex(-1);
        }
        else
        {
            weightVariable = v;
        }
    }

    public PolarLegendStyle getWeightLegendStyle()
    {
        return weightLegendStyle;
    }

    public void setWeightLegendStyle(PolarLegendStyle aLegendStyle)
    {
        weightLegendStyle = aLegendStyle;
    }
	
	public int getWeightLabelType()
	{
		return weightLabelType;
	}

	public void setWeightLabelType(int aWeightLabelType)
	{
		weightLabelType = aWeightLabelType;
	}
	
	public int getSliceLabelType()
	{
		return sliceLabelType;
	}	
	
	public void setSliceLabelType(int type)
	{
		sliceLabelType = type;
	}

	public int getPercentLabelType()
	{
		return percentLabelType;
	}	
	
	public void setPercentLabelType(int type)
	{
		percentLabelType = type;
	}

    public boolean isSideColor()
    {
        return !uniformSideColor;
    }	
	
    /**
     * Stores the inverse: true asks for per-slice side colours.
     */
    public void setSideColor(boolean flag)
    {
		uniformSideColor = !flag;
    }
	
	public Color getSideColor()
	{
		return sideColor[0];
	}
	
	public void setSideColor(Color c1)
	{
		sideColor[0] = c1;
	}
	
	/**
	 * c1 becomes the uniform side colour, and specular the highlight strength used by drawSides
	 * and sectorGeom.
	 */
	public void setSideColor(Color c1, double specular)
	{
		sideColor[0] = c1;
		specularComponent = specular;
	}	

	public void setSideColorExponent(double specular)
	{
		specularComponent = specular;
	}
	
	public boolean getMatchColor()
	{
		return matchColor;
	}

	public void setMatchColor(boolean match)
	{
		matchColor = match;
	}	
	
	//  Accessor methods for "Other"
	
	public int getOtherMode()
	{
		return otherMode;
	}
	
	public void setOtherMode(int mode)
	{
		otherMode = mode;
	}

	public String getOtherLabel()
	{
		return otherLabel;
	}
	
	/**
	 * A space is appended, so getOtherLabel returns the label with that trailing space, and every
	 * comparison against idValues and mapper labels uses the padded string.
	 */
	public void setOtherLabel(String label)
	{
		otherLabel = label + " ";
	}
	
	public int getMaximumSlices()
	{
		return maxSlices;
	}

	public void setMaximumSlices(int maxslices)
	{
		maxSlices = maxslices;
	}
	
	public double getOtherPercentThreshold()
	{
		return otherThreshold;
	}

	public void setOtherPercentThreshold(double threshold)
	{
		otherThreshold = threshold;
	}

    public String getDonutLabel() 
    {
        return donutLabel;
    }

    public void setDonutLabel(String label)
    {
        donutLabel = label;
    }

    public void setDonutLabelStyle(TextStyle dls)
    {
        donutLabelStyle = dls;
    }

    public double getDonutSize() 
    {
        return donutSize;
    }

    /**
     * Percent of the radius; values above 99 or below 0 fall back to 25.
     */
    public void setDonutSize(double size)
    {
        if (size > 99.0 || size < 0.0)
            donutSize = 25.0;
        else
            donutSize = size;
    }

    public boolean isDonutStyle() 
    {
        return donutStyle;
    }

    public void setDonutStyle(boolean style)
    {
        donutStyle = style;
        // With donutSize 0 the inner ring points collapse to the centre, so switching the style on
        // resets the size to 25.
        if(donutSize == 0.0)
            donutSize = 25.0;
    }

	public int getSortByStatistic()
	{
		return sortByStatistic;
	}

	public void setSortByStatistic(int sort)
	{
		sortByStatistic = sort;
	}	

	// the requested order is ignored; detail slices are always sorted descending
	public void setDetailSortOrder(String sort)
	{
		sortDetailByStatistic = 2;
	}
	
	public Vector getInvisibleSlices()
	{
		return invisibleSlices;
	}

    /**
     * Accepts a Vector, double[], Double[] or String[] of sector values to hide. Arrays are copied
     * into a new Vector, with null elements dropped, and the type is set to Double or String. A
     * Vector is kept as the same object, and its type is taken from its first element. null or any
     * other type gives an empty Vector and leaves invisibleType unchanged. For example, new
     * double[]{1.0, 2.0} gives [1.0, 2.0] with type Double. initializeMappers later passes the
     * Vector to HeapSort.sort.
     */
    @SuppressWarnings("unchecked")
    public void setInvisibleSlices(Object slices)
	{
		Vector is = null;
		Object o = null;
		int count = 0;
		int inType = -1;
		final int isVector = 0;
		final int isdouble = 1;
		final int isDouble = 2;
		final int isString = 3;

		if (slices == null)
		{
			is = new Vector();
		}
		else
		{
			if (slices instanceof Vector)
			{
				inType = isVector;
				count = ((Vector)slices).size();
			}
			else if (slices instanceof double[])
			{
				inType = isdouble;
				count = ((double[])slices).length;
				is = new Vector();
			} 
			else if (slices instanceof Double[])
			{
				inType = isDouble;
				count = ((Double[])slices).length;
				is = new Vector();
			} 
			else if (slices instanceof String[])
			{
				inType = isString;
				count = ((String[])slices).length;
				is = new Vector();
			} 
			else
			{
				is = new Vector();
			}  
			
			for (int i=0; i<count; i++)
			{
				switch (inType)
				{
					case isdouble:
						o = new Double(((double[])slices)[i]);
						break;
					case isDouble:
						o = ((Double[])slices)[i];
						break;
					case isString:
						o = ((String[])slices)[i];
						break;
					case isVector:
						o = ((Vector)slices).elementAt(i);
						break;
					default:
						o = null;
						break;
				}
				
				// Vector input is not copied element by element; the Vector itself is adopted
				// below.
				if (o != null && inType != isVector)
				{
					is.addElement(o);
				}
			}	
		}
		
		if (inType == isVector)
		{
			if (((Vector)slices).size() > 0 && (o = ((Vector)slices).elementAt(0)) != null)
			{
				invisibleType = o.getClass();
			}
			
			is = (Vector)slices;
		} 
		else if (inType == isdouble || inType == isDouble)
		{
			invisibleType = Double.class;
		}
		else if (inType == isString)
		{
			invisibleType = String.class;
		}

		invisibleSlices = is;
	}

	public Vector getExplodeSlices()
	{
		return explodeSlices;
	}

    @SuppressWarnings("unchecked")
    public void setExplodeSlices(Object slices)
	{
		Vector is = null;
		Object o = null;
		int count = 0;
		int inType = -1;
		final int isVector = 0;
		final int isdouble = 1;
		final int isDouble = 2;
		final int isString = 3;

		if (slices == null)
		{
			is = new Vector();
		}
		else
		{ 
			if (slices instanceof Vector)
			{
				inType = isVector;
				count = ((Vector)slices).size();
			}
			else if (slices instanceof double[])
			{
				inType = isdouble;
				count = ((double[])slices).length;
				is = new Vector();
			} 
			else if (slices instanceof Double[])
			{
				inType = isDouble;
				count = ((Double[])slices).length;
				is = new Vector();
			} 
			else if (slices instanceof String[])
			{
				inType = isString;
				count = ((String[])slices).length;
				is = new Vector();
			} 
			else
			{
				is = new Vector();
			}  
			
			for (int i=0; i<count; i++)
			{
				switch (inType)
				{
					case isdouble:
						o = new Double(((double[])slices)[i]);
						break;
					case isDouble:
						o = ((Double[])slices)[i];
						break;
					case isString:
						o = ((String[])slices)[i];
						break;
					case isVector:
						o = ((Vector)slices).elementAt(i);
						break;
					default:
						o = null;
						break;
				}
				
				if (o != null && inType != isVector)
				{
					is.addElement(o);
				}
			}	
		}

		if (inType == isVector)
		{
			if (((Vector)slices).size() > 0 && (o = ((Vector)slices).elementAt(0)) != null)
			{
				explodeType = o.getClass();
			}
			
			is = (Vector)slices;
		} 
		else if (inType == isdouble || inType == isDouble)
		{
			explodeType = Double.class;
		}
		else if (inType == isString)
		{
			explodeType = String.class;
		}

		explodeSlices = is;
	}	

    public boolean getClockwise()
	{
		return clockwise;
	}

	/**
	 * detailClockwise follows this setting unless detailClockwiseSet is true.
	 */
	public void setClockwise(boolean b)
	{
		clockwise = b;
		
		if (!detailClockwiseSet)
		{
			detailClockwise = b;
		}
	}

    public double getPieHeight()
    {
        return pieHeight;
    }

    public void setPieHeight(double heightIn)
    {
        pieHeight = heightIn;
    }

    // verifies that the chart variables can be found in the data
    public boolean validVariables(boolean checkOnly)
    {
        // Returns false as soon as dataUser.findIndex fails for the sector, weight, group or
        // detail variable, checked in that order; checkOnly is passed through.
        boolean valid = true;
        
        if (!dataUser.findIndex(sectorVariable, checkOnly))
            return false;
        if (!dataUser.findIndex(weightVariable, checkOnly))
            return false;
		if (!dataUser.findIndex(groupVariable, checkOnly))
            return false;
		if (!dataUser.findIndex(detailVariable, checkOnly))
            return false;

        return valid;
    }

    // resets the chart variables to automatic selection
    public void resetVariables()
    {
        // Existing variables are switched to automatic selection and missing ones are created, so
        // the next validation picks them again.
        if (sectorVariable == null)
            sectorVariable = new IndependentVariable();
        else
            sectorVariable.setAutomatic(true);

        if (weightVariable == null)
            weightVariable = new DependentVariable();
        else
            weightVariable.setAutomatic(true);

        if (groupVariable == null)
            groupVariable = new IndependentVariable();
        else
            groupVariable.setAutomatic(true);
		
        if (detailVariable == null)
            detailVariable = new IndependentVariable();
        else
            detailVariable.setAutomatic(true);
    }
    
    // calculate number of rows and columns of groups
    protected void calcGroups()
    {
        // Chooses the grid of pies. A user grid with across * down >= numGroups is used as given.
        // Otherwise the smaller count is dropped (down when across is larger, across otherwise)
        // and the other dimension is derived. With neither set, rows = floor(sqrt(floor(sqrt(n)) +
        // n)) and columns = ceil(n / rows), so five groups give floor(sqrt(7)) = 2 rows and 3
        // columns.
        if (across > 0 && down > 0)
        {
            if (across * down >= numGroups)
            {
                groupCols = across;
                groupRows = down;
                return;
            }

            // Writing 0 back into across or down changes the stored setting, not just this layout.
            if (across > down)
                down = 0;
            else
                across = 0;
        }

        if (across > 0 && down == 0)
        {
            groupCols = across;
            // For example, across 3 with 7 groups gives ceil(7 / 3) = 3 rows.
            groupRows = (int)Math.ceil((double)numGroups / across);
        }
        else if (down > 0 && across == 0)
        {
            groupRows = down;
            groupCols = (int)Math.ceil((double)numGroups / down);
        }
        else
        {
            groupRows = (int)Math.floor(Math.sqrt(Math.floor(Math.sqrt(numGroups)) + numGroups));
            groupCols = (int)Math.ceil ((double)numGroups / groupRows);
        }
    }    

	protected void transformGroup(Channel ch, int i) 
	{
		// Moves and scales the coordinate system to the centre of the current grid cell and
		// records the offset in transX and transY. With coordRight 10 and three columns, each cell
		// is 20 / 3 wide and column 1 is centred at 10. The pie lies in the x-z plane, so the row
		// offset goes into z, and both axes are scaled by 1 / max(columns, rows). The matrix
		// pushed here is popped by addObservationsGrouped after the group's slices.
		double xExt = coordRight * 2.;
		double yExt = coordTop * 2.;
		double xPos = curCol * xExt / groupCols + xExt / (2 * groupCols);
		double yPos = curRow * yExt / groupRows + yExt / (2 * groupRows);
		
		ch.glPushMatrix();
		
		transX[i] = xPos;
		transY[i] = yPos;

		ch.glTranslate(coordLeft + xPos, 0.0, coordBottom + yPos);
		ch.glScale(1.0 / Math.max(groupCols,groupRows), 1.0, 1.0/ Math.max(groupCols, groupRows));
	}
    
    //update the group row and column
    protected void incrementGroup()
    {
        // Moves to the next grid cell in row-major order, wrapping to column 0 of the next row.
        curCol++;
        if (curCol >= groupCols)
        {
            curRow++;
            curCol = 0;
        }
    }

    // set up references to data model and populate data cache for
    // subsequent rendering of chart
    //
    // overridden from 'Visualization' to do data model processing
    // tailored to the requirements of this chart
    //
    // saves results in 'data'
    protected void processDataModel()
    {
		// Missing categories are kept in the summary when either missing sector categories or
		// missing group categories are enabled.
		missingRetained = missingCatEnabled || missingGroupEnabled;
		
        DataModelProcessor dmp = new DataModelProcessor(dataUser);

        // The array has room for the detail classifier, which is filled only when detail is on.
        IndependentVariable classifiers[] = new IndependentVariable[3];
        DependentVariable responses[] = { weightVariable };

        classifiers[0] = groupVariable;
        classifiers[1] = sectorVariable;        

        dmp.showStatistic = showStatistic;
        dmp.missingRetained = missingRetained;
        dmp.missingSymbol = missingSymbol;
		
		// The detail pass summarizes by group, sector and detail into detailData and runs first.
		// detailWeightIndex is read right after it, so it refers to detailData's weight column.
		// forceProcessing is then set before the second call summarizes by group and sector alone.
		if (detail)
		{
            classifiers[2] = detailVariable;
			
			detailData = dmp.process(classifiers, responses);
			detailWeightIndex = weightVariable.index;
            dmp.forceProcessing = true;
		}

        classifiers = new IndependentVariable[2];
        classifiers[0] = groupVariable;
        classifiers[1] = sectorVariable;

        data = dmp.process(classifiers, responses);
        data.setMissingRetained(missingRetained);

        resetResponseVariable(weightVariable);

        // Falls back to "Sector", "Weight" and "Detail" when the data has no labels; these labels
        // describe picked items.
        sectorLabel = data.getLabel(sectorVariable);
        if (sectorLabel == null || sectorLabel.isEmpty())
			sectorLabel = "Sector";

		weightLabel = data.getLabel(weightVariable);
        if (weightLabel == null || weightLabel.isEmpty())
			weightLabel = "Weight";
		
		if (detail)
		{
			detailSectorLabel = detailData.getLabel(detailVariable);
			if (detailSectorLabel == null || detailSectorLabel.isEmpty())
				detailSectorLabel = "Detail";
		}
    }

    // validate data model against chart variables
    // (overridden from 'Visualization')
    //
    // Throws 'VisualizationException' if the category variable is missing
    protected void validateVariables()
    {
        // The weight column is chosen as continuous and the sector column as not continuous. A
        // missing sector variable ends validation with a VisualizationException carrying a
        // localized message.
        final boolean continuous = true;

        data.resetReferences();

        // group variable
        if (!isNoneVariable(groupVariable))
        {
            // An automatic group variable is not chosen from the data; its indexes are set to -1.
            if (groupVariable.isAutomatic())
            {
                groupVariable.indexIn = -1;
                groupVariable.index = -1;
            }
            else
            {
                boolean anyType = false;
				
                data.chooseVariable(groupVariable, anyType);
            }
        }

        // weight variable (must exist and be numeric)
        data.chooseVariable(weightVariable, continuous);

        // category variable (must exist and be categorical)
        data.chooseVariable(sectorVariable, !continuous);

        if (isNoneVariable(sectorVariable))
        {
            String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.categoryVariable.ex.txt", "Missing category variable.");
            throw new VisualizationException(estr);
        }
		
        defaultResponseVariable(sectorVariable, weightVariable);
    }



  /**
   * Creates the group, detail, weight and sector mappers from the variables' sort modes: 0 keeps
   * data order, 1 sorts, 2 reverse-sorts and 3 reverses data order, and an unknown mode leaves the
   * previous mapper in place. When slices are sorted by statistic, the sector sort mode is set
   * temporarily while the mapper is built, and the detail sort mode the same way, then both are
   * restored at the end.
   */
  protected void createMappers() {
    boolean continous = data.isContinuous(sectorVariable);
    // saved sort modes, restored at the end when sorting by a statistic
    int sort = 0;
    int detailSort = 0;
    // Plot area in pixels after the margins; the vertex precision is derived from it.
    xSizePixels = width - leftMargin - rightMargin;
    ySizePixels = height - topMargin - bottomMargin;

    // Set Group Mapper
    if (isNoneVariable(groupVariable)) {
      // A single constant group, so the ungrouped chart has one row in cells.
      groupMapper = new ConstantMapper(1, 0.0);
    } else {
      switch (groupVariable.sort) {
        case 0:
          groupMapper = new DiscreteMapper(0.0);
          break;
        case 1:
          groupMapper = new SortedDiscreteMapper(0.0, comparator);
          break;
        case 2:
          groupMapper = new ReverseSortedDiscreteMapper(0.0, comparator);
          break;
        case 3:
          groupMapper = new ReverseDataDiscreteMapper(0.0);
          break;
        default:
          break;
      }
    }

    // Set Detail Mapper
    if (sortDetailByStatistic > 0) {
      // While the detail mapper is built, the detail sort follows detailClockwise: 1 for
      // counterclockwise and 2 for clockwise. detailSort keeps the previous value.
      detailSort = detailVariable.sort;
      if (!detailClockwise) {
        detailVariable.sort = 1;
      } else {
        detailVariable.sort = 2;
      }
    }

    if (isNoneVariable(detailVariable)) {
      detailMapper = new ConstantMapper(1, 0.0);
    } else {
      switch (detailVariable.sort) {
        case 0:
          detailMapper = new DiscreteMapper(0.0);
          break;
        case 1:
          detailMapper = new SortedDiscreteMapper(0.0, comparator);
          break;
        case 2:
          detailMapper = new ReverseSortedDiscreteMapper(0.0, comparator);
          break;
        case 3:
          detailMapper = new ReverseDataDiscreteMapper(0.0);
          break;
        default:
          break;
      }
    }

    // Set Weight Mapper
    double sectorOrigin = weightLegendStyle.getOrigin() * Math.PI / 180d;
    sectorOrigin = 2d * Math.PI - sectorOrigin;
    weightMapper = new ContinuousMapper(
                                       1, sectorOrigin, sectorOrigin + 2.0 * Math.PI);


    // Set Sector Mapper
    if (sortByStatistic > 0) {
      // Likewise for the sector mapper: 2 clockwise and 1 counterclockwise while sorting by
      // statistic, with the previous mode saved in sort.
      sort = sectorVariable.sort;
      if (!clockwise) {
        sectorVariable.sort = 1;
      } else {
        sectorVariable.sort = 2;
      }
    }

    switch (sectorVariable.sort) {
      case 0:
        // With default colours the mapper takes the legend's colour scheme; otherwise it is built
        // from the user fills in mapFills. A continuous sector column gets the numeric variant of
        // each mapper.
        if (defaultColors) {
          if (continous) sectorMapper = new DiscreteNumericColorMapper();
          else
            sectorMapper = new DiscreteColorMapper();
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {

          if (continous) {
            sectorMapper = new DiscreteNumericColorMapper(mapFills);
          } else
            sectorMapper = new DiscreteColorMapper(mapFills);
        }
        break;
      case 1:

        if (defaultColors) {
          if (continous) sectorMapper = new SortedDiscreteNumericColorMapper();
          else
            sectorMapper = new SortedDiscreteColorMapper(getMissingSymbol(), comparator);
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {
          if (continous) {
            sectorMapper = new SortedDiscreteNumericColorMapper(mapFills);
          } else
            sectorMapper = new SortedDiscreteColorMapper(
                                                        mapFills, getMissingSymbol(), comparator);
        }
        break;
      case 2:
        if (defaultColors) {
          if (continous) sectorMapper = new ReverseSortedDiscreteNumericColorMapper();
          else
            sectorMapper = new ReverseSortedDiscreteColorMapper();
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {
          if (continous) {
            sectorMapper = new ReverseSortedDiscreteNumericColorMapper(mapFills);
          } else
            sectorMapper = new ReverseSortedDiscreteColorMapper(mapFills);
        }
        break;
      case 3:
        if (defaultColors) {
          if (continous) sectorMapper = new ReverseDataDiscreteNumericColorMapper();
          else
            sectorMapper = new ReverseDataDiscreteColorMapper();
          sectorMapper.setColorScheme(sectorLegendStyle.getColorScheme());
        } else {
          if (continous) {
            sectorMapper = new ReverseDataDiscreteNumericColorMapper(mapFills);
          } else {
            sectorMapper = new ReverseDataDiscreteColorMapper(mapFills);
          }
        }
        break;
      default:
        break;
    }

    // re-set the sort mode to the original
    if (sortByStatistic > 0) {
      sectorVariable.sort = sort;
    }
    if (sortDetailByStatistic > 0) {
      detailVariable.sort = detailSort;
    }

  }

  /**
   * Initialize the maps used for each of the aesthetics.
   */
  protected void initializeMappers() {

    // Fill initial weight mapper to make sure that 0 is always the lowerbound of the mapping
    totalWeight = 0;
    // Decides which rows become slices. Rows are checked, optionally sorted and merged into Other
    // according to otherMode, and their values are added to the sector and group mappers. index is
    // then rearranged into slice order, detail rows are ordered under their parents, and the
    // invisible and explode flags are set per slice position. Grouped data goes to
    // initializeMappersGrouped instead.
    weightMapper.addValue("0");
    // The sector mapper receives the Other label before any value is added.
    sectorMapper.setOtherString(otherLabel);

    // Counts runs of equal group values in row order, growing groupRowCount by copying at each new
    // run. Groups A, A, B, B, B give [2, 3] and numGroups 2; a value that reappears after another
    // group starts a new run.
    groupRowCount = new int[1];
    String lastGroup = null;
    numValidRows = 0;
    numGroups = 0;

    int rowCount = data.getRowCount();
    for (int r = 0; r < rowCount; r++) {
      data.setRow(r);
      String group = data.getString(groupVariable);
      if (!group.equals(lastGroup)) {
        lastGroup = group;
        int[] tempRowCount = groupRowCount.clone();
        groupRowCount = new int[numGroups + 1];
        for (int u = 0; u < numGroups; u++) {
          groupRowCount[u] = tempRowCount[u];
        }
        numGroups++;
      }
      groupRowCount[numGroups - 1]++; // add row numbers for this particular group
    }

    if (numGroups > 1) { // grouped pie; detail slices are not drawn
      initializeMappersGrouped();
      detail = false;
      return;
    }
    makeOther = new boolean[1]; // only set if not a grouped pie

    int detailCount = 0; // not 0 only if there is actually detail data plotted
    if (detail) {
      detailCount = detailData.getRowCount();
    }

    // A row is valid when its weight is present and not negative, its sector value is present or
    // missing categories are enabled, and the same holds for its group value. Only valid rows add
    // to totalWeight.
    validRows = new boolean[rowCount];
    validDetail = new boolean[detailCount];
    int num = 0, detailNum = 0;

    sliceIsInOther = new boolean[rowCount];
    detailIncluded = new boolean[detailCount];

    data.isContinuous(sectorVariable);
    data.isContinuous(sectorVariable);

    numOther = 0;
    int i;

    // Make everything false at first.
    for (i = 0; i < rowCount; i++)
      sliceIsInOther[i] = false;

    for (i = 0; i < detailCount; i++)
      detailIncluded[i] = false;

    for (i = 0; i < rowCount; i++) {
      data.setRow(i);
      if ((data.isValueMissing(sectorVariable) && !missingCatEnabled)
              || (data.isValueMissing(groupVariable) && !missingGroupEnabled)
              || (data.isValueMissing(weightVariable))) {
        validRows[i] = false;
      } else {
        double w = DoubleData.valueOf(data.getString(weightVariable));
        if (w >= 0) {
          totalWeight += w;
          validRows[i] = true;
          num++;
        } else
          validRows[i] = false;
      }
    }

    // Detail rows are checked the same way in detailData, reading the weight through
    // detailWeightIndex; they do not add to totalWeight.
    for (i = 0; i < detailCount; i++) {
      detailData.setRow(i);
      if ((detailData.isValueMissing(sectorVariable) && !missingCatEnabled)
              || (detailData.isValueMissing(groupVariable) && !missingGroupEnabled)
              || (detailData.isValueMissing(detailWeightIndex))) {
        validDetail[i] = false;
      } else {
        double w = DoubleData.valueOf(detailData.getString(detailWeightIndex));
        if (w >= 0) {
          validDetail[i] = true;
          detailNum++;
        } else
          validDetail[i] = false;
      }
    }

    // Valid rows fill index from the front in data order and invalid rows fill it from the back:
    // validity [T, F, T, T] gives [0, 2, 3, 1].
    index = new int[rowCount];
    int end = rowCount - 1;
    int next = 0;

    for (i = 0; i < rowCount; i++) {
      if (validRows[i])
        index[next++] = i;
      else
        index[end--] = i;
    }

    // identity index for the detail data, modified later if sorting is being done
    detailIndex = new int[detailCount];
    for (i = 0; i < detailCount; i++)
      detailIndex[i] = i;

    // Should we sort by a statistic?
    if (otherMode != 2) {
      // otherMode 2 is left out of this sort because it sorts index by descending weight itself
      // below.
      switch (sortByStatistic) {
        case 1:
          indexSort(weightVariable, false);
          break;
        case 2:
          indexSort(weightVariable, true);
          break;
        default:
          break;
      }

      // We've sorted weight data
      // now we need to sort detail data
      switch (sortDetailByStatistic) {
        case 1:
          indexSortDetail(detailWeightIndex, false);
          break;
        case 2:
          indexSortDetail(detailWeightIndex, true);
          break;
        default:
          break;
      }
    }

    int count;
    double weight;

    int onlyother = -1;
    int numOtherIncludes = 0;
    int numDetailNotIncluded = 0;

    // if doing a grouped chart, don't create an "other" group
    if (!isNoneVariable(groupVariable)) {
      // A group variable, even one with a single group, turns the Other slice off.
      otherThreshold = 0.0;
      otherMode = 0;
      makeOther[0] = false;
    }

    // If we have a fixed list, add all the name values needed for the categories
    if (fixedMidpointList != null) {
      Object curVal = fixedMidpointList.elementAt(0);
      // The list is used only when its first element matches the column type; NaN numbers are
      // entered as the missing symbol.
      if ((curVal instanceof String && data.getType(sectorVariable) == String.class)
              || (curVal instanceof Number && data.getType(sectorVariable) != String.class)) {
        for (int k = 0; k < fixedMidpointList.size(); k++) {
          curVal = fixedMidpointList.elementAt(k);
          if (curVal instanceof String) {
            if (curVal.equals(new Double(Double.NaN))) {
              sectorMapper.addValue(missingSymbol);
            } else {
              sectorMapper.addValue((String) curVal);
            }
          } else if (curVal instanceof Number) {
            if (curVal.equals(new Double(Double.NaN))) {
              sectorMapper.addValue(missingSymbol);
            } else {
              sectorMapper.addValue(DoubleData.toString((Double) curVal));
            }
          }
        }
      }
    }

    // In the default mode, every valid row's sector value, or missingSymbol, becomes a slice.
    switch (otherMode) {
      default:

        for (i = 0; i < rowCount; i++) {
          if (validRows[i]) {
            data.setRow(i);
            String id = data.getString(sectorVariable);
            if (data.isValueMissing(sectorVariable)) {
              sectorMapper.addValue(missingSymbol);
            } else {
              sectorMapper.addValue(id);
            }
            groupMapper.addValue(data.getString(groupVariable));
          }
        }
        makeOther[0] = false;
        numValidRows = num;
        break;
      case 1:
        // loop through all the categories to see if they meet threshold
        count = 0;
        // Rows heavier than otherThreshold * totalWeight stay as slices. With a total of 200 and
        // threshold 0.04 the cut is 8: weights 100, 87, 5 and 8 give count 2 and two rows for
        // Other, so Other is made and numValidRows is 3. When exactly one row is at or below the
        // cut, it is kept as an ordinary slice.
        weight = otherThreshold * totalWeight;

        onlyother = -1;

        for (i = 0; i < rowCount; i++) {
          if (validRows[i]) {
            data.setRow(i);
            if (DoubleData.valueOf(data.getString(weightVariable)) > weight) {
              count++;
            } else
              onlyother = i;
          }
        }

        // numOtherIncludes counts the valid rows at or below the cut.
        numOtherIncludes = num - count;
        for (i = 0; i < rowCount; i++) {
          boolean dataUsed = false;
          if (validRows[i]) {
            data.setRow(i);
            if (numOtherIncludes == 1 || DoubleData.valueOf(data.getString(weightVariable)) > weight) {
              if (data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              } else {
                sectorMapper.addValue(data.getString(sectorVariable));
              }
              groupMapper.addValue(data.getString(groupVariable));
              dataUsed = true;
            }
            // Check to see if the current slice belongs in "Other"?.
            // This adds to the current size of "Other"
            if (!dataUsed) {
              if (numOtherIncludes > 1) sliceIsInOther[i] = true;
            }
          }
        }

        numOther = num - count;
        // Other is made only when more than one row falls at or below the cut. Its group value is
        // taken from whatever row the cursor is on.
        if (count < rowCount && numOtherIncludes > 1) {
          sectorMapper.addValue(otherLabel);
          groupMapper.addValue(data.getString(groupVariable));
          makeOther[0] = true;
          numValidRows = count + 1; // count of major slices + 1 for "other" slice
        } else {
          // An "other" slice wasn't created.
          data.setRow(onlyother);
          // onlyother is the last valid row at or below the cut. Its value is added to the mapper
          // here even if the loop above already added it, and numValidRows becomes the full row
          // count.
          if (data.isValueMissing(sectorVariable)) {
            sectorMapper.addValue(missingSymbol);
          } else {
            sectorMapper.addValue(data.getString(sectorVariable));
          }
          groupMapper.addValue(data.getString(groupVariable));
          makeOther[0] = false;
          numValidRows = rowCount;
        }
        break;
      case 2:
        // With more valid rows than maxSlices, index is sorted by descending weight, the first
        // maxSlices - 1 positions become slices, and the rest form Other. Twelve rows with
        // maxSlices 8 give 7 slices plus Other.
        if (num > maxSlices) {
          makeOther[0] = true;
          indexSort(weightVariable, true);

          for (i = 0; i < maxSlices - 1; i++) {
            if (validRows[i]) {
              data.setRow(index[i]);
              if (data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              } else {
                sectorMapper.addValue(data.getString(sectorVariable));
              }
              groupMapper.addValue(data.getString(groupVariable));
            }
          }
          sectorMapper.addValue(otherLabel);
          groupMapper.addValue(data.getString(groupVariable));
          numValidRows = maxSlices; // includes the extra slice for "other"
        } else {
          for (i = 0; i < rowCount; i++) {
            if (validRows[i]) {
              data.setRow(i);
              String id = data.getString(sectorVariable);
              if (data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              } else {
                sectorMapper.addValue(id);
              }

              groupMapper.addValue(data.getString(groupVariable));
            }
          }

          makeOther[0] = false;
          numValidRows = num;
        }
        break;
    }

    boolean missingExists = false;

    // Without Other and with a sorted sector mapper, index is rebuilt so that position j holds the
    // row whose value maps to j, unless a fixed midpoint list is in use.
    if (!makeOther[0]) {
      int j;
      if (sectorVariable.sort != 0) {
        // the sector mapper is sorted: place each row at its mapped position
        for (i = 0; i < rowCount; i++) {
          data.setRow(i);
          if (data.isValueMissing(sectorVariable)) {
            j = (int) sectorMapper.getMappedValue(missingSymbol);
            missingExists = true;
          } else {
            j = (int) sectorMapper.getMappedValue(data.getString(sectorVariable));
          }

          if (fixedMidpointList == null) index[j] = i;
        }
      }
      if (missingExists) {
        // if any missing values exist, then the missing category should be pushed up towards the top
        // this way, the missing category will appear first even if the rest of the sectors are sorted
        int missingIndex = (int) sectorMapper.getMappedValue(missingSymbol);
        // The missing category's row moves to position 0 and the rows before it shift up by one:
        // index [4, 7, 2, 9] with the missing value at position 2 becomes [2, 4, 7, 9].
        int missingIndexValue = index[missingIndex];
        for (int n = missingIndex; n > 0; n--) {
          index[n] = index[n - 1];
        }
        index[0] = missingIndexValue;
      }
    }

    if (detail) {
      // A detail row needs detailThreshold * totalWeight to count. Its parent is found by matching
      // its sector value among the data rows, falling back to the last row when clockwise and the
      // first otherwise.
      weight = detailThreshold * totalWeight;
      count = 0;

      int parentIndex = -1;
      data.setRow(0);
      String tempParent = null;

      for (i = 0; i < detailCount; i++) {
        detailData.setRow(i);
        String dP = detailData.getString(sectorVariable);

        if (validDetail[i]) {
          // now loop through the data and find parent category
          for (int k = 0; k < rowCount; k++) {
            data.setRow(k);
            tempParent = data.getString(sectorVariable);
            if (tempParent.equals(dP)) {
              parentIndex = k;
              break;
            }
          }
          if (parentIndex == -1) {
            // a detail category without a parent slice is assigned to the first
            // or last slice, depending on the direction the chart is drawn in
            if (clockwise) {
              parentIndex = rowCount - 1; //last slice
            } else {
              parentIndex = 0; //first slice
            }
          }
          data.setRow(parentIndex);
          double weightValue = DoubleData.valueOf(detailData.getString(detailWeightIndex));
          double parentWeight = DoubleData.valueOf(data.getString(weightVariable));

          String dv = detailData.getString(detailVariable);
          String pv = detailData.getString(sectorVariable);
          // A row counts as a detail slice only if it reaches the threshold, its parent is not
          // folded into Other, and it is not the same category with the same weight as its parent.
          // The others are marked in detailIncluded so that computeValuesDetail skips them.
          if ((weightValue >= weight) && !sliceIsInOther[parentIndex]) {
            if (weightValue == parentWeight && dv.equals(pv)) {
              // don't want a detail slice if exactly the same as parent
              detailIncluded[i] = true;
            } else {
              // the detail is used
              count++;
            }
          } else
            detailIncluded[i] = true;
        }
      }

      numDetailNotIncluded = detailCount - count; // number of detail rows not used as slices

      // Every valid detail row's value ends up in detailMapper, whichever branch is taken.
      for (i = 0; i < detailCount; i++) {
        if (validDetail[i]) {
          detailData.setRow(i);

          if (numDetailNotIncluded <= 1
                  || DoubleData.valueOf(detailData.getString(detailWeightIndex)) >= weight) {
            detailMapper.addValue(detailData.getString(detailVariable));
          } else {
            if (numDetailNotIncluded > 1) {
              detailMapper.addValue(detailData.getString(detailVariable));
            }
          }
        }
      }

      // numValidDetail is the number of rows counted as detail slices above.
      numValidDetail = count; // the number of detail slices added

      if (detailVariable.sort != 0) {
        // the detail mapper is sorted: place each detail row at its mapped position
        for (i = 0; i < detailIndex.length; i++) {
          int j;
          detailData.setRow(i);

          detailData.getString(detailVariable);
          j = (int) detailMapper.getMappedValue(detailData.getString(detailVariable));

          detailIndex[j] = i;
        }
      }
      // the detail index needs to be reversed
      if (detailClockwise != clockwise) {
        // When the detail direction differs from the pie's, the whole order is flipped, so [0, 1,
        // 2] becomes [2, 1, 0].
        int N = detailIndex.length;
        int numby2 = N / 2;
        for (i = 0; i < numby2; i++) {
          int swap = detailIndex[i];
          detailIndex[i] = detailIndex[N - 1 - i];
          detailIndex[N - 1 - i] = swap;
        }
      }

      // Reorder the detailIndex so that the detail data appears in the order of
      // the parent slices of the main data.
      int nextDetailIndex = 0;
      // Walks the slices in index order and, for each one, copies the detail rows whose sector
      // value equals that slice's value, keeping their previous order. Slices A and B with details
      // [b1, a1, a2] give [a1, a2, b1]. Detail rows that match no slice are not copied, so the
      // tail of detailIndex keeps its earlier entries.
      int[] tempIndex = new int[detailIndex.length];
      System.arraycopy(detailIndex, 0, tempIndex, 0, detailIndex.length);

      for (i = 0; i < rowCount; i++) {
        data.setRow(index[i]);
        String currentParent = data.getString(sectorVariable);

        // Loop over all the detail values and place those that are detail to the current parent
        // into the detail index array
        for (int k = 0; k < detailIndex.length; k++) {
          int detailParentIndex = 0;
          int curIndex = tempIndex[k];
          detailData.setRow(curIndex);

          String detailParent = detailData.getString(sectorVariable);

          // See if the detail category's parent matches the current parent we are looking
          // for (in the first loop iteration it will be parent 1, 2nd will be parent 2, etc.)
          if (detailParent.equals(currentParent)) {
            detailIndex[nextDetailIndex] = curIndex;
            nextDetailIndex++;
          }
        }
      }
    }

    // The total becomes the top of the weight mapper's range, with "0" added at the start.
    weightMapper.addValue(DoubleData.toString(totalWeight));

    // Identify invisible slices
    invisible = new boolean[rowCount];
    for (int k = 0; k < rowCount; k++) {
      invisible[k] = false;
    }
    // Identify exploded slices
    explode = new boolean[rowCount];
    for (int k = 0; k < rowCount; k++) {
      explode[k] = false;
    }

    // Invisible values are marked per slice position k by looking up the sector value of row
    // index[k]. Strings use Lookup.binarylookup on the sorted list; numbers are compared with
    // equals, with a missing value entered as NaN. A type mismatch returns at once, which also
    // leaves every explode flag false and skips the adjustments below.
    if (invisibleSlices != null && invisibleSlices.size() > 0) {
      // Determine data column type
      data.setRow(0);
      Class dataType = data.getType(sectorVariable);
      if (dataType != invisibleType) {
        // ERROR: data type doesn't match the object array
        return;
      }

      // Sort invisibleSlices
      if (invisibleType == Double.class) {
        HeapSort.sort(new DoubleCompare(), invisibleSlices, -1);
      } else if (invisibleType == String.class) {
        HeapSort.sort(new StringCompare(), invisibleSlices, -1);
      }

      Object o = null;

      for (int k = 0; k < rowCount; k++) {
        int result = -1;
        data.setRow(index[k]);
        if (dataType == String.class) {
          o = data.getString(sectorVariable);
          if (o != null) {
            result = Lookup.binarylookup(o, invisibleSlices, (Vector) null, String.class, -1, false);
          }
          if (result > -1) {
            invisible[k] = true;
          }
        } else if (dataType == Double.class) {
          if (data.isValueMissing(sectorVariable)) {
            o = new Double(Double.NaN);
          } else {
            o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
          }
          if (o != null) {
            for (int p = 0; p < invisibleSlices.size(); p++) {
              if (invisibleSlices.elementAt(p).equals(o)) {
                invisible[k] = true;
              }
            }

          }
        }
      }

    }

    // Exploded slices are found the same way as invisible ones.
    if (explodeSlices != null && explodeSlices.size() > 0) {
      // Determine data column type
      data.setRow(0);
      Class dataType = data.getType(sectorVariable);
      if (dataType != explodeType) {
        // ERROR: data type doesn't match the object array
        return;
      }

      // Sort explodeSlices
      if (explodeType == Double.class) {
        HeapSort.sort(new DoubleCompare(), explodeSlices, -1);
      } else if (explodeType == String.class) {
        HeapSort.sort(new StringCompare(), explodeSlices, -1);
      }
      Object o = null;
      for (int k = 0; k < rowCount; k++) {
        int result = -1;
        data.setRow(index[k]);
        if (dataType == String.class) {
          o = data.getString(sectorVariable);
          if (o != null) {
            result = Lookup.binarylookup(o, explodeSlices, (Vector) null, String.class, -1, false);
          }
          if (result > -1) {
            explode[k] = true;
          }
        } else if (dataType == Double.class) {
          if (data.isValueMissing(sectorVariable)) {
            o = new Double(Double.NaN);
          } else {
            o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
          }
          if (o != null) {
            for (int p = 0; p < explodeSlices.size(); p++) {
              if (explodeSlices.elementAt(p).equals(o)) {
                explode[k] = true;
              }
            }
          }
        }
      }

    }

    int numRem = 0;

    //Modify invisible and explode boolean arrays if some slices were in "Other."
    for (int l = 0; l < rowCount; l++) {
      // Each row folded into Other removes one entry from explode and invisible by shifting the
      // later entries down. The start moves back by numRem because earlier removals have already
      // shifted the arrays; the last entries are left duplicated.
      if (sliceIsInOther[l]) {
        for (int m = l - numRem; m < rowCount - 1; m++) {
          explode[m] = explode[m + 1];
          invisible[m] = invisible[m + 1];
        }
        numRem++;
      }
    }

    // Move the "Other" slice to the correct position if it is there
    if (clockwise) {
      // no need to modify anything here since the other slice already must be last
    } else {
      // Counterclockwise, the Other slice comes first, so the flags shift up by one, leaving
      // position 0 false and dropping the last entry.
      if (numOther > 1) {
        // just insert a new entry at the beginning of both arrays and copy data in from previous arrays
        boolean[] tempinvis = new boolean[invisible.length];
        boolean[] tempexplode = new boolean[explode.length];
        for (int l = 0; l < tempinvis.length - 1; l++) {
          tempinvis[l + 1] = invisible[l];
          tempexplode[l + 1] = explode[l];
        }
        invisible = tempinvis; //set the explode and invisible slices with the corrected arrays
        explode = tempexplode;
      }
    }
  }



  /**
   * Map the data rows to slices,
   * within an "Other" slice if necessary.
   */

  protected void initializeMappersGrouped() {
    // Grouped version of initializeMappers. Rows are checked and their weights summed per group,
    // each group's rows get their own Other handling, and each group's total is added to
    // weightMapper. Groups are taken as the consecutive runs counted into groupRowCount.
    // numValidRows is accumulated here from the 0 set by initializeMappers.
    totalWeight = 0D;
    int rowCount = data.getRowCount();
    int end;
    makeOther = new boolean[numGroups];
    groupWeight = new double[numGroups];
    validRows = new boolean[rowCount]; //test each observation
    otherIndex = new int[numGroups];

    int num = 0;

    // These local arrays shadow the sliceIsInOther and numOther fields, so those fields are not
    // updated for grouped charts.
    boolean[] sliceIsInOther = new boolean[rowCount];

    data.isContinuous(sectorVariable);

    int[] numOther = new int[numGroups];


    for(int k = 0; k < rowCount; k++) {
      sliceIsInOther[k] = false;
    }


    data.setRow(0);
    String lastGroup = data.getString(groupVariable);

    int curGroup = 0;
    // curGroup advances whenever the group value changes between consecutive rows, matching the
    // runs counted in groupRowCount.
    for(int i = 0; i < rowCount; i++) {
      data.setRow(i);
      String group = data.getString(groupVariable);
      if(!group.equals(lastGroup)) {
        lastGroup = group;
        curGroup++;
      }
      if((data.isValueMissing(sectorVariable) && !missingCatEnabled) ||
         (data.isValueMissing(groupVariable) && !missingGroupEnabled) ||
          data.isValueMissing(weightVariable)) {
        validRows[i] = false;
      }
      else {
        double w = DoubleData.valueOf(data.getString(weightVariable));
        if(w >= 0D) {
          groupWeight[curGroup] += w;
          totalWeight += w;
          validRows[i] = true;
          num++;
        }
        else {
          validRows[i] = false;
        }
      }
    }
    // Same partition of index as in the ungrouped case: valid rows at the front and invalid ones
    // at the back.
    index = new int[rowCount];
    int next = 0;
    end = rowCount - 1;
    for(int i = 0; i < rowCount; i++) {
      if(validRows[i]) {
        index[next++] = i;
      }
      else {
        index[end--] = i;
      }
    }
    if(otherMode != 2) {
      switch(sortByStatistic) {
        case 1:
          indexSort(weightVariable, false);
          break;
        case 2:
          indexSort(weightVariable, true);
          break;
      }
    }

    int[] numOtherIncludes = new int[numGroups];

    int start = 0;
    end = 0;

    if(fixedMidpointList != null) { //Direct match up of categories and midpoints
      Object curVal = fixedMidpointList.elementAt(0);
      if((curVal instanceof String && data.getType(sectorVariable) == String.class) ||
        (curVal instanceof Number && data.getType(sectorVariable) != String.class)) {
        for(int k = 0;k < fixedMidpointList.size(); k++) {
          curVal = fixedMidpointList.elementAt(k);
          if(curVal instanceof String) {
            if(curVal.equals(new Double(Double.NaN))) {
              sectorMapper.addValue(missingSymbol);}
            else {
              sectorMapper.addValue( (String)curVal);
            }
          }
          else if(curVal instanceof Number) {
             if(curVal.equals(new Double(Double.NaN))) {
               sectorMapper.addValue(missingSymbol);}
             else {
               sectorMapper.addValue(DoubleData.toString( (Double)curVal));
             }
          }
        }
      }
    }

    for(int gg = 0; gg < numGroups; gg++) {
      numOtherIncludes[gg] = 0;

      // Follow method for grouping categories into other specified by user
      switch(otherMode) {
        case 1:
          int count = 0;
          // Each group has its own cut, otherThreshold times the group's weight. Rows at or below
          // it are flagged, and those with a positive weight are counted in numOtherIncludes.
          double threshold = otherThreshold *
              groupWeight[gg];
          int onlyother = -1;

          for(int i = start; i < groupRowCount[gg] + start; i++) {
            if(validRows[i]) {
              data.setRow(i);
              double weight = DoubleData.valueOf(data.getString(weightVariable));
              if(weight > threshold) {
                count++;
              }
              else {
                sliceIsInOther[i] = true;
                onlyother = i; //If only one value is "other", treat it as a regular vertex
                if(weight > 0D) {
                  numOtherIncludes[gg]++;  //If vertex weight is less than or equal 0, no vertex created, so don't worry about it
                }
              }
            }
          }

          //If fixedMidpointList is being used, the mapped values from the data
          //to the midpoint list can change

          for(int i = start; i < groupRowCount[gg] + start; i++) {
            // Unlike the ungrouped case, every valid row of the group is added to the mapper,
            // including the small ones.
            if(validRows[i]) {
              data.setRow(i);
              if(data.isValueMissing(sectorVariable)) {
                sectorMapper.addValue(missingSymbol);
              }
              else {
                sectorMapper.addValue(data.getString(sectorVariable));
              }
              groupMapper.addValue(data.getString(groupVariable));
            }
          }
          // Two or more small rows with positive weight make an Other slice; exactly one such row
          // is kept as an ordinary slice and added to the mapper again.
          if(count < groupRowCount[gg] && numOtherIncludes[gg] > 1) {
            sectorMapper.addValue(otherLabel);
            groupMapper.addValue(data.getString(groupVariable));
            makeOther[gg] = true;
            numValidRows++;
          }
          else if(numOtherIncludes[gg] == 1) {
            data.setRow(onlyother);
                if(data.isValueMissing(sectorVariable)) {
                  sectorMapper.addValue(missingSymbol);
                }
                else {
                  sectorMapper.addValue(data.getString(sectorVariable));
                }
                groupMapper.addValue(data.getString(groupVariable));
                makeOther[gg] = false;
                numValidRows++;
          }
          numValidRows += count;
          break;
        case 2:
          // Compares the number of valid rows across all groups with maxSlices and, when it is
          // larger, takes slices from the first positions of the overall index.
          if(num > maxSlices) {
            makeOther[gg] = true;
            indexSort(weightVariable, true);
            for(int i = 0; i < maxSlices - 1; i++) {
              if(validRows[i]) {
                data.setRow(index[i]);
                if(data.isValueMissing(sectorVariable)) {
                  sectorMapper.addValue(missingSymbol);
                }
                else {
                  sectorMapper.addValue(data.getString(sectorVariable));
                }
                groupMapper.addValue(data.getString(groupVariable));
              }
            }
            sectorMapper.addValue(otherLabel);
            groupMapper.addValue(data.getString(groupVariable));
            numValidRows += maxSlices;

          }
          else {
            for(int i = 0; i < rowCount; i++) {
              if(validRows[i]) {
                data.setRow(i);
                String id = data.getString(sectorVariable);
                if(data.isValueMissing(sectorVariable)) {
                  sectorMapper.addValue(missingSymbol);
                }
                else {
                  sectorMapper.addValue(id);
                }

                groupMapper.addValue(data.getString(groupVariable));
              }
            }
            makeOther[gg] = false;
            numValidRows += num;
          }
          break;
        default:
             // In the default mode, each valid row of the group, from start to the running end,
             // becomes one slice.
             end += groupRowCount[gg];
              for(int i = start; i < end; i++) {
                  if(validRows[i]) {
                    data.setRow(i);
                    String id = data.getString(sectorVariable);
                    if(data.isValueMissing(sectorVariable)) {
                      sectorMapper.addValue(missingSymbol);
                    }
                    else {
                      sectorMapper.addValue(id);
                    }
                    groupMapper.addValue(data.getString(groupVariable));
                    numValidRows++;
                  }
              }
          makeOther[gg] = false;
      }
      // With a sorted sector mapper and no Other in this group, index[j] is set to the row that
      // maps to j; positions beyond the index array are ignored.
      if(!makeOther[gg]) {
        if(sectorVariable.sort != 0) {
          for(int i = start; i < groupRowCount[gg] + start; i++) {
            data.setRow(i);
		        int j = (int)sectorMapper.getMappedValue(data.getString(sectorVariable));
		        if(j < index.length){
			        index[j] = i;
		        }
          }
        }
      }
      start += groupRowCount[gg];
      // Each group's total weight is added to weightMapper.
      weightMapper.addValue(DoubleData.toString(groupWeight[gg]));

    }// end for gg
    invisible = new boolean[rowCount];
    for(int k = 0; k < rowCount; k++){
      invisible[k] = false;
    }
    explode = new boolean[rowCount];
    for(int k = 0; k < rowCount; k++){
      explode[k] = false;
    }
    //populate invisible slice array
    if(invisibleSlices != null && invisibleSlices.size() > 0) {
        // In grouped charts numeric values are also looked up with binarylookup, not compared with
        // equals.
        data.setRow(0);
        Class dataType = data.getType(sectorVariable);
        if(dataType != invisibleType){ //This should not happen
            return;
        }
        else
        {
            //sort the values in the arraylist
            if(invisibleType == Double.class) {
                HeapSort.sort(new DoubleCompare(), invisibleSlices, -1);}
            else if(invisibleType == String.class) {
                HeapSort.sort(new StringCompare(), invisibleSlices, -1);}

            Object o = null;
            for (int k = 0; k < rowCount; k++) {
              int result = -1;
              data.setRow(index[k]);

              if (dataType == String.class) {
                o = data.getString(sectorVariable);
                if(o != null) {
                   result = Lookup.binarylookup(o, invisibleSlices, (Vector) null, String.class, -1, false);
                }
                if(result > -1){
                    invisible[k] = true;
                }
              }
              else if(dataType == Double.class){
                o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
                if(o != null) {
                   result = Lookup.binarylookup(o, invisibleSlices, (Vector) null, Double.class, -1, false);
                }
                if(result > -1){
                    invisible[k] = true;
                }
              }
            }
        }
     }

     //populate exploded slice array
     if(explodeSlices != null && explodeSlices.size() > 0) {
        data.setRow(0);
        Class dataType = data.getType(sectorVariable);
        if(dataType != explodeType){ //This should not happen
            return;
        }
        else
        {
          //sort the values in the arraylist
          if(explodeType == Double.class) {
            HeapSort.sort(new DoubleCompare(), explodeSlices, -1);
          }
          else if(explodeType == String.class) {
            HeapSort.sort(new StringCompare(), explodeSlices, -1);
          }

          Object o = null;
          for(int k = 0; k < rowCount; k++) {
            int result = -1;
            data.setRow(index[k]);

            if(dataType == String.class) {
              o = data.getString(sectorVariable);
              if(o != null) {
                result = Lookup.binarylookup(o, explodeSlices, (Vector) null, String.class, -1, false);
              }
              if(result > -1) {
                explode[k] = true;
              }
            }
            else if(dataType == Double.class) {
              o = new Double(DoubleData.valueOf(data.getString(sectorVariable)));
              if(o != null) {
                result = Lookup.binarylookup(o, explodeSlices, (Vector) null, Double.class, -1, false);
              }
              if(result > -1) {
                explode[k] = true;
              }
            }
          }
        }
      }


      // Same compaction of the flags for rows in Other as in the ungrouped case, driven by the
      // local flags.
      int numRem = 0;
      for(int l = 0; l < rowCount; l++) {
        if(sliceIsInOther[l]) {
          for(int m = l - numRem; m < rowCount - 1; m++) {
            explode[m] = explode[m + 1];
            invisible[m] = invisible[m + 1];
          }
          numRem++;
        }
      }

    start = 0;
    for(int gg = 0; gg < numGroups; gg++) {
      if(!clockwise && numOther[gg] > 0) {
       boolean[] tempinvis = new boolean[invisible.length];
       boolean[] tempexplode = new boolean[explode.length];
       for(int l = start; l < groupRowCount[gg] + start - 1; l++){
         tempinvis[l + 1] =  invisible[l];
         tempexplode[l + 1] = explode[l];
        }

        invisible = tempinvis;
        explode = tempexplode;

      }
        start += groupRowCount[gg];
    }
  }

  /**
   * Fills cells and cellRow from the data. Each row with present sector and weight values and a
   * non-negative weight goes to [group position][sector position] from the mappers; its weight is
   * accumulated and its row number appended to a comma-separated list. groupWeight is recomputed
   * from the same rows. numGroups and numMids must already match the mappers, which
   * addObservations sets before calling addObservationsGrouped.
   */
  protected void makeObservations(){
    cells = new DataCell[numGroups][numMids]; //indexed cells for popup list
    cellRow = new short[numGroups][numMids]; //corresponding rows for popup observations

    groupWeight = new double[numGroups];
    int rowCount = data.getRowCount();

    for (int obs=0; obs<rowCount; obs++){
      data.setRow(obs);
      if (data.isValueMissing(sectorVariable) || data.isValueMissing(weightVariable))
        continue;
      double weight = DoubleData.valueOf(data.getString(weightVariable));
      if (weight < 0) continue;
      int i =  (int)groupMapper.getMappedValue(data.getString(groupVariable));
      int j = (int)sectorMapper.getMappedValue(data.getString(sectorVariable));
      // The last row of a cell is kept, so reading sector or group values through cellRow gives
      // that cell's values.
      cellRow[i][j] = (short) obs;
      if (cells[i][j]==null) {
        cells[i][j] = new DataCell(weight);
        cells[i][j].accumulate(String.valueOf(obs));
      }
      else {
        cells[i][j].accumulate(weight);
        cells[i][j].accumulate(", "+String.valueOf(obs));
      }
      groupWeight[i] += weight;
    }
  }


  @Override
  protected void addObservations(Channel ch) {

    // Draws the ungrouped pie. The counts come from the mappers first, since they choose between
    // this path and the grouped one and size the cells. computeValues then builds angles and
    // labels, the scene is scaled for multi-line labels and explosions, and each slice is drawn
    // with its label pushed as a pick name. The matrix pushes made here are popped in reverse
    // order at the end.
    numGroups = groupMapper.getIntervalCount();
    numMids = sectorMapper.getIntervalCount();
    numDetailSlices = detailMapper.getIntervalCount();

    // formatSpecified records whether the weight column carries its own format; label code
    // recalculates the format only when it does not, or when the chart set it.
    Data d = (Data)dataUser.getRectangularData();
    DataVariable dvar = (DataVariable)d.GetVariableByIndex(weightVariable.indexIn);
    formatSpecified = dvar.FormatSpecified();

    if(numGroups > 1) {
      addObservationsGrouped(ch);
      return;
    }

    computeValues(ch);
    labelLines = 0;
    detailLabelLines = 0;

    boolean atLeast1Explode = false;
    // Each line beyond the first in the first outside label shrinks the pie by 10%, so three lines
    // give a scale of 0.8. A fixed pie size skips this shrink.
    if(outsideValues[0] != null && !pieSizeSet) {
      labelLines = 1;         //To accomodate for any multiline labels by reducing the size of the pie chart by 10% for
                                //each extra line of text needed in the label
          for (int i=0; i<outsideValues[0].length(); i++)
            if (outsideValues[0].charAt(i)=='\n')
              labelLines++;
     }

    if(detail && numValidDetail > 0) {
            detailLabelLines = 1;
            int k;
            // The first non-null detail label is measured, ignoring a newline at its very end; the
            // larger line count of the two is kept.
            for (k=0; k<detailValues.length && detailValues[k]==null; k++);
            if (k<detailValues.length) {
               for (int i=0; i<detailValues[k].length(); i++)
                  if (detailValues[k].charAt(i)=='\n' && detailValues[k].length() > i + 1)
                      detailLabelLines++;
                  if (detailLabelLines > labelLines) labelLines = detailLabelLines;
               }
    }

    int i = 0;
    for(;i < data.getRowCount(); i++) {
        if(explode[i]) {
        atLeast1Explode = true;
            break;
        }
    }

    if(labelLines > 1) {
      ch.glPushMatrix();
      double shrinkAmt = 1.0 - 0.1 * ((double)labelLines - 1.0);
      ch.glScale(shrinkAmt, shrinkAmt, shrinkAmt);
    }
    // Any exploded slice shrinks the whole pie to 85%; addTitle divides by the same 0.85 when
    // placing group headings.
    if(atLeast1Explode) {
        ch.glPushMatrix();
            ch.glScale(0.85, 0.85, 0.85);
    }

    // Sets legend1Box and the legend pixel counters that setProjection and addTitle read later.
    estimateLegendPixelSize(ch);

    NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
    pf.setMaximumFractionDigits(2);

    // These weight statistics are treated as already being percentages: their labels get a "%"
    // suffix, and no separate percent text is added to the pick label.
    int statistic = weightVariable.getStatistic();
    boolean percent = statistic == 4 ||
      statistic == 6
      || statistic == 8
      || statistic == 10
      ;

    int num = numValidRows;

    xoff = new double[num];
    zoff = new double[num];

    int polygonMode = ch.getPolygonMode();

    // With forceSimpleGeometry and more slices than thresholdSize, polygon mode 2 is used and
    // addPolarLegends draws no labels; the previous mode is restored at the end.
    if (forceSimpleGeometry && num > thresholdSize) {
      simpleGeometry = true;
      ch.glPolygonMode(2);
     }
     else
      simpleGeometry = false;

    // The ring has at least 144 points. A 600 x 400 plot at resolution 1 gives 400 / 4 = 100, so
    // 144 is used and each step is 2.5 degrees.
    int precision = Math.max(144, Math.min(xSizePixels, ySizePixels) / (int)Math.pow(4, resolution));
    incAngle = Math.PI * 2 / precision;
    // The pie is built with radius 5 in world units; cy, the top height, anchors the label points.
    xSize = 5D;
    radius = xSize;
    if (pieSizeSet)
         radius*=pieSizeFactor;
    zSize = xSize;
    double cy = pieHeight * radius;
    ySize = xSize;

    // At depth 1 the y and z axes are scaled to 80%, and the label anchors are scaled the same
    // way.
    if (depth == 1) {
      ySize *= 0.8;
      zSize *= 0.8;
      cy *= 0.8;
      ch.glPushMatrix();
      ch.glScale(1d, 0.8d, 0.8d);
    }

    createVertices(); //create the vertex array from ySize and incAngle
    setDirectionalLights(ch);

    // drawSides runs before the slices only when side walls are uniform; otherwise sectorGeom
    // draws a wall for each slice.
    if (uniformSideColor) {
      drawSides(ch); //extruded sides of the pie
    }

    double angle2, angle1;
    // Drawing starts at the mapped angle of zero; angle1 and angle2 are the running start and end
    // of each slice.
    angle2 = angle1 = weightValues[ 0];
    int start = 0, end = num;
    // Pick label layout: [0] sector id, [1] weight text, [2] the "CTAG" marker, [3] to [5] a point
    // halfway out along the slice's middle angle at the top height, [6] the share as a percent
    // unless the statistic already is one, and [7] the group id in grouped charts.
    String[] label = new String[8];
    // Counterclockwise, the Other slice is slice 0 and is drawn first, using otherColor when it is
    // set.
    if(!clockwise && makeOther[0]) {
      i = 0;
      label[0] = idValues[i];
      label[1] = weightString[i];
      angle2 += weightValues[i + 1];
      double cx = Math.cos((angle1 + angle2) / 2D) * radius * 0.5D;
      double cz = Math.sin((angle1 + angle2) / 2D) * radius * 0.5D;
      if(depth == 1) {
        cz *= 0.8;
      }
      label[2] = "CTAG";
      label[3] = DoubleData.toString(cx);
      label[4] = DoubleData.toString(cy);
      label[5] = DoubleData.toString(cz);
      if(!percent) {
        label[6] = pf.format(weightValues[i + 1] / (Math.PI * 2));
      }
      ch.glPushName(label);


      Color color;
        if(otherColor == null) {
          color = sectorMapper.getMappedRGBColor(idValues[i]);
        }
        else
          color = otherColor;

        String pat = "";
        if(mapFills != null && i < index.length && index[i] < mapFills.size() && mapFills.get(index[i]) != null){
            pat = ( (Fill) mapFills.get(index[i])).GetPattern();
        }
        sectorGeom(ch, angle1, angle2, color, pat);

      ch.glPopName();
      angle1 = angle2;
      start = 1;
    }
    else if(makeOther[0]) {
      // Clockwise, the Other slice is the last one and is drawn after the loop.
      end = num - 1;
    }
    for(i = start; i < end; i++) {
      // Zero-width slices push no pick name and get no offset. Invisible slices still advance the
      // angle and push their pick name, but no geometry is drawn for them.
      if(weightValues[i + 1] != 0.0) {
        angle2 += weightValues[i + 1];
        int id = index[i] + 1;

        label = new String[8];
        label[0] = idValues[i];
        label[1] = weightString[i];
        double cx = Math.cos((angle1 + angle2) / 2D) * radius / 2D;
        double cz = Math.sin((angle1 + angle2) / 2D) * radius / 2D;
        if (depth == 1) cz *= 0.8;
        label[2] = "CTAG";
        label[3] = DoubleData.toString(cx);
        label[4] = DoubleData.toString(cy);
        label[5] = DoubleData.toString(cz);

        if (!percent) label[6] = pf.format(weightValues[i + 1] / (Math.PI * 2));
        ch.glPushName(label);

        double explodeAmount = 0D;

        if(explode[i]) {
            explodeAmount = 0.22D;
        }
        double middleAngle = calcMiddleAngle(angle1, angle2);
        // Explode offsets are stored for each slice so that detail slices can move with their
        // parent.
        xoff[i] = radius * explodeAmount * Math.cos(middleAngle);
        zoff[i] = radius * explodeAmount * Math.sin(middleAngle);
          if(idValues[i] != null) {
            Color color = sectorMapper.getMappedRGBColor(idValues[i]);
            String pat = "";
            if(mapFills != null && i < index.length && index[i] < mapFills.size() &&
               mapFills.get(index[i]) != null) {
              pat = ( (Fill) mapFills.get(index[i])).GetPattern();
            }
            if(!invisible[i]) {
              sectorGeom(ch, angle1, angle2, color, pat, explode[i]);
            }
          }
        ch.glPopName();
        angle1 = angle2;
      }
    }

    // The clockwise Other slice is the position the loop left out.
    if(num != end) {
      i = end; //Make other slice
      label = new String[8];
      label[0] = idValues[i];
      label[1] = weightString[i];
      angle2 += weightValues[i + 1];
      double cx = Math.cos((angle1 + angle2) / 2D) * radius / 2D;
      double cz = Math.sin((angle1 + angle2) / 2D) * radius / 2D;
      if (depth == 1) cz *= 0.8;
      label[2] = "CTAG";
      label[3] = DoubleData.toString(cx);
      label[4] = DoubleData.toString(cy);
      label[5] = DoubleData.toString(cz);
      if (!percent) label[6] = pf.format(weightValues[i + 1] / (Math.PI * 2));
        ch.glPushName(label);

      Color color = sectorMapper.getMappedRGBColor(idValues[i]);
      String pat = "";
      if(mapFills != null && i < index.length && index[i] < mapFills.size() && mapFills.get(index[i]) != null){
            pat = ( (Fill) mapFills.get(index[i])).GetPattern();
      }
      sectorGeom(ch, angle1, angle2, color, pat);

      ch.glPopName();
      angle1 = angle2;
      start = 1;
          }

     // Detail slices are drawn after the main ones because they read xoff and zoff.
     if(detail) {
       addObservationsDetail(ch);
     }

    if (depth == 1) ch.glPopMatrix();

        if(atLeast1Explode) {
        ch.glPopMatrix();
        }

    if (labelLines > 1) ch.glPopMatrix();

    build_done = true;
    if (simpleGeometry)
      ch.glPolygonMode(polygonMode);
  }


	/**
	 * Smallest number of ring points around the full circle.
	 */
	private static final int PIE_RESOLUTION = 144;


	/**
	 * Encapsulates data rendering -- nonrandom access data.
	 *
	 * @param	ch OpenGL context for rendering
	 */
	protected void addObservationsGrouped (Channel ch)
	{
		// Draws one pie per group in a grid. makeObservations must run before computeValues, which
		// reads cells. The grid is then computed, each group is translated into its cell, and its
		// slices are ordered as in computeValuesGrouped and drawn with angles decreasing from the
		// start angle. i counts slices across all groups and indexes the per-slice arrays.
		groupLabel = new String [numGroups];
		double shrinkAmt = 1.0;
		labelLines = 0;

		makeObservations ();
		computeValues (ch);

		boolean atLeast1Explode = false;
		if (outsideValues [0] != null && !pieSizeSet)
		{
			labelLines = 1;
			for (int i = 0; i < outsideValues [0].length (); i++)
			{
				if (outsideValues[0].charAt(i) == '\n') labelLines++;
			}
		}

		int i;
		for (i = 0; i < data.getRowCount (); i++)
		{
			if (explode[i])
			{
				atLeast1Explode = true;
				break;
			}
		}
		transX = new double [numGroups];
		transY = new double [numGroups];
		estimateLegendPixelSize(ch);

		NumberFormat pf = NumberFormat.getPercentInstance (Locale.getDefault ());
		pf.setMaximumFractionDigits (2);
		int statistic = weightVariable.getStatistic ();
		boolean percent = (statistic == 4 || statistic == 6 ||
		                   statistic == 8 || statistic == 10);
		int num = numValidRows;

		int polygonMode = ch.getPolygonMode ();
		if (forceSimpleGeometry && num > thresholdSize)
		{
			simpleGeometry = true;
			ch.glPolygonMode (2);
		}
		else
		{
			simpleGeometry = false;
		}

		// Same precision rule as for the ungrouped pie.
		int precision = Math.max (PIE_RESOLUTION, Math.min (xSizePixels, ySizePixels) / (int) Math.pow (4, resolution));
		incAngle = 2.0 * Math.PI / precision;

		xSize = 5.0;
		radius = xSize;
		zSize = xSize;
		double cy = pieHeight * radius;
		ySize = xSize;

		if (depth == 1)
		{
			ySize *= 0.8;
			zSize *= 0.8;
			cy *= 0.8;
			ch.glPushMatrix ();
			ch.glScale (1.0, 0.8, 0.8);
		}
		// calcExtents gives the world box that the grid divides into cells.
		calcExtents ();

		if (numGroups > 1)
		{
			calcGroups ();
			double radiusFactor;
			if (depth == 0 /* chart */)
			{
				radiusFactor = 0.75;
			}
			else
			{
				radiusFactor = 0.75;
			}
			// The radius is 75% of the smaller cell dimension. coordRight 10 and coordTop 6 with 3
			// columns and 2 rows give cells of 6.67 by 6, so the radius is 4.5.
			if (coordRight * 2 / (double) groupCols > (coordTop * 2 / (double) groupRows))
			{
				radius = coordTop * 2 / (double) groupRows * radiusFactor;
			}
			else
			{
				radius = coordRight * 2 / (double) groupCols * radiusFactor;
			}
		}
		if (pieSizeSet) radius *= pieSizeFactor;  // if Pie Size is set and not Auto
		createVertices ();
		setDirectionalLights (ch);

		if (uniformSideColor)
		{
			drawSides (ch);
		}

		double angle2, angle1; // radians
		angle1 = angle2 = weightValues [0];
		int start, end;
		start = 0;
		end = num;
		String [] label = new String[8];

		int indexmm;
		curRow = 0;
		curCol = 0;
		i = 0;
		// Groups with zero weight still advance the grid, so later groups keep their cells.
		for (int gg = 0; gg < numGroups; gg++)
		{
			// empty groups are skipped
			if (groupWeight[gg] == 0.0)
			{
				incrementGroup();
				continue;
			}

			if (numGroups > 1)
			{
				transformGroup (ch, gg);
				if (groupHeading)
				{
					int mm;
					// The heading text comes from the group value of the first non-empty cell,
					// prefixed by the variable's user label and ": " when it has one.
					for (mm = 0; mm < numMids; mm++)
					{
						if (cells[gg][mm] != null)
						{
							break;
						}
					}
					data.setRow (cellRow[gg][mm]);
					if (data.isValueMissing (groupVariable)) groupLabel[gg] = missingSymbol;
					else if (!groupVariable.getUserLabel ().trim ().equals (""))
						groupLabel[gg] = groupVariable.getUserLabel () + ": " +
										 dataUser.format (groupVariable, data.getString (groupVariable)).trim ();
					else
						groupLabel[gg] = dataUser.format (groupVariable, data.getString (groupVariable)).trim ();
				}
				// Each group applies its own shrink for label lines and explosion inside its cell
				// transform; both are popped at the end of the group.
				if (labelLines > 1)
				{
					ch.glPushMatrix ();
					shrinkAmt = 1.0 - (0.1 * (labelLines - 1));
					ch.glScale (shrinkAmt, shrinkAmt, shrinkAmt);
				}
				if (atLeast1Explode)
				{
					ch.glPushMatrix();
					ch.glScale(0.85, 0.85, 0.85);
				}
			}

			angle1 = angle2 = weightValues [0];

			// Clockwise, the group's Other slice is drawn first. When it fills the whole circle,
			// its end is nudged by 0.00001 so that start and end differ.
			if (makeOther[gg] && clockwise)
			{
				label = new String [8];
				label [0] = idValues [i];
				label [1] = weightString [i];
				angle2 -= weightValues [i + 1];
				if (angle2 == angle1 - 2 * Math.PI)
				{
					angle2 += 0.00001; // push it over so you can see it
				}
				double cx, cz;
				cx = Math.cos ((angle1 + angle2) / 2.0) * radius / 2;
				cz = Math.sin ((angle1 + angle2) / 2.0) * radius / 2;
				if (depth == 1) cz *= 0.8;
				label [2] = "CTAG";
				label [3] = DoubleData.toString (cx);
				label [4] = DoubleData.toString (cy);
				label [5] = DoubleData.toString (cz);
				if (!percent)
					label [6] = pf.format (weightValues [otherIndex [gg] + 1] / (Math.PI * 2.0));
				ch.glPushName (label);
				Color color;
				if (otherColor == null) // a user defined color takes priority
				{
					color = sectorMapper.getMappedRGBColor (idValues [i]);
				}
				else
				{
					color = otherColor;
				}
				String pat = "";
				if (mapFills != null && mapFills.get (0) != null)
				{
					pat = ((Fill) mapFills.get (0)).GetPattern ();
				}
				// Grouped slices run with decreasing angles, so sectorGeom receives the later
				// angle as the start.
				sectorGeom (ch, angle2, angle1, color, pat);
				ch.glPopName ();
				angle1 = angle2;
				i++;
			}

			// Slice order matches computeValuesGrouped: by statistic through nextLargestIndex or
			// nextSmallestIndex, or by mapping position reversed when clockwise. -1 ends the
			// group.
			indexmm = 0;
			for (int mm = 0; mm < numMids && indexmm != -1; mm++)
			{
				switch (sortByStatistic)
				{
					case 1:
					{
						if (!clockwise)
						{
							indexmm = nextLargestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						else
						{
							indexmm = nextSmallestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						break;
					}

					case 2:
					{
						if (!clockwise)
						{
							indexmm = nextSmallestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						else
						{
							indexmm = nextLargestIndex (gg, mm == 0 ? -1 : indexmm);
						}
						break;
					}

					default:
					{
						// indexmm is the mapping, so simply count from 0 to numMids.  If reverse
						// direction is chosen, reverse the order
						if (!clockwise)
						{
							indexmm = mm;
						}
						else
						{
							indexmm = numMids - mm - 1;
						}
					}
				}

				if (indexmm == -1)
				{
					continue;
				}
				// Empty cells are not drawn, and neither are cells at or below the cut in a group
				// with Other, since their weight is in Other.
				if (cells[gg][indexmm] == null || cells[gg][indexmm].sum == 0.0)
				{
					continue;
				}

				if (makeOther[gg] && cells[gg][indexmm].sum <= (otherThreshold * groupWeight[gg]))
				{
					continue;
				}

				int id = index [i] + 1;
				label = new String [8];
				label [0] = idValues [i];
				label [1] = weightString [i];
				double cx, cz;
				cx = Math.cos ((angle1 + angle2) / 2.0) * radius / 2;
				cz = Math.sin ((angle1 + angle2) / 2.0) * radius / 2;
				if (depth == 1) cz *= 0.8;
				label [2] = "CTAG";
				label [3] = DoubleData.toString (cx);
				label [4] = DoubleData.toString (cy);
				label [5] = DoubleData.toString (cz);
				if (!percent) label [6] = pf.format (cells[gg][indexmm].sum / groupWeight[gg]);
				label [7] = groupIds [gg];
				if (cells [gg][indexmm] != null)
				{
					data.setRow (cellRow [gg][indexmm]);
					String str = data.getString (sectorVariable);

					Color color = sectorMapper.getMappedRGBColor (str);
					// Each slice's arc is its cell sum over the group weight times 2π. When the
					// end falls below 0, both angles are raised by 2π.
					angle2 = angle1 - (cells [gg][indexmm].sum / groupWeight[gg]) * (Math.PI * 2);
					if (angle2 < 0)
					{
						angle1 += Math.PI * 2.0;
						angle2 += Math.PI * 2.0;
					}

					Object o = null;
					int result = -1;
					Class dataType = data.getType (sectorVariable);
					boolean explodeThisSlice = false;
					// When any slice is exploded, each slice's explode flag is recomputed by
					// looking up its sector value in explodeSlices.
					if (atLeast1Explode)
					{
						if (dataType == String.class)
						{
							o = data.getString (sectorVariable);
							if (o != null)
							{
								result = Lookup.binarylookup (o, explodeSlices, (Vector) null,
								                              String.class, -1, false);
							}
							if (result > -1)
							{
								explodeThisSlice = true;
							}
						}
						else if (dataType == Double.class)
						{
							o = new Double (
							    DoubleData.valueOf (data.getString (sectorVariable)));
							if (o != null)
							{
								result = Lookup.binarylookup (o, explodeSlices, (Vector) null,
								                              Double.class, -1, false);
							}
							if (result > -1)
							{
								explodeThisSlice = true;
							}
						}
						explode [i] = explodeThisSlice;
					}
					ch.glPushName (label);
					String pat = "";
					// The fill pattern is chosen by the loop counter mm.
					if ((mapFills != null) && (mm < mapFills.size()) && (((Fill) mapFills.get(mm)) != null))
					{
						pat = ((Fill) mapFills.get(mm)).GetPattern();
					}
					if (!invisible [i]) sectorGeom (ch, angle2, angle1, color, pat, explode[i]);
					ch.glPopName ();
					angle1 = angle2;
					i++;
				}
				// Stops once the slice counter reaches the total number of slices.
				if (i >= end) break;
			}
			// Counterclockwise, Other is drawn last, and i then jumps to the slot after the
			// group's Other position.
			if (!clockwise && makeOther[gg])
			{
				label = new String [8];
				label [0] = otherLabel;
				label [1] = weightString [otherIndex [gg]];
				angle2 -= weightValues [otherIndex [gg] + 1]; // plus 1 because dummy at beginning
				if (angle2 < 0)
				{
					angle1 += Math.PI * 2.0;
					angle2 += Math.PI * 2.0;
				}
				double cx, cz;
				cx = Math.cos ((angle1 + angle2) / 2.0) * radius * 0.5;
				cz = Math.sin ((angle1 + angle2) / 2.0) * radius * 0.5;
				if (depth == 1) cz *= 0.8;
				label [2] = "CTAG";
				label [3] = DoubleData.toString (cx);
				label [4] = DoubleData.toString (cy);
				label [5] = DoubleData.toString (cz);
				if (!percent)
					label [6] = pf.format (weightValues [otherIndex [gg] + 1] / (Math.PI * 2.0));
				label [7] = groupIds [gg];
				ch.glPushName (label);
				Color color;
				if (otherColor == null) // a user defined color takes priority
				{
					color = sectorMapper.getMappedRGBColor (idValues [i]);
				}
				else
				{
					color = otherColor;
				}

				String pat = "";
				if (mapFills != null && mapFills.size() > numMids - 1 && ((Fill) mapFills.get(numMids - 1)) != null)
				{
					pat = ((Fill) mapFills.get(numMids - 1)).GetPattern();
				}
				sectorGeom (ch, angle2, angle1, color, pat);
				ch.glPopName ();
				angle1 = angle2;
				i = otherIndex [gg] + 1; // the dummy
			}

			if (atLeast1Explode)
				ch.glPopMatrix();
			if (labelLines > 1)
			{
				ch.glPopMatrix ();
			}
			if (numGroups > 1)
			{
				ch.glPopMatrix ();
				incrementGroup();
			}
		}

		if (depth == 1)
		{
			ch.glPopMatrix ();
		}

		build_done = true;

		// restore the polygon mode only if it was switched to simple geometry above
		if (simpleGeometry)
		{
			ch.glPolygonMode (polygonMode);
		}

		setPickMode (3);
	}

	/**
	 * Encapsulates data rendering -- nonrandom access data.
	 *
	 * @param	ch OpenGL context for rendering
	 */
	protected void addObservationsDetail (Channel ch)
	{
		// Draws the detail ring inside the pie. radius, pieHeight and donutSize are changed for
		// the ring and restored at the end. Each detail slice is placed inside its parent's arc,
		// coloured from the parent, and moved with the parent when the parent is exploded.
		double detailAngle1, detailAngle2; // radians
		detailAngle1 = detailWeightValues[0];
		detailAngle2 = detailWeightValues[0];

		NumberFormat pf = NumberFormat.getPercentInstance (Locale.getDefault ());
		pf.setMaximumFractionDigits (2);
		int statistic = weightVariable.getStatistic ();
		boolean percent = (statistic == 4 || statistic == 6 ||
						   statistic == 8 || statistic == 10);

		int start = 0;
		detailxoff = new double[numValidDetail];
		detailzoff = new double[numValidDetail];
		detailLabelPosition = new double [numValidDetail];
		int end = numValidDetail;
		double pieRadius, oldPieHeight, oldDonutSize;
		pieRadius = radius;
		oldPieHeight = pieHeight;
		// A detailRadius of 75 with radius 5 gives 3.75. pieHeight is raised so the ring's top
		// sits just above the pie: 0.1 becomes 0.1 * 5 / 3.75 + 0.01 = 0.143, putting the top at
		// 0.5375 instead of 0.5.
		radius *= (detailRadius / 100.0);
		double cy = pieHeight * radius;
		pieHeight = (pieHeight * (pieRadius / radius)) + 0.01;
		createVertices ();
		oldDonutSize = donutSize;
		// The hole is rescaled to keep its size: 25% of 5 equals 33.3% of 3.75.
		donutSize = donutSize / (detailRadius / 100.0);
		// counterclockwise with an "other" slice: start after it
		if (makeOther[0] && !clockwise)
		{
			detailAngle1 += weightValues[1];
			detailAngle2 = detailAngle1;
		}
		ch.glPolygonMode (2);
		if (numValidDetail > 0)
		{
			getDetailParentIndex(detailParentIdValues[0]);
		}

		int oldpin = -1;
		// usedParentSpace restarts at zero for every slice position.
		usedParentSpace = new double[numValidRows];
		for (int j = 0; j < numValidRows; j++)
		{
			usedParentSpace[j] = 0.0;
		}
		for (int i = start; i < end; i++)
		{
			int parentInd = getDetailParentIndex(detailParentIdValues[i]);
			if (oldpin != parentInd)
			{
				// reset angle
				detailAngle1 = weightValues[0];
				// On a new parent, the angle restarts at the parent's start, which is the zero
				// angle plus the arcs before it.
				for (int j = 1; j < parentInd + 1; j++)
				{
					detailAngle1 += weightValues[j];
				}
				// Counterclockwise, the run of detail arcs with this parent is summed and the ring
				// starts that far before the parent's end, so the details end flush with it.
				// Clockwise, the details start at the parent's start and usedParentSpace grows
				// slice by slice.
				if (!clockwise)
				{
					String tempParent = detailParentIdValues[i], oldTParent = tempParent;
					int j = i;
					
					usedParentSpace[parentInd] = 0;
					
					while (j < detailWeightValues.length - 1 && ((tempParent = detailParentIdValues[j++]).equals(oldTParent)))
					{
						usedParentSpace[parentInd] += detailWeightValues[j];
					}
					oldTParent = tempParent;
					detailAngle1 += weightValues[parentInd + 1] - usedParentSpace[parentInd];
					detailAngle2 = detailAngle1;
				}
				else
				{
					// after adjustment, reset the detail angle
					detailAngle2 = detailAngle1; // to where parent slice starts
					usedParentSpace[parentInd] = detailWeightValues[i + 1];
				}
			}
			else
			{
				// if going backward, increment the used counter
				if (clockwise)
				{
					usedParentSpace[parentInd] += detailWeightValues[i + 1];
				}
			}
			oldpin = parentInd;

			if (detailWeightValues[i + 1] != 0.0)
			{
				detailAngle2 = detailAngle2 + detailWeightValues[i + 1];
				double id = detailIndex[i] + 1;
				String[] label = new String[8];
				label[0] = detailIdValues[i];
				label[1] = weightDetailString[i];
				double cx, cz;
				cx = Math.cos ((detailAngle1 + detailAngle2) / 2.0) * radius / 2;
				cz = Math.sin ((detailAngle1 + detailAngle2) / 2.0) * radius / 2;
				if (depth == 1) cz *= 0.8;
				label[2] = "CTAG";
				label[3] = DoubleData.toString (cx);
				label[4] = DoubleData.toString (cy);
				label[5] = DoubleData.toString (cz);
				if (!percent)
					label[6] = pf.format (detailWeightValues[i + 1] / (Math.PI * 2.0));
				ch.glPushName(label);
				if (detailIdValues[i] != null)
				{
					// take the color for the "parent slice" and modulate it closer to white
					// or shave off the brightness
					int parentIndex = getDetailParentIndex(detailParentIdValues[i]);

					// index past the last slice: fall back to the last or first slice
					if (parentIndex == idValues.length)
					{
						if (clockwise)
						{
							parentIndex = idValues.length - 1;
						}
						else
						{
							parentIndex = 0;
						}
					}

					float[] HSBVals = new float[3];
					Color parentColor = sectorMapper.getMappedRGBColor(idValues[parentIndex]);
					Color.RGBtoHSB(parentColor.getRed(), parentColor.getGreen(), parentColor.getBlue(), HSBVals);
					// The parent colour is adjusted in HSB. Brightness goes up by 0.1 when it is
					// at most 0.9; otherwise saturation drops by 0.5 when it is at least 0.5;
					// otherwise brightness drops by 0.1. Pure red (brightness 1, saturation 1)
					// becomes a pale red with saturation 0.5.
					if (HSBVals[2] <= 0.9)
					{
						HSBVals[2] += 0.1;
					}
					else if (HSBVals[1] >= 0.5)
					{
						HSBVals[1] -= 0.5;
					}
					else
					{
						HSBVals[2] -= 0.1;
					}

					Color detailColor = Color.getHSBColor(HSBVals[0], HSBVals[1], HSBVals[2]);
					
					// find the middle of the parent pie slice
					double startPAngle = 0.0;
					int j = 0;
					// The parent's middle angle: the start is the sum of weightValues up to the
					// parent, the end adds the parent's arc, and the result wraps like
					// calcMiddleAngle.
					for (j = 0; j < parentIndex + 1; j++)
					{
						startPAngle += weightValues[j];
					}
					double endPAngle = startPAngle + weightValues[j];
					double middleParentAngle =
					  endPAngle > startPAngle ?
					  startPAngle + ((endPAngle - startPAngle) / 2.0)
					  :
					  startPAngle + ((endPAngle + ((2 * Math.PI) - startPAngle)) / 2.0);
					if (middleParentAngle > (2 * Math.PI))
					{
						middleParentAngle -= 2 * Math.PI;
					}

					// The detail slice uses its parent's explode offset and direction (the
					// parent's middle angle) and the full pie radius, so it moves out by the same
					// amount as its parent.
					detailxoff[i] = xoff[parentIndex];
					detailzoff[i] = zoff[parentIndex];

					String pat = "";
					if (mapFills != null && parentIndex < index.length && index[parentIndex] < mapFills.size()
						&& mapFills.get(index[parentIndex]) != null)
					{
						pat = ((Fill) mapFills.get(index[parentIndex])).GetPattern();
					}

					// A missing edge colour is replaced with black while the detail slice is drawn
					// and then restored.
					boolean isEdgeNull = (edgeColor == null);

					if (isEdgeNull)
						edgeColor = Color.black;
					if (!invisible[parentIndex])
						sectorGeom(ch, detailAngle1, detailAngle2, detailColor, explode[parentIndex], middleParentAngle, pieRadius, pat);
					if (isEdgeNull)
						edgeColor = null;
				}
				ch.glPopName();
				// Label anchor for the detail legend.
				detailLabelPosition[i] = (detailAngle1 + detailAngle2) / 2.0;
				detailAngle1 = detailAngle2;
			}
		}

		radius = pieRadius;
		pieHeight = oldPieHeight;
		donutSize = oldDonutSize;
	}


	// create all of the vertices for drawing the top of the cap
	private void createVertices ()
	{
		// Builds the ring of points at the current radius, going down from angle 0. It takes steps
		// of incAngle from 2π down to the top of the band (70 degrees), finer steps of
		// specularIncr through the band to 50 degrees, then incAngle steps down to 0. With 144
		// points at resolution 0 that is about 117 + 8 + 1 + 21 points, and unused slots at the
		// end repeat the start point. sectorGeom's index formulas depend on this layout, so the
		// ring must be rebuilt whenever radius or incAngle changes.
		specularMax = 1.2217304763960306; // 70 degrees
		specularMin = 0.8726646259971648; // 50 degrees
		double angle1 = 2.0 * Math.PI - specularMax;
		double angle2 = specularMin;
		int specNum;
		// At resolution 0 the band uses the same step; otherwise it uses one step per pixel of the
		// smaller plot side, with at least 144 steps per turn.
		if (resolution == 0)
		{
			specularIncr = incAngle;
		}
		else
		{
			int specPrecision = Math.max (PIE_RESOLUTION, Math.min (xSizePixels, ySizePixels));
			specularIncr = 2.0 * Math.PI / specPrecision;
		}

		// specNum is the number of band steps: 20 degrees / 2.5 gives 8.
		specNum = (int) ((specularMax - specularMin) / specularIncr);
		int size = (int) ((angle1 / incAngle) + 1) + specNum + 1 +
		           (int) ((angle2 / incAngle) + 1);
		xVertices = new double[size];
		zVertices = new double[size];

		xVertices[0] = radius;
		zVertices[0] = 0.0;

		double angleMax = specularMax;
		int i = 1;
		for (double angle = 2.0 * Math.PI - incAngle; angle > angleMax; angle -= incAngle, i++)
		{
			xVertices[i] = radius * Math.cos (angle);
			zVertices[i] = radius * Math.sin (angle);
		}
		// finer steps through the specular highlight
		for (double angle = angleMax; angle > angle2; angle -= specularIncr, i++)
		{
			xVertices[i] = radius * Math.cos (angle);
			zVertices[i] = radius * Math.sin (angle);
		}
		for (double angle = angle2; angle > 0.0 && i < size; angle -= incAngle, i++)
		{
			xVertices[i] = radius * Math.cos (angle);
			zVertices[i] = radius * Math.sin (angle);
		}
		while (i < size)
		{
			xVertices[i] = radius;
			zVertices[i] = 0.0;
			i++;
		}
	}


	
	/**
	 * Draws the uniform side wall as quads between consecutive ring points, only for angles from π
	 * down to 0, with the band between 70 and 50 degrees brightened. sectorGeom's per-slice walls
	 * cover the same half.
	 */
	private void drawSides(Channel ch) {
		double xo, yo = 0;
		double zo;

		// The wall runs from height 0 up to the pie's top.
		double y1 = this.pieHeight * radius;
		double x1, z1;
		int specNum = (int) ( (specularMax - specularMin) / specularIncr );
		double angle;
		double angle2 = specularMin;
		int i;
		double specAngle;

		ch.glDisable(0);

		// The highlight follows half a sine wave across the band: specAngle goes from 0 towards π,
		// so it peaks mid-band. A grey of 0.5 with specularComponent 0.6 peaks at 0.5 + 0.6 * 0.5
		// = 0.8.
		double angularIncr = Math.PI / specNum;

		double angleMax = specularMax;

		angle = Math.PI;
		// Ring index for angle π, where the wall starts.
		i = (int) (Math.PI / incAngle + 1);
		xo = xVertices[i];
		zo = zVertices[i];
		ch.glColor(sideColor[0]);
		angle -= incAngle;
		i++;
		while (angle > angleMax) {
			x1 = xVertices[i];
			z1 = zVertices[i];
			ch.glBegin(2);
			ch.glVertex(xo, y1, zo);
			ch.glVertex(xo, yo, zo);
			ch.glVertex(x1, yo, z1);
			ch.glVertex(x1, y1, z1);
			// The normal is the sum of the two radial vectors, pointing outward through the middle
			// of the quad.
			ch.glNormal(xo + x1, 0.0, zo + z1);
			ch.glEnd();
			xo = x1;
			zo = z1;
			angle -= incAngle;
			i++;
		}
		// Closing quads end exactly on the band edges and on angle 0, not on ring points.
		x1 = radius * Math.cos(angleMax);
		z1 = radius * Math.sin(angleMax);
		ch.glBegin(2);
		ch.glVertex(xo, y1, zo);
		ch.glVertex(xo, yo, zo);
		ch.glVertex(x1, yo, z1);
		ch.glVertex(x1, y1, z1);
		ch.glNormal(xo + x1, 0.0, zo + z1);
		ch.glEnd();
		xo = x1;
		zo = z1;

		// Specular band: the side color is brightened towards white along a sine profile
		float red = sideColor[0].getRed() / 255.0f;
		float green = sideColor[0].getGreen() / 255.0f;
		float blue = sideColor[0].getBlue() / 255.0f;
		float dsr = (float) specularComponent * (1f - red);
		float dsg = (float) specularComponent * (1f - green);
		float dsb = (float) specularComponent * (1f - blue);
		angle = angleMax - specularIncr;
		specAngle = 0.0;
		while (angle > angle2) {
			x1 = xVertices[i];
			z1 = zVertices[i];
			float sin2 = (float) Math.pow(Math.sin(specAngle), 1.0);

			ch.glColor(new Color(red + (dsr * sin2), green + (dsg * sin2), blue + (dsb * sin2)));
			ch.glBegin(2);
			ch.glVertex(xo, y1, zo);
			ch.glVertex(xo, yo, zo);
			ch.glVertex(x1, yo, z1);
			ch.glVertex(x1, y1, z1);
			ch.glNormal(xo + x1, 0.0, zo + z1);
			ch.glEnd();
			xo = x1;
			zo = z1;
			specAngle += angularIncr;
			angle -= specularIncr;
			i++;
		}
		angle = angle2;
		ch.glColor(sideColor[0]);

		x1 = radius * Math.cos(angle);
		z1 = radius * Math.sin(angle);
		ch.glBegin(2);
		ch.glVertex(xo, y1, zo);
		ch.glVertex(xo, yo, zo);
		ch.glVertex(x1, yo, z1);
		ch.glVertex(x1, y1, z1);
		ch.glNormal(xo + x1, 0.0, zo + z1);
		ch.glEnd();
		xo = x1;
		zo = z1;
		angle -= incAngle;
		while (angle > 0.0) {
			x1 = xVertices[i];
			z1 = zVertices[i];
			ch.glBegin(2);
			ch.glVertex(xo, y1, zo);
			ch.glVertex(xo, yo, zo);
			ch.glVertex(x1, yo, z1);
			ch.glVertex(x1, y1, z1);
			ch.glNormal(xo + x1, 0.0, zo + z1);
			ch.glEnd();
			xo = x1;
			zo = z1;
			angle -= incAngle;
			i++;
		}
		x1 = radius;
		z1 = 0;
		ch.glBegin(2);
		ch.glVertex(xo, y1, zo);
		ch.glVertex(xo, yo, zo);
		ch.glVertex(x1, yo, z1);
		ch.glVertex(x1, y1, z1);
		ch.glNormal(xo + x1, 0.0, zo + z1);
		ch.glEnd();

	}

	/**
	 * Draws a slice that is not exploded.
	 */
	private void sectorGeom(Channel ch, double startAngle, double endAngle, Color color, String pattern) {
		sectorGeom(ch, startAngle, endAngle, color, pattern, false);
	}

	/**
	 * Uses the current radius and the slice's middle angle for the explode offset.
	 */
	private void sectorGeom(Channel ch, double startAngle, double endAngle, Color color, String pattern,
			boolean explode) {
		double pieRadius = radius;	
		double middleAngle = calcMiddleAngle(startAngle, endAngle);
		sectorGeom(ch, startAngle, endAngle, color, explode, middleAngle, pieRadius, pattern);
	}




    /**
     * Draws one slice between two angles as a solid: two flat end faces, an optional inner donut
     * wall, an outer wall with specular shading when side colours are per slice, and the top. The
     * angles are first brought into [0, 2π] and then turned into ring indices. Because the ring
     * runs down from angle 0, endAngle maps to the lower index startPt and startAngle to endPt,
     * while startPt1/startPt2 and endPt1/endPt2 bound the part of the wall inside the specular
     * band.
     */
    private void sectorGeom (Channel ch,
                             double startAngle, double endAngle,
                             Color color,
                             boolean explode,
                             double middleAngle,
                             double outerPieRadius, String pattern) {
        boolean rollover = false;

        int startPt1 = 0;
        int startPt2 = 0;
        double yo = 0.0;
        double y1 = pieHeight * radius;
        double donutPct = 0.0;
        if (donutStyle)
            donutPct = donutSize/100;

        boolean regStart = true;

        int num = xVertices.length;
        int specNum = (int)((specularMax - specularMin)/specularIncr + 1);
        while (startAngle < 0) startAngle += 2 * Math.PI;
        while (endAngle < 0) endAngle += 2 * Math.PI;

        // A full circle becomes a wrap-around slice ending 1e-12 below its start. That exact value
        // also marks it at the end, so its end faces are not redrawn.
        if (Math.abs((endAngle - startAngle) - 2 * Math.PI) < 1.0e-12) {
            startAngle %= 2 * Math.PI;
            endAngle = startAngle - 1.0e-12;
        }

        if (startAngle >= 2 * Math.PI)
            startAngle %= 2 * Math.PI;

        if (endAngle > 2  * Math.PI) {
            endAngle %= 2 * Math.PI;
            if (endAngle < 1.0e-12)
                endAngle = 2 * Math.PI;
        }

        int startPt;
        int endPt1;
        int endPt2;
        int endPt;

        // endAngle below startAngle means the slice wraps through angle 0: it covers from
        // startAngle down to 0 and from 2π down to endAngle.
        if (endAngle < startAngle) {
            rollover = true;
            if (endAngle < specularMin) {

                // Index formulas: above the band, an angle a is at (2π - a) / incAngle; inside it,
                // at the band start plus (specularMax - a) / specularIncr; below it, at the band
                // end plus (specularMin - a) / incAngle. With 2.5-degree steps, 300 degrees is at
                // (360 - 300) / 2.5 + 1 = 25.
                startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                startPt += specNum + (int)((specularMin - endAngle)/incAngle + 1);
                startPt2 = startPt;
                startPt1 = startPt;

            }
            else if (endAngle > specularMax) {
                startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);
                startPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                startPt2 = startPt1 + specNum;

            }
            else {
                startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                startPt += (int)((specularMax - endAngle)/specularIncr + 1);
                startPt1 = startPt;
                startPt2 = (int)((2 * Math.PI - specularMax)/incAngle + 1) + specNum;

            }

            if (startAngle < specularMin) {
                endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                endPt2 = endPt1 + specNum;
                endPt = endPt2 + (int)((specularMin - startAngle)/incAngle);


            }

            else if (startAngle > specularMax) {

                endPt = (int)((2 * Math.PI - startAngle)/incAngle);

                endPt2 = endPt;
                endPt1 = endPt;

            }
            else {
                endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                endPt = endPt1 + (int)((specularMax - startAngle)/specularIncr);
                endPt2 = endPt;
            }


        }
        else {


            if (startAngle > specularMax) {
                endPt = (int)((2 * Math.PI - startAngle)/incAngle);
                startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);

                endPt2 = endPt;
                endPt1 = endPt;
            }

            else if (startAngle > specularMin) {
                if (endAngle > specularMax) {
                    startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);

                    endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    endPt = endPt1 + (int)((specularMax - startAngle)/specularIncr);
                    endPt2 = endPt + 1;

                }

                else {
                    // regStart false means the slice's end lies inside the band, so its wall
                    // starts with shaded quads rather than a plain run.
                    regStart = false;
                    endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);

                    endPt1 += (int)((specularMax - endAngle)/specularIncr);
                    startPt = endPt1;
                    endPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    endPt += (int)((specularMax - startAngle)/specularIncr);
                    endPt2 = endPt;


                }
            }

            else {
                endPt = (int)((2 * Math.PI - specularMax)/incAngle + 1) + specNum;
                endPt += (int)((specularMin - startAngle)/incAngle);
                if (endAngle > specularMax) {
                    startPt = (int)((2 * Math.PI - endAngle)/incAngle + 1);
                    endPt1 = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    endPt2 = endPt1 + specNum;
                }
                else if (endAngle > specularMin) {
                    regStart = false;
                    startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    startPt += (int)((specularMax - endAngle)/specularIncr + 1);
                    endPt1 = startPt;
                    endPt2 = (int)((2 * Math.PI - specularMax)/incAngle + 1) + specNum;

                }
                else {
                    startPt = (int)((2 * Math.PI - specularMax)/incAngle + 1);
                    startPt += specNum + (int)((specularMin - endAngle)/incAngle + 1);
                    endPt2 = endPt;
                    endPt1 = endPt;

                }

            }

        }


        // The explode offset moves the whole slice along middleAngle and is undone by the
        // translation at the end.
        double explodeAmount = explode ? 0.22 : 0;
        double xc, zc;
        xc = outerPieRadius * explodeAmount * Math.cos(middleAngle);
        zc = outerPieRadius * explodeAmount * Math.sin(middleAngle);

        // Translate the sector outward by the explode offset
        ch.glTranslate(xc, 0.0, zc);


        // An "empty" pattern uses polygon mode 2, an edge colour mode 4, and otherwise mode 3; the
        // same rule is repeated before each surface.
        if (pattern != null && pattern.equalsIgnoreCase("empty"))
            ch.glPolygonMode(2);
        else if (edgeColor != null)
            ch.glPolygonMode(4);
        else
            ch.glPolygonMode(3);

        ch.glDisable(0);


        // Rim points at the start and end angles.
        double xStart = radius * Math.cos(startAngle);
        double zStart = radius * Math.sin(startAngle);
        double xEnd = radius * Math.cos(endAngle);
        double zEnd = radius * Math.sin(endAngle);

        // Draw number sides, starting with flat sides

        //Draw Beginning face
        ch.glEnable(3);
        ch.glBegin(2);
        ch.glColor(color, (float)chartTransparency);
        ch.glNormal(zStart,0.0,-xStart);

        // The end faces span from the inner ring (donutPct of the radius, the centre for a plain
        // pie) to the rim, and from height 0 to y1.
        ch.glVertex(xStart * donutPct, 0.0, zStart * donutPct);
        ch.glVertex(xStart * donutPct, y1, zStart * donutPct);
        ch.glVertex(xStart, y1, zStart);
        ch.glVertex(xStart, 0.0, zStart);
        ch.glEnd();

        //Draw ending face
        ch.glBegin(2);
        ch.glNormal(-zEnd,0.0,xEnd);

        ch.glVertex(xEnd, 0.0, zEnd);
        ch.glVertex(xEnd, y1, zEnd);
        ch.glVertex(xEnd * donutPct, y1, zEnd * donutPct);
        ch.glVertex(xEnd * donutPct, 0.0, zEnd * donutPct);
        ch.glEnd();
        ch.glDisable(3);


        // The inner donut wall is drawn only at depth 1. It follows the ring from endPt - 1
        // downward, wrapping from the top of the array for a wrap-around slice, scaled to the hole
        // and with inward normals.
        if (depth == 1 && donutPct > 0) {
            if (edgeColor != null)
                ch.glPolygonMode(4);
            else
                ch.glPolygonMode(3);


            ch.glEnable(3);
            double xo = xEnd;
            double x1 = xStart;
            double zo = zEnd;
            double z1 = zStart;

            double savexo= xo;
            double savezo = zo;
            double savex1 = x1;
            double savez1 = z1;

            ch.glBegin(2);
            if (rollover) {
                for (int i = endPt - 1; i >= 0; i--) {
                    xo = xVertices[i];
                    zo = zVertices[i];
                    ch.glEdgeFlag(false);
                    ch.glVertex(x1 * donutPct, y1, z1 * donutPct);
                    ch.glEdgeFlag(true);
                    ch.glVertex(x1 * donutPct, yo, z1 * donutPct);
                    ch.glEdgeFlag(false);
                    ch.glVertex(xo * donutPct, yo, zo * donutPct);
                    ch.glEdgeFlag(true);
                    ch.glVertex(xo * donutPct, y1, zo * donutPct);
                    ch.glNormal(-(xo + x1), 0.0, -(zo + z1));
                    ch.glBound();
                    x1 = xo;
                    z1 = zo;
                }
            }

            int endIndex = endPt - 1;
            if (rollover)
                endIndex = xVertices.length - 1;
            for (int i = endIndex; i >= startPt; i--) {
                xo = xVertices[i];
                zo = zVertices[i];
                ch.glEdgeFlag(false);
                ch.glVertex(x1 * donutPct, y1, z1 * donutPct);
                ch.glEdgeFlag(true);
                ch.glVertex(x1 * donutPct, yo, z1 * donutPct);
                ch.glEdgeFlag(false);
                ch.glVertex(xo * donutPct, yo, zo * donutPct);
                ch.glEdgeFlag(true);
                ch.glVertex(xo * donutPct, y1, zo * donutPct);
                ch.glNormal(-(xo + x1), 0.0, -(zo + z1));
                ch.glBound();
                x1 = xo;
                z1 = zo;
            }

            ch.glVertex(donutPct * xo, y1, donutPct * zo);
            ch.glEdgeFlag(false);
            ch.glVertex(donutPct * xo, yo, donutPct * zo);
            ch.glEdgeFlag(true);
            ch.glVertex(donutPct * savexo, yo, donutPct * savezo);
            ch.glEdgeFlag(false);
            ch.glVertex(donutPct * savexo, y1, donutPct * savezo);
            ch.glEdgeFlag(true);
            ch.glNormal(-(savexo + xo), 0.0, -(savezo + zo));
            ch.glBound();

            ch.glEnd();
        }

        // Per-slice walls are drawn only over the half that drawSides would cover, so only for
        // slices starting below π or wrapping through 0.
        if (!uniformSideColor && (startAngle < Math.PI || rollover)) {


            // The shading curve spans π over the band, so a slice whose end lies inside the band
            // advances specAngle by the band steps it skips. An end at 60 degrees with 2.5-degree
            // steps skips 4.
            double angularIncr = Math.PI/(specNum + 1);

            float red = color.getRed()/255F;
            float green = color.getGreen()/255F;
            float blue = color.getBlue()/255F;

            float dr = (float)specularComponent*(1F - red);
            float dg = (float)specularComponent*(1F - green);
            float db = (float)specularComponent*(1F - blue);

            double specAngle = angularIncr;


            ch.glEnable(3);
            int saveSP = startPt;
            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else if (edgeColor != null)
                ch.glPolygonMode(4);
            else
                ch.glPolygonMode(3);

            // A wrap-around slice draws its wall in three runs up to the end of the ring (plain,
            // shaded band, plain).
            if(rollover) {

                ch.glColor(color, (float)chartTransparency);

                //Need to add if statement since startPt sometimes is greater than StartPt1
                if (startPt1 > startPt)
                    buildSmoothSides(ch, startPt, startPt1, xEnd, yo, zEnd, y1);

                double xo;
                double zo;
                if (startPt1 > startPt){
                    xo = xVertices[startPt1-1];
                    zo = zVertices[startPt1-1];
                }
                else {
                    xo = xEnd;
                    zo = zEnd;
                }

                if (endAngle < specularMax) {
                    int extra = (int)((specularMax - endAngle)/specularIncr);

                    specAngle += extra * angularIncr;

                }


                for (int i = startPt1; i < startPt2; i++) {
                    double x1 = xVertices[i];
                    double z1 = zVertices[i];

                    // draw sides for current point
                    float sina = (float)Math.sin(specAngle);

                    float sinsq = sina * sina;
                    sinsq = (float)Math.min(1.0, sinsq);
                    sinsq = (float)Math.max(0.0, sinsq);
                    // Each shaded quad blends the colour toward white by specularComponent times
                    // the sine.
                    ch.glColor(new Color(red + dr * sina, green + dg * sina, blue + db * sina));

                    ch.glBegin(2);
                    ch.glEdgeFlag(false);
                    ch.glVertex(xo, y1, zo);
                    ch.glEdgeFlag(true);
                    ch.glVertex(xo, yo, zo);
                    ch.glEdgeFlag(false);
                    ch.glVertex(x1, yo, z1);
                    ch.glEdgeFlag(true);
                    ch.glVertex(x1,
                            y1,
                            z1);

                    ch.glNormal(xo + x1, 0.0, zo + z1);

                    ch.glEnd();

                    xo = x1;
                    zo = z1;
                    specAngle += angularIncr;

                }
                ch.glColor(color);
                // After the band the wall continues to the end of the array; startPt and the end
                // point are then reset so the next run starts at index 0 from the point at angle
                // 0.
                buildSmoothSides(ch, startPt2,num,xo,yo,zo,y1);
                startPt = 0;
                xEnd = radius;
                zEnd = 0.0;
            }

            double xo;
            double zo;
            if (regStart) {
                ch.glColor(color);
                buildSmoothSides(ch, startPt, endPt1,xEnd,yo,zEnd,y1);

                if (startPt < endPt1){
                    xo = xVertices[endPt1-1];
                    zo = zVertices[endPt1-1];
                }
                else {
                    xo = xEnd;
                    zo = zEnd;
                }
            }
            else {
                xo = xEnd;
                zo = zEnd;
            }


            if (endAngle < specularMax) {
                int extra = (int)((specularMax - endAngle)/specularIncr);

                specAngle += extra * angularIncr;

            }

            int i;
            for (i = endPt1; i < endPt2; i++) {
                double x1 = xVertices[i];
                double z1 = zVertices[i];

                // draw sides for current point
                float sina = (float)Math.sin(specAngle);

                float sinsq = sina *sina;

                sinsq = (float)Math.min(1.0, sinsq);
                sinsq = (float)Math.max(0.0, sinsq);
                ch.glColor(new Color(red + dr * sina, green + dg * sina, blue + db * sina));

                ch.glBegin(2);
                ch.glEdgeFlag(false);
                ch.glVertex(xo, y1, zo);
                ch.glEdgeFlag(true);
                ch.glVertex(xo, yo, zo);
                ch.glEdgeFlag(false);
                ch.glVertex(x1, yo, z1);
                ch.glEdgeFlag(true);
                ch.glVertex(x1,
                        y1,
                        z1);
                ch.glNormal(xo + x1, 0.0, zo + z1);


                ch.glEnd();
                xo = x1;
                zo = z1;
                specAngle += angularIncr;

            }
            // A plain run after the band reaches endPt, and a last quad closes the wall at the
            // slice's start point.
            if (i < endPt){
                ch.glColor(color);
                buildSmoothSides(ch, i, endPt, xo, yo, zo,y1);
                xo = xVertices[endPt-1];
                zo = zVertices[endPt-1];
            }

            ch.glBegin(2);
            ch.glEdgeFlag(false);
            ch.glVertex(xo, y1, zo);
            ch.glEdgeFlag(true);
            ch.glVertex(xo, yo, zo);
            ch.glEdgeFlag(false);
            ch.glVertex(xStart, yo, zStart);
            ch.glEdgeFlag(true);
            ch.glVertex(xStart,
                    y1,
                    zStart);
            ch.glNormal(xo + xStart, 0.0, zo + zStart);
            ch.glEnd();

            ch.glDisable(3);

            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else if (!simpleGeometry && edgeColor != null)
                ch.glPolygonMode(4);


            // Draw leading and trailing line edges individually
            // on top of smooth sides
            startPt = saveSP;


            // With an edge colour, the start edge and the top edge back to the last wall point are
            // outlined.
            if (edgeColor != null) {
                ch.glColor(edgeColor);
                ch.glBegin(1);
                ch.glVertex(xStart, yo, zStart);
                ch.glVertex(xStart, y1, zStart);
                ch.glVertex(xo, y1, zo);
                ch.glEnd();
            }

        }


        ch.glDisable(3);

        ch.glColor(color, (float)chartTransparency);

        // Wrap-around slices and single-sector pies build the top in several pieces, so that each
        // piece spans at most π; a sector wider than π is not convex.
        if (rollover || sectorMapper.getIntervalCount() == 1 ) {
            xEnd = radius * Math.cos(endAngle);
            zEnd = radius * Math.sin(endAngle);


            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else
                ch.glPolygonMode(3);

            if (endAngle > Math.PI ) {
                double midAngle = Math.max(specularMax, endAngle - Math.PI);
                int midPt = (int) ((2 * Math.PI - midAngle) / incAngle);
                double xMid = radius * Math.cos(midAngle);
                double zMid = radius * Math.sin(midAngle);
                buildTop (ch, startPt, midPt, xEnd, y1, zEnd,  xMid, zMid);
                buildTop(ch, midPt, num, xMid, y1, zMid, radius, 0.0);
            }
            else
                buildTop(ch, startPt, num, xEnd, y1, zEnd, radius, 0.0);

            if (startAngle < Math.PI) {
                double midAngle = Math.max(specularMax, startAngle + Math.PI);
                int midPt = (int)((2 * Math.PI - midAngle)/ incAngle);
                double xMid = radius * Math.cos(midAngle);
                double zMid = radius * Math.sin(midAngle);
                buildTop(ch, 0, midPt,radius,y1,0.0,xMid,zMid);
                buildTop(ch, midPt, endPt,xMid,y1,zMid,xStart,zStart);
            }
            else
                buildTop(ch, 0, endPt, radius,y1,0.0,xStart,zStart);

            // Outline the top edges
            if (edgeColor != null) {
                ch.glColor(edgeColor);
                ch.glBegin(1);

                boolean only1Slice = false;

                // A slice whose wrap gap is under 0.1 radians, or the only sector, is outlined
                // without its radial edges and inner ring.
                if ((endAngle + .1 > startAngle && endAngle < startAngle) || numMids == 1)
                    only1Slice = true;
                if (!only1Slice){
                    ch.glVertex(radius*donutPct*Math.cos(endAngle),y1,radius* donutPct * Math.sin(endAngle));
                }
                ch.glVertex(xEnd,y1,zEnd);
                for ( int i = startPt; i < num; i++)
                    ch.glVertex(xVertices[i], y1, zVertices[i]);

                for ( int i = 0; i < endPt; i++)
                    ch.glVertex(xVertices[i], y1, zVertices[i]);
                ch.glVertex(xStart,y1,zStart);
                if (!only1Slice){
                    ch.glVertex(xStart * donutPct, y1, zStart * donutPct);
                    //draws inside of donut
                    for ( int i = endPt - 1; i >= 0 ; i--)
                        ch.glVertex(xVertices[i] * donutPct, y1, zVertices[i] * donutPct);

                    for ( int i = num - 1; i >= startPt ; i--)
                        ch.glVertex(xVertices[i] * donutPct, y1, zVertices[i] * donutPct);
                }
                ch.glEnd();
                ch.glPolygonMode(4);

            }
        }
        else {
            // A slice that does not wrap gets its top as one polygon from startPt to endPt.
            buildTop(ch, startPt, endPt, xEnd, y1, zEnd, xStart, zStart);
        }


        //Redraw beginning and ending faces

        if(endAngle != startAngle - 1.0e-12) {
            if (pattern != null && pattern.equalsIgnoreCase("empty"))
                ch.glPolygonMode(2);
            else if (edgeColor != null)
                ch.glPolygonMode(4);
            else
                ch.glPolygonMode(3);
            ch.glBegin(2);
            ch.glColor(color, (float)chartTransparency);
            ch.glNormal(zStart,0.0,-xStart);
            ch.glVertex(xStart * donutPct, 0.0, zStart * donutPct);
            ch.glVertex(xStart * donutPct, y1, zStart * donutPct);
            ch.glVertex(xStart, y1, zStart);
            ch.glVertex(xStart, 0.0, zStart);
            ch.glEnd();

            //Draw ending face
            ch.glBegin(2);
            ch.glNormal(-zEnd,0.0,xEnd);

            ch.glVertex(xEnd, 0.0, zEnd);
            ch.glVertex(xEnd, y1, zEnd);
            ch.glVertex(xEnd * donutPct, y1, zEnd * donutPct);
            ch.glVertex(xEnd * donutPct, 0.0, zEnd * donutPct);
            ch.glEnd();
        }


        ch.glTranslate(-xc, 0.0, -zc);

    }

    /**
     * Applies Color.brighter order times; an order of 0 returns the colour unchanged.
     */
    private Color getBrighter (Color scolor, int order)
    {
        for (int i = 0; i < order; i++)
            scolor = scolor.brighter();

        return(scolor);

    }




    /**
     * Adds legends to a pie chart.
     * @param ch channel to draw into
     */
    @Override
    protected void addLegends(Channel ch) {

        // Sets the projection for the labels: oblique for depth 1 and above, orthographic for 2D,
        // widening xSize or ySize so world units keep the plot's aspect ratio. In 3D the width is
        // compared with (1 + pieHeight / 2) * 1.25 times the height; pieHeight 0.1 and 400 pixels
        // give 525.
        switch (depth) {
            default:  // 3d

                int yTemp;
                yTemp = (int)((1 + pieHeight/2)*ySizePixels*1.25);
                if (xSizePixels > yTemp) {
                    xSize = ySize * xSizePixels / ySizePixels;
                } else {
                    ySize =  xSize * ySizePixels /xSizePixels;
                }
                ch.glViewport(0, 0, xSizePixels, ySizePixels);

                ch.glOblique(-xSize, xSize, -ySize, ySize, -ySize, ySize, 1.0, -90.0);

                break;
            case 0:    // 2d

                if (xSizePixels > ySizePixels) {
                    xSize = ySize * xSizePixels / ySizePixels;
                } else {
                    ySize = xSize * ySizePixels / xSizePixels;
                }

                ch.glViewport(0, 0, xSizePixels, ySizePixels);
                ch.glOrtho(-xSize, xSize, -ySize, ySize, -ySize, ySize);

                break;

        }



        // put donut label in the center of the chart
        // label is centered on label position

        if (donutStyle) {

                // The donut label uses its own style's colour and font when they are set,
                // otherwise the sector legend's, and is centred on the origin.
                Color donutColor;
                if (donutLabelStyle != null && donutLabelStyle.color != null)
                    donutColor = donutLabelStyle.color;
                else
                    donutColor = sectorLegendStyle.labelStyle.color;



                Font donutFont;
                if (donutLabelStyle != null && donutLabelStyle.createFont() != null) {
                    donutFont = donutLabelStyle.createFont();
                }

                else {
                    donutFont = sectorLegendStyle.valueStyle.createFont();
                }

                ch.glColor(donutColor);
                ch.glSelect2DFont(donutFont);
                ch.glTextAlign(1, 1);
                ch.gl2DText(donutLabel, 0.0, 0.0, 0.0);


        }



        ch.glSelect2DFont(sectorLegendStyle.valueStyle.createFont());

        // Half the value font height and the width of a blank become the spacing used by the
        // legends.
        double valueHeight = ch.glGetTextHeight();
        verticalSpaceSize = valueHeight / 2.0;
        blankSpaceSize = (float)ch.glGetTextWidth(" ");



        // The legend extents start at zero, and addPolarLegends adds the outside legend's offsets
        // to them.
        xMinLegendSize = 0.0;
        xMaxLegendSize = 0.0;
        yMinLegendSize = 0.0;
        yMaxLegendSize = 0.0;
        // The 0.8 scale matches the flattening of the slices at depth 1, so the labels line up
        // with them.
        if (depth == 1) {
            ch.glPushMatrix();
            ch.glScale(1.0,0.8,0.8);

        }
        addPolarLegends(ch);
        if (depth == 1)
            ch.glPopMatrix();
    }



    /**
     * Adds the outside, inside and detail polar legends.
     */
    private void addPolarLegends(Channel ch) {
        // Builds and draws the outside, inside and detail labels from the per-slice arrays;
        // nothing is drawn when the weight legend is hidden or simple geometry is in use.
        double[] outsideOffset, insideOffset;
        String[] modifiedOutsideValues = null;
        String[] modifiedInsideValues = null;
        double[] modifiedOutsideOffset = null;
        double[] modifiedInsideOffset = null;
        double[] modifiedWeightValues = null;
        boolean[] modifiedExplode = null;
        if (weightLegendStyle.getVisible() && !simpleGeometry) {
            int num = this.idValues.length;
            int detailNum = 0;
            if (detail) {
                detailNum = this.detailIdValues.length;
            }
            outsideOffset = new double[num];
            insideOffset = new double[num];
            double[] detailOffset = new double[detailNum];
            for (int i = 0; i < num; i++) {
                outsideOffset[i] = 0;
                insideOffset[i] = 0;
            }
            for (int i = 0; i < detailNum; i++) {
                detailOffset[i] = 0;
            }
            if (detail) {
                // With detail, each slice's arc is split into two entries, the arc covered by its
                // detail slices (usedParentSpace) and the rest, giving 2 * num + 1 angles.
                // Clockwise, the odd entry is the covered part and the label text sits on odd
                // entries; counterclockwise, the odd entry is the free part and the text sits on
                // even entries. Two consecutive zero entries get 0.00001.
                int arraySize = this.weightValues.length * 2 - 1;
                modifiedWeightValues = new double[arraySize];
                modifiedExplode = new boolean[arraySize - 1];
                modifiedOutsideValues = new String[arraySize - 1];
                modifiedOutsideOffset = new double[arraySize - 1];
                for (int i = 0; i < arraySize - 1; i += 2) {
                    modifiedOutsideOffset[i] = 0; //Create new array that includes  the gaps
                    modifiedWeightValues[i] = this.weightValues[i / 2];
                    modifiedOutsideValues[i] = "";
                    if (!this.clockwise) {
                        modifiedOutsideValues[i] = this.outsideValues[i / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                }
                for (int i = 1; i < arraySize - 1; i += 2) {
                    modifiedOutsideOffset[i] = 0;
                    if (this.clockwise) {
                        modifiedWeightValues[i] = this.usedParentSpace[(i - 1) / 2];
                        modifiedOutsideValues[i] = this.outsideValues[i / 2];
                    } else {
                        modifiedWeightValues[i] = modifiedWeightValues[i + 1] - this.usedParentSpace[(i - 1) / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                    modifiedWeightValues[i + 1] -= modifiedWeightValues[i];
                    if (modifiedWeightValues[i - 1] == 0 && modifiedWeightValues[i] == 0) {
                        modifiedWeightValues[i - 1] = 0.00001;
                    }
                }
                // The last angle takes whatever remains of the final arc.
                if (this.clockwise) {
                    modifiedWeightValues[arraySize - 1] = this.weightValues[this.weightValues.length - 1] - modifiedWeightValues[arraySize - 2];
                } else {
                    modifiedWeightValues[arraySize - 2] = this.weightValues[this.weightValues.length - 1] - modifiedWeightValues[arraySize - 1];
                }
                outsideLegend = new PolarLegend(weightMapper, modifiedWeightValues, modifiedOutsideOffset);
                outsideLegend.explode = modifiedExplode;
                outsideLegend.values = modifiedOutsideValues;
                outsideLegend.valsModified = true;
            } //if(detail)
            else {
                // Without detail, the outside legend uses the slice arrays directly.
                outsideLegend = new PolarLegend(weightMapper, weightValues, outsideOffset);
                outsideLegend.explode = explode;
                outsideLegend.values = outsideValues;
            }  //outside of rim
            outsideLegend.labelLines = labelLines;
            outsideLegend.intervals = num;
            outsideLegend.radius = radius;
            outsideLegend.height = pieHeight * radius;
            outsideLegend.sortByStatistic = sortByStatistic;
            outsideLegend.clockwise = clockwise;         //data rep
            outsideLegend.formattedValues = this.outsideValues;
            outsideLegend.cells = this.cells;
            outsideLegend.groupRows = groupRows;
            outsideLegend.groupCols = groupCols;
            outsideLegend.coordLeft = coordLeft;
            outsideLegend.coordRight = coordRight;
            outsideLegend.coordTop = coordTop;
            outsideLegend.coordBottom = coordBottom;
            outsideLegend.numG = numGroups;
            outsideLegend.numM = numMids;
            outsideLegend.threshold = otherThreshold;
            outsideLegend.otherIndex = otherIndex;
            if (matchColor) {
                outsideLegend.colors = outsideColors;
            } else {
                outsideLegend.colors = null;
            }
            outsideLegend.valueStyle = weightLegendStyle.valueStyle; //place and style data
            outsideLegend.geomColor = weightLegendStyle.valueStyle.getColor();
            outsideLegend.depth = depth;
            // Tick marks are kept while any label type is 0.
            if ((weightLabelType != 0) && (sliceLabelType != 0) && (percentLabelType != 0)) {
                outsideLegend.hideTickMark = true;
            }
            // The outside legend is drawn only when at least one label part is not type 3.
            if ((weightLabelType != 3) || (sliceLabelType != 3) || (percentLabelType != 3)) {
                // place the outside legend
                outsideLegend.addLegend(ch, true, true, false);
            }
            if (detail) {
                //Create new array that includes the gaps
                int arrSize = this.weightValues.length * 2 - 1;
                modifiedWeightValues = new double[arrSize];
                modifiedExplode = new boolean[arrSize - 1];
                modifiedInsideValues = new String[arrSize - 1];
                modifiedInsideOffset = new double[arrSize - 1];
                for (int i = 0; i < arrSize - 1; i += 2) {
                    modifiedInsideOffset[i] = 0;
                    modifiedWeightValues[i] = this.weightValues[i / 2];
                    modifiedInsideValues[i] = "";
                    if (!this.clockwise) {
                        modifiedInsideValues[i] = this.insideValues[i / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                }
                for (int i = 1; i < arrSize - 1; i += 2) {
                    modifiedInsideOffset[i] = 0;
                    if (this.clockwise) {
                        modifiedWeightValues[i] = this.usedParentSpace[(i - 1) / 2];
                        modifiedInsideValues[i] = this.insideValues[i / 2];
                    } else {
                        modifiedWeightValues[i] = modifiedWeightValues[i + 1] - this.usedParentSpace[(i - 1) / 2];
                    }
                    modifiedExplode[i] = this.explode[i / 2];
                    modifiedWeightValues[i + 1] -= modifiedWeightValues[i];
                    if (modifiedWeightValues[i - 1] == 0 && modifiedWeightValues[i] == 0) {
                        modifiedWeightValues[i - 1] = 0.00001;
                    }
                }
                if (this.clockwise)
                    modifiedWeightValues[arrSize - 1] = this.weightValues[this.weightValues.length - 1] - modifiedWeightValues[arrSize - 2];
                else
                    modifiedWeightValues[arrSize - 2] = this.weightValues[this.weightValues.length - 1] -
                            modifiedWeightValues[arrSize - 1];
                insideLegend = new PolarLegend(weightMapper, modifiedWeightValues, modifiedInsideOffset);
                insideLegend.explode = modifiedExplode;
                insideLegend.values = modifiedInsideValues;
                insideLegend.valsModified = true;
            } //if(detail)
            else {
                insideLegend = new PolarLegend(weightMapper, weightValues, insideOffset);
                insideLegend.explode = explode;
                insideLegend.values = insideValues;
            }
            insideLegend.labelLines = labelLines; //data rep
            insideLegend.intervals = num;
            // Inside labels sit at half the radius without tick marks and are drawn only when some
            // label part is type 2.
            insideLegend.radius = .5 * radius;
            insideLegend.height = radius * pieHeight;
            insideLegend.sortByStatistic = sortByStatistic;
            insideLegend.clockwise = clockwise;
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
            if (matchColor) {
                insideLegend.colors = outsideColors;
            }
            insideLegend.valueStyle = weightLegendStyle.valueStyle;
            insideLegend.geomColor = weightLegendStyle.valueStyle.getColor();
            insideLegend.hideTickMark = true;
            insideLegend.adjust = false;
            insideLegend.threshold = otherThreshold;
            insideLegend.otherIndex = this.otherIndex;
            if ((weightLabelType == 2) || (sliceLabelType == 2) || (percentLabelType == 2)) {
                insideLegend.addLegend(ch, true, true, false);
                // place the inside legend
            }
            if (detail) {
                Color[] detailColors = null;
                // Set up arrays for details
                int parentInd = 0, oldpin = 0;
                boolean[] detailExplode = new boolean[this.numValidDetail];
                Color arrowColor[] = new Color[this.numValidDetail];
                double a1 = 0, a2 = 0;
                String dv = "";
                // Each detail label takes its parent's explode flag and an arrow colour one step
                // darker than the parent's slice colour.
                for (int j = 0; j < this.numValidDetail; j++) {
                    int pInd = getDetailParentIndex(this.detailParentIdValues[j]);
                    detailExplode[j] = this.explode[pInd];
                    // arrowColor from parent group
                    arrowColor[j] = (this.sectorMapper).getMappedRGBColor(this.idValues[pInd]).darker();
                }
                if ((this.outsideColors != null) && matchColor) {
                    detailColors = new Color[this.numValidDetail];
                    for (int j = 0; j < this.numValidDetail; j++)
                        // outsideColor from parent group
                        detailColors[j] = this.outsideColors[getDetailParentIndex(this.detailParentIdValues[j])];
                }
                detailLegend = new DetailPolarLegend(weightMapper, detailLabelPosition, detailOffset);
                detailLegend.offsetx = detailxoff;
                detailLegend.offsetz = detailzoff;
                detailLegend.labelLines = labelLines;
                detailLegend.detailLabelLines = detailLabelLines;
                detailLegend.detTrueWeight = this.detailWeightValues;
                detailLegend.arrowColor = arrowColor;
                detailLegend.intervals = this.numValidDetail;
                // Detail labels sit just inside the detail ring, at 97.5% of its radius.
                detailLegend.radius = 0.975 * (radius * (detailRadius / 100.));
                detailLegend.outsideRadius = radius;
                detailLegend.height = pieHeight * (radius * (detailRadius / 100.));
                detailLegend.explode = detailExplode;
                detailLegend.sortByStatistic = sortByStatistic;
                detailLegend.clockwise = detailClockwise;
                detailLegend.values = this.detailValues;
                detailLegend.formattedValues = this.detailValues;
                detailLegend.cells = this.cells;
                detailLegend.groupRows = groupRows;
                detailLegend.groupCols = groupCols;
                detailLegend.coordLeft = coordLeft;
                detailLegend.coordRight = coordRight;
                detailLegend.coordTop = coordTop;
                detailLegend.coordBottom = coordBottom;
                detailLegend.numG = numGroups;
                detailLegend.numM = detailNum;
                detailLegend.valueStyle = new TextStyle(weightLegendStyle.valueStyle);
                // The detail font is italic and 80% of the parent font, but at least 8: 12 gives
                // 9.6 and 9 gives 8.
                double parentFontSize = weightLegendStyle.valueStyle.createFont().getSize();
                double detailFontSize = parentFontSize * 0.8;
                if (detailFontSize < 8)
                    detailFontSize = 8;
                (detailLegend.valueStyle).setSize(detailFontSize);
                (detailLegend.valueStyle).setItalic(true);
                detailLegend.geomColor = weightLegendStyle.valueStyle.getColor();
                detailLegend.hideTickMark = true;
                detailLegend.colors = detailColors;
                detailLegend.addLegend(ch, true, true, false);
            }
            // The outside legend's offsets widen the extents used by calcExtents and
            // setProjection; a fixed pie size skips them.
            if (!pieSizeSet) {
                xMinLegendSize += outsideLegend.hLegendOffset;
                xMaxLegendSize += outsideLegend.hLegendOffset;
            }
            if (depth == 1) {
                // At depth 1 the vertical offsets are scaled by 1.25, undoing the 0.8 flattening.
                // With several groups and no vertical offset, 1.25 text heights are reserved
                // instead.
                yMinLegendSize += 1.25 * (pieSizeSet ? 0 : outsideLegend.vLegendOffset);
                yMaxLegendSize += 1.25 * (pieSizeSet ? 0 : outsideLegend.vLegendOffset);
                if ((numGroups > 1) && (outsideLegend.vLegendOffset == 0)) {
                    // reserve extra vertical room when there are several groups
                    double offset = ch.glGetTextHeight() * 5.0 / 4.0;
                    yMinLegendSize += 1.25 * offset;
                    yMaxLegendSize += 1.25 * offset;
                }
            } else {
                if (!pieSizeSet) {
                    yMinLegendSize += outsideLegend.vLegendOffset;
                    yMaxLegendSize += outsideLegend.vLegendOffset;
                }
            }
        }
    }

    /**
     * Builds the sector colour legend once and afterwards only redraws it; removeLegends clears it
     * so it is built again. Without legend1Box the legend is made invisible instead.
     */
    protected void addSectorLegends(Channel ch) {
        if (legend1Box == null) {
            sectorLegendStyle.setVisible(false);
            return;
        }
        if (sectorLegend == null) {
            sectorLegend = new DiscreteColorLegend(sectorMapper);
            String[] tempLabels = sectorMapper.getValueLabels();
            String[] valueLabels = new String[tempLabels.length];
            int otherSubstituted = -1, missingSubstituted = -1; //indices of mappings to other and missing
            // For a continuous sector column, the label "Infinity" is replaced with otherLabel,
            // and the missing symbol's slot is remembered.
            if (data.isContinuous(sectorVariable)) {
                for (int i = 0; i < tempLabels.length; i++) {
                    if (tempLabels[i].equals("Infinity"))
                        otherSubstituted = i;
                    else if (tempLabels[i].equals(missingSymbol)) missingSubstituted = i;
                }
            }
            if (otherSubstituted > -1) {
                tempLabels[otherSubstituted] = otherLabel;
            }
            // Labels are reordered by mapped position: a mapping of b to 1 and a to 0 turns ["b",
            // "a"] into ["a", "b"].
            for (int currentLab = 0; currentLab < tempLabels.length; currentLab++) {
                int ind = (int) sectorMapper.getMappedValue(tempLabels[currentLab]);
                valueLabels[ind] = tempLabels[currentLab];
                if (tempLabels[currentLab].equals(otherLabel))
                    otherSubstituted = ind;
            }
            // with a fixed midpoint list, keep only the value labels that are among the id values
            if (fixedMidpointList != null) {
                // With a fixed list, only the labels that are also slice ids are kept, in their
                // order.
                if (valueLabels.length > this.idValues.length) {

                    String[] valueLabels1 = new String[this.idValues.length];
                    int n = 0; //number of valid entries
                    otherSubstituted = -1;
                    missingSubstituted = -1;
                    for (int i = 0; i < valueLabels.length; i++) {
                        String s = valueLabels[i];
                        for (int j = 0; j < this.idValues.length; j++) {
                            if (s.equals(this.idValues[j])) {
                                if (s.equals(otherLabel))
                                    otherSubstituted = n;
                                else if (s.equals(missingSymbol)) missingSubstituted = n;
                                valueLabels1[n++] = s;
                                break;
                            }
                        }
                    }
                    if (n == valueLabels1.length)
                        valueLabels = valueLabels1;
                    else {
                        valueLabels = new String[n];
                        for (int j = 0; j < n; j++)
                            valueLabels[j] = valueLabels1[j];
                    }
                }
            }
            sectorLegend.setValues(valueLabels);
            // The Other and missing slots hold "0" while the labels are formatted and get their
            // own text back afterwards; a null result from formatting leaves the raw labels.
            if (otherSubstituted > -1) {
                valueLabels[otherSubstituted] = "0";
            }
            if (missingSubstituted > -1)
                valueLabels[missingSubstituted] = "0";
            String[] formattedValues = dataUser.format(sectorVariable, valueLabels);
            if (formattedValues == null)
                formattedValues = valueLabels;
            if (otherSubstituted > -1) {
                valueLabels[otherSubstituted] = otherLabel;
                formattedValues[otherSubstituted] = otherLabel;
            }
            if (missingSubstituted > -1) {
                valueLabels[missingSubstituted] = missingSymbol;
                formattedValues[missingSubstituted] = missingSymbol;
            }
            //filter for blanks because legend wants to use blanks to hide labels.
            for (int i = 0; i < formattedValues.length; i++)
                formattedValues[i] = formattedValues[i].trim();
            // The legend is placed at legend1Box, with its y measured from the box's top.
            this.setupDiscreteLegend(sectorLegend, this.sectorLegendStyle, formattedValues);
            sectorLegend.setSize(new Vec3d(legend1Box.width,
                    legend1Box.height, 1.0));
            sectorLegend.setPosition(sectorLegendStyle.position,
                    new Vec3d(legend1Box.width,
                            legend1Box.height, legend1Box.width), new Vec3d(legend1Box.x,
                            legend1Box.y + legend1Box.height, 0.0));
        }
        // The legend is drawn on every call, shown or hidden according to the style.
        sectorLegend.addLegend(ch, sectorLegendStyle.visible);
    }

    // compute bounding boxes of legends
    @Override
    protected void setLegendBoundingBoxes(Channel ch) {
        // The bounding box is queried while the legend is visible and not at position 4, but
        // sectorLegendBox always ends up as legend1Box.
        boolean sectorVisible = sectorLegendStyle.getVisible();
        if ((sectorLegendStyle.position != 4) && sectorVisible) {
            sectorLegendBox = sectorLegend.getBoundingBox(ch, true);
        } else {
            sectorLegendBox = null;
        }
        sectorLegendBox = legend1Box;
    }

    @Override
    protected void addColorLegends(Channel ch) {
        boolean sectorVisible = sectorLegendStyle.getVisible();
        // At position 4, or with a hidden legend, no sector legend is drawn and legend scrolling
        // is turned off.
        if ((sectorLegendStyle.position != 4) && sectorVisible) {
            // capability 3 is switched off while the sector legend is drawn
            ch.glDisable(3);
            addSectorLegends(ch);
            ch.glEnable(3);
        } else {
            sectorLegendScroll = false;
        }
    }

    /**
     * An empty override, so this chart adds no colour legend labels here.
     */
    @Override
    protected void addColorLegendLabels(Channel ch) {
    }

    /**
     * Computes the world box for the grid of pies. It is the pie extent plus legend offsets plus
     * the title and colour legend heights converted from pixels with yfac, padded by 5% on each
     * side, then widened on one axis to match the window's aspect. A 600 x 400 window with equal
     * padded extents gives aspect 0.667, so x is stretched by 1.5.
     */
    protected void calcExtents() {
        double yfac = 2.0 * ySize / ySizePixels;
        double xMin = -xMinLegendSize - xSize;
        double xMax = xSize + xMaxLegendSize + 0.1;
        double yMin = -yMinLegendSize - ySize - yColorLegendSize * yfac;
        double yMax = ySize + yMaxLegendSize + yTitleSize * yfac;
        double xIndent = 0.05 * (xMax - xMin);
        double yIndent = 0.05 * (yMax - yMin);
        double xlen = xMax - xMin + 2 * xIndent;
        double ylen = yMax - yMin + 2 * yIndent;
        aspect = (double) ySizePixels / (double) xSizePixels;
        aspect = (height * xlen) / (width * ylen);
        double xf, yf;
        if (aspect < 1) {
            xf = 1 / aspect;
            yf = 1;
        } else {
            xf = 1;
            yf = aspect;
        }
        coordLeft = (xMin - xIndent) * xf;
        coordRight = (xMax + xIndent) * xf;
        coordBottom = (yMin - yIndent) * yf;
        coordTop = (yMax + yIndent) * yf;
    }

    @Override
    protected void setAnnoProjection(Channel ch) {
        // Annotations use the chart projection; the flat chart is also rotated -90 degrees about
        // x, as in showChart.
        setProjection(ch);
        if (depth == 0)
            ch.glRotate(-90.0, 1.0, 0.0, 0.0);
    }




 /**
  * Sets the projection used to draw the chart. Depth 2 uses a perspective view from computeView.
  * Otherwise the world box is the pie plus the legend offsets plus the pixel sizes of the sector
  * legend, title, colour legend and drillup label converted to world units, padded by 5% and
  * stretched to the window's aspect. Depth 0 uses this box orthographically and depth 1 obliquely,
  * and annoArea records it.
  */
 protected void setProjection(Channel ch) {
     if(!validVisualization) {
        return;
    }
    if(depth==2) {
        computeView(ch);
        ch.gluPerspective(view.fov, view.aspect,
                                View.MIN_DISTANCE,
                                View.MAX_DISTANCE);
        return;
    }
    xSizePixels = width - leftMargin - rightMargin;
    ySizePixels = height - topMargin - bottomMargin;
    double yfac = 2.0 * ySize / (ySizePixels - topLegendPixels - bottomLegendPixels);
    double xfac = 2.0 * xSize / (xSizePixels - leftLegendPixels - rightLegendPixels);


    // Legend positions: 1 left, 0 right, 3 bottom, 2 top; only the side holding the legend adds
    // its size.
    int legLeft=0,legRight=0,legBottom=0,legTop=0;
    if(legend1Box!=null)
    switch(sectorLegendStyle.position) {
        case 1:
           legLeft = legend1Box.width;
           break;
        case 0:
           legRight = legend1Box.width;
           break;
        case 3:
           legBottom = legend1Box.height;
           break;
        case 2:
           legTop = legend1Box.height;
           break;
     }

    dataAnnoArea = new Bbox((float)-xSize, (float)-ySize, 0.0f,
                                           (float)xSize, (float)ySize, (float)pieHeight);


    double xMin = -xMinLegendSize - xSize - legLeft*xfac;
    double xMax = xSize + xMaxLegendSize + 0.1 + legRight*xfac;
    double yMin = -yMinLegendSize - ySize - yColorLegendSize*yfac - legBottom*yfac;
    double yMax = ySize + yMaxLegendSize + yTitleSize*yfac + legTop*yfac + drillupLabelHeight*yfac;
    double xIndent = 0.05 * (xMax - xMin);
    double yIndent = 0.05 * (yMax - yMin);
    double xlen = xMax - xMin + 2.0*xIndent;
    double ylen = yMax - yMin + 2.0*yIndent;
    aspect = (xlen*ySizePixels)/(ylen*xSizePixels);
    double xf,yf;
    if(aspect<1) {
        xf=1/aspect;
        yf=1;
    }
    else {
        xf=1;
        yf=aspect;
    }

   if(depth==0) {
     ch.glOrtho((xMin-xIndent)*xf, (xMax+xIndent)*xf,
                 (yMin-yIndent)*yf, (yMax+yIndent)*yf,
                 (xMin-xIndent)*yf, (xMax+xIndent)*yf);

     annoArea = new Bbox((float)((xMin-xIndent)*xf),
                                                (float)((yMin-yIndent)*yf),
                                                (float)((yMin-yIndent)*yf),
                                                (float)((xMax+xIndent)*xf),
                                                (float)((yMax+yIndent)*yf),
                                                (float)((yMax+yIndent)*yf));
    }
    else {
      double yOffset = 0.0;
      if(numGroups == 1 )
         {
         ch.glOblique((xMin-xIndent)*xf,(xMax+xIndent)*xf,
                        (yMin-yIndent-yOffset)*yf, (yMax+yIndent+yOffset)*yf,
                        (xMin-xIndent)*xf, (xMax+xIndent)*xf,
                        1.0, -90.0);
         annoArea = new Bbox((float)((xMin-xIndent)*xf),
                                                    (float)((yMin-yIndent)*yf), 0.0f,
                                                    (float)((xMax+xIndent)*xf),
                                                    (float)((yMax+yIndent)*yf), 0.0f);
        }
      else
         {
          // With several groups, the oblique box is shrunk by the indent instead of padded by it.
          ch.glOblique((xMin+xIndent)*xf,(xMax-xIndent)*xf,
                         (yMin+yIndent)*yf, (yMax-yIndent)*yf,
                         (xMin+xIndent)*xf, (xMax-xIndent)*xf,
                           1.0, -90.0);
          annoArea = new Bbox((float)((xMin+xIndent)*xf),
                                                    (float)((yMin+yIndent)*yf),
                                                    (float)((xMin+xIndent)*xf),
                                                    (float)((xMax-xIndent)*xf),
                                                    (float)((yMax-yIndent)*yf),
                                                    (float)((xMax-xIndent)*xf));
         }
      }
 }

    /**
     * Scalable text grows with scaleFactor within its range: size 10 with range 4 at scaleFactor
     * 0.5 becomes 12.
     */
    protected void scaleText(Channel ch) {
        super.scaleText(ch);
        //  set the sizes for the new frame
        TextStyle ts = sectorLegendStyle.getLabelStyle();
        if(ts.isScalable())
          ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();
        ts = sectorLegendStyle.getValueStyle();
        if(ts.isScalable())
          ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();
        ts = weightLegendStyle.getLabelStyle();
        if(ts.isScalable())
            ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();
        ts = weightLegendStyle.getValueStyle();
        if(ts.isScalable())
            ts.curSize = ts.getSize() + ts.getSizeRange()*scaleFactor;
        else ts.curSize = ts.getSize();

    }


    /** estimate pixel scale for each discrete legend **/
    protected void estimateLegendPixelSize(Channel ch) {

        // Sizes the sector legend in pixels and reserves its side of the window. When the side
        // legends are narrower than three value-font heights, the shortfall is taken off the
        // legend's budget; 15-pixel text with 20 pixels of side legends removes 25. Top and bottom
        // legends get up to 30% of the height and side legends 30% of the width, then canFit
        // shrinks the box or returns null when the legend cannot fit.
        Dimension box1 = null;
        int legendIndent= 2;
        sectorLegendSizePixels = 0;

        // discrete legends position and width in pixels
        legend1Box = null;
        if(sectorLegendStyle.visible)  {

            //  determine font sizes in use
            Toolkit tk = Toolkit.getDefaultToolkit();
            TextStyle ts = sectorLegendStyle.labelStyle;
            FontMetrics fm = tk.getFontMetrics(ts.createFont());
            fm.getHeight();
            ts = sectorLegendStyle.valueStyle;
            fm = tk.getFontMetrics(ts.createFont());
            int valueFontPixels = fm.getHeight();

            if(leftLegendPixels+rightLegendPixels < 3.0*valueFontPixels)
                 adjustedLegendWidth = 3.0*valueFontPixels-(leftLegendPixels+rightLegendPixels);
            else
                 adjustedLegendWidth = 0.0;

            //  space available after left and right margins
            int legendWidth = width - leftMargin - rightMargin;
            legendWidth = (int) (legendWidth-adjustedLegendWidth);
            //  space available after top and bottom margins
            int legendHeight = height - topMargin - bottomMargin;

            DiscreteColorLegendStyle ls1 = sectorLegendStyle;
            if(ls1.position==2 ||
                        ls1.position==3)
                 box1 = new Dimension(legendWidth,  (int)(legendHeight*0.3));
            else
                 box1 = new Dimension((int)(legendWidth*0.3), legendHeight);
            DiscreteColorLegend2 dleg = new DiscreteColorLegend2(null) ;
            setupDiscreteLegend(dleg,sectorLegendStyle,formattedIds);
            box1 = dleg.canFit(box1);
            if(box1!=null)
               switch(ls1.position){
                 // The chosen side's pixel counter grows, so setProjection leaves room for the
                 // legend.
                 case   1:
                     leftLegendPixels += box1.width;
                     legend1Box = new Rectangle(legendIndent, legendIndent,
                                                            box1.width,height-legendIndent);
                     break;
                 case   0:
                     rightLegendPixels += box1.width;
                     legend1Box = new Rectangle(width-box1.width,legendIndent,
                                                            box1.width, height -legendIndent);
                     break;
                 case   3:
                     bottomLegendPixels += box1.height;
                     legend1Box = new Rectangle(legendIndent, legendIndent,
                                                           width-2*legendIndent, box1.height);
                     break;
                 case   2:
                     topLegendPixels += box1.height;
                     // The top legend sits below the drillup label.
                     legend1Box = new Rectangle(legendIndent, height-box1.height-2*legendIndent-drillupLabelHeight,
                                                            width-2*legendIndent, box1.height + 2*legendIndent);
                     break;
              }
            else legend1Box = null;
        }

        if(box1!=null) {
            // The estimated size is the fitted box, or with a user size 75% of the user's fraction
            // of the window, plus blank space.
            if(sectorLegendStyle.defaultSize) {
                 estimatedLegendHeight = box1.height + blankSpacePixels;
                 estimatedLegendWidth = box1.width + blankSpacePixels;
              }
            else {
                  estimatedLegendHeight = (int)(sectorLegendStyle.height
                                                              * height * 0.75 + blankSpacePixels);
                  estimatedLegendWidth = (int)(sectorLegendStyle.width
                                                              * width * 0.75 + blankSpacePixels);
              }
           }

    }



    /**
     * Copies the style's settings onto a discrete legend. The title is the style's label or the
     * sector variable's display label, and it also becomes colorLegendTitle. Any justification
     * other than "Left" or "Center" is treated as right.
     */
    protected void setupDiscreteLegend(DiscreteColorLegend dleg,DiscreteColorLegendStyle dls, String formattedVals[]) {
         String slabel;
         if(dls.getLabel() !=null) {
               slabel = dls.getLabel();
          }
         else slabel = data.getDisplayLabel(sectorVariable);
         colorLegendTitle = slabel;
         dleg.setLabel(slabel);

         dleg.valueStyle = dls.valueStyle;
         dleg.labelStyle = dls.labelStyle;
         //  justification: 0 = left, 1 = center, 2 = right
         String s = dls.getLabelStyle().getMajorJustify();
         if(s.equalsIgnoreCase("Left"))
           dleg.labelPosition=0;
         else if(s.equalsIgnoreCase("Center"))
              dleg.labelPosition=1;
         else dleg.labelPosition=2;
         s = dls.getValueStyle().getMajorJustify();
         if(s.equalsIgnoreCase("Left"))
           dleg.valuePosition=0;
         else if(s.equalsIgnoreCase("Center"))
              dleg.valuePosition=1;
         else dleg.valuePosition=2;

         dleg.formattedValues = formattedVals;
         dleg.setIntervals(formattedVals.length);
         //  set position
         dleg.defaultSize = dls.defaultSize;
         dleg.setPosition(dls.position, null,null);

         dleg.outlineColor = edgeColor;
         dleg.geomColor = dls.getGeomColor();
         if(dls.getBorderColor() != null)
            dleg.borderColor = dls.getBorderColor();
         dleg.fillColor = dls.getFillColor();
         dleg.setLabel(slabel);
         dleg.setBorderVisible(dls.isBorderVisible());

         dleg.numColumns = dls.getAcross();
         dleg.userDefinedColumns = dls.userSetAcross;
         dleg.numRows = dls.getDown();
         dleg.userDefinedRows = dls.userSetDown;

         dleg.setShadowVisible(dls.isShadowVisible());
         dleg.setShadowColor(dls.getShadowColor());

         dleg.entries = dls.getEntries();

    }

    /**
     * Reserves pixels for the title (its font height) and for a footnote (12 plus blank space),
     * resets to the standard view, and leaves standardView false so that the next setStandardView
     * call sets the projection again.
     */
    protected void adjustAspect(Channel ch) {
        scaleText(ch);
       //  if necessary,  estimate font size for title
        if(title!=null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            FontMetrics fm = tk.getFontMetrics(titleStyle.createFont());
            titleFontPixels = fm.getHeight();
            topLegendPixels += titleFontPixels;
            titleHeight = titleFontPixels;
        } else titleHeight=0;

       //  if necessary, estimate font size for footnote
        if(footnote!=null)  {
            bottomLegendPixels += 12+blankSpacePixels;
            footnoteHeight=12+blankSpacePixels;
        } else footnoteHeight=0;

        //  reset current view
        setStandardView(ch);
        estimateDrillupLabelPixelSize(ch);
        ch.gluLookAt(0.0,0.0,0.0,View.DEFAULT_DISTANCE,0.0,0.0,0.0);
        ch.gluPerspective(View.DEFAULT_FOV, View.DEFAULT_ASPECT,
                              View.MIN_DISTANCE,View.MAX_DISTANCE);
        standardView = false;
    }

    /**
     * Position of the cell with the largest sum in group row i, taking the first one on ties; the
     * row must contain at least one non-null cell.
     */
    private int largestIndex(int i) {
        //  find first grid index that is not a deleted cell
        int m=0;
        while(cells[i][m] == null) {
           m++;
        }
        int biggestSoFar = m;
        m++;

        for( ; m<numMids; m++) {
            if(cells[i][m]!=null) {
                if(cells[i][m].sum > cells[i][biggestSoFar].sum) biggestSoFar= m;
            }
        }
        return biggestSoFar;
    }

    /**
     * Same as largestIndex, but for the smallest sum.
     */
    private int smallestIndex(int i) {
        int m=0;
        while(cells[i][m] == null) {
           m++;
        }
        int smallestSoFar = m;
        m++;

        for( ; m<numMids; m++) {
            if(cells[i][m]!=null) {
                if(cells[i][m].sum < cells[i][smallestSoFar].sum) smallestSoFar= m;
            }
        }
        return smallestSoFar;
    }

    /**
     * Steps through a group's cells in increasing order of sum. -1 starts at the smallest; from a
     * cell, a later cell with an equal sum comes next, otherwise the cell with the smallest sum
     * above it, and -1 when none is left. Sums [5, 2, 5, 9] give 1, 0, 2, 3, then -1.
     */
    private int nextLargestIndex(int  i, int indexVal) {
        int m;
        int soFar=-1;
        double val,cellVal;

        if(indexVal==-1) return smallestIndex(i);
        val = cells[i][indexVal].sum;
        for(m=indexVal+1; m<numMids; m++) {
            if(cells[i][m]!=null) {
                cellVal = cells[i][m].sum;
                if(cellVal==val) return m;
            }
        }

        for(m=0; m<numMids; m++)
            if(cells[i][m]!=null) {
                cellVal = cells[i][m].sum;
                if(cellVal>val && (soFar==-1 || cellVal < cells[i][soFar].sum)) soFar=m;
            }
        return soFar;
    }

    /**
     * The descending counterpart of nextLargestIndex, starting from the largest sum.
     */
    private int nextSmallestIndex(int  i, int indexVal) {
        int m;
        int soFar=-1;
        double val,cellVal;

        if(indexVal==-1) return largestIndex(i);
        val = cells[i][indexVal].sum;
        for(m=indexVal+1; m<numMids; m++) {
            if(cells[i][m]!=null) {
                cellVal = cells[i][m].sum;
                if(cellVal==val) return m;
            }
        }

        for(m=0; m<numMids; m++)
            if(cells[i][m]!=null) {
               cellVal = cells[i][m].sum;
               if(cellVal<val && (soFar==-1 || cellVal > cells[i][soFar].sum)) soFar=m;
            }
        return soFar;
    }

    /**
     * Orders index by the variable's value by repeatedly finding the extreme of the remaining
     * entries and moving it to the front of them, shifting the others without reordering them, so
     * ties keep their order. Weights [3, 9, 1] by row give [1, 0, 2] when descending. Every
     * comparison reads through data, so the cursor ends on the last row read.
     */
    private void indexSort(Variable sortVar, boolean sortDesc) {
        if(index.length==1) return;
        int i,j,hiPos,lowPos;
        int num = index.length;
        double z,hiVal,lowVal;
        int indxt;
        if(sortDesc) {
            for(i=0; i<num-1; i++) {
                data.setRow(index[i]);
                hiVal = DoubleData.valueOf(data.getString(sortVar));
                hiPos = i;
                for(j=i+1; j<num; j++) {
                    data.setRow(index[j]);
                    z = DoubleData.valueOf(data.getString(sortVar));
                    if(z>hiVal) {
                        hiVal = z;
                        hiPos = j;
                    }
                }
                if(hiPos !=i) {
                    indxt = index[hiPos];
                    for(j=hiPos-1; j>=i; j--) {
                        index[j+1] = index[j];
                    }
                    index[i] = indxt;
                }
            }
        }
        else {
            for(i=0; i<num-1; i++) {
                data.setRow(index[i]);
                lowVal = DoubleData.valueOf(data.getString(sortVar));
                lowPos = i;
                for(j=i+1; j<num; j++) {
                    data.setRow(index[j]);
                    z = DoubleData.valueOf(data.getString(sortVar));
                    if(z<lowVal) {
                        lowVal = z;
                        lowPos = j;
                    }
                }
                if(lowPos !=i) {
                    indxt = index[lowPos];
                    for(j=lowPos-1; j>=i; j--) {
                        index[j+1] = index[j];
                    }
                    index[i] = indxt;
                }
            }
        }
    }

    /**
     * Same as indexSort, but for detailIndex, reading column var of detailData.
     */
    private void indexSortDetail(int var, boolean sortDesc) {
        if(detailIndex.length==1) return;
        int i,j,hiPos,lowPos;
        int num = detailIndex.length;
        double z,hiVal,lowVal;
        int indxt;
        if(sortDesc) {
            for(i=0; i<num-1; i++) {
                detailData.setRow(detailIndex[i]);
                hiVal = DoubleData.valueOf(detailData.getString(var));
                hiPos = i;
                for(j=i+1; j<num; j++) {
                    detailData.setRow(detailIndex[j]);
                    z = DoubleData.valueOf(detailData.getString(var));
                    if(z>hiVal) {
                        hiVal = z;
                        hiPos = j;
                    }
                }
                if(hiPos !=i) {
                    indxt = detailIndex[hiPos];
                    for(j=hiPos-1; j>=i; j--) {
                        detailIndex[j+1] = detailIndex[j];
                    }
                    detailIndex[i] = indxt;
                }
            }
        }
        else {
            for(i=0; i<num-1; i++) {
                detailData.setRow(detailIndex[i]);
                lowVal = DoubleData.valueOf(detailData.getString(var));
                lowPos = i;
                for(j=i+1; j<num; j++) {
                    detailData.setRow(detailIndex[j]);
                    z = DoubleData.valueOf(detailData.getString(var));
                    if(z<lowVal) {
                        lowVal = z;
                        lowPos = j;
                    }
                }
                if(lowPos !=i) {
                    indxt = detailIndex[lowPos];
                    for(j=lowPos-1; j>=i; j--) {
                        detailIndex[j+1] = detailIndex[j];
                    }
                    detailIndex[i] = indxt;
                }
            }
        }
    }



    /**
     * Builds the per-slice arrays for the ungrouped pie: ids, display ids, weight texts, arcs in
     * weightValues, colours, and the inside and outside label text, then the Other slice from the
     * weight left over. Counterclockwise charts reverse the orders first, and the detail arrays
     * follow when detail is on.
     */
    private void computeValues(Channel ch) {

        if (numGroups > 1) {
            computeValuesGrouped(ch);
            return;
        }


        int statistic = weightVariable.getStatistic();
        // statistics whose values are already percentages
        boolean percent = (statistic == 4 || statistic == 6 || statistic == 8
                || statistic == 10);

        int rowCount = data.getRowCount();
        int num = numValidRows;

        otherVal = new double[numGroups];

        int N, numby2;
        // Counterclockwise reverses index, over all rows when there is a threshold Other, and
        // reverses the invisible and explode flags over the slices, leaving slot 0 alone when a
        // threshold Other will take it. detailIndex is reversed too.
        if (!clockwise) {
            N = num;
            if (makeOther[0] && otherMode == 1) N = rowCount;
            int swap;
            numby2 = N / 2;
            for (int i = 0; i < numby2; i++) {
                swap = index[i];
                index[i] = index[N - 1 - i];
                index[N - 1 - i] = swap;
            }
            int i = 0;
            N = num;
            if (makeOther[0] && otherMode == 1) {
                i = 1;
                N = num + 1;
            }
            boolean bswap;
            numby2 = N / 2;
            for ( ; i < numby2; i++) {
                bswap = invisible[i];
                invisible[i] = invisible[N - 1 - i];
                invisible[N - 1 - i] = bswap;
                bswap = explode[i];
                explode[i] = explode[N - 1 - i];
                explode[N - 1 - i] = bswap;
            }

            if (detail) {
                N = detailIndex.length;
                numby2 = N / 2;
                for (i = 0; i < numby2; i++) {
                    swap = detailIndex[i];
                    detailIndex[i] = detailIndex[N - 1 - i];
                    detailIndex[N - 1 - i] = swap;
                }
            }
        }
 
        weightString = new String[num];
        double weightSum = 0.0;
        idValues = new String[num];
        formattedIds = new String[num];
        insideValues = new String[num];
        outsideValues = new String[num];
        // weightValues has a leading slot for the start angle.
        weightValues = new double[num+1];
        outsideColors = new Color[num];
        double angle1, angle2;
        angle1 = angle2 = weightMapper.getMappedValue("0");
        weightValues[0] = angle1;
        String slice = null, plab = null, str;
        int maxChars = sectorLegendStyle.valueStyle.getMaxChars();
        String label;
        DecimalFormat format = new DecimalFormat("##0.00");

        double value;
        boolean fit = true;

        int i = 0;
        // Slot 0 is kept free for a counterclockwise threshold Other.
        if (makeOther[0] && otherMode == 1 && !clockwise && num > 1) {
            i = 1;
        }

        NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
        pf.setMaximumFractionDigits(2);

        for (int curIndex = 0; curIndex < rowCount; curIndex++) {

            if (validRows[index[curIndex]]) {

                data.setRow(index[curIndex]);

                if (isNoneVariable(sectorVariable)) {
                    idValues[i] = DoubleData.toString(curIndex);
                } else if (makeOther[0] && otherMode == 1) {
                    if (num == 1) break;
                    // Rows at or below the cut are skipped here; their weight counts only in the
                    // Other slice.
                    double threshold = otherThreshold * totalWeight;
                    if (!(DoubleData.valueOf(data.getString(weightVariable)) > threshold))
                        continue;
                    if (data.isValueMissing(sectorVariable)) idValues[i] = missingSymbol;
                    else idValues[i] = data.getString(sectorVariable);
                } else {
                    if (data.isValueMissing(sectorVariable)) idValues[i] = missingSymbol;
                    else idValues[i] = data.getString(sectorVariable);
                }

                if (!idValues[i].equals(otherLabel) && !idValues[i].equals(missingSymbol))
                    formattedIds[i] = dataUser.format(sectorVariable, idValues[i]);
                if (formattedIds[i] == null) formattedIds[i] = idValues[i];
                weightString[i] = data.getString(weightVariable).trim();
                // Percent statistics show their value with two decimals and "%", so 12.5 becomes
                // "12.50%". Other statistics use the column format, which is recomputed for each
                // value unless the column has its own.
                if (percent) {
                    value = DoubleData.valueOf(weightString[i]);
                    str = format.format(value);
                    label = str + "%";
                } else {
                    // force the label format to recompute for each row.
                    Data d = (Data) dataUser.getRectangularData();
                    DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                    if (!formatSpecified || formatSetByChart) dvar.SetFormat(calculateFormat(DoubleData.valueOf(weightString[i])));
                    label = dataUser.format(weightVariable, weightString[i]).trim();
                }

                // The arc is the mapped angle of the weight minus the mapped angle of zero; angle2
                // tracks the end of the slices placed so far.
                weightValues[i+1] = weightMapper.getMappedValue(weightString[i]) - weightValues[0];
                angle2 += weightValues[i+1];
                outsideColors[i] = sectorMapper.getMappedRGBColor(idValues[i]);

                insideValues[i] = null;
                outsideValues[i] = null;

                if (!invisible[i]) {
                    // Labels start from the display id, cut to the legend's maxChars. Parts of
                    // type 2 go inside, joined by newlines, and parts that are neither 2 nor 3 go
                    // outside; fit is always true here.
                    slice = formattedIds[i].trim().substring(0, Math.min(maxChars, formattedIds[i].trim().length()));
                    plab = pf.format(weightValues[i+1] / (2.0 * Math.PI));

                    insideValues[i] = "";

                    if (fit) {
                        if (sliceLabelType == 2) insideValues[i] = slice;
                        if (weightLabelType == 2) {
                            if (!insideValues[i].equals("")) insideValues[i] += "\n";
                            insideValues[i] += label;
                        }
                        if (percentLabelType == 2) {
                            if (insideValues[i].equals("")) insideValues[i] = plab;
                            else insideValues[i] += "\n" + plab;
                        }
                    }

                    outsideValues[i] = "";
                    if (sliceLabelType != 3 &&
                        !(sliceLabelType == 2 && fit)) {
                        outsideValues[i] = slice;
                    }

                    if (weightLabelType != 3 &&
                        !(weightLabelType == 2 && fit)) {
                        if (!outsideValues[i].equals("")) outsideValues[i] += "\n";
                        outsideValues[i] += label;
                    }

                    if (percentLabelType != 3 &&
                        !(percentLabelType == 2 && fit)) {
                        if (outsideValues[i].equals("")) outsideValues[i] = plab;
                        else outsideValues[i] += "\n" + plab;
                    }
                }
                weightSum += DoubleData.valueOf(weightString[i]);

                i++;
                // Stops once every slice slot is filled.
                if (i == num) break;
            }
        }

        // A zero total over several slices ends the open display list and throws the
        // missing-column exception.
        if (weightSum == 0.0 && num > 1) {
            ch.glEndList();
            String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.missingColumn.ex.txt", "The values of an entire column are missing.");
            throw new VisualizationException(estr);
        }

        if (makeOther[0]) {
            // Clockwise, Other takes the last slot, and its arc is what remains of the turn after
            // the other slices; slices spanning 300 degrees leave 60. Outside mode 1 the loop had
            // filled that slot with a row whose weight is still in weightSum, so it is taken back
            // out using the row under the cursor.
            if (clockwise) {
                idValues[num-1] = otherLabel;
                formattedIds[num-1] = idValues[num-1];

                if (otherMode != 1) weightSum -= DoubleData.valueOf(data.getString(weightVariable));
                double weight = totalWeight - weightSum;
                weightValues[num] += Math.PI * 2 + weightValues[0] - angle2;
                outsideColors[num-1] = sectorMapper.getMappedRGBColor(idValues[num-1]);

                // A percent statistic shows the Other weight cut to a whole number, so 7.8 shows
                // as "7%". The percent share part is added only when the statistic is not a
                // percent.
                if (percent) {
                    str = DoubleData.toString(weight);
                    int j = (int) DoubleData.valueOf(str);
                    weightString[num-1] = DoubleData.toString(j).trim();
                    label = weightString[num-1] + "%";
                } else {
                    weightString[num-1] = DoubleData.toString(weight).trim();
                    // force the label format to recompute for each row.
                    Data d = (Data) dataUser.getRectangularData();
                    DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                    if (!formatSpecified || formatSetByChart) dvar.SetFormat(calculateFormat(DoubleData.valueOf(weightString[num-1])));
                    label = dataUser.format(weightVariable, weightString[num-1]).trim();
                    plab = pf.format(weightValues[num] / (2.0 * Math.PI));
                }

                insideValues[num-1] = "";
                if (fit) {
                    if (sliceLabelType == 2) insideValues[num-1] = otherLabel;
                    if (weightLabelType == 2) {
                        if (!insideValues[num-1].equals("")) insideValues[num-1] += "\n";
                        insideValues[num-1] += label;
                    }
                    if (!percent && percentLabelType == 2) {
                        insideValues[num-1] += "\n" + plab;
                    }
                }

                outsideValues[num-1] = "";
                if (sliceLabelType != 3 &&
                    !(sliceLabelType == 2 && fit)) {
                    outsideValues[num-1] = otherLabel;
                }

                if (weightLabelType != 3 &&
                    !(weightLabelType == 2 && fit)) {
                    if (!outsideValues[num-1].equals("")) outsideValues[num-1] += "\n";
                    outsideValues[num-1] += label;
                }

                if (!percent && percentLabelType != 3 &&
                    !(percentLabelType == 2 && fit)) {
                    if (outsideValues[num-1].equals("")) outsideValues[num-1] = plab;
                    else outsideValues[num-1] += "\n" + plab;
                }

            } else {
                // make other element be first in the dataSet.
                idValues[0] = otherLabel;
                formattedIds[0] = idValues[0];

                // Counterclockwise, the same remainder goes into slot 0.
                data.setRow(index[0]);
                if (otherMode != 1) weightSum -= DoubleData.valueOf(data.getString(weightVariable));
                double weight = totalWeight - weightSum;
                weightValues[1] += Math.PI * 2 + weightValues[0] - angle2;
                outsideColors[0] = sectorMapper.getMappedRGBColor(idValues[0]);
                if (percent) {
                    str = DoubleData.toString(weight);
                    int j = (int) DoubleData.valueOf(str);
                    weightString[0] = DoubleData.toString(j).trim();
                    label = weightString[0] + "%";
                } else {
                    weightString[0] = DoubleData.toString(weight).trim();
                    // force the label format to recompute for each row.
                    Data d = (Data) dataUser.getRectangularData();
                    DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                    if (!formatSpecified || formatSetByChart) dvar.SetFormat(calculateFormat(DoubleData.valueOf(weightString[0])));
                    label = dataUser.format(weightVariable, weightString[0]).trim();
                    plab = pf.format(weightValues[1] / (2.0 * Math.PI));
                }

                insideValues[0] = "";
                if (fit) {
                    if (sliceLabelType == 2) insideValues[0] = otherLabel;
                    if (weightLabelType == 2) {
                        if (!insideValues[0].equals("")) insideValues[0] += "\n";
                        insideValues[0] += label;
                    }
                    if (!percent && percentLabelType == 2) {
                        insideValues[0] += "\n" + plab;
                    }
                }

                outsideValues[0] = "";
                if (sliceLabelType != 3 &&
                    !(sliceLabelType == 2 && fit)) {
                    outsideValues[0] = otherLabel;
                }

                if (weightLabelType != 3 &&
                    !(weightLabelType == 2 && fit)) {
                    if (!outsideValues[0].equals("")) outsideValues[0] += "\n";
                    outsideValues[0] += label;
                }

                if (!percent && percentLabelType != 3 &&
                    !(percentLabelType == 2 && fit)) {
                    if (outsideValues[0].equals("")) outsideValues[0] = plab;
                    else outsideValues[0] += "\n" + plab;
                }
            }
        }

        if (detail) computeValuesDetail(ch);
    }



	/**
	 * Grouped version of computeValues. For each group, cells are visited in drawing order and
	 * each non-empty cell gives a slice with its id, weight text and labels. Small cells add to
	 * otherVal when the group has a threshold Other, and Other's slot is filled last. weightValues
	 * holds each slice's middle angle, with angles decreasing from the start, while the Other
	 * entry holds its arc.
	 */
	private void computeValuesGrouped(Channel ch) {
		int statistic = this.weightVariable.getStatistic();
		boolean percent;
		int i, mm, gg, indexmm = 0, maxChars, num = 0;
		boolean firstInGroup;
		int numInGroup = 0;
		double sizeSlicei;
		double angle2, angle1, weightSum = 0.0, threshold;
		percent = statistic == 4 || statistic == 6 || statistic == 8
				|| statistic == 10;
		this.data.getRowCount();

		num = numValidRows;
		this.otherVal = new double[numGroups];
		this.weightString = new String[num];

		this.idValues = new String[num];
		this.groupIds = new String[numGroups];
		this.formattedIds = new String[num];
		this.insideValues = new String[num];
		this.outsideValues = new String[num];
		this.weightValues = new double[num + 1];
		this.outsideColors = new Color[num];

		angle1 = angle2 = this.weightMapper.getMappedValue("0");
		this.weightValues[0] = angle1;

		/* maximum number of characters for a slice label */
		maxChars = this.sectorLegendStyle.valueStyle.getMaxChars();
		DecimalFormat percentFormat = new DecimalFormat("##0.00");
		boolean fit = true;
		// Variables for Labeling
		String slice = null;

		String plab = null;
		NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
		pf.setMaximumFractionDigits(2);

		for (gg = 0, i = 0; gg < this.numGroups; gg++) {
			firstInGroup = true;
			numInGroup = 0;
			weightSum = 0.0;
			angle1 = angle2 = this.weightMapper.getMappedValue("0");
			// otherIndex starts at -1 for each group.
			this.otherIndex[gg] = -1;
			this.otherVal[gg] = 0;
			indexmm = 0;
			for (mm = 0; mm < this.numMids && indexmm != -1; mm++) {
				/****************************************************************
				 * get the index of the current midpoint
				 ***************************************************************/
				switch (this.sortByStatistic) {
				case 1:
					if (!this.clockwise) { /* counter clockwise */
						indexmm = this.nextLargestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					} else {
						indexmm = this.nextSmallestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					}
				case 2:
					if (!this.clockwise) { /* counter clockwise */
						indexmm = this.nextSmallestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					} else {
						indexmm = this.nextLargestIndex(gg,
								(mm == 0) ? (-1) : indexmm);
						break;
					}
				default:
					if (!this.clockwise) { /* counter clockwise */
						indexmm = mm;
						break;
					} else {
						indexmm = this.numMids - mm - 1;
						break;
					}
				}
				if (indexmm != -1 && this.cells[gg][indexmm] != null) {
					numInGroup++;
					if (this.cells[gg][indexmm].sum != 0
							|| this.makeOther[gg]) {
						this.data.setRow(this.cellRow[gg][indexmm]);
						this.groupIds[gg] = this.data
								.getString(this.groupVariable);
						String str = null;
						sizeSlicei = this.cells[gg][indexmm].sum;
						if (this.data.isValueMissing(this.sectorVariable)) {
							str = missingSymbol;
						} else
							str = this.data.getString(this.sectorVariable);
						if (isNoneVariable(this.sectorVariable)) {
							this.idValues[i] = DoubleData
									.toString((gg * this.numGroups) + indexmm);
						} else if (this.makeOther[gg]
								&& this.otherMode == 1) {
							if (num == 1)
								break;
							threshold = this.otherThreshold
									* this.groupWeight[gg];
							/*
							 * take care of where the other should be placed
							 */
							if (this.clockwise) {
								// Clockwise, Other takes the first slot of the group.
								// Counterclockwise it goes after the last cell: into that cell's
								// own slot when the last cell is itself small, otherwise into the
								// next slot.
								if (this.makeOther[gg] && firstInGroup) {
									this.otherIndex[gg] = i;
									this.idValues[i++] = this.otherLabel;
									firstInGroup = false;
								}
							} else {
								if (this.makeOther[gg]
										&& numInGroup == this.groupRowCount[gg]
										&& sizeSlicei <= threshold) {
									this.otherIndex[gg] = i;
									this.idValues[i++] = this.otherLabel;
								} else if (this.makeOther[gg]
										&& numInGroup == this.groupRowCount[gg]) {
									this.otherIndex[gg] = i + 1;
									this.idValues[i + 1] = this.otherLabel;
								}
							}
							if (sizeSlicei > threshold) {
								this.idValues[i] = str;
							} else {
								// A small cell only adds to otherVal and gets no slot of its own.
								this.otherVal[gg] += sizeSlicei;
								continue;
							}
						}
						// Non-"other" modes
						else
							this.idValues[i] = str;
						if (this.idValues[i].equals(this.otherLabel)) {
						} else if (this.idValues[i]
								.equals(missingSymbol)) {
						} else {
							this.formattedIds[i] = this.dataUser
									.format(this.sectorVariable, this.idValues[i]);
						}
						if (this.formattedIds[i] == null)
							this.formattedIds[i] = this.idValues[i];
						double value = 0;
						if (percent) {
							value = this.cells[gg][indexmm].sum
									/ this.groupWeight[gg] * 100;
							this.weightString[i] = DoubleData.toString(value);
						} else
							this.weightString[i] = DoubleData
									.toString(this.cells[gg][indexmm].sum);
						java.text.NumberFormat
								.getNumberInstance(Locale.getDefault());
						DecimalFormat formatter1 = (DecimalFormat) NumberFormat
								.getInstance();
						DecimalFormatSymbols sym = formatter1
								.getDecimalFormatSymbols();
						char ds = sym.getDecimalSeparator();
						// The decimal point is replaced with the locale's separator, so "1234.5"
						// becomes "1234,5" where the separator is a comma.
						weightString[i] = weightString[i].replace('.', ds);

						String label;
						if (percent) {
							label = percentFormat.format(value) + "%";
						} else {
							Data d = (Data) (this.dataUser.getRectangularData());
							DataVariable dvar = (DataVariable) (d
									.GetVariableByIndex(this.weightVariable.indexIn));
							if (!this.formatSpecified || this.formatSetByChart) {
								dvar.SetFormat(calculateFormat(DoubleData
										.valueOf(this.weightString[i])));
							}
							label = this.dataUser.format(this.weightVariable,
									this.weightString[i]).trim();
						}
						angle2 = angle2
								- (this.cells[gg][indexmm].sum / this.groupWeight[gg])
								* Math.PI * 2;
						this.weightValues[i + 1] = (angle1 + angle2) / 2;
						this.outsideColors[i] = this.sectorMapper
								.getMappedRGBColor(this.idValues[i]);
						this.insideValues[i] = null;
						this.outsideValues[i] = null;
						boolean thisSliceInvisible = false;
						int result = -1;
						Object o = null;
						Class dataType = this.data.getType(this.sectorVariable);
						// Each slice's hidden flag is recomputed from invisibleSlices by its
						// sector value.
						if (invisibleSlices != null) {
							if (dataType == String.class) {
								o = this.data.getString(this.sectorVariable);

								if (o != null)
									result = Lookup
											.binarylookup(o, invisibleSlices,
													(Vector) null, String.class,
													-1, false);
								if (result > -1)
									thisSliceInvisible = true;
							} else if (dataType == Double.class) {
								o = new Double(DoubleData.valueOf(this.data
										.getString(this.sectorVariable)));
								if (o != null)
									result = Lookup
											.binarylookup(o, invisibleSlices,
													(Vector) null, Double.class,
													-1, false);
								if (result > -1)
									thisSliceInvisible = true;
							}
							invisible[i] = thisSliceInvisible;
						}
						if (!invisible[i]) {
							// ////////////Labeling////////////////////////
							slice = this.formattedIds[i].trim().substring(0,
									Math.min(maxChars,
											this.formattedIds[i].trim()
													.length()));

							plab = pf
									.format(this.cells[gg][indexmm].sum
											/ this.groupWeight[gg]);
							this.insideValues[i] = ""; // must set to empty
														// string, otherwise null
														// will print
							if (fit) {

								if (this.sliceLabelType == 2) {
									this.insideValues[i] = slice;
								}

								if (this.weightLabelType == 2) {

									if (!this.insideValues[i].equals(""))
										this.insideValues[i] += "\n";

									this.insideValues[i] += label;
								}
								if ((this.percentLabelType == 2)) {
									if (this.insideValues[i].equals(""))
										this.insideValues[i] = plab;
									else {
										this.insideValues[i] += "\n" + plab;
									}
								}
							}

							// ------------------------------------------------
							if ((this.weightLabelType != 3 && (this.weightLabelType != 2 || !fit))
									|| (this.percentLabelType != 3 && (this.percentLabelType != 2 || !fit)))
								this.outsideValues[i] = "";

							// outsideValues stays null unless some part goes outside: it was set
							// to "" just above when a weight or percent part goes outside, and the
							// slice text is assigned here.
							if (this.sliceLabelType != 3 && (this.sliceLabelType != 2 || !fit)) {
								this.outsideValues[i] = slice;

							}
							if (this.weightLabelType != 3
									&& (this.weightLabelType != 2 || !fit)) {
								if (!this.outsideValues[i].equals(""))
									this.outsideValues[i] += "\n";
								this.outsideValues[i] += label;

							}
							if (this.percentLabelType != 3 && (this.percentLabelType != 2 || !fit)) {
								if (this.outsideValues[i].equals(""))
									this.outsideValues[i] = plab;
								else
									this.outsideValues[i] += "\n" + plab;
							}
							// //////////////////End of Labels/////////////////
						}
						weightSum += DoubleData.valueOf(this.weightString[i]);
						angle1 = angle2;
						i++;
					}

				}
			}
			/*
			 * take care of the scenario on the bottom where the other needs to
			 * be placed
			 */
			if (this.makeOther[gg]) {
				this.idValues[this.otherIndex[gg]] = this.otherLabel;
				if (i == this.otherIndex[gg])
					i++;
				this.formattedIds[this.otherIndex[gg]] = this.idValues[this.otherIndex[gg]];
				if (this.otherMode != 1)
					weightSum = weightSum
							- DoubleData.valueOf(this.data
									.getString(this.weightVariable));
				double weight = this.groupWeight[gg] - weightSum;
				// Other's arc is its share of the group: 6 out of 120 gives 0.05 * 2π, which is 18
				// degrees.
				this.weightValues[this.otherIndex[gg] + 1] = (this.otherVal[gg] / this.groupWeight[gg])
						* Math.PI * 2;

				this.outsideColors[this.otherIndex[gg]] = this.sectorMapper
						.getMappedRGBColor(this.idValues[this.otherIndex[gg]]);
				// //////////Further Labeling//////////////
				String label;
				if (percent) {
					label = DoubleData.toString(weight);
					int j = (int) DoubleData.valueOf(label);
					this.weightString[this.otherIndex[gg]] = DoubleData
							.toString(j).trim();
					label = this.weightString[this.otherIndex[gg]] + "%";
				} else {
					this.weightString[this.otherIndex[gg]] = DoubleData
							.toString(weight).trim();

					Data d = (Data) (this.dataUser.getRectangularData());
					DataVariable dvar = (DataVariable) (d
							.GetVariableByIndex(this.weightVariable.indexIn));
					if (!this.formatSpecified || this.formatSetByChart) {
						dvar.SetFormat(calculateFormat(DoubleData
								.valueOf(this.weightString[this.otherIndex[gg]])));
					}
					label = this.dataUser.format(this.weightVariable,
							this.weightString[this.otherIndex[gg]]).trim();
					plab = pf
							.format(this.weightValues[this.otherIndex[gg] + 1]
									/ (Math.PI * 2));
				}

				this.insideValues[this.otherIndex[gg]] = "";
				if (fit) {
					if (this.sliceLabelType == 2) {
						this.insideValues[this.otherIndex[gg]] = this.otherLabel;
					}

					if (this.weightLabelType == 2) {

						if (!this.insideValues[this.otherIndex[gg]]
								.equals(""))
							this.insideValues[this.otherIndex[gg]] += "\n";

						this.insideValues[this.otherIndex[gg]] += label;
					}

					if (!percent && this.percentLabelType == 2) {
						this.insideValues[this.otherIndex[gg]] += "\n" + plab;
					}
				}
				// ////////////////End of Labeling///////////////////////
				// ------------------------------------------------
				this.outsideValues[this.otherIndex[gg]] = "";

				if (this.sliceLabelType != 3 && (this.sliceLabelType != 2 || !fit)) {
					this.outsideValues[this.otherIndex[gg]] = this.otherLabel;

				}
				if (this.weightLabelType != 3
						&& (this.weightLabelType != 2 || !fit)) {
					if (!this.outsideValues[this.otherIndex[gg]].equals(""))
						this.outsideValues[this.otherIndex[gg]] += "\n";
					this.outsideValues[this.otherIndex[gg]] += label;

				}
				if (!percent
						&& this.percentLabelType != 3 && (this.percentLabelType != 2 || !fit)) {
					if (this.outsideValues[this.otherIndex[gg]].equals(""))
						this.outsideValues[this.otherIndex[gg]] = plab;
					else
						this.outsideValues[this.otherIndex[gg]] += "\n" + plab;
				}
			}
		}
		// weightSum is reset for every group, so this test sees only the last group's sum.
		if (weightSum == 0 && num > 1) {
			ch.glEndList();
			String estr = ResourceLoader.getResourceString(this.applet
					.getResourceBundle(), "Visualization.missingColumn.ex.txt",
					"The values of an entire column are missing.");
			throw new VisualizationException(estr);
		}

	}

	/**
	 * Builds the detail arrays in detailIndex order. Each row at or above detailThreshold *
	 * totalWeight and not marked in detailIncluded becomes a detail slice with its id, parent id,
	 * weight text, arc and label.
	 */
	private void computeValuesDetail(Channel ch) {
		int statistic = this.weightVariable.getStatistic();
		boolean percent;
		int i, curIndex, dv = 0, num = 0, maxChars, parentIndex;
		int rowCount;
		double angle2, angle1, weightSum = 0.0, threshold;
		percent = statistic == 4 || statistic == 6 || statistic == 8
				|| statistic == 10;
		rowCount = this.detailData.getRowCount();
		num = numValidDetail;
		this.weightDetailString = new String[num];

		this.detailIdValues = new String[num];
		this.detailParentIdValues = new String[num];
		this.detailFormattedIds = new String[num];
		/*
		 * this array contains the labels for the detail slices
		 */
		this.detailValues = new String[num];
		this.detailWeightValues = new double[num + 1];
		angle1 = angle2 = this.weightMapper.getMappedValue("0");
		this.detailWeightValues[0] = angle1;

		/* maximum number of characters for a slice label */
		maxChars = this.sectorLegendStyle.valueStyle.getMaxChars();
		DecimalFormat percentFormat = new DecimalFormat("##0.00");
		boolean fit = true;
		// Variables for Labeling
		String slice = null;

		String plab = null;
		NumberFormat pf = NumberFormat.getPercentInstance(Locale.getDefault());
		pf.setMaximumFractionDigits(2);

		/*
		 * should only add detail slices if the overall slice size is greater
		 * than some threshold
		 */
		for (curIndex = 0, i = 0; curIndex < rowCount; curIndex++) {
			this.detailData.setRow(this.detailIndex[curIndex]);
			parentIndex = this.getDetailParentIndex(this.detailData
					.getString(this.sectorVariable));
			if (isNoneVariable(this.detailVariable)) {
				this.detailIdValues[i] = DoubleData.toString(curIndex);

			} else {
				threshold = this.detailThreshold * totalWeight;

				/*
				 * Do not add the slice if it falls below the threshold or if it
				 * has already been assigned to a parent
				 */
				if (DoubleData.valueOf(this.detailData
						.getString(this.detailWeightIndex)) >= threshold) {
					if (this.detailIncluded[this.detailIndex[curIndex]])
						continue;
					else {
						this.detailIdValues[i] = this.detailData
								.getString(this.detailVariable);
						this.detailParentIdValues[i] = this.detailData
								.getString(this.sectorVariable);
					}
				} else
					continue;
			}
			if (this.detailIdValues[i].equals(this.otherLabel)) {
			} else {
				this.detailFormattedIds[i] = this.dataUser.format(
						this.detailVariable, this.detailIdValues[i]);
			}
			if (this.detailFormattedIds[i] == null)
				this.detailFormattedIds[i] = this.detailIdValues[i];

			this.weightDetailString[i] = this.detailData.getString(
					this.detailWeightIndex).trim();

			String label = "";
			// "BEST" value labels use the column format, or for percent statistics two decimals
			// and "%" after a newline.
			if (this.detailValueLabel.equals("BEST")) {
				if (percent) {
					double value = DoubleData
							.valueOf(this.weightDetailString[i]);
					if (this.detailValueLabel.equals("BEST"))
						label = label + "\n";
					label = label + percentFormat.format(value) + "%";
				} else {

					Data d = (Data) (this.dataUser.getRectangularData());

					DataVariable dvar = (DataVariable) (d
							.GetVariableByIndex(this.weightVariable.indexIn));
					if (!this.formatSpecified || this.formatSetByChart) {
						dvar.SetFormat(calculateFormat(DoubleData
								.valueOf(this.weightDetailString[i])));
					}
					label = this.dataUser.format(this.weightVariable,
							this.weightDetailString[i]).trim();
				}
			}

			this.detailWeightValues[i + 1] = this.weightMapper
					.getMappedValue(this.weightDetailString[i])
					- this.detailWeightValues[0];
			angle2 = angle2 + this.detailWeightValues[i + 1];

			this.detailValues[i] = null;
			// Labels are stored at dv, which advances with i except for slices whose parent is
			// Other. Those slices get no label, and later labels move down one place. Slices of a
			// hidden parent keep a null label.
			if (!idValues[parentIndex].equals(this.otherLabel)) {
				// Detail slices of an invisible parent slice get no label
				if (this.invisible[parentIndex]) {
					dv++;
					i++;
					continue;
				}
				// ////////////Labeling////////////////////////
				slice = this.detailFormattedIds[i].trim().substring(0,
						Math.min(maxChars,
								this.detailFormattedIds[i].trim().length()));

				plab = pf.format(this.detailWeightValues[i + 1]
						/ (Math.PI * 2));
				// "BEST" slice labels put the display id, cut to maxChars, above the value;
				// otherwise the value part stands alone.
				if (this.detailSliceLabel.equals("BEST")) {
					this.detailValues[dv] = slice;

					if (!this.detailValues[dv].equals(""))
						this.detailValues[dv] += "\n";

					this.detailValues[dv] += label;
				} else {
					this.detailValues[dv] = label;
				}
				if ((this.detailPercentLabel.equals("BEST"))) {
					if ((this.detailValues[dv] == null)
							|| this.detailValues[dv].equals(""))
						this.detailValues[dv] = plab;
					else {
						if (!label.equals(""))
							this.detailValues[dv] += "\n";
						this.detailValues[dv] += plab;
					}
				}
				dv++;
				// //////////////////end of labeling/////////////
			}
			weightSum += DoubleData.valueOf(this.weightDetailString[i]);
			if (++i == num)
				break;
		}
		if (weightSum == 0 && num > 1) {
			ch.glEndList();
			String estr = ResourceLoader.getResourceString(this.applet
					.getResourceBundle(), "Visualization.missingColumn.ex.txt",
					"The values of an entire column are missing.");
			throw new VisualizationException(estr);
		}

	}


    
    public synchronized void showChart(Channel ch, Graphics g) {
        if ((ch == null) || (!buildDone)) 
            return;
        boolean annotationsPresent = annotations != null && !annotations.isEmpty();
        
        if (useSoftwareRendering) {
            ch.setBackbuffer(-1);
        } else {
            ch.setBackbuffer(0);
        }                
        ch.clearBGC();
            
        if (validVisualization) {
            if (showGraph) {
                ch.glPushAttrib(0);
                ch.glOrtho(0.0, ch.getWidth(), 0.0, ch.getHeight(), -100.0, 100.0);
                ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0);
                drawBackground(ch);
                ch.glPopAttrib();
                       
                setFinalView(ch);
                
                ch.glNewList(displayListID + 13L);
                setDirectionalLights(ch);
                if (annotationsPresent && showAnnotation) {
                    ch.glPushMatrix();
                    if (depth == 0)
                        ch.glRotate(-90., 1.0, 0.0, 0.0);
                    annotations.draw(0);
                    ch.glPopMatrix();
                }
                ch.glCallList(displayListID + 3L, dirty);
                if (annotationsPresent && showAnnotation) {
                    ch.glPushMatrix();
                    if (depth == 0)
                        ch.glRotate(-90., 1.0, 0.0, 0.0);
                    annotations.draw(2);
                    ch.glPopMatrix();
                }
                    
                ch.glEndList();
                
                if (depth == 1) {
                    ch.glEnable(4);
                }
                ch.glCallList(displayListID + 13L);
                ch.glDisable(4);
                ch.glCallList(displayListID + 0, dirty);
                
                if (sectorLegendBox != null) {
                    setStandardView(ch);
                    setStraightLights(ch);
                    ch.glCallList(displayListID + 5L, dirty);
                    ch.glCallList(displayListID + 6L, dirty);
                    setDirectionalLights(ch);
                    setFinalView(ch);
                }
            } else {
                if (sectorLegendBox != null) {
                    setStandardView(ch);
                    setStraightLights(ch);
                    ch.glCallList(displayListID + 5L, dirty);
                    ch.setClip(sectorLegendBox);
                    ch.glCallList(displayListID + 6L, dirty);
                    ch.resetClip();
                    setDirectionalLights(ch);
                }
            }
        }

        setStandardView(ch);
        ch.glCallList(displayListID + 2L, dirty);
        ch.glCallList(displayListID + 7L, dirty);
        ch.glCallList(displayListID + 15L, dirty);
        setFinalView(ch);
        if (annotationsPresent && showAnnotation) {
            ch.glPushMatrix();
            if (depth == 0)
                ch.glRotate(-90., 1.0, 0.0, 0.0);
            annotations.draw(1);
            ch.glPopMatrix();
        }

	if (useSoftwareRendering) {
	    ch.setBackbuffer(0);
	    ch.copyBuffer(-1);
	}
	    
        if (g == null)
            ch.glRefresh();
        else
            ch.glRefresh(g);
            
        dirty = false;
    }
    
    
    /*
     * Called when a region is picked.
     */
    protected boolean isRegionPicked(int x, int y) {
        if (sectorLegendScroll)
            return sectorLegendBox.contains(x, y);
        return false;
    }
    
    /*
     * Initializes the channel's viewpoint and lights once the chart is built.
     */
    protected void initializeChannel(Channel ch) {
        super.initializeChannel(ch);

        if (build_done && validVisualization) {
            if (depth != 2)
                ch.gluLookAt(0.0, 0.0, 0.0, 0.000001, 0.0, -90.0, 0.0);
            setDirectionalLights(ch);
        }
    }
    
    /*
     * Computes the specular angle range used for directional lighting.
     */
    private void setDirectionalLights(Channel ch) {
        specularMax = Math.PI * 70.0 / 180;
        specularMin = Math.PI * 50.0 / 180;
        double angle = (specularMin + specularMax) / 2;
    }

    /*
     * Lighting hook for the straight legend; does nothing.
     */
    private void setStraightLights(Channel ch) {
    }
    
    /*
     * Parses the data for a user chart element
     */
    protected ChartElementData parseChartElementData(String lastPicked[]) {
        String[] descriptors = new String[lastPicked.length];
        String[] values = new String[lastPicked.length];
        
        parseProbeInfo(lastPicked, descriptors, values);
        ChartElementData ced = new ChartElementData();
        ced.setCategoryValue(values[0]);
        ced.setCategoryVarName(data.getName(sectorVariable));
        ced.setResponseValue(new Double(DoubleData.valueOf(lastPicked[1])));
        ced.setResponseVarName(data.getName(weightVariable));        
        return ced;
    }
    
    /*
     * Returns a description and a value of what was picked.
     */
    protected void parseProbeInfo(String[] lastPicked,
        String[] descriptors, String[] values) {
            
        boolean isSector = false;
        for (int i = 0; i < idValues.length; i++) {
            if (idValues[i].equals(lastPicked[0])) {
                isSector = true;
                break;
            }
        }
        
        if (isSector) {
            if (sectorLabel != null) {
                descriptors[0] = sectorLabel;
                if (!lastPicked[0].equals(otherLabel) && !lastPicked[0].equals(missingSymbol))
                    values[0] = dataUser.format(sectorVariable, lastPicked[0]);
                else
                    values[0] = lastPicked[0];
            }
        } else { // detail
            if (detailSectorLabel != null) {
                descriptors[0] = detailSectorLabel;
                values[0] = dataUser.format(detailVariable, lastPicked[0]);
            }
        }
        if (weightLabel != null) {
            descriptors[1] = weightLabel;
            if (lastPicked[6] != null) {
                Data d = (Data) dataUser.getRectangularData();
                DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                if (!formatSpecified || formatSetByChart) {
                    dvar.SetFormat(calculateFormat(DoubleData.valueOf(lastPicked[1])));
                }
                values[1] = dataUser.format(weightVariable, lastPicked[1]) + " (" + lastPicked[6] + ")";                
            } else {
                Data d = (Data) dataUser.getRectangularData();
                DataVariable dvar = (DataVariable) d.GetVariableByIndex(weightVariable.indexIn);
                if (!formatSpecified || formatSetByChart) {
                    dvar.SetFormat(calculateFormat(DoubleData.valueOf(lastPicked[1])));
                }
                values[1] = dataUser.format(weightVariable, lastPicked[1]).trim();
            }
        }
        clickedSector = lastPicked[0];
        clickedWeight = lastPicked[1];
        clickedGroup = lastPicked[7];

    }
    
    /*
     * resets the clickedSector, clickedWeight and clickedGroup fields to null.
     */
    protected void resetClickedItems() {
        clickedSector = null;
        clickedWeight = null;
        clickedGroup = null;
        }
    
    /**
     * Returns the sliceID of the clicked wedge. This ID is either a
     * class level value or detail level value, depending on what was picked.
     * 
     * @param formatted true if this item should be formatted or false if not
     * @return A string containing the ID of the clicked slice.
     */
    public String getClickedSector(boolean formatted) {
        if (formatted && clickedSector != null && 
            !clickedSector.equals(otherLabel) &&
            !clickedSector.equals(missingSymbol))
            return dataUser.format(sectorVariable, clickedSector);
        else
            return clickedSector;
    }
    
    /**
     * Returns the ID of the clicked pie weight. This ID is the height or weight
     * variable of the sector or detail object, depending on what was picked.
     * 
     * @param formatted true if this item should be formatted or false if not
     * @return A string whose value is slice height.
     */
    public String getClickedWeight(boolean formatted) {
        if (formatted && clickedWeight != null)
            return dataUser.format(weightVariable, clickedWeight);
        else
            return clickedWeight;
    }
    
    /**
     * Returns the current sectorvalue that was picked. If a non-string
     * "other" or missing wedge was picked, null is returned.
     * 
     * @return A java.lang.Object representing the picked sector (or null).
     */
    public Object getClickedSectorValue() {
        if (clickedSector == null || 
            data.getType(sectorVariable) == String.class ||
            !(clickedSector.equals(otherLabel) || clickedSector.equals(missingSymbol)))
            return getRawObject(data.getType(sectorVariable), clickedSector);
        else
            return null;
    }
    
    /**
     * Returns the current weight that was picked.
     * 
     * @return A java.lang.Object representing the picked weight.
     */
    public Object getClickedWeightValue() {
        return getRawObject(data.getType(weightVariable), clickedWeight);
    }
    
    /**
     * Returns the sector values of the picked wedges; a picked "other" wedge
     * is expanded into the sectors it holds.
     */
    public Object[] getPickedSectorValues(boolean formatted) {
        if (pickList == null || sectorVariable == null)
            return null;
        
        Object stackObject = null;
        Object lastObject = null;
        Vector valVector = new Vector();
        Enumeration e = pickList.elements();
        while (e.hasMoreElements()) {
            stackObject = e.nextElement();
            if ((stackObject != null) &&
                (stackObject instanceof String[]) &&
                !stackObject.equals(lastObject) && 
                isSectorValue(((String[]) stackObject)[0])) {
                lastObject = stackObject;
                valVector.addElement(stackObject);
            }
        }
        
        Enumeration v = valVector.elements();
        Object[] vals = new Object[valVector.size()];
        int j = 0;
        int otherIndex = -1;
        while (v.hasMoreElements()) {
            String str[] = (String[]) v.nextElement();
            vals[j] = str[0];
            if (((String)vals[j]).equals(otherLabel) && makeOther[0])
                otherIndex = j;
            ++j;
        }

        if (otherIndex != -1) {
            data.getRowCount();
            int newSize = j - 1 + numOther;
            Object[] tvals = new Object[newSize];
            int nextOther = 0;
            for (int cur=0; cur < newSize; cur++) {
                if (cur >= vals.length || cur == otherIndex) {
                    while(sliceIsInOther[nextOther] == false) {
                        nextOther++;
                    }
                    data.setRow(nextOther);
                    tvals[cur] = data.getString(sectorVariable);
                    nextOther++;
                } else {
                    tvals[cur] = vals[cur];
                }
	    }
            vals = tvals;
        }
        if (formatted) {
            return dataUser.format(sectorVariable, Arrays.copyOf(vals, vals.length, String[].class));
        } else {
            for (int i=0; i < vals.length; i++) {
                if (otherIndex == -1 || i == otherIndex) {
                    vals[i] = getRawObject(dataUser.getType(sectorVariable.indexIn),
                        (String)vals[i]);  
                }
            }
        }            
        return vals;
    }
    
    public Object[] getPickedWeightValues(boolean formatted) {
        return getPickedValues(formatted, pickList, 1, 
            dataUser, weightVariable);
    }

    protected void setInitialViewpoint(Channel ch) {
        if (depth == 2) {
            double twist = view.twist + view.dTwist;
            double rotation = view.dRot + view.rotation;
            double tilt = view.tilt + view.dTilt;

            ch.gluLookAt(
                view.xCenter + view.dXCent,
                view.yCenter + view.dYCent,
                view.zCenter + view.dZCent,
                view.distance + view.dDist,
                rotation,
                tilt, twist);
        } else {
            ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, -90.0, 0.0);
        }
    }
    
    protected void setStandardView(Channel ch) {
        if (!standardView) {
            if (depth == 0) {
                ch.glOrtho(0, width - leftMargin - rightMargin, 0,
                    height - topMargin - bottomMargin, -width, .5);
            } else {
                ch.glOblique(0, width - leftMargin - rightMargin, 0,
                    height - topMargin - bottomMargin, -width, .5, .5, 45);
            }
            ch.gluLookAt(0.0, 0.0, 0.0, 0.1, 0.0, 0.0, 0.0);
            standardView = true;
        }
    }

    protected void computeView(Channel ch) {
        if (buildDone) 
            return;
        view.aspect = (double) width / height;

        aspect = (float) ySizePixels / xSizePixels;
        double yfac = 2.0*ySize / ySizePixels;
        double dx = xMinLegendSize + xMaxLegendSize + 2.0 * xSize;
        double dy = yMinLegendSize + yMaxLegendSize + 2.0 * ySize + yfac*(yTitleSize+yColorLegendSize);

        double dist = dy > dx * aspect ? dy : dx * aspect;

        view.fov = View.DEFAULT_FOV;
        view.distance = dist / Math.tan(Math.PI * view.fov / 180.0);
        view.xCenter = 0.0;
        view.yCenter = yfac*(yTitleSize - yColorLegendSize);
        view.zCenter = 0.0;
        view.tilt = -60.0;
        annoArea = new Bbox((float) (view.xCenter-dx), (float) (view.yCenter-dy), (float) View.MIN_DISTANCE,
                            (float) (view.xCenter+dx), (float) (view.yCenter+dy), (float) View.MAX_DISTANCE);
    }
    
    protected void removeLegends() {
        sectorLegend = null;
        sectorLegendBox = null;
    }
    
    private void buildSmoothSides(Channel ch, int start, int end, double xpos, double yo,
        double zpos, double y1) {
        double xo = xpos;
        double zo = zpos;
        double x1, z1;
        boolean toggleEdges = false;
        
        if (edgeColor != null) {
            ch.glPolygonMode(4);
        } else {
            ch.glPolygonMode(3);
        }
        toggleEdges = true;
        
        ch.glBegin(2);
        
        for (int i = start; i < end; i++)
        {
            x1 = xVertices[i];
            z1 = zVertices[i];
            
            if (toggleEdges)
                ch.glEdgeFlag(false);
            
            ch.glVertex(xo, y1, zo);
            
            if (toggleEdges) {
                ch.glEdgeFlag(true);
            }
            
            ch.glVertex(xo, yo, zo);
            
            if (toggleEdges) {
                ch.glEdgeFlag(false);
            }
            
            ch.glVertex(x1, yo, z1);
            
            if (toggleEdges) {
                ch.glEdgeFlag(true);
            }
            
            ch.glVertex(x1, y1, z1);
            ch.glNormal(xo+x1, 0.0, zo+z1);
            
            ch.glBound();
            
            xo = x1;
            zo = z1;
        }
        
        ch.glEnd();
        
        if (toggleEdges)
            ch.glEdgeFlag(true);
    }
    
    private void buildTop(Channel ch, int startPt, int endPt, double xo, double y1,
        double zo, double x1, double z1) {
        int i;
        double donutPct = 0.0;
        
        if (donutStyle)
            donutPct = donutSize / 100.0;
            
        ch.glBegin(2);
        ch.glNormal(0.0, 1.0, 0.0);
        ch.glVertex(xo * donutPct, y1, zo * donutPct);
        ch.glVertex(xo, y1, zo);
        
        for (i = startPt; i < endPt; i++) {
            ch.glVertex(xVertices[i], y1, zVertices[i]);
        }
        
        ch.glVertex(x1, y1, z1);
        ch.glVertex(x1 * donutPct, y1, z1 * donutPct);
        
        for (i = endPt - 1; i >= startPt; i--) {
            ch.glVertex(xVertices[i] * donutPct, y1, zVertices[i] * donutPct);
        }
        
        ch.glEnd();
    }
    
    private void setHeadLight(Channel ch) {
    }
    
    private void removeHeadLight(Channel ch) {
    }
    
    /**
     * Sets the depth of this object; a detail pie is always drawn flat.
     */
    public void setDepth(int depthIn) {
        if (detail) {
            depthUser = 0;
            depth = 0;
        } else {
            super.setDepth(depthIn);
        }
    }
    
    private double calcMiddleAngle(double startAngle, double endAngle) {
        double middleAngle;
        if (endAngle > startAngle) 
            middleAngle = startAngle + (endAngle - startAngle) / 2;
        else
            middleAngle = startAngle + (endAngle + (2*Math.PI - startAngle)) / 2;
        if (middleAngle > 2 * Math.PI) 
            middleAngle -= (2 * Math.PI);
        return middleAngle;
    }
    
    public void setGroupHeadingStyle(TextStyle style) {
        groupHeadingStyle = style;
    }
    
    public TextStyle getGroupHeadingStyle() {
        return groupHeadingStyle;
    }
    
    protected void addTitle(Channel ch) {
        if(numGroups > 1) {
            ch.glTextAlign(0, 3);
            
            ch.glColor(groupHeadingStyle.color);

            ch.glSelect2DFont(groupHeadingStyle.createFont());
            int scale = Math.max(groupCols, groupRows);
            double scaleY = 1.0, scaleX = 1.0;
            if (labelLines > 1) {
                scaleX /= Math.pow(.9,labelLines-1);
                scaleY = scaleX;
            }
            if (labelLines > 0) {
                for(int i=0; i < explode.length; i++) {
                    if(explode[i]) {
                            scaleX /= .85;
                            scaleY /= .85;
                            break;
                    }
                }
            }
               
           if (depth == 1) {
                scaleX /= .8;
           }
            
           double xPos, yPos;
          // first we need to determine the dimensions of the chart
           int legLeft=0, legRight=0, legBottom=0, legTop =0;
           if (legend1Box != null) {
                switch (sectorLegendStyle.position) {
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
                    default:
                        break;
               }
           } 
           double yfac2 = 2.*ySize / (ySizePixels - topLegendPixels - bottomLegendPixels);
           double xfac2 = 2.*xSize / (xSizePixels - leftLegendPixels - rightLegendPixels);
            
            double xMin = -xMinLegendSize - xSize - legLeft*xfac2;
            double xMax = xSize + xMaxLegendSize + .1 + legRight*xfac2;
            double yMin = -yMinLegendSize -ySize - yColorLegendSize*yfac2 - legBottom*yfac2;
            double yMax = ySize + yMaxLegendSize + yTitleSize*yfac2 + legTop*yfac2;
            double xIndent = .05*(xMax-xMin);
            double yIndent = .05*(yMax-yMin);
            double xlen = xMax-xMin + 2*xIndent;
            double ylen = yMax-yMin + 2*yIndent;
            
            aspect = (xlen*ySizePixels) / (ylen*xSizePixels);
            double xf, yf;
            if (aspect < 1.0) {
               xf = 1.0 / aspect;
               yf = 1.0;
            } else {
               xf = 1.0;
               yf = aspect;
            }
  
            double yfac=((yMax + yIndent)*yf - (yMin - yIndent)*yf) /ySizePixels / scaleY; 
            double xfac=((xMax + xIndent)*xf - (xMin - xIndent)*xf) /xSizePixels / scaleX; 
                   
            yPos = (ySizePixels-legBottom-legTop ) / 2 + radius / scale/yfac + legBottom - legTop + yMinLegendSize/yfac;
            xPos = (xSizePixels-legRight-legLeft) / 2 + coordLeft / scale/ xfac + legLeft - legRight;
            curRow = 0;
            curCol = 0;
            for (int g=0; g < numGroups; g++) {
                double xx = (coordLeft + transX[g]) / xfac;
                double yy= (coordTop - transY[g]) / yfac;
                    if (xPos + xx < 0)
                        xPos = -xx;
                    if (yPos + yy + ch.glGetTextHeight() > ySizePixels)
                        yPos = ySizePixels -ch.glGetTextHeight() - yy;
               
                    ch.gl2DText(groupLabel[g], xPos + xx, yPos + yy, .1);
                    incrementGroup();
            }
        }
        super.addTitle(ch);
    }
    
    /**
     * Returns the group value of the clicked wedge.
     * 
     * @param formatted true if this item should be formatted or false if not
     * @return A string containing the group of the clicked slice.
     */
    public String getClickedGroup(boolean formatted) {
        if (formatted && clickedGroup != null)
            return dataUser.format(groupVariable, clickedGroup);
        else
            return clickedGroup;
    }
    /**
     * Returns the current group value that was picked.
     * 
     * @return A java.lang.Object representing the picked group.
     */
    public Object getClickedGroupValue() {
        return getRawObject(data.getType(groupVariable), clickedGroup);
    }
    
    /*
     * Returns true if something was picked. At depth 1 the same capability
     * enabled while drawing is enabled during the pick.
     */
    protected boolean isPickableHit(Channel ch, int x, int y) {
       if(depth == 1)
           ch.glEnable(4);

        boolean hit = super.isPickableHit(ch, x, y);
       
        if(depth == 1)
            ch.glDisable(4);

        return hit;
    }
    
    /**
     * Enables the missing sector category.
     * 
     * @param me true if the missing category should be enabled
     */
    public void setMissingCatEnabled(boolean me) {
        missingCatEnabled = me;
    }
    
   /**
     * Enables the missing group category
     * This option defaults to false.
     * 
     * @param me true if the missing category should be enabled
     */
    public void setMissingGroupEnabled(boolean me) {
        missingGroupEnabled= me;
    }
    
    /**
     * Returns the bounding box of the data area coordinates.
     * These are projected graphics coordinates.
     * 
     * @return The resulting data area bounding box.
     */
    public Bbox getDataArea() {
        if (!validVisualization) {
            return null;
        } else {
            return dataAnnoArea;
        }
    }
    
    public Bbox getGraphicsArea() {        
        if (!validVisualization) {
            return null;
        } else {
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
     * Specifies the color that will be used to render the Other wedge.
     * 
     * @param c the java.awt.Color of the other wedge
     */
    public void setOtherColor(Color c) {
        otherColor = c;
    }

    /**
     * Returns the color that will be used to render the Other wedge.
     * 
     * @return the java.awt.Color of the other wedge
     */
    public Color getOtherColor() {
        return otherColor;
    }

    public void setDvIsFreq(boolean dvf) {
        dvIsFreq = dvf;
    }
    
    public boolean getDvIsFreq() {
        return dvIsFreq;
    }



   public boolean setSortOrder(String order) {
      if (order.equals("Ascending")) {
         sectorVariable.sort = 1;
         sortByStatistic = 0;
      } else if (order.equals("Descending")) {
         sectorVariable.sort = 2;
         sortByStatistic = 0;
      } else if (order.equals("AscendingStatistic")) {
         sortByStatistic = 1;
         sectorVariable.sort = 0;
      } else if (order.equals("DescendingStatistic")) {
         sortByStatistic = 2;
         sectorVariable.sort = 0;
      } else {
         if (!order.equals("Data"))
            return false;

         sortByStatistic = 0;
         sectorVariable.sort = 0;
      }
      return true;
   }

   public String getSortOrder() {
      if (sortByStatistic == 1)
         return "AscendingStatistic";
      if (sortByStatistic == 2)
         return "DescendingStatistic";
      switch (sectorVariable.sort) {
         case 0:
            return "Data";
         case 1:
            return "Ascending";
         case 2:
            return "Descending";
      }
      return null;
   }

   public void setFixedMidpointList(Vector v) {
      this.fixedMidpointList = v;
   }

   // Pops hit entries until the first String[] and returns its first element.
   public String getCurrentSector(int x, int y) {
      while (true) {
         Object hitObj = this.hitStack.pop();
         if (hitObj instanceof String[]) {
            String[] strs = (String[]) hitObj;
            return strs[0];
         }
      }
   }

   private boolean isSectorValue(String s) {
      int numSectors = idValues.length;
      for (int i = 0; i < numSectors; i++) {
         if (idValues[i].equals(s))
            return true;
      }
      return false;
   }

   // -----------------------------------------------------------------------

   // Get the drillup TextStyle from the current DiscreteColorLegendStyle.

   @Override
   protected TextStyle getDrillupLabelStyle() {
      if (sectorLegendStyle != null) {
         if (sectorLegendStyle.getValueStyle() != null) {
            return sectorLegendStyle.getValueStyle();
         } else {
            return new TextStyle();
         }
      } else {
         return new TextStyle();
      }
   }

   // -----------------------------------------------------------------------

   // The size is given in percent; it counts as set only within (4%, 100%].
   public boolean setPieSize(double pieSize) {
      pieSizeFactor = pieSize / 100.0;
      if (pieSizeFactor > 0.04 && pieSizeFactor <= 1.0) {
         pieSizeSet = true;
      } else {
         pieSizeSet = false;
      }
      return true;
   }
}
