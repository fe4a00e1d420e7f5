package com.ralnoro.graphics.sg.interfaces;


public interface FillStyleElementInterface {
    String[] getAllFillStyleElements();
    String getFillStyleElement();
    void setFillStyleElement(String element);
}
