/*
 * Builds a left-aligned row of five buttons whose texts come from the given bundle under
 * WhereClausePanel keys. The buttons are exposed as public fields so the owning panel can attach
 * listeners and change their enabled state, because nothing here wires any behaviour. Delete
 * starts disabled.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * class to handle the buttons on the where clause control
 */
class ButtonPanel extends JPanel {

    private static final long serialVersionUID = 7799923910236749301L;

    /**
     * Public and without listeners, so the owner must register actions on each button.
     */
    public JButton addButton = null;
    public JButton removeButton = null;
    public JButton resetButton = null;
    public JButton editButton = null;
    public JButton applyButton = null;

    public ButtonPanel(ResourceBundle rb) {
        addButton = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Add.txt", "Add"));
        // Every button uses the shared static TabbedPropertiesDialog.dialogFont.
        addButton.setFont(TabbedPropertiesDialog.dialogFont);

        removeButton = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Delete.txt", "Delete"));
        removeButton.setFont(TabbedPropertiesDialog.dialogFont);

        resetButton = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Reset.txt", "Reset"));
        resetButton.setFont(TabbedPropertiesDialog.dialogFont);

        editButton = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Custom.txt", "Custom"));
        editButton.setFont(TabbedPropertiesDialog.dialogFont);

        applyButton = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Apply.txt", "Apply"));
        applyButton.setFont(TabbedPropertiesDialog.dialogFont);

        // ** Set up the button panel
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        // The display order is Add, Apply, Custom, Delete, Reset, which differs from the order the
        // fields are declared.
        this.add(addButton);
        this.add(applyButton);
        this.add(editButton);
        this.add(removeButton);
        this.add(resetButton);
        // Delete starts disabled; enabling it is left to the owner.
        removeButton.setEnabled(false);
    }
}
