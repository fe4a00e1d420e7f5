/*
 * Renders each list entry as one horizontal row: an optional 1-based index, then the name and icon
 * taken from the list's model, then glue. Colours and border follow the selection state, and the
 * row is at least 100 by 30 pixels. The renderer casts the list model, so the list must use
 * NameAndPictureListModel.
 */
package com.ralnoro.graphics.sgdesigner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class NameAndPictureListCellRenderer extends JPanel
    implements ListCellRenderer {
    static String refText = "  99 ";
    /**
     * Computed once from the reference text, so the index column has a fixed width and, for
     * example, "1" and "12" line up.
     */
    private static Dimension ps = new JLabel(refText).getPreferredSize();

    /**
     * Returns the shared ps instead of sizing to the current text, so the index column does not
     * change width with the number.
     */
    private JLabel indexLabel = new JLabel(refText) {
        public Dimension getPreferredSize() {
            return ps;
        }
    };
    private JLabel valueLabel = new JLabel(" ");


    /**
     * Selected cells get a 2-pixel line border and unselected cells a 2-pixel empty border, so the
     * content does not shift when the selection changes.
     */
    private Border lineBorder = BorderFactory.createLineBorder(new Color(0, 0,
        132), 2);
    private Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    boolean showIndex = false;

    public NameAndPictureListCellRenderer() {
            this(false);
    }

    public NameAndPictureListCellRenderer(boolean showIndex) {
        this.setOpaque(true);
        valueLabel.setIconTextGap(10);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        this.add(indexLabel);
        this.add(valueLabel);
        this.add(Box.createHorizontalGlue());
        this.showIndex = showIndex;
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
        // Any other model type causes a ClassCastException here.
        NameAndPictureListModel model = (NameAndPictureListModel) list
            .getModel();
        if (showIndex) {
            // The list index is 0-based, so index 0 is shown as " 1 ".
            indexLabel.setText(" " + Integer.toString(index + 1) + " ");
            indexLabel.setVisible(true);
        } else {
            indexLabel.setVisible(false);
        }
        valueLabel.setText(model.getName(index));
        valueLabel.setIcon(model.getIcon(index));
        if (isSelected) {
            indexLabel.setForeground(list.getSelectionForeground());
            valueLabel.setForeground(list.getSelectionForeground());
            this.setBackground(list.getSelectionBackground());
            this.setBorder(lineBorder);
        } else {
            indexLabel.setForeground(list.getForeground());
            valueLabel.setForeground(list.getForeground());
            this.setBackground(list.getBackground());
            this.setBorder(emptyBorder);
        }
        // The preferred size is raised to at least 100 wide and 30 tall; for example, a 60x20 row
        // becomes 100x30 and a 150x20 row becomes 150x30.
        int x = 100;
        int y = 30;
        Dimension d = new Dimension(Math.max(x, this.getPreferredSize().width),
                             Math.max(y, this.getPreferredSize().height));
        this.setPreferredSize(d);
        return this;
    }
}
