package com.ralnoro.graphics.sg.interfaces;


public interface MarkerStyleElementInterface {
    void setMarkerStyleElement(String styleElemName);
}
