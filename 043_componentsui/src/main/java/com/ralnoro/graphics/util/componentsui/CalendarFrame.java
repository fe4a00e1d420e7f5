package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.EventListenerList;

/**
 * Month calendar with previous and next buttons, a six-row day grid and a Today button. Registered
 * ActionListeners fire when a day is picked or Today is pressed.
 */
public class CalendarFrame extends Container {
    public static final String RB_KEY = "CalendarFrame."; //$NON-NLS-1$

    Calendar calendar;

    MonthCanvas monthCanvas;

    /** The button which will cause the month to roll to the left */
    JButton leftBtn;

    /** The button which will cause the month to roll to the right */
    JButton rightBtn;

    /** The button which shows the name of the current month. */
    JButton monthBtn;

    JButton todayBtn;

    JPanel dayPanel;

    CalendarFrame.DayCanvas selectedDay, todaysDate;

    protected EventListenerList listenerList = new EventListenerList();

    static Class actionListenerClass;

    public CalendarFrame() {
        this(null);
    }

    public CalendarFrame(Calendar cal) {
        super();
        this.setSize(215, 200);
        if (cal == null) {
            cal = Calendar.getInstance();
        }
        // Must be set before the MonthCanvas is built, because its constructor reads
        // owner.calendar.
        calendar = cal;
        this.setLayout(new BorderLayout());
        monthCanvas = new MonthCanvas(this, calendar);
        this.add(monthCanvas);

        // Make sure we get a nice border (that is also up to date on the
        // current look and feel).
        LookAndFeel.installBorder(monthCanvas, "ComboBox.border"); //$NON-NLS-1$
    }

    public Dimension getPreferredSize() {
        return new Dimension(215, 200);
    }

    /**
     * Will force the CalendarCanvas to update itself.
     */
    public void updateCalendar() {
        monthCanvas.updateCalendar();
    }

    /**
     * Sets the Date for the calendar display.
     */
    public void setCalendar(Calendar cal) {
        if (cal == null) {
            cal = Calendar.getInstance(this.getLocale());
        }
        // Compared before the assignment, because the month names embed the year and need
        // rebuilding only when it changes.
        boolean yearChanged = calendar.get(Calendar.YEAR) != cal.get(Calendar.YEAR);
        calendar = cal;
        if (yearChanged) {
            monthCanvas.initStrings();
        }
        monthCanvas.updateCalendar();
    }

    /**
     * Returns the calendar of the displayed month and date.
     */
    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Adds an ActionListener to the calendar. The listener will receive an
     * ActionEvent if a day is selected.
     */
    public void addActionListener(ActionListener l) {
        // The listener class is looked up once and cached in the static field; a lookup failure
        // surfaces as NoClassDefFoundError.
        listenerList.add(actionListenerClass == null
                ? (actionListenerClass = loadClass("java.awt.event.ActionListener"))
                : actionListenerClass, l);
    }

    /**
     * Removes an ActionListener from the calendar.
     */
    public void removeActionListener(ActionListener l) {
        listenerList.remove(actionListenerClass == null
                ? (actionListenerClass = loadClass("java.awt.event.ActionListener"))
                : actionListenerClass, l);
    }

    /**
     * Notifies all registered ActionListeners of the given event.
     */
    protected void fireActionPerformed(ActionEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i++) {
            // The listener array alternates class entries and listeners. The instanceof test skips
            // the Class entries and notifies listeners in the order they were added.
            if (listeners[i] instanceof ActionListener) {
                ((ActionListener) listeners[i]).actionPerformed(e);
            }
        }
    }

    class CalendarButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            if (source == leftBtn) {
                // Rolling MONTH wraps within the same year, e.g. January 2024 becomes December
                // 2024. Landing on the maximum month means the year must also step back, giving
                // December 2023.
                calendar.roll(Calendar.MONTH, -1);
                if (calendar.get(Calendar.MONTH) == calendar.getMaximum(Calendar.MONTH)) {
                    calendar.roll(Calendar.YEAR, -1);

                    // re-initialize the list of month names to properly
                    // display the strings for the new year
                    monthCanvas.initStrings();
                }
            } else if (source == rightBtn) {
                calendar.roll(Calendar.MONTH, 1);
                // Likewise December 2024 rolls to January 2024, so reaching the minimum month
                // moves the year forward.
                if (calendar.get(Calendar.MONTH) == calendar.getMinimum(Calendar.MONTH)) {
                    calendar.roll(Calendar.YEAR, 1);

                    // re-initialize the list of month names to properly
                    // display the strings for the new year
                    monthCanvas.initStrings();
                }
            } else if (source == todayBtn) {
                // The old selected canvas is about to be discarded, so it must not be deselected
                // later.
                selectedDay = null;
                calendar = Calendar.getInstance(CalendarFrame.this.getLocale());
                monthCanvas.initStrings();

                // Only Today and a clicked day notify listeners; the arrow buttons just change the
                // displayed month.
                fireActionPerformed(new ActionEvent(CalendarFrame.this, 0, null));
            }
            monthCanvas.updateCalendar();
        }
    }

    static class DayCanvas extends JPanel {
        Calendar c;

        boolean selected;

        /** Border used while the day is not selected */
        Border defaultBorder;

        Border selectedBorder;

        private final CalendarFrame owner;

        public DayCanvas(CalendarFrame owner, Calendar cal) {
            super();
            this.owner = owner;
            // Cloned so later rolls on the caller's calendar do not move this day. setCalendar, by
            // contrast, stores the given instance.
            c = (Calendar) cal.clone();

            defaultBorder = new EmptyBorder(1, 1, 1, 1);
            selectedBorder = new LineBorder(Color.red);
            setBorder(defaultBorder);
            selected = false;
        }

        public void paint(Graphics g) {
            super.paint(g);

            int date = c.get(Calendar.DATE);

            FontMetrics fontMetrics = g.getFontMetrics();

            // Draw the string in the middle
            // of the Canvas (horizontally and vertically).
            if (this.isEnabled()) {
                g.setColor(SystemColor.textText);
            } else {
                g.setColor(SystemColor.textInactiveText);
            }
            // Centered text: x = (width - textWidth) / 2 and baseline y = (height - fontHeight) /
            // 2 + ascent. For height 20, font height 14 and ascent 11, y = 3 + 11 = 14.
            g.drawString("" + date, (getSize().width - fontMetrics.stringWidth("" + date)) / 2, //$NON-NLS-2$//$NON-NSL-1$
                    (getSize().height - fontMetrics.getHeight()) / 2 + fontMetrics.getAscent());
        }

        public void setCalendar(Calendar cal) {
            c = cal;
        }

        public Calendar getCalendar() {
            return c;
        }

        public void setSelected(boolean s) {
            selected = s;

            // When we're selected, we need a bright red border
            // to indicate that we're selected.
            setBorder(selected ? selectedBorder : defaultBorder);
        }

        public boolean isSelected() {
            return selected;
        }
    }

    static class MonthCanvas extends JComponent {
        /** The localized names of months to display */
        String[] monthNames;

        /** The localized names of days of the week to display */
        String[] weekNames;

        JPanel dayPanel;

        private final CalendarFrame owner;

        public MonthCanvas(CalendarFrame owner, Calendar cal) {
            super();
            this.owner = owner;
            // Must run first: weekNames sizes the grids below, and monthNames is read by
            // updateCalendar.
            initStrings();

            // Use a BorderLayout to arrange
            // the day headings over the grid of days.
            this.setLayout(new BorderLayout());

            // North panel ...
            JPanel north = new JPanel(new GridLayout(2, 1));
            JPanel p = new JPanel(new BorderLayout());
            owner.leftBtn = new JButton("<<"); //$NON-NLS-1$
            // monthBtn must exist before the updateCalendar call below sets its text. It gets no
            // listener.
            owner.monthBtn = new JButton();
            owner.rightBtn = new JButton(">>"); //$NON-NLS-1$

            p.add(owner.leftBtn, BorderLayout.WEST);
            p.add(owner.monthBtn);
            p.add(owner.rightBtn, BorderLayout.EAST);

            north.add(p);

            owner.leftBtn.addActionListener(owner.new CalendarButtonListener());
            owner.rightBtn.addActionListener(owner.new CalendarButtonListener());

            p = new JPanel(new GridLayout(1, weekNames.length));
            JLabel l = new JLabel();
            for (int i = 0; i < weekNames.length; ++i) {
                p.add(new JLabel(weekNames[i], JLabel.CENTER));
            }

            north.add(p);
            this.add(north, BorderLayout.NORTH);

            // Center Panel ...
            GridLayout gl = new GridLayout(0, weekNames.length);

            dayPanel = new JPanel(gl);
            // The day grid has weekNames.length columns and as many rows as needed.
            updateCalendar();
            this.add(dayPanel, BorderLayout.CENTER);

            owner.todayBtn = new JButton(
                    com.ralnoro.graphics.util.componentsui.ganttchart.RB.getStringResource(RB_KEY, "Today.txt")); //$NON-NLS-1$
            this.add(owner.todayBtn, BorderLayout.SOUTH);
            owner.todayBtn.addActionListener(owner.new CalendarButtonListener());
        }

        /**
         * Clears and reloads the dayPanel.
         */
        public void updateCalendar() {
            // Work on a copy of the owner's calendar, set to the first
            // day of the displayed month.
            Calendar cal = (Calendar) owner.calendar.clone();
            dayPanel.removeAll();
            owner.monthBtn.setText(monthNames[cal.get(Calendar.MONTH)]);

            cal.set(Calendar.DATE, 1);

            // Get the day of the week of the first day of the month.
            int max = cal.get(Calendar.DAY_OF_WEEK);

            // If the month starts on or before the first day of the week, move
            // max a week on; starting on the first day shows a whole week of
            // the previous month before it.
            if (max <= cal.getFirstDayOfWeek()) {
                // With Sunday as the first day of the week and the maximum DAY_OF_WEEK of 7, max
                // becomes 8, so the loop below adds a full week of the previous month.
                max += cal.getMaximum(Calendar.DAY_OF_WEEK);
            }

            // Add canvasses to fill the days of the week before the
            // current month.
            for (int day = cal.getFirstDayOfWeek(); day < max; day++) {
                Calendar c2 = (Calendar) cal.clone();
                c2.roll(Calendar.MONTH, -1);
                // The fill uses the previous month's last days. For a month starting on Wednesday
                // (4) after a 31-day month, day 1 rolls back 3 from the 1st to the 29th, day 2 to
                // the 30th, and day 3 to the 31st.
                c2.roll(Calendar.DATE, -(max - day));
                DayCanvas c = new CalendarFrame.DayCanvas(owner, c2);

                // dates that fall outside the current month are
                // disabled.
                c.setEnabled(false);
                dayPanel.add(c);
            }

            // Add days of current month.
            int weekIndex = 1;
            for (int day = cal.getMinimum(Calendar.DATE); day <= cal.getMaximum(Calendar.DATE); day++) {
                DayCanvas c;
                Calendar c2 = (Calendar) cal.clone();
                // Day 31 in a 30-day month overflows into the next month through the lenient
                // Calendar, and the check below ends the loop.
                c2.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), day);

                if (c2.get(Calendar.MONTH) != cal.get(Calendar.MONTH)) {
                    // The day is past the end of the month, stop now.
                    break;
                }

                c = new CalendarFrame.DayCanvas(owner, c2);
                dayPanel.add(c);
                // The day matching the owner's date becomes the single selected canvas; any
                // previous selection is cleared first.
                if (c2.get(Calendar.DATE) == owner.calendar.get(Calendar.DATE)) {
                    if (owner.selectedDay != null) {
                        owner.selectedDay.setSelected(false);
                    }
                    c.setSelected(true);
                    owner.selectedDay = c;
                }
                c.addMouseListener(new CalendarFrame.CalendarDayMouseListener(owner));
                // weekIndex counts rows begun so far and drives the six-row padding below.
                if (c2.get(Calendar.DAY_OF_WEEK) == c2.getFirstDayOfWeek()) {
                    weekIndex++;
                }
            }

            // Add a canvas for the next month
            cal.roll(Calendar.MONTH, 1);
            // Same year wrap as the right button: from December the year must also advance.
            if (cal.get(Calendar.MONTH) == cal.getMinimum(Calendar.MONTH)) {
                cal.roll(Calendar.YEAR, 1);
            }
            cal.set(Calendar.DATE, 1);
            // Fills the rest of the last row. A next month starting on Friday (6) adds 2 cells,
            // for 6 and 7.
            for (int day = weekPosition(cal); day <= cal.getMaximum(Calendar.DAY_OF_WEEK); day++) {
                Calendar c2 = (Calendar) cal.clone();
                CalendarFrame.DayCanvas c = new CalendarFrame.DayCanvas(owner, c2);

                // Dates that fall outside the current month
                // are disabled.
                c.setEnabled(false);
                dayPanel.add(c);
                if (cal.get(Calendar.DAY_OF_WEEK) == cal.getFirstDayOfWeek()) {
                    weekIndex++;
                }
                cal.roll(Calendar.DATE, 1);
            }

            // Add days of additional months to ensure we've got
            // a full six weeks displayed.
            while (weekIndex < 6) {
                // Adds whole weeks until weekIndex reaches 6, so the grid height stays fixed from
                // month to month.
                for (int day = weekPosition(cal); day <= cal.getMaximum(Calendar.DAY_OF_WEEK); day++) {
                    Calendar c2 = (Calendar) cal.clone();
                    CalendarFrame.DayCanvas c = new CalendarFrame.DayCanvas(owner, c2);

                    // Dates that fall outside the current month
                    // are disabled.
                    c.setEnabled(false);
                    dayPanel.add(c);
                    if (cal.get(Calendar.DAY_OF_WEEK) == cal.getFirstDayOfWeek()) {
                        weekIndex++;
                    }
                    cal.roll(Calendar.DATE, 1);
                }
            }
            dayPanel.validate();
        }

        /**
         * Returns the 1-based position of the calendar's day within its week,
         * counted from the calendar's first day of the week.
         */
        private static int weekPosition(Calendar c) {
            return (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7 + 1;
        }

        /**
         * Initializes/reinitializes the arrays of month and day names for the
         * owner's calendar. This should be called whenever the calendar year
         * has changed.
         */
        public void initStrings() {
            Calendar c = (Calendar) owner.calendar.clone();
            // 12 entries for a Gregorian calendar, from month 0 to month 11.
            monthNames = new String[c.getMaximum(Calendar.MONTH) - c.getMinimum(Calendar.MONTH) + 1];

            // Roll back to the first month of the year.
            while (c.get(Calendar.MONTH) != c.getMinimum(Calendar.MONTH)) {
                // Rolling MONTH keeps the year, so every name carries the displayed year.
                c.roll(Calendar.MONTH, false);
            }

            for (int i = 0; i < monthNames.length; i++) {
                // "MMMM yyyy" puts the year into each name, which is why the year-changing paths
                // call this again.
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", getLocale()); //$NON-NLS-1$
                monthNames[i] = sdf.format(c.getTime());
                c.roll(Calendar.MONTH, true);
            }
            weekNames = new String[c.getMaximum(Calendar.DAY_OF_WEEK) - c.getMinimum(Calendar.DAY_OF_WEEK) + 1];

            // Roll back to the first day of the week.
            while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek()) {
                c.roll(Calendar.DAY_OF_WEEK, false);
            }
            for (int i = 0; i < weekNames.length; i++) {
                SimpleDateFormat sdf = new SimpleDateFormat("E", getLocale()); //$NON-NLS-1$
                weekNames[i] = sdf.format(c.getTime());
                if (weekNames[i].length() > 1) {
                    // Headings are cut to their first character.
                    weekNames[i] = weekNames[i].substring(0, 1);
                }
                c.roll(Calendar.DAY_OF_WEEK, true);
            }
        }

    }

    static class CalendarDayMouseListener extends MouseAdapter {
        private final CalendarFrame owner;

        CalendarDayMouseListener(CalendarFrame owner) {
            super();
            this.owner = owner;
        }

        public void mousePressed(MouseEvent me) {
            Object c = me.getSource();
            if (c instanceof CalendarFrame.DayCanvas) {
                CalendarFrame.DayCanvas dc = (CalendarFrame.DayCanvas) c;
                if (owner.selectedDay != null) {
                    owner.selectedDay.setSelected(false);
                }
                dc.setSelected(true);

                owner.selectedDay = dc;

                // From now on the owner shares this canvas's Calendar instance.
                owner.calendar = dc.getCalendar();

                owner.fireActionPerformed(new ActionEvent(owner, 0, null));
            }
        }
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
