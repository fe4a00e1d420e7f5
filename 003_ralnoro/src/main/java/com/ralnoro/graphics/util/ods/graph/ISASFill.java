/*
 * Fill attributes whose colors are set as objects and read back either as strings or as
 * java.awt.Color values; Fill implements it.
 */
package com.ralnoro.graphics.util.ods.graph;

import java.awt.Color;

/**	This interface exposes properties for fills in an output file.  The fills include color and pattern.
*/

public interface ISASFill
{
	boolean SetBackColor(Object backgroundColor);
	
	boolean SetFile(String filename);

	boolean SetForeColor(Object foregroundColor);	
	
	boolean SetGradientEndColor(Object endColor);
	
	boolean SetGradientStartColor(Object startColor);
	
	boolean SetPattern(Object patternDescriptor);	
	
	boolean SetType(String fillType);	
	
	boolean SetVisible(boolean isVisible);
	
	/**
	 * In Fill, the string getters return a table name or hex string, and null for an unset color.
	 */
	String GetBackColor();
	
	String GetFile();
	
	String GetForeColor();
	
	String GetGradientEndColor();
	
	String GetGradientStartColor();
	
	Color GetJavaBackColor();
	
	Color GetJavaForeColor();
	
	Color GetJavaGradientEndColor();
	
	Color GetJavaGradientStartColor();
	
	Object GetJavaPattern();
	
	String GetPattern();
	
	String GetType();	
	
	boolean GetVisible();
}
