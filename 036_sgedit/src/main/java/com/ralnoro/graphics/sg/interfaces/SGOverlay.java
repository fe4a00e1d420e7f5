package com.ralnoro.graphics.sg.interfaces;

import java.awt.geom.Point2D;

/**
 * A plot the graph editor can select, with the mapping between data and screen.
 */
public interface SGOverlay extends SGEditableElement {
    Point2D convertDataToScreen(double xd, double yd);
    double[] convertScreenToData(double xd, double yd);
    Object getElementID();
}
