package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

/** Class for storing a data marker/outlier. All positional values use data coordinates.
 *  Includes information about the original plotting instructions.
 */
public class Marker3 extends Marker2 {

  /** Number of times data marker should be (or was) drawn. */
  protected int count;

  /** Data marker opacity. */
  protected double dataOpacity;

  /** Opacity [0,1] - combined with center, edge, and fill color transparency levels. */
  protected double opacity;

  /** Size of the data marker in data coordinates. */
  protected double dataSize;

  /** Distance in data coordinates for low side of data marker error
   *  bar (includes standard error). */
  protected double errLow;

  /** Distance in data coordinates for high side of data marker error
   *  bar (includes standard error). */
  protected double errHigh;

  /** Data marker label. */
  protected String label;

  /** Knot (control point) to use instead of X and Y position.
   *  Use when X and/or Y is a functional value rather than an actual coordinate.
   *  (Null if not used). */
  protected HControl knot;

  /** Empty constructor. */
  public Marker3() {
    // Opacity 1.0 keeps draw from installing an alpha composite.
    init( -1, null, null, null, null, -1, Double.NaN, Double.NaN, 1.0, null, Double.NaN,
          Double.NaN );
  }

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
  public Marker3( int indexIn, Image img, Object x, Object y, Object z, int iobs,
                  double dataSize, double dataOpacity, double opacity, String label,
                  double errLow, double errHigh ) {
    init( indexIn, img, x, y, z,iobs, dataSize, dataOpacity, opacity, label, errLow,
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
    // Every init resets the count to zero, so a reused marker loses earlier counts.
    count = 0;
    this.dataOpacity = dataOpacity;
    this.opacity = opacity;
    this.dataSize = dataSize;
    this.label = label;
    this.errLow = errLow;
    this.errHigh = errHigh;
    // Any earlier knot is dropped; getKnot builds a new one when asked.
    knot = null;
  }

  /** Change the shape based on the mappings. Also maps knots (control points). */
  @Override
  public void adjustShape( UniqueValueMapper xMapper, UniqueValueMapper yMapper ) {
    // super runs first so the knot copies the updated x and y.
    super.adjustShape( xMapper, yMapper );
    if( knot != null ) {
      knot.Pt.x = x;
    }
    if( knot != null ) {
      knot.Pt.y = y;
    }
  }

  /** Sets X position in a non-standard way, such as due to mapping =>
   * also update position of knot. */
  @Override
  public void setX( Object newX ) {
    super.setX( newX );
    if( knot != null ) {
      knot.Pt.x = x;
    }
  }

  /** Sets Y position in a non-standard way, such as due to mapping =>
   * also update position of knot. */
  @Override
  protected void setY( Object newY ) {
    super.setY( newY );
    if( knot != null ) {
      knot.Pt.y = y;
    }
  }

  /** Get the control point if there is one, otherwise return this point as a control point. */
  @Override
  public Object getKnot() {
    // The knot is created once and cached, so from then on setX, setY and adjustShape keep it in
    // step with the marker.
    if( knot == null ) {
      knot = new HControl();
      knot.Pt.x = x;
      knot.Pt.y = y;
    }
    return knot;
  }

  /** Gets the error in the low direction. */
  @Override
  public double getErrorLow() {
    return errLow;
  }

  /** Gets the error in the high direction. */
  @Override
  public double getErrorHigh() {
    return errHigh;
  }

  /** Gets the label for the data marker. */
  @Override
  public String getLabel() {
    return label;
  }

  /** Gets the count for the data marker. */
  @Override
  public int getCount() {
    return count;
  }

  /** Sets the count for the data marker. */
  @Override
  public void setCount( int newCount ) {
    count = newCount;
  }

  /** Gets the data size for the data marker. */
  @Override
  public double getDataSize() {
    return dataSize;
  }

  /** Sets the data size for the data marker. */
  @Override
  public void setDataSize( double newDataSize ) {
    dataSize = newDataSize;
  }

  /** Gets the opacity for the data marker. */
  @Override
  public double getDataOpacity() {
    return dataOpacity;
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

    // default label placement: centered horizontally, above the marker
    int hj = 0, vj = 4;
    Color c = null;

    // save
    Composite composite = null;
    Font font = f;

    // handle opacity
    if( opacity < 1.0 ) {
      // The composite is saved only when opacity is below 1, and is restored only in that case; it
      // covers both the shape and the label.
      composite = g.getComposite();
      g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER,
                                                  (float)(opacity) ) );
    }

    // draw shape
    super.draw( type, size, g, fr, f, fill, mkrColor, outline, outlineColor,
                outlineThickness, shadowColor, shadowSoftness, shadowOffset, labelColor,
                lblAttribs, useSimple, useCount );

    // draw label, if any
    if( label != null && label.trim().length() > 0 && fr != null ) {

      // remove any surrounding padding
      label = label.trim();

      // compute marker size to account for it
      int halfSize = (int)(size * 0.5);

      // label placement
      if( lblAttribs != null ) {
        // Horizontal 1 puts the label left of the marker, 2 right, anything else centered;
        // vertical 0 centers it, 8 puts it below, anything else above. Without attributes the
        // defaults 0 and 4 give centered above.
        hj = lblAttribs.getHorizontalJustification();
        vj = lblAttribs.getVerticalJustification();
      }

      if( font == null ) {
        font = g.getFont();
      }

      // measure the label
      TextLayout tl;
      // The label is measured with the same font it is drawn with: f when given, otherwise the
      // graphics font.
      if( font != null && ( tl = new TextLayout( label, font, fr ) ) != null ) {

        int width = (int)( tl.getVisibleAdvance() );
        int x;
        int y;
        switch( hj ) {

          // left of the marker
          case 1:
            // Example: screenX 100, halfSize 5, width 30 gives x 65, so the text ends at the
            // marker's left edge.
            x = screenX - halfSize - width;
            break;

          // right of the marker
          case 2:
            x = screenX + halfSize;
            break;

          default:
            x = screenX - width / 2;
        }

        switch( vj ) {
          // y is the drawString baseline. Example: ascent 10, descent 4 gives screenY + 7.
          case 0:
            // centered on the marker
            y = screenY + (int)( ( tl.getAscent() + tl.getDescent() ) / 2 );
            break;
          // The baseline sits one ascent below the marker's bottom edge, so the text top meets the
          // edge.
          case 8:
            // below the marker
            y = (int)( screenY + halfSize + tl.getAscent() );
            break;
          // The baseline is raised by leading plus descent above the marker's top edge.
          default:
            // above the marker
            y = (int)( screenY - halfSize - tl.getLeading() - tl.getDescent() );
            break;
        }

        if( labelColor != null ) {
          c = g.getColor();
          g.setColor( labelColor );
        }

        // The current graphics font is kept in font so it can be put back after drawing.
        if( f != null ) {
          font = g.getFont();
          g.setFont( f );
        }

        // draw label
        g.drawString( label, x, y );

        if( f != null ) {
          g.setFont( font );
        }
        if( c != null ) {
          g.setColor( c );
        }
      }
    }

    // restore
    if( composite != null ) {
      g.setComposite( composite );
    }
  }

  /** Converts from data value (ordinate) into screen pixel value by
   * using the actual drawing frame settings.
   * WARNING: requires an initial dataTransformObj.
   */
  @Override
  public int projectMarkerSize( TransformInterface transObj, double[] temp ) {
    // The pixel size is the projected width of dataSize at this point. Example: x projects to 120
    // and x + dataSize to 135, giving 15. The result is negative if the axis runs right to left,
    // and temp must be writable at index 0.
    int cx;
    transObj.project( x, y, 0.0, temp );
    cx = (int)temp[0];
    transObj.project( x + dataSize, y, 0.0, temp );
    return (int)( temp[0] - cx );
  }
}
