package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

public interface GraphInterface extends BackInterface {
    Color getDefaultBackgroundColor();
    boolean isDefaultBackInterfaceEnabled();
}
