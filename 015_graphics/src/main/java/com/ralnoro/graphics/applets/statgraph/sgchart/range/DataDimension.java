package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/********************************************************************
 * Defines constants for the various dimensions of an object such as
 * x-bloc minimum and maximum.
 ********************************************************************/
public class DataDimension{
	/**
	 * Each dimension has its own code, running 1 to 20 with no gaps. A new dimension needs an
	 * unused value, because callers compare these codes by value alone.
	 */
	final static public byte X      = 1;
	final static public byte Y      = 2;
	final static public byte Z      = 3;
	final static public byte COLOR  = 4;
	final static public byte SIZE   = 5;
	final static public byte SHAPE	= 6;
	final static public byte XUERROR= 7;
	final static public byte XLERROR= 8;
	final static public byte YUERROR= 9;
	final static public byte YLERROR= 10;
	final static public byte XULIMIT= 11;
	final static public byte XLLIMIT= 12;
	final static public byte YULIMIT= 13;
	final static public byte YLLIMIT= 14;
	final static public byte LINE   = 15;  //added to support line structure
	final static public byte SHAPECOLOR = 16; // added to support Grouping that includes style information
	final static public byte LINECOLOR = 17;
	final static public byte SLICE = 18;
	final static public byte XORIGIN = 19;
	final static public byte YORIGIN = 20;
} // class DataDimension
