package com.ralnoro.graphics.sg.interfaces;

/**
 * A high-low plot.
 */
public interface HighLowInterface extends AreaInterface {
}
