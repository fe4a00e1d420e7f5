package com.ralnoro.graphics.util.ods;

/**
 * Text element of the ODS object model. Both angles are in degrees, with clockwise positive and a
 * range of -359 through 359, and Double.NaN means unset. The character angle can be set, but this
 * interface has no getter for it. Color strings are SVG names or HTML specifications, and SetValue
 * treats Unix line separators as line breaks.
 */
public interface ISASText {
    /**
     * @return The rotation of the baseline. The return value specifies the angle in degrees; positive angles
     * indicate clockwise rotation with respect to an horizontal line; the range of values is from -359 to 359;
     * for horizontal text, the baseline angle is 0; for vertical text, the baseline angle is 90;
     * a value of Double.NaN means that the angle has not been set.
     */
    public double GetBaselineAngle();

    /**
     * @return ODS ISASFont object
     */
    public ISASFont GetFont();

    /**
     * @return The foreground color of the Text, or null if it has not been set; use either SVG or HTML color specifications.
     */
    public String GetForeColor();

    /**
     * @return The text of the Text.
     */
    public String GetValue();

    /**
     * @return Is Visible
     */
    public boolean GetVisible();

    /**
     * @param dDegrees The rotation of the baseline. The return value specifies the angle in degrees; positive angles
     * indicate clockwise rotation with respect to an horizontal line; the range of values is from -359 to 359;
     * for horizontal text, the baseline angle is 0; for vertical text, the baseline angle is 90;
     * a value of Double.NaN means that the angle has not been set.
     * @return true if successful, false if error enoutered
     */
    public boolean SetBaselineAngle(double dDegrees);

    /**
     * @param dDegrees the rotation of each character about its origin. The value of this property specifies the angle in degrees,
     * positive angles represent clockwise rotation, with values in range -359 through 359;
     * a value of Double.NaN means that the angle has not been set.
     * @return true if successful, false if error enoutered
     */
    public boolean SetCharacterAngle(double dDegrees);

    /**
     * Set the foreground color
     * @param sColor The color as either an SVG color name or an HTML color specification.
     * @return true if successful, false if error enoutered
     */
    public boolean SetForeColor(String sColor);

    /**
     * @param justifyOption is a string representing the justify type
     * @return true if successful, false if error enoutered
     * Ex: SetJustify("center") | SetJustify("Right")| SetJustify("Left")
     * String should not contain more than 1 of the 3 options
     */
    public boolean SetJustify(String justifyOption);

    /**
     * Set the text to display
     * @param s Text to be displayed, delimited with Unix style line separators.
     * @return true if successful, false if error enoutered
     */
    public boolean SetValue(String s);

    /**
     * Set the visibility of Text
     * @param b Should the Text be visible
     * @return true if successful, false if error enoutered
     */
    public boolean SetVisible(boolean b);
}
