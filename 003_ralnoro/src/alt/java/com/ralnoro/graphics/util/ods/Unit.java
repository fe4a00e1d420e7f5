/*
 * Mutable holder pairing a double value, which starts at 0, with a unit-type string, which starts
 * null; both setters always return true.
 */
package com.ralnoro.graphics.util.ods;

/**
 * A numeric value together with its unit type.
 */
public class Unit implements ISASUnit {

	protected double value = 0;
	protected String unitType = null;

	public Unit() {
	}

	@Override
	public String GetUnitType() {
		return unitType;
	}

	@Override
	public double GetValue() {
		return value;
	}

	@Override
	public boolean SetUnitType(String unitType) {
		this.unitType = unitType;
		return true;
	}

	@Override
	public boolean SetValue(double value) {
		this.value = value;
		return true;
	}
} // class Unit
