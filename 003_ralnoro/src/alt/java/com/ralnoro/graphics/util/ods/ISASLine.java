/*
 * Line color is read as java.awt.Color but set from a string; thickness is an ISASUnit, style is
 * set by string, and visibility has two getters and a setter.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;

public interface ISASLine {
  public abstract Color GetColor();

  public abstract ISASUnit GetThickness();

  public abstract boolean GetVisible();

  public abstract boolean IsVisible();

  public abstract boolean SetColor(String color);

  public abstract boolean SetStyle(String style);

  public abstract boolean SetVisible(boolean visible);
}
