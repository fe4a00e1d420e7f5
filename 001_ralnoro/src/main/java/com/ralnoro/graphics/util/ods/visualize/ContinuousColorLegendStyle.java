package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.io.Serializable;

/**
 *	ContinuousColorLegendStyle define the visual properties of ColorLegend objects and
 *	provides the attributes to changing the look of existing ColorLegend objects from the 
 *	default.
 * 
 * 	@see com.ralnoro.graphics.util.ods.visualize.ContinuousColorLegend
 */
public class ContinuousColorLegendStyle extends ColorLegendStyle
	implements Serializable
{
	/**
	 * Changing this makes previously serialized styles fail to deserialize.
	 */
	static final long serialVersionUID = -2435764572409830750L;

	protected Color startColor, endColor;

	/**
	 *	Constructs new default instance.
	 */
    public ContinuousColorLegendStyle()
    {
        super();
        // A new style starts with the shared default ramp colours from Visualization.
        startColor = Visualization.DEFAULT_START_COLOR;
        endColor = Visualization.DEFAULT_END_COLOR;
    }

	/**
	 *	Constructs a new instance from the properties of the specified object.
	 *
	 *	@param	styleIn 	ContinuousColorLegendStyle properties.
	 */
    public ContinuousColorLegendStyle(ContinuousColorLegendStyle styleIn)
    {
        super(styleIn);
        // java.awt.Color is immutable, so sharing the references does not couple the two styles.
        startColor = styleIn.startColor;
        endColor = styleIn.endColor;
    }

	/**
	 *	Returns the starting color of the legend color ramp.
	 *
	 *	@return		The color associated with the lowest value of the data.
	 */
    public Color getStartColor(){return startColor;}

	/**
	 *	Sets the starting color of the legend color ramp.
	 *
	 *	@param	aColor		The color associated with the lowest value of the data.
	 */
    public void setStartColor(Color aColor){startColor = aColor;}

	/**
	 *	Returns the ending color of the legend color ramp.
	 *
	 *	@return		The color associated with the highest value of the data.
	 */
	public Color getEndColor(){return endColor;}

	/**
	 *	Sets the ending color of the legend color ramp.
	 *
	 *	@param	aColor		The color associated with the highest value of the data.
	 */
	public void setEndColor(Color aColor){endColor = aColor;}
}
