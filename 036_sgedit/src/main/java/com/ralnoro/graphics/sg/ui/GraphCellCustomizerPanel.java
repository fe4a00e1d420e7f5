package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.OverlayContainerInterface;

public class GraphCellCustomizerPanel extends SGCustomizerPanel {
    public GraphCellCustomizerPanel(OverlayContainerInterface p0, Object p1) {
    }
}
