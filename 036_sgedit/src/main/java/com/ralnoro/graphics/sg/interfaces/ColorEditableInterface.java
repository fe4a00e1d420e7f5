package com.ralnoro.graphics.sg.interfaces;

/**
 * An element whose colours the colour panels may change.
 */
public interface ColorEditableInterface {
}
