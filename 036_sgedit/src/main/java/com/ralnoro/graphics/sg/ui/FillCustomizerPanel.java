package com.ralnoro.graphics.sg.ui;

import com.ralnoro.graphics.sgdesigner.components.DesignerFillStyle;

public class FillCustomizerPanel extends SGCustomizerPanel {
    public FillCustomizerPanel(DesignerFillStyle p0, Object p1) {
    }
}
