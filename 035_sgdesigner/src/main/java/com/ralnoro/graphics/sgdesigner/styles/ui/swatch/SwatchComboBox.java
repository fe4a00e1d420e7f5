/*
 * Passes every argument straight to the graph editor's swatch combo box, so the style editor gets
 * the same control under its own package and class name.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui.swatch;

import com.ralnoro.graphics.sg.ui.ColorGrabber;

/**
 * The swatch combo box of the style editor; the same as the graph editor's.
 */
public class SwatchComboBox extends com.ralnoro.graphics.sg.ui.SwatchComboBox {

    public SwatchComboBox(Object[] items, int cols, int rows, ColorGrabber grabber,
                          String autoLabel, Object autoValue) {
        super(items, cols, rows, grabber, autoLabel, autoValue);
    }

    public SwatchComboBox(Object[] items, int cols, int rows, ColorGrabber grabber,
                          String autoLabel, Object autoValue, String moreLabel) {
        super(items, cols, rows, grabber, autoLabel, autoValue, moreLabel);
    }
}
