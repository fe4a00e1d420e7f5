package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.sgdesigner.SGDesigner.DefaultBoxPreview;
import com.ralnoro.graphics.styles.Style;

public class GraphStyleEditor extends javax.swing.JPanel {
    public void addPreview(String p0, DefaultBoxPreview p1) {}
    public Style getStyle() {return null;}
    public void setStyle(Style p0) {}
}
