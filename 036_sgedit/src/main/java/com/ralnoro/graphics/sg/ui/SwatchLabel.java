package com.ralnoro.graphics.sg.ui;


public class SwatchLabel extends javax.swing.JLabel {
    public SwatchLabel(String p0) {
    }
}
