package com.ralnoro.graphics.sg.interfaces;


public interface StepInterface {
    boolean isMarkerOn();
    void setMarkerOn(boolean p0);
}
