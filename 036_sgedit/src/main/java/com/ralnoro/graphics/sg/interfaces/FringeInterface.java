package com.ralnoro.graphics.sg.interfaces;


public interface FringeInterface {
    int getFringeHeight();
    void setFringeHeight(int ht);
}
