package com.ralnoro.graphics.util.ods;

/**
 * PositionTable is alphabetical, so Explicit falls between East and North. Each constant is the
 * index of its name, so PositionTable[NorthEast] is "NorthEast". Adding a position shifts every
 * later constant. Across and down are shorts; by the Javadoc, values below 1 make their setters
 * return false, and across wins when both are set.
 */
public interface ISASLegend
{

    /**
     * Constant position table options.
     * The array indicates what index number corresponds to a particular <code>String</code> value
     * that represents where the plotIndex is stored.
     */
    public static final String[]  PositionTable  = { "Center", "Default", "East", "Explicit", "North",
                                                        "NorthEast", "NorthWest", "South", "SouthEast",
                                                        "SouthWest", "West"
                                                   };

    /**
     * Constant index number that signifies the plotIndex is in the center.
     */
    public static final int Center      = 0;

    /**
     * Constant index number that signifies the default position.
     */
    public static final int Default     = 1;

    /**
     * Constant index number that signifies the position is in the east side of the chart.
     */
    public static final int East        = 2;

    /**
     * Constant index number that signifies the explicit position.
     */
    public static final int Explicit    = 3;

    /**
     * Constant index number that signifies the position is in the north.
     */
    public static final int North       = 4;

    /**
     * Constant index number that signifies the position is in the North East side of the chart.
     */
    public static final int NorthEast   = 5;

    /**
     * Constant index number that signifies the position is in the North West side of the chart.
     */
    public static final int NorthWest   = 6;

    /**
     * Constant index number that signifies the position is in the south.
     */
    public static final int South       = 7;

    /**
     * Constant index number that signifies the position is in the South East side of the chart.
     */
    public static final int SouthEast   = 8;

    /**
     * Constant index number that signifies the position is in the South West side of the chart.
     */
    public static final int SouthWest   = 9;

    /**
     * Constant index number that signifies the position is in the west.
     */
    public static final int West        = 10;

    /**
     * The background of the fill object that is associated with this Legend Object.
     *
     * @return The fill object associated with this Legend Object.
     */
    abstract public ISASFill GetBackground ();

    /**
     * The return the across property.  The across value specifies
     * the number of columns to use when displaying legend items.
     * You can use values from 1 to the number of legend items.
     * The across value should not normally be used in combination
     * with values for the down property.  If both of these properties
     * are specified, the across value takes precedence, and the down
     * value is ignored.
     *
     * @return across property for legend item.
     */
    abstract public short GetAcross ();

    /**
     * Set the across property.  The across value specifies
     * the number of columns to use when displaying legend items.
     * You can use values from 1 to the number of legend items.
     * The across value should not normally be used in combination
     * with values for the down property.  If both of these properties
     * are specified, the across value takes precedence, and the down
     * value is ignored.
     *
     * @param newAcross the number of columns to use when displaying legend items.
     * @return true. If the across was successfully set.
     *         false. If the newAcross value is less than 1.
     */
    abstract public boolean SetAcross (short newAcross);

    /**
     * The number of rows to use when displaying legend items.
     * Values from 1 to the number of legend items can be used.
     *
     * @return down value of the Legend positioning.
     */
    abstract public short GetDown ();

    /**
     * Set the number of rows to use when displaying legend items.
     * Values from 1 to the number of legend items can be used.
     *
     * @param newDown The value for the down of the Legend positioning.
     * @return true. If the down was successfully set.
     *         false. If the newDown value is less than 1.
     */
    abstract public boolean SetDown (short newDown);

    /**
     * Return a string that represents the legend's placement.
     *
     * The Legend position can have one of the following values:
     *  <ul>
     *  <li>*Center: a position in the centerof the containingchartor otherlegend</li>
     *  <li>*Default: a position that is defined by templates</li>
     *  <li>*East: a position in the east position of the containing chart</li>
     *  <li>*North: a position in the north position of the containing chart</li>
     *  <li>*NorthEast: a position in the northeast corner of the containing chart</li>
     *  <li>*NorthWest: a position in the northwest corner of the containing chart</li>
     *  <li>*Explicit</li>
     *  <li>*South: a position in the south corner of the containing chart</li>
     *  <li>*SouthEast: a position in the southeast corner of the containing chart</li>
     *  <li>*SouthWest: a position in the southwest corner of the containing chart</li>
     *  <li>*West: a position in the west corner of the containing chart</li>
     *  </ul>
     *
     * @return The LegendPosition.
     */
    abstract public String GetPosition ();

    /**
     * Set the legend's placement from its string representation.
     *
     * @param newPosition The new position of this legend.
     * @return True if the position was able to be set.
     */
    abstract public boolean SetPosition (String newPosition);

    /**
     * The Title property of the Legend is a Text object that controls where
     * the title of the legend is located and formats the title of the legend.
     * The Title of a legend is not displayed unless the Visible property is true.
     *
     * @return title of the legend.
     */
    abstract public ISASText GetTitle ();

    /**
     * The Labels property of the Legend is a Text object that controls
     * the text and first letter of the labels associated with the legend.
     *
     * @return The description for this legend.
     */
    abstract public ISASText GetLabels ();

    /**
     * The LegendTitlePosition property can place the title of the Legend
     * object relative to the contents of the legend. Left means that the
     * text of the title will be placed in the left side of the legend and
     * will be surrounded by the outline box. Top will place the title in the
     * upper part of the box. Top places this text directly above the string
     * "Title". If there is more than one line of legend items Top places
     * the text in the center of the box. The Bottom position places the item
     * in the lower portion of the legend. If Bottom is used and there is only
     * one line of legend this string will be placed in the center. Default
     * places this text directly above the legend itself.
     * The LegendTitlePosition can have one of the following values:
     * <br> * Bottom
     * <br> * Default
     * <br> * Left
     * <br> * Top
     *
     * @return titlePosition The name of the title position in the Legend.
     */
    abstract public String GetTitlePosition ();

    /**
     * Sets the positioning of the title
     * relative to the legend.
     *
     * @param newPosition The new setting of the title position.
     * @return True If the setting was made.
     */
    abstract public boolean SetTitlePosition (String newPosition);

    /**
     * GetVisible and IsVisible both report visibility. SetVisible takes a boolean whose parameter
     * is named star.
     */
    abstract public boolean GetVisible ();
    abstract public boolean IsVisible ();
    abstract public boolean SetVisible (boolean star);
    /**
     * The entry index is a short, the same width as the across and down values.
     */
    abstract public ISASText GetLegendEntryLabel (short index);
    abstract public boolean SetOutside (boolean outside);

    /**
     * Set the border color
     *
     * @param newBorderColor the new color of the border
     * @return a boolean indicating the success or failure of this method
     */
    abstract public boolean SetBorderColor (Object newBorderColor);
    /**
     * SetBorderColor takes an Object, but the color is read back as a String. The border shadow
     * color works the same way.
     */
    abstract public String GetBorderColor();
    abstract public boolean SetBorderShadowColor (Object newBorderShadowColor);
    abstract public String GetBorderShadowColor();
    abstract public boolean SetBorder (String position);
}
