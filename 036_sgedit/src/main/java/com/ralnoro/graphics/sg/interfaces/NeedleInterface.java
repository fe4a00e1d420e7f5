/*
 * Reads, and switches, whether a needle plot draws its markers.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * A needle plot, whose markers can be shown or hidden.
 */
public interface NeedleInterface {
    boolean isMarkerOn();
    void setMarkerOn(boolean b);
}
