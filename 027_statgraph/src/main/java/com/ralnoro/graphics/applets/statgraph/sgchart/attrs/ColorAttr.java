/*
 * Lets fill, line, marker and text attributes all be read the same way for their color and
 * transparency.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.attrs;

import java.awt.Color;

/**
 * An attribute bundle that carries a color and a transparency. A negative transparency means
 * that none was set, so the owner's data transparency applies.
 */
public interface ColorAttr {
    public Color getColor();
    public double getTransparency();
}
