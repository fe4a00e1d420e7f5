package com.ralnoro.graphics.sg.elements;

import java.awt.Color;

public class SGLine {
    public SGLine(int p0, int p1, Color p2) {
    }
}
