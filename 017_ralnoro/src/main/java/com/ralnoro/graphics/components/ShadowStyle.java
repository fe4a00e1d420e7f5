package com.ralnoro.graphics.components;

import com.ralnoro.measures.BaseLength;
import com.ralnoro.util.Util;

import java.awt.Color;

/**
 * A ShadowStyle is a means of defining how shadows are displayed on objects.
 * By default, no shadow is displayed. If the visible property is true, a shadow
 * will be displayed behind an object. The x and y offset properties can be used to 
 * alter the position of the shadow relative to the object. The softness property, 
 * which has a range of 0 to 1, controls the blurriness of the shadow.
 */
public class ShadowStyle extends ModelBase
{

    /**
     * Constructor creates a default shadow style
     */
    public ShadowStyle() {
        super();
    }

    /**
     * Constructor creates a shadow style with the given shadow color and
     * default alignment and softness.
     *
     * @param shadowColor to be applied to the shadow
     */
    public ShadowStyle(Color shadowColor) {
        super();
        // A null color is ignored and the black default kept, matching setColor, which rejects
        // null.
        if( shadowColor != null ) {
            this.color = shadowColor;
        }
    }

    /**
     * Constructs a shadow style with the given shadow color, x and y
     * alignments, and softness.
     *
     * @param shadowColor to be applied to the shadow
     * @param xAlignment value used to define the alignment of the shadow
     * relative to the target
     * @param yAlignment value used to define the alignment of the shadow
     * relative to the target
     * @param edgeSoftness value used to define the softness of the shadow
     * relative to the target
     */
    public ShadowStyle(Color shadowColor, BaseLength xAlignment, BaseLength yAlignment, double edgeSoftness) {
        super();
        if( shadowColor != null ) {
            this.color = shadowColor;
        }
        // Null offsets keep the defaults. Together with the setters, this means color, offsetX and
        // offsetY are never null on any instance.
        if( xAlignment != null ) {
            this.offsetX = xAlignment;
        }
        if( yAlignment != null ) {
            this.offsetY = yAlignment;
        }
        // Going through setSoftness clamps the value into [0,1], so 1.5 becomes 1 and -0.2 becomes
        // 0. It also fires a softness event during construction.
        this.setSoftness(edgeSoftness);
    }

    /**
     * Copies the attributes from parameterized shadow style into this one.
     *
     * @param shadowStyle the style to copy into this one
     */
    final public void apply(ShadowStyle shadowStyle) {
        // A null source is ignored and fires no event.
        if( shadowStyle == null ) {
            return;
        }
        // Fields are assigned directly, so only the single catch-all event below fires. The Color
        // and BaseLength objects are shared with the source, not copied. softness needs no
        // clamping here because the source's value already went through setSoftness or is the
        // default.
        this.visible = shadowStyle.visible;
        this.color = shadowStyle.color;
        this.softness = shadowStyle.softness;
        this.offsetX = shadowStyle.offsetX;
        this.offsetY = shadowStyle.offsetY;
        this.firePropertyChange("", null, this);
    }

    /**
     * Sets the {@code visible} property for this shadow style. When true,
     * the shadow will be displayed. The default is false.
     *
     * @param visible value of the {@code visible} property.
     */
    final public void setVisible(boolean visible) {
        boolean oldValue = this.visible;
        this.visible = visible;
        this.firePropertyChange(VISIBLE_ATTRIBUTE, oldValue, this.visible);
    }

    /**
     * Returns the value of the {@code visible} property. The default is false
     * (no shadow displayed)
     *
     * @return the {@code visible} property.
     */
    final public boolean isVisible() {
        return this.visible;
    }

    /**
     * Sets the color of the shadow for this object.
     *
     * @param color a Color object
     */
    final public void setColor(Color color) throws IllegalArgumentException {
        // Rejecting null keeps color non-null on every instance.
        if( color == null ) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        Color oldValue = this.color;
        this.color = color;
        this.firePropertyChange(COLOR_ATTRIBUTE, oldValue, color);
    }

    /**
     * Returns the color of the shadow.
     *
     * @return a Color value
     */
    final public Color getColor() {
        return this.color;
    }

    /**
     * Sets the softness property for this shadow. Softness can range from 0 to
     * 1; values outside that range are clamped to it. If the value 0 is
     * specified, the shadow will render the same as the object, without a blur.
     * If the value 1 is specified, the shadow will be fully blurred.
     *
     * @param softness value of the edge softness property. Must be on the range
     * [0,1].
     */
    final public void setSoftness(double softness) {
        // Clamps into [0,1]: 3 becomes 1, -1 becomes 0, and 0.4 stays 0.4. NaN passes through both
        // Math calls unchanged and is stored as is.
        double expectedDoubleValue = Math.max(0, Math.min(1, softness));
        double oldValue = this.softness;
        this.softness = expectedDoubleValue;
        this.firePropertyChange(SOFTNESS_ATTRIBUTE, oldValue, this.softness);
    }

    /**
     * Returns the {@code softness} property. The softness property controls the
     * blurriness of the shadow.
     *
     * @return the softness value.
     */
    final public double getSoftness() {
        return this.softness;
    }

    /**
     * Sets the horizontal alignment of the shadow relative to the object.
     *
     * @param xValue a BaseLength value that specifies horizontal alignment
     */
    final public void setOffsetX(BaseLength xValue) throws IllegalArgumentException {
        // Rejecting null keeps offsetX non-null, as the constructors also ensure.
        if( xValue == null ) {
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        BaseLength oldValue = this.offsetX;
        this.offsetX = xValue;
        this.firePropertyChange(OFFSET_X_ATTRIBUTE, oldValue, xValue);
    }

    /**
     * Returns the horizontal position of the shadow
     *
     * @return a BaseLength specifying horizontal alignment
     */
    final public BaseLength getOffsetX() {
        return this.offsetX;
    }

    /**
     * Sets the vertical alignment of the shadow relative to the object.
     *
     * @param yValue a BaseLength value specifying vertical alignment
     */
    final public void setOffsetY(BaseLength yValue) throws IllegalArgumentException {
        if( yValue == null ) {
            // Rejecting null keeps offsetY non-null, as the constructors also ensure.
            throw new IllegalArgumentException(RB.getStringResource("nullInvalid.ex.txt"));
        }
        BaseLength oldValue = this.offsetY;
        this.offsetY = yValue;
        this.firePropertyChange(OFFSET_Y_ATTRIBUTE, oldValue, yValue);
    }

    /**
     * Returns the vertical alignment of the shadow
     *
     * @return a BaseLength specifying vertical alignment
     */
    final public BaseLength getOffsetY() {
        return this.offsetY;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean equals(Object o) {
        if( this == o ) {
            return true;
        }
        if( o != null && this.getClass().equals(o.getClass()) ) {
            ShadowStyle ss = (ShadowStyle) o;
            // softness is compared with ==, so two NaN softness values are never equal.
            return this.softness == ss.softness
                    && this.visible == ss.visible
                    && Util.equal(this.color, ss.color)
                    && Util.equal(this.offsetX, ss.offsetX)
                    && Util.equal(this.offsetY, ss.offsetY)
                    && super.equals(ss);
        }
        return false;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public int hashCode() {
        // Uses the class name only, consistent with equals, which requires the exact same class.
        return this.getClass().getName().hashCode();
    }

    // DATA
    private static final String VISIBLE_ATTRIBUTE = "visible";
    private static final String SOFTNESS_ATTRIBUTE = "softness";
    private static final String COLOR_ATTRIBUTE = "color";
    private static final String OFFSET_X_ATTRIBUTE = "offsetX";
    private static final String OFFSET_Y_ATTRIBUTE = "offsetY";
    /**
     * Defaults: hidden, black, offset 2px horizontally and 4px vertically, fully soft at 1.0.
     */
    private boolean visible = false;
    private Color color = DEFAULT_SHADOW_COLOR;
    private BaseLength offsetX = DEFAULT_X_OFFSET;
    private BaseLength offsetY = DEFAULT_Y_OFFSET;
    private double softness = 1.0;
    /**
     * These are static, so they are initialized when the class loads, before any instance
     * initializer above reads them.
     */
    private static final BaseLength DEFAULT_X_OFFSET = new BaseLength(2.0, "px");
    private static final BaseLength DEFAULT_Y_OFFSET = new BaseLength(4.0, "px");
    private static final Color DEFAULT_SHADOW_COLOR = new Color(0, 0, 0);
};
