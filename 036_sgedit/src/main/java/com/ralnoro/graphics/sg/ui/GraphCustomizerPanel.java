package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sgedit.SGEditor;

public class GraphCustomizerPanel extends SGCustomizerPanel {
    public GraphCustomizerPanel(SGEditor p0, ColorGrabber p1) {
    }
    public void setGraphSize(final double p0, final double p1) {}
}
