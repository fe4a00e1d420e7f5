/*
 * Reads, and switches, whether a step plot draws its markers.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A step plot, whose markers can be shown or hidden.
 */
public interface StepInterface {
    boolean isMarkerOn();
    void setMarkerOn(boolean p0);
}
