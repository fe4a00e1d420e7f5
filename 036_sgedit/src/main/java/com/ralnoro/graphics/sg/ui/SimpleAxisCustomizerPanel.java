package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.AxisInterface;
import com.ralnoro.graphics.sg.interfaces.SGEEAxis;

public class SimpleAxisCustomizerPanel extends SGCustomizerPanel {
    public SimpleAxisCustomizerPanel(SGEEAxis p0, ColorGrabber p1) {
    }
    public SimpleAxisCustomizerPanel(AxisInterface[] p0, int p1, Object p2) {
    }
}
