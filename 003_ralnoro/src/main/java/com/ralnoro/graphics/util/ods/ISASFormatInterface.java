/*
 * Contract shared by formatters: a format name, and a value turned into formatted text;
 * FormatObject implements it.
 */
package com.ralnoro.graphics.util.ods;

public interface ISASFormatInterface {
  public abstract String GetFormatName();

  public abstract String GetFormattedValue(Object value);
}
