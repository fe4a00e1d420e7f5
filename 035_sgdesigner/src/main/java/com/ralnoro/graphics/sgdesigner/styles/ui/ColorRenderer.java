package com.ralnoro.graphics.sgdesigner.styles.ui;

import java.awt.Color;

public class ColorRenderer extends javax.swing.table.DefaultTableCellRenderer {
    public void setColor(Color p0) {}
}
