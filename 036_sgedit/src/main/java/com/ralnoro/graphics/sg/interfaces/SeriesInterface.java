package com.ralnoro.graphics.sg.interfaces;


public interface SeriesInterface {
    boolean isMarkerOn();
    void setMarkerOn(boolean b);
}
