/*
 * Draws the border as nested one-pixel rings from the outside in. Each ring's four sides are
 * colored by shading the base color according to the style and to lightOn for that side.
 * getBorderWidth sets both the insets and the number of rings, and it is 0 for style 0, so such a
 * border takes no room and draws nothing.
 */
package com.ralnoro.visuals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * A border of one of the basic styles, the same width on every side:
 * <ul>
 * <li>0 none: no room and nothing drawn</li>
 * <li>1 line: a solid frame in the base color made darker</li>
 * <li>2 bevel: the sides in the light brighter, the sides in shade darker</li>
 * <li>3 etched: a groove, the outer half shaded against the light and the inner half with it</li>
 * <li>4 double bevel: a bevel whose outermost pixel is white on the lit sides and black in shade</li>
 * </ul>
 * Styles 1 to 4 are 2 pixels wide unless the border width is set.
 */
public class BaseBorder extends Border {
   static final long serialVersionUID = -2286311826437802235L;

   public static final int NONE = 0;
   public static final int LINE = 1;
   public static final int BEVEL = 2;
   public static final int ETCHED = 3;
   public static final int DOUBLE_BEVEL = 4;

   /** the width of every side, unless the style is 0 */
   protected int borderWidth = 2;

   public BaseBorder(int style) {
      this.style = style;
   }

   public int getBorderWidth() {
      return style == NONE ? 0 : borderWidth;
   }

   public void setBorderWidth(int borderWidth) {
      if (this.borderWidth != borderWidth) {
         int old = this.borderWidth;
         this.borderWidth = borderWidth;
         // The stored width survives a switch to style 0 and back, since getBorderWidth only hides
         // it.
         firePropertyChange("borderWidth", new Integer(old), new Integer(borderWidth));
      }
   }

   public Insets getInsets(Component cmp) {
      int w = getBorderWidth();
      return new Insets(w, w, w, w);
   }

   public void drawInRect(Component cmp, Graphics g, int x, int y, int width, int height) {
      int w = getBorderWidth();
      if (g == null || w <= 0) {
         return;
      }
      Color base = getBaseColor(cmp);
      Color old = g.getColor();
      // Rings stop at the border width, or before they would meet in the middle: a rectangle 2
      // pixels high gets only ring 0.
      for (int i = 0; i < w && 2 * i < width && 2 * i < height; i++) {
         int inner;
         switch (style) {
            case LINE:
               Color line = shade(base, -1);
               drawRing(g, x, y, width, height, i, line, line, line, line);
               continue;
            case ETCHED:
               // the outer half in reverse light, so it reads as a cut into the surface
               inner = i < (w + 1) / 2 ? -1 : 1;
               break;
            case DOUBLE_BEVEL:
               // Level 2 times lightOn gives 2, -2 or 0, so the outer ring is white on lit sides,
               // black in shade and the base color along the light.
               inner = i == 0 ? 2 : 1;
               break;
            case BEVEL:
               inner = 1;
               break;
            // An unknown style restores the color and draws nothing. Style 0 never gets here,
            // since its width is 0.
            default:
               g.setColor(old);
               return;
         }
         // With the default light at 10, the top (12) and left (9) sides get lightOn 1 and the
         // bottom (6) and right (3) sides get -1. A bevel is therefore brighter above and left,
         // and darker below and right.
         drawRing(g, x, y, width, height, i,
            shade(base, inner * lightOn(12)), shade(base, inner * lightOn(9)),
            shade(base, inner * lightOn(6)), shade(base, inner * lightOn(3)));
      }
      g.setColor(old);
   }

   /**
    * The color of a side: brighter in the light, darker in shade, the base along the light; a
    * level of 2 or -2 gives white or black.
    */
   protected static Color shade(Color base, int level) {
      switch (level) {
         case 2:
            return Color.white;
         case 1:
            return base.brighter();
         case -1:
            return base.darker();
         case -2:
            return Color.black;
         default:
            return base;
      }
   }

   /**
    * Draws the one-pixel ring i pixels in from the rectangle's edge. The top and left sides take
    * the corners they share with the bottom and right sides only at the upper left.
    */
   protected static void drawRing(Graphics g, int x, int y, int width, int height, int i,
      Color top, Color left, Color bottom, Color right)
   {
      int x0 = x + i, y0 = y + i;
      int x1 = x + width - 1 - i, y1 = y + height - 1 - i;
      g.setColor(bottom);
      // The top and left lines stop one pixel short, so the only shared pixels are the upper left,
      // taken by the left side drawn last, and the lower right, taken by the right side drawn
      // after the bottom.
      g.drawLine(x0, y1, x1, y1);
      g.setColor(right);
      g.drawLine(x1, y0, x1, y1);
      g.setColor(top);
      g.drawLine(x0, y0, x1 - 1, y0);
      g.setColor(left);
      g.drawLine(x0, y0, x0, y1 - 1);
   }
}
