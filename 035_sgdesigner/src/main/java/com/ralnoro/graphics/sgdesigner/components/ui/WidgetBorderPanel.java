/*
 * Lays out two children by hand, because the panel has no layout manager. The add methods record
 * which child is the framed content and which is the title widget. doLayout, getPreferredSize and
 * getMaximumSize then size them from the panel's insets, which include the titled border once
 * addBorder has installed it. A part that was never added is skipped.
 */
package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.CompTitledBorder;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that frames a main component with a component-titled border whose title is a widget
 * (typically the check box that switches the framed settings on and off). The layout is done
 * here: the main component fills the inside of the border and the widget sits on its top edge.
 */
public class WidgetBorderPanel extends JPanel {

    private JComponent borderComponent, mainComponent;
    private CompTitledBorder border;

    public WidgetBorderPanel() {
        // With a null layout manager, doLayout alone places the children.
        super(null);
    }

    public void addBorderComponent(JComponent c) {
        borderComponent = c;
        add(c);
    }

    public void addMainComponent(JComponent c) {
        mainComponent = c;
        add(c);
    }

    public void addBorder(CompTitledBorder b) {
        border = b;
        setBorder(b);
    }

    public void doLayout() {
        Insets in = getInsets();
        // The main component gets the whole area inside the insets, clamped at zero so a panel
        // smaller than its border gets no negative size.
        if (mainComponent != null)
            mainComponent.setBounds(in.left, in.top, Math.max(0, getWidth() - in.left - in.right),
                                    Math.max(0, getHeight() - in.top - in.bottom));
        if (borderComponent != null && border != null) {
            // The inner border's insets are what the titled border places its widget against; with
            // no inner border, zero insets are used.
            Insets bi = border.getBorder() == null ? new Insets(0, 0, 0, 0) : border.getBorder().getBorderInsets(this);
            Rectangle r = border.getComponentRect(new Rectangle(0, 0, getWidth(), getHeight()), bi);
            borderComponent.setBounds(r);
        }
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        Insets in = getInsets();
        Dimension d = mainComponent == null ? new Dimension() : mainComponent.getPreferredSize();
        int w = d.width;
        if (borderComponent != null)
            w = Math.max(w, borderComponent.getPreferredSize().width + 16);
        return new Dimension(w + in.left + in.right, d.height + in.top + in.bottom);
    }

    public Dimension getMaximumSize() {
        Dimension d = getPreferredSize();
        // Width may stretch without limit in a box layout, while height stays at the preferred
        // value.
        return new Dimension(Short.MAX_VALUE, d.height);
    }
}
