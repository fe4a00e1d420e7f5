package com.ralnoro.graphics.parser.report.models.graph;

import com.ralnoro.graphics.parser.report.models.ViewElement;

/**
 * Text.
 *
 * This is a sub class of ViewElement.
 *
 * Its associated parent classes are: Axes.
 *
 * Its associated child classes are: null
 */
public class Text extends ViewElement {

    /**
     * Sets the string of text for a give object.
     * @param string The text string to set.
     */
    public void setString(String string)
    {
        // Null is accepted and stored. TitleList builds no string data from a Text whose string is
        // null.
        _string = string;
    }

    /**
     * Returns the string of text for a give object.
     * @return The string of text for a give object.
     */
    public String getString()
    {
        return _string;
    }

    /**
     * Sets the font style.
     * @param fontStyle A string of font style, e.g. italic.
     */
    public void setFontStyle(String fontStyle)
    {
        _fontStyle = fontStyle;
    }

    /**
     * Returns the font style.
     * @return The string of font style, e.g. italic.
     */
    public String getFontStyle()
    {
        return _fontStyle;
    }

    /**
     * Sets the text decoration for an object.
     * @param textDecoration A string of text decoration.
     */
    public void setTextDecoration(String textDecoration)
    {
        _textDecoration = textDecoration;
    }

    /**
     * Returns the text decoration for an object.
     * @return The string of text decoration.
     */
    public String getTextDecoration()
    {
        return _textDecoration;
    }

    /**
     * Sets the font weight for a text string.
     * @param fontWeight A weight value.
     */
    public void setFontWeight(String fontWeight)
    {
        _fontWeight = fontWeight;
    }

    /**
     * Returns the font weight for a text string.
     * @return The weight value.
     */
    public String getFontWeight()
    {
        return _fontWeight;
    }

    /**
     * Sets the text orientation.
     * @param textOrientation An orientation value.
     */
    public void setTextOrientation(String textOrientation)
    {
        _textOrientation = textOrientation;
    }

    /**
     * Returns the text orientation.
     * @return An orientation value.
     */
    public String getTextOrientation()
    {
        return _textOrientation;
    }

    /**
     * Sets the text color for a string.
     * @param textColor The color string to set as text color.
     */
    public void setTextColor(String textColor)
    {
        _textColor = textColor;
    }

    /**
     * Returns the text color for a string.
     * @return The color string of text color.
     */
    public String getTextColor()
    {
        return _textColor;
    }

    /**
     * Sets the text background color at a value.
     * @param textBackColor The color string to set as text background color.
     */
    public void setTextBackColor(String textBackColor)
    {
        _textBackColor = textBackColor;
    }

    /**
     * Returns the text background color.
     * @return The color string of text background color.
     */
    public String getTextBackColor()
    {
        return _textBackColor;
    }

    /**
     * Sets the text baseline angle.
     * @param textBaselineAngle The angle to set as text baseline angle.
     */
    public void setTextBaselineAngle(double textBaselineAngle)
    {
        // The angle is stored as given, with no normalization or unit conversion. It starts at
        // 0.0.
        _textBaselineAngle = textBaselineAngle;
    }

    /**
     * Returns the angle of text baseline.
     * @return The angle of text baseline.
     */
    public double getTextBaselineAngle()
    {
        return _textBaselineAngle;
    }

    /**
     * Sets the text character angle.
     * @param textCharacterAngle The characters' angle of text.
     */
    public void setTextCharacterAngle(double textCharacterAngle)
    {
        // As with the baseline angle, any double is kept unchanged. This includes negative values
        // and values beyond a full turn.
        _textCharacterAngle = textCharacterAngle;
    }

    /**
     * Returns the text character angle.
     * @return The characters' angle of text.
     */
    public double getTextCharacterAngle()
    {
        return _textCharacterAngle;
    }

    /**
     * Sets the text align value.
     * @param textAlign A string of text align.
     */
    public void setTextAlign(String textAlign)
    {
        _textAlign = textAlign;
    }

    /**
     * Returns the text align value.
     * @return A string of text align.
     */
    public String getTextAlign()
    {
        return _textAlign;
    }

    /**
     * Sets the vertical align value a text string.
     * @param verticalAlign A string of vertical align.
     */
    public void setVerticalAlign(String verticalAlign)
    {
        _verticalAlign = verticalAlign;
    }

    /**
     * Returns the vertical align value of a text string.
     * @return A string of vertical align.
     */
    public String getVerticalAlign()
    {
        return _verticalAlign;
    }

    /**
     * Sets the font family value for a text string.
     * @param fontFamily A string of font family.
     */
    public void setFontFamily(String fontFamily)
    {
        _fontFamily = fontFamily;
    }

    /**
     * Returns the font family value for a text string.
     * @return A string of font family.
     */
    public String getFontFamily()
    {
        return _fontFamily;
    }

    /**
     * Sets the font size value for a text string.
     * @param fontSize A sting of font size.
     */
    public void setFontSize(String fontSize)
    {
        // Font size is kept as a string, so any unit or keyword in it passes through here
        // unparsed.
        _fontSize = fontSize;
    }

    /**
     * Returns the font size value for a text string.
     * @return A string of font size.
     */
    public String getFontSize()
    {
        return _fontSize;
    }

    /**
     * Sets whether the content of a text box has drop shadow.
     * @param textDropShadowEnabled A boolean value of the text drop shadow property setting.
     */
    public void setTextDropShadowEnabled(boolean textDropShadowEnabled)
    {
        _textDropShadowEnabled = textDropShadowEnabled;
    }

    /**
     * Returns whether the content of a text box has drop shadow.
     * @return The boolean value of the text drop shadow property.
     */
    public boolean getTextDropShadowEnabled()
    {
        return _textDropShadowEnabled;
    }

    /**
     * Sets whether the text of a plot block is visible.
     * @param textVisible A boolean value of the text visible property setting.
     */
    public void setTextVisible(boolean textVisible)
    {
        // Visibility defaults to true. Calling this with false is the only way the text becomes
        // hidden.
        _textVisible = textVisible;
    }

    /**
     * Returns whether the text of a plot block is visible.
     * @return The boolean value of the text visible property.
     */
    public boolean getTextVisible()
    {
        return _textVisible;
    }

    /**
     * The string attributes start as null until set. Text holds only values and no child elements,
     * so it inherits getChildren unchanged.
     */
    private String _fontStyle;
    private String _textDecoration;
    private String _fontWeight;
    private String _textOrientation;
    private String _textColor;
    private String _textBackColor;
    private double _textBaselineAngle;
    private double _textCharacterAngle;
    private String _textAlign;
    private String _verticalAlign;
    private String _fontFamily;
    private String _fontSize;
    private boolean _textDropShadowEnabled;
    /**
     * Text is visible by default. Drop shadow starts false and both angles start at 0.0.
     */
    private boolean _textVisible = true;
    private String _string;
}
