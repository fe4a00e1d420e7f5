/*
 * Declares a fill made of a main color, foreground and background colors, a pattern, a gradient
 * with type and transparency, and an image file with a fit style. It also carries X and Y as
 * ISASUnit values, along with visibility and a drop shadow.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;

public interface ISASFill
{
    /**
     * Colors are set from any Object but read as String; the GetJava methods at the end return
     * java.awt.Color for the foreground, background, main and gradient colors.
     */
    abstract public String GetBackColor();
    abstract public boolean SetBackColor (Object backColor);
    abstract public String GetForeColor();
    abstract public boolean SetForeColor (Object backColor);
    abstract public String GetColor();
    abstract public boolean SetColor (Object color);
    abstract public boolean SetPattern(String pattern);
    abstract public boolean GetVisible();
    /**
     * SetVisible and SetDropShadowEnabled return void, while the other setters here return
     * boolean.
     */
    abstract public void SetVisible (boolean newVisible);
    abstract public String GetType();
    abstract public boolean SetType(String type);
    abstract public String GetFile();
    abstract public boolean SetFile (String file);
    /**
     * Gradient start and end colors have no String getters; they are read only through
     * GetJavaGradientStartColor and GetJavaGradientEndColor.
     */
    abstract public boolean SetGradientStartColor (Object startColor);
    abstract public boolean SetGradientEndColor (Object endColor);
    abstract public String GetImageFitStyle();
    abstract public boolean SetImageFitStyle(String style);
    abstract public ISASUnit GetX();
    abstract public boolean SetX(ISASUnit x);
    abstract public ISASUnit GetY();
    abstract public boolean SetY(ISASUnit y);
    abstract public String GetGradientType();
    abstract public boolean SetGradientType(String type);
    abstract public String GetGradientTransparency();
    abstract public boolean SetGradientTransparency(String transparencyStyle);
    abstract public boolean GetDropShaowEnabled();
    abstract public void SetDropShadowEnabled(boolean enableDropShadow);
    abstract public String GetPattern();
    abstract public Color GetJavaForeColor();
    abstract public Color GetJavaBackColor();
    abstract public Color GetJavaColor();
    abstract public Color GetJavaGradientStartColor();
    abstract public Color GetJavaGradientEndColor();
}
