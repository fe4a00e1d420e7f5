/*
 * Converts between fill pattern names and a single int index, and holds the chosen index together
 * with a color and a transparency. Index 0 is empty, 1 to 5 are L, 6 to 10 are R and 11 to 15 are
 * X, so the type and width come back by dividing by WIDTHS and taking the remainder.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import java.awt.Color;

/**
 * Fill pattern attributes: pattern, color and transparency.
 * <p>A pattern is an index into the pattern names "E" (empty), "L1".."L5" (lines sloping down
 * from the left), "R1".."R5" (lines sloping down from the right) and "X1".."X5" (cross hatch).
 * The digit is the line width (1 thin to 5 thick, 4 and 5 drawn as line pairs).
 * {@link #getPatternType(int)} gives 0 for empty, 1 for L, 2 for R and 3 for X.
 */
public class FillPatternAttrs implements ColorAttr {

    /**
     * Position 0 is the empty pattern; positions 1 to 3 give the type number.
     */
    private static final String[] TYPE_LETTERS = {"E", "L", "R", "X"};
    private static final int WIDTHS = 5;

    public int pattern = 0;
    public Color color = Color.black;
    public double transparency = -1;

    public FillPatternAttrs() {
    }

    public int getPattern() { return pattern; }
    public void setPattern(int pattern) { this.pattern = pattern; }

    public Color getColor() { return color; }
    public void setColor(Color color) { this.color = color; }

    public double getTransparency() { return transparency; }
    public void setTransparency(double transparency) { this.transparency = transparency; }

    /**
     * The pattern index for a pattern name such as "E", "L3" or "x5" (case does not matter).
     * A letter without a digit takes width 1. Returns -1 for a null or unknown name.
     */
    public static int getPattern(String name) {
        if (name == null) return -1;
        String s = name.trim().toUpperCase();
        if (s.length() == 0) return -1;
        if (s.equals("E")) return 0;
        int type = -1;
        // The loop starts at 1, so a name that begins with E but is longer than "E" matches no
        // type and returns -1.
        for (int t = 1; t < TYPE_LETTERS.length; t++) {
            if (s.charAt(0) == TYPE_LETTERS[t].charAt(0)) type = t;
        }
        if (type < 0) return -1;
        int width = 1;
        if (s.length() > 1) {
            try {
                width = Integer.parseInt(s.substring(1));
            } catch (NumberFormatException e) {
                return -1;
            }
            if (width < 1 || width > WIDTHS) return -1;
        }
        // "R2" has type 2 and width 2, giving 5 + 2 = 7; "X" on its own gives 10 + 1 = 11.
        return (type - 1) * WIDTHS + width;
    }

    /** The name of a pattern index, for instance "R2"; null for an unknown index. */
    public static String getPatternName(int pattern) {
        if (pattern == 0) return "E";
        int type = getPatternType(pattern);
        if (type <= 0) return null;
        return TYPE_LETTERS[type] + getPatternWidth(pattern);
    }

    /** 0 for the empty pattern, 1 for L, 2 for R, 3 for X, -1 for an unknown index. */
    public static int getPatternType(int pattern) {
        if (pattern == 0) return 0;
        // Anything above 15, the largest index, is unknown.
        if (pattern < 0 || pattern > (TYPE_LETTERS.length - 1) * WIDTHS) return -1;
        // For 7, (7 - 1) / 5 + 1 = 2, which is type R.
        return (pattern - 1) / WIDTHS + 1;
    }

    /** The line width (1 to 5) of a pattern index; 0 for the empty or an unknown pattern. */
    public static int getPatternWidth(int pattern) {
        if (getPatternType(pattern) <= 0) return 0;
        // For 7, (7 - 1) % 5 + 1 = 2.
        return (pattern - 1) % WIDTHS + 1;
    }
}
