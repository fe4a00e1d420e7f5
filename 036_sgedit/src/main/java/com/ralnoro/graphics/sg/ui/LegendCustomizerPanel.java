package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sg.interfaces.LegendInterface;

public class LegendCustomizerPanel extends SGCustomizerPanel {
    public LegendCustomizerPanel(LegendInterface p0, Object p1) {
    }
}
