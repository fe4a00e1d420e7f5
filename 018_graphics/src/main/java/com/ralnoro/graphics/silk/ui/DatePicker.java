/*
 * Shows one month as a grid of day buttons below a bar with month and year arrows, and keeps the
 * chosen day, the 0-based month and the year in three fields. Every change goes through
 * setupComponents, which discards all child components and rebuilds them from those fields, so
 * setters and clicks only update the fields and call it. actionPerformed handles every button,
 * clamps the day to the length of the month, rebuilds, and then notifies registered
 * ActionListeners, also after plain month or year navigation. The column of the first day comes
 * from a local count of leap years since 1582, not from Calendar.
 */
package com.ralnoro.graphics.silk.ui;

import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.FontManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * Class to show the days in the currently selected month. Clicking on a button
 * (day) generates an event. A showDialog() method shows the picker in a window
 * owned by a user-provided parent frame.
 */
public class DatePicker extends JComponent implements MouseListener, ActionListener
{
	private static final long serialVersionUID = 852519479543552818L;

	private ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");

	// Names of the months
	String[] months =
	{ ResourceLoader.getResourceString(rb, "DatePicker.January.txt", "January"),
			ResourceLoader.getResourceString(rb, "DatePicker.February.txt", "February"),
			ResourceLoader.getResourceString(rb, "DatePicker.March.txt", "March"),
			ResourceLoader.getResourceString(rb, "DatePicker.April.txt", "April"),
			ResourceLoader.getResourceString(rb, "DatePicker.May.txt", "May"),
			ResourceLoader.getResourceString(rb, "DatePicker.June.txt", "June"),
			ResourceLoader.getResourceString(rb, "DatePicker.July.txt", "July"),
			ResourceLoader.getResourceString(rb, "DatePicker.August.txt", "August"),
			ResourceLoader.getResourceString(rb, "DatePicker.September.txt", "September"),
			ResourceLoader.getResourceString(rb, "DatePicker.October.txt", "October"),
			ResourceLoader.getResourceString(rb, "DatePicker.November.txt", "November"),
			ResourceLoader.getResourceString(rb, "DatePicker.December.txt", "December") };

	// used to put in "leap-" day.
	static final int FEBRUARY = 1;

	// Days for each month
	int[] daysInMonth =
	{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Day buttons for the shown month, where index i holds day i+1; each rebuild replaces the
	 * array, so references kept elsewhere go stale.
	 */
	JButton[] buttons = null;

	/**
	 * Selected day of month, counted from 1; 0 means none, so no button gets the red current-day
	 * border.
	 */
	int currentDay = 0;

	/**
	 * Month from 0 to 11, the same numbering Date and Calendar.MONTH use; it indexes months and
	 * daysInMonth directly.
	 */
	int currentMonth = 0;

	int currentYear = 2003;

	Font buttonFont = FontManager.getFont("Serif", Font.PLAIN, 12);

	Border activeBorder = BorderFactory.createLoweredBevelBorder();

	Border inactiveBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	Border currentDayBorder = BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createLineBorder(Color.red));

	/**
	 * Border a button had before the pointer entered it, put back on exit; one shared slot is
	 * enough because the pointer is over only one button at a time.
	 */
	Border mouseOverOldBorder = inactiveBorder;

	// UI Components
	JLabel monthLabel = new JLabel();

	JLabel yearLabel = new JLabel();

	JButton nextMonth = new JButton(">");

	JButton lastMonth = new JButton("<");

	JButton nextYear = new JButton(">");

	JButton lastYear = new JButton("<");

	// Listeners notified whenever a day or the month/year is changed.
	Vector listeners = new Vector();

	public DatePicker()
    {
		setupComponents();
	}

    /**
     * Rebuilds the whole component from currentDay, currentMonth and currentYear. The navigation
     * buttons are recreated so the listeners added below are not stacked on buttons that already
     * have them, while the two labels are reused. Example for February 2024: calcFirstOfMonth
     * gives 4, so four blank panels come before 29 day buttons in the seven-column grid.
     */
    private void setupComponents()
    {
		removeAll();
		nextMonth = new JButton(">");
		lastMonth = new JButton("<");
		nextYear = new JButton(">");
		lastYear = new JButton("<");
		setLayout(new BorderLayout());
		JPanel daysPanel = new JPanel();
		daysPanel.setLayout(new GridLayout(0, 7));

		// put in empty slots for days until the first day on this month.
		int day = calcFirstOfMonth(currentYear, currentMonth);
		// A -1 from calcFirstOfMonth, for a year before 1582, adds no blanks, so the grid then
		// starts at column 0.
		for (int i = 0; i < day; i++)
		{
			daysPanel.add(new JPanel());
		}
		int days = daysInMonth[currentMonth];
		if (currentMonth == FEBRUARY && IsLeapYear(currentYear))
			days++;
		buttons = new JButton[days];
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i] = new JButton((i + 1) + "");
			buttons[i].setFont(buttonFont);
			buttons[i].setBorder(inactiveBorder);
			// The red border marks the selected day and replaces the empty border set just above.
			if (currentDay == (i + 1))
				buttons[i].setBorder(currentDayBorder);
			buttons[i].addMouseListener(this);
			buttons[i].setMargin(new Insets(1, 1, 1, 1));
			buttons[i].addActionListener(this);
			daysPanel.add(buttons[i]);
		}
		add("Center", daysPanel);

		monthLabel.setText(months[currentMonth]);
		monthLabel.setFont(buttonFont);
		monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// Sizes the month label to the widest and tallest month name, so the arrows beside it stay
		// put when the month changes.
		Dimension dim = new Dimension(0, 0);
		for (int i = 0; i < months.length; i++)
		{
			JLabel label = new JLabel(months[i]);
			label.setFont(buttonFont);
			Dimension d = label.getPreferredSize();
			if (d.width > dim.width)
				dim.width = d.width;
			if (d.height > dim.height)
				dim.height = d.height;
		}
		monthLabel.setPreferredSize(dim);

		yearLabel.setText(currentYear + "");
		yearLabel.setFont(buttonFont);

		JPanel topPanel = new JPanel();
		topPanel.add(lastMonth);
		topPanel.add(monthLabel);
		topPanel.add(nextMonth);
		topPanel.add(lastYear);
		topPanel.add(yearLabel);
		topPanel.add(nextYear);

		nextMonth.setBorder(inactiveBorder);
		nextMonth.addMouseListener(this);
		nextMonth.setFont(buttonFont);
		nextMonth.addActionListener(this);
		lastMonth.setBorder(inactiveBorder);
		lastMonth.addMouseListener(this);
		lastMonth.setFont(buttonFont);
		lastMonth.addActionListener(this);
		nextYear.setBorder(inactiveBorder);
		nextYear.addMouseListener(this);
		nextYear.setFont(buttonFont);
		nextYear.addActionListener(this);
		lastYear.setBorder(inactiveBorder);
		lastYear.addMouseListener(this);
		lastYear.setFont(buttonFont);
		lastYear.addActionListener(this);

		add("North", topPanel);

		// The set of children was replaced, so layout must be redone and the component repainted.
		invalidate();
		revalidate();
		repaint();
	}

	/**
	 * Also enables or disables every day and navigation button; buttons is always filled by the
	 * constructor's rebuild, so it is not null here.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		for (int i = 0; i < buttons.length; i++)
		{
			if (buttons[i] != null)
				buttons[i].setEnabled(b);
		}
		nextMonth.setEnabled(b);
		lastMonth.setEnabled(b);
		nextYear.setEnabled(b);
		lastYear.setEnabled(b);
	}

	/**
	 * Puts this picker into a new undecorated window at (x, y) with a fixed size of 150 by 125.
	 * Swing takes a component out of its old container when it is added to a new one, so showing
	 * the same picker twice moves it to the newer window.
	 */
	public void showDialog(JFrame parent, int x, int y)
	{
		JWindow dialog = new JWindow(parent);
		dialog.setLocation(x, y);
		dialog.getContentPane().add("Center", this);
		dialog.setSize(new Dimension(150, 125));
		dialog.setVisible(true);
	}

	// The date which the user has currently picked.
	public Date getCurrentDate()
	{
		// the deprecated Date constructor takes the year relative to 1900
		@SuppressWarnings("deprecation")
		Date d = new Date(currentYear - 1900, currentMonth, currentDay);
		// While currentDay is still 0, the lenient Date constructor rolls back to the last day of
		// the previous month.
		return d;
	}

	/**
	 * Demo that opens the picker at the screen origin and prints the date after each change.
	 */
	public static void main(String[] args)
	{
		final DatePicker dp = new DatePicker();
		dp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				System.out.println(dp.getCurrentDate());
			}
		});
		dp.showDialog(null, 0, 0);
	}

	//
	// Mouse event stuff for button rollovers.
	//

	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * The current border, possibly the red current-day one, is saved before the bevel is shown, so
	 * mouseExited can restore it.
	 */
	public void mouseEntered(MouseEvent e)
	{
		if (isEnabled() && e.getSource() instanceof JButton)
		{
			mouseOverOldBorder = ((JButton) e.getSource()).getBorder();
			((JButton) e.getSource()).setBorder(activeBorder);
		}
	}

	public void mouseExited(MouseEvent e)
	{
		if (isEnabled() && e.getSource() instanceof JButton)
		{
			((JButton) e.getSource()).setBorder(mouseOverOldBorder);
		}
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	// returns the number of the day which is the first day of the specified
	// year, month combo.
	// if the year is <1582 or you have passed an invalid month, you get -1.
	private int calcFirstOfMonth(int year, int month)
	{
		if (year < 1582)
			return -1;
		if ((month < 0) || (month > 11))
			return -1;
		// Starts from the column of January 1, adds the lengths of the earlier months plus one
		// past February in a leap year, then takes mod 7. Example: 2024, month 1 gives 1 + 31 =
		// 32, and 32 % 7 = 4.
		int firstDay = calcJanuaryFirst(year);
		for (int i = 0; i < month; i++)
			firstDay += daysInMonth[i];
		if (month > FEBRUARY && IsLeapYear(year))
			firstDay++;
		return (firstDay % 7);
	}

	// returns the day for the first day of the year.
	// if the year is before the original calendar era, you will get -1.
	private int calcJanuaryFirst(int year)
	{
		if (year < 1582)
			return -1;
		// Each year moves January 1 by 365 % 7 = 1 column and each leap year by one more, with 5
		// as the column for 1582. Example: 2000 gives (5 + 418 + 101) % 7 = 6.
		return (5 + (year - 1582) + calcLeapYears(year)) % 7;
	}

	// returns the # of leap years since 1582
	// leap years are 1584,1588,1592... everything divisible by 4 - except
	// those divisible by 100 - unless divisible by 400, which are kept.
	// if the year is less than 1582 you get a -1
	private int calcLeapYears(int year)
	{
		if (year < 1582)
			return -1;
		// Counts leap years from 1582 through year - 1 only, since only completed years move
		// January 1. Example for 2000: 419/4 = 104, minus 499/100 = 4, plus 799/400 = 1, giving
		// 101.
		int leapYears = (year - 1581) / 4;
		int hundreds = (year - 1501) / 100;
		leapYears -= hundreds;
		int fourHundreds = (year - 1201) / 400;
		leapYears += fourHundreds;
		return leapYears;
	}

	// just what it claims.
	private boolean IsLeapYear(int year)
	{
		// A century year is a leap year only when divisible by 400, so 1900 is not and 2000 is;
		// any other year is a leap year when divisible by 4.
		if ((year % 100) == 0)
		{
			return (year % 400) == 0;
		}
		return (year % 4 == 0);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		// The navigation buttons are compared first; any other JButton is read as a day button
		// whose label is its day number.
		if (source == nextMonth)
			currentMonth++;
		else if (source == lastMonth)
			currentMonth--;
		else if (source == nextYear)
			currentYear++;
		else if (source == lastYear)
			currentYear--;
		else if (source instanceof JButton)
		{
			currentDay = Integer.valueOf(((JButton) source).getText()).intValue();
		}
		// Month steps wrap into the next or previous year, so going back from January (0) gives
		// December (11) of the year before.
		if (currentMonth < 0)
		{
			currentMonth = 11;
			currentYear--;
		}
		if (currentMonth > 11)
		{
			currentMonth = 0;
			currentYear++;
		}
		int days = daysInMonth[currentMonth];
		if (currentMonth == FEBRUARY && IsLeapYear(currentYear))
			days++;
		// Keeps the day valid in the new month: with day 31 in January 2023, the next-month button
		// gives day 28.
		currentDay = Math.min(currentDay, days);
		// Rebuilds before firing, so listeners that call the getters or look at the UI see the new
		// state.
		setupComponents();
		fireDayPickedEvent();
	}

	/**
	 * Null is ignored; a listener added twice runs twice for each event.
	 */
	public void addActionListener(ActionListener al)
	{
		if (al != null)
			listeners.addElement(al);
	}

	public void removeActionListener(ActionListener al)
	{
		if (al != null && listeners.contains(al))
			listeners.remove(al);
	}

	/**
	 * The event id carries the chosen day, and listeners run in the order they were added.
	 */
	private void fireDayPickedEvent()
	{
		ActionEvent ae = new ActionEvent(this, currentDay, "DayPicked");
		for (int i = 0; i < listeners.size(); i++)
		{
			((ActionListener) listeners.elementAt(i)).actionPerformed(ae);
		}
	}

    public int getCurrentDay()
    {
        return currentDay;
    }

    /**
     * Neither clamps nor fires an event; the rebuild highlights day i only if the month has that
     * day.
     */
    public void setCurrentDay(int i)
    {
        currentDay = i;
        setupComponents();
    }

    public int getCurrentMonth()
    {
        return currentMonth;
    }

    /**
     * Must be from 0 to 11, because the rebuild indexes months and daysInMonth with it without
     * wrapping.
     */
    public void setCurrentMonth(int i)
    {
        currentMonth = i;
        setupComponents();
    }

    public int getCurrentYear()
    {
        return currentYear;
    }

    public void setCurrentYear(int i)
    {
        currentYear = i;
        setupComponents();
    }

}
