/*
 * Builds axis and range-slider layout settings once, in the constructor, by reading named
 * resources through the SILKDefaults lookup methods, each with a built-in fallback. Font sizes and
 * suppression sizes are then derived from those values, so the fields stay fixed after
 * construction. The public constants are the codes stored in axisValueCollisionCulling.
 */
package com.ralnoro.graphics.silk.util;

import java.awt.Font;

/** A class to provide defaults for the atomic Axis component.
    This class supports axis configuration by reading values
    from a resource file.
    A set of default constants is provided, but the resource file
    settings may take precedence.
 */

public class AxisDefaults extends SILKDefaults 
{
    /** Flag values for the axisValueCollisionCulling 
            property or resource. 
    */
    
    public static final int COLLISION_CULLING_NONE = 0;
    public static final int COLLISION_CULLING_ONLY = 1;
    public static final int COLLISION_CULLING_ALL = 2;
    
    // Resource variables 

    public int axisValueCollisionCulling = COLLISION_CULLING_ALL;
    
    /**
     * Each field below is assigned exactly once by the constructor; none is recomputed if a
     * related field is later changed.
     */
    public int maxStaggerDepth;
    
    public int minLabelFontSize;
    public int maxLabelFontSize;
    
    public int minValueFontSize;
    public int maxValueFontSize;
    
    public int minAdjustedLabelFontSize;
    public int maxAdjustedLabelFontSize;
    
    public int minAdjustedValueFontSize;
    public int maxAdjustedValueFontSize;
    
    public int labelSuppressionSize;
    public int valueSuppressionSize;
    
    public int adjustedLabelSuppressionSize;
    public int adjustedValueSuppressionSize;
    
    public int labelFontType;
    public int valueFontType;
    
    public int tickValueMargin;
    public int valueLabelMargin;
    public int minRangeSliderSize;
    public int maxRangeSliderSize;
    
    public double fontSizeAdjust;
    public double labelFraction;
    public double valueFraction;
    public double rangeSliderSizeFraction;
    public double suppressionFactor;
    
    public String labelFontName;
    public String valueFontName;
    public double threshold;
    
    /* Set up the "resource file."
       <p>
       @param resname The resource name.
    */
    
    public AxisDefaults(String resname) 
    {
        super(resname);
        
        String s;
        
        // A missing resource or "ALL" selects COLLISION_CULLING_ALL; "NONE" and "ONLY" select
        // their codes. Any other string leaves the field at its initializer, which is also ALL.
        if ((s = getResourceString("Axis.AxisValueCollisionCulling", null)) != null
                && !s.equalsIgnoreCase("ALL")) {
            if (s.equalsIgnoreCase("NONE"))
                axisValueCollisionCulling = COLLISION_CULLING_NONE;
            else if (s.equalsIgnoreCase("ONLY"))
                axisValueCollisionCulling = COLLISION_CULLING_ONLY;
        } else
            axisValueCollisionCulling = COLLISION_CULLING_ALL;
        
        maxStaggerDepth = getResourceInteger("Axis.MaximumStaggerDepth", 1);
        
        minLabelFontSize = getResourceInteger("Axis.MinimumLabelSize", 7);
        maxLabelFontSize = getResourceInteger("Axis.MaximumLabelSize", 12);
        
        minValueFontSize = getResourceInteger("Axis.MinimumValueSize", 6);
        maxValueFontSize = getResourceInteger("Axis.MaximumValueSize", 12);
        
        // fontSizeAdjust and suppressionFactor must be read before the derived sizes below, which
        // multiply by them.
        fontSizeAdjust = getResourceDouble("Axis.FontSizeAdjust", 1.38889);
        labelFraction = getResourceDouble("Axis.LabelFraction", 0.021);
        valueFraction = getResourceDouble("Axis.ValueFraction", 0.0179);
        suppressionFactor = getResourceDouble("Axis.SuppressionFactor", 0.5);

        tickValueMargin = getResourceInteger("Axis.TickValueMargin", 3);
        valueLabelMargin = getResourceInteger("Axis.ValueLabelMargin", 3);
        
        // Each product is truncated by the int cast. With the fallbacks, 7 * 1.38889 = 9.72 gives
        // 9, and 12 * 1.38889 = 16.67 gives 16.
        minAdjustedLabelFontSize = (int) (minLabelFontSize * fontSizeAdjust);
        maxAdjustedLabelFontSize = (int) (maxLabelFontSize * fontSizeAdjust);
        
        minAdjustedValueFontSize = (int) (minValueFontSize * fontSizeAdjust);
        maxAdjustedValueFontSize = (int) (maxValueFontSize * fontSizeAdjust);
        
        // With the fallbacks, (int)(7 * 0.5) = 3 and (int)(6 * 0.5) = 3.
        labelSuppressionSize = (int) (minLabelFontSize * suppressionFactor);
        valueSuppressionSize = (int) (minValueFontSize * suppressionFactor);
        
        // The adjusted suppression sizes scale the already-truncated suppression sizes, not the
        // raw minimum font sizes. So 3 * 1.38889 = 4.17 gives 4, where (int)(7 * 0.5 * 1.38889)
        // would also give 4 but can differ for other inputs.
        adjustedLabelSuppressionSize = (int) 
                (labelSuppressionSize * fontSizeAdjust);
        adjustedValueSuppressionSize = (int) 
                (valueSuppressionSize * fontSizeAdjust);
        
        // A missing label font type gives BOLD, but an unrecognized string gives PLAIN, so the two
        // cases differ for labels.
        if ((s = getResourceString("Axis.LabelFontType", null)) == null)
            labelFontType = Font.BOLD;
        else if (s.equalsIgnoreCase("BOLD"))
            labelFontType = Font.BOLD;
        else if (s.equalsIgnoreCase("PLAIN"))
            labelFontType = Font.PLAIN;
        else if (s.equalsIgnoreCase("ITALIC"))
            labelFontType = Font.ITALIC;
        else
            labelFontType = Font.PLAIN;
        
        // For values, both a missing and an unrecognized font type give PLAIN.
        if ((s = getResourceString("Axis.ValueFontType", null)) == null)
            valueFontType = Font.PLAIN;
        else if (s.equalsIgnoreCase("BOLD"))
            valueFontType = Font.BOLD;
        else if (s.equalsIgnoreCase("PLAIN"))
            valueFontType = Font.PLAIN;
        else if (s.equalsIgnoreCase("ITALIC"))
            valueFontType = Font.ITALIC;
        else
            valueFontType = Font.PLAIN;
        
        labelFontName = getResourceString("Axis.LabelFontName", "Dialog");
        valueFontName = getResourceString("Axis.ValueFontName", "Dialog");
        
        minRangeSliderSize = getResourceInteger("RangeSlider.MinimumSize", 12);
        maxRangeSliderSize = getResourceInteger("RangeSlider.MaximumSize", 24);
        rangeSliderSizeFraction = getResourceDouble("RangeSlider.SizeFraction", 0.060);
        
        threshold = getResourceDouble("Axis.Threshold", 0.5);        
    }

    /* Use the default resources. */
    
    public AxisDefaults()
    {
        // Delegates with a null resource name, so both constructors share the same reading and
        // derivation steps.
        this(null);
    }
    
}
/* vim: set ts=4 et: */
