package com.ralnoro.graphics.sg.ui;

import java.awt.Color;

public class SwatchComboBox extends javax.swing.JComboBox {
    public SwatchComboBox(Object p0, int p1, int p2, Object p3, String p4, Color p5, String p6) {
    }
    public void setAutomatic(String p0, Color p1) {}
}
