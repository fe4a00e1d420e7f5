package com.ralnoro.graphics.applets.statgraph.sgchart.range;

/********************************************************************
 * Represents a single point of discrete data.
 *
 * @see DataPoint
 * @see DataRange
 ********************************************************************/
public class DiscretePoint extends DataPoint{
	/**
	 * Null until set. DiscreteRange matches this value against its own values with equals.
	 */
	private Object value;

	// ---------------------------------------------------
	// Object overrides section
	// ---------------------------------------------------
	public String toString(){
		// This throws NullPointerException when no value has been set.
		return value.toString();
	}

	// ---------------------------------------------------
	// Getter/Setter section
	// ---------------------------------------------------
	public Object getValue(){return value;}
	public void setValue(Object aValue){value = aValue;}

}
