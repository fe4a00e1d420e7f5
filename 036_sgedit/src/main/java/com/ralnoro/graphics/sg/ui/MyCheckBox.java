package com.ralnoro.graphics.sg.ui;


public class MyCheckBox extends javax.swing.JCheckBox {
    public MyCheckBox(String p0) {
    }
}
