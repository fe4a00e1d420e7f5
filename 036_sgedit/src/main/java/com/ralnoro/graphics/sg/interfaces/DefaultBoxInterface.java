package com.ralnoro.graphics.sg.interfaces;


public interface DefaultBoxInterface {
    String getDefaultCap();
}
