/*
 * Draws a border whose title is a component laid over the top-left of the border line.
 * getBorderInsets makes the top inset tall enough for the component. paintBorder moves the inner
 * border down so its top line runs through the component's middle, then places the component at
 * the rectangle from getComponentRect. The component is only positioned here and never painted, so
 * the owning panel must hold it as a child.
 */
package com.ralnoro.graphics.sg.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A titled border whose title is a component (a check box or a small panel) placed over the top
 * edge of the border. The panel that uses it must also add the component to itself; paintBorder
 * moves the component to the title place.
 */
public class CompTitledBorder extends TitledBorder {

    protected JComponent component;
    protected Border border;

    public CompTitledBorder(Border border, JComponent component) {
        super(border);
        this.border = border;
        this.component = component;
        // The component is opaque so its background covers the stretch of border line behind it.
        if (component != null)
            component.setOpaque(true);
    }

    public JComponent getTitleComponent() {
        return component;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets borderInsets = border == null ? new Insets(0, 0, 0, 0) : border.getBorderInsets(c);
        Rectangle rect = getComponentRect(new Rectangle(x, y, width, height), borderInsets);
        int diff;
        // Half of the extra height moves the line down to the component's middle; e.g. a 20-pixel
        // component over a 2-pixel top inset gives diff 9.
        if (rect.height > borderInsets.top)
            diff = (rect.height - borderInsets.top) / 2;
        else
            diff = 0;
        if (border != null)
            border.paintBorder(c, g, x, y + diff, width, height - diff);
        if (component != null) {
            // Bounds change only when they differ or the component has no parent; a component held
            // by some other parent is left where it is.
            if (component.getParent() == c && !component.getBounds().equals(rect))
                component.setBounds(rect);
            else if (component.getParent() == null)
                component.setBounds(rect);
        }
    }

    public Insets getBorderInsets(Component c) {
        Insets insets = border == null ? new Insets(0, 0, 0, 0) : (Insets) border.getBorderInsets(c).clone();
        if (component != null) {
            Dimension size = component.getPreferredSize();
            // The top inset fits the taller of the border and the component, plus two pixels; e.g.
            // a 2-pixel border and a 20-pixel box give 22.
            insets.top = Math.max(insets.top, size.height) + 2;
        }
        return insets;
    }

    /**
     * The place of the title component inside rect: at the top, indented past the left edge.
     */
    public Rectangle getComponentRect(Rectangle rect, Insets borderInsets) {
        Dimension size = component == null ? new Dimension() : component.getPreferredSize();
        // The width is the preferred width, capped so the component stays within both side indents
        // (TitledBorder's TEXT_INSET_H plus the border's left inset), and never below zero.
        int w = Math.min(size.width, Math.max(rect.width - 2 * (TEXT_INSET_H + borderInsets.left), 0));
        return new Rectangle(rect.x + borderInsets.left + TEXT_INSET_H, rect.y, w, size.height);
    }
}
