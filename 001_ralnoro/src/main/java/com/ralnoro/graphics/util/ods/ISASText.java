/*
 * Declares a text object: its string value, font, justification, baseline and character angles,
 * foreground color, visibility, drop shadow and border.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;

/**
     * SASText objects hold one or multiple paragraphs of text in the GTL GUI.
     */
public interface ISASText
{
    abstract public boolean SetBaselineAngle (double angle);
    abstract public double GetBaselineAngle ();
    /**
     * Only the baseline angle has a getter; the character angle can be set but not read.
     */
    abstract public boolean SetCharacterAngle (double angle);
    /**
     * Accepts any Object as the color; GetForeColor returns a String and GetJavaForeColor a
     * java.awt.Color.
     */
    abstract public boolean SetForeColor (Object color);
    abstract public String GetForeColor ();
    abstract public boolean SetValue (String newValue);
    abstract public String GetValue ();
    abstract public ISASFont GetFont ();
    abstract public String GetJustify ();
    abstract public boolean SetJustify (String justify);
    abstract public boolean GetVisible ();
    abstract public boolean SetVisible (boolean visible);
    abstract public boolean GetDropShadowEnabled();
    abstract public void SetDropShadowEnabled(boolean enableDropShadow);
    abstract public boolean GetTextBorderEnabled();
    abstract public void SetTextBorderEnabled(boolean enableTextBorder);
    abstract public Color GetJavaForeColor ();
}
