package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.BandStyleInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;

/**
 * Basic implementation of a LegendEntryInterface.
 * The value is of type Object.
 */
public class LegendEntry 
	implements LegendEntryInterface
{
	protected Object value;
	
	/**
	 * Marker Style information used by legend entry.
	 */
	public MarkerStyleInterface ms;
	/**
	 * Line Style information used by legend entry.
	 */
	public LineStyleInterface ls;
	/**
	 * Band Style information used by legend entry.
	 */
	public BandStyleInterface bs;

	/**
	 * Constructor for a legend entry.
	 *
	 * @param valueIn Object that contains the value of the legend entry.
	 * @param msIn MarkerStyle object that contains the attributes of a marker. 
	 * @param lsIn LineStyle object that contains the stroke attributes of a line.
	 * @param bsIn  Band Style object.
	 */
	public LegendEntry(Object valueIn, MarkerStyleInterface msIn, LineStyleInterface lsIn, BandStyleInterface bsIn) 
	{
		value	= valueIn;
		ms		= msIn;
		ls		= lsIn;
		bs		= bsIn;
	}
	
	/**
	 * Constructor for a legend entry without a band style.
	 *
	 * @param valueIn Object that contains the value of the legend entry.
	 * @param msIn MarkerStyle object that contains the attributes of a marker. 
	 * @param lsIn LineStyle object that contains the stroke attributes of a line.
	 */
	public LegendEntry(Object valueIn, MarkerStyleInterface msIn, LineStyleInterface lsIn) 
	{
		this(valueIn, msIn, lsIn, null);
	}
	
	/**
	 * Default constructor.
	 */
	public LegendEntry() 
	{
		// All-null entries are equal to each other, so LegendBuilder keeps only one of them per
		// legend.
		this(null, null, null, null);
	}
	
	/**
	 * Return the LineStyleInterface
	 * @return LineStyle LineStyleInterface
	 */
	public LineStyleInterface getSymbolLineStyle() 
	{
		return ls;
	}

	/**
	 * Return the MarkerStyleInterface
	 * @return MarkerStyle MarkerStyleInterface
	 */
	public MarkerStyleInterface getSymbolMarkerStyle() 
	{
		return ms;
	}

	/**
	 * Return the BandStyleInterface
	 * @return BandStyle interface BandStyleInterface
	 */
	public BandStyleInterface getSymbolBandStyle() 
	{
		return bs;
	} 

	/**
	 * Return the value for this legend entry.
	 * @return legendEntryValue (Object)
	 */
	public Object getValue() 
	{
		return value;
	}
	
	/**
	 * Set the symbol for this entry.
	 * @param marker (MarkerStyleInterface) - represents the marker to use for this entry
	 * @param line (LineStyleInterface) - represents the line style to use for this entry
	 * 
	 * @return (boolean) true if set successfully, false otherwise
	 */
	public boolean setSymbol(MarkerStyleInterface marker, LineStyleInterface line)
	{
		// The band style is left as it was, and the result is always true.
		ms = marker;
		ls = line;
		return true;
	}
	
	/**
	 * Set the symbol for this entry.
	 * @param in (BandStyleInterface) - represents the band style to use for this entry
	 * 
	 * @return (boolean) true if set successfully, false otherwise
	 */
	public boolean setSymbol(BandStyleInterface in)
	{
		bs = in;
		return true;
	}
	
	/**
	 * Sets the value of this legend entry.
	 * @param value (Object) - the new value to use for this legend entry
	 * @return boolean - true if set successfully, false otherwise
	 */
	public boolean setValue(Object value) {
		// The entry keeps no record of its old value; re-add it to any hashed collection after
		// calling this.
		this.value = value;
		return true;
	}
	
	/**
	 * The hash code combines the styles and the value.
	 */
	public int hashCode() {
		// The fields are public and mutable, so changing a style or value while the entry is a key
		// in a hash map makes it unreachable under its new hash.
		final int PRIME = 31;
		int result = 1;
		// All four fields take part, matching equals. With every field null, the result is 31^4 =
		// 923521.
		result = PRIME * result + ((bs == null) ? 0 : bs.hashCode());
		result = PRIME * result + ((ls == null) ? 0 : ls.hashCode());
		result = PRIME * result + ((ms == null) ? 0 : ms.hashCode());
		result = PRIME * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	public boolean equals(Object obj) 
	{
		// This check also returns false for null. Subclass instances compare equal whenever these
		// four fields match.
		if(!(obj instanceof LegendEntry))
			return false;
		if (this == obj)
			return true;
		LegendEntry other = (LegendEntry) obj;
		if (bs == null) {
			if (other.bs != null)
				return false;
		} else if (!bs.equals(other.bs))
			return false;
		if (ls == null) {
			if (other.ls != null)
				return false;
		} else if (!ls.equals(other.ls))
			return false;
		if (ms == null) {
			if (other.ms != null)
				return false;
		} else if (!ms.equals(other.ms))
			return false;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
}
