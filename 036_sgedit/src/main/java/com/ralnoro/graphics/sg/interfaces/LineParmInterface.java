package com.ralnoro.graphics.sg.interfaces;

/**
 * A line given by its parameters (a point and a slope).
 */
public interface LineParmInterface {
}
