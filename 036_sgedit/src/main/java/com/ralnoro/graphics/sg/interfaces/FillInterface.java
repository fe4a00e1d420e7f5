/*
 * Reads and writes a fill color. Transparency is optional: the defaults report 0 and drop writes
 * unless an implementor overrides both methods.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * A fill: its colour and transparency (0 to 100 percent).
 */
public interface FillInterface {
    Color getFillColor();
    /** Fills without a transparency of their own are opaque (0) and ignore a new one. */
    default int getFillTrans() {return 0;}
    void setFillColor(Color c);
    default void setFillTrans(int trans) {}
}
