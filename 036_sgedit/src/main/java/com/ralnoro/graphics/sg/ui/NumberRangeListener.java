/*
 * Limits an integer spinner in two ways: it narrows the SpinnerNumberModel bounds to min through
 * max - 1, and it adds a listener that puts any value outside that range back to the nearest end.
 * addRangeListener first removes any earlier listener of this kind, so ranges never stack.
 */
package com.ralnoro.graphics.sg.ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Keeps a spinner's number within [min, max): a value outside is put back to the nearest end.
 */
public class NumberRangeListener implements ChangeListener {

    private int min, max;

    NumberRangeListener(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Restricts spinner to values from min up to (not including) max. A previous range set this
     * way is replaced.
     */
    public static void addRangeListener(JSpinner spinner, int min, int max) {
        javax.swing.event.ChangeListener[] ls = spinner.getChangeListeners();
        for (int i = 0; i < ls.length; i++)
            if (ls[i] instanceof NumberRangeListener)
                spinner.removeChangeListener(ls[i]);
        if (spinner.getModel() instanceof SpinnerNumberModel) {
            SpinnerNumberModel m = (SpinnerNumberModel) spinner.getModel();
            m.setMinimum(Integer.valueOf(min));
            // The model's maximum is inclusive, so max - 1 keeps the upper end exclusive; e.g. min
            // 0 and max 10 allow 0 to 9.
            m.setMaximum(Integer.valueOf(max - 1));
        }
        spinner.addChangeListener(new NumberRangeListener(min, max));
    }

    /** The same for limits given as doubles (truncated to whole numbers). */
    public static void addRangeListener(JSpinner spinner, double min, double max) {
        // The casts truncate toward zero; e.g. 2.9 and 10.5 give 2 and 10.
        addRangeListener(spinner, (int) min, (int) max);
    }

    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        Object v = spinner.getValue();
        if (!(v instanceof Number))
            return;
        double d = ((Number) v).doubleValue();
        // Setting the value fires this listener again, but the new value is in range, so the
        // second call changes nothing; e.g. 12 with max 10 becomes 9.
        if (d < min)
            spinner.setValue(Integer.valueOf(min));
        else if (d >= max)
            spinner.setValue(Integer.valueOf(max - 1));
    }
}
