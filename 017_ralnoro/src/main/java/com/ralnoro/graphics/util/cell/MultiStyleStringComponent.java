/*
 * Draws a text cell with an optional marker glyph, short line glyph or both in a strip reserved to
 * the left of the text. The constructor sizes the glyphs from the height of the text style's font,
 * measured through a temporary Channel. buildNetwork reserves that strip as an inner margin, lets
 * the superclass build the text, and then adds a Marker and/or LineSegment to the composite,
 * centered vertically within the bounds inset by the outer margin. paint rebuilds this network on
 * every call, while the preferred size is computed once and then cached.
 */
package com.ralnoro.graphics.util.cell;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.graphics.components.LineStyle;
import com.ralnoro.graphics.components.MarkerStyle;
import com.ralnoro.graphics.components.PickInfo;
import com.ralnoro.graphics.components.TextStyle;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.gl.LineSegment;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.ListSelectionModel;

public class MultiStyleStringComponent extends StringComponent {
    /**
     * MARKER_SIZE is the font's text height rounded up; LINE_LENGTH is about 5/3 of it, bumped by
     * one when needed so that LINE_LENGTH minus MARKER_SIZE is even.
     */
    private final int               MARKER_SIZE;
    private final int               LINE_LENGTH;
    private final int               MARGIN         = 2;
    private final int               LINE_THICKNESS = 1;

    private final MarkerStyle       markerStyle;
    private final LineStyle         lineStyle;
    /**
     * Filled on the first getPreferredSize call and then reused; nothing in this class clears it.
     */
    private Dimension               preferredSize  = null;

    public MultiStyleStringComponent(String text, TextStyle style,
            MarkerStyle markerStyle, LineStyle lineStyle, Color backgroundColor,
            ListSelectionModel selectionModel, int[] indices,
            ActionUIFactory uiFactory, ActionSupportFilter asf,
            SwingActionProvider actionProvider, HashMap map,
            OLAPDataSetInterface olapApi) {
        super(text, style, backgroundColor, selectionModel, indices, uiFactory,
                asf, actionProvider, map, olapApi);
        this.markerStyle = markerStyle;
        this.lineStyle = lineStyle;

        // Now that super() has set the default text style, compute MARKER_SIZE
        // based upon font metrics. Assuming that the most likely markers will
        // be font-based, fix the marker size to match the font size.
        Channel channel = new Channel(this, 2);
        // A 1x1 viewport with a unit orthographic projection is set up only so the font can be
        // selected and its text height read.
        channel.glViewport(0, 0, 1, 1);
        channel.glOrtho(0, 1, 0, 1, -1000, 1000);
        channel.glSelect2DFont(style.getFont());
        MARKER_SIZE = (int) Math.ceil(channel.glGetTextHeight());
        // Example: a text height of 10.4 gives MARKER_SIZE 11 and lineLength (int) 18.33 = 18; the
        // difference 7 is odd, so lineLength becomes 19 and the marker sits evenly inside the
        // line.
        int lineLength = (int) (5d * MARKER_SIZE / 3d);
        // Try to keep all line and marker geometry centered, on integer
        // pixels.
        if ((lineLength - MARKER_SIZE) % 2 == 1)
            lineLength++;
        LINE_LENGTH = lineLength;

        // With a null layout, child positions come only from explicitly set bounds.
        setLayout(null);
    }

    /**
     * Called from paint on every repaint. The inner margin must be set before super.buildNetwork
     * so that the text is placed after the reserved strip.
     */
    protected synchronized void buildNetwork(Graphics g) {
        // If there is a line and/or marker, reserve some transparent left space
        // for it:
        int leftMargin = 0;
        // When both styles are set, the line width decides the margin because LINE_LENGTH is never
        // smaller than MARKER_SIZE; with LINE_LENGTH 19 the margin is 2*2+19 = 23.
        if (lineStyle != null)
            leftMargin = MARGIN * 2 + LINE_LENGTH;
        else if (markerStyle != null)
            leftMargin = MARGIN * 2 + MARKER_SIZE;
        Insets leftInset = new Insets(0, leftMargin, 0, 0);
        getAlignableComponentConstraints().setInnerMargin(leftInset);

        // Create all components used by this String "maker"
        super.buildNetwork(g);

        // The bounds for the intersection of the line and marker glyphs should
        // be the parent bounds inset by the alignment margin
        Rectangle orig = getBounds();
        // Starts as the component's own area in local coordinates and is then shrunk by the outer
        // margin, if one is set.
        Rectangle lineBounds = new Rectangle(0, 0, orig.width, orig.height);

        if (getAlignableComponentConstraints() != null) {
            Insets margin = getAlignableComponentConstraints()
                    .getOuterMargin();
            if (margin != null) {
                lineBounds.x += margin.left;
                lineBounds.y += margin.top;
                lineBounds.width = lineBounds.width - margin.right
                        - margin.left;
                lineBounds.height = lineBounds.height - margin.bottom
                        - margin.top;
            }
        }

        // Add specified marker in the inset left margin:
        if (markerStyle != null) {
            Marker marker = new Marker();

            NumericVector xv = new NumericVector();
            NumericVector yv = new NumericVector();
            NumericVector zv = new NumericVector();

            // The marker's x is the middle of the line's span even when no line is drawn: with x 0
            // and LINE_LENGTH 19, it is 0+2+19/2 = 11 under integer division. y is measured up
            // from the bottom: height 20 with top margin 2 gives center 2+18/2 = 11, so y = 20-11
            // = 9.
            xv.addValue(lineBounds.x + MARGIN + LINE_LENGTH / 2);
            yv.addValue(orig.height - (lineBounds.y + lineBounds.getHeight()
                    / 2d));
            zv.addValue(0d);

            // Each coordinate is supplied as a one-element vector connected to the marker's input.
            marker.coordX.connectFrom(xv);
            marker.coordY.connectFrom(yv);
            marker.coordZ.connectFrom(zv);

            marker.color.setValue(markerStyle.getColor());
            marker.type.setValue(markerStyle.getSymbol());
            marker.size.setValue(MARKER_SIZE);
            marker.edgeColor.setValue(null);

            getComposite().addElement(marker);
        }

        // Add specified line in the inset left margin:
        if (lineStyle != null) {
            // The line's begin and end y values are equal and match the marker's y, so the line is
            // horizontal and passes through the marker's center.
            LineSegment lineSegment = new LineSegment();
            lineSegment.beginX.setValue(lineBounds.x + MARGIN);
            lineSegment.beginY.setValue(orig.height
                    - (lineBounds.y + lineBounds.getHeight() / 2d));
            lineSegment.endX.setValue(LINE_LENGTH + MARGIN);
            lineSegment.endY.setValue(orig.height
                    - (lineBounds.y + lineBounds.getHeight() / 2d));
            lineSegment.color.setValue(lineStyle.getColor());
            lineSegment.lineWidth.setValue((double) LINE_THICKNESS);

            getComposite().addElement(lineSegment);
        }
    }

    public Dimension getPreferredSize() {
        if (null == preferredSize)
            preferredSize = _computePreferredSize();
        return preferredSize;
    }

    /**
     * Width grows by the larger of MARKER_SIZE (marker only) and LINE_LENGTH+MARGIN (line).
     * Example: MARKER_SIZE 11 with LINE_LENGTH 19 adds 21. Height is raised to at least
     * MARKER_SIZE+4 only when a marker exists.
     */
    public Dimension _computePreferredSize() {
        Dimension preferredSize = super.getPreferredSize();

        // Adjust for margins:
        int n = 0;
        if (markerStyle != null) {
            preferredSize.height = Math.max(preferredSize.height, MARKER_SIZE
                    + 2 * MARGIN);
            n = MARKER_SIZE;
        }
        if (lineStyle != null)
            n = Math.max(n, LINE_LENGTH + MARGIN);
        preferredSize.width += n;

        return preferredSize;
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
    }

    // Return null indicating that component does not fully support pick/hit
    // testing
    public PickInfo createPickInfo(int x, int y, int pickType) {
        return null;
    }

    /**
     * The network is rebuilt on every paint, so the glyph positions follow the current bounds
     * before the superclass draws.
     */
    public void paint(Graphics g) {
        buildNetwork(g);
        super.paint(g);
    }

}
