/*
 * Display-list entry that, when run, makes its color the channel state's edge color for the
 * primitives that follow.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;

class EdgeColor extends Primitive {
    Color color;

    public EdgeColor( Color c) {
        color = c;
    }

    void computeScreen( Channel channel) {
        // J3Polygon reads this as its outline color in its own computeScreen.
        channel.state.edgecolor = color;
    }
}
