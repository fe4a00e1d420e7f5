/*
 * Holds a marker's color, shape index, size, stroke weight and transparency; the defaults are
 * black, shape 0, size 7, weight 1 and unset transparency.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import java.awt.Color;

/**
 * Marker attributes: color, symbol (shape index), size and weight in pixels, and transparency.
 * A negative shape or size means unset (attribute maps rely on that), and a negative
 * transparency means the owner's data transparency applies.
 */
public class MarkerAttrs implements ColorAttr {

    public Color color = Color.black;
    public int shape = 0;
    public int size = 7;
    public int weight = 1;
    public double transparency = -1;

    public MarkerAttrs() {
    }

    /**
     * Weight and transparency keep their defaults of 1 and -1.
     */
    public MarkerAttrs(Color color, int shape, int size) {
        this.color = color;
        this.shape = shape;
        this.size = size;
    }

    public MarkerAttrs(MarkerAttrs ma) {
        // A null source leaves all the defaults; otherwise every field is copied, the color by
        // reference.
        if (ma != null) {
            color = ma.color;
            shape = ma.shape;
            size = ma.size;
            weight = ma.weight;
            transparency = ma.transparency;
        }
    }

    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }

    public int getShape() { return shape; }
    public void setShape(int shape) { this.shape = shape; }

    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }

    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }

    public double getTransparency() { return transparency; }
    public void setTransparency(double transparency) { this.transparency = transparency; }

    /**
     * Debug text listing all five fields.
     */
    public String toString() {
        return "MarkerAttrs[color=" + color + ",shape=" + shape + ",size=" + size + ",weight="
            + weight + ",transparency=" + transparency + "]";
    }
}
