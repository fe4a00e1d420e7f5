package com.ralnoro.graphics.sganno.ui;

import com.ralnoro.graphics.sg.ui.ColorGrabber;
import com.ralnoro.graphics.sgedit.draw.SGList;

public class TextCustomizerPanel extends com.ralnoro.graphics.sg.ui.SGCustomizerPanel {
    public TextCustomizerPanel(SGList p0, ColorGrabber p1) {
    }
}
