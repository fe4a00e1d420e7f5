/*
 * Reads the colors of a color ramp: the start defaults to white and the end to black, and a
 * missing or unparseable neutral color becomes their midpoint. getColors chooses between a
 * two-color and a three-color ramp by whether neutralColor exists.
 */
package com.ralnoro.graphics.styles;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Color ramp settings of a style element: startColor, neutralColor (three-color ramps only) and
 * endColor.
 */
public class RampStyleElement extends StyleElement {

    public RampStyleElement(Element element, Style style) {
        super(element, style);
    }

    public RampStyleElement(String contextName) {
        super(contextName);
    }

    protected StyleElement view(Element e) {
        return new RampStyleElement(e, style);
    }

    public Color getStartColor() {
        return getColorAttribute("startColor", Color.white);
    }

    public Color getNeutralColor() {
        Color c = getColorAttribute("neutralColor", null);
        if (c != null) return c;
        Color s = getStartColor(), e = getEndColor();
        // Each channel is averaged with integer division, so white (255,255,255) and black give
        // (127,127,127).
        return new Color((s.getRed() + e.getRed()) / 2, (s.getGreen() + e.getGreen()) / 2,
            (s.getBlue() + e.getBlue()) / 2);
    }

    public Color getEndColor() {
        return getColorAttribute("endColor", Color.black);
    }

    /** Start, neutral and end color; the neutral one is the midpoint when not set. */
    public Color[] getThreeColors() {
        return new Color[] {getStartColor(), getNeutralColor(), getEndColor()};
    }

    /** The ramp's colors: start and end, with the neutral color between them when it is set. */
    public Color[] getColors() {
        // This tests only that the attribute exists, so a neutralColor that does not parse still
        // yields three colors, with the computed midpoint in the middle.
        if (hasAttribute("neutralColor")) return getThreeColors();
        return new Color[] {getStartColor(), getEndColor()};
    }
}
