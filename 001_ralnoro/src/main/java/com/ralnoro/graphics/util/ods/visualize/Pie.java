package com.ralnoro.graphics.util.ods.visualize;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.ods.ResourceLoader;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

public class Pie extends Visualization implements Serializable
{
    static final long serialVersionUID = 6812163990557457910L;

    public final static double DEFAULT_DONUT_SIZE = 25.0;
    public final static double EXPLODE_PCT = 0.22;

    public final static int LABEL_NONE            = 3;
	
    public final static int LABEL_WEIGHT_ONLY     = 0;
	public final static int LABEL_WEIGHT_SECTOR   = 0;
	public final static int LABEL_SECTOR_ONLY     = 3;
	
	public final static int LABEL_ARROW = 0;
	public final static int LABEL_OUTSIDE = 1;
	public final static int LABEL_INSIDE = 2;
	
	public final static int OTHER_NONE = 0;
	public final static int OTHER_PERCENT_THRESHOLD = 1;
	public final static int OTHER_MAXIMUM_SLICES = 2;

	// Sort options
	public final static int SORT_NOT_BY_STATISTIC = 0;
	public final static int SORT_ASCENDING_STATISTIC = 1;
	public final static int SORT_DESCENDING_STATISTIC = 2;
	
    protected String donutLabel;
    protected TextStyle donutLabelStyle;
    protected boolean donutStyle = false;
    protected double donutSize = 25.0;
    protected double pieHeight = 0.1;
    private boolean uniformSideColor = true;
	
	private boolean missingCatEnabled = false;

    // category branch of the data tree
    protected IndependentVariable detailVariable;
    protected transient Mapper detailMapper;

    // category branch of the data tree
    protected IndependentVariable groupVariable;
    protected transient Mapper groupMapper;

    protected IndependentVariable sectorVariable;
    protected DiscreteColorLegendStyle sectorLegendStyle;
    protected transient DiscreteColorMapper sectorMapper;
    protected transient DiscreteColorLegend sectorLegend;
    protected transient Rectangle sectorLegendBox;
    protected transient boolean sectorLegendScroll;
    protected transient int sectorLegendSizePixels;
    protected Rectangle legend1Box;

    protected DependentVariable weightVariable;
    protected PolarLegendStyle weightLegendStyle;
    protected transient PolarLegend outsideLegend;
    protected transient PolarLegend insideLegend;
    protected transient DetailPolarLegend detailLegend;
    protected transient ContinuousMapper weightMapper;
    protected transient ContinuousMapper detailWeightMapper;
    
    protected boolean clockwise;

    private int maxSlices = 8;
    private int otherMode;
    private String otherLabel;
    private double otherThreshold;
    protected boolean[] sliceIsInOther;
    protected int numOther = 0;
    
    private Color[] sideColor;
    private double specularComponent;
    
    private boolean matchColor;
    private int sliceLabelType;
    private int weightLabelType;
    private int percentLabelType;

	private int sortByStatistic;
    
    private transient double totalWeight;
    private transient double radius;

    // adjustment to overall size of pie
    private double pieSizeFactor = 1.0;
    private boolean pieSizeSet = false;
    
    private transient int[] index;
    private transient boolean[] invisible;
    private transient boolean[] explode;
    private transient String[] idValues;
    private transient String[] formattedIds;
    private transient String[] groupIds;
    private transient String[] groupFormattedIds;
    private transient String[] outsideValues;
    private transient String[] insideValues;
    private transient String[] detailValues;
    
    private transient Color[] outsideColors;

    private transient double[] weightValues;
    private transient String[] weightString;
	
    private transient Vector invisibleSlices;
    private transient Vector explodeSlices;
    protected Class invisibleType;
    protected Class explodeType;	
	
    // data and indexing (for groups and donuts)
    protected transient DataCell[][] cells;
    protected transient short[][] cellRow;
    protected transient double[] groupWeight;

    // variables for placing pie groups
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
	
    private final static double PIBY2 = Math.PI/2;
    private final static double TWOPI = 2*Math.PI;
    
    protected transient String clickedSector;
    protected transient String clickedWeight;
    protected transient String sectorLabel;
    protected transient String weightLabel;

    private transient boolean build_done = false;
    private transient double specularMax;
    private transient double specularMin;
    private transient double specularIncr;

    private transient double incAngle;
    private transient double[] xVertices;
    private transient double[] zVertices;
    private transient boolean[] makeOther;
    private transient int numValidRows;
    private transient boolean[] validRows;	
    private transient double adjustedLegendWidth;
    private transient int estimatedLegendHeight;
    private transient int estimatedLegendWidth;
    private transient int titleHeight;
    private transient int footnoteHeight;
    private transient double sectorLegendHeight;
    private int labelLines = 0;
    private int detailLabelLines = 0;

    protected boolean dvIsFreq = false;
    private int numGroups = 1;
    private int numMids = 1;
    private String[] groupLabel;
    private double[] transX;
    private double[] transY;
    protected transient String clickedGroup;
    private int[] groupRowCount;
	
    private int[] otherIndex;
    private double[] otherVal;

	private boolean missingGroupEnabled = false;
	
    // detail variables
    private int numDetailSlices = 0;
    private boolean detail = false;
    private double detailThreshold = 0.04;
    private double detailRadius = 75.0;
	
	private boolean detailClockwise;
	private boolean detailClockwiseSet = false;

    private DataModel detailData;
    private transient String[] weightDetailString;
    private transient double[] detailWeightValues;
    private transient int[] detailIndex;
    private transient String[] detailIdValues;
    private transient String[] detailParentIdValues;
    private transient String[] detailFormattedIds;
	private transient boolean[] detailIncluded;

    private int sortDetailByStatistic;
	
	private String detailSliceLabel = "BEST";
	private String detailValueLabel = "NONE";
	private String detailPercentLabel = "NONE";
	
    private transient int numValidDetail;
    private transient boolean[] validDetail;
    private double[] usedParentSpace;

    protected transient String detailSectorLabel;
    protected double[] xoff;
    protected double[] zoff;
    protected double[] detailxoff;
    protected double[] detailzoff;
    protected int detailWeightIndex;
    
    protected double[] detailLabelPosition;
    
    protected Color otherColor = null;
    
	protected Vector fixedMidpointList = null;
	
	protected TextStyle groupHeadingStyle = null;

    public Pie()
    {
        this((String) null);
    }

    public Pie(String title)
    {
        super(title);
        groupVariable = new IndependentVariable();
        detailVariable = new IndependentVariable();
        sectorVariable = new IndependentVariable();
        sectorLegendStyle = new DiscreteColorLegendStyle();
        sectorLegendStyle.position = 3;
        // Fill colours are derived from the sector legend's colour scheme so the slices and the
        // legend match.
        mapFills = DiscreteColorMapper.getMappedFills(sectorLegendStyle.getColorScheme());
        weightVariable = new DependentVariable();
        weightLegendStyle = new PolarLegendStyle();
        clockwise = true;
        detailClockwise = true;
        // The default is the percent-threshold mode (OTHER_PERCENT_THRESHOLD) with a 4% threshold.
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
        // This overrides the field initializer, so per-slice side colouring is on by default;
        // isSideColor returns the inverse of uniformSideColor.
        uniformSideColor = false;
        groupHeadingStyle = new TextStyle(weightLegendStyle.getLabelStyle());
    }

    public IndependentVariable getGroupVariable()
    {
        return groupVariable;
    }

	/**
	 * Maps a detail row's parent id to a sector index. It also moves the data model to row 0 as a
	 * side effect.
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

    public boolean setDetail(boolean detailOn)
    {
        detail = detailOn;
        if (detail)
        {
            // Detail pies are forced flat. Turning detail off again does not restore the earlier
            // depth.
            super.setDepth(0);
        }
        return true;
    }

    public boolean isDetail()
    {
        return detail;
    }

    public boolean setDetailThreshold(double threshold)
    {
        detailThreshold = threshold;
        return true;
    }

    public boolean setDetailRadius(double detailRad)
    {
        detailRadius = detailRad;
        return true;
    }
	
	public boolean setDetailClockwise(boolean b)
	{
		return true;
	}

	public boolean setDetailPercentLabel(String label)
	{
		// The label is compared in upper case, so "best" and "BEST" are equivalent. A null label
		// throws.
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
     * A null argument is replaced by an empty variable with index -1, so the field is never null
     * after this call.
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
	
	public void setOtherLabel(String label)
	{
		// A trailing space is appended to every label set here, so "Misc" is stored as "Misc ";
		// the constructor default "Other" has none.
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

    public void setDonutSize(double size)
    {
        // Sizes outside 0 to 99 fall back to the default of 25 rather than being clamped, so 120
        // becomes 25, not 99.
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
        // Turning the donut style on with a zero hole would draw a plain pie, so a zero size is
        // reset to 25; a size set later through setDonutSize still overrides it.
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
     * Accepts a Vector, double[], Double[] or String[]. A Vector is stored as the same object, not
     * copied, and its element type is taken from its first element. Array contents are copied into
     * a new Vector with null entries dropped. Null or any other type gives an empty Vector.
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
						o = new Double(((double[])(double[])slices)[i]);
						break;
					case isDouble:
						o = ((Double[])(Double[])slices)[i];
						break;
					case isString:
						o = ((String[])(String[])slices)[i];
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

    /**
     * Same conversion rules as setInvisibleSlices, applied to the exploded slices and explodeType.
     */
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
						o = new Double(((double[])(double[])slices)[i]);
						break;
					case isDouble:
						o = ((Double[])(Double[])slices)[i];
						break;
					case isString:
						o = ((String[])(String[])slices)[i];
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

	public void setClockwise(boolean b)
	{
		// Detail slices follow the main direction unless a separate detail direction has been
		// recorded in detailClockwiseSet.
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
        boolean valid = true;
        
        // Checks stop at the first variable not found, in the order sector, weight, group, detail.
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
        if (across > 0 && down > 0)
        {
            // When both counts are given and the grid holds every group, they are used as is.
            if (across * down >= numGroups)
            {
                groupCols = across;
                groupRows = down;
                return;
            }

            // The grid is too small, so the larger count is kept and the other is derived. With
            // across=2, down=2 and 6 groups, across is cleared (a tie keeps down), giving 2 rows
            // by 3 columns.
            if (across > down)
                down = 0;
            else
                across = 0;
        }

        if (across > 0 && down == 0)
        {
            groupCols = across;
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

	/**
	 * Pushes a matrix that the caller must pop after drawing group i. The cell centre is measured
	 * from coordLeft/coordBottom over an extent of twice coordRight/coordTop. With coordLeft=-1,
	 * coordRight=1 and 2 columns, the centres are at -0.5 and 0.5.
	 */
	protected void transformGroup(Channel ch, int i) 
	{
		double xExt = coordRight * 2.;
		double yExt = coordTop * 2.;
		double xPos = curCol * xExt / groupCols + xExt / (2 * groupCols);
		double yPos = curRow * yExt / groupRows + yExt / (2 * groupRows);
		
		ch.glPushMatrix();
		
		// Offsets are recorded without coordLeft/coordBottom so later hit testing or labelling can
		// reuse the cell centre.
		transX[i] = xPos;
		transY[i] = yPos;

		ch.glTranslate(coordLeft + xPos, 0.0, coordBottom + yPos);
		// The same factor is used on x and z so pies stay round in non-square grids. The y axis,
		// which carries pie height, is left unscaled.
		ch.glScale(1.0 / Math.max(groupCols,groupRows), 1.0, 1.0/ Math.max(groupCols, groupRows));
	}
    
    //update the group row and column
    protected void incrementGroup()
    {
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
		// Missing values are retained if either the category or the group allows them.
		missingRetained = missingCatEnabled || missingGroupEnabled;
		
        DataModelProcessor dmp = new DataModelProcessor(dataUser);

        // The third slot is filled only for the detail pass; the main pass below uses a fresh
        // two-element array.
        IndependentVariable classifiers[] = new IndependentVariable[3];
        DependentVariable responses[] = { weightVariable };

        classifiers[0] = groupVariable;
        classifiers[1] = sectorVariable;        

        dmp.showStatistic = showStatistic;
        dmp.missingRetained = missingRetained;
        dmp.missingSymbol = missingSymbol;
		
		if (detail)
		{
            classifiers[2] = detailVariable;
			
			// The detail pass runs first, with group, sector and detail as classifiers, into its
			// own model.
			detailData = dmp.process(classifiers, responses);
			// The weight index is read between the two passes, so it reflects the detail pass
			// rather than the group/sector pass that follows.
			detailWeightIndex = weightVariable.index;
            dmp.forceProcessing = true;
		}

        classifiers = new IndependentVariable[2];
        classifiers[0] = groupVariable;
        classifiers[1] = sectorVariable;

        // The main model aggregates by group and sector only and becomes 'data' for rendering.
        data = dmp.process(classifiers, responses);
        data.setMissingRetained(missingRetained);

        resetResponseVariable(weightVariable);

        sectorLabel = data.getLabel(sectorVariable);
        // Empty or absent labels fall back to fixed English defaults.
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
        final boolean continuous = true;

        data.resetReferences();

        // group variable
        if (!isNoneVariable(groupVariable))
        {
            // An automatic group variable is not chosen from the data; both indices are cleared,
            // leaving the chart ungrouped.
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

        // Without a sector variable there are no slices, so validation fails here instead of later
        // during drawing.
        if (isNoneVariable(sectorVariable))
        {
            String estr = ResourceLoader.getResourceString(applet.getResourceBundle(), "Visualization.categoryVariable.ex.txt", "Missing category variable.");
            throw new VisualizationException(estr);
        }
		
        defaultResponseVariable(sectorVariable, weightVariable);
    }
}
