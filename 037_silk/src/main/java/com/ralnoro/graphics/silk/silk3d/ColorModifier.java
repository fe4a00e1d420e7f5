package com.ralnoro.graphics.silk.silk3d;

import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.AResetAction;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.Formatter;
import com.ralnoro.graphics.util.gtk.MissingValueException;

import java.awt.Color;

/**
 * A ColorPipe filter that brightens or darkens the colors delivered by
 * its input pipe, keeping their alpha value.
 * 
 * @see ColorPipe
 */
public class ColorModifier implements ColorPipe
{
  private ColorPipe inPipe;

  public static int COLOR_BRIGHTER = 0;
  public static int COLOR_DARKER = 1;

  private int colorMod = COLOR_BRIGHTER;

  /**
   * Default factor used until a constructor or setFactor supplies another; no range check is
   * applied to it.
   */
  private double modFactor = 0.2D;

  /**
   * ColorModifier constructor currently allows for pipe to be set later.
   */
  public ColorModifier()
  {
  }

  /**
   * ColorModifier constructor.
   * @param in pipe 
   */
  public ColorModifier(ColorPipe in)
  {
    inPipe = in;
  }

  /**
   * ColorModifier constructor.
   * @param in pipe  
   * @param modifier COLOR_BRIGHTER or COLOR_DARKER
   * @param factor the modification factor
   */
  public ColorModifier(ColorPipe in, int modifier, double factor)
  {
    inPipe = in;
    // An unrecognized modifier is ignored, leaving the current mode, which is brighter by default.
    if ((modifier == COLOR_BRIGHTER) || (modifier == COLOR_DARKER))
      colorMod = modifier;
    modFactor = factor;
  }

  /**
   * Get the value associated with the current case ID.
   * 
   * @param index the case id
   * @exception MissingValueException may be thrown if the current case id
   *            doesn't have a value mapped 
   *                               
   * 
   * @return the value associated with case id
   */
  public Color getValue(int index) throws MissingValueException
  {
    Color color = null;

    // Without an input pipe there is no color to modify, so the case is reported as missing.
    if (inPipe == null)
      throw new MissingValueException();

    color = inPipe.getValue(index);

    if (color != null)
    {
      Color newColor = null;

      if (colorMod == COLOR_BRIGHTER)
        newColor = ColorUtilities.brighter(color, modFactor);
      else
        newColor = ColorUtilities.darker(color, modFactor);

      // Only red, green and blue come from the modified color; alpha is copied from the input, so
      // an input alpha of 128 stays 128.
      return new Color(newColor.getRed(), newColor.getGreen(), newColor.getBlue(), color.getAlpha());
    }

    // A null color from the input pipe passes through unchanged.
    return color;
  }

  /**
   * Passes the init action on to the input pipe.
   * 
   * @param initAction 
   */
  public void init(AInitAction initAction)
  {
    if (inPipe != null)
      inPipe.init(initAction);
  }

  /**
   * Does nothing.
   */
  public void reset(AResetAction resetAction)
  {
  }

  /**
   * 
   * @return the formatter, always null
   */
  public Formatter getFormatter()
  {
    return null;
  }

  /**
   * Sets whether colors are made brighter or darker.
   * 
   * @param modifier COLOR_BRIGHTER or COLOR_DARKER
   */
  public void setColorModifier(int modifier)
  {
    if ((modifier == COLOR_BRIGHTER) || (modifier == COLOR_DARKER))
      colorMod = modifier;
  }

  /**
   * The factor is stored and later passed to ColorUtilities without any range check.
   */
  public void setFactor(double factor)
  {
    modFactor = factor;
  }
}
