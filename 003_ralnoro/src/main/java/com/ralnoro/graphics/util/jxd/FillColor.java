/*
 * A display-list primitive that, when replayed through computeScreen, sets the channel state's
 * current color.
 */
package com.ralnoro.graphics.util.jxd;

import java.awt.Color;

class FillColor extends Primitive {
    Color color;

    public FillColor( Color c) {
        color = c;
    }

    void computeScreen( Channel channel) {
        channel.state.color = color;
    }
}
