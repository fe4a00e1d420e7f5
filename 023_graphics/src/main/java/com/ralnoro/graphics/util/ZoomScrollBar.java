/*
 * Extends JScrollBar with limits on the visible amount, switches for which thumb drags are
 * allowed, and a thumb color, and it always installs a ZoomScrollBarUI. setZoomRange is where the
 * limits are applied here, setting the value and the extent in one model call.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;

import javax.swing.JScrollBar;

/**
 * A scroll bar whose thumb can also be stretched: dragging an edge of the thumb changes the
 * visible amount, which zooms the view the bar controls, while dragging the middle of the thumb
 * scrolls as usual. The visible amount stays between a minimum and a maximum.
 * Drawn by {@link ZoomScrollBarUI}.
 */
public class ZoomScrollBar extends JScrollBar {

    /** Smallest visible amount an edge drag may leave. */
    protected int minimumVisibleAmount = 1;

    /** Largest visible amount an edge drag may make. */
    protected int maximumVisibleAmount = Integer.MAX_VALUE;

    protected boolean thumbStartEdgeDragEnabled = true;
    protected boolean thumbEndEdgeDragEnabled = true;
    protected boolean thumbMoveEnabled = true;

    /** Color of the thumb; null for the look and feel's color. */
    protected Color thumbColor = null;

    /** Whether the arrow buttons are shown when the UI is installed. */
    protected boolean showArrows = true;

    /**
     * A bar with arrow buttons.
     *
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public ZoomScrollBar(int orientation) {
        this(orientation, true);
    }

    /**
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     * @param showArrows whether the arrow buttons are shown
     */
    public ZoomScrollBar(int orientation, boolean showArrows) {
        super(orientation);
        this.showArrows = showArrows;
        // JScrollBar's constructor already calls updateUI while showArrows still holds its default
        // of false, so the UI is installed again here with the requested setting.
        updateUI();
    }

    public void updateUI() {
        // Always a ZoomScrollBarUI, whatever the look and feel, carrying the showArrows chosen at
        // construction.
        ZoomScrollBarUI ui = new ZoomScrollBarUI();
        ui.setShowArrows(showArrows);
        setUI(ui);
    }

    public int getMinimumVisibleAmount() {
        return minimumVisibleAmount;
    }

    public void setMinimumVisibleAmount(int amount) {
        // Negative amounts become 0; the maximum has no such check, and setZoomRange lets the
        // minimum win when the maximum is smaller.
        minimumVisibleAmount = Math.max(0, amount);
    }

    public int getMaximumVisibleAmount() {
        return maximumVisibleAmount;
    }

    public void setMaximumVisibleAmount(int amount) {
        maximumVisibleAmount = amount;
    }

    public boolean isThumbStartEdgeDragEnabled() {
        return thumbStartEdgeDragEnabled;
    }

    /** @param enabled whether dragging the start (left or top) edge of the thumb zooms */
    public void setThumbStartEdgeDragEnabled(boolean enabled) {
        thumbStartEdgeDragEnabled = enabled;
    }

    public boolean isThumbEndEdgeDragEnabled() {
        return thumbEndEdgeDragEnabled;
    }

    /** @param enabled whether dragging the end (right or bottom) edge of the thumb zooms */
    public void setThumbEndEdgeDragEnabled(boolean enabled) {
        thumbEndEdgeDragEnabled = enabled;
    }

    public boolean isThumbMoveEnabled() {
        return thumbMoveEnabled;
    }

    /** @param enabled whether dragging the middle of the thumb scrolls */
    public void setThumbMoveEnabled(boolean enabled) {
        thumbMoveEnabled = enabled;
    }

    public Color getThumbColor() {
        return thumbColor;
    }

    public void setThumbColor(Color color) {
        thumbColor = color;
        // Only the color setter repaints; the other setters just store their value.
        repaint();
    }

    /**
     * @return the size along the bar of the button before the track, 0 without arrows
     */
    public int getArrowButtonWidth() {
        // Any other UI installed through setUI gives 0 here.
        return getUI() instanceof ZoomScrollBarUI ? ((ZoomScrollBarUI) getUI()).getArrowButtonWidth() : 0;
    }

    /**
     * Sets the value and visible amount together, keeping the visible amount between its
     * minimum and maximum and the range inside the bar.
     */
    public void setZoomRange(int value, int visibleAmount, boolean adjusting) {
        // With a range of 0 to 100 and limits of 5 and 50, setZoomRange(80, 30, false) keeps 30 as
        // the extent and moves the value to 70, so the range ends at 100; a request of 2 would
        // become 5.
        int extent = Math.max(minimumVisibleAmount, Math.min(maximumVisibleAmount, visibleAmount));
        // The extent never exceeds the bar's length, even when minimumVisibleAmount is larger, so
        // a short bar is shown whole.
        extent = Math.min(extent, getMaximum() - getMinimum());
        value = Math.max(getMinimum(), Math.min(value, getMaximum() - extent));
        getModel().setRangeProperties(value, extent, getMinimum(), getMaximum(), adjusting);
    }
}
