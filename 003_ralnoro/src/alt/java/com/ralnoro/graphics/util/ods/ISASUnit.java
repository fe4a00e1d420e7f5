package com.ralnoro.graphics.util.ods;

/**
 * A numeric value paired with a unit type name. unitTypeStrings lists the known names, Centimeters
 * through Relative, in alphabetical order.
 */
public interface ISASUnit
{
	/**
	 * Valid known Unit Types - centimeters, default, inches, percentage, pixels, points, relative
	 */
	final static String[] unitTypeStrings = 
	{
		"Centimeters",
		"Default",
		"Inches",
		"Percentage",
		"Pixels",
		"Points",
		"Relative",
	};

    /**
     * @return Unit type as a string
     */
    public String GetUnitType();

    /**
     * @return Value of the unit object
     */
    public double GetValue();

    /**
     * @param sUnitType Unit type as a string
     * @return true if successful, false if error enoutered
     */
    public boolean SetUnitType(String sUnitType);

    /**
     * @param value a double value
     * @return true if successful, false if error enoutered
     */
    public boolean SetValue(double value);
}
