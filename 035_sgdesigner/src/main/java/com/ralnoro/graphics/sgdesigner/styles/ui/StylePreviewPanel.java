package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.StyleCollection;

public class StylePreviewPanel extends javax.swing.JPanel {
    public StylePreviewPanel(StyleCollection p0, boolean p1) {
    }
    public Object getStyleSelectorCombo() {return null;}
}
