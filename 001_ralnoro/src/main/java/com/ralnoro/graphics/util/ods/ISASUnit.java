/*
 * Declares a measurement as a double value paired with a unit type named by a String.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASUnit
{
    //CM, DEFAULT, INCH, PCT, PIXEL, PT, REL
    String[]  unitTypeStrings  = { "Centimeters", "Default", "Inches", "Percentage", "Pixels", "Points", "Relative" };

    /**
     * unitTypeStrings above lists seven unit names in alphabetical order, as an implicitly public
     * static final field.
     */
    abstract public String GetUnitType();
    abstract public boolean SetUnitType(String newType);
    abstract public double GetValue();
    abstract public boolean SetValue(double newValue);
}
