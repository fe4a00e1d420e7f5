/*
 * Exposes color names, color values as a two-dimensional int array, and a second list of names.
 */
package com.ralnoro.graphics.util.ods;

public interface IColorList {
  public abstract String[] GetColorNames();

  public abstract int[][] GetColorValues();

  public abstract String[] GetSelectColorNames();
}
