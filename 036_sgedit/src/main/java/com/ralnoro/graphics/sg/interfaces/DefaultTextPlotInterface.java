package com.ralnoro.graphics.sg.interfaces;

/**
 * The defaults of a text plot.
 */
public interface DefaultTextPlotInterface {
}
