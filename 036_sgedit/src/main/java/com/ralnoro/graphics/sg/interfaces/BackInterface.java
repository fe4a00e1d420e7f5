package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface BackInterface {
    Color getBackgroundColor();
    boolean isBorderOn();
    void setBackgroundColor(Color color);
    void setBorderOn(boolean onOrOff);
}
