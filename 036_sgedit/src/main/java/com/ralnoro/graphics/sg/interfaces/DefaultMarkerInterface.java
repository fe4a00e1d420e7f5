package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface DefaultMarkerInterface {
    Color getDefaultMarkerColor();
    int getDefaultMarkerSize();
    String getDefaultMarkerSizeSource();
    int getDefaultMarkerSymbol();
}
