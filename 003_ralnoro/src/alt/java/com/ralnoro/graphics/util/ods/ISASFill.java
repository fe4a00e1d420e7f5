/*
 * Fill settings given as strings: back and fore colors, gradient start and end colors, a file, a
 * pattern and a fill type, plus visibility. Each setter returns a boolean.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASFill {
  public abstract boolean SetBackColor(String color);

  public abstract boolean SetFile(String file);

  public abstract boolean SetForeColor(String color);

  public abstract boolean SetGradientEndColor(String color);

  public abstract boolean SetGradientStartColor(String color);

  public abstract boolean SetPattern(String pattern);

  public abstract boolean SetType(String type);

  public abstract boolean SetVisible(boolean visible);
}
