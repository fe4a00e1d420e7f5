package com.ralnoro.graphics.sg.util;

import com.ralnoro.graphics.sg.interfaces.MarkerInterface;

public class SGIcon implements javax.swing.Icon {
    public SGIcon(MarkerInterface p0, int p1, int p2) {
    }
}
