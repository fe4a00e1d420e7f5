package com.ralnoro.graphics.components;

import java.awt.Color;
import java.awt.Font;

/**
 * This class encapsulates the values of the styles related to ARBTEXT.
 */
public class AdvancedTextStyle extends TextStyle {
    private double baselineAngle = 0.0;

    /**
     * Copies the embedded style attributes from the passed in advanced text style.
     * @param arbTextStyle advanced text style
     */
    public final void apply(AdvancedTextStyle arbTextStyle) {
        // A null source leaves this style unchanged and fires no event.
        if (arbTextStyle == null) {
            return;
        }
        // Notification is switched off while super.apply and the angle copy run, then one event
        // with an empty property name is fired, so listeners are told once for the whole copy.
        disablePropertyChange();
        super.apply(arbTextStyle);
        baselineAngle = arbTextStyle.baselineAngle;
        enablePropertyChange();
        firePropertyChange("", null, this);
    }

    /**
     * Construct an AdvancedTextStyle instance.
     */
    public AdvancedTextStyle() { }

    /**
     * Constructs an AdvancedTextStyle with the following attributes
     * @param font font value
     * @param color color value
     * @param width line width value
     * @param fill fill border value
     * @param baselineAngle the baseline angle relative to the style enclosing object. 
     */
    public AdvancedTextStyle(Font font, Color color, int width, boolean fill, double baselineAngle) {
        super(font, color, width, fill);
        this.baselineAngle = baselineAngle;
    }

    /**
     * Sets the baseline angle in degrees relative to the style enclosing object.
     * @param baselineAngle baseline angle in degrees
     */
    public final void setBaselineAngle(double baselineAngle) {
        double oldAngle = this.baselineAngle;
        this.baselineAngle = baselineAngle;
        this.firePropertyChange("baselineAngle", oldAngle, baselineAngle);
    }

    /**
     * Returns the baseline angle in degrees.
     * @return double containing the value.
     */
    public final double getBaselineAngle() {
        return this.baselineAngle;
    }

    /**
     * Compares the given user object with this object.
     * @return true if the contents are the same, false otherwise.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        
        // Requires the exact same class, so a TextStyle never equals an AdvancedTextStyle in
        // either direction.
        if (o == null || !o.getClass().equals(getClass()))
            return false;

        AdvancedTextStyle ats = (AdvancedTextStyle)o;
        // Uses primitive ==, so 0.0 equals -0.0, and a NaN angle never matches, so such a style
        // equals only itself.
        return baselineAngle == ats.baselineAngle && super.equals(ats);
    }

    /**
     * Returns a hash code based on the class name.
     * @return hash code of the class name.
     */
    public int hashCode() {
       // Objects that are equal always share a class, so this hash stays consistent with equals
       // even after a property setter changes the angle.
       return getClass().getName().hashCode();
    }

}
