/*
 * Lets a scroll pane drive a view by reading its preferred width and height and setting the origin
 * the view draws from, alongside the Scrollable increments.
 */
package com.ralnoro.graphics.util.nld;

import java.awt.Point;

import javax.swing.Scrollable;

/**
 * A view that a scroll pane moves: its full (virtual) size, the origin it draws from, and the
 * scroll increments of Scrollable.
 */
public interface NLDScrollPaneInterface extends Scrollable {

    public Point getOrigin();

    public int getPreferredWidth();

    public int getPreferredHeight();

    /**
     * Sets the origin; scaleX and scaleY tell that the coordinate is in zoomed units.
     */
    public void setOrigin(Point origin, boolean scaleX, boolean scaleY);
}
