/*
 * Holds the color, thickness and visibility policy used to draw a line, starting from black, a
 * one-pixel BaseLength and GraphConstants.AUTOMATIC. Constructors lay whichever arguments are
 * non-null or valid over those defaults. Setters reject bad values and report each change through
 * the property-change machinery inherited from ModelBase. apply copies all three attributes from
 * another style and then sends one whole-model event with an empty name.
 */
package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

import java.awt.Color;

public class LineStyle extends ModelBase
{

    // Simple default constructor
    public LineStyle()
    {
        super();
    }

    // Some basic accelerator constructors
    public LineStyle(Color color)
    {
        // Chaining to this() runs the superclass constructor and the field initializers first, so
        // the defaults are in place before a non-null color replaces one; a null color keeps black
        // rather than failing.
        this();

        if (color != null)
            this.color = color;
    }

    public LineStyle(Color color, BaseLength thickness,
                     int visibilityPolicy)
    {
        this();

        if (color != null)
            this.color = color;

        if (thickness != null)
            this.thickness = thickness;

        // An invalid policy is ignored here without error and the default stays, unlike
        // setVisibilityPolicy, which calls validate.
        if (GraphConstants.TRI.isValid(visibilityPolicy))
            this.visibilityPolicy = visibilityPolicy;
    }

    // Applies a line style to this instance
    public final void apply(LineStyle style)
    {
        // ensure proper state
        if (style == null)
            return;

        // coerce style
        this.color = style.color;
        // Fields are assigned directly rather than through the setters, so no per-attribute events
        // fire and no null checks run; the single event afterwards picks ModelBase's model
        // overload, whose empty name leaves containment untouched.
        this.thickness = style.thickness;
        this.visibilityPolicy = style.visibilityPolicy;

        // Notify listeners as to a change
        firePropertyChange("", null, this);
    }


    // Some properties
    public Color getColor()
    {
        return this.color;
    }

    public void setColor(Color color) throws IllegalArgumentException
    {
        // A null color is refused before any state changes, so the old value survives the
        // exception.
        if (color == null)
            throw new IllegalArgumentException(
                    RB.getStringResource("nullInvalid.ex.txt"));

        Color oldValue = this.color;
        this.color = color;
        // This goes through the Object overload to PropertyChangeSupport, which sends nothing when
        // old and new colors are equal.
        firePropertyChange("color", oldValue, color);
    }

    public void setThickness(BaseLength thickness)
            throws IllegalArgumentException
    {
        if (thickness == null)
            throw new IllegalArgumentException(
                    RB.getStringResource("nullInvalid.ex.txt"));
        BaseLength oldValue = this.thickness;
        this.thickness = thickness;
        firePropertyChange("thickness", oldValue, thickness);
    }

    public BaseLength getThickness()
    {
        return this.thickness;
    }

    public void setVisibilityPolicy(int visibilityPolicy)
            throws IllegalArgumentException
    {
        // validate runs before the field changes, so if it throws, the old policy survives; the
        // int overload then fires only on a real change, e.g. AUTOMATIC to AUTOMATIC is silent.
        GraphConstants.TRI.validate(visibilityPolicy);
        int oldValue = this.visibilityPolicy;
        this.visibilityPolicy = visibilityPolicy;
        firePropertyChange("visibilityPolicy", oldValue, visibilityPolicy);
    }

    public int getVisibilityPolicy()
    {
        return this.visibilityPolicy;
    }


    public boolean equals(Object obj)
    {
        // Short Circuit tests
        if (this == obj)
            return true;
        // Exact class match rather than instanceof, so a subclass instance never equals a plain
        // LineStyle.
        if (obj == null || !(this.getClass().equals(obj.getClass())))
            return false;

        // coerce and test each state variable
        LineStyle copy = (LineStyle) obj;
        return this.visibilityPolicy == copy.visibilityPolicy
                && Util.equal(this.color, copy.color)
                && Util.equal(this.thickness, copy.thickness)
                && super.equals(copy);
    }

    public int hashCode()
    {
        // Every LineStyle hashes alike, which stays consistent with equals because equals demands
        // the same class.
        return (this.getClass().getName()).hashCode();
    }

    // the line attributes
    private Color color = Color.black;
    /**
     * DEFAULT_THICKNESS is declared below but, being static, is set when the class initializes,
     * before any instance initializer reads it; every default style shares that one instance.
     */
    private BaseLength thickness = DEFAULT_THICKNESS;
    private int visibilityPolicy = GraphConstants.AUTOMATIC;

    // default line width
    private static final BaseLength DEFAULT_THICKNESS = new BaseLength(1.0,
                                                                       "px");

}
