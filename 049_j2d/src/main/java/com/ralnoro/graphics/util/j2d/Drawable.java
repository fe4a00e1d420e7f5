package com.ralnoro.graphics.util.j2d;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Stack;

/**
 * An entry of a display list. ChannelLite first has every entry compute its screen form, then
 * StateLite renders the entries in order or, when picking, asks each one whether it covers the
 * pick rectangle and reads the names of the entry that was hit.
 */
public interface Drawable {

  /** Projects the entry to screen coordinates for the channel. */
  boolean computeScreen(ChannelLite ch);

  /** Draws the entry; the return value tells a following nested list whether to draw too. */
  boolean render(StateLite state, Graphics g);

  /** True when the entry lies outside the clip region, so picking passes it by. */
  boolean isClipped();

  /** True when the entry covers the pick rectangle. */
  boolean pick(Graphics g, Rectangle r);

  /** Like pick, but a list searches its entries from last to first. */
  boolean pickInRevOrder(Graphics g, Rectangle r);

  /** The name stack the entry carries for picking, or null when it has none. */
  Stack getNameList();
}
