/*
 * Maps the font size a user asks for to the size actually drawn.
 */
package com.ralnoro.graphics.sg.interfaces;

/**
 * Text whose drawn font size is computed from the size asked for (scaled to its container).
 */
public interface ComputedTextInterface {
    int getComputedFontSize(int userSize);
}
