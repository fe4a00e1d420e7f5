/*
 * Checks how TrellisLayout and TimeSeriesLayout count and size the cells of a TrellisPlot. The
 * first test grows and shrinks the grid through plot calls and checks that items follow their
 * column. The second lays out cells with a row axis, a cell header and gaps, works through the
 * pixel arithmetic, and then tries weighted rows.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;

import org.junit.Test;

public class TrellisLayoutTest {

    private static JLabel label(String s, int w, int h) {
        JLabel l = new JLabel(s);
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    @Test
    public void cellCountsFollowRowsAndColumns() {
        TrellisPlot plot = new TrellisPlot();
        // Two rows and three columns; the last two arguments act as the column gap and the row
        // gap, as the second test shows.
        TrellisLayout tl = new TrellisLayout(2, 3, 4, 6);
        plot.setLayout(tl);
        assertEquals(2, tl.getGridRows());
        assertEquals(3, tl.getGridColumns());

        plot.addRow();
        plot.addColumn();
        assertEquals(3, tl.getGridRows());
        assertEquals(4, tl.getGridColumns());

        // an item beyond the grid grows it
        JLabel item = label("x", 10, 10);
        // Row 4 lies beyond the three rows, so the grid grows to five rows.
        plot.addCellItem(4, 1, item);
        assertEquals(5, tl.getGridRows());
        assertSame(item, plot.getCellItem(4, 1));
        assertSame(plot, item.getParent());

        // removing the column takes its items out of the plot
        plot.removeColumn(1);
        assertEquals(3, tl.getGridColumns());
        assertNull(item.getParent());
        // Column index 3 is past the last column after the removal.
        assertNull(tl.getCell(4, 3));

        TimeSeriesLayout ts = new TimeSeriesLayout(4);
        assertEquals(4, ts.getGridRows());
        assertEquals(1, ts.getGridColumns());
        // Four equal rows each weigh 1/4.
        assertEquals(0.25, ts.getCellWeightY(3), 0.0);
        ts.addRow(4);
        assertEquals(5, ts.getGridRows());
        // With a fifth row added, the five equal rows each weigh 1/5.
        assertEquals(0.2, ts.getCellWeightY(0), 1e-12);
    }

    @Test
    public void cellsShareTheRoomLeftByAxesAndGaps() {
        TrellisPlot plot = new TrellisPlot();
        plot.setLayout(new TrellisLayout(2, 2, 10, 20));
        JLabel[][] items = new JLabel[2][2];
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 2; j++) plot.addCellItem(i, j, items[i][j] = label(i + "," + j, 5, 5));
        plot.addRowAxis(0, label("y", 30, 5), true);
        plot.addCellHeader(0, 0, 0, label("header", 5, 12));
        plot.setSize(260, 232);
        plot.doLayout();

        // width 260 - axis 30 - gap 10 = 220 for two columns; height 232 - gap 20 for two rows,
        // each cell keeping 12 at its top for the (aligned) cell headers
        assertEquals(new Rectangle(30, 12, 110, 94), items[0][0].getBounds());
        // The second column starts at 30+110+10=150, and the second row at 12+94+20+12=138.
        assertEquals(new Rectangle(150, 138, 110, 94), items[1][1].getBounds());

        // weighted rows: a PREFERRED row at its preferred height, the other takes the rest
        ((TrellisLayout) plot.getLayout()).setRowWeights2(new String[] { "PREFERRED", "2" });
        plot.doLayout();
        // A PREFERRED row gets the label's preferred height of 5 plus the 12 reserved for the
        // header, 17 in all.
        assertEquals(17, items[0][1].getBounds().height + 12);
        // The weighted row takes the rest: 232 minus the 17, the 20 gap and its own 12 header.
        assertEquals(232 - 17 - 20 - 12, items[1][0].getBounds().height);

        // the time series layout splits the rows' height by their weights
        TrellisPlot ts = new TrellisPlot();
        TimeSeriesLayout tsl = new TimeSeriesLayout(2);
        ts.setLayout(tsl);
        JLabel a = label("a", 5, 5), b = label("b", 5, 5);
        ts.addCellItem(0, 0, a);
        ts.addCellItem(1, 0, b);
        tsl.setCellWeightY(0, 0.75);
        tsl.setCellWeightY(1, 0.25);
        ts.setSize(100, 200);
        ts.doLayout();
        // 0.75 of 200 is 150, and the second row gets the remaining 50.
        assertEquals(new Rectangle(0, 0, 100, 150), a.getBounds());
        assertEquals(new Rectangle(0, 150, 100, 50), b.getBounds());
    }
}
