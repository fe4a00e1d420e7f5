package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.TextInterface;
import java.awt.Point;
import java.awt.event.ComponentListener;

public class SGTextField extends javax.swing.JTextField {
    public static final int MAJOR_PADDING = 0;
    public static final int MINOR_PADDING = 0;
    public SGTextField(ComponentListener p0, String p1, TextInterface p2, double p3) {
    }
    public int getMarkPosition() {return 0;}
    public boolean isFormattingEnabled() {return false;}
    public Object isTextModified() {return null;}
    public void setAnchorLocation(int p0) {}
    public void setCaretAtEnd() {}
    public void setMinimumOrigin(Point p0) {}
    public void setSelectAll(boolean p0) {}
    public void setStartingText(String p0) {}
    public void setTheta(double theta) {}
    public void undoPropertyChange() {}
}
