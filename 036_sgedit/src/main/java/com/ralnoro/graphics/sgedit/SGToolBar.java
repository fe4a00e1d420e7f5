/*
 * Horizontal tool bar with its own UI that shows a move cursor while the mouse is over its left or
 * right inset strip, and the default cursor elsewhere.
 */
package com.ralnoro.graphics.sgedit;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JToolBar;

public class SGToolBar extends JToolBar implements MouseMotionListener {

    public SGToolBar() {
        super(JToolBar.HORIZONTAL);
        // Zero alignments place the bar at the left and top in box layouts.
        setAlignmentX(0.0f);
        setAlignmentY(0.0f);
        setUI(new SGToolBarUI());
        addMouseMotionListener(this);
    }

    public void mouseDragged(MouseEvent evt) {}

    public void mouseMoved(MouseEvent evt) {
        int x = evt.getX();
        int y = evt.getY();
        Insets insets = getInsets();
        Rectangle r = getBounds();
        // Default cursor outside the vertical range or between the insets. With width 300 and
        // insets of 10, x 5 or x 295 shows the move cursor and x 150 the default.
        if ((x >= insets.left && (x >= r.width || x <= r.width - insets.right)) ||
            y <= 0 || y >= r.height) {
            setCursor(Cursor.getDefaultCursor());
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
    }
}
