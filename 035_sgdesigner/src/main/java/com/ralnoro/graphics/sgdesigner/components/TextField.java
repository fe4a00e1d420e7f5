/*
 * Editable text field that paints its own text layout, centred and turned to 0, 90 or 270 degrees,
 * with the caret or selection drawn on top. paintComponent fills the background, builds the
 * inherited TextLayout on first paint from the graphics' font render context and positions the
 * text. It then hands off to drawCaret, which settles the caret index and draws either the caret
 * or an inverted highlight.
 */
package com.ralnoro.graphics.sgdesigner.components;

import com.ralnoro.graphics.sg.interfaces.TextInterface;
import com.ralnoro.graphics.sg.util.SGTextField;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentListener;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

public class TextField extends SGTextField {

   /**
    * Rotation in degrees; only exactly 90 and 270 get special handling, and every other value
    * paints unrotated.
    */
   double theta = 0;

   public TextField( ComponentListener parent, String text, TextInterface style ) {
      super( parent, text, style, 1.0 );
   }

   public void setTheta( double theta ) {
      this.theta = theta;
      super.setTheta(theta);
   }

   public void paintComponent(Graphics gr) {
      Rectangle r = getBounds();
      //TODO - need to use correct vertical spacing for font
      Graphics2D g2d = (Graphics2D) gr.create();

      // With no selection the field is cleared to the background colour; during a selection the
      // whole field is filled with the foreground colour.
      if ((selectAnchor == -1) || (selectAnchor == caretPosition)) {
         g2d.setColor(getBackground());
      }
      else {
         g2d.setColor(getForeground());
      }
      g2d.fillRect(0, 0, r.width, r.height);

      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // The layout is built lazily on first paint, and the render context is captured from the
      // first graphics object when it is not already set.
      if (tl == null) {
         if (frc == null) {
            frc = g2d.getFontRenderContext();
         }
         checkTextLayout();
      }

      Rectangle2D r2 = tl.getBounds();
      int advance = (int)Math.ceil( tl.getAdvance());

      // Turning by -90 degrees makes the field's height the run length of the text, so the
      // centring uses r.height against the advance and r.width against the text height.
      if (theta == 90) {
         g2d.rotate(-Math.PI / 2);
         g2d.translate(-r.height, 0); // after rotating, move up to the visible portion of the rotated rectangle
         g2d.translate((r.height - advance) / 2, (r.width - r2.getHeight()) / (double)2);
      }
      else if (theta == 270) {
         g2d.rotate(Math.PI / 2);
         g2d.translate(0, -r.width);
         g2d.translate((r.height - advance) / 2, (r.width - r2.getHeight()) / (double)2);
      }
      else {
         // Centres the text bounds; a 100-pixel-wide field holding text that advances 60 pixels
         // starts the text at x 20.
         g2d.translate((r.width - advance) / 2, (r.height - r2.getHeight()) / 2);
      }
      
      // Shifts down by the ascent above the baseline, so the text's top sits at the centred
      // position; a bounds y of -12 shifts by 12.
      g2d.translate(0, (int)Math.ceil(-r2.getY()));
      tl.draw(g2d, 0, 0);

      drawCaret(g2d);
      g2d.dispose();
   }

   /**
    * Draws in the same translated and rotated space as the text.
    */
   void drawCaret(Graphics2D gc) {
      String text = getText();
      Shape[] carets;
      // A caret index of -1 is resolved from the last stored point (prevx, prevy) by hit-testing
      // the layout.
      if (caretPosition == -1) {
         TextHitInfo thi = tl.hitTestChar(prevx, prevy);
         if (thi != null) {
            caretPosition = thi.getInsertionIndex();
         }
      }
      // The caret and anchor are clamped to the text length, so deleting text never leaves an
      // index past the end.
      if (caretPosition > text.length()) {  // deletion of characters causes this
         caretPosition = text.length();
      }
      if (selectAnchor > text.length()) {
         selectAnchor = text.length();
      }
      carets = tl.getCaretShapes(caretPosition);

      // Any non-empty selection highlights the whole text range from 0 to its length, widened by 4
      // pixels on each side.
      if ((selectAnchor != -1) && (selectAnchor != caretPosition)) {

         gc.setColor(getForeground());
         Shape selection = tl.getLogicalHighlightShape(0, text.length());
         Rectangle r = selection.getBounds();
         r.x -= 4;
         r.width += 8;
         gc.fill(r);

         // The text is redrawn in the background colour, clipped to the highlight shape, which
         // gives the inverted look; the local tl here hides the field of the same name.
         java.awt.Graphics2D g2 = (java.awt.Graphics2D) gc.create();
         g2.clip(selection);
         AttributedString as = new AttributedString(text);
         as.addAttribute(TextAttribute.FONT, getFont());
         as.addAttribute(TextAttribute.FOREGROUND, getBackground());
         TextLayout tl = new TextLayout(as.getIterator(), frc);
         tl.draw(g2, 0, 0);

         g2.dispose();
      }
      else {
         gc.setColor(caretColor);
         gc.draw(carets[0]);
      }
   }
}
