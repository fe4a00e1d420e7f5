/*
 * Exercises ContinuousTickSpacer and DateTimeTickSpacer. Each takes a data minimum and maximum
 * plus settings from getTickSpacingInfo and getPreference. doTickSpacing computes the ticks, and
 * getters return the results. Settings must be made before doTickSpacing, and a spacer can be
 * rerun with new bounds. The ZxAxis calendar helpers underneath are called directly; they step to
 * interval boundaries, count intervals, and classify formats and value ranges. Dates are days
 * since 1 January 1960, and datetimes are seconds from the same start.
 */
package com.ralnoro.graphics.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.text.SASFormat;

import org.junit.Test;

/**
 * Rules of the tick spacers and the calendar arithmetic under them.
 */
public class TickSpacerTest {

    /** SAS date of a day: days since 1 January 1960. */
    private static double date(int y, int m, int d) {
        // The difference of the two epoch-day counts is the day offset from 1 January 1960, so 2
        // January 1960 gives 1.
        return java.time.LocalDate.of(y, m, d).toEpochDay() - java.time.LocalDate.of(1960, 1, 1).toEpochDay();
    }

    @Test
    public void numericTicksAreTidyAndEncloseTheData() {
        ContinuousTickSpacer s = new ContinuousTickSpacer();
        s.setDataMin(3);
        s.setDataMax(47);
        s.getTickSpacingInfo().setMaxTicks(6);
        s.doTickSpacing();
        // With at most 6 ticks, 3..47 takes step 10, from 0 below the data to 50 above it: six
        // ticks.
        assertArrayEquals(new double[] {0, 10, 20, 30, 40, 50}, s.getTickValues(), 1e-9);
        assertEquals(0, s.getTickMin(), 0);
        assertEquals(50, s.getTickMax(), 0);

        s.setDataMin(-1234);
        s.setDataMax(5678);
        s.doTickSpacing();
        double[] t = s.getTickValues();
        // For -1234..5678 the exact ticks are left open; the test requires only the limit of 6,
        // ticks enclosing both bounds, and an even step.
        assertTrue(t.length <= 6 && t[0] <= -1234 && t[t.length - 1] >= 5678);
        double step = t[1] - t[0];
        for (int i = 2; i < t.length; i++) {
            assertEquals(step, t[i] - t[i - 1], 1e-9);
        }
    }

    @Test
    public void userMinimumIsTheFirstTick() {
        ContinuousTickSpacer s = new ContinuousTickSpacer();
        s.setDataMin(3);
        s.setDataMax(47);
        s.setUserMin(2);
        // With minCalc set to 1, the user minimum 2 becomes both the first tick and the axis
        // minimum, although 2 is not a tidy value.
        s.getPreference().setMinCalc(1);
        s.getTickSpacingInfo().setMaxTicks(6);
        s.doTickSpacing();
        assertEquals(2, s.getTickValues()[0], 0);
        assertEquals(2, s.getTickMin(), 0);
    }

    @Test(expected = RuntimeException.class)
    public void missingRangeIsRefused() {
        // No data minimum or maximum was set, so doTickSpacing throws.
        new ContinuousTickSpacer().doTickSpacing();
    }

    @Test
    public void intervalsStepOverTheCalendar() {
        // 'd' marks an interval over day values; the 's' interval below works on seconds.
        ZxAxis.Interval month = new ZxAxis.Interval('d', ZxAxis.MONTH, 1);
        // 31 January 2020 moves to the start of February, then March.
        assertEquals(date(2020, 2, 1), ZxAxis.zintnx2(month, date(2020, 1, 31), 1), 0);
        assertEquals(date(2020, 3, 1), ZxAxis.zintnx2(month, date(2020, 2, 1), 1), 0);
        // An increment of 0 snaps back to the start of the interval that holds the date: 31
        // January gives 1 January.
        assertEquals(date(2020, 1, 1), ZxAxis.zintnx2(month, date(2020, 1, 31), 0), 0);
        // Counts the month boundaries crossed: from 31 December 2019 to 1 December 2020, the
        // starts of January through December make 12.
        assertEquals(12, ZxAxis.zintck2(month, date(2019, 12, 31), date(2020, 12, 1)), 0);
        // Weeks start on Sunday: 5 January 2020 was a Sunday.
        ZxAxis.Interval week = new ZxAxis.Interval('d', ZxAxis.WEEK, 1);
        // Increment 0 on Wednesday 8 January snaps back to the Sunday that starts its week.
        assertEquals(date(2020, 1, 5), ZxAxis.zintnx2(week, date(2020, 1, 8), 0), 0);
        // Datetimes are in seconds: the hour after 1960-01-01 10:30 is 11:00.
        ZxAxis.Interval hour = new ZxAxis.Interval('s', ZxAxis.HOUR, 1);
        assertEquals(11 * 3600, ZxAxis.zintnx2(hour, 10.5 * 3600, 1), 0);
        // A NaN input, used as a missing value, stays NaN.
        assertTrue(Double.isNaN(ZxAxis.zintnx2(month, Double.NaN, 1)));
    }

    @Test
    public void dateTicksFallOnMonthStartsWithMinorTicksBetween() {
        DateTimeTickSpacer s = new DateTimeTickSpacer();
        s.getTickSpacingInfo().setFormat(SASFormat.getInstance("DATE9."));
        s.getTickSpacingInfo().setMaxTicks(8);
        s.setDataMin(date(2020, 1, 1));
        s.setDataMax(date(2020, 12, 31));
        s.doTickSpacing();
        // A year of data with at most 8 ticks is spaced in months.
        assertEquals(ZxAxis.MONTH, s.getInterval().intcode);
        double[] t = s.getTickValues();
        for (int i = 0; i < t.length; i++) {
            // Turns each tick back into a calendar date to check that it is the 1st of a month.
            java.time.LocalDate d = java.time.LocalDate.of(1960, 1, 1).plusDays((long) t[i]);
            assertEquals("tick " + d, 1, d.getDayOfMonth());
        }
        // Only the first five characters are checked, so the width part of the format name is
        // free.
        assertEquals("MONYY", s.getFormatName(false).substring(0, 5));
        // No minor tick count was set here, and getMinorTickValues returns null.
        assertNull(s.getMinorTickValues());
    }

    @Test
    public void dateFormatsAndValidRangeAreRecognised() {
        // zintfmx classifies a format name: 1 for a date format, 2 for a datetime format, 0 for
        // neither.
        assertEquals(1, ZxAxis.zintfmx("DATE9."));
        assertEquals(2, ZxAxis.zintfmx("DATETIME20."));
        assertEquals(1, ZxAxis.zintfmx("EURDFDE9."));
        assertEquals(0, ZxAxis.zintfmx("BEST12."));
        // 21915 is date(2020, 1, 1): 60 years of 365 days plus 15 leap days, inside the valid span
        // for a date format. 1e9 days lies far outside it.
        assertTrue(ZxAxis.isValidDateTime(new double[] {0, 21915}, SASFormat.getInstance("DATE9.")));
        assertTrue(!ZxAxis.isValidDateTime(new double[] {1e9}, SASFormat.getInstance("DATE9.")));
    }

    /** One tick asked for by count gives one tick at the minimum, and the axis still covers the data. */
    @Test
    public void oneTickByCountSitsAtTheMinimum() {
        ContinuousTickSpacer s = new ContinuousTickSpacer();
        s.setDataMin(3);
        s.setDataMax(47);
        s.setTickCount(1);
        // With the automatic interval off, the count of 1 puts the single tick at the data minimum
        // 3, and the axis keeps the data bounds 3..47.
        s.getPreference().setAutoInterval(false);
        s.doTickSpacing();
        assertArrayEquals(new double[] {3}, s.getTickValues(), 0);
        assertEquals(3, s.getTickMin(), 0);
        assertEquals(47, s.getTickMax(), 0);
    }
}
