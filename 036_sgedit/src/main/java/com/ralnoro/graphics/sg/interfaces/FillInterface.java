package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface FillInterface {
    Color getFillColor();
    void setFillColor(Color c);
}
