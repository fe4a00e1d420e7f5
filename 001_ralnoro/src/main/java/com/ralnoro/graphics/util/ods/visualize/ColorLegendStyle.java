package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.io.Serializable;

/**
 * An class used by visualization objects to convey information
 * about color legend styles to the link and view layers.
 *
 */
public class ColorLegendStyle
	extends LegendStyle
	implements Serializable
	{
    final static long serialVersionUID = -2435764572409830750L;
	/**
	 * While true, setPosition replaces width and height with defaults for the new position.
	 */
	protected boolean defaultSize;

    /** Default width
    */
    protected double width;

	/** Default height
	*/
	protected double height;

	private static final Color colorDefault = Color.black;

	/** Color for the legend lines.
	*/
	protected Color geomColor;

	/** Color for the color legend borders.
	*/
	protected Color borderColor;

	/** Fill color for the graphic objects.
    */
	protected Color fillColor;

	/**
	* Whether to draw a border for the object.
	*/
	protected boolean drawBorder;

	/**
	* Creates a color legend style object with default settings.
	*/
	public ColorLegendStyle()
		{
		super();
		valueStyle.setMaxChars(256);
        labelStyle.setMaxChars(256);
        // The size is chosen from the position set by the superclass constructor.
        if (position == 3)
            {
            width = 1.0;
            height = 0.2;
            }
        else
            {
    		width = 0.2;
    		height = 0.8;
            }
		defaultSize = true;
		// Borders and lines default to black; a null fill color means no fill color is set.
		borderColor = colorDefault;
		geomColor = colorDefault;
		fillColor = null;
        drawBorder = true;
		}


    /**
     * Sets the position of the color legend.  If the default size is in
     * use, this also sets the width and height for that position.
     */
    @Override
    public void setPosition(int aPosition)
        {
        // Width and height are overwritten only while defaultSize is true, so explicitly set sizes
        // survive a position change.
        this.position = aPosition;

        // Set the width and height for the legend, if it hasn't
        // already been done.
        if (defaultSize)
            {
            if (position == 3)
                {
                this.width = 0.8;
                this.height = 0.2;
                }
            else
                {
                this.width = 0.2;
                this.height = 0.8;
                }
            }
           
        return;
        }


	/**
	 * Copies width, height, defaultSize, the colors and drawBorder from the given style.
	 */
	public ColorLegendStyle(ColorLegendStyle styleIn)
		{
		super(styleIn);
		this.width  = styleIn.width;
		this.height = styleIn.height;
		this.defaultSize = styleIn.defaultSize;
		this.borderColor = styleIn.borderColor;
		this.geomColor = styleIn.geomColor;
		this.fillColor = styleIn.fillColor;
		this.drawBorder = styleIn.drawBorder;

		return;
		}

    /**
     * returns the width of the color bins.
     */
    public double getWidth()
            { return width; }

    /**
    * sets the width of the color bins.
    */
    public void setWidth(double aWidth)
        { this.width = aWidth; }

    /**
     * returns the height of the color bins.
     */
    public double getHeight()
            { return height; }
    /**
    * sets the height of the color bins.
    */
    public void setHeight(double aHeight)
        { height = aHeight; }

    public boolean isDefaultSize()
        { return defaultSize; }

    public void setDefaultSize(boolean aBoolean)
        { defaultSize = aBoolean; }

	/**
	* returns the border color of the color legend.
	* @return the border color of the color internals.
	*/
	public Color getBorderColor()
		{
		return borderColor;
		}
	/**
	* sets the border color of the color internals.
	*/
	public void setBorderColor(Color aColor)
		{
		this.borderColor = aColor;
		}

    /**
    * returns a boolean indicating whether objects should have borders
    */
    public boolean isBorderVisible()
        { return drawBorder; }

    /**
    * sets the border to be drawn or not
    */
    public void setBorderVisible(boolean draw)
        {
        drawBorder = draw;
        }

	/**
	* returns the fill color of the color internals.
	* @return the fill color of the color internals.
	*/
	public Color getFillColor()
		{
		return fillColor;
		}
	/**
	* sets the fill color of the color internals.
	*/
	public void setFillColor(Color c)
		{
		fillColor = c;
		}

	/**
	* returns the geometry color of the LegendStyle.
	* @return the geometry color of the color lines.
	*/
	public Color getGeomColor()
		{
		return geomColor;
		}
	}
