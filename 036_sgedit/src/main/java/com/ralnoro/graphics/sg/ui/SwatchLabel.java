/*
 * Paints a small framed color block in the left margin, which an 18-pixel empty border keeps clear
 * of the text, and raises the preferred height to at least 16 pixels so the block has room.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * A label that shows a color swatch before its text; the swatch color is the background set with
 * setSwatchColor (none when null).
 */
public class SwatchLabel extends JLabel {

    private Color swatch;

    public SwatchLabel(String text) {
        super(text);
        setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 18, 0, 2));
    }

    public void setSwatchColor(Color c) {
        swatch = c;
        repaint();
    }

    public Color getSwatchColor() {
        return swatch;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (swatch != null) {
            // The block is 12 pixels wide and six pixels shorter than the label, never under 4,
            // and centred vertically: a 20-pixel label gets a 14-pixel block starting at y 3.
            int h = Math.max(getHeight() - 6, 4);
            g.setColor(swatch);
            g.fillRect(2, (getHeight() - h) / 2, 12, h);
            g.setColor(Color.gray);
            g.drawRect(2, (getHeight() - h) / 2, 12, h);
        }
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        d.height = Math.max(d.height, 16);
        return d;
    }
}
