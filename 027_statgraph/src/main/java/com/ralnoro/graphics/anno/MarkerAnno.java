/*
 * Draws one marker symbol centred in the annotation box through Markers.draw, sized from the box's
 * shorter side. setSize keeps the box and the marker size in step.
 */
package com.ralnoro.graphics.anno;

import com.ralnoro.graphics.util.Markers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A marker symbol (see g.util.Markers) of a size in pixels, centred in its box.
 */
public class MarkerAnno extends AreaAnno {

    private Color color = Color.black;
    private int symbol = Markers.CIRCLE;
    private int markerSize = 7;

    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; }

    public int getSymbol() { return symbol; }
    public void setSymbol(int s) { symbol = s; }

    public int getMarkerSize() { return markerSize; }

    /** The marker size in pixels; it also sets the box to that size. */
    public void setSize(int s) {
        markerSize = s;
        // The box is set in graph pixels to the same number, so the marker and its box match.
        size.width = s;
        size.height = s;
        size.widthSpace = Constants.GRAPHPIXEL;
        size.heightSpace = Constants.GRAPHPIXEL;
    }

    protected Point2D.Double getPreferredSize() {
        double s = markerSize * dataDPIScaleFactor;
        return new Point2D.Double(s, s);
    }

    protected void paintContent(Graphics2D g, Rectangle2D box) {
        // A 10×7.4 box, for example, gives a symbol size of 7. The marker colour is always passed
        // as the fill, and the border colour only when the border is on, otherwise null.
        int s = (int) Math.round(Math.min(box.getWidth(), box.getHeight()));
        Color fill = Markers.isFilled(symbol) ? color : null;
        Markers.draw(g, fill != null ? fill : color, border ? borderColor : null, symbol, s,
            (int) Math.round(box.getCenterX()), (int) Math.round(box.getCenterY()));
    }
}
