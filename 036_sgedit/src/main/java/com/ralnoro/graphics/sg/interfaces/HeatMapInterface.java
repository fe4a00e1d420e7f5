package com.ralnoro.graphics.sg.interfaces;

/**
 * A heat map.
 */
public interface HeatMapInterface {
}
