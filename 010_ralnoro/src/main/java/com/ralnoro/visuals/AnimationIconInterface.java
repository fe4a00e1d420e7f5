/*
 * Contract for icons that animate in a rectangle of a component. Callers paint into that
 * rectangle, step the animation with increment or decrement, start over with reset, and size and
 * space the icon through its preferred size and insets.
 */
package com.ralnoro.visuals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * An icon that animates inside a component: paint draws it still, paintAnimation draws the next
 * frame over what was drawn before, and increment and decrement step it on.
 */
public interface AnimationIconInterface {

   public void paint(Component cmp, Graphics g, int x, int y, int width, int height);

   public void paintAnimation(Component cmp, Graphics g, int x, int y, int width, int height);

   public void increment();

   public void decrement();

   /** Starts the animation over. */
   public void reset();

   public Dimension getPreferredSize();

   public void setPreferredSize(Dimension size);

   public Insets getInsets();
}
