package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextPropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;

import java.awt.Color;

public class Footnote extends CompoundText 
{
    /**
     * Number of footnote lines
     */
    public static final int NUM_FOOTNOTES = 5;
   
    /**
     * Minimum size for adjusted footnote fonts
     */
    public int MIN_FOOTNOTE_SIZE;
    
    /**
     * Maximum size for adjusted footnote fonts
     */
    public int MAX_FOOTNOTE_SIZE;
    
    /**
     * A computed font size less than this suppresses the footnote
     */
    public int FOOTNOTE_SUPPRESSION_SIZE;
    
    /**
     * Footnote fontsize as a fraction of the component height.
     */
    public double FOOTNOTE_FRACTION;
    
    /**
     * Adjust font factor for fonts
     */
    public double adjustFactor;
    
    /**
     * Creates a footnote object.  All footnote lines start out hidden and
     * without format support.  The foreground color is passed on to the
     * compound text for all footnote lines.
     */
    public Footnote(Color foreground)
    {
        // Each of the NUM_FOOTNOTES lines becomes one entry of texts, so the loop below walks
        // every footnote line.
        super(foreground, NUM_FOOTNOTES, 1);
        // The size limits and factors are copied once from a fresh TitleDefaults, so later changes
        // to those defaults do not reach an existing footnote.
        TitleDefaults tDefs = new TitleDefaults();
        adjustFactor = tDefs.fontSizeAdjust;
        MIN_FOOTNOTE_SIZE = tDefs.fnMinAdjustedFontSize;
        MAX_FOOTNOTE_SIZE = tDefs.fnMaxAdjustedFontSize;
        FOOTNOTE_SUPPRESSION_SIZE = tDefs.footnoteSuppressSize;
        FOOTNOTE_FRACTION = tDefs.footnoteFraction;
        
        for (int i = 0; i < texts.length; i++)
        {
            ((Text)texts[i]).setFormatSupported(false);
            texts[i].setVisible(false);
            // Only when global flag 4 is set is horizontal justification forced to 0; the current
            // vertical justification is kept.
            if (SILKGlobal.isFlagSet(4))
                ((Text)texts[i]).setJustification(0, texts[i].getVerticalJustification());
            ((Text)texts[i]).setCurrentValueAsDefault(TextPropertyInterface.TEXT_PROPERTY_VISIBLE);
        }
    }
    
    /**
     * Creates a footnote object with the default foreground color.
     */
    public Footnote()
    {
        this(null);
    }
    
    /**
     * Returns a copy of the TextStyle for the specified footnote line.
     * @param footnoteNumber   Footnote line of interest.  The first footnote line is number zero.
     */
    public TextStyleInterface getFootnote(int footnoteNumber)
    {
        return getText(footnoteNumber);
    }
    /**
     * Sets the text of the specified footnote line.
     * @param footnoteNumber   Footnote line of interest.  The first footnote line is number zero.
     * @param text   Text of the footnote line.
     */
    public boolean setFootnote(int footnoteNumber, String text)
    {
        // An out-of-range line number is rejected before any line is touched.
        if (footnoteNumber < 0 || footnoteNumber >= NUM_FOOTNOTES)
            return false;
        
        return (setText(footnoteNumber, text));
    }
    
    /**
     * Sets the specified footnote line with the specified TextStyle object.
     * @param footnoteNumber  Footnote line of interest.  The first footnote line is number zero.
     * @param textStyle   Object describing the footnote line.
     */
    public boolean setFootnote(int footnoteNumber, TextStyleInterface textStyle)
    {
        if (footnoteNumber < 0 || footnoteNumber >= NUM_FOOTNOTES )
        {
            return false;
        }
        // userSetFont is only ever set to true here, never cleared. With no recorded default font,
        // a Text whose font is not its default marks the line. Otherwise any font that differs
        // from the recorded default marks it.
        if (defaultFonts[footnoteNumber] == null)
        {
            if (textStyle != null && textStyle instanceof Text && !((Text)textStyle).isDefaultFont())
                userSetFont[footnoteNumber] = true;
        }
        else
        {
            if (textStyle != null && textStyle.getFont() != null &&
                !textStyle.getFont().equals(defaultFonts[footnoteNumber]))
                userSetFont[footnoteNumber] = true;
        }
        // The result of setText is not used, so any in-range line number returns true.
        setText(footnoteNumber, textStyle);
        return true;
    }
    
    @Override
    protected int getFontSize(int index, int defaultSize)
    {
        int size = 0;
        
        // Without a positive component height, or when style font sizes are requested, the
        // caller's default size is used unchanged.
        if (compBounds == null || compBounds.height <= 0 || UIUtilities.useStyleFontSizes())
            size = defaultSize;
        else
        {
            int ht = compBounds.height;
            switch (index)
            {
            // Only lines 0 and 1 are sized from the height. Other lines keep size 0 when the
            // bounds are usable. Example: height 400, fraction 0.03 and factor 1.38889 give 16.67,
            // which truncates to 16.
            case 0 :
            case 1 :
                size = (int)(ht * FOOTNOTE_FRACTION * adjustFactor);
                // The suppression test uses the unclamped size, and -1 is returned before
                // clamping, so MIN_FOOTNOTE_SIZE cannot revive a suppressed line.
                if (size < FOOTNOTE_SUPPRESSION_SIZE)      //don't even bother
                    size = -1;
                else
                    size = Math.max(MIN_FOOTNOTE_SIZE, Math.min(size, MAX_FOOTNOTE_SIZE));
                break;
            default :
                break;
            }
        }
        return size;
    }
}
