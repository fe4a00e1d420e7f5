package com.ralnoro.graphics.sg.interfaces;


public interface SGEEArea extends SGEditableElement {
}
