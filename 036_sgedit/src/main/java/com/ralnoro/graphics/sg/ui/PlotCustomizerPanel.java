package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.OverlayInterface;

public class PlotCustomizerPanel extends SGCustomizerPanel {
    public PlotCustomizerPanel(OverlayInterface[] p0, int p1) {
    }
}
