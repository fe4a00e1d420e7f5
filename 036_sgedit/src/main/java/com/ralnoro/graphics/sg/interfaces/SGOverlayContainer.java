package com.ralnoro.graphics.sg.interfaces;


public interface SGOverlayContainer {
    OverlayInterface[] getAllOverlays();
    default boolean getBounds() {return false;}
}
