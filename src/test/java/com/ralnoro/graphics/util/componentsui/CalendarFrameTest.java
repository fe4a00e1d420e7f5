/*
 * Builds a CalendarFrame on the event thread for a German-locale calendar and checks its day grid.
 * Every cell's weekday, counted from the locale's first day of the week, must equal its column, i
 * % 7. The grid must also be made of whole weeks.
 */
package com.ralnoro.graphics.util.componentsui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class CalendarFrameTest {

    /**
     * With a week that starts on Monday, every day of October 2023 (which begins on a Sunday)
     * stands under its own weekday heading: the grid column of each cell is its weekday counted
     * from Monday.
     */
    @Test
    public void calendarDaysStandUnderTheirWeekdayWhenWeekStartsOnMonday() throws Exception {
        // The German locale makes Monday the first day of the week, so Sunday falls in the last
        // column.
        Calendar cal = Calendar.getInstance(Locale.GERMANY);
        // clear resets every field, so only the date set next decides the month shown.
        cal.clear();
        cal.set(2023, Calendar.OCTOBER, 15);
        // A one-element array lets the lambda hand the frame it builds back to the test thread.
        CalendarFrame[] frame = new CalendarFrame[1];
        EventQueue.invokeAndWait(() -> frame[0] = new CalendarFrame(cal));

        Component[] cells = frame[0].monthCanvas.dayPanel.getComponents();
        int first = cal.getFirstDayOfWeek();
        int octoberFirst = -1;
        for (int i = 0; i < cells.length; i++) {
            Calendar day = ((CalendarFrame.DayCanvas) cells[i]).getCalendar();
            // Adding 7 keeps the difference positive before the modulo. Sunday is DAY_OF_WEEK 1
            // and Monday is 2, so (1 - 2 + 7) % 7 = 6, the last column.
            int column = (day.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
            assertEquals("column of cell " + i, i % 7, column);
            if (day.get(Calendar.MONTH) == Calendar.OCTOBER && day.get(Calendar.DATE) == 1)
                octoberFirst = i;
        }
        // Sunday 1 October is the last cell of the first row, after six September days.
        assertEquals(6, octoberFirst);
        // A cell count divisible by seven means the first and last rows are filled out with days
        // of the neighbouring months.
        assertEquals(0, cells.length % 7);
    }
}
