package com.ralnoro.graphics.sg.ui;

import java.awt.Color;
import java.awt.event.MouseListener;

public class ColorComboBoxEditor implements javax.swing.ComboBoxEditor {
    public ColorComboBoxEditor(String p0, Color p1) {
    }
    public void addMouseListener(MouseListener p0) {}
}
