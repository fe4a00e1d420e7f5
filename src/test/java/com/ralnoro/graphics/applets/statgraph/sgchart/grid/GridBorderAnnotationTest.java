/*
 * Puts one 50 by 50 cell in a 1 by 1 trellis, adds border annotations on the bottom and the left,
 * lays the plot out at 300 by 200, and checks the positions. It then removes the bottom side, adds
 * annotations again behind a new first one, and finally removes one through the list the plot
 * returns.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.junit.Test;

public class GridBorderAnnotationTest {

    /**
     * A label with a fixed preferred size, which sets the thickness of its band.
     */
    private static JLabel label(int w, int h) {
        JLabel l = new JLabel("a");
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    @Test
    public void annotationsOfASideStackOutwardAndRemoveClearsTheSide() {
        TrellisPlot plot = new TrellisPlot();
        plot.setLayout(new TrellisLayout(1, 1, 0, 0));
        plot.addCellItem(0, 0, label(50, 50));
        JLabel first = label(200, 10), second = label(200, 15), left = label(12, 30);
        // Added first, so it sits innermost, next to the cells.
        plot.addGridBorderAnnotation(first, TrellisConstants.BOTTOM);
        plot.addGridBorderAnnotation(second, TrellisConstants.BOTTOM);
        plot.addGridBorderAnnotation(left, TrellisConstants.LEFT);

        ArrayList bottom = plot.getGridBorderAnnotation(TrellisConstants.BOTTOM);
        assertEquals(2, bottom.size());
        assertSame(first, bottom.get(0));
        // A side with no annotations answers null, not an empty list.
        assertNull(plot.getGridBorderAnnotation(TrellisConstants.TOP));

        plot.setSize(300, 200);
        plot.doLayout();
        // the first lies next to the cells, the second below it; both sides' room is taken
        assertEquals(200 - 15 - 10, first.getY());
        assertEquals(200 - 15, second.getY());
        assertEquals(0, left.getX());
        // The left annotation is 12 wide, so the cell starts at x 12.
        assertEquals(12, plot.getCellItem(0, 0).getX());
        // The cell's height is 200 minus both bottom bands, 10 and 15.
        assertEquals(200 - 25, plot.getCellItem(0, 0).getHeight());

        // removing the side keeps the list a caller holds, so it can put them back behind a new one
        plot.removeGridBorderAnnotation(TrellisConstants.BOTTOM);
        assertNull(plot.getGridBorderAnnotation(TrellisConstants.BOTTOM));
        assertNull(first.getParent());
        JLabel axisLabel = label(200, 8);
        plot.addGridBorderAnnotation(axisLabel, TrellisConstants.BOTTOM);
        // bottom is the list fetched before the removal and still holds first and second, so they
        // come back behind axisLabel.
        for (int i = 0; i < bottom.size(); i++)
            plot.addGridBorderAnnotation((JLabel) bottom.get(i), TrellisConstants.BOTTOM);
        assertEquals(3, plot.getGridBorderAnnotation(TrellisConstants.BOTTOM).size());
        assertSame(axisLabel, plot.getGridBorderAnnotation(TrellisConstants.BOTTOM).get(0));
        assertSame(plot, first.getParent());

        // taking one out of the side's list takes it off the side
        plot.getGridBorderAnnotation(TrellisConstants.BOTTOM).remove(second);
        plot.doLayout();
        // With second gone, only bands 8 and 10 remain, and axisLabel is innermost at
        // 200-10-8=182.
        assertEquals(200 - 10 - 8, axisLabel.getY());
    }
}
