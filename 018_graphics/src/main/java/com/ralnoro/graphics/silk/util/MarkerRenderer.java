package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.util.Markers;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Static helpers that draw markers at pixel coordinates.
 */
public class MarkerRenderer {

  /** Draws the marker at the specified pixel coordinates.
   *
   * @param g - Graphics renderer onto which marker is drawn.
   * @param x - horizontal pixel position of marker's center.
   * @param y - vertical pixel position of marker's center.
   * @param mkrColor - color
   * @param mkrOutlineColor - color for outline
   * @param mrkrShape - symbol shape to use.
   * @param mrkrFilled - true if the marker should be filled.
   * @param markerOutlined - true if a marker 5 pixels or larger should be
   * drawn with an outline instead of just a solid color.
   * @param mkrSize - size equivalent to markersize.
   * @param halfMkrSize - half of the marker size.
   * @param markerOutlineThickness - thickness outline should be drawn, if used.
   */

  public static void drawMarker( Graphics g, int x, int y, Color mkrColor,
                                 Color mkrOutlineColor, int mrkrShape, boolean mrkrFilled, boolean markerOutlined, int mkrSize, int halfMkrSize,
                                 int markerOutlineThickness ) {
    // Outlines are used only for markers of 5 pixels or more; smaller markers are solid.
    boolean drawOutlines =  mkrSize > 4;

    // Shape values other than 0 to 6 draw nothing.
    switch( mrkrShape ) {
      case MarkerStyleInterface.Dot:
        // If nothing is specified, just draw a point
        if( mkrColor != null ) {
          g.setColor( mkrColor );
        }
        // Shape 0 is always one pixel at (x, y), whatever the size.
        g.fillRect( x, y, 1, 1 );
        break;

      case MarkerStyleInterface.Square:
        if( mrkrFilled ) {
          // draw in inner cover color, surrounded by a thin border which is
          // is right under the marker interior color and which gives the effect
          // of a marker outline and/or accentuates a marker that is close
          // to the same color as the background behind it.
          if( markerOutlined && drawOutlines ) {
            // draw outline region, then interior
            if( mkrOutlineColor != null ) {
              g.setColor( mkrOutlineColor );
            }
            // Example: size 10, half 5, thickness 1 gives an outline fill of 10x10 from x-5 and an
            // interior of 8x8 from x-4.
            g.fillRect( x - halfMkrSize, y - halfMkrSize, mkrSize, mkrSize );
            if( mkrColor != null ) {
              g.setColor( mkrColor );
            }
            g.fillRect( x - halfMkrSize + markerOutlineThickness,
                        y - halfMkrSize + markerOutlineThickness, mkrSize -
                            ( 2 * markerOutlineThickness ), mkrSize - ( 2 * markerOutlineThickness ) );
          }
          else {
            // fill in interior
            if( drawOutlines ) {
              if( mkrColor != null ) {
                g.setColor( mkrColor );
              }
            }
            else { // unless square is less than 5 pixels
              //   (no outline, just fill)
              if( mkrOutlineColor != null ) {
                g.setColor( mkrOutlineColor );
              }
            }
            g.fillRect( x - halfMkrSize, y - halfMkrSize, mkrSize, mkrSize );
          }
        }
        else {
          // draw the outline-colored square
          if( mkrOutlineColor != null ) {
            g.setColor( mkrOutlineColor );
          }
          // Graphics.drawRect covers size + 1 pixels on each side, one more than the filled
          // square.
          g.drawRect( x - halfMkrSize, y - halfMkrSize, mkrSize, mkrSize );
        }
        break;

      case MarkerStyleInterface.Circle:
      case MarkerStyleInterface.Cross:
      case MarkerStyleInterface.Diamond:
      case MarkerStyleInterface.Plus:
      case MarkerStyleInterface.Triangle:
        // The outline is passed only when it is requested and the marker is at least 5 pixels.
        drawShape( g, mrkrShape, x, y, mkrSize, mkrColor, mkrOutlineColor,
                   markerOutlineThickness, markerOutlined && drawOutlines, mrkrFilled );
        break;
    }
  }

  protected static void drawShape( Graphics g, int shape, int x, int y, int mkrSize,
                                   Color color, Color outlineColor, int outlineThickness, boolean outline, boolean fill ) {
    boolean weightedMarkers = false;

    // Filled shapes use color for the interior and outlineColor only when outlined; unfilled
    // shapes draw in outlineColor with no second color, and use different shape codes from the
    // filled branch.
    if( fill ) {
      Color ol = null;
      if( outline ) {
        ol = outlineColor;
      }
      switch( shape ) {

        case 1:
          com.ralnoro.graphics.util.Markers.draw( g, color, ol, 16,
                                              mkrSize, x, y, weightedMarkers, -1, outlineThickness );
          break;

        case 2:
          com.ralnoro.graphics.util.Markers.draw( g, color, ol, 17,
                                              mkrSize, x, y, weightedMarkers, -1, outlineThickness );
          break;

        case 3:
          com.ralnoro.graphics.util.Markers.draw( g, color, ol, 22,
                                              mkrSize, x, y, weightedMarkers, -1, outlineThickness );
          break;

        case 4:
          com.ralnoro.graphics.util.Markers.draw( g, color, ol, 1,
                                              mkrSize, x, y, weightedMarkers, -1, outlineThickness );
          break;

        case 5:
          com.ralnoro.graphics.util.Markers.draw( g, color, ol,
                                              19, mkrSize, x, y,
                                              weightedMarkers, -1, outlineThickness );
          break;

        case 6:
          com.ralnoro.graphics.util.Markers.draw( g, color, ol, 18,
                                              mkrSize, x, y, weightedMarkers, -1, outlineThickness );
          break;
      }
    }
    else { // !fill

      switch( shape ) {

        case 1:
          com.ralnoro.graphics.util.Markers.draw( g, outlineColor, null,
                                              0, mkrSize, x, y, weightedMarkers, -1,
                                              outlineThickness );
          break;

        case 2:
          com.ralnoro.graphics.util.Markers.draw( g, outlineColor, null,
                                              52, mkrSize, x, y, weightedMarkers, -1,
                                              outlineThickness );
          break;

        case 3:
          com.ralnoro.graphics.util.Markers.draw( g, outlineColor, null,
                                              6, mkrSize, x, y, weightedMarkers, -1,
                                              outlineThickness );
          break;

        case 4:
          com.ralnoro.graphics.util.Markers.draw( g, outlineColor, null,
                                              1, mkrSize, x, y, weightedMarkers,
                                              -1, outlineThickness );
          break;

        case 5:
          com.ralnoro.graphics.util.Markers.draw( g, outlineColor, null,
                                              3, mkrSize, x, y, weightedMarkers, -1,
                                              outlineThickness );
          break;

        case 6:
          com.ralnoro.graphics.util.Markers.draw( g, outlineColor, null,
                                              2, mkrSize, x, y, weightedMarkers, -1,
                                              outlineThickness );
          break;
      }
    }
  }

  public static void drawStandardMarker( Graphics g, int x, int y, Color mkrColor, Color mkrOutlineColor, int mkrShape,
                                         boolean markerOutlined, int mkrSize, int halfMkrSize, int markerOutlineThickness )
  {
    // A null color becomes black before the alpha test, so getAlpha is never called on null.
    if( mkrColor == null ) {
      mkrColor = Color.black;
    }
    // Translucent colors force the general path, because the rectangle path paints the interior
    // over the outline fill and a translucent interior would let the outline color show through.
    boolean transparentColor =
        mkrColor.getAlpha() < 255 ||
            ( mkrOutlineColor != null && mkrOutlineColor.getAlpha() < 255 );

    if( mkrShape == 19 && !transparentColor ) {
      boolean drawOutlines = true;
      // draw outline color first and then fill with marker color
      if( markerOutlined && drawOutlines ){

        if( mkrOutlineColor != null ) {
          g.setColor( mkrOutlineColor );
        }

        if( markerOutlineThickness > 1 ) {
          // Thick outlines grow outward by half the thickness. Example: size 10, half 5, thickness
          // 4 gives an outer fill from x-7, 14 wide, and an inner fill from x-3, 6 wide.
          g.fillRect( x - halfMkrSize - markerOutlineThickness / 2,
                      y - halfMkrSize - markerOutlineThickness / 2, mkrSize + markerOutlineThickness,
                      mkrSize + markerOutlineThickness );
        } else {
          g.fillRect( x - halfMkrSize, y - halfMkrSize, mkrSize, mkrSize );
        }
        if( mkrColor != null ) {
          g.setColor( mkrColor );
        }

        if( markerOutlineThickness > 1 ) {
          g.fillRect( x - halfMkrSize + markerOutlineThickness / 2,
                      y - halfMkrSize + markerOutlineThickness / 2, mkrSize -
                          ( 2 * ( markerOutlineThickness / 2 ) ), mkrSize - ( 2 * ( markerOutlineThickness / 2 ) ) );
        }
        else {
          // With thickness 0 or 1 the interior is inset by the thickness on each side. Example:
          // size 10, thickness 1 gives an 8x8 interior starting at x-4.
          g.fillRect( x - halfMkrSize + markerOutlineThickness,
                      y - halfMkrSize + markerOutlineThickness, mkrSize -
                          ( 2 * markerOutlineThickness ), mkrSize - ( 2 * markerOutlineThickness ) );
        }
      }
      else {
        if( drawOutlines ) {
          if( mkrColor != null ) {
            g.setColor( mkrColor );
          }
        }
        else if( mkrOutlineColor != null ) {
          g.setColor( mkrOutlineColor );
        }

        g.fillRect( x - halfMkrSize, y - halfMkrSize, mkrSize, mkrSize );
      }
    }
    else {
      Color markerColor = mkrColor;
      Color outlineColor = mkrOutlineColor;

      // Shapes Markers does not treat as fillable are drawn in the outline color with no separate
      // outline.
      if( !Markers.isFilled( mkrShape ) ) {
        markerColor = mkrOutlineColor;
        outlineColor = null;
      }

      if( !markerOutlined ) {
        outlineColor = null;
      }

      Markers.draw( g, markerColor, outlineColor, mkrShape, mkrSize, x, y, false, -1, markerOutlineThickness );
    }
  }

}
