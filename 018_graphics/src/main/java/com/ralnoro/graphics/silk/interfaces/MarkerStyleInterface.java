package com.ralnoro.graphics.silk.interfaces;

import java.awt.Color;

/**
 * This interface will be used by the editors for various point based figures in the
 * viewer and its graphic editors.
 * Layers can implement it to provide other information as needed
 */
public interface MarkerStyleInterface {

    /**
    * Defines the Dot type of shape.
    */
    public static final int Dot = 0;

    /**
    * Defines the Circle type of shape.
    */
    public static final int Circle = 1;

    /**
    * Defines the Cross type of shape.
    */
    public static final int Cross = 2;

    /**
    * Defines the Diamond type of shape.
    */
    public static final int Diamond = 3;

    /**
    * Defines the Plus type of shape.
    */
    public static final int Plus = 4;

    /**
    * Defines the Square type of shape.
    */
    public static final int Square = 5;

    /**
    * Defines the Triangle type of shape.
    */
    public static final int Triangle = 6;

    /**
    * Defines the Glyph type of shape
    */
    public static final int Glyph = 7;

    /**
     * The shape constants above run 0 to 7. getShapeInt returns the int form, and getShape returns
     * an Object.
     */
    boolean isVisible(  );

    void setVisible( boolean visible );

    java.awt.Color getColor(  );

    boolean setColor( Object color );

    boolean areShadowsOn(  );

    void setShadowsOn( boolean on );

    double getShadowSoftness(  );

    boolean setShadowSoftness( double softness );

    java.awt.Color getShadowColor(  );

    boolean setShadowColor( Object color );

    /**
     * The offset is a single int used for the shadow's shift.
     */
    boolean setShadowOffset( int dx );

    int getShadowOffset(  );

    double getTransparency(  );

    /**
     * Unlike LineStyleInterface, this transparency setter returns a boolean.
     */
    boolean setTransparency( double d );

    int getShapeInt(  );

    /** to limit the amount of looping and multiple look up
     *  code we have this as Object instead of int
     */
    Object getShape(  );

    boolean setShape( Object shape );

    boolean isFilled(  );

    void setFilled( boolean filled );

    LineStyleInterface getOutline(  );

    /**
     * Takes an Object, but getOutline returns a LineStyleInterface.
     */
    boolean setOutline( Object outline );
}
