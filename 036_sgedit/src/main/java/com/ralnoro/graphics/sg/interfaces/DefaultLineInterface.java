/*
 * Reports the style's default line color, pattern and width, each paired with a string naming
 * where that default comes from.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * The default line colour, pattern and width, and where each comes from.
 */
public interface DefaultLineInterface {
    Color getDefaultLineColor();
    String getDefaultLineColorSource();
    int getDefaultLinePattern();
    String getDefaultLinePatternSource();
    int getDefaultLineWidth();
    String getDefaultLineWidthSource();
}
