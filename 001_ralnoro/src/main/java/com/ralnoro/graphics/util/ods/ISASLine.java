/*
 * Declares a line's color, style, visibility, drop shadow and thickness, with the thickness given
 * as an ISASUnit.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;

public interface ISASLine
{
    /**
     * @return returns the Java color of this line
     */
    abstract public Color GetColor ();
    /**
     * Accepts any Object, while GetColor above returns a java.awt.Color.
     */
    abstract public boolean SetColor (Object color);
    abstract public boolean SetVisible (boolean visible);
    abstract public String GetStyle ();
    abstract public boolean SetStyle (String type);
    abstract public boolean GetVisible();
    abstract public ISASUnit GetThickness();
    abstract public boolean IsVisible();
    abstract public boolean GetDropShadowEnabled();
    abstract public void SetDropShadowEnabled(boolean enableDropShadow);

}
