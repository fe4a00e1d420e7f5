/*
 * Reports, as a string, the cap that a box plot's style gives by default.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * The default caps of a box plot.
 */
public interface DefaultBoxInterface {
    String getDefaultCap();
}
