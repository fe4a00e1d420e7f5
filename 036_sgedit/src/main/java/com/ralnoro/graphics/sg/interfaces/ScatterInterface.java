package com.ralnoro.graphics.sg.interfaces;


public interface ScatterInterface extends MarkerInterface {
    boolean isMarkerSizeEditable();
}
