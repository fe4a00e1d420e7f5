/*
 * Shows one overlay at a time from an array, chosen in a combo box that sits in the panel's titled
 * border. Panels are built once per overlay type and kept in overlayPanels by type code, so
 * overlays of the same type share one panel. Switching overlays swaps in the new type's panel and
 * refills it from the newly current overlay with setValues. init fixes the order: it builds the
 * title and combo box, runs createPlotPanel, then setValues, and only then adds the current type's
 * panel. The building flag is raised around every fill done by code.
 */
package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sg.interfaces.OverlayInterface;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * Edits a list of overlays one at a time: a combo box in the title picks the overlay, and the
 * panel of its type (one panel per type code, shared by the overlays of that type) shows its
 * values. Subclasses build richer panels by overriding init, createPlotPanel and setValues.
 */
public class PlotCustomizerPanel extends SGCustomizerPanel {

    /** Type codes run below this. */
    protected static final int MAX_TYPES = 64;

    /**
     * Never null: a null array is replaced by an empty one.
     */
    protected OverlayInterface[] overlays;
    protected int curIndex;
    protected JComboBox cb;
    protected JPanel titlePanel;
    protected CompTitledBorder plotBorder;
    /**
     * Indexed by overlay type code, so every type code must lie between 0 and MAX_TYPES - 1 or the
     * lookups throw.
     */
    protected JPanel[] overlayPanels = new JPanel[MAX_TYPES];
    protected JCheckBox markers;
    /**
     * Holds the marker panel built last; when several types have markers, only the last one's
     * panel is kept here.
     */
    protected MarkerCustomizerPanel mcp;
    protected JSpinner heightspinner;
    /** True while the panels are being filled, so listeners leave the overlays alone. */
    protected boolean building;

    public PlotCustomizerPanel(OverlayInterface[] overlays, int curIndex) {
        this.overlays = overlays == null ? new OverlayInterface[0] : overlays;
        // Clamps the index into the array: 5 with three overlays becomes 2, and -3 becomes 0. An
        // empty array also gives 0, which setValues and getCurrentOverlay guard against.
        this.curIndex = Math.max(0, Math.min(curIndex, this.overlays.length - 1));
        init();
    }

    protected PlotCustomizerPanel getThis() {
        return this;
    }

    /** Builds the title (the overlay chooser) and the panel of the current overlay's type. */
    protected void init() {
        titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.add(new JLabel(RB.getStringResource("plot.txt")));
        titlePanel.add(Box.createRigidArea(new Dimension(3 * UIUtil.DLU, 0)));
        String[] names = new String[overlays.length];
        for (int i = 0; i < overlays.length; i++)
            names[i] = String.valueOf(overlays[i].getElementID());
        cb = new JComboBox(names);
        if (overlays.length > 0)
            cb.setSelectedIndex(curIndex);
        cb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ignores "no selection" (-1) and a reselection of the same overlay, so the type
                // panel is not removed and added again for nothing.
                int newIndex = cb.getSelectedIndex();
                if (newIndex < 0 || newIndex == curIndex)
                    return;
                // The old panel must be removed before curIndex changes, because it is found from
                // the current overlay's type. When both overlays share a type, the same panel
                // comes back, filled with the new overlay's values.
                remove(overlayPanels[overlays[curIndex].getOverlayType()]);
                curIndex = newIndex;
                setValues();
                add(overlayPanels[overlays[curIndex].getOverlayType()]);
                revalidate();
                repaint();
            }
        });
        titlePanel.add(cb);
        // The title panel holding the combo box becomes the border's title component, so the
        // chooser sits in the border line.
        plotBorder = new CompTitledBorder(BorderFactory.createEtchedBorder(), titlePanel);
        setBorder(plotBorder);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(titlePanel);
        createPlotPanel();
        setValues();
        // With no overlays no type panel exists, so only the title and the glue are added.
        if (overlays.length > 0)
            add(overlayPanels[overlays[curIndex].getOverlayType()]);
        add(Box.createVerticalGlue());
    }

    /**
     * Builds one panel per overlay type: its line and marker attributes, as far as the overlay
     * has them. Returns the largest panel size.
     */
    protected Dimension createPlotPanel() {
        building = true;
        Dimension pps = new Dimension();
        for (int i = 0; i < overlays.length; i++) {
            int type = overlays[i].getOverlayType();
            // A type already seen keeps its first panel; later overlays of that type are shown in
            // it through setValues.
            if (overlayPanels[type] != null)
                continue;
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            if (overlays[i] instanceof MarkerInterface) {
                mcp = new MarkerCustomizerPanel((MarkerInterface) overlays[i]);
                panel.add(mcp);
            }
            if (overlays[i] instanceof LineInterface)
                panel.add(new LineCustomizerPanel((LineInterface) overlays[i]));
            overlayPanels[type] = panel;
            // Width and height are maximised separately: panels of 200x80 and 150x120 give
            // 200x120.
            Dimension ps = panel.getPreferredSize();
            pps.width = Math.max(pps.width, ps.width);
            pps.height = Math.max(pps.height, ps.height);
        }
        building = false;
        return pps;
    }

    /** Shows the values of overlays[curIndex] in the panel of its type. */
    protected void setValues() {
        if (overlays.length == 0)
            return;
        building = true;
        JPanel panel = overlayPanels[overlays[curIndex].getOverlayType()];
        // Only children that are SGCustomizerPanel are refilled; a type with no panel leaves panel
        // null and nothing happens.
        for (int i = 0; panel != null && i < panel.getComponentCount(); i++)
            if (panel.getComponent(i) instanceof SGCustomizerPanel)
                ((SGCustomizerPanel) panel.getComponent(i)).setValue(overlays[curIndex]);
        building = false;
    }

    /** Shows again the current values of the overlay shown (after an undo, say). */
    public void updateCurrentValues() {
        setValues();
    }

    public OverlayInterface getCurrentOverlay() {
        return overlays.length == 0 ? null : overlays[curIndex];
    }
}
