package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;

/**
 * Adds an image glyph, drawn for marker type 7 in place of the shape and label; other types go
 * through Marker3.
 */
public class Marker4 extends Marker3 {
  /** Width and height of glyph (if greater than zero). */
  protected int glyphWidth, glyphHeight;
  
  /** Glyph image drawn for glyph markers (type 7). */
  protected Image glyph;
  
  /** Constructor that initializes arguments.
   * @param indexIn - order number in graph
   * @param img - image for marker
   * @param x - x position
   * @param y - y position
   * @param z - z position
   * @param iobs - original observation number
   * @param dataSize - size in data coordinates
   * @param dataOpacity - opacity of data marker
   * @param label - label of data marker, and/or paired label
   * @param errLow - error in negative direction (standard error)
   * @param errHigh - error in positive direction (standard error)
   */
  public Marker4( int indexIn, Image img, Object x, Object y, Object z, int iobs,
                  double dataSize, double dataOpacity, double opacity, String label,
                  double errLow, double errHigh ) {
    // Marker3's no-argument constructor runs first and already calls this class's init with a null
    // image; this call then overwrites those values with the real arguments.
    init( indexIn, img, x, y, z, iobs, dataSize, dataOpacity, opacity, label, errLow,
          errHigh );
  }

  /** Initializes arguments
   * @param indexIn - order number in graph
   * @param img - image for marker
   * @param x - x position
   * @param y - y position
   * @param z - z position
   * @param iobs - original observation number
   * @param dataSize - size in data coordinates
   * @param dataOpacity - opacity of data marker
   * @param label - label of data marker, and/or paired label
   * @param errLow - error in negative direction (standard error)
   * @param errHigh - error in positive direction (standard error)
   */
  @Override
  public void init( int indexIn, Image img, Object x, Object y, Object z, int iobs,
                    double dataSize, double dataOpacity, double opacity, String label,
                    double errLow, double errHigh ) {

    super.init( indexIn, img, x, y, z, iobs, dataSize, dataOpacity, opacity, label, errLow,
                errHigh );
    
    // setup default
    glyph = null;
    // -1 marks the glyph size as unknown; draw re-reads it until both sides are positive.
    glyphHeight = glyphWidth = -1;
    
    if( img!= null ) {
      glyph = img;
      if( glyph != null ) {
        // Image.getWidth(null) and getHeight(null) return -1 while the image is still loading, so
        // the size may stay unknown here.
        glyphWidth  = glyph.getWidth( null );
        glyphHeight = glyph.getHeight( null );
      }
    }
    
  }

  /** Draws the marker onto the graphics object using the specified rendering geometry
   * and fonts.
   * @param type - marker type (see constants on Markers)
   * @param size - size of shape (determined by this region's geometry).
   * @param g - graphics handle
   * @param fr - current font render-context to be used when matching text to font.
   * @param f - font specification.
   * @param fill - true if marker should be filled
   * @param mkrColor - pen and fill color
   * @param outline - draw border around data marker
   * @param outlineColor - color to draw around data
   * @param outlineThickness - thickness of border
   * @param shadowColor - color for shadow
   * @param shadowSoftness - softness of shadow [0,1]
   * @param shadowOffset - how far from marker (in pixels) shadow should be drawn
   * @param labelColor - color to draw labels
   * @param lblAttribs - label attributes
   * @param useSimple - if true, only simple shapes are to be drawn
   * @param useCount - if true, use count to increase marker size
   */
  @Override
  public void draw( int type, int size, Graphics2D g, FontRenderContext fr, Font f,
                    boolean fill, Color mkrColor, boolean outline, Color outlineColor,
                    int outlineThickness, Color shadowColor,
                    double shadowSoftness, int shadowOffset, Color labelColor,
                    TextStyleInterface lblAttribs, boolean useSimple, boolean useCount ) {

    // save
    Composite composite = null;
    
    // handle glyph (type 7)
    if (type != 7 ) {
      // draw shape using super
      super.draw( type, size, g, fr, f, fill, mkrColor, outline, outlineColor,
                  outlineThickness, shadowColor, shadowSoftness, shadowOffset, labelColor,
                  lblAttribs, useSimple, useCount );
    }
    
    else {
      // handle opacity
      if( opacity < 1.0 ) {
        // Type 7 skips Marker3.draw, so opacity is applied here instead, and no label is drawn for
        // glyph markers.
        composite = g.getComposite();
        g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER,
                                                    (float)(opacity) ) );
      }
      // draw glyph
      if( glyph != null ) {
        // The glyph's center sits at screenX + size/2. Example: size 10, glyph width 6 gives a
        // left edge at screenX + 2.
        if ( glyphWidth > 0 && glyphHeight > 0 ) {
          // measure from the center of the marker          
          g.drawImage( glyph, screenX + size/2 - glyphWidth/2, screenY + size/2 - glyphHeight/2, null );
        }
        // delayed size computation if the image size isn't known yet.
        else {
          // Nothing is drawn on this pass; the sizes read here let a later draw place the glyph.
          glyphWidth  = glyph.getWidth( null );
          glyphHeight = glyph.getHeight( null );
        }
      }
    
     // restore
      if( composite != null ) {
        g.setComposite( composite );
      }
      
    }
  }
}
