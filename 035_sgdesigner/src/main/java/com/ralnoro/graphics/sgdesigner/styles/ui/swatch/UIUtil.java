/*
 * Adds a list of marker names to the graph editor's UI helpers, built by asking Markers for the
 * name of each symbol index in turn.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui.swatch;

import com.ralnoro.graphics.util.Markers;

import java.util.ArrayList;

/**
 * Sizes, borders and choice lists of the style editor: those of the graph editor, plus the list
 * of marker names.
 */
public class UIUtil extends com.ralnoro.graphics.sg.ui.UIUtil {

    /** The names of the marker symbols, in symbol order. */
    public static String[] getMarkers() {
        ArrayList names = new ArrayList();
        // Asks for the names at 0, 1, 2 and so on until getShapeName returns null. The list ends
        // at the first gap, and array index i holds the name of symbol i.
        for (int i = 0;; i++) {
            String n = Markers.getShapeName(i);
            if (n == null)
                break;
            names.add(n);
        }
        return (String[]) names.toArray(new String[names.size()]);
    }
}
