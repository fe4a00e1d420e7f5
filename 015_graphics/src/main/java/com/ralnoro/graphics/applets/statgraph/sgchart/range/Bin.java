package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/********************************************************************
 * Represents a bin of data.  Since bins generally have start and end
 * points, and are alphabetized by their labels, they are self-contained
 * and an entire vector of bins will represent an entire discrete range.
 *
 * @see DataPoint
 * @see DataRange
 ********************************************************************/
public class Bin{
	
	/**
	* Minimum boundary of Bin
	*/
	private double start;

	/**
	* Maximum boundary of Bin
	*/
	private double end;

	/**
	* What is rendered for the Bin
	*/
	private String label;
	
	
	// ---------------------------------------------------
	// Getter/Setter section
	// ---------------------------------------------------
	
	/**
	*
	* Gets min boundary of Bin
	*/
	public double getStart(){return start;}

	/**
	*
	* Sets min boundary of Bin
	*/
	public void setStart(double aStart){start = aStart;}
	
	/**
	*
	* Gets max boundary of Bin
	*/
	public double getEnd(){return end;}
	
	/**
	* 
	* Sets max boundary of Bin
	*/
	public void setEnd(double aEnd){end = aEnd;}
	
	/**
	*
	* Gets label of Bin
	*/
	public String getLabel(){return label;}

	/**
	*
	* Sets label of Bin
	*/
	public void setLabel(String aLabel){label = aLabel;}
	}
