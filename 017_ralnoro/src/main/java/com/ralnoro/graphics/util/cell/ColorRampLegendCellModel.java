/*
 * Gives typed access to the colour-ramp legend settings kept in the inherited property bag. Each
 * setter stores a value under one of the string keys below, and each getter reads it back through
 * SimplePropertyBag.Util.getObject with the inherited defaults and the expected class. The Class
 * objects for those lookups are resolved by name on first use and kept in static fields shared by
 * all instances.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.graphics.util.gtk.GTKFormat;

import java.awt.Color;

public class ColorRampLegendCellModel extends LegendCellModel {

    /**
     * Keys into the property bag; a setter and its getter must use the same constant to meet.
     */
    public static final Object COLORS    = "colors";
    public static final Object LABELS    = "labels";
    public static final Object COLOR_VALUES    = "colorValues";
    public static final Object LABEL_VALUES    = "labelValues";
    public static final Object LOW_VALUE = "lowValue";
    public static final Object HIGH_VALUE = "highValue";    
    public static final Object VALUE_FORMAT     = "valueFormat";
    public static final Object COLOR_RAMP_LEGEND_MODEL     = "colorRampLegendModel";
    
    public void setColors( Color[] value ) {
       properties.set( COLORS, value );
    }

    public Color[] getColors() {
       // The class name is the JVM binary name of Color[]. The field is filled on the first call
       // and reused afterwards, so the lookup by name only runs while it is null.
       return (java.awt.Color[]) SimplePropertyBag.Util.getObject( properties, COLORS, propertyDefaults, (colorArrayClass == null) ? (colorArrayClass = loadClass("[Ljava.awt.Color;")) : colorArrayClass );
    }              

    public void setLabels( String[] value ) {
       properties.set( LABELS, value );
    }

    public String[] getLabels() {
       return (java.lang.String[]) SimplePropertyBag.Util.getObject( properties, LABELS, propertyDefaults, (stringArrayClass == null) ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass );
    } 

    public void setColorValues( Double[] value ) {
       properties.set( COLOR_VALUES, value );
    }

    public Double[] getColorValues() {
       // Colour values and label values share doubleArrayClass, and low and high values share
       // doubleClass, so whichever getter runs first fills the cache for the other.
       return (java.lang.Double[]) SimplePropertyBag.Util.getObject( properties, COLOR_VALUES, propertyDefaults, (doubleArrayClass == null) ? (doubleArrayClass = loadClass("[Ljava.lang.Double;")) : doubleArrayClass );
    }               

    public void setLabelValues( Double[] value ) {
       properties.set( LABEL_VALUES, value );
    }

    public Double[] getLabelValues() {
       return (java.lang.Double[]) SimplePropertyBag.Util.getObject( properties, LABEL_VALUES, propertyDefaults, (doubleArrayClass == null) ? (doubleArrayClass = loadClass("[Ljava.lang.Double;")) : doubleArrayClass );
    }                   
    
    public void setLowValue( Double value ) {
       properties.set( LOW_VALUE, value );
    }        

    public Double getLowValue() {
       return (java.lang.Double) SimplePropertyBag.Util.getObject( properties, LOW_VALUE, propertyDefaults, (doubleClass == null) ? (doubleClass = loadClass("java.lang.Double")) : doubleClass );
    }          
    
    public void setHighValue( Double value ) {
       properties.set( HIGH_VALUE, value );
    }        

    public Double getHighValue() {
       return (java.lang.Double) SimplePropertyBag.Util.getObject( properties, HIGH_VALUE, propertyDefaults, (doubleClass == null) ? (doubleClass = loadClass("java.lang.Double")) : doubleClass );
    }      
    
    public void setValueFormat( GTKFormat value ) {
       properties.set( VALUE_FORMAT, value );
    }

    public GTKFormat getValueFormat() {
       return (com.ralnoro.graphics.util.gtk.GTKFormat) SimplePropertyBag.Util.getObject( properties, VALUE_FORMAT, propertyDefaults, (gtkFormatClass == null) ? (gtkFormatClass = loadClass("com.ralnoro.graphics.util.gtk.GTKFormat")) : gtkFormatClass );
    }                    
    
    /******************************************************************
     * Cached class lookups
     ******************************************************************/    
    static Class colorArrayClass;
    static Class stringArrayClass;
    static Class doubleArrayClass;
    static Class doubleClass;
    
    static Class gtkFormatClass;    
    
    /**
     * Resolves a class by name through Class.forName and rethrows ClassNotFoundException as
     * NoClassDefFoundError with the same message, so the getters need no checked-exception
     * handling.
     */
    static Class loadClass( String aClassName ) {
        try {
            return Class.forName( aClassName );
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
    
}
