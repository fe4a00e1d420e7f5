/*
 * Draws Windows 95-style borders whose shape is chosen by an integer style code and drawn through
 * BufferedGraphics. Colors come from the attached component, or from system control colors when
 * none is attached. Margins are equal on all four sides and are set by the style alone.
 */
package com.ralnoro.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;

/**
 * The Windows95 Border class provides the interface for the general
 * border characteristics typical of a Windows95 component.
 *
 * @see Border
 */

public class Windows95Border extends Border implements VisualAspects {
   static final long serialVersionUID = -137736626883851960L;
   protected Component _component;

   public Windows95Border() {
      this(-1);
   }

   public Windows95Border(int newStyle) {
      this(null, newStyle);
   }

   public Windows95Border(Component newComponent) {
      this (newComponent, -1);
   }

   /**
    * Style -1 is the default, which draws nothing and gives zero insets.
    */
   public Windows95Border(Component newComponent, int newStyle) {
      setStyle(newStyle);
      setComponent(newComponent);
   }

   /**
    * Copies the style and the same component reference from the given border.
    */
   public Windows95Border(Windows95Border win) {
      this.setStyle(win.getStyle());
      this.setComponent(win.getComponent());
   }

   public Component getComponent() {
      return _component;
   }

   public void setComponent(Component newComponent) {
      _component = newComponent;
   }

   protected Color getBackground() {
      Component cmp = getComponent();

      if (cmp != null) {
         return cmp.getBackground();
      } else {
         return SystemColor.control;
      }
   }

   protected Color getForeground() {
      Component cmp = getComponent();

      if (cmp != null) {
         return cmp.getForeground();
      } else {
         return SystemColor.controlText;
      }
   }

   /**
    * All four sides use the same margin, since every side returns getTopMargin().
    */
   public Insets getInsets(Component cmp) {
      return new Insets(
         getTopMargin(),
         getLeftMargin(),
         getBottomMargin(),
         getRightMargin());
   }

   public void drawInRect(Graphics g, int x, int y, int width, int height) {
      drawInRect(getComponent(), g, x, y, width, height);
   }

   /**
    * The given component is swapped in for the duration of the drawing, so the colors reflect cmp,
    * and the previous component is put back at the end.
    */
   public void drawInRect(Component cmp, Graphics g, int x, int y, int width, int height) {
      Component oldComponent = getComponent();
      setComponent(cmp);

      Rectangle rect = new Rectangle(x, y, width, height);

      BufferedGraphics bg;
      // A BufferedGraphics is reused as is; any other Graphics is wrapped so that the border
      // helpers can be used.
      if (g instanceof BufferedGraphics) {
         bg = (BufferedGraphics) g;
      } else {
         bg = new BufferedGraphics(g);
      }

      Color c = bg.getColor();
      // The background is the default drawing color; only style 10 replaces it with the
      // foreground.
      bg.setColor(getBackground());

      switch (getStyle()) {
         case 0:
            bg.drawBasicBorderRect(rect, 0);
            break;
         case 1:
         // Style 13 draws like style 1, and style 14 like style 2.
         case 13:
            bg.drawBasicBorderRect(rect, 1);
            break;
         case 2:
         case 14:
            bg.drawBasicBorderRect(rect, 2);
            break;
         case 3:
            bg.drawBasicBorderRect(rect, 3);
            break;
         case 4:
            bg.drawWindowBorderRect(rect);
            break;
         case 5:
            bg.drawButtonBorderRect(rect, 0);
            break;
         case 6:
            bg.drawButtonBorderRect(rect, 1);
            break;
         case 7:
            bg.drawButtonBorderRect(rect, 2);
            break;
         case 8:
            bg.drawFieldBorderRect(rect);
            break;
         case 9:
            bg.drawGroupBorderRect(rect);
            break;
         case 10:
            bg.setColor(getForeground());
            // Subtracting one keeps the outline inside the rectangle: a 10x10 rectangle at 0,0 is
            // outlined from 0,0 to 9,9.
            bg.drawRect(rect.x, rect.y, rect.width - 1, rect.height - 1);
            break;
         case 15:
            bg.drawStatusFieldBorderRect(rect);
            break;
         // Unlisted codes, including -1, 11 and 12, draw nothing.
         default:
            break;
      }//end switch (style)

   	// The caller's color is restored so the border leaves the Graphics color unchanged.
   	bg.setColor(c);

      setComponent(oldComponent);
   }//end Windows95.drawInRect(Component, Graphics, int, int, int, int)

   public int getLeftMargin() {
      return getTopMargin();
   }

   public int getBottomMargin() {
      return getTopMargin();
   }

   public int getRightMargin() {
      return getTopMargin();
   }

   /**
    * Margins follow the style: 1 for simple and outline styles, 2 for window, field and group, 3
    * for button styles; for example, style 5 gives insets of 3 on every side.
    */
   public int getTopMargin() {
      switch (getStyle()) {
         default:
         case -1:
            return 0;
         case 0:
         case 1:
         case 2:
         case 3:
         case 13:
         case 14:
         case 15:
         case 10:
            return 1;
         case 4:
         case 8:
         case 9:
            return 2;
         case 5:
         case 6:
         case 7:
            return 3;
      }
   }
}//end Windows95Border
