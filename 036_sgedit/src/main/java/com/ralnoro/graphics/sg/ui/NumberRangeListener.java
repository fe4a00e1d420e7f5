package com.ralnoro.graphics.sg.ui;

import javax.swing.JSpinner;

public class NumberRangeListener {
    public static void addRangeListener(JSpinner p0, int p1, int p2) {}
}
