package com.ralnoro.graphics.sg.interfaces;


public interface AlignInterface {
    boolean canAlignment(int p0);
    int getAlignment();
}
