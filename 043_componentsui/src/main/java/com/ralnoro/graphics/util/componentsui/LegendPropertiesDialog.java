/*
 * A legend properties dialog for a graph, built on GraphModelDialog. It shows a
 * LegendPropertiesPanel bound to the inherited graph field and handed a fill-type dialog.
 */
package com.ralnoro.graphics.util.componentsui;

import com.ralnoro.graphics.components.Graph;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * @exclude
 */

public class LegendPropertiesDialog extends GraphModelDialog {
    private static final String RB_KEY = "LegendPropertiesDialog.";
    protected LegendPropertiesPanel legendPropertiesPanel;
    protected FillTypeDialog fillTypeDialog;

    public LegendPropertiesDialog(Graph g) {
        super(g);
        initLegendPropertiesPanel();
        // The panel was already added at the default position, so adding it again under NORTH
        // moves it: Swing removes a component from its current container first.
        getContentPane().add(legendPropertiesPanel, BorderLayout.NORTH);
    }

    private void initLegendPropertiesPanel() {
        String titleString = RB.getStringResource(RB_KEY, "LegendProperties.txt");
        fillTypeDialog = new FillTypeDialog(new JDialog());
        legendPropertiesPanel = new LegendPropertiesPanel(titleString, fillTypeDialog);
        legendPropertiesPanel.setObject(graph);
        getContentPane().add(legendPropertiesPanel);
        setTitle(titleString);
    }
}
