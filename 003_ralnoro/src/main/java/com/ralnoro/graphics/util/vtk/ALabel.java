/*
 * Holds the settings an abstract text label element exposes as properties: text, font, rotation
 * angle, justification, fit and truncation flags, size limits, and foreground and background
 * colors. The constructor gives most of them defaults. The font is not kept as one object but as
 * three properties (name, style, size). setFont splits a Font into those three, and getFont
 * rebuilds a Font from them through FontManager.
 */
package com.ralnoro.graphics.util.vtk;

import com.ralnoro.graphics.util.FontManager;

import java.awt.Color;
import java.awt.Font;

public abstract class ALabel extends Element {
  // Properties
  public final StringProperty fontName = new StringProperty(this, true);
  public final IntegerProperty fontStyle = new IntegerProperty(this, true);
  public final IntegerProperty fontSize = new IntegerProperty(this, true);
  public final NumericProperty angle = new NumericProperty(this, true);
  public final IntegerProperty horizontalJustification = new IntegerProperty(this, true);
  public final IntegerProperty verticalJustification = new IntegerProperty(this, true);
  public final BooleanProperty fit = new BooleanProperty(this, true);
  public final BooleanProperty truncate = new BooleanProperty(this, true);
  public final NumericProperty maxHeight = new NumericProperty(this, true);
  public final NumericProperty maxWidth = new NumericProperty(this, true);
  public final StringProperty string = new StringProperty(this, true);
  public final ColorProperty color = new ColorProperty(this, true);
  public final ColorProperty backgroundColor = new ColorProperty(this, true);
  public final BooleanProperty backgroundColorOn = new BooleanProperty(this, true);

  private int numValues;

  public ALabel(ATransform t) {
    super(t);
    angle.setValue(0.0);
    horizontalJustification.setValue(0);
    verticalJustification.setValue(2);
    fit.setValue(false);
    truncate.setValue(false);
    maxHeight.setValue(-1.0);
    maxWidth.setValue(-1.0);

    // Seeds the three font properties from the default font, so getFont has values to combine
    // before setFont is ever called.
    Font currentFont = FontManager.getDefaultFont();
    fontName.setValue(currentFont.getName());
    fontStyle.setValue(currentFont.getStyle());
    fontSize.setValue(currentFont.getSize());

    backgroundColorOn.setValue(false);
    backgroundColor.setValue(Color.white);
  }

  /**
   * Builds the Font from the current name, style and size values on each call, so changes made to
   * any one font property show up here.
   */
  public Font getFont() {
    return FontManager.getFont(fontName.getValue(), fontStyle.getValue(), fontSize.getValue());
  }

  /**
   * The font must be non-null, since its getters are called directly. Its three parts overwrite
   * all three font properties.
   */
  public void setFont(Font font) {
    fontName.setValue(font.getName());
    fontStyle.setValue(font.getStyle());
    fontSize.setValue(font.getSize());
  }
}
