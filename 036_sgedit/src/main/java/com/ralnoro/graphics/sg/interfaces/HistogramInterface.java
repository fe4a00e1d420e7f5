package com.ralnoro.graphics.sg.interfaces;

/**
 * A histogram.
 */
public interface HistogramInterface extends AreaInterface {
}
