/*
 * Holds the options attached to a format's name and renders them as a parenthesised list. toString
 * writes only the values that differ from the field defaults.
 */
package com.ralnoro.graphics.parser.report.models.formats;

import com.ralnoro.graphics.parser.report.models.ReportElement;

public class NameOptions extends ReportElement {
    public NameOptions() {
    }
    
    /**
     * The defaultWidth argument is stored through setDefault. Passing -1, 1e-12, 40, 1 and false
     * for the rest reproduces the defaults.
     */
    public NameOptions(int defaultWidth, double fuzz, int max, int min, boolean multiLabel, boolean notSorted, boolean round) {
        setDefault(defaultWidth);
        setFuzz(fuzz);
        setMax(max);
        setMin(min);
        setMultiLabel(multiLabel);
        setNotSorted(notSorted);
        setRound(round);
    }
    
    /**
     * For example, defaultWidth 8, max 20 and round true give "(default=8 max=20 round )". With
     * all defaults, the result is "()".
     */
    public String toString() {
        String nameOptionString = new String("(");
        
        // -1 means no default width was set, so nothing is written for it.
        if (_defaultWidth != -1) {
            nameOptionString = nameOptionString.concat("default=" + _defaultWidth + " ");
        }
        // This is an exact double comparison. Only the literal 1e-12 counts as the default, and
        // any other value, such as 0.5, is written as "fuzz=0.5 ".
        if (_fuzz != 1e-12) {
            nameOptionString = nameOptionString.concat("fuzz=" + _fuzz + " ");
        }
        if (_max != 40) {
            nameOptionString = nameOptionString.concat("max=" + _max + " ");
        }
        if (_min != 1) {
            nameOptionString = nameOptionString.concat("min=" + _min + " ");
        }
        // Flags are written as bare keywords and only when true.
        if (_multiLabel == true) {
            nameOptionString = nameOptionString.concat("MultiLabel ");
        }
        if (_notSorted == true) {
            nameOptionString = nameOptionString.concat("notSorted ");
        }
        if (_round == true) {
            nameOptionString = nameOptionString.concat("round ");
        }
        
        nameOptionString = nameOptionString.concat(new String(")"));
        return nameOptionString;
    }
    
    public void setDefault(int defaultWidth) {
        _defaultWidth = defaultWidth;
    }
    
    public int getDefault() {
        return _defaultWidth;
    }
    
    public void setFuzz(double fuzz) {
        _fuzz = fuzz;
    }
    
    public double getFuzz() {
        return _fuzz;
    }
    
    public void setMax(int max) {
        _max = max;
    }
    
    public int getMax() {
        return _max;
    }
    
    public void setMin(int min) {
        _min = min;
    }
    
    public int getMin() {
        return _min;
    }
    
    public void setMultiLabel(boolean multiLabel) {
        _multiLabel = multiLabel;
    }
    
    public boolean getMultiLabel() {
        return _multiLabel;
    }
    
    public void setNotSorted(boolean notSorted) {
        _notSorted = notSorted;
    }
    
    public boolean getNotSorted() {
        return _notSorted;
    }
    
    public void setRound(boolean round) {
        _round = round;
    }
    
    public boolean getRound() {
        return _round;
    }
    
    /**
     * Each initial value here is the default that toString compares against to decide whether to
     * write the option.
     */
    private int _defaultWidth = -1;
    private double _fuzz = 1e-12;
    private int _max = 40;
    private int _min = 1;
    private boolean _multiLabel = false;
    private boolean _notSorted = false;
    private boolean _round = false;
}
