/*
 * Puts a three-row TablePanel, with a check box column and a name column, inside a 300 by 200
 * BorderLayout panel. After two layout passes, the preferred column widths must add up to the room
 * inside the scroll pane.
 */
package com.ralnoro.graphics.sgdesigner;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Test;

public class TablePanelTest {

    /** Laid out (twice, as a dialog does), the columns together fill the scroll pane's width. */
    @Test
    public void columnWidthsFillTheScrollPaneAfterLayout() {
        Object[][] data = { { Boolean.TRUE, "AGE" }, { Boolean.FALSE, "HEIGHT" }, { Boolean.FALSE, "WEIGHT" } };
        TablePanel tp = new TablePanel(data, new Object[] { Boolean.FALSE, "Variables" }, null);
        JPanel outer = new JPanel(new BorderLayout());
        outer.add(tp, BorderLayout.CENTER);
        outer.setSize(300, 200);
        // Both the outer panel and the table panel are laid out in each pass; the widths are
        // checked only after the second.
        for (int i = 0; i < 2; i++) {
            outer.doLayout();
            tp.doLayout();
        }
        // The table panel's first child is its scroll pane.
        JScrollPane jsp = (JScrollPane) tp.getComponent(0);
        Insets si = jsp.getInsets();
        Insets ti = tp.getTable().getInsets();
        int[] w = tp.getPreferredColumnsWidth();
        // each column counts 2 more, as in the scroll pane's setBounds
        assertEquals(jsp.getWidth() - si.left - si.right - ti.left - ti.right - 2 * w.length, w[0] + w[1]);
    }
}
