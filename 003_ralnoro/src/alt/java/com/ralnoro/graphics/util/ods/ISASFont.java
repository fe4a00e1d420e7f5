/*
 * Name, bold and italic can be both read and set, size is read as an ISASUnit, and strikethrough
 * and underline can only be set.
 */
package com.ralnoro.graphics.util.ods;

/**
 *
 * Interface class for the font object.
 */
public interface ISASFont {
  public abstract boolean GetBold();
  public abstract boolean GetItalic();
  public abstract String GetName();
  public abstract ISASUnit GetSize();
  public abstract boolean SetBold(boolean bold);
  public abstract boolean SetItalic(boolean italic);
  public abstract boolean SetName(String name);
  public abstract boolean SetStrikethrough(boolean strikethrough);
  public abstract boolean SetUnderline(boolean underline);
}
