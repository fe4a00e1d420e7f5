/*
 * A non-modal Swing dialog for editing the styles of a StyleCollection. The selector combo drives
 * the table: each selection change rebuilds AttributeModel from the selected style. The model
 * lists one row per element attribute, and only the value column can be edited. Edits are written
 * straight into the style's elements as they are made. Apply only makes the selected style the
 * collection's current one, and Close hides the dialog without disposing it.
 */
package com.ralnoro.graphics.styles.ui;

import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.StyleElement;
import com.ralnoro.graphics.styles.StyleUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A dialog that edits the styles of a StyleCollection: a selector, and a table of every element
 * attribute (element, attribute, value) whose values can be edited unless the style is
 * read-only. "Apply" makes the selected style the collection's current one.
 */
public class EditorDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final StyleCollection styles;
    private final StyleSelectorCombo combo;
    /**
     * Built at field initialisation so the item listener and the initial setStyle call in the
     * constructor can use it.
     */
    private final AttributeModel model = new AttributeModel();

    public EditorDialog(StyleCollection styles) {
        this.styles = styles;
        setTitle("Style Editor");
        setModal(false);
        combo = new StyleSelectorCombo(styles);
        // Item events arrive for both deselection and selection. Each rebuild reads the combo's
        // current selection, so the table always ends on the new style.
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                model.setStyle(combo.getSelectedStyle());
            }
        });
        // Fills the table once for the style selected at construction, because no item event fires
        // for it.
        model.setStyle(combo.getSelectedStyle());
        JButton apply = new JButton("Apply");
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Does nothing when there is no collection or no selection.
                if (EditorDialog.this.styles != null && combo.getSelectedStyle() != null) {
                    EditorDialog.this.styles.setCurrentStyle(combo.getSelectedStyle());
                }
            }
        });
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding keeps the dialog and its state, so it can be shown again later.
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(apply);
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout(4, 4));
        getContentPane().add(combo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(500, 400);
    }

    /** The attributes of all elements of a style, one row each. */
    private static final class AttributeModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        /**
         * The style whose rows are shown; it is kept so its read-only flag can be checked on every
         * edit.
         */
        private Style style;
        /**
         * Parallel to rowAttrs: row r shows attribute rowAttrs[r] of element rowElems[r].
         */
        private final java.util.ArrayList<StyleElement> rowElems = new java.util.ArrayList<StyleElement>();
        private final java.util.ArrayList<String> rowAttrs = new java.util.ArrayList<String>();

        void setStyle(Style s) {
            style = s;
            rowElems.clear();
            rowAttrs.clear();
            if (s != null) {
                StyleElement[] all = s.getAllStyleElements();
                for (int i = 0; i < all.length; i++) {
                    org.w3c.dom.NamedNodeMap map = all[i].getAttributes();
                    for (int k = 0; k < map.getLength(); k++) {
                        String a = map.item(k).getNodeName();
                        // The context attribute and attribute names starting with "_" get no row.
                        if (a.equals("context") || a.startsWith("_")) continue;
                        rowElems.add(all[i]);
                        rowAttrs.add(a);
                    }
                }
            }
            // A single data-changed event makes the JTable rebuild its rows for the new style, and
            // the table empties when the style is null.
            fireTableDataChanged();
        }

        public int getRowCount() { return rowElems.size(); }
        public int getColumnCount() { return 3; }

        public String getColumnName(int c) {
            return c == 0 ? "Element" : c == 1 ? "Attribute" : "Value";
        }

        public Object getValueAt(int r, int c) {
            if (c == 0) return rowElems.get(r).getContextName();
            // Attribute names are shown in readable form, such as "Fill Color", while the raw name
            // is kept for reads and writes.
            if (c == 1) return StyleUtils.getAttributeDisplayName(rowAttrs.get(r));
            return rowElems.get(r).getAttribute(rowAttrs.get(r));
        }

        public boolean isCellEditable(int r, int c) {
            // Only the Value column is editable, and only for a style that is not read-only.
            return c == 2 && style != null && !style.isReadOnly();
        }

        public void setValueAt(Object v, int r, int c) {
            // Rechecked here because setValueAt can be called directly, not only through the
            // table's cell editor.
            if (!isCellEditable(r, c)) return;
            // Writes into the shared element, so the change is visible to anything else that uses
            // the style.
            rowElems.get(r).setAttribute(rowAttrs.get(r), v == null ? null : v.toString());
            fireTableCellUpdated(r, c);
        }
    }
}
