package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface LineInterface {
     int stipNames = 0;
    Color getLineColor();
    int getLinePattern();
    int getLineWidth();
    void setLineColor(Color c);
    void setLinePattern(int lineStyle);
    void setLineWidth(int width);
}
