/*
 * Holds the state every border shares: style, light source and base color. Each setter fires a
 * PropertyChangeEvent through a PropertyChangeSupport only when it actually changes a value.
 * Subclasses supply drawInRect and getInsets, and while drawing use getBaseColor(Component) and
 * lightOn to pick each side's color.
 */
package com.ralnoro.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * Base of the borders: a bean with a style, a light source and a base color, that tells its
 * listeners of every change to them. Subclasses draw the border and say how much room it takes.
 *
 * @see BorderInterface
 */
public abstract class Border implements BorderInterface, PropertyChangeListener, Serializable {
   static final long serialVersionUID = 3467163327451203412L;

   /** the light source of a new border: the upper left, as the hour of a clock face */
   public static final int DEFAULT_LIGHT_SOURCE = 10;

   /** what the border looks like; 0 draws nothing */
   protected int style;
   /** from where the light falls, as the hour of a clock face (12 from above, 3 from the right) */
   protected int lightSource = DEFAULT_LIGHT_SOURCE;
   /** the color the light and shade are worked out from; null takes the component's background */
   protected Color baseColor;

   private PropertyChangeSupport changes = new PropertyChangeSupport(this);

   public abstract void drawInRect(Component cmp, Graphics g, int x, int y, int width, int height);

   public abstract Insets getInsets(Component cmp);

   /** The widest side of the insets. */
   public int getBorderWidth() {
      // getInsets is called with a null component here, so every subclass's getInsets must work
      // without one.
      Insets i = getInsets(null);
      return Math.max(Math.max(i.top, i.bottom), Math.max(i.left, i.right));
   }

   public int getStyle() {
      return style;
   }

   public void setStyle(int style) {
      if (this.style != style) {
         int old = this.style;
         this.style = style;
         firePropertyChange("style", new Integer(old), new Integer(style));
      }
   }

   public int getLightSource() {
      return lightSource;
   }

   public void setLightSource(int lightSource) {
      if (this.lightSource != lightSource) {
         int old = this.lightSource;
         this.lightSource = lightSource;
         firePropertyChange("lightSource", new Integer(old), new Integer(lightSource));
      }
   }

   public Color getBaseColor() {
      return baseColor;
   }

   public void setBaseColor(Color baseColor) {
      if (!com.ralnoro.util.Util.equal(this.baseColor, baseColor)) {
         Color old = this.baseColor;
         this.baseColor = baseColor;
         firePropertyChange("baseColor", old, baseColor);
      }
   }

   /**
    * The base color, else the component's background, else light gray.
    */
   protected Color getBaseColor(Component cmp) {
      if (baseColor != null) {
         return baseColor;
      }
      if (cmp != null && cmp.getBackground() != null) {
         return cmp.getBackground();
      }
      return Color.lightGray;
   }

   /**
    * Tells whether the light falls on a side, whose outward direction is given as the hour of a
    * clock face (12 top, 3 right, 6 bottom, 9 left): 1 lit, -1 in shade, 0 the light runs along
    * it.
    */
   protected int lightOn(int sideHour) {
      // Each clock hour is 30 degrees, so the cosine is positive when the light and the side face
      // the same way. Example: light at 10 and the top side at 12 give -60 degrees and cos 0.5, so
      // the side is lit. The bottom side at 6 gives 120 degrees and cos -0.5, so it is in shade.
      double cos = Math.cos(Math.toRadians((lightSource - sideHour) * 30));
      // The cosine of 90 degrees comes out near 6e-17 rather than 0, so the small margin makes
      // sides at right angles to the light report 0. With light at 12, the sides at 3 and 9 give
      // 0.
      if (cos > 1e-9) {
         return 1;
      }
      return cos < -1e-9 ? -1 : 0;
   }

   public void addPropertyChangeListener(PropertyChangeListener listener) {
      changes.addPropertyChangeListener(listener);
   }

   public void removePropertyChangeListener(PropertyChangeListener listener) {
      changes.removePropertyChangeListener(listener);
   }

   protected void firePropertyChange(String name, Object oldValue, Object newValue) {
      // PropertyChangeSupport fires nothing when the old and new values are non-null and equal,
      // and the setters check for a change before calling.
      changes.firePropertyChange(name, oldValue, newValue);
   }

   /**
    * A plain border listens to nothing; borders made of other borders hear their parts here.
    */
   public void propertyChange(PropertyChangeEvent e) {
   }
}
