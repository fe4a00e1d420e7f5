package com.ralnoro.graphics.sg.interfaces;


public interface OverlayContainerInterface extends AreaInterface {
    AxisInterface[] getAllAxes();
    OverlayInterface[] getAllOverlays();
}
