package com.ralnoro.graphics.sg.interfaces;


public interface TextStyleElementInterface {
    void setTextStyleElement(String styleElementName);
}
