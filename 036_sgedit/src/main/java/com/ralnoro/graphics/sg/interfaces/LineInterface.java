/*
 * Declares the accessors for a line's color, pattern and width. It builds the shared stipNames
 * table once, when the interface is initialized, by asking LineStyles for names until one comes
 * back null.
 */
package com.ralnoro.graphics.sg.interfaces;

import com.ralnoro.graphics.styles.LineStyles;

import java.awt.Color;

/**
 * A line: colour, pattern (an index of stipNames) and width in pixels. A null colour or a
 * width or pattern of -1 stands for the default.
 */
public interface LineInterface {
    /** The pattern names by pattern number: 0 is the style's default, then the line styles. */
    String[] stipNames = patternNames();

    private static String[] patternNames() {
        java.util.ArrayList<String> names = new java.util.ArrayList<String>();
        names.add("Default");
        // The loop starts at style 0, and after each add it asks for style size-1. After style 0
        // is added the list holds two names, so style 1 comes next. Thus stipNames[i] is line
        // style i-1, and the table ends at the first style with no name.
        for (String n = LineStyles.lineStyleAsString(0); n != null; n = LineStyles.lineStyleAsString(names.size() - 1))
            names.add(n);
        return names.toArray(new String[names.size()]);
    }

    Color getLineColor();
    int getLinePattern();
    /** Elements without a width of their own report -1, the default width. */
    default int getLineWidth() {return -1;}
    void setLineColor(Color c);
    void setLinePattern(int lineStyle);
    void setLineWidth(int width);
}
