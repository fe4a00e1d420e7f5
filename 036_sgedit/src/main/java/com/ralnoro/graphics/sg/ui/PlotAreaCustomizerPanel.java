package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;
import com.ralnoro.graphics.sg.interfaces.SGEditableElement;
import com.ralnoro.graphics.sg.interfaces.SGOverlayContainer;

public class PlotAreaCustomizerPanel extends SGCustomizerPanel {
    public PlotAreaCustomizerPanel(SGOverlayContainer p0, SGEditableElement p1, ColorGrabber p2) {
    }
    public PlotAreaCustomizerPanel(OverlayContainerInterface p0, Object p1, PlotCustomizerPanel p2, ColorGrabber p3) {
    }
    public void updateCurrentValues() {}
}
