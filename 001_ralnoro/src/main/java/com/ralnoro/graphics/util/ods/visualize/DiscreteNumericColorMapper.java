/*
 * Maps discrete values to colors and fills, numbering the values with a DiscreteNumericMapper and
 * using the inherited fill list as the palette. Every lookup first replaces a value equal to
 * otherString with the key "Other", so all such values share one code, and then takes that code
 * modulo the number of fills. The first constructor leaves the palette to makeColors on the first
 * color or fill lookup. The second takes a ready fill list and marks the colors as made. The
 * variants ending in 2 shade codes past the palette instead of repeating its colors.
 */
package com.ralnoro.graphics.util.ods.visualize;

import com.ralnoro.graphics.util.ods.Fill;

import java.awt.Color;
import java.util.Vector;

/*
 * Discrete Mapper
 * 	This mapper maps values to funnable machine values
 * 
 */

class DiscreteNumericColorMapper extends DiscreteColorMapper
{
	
	protected DiscreteNumericColorMapper() 
	{
		super();
		dMapper = new DiscreteNumericMapper(0,1);		
		colorScheme=7;
		colorsMade=false;
	}
	
	
	/**
	 * nfills is fixed from the Vector's size here: a null Vector throws NullPointerException, and
	 * an empty one makes later modulo lookups throw ArithmeticException.
	 */
	protected DiscreteNumericColorMapper(Vector amappedFills) 
	{
		super();
		dMapper = new DiscreteNumericMapper(0,1);		
		mappedFills=amappedFills;
		nfills=mappedFills.size();
		colorScheme=-1;   // Don't even try !
		colorsMade=true;
	}
	
	protected void addValue(String value)
	{
		// Registering under "Other" makes all such values count as one interval and one label.
		if ( (otherString!=null) && (value.equals(new String(otherString))))
		 dMapper.addValue("Other");
		else
		 dMapper.addValue(value);
	}
	
	protected double getMappedValue(String value)
	{
		if ( (otherString!=null) && (value.equals(new String(otherString))))
		  return dMapper.getMappedValue("Other");
		else
		 return dMapper.getMappedValue(value);
	}

	/**
	 * Colors wrap: with 6 fills, codes 2 and 8 both use fill 2.
	 */
	protected Color getMappedRGBColor(String value)
	{
		if (!colorsMade)   makeColors();

		int key;
		if ( (otherString!=null) &&(value.equals(new String(otherString))))
		    key = (int)dMapper.getMappedValue("Other") % this.nfills;
		else
		    key = (int)dMapper.getMappedValue(value) % this.nfills;
		
		Fill f = (Fill)mappedFills.elementAt(key);
		
		return(f.GetJavaColor());
	}
	
	protected Color getMappedRGBColor2(String value)
	{
		if (!colorsMade)   makeColors();

		// The otherString substitution is made as in getMappedRGBColor.
		int iDat = (int) getMappedValue(value) ;
		int key = iDat % this.nfills;
		// Codes below nfills use the stored fill's color unchanged.
		if (iDat<this.nfills)
			{
			    Fill f = (Fill)mappedFills.elementAt(key);
			    return(f.GetJavaColor());
			}
		// Once we get here, we've run out of colors
		Fill f = (Fill)mappedFills.elementAt(key);
		
		Color rgb = f.GetJavaColor();
		float[] hls = RGBtoHLS(rgb, null );

		// Example: with 6 fills, code 14 gives key 2 and cycle 2, scaling the second HLS component
		// of fill 2's color by 0.85^2 = 0.7225; code 40 gives cycle 6 and scales the third
		// component by 0.85^(6-4) instead.
		int cycle = iDat/this.nfills ;
		if (cycle<5)
		{
		    double cycleFactor = Math.pow(.85,cycle) ;
		    hls[1] = (float)(hls[1] * cycleFactor) ;
		}
		else if (cycle<10)
		{
		    double cycleFactor = Math.pow(.85,(double)cycle-4.0) ;
		    hls[2] = (float)(hls[2] *cycleFactor) ;
		}
		else if (cycle<15)
		{
		    double cycleFactor = Math.pow(.85,(double)cycle-9.0) ;
		    hls[1] = (float)(hls[1] *cycleFactor) ;
		    hls[2] = (float)(hls[2] *cycleFactor) ;
		}
		// From cycle 15 on no branch applies, so the base color returns after the HLS round trip.
		return HLStoRGB(hls[0],hls[1],hls[2]);
	}
	
	
	protected Fill getMappedFill(String value)
	{
		if (!colorsMade)   makeColors();
		int key ;
		if ( (otherString!=null) &&(value.equals(new String(otherString))))
			key = (int)dMapper.getMappedValue("Other") % this.nfills;
		else
			key = (int)dMapper.getMappedValue(value) % this.nfills;
		return (Fill)mappedFills.elementAt(key);
	}

	/**
	 * Past the first cycle this returns a new Fill on each call, with only its color set from the
	 * same shading rule as getMappedRGBColor2, rather than one of the stored fills.
	 */
	protected Fill getMappedFill2(String value)
	{
		if (!colorsMade)   makeColors();

 		// The otherString substitution is made here too.
 		int iDat = (int) getMappedValue(value);
		int key = iDat % this.nfills;
		if (iDat<this.nfills)
		    return (Fill)mappedFills.elementAt(key);

		
		Fill f = (Fill)mappedFills.elementAt(key);
		
		Color rgb = f.GetJavaColor();
		float[] hls = RGBtoHLS(rgb, null );

		int cycle = iDat/this.nfills ;
		if (cycle<5)
		{
		    double cycleFactor = Math.pow(.85,cycle) ;
		    hls[1] = (float)(hls[1] * cycleFactor) ;
		}
		else if (cycle<10)
		{
		    double cycleFactor = Math.pow(.85,(double)cycle-4.0) ;
		    hls[2] = (float)(hls[2] *cycleFactor) ;
		}
		else if (cycle<15)
		{
		    double cycleFactor = Math.pow(.85,(double)cycle-9.0) ;
		    hls[1] = (float)(hls[1] *cycleFactor) ;
		    hls[2] = (float)(hls[2] *cycleFactor) ;
		}
		Fill newFill = new Fill();
		newFill.SetColor(HLStoRGB(hls[0],hls[1],hls[2]));
		return newFill;
	}

	
	protected String[] getValueLabels()
	{
		return dMapper.getValueLabels();
	}
	
	/**
	 * Counts distinct codes in dMapper, so every value matching otherString counts once, as
	 * "Other".
	 */
	protected int getIntervalCount() 
	{
		return dMapper.getIntervalCount();
	}
}
