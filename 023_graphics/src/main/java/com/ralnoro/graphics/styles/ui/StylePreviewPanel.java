/*
 * A panel that pairs a StyleSelectorCombo with a strip of color swatches, one per data element of
 * the selected style. The swatch panel paints itself from the combo's selection on every repaint,
 * and the combo's item events only request a repaint, so nothing is cached between paints. reload
 * refreshes the combo from its collection and then repaints.
 */
package com.ralnoro.graphics.styles.ui;

import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A style selector with a preview of the selected style: a swatch per data element, filled
 * with its fill color and outlined with its line color.
 */
public class StylePreviewPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final StyleSelectorCombo combo;
    private final JPanel swatches;

    /** showLabel puts a "Style:" label before the selector. */
    public StylePreviewPanel(StyleCollection styles, boolean showLabel) {
        super(new BorderLayout(4, 4));
        combo = new StyleSelectorCombo(styles);
        JPanel top = new JPanel(new BorderLayout(4, 0));
        if (showLabel) top.add(new JLabel("Style:"), BorderLayout.WEST);
        top.add(combo, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);
        // An anonymous panel, so its paint can call paintSwatches after the normal background
        // paint.
        swatches = new JPanel() {
            private static final long serialVersionUID = 1L;

            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                paintSwatches(g);
            }
        };
        swatches.setPreferredSize(new Dimension(200, 30));
        add(swatches, BorderLayout.CENTER);
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                swatches.repaint();
            }
        });
    }

    public StyleSelectorCombo getStyleSelectorCombo() {
        return combo;
    }

    /** Re-reads the collection and repaints the preview. */
    public void reload() {
        combo.reload();
        swatches.repaint();
    }

    private void paintSwatches(Graphics g) {
        Style s = combo.getSelectedStyle();
        if (s == null) return;
        // Fallback is switched on only while painting, and the earlier setting is restored
        // afterwards, so the style's flag is unchanged for other users.
        boolean fb = s.isFallbackEnabled();
        s.setFallbackEnabled(true);
        // At least one swatch is drawn, even for a style that reports no data elements.
        int n = Math.max(1, s.getDataElementCount());
        // A width of 204 with 12 elements gives (204 - 4) / 12 = 16 pixels per slot. Each swatch
        // is 14 wide, leaving a 2-pixel gap, and a slot never drops below 4 pixels.
        int w = Math.max(4, (swatches.getWidth() - 4) / n);
        int h = Math.max(4, swatches.getHeight() - 4);
        for (int i = 0; i < n; i++) {
            DataStyleElement d = s.getDataStyleElement(i);
            Color fill = d.getFillColor(), line = d.getLineColor();
            // A missing fill color is shown as light gray, and a missing line color as a black
            // outline.
            g.setColor(fill != null ? fill : Color.lightGray);
            g.fillRect(2 + i * w, 2, w - 2, h);
            g.setColor(line != null ? line : Color.black);
            g.drawRect(2 + i * w, 2, w - 2, h);
        }
        s.setFallbackEnabled(fb);
    }
}
