package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.VectorInterface;

public class ArrowCustomizerPanel extends SGCustomizerPanel {
    public ArrowCustomizerPanel(VectorInterface p0) {
    }
}
