/*
 * Attribute that makes its colour the Graphics context's current drawing colour when painted.
 */
package com.ralnoro.graphics.applets.metaview;

import java.awt.Color;
import java.awt.Graphics;

class GColor extends GAttribute {

    Color color;

    public GColor(Color c) {
        color = c;
    }

    public void paint(Graphics g) {
        g.setColor(color);
    }
}
