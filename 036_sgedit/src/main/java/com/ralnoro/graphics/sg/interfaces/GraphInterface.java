package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface GraphInterface {
    Color getDefaultBackgroundColor();
    boolean isDefaultBackInterfaceEnabled();
}
