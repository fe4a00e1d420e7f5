package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;
import java.awt.geom.Point2D;

public interface DendrogramInterface extends LineInterface {
    Point2D convertDataToScreen(Object[] data);
    void setLineColor(Color color);
}
