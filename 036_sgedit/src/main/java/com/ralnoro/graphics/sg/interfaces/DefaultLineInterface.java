package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface DefaultLineInterface {
    Color getDefaultLineColor();
    String getDefaultLineColorSource();
    int getDefaultLinePattern();
    String getDefaultLinePatternSource();
    int getDefaultLineWidth();
    String getDefaultLineWidthSource();
}
