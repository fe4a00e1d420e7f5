/*
 * Paints a linear two-color gradient into an offscreen image, sized from the arguments or from the
 * component. Each pixel row or column gets one color, interpolated per channel between the start
 * and end colors.
 */
package com.ralnoro.graphics.util.ods;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class GradFill {
  public static final int VERTICAL_ORIENTATION = 0;
  public static final int HORIZONTAL_ORIENTATION = 1;

  /**
   * Returns null when component is null, when the final size is not positive, or when the image or
   * its Graphics cannot be created. A width or height of zero or less means use the component's
   * size; null colors default to white and blue.
   */
  public static Image BuildImage(Component component, int orientation, int width, int height, Color startColor, Color endColor) {
    int w = width;
    int h = height;
    Color fromColor = startColor;
    Color toColor = endColor;
    Graphics g = null;
    Image image = null;
    Dimension size = null;
    if (component == null) {
      return null;
    }
    size = component.getSize();
    if (width <= 0) {
      w = size.width;
    }
    if (height <= 0) {
      h = size.height;
    }
    if (w <= 0 || h <= 0) {
      return null;
    }
    image = component.createImage(w, h);
    if (image == null) {
      return null;
    }
    g = image.getGraphics();
    if (g == null) {
      return null;
    }
    if (fromColor == null) {
      fromColor = Color.white;
    }
    if (toColor == null) {
      toColor = Color.blue;
    }
    float fromRed = (float) fromColor.getRed() / 255F;
    float fromGreen = (float) fromColor.getGreen() / 255F;
    float fromBlue = (float) fromColor.getBlue() / 255F;
    float toRed = (float) toColor.getRed() / 255F;
    float toGreen = (float) toColor.getGreen() / 255F;
    float toBlue = (float) toColor.getBlue() / 255F;
    int spectrum;
    if (orientation == HORIZONTAL_ORIENTATION) {
      spectrum = w;
    }
    else {
      spectrum = h;
    }
    // Position pos gets the fraction pos/(spectrum-1): with spectrum 5 going from white to blue,
    // pos 2 gives 0.5, so red and green are 0.5 and blue is 1.
    for (int pos = 0; pos < spectrum; pos++) {
      float red = fromRed + ((float) pos / (float) (spectrum - 1)) * (toRed - fromRed);
      float green = fromGreen + ((float) pos / (float) (spectrum - 1)) * (toGreen - fromGreen);
      float blue = fromBlue + ((float) pos / (float) (spectrum - 1)) * (toBlue - fromBlue);
      g.setColor(new Color(red, green, blue));
      // HORIZONTAL_ORIENTATION varies the color along x, one vertical line per column; any other
      // value varies it along y, one horizontal line per row.
      switch (orientation) {
        case HORIZONTAL_ORIENTATION:
          g.drawLine(pos, 0, pos, h - 1);
          break;

        default:
          g.drawLine(0, pos, w - 1, pos);
          break;
      }
    }

    return image;
  }
}
