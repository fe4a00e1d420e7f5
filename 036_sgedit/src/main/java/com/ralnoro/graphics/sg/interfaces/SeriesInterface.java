package com.ralnoro.graphics.sg.interfaces;


public interface SeriesInterface extends LineInterface, MarkerInterface {
    boolean isMarkerOn();
    void setMarkerOn(boolean b);
}
