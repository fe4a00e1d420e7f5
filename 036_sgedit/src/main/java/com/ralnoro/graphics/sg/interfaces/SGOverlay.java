/*
 * Adds to an editable plot conversions both ways between data and screen coordinates; screen to
 * data returns a double array.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.geom.Point2D;

/**
 * A plot the graph editor can select, with its name and type and the mapping between data and
 * screen.
 */
public interface SGOverlay extends SGEditableElement, OverlayInterface {
    Point2D convertDataToScreen(double xd, double yd);
    double[] convertScreenToData(double xd, double yd);
    Object getElementID();
}
