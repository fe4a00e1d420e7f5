/*
 * All setup happens in the constructor; nothing else in JCheckBox is changed, so in every other
 * respect it acts as a normal check box.
 */
package com.ralnoro.graphics.sg.ui;

import javax.swing.JCheckBox;

/**
 * A check box for use as the title of a CompTitledBorder: opaque, with no focus painting, so it
 * hides the border line behind it.
 */
public class MyCheckBox extends JCheckBox {

    public MyCheckBox(String text) {
        super(text);
        setOpaque(true);
        setFocusPainted(false);
    }
}
