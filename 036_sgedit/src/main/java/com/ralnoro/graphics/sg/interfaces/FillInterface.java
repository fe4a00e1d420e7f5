package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface FillInterface {
    Color getFillColor();
    default int getFillTrans() {return 0;}
    void setFillColor(Color c);
    default void setFillTrans(int trans) {}
}
