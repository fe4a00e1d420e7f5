package com.ralnoro.graphics.sg.interfaces;

/**
 * An element whose lines the line panels may change.
 */
public interface LineEditableInterface {
}
