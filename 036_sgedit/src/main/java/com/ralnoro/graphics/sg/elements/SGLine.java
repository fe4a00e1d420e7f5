/*
 * Holds a line's pattern, width and color, read and changed through LineInterface. The constructor
 * stores the values as given, and each setter replaces one of them without checking it.
 */
package com.ralnoro.graphics.sg.elements;

import com.ralnoro.graphics.sg.interfaces.LineInterface;

import java.awt.Color;

/**
 * Line attributes: pattern (an index of LineInterface.stipNames), width in pixels and color.
 */
public class SGLine implements LineInterface {

    private int pattern, width;
    private Color color;

    public SGLine(int pattern, int width, Color color) {
        this.pattern = pattern;
        this.width = width;
        this.color = color;
    }

    public Color getLineColor() { return color; }
    public void setLineColor(Color c) { color = c; }
    public int getLinePattern() { return pattern; }
    public void setLinePattern(int p) { pattern = p; }
    public int getLineWidth() { return width; }
    public void setLineWidth(int w) { width = w; }
}
