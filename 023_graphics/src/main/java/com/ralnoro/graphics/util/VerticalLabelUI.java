/*
 * Lays a JLabel out with BasicLabelUI's layoutCL in a space whose width and height are the
 * component's height and width. It then rotates the Graphics a quarter turn and paints the icon
 * and text there. The size methods swap the base sizes the same way, so layout managers reserve a
 * tall, narrow area for horizontal text.
 */
package com.ralnoro.graphics.util;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that draws the label turned by a quarter turn, so that its text runs up or down.
 * Sizes are those of the unturned label with width and height exchanged.
 */
public class VerticalLabelUI extends BasicLabelUI {

    /** true to turn clockwise (text read top to bottom), false for counter-clockwise. */
    protected boolean clockwise;

    private final Rectangle paintIconR = new Rectangle();
    private final Rectangle paintTextR = new Rectangle();
    private final Rectangle paintViewR = new Rectangle();

    /**
     * @param clockwise true to turn the label clockwise, false to turn it counter-clockwise
     */
    public VerticalLabelUI(boolean clockwise) {
        this.clockwise = clockwise;
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension dim = super.getPreferredSize(c);
        return new Dimension(dim.height, dim.width);
    }

    @Override
    public Dimension getMinimumSize(JComponent c) {
        Dimension dim = super.getMinimumSize(c);
        return new Dimension(dim.height, dim.width);
    }

    @Override
    public Dimension getMaximumSize(JComponent c) {
        Dimension dim = super.getMaximumSize(c);
        return new Dimension(dim.height, dim.width);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        String text = label.getText();
        Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
        if (icon == null && text == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        Insets insets = c.getInsets();

        // Lay the label out in the turned space, where width and height are exchanged.
        paintViewR.x = insets.left;
        paintViewR.y = insets.top;
        paintViewR.height = c.getWidth() - (insets.left + insets.right);
        paintViewR.width = c.getHeight() - (insets.top + insets.bottom);
        // layoutCL fills these reused rectangles, so they are cleared first to keep values from
        // the last paint out of this one.
        paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
        paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

        String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);

        Graphics2D g2 = (Graphics2D) g;
        AffineTransform saved = g2.getTransform();
        if (clockwise) {
            // Rotating and then translating maps a turned point (x, y) to screen point (w - y, x)
            // for a component w wide: with w = 20, the turned origin lands at the top right corner
            // and the text runs downward.
            g2.rotate(Math.PI / 2);
            g2.translate(0, -c.getWidth());
        } else {
            g2.rotate(-Math.PI / 2);
            // Here (x, y) maps to (y, h - x) for a component h high: with h = 100, the turned
            // origin lands at the bottom left corner and the text runs upward.
            g2.translate(-c.getHeight(), 0);
        }

        if (icon != null) {
            icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
        }
        if (text != null) {
            int textX = paintTextR.x;
            // Text is drawn from its baseline, which lies one ascent below the top of the text
            // rectangle.
            int textY = paintTextR.y + fm.getAscent();
            if (label.isEnabled()) {
                paintEnabledText(label, g, clippedText, textX, textY);
            } else {
                paintDisabledText(label, g, clippedText, textX, textY);
            }
        }
        // Restoring the transform means anything painted later with this Graphics is not turned.
        g2.setTransform(saved);
    }
}
