package com.ralnoro.graphics.sg.interfaces;


public interface ScatterInterface {
    boolean isMarkerSizeEditable();
}
