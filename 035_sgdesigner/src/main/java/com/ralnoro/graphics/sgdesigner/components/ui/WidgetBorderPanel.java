package com.ralnoro.graphics.sgdesigner.components.ui;

import com.ralnoro.graphics.sg.ui.CompTitledBorder;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class WidgetBorderPanel extends javax.swing.JPanel {
    public void addBorder(CompTitledBorder p0) {}
    public void addBorderComponent(JCheckBox p0) {}
    public void addMainComponent(JPanel p0) {}
}
