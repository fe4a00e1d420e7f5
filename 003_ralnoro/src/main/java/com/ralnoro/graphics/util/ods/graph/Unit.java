/*
 * Holds a numeric value and a unit-type string, which start as 0 and null; each setter stores its
 * argument and returns true.
 */
package com.ralnoro.graphics.util.ods.graph;

public class Unit implements ISASUnit
{
  protected double value = 0.;
  protected String unitType = null;
	public Unit()
	{
	}
	public String GetUnitType()
	{
		return unitType;
	}
	public boolean SetUnitType( String type)
	{
		unitType = type;
		return true;
	}
	public double GetValue()
	{
		return value;
	}
	public boolean SetValue( double newValue)
	{
		value = newValue;
		return true;
	}
}
