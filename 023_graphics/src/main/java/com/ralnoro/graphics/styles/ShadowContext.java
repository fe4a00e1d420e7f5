package com.ralnoro.graphics.styles;

import java.awt.Color;

/**
 * The Shadow defines everything you need to know how to display a shadow effect for the graph
 */
public class ShadowContext extends ContextBase implements StyleConstants {
    public static String ATTRIBUTE_COLOR = "Color";
    public static String ATTRIBUTE_X_OFFSET = "XOffset";
    public static String ATTRIBUTE_X_OFFSET_TYPE = "XOffsetType";
    public static String ATTRIBUTE_Y_OFFSET = "YOffset";
    public static String ATTRIBUTE_Y_OFFSET_TYPE = "YOffsetType";

    /**
     * Defaults are a black shadow offset by 5 on each axis, with both offset types 2. No setter
     * checks the range of these values.
     */
    private Color shadowColor = Color.black;
    private int xOffsetType = 2;
    private int xOffset = 5;
    private int yOffsetType = 2;
    private int yOffset = 5;

    /**
     * Creates new ShadowContext
     */
    public ShadowContext(String name) {
        super(name);
    }

    /**
     * Creates new ShadowContext
     */
    public ShadowContext(String name, Color shadowColor, int xOffset, int xOffsetType, int yOffset,
        int yOffsetType) {
        this(name);

        // setShadowColor accepts null, so a null color here replaces the black default.
        setShadowColor(shadowColor);
        setXOffset(xOffset);
        setXOffsetType(xOffsetType);
        setYOffset(yOffset);
        setYOffsetType(yOffsetType);
    }

    /**
     * Get the color to use for the shadow
     */
    public Color getShadowColor() {
        return shadowColor;
    }

    /**
     * Set the color to use for the shadow
     */
    public void setShadowColor(Color newShadowColor) {
        shadowColor = newShadowColor;
    }

    /**
     * Get the horizontal shadow offset
     */
    public int getXOffset() {
        return xOffset;
    }

    /**
     * Set the horizontal shadow offset
     */
    public void setXOffset(int newXOffset) {
        xOffset = newXOffset;
    }

    /**
     * Get the horizontal shadow offset type
     */
    public int getXOffsetType() {
        return xOffsetType;
    }

    /**
     * Set the horizontal shadow offset type
     */
    public void setXOffsetType(int newXOffsetType) {
        xOffsetType = newXOffsetType;
    }

    /**
     * Get the vertical shadow offset
     */
    public int getYOffset() {
        return yOffset;
    }

    /**
     * Set the vertical shadow offset
     */
    public void setYOffset(int newYOffset) {
        yOffset = newYOffset;
    }

    /**
     * Get the vertical shadow offset type
     */
    public int getYOffsetType() {
        return yOffsetType;
    }

    /**
     * Set the vertical shadow offset type
     */
    public void setYOffsetType(int newYOffsetType) {
        yOffsetType = newYOffsetType;
    }

    /**
     * Get the specified attribute
     */
    public Object getAttribute(String attributeName) {
        if (ATTRIBUTE_COLOR.equalsIgnoreCase(attributeName)) return getShadowColor();
        // A new Integer is boxed on each call, so changing the caller's value never changes this
        // context.
        if (ATTRIBUTE_X_OFFSET.equalsIgnoreCase(attributeName)) return new Integer(getXOffset());
        if (ATTRIBUTE_X_OFFSET_TYPE.equalsIgnoreCase(attributeName)) return new Integer(getXOffsetType());
        if (ATTRIBUTE_Y_OFFSET.equalsIgnoreCase(attributeName)) return new Integer(getYOffset());
        if (ATTRIBUTE_Y_OFFSET_TYPE.equalsIgnoreCase(attributeName)) return new Integer(getYOffsetType());

        return null;
    }

    /**
     * Get the name of all the supported attributes
     */
    public String[] getAttributeNames() {
        return new String[] {ATTRIBUTE_COLOR, ATTRIBUTE_X_OFFSET, ATTRIBUTE_X_OFFSET_TYPE, ATTRIBUTE_Y_OFFSET,
                             ATTRIBUTE_Y_OFFSET_TYPE};
    }

    /**
     * Get the number of the supported attributes
     */
    public int getNumberAttributes() {
        // This count must stay equal to the length of the array from getAttributeNames.
        return 5;
    }

    /**
     * Set the specified attribute
     */
    public boolean setAttribute(String attributeName, Object attributeValue) {
        // Any Number is accepted for the offsets and truncated by intValue, so 2.7 becomes 2.
        if (attributeName == null || attributeValue == null) return false;

        // A known name with the wrong value type falls through to the final else. It returns false
        // and leaves the field unchanged.
        if (ATTRIBUTE_COLOR.equalsIgnoreCase(attributeName) && attributeValue instanceof Color) {
            setShadowColor((Color) attributeValue);
        } else if (ATTRIBUTE_X_OFFSET.equalsIgnoreCase(attributeName) && attributeValue instanceof Number) {
            setXOffset(((Number) attributeValue).intValue());
        } else if (ATTRIBUTE_X_OFFSET_TYPE.equalsIgnoreCase(attributeName) && attributeValue instanceof Number) {
            setXOffsetType(((Number) attributeValue).intValue());
        } else if (ATTRIBUTE_Y_OFFSET.equalsIgnoreCase(attributeName) && attributeValue instanceof Number) {
            setYOffset(((Number) attributeValue).intValue());
        } else if (ATTRIBUTE_Y_OFFSET_TYPE.equalsIgnoreCase(attributeName) && attributeValue instanceof Number) {
            setYOffsetType(((Number) attributeValue).intValue());
        } else {
            return false;
        }

        return true;
    }
}
