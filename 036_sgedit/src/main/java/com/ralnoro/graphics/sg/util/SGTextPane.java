package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.RichTextInterface;
import java.awt.event.ComponentListener;

public class SGTextPane extends javax.swing.JTextPane {
    public SGTextPane(ComponentListener p0, RichTextInterface[] p1, int p2, Object p3, double p4) {
    }
    public Object getFontScale() {return null;}
    public RichTextInterface[] getRichText() {return null;}
    public void undoPropertyChange() {}
}
