/*
 * Adds to the line attributes a fringe height that can be read and set.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A fringe plot: short lines of a given height along an axis.
 */
public interface FringeInterface extends LineInterface {
    int getFringeHeight();
    void setFringeHeight(int ht);
}
