/*
 * Turns numeric data into colors. It uses a ContinuousMapper that normalizes values to 0..1 and
 * blends each RGB channel in a straight line between mappedMin and mappedMax.
 */
package com.ralnoro.graphics.util.ods.visualize;

import java.awt.Color;

class ContinuousColorMapper extends ColorMapper {

    private ContinuousMapper cMapper; // wrapped Mapper
    private Color mappedMin; // for specifying colors
    private Color mappedMax; // at the endpoints

    // Constructors
    protected ContinuousColorMapper() { 
        // The default is one interval that blends from black to white.
        this(1,new Color(0f,0f,0f),new Color(1f,1f,1f)); 
    }
    
    protected ContinuousColorMapper(int intervals) { 
        this(intervals,new Color(0f,0f,0f),new Color(1f,1f,1f)); 
    }

    protected ContinuousColorMapper(int intervals, double min, double max, Color mappedMin, Color mappedMax) { 
        // The data range is fixed to min..max, so values added later do not widen it.
        cMapper = new ContinuousMapper(intervals,min,max,0.,1.);
        this.mappedMin = mappedMin; 
        this.mappedMax = mappedMax; 
    }

    protected ContinuousColorMapper(int intervals, Color mappedMin, Color mappedMax) { 
        // The range is learned from the values passed to addValue.
        cMapper = new ContinuousMapper(intervals);
        this.mappedMin = mappedMin; 
        this.mappedMax = mappedMax; 
    }

    // Methods
    protected void addValue(String datum) { 
        cMapper.addValue(datum); 
    }
    protected int getIntervalCount() { 
        return cMapper.getIntervalCount(); 
    }
    protected Color getMappedRGBColor(double value) {
        // Example: black to white with a value at mid-range gives mapped 0.5, so each channel is 0
        // + 0.5*255/255 = 0.5 as a float.
        double mapped = cMapper.getMappedValue(DoubleData.toString(value));
        return new Color((float)(mappedMin.getRed()/255f + mapped*(mappedMax.getRed()-mappedMin.getRed())/255.),
                         (float)(mappedMin.getGreen()/255f + mapped*(mappedMax.getGreen()-mappedMin.getGreen())/255.),
                         (float)(mappedMin.getBlue()/255f + mapped*(mappedMax.getBlue()-mappedMin.getBlue())/255.));
    }
    protected Color getMappedRGBColor(String value) {
        // The string is parsed with DoubleData.valueOf and then mapped like a number.
        return getMappedRGBColor(DoubleData.valueOf(value));
    }
    protected double getMappedValue(String value) { 
        return cMapper.getMappedValue(value); 
    }
    protected String[] getValueLabels() { 
        return cMapper.getValueLabels(); 
    }
    protected Object[] getValues(Class clazz) { 
        return cMapper.getValues(clazz); 
    }
}
