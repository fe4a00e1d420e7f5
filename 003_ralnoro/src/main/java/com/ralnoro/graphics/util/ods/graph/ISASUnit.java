package com.ralnoro.graphics.util.ods.graph;

/**
 * Pairs a numeric value with a unit-type string, as used for line thickness.
 */
public interface ISASUnit {
	public String GetUnitType();
	public double GetValue();
	public boolean SetUnitType(String strg);
	public boolean SetValue(double value0);
}
