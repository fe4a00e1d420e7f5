/*
 * Stores per-series colors and marker symbols in growable Vectors indexed by series number; the
 * other appearance attributes are not stored, and their setters return false. SetColor resolves
 * strings through ColorSpec and writes through SetEntryAtIndex, which pads gaps with black. It
 * then keeps markerList at least as long as colorList by placing a Box marker at the last color
 * index. Getters return null for out-of-range indexes.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.awt.Color;
import java.util.Vector;

/**	Implements <code>{@link com.ralnoro.graphics.util.ods.graph.ISASDataAppearancePool}</code> interface.
*/
public class DataAppearancePool implements ISASDataAppearancePool
{
	protected Vector colorList = new Vector();
	protected Vector markerList = new Vector();
	protected Vector markerSizeList = new Vector();

	public Object GetColor(int colorNum)
	{
		if(colorList == null)
			return null;
		
		if(colorNum<0 || colorNum>=colorList.size())
			return null;
		
		return colorList.elementAt(colorNum);
	}

	/**
	 * Copies the colors into a new array, showing null slots as black; an empty list gives null.
	 */
	public Color[] GetColors()
	{
		Color colorArray[] = null;
		int i;
		
		if(colorList == null || colorList.size()<1)
			return null;
		
		colorArray = new Color[colorList.size()];
		if(colorArray  == null)
			return null;
		
		for(i=0; i<colorList.size(); i++)
		{
			colorArray[i] = (Color)colorList.elementAt(i);
			if(colorArray[i] == null)
				colorArray[i] = Color.black;
		}
		
		return colorArray;
	}


	public int GetDataMissing()
	{
		return -1;
	}

	public Object GetDataValue(int rowNum)
	{
		return null;
	}

	public String GetFillType(int seriesNum)
	{
		return null;
	}

	public String GetLineStyle(int seriesNum)
	{
		return null;
	}

	/**
	 * Returns a new default Unit on each call; nothing is kept per series.
	 */
	public ISASUnit GetLineThickness(int seriesNum)
	{
		return new Unit();
	}

	public ISASUnit GetMarkerSize(int markerNum)
	{
		return new Unit();
	}

	public Object GetMarkerSymbol(int markerNum)
	{
		if(markerList == null)
			return null;
			
		if(markerNum < 0 || markerNum >= markerList.size())
			return null;
			
		return markerList.elementAt(markerNum);
	}

	public Object GetPattern(int seriesNum)
	{
		return null;
	}

	public Object GetTexture(int seriesNum)
	{
		return null;
	}

	public boolean SetColor(int seriesNum, Object value)
	{
		Color color = null;
		
		if(colorList == null || value == null)
			return false;
		
		// Strings that ColorSpec cannot resolve give null, because the default passed is null, so
		// the call fails.
		if(value instanceof Color)
			color = (Color)value;
		else if(value instanceof String)
			color = ColorSpec.GetColorFromStrg((String)value, null);
		else
			return false;
		
		if(color == null)
			return false;
		
		// Example: with one color and one marker, setting series 3 fills colors 1 and 2 with
		// black, then places Box at marker 3 and leaves markers 1 and 2 null.
		boolean rslt = SetEntryAtIndex(colorList, seriesNum, color, Color.black);
		
		//Keep a marker symbol for every color entry
		if(markerList.size() < colorList.size())
			SetMarkerSymbol(colorList.size()-1, "Box");
		
		return rslt;
	}

	public boolean SetDataMissing(int optVal)
	{
		return false;
	}

	public boolean SetDataValue(int rowNum, Object rowVal)
	{
		return false;
	}

	/**
	 * Writes value at index and grows the list as needed, filling new slots before it with
	 * extraFill; size 1 and index 3 adds fill at 1 and 2 and value at 3. A negative index fails.
	 */
	protected boolean SetEntryAtIndex(Vector list, int index, Object value, Object extraFill)
	{
		int i;

		if(list == null || index<0)
			return false;
			
		i = list.size();
			
		if(i >= index+1)
		{
				list.setElementAt(value, index);
				return true;
		}
		else if (i == index)
		{
				list.addElement(value);
				return true;
		}
		else
		{
			for (; i<=index; i++)
			{
				if (i==index)
					list.addElement(value);
				else
					list.addElement(extraFill);
			}
			
			return true;
		}				
	}

	public boolean SetFillType(int seriesNum, String fillType)
	{
		return false;
	}

	public boolean SetLineStyle(int seriesNum, String lineStyle)
	{
		return false;
	}

	public boolean SetLineThickness(int seriesNum, ISASUnit lineThickness)
	{
		return false;
	}

	public boolean SetMarkerSize(int markerNum, ISASUnit markerSize)
	{
		return false;
	}

	/**
	 * Null symbols are refused; gaps before the index are padded with null.
	 */
	public boolean SetMarkerSymbol(int markerNum, Object markerSymbol)
	{
		if(markerList == null || markerSymbol == null)
			return false;
			
		return SetEntryAtIndex(markerList, markerNum, markerSymbol, null);		
	}

	public boolean SetPattern(int seriesNum, Object patternDescriptor)
	{
		return false;
	}

	public boolean SetTexture(int seriesNum, Object textureDescriptor)
	{
		return false;
	}

}
