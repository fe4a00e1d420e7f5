/*
 * Takes a color and an alpha when built and writes both into the channel state during
 * computeScreen, where later primitives pick them up.
 */
package com.ralnoro.graphics.util.gl;

import java.awt.Color;

/**
 * Display-list entry that sets the fill color and its alpha for the primitives after it.
 */
class FillColor extends Primitive {
    Color color;
    float alpha;

    public FillColor( Color c, float alpha) {
        color = c;
        this.alpha = alpha;
    }

    void computeScreen( Channel channel) {
        channel.state.color = color;
        channel.state.alpha = alpha;
    }
}
