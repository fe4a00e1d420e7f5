/*
 * Wraps another Graphics: every standard drawing and state call is forwarded unchanged to g. The
 * added frame methods draw nested one-pixel rings through ring, with colors derived from the
 * current color. Each frame method reads that color as the face, changes g's color while drawing
 * and sets the face back at the end, so drawing can continue in the same color. create wraps a new
 * copy of g that this object owns, and dispose releases g only for such copies.
 */
package com.ralnoro.visuals;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.ImageObserver;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that draws through another one, adding the frames of the Windows 95 look. Each
 * frame is drawn inside the rectangle given, its colors worked out from the current color, which
 * is taken to be the face color of the component: the highlight is the face made brighter, the
 * shadow the face made darker, and the dark shadow black. The current color is the face again
 * afterwards.
 */
public class BufferedGraphics extends Graphics {

   /** the graphics all drawing goes to */
   protected Graphics g;
   /** true when g was made by create() and so is this object's to dispose of */
   private boolean ownsGraphics;

   /**
    * Draws through g, which stays the caller's: disposing of this object leaves it alone.
    */
   public BufferedGraphics(Graphics g) {
      this.g = g;
   }

   //
   // Windows 95 frames
   //

   /**
    * A one pixel frame: type 0 flat in the shadow color, 1 raised, 2 sunken, 3 raised with a
    * dark shadow.
    */
   public void drawBasicBorderRect(Rectangle r, int type) {
      // The face must be read first, because ring leaves g set to its bottom-right color.
      Color face = getColor();
      switch (type) {
         // A face of 192, 192, 192 gives a shadow of 134, 134, 134, since darker multiplies each
         // component by 0.7 and drops the fraction.
         case 0:
            ring(r, 0, shadow(face), shadow(face));
            break;
         case 1:
            ring(r, 0, highlight(face), shadow(face));
            break;
         case 2:
            ring(r, 0, shadow(face), highlight(face));
            break;
         case 3:
            ring(r, 0, highlight(face), Color.black);
            break;
         // An unknown type draws nothing but still resets the color.
         default:
            break;
      }
      setColor(face);
   }

   /** The two pixel raised frame of a window. */
   public void drawWindowBorderRect(Rectangle r) {
      Color face = getColor();
      // Ring 0 is the outermost: face above and left, black below and right. Ring 1 inside it
      // carries the highlight and shadow.
      ring(r, 0, face, Color.black);
      ring(r, 1, highlight(face), shadow(face));
      setColor(face);
   }

   /**
    * The three pixel frame of a push button: type 0 up, 1 pressed, 2 up as the default button
    * (framed in black).
    */
   public void drawButtonBorderRect(Rectangle r, int type) {
      Color face = getColor();
      switch (type) {
         // An up button has highlight and black outside, then face and shadow, then a ring of face
         // color filling the third pixel.
         case 0:
            ring(r, 0, highlight(face), Color.black);
            ring(r, 1, face, shadow(face));
            ring(r, 2, face, face);
            break;
         case 1:
            // A pressed button is black, then shadow, on every side, so it looks flat and sunk.
            ring(r, 0, Color.black, Color.black);
            ring(r, 1, shadow(face), shadow(face));
            ring(r, 2, face, face);
            break;
         case 2:
            // A default button adds a black ring outside, which moves the raised highlight and
            // shadow in by one pixel.
            ring(r, 0, Color.black, Color.black);
            ring(r, 1, highlight(face), Color.black);
            ring(r, 2, face, shadow(face));
            break;
         default:
            break;
      }
      setColor(face);
   }

   /** The two pixel sunken frame of a text field. */
   public void drawFieldBorderRect(Rectangle r) {
      Color face = getColor();
      // Shadow and highlight outside, then black and face inside, make the field look sunk by two
      // pixels.
      ring(r, 0, shadow(face), highlight(face));
      ring(r, 1, Color.black, face);
      setColor(face);
   }

   /** The two pixel etched frame of a group box. */
   public void drawGroupBorderRect(Rectangle r) {
      Color face = getColor();
      // The two rings swap colors, which gives a groove.
      ring(r, 0, shadow(face), highlight(face));
      ring(r, 1, highlight(face), shadow(face));
      setColor(face);
   }

   /** The one pixel sunken frame of a status bar field. */
   public void drawStatusFieldBorderRect(Rectangle r) {
      Color face = getColor();
      ring(r, 0, shadow(face), highlight(face));
      setColor(face);
   }

   protected static Color highlight(Color face) {
      // brighter divides each component by 0.7 and caps it at 255, so a face of 192, 192, 192 gets
      // a white highlight.
      return face.brighter();
   }

   protected static Color shadow(Color face) {
      return face.darker();
   }

   /**
    * Draws the one pixel ring i pixels in from the rectangle's edge: the top and left sides in
    * one color, the bottom and right sides, with both their corners, in the other.
    */
   protected void ring(Rectangle r, int i, Color topLeft, Color bottomRight) {
      // x1 and y1 are the ring's last pixels, i in from the far edges: a rectangle 10 wide at x 0
      // has ring 1 from x 1 to 8.
      int x0 = r.x + i, y0 = r.y + i;
      int x1 = r.x + r.width - 1 - i, y1 = r.y + r.height - 1 - i;
      // A rectangle too small for ring i draws nothing.
      if (x1 < x0 || y1 < y0) {
         return;
      }
      g.setColor(topLeft);
      // The top and left stop one pixel short of the far corners, so the upper right and lower
      // left corner pixels take the bottom-right color.
      g.drawLine(x0, y0, x1 - 1, y0);
      g.drawLine(x0, y0, x0, y1 - 1);
      g.setColor(bottomRight);
      g.drawLine(x0, y1, x1, y1);
      g.drawLine(x1, y0, x1, y1);
   }

   //
   // Graphics, handed on
   //

   public Graphics create() {
      // The copy wraps g.create(), a new Graphics with its own state, and ownsGraphics lets the
      // copy's dispose release it.
      BufferedGraphics copy = new BufferedGraphics(g.create());
      copy.ownsGraphics = true;
      return copy;
   }

   /**
    * State calls change g itself, so they also affect anything else drawing through g.
    */
   public void translate(int x, int y) {
      g.translate(x, y);
   }

   /**
    * The frame methods read the face color through this getter.
    */
   public Color getColor() {
      return g.getColor();
   }

   public void setColor(Color c) {
      g.setColor(c);
   }

   public void setPaintMode() {
      g.setPaintMode();
   }

   public void setXORMode(Color c1) {
      g.setXORMode(c1);
   }

   public Font getFont() {
      return g.getFont();
   }

   public void setFont(Font font) {
      g.setFont(font);
   }

   public FontMetrics getFontMetrics(Font f) {
      return g.getFontMetrics(f);
   }

   public Rectangle getClipBounds() {
      return g.getClipBounds();
   }

   public void clipRect(int x, int y, int width, int height) {
      g.clipRect(x, y, width, height);
   }

   public void setClip(int x, int y, int width, int height) {
      g.setClip(x, y, width, height);
   }

   public Shape getClip() {
      return g.getClip();
   }

   public void setClip(Shape clip) {
      g.setClip(clip);
   }

   public void copyArea(int x, int y, int width, int height, int dx, int dy) {
      g.copyArea(x, y, width, height, dx, dy);
   }

   public void drawLine(int x1, int y1, int x2, int y2) {
      g.drawLine(x1, y1, x2, y2);
   }

   public void fillRect(int x, int y, int width, int height) {
      g.fillRect(x, y, width, height);
   }

   public void clearRect(int x, int y, int width, int height) {
      g.clearRect(x, y, width, height);
   }

   public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
      g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
   }

   public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
      g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
   }

   public void drawOval(int x, int y, int width, int height) {
      g.drawOval(x, y, width, height);
   }

   public void fillOval(int x, int y, int width, int height) {
      g.fillOval(x, y, width, height);
   }

   public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      g.drawArc(x, y, width, height, startAngle, arcAngle);
   }

   public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      g.fillArc(x, y, width, height, startAngle, arcAngle);
   }

   public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
      g.drawPolyline(xPoints, yPoints, nPoints);
   }

   public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
      g.drawPolygon(xPoints, yPoints, nPoints);
   }

   public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
      g.fillPolygon(xPoints, yPoints, nPoints);
   }

   public void drawString(String str, int x, int y) {
      g.drawString(str, x, y);
   }

   public void drawString(AttributedCharacterIterator iterator, int x, int y) {
      g.drawString(iterator, x, y);
   }

   public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
      return g.drawImage(img, x, y, observer);
   }

   public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
      return g.drawImage(img, x, y, width, height, observer);
   }

   public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
      return g.drawImage(img, x, y, bgcolor, observer);
   }

   public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
      ImageObserver observer)
   {
      return g.drawImage(img, x, y, width, height, bgcolor, observer);
   }

   public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
      int sx2, int sy2, ImageObserver observer)
   {
      return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
   }

   public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
      int sx2, int sy2, Color bgcolor, ImageObserver observer)
   {
      return g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
   }

   /** Disposes of the graphics drawn through only when create() made it. */
   public void dispose() {
      // A wrapper made by the constructor never disposes g, because the caller still owns it.
      if (ownsGraphics) {
         g.dispose();
      }
   }
}
