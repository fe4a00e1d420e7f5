/*
 * Pairs a numeric value with a unit-type string, starting at 0 with no type. The copy constructor
 * takes both fields from another Unit.
 */
package com.ralnoro.graphics.util.ods;

public class Unit implements ISASUnit
{

	protected double value;
	protected String unitType;

	public Unit()
	{
		value = 0;
		unitType = null;
	}

	public Unit( Unit copyIn )
	{
		this.value = copyIn.value;
		this.unitType = copyIn.unitType;
	}

	@Override
	public String GetUnitType()
	{
		return unitType;
	}

	@Override
	public boolean SetUnitType( String type )
	{
		unitType = type;
		return true;
	}

	@Override
	public double GetValue()
	{
		return value;
	}

	@Override
	public boolean SetValue( double newValue )
	{
		value = newValue;
		return true;
	}

}
