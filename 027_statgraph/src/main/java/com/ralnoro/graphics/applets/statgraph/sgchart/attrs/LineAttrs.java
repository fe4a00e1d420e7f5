/*
 * Holds a line's color, width, pattern index and transparency, and derives the stipple data and a
 * pattern name by looking the pattern index up in the line pattern utility class.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import com.ralnoro.graphics.util.SASLinePatterns;

import java.awt.Color;

/**
 * Line attributes: color, width in pixels, line pattern and transparency.
 * The pattern is a line pattern index as understood by SASLinePatterns (1 is solid).
 * A negative width or pattern means unset (attribute maps rely on that), and a negative
 * transparency means the owner's data transparency applies.
 */
public class LineAttrs implements ColorAttr {

    public Color color = Color.black;
    public int width = 1;
    public int linePattern = 1;
    public double transparency = -1;

    public LineAttrs() {
    }

    /** A line with the given pattern and the default color and width. */
    public LineAttrs(int linePattern) {
        this.linePattern = linePattern;
    }

    /** A copy of the given attributes. */
    public LineAttrs(LineAttrs la) {
        // A null source leaves the defaults: black, width 1, pattern 1 and unset transparency.
        if (la != null) {
            color = la.color;
            width = la.width;
            linePattern = la.linePattern;
            transparency = la.transparency;
        }
    }

    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }

    public int getLinePattern() { return linePattern; }
    public void setLinePattern(int linePattern) { this.linePattern = linePattern; }

    public double getTransparency() { return transparency; }
    public void setTransparency(double transparency) { this.transparency = transparency; }

    /** The stipple bit pattern of the line pattern. */
    public int getStipplePattern() {
        return SASLinePatterns.getStipplePattern(linePattern);
    }

    /** The stipple repeat factor of the line pattern. */
    public int getStippleFactor() {
        return SASLinePatterns.getStippleFactor(linePattern);
    }

    /**
     * A name describing the line pattern, read from its stipple mask: "Solid" for an unbroken
     * line, "Dot" when every drawn run is at most two pixels long, "DashDot" when short and long
     * runs mix, otherwise "Dash". An unknown pattern counts as solid.
     */
    public String getPatternName() {
        int mask = getStipplePattern();
        int factor = getStippleFactor();
        // A negative mask or a factor of zero or less counts as solid, and so does a mask whose
        // low 16 bits are all set.
        if (mask < 0 || factor <= 0 || (mask & 0xffff) == 0xffff) return "Solid";
        boolean shortRun = false, longRun = false;
        int run = 0;
        // Bits are read from 15 down to 0; bit -1 reads as off, so a run that reaches bit 0 is
        // still closed and measured.
        for (int bit = 15; bit >= -1; bit--) {
            boolean on = bit >= 0 && ((mask >> bit) & 1) != 0;
            if (on) {
                run++;
            } else if (run > 0) {
                // A run's length in pixels is its bit count times the factor. Mask 0xCCCC with
                // factor 1 gives runs of 2, all short, so the name is Dot; with factor 2 the runs
                // are 4 pixels long and the name is Dash.
                if (run * factor <= 2) shortRun = true; else longRun = true;
                run = 0;
            }
        }
        // A mask with no bits set has no runs and also gives Solid.
        if (!longRun) return shortRun ? "Dot" : "Solid";
        return shortRun ? "DashDot" : "Dash";
    }

    public String toString() {
        return "LineAttrs[color=" + color + ",width=" + width + ",pattern=" + linePattern
            + ",transparency=" + transparency + "]";
    }
}
