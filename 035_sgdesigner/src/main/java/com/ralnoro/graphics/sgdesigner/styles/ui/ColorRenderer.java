/*
 * Paints a solid color swatch inside a padded white panel and outlines it in black. setColor
 * stores the color and repaints, and a null color leaves only the white background.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Shows a color as a swatch, for the color attributes of the style element table.
 */
public class ColorRenderer extends JPanel {

    private Color color;

    public ColorRenderer() {
        setOpaque(true);
        setBackground(Color.white);
        setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
    }

    public void setColor(Color c) {
        color = c;
        repaint();
    }

    public Color getColor() {
        return color;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (color == null)
            return;
        // The swatch fills the area inside the 3-pixel top and bottom and 10-pixel side padding,
        // e.g. 40 by 14 in a 60 by 20 panel; the outline is one pixel smaller, so it lies on the
        // fill's edge.
        int x = getInsets().left, y = getInsets().top;
        int w = getWidth() - x - getInsets().right, h = getHeight() - y - getInsets().bottom;
        g.setColor(color);
        g.fillRect(x, y, w, h);
        g.setColor(Color.black);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
