/*
 * Holds the settings of a color legend: width and height as fractions, geometry, border and fill
 * colors, and border visibility. It adds these on top of the text styles and position kept by
 * LegendStyle. The default shape depends on position: 3 gives a wide, short legend, and any other
 * value a narrow, tall one. setPosition re-applies that shape only while defaultSize is true.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.Serializable;

public class ColorLegendStyle extends LegendStyle implements Serializable
{
    static final long serialVersionUID = -2435764572409830750L;
    /**
     * True until setDefaultSize(false); while true, each setPosition call overwrites width and
     * height.
     */
    protected boolean defaultSize;
    protected double width;
    protected double height;

    private static final java.awt.Color colorDefault = SystemColor.windowText;
    protected Color geomColor;
    protected Color borderColor;
    protected Color fillColor;

    protected boolean drawBorder;

    public ColorLegendStyle()
    {
        valueStyle.setMaxChars(256);
        labelStyle.setMaxChars(256);

        // Position 3 here gives width 1.0, while setPosition gives 0.8 for the same position, so
        // the width stays 1.0 only until setPosition runs with defaultSize set.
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
        borderColor = colorDefault;
        geomColor = colorDefault;  // Icon frame color
        // Null by default; ColorBar copies this value onto the legend's fillColor without a null
        // check.
        fillColor = null;  
        drawBorder = true;
    }

    /**
     * The Color objects are shared with the source, which is harmless because java.awt.Color is
     * immutable.
     */
    public ColorLegendStyle(ColorLegendStyle copy)
    {
        super(copy);
        width = copy.width;
        height = copy.height;
        defaultSize = copy.defaultSize;
        geomColor = copy.geomColor;
        borderColor = copy.borderColor;
        fillColor = copy.fillColor;
        drawBorder = copy.drawBorder;
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public Color getFillColor()
    {
        return fillColor;
    }

    public Color getGeomColor()
    {
        return geomColor;
    }

    public double getHeight()
    {
        return height;
    }

    public double getWidth()
    {
        return width;
    }

    public boolean isBorderVisible()
    {
        return drawBorder;
    }

    public boolean isDefaultSize()
    {
        return defaultSize;
    }

    public void setBorderColor(Color color)
    {
        borderColor = color;
    }

    public void setBorderVisible(boolean drawBorder)
    {
        this.drawBorder = drawBorder;
    }

    public void setDefaultSize(boolean state)
    {
        defaultSize = state;
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }

    /**
     * Stores the position first, then resizes only when defaultSize is true, so explicit sizes set
     * after setDefaultSize(false) survive a position change.
     */
    public void setPosition(int position)
    {
        this.position = position;
        if (defaultSize)
        {
            if (this.position == 3)
            {
                width = 0.8;
                height = 0.2;
            }
            else
            {
                width = 0.2;
                height = 0.8;
            }
        }
    }

    public void setWidth(double width)
    {
        this.width = width;
    }
}
