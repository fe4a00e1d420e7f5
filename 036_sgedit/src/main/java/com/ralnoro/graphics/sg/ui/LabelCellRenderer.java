/*
 * Lets a list or combo box hold JLabels and draws each with the label's text and icon; other
 * values render as plain text with no icon.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Renders list items that are JLabels with their text and icon.
 */
public class LabelCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        Object shown = value instanceof JLabel ? ((JLabel) value).getText() : value;
        super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
        // This comes after the super call because DefaultListCellRenderer sets the icon to null
        // for values that are not Icons.
        setIcon(value instanceof JLabel ? ((JLabel) value).getIcon() : null);
        return this;
    }
}
