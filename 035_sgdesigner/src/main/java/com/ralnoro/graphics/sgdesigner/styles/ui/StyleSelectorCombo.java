/*
 * Mirrors a StyleCollection in a combo box model and keeps it up to date through the collection's
 * change events. fill rebuilds the model and selects the current style. propertyChange calls fill
 * again when the list of styles changes, or when the current style changes in current-only mode;
 * otherwise it only moves the selection. The model holds Style objects, so getSelectedItem returns
 * a Style, while the renderer shows the display name.
 */
package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.sgdesigner.styles.Utils;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of the styles of a style collection (or only its current style), shown by display
 * name. It follows the collection: added and removed styles, and a new current style.
 */
public class StyleSelectorCombo extends JComboBox implements PropertyChangeListener {

    protected StyleCollection styles;
    protected boolean currentOnly;

    public StyleSelectorCombo() {
        // The no-argument form works on an empty new collection.
        this(new StyleCollection(), false);
    }

    public StyleSelectorCombo(StyleCollection styles) {
        this(styles, false);
    }

    public StyleSelectorCombo(StyleCollection styles, boolean currentOnly) {
        super(new DefaultComboBoxModel());
        this.styles = styles;
        this.currentOnly = currentOnly;
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // Values that aren't styles, such as null for an empty selection, are rendered as
                // they are.
                Object shown = value instanceof Style ? Utils.getStyleDisplayName((Style) value) : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
        fill();
        styles.addChangeListener(this);
    }

    private void fill() {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        // Each call starts from an empty model, so repeated fills add no duplicates.
        model.removeAllElements();
        Style current = styles.getCurrentStyle();
        if (currentOnly) {
            if (current != null)
                model.addElement(current);
        } else {
            Style[] all = styles.getStyles();
            for (int i = 0; all != null && i < all.length; i++)
                model.addElement(all[i]);
        }
        // With no current style, the selection is left to DefaultComboBoxModel, which selects the
        // first element added to an empty model.
        if (current != null)
            model.setSelectedItem(current);
    }

    public StyleCollection getStyleCollection() {
        return styles;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (StyleCollection.STYLES_PROPERTY.equals(e.getPropertyName()) && !currentOnly) {
            // The selection is saved before rebuilding, because fill resets it to the current
            // style. It is restored only if that style is still in the collection, and in
            // current-only mode list changes are ignored.
            Object sel = getSelectedItem();
            fill();
            if (sel != null && ((DefaultComboBoxModel) getModel()).getIndexOf(sel) >= 0)
                setSelectedItem(sel);
        } else if (StyleCollection.CURRENT_STYLE_PROPERTY.equals(e.getPropertyName())) {
            // In current-only mode the single entry must be replaced; otherwise the new current
            // style is just selected, and a null new value leaves the selection alone.
            if (currentOnly)
                fill();
            else if (e.getNewValue() != null)
                setSelectedItem(e.getNewValue());
        }
    }
}
