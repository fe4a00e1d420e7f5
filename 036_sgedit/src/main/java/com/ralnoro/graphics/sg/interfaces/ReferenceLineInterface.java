package com.ralnoro.graphics.sg.interfaces;

/**
 * A reference line.
 */
public interface ReferenceLineInterface {
}
