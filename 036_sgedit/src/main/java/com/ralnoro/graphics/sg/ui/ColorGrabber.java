package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sgedit.SGEditor;
import com.ralnoro.graphics.sgedit.SGEditor.GlassPane;
import java.awt.event.ActionListener;
import javax.swing.JScrollPane;

public class ColorGrabber extends java.awt.event.MouseAdapter {
    public ColorGrabber(JScrollPane p0) {
    }
    public void addActionListener(ActionListener p0) {}
    public Object getComponent() {return null;}
    public void removeActionListener(ActionListener p0) {}
    public void removeMouseEventListener() {}
    public void setLastListener(SGEditor p0) {}
    public void setMouseEventGenerator(GlassPane p0) {}
    public void setMouseEventListener() {}
    public void setMouseMoveEnabled(boolean p0) {}
    public void setStartColor(String p0) {}
}
