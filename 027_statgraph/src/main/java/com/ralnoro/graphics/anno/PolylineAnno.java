/*
 * Strokes an open path through the inherited positions with the line style, without any fill.
 */
package com.ralnoro.graphics.anno;

import java.awt.Graphics2D;

/**
 * An open chain of line segments through its positions.
 */
public class PolylineAnno extends AbstractLineAnno {

    protected boolean isClosed() {
        return false;
    }

    protected void paintAnno(Graphics2D g) {
        strokeLine(g, getPath());
    }
}
