package com.ralnoro.graphics.sg.interfaces;

/**
 * A bivariate histogram.
 */
public interface BiVarHistogramInterface extends AreaInterface {
}
