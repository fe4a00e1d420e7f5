package com.ralnoro.graphics.sg.ui;


public class SwatchRenderer extends javax.swing.JLabel implements javax.swing.ListCellRenderer {
}
