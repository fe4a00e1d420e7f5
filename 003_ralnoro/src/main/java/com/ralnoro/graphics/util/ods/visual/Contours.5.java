package com.ralnoro.graphics.util.ods.visual;

import com.ralnoro.graphics.util.ods.data.BaseDataVariable;
import com.ralnoro.graphics.util.ods.data.GriddedChartData;

import java.awt.Color;

/** Contours is an abstract object used in drawing contour representations of the gridded 2D chart data
 */
public abstract class Contours extends Visual
{
	protected int highlightStyle;
	protected boolean pickEnable;
	protected String highlightString;
	protected boolean outlinesOn;
	protected double highlightValue = Double.NaN;
	protected int style;
	protected int zoffset;
	protected double base;
	protected boolean drawSides;
	protected boolean stacked;
	protected double maxStack;
	protected int selectedLevelIndex;
	protected int numlevels;
	protected int startLevel;
	protected int lastLevel;
	protected boolean subDivide;
	protected int subDivideDepth;
	protected double subDivideAmount;
	protected boolean useLOD;
	protected int lodCount;
	protected int xLowLimit;
	protected int xHighLimit;
	protected int yLowLimit;
	protected int yHighLimit;
	protected double[] outlineColor;
	protected Color highlightColor;
	protected double[] surfaceColor;
	protected Color surfaceSideColor;
	protected double[] levels;

	/**
	 * Marks each of the four corners of a 2x2 face that is flagged nonzero in any node, and counts
	 * each corner once. Returns 0..4, or -1 when an array is null.
	 */
	private int FindTotalMissing(int[][][] nodefnd, int totalNodes, int[][] facemiss)
	{
	    int nummiss=0;
		int xon=0;
		int yon=0;
		
		if (facemiss==null || nodefnd==null)
			return -1;
		
		facemiss[xon][yon]=0;
		facemiss[xon+1][yon]=0;
		facemiss[xon][yon+1]=0;
		facemiss[xon+1][yon+1]=0;
		
		for (int m=0;m<totalNodes;++m)
		{
		    for (int y=0;y<2;++y)
		    {
    		    for (int x=0;x<2;++x)
    		    {
    		        if (facemiss[x][y]==0 && nodefnd[m][x][y]!=0)
    		        {
    		            facemiss[x][y]=1;
    		            ++nummiss;
    		        }
    		    }
		    }
		}
		return(nummiss);
	}
	
	/**
	 * Fills levels with evenly spaced values. Returns false and leaves numlevels unchanged when
	 * the bounds are unusable, when more than 100 levels are asked for, or when the request
	 * exceeds the levels array.
	 */
	public boolean GenerateLevels(int numlevels, double minval, double maxval)
	{
		double minLevel=minval;
		double maxLevel=maxval;

		if (numlevels == 0)
		{
			this.numlevels=0;

			return true;
		}

		//Missing bounds fall back to the response range of the data
		if (Double.isNaN(minLevel) && data != null)
		    minLevel = ((GriddedChartData)data).GetResponseMin(0);

		if (Double.isNaN(maxLevel) && data != null)
			maxLevel = ((GriddedChartData)data).GetResponseMax(0);

		// A single level needs only the upper bound and sits at maxLevel.
		if (numlevels == 1)
		{
			if (levels==null || levels.length < 1 || Double.isNaN(maxLevel))
				return false;
			
			levels[0] = maxLevel;

			this.numlevels = 1;
			startLevel = 0;
			lastLevel = 0;

			return true;
		}
		
		if (levels==null || numlevels > levels.length || numlevels>100 || Double.isNaN(minLevel) || Double.isNaN(maxLevel)
				|| minLevel>=maxLevel)
			return false;
		
		for (int i=0;i<numlevels;++i)
		{
			// The end levels are assigned directly so they equal the bounds without rounding. For
			// example, 5 levels over 0..100 give 0, 25, 50, 75, 100.
			if (i==0)
			{
				levels[i] = minLevel;
			}
			else if (i== numlevels-1)
			{
				levels[i] = maxLevel;
			}
			else
			{
				levels[i] = ((maxLevel - minLevel) * i / (numlevels - 1)) + minLevel;
			}
		}
	    this.numlevels = numlevels;
		startLevel = 0;
		lastLevel = this.numlevels - 1;

		return true;
	}

	public double GetBase(){return base;}

	public double[][] GetBoundingBox()
	{
		double[][] bb=null;
		double[] xval=null;
		double[] yval=null;
		GriddedChartData myData = (GriddedChartData)data;
		if (myData == null || (xval = myData.GetXData())==null || (yval = myData.GetYData())==null || 
			(bb = new double[2][3])==null)
			return null;

		// The box spans the current x and y limit indices, and in z it spans from base to
		// base+maxStack.
		bb[0][0]=xval[xLowLimit];
		bb[0][1]=yval[yLowLimit];
		bb[0][2]=base;

		bb[1][0]=xval[xHighLimit];
		bb[1][1]=yval[yHighLimit];
		bb[1][2]=base+maxStack;

		return bb;
	}
	
	private double[] GetChartData(int dimnum)
	{
        double[] chartData=null;
        if ( data != null && data instanceof GriddedChartData)
        {
            switch( dimnum )
            {
                case 0:
                    chartData = ((GriddedChartData)data).GetXData();
                    break;
                case 1:
                    chartData = ((GriddedChartData)data).GetYData();
                    break;
                default:
                    return null;
            }
        }
        else
        {
            return null;
        }

        return chartData;
	}

	public double GetContourLevel(int level)
	{
		// Only the first numlevels entries are valid; NaN is returned for any other index.
		if (level<0 || level>=levels.length || level>=numlevels)
			return Double.NaN;
		return(levels[level]);
	}

	public int GetContourLevelIndex(double val, boolean exact)
	{
		int level=-1;
		int index;

		if (Double.isNaN(val) || levels==null || numlevels<=0)
			return -1;

		index = binarylookup(val, levels, numlevels);
		// A negative lookup is read as -(insertion point) - 1. So -1 means below the first level,
		// -1-numlevels means above the last, and anything else means between levels -index-2 and
		// -index-1.
		if (index < 0)
		{
			if (exact)
				return -1;
			if (index == -1)
			{
				level = 0;
			}
			else if (index == -1 - numlevels)
			{
				level = numlevels - 1;
			}
			else
			{
				// Picks the nearer neighbour, and a value exactly at the midpoint goes to the
				// upper one. For example, with levels 0 and 10, a value of 5 gives level 1.
				if (val < (levels[(-index-2)]+levels[(-index-1)]) / 2.0f)
					level=-index-2;
				else
					level=-index-1;
			}
		}
		else
		{
			level=index;
		}
		return level;
	}
	
	/**
	 * Get the source of the plot's data.
	 */
    public Object GetDataSourceObject() {return data;}

	public boolean GetDrawSides(){return drawSides;}
	
	public String GetFormattedValue(int var, Object toFormat)
	{
	    Double val=null;
	    GriddedChartData myData= (GriddedChartData)data;
	    BaseDataVariable dataVar=null;
	    
	    if (toFormat==null || !(toFormat instanceof java.lang.Double))
	        return null;
	    
	    // NaN is reported as missing before any variable formatting is tried.
	    if (Double.isNaN(((Double)toFormat).doubleValue()))
	        return ("missing value");
	        
	    if (myData != null)
	    {
	        switch (var)
	        {
	            case 0:
	                dataVar = (BaseDataVariable)myData.GetXVariable();
	                break;
	            case 1:
	                dataVar = (BaseDataVariable)myData.GetYVariable();
	                break;
	            case 2:
	                dataVar = (BaseDataVariable)myData.GetResponseVariable(0);
	                break;
	            default:
	                break;
	        }
	    }

	    if (dataVar!=null)
	        return (dataVar.GetFormattedValue(((Double)toFormat)));                
	    // Falls back to plain text when there is no data or no variable for this index.
	    return (String.valueOf(toFormat));
	}
	
	public Object GetHighLightLocation(boolean worldCoord)
	{
		return null;
	}
	
	public Color GetHighlightColor(){return highlightColor;}

	public String GetHighlightStyle()
	{
		String stylename=null;

		// Codes outside 0..2 give null.
		switch (highlightStyle)
		{
		    case 0:	stylename = "Contour Line";	break;
		    case 1:	stylename = "Contour Line w/Label";	break;
		    case 2:	stylename = "Label";break;
		}

		return (stylename);
    }

	public String GetHighlightValueString(){return highlightString;}
	
	public Object GetHighlightValues(){return new Double(highlightValue);}
	
	public int GetLODCount(){return lodCount;}
	
	public Color[] GetLevelColors()
	{
		double[] rgb = new double[3];
		// The array length follows numlevels, not levels.length.
		Color[] colorObjs=new Color[numlevels];
		
		if (colorObjs==null)
			return null;
		
		for (int i=0;i<numlevels;++i)
		{
			// An entry stays null when no color is found for that level.
			if (GetColor(levels[i], 0.0, 0.0, 0.0, i, 0L, false, rgb))
				colorObjs[i]=new Color((float)rgb[0], (float)rgb[1], (float)rgb[2]);
		}
		return (colorObjs);
	}
	
	public String[] GetLevelLabels()
	{
		String[] labels=new String[numlevels];
		if (labels==null)
			return null;
		for (int i=0;i<numlevels;++i)
		{
			labels[i]=GetFormattedValue(2, new Double(levels[i]));
		}
		return labels;
	}
	
	/**
	 * Returns a copy of only the generated levels, or null when there are none.
	 */
	public double[] GetLevels()
	{
		Object foo=null;
		double[] clones;
		
		if (numlevels==0)
			return null;
		
		if ((clones=new double[numlevels])==null)
			return (null);
		
		for (int i=0;i<numlevels;++i)
			clones[i]=levels[i];
		
		return clones;
	}

	public double GetMaxStack(){return maxStack;}

	public int[] GetNearestLocation(int screenx, int screeny)
	{
		return null;
	}

	public int[] GetNearestLocation(double[] near, double[] far)
	{
		double[] xval, yval;
		int[] location;
		double intersect[];
		double swap;
		int index;

		xval = GetChartData(0);
		yval = GetChartData(1);
		location = new int[3];
		intersect = new double[4];

		if (xval == null || yval == null || location == null || intersect == null)
			return null;

		if (!Visual.FindDrawPlaneIntersection(drawPlane, base, near, far, intersect))
			return null;

		// Swaps the intersection so that entries 0 and 1 hold the coordinates compared with the x
		// and y grid values for the active draw plane.
		switch (drawPlane)
		{
			case 0:
				swap = intersect[0];
				intersect[0] = intersect[2];
				intersect[2] = swap;
				break;
			case 1:
				swap = intersect[1];
				intersect[1] = intersect[2];
				intersect[2] = swap;
				break;
			default:
				break;
		}

		// Each axis snaps to the nearest grid index, clamped to the first or last grid line when
		// outside. The third index is always 0.
		index = binarylookup(intersect[0], xval, -1);
		if (index < 0)
		{
			if (index == -1)
			{
				location[0] = 0;
			}
			else if (index == -1 - xval.length)
			{
				location[0] = xval.length - 1;
			}
			else
			{
				if (intersect[0] < (xval[(-index-2)]+xval[(-index-1)]) / 2.0f)
					location[0]=-index-2;
				else
					location[0]=-index-1;
			}
		}
		else
		{
			location[0]=index;
		}

		index = binarylookup(intersect[1], yval, -1);
		if (index < 0)
		{
			if (index == -1)
			{
				location[1] = 0;
			}
			else if (index == -1 - yval.length)
			{
				location[1] = yval.length - 1;
			}
			else
			{
				if (intersect[1] < (yval[(-index-2)]+yval[(-index-1)]) / 2.0f)
					location[1]=-index-2;
				else
					location[1]=-index-1;
			}
		}
		else
		{
			location[1]=index;
		}

		location[2]=0;

		return location;
	}

	public int GetNumberLevels(){return numlevels;}
	
	public Color GetOutlineColor()
	{
		if (outlineColor==null)
			return null;
		return (new Color((float)outlineColor[0], (float)outlineColor[1], (float)outlineColor[2]));
	}

	public boolean GetOutlinesOn(){return outlinesOn;}
	public boolean GetPickingEnabled(){return pickEnable;}

	private double[][] GetResponsePointers()
	{
		int count=0;
		double[] ptr;
		double[][] pointers;

		if (data==null)
			return null;

		// Counts the response arrays by asking for indices until null is returned.
		for (count=0;(ptr = ((GriddedChartData)data).GetResponseData( count )) !=null; ++count);

		if (count==0 || (pointers=new double[count][])==null)
			return null;

		for (int i=0;i<count;++i)
			pointers[i]=((GriddedChartData)data).GetResponseData( i );

		return pointers;
	}
	
	public int GetSelectLevel(){return selectedLevelIndex;}
	
	public boolean GetStacked(){return stacked;}

	public int GetStyle(){return style;}

	public String GetStyle(int style)
	{
		String stylename=null;

		// Codes outside 0..5 give null.
		switch (style)
		{
		    case 0:	stylename = "Areas";		break;
		    case 1: stylename = "Block";break;
		    case 2: stylename = "Lines";		break;
		    case 3: stylename = "LinesAndAreas"; break;
		    case 4:	stylename = "Smooth";		break;
		    case 5: stylename = "Surface";break;
		}

		return (stylename);
    }
	
	public double GetSubdivideAmount(){return subDivideAmount;}
	public int GetSubdivideDepth(){return subDivideDepth;}
	public double GetSubdividePercent()
	{
		double max, min;
		
		if (data==null || Double.isNaN(subDivideAmount))
	        return Double.NaN;

		min=((GriddedChartData)data).GetResponseMin(0);
		max=((GriddedChartData)data).GetResponseMax(0);

		// A flat or missing range has no percent.
		if (Double.isNaN(min) || Double.isNaN(max) || max==min)
		    return Double.NaN;

		// Expresses the subdivide amount as a percent of the response range. For example, an
		// amount of 10 over a range of 0..200 gives 5.
		return ((subDivideAmount/(max-min))*100.0);
	}
	
	public Color GetSurfaceColor()
	{
		if (surfaceColor==null)
			return null;
		return(new Color((float)surfaceColor[0], (float)surfaceColor[1], (float)surfaceColor[2]));
	}

	public Color GetSurfaceSideColor(){return surfaceSideColor;}
	
	public Double GetValueAtLocation(double x, double y, double z)
	{
		double xval1, xval2, yval1, yval2;
		double z1, z2, z3, z4;
		double sum;
		double[] xval, yval;
		double[][] rtrnVal;
		int xindex, yindex;
		int xstart, xend, ystart, yend;
		int xstride, ystride;
		boolean xexact, yexact;
		boolean z1bad, z2bad, z3bad;
		int dataBad;

		xval = GetChartData(0);
		yval = GetChartData(1);

		if( data == null || xval == null || yval == null )
		    return null;

		xstride = ((GriddedChartData)data).GetXStride();
		ystride = ((GriddedChartData)data).GetYStride();

		//A negative lookup result encodes the insertion point; step back to the cell's lower edge
		xindex = binarylookup(x, xval, -1);
		if (xindex < 0)
		{
			xexact = false;
			// Turns the encoded insertion point into the index of the lower grid line. For
			// example, x between xval[2] and xval[3] encodes as -4, and -(-4+2) gives 2.
			xindex = -(xindex + 2);
		}
		else
		{
			xexact = true;
		}

		if ((xindex<xLowLimit) || (xindex>xHighLimit))
			return null;

		// There is no cell beyond the high limit, so a point on that line is accepted only when it
		// matches exactly; both corners then share one grid line.
		if (xindex == xHighLimit)
		{
			if (!xexact)
				return null;
			xval1 = xval2 = xval[xHighLimit];
			xstart = xend = xindex * xstride;
		}
		else
		{
			xval1 = xval[xindex];
			xval2 = xval[xindex + 1];
			xstart = xindex * xstride;
			xend = xstart + xstride;
		}

		yindex = binarylookup(y, yval, -1);
		if (yindex < 0)
		{
			yexact = false;
			yindex = -(yindex + 2);
		}
		else
		{
			yexact = true;
		}

		if ((yindex<yLowLimit) || (yindex>yHighLimit))
			return null;

		if (yindex == yHighLimit)
		{
			if (!yexact)
				return null;
			yval1 = yval2 = yval[yindex];
			ystart = yend = yindex * ystride;
		}
		else
		{
			yval1 = yval[yindex];
			yval2 = yval[yindex + 1];
			ystart = yindex * ystride;
			yend = ystart + ystride;
		}

		rtrnVal=GetResponsePointers();

		if( rtrnVal == null )
		    return null;

		//Count the cell corners with missing data
		dataBad=0;
		z1 = rtrnVal[0][xstart+ystart+zoffset];
		z1bad = Double.isNaN(z1);
		if (z1bad)
			++dataBad;
		z2 = rtrnVal[0][xend+ystart+zoffset];
		z2bad = Double.isNaN(z2);
		if (z2bad)
			++dataBad;
		z3 = rtrnVal[0][xend+yend+zoffset];
		z3bad = Double.isNaN(z3);
		if (z3bad)
			++dataBad;
		z4 = rtrnVal[0][xstart+yend+zoffset];
		if (Double.isNaN(z4))
			++dataBad;

		switch (dataBad)
		{
		    case 0:
		    	if (xstart==xend && ystart==yend)
			    {
			        sum = z4;
			    }
		    	else if (xstart==xend)
		    	{
		    		//Interpolate along y only
		    		sum = (y - yval1) / (yval2 - yval1) * (z4 - z1) + z1;
		    	}
		    	else if (ystart==yend)
		    	{
		    		//Interpolate along x only
		    		sum = (x - xval1) / (xval2 - xval1) * (z2 - z1) + z1;
		    	}
		    	else
		    	{
		    		double left = (y - yval1) / (yval2 - yval1) * (z4 - z1) + z1;
		    		// Bilinear blend: left is the value up the x1 edge (z1 to z4), the inner term
		    		// is the value up the x2 edge (z2 to z3), and x then blends between the two
		    		// edges.
		    		sum = (x - xval1) / (xval2 - xval1) * ((y - yval1) / (yval2 - yval1) * (z3 - z2) + z2 - left) + left;
		    	}
			    break;
		    case 1:
		    	//One corner is missing: average the other three unless the point lies nearer the missing corner
		    	if (!z1bad && !z3bad)
		    	{
		    		double z2Dist = (xval2 - x) * (xval2 - x) + (y - yval1) * (y - yval1);
		    		double z4Dist = (x - xval1) * (x - xval1) + (yval2 - y) * (yval2 - y);
		    		if (z2bad)
		    		{
		    			if (z2Dist<z4Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z1+z4+z3)/3.0;
		    		}
		    		else
		    		{
		    			if (z4Dist<z2Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z1+z2+z3)/3.0;
		    		}
		    	}
		    	else
		    	{
		    		double z1Dist = (x - xval1) * (x - xval1) + (y - yval1) * (y - yval1);
		    		double z3Dist = (xval2 - x) * (xval2 - x) + (yval2 - y) * (yval2 - y);
		    		if (z1bad)
		    		{
		    			if (z1Dist<z3Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z2+z3+z4)/3.0;
		    		}
		    		else
		    		{
		    			if (z3Dist<z1Dist)
		    				sum=Double.NaN;
		    			else
		    				sum=(z1+z2+z4)/3.0;
		    		}
		    	}
	    		break;
		    // Two or more missing corners give NaN rather than a value built from half a cell.
		    default:
		    	sum=Double.NaN;
		        break;
		}
		
		return new Double(sum);
	}

	public Double GetValueAtLocation(int x, int y)
	{
		return null;
	}

	public Double GetValueAtLocation(double[] near, double[] far)
	{
		double[] foo;
		
		foo=FindLocation(near, far);
		if (foo==null)
			return null;
		
		return GetValueAtLocation(foo[0], foo[1], foo[2]);
	}
	
	public String GetVariableDescription(int var, boolean shortName)
	{
	    GriddedChartData myData = (GriddedChartData)data;
	    BaseDataVariable dataVar=null;
	    
	    if (myData != null)
	    {
	        switch (var)
	        {
	            case 0:
	                dataVar = (BaseDataVariable)myData.GetXVariable();
	                break;
	            case 1:
	                dataVar = (BaseDataVariable)myData.GetYVariable();
	                break;
	            case 2:
	                dataVar = (BaseDataVariable)myData.GetResponseVariable(0);
	                break;
	            default:
	                return null;
	        }
	    }
	    
	    if (dataVar==null)
	        return null;

	    return(shortName?dataVar.GetName():dataVar.GetDescription());
	}
	
	public int GetZOffset(){return zoffset;}

	private static double INTERP(double val, double val1, double res1, double val2, double res2)
	{
		return (res2 - res1) * (val - val1) / (val2 - val1) + res1;
	}
	
	public boolean IsLODOn(){return useLOD;}
	public boolean IsSubdivideOn(){return subDivide;}
}
