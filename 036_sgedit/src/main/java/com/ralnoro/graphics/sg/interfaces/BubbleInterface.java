package com.ralnoro.graphics.sg.interfaces;

/**
 * A bubble plot.
 */
public interface BubbleInterface {
}
