/*
 * Adds to the area attributes of a plot area the arrays of all its axes and overlays.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A plot area (a cell) as the designer edits it: its wall, axes and overlays.
 */
public interface OverlayContainerInterface extends AreaInterface {
    AxisInterface[] getAllAxes();
    OverlayInterface[] getAllOverlays();
}
