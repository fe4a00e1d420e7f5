package com.ralnoro.graphics.sgdesigner.styles.ui;

import com.ralnoro.graphics.styles.StyleCollection;

public class StyleSelectorCombo extends javax.swing.JComboBox {
    public StyleSelectorCombo(StyleCollection p0) {
    }
    public StyleSelectorCombo(StyleCollection p0, boolean p1) {
    }
}
