package com.ralnoro.graphics.sg.interfaces;

/**
 * The defaults of a contour plot.
 */
public interface DefaultContourInterface {
}
