/*
 * Lays content out in the center of a BorderLayout and then, after each layout pass, moves the
 * title panel onto the rectangle the CompTitledBorder reports, so the title sits on the border
 * line.
 */
package com.ralnoro.graphics.sganno.ui;

import com.ralnoro.graphics.sg.ui.CompTitledBorder;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A panel framed by a component-titled border: the title component sits on the top edge of the
 * border and the content fills the inside.
 */
public class TitlePanel extends JPanel {

    protected JPanel content, title;
    protected CompTitledBorder border;

    public TitlePanel(JPanel content, JPanel title, CompTitledBorder border) {
        super(new BorderLayout());
        this.content = content;
        this.title = title;
        this.border = border;
        setBorder(border);
        // Without a constraint the title also targets CENTER, but adding content to CENTER next
        // takes that slot, so BorderLayout never sizes the title and doLayout places it instead.
        add(title);
        add(content, BorderLayout.CENTER);
    }

    public void doLayout() {
        super.doLayout();
        // An absent inner border counts as zero insets.
        Rectangle r = border.getComponentRect(new Rectangle(0, 0, getWidth(), getHeight()),
                                              border.getBorder() == null ? new java.awt.Insets(0, 0, 0, 0)
                                              : border.getBorder().getBorderInsets(this));
        title.setBounds(r);
    }
}
