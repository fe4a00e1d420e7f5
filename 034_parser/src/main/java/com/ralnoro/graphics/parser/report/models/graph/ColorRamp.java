/*
 * One stop of a color ramp: a color string and a normalized value, stored without range checks,
 * starting as null and 0.0.
 */
package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

public class ColorRamp extends ViewElement
{
    public String getColor()
    {
        return _color;
    }

    public void setColor(String color)
    {
        _color = color;
    }
    
    public double getNormalizedValue()
    {
        return _normalizedValue;
    }

    public void setNormalizedValue(double normalizedValue)
    {
        _normalizedValue = normalizedValue;
    }
    
    //---------------------------------------------------------------------------------------------

    private String  _color;
    private double  _normalizedValue;
}
