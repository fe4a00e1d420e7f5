package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.AxisInterface;

public class AxisCustomizerPanel extends SGCustomizerPanel {
    public AxisCustomizerPanel(AxisInterface[] p0, int p1) {
    }
}
