package com.ralnoro.graphics.sg.interfaces;


public interface SGEEReferenceLine {
    int getLineType();
}
