package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface DefaultFillInterface {
    default Color getDefaultFillColor() {return null;}
    default String getDefaultFillColorSource() {return null;}
}
