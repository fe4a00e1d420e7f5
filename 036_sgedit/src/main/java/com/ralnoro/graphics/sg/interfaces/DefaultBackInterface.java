package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface DefaultBackInterface {
    Color getDefaultBackgroundColor();
    Color getDefaultBorderColor();
    int getDefaultBorderPattern();
    int getDefaultBorderWidth();
    boolean isDefaultBackgroundOn();
    boolean isDefaultBorderOn();
}
