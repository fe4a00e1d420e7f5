package com.ralnoro.graphics.sg.interfaces;


public interface NeedleInterface {
    boolean isMarkerOn();
    void setMarkerOn(boolean b);
}
