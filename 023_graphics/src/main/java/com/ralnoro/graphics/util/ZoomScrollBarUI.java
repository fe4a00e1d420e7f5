/*
 * Draws and handles a ZoomScrollBar on top of the Swing basic scroll bar UI. The arrow buttons can
 * be swapped for zero-size ones, the thumb can take the bar's own color, and grip lines mark the
 * thumb ends that can be dragged to change the visible amount. On each press the track listener
 * asks edgeAt whether an edge was grabbed and keeps the answer in edgeDrag until release. Drags
 * then turn the pointer position into a model value with valueAt and pass a new start and length
 * to setZoomRange. While an edge drag runs the model is marked as adjusting; other presses fall
 * through to the basic behaviour unless thumb moving is disabled.
 */
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Look of a {@link ZoomScrollBar}: the basic scroll bar, optionally without arrow buttons, with
 * grips on the thumb edges that can be dragged to change the visible amount.
 */
public class ZoomScrollBarUI extends BasicScrollBarUI {

    /** Pixels at each end of the thumb that grab its edge rather than the whole thumb. */
    protected static final int EDGE = 4;

    /**
     * Read by the button factories, which run only while the UI installs, so a change reaches the
     * screen through setShowArrows, which reinstalls.
     */
    protected boolean showArrows = true;

    /** Edge being dragged: 0 none, 1 start, 2 end. */
    private int edgeDrag = 0;

    public boolean isShowArrows() {
        return showArrows;
    }

    /**
     * @param show whether the arrow buttons are shown
     */
    public void setShowArrows(boolean show) {
        // An unchanged value returns before the costly reinstall.
        if (show == showArrows) {
            return;
        }
        showArrows = show;
        // Before the UI is installed there is no bar yet, and the stored value is used when
        // installation happens.
        if (scrollbar != null) {
            // Rebuild the buttons.
            JComponent c = scrollbar;
            // Buttons are created only during installation, so uninstalling and installing again
            // is what swaps real arrows for zero-size buttons or back.
            uninstallUI(c);
            installUI(c);
            c.revalidate();
            c.repaint();
        }
    }

    protected JButton createDecreaseButton(int orientation) {
        return showArrows ? super.createDecreaseButton(orientation) : noButton();
    }

    protected JButton createIncreaseButton(int orientation) {
        return showArrows ? super.createIncreaseButton(orientation) : noButton();
    }

    /**
     * The basic layout still gets a button, but one that takes no room and cannot take keyboard
     * focus.
     */
    private static JButton noButton() {
        JButton b = new JButton();
        Dimension zero = new Dimension(0, 0);
        b.setPreferredSize(zero);
        b.setMinimumSize(zero);
        b.setMaximumSize(zero);
        b.setFocusable(false);
        return b;
    }

    /**
     * @return the size along the bar of the button before the track
     */
    public int getArrowButtonWidth() {
        // With arrows hidden a zero-size button still exists, so the result is forced to 0; before
        // installation there is no button at all.
        if (decrButton == null || !showArrows) {
            return 0;
        }
        Dimension d = decrButton.getPreferredSize();
        // Along the bar means the width for a horizontal bar and the height for a vertical one.
        return scrollbar.getOrientation() == ZoomScrollBar.HORIZONTAL ? d.width : d.height;
    }

    /**
     * On a plain scroll bar this is null, and the UI then acts as the basic one: no grips, no edge
     * zones, no move lock.
     */
    private ZoomScrollBar zoomBar() {
        return scrollbar instanceof ZoomScrollBar ? (ZoomScrollBar) scrollbar : null;
    }

    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        ZoomScrollBar zb = zoomBar();
        // Without a custom color the basic look is used. With one, an empty thumb or a disabled
        // bar paints nothing, and otherwise the thumb is a flat fill with a darker outline.
        if (zb == null || zb.getThumbColor() == null) {
            super.paintThumb(g, c, thumbBounds);
        } else if (!thumbBounds.isEmpty() && scrollbar.isEnabled()) {
            g.setColor(zb.getThumbColor());
            // Width and height less one keep the outline's right and bottom lines inside the thumb
            // bounds.
            g.fillRect(thumbBounds.x, thumbBounds.y, thumbBounds.width - 1, thumbBounds.height - 1);
            g.setColor(zb.getThumbColor().darker());
            g.drawRect(thumbBounds.x, thumbBounds.y, thumbBounds.width - 1, thumbBounds.height - 1);
        }
        if (zb == null || thumbBounds.isEmpty()) {
            return;
        }
        // Grips show the edges that can be dragged.
        Color grip = thumbDarkShadowColor != null ? thumbDarkShadowColor : Color.darkGray;
        g.setColor(grip);
        boolean horizontal = scrollbar.getOrientation() == ZoomScrollBar.HORIZONTAL;
        if (zb.isThumbStartEdgeDragEnabled()) {
            if (horizontal) {
                // The start grip sits 2 pixels in from the leading edge and 3 pixels in from each
                // side, inside the start drag zone of edgeAt.
                g.drawLine(thumbBounds.x + 2, thumbBounds.y + 3, thumbBounds.x + 2, thumbBounds.y + thumbBounds.height - 4);
            } else {
                g.drawLine(thumbBounds.x + 3, thumbBounds.y + 2, thumbBounds.x + thumbBounds.width - 4, thumbBounds.y + 2);
            }
        }
        if (zb.isThumbEndEdgeDragEnabled()) {
            if (horizontal) {
                // The end grip sits 3 pixels back from the far edge, inside the last EDGE pixels
                // that edgeAt treats as the end zone.
                int x = thumbBounds.x + thumbBounds.width - 3;
                g.drawLine(x, thumbBounds.y + 3, x, thumbBounds.y + thumbBounds.height - 4);
            } else {
                int y = thumbBounds.y + thumbBounds.height - 3;
                g.drawLine(thumbBounds.x + 3, y, thumbBounds.x + thumbBounds.width - 4, y);
            }
        }
    }

    protected TrackListener createTrackListener() {
        return new ZoomTrackListener();
    }

    /**
     * @return 1 when the point is on the draggable start edge of the thumb, 2 on the end edge,
     *         else 0
     */
    protected int edgeAt(int x, int y) {
        ZoomScrollBar zb = zoomBar();
        Rectangle t = getThumbBounds();
        if (zb == null || t.isEmpty() || !t.contains(x, y)) {
            return 0;
        }
        boolean horizontal = scrollbar.getOrientation() == ZoomScrollBar.HORIZONTAL;
        int pos = horizontal ? x - t.x : y - t.y;
        int len = horizontal ? t.width : t.height;
        // A short thumb keeps its middle third for moving. A 9-pixel thumb gets edge 3, so offsets
        // 0 to 2 are the start, 6 to 8 the end, and 3 to 5 the middle; a thumb under 3 pixels has
        // no edge zones.
        int edge = Math.min(EDGE, len / 3);
        if (zb.isThumbStartEdgeDragEnabled() && pos < edge) {
            return 1;
        }
        if (zb.isThumbEndEdgeDragEnabled() && pos >= len - edge) {
            return 2;
        }
        return 0;
    }

    /** The model value at a position along the track. */
    private int valueAt(int pos) {
        // Maps a pixel linearly across the track onto minimum..maximum, ignoring the thumb size.
        // With the track at x 16, width 200 and a range of 0..1000, pixel 116 gives round(100 *
        // 1000 / 200) = 500.
        boolean horizontal = scrollbar.getOrientation() == ZoomScrollBar.HORIZONTAL;
        int start = horizontal ? trackRect.x : trackRect.y;
        int length = horizontal ? trackRect.width : trackRect.height;
        // An empty track has no scale, so the current value is returned unchanged.
        if (length <= 0) {
            return scrollbar.getValue();
        }
        double range = scrollbar.getMaximum() - scrollbar.getMinimum();
        return scrollbar.getMinimum() + (int) Math.round((pos - start) * range / length);
    }

    /**
     * Mouse handling that drags the thumb edges to zoom, and lets the middle of the thumb scroll
     * only when moving is enabled.
     */
    protected class ZoomTrackListener extends TrackListener {

        public void mousePressed(MouseEvent e) {
            // The edge is chosen once at press time and kept for the whole drag. An edge press
            // skips the basic handling so no thumb move or paging starts, and adjusting stays on
            // until mouseReleased clears it.
            edgeDrag = edgeAt(e.getX(), e.getY());
            if (edgeDrag != 0) {
                scrollbar.setValueIsAdjusting(true);
                return;
            }
            ZoomScrollBar zb = zoomBar();
            // A press on the middle of the thumb is swallowed while moving is disabled; presses on
            // the track outside the thumb still page as usual.
            if (zb != null && !zb.isThumbMoveEnabled() && getThumbBounds().contains(e.getX(), e.getY())) {
                return;
            }
            super.mousePressed(e);
        }

        public void mouseDragged(MouseEvent e) {
            if (edgeDrag == 0) {
                ZoomScrollBar zb = zoomBar();
                // isDragging is set by the basic press handling when the thumb was grabbed, and
                // such drags are dropped while moving is disabled.
                if (zb != null && !zb.isThumbMoveEnabled() && isDragging) {
                    return;
                }
                super.mouseDragged(e);
                return;
            }
            ZoomScrollBar zb = zoomBar();
            boolean horizontal = scrollbar.getOrientation() == ZoomScrollBar.HORIZONTAL;
            // Turns the pointer position along the bar into a model value through the same track
            // mapping that valueAt uses.
            int v = valueAt(horizontal ? e.getX() : e.getY());
            int value = scrollbar.getValue();
            int end = value + scrollbar.getVisibleAmount();
            if (edgeDrag == 1) {
                // Keep the end edge where it is.
                int start = Math.max(scrollbar.getMinimum(), Math.min(v, end - zb.getMinimumVisibleAmount()));
                start = Math.max(start, end - zb.getMaximumVisibleAmount());
                zb.setZoomRange(start, end - start, true);
            } else {
                // The start stays fixed, and the new end lies between value plus the minimum
                // visible amount and the bar maximum. With value 200, minimum visible 50 and the
                // pointer at 220, the end becomes 250.
                int newEnd = Math.min(scrollbar.getMaximum(), Math.max(v, value + zb.getMinimumVisibleAmount()));
                zb.setZoomRange(value, newEnd - value, true);
            }
        }

        public void mouseReleased(MouseEvent e) {
            // Ends the adjusting sequence begun in mousePressed and repaints. It returns before
            // the basic release handling, which did not see the press.
            if (edgeDrag != 0) {
                edgeDrag = 0;
                scrollbar.setValueIsAdjusting(false);
                scrollbar.repaint();
                return;
            }
            super.mouseReleased(e);
        }

        public void mouseMoved(MouseEvent e) {
            super.mouseMoved(e);
            // Gives cursor feedback over an edge zone: an east-west resize cursor on a horizontal
            // bar, north-south on a vertical one, and the default cursor elsewhere.
            int edge = edgeAt(e.getX(), e.getY());
            boolean horizontal = scrollbar.getOrientation() == ZoomScrollBar.HORIZONTAL;
            scrollbar.setCursor(edge == 0 ? Cursor.getDefaultCursor()
                : Cursor.getPredefinedCursor(horizontal ? Cursor.E_RESIZE_CURSOR : Cursor.S_RESIZE_CURSOR));
        }
    }
}
