package com.ralnoro.graphics.sg.interfaces;

/**
 * A contour plot, with its contour lines.
 */
public interface ContourInterface extends LineInterface {
}
