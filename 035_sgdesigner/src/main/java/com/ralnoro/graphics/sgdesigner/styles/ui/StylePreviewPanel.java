/*
 * Keeps a histogram preview in step with a style combo box. The constructor shows the style
 * selected at start, and itemStateChanged redraws the preview whenever another style is chosen.
 * The combo is exposed so callers can read its selection or listen to it.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A style chooser with a preview: the combo box of the collection's styles above a small graph
 * drawn in the chosen style.
 */
public class StylePreviewPanel extends JPanel implements ItemListener {

    protected StyleSelectorCombo combo;
    protected DefaultHistogramPreview preview;

    public StylePreviewPanel(StyleCollection styles, boolean showAll) {
        super(new BorderLayout(0, 4));
        // With showAll false, the combo lists only the collection's current style.
        combo = new StyleSelectorCombo(styles, !showAll);
        add(combo, BorderLayout.NORTH);
        preview = new DefaultHistogramPreview();
        preview.setPreferredSize(new Dimension(200, 120));
        JPanel frame = new JPanel(new BorderLayout());
        frame.setBorder(BorderFactory.createLineBorder(java.awt.Color.gray));
        frame.add(preview, BorderLayout.CENTER);
        add(frame, BorderLayout.CENTER);
        // The first style is set here directly, because the listener only reacts to later
        // selection changes.
        preview.setStyle((Style) combo.getSelectedItem());
        combo.addItemListener(this);
    }

    public StyleSelectorCombo getStyleSelectorCombo() {
        return combo;
    }

    public void itemStateChanged(ItemEvent e) {
        // A change of selection fires DESELECTED for the old item and SELECTED for the new one;
        // only the second updates the preview.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            preview.setStyle((Style) combo.getSelectedItem());
            preview.repaint();
        }
    }
}
