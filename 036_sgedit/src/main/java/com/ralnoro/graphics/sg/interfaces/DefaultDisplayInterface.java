package com.ralnoro.graphics.sg.interfaces;

/**
 * The default display options of an element.
 */
public interface DefaultDisplayInterface {
}
