package com.ralnoro.graphics.sg.interfaces;

/**
 * A text plot.
 */
public interface TextPlotInterface extends LineInterface {
}
