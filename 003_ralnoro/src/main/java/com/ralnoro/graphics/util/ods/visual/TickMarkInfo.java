package com.ralnoro.graphics.util.ods.visual;

/** This class is used to encapsulate tick mark information for a single 
			tick mark, such as the data location of the tick mark and the tick 
			label.
*/
public class TickMarkInfo {
	/** The location of the tick mark in data coordinates.
	*/
	public double loc;
	/** The text label to be rendered for the tick mark.
	*/
	public String text;
	
	public TickMarkInfo(double location, String label)
	{
		// Both values are stored as given, with no check, so the label may be null.
		loc = location;
		text = label;
	}
}
