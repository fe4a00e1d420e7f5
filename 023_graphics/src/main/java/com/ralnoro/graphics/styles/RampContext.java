package com.ralnoro.graphics.styles;

import java.awt.Color;
import java.util.Vector;

/**
 * A style element holding an ordered list of colors that make up a color ramp.
 */
public class RampContext extends ContextBase {
    /**
     * Name matching in getAttribute and setAttribute ignores case, so "colors" also selects this
     * attribute.
     */
    public static String ATTRIBUTE_COLORS = "Colors";

    /**
     * Colors are only ever appended, and nothing in this class removes them, so repeated
     * setAttribute calls keep adding to the ramp.
     */
    private Vector colors = new Vector();

    /**
     * Creates new RampContext
     */
    public RampContext(String name) {
        super(name);
    }

    /**
     * Adds a new color to the colorRange
     */
    public boolean addColor(Color color) {
        // Rejecting null keeps the list free of null entries, so a null from getColor always means
        // the index was out of range.
        if (color == null) return false;

        colors.addElement(color);
        return true;
    }

    /**
     * Gets all of the colors for this range
     */
    public Color[] getColors() {
        // Returns a new array each call, so changing it does not alter the ramp. An empty ramp
        // gives a zero-length array.
        Color[] colorArray = new Color[colors.size()];
        colors.copyInto(colorArray);

        return colorArray;
    }

    /**
     * Get the number of colors in the range
     */
    public int getNumberColors() {
        return colors.size();
    }

    /**
     * Get the desired color from the colorRange
     */
    public Color getColor(int index) {
        if (index < 0 || index >= colors.size()) return null;

        return (Color) colors.elementAt(index);
    }

    /**
     * Get the specified attribute
     */
    public Object getAttribute(String attributeName) {
        if (ATTRIBUTE_COLORS.equalsIgnoreCase(attributeName)) return getColors();
        return null;
    }

    /**
     * Get the name of all the supported attributes
     */
    public String[] getAttributeNames() {
        return new String[] {ATTRIBUTE_COLORS};
    }

    /**
     * Get the number of the supported attributes
     */
    public int getNumberAttributes() {
        return 1;
    }

    /**
     * Set the specified attribute
     */
    public boolean setAttribute(String attributeName, Object attributeValue) {
        if (attributeName == null || attributeValue == null) return false;

        if (ATTRIBUTE_COLORS.equalsIgnoreCase(attributeName)) {
            if (attributeValue instanceof Color) {
                return addColor((Color) attributeValue);
            } else if (attributeValue instanceof Color[]) {
                // A null element is skipped by addColor, but the call still returns true.
                for (int i = 0; i < ((Color[]) attributeValue).length; i++) {
                    addColor(((Color[]) attributeValue)[i]);
                }

                return true;
            }
        }

        return false;
    }
}
