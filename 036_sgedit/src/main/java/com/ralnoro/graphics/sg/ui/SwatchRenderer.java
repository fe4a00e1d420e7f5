/*
 * One label instance is reused for every cell. getListCellRendererComponent resets its swatch,
 * text and border, fills them in for the value and returns itself, and paintComponent then draws
 * the swatch over the painted label.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders the items of a SwatchComboBox: a Color as a filled swatch, an automatic entry as its
 * label with the default color's swatch, any other item as text.
 */
public class SwatchRenderer extends JLabel implements ListCellRenderer {

    protected Color swatch;

    public SwatchRenderer() {
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        // Resetting first matters because the instance is shared between cells; the single space
        // keeps a bare color cell at text height.
        swatch = null;
        setText(" ");
        setIcon(null);
        if (value instanceof Color) {
            swatch = (Color) value;
        } else if (value instanceof SwatchComboBox.Automatic) {
            SwatchComboBox.Automatic a = (SwatchComboBox.Automatic) value;
            setText(a.toString());
            if (a.value instanceof Color)
                swatch = (Color) a.value;
        } else if (value != null) {
            setText(value.toString());
        }
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        // A single space marks a cell with no text. A color alone fills the cell within a 3-pixel
        // inset, while a swatch next to text gets a 20-pixel left margin so the text clears the
        // 14-pixel block drawn at x 3.
        int left = swatch != null && !" ".equals(getText()) ? 20 : 2;
        setBorder(BorderFactory.createEmptyBorder(1, left, 1, 2));
        return this;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (swatch != null) {
            boolean textShown = !" ".equals(getText());
            int w = textShown ? 14 : getWidth() - 6;
            g.setColor(swatch);
            g.fillRect(3, 3, Math.max(w, 4), Math.max(getHeight() - 6, 4));
            g.setColor(Color.darkGray);
            g.drawRect(3, 3, Math.max(w, 4), Math.max(getHeight() - 6, 4));
        }
    }
}
