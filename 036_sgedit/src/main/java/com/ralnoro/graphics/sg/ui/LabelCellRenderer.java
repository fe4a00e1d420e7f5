package com.ralnoro.graphics.sg.ui;


public class LabelCellRenderer extends javax.swing.DefaultListCellRenderer {
}
