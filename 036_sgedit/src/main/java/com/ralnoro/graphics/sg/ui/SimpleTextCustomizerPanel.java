package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sgedit.draw.SGDraw;
import java.awt.Dimension;

public class SimpleTextCustomizerPanel extends SGCustomizerPanel {
    public SimpleTextCustomizerPanel(TextInterface p0) {
    }
    public SimpleTextCustomizerPanel(SGDraw p0, ColorGrabber p1) {
    }
    public Dimension getLabelPreferredSize() {return null;}
    public Dimension getWidgetPreferredSize() {return null;}
    public void setValue(Object p0) {}
}
