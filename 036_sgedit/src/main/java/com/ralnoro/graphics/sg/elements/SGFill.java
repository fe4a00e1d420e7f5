package com.ralnoro.graphics.sg.elements;

import java.awt.Color;

public class SGFill {
    public SGFill(Color p0) {
    }
}
