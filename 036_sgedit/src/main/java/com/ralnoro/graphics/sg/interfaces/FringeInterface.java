package com.ralnoro.graphics.sg.interfaces;


public interface FringeInterface extends LineInterface {
    int getFringeHeight();
    void setFringeHeight(int ht);
}
