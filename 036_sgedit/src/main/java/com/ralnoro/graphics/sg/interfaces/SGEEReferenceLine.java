package com.ralnoro.graphics.sg.interfaces;


public interface SGEEReferenceLine extends SGEditableElement, LineInterface {
    int getLineType();
}
