package com.ralnoro.graphics.sgdesigner.components.ui;


public class MarkerComboBoxEditor implements javax.swing.ComboBoxEditor {
    public MarkerComboBoxEditor(DesignerMarkerCustomizerPanel p0) {
    }
}
