/*
 * Joins line and fill attributes and adds an on/off switch for each, so the outline or the fill
 * can be hidden while its color is kept.
 */
package com.ralnoro.graphics.sg.interfaces;

import java.awt.Color;

/**
 * An area: a fill and an outline, each of which can be switched off.
 */
public interface AreaInterface extends LineInterface, FillInterface {
    Color getFillColor();
    boolean isFillOn();
    boolean isLineOn();
    void setFillColor(Color color);
    void setFillOn(final boolean onOrOff);
    void setLineOn(final boolean onOrOff);
}
