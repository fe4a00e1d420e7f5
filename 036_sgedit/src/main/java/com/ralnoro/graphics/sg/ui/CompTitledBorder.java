package com.ralnoro.graphics.sg.ui;

import java.awt.Insets;
import java.awt.Rectangle;
import javax.swing.JCheckBox;

public class CompTitledBorder extends javax.swing.border.TitledBorder {
    public CompTitledBorder(Border p0, JCheckBox p1) {
    }
    public Rectangle getComponentRect(Rectangle p0, Insets p1) {return null;}
}
