/*
 * Display-list entry that carries a stipple pattern. Its computeScreen writes the pattern into the
 * channel's state, so replay restores it at this point in the list. It reports itself clipped and
 * never hit, so Finish's pick loops skip it, and render draws nothing.
 */
package com.ralnoro.graphics.util.j2d;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Stack;

class Stipple
        implements
        Drawable {
    int[] pattern;

    // -----------------------------------------------------------------

    public Stipple(int[] pattern) {
        this.pattern = pattern;
    }

    public boolean computeScreen(ChannelLite win) {
        win.state.stipplePattern = pattern;
        return true;
    }

    public boolean isClipped() {
        return true;
    }

    public boolean pick(Graphics g, Rectangle r) {
        return false;
    }

    public boolean pickInRevOrder(Graphics g, Rectangle r) {
        return false;
    }

    public Stack getNameList() {
        return null;
    }

    public boolean render(StateLite st, Graphics g) {
        return true;
    }
}
