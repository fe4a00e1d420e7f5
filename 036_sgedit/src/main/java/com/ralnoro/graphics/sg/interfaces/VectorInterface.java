package com.ralnoro.graphics.sg.interfaces;


public interface VectorInterface {
    boolean isArrowOn();
}
