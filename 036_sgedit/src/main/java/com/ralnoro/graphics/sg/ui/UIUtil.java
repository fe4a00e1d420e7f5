/*
 * Holds only static helpers: pixel sizes derived from DLU, shared borders, one shared
 * JColorChooser, and the lists behind the color, line pattern, line thickness and legend position
 * choices. listToSwing and swingToList are inverses over POSITIONS, so a combo box index and a
 * SwingConstants value convert both ways.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.styles.LineStyles;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Sizes, borders and choice lists shared by the property panels.
 */
public class UIUtil {

    /** Pixels per dialog unit. */
    public static final int DLU = 2;

    /**
     * With DLU 2, a label is 80 by 24 pixels and a widget 120 by 24.
     */
    public static final int DEFAULT_LABEL_WIDTH = 40 * DLU;
    public static final int DEFAULT_LABEL_HEIGHT = 12 * DLU;
    public static final int DEFAULT_WIDGET_WIDTH = 60 * DLU;
    public static final int DEFAULT_WIDGET_HEIGHT = 12 * DLU;

    /**
     * These give an 8-pixel margin around panels and a 2-pixel margin around single items.
     */
    public static final Border emptyBorder = BorderFactory.createEmptyBorder(4 * DLU, 4 * DLU, 4 * DLU, 4 * DLU);
    public static final Border emptyItemBorder = BorderFactory.createEmptyBorder(DLU, DLU, DLU, DLU);

    /** The one color chooser of the "more colors" dialogs, so it keeps its recent colors. */
    public static final JColorChooser colorChooser = new JColorChooser();

    /** The swatch colors, eight to a row. */
    private static final Color[] COLORS = {
        Color.black, new Color(153, 51, 0), new Color(51, 51, 0), new Color(0, 51, 0),
        new Color(0, 51, 102), new Color(0, 0, 128), new Color(51, 51, 153), new Color(51, 51, 51),
        new Color(128, 0, 0), new Color(255, 102, 0), new Color(128, 128, 0), new Color(0, 128, 0),
        new Color(0, 128, 128), new Color(0, 0, 255), new Color(102, 102, 153), new Color(128, 128, 128),
        new Color(255, 0, 0), new Color(255, 153, 0), new Color(153, 204, 0), new Color(51, 153, 102),
        new Color(51, 204, 204), new Color(51, 102, 255), new Color(128, 0, 128), new Color(153, 153, 153),
        new Color(255, 0, 255), new Color(255, 204, 0), new Color(255, 255, 0), new Color(0, 255, 0),
        new Color(0, 255, 255), new Color(0, 204, 255), new Color(153, 51, 102), new Color(192, 192, 192),
        new Color(255, 153, 204), new Color(255, 204, 153), new Color(255, 255, 153), new Color(204, 255, 204),
        new Color(204, 255, 255), new Color(153, 204, 255), new Color(204, 153, 255), Color.white};

    /**
     * A copy is returned on each call, so a caller may reorder or replace entries without touching
     * the shared table.
     */
    public static Color[] getColors() {
        return COLORS.clone();
    }

    /** The line pattern names, in pattern number order from 1 (0 is the style's default). */
    public static String[] getLines() {
        java.util.ArrayList names = new java.util.ArrayList();
        // The loop asks for index 0, then for names.size() after each add (1, 2, ...), until
        // LineStyles returns null. List index i therefore holds the name for i, and the list is
        // empty when index 0 gives null.
        for (String n = LineStyles.lineStyleAsString(0); n != null; n = LineStyles.lineStyleAsString(names.size()))
            names.add(n);
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** The line thickness choices, in pixels. */
    public static String[] getLineThickness() {
        return new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    }

    /** Legend positions in list order: top, top-right, right, bottom-right, bottom, bottom-left, left, top-left, center. */
    private static final int[] POSITIONS = {SwingConstants.NORTH, SwingConstants.NORTH_EAST,
        SwingConstants.EAST, SwingConstants.SOUTH_EAST, SwingConstants.SOUTH, SwingConstants.SOUTH_WEST,
        SwingConstants.WEST, SwingConstants.NORTH_WEST, SwingConstants.CENTER};

    /** The SwingConstants position of a list index; CENTER for an index outside the list. */
    public static int listToSwing(int index) {
        // Out-of-range indices, negative ones included, map to CENTER instead of throwing.
        return index >= 0 && index < POSITIONS.length ? POSITIONS[index] : SwingConstants.CENTER;
    }

    /** The list index of a SwingConstants position; the center entry for any other value. */
    public static int swingToList(int position) {
        for (int i = 0; i < POSITIONS.length; i++)
            if (POSITIONS[i] == position)
                return i;
        // CENTER is the last entry, so unknown values fall back to the center choice; for example,
        // swingToList(SwingConstants.NORTH_EAST) is 1.
        return POSITIONS.length - 1;
    }
}
