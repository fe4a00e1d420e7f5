package com.ralnoro.graphics.sg.interfaces;


public interface OverlayInterface {
    Object getElementID();
    int getOverlayType();
}
