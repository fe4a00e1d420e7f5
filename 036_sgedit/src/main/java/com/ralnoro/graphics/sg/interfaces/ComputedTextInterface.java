package com.ralnoro.graphics.sg.interfaces;


public interface ComputedTextInterface {
    int getComputedFontSize(int userSize);
}
