package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.Font;

public interface DefaultTextInterface {
    Font getDefaultFont();
    Color getDefaultFontColor();
    String getDefaultFontFamily();
    int getDefaultFontSize();
    int getDefaultFontStyle();
}
