/*
 * Feeds DefaultStatistics small table models whose column classes mark Region as text and the
 * other columns as numbers. It then checks grouped summaries weighted by a Count column, whisker
 * ends and outliers, and plain mean and variance. Every expected number is worked out from the
 * six-row table or the nine-value column built here.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class DefaultStatisticsTest {

    static DefaultTableModel table() {
        DefaultTableModel t = new DefaultTableModel(new Object[] { "Region", "Sales", "Count" }, 0) {
            private static final long serialVersionUID = 1L;

            // DefaultTableModel on its own reports Object for every column; this override makes
            // Region a String column and Sales and Count Double columns.
            public Class getColumnClass(int c) {
                return c == 0 ? String.class : Double.class;
            }
        };
        // The East rows have Sales 1, 3, 10 and 4 with Count 1, 1, 1 and 0; the West rows have 2
        // with Count 2 and a missing Sales with Count 1.
        Object[][] rows = { { "East", 1.0, 1.0 }, { "West", 2.0, 2.0 }, { "East", 3.0, 1.0 }, { "East", 10.0, 1.0 },
            { "West", Double.NaN, 1.0 }, { "East", 4.0, 0.0 } };
        for (Object[] r : rows) t.addRow(r);
        return t;
    }

    /** Group sums, counts, percents and quartiles, weighted by a frequency variable. */
    @Test
    public void summarizesByGroup() {
        DefaultStatistics s = new DefaultStatistics(table());
        Object[] by = { "Region" };
        Vector tuples = s.getSummaryVarsTuples(by, "Sales", "Count");
        // Two tuples for the two regions, with East first.
        assertEquals(2, tuples.size());
        assertEquals("East", ((Object[]) tuples.elementAt(0))[0]);
        Object[] east = { "East" }, west = { "West" };
        // the row with frequency 0 is left out
        assertEquals(14.0, s.getSummaryStatistic(by, "Sales", "Count", east, 1), 0);
        // 3 matches both the three counted East rows and their frequency total, 1 + 1 + 1.
        assertEquals(3.0, s.getSummaryStatistic(by, "Sales", "Count", east, 12), 0);
        // West: 2 counted twice, the missing value counts in the frequency only
        assertEquals(4.0, s.getSummaryStatistic(by, "Sales", "Count", west, 1), 0);
        assertEquals(2.0, s.getSummaryStatistic(by, "Sales", "Count", west, 0), 0);
        assertEquals(1.0, s.getSummaryStatistic(by, "Sales", "Count", west, 8), 0);
        // With no analysis variable, West's frequency of 2 + 1 = 3 out of a total Count of 6 gives
        // 50.
        assertEquals(50.0, s.getSummaryStatistic(by, null, "Count", west, 11), 0);
        // East values 1, 3, 10: median 3, quartiles by empirical distribution with averaging
        assertEquals(3.0, s.getSummaryStatistic(by, "Sales", "Count", east, 3), 0);
        assertEquals(1.0, s.getSummaryStatistic(by, "Sales", "Count", east, 15), 0);
        assertEquals(10.0, s.getSummaryStatistic(by, "Sales", "Count", east, 16), 0);
    }

    /** Whiskers stop at the last value inside the fences; values beyond are outliers. */
    @Test
    public void findsWhiskersAndOutliers() {
        DefaultTableModel t = new DefaultTableModel(new Object[] { "V" }, 0) {
            private static final long serialVersionUID = 1L;

            public Class getColumnClass(int c) {
                return Double.class;
            }
        };
        // Nine values: 1 to 8, then 40.
        for (double v : new double[] { 1, 2, 3, 4, 5, 6, 7, 8, 40 }) t.addRow(new Object[] { v });
        DefaultStatistics s = new DefaultStatistics(t, 5);
        // 8 is the largest value below 40 and 1 the smallest value, so only 40 lies beyond the
        // fences.
        assertEquals(8.0, s.getSummaryStatistic(null, "V", null, 14), 0);
        assertEquals(1.0, s.getSummaryStatistic(null, "V", null, 13), 0);
        double[] out = s.getSummaryOutliers(null, "V", null, false);
        assertEquals(1, out.length);
        assertEquals(40.0, out[0], 0);
        // quartiles 3 and 7: 40 lies beyond 7 + 3 * 4 too
        assertEquals(40.0, s.getSummaryOutliers(null, "V", null, true)[0], 0);
    }

    /** A missing value counts in neither the mean nor the variance. */
    @Test
    public void meanAndVarianceLeaveOutMissingValues() {
        DefaultStatistics s = new DefaultStatistics(table());
        // The five present values 1, 2, 3, 10 and 4 sum to 20, giving a mean of 4; getStatistic is
        // not weighted by Count.
        assertEquals(4.0, ((Number) s.getStatistic("MEAN", "Sales")).doubleValue(), 1e-9);
        // The squared deviations 9, 4, 1, 36 and 0 sum to 50, and 50 / (5 - 1) = 12.5.
        assertEquals(12.5, ((Number) s.getStatistic("VARIANCE", "Sales")).doubleValue(), 1e-9);
    }
}
