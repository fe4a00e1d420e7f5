package com.ralnoro.awt;

import com.ralnoro.models.ColorNameList;

import java.util.NoSuchElementException;

/**
 * Stand-in for the maker's AWT color class (not available): a java.awt.Color that remembers the
 * SAS color specification it was made from ("red", "cxFF8000"...) and gives it back as its text.
 */
public class Color extends java.awt.Color {

  static final long serialVersionUID = 1L;

  private final String spec;

  public Color(int r, int g, int b, String spec) {
    super(r, g, b);
    this.spec = spec;
  }

  /**
   * Makes a color from a SAS color specification: a color name known to ColorNameList, or an RGB
   * code written "cxRRGGBB", "#RRGGBB" or "0xRRGGBB". Returns null when the text is none of them.
   */
  public static Color newColor(String spec) {
    if (spec == null)
      return null;
    String s = spec.trim();
    String hex = null;
    String lower = s.toLowerCase();
    if (lower.startsWith("cx") || lower.startsWith("0x"))
      hex = s.substring(2);
    else if (lower.startsWith("#"))
      hex = s.substring(1);
    if (hex != null && hex.length() == 6) {
      try {
        int rgb = Integer.parseInt(hex, 16);
        return new Color((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, s);
      } catch (NumberFormatException e) {
        return null;
      }
    }
    try {
      java.awt.Color c = new ColorNameList(true).getColor(s);
      return (c instanceof Color) ? (Color) c : new Color(c.getRed(), c.getGreen(), c.getBlue(), s);
    } catch (NoSuchElementException e) {
      return null;
    }
  }

  /** The specification the color was made from. */
  public String toString() {
    return spec != null ? spec
        : "cx" + Integer.toHexString(0x1000000 | (getRGB() & 0xFFFFFF)).substring(1).toUpperCase();
  }
}
