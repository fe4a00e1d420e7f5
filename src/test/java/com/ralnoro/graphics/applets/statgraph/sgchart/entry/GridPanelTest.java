/*
 * Checks GridPanel's cell count when a cell is added after layout has already appended gutter
 * components behind the first two cells. The length of getCellBackground serves as the count, and
 * it must go from 3 back to 2 when that late cell is removed.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

public class GridPanelTest {

    /**
     * A cell added after the layout has put its gutters in lies behind them; removing it takes one
     * off the cell count.
     */
    @Test
    public void removingACellAddedBehindTheGuttersCountsItOff() {
        GridPanel p = new GridPanel();
        p.add(new JLabel("a"));
        p.add(new JLabel("b"));
        p.setRowGutter(new int[] { 2 });
        p.doLayout(); // appends the gutters after the two cells
        JLabel c = new JLabel("c");
        p.add(c);
        // The count is 3 cells, with the gutters left out.
        assertEquals(3, p.getCellBackground().length);
        p.remove(c);
        assertEquals(2, p.getCellBackground().length);
    }
}
