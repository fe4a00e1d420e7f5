/*
 * Shows the selected value of a color combo box as a SwatchLabel that cannot be typed into.
 * setItem stores the item and chooses what the label shows: a Color as a bare swatch; an Automatic
 * entry by its own text with its color or the default; anything else by the source label with the
 * default color. getItem returns whatever was stored last. The action listener and selection
 * methods do nothing, and mouse listeners are attached to the label.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.ComboBoxEditor;

/**
 * Editor of a color SwatchComboBox: shows the chosen color as a swatch, or the automatic
 * entry's source label with the default color when no color of its own is set.
 */
public class ColorComboBoxEditor implements ComboBoxEditor {

    private SwatchLabel label;
    private String source;
    private Color defaultColor;
    private Object item;

    public ColorComboBoxEditor(String source, Color defaultColor) {
        this.source = source;
        this.defaultColor = defaultColor;
        // A null source becomes a single space, never null text.
        label = new SwatchLabel(source == null ? " " : source);
        label.setSwatchColor(defaultColor);
        label.setOpaque(true);
        label.setBackground(Color.white);
    }

    public Component getEditorComponent() {
        return label;
    }

    public void setItem(Object anObject) {
        item = anObject;
        if (anObject instanceof Color) {
            label.setText(" ");
            label.setSwatchColor((Color) anObject);
        } else if (anObject instanceof SwatchComboBox.Automatic) {
            SwatchComboBox.Automatic a = (SwatchComboBox.Automatic) anObject;
            label.setText(a.toString());
            // An Automatic whose value is not a Color, null included, shows the default color
            // beside its text.
            label.setSwatchColor(a.value instanceof Color ? (Color) a.value : defaultColor);
        } else {
            label.setText(source == null ? " " : source);
            label.setSwatchColor(defaultColor);
        }
    }

    public Object getItem() {
        return item;
    }

    public void selectAll() {
    }

    public void addActionListener(ActionListener l) {
    }

    public void removeActionListener(ActionListener l) {
    }

    /** Clicks on the editor go to l (a SwatchComboBox opens its list on a click). */
    public void addMouseListener(MouseListener l) {
        // This is the only way to receive clicks, since addActionListener discards its listener.
        label.addMouseListener(l);
    }
}
