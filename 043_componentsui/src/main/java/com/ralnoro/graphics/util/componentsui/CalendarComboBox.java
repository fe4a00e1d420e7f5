/*
 * Combo box that shows a single formatted date and drops down a calendar instead of a list.
 * updateUI swaps a Metal, Motif or Windows UI for a subclass whose createPopup builds a
 * CalendarPopup. That popup is stored in calPopup and seeded from the date field. Once a popup
 * exists, getDate and setDate go through it, and the date field is only the fallback. The popup
 * writes the picked date back as text through setSelectedItem, which keeps the model at exactly
 * one item.
 */
package com.ralnoro.graphics.util.componentsui;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class CalendarComboBox extends JComboBox {
    public static final String RB_KEY = "CalendarComboBox."; //$NON-NLS-1$

    /**
     * Each new CalendarPopup is given this format. The no-argument SimpleDateFormat uses the
     * default locale's pattern.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat();

    CalendarPopup calPopup;

    Date date = new Date();

    public CalendarComboBox() {
        super();
    }

    public void setDateFormat(SimpleDateFormat dateFormat) {
        // The current date is read before updateUI replaces the popup, so that createPopup can
        // seed the new popup with it.
        this.date = getDate();
        this.dateFormat = dateFormat;
        updateUI();
    }

    /**
     * The model is cleared before every add, so it never holds more than the one shown item.
     */
    public void setSelectedItem(Object item) {
        removeAllItems();
        addItem(item);
        super.setSelectedItem(item);
    }

    public Date getDate() {
        if (calPopup != null) {
            return calPopup.getDate();
        } else {
            return date;
        }
    }

    /**
     * The date field is also set, so the date survives a later UI switch that builds a new popup.
     */
    public void setDate(Date date) {
        if (calPopup != null) {
            calPopup.setDate(date);
        }
        this.date = date;
    }

    public void updateUI() {
        // Only the Metal, Motif and Windows UIs are swapped for calendar subclasses. Any other
        // look and feel keeps its stock popup and calPopup stays null, so getDate falls back to
        // the field. The Motif and Windows UI classes are not accessible on every JDK (Windows
        // only exists on Windows), so they are recognised by name and replaced by basic UIs.
        ComboBoxUI ui = (ComboBoxUI) UIManager.getUI(this);

        if (ui instanceof MetalComboBoxUI) {
            MetalCalendarComboBoxUI mUI = new MetalCalendarComboBoxUI(this);
            mUI.createPopup();
            ui = mUI;
        } else if (ui.getClass().getName().endsWith(".MotifComboBoxUI")) {
            MotifCalendarComboBoxUI mUI = new MotifCalendarComboBoxUI(this);
            mUI.createPopup();
            ui = mUI;
        } else if (ui.getClass().getName().endsWith(".WindowsComboBoxUI")) {
            WindowsCalendarComboBoxUI wUI = new WindowsCalendarComboBoxUI(this);
            wUI.createPopup();
            ui = wUI;
        }
        setUI(ui);
    }

    static class MetalCalendarComboBoxUI extends MetalComboBoxUI {
        private final CalendarComboBox owner;

        MetalCalendarComboBoxUI(CalendarComboBox owner) {
            super();
            this.owner = owner;
        }

        protected ComboPopup createPopup() {
            // The comboBox field is only set once installUI runs. On the explicit createPopup call
            // made before setUI it is still null, and the CalendarPopup constructor skips its
            // combo update in that case.
            owner.calPopup = new CalendarPopup(comboBox, owner.dateFormat);
            // When the JComboBox constructor calls updateUI, the field initialisers have not run
            // yet. At that point date and dateFormat are still null, and the popup keeps its own
            // current-time calendar.
            if (owner.date != null) {
                owner.calPopup.setDate(owner.date);
            }
            return owner.calPopup;
        }
    }

    static class MotifCalendarComboBoxUI extends BasicComboBoxUI {
        private final CalendarComboBox owner;

        MotifCalendarComboBoxUI(CalendarComboBox owner) {
            super();
            this.owner = owner;
        }

        protected ComboPopup createPopup() {
            owner.calPopup = new CalendarPopup(comboBox, owner.dateFormat);
            if (owner.date != null) {
                owner.calPopup.setDate(owner.date);
            }
            return owner.calPopup;
        }
    }

    static class WindowsCalendarComboBoxUI extends BasicComboBoxUI {
        private final CalendarComboBox owner;

        WindowsCalendarComboBoxUI(CalendarComboBox owner) {
            super();
            this.owner = owner;
        }

        protected ComboPopup createPopup() {
            owner.calPopup = new CalendarPopup(comboBox, owner.dateFormat);
            if (owner.date != null) {
                owner.calPopup.setDate(owner.date);
            }
            return owner.calPopup;
        }
    }

}
