/*
 * Extends the discrete color mapping with per-value marker shapes, marker sizes, join codes and
 * join colors. Each table is an optional array kept with its length; the constructors and setters
 * update both together, and a null array gives length zero. Every lookup asks the inherited
 * dMapper for the value's numeric code, truncates it to int and takes it modulo the table length,
 * so codes wrap around the table. A null table makes the lookup return a fixed fallback instead.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.util.Vector;

/*
 * Discrete Mapper
 * 	This mapper maps values to funnable machine values
 * 
 */

class DiscreteColorMarkerMapper extends DiscreteColorMapper
{

	// Marker Shapes

	private int[]    mappedShapes = null;
	/**
	 * Mirrors mappedShapes.length, or 0 when it is null; lookups divide by it, so it must change
	 * whenever the array is replaced, as every constructor and setter here does.
	 */
	private int      nshapes      =  0;
	
	private int[]	 mappedJoins = null;
	private int      njoins      =  0;
	
	private Color[]  mappedJoinColors = null;
	private int      nJoinColors      =  0;
	
	private double[]  mappedMarkerSizes = null;
	private int      nMarkerSizes      =  0;
	
	/**
	 * Leaves every table null, so each lookup returns its fallback; colors come from the
	 * superclass's no-argument constructor.
	 */
	protected DiscreteColorMarkerMapper() 
	{

	}
	
	protected DiscreteColorMarkerMapper(Vector aMappedColors) 
	{
		super(aMappedColors);
	}
	
	protected DiscreteColorMarkerMapper(Vector aMappedColors,Color[] aMappedJoinColors) 
	{
		super(aMappedColors);
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null)
		{
			nJoinColors = mappedJoinColors.length;
		}
		else
		{
			nJoinColors = 0;
		}
	}
	
	/**
	 * Like the other constructors without a Vector, this relies on the implicit super() for the
	 * color setup.
	 */
	protected DiscreteColorMarkerMapper(int[] aMappedShapes, int[] aMappedJoins) 
	{
		mappedShapes = aMappedShapes;
		if (mappedShapes != null)
		{
			nshapes = mappedShapes.length;
		}
		else
		{
			nshapes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null)
		{
			njoins = mappedJoins.length;
		}
		else
		{
			njoins = 0;
		}
	}
	
	protected DiscreteColorMarkerMapper(int[] aMappedShapes, int[] aMappedJoins, Color[] aMappedJoinColors) 
	{
		mappedShapes = aMappedShapes;
		if (mappedShapes != null)
		{
			nshapes = mappedShapes.length;
		}
		else
		{
			nshapes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null)
		{
			njoins = mappedJoins.length;
		}
		else
		{
			njoins = 0;
		}
		
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null)
		{
			nJoinColors = mappedJoinColors.length;
		}
		else
		{
			nJoinColors = 0;
		}
	}
	
	protected DiscreteColorMarkerMapper(int[] aMappedShapes, double[] aMappedMarkerSizes, int[] aMappedJoins, Color[] aMappedJoinColors) 
	{
		mappedShapes = aMappedShapes;
		if (mappedShapes != null)
		{
			nshapes = mappedShapes.length;
		}
		else
		{
			nshapes = 0;
		}
		
		mappedMarkerSizes = aMappedMarkerSizes;
		if (mappedMarkerSizes != null)
		{
			nMarkerSizes = mappedMarkerSizes.length;
		}
		else
		{
			nMarkerSizes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null)
		{
			njoins = mappedJoins.length;
		}
		else
		{
			njoins = 0;
		}
		
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null)
		{
			nJoinColors = mappedJoinColors.length;
		}
		else
		{
			nJoinColors = 0;
		}
	}

	protected DiscreteColorMarkerMapper(Vector aMappedColors, int[] aMappedShapes, int[] aMappedJoins) 
	{
		super(aMappedColors);
		
		mappedShapes = aMappedShapes;
		if (mappedShapes != null)
		{
			nshapes = mappedShapes.length;
		}
		else
		{
			nshapes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null)
		{
			njoins = mappedJoins.length;
		}
		else
		{
			njoins = 0;
		}
	}
	
	protected DiscreteColorMarkerMapper(Vector aMappedColors, int[] aMappedShapes, int[] aMappedJoins, Color[] aMappedJoinColors) 
	{
		super(aMappedColors);
		
		mappedShapes = aMappedShapes;
		if (mappedShapes != null)
		{
			nshapes = mappedShapes.length;
		}
		else
		{
			nshapes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null)
		{
			njoins = mappedJoins.length;
		}
		else
		{
			njoins = 0;
		}
		
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null)
		{
			nJoinColors = mappedJoinColors.length;
		}
		else
		{
			nJoinColors = 0;
		}
	}
	
	protected DiscreteColorMarkerMapper(Vector aMappedColors, int[] aMappedShapes, double[] aMappedMarkerSizes, int[] aMappedJoins, Color[] aMappedJoinColors) 
	{
		super(aMappedColors);
		
		mappedShapes = aMappedShapes;
		if (mappedShapes != null)
		{
			nshapes = mappedShapes.length;
		}
		else
		{
			nshapes = 0;
		}
		
		mappedMarkerSizes = aMappedMarkerSizes;
		if (mappedMarkerSizes != null)
		{
			nMarkerSizes = mappedMarkerSizes.length;
		}
		else
		{
			nMarkerSizes = 0;
		}
		
		mappedJoins = aMappedJoins;
		if (mappedJoins != null)
		{
			njoins = mappedJoins.length;
		}
		else
		{
			njoins = 0;
		}
		
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null)
		{
			nJoinColors = mappedJoinColors.length;
		}
		else
		{
			nJoinColors = 0;
		}
	}


	protected final void setMappedShapes(int[] aMappedShapes)
	{
		mappedShapes = aMappedShapes;
		if (mappedShapes != null)
		{
			nshapes = mappedShapes.length;
		}
		else
		{
			nshapes = 0;
		}
	}
	
	protected final void setMappedJoins(int[] aMappedJoins)
	{
		mappedJoins = aMappedJoins;
		if (mappedJoins != null)
		{
			njoins = mappedJoins.length;
		}
		else
		{
			njoins = 0;
		}
	}
	
	protected final void setMappedJoinColors(Color[] aMappedJoinColors)
	{
		mappedJoinColors = aMappedJoinColors;
		if (mappedJoinColors != null)
		{
			nJoinColors = mappedJoinColors.length;
		}
		else
		{
			nJoinColors = 0;
		}
	}
	   
    private final void setMappedMarkerSizes(double[] aMappedMarkerSizes)
    {
           mappedMarkerSizes = aMappedMarkerSizes;
           if (mappedMarkerSizes != null)
           {
                  nMarkerSizes = mappedMarkerSizes.length;
           }
           else
           {
                  nMarkerSizes = 0;
           }
    }	

	/**
	 * Example: mappedShapes {3, 7, 9} and a code of 4 give key 4 % 3 = 1, returning 7. An empty
	 * array makes nshapes 0, and the modulo then throws ArithmeticException. With no table the
	 * code itself wraps into 0 to 13 for non-negative codes.
	 */
	protected int getMappedShape(String value)
	{
		if (mappedShapes == null)
		{		  
			return(int)dMapper.getMappedValue(value) % 14;
		}
		else
		{
			int key = (int)dMapper.getMappedValue(value) % this.nshapes;
			return mappedShapes[key];
		}
	}
	
	/**
	 * Without a join table every value gets join 0.
	 */
	protected int getMappedJoin(String value)
	{
		if (mappedJoins == null)
		{		  
			return 0;
		}
		else
		{
			int key = (int)dMapper.getMappedValue(value) % this.njoins;
			return mappedJoins[key];
		}
	}
	
	/**
	 * Returns null when no join colors are set, so callers must handle a missing color.
	 */
	protected Color getMappedJoinColor(String value)
	{
		if (mappedJoinColors == null)
		{		  
			return null;
		}
		else
		{
			int key = (int)dMapper.getMappedValue(value) % this.nJoinColors;
			return mappedJoinColors[key];
		}
	}
	
	/**
	 * Unlike getMappedJoinColor, codes past the end of the table reuse its colors in shaded form,
	 * so each wrap-around stays distinguishable.
	 */
	protected Color getMappedJoinColor2(String value)
	{
		if (mappedJoinColors == null)
		{		  
			return null;
		}
		else
		{
			int iDat = (int) dMapper.getMappedValue(value) ;
			int key = iDat % this.nJoinColors;
			// Codes in the first pass through the table return the stored color unchanged.
			if (iDat<this.nJoinColors)
			    return mappedJoinColors[key];

			Color rgb = mappedJoinColors[key] ;
			float[] hls = RGBtoHLS(rgb, null );

			// Example: with 4 join colors, code 9 gives key 1 and cycle 2, so the second HLS
			// component of color 1 is scaled by 0.8^2 = 0.64; code 25 gives cycle 6 and scales the
			// third component by 0.8^(6-4) = 0.64 instead.
			int cycle = iDat/this.nJoinColors ;
			if (cycle<5)
			{
			    double cycleFactor = Math.pow(.80,cycle) ;
			    hls[1] = (float)(hls[1] * cycleFactor) ;
			}
			else if (cycle<10)
			{
			    double cycleFactor = Math.pow(.80,(double)cycle-4.0) ;
			    hls[2] = (float)(hls[2] *cycleFactor) ;
			}
			else if (cycle<15)
			{
			    double cycleFactor = Math.pow(.80,(double)cycle-9.0) ;
			    hls[1] = (float)(hls[1] *cycleFactor) ;
			    hls[2] = (float)(hls[2] *cycleFactor) ;
			}
			// At cycle 15 or more no branch applies, so the base color comes back after the HLS
			// round trip.
			return HLStoRGB(hls[0],hls[1],hls[2]);
		}
	}
	
	/**
	 * Returns -1 when no marker sizes are set, so callers can tell there is no mapped size.
	 */
	protected double getMappedMarkerSize(String value)
	{
		if (mappedMarkerSizes == null)
		{  
				return -1;
		}
		else
		{
			int key = (int)dMapper.getMappedValue(value) % this.nMarkerSizes;
			return mappedMarkerSizes[key];
		}
	}
	
	
	/**
	 * These getters return the stored arrays themselves, not copies; changing their elements
	 * changes later lookups.
	 */
	protected int[]     getMappedShapes() 
	{
		return mappedShapes ;
	}
	
	protected int[]     getMappedJoins() 
	{
		return mappedJoins ;
	}
	
	protected Color[]     getMappedJoinColors() 
	{
		return mappedJoinColors ;
	}
	
	protected double[] getMappedMarkerSizes()
	{
		return mappedMarkerSizes;
	}
	
        /**
         * Casts dMapper to DiscreteMapper, so a dMapper of another type throws ClassCastException
         * here.
         */
        protected String getMappedValueString(int mappedValue) {
            return (((DiscreteMapper) dMapper).getMappedValueString(mappedValue));
        }
}
