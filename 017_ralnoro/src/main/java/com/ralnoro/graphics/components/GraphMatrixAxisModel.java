/*
 * Holds an axis frame line style, a background fill color and a background visibility policy on
 * top of the ContentsModel state, and reports each change as a property-change event. Setters
 * reject null colors or styles and out-of-range policies before assigning. apply copies another
 * model's values while events are switched off, then fires one event with an empty name. equals
 * compares all three fields plus superclass state.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.util.Util;

import java.awt.Color;
import java.awt.SystemColor;

public class GraphMatrixAxisModel extends ContentsModel {
    private LineStyle frameLineStyle = new LineStyle(SystemColor.windowBorder,null,GraphConstants.AUTOMATIC);   
    private Color backgroundFillColor = Color.WHITE;
    private int backgroundVisibilityPolicy = GraphConstants.AUTOMATIC;   
    public final void apply( GraphMatrixAxisModel other ) {
        if (other == null) return;
        // Events stay off through super.apply and the field copies, so listeners get only the
        // single empty-named event fired after enablePropertyChange.
        disablePropertyChange();
        super.apply( other );
        backgroundVisibilityPolicy = other.backgroundVisibilityPolicy;
        // Calling apply on the existing LineStyle keeps the same instance in the field, so the
        // object registered under "frameLineStyle" in the constructor is still the one held here.
        frameLineStyle.apply(other.frameLineStyle);
        backgroundFillColor = other.backgroundFillColor;
        enablePropertyChange();
        firePropertyChange("",null,this);
    }
    public GraphMatrixAxisModel() {
        setContainedModel( "frameLineStyle", frameLineStyle );
    }
    public final void setFrameLineStyle( LineStyle newVal ) throws IllegalArgumentException {
        if (newVal == null)
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));        
        LineStyle old= this.frameLineStyle;
        this.frameLineStyle=newVal;    
        firePropertyChange("frameLineStyle",old,frameLineStyle);      
    }    
    public final LineStyle getFrameLineStyle() {
        return frameLineStyle;
    }
    public final void setBackgroundFillColor( Color newVal ) {
        if (newVal == null)
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));        
        Color old= this.backgroundFillColor;
        this.backgroundFillColor=newVal;    
        firePropertyChange("backgroundFillColor",old,backgroundFillColor);      
    }    
    public final Color getBackgroundFillColor() {
        return backgroundFillColor;
    }
    public final void setBackgroundVisibilityPolicy( int newVal ) throws IllegalArgumentException {
        // A value rejected by GraphConstants.TRI throws before the old value is read, leaving the
        // field unchanged.
        GraphConstants.TRI.validate(newVal);
        int old= this.backgroundVisibilityPolicy;
        this.backgroundVisibilityPolicy=newVal;    
        // The event is named after the field.
        firePropertyChange("backgroundVisibilityPolicy",old,backgroundVisibilityPolicy);      
    }    
    public final int getBackgroundVisibilityPolicy() {
        return backgroundVisibilityPolicy;
    }    
    public boolean equals( Object obj ) {
        if (this == obj) return true;
        if (obj != null && this.getClass().equals(obj.getClass())) {
            final GraphMatrixAxisModel that = (GraphMatrixAxisModel)obj;
            return (
                Util.equal( this.frameLineStyle, that.frameLineStyle )
                && Util.equal( this.backgroundFillColor, that.backgroundFillColor )
                && this.backgroundVisibilityPolicy == that.backgroundVisibilityPolicy
                && super.equals( that )
            );
        }
        return false;
    }    
    /**
     * Depends only on the class name, so it stays consistent with equals when setters change
     * fields, and every instance of one class gets the same hash.
     */
    public int hashCode() {
        return this.getClass().getName().hashCode();
    }
}
