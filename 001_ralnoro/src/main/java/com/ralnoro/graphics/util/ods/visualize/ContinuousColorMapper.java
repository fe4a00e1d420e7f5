/*
 * Turns data values into colors by letting a ContinuousMapper reduce each value to a fraction
 * between 0 and 1. It then blends each RGB channel linearly between a start color and an end
 * color, black and white by default. Range tracking, labels and interval counts are all passed
 * straight to the wrapped mapper.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;

class ContinuousColorMapper extends ColorMapper
{
    private ContinuousMapper cMapper;
    private Color mappedMin; // starting color
    private Color mappedMax; // ending color

    protected ContinuousColorMapper()
    {
        this(1, new Color(0f, 0f, 0f), new Color(1f, 1f, 1f));
    }

    protected ContinuousColorMapper(int intervalCount) 
    {
        this(intervalCount, new Color(0f, 0f, 0f), new Color(1f, 1f, 1f));
    }

    protected ContinuousColorMapper(int intervalCount, Color mappedMinIn, Color mappedMaxIn)
    {
        // With no explicit range the wrapped mapper learns its range from added values and maps to
        // 0..1.
        cMapper = new ContinuousMapper(intervalCount);
        mappedMin = mappedMinIn;
        mappedMax = mappedMaxIn;
    }

    protected ContinuousColorMapper(int intervalCount, double vMinIn, double vMaxIn, Color mappedMinIn, Color mappedMaxIn)
    {
        // A fixed value range locks the wrapped mapper, so later addValue calls cannot widen it.
        cMapper = new ContinuousMapper(intervalCount, vMinIn, vMaxIn, 0, 1);
        mappedMin = mappedMinIn;
        mappedMax = mappedMaxIn;
    }

    @Override
    protected void addValue(String value){cMapper.addValue(value);}

    @Override
    protected double getMappedValue(String value){return cMapper.getMappedValue(value);}

    @Override
    protected Color getMappedRGBColor(String valueString)
    {
        return getMappedRGBColor(DoubleData.valueOf(valueString));
    }

    protected Color getMappedRGBColor(double value)
    {
        double normalized = cMapper.getMappedValue(DoubleData.toString(value));
        // Each channel is start + fraction × (end − start) in the 0..1 float scale. Black to white
        // at fraction 0.5 gives 0.5 on every channel. Alpha is not carried over.
        return new Color((float) (mappedMin.getRed() / 255f + normalized * (mappedMax.getRed() - mappedMin.getRed()) / 255),
					 (float) (mappedMin.getGreen() / 255f + normalized * (mappedMax.getGreen() - mappedMin.getGreen()) / 255),
                     (float) (mappedMin.getBlue() / 255f + normalized * (mappedMax.getBlue() - mappedMin.getBlue()) / 255));
    }

    @Override
    protected String[] getValueLabels() {return cMapper.getValueLabels();}

    @Override
    protected Object[] getValues(Class type) {return cMapper.getValues(type);}

    @Override
    protected int getIntervalCount() {return cMapper.getIntervalCount();}
}
