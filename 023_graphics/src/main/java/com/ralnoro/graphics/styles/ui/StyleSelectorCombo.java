/*
 * A combo box whose items are the Style objects of a StyleCollection, shown by display name
 * through a custom renderer. It registers as a change listener on its collection. A styles change
 * rebuilds the whole model, while a current-style change only moves the selection.
 * setStyleCollection moves the listener from the old collection to the new one, and reload
 * rebuilds from scratch each time.
 */
package com.ralnoro.graphics.styles.ui;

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
 * A combo box listing the styles of a StyleCollection by display name, with the collection's
 * current style selected. It follows changes of the collection.
 */
public class StyleSelectorCombo extends JComboBox implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    /**
     * The collection this combo listens to; null means an empty combo.
     */
    private StyleCollection styles;

    /** An empty combo. */
    public StyleSelectorCombo() {
        this(null);
    }

    public StyleSelectorCombo(StyleCollection styles) {
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // Items stay Style objects so getSelectedStyle can return them; only the displayed
                // text is the display name.
                Object shown = (value instanceof Style) ? ((Style) value).getDisplayName() : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
        setStyleCollection(styles);
    }

    public StyleCollection getStyleCollection() {
        return styles;
    }

    /** Shows the styles of another collection (null for none). */
    public void setStyleCollection(StyleCollection newStyles) {
        // The listener is detached first, so the old collection stops notifying this combo after
        // the switch.
        if (styles != null) styles.removeChangeListener(this);
        styles = newStyles;
        reload();
        if (styles != null) styles.addChangeListener(this);
    }

    /** Rebuilds the list from the collection and selects its current style. */
    public void reload() {
        // A fresh model drops the old items. DefaultComboBoxModel selects the first item added, so
        // with no current style the first style ends up selected.
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        if (styles != null) {
            Style[] all = styles.getStyles();
            for (int i = 0; i < all.length; i++) model.addElement(all[i]);
            if (styles.getCurrentStyle() != null) model.setSelectedItem(styles.getCurrentStyle());
        }
        setModel(model);
    }

    /** The selected style, or null. */
    public Style getSelectedStyle() {
        Object o = getSelectedItem();
        // Returns null for an empty combo or for an item that is not a Style.
        return (o instanceof Style) ? (Style) o : null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (StyleCollection.STYLES_PROPERTY.equals(evt.getPropertyName())) {
            reload();
        } else if (StyleCollection.CURRENT_STYLE_PROPERTY.equals(evt.getPropertyName())
                   && evt.getNewValue() != getSelectedItem()) {
            setSelectedItem(evt.getNewValue());
        }
    }
}
