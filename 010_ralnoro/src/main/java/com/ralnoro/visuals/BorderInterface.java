/*
 * The contract a component uses to frame itself: ask for the insets to reserve room, then draw
 * into the rectangle. Style and light source can be changed afterwards, and Border is the abstract
 * base that implements it.
 */
package com.ralnoro.visuals;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A border drawn around a rectangle of a component. The style picks how it looks (style 0 draws
 * nothing) and the light source says from where the light falls on it, as the hour of a clock
 * face: 10 lights the top and left sides, 5 the bottom and right sides.
 */
public interface BorderInterface {

   /**
    * Draws the border inside the rectangle; the component gives the colors when the border has
    * none of its own.
    */
   public void drawInRect(Component cmp, Graphics g, int x, int y, int width, int height);

   /** The room the border takes on each side. */
   public Insets getInsets(Component cmp);

   /** The room the border takes on its widest side. */
   public int getBorderWidth();

   public void setLightSource(int lightSource);

   public void setStyle(int style);
}
