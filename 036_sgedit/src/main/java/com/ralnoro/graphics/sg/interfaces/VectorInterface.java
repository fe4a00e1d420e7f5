/*
 * Adds to the line attributes a flag telling whether arrow heads are drawn.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A vector plot, drawn as lines with optional arrow heads.
 */
public interface VectorInterface extends LineInterface {
    boolean isArrowOn();
}
