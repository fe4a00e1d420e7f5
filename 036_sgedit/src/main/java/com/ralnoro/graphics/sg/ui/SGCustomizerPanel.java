/*
 * Gives property panels a common way to build label-and-widget rows and to align them. addRow
 * records each label and widget and grows labelSize and widgetSize to the largest width and height
 * seen. setLabelPreferredSize and setWidgetPreferredSize then fix every recorded component to one
 * size: either these sizes or one passed in. setValue is the hook through which owners push a
 * changed object into a panel. Components added other than through addRow are not recorded, so
 * these methods neither resize nor enable them.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Base of the property panels. Subclasses record their row labels in labels and their editing
 * widgets in widgets, and grow labelSize and widgetSize to the largest preferred size seen, so
 * that every row can be given one common label width and one common widget width.
 */
public class SGCustomizerPanel extends JPanel {

    protected Dimension labelSize = new Dimension();
    protected Dimension widgetSize = new Dimension();
    protected ArrayList labels = new ArrayList();
    protected ArrayList widgets = new ArrayList();

    public SGCustomizerPanel() {
        super();
    }

    public SGCustomizerPanel(java.awt.LayoutManager layout) {
        super(layout);
    }

    /**
     * Called with the new value of the edited object; panels that have nothing to update leave
     * it empty.
     */
    protected void setValue(Object newValue) {
    }

    public Dimension getLabelPreferredSize() {
        return labelSize;
    }

    public Dimension getWidgetPreferredSize() {
        return widgetSize;
    }

    /**
     * Gives every recorded label the size ps; null gives them labelSize.
     */
    public void setLabelPreferredSize(Dimension ps) {
        // Passing a size lets several panels share one column width: take the largest
        // getLabelPreferredSize of the panels and pass it to each.
        if (ps != null)
            labelSize = ps;
        setSize(labels, labelSize);
    }

    /**
     * Gives every recorded widget the size ps; null gives them widgetSize.
     */
    public void setWidgetPreferredSize(Dimension ps) {
        if (ps != null)
            widgetSize = ps;
        setSize(widgets, widgetSize);
    }

    private static void setSize(ArrayList list, Dimension d) {
        if (list == null || d == null)
            return;
        for (int i = 0; i < list.size(); i++) {
            // Entries that are not Components are skipped.
            Object o = list.get(i);
            if (o instanceof Component) {
                Component c = (Component) o;
                Dimension max = c.getMaximumSize();
                // Each component gets its own Dimension copy, so later changes to d or to one
                // component's size do not carry over to the others.
                c.setPreferredSize(new Dimension(d));
                c.setMinimumSize(new Dimension(d));
                // Capping the maximum width at d.width keeps a BoxLayout from stretching the
                // component past the common width.
                c.setMaximumSize(new Dimension(d.width, max == null ? d.height : Math.max(d.height, 0)));
            }
        }
    }

    public ArrayList getLabels() {
        return labels;
    }

    public ArrayList getWidgets() {
        return widgets;
    }

    /**
     * Adds a row of a label and a widget (with a small gap) to panel, and records both so that
     * their sizes can be made common.
     */
    protected javax.swing.JPanel addRow(javax.swing.JPanel panel, String label, javax.swing.JComponent widget) {
        javax.swing.JPanel row = new javax.swing.JPanel();
        row.setLayout(new javax.swing.BoxLayout(row, javax.swing.BoxLayout.X_AXIS));
        javax.swing.JLabel l = new javax.swing.JLabel(label);
        l.setLabelFor(widget);
        row.add(l);
        // A gap of two DLU separates label and widget, and the trailing glue keeps both packed to
        // the left.
        row.add(javax.swing.Box.createRigidArea(new Dimension(2 * UIUtil.DLU, 0)));
        row.add(widget);
        row.add(javax.swing.Box.createHorizontalGlue());
        // Left alignment lines rows up at the left edge when panel uses a vertical BoxLayout.
        row.setAlignmentX(LEFT_ALIGNMENT);
        Dimension ps = l.getPreferredSize();
        // Grows the common size one dimension at a time: labels of 40x16 and 55x14 leave labelSize
        // at 55x16.
        labelSize.width = Math.max(labelSize.width, ps.width);
        labelSize.height = Math.max(labelSize.height, ps.height);
        ps = widget.getPreferredSize();
        widgetSize.width = Math.max(widgetSize.width, ps.width);
        widgetSize.height = Math.max(widgetSize.height, ps.height);
        labels.add(l);
        widgets.add(widget);
        // With a null panel the row is only built and returned for the caller to place; its label
        // and widget still count toward the common sizes.
        if (panel != null) {
            panel.add(row);
            // One DLU of vertical space follows each row.
            panel.add(javax.swing.Box.createRigidArea(new Dimension(0, UIUtil.DLU)));
        }
        return row;
    }

    /**
     * Enables or disables every recorded label and widget.
     */
    public void setEnabledAll(boolean enabled) {
        // Only the recorded labels and widgets change; the rows themselves and any unrecorded
        // components keep their state.
        for (int i = 0; labels != null && i < labels.size(); i++)
            if (labels.get(i) instanceof Component)
                ((Component) labels.get(i)).setEnabled(enabled);
        for (int i = 0; widgets != null && i < widgets.size(); i++)
            if (widgets.get(i) instanceof Component)
                ((Component) widgets.get(i)).setEnabled(enabled);
    }
}
