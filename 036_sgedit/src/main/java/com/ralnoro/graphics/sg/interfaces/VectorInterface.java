package com.ralnoro.graphics.sg.interfaces;


public interface VectorInterface extends LineInterface {
    boolean isArrowOn();
}
