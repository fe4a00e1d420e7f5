package com.ralnoro.graphics.sg.interfaces;

/**
 * The style of a graph.
 */
public interface GraphStyleInterface {
}
