package com.ralnoro.graphics.sg.interfaces;


public interface LineStyleElementInterface {
    String[] getAllLineStyleElements();
    String getLineStyleElement();
    void setLineStyleElement(String element);
}
