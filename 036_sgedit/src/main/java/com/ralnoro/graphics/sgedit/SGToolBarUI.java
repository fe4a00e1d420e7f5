/*
 * Replaces the tool bar's border with an empty one whose left inset leaves a GRIP + 2 pixel strip,
 * and paints a column of two-tone dots in that strip after the normal painting.
 */
package com.ralnoro.graphics.sgedit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * Tool bar look of the editor: a grip of dots in the left inset, where the bar can be dragged
 * from (SGToolBar shows the move cursor there).
 */
public class SGToolBarUI extends BasicToolBarUI {

    static final int GRIP = 8;

    public void installUI(JComponent c) {
        super.installUI(c);
        c.setBorder(BorderFactory.createEmptyBorder(2, GRIP + 2, 2, 2));
    }

    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        Insets in = c.getInsets();
        // Dots repeat every 4 pixels between the insets, each a white 2x2 square with a gray one a
        // pixel lower and to the right, giving a raised look.
        for (int y = in.top + 2; y < c.getHeight() - in.bottom - 2; y += 4) {
            g.setColor(Color.white);
            g.fillRect(3, y, 2, 2);
            g.setColor(Color.gray);
            g.fillRect(4, y + 1, 2, 2);
        }
    }
}
