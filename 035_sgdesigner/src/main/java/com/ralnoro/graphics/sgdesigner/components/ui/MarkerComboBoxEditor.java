/*
 * Serves as the display half of a combo box whose items are marker symbol numbers or an automatic
 * entry. setItem stores the item as given and redraws an opaque white label, and getItem returns
 * that same object. The label can't be typed into, so the selection and action-listener methods do
 * nothing.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.elements.SGMarker;
import com.ralnoro.graphics.sg.ui.SwatchComboBox;
import com.ralnoro.graphics.sg.util.SGIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JLabel;

/**
 * Editor of the marker symbol list of a marker panel: shows the chosen symbol, or the automatic
 * entry's label with the default symbol.
 */
public class MarkerComboBoxEditor implements ComboBoxEditor {

    private DesignerMarkerCustomizerPanel panel;
    private JLabel label = new JLabel();
    private Object item;

    public MarkerComboBoxEditor(DesignerMarkerCustomizerPanel panel) {
        this.panel = panel;
        label.setOpaque(true);
        label.setBackground(Color.white);
    }

    public Component getEditorComponent() {
        return label;
    }

    public void setItem(Object anObject) {
        item = anObject;
        Object symbol = anObject;
        // Plain symbols get blank text; only the automatic entry shows its own label.
        label.setText(" ");
        if (anObject instanceof SwatchComboBox.Automatic) {
            label.setText(anObject.toString());
            // The automatic entry's wrapped value picks the icon, so it is drawn like the symbol
            // it holds.
            symbol = ((SwatchComboBox.Automatic) anObject).value;
        }
        // Anything that isn't an Integer, null included, gets no icon; a symbol is drawn at size 9
        // in black on a 14 by 14 icon.
        label.setIcon(symbol instanceof Integer
                      ? new SGIcon(new SGMarker(((Integer) symbol).intValue(), 9, Color.black), 14, 14) : null);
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
}
