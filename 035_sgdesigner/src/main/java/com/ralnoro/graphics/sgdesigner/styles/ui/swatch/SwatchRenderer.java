package com.ralnoro.graphics.sgdesigner.styles.ui.swatch;

/**
 * The swatch renderer of the style editor; the same as the graph editor's.
 */
public class SwatchRenderer extends com.ralnoro.graphics.sg.ui.SwatchRenderer {
}
