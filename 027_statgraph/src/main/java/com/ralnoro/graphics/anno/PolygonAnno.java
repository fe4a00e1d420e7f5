/*
 * Draws a closed shape through the inherited positions, filling it with the background when that
 * is on and outlining it with the border, which starts on.
 */
package com.ralnoro.graphics.anno;

import java.awt.Graphics2D;

/**
 * A closed polygon through its positions, filled with the background and outlined with the
 * border.
 */
public class PolygonAnno extends AbstractLineAnno {

    public PolygonAnno() {
        border = true;
    }

    protected boolean isClosed() {
        return true;
    }

    protected void paintAnno(Graphics2D g) {
        fillAndStroke(g, getPath());
    }
}
