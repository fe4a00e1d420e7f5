package com.ralnoro.graphics.sg.interfaces;


public interface SGOverlayContainer extends SGEditableElement {
    OverlayInterface[] getAllOverlays();
}
