package com.ralnoro.graphics.sg.interfaces;

/**
 * A polygon plot.
 */
public interface PolygonInterface {
}
