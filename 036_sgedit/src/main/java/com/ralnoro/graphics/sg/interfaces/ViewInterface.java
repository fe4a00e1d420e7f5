/*
 * Reports a view's horizontal and vertical scale factors and its AffineTransform.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.geom.AffineTransform;

/**
 * A view of a graph: its scale and transform.
 */
public interface ViewInterface {
    double getScaleX();
    double getScaleY();
    AffineTransform getTransform();
}
