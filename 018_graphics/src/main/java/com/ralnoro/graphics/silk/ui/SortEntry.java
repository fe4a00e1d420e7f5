/*
 * Builds one row of the sort settings: an optional radio button, the role's label and a combo box
 * of the sort directions the role supports. The row keeps the combo's choice in step with a
 * RoleInterface. The constructor fills the combo from integer direction codes. init copies the
 * chart's current order into the combo while the combo's listener is detached. Combo and radio
 * events pass through itemStateChanged into setSortOnCallback, which maps the chosen text back to
 * a RoleInterface constant and writes it.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

class SortEntry extends JComponent implements ItemListener {

    private static final long serialVersionUID = -5584209993906695240L;

    JLabel label = null;
    JComboBox combo = null;

    ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");     //$NON-NLS-1$

    Object role = null;

    RoleInterface callback = null;

    JRadioButton radioButton = null;

    /**
     * When true, setSortOnCallback returns at once, so an owner can select the radio button
     * without writing a sort order; the button still enables or disables the combo.
     */
    boolean ignoreEvents = false;

    public SortEntry(Object role, int[] sorts, boolean dependent) {

        this.role = role;

        setMaximumSize(new Dimension(1000, 30));
        setPreferredSize(new Dimension(500, 30));

        label = new JLabel(role.toString());
        label.setFont(TabbedPropertiesDialog.dialogFont);
        label.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

        combo = new JComboBox<Object>();
        combo.setFont(TabbedPropertiesDialog.dialogFont);
        combo.setBackground(Color.white);

        // Only display the supported sort directions.
        boolean ascending = false;
        boolean data = false;
        boolean descending = false;
        boolean none = false;

        // A null sorts array leaves the combo empty, disabled and without a listener, so the row
        // only shows the role.
        combo.setEnabled(sorts != null);
        if (sorts != null) {
            for (int i = 0; i < sorts.length; i++) {

                // Codes 1, 0, -1 and -2 mark ascending, data, descending and none, and other codes
                // are ignored. Duplicates add nothing, since each code only sets a flag, and the
                // items always go in the order None, Ascending, Data, Descending.
                if (sorts[i] == 1)
                    ascending = true;
                else if (sorts[i] == 0)
                    data = true;
                else if (sorts[i] == -1)
                    descending = true;
                else if (sorts[i] == -2)
                    none = true;
            }
            // Fill combobox
            if (none)
                combo.addItem(ResourceLoader.getResourceString(rb, "SortPanel.None.txt", "None")); //$NON-NLS-1$ //$NON-NLS-2$
            if (ascending)
                combo.addItem(ResourceLoader.getResourceString(rb, "SortPanel.Ascending.txt", "Ascending")); //$NON-NLS-1$ //$NON-NLS-2$
            if (data)
                combo.addItem(ResourceLoader.getResourceString(rb, "SortPanel.Data.txt", "Data")); //$NON-NLS-1$ //$NON-NLS-2$
            if (descending)
                combo.addItem(ResourceLoader.getResourceString(rb, "SortPanel.Descending.txt", "Descending")); //$NON-NLS-1$ //$NON-NLS-2$

            combo.addItemListener(this);
        }

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // A dependent row starts with its combo disabled, and itemStateChanged enables it only
        // while the radio button is selected. A row that is not dependent gets an empty 25 by 25
        // label, so its label and combo line up with dependent rows.
        if (dependent) {
            radioButton = new JRadioButton();
            radioButton.addItemListener(this);
            radioButton.setPreferredSize(new Dimension(25, 25));

            add(radioButton);

            // initially make combobox disabled.
            combo.setEnabled(false);
        } else {
            JLabel l = new JLabel();
            l.setPreferredSize(new Dimension(25, 25));
            add(l);
        }

        add(label);
        add(combo);
    }

    public void init(RoleInterface chart, boolean setOnCallback) {

        this.callback = chart;

        // With the listener detached, the selections below don't reach setSortOnCallback, so
        // reading the chart's order never writes it back.
        combo.removeItemListener(this);

        Object sort = chart.getSortOrder(role);
        if (sort == null)
            sort = RoleInterface.ROLE_SORT_DATA;

        if (sort.equals(RoleInterface.ROLE_SORT_ASCENDING))
            combo.setSelectedItem(ResourceLoader.getResourceString(rb, "SortPanel.Ascending.txt", "Ascending")); //$NON-NLS-1$ //$NON-NLS-2$
        else if (sort.equals(RoleInterface.ROLE_SORT_DATA) || sort.equals(RoleInterface.ROLE_SORT_CUSTOM)) {
            // Custom and null orders are shown as Data. If the combo holds no Data item,
            // setSelectedItem leaves the selection unchanged and the check below falls back to
            // None; with codes {-2, 1} the combo ends on None.
            String dataText = ResourceLoader.getResourceString(rb, "SortPanel.Data.txt", "Data"); //$NON-NLS-1$ //$NON-NLS-2$
            combo.setSelectedItem(dataText);
            String selectedText = (String) combo.getSelectedItem();
            if (selectedText != null && !selectedText.equalsIgnoreCase(dataText))
                combo.setSelectedItem(ResourceLoader.getResourceString(rb, "SortPanel.None.txt", "None")); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (sort.equals(RoleInterface.ROLE_SORT_NONE))
            combo.setSelectedItem(ResourceLoader.getResourceString(rb, "SortPanel.None.txt", "None")); //$NON-NLS-1$ //$NON-NLS-2$
        else if (sort.equals(RoleInterface.ROLE_SORT_DESCENDING))
            combo.setSelectedItem(ResourceLoader.getResourceString(rb, "SortPanel.Descending.txt", "Descending")); //$NON-NLS-1$ //$NON-NLS-2$

        combo.addItemListener(this);

        // With true, the row writes the shown order at once, which turns a null or custom order
        // into ROLE_SORT_DATA when a Data item exists.
        if (setOnCallback)
            setSortOnCallback();
    }

    public void itemStateChanged(ItemEvent e) {

        // The value is read from the combo's current selection, not from the event. Deselecting
        // the radio button disables the combo but writes nothing.
        if (e.getSource() == combo) {
            setSortOnCallback();
        } else if (e.getSource() == radioButton) {

            boolean sel = radioButton.isSelected();
            combo.setEnabled(sel);
            if (sel)
                setSortOnCallback();
        }
    }

    void setSortOnCallback() {

        if (ignoreEvents)
            return;

        Object sort = combo.getSelectedItem();

        if (sort == null)
            return;

        // Text that matches no item keeps the chart's current order. Without a callback nothing is
        // written, so the default only passes the null check.
        Object sortOrder = callback == null ? RoleInterface.ROLE_SORT_DATA : callback.getSortOrder(role);

        if (sort.equals(ResourceLoader.getResourceString(rb, "SortPanel.Ascending.txt", "Ascending"))) //$NON-NLS-1$//$NON-NLS-2$
            sortOrder = RoleInterface.ROLE_SORT_ASCENDING;
        else if (sort.equals(ResourceLoader.getResourceString(rb, "SortPanel.Data.txt", "Data"))) //$NON-NLS-1$ //$NON-NLS-2$
            sortOrder = RoleInterface.ROLE_SORT_DATA;
        else if (sort.equals(ResourceLoader.getResourceString(rb, "SortPanel.Descending.txt", "Descending"))) //$NON-NLS-1$//$NON-NLS-2$
            sortOrder = RoleInterface.ROLE_SORT_DESCENDING;
        else if (sort.equals(ResourceLoader.getResourceString(rb, "SortPanel.None.txt", "None"))) //$NON-NLS-1$ //$NON-NLS-2$
            sortOrder = RoleInterface.ROLE_SORT_NONE;

        if (callback != null && sortOrder != null) {
            callback.setSortOrder(role, sortOrder);

            if (callback instanceof Component)
                ((Component) callback).repaint();
        }
    }
}
