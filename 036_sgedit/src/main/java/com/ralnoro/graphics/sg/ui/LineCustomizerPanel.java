package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.LineInterface;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import java.awt.Dimension;

public class LineCustomizerPanel extends SGCustomizerPanel {
    public LineCustomizerPanel(LineInterface p0) {
    }
    public LineCustomizerPanel(SGDraw p0, ColorGrabber p1) {
    }
    public Dimension getLabelPreferredSize() {return null;}
    public Dimension getWidgetPreferredSize() {return null;}
    public void setEnabledAll(boolean p0) {}
    public void setLabelPreferredSize(Dimension p0) {}
    public void setValue(Object p0) {}
    public void setWidgetPreferredSize(Dimension p0) {}
}
