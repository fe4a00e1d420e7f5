/*
 * Implements the Swing ComboPopup contract with a CalendarFrame inside a JPopupMenu. show parses
 * the combo's selected text into calendar, pushes calendar into the frame, and opens the menu
 * below the combo. Picking a day or Today fires CalendarActionListener, which takes the frame's
 * calendar, writes it back to the combo as formatted text, and toggles the menu closed. The popup
 * is also the combo's mouse and key listener. mouseInside and hideNext stop the click that
 * dismisses the menu from reopening it.
 */
package com.ralnoro.graphics.util.componentsui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

public class CalendarPopup implements ComboPopup, MouseMotionListener, MouseListener, KeyListener,
        PopupMenuListener {
    public static final String RB_KEY = "CalendarPopup."; //$NON-NLS-1$

    protected JComboBox comboBox;

    protected java.util.Calendar calendar;

    protected JPopupMenu popup;

    protected Color selectedBackground;

    protected Color selectedForeground;

    protected Color background;

    protected Color foreground;

    protected SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yy"); //$NON-NLS-1$

    CalendarFrame calendarFrame;

    /**
     * The list is never given items. It exists only so getList has something to return.
     */
    JList list = new JList();

    /**
     * Updated by mouseEntered and mouseExited on the combo.
     */
    protected boolean mouseInside = false;

    /**
     * Set when the menu closes while the pointer is over the combo, and cleared by the next
     * togglePopup.
     */
    protected boolean hideNext = false;

    public CalendarPopup(JComboBox comboBox, SimpleDateFormat dateFormat) {
        this(comboBox, dateFormat, null);
    }

    public CalendarPopup(JComboBox comboBox, SimpleDateFormat dateFormat, Calendar cal) {
        this.comboBox = comboBox;
        this.dateFormat = dateFormat;
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("MM/dd/yy"); //$NON-NLS-1$
        }
        calendar = cal;
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        background = UIManager.getColor("ComboBox.background"); //$NON-NLS-1$
        foreground = UIManager.getColor("ComboBox.foreground"); //$NON-NLS-1$
        selectedBackground = UIManager.getColor("ComboBox.selectionBackground"); //$NON-NLS-1$
        selectedForeground = UIManager.getColor("ComboBox.selectionForeground"); //$NON-NLS-1$

        if (this.comboBox != null) {
            // The combo starts with the initial date as text, since show later parses that text
            // back.
            this.comboBox.setSelectedItem(this.dateFormat.format(calendar.getTime()));
        }

        // This runs last because initializePopup uses the background colour read above.
        initializePopup();
    }

    /**
     * Returns the date of the calendar, or the current date if there is none.
     */
    public Date getDate() {
        // After updatePopup the frame holds this same Calendar object, so month navigation in the
        // frame also moves the date returned here.
        if (calendar != null) {
            return calendar.getTime();
        } else {
            return Calendar.getInstance().getTime();
        }
    }

    /**
     * Sets the date of the calendar.
     */
    public void setDate(Date date) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.setTime(date);
    }

    public void show() {
        try {
            // If the selected item is null or does not parse with dateFormat, the exception is
            // swallowed and calendar keeps its previous value.
            calendar.setTime(dateFormat.parse(comboBox.getSelectedItem().toString()));
        } catch (Exception ex) {
        }

        updatePopup();

        // The menu opens at x 0 and y equal to the combo's height, directly under the combo.
        popup.show(comboBox, 0, comboBox.getHeight());
    }

    public void hide() {
        popup.setVisible(false);
    }

    public JList getList() {
        return list;
    }

    public MouseListener getMouseListener() {
        return this;
    }

    public MouseMotionListener getMouseMotionListener() {
        return this;
    }

    public KeyListener getKeyListener() {
        return this;
    }

    public boolean isVisible() {
        return popup.isVisible();
    }

    public void uninstallingUI() {
        popup.removePopupMenuListener(this);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            // We do not care about clicks unless it's the left button
            return;
        }

        if (!comboBox.isEnabled()) {
            // We do not care about clicks when the combo box has been disabled.
            return;
        }

        // Give the focus to the editor if the combo box is editable,
        // otherwise to the combo box itself.
        if (comboBox.isEditable()) {
            comboBox.getEditor().getEditorComponent().requestFocus();
        } else {
            comboBox.requestFocus();
        }

        togglePopup();
    }

    public void mouseEntered(MouseEvent e) {
        mouseInside = true;
    }

    public void mouseExited(MouseEvent e) {
        mouseInside = false;
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        // Space or Enter released on the combo opens or closes the calendar the same way a left
        // click does.
        if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER) {
            togglePopup();
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Clicking the combo while the menu is open first closes the menu here with mouseInside
        // true, which sets hideNext. The mouseClicked that follows then sees hideNext and hides
        // instead of reopening.
        hideNext = mouseInside;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    protected void togglePopup() {
        if (isVisible() || hideNext) {
            hide();
        } else {
            show();
        }
        // Clearing hideNext means it absorbs only one toggle.
        hideNext = false;
    }

    protected void initializePopup() {
        calendarFrame = new CalendarFrame();
        calendarFrame.addActionListener(new CalendarActionListener());

        // This is the popup that the calendar goes in.
        popup = new JPopupMenu();
        popup.setSize(200, 200);

        // We want to use a layout manager on the pop-up, in this
        // case a BorderLayout.
        popup.setLayout(new BorderLayout());

        // We want the popup to match the color scheme of the
        // combo box.
        popup.setBackground(background);
        // This listener feeds hideNext, and uninstallingUI removes it.
        popup.addPopupMenuListener(this);

        // Add the calendar to the popup.
        popup.add(calendarFrame, BorderLayout.CENTER);
    }

    protected void updatePopup() {
        // setCalendar rebuilds the month names only when the year differs from the frame's current
        // calendar.
        calendarFrame.setCalendar(calendar);
        calendarFrame.updateCalendar();
    }

    class CalendarActionListener implements ActionListener {
         public void actionPerformed(ActionEvent ae) {
            if (ae.getSource() instanceof CalendarFrame) {
                CalendarFrame c = (CalendarFrame) ae.getSource();
                Calendar calendar = c.getCalendar();
                if (dateFormat == null) {
                    dateFormat = new java.text.SimpleDateFormat("MM/dd/yy"); //$NON-NLS-1$
                }
                // After a day click this is the clicked day's own copy, and after Today it is a
                // fresh calendar for the current time.
                CalendarPopup.this.calendar = c.getCalendar();
                comboBox.setSelectedItem(dateFormat.format(calendar.getTime()));
                // The menu is visible at this point, so the toggle hides it.
                togglePopup();
            }
        }
    }
}
