/*
 * Contract for a drawable element whose state flags live in a long bit mask, with visibility, an
 * opacity value, a draw call and a highlight draw.
 */
package com.ralnoro.graphics.silk.interfaces;

public abstract interface RenderInterface
{
  /**
   * Each mask is a separate bit, so masks combine by OR; for example, VISIBLE_MASK | OPAQUE_MASK
   * is 3.
   */
  public static final int VISIBLE_MASK = 1;
  public static final int OPAQUE_MASK = 2;
  public static final int MISSING_MASK = 4;
  public static final int LIGHTING_MASK = 8;
  
  public abstract long getMasks();
  
  public abstract long setMasks(long mask, long value);
  
  public abstract boolean isVisible();
  
  public abstract void setVisible(boolean visible);
  
  public abstract Object getOpacityValue();
  
  public abstract boolean setOpacityValue(Object opacity);
  
  public abstract void draw(Object context, boolean option);
  
  public abstract void drawHighlight(Object context);
}
