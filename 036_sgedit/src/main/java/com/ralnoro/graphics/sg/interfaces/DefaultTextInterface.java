package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.Font;

public interface DefaultTextInterface {
    default Font getDefaultFont() {return null;}
    default Color getDefaultFontColor() {return null;}
    default String getDefaultFontFamily() {return null;}
    default int getDefaultFontSize() {return 0;}
    default int getDefaultFontStyle() {return 0;}
}
