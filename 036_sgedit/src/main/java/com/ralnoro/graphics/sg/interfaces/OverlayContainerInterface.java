package com.ralnoro.graphics.sg.interfaces;


public interface OverlayContainerInterface {
    AxisInterface[] getAllAxes();
    OverlayInterface[] getAllOverlays();
}
