/*
 * Holds one background colour, set once and read back unchanged.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;

class GBackground {

    Color color;

    public GBackground(Color c) {
        color = c;
    }

    public Color getColor() {
        return color;
    }
}
