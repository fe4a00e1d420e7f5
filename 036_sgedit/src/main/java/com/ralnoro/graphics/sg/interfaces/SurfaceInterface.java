package com.ralnoro.graphics.sg.interfaces;

/**
 * A surface plot.
 */
public interface SurfaceInterface {
}
