/*
 * Per-index appearance settings. Color, fill type, pattern, texture, line style, marker symbol,
 * data value and missing flag are set by index, while line thickness, marker size and marker
 * symbol are read back as objects.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASDataAppearancePool {
  public abstract ISASUnit GetLineThickness(int index);

  public abstract ISASUnit GetMarkerSize(int index);

  public abstract ISASMarker GetMarkerSymbol(int index);

  public abstract boolean SetColor(int index, String color);

  public abstract boolean SetDataMissing(int index);

  public abstract boolean SetDataValue(int index, Object value);

  public abstract boolean SetFillType(int index, String fillType);

  public abstract boolean SetLineStyle(int index, String style);

  public abstract boolean SetMarkerSymbol(int index, String symbol);

  public abstract boolean SetPattern(int index, String pattern);

  public abstract boolean SetTexture(int index, String texture);
}
