package com.ralnoro.graphics.sg.interfaces;

/**
 * A bar chart.
 */
public interface BarInterface extends AreaInterface {
}
