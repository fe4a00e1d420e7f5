package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.MarkerInterface;
import com.ralnoro.graphics.sgedit.draw.SGDraw;

public class MarkerCustomizerPanel extends SGCustomizerPanel {
    public MarkerCustomizerPanel(MarkerInterface p0) {
    }
    public MarkerCustomizerPanel(SGDraw p0, ColorGrabber p1) {
    }
}
