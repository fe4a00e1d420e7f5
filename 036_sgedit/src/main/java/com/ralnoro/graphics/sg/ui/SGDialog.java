package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sgedit.SGEditor;
import java.awt.Point;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SGDialog extends javax.swing.JDialog {
    public SGDialog(JFrame p0, String p1, JPanel p2, Object p3) {
    }
    public Object getValue() {return null;}
    public Object makeDisabledCopy(ColorGrabber p0) {return null;}
    public void setValue(Object p0) {}
    public static int showInputDialog(JFrame p0, String p1, JPanel p2) {return 0;}
    public static Object showInputDialog(SGEditor p0, String p1, JPanel p2, Point p3) {return null;}
    public static Object showInputDialog(SGEditor p0, String p1, JPanel p2, SGEditor p3, Point p4) {return null;}
}
