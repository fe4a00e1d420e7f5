package com.ralnoro.models;

import com.ralnoro.awt.Color;
import com.ralnoro.graphics.util.ods.SASColors;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Stand-in for the maker's color name model (not available): looks colors up by name, ignoring
 * case. It always knows the java.awt.Color names; with the global flag it also knows the SAS
 * color names (the table of com.ralnoro.graphics.util.ods.SASColors).
 */
public class ColorNameList {

  private static final Object[][] JAVA_COLORS = {
    {"black", java.awt.Color.black}, {"blue", java.awt.Color.blue}, {"cyan", java.awt.Color.cyan},
    {"darkgray", java.awt.Color.darkGray}, {"gray", java.awt.Color.gray},
    {"green", java.awt.Color.green}, {"lightgray", java.awt.Color.lightGray},
    {"magenta", java.awt.Color.magenta}, {"orange", java.awt.Color.orange},
    {"pink", java.awt.Color.pink}, {"red", java.awt.Color.red}, {"white", java.awt.Color.white},
    {"yellow", java.awt.Color.yellow}
  };

  private final Map colors = new HashMap();

  /**
   * @param fGlob true to know the SAS color names too, false for the java.awt.Color names only
   */
  public ColorNameList(boolean fGlob) {
    if (fGlob) {
      SASColors sas = new SASColors();
      String[] names = sas.GetColorNames();
      int[][] values = sas.GetColorValues();
      for (int i = 0; i < names.length && i < values.length; i++)
        colors.put(names[i].toLowerCase(),
                   new Color(values[i][0], values[i][1], values[i][2], names[i].toLowerCase()));
    }
    for (int i = 0; i < JAVA_COLORS.length; i++) {
      java.awt.Color c = (java.awt.Color) JAVA_COLORS[i][1];
      colors.put(JAVA_COLORS[i][0], new Color(c.getRed(), c.getGreen(), c.getBlue(), (String) JAVA_COLORS[i][0]));
    }
  }

  /**
   * Returns the color of the name.
   * @throws NoSuchElementException when the list has no color of that name
   */
  public java.awt.Color getColor(String name) throws NoSuchElementException {
    Object c = (name == null) ? null : colors.get(name.trim().toLowerCase());
    if (c == null)
      throw new NoSuchElementException("no color named " + name);
    return (java.awt.Color) c;
  }
}
