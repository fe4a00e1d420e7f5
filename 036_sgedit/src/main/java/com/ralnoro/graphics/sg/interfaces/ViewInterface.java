package com.ralnoro.graphics.sg.interfaces;

import java.awt.geom.AffineTransform;

public interface ViewInterface {
    double getScaleX();
    double getScaleY();
    AffineTransform getTransform();
}
