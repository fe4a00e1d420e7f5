package com.ralnoro.graphics.util.ods.visual;

import com.ralnoro.graphics.util.ods.data.BaseDataVariable;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.Vector;

/**
 * Visual object for an axis.
 * Do not allocate instances of this class.
 * Allocate instances of one of the subclasses instead.
 * 
 */
public abstract class Axis extends Visual
{
	/**
	 * Maximum number of sub-axes.
	 */
	public static final int MAXSUBAXES = 4;
	
	/** X-Axis dimension */
	public static final int DIMENSION_X = 0;
	
	/** Y-axis dimension */
	public static final int DIMENSION_Y = 1;
	
	/** Z-axis dimension */
	public static final int DIMENSION_Z = 2;

	/**
	 * Floating axis type. The visible axis is chosen by the
	 * selection criteria.
	 */
	public static final int FLOATING_AXIS = 0;
	
	/**
	 * Primary axis.
	 */
	public static final int PRIMARY_AXIS = 1;
	
	/**
	 * Secondary axis.
	 */
	public static final int SECONDARY_AXIS = 2;
	
	/**
	 * Fixed axis type.
	 * The current axis index is used.
	 */
	public static final int FIXED_AXIS = 3;
	
	/** Nearest axis criteria */
	public static final int NEAREST_AXIS = 0;
	
	/** Second nearest axis criteria */
	public static final int SECOND_NEAREST_AXIS = 1;
	
	/** Farthest axis criteria */
	public static final int FARTHEST_AXIS = 2;
	
	/** Horizontal axis label orientation */
	public static final int HORIZONTAL_LABEL = 0;
	
	/** Vertical axis label orientation */
	public static final int VERTICAL_LABEL = 1;

	/** Left justification */
	public static final int LEFT_JUSTIFY = -1;
	
	/** Center justification */
	public static final int CENTER_JUSTIFY = 0;
	
	/** Right justification */
	public static final int RIGHT_JUSTIFY = 1;
	
	/** Top justification */
	public static final int TOP_JUSTIFY = 1;
	
	/** Bottom justification */
	public static final int BOTTOM_JUSTIFY = -1;
	
	/** Tick mark will go inside chart for an inside axis */
	public static final int TICK_INSIDE = -1;
	
	/** Tick mark will go outside chart for an outside axis */
	public static final int TICK_OUTSIDE = 1;
	
	/**
	 * True if highlight component is built, otherwise false.
	 * By default, it is not built.
	 */
	protected boolean highlightBuild = false;
	
	/**
	 * True if axis label is visible.
	 */
	protected boolean labelVisible = true;
	
	/**
	 * True if axis major tick mark values are visible.
	 */
	protected boolean valuesVisible = true;
	
	/**
	 * True to use the alternate axis label position.
	 */
	protected boolean useAltLabelPos = false;
	
	/**
	 * True if the major tick marks are visible, otherwise, false .
	 */
	protected boolean majorTicksVisible = true;

	/**
	 * True if the minor tick marks are visible, otherwise false.
	 */
	protected boolean minorTicksVisible = true;
	
	/**
	 * Dimension of this axis, x, y, or z.
	 */
	protected int dimension = DIMENSION_X;
	
	/**
	 * Number of sub-axes.  At least one, at most MAXSUBAXES.
	 */
	protected int axisCount = 1;
	
	/**
	 * Type of axis to make visible, FLOATING_AXIS, PRIMARY_AXIS,
	 * SECONDARY_AXIS, or FIXED_AXIS.
	 */
	protected int axisSelection = 0;
	
	/**
	 * Use NEAREST_AXIS to make the nearest axis available,
	 * SECOND_NEAREST_AXIS to make the second nearest axis available,
	 * FARTHEST_AXIS to make the farthest axis available.
	 * Has no effect unless the axisSelection is FLOATING_AXIS.
	 */
	protected int axisSelectCriteria = NEAREST_AXIS;
	
	/**
	 * Current axis index
	 * 0 for bottom/left/front axis,
	 * 1 for the top/right/back axis
	 */
	protected int axisIndex = 0;
	
	/**
	 * Label orientation to use, HORIZONTAL_LABEL or
	 * VERTICAL_LABEL
	 */
	protected int labelOrientation = HORIZONTAL_LABEL;
	
	/**
	 * Label left-right justification,
	 * LEFT_JUSTIFY, CENTER_JUSTIFY, RIGHT_JUSTIFY.
	 */
	protected int labelJustLR = CENTER_JUSTIFY;
	
	/**
	 * Alternate label left-right justification,
	 * LEFT_JUSTIFY, CENTER_JUSTIFY, RIGHT_JUSTIFY.
	 */
	protected int altLabelJustLR = RIGHT_JUSTIFY;
	
	/**
	 * Alternate label top-bottom justification,
	 * TOP_JUSTIFY, CENTER_JUSTIFY, BOTTOM_JUSTIFY.
	 */
	protected int altLabelJustTB = BOTTOM_JUSTIFY;
	
	
	/**
	 * Label top-bottom justification,
	 * TOP_JUSTIFY, CENTER_JUSTIFY, BOTTOM_JUSTIFY.
	 */
	protected int labelJustTB = TOP_JUSTIFY;
	
	/**
	 * Number of minor tick marks inbetween two major tick marks.
	 */
	protected int numMinorTicks = 0;
	
	/**
	 * Flags for support items.
	 */
	protected long flags;
	
	/**
	 * Length of the axis, in data coordinates.
	 */
	protected double len;
	
	/**
	 * Offsets of axes.
	 */
	protected double secondaryOffset[][];
	
	//
	// The following are calculated in UpdatePositionParameters
	//
	
	/**
	 * The X delta from the origin to the other end of the axis.
	 */
	protected double dx;
	
	/**
	 * The Y delta from the origin to the other end of the axis.
	 */
	protected double dy;
	
	/**
	 * The Z delta from the origin to the other end of the axis.
	 */
	protected double dz;

	//
	// Tick mark stuff
	//
	/** Length of the tick marks */
	protected double tickSize;

	/** Length of the minor tick marks as a fraction of the major tick length */
	protected double minorTickFraction;
	
	//
	// The following are calculated in UpdatePositionParameters
	//
	
	/**
	 * The "high" end of this tick mark.
	 */
	protected double tendx;
	protected double tendy;
	protected double tendz;

	/**
	 * Offsets for beginning of the tick mark. Used to put gap between
	 * the tick mark and the chart border.
	 */
	protected double tickOffset;
	
	/**
	 * The "low" end of this tick mark.
	 */
	protected double toffx;
	protected double toffy;
	protected double toffz;

	//
	// Color traits
	//
	protected double color_r;
	protected double color_g;
	protected double color_b;
	
	/**
	 * Major tick color.
	 */
	protected double tickColor_r;
	protected double tickColor_g;
	protected double tickColor_b;
	
	/**
	 * Minor tick color (color attribute).
	 */
	protected double mTickColor_r;
	protected double mTickColor_g;
	protected double mTickColor_b;
	
	/**
	 * Major tick value or text label color.
	 */
	protected double valueColor_r;
	protected double valueColor_g;
	protected double valueColor_b;
	
	/**
	 * Axis label text color.
	 */
	protected double labelColor_r;
	protected double labelColor_g;
	protected double labelColor_b;
	
	/**
	 * Highlight component color
	 */
	protected double highlightColor_r;
	protected double highlightColor_g;
	protected double highlightColor_b;

	//
	// Origins and ends, in data coords; calc'd from other traits
	//
	
	/** X origin */
	protected double originX[];
	
	/** Y origin */
	protected double originY[];
	
	/** Z origin */
	protected double originZ[];
	
	/** X coordinate of highlighted component */
	protected double highlightX[];
	
	/** Y coordinate of highlighted component */
	protected double highlightY[];
	
	/** Z coordinate of highlighted component */
	protected double highlightZ[];
	
	//
	// Calculated based on other traits too
	//
	/** Center x. .5 * xlen + originx. */
	protected double cx[];
	/** Center y. .5 * ylen + originy. */
	protected double cy[];
	/** Center z. .5 * zlen + originz. */
	protected double cz[];
	/** Label x offset. */
	protected double labelPosX[];
	/** Label y offset. */
	protected double labelPosY[];
	/** Label z offset. */
	protected double labelPosZ[];
	
	/** Alternate label x offset. */
	protected double altLabelPosX;
	/** Alternate label y offset. */
	protected double altLabelPosY;
	/** Alternate label z offset. */
	protected double altLabelPosZ;
	
	/**
	 * Value range of the last SetNumberMajorTickMarks call; NaN until one is given.
	 */
	protected double tickLow;
	protected double tickHigh;
	
	/** Label of the axis. Not set by default */
	protected String label;

	/** Vector of tick mark locations */
	protected Vector tickMarks;

	/** Variable associated with axis */
	protected BaseDataVariable variable;

	/**
	 * Angle thresholds used by the justification choices.
	 */
	final protected double piOverFour = Math.PI / 4.0;
	final protected double threePiOverFour = (3.0 * Math.PI) / 4.0;
	
	/**
	 * Create a basic axis object.  Axes should not be usually instantiated
	 * directly.  It should be used as a base class for all types of axes.
	 */
	public Axis(Object parent)
	{
		super(parent);
		
		int i, j;
		
		double r, g, b;

		//
		// Calculated position stuff
		//
		len = 1.0f;
		
		// One slot per possible sub-axis, so axisCount can grow up to MAXSUBAXES without
		// reallocating.
		originX = new double[MAXSUBAXES];
		originY = new double[MAXSUBAXES];
		originZ = new double[MAXSUBAXES];
        
		highlightX = new double[MAXSUBAXES];
		highlightY = new double[MAXSUBAXES];
		highlightZ = new double[MAXSUBAXES];

		cx = new double[MAXSUBAXES];
		cy = new double[MAXSUBAXES];
		cz = new double[MAXSUBAXES];

		labelPosX = new double[MAXSUBAXES];
		labelPosY = new double[MAXSUBAXES];
		labelPosZ = new double[MAXSUBAXES];
		
		// Indexed by sub-axis, then x, y, z.
		secondaryOffset = new double[MAXSUBAXES][3];
		if (secondaryOffset != null)
		{
			for (i=0; i < MAXSUBAXES; ++i)
			{
				for (j=0; j<3; ++j)
				{
					secondaryOffset[i][j] = 0;
				}
			}
		}
		
		
		originX[0] = 0;
		originY[0] = 0;
		originZ[0] = 0;

		// Arrays, len and tickSize must be set before UpdatePositionParameters below reads them. A
		// subclass override of it runs here, before the subclass's own field initializers.
		tickSize = 0.1;
		minorTickFraction = 0.5f;
		tickOffset = 0;
		// NaN marks that no value range has been given yet.
		tickLow = Double.NaN;
		tickHigh = Double.NaN;

		// Now calculate other positional items
		UpdatePositionParameters();

		//
		// Support items
		//
		flags = 0;
		
		//
		// Color traits
		//
		r = ((double) SystemColor.windowText.getRed()) / 255;
		g = ((double) SystemColor.windowText.getGreen()) / 255;
		b = ((double) SystemColor.windowText.getBlue()) / 255;
		
		// Every color defaults to the system window text color, stored as a 0..1 fraction. A
		// component of 128 becomes about 0.502.
		color_r = r;
		color_g = g;
		color_b = b;
		
		tickColor_r = r;
		tickColor_g = g;
		tickColor_b = b;
		
		mTickColor_r = r;
		mTickColor_g = g;
		mTickColor_b = b;
		
		valueColor_r = r;
		valueColor_g = g;
		valueColor_b = b;
		
		labelColor_r = r;
		labelColor_g = g;
		labelColor_b = b;

		highlightColor_r = r;
		highlightColor_g = g;
		highlightColor_b = b;
		
		label = null;

		//
		// Tick mark stuff
		//
		tickMarks = new Vector();
	}

	/**
	 * Add a tick mark.
	 * NB: You must be certain that the tick mark location is greater
	 * than that of the last one added.
	 */
	public boolean AddMajorTickMark(
		double loc, String text)
	{
		TickMarkInfo tick = new TickMarkInfo(loc, text);
	
		// NaN or infinite positions are rejected. Null text is allowed and falls back to a
		// formatted position. Ascending order is not checked here.
		if (tickMarks == null || tick == null
		||  Double.isNaN(loc)
		||  Double.isInfinite(loc))
			return false;
	
		tickMarks.addElement(tick);
	
		return true;
	}

	/**
	 * Builds this axis component.
	 *
	 */
	public synchronized boolean Build(Object renderContext)
	{
		boolean status;
		// Every sub-axis is built by setting axisIndex in turn. On failure axisIndex is restored;
		// on success it is left at axisCount - 1.
		int idx = axisIndex;

		//
		// Iterate through all axes
		//
		for (int i = 0; i < axisCount; ++i)
		{
			axisIndex = i;
			status = BuildAxis(renderContext);
	
			if (status == false)
			{
				axisIndex = idx;
	
				return false;
			}
		}
	
		return true;
	}

  	/**
   	 * Build an axis.
   	 *
   	 */
	protected boolean BuildAxis(Object renderContext)
	{
	    int i;
	    double bx, by, bz; /* beginning of the tickmark. */
	
	    double ox, oy, oz; /* current origin of major tick mark */
	
	    double obx, oby, obz; /* previous ox, oy, oz. Used for minor
	                               tick spacing. */
	
	    int tickCount;
		double multiplier = -1;

	    Object 						contextCopy = null;
	    TickMarkInfo tickInfo;
		
	    tickCount = GetNumberMajorTickMarks();
	
	    // Setup overall drawing
	    if (!BuildSetup())
	    {
			// A setup failure ends the build before anything is drawn.
			BuildError();
      		return false;
    	}
  		
	    //
	    // Beginning and complementary axis - multiplier == 1.
	    // Top and right axis - multiplier == -1.
		//
		switch (axisIndex)
		{
		// Sub-axes 1 and 2 get multiplier -1, so their ticks point the opposite way from sub-axis
		// 0. Index 0, and any index of 3 or more, gets +1. The case labels reuse the PRIMARY_AXIS
		// and SECONDARY_AXIS values 1 and 2 as indexes.
		case PRIMARY_AXIS:
		case SECONDARY_AXIS:
			multiplier = -1;
			break;

		case 0: /* begin axis */
		default:
			multiplier = 1;
			break;
		}

	    // Start location. Used for minor tick marks.
	    ox = originX[axisIndex];
	    oy = originY[axisIndex];
	    oz= originZ[axisIndex];
	    obx = originX[axisIndex];
	    oby = originY[axisIndex];
	    obz = originZ[axisIndex];

	    // Axis itself; primitive type 1 draws line segments
	    OnColor(color_r, color_g, color_b);
	    OnBeginPrimitive(GLLines);
	      OnVertex(ox, oy, oz);
	      OnVertex((ox + dx), (oy + dy), (oz + dz));
	    OnEndPrimitive(GLLines);
	
	    for (i=0; i < tickCount; ++i)
	    {
	        tickInfo = (TickMarkInfo) tickMarks.elementAt(i);
	        if (tickInfo != null)
	        {
	            // position on axis
	            switch (dimension)
	            {
	            case DIMENSION_Y:
	                oy = tickInfo.loc;
	                break;
				
	            case DIMENSION_Z:
	                oz = tickInfo.loc;
	                break;

	            case DIMENSION_X:
	            default:
	                ox = tickInfo.loc;
	                break;
	            }
	           
	            // tick mark
	            if (majorTicksVisible)
	            {
	                    OnColor(tickColor_r,
								tickColor_g,
								tickColor_b);
	
	                    // Each tick runs from its low end (toff) to its high end (tend), shifted
	                    // against the multiplier. On an X axis with tickSize 0.1 and tickOffset 0,
	                    // sub-axis 0 gets a tick from oy to oy - 0.1, and sub-axis 1 from oy to oy
	                    // + 0.1.
	                    bx = ox -(multiplier * toffx);
	                    by = oy -(multiplier * toffy);
	                    bz = oz -(multiplier * toffz);
	
	                    OnBeginPrimitive(GLLines);
	                    OnVertex(bx, by, bz);
	                    OnVertex(ox -(multiplier * tendx),
	                             oy -(multiplier * tendy),
	                             oz - (multiplier * tendz));
	                    OnEndPrimitive(GLLines);
	            } // MajorTicks Visible
	
	            // draw/build the minor tick marks, if any.
	            if (minorTicksVisible)
	            {
	                // Minor ticks fill the gap back to the previous major tick, so the first tick
	                // has none and the ticks must be in ascending order. With numMinorTicks 3 they
	                // sit at 0.25, 0.5 and 0.75 of each gap.
	                if ((i > 0) && (numMinorTicks > 0))
	                {
	                        OnColor(mTickColor_r,
									mTickColor_g,
									mTickColor_b);
	
						for (int j=0; j < numMinorTicks; ++j)
						{
	                            double fract;
	                            double ix, iy, iz;
	                            // find position of minor tick along
	                            // axis
	                            fract = (j + 1.0) /
	                                     (numMinorTicks+1);
	                            ix = fract *(ox - obx) + obx;
	                            iy = fract *(oy - oby) + oby;
	                            iz = fract *(oz - obz)+ obz;
	
	                            // now draw the minor tick mark.
	                            // begin:
	                            bx = ix -(multiplier * toffx);
	                            by= iy -(multiplier * toffy);
	                            bz = iz -(multiplier * toffz);
	
	                            // end:
	                            ix = ix -(multiplier * ((tendx - toffx)*minorTickFraction+toffx));
	                            iy = iy -(multiplier * ((tendy - toffy)*minorTickFraction+toffy));
	                            iz = iz - (multiplier * ((tendz - toffz)*minorTickFraction+toffz));
	
	                            OnBeginPrimitive(GLLines);
	                            OnVertex(bx, by, bz);
	                            OnVertex(ix, iy, iz);
	                            OnEndPrimitive(GLLines);
	                    }
	                } // count and numMinorTicks > 0
	            }
	            // keep this location for the next minor tick
	            // calculation.
	            obx = ox;
	            oby = oy;
	            obz = oz;
	        } // TickMarkInfo not NULL
	    } // tick count loop
	
	    BuildCleanup();
	
	    return true;
	} // BuildAxis

  	/**
   	 * Calculate the location for a major tick mark's value. Used for highlighting.
   	 *
   	 */
  	protected boolean CalculateValueLocation(
    	TickMarkInfo info, double[] origin)
  	{
		double x, y, z;
	
		if (info == null || origin == null)
			return false;
	
		// Unlike BuildAxis, an unknown dimension leaves the point at the sub-axis origin.
		x = originX[axisIndex];
		y = originY[axisIndex];
		z = originZ[axisIndex];
	
		// Position along the axis
		switch (dimension)
		{
		case DIMENSION_X:
			x = info.loc;
	 		break;
	
		case DIMENSION_Y:
			y = info.loc;
	 		break;
		
		case DIMENSION_Z:
			z = info.loc;
	 		break;
		}
	
		//
		// Offset position from positive or negative end
		//
		int multiplier = -1;
		switch (axisIndex)
		{
		case PRIMARY_AXIS:
		case SECONDARY_AXIS:
			multiplier = -1;
			break;
	
		case 0: /* begin axis */
		default:
			multiplier = 1;
			break;
		}
	
		// Finally allow some padding by using 1.3
		x = x - (multiplier * tendx * 1.3);
		y = y - (multiplier * tendy * 1.3);
		z = z - (multiplier * tendz * 1.3);
	
		origin[0] = x;
		origin[1] = y;
		origin[2] = z;
	
		return true;
  	} // CalculateValueLocation

  	/**
   	* Draw the highlight component.
   	*/
    public void DrawHighlight(Object renderContext)
    {
    	// Label position and the other two triangle corners.
    	double labelX = 0;
    	double labelY = 0;
    	double labelZ = 0;
		double x = 0;
		double y = 0;
		double z = 0;
		double x0 = 0;
		double y0 = 0;
		double z0 = 0;
		double x1 = 0;
		double y1 = 0;
		double z1 = 0;
		int justLR;
		int justTB;
		Object variableContext = null;
		String text;
	
		x = highlightX[axisIndex];
		y = highlightY[axisIndex];
		z = highlightZ[axisIndex];
	
		// This is sin 60 degrees. A base of tickSize with a height of 0.866 * tickSize gives an
		// equilateral triangle with sides of tickSize, its apex on the axis.
		final double sqrtOfThree = 0.8660254;
	    final double oneHalf = 0.5;
    	
    	switch (dimension)
    	{
      	case DIMENSION_X:
			// The point is clamped to the span of sub-axis 0 whatever axisIndex is. With origin 0
			// and length 1, x stays within [0, 1].
			if (x < originX[0])
				x = originX[0];
			else if (x > (originX[0] + dx))
				x = originX[0] + dx;
	
        	x0 = x - (oneHalf * tickSize);
        	x1 = x + (oneHalf * tickSize);
	
        	// The base sits on the tick side: below the axis for sub-axis 0, with the label
        	// hanging under it, and above the axis otherwise.
        	if (axisIndex == 0)
        	{
				y0 = y1 = y - (sqrtOfThree * tickSize);
				justTB = TOP_JUSTIFY;
        	}
        	else
        	{
				y0 = y1 = y + (sqrtOfThree * tickSize);
				justTB = BOTTOM_JUSTIFY;
        	}
	
			justLR = CENTER_JUSTIFY;
        	labelX = x;
        	labelY = y1;
        	labelZ = z;
			z0 = z;
			z1 = z;
	
        	// Get the value of the item for labeling
        	variableContext = variable;
        	if (variableContext != null)
        	{
        	 	text = ((BaseDataVariable) variableContext).GetFormattedValue(new Double(x));
        	}
        	else
        	{
        	 	text = Double.toString(x);
        	}
        	break;
	
		case DIMENSION_Y:
			if (y < originY[0])
				y = originY[0];
			else if (y > (originY[0] + dy))
				y = originY[0] + dy;
	
		// The base is to the left for sub-axis 0, with the label right-justified against it, and
		// to the right otherwise.
		if (axisIndex == 0)
			{
			x0 = x1 = x - (sqrtOfThree * tickSize);
			justLR = RIGHT_JUSTIFY;
			}
		else
			{
			x0 = x1 = x + (sqrtOfThree * tickSize);
			justLR = LEFT_JUSTIFY;
			}
			justTB = CENTER_JUSTIFY;

			labelX = x1;
			labelY = y;
			labelZ = z;

			y0 = y + (oneHalf * tickSize);
			y1 = y - (oneHalf * tickSize);
			z0 = z;
			z1 = z;
	
			// Get the value of the item for labeling
			variableContext = variable;
			if (variableContext != null)
			{
			 	text = ((BaseDataVariable) variableContext).GetFormattedValue(new Double(y));
			}
			else
			{
			 	text = Double.toString(y);
			}
			break;
			
        default:
          		// No highlight for other dimensions.
          		return;
    	}
		
		// Draw the highlight triangle; primitive type 2 draws triangles
    	OnColor(highlightColor_r, highlightColor_g, highlightColor_b);
    	OnBeginPrimitive(GLTriangles);
	    	OnVertex(x, y, z);
	    	OnVertex(x0, y0, z0);
	    	OnVertex(x1, y1, z1);
		OnEndPrimitive(GLTriangles);
	
		OnText(text, labelX, labelY, labelZ, justLR, justTB, renderContext);
    }

    double GetAngle(double sx, double sy, double ex, double ey)
    {
    	// Angle of the direction from start to end, measured from -y toward +x, in (-pi, pi].
    	// (0,-1) gives 0, (1,0) gives pi/2, (0,1) gives pi and (-1,0) gives -pi/2.
    	return Math.atan2((ex - sx), (sy - ey));
    }

    /** Gets the color of the axis. */
    public Color GetAxisColor()
    {	      
	    // Stored fractions stay within 0..1, as the float Color constructor requires.
	    return new Color(
		(float) color_r,
		(float) color_g,
		(float) color_b);
    }
	
	/** Returns the string that is the label of the axis. */
  	public String GetAxisLabel()
  	{
		String  text = null;
	
		// An explicit label wins, then the variable's description, then its name. The result is
		// null when none exists.
		if (label != null)
		{
	    	text = label;
		}
		else if (variable != null)
		{
			text = variable.GetDescription();
	    	if (text == null)
				text = variable.GetName();
		}
		
		return text;
  	} // GetAxisLabel
  	

    /** Returns the color of the axis label. */
    public Color GetAxisLabelColor()
    {
    	return new Color
      		( (float) labelColor_r
     		, (float) labelColor_g
     		, (float) labelColor_b);
    }
	
	/**
	 * Get whether the the axis label is visible.
     */
    public boolean GetAxisLabelVisible()
    {
		return labelVisible;
    }
	
	/**
 	 * Get the color of the axis values.
     */
    public Color GetAxisValuesColor()
    {
    	return new Color
      		( (float) valueColor_r
     		, (float) valueColor_g
     		, (float) valueColor_b);
    }

    /**
   	 * Get the bounding box of the axis.
     */
    public double[][] GetBoundingBox()
	{
		double[][] boundingBox = new double[2][3];
	
		if (boundingBox == null)
		  	return null;
	
		// Covers sub-axis 0 only. The first corner is the low one, because len is never negative.
		boundingBox[0][0] = originX[0];
		boundingBox[0][1] = originY[0];
		boundingBox[0][2] = originZ[0];

		boundingBox[1][0] = originX[0] + dx;
		boundingBox[1][1] = originY[0] + dy;
		boundingBox[1][2] = originZ[0] + dz;
	
		return boundingBox;
	} // GetBoundingBox

  	/**
   	 * Get the dimension of the axis.
     */
  	public int GetDimension()
  	{
		return dimension;
  	}

	/**
	 * Get location of highlight point.  Returns null when the
	 * alternate location is requested.
	 */
	public Object GetHighLightLocation(boolean altloc)
	{
		double[] loc=null;
		
		// A new array is built on each call, read at the current axisIndex.
		loc = new double[3];
		if (loc == null || altloc)
			return null;
		
		loc[0] = highlightX[axisIndex];
		loc[1] = highlightY[axisIndex];
		loc[2] = highlightZ[axisIndex];
		
		return loc;
	}
	
	/**
	 * Get the color of the highlight component.
     */
    public Color GetHighlightColor()
    {
    	return new Color
      		( (float) highlightColor_r
     		, (float) highlightColor_g
     		, (float) highlightColor_b);
    }
	
	/**
				   * Get the justification for horizontal labels.
				     */
			 	    protected int GetLeftRightJustification ()
					  {
					int retval;

					// Returned as is when there is no transformation object or a projection
					// returns null.
					retval = labelJustLR;

					//
					// Make sure we have a transformation object
					//
					if (transObj == null)
						return retval;

					if (useAltLabelPos)
						return altLabelJustTB;

					// Label position and a point along the label direction.
					double sx = labelPosX[axisIndex];
					double sy = labelPosY[axisIndex];
					double sz = labelPosZ[axisIndex];
					double ex = sx;
					double ey = sy;
					double ez = sz;
					switch (dimension)
					{
					// The end point is pushed by the axis length across the axis, outward for
					// sub-axis 0 and to the other side otherwise. The angle is therefore that of
					// the label direction, not of the axis.
					case DIMENSION_X:
						if (axisIndex == 0)
							ey -= dx;
						else
							ey += dx;
						break;

					case DIMENSION_Y:
						if (axisIndex == 0)
							ex -= dy;
						else
							ex += dy;
						break;

					case DIMENSION_Z:
						if (axisIndex == 0)
							ex -= dz;
						else
							ex += dz;
						break;
					}

			    //
					// Transform the scene into screen coordinates
					//
					double ss[] = transObj.Project(sx, sy, sz);
					double ee[] = transObj.Project(ex, ey, ez);
					if (ss == null || ee == null)
						return retval;

					double angle = GetAngle(ss[0], ss[1], ee[0], ee[1]);

				         // A direction mostly toward +x (between 45 and 135 degrees) gives
				         // LEFT_JUSTIFY, and mostly toward -x gives RIGHT_JUSTIFY. Anything else
				         // is centered, including exactly 45 or 135 degrees.
				         if ((angle > piOverFour) && (angle < threePiOverFour))
						retval = LEFT_JUSTIFY;
					else if ((angle < -piOverFour) && (angle > -threePiOverFour))
						retval = RIGHT_JUSTIFY;
					else 
						retval = CENTER_JUSTIFY;

					return retval;
					  } // GetLeftRightJustification

	/**
				   * Get the justification for left/right labels.
				     */
			       protected int GetLeftRightJustification (TickMarkInfo tickInfo)
			       {
				int retval;

				double sx, sy, sz;
				double ss[] = null;
				double ex, ey, ez;
				double ee[] = null;
					
				sx = originX[axisIndex];	
				sy = originY[axisIndex];	
				sz = originZ[axisIndex];

			    //
				// Position along the axis
				//
				switch (dimension)
				{
				// Used when no projection is available: values under an X axis are centered, and
				// values beside a Y or Z axis are right-justified.
				case DIMENSION_X:
				default:
					sx = tickInfo.loc;
					retval = CENTER_JUSTIFY;
					break;

				case DIMENSION_Y:
					sy = tickInfo.loc;
					retval = RIGHT_JUSTIFY;
					break;

				case DIMENSION_Z:
					sz = tickInfo.loc;
					retval = RIGHT_JUSTIFY;
					break;
				}

				//
				// Offset position from positive or negative end
				//
				int multiplier = -1;
				switch (axisIndex)
				{
				case PRIMARY_AXIS:
				case SECONDARY_AXIS:
					multiplier = -1;
					break;
				
				case 0: /* begin axis */
				default:
					multiplier = 1;
					break;
				}

					// Start and end are the tick's low and high ends, so the justification follows
					// the projected direction of the tick itself.
					ex = sx - (multiplier * tendx);
					ey = sy - (multiplier * tendy);
					ez = sz - (multiplier * tendz);

					sx = sx - (multiplier * toffx);
					sy = sy - (multiplier * toffy);
					sz = sz - (multiplier * toffz);

			    //
					// Transform the scene into screen coordinates
					//
					if (transObj != null)
					{
						ss = transObj.Project(sx, sy, sz);
						ee = transObj.Project(ex, ey, ez);
					}
					if (ss == null || ee == null)
				 	return retval;
					
					double angle = GetAngle(ss[0], ss[1], ee[0], ee[1]);

					if ((angle > piOverFour) && (angle < threePiOverFour))
				retval = LEFT_JUSTIFY;
				else if ((angle < -piOverFour) && (angle > -threePiOverFour))
				retval = RIGHT_JUSTIFY;
				else
				retval = CENTER_JUSTIFY;

				return retval;
				   } // GetLeftRightJustification


	/**
    * Get the justification of the label for this axis in X-Y plane.
    */
  	protected int GetTopBottomJustification()
  	{
		int retval;
	
		retval = labelJustLR;
	
		//
		// Make sure we have a transformation object
		//
		if (transObj == null)
			return retval;
	
		if (useAltLabelPos)
			return altLabelJustLR;
	
		// Label position and a point along the label direction.
		double sx = labelPosX[axisIndex];
		double sy = labelPosY[axisIndex];
		double sz = labelPosZ[axisIndex];
		double ex = sx;
		double ey = sy;
		double ez = sz;
		switch (dimension)
		{
		case DIMENSION_X:
			if (axisIndex == 0)
				ey -= dx;
			else
				ey += dx;
			break;

		case DIMENSION_Y:
			if (axisIndex == 0)
				ex -= dy;
			else
				ex += dy;
	 		break;
			
		case DIMENSION_Z:
			if (axisIndex == 0)
				ex -= dz;
			else
				ex += dz;
			 break;
		}
	
	    //
  		// Transform the scene into screen coordinates
		//
		double ss[] = transObj.Project(sx, sy, sz);
		double ee[] = transObj.Project(ex, ey, ez);
		if (ss == null || ee == null)
			return retval;
		
		// Only the size of the angle counts, so the two sides mirror each other. Beyond 135
		// degrees gives TOP_JUSTIFY, above 45 gives CENTER_JUSTIFY, and 45 or less gives
		// BOTTOM_JUSTIFY.
		double angle = Math.abs(GetAngle(ss[0], ss[1], ee[0], ee[1]));
	    if (angle > threePiOverFour)
	    	retval = TOP_JUSTIFY;
 		else if (angle > piOverFour)
    		retval = CENTER_JUSTIFY;
		else
	    	retval = BOTTOM_JUSTIFY;
	
		return retval;
  	} // GetTopBottomJustification

	/**
	* Get the justification of the tick mark label for this axis in X-Y plane.
	*/
  	protected int GetTopBottomJustification(TickMarkInfo tickInfo)
{
		int retval;
	
	double sx, sy, sz;
	double ss[] = null;
	double ex, ey, ez;
	double ee[] = null;

	sx = originX[axisIndex];	
	sy = originY[axisIndex];	
	sz = originZ[axisIndex];

    //
	// Position along the axis
	//
	switch (dimension)
	{
	// Fallback when no projection is available; X gets RIGHT_JUSTIFY, Y and Z get CENTER_JUSTIFY.
	case DIMENSION_X:
	default:
		sx = tickInfo.loc;
		retval = RIGHT_JUSTIFY;
		break;

	case DIMENSION_Y:
		sy = tickInfo.loc;
		retval = CENTER_JUSTIFY;
		break;

	case DIMENSION_Z:
		sz = tickInfo.loc;
		retval = CENTER_JUSTIFY;
		break;
	}
						
	//
	// Offset position from positive or negative end
	//
	int multiplier = -1;
	switch (axisIndex)
	{
	case PRIMARY_AXIS:
	case SECONDARY_AXIS:
		multiplier = -1;
		break;
	
	case 0: /* begin axis */
	default:
		multiplier = 1;
		break;
	}

			ex = sx - (multiplier * tendx);
			ey = sy - (multiplier * tendy);
			ez = sz - (multiplier * tendz);

			sx = sx - (multiplier * toffx);
			sy = sy - (multiplier * toffy);
			sz = sz - (multiplier * toffz);


	//
	// Transform the scene into screen coordinates
	//
	if (transObj != null)
	{
		ss = transObj.Project(sx, sy, sz);
		ee = transObj.Project(ex, ey, ez);
	}
	if (ss == null || ee == null)
	return retval;

	double angle = Math.abs(GetAngle(ss[0], ss[1], ee[0], ee[1]));
	if (angle > threePiOverFour)
	retval =  TOP_JUSTIFY;
	else if (angle > piOverFour)
	retval = CENTER_JUSTIFY;
	else
	retval = BOTTOM_JUSTIFY;

	return retval;
} // GetTopBottomJustification

  	/**
   	* Get the length of the axis.
   	*/
  	public double GetLength()
  	{
		return len;
  	}
  
  	/**
   	* Get the color of the major tick marks.
   	*/
  	public Color GetMajorTickColor()
  	{
    	return new Color((float) tickColor_r
      	, (float) tickColor_g
      	, (float) tickColor_b);
  	}
  
  	/**
   	* Get the size of the major tick marks.
   	*/
  	public double GetMajorTickSize()
  	{
		return tickSize;
  	}
  
  	/**
   	* Get whether the major tick values are visible.
   	*/
  	public boolean GetMajorTickValuesVisible()
  	{
    	return valuesVisible;
  	}
  
  	/**
   	* Get whether the major tick marks are visible.
   	*/
  	public boolean GetMajorTicksVisible()
  	{
		return majorTicksVisible;
  	}
  
	/**
   	* Get the color of minor tick marks.
   	*/
  	public Color GetMinorTickColor()
  	{
    	return new Color
      		( (float) mTickColor_r
     		, (float) mTickColor_g
     		, (float) mTickColor_b);
  	}
	
	/**
   	* Get the minor tick fraction size.
   	*/
	public double GetMinorTickFraction()
	{
    	return minorTickFraction;
	}
  
  	/**
   	* Get whether the minor tick marks are visible.
   	*/
  	public boolean GetMinorTicksVisible()
  	{
    	return minorTicksVisible;
  	}
  
	/**
   	* Get the number of major tick marks.
   	*/
  	public int GetNumberMajorTickMarks()
  	{
		if (tickMarks == null)
			return 0;
		
		return tickMarks.size();
  	}
  
  	/**
   	* Get the number of minor tick marks.
   	*/
  	public int GetNumberMinorTickMarks()
  	{
    	return numMinorTicks;
  	}
  
	/**
   	* Get the origin of the axis. (in data coordinate)
	* Return null if error occurs.
   	*/
	public double[] GetOrigin()
	{
		double[] origin = new double[3];
	
		if (origin == null)
			return null;

		origin[0] = originX[0];
		origin[1] = originY[0];
		origin[2] = originZ[0];
	
		return origin;
	} // GetOrigin

	/**
   * Get the secondary offset values along the axis direction.
   *
   */
    public double[] GetSecondaryOffset(int secondaryIdx)
    {
		if ((secondaryOffset == null)
		||  (secondaryIdx < 0)
		||  (secondaryIdx >= secondaryOffset.length))
			return null;
	
		return secondaryOffset[secondaryIdx];
    } // GetSecondaryOffset



  	/**
   	 * Get the value of the axis selection.
   	 *
   	 */
  	public int GetSelection()
  	{
    	return axisSelection;
  	}
  
  	/**
   	 * Get the value of the axis selection criteria.
   	 * This is only used when the axis is a floating axis.
   	 */
  	public int GetSelectionCriteria()
  	{
    	return axisSelectCriteria;
  	}
  
  	/**
   	 * Returns the text of the tick mark label.
   	 *
   	 */
  	protected String GetTickMarkLabel(TickMarkInfo tickInfo)
  	{
		Object variableContext;
		String text = null;
	
		if (tickInfo == null)
			return null;
	
		// Get the string from the tick mark first.
		if (tickInfo.text != null)
		{
	    	text = tickInfo.text;
		}
		else
		{
	    	// Or the value of the tick mark for labeling
      		variableContext = variable;
	    	if (variableContext != null)
	    	{
	      		text = ((BaseDataVariable) variableContext).GetFormattedValue(new Double(tickInfo.loc));
	    	}
	    	else
	    	{
	      		text = Double.toString(tickInfo.loc);
	    	}
		}
	
		return text;
  	} // GetTickMarkLabel
  
    /**
   	 * Gets the variable connected to the axis.
     */
    public Object GetVariable()
    {
       return variable;
    }
	
    /**
   	 * Returns the estimated primary axis that is visible towards
	 * the user. The projected z of each axis center is compared.
	 * If selectCriteria is NEAREST_AXIS, return the axis with the
	 * smallest z, which is the axis closest to the user.
	 * If selectCriteria is FARTHEST_AXIS, return the axis with the
	 * largest z, which will be the farthest axis away from the user.
     */
	protected int IsPrimaryAxisVisible()
	{
		int retAxis = 0;
	
	    int secondAxis = -1;
		double[][] pt = null;
		
		switch (axisSelection)
		{
		// The result is a sub-axis index, so PRIMARY_AXIS (1) maps to index 0 and SECONDARY_AXIS
		// (2) to index 1.
		case PRIMARY_AXIS:
			retAxis = 0; /* primary axis */
			break;

		case SECONDARY_AXIS:
			retAxis = 1; /* secondary axis */
			break;

		case FIXED_AXIS:
			retAxis = axisIndex; /* either is ok */
			break;

	  	case FLOATING_AXIS:
	  	default:
		    pt = new double[MAXSUBAXES][];
			if (pt == null)
				return 0;

			//
			// Project the axes to device coords and apply
			// selection criteria
			//
			for (int i=0; i < axisCount; ++i)
			{
				// Index 2 of each projected center is compared as depth. Only the first axisCount
				// entries are filled and read.
				pt[i] = transObj.Project(cx[i], cy[i], cz[i]);
			}
	
			switch (axisSelectCriteria)
			{
			case FARTHEST_AXIS:
				// Strict comparisons keep the lower index on ties.
				for (int i=1; i < axisCount; ++i)
				{
		    		double[] pt1 = pt[i];
			    	double[] pt2 = pt[retAxis];
			    	if (pt1[2] > pt2[2])
		    			retAxis = i; 
				}
				break;
	
		  	case SECOND_NEAREST_AXIS:
			case NEAREST_AXIS:
				for (int i=1; i < axisCount; ++i)
				{
		    		if (pt[i][2] < pt[retAxis][2])
		    			retAxis = i;
				}
	
				if (axisSelectCriteria != SECOND_NEAREST_AXIS)
					break;
	
				// Takes the smallest depth among the other sub-axes. With a single sub-axis none
				// is found, and the nearest one is returned.
				for (int i=0; i < axisCount; ++i)
				{
					if (i == retAxis)
						continue;
		
					if (secondAxis < 0)
					{
			    		secondAxis = i;
				    	continue;
					}
		
					if (pt[i][2] < pt[secondAxis][2])
						secondAxis = i;
				}
	
				if (secondAxis >= 0)
					retAxis = secondAxis;
			}
			
			break;
		}

	  	return retAxis;
	} // IsPrimaryAxisVisible

  	/**
   	 * Removes all tick marks
   	 */
  	public void RemoveAllTickMarks()
  	{
    	tickMarks.removeAllElements();
  	}

  	/**
   	 * Set the color of the axis.
     */
    public void SetAxisColor(Color color)
    {
		Color theColor;
		
		// A null color resets to the system window text color.
		theColor = SystemColor.windowText;
		if (color != null)
			theColor = color;
		
	   	color_r = ((float) theColor.getRed()) / 255;	       
	   	color_g = ((float) theColor.getGreen()) / 255;
	  	color_b = ((float) theColor.getBlue()) / 255;	     
	 }
	
  	/**
   	 * Set the label for the axis.
     */
    public void SetAxisLabel(String string)
    {
		label = string;
	} // SetAxisLabel
	
    /**
   	 * Sets the color of the axis label.
     */
    public void SetAxisLabelColor(Color color)
    {
		Color theColor;
		
		theColor = SystemColor.windowText;
		if (color != null)
			theColor = color;
		
	   	labelColor_r = ((float) theColor.getRed()) / 255;	       
	   	labelColor_g = ((float) theColor.getGreen()) / 255;
	  	labelColor_b = ((float) theColor.getBlue()) / 255;	     
	}
	
	/**
   	 * Sets if the axis label is visible.
     */
    public void SetAxisLabelVisible(boolean visible)
    {
		labelVisible = visible;
    }
	
	/**
   	 * Set the color of the axis values.
     */
    public void SetAxisValuesColor(Color color)
    {
		Color theColor;
		
		theColor = SystemColor.windowText;
		if (color != null)
			theColor = color;
		
	   	valueColor_r = ((float) theColor.getRed()) / 255;	       
	   	valueColor_g = ((float) theColor.getGreen()) / 255;
	  	valueColor_b = ((float) theColor.getBlue()) / 255;	     
	}
	
	/**
    * Sets the dimension along which this axis lies.
    */
  	public boolean SetDimension(int dim)
  	{
	  	// Any value is stored. Values other than Y and Z are laid out as X, and the default label
	  	// justifications are reset to match.
	  	dimension = dim;
	
	switch (dimension)
	{
		case DIMENSION_X:
		default:
		labelJustLR = CENTER_JUSTIFY;
		labelJustTB = TOP_JUSTIFY;
		break;
	
		case DIMENSION_Y:
		labelJustLR = RIGHT_JUSTIFY;
		labelJustTB = CENTER_JUSTIFY;
		break;
	
		case DIMENSION_Z:
		labelJustLR = RIGHT_JUSTIFY;
		labelJustTB = CENTER_JUSTIFY;
		break;
	 }
	
	  UpdatePositionParameters();
	
	  return true;
  	} // SetDimension
			 
	/**
   	 * Set the color of the highlight component.
   	 */
	public boolean SetHighlightColor(Color color)
	{
		// Unlike the other color setters, null is rejected and the current color kept.
		if (color == null)
			return false;
		
	  	highlightColor_r = ((double) color.getRed()) / 255;	     
	  	highlightColor_g = ((double) color.getGreen()) / 255;
	  	highlightColor_b = ((double) color.getBlue()) / 255;	     

		return true;
	}
	
  	/**
   	 * Set the location of highlight point along the axis dimension
	 * for the first two sub-axes.
   	 */
 	public boolean SetHighlightLocation(Object loc, Object altloc)
	{
	 	if (loc == null
	  	||  !(loc instanceof double[]))
	 	{
			return false;
	 	}
	 
	 	// loc is a full x, y, z point, but only the component for this axis is read, so it needs
	 	// at least dimension + 1 entries. Only sub-axes 0 and 1 are set and altloc is not used. An
	 	// unknown dimension returns true with nothing changed.
	 	switch (dimension)
	 	{
		case DIMENSION_X:
			highlightX[0] = ((double[]) loc)[0];
			highlightX[1] = ((double[]) loc)[0];
			break;
	
		
		case DIMENSION_Y:
			highlightY[0] = ((double[]) loc)[1];
			highlightY[1] = ((double[]) loc)[1];
			break;
	
	  	case DIMENSION_Z:
			highlightZ[0] = ((double[]) loc)[2];
			highlightZ[1] = ((double[]) loc)[2];
			break;
		}
	 
	 	return true;
	} // SetHighlightLocation
  
    /**
   	 * Sets the length of the axis. The length is in data coordinates.
   	 *
   	 */
  	public boolean SetLength(double arg)
  	{
	  // Zero is accepted. Negative, NaN or infinite lengths keep the old value.
	  if (Double.isNaN(arg)
	  ||  Double.isInfinite(arg)
	  ||  arg < 0.0)
	  {
			return false;
	  }
	  
	 	len = arg;
	
	  UpdatePositionParameters();
  
	  return true;
	} // SetLength

  /**
   * Set the color of the major tick marks.
   *
   */
  public void SetMajorTickColor(Color color)
  {
	Color theColor;
	
	theColor = SystemColor.windowText;
	if (color != null)
		theColor = color;
	
   	tickColor_r = ((float) theColor.getRed()) / 255;	       
   	tickColor_g = ((float) theColor.getGreen()) / 255;
  	tickColor_b = ((float) theColor.getBlue()) / 255;	     
  }

  /**
   * Sets the size of the tick marks.
   *
   */
  public boolean SetMajorTickSize(double arg)
  {
    // Zero is accepted. Negative, NaN or infinite sizes keep the old value.
    if (Double.isNaN(arg)
	||  Double.isInfinite(arg)
	||  arg < 0.0)
    {
		return false;
    }
	
	tickSize = arg;

	UpdatePositionParameters();

    return true;
  }

    /**
   	* Sets whether the major tick mark values will be visible.
   	*
   	*/
  	public void SetMajorTickValuesVisible(boolean visible)
  	{
    	valuesVisible = visible;
  	}

  	/**
   	* Sets whether the major tick marks will be visible.
   	*
   	*/
  	public void SetMajorTicksVisible(boolean visible)
  	{
		majorTicksVisible = visible;
  	}

  	/**
   	* Returns the color of the minor tick marks.
   	*
   	*/
  	public Color SetMinorTickColor()
  	{
    	// Returns the current minor tick color without changing it, the same as GetMinorTickColor.
    	return new Color
      		( (float) mTickColor_r
     		, (float) mTickColor_g
     		, (float) mTickColor_b);
  	}

  	/**
   	* Set the color of the minor tick marks.
   	*
   	*/
	public void SetMinorTickColor(Color color)
  	{
	  	Color theColor;
	
	  	theColor = SystemColor.windowText;
	  	if (color != null)
			theColor = color;
	
	   	mTickColor_r = ((float) theColor.getRed()) / 255;	       
	   	mTickColor_g = ((float) theColor.getGreen()) / 255;
	  	mTickColor_b = ((float) theColor.getBlue()) / 255;	     
	}

    /**
   	* Sets the size as a fraction of the major tick size.
   	*
   	*/
  	public boolean SetMinorTickFraction(double fract)
  	{
    	// Accepts (0, 1]; infinities fail the range checks too.
    	if (Double.isNaN(fract)
		||  (fract <= 0.0)
		||  (fract > 1.0))
			return false;
	
    	minorTickFraction = fract;
	
    	return true;
  	}

    /**
   	* Sets whether the minor tick marks will be visible.
   	*
   	*/
  	public void SetMinorTicksVisible(boolean visible)
  	{
    	minorTicksVisible = visible;
  	}

  	public boolean SetNumberMajorTickMarks(int n)
  	{
		// Reuses the range of the last call. Both bounds are NaN after construction, so the ticks
		// then have no text.
		return SetNumberMajorTickMarks(n, tickLow, tickHigh);
  	}

  	/**
    * Sets the number of tick marks that will appear on the axis.
   	*/
  	public boolean SetNumberMajorTickMarks(int numTicks, double min, double max)
  	{
    	int i;
    	// This local len shadows the field. Ticks always start at the origin of sub-axis 0.
    	double len = GetLength();
    	Object variableContext = null;
    	double start;
	
    	// Fewer than two ticks are rejected before the old ticks or the stored range are touched.
    	if (numTicks < 2)
    		return false;
	
    	tickLow = min;
    	tickHigh = max;
	
    	// First remove all the tick marks.
    	RemoveAllTickMarks();
	
	   	// Start at the origin.
	  switch (dimension)
	  {
    	case DIMENSION_Y:
      		start = originY[0];
      		break;
    
    	case DIMENSION_Z:
      		start = originZ[0];
      		break;
    
    	case DIMENSION_X:
    	default:
      		start = originX[0];
     	 	break;
    }
	
    	// Add all the ticks.
    	for (i=0; i < numTicks; ++i)
    	{
      		double pos;
      		String label;
      		double itemValue;
      		
      		// The end ticks are set exactly to start and start + len, so rounding in the division
      		// cannot move them. With 5 ticks, start 0 and len 1 the positions are 0, 0.25, 0.5,
      		// 0.75 and 1. They are always ascending, since len is never negative.
      		if (i == 0)
				pos = start;
      		else if (i == (numTicks-1))
				pos = start + len;
      		else
				pos = (((double)i) / ((double) (numTicks-1)) * len) + start;
	
      		// Without both min and max the ticks get null text, and GetTickMarkLabel later formats
      		// the position instead.
      		if (Double.isNaN(min) || Double.isNaN(max))
      		{
				label = null;
      		}
      		else
      		{
				// Values are spread over min..max the same way: min 10, max 20 and 5 ticks give
				// 10, 12.5, 15, 17.5 and 20.
				if (i == 0)
	  				itemValue = min;
				else if (i == (numTicks-1))
	  				itemValue = max;
				else
	  				itemValue = ((((double)i) / ((double) (numTicks-1)) * (max-min))
						+ min);
	
				// Get the string from the variable,
				// if there's one.
				variableContext = variable;
				if (variableContext != null)
				{
					label = ((BaseDataVariable) variableContext).GetFormattedValue(new Double(itemValue));
				}
				else
				{
					label = Double.toString(itemValue);
				}
	  		}
	  		AddMajorTickMark(pos, label);
	  	}
  		return true;
	} // SetNumberMajorTickMarks
	
  /**
   * Sets the number of minor tick marks that will appear on the axis.
   *
   */
  public boolean SetNumberMinorTickMarks(int n)
  {
    if (n < 0)
		return false;
	
    numMinorTicks = n;
	
    return true;
  }

  /**
   * Set the origin of the axis. (in data coordinate)
   *
   */
  public boolean SetOrigin(double x, double y, double z)
  {
    if (Double.isNaN(x) || Double.isNaN(y) || Double.isNaN(z))
		return false;
	
    originX[0] = x;
    originY[0] = y;
    originZ[0] = z;
	
	UpdatePositionParameters();
	
    return true;
  }

  /**
   * Set the secondary offset values along the axis direction.
   *
   */
	public boolean SetSecondaryOffset(
		int child,
		double xoff,
		double yoff,
		double zoff)
	{
		// A bad index or a NaN offset leaves both the offsets and axisCount unchanged.
		if ((secondaryOffset == null)
	  	||  (child < 0)
		||  (child >= secondaryOffset.length)
		||  Double.isNaN(xoff)
		||  Double.isNaN(yoff)
		||  Double.isNaN(zoff))
		{
			return false;
		}

		// axisCount only grows. Setting index 3 makes four sub-axes, and those in between keep
		// their offsets, which are zero unless set.
		if (child >= axisCount)
			axisCount = child+1;
	
		secondaryOffset[child][0] = xoff;
		secondaryOffset[child][1] = yoff;
		secondaryOffset[child][2] = zoff;
	
		UpdatePositionParameters();
	
		return true;
	} // SetSecondaryOffset

  /**
   * Sets the value of the axis selection.
   *
   */
  public boolean SetSelection(int axis)
  {
    switch (axis)
    {
		case FLOATING_AXIS:
		case PRIMARY_AXIS:
		case SECONDARY_AXIS:
		case FIXED_AXIS:
	  		break;
	
		default:
	  		return false;
    }
	
    axisSelection = axis;
	
    return true;
  }

  	/**
   	 * Sets the value of the axis selection criteria.
   	 * This is only used when the axis is a floating axis.
   	 *
   	 */
  	public boolean SetSelectionCriteria(int crit)
  	{
		switch (crit)
		{
	  	case NEAREST_AXIS:
	  	case SECOND_NEAREST_AXIS:
	  	case FARTHEST_AXIS:
		break;

	  	default:
		return false;
		}
	
		axisSelectCriteria = crit;
	
		return true;
  	}

  	/**
    * Sets the flag to use the alternate label position for the axis.
   	 */
  	public void SetUseAlternateLabelPosition(boolean use_it)
  	{
		useAltLabelPos = use_it;
  	}

  /**
   	 * Sets the variable connected to the axis.
     */
  	public boolean SetVariable(Object var)
  	{
	 	// Null clears the variable; any other type is rejected and leaves it unchanged.
	 	if (var == null)
			variable = null;
	 	else if (var instanceof BaseDataVariable)
			variable = (BaseDataVariable) var;
	 	else
			return false;
	 	
		return true;
  	}

	/**
	 * This method must take into effect any offset values and
	 * build the positioning information properly.  That is, it
	 * must use the secondary axes.
	 */
  	protected void UpdatePositionParameters()
  	{
		int i;

	 	switch (dimension)
	 	{
		case DIMENSION_X: /* x-axis */
		default:
			//
			// start and end locations
			//
			originX[1] = originX[0] + secondaryOffset[1][0];
			originY[1] = originY[0] + secondaryOffset[1][1];
			originZ[1] = originZ[0] + secondaryOffset[1][2];
	
			//
			// displacement
			//
			dx = len;
			dy = 0;
			dz = 0;
	
			//
			// high end of tick mark
			//
			tendx = 0;
			tendy = tickSize + tickOffset;
			tendz = 0;
	
			//
			// low end of tic mark
			//
			toffx = 0;
			toffy = tickOffset;
			toffz = 0;
	
			//
			// Label and highlight locations
			//
			labelPosX[0] = originX[0] + (dx / 2);
			// Labels sit two high tick ends out from the axis. With origin 0, len 1, tickSize 0.1
			// and tickOffset 0, the label of sub-axis 0 is at (0.5, -0.2, 0), and that of sub-axis
			// 1 is 0.2 above its origin.
			labelPosY[0] = originY[0] - (2 * tendy);
			labelPosZ[0] = originZ[0] - (2 * tendz);
			labelPosX[1] = originX[1] + (dx / 2);
			labelPosY[1] = originY[1] + (2 * tendy);
			labelPosZ[1] = originZ[1] + (2 * tendz);
			altLabelPosX = labelPosX[0];
			altLabelPosY = labelPosY[0];
			altLabelPosZ = labelPosZ[0];
			// Every call resets the highlight points to the axis middles, replacing any value from
			// SetHighlightLocation.
			highlightX[0] = originX[0] + (dx / 2);
			highlightY[0] = originY[0];
			highlightZ[0] = originZ[0];
			highlightX[1] = originX[1] + (dx / 2);
			highlightY[1] = originY[1];
			highlightZ[1] = originZ[1];
		  	break;

		case DIMENSION_Y: /* y-axis */
			//
			// start location and end locations
			//
			originX[1] = originX[0] + secondaryOffset[1][0];
			originY[1] = originY[0] + secondaryOffset[1][1];
			originZ[1] = originZ[0] + secondaryOffset[1][2];
	
			//
			// displacement
			//
			dx = 0;
			dy = len;
			dz = 0;
	
			//
			// high end of tick mark
			//
			tendx = tickSize + tickOffset;
			tendy = 0;
			tendz = 0;
	
			//
			// low end of tic mark
			//
			toffx = tickOffset;
			toffy = 0;
			toffz = 0;
	
			//
			// Label and highlight locations - set for right
			// justification.
			//
			labelPosX[0] = originX[0] - (2 * tendx);
			labelPosY[0] = originY[0] + (dy / 2);
			labelPosZ[0] = originZ[0] - (2 * tendz);
			labelPosX[1] = originX[1] + (2 * tendx);
			labelPosY[1] = originY[1] + (dy / 2);
			labelPosZ[1] = originZ[1] - (2 * tendz);
			altLabelPosX = originX[0] - tendx;
			// The alternate label goes above the far end of the axis, 2 * tickSize past it.
			altLabelPosY = originY[0] + dy + (2 * tickSize);
			altLabelPosZ = labelPosZ[0];
			highlightX[0] = originX[0];
			highlightY[0] = originY[0] + (dy / 2);
			highlightZ[0] = originZ[0];
			highlightX[1] = originX[1];
			highlightY[1] = originY[1] + (dy / 2);
			highlightZ[1] = originZ[1];
		  	break;

		case DIMENSION_Z: /* z-axis */
			//
			// displacement
			//
			dx = 0;
			dy = 0;
			dz = len;
	
			//
			// high end of tick mark
			//
			tendx = tickSize + tickOffset;
			tendy = 0;
			tendz = 0;
	
			//
			// low end of tic mark
			//
			toffx = tickOffset;
			toffy = 0;
			toffz = 0;
	
			//
			// start locations of the secondary axes
			//
			for (i=1; i < axisCount; ++i)
			{
				originX[i] = originX[0] + secondaryOffset[i][0];
				originY[i] = originY[0] + secondaryOffset[i][1];
				originZ[i] = originZ[0] + secondaryOffset[i][2];
			}
	
			for(i=0; i<axisCount; ++i)
			{
    		  	//
	      		// Label locations based on origin - set for right
	        	// justification.
     		   	//
     			int multiplier = -1;
				// Same multiplier rule as BuildAxis: sub-axes 1 and 2 place labels on the opposite
				// side from sub-axes 0 and 3.
				switch (i)
				{
				case PRIMARY_AXIS:
				case SECONDARY_AXIS:
					multiplier = -1;
					break;

				case 0: /* begin axis */
				default:
					multiplier = 1;
					break;
				}
				labelPosX[i] = originX[i] - (multiplier * 2 * tendx);
				labelPosY[i] = originY[i] - (multiplier * 2 * tendy);
				labelPosZ[i] = originZ[i] + (dz / 2);
				highlightX[i] = originX[i];
				highlightY[i] = originY[i];
				highlightZ[i] = originZ[i] + (dz / 2);
			}
			altLabelPosX = labelPosX[0];
			altLabelPosY = labelPosY[0];
			altLabelPosZ = labelPosZ[0];
		  	break;
		}
	
	  	//
	  	// Calculate middle of axis
	  	//
	  	for (i=0; i < axisCount; ++i)
	  	{
			// Only the first axisCount centers are refreshed; IsPrimaryAxisVisible reads just
			// those.
			cx[i] = originX[i] + (dx / 2);
			cy[i] = originY[i] + (dy / 2);
			cz[i] = originZ[i] + (dz / 2);
	  	}
	} // UpdatePositionParameters

} /* class Axis */
